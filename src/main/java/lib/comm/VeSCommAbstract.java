/*
 * Base for the communication server and client endpoints. The constructor picks a transport by
 * trying the same XML as a serial, then a socket, then an X.25 configuration, keeping the first
 * that builds, and can attach a tracer. Initialize starts a 16-thread pool running the receive
 * task from ReceiveThreadCreate and flags the object as initialized; Finalize shuts the pool down
 * and clears the flag, and both wake threads waiting on this object's monitor. Results of executed
 * services are queued in io_al_service_executed and taken out first-in first-out by
 * ServiceExecuted. Nested classes carry exceptions, per-connection counters, and serializable
 * command and result objects.
 */
package lib.comm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import lib.VeSMain;
import lib.comm.structure.VBICommX25Configuration;
import lib.comm.structure.VeSCommSerialConfiguration;
import lib.comm.structure.VeSCommServiceExecuted;
import lib.comm.structure.VeSCommServiceExecuting;
import lib.comm.structure.VeSCommSocketConfiguration;
import lib.trace.VeSTrace;

public abstract class VeSCommAbstract extends Observable
{
  /**
   * Identifies this endpoint as the host name, then the hardware address in parentheses (the given
   * default string when none is available), then the application name after a slash.
   */
  protected final String is_address = new StringBuilder(String.valueOf(VeSMain.HOST_NAME)).append("(").append(VeSMain.HostHardwareAddressGet("00:00:00:00:00:00")).append(")/").append(VeSMain.ApplicationNameGet()).toString();
  /**
   * Thrown by ServiceExecuted while not initialized; Finalize replaces it with a new not-connected
   * exception.
   */
  protected VeSComm.VeSCommException io_ex_initialized = new VeSComm.VeSCommNotConnectedException();
  
  protected final static long TIMER_KEEP_ALIVE = 0;

  /**
   * Only these eight codes pass the check in VeSCommCommandExecuting; any other value raises
   * VeSCommCommandInvalidException.
   */
  protected final static int COMMAND_KEEP_ALIVE = 21845;
  protected final static int COMMAND_CLIENT_REGISTER = 23130;
  protected final static int COMMAND_CLIENT_UNREGISTER = 42405;
  protected final static int COMMAND_SERVER_REGISTER = 43605;
  protected final static int COMMAND_SERVER_UNREGISTER = 21930;
  protected final static int COMMAND_SERVICE_REGISTER = 43981;
  protected final static int COMMAND_SERVICE_UNREGISTER = 47836;
  protected final static int COMMAND_SERVICE_EXECUTE = 47821;
  
  public final static class VeSCommCommandInvalidException extends VeSComm.VeSCommException
  {
    public VeSCommCommandInvalidException(final String as_message)
    {
      super(as_message);
    }
    
    public VeSCommCommandInvalidException(final int an_command)
    {
      // Shows the code in lowercase hexadecimal; for example, 47821 appears as "bacd".
      super("Command to executed (" + Integer.toHexString(an_command) + ") invalid");
    }
  }
  public final static class VeSCommClientInvalidException extends VeSComm.VeSCommException
  {
    public VeSCommClientInvalidException(final String as_message)
    {
      super(as_message);
    }
  }
  public final static class VeSCommServerInvalidException extends VeSComm.VeSCommException
  {
    public VeSCommServerInvalidException(final String as_message)
    {
      super(as_message);
    }
  }
  public final static class VeSCommServiceInvalidException extends VeSComm.VeSCommException
  {
    public VeSCommServiceInvalidException(final String as_message)
    {
      super(as_message);
    }
  }
  public final static class VeSCommServerAlreadyStartedException extends VeSComm.VeSCommException
  {
    public VeSCommServerAlreadyStartedException()
    {
      super();
    }
  }
  public final static class VeSCommServerNotStartedException extends VeSComm.VeSCommException
  {
    public VeSCommServerNotStartedException()
    {
      super();
    }
    
    public VeSCommServerNotStartedException(final String as_message)
    {
      super(as_message);
    }
  }
  public final static class VeSCommWarningException extends VeSComm.VeSCommException
  {
    public VeSCommWarningException(final String as_message)
    {
      super(as_message);
    }
  }
  
