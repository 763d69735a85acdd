package dalbetor.client.graphic.transacao.cartao.promocao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Envia o resgate do cupom ao servidor. Aprovada a transação, o resgate só é efetuado se a resposta
 * da promoção também for de aprovação; do contrário a transação é cancelada com a mensagem da
 * promoção.
 */
public final class DalbeTorBotaoResgateProcessar extends DalbeTorBotaoBaseProcessarGenerico
{
	/**
	 * Sem janela de coleta o botão fica desabilitado e é acionado pela própria janela.
	 */
	public DalbeTorBotaoResgateProcessar()
	{
		if (!DalbeTorCampoBasico.PreConsistenciaFazer())
			setEnabled(false);
	}

	@Override
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		ib_transaction_wait = true;

		super.TransactionToServerSendAndReceive();
	}

	@Override
	protected void TransactionReceivedVerify() throws Exception
	{
		final DalbeTorTransacao.Promocao lo_promocao = io_transaction_manager.TransactionGet().io_promocao;

		if (ib_transacao_aprovada &&
			(lo_promocao == null || lo_promocao.is_codigo_resposta == null || !DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_promocao.is_codigo_resposta)))
			throw new DalbeTorProcessamentoException(lo_promocao != null && lo_promocao.is_mensagem_resposta != null ? lo_promocao.is_mensagem_resposta : "RESGATE NAO EFETUADO");
	}

	@Override
	public boolean isCollect()
	{
		return true;
	}
}
