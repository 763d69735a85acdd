/*
 * Communication settings for a server side and an automation side, read through
 * VeSXmlConfiguration; SS_XML_SEMENTE lays out the expected XML, and its element names match this
 * class's two public fields and the public fields of the two inner classes one for one.
 */
package dalbetor.structure;

import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public class DalbeTorParametroComunicacao extends VeSXmlConfiguration {
	/**
	 * Non-static inner classes, so each instance needs an enclosing DalbeTorParametroComunicacao.
	 */
	public class DalbeTorServerConfiguracao {
		public String is_host;
		public Integer in_port;
		public Boolean ib_keep_alive;
		public Boolean ib_secure_socket_layer;
		public Integer in_connection_maximum;
		public Boolean ib_trace;
	}
	
	/**
	 * Carries the server's fields plus an interface number, reconnect delay, receive and send
	 * buffer lengths, a connect-script flag and request and response paths.
	 */
	public class DalbeTorAutomationConfiguracao {
		public Integer in_interface;
		public String is_host;
		public Integer in_port;
		public Boolean ib_keep_alive;
		public Boolean ib_secure_socket_layer;
		public Integer in_connection_maximum;
		public Long in_reconnect_automatic_delay;
		public Integer in_receive_buffer_length;
		public Integer in_send_buffer_length;
		public Boolean ib_connect_script_enabled;
		public Boolean ib_trace;
		public String is_path_request;
		public String is_path_response;
	}
	
	/**
	 * Template declared as ISO-8859-1: the root lists the two sections inside a
	 * DalbeTorParametroComunicacao element, then repeats each section with one empty element per
	 * field.
	 */
	public static final String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" +
												"<!--VBI XML File -->" +
												"<XMLRoot>" +
												"<DalbeTorParametroComunicacao>" +
												"<DalbeTorServerConfiguracao></DalbeTorServerConfiguracao>" +
												"<DalbeTorAutomationConfiguracao></DalbeTorAutomationConfiguracao>" +
												"</DalbeTorParametroComunicacao>" +
												"<DalbeTorServerConfiguracao>" +
												"<is_host></is_host>" +
												"<in_port></in_port>" +
												"<ib_keep_alive></ib_keep_alive>" +
												"<ib_secure_socket_layer></ib_secure_socket_layer>" +
												"<in_connection_maximum></in_connection_maximum>" +
												"<ib_trace></ib_trace>" +
												"</DalbeTorServerConfiguracao>" +
												"<DalbeTorAutomationConfiguracao>" +
												"<in_interface></in_interface>" +
												"<is_host></is_host>" +
												"<in_port></in_port>" +
												"<ib_keep_alive></ib_keep_alive>" +
												"<ib_secure_socket_layer></ib_secure_socket_layer>" +
												"<in_connection_maximum></in_connection_maximum>" +
												"<in_reconnect_automatic_delay></in_reconnect_automatic_delay>" +
												"<in_receive_buffer_length></in_receive_buffer_length>" +
												"<in_send_buffer_length></in_send_buffer_length>" +
												"<ib_connect_script_enabled></ib_connect_script_enabled>" +
												"<ib_trace></ib_trace>" +
												"<is_path_request></is_path_request>" +
												"<is_path_response></is_path_response>" +
												"</DalbeTorAutomationConfiguracao>" +
												"</XMLRoot>";
	
	/**
	 * Each field shares its name with its type, matching the element names under
	 * DalbeTorParametroComunicacao in the template.
	 */
	public DalbeTorServerConfiguracao DalbeTorServerConfiguracao;
	public DalbeTorAutomationConfiguracao DalbeTorAutomationConfiguracao;
	
	/**
	 * Neither constructor sets up fields itself; both only delegate to the parent and let its
	 * VeSXmlException propagate.
	 */
	public DalbeTorParametroComunicacao() throws VeSXmlException {
		super();
	}
	
	public DalbeTorParametroComunicacao(final String as_xml) throws VeSXmlException {
		super(as_xml);
	}
}
