/*
 * Button that runs the cancellation of an earlier card transaction. Before sending, it shows the
 * card, original date, sale and cancel amounts and document number, and asks for confirmation.
 * When DalbeTorCampoBasico.PreConsistenciaFazer() is true, the question is a dialog repeated until
 * the operator confirms or the window's ActionAskCancel reports a cancel. Otherwise the same text
 * goes to the automation through DalbeTorClientAutomationInteraction, and its reply decides.
 * Confirmation sets ib_transaction_send and ib_transaction_wait before the superclass exchange
 * runs, while the PIN-pad password helpers keep the device and the waiting thread in static
 * fields.
 */
package dalbetor.client.graphic.transacao.administracao;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;
import lib.type.VeSNumber;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorBotaoAdministracaoCancelamentoProcessar extends DalbeTorBotaoBaseProcessarGenerico {
	/**
	 * Thread blocked in the PIN-pad password confirmation. It is set before the call and reset to
	 * null only when the call returns normally.
	 */
	public static Thread			io_th_password = null;
	/**
	 * PIN-pad used for that confirmation, kept in a static field alongside the thread above.
	 */
	public static DalbeTorPinpad	io_sk          = null;
	public DalbeTorBotaoAdministracaoCancelamentoProcessar(){
		// The button starts disabled whenever PreConsistenciaFazer() is false, which is the mode
		// the automation branch below handles.
		if( !DalbeTorCampoBasico.PreConsistenciaFazer() )
			setEnabled( false );
	}
	/**
	 * No check is made on the received transaction.
	 */
	@Override
	protected void TransactionReceivedVerify() throws Exception {
	}
	@Override
	protected void TransactionToServerSendAndReceive() throws Exception {
		DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
		// The cancel action is read from this button's own action map, so the button must have
		// passed through the window's InicializaComponente.
		DalbeTorWindowTransacaoProcessar.ActionAskCancel lo_al_cancel = (DalbeTorWindowTransacaoProcessar.ActionAskCancel) getActionMap().get( DalbeTorWindowTransacaoProcessar.COMMAND_ASK_CANCEL );
		// Cancelling goes ahead only when the original sequential number is known or the
		// administrator allows cancelling by date. Otherwise a processing exception names the
		// original transaction date as missing.
		if(	( lo_transaction.in_sequencial != null ) ||
			io_transaction_manager.io_datastore.AdministradoraPermiteDataCancelamento( io_transaction_manager.TransactionGet(), false )
		){
			// A missing amount means the whole original sale value is cancelled.
			if( lo_transaction.in_valor == null )
				lo_transaction.in_valor = lo_transaction.in_valor_original;
			VeSInteger ln_nsu;
			if( DalbeTorCampoBasico.PreConsistenciaFazer() ){
				do{
					// For AMEX with a network NSU, that number is shown; otherwise the original
					// NSU is shown. The "000000" pattern pads it, so 4521 appears as 004521.
					ln_nsu = DalbeTorUtil.TRANSACAO_REDE_AMEX.equals( lo_transaction.is_rede ) && ( lo_transaction.in_nsu_rede != null ) ? lo_transaction.in_nsu_rede : lo_transaction.in_nsu_original;
					if(	VBIWindowMessage.QuestionShow( 
						null,
						DalbeTorMessageOld.MessageGet( 59 ).
							toString( 
								new StringBuilder( "CARTÃO  " ).
									append( DalbeTorUtil.CartaoNumeroEditar( new String( lo_transaction.TransacaoCartaoGet().ih_cartao_numero ), "ABCDEF?????WXYZ", "####################", '*' ) ).
									append( "\r\n" ).
								append( "DATA  " ).
									append( lo_transaction.id_transacao_original.toString( "dd/MM/yyyy" ) ).
									append( "\r\n" ).
								append( "VALOR VENDA  " ).
									append( lo_transaction.in_valor_original.format( "#,###,###,##0.00" ) ).
									append( "\r\n" ).
								append( "VALOR A CANC. " ).
									append( lo_transaction.in_valor.format( "#,###,###,##0.00" ) ).
									append( "\r\n" ).
								append( "DOC  " ).
									append( VeSNumber.format( ln_nsu, "000000" ) ).
									append( "\r\n\r\n" ).
								toString()
							) 
						) == VBIWindowMessage.YES_OPTION 
					){
						// Confirmation sets both the send and wait flags, which ends the loop.
						ib_transaction_send = true;
						ib_transaction_wait = true;
					}
					else{
						ib_transaction_send = false;
						// Declining asks the window whether to cancel the whole operation. If the
						// operator refuses, StatusCanceladoGet returns false and the summary is
						// shown again.
						DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow( this, DalbeTorWindowTransacaoProcessar.COMMAND_ASK_CANCEL );
					}
				} while( !ib_transaction_send && !lo_al_cancel.StatusCanceladoGet() );
				// The superclass exchange is called whichever way the loop ended, with
				// ib_transaction_send false after a cancel.
				super.TransactionToServerSendAndReceive();
			}
			else{	//	Modo Automação
				DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
				DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
				// The automation gets the same summary with an explicit question, a return code of
				// 0 and the choices Sim and Não.
				io_automation_send.automacao_coleta_mensagem = new StringBuilder("Confirma o cancelamento desta transação ?")
					  .append("\r\n")
					  .append("\r\n")
					  .append("CARTÃO  "   )
					  .append(DalbeTorUtil.CartaoNumeroEditar(new String(lo_transaction
							  .TransacaoCartaoGet()
							  .ih_cartao_numero), "ABCDEF?????WXYZ",
							  "####################", '*'))
					  .append("\r\n")
					  .append("DATA  ")
					  .append(lo_transaction.id_transacao_original
							  .toString("dd/MM/yyyy"))
					  .append("\r\n")
					  .append("VALOR VENDA  ")
					  .append(lo_transaction.in_valor_original
							  .format("#,###,###,##0.00"))
					  .append("\r\n")
					  .append("VALOR A CANC. ")
					  .append(lo_transaction.in_valor.format("#,###,###,##0.00"))
					  .append("\r\n").append("DOC  ")
					  .append(VeSNumber.format(DalbeTorUtil.TRANSACAO_REDE_AMEX.equals( lo_transaction.is_rede ) && ( lo_transaction.in_nsu_rede != null ) ? lo_transaction.in_nsu_rede : lo_transaction.in_nsu_original, "000000"))
					  .append("\r\n").toString();
				io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
				io_automation_send.automacao_coleta_opcao = new String[]{"Sim", "Não"};
				DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
				io_automation_receive = DalbeTorClientAutomationInteraction .RetornoProcessar();
				// The reply counts only when its sequential matches the sent one, its return code
				// equals the success confirmation code and the chosen option is Sim, ignoring
				// case. In every other case a DalbeTorWindowException saying the transaction was
				// cancelled is built and all components are removed from the processing window,
				// without sending.
				if (io_automation_receive.automacao_coleta_sequencial      != null &&
					io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue()) {
					if (io_automation_receive.automacao_coleta_retorno != null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue()) {
						if (io_automation_receive.automacao_coleta_informacao .equalsIgnoreCase("Sim")) {
							ib_transaction_send = true;
							ib_transaction_wait = true;
							super.TransactionToServerSendAndReceive();
						} else {
							new DalbeTorWindowException(null, "Transação cancelada", 
									Boolean.valueOf(false), null);
							io_transaction_manager.io_wn_processar
									.TodosComponentesRemover();
						}
					} else {
						new DalbeTorWindowException(null, new StringBuilder(
								"Transação cancelada").append("\r\n")
								.append("\r\n").append("Retorno recebido (")
								.append(io_automation_receive.automacao_coleta_retorno)
								.append(") diferente do esperado (")
								.append(io_automation_send.automacao_coleta_retorno)
								.append(")").toString(), Boolean.valueOf(false),
								null);
						io_transaction_manager.io_wn_processar
								.TodosComponentesRemover();
					}
				} else {
					new DalbeTorWindowException(null, new StringBuilder(
							"Transação cancelada").append("\r\n")
							.append("\r\n")
							.append("Sequencial recebido (")
							.append(io_automation_receive.automacao_coleta_sequencial)
							.append(") diferente do esperado (")
							.append(io_automation_send.automacao_coleta_sequencial)
							.append(")").toString(), Boolean.valueOf(false),
							null);
					io_transaction_manager.io_wn_processar
							.TodosComponentesRemover();
				}
			}
		}
		else
			throw( new DalbeTorProcessamentoException( io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 11 ), new Object[] { "Data da transação original" }, false ) ) );
	}
	/**
	 * Repeats the PIN-pad password confirmation until it succeeds or a cancel is recorded. It
	 * returns true only when the password was confirmed and the PIN-pad holds encrypted
	 * transaction data.
	 */
	private boolean PinPadConfirmacaoComSenha() throws DalbeTorProcessamentoException	{
		boolean lb_cancelar = false, lb_confirmado = false;
		do {
			try {
				if(	!DalbeTorCampoBasico.PreConsistenciaFazer() ) {
					// In automation mode, the automation is first told to wait for the password.
					PinPadConfirmacaoComSenhaColetar("Aguarde a Senha");
				}
				// The device and the current thread are published before the blocking confirm
				// call.
				io_sk			 = io_transaction_manager.io_dv_pinpad;
				io_th_password   = Thread.currentThread();
				io_transaction_manager.io_dv_pinpad.TransactionWithPasswordConfirm();
				lb_confirmado    = true;
				io_th_password   = null;
			}
			catch( VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledException ao_ex_tecla_cancel ) {
				// Only a cancel by the client is handled here. In interactive mode it is reported
				// and the loop goes on to the cancel question; in automation mode it counts as
				// confirmed, which leaves the loop after the components are removed. Other cancel
				// kinds leave lb_confirmado false.
				if(	ao_ex_tecla_cancel instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByClientException ){
					if(	DalbeTorCampoBasico.PreConsistenciaFazer() ){
						new VeSWindowException( ao_ex_tecla_cancel );
						lb_confirmado = false;
					}
					else{
						lb_confirmado = true;
						new DalbeTorWindowException( null, "Transação Cancelada", Boolean.FALSE, null );
						io_transaction_manager.io_wn_processar.TodosComponentesRemover();
					}
				}
			}
			catch( Exception ao_exception ) {
				// Interactive mode turns any other failure into a processing exception. Automation
				// mode reports it and falls through to the cancel question.
				if( DalbeTorCampoBasico.PreConsistenciaFazer() )
					throw( new DalbeTorProcessamentoException( ao_exception ) );
				new DalbeTorWindowException( null, "Transação Cancelada", Boolean.FALSE, null );
				io_transaction_manager.io_wn_processar.TodosComponentesRemover();
			}
			if( !lb_confirmado ) {
				// Without confirmation, the cancel action decides: cancelling ends the loop and
				// clears ib_transaction_wait, while declining retries the password. In automation
				// mode, actionPerformed always records a cancel.
				DalbeTorWindowTransacaoProcessar.ActionAskCancel lo_action_cancel = (DalbeTorWindowTransacaoProcessar.ActionAskCancel) getActionMap().get( DalbeTorWindowTransacaoProcessar.COMMAND_ASK_CANCEL );
				lo_action_cancel.actionPerformed( null );
				lb_cancelar = lo_action_cancel.StatusCanceladoGet();
				ib_transaction_wait = !lb_cancelar;
			}
		} while( !lb_confirmado && !lb_cancelar );
		// The automation client-cancel path also arrives here with lb_confirmado true, so the
		// result then depends only on whether encrypted data exists.
		return(	lb_confirmado && ( io_transaction_manager.io_dv_pinpad.ih_transacao_informacao_criptografada != null ) );
	}
	/**
	 * Sends a message to the automation and checks the reply. A null sequential or a null return
	 * code is accepted, as is a matching sequential with the success confirmation code.
	 */
	public void PinPadConfirmacaoComSenhaColetar(String as_message) {
		DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
		DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
		io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
		io_automation_send.automacao_coleta_mensagem = as_message;
		try {
			DalbeTorClientAutomationInteraction.Send(
					io_automation_send, Integer.valueOf(0), true, null);
			io_automation_receive = DalbeTorClientAutomationInteraction
					.RetornoProcessar();
			if ((io_automation_receive.automacao_coleta_sequencial == null || io_automation_send.automacao_coleta_sequencial
					.intValue() == io_automation_receive.automacao_coleta_sequencial
					.intValue())
					&& (io_automation_receive.automacao_coleta_retorno == null || DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION
							.intValue() == io_automation_receive.automacao_coleta_retorno
							.intValue()))
				;
			else {
				// A mismatched reply is thrown only to reach the catch below. That catch, like any
				// send failure, reports a cancel and removes all components, so nothing propagates
				// to the caller.
				throw new Exception(
						"Transação cancelada" + "\r\n" + "\r\n"
								+ "Pacote recebido diferente do esperado");
			}
		} catch (Exception ex) {
			new DalbeTorWindowException(null, "Transação cancelada",
					Boolean.valueOf(false), null);
			io_transaction_manager.io_wn_processar.TodosComponentesRemover();
		}
	}
	@Override
	public boolean isCollect() {
		return( true );
	}
}
