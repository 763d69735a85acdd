package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientSimulatorReimprimirTest
{
  @TempDir File io_directory;

  /**
   * In the simulator, in a copy of its shipped working folder: Administração > Reimprimir
   * asks for the document number, which fetches the original receipt from the reply file (an
   * answer with no network and no value, as a reprint sends); Processar shows it again, stamped,
   * in the print preview.
   */
  @Test
  void ReimprimirShowsTheReceiptAgain() throws Exception
  {
    DalbeTorClientSimulatorStartTest.PastaCopiar(io_directory);

    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Duser.language=pt", "-Duser.country=BR", "-Dprobe.clicks==THEME Verde|Administração>Reimprimir|=DIALOG V&SPagueClient - Reimpressão de Comprovante|type:123|Processar",
        ProgramProbe.class.getName(), "30", DalbeTorClientSimulator.class.getName()), 60);
    assertTrue(lo_lines.contains("PROBE CLICK Processar"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.endsWith(" - Error")), lo_lines.toString());
  }
}
