package lib.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import dalbetor.structure.DalbeTorValorParametroConfiguracao;

import lib.comm.structure.VeSCommConfiguration;
import lib.comm.structure.VeSCommConnectScript;
import lib.comm.structure.VeSCommSocketConfiguration;

class VeSXmlTreeTest {

  /** The client's server connection XML (DalbeTorAbstractToServer.Start). */
  private static final String SOCKET_XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!-- VBI XML File--><XMLRoot>"
      + "<VeSCommSocketConfiguration><is_host>10.0.0.1</is_host><in_port>60606</in_port>"
      + "<ib_secure_socket_layer></ib_secure_socket_layer><in_reconnect_automatic_delay>0</in_reconnect_automatic_delay>"
      + "<ib_trace>false</ib_trace></VeSCommSocketConfiguration></XMLRoot>";

  /** The PIN-pad connect script (VeSPinpadCompartilhado). */
  private static final String SCRIPT_XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot>"
      + "<VeSCommConnectScript><ib_connect_script_enabled>true</ib_connect_script_enabled><io_script>"
      + "<Script0><ih_continue_to_send>18</ih_continue_to_send><io_continue_wait></io_continue_wait><ih_continue_ok></ih_continue_ok>"
      + "<ih_continue_error></ih_continue_error><is_continue_progress>Conectando-se ao PIN-Pad</is_continue_progress>"
      + "<is_continue_progress_ok></is_continue_progress_ok><is_continue_progress_error></is_continue_progress_error></Script0>"
      + "<Script1><ih_continue_to_send></ih_continue_to_send><io_continue_wait>0; 0; 0; 0; 0; 3; 0</io_continue_wait>"
      + "<ih_continue_ok>04;0506</ih_continue_ok><ih_continue_error></ih_continue_error><is_continue_progress></is_continue_progress>"
      + "<is_continue_progress_ok>Conectado</is_continue_progress_ok><is_continue_progress_error>Falha</is_continue_progress_error>"
      + "</Script1></io_script></VeSCommConnectScript></XMLRoot>";

  private static void assertSocket(VeSCommSocketConfiguration ao_configuration) {
    assertEquals("10.0.0.1", ao_configuration.is_host);
    assertEquals(60606, ao_configuration.in_port);
    assertNull(ao_configuration.ib_secure_socket_layer);
    assertEquals(Boolean.TRUE, ao_configuration.ib_keep_alive);
    assertEquals(16384, ao_configuration.in_receive_buffer_length);
    assertEquals(0L, ao_configuration.in_reconnect_automatic_delay);
    assertNull(ao_configuration.in_connection_maximum);
  }

  /**
   * Named elements set their fields (empty ones to null), absent ones keep the seed's value even
   * when the seed nests them in panes; the plain and the graphic XML read back the same.
   */
  @Test
  void socketConfigurationReadsAndRoundTrips() throws VeSXmlException {
    assertSocket(new VeSCommSocketConfiguration(SOCKET_XML));

    String ls_plain = new VeSCommSocketConfiguration(SOCKET_XML).XmlGet();
    assertSocket(new VeSCommSocketConfiguration(ls_plain));

    String ls_graphic = new VeSCommSocketConfiguration(SOCKET_XML).XmlGraphicGet();
    assertSocket(new VeSCommSocketConfiguration(ls_graphic));
    VeSXmlElement lo_host = new VeSXmlDocument("graphic", ls_graphic).ElementGet("VeSCommSocketConfiguration/CommTabbedPane/SocketCfgPane/is_host");
    assertEquals("10.0.0.1", lo_host.ValueGet());
    assertEquals("TEXTFIELD", lo_host.AttributeValueGet("type"));
  }

  /** Two configurations read from the same layout are equal, its empty maximum connections included. */
  @Test
  void configurationsOfTheSameLayoutAreEqual() throws VeSXmlException {
    assertEquals(new VeSCommConfiguration(VeSCommConfiguration.SS_XML_SEMENTE), new VeSCommConfiguration(VeSCommConfiguration.SS_XML_SEMENTE));
  }

  /** A port above 32767, which the layout's spin control allows up to 65535, is read as it is. */
  @Test
  void portAboveTheShortRangeIsRead() throws VeSXmlException {
    String ls_xml = DalbeTorValorParametroConfiguracao.SS_XML_SEMENTE.replace("></in_update_port>", ">40000</in_update_port>");
    assertEquals(Integer.valueOf(40000), new DalbeTorValorParametroConfiguracao(ls_xml).in_update_port);
  }

  /**
   * Each child of io_script becomes a Script built through its (Integer) constructor, with hex
   * bytes, ';' lists and the period; written back, it reads the same.
   */
  @Test
  void connectScriptArraysRoundTrip() throws VeSXmlException {
    VeSCommConnectScript lo_script = new VeSCommConnectScript(SCRIPT_XML);

    assertEquals(2, lo_script.io_script.length);
    assertArrayEquals(new byte[] {0x18}, lo_script.io_script[0].ih_continue_to_send);
    assertNull(lo_script.io_script[0].io_continue_wait);
    assertArrayEquals(new byte[][] {{0x04}, {0x05, 0x06}}, lo_script.io_script[1].ih_continue_ok);
    assertEquals(3000L, lo_script.io_script[1].io_continue_wait.longValue());
    assertEquals("Conectado", lo_script.io_script[1].is_continue_progress_ok);
    assertEquals("Conectado", lo_script.XmlDocumentGet().ElementGet("VeSCommConnectScript/io_script/Script1/XMLProgressGroup/is_continue_progress_ok").ValueGet());

    VeSCommConnectScript lo_copy = new VeSCommConnectScript(lo_script.XmlGet());
    assertEquals(lo_script, lo_copy);
    assertEquals("0; 0; 0; 0; 0; 3; 0", lo_copy.io_script[1].io_continue_wait.toString());
    assertEquals(Boolean.TRUE, lo_copy.ib_connect_script_enabled);
  }

  /**
   * Markup, quotes, CR and non-ASCII text in values and attributes parse back unchanged, under the
   * ISO-8859-1 header that every document carries.
   */
  @Test
  void elementRefactorEscapesForTheParser() throws VeSXmlException {
    String ls_text = "a<b & c>d \"q\" 'ç'\r\nfim";
    VeSXmlDocument lo_document = new VeSXmlDocument("escape");
    VeSXmlElement lo_element = new VeSXmlElement("is_texto", ls_text, lo_document.RootElementGet(), null, null);
    lo_element.AttributeAdd("label", ls_text);

    VeSXmlElement lo_parsed = new VeSXmlDocument("parsed", VeSXmlDocument.XML_CABECALHO + "<XMLRoot>" + VeSXmlTree.ElementRefactor(lo_element) + "</XMLRoot>").ElementGet("is_texto");
    assertEquals(ls_text, lo_parsed.ValueGet());
    assertEquals(ls_text, lo_parsed.AttributeValueGet("label"));
  }
}
