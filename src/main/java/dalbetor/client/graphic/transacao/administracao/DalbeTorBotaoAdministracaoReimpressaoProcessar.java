package dalbetor.client.graphic.transacao.administracao;

import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Reprint button. It does no server exchange; it marks the transaction approved and stamps the
 * stored receipts.
 */
public final class DalbeTorBotaoAdministracaoReimpressaoProcessar extends DalbeTorBotaoBaseProcessarGenerico
{
	public DalbeTorBotaoAdministracaoReimpressaoProcessar()
	{
		// Disabled only when pre-consistency is inactive.
		if (!DalbeTorCampoBasico.PreConsistenciaFazer())
		{
			// seta como desabilitado dando prioridade que não haja um primeiro campo a ser informado para
			// habilitar o rodapé
			setEnabled(false);
		}
	}

	@Override
	protected void TransactionReceivedVerify() throws Exception
	{
		// linha propositadamente sem código
	}

	@Override
	protected void TransactionResultOnVideoShow()
	{
		// linha propositadamente sem código
	}

	/**
	 * Built once at class load from Align with width 38 and mode 3.
	 */
	private static final String LITERAL_REIMPRESSAO = VeSString.Align("REIMPRESSAO", 38, 3);

	/**
	 * The base exchange is never called, so nothing goes to the server. Response "000" is set
	 * before the receipts are stamped.
	 */
	@Override
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		// resgate a transação corrente
		final DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();

		// marca como aprovada
		lo_transaction.is_resposta = "000";

		// adiciona a identificação de reimpressão
		if (lo_transaction.is_comprovante_primeira_via != null)
		{
			// Each receipt that is not null has its <REIMPRESSAO> marker replaced by the literal
			// and two CRLF breaks. Null receipts stay null.
			lo_transaction.is_comprovante_primeira_via = (VeSString.Replace(lo_transaction.is_comprovante_primeira_via,
																			"<REIMPRESSAO>",
																			LITERAL_REIMPRESSAO + "\r\n\r\n"));
		}

		// adiciona a identificação de reimpressão
		if (lo_transaction.is_comprovante_resumido != null)
		{
			lo_transaction.is_comprovante_resumido = (VeSString.Replace(lo_transaction.is_comprovante_resumido,
																		"<REIMPRESSAO>",
																		LITERAL_REIMPRESSAO + "\r\n\r\n"));
		}

		// adiciona a identificação de reimpressão
		if (lo_transaction.is_comprovante_segunda_via != null)
		{
			lo_transaction.is_comprovante_segunda_via = (VeSString.Replace(lo_transaction.is_comprovante_segunda_via,
																			"<REIMPRESSAO>",
																			LITERAL_REIMPRESSAO + "\r\n\r\n"));
		}
	}

	@Override
	public boolean isCollect()
	{
		return true;
	}
}
