/*
 * Button that confirms and sends a phone top-up. With pre-consistency on, it asks for confirmation
 * on the pinpad, if there is one, before sending. Without pre-consistency, each pass of a loop
 * first exchanges a "Confirmação dos Dados" collection with the automation side, then opens a
 * pinpad transaction and asks for confirmation. The loop ends on a send, a cancel or an error.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;

public class DalbeTorBotaoTelefoneRecarregarProcessar extends DalbeTorBotaoBaseProcessarGenerico
{
	
	public DalbeTorBotaoTelefoneRecarregarProcessar()
	{
		super();
		// Disabled when the client runs in background mode.
		setEnabled( DalbeTorClient.MODE != DalbeTorUtil.CLIENT_MODE_BACKGROUND );
	}
	
	public boolean isCollect()
	{
		return true;
	}
	
	protected void TransactionReceivedVerify() throws Exception
	{
	}
	
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		
		boolean lb_cancelar = false;
		boolean lb_confirmado = false;

		if( DalbeTorCampoBasico.PreConsistenciaFazer() )
		{
			// With no pinpad, the transaction is sent at once without asking the customer.
			if ( io_transaction_manager.io_dv_pinpad == null )
			{
				ib_transaction_wait = true;
				super.TransactionToServerSendAndReceive();
			}
			else
			{
				// Builds the pinpad screen: "(ddd) - number" aligned to the display width, then
				// "VALOR:" and the total aligned to the width minus 6, the length of that label,
				// then the key hints.
				if( io_transaction_manager.io_dv_pinpad
					.ConfirmMessageDisplay
					(
						"Solicite a verificação do número e valor ao cliente e logo após a confirmação.",
						VeSString.Align
						(
							"("
							+ io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_ddd
							+ ") - "
							+ io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_numero,
							io_transaction_manager.io_dv_pinpad.Visor_Colunas.intValue(),
							2
						)+ "VALOR:" + VeSString.Align
						(
							io_transaction_manager.TransactionGet().ValorTotalGet().format(),
							io_transaction_manager.io_dv_pinpad.Visor_Colunas.intValue() - 6,
							2
						)
						+"CANCEL   ENTER"
					)
				)
				{
					ib_transaction_wait = true;
					super.TransactionToServerSendAndReceive();
				}
				else
				{
					// A refusal closes the registered processing window instead of sending.
					io_transaction_manager.io_wn_processar.AbortAndClose();
				}
			}
		}
		else
		{
			// Repete a confirmação até que o envio seja feito ou a transação cancelada
			do
			{
				try
				{
					DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
					DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
					
					/* Enviar necessidade de coleta ao retaguarda */
					try
					{
						io_automation_send.automacao_coleta_retorno = new VeSInteger( ((long) 0) );
						io_automation_send.automacao_coleta_mensagem = "Confirmação dos Dados";
						// The reply is accepted when its sequence is null or matches the
						// request's, and its return is null or the success-confirmation code.
						// Anything else throws into the catch below.
						DalbeTorClientAutomationInteraction.Send( io_automation_send, 0, true, null );

						/* Processar retorno da coleta */
						io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

						/* Verificar se o retorno corresponde a coleta enviada. */
						if
						(
							( ( io_automation_receive.automacao_coleta_sequencial == null ) || ( io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue() ) )
						&&	( ( io_automation_receive.automacao_coleta_retorno    == null ) || ( DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue() ) )
						)
						{
							io_automation_send.Reset();
						}
						else
						{
							// Caught by the catch just below, so the mismatch message is shown and
							// the method returns.
							throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
						}
					}
					catch ( Exception ex )
					{
						// A failed or mismatched automation exchange shows the message and removes
						// all components. Nothing is sent after that.
						new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : "Transação Cancelada", false, null);
						io_transaction_manager.io_wn_processar.TodosComponentesRemover();
						return;
					}

					// Without a pinpad, the transaction is sent right after the automation
					// exchange and the method ends.
					if ( io_transaction_manager.io_dv_pinpad == null )
					{
						ib_transaction_wait = true;
						super.TransactionToServerSendAndReceive();
						return;
					}

					// Opened outside the inner try, so a cancel raised here goes to the outer
					// cancel handler.
					io_transaction_manager.io_dv_pinpad.PP_Open_Transaction();
					try
					{
						// Same screen as in the pre-consistency branch. A false answer without an
						// exception sets no flag, so the loop repeats, including a new automation
						// exchange.
						if( io_transaction_manager.io_dv_pinpad
							.ConfirmMessageDisplay
							(
								"Solicite a verificação do número e valor ao cliente e logo após a confirmação.",
								VeSString.Align
								(
									"("
									+ io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_ddd
									+ ") - "
									+ io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_numero,
									io_transaction_manager.io_dv_pinpad.Visor_Colunas.intValue(),
									2
								)+ "VALOR:" + VeSString.Align
								(
									io_transaction_manager.TransactionGet().ValorTotalGet().format(),
									io_transaction_manager.io_dv_pinpad.Visor_Colunas.intValue() - 6,
									2
								)
								+"CANCEL   ENTER"
							)
						)
						{
							ib_transaction_wait = true;
							super.TransactionToServerSendAndReceive();
							return;
						}
					}
					catch ( VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledException ao_ex_tecla_cancel )
					{
						// A pinpad cancel during confirmation sets lb_confirmado, which ends the
						// loop even though nothing was sent.
						lb_confirmado = true;
						new DalbeTorWindowException( null, "Transação cancelada ", false, null );
						io_transaction_manager.io_wn_processar.TodosComponentesRemover();
					}
				}
				catch ( VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledException ao_ex_tecla_cancel )
				{
					// Only a client cancel is handled. Without pre-consistency it ends the loop.
					if( ao_ex_tecla_cancel instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByClientException )
					{
						// A client cancel with pre-consistency on shows the error and keeps
						// looping; other cancel kinds set no flag and also loop again.
						if( DalbeTorCampoBasico.PreConsistenciaFazer() )
						{
							new VeSWindowException( ao_ex_tecla_cancel );
							lb_confirmado = false;
						}
						else
						{
							new DalbeTorWindowException( null, "Transação cancelada ", false, null );
							io_transaction_manager.io_wn_processar.TodosComponentesRemover();
							lb_cancelar = true;
						}
					}
				}
				catch ( Exception ao_exception )
				{
					// Any other failure, such as one from the send itself, leaves the loop wrapped
					// in a processing exception.
					throw new DalbeTorProcessamentoException( ao_exception );
				}
			} while ( ! ( lb_confirmado || lb_cancelar ) );
		}
	}
	
}
