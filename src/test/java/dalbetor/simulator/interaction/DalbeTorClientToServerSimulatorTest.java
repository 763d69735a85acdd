package dalbetor.simulator.interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransacaoKeyword;
import lib.VBIFile;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

class DalbeTorClientToServerSimulatorTest
{
  /**
   * A cancel without a value (the log consult) answers from the "_Log" file with its own
   * sequentials; a later cancel with a value answers with its own, not the earlier one's. The
   * simulator reads its reply files from the working directory, so they are written there.
   */
  @Test
  void EachCancelAnswersWithItsOwnSequentials() throws Exception
  {
    File lo_log = new File("DalbeTorSimulator_Administracao Cancelar_Log");
    File lo_cancel = new File("DalbeTorSimulator_Administracao Cancelar");
    try
    {
      DalbeTorTransacao lo_resposta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR);
      lo_resposta.is_resposta = "000";
      VBIFile.ObjectToFile(lo_log.getPath(), new DalbeTorTransacaoKeyword(lo_resposta).toString(), false);
      VBIFile.ObjectToFile(lo_cancel.getPath(), new DalbeTorTransacaoKeyword(lo_resposta).toString(), false);

      assertEquals(new VeSInteger(1L), DalbeTorClientToServerSimulator.TransactionSendReceive(Cancelamento(1L, null)).in_sequencial_client);
      DalbeTorTransacao lo_segundo = DalbeTorClientToServerSimulator.TransactionSendReceive(Cancelamento(2L, new VeSDecimal("5.00")));
      assertEquals(new VeSInteger(2L), lo_segundo.in_sequencial_client);
      assertEquals(new VeSInteger(2L), lo_segundo.in_sequencial);
    }
    finally
    {
      lo_log.delete();
      lo_cancel.delete();
    }
  }

  private static DalbeTorTransacao Cancelamento(long an_sequencial, VeSDecimal an_valor)
  {
    DalbeTorTransacao lo_transacao = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR);
    lo_transacao.in_sequencial_client = lo_transacao.in_sequencial = new VeSInteger(an_sequencial);
    lo_transacao.in_valor = an_valor;
    return lo_transacao;
  }
}
