/*
 * Field for the technician identification in maintenance administration transactions. The value is
 * stored in the administration part of the current transaction and can be fixed from the same
 * place in the parameters. The field is shown and collected only when the data store requests it.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.exception.DalbeTorProcessamentoException;

/************************************************************
 *
 * Campo para Identificacao do tecnico
 *
 ***********************************************************/
public final class DalbeTorCampoAdministracaoTecnicoIdentificacao extends DalbeTorCampoManutencaoGenerico {
    public static final String NAME_DEFAULT = "Código da Carga/Versão";

    public DalbeTorCampoAdministracaoTecnicoIdentificacao(){
        super(NAME_DEFAULT);
    }

    /**
     * A non-null parameter value acts as the fixed value for this field.
     */
    protected String FixedValueGet(){
        return ParametersGet().TransacaoAdministracaoGet().is_manutencao_tecnico_identificacao;
    }

    /**
     * Writes the processed value straight into the administration part of the current transaction.
     */
    protected void DadoTratadoSet(String as_dado){
        io_transaction_manager.TransactionGet().TransacaoAdministracaoGet().is_manutencao_tecnico_identificacao = as_dado;
    }

    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{
    	//Se nao houver coleta, oculta campo
		setVisible(
			io_transaction_manager.io_datastore.ManutencaoTecnicoIdentificacaoColetaVerificar());
		//Se estiver visivel, realiza a coleta
		if (isVisible())
		   super.PreConsistenciaFazer();
    }

	/**
	 * Uses the same data store check as the visibility decision, so the two always agree.
	 */
	public boolean isCollect(){
		return io_transaction_manager.io_datastore.ManutencaoTecnicoIdentificacaoColetaVerificar();
	}
}
