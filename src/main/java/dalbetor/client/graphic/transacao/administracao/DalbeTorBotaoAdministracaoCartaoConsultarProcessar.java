package dalbetor.client.graphic.transacao.administracao;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VBIWindowMessage;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Card promotion lookup. After the server exchange it either reports that there is no prize, or
 * shows the promotion messages and opens the coupon redemption window.
 */
public class DalbeTorBotaoAdministracaoCartaoConsultarProcessar extends DalbeTorBotaoBaseProcessarGenerico
{
	/*************************************************************************************************
	* buffer auxiliar para identificar a situão de não haver promoções para o cartão.
	*************************************************************************************************/
	public boolean lb_sem_promocao = false;

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		try
		{
			// The exchange runs first so that the promotion data read below comes from this
			// response.
			TransactionToServerSendAndReceive();

			// resgata a transação utilizada para o processamento
			final DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();

			// sincroniza a transação ao gerenciador
			synchronized(io_transaction_manager)
			{
				// With no current transaction nothing is shown, and lb_sem_promocao keeps the
				// value from the previous run.
				if (lo_transaction != null)
				{
					// verifica se não há promoção para o cartão
					lb_sem_promocao = (lo_transaction.io_promocao == null ||
									   lo_transaction.io_promocao.io_ecupons == null ||
									   lo_transaction.io_promocao.io_ecupons.length == 0);

					// A null promotion, null coupons or an empty coupon array all count as no
					// prize. This flag also makes TransactionResultOnVideoShow open its message
					// box even for an approved transaction.
					if (lb_sem_promocao)
					{
						lo_transaction.is_resposta_video = "NAO HA PREMIACAO\r\nCONSULTE REGULAMENTO";
						lo_transaction.is_resposta_video_cliente = "NAO HA PREMIACAO";
						// exibe o resultado no pinpad
						if (lo_transaction.is_resposta_video_cliente != null && io_transaction_manager.io_dv_pinpad != null)
						{
							io_transaction_manager.io_dv_pinpad.PP_Display(lo_transaction.is_resposta_video_cliente);
						}

						// exibe o resultado
						TransactionResultOnVideoShow();
					}
					else
					{
						// alterando a promoção
						lo_transaction.is_resposta_video =
							((lo_transaction.is_resposta_video != null? lo_transaction.is_resposta_video : "") + (lo_transaction.io_promocao.is_mensagem_resposta != null? lo_transaction.io_promocao.is_mensagem_resposta : ""));

						// alterando a mensagem do display
						if (lo_transaction.io_promocao.is_mensagem_display != null)
						{
							// The client text is replaced only when the promotion has a display
							// message; otherwise the earlier client text stays.
							lo_transaction.is_resposta_video_cliente = lo_transaction.io_promocao.is_mensagem_display;
						}

						// exibe o resultado no pinpad
						if (lo_transaction.is_resposta_video_cliente != null && io_transaction_manager.io_dv_pinpad != null)
						{
							io_transaction_manager.io_dv_pinpad.PP_Display(lo_transaction.is_resposta_video_cliente);
						}

						// exibe o resultado
						TransactionResultOnVideoShow();

						// prepara a janela de resgate do cupom
						new DalbeTorWindowAdministracaoCartaoResgatar(io_transaction_manager, io_transaction_manager.io_request).setVisible(true);
					}
				}
			}
		}
		catch (Exception ao_exception)
		{
			// Any failure, from the exchange, the pinpad or the window, cancels the transaction.
			TransactionCancel(ao_exception);
		}
	}

	/**
	 * Empty because the response is handled in DadoConsistir instead.
	 */
	@Override
	protected void TransactionReceivedVerify() throws Exception
	{
	}

	@Override
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		ib_transaction_wait = true;

		// exibindo mensagem
		if (io_transaction_manager.io_dv_pinpad != null)
		{
			// exibindo o resultado no PINPad
			try
			{
				// A pinpad display failure is only logged, and the exchange still goes ahead.
				io_transaction_manager.io_dv_pinpad.PP_Display((io_transaction_manager.io_dv_pinpad.DisplayFormatar("RESGATE PREMIO\r\nPROCESSANDO...")));
			}
			catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ex)
			{
				ex.printStackTrace();
			}
		}

		super.TransactionToServerSendAndReceive();
	}

	/**
	 * Nothing is shown without desktop text. With pre-consistency active, the box appears only
	 * when not approved or when there is no prize. Otherwise the text goes to DadoColetar.
	 */
	@Override
	protected void TransactionResultOnVideoShow()
	{
		// resgata o registro de trasação corrente
		DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();

		// exibindo o resultado no vídeo
		if (lo_transaction.is_resposta_video != null)
		{
			if ((DalbeTorCampoBasico.PreConsistenciaFazer()))
			{
				// se não foi aprovada ou não há prêmio agendado
				if (!ib_transacao_aprovada || lb_sem_promocao)
				{
					VBIWindowMessage.Show(null, (lo_transaction.is_resposta_video != null? lo_transaction.is_resposta_video : lo_transaction.is_resposta_video_cliente), 3, new Object[]{VBIWindowMessage.OK_OPTION});
				}
			}
			else
			{
				DadoColetar(lo_transaction.is_resposta_video);
			}
		}
	}

	@Override
	public boolean isCollect()
	{
		return true;
	}
}
