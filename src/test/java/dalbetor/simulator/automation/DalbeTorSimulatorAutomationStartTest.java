package dalbetor.simulator.automation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorSimulatorAutomationStartTest
{
  @TempDir File io_directory;

  /** Started from its main, the point-of-sale simulator shows its main window and menu. */
  @Test
  void StartsWithMainWindowAndMenu() throws Exception
  {
    List<String> lo_lines = ProgramProbe.Run(io_directory, 8, DalbeTorSimulatorAutomation.class.getName());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE FRAME") && ls.contains("SimulatorAutomation") && ls.contains("Cartão,Cheque,Conta,Telefone,Gerenciador Padrão")), lo_lines.toString());
  }
}
