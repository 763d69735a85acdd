package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.common.DalbeTorUtil;

/**
 * Executor genérico de transação
 */
public final class DalbeTorBotaoAdministracaoProcessar extends DalbeTorBotaoBaseProcessarGenerico
{
	/**
	 * Enabled only while pre-consistency is active.
	 */
	public DalbeTorBotaoAdministracaoProcessar()
	{
		// habilita somente quando a pré-consistência está ativa
		setEnabled(DalbeTorCampoBasico.PreConsistenciaFazer());
	}

	/**
	 * The pinpad statistics are replaced with a new object only for an approved statistics
	 * transaction.
	 */
	@Override
	protected void TransactionReceivedVerify() throws Exception
	{
		// resgata a resposta caso seja um grupo aprovado e for uma transação de impressão de estatística
		// então pode ser alimentado os dados estatísticos
		if (DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(io_transaction_manager.TransactionGet().is_resposta) &&
			DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_ESTATISTICA.equals(io_transaction_manager.TransactionGet().is_transacao_produto))
		{
			// pois atualiza os dados
			io_transaction_manager.io_dv_pinpad.StatisticalDataTotalSet(new DalbeTorPinpad.DalbeTorPinpadStatistical());
		}
	}

	@Override
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		ib_transaction_wait = true;

		// verifica se é para fazer injeção de chave
		if (DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_INJECAO_CHAVE.equals(io_transaction_manager.TransactionGet().is_transacao_produto))
		{
			// executa as chaves de criptografia
			DalbeTorClient.TransactionKeyInjectionSend();

			// não executa mais a transação
			ib_transaction_send = false;
		}

		super.TransactionToServerSendAndReceive();
	}

	@Override
	public boolean isCollect()
	{
		return true;
	}
}
