/*
 * Runs a real server and client on a free local port, sends one request from the client and one
 * answer back, and checks that address, service and payload survive both trips, all within 30
 * seconds.
 */
package lib.comm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import dalbetor.common.DalbeTorUtil;
import dalbetor.common.DalbeTorVersao;
import lib.VeSMain;
import lib.comm.structure.VeSCommServiceExecuted;
import lib.comm.structure.VeSCommServiceExecuting;

/**
 * On the wire: a VeSCommClient built as DalbeTorAbstractToServer.Start builds it registers with a
 * VeSCommServer, executes SERVICE_IDENTIFY and receives the server's answer (SSL off).
 */
class VeSCommClientTest {

  /**
   * Builds the socket XML; a null host gives the server's form, without host and reconnect delay,
   * while the client's form names the host and sets the delay to 0.
   */
  private static String XmlGet(String as_host, int an_port) {
    return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!-- VBI XML File--><XMLRoot><VeSCommSocketConfiguration>"
        + (as_host == null ? "" : "<is_host>" + as_host + "</is_host>") + "<in_port>" + an_port + "</in_port>"
        + "<ib_secure_socket_layer>false</ib_secure_socket_layer>"
        + (as_host == null ? "" : "<in_reconnect_automatic_delay>0</in_reconnect_automatic_delay>")
        + "<ib_trace>false</ib_trace></VeSCommSocketConfiguration></XMLRoot>";
  }

  @Test
  void clientRegistersExecutesServiceAndReceivesServerAnswer() {
    assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
      new VeSMain(new DalbeTorVersao("V&SPagueClient"), false) {};
      int ln_port;
      // Port 0 lets the system pick a free port, which is read and the socket closed so the server
      // can bind it.
      try (ServerSocket lo_ss = new ServerSocket(0)) { ln_port = lo_ss.getLocalPort(); }
      VeSCommServer lo_server = new VeSCommServer(XmlGet(null, ln_port));
      lo_server.Start();
      VeSCommClient lo_client = null;
      try {
        lo_server.ServiceRegister(DalbeTorUtil.SERVICE_IDENTIFY);
        lo_client = new VeSCommClient(XmlGet("127.0.0.1", ln_port));
        lo_client.Connect();
        // Waits at most one second for the connection to settle; wait returns earlier only if the
        // client is notified.
        synchronized (lo_client) { lo_client.wait(1000); }

        String[] ls_request = {VeSMain.HOST_NAME, String.join("-", VeSMain.HOST_HARDWARE_ADDRESS), null};
        // The third request element is null, and the array check below shows it arrives as null.
        lo_client.ServiceExecuting(new VeSCommServiceExecuting(new String[] {lo_client.is_client}, DalbeTorUtil.SERVICE_IDENTIFY, ls_request));
        VeSCommServiceExecuting lo_received = lo_server.ServiceExecuting(5000);
        assertArrayEquals(new String[] {lo_client.is_client}, lo_received.is_address);
        assertArrayEquals(ls_request, (String[]) lo_received.io_executing);

        String[] ls_answer = {"1", "2", "3"};
        // The answer is built from the received request so it is routed back to the client that
        // sent it.
        lo_server.ServiceExecuted(new VeSCommServiceExecuted(lo_received, ls_answer));
        VeSCommServiceExecuted lo_executed = lo_client.ServiceExecuted(5000);
        assertNull(lo_executed.io_exception);
        assertTrue(DalbeTorUtil.SERVICE_IDENTIFY.equals(lo_executed.io_service));
        assertArrayEquals(ls_answer, (String[]) lo_executed.io_executed);
      } finally {
        // Server first: VeSCommServer.Stop racing the client's unregister (COMMAND_CLIENT_UNREGISTER) trips an assert.
        lo_server.Stop();
        if (lo_client != null && lo_client.Connected()) lo_client.Disconnect();
      }
    });
  }
}
