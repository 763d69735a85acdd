/*
 * Exchanges payment transactions with an automation program through files. A background thread
 * polls the request path about once a second and reads each IntPos.001 request as lines of the
 * form NNN-NNN = value. It fills a DalbeTorTransacao, keeps each field's echo text in a Tag, and
 * hands a clone to the transaction manager through Request. The manager later calls Send, which
 * builds a reply from that same Tag plus the transaction's results, writes it as IntPos.tmp and
 * renames it to IntPos.001 in the response path. Receive returns the transaction the thread last
 * built. Transactions sent with leg 2 are cloned into a static map keyed by client sequence, where
 * a later CNF or NCN request looks them up to set their response code.
 */
package dalbetor.automation;

import java.io.IOException;
import java.util.HashMap;
import java.util.ListIterator;

import lib.VBIFile;
import lib.graphic.VeSComboBox;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.client.interaction.DalbeTorTransactionInteraction;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Implements the transaction interaction by polling files rather than by a socket or a window. The
 * thread started in the constructor is the only producer of requests, and Send is the only writer
 * of full replies.
 */
public class DalbeTorClientAutomationInteractionFile implements DalbeTorTransactionInteraction
{
	/**
	 * Default file locations. They are static, so the path arguments given to any constructor
	 * replace them for every instance and for the running thread.
	 */
	private static String ARCHIVE_REQ                                    = "C:\\TEF_DIAL\\REQ\\IntPos.001";
	/**
	 * Status file holding the echoed 000 and 001 fields plus 999-999 = 0. It is written as soon as
	 * tag 001 is parsed, and Send deletes it before writing the full reply.
	 */
	private static String PATH_TO_RESP_STS                               = "C:\\TEF_DIAL\\RESP\\IntPos.Sts";
	/**
	 * Response directory with its trailing separator. Send uses it as a prefix for IntPos.001, and
	 * FileRename combines it with the bare names IntPos.tmp and IntPos.001.
	 */
	private static String PATH_TO_RESP                                   = "C:\\TEF_DIAL\\RESP\\";
	/**
	 * Replies are first written to this temporary name and then renamed to IntPos.001 in
	 * PATH_TO_RESP. This happens in Send and also when the operator cancels the admin menu.
	 */
	private static String PATH_TO_RESP_TMP_001                           = "C:\\TEF_DIAL\\RESP\\IntPos.tmp";
	/**
	 * Activity marker. The thread writes it when the client window is active and the file is
	 * missing, and it deletes it when the loop ends.
	 */
	private static String PATH_TO_RESP_ATV_001                           = "C:\\TEF_DIAL\\RESP\\Ativo.001";

	/* Atributos */
	private static Thread io_th_receive                          = null;
	/**
	 * Raw bytes of the last request file, kept only long enough to build is_buffer.
	 */
	private byte[] ih_receive_buffer;
	/**
	 * Unread remainder of the request text. Each LineGet call cuts one line and its terminator off
	 * the front, so the string shrinks to empty as the request is consumed.
	 */
	private String is_buffer;
	/**
	 * Line currently being dispatched. It is written in the loop condition of the parser and read
	 * by every case of the tag switch.
	 */
	private String is_linha_atual;
	protected String[] is_linhas;
	protected ListIterator<String> io_linhas;
	/**
	 * Start offset used by LineGet. It is only read there, and LineGet trims the buffer itself
	 * instead of moving this offset forward.
	 */
	public int in_linha                                          = 0;
	/**
	 * Echo texts for the reply, one preformatted NNN-NNN = value line per field. The thread
	 * replaces it with a new Tag for each request, so fields from an earlier request do not reach
	 * the next reply.
	 */
	private Tag io_tag;
	/**
	 * Transaction being parsed, and the value Receive returns. It is recreated at the top of every
	 * loop pass, including passes where no request file exists.
	 */
	private DalbeTorTransacao io_transaction_receive;
	/**
	 * Stored leg-2 transaction found in the pending map during a CNF or NCN request. When found,
	 * it replaces io_transaction_receive.
	 */
	private DalbeTorTransacao io_transaction_pendente;
	/**
	 * Whether the admin menu must be shown after parsing. Tag 000 sets it to true only for ADM.
	 * Tag 011 in the ADM branch and Tag11Montar clear it. While it is true, tag 012 is accepted
	 * for any transaction type.
	 */
	private boolean ib_tela_administrativa_apresentar            = true;
	/**
	 * Set only by a 003-999 line. After each request it decides whether in_valor_ajuste survives,
	 * and it is then reset, so it never carries over to the next request.
	 */
	private boolean ib_valor_ajuste                              = false;
	
	/**
	 * Manager that receives the parsed request as io_request, is asked to wait by ForRequestWait,
	 * and is queried through TransactionGet when Send derives tag 011. The thread calls it without
	 * a null check in several places, so it must be set before any request arrives.
	 */
	private DalbeTorClientTransactionManager io_transaction_manager;
	
	/* Hashs */
	public static HashMap<VeSInteger, DalbeTorTransacao> io_hm_transaction_pendente  = new HashMap<VeSInteger, DalbeTorTransacao>();
	
	/**
	 * Applies the optional directory overrides, turns tracing on or off, hides the main client
	 * window and starts the polling thread. Polling therefore begins before the constructor
	 * returns.
	 */
	public DalbeTorClientAutomationInteractionFile(final DalbeTorClientTransactionManager ao_transaction_manager, final String as_caminho_requisicao, final String as_caminho_resposta, final boolean ab_trace_enable)
	{
		this.io_transaction_manager = ao_transaction_manager;
		
		// Passes the trace flag to VBIFile, a static setting shared by every file operation in
		// this class.
		VBIFile.TraceEnabled(ab_trace_enable);
		
		/* Configura diretórios de requisição e reposta */
		if (as_caminho_requisicao != null && !as_caminho_requisicao.isEmpty())
			DalbeTorClientAutomationInteractionFile.ARCHIVE_REQ = as_caminho_requisicao + VBIFile.NAME_SEPARATOR + "IntPos.001";
		
		// One response directory sets all four response-side paths together. A null or empty
		// argument keeps the defaults, as the request path does above.
		if (as_caminho_resposta != null && !as_caminho_resposta.isEmpty())
		{
			DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_STS = as_caminho_resposta + VBIFile.NAME_SEPARATOR + "IntPos.Sts";
			DalbeTorClientAutomationInteractionFile.PATH_TO_RESP = as_caminho_resposta + VBIFile.NAME_SEPARATOR;
			DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_TMP_001 = as_caminho_resposta + VBIFile.NAME_SEPARATOR + "IntPos.tmp";
			DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_ATV_001 = as_caminho_resposta + VBIFile.NAME_SEPARATOR + "Ativo.001";
		}
		
		// Gives the instance a Tag before the first request, so Send and the activity marker have
		// fields to read even if no request has been parsed yet.
		this.io_tag = new Tag();
		
		// Hides the client window at startup. Later the thread reads isActive on the same window
		// to decide about the activity marker and about an immediate Request for ATV.
		DalbeTorClient.DalbeTorClientGet().setVisible(false);
		
		// The thread is stored in the static field before start, because run reads that field at
		// once in its loop condition and in its synchronized wait.
		DalbeTorClientAutomationInteractionFile.io_th_receive = this.ThreadReceive();
		
		// Starts polling. From here on the thread and any caller of Send share io_tag and the
		// other instance fields.
		DalbeTorClientAutomationInteractionFile.io_th_receive.start();
	}
	
	/**
	 * Does no I/O. It returns the object last assigned by the thread, which may be a freshly
	 * created empty transaction if called between requests.
	 */
	@Override
	public DalbeTorTransacao Receive() throws IOException
	{
		return this.io_transaction_receive;
	}
	
