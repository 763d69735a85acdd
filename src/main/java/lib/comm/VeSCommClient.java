/*
 * Implements the client side of a command protocol over the first connection in the inherited
 * io_cm_connection array. Connect() registers with the server through a two-step connect script
 * that sends a serialized register command and waits for its serialized echo. A background receive
 * thread then hands each incoming command to CommandExecuted() and sends keep-alives when nothing
 * arrives. The inherited io_ex_initialized field holds the exception that describes the current
 * connection state. ServiceExecuting() rethrows that exception when a send fails, and the receive
 * thread and CommandExecuted() replace it as the connection state changes.
 */
package lib.comm;

import java.io.IOException;

import lib.VeSUtil;
import lib.comm.structure.VeSCommConnectScript;
import lib.comm.structure.VeSCommServiceExecuted;
import lib.comm.structure.VeSCommServiceExecuting;
import lib.xml.VeSXmlException;

public final class VeSCommClient extends VeSCommAbstract { 

  /**
   * Built from the inherited address plus the runtime class name, e.g. "X(lib.comm.VeSCommClient)"
   * when is_address is "X". It is evaluated after the superclass constructor returns, and it
   * identifies this client in the register and unregister commands.
   */
  public final String is_client = super.is_address+"("+getClass().getName()+")"; 

  private final static String TRACE_CONFIGURATION = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"+ 
                                                    "<!--VBI XML File -->"+ 
                                                    "<XMLRoot>"+ 
                                                    "<VeSTraceConfiguration>"+ 
                                                    "<is_filename>VeSCommClient</is_filename>"+ 
                                                    "<ib_append>true</ib_append>"+ 
                                                    "<in_file_size_maximum>65536</in_file_size_maximum>"+ 
                                                    "</VeSTraceConfiguration>"+ 
                                                    "</XMLRoot>"; 

  public VeSCommClient(String as_xml) { 
    super(as_xml, 
          TRACE_CONFIGURATION); 

    // Until Connect() succeeds, this exception is what callers see as the reason the client is not
    // connected.
    super.io_ex_initialized = new VeSComm.VeSCommNotConnectedException("Connect() not executed"); 
  } 

  /**
   * Tries to unregister when the object is collected; any failure, including a client that was
   * never connected, is ignored.
   */
  protected final void finalize() { 
    try { 
    this.Disconnect(); 
    } catch (Exception ex) { 
      /* catch all, don't do anything */ 
    } 
  } 

  public final void Connect() throws VeSComm.VeSCommAlreadyConnectedException,
                                     VeSComm.VeSCommException { 
    // A second Connect() without an intervening Disconnect() is rejected rather than registering
    // twice.
    if (this.Initialized() == false) { 

      // connect command
      VeSCommAbstract.VeSCommCommandExecuting lo_executing = new VeSCommAbstract.VeSCommCommandExecuting(COMMAND_CLIENT_REGISTER,
                                                                                                          this.is_client); 
      // The reply the server is expected to send back: the same register command with the client
      // name as argument and no exception. Its serialized bytes become the success pattern of the
      // script's second step.
      VeSCommAbstract.VeSCommCommandExecuted lo_executed = new VeSCommAbstract.VeSCommCommandExecuted(lo_executing,
                                                                                                      lo_executing.io_argument,
                                                                                                      null); 
      try { 

        // Script0 sends the hex-encoded serialized register command. Script1 sends nothing, waits
        // using the timing list in io_continue_wait, and treats a match with the expected executed
        // command as success.
        super.io_cm_connection[0].Connect((new VeSCommConnectScript("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"+ 
                                                                    "<!--VBI XML File -->"+ 
                                                                    "<XMLRoot>"+ 
                                                                    "<VeSCommConnectScript>"+ 
                                                                    "<ib_connect_script_enabled>true</ib_connect_script_enabled>"+ 
                                                                    "<io_script>"+ 
                                                                    "<Script0>"+ 
                                                                    "<ih_continue_to_send>"+VeSUtil.ByteToHexa(VeSUtil.ObjectToByte(new VeSComm.VeSCommObject(lo_executing), false))+"</ih_continue_to_send>"+ 
                                                                    "<io_continue_wait></io_continue_wait>"+ 
                                                                    "<ih_continue_ok></ih_continue_ok>"+ 
                                                                    "<ih_continue_error></ih_continue_error>"+ 
                                                                    "<is_continue_progress>Connecting to VeSCommServer ...</is_continue_progress>"+ 
                                                                    "<is_continue_progress_ok></is_continue_progress_ok>"+ 
                                                                    "<is_continue_progress_error></is_continue_progress_error>"+ 
                                                                    "</Script0>"+ 
                                                                    "<Script1>"+ 
                                                                    "<ih_continue_to_send></ih_continue_to_send>"+ 
                                                                    "<io_continue_wait>0; 0; 0; 0; 0; 30; 0</io_continue_wait>"+ 
                                                                    "<ih_continue_ok>"+VeSUtil.ByteToHexa(VeSUtil.ObjectToByte(new VeSComm.VeSCommObject(lo_executed), false))+"</ih_continue_ok>"+ 
                                                                    "<ih_continue_error></ih_continue_error>"+ 
                                                                    "<is_continue_progress></is_continue_progress>"+ 
                                                                    "<is_continue_progress_ok>Connected to VeSCommServer with success</is_continue_progress_ok>"+ 
                                                                    "<is_continue_progress_error>Fail connecting to VeSCommServer</is_continue_progress_error>"+ 
                                                                    "</Script1>"+ 
                                                                    "</io_script>"+ 
                                                                    "</VeSCommConnectScript>"+ 
                                                                    "</XMLRoot>"))); 

      } catch (IOException ex) { 
        // Raised if either command object cannot be serialized into the bytes embedded in the
        // script.
        throw new VeSComm.VeSCommException("Fail calling \"VeSUtil.ObjectToByte()\": "+ 
                                   ex.getMessage()); 
      } catch (VeSXmlException ex) { 
        // Raised if the assembled script XML cannot be parsed into a VeSCommConnectScript.
        throw new VeSComm.VeSCommException("Fail parsing XML: "+ 
                                   ex.getMessage()); 
      } 

      super.Initialize(); 

      // The shared static IO_EX marks a state in which registration has been started but no
      // receive cycle has yet come back empty. The receive thread tests for it by reference
      // identity.
      super.io_ex_initialized = IO_EX; 
    } else { 
      throw new VeSComm.VeSCommAlreadyConnectedException(); 
    } 
  } 


