package dalbetor.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import dalbetor.common.DalbeTorUtil;
import lib.type.VeSInteger;

class DalbeTorTransacaoKeywordTest
{
  /**
   * A transaction crosses to the server and back as keyword text (every transaction job): its
   * dates, and the prize rescue of a promotion with its type and code in place.
   */
  @Test
  void TransacaoAtravessaOTextoDoServidor()
  {
    DalbeTorTransacao lo_enviada = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR, new VeSInteger(7L));
    lo_enviada.io_promocao = lo_enviada.new Promocao();
    lo_enviada.io_promocao.io_resgate = lo_enviada.io_promocao.new Resgate("PR", "123", "Brinde", new VeSInteger(5L), new VeSInteger(2L));

    DalbeTorTransacao lo_recebida = new DalbeTorTransacaoKeyword(new DalbeTorTransacaoKeyword(lo_enviada).toString()).toTransaction();

    assertEquals(lo_enviada.is_tipo, lo_recebida.is_tipo);
    assertEquals(lo_enviada.id_transacao_inicio, lo_recebida.id_transacao_inicio);
    assertEquals("PR", lo_recebida.io_promocao.io_resgate.is_tipo);
    assertEquals("123", lo_recebida.io_promocao.io_resgate.is_codigo);
    assertEquals(new VeSInteger(2L), lo_recebida.io_promocao.io_resgate.in_resgate);
  }

  /**
   * The one-byte fields travel as hex text (print place, terms of use, authoriser type, receipt
   * copy): values of 10 and over come back as they left.
   */
  @Test
  void CamposDeUmByteVoltamIguais()
  {
    DalbeTorTransacao lo_enviada = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER, new VeSInteger(8L));
    lo_enviada.ih_mensagem_condicoes_uso = (byte) 0x10;
    lo_enviada.ih_mensagem_local_impressao = (byte) 0x0C;
    lo_enviada.ih_autorizador_tipo = (byte) 0x1F;
    lo_enviada.ih_cartao_via = (byte) 0x02;

    DalbeTorTransacao lo_recebida = new DalbeTorTransacaoKeyword(new DalbeTorTransacaoKeyword(lo_enviada).toString()).toTransaction();

    assertEquals(Byte.valueOf((byte) 0x10), lo_recebida.ih_mensagem_condicoes_uso);
    assertEquals(Byte.valueOf((byte) 0x0C), lo_recebida.ih_mensagem_local_impressao);
    assertEquals(Byte.valueOf((byte) 0x1F), lo_recebida.ih_autorizador_tipo);
    assertEquals(Byte.valueOf((byte) 0x02), lo_recebida.ih_cartao_via);
  }

  /**
   * The e-coupons of a promotion cross to the server and back with the quantity redeemed.
   */
  @Test
  void ECupomVoltaComOResgate()
  {
    DalbeTorTransacao lo_enviada = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER, new VeSInteger(9L));
    lo_enviada.io_promocao = lo_enviada.new Promocao();
    lo_enviada.io_promocao.io_ecupons = new DalbeTorTransacao.Promocao.e_cupons[] { lo_enviada.io_promocao.new e_cupons("EC", "77", "Cupom", new VeSInteger(4L), new VeSInteger(1L)) };

    DalbeTorTransacao lo_recebida = new DalbeTorTransacaoKeyword(new DalbeTorTransacaoKeyword(lo_enviada).toString()).toTransaction();

    assertEquals(new VeSInteger(4L), lo_recebida.io_promocao.io_ecupons[0].in_saldo_quantidade);
    assertEquals(new VeSInteger(1L), lo_recebida.io_promocao.io_ecupons[0].in_resgate);
  }
}
