/*
 * Runs one client transaction at a time between an application channel and a server class that is
 * called by reflection. TransactionRequest reads a request and checks the configuration, the
 * client sequence number and whether the terminal is active. It then either closes a pending
 * transaction or picks a Runnable by transaction type and runs it on a new thread. Handlers open
 * processing windows or call the server through the progress window, and their result returns
 * through TransactionFeedback and ApplicationTransact to the channel the request came from. Shared
 * instance fields carry the flow: in_state moves between waiting, processing and finishing,
 * io_request holds the accepted request, and io_transaction holds the working transaction, which
 * TransactionSet mirrors into io_datastore. Replies flagged as having a response and answered with
 * an OK-group code are kept by client sequence number until a later request carries their
 * response.
 */
package dalbetor.client.interaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lib.VeSUtil;
import lib.VeSVector;
import lib.comm.VeSCommSerial;
import lib.comm.structure.VeSCommSerialConfiguration;
import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VBIWindowPrintTextShow;
import lib.graphic.window.VeSWindowAuthenticate;
import lib.graphic.window.VeSWindowPasswordChange;
import lib.graphic.window.VeSWindowProgress;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSMethod;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoCancelamentoProcessar;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoCartaoConsultar;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoCartaoManutencao;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoExtratoTransacao;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoPendenteProcessar;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoProcessar;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoReimpressaoProcessar;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoConsultarSaldo;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.graphic.transacao.cheque.DalbeTorWindowTransacaoChequeProcessar;
import dalbetor.client.graphic.transacao.conta.DalbeTorWindowContaProcessar;
import dalbetor.client.graphic.transacao.dinheiro.DalbeTorWindowTransacaoDinheiroProcessar;
import dalbetor.client.graphic.transacao.lote.DalbeTorWindowLoteColetar;
import dalbetor.client.graphic.transacao.lote.DalbeTorWindowLoteProcessar;
import dalbetor.client.graphic.transacao.telefone.DalbeTorWindowTransacaoTelefoneProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.graphic.DalbeTorWindowPrintTextShow;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorServerException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransactionConsult;

/**
 * The constructor returns before the server connection started on its daemon thread has finished,
 * so a request can reach this object while that connection is still being made. The manager's
 * monitor is held by TransactionRequest, by ApplicationTransact and by the feedback and finally
 * steps of each processing thread.
 */
public final class DalbeTorClientTransactionManager {

	/**
	 * Idle state and the byte default of in_state: TransactionRequest accepts a new request only
	 * here, and ForRequestWait returns to it and clears io_request.
	 */
	public static final byte STATE_WAITING_FOR_REQUEST = (byte) 0;

	/**
	 * Set by TransactionRequest after a new request has been accepted and before its handler
	 * thread starts.
	 */
	public static final byte STATE_PROCESSING = (byte) 1;

	/**
	 * Set by TransactionFeedback and by the last bill group of TransactionBillsPay;
	 * ApplicationTransact returns to waiting after a send only from this state.
	 */
	public static final byte STATE_PROCESS_FINISHING = (byte) 2;

	/**
	 * Start message for TransactionStart; while null, the network-specific text for message 17 is
	 * used instead.
	 */
	public String is_authorization_message = null;

	// Tipo da Transação -> Método que deve ser executado para essa transação
	private final HashMap<String, Runnable> io_group_transaction_type = new HashMap<String, Runnable>();

	/**
	 * Window of the handler now running: WindowProcessarExecute publishes it only while the
	 * window's InternalShow runs, so it is null between transactions and always null in background
	 * mode.
	 */
	public DalbeTorWindowProcessar io_wn_processar;

	/**
	 * Static, so it is shared by every manager; while non-null, TransactionStart in a client that
	 * is not visible skips the automation exchange and only clears the processing window.
	 */
	public static Throwable io_excecao = null;

	/**
	 * Fallback for any type missing from io_group_transaction_type, a null type included: it opens
	 * the card processing window and passes it the request's own type.
	 */
	private final Runnable io_ra_transaction_type_generic = new Runnable() {
		public void run() {
			WindowProcessarExecute(new DalbeTorWindowTransacaoCartaoProcessar(io_request.is_tipo, DalbeTorClientTransactionManager.this));
		}
	};

	/**
	 * Never returns normally. Manager exceptions, runtime exceptions and errors are rethrown
	 * unchanged, and any other throwable, such as an IOException, is wrapped as the cause of a new
	 * manager exception so callers see only the declared types.
	 */
	private static final void Throw(final Throwable ao_throwable) throws DalbeTorClientTransactionManagerException, RuntimeException, Error {
		if (ao_throwable instanceof DalbeTorClientTransactionManagerException) {
			throw (DalbeTorClientTransactionManagerException) ao_throwable;
		} else if (ao_throwable instanceof RuntimeException) {
			throw (RuntimeException) ao_throwable;
		} else if (ao_throwable instanceof Error) {
			throw (Error) ao_throwable;
		} else {
			throw new DalbeTorClientTransactionManagerException(ao_throwable);
		}
	}

	/**
	 * Current working transaction. Change it only through TransactionSet so the datastore stays in
	 * step; null means there is nothing to send back to the application.
	 */
	private DalbeTorTransacao io_transaction;

	/**
	 * Request accepted by TransactionRequest, kept until ForRequestWait clears it; handlers and
	 * TransactionBillsPay read its type and fields and may write into it.
	 */
	public DalbeTorTransacao io_request;

	/**
	 * Channel the accepted request was read from; ApplicationTransact writes the result back
	 * through it.
	 */
	private DalbeTorTransactionInteraction io_interaction_application;

	/**
	 * Holds one of the three STATE_ constants and is written by several methods, some of which
	 * hold no lock.
	 */
	private byte in_state;

	/**
	 * Batch collection window, opened by the batch-processing handler only after authentication
	 * succeeds.
	 */
	private DalbeTorWindowLoteColetar io_wn_lote_processar;

	// No modo 3 nenhuma janela de processamento é exibida
	private void WindowProcessarExecute(final DalbeTorWindowProcessar ao_wn_processar) {
		// Outside background mode the window is published in io_wn_processar for as long as
		// InternalShow runs, so TransactionRequest can unblock it and TransactionStart can clear
		// it; afterwards the main client frame is made visible only in standalone mode.
		if (DalbeTorClient.MODE != DalbeTorUtil.CLIENT_MODE_BACKGROUND) {
			io_wn_processar = ao_wn_processar;
			io_wn_processar.InternalShow();
			DalbeTorClient.DalbeTorClientGet().setVisible(DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_STANDALONE);
		}
		// Cleared in every mode. In background mode the window object passed in has already been
		// constructed by the caller but is never shown.
		io_wn_processar = null;
	}

	/**
	 * PIN pad opened by PinpadVerifyAndConfigure; while it is null, ServerTransact and
	 * TransactionStatisticSend attach no statistics.
	 */
	public DalbeTorPinpad io_dv_pinpad = null;

	/**
	 * Configuration and transaction store. ConfigurationVerify refuses every request while it is
	 * null or inconsistent, and most methods here dereference it directly.
	 */
	public DalbeTorConfiguracaoPesquisar io_datastore;

	/**
	 * Progress window through which every reflective server call runs. WindowProgressInstanciar
	 * must have built it before ServerTransact, UserAuthenticate, TransactionConsult or any
	 * administration handler is called.
	 */
	public VeSWindowProgress io_wn_progress;

	public VeSWindowResponse io_wn_child;

	/**
	 * Server-access class chosen by the client at construction; every server call made through the
	 * progress window targets it.
	 */
	public Class InteractionServerClassGet() {
		return io_cl_client_to_server;
	}

	/**
	 * Each processing thread stores itself here when it starts and does not clear the field when
	 * it ends.
	 */
	public Thread ThreadProcessingGet() {
		return io_th_process;
	}

	/**
	 * Only drops the reference; the thread itself is not stopped or interrupted.
	 */
	public void ThreadProcessingSet() {
		io_th_process = null;
	}

	/**
	 * Base of the manager's checked exceptions; Throw wraps any foreign checked throwable in this
	 * type.
	 */
	public static class DalbeTorClientTransactionManagerException extends Exception {

		protected DalbeTorClientTransactionManagerException(final String as_message) {
			this(as_message, null);
		}

		protected DalbeTorClientTransactionManagerException(final Throwable ao_th_cause) {
			// The String cast selects the (String, Throwable) constructor, so the message stays
			// null rather than being filled from the cause as Exception(Throwable) would do.
			super((String) null, ao_th_cause);
		}

		protected DalbeTorClientTransactionManagerException(final String as_message, final Throwable ao_th_cause) {
			super(as_message, ao_th_cause);
		}

	}

	/**
	 * Raised when reading from or writing to the application channel fails; its message always
	 * starts with the text of message 40.
	 */
	public static class DalbeTorClientTransactionManagerConnectionException extends DalbeTorClientTransactionManagerException {

