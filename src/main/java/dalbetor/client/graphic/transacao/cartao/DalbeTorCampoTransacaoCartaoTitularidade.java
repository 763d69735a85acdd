/*
 * Text field for card holdership: it reads its preset value from the request's card data and
 * writes accepted input into the current transaction's card data. Before validation, its
 * visibility follows the datastore's holdership collect check. After the base validation, the
 * trimmed text is passed to the datastore's holdership filter.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Campo do DalbeTor que coleta ou exibe a titularidade do cartão, se for o caso.
 */
public class DalbeTorCampoTransacaoCartaoTitularidade extends DalbeTorCampoBaseTextoGenerico
{
/**
 * Construtor vazio
 */
public DalbeTorCampoTransacaoCartaoTitularidade()
  {
   super(15, 1, "A", "Titularidade do cart\u00e3o");
  }

protected String FixedValueGet()
  {
   // The preset comes from io_request, while DadoSet writes to TransactionGet(), so the two can
   // differ.
   return io_transaction_manager.io_request.TransacaoCartaoGet().is_cartao_titularidade;
  }

protected void DadoSet(String as_dado)
  {
   io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cartao_titularidade = as_dado;
  }

public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
  {
   // Visibility is decided first, and only then does the base pre-check run.
   setVisible(io_transaction_manager.io_datastore.TransacaoCartaoTitularidadeColetaVerificar());
   super.PreConsistenciaFazer();
  }

public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
  {
   super.DadoConsistir();

   // Reached only if the base validation returns without throwing, so rejected input never reaches
   // the filter.
   io_transaction_manager.io_datastore.TransacaoCartaoTitularidadeFiltrar(getTextTrim());
  }

public boolean isCollect()
 {
  boolean ib_collect = false;
  try
    {
     // A configuration lookup failure is printed and the method returns false, as if the field
     // were not collected.
     ib_collect = io_transaction_manager.io_datastore.TransacaoCartaoTitularidadeColetaVerificar();
    }
   catch ( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex )
     { ao_ex.printStackTrace(); }

  return ib_collect;
 }

}
