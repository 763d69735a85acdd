/*
 * Provides the shared base for stream-based client/server communication; a subclass opens the
 * medium in the abstract Connect() and registers each stream pair by passing it to
 * Connect(VeSCommConnection), which runs the optional connect script and stores the connection
 * under an increasing integer key. The public Connect(script) creates the connection map and
 * starts two background threads, one serving queued receive waits and one flushing output streams
 * after writes. Reads either poll one connection or search every connection for available bytes,
 * while sends write directly and queue a flush. Any I/O failure goes through
 * ConnectionLostHandler, which removes the connection, may wake the reconnect thread, and throws
 * VeSCommNotConnectedException. DisconnectAll stops both threads, closes each connection and then
 * the medium, and sets the map to null, which is how every method tells that the object is
 * disconnected.
 */
package lib.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;

import lib.VeSUtil;
import lib.comm.structure.VeSCommConfiguration;
import lib.comm.structure.VeSCommConnectScript;
import lib.trace.VeSTrace;
import lib.type.VeSDate;

/**
 * 
 * ¬name VeSComm
 * 
 * ¬description Classe base para comunicação cliente/servidor, que deve ser herdado conforme o meio de comunicação
 * a ser utilizado.<p>
 * 		   
 * 		   As conexões na classe VeSComm indicam a existência de uma comunicação, mesmo sem entrega de dados pelo outro membro da comunicação.<br>
 * 		   Assim, desde que está conectado, sempre poderá ser feito envio de dados através do meio de comunicação mesmo que os dados enviados
 * não sejam recebidos pelo outro integrante da comunicação.<p>
 * 			Uma conexão somente é desconectada quando for detectada a perda do meio de comunicação.<p>
 */
