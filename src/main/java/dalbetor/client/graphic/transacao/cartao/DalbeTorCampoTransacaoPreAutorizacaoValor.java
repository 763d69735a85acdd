/*
 * Money field for the pre-authorization value: it writes accepted amounts to the transaction's
 * in_preautorizacao_valor and reads its preset from ParametersGet(). Visibility depends only on
 * the datastore's collect check.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Classe que implementa um componente para coleta do valor da pré-autorização
 */
public class DalbeTorCampoTransacaoPreAutorizacaoValor extends DalbeTorCampoBaseDinheiroGenerico
{
// Constantes específicas do componente, compartilhadas pelos vários componentes
public static final String   IS_NAME_DEFAULT = "Valor da Pr\u00e9-autoriza\u00e7\u00e3o";

/**
 * Construtor Padrão
 */
public DalbeTorCampoTransacaoPreAutorizacaoValor()
 { this(null); }

public DalbeTorCampoTransacaoPreAutorizacaoValor(String as_texto)
  {
   // The bounds are the inherited VALOR_MINIMO_DEFAULT and VALOR_MAXIMO_DEFAULT. as_texto is null
   // when the no-argument constructor is used.
   super(VALOR_MINIMO_DEFAULT, VALOR_MAXIMO_DEFAULT, as_texto, IS_NAME_DEFAULT);
  }

protected void DadoSet(VeSDecimal an_dado)
 { io_transaction_manager.TransactionGet().in_preautorizacao_valor = an_dado; }

/**
 * Only visibility is set here; the base PreConsistenciaFazer is not called.
 */
public void PreConsistenciaFazer() throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
 { setVisible(io_transaction_manager.io_datastore.TransacaoPreAutorizacaoValorColetaVerificar()); }

protected VeSDecimal FixedValueGet()
 { return ParametersGet().in_preautorizacao_valor; }

public boolean isCollect()
 {
  boolean ib_collect = false;
  try
    {
     // If the lookup throws, the exception is printed and false is returned.
     ib_collect = io_transaction_manager.io_datastore.TransacaoPreAutorizacaoValorColetaVerificar();
    }
   catch ( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex )
     { ao_ex.printStackTrace(); }

  return ib_collect;
 }

}
