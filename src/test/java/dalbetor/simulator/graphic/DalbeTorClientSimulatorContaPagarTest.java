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
import dalbetor.structure.DalbeTorValorLojaParametroConfiguracao;
import lib.VBIFile;

class DalbeTorClientSimulatorContaPagarTest
{
  @TempDir File io_directory;

  /**
   * Job G10 end to end in the simulator, paid in cash: the operator types a 44-digit bank barcode
   * and its value (the due date comes from the barcode), the single payment type (Dinheiro) is
   * taken, the cash window's Processar goes to the fake server, and its approval is shown.
   */
  @Test
  void ContaPagarInCashIsApprovedFromTheReplyFile() throws Exception
  {
    // cash goes through the Redecard network, to bits rows whose flow collects the due date; the
    // payment types are read from every parameter row but the last, so the row is given twice
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory, DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR, DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO, lo_parametro -> {
      lo_parametro.io_valor_loja_rede.is_rede = lo_parametro.io_valor_loja_bits[0].is_rede = lo_parametro.io_valor_loja_parametro[0].is_rede = DalbeTorUtil.TRANSACAO_REDE_REDECARD;
      lo_parametro.io_valor_loja_parametro[0].ib_pagamento_dinheiro = Boolean.TRUE;
      lo_parametro.io_valor_loja_parametro = new DalbeTorValorLojaParametroConfiguracao[] {lo_parametro.io_valor_loja_parametro[0], lo_parametro.io_valor_loja_parametro[0]};
      lo_parametro.io_valor_loja_bits[0].io_fluxos[0].vencimento_conta.ib_collect = lo_parametro.io_valor_loja_bits[0].io_fluxos[0].valor_dinheiro.ib_collect = true;
    });
    DalbeTorTransacao lo_resposta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR);
    lo_resposta.is_resposta = "000";
    lo_resposta.is_resposta_video = "CONTA PAGA";
    VBIFile.ObjectToFile(new File(io_directory, "DalbeTorSimulator_Conta Pagar").getPath(), new DalbeTorTransacaoKeyword(lo_resposta).toString(), false);

    // values are typed and read as in Brazil ("123,45"); barcode: bank 001, due factor 1000, value 123,45
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Duser.language=pt", "-Duser.country=BR",
        "-Dprobe.clicks==THEME Verde|Conta>Pagar|type:00191100000000123450000000000000000000000000|type:12345|=DIALOG V&SPagueClient - Pagamento de Contas|Processar",
        ProgramProbe.class.getName(), "30", DalbeTorClientSimulator.class.getName()), 60);
    assertTrue(lo_lines.contains("PROBE CLICK Processar"), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("CONTA PAGA") && ls.contains("aprovada")), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.endsWith(" - Error")), lo_lines.toString());
  }
}
