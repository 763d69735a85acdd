/*
 * Numeric field for the card copy number: it reads its preset from the request's card data and
 * stores accepted values in the transaction's card data. Before validation, visibility follows the
 * datastore's collect check. After base validation, the trimmed text is parsed with the field's
 * own mask and used to filter the datastore.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Campo do DalbeTor que coleta ou exibe a via do cartão, se for o caso.
 */
public class DalbeTorCampoTransacaoCartaoVia extends DalbeTorCampoBaseNumericoGenerico
{
/**
 * Construtor vazio
 */
public DalbeTorCampoTransacaoCartaoVia()
  {
   super(15, 1, "Via do cart\u00e3o");
  }

protected VeSInteger FixedValueGet()
  {
   // The preset is taken from io_request, but DadoSet writes to TransactionGet().
   return io_transaction_manager.io_request.TransacaoCartaoGet().in_cartao_via;
  }

protected void DadoSet(VeSInteger an_dado)
  {
   io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_cartao_via = an_dado;
  }

public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
  {
   super.DadoConsistir();

   // Runs only when base validation does not throw, and getMask() keeps the parse in step with the
   // field's mask.
   io_transaction_manager.io_datastore.TransacaoCartaoViaFiltrar(new VeSInteger(getText().trim(), true, getMask()));
  }

public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
  {
   // Visibility is set before the base pre-check runs.
   setVisible(io_transaction_manager.io_datastore.TransacaoCartaoViaColetaVerificar());
   super.PreConsistenciaFazer();
  }

public boolean isCollect()
 {
  boolean ib_collect = false;
  try
    {
     // If the configuration lookup throws, the trace is printed and false is returned.
     ib_collect = io_transaction_manager.io_datastore.TransacaoCartaoViaColetaVerificar();
    }
   catch ( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex )
     { ao_ex.printStackTrace(); }

  return ib_collect;
 }

}
