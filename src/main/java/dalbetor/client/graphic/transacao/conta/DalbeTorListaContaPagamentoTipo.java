/*
 * Holds the payment-type list for the bill record shared with the other bill fields.
 * PreConsistenciaFazer loads the available types from the datastore, preselects the first and
 * shows the list only when pre-consistency is on. When the list ends up hidden, the value is
 * collected through DadoColetar instead, and DadoSet writes any non-null choice into the record.
 */
package dalbetor.client.graphic.transacao.conta;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorListaContaPagamentoTipo extends DalbeTorListaBaseGenerica {

	public static final int WIDTH_DEFAULT = 69;
	public static final String NAME_DEFAULT = "Pagamento com";

	private final DalbeTorTransacao.TransacaoConta io_conta;
		
	public DalbeTorListaContaPagamentoTipo(final DalbeTorTransacao.TransacaoConta ao_conta) {
		super(WIDTH_DEFAULT, NAME_DEFAULT);
		this.io_conta = ao_conta;
	}
	
	@Override
	protected void DadoSet(final String as_valor_pagamento_tipo) {
		// A null selection leaves the payment type already stored in the record unchanged.
		if (as_valor_pagamento_tipo != null)
			io_conta.is_valor_pagamento_tipo = as_valor_pagamento_tipo;
	}

	@Override
	protected Object FixedValueGet() {
		// There is never a fixed value, so a hidden, collectable list always falls through to
		// DadoColetar.
		return null;
	}

	@Override
	public boolean isCollect() {
		return true;
	}

	/**
	 * Carrega os tipos de pagamento e define a visibilidade da lista.
	 * Com um unico tipo disponivel a lista fica desabilitada.
	 */
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException { 
		/**
		 * Obter a lista dos tipos de pagamento disponíveis.
		 */
		io_lt_list.setListData(io_transaction_manager.io_datastore.TransacaoPagamentoTipoValorGet());
		final boolean lb_coletar = isCollect(); 
		if (DalbeTorCampoBasico.PreConsistenciaFazer()){
			io_lt_list.setSelectedIndex(0);
			setVisible(lb_coletar);
			if(io_lt_list.getModel().getSize() == 1)
				setEnabled(false);
		}else {
			setVisible(false);
		}
		if(lb_coletar && !isVisible()){
			if(FixedValueGet() == null)
				DadoColetar(NAME_DEFAULT, null);
		}
	}
	
}
