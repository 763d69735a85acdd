package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientSimulatorStartTest
{
  @TempDir File io_directory;

  /** Started from its main in a folder with no *Background.conf, it says so and shows its window. */
  @Test
  void StartsAndReportsMissingConfiguration() throws Exception
  {
    List<String> lo_lines = ProgramProbe.Run(io_directory, 12, DalbeTorClientSimulator.class.getName());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE V&SPagueClient - Tente novamente | Problemas com o arquivo de configuração atual")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE FRAME V&SPagueClient") && ls.contains("Cartão,Cheque,Conta,Telefone")), lo_lines.toString());
  }
}
