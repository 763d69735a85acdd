/*
 * Builds the bill-payment window from an ordered array of components: network list, barcode,
 * value, due date, payment type and a button. The barcode field's argument calls
 * TransacaoContaAdd. Java evaluates the array initializer left to right, so the
 * TransacaoContaUltimoGet calls that follow bind the value, due-date and payment-type fields to
 * that same newly added bill record. When pre-consistency is off, the window registers itself on
 * the transaction manager, and on disposal it closes the pinpad before the base cleanup.
 */
package dalbetor.client.graphic.transacao.conta;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorWindowContaProcessar extends DalbeTorWindowTransacaoProcessar {

	public DalbeTorWindowContaProcessar(final DalbeTorClientTransactionManager ao_transaction_manager) throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
		// With no transaction passed, the base class receives null.
		this(ao_transaction_manager, null);
	}

	public DalbeTorWindowContaProcessar(final DalbeTorClientTransactionManager ao_transaction_manager, final DalbeTorTransacao ao_transaction) throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
		super("Pagamento de contas", 600, 50, 180, 10, ao_transaction_manager, ao_transaction, new DalbeTorTransacaoComponenteManipular[] {
				new DalbeTorListaContaRede(),
				new DalbeTorCampoContaCodigoBarra(ao_transaction_manager.io_request.TransacaoContaAdd()),
				new DalbeTorCampoContaValor(ao_transaction_manager.io_request.TransacaoContaUltimoGet()),
				new DalbeTorCampoContaVencimento(ao_transaction_manager.io_request.TransacaoContaUltimoGet()),
				new DalbeTorListaContaPagamentoTipo(ao_transaction_manager.io_request.TransacaoContaUltimoGet()),
				new DalbeTorBotaoContaBaseGenerico() });
		
		// Without pre-consistency, the manager keeps a reference to this window as
		// io_wn_processar.
		if(!DalbeTorCampoBasico.PreConsistenciaFazer())
			io_transaction_manager.io_wn_processar = this;
	}
	
	/**
	 * Descarregar instancia de interacao com pinpad do usuario
	 */
	@Override
	protected void InternalDispose() throws
			IllegalStateException {
		// The pinpad is closed only when present and DalbeTorClient.VISIBLE is set. Errors are
		// printed so super.InternalDispose still runs.
		if (io_transaction_manager.io_dv_pinpad != null){
			try {
				if (DalbeTorClient.VISIBLE)
					io_transaction_manager.io_dv_pinpad.PP_Close();
			} catch (final Exception ao_ex) {
				ao_ex.printStackTrace();
			}
		}
		super.InternalDispose();
	}
}
