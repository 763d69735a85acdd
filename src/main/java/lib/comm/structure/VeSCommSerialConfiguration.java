package lib.comm.structure;

import lib.xml.VeSXmlException;

/**
 * Estrutura de definição de parâmetros e configurações para qualquer tipo de comunicação serial.
 * <p>
 */
public final class VeSCommSerialConfiguration extends VeSCommConfiguration {
	private static final long		serialVersionUID	= -2962124471230770530L;

	public String						is_port;
	public Integer						in_baudrate;
	public Integer						in_databits;
	public Integer						in_stopbits;
	public Integer						in_parity;
	public Integer						in_flowcontrol;

	/**
	 * Combo items and values pair by position, and the values are what get stored. For example,
	 * "1.5" stop bits stores 3 and parity "Even" stores 2.
	 */
	public final static String	SS_XML_SEMENTE		= "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"
																		+ "<!--VBI XML File -->"
																		+ "<XMLRoot>"
																		+ "<VeSCommSerialConfiguration>"
																		+ "<CommTabbedPane type=\"TABBEDPANE\" size=\"340;215\">"
																		+ "<SerialCfgPane type=\"PANE\" label=\"Serial\">"
																		+ "<is_port type=\"TEXTFIELD\" label=\"Port\" position=\"90\" size=\"120\"></is_port>"
																		+ "<in_baudrate type=\"COMBOBOX\" label=\"Baudrate\" items=\"1200bps;2400bps;4800bps;9600bps;19200bps;28800bps;38400bps;56400bps;115200bps\" values=\"1200;2400;4800;9600;19200;28800;38400;56400;115200\" size=\"120\">19200</in_baudrate>"
																		+ "<in_databits type=\"COMBOBOX\" label=\"Databits\" items=\"5;6;7;8\" values=\"5;6;7;8\" size=\"120\">8</in_databits>"
																		+ "<in_stopbits type=\"COMBOBOX\" label=\"Stopbits\" items=\"1;1.5;2\" values=\"1;3;2\" size=\"120\">1</in_stopbits>"
																		+ "<in_parity type=\"COMBOBOX\" label=\"Parity\" items=\"None;Even;Odd;Mask;Space\" values=\"0;2;1;3;4\" size=\"120\">0</in_parity>"
																		+ "<in_flowcontrol type=\"COMBOBOX\" label=\"Flow Control\" items=\"None;RTSCTS IN;RTSCTS OUT;XONXOFF IN;XONXOFF OUT\" values=\"0;1;2;4;8\" size=\"120\">0</in_flowcontrol>"
																		+ "</SerialCfgPane>"
																		+ "<CommCfgPane type=\"PANE\" label=\"Comm\">"
																		+ "<in_connection_maximum type=\"TEXTFIELD\" label=\"Maximum Connections\"></in_connection_maximum>"
																		+ "<in_reconnect_automatic_delay type=\"TEXTFIELD\" label=\"Automatic Reconnection Delay\">0</in_reconnect_automatic_delay>"
																		+ "<in_send_buffer_length type=\"TEXTFIELD\" label=\"Send Buffer Length\">64</in_send_buffer_length>"
																		+ "<in_receive_buffer_length type=\"TEXTFIELD\" label=\"Receive Buffer Length\">64</in_receive_buffer_length>"
																		+ "<ib_trace type=\"CHECKBOX\" label=\"Trace On/Off\">false</ib_trace>"
																		+ "</CommCfgPane>"
																		+ "</CommTabbedPane>"
																		+ "</VeSCommSerialConfiguration>"
																		+ "</XMLRoot>";

	/**
	 * Inicializa a estrutura de comunicação serial.
	 * 
	 * @throws VeSXmlException
	 *             Caso ocorra algum problema na inicialização da estrutura.
	 */
	public VeSCommSerialConfiguration() throws VeSXmlException {
		super();
	}

	/**
	 * Inicializa a estrutura de comunicação serial.
	 * <p>
	 * 
	 * @param as_xml
	 *             definição do layout a ser inicializado na estrutura.
	 * @throws VeSXmlException
	 *             Caso ocorra algum problema na inicialização da estrutura.
	 */
	public VeSCommSerialConfiguration(String as_xml) throws VeSXmlException {
		super(as_xml);
	}


	/**
	 * 
	 * Retorna se os parâmetros <code>ao_other</code> é igual a esta classe.
	 * <p>
	 * 
	 *
	 * @param ao_other
	 * 		Objeto a ser comparada com esta.
	 * 
	 * @return true, se o objeto <code>ao_other</code> é igual a atual, false caso contrário.
	 * 
	 */
	public boolean equals(Object ao_other) {
		// Only is_port is compared, so two configurations on the same port are equal even if the
		// baud rate or parity differ. Both ports null also counts as equal.
		if ((ao_other instanceof VeSCommSerialConfiguration) == false) return false;

		if ((this != ao_other) && ((is_port != null || ((VeSCommSerialConfiguration) ao_other).is_port != null) != false)
				&& (is_port != null && ((VeSCommSerialConfiguration) ao_other).is_port != null
						&& is_port.equals(((VeSCommSerialConfiguration) ao_other).is_port)) == false)

			return false;

		return true;
	}


	/**
	 * 
	 * Retorna o <code>HashCode</code> desta classe.
	 * <p>
	 * 
	 * @return Retorna o HashCode da representação textual desta configuração.
	 * 
	 */
	public int hashCode() {
		// toString returns is_port, and a null port hashes to zero. Matching ports give
		// matching hashes, in step with equals.
		return (toString() == null) ? 0 : toString().hashCode();
	}


	/**
	 * 
	 * Retorna os parâmetros de configurações de uma forma curta.
	 * <p>
	 * 
	 * @return Retorna os parâmetros de configurações de uma forma curta.
	 */
	public String toString() {
		// The short form is just the port name and is null when no port is set.
		return is_port;
	}


	/**
	 * 
	 * Retorna a configuração de uma forma completa.
	 * <p>
	 * 
	 * @return Retorna a configuração de uma forma completa.
	 * 
	 */
	public String toStringAll() {
		// The serial fields come first, then the common communication block from super.toString.
		return getClass().getName() + "\r\n" + " Serial Port: " + is_port + "\r\n" + "   Baud Rate: " + in_baudrate + "\r\n"
				+ "   Data Bits: " + in_databits + "\r\n" + "   Stop Bits: " + in_stopbits + "\r\n" + "      Parity: " + in_parity
				+ "\r\n" + "Flow Control: " + in_flowcontrol + "\r\n" + super.toString();
	}
}
