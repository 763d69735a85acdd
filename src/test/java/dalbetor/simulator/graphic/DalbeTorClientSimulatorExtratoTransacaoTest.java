package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientSimulatorExtratoTransacaoTest
{
  @TempDir File io_directory;

  /**
   * End to end in the simulator, in a copy of its shipped working folder: Administração >
   * Extrato > Transação asks for the access password (the fake server accepts anyone), then for
   * the statement date; Processar sends it and the approved answer opens the statement in the
   * print preview (a refused one would say "Não há transações para esta data").
   */
  @Test
  void ExtratoTransacaoShowsTheApprovedStatement() throws Exception
  {
    DalbeTorClientSimulatorStartTest.PastaCopiar(io_directory);

    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Duser.language=pt", "-Duser.country=BR", "-Dprobe.clicks==THEME Verde|Administração>Extrato>Transação|=DIALOG V&SPagueClient - Senha de acesso|Autenticar|=DIALOG V&SPagueClient - Extrato geral de transações|type:150126|Processar",
        ProgramProbe.class.getName(), "30", DalbeTorClientSimulator.class.getName()), 60);
    assertTrue(lo_lines.contains("PROBE CLICK Processar"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.contains("Não há transações") || ls.endsWith(" - Error")), lo_lines.toString());
  }
}
