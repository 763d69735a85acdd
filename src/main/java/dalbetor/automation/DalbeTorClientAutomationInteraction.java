/*
 * Connects a commercial automation program, over a socket, to the client's transaction manager.
 * The constructor opens a static socket and starts a receive thread. For each incoming packet, the
 * thread parses the bytes into the shared static packet io_automation. It then either dispatches
 * on the packet's service name (start, activate, query, execute, deactivate, finish, update) or
 * handles it as a collection reply, and afterwards notifies anyone waiting on the thread. Replies
 * are built by setting fields on io_automation and calling the static Send, which serializes that
 * packet and then resets it. A collection prompt uses Send with ab_collect set, which blocks on
 * the receive thread's monitor until a reply is processed or the timeout ends. Nearly all state is
 * static, so each new instance shuts down the previous thread and socket and takes over the shared
 * packet, pending map and counters.
 */
package dalbetor.automation;

import java.io.IOException;
import java.util.HashMap;

import lib.VeSUtil;
import lib.comm.VeSComm;
import lib.comm.VeSCommSocket;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.client.graphic.transacao.administracao.DalbeTorWindowAdministracaoPendenteProcessar;
import dalbetor.client.graphic.transacao.cartao.DalbeTorBotaoCartaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.client.interaction.DalbeTorColetaTransactionInteraction;
import dalbetor.client.interaction.DalbeTorTransactionInteraction;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorTransacao;

/** Classe para troca de transação e pacotes com a automação
 *  comercial.
 */
public class DalbeTorClientAutomationInteraction implements DalbeTorTransactionInteraction, DalbeTorColetaTransactionInteraction
{
	/**
	 * Shared packet used both for the latest parsed input and for the next reply. The receive
	 * thread resets it and parses into it on every packet, the non-collect path of Send resets it
	 * after sending, and TransacaoRespostaVerificar swaps in a fresh object for response "078".
	 * Any field left set here leaks into the next reply unless Reset or ClearAllVariable runs
	 * first.
	 */
	private static DalbeTorClientToAutomation io_automation = new DalbeTorClientToAutomation("");
	/**
	 * Client sequence of the last pending-administration execute, saved by ServicoExecutar and
	 * RequestCheck. AdministracaoPendentePacoteConfirmacaoEnviar reads it to address its reply, so
	 * it stays null until such an execute has arrived.
	 */
	private static VeSInteger in_sequencial_administracao_pendente = null;
	/**
	 * Set by every constructor and read by the static methods (PinpadClose, RetornoProcessar,
	 * TransacaoRespostaVerificar). Those methods therefore need at least one instance to have been
	 * built first.
	 */
	private static DalbeTorClientTransactionManager io_transaction_manager;
	/**
	 * Transaction rebuilt from each parsed packet; Receive hands it to the manager. RequestCheck
	 * and the repeated-sequence check may replace it with a stored pending copy taken from
	 * io_transaction_pendente.
	 */
	private DalbeTorTransacao io_transaction_receive;
	/**
	 * Check part created from io_transaction_receive for every packet. ServicoExecutar fills it
	 * and attaches it only for the check transaction types.
	 */
	private DalbeTorTransacao.TransacaoCheque io_transaction_check;
	/**
	 * Card part created for every packet. ServicoExecutar fills it from the packet's card fields
	 * and always attaches it with TransacaoCartaoSet before the request.
	 */
	private DalbeTorTransacao.TransacaoCartao io_transacao_cartao;
	/**
	 * Transactions still awaiting a confirm or cancel from the automation, keyed by client
	 * sequence. TransacaoRespostaVerificar stores a clone when an approved response has in_perna
	 * equal to 2. RequestCheck removes the entry once the automation confirms or cancels, and the
	 * receive thread looks up entries for repeated sequences.
	 */
	public static HashMap<VeSInteger, DalbeTorTransacao> io_transaction_pendente = new HashMap<VeSInteger, DalbeTorTransacao>();
	/**
	 * Replaced by each constructor that gets a non-null communication XML. The receive thread
	 * reads from it and reconnects it, and both branches of Send write to it.
	 */
	private static VeSCommSocket io_socket;
	/**
	 * Also serves as the monitor between Send and the receive thread. A collect Send waits on it
	 * and the thread notifies it after each packet, which is why both sides synchronize on this
	 * object rather than on an instance.
	 */
	private static Thread io_th_receive = null;
	/**
	 * Accumulates the chunks of one packet before parsing. The finally block of the receive loop
	 * empties it whether or not parsing succeeded, so partial data never carries into the next
	 * packet.
	 */
	private StringBuilder is_buffer = new StringBuilder();
	/**
	 * Collection sequence counter, pre-incremented by each collect Send, so the first prompt after
	 * ServicoExecutar resets it to 0 is numbered 1, the next 2, and so on.
	 */
	private static int in_sequencial_incrementar = 0;
	/**
	 * Sequence of the execute that arrived with retorno 1. A later confirmation or cancel is
	 * compared against it in RequestCheck to decide whether io_transaction_receive already is the
	 * transaction to close.
	 */
	private VeSInteger in_sequencial_pendente;
	/**
	 * Highest sequence accepted so far. An incoming service packet with a sequence less than or
	 * equal to it is treated as a repeat and must match an entry in io_transaction_pendente.
	 */
	private VeSInteger in_sequencial_ultimo;
	/**
	 * When true, the instance Send passes no transaction on, so no response fields are copied into
	 * the packet. ServicoExecutar clears it through setException(false) at the start of each
	 * execute.
	 */
	private static boolean ib_exception;
	/**
	 * When false, the receive thread skips one notify on the Send monitor and then sets it back to
	 * true. The abort paths for a collection reply with value 9 set it false.
	 */
	public static boolean ib_notify = true;
	/**
	 * Options from the last execute packet, kept in a public static field so other classes can
	 * read them during the transaction.
	 */
	public static String[] is_transacao_opcao = null;
	/**
	 * Network name exactly as the automation sent it, saved so TransacaoRespostaVerificar can echo
	 * that spelling back instead of the server's name.
	 */
	private static String is_guarda_transacao_rede = null;
	/**
	 * Automation name and version accepted by ServicoIniciar. ServicoExecutar copies them into
	 * every transaction it builds on this instance.
	 */
	private String is_automacao_nome = null;
	private String is_automacao_versao = null;

	/**
	 * Whitespace-only text. Both branches of Send skip the socket write when the packet's
	 * serialized text equals it, ignoring case.
	 */
	private final static String SEQUENCE_FINAL = "\r\n\t\t" + "\r\n\t\t\t" + "\r\n\t\t" + "\r\n\t";

	/** Método construtor para definir o host e instanciar a thread
	 *
	 */
	public DalbeTorClientAutomationInteraction(final String as_xml_comunicacao, final DalbeTorClientTransactionManager ao_transaction_manager) throws IllegalAccessException
	{
		super();

		// Stored statically, so the newest instance's manager is the one every static helper and
		// the receive thread use.
		DalbeTorClientAutomationInteraction.io_transaction_manager = ao_transaction_manager;

		// The client window is hidden from the start; later the ServicoExecutar dispatch checks
		// isActive on this same window.
		DalbeTorClient.DalbeTorClientGet().setVisible(false);

		try
		{
			// A socket from an earlier instance means an old receive thread is running. It is
			// interrupted so its loop stops at the next check, notified so a Send blocked in wait
			// returns, and its socket is disconnected, in that order.
			if (DalbeTorClientAutomationInteraction.io_socket != null)
			{
				DalbeTorClientAutomationInteraction.io_th_receive.interrupt();

				synchronized (DalbeTorClientAutomationInteraction.io_th_receive)
				{
					DalbeTorClientAutomationInteraction.io_th_receive.notify();
				}

				io_socket.DisconnectAll();
			}

			// With a null XML the old socket is only disconnected and no new socket or thread is
			// created.
			if (as_xml_comunicacao != null)
			{
				DalbeTorClientAutomationInteraction.io_socket = new VeSCommSocket(as_xml_comunicacao);
				DalbeTorClientAutomationInteraction.io_th_receive = (this.ThreadReceive());

				// The thread was just created, so isAlive is false and start always runs here. The
				// guard only keeps start from being called twice on one thread.
				if ((DalbeTorClientAutomationInteraction.io_th_receive != null) && (!DalbeTorClientAutomationInteraction.io_th_receive.isAlive()))
				{
					DalbeTorClientAutomationInteraction.io_th_receive.start();
				}
			}
		}
		catch (VeSComm.VeSCommException ex)
		{
			// Communication failures and any other exception come out as a bare
			// IllegalAccessException, with no message or cause attached.
			throw new IllegalAccessException();
		}
		catch (IllegalThreadStateException ex)
		{
			// A thread that is already started is only logged, and construction carries on.
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			throw new IllegalAccessException();
		}
	}

