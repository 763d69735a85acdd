/*
 * Provides a TCP transport, plain or TLS, for the VeSComm layer; it either listens for incoming
 * peers or dials out to a configured host. The constructors validate the socket configuration and
 * fill in defaults. Connect() starts one background thread, which either accepts clients or
 * connects and reconnects. ConnectInternal tunes each socket, wraps it in a
 * VeSCommSocketConnection and hands it to the inherited connection handling. Disconnect() stops
 * that thread and releases the listening socket, while Disconnect(connection) closes one peer
 * socket; the mode is chosen only by whether the configured host is null.
 */
package lib.comm;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import lib.VeSUtil;
import lib.comm.structure.VeSCommSocketConfiguration;
import lib.xml.VeSXmlException;

/**
 * Secure sockets are used unless ib_secure_socket_layer is explicitly false.
 */
public class VeSCommSocket
extends lib.comm.VeSComm
{
	
	
	
	/** @category Attribues Socket */
	protected final VeSCommSocketConfiguration io_configuration = (VeSCommSocketConfiguration) super.io_configuration;
	
	
	


	public static final String HOST_ADDRESS_DEFAULT = "127.0.0.1";
	/**
	 * Used when the configuration gives no port.
	 */
	public static final int PORT_NUMBER_DEFAULT = 60606;
	/**
	 * Inclusive bounds checked by the constructor; 0 passes, which lets a listening ServerSocket
	 * take any free port.
	 */
	public static final int PORT_NUMBER_MINIMUM = 0;
	public static final int PORT_NUMBER_MAXIMUM = 65535;
	public static final int RECEIVE_BUFFER_LENGTH_MINIMUM = 1024 * 4; // 4KB
	public static final int RECEIVE_BUFFER_LENGTH_DEFAULT = 1024 * 16; // 16KB
	public static final int SEND_BUFFER_LENGTH_MINIMUM = 1024 * 4; // 4KB
	public static final int SEND_BUFFER_LENGTH_DEFAULT = 1024 * 16; // 16KB
	
	
	
	/** @category Attribues Socket */
	private ServerSocket io_ss_conector = null;
	
	
	
	
	public VeSCommSocket(String as_xml)
	throws VeSXmlException 
	{
		
		// Parses the XML into a configuration, then applies the same validation as the other
		// constructor, so a bad port still raises IllegalArgumentException after a successful
		// parse.
		this(new VeSCommSocketConfiguration(as_xml));
	
	}
	
	
	
	public VeSCommSocket(VeSCommSocketConfiguration ao_configuration)
	{
		super(ao_configuration);
		
		// Defaults and range checks change the shared configuration object in place, so later code
		// sees a non-null port in 0..65535; for example 70000 is rejected, while null becomes
		// 60606.
		if (io_configuration.in_port == null)
		{
			io_configuration.in_port = new Integer(PORT_NUMBER_DEFAULT);
		}
		else if (io_configuration.in_port.intValue() < PORT_NUMBER_MINIMUM
		|| io_configuration.in_port.intValue() > PORT_NUMBER_MAXIMUM)
		{
			throw
			new IllegalArgumentException(
				new StringBuilder("A porta especificada (")
					.append(io_configuration.in_port)
					.append(") deve estar entre ")
					.append(PORT_NUMBER_MINIMUM)
					.append(" e ")
					.append(PORT_NUMBER_MAXIMUM)
					.toString());
		}
		
		// No host means listen mode, where a connection cap may be given (zero meaning no cap, per
		// the accept loop) but an automatic reconnect delay is rejected.
		if (io_configuration.is_host == null)
		{
			
			if (io_configuration.in_connection_maximum != null
			&& io_configuration.in_connection_maximum.intValue() < 0)
			{
				throw
				new IllegalArgumentException(
					new StringBuilder("Maximum connection limit (")
						.append(io_configuration.in_connection_maximum)
						.append(") when specified must be equal or greater than zero")
						.toString());
			}
			else if (io_configuration.in_reconnect_automatic_delay != null)
			{
				throw
				new IllegalArgumentException(
					"Delay to automatic reconnection can not specified on \"Listen\" mode (no host)");
			}
		}
		else
		{
			// In connect mode the cap is cleared, so the accept-loop limit never applies.
			io_configuration.in_connection_maximum = null;
		}
	}
	
	
	
	
	protected final void
	Connect()
	throws
		VeSCommAlreadyConnectedException,
		VeSCommException
	{
		// A second call while the worker thread exists does nothing; only Disconnect() clears the
		// reference.
		if (io_th_connect == null)
		{
			if (io_configuration.is_host == null)
			{
				try
				{
					// TLS is the default: a plain ServerSocket is built only when the flag is
					// non-null and false, so a null flag yields a listener from the default SSL
					// factory.
					io_ss_conector =
						(io_configuration.ib_secure_socket_layer != null
						&& (! io_configuration.ib_secure_socket_layer)
						?
							(new ServerSocket(io_configuration.in_port.intValue()))
						:
							((SSLServerSocket) ((SSLServerSocketFactory)
							SSLServerSocketFactory.getDefault())
							.createServerSocket(io_configuration.in_port.intValue()))
						);
					
					// Set on the listener before accepting, so accepted sockets inherit the size;
					// ConnectInternal sets it again per socket.
					if (io_configuration.in_receive_buffer_length != null)
					{
						io_ss_conector.setReceiveBufferSize(io_configuration.in_receive_buffer_length);
					}
				}
				catch (IOException ex)
				{
					// Bind or factory failures reach the caller at once, before any thread is
					// created.
					throw new lib.comm.VeSComm.VeSCommException(ex.getMessage());
				}
				
				
				io_th_connect =
					new Thread(
						new Runnable() 
						{
							public void run()
							{
								// Interrupting alone does not unblock accept(); Disconnect() also
								// closes the server socket, so accept() throws and the loop then
								// sees the interrupt flag.
								while (! Thread.currentThread().isInterrupted())
								{
									try
									{
										Socket lo_sk_connection =
											io_ss_conector.accept();
										
										// A peer is refused when a cap is set, is non-zero and
										// io_connection has reached it; with a cap of 2 and 2 live
										// connections the third socket is closed at once, while a
										// cap of 0 accepts without limit.
										if (io_configuration.in_connection_maximum != null 
										&& (io_configuration.in_connection_maximum == null
										|| io_configuration.in_connection_maximum.intValue() != 0
										&& io_configuration.in_connection_maximum.intValue() <= io_connection.size()))
										{
											lo_sk_connection.close();
											System.out.println(
												new StringBuilder("VeSCommSocket(")
												.append(io_configuration)
												.append("): Maximum connection limit (")
												.append( io_configuration.in_connection_maximum == null?
														"UNIQUE"
													:
														new StringBuilder()
														.append(io_configuration.in_connection_maximum)
														.toString())
												.append(") reached")
												.toString());
										}
										else
										{
											try 
											{
												// Any setup failure closes the accepted socket and
												// becomes an IOException, so the handler below logs
												// it and the loop keeps accepting.
												ConnectInternal(lo_sk_connection);
											}
											catch (VeSCommConnectStcriptExecutionException ex) 
											{
												lo_sk_connection.close();
												throw new IOException(ex.getMessage());
											}
											catch (VeSCommNotConnectedException ex)
											{
												lo_sk_connection.close();
												throw new IOException(ex.getMessage());
											}
											catch (IOException ex)
											{
												lo_sk_connection.close();
												throw ex;
											}
										}
										
									}
									catch (IOException ex)
									{
										// After Disconnect() the closed listener makes accept()
										// fail; the interrupt check keeps that expected failure
										// out of the log.
										if (! Thread.currentThread().isInterrupted())
										{
											System.out.println(
												new StringBuilder("VeSCommSocket(")
												.append(io_configuration)
												.append(") - Connection failed or breaked: ")
												.append(ex.getMessage())
												.toString());
										}
									}
									catch (Exception ex)
									{
										ex.printStackTrace();
									}
									// Wakes any thread waiting on this worker's monitor after
									// every accept attempt, whether it succeeded or not.
									synchronized (Thread.currentThread())
									{
										Thread.currentThread().notify();
									}
								}
							}
						}, "VeSCommSocket.Listen");
			}
			else
			{
				io_th_connect =
					new Thread(
						new Runnable()
						{
							public void run()
							{
								// Same default as the listener: TLS unless the flag is explicitly
								// false.
								boolean lb_ssl = 
									io_configuration.ib_secure_socket_layer == null
									|| io_configuration.ib_secure_socket_layer;
								
								Exception lo_ex = null;										
								
								while (! Thread.currentThread().isInterrupted())
								{
									try
									{
										Socket lo_sk = null;
										try
										{
											// Reset each round, so a success after a failed
											// attempt is not taken for a failure.
											lo_ex = null;
											lo_sk =
												(lb_ssl?
													(((SSLSocketFactory)SSLSocketFactory.getDefault())
														.createSocket( io_configuration.is_host, io_configuration.in_port.intValue()))
												:
													new Socket( io_configuration.is_host, io_configuration.in_port.intValue()));
											// Client-mode TLS sockets handshake inside the
											// connection constructor, so handshake errors are also
											// caught here.
											ConnectInternal(lo_sk);
										}
										catch (Exception ex)
										{
											lo_ex = ex;
											// A socket that opened but failed setup is closed
											// before any retry; close errors are ignored because
											// the attempt already failed.
											if (lo_sk != null)
											{
												try
												{
													lo_sk.close();
												}
												catch (IOException ex_)
												{
												}
											}
										}
										
										if (lo_ex != null)
										{
											System.out.println(
												new StringBuilder("VeSCommSocket(")
												.append(io_configuration)
												.append(") - Connection failed: ")
												.append(lo_ex.getMessage())
												.toString());
										}
										
										synchronized (Thread.currentThread())
										{
											// Wakes waiters on this thread's monitor after each
											// attempt, whether it connected or not.
											Thread.currentThread().notifyAll();
											
											// Without a reconnect delay only one attempt is made:
											// setting the interrupt flag ends the loop.
											if (Thread.currentThread().isInterrupted()
											|| io_configuration.in_reconnect_automatic_delay == null)
											{
												Thread.currentThread().interrupt();
											}
											else
											{
												try
												{
													// quando o modo é "Connect"
													if (lo_ex == null)
													{
														// After a success the thread waits on its own
														// monitor until notified, then loops to reconnect;
														// Disconnect's interrupt instead ends the wait with
														// InterruptedException.
														Thread.currentThread().wait();
													}
													
													System.out.println(
														new StringBuilder("VeSCommSocket(")
														.append(io_configuration)
														.append(") - Reconnection ")
														.append( 
															io_configuration.in_reconnect_automatic_delay.longValue() == 0?
																"on demand in progress ..."
															:
																new StringBuilder("will be tried on ")
																.append(io_configuration.in_reconnect_automatic_delay)
																.append(" milliseconds ...")
																.toString()
															)
														.toString());
													
													// After a failure the retry waits for the delay; a
													// delay of 0 means wait(0), which blocks until
													// notified, giving the on-demand reconnection that
													// the log line announces.
													if (lo_ex != null)
													{
														Thread.currentThread()
														.wait(io_configuration.in_reconnect_automatic_delay.longValue());
													}
												}
												catch (InterruptedException ex)
												{
													// Restores the flag so the while condition ends the
													// loop.
													Thread.currentThread().interrupt();
												}
											}
										}
									}
									catch (Exception ex)
									{
										ex.printStackTrace();
										
										try
										{
											System.err.println(
												new StringBuilder("VeSCommSocket(")
												.append(io_configuration)
												.append(") - Waiting 3 seconds to continue ...")
												.toString());
											
											// Unexpected errors pause 3000 ms, so a repeating
											// failure does not spin, then the loop retries.
											Thread.sleep(3000);
										}
										catch (InterruptedException ex_)
										{
											Thread.currentThread().interrupt();
										}
									}
								}
							}
						}, "VeSCommSocket.Connect");
			}
			
			// Only started here; Disconnect() interrupts and joins it.
			io_th_connect.start();
		}
	}

	
	
	
	
	protected void
	ConnectInternal(Socket ao_socket)
	throws
		VeSCommConnectStcriptExecutionException,
		VeSCommNotConnectedException,
		IOException
	{
		// Null buffer lengths also set the direction below: a null receive length shuts input down
		// and a null send length shuts output down, so with neither set the connection can neither
		// read nor write.
		if (io_configuration.in_receive_buffer_length != null)
		{
			ao_socket.setReceiveBufferSize(io_configuration.in_receive_buffer_length);
		}
		if (io_configuration.in_send_buffer_length != null)
		{
			ao_socket.setSendBufferSize(io_configuration.in_send_buffer_length);
		}
		ao_socket.setKeepAlive(io_configuration.ib_keep_alive == null? true : io_configuration.ib_keep_alive.booleanValue());
		ao_socket.setTrafficClass(8); // maximum throughput
		// Disables Nagle's algorithm, so small writes are sent at once instead of being batched.
		ao_socket.setTcpNoDelay(true);
		ao_socket.setReuseAddress(true);
		
		if (io_configuration.in_receive_buffer_length == null)
		{
			ao_socket.shutdownInput();
		}
		
		if (io_configuration.in_send_buffer_length == null)
		{
			ao_socket.shutdownOutput();
		}
		
		// Building the connection may throw IOException, such as from the TLS handshake in connect
		// mode; both calling loops close the socket on any throw.
		Connect(new VeSCommSocketConnection(ao_socket));
	}
	
	
	
	
	
	protected final void
	Disconnect()
	throws VeSCommNotConnectedException
	{
		// Calling it with no running thread is reported as not connected.
		if (io_th_connect != null)
		{
			io_th_connect.interrupt();
			
			// Closing the listener is what unblocks a pending accept(); in connect mode this field
			// stays null.
			if (io_ss_conector != null)
			{
				try
				{
					io_ss_conector.close();
				}
				catch (IOException ex)
				{
				}
				finally
				{
					io_ss_conector = null;
				}
			}
			
			try 
			{
				// Waits for the worker to finish its current round; in connect mode that can
				// include a blocking connect or handshake, which the interrupt does not cut short.
				io_th_connect.join();
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
			finally 
			{
				// Cleared even if the join is interrupted, so Connect() can start a new thread
				// later.
				io_th_connect = null;
			}
		}
		else
		{
			throw new VeSCommNotConnectedException();
		}
	}
	
	
	
	
	
	protected final void
	Disconnect(VeSCommConnection ao_connection)
	{
		// The cast is unconditional, so only connections built by this class may be passed in.
		if (((VeSCommSocketConnection) ao_connection).no_sk != null)
		{
			try
			{
				((VeSCommSocketConnection) ao_connection).no_sk.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	
	
	
	
	
	/**
	 * Ties one Socket to the stream pair that VeSCommConnection expects and sets the TLS role from
	 * the mode.
	 */
	protected class VeSCommSocketConnection
	extends VeSCommConnection
	{
	
		
		/** @category Attributes Socket */
		private final Socket no_sk;
		
		
		
		public
		VeSCommSocketConnection(Socket ao_socket)
		throws IOException
		{
			// TLS sockets get the pushback wrapper, so available() also counts data not yet pulled
			// through the TLS layer; plain sockets use their stream directly.
			super(
				((ao_socket instanceof SSLSocket ?
					new SSLSocketInputStream(ao_socket)
				:ao_socket.getInputStream())),
				ao_socket.getOutputStream());
			
			no_sk = ao_socket;
			
			// Requiring client authentication overrides the want setting, so in listen mode a TLS
			// peer with no certificate fails the handshake.
			if (ao_socket instanceof SSLSocket)
			{
				((SSLSocket) ao_socket).setWantClientAuth(true);
				((SSLSocket) ao_socket).setNeedClientAuth(true);
				((SSLSocket) ao_socket).setEnableSessionCreation(true);
				
				// The listening side takes the server role and leaves the handshake to the first
				// read or write; the dialing side takes the client role and handshakes at once, so
				// its failures surface here.
				if (io_configuration.is_host == null)
				{
					((SSLSocket) ao_socket).setUseClientMode(false);
				}
				else
				{
					((SSLSocket) ao_socket).setUseClientMode(true);
					((SSLSocket) ao_socket).startHandshake();
				}
			}
		}
		
		
		
		/**
		 * Builds multi-line diagnostic text that adds the socket ports and, for TLS, role,
		 * authentication settings and cipher and protocol lists to the base description.
		 */
		public String
		toString()
		{
			return
			new StringBuilder()
				.append(super.toString())
				.append("Socket:\r\n ").append(no_sk).append("\r\n")
				.append("Port:\r\n ").append(no_sk.getPort()).append("\r\n")
				.append("Local Port:\r\n ").append(no_sk.getLocalPort()).append("\r\n")
				.append(
					(no_sk instanceof SSLSocket?
						(new StringBuilder()
						 .append("Enable Session Creation:\r\n ").append(((SSLSocket) no_sk).getEnableSessionCreation()).append("\r\n")
						 .append("Use Client Mode:\r\n ").append(((SSLSocket) no_sk).getUseClientMode()).append("\r\n")
						 .append("Need Client Authentication:\r\n ").append(((SSLSocket) no_sk).getNeedClientAuth()).append("\r\n")
						 .append("Want Client Authentication:\r\n ").append(((SSLSocket) no_sk).getWantClientAuth()).append("\r\n")
						 .append("Supported Cipher Suites:\r\n ").append(VeSUtil.ArrayToString(((SSLSocket) no_sk).getSupportedCipherSuites(), " | ")).append("\r\n")
						 .append("Enabled Cipher Suites:\r\n ").append(VeSUtil.ArrayToString(((SSLSocket) no_sk).getEnabledCipherSuites(), " | ")).append("\r\n")
						 .append("Supported Protocols:\r\n ").append(VeSUtil.ArrayToString(((SSLSocket) no_sk).getSupportedProtocols(), " | ")).append("\r\n")
						 .append("Enabled Protocols:\r\n ").append(VeSUtil.ArrayToString(((SSLSocket) no_sk).getEnabledProtocols(), " | ")).append("\r\n")
						 .toString())
					:"")
				 ).toString();
		}
	}
	
	
	
	
	
	
	/**
	 * Makes available() useful on TLS sockets by probing for one byte and pushing it back.
	 */
	private final class SSLSocketInputStream
	extends PushbackInputStream
	{
		

		
		/** @category Atributos SSL */
		private final Socket io_sk;
		
		
		
		
		private SSLSocketInputStream(Socket ao_sk)
		throws IOException
		{
			// The pushback buffer is sized to the socket receive buffer, though at most one byte
			// is pushed back here.
			super(ao_sk.getInputStream(), ao_sk.getReceiveBufferSize());
			
			io_sk = ao_sk;
		}
		

		
		
		
		public final int
		available()
		throws IOException
		{
			int ln_byte = 0;
			// Probes only when nothing is buffered here or in the underlying stream.
			if (super.available() == 0)
			{
				// A 1 ms timeout turns the blocking read into a short poll; the timeout goes back
				// to 0 (no limit) afterwards, so ordinary reads block again.
				io_sk.setSoTimeout(1);
				
				try
				{
					ln_byte = read();
					if (ln_byte != -1)
					{
						// Pushed back so the next read returns the probed byte; if one byte
						// arrives, super.available() then reports at least 1.
						unread(ln_byte);
					}
				}
				catch (SocketTimeoutException ex)
				{
				}
				
				io_sk.setSoTimeout(0);
			}
			
			// Returns -1 at end of stream, so callers can tell a closed peer from an idle one.
			return ln_byte == -1 ? -1 : super.available();
		}
		
		
	}
	
	
	
	
	
	
	
	
	public boolean
	equals(Object ao_other)
	{
		// Two instances are equal when they are the same object or have equal configuration and
		// equal connect script; live connections are not compared.
		if (ao_other instanceof VeSCommSocket
		&& (this == ao_other
		|| io_configuration.equals(((VeSCommSocket) ao_other).io_configuration)
		&& io_connect_script.equals(((VeSCommSocket) ao_other).io_connect_script)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	
	
	
	public int
	hashCode()
	{
		// Uses the same two fields as equals, so equal instances hash alike.
		return io_configuration.hashCode() + io_connect_script.hashCode();
	}
	
	
	
	

	

}
