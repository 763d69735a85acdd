/*
 * Runs the statement transaction through the generic processing button and reports a reply outside
 * the approved group as "no transactions for this date". When the client is visible the text
 * appears in a modal message; otherwise the automation interaction is flagged as an exception and
 * the same text goes to DadoColetar. Result display is left empty, so that check is the only
 * report.
 */
package dalbetor.client.graphic.transacao.administracao;

import lib.graphic.window.VBIWindowMessage;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.common.DalbeTorUtil;

public final class DalbeTorBotaoAdministracaoExtratoTransacaoProcessar extends DalbeTorBotaoBaseProcessarGenerico
{
	public DalbeTorBotaoAdministracaoExtratoTransacaoProcessar()
	{
		// habilita conforme a visibilidade do cliente
		setEnabled(DalbeTorClient.VISIBLE);
	}

	/**
	 * Any response code not in TRANSACAO_RESPOSTA_OK_GRUPO, such as an error code, counts as an
	 * empty statement.
	 */
	@Override
	protected void TransactionReceivedVerify() throws Exception
	{
		// verifica se a resposta não pertence ao grupo aprovado
		if (!DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(io_transaction_manager.TransactionGet().is_resposta))
		{
			if (DalbeTorClient.VISIBLE)
			{
				VBIWindowMessage.Show(null, "Não há transações para esta data", 3, new Object[]{VBIWindowMessage.OK_OPTION});
			}
			else
			{
				// seta exception para indicar situação do erro
				DalbeTorClientAutomationInteraction.setException(true);
				DadoColetar("Não há transações para esta data");
			}
		}
	}

	@Override
	protected void TransactionResultOnVideoShow()
	{}

	@Override
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		// The wait flag is set before the base send runs.
		ib_transaction_wait = true;

		super.TransactionToServerSendAndReceive();
	}

	@Override
	public boolean isCollect()
	{
		return true;
	}
}
