package dalbetor.simulator.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorSimulatorAutomationWindowTest
{
  @TempDir File io_directory;

  /**
   * In the point-of-sale simulator: with two child windows open, Janela > Minimizada
   * minimizes them, Ajuda > Sobre shows the about dialog, and Sistema > Sair ends the program.
   */
  @Test
  void WindowMenuMinimizesShowsAboutAndExits() throws Exception
  {
    Process lo_process = ProgramProbe.Start(io_directory, "-Dprobe.clicks=Gerenciador Padrão>Iniciar|Gerenciador Padrão>Iniciar|Janela>Minimizada|Ajuda>Sobre|Sair|Sistema>Sair",
        ProgramProbe.class.getName(), "30", DalbeTorSimulatorAutomation.class.getName());
    List<String> lo_lines = ProgramProbe.Lines(lo_process, 60);

    assertTrue(lo_lines.contains("PROBE CHILD SPagueSimulatorAutomation - Gerenciador Padrão | minimized"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG SPagueSimulatorAutomation - Informações Sobre o Sistema"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE EXIT"), lo_lines.toString());
    assertEquals(0, lo_process.exitValue());
  }

  /**
   * F1 in a child window opens the help window on the page named after the window, beside
   * the program's index page.
   */
  @Test
  void F1OpensTheHelpPageOfTheWindow() throws Exception
  {
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.clicks=Gerenciador Padrão>Iniciar|child:Gerenciador Padrão|key:F1",
        ProgramProbe.class.getName(), "15", DalbeTorSimulatorAutomation.class.getName()), 45);

    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE CHILD SPagueSimulatorAutomation - Help Informations | ")), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE PAGE SPagueSimulatorAutomation/GerenciadorPadrao.html | Gerenciador Padrão"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE PAGE SPagueSimulatorAutomation/SPagueSimulatorAutomation.html | Ajuda - SPagueSimulatorAutomation"), lo_lines.toString());
  }
}
