/*
 * Auxiliary-window button labelled "Ticket" that reports nothing to collect: it is never
 * collected, never mandatory, has no data and collects nothing. Its data check still runs the
 * datastore's ticket filter with false, then returns false. A configuration lookup failure during
 * that filter becomes an unchecked RuntimeException.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.transacao.cartao.DalbeTorBotaoJanelaAuxiliarAbrir;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorBotaoJanelaTicketAbrir extends DalbeTorBotaoJanelaAuxiliarAbrir {

	public DalbeTorBotaoJanelaTicketAbrir(
    ) {
        super (
            "Ticket"
        );
	}
    
    /**
     * @Override
     */
    protected boolean FoiColetadoVerificar(
    ) {
        return false;
    }
    
    /**
     * @Override 
     */
    protected boolean ColetaObrigatoriaVerificar(
    )
    throws
        DalbeTorProcessamentoException
    {
        return false;
    }

    /**
     * @Override 
     */
    protected boolean HaDadosParaColetar(
    ) {
        try {
            // The filter runs for its effect on the datastore; this method returns false either
            // way.
            io_transaction_manager.io_datastore.TransacaoTicketFiltrar(false);
            return false;
        }
        catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_pesquisa) {
            // Wrapped in a RuntimeException because this override declares no checked exception.
            throw new RuntimeException(
                ao_ex_pesquisa
            );
        }
    }

    /**
     * @Override
     */
    protected void DadosColetar(
    ) {
    }

    public boolean isCollect(
    ) {
        return false;
    }

}
