/*
 * Holds communication parameters for two connections, a server link and an automation link, as
 * public fields whose names match elements of the seed XML. The second set repeats the first with
 * an _automation suffix. It also adds a processing type and request and response file paths. The
 * seed lays these out in Servidor and Automação panes with Socket and Comm tabs, adds a File tab
 * to the automation pane, and supplies default text for several elements.
 */
package dalbetor.structure;

import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public class DalbeTorWindowParametroComunicacao extends VeSXmlConfiguration
{
    /** XML semente do objeto. */
    public static final String SS_XML_SEMENTE ="<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorWindowParametroComunicacao><XMLServidorTabbedPane type=\"TABBEDPANE\" size=\"485;307\"><XMLServidorPane type=\"PANE\" label=\"Servidor\"><XMLSocketTabbedPane type=\"TABBEDPANE\" size=\"475;270\"><XMLSocketPane type=\"PANE\" label=\"Socket\"><is_host type=\"TEXTFIELD\" label=\"Host\" position=\"75\"></is_host><in_port type=\"SPIN\" label=\"Port\" options=\";1;65535;1\"></in_port><ib_keep_alive type=\"CHECKBOX\" label=\"Keep Alive\">true</ib_keep_alive><ib_secure_socket_layer type=\"CHECKBOX\" label=\"Secure Socket Layer\">false</ib_secure_socket_layer></XMLSocketPane><XMLCommPane type=\"PANE\" label=\"Comm\"><in_connection_maximum type=\"SPIN\" label=\"Maximum Connections\" options=\";0;65535;1\"></in_connection_maximum><in_reconnect_automatic_delay type=\"SPIN\" label=\"Automatic Reconnection Delay\" options=\";0;999999999;1\"></in_reconnect_automatic_delay><in_receive_buffer_length type=\"SPIN\" label=\"Receive Buffer Length\" options=\";0;99999999;1\">16384</in_receive_buffer_length><in_send_buffer_length type=\"SPIN\" label=\"Send Buffer Length\" options=\";0;99999999;1\">16384</in_send_buffer_length><ib_connect_script_enabled type=\"CHECKBOX\" label=\"Connect Script Enabled\">false</ib_connect_script_enabled><ib_trace type=\"CHECKBOX\" label=\"Trace on/off\">false</ib_trace></XMLCommPane></XMLSocketTabbedPane></XMLServidorPane><XMLAutomacaoPane type=\"PANE\" label=\"Automação\"><in_interface type=\"COMBOBOX\" size=\"140\" label=\"Tipo de processamento\" items=\";StandAlone;Foreground;Background;File\" values=\"0;1;2;3;4\"></in_interface><XMLSocketTabbedPane type=\"TABBEDPANE\" size=\"470;240\" position=\"5\"><XMLGerenciadorPadraoPane type=\"PANE\" label=\"File\"><is_path_request type=\"TEXTFIELD\" label=\"Caminho de requisição\" position=\"75\" size=\"250\"></is_path_request><is_path_response type=\"TEXTFIELD\" label=\"Caminho de resposta\" size=\"250\"></is_path_response></XMLGerenciadorPadraoPane><XMLSocketPane type=\"PANE\" label=\"Socket\"><is_host_automation type=\"TEXTFIELD\" label=\"Host\" position=\"75\"></is_host_automation><in_port_automation type=\"SPIN\" label=\"Port\" options=\";1;65535;1\"></in_port_automation><ib_keep_alive_automation type=\"CHECKBOX\" label=\"Keep Alive\">true</ib_keep_alive_automation><ib_secure_socket_layer_automation type=\"CHECKBOX\" label=\"Secure Socket Layer\">false</ib_secure_socket_layer_automation></XMLSocketPane><XMLCommPane type=\"PANE\" label=\"Comm\"><in_connection_maximum_automation type=\"SPIN\" label=\"Maximum Connections\" options=\";0;65535;1\"></in_connection_maximum_automation><in_reconnect_automatic_delay_automation type=\"SPIN\" label=\"Automatic Reconnection Delay\" options=\";0;999999999;1\"></in_reconnect_automatic_delay_automation><in_receive_buffer_length_automation type=\"SPIN\" label=\"Receive Buffer Length\" options=\";0;99999999;1\">16384</in_receive_buffer_length_automation><in_send_buffer_length_automation type=\"SPIN\" label=\"Send Buffer Length\" options=\";0;99999999;1\">16384</in_send_buffer_length_automation><ib_connect_script_enabled_automation type=\"CHECKBOX\" label=\"Connect Script Enabled\">false</ib_connect_script_enabled_automation><ib_trace_automation type=\"CHECKBOX\" label=\"Trace on/off\">false</ib_trace_automation></XMLCommPane></XMLSocketTabbedPane></XMLAutomacaoPane></XMLServidorTabbedPane></DalbeTorWindowParametroComunicacao></XMLRoot>" ;

    public String  is_host                               ;
    /**
     * The seed gives this SPIN the options 1, 65535 and 1, and in_port_automation has the same.
     */
    public Integer in_port                               ;
    /**
     * In the seed, both keep-alive flags have the element text true. Both SSL, trace and
     * connect-script flags have false.
     */
    public Boolean ib_keep_alive                         ;
    public Boolean ib_secure_socket_layer                ;
    public Integer in_connection_maximum                 ;
    /**
     * Held as Long; the seed's SPIN options for this field, and for its automation twin, are 0,
     * 999999999 and 1.
     */
    public Long    in_reconnect_automatic_delay          ;
    /**
     * The seed text for the receive and send buffer lengths, in both sets, is 16384.
     */
    public Integer in_receive_buffer_length              ;
    public Integer in_send_buffer_length                 ;
    public Boolean ib_connect_script_enabled             ;
    public Boolean ib_trace                              ;

    /**
     * The seed's COMBOBOX lists items ";StandAlone;Foreground;Background;File" beside values
     * "0;1;2;3;4". Counting the empty first item, that gives five entries each, so read by
     * position StandAlone lines up with 1 and File with 4.
     */
    public Integer in_interface                          ;
    /**
     * The request and response paths appear under the File tab of the automation pane as text
     * fields with size 250 in the seed.
     */
    public String  is_path_request                       ;
    public String  is_path_response                      ;
    /**
     * From here the fields repeat the server's socket and comm set for the automation link. A
     * change to a field's name here should be matched in the seed element of the same name.
     */
    public String  is_host_automation                    ;
    public Integer in_port_automation                    ;
    public Boolean ib_keep_alive_automation              ;
    public Boolean ib_secure_socket_layer_automation     ;

    /**
     * The seed's options for both connection maximums start at 0, while both ports start at 1.
     */
    public Integer in_connection_maximum_automation      ;
    public Long    in_reconnect_automatic_delay_automation;
    public Integer in_receive_buffer_length_automation   ;
    public Integer in_send_buffer_length_automation      ;
    public Boolean ib_connect_script_enabled_automation  ;
    public Boolean ib_trace_automation                   ;

    /** @throws lib.xml.VeSXmlException */
    public DalbeTorWindowParametroComunicacao() throws VeSXmlException
    {
    }

    /** @param as_xml
     * @throws lib.xml.VeSXmlException */
    public DalbeTorWindowParametroComunicacao(String as_xml) throws VeSXmlException
    {
      // The XML is handed unchanged to the superclass constructor, and any VeSXmlException reaches
      // the caller.
      super(as_xml) ;
    }
}
