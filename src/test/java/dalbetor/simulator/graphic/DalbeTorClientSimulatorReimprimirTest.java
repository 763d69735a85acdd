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

class DalbeTorClientSimulatorReimprimirTest
{
  @TempDir File io_directory;

  /**
   * Job G13 in the simulator: Administração > Reimprimir asks for the document number, which
   * fetches the original receipt from the reply file; Processar shows it again, stamped, in the
   * print preview.
   */
  @Test
  void ReimprimirShowsTheReceiptAgain() throws Exception
  {
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory, DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR, null, lo_parametro -> {
      lo_parametro.io_valor_loja_bits[0].io_fluxos[0].nsu.ib_collect = lo_parametro.io_valor_loja_bits[0].io_fluxos[0].consultar_log.ib_collect = true;
    });
    DalbeTorTransacao lo_resposta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR);
    lo_resposta.is_resposta = "000";
    lo_resposta.is_rede = DalbeTorUtil.TRANSACAO_REDE_FCDLSC;
    lo_resposta.ib_tem_resposta = true;
    lo_resposta.is_comprovante_primeira_via = "<REIMPRESSAO>COMPROVANTE DA VENDA";
    VBIFile.ObjectToFile(new File(io_directory, "DalbeTorSimulator_Administracao Reimprimir").getPath(), new DalbeTorTransacaoKeyword(lo_resposta).toString(), false);

    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.clicks==THEME Verde|Administração>Reimprimir|type:123|Processar",
        ProgramProbe.class.getName(), "30", DalbeTorClientSimulator.class.getName()), 60);
    assertTrue(lo_lines.contains("PROBE CLICK Processar"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.endsWith(" - Error")), lo_lines.toString());
  }
}