	/** Método de envio para a automação comercial baseado nos
	 *	parâmetros que foram setados anteriormente.
	 *
	 *	@param ao_automation Pacote a ser enviado quando for uma coleta.
	 *	@param an_timeout Tempo de espera por uma resposta.
	 *	@param ab_collect Se o envio é de uma coleta.
	 *	@param ao_transaction Transação para setar campos pré definidos.
	 *	@exception IOException Acontece considerando os erros de IO.
	 */
	public static void Send(DalbeTorClientToAutomation ao_automation, Integer an_timeout, boolean ab_collect, DalbeTorTransacao ao_transaction) throws IOException
	{
		String ls_buffer;

		// The response fields of the given transaction are copied into the shared io_automation.
		// In the collect branch the packet sent is ao_automation instead, so for collections this
		// copy affects only the shared packet.
		if (ao_transaction != null)
		{
			DalbeTorClientAutomationInteraction.TransacaoRespostaVerificar(ao_transaction);
		}

		// The collect branch sends the caller's packet, which must be non-null. It stamps the
		// packet with the next collection sequence before serializing, so the number is part of
		// the bytes sent.
		if (ab_collect)
		{
			ao_automation.automacao_coleta_sequencial = new VeSInteger(++in_sequencial_incrementar);

			// An empty serialization sends nothing and returns without waiting.
			if((ls_buffer = ao_automation.toString()).length() > 0)
			{
				try
				{
					if(!SEQUENCE_FINAL.equalsIgnoreCase(ao_automation.toString()))
					{
						// Accents are stripped before the string is turned into bytes with the
						// platform default charset.
						DalbeTorClientAutomationInteraction.io_socket.Send(VeSString.AcentoTirar(ls_buffer).getBytes());

						// With a null timeout the call returns right after the write. Otherwise it
						// waits on the receive thread's monitor for up to an_timeout milliseconds,
						// and a value of 0 waits until notified, as Object.wait defines. The
						// caller then inspects the reply through RetornoProcessar.
						if(an_timeout != null)
						{
							synchronized (DalbeTorClientAutomationInteraction.io_th_receive)
							{
								try
								{
									DalbeTorClientAutomationInteraction.io_th_receive.wait(an_timeout.intValue());
								}
								catch (InterruptedException ex)
								{
									ex.printStackTrace();
								}
							}
						}
					}
				}
				catch (VeSComm.VeSCommNotConnectedException ex)
				{
					// A send on a disconnected socket is only logged. The receive thread's
					// reconnect attempt is what restores the link.
					ex.printStackTrace();

					DalbeTorClientAutomationInteraction.io_th_receive.isInterrupted();
				}
			}
		}
		else
		{
			// The non-collect branch always sends the shared packet and ignores ao_automation,
			// even when the caller passes it.
			if(DalbeTorClientAutomationInteraction.io_automation.toString().length() > 0)
			{
				try
				{
					// Collection fields are cleared first, so a service reply never carries
					// leftover prompt data from an earlier collection.
					DalbeTorClientAutomationInteraction.ClearAllVariable();

					if(!SEQUENCE_FINAL.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.toString()))
					{
						DalbeTorClientAutomationInteraction.io_socket.Send(VeSString.AcentoTirar(DalbeTorClientAutomationInteraction.io_automation.toString()).getBytes());
					}

					// Reset runs even when the write was skipped, so the next reply always starts
					// from an empty packet.
					DalbeTorClientAutomationInteraction.io_automation.Reset();
				}
				catch (VeSComm.VeSCommNotConnectedException ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/** Método com a Thread para ficar aguardando a chegada dos
	 *  dados da automação comercial, após os dados terem sido
	 *  recebidos serão tratados e enviados para o transaction
	 *  maneger efetuar as devidas considerações de cada erro ou
	 *  transação completa.
	 *
	 *	@return Thread Thread de recebimento.
	 */
	private final Thread ThreadReceive()
	{
		// Only created here; the constructor starts it, and interrupting it ends the loop at its
		// next check.
		return (new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				VeSComm.VeSCommReceive lo_receive;

				while(!Thread.currentThread().isInterrupted())
				{
					try
					{
						try
						{
							// The first read uses a timeout argument of 0. Each later read uses
							// 500 and is appended until one returns null, so a packet that arrives
							// in several chunks is joined before parsing.
							DalbeTorClientAutomationInteraction.this.is_buffer.append(new String(DalbeTorClientAutomationInteraction.io_socket.ReceiveAny(new Long(0)).ih_buffer));

							while ((lo_receive = DalbeTorClientAutomationInteraction.io_socket.ReceiveAny(new Long(500))) != null)
							{
								DalbeTorClientAutomationInteraction.this.is_buffer.append(new String(lo_receive.ih_buffer));
							}
						}
						catch (VeSComm.VeSCommNotConnectedException ao_ex_not_connected)
						{
							try
							{
								// On a lost connection a reconnect is tried, and both failure
								// kinds are ignored. The continue goes straight to the next read,
								// and the finally block still empties the buffer.
								DalbeTorClientAutomationInteraction.io_socket.Connect(null);
							}
							catch (VeSComm.VeSCommAlreadyConnectedException ex)
							{//cliente já conectado
							}
							catch (VeSComm.VeSCommException ex)
							{//erro de conexão
							}
							continue;
						}

						// The shared packet is reset and then filled from the full buffer, so
						// fields from the previous packet never survive into this one.
						DalbeTorClientAutomationInteraction.io_automation.Reset();
						DalbeTorClientAutomationInteraction.io_automation.Set(DalbeTorClientAutomationInteraction.this.is_buffer.toString());
						// Each packet gets a new transaction with its own card and check parts.
						// Even non-execute services therefore work on fresh objects.
						DalbeTorClientAutomationInteraction.this.io_transaction_receive = new DalbeTorTransacao();
						DalbeTorClientAutomationInteraction.this.io_transaction_check = DalbeTorClientAutomationInteraction.this.io_transaction_receive.TransacaoChequeInstanciar();
						DalbeTorClientAutomationInteraction.this.io_transacao_cartao = DalbeTorClientAutomationInteraction.this.io_transaction_receive.TransacaoCartaoInstanciar();

						//sequencial invalido encerra o tratamento do pacote e segue para a notificacao
						tratar:
						if(DalbeTorUtil.SERVICO_CLIENT_GRUPO.containsKey(io_automation.servico))
						{
							// Repeat check, applied only when both sequences are known. For
							// example, with last 5 an incoming 5 or 3 is looked up in
							// io_transaction_pendente. If found, the stored transaction is reused
							// and dispatch goes on; if not, an invalid-sequence error numbered 6
							// (last plus 1) is sent and dispatch is skipped.
							if ((DalbeTorClientAutomationInteraction.this.in_sequencial_ultimo != null) && (DalbeTorClientAutomationInteraction.io_automation.sequencial != null) && (DalbeTorClientAutomationInteraction.io_automation.sequencial.compareTo(DalbeTorClientAutomationInteraction.this.in_sequencial_ultimo) <= 0))
							{
								DalbeTorClientAutomationInteraction.this.io_transaction_receive = DalbeTorClientAutomationInteraction.io_transaction_pendente.get(DalbeTorClientAutomationInteraction.io_automation.sequencial);

								if (DalbeTorClientAutomationInteraction.this.io_transaction_receive == null)
								{
									DalbeTorClientAutomationInteraction.io_automation.Reset();
									DalbeTorClientAutomationInteraction.io_automation.sequencial = DalbeTorClientAutomationInteraction.this.in_sequencial_ultimo.add(1L);
									DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_SEQUENCE;
									DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Sequencial invalido"};

									try
									{
										DalbeTorClientAutomationInteraction.Send(null, null, false, null);
									}
									catch (IOException ex)
									{
										ex.printStackTrace();
									}

									break tratar;
								}
							}

							// Recorded even for an accepted repeat, so after a repeat of 3 the
							// limit drops to 3.
							DalbeTorClientAutomationInteraction.this.in_sequencial_ultimo = DalbeTorClientAutomationInteraction.io_automation.sequencial;

							// Service names are compared ignoring case, except deactivate, which
							// uses equals and must match exactly.
							if(DalbeTorUtil.SERVICO_CLIENT_INICIAR.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.servico))
							{
								DalbeTorClientAutomationInteraction.this.ServicoIniciar();
							}
							else if (DalbeTorUtil.SERVICO_CLIENT_ATIVAR.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.servico))
							{
								DalbeTorClientAutomationInteraction.this.ServicoAtivar();
							}
							else if(DalbeTorUtil.SERVICO_CLIENT_CONSULTAR.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.servico))
							{
								// The query reply lists the supported transaction types,
								// accent-stripped and comma-split. The same array goes into both
								// transacao and mensagem.
								DalbeTorClientAutomationInteraction.io_automation.transacao = DalbeTorClientAutomationInteraction.io_automation.mensagem = VeSString.Split(VeSString.AcentoTirar(VeSUtil.ArrayToString(DalbeTorUtil.TRANSACAO_TIPO_CLIENT_GRUPO.toArray(), ",").toString()), ",");

								try
								{
									DalbeTorClientAutomationInteraction.Send(null, null, false, null);
								}
								catch (IOException ex)
								{
									ex.printStackTrace();
								}
							}
							else if(DalbeTorUtil.SERVICO_CLIENT_EXECUTAR.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.servico))
							{
								// Executes are served only while the client window is active.
								// Otherwise an indefinite-error reply is sent that reuses the
								// incoming sequence, or 1 when there is none.
								if(DalbeTorClient.DalbeTorClientGet().isActive())
								{
									// In MODE 2 a packet with retorno 1 polls every 500 ms until
									// the manager's processing window is gone, so the new execute
									// does not start while the previous window is still open.
									if ((DalbeTorClient.MODE == 2) && (DalbeTorClientAutomationInteraction.io_automation.retorno != null) && (DalbeTorClientAutomationInteraction.io_automation.retorno.compareTo(1L) == 0))
									{
										while (DalbeTorClientAutomationInteraction.io_transaction_manager.io_wn_processar != null)
										{
											Thread.sleep(500);
										}
									}

									DalbeTorClientAutomationInteraction.this.ServicoExecutar();
								}
								else
								{
									VeSInteger ln_recebe_sequencial = DalbeTorClientAutomationInteraction.io_automation.sequencial != null ? DalbeTorClientAutomationInteraction.io_automation.sequencial : new VeSInteger(1L);

									DalbeTorClientAutomationInteraction.io_automation.Reset();
									DalbeTorClientAutomationInteraction.io_automation.sequencial = ln_recebe_sequencial;
									DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INDEFINED;
									DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"DalbeTorClient não iniciado pela automação"};

									try
									{
										DalbeTorClientAutomationInteraction.Send(null, null, false, null);
									}
									catch (IOException ex)
									{
										ex.printStackTrace();
									}
								}
							}
							else if(DalbeTorUtil.SERVICO_CLIENT_DESATIVAR.equals(DalbeTorClientAutomationInteraction.io_automation.servico))
							{
								DalbeTorClientAutomationInteraction.this.ServicoDesativar();
							}
							else if(DalbeTorUtil.SERVICO_CLIENT_FINALIZAR.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.servico))
							{
								DalbeTorClientAutomationInteraction.this.ServicoFinalizar();
							}
							else if(DalbeTorUtil.SERVICO_CLIENT_ATUALIZAR.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.servico))
							{
								DalbeTorClientAutomationInteraction.this.ServicoAtualizar();
							}
						}
						else if(DalbeTorClientAutomationInteraction.this.ColetaCampoVerificar())
						{
							// The value 9 here is the one RetornoProcessar sets when it cancels a
							// collection. It stops the work in progress: first the manager's
							// processing thread together with its pinpad, then the card password
							// thread, and only if neither exists, getException.
							if ((DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno != null) && (DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno.intValue() == 9))
							{
								// Interrupting the thread alone leaves ib_notify set; notify is
								// skipped for this packet only when the pinpad was also aborted.
								Thread io_th_process = DalbeTorClientAutomationInteraction.io_transaction_manager.ThreadProcessingGet();

								if(io_th_process != null)
								{
									io_th_process.interrupt();

									if(DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad != null)
									{
										DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad.Abort();
										DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad.PP_Close();

										DalbeTorClientAutomationInteraction.ib_notify = false;
									}
								}
								else if(DalbeTorBotaoCartaoProcessar.io_th_password != null)
								{
									DalbeTorBotaoCartaoProcessar.io_th_password.interrupt();
									DalbeTorBotaoCartaoProcessar.io_sk.Abort();
									DalbeTorBotaoCartaoProcessar.io_th_password = null;

									DalbeTorClientAutomationInteraction.ib_notify = false;
								}
								else
								{
									DalbeTorClientAutomationInteraction.this.getException();
								}
							}
						}
						else
						{
							// Neither a known service nor collection data, so the automation gets
							// an indefinite error, keeping its sequence or using 1.
							DalbeTorClientAutomationInteraction.io_automation.sequencial = (DalbeTorClientAutomationInteraction.io_automation.sequencial != null ? DalbeTorClientAutomationInteraction.io_automation.sequencial : new VeSInteger(1L));
							DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INDEFINED;
							DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {"Transação cancelada pela automação, dados recebidos incorretos"};

							try
							{
								DalbeTorClientAutomationInteraction.Send(null, null, false, null);
							}
							catch (IOException ex)
							{
								ex.printStackTrace();
							}
						}