		protected DalbeTorClientTransactionManagerConnectionException() {
			this(null, null);
		}

		protected DalbeTorClientTransactionManagerConnectionException(final String as_detail_message) {
			this(as_detail_message, null);
		}

		protected DalbeTorClientTransactionManagerConnectionException(final Throwable ao_cause) {
			// The cause's message becomes the detail text, so ao_cause must not be null.
			this(ao_cause.getMessage(), ao_cause);
		}

		protected DalbeTorClientTransactionManagerConnectionException(final String as_detail_message, final Throwable ao_th_cause) {
			// A detail "x" yields message 40's text, then ": x" and a closing period; a null
			// detail yields that text followed only by the period.
			super(DalbeTorMessageOld.MessageGet(40).toString() + (as_detail_message != null ? ": " + as_detail_message : "") + ".", ao_th_cause);
		}

	}

	public static class DalbeTorClientTransactionManagerInvalidRequestException extends DalbeTorClientTransactionManagerException {

		/**
		 * Adds one line per name/value pair, pairing only up to the length of the shorter array,
		 * and then chooses the heading from that pair count.
		 */
		private static String MessageSetUp(final String[] as_field_names, final Object[] ao_field_values) {
			String ls_message = "";

			int ln_error_length;
			// A null array on either side counts as zero pairs, whatever the other array holds.
			if ((as_field_names == null) || (ao_field_values == null)) {
				ln_error_length = 0;
			} else {
				// Example: names {"valor", "tipo"} with values {5} give one pair, so the message
				// is "Parâmetro inválido." followed by a CRLF and valor='5'.
				ln_error_length = Math.min(as_field_names.length, ao_field_values.length);

				for (int ln_field_index = 0; ln_field_index < ln_error_length; ++ln_field_index) {
					ls_message = ls_message + "\r\n" + as_field_names[ln_field_index] + "='" + ao_field_values[ln_field_index] + "'";
				}
			}

			switch (ln_error_length) {
			case 0:
				// Zero pairs, from null or empty arrays, leave only the generic heading with no
				// field lines.
				ls_message = "Parâmetro(s) inválido(s).";
				break;
			case 1:
				ls_message = "Parâmetro inválido." + ls_message;
				break;
			default:
				ls_message = "Parâmetros inválidos." + ls_message;
			}

			return ls_message;
		}

		protected DalbeTorClientTransactionManagerInvalidRequestException(final String as_field_name, final Object ao_field_value) {
			// A null name or a null value becomes a null array, so the message shows no field line
			// at all.
			this(as_field_name != null ? new String[] { as_field_name } : null, ao_field_value != null ? new Object[] { ao_field_value } : null);
		}

		protected DalbeTorClientTransactionManagerInvalidRequestException(final String[] as_field_names, final Object[] ao_field_values) {
			super(MessageSetUp(as_field_names, ao_field_values));
		}

	}

