package dalbetor.client.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientTrayTest
{
  @TempDir File io_directory;

  /**
   * On a desktop with a system tray the client starts with its window hidden and its icon
   * in the tray; the icon's menu holds Atualizar, Visivel and Sair; Visivel shows the window and
   * Sair ends the program.
   */
  @Test
  void TrayMenuShowsTheWindowAndExits() throws Exception
  {
    int ln_port;
    try (ServerSocket lo_free = new ServerSocket(0)) { ln_port = lo_free.getLocalPort(); }
    Process lo_tray = ProgramProbe.TrayStart();
    try
    {
      Process lo_process = ProgramProbe.Start(io_directory, "-Dprobe.clicks=Tray>Visivel|Tray>Sair",
          ProgramProbe.class.getName(), "30", DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(ln_port));
      List<String> lo_lines = ProgramProbe.Lines(lo_process, 60);

      assertTrue(lo_lines.contains("PROBE TRAY VeSPagueClient - 2.8.0 | Atualizar,Visivel,Sair,"), lo_lines.toString());
      // the window stays hidden until Visivel
      int ln_visivel = lo_lines.indexOf("PROBE CLICK Tray>Visivel");
      int ln_frame = IntStream.range(0, lo_lines.size()).filter(ln -> lo_lines.get(ln).startsWith("PROBE FRAME V&SPagueClient") && lo_lines.get(ln).contains("Cartão,Cheque,Conta,Telefone")).findFirst().orElse(-1);
      assertTrue(ln_visivel > 0 && ln_frame > ln_visivel, lo_lines.toString());
      assertTrue(lo_lines.contains("PROBE EXIT"), lo_lines.toString());
      assertEquals(0, lo_process.exitValue());
    }
    finally { lo_tray.destroy(); lo_tray.waitFor(); }
  }
}
