package dalbetor.client.graphic.transacao.conta;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoRede;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorListaContaRede extends DalbeTorListaTransacaoRede {

	/**
	 * Both the request and the transaction receive the selected network here.
	 */
	@Override
	public void DadoConsistir() {
		/**
		 * Grava a rede selecionada na requisicao.
		 */
		io_transaction_manager.TransactionGet().is_rede = io_transaction_manager.io_request.is_rede = io_lt_list.getSelectedValue().toString();
	}

	/**
	 * Carrega as redes disponiveis; a lista so fica visivel quando existe
	 * mais de uma rede para escolher.
	 */
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException { 
		// Hidden by default; shown only when there is more than one network to choose from.
		setVisible(false);
		if(FixedValueGet() == null) {
			io_lt_list.setListData(io_transaction_manager.io_datastore.ContaRedeDisponivelGet());
			if (!DalbeTorCampoBasico.PreConsistenciaFazer()){
				if(isCollect())
					DadoColetar("Rede", null);
			} else {
				io_lt_list.setSelectedIndex(0);
				// A single network is chosen automatically and written to both the transaction and
				// the request, without showing the list.
				if(io_lt_list.getModel().getSize() > 1)
					setVisible(true);
				else
					io_transaction_manager.TransactionGet().is_rede =  io_transaction_manager.io_request.is_rede = io_lt_list.getSelectedValue().toString();
			}
		} else {
			// With a fixed value, the transaction takes the network already in the request.
			io_transaction_manager.TransactionGet().is_rede = io_transaction_manager.io_request.is_rede;
		}
	}
	
}
