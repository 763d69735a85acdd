/*
 * Holds socket settings (host, port, keep-alive and secure-socket flags) on top of the base
 * communication configuration, plus an XML seed describing an editing form for them. Identity
 * rests on host and port alone: equals compares just those two, and hashCode is taken from
 * toString, which prints the same two values. A null host marks listening mode and prints as
 * ">listen<".
 */
package lib.comm.structure;

import lib.xml.VeSXmlException;

public class VeSCommSocketConfiguration extends VeSCommConfiguration {

	private static final long serialVersionUID = 8656076145681339114L;
	
	/**
	 * Each element name repeats a configuration field name, the type attribute names the widget
	 * kind, and the text is the default value: keep-alive true, secure socket false, both buffer
	 * lengths 16384, the rest empty.
	 */
	public final static String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" +
		       									"<!-- VBI XML File-->" +
												"<XMLRoot>" +
												  "<VeSCommSocketConfiguration>" +
												    "<CommTabbedPane type=\"TABBEDPANE\" size=\"340;210\">" +
												      "<SocketCfgPane type=\"PANE\" label=\"Socket\">" +
												        "<is_host type=\"TEXTFIELD\" label=\"Host\" position=\"75\"></is_host>" +
												        "<in_port type=\"TEXTFIELD\" label=\"Port\"></in_port>" +
												        "<ib_keep_alive type=\"CHECKBOX\" label=\"Keep Alive\">true</ib_keep_alive>" +
												        "<ib_secure_socket_layer type=\"CHECKBOX\" label=\"Secure Socket Layer\">false</ib_secure_socket_layer>" +
												      "</SocketCfgPane>" +
												      "<CommCfgPane type=\"PANE\" label=\"Comm\">" +
												        "<in_connection_maximum type=\"TEXTFIELD\" label=\"Maximum Connections\"></in_connection_maximum>" +
												        "<in_reconnect_automatic_delay type=\"TEXTFIELD\" label=\"Automatic Reconnection Delay\"></in_reconnect_automatic_delay>" + 
												        "<in_receive_buffer_length type=\"TEXTFIELD\" label=\"Receive Buffer Length\">16384</in_receive_buffer_length>" +
												        "<in_send_buffer_length type=\"TEXTFIELD\" label=\"Send Buffer Length\">16384</in_send_buffer_length>" +
												        "<ib_trace type=\"CHECKBOX\" label=\"Trace On/Off\">false</ib_trace>" + 
												      "</CommCfgPane>" +
												    "</CommTabbedPane>" +
												  "</VeSCommSocketConfiguration>" +
												"</XMLRoot>";
	/** Host onde a conexão será estabelecida. <code>null</code> indica escuta
	 */
	public String is_host;
	/** Porta para comunicação socket para conexão ou escuta
	 */
	public Integer in_port;
	/** Indica se a conexão deve ser mantida ativa (keep alive)
	 */
	public Boolean ib_keep_alive;
	/** Canais devem ser criados seguros
	 */
	public Boolean ib_secure_socket_layer;

	// Construtores --------------------------------------------------------------------------------------------------------------------------------------------------------------	
	public VeSCommSocketConfiguration() throws VeSXmlException { super(); }
	public VeSCommSocketConfiguration(String as_xml) throws VeSXmlException { super(as_xml); }
	
	public boolean equals(Object ao_other) {
		// Host and port each match when both are null or both are non-null and equal; keep-alive
		// and the secure-socket flag are ignored. A listening config (null host) on port 8080
		// therefore equals any other listening config on 8080. Since && binds tighter than ||,
		// each null-or-equal test groups correctly.
		if(ao_other instanceof VeSCommSocketConfiguration &&
		   (this == ao_other ||
		    // Ambos null ou iguais para host e porta
		    ((is_host == null && ((VeSCommSocketConfiguration)ao_other).is_host == null) ||
		     (is_host != null && ((VeSCommSocketConfiguration)ao_other).is_host != null) &&
		     is_host.equals(((VeSCommSocketConfiguration)ao_other).is_host)) &&
		    ((in_port == null && ((VeSCommSocketConfiguration)ao_other).in_port == null) ||
		     (in_port != null && ((VeSCommSocketConfiguration)ao_other).in_port != null) &&
		     in_port.equals(((VeSCommSocketConfiguration)ao_other).in_port)))) return true;
		else return false;
	}
	
	/**
	 * Stays consistent with equals because equal host and port give the same "host:port" text, for
	 * example "server:80" or ">listen<:null".
	 */
	public int hashCode() { return this.toString().hashCode(); }
	public String toString() { return (is_host == null ? ">listen<" : is_host) + ":" + in_port; }	
	/**
	 * Prints every field on its own labelled line, then appends the base class dump.
	 */
	public String toStringAll() {
		return this.getClass().getName() +
			   "\r\n" +	"Host:\r\n " + (is_host == null ? ">listen<" : is_host) +
				"\r\n" +	"Port:\r\n " + in_port +
				"\r\n" +	"Keep Alive:\r\n " + ib_keep_alive +
				"\r\n" +	"Secure Socket Layer:\r\n " + ib_secure_socket_layer +
	    		"\r\n" + 	super.toStringAll();
	}
}