	/**
	 * Builds the polling thread without starting it. The run loop parses at most one request per
	 * pass and waits up to one second on passes that did not handle a request.
	 */
	private final Thread ThreadReceive()
	{
		return new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The loop tests the interrupt flag of the thread stored in the static field
				// rather than the current thread, so interrupting that stored thread is what ends
				// polling.
				while (!DalbeTorClientAutomationInteractionFile.io_th_receive.isInterrupted())
				{
					io_transaction_receive = new DalbeTorTransacao();
					
					{
						// Requests are detected only by the file's existence. When the file is
						// absent, the pass goes on to the activity marker and the wait.
						if (VBIFile.FileExists(DalbeTorClientAutomationInteractionFile.ARCHIVE_REQ))
						{
							try
							{
								// The whole file is read into memory before it is deleted. If the
								// read throws, the file is left in place and picked up again by
								// the next pass.
								ih_receive_buffer = VBIFile.FileToByte(DalbeTorClientAutomationInteractionFile.ARCHIVE_REQ);
								
								// Decodes with the platform default charset, since no charset is
								// passed.
								is_buffer = new String(ih_receive_buffer);
								
								// Deleting right after the read keeps the next pass from parsing
								// the same request again. Any failure later in parsing therefore
								// loses the request file.
								VBIFile.FileDelete(DalbeTorClientAutomationInteractionFile.ARCHIVE_REQ);
								
								// New echo record for this request. Everything Send writes from
								// io_tag now comes from this request, apart from fields that Send
								// fills itself.
								io_tag = new Tag();
								
								// A card part must exist before parsing, because the tag 011 cases
								// write TransacaoCartaoGet().is_tipo without checking it.
								io_transaction_receive.TransacaoCartaoSet(new DalbeTorTransacao.TransacaoCartao());
								
								// Cheque data is collected in this separate object while parsing.
								// It is attached only to the clone handed to the manager.
								DalbeTorTransacao.TransacaoCheque io_transaction_cheque = io_transaction_receive.TransacaoChequeInstanciar();
								
								// Reads lines until the first blank or whitespace-only line or the
								// end of the buffer. At the end, LineGet returns the empty
								// remainder and the trim test stops the loop. Example: "000-000 =
								// CRT\r\n001-000 = 5" yields two lines, then an empty string.
								while ((is_linha_atual = LineGet()).trim().length() > 0)
								{
									// Lines whose first three characters are not a number are
									// skipped. A non-blank line shorter than three characters
									// throws instead and sends the whole request to the catch.
									if (VeSNumber.isNumber(is_linha_atual.substring(0, 3)))
									{
										// Layout assumed by every case: characters 0-2 are the
										// tag, 4-6 the sub-index, and the value starts at index
										// 10, just after " = ". For "003-000 = 1500",
										// substring(10) is "1500". Unknown tags fall through the
										// switch and are ignored.
										switch (Integer.parseInt(is_linha_atual.substring(0, 3)))
										{
											// Tag 000, operation code. It should come first,
											// because later cases read
											// is_tipo_operacao_confirmacao and is_tipo_operacao.
											case 0:
												// Echo text with CRLF, copied into the status file
												// and the reply. The next line keeps the bare code
												// for comparisons.
												io_tag.is_tipo_operacao = "000-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												io_tag.is_tipo_operacao_confirmacao = is_linha_atual.substring(10, is_linha_atual.length()).trim();
												
												// Maps ATV, CRT, CHQ and CNC to transaction types,
												// and CNF to null. Every other code, including ADM,
												// becomes "NCN" here. An ADM request gets its real
												// type later from tag 011 or from the admin menu.
												io_transaction_receive.is_tipo = (is_linha_atual.substring(10, is_linha_atual.length()).trim().equalsIgnoreCase("ATV") ? DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR : (is_linha_atual.substring(10, is_linha_atual.length()).trim().equalsIgnoreCase("CRT") ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER : (is_linha_atual.substring(10, is_linha_atual.length()).trim().equalsIgnoreCase("CHQ") ? DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR : (is_linha_atual.substring(10, is_linha_atual.length()).trim().equalsIgnoreCase("CNC") ? DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR : (is_linha_atual.substring(10, is_linha_atual.length()).trim().equalsIgnoreCase("CNF") ? null : "NCN")))));
												
												// Only ADM requests ask for the menu. A later 011
												// line in the ADM branch turns it off again.
												ib_tela_administrativa_apresentar = io_tag.is_tipo_operacao_confirmacao.equalsIgnoreCase("ADM");
												
												/* Necessário para evitar outro processo enquanto o anterior não é finalizado */
												while (io_transaction_manager != null && io_transaction_manager.io_wn_processar != null)
													Thread.sleep(500);
												
												break;
											// Tag 001, client sequence. It becomes
											// in_sequencial_client, the key used for the
											// pending-transaction map in Send and for CNF/NCN.
											case 1:
												io_tag.is_identificacao = "001-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												
												io_transaction_receive.in_sequencial_client = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()).trim());
												
												// The status file is written only after
												// ForRequestWait returns. It reuses the echo of tag
												// 000, so it carries the operation code only if the
												// 000 line came before this one.
												io_transaction_manager.ForRequestWait();
												
												/* Transação foi iniciada no client */
												VBIFile.StringToFile(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_STS, io_tag.is_tipo_operacao + io_tag.is_identificacao + "999-999 = 0", true);
												
												break;
											// Fiscal document number, kept only for the echo.
											case 2:
												io_tag.is_documento_fiscal       = "002-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												break;	
											// Tag 003 branches on its sub-index. 000 is the amount
											// and 999 the adjustment; any other sub-index is
											// ignored.
											case 3:
												switch (Integer.parseInt(is_linha_atual.substring(4, 7).trim()))
												{
													case 0:
														// Everything but digits is stripped from the amount,
														// so "15,00" and "1500" both give "1500", in the
														// echoed tag and in in_valor and in_valor_original.
														io_tag.is_valor_total            = "003-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).replaceAll("[^0-9]", "") + "\r\n";
														
														// The chained assignment makes in_valor and
														// in_valor_original refer to the same VeSDecimal
														// object.
														io_transaction_receive.in_valor_original = io_transaction_receive.in_valor = new VeSDecimal(is_linha_atual.substring(10, is_linha_atual.length()).replaceAll("[^0-9]", ""), false, 2);
														
														break;
													case 999:
														// Flags that this request carried an adjustment, so
														// the reset after parsing keeps in_valor_ajuste
														// instead of clearing it.
														ib_valor_ajuste = true;
														
														io_transaction_receive.in_valor_ajuste = new VeSDecimal(is_linha_atual.substring(10, is_linha_atual.length()).replaceAll("[^0-9]", ""), false, 2);
														
														break;
												}
												
												break;
											// Currency code, echoed only.
											case 4:
												io_tag.is_moeda                  = "004-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												break;
											// CMC7 line of a cheque. The echo is trimmed, but the
											// value stored on the cheque keeps any surrounding
											// spaces.
											case 5:
												io_tag.is_cmc7                   = "005-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												
												// Stored untrimmed. Send falls back to this value
												// for 005-000 only when the request's own echo is
												// empty.
												io_transaction_cheque.is_cheque_cmc7	 = is_linha_atual.substring(10, is_linha_atual.length());
												
												break;
											// Person document (CPF/CNPJ). It is echoed, and it is
											// stored trimmed on the cheque.
											case 7:
												io_tag.is_documento_pessoa       = "007-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												
												io_transaction_cheque.is_cheque_cnpj_cpf = is_linha_atual.substring(10, is_linha_atual.length()).trim();
												
												break;
											// Cheque date in dd/MM/yyyy form. Parsing is left to
											// VeSDate, and any exception it raises goes to the
											// catch.
											case 8:
												io_tag.is_data_cheque            = "008-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";

												// The pattern differs from the 210-031 birth date,
												// which is read as ddMMyyyy.
												io_transaction_cheque.id_cheque_vencimento = new VeSDate(is_linha_atual.substring(10, is_linha_atual.length()).trim(), "dd/MM/yyyy");
												
												break;
											// Tag 010 records its sub-index as the network code,
											// so the last 010 line wins. "010-000" followed by
											// "010-001" leaves 1, and Send then writes it as "01"
											// at the end of 027-000.
											case 10:
												io_tag.in_rede_codigo = Integer.parseInt(is_linha_atual.substring(4, 7).trim());
												
												switch (Integer.parseInt(is_linha_atual.substring(4, 7).trim()))
												{
													case 0:
														// Network name, trimmed. An empty value makes the
														// substring on the next line throw, and the whole
														// request ends in the catch.
														String ls_rede = is_linha_atual.substring(10, is_linha_atual.length()).trim();
														// Capitalizes the name for the comparison and for
														// storage. "VISANET" becomes "Visanet" and "REDE"
														// becomes "Rede".
														String ls_monta_rede = ls_rede.substring(0, 1).toUpperCase() + ls_rede.substring(1, ls_rede.length()).toLowerCase();
														
														io_tag.is_rede_nome = "010-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
														
														// Visanet is stored under the Cielo network
														// constant. Other names are stored in the
														// capitalized form.
														io_transaction_receive.is_rede = (ls_monta_rede.equalsIgnoreCase("Visanet") ? DalbeTorUtil.TRANSACAO_REDE_CIELO : ls_monta_rede);
														
														break;
													// Authorizing network code, echoed only.
													case 1:
														io_tag.is_codigo_rede_autorizadora = "010-001 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
														break;
												}
												
												break;
											// Tag 011, transaction code. The echo is kept, and
											// Send prefers it over the code computed by
											// Tag11Montar.
											case 11:
												io_tag.is_tipo_transacao         = "011-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												
												// The value must be an integer. Anything else throws
												// NumberFormatException and aborts the request
												// through the catch.
												int ln_codigo_transacao = Integer.parseInt(is_linha_atual.substring(10, is_linha_atual.length()).trim());
												
												// Reads the bare operation code without a null
												// check, so a 011 line before any 000 line throws
												// here. Under ADM, codes 0, 1, 91 and 92 pick a
												// specific admin type, and every other code means
												// cancel.
												if (io_tag.is_tipo_operacao_confirmacao.equalsIgnoreCase("ADM") == true)
												{
													switch (ln_codigo_transacao)
													{
														case 0:
															io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR;
															break;
														case 1:
															io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR;
															break;
														case 91:
															io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE;
															break;
														case 92:
															io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL;
															break;
														default:
															io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR;
															break;
													}
													
													// An ADM request that names its operation through
													// 011 skips the admin menu.
													ib_tela_administrativa_apresentar = false;
												}
												else
												{
													// For non-ADM requests the code sets the card kind
													// and, for some codes, payment or guarantee. Codes
													// not listed, such as 30, leave the transaction
													// unchanged.
													switch (ln_codigo_transacao)
													{
														case 0:
															io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR;
															break;
														case 11:
														case 12:
														case 50:
															// Codes 11, 12 and 50 set only the credit kind. The
															// payment mode comes from tag 017, which marks the
															// transaction as parcelado. The continue statements
															// in this switch restart the line loop, which has
															// the same effect as the break after the switch.
															io_transaction_receive.TransacaoCartaoGet().is_tipo 									= DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO;
															
															continue;
														case 10:
															// Code 10 is credit paid at once. If a 017 line
															// comes after this one, it changes is_pagamento to
															// parcelado, so the last of the two lines wins.
															io_transaction_receive.TransacaoCartaoGet().is_tipo										= DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO;
															io_transaction_receive.is_pagamento														= DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA;
															
															continue;
														case 13:
															// Code 13 changes the transaction type itself to
															// pre-authorization, replacing the type set from tag
															// 000.
															io_transaction_receive.is_tipo 															= DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR;
													
															io_transaction_receive.TransacaoCartaoGet().is_tipo										= DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO;
															
															continue;
														case 20:
														case 23:
															// Codes 20 and 23 are debit paid at once.
															io_transaction_receive.TransacaoCartaoGet().is_tipo										= DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO;
															io_transaction_receive.is_pagamento 													= DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA;
															
															continue;
														case 21:
														case 24:
															// Codes 21 and 24 are pre-dated debit.
															io_transaction_receive.TransacaoCartaoGet().is_tipo										= DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO;
															io_transaction_receive.is_pagamento 													= DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO;
															
															continue;
														case 22:
														case 40:
														case 60:
															// Codes 22, 40 and 60 set only the debit kind and
															// leave payment to other tags.
															io_transaction_receive.TransacaoCartaoGet().is_tipo 									= DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO;
															
															continue;
														case 25:
															// Code 25 is debit without guarantee. Tag11Montar
															// maps this combination back to 25 when the request
															// had no 011 echo.
															io_transaction_receive.TransacaoCartaoGet().is_tipo 									= DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO;
															io_transaction_receive.is_garantia 														= DalbeTorUtil.TRANSACAO_GARANTIA_NAO;
															
															continue;
														case 41:
															// Code 41 changes the type to a financed-card query
															// without touching the card kind.
															io_transaction_receive.is_tipo 															= DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO;
															
															continue;
														case 71:
															// Code 71 turns the request into a cheque query. The
															// cheque value is then taken from 003-000 after
															// parsing.
															io_transaction_receive.is_tipo 															= DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR;
															
															continue;
													}
												}
												
												break;
											case 12:
												// The NSU is taken only while the admin menu is
												// still pending, or when the type so far is cancel
												// or reprint. For a plain sale the 012 line is
												// ignored. The type test depends on 000 and 011
												// having come earlier in the file.
												if (ib_tela_administrativa_apresentar || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equalsIgnoreCase(io_transaction_receive.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equalsIgnoreCase(io_transaction_receive.is_tipo))
												{
													io_tag.is_numero_nsu             = "012-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
													
													io_transaction_receive.in_nsu_original = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()).trim());
												}
												
												break;
											case 13:
												// Authorization code. It is echoed and stored as
												// is_autorizacao.
												io_tag.is_autorizacao_codigo     = "013-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												
												io_transaction_receive.is_autorizacao = is_linha_atual.substring(10, is_linha_atual.length()).trim();
												
												break;
											case 17:
												// Tag 017 always sets the payment mode to parcelado.
												// Value "0" means financed by the merchant, "1" by
												// the administrator, and any other value leaves
												// is_financiado null.
												io_tag.is_tipo_parcelamento      = "017-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												
												io_transaction_receive.is_pagamento = DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO;
												// The value is compared after trimming, so " 1 "
												// also selects the administrator.
												io_transaction_receive.is_financiado = (is_linha_atual.substring(10, is_linha_atual.length()).trim().equals("0") ? DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO : (is_linha_atual.substring(10, is_linha_atual.length()).trim().equals("1") ? DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA : null));
												
												break;
											case 18:
												// Number of installments. The echo here is not used
												// in the reply: Send writes 018-000 from in_parcelas
												// itself, or 01 when it is null.
												io_tag.is_quantidade_parcelas    = "018-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												
												io_transaction_receive.in_parcelas = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()).trim());
												
												break;
											// Cancelled NSU. It writes in_nsu_original, the same
											// field as tag 012, so whichever of the two lines
											// comes later wins.
											case 25:
												io_tag.is_nsu_cancelado          = "025-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";

												io_transaction_receive.in_nsu_original = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()).trim());
												
												break;
											// Cheque bank. From this tag to 039 the value is
											// neither trimmed for the echo nor for the VeSInteger
											// parse.
											case 33:
												io_tag.is_banco                  = "033-000 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
												
												io_transaction_cheque.in_cheque_banco = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()));
												
												break;
											case 34:
												// Cheque branch. It is echoed and stored as
												// in_cheque_agencia.
												io_tag.is_agencia                = "034-000 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
												
												io_transaction_cheque.in_cheque_agencia = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()));
												
												break;
											case 35:
												// Branch check digit, echoed only.
												io_tag.is_agencia_dc             = "035-000 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
												break;
											case 36:
												// Current account number. It is echoed and stored on
												// the cheque.
												io_tag.is_conta_corrente         = "036-000 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
												
												io_transaction_cheque.in_cheque_conta = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()));
												
												break;
											case 38:
												// Cheque number. A later 210-044 line overwrites the
												// stored number, but both echoes are kept.
												io_tag.is_numero_cheque          = "038-000 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
												
												io_transaction_cheque.in_cheque_numero = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()));
												
												break;
											case 39:
												// Cheque number check digit, echoed only.
												io_tag.is_numero_cheque_dc       = "039-000 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
												break;
											case 40:
												// Card administrator name, echoed only.
												io_tag.is_nome_administradora    = "040-000 = " + is_linha_atual.substring(10, is_linha_atual.length()).trim() + "\r\n";
												break;	
											case 999:
												// Tag 999 marks the end of the request, but lines
												// after it are still read until a blank line. An ATV
												// request calls Request here, and only while the
												// client window is not active. The general Request
												// call after parsing excludes ATV.
												if (!DalbeTorClient.DalbeTorClientGet().isActive())
												{
													if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR.equals(io_transaction_receive.is_tipo) == true)
														Request();
												}
												
												break;
											case 150:
												// Establishment code, area code and phone number.
												// The sub-index is parsed without trimming, which
												// works for zero-padded values such as "002".
												switch (Integer.parseInt(is_linha_atual.substring(4, 7)))
												{
													case 0:
														io_tag.is_estabelecimento_codigo = "150-000 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														break;
													case 1:
														io_tag.is_ddd                    = "150-001 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														break;
													case 2:
														io_tag.is_telefone_numero        = "150-002 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														break;
												}
												
												break;	
											case 210:
												switch (Integer.parseInt(is_linha_atual.substring(4, 7)))
												{
													case 27:
														// Tag 210 carries customer data for cheque queries.
														// Sub-indexes 027 to 044 fill both the echo and the
														// cheque; others are ignored.
														io_tag.is_cliente_nome           = "210-027 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														
														io_transaction_cheque.is_cheque_nome = is_linha_atual.substring(10, is_linha_atual.length());
													
														break;
													// Birth date, read in ddMMyyyy form with no
													// separators.
													case 31:
														io_tag.is_data_nascimento_cliente= "210-031 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														
														io_transaction_cheque.id_cheque_nascimento = new VeSDate(is_linha_atual.substring(10, is_linha_atual.length()), "ddMMyyyy");
														
														break;
													case 36:
														io_tag.is_cliente_cep            = "210-036 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														
														io_transaction_cheque.is_cheque_cep = is_linha_atual.substring(10, is_linha_atual.length());
														
														break;
													case 37:
														io_tag.is_cliente_cidade         = "210-037 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														
														io_transaction_cheque.is_cheque_cidade = is_linha_atual.substring(10, is_linha_atual.length());
														
														break;
													case 38:
														io_tag.is_cliente_estado         = "210-038 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														
														io_transaction_cheque.is_cheque_consultar_estado = is_linha_atual.substring(10, is_linha_atual.length());
														
														break;
													case 39:
														io_tag.is_cliente_telefone_comercial = "210-039 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														
														io_transaction_cheque.is_cheque_telefone = is_linha_atual.substring(10, is_linha_atual.length());
														
														break;
													// Alternate cheque number. It replaces whatever tag
													// 038 stored in in_cheque_numero.
													case 44:
														io_tag.is_numero_cheque_entrada = "210-044 = " + is_linha_atual.substring(10, is_linha_atual.length()) + "\r\n";
														
														io_transaction_cheque.in_cheque_numero = new VeSInteger(is_linha_atual.substring(10, is_linha_atual.length()));
														
														break;
												}
												
												break;
										}
									}
								}
								
								/* Fim da requisição: apresenta a tela administrativa quando necessário */
								if (ib_tela_administrativa_apresentar)
								{
									// The order of these options matches the cases of the switch
									// below, since the selected index plus one picks the case:
									// cancel is 1 and reprint is 5. Both must be reordered
									// together.
									VeSComboBox lo_combox = new VeSComboBox(new Object[] { DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR, DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO, DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL, DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE, DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR });
									
									// Blocks the polling thread until the operator answers. No
									// request file is read while the menu is open.
									String ls_tipo_transacao = (String)VBIWindowMessage.Show(null, lo_combox, 0, new Object[] { VBIWindowMessage.OK_OPTION, VBIWindowMessage.CANCEL_OPTION });
									
									// getSelectedIndex returns -1 when nothing is selected. That
									// gives 0, which reaches the default case and throws.
									int ln_coleta_opcao = lo_combox.getSelectedIndex() + 1;
									
									// Compares by reference with the OK_OPTION object. Any other
									// result, such as the cancel option, is handled as a
									// cancellation.
									if (ls_tipo_transacao != VBIWindowMessage.OK_OPTION)
									{
										// The cancellation reply has response 78, zero receipt
										// lines, a message field and the end marker. It goes
										// through the same temporary-file-then-rename path as
										// Send.
										VBIFile.StringToFile(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_TMP_001, io_tag.is_tipo_operacao + io_tag.is_identificacao + "009-000 = 78\r\n" + "028-000 = 000\r\n" + "030-000 = Opera\u00e7\u00e3o cancelada pelo Operador\r\n" + "999-999 = 0", false);
										
										VBIFile.FileRename(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP, "IntPos.tmp", "IntPos.001");
										
										// The throw after writing the reply reaches the catch,
										// which clears the manager's transaction and shows the
										// message. No Request is made for this file.
										throw new Exception("Opera\u00e7\u00e3o cancelada pelo operador");
									}
									
									if (!VeSNumber.isNumber("" + ln_coleta_opcao))
										throw new Exception(ls_tipo_transacao.equalsIgnoreCase("cancelar") ? "Opera\u00e7\u00e3o cancelada pelo operador" : "Necess\u00e1rio digitar um car\u00e1cter v\u00e1lido informado no menu de op\u00e7\u00f5es");
									
									// Sets the admin type chosen by the operator. This overrides
									// anything tag 011 or tag 000 set.
									switch (ln_coleta_opcao)
									{
										case 1:
											io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR;
											break;
										case 2:
											io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO;
											break;
										case 3:
											io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL;
											break;
										case 4:
											io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE;
											break;
										case 5:
											io_transaction_receive.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR;
											break;
										default:
											throw new Exception("A op\u00e7\u00e3o digitada \u00e9 inv\u00e1lida");
									}
								}
								
								// The manager gets a clone taken before the CNF/NCN swap below,
								// and the cheque data is attached only to that clone. The swap
								// changes only what Receive returns. A cheque's value is the
								// request's value (003-000).
								if (DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR.equalsIgnoreCase(io_transaction_receive.is_tipo))
									io_transaction_cheque.in_cheque_valor = io_transaction_receive.in_valor;
								// io_request is assigned before Request runs at the end of this
								// block, so the manager already has the request when
								// TransactionRequest is called.
								io_transaction_manager.io_request = (DalbeTorTransacao)io_transaction_receive.clone();
								// Only the manager's clone receives the cheque.
								// io_transaction_receive itself keeps no cheque part from this
								// request.
								io_transaction_manager.io_request.TransacaoChequeAdd(io_transaction_cheque);
								
								/* Confirmação ou não confirmação de transação pendente */
								if (io_tag.is_tipo_operacao_confirmacao != null && io_tag.is_tipo_operacao_confirmacao.equalsIgnoreCase("CNF"))
								{
									// Looks up the leg-2 clone stored by Send under this client
									// sequence. If none is found, the freshly parsed transaction
									// is the one marked.
									io_transaction_pendente = DalbeTorClientAutomationInteractionFile.io_hm_transaction_pendente.get(io_transaction_receive.in_sequencial_client);
									
									if (io_transaction_pendente != null)
										io_transaction_receive = io_transaction_pendente;
									
									// CNF marks the transaction with response "000". Removing it
									// from the map afterwards makes a second CNF for the same
									// sequence fall back to the parsed transaction.
									io_transaction_receive.is_resposta = "000";
									
									// The removal uses the sequence of the transaction now held,
									// which for a found entry is the same key.
									DalbeTorClientAutomationInteractionFile.io_hm_transaction_pendente.remove(io_transaction_receive.in_sequencial_client);
								}
								else if (io_tag.is_tipo_operacao_confirmacao != null && io_tag.is_tipo_operacao_confirmacao.equalsIgnoreCase("NCN"))
								{
									// NCN follows the same lookup as CNF, but with response "078".
									io_transaction_pendente = DalbeTorClientAutomationInteractionFile.io_hm_transaction_pendente.get(io_transaction_receive.in_sequencial_client);
									
									if (io_transaction_pendente != null)
										io_transaction_receive = io_transaction_pendente;
									
									// The response code is stored as a three-digit string. Send
									// writes 0 for codes in the OK group and otherwise writes the
									// code as a number.
									io_transaction_receive.is_resposta = "078";
									
									// Removes the entry so the pending map does not keep
									// transactions that have already been confirmed or refused.
									DalbeTorClientAutomationInteractionFile.io_hm_transaction_pendente.remove(io_transaction_receive.in_sequencial_client);
								}
								
								// This also clears the adjustment of a pending transaction swapped
								// in above, unless the CNF/NCN request itself carried 003-999.
								if (!ib_valor_ajuste)
									io_transaction_receive.in_valor_ajuste = null;
								
								// Reset here rather than at tag 000, so a request with no 003-999
								// line starts from false.
								ib_valor_ajuste = false;
								
								// Every type except ATV triggers Request once parsing ends. ATV is
								// requested only from tag 999. A CNF request has a null type here
								// unless a pending transaction was swapped in, so it is requested
								// too.
								if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR.equals(io_transaction_receive.is_tipo))
									Request();
								
								// Skips the activity marker and the one-second wait, so the next
								// poll starts at once after a request.
								continue;
							}
							catch (Exception ex)
							{
								// Any failure in reading, parsing or the menu clears the manager's
								// current transaction and shows the error. The request file is
								// usually already deleted by then.
								io_transaction_manager.TransactionSet(null);
								
								new VeSWindowException("", ex);
								
								// Restarts the loop at once, without the wait, as after a
								// successful request.
								continue;
							}
						}
						
						// Writes the activity marker only while the client window is active and
						// the marker is missing. If it is deleted, the next pass writes it again.
						if (DalbeTorClient.DalbeTorClientGet().isActive() && !VBIFile.FileExists(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_ATV_001))
						{
							// Overwrites the echo of tag 000 in the shared Tag with the
							// application name and version, so a Send that runs before the next
							// request would echo this line.
							io_tag.is_tipo_operacao     = "000-000 = " + DalbeTorClient.ApplicationNameGet() + " " + DalbeTorClient.ApplicationVersionGet() + "\r\n";
							// Local timestamp in ddMMHHmmss form: day, month, hour, minute and
							// second, two digits each, ten digits in all.
							io_tag.is_timestamp_local   = "016-000 = " + new VeSDate().toString("ddMMHHmmss") + "\r\n";
							
							try
							{
								// Write failures are ignored, so a missing directory only means
								// the marker is tried again on the next pass.
								VBIFile.StringToFile(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_ATV_001, io_tag.is_tipo_operacao + io_tag.is_timestamp_local + "999-999 = 0", false);
							}
							catch (final Exception ex) {}
						}
						
						// Waits on the stored thread object, which is also the monitor required by
						// wait. A notify on that object from elsewhere would end the wait early.
						// Otherwise the pass lasts about one second.
						synchronized (DalbeTorClientAutomationInteractionFile.io_th_receive)
						{
							try
							{		
								DalbeTorClientAutomationInteractionFile.io_th_receive.wait(1000);
							}
							catch (InterruptedException ex)
							{
								// An interrupt during the wait is only printed, and the loop
								// condition then decides whether polling goes on.
								ex.printStackTrace();
							}
						}
					}
				}
				
				// After the loop ends, the activity marker is removed. Deletion errors are
				// ignored.
				try
				{
					VBIFile.FileDelete(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_ATV_001);
				}
				catch (IOException ex) {}
			}
		});
	}
	
	/**
	 * Derives the tag 011 code from the manager's current transaction, not from the one passed to
	 * Send. It returns null when the response is not in the OK group, when the product is null,
	 * or, outside ADM, when there is no card part. Send uses the result only when the request
	 * carried no 011 echo.
	 */
	private VeSInteger Tag11Montar()
	{
		VeSInteger ln_codigo_transacao = null;
		
		// Calls TransactionGet without a null check, so Send requires the manager to hold a
		// transaction at this point.
		if (DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(this.io_transaction_manager.TransactionGet().is_resposta))
		{
			// Uses the operation code of the request last parsed into io_tag.
			if (io_tag.is_tipo_operacao_confirmacao.equalsIgnoreCase("ADM") == true)
			{
				if (this.io_transaction_manager.TransactionGet().is_transacao_produto != null)
				{
					// ADM products map back to the admin codes: reprint 0, batch 1, pending 91 and
					// general statement 92. Credit and debit become 10 and 20, and any other
					// product becomes 71.
					ln_codigo_transacao = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)               ? new VeSInteger(0) :
						DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)                 ? new VeSInteger(1) :
						DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)                ? new VeSInteger(10) :
						DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)                ? new VeSInteger(20) :
						DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)       ? new VeSInteger(91) :
						DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto) ? new VeSInteger(92) : new VeSInteger(71);
					
					// A derived ADM code also means the admin menu is no longer pending.
					ib_tela_administrativa_apresentar = false;
				}
			}
			else
			{
				// Both the card part and the product must be present, since the chain below reads
				// the card kind and only the reprint test uses the product.
				if (this.io_transaction_manager.TransactionGet().TransacaoCartaoGet() != null && this.io_transaction_manager.TransactionGet().is_transacao_produto != null)
				{
					// The tests run in order and the first match wins, with 30 as the fallback.
					// Example: credit, paid in installments and financed by the merchant gives 11,
					// and by the administrator gives 12. A Visanet installment payment gives 11 or
					// 12 whatever the card kind.
					ln_codigo_transacao = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)                                                                                                                                                                                                ? new VeSInteger(0) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA.equals(this.io_transaction_manager.TransactionGet().is_pagamento))                                                                             ? new VeSInteger(10) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO.equals(this.io_transaction_manager.TransactionGet().is_pagamento) && DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(this.io_transaction_manager.TransactionGet().is_financiado)) || (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET.equals(this.io_transaction_manager.TransactionGet().is_pagamento)) ? new VeSInteger(11) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO.equals(this.io_transaction_manager.TransactionGet().is_pagamento) && DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(this.io_transaction_manager.TransactionGet().is_financiado)) || (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET.equals(this.io_transaction_manager.TransactionGet().is_pagamento)) ? new VeSInteger(12) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals(this.io_transaction_manager.TransactionGet().is_tipo))                                                                                      ? new VeSInteger(13) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA.equals(this.io_transaction_manager.TransactionGet().is_pagamento))                                                                                                   ? new VeSInteger(20) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && (DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO.equals(this.io_transaction_manager.TransactionGet().is_pagamento) || DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET.equals(this.io_transaction_manager.TransactionGet().is_pagamento))) ? new VeSInteger(21) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO.equals(this.io_transaction_manager.TransactionGet().is_pagamento))                                                                                                 ? new VeSInteger(22) :
						(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo) && DalbeTorUtil.TRANSACAO_GARANTIA_NAO.equals(this.io_transaction_manager.TransactionGet().is_garantia))                                                                                                           ? new VeSInteger(25) : new VeSInteger(30);
				}
			}
		}
		
		// Null means no 011 line is written when the request had none either.
		return ln_codigo_transacao;
	}
	
	/**
	 * Builds and publishes the full reply for the request last parsed. It merges the Tag echoes
	 * with the transaction's NSU, response, receipt and cheque data. Nothing is written for a null
	 * transaction or an ATV transaction.
	 */
	@Override
	public void Send(DalbeTorTransacao ao_transaction) throws IOException
	{
		if (ao_transaction != null && !DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR.equals(ao_transaction.is_tipo))
		{
			// Only leg 2 is kept for a later CNF/NCN. The stored object is a clone, so later
			// changes to the argument do not reach the map.
			if (ao_transaction.in_perna != null)
				if (ao_transaction.in_perna.compareTo(2) == 0)
					DalbeTorClientAutomationInteractionFile.io_hm_transaction_pendente.put(ao_transaction.in_sequencial_client, (DalbeTorTransacao)ao_transaction.clone());
			
			/* Adiciona na mesma TAG o cupom primeira via e segunda */
			String ls_concat_cupom = (ao_transaction.is_comprovante_primeira_via != null ? ao_transaction.is_comprovante_primeira_via : "");
			// The second part is the second copy if present, otherwise the short receipt. Both
			// parts are joined with no separator, so the last line of the first copy and the first
			// line of the second become one line unless the first copy ends in CRLF.
			ls_concat_cupom += (ao_transaction.is_comprovante_segunda_via != null ? ao_transaction.is_comprovante_segunda_via : ao_transaction.is_comprovante_resumido != null ? ao_transaction.is_comprovante_resumido : "");
			// Stays null when there is no receipt text at all.
			String[] ls_guarda_cupom = (String[])null;
			
			if (!ls_concat_cupom.isEmpty())
			{
				// Splits on CRLF only. A receipt that uses bare LF stays one line here, while the
				// 028-001 count in the reply splits on LF.
				ls_guarda_cupom          = ls_concat_cupom.split("\r\n");
				ls_concat_cupom		  = "";
				
				// Each receipt line becomes a quoted 029 field numbered from 001. "A\r\nB" gives
				// 029-001 = "A" and 029-002 = "B".
				for (int ln = 0; ln < ls_guarda_cupom.length; ln++)
					ls_concat_cupom += "029-" + VeSNumber.format(ln + 1, "000") + " = \"" + ls_guarda_cupom[ln] + "\"\r\n";
				
				// The line count is written without padding, so two lines give 028-000 = 2. The
				// empty case below writes 000.
				io_tag.is_guarda_cupom   = (ls_guarda_cupom != null ? "028-000 = " + ls_guarda_cupom.length + "\r\n" : "");
			}
			else
			{
				io_tag.is_guarda_cupom = "028-000 = 000\r\n";
			}
			
			// For each cheque field, the request's echo wins, and the transaction's value is used
			// only when the echo is empty. Null or empty cheque values leave the field out.
			if (ao_transaction.TransacaoChequeGet() != null)
			{
				io_tag.is_cmc7 = (!io_tag.is_cmc7.isEmpty() ? io_tag.is_cmc7 : ao_transaction.TransacaoChequeGet().is_cheque_cmc7 != null && !ao_transaction.TransacaoChequeGet().is_cheque_cmc7.isEmpty() ? "005-000 = " + ao_transaction.TransacaoChequeGet().is_cheque_cmc7 + "\r\n" : "");
				io_tag.is_banco = (!io_tag.is_banco.isEmpty() ? io_tag.is_banco : ao_transaction.TransacaoChequeGet().in_cheque_banco != null ? "033-000 = " + ao_transaction.TransacaoChequeGet().in_cheque_banco + "\r\n" : "");
				io_tag.is_agencia = (!io_tag.is_agencia.isEmpty() ? io_tag.is_agencia : ao_transaction.TransacaoChequeGet().in_cheque_agencia != null ? "034-000 = " + ao_transaction.TransacaoChequeGet().in_cheque_agencia + "\r\n" : "");
				io_tag.is_conta_corrente = (!io_tag.is_conta_corrente.isEmpty() ? io_tag.is_conta_corrente : ao_transaction.TransacaoChequeGet().in_cheque_conta != null ? "036-000 = " + ao_transaction.TransacaoChequeGet().in_cheque_conta + "\r\n" : "");
				io_tag.is_numero_cheque = (!io_tag.is_numero_cheque.isEmpty() ? io_tag.is_numero_cheque : ao_transaction.TransacaoChequeGet().in_cheque_numero != null ? "038-000 = " + ao_transaction.TransacaoChequeGet().in_cheque_numero + "\r\n" : "");
				io_tag.is_documento_pessoa = (!io_tag.is_documento_pessoa.isEmpty() ? io_tag.is_documento_pessoa : ao_transaction.TransacaoChequeGet().is_cheque_cnpj_cpf != null && !ao_transaction.TransacaoChequeGet().is_cheque_cnpj_cpf.isEmpty() ? "007-000 = " + ao_transaction.TransacaoChequeGet().is_cheque_cnpj_cpf + "\r\n" : "");

			}
			
			// The request's network echo wins over the transaction's network. The whole line is
			// upper-cased when the reply is written.
			io_tag.is_rede_nome = (io_tag.is_rede_nome != null && !io_tag.is_rede_nome.isEmpty() ? io_tag.is_rede_nome : ao_transaction.is_rede != null ? "010-000 = " + ao_transaction.is_rede + "\r\n" : "");
			// The NSU comes only from the transaction and replaces any 012 echo from the request.
			// Without an NSU the field is left out.
			io_tag.is_numero_nsu = (ao_transaction.in_nsu != null ? "012-000 = " + ao_transaction.in_nsu + "\r\n" : "");
			// The cancelled NSU also comes from the transaction, so a request's 025 echo is
			// replaced or removed.
			io_tag.is_nsu_cancelado = (ao_transaction.in_nsu_original != null ? "025-000 = " + ao_transaction.in_nsu_original + "\r\n" : "");
			
			// A withdrawal is added to the amount of the caller's own transaction object, and
			// 003-000 is rebuilt from the sum. For example, 10.00 plus 5.00 formats to 15,00, and
			// keeping only digits gives 1500.
			if (ao_transaction.in_valor_saque != null)
			{
				ao_transaction.in_valor = ao_transaction.in_valor.add(ao_transaction.in_valor_saque);
				io_tag.is_valor_total = "";
				io_tag.is_valor_total = "003-000 = " + VeSNumber.format(ao_transaction.in_valor, "###,###,##0.00").replaceAll("[^0-9]", "") + "\r\n";
			}
			
			// Removes the status file and any earlier reply before the new reply is written.
			VBIFile.FileDelete(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_STS);
				 
			if (VBIFile.FileExists(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP + "IntPos.001"))
				VBIFile.FileDelete(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP + "IntPos.001");
			
			// Computed before the write, because it may also clear
			// ib_tela_administrativa_apresentar.
			VeSInteger ln_codigo_transacao = Tag11Montar();
			
			// Writes the reply in a fixed order. 009-000 is 0 for OK responses, otherwise the
			// numeric code or the raw text, and 78 when there is none. 011 is the request echo,
			// else the derived code as two digits. 018 defaults to 01. 027 is the current MMdd,
			// then the NSU or 000000, then the two-digit network code. 030 is APROVADA or NEGADA.
			// Empty Tag fields add nothing, and 999-999 = 0 closes the file.
			VBIFile.StringToFile(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP_TMP_001, io_tag.is_tipo_operacao + io_tag.is_identificacao + io_tag.is_documento_fiscal +
				io_tag.is_valor_total + io_tag.is_moeda + io_tag.is_cmc7 + io_tag.is_tipo_pessoa + io_tag.is_documento_pessoa + io_tag.is_data_cheque +
				"009-000 = " + (DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(ao_transaction.is_resposta) ? "0" : (ao_transaction.is_resposta != null ? (VeSNumber.isNumber(ao_transaction.is_resposta) ? new VeSInteger(ao_transaction.is_resposta) : ao_transaction.is_resposta) : "78")) + "\r\n" +
				io_tag.is_rede_nome.toUpperCase() + io_tag.is_codigo_rede_autorizadora + (io_tag.is_tipo_transacao != null && !io_tag.is_tipo_transacao.isEmpty() ? io_tag.is_tipo_transacao : (ln_codigo_transacao == null ? "" : "011-000 = " + VeSNumber.format(ln_codigo_transacao, "00") + "\r\n")) + io_tag.is_numero_nsu + io_tag.is_autorizacao_codigo +
				(ao_transaction.in_sequencial != null  ? "014-000 = " + VeSString.Align(ao_transaction.in_sequencial.toString(), 10, 2) + "\r\n" : "") +
				io_tag.is_timestamp_host + io_tag.is_tipo_parcelamento + (ao_transaction.in_parcelas != null ? "018-000 = " + VeSNumber.format(ao_transaction.in_parcelas, "00") + "\r\n" : "018-000 = 01\r\n") + io_tag.is_vencimento_parcelas + io_tag.is_valor_parcelas + io_tag.is_transacao_data + io_tag.is_transacao_hora + io_tag.is_nsu_cancelado + io_tag.is_timestamp_transacao_cancelada +
				"027-000 = " + new VeSDate().toString("MMdd") + (ao_transaction.in_nsu != null ? ao_transaction.in_nsu : "000000") + VeSNumber.format(io_tag.in_rede_codigo, "00") + "\r\n" + io_tag.is_guarda_cupom +
				(ao_transaction.is_comprovante_primeira_via != null && !ao_transaction.is_comprovante_primeira_via.isEmpty() ? "028-001 = " + VeSNumber.format(ao_transaction.is_comprovante_primeira_via.split("\n").length, "000") + "\r\n" : "") + ls_concat_cupom +
				(DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(ao_transaction.is_resposta) ? "030-000 = APROVADA\r\n" : "030-000 = NEGADA\r\n") +
				io_tag.is_autenticacao + io_tag.is_banco + io_tag.is_agencia + io_tag.is_agencia_dc + io_tag.is_conta_corrente + io_tag.is_conta_corrente_dc + io_tag.is_numero_cheque + io_tag.is_numero_cheque_dc + io_tag.is_nome_administradora + io_tag.is_cheque_compensacao + io_tag.is_estabelecimento_codigo + io_tag.is_ddd + io_tag.is_telefone_numero + io_tag.is_entrada_documento_numero +
				io_tag.is_documento_numero + io_tag.is_codigo_rede + io_tag.is_tipo_consulta + io_tag.is_numero_crm + io_tag.is_cheque_quantidade_dias_consultado + io_tag.is_cheque_quantidade_consulta + io_tag.is_codigo_item_venda + io_tag.is_ciclos_pular + io_tag.is_codigo_plano + io_tag.is_numero_cupom_fiscal + io_tag.is_data_emissao_fiscal + io_tag.is_valor_minimo_recarga_prepago +
				io_tag.is_indicador_parametro_prepago + io_tag.is_indicador_parametro_bonus + io_tag.is_indicador_parametro_bonus + io_tag.is_codigo_consulta + io_tag.is_forma_saida_dados + io_tag.is_dados_adicionais_cartao_prepago + io_tag.is_numero_cartao_ccs + io_tag.is_dados_adicionais_cartao_bonus + io_tag.is_tipo_entrada_consulta + io_tag.is_data_inicio_periodo_consulta + io_tag.is_subfuncao_cartao_prepago +
				io_tag.is_numero_matricula_autorizador + io_tag.is_numero_contrato_ccs + io_tag.is_indicacao_venda + io_tag.is_indicador_tipo_parcelamento + io_tag.is_data_pagamento_primeira_parcela + io_tag.is_numero_local_ccs + io_tag.is_dv_contrato + io_tag.is_tipo_venda_efetuada + io_tag.is_numero_matricula_vendedor + io_tag.is_modalidade_generica +
				io_tag.is_tipo_entrada_generica + io_tag.is_escopo_consulta_generica + io_tag.is_valor_minimo_venda_prepaga + io_tag.is_versao_mapeamento + io_tag.is_forma_pagamento + io_tag.is_hora_cupom_fiscal + io_tag.is_numero_matricula_operador + io_tag.is_valor_maximo_recarga + io_tag.is_cliente_nome + io_tag.is_orgao_publico + io_tag.is_estado_emisso_crm + io_tag.is_data_expedicao_rg + io_tag.is_data_nascimento_cliente + io_tag.is_cliente_definicao + io_tag.is_cliente_nome_mae + io_tag.is_cliente_endereco +
				io_tag.is_cliente_bairro + io_tag.is_cliente_cep + io_tag.is_cliente_cidade + io_tag.is_cliente_estado + io_tag.is_cliente_telefone_comercial + io_tag.is_cliente_ramal + io_tag.is_funcionario_matricula + io_tag.is_taxa_percentual_juro + io_tag.is_valor_minimo_carga_bonus + io_tag.is_numero_cheque_entrada + io_tag.is_resposta_consulta_milha + io_tag.is_forma_entrada_dados +
				io_tag.is_indicador_acumulo_milha + io_tag.is_valor_minimo_recarga + io_tag.is_ramal_residencial + io_tag.is_id_ocorrencia + io_tag.is_codigo_ocorrencia + io_tag.is_numero_pdv + io_tag.is_numero_loja + io_tag.is_valor_minimo_venda_bonus + io_tag.is_valor_total_produto + io_tag.is_valor_saldo_disponivel + io_tag.is_valor_saldo_bloqueado + io_tag.is_valor_aprovado + io_tag.is_data_vencimento_cartao_ccs +
				io_tag.is_controle_transacao_habilitada + io_tag.is_controle_transacao_infocard_habilitada + io_tag.is_controle_transacao_ems_habilitada + io_tag.is_codigo_operadora + io_tag.is_operadora_nome + io_tag.is_controle_transacao_farmacia_habilitada + io_tag.is_controle_pagamento + io_tag.is_valor_codigo_barra + io_tag.is_mensagem_erro_codigo_barra + io_tag.is_odometro +
				io_tag.is_codigo_medicamento + io_tag.is_tipo_produto_embalagem + io_tag.is_codigo_embalagem_produto + io_tag.is_valor_unitario_produto + io_tag.is_valor_total_pago_produto + io_tag.is_quantidade_adquirida_produto + io_tag.is_coleta_receita_medica + io_tag.is_recnr_produto + io_tag.is_data_vic_produto + io_tag.is_valor_maximo_produto +
				io_tag.is_valor_unitario_produto_adquiridos + io_tag.is_valor_reembolso_produto + io_tag.is_valor_reposicao_produto + io_tag.is_valor_subsidio_convenio_produto + io_tag.is_quantidade_devolvida_produto + io_tag.is_quantidade_produto + io_tag.is_codigo_cliente + io_tag.is_valor_repasse + io_tag.is_valor_aquisicao + io_tag.is_valor_fabrica +
				io_tag.is_quantidade_medicamento_autorizado + io_tag.is_desconto_produto + io_tag.is_status_produto + io_tag.is_descricao_produto + io_tag.is_dados_complementar + io_tag.is_valor_pagamento_efetuado + io_tag.is_receita_medica + io_tag.is_produto_grupo + io_tag.is_tipo_transacao_recarga +
				io_tag.is_codigo_autorizacao_farmacia + io_tag.is_quantidade_produtos_vendidos + io_tag.is_numero_pdv_venda + io_tag.is_escopo_cancelamento + io_tag.is_quantidade_produto_devolvidos + io_tag.is_forma_pagamento_encargo + io_tag.is_data_vencimento_encargo + io_tag.is_cnpj_convenio + io_tag.is_codigo_desconto + io_tag.is_data_pdv_comprovante +
				io_tag.is_codigo_supervisor + io_tag.is_retorno_multiplo + io_tag.is_quantidade_linha_campo_livre + io_tag.is_campo_livre +
			"999-999 = 0", false);
		
			// The reply becomes visible as IntPos.001 only after it has been fully written under
			// the temporary name.
			VBIFile.FileRename(DalbeTorClientAutomationInteractionFile.PATH_TO_RESP, "IntPos.tmp", "IntPos.001");
		}
	}
	
	/**
	 * Asks the manager to process the request, passing this object so the manager can call Receive
	 * and Send. Errors are shown in a window and not rethrown, so the polling loop keeps running.
	 */
	private void Request()
	{
		try
		{	
			this.io_transaction_manager.TransactionRequest(this);
		}
		catch (Exception ex)
		{
			new VeSWindowException(ex);
		}
	}
	
	/**
	 * Returns the next line of is_buffer without its terminator and removes both from the buffer.
	 * Example: "A\nB\r\nC" yields "A", then "B", then "C", and after that an empty string.
	 */
	public String LineGet()
	{
		String ls_conteudo_linhas = "";
		
		// With no terminator left, the line runs to the end of the buffer.
		int ln_substring = this.is_buffer.length();
		int ln_1 = this.is_buffer.indexOf("\r\n", this.in_linha);
		// Both terminators are searched so that files with CRLF and files with bare LF are split
		// the same way.
		int ln_2 = this.is_buffer.indexOf("\n", this.in_linha);	
		// Length of the terminator found: 0 for none, 1 for LF, 2 for CRLF. It is used to skip
		// past it when the buffer is cut.
		int ln_identificador = 0;
		
		// No terminator means this is the last line, and cutting at the buffer's length leaves an
		// empty buffer.
		if (ln_1 < 0 && ln_2 < 0)
			ln_identificador = 0;
		else if (ln_1 >= 0 && (ln_2 < 0 || ln_1 < ln_2))
		{
			// CRLF is chosen when it starts before the next bare LF. In "B\r\nC", CRLF is at 1 and
			// LF at 2, so two characters are skipped.
			ln_substring = ln_1;
			ln_identificador = 2;
		}
		else
		{
			// A bare LF comes first. In "A\nB\r\nC", LF is at 1 and CRLF at 3, so one character is
			// skipped.
			ln_substring = ln_2;
			ln_identificador = 1;
		}
	
		// Text before in_linha is left out of the returned line, but it is still removed from the
		// buffer by the next step.
		ls_conteudo_linhas = this.is_buffer.substring(in_linha, ln_substring);
		// The buffer is cut after the terminator, so the next call searches the remaining text
		// from in_linha again.
		this.is_buffer = this.is_buffer.substring(ln_substring + ln_identificador);
		
		return ls_conteudo_linhas;
	}
	
	/**
	 * One preformatted NNN-NNN = value line with CRLF per reply field. The empty-string defaults
	 * let Send concatenate every field and get nothing for fields that were not set.
	 */
	private final class Tag
	{
		/* Atributos */
		private String is_tipo_operacao                                = "";
		/**
		 * Bare operation code from tag 000. It stays null when the request has no 000 line, which
		 * the CNF/NCN checks test for. The ADM comparisons do not test for it.
		 */
		private String is_tipo_operacao_confirmacao 				   = null;
		private String is_identificacao								   = "";
		private String is_documento_fiscal							   = "";
		private String is_valor_total								   = "";
		private String is_moeda										   = "";
		private String is_cmc7										   = "";
		private String is_tipo_pessoa								   = "";
		private String is_documento_pessoa							   = "";
		private String is_data_cheque								   = "";
		private String is_rede_nome									   = "";
		/**
		 * Sub-index of the last 010 line. It starts at 0, so a reply without any 010 line ends
		 * 027-000 with 00.
		 */
		private int    in_rede_codigo								   = 0;
		private String is_codigo_rede_autorizadora					   = "";
		private String is_tipo_transacao							   = "";
		private String is_numero_nsu								   = "";
		private String is_autorizacao_codigo						   = "";
		private String is_numero_lote_transacao						   = "";
		private String is_timestamp_host							   = "";
		private String is_timestamp_local							   = "";
		private String is_tipo_parcelamento							   = "";
		private String is_quantidade_parcelas						   = "";
		private String is_vencimento_parcelas						   = "";
		private String is_valor_parcelas							   = "";
		private String is_transacao_data							   = "";
		private String is_transacao_hora							   = "";
		private String is_nsu_cancelado								   = "";
		private String is_timestamp_transacao_cancelada				   = "";
		private String is_autenticacao								   = "";
		private String is_banco										   = "";
		private String is_agencia									   = "";
		private String is_agencia_dc								   = "";
		private String is_conta_corrente							   = "";
		private String is_conta_corrente_dc							   = "";
		private String is_numero_cheque								   = "";
		private String is_numero_cheque_dc							   = "";
		private String is_nome_administradora						   = "";
		private String is_cheque_compensacao						   = "";
		private String is_estabelecimento_codigo					   = "";
		private String is_ddd										   = "";
		private String is_telefone_numero							   = "";
		private String is_entrada_documento_numero					   = "";
		private String is_documento_numero							   = "";
		private String is_codigo_rede								   = "";
		private String is_tipo_consulta								   = "";
		private String is_numero_crm								   = "";
		private String is_cheque_quantidade_dias_consultado			   = "";
		private String is_cheque_quantidade_consulta				   = "";
		private String is_codigo_item_venda							   = "";
		private String is_ciclos_pular								   = "";
		private String is_codigo_plano								   = "";
		private String is_numero_cupom_fiscal						   = "";
		private String is_data_emissao_fiscal						   = "";
		private String is_valor_minimo_recarga_prepago				   = "";
		private String is_indicador_parametro_prepago				   = "";
		private String is_indicador_parametro_bonus					   = "";
		private String is_codigo_consulta							   = "";
		private String is_forma_saida_dados							   = "";
		private String is_dados_adicionais_cartao_prepago			   = "";
		private String is_numero_cartao_ccs							   = "";
		private String is_dados_adicionais_cartao_bonus				   = "";
		private String is_tipo_entrada_consulta						   = "";
		private String is_data_inicio_periodo_consulta				   = "";
		private String is_subfuncao_cartao_prepago					   = "";
		private String is_numero_matricula_autorizador				   = "";
		private String is_numero_contrato_ccs						   = "";
		private String is_indicacao_venda							   = "";
		private String is_indicador_tipo_parcelamento				   = "";
		private String is_data_pagamento_primeira_parcela			   = "";
		private String is_numero_local_ccs							   = "";
		private String is_dv_contrato								   = "";
		private String is_tipo_venda_efetuada						   = "";
		private String is_numero_matricula_vendedor					   = "";
		private String is_modalidade_generica						   = "";
		private String is_tipo_entrada_generica						   = "";
		private String is_escopo_consulta_generica					   = "";
		private String is_valor_minimo_venda_prepaga				   = "";
		private String is_versao_mapeamento							   = "";
		private String is_forma_pagamento							   = "";
		private String is_hora_cupom_fiscal							   = "";
		private String is_numero_matricula_operador					   = "";
		private String is_valor_maximo_recarga						   = "";
		private String is_cliente_nome								   = "";
		private String is_orgao_publico								   = "";
		private String is_estado_emisso_crm						   = "";
		private String is_data_expedicao_rg							   = "";
		private String is_data_nascimento_cliente					   = "";
		private String is_cliente_definicao							   = "";
		private String is_cliente_nome_mae							   = "";
		private String is_cliente_endereco							   = "";
		private String is_cliente_bairro							   = "";
		private String is_cliente_cep								   = "";
		private String is_cliente_cidade							   = "";
		private String is_cliente_estado							   = "";
		private String is_cliente_telefone_comercial				   = "";
		private String is_cliente_ramal								   = "";
		private String is_funcionario_matricula						   = "";
		private String is_taxa_percentual_juro						   = "";
		private String is_valor_minimo_carga_bonus					   = "";
		private String is_numero_cheque_entrada						   = "";
		private String is_resposta_consulta_milha					   = "";
		private String is_forma_entrada_dados						   = "";
		private String is_indicador_acumulo_milha					   = "";
		private String is_valor_minimo_recarga						   = "";
		private String is_ramal_residencial							   = "";
		private String is_id_ocorrencia								   = "";
		private String is_codigo_ocorrencia							   = "";
		private String is_numero_pdv								   = "";
		private String is_numero_loja								   = "";
		private String is_valor_minimo_venda_bonus					   = "";
		private String is_valor_total_produto						   = "";
		private String is_valor_saldo_disponivel					   = "";
		private String is_valor_saldo_bloqueado						   = "";
		private String is_valor_aprovado							   = "";
		private String is_data_vencimento_cartao_ccs				   = "";
		private String is_controle_transacao_habilitada				   = "";
		private String is_controle_transacao_infocard_habilitada	   = "";
		private String is_controle_transacao_ems_habilitada			   = "";
		private String is_codigo_operadora							   = "";
		private String is_operadora_nome							   = "";
		private String is_controle_transacao_farmacia_habilitada	   = "";
		private String is_controle_pagamento						   = "";
		private String is_valor_codigo_barra						   = "";
		private String is_mensagem_erro_codigo_barra				   = "";
		private String is_odometro									   = "";
		private String is_codigo_medicamento						   = "";
		private String is_tipo_produto_embalagem					   = "";
		private String is_codigo_embalagem_produto					   = "";
		private String is_valor_unitario_produto					   = "";
		private String is_valor_total_pago_produto					   = "";
		private String is_quantidade_adquirida_produto				   = "";
		private String is_coleta_receita_medica						   = "";
		private String is_recnr_produto								   = "";
		private String is_data_vic_produto							   = "";
		private String is_valor_maximo_produto						   = "";
		private String is_valor_unitario_produto_adquiridos			   = "";
		private String is_valor_reembolso_produto					   = "";
		private String is_valor_reposicao_produto					   = "";
		private String is_valor_subsidio_convenio_produto			   = "";
		private String is_quantidade_devolvida_produto				   = "";
		private String is_quantidade_produto						   = "";
		private String is_codigo_cliente							   = "";
		private String is_valor_repasse								   = "";
		private String is_valor_aquisicao							   = "";
		private String is_valor_fabrica								   = "";
		private String is_quantidade_medicamento_autorizado			   = "";
		private String is_desconto_produto							   = "";
		private String is_status_produto							   = "";
		private String is_descricao_produto							   = "";
		private String is_dados_complementar						   = "";
		private String is_valor_pagamento_efetuado					   = "";
		private String is_receita_medica							   = "";
		private String is_produto_grupo								   = "";
		private String is_tipo_transacao_recarga					   = "";
		private String is_codigo_autorizacao_farmacia				   = "";
		private String is_quantidade_produtos_vendidos				   = "";
		private String is_numero_pdv_venda							   = "";
		private String is_escopo_cancelamento						   = "";
		private String is_quantidade_produto_devolvidos				   = "";
		private String is_forma_pagamento_encargo					   = "";
		private String is_data_vencimento_encargo					   = "";
		private String is_cnpj_convenio								   = "";
		private String is_codigo_desconto							   = "";
		private String is_data_pdv_comprovante						   = "";
		private String is_codigo_supervisor							   = "";
		private String is_retorno_multiplo							   = "";
		private String is_quantidade_linha_campo_livre				   = "";
		private String is_campo_livre								   = "";
		/**
		 * Set by Send to the 028-000 line giving the number of receipt lines, or 000 when there is
		 * no receipt.
		 */
		private String is_guarda_cupom                                 = "";
	}
}
