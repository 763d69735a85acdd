package lib.comm.structure;

import java.util.Objects;

import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

/**
 * Common settings for every communication type: connection limit, reconnection timing, buffer
 * lengths and trace.
 */
public class VeSCommConfiguration extends VeSXmlConfiguration {
	private static final long	serialVersionUID		= -5437226450849700662L;

	public Integer					in_connection_maximum;
	public Long						in_reconnect_automatic_delay;
	/**
	 * Java runs field initializers after the superclass constructor returns. This field has no
	 * initializer, so the value the VeSXmlConfiguration constructor stores is kept; the
	 * constructors fall back to 10000 when none was stored.
	 */
	public Long						in_reconnect_wait_time;
	public Integer					in_receive_buffer_length;
	public Integer					in_send_buffer_length;
	public Boolean					ib_trace;

	/**
	 * In this layout the automatic reconnection delay defaults to 0, which toString shows as "ON
	 * DEMAND".
	 */
	public static final String	SS_XML_SEMENTE			= "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"
																				+ "<!-- VBI XML File-->"
																				+ "<XMLRoot><VeSCommConfiguration>"
																				+ "<in_connection_maximum type=\"TEXTFIELD\" label=\"Maximum Connections\"></in_connection_maximum>"
																				+ "<in_reconnect_automatic_delay type=\"TEXTFIELD\" label=\"Automatic Reconnection Delay\">0</in_reconnect_automatic_delay>"
																				+ "<in_reconnect_wait_time type=\"TEXTFIELD\" label=\"Wait Time to Reconnect\">10000</in_reconnect_wait_time>"
																				+ "<in_receive_buffer_length type=\"TEXTFIELD\" label=\"Receive Buffer Length\">32</in_receive_buffer_length>"
																				+ "<in_send_buffer_length type=\"TEXTFIELD\" label=\"Send Buffer Length\">32</in_send_buffer_length>"
																				+ "<ib_trace type=\"CHECKBOX\" label=\"Trace On/Off\">false</ib_trace>"
																				+ "</VeSCommConfiguration></XMLRoot>";

	/**
	 * Inicializa a estrutura de comunicação.
	 * <p>
	 * 
	 * @throws VeSXmlException
	 *             Caso ocorra algum problema na inicialização da estrutura.
	 */
	public VeSCommConfiguration() throws VeSXmlException {
		super();
		if (in_reconnect_wait_time == null) in_reconnect_wait_time = 10000L;
	}

	/**
	 * Inicializa a estrutura de comunicação.
	 * <p>
	 * 
	 * @param as_xml
	 *             definição do layout a ser inicializado na estrutura.
	 * @throws VeSXmlException
	 *             Caso ocorra algum problema na inicialização da estrutura.
	 */
	public VeSCommConfiguration(String as_xml) throws VeSXmlException {
		super(as_xml);
		if (in_reconnect_wait_time == null) in_reconnect_wait_time = 10000L;
	}

	/**
	 * All six fields are compared, a null equal only to a null. Superclass state is not compared.
	 */
	public boolean equals(Object ao_other) {
		if ((ao_other instanceof VeSCommConfiguration) == false) return false;

		if ((Objects.equals(in_connection_maximum, ((VeSCommConfiguration) ao_other).in_connection_maximum)) != false
				&& (Objects.equals(in_reconnect_automatic_delay, ((VeSCommConfiguration) ao_other).in_reconnect_automatic_delay)) != false
				&& (Objects.equals(in_reconnect_wait_time, ((VeSCommConfiguration) ao_other).in_reconnect_wait_time)) != false
				&& (Objects.equals(in_receive_buffer_length, ((VeSCommConfiguration) ao_other).in_receive_buffer_length)) != false
				&& (Objects.equals(in_send_buffer_length, ((VeSCommConfiguration) ao_other).in_send_buffer_length)) != false
				&& (Objects.equals(ib_trace, ((VeSCommConfiguration) ao_other).ib_trace)))

			return true;

		else return false;
	}
	
	/**
	 * The hash follows toString, which prints all six fields plus the superclass text.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		// The reconnection delay prints as "null" when unset, "ON DEMAND" when 0, and otherwise as
		// the number, for example 5000 prints as "5000".
		return getClass().getName() + "\r\n" + "Maximum Connections:\r\n " + in_connection_maximum + "\r\n"
				+ "Automatic Reconnection Delay:\r\n "
				+ (in_reconnect_automatic_delay == null ? "null" : in_reconnect_automatic_delay == 0 ? "ON DEMAND" : in_reconnect_automatic_delay)
				+ "\r\n" + "Wait Time to Reconnect:\r\n " + in_reconnect_wait_time + "\r\n" + "Receive Buffer Length:\r\n "
				+ in_receive_buffer_length + "\r\n" + "Send Buffer Length:\r\n " + in_send_buffer_length + "\r\n"
				+ "Trace:\r\n " + ib_trace + "\r\n" + super.toString();
	}

	/**
	 * There is no longer form here; subclasses that print all their fields call super.toString to
	 * get this block.
	 */
	public String toStringAll() {
		return toString();
	}
}
