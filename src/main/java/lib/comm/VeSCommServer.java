/*
 * Runs the server end of a command-and-object messaging layer. It registers itself as the local
 * server and, once started, keeps tables of registered servers, clients and services. Receive
 * threads read objects from connection 0 and pass requests to CommandExecuting and replies to
 * CommandExecuted. Execution requests for known services queue in io_al_service_executing until
 * the application takes them with ServiceExecuting. Results given to ServiceExecuted are queued
 * for a sender thread, which delivers each one to the client named by its first address. Start
 * must come before the service calls; Stop unregisters servers, clients and services, ends the
 * sender thread and disconnects.
 */
package lib.comm;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import lib.comm.VeSComm.*;
import lib.comm.structure.VeSCommConnectScript;
import lib.comm.structure.VeSCommService;
import lib.comm.structure.VeSCommServiceExecuted;
import lib.comm.structure.VeSCommServiceExecuting;
import lib.type.VeSDate;

public final class VeSCommServer
	extends VeSCommAbstract
{
	/**
	 * Key of this server in io_ht_server_registered, built from the inherited address plus the
	 * class name; Stop uses it to tell this server apart from remote ones.
	 */
	public final String is_server = is_address + "(" + getClass().getName() + ")";
	/**
	 * Trace settings handed to the superclass constructor: output file name, append mode and a
	 * maximum file size of 65536.
	 */
	private final static String TRACE_CONFIGURATION = "<"+"?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><"+"!--VBI XML File --><XMLRoot>" +
		"<VeSTraceConfiguration>" +
		"<is_filename>VeSCommServer</is_filename>" +
		"<ib_append>true</ib_append>" +
		"<in_file_size_maximum>65536</in_file_size_maximum>" +
		"</VeSTraceConfiguration>" +
		"</XMLRoot>";
	/**
	 * Sender thread built by ServiceExecutedStart during Start; Stop interrupts and joins it.
	 */
	private Thread io_th_executed_send;
	
//}
//{	public
	public VeSCommServer(String as_xml)
	{
		// The superclass receives both the caller's XML and the fixed trace settings.
		super(as_xml, TRACE_CONFIGURATION);
		
		try
		{
			// Connection -1 marks the local server, which the assertion in VeSCommServerRegistered
			// requires; the exception can only come from a duplicate name.
			ServerRegister(is_server, -1, -1);
		} catch (VeSCommServerInvalidException ex) {ex.printStackTrace();}
		// io_server is final, so it is taken from the table here, right after registration puts it
		// there.
		io_server = io_ht_server_registered.get(is_server);
		// The server begins not started; Start sets this to null and Stop sets a new one.
		io_ex_initialized = new VeSCommServerNotStartedException();
	} //VeSCommServer
	/**
	 * Stop on an unstarted or already stopped server throws, and that exception is ignored here.
	 */
	protected void finalize() {try {Stop();} catch (VeSCommServerNotStartedException ex) {}} //finalize
	public final void Start()
		throws VeSCommServerAlreadyStartedException,
			VeSCommException
	{
		// Order matters: connect connection 0, start the sender thread, then mark initialized. An
		// already connected connection is reported as already started.
		if (!Initialized())
			try
			{
				io_cm_connection[0].Connect((VeSCommConnectScript) null);
				// The sender thread is running before Initialize, so results accepted by
				// ServiceExecuted always have a consumer.
				ServiceExecutedStart();
				Initialize();
				io_ex_initialized = null;
				Trace("ServerStart", null);
			} catch (VeSCommAlreadyConnectedException ex) {throw new VeSCommServerAlreadyStartedException();}
		else
			throw new VeSCommServerAlreadyStartedException();
	} //Start
	public final void Stop()
		throws VeSCommServerNotStartedException
	{
		if (Initialized())
			try
			{
				Trace("ServerStopping", null);
				// Every remote server is dropped, together with its services; this server's own
				// entry is skipped and stays in the table.
				for (Iterator lo_it_server_registered = io_ht_server_registered.values().iterator(); lo_it_server_registered.hasNext();)
				{
					VeSCommServerRegistered lo_server_registered = (VeSCommServerRegistered) lo_it_server_registered.next();
					if (!is_server.equals(lo_server_registered.is_server))
					{
						try
						{
							ServerUnregister(lo_server_registered.is_server);
						} catch (VeSCommServerInvalidException ex) {ex.printStackTrace();}
					} //if
				} //for
				// Each local client is sent an unregister notice carrying a "Server is shutting
				// down" exception.
				ClientUnregister(io_server);
				io_ht_client_registered.clear();
				// Removes the services offered by this server.
				ServiceUnregister(io_server);
				io_ht_service_registered.clear();
				try
				{
					// After the interrupt the sender thread keeps looping until its queue is
					// empty, so join waits for the drain. Clients are already gone, so each result
					// still queued turns into a "Connection lost" failure.
					io_th_executed_send.interrupt();
					io_th_executed_send.join();
				} catch (InterruptedException ex) {ex.printStackTrace();}
				// Connections are closed only after the notices above have been sent.
				io_cm_connection[0].DisconnectAll();
				Finalize();
				io_ex_initialized = new VeSCommServerNotStartedException();
				Trace("ServerStopped", null);
			} catch (VeSCommNotConnectedException ex) {throw new VeSCommServerNotStartedException();}
		else
			throw new VeSCommServerNotStartedException();
	} //Stop
	/**
	 * Reports the same state that Start and Stop switch.
	 */
	public final boolean Started() {return Initialized();} //Started
//}
//{	command
	protected final void CommandExecuting(int an_connection, int an_identifier, VeSCommCommandExecuting ao_command)
		throws VeSCommCommandInvalidException, VeSCommObjectInvalidException
	{
		// A registration failure is kept here and returned inside the reply rather than thrown.
		VeSCommException lo_exception = null;
		switch (ao_command.in_command)
		{
//{ NO ACTION
			case COMMAND_KEEP_ALIVE:
			// These requests get no reply and change no state.
			case COMMAND_SERVICE_REGISTER:
			case COMMAND_SERVICE_UNREGISTER:
				break;
//
//}
//{ CLIENT
			case COMMAND_CLIENT_REGISTER:
				try
				{
					// The argument is the client name; the connection and identifier are stored so
					// later results can reach this client.
					ClientRegister((String) ao_command.io_argument, an_connection, an_identifier);
				} catch (VeSCommException ex) {lo_exception = ex;}
				try
				{
					// The reply echoes the client name and carries any failure from registration.
					io_cm_connection[an_connection].ObjectSend(new Integer(an_identifier), new VeSCommCommandExecuted(ao_command, ao_command.io_argument, lo_exception));
				} catch (VeSCommNotConnectedException ex)
				{
					// If the reply cannot be delivered after a successful registration, the entry
					// is removed so no record points at a dead connection.
					if (lo_exception == null)
						try
						{
							ClientUnregister((String) ao_command.io_argument);
						} catch (VeSCommClientInvalidException ex1) {assert false:"Client can't be invalid ?!?!? " + ex1.getMessage();}
				} //try
				break;
			case COMMAND_CLIENT_UNREGISTER:
				try
				{
					// An unknown name does not stop the reply; the failure travels inside it.
					ClientUnregister((String) ao_command.io_argument);
				} catch (VeSCommClientInvalidException ex) {lo_exception = ex;}
				try
				{
					// ClientUnregister has already sent its own notice. This reply goes out before
					// Disconnect so the client sees the outcome, and a lost connection at either
					// step is ignored.
					io_cm_connection[an_connection].ObjectSend(new Integer(an_identifier), new VeSCommCommandExecuted(ao_command, ao_command.io_argument, lo_exception));
					io_cm_connection[an_connection].Disconnect(new Integer(an_identifier));
				} catch (VeSCommNotConnectedException ex) {}
				break;
//
//}
//{ SERVICE
			case COMMAND_SERVICE_EXECUTE:
				// A service counts as known when any server has registered its name. Known
				// requests are queued and one waiter in ServiceExecuting(long) is woken.
				VeSCommServiceExecuting lo_executing = (VeSCommServiceExecuting) ao_command.io_argument;
				if (io_ht_service_registered.containsKey(lo_executing.io_service.is_service))
					synchronized(io_al_service_executing)
					{
						io_al_service_executing.add(lo_executing);
						io_al_service_executing.notify();
					}
				else
					try
					{
						// An unknown service is answered at once with a failed result instead of
						// being queued.
						io_cm_connection[an_connection].ObjectSend(new Integer(an_identifier),
							new VeSCommCommandExecuted(ao_command, new VeSCommServiceExecuted(lo_executing, new VeSCommServiceInvalidException("Service \""+lo_executing.io_service.is_service+"\" not registered"))));
					} catch (VeSCommNotConnectedException ex) {}
				break;
//
//}
//{ DEFAULT
			default:
				// The receive thread catches this and disconnects the sender.
				throw new VeSCommCommandInvalidException(ao_command.in_command);
//
//}
		} //switch
	} //CommandExecuting
	/**
	 * Handles replies to commands this server sent to other parties.
	 */
	protected final void CommandExecuted(VeSCommCommandExecuted ao_command)
		throws VeSCommServerNotStartedException, VeSCommCommandInvalidException
	{
		switch (ao_command.in_command)
		{
//{ NO ACTION
			case COMMAND_SERVER_UNREGISTER:
			case COMMAND_SERVICE_UNREGISTER:
				break;
//
//}
//{ SERVER
			case COMMAND_SERVER_REGISTER:
				// A failed server registration is printed and the server is removed locally.
				if (ao_command.io_exception != null)
				{
					ao_command.io_exception.printStackTrace();
					try
					{
						ServerUnregister((String) ao_command.io_argument);
					} catch (VeSCommServerInvalidException ex) {}
				} //if
				break;
//
//}
//{ SERVICE
			case COMMAND_SERVICE_REGISTER:
				// A failed service registration is printed and the service is removed again.
				if (ao_command.io_exception != null)
				{
					ao_command.io_exception.printStackTrace();
					try
					{
						ServiceUnregister((VeSCommService) ao_command.io_argument);
					} catch (VeSCommServiceInvalidException ex) {
					} catch (VeSCommServerNotStartedException ex) {assert false:"Impossible server not started !?!?!?!?";}
				} //if
				break;
			case COMMAND_SERVICE_EXECUTE:
				// Remote execution results join the same send queue as local results.
				ServiceExecuted((VeSCommServiceExecuted) ao_command.io_argument);
				break;
//
//}
//{ DEFAULT
			default:
				// The receive thread catches this and disconnects the sender.
				throw new VeSCommCommandInvalidException(ao_command.in_command);
//
//}
		} //switch
	} //CommandExecuted
	/**
	 * Never blocks: returns the oldest queued request, or null when none is waiting.
	 */
	public final VeSCommServiceExecuting ServiceExecuting()
		throws VeSCommServerNotStartedException
	{
		VeSCommServiceExecuting lo_executing = null;
		if (Initialized())
		{
			if (!io_al_service_executing.isEmpty())
			{
				synchronized(io_al_service_executing)
				{
					if (!io_al_service_executing.isEmpty())
						lo_executing = (VeSCommServiceExecuting) io_al_service_executing.remove(0);
				} //synchronized
				if (lo_executing != null)
					Trace("ServiceExecuting", lo_executing.toString());
			} //if
		} else
		{
			throw new VeSCommServerNotStartedException();
		} //if
		return lo_executing;
	} //ServiceExecuting
	/**
	 * Waits up to an_timeout milliseconds for a request when none is queued, then returns the
	 * oldest one or null. For 500 with nothing arriving, null comes back after about 500 ms.
	 * Object.wait treats 0 as no limit.
	 */
	public final VeSCommServiceExecuting ServiceExecuting(long an_timeout)
		throws VeSCommServerNotStartedException
	{
		if (Initialized())
		{
			if (an_timeout >= 0)
			{
				// With a request already queued, the call returns at once without waiting.
				if (io_al_service_executing.size() == 0)
				synchronized(io_al_service_executing)
				{
					try
					{
						io_al_service_executing.wait(an_timeout);
					} catch (InterruptedException ex)
					{
						// The interrupt flag is restored for the caller, and whatever is queued,
						// possibly null, is still returned.
						Thread.currentThread().interrupt();
					} //try
				}
				return ServiceExecuting();
			} //if
			// Negative timeouts are rejected.
			throw new IllegalArgumentException("Wait time ("+an_timeout+") must be equal or greater then zero");
		} else
		{
			throw new VeSCommServerNotStartedException();
		} //if
	} //ServiceExecuting
	/**
	 * Results waiting for the sender thread. The constructor argument is only an initial capacity.
	 */
	private final ArrayList<VeSCommServiceExecuted> io_al_service_executed_send = new ArrayList<VeSCommServiceExecuted>(1000);
	/**
	 * Called by the application for local results and by CommandExecuted for remote ones. It only
	 * queues the result and wakes the sender thread.
	 */
	public final void ServiceExecuted(VeSCommServiceExecuted ao_executed)
		throws VeSCommServerNotStartedException
	{
		if (Initialized())
		{
			Trace("ServiceExecuted", ao_executed.toString());
			synchronized(io_al_service_executed_send)
			{
				io_al_service_executed_send.add(ao_executed);
				io_al_service_executed_send.notify();
			}
		} else
		{
			throw new VeSCommServerNotStartedException();
		} //if
	} //ServiceExecuted
	private final void ServiceExecutedStart()
	{
		io_th_executed_send = new Thread(new Runnable()
		{
			public void run()
			{
				VeSCommServiceExecuted lo_executed;
				VeSCommClientRegistered lo_client;
				// An interrupted thread keeps looping until the queue is empty, which lets Stop's
				// join wait for every queued result.
				while (!Thread.currentThread().isInterrupted() ||
					!io_al_service_executed_send.isEmpty())
				{
					while (!io_al_service_executed_send.isEmpty())
					{
						synchronized(io_al_service_executed_send)
						{
							// Only this thread removes from the queue, so a non-empty check
							// followed by this remove always finds an element.
							lo_executed = io_al_service_executed_send.remove(0);
						} //synchronized
						Exception lo_exception = null;
						// The receiving client is the one named by the first element of the
						// result's address.
						if ((lo_client = io_ht_client_registered.get(lo_executed.is_address[0])) != null)
						{
							try
							{
								// Each result is wrapped in a new execute-command reply before
								// sending.
								io_cm_connection[lo_client.in_connection].ObjectSend(new Integer(lo_client.in_identifier), new VeSCommCommandExecuted(new VeSCommCommandExecuting(COMMAND_SERVICE_EXECUTE), lo_executed));
							} catch (Exception ex)
							{
								lo_exception = ex;
								// A lost connection also unregisters the client, so later results
								// for it fail quickly with "Connection lost".
								if (ex instanceof VeSCommNotConnectedException)
									try
									{
										ClientUnregister(lo_executed.is_address[0]);
									} catch (VeSCommClientInvalidException ex1) {
									} catch (Exception ex1) {ex1.printStackTrace();}
							} //try
						} else
						{
							lo_exception = new VeSCommClientInvalidException("Connection lost");
						} //if
						// Any delivery failure is wrapped in a new result, added to the inherited
						// io_al_service_executed list, and a waiter on that list is woken.
						if (lo_exception != null)
						synchronized(io_al_service_executed)
						{
							io_al_service_executed.add(new VeSCommServiceExecuted(lo_executed, lo_exception));
							io_al_service_executed.notify();
						} //synchronized
					} //while
					// After an interrupt the thread does not wait again; it finishes the drain and
					// exits.
					if (!Thread.currentThread().isInterrupted())
					{
						try
						{
							synchronized(io_al_service_executed_send)
							{
								// The check runs under the same lock as the add and notify in
								// ServiceExecuted, so a result queued after the drain is not
								// missed.
								if (io_al_service_executed_send.isEmpty())
									io_al_service_executed_send.wait();
							} //synchronized
						} catch (InterruptedException ex) {Thread.currentThread().interrupt();}
					} //if
				} //while
			} //run
		}, "VeSCommServer.ServiceExecuted");
		io_th_executed_send.start();
	} //ServiceExecutedStart
	/**
	 * Record for this server. It owns the local services and every client registered through
	 * ClientRegister.
	 */
	private final VeSCommServerRegistered io_server;
//
//}
//{ SERVER
	private class VeSCommServerRegistered
	{
		/**
		 * Name used as the key in io_ht_server_registered.
		 */
		public final String is_server;
		/**
		 * -1 for the local server; otherwise the index into io_cm_connection.
		 */
		public final int in_connection;
		public final int in_identifier;
		/**
		 * Services this server offers, keyed by service name; ServiceRegister and
		 * ServiceUnregister update it along with the global service table.
		 */
		public final Hashtable<String, VeSCommServiceRegistered> io_ht_service = new Hashtable<String, VeSCommServiceRegistered>(100);
		/**
		 * Clients attached to this server, keyed by client name; it mirrors entries in
		 * io_ht_client_registered.
		 */
		public final Hashtable<String, VeSCommClientRegistered> io_ht_client = new Hashtable<String, VeSCommClientRegistered>(1000);
		public VeSCommServerRegistered(String as_server, int an_connection, int an_identifier)
		{
			// Checked only with assertions enabled: this server has connection -1 and any other
			// server has a real connection.
			assert as_server == VeSCommServer.this.is_server && an_connection == -1 ||
				as_server != VeSCommServer.this.is_server && an_connection != -1: "This server ("+VeSCommServer.this.is_server+") can't have a connection or other server ("+as_server+") must have a connection";
			is_server = as_server;
			in_connection = an_connection;
			in_identifier = an_identifier;
		} //VeSCommServerRegistered
	} //VeSCommServerRegistered
	/**
	 * Adds a server record. A name already present is rejected, so a second local registration
	 * fails.
	 */
	private final void ServerRegister(String as_server, int an_connection, int an_identifier)
		throws VeSCommServerInvalidException
	{
		if (!io_ht_server_registered.containsKey(as_server))
		{
			// The trace shows "local" for connection -1; otherwise it shows the connection and
			// identifier.
			Trace("ServerRegister", as_server + " (connection=" + (an_connection == -1 ? "local" : an_connection +"/identifier=" + an_identifier) + ")");
			io_ht_server_registered.put(as_server, new VeSCommServerRegistered(as_server, an_connection, an_identifier));
		} else
		{
			throw new VeSCommServerInvalidException("Server \"" + as_server + "\" already registered\"");
		} //if
	} //ServerRegister
	/**
	 * Removes a server and every service it offers. An unknown name throws.
	 */
	private final void ServerUnregister(String as_server)
		throws VeSCommServerInvalidException
	{
		VeSCommServerRegistered lo_server;
		if ((lo_server = io_ht_server_registered.remove(as_server)) != null)
		{
			ServiceUnregister(lo_server);
			Trace("ServerUnregister", as_server + " (connection=" + (lo_server.in_connection == -1 ? "local" : lo_server.in_connection + "/identifier=" + lo_server.in_identifier + ")"));
		} else
		{
			throw new VeSCommServerInvalidException("Server \"" + as_server + "\" not registered");
		} //if
	} //ServerUnregister
	/**
	 * All known servers by name, including this one.
	 */
	private final Hashtable<String, VeSCommServerRegistered> io_ht_server_registered = new Hashtable<String, VeSCommServerRegistered>(10);
//
//}
//{ CLIENT
	private class VeSCommClientRegistered
	{
		/**
		 * Key in io_ht_client_registered and in the owning server's io_ht_client.
		 */
		public final String is_client;
		/**
		 * Owning server; ClientUnregister removes the client from this server's io_ht_client as
		 * well.
		 */
		public final VeSCommServerRegistered io_server;
		public final int in_connection;
		public final int in_identifier;
		/**
		 * Builds a record with no name or server and connection -1.
		 */
		private VeSCommClientRegistered() {this(null, null, -1, 0);} //VeSCommClientRegistered
		public VeSCommClientRegistered(String as_client, VeSCommServerRegistered ao_server, int an_connection, int an_identifier)
		{
			is_client = as_client;
			io_server = ao_server;
			in_connection = an_connection;
			in_identifier = an_identifier;
		} //VeSCommClientRegistered
	} //VeSCommClientRegistered
	/**
	 * Under the client-table lock, the newest registration for a name wins. The old connection of
	 * an existing client with that name is disconnected and its record replaced.
	 */
	private final void ClientRegister(String as_client, int an_connection, int an_identifier)
		throws VeSCommClientInvalidException, VeSCommObjectInvalidException, VeSCommWarningException
	{
		synchronized (io_ht_client_registered)
		{
			//Desconecta a conexão anterior do cliente, se houver.
			VeSCommClientRegistered lo_client_registered;
			if ((lo_client_registered = io_ht_client_registered.get(as_client)) != null) {}
			if (lo_client_registered != null)
			try
			{
				// A failed disconnect of the old connection is ignored so the new registration
				// still goes ahead.
				io_cm_connection[lo_client_registered.in_connection].Disconnect(Integer.valueOf(lo_client_registered.in_identifier));
			} catch (Exception ex) {}
			lo_client_registered = new VeSCommClientRegistered(as_client, io_server, an_connection, an_identifier);
			io_ht_client_registered.put(as_client, lo_client_registered);
			// Clients registered here always belong to the local server.
			io_server.io_ht_client.put(as_client, lo_client_registered);
            // Each registration starts one more receive thread until the inherited counter reaches
            // 6. After six registrations no further threads start.
            if (in_th_receive < 6) 
            try
            {
                io_th_receive.execute(ReceiveThreadCreate());
                in_th_receive++;
            } catch (Exception ex)
            {
            	// If a thread cannot be started, the counter is not raised, so a later
            	// registration tries again.
            	System.err.println("VeSCommServer NoThread="+ex.getMessage());
            } //try
		}
	} //ClientRegister
	/**
	 * Unregisters without attaching a failure to the notice.
	 */
	private final boolean ClientUnregister(String as_client)
		throws VeSCommClientInvalidException
	{
		return ClientUnregister(as_client, null);
	} //ClientUnregister
	/**
	 * Removes the client from both tables and sends it an unregister notice carrying ao_exception.
	 * Returns true if the notice was sent and false if the connection was already gone. An unknown
	 * name throws.
	 */
	private final boolean ClientUnregister(String as_client, VeSCommException ao_exception)
		throws VeSCommClientInvalidException
	{
		VeSCommClientRegistered lo_client;
		synchronized (io_ht_client_registered)
		{
			if ((lo_client = io_ht_client_registered.remove(as_client)) != null)
			{
				lo_client.io_server.io_ht_client.remove(as_client);
				try
				{
					io_cm_connection[lo_client.in_connection].ObjectSend(new Integer(lo_client.in_identifier), new VeSCommCommandExecuted(new VeSCommCommandExecuting(COMMAND_CLIENT_UNREGISTER, lo_client.is_client), ao_exception));
					Trace("ClientUnregister", as_client + " (server="+lo_client.io_server.is_server+"/connection=" + lo_client.in_connection + "/identifier=" + lo_client.in_identifier + ")"+(ao_exception == null?"":"\r\n" + ao_exception.getMessage()));
				} catch (VeSCommNotConnectedException ex)
				{
					// A null record makes the method return false.
					lo_client = null;
				} catch (VeSCommCommandInvalidException ex) {assert false: "Command invalid ?!?!? impossible: " + ex.getMessage();
				} catch (VeSCommObjectInvalidException ex) {assert false:"Object invalid ?!?!? impossible: " + ex.getMessage();} //try
			} else
			{
				throw new VeSCommClientInvalidException("Client \"" + as_client + "\" not registered");
			} //if
		} //synchronized
		if (lo_client != null)
		{
			return true;
		} else
		{
			return false;
		} //if
	} //ClientUnregister
	/**
	 * Takes each client off the server's table through the iterator, then unregisters it globally
	 * with a shutting-down notice. The second removal from io_ht_client finds nothing.
	 */
	private final void ClientUnregister(VeSCommServerRegistered ao_server)
	{
		VeSCommServerNotStartedException lo_exception = new VeSCommServerNotStartedException("Server is shutting down");
		for (Iterator lo_it_client_registered = ao_server.io_ht_client.values().iterator(); lo_it_client_registered.hasNext();)
		{
			VeSCommClientRegistered lo_client_registered = (VeSCommClientRegistered) lo_it_client_registered.next();
			lo_it_client_registered.remove();
			try
			{
				ClientUnregister(lo_client_registered.is_client, lo_exception);
			} catch (VeSCommClientInvalidException ex) {assert false:"Client can't be invalid: " + ex.getMessage();}
		} //for
	} //ClientUnregister
	/**
	 * Every registered client by name, across all servers; the lock on it serializes registration
	 * and unregistration.
	 */
	private final Hashtable<String, VeSCommClientRegistered> io_ht_client_registered = new Hashtable<String, VeSCommClientRegistered>(1000);
	/**
	 * Read-only snapshot of one client's connection statistics, taken when it is built.
	 */
	public final class VeSCommClientInformation
	{
		public final String is_client;
		public final VeSDate id_connection;
		public final VeSDate id_last_receive_send;
		public final int in_receive;
		public final long in_receive_bytes;
		public final int in_send;
		public final long in_send_bytes;
		private VeSCommClientInformation(VeSCommClientRegistered ao_client)
			throws VeSCommNotConnectedException
		{
			// Throws if the client's connection is gone, and ClientInformationGet then leaves that
			// client out.
			VeSCommConnectionInformation lo_connection_information = io_cm_connection[ao_client.in_connection].ConnectionInformationGet(new Integer(ao_client.in_identifier));
			is_client = ao_client.is_client;
			id_connection = lo_connection_information.id_connection;
			id_last_receive_send = lo_connection_information.id_last_receive_send;
			in_receive = lo_connection_information.in_receive;
			in_receive_bytes = lo_connection_information.in_receive_bytes;
			in_send = lo_connection_information.in_send;
			in_send_bytes = lo_connection_information.in_send_bytes;
		} //VeSCommClientInformation
	} //VeSCommClientInformation
	/**
	 * Returns one snapshot per client that is still connected; disconnected clients are skipped,
	 * and the result is an empty array when there are none.
	 */
	public final VeSCommClientInformation[] ClientInformationGet()
		throws VeSCommServerNotStartedException
	{
		// This zero-length array also serves as the type template for toArray.
		VeSCommClientInformation[] lo_client_information = new VeSCommClientInformation[0];
		if (Initialized())
		{
			ArrayList<VeSCommClientInformation> lo_al_client = new ArrayList<VeSCommClientInformation>(io_ht_client_registered.size());
			// Iterating over a copy keeps concurrent registrations from disturbing the loop.
			for (Iterator lo_it_client = new ArrayList<VeSCommClientRegistered>(io_ht_client_registered.values()).iterator(); lo_it_client.hasNext();)
				try
				{
					lo_al_client.add(new VeSCommClientInformation((VeSCommClientRegistered) lo_it_client.next()));
				} catch (VeSCommNotConnectedException ex) {
				}
			lo_client_information = lo_al_client.toArray(lo_client_information);
		} else
		{
			throw new VeSCommServerNotStartedException();
		} //if
		return lo_client_information;
	} //ClientInformationGet
//
//}
//{ SERVICE
	public final void ServiceRegister(VeSCommService ao_service)
		throws VeSCommServerNotStartedException, VeSCommServiceInvalidException
	{
		if (Initialized())
		{
			ServiceRegister(ao_service, io_server);
		} else
		{
			throw new VeSCommServerNotStartedException();
		} //if
	} //ServiceRegister
	/**
	 * Removes this server's registration of the named service. A name registered only by other
	 * servers is left unchanged.
	 */
	public final void ServiceUnregister(String as_service)
		throws VeSCommServerNotStartedException, VeSCommServiceInvalidException
	{
		if (Initialized())
		{
			ServiceUnregister(as_service, io_server);
		} else
		{
			throw new VeSCommServerNotStartedException();
		} //if
	} //ServiceUnregister
	/**
	 * Unregisters by the service's name only.
	 */
	public final void ServiceUnregister(VeSCommService ao_service)
		throws VeSCommServerNotStartedException, VeSCommServiceInvalidException
	{
		ServiceUnregister(ao_service.is_service);
	} //ServiceUnregister
	/**
	 * One entry per service name, holding every server that offers it.
	 */
	private class VeSCommServiceRegistered
	{
		public final VeSCommService io_service;
		public final Hashtable<String, VeSCommServerRegistered> io_ht_server;
		public VeSCommServiceRegistered(VeSCommService ao_service, VeSCommServerRegistered ao_server)
		{
			io_service = ao_service;
			// A unique service can only ever hold one server, so a small table is enough.
			if (ao_service.ib_unique)
			{
				io_ht_server = new Hashtable<String, VeSCommServerRegistered>(1);
			} else
			{
				io_ht_server = new Hashtable<String, VeSCommServerRegistered>(10);
			} //if
			io_ht_server.put(ao_server.is_server, ao_server);
		} //VeSCommServiceRegistered
	} //VeSCommServiceRegistered
	/**
	 * A new name creates the record. For a known name, another server is added only if the service
	 * is not unique; the same server twice always throws. For example, non-unique "X" from this
	 * server and then from a remote server leaves two servers in its record.
	 */
	private final void ServiceRegister(VeSCommService ao_service, VeSCommServerRegistered ao_server)
		throws VeSCommServiceInvalidException
	{
		VeSCommServiceRegistered lo_service;
		if ((lo_service = io_ht_service_registered.get(ao_service.is_service)) != null)
		{
			if (!lo_service.io_ht_server.containsKey(ao_server.is_server))
			{
				if (!ao_service.ib_unique)
				{
					lo_service.io_ht_server.put(ao_server.is_server, ao_server);
				} else
				{
					throw new VeSCommServiceInvalidException("Service \"" + ao_service.is_service + "\" must be registered just one time unique");
				} //if
			} else
			{
				throw new VeSCommServiceInvalidException("Service \"" + ao_service.is_service + "\" already registered by server \"" + ao_server.is_server + "\"");
			} //if
		} else
		{
			lo_service = new VeSCommServiceRegistered(ao_service, ao_server);
			io_ht_service_registered.put(ao_service.is_service, lo_service);
		} //if
		// The server's own table points at the shared record, so ServiceUnregister(server) can
		// find it.
		ao_server.io_ht_service.put(ao_service.is_service, lo_service);
		Trace("ServiceRegister", ao_service.is_service + " (Server=" + ao_server.is_server + ")");
	} //ServiceRegister
	/**
	 * An unknown service name throws. A known name that this server did not register is ignored
	 * without error.
	 */
	private final void ServiceUnregister(String as_service, VeSCommServerRegistered ao_server)
		throws VeSCommServiceInvalidException
	{
		VeSCommServiceRegistered lo_service_registered;
		VeSCommServerRegistered lo_server_registered;
		if ((lo_service_registered = io_ht_service_registered.get(as_service)) != null)
		{
			if ((lo_server_registered = lo_service_registered.io_ht_server.get(ao_server.is_server)) != null)
			{
				lo_server_registered.io_ht_service.remove(as_service);
				lo_service_registered.io_ht_server.remove(lo_server_registered.is_server);
				// The service record disappears once its last server leaves, so ServiceRegistered
				// then reports false.
				if (lo_service_registered.io_ht_server.isEmpty())
				{
					io_ht_service_registered.remove(as_service);
				} //if
				Trace("ServiceUnregister", as_service + " (Server=" + ao_server.is_server + ")");
			} //if
		} else
		{
			throw new VeSCommServiceInvalidException("Service \"" + as_service + "\" not registered");
		} //if
	} //ServiceUnregister
	private final void ServiceUnregister(VeSCommServerRegistered ao_server)
	{
		// The lock keeps the per-server service table steady while the copy is made.
		synchronized (ao_server.io_ht_service)
		{
			//Iterates over a copy because unregistering removes entries from io_ht_service
			for (Iterator lo_it_service_registered = new ArrayList<VeSCommServiceRegistered>(ao_server.io_ht_service.values()).iterator(); lo_it_service_registered.hasNext();)
				try
				{
					ServiceUnregister(((VeSCommServiceRegistered) lo_it_service_registered.next()).io_service.is_service, ao_server);
				} catch (VeSCommServiceInvalidException ex) {assert false:"Impossible ?!?!?!";}
		} //synchronized
	} //ServiceUnregister
	/**
	 * True when any server, local or remote, offers the name.
	 */
	public final boolean ServiceRegistered(String as_service_name)
	{
		return io_ht_service_registered.containsKey(as_service_name);
	} //ServiceRegistered
	/**
	 * All offered services by name; CommandExecuting checks it before queuing a request.
	 */
	private final Hashtable<String, VeSCommServiceRegistered> io_ht_service_registered = new Hashtable<String, VeSCommServiceRegistered>(50);
//
//}

    int xx = 0;
    
	/**
	 * Each thread reads any object from connection 0 and dispatches it, until interrupted.
	 */
	protected final Thread ReceiveThreadCreate()
	{
		return new Thread(new Runnable()
		{
			public void run()
			{
				// Number used only in the end-of-thread log line.
				final int x = xx++;
				VeSCommObjectReceive lo_receive = null;
				while (!Thread.currentThread().isInterrupted())
				{
					try
					{
						lo_receive = io_cm_connection[0].ObjectReceiveAny(new Long(0));
						// Replies go to CommandExecuted and requests to CommandExecuting; any
						// other type is rejected.
						if (lo_receive.io_object instanceof VeSCommCommandExecuted)
						{
							CommandExecuted((VeSCommCommandExecuted) lo_receive.io_object);
						} else
							if (lo_receive.io_object instanceof VeSCommCommandExecuting)
							{
								// Connection index 0 is passed, because all receiving happens on
								// that connection.
								CommandExecuting(0, lo_receive.in_identifier, (VeSCommCommandExecuting) lo_receive.io_object);
							} else
							{
								throw new VeSCommObjectInvalidException("Received object of class \"" + lo_receive.io_object + "\" when waiting for class \"VeSCommCommandExecuting\" or \"VeSCommCommandExecuted\"");
							} //if
					} catch (VeSCommNotConnectedException ex)	{try
						{
							// While not connected, the thread blocks until something notifies the
							// connection object.
							synchronized (io_cm_connection[0])
							{
								io_cm_connection[0].wait();
							} //synchronized
						} catch (InterruptedException ex1)
						{
							Thread.currentThread().interrupt();
						} //try
				} catch (VeSCommCommandInvalidException ex)	{
						// The connection that sent an unknown command is dropped.
						io_cm_connection[0].Disconnect(new Integer(lo_receive.in_identifier));
					} catch (VeSCommServerNotStartedException ex)	{assert false: "Impossible. And now ?!?!?!?"; ex.printStackTrace();
				} catch (VeSCommObjectInvalidException ex)	{
						// The connection that sent an object of the wrong type is dropped.
						io_cm_connection[0].Disconnect(new Integer(lo_receive.in_identifier));
					} catch (Exception ex) {ex.printStackTrace();}
				} //while
		        // Logged once the thread has been interrupted and leaves its loop.
		        System.err.println("VeSCommServer.Receive"+x+" 9 - end-of-thread");
			} //run
		}, "VeSCommServer.Receive");
	} //ReceiveThreadCreate
} //VeSCommServer