  /**
   * A single instance shared by all clients, so the "==" test in the receive thread only matches
   * this object and not any other exception with the same message.
   */
  private final static VeSComm.VeSCommException IO_EX = new VeSComm.VeSCommNotConnectedException("Connection in progress ..."); 

  public final void Disconnect() throws VeSComm.VeSCommNotConnectedException {     
    // Unregistering is best-effort: a connection that is already gone is ignored, and the local
    // teardown below still runs.
    if (this.Initialized()) { 
      try { 
        // unregister command
        super.io_cm_connection[0].ObjectSend(new VeSCommAbstract.VeSCommCommandExecuting(COMMAND_CLIENT_UNREGISTER,
                                                                                         this.is_client)); 

        super.Trace("ClientUnregister",
                    null); 
      } catch (VeSCommAbstract.VeSCommCommandInvalidException ex) { 
        // The assertion documents that building a constant command or sending it should not fail.
        // With assertions disabled, only the stack trace is printed.
        assert(false) : "Command invalid impossible !?!?!"; 
        ex.printStackTrace(); 
      } catch (VeSComm.VeSCommObjectInvalidException ex) { 
        assert(false) : "Object invaid impossible !?!?!"; 
        ex.printStackTrace(); 
      } catch (VeSComm.VeSCommNotConnectedException ex) { 
        /* don't do anything */ 
      } 

      // Teardown order is inherited Finalize(), then closing every connection, then resetting the
      // state exception, so later calls report "not connected".
      super.Finalize(); 

      super.io_cm_connection[0].DisconnectAll(); 

      this.io_ex_initialized = new VeSComm.VeSCommNotConnectedException(); 

    } else { 
      throw new VeSComm.VeSCommNotConnectedException(); 
    } 
  } 


  /**
   * Called from the receive thread for every command object that arrives. An unknown command code
   * raises VeSCommCommandInvalidException, and the thread then drops that connection.
   */
  protected final void CommandExecuted(VeSCommAbstract.VeSCommCommandExecuted ao_command) throws VeSCommAbstract.VeSCommCommandInvalidException {         
    assert (ao_command != null) : "Argument can't be null"; 

    switch (ao_command.in_command) { 
      case COMMAND_KEEP_ALIVE: 
      break; 
      case COMMAND_CLIENT_UNREGISTER: 
        // A clean unregister or a server that has not started keeps the client alive and marks it
        // as reconnecting. Any other exception ends the client through Finalize().
        if (ao_command.io_exception == null || ao_command.io_exception instanceof VeSCommServerNotStartedException) { 
          this.io_ex_initialized = new VeSComm.VeSCommNotConnectedException((ao_command.io_exception == null ? "" : ao_command.io_exception.getMessage()+" - ")+
                                                                    "Reconnection in progress ..."); 
        } else { 
          super.Finalize(); 
        } 
        super.Trace("ClientUnregister",
                    this.io_ex_initialized.getMessage()); 
      break; 

      case COMMAND_SERVICE_EXECUTE: 
        // Hands the result to whichever thread waits on this list. notify() wakes only one waiter
        // per added result.
        synchronized (super.io_al_service_executed) { 
          super.io_al_service_executed.add((VeSCommServiceExecuted) ao_command.io_argument); 

          super.io_al_service_executed.notify(); 
        } 
      break; 

      default:
        throw new VeSCommAbstract.VeSCommCommandInvalidException(ao_command.in_command); 
    } 
  } 

