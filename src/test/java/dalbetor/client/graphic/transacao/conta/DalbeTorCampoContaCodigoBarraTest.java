package dalbetor.client.graphic.transacao.conta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;
import lib.type.VeSDecimal;

class DalbeTorCampoContaCodigoBarraTest
{
  /**
   * A bank bill's typed line (47 digits, three fields with their mod-10 digits, the general digit,
   * due factor and value) is checked and kept as the 44-digit barcode the server reads: the check
   * that the field's DadoConsistir runs for a bank bill, then the save the window runs after it.
   */
  @Test
  void LinhaDigitavelBancariaGuardadaComoCodigoDeBarras() throws Exception
  {
    DalbeTorTransacao.TransacaoConta lo_conta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR).TransacaoContaAdd();
    DalbeTorCampoContaCodigoBarra lo_campo = new DalbeTorCampoContaCodigoBarra(lo_conta);
    lo_campo.setText("00191234546789012345767890123457710000000012345");

    lo_campo.ContaBancariaDigitadaCalcular(lo_campo.getTextTrim());
    lo_campo.DadoGravar();

    assertEquals("00197100000000123451234567890123456789012345", lo_conta.is_codigo_barra);
    assertEquals("Digitado", lo_conta.is_entrada);
  }

  /**
   * The value of a typed bank bill is all ten digits of its last field: 1000012345 is
   * 10.000.123,45, not 123,45.
   */
  @Test
  void LinhaDigitavelBancariaValorComDezDigitos() throws Exception
  {
    DalbeTorTransacao.TransacaoConta lo_conta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR).TransacaoContaAdd();
    DalbeTorCampoContaCodigoBarra lo_campo = new DalbeTorCampoContaCodigoBarra(lo_conta);
    lo_campo.setText("00191234546789012345767890123457310001000012345");

    lo_campo.ContaBancariaDigitadaCalcular(lo_campo.getTextTrim());

    assertEquals(0, lo_conta.in_valor.compareTo(new VeSDecimal("10000123.45")));
  }
}
