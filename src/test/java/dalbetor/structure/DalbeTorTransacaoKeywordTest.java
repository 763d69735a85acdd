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
}