  public final void ServiceExecuting(VeSCommServiceExecuting ao_service) throws VeSComm.VeSCommNotConnectedException, 
                                                                                VeSComm.VeSCommException { 
    try {
      super.Trace("ServiceExecuting",
                  ao_service.toString()); 
    
      // service command
      super.io_cm_connection[0].ObjectSend(new VeSCommAbstract.VeSCommCommandExecuting(COMMAND_SERVICE_EXECUTE,
                                                                                       ao_service));
    } catch (VeSComm.VeSCommNotConnectedException ex) { 
      // Callers get the stored state exception, such as "Connection in progress ..." or a
      // reconnect message, instead of the low-level send failure.
      throw this.io_ex_initialized; 
    } catch (VeSCommAbstract.VeSCommCommandInvalidException ex) { 
      assert(false) : "Impossible !?!?!"; 
      ex.printStackTrace(); 
    } 
  } 


  /**
   * The returned thread runs until interrupted. Each cycle it either processes one received
   * command, sends a keep-alive, or blocks on the connection's monitor until a connection exists.
   */
  protected final Thread ReceiveThreadCreate() { 
    return new Thread(new Runnable() { 
      public void run() { 
      Integer[] ln_identifier = null;
      VeSCommAbstract.VeSCommCommandExecuted lo_command = null; 

        try { 
          while (Thread.currentThread().isInterrupted() == false) { 
            VeSComm.VeSCommException lo_exception = null; 

            try { 
              // Only the first identifier returned by ConnectionGet() is read from.
              if (io_cm_connection[0].Connected() && (ln_identifier = io_cm_connection[0].ConnectionGet()).length > 0) { 
                lo_command = (VeSCommAbstract.VeSCommCommandExecuted) io_cm_connection[0].ObjectReceive(ln_identifier[0], 
                                                                                                        new Long(0L));
                
                // A null result means nothing was received in this cycle. The client then leaves
                // the "Connection in progress" state and pings the server.
                if (lo_command != null) { 
                  VeSCommClient.this.CommandExecuted(lo_command); 

                } else { 
                  if (io_ex_initialized == IO_EX) { 
                    io_ex_initialized = new VeSComm.VeSCommNotConnectedException("Reconnection in progress ..."); 
                  } 
              
                  // nothing received: send the keep-alive command to the server
                  if (Thread.currentThread().isInterrupted() == false && Connected()) { 
                    io_cm_connection[0].ObjectSend(new VeSCommAbstract.VeSCommCommandExecuting(COMMAND_KEEP_ALIVE)); 
                  } 
                } 
              } else { 
                // No connection exists, so the thread sleeps until some code notifies on the
                // connection object. An interrupt during the wait ends the loop through
                // InterruptedException.
                synchronized (io_cm_connection[0]) { 
                  io_cm_connection[0].wait(); 
                } 
              } 

            } catch (VeSComm.VeSCommNotConnectedException ex) { 
              lo_exception = ex; 
            } catch (VeSCommAbstract.VeSCommCommandInvalidException ex) { 
              lo_exception = ex; 

              // Drops a connection that delivered an unusable command, which gives the connect
              // script a chance to run again.
              io_cm_connection[0].Disconnect(ln_identifier[0]); 
            } catch (VeSComm.VeSCommObjectInvalidException ex) { 
              lo_exception = ex; 

              io_cm_connection[0].Disconnect(ln_identifier[0]); 
            } 

            // Each failure becomes a reconnecting state whose message carries the cause. Failures
            // are not recorded once the thread has been interrupted during shutdown.
            if (lo_exception != null && 
                Thread.currentThread().isInterrupted() == false) { 
              io_ex_initialized = new VeSComm.VeSCommNotConnectedException(lo_exception.getMessage()+" - "+
                                                                           "Reconnection in progress ..."); 

              Trace("ClientCommandExecuted",
                    lo_exception.getMessage()); 

              lo_exception.printStackTrace(); 
            } 
          } 
        } catch (InterruptedException ex) { 
          /* don't do anything */ 
        } 
      } 
    },"VeSCommClient.Receive"); 
  } 

}
