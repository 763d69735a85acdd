/*
 * Builds the cancellation window on top of the card processing window. It passes the fields for
 * the original date, document number, original value, card number, product, authorization,
 * cancellation value, payment, financing, installments, first installment date and post-dated
 * date, followed by the cancellation button. Parameters are passed as null. The window registers
 * itself as the manager's processing window only when the static DalbeTorCampoBasico check is
 * false, the same condition under which fields such as DalbeTorCampoAdministracaoNovaSenha hide
 * themselves and collect outside a window.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorCampoDataTransacaoOriginal;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoAutorizacao;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDocumentoNumero;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoParcelas;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPredatadoData;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPrimeiraParcelaData;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValorOriginal;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoFinanciado;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoPagamento;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoProduto;
import dalbetor.client.graphic.transacao.cartao.DalbeTorCampoCartaoNumero;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;

/***************************************************************
 *
 * Janela para processar o cancelamento
 *
 ***************************************************************/
public class DalbeTorWindowAdministracaoCancelamentoProcessar extends DalbeTorWindowTransacaoCartaoProcessar{
    public DalbeTorWindowAdministracaoCancelamentoProcessar(DalbeTorClientTransactionManager ao_interface){
        // The array order is the order in which components are handed to the base window, with the
        // button last.
        super("Cancelamento de transação",
              new DalbeTorTransacaoComponenteManipular[]{
                    //Data da transacao original
                    new DalbeTorCampoDataTransacaoOriginal(),
                    new DalbeTorCampoTransacaoDocumentoNumero(),
                    new DalbeTorCampoTransacaoValorOriginal(),
                    new DalbeTorCampoCartaoNumero(),
                    new DalbeTorListaTransacaoProduto(),
                    new DalbeTorCampoTransacaoAutorizacao(),
                    new DalbeTorCampoTransacaoValor("Valor Cancelamento"),
                    new DalbeTorListaTransacaoPagamento(),
                    new DalbeTorListaTransacaoFinanciado(),
                    new DalbeTorCampoTransacaoParcelas(),
                    new DalbeTorCampoTransacaoPrimeiraParcelaData(),
                    new DalbeTorCampoTransacaoPredatadoData("DATA PRE DATADO"),
                    new DalbeTorBotaoAdministracaoCancelamentoProcessar()},
                    ao_interface, null);
        
        // Other components reach this window through io_transaction_manager.io_wn_processar, for
        // example to show it or to remove all its components after a failed out-of-window
        // collection.
        if (!DalbeTorCampoBasico.PreConsistenciaFazer())        
            io_transaction_manager.io_wn_processar = this;       
    }
}