public abstract class VeSComm extends Observable {
	// Valores default para configuração da comunicação:
	//	Não necessária conexão automática e o tempo de espera por reconexão será executado caso seja definido conexão automática:
	public static final long RECONNECT_AUTOMATIC_DELAY_DEFAULT	 = 0L;
	public static final long RECONNECT_WAIT_TIME_DEFAULT			 = 10000L;
	//	Tamanho mínimo do buffer para recepção:
	public static final int  RECEIVE_BUFFER_LENGTH_MINIMUM		 = 32;
	//	Tamanho default para leitura do buffer de dados recebidos:
	public static final int  RECEIVE_BUFFER_LENGTH_DEFAULT		 = 32;
	//	Tamanho mínimo do buffer para envio:
	public static final int SEND_BUFFER_LENGTH_MINIMUM			 = 32;
	//	Tamanho default do buffer para envio de dados:
	public static final int  SEND_BUFFER_LENGTH_DEFAULT			 = 32;
	/**
	 * Configuração global de trace a ser aplicado em cada traçamento realizado na classe.
	 */
	private static final String TRACE_CONFIGURATION				=
	"<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"				+
	"<!--VBI XML File -->"	 											+
	"<XMLRoot>"        													+
		"<VeSTraceConfiguration>"                  						+
			"<is_filename>VeSComm</is_filename>"   						+
				"<ib_append>false</ib_append>"                     		+
				"<in_file_size_maximum>65536</in_file_size_maximum>"	+
		"</VeSTraceConfiguration>" 										+
	"</XMLRoot>";
	//
	public static class VeSCommObject
	implements Serializable {
		/**
		 * A fixed serialVersionUID keeps the serialized wrapper readable across builds, because
		 * the peer deserializes the same class.
		 */
		private static final long serialVersionUID = -6333498127621851644L;
		//
		private final byte[] io_object;
		//
		public VeSCommObject (final Serializable ao_object)
		throws IOException {
			// The payload is stored as bytes when the wrapper is built, so the outer serialization
			// done by ObjectSend carries only a byte array, and the receiver adds that array's
			// length to its byte counter.
			io_object = VeSUtil.ObjectToByte(ao_object, true);
		} //
	} //
	//
	protected final VeSCommConfiguration              io_configuration;
	/**
	 * Set by Connect(script), read during each connection's handshake, and reused by Reset, so a
	 * reconnect runs the same script.
	 */
	protected VeSCommConnectScript             	  	  io_connect_script;
	/**
	 * Owned by the subclass and used here only as a monitor to wake it for reconnection; while it
	 * is null, lost connections and ConnectionUniqueGet never signal it.
	 */
	protected Thread								  io_th_connect							=	null;
	private Thread									  io_th_send_flush;
	/**
	 * Holds connections waiting for a flush, guarded by its own monitor; every send adds one
	 * entry, so the same connection can appear several times before the flush thread drains the
	 * list.
	 */
	private ArrayList<VeSCommConnection>			  io_al_send_flush						=	new ArrayList<VeSCommConnection>();
	/**
	 * Increments once per constructed connection, so the first identifier is 1 and no identifier
	 * is reused; ConnectionUniqueGet uses its current value as the newest connection's key.
	 */
	private int										  in_connection_generator               = 	0;
	/**
	 * Null means not connected. Connect(script) creates it as a synchronized map because
	 * application threads and both background threads read and change it.
	 */
	protected Map<Integer, VeSCommConnection> 	 	  io_connection;
	private Thread									  io_th_receive_wait;
	//
	protected class VeSCommConnection {
		private final int     				 nn_identifier;
		private final VeSDate				 nd_connection                  = 	new VeSDate();
		private VeSDate 					 nd_last_receive_send;
		private final InputStream  			 no_is;
		private int 					     nn_receive				        =   0;
		private long    					 nn_receive_bytes               =   0L;
		/**
		 * Set by ReceiveAvailable when bytes are pending and cleared after each read;
		 * ReceiveAnySearch skips flagged connections, so two searches do not both choose data that
		 * is already being read.
		 */
		private boolean						 nb_receiving					=	false;
		private final OutputStream 			 no_os;
		private int 						 nn_send                        =   0;
		private long    					 nn_send_bytes                  =   0L;
		private final VeSTrace               no_trace;
		//
		/**
		 * Construtor usado para executar o "assignment blank final variable" na criação da classe.<br>
		 * Visto que este construtor nunca poderá ser chamado, solicitado implícitamente, é configurado como privado.
		 */
		private VeSCommConnection () {
			nn_identifier                       =   0;
			no_is                               =  	null;
			no_os                               =   null;
			no_trace                            =  	null;
		} //
		//
		public VeSCommConnection (final InputStream ao_is, final OutputStream ao_os)
		throws IOException {
			// A connection needs at least one stream; either stream alone is accepted, for example
			// for a receive-only channel.
			if (ao_is == null && ao_os == null) throw new IllegalArgumentException("Must be specified at least the input or output stream");
			//
			nn_identifier                     	= ++in_connection_generator;
			//
			no_is                               =   ((io_configuration.in_receive_buffer_length != null) ? ao_is : null);
			// Each stream is kept only if its buffer length is configured; with no receive length,
			// no_is stays null, so ReceiveAvailable reports 0 and a timed Receive throws "Receive
			// unavailable".
			no_os                               =   ((io_configuration.in_send_buffer_length    != null) ? ao_os : null);
			//
			VeSTrace lo_trace = null;
			// Tracing is per connection and happens only when ib_trace is TRUE; if the trace
			// cannot be created, the error is printed and the connection works without it.
			if (io_configuration.ib_trace != null && io_configuration.ib_trace) try {
				lo_trace = new VeSTrace(
						TRACE_CONFIGURATION, "("+nn_identifier+"#"+hashCode()+")"
				);
				lo_trace.Enabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			} //
			no_trace                            =  lo_trace;
		} //
		//
		public String toString() {
			// The receive and send counters are listed only for streams this connection actually
			// holds.
			return  "Identifier:\r\n "+nn_identifier+"\r\n"+
					"Connected at:\r\n "+nd_connection+"\r\n"+
					"Last Receive/Send:\r\n "+nd_last_receive_send+"\r\n"+
					((no_is == null) ? "" : ("Received blocks/bytes:\r\n "+nn_receive+"/"+nn_receive_bytes+"\r\n"))+
					((no_os == null) ? "" : ("Send blocks/bytes:\r\n "+nn_send+"/"+nn_send_bytes+"\r\n"));
		} //
	} //
	/**
	 * Returns a snapshot of the registered identifiers, which is an empty array when connected
	 * with no live connection; it throws only when the map is null.
	 */
	public final Integer[] ConnectionGet () 
	throws VeSCommNotConnectedException {
		Integer[] ln_connection = (Integer[])null;
		//
		if (io_connection != null) ln_connection =  io_connection.keySet().toArray(new Integer[0]);
		else                       throw new VeSCommNotConnectedException();
		return ln_connection;
	} //
	private final void ConnectionAddInternal (final VeSCommConnection ao_connection) {
		// The map key is the connection's own identifier, so removing or looking up a connection
		// needs only its number.
		io_connection.put(new Integer(ao_connection.nn_identifier), ao_connection);
	} //
	private final VeSCommConnection ConnectionDeleteInternal (final int an_connection)   
	throws VeSCommNotConnectedException {
		// The lookup runs first, so an unknown identifier throws before anything is removed; a
		// successful removal marks this Observable as changed.
		VeSCommConnection lo_connection = ConnectionGetInternal(an_connection);
		io_connection.remove(new Integer(an_connection));
		setChanged();
		return            lo_connection;
	} //
	private final VeSCommConnection ConnectionGetInternal (final int an_connection) 
	throws VeSCommNotConnectedException {
		VeSCommConnection lo_connection =  null;
		// Two failure cases: the whole object is disconnected (map null), or the identifier is not
		// in the map because it was never issued or was already removed.
		if (io_connection  == null) throw new VeSCommNotConnectedException();
		lo_connection = (io_connection.get(new Integer(an_connection)));
		if (lo_connection  == null) throw new VeSCommNotConnectedException("Connection \""+an_connection+"\" invalid or breaked or closed");
		return lo_connection;
	} //
	/**
	 * Snapshot of one connection's counters, copied when it is built; traffic after that call does
	 * not change the primitive fields.
	 */
	public static class VeSCommConnectionInformation {
		public final int		     			in_identifier;
		public final VeSDate 				id_connection;
		public final VeSDate 				id_last_receive_send;
		public final int 					in_receive;
		public final long    				in_receive_bytes;
		public final int 					in_send;
		public final long    				in_send_bytes;
		//
		public VeSCommConnectionInformation (final VeSCommConnection ao_connection) {
			in_identifier							= ao_connection.nn_identifier;
			id_connection                           = ao_connection.nd_connection;
			id_last_receive_send                    = ao_connection.nd_last_receive_send;
			in_receive				                = ao_connection.nn_receive;
			in_receive_bytes                        = ao_connection.nn_receive_bytes;
			in_send					                = ao_connection.nn_send;
			in_send_bytes	                        = ao_connection.nn_send_bytes;
		} //
	} //
	public final VeSCommConnectionInformation ConnectionInformationGet (final Integer an_identifier) 
	throws VeSCommNotConnectedException {
		// Resolves the identifier through ConnectionGetInternal, so an unknown or removed
		// identifier throws VeSCommNotConnectedException instead of returning empty information.
		return new VeSCommConnectionInformation(ConnectionGetInternal(an_identifier.intValue()));
	} //
	// "Construtor" obrigando executar "assignment blank final variable" na criação da classe
	/**
	 * Construtor usado para executar o "assignment blank final variable" na criação da classe.<br>
	 * Visto que este construtor nunca poderá ser chamado, solicitado implícitamente, é configurado como privado.<p>
	 * Para que não seja oferecido construtor default ao usuário, é necessário que na classe base VeSComm existam um construtor privado
	 * visto que um construtor da classe base não existe e será oferecido um construtor default a classe filha que não tínhamos intensão 
	 * ao projetar estas classes.
	 */
	private VeSComm () {
		io_configuration               		=   null;
	} //
	//
	protected VeSComm (final VeSCommConfiguration ao_configuration) {
		// Validates the configuration once. A null maximum or delay is accepted, a maximum of 0
		// passes because only negative values are rejected, and at least one of the receive or
		// send lengths must be set and be at least 32.
		io_configuration                    =  	ao_configuration;
		//
		if (io_configuration.in_connection_maximum 
			  != null && io_configuration.in_connection_maximum.intValue() < 0) 	
							 throw new IllegalArgumentException("Maximum connection quantity when specified must be greater then zero");
		if (io_configuration.in_reconnect_automatic_delay 
			  != null && io_configuration.in_reconnect_automatic_delay  < 0) 	  
							 throw new IllegalArgumentException("Wait time to reconnection must be equal or greater then zero");
		//
		if (io_configuration.in_receive_buffer_length  == null && 
			  io_configuration.in_send_buffer_length     == null
		) 					 throw new IllegalArgumentException("Receive or send buffer length must be specified");
		if (io_configuration.in_receive_buffer_length  != null &&
				io_configuration.in_receive_buffer_length  < RECEIVE_BUFFER_LENGTH_MINIMUM
		) 					 throw new IllegalArgumentException("Receive buffer length when specified must be minimum length of "+RECEIVE_BUFFER_LENGTH_MINIMUM+" bytes");
		if (io_configuration.in_send_buffer_length     != null &&
				io_configuration.in_send_buffer_length     < SEND_BUFFER_LENGTH_MINIMUM
		) 					 
						 	 throw new IllegalArgumentException("Send buffer length when specified must be minimum length of "   +SEND_BUFFER_LENGTH_MINIMUM   +" bytes");
	} //
	/**
	 * Disconnects when the object is finalized; any exception is only printed, since nothing can
	 * catch it at that point.
	 */
	public void finalize () {
        try {
        	DisconnectAll();
        } catch (Exception e) {
        	e.printStackTrace();
        } //
	} //
	/**
	 * Abre efetivamente a conexão de comunicação.
	 * @throws VeSCommAlreadyConnectedException
	 * @throws VeSCommException
	 */
	protected abstract void Connect   ()
	throws VeSCommAlreadyConnectedException,
		   VeSCommException;
	//
    public final Integer[] Connect (final VeSCommConnectScript ao_connect_script)      
    throws VeSCommAlreadyConnectedException, 
    	   VeSCommException {
    	// A non-null map means a session is already open, so a second call throws
    	// VeSCommAlreadyConnectedException until DisconnectAll sets it back to null.
    	if (io_connection == null) {
    		System.out.println("VeSComm("+io_configuration+"): Connection procedure started");
    		//
    		io_connection                =  	Collections.synchronizedMap(new HashMap<Integer, VeSCommConnection>());
    		io_connect_script            =  	ao_connect_script; 			 
    		//
    		io_th_receive_wait           =  	ReceiveWaitThreadCreate();
    		io_th_receive_wait.start();
    		io_th_send_flush             =  	SendFlushThreadCreate();
    		io_th_send_flush.start();
    		//
    		try {
    			Connect();
    		} catch (VeSCommException e) {
    			// On failure both threads are interrupted and the map is cleared, so the object
    			// returns to the disconnected state and Connect can be called again.
    			io_th_receive_wait.interrupt();
    			io_th_send_flush.interrupt();
    			io_connection                =  	null;
    			throw e;
    		} //
    		// 
    		Integer[] ln_connection      =  	io_connection.keySet().toArray(new Integer[0]);
    		return    ln_connection;
    	} else throw new VeSCommAlreadyConnectedException();
    } //
    /**
     * Chamado na classe filha ao estabelecer uma conexão: executa o script de conexão e registra a conexão.<br>
     * Caso o script falhe, a conexão é fechada.
     * @param ao_connection	conexão estabelecida pela classe filha
     */
    protected final void Connect (final VeSCommConnection ao_connection) 
    throws VeSCommNotConnectedException, 
    	   VeSCommConnectStcriptExecutionException {
    	try {
    		// The script runs before the connection is added to the map, so the searches behind
    		// ReceiveAny cannot take its handshake bytes.
    		ConnectScriptExecute(ao_connection);
    		ConnectionAddInternal(ao_connection);
    		System.out.println("VeSComm("+io_configuration+"): Connected successfull");
    		// Wakes every thread waiting on this object's monitor, which includes a script step
    		// sleeping in ConnectScriptExecute, so that step can end before its wait time is up.
    		synchronized (this) {
    			notifyAll();
    		} //
    		setChanged();
    	} catch (VeSCommConnectStcriptExecutionException e) {
    		// A failed handshake closes the streams, and the connection is never added, so no
    		// caller ever sees its identifier.
    		DisconnectInternal(ao_connection);
    		throw e;
    	} catch (VeSCommNotConnectedException e) {
    		DisconnectInternal(ao_connection);
    		throw e;
    	} //
	} //
    /**
     * Runs each script step in order. It waits the step's time, logs progress, collects received
     * bytes until an error or OK sequence appears, and then sends the step's reply; lb_connecting
     * turning false stops the remaining steps.
     */
    private final void ConnectScriptExecute (final VeSCommConnection ao_connection) 
    throws VeSCommNotConnectedException, 
    	   VeSCommConnectStcriptExecutionException {
    	boolean lb_connecting = true;
    	// The script runs only when the enabled flag is TRUE; if it is null or FALSE, every
    	// connection is registered with no handshake.
    	if (io_configuration != null && io_connect_script != null && io_connect_script.io_script != null &&
    		io_connect_script.ib_connect_script_enabled != null && io_connect_script.ib_connect_script_enabled
    	) {
    		VeSCommConnectScript.Script lo_connection_script = null;
    		byte[] lh_receive_buffer   					     = (byte[])null;
    		//
    		for (int ln_1 = 0; lb_connecting && ln_1 < io_connect_script.io_script.length; ln_1++) { //Para cada parte do script fazer
    			lo_connection_script                         =  io_connect_script.io_script[ln_1];
    			long    ln_continue_wait = 0;
    								    // A null wait becomes 0 and a negative one is clamped to
    								    // 0; with 0, the ReceiveWait below waits until notified
    								    // instead of timing out.
    								    ln_continue_wait = ((lo_connection_script.io_continue_wait != null) ? lo_connection_script.io_continue_wait.longValue() : 0);
    			if (			            ln_continue_wait < 0) ln_continue_wait = 0;
    			//
    			if (lo_connection_script.is_continue_progress != null) System.out.println("VeSComm("+io_configuration+"): "+lo_connection_script.is_continue_progress);
        		//
    			if (lo_connection_script.ih_continue_ok != null || lo_connection_script.ih_continue_error != null) {
        			// The buffer is reset for each step, so a match is looked for only in bytes
        			// received during that step.
        			lh_receive_buffer    = (new byte[0]);
                    ln_3: do {
                   	byte[] lh_receive_buffer_work;                       
                   	// A null read means nothing arrived within the wait. Chunks are appended, so a
                   	// sequence split across reads still matches: "O" followed by "K" gives a
                   	// buffer "OK" that contains an OK sequence "OK".
                   	if ((lb_connecting = (lh_receive_buffer_work = ReceiveInternal(ao_connection, ln_continue_wait)) != null)) { 
                    		lh_receive_buffer = (byte[])(VeSUtil.ArrayConcatenate(lh_receive_buffer, lh_receive_buffer_work));
                    	} //
                    	if (lb_connecting)   {       
                    		// Error sequences are checked before OK sequences, so if both appear
                    		// in the same buffer the step fails.
                    		if (lo_connection_script.ih_continue_error != null) /* Procura se recebeu uma sequencia válida para erro */
                                for (int ln_2 = 0; lb_connecting && ln_2 < lo_connection_script.ih_continue_error.length; ln_2++) 
                                   if ( (VeSUtil.ArrayIndexOf(lh_receive_buffer, lo_connection_script.ih_continue_error[ln_2]) >= 0) ) { 
                                       lb_connecting = false;
                                       if (lo_connection_script.is_continue_progress_error != null) {
                                       			System.out.println("VeSComm("+io_configuration+"): "+lo_connection_script.is_continue_progress_error);
                                       } //
                                       // The exception carries the received buffer in hexadecimal,
                                       // and the caller closes the connection.
                                       throw new VeSCommConnectStcriptExecutionException("\"Script\" de conexão finalizado sem sucesso ao receber \""+VeSUtil.ByteToHexa(lh_receive_buffer)+"\"");
                                   } //
                   		
                        if (lb_connecting && lo_connection_script.ih_continue_ok    != null) { /* Procura se recebeu uma sequencia válida para resposta */
        		               for (int ln_2 = 0; lb_connecting && ln_2 < lo_connection_script.ih_continue_ok.length;    ln_2++) 
        		             	   if ( (VeSUtil.ArrayIndexOf(lh_receive_buffer, lo_connection_script.ih_continue_ok[ln_2]) >= 0) ) {
        		                         if (lo_connection_script.is_continue_progress_ok != null) System.out.println("VeSComm("+io_configuration+"): "+lo_connection_script.is_continue_progress_ok);
        		                         // Leaving the labelled loop skips the rest of the
        		                         // collection and goes straight to sending this step's
        		                         // reply.
        		                         break ln_3; //Enviar e prosseguir
        		                     } //
                        } //
                    	} else if (!(lb_connecting = (lo_connection_script.ih_continue_ok == null))) /* Nenhuma resposta é uma resposta válida, no entanto desconectar
                                                                                                    caso alguma resposta tenha sido definida! */
                               throw new VeSCommConnectStcriptExecutionException("Não foi possivel concluir o script de conexão por não receber resposta no tempo estabelecido ("+ln_continue_wait+" milisegundos)");
                    else break ln_3;
                    } while              (lb_connecting && lh_receive_buffer.length > 0); /* Continuar tentando caso não tenha recebido sequencia para erro */
                    			    } else if (ln_continue_wait > 0) { /* Caso nada esteja definido para continue e tenha sido definido tempo de espera esperar */
                          // A step with no sequences to match is a plain pause of the given
                          // milliseconds on this monitor, which Connect(VeSCommConnection) can end
                          // early through notifyAll.
                          try   {
                        	  synchronized (this) {
                        		  wait(ln_continue_wait);
                        	  } //
                          } catch (InterruptedException ie) {
                        	  throw new VeSCommConnectStcriptExecutionException("\"Script\" de conexão interrompido enquando aguardava "+ln_continue_wait+" milisegundos");
                          } //
                    } //
                    if  (lb_connecting) {	   
                    	// The reply goes through SendInternal with the explicit connection, so it
                    	// is written and queued for flush even though the connection is not yet
                    	// registered.
                    	if (lo_connection_script.ih_continue_to_send != null) SendInternal(ao_connection, lo_connection_script.ih_continue_to_send, "Connection Script");	 
                    } else if (lh_receive_buffer != null &&  
                               lh_receive_buffer.length == 0) {
                                 if (lo_connection_script != null && 
                                     lo_connection_script.is_continue_progress_error != null) System.out.println("VeSComm("+io_configuration+"): "+lo_connection_script.is_continue_progress_error);
                    } //
    		} //
    	} //
    } //
    public final boolean Connected () {
    	// True only when at least one connection is registered; an open session whose map is still
    	// empty, such as a server with no client yet, reports false.
    	if (io_connection != null && io_connection.size() > 0) return true;
    	else                                                   return false;
    } //
    public final boolean Connected (final Integer an_connection) {
    	boolean lb_connected = false;                  
    	try {
    		if (ConnectionGetInternal(an_connection) != null) lb_connected = true;
    	} catch (VeSCommNotConnectedException e) {
    		lb_connected = false;
    	} //
    	return lb_connected;
    } //
	protected final void ConnectionLostHandler (final VeSCommConnection ao_connection, final IOException ao_exception) 
	throws VeSCommNotConnectedException {
		try {
			// Disconnect returns false when the connection was already removed, so the "breaked"
			// message is printed once even if several threads hit the same failure.
			if (Disconnect(new Integer(ao_connection.nn_identifier))) 
			    System.out.println("VeSComm("+io_configuration+"): Connection breaked ("+ao_exception.getMessage()+")");
		} finally {
			// With a nonzero automatic reconnect delay the reconnect thread is woken as soon as a
			// loss is found; with a delay of 0, ConnectionUniqueGet wakes it instead, when a
			// caller needs a connection.
			if (io_th_connect	                                                                         != null &&
				    io_configuration.in_reconnect_automatic_delay                                        != null &&
				    io_configuration.in_reconnect_automatic_delay                         .longValue()   !=  0
			) {
				synchronized (io_th_connect) {
					io_th_connect.notify();
				} //
			} //
		} //
		// Always throws, even after a successful cleanup, so the I/O operation that found the
		// failure never returns normally.
		throw new VeSCommNotConnectedException("Connection lost or breaked: "+ao_exception.getMessage());
	} //
	protected final VeSCommConnection ConnectionUniqueGet () 
	throws VeSCommNotConnectedException {
		// Forms that take no identifier resolve through this method, which is allowed only when no
		// connection maximum is configured; otherwise the call throws IllegalArgumentException.
		VeSCommConnection lo_connection = null;
		//
		if (io_configuration.in_connection_maximum == null) { 	
			    Integer[] ln_connection     = ConnectionGet();
			// On-demand reconnection: if nothing is connected, the delay is 0 and a reconnect
			// thread exists, that thread is woken and this caller waits at most
			// in_reconnect_wait_time milliseconds before reading the identifiers again.
			if (ln_connection.length == 0 && io_th_connect != null &&                 
					    io_configuration.in_reconnect_automatic_delay != null &&
					    io_configuration.in_reconnect_automatic_delay.longValue() == 0
			) {
				synchronized (io_th_connect) {
					io_th_connect.notify();
					try {
							io_th_connect.wait(io_configuration.in_reconnect_wait_time.longValue());
							ln_connection = ConnectionGet();                    
					} catch (InterruptedException e) {
					} //
				} //
            } //
			if      (ln_connection.length  > 0) {
                // Prefers the newest connection, whose key equals the generator's value. Example:
                // after connections 1 and 2 were made and 2 was lost, the lookup for 2 fails and
                // the first remaining identifier, 1, is used.
                lo_connection  =  io_connection.get(new Integer(in_connection_generator));
			    if  (lo_connection         == null) {
			    	lo_connection  =  ConnectionGetInternal(ln_connection[0]);
			    	//
			    	System.err.println("VeSComm->ConnectionUniqueGet i ConnectionLostHandler fail");
			    } //
            }          
			else     throw       new VeSCommNotConnectedException();
        }               
		else     {
System.err.println("VeSComm->ConnectionUniqueGet y ");
            throw new IllegalArgumentException("Using \"UNIQUE\" command with no unique connection");
		} //
		return   lo_connection;
    } //
	/**
	 * Sub-Classe deve fechar a conexão de comunicação.
	 */
	protected abstract void Disconnect()
	throws VeSCommNotConnectedException;
	//
	protected abstract void Disconnect(final VeSCommConnection ao_connection);
    /**
     * The order matters. Both threads are stopped first so they stop touching streams that are
     * about to close; the receive thread gets at most 2 seconds while the flush thread is joined
     * with no limit. Then each connection is closed, then the medium, and finally the map is
     * cleared and waiters on this monitor are woken.
     */
    public final void DisconnectAll ()                      
    throws VeSCommNotConnectedException {
        if (io_connection != null) {
        	try {
              io_th_receive_wait.interrupt();
              io_th_receive_wait.join(2000);
        	} catch (InterruptedException e) {}                
        	try {
              io_th_send_flush.interrupt();
      		  io_th_send_flush.join();
   	    	} catch (InterruptedException e) {}
	    	if (io_connection.size() > 0) {
	    		VeSCommConnection[]           lo_connection   =  io_connection.values().toArray(new VeSCommConnection[0]);
	    		// Closes from an array copy, because each Disconnect removes an entry from the map
	    		// being closed.
	    		for (int ln_1 = 0;                   ln_1 < lo_connection.length ; Disconnect(new Integer(lo_connection[ln_1++].nn_identifier))) {};
	      } //
	      Disconnect();
	      // Setting the map to null is what later calls check for "not connected", and it lets
	      // Connect(script) start a new session.
	      io_connection                = null;
		  synchronized (this) {
		        		   notifyAll();
        } //
		setChanged();
        } //
    } //
	/**
	 * Returns false when the identifier is not registered. Otherwise it removes the connection,
	 * closes its streams, then lets the subclass release its own resources, in that order.
	 */
	public final boolean Disconnect (final Integer an_connection) {
		boolean lb_connected =  true;
		try {
			   VeSCommConnection lo_connection = ConnectionDeleteInternal(an_connection);
			                     DisconnectInternal(lo_connection);
			                     Disconnect        (lo_connection);
	    } catch (VeSCommNotConnectedException e) {
	    	lb_connected = false;
	    } finally {
			// Wakes the receive thread so it scans its pending waits again right away instead of
			// waiting for its next poll or add.
			synchronized (io_al_receive_wait) {
				         io_al_receive_wait.notify();
			} //		
	    } //
		return lb_connected;
	} //
	/**
	 * Ends the trace and closes both streams. A flush is tried before the output close and its
	 * failure is ignored, while close failures are only printed, so closing never throws.
	 */
	private final void DisconnectInternal (final VeSCommConnection ao_connection) {
		if (ao_connection.no_trace   != null) {
			                ao_connection.no_trace.finalize();
		} //
		if (ao_connection.no_is      != null) {
			try {
                      ao_connection.no_is.close();
   	        } catch (IOException ioe) {
               ioe.printStackTrace();
   	        } //
    	} //
		if (ao_connection.no_os      != null) {
			try {
				try   {
					  ao_connection.no_os.flush(); 
				} catch (Exception e) {
				} finally {
				        ao_connection.no_os.close();
				} //
   	        } catch (IOException ioe) {
               ioe.printStackTrace();
   	        } //
    	} //
	} //
	/**
	 * Reconnects with the same script; if nothing is connected, DisconnectAll does nothing and
	 * this only connects.
	 */
	public final void Reset () 
	throws VeSCommNotConnectedException, 
		   VeSCommException {
		//
		 					  DisconnectAll();
		                      Connect(io_connect_script);
	} //
	//
	public class VeSCommReceive {
		public final int  in_connection;
		public final byte[] ih_buffer;
		//
		private VeSCommReceive () {
			this(0, null);
		} //
		private VeSCommReceive (final int an_connection, final byte[] ah_buffer) {
			if (an_connection > 0) {
				if (ah_buffer != null &&
					ah_buffer.length > 0
				) {
					in_connection = an_connection;
					ih_buffer  	  = ah_buffer;
				} else throw new IllegalArgumentException("A área com os dados recebidos deve ser especificada e com tamanho maior que zero");
			} else     throw new IllegalArgumentException("O identificador ("+an_connection+") deve ser maior que zero");
		} //
	} //
	/**
	 * Does not wait: reads whatever the single connection has and returns null when nothing is
	 * available.
	 */
	public final byte[] Receive () 
	throws VeSCommNotConnectedException     {
		return ReceiveInternal(null);
	} //
	/**
	 * Waits up to the given milliseconds for the single connection; 0 waits until notified, and a
	 * timeout returns null because the read then finds no bytes.
	 */
	public final byte[] Receive (final Long an_timeout)
	throws VeSCommNotConnectedException     {
		return ReceiveInternal(null, an_timeout.longValue());
	} //
    public final byte[] Receive (final Integer an_connection) 
    throws VeSCommNotConnectedException     {
        return           ReceiveInternal(ConnectionGetInternal(an_connection.intValue()));
    } //
	public final byte[] Receive (final Integer an_connection, final Long an_timeout)
	throws VeSCommNotConnectedException     {
        VeSCommConnection lo_connection = ConnectionGetInternal(an_connection);
        return            ReceiveInternal(lo_connection, an_timeout.longValue());
	} //
    /**
     * Does not wait across all connections and returns null when none has data.
     */
    public final VeSCommReceive ReceiveAny () 
    throws VeSCommNotConnectedException     {
    	VeSCommReceive lo_received = null;
		try {
			// With false only ReceiveInternal is used, and it never throws
			// VeSCommObjectInvalidException, so this catch exists only because the private method
			// declares that exception.
			lo_received =  (VeSCommReceive)ReceiveAny(false);
		} catch (VeSCommObjectInvalidException e) {
			assert false : "Why, never would can occurs ?!?!?!?!";
			e.printStackTrace();
		} //
		return lo_received;
    } //
	public final VeSCommReceive ReceiveAny (final Long an_timeout)
	throws VeSCommNotConnectedException     {
		VeSCommConnection  lo_connection  	= 	(VeSCommConnection)null;
		VeSCommReceive 	   lo_received	 	= 	(VeSCommReceive)null;
		// ReceiveWait with no connection returns null on timeout, so this returns null; otherwise
		// it reads from the connection that the wait found.
		if  ((lo_connection                  = ReceiveWait(null, an_timeout)) != null)
			  lo_received                    = new VeSCommReceive(lo_connection.nn_identifier,
			                                                    ReceiveInternal(lo_connection)
											  ) ;
		return lo_received;
	} //
	private final Object ReceiveAny (final boolean ab_object) 
	throws VeSCommNotConnectedException,
		   VeSCommObjectInvalidException {
		VeSCommConnection  lo_connection   =  null;
		Object             lo_received    =  null;
        if  (io_connection    == null)  throw new VeSCommNotConnectedException();
    	// If the found connection fails during the read, lo_received stays null and the loop
    	// searches again; it ends once a read succeeds or no connection has data.
    	do {
    		if ((lo_connection  =  ReceiveAnySearch()) != null) {
    			try {
    				lo_received =  (ab_object) ? new VeSCommObjectReceive(lo_connection.nn_identifier, ObjectReceiveInternal(lo_connection))
    					                        :   new VeSCommReceive(lo_connection.nn_identifier,     ReceiveInternal(lo_connection));
    			} catch (VeSCommNotConnectedException vscne) {
                    lo_received = null;
                } //
    		} //
    	} while (lo_received == null && lo_connection != null);
        return lo_received;
	} //
	/**
	 * Returns the first connection, in map order, that is not already being read and has bytes
	 * available, or null. The synchronized map must be locked by hand while its values are
	 * iterated.
	 */
	protected VeSCommConnection ReceiveAnySearch ()
	throws VeSCommNotConnectedException {
		VeSCommConnection lo_connection      =   null;
		VeSCommConnection lo_connection_work =   null;
		IOException       lo_ioe             =   null;
		if       (io_connection != null) {
	        synchronized (io_connection) {
				Iterator<VeSCommConnection> 
				    lo_it = io_connection.values().iterator();
				try {
                    while   (lo_connection     == null &&
                    		 lo_it.hasNext()) {
		                     lo_connection_work = lo_it.next();
		                    try {
		                        if  (! lo_connection_work.nb_receiving && 
                                	      ReceiveAvailable(lo_connection_work) > 0) {
                                	      lo_connection = lo_connection_work;
                            } //
		                    } catch (IOException ioe) {
		                    	// An I/O error stops the scan; the loss is handled after the lock
		                    	// is released, and the handler's exception is only printed, so the
		                    	// search returns null to its caller instead of failing.
		                    	lo_ioe = ioe;
		                    	break;
		                    } //
                    } //
				} catch (ConcurrentModificationException cme) {
					// A map changed during iteration just ends this scan with whatever was found;
					// the next scan sees the new contents.
					;
				} catch (Exception                        e) {
					;e.printStackTrace();
				} //
	        } //
	        if (lo_ioe != null) try {
	        	ConnectionLostHandler(lo_connection_work, lo_ioe);
	        } catch (VeSCommNotConnectedException e) {
	        	e.printStackTrace();
	        } //
		} else      throw new VeSCommNotConnectedException();
		return lo_connection;
	} //
	/**
	 * Does not block: it reads at most the reported number of available bytes and returns null
	 * when none are pending. Example: 10 available and read returns 6, so the array is trimmed to
	 * 6 and 6 is added to the byte counter.
	 */
	protected byte[]   ReceiveInternal (VeSCommConnection ao_connection)             
	throws VeSCommNotConnectedException     
    {
		int    ln_1;
		byte[] lh_receive_data  = (byte[])null;
		//
		if (    ao_connection == null) ao_connection = ConnectionUniqueGet();
		try {
			if ((ln_1                  = ReceiveAvailable(ao_connection)) > 0) {
	             try {
	                  lh_receive_data  = new byte[ln_1]; 
      	          if ((ln_1 = ao_connection.no_is.read(lh_receive_data)) < 0) 
     	                        throw new IOException("End-of-channel on receive");
      	          if (ln_1 < lh_receive_data.length) lh_receive_data = Arrays.copyOf(lh_receive_data, ln_1);
	             } finally {
				             // The flag is cleared even when the read fails, so this connection
				             // can be chosen again by ReceiveAnySearch.
				             ao_connection.nb_receiving  =  false;
	             } //
	             ao_connection.nn_receive++;
    	         ao_connection.nn_receive_bytes   +=  lh_receive_data.length;
    	         ao_connection.nd_last_receive_send = new VeSDate();
    	         //
    	         if (ao_connection.no_trace != null) try {
            		 ao_connection.no_trace.Trace("VeSComm.Receive - byte[]", lh_receive_data, 2); 
	             } catch (Exception e) {
	              	  e.printStackTrace();
                 } //
		    } //
		} catch    (IOException ioe) {
			ConnectionLostHandler(ao_connection, ioe);
		} //
	    return lh_receive_data;
	} //
	private final byte[] ReceiveInternal (VeSCommConnection ao_connection, final long an_timeout)             
	throws VeSCommNotConnectedException     
    {
		if          (ao_connection == null
  		) {       
			 		 ao_connection = ConnectionUniqueGet();
  		} //
		// A connection with no input stream cannot wait for data, so this fails immediately
		// instead of waiting out the whole timeout.
		if (ao_connection.no_is    == null) 
  		            throw new IllegalArgumentException("Receive unavailable");
        ReceiveWait (ao_connection, an_timeout);
        return      ReceiveInternal(ao_connection);
	} //
	private ArrayList<ReceiveWait>  io_al_receive_wait =  new ArrayList<ReceiveWait>(10);
	private class ReceiveWait {
		private VeSCommConnection  io_connection	= null;
		private Exception    	   io_exception   	= null;
		private boolean         ib_processed		= false;
		//
		private ReceiveWait (VeSCommConnection ao_connection) {
			io_connection = ao_connection;
		} //
	} //
	/**
	 * Blocks until the given connection, or any connection when it is null, has data, or until the
	 * timeout ends. It returns the connection to read from; on timeout that is null for an
	 * any-connection wait but the same connection for a specific one.
	 */
	protected final VeSCommConnection ReceiveWait (VeSCommConnection ao_connection, final long an_timeout)
	throws VeSCommNotConnectedException
	{
		// Object.wait rejects negative values, so they are refused here with a clearer message.
		if    (an_timeout < 0)
			     throw new IllegalArgumentException("Timeout ("+an_timeout+") must be equal or greater than zero");
        ReceiveWait lo_receive_wait = new ReceiveWait(ao_connection);
		try         {
	          // The waiter holds its own monitor from the check until wait releases it, so the
	          // receive thread, which must take that monitor to notify, cannot send its wake-up
	          // before this thread is actually waiting.
	          synchronized (lo_receive_wait) {
	        	  ln_1: {
	        		  //<~Com conexão específica verifica somente tal conexão, senão procura dados em qualquer conexão
	        		  if (ao_connection != null) {
	        			  // Fast path: data already pending returns at once without registering;
	        			  // for the any-connection case the found connection is stored as the
	        			  // result.
	        			  if (ReceiveAvailable(ao_connection) != 0) break ln_1;
	        		  } else if ((lo_receive_wait.io_connection = ReceiveAnySearch()) != null) break ln_1;
	        		  //<~Nada recebido ainda: registra a espera para a thread de recepção
	        		  synchronized (io_al_receive_wait) {
	            	                             // Waits for a specific connection go to the head of
	            	                             // the list and any-connection waits go to the tail,
	            	                             // so the receive thread checks specific waits first.
	            	                             io_al_receive_wait.add((ao_connection  != null) ? 0 :	io_al_receive_wait.size(), lo_receive_wait);
	            	   				                 					io_al_receive_wait.notify();
	        		  }
	        		  // A timeout of 0 waits until the receive thread or DisconnectAll notifies.
	        		  lo_receive_wait.wait(an_timeout);
	                  	  lo_receive_wait.ib_processed = true; //<~Caso não tenha sido processada (tempo esgotado ou processo interrompido)
	        	  } //                               								//   deve ficar marcada para ser retirada pela thread!
	          } //
	          // A failure reported by the receive thread is rethrown as "not connected" for an
	          // any-connection wait; for a specific connection it goes through
	          // ConnectionLostHandler, which also removes that connection.
	          if (lo_receive_wait.io_exception != null)
	          	 if (ao_connection == null) throw new VeSCommNotConnectedException(lo_receive_wait.io_exception.getMessage()); //<~Desconexão
	         else {
	          		ConnectionLostHandler(    ao_connection   
	          		, new IOException(  	  lo_receive_wait.io_exception.getMessage())   );
	          } //
		} catch (IOException ioe) {
		    ConnectionLostHandler(   ao_connection
		    , new IOException((lo_receive_wait.io_exception != null) ? lo_receive_wait.io_exception.getMessage() : ioe.getMessage())    
		    );
		} catch (InterruptedException ie) {
			// The interrupt flag is restored before converting the interrupt into
			// VeSCommNotConnectedException, so callers further up can still see it.
			Thread.currentThread().interrupt();
			throw new 						     VeSCommNotConnectedException("Disconnect executed");
		} //
		return     lo_receive_wait.io_connection;
	} //
	/**
	 * Serves the pending waits. Under the list's lock it checks each unprocessed wait, gives
	 * any-connection matches to an earlier specific wait on the same connection when there is one,
	 * marks it processed, and then removes and notifies processed or failed entries. Once
	 * interrupted, it fails every remaining wait.
	 */
	private final Thread ReceiveWaitThreadCreate () {
		return new Thread(new Runnable() {
			@Override
			public void run() {
				VeSCommConnection                             lo_connection = null;
				Iterator<VeSComm.ReceiveWait>                    lo_it = null;
				try {
					while            (!Thread.currentThread().isInterrupted()) {
						synchronized(  io_al_receive_wait) {
								  lo_it               =   io_al_receive_wait.iterator();
           		    	 while      (lo_it.hasNext()) {
           		    		ReceiveWait                    lo_receive_wait   = lo_it.next();
           		    		if (  	!lo_receive_wait.ib_processed) 
	        				      try {
				                    // A specific wait checks only its own connection; an
				                    // any-connection wait asks ReceiveAnySearch, whose result is
				                    // kept in lo_connection for the handover below.
				                    if  (lo_receive_wait.io_connection != null ? ReceiveAvailable(lo_receive_wait.io_connection) > 0 : 
				                		(lo_connection = ReceiveAnySearch())  != null									    
				                )     {
				               		  if (lo_receive_wait.io_connection == null) {
				               			  Iterator<VeSComm.ReceiveWait>
				               			  lo_it_work = io_al_receive_wait.iterator();                                         //<~Caso uma conexão especifica esteja sendo observada
		           		    		 ReceiveWait                    lo_receive_wait_work;                                   //  e posteriormente receba um dado de forma não específica...
                                         while (lo_receive_wait.io_connection == null && lo_it_work.hasNext() &&          //   a não especificação deve voltar primeiro para que o usuário seja o primeiro
                                        		(lo_receive_wait_work = lo_it_work.next()).io_connection != null) {      //   a ter acesso a conexão
		           		    		   				  				               // Example: a wait on connection 3 is at index 0 and
		           		    		   				  				               // an any-connection wait is at index 1. If the
		           		    		   				  				               // search for the latter finds connection 3, the
		           		    		   				  				               // entry at index 0 is marked, removed and woken
		           		    		   				  				               // instead, and the any-connection wait stays
		           		    		   				  				               // pending.
		           		    		   				  				               if (lo_connection   == lo_receive_wait_work.io_connection) {
															                   		   lo_receive_wait = lo_receive_wait_work;
                  						                                           lo_it           = lo_it_work;
						                                                       } //
                                         } //
		           		    		  if (lo_receive_wait.io_connection == null) lo_receive_wait.io_connection = lo_connection;
			                        } //
				               		  lo_receive_wait.ib_processed = true;
                                } //
					          } catch (IOException     ioe) {
				                    //Exceptions são configuradas e entregues ao método que aguarda o "get" dos dados, ja que precisamos fazer a recepção em todas as conexões
				                    lo_receive_wait.io_exception = new VeSCommNotConnectedException(ioe.getMessage());
      				          }   catch (VeSCommNotConnectedException vscne) { 
    				                lo_receive_wait.io_exception = vscne;
                              } //
                    		// Only finished or failed entries leave the list; an entry with no
                    		// data yet stays for the next pass.
                    		if (lo_receive_wait.ib_processed || lo_receive_wait.io_exception != null) { 
      				        	lo_it.remove();
      				        	synchronized (lo_receive_wait) {
	    		                     lo_receive_wait.notify();
				              } //
                            } //
                  } //
           		    	            // Waiting releases the list lock so callers can register. An
           		    	            // empty list waits until an add or a Disconnect notifies; a
           		    	            // non-empty one polls every 1 ms, because data arriving on a
           		    	            // stream sends no notification.
           		    	            io_al_receive_wait.wait(io_al_receive_wait.size() == 0 ? 0 /* Aguardar outra instrução para entrar/sair */ : 1/* Espera ativa para quando entrar estar anotado */);
              		  } //
              }     } catch (InterruptedException e) {
		        	  } catch (    Exception        e) {
		        	      e.printStackTrace();
                  } //
            	  // After the loop ends, normally because DisconnectAll interrupted the thread,
            	  // every waiter still registered is woken with "Disconnect executed" so no caller
            	  // stays blocked.
            	  lo_it = io_al_receive_wait.iterator();
            	  while (lo_it.hasNext()) {
            		   ReceiveWait lo_receive_wait = lo_it.next();
            		               lo_it.remove();
            		                         synchronized(lo_receive_wait) {
 			                                 					lo_receive_wait.io_exception = 
                                                                    new VeSCommNotConnectedException("Disconnect executed");
					                         					lo_receive_wait.notify();
				          } //
            	  } //
			} //
		}                          , "VeSCommReceive.Wait"
    	);
	} //
    /**
     * Synchronized on this object, so availability checks from callers and both threads run one at
     * a time. A null input stream counts as 0 bytes, and a negative count is treated as a broken
     * connection.
     */
    private synchronized int ReceiveAvailable(VeSCommConnection ao_cn)  
    throws IOException {
		int ln_length = 0;
		if (ao_cn.no_is                               != null && (ln_length = ao_cn.no_is.available()) < 0)
			throw new IOException("Connection breaked ("+ao_cn.nn_identifier+"/length="+ln_length+")");
		if (ln_length > 0) {
			// Marks the connection as being read even when the caller only checks; the next
			// receive or SendWithClearReceived on that connection clears the flag.
			ao_cn.nb_receiving = true;
		} //
		return              ln_length;                        
    } //
	/**
	 * Pairs a received object with its connection identifier; the constructor rejects an
	 * identifier of 0 or less and a null object.
	 */
	public class VeSCommObjectReceive {
		public final int    in_identifier;
		public final Object io_object;
		//
		private VeSCommObjectReceive () {
			this(0, null);
		} //
		private VeSCommObjectReceive (final int an_connection, final Object ao_object) {
			if (an_connection > 0) {
				if (ao_object != null
				) {
					in_identifier = an_connection;
					io_object  	  = ao_object;
				} else throw new IllegalArgumentException("O objeto recebido deve ser especificado");
			} else     throw new IllegalArgumentException("O identificador ("+an_connection+") deve ser maior que zero");
		} //
	} //
	//
	public final Object  ObjectReceive (final Integer an_connection)
	throws VeSCommNotConnectedException, 
		   VeSCommObjectInvalidException   {
		// Does not wait: returns null unless bytes are already available on the connection.
		return           ObjectReceiveInternal(ConnectionGetInternal(an_connection.intValue()));
	} //
	public final Object  ObjectReceive (final Integer an_connection, final Long an_timeout)
	throws VeSCommNotConnectedException, 
		   VeSCommObjectInvalidException   {
		// Waits up to the timeout on that connection (0 meaning until notified) and then tries a
		// single object read, which returns null if the wait timed out.
		return           ObjectReceiveInternal(an_connection.intValue(), an_timeout.longValue());
	} //
	public final VeSCommObjectReceive ObjectReceiveAny () 
	throws VeSCommNotConnectedException, 
	       VeSCommObjectInvalidException   {
		return (VeSCommObjectReceive)ReceiveAny(true);
	} //
	/**
	 * First tries a read that does not wait. With a positive timeout it makes one timed wait; with
	 * 0 it keeps waiting until an object arrives or the thread is interrupted, and a connection
	 * that fails during the read is skipped.
	 */
	public final VeSCommObjectReceive ObjectReceiveAny (final Long an_timeout) 
	throws VeSCommNotConnectedException, 
	       VeSCommObjectInvalidException   {
        VeSCommObjectReceive 
            lo_received        = null;
        if ((lo_received       = ObjectReceiveAny()) == null) 
    	do {
    		VeSCommConnection
    		lo_connection 	 		=   (VeSCommConnection)null;
    		if ((lo_connection      =   ReceiveWait(null, an_timeout)) != null)
    			 try {
    				 lo_received    =   new VeSCommObjectReceive(lo_connection.nn_identifier,
                                        ObjectReceiveInternal(lo_connection)
                     );
                 } catch (VeSCommNotConnectedException e) {;}
    	} while    (!Thread.currentThread().isInterrupted() && an_timeout.longValue() == 0 && lo_received == null);
		return     lo_received;
	} //
	/**
	 * Reads one serialized VeSCommObject from the input stream and then decodes its payload bytes,
	 * only when bytes are already pending. The byte counter adds the payload length, not the
	 * number of bytes on the wire.
	 */
	private final Object  ObjectReceiveInternal (VeSCommConnection ao_connection)  
	throws VeSCommNotConnectedException, 
		   VeSCommObjectInvalidException   {
        Object lo_receive_object = null;
        try          {
	        if (ReceiveAvailable(ao_connection) > 0) try {
	    	     VeSCommObject lo_vescomm_object = (VeSCommObject)
                      VeSUtil.StreamToObject(  ao_connection.no_is, false);
	    	     lo_receive_object = VeSUtil.ByteToObject(lo_vescomm_object.io_object, true);
                 ao_connection.nn_receive++;
                 ao_connection.nn_receive_bytes += lo_vescomm_object.io_object.length;
                 //
                 if ((ao_connection.no_trace != null)) try {
                     ao_connection.no_trace.Trace("VeSComm.Receive - Object "+lo_receive_object.getClass().getName(), lo_vescomm_object.io_object, 2); 
                 } catch (Exception e) {
          	        e.printStackTrace(); 
                 } //
            } catch (ClassNotFoundException cnfe) {
	            // Unknown classes and a wire object that is not a VeSCommObject both become
	            // VeSCommObjectInvalidException; the connection stays registered.
	            throw new VeSCommObjectInvalidException("Fail receiving object: "+cnfe.getLocalizedMessage());
            } catch (ClassCastException cce) {
	            throw new VeSCommObjectInvalidException("Fail receiving object: "+cce.getLocalizedMessage());
	     	} finally {
	     		ao_connection.nb_receiving = false;
	     	} //
		} catch (IOException ex) {
			ConnectionLostHandler(ao_connection, ex);
  		} catch (VeSCommObjectInvalidException oie) {
  			throw oie;
  		} catch (Exception   e) { 
  			e.printStackTrace();
  		} //
	    return lo_receive_object;                           
	} //
	private final Object  ObjectReceiveInternal (int an_connection, long an_timeout)  
	throws VeSCommNotConnectedException, 
	       VeSCommObjectInvalidException   {
		VeSCommConnection lo_connection = ConnectionGetInternal(an_connection);
		ReceiveWait     ( lo_connection, an_timeout);
		return          ( ObjectReceiveInternal ( lo_connection));
	} //
	public final void Send (final byte[] ah_buffer) 
    throws VeSCommNotConnectedException {
		// The null connection makes SendInternal use the single connection and allows one retry on
		// another connection if the write fails.
		SendInternal( null, ah_buffer, "byte[]" );
	 } // 
    public final void Send (final Integer an_connection, final byte[] ah_buffer)
    throws VeSCommNotConnectedException {
    	// An explicit identifier is resolved first, so an unknown one throws before anything is
    	// written, and no retry on another connection happens.
    	SendInternal(ConnectionGetInternal(an_connection), 
                                       ah_buffer, "byte[]"
    	); //
    } // 
    /**
     * Sends to a snapshot of the identifiers in order; the first failing connection throws and the
     * later ones are not sent to.
     */
    public final Integer[] SendAll (final byte[] ah_buffer)
    throws VeSCommNotConnectedException {
    	Integer[] ln_connection = ConnectionGet();
    	for      (int ln_1     = 0;            ln_1 < ln_connection.length; Send(ln_connection[ln_1++], ah_buffer));
    	return    ln_connection;
    } // 
    /**
     * Discards input that is already pending before sending, so a reply read afterwards does not
     * start with stale bytes; the receiving flag is cleared whether or not the skip succeeds.
     */
    public final void SendWithClearReceived (final Integer an_connection, final byte[] ah_buffer)
    throws VeSCommNotConnectedException {
    	int ln_1;
    	VeSCommConnection lo_connection = ConnectionGetInternal(an_connection);
    	try {
	    	if        ((ln_1          = ReceiveAvailable(lo_connection)) > 0) {
	    		                       lo_connection.no_is.skip(ln_1);
            }
    	} catch       (IOException ex) {
    		ConnectionLostHandler(lo_connection, ex);
    	} finally {
    	    lo_connection.nb_receiving = false;
    	} //
        SendInternal (lo_connection  , ah_buffer, "byte[]");
    } // 
    /**
     * Writes the whole buffer at once and updates the counters. An empty buffer, or a connection
     * with no output stream, throws IllegalArgumentException; a null connection means the single
     * connection.
     */
    protected void SendInternal(final VeSCommConnection ao_connection, final byte[] ah_buffer, final String as_trace_identifier) 
    throws VeSCommNotConnectedException {
    	if (ah_buffer.length  > 0) {
            VeSCommConnection lo_connection;    
            if (ao_connection == null ) lo_connection =  ConnectionUniqueGet();
            else                        lo_connection =  ao_connection;
            if (lo_connection.no_os != null) try {
                VeSCommNotConnectedException lo_ex = null;
                try {
                    lo_connection.no_os.write(ah_buffer);
                } catch (IOException ex) { /* Tentar enviar novamente por outra conexão se o envio não tenha sido realizado (ao_connection == null) */
                	try {
                		ConnectionLostHandler(lo_connection, ex);
                	} catch (VeSCommNotConnectedException ex2) {
                		// Only a send with no explicit connection retries, on whatever
                		// ConnectionUniqueGet returns after the lost connection was removed; that
                		// call throws rather than returning null when none is left, and a failure
                		// of the retry write is handled by the outer catch.
                		if (ao_connection == null                     && 
                			(lo_connection = ConnectionUniqueGet()   ) != null) {
                			lo_connection.no_os.write(ah_buffer);
                			lo_ex = null;
                        } else           throw            ex2;  
                    } //
                } //
                if (lo_ex != null) throw lo_ex;
                lo_connection.nn_send++;
                lo_connection.nn_send_bytes += ah_buffer.length;
                lo_connection.nd_last_receive_send = new VeSDate();
                // The counters and the date are already updated here, before the data is flushed.
                SendFlushEnqueue(lo_connection); 	//	o flush é executado pela thread de envio
    	    	if  ((lo_connection.no_trace != null)) try {
		              lo_connection.no_trace.Trace("VeSComm.Send - "+as_trace_identifier, 
		            		                     ah_buffer, 2);
			    } catch (Exception e) {
                     e.printStackTrace();
                } //
			} catch (IOException ex) {
				ConnectionLostHandler(lo_connection, ex);
		    } //
            else throw new IllegalArgumentException("Send option unavailable");
        } else throw new IllegalArgumentException("Send buffer length must be greater than zero");
    } //
	/**
	 * Notifying under the list's lock wakes the flush thread if it is waiting on an empty list.
	 */
	private final void SendFlushEnqueue (final VeSCommConnection ao_connection) {
		synchronized (io_al_send_flush) {
			          io_al_send_flush.add   (ao_connection);
					  io_al_send_flush.notify();
		} //
	} //
	/**
	 * Drains the queue in order and flushes each entry while holding the queue lock, so senders
	 * that are enqueuing wait until the drain ends. An entry whose stream was already closed fails
	 * to flush, and the resulting exception from the loss handler is ignored.
	 */
	private final Thread SendFlushThreadCreate () {
		return new Thread(new Runnable() {
			@Override
			public void run() {
				VeSCommConnection lo_connection = null;
				try {
					  	while     (!Thread.currentThread().isInterrupted()) {
			                synchronized(io_al_send_flush) {
            		                // Checking for an empty list before waiting means entries
            		                // added while the thread was busy are drained without another
            		                // notify.
            		                if (io_al_send_flush.isEmpty()) io_al_send_flush.wait();
              					while   (!io_al_send_flush.isEmpty()) try {
      				                            lo_connection       =  io_al_send_flush.remove(0);
      				                            lo_connection.no_os.flush();
	                    		} catch (IOException ex) {
	  	        			                try { 
	  	        			                	ConnectionLostHandler(lo_connection, ex);
	  	        			                } catch (VeSCommNotConnectedException vscnce) {
	  	        			                	;
	  	        			                } //
		                        } //
			                } //
			        	} //
			    } catch (InterruptedException ie) {}
			} //
		}, "VeSComm.SendFlush");
	} //
	/**
	 * Wraps the object in VeSCommObject and serializes the wrapper; a serialization failure is
	 * reported as VeSCommObjectInvalidException instead of as a lost connection.
	 */
	public final void ObjectSend (final Serializable ao_object)
	throws VeSCommNotConnectedException, 
	       VeSCommObjectInvalidException   {
        try {
            SendInternal(null, VeSUtil.ObjectToByte(new VeSCommObject(ao_object), false)
                       , "Object "+ao_object.getClass().getName()
            ); 
		} catch (IOException ioe) {
            throw   new VeSCommObjectInvalidException(ioe.getMessage());
        } //
    } //
	public final void ObjectSend (final Integer an_connection, final Serializable ao_object)                  
	throws VeSCommNotConnectedException, 
	       VeSCommObjectInvalidException   {
        try {
			// The connection is resolved before serialization, so an unknown identifier throws
			// VeSCommNotConnectedException even for an object that cannot be serialized.
			SendInternal((ConnectionGetInternal(an_connection)    ), VeSUtil.ObjectToByte(new VeSCommObject(ao_object), false)
			           , "Object "+ao_object.getClass().getName()
		    ); 
        } catch (IOException ioe) {
		    throw   new VeSCommObjectInvalidException(ioe.getMessage());
	    } //
	} //
	/**
	 * Serializes once and sends the same bytes to every connection through SendAll, so all peers
	 * receive the same encoding.
	 */
	public final Integer[] ObjectSendAll (final Serializable ao_object)                  
	throws VeSCommNotConnectedException,
	       VeSCommObjectInvalidException   {
		byte[] lh_object = (byte[])null;
        try {
	        lh_object =  VeSUtil.ObjectToByte(new VeSCommObject(ao_object), false); 
        } catch (IOException ioe) {
		    throw     new VeSCommObjectInvalidException(ioe.getMessage());
	    } //
    	return SendAll(lh_object);
	} //
	//
	// Exceções na comunicação...
	public static class VeSCommException
	extends Exception {
		/**
		 * Every communication exception extends this class, so callers can catch one type. The
		 * constructors are package-private, so only code in lib.comm can create these exceptions.
		 */
		VeSCommException() {
			super();
		} //
		VeSCommException(final String as_message) {
			super(as_message);
		} //
	} //
	public static final class VeSCommAlreadyConnectedException
	extends VeSCommException {
		VeSCommAlreadyConnectedException () {                             
			super("Already connected");
		} //                                        
		VeSCommAlreadyConnectedException (final String as_message) {                             
			super(as_message);
		} //                                        
	} //
	public static final class VeSCommNotConnectedException
	extends VeSCommException {
		/**
		 * The message without arguments is also used when the whole object is disconnected, which
		 * ConnectionGet and ConnectionGetInternal report.
		 */
		VeSCommNotConnectedException () {                             
			super("Not connected");
		} //                                        
		VeSCommNotConnectedException (final String as_message) {                             
			super(as_message);
		} //
	} //
	public static final class VeSCommConnectionInvalidException
	extends VeSCommException {
		VeSCommConnectionInvalidException () {                             
			super("Using unique or multiple connection erroneous");
		} //                                        
	} //
	public static final class VeSCommConnectStcriptExecutionException
	extends VeSCommException {
		VeSCommConnectStcriptExecutionException () {                             
			super("Fail executing connection script");
		} //                                        
		/**
		 * Thrown when a script step sees an error sequence, receives nothing where an OK sequence
		 * is expected, or is interrupted while pausing.
		 */
		VeSCommConnectStcriptExecutionException (final String as_message) {                             
			super(as_message);
		} //
	} //
	public static final class VeSCommObjectInvalidException
	extends VeSCommException {
		VeSCommObjectInvalidException () {                             
			super("Object can't be converted to byte array");
		} //                                        
		VeSCommObjectInvalidException (final String as_message) {                             
			super(as_message);
		} //
	} //
	//
	@Override
	public boolean equals (final Object ao_other) {
		// Two instances are equal when they share a configuration and an equal or both-null
		// connect script; open connections and counters are not compared.
		if (ao_other instanceof VeSComm && 
			(this       == ao_other     || (io_configuration.equals (((VeSComm)ao_other).io_configuration) &&
			                                (io_connect_script == null ? ((VeSComm)ao_other).io_connect_script == null : io_connect_script.equals((((VeSComm)ao_other).io_connect_script)))
		)   ))          return true;
		else            return false;
	} //
	public String toString () {
		// The configuration text also labels every log line this class prints as "VeSComm(...)".
		return io_configuration.toString();
	} //
	public String toStringAll () {
		String ls_result = null;                
		// Connection details are added only while at least one connection is registered;
		// Observable's default text is appended last.
		if    (Connected()) {
		       ls_result = "Connections:\r\n";
		    for (VeSCommConnection lo_cn : io_connection.values()) {
		    	   ls_result = (ls_result+lo_cn.toString());
		    } //
		} //
		return 
                getClass().getName()+"\r\n"+
                "Configuration:\r\n "+io_configuration.toStringAll()+"\r\n"+
                "Connect Script:\r\n "+io_connect_script+"\r\n"+
                ((ls_result == null) ? "" : ls_result)+
                super.toString();
	} //
} //
