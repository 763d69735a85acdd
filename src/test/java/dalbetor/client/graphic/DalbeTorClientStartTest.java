/*
 * Starts the client in a child process through ProgramProbe, aimed at a local port where nothing
 * listens. Once the first copy holds the single-instance lock port, the test starts a second copy.
 * The second copy must exit with code 1 and print the already-running message. The first copy must
 * print its frame with the four menu entries and write an error report that begins with the
 * connection-problem text.
 */
package dalbetor.client.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import lib.VeSMain;

class DalbeTorClientStartTest
{
  @TempDir File io_first;
  @TempDir File io_second;

  /**
   * The client starts from its main with a server address where no server listens: it shows its
   * window and menus, reports that it could not reach the server, and a second start exits on the
   * single-instance lock.
   */
  @Test
  void StartsWithoutServerAndHoldsTheLock() throws Exception
  {
    int ln_port;
    // Binding port 0 takes a free port from the OS, and closing it at once leaves it free, so the
    // client's connect attempt finds no listener.
    try (ServerSocket lo_free = new ServerSocket(0)) { ln_port = lo_free.getLocalPort(); }
    Process lo_first = ProgramProbe.Start(io_first, ProgramProbe.class.getName(), "25", DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(ln_port));

    // Polls up to 100 times at 200 ms (about 20 s) until the lock port accepts, so the second copy
    // cannot start before the first holds the lock.
    for (int ln = 0; ln < 100 && !LockHeld(); ln++) Thread.sleep(200);
    Process lo_second = ProgramProbe.Start(io_second, DalbeTorClient.class.getName());
    List<String> lo_second_lines = ProgramProbe.Lines(lo_second, 30);
    assertEquals(1, lo_second.exitValue());
    assertTrue(lo_second_lines.stream().anyMatch(ls -> ls.contains("Aplicação já em execução")), lo_second_lines.toString());

    List<String> lo_lines = ProgramProbe.Lines(lo_first, 60);
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE FRAME V&SPagueClient") && ls.contains("Cartão,Cheque,Conta,Telefone")), lo_lines.toString());
    File lo_report = new File(io_first, "V&SPagueClient - Error.txt");
    assertTrue(lo_report.isFile(), lo_lines.toString());
    assertTrue(new String(Files.readAllBytes(lo_report.toPath()), StandardCharsets.UTF_8).startsWith("Problemas de conexão com o servidor"));
  }

  private static boolean LockHeld()
  {
    // Any connect failure counts as the lock not being held.
    try (Socket lo_socket = new Socket("127.0.0.1", VeSMain.V$PAGUE_CLIENT_LOCK)) { return true; }
    catch (Exception ex) { return false; }
  }
}
