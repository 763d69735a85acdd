/*
 * Field for a maintenance occurrence code. The value is stored in the administration part of the
 * current transaction and can be fixed from the same place in the parameters. Both visibility and
 * collection follow the data store's check.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.exception.DalbeTorProcessamentoException;

/******************************************************************
 *
 * Campo para codigo de ocorrencia de servico de manutencao
 *
 ******************************************************************/
public final class DalbeTorCampoAdministracaoOcorrenciaCodigo extends DalbeTorCampoManutencaoGenerico {
	public static final String NAME_DEFAULT = "Código da Ocorrencia";

	public DalbeTorCampoAdministracaoOcorrenciaCodigo(){
		super(NAME_DEFAULT);
	}

	protected void DadoTratadoSet(String as_dado_tratado){
		io_transaction_manager.TransactionGet().TransacaoAdministracaoGet().is_manutencao_ocorrencia_codigo = as_dado_tratado;
	}

	protected String FixedValueGet(){
		return ParametersGet().TransacaoAdministracaoGet().is_manutencao_ocorrencia_codigo;
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{
		// The base pre-check runs only when the data store enables this field; otherwise the field
		// stays hidden and nothing is collected.
		setVisible(
			io_transaction_manager.io_datastore.ManutencaoOcorrenciaCodigoColetaVerificar());
		if (isVisible())
		   super.PreConsistenciaFazer();
	}

	/**
	 * Gives the same answer as the visibility check in PreConsistenciaFazer.
	 */
	public boolean isCollect(){
		return io_transaction_manager.io_datastore.ManutencaoOcorrenciaCodigoColetaVerificar();
	}

}
