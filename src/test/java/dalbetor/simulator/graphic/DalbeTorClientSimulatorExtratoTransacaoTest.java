package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransacaoKeyword;
import lib.VBIFile;

class DalbeTorClientSimulatorExtratoTransacaoTest
{
  @TempDir File io_directory;

  /**
   * Job G16 end to end in the simulator: Administração > Extrato > Transação asks for the access
   * password (the fake server accepts anyone), then for the statement date; Processar sends it and
   * an approved answer opens the statement in the print preview (a refused one would say "Não há
   * transações para esta data").
   */
  @Test
  void ExtratoTransacaoShowsTheApprovedStatement() throws Exception
  {
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory, DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL, null, lo_parametro -> { });
    DalbeTorTransacao lo_resposta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL);
    lo_resposta.is_resposta = "000";
    lo_resposta.is_comprovante_primeira_via = "EXTRATO DO DIA";
    VBIFile.ObjectToFile(new File(io_directory, "DalbeTorSimulator_Administracao Extrato Transacao").getPath(), new DalbeTorTransacaoKeyword(lo_resposta).toString(), false);

    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.clicks==THEME Verde|Administração>Extrato>Transação|Autenticar|type:150126|Processar",
        ProgramProbe.class.getName(), "30", DalbeTorClientSimulator.class.getName()), 60);
    assertTrue(lo_lines.contains("PROBE CLICK Processar"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.contains("Não há transações") || ls.endsWith(" - Error")), lo_lines.toString());
  }
}
