/*
 * Implements a serial-port transport with the gnu.io library. The constructor resolves the
 * configured port name to a serial port identifier and rejects anything else. Connect() opens the
 * port, applies baud rate, data bits, stop bits, parity and flow control, raises DTR, and passes
 * the port's streams to the superclass as a connection. Disconnect() closes the port and clears
 * it, so a later Connect() can reopen it. The static constants mirror the gnu.io SerialPort
 * settings for use in configurations.
 */
package lib.comm;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.util.ArrayList;
import java.util.Enumeration;

import lib.comm.structure.VeSCommSerialConfiguration;
import lib.xml.VeSXmlException;

public final class VeSCommSerial extends VeSComm {
  /**
   * Narrows the inherited configuration object to the serial type so the port fields can be read.
   * A configuration of another type fails here with ClassCastException.
   */
  protected final VeSCommSerialConfiguration io_configuration = (VeSCommSerialConfiguration) super.io_configuration;

  public final static int RECEIVE_BUFFER_LENGTH_DEFAULT = 64,
                          SEND_BUFFER_LENGTH_DEFAULT = 64;

  private CommPortIdentifier io_pi = null;

  private SerialPort io_sp = null;

  public VeSCommSerial(String as_xml) throws VeSXmlException {
    this(new VeSCommSerialConfiguration(as_xml));
  }

  public VeSCommSerial(VeSCommSerialConfiguration ao_configuration) {
    super(ao_configuration);

    try {
      // A null port name, an unknown name, or a port that is not of serial type all leave io_pi
      // null and end in IllegalArgumentException.
      if (this.io_configuration.is_port != null) {
        this.io_pi = CommPortIdentifier.getPortIdentifier(this.io_configuration.is_port);

        if (this.io_pi.getPortType() != CommPortIdentifier.PORT_SERIAL) {
          this.io_pi = null;
        }
      }
    } catch (NoSuchPortException ex) {
      this.io_pi = null;
    }

    if (this.io_pi == null) {
      throw new IllegalArgumentException("Serial port \""+this.io_configuration.is_port+"\" invalid");
    }
  }


  protected final void Connect() throws VeSCommAlreadyConnectedException,
                                        VeSCommException {
    // io_sp being non-null means the port is open. A second Connect() without Disconnect() throws
    // AlreadyConnected.
    if (this.io_sp == null) {
      try {
        // The owner name is the class's toString(). A timeout of 0 means the call does not wait if
        // another owner holds the port.
        this.io_sp = (SerialPort) this.io_pi.open(getClass().toString(), 0);
      } catch (PortInUseException ex) {
        throw new VeSCommException(ex.getMessage());
      }

      try {
        this.io_sp.setSerialPortParams(this.io_configuration.in_baudrate,
                                       this.io_configuration.in_databits,
                                       this.io_configuration.in_stopbits,
                                       this.io_configuration.in_parity);

        // When neither RTS/CTS bit is set, hardware flow control will not drive RTS, so it is
        // raised manually. E.g. with XONXOFF_IN only, the masked value is 0 and setRTS(true) runs.
        if ((this.io_configuration.in_flowcontrol & (FLOWCONTROL_RTSCTS_IN | FLOWCONTROL_RTSCTS_OUT)) == 0) {
          this.io_sp.setRTS(true);
        }

        this.io_sp.setFlowControlMode(this.io_configuration.in_flowcontrol);

        this.io_sp.setDTR(true);

        // This hands the port's streams to the superclass connection handling. From here, reads
        // and writes go through that VeSCommConnection.
        Connect(new VeSCommConnection(this.io_sp.getInputStream(), this.io_sp.getOutputStream()));
      } catch (Exception ex) {
        // Closes the half-configured port so io_sp returns to null and Connect() can be retried.
        Disconnect();

        throw new VeSCommException(ex.getMessage());
      }
    } else {
      throw new VeSCommAlreadyConnectedException();
    }
  }

  protected final void Disconnect() {
    if (this.io_sp != null) {
      this.io_sp.close();
      this.io_sp = null;
    }
  }

  /**
   * Only one port is managed, so the argument is ignored and the whole port is closed.
   */
  protected final void Disconnect(VeSCommConnection ao_connection) {
    Disconnect();
  }


  /**
   * Lists the names of every port the library reports, not only serial ones. The result is empty
   * when none are found.
   */
  public final static String[] PortsGet() {
    ArrayList<String> lo_ports = new ArrayList<String>();

    Enumeration<CommPortIdentifier> lo_comm_port = CommPortIdentifier.getPortIdentifiers();

    while (lo_comm_port.hasMoreElements()) {
      lo_ports.add(lo_comm_port.nextElement().getName());
    }

    return lo_ports.toArray(new String[lo_ports.size()]);
  }


  public final static int BAUDRATE_1200 = 1200;
  public final static int BAUDRATE_2400 = 2400;
  public final static int BAUDRATE_4800 = 4800;
  public final static int BAUDRATE_9600 = 9600;
  public final static int BAUDRATE_19200 = 19200;
  public final static int BAUDRATE_28800 = 28800;
  public final static int BAUDRATE_38400 = 38400;
  public final static int BAUDRATE_56400 = 57600;
  public final static int BAUDRATE_115200 = 115200;

  public final static int DATABITS_5 = SerialPort.DATABITS_5;
  public final static int DATABITS_6 = SerialPort.DATABITS_6;
  public final static int DATABITS_7 = SerialPort.DATABITS_7;
  public final static int DATABITS_8 = SerialPort.DATABITS_8;

  public final static int PARITY_NONE = SerialPort.PARITY_NONE;
  public final static int PARITY_EVEN = SerialPort.PARITY_EVEN;
  public final static int PARITY_ODD = SerialPort.PARITY_ODD;
  public final static int PARITY_MARK = SerialPort.PARITY_MARK;
  public final static int PARITY_SPACE = SerialPort.PARITY_SPACE;

  public final static int STOPBITS_1 = SerialPort.STOPBITS_1;
  public final static int STOPBITS_1_5 = SerialPort.STOPBITS_1_5;
  public final static int STOPBITS_2 = SerialPort.STOPBITS_2;

  public final static int FLOWCONTROL_NONE = SerialPort.FLOWCONTROL_NONE;
  public final static int FLOWCONTROL_RTSCTS_IN = SerialPort.FLOWCONTROL_RTSCTS_IN;
  public final static int FLOWCONTROL_RTSCTS_OUT = SerialPort.FLOWCONTROL_RTSCTS_OUT;
  public final static int FLOWCONTROL_XONXOFF_IN = SerialPort.FLOWCONTROL_XONXOFF_IN;
  public final static int FLOWCONTROL_XONXOFF_OUT = SerialPort.FLOWCONTROL_XONXOFF_OUT;

  public boolean equals(Object ao_other) {
    // Two instances are equal when they are the same object or when both their configurations and
    // their connect scripts are equal.
    if ((ao_other instanceof VeSCommSerial) == false ||
        (this != ao_other &&
         (this.io_configuration.equals(((VeSCommSerial)ao_other).io_configuration) == false ||
          this.io_connect_script.equals(((VeSCommSerial)ao_other).io_connect_script) == false)))
      return false;
    else
      return true;
  }

  /**
   * Derived from the configuration's string form.
   */
  public int hashCode() {
    return toString().hashCode();
  }

  public String toString() {
    return this.io_configuration.toString();
  }

  public String toStringAll() {
    return this.io_configuration.toStringAll();
  }

}
