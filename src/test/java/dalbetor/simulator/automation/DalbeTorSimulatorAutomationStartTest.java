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

  /**
   * Started from its main, the point-of-sale simulator shows its main window and menu; a
   * menu entry opens the Tela de simulação, whose IP and port prompts, cancelled, take localhost
   * and 60906; started with no client listening there, it says to check the client.
   */
  @Test
  void StartsWithMainWindowAndMenu() throws Exception
  {
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.labels=true", "-Dprobe.clicks=Cartão>Vender|~A porta será|Iniciar Simulação",
        ProgramProbe.class.getName(), "14", DalbeTorSimulatorAutomation.class.getName()), 45);
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE FRAME") && ls.contains("SimulatorAutomation") && ls.contains("Cartão,Cheque,Conta,Telefone,Gerenciador Padrão")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE") && ls.endsWith("IP será o default: localhost")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE") && ls.endsWith("A porta será a default: 60906")), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE LABEL Verifique se o DalbeTorClient/Simulator esta aberto."), lo_lines.toString());
  }
}