  /**
   * There is only one slot, so VeSCommConnection accepts connection index 0 alone.
   */
  protected final VeSComm io_cm_connection[] = new VeSComm[1];
  /**
   * The constructor sizes these lists: a server gets both with capacity 1000, while a client gets
   * only the executed list with capacity 10 and a null executing list.
   */
  protected final ArrayList<VeSCommServiceExecuting> io_al_service_executing;
  protected final ArrayList<VeSCommServiceExecuted> io_al_service_executed;
  protected VeSTrace io_trace;

  /**
   * Initialize sets this flag and Finalize clears it; Connected reports exactly this flag.
   */
  private boolean ib_initialized;
  
  /**
   * Each Initialize call creates a new pool; the receive task from ReceiveThreadCreate is its
   * first job.
   */
  protected ExecutorService io_th_receive;
  protected int in_th_receive;
  
  @SuppressWarnings("unused")
  private VeSCommAbstract()
  {
    io_al_service_executing = null;
    io_al_service_executed = null;
    io_th_receive = null;
    in_th_receive = 0;
  }
  
  /**
   * Throws IllegalArgumentException when the host name or hardware address is empty, when the
   * application name is empty, or when no transport accepts the XML; a failure to create the
   * tracer is only printed.
   */
  public VeSCommAbstract(final String as_xml, final String as_trace_xml)
  {
    // One slot per transport attempt, in the order serial, socket, X.25, so that all three causes
    // can be printed if none succeeds.
    final Exception lo_ex[] = new Exception[3];
    
    if (this.getClass().getName() != "lib.comm.VeSCommServer" && this.getClass().getName() != "lib.comm.VeSCommClient")
    {
      throw new IllegalArgumentException("Object must be a subclass of \"VeSCommServer\" or \"VeSCommClient\"");
    }
    
    if (this.getClass().getName() == "lib.comm.VeSCommServer")
    {
      this.io_al_service_executing = new ArrayList<VeSCommServiceExecuting>(1000);
      this.io_al_service_executed = new ArrayList<VeSCommServiceExecuted>(1000);
    }
    else
    {
      this.io_al_service_executing = null;
      this.io_al_service_executed = new ArrayList<VeSCommServiceExecuted>(10);
    }
    
    if (!(VeSMain.HOST_NAME == null || VeSMain.HOST_NAME.length() <= 0 || VeSMain.HOST_HARDWARE_ADDRESS == null || VeSMain.HOST_HARDWARE_ADDRESS.length <= 0))
    {
      if (!(VeSMain.ApplicationNameGet() == null || VeSMain.ApplicationNameGet().length() <= 0))
      {
        VeSComm lo_cm = null;

        // lo_cm starts null, so the serial attempt always runs; each later attempt runs only if
        // all earlier ones threw.
        if (lo_cm == null)
        {
          try { lo_cm = new VeSCommSerial(new VeSCommSerialConfiguration(as_xml)); } catch (final Exception ex) { lo_ex[0] = ex; }
        }
        if (lo_cm == null)
        {
          try { lo_cm = new VeSCommSocket(new VeSCommSocketConfiguration(as_xml)); } catch (final Exception ex) { lo_ex[1] = ex; }
        }
        if (lo_cm == null)
        {
          try { lo_cm = new VBICommX25(new VBICommX25Configuration(as_xml)); } catch (final Exception ex) { lo_ex[2] = ex; }
        }
        if (lo_cm == null)
        {
          // Prints every recorded cause before failing, since none of the three transports could
          // be built.
          for (int ln_1 = 0; ln_1 < lo_ex.length; ln_1++)
          {
            if (lo_ex[ln_1] != null)
            {
              lo_ex[ln_1].printStackTrace();
            }
          }
          
          throw new IllegalArgumentException("Communication configuration don't meet with any stack trace showed"); 
        } 
        else
        {
          this.io_cm_connection[0] = lo_cm;
        }
        
        // The chosen transport's configuration decides whether tracing is on. If VeSTrace cannot
        // be built, the error is printed, io_trace stays null and Trace does nothing.
        if (this.io_cm_connection[0].io_configuration.ib_trace)
        {
          try 
          {
            this.io_trace = new VeSTrace(as_trace_xml, new StringBuilder("(").append(VeSMain.HOST_NAME).append(")").toString());
            this.io_trace.Enabled(true);
          }
          catch (final Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }
      else
      {
        throw new IllegalArgumentException("Can't be instatiated on application without name");
      }
    }
    else
    {
      throw new IllegalArgumentException("Can't be instantiated on host without name or address");
    }
  }
  
  protected abstract Thread ReceiveThreadCreate();
  
  /**
   * Must run once before use, and again only after Finalize; the assert checks this only when
   * assertions are enabled. Resets the receive counter, starts the pool with the receive task,
   * sets the flag, marks the Observable as changed and wakes threads waiting on this object.
   */
  protected final void Initialize()
  {
    assert !this.ib_initialized : "Already initializated";
    
    this.in_th_receive = 0;
    this.io_th_receive = Executors.newFixedThreadPool(16);
    
    this.io_th_receive.execute(ReceiveThreadCreate());
    
    this.ib_initialized = true;

    this.setChanged();
    
    synchronized (this)
    {
      this.notifyAll();
    }
  }
  
  /**
   * shutdown lets the running receive task continue, and awaitTermination with a zero timeout
   * returns at once, so this method does not wait for the task to end. It then replaces the
   * not-connected exception, clears the flag, finalizes the tracer if there is one, marks the
   * Observable as changed and wakes waiters on this object.
   */
  protected final void Finalize()
  {
    assert this.ib_initialized : "Not initialized";

    this.io_th_receive.shutdown();
    
    try { this.io_th_receive.awaitTermination(0, TimeUnit.MILLISECONDS); } catch (final InterruptedException ex) { }
    
    this.io_ex_initialized = new VeSComm.VeSCommNotConnectedException();
    
    this.ib_initialized = false;
    
    if (this.io_trace != null)
    {
      this.io_trace.finalize();
    }
    
    this.setChanged();
    
    synchronized (this)
    {
      this.notifyAll();
    }
  }
  
  protected final boolean Initialized()
  {
    return this.ib_initialized;
  }
  
  public final boolean Connected()
  {
    return Initialized();
  }

  /**
   * Removes and returns the oldest queued result under the list's lock and traces it; returns null
   * if the queue is empty, and throws io_ex_initialized when not initialized.
   */
  public final VeSCommServiceExecuted ServiceExecuted() throws VeSComm.VeSCommNotConnectedException, VeSCommServiceInvalidException, VeSComm.VeSCommException
  {
    VeSCommServiceExecuted lo_executed = null;
    
    if (this.Connected())
    {
      synchronized (this.io_al_service_executed)
      {
        if (!this.io_al_service_executed.isEmpty())
        {
          lo_executed = this.io_al_service_executed.remove(0); 
          
          this.Trace("ServiceExecuted", lo_executed.toString());  
        }
      }

      return lo_executed;
    }
    else
    {
      throw this.io_ex_initialized;
    }
  }
  
  /**
   * Waits on the list's monitor only when the list is empty, until notified, interrupted, or the
   * timeout in milliseconds elapses; a timeout of 0 waits with no limit, as Object.wait defines.
   * An interrupt restores the thread's flag. It then delegates to ServiceExecuted, so the result
   * is null if nothing arrived. Negative timeouts raise IllegalArgumentException.
   */
  public final VeSCommServiceExecuted ServiceExecuted(final long an_timeout) throws VeSComm.VeSCommNotConnectedException, VeSCommServiceInvalidException, VeSComm.VeSCommException
  {
    VeSCommServiceExecuted lo_result;
    
    if (this.Connected())
    {
      if (an_timeout >= 0)
      {
        synchronized (this.io_al_service_executed)
        {
          if (this.io_al_service_executed.isEmpty())
          {
            try    { this.io_al_service_executed.wait(an_timeout); }
            catch  (final InterruptedException ex) { Thread.currentThread().interrupt(); }
          }
        }
  
        lo_result = this.ServiceExecuted();  
      }
      else
      {
        throw new IllegalArgumentException("Timeout (" + an_timeout + ") invalid");
      }
    }
    else
    {
      throw this.io_ex_initialized;
    }
  
    return lo_result;
  }
  
  protected void Trace(final String as_process, final String as_information)
  {
    if (this.io_trace != null)
    {
      this.io_trace.Trace(as_process, as_information);
    }
  }
  
  /**
   * Per-connection state: the transport slot it uses, an identifier, and counts of objects and
   * bytes received and sent.
   */
  protected class VeSCommConnection
  {
    protected final int in_connection;
    protected final int in_identifier;
    protected int in_object_receive = 0;
    protected long in_byte_receive = 0;
    protected int in_object_send = 0;
    protected long in_byte_send = 0;
    
    @SuppressWarnings("unused")
    private VeSCommConnection()
    {
      this(0, 0);
    }
    
    private VeSCommConnection(final int an_connection, final int an_identifier)
    {
      // The index must be within io_cm_connection, which with its single slot means 0.
      if (an_connection < 0 || an_connection >= VeSCommAbstract.this.io_cm_connection.length)
      {
        throw new IllegalArgumentException("Connection (" + an_connection + ") must be between 0 and " + VeSCommAbstract.this.io_cm_connection.length);
      }

      this.in_connection = an_connection;
      this.in_identifier = an_identifier;
    }
  }
  
  /**
   * Serializable command message: a code from the COMMAND_ constants plus an optional argument,
   * which may be null.
   */
  protected static class VeSCommCommandExecuting implements Serializable
  {
    private static final long serialVersionUID = -5068616316814135457L;
    
    protected final int in_command;
    protected final Object io_argument;
    
    @SuppressWarnings("unused")
    private VeSCommCommandExecuting() throws VeSCommCommandInvalidException
    {
      // 0 is not one of the command codes, so this constructor always throws
      // VeSCommCommandInvalidException.
      this(0);
    }
    
    public VeSCommCommandExecuting(final int an_command) throws VeSCommCommandInvalidException
    {
      this(an_command, null);
    }
    
    public VeSCommCommandExecuting(final int an_command, final Object ao_argument) throws VeSCommCommandInvalidException
    {
      switch (an_command)
      {
      case VeSCommAbstract.COMMAND_KEEP_ALIVE:
      case VeSCommAbstract.COMMAND_CLIENT_REGISTER:
      case VeSCommAbstract.COMMAND_CLIENT_UNREGISTER:
      case VeSCommAbstract.COMMAND_SERVER_REGISTER:
      case VeSCommAbstract.COMMAND_SERVER_UNREGISTER:
      case VeSCommAbstract.COMMAND_SERVICE_REGISTER:
      case VeSCommAbstract.COMMAND_SERVICE_UNREGISTER:
      case VeSCommAbstract.COMMAND_SERVICE_EXECUTE:
        break;
      default:
        throw new VeSCommCommandInvalidException(an_command);
      }
      
      this.in_command = an_command;
      this.io_argument = ao_argument;
    }
  }
  
  /**
   * Reply to a command: keeps the request's command code, puts the result object in io_argument,
   * and carries an exception; either of the last two may be null.
   */
  protected final static class VeSCommCommandExecuted extends VeSCommAbstract.VeSCommCommandExecuting
  {
    private static final long serialVersionUID = -5068616316814135457L;
    
    public final VeSComm.VeSCommException io_exception;
    
    @SuppressWarnings("unused")
    private VeSCommCommandExecuted() throws VeSCommCommandInvalidException
    {
      this(null);
    }
    
    public VeSCommCommandExecuted(final VeSCommAbstract.VeSCommCommandExecuting ao_executing) throws VeSCommCommandInvalidException
    {
      // The cast selects the Object overload instead of the one that takes an exception.
      this(ao_executing, (Object)null);
    }
    
    public VeSCommCommandExecuted(final VeSCommAbstract.VeSCommCommandExecuting ao_executing, final Object ao_object) throws VeSCommCommandInvalidException
    {
      this(ao_executing, ao_object, null);
    }
  
    public VeSCommCommandExecuted(final VeSCommAbstract.VeSCommCommandExecuting ao_executing, final VeSComm.VeSCommException ao_exception) throws VeSCommCommandInvalidException
    {
      this(ao_executing, null, ao_exception);
    }
    
    public VeSCommCommandExecuted(final VeSCommAbstract.VeSCommCommandExecuting ao_executing, final Object ao_object, final VeSComm.VeSCommException ao_exception) throws VeSCommCommandInvalidException
    {
      // The command code is copied from the request, so it passes the same code check again.
      super(ao_executing.in_command, ao_object);
      
      this.io_exception = ao_exception;
    }
    
  }

}
