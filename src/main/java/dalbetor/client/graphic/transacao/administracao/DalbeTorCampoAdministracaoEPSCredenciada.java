package dalbetor.client.graphic.transacao.administracao;

import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * EPS and accredited entity maintenance field. The datastore decides whether it is shown.
 */
public final class DalbeTorCampoAdministracaoEPSCredenciada extends DalbeTorCampoManutencaoGenerico
{
	public static final String NAME_DEFAULT = "EPS e Credenciada";

	public DalbeTorCampoAdministracaoEPSCredenciada()
	{
		super(NAME_DEFAULT);
	}

	@Override
	protected void DadoTratadoSet(String as_dado_tratado)
	{
		// armazena o dado na estrutura
		io_transaction_manager.TransactionGet().TransacaoAdministracaoGet().is_manutencao_eps_credenciada = as_dado_tratado;
	}

	/**
	 * The value given in the parameters is used as the default.
	 */
	@Override
	protected String FixedValueGet()
	{
		// retorna o pré-valor, o qual é assumido como valor default
		return ParametersGet().TransacaoAdministracaoGet().is_manutencao_eps_credenciada;
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		// seta o estado
		setVisible(io_transaction_manager.io_datastore.ManutencaoEPSCredenciadaColetaVerificar());

		// só pede o valor caso deva ser visivel
		if (isVisible())
		{
			// chama a consistência padrão
			super.PreConsistenciaFazer();
		}
	}

	@Override
	public boolean isCollect()
	{
		// executa a pesquisa devidamente
		return io_transaction_manager.io_datastore.ManutencaoEPSCredenciadaColetaVerificar();
	}
}
