package dalbetor.client.graphic.transacao.cartao;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorConfirmacaoPositiva;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorBotaoCartaoProcessar extends DalbeTorBotaoBaseProcessarGenerico {

	/**
	 * Holds the thread blocked in the PIN pad password call while it waits, so other code can
	 * reach it. It is cleared only when that call returns normally.
	 */
	static public Thread io_th_password = null;
	/** Objeto do Pinpad */
	static public DalbeTorPinpad io_sk;
	/**
	 * True when the request was sent for a chip card whose offline status is null or true, so that
	 * TransactionResultOnVideoShow must run PP_FinishChip once.
	 */
	private boolean ib_finish_chip;
	
	public DalbeTorBotaoCartaoProcessar() {
		super();
	
		// The button starts disabled when the static check returns false.
		if (!DalbeTorCampoBasico.PreConsistenciaFazer()) this.setEnabled(false);
	}
	
	/**
	 * Faz a solicitacao de confirmacao com senha
	 * @throws DalbeTorProcessamentoException
	 */
	private boolean PinPadConfirmacaoComSenha() throws DalbeTorProcessamentoException {
		
		// The loop ends when the PIN pad confirms, or when the user accepts the ask-cancel action.
		// A cancel that is refused restarts the password request.
		boolean lb_cancelar = false;
		boolean lb_confirmado = false;
		do {
			try {
				// In automation mode, the automation side is told to wait for the password before
				// the PIN pad blocks.
				if (!DalbeTorCampoBasico.PreConsistenciaFazer()) PinPadConfirmacaoComSenhaColetar("Aguarde a Senha");
				io_sk = io_transaction_manager.io_dv_pinpad;
				io_th_password = Thread.currentThread();
				io_transaction_manager.io_dv_pinpad.TransactionWithPasswordConfirm();
				lb_confirmado = true;
				// Reached only if TransactionWithPasswordConfirm returns without throwing.
				io_th_password = null;
			} catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledException ao_ex_tecla_cancel) {
				// Other cancel exceptions leave lb_confirmado false and fall through to the
				// ask-cancel step.
				if (ao_ex_tecla_cancel instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByClientException) {
					if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
						new VeSWindowException(ao_ex_tecla_cancel);
						lb_confirmado = false;
					} else {
						// Setting lb_confirmado here only ends the loop; the return value then
						// depends on ih_transacao_informacao_criptografada alone.
						lb_confirmado = true;
						new DalbeTorWindowException(null, "Transação Cancelada", false, null);
						io_transaction_manager.io_wn_processar.TodosComponentesRemover();
					}
				}
			} catch (Exception ao_exception) {
				// In local mode, any other failure leaves the loop as a
				// DalbeTorProcessamentoException. In automation mode it is shown, and the
				// ask-cancel step below still runs.
				if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
					throw new DalbeTorProcessamentoException(ao_exception);
				} else {
					// Exibe mensagem de erro
					new DalbeTorWindowException(null, "Transação Cancelada", false, null);
					// Desabilita todos os componentes
					io_transaction_manager.io_wn_processar.TodosComponentesRemover();
				}
			}
			if (!lb_confirmado) {
				// Reuses the window's ask-cancel action. StatusCanceladoGet reports whether the
				// user agreed to cancel, and ib_transaction_wait is kept only when they did not.
				DalbeTorWindowTransacaoProcessar.ActionAskCancel lo_action_cancel = (DalbeTorWindowTransacaoProcessar.ActionAskCancel) getActionMap().get(DalbeTorWindowTransacaoProcessar.COMMAND_ASK_CANCEL);
				lo_action_cancel.actionPerformed(null);
				lb_cancelar = lo_action_cancel.StatusCanceladoGet();
				ib_transaction_wait = !lb_cancelar;
			}
		} while (((!lb_confirmado) && (!lb_cancelar)));
		// Both a confirmation and encrypted data from the PIN pad are needed for true.
		if ((!lb_confirmado) || (io_transaction_manager.io_dv_pinpad.ih_transacao_informacao_criptografada == null)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Envia um pacote com dados para coleta da senha pinpad
	 */
	public void PinPadConfirmacaoComSenhaColetar(String as_message) {
		// The value assigned from the new receive object is replaced by RetornoProcessar before it
		// is read.
		DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
		DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
		io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
		io_automation_send.automacao_coleta_mensagem = as_message;
		try {
			DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
			io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
			// Accepted when the reply's sequence is null or equals the one sent, and its return
			// code is null or the success-confirmation code. Success returns silently.
			if (((io_automation_receive.automacao_coleta_sequencial==null) || (io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue())) &&
				 ((io_automation_receive.automacao_coleta_retorno==null) || (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue()))) {
				// Se tudo ok retorna
				return;
			}
		} catch (Exception ex) {
		}
		// Reached on a rejected reply or on any exception from the exchange, which the empty catch
		// swallows. The caller is not told and carries on.
		new DalbeTorWindowException(null, "Transação cancelada", false, null);
		// Desabilita todos os componentes
		io_transaction_manager.io_wn_processar.TodosComponentesRemover();
	}
	
	/**
	 * Same exchange as PinPadConfirmacaoComSenhaColetar with a fixed waiting message. Here a null
	 * return code is not accepted: comparing it throws inside the try and ends on the cancelled
	 * path.
	 */
	public void ConfirmacaoPortadorColetar() {
		DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
		DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
		io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
		io_automation_send.automacao_coleta_mensagem = "Aguardando confirmação do portador...";
		try {
			DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
			io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
			if (((io_automation_receive.automacao_coleta_sequencial==null) || (io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue())) &&
				 (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue())) {
				// Se tudo ok retorna
				return;
			}
		} catch (Exception ex) {
		}
		new DalbeTorWindowException(null, "Transação cancelada", false, null);
		// Desabilita todos os componentes
		io_transaction_manager.io_wn_processar.TodosComponentesRemover();
	}
	
	@Override
	protected void TransactionReceivedVerify() throws Exception {
		
		DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
		
		// Runs only for reply "077" when a PIN pad exists and the transaction has
		// positive-confirmation data for it.
		if (("077".equals(lo_transaction.is_resposta)) && (lo_transaction.io_transacao_confirmacao_positiva_pinpad != null) && (io_transaction_manager.io_dv_pinpad != null)) {
			if (!DalbeTorCampoBasico.PreConsistenciaFazer()) ConfirmacaoPortadorColetar();
			io_transaction_manager.io_dv_pinpad.ConfirmacaoPositivaPerguntar();
			// Keeps the current NSU as the original before ib_transaction_send is raised for
			// another send.
			lo_transaction.in_nsu_original = lo_transaction.in_nsu;
			ib_transaction_send = true;
		}
	}
	
	/**
	 * Envia a requisicao para o servidor de pagamentos
	 * @throws		Exception
	 */
	@Override
	protected void TransactionToServerSendAndReceive() throws Exception {
		// Both flags are reset on every call, so nothing from a previous request carries over.
		ib_finish_chip = false;
		ib_transaction_wait = true;
		DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = (io_transaction_manager.TransactionGet()).TransacaoCartaoGet();
		Byte ln_confirmacao_portador;
		int ln_quantidade_perguntas = 0;
		DalbeTorConfirmacaoPositiva[] lo_perguntas;
		// All cardholder checks are skipped when the transaction has a cash value.
		if (io_transaction_manager.TransactionGet().in_transacao_valor_dinheiro == null) {
			if ("Circuito Integrado".equals(lo_transacao_cartao.is_entrada)) {
				// Processa o cartao com CHIP no PinPad
				try {
					if (!DalbeTorCampoBasico.PreConsistenciaFazer()) PinPadConfirmacaoComSenhaColetar("Processando o cartão com CHIP");
					io_transaction_manager.io_dv_pinpad.PP_GoOnChip();
				} catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ex) {
					// A goonchip response of 1 means the card declined. Redecard gets a fixed
					// text, and other networks get the network-specific form of message 72.
					// Sending is cancelled only for the financed-consult type, but waiting stops
					// in every case.
					if (io_transaction_manager.io_dv_pinpad.in_transacao_resposta_goonchip == 1) {
						io_transaction_manager.io_dv_pinpad.PP_Display(io_transaction_manager.io_dv_pinpad.DisplayFormatar("TRANSACAO NÃO\r\nAUT. PELO CARTÃO"));
						if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
							new VeSWindowException(new DalbeTorProcessamentoException( 
									((DalbeTorUtil.TRANSACAO_REDE_REDECARD.equals(io_transaction_manager.io_datastore.RedeNomeCapturar()))?
											"TRANSAÇÃO NEGADA\r\n\r\nLIGUE EMISSOR" :
											io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet( 72), true))));
						} else {
							new DalbeTorWindowException(null, "TRANSAÇÃO NÃO AUTORIZADA PELO CARTÃO", false, null);
							io_transaction_manager.io_wn_processar.TodosComponentesRemover();
						}
						if (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(io_transaction_manager.io_request.is_tipo)) ib_transaction_send = false;
						ib_transaction_wait = false;
					} else if (((DalbeTorUtil.TRANSACAO_REDE_REDECARD.equals(io_transaction_manager.io_datastore.RedeNomeCapturar())) &&
						     ((ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardErrorException) || (ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardDumbException) || (ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoSamErrorException) || (ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoErrorFallBackException) || (ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardApplicationUnavailableException)))) {
						new VeSWindowException(ex);
						io_transaction_manager.TransactionGet().TransacaoCartaoGet().FallbackChip();
						ib_transaction_send = false;
						ib_transaction_wait = false;
						ib_aborted_by_goonchip = true;
					} else throw ex;
				}
			}
			// The confirmation mode comes from the datastore, using the current PIN pad.
			ln_confirmacao_portador = io_transaction_manager.io_datastore.StatusConfirmacaoPortadorGet(io_transaction_manager.io_dv_pinpad);
			boolean ib_confirmar = true;
			if (ln_confirmacao_portador == DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_SIMPLES) {
				if (!DalbeTorCampoBasico.PreConsistenciaFazer()) ConfirmacaoPortadorColetar();
		        String[] ls_options= { "Sim", "Não" };
				// Lets Enter press the focused dialog button while the loop runs. The finally
				// block restores the setting even if a dialog or the PIN pad throws.
				UIManager.put("Button.defaultButtonFollowsFocus", Boolean.valueOf(true));
				try {
				do {
					try {
						// With no PIN pad, or when ConfirmMessageDisplay returns true, the loop
						// ends and ib_transaction_send is left as it was.
						if ((io_transaction_manager.io_dv_pinpad == null) || (io_transaction_manager.io_dv_pinpad.ConfirmMessageDisplay())) {
							// Define que não vai continuar
							ib_confirmar = false;
						} else {
							if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
								int ln_resposta =
										JOptionPane.showOptionDialog(null, 
									                                 io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet( 14), false), 
									                                 "", 
																	 JOptionPane.YES_NO_OPTION, 
																	 JOptionPane.QUESTION_MESSAGE, 
																	 null,
																	 ls_options, 
																	 ls_options[1]
									                                 );
								// Only the first option ("Sim", index 0) stops the send. "Não" (1)
								// or closing the dialog (-1) leaves ib_confirmar true, so the PIN
								// pad message is displayed again.
								if (ln_resposta == 0) {
									ib_transaction_send = false;
									ib_confirmar = false;
								}
							} else {
								new DalbeTorWindowException(null, "Transação cancelada", false, null);
								// Desabilita todos os componentes
								io_transaction_manager.io_wn_processar.TodosComponentesRemover();
								// In automation mode this path ends the loop without clearing
								// ib_transaction_send, unlike the client-cancel path below.
								ib_confirmar = false;
							}
						}
					} catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByClientException ao_ex_canceled_by_client) {
						if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
							int ln_resposta =
									JOptionPane.showOptionDialog(null, 
								                                 io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet( 14), false), 
								                                 "", 
																 JOptionPane.YES_NO_OPTION, 
																 JOptionPane.QUESTION_MESSAGE, 
																 null,
																 ls_options, 
																 ls_options[1]
								                                 );
							if (ln_resposta == 0) {
								ib_transaction_send = false;
								ib_confirmar = false;
							}
						} else {
							new DalbeTorWindowException(null, "Transação cancelada pelo portador do cartão", false, null);
							// Desabilita todos os componentes
							io_transaction_manager.io_wn_processar.TodosComponentesRemover();
							ib_transaction_send = false;
							ib_confirmar = false;
						}
					}
				} while (ib_confirmar);
				} finally {
				UIManager.put("Button.defaultButtonFollowsFocus", Boolean.valueOf(false));
				}
			} else if (ln_confirmacao_portador == DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_COM_SENHA) {
				// Se nao tiver sido verificada a confirmacao (OffLine ou OnLine)
				if ((!io_transaction_manager.io_dv_pinpad.ib_transacao_senha_offline_verificada) &&
					 ((!io_transaction_manager.io_dv_pinpad.ib_transacao_senha_online_verificar) || (io_transaction_manager.TransactionGet().ih_senha == null))) {
					if (!PinPadConfirmacaoComSenha()) {
						ib_transaction_send = false;
					}
				}
			} else if (ln_confirmacao_portador == DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA) {
				if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
					// A refused confirmation mode throws in local mode. In automation mode it is
					// shown and the send is cancelled instead.
					throw new DalbeTorProcessamentoException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet( 20), false));
				} else {
					new DalbeTorWindowException(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet( 20), false), false, null);
					// Desabilita todos os componentes
					io_transaction_manager.io_wn_processar.TodosComponentesRemover();
					ib_transaction_send = false;
				}
			}
		}
		if (ib_transaction_send) {
			lo_perguntas = io_transaction_manager.io_datastore.PromptClienteGet();
			// A null prompt array raises NullPointerException on length, which is caught here and
			// counted as zero questions.
			try {
				ln_quantidade_perguntas = lo_perguntas.length;
			} catch (NullPointerException ao_ex_null_pointer) {
				ln_quantidade_perguntas = 0;
			}
			if (ln_quantidade_perguntas > 0) {
				if (!DalbeTorCampoBasico.PreConsistenciaFazer()) ConfirmacaoPortadorColetar();
				io_transaction_manager.io_dv_pinpad.ConfirmacaoPositivaPerguntar(lo_perguntas);
			}
			// Diagnostic trace on stderr. The second condition reads lo_transacao_cartao without
			// the null check used in the first.
			System.err.println("IS_ENTRADA: " + ((lo_transacao_cartao != null) && "Circuito Integrado".equals(lo_transacao_cartao.is_entrada)) + " OFF_LINE: " + ((lo_transacao_cartao.ib_status_off_line==null) || (lo_transacao_cartao.ib_status_off_line)));
			// Example: chip entry with ib_status_off_line null or true sets the flag, while false
			// leaves it off.
			ib_finish_chip = ((lo_transacao_cartao != null) && ("Circuito Integrado".equals(lo_transacao_cartao.is_entrada)) && ((lo_transacao_cartao.ib_status_off_line==null) || (lo_transacao_cartao.ib_status_off_line)));
		}
		try {
			// The base call runs even when ib_transaction_send is false. A DalbeTorClientException
			// with error code 1 is absorbed, and other codes propagate.
			super.TransactionToServerSendAndReceive();
		} catch (DalbeTorClientException e) {
			if (e.getErrorCode() != 1) throw e;
		}
	}
	
	@Override
	protected void TransactionResultOnVideoShow() {
		// The base display runs first. The network's own approval is captured below, before
		// PP_FinishChip can change is_resposta.
		super.TransactionResultOnVideoShow();
		
		DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
		// Verifica se transacao foi aprovada
		boolean lb_transacao_resposta_rede_ok = DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_transaction.is_resposta);
		// Without a card number on the PIN pad, the finish step is skipped and the flag stays set.
		if (ib_finish_chip && (io_transaction_manager.io_dv_pinpad.is_cartao_numero != null)) {
			// Clearing the flag first keeps PP_FinishChip to a single run per request.
			ib_finish_chip = false;
			
			try {
				// Keeps the network reply before the chip finish step may replace it.
				lo_transaction.is_resposta_original = lo_transaction.is_resposta;
				io_transaction_manager.io_dv_pinpad.PP_FinishChip();
				// Verifica se a transacao foi aprovada
				ib_transacao_aprovada = DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_transaction.is_resposta);
				// Se a rede nao aprovou a transacao, finaliza sem confirmar
				if (((lo_transaction.in_perna.compareTo(Long.valueOf( 3))==0) && (lo_transaction.TransacaoCartaoGet().ib_status_off_line==null)) && (!lb_transacao_resposta_rede_ok) && 
					 (((lo_transaction.is_rede != null) && ((DalbeTorUtil.TRANSACAO_REDE_VISANET.equalsIgnoreCase(lo_transaction.is_rede)) || (DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(lo_transaction.is_rede)))) ||
					  ((DalbeTorUtil.TRANSACAO_REDE_VISANET.equalsIgnoreCase(io_transaction_manager.io_datastore.RedeNomeCapturar())) || (DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(io_transaction_manager.io_datastore.RedeNomeCapturar()))))) {
					io_transaction_manager.TransactionFinalize(false);
				}
			} catch (Throwable ao_throwable) {
				if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
					new VeSWindowException(ao_throwable);
				} else {
					new DalbeTorWindowException(null, (ao_throwable.getMessage() != null) ? ao_throwable.getMessage().replaceAll("\r\n", " ") : ao_throwable.toString(), false, null);
					// Desabilita todos os componentes
					io_transaction_manager.io_wn_processar.TodosComponentesRemover();
				}
				// Se estava aprovada, marca a resposta como erro
				if (DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_transaction.is_resposta)) {
					lo_transaction.is_resposta = "078";
					lo_transaction.is_resposta_mensagem = ao_throwable.getMessage();
				}
				
			}
		}

		// Verifica o byte OffLine nas respostas Y3 e Z3
		if (((lo_transaction.TransacaoCartaoGet() != null) && ((lo_transaction.TransacaoCartaoGet()).ib_status_off_line!=null)) &&
			 (("Y3".equals(lo_transaction.is_resposta)) || ("Z3".equals(lo_transaction.is_resposta))) &&
			 (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(lo_transaction.is_tipo)) ) {
			TransacaoOffLineChecar();
		}
	}
	
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		
		// Length counts every character of ValorTotalGet. For example, a 14-character total is
		// rejected and a 13-character one passes to the base check.
		if (io_transaction_manager.TransactionGet().ValorTotalGet().length() > 13)
			throw new DalbeTorProcessamentoException("Valor total da transação excedeu o limite de 12 digitos");
		
		super.PreConsistenciaFazer();
	}
	
	@Override
	public boolean isCollect() {
		// Always reports that this button collects data.
		return true;
	}
	
}
