/*
 * Backs a card security code (CVV2) entry field in the transaction flow, validating typed or
 * collected input and storing it on the transaction's card record. PreConsistenciaFazer decides
 * whether the field is hidden, shown with a network-specific mask from MaskGet, or filled through
 * the automation link. It may first run a last-four-digits check through Ultimos4DigitosVerificar.
 * DadoConsistir enforces the length and content rules and is reused by the batch prefill and by
 * DadoColetar, which saves an accepted value through DadoGravar. Rejected input surfaces as
 * CVV2InvalidoException, and incomplete input as DalbeTorNoFocusChangeSign.
 */
package dalbetor.client.graphic.transacao.cartao;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

@SuppressWarnings("serial")
public class DalbeTorCampoCartaoCodigoSeguranca
extends DalbeTorCampoBaseTextoGenerico {
	
	public static final int WIDTH_DEFAULT = 40;
	public static final int MIN_COLUMNS_DEFAULT = 1;
	public static final int MAX_COLUMNS_DEFAULT = 5;
	public static final String NAME_DEFAULT = "C\u00f3digo de Seguran\u00e7a";
	
	/**
	 * One formatter instance is reused: each time the field is prepared, MaskGet detaches it,
	 * changes the mask and attaches it again.
	 */
	MaskFormatter io_mf_formato = new MaskFormatter();
	
	public DalbeTorCampoCartaoCodigoSeguranca() {
		super(WIDTH_DEFAULT, MIN_COLUMNS_DEFAULT, NAME_DEFAULT);
	}

	@Override
	protected void DadoSet(String as_dado) {
		// Writes straight to the current transaction's card record, so TransacaoCartaoGet() must
		// return a record here.
		io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cvv2 = as_dado;
	}

	@SuppressWarnings("unused")
	@Override
	public void DadoConsistir()
	throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		// Normalises the text before any check, so a typed "i" or " n " is handled as "I" or "N"
		// by the switches below.
		String ls_cvv2 = getText().trim().toUpperCase();
		setText(ls_cvv2);
		try {
			// On the Visanet network a code shorter than three characters goes to the
			// no-focus-change handler below before the base class checks run.
			if (DalbeTorUtil.TRANSACAO_REDE_VISANET
			.equals(io_transaction_manager.io_datastore.RedeNomeCapturar())
			&& getTextTrim().length() < 3) {
				throw new DalbeTorNoFocusChangeSign();
			}
			super.DadoConsistir();
		} catch (DalbeTorProcessamentoException ao_ex_parameters) {
			throw new CVV2InvalidoException();
		} catch (DalbeTorNoFocusChangeSign ao_sign) {
			switch(ls_cvv2.length()) {
			case 0:
				if (DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR
				.equals(ParametersGet().is_tipo)) {
					io_transaction_manager.io_wn_processar
					.AbortAndClose();
					break;
				} else {
					throw new DalbeTorNoFocusChangeSign();
				}
			default:
				switch (ls_cvv2.charAt(0)) {
				case 'I':
				case 'N': break;
				default:
					if (DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR
					.equals(ParametersGet().is_tipo)) {
						io_transaction_manager.io_wn_processar
						.AbortAndClose();
						break;
					} else {
						throw new DalbeTorNoFocusChangeSign();
					}
				}
			}
		}
		// Final rules by length. "" and "12" are rejected. "I" or "N" pass only when the datastore
		// does not make the code mandatory. "123" and "1234" pass because they parse as integers,
		// while "12A" fails the parse and is rejected.
		switch(ls_cvv2.length()) {
		case 0:
			throw new CVV2InvalidoException();
		case 1:
			switch (ls_cvv2.charAt(0)) {
			case 'I':
			case 'N':
				if (io_transaction_manager.io_datastore
				.TransacaoCartaoCodigoSegurancaObrigatorioVerificar()
				) {
					throw new CVV2InvalidoException();
				}
				break;
			default:
				throw new CVV2InvalidoException();
			}
			break;
		case 2:
			throw new CVV2InvalidoException();
		default: 
			try {
				// parseInt accepts a leading sign, so a value such as "-12" reaches this branch
				// and is rejected by the negative check.
				int ln_cvv2 = Integer.parseInt(ls_cvv2);
				if (ln_cvv2 < 0) {
					throw new CVV2InvalidoException();
				}
				if (DalbeTorUtil.TRANSACAO_REDE_AMEX
				.equals(io_transaction_manager.io_datastore
				.RedeNomeCapturar()) && ls_cvv2.length() < 3) {
					throw new CVV2InvalidoException();
				}
			} catch (NumberFormatException ao_ex_nao_inteiro) {
				throw new CVV2InvalidoException();
			}
		}
	}
	
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		// Cancelling an administrative transaction that already has a sequence number hides the
		// field and skips every other step.
		if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
		.equals(io_transaction_manager.TransactionGet().is_tipo)
		&& io_transaction_manager.TransactionGet().in_sequencial != null
		) {
			setVisible(false);
			return;
		}
		// When a card record exists, the code is prepared only if the card number is present and
		// the last-four check passes. With no card record that check is skipped.
		DalbeTorTransacao.TransacaoCartao lo_cartao =
		io_transaction_manager.TransactionGet().TransacaoCartaoGet();
		if (lo_cartao != null
		&& (lo_cartao.ih_cartao_numero == null
		|| !Ultimos4DigitosVerificar(new String(lo_cartao.ih_cartao_numero)))) {
			return;
		}
		// The datastore decides whether the code is asked for at all. When it is, the static base
		// pre-check chooses between showing the field and collecting the value through automation.
		if (io_transaction_manager.io_datastore.CodigoSegurancaNecessidadeVerificar()) {
			if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
				setVisible(true);
				is_hint =
				io_transaction_manager.io_datastore.TransacaoCartaoCodigoSegurancaObrigatorioVerificar()
				?
				"" :
				"(I = ileg\u00edvel / N = n\u00e3o existente)"
				;
				MaskGet();
				// In batch processing, a code already on the transaction is shown read-only and
				// run through DadoConsistir, and then focus moves on.
				if (DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR
				.equals(ParametersGet().is_tipo)
				&& io_transaction_manager.TransactionGet().TransacaoCartaoGet() != null
				&& io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cvv2 != null
				) {
					setEnabled(false);
					setValue(io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cvv2);
					try {
						DadoConsistir();
					} catch (DalbeTorProcessamentoException e) {
						e.printStackTrace();
					} catch (DalbeTorNoFocusChangeSign ao_sign) {
					}
					transferFocus();
				}
			} else {
				setVisible(false);
				// A preset value from the parameters (FixedValueGet) suppresses the automation
				// prompt.
				if (FixedValueGet() == null) {
					DadoColetar(false);
				}
			}
		} else {
			setVisible(false);
		}
	}

	/**
	 * Returns false only when the last-four window was shown and not confirmed, and in that case
	 * the abort-and-close action is fired first. Every other path returns true, including
	 * collecting the digits through automation.
	 */
	private boolean Ultimos4DigitosVerificar(String as_cartao_numero)
	throws DalbeTorProcessamentoException,
			DalbeTorConfiguracaoPesquisar
					.DalbeTorConfiguracaoPesquisarException{
		boolean lb_ok = true;
		if (io_transaction_manager.io_datastore.Ultimos4DigitosNecessidadeVerificar()) {
			// Only the window branch re-enables the field, so it stays disabled when the
			// automation path is taken.
			setEnabled(false);
			if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
				io_transaction_manager.io_wn_child =
				new DalbeTorWindowCartao4UltimosNumeros(
						io_transaction_manager, as_cartao_numero
				);
				((DalbeTorWindowCartao4UltimosNumeros)
				io_transaction_manager.io_wn_child).InternalShow();
				setEnabled(true);
				if (!(
				(DalbeTorWindowCartao4UltimosNumeros)
				io_transaction_manager.io_wn_child)
						.WasConfirmed()
				) {
					lb_ok = false;
					// Looks up the abort-and-close action by the processing window's command key
					// in this field's action map and runs it with a null event.
					getActionMap().get(DalbeTorWindowTransacaoProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW)
					.actionPerformed(null);
				}
			} else
				DadoColetar(true);
		}
		return lb_ok;
	}

	
	public void MaskGet() {
		if(DalbeTorUtil.TRANSACAO_REDE_REDECARD
		.equals(io_transaction_manager.io_datastore
		.RedeNomeCapturar())) {
			try {
				// Detached first so that the changed mask takes effect when install attaches the
				// formatter again.
				io_mf_formato.uninstall();
				// A null transaction falls through to the three-position mask.
				if (
				io_transaction_manager.TransactionGet() != null &&
				(
				io_transaction_manager.TransactionGet()
				.is_transacao_produto.contains(
						DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO) ||
				io_transaction_manager.TransactionGet()
				.is_transacao_produto.contains(
						DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CDC) ||
				io_transaction_manager.TransactionGet()
				.is_transacao_produto.contains(
						DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PARCELE_MAIS) 
				)
				) {
					io_mf_formato.setMask("A####");
				}
				else {
					io_mf_formato.setMask("A##");
				}
				io_mf_formato.install(this);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if(DalbeTorUtil.TRANSACAO_REDE_AMEX
		.equals(io_transaction_manager.io_datastore
		.RedeNomeCapturar())) {
			try {
				io_mf_formato.uninstall();
				io_mf_formato.setMask("####");
				io_mf_formato.install(this);
			}catch(ParseException e) {
				e.printStackTrace();
			}
		} else {
			try {
				io_mf_formato.uninstall();
				io_mf_formato.setMask("A####");
				io_mf_formato.install(this);
			} catch(ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected String FixedValueGet() {
		// Preset code from the call parameters. A non-null value keeps PreConsistenciaFazer from
		// prompting through automation.
		return ParametersGet().TransacaoCartaoGet().is_cvv2;
	}
	
	/**
	 * Picks one of two stored messages depending on whether the code is mandatory and passes it
	 * through the network-specific message lookup. Because that lookup can throw, constructing
	 * this exception can itself fail with a configuration exception.
	 */
	private class CVV2InvalidoException extends DalbeTorProcessamentoException {
		CVV2InvalidoException() throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
			super(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
					io_transaction_manager.io_datastore.TransacaoCartaoCodigoSegurancaObrigatorioVerificar() ?
					DalbeTorMessageOld.MessageGet(89) :
					DalbeTorMessageOld.MessageGet(25)
					, false
			));
		}
	}
	
	/**
	 * Prompts for the value through the automation link in a loop that repeats until a usable
	 * answer arrives or the exchange fails. Each round sends a request with return code 0, the
	 * prompt text and type "X", then reads the reply. A reply is accepted only if its sequence
	 * number matches the request's and its return code equals the success-confirmation code. With
	 * ab_quatro_ultimos set, the answer is compared to the card's last four digits; otherwise it
	 * is validated with DadoConsistir and saved with DadoGravar.
	 */
	public void DadoColetar(boolean ab_quatro_ultimos) {
		
		// Skips collection entirely once an earlier exception has been recorded in lo_excecao.
		if (lo_excecao != null)
			return;
		
		DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
		DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
		
		try {
			coleta:
			while (true) {
				io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
				io_automation_send.automacao_coleta_mensagem = ab_quatro_ultimos ? "Quatro ultimos digitos" : NAME_DEFAULT;
				io_automation_send.automacao_coleta_tipo = "X";
				// Clears the automation error flag at the start of every round; the final catch
				// sets it again on failure.
				DalbeTorClientAutomationInteraction.setException(false);
				// The prompt of each round passes 120000 here, while the "invalid" notices below
				// pass 0.
				DalbeTorClientAutomationInteraction.Send(
						io_automation_send,
						120000,
						true,
						null
				);
				io_automation_receive =
				DalbeTorClientAutomationInteraction.RetornoProcessar();
				
				if (
				io_automation_receive.automacao_coleta_sequencial != null &&
				io_automation_send.automacao_coleta_sequencial
				.intValue() ==
				io_automation_receive.automacao_coleta_sequencial
				.intValue()
				) {
					if (
					DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION
					.intValue() ==
					io_automation_receive.automacao_coleta_retorno
					.intValue()
					) {
						setEnabled(false);
						if (ab_quatro_ultimos &&
						io_transaction_manager.io_datastore
						.Ultimos4DigitosNecessidadeVerificar()
						) {
							// Compares against the last four characters of the card number; for a
							// 16-digit number that is substring(12).
							if (io_automation_receive.automacao_coleta_informacao
							.equals(
									(new String(
											io_transaction_manager.TransactionGet()
											.TransacaoCartaoGet()
											.ih_cartao_numero
									)).substring(
											(new String(
													io_transaction_manager
													.TransactionGet()
													.TransacaoCartaoGet()
													.ih_cartao_numero
											)).length() - 4
						))) {
								return;
							} else {
								// On a mismatch the operator is told the digits are invalid. A
								// confirmed acknowledgement restarts the loop with a fresh prompt,
								// and anything else cancels the transaction.
								io_automation_send.Reset();
								io_automation_send.automacao_coleta_retorno = 
								new VeSInteger(0L);
								io_automation_send.automacao_coleta_mensagem =
								"Quatro ultimos digitos inv\u00e1lido";
								DalbeTorClientAutomationInteraction.Send(
									io_automation_send,
									0, 
									true,
									null
								);
								io_automation_receive =
								DalbeTorClientAutomationInteraction.RetornoProcessar();
								if (
								io_automation_receive
								.automacao_coleta_sequencial != null &&
								io_automation_send
								.automacao_coleta_sequencial
								.intValue() ==
								io_automation_receive
								.automacao_coleta_sequencial
								.intValue() &&
								io_automation_receive
								.automacao_coleta_retorno != null &&
								DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION
								.intValue() ==
								io_automation_receive
								.automacao_coleta_retorno
								.intValue()
								) {
									io_automation_receive.Reset();
									io_automation_send.Reset();
									continue coleta;
								}
								throw new DalbeTorProcessamentoException(
								"Transação cancelada" +
								"\r\n\r\n" +
								"Pacote recebido diferente do esperado"
								);
							}
						}
						else if (io_automation_receive.automacao_coleta_informacao != null
						&& io_automation_receive.automacao_coleta_informacao.length() > 0) {
							setValue(io_automation_receive.automacao_coleta_informacao);
							try {
								// Saves only after validation passes. A DadoConsistir failure of
								// either kind is reported back as an invalid code, and if that
								// notice is acknowledged the loop asks again.
								DadoConsistir();
								DadoGravar();
								return;
							} catch (DalbeTorProcessamentoException ae_exception) {
								io_automation_send.Reset();
								io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
								io_automation_send.automacao_coleta_mensagem = "Código de segurança inválido";
								DalbeTorClientAutomationInteraction.Send(
									io_automation_send,
									0,
									true,
									null
								);
								io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
								if (
								io_automation_receive
								.automacao_coleta_sequencial != null &&
								io_automation_send
								.automacao_coleta_sequencial
								.intValue() ==
								io_automation_receive
								.automacao_coleta_sequencial
								.intValue() &&
								io_automation_receive
								.automacao_coleta_retorno != null &&
								DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION
								.intValue() ==
								io_automation_receive
								.automacao_coleta_retorno
								.intValue()
								) {
									io_automation_receive.Reset();
									io_automation_send.Reset();
									continue coleta;
								}
								throw new DalbeTorProcessamentoException(
								"Transação cancelada" +
								"\r\n\r\n" +
								"Pacote recebido diferente do esperado"
								);
							} catch (DalbeTorNoFocusChangeSign ao_sign) {
								io_automation_send.Reset();
								io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
								io_automation_send.automacao_coleta_mensagem = "Código de segurança inválido";
								DalbeTorClientAutomationInteraction.Send(
									io_automation_send,
									0,
									true,
									null
								);
								io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
								if (
								io_automation_receive
								.automacao_coleta_sequencial != null &&
								io_automation_send
								.automacao_coleta_sequencial
								.intValue() ==
								io_automation_receive
								.automacao_coleta_sequencial
								.intValue() &&
								io_automation_receive
								.automacao_coleta_retorno != null &&
								DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION
								.intValue() ==
								io_automation_receive
								.automacao_coleta_retorno
								.intValue()
								) {
									io_automation_receive.Reset();
									io_automation_send.Reset();
									continue coleta;
								}
								throw new DalbeTorProcessamentoException(
								"Transação cancelada" +
								"\r\n\r\n" +
								"Pacote recebido diferente do esperado"
								);
							}
						} else {
							// An empty answer is reported as invalid. If the acknowledgement is
							// not confirmed, break leaves the loop and the exception after it
							// cancels the transaction.
							io_automation_send.Reset();
							io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
							io_automation_send.automacao_coleta_mensagem = "Código de segurança inválido";
							DalbeTorClientAutomationInteraction.Send(
								io_automation_send,
								0, 
								true,
								null
							);
							io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
							if (
							io_automation_receive
							.automacao_coleta_sequencial != null &&
							io_automation_send
							.automacao_coleta_sequencial
							.intValue() ==
							io_automation_receive
							.automacao_coleta_sequencial
							.intValue() &&
							io_automation_receive
							.automacao_coleta_retorno != null &&
							DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION
							.intValue() ==
							io_automation_receive
							.automacao_coleta_retorno
							.intValue()
							) {
								io_automation_receive.Reset();
								io_automation_send.Reset();
								continue coleta;
							}
							break;
						}
					} else {
						// A non-success return code cancels. The message uses the automation's own
						// text when it sent one and always lists the received and expected codes.
						throw new DalbeTorProcessamentoException(
						(io_automation_receive.automacao_coleta_mensagem != null &&
						!io_automation_receive.automacao_coleta_mensagem.isEmpty()) ?
						io_automation_receive.automacao_coleta_mensagem +
						"\r\n\r\n" +
						"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")" :
						("Transação cancelada" +
						"\r\n\r\n" +
						"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")")
						);
					}
				}
				// Reached when the reply's sequence number is null or differs from the request's;
				// the sequence details are added only when lo_excecao is set.
				throw new DalbeTorProcessamentoException(
				lo_excecao == null ?
				"Transação cancelada" :
				("Transação cancelada" +
				"\r\n\r\n" +
				"Sequencial recebido (" + io_automation_receive.automacao_coleta_sequencial + ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")")
				);
			}
			throw new DalbeTorProcessamentoException(
			"Transação cancelada" +
			"\r\n\r\n" +
			"Pacote recebido diferente do esperado"
			);
		} catch (Exception ao_ex) {
			// Every failure ends here, including the messages thrown above. The automation error
			// flag is set and the message is shown in an exception window, falling back to
			// "Transação cancelada".
			DalbeTorClientAutomationInteraction.setException(true);
			new DalbeTorWindowException(null, (ao_ex.getMessage() != null ? ao_ex.getMessage() : "Transação cancelada"), false, null);
		}
	}
	
	/**
	 * Always false for this field, whereas the expiry field asks the datastore.
	 */
	@Override
	public boolean isCollect() {
		return false;
	}

}