	public DalbeTorClientTransactionManager() {

		// Read into a final field before the thread starts, so the connection thread and every
		// handler use the same class.
		io_cl_client_to_server = DalbeTorClient.DalbeTorClientGet().ClientToServerClassGet();
		final Thread lo_connection = new Thread("DalbeTorClientTransactionManager: Connect to Server") {
			public void run() {
				try {
					// Invokes the static Start(manager) of the server class by reflection;
					// getDeclaredMethod finds only a method declared on that class itself, not an
					// inherited one.
					io_cl_client_to_server.getDeclaredMethod("Start", new Class[] { DalbeTorClientTransactionManager.class }).invoke(io_cl_client_to_server, new Object[] { DalbeTorClientTransactionManager.this });

					// The shutdown hook disconnects only for DalbeTorClientToServer, and only if
					// it is still connected.
					if (io_cl_client_to_server == DalbeTorClientToServer.class) {
						Runtime.getRuntime().addShutdownHook(new Thread("DalbeTorClientTransactionManager: Disconnect to Server") {
							public void run() {
								if (DalbeTorClientToServer.Connected()) {
									System.out.println("Desconectando V&SPagueClient ...");

									DalbeTorClientToServer.Disconnect();
								}
							}
						});
					}
				} catch (final Exception ao_exception) {
					// Any failure, including one thrown inside Start and wrapped by reflection, is
					// shown in a window only; the constructor has already returned, so it never
					// reaches the code that built the manager.
					new DalbeTorWindowException(null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_exception);
				}
			}
		};

		// A daemon thread, so a connection attempt still running never keeps the JVM from exiting.
		lo_connection.setDaemon(true);
		lo_connection.start();

		// IMPLEMENTAÇÕES DOS MÉTODOS PARA CADA TIPO DE TRANSAÇÃO
		// POSSÍVEIS

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR, new Runnable() {
			public void run() {
				try {
					// Back(0) runs on the datastore before the bill window opens; if it throws,
					// the error is shown and no window is opened.
					io_datastore.Back(0);
					WindowProcessarExecute(new DalbeTorWindowContaProcessar(DalbeTorClientTransactionManager.this));
				} catch (final DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
					new DalbeTorWindowException(null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_ex_configuracao_pesquisar);
				}
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR, new Runnable() {
			public void run() {
				try {

					// Launches the program at that fixed path; RuntimeKeyBoard ignores any
					// failure, so authentication goes ahead either way.
					RuntimeKeyBoard("C:\\DalbeTor\\Client\\VideoTeclado.exe");
					// Throws on a failed or cancelled login, so the batch window opens only after
					// a successful one.
					UserAuthenticate();
					io_wn_lote_processar = new DalbeTorWindowLoteColetar(DalbeTorClientTransactionManager.this);

					// Shown with setVisible rather than WindowProcessarExecute, so io_wn_processar
					// stays unset and background mode does not suppress this window.
					io_wn_lote_processar.setVisible(true);
				} catch (final VeSWindowAuthenticate.VeSWindowAuthenticateException ex) {
					// Code 1 is not reported; any other code is shown with the exception.
					if (ex.in_code != 1) {
						new DalbeTorWindowException(ex);
					}
				} catch (final Exception ao_ex_pesquisar) {
					// Other failures are only printed; run then returns normally and the
					// processing thread goes on to its feedback step.
					ao_ex_pesquisar.printStackTrace();
				}

			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR, new Runnable() {
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowTransacaoChequeProcessar(io_request.is_tipo, DalbeTorClientTransactionManager.this));
			}
		});
		// The guarantee type shares the same Runnable instance as consult, and each opens the
		// cheque window with the request's own type.
		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_GARANTIR, io_group_transaction_type.get(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR));

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowTransacaoCartaoConsultarSaldo(DalbeTorClientTransactionManager.this, io_request));
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoCancelamentoProcessar(DalbeTorClientTransactionManager.this));
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoCartaoConsultar(DalbeTorClientTransactionManager.this, io_request));
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoCartaoManutencao(DalbeTorClientTransactionManager.this, io_request));
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoProcessar(DalbeTorClientTransactionManager.this, io_request));
			}
		});
		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL, new Runnable() {
			@Override
			public void run() {
				try {
					// The general statement window opens only after authentication succeeds; a
					// failure skips it.
					UserAuthenticate();
					WindowProcessarExecute(new DalbeTorWindowAdministracaoExtratoTransacao(DalbeTorClientTransactionManager.this, io_request));
				} catch (final VeSWindowAuthenticate.VeSWindowAuthenticateException ex) {
					if (ex.in_code != 1) {
						// A null message falls back to a fixed cancel text, and the window is
						// shown without a cause.
						new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : "Transação cancelada", DalbeTorCampoBasico.PreConsistenciaFazer(), null);
					}
				}
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoReimpressaoProcessar(DalbeTorClientTransactionManager.this, io_request));
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE, new Runnable() {
			@Override
			public void run() {
				// Declared outside the try so the DalbeTorException handler can tell whether the
				// server consult returned anything.
				DalbeTorTransactionConsult lo_pending = null;

				try {
					// Null arguments make TransactionConsult call the server with an empty
					// argument list; it returns null after any failure instead of throwing.
					lo_pending = TransactionConsult(null, null);

					if (lo_pending != null) {
						// A pending transaction that has a second receipt copy requires a
						// logged-in user before the pending-transaction window opens.
						if (lo_pending.is_transacao_comprovante_via2 != null) {

							RuntimeKeyBoard("C:\\DalbeTor\\Client\\VideoTeclado.exe");
							UserAuthenticate();

							new DalbeTorWindowAdministracaoPendenteProcessar(DalbeTorClientTransactionManager.this, lo_pending);

						} else {
							// No second copy: the working transaction is answered with the
							// success-without-confirmation code.
							io_transaction.is_resposta = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION.toString();

							// Background mode sends that answer at once; ApplicationTransact then
							// clears io_transaction, so the processing thread finds nothing left
							// to send.
							if (DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_BACKGROUND) {
								TransactionFeedback();
							} else if (DalbeTorClientAutomationInteraction.is_transacao_opcao == null) {
								VBIWindowMessage.InformationShow(null, "Não há transações pendentes para este terminal.");
							}
						}

					} else {
						// A null result, which TransactionConsult also returns after any failure,
						// is reported as a connection problem.
						new DalbeTorWindowException(null, "Problemas de conexão com o servidor", DalbeTorCampoBasico.PreConsistenciaFazer(), null);
					}
				} catch (final VeSWindowAuthenticate.VeSWindowAuthenticateException ex) {
					if (ex.in_code != 1) {
						new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : "Transação cancelada",
								DalbeTorCampoBasico.PreConsistenciaFazer(), null);
					}

				} catch (final DalbeTorException ex) {
					// The client-to-server error code is set only when the consult produced no
					// result.
					if (lo_pending == null) {
						io_transaction.is_resposta = DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_TO_SERVER.toString();
					}
				} catch (final Exception ex) {
					ex.printStackTrace();
				}

			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_SENHA_ALTERAR, new Runnable() {
			@Override
			public void run() {
				try {
					// LoginAuthenticate checks the current credentials, then the confirmation,
					// then asks the server to store the new password, raising code 2 for bad
					// credentials and code 3 for every other failure.
					new VeSWindowPasswordChange("Alteração de Senha") {
						@Override
						protected void LoginAuthenticate(final String as_user, final String as_password, final String as_password_new, final String as_password_confirm_new)
								throws VeSWindowPasswordChangeException {
							// Message 83 is shown on the progress window before the credential
							// check runs through it.
							io_wn_progress.ProcessMessageSet(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(83), true));

							final Object[] lo_arguments = new Object[] { as_user, as_password };
							try {
								// verifica se o usuario eh valido
								if (!((Boolean) DalbeTorClientTransactionManager.this.io_wn_progress.MethodExecute(new VeSMethod(
										DalbeTorClientTransactionManager.this.io_cl_client_to_server, null, "EmployeeAuthentication", lo_arguments), lo_arguments)).booleanValue()) {
									throw new VeSWindowPasswordChangeException(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(55), false), 2);
								} else if (!as_password_new.equals(as_password_confirm_new)) {
									throw new VeSWindowPasswordChangeException("Confirmação de senha incorreta", 3);
								}

								// The list order is user, store-user type constant, establishment,
								// new password; PasswordChange receives it in exactly that order.
								final ArrayList<String> lo_update = new ArrayList<String>();

								lo_update.add(as_user);
								lo_update.add(DalbeTorUtil.USUARIO_LOJISTA);
								lo_update.add(DalbeTorClient.ss_estabelecimento);
								lo_update.add(as_password_confirm_new);

								// envia a senha nova p o server
								// e retornara para uma variavel, se foi possivel modificar a senha no banco
								final ArrayList lo_status = DalbeTorClientToServer.PasswordChange(lo_update);
								// se nao deu certo, envia o erro para a janela
								if (!((Boolean) lo_status.get(0)).booleanValue()) {
									// Index 0 of the status holds the success flag and index 1 the
									// error text passed to the window.
									throw new VeSWindowPasswordChangeException(lo_status.get(1).toString(), 3);
								}

								VBIWindowMessage.InformationShow(null, "Senha alterada com sucesso");
							} catch (final VeSWindowPasswordChangeException ex) {
								// Rethrown unchanged so codes 2 and 3 set above survive instead of
								// being rewrapped below.
								throw ex;
							} catch (final Exception ex) {
								// caso ocorra algum erro
								throw new VeSWindowPasswordChangeException(ex.getMessage(), ex, 3);
							}
						}
					};
				} catch (final VeSWindowPasswordChange.VeSWindowPasswordChangeException ex) {
					// Code 1 stays silent; otherwise message 37, formatted with a server-name
					// argument, is used when the exception has no message.
					if (ex.in_code != 1) {
						new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : DalbeTorMessageOld.MessageGet(37).toString(new Object[] { "V&SPagueServer" }),
								DalbeTorCampoBasico.PreConsistenciaFazer(), null);
					}
				}
			}
		});

		// Network maintenance, its consult and the general consult all open the same
		// administration window as the statement type, each given the current request.
		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoProcessar(DalbeTorClientTransactionManager.this, io_request));

			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE_CONSULTAR, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoProcessar(DalbeTorClientTransactionManager.this, io_request));
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CONSULTAR, new Runnable() {
			@Override
			public void run() {
				WindowProcessarExecute(new DalbeTorWindowAdministracaoProcessar(DalbeTorClientTransactionManager.this, io_request));
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_ATUALIZAR, new Runnable() {

			@Override
			public void run() {
				try {

					io_wn_progress.ProcessMessageSet(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(80), true));
					// Update runs through the progress window with no arguments. Success sets
					// response 000, and any throwable is stored as the transaction's problem
					// rather than thrown, so the processing thread reports it through feedback.
					io_wn_progress.MethodExecute(new VeSMethod(io_cl_client_to_server, null, "Update", new Class<?>[0]));

					io_transaction.is_resposta = "000";
				} catch (final Throwable ao_throwable) {

					// Storing rather than rethrowing keeps io_transaction set, so the processing
					// thread still sends feedback carrying this problem.
					io_transaction.io_problem = ao_throwable;

				}
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR, new Runnable() {

			@Override
			public void run() {
				// Message 81 is shown while StatusUpdate runs with TRUE; the deactivate handler
				// below does the same with message 82 and FALSE.
				io_wn_progress.ProcessMessageSet(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(81), true));

				final Object[] ARGUMENTS = new Object[] { Boolean.TRUE };
				try {
					io_wn_progress.MethodExecute(new VeSMethod(io_cl_client_to_server, null, "StatusUpdate", ARGUMENTS), ARGUMENTS);

					// Response 000 is set only when StatusUpdate returned without throwing.
					io_transaction.is_resposta = "000";
				} catch (final Throwable ao_throwable) {
					io_transaction.io_problem = ao_throwable;
				}
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_DESATIVAR, new Runnable() {

			@Override
			public void run() {
				io_wn_progress.ProcessMessageSet(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(82), true));

				final Object[] ARGUMENTS = new Object[] { Boolean.FALSE };
				try {
					io_wn_progress.MethodExecute(new VeSMethod(io_cl_client_to_server, null, "StatusUpdate", ARGUMENTS), ARGUMENTS);

					io_transaction.is_resposta = "000";
				} catch (final Throwable ao_throwable) {
					io_transaction.io_problem = ao_throwable;
				}
			}
		});

		io_group_transaction_type.put(DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR, new Runnable() {
			@Override
			public void run() {
				// The phone recharge window gets a fixed title plus the manager and the current
				// request.
				WindowProcessarExecute(new DalbeTorWindowTransacaoTelefoneProcessar("Recarga Telefone", DalbeTorClientTransactionManager.this, io_request));
			}

		});

	}

	/**
	 * Each processing thread stores itself here when it starts; ThreadProcessingSet is the only
	 * code that clears it.
	 */
	public Thread io_th_process = null;

	// Sequencial do Client -> transação aguardando confirmação
	private final HashMap io_mp_pending_transaction = new HashMap();

	/**
	 * Final and set once in the constructor; every reflective server call in this class targets
	 * it.
	 */
	public final Class io_cl_client_to_server;

	/**
	 * Validates one request and returns without waiting for its handler. A new request starts a
	 * processing thread, while a request that already carries a response closes the pending
	 * transaction with the same client sequence number. While another request is being processed,
	 * a call does nothing and throws nothing.
	 */
	public synchronized void TransactionRequest(final DalbeTorTransactionInteraction ao_interaction)
			throws DalbeTorException, IllegalStateException, DalbeTorClientTransactionManagerException, InterruptedException {
		try {
			{
				try {
					// Checked before anything is read from the channel, so an inconsistent
					// configuration refuses the request before it is received.
					ConfigurationVerify();
				} catch (final Exception ao_exception) {
					// Qualquer problema no processo de carregar as configurações de
					// gerenciamento torna o pedido do cliente inválido!!!
					throw new DalbeTorClientTransactionManagerException(ao_exception);
				}

				final DalbeTorTransacao lo_request;
				try {
					// An I/O failure while reading becomes a connection exception.
					lo_request = ao_interaction.Receive();
				} catch (final IOException ao_ex_io) {
					throw new DalbeTorClientTransactionManagerConnectionException(ao_ex_io);
				}

				System.err.println(new StringBuilder("TransactionRequest: ").append(lo_request));
				{
					// A null request or a null client sequence number is refused before any state
					// changes.
					if (lo_request == null) {
						throw new DalbeTorClientTransactionManagerException("Transação não pode ser null");
					} else if (lo_request.in_sequencial_client == null) {
						throw new DalbeTorClientTransactionManagerException("Sequencial da transação não pode ser null");
					}
					try {

						// Every type except client activation requires isActive on the server
						// class to return true; a request with a null type skips the check.
						if (lo_request.is_tipo != null && !DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR.equals(lo_request.is_tipo)
								&& !((Boolean) io_cl_client_to_server.getDeclaredMethod("isActive", null).invoke(this, null)).booleanValue()) {
							throw new DalbeTorClientException("Terminal não esta ativo.", 2);
						}

					} catch (final DalbeTorClientException ex_client) {

						// Rethrown so the refusal reaches the outer handler, which shows it.
						throw ex_client;

					} catch (final Exception ex_invoke) {
						// Any other failure of the check is only printed, and the request goes on.
						ex_invoke.printStackTrace();
					}
				}

				System.err.println("TransactionRequest()");
				// A request arriving in any other state is dropped without an error.
				if (in_state == STATE_WAITING_FOR_REQUEST) {
					io_interaction_application = ao_interaction;
					io_request = lo_request;

					// Non-null only while a handler's window is still inside InternalShow; that
					// window is unblocked for the new request.
					if (io_wn_processar != null) {
						synchronized (this) {
							io_wn_processar.Unblock();
						}
					}

					in_state = STATE_PROCESSING;

					try {
						// A request without a response starts a transaction; one with a response
						// answers a pending one.
						if (io_request.is_resposta == null) {
							// A new request reusing the sequence number of a pending transaction
							// drops that pending entry, returns to waiting and fails with message
							// 96.
							if (io_mp_pending_transaction.get(io_request.in_sequencial_client) != null) {
								io_mp_pending_transaction.remove(io_request.in_sequencial_client);
								final DalbeTorProcessamentoException lo_ex_processamento = new DalbeTorProcessamentoException(
										io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(96), new Object[] { io_request.is_resposta, io_request.in_sequencial_client }, false));
								ForRequestWait();

								throw lo_ex_processamento;
							} else {
								// Unknown types, null included, fall back to the generic card
								// handler.
								Runnable lo_transaction_type = io_group_transaction_type.get(io_request.is_tipo);

								if (lo_transaction_type == null) {
									lo_transaction_type = io_ra_transaction_type_generic;
								}

								// The working transaction is built from the request and published
								// to the datastore before the thread starts, so the handler never
								// starts without one.
								TransactionSet(new DalbeTorTransacao(io_request));

								// The processing thread sends feedback only while a current
								// transaction is still set, and under this monitor. Its finally
								// block returns to the waiting state, unless a newer request was
								// accepted meanwhile, and wakes every thread
								// waiting on the manager, so a failed runnable still frees the
								// terminal for the next request.
								new Thread(lo_transaction_type, new StringBuilder("TransactionRequest: '").append(io_request.is_tipo).append("'").toString()) {
									public void run() {
										try {
											// Stored first so ThreadProcessingGet returns this
											// thread while its handler runs.
											io_th_process = this;
											System.err.println("Thread.run():início 1");
											// Runs the chosen Runnable, which was passed to this
											// Thread's constructor.
											super.run();
											System.err.println("Thread.run():início 2");
											synchronized (DalbeTorClientTransactionManager.this) {
												System.err.println("Thread.run():início 3");
												if (io_transaction != null) {
													System.err.println("Thread.run():início 4");
													try {
														// When PreConsistenciaFazer is false the transaction
														// stays set and nothing is sent from here.
														if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
															System.err.println("Thread.run():início 5");
															TransactionFeedback();
														}
														System.err.println("Thread.run():início 6");
													} catch (final Throwable ao_throwable) {
														System.err.println("Thread.run():início 9");
														// A failed feedback is only shown; the finally block
														// below still runs.
														new DalbeTorWindowException(null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_throwable);
													}
												}
											}
										} catch (final Throwable ex_throwable) {
											System.err.println("Thread.run():início A");
											// Cancelamento da autenticação pelo usuário (código 1) não é exibido
											if (ex_throwable.getCause() != null
													&& (!(ex_throwable.getCause() instanceof VeSWindowAuthenticate.VeSWindowAuthenticateException)
															|| ((VeSWindowAuthenticate.VeSWindowAuthenticateException) ex_throwable.getCause()).in_code != 1)) {
												// Shown only when the throwable has a cause that is
												// not a code 1 authentication exception; a throwable
												// without a cause is not shown here.
												new DalbeTorWindowException(null, DalbeTorCampoBasico.PreConsistenciaFazer(), ex_throwable);
												System.err.println("Thread.run():início B");
												// When PreConsistenciaFazer is false after the
												// window, the transaction is cleared, so no feedback
												// follows.
												if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
													TransactionSet(null);
												}
											}

											System.err.println("Thread.run():início C");
											// Otherwise the throwable is stored as the
											// transaction's problem and sent back to the
											// application.
											if (io_transaction != null) {
												System.err.println("Thread.run():início D");
												try {
													TransactionFeedback(ex_throwable);
												} catch (final Throwable ao_throwable_application) {
													new DalbeTorWindowException(null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_throwable_application);

												}
											}
											System.err.println("Thread.run():início E");
										} finally {
											System.err.println("Thread.run():início X");
											synchronized (DalbeTorClientTransactionManager.this) {
												// io_request is compared by identity with the
												// request this call of TransactionRequest read.
												if (io_request == lo_request || io_request == null) {
													ForRequestWait();
												}
												System.err.println("Thread.run():início Y");
												DalbeTorClientTransactionManager.this.notifyAll();
											}
											System.err.println("Thread.run():início Z");
										}
									}
								}.start();

							}
						} else {
							// A response whose sequence number has no pending entry is only
							// logged, and the state stays processing until the catch or finally
							// logic below.
							DalbeTorTransacao lo_transaction = (DalbeTorTransacao) io_mp_pending_transaction.get(io_request.in_sequencial_client);

							if (lo_transaction != null) {
								// The response code is normalised by TransacaoRespostaVerificar
								// before it is compared.
								io_request.is_resposta = DalbeTorUtil.TransacaoRespostaVerificar(io_request.is_resposta);

								// Response 078 turns the pending transaction into a cancelled one,
								// with that code, message and no screen text; any other code
								// outside the OK group is refused with message 96.
								if ("078".equals(io_request.is_resposta)) {
									lo_transaction.is_resposta = "078";
									lo_transaction.is_resposta_mensagem = "TRANSAÇÃO CANCELADA";
									lo_transaction.is_resposta_video = null;
								} else if (!DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(io_request.is_resposta)) {
									throw new DalbeTorClientTransactionManagerException(
											io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(96), false));
								}

								// The pending transaction becomes current so TransactionFinalize
								// sends it with in_perna 3 and removes it from the pending map;
								// the manager then waits again.
								TransactionSet(lo_transaction);
								TransactionFinalize();
								ForRequestWait();
							} else {
								System.err.println("Transação recebida não é a resposta de uma transação pendente");
							}
						}
					} catch (final Throwable ao_throwable) {
						// Any failure during acceptance returns to waiting before it is rethrown.
						ForRequestWait();
						throw ao_throwable;
					}
				}

			}
		} catch (final Throwable ao_throwable) {
			// A request refused before its processing began (inactive terminal, configuration,
			// sequential) leaves the manager waiting for the next one, as a failed request does.
			// Processing exceptions are rewrapped without a window. Anything else is shown first
			// and then rethrown through Throw, so callers see either an unchecked throwable or a
			// manager exception.
			if (in_state == STATE_WAITING_FOR_REQUEST) ForRequestWait();
			// The new processing exception keeps the original as its cause and is not shown in a
			// window.
			if (ao_throwable instanceof DalbeTorProcessamentoException) {
				throw new DalbeTorProcessamentoException(null, ao_throwable);
			} else {
				new DalbeTorWindowException(null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_throwable);

				// Throw never returns normally, so the method ends here.
				Throw(ao_throwable);
			}
		}
	}

	/**
	 * Returns to idle and forgets the request; the current transaction in io_transaction is left
	 * as it is.
	 */
	public void ForRequestWait() {
		in_state = STATE_WAITING_FOR_REQUEST;
		io_request = null;
	}

	/**
	 * Overrides the start message TransactionStart uses until it is set back to null.
	 */
	public void AuthorizationMessageSet(final String as_authorization_message) {
		is_authorization_message = as_authorization_message;
	}

	/**
	 * A visible client starts the transaction directly. Otherwise, unless io_excecao is set, the
	 * automation must first confirm, with a matching sequence and the success-with-confirmation
	 * return, before the start.
	 */
	public void TransactionStart(final boolean ab_wait_response) throws DalbeTorException {
		if (!DalbeTorClient.VISIBLE) {
			if (io_excecao == null) {
				// A collection request with return 0 and the start message; the Integer passed to
				// Send is 2 * 60 * 1000 = 120000.
				final DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
				DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();

				io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
				io_automation_send.automacao_coleta_mensagem = (is_authorization_message != null ? is_authorization_message
						: io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(17), true));

				try {
					DalbeTorClientAutomationInteraction.Send(io_automation_send, new Integer(2 * 60 * 1000), true, null);
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

					// A reply without a sequence number is accepted; one whose sequence differs
					// from the sent object's cancels the start.
					if (io_automation_receive.automacao_coleta_sequencial != null) {
						if (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()) {
							throw new IOException(new StringBuilder("Transação cancelada\r\n\r\nSequencial recebido (").append(io_automation_receive.automacao_coleta_sequencial)
									.append(") diferente do esperado (").append(io_automation_send.automacao_coleta_sequencial).append(")").toString());
						}
					}

					// Any return other than success-with-confirmation cancels. The text uses the
					// automation's message when present, or a generic cancel text when it is null
					// or empty, and always cites both return values.
					if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()) {
						throw new IOException((io_automation_receive.automacao_coleta_mensagem == null) || io_automation_receive.automacao_coleta_mensagem.isEmpty()
								? new StringBuilder("Transação cancelada\r\n\r\nRetorno recebido (").append(io_automation_receive.automacao_coleta_retorno).append(") diferente do esperado (")
										.append(io_automation_send.automacao_coleta_retorno).append(")").toString()
								: new StringBuilder(String.valueOf(io_automation_receive.automacao_coleta_mensagem)).append("\r\n\r\n").append("Retorno recebido (")
										.append(io_automation_receive.automacao_coleta_retorno).append(") diferente do esperado (").append(io_automation_send.automacao_coleta_retorno)
										.append(")").toString());
					}
					TransactionStart((is_authorization_message != null ? is_authorization_message
							: io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(17), true)), ab_wait_response);
				} catch (final IOException ex) {
					// IOExceptions from these checks or from Send are shown without a cause and
					// the window is cleared; a DalbeTorException from the start itself still
					// propagates.
					new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : "Transação cancelada", Boolean.valueOf(false), null);
					io_wn_processar.TodosComponentesRemover();
				}
			} else {
				// With io_excecao set, nothing is sent and the window is only cleared.
				io_wn_processar.TodosComponentesRemover();

			}
		} else {
			TransactionStart((is_authorization_message != null ? is_authorization_message
					: io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(17), true)), ab_wait_response);
		}
	}

	/**
	 * Calls TransacaoFinalizar on the datastore with the current PIN pad, sets in_perna to 1 and
	 * sends, waiting for the server's reply only when ab_wait_response is true.
	 */
	public final void TransactionStart(final String as_message, final boolean ab_wait_response) throws DalbeTorException {
		io_datastore.TransacaoFinalizar(io_dv_pinpad);

		io_transaction.in_perna = new VeSInteger(1L);

		ServerTransact(ab_wait_response, as_message);
	}

	public void TransactionFinalize() throws DalbeTorException {
		TransactionFinalize(true);
	}

	/**
	 * Needs a current transaction. It locks that transaction, sends it without waiting for a reply
	 * and removes it from the pending map by its client sequence number.
	 */
	public void TransactionFinalize(final boolean ab_transaction_clear) throws DalbeTorException {
		synchronized (io_transaction) {
			if (ab_transaction_clear) {
				// Clearing mode sets in_perna to 3 before sending; with false, whatever in_perna
				// already holds is sent.
				io_transaction.in_perna = new VeSInteger(3L);
			}

			ServerTransact(false);

			io_mp_pending_transaction.remove(io_transaction.in_sequencial_client);
		}

		if (ab_transaction_clear) {
			TransactionSet(null);
		}
	}

	/**
	 * The state returns to waiting before the batch window opens, so TransactionRequest will
	 * accept a new request while that window is shown.
	 */
	public final void TransactionBatch(final DalbeTorTransacao ao_transaction_lote) {
		in_state = STATE_WAITING_FOR_REQUEST;
		TransactionSet(ao_transaction_lote);
		WindowProcessarExecute(new DalbeTorWindowLoteProcessar(this, ao_transaction_lote));
	}

	/**
	 * Pays each bill group in array order, one window per group. Every group must be non-empty,
	 * and its first bill's payment type decides card or cash for the whole group.
	 */
	public final void TransactionBillsPay(final VeSVector[] ao_bills_groups) {
		for (int ln_index = 0; ln_index < ao_bills_groups.length; ln_index++) {
			// Somente o último grupo de contas encerra o processamento
			if (ln_index == ao_bills_groups.length - 1) {
				in_state = STATE_PROCESS_FINISHING;
			} else {
				in_state = STATE_WAITING_FOR_REQUEST;
			}

			// Every group writes into the same io_request object, so a value set by one group
			// stays for the next unless overwritten.
			final DalbeTorTransacao lo_parameters = io_request;
			final DalbeTorTransacao.TransacaoConta[] lo_contas = new DalbeTorTransacao.TransacaoConta[ao_bills_groups[ln_index].size()];
			ao_bills_groups[ln_index].toArray(lo_contas);

			// Accumulated with add starting from a zero VeSDecimal with two decimal places and the
			// pattern ###,##0.00.
			VeSDecimal ln_valor = new VeSDecimal(0L, true, 2, "###,##0.00");
			for (int ln_index_conta = 0; ln_index_conta < lo_contas.length; ln_index_conta++) {
				ln_valor = ln_valor.add(lo_contas[ln_index_conta].in_valor);
			}

			// Card groups store the total in in_valor and run on a new transaction built from the
			// request. A group whose first bill has any other type than card or cash opens no
			// window.
			if (lo_contas[0].is_valor_pagamento_tipo.equals(DalbeTorUtil.TRANSACAO_VALOR_TIPO_CARTAO)) {
				lo_parameters.in_valor = ln_valor;
				lo_parameters.TransacaoContaRelacaoSet(lo_contas);
				TransactionSet(new DalbeTorTransacao(lo_parameters));
				WindowProcessarExecute(new DalbeTorWindowTransacaoCartaoProcessar(io_request.is_tipo, this));
			} else if (lo_contas[0].is_valor_pagamento_tipo.equals(DalbeTorUtil.TRANSACAO_VALOR_TIPO_DINHEIRO)) {
				// Cash groups store the total as the cash value, set the network and product
				// constants and use the request object itself as the current transaction.
				lo_parameters.in_transacao_valor_dinheiro = ln_valor;
				lo_parameters.TransacaoContaRelacaoSet(lo_contas);
				lo_parameters.is_rede = DalbeTorUtil.TRANSACAO_REDE_REDECARD;
				lo_parameters.is_transacao_produto = DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO;
				TransactionSet(lo_parameters);
				try {
					// The datastore is filtered to bill payment in cash before the cash window
					// opens.
					io_datastore.TransacaoTipoFiltrar(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR);
					io_datastore.ProdutoFiltrar(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO);
					io_datastore.TransacaoFinalizar(null);
				} catch (final DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
					// Filter failures are only printed, and the cash window still opens.
					ao_ex_configuracao_pesquisar.printStackTrace();
				}
				WindowProcessarExecute(new DalbeTorWindowTransacaoDinheiroProcessar("Pagamento de Contas", this, io_request));
			}
		}
	}

	/**
	 * Shows a receipt text in a print-preview window, with printing allowed only when
	 * ab_impressao_permitir is true.
	 */
	public static final void ComprovanteMostrar(final String ls_comprovante, final boolean ab_impressao_permitir) {
		new VBIWindowPrintTextShow(ls_comprovante, ab_impressao_permitir, false).setVisible(true);
	}

	public final void WindowProgressInstanciar() {
		// Visibility follows DalbeTorClient.VISIBLE at the moment of the call.
		io_wn_progress = new VeSWindowProgress("Comunicação com o V&SPagueServer", "", false, DalbeTorClient.VISIBLE);
	}

	public final void WindowProgressInstanciar(final boolean ab_visible) {
		io_wn_progress = new VeSWindowProgress("Comunicação com o V&SPagueServer", "", false, ab_visible);
	}

	public void ServerTransact(final boolean ab_answer_request) throws DalbeTorException {
		// Uses the network-specific text of message 17 as the progress message.
		ServerTransact(ab_answer_request, io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(17), true));
	}

	/**
	 * Sends io_transaction through the progress window. With ab_answer_request it uses
	 * TransactionSendReceive and repeats until a usable reply arrives, which becomes current;
	 * otherwise TransactionSend runs once and nothing is read back.
	 */
	public void ServerTransact(final boolean ab_answer_request, final String as_message) throws DalbeTorException {
		try {
			// Tratamento para questões de dados estatísticos:
			{
				// PIN pad statistics are attached at most once per transaction: only when a
				// section is available and the transaction has none yet.
				if ((io_dv_pinpad != null) && (io_dv_pinpad.StatisticalDataSectionGet() != null) && (io_transaction.io_estatistica_pinpad == null)) {
					io_dv_pinpad.StatisticalDataSectionStore();

					// Empacotar dados estatisticos do PIN-Pad no pacote
					io_transaction.io_estatistica_pinpad = io_dv_pinpad.StatisticalDataGet();
				}
			}
			// Envio de dados para o servidor:
			{
				io_wn_progress.ProcessMessageSet(as_message);

				final Object[] lo_arguments = new Object[] { io_transaction };
				if (ab_answer_request) {
					DalbeTorTransacao lo_transaction = null;

					do {
						io_wn_progress.CloseOperationSet(0);

						lo_transaction = (DalbeTorTransacao) io_wn_progress
								.MethodExecute(new VeSMethod(io_cl_client_to_server, null, "TransactionSendReceive", lo_arguments), lo_arguments);

						// A null reply repeats the call, and a reply without a client sequence
						// number is logged and repeated too, so the loop ends only on a usable
						// reply or an exception.
						if (lo_transaction != null) {
							if (lo_transaction.io_problem != null) {
								// A reply carrying a problem becomes current first, so callers can
								// read it, and then its problem is thrown.
								TransactionSet(lo_transaction);
								throw lo_transaction.io_problem;
							}

							lo_transaction.is_resposta = DalbeTorUtil.TransacaoRespostaVerificar(lo_transaction.is_resposta);

							if (lo_transaction.in_sequencial_client == null) {
								new RuntimeException("Problemas na transação recebida do Server: Sequencial do Client não definido.").printStackTrace();
								lo_transaction = null;
							}
						}
					} while (lo_transaction == null);

					TransactionSet(lo_transaction);
				} else {
					io_wn_progress.MethodExecute(new VeSMethod(io_cl_client_to_server, null, "TransactionSend", lo_arguments), lo_arguments);
				}
			}
		} catch (final VeSWindowProgress.VeSWindowProgressException ao_ex_window_progress) {
			// Processamento cancelado!!!
		} catch (final Throwable ao_throwable) {

			// Any failure other than a progress-window exception is stored on the current
			// transaction, when there is one, before it is classified.
			if (io_transaction != null) {
				io_transaction.io_problem = ao_throwable;
			}

			if (ao_throwable instanceof DalbeTorClientException) {
				final DalbeTorClientException lo_ex_client = (DalbeTorClientException) ao_throwable;

				// Client exceptions with code 2 are printed and then go on to the checks below;
				// any other code is rethrown at once.
				switch (lo_ex_client.getErrorCode()) {
				case 2:
					lo_ex_client.printStackTrace();
					break;
				default:
					throw lo_ex_client;
				}
			}

			if (ao_throwable instanceof DalbeTorException) {
				throw (DalbeTorException) ao_throwable;
			}

			// Anything else is wrapped in a client exception that keeps the original message and
			// cause.
			throw new DalbeTorClientException(ao_throwable.getMessage(), ao_throwable);
		}
	}

	/**
	 * Same send-and-repeat loop as ServerTransact, but it calls DalbeTorAbstractToServer directly,
	 * with no progress window and no statistics, and a failure is not stored on any transaction.
	 */
	public void TransactionInjecaoSend(final DalbeTorTransacao ao_transaction) throws Exception {
		try {
			DalbeTorTransacao lo_transaction = null;

			do {
				lo_transaction = DalbeTorAbstractToServer.TransactionSendReceive(ao_transaction);

				if (lo_transaction != null) {
					if (lo_transaction.io_problem != null) {
						TransactionSet(lo_transaction);
						throw lo_transaction.io_problem;
					}

					lo_transaction.is_resposta = DalbeTorUtil.TransacaoRespostaVerificar(lo_transaction.is_resposta);

					if (lo_transaction.in_sequencial_client == null) {
						new RuntimeException("Problemas na transação recebida do Server: Sequencial do Client não definido.").printStackTrace();
						lo_transaction = null;
					}
				}
			} while (lo_transaction == null);

			TransactionSet(lo_transaction);
		} catch (final Throwable ao_throwable) {
			if (ao_throwable instanceof DalbeTorClientException) {
				final DalbeTorClientException lo_ex_client = (DalbeTorClientException) ao_throwable;

				switch (lo_ex_client.getErrorCode()) {
				case 2:
					lo_ex_client.printStackTrace();
					break;
				default:
					throw lo_ex_client;
				}
			}

			if (ao_throwable instanceof DalbeTorException) {
				throw (DalbeTorException) ao_throwable;
			}

			throw new DalbeTorClientException(ao_throwable.getMessage(), ao_throwable);
		}
	}

	/**
	 * Sends a separate statistics transaction with in_perna 1 and, on a usable reply, makes that
	 * reply current. With a PIN pad present its statistics are then reset and the manager returns
	 * to waiting.
	 */
	public void TransactionStatisticSend(final DalbeTorTransacao ao_transaction_statistic) throws Exception {
		io_datastore.TransacaoFinalizar(io_dv_pinpad);

		ao_transaction_statistic.in_perna = new VeSInteger(1L);

		try {
			// The guard here is StatisticalDataTotalGet, and no section is stored first, unlike in
			// ServerTransact.
			if ((io_dv_pinpad != null) && (io_dv_pinpad.StatisticalDataTotalGet() != null) && (ao_transaction_statistic.io_estatistica_pinpad == null)) {
				ao_transaction_statistic.io_estatistica_pinpad = io_dv_pinpad.StatisticalDataGet();
			}

			DalbeTorTransacao lo_transaction = null;

			do {
				lo_transaction = DalbeTorAbstractToServer.TransactionSendReceive(ao_transaction_statistic);

				if (lo_transaction != null) {
					if (lo_transaction.io_problem != null) {
						TransactionSet(lo_transaction);
						throw lo_transaction.io_problem;
					}

					lo_transaction.is_resposta = DalbeTorUtil.TransacaoRespostaVerificar(lo_transaction.is_resposta);

					if (lo_transaction.in_sequencial_client == null) {
						new RuntimeException("Problemas na transação recebida do Server: Sequencial do Client não definido.").printStackTrace();
						lo_transaction = null;
					}
				}
			} while (lo_transaction == null);

			TransactionSet(lo_transaction);

			// The reset and the return to waiting happen only after a usable reply and only when a
			// PIN pad exists.
			if (io_dv_pinpad != null) {
				io_dv_pinpad.StatisticalDataReset();

				ForRequestWait();
			}
		} catch (final Throwable ao_throwable) {

			// The failure is stored on the statistics transaction, not on io_transaction.
			if (ao_transaction_statistic != null) {
				ao_transaction_statistic.io_problem = ao_throwable;
			}

			if (ao_throwable instanceof DalbeTorClientException) {
				final DalbeTorClientException lo_ex_client = (DalbeTorClientException) ao_throwable;

				switch (lo_ex_client.getErrorCode()) {
				case 2:
					lo_ex_client.printStackTrace();
					break;
				default:
					throw lo_ex_client;
				}
			}

			if (ao_throwable instanceof DalbeTorException) {
				throw (DalbeTorException) ao_throwable;
			}

			throw new DalbeTorClientException(ao_throwable.getMessage(), ao_throwable);
		}
	}

	/**
	 * Sends the current transaction back to the application and does nothing when none is set. A
	 * transaction with neither a response nor a problem gets response 078 first, and any failure
	 * is rethrown through Throw.
	 */
	public final void TransactionFeedback() throws DalbeTorClientTransactionManagerException {
		try {
			final DalbeTorTransacao lo_transaction = TransactionGet();

			if (lo_transaction == null) {
				/*
				 * não há nada para enviar de volta !!!
				 */
			} else {
				if ((lo_transaction.is_resposta == null) && (lo_transaction.io_problem == null)) {
					// Quando nenhuma informação de resposta ou de erro foi definida,
					// define um valor padrão para resposta.

					lo_transaction.is_resposta = "078";
				}

				final boolean lb_enviar = true;

				// The finishing state makes ApplicationTransact return the manager to waiting
				// after the send.
				in_state = STATE_PROCESS_FINISHING;

				if (lb_enviar) {
					ApplicationTransact();
				}
			}
		} catch (final Throwable ao_throwable) {
			Throw(ao_throwable);
		}
	}

	/**
	 * Stores the problem and sends; does nothing when no transaction is current.
	 */
	public void TransactionFeedback(final Throwable ao_problem) throws DalbeTorClientTransactionManagerException {
		if (io_transaction != null) {
			io_transaction.io_problem = ao_problem;

			TransactionFeedback();
		}
	}

	/**
	 * Synchronized on the manager, so it cannot overlap TransactionRequest, and it needs a current
	 * transaction.
	 */
	public synchronized void ApplicationTransact() throws DalbeTorClientTransactionManagerException {
		try {
			final DalbeTorTransacao lo_transaction = io_transaction;

			// Only replies flagged as having a response and answered with an OK-group code are
			// kept as pending, keyed by client sequence number, for the request that later closes
			// them.
			if (lo_transaction.ib_tem_resposta) {
				if ((lo_transaction.is_resposta != null) && DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_transaction.is_resposta)) {
					io_mp_pending_transaction.put(io_transaction.in_sequencial_client, io_transaction);
				}
			}

			// Remove a marca de reimpressão dos comprovantes
			if (lo_transaction.is_comprovante_primeira_via != null) {
				// The pending map holds this same object, so receipts stored there lose the tag as
				// well.
				lo_transaction.is_comprovante_primeira_via = VeSString.Replace(lo_transaction.is_comprovante_primeira_via, "<REIMPRESSAO>", "");
			}
			if (lo_transaction.is_comprovante_resumido != null) {
				lo_transaction.is_comprovante_resumido = VeSString.Replace(lo_transaction.is_comprovante_resumido, "<REIMPRESSAO>", "");
			}
			if (lo_transaction.is_comprovante_segunda_via != null) {
				lo_transaction.is_comprovante_segunda_via = VeSString.Replace(lo_transaction.is_comprovante_segunda_via, "<REIMPRESSAO>", "");
			}

			System.err.println(new StringBuilder("ApplicationTransact: ").append(io_request));

			// Sent before the transaction is cleared, so a send failure leaves it current and the
			// state unchanged, and it is rethrown as a connection exception.
			io_interaction_application.Send(lo_transaction);

			TransactionSet(null);

			// Outside the finishing state the manager keeps its request, as it does between bill
			// groups in TransactionBillsPay.
			if (in_state == STATE_PROCESS_FINISHING) {
				ForRequestWait();
			}

		} catch (final IOException ao_ex_io) {
			throw new DalbeTorClientTransactionManagerConnectionException(ao_ex_io);
		}
	}

	public DalbeTorTransacao TransactionGet() {
		return io_transaction;
	}

	/**
	 * Before the datastore exists only the field changes; afterwards the datastore receives each
	 * new transaction, null included.
	 */
	public void TransactionSet(final DalbeTorTransacao ao_transaction) {
		io_transaction = ao_transaction;

		if (io_datastore != null) {
			io_datastore.TransactionSet(ao_transaction, false);
		}
	}

	/**
	 * Makes a new transaction from the current one, copies the original id, in_nsu_original and
	 * the original value across explicitly, finalizes it without the second flag set and sends it,
	 * waiting for the reply under message 39.
	 */
	public void TransactionLogConsult() throws DalbeTorException {
		final DalbeTorTransacao lo_transaction = new DalbeTorTransacao(io_transaction);

		lo_transaction.id_transacao_original = io_transaction.id_transacao_original;
		lo_transaction.in_nsu_original = io_transaction.in_nsu_original;
		lo_transaction.in_valor_original = io_transaction.in_valor_original;
		TransactionSet(lo_transaction);

		io_datastore.TransacaoFinalizar(io_dv_pinpad, false);
		ServerTransact(true, io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(39), true));
	}

	/**
	 * Sets whichever progress texts are non-null, then runs the method through the progress window
	 * with the overload matching the given arguments and cancel flag; returns the method's result,
	 * or null when no method is given.
	 */
	public Object ProcessAdd(final VeSMethod ao_method, final Object[] ao_arguments, final Boolean ab_cancel, final String as_process_message, final String as_progress_messagem)
			throws VeSWindowProgress.VeSWindowProgressException, Exception {
		if (as_process_message != null) {
			io_wn_progress.ProcessMessageSet(as_process_message);
		}

		if (as_progress_messagem != null) {
			io_wn_progress.ProgressMessageSet(as_progress_messagem);
		}

		if (ao_method != null) {
			return ao_arguments != null ? ab_cancel != null ? io_wn_progress.MethodExecute(ao_method, ao_arguments, ab_cancel.booleanValue()) : io_wn_progress.MethodExecute(ao_method, ao_arguments)
					: ab_cancel != null ? io_wn_progress.MethodExecute(ao_method, ab_cancel.booleanValue()) : io_wn_progress.MethodExecute(ao_method);
		}

		return null;
	}

	/**
	 * When PreConsistenciaFazer is false the user and password are collected through the
	 * automation; otherwise a login window checks them with EmployeeAuthentication on the server.
	 * Both paths report failure as a VeSWindowAuthenticateException.
	 */
	public void UserAuthenticate() throws VeSWindowAuthenticate.VeSWindowAuthenticateException {
		if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
			try {
				UserAuthenticateColetar();
			} catch (final DalbeTorProcessamentoException e) {
				// The processing exception's message and code are carried into the authentication
				// exception.
				throw new VeSWindowAuthenticate.VeSWindowAuthenticateException(e.getMessage(), e.getErrorCode());
			}

		} else {

			try {
				new VeSWindowAuthenticate("Senha de acesso") {
					@Override
					protected void LoginAuthenticate(final String as_user, final String as_password) throws VeSWindowAuthenticateException {
						try {
							io_wn_progress.ProcessMessageSet(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(83), true));
							try {
								final Object[] lo_arguments = new Object[] { as_user, as_password };

								if (!((Boolean) io_wn_progress.MethodExecute(new VeSMethod(io_cl_client_to_server, null,
										"EmployeeAuthentication", lo_arguments), lo_arguments)).booleanValue()) {
									// A false answer fails with code 2 and message 55.
									throw new VeSWindowAuthenticateException(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(55), false), 2);
								}
							} catch (final Exception ao_ex) {
								// A DalbeTorException becomes code 3 below, an authentication
								// exception leaves unchanged, and anything else is wrapped first
								// and so also ends as code 3.
								if (ao_ex instanceof DalbeTorException) {
									throw (DalbeTorException) ao_ex;
								} else if (ao_ex instanceof VeSWindowAuthenticateException) {
									throw (VeSWindowAuthenticateException) ao_ex;
								} else {
									throw new DalbeTorException(ao_ex);
								}
							}
						} catch (final DalbeTorException ao_ex_client) {
							throw new VeSWindowAuthenticateException(ao_ex_client, 3);
						}
					}
				};
			} catch (final VeSWindowAuthenticate.VeSWindowAuthenticateException ao_ex_authenticate) {
				// Runs the kill command for the external program after any login failure, ignoring
				// errors.
				RuntimeKeyBoard("taskkill /f /im VideoTeclado.exe");
				switch (ao_ex_authenticate.in_code) {

				// Code 1 is replaced by message 79 with the original as cause; every other code is
				// rethrown unchanged.
				case 1:
					throw new VeSWindowAuthenticate.VeSWindowAuthenticateException(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(79), false), ao_ex_authenticate);
				default:
					throw ao_ex_authenticate;
				}

			}

		}
	}

	/**
	 * Asks the server for a pending transaction, passing the given transaction and action only
	 * when both are non-null and an empty argument list otherwise. Every failure is printed and
	 * gives null, so null covers both a failure and an empty answer.
	 */
	public DalbeTorTransactionConsult TransactionConsult(final DalbeTorTransactionConsult ao_pending, final String as_action) throws DalbeTorException {
		DalbeTorTransactionConsult lo_pending = null;

		try {
			final Object[] lo_arguments = ao_pending != null && as_action != null ? new Object[] { ao_pending, as_action } : new Class[0];

			io_wn_progress.ProcessMessageSet("Aguarde, consultando transação ...");
			lo_pending = (DalbeTorTransactionConsult) io_wn_progress.MethodExecute(new VeSMethod(io_cl_client_to_server, null, "TransactionConsult", lo_arguments), lo_arguments);
		} catch (final VeSWindowProgress.VeSWindowProgressException ex) {
			ex.printStackTrace();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return lo_pending;
	}

	/**
	 * The array goes to the server as a single argument; the Boolean answer is returned and
	 * exceptions propagate.
	 */
	public boolean TransactionPendingConsultUpdate(final Object[] ao_dados_transacao) throws Exception {
		return ((Boolean) io_wn_progress.MethodExecute(new VeSMethod(io_cl_client_to_server, null, "TransactionPendingConsultUpdate", new Object[] { ao_dados_transacao }),
				new Object[] { ao_dados_transacao })).booleanValue();
	}

	/**
	 * Runs two automation prompts in turn, first the user and then the password, which is checked
	 * with EmployeeAuthentication; the method returns only after a valid password.
	 */
	public void UserAuthenticateColetar() throws DalbeTorProcessamentoException {
		String ls_key = "Usuário de acesso";
		String ls_user = "";

		final DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
		DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();

		// The automation's exception flag is cleared at the start and set again on any failure.
		DalbeTorClientAutomationInteraction.setException(false);
		try {

			for (;;) {
				io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
				io_automation_send.automacao_coleta_mensagem = ls_key;
				io_automation_send.automacao_coleta_tipo = "X";

				// Prompt of type X with return 0 and the current key as its message.
				DalbeTorClientAutomationInteraction.Send(io_automation_send, new Integer(0), true, null);

				io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

				// Unlike in TransactionStart, a missing sequence number is a failure here.
				if ((io_automation_receive.automacao_coleta_sequencial == null)
						|| (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())) {
					throw new Exception(new StringBuilder("Transação Cancelada\r\n\r\nSequencial recebido (").append(io_automation_receive.automacao_coleta_sequencial)
							.append(") diferente do esperado (").append(io_automation_send.automacao_coleta_sequencial).append(")").toString());
				}

				if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()) {
					throw new Exception("Transação cancelada pela automação comercial");
				}

				// An empty answer sends "Dados inválidos" and, if the automation confirms, asks
				// again for the same key.
				if ((io_automation_receive.automacao_coleta_informacao == null) || (io_automation_receive.automacao_coleta_informacao.length() <= 0)) {
					// Nenhuma informação recebida: avisa a automação e coleta novamente

					io_automation_send.Reset();
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = "Dados inválidos";

					DalbeTorClientAutomationInteraction.Send(io_automation_send, new Integer(0), true, null);

					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

					if ((io_automation_receive.automacao_coleta_sequencial == null)
							|| (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())
							|| ((io_automation_receive.automacao_coleta_retorno == null)
									|| (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()))) {
						throw new Exception("Transação cancelada - Pacote recebido diferente do esperado");
					}

				} else {
					// Example: a first answer "op1" is kept as the user and the key switches to
					// the password; the second answer is then sent with "op1" to
					// EmployeeAuthentication.
					if (ls_key.equalsIgnoreCase("Senha de acesso")) {
						final Object[] lo_arguments = new Object[] { ls_user, io_automation_receive.automacao_coleta_informacao };

						if (!((Boolean) io_wn_progress.MethodExecute(
								new VeSMethod(io_cl_client_to_server, null, "EmployeeAuthentication", lo_arguments), lo_arguments)).booleanValue()) {
							// A false check fails with message 55, which the catch below turns
							// into a processing exception.
							throw new Exception(io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(55), false));
						} else {
							return;
						}
					} else {
						ls_user = io_automation_receive.automacao_coleta_informacao;
						ls_key = "Senha de acesso";
						io_automation_send.Reset();
						continue;
					}
				}
			}

		} catch (final Exception ex) {
			DalbeTorClientAutomationInteraction.setException(true);
			// A null message falls back to a fixed cancel text.
			throw new DalbeTorProcessamentoException(ex.getMessage() != null ? ex.getMessage() : "Transação cancelada");
		}
	}

	/**
	 * Does nothing when no PIN pad is installed, when one is already open or when no model is
	 * configured.
	 */
	public void PinpadVerifyAndConfigure(final boolean ab_question_on_pinpad_fail) throws Exception {
		if (!io_datastore.PinpadInstaladoVerificar()) {
			// Do nothing ...
		} else if ((io_dv_pinpad != null) || (io_datastore.TerminalPinpadModeloGet().isEmpty())) {
			// Do nothing ...
		} else {
			Exception lo_ex = null;
			try {
				final String ls_xml_comunicacao = io_datastore.TerminalConfiguracaoGet().XmlComunicacaoGet();
				final VeSCommSerialConfiguration lo_configuration = new VeSCommSerialConfiguration(ls_xml_comunicacao);

				// With no configured port every serial port is tried in order until NewInstanceGet
				// succeeds, and each attempt first writes its port into the terminal
				// configuration.
				if (lo_configuration.is_port == null) {
					int ln_port_index;
					final String[] ls_port_identifier = VeSCommSerial.PortsGet();

					for (ln_port_index = 0; (ln_port_index < ls_port_identifier.length) && (io_dv_pinpad == null); ++ln_port_index) {
						lo_configuration.is_port = ls_port_identifier[ln_port_index];

						io_datastore.TerminalConfiguracaoGet().XmlComunicacaoSet(new VeSCommSerialConfiguration(lo_configuration.XmlGraphicGet()).XmlGet());

						try {
							io_dv_pinpad = DalbeTorPinpad.NewInstanceGet(this);
						} catch (final Exception ex) {
							lo_ex = ex;
						}
					}

					// If no port worked and at least one attempt failed, the original
					// communication XML is restored and the search fails listing every port; with
					// an empty port list nothing is thrown and the PIN pad stays null.
					if ((io_dv_pinpad == null) && (lo_ex != null)) {
						io_datastore.TerminalConfiguracaoGet().XmlComunicacaoSet(ls_xml_comunicacao);

						throw new VeSPinpadCompartilhado.VeSPinpadCompartilhadoException(
								new StringBuilder("PIN-Pad não encontrado nas portas disponíveis: ").append(VeSUtil.ArrayToString(ls_port_identifier, ", ")).append(".").toString());
					}
				} else {
					io_dv_pinpad = DalbeTorPinpad.NewInstanceGet(this);
				}

				// A PIN pad whose reported model is not registered is dropped and refused; one
				// that reports no model is kept.
				if ((io_dv_pinpad != null) && (io_datastore.PinPadModeloCadastroVerificar(io_dv_pinpad) == false) && (io_dv_pinpad.is_pinpad_hardware_modelo != null)) {
					final String ls_pinpad_modelo = io_dv_pinpad.is_pinpad_hardware_modelo;
					io_dv_pinpad = null;
					throw new VeSPinpadCompartilhado.VeSPinpadCompartilhadoException("PIN-Pad modelo \"" + ls_pinpad_modelo + "\" não cadastrado");
				}
			} catch (final VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ao_ex_pinpad) {
				// Rethrown when no question is wanted, when card entry is available but typed
				// entry is not among its types, or when the user does not answer yes; other
				// exception types are not caught here at all.
				if (!ab_question_on_pinpad_fail ||
						(io_datastore.CartaoEntradaDisponivelGet() && !io_datastore.CartaoEntradaTipoDisponivel().contains("Digitado")) ||
						(VBIWindowMessage.QuestionShow(null, io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(20), false).concat("\r\n" + "Deseja continuar a operação sem PIN-Pad ?")) != VBIWindowMessage.YES_OPTION)) {

					throw ao_ex_pinpad;
				}
			}
		}
	}

	/**
	 * Fails with code 9 and message 54 when there is no datastore or its configuration is
	 * inconsistent.
	 */
	public void ConfigurationVerify() throws DalbeTorServerException {
		if ((io_datastore == null) || !io_datastore.ConfiguracaoConsistir()) {
			throw new DalbeTorServerException(DalbeTorMessageOld.MessageGet(54).toString(), 9);
		}
	}

	/**
	 * Prints through a new progress window and asks for confirmation, repeating while the answer
	 * is the reprint option; returns true only on yes.
	 */
	public boolean Print(final String as_text, String as_screen_message_on_print, final String as_question_reprint) {
		try {
			final String REPRINT_CHOICE_OPTION = "Reimprimir";

			final String ls_pergunta = as_question_reprint == null ? "Impressão correta?" : as_question_reprint;
			Object lo_resposta;

			// Printing is enabled for one fixed network constant whatever the datastore says,
			// otherwise as ImpressaoComprovanteVerificar decides; is_rede must not be null.
			final Boolean lb_imprimir = io_transaction.is_rede.equalsIgnoreCase(DalbeTorUtil.TRANSACAO_REDE_SERASA) || io_datastore.ImpressaoComprovanteVerificar();

			if (as_screen_message_on_print == null) {
				as_screen_message_on_print = "Aguarde ! Imprimindo ...";
			}
			do {
				final VeSWindowProgress lo_wn_print = new VeSWindowProgress("Impressão de Comprovante", as_screen_message_on_print, false);
				final Object[] lo_arguments;
				// Calls the private static Print(String, Boolean) by reflection; a false result
				// counts as no without asking.
				if (!(Boolean) lo_wn_print.MethodExecute(
						new VeSMethod(DalbeTorClientTransactionManager.class, null, "Print", lo_arguments = new Object[] { as_text, Boolean.valueOf(lb_imprimir.booleanValue()) }), lo_arguments))
					lo_resposta = VBIWindowMessage.NO_OPTION;
				else
					lo_resposta = VBIWindowMessage.Show(null, ls_pergunta, 0,
							new Object[] { VBIWindowMessage.YES_OPTION, VBIWindowMessage.NO_OPTION, "Reimprimir" });
			} while (lo_resposta == "Reimprimir");

			if (lo_resposta == VBIWindowMessage.YES_OPTION) {
				return true;
			}
			return false;
		} catch (final VeSWindowProgress.VeSWindowProgressException ao_ex_window_progress) {
			// Progress-window exceptions become InternalError, and other checked exceptions become
			// RuntimeException.
			throw new InternalError(ao_ex_window_progress.getMessage());
		} catch (final RuntimeException ao_ex_runtime) {
			throw ao_ex_runtime;
		} catch (final Exception ao_ex) {
			throw new RuntimeException(ao_ex);
		}
	}

	public boolean ComprovantePrint(final String as_comprovante) {
		// Message 92 is the screen text shown while printing and message 91 the reprint question.
		return Print(as_comprovante, io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(92), true), io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(91), false));
	}

	private static boolean Print(final String as_text, final Boolean ab_imprimir) {
		// Opens the print window and always returns true.
		new DalbeTorWindowPrintTextShow(as_text, ab_imprimir.booleanValue());
		return true;
	}

	/**
	 * Starts an external command and ignores any failure, including a missing program.
	 */
	private void RuntimeKeyBoard(final String as_path) {
		try {

			Runtime.getRuntime().exec(as_path);
		} catch (final Exception ex) {
			// Falha ao executar o comando é ignorada
		}

	}
}
