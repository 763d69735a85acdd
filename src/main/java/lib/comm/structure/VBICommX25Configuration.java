/*
 * Holds X.25 settings on top of the socket configuration it extends: a mode, caller and called
 * X.121 addresses, and raw user data bytes. SS_XML_SEMENTE lays out a tabbed form whose element
 * names match these fields and the inherited socket and comm fields. Its in_mode combobox offers
 * the values 0 to 2, which line up with the MODE_ constants. equals, hashCode and both text forms
 * each chain to the superclass, so inherited settings are covered as well.
 */
package lib.comm.structure;

import java.util.Arrays;

import lib.VeSUtil;
import lib.type.VeSInteger;
import lib.xml.VeSXmlException;

public final class VBICommX25Configuration extends VeSCommSocketConfiguration {
	private static final long	serialVersionUID			= -57548249334967209L;

	/**
	 * Values for in_mode; they match the values list 0;1;2 of the Mode combobox in SS_XML_SEMENTE,
	 * in the order Default, Packet Transaction, X25 over TCP/IP.
	 */
	public static final int	MODE_DEFAULT				= 0;
	public static final int	MODE_PACKET					= 1;
	public static final int	MODE_XOT					= 2;

	public VeSInteger				in_mode;
	public VeSInteger				in_x121_caller;
	public VeSInteger				in_x121_called;
	/**
	 * Raw user data; equals compares it by content and both string forms show it as hex text.
	 */
	public byte[]					ih_userdata;

	/**
	 * Form layout in three tabs. The X.25 tab holds this class's four fields, and the Socket and
	 * Comm tabs reuse the inherited field names. Here the receive and send buffer length fields
	 * start at 32768.
	 */
	public static final String	SS_XML_SEMENTE				= "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"
																			+ "<!-- VBI XML File-->"
																			+ "<XMLRoot><VBICommX25Configuration>"
																			+ "<CommTabbedPane type=\"TABBEDPANE\" size=\"340;210\">"
																			+ "<X25CfgPane type=\"PANE\" label=\"X.25\">"
																			+ "<in_mode type=\"COMBOBOX\" size=\"140\" label=\"Mode\" "
																			+ "items=\"Default;Packet Transaction;X25 over TCP/IP\" values=\"0;1;2\"></in_mode>"
																			+ "<in_x121_caller type=\"TEXTFIELD\" label=\"X121 Caller\" options=\";15;1\" position=\"80\"></in_x121_caller>"
																			+ "<in_x121_called type=\"TEXTFIELD\" label=\"X121 Called\" options=\";15;1\"></in_x121_called>"
																			+ "<ih_userdata type=\"FORMATTEDTEXT\" label=\"User Data\" "
																			+ "options=\";HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH;true\"></ih_userdata>"
																			+ "</X25CfgPane>"
																			+ "<SocketCfgPane type=\"PANE\" label=\"Socket\">"
																			+ "<is_host type=\"TEXTFIELD\" label=\"Host\" position=\"75\"></is_host>"
																			+ "<in_port type=\"TEXTFIELD\" label=\"Port\"></in_port>"
																			+ "<ib_keep_alive type=\"CHECKBOX\" label=\"Keep Alive\">true</ib_keep_alive>"
																			+ "<ib_secure_socket_layer type=\"CHECKBOX\" label=\"Secure Socket Layer\">false</ib_secure_socket_layer>"
																			+ "</SocketCfgPane>"
																			+ "<CommCfgPane type=\"PANE\" label=\"Comm\">"
																			+ "<in_connection_maximum type=\"TEXTFIELD\" label=\"Maximum Connections\"></in_connection_maximum>"
																			+ "<in_reconnect_automatic_delay type=\"TEXTFIELD\" label=\"Automatic Reconnection Delay\"></in_reconnect_automatic_delay>"
																			+ "<in_receive_buffer_length type=\"TEXTFIELD\" label=\"Receive Buffer Length\">32768</in_receive_buffer_length>"
																			+ "<in_send_buffer_length type=\"TEXTFIELD\" label=\"Send Buffer Length\">32768</in_send_buffer_length>"
																			+ "<ib_trace type=\"CHECKBOX\" label=\"Trace On/Off\">false</ib_trace>"
																			+ "</CommCfgPane>"
																			+ "</CommTabbedPane>"
																			+ "</VBICommX25Configuration></XMLRoot>";

	/**
	 * Inicializa a estrutura de comunicação com VBI X.25.
	 * <p>
	 * 
	 * @throws VeSXmlException
	 *            Caso ocorra algum problema na inicialização da estrutura.
	 */
	public VBICommX25Configuration() throws VeSXmlException {
		super();
	}

	/**
	 * Inicializa a estrutura de comunicação com VBI X.25.
	 * <p>
	 * 
	 * @param as_xml
	 *            definição do layout a ser inicializado na estrutura.
	 * @throws VeSXmlException
	 *            Caso ocorra algum problema na inicialização da estrutura.
	 */
	public VBICommX25Configuration(String as_xml) throws VeSXmlException {
		super(as_xml);
	}

	/**
	 * Equal when it is the same object, or when super.equals agrees and each of the four X25
	 * fields is either null on both sides or non-null and equal on both sides. ih_userdata is
	 * compared byte by byte, so two distinct arrays holding the same bytes count as equal.
	 */
	public boolean equals(Object ao_other) {
		if ((ao_other instanceof VeSCommSocketConfiguration) == false) return false;

		if ((this == ao_other) || ((super.equals(ao_other) != false)
				&& ((in_mode == null && ((VBICommX25Configuration) ao_other).in_mode == null) || ((in_mode != null)
						&& ((VBICommX25Configuration) ao_other).in_mode != null
						&& in_mode.equals(((VBICommX25Configuration) ao_other).in_mode)))
				&& ((in_x121_caller == null && ((VBICommX25Configuration) ao_other).in_x121_caller == null)
						|| ((in_x121_caller != null) && ((VBICommX25Configuration) ao_other).in_x121_caller != null
						&& in_x121_caller.equals(((VBICommX25Configuration) ao_other).in_x121_caller)))
				&& ((in_x121_called == null && ((VBICommX25Configuration) ao_other).in_x121_called == null)
						|| ((in_x121_called != null) && ((VBICommX25Configuration) ao_other).in_x121_called != null
						&& in_x121_called.equals(((VBICommX25Configuration) ao_other).in_x121_called)))
				&& ((ih_userdata == null && ((VBICommX25Configuration) ao_other).ih_userdata == null)
						|| ((ih_userdata != null) && ((VBICommX25Configuration) ao_other).ih_userdata != null
						&& Arrays.equals(ih_userdata, ((VBICommX25Configuration) ao_other).ih_userdata)))))

			return true;

		else return false;
	}

	/**
	 * Hash of the short text form, which carries the four X25 fields followed by the superclass
	 * text.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return "X25=" + in_mode + "/" + in_x121_caller + "/" + in_x121_called + "/" + VeSUtil.ByteToHexa(ih_userdata) + " TCP/IP="
				+ super.toString();
	}

	/**
	 * Multi-line labelled form with each value on its own line under its label, followed by the
	 * superclass's full form.
	 */
	public String toStringAll() {
		return getClass().getName() + "\r\n" + "       Mode:\r\n " + in_mode + "\r\n" + "X121 Caller:\r\n " + in_x121_caller
				+ "\r\n" + "X121 Called:\r\n " + in_x121_called + "\r\n" + "  User Data:\r\n "
				+ VeSUtil.ByteToHexa(ih_userdata) + "\r\n" + super.toStringAll();
	}
}
