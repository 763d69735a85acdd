package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Classe que implementa um campo de coleta do código da pré-autorização
 */
public class DalbeTorCampoTransacaoPreAutorizacaoCodigo extends DalbeTorCampoBaseTextoGenerico
{
// Constantes específicas do componente, compartilhadas pelos vários componentes
public static final int      IN_WIDTH_DEFAULT = 50;
public static final int      IN_MIN_COLUMNS_DEFAULT = 6;
public static final int      IN_MAX_COLUMNS_DEFAULT = 6;
public static final String   IS_NAME_DEFAULT = "C\u00f3digo da Pr\u00e9-autoriza\u00e7\u00e3o";

/**
 * Construtor Padrão
 */
public DalbeTorCampoTransacaoPreAutorizacaoCodigo()
  {
   // The minimum and maximum column counts are both 6, so the base gets a fixed length.
   super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, 2, 1, IS_NAME_DEFAULT);
  }

protected void DadoSet(String as_dado)
 { io_transaction_manager.TransactionGet().is_preautorizacao_codigo = as_dado; }

/**
 * A lower-limit failure is rethrown with message 29 instead of the base message. A
 * DalbeTorNoFocusChangeSign from the base is absorbed here, so callers never receive it from this
 * field.
 */
public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException
  {
   try
     { super.DadoConsistir(); }
    catch ( DalbeTorLimiteInferiorException ao_ex_limite_inferior )
      { throw new DalbeTorLimiteInferiorException(DalbeTorMessageOld.MessageGet(29).toString()); }
    catch ( DalbeTorNoFocusChangeSign ao_sign ) {}
  }

/**
 * This only sets visibility. The base pre-check is not called.
 */
public void PreConsistenciaFazer() throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
 { setVisible(io_transaction_manager.io_datastore.TransacaoPreAutorizacaoCodigoColetaVerificar()); }

/**
 * The fixed value comes from ParametersGet(), not from the transaction written by DadoSet.
 */
protected String FixedValueGet()
 { return ParametersGet().is_preautorizacao_codigo; }

/**
 * A configuration lookup failure is printed and returns false.
 */
public boolean isCollect()
 {
  boolean ib_collect = false;
  try
    {
     ib_collect = io_transaction_manager.io_datastore.TransacaoPreAutorizacaoCodigoColetaVerificar();
    }
   catch ( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex )
     { ao_ex.printStackTrace(); }

  return ib_collect;
 }

}
