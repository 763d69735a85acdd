package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientSimulatorTrayTest
{
  @TempDir File io_directory;

  /**
   * The simulator client's tray: with its *Background.conf loaded, the tray icon's menu holds
   * Automação (enabled), Visivel and Sair, and Automação opens the point-of-sale simulator window.
   */
  @Test
  void TrayAutomacaoOpensThePointOfSaleSimulator() throws Exception
  {
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory);
    Process lo_tray = ProgramProbe.TrayStart();
    try
    {
      List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.clicks=Tray>Automação",
          ProgramProbe.class.getName(), "15", DalbeTorClientSimulator.class.getName()), 45);
      assertTrue(lo_lines.contains("PROBE TRAY VeSPagueClient - 2.8.0 | Automação,Visivel,Sair,"), lo_lines.toString());
      assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE FRAME V&SPagueClient") && ls.contains("Telefone,Gerenciador Padrão")), lo_lines.toString());
    }
    finally { lo_tray.destroy(); lo_tray.waitFor(); }
  }
}
