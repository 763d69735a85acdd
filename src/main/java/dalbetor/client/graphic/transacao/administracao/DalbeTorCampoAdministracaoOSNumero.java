/*
 * Field for a maintenance service order number. Its value is stored in the administration part of
 * the transaction and can be fixed from the same place in the parameters, and the field is shown
 * and collected only when the data store asks for it.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.exception.DalbeTorProcessamentoException;

/*************************************************************
 *
 * Campo para numero de Ordem de Servico de manutencao
 *
 *************************************************************/
public final class DalbeTorCampoAdministracaoOSNumero extends DalbeTorCampoManutencaoGenerico {
	public static final String NAME_DEFAULT = "Número da OS";

	public DalbeTorCampoAdministracaoOSNumero(){
		super(NAME_DEFAULT);
	}

	protected String FixedValueGet(){
		return ParametersGet().TransacaoAdministracaoGet().is_manutencao_os_numero;
	}

	/**
	 * Stores the processed value as given into the administration part of the current transaction.
	 */
	protected void DadoTratadoSet(String as_dado){
		io_transaction_manager.TransactionGet().TransacaoAdministracaoGet().is_manutencao_os_numero = as_dado;
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{
		// A hidden field skips the base pre-check entirely, so nothing is collected when the data
		// store declines.
		setVisible(
			io_transaction_manager.io_datastore.ManutencaoOSNumeroColetaVerificar());
		if (isVisible())
		   super.PreConsistenciaFazer();
	}

	public boolean isCollect(){
		return io_transaction_manager.io_datastore.ManutencaoOSNumeroColetaVerificar();
	}
}
