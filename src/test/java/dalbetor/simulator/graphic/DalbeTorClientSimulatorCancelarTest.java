package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientSimulatorCancelarTest
{
  @TempDir File io_directory;

  /**
   * In the simulator, in a copy of its shipped working folder: Administração > Cancelar
   * asks the document, the sale's value and the typed card; the card fetches the sale from the
   * "_Log" reply file; the operator takes the first financing the configuration offers, which
   * shows the cancel to confirm, confirms it, and the approval of the reply file is shown with
   * the receipt.
   */
  @Test
  void CancelarIsApprovedFromTheReplyFiles() throws Exception
  {
    DalbeTorClientSimulatorStartTest.PastaCopiar(io_directory);

    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Duser.language=pt", "-Duser.country=BR",
        "-Dprobe.clicks==THEME Verde|Administração>Cancelar|=DIALOG V&SPagueClient - Cancelamento de transação|type:123|type:1000|type:4111111111111111|pause:3|enter|Sim",
        ProgramProbe.class.getName(), "40", DalbeTorClientSimulator.class.getName()), 70);
    assertTrue(lo_lines.contains("PROBE CLICK Sim"), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("411111*****1111") && ls.contains("VALOR A CANC. 10,00")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("TRANSAÇÃO APROVADA") && ls.contains("aprovada")), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.endsWith(" - Error") || ls.contains("Deseja cancelar")), lo_lines.toString());
  }
}