						// Wakes a collect Send waiting on this monitor; with no one waiting the
						// notify has no effect.
						if (ib_notify)
						{
							synchronized (DalbeTorClientAutomationInteraction.io_th_receive)
							{
								DalbeTorClientAutomationInteraction.io_th_receive.notify();
							}
						}
						else
						{
							ib_notify = true;
						}
					}
					catch (Exception ex)
					{
						// Any failure while handling the packet opens an error window. Its third
						// argument is null in background mode and true otherwise. Then an
						// invalid-parameters reply is sent carrying the exception message, or a
						// generic text when the message is null.
						new DalbeTorWindowException("Problema na conexão", null, DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_BACKGROUND ? null : Boolean.valueOf(true), ex);

						DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {(ex.getMessage() != null ? ex.getMessage() : "Pacote recebido com problemas")};
						DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;

						try
						{
							DalbeTorClientAutomationInteraction.Send(null, null, false, null);
						}
						catch (IOException ex1)
						{
							ex1.printStackTrace();
						}
					}
					finally
					{
						// Clearing in finally holds for every exit of the iteration, including the
						// continue after a reconnect attempt.
						DalbeTorClientAutomationInteraction.this.is_buffer.delete(0, DalbeTorClientAutomationInteraction.this.is_buffer.length());
					}
				}
			}
		}, "ThreadReceive.wait"));
	}

	/** Método receive apenas para obter a mais recente transaction.
	 *
	 *	@return DalbeTorTransacao Última transaction captada a partir da automação.
	 */
	@Override
	public DalbeTorTransacao Receive() throws IOException
	{
		// Null until the receive thread has parsed a first packet; afterwards it is the
		// transaction for the latest packet or the pending copy swapped in.
		return (this.io_transaction_receive);
	}

	/** Método para esperar uma resposta e atualizar o transaction manager.
	 */
	private void Request()
	{
		try
		{
			// The manager pulls the transaction back through Receive on this instance.
			DalbeTorClientAutomationInteraction.io_transaction_manager.TransactionRequest(this);
		}
		catch (DalbeTorProcessamentoException ex)
		{
			// On a processing failure during an active execute, ServicoExecutar is run again from
			// the same still-parsed packet, which builds the transaction once more and requests it
			// again.
			if(DalbeTorClient.DalbeTorClientGet().isActive() && DalbeTorUtil.SERVICO_CLIENT_EXECUTAR.equalsIgnoreCase(DalbeTorClientAutomationInteraction.io_automation.servico))
			{
				this.ServicoExecutar();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/** Método do serviço iniciar.
	 *
	 */
	public void ServicoIniciar()
	{
		// Checks run in order: sequence above 0, then a non-empty application name, then a
		// non-empty version. The first one that fails sets its message and invalid-parameters
		// code, and the reply below is sent either way.
		if ((DalbeTorClientAutomationInteraction.io_automation.sequencial != null) && (DalbeTorClientAutomationInteraction.io_automation.sequencial.longValue() > 0))
		{
			if((DalbeTorClientAutomationInteraction.io_automation.aplicacao != null) && (DalbeTorClientAutomationInteraction.io_automation.aplicacao.length() > 0))
			{
				is_automacao_nome = DalbeTorClientAutomationInteraction.io_automation.aplicacao;

				if((DalbeTorClientAutomationInteraction.io_automation.versao != null) && (DalbeTorClientAutomationInteraction.io_automation.versao.length() > 0))
				{
					is_automacao_versao = DalbeTorClientAutomationInteraction.io_automation.versao;

					// After the automation's name and version are stored, the reply carries the
					// client's own name and version in their place.
					DalbeTorClientAutomationInteraction.io_automation.aplicacao = DalbeTorClient.ApplicationNameGet();
					DalbeTorClientAutomationInteraction.io_automation.versao = DalbeTorClient.ApplicationVersionGet().toString();

					DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;

					DalbeTorClientAutomationInteraction.ClearAllVariable();

					DalbeTorClientAutomationInteraction.io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_INICIAR;

					// Only when the window is not yet active does a start issue the activation
					// request, using the packet's sequence. A second start while active just
					// replies.
					if (!DalbeTorClient.DalbeTorClientGet().isActive())
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR;
						this.io_transaction_receive.in_sequencial_client = DalbeTorClientAutomationInteraction.io_automation.sequencial;
						this.io_transaction_receive.ib_tem_resposta = false;

						this.Request();
					}
				}
				else
				{
					DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Versão inválida ou inexistente."};
					DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;
				}
			}
			else
			{
				DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Aplicacao invalida ou inexistente."};
				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;
			}
		}
		else
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Sequencial invalido."};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;
		}

		try
		{
			DalbeTorClientAutomationInteraction.Send(null, null, false, null);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/** Método do serviço ativar.
	 */
	public void ServicoAtivar()
	{
		// Only marks the type and replies with success. No request reaches the manager here or in
		// ServicoDesativar.
		this.io_transaction_receive.is_tipo = DalbeTorUtil.SERVICO_CLIENT_ATIVAR;
		DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;

		try
		{
			DalbeTorClientAutomationInteraction.Send(null, null, false, null);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/** Método do serviço desativar
	 */
	public void ServicoDesativar()
	{
		this.io_transaction_receive.is_tipo = DalbeTorUtil.SERVICO_CLIENT_DESATIVAR;
		DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;

		try
		{
			DalbeTorClientAutomationInteraction.Send(null, null, false, null);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/** Método do serviço atualizar: pede a atualização do client, como
	 *  o menu Administração › Manutenção › Atualizar.
	 */
	public void ServicoAtualizar()
	{
		// As the activation of ServicoIniciar: the request expects no response, and the reply
		// below is sent once Request returns.
		this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_ATUALIZAR;
		this.io_transaction_receive.in_sequencial_client = DalbeTorClientAutomationInteraction.io_automation.sequencial;
		this.io_transaction_receive.ib_tem_resposta = false;
		DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;

		this.Request();

		try
		{
			DalbeTorClientAutomationInteraction.Send(null, null, false, null);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/** Método do serviço executar, que preenche a transação com
	 *  os campos recebidos da automação (tipo, pagamento, valores,
	 *  cartão, cheque e endereço) e trata o retorno.
	 */
	public void ServicoExecutar()
	{
		// Clears any previous cancel state: the flag used by the instance Send and the shared
		// exception fields of the UI classes.
		DalbeTorClientAutomationInteraction.setException(false);

		// Sequence must be above 0 and retorno at least 0, else an error reply is sent and nothing
		// is requested.
		if ((DalbeTorClientAutomationInteraction.io_automation.sequencial != null) && (DalbeTorClientAutomationInteraction.io_automation.sequencial.longValue() > 0))
		{
			if ((DalbeTorClientAutomationInteraction.io_automation.retorno != null) && (DalbeTorClientAutomationInteraction.io_automation.retorno.longValue() >= 0))
			{
				// A retorno of 1 marks this sequence as the one awaiting confirmation; any other
				// value leaves the earlier pending sequence in place.
				this.in_sequencial_pendente = (DalbeTorClientAutomationInteraction.io_automation.retorno.compareTo(1L) == 0 ? DalbeTorClientAutomationInteraction.io_automation.sequencial : this.in_sequencial_pendente);

				if ((DalbeTorClientAutomationInteraction.io_automation.transacao != null) && (DalbeTorClientAutomationInteraction.io_automation.transacao.length > 0))
				{
					// Only transacao[0] is used, compared exactly, case included, with the
					// accent-stripped form of each type constant. The accented constant is what is
					// stored as the type.
					if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR;

						// Card consult and reprint force retorno to the no-confirmation code, so
						// RequestCheck sends them down its plain request path whatever the
						// automation asked for.
						DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR;

						DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						// The address and CPF fields are copied only for the address consult;
						// other types ignore them.
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO;
						this.io_transaction_receive.is_endereco_numero = DalbeTorClientAutomationInteraction.io_automation.transacao_endereco_numero;
						this.io_transaction_receive.is_endereco_complemento = DalbeTorClientAutomationInteraction.io_automation.transacao_endereco_complemento;
						this.io_transaction_receive.is_endereco_cep = DalbeTorClientAutomationInteraction.io_automation.transacao_endereco_cep;
						this.io_transaction_receive.is_endereco_apto = DalbeTorClientAutomationInteraction.io_automation.transacao_endereco_apartamento;
						this.io_transaction_receive.is_endereco_bloco = DalbeTorClientAutomationInteraction.io_automation.transacao_endereco_bloco;
						this.io_transaction_receive.is_endereco_bairro = DalbeTorClientAutomationInteraction.io_automation.transacao_endereco_bairro;

						this.io_transaction_receive.is_cpf = DalbeTorClientAutomationInteraction.io_automation.transacao_cnpj_cpf;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO;
					}
					else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_EXTRATO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_EXTRATO;
					}
					else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CONSULTAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CONSULTAR;
					}
					else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE;
					}
					else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR;
					}
					else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))
					{
						this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO;
					}
					else
					{
						// Unknown types end the execute here with an error reply naming the
						// rejected type.
						DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Transacao nao habilitada: "+DalbeTorClientAutomationInteraction.io_automation.transacao[0]};
						DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;

						try
						{
							DalbeTorClientAutomationInteraction.Send(null, null, false, null);
						}
						catch (IOException ex)
						{
							ex.printStackTrace();
						}

						return;
					}

					if (DalbeTorClientAutomationInteraction.io_automation.transacao_administradora != null)
					{
						this.io_transacao_cartao.is_administradora = DalbeTorClientAutomationInteraction.io_automation.transacao_administradora;
					}

					// A card type that matches none of the three constants leaves the card type
					// unset.
					if((DalbeTorClientAutomationInteraction.io_automation.transacao_tipo_cartao != null) && (!DalbeTorClientAutomationInteraction.io_automation.transacao_tipo_cartao.isEmpty()))
					{
						if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao_tipo_cartao))
						{
							this.io_transacao_cartao.is_tipo = DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO;
						}
						else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao_tipo_cartao))
						{
							this.io_transacao_cartao.is_tipo = DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO;
						}
						else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_MULTIPLO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao_tipo_cartao))
						{
							this.io_transacao_cartao.is_tipo = DalbeTorUtil.TRANSACAO_CARTAO_TIPO_MULTIPLO;
						}
					}

					DalbeTorClientAutomationInteraction.is_transacao_opcao = DalbeTorClientAutomationInteraction.io_automation.transacao_opcao;

					// The installment fields (financing, values, count, due dates) are copied only
					// for the installment payment type.
					if((DalbeTorClientAutomationInteraction.io_automation.transacao_pagamento != null) && (!DalbeTorClientAutomationInteraction.io_automation.transacao_pagamento.isEmpty()))
					{
						if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA).equals(DalbeTorClientAutomationInteraction.io_automation.transacao_pagamento))
						{
							this.io_transaction_receive.is_pagamento = DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA;
						}
						else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao_pagamento))
						{
							this.io_transaction_receive.is_pagamento = DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO;
						}
						else if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO).equals(DalbeTorClientAutomationInteraction.io_automation.transacao_pagamento))
						{
							this.io_transaction_receive.is_pagamento = DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO;
							this.io_transaction_receive.is_financiado = DalbeTorClientAutomationInteraction.io_automation.transacao_financiado;

							if (DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_valor != null)
							{
								this.io_transaction_receive.in_parcela_valor = DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_valor;
							}

							if (DalbeTorClientAutomationInteraction.io_automation.transacao_parcela != null)
							{
								this.io_transaction_receive.in_parcelas = DalbeTorClientAutomationInteraction.io_automation.transacao_parcela;
							}

							if (DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_vencimento != null)
							{
								this.io_transaction_receive.id_parcela_vencimento = DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_vencimento;
							}
						}
					}

					this.io_transaction_receive.in_valor_ajuste = (DalbeTorClientAutomationInteraction.io_automation.transacao_valor_ajuste != null ? DalbeTorClientAutomationInteraction.io_automation.transacao_valor_ajuste : null);

					if (DalbeTorClientAutomationInteraction.io_automation.transacao_valor_saque != null)
					{
						this.io_transaction_receive.in_valor_saque = DalbeTorClientAutomationInteraction.io_automation.transacao_valor_saque;
					}

					if (DalbeTorClientAutomationInteraction.io_automation.transacao_valor_taxa_embarque != null)
					{
						this.io_transaction_receive.in_taxa_embarque = DalbeTorClientAutomationInteraction.io_automation.transacao_valor_taxa_embarque;
					}

					if (DalbeTorClientAutomationInteraction.io_automation.transacao_valor_taxa_servico != null)
					{
						this.io_transaction_receive.in_taxa_servico = DalbeTorClientAutomationInteraction.io_automation.transacao_valor_taxa_servico;
					}

					if (DalbeTorClientAutomationInteraction.io_automation.cartao_numero != null)
					{
						this.io_transacao_cartao.is_cartao_numero = DalbeTorClientAutomationInteraction.io_automation.cartao_numero;
						// A typed card number is stored both as text and as trimmed bytes, and the
						// entry mode is marked as typed.
						this.io_transacao_cartao.ih_cartao_numero = DalbeTorClientAutomationInteraction.io_automation.cartao_numero.trim().getBytes();
						this.io_transacao_cartao.is_entrada = "Digitado";
					}

					if (DalbeTorClientAutomationInteraction.io_automation.cartao_validade != null)
					{
						// Validity is parsed with the "MM/yy" pattern, so a value of 08/27 means
						// month 08 of year 27.
						this.io_transacao_cartao.id_validade = new VeSDate(DalbeTorClientAutomationInteraction.io_automation.cartao_validade, "MM/yy");
					}

					if (DalbeTorClientAutomationInteraction.io_automation.cartao_codigo_seguranca != null)
					{
						this.io_transacao_cartao.is_cvv2 = DalbeTorClientAutomationInteraction.io_automation.cartao_codigo_seguranca;
					}

					if (DalbeTorClientAutomationInteraction.io_automation.transacao_nsu != null)
					{
						this.io_transaction_receive.in_nsu_original = DalbeTorClientAutomationInteraction.io_automation.transacao_nsu;
					}

					// Kept before mapping so the reply can repeat the automation's own spelling.
					is_guarda_transacao_rede = DalbeTorClientAutomationInteraction.io_automation.transacao_rede;

					// One specific network name, compared ignoring case, is replaced by a network
					// constant; any other name passes through unchanged.
					this.io_transaction_receive.is_rede = (DalbeTorClientAutomationInteraction.io_automation.transacao_rede != null ? DalbeTorClientAutomationInteraction.io_automation.transacao_rede.equalsIgnoreCase("Visanet") ? DalbeTorUtil.TRANSACAO_REDE_CIELO : DalbeTorClientAutomationInteraction.io_automation.transacao_rede : null);
					// The original and current values start the same; the manager may change the
					// current value later while the original keeps what the automation sent.
					this.io_transaction_receive.in_valor_original = this.io_transaction_receive.in_valor = DalbeTorClientAutomationInteraction.io_automation.transacao_valor;
					this.io_transaction_receive.in_valor_maximo = DalbeTorClientAutomationInteraction.io_automation.transacao_valor_maximo;

					if((DalbeTorClientAutomationInteraction.io_automation.transacao_vencimento != null) || (DalbeTorClientAutomationInteraction.io_automation.transacao_data_extrato != null))
					{
						// The due date, or else the statement date, must match "dd/MM/yyyy
						// HH:mm:ss.SSS". Otherwise the reference is set to null.
						VeSDate ld_referencia = (DalbeTorClientAutomationInteraction.io_automation.transacao_vencimento != null ? DalbeTorClientAutomationInteraction.io_automation.transacao_vencimento : DalbeTorClientAutomationInteraction.io_automation.transacao_data_extrato);
						this.io_transaction_receive.id_transacao_referencia = (VeSDate.isDate(ld_referencia.toString(), "dd/MM/yyyy HH:mm:ss.SSS") ? new VeSDate(ld_referencia, "dd/MM/yyyy HH:mm:ss.SSS") : null);
					}

					if(DalbeTorClientAutomationInteraction.io_automation.transacao_data != null)
					{
						// Same format rule as the reference date: a value that does not match
						// leaves the original date null.
						this.io_transaction_receive.id_transacao_original = (VeSDate.isDate(DalbeTorClientAutomationInteraction.io_automation.transacao_data.toString(), "dd/MM/yyyy HH:mm:ss.SSS") ? new VeSDate(DalbeTorClientAutomationInteraction.io_automation.transacao_data, "dd/MM/yyyy HH:mm:ss.SSS") : null);
					}
					this.io_transaction_receive.is_transacao_produto = DalbeTorClientAutomationInteraction.io_automation.transacao_produto;

					// Reset so the collection prompts for this transaction are numbered from 1
					// again.
					DalbeTorClientAutomationInteraction.in_sequencial_incrementar = 0;
					this.io_transaction_receive.in_sequencial_client = DalbeTorClientAutomationInteraction.io_automation.sequencial;

					// Saved so the pending-administration confirmation can later be addressed to
					// this sequence.
					if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))//verificar se é administração pendente
					{
						DalbeTorClientAutomationInteraction.in_sequencial_administracao_pendente = DalbeTorClientAutomationInteraction.io_automation.sequencial;
					}

					this.io_transaction_receive.is_automacao_nome = this.is_automacao_nome;
					this.io_transaction_receive.is_automacao_versao = this.is_automacao_versao;

					// Check data is attached only for the check types; the value is the
					// transaction value, and the due date is parsed as dd/MM/yyyy.
					if (DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR.equalsIgnoreCase(this.io_transaction_receive.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_BLOQUEAR.equalsIgnoreCase(this.io_transaction_receive.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_GARANTIR.equalsIgnoreCase(this.io_transaction_receive.is_tipo))
					{
						this.io_transaction_check.is_cheque_cmc7 = DalbeTorClientAutomationInteraction.io_automation.transacao_cheque_cmc7;
						this.io_transaction_check.in_cheque_valor = DalbeTorClientAutomationInteraction.io_automation.transacao_valor;
						this.io_transaction_check.id_cheque_vencimento = (DalbeTorClientAutomationInteraction.io_automation.transacao_cheque_vencimento != null ? new VeSDate(DalbeTorClientAutomationInteraction.io_automation.transacao_cheque_vencimento.toString(), "dd/MM/yyyy") : null);
						this.io_transaction_check.is_cheque_cnpj_cpf = DalbeTorClientAutomationInteraction.io_automation.transacao_cnpj_cpf;
						this.io_transaction_check.is_cheque_telefone_ddd = DalbeTorClientAutomationInteraction.io_automation.transacao_telefone_ddd;
						this.io_transaction_check.is_cheque_telefone = DalbeTorClientAutomationInteraction.io_automation.transacao_telefone_numero;
						this.io_transaction_check.is_cheque_cep = DalbeTorClientAutomationInteraction.io_automation.transacao_endereco_cep;

						this.io_transaction_receive.TransacaoChequeAdd(this.io_transaction_check);
					}

					this.io_transaction_receive.TransacaoCartaoSet(this.io_transacao_cartao);

					// The transaction is now complete, so the choice of confirm, cancel or plain
					// request follows from retorno.
					this.RequestCheck();
				}
				else
				{
					DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Variavel <transacao> inexistente"};
					DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;

					try
					{
						DalbeTorClientAutomationInteraction.Send(null, null, false, null);
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}
			else
			{
				DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Retorno inválido"};
				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;

				try
				{
					DalbeTorClientAutomationInteraction.Send(null, null, false, null);
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
		else
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {"Sequencial invalido"};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;

			try
			{
				DalbeTorClientAutomationInteraction.Send(null, null, false, null);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/** Método para tratar o retorno recebido da automação e
	 *  requisitar a transação ao transaction manager.
	 *
	 */
	private void RequestCheck()
	{
		// Branches on the retorno the automation sent. A value matching none of the branches sends
		// nothing and requests nothing.
		if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			// The confirmation applies to the transaction awaiting it. Its response is set to
			// "000" with a response flag, and the request runs with the progress window turned off
			// and then restored. The entry is dropped from the pending map, and the reply is sent
			// only after the processing window closes and the pinpad is released.
			if ((this.in_sequencial_pendente != null) && (this.io_transaction_receive.in_sequencial_client.equals(this.in_sequencial_pendente)))
			{
				this.io_transaction_receive.is_resposta = "000";
				this.io_transaction_receive.ib_tem_resposta = true;
				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;

				DalbeTorClientAutomationInteraction.io_transaction_manager.WindowProgressInstanciar(false);

				this.Request();

				DalbeTorClientAutomationInteraction.io_transaction_manager.WindowProgressInstanciar();

				DalbeTorClientAutomationInteraction.io_transaction_pendente.remove(this.io_transaction_receive.in_sequencial_client);

				//esperar destruir a janela de processar
				while ((DalbeTorClientAutomationInteraction.io_transaction_manager.io_wn_processar != null) && (DalbeTorClientAutomationInteraction.io_transaction_manager.io_wn_processar.isFocusable()) && (DalbeTorClient.MODE != DalbeTorUtil.CLIENT_MODE_BACKGROUND))
				{
					synchronized (this)
					{
						try
						{
							this.wait(500);
						}
						catch (InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
				}

				DalbeTorClientAutomationInteraction.PinpadClose();

				try
				{
					DalbeTorClientAutomationInteraction.Send(null, null, false, null);
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
			else
			{
				// The confirmation is for another sequence, so the stored pending copy is loaded
				// and made the pending one, and the branch is retried. For example, with pending 4
				// and a confirm for 3, entry 3 is loaded, the pending sequence becomes 3, and the
				// retry confirms it.
				this.io_transaction_receive = DalbeTorClientAutomationInteraction.io_transaction_pendente.get(this.io_transaction_receive.in_sequencial_client);
				this.in_sequencial_pendente = this.io_transaction_receive.in_sequencial_client;

				this.RequestCheck();
			}
		}
		else if (DalbeTorUtil.RETURN_CODE_ERROR_INDEFINED.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			// An indefinite error on the pending transaction becomes response "078" with no
			// response flag, the same code that TransacaoRespostaVerificar turns into an
			// operator-cancel reply. The request then runs, and the entry is removed before the
			// pinpad closes and the reply is sent.
			if ((this.in_sequencial_pendente != null) && (this.io_transaction_receive.in_sequencial_client.equals(this.in_sequencial_pendente)))
			{
				//transacoes cancelada pelo operador
				this.io_transaction_receive.ib_tem_resposta = false;
				this.io_transaction_receive.is_resposta = "078";
				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;

				this.Request();

				DalbeTorClientAutomationInteraction.io_transaction_pendente.remove(this.io_transaction_receive.in_sequencial_client);

				DalbeTorClientAutomationInteraction.PinpadClose();

				try
				{
					DalbeTorClientAutomationInteraction.Send(null, null, false, null);
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
			else
			{
				this.io_transaction_receive = DalbeTorClientAutomationInteraction.io_transaction_pendente.get(this.io_transaction_receive.in_sequencial_client);
				this.in_sequencial_pendente = this.io_transaction_receive.in_sequencial_client;

				this.RequestCheck();
			}
		}
		else if (DalbeTorUtil.RETURN_CODE_ERROR_OPERATOR_CANCEL.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			if ((this.in_sequencial_pendente != null) && (this.io_transaction_receive.in_sequencial_client.equals(this.in_sequencial_pendente)))
			{
				// The transaction takes the incoming sequence first, so the removal below uses
				// that sequence as its key.
				this.io_transaction_receive.in_sequencial_client = DalbeTorClientAutomationInteraction.io_automation.sequencial;

				this.io_transaction_receive.is_resposta = "078";
				this.io_transaction_receive.ib_tem_resposta = false;

				DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Transação cancelada pelo operador"};

				this.Request();

				DalbeTorClientAutomationInteraction.PinpadClose();

				DalbeTorClientAutomationInteraction.io_transaction_pendente.remove(this.io_transaction_receive.in_sequencial_client);

				try
				{
					DalbeTorClientAutomationInteraction.Send(null, null, false, null);
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
			else
			{
				this.io_transaction_receive = DalbeTorClientAutomationInteraction.io_transaction_pendente.get(this.io_transaction_receive.in_sequencial_client);
				this.in_sequencial_pendente = this.io_transaction_receive.in_sequencial_client;

				this.RequestCheck();
			}
		}
		else if (DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			// The plain request path: it takes the incoming sequence, waits for the manager with
			// ForRequestWait, and requests with no response expected. The reply comes later
			// through the instance Send.
			this.io_transaction_receive.in_sequencial_client = DalbeTorClientAutomationInteraction.io_automation.sequencial;

			// The pending-administration sequence is saved here too, because card consult and
			// reprint are routed to this branch as well.
			if(VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE).equals(DalbeTorClientAutomationInteraction.io_automation.transacao[0]))//verificar se é administração pendente
			{
				DalbeTorClientAutomationInteraction.in_sequencial_administracao_pendente = this.io_transaction_receive.in_sequencial_client;
			}

			DalbeTorClientAutomationInteraction.io_transaction_manager.ForRequestWait();

			this.io_transaction_receive.ib_tem_resposta = false;

			this.Request();
		}
		else if (DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_TO_SERVER.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			// The error branches that follow echo a message and their own code back to the
			// automation and release the pinpad, without making any request.
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Problema na comunicacao Client x Server"};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_TO_SERVER;

			DalbeTorClientAutomationInteraction.PinpadClose();

			try
			{
				DalbeTorClientAutomationInteraction.Send(null, null, false, null);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		else if (DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_CANCEL.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Transacao cancelada pelo Client"};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_CANCEL;

			DalbeTorClientAutomationInteraction.PinpadClose();

			try
			{
				DalbeTorClientAutomationInteraction.Send(null, null, false, null);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		else if (DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Parametros insuficientes ou invalidos"};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;

			DalbeTorClientAutomationInteraction.PinpadClose();

			try
			{
				DalbeTorClientAutomationInteraction.Send(null, null, false, null);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		else if (DalbeTorUtil.RETURN_CODE_ERROR_SERVER_TO_ACQUIRER.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Problemas de comunicacao com a Rede"};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_SERVER_TO_ACQUIRER;

			DalbeTorClientAutomationInteraction.PinpadClose();

			try
			{
				DalbeTorClientAutomationInteraction.Send(null, null, false, null);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		else if (DalbeTorUtil.RETURN_CODE_ERROR_TIMEOUT.equals(DalbeTorClientAutomationInteraction.io_automation.retorno))
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{"Time Out"};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_TIMEOUT;

			DalbeTorClientAutomationInteraction.PinpadClose();

			try
			{
				DalbeTorClientAutomationInteraction.Send(null, null, false, null);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/** Método do serviço finalizar que terá como retorno a
	 *  finalização da instancia do dalbetor client.
	 */
	public void ServicoFinalizar()
	{
		// A valid sequence only marks the transaction as a client deactivation and replies with
		// success. No request is made from here.
		if ((DalbeTorClientAutomationInteraction.io_automation.sequencial != null) && (DalbeTorClientAutomationInteraction.io_automation.sequencial.longValue() > 0))
		{
			this.io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_DESATIVAR;
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;
		}
		else
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {"Sequencial invalido."};
			DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;
		}

		try
		{
			DalbeTorClientAutomationInteraction.Send(null, null, false, null);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/** Método para tratar o campo de resposta da transaction, assim
	 *  tornando possível o teste de todos os retornos elencando
	 *  diretamente na variável de retorno, conforme o resultado
	 */
	public static void TransacaoRespostaVerificar(DalbeTorTransacao ao_transaction)
	{
		// Collection fields are cleared first, so a response never goes out with leftover prompt
		// data.
		DalbeTorClientAutomationInteraction.ClearAllVariable();

		// A null response code skips every mapping below. Only an attached problem can then change
		// the packet, and only in foreground mode.
		if(ao_transaction.is_resposta != null)
		{
			if (DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(ao_transaction.is_resposta))
			{
				// An approved first stage, with in_perna equal to 2, is cloned into the pending
				// map under its client sequence. A later confirm, cancel or repeated sequence from
				// the automation can then find it.
				if(ao_transaction.in_perna != null && ao_transaction.in_perna.compareTo(2L) == 0)
				{
					DalbeTorClientAutomationInteraction.io_transaction_pendente.put(ao_transaction.in_sequencial_client, (DalbeTorTransacao) ao_transaction.clone());
				}

				DalbeTorClientAutomationInteraction.io_automation.transacao_nsu = ao_transaction.in_nsu;
				DalbeTorClientAutomationInteraction.io_automation.transacao_nsu_rede = ao_transaction.in_nsu_rede;
				DalbeTorClientAutomationInteraction.io_automation.estabelecimento_codigo = ao_transaction.is_identificacao;
				DalbeTorClientAutomationInteraction.io_automation.estabelecimento = ao_transaction.is_estabelecimento;
				DalbeTorClientAutomationInteraction.io_automation.loja = ao_transaction.is_loja;
				DalbeTorClientAutomationInteraction.io_automation.terminal = ao_transaction.is_terminal;
				DalbeTorClientAutomationInteraction.io_automation.transacao_pagamento = ao_transaction.is_pagamento;
				DalbeTorClientAutomationInteraction.io_automation.transacao_parcela = ao_transaction.in_parcelas;
				DalbeTorClientAutomationInteraction.io_automation.transacao_financiado = ao_transaction.is_financiado;

				if(ao_transaction.in_parcela_valor != null)
				{
					// New arrays are built, but each installment value element is the same object
					// held by the transaction.
					DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_valor = new VeSDecimal[ao_transaction.in_parcela_valor.length];

					for(int ln=0; ln<DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_valor.length; ln++)
					{
						DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_valor[ln] = ao_transaction.in_parcela_valor[ln];
					}
				}

				DalbeTorClientAutomationInteraction.io_automation.transacao_data = ao_transaction.id_server_recebido_data_hora;

				if(ao_transaction.id_parcela_vencimento != null)
				{
					DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_vencimento = new VeSDate[ao_transaction.id_parcela_vencimento.length];

					for(int ln=0; ln<DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_vencimento.length; ln++)
					{
						// Each due date is rebuilt from its millisecond time, so the packet holds
						// new date objects.
						DalbeTorClientAutomationInteraction.io_automation.transacao_parcela_vencimento[ln] = new VeSDate(ao_transaction.id_parcela_vencimento[ln].getTime());
					}
				}

				// Both the statement date and the due date get the same new date built from the
				// reference date.
				DalbeTorClientAutomationInteraction.io_automation.transacao_data_extrato = DalbeTorClientAutomationInteraction.io_automation.transacao_vencimento = (ao_transaction.id_transacao_referencia != null ? new VeSDate(ao_transaction.id_transacao_referencia) : null);
				// One specific server network name is replaced by a fixed name. Otherwise the name
				// saved from the execute is preferred, and the server's name is used only when
				// none was saved.
				DalbeTorClientAutomationInteraction.io_automation.transacao_rede = (ao_transaction.is_rede != null && ao_transaction.is_rede.equalsIgnoreCase("RedecardL0104") ? "Redecard" : is_guarda_transacao_rede != null ? is_guarda_transacao_rede : ao_transaction.is_rede);
				DalbeTorClientAutomationInteraction.io_automation.transacao_autorizacao = ao_transaction.is_autorizacao;
				// For a phone recharge the reply value is the recharge amount rather than the
				// transaction value.
				DalbeTorClientAutomationInteraction.io_automation.transacao_valor = (DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR.equals(ao_transaction.is_tipo)?ao_transaction.TransacaoTelefoneGet().in_telefone_valor_recarga:ao_transaction.in_valor);
				DalbeTorClientAutomationInteraction.io_automation.transacao_valor_maximo = ao_transaction.in_valor_maximo;
				DalbeTorClientAutomationInteraction.io_automation.transacao_codigo_dalbetor = ao_transaction.in_sequencial;
				DalbeTorClientAutomationInteraction.io_automation.sequencial = ao_transaction.in_sequencial_client;

				DalbeTorClientAutomationInteraction.io_automation.transacao_valor_saque = ao_transaction.in_valor_saque;
				DalbeTorClientAutomationInteraction.io_automation.transacao_valor_taxa_embarque = ao_transaction.in_taxa_embarque;
				DalbeTorClientAutomationInteraction.io_automation.transacao_valor_taxa_servico = ao_transaction.in_taxa_servico;

				// Card details take priority; phone operator and number are copied only when the
				// transaction has no card part.
				if(ao_transaction.TransacaoCartaoGet() != null)
				{
					DalbeTorClientAutomationInteraction.io_automation.transacao_administradora = ao_transaction.TransacaoCartaoGet().is_administradora;

					if (ao_transaction.TransacaoCartaoGet().is_tipo != null)
					{
						DalbeTorClientAutomationInteraction.io_automation.transacao_tipo_cartao = VeSString.AcentoTirar(ao_transaction.TransacaoCartaoGet().is_tipo);
					}
				}
				else if(ao_transaction.TransacaoTelefoneGet() != null)
				{
					DalbeTorClientAutomationInteraction.io_automation.transacao_administradora = ao_transaction.TransacaoTelefoneGet().is_telefone_operadora;
					DalbeTorClientAutomationInteraction.io_automation.transacao_telefone_ddd = ao_transaction.TransacaoTelefoneGet().is_telefone_ddd;
					DalbeTorClientAutomationInteraction.io_automation.transacao_telefone_numero = ao_transaction.TransacaoTelefoneGet().is_telefone_numero;
				}

				DalbeTorClientAutomationInteraction.io_automation.transacao_comprovante_1via = ao_transaction.is_comprovante_primeira_via;
				DalbeTorClientAutomationInteraction.io_automation.transacao_comprovante_2via = ao_transaction.is_comprovante_segunda_via;
				DalbeTorClientAutomationInteraction.io_automation.transacao_comprovante_resumido = ao_transaction.is_comprovante_resumido;

				// Activation and reprint need no confirmation. Every other approval asks the
				// automation to confirm, and that confirm then comes back through RequestCheck.
				DalbeTorClientAutomationInteraction.io_automation.retorno = (ao_transaction.is_tipo != null && (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR.equals(ao_transaction.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(ao_transaction.is_tipo)) ? DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION : DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION);
				DalbeTorClientAutomationInteraction.io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;
			}
			else if(ao_transaction.is_resposta.equals(DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION.toString()))
			{
				// A no-confirmation response is mapped only when the packet's requested type
				// equals the type of the manager's current transaction; otherwise the packet is
				// left untouched.
				if(DalbeTorClientAutomationInteraction.io_automation.transacao[0].equals(VeSString.AcentoTirar(DalbeTorClientAutomationInteraction.io_transaction_manager.TransactionGet().is_tipo)))
				{
					DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {"Nao ha transacoes pendentes para este terminal."};
					DalbeTorClientAutomationInteraction.io_automation.sequencial = ao_transaction.in_sequencial_client;
					DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;
				}
			}
			else if(ao_transaction.is_resposta.equals(DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_TO_SERVER.toString()))
			{
				DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {"Problema na comunicacao Client x Server"};
				DalbeTorClientAutomationInteraction.io_automation.sequencial = ao_transaction.in_sequencial_client;
				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_TO_SERVER;
			}
			else if(ao_transaction.is_resposta.equals("078"))
			{
				// Replaces the shared packet with a new object, so every field parsed from the
				// request is dropped and the reply carries only the message, sequence and
				// operator-cancel code.
				DalbeTorClientAutomationInteraction.io_automation = new DalbeTorClientToAutomation();
				DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {"Transacao cancelada pelo operador."};
				DalbeTorClientAutomationInteraction.io_automation.sequencial = ao_transaction.in_sequencial_client;
				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_OPERATOR_CANCEL;
			}
			else if(ao_transaction.is_resposta.equals("Q1"))
			{
				// This response code always becomes an indefinite error with the
				// chip-authentication message, whatever the mode.
				DalbeTorClientAutomationInteraction.io_automation.sequencial = ao_transaction.in_sequencial_client;

				DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[] {"Falha na autenticação do cartão com chip"};
				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INDEFINED;
			}
			else if(DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_FOREGROUND)
			{
				DalbeTorClientAutomationInteraction.io_automation.sequencial = ao_transaction.in_sequencial_client;

				DalbeTorClientAutomationInteraction.ClearAllVariable();

				DalbeTorClientAutomationInteraction.io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INDEFINED;
				DalbeTorClientAutomationInteraction.io_automation.mensagem = (ao_transaction.is_resposta_video != null && !ao_transaction.is_resposta_video.isEmpty() ? new String[] {ao_transaction.is_resposta_video} : ao_transaction.is_resposta != null && !ao_transaction.is_resposta.isEmpty() ? new String[] {ao_transaction.is_resposta} : ao_transaction.io_problem != null ? new String[] {ao_transaction.io_problem.getMessage().replace("\r\n", " ")} : new String[] {"Problema desconhecido"});
			}
		}
		else if(ao_transaction.io_problem != null)
		{
			if(DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_FOREGROUND)
			{
				DalbeTorClientAutomationInteraction.io_automation.sequencial = ao_transaction.in_sequencial_client;

				DalbeTorClientAutomationInteraction.ClearAllVariable();

				// Message preference: the on-screen response text, then the problem's message with
				// line breaks turned to spaces, then its cause, then the problem itself.
				DalbeTorClientAutomationInteraction.io_automation.mensagem = (ao_transaction.is_resposta_video != null && !ao_transaction.is_resposta_video.isEmpty() ? new String[] {ao_transaction.is_resposta_video} : ao_transaction.io_problem.getMessage() != null ? new String[] {ao_transaction.io_problem.getMessage().replace("\r\n", " ")} : ao_transaction.io_problem.getCause() != null ? new String[] {ao_transaction.io_problem.getCause().toString()} : new String[] {ao_transaction.io_problem.toString()});

				// If the message contains the network-specific text for message 79, the reply
				// becomes an operator cancel; any other problem is reported as a client-to-server
				// failure.
				DalbeTorClientAutomationInteraction.io_automation.retorno = (DalbeTorClientAutomationInteraction.io_automation.mensagem != null && DalbeTorClientAutomationInteraction.io_automation.mensagem.length > 0 && DalbeTorClientAutomationInteraction.io_automation.mensagem[0].contains(DalbeTorClientAutomationInteraction.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(79), true)) ? DalbeTorUtil.RETURN_CODE_ERROR_OPERATOR_CANCEL : DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_TO_SERVER);
			}
		}
	}

	/** Método para enviar a transação para a automação comercial.
	 *
	 *	@param ao_transaction Transação com a mensagem a ser enviada.
	 */
	@Override
	public void Send(DalbeTorTransacao ao_transaction) throws IOException
	{
		// After a cancel has been flagged, the response is not copied, so the shared packet goes
		// out with whatever the cancel path left in it.
		DalbeTorClientAutomationInteraction.Send(null, null, false, DalbeTorClientAutomationInteraction.ib_exception ? null : ao_transaction);
	}

	/** Método para enviar o pacote de administração pendente.
	 *
	 */
	public static void AdministracaoPendentePacoteConfirmacaoEnviar(VeSInteger an_retorno, String as_mensagem) throws IOException
	{
		// Starts from an empty packet so nothing from the transaction leaks into the confirmation.
		DalbeTorClientAutomationInteraction.io_automation.Reset();

		// The comparison checks object identity, so only the operator-cancel constant instance
		// itself skips setting the service and transaction type.
		if(an_retorno != DalbeTorUtil.RETURN_CODE_ERROR_OPERATOR_CANCEL)
		{
			DalbeTorClientAutomationInteraction.io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;
			DalbeTorClientAutomationInteraction.io_automation.transacao = new String[]{DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE};
		}

		DalbeTorClientAutomationInteraction.io_automation.retorno = an_retorno;
		DalbeTorClientAutomationInteraction.io_automation.sequencial = DalbeTorClientAutomationInteraction.in_sequencial_administracao_pendente;

		if(as_mensagem != null)
		{
			DalbeTorClientAutomationInteraction.io_automation.mensagem = new String[]{as_mensagem};
		}

		// The shared packet is passed in with collect off, and the non-collect path sends
		// io_automation anyway, so the two are the same object here.
		DalbeTorClientAutomationInteraction.Send(DalbeTorClientAutomationInteraction.io_automation, null, false, null);
	}

	/** Método dar clear para todas as considerações de informações
	 *  coletadas.
	 */
	public static void ClearAllVariable()
	{
		// Only the collection fields are cleared; service, sequence, retorno and transaction
		// fields stay as they are.
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_tipo = null;
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_sequencial = null;
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno = null;
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_palavra_chave = null;
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_opcao = null;
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_mensagem = null;
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_mascara = null;
		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_informacao = null;
	}

	/** Método para verificar se o pacote recebido traz dados de
	 *  coleta (sequencial ou retorno).
	 */
	public boolean ColetaCampoVerificar()
	{
		// True when either the collection sequence or the collection return is present, so a reply
		// carrying just one of them still counts as collection data.
		return(!((DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_sequencial == null) && (DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno == null)));
	}

	/** Método para validar o retorno das coletas para cancelar a transação quando necessário.
	 *
	 *	@return DalbeTorClientToAutomation Resultado de automable.
	 */
	public static DalbeTorClientToAutomation RetornoProcessar()
	{
		// Run after a collect Send returns, to turn a missing or partial reply into a cancel. For
		// example, sequence 3 with no return gives 9 "not found", return 2 with no sequence gives
		// 9, and both missing gives 8 for a timeout. Sequence 0 with no return matches none of the
		// cases and is left unchanged.
		boolean lb_pp_close = false;

		if((DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_sequencial != null) && (DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_sequencial.longValue() > 0) && (DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno == null))
		{
			lb_pp_close = true;

			DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno = new VeSInteger(9L);
			DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_mensagem = "Transação cancelada - Retorno não encontrado";
		}
		else if((DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno != null) && (DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno.longValue() > 0) && (DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_sequencial == null))
		{
			lb_pp_close = true;

			DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno = new VeSInteger(9L);
			DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_mensagem = "Transação cancelada - Sequencial inexistente";
		}
		else if((DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_sequencial == null) && (DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno == null))
		{
			lb_pp_close = true;

			DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_retorno = new VeSInteger(8L);
			DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_mensagem = "Transação cancelada - Estouro de tempo por uma resposta excedido";
		}

		// The pinpad is closed only when one of the cancel cases fired and it is still connected;
		// a close failure is only logged.
		if(lb_pp_close && (DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad != null) && (DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad.Connected()))
		{
			try
			{
				DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad.PP_Close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return(DalbeTorClientAutomationInteraction.io_automation);
	}

	/**
	 * On true, one shared exception is put into the static fields of the manager and several UI
	 * classes, and the pinpad is released. On false, all those fields are cleared. The same flag
	 * makes the instance Send drop its transaction.
	 */
	public static void setException(boolean ab_exception)
	{
		DalbeTorClientAutomationInteraction.ib_exception = ab_exception;

		if(DalbeTorClientAutomationInteraction.ib_exception)
		{
			Exception e = new Exception("Transação cancelada");

			DalbeTorWindowAdministracaoPendenteProcessar.lo_excecao = e;
			DalbeTorClientTransactionManager.io_excecao = e;

			DalbeTorListaBaseGenerica.lo_excecao = e;
			DalbeTorCampoBaseDinheiroGenerico.lo_excecao = e;
			DalbeTorCampoBaseDataGenerico.lo_excecao = e;
			DalbeTorCampoBaseNumericoGenerico.lo_excecao = e;
			DalbeTorCampoBaseTextoGenerico.lo_excecao = e;

			DalbeTorClientAutomationInteraction.PinpadClose();
		}
		else
		{
			DalbeTorWindowAdministracaoPendenteProcessar.lo_excecao = null;
			DalbeTorClientTransactionManager.io_excecao = null;

			DalbeTorListaBaseGenerica.lo_excecao = null;
			DalbeTorCampoBaseDinheiroGenerico.lo_excecao = null;
			DalbeTorCampoBaseDataGenerico.lo_excecao = null;
			DalbeTorCampoBaseNumericoGenerico.lo_excecao = null;
			DalbeTorCampoBaseTextoGenerico.lo_excecao = null;
		}
	}

	/**
	 * Called by the receive thread when a collection is cancelled with nothing to interrupt. It
	 * releases the pinpad and leaves a cancel message in the shared packet's collection text.
	 */
	@Override
	public void getException()
	{
		DalbeTorClientAutomationInteraction.PinpadClose();

		DalbeTorClientAutomationInteraction.io_automation.automacao_coleta_mensagem = "Transação cancelada pela automação comercial";
	}

	/** Método privado para dar o close pinpad
	 *
	 */
	private static void PinpadClose()
	{
		// Acts only in background mode with a pinpad present; in foreground mode nothing here
		// runs.
		if((DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad != null) && (DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_BACKGROUND))
		{
			try
			{
				// When the pinpad asked for card removal, or the current card was read by chip, a
				// remove-card prompt is sent as a collection. With a null timeout it does not wait
				// for the answer, but it still uses up one collection sequence.
				if((DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad.ib_remove_card_request) || ((DalbeTorClientAutomationInteraction.io_transaction_manager.TransactionGet() != null) && (DalbeTorClientAutomationInteraction.io_transaction_manager.TransactionGet().TransacaoCartaoGet() != null) && ("Circuito Integrado".equals(DalbeTorClientAutomationInteraction.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada))))
				{
					DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();

					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = "RETIRE O CARTÃO";

					DalbeTorClientAutomationInteraction.Send(io_automation_send, null, true, null);
				}

				// The pinpad is closed only if still connected, and any failure in this method is
				// logged instead of thrown.
				if(DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad.Connected())
				{
					DalbeTorClientAutomationInteraction.io_transaction_manager.io_dv_pinpad.PP_Close();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
