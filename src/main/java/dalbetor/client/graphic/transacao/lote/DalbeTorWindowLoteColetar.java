/*
 * Swing window that loads a fixed-width batch file of card sales, shows each detail record in a
 * table, sends every row as a card sale through the client transaction manager and writes a result
 * file beside the input. Carregar clears the window, lets the user pick the file, reads it into
 * is_buffer and has ArquivoCarregar split it with LineGet into an HD header, detail records and a
 * TR trailer whose fields fill the header and footer boxes. Processar walks the table rows, builds
 * one DalbeTorTransacao per row, runs TransactionBatch and tallies the reply through
 * RespostaTransacaoVerificar. ArquivoRetornoGravar then appends the header once, one record per
 * row and the footer after the last row. Counters, flags and the current row's card data live in
 * fields shared by these methods; ArquivoLimpar and CamposRegistroLimpar reset them before a new
 * load or run. The constructor clears the terminal's communication XML setting and the PIN pad
 * device, and dispose(boolean) puts the XML setting back.
 */
package dalbetor.client.graphic.transacao.lote;

import image.VBIImage;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

import lib.VBIFile;
import lib.graphic.VeSButton;
import lib.graphic.VeSLabel;
import lib.graphic.VeSPanel;
import lib.graphic.VeSTable;
import lib.graphic.VeSTextField;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowDynamic;
import lib.graphic.window.VeSWindowMain;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.console.graphic.DalbeTor;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransacaoLote;

/**
 * Keeps all run state in instance fields plus two static strings, which are visible to every other
 * instance of this window as well.
 */
@SuppressWarnings("serial")
public class DalbeTorWindowLoteColetar extends VeSWindowDynamic
{
	private VeSLabel io_lb_arquivo;
	private VeSLabel io_lb_tipo_registro;
	private VeSLabel io_lb_identificador;
	private VeSLabel io_lb_sequencia;
	private VeSLabel io_lb_total_registro;
	private VeSLabel io_lb_ocorrencia;
	private VeSTextField io_tf_arquivo;
	private VeSTextField io_tf_tipo_registro;
	private VeSTextField io_tf_identificador;
	private VeSTextField io_tf_sequencia;
	private VeSTextField io_tf_total_registro;
	private VeSTextField io_tf_ocorrencia;
	private VeSLabel io_lb_tipo_registro_controle;
	private VeSLabel io_lb_identificador_controle;
	private VeSLabel io_lb_sequencia_controle;
	private VeSLabel io_lb_ocorrencia_controle;
	private VeSLabel io_lb_total_registro_controle;
	private VeSLabel io_lb_ja_processada;
	private VeSLabel io_lb_reg_nao_processada;
	private VeSLabel io_lb_reg_carregados;
	private VeSLabel io_lb_reg_processados_com_sucesso;
	private VeSLabel io_lb_reg_processados_sem_sucesso;
	private VeSLabel io_lb_reg_simbolo;
	private VeSLabel io_lb_reg_total_processados;
	private VeSTextField io_tf_tipo_registro_controle;
	private VeSTextField io_tf_identificador_controle;
	private VeSTextField io_tf_sequencia_controle;
	private VeSTextField io_tf_total_registro_controle;
	private VeSTextField io_tf_reg_processados_com_sucesso;
	private VeSTextField io_tf_reg_processados_sem_sucesso;
	private VeSTextField io_tf_reg_total_processados;
	private VeSTextField io_tf_reg_nao_processado;
	private VeSTextField io_tf_reg_carregados;
	private VeSTextField io_tf_ja_processada;
	private VeSTextField io_tf_ocorrencia_controle;
	private VeSButton io_bt_abrir;
	private VeSButton io_bt_process;
	private VeSPanel io_pn_file;
	private VeSPanel io_pn_legenda_processos;
	private VeSPanel io_pn_legenda_principal;
	private VeSPanel io_pn_legenda_secundaria;
	private VeSTable io_tb_file;
	private JScrollPane io_sp_file;
	/**
	 * Column specification handed to VeSTable, one entry per column in the order ArquivoCarregar
	 * adds values to each row; Processar reads cells by these indexes, e.g. 4 card number, 5 CVV2,
	 * 7 validity, 8 value, 9 fee, 10 installments, 11 the first Autorização column and 18
	 * Ocorrência.
	 */
	private Object[][] io_ob_file =
	{
			{ "Tipo Op.", "", false, 60, null, 2, null },
			{ "Est. Op.", "", false, 60, null, 2, null },
			{ "Retorno", "", false, 60, null, 2, null },
			{ "Empresa", "", false, 200, null, 2, null },
			{ "Cartão", "", false, 200, null, 2, null },
			{ "Cvv2", "", false, 80, null, 2, null },
			{ "Reservado", "", false, 80, null, 2, null },
			{ "Validade", "", false, 100, null, 2, null },
			{ "Valor", "", false, 100, null, 2, null },
			{ "Taxa", "", false, 100, null, 2, null },
			{ "Parcelas", "", false, 100, null, 2, null },
			{ "Autorização", "", false, 100, null, 2, null },
			{ "Data / Hora", "", false, 100, null, 2, null },
			{ "Comprovante", "", false, 100, null, 2, null },
			{ "Estabelecimento", "", false, 100, null, 2, null },
			{ "Autorização", "", false, 100, null, 2, null },
			{ "Controle", "", false, 100, null, 2, null },
			{ "Rede", "", false, 200, null, 2, null },
			{ "Ocorrência", "", false, 100, null, 2, null },
			{ "Sequencia", "", false, 100, null, 2, null },
	};
	/**
	 * Row data for the table: the principal vector holds one auxiliary vector per detail record
	 * and is handed whole to setDataVector after each record is parsed.
	 */
	Vector io_vt_transacao_principal = new Vector();
	Vector io_vt_transacao_auxiliar = new Vector();
	private DalbeTorClientTransactionManager io_transaction_manager;
	/**
	 * Single parse target reused for every detail line; its fields are overwritten per line, but
	 * the values created for each line are what go into that line's row vector, so earlier rows
	 * keep their own values.
	 */
	private DalbeTorTransacaoLote io_transaction_lote = new DalbeTorTransacaoLote();
	/**
	 * Path chosen in the file dialog; the result file name is derived from it by cutting its last
	 * four characters, so a four-character extension such as .rem is expected.
	 */
	private String is_ler_arquivo;
	/**
	 * Unread remainder of the input file; each LineGet call cuts the returned line and its
	 * terminator off the front.
	 */
	private String is_buffer;
	private String is_linha_atual;
	private String is_problemas;
	/**
	 * Header text between offset 22 and the last five characters, kept so the result header can
	 * rebuild the input header around it.
	 */
	private String is_guarda_ocorrencia_inicio;
	/**
	 * Ocorrência cell of the row being processed, appended unchanged to the end of that row's
	 * result record.
	 */
	private String is_guarda_ocorrencia_meio;
	private String is_numero_cartao;
	private String is_cvv2;
	/**
	 * Static, so shared by all instances: set to the batch-processing type when Processar starts
	 * and reset to null by dispose().
	 */
	public static String is_tipo_transacao_lote = null;
	/**
	 * Static text set through ExcecaoSet and used in a result record only when the row was not
	 * sent and has no network name, problem text or io_problem.
	 */
	public static String is_excecao = null;
	private byte[] ih_receive_buffer;
	/**
	 * Start offset for LineGet's searches; nothing in this class changes it from 0, so every read
	 * starts at the front of is_buffer.
	 */
	private int in_linha = 0;
	/**
	 * Detail lines parsed so far; checked against each line's trailing counter and against the
	 * header total.
	 */
	private int in_quantidade_de_linhas = 0;
	/**
	 * Tallies behind the footer and the count boxes; ArquivoLimpar and CamposRegistroLimpar zero
	 * them.
	 */
	private int in_sequencia = 0;
	private int in_sequencia_controle = 0;
	private int in_transacoes_carregadas = 0;
	private int in_transacao_ja_processada = 0;
	private int in_com_sucesso = 0;
	private int in_nao_processada = 0;
	private int in_sem_sucesso = 0;
	/**
	 * Outcome of the last reply check; ArquivoRetornoGravar writes 99 or 00 from it and adds the
	 * reply text to the network field when it is false.
	 */
	private boolean ib_aprovada = true;
	/**
	 * Whether the row reached the network; false selects the null-guarded layout for the tail of
	 * the result record, and ArquivoRetornoGravar sets it back to true after each write.
	 */
	private boolean ib_enviado = true;
	/**
	 * When true the next ArquivoRetornoGravar call writes the header line first and then clears
	 * it, so the header appears once per run.
	 */
	private boolean ib_cabecalho = true;
	/**
	 * Result of the installment range check for the current row; true lets the row be sent.
	 */
	private boolean ib_num_parcelado = true;
	/**
	 * Raised by the failure branches of a row; the end-of-row step turns it into not-approved and
	 * not-sent flags and lowers it again.
	 */
	private boolean ib_problema = false;
	/**
	 * Set for the last row so ArquivoRetornoGravar appends the footer and shows the completion
	 * message after that row's record.
	 */
	private boolean ib_fim_cabecalho = false;
	/**
	 * Marks a row whose reply said it was already done, so the red not-approved colouring is
	 * skipped for it.
	 */
	private boolean ib_transacao_repetida = false;
	private VeSDate id_data_autal = new VeSDate();
	private VeSDate id_data_arquivo = new VeSDate();
	/**
	 * Communication XML setting saved by the constructor and written back by dispose(boolean).
	 */
	private String is_xml = null;
	Action io_ie_buscar;
	Action io_ie_processar;
	// ############################## Inicializacao ##################################################################
	/**
	 * Construtor da classe.
	 * @param ao_transaction_manager - Atributo do tipo DalbeTorClientTransactionManager
	 * @throws IllegalArgumentException - Exception - Erro.
	 * @throws DalbeTorConfiguracaoPesquisarException - Exception - Erro.
	 */
	public DalbeTorWindowLoteColetar(DalbeTorClientTransactionManager ao_transaction_manager) throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException, IllegalArgumentException
	{
		super("Processamento em lote.", false, 700, 550);
		io_transaction_manager = ao_transaction_manager;
		// Saves the terminal's communication XML setting before clearing it; dispose(boolean)
		// restores it once the window really closes, so the setting stays null while this window
		// is open.
		is_xml = io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoGet();
		io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoSet(null); //Transacao sem comunicacao
		// Unlike the XML setting, the PIN pad reference on the shared manager is not restored by
		// dispose(boolean).
		io_transaction_manager.io_dv_pinpad = null; // Não solicita ao operador do Sistema o PIN.
		// All widget fields are null until this call has run.
		this.WindowGUI();
	}

	/**
	 * Creates every widget with absolute bounds and wires the two actions, Carregar and Processar;
	 * Processar starts disabled and only a successful ArquivoCarregar enables it.
	 */
	@SuppressWarnings("unchecked")
	public void WindowGUI()
	{
		/**
		 * Caminho do arquivo de processamento em lote.
		 */
		io_lb_arquivo = new VeSLabel("<html><font size=4><b>Arquivo: </b</font></html>");
		io_lb_arquivo.setBounds(5, 7, 100, 30);
		this.getContentPane().add(io_lb_arquivo);
		/**
		 * Campo do caminho do arquivo de processamento em lote.
		 */
		io_tf_arquivo = new VeSTextField();
		io_tf_arquivo.setBounds(70, 10, 350, 25);
		this.getContentPane().add(io_tf_arquivo);
		/**
		 * Ação do botao para a localização do arquivo de processamento em lote
		 */
		io_ie_buscar = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clearing first resets counters, flags, table and the process button, so a
				// cancelled or failed load leaves the window empty with Processar disabled.
				ArquivoLimpar();
				// A null path means the dialog was cancelled; the window then stays cleared.
				is_ler_arquivo = VBIFile.FileSelect("Seleção do Arquivo para Processamento");
				if (is_ler_arquivo != null)
				{
					io_tf_arquivo.setText(is_ler_arquivo);
					// Loading goes on only when no earlier result file is in the way or the user
					// agreed to delete it.
					if (ArquivoSobreporVerificar())  
					{
						try
						{
							ih_receive_buffer = VBIFile.FileToByte(is_ler_arquivo);
							// Decoded with the platform default charset; the parser then cuts
							// fixed character offsets out of this text.
							is_buffer = new String(ih_receive_buffer);
							ArquivoCarregar();
							io_bt_process.requestFocus();
						}
						catch (IOException e1)
						{
							// Any IOException from reading the file ends here with the size
							// message, whatever its cause.
							VBIWindowMessage.ErrorShow("Processamento da Conciliação", "Tamanho do arquivo excede o limite suportado.");
						}
					}
				}
			}
		};
		/**
		 * Botao para Buscar o arquivo de processamento em lote
		 */
		io_bt_abrir = new VeSButton(io_ie_buscar);
		io_bt_abrir.setText("Carregar");
		io_bt_abrir.setIcon(VBIImage.localizar_16x16);
		io_bt_abrir.setBounds(425, 10, 100, 25);
		this.getContentPane().add(io_bt_abrir);
		/**
		 * Ação do botao para processar o arquivo de processamento em lote
		 */
		io_ie_processar = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Sets the static batch type first, so it is in place while the rows are
				// processed.
				TipoTransacaoSet();
				// Asked again at each run: a result file left by a previous run is deleted on
				// consent, because every write below appends to it.
				if (ArquivoSobreporVerificar())
				{
					// Zeroes the tallies and re-arms the header flag so this run writes its own
					// header.
					CamposRegistroLimpar();
					// ln_posicao advances once per row in both the normal and the exception path,
					// so it always equals i and each row maps to itself in ln_posicao_tabela;
					// lc_color is indexed by row.
					int ln_posicao = 0;
					int[] ln_posicao_tabela = new int[io_tb_file.getRowCount()];
					Color[] lc_color = new Color[io_tb_file.getRowCount()];
					for (int i = 0; i < io_tb_file.getRowCount(); i++)
					{
						try
						{
							// A one second pause before each row (1 segundo) in which the event thread
							// goes on serving events: the previous row's confirmation shows its
							// progress window from another thread and waits for this thread.
							final java.awt.SecondaryLoop lo_espera = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
							javax.swing.Timer lo_espera_fim = new javax.swing.Timer(1000, ao_evento -> lo_espera.exit());
							lo_espera_fim.setRepeats(false);
							lo_espera_fim.start();
							lo_espera.enter();
							// Selecting the row gives scrollToVisible its target and shows
							// progress on screen.
							io_tb_file.setSelectedCell(i, 0);
							ib_transacao_repetida = false;
							// Column 18 holds the Ocorrência value, saved for the end of this
							// row's result record.
							is_guarda_ocorrencia_meio = io_tb_file.getValueAt(i, 18).toString();
							scrollToVisible(io_tb_file, io_tb_file.getSelectedRow(), 0);
							io_tb_file.repaint();
							io_tb_file.revalidate();
							// A new sale transaction per row, so reply fields of the previous row
							// are not carried over through TransactionGet.
							io_transaction_manager.TransactionSet(new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER));
							// Every row carries the header identifier as its external
							// identification and its zero-based row index as the client sequence
							// number, e.g. the third row sends 2.
							io_transaction_manager.TransactionGet().is_identificacao_externa = io_tf_identificador.getText().trim();
							io_transaction_manager.TransactionGet().in_sequencial_client = new VeSInteger(i);
							// Column 11 is the first Autorização column, filled from record
							// offsets 81 to 87.
							io_transaction_manager.TransactionGet().is_autorizacao = ((io_tb_file.getValueAt(i, 11)).toString());
							io_transaction_manager.TransactionGet().TransacaoCartaoSet(new DalbeTorTransacao.TransacaoCartao());
							is_numero_cartao = ((String) io_tb_file.getValueAt(i, 4));
							io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cartao_numero = (is_numero_cartao.trim());
							io_transaction_manager.TransactionGet().TransacaoCartaoGet().ih_cartao_numero = (io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cartao_numero.trim().getBytes());
							/**
							 * Converte a validade do arquivo (formato MMyy) em data.
							 */
							id_data_arquivo = new VeSDate(((VeSDate) io_tb_file.getValueAt(i, 7)).toString("MMyy"), "MMyy");
							io_transaction_manager.TransactionGet().TransacaoCartaoGet().id_validade = (id_data_arquivo);
							// Rows are always sent as typed credit card entries.
							io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_tipo = (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO);
							io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada = ("Digitado");
							is_cvv2 = ((io_tb_file.getValueAt(i, 5)).toString());
							io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cvv2 = (is_cvv2.trim());
							// Value and fee are parsed from the table cells' text; the boarding
							// tax is always zero.
							io_transaction_manager.TransactionGet().in_valor = (new VeSDecimal(((io_tb_file.getValueAt(i, 8)).toString())));
							io_transaction_manager.TransactionGet().in_taxa_servico = (new VeSDecimal(((io_tb_file.getValueAt(i, 9)).toString())));
							io_transaction_manager.TransactionGet().in_taxa_embarque = (new VeSDecimal("0", false, 2));
							// A count of 1 leaves in_parcelas as the new transaction has it; when
							// that is null the request takes the à vista branch below.
							if (!(new VeSInteger(io_tb_file.getValueAt(i, 10).toString()).intValue() == 1))
							{
								io_transaction_manager.TransactionGet().in_parcelas = (new VeSInteger(((io_tb_file.getValueAt(i, 10)).toString())));
							}
							// io_request is a clone typed as batch processing while TransactionGet
							// keeps the sale type, which is why the payment fields below are set
							// on both objects.
							io_transaction_manager.io_request = ((DalbeTorTransacao) io_transaction_manager.TransactionGet().clone());
							io_transaction_manager.io_request.is_tipo = (DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR);
							// Counts other than null, 0 and 1 are installment sales financed by
							// the establishment and must pass NumeroParcelasFiltrar; e.g. 03
							// becomes parcelado and passes, while 01 is à vista and skips the
							// range check.
							if ((io_transaction_manager.io_request.in_parcelas != null) && (!io_transaction_manager.io_request.in_parcelas.toString().equals("0")) && (!io_transaction_manager.io_request.in_parcelas.toString().equals("1")))
							{
								io_transaction_manager.TransactionGet().is_pagamento = (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO);
								io_transaction_manager.io_request.is_pagamento = (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO);
								io_transaction_manager.TransactionGet().is_financiado = (DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
								io_transaction_manager.io_request.is_financiado = (DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
								ib_num_parcelado = (NumeroParcelasFiltrar(io_transaction_manager.io_request.in_parcelas));
							}
							else
							{
								io_transaction_manager.TransactionGet().is_pagamento = (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA);
								io_transaction_manager.io_request.is_pagamento = (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA);
								ib_num_parcelado = (true);
							}
							
							if (ib_num_parcelado)
							{
								// TransactionBatch runs only for rows with an accepted installment
								// count; RespostaTransacaoVerificar then reads the reply and
								// updates the success or failure tally.
								io_transaction_manager.TransactionBatch(io_transaction_manager.TransactionGet());
								RespostaTransacaoVerificar();
								// Already-done detection reads a static reply text from
								// DalbeTorBotaoLoteProcessar, compared after accent removal, so
								// "JÁ EFETUADA" also matches.
								if (DalbeTorBotaoLoteProcessar.is_resposta_video != null)
								{
									if (VeSString.AcentoTirar(DalbeTorBotaoLoteProcessar.is_resposta_video).contains("JA EFETUADA"))
									{
										// Already-done rows turn dark green and are counted in Já
										// processadas, and their record is later written with the
										// not-approved and not-sent flags.
										ln_posicao_tabela[ln_posicao] = i;
										lc_color[i] = VeSWindowMain.COR_VERDE_ESCURO;
										io_tb_file.setForegroundLineColor(ln_posicao_tabela, lc_color);
										ib_transacao_repetida = true;
										io_tf_ja_processada.setText(String.valueOf(++in_transacao_ja_processada));
										ib_problema = true;
										is_problemas = new String("Já processada");
									}
								}
								// A row that was neither approved nor already done turns red; an
								// approved row only records its position, and its colour entry for
								// this run stays unset.
								if ((!ib_transacao_repetida) && (!ib_aprovada))
								{
									ln_posicao_tabela[ln_posicao] = i;
									lc_color[i] = VeSWindowMain.COR_VERMELHO;
									io_tb_file.setForegroundLineColor(ln_posicao_tabela, lc_color);
									ib_problema = true;
								}
								else
								{
									ln_posicao_tabela[ln_posicao] = i;
								}
							}
							else
							{
								// An out-of-range installment count skips the network call; the
								// row is counted as not processed, turned yellow and written with
								// Num Parc Inv as its problem text.
								is_problemas = new String("Num Parc Inv");
								io_tf_reg_nao_processado.setText(String.valueOf(++in_nao_processada));
								ln_posicao_tabela[ln_posicao] = i;
								lc_color[i] = VeSWindowMain.COR_AMARELO;
								io_tb_file.setForegroundLineColor(ln_posicao_tabela, lc_color);
								ib_problema = true;
							}
							// Any problem forces the record to be written as not approved and not
							// sent, which selects the null-guarded layout in ArquivoRetornoGravar.
							if (ib_problema)
							{
								ib_aprovada = false;
								ib_enviado = false;
								ib_problema = false;
							}
							// Both sequence fields count completed rows; when the first row
							// completes normally, the header written with its record shows
							// sequence 001.
							io_tf_sequencia_controle.setText(String.valueOf(++in_sequencia_controle));
							io_tf_sequencia.setText(String.valueOf(++in_sequencia));
							// The last row sets the footer flag so its record is followed by the
							// footer.
							if (i == io_tb_file.getRowCount() - 1)
							{
								ib_fim_cabecalho = true;
							}
							// One append per row; is_problemas is cleared afterwards so the next
							// row starts without problem text.
							ArquivoRetornoGravar();
							is_problemas = null;
							ln_posicao++;
						}
						catch (Exception ex)
						{
							// An exception anywhere in the row still evaluates whatever reply the
							// manager holds, turns the row red and writes a record for it before
							// the loop moves on.
							RespostaTransacaoVerificar();
							ib_problema = true;
							ln_posicao_tabela[ln_posicao] = i;
							lc_color[i] = VeSWindowMain.COR_VERMELHO;
							io_tb_file.setForegroundLineColor(ln_posicao_tabela, lc_color);
							ArquivoRetornoGravar();
							ib_problema = false;
							is_problemas = null;
							ln_posicao++;
						}
					}
				}
			}
		};
		/**
		 * Botão de processamento do arquivo de processamento em lote
		 */
		io_bt_process = new VeSButton(io_ie_processar);
		io_bt_process.setText("Processar");
		io_bt_process.setIcon(VBIImage.confirmar_16x16);
		io_bt_process.setBounds(540, 10, 100, 25);
		// Stays disabled until ArquivoCarregar has checked the trailer against the header total.
		io_bt_process.setEnabled(false);
		this.getContentPane().add(io_bt_process);
		/**
		 * Painel de informação do arquivo selecioando para processamento
		 */
		io_pn_file = new VeSPanel();
		io_pn_file.setBorder(BorderFactory.createTitledBorder("Dados do arquivo"));
		io_pn_file.setBounds(5, 50, 680, 450);
		/**
		 * Label do campo tipo de registro - Cabeçalho 
		 */
		io_lb_tipo_registro = new VeSLabel("Tipo");
		io_lb_tipo_registro.setBounds(10, 13, 100, 30);
		io_pn_file.add(io_lb_tipo_registro);
		/**
		 * Campo do tipo de registro - Cabeçalho
		 */
		io_tf_tipo_registro = new VeSTextField();
		io_tf_tipo_registro.setBounds(10, 40, 50, 25);
		io_tf_tipo_registro.setEditable(false);
		io_pn_file.add(io_tf_tipo_registro);
		/**
		 * Label do campo Identificador - Cabeçalho
		 */
		io_lb_identificador = new VeSLabel("Identificador");
		io_lb_identificador.setBounds(65, 13, 100, 30);
		io_pn_file.add(io_lb_identificador);
		/**
		 * Campo do Identificador - Cabeçalho
		 */
		io_tf_identificador = new VeSTextField("0");
		io_tf_identificador.setBounds(65, 40, 180, 25);
		io_tf_identificador.setEditable(false);
		io_pn_file.add(io_tf_identificador);
		/**
		 * Label do campo sequencia - Cabeçalho
		 */
		io_lb_sequencia = new VeSLabel("Sequencia");
		io_lb_sequencia.setBounds(250, 13, 100, 30);
		io_pn_file.add(io_lb_sequencia);
		/**
		 * Campo da sequencia - Cabeçalho
		 */
		io_tf_sequencia = new VeSTextField();
		io_tf_sequencia.setBounds(250, 40, 60, 25);
		io_tf_sequencia.setText("0");
		io_tf_sequencia.setHorizontalAlignment(4);
		io_tf_sequencia.setEditable(false);
		io_pn_file.add(io_tf_sequencia);
		/**
		 * Label do campo Total - Campo Cabeçalho
		 */
		io_lb_total_registro = new VeSLabel("Total");
		io_lb_total_registro.setBounds(345, 13, 100, 30);
		io_pn_file.add(io_lb_total_registro);
		/**
		 * Campo do Total - Campo Cabeçalho
		 */
		io_tf_total_registro = new VeSTextField();
		io_tf_total_registro.setBounds(315, 40, 60, 25);
		io_tf_total_registro.setText("0");
		io_tf_total_registro.setHorizontalAlignment(4);

		io_tf_total_registro.setEditable(false);
		io_pn_file.add(io_tf_total_registro);
		/**
		 * Label do campo ocorrencia - Cabeçalho
		 */
		io_lb_ocorrencia = new VeSLabel("Ocorrência");
		io_lb_ocorrencia.setBounds(380, 13, 130, 30);
		io_pn_file.add(io_lb_ocorrencia);
		/**
		 * Campo da ocorrencia - Cabeçalho
		 */
		io_tf_ocorrencia = new VeSTextField("0");
		io_tf_ocorrencia.setBounds(385, 90, 290, 25);
		io_tf_ocorrencia.setEditable(false);
		this.getContentPane().add(io_tf_ocorrencia);
		/**
		 * Tabela que exibe no painel file os dados referentes aos registros - Campo Cabeçalho e Registros
		 */
		io_tb_file = new VeSTable(0, io_ob_file);
		io_sp_file = new JScrollPane(io_tb_file);
		io_sp_file.setBounds(10, 70, 660, 190);
		io_pn_file.add(io_sp_file);
		/**
		 * Label do campo tipo de registro - Rodapé 
		 */
		io_lb_tipo_registro_controle = new VeSLabel("Tipo");
		io_lb_tipo_registro_controle.setBounds(15, 310, 600, 30);
		this.getContentPane().add(io_lb_tipo_registro_controle);
		/**
		 * Campo do tipo de registro - Rodapé
		 */
		io_tf_tipo_registro_controle = new VeSTextField();
		io_tf_tipo_registro_controle.setBounds(15, 335, 50, 25);
		io_tf_tipo_registro_controle.setEditable(false);
		this.getContentPane().add(io_tf_tipo_registro_controle);
		/**
		 * Label do campo Identificador - Rodapé
		 */
		io_lb_identificador_controle = new VeSLabel("Identificador");
		io_lb_identificador_controle.setBounds(70, 310, 600, 30);
		this.getContentPane().add(io_lb_identificador_controle);
		/**
		 * Campo do Identificador - Rodapé
		 */
		io_tf_identificador_controle = new VeSTextField("0");
		io_tf_identificador_controle.setBounds(70, 335, 180, 25);
		io_tf_identificador_controle.setEditable(false);
		this.getContentPane().add(io_tf_identificador_controle);
		/**
		 * Label do campo sequencia - Rodapé
		 */
		io_lb_sequencia_controle = new VeSLabel("Sequencia");
		io_lb_sequencia_controle.setBounds(255, 310, 100, 30);
		this.getContentPane().add(io_lb_sequencia_controle);
		/**
		 * Campo da sequencia - Rodapé
		 */
		io_tf_sequencia_controle = new VeSTextField();
		io_tf_sequencia_controle.setBounds(255, 335, 60, 25);
		io_tf_sequencia_controle.setText("0");
		io_tf_sequencia_controle.setHorizontalAlignment(4);
		io_tf_sequencia_controle.setEditable(false);
		this.getContentPane().add(io_tf_sequencia_controle);
		/**
		 * Label do campo Total - Rodapé
		 */
		io_lb_total_registro_controle = new VeSLabel("Total");
		io_lb_total_registro_controle.setBounds(325, 310, 100, 30);
		this.getContentPane().add(io_lb_total_registro_controle);
		/**
		 * Campo do Total - Rodapé
		 */
		io_tf_total_registro_controle = new VeSTextField();
		io_tf_total_registro_controle.setBounds(325, 335, 60, 25);
		io_tf_total_registro_controle.setText("0");
		io_tf_total_registro_controle.setEditable(false);
		io_tf_total_registro_controle.setHorizontalAlignment(4);
		this.getContentPane().add(io_tf_total_registro_controle);
		/**
		 * Label do campo ocorrencia - Rodapé
		 */
		io_lb_ocorrencia_controle = new VeSLabel("Ocorrência");
		io_lb_ocorrencia_controle.setBounds(390, 310, 200, 30);
		this.getContentPane().add(io_lb_ocorrencia_controle);
		/**
		 * Campo da ocorrencia - Rodapé
		 */
		io_tf_ocorrencia_controle = new VeSTextField("0");
		io_tf_ocorrencia_controle.setBounds(390, 335, 285, 25);
		io_tf_ocorrencia_controle.setEditable(false);
		this.getContentPane().add(io_tf_ocorrencia_controle);
		/**
		 * Adiciona o painel de exibição dos campos do arquivo - Campo de referência a todos os campos do arquivo
		 */
		this.getContentPane().add(io_pn_file);
		/**
		 * Painel que exibe os processos do DalbeTorLote.
		 */
		io_pn_legenda_principal = new VeSPanel();
		io_pn_legenda_principal.setBorder(BorderFactory.createTitledBorder("Transações"));
		io_pn_legenda_principal.setBounds(10, 315, 660, 130);
		/**
		 * Label para a quantidade de registros encotrados no arquivo omitindo a linha de cabecalho e rodape.
		 */
		io_lb_reg_carregados = new VeSLabel("<html><font color=BLACK><b>Carregadas:</b></font></html>");
		io_lb_reg_carregados.setBounds(235, 0, 150, 50);
		io_pn_legenda_principal.add(io_lb_reg_carregados);
		/**
		 * Campo para a quantidade de registros encotrados no arquivo omitindo a linha de cabecalho e rodape.
		 */
		io_tf_reg_carregados = new VeSTextField("0");
		io_tf_reg_carregados.setBounds(310, 13, 60, 25);
		io_tf_reg_carregados.setHorizontalAlignment(4);
		io_tf_reg_carregados.setEditable(false);
		io_pn_legenda_principal.add(io_tf_reg_carregados);
		io_pn_file.add(io_pn_legenda_principal);
		/**
		 * Painel secundário que exibe os processos do DalbeTorLote.
		 */
		io_pn_legenda_secundaria = new VeSPanel();
		io_pn_legenda_secundaria.setBorder(BorderFactory.createTitledBorder(""));
		io_pn_legenda_secundaria.setBounds(5, 40, 650, 83);
		/**
		 * Label para exibir a quantidade de registros que já foram processados.
		 */
		io_lb_ja_processada = new VeSLabel("<html><font color=GREEN><b>Já processadas:</b></font></html>");
		io_lb_ja_processada.setBounds(17, 10, 250, 30);
		io_pn_legenda_secundaria.add(io_lb_ja_processada);
		/**
		 * Campo para exibir a quantidade de registros que já foram processados.
		 */
		io_tf_ja_processada = new VeSTextField("0");
		io_tf_ja_processada.setBounds(120, 10, 50, 25);
		io_tf_ja_processada.setEditable(false);
		io_tf_ja_processada.setHorizontalAlignment(4);
		io_pn_legenda_secundaria.add(io_tf_ja_processada);
		/**
		 * Label para exibir a quantidade de registros não processado.
		 */
		io_lb_reg_nao_processada = new VeSLabel("<html><font color=BLUE><b>Não processadas:</b></font></html>");
		io_lb_reg_nao_processada.setBounds(10, 45, 250, 30);
		io_pn_legenda_secundaria.add(io_lb_reg_nao_processada);
		/**
		 * Campo para exibir a quantidade de registros não processado.
		 */
		io_tf_reg_nao_processado = new VeSTextField("0");
		io_tf_reg_nao_processado.setBounds(120, 45, 50, 25);
		io_tf_reg_nao_processado.setHorizontalAlignment(4);
		io_tf_reg_nao_processado.setEditable(false);
		io_pn_legenda_secundaria.add(io_tf_reg_nao_processado);
		io_pn_legenda_principal.add(io_pn_legenda_secundaria);
		/**
		 * Painel secundário que exibe os processos do DalbeTorLote.
		 */
		io_pn_legenda_processos = new VeSPanel();
		io_pn_legenda_processos.setBorder(BorderFactory.createTitledBorder("Processadas"));
		io_pn_legenda_processos.setBounds(250, 5, 397, 75);
		/**
		 * Label para os processamentos com sucesso
		 */
		io_lb_reg_processados_com_sucesso = new VeSLabel("<html><font color=BLACK><b>Com sucesso:</b></font></html>");
		io_lb_reg_processados_com_sucesso.setBounds(10, 15, 250, 30);
		io_pn_legenda_processos.add(io_lb_reg_processados_com_sucesso);
		/**
		 * Campo para os processamento com sucesso
		 */
		io_tf_reg_processados_com_sucesso = new VeSTextField("0");
		io_tf_reg_processados_com_sucesso.setBounds(100, 15, 50, 25);
		io_tf_reg_processados_com_sucesso.setEditable(false);
		io_tf_reg_processados_com_sucesso.setHorizontalAlignment(4);
		io_pn_legenda_processos.add(io_tf_reg_processados_com_sucesso);
		/**
		 * Label para os processamempntos sem sucesso
		 */
		io_lb_reg_processados_sem_sucesso = new VeSLabel("<html><font color=RED><b>Sem sucesso:</b></font></html>");
		io_lb_reg_processados_sem_sucesso.setBounds(10, 40, 250, 30);
		io_pn_legenda_processos.add(io_lb_reg_processados_sem_sucesso);
		/**
		 * Campo para os processamentos sem sucesso
		 */
		io_tf_reg_processados_sem_sucesso = new VeSTextField("0");
		io_tf_reg_processados_sem_sucesso.setBounds(100, 45, 50, 25);
		io_tf_reg_processados_sem_sucesso.setEditable(false);
		io_tf_reg_processados_sem_sucesso.setHorizontalAlignment(4);
		io_pn_legenda_processos.add(io_tf_reg_processados_sem_sucesso);
		/**
		 * Label para os processamento de Sucesso + Sem sucesso
		 */
		io_lb_reg_simbolo = new VeSLabel("<html><font color=BLACK>=</font></html>");
		io_lb_reg_simbolo.setBounds(170, 27, 100, 30);
		io_pn_legenda_processos.add(io_lb_reg_simbolo);
		/**
		 * Label para os processamentos de Sucesso + Sem sucesso
		 */
		io_lb_reg_total_processados = new VeSLabel("<html><font color=BLACK><b>Total</b></font></html>");
		io_lb_reg_total_processados.setBounds(203, 10, 230, 30);
		io_pn_legenda_processos.add(io_lb_reg_total_processados);
		io_tf_reg_total_processados = new VeSTextField();
		io_tf_reg_total_processados.setBounds(193, 32, 50, 25);
		io_tf_reg_total_processados.setEditable(false);
		io_pn_legenda_processos.add(io_tf_reg_total_processados);
		io_pn_legenda_secundaria.add(io_pn_legenda_processos);
	}

	/**
	 * Retorna a linha atual e a remove do buffer
	 * 
	 * @return conteúdo da linha sem a quebra de linha
	 */
	public String LineGet()
	{
		String ls_conteudo_linhas = "";
		/*
		 * Inicializa com o tamanho total das linhas
		 */
		int ln_substring = is_buffer.length();
		/*
		 * Obtém o índice da primeira ocorrência do fim da quebra de linha
		 */
		int ln_1 = is_buffer.indexOf("\r\n", in_linha);
		/*
		 * Obtém o índice da primeira ocorrência da quebra de linha (LF)
		 */
		int ln_2 = is_buffer.indexOf("\n", in_linha);
		/*
		 * Obtém qual é a final de linha para armazenar corretamente o valor da linha
		 * Se encontrou \r\n, entao o final de linha será 2 posições antes (Desconsiderando o CR e LF)
		 * Se encontrou apenas o LF, então o final de linha será 1 posição antes (Desconsiderando o LF)
		 */
		if (ln_1 < 0 && ln_2 < 0)
		{
			// No terminator left: the whole remainder is returned and the buffer becomes empty,
			// because the cut below then starts at its length.
			ln_1 = 0;
		}
		else if (ln_1 >= 0 && (ln_2 < 0 || ln_1 < ln_2))
		{
			// CRLF comes first (its LF always follows the CR, so ln_1 is the smaller index); with
			// CR at index 20 the line is characters 0 to 19 and the buffer then starts at index
			// 22, the next line.
			ln_substring = ln_1;
			ln_1 = 2;
		}
		else
		{
			// A bare LF comes first: the line ends before it and only that one character is
			// skipped.
			ln_substring = ln_2;
			ln_1 = 1;
		}
		// An empty buffer yields an empty line; the two-character reads in ArquivoCarregar then
		// throw on it.
		ls_conteudo_linhas = is_buffer.substring(in_linha, ln_substring);
		is_buffer = is_buffer.substring(ln_substring + ln_1);
		return ls_conteudo_linhas;
	}
	
	/**
	 * Accepts 0 to 99 inclusive through compareTo, e.g. 12 gives true while -1 and 100 give false;
	 * an_parcelas must not be null, and Processar only calls it after a null check.
	 */
	public boolean NumeroParcelasFiltrar(VeSInteger an_parcelas)
	{
		boolean ib_numero_parcelas = false;
		VeSInteger in_minimo_parcelas = new VeSInteger(0L);
		VeSInteger in_maximo_parcelas = new VeSInteger(99L);
		if ((an_parcelas.compareTo(in_minimo_parcelas) >= 0) && (an_parcelas.compareTo(in_maximo_parcelas) <= 0))
			ib_numero_parcelas = true;
		else
			ib_numero_parcelas = false;
		
		return ib_numero_parcelas;
	}
	
	/**
	 * Points io_request at the manager's current transaction, so the record written next reads the
	 * reply from that object instead of the clone made before TransactionBatch, and clears its
	 * three receipt texts. A reply in TRANSACAO_RESPOSTA_OK_GRUPO counts as success, any other
	 * reply as failure, and no reply as a failure that also marks the row as not sent.
	 */
	public void RespostaTransacaoVerificar()
	{
		io_transaction_manager.io_request = io_transaction_manager.TransactionGet();
		
		io_transaction_manager.io_request.is_comprovante_resumido = (io_transaction_manager.io_request.is_comprovante_segunda_via = (io_transaction_manager.io_request.is_comprovante_primeira_via = null));
		if ((io_transaction_manager.io_request != null) && (io_transaction_manager.io_request.is_resposta != null))
		{
			if (DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(io_transaction_manager.io_request.is_resposta))
			{
				ib_aprovada = true;
				io_tf_reg_processados_com_sucesso.setText(String.valueOf(++in_com_sucesso));
			}
			else
			{
				ib_aprovada = false;
				io_tf_reg_processados_sem_sucesso.setText(String.valueOf(++in_sem_sucesso));
			}
		}
		else
		{
			ib_aprovada = false;
			ib_enviado = false;
			io_tf_reg_processados_sem_sucesso.setText(String.valueOf(++in_sem_sucesso));
		}
	}

	/**
	 * Grava no arquivo .DalbeTorResultado, ao lado do arquivo de entrada, o cabeçalho,
	 * o registro da transação atual e, ao final, o rodapé.
	 */
	public void ArquivoRetornoGravar()
	{
		// Any exception here, including a null value in the sent layout, ends in an error window
		// and skips the rest of the method, footer and TransactionFeedback included. The header
		// line rebuilds the input header: type, identifier in 12 digits, the sequence field in 3,
		// the total in 5, the saved middle text and the header ocorrência.
		try
		{
			/*
			 * Grava o cabeçalho do arquivo de entrada no arquivo de resultado
			 */
			if (ib_cabecalho)
			{
				// Result path is the input path minus its last four chars plus
				// ".DalbeTorResultado", e.g. "lote.rem" becomes "lote.DalbeTorResultado"; all
				// writes append.
				VBIFile.StringToFile(is_ler_arquivo.substring(0, is_ler_arquivo.length() - 4) 
															 + ".DalbeTorResultado", 
															 io_tf_tipo_registro.getText()
															 + VeSNumber.format(io_tf_identificador.getText(), "000000000000")
															 + VeSNumber.format(io_tf_sequencia.getText(), "000")
															 + VeSNumber.format(io_tf_total_registro.getText(), "00000")
															 + is_guarda_ocorrencia_inicio
															 + io_tf_ocorrencia.getText() + "\r\n", true);
				// Cleared so later rows of the same run skip the header; CamposRegistroLimpar sets
				// it again before the next run.
				ib_cabecalho = false;
			}
			/*
			 * Grava o registro da transação no arquivo de resultado
			 */
			
			VBIFile.StringToFile(is_ler_arquivo.substring(0, is_ler_arquivo.length() - 4) 
															 + ".DalbeTorResultado", (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA.equals(io_transaction_manager.io_request.is_pagamento) ? "00" : "01") 
															 + (ib_aprovada ? "99" : "00")
															 + (io_transaction_manager.io_request.is_resposta == null ? "78" : io_transaction_manager.io_request.is_resposta.substring(io_transaction_manager.io_request.is_resposta.length() - 2))
															 + "00000000"
															 + VeSString.Align(is_numero_cartao.trim(), 19, 1, " ")
															 + VeSString.Align(is_cvv2.trim(), 5, 1, " ")
															 + "                "
															 + id_data_arquivo.toString("MMyy")
															 + VeSNumber.format(io_transaction_manager.io_request.in_valor.multiply(100L), "000000000000")
															 + (io_transaction_manager.io_request.in_taxa_servico == null ? "000000000" : VeSNumber.format(io_transaction_manager.io_request.in_taxa_servico.multiply(100L), "000000000")) 
															 + (io_transaction_manager.io_request.in_parcelas == null ? "00" : (VeSNumber.format(io_transaction_manager.io_request.in_parcelas,"00"))) 
															 + "000000"
															 + (ib_enviado 
															 ? io_transaction_manager.io_request.id_transacao_inicio.toString("MMddHHmmss") 
															 + VeSNumber.format(io_transaction_manager.io_request.in_nsu, "000000000")
															 + VeSNumber.format(io_transaction_manager.io_request.is_identificacao, "000000000000000")
															 + VeSString.Align(io_transaction_manager.io_request.is_autorizacao.trim(), 6, 1, " ")
															 + VeSString.Align(io_transaction_manager.io_request.in_sequencial.toString(), 6, 1, "0") 
															 + VeSString.Align(io_transaction_manager.io_request.is_rede 
															 + (ib_aprovada ? "" : (io_transaction_manager.io_request.is_resposta_video != null ? io_transaction_manager.io_request.is_resposta_video : "")), 16, 1, " ") 
															 : io_transaction_manager.io_request.id_transacao_inicio.toString("MMddHHmmss")
															 + (io_transaction_manager.io_request.in_nsu != null ? VeSNumber.format(io_transaction_manager.io_request.in_nsu, "000000000") : "000000000")
															 + (io_transaction_manager.io_request.is_identificacao != null ? VeSNumber.format(io_transaction_manager.io_request.is_identificacao, "000000000000000") : "000000000000000")
															 + (io_transaction_manager.io_request.is_autorizacao != null ? VeSString.Align(io_transaction_manager.io_request.is_autorizacao.trim(), 6, 1, " ") : "000000")
															 + (io_transaction_manager.io_request.in_sequencial != null  ? VeSString.Align(io_transaction_manager.io_request.in_sequencial.toString(), 6, 1, "0") : "000000") 
															 + (io_transaction_manager.io_request.is_rede != null 
															 ? VeSString.Align(io_transaction_manager.io_request.is_rede 
															 + (ib_aprovada 
															 ? "" 
															 : (io_transaction_manager.io_request.is_resposta_video != null ? io_transaction_manager.io_request.is_resposta_video 
															 : (is_problemas != null ? is_problemas : "")
															 )), 16, 1, " ") 
															 : (is_problemas != null ? VeSString.Align(is_problemas, 16, 1, " ") 
															 : io_transaction_manager.io_request.io_problem != null ? io_transaction_manager.io_request.io_problem
															 : (is_excecao != null ? VeSString.Align(is_excecao, 16, 1, " ") 
															 : "Não Processada  "))))
															 + is_guarda_ocorrencia_meio
															 + "\r\n", true);
			// The tail just written holds, when sent, the start time as MMddHHmmss, NSU in 9
			// digits, identification in 15, authorization in 6, sequence in 6 zero-padded and 16
			// characters of network name plus reply text if not approved; when not sent, missing
			// values become zeros and the network slot falls back in turn to is_problemas,
			// io_problem, is_excecao and Não Processada. The flag is re-armed here for the next
			// row.
			ib_enviado = true;
			/*
			 * Grava o rodapé no arquivo de resultado após o último registro
			 */
			if (ib_fim_cabecalho)
			{
				// Total processed is successes plus failures, e.g. 7 and 3 give 00010; rows
				// rejected for their installment count never reach the reply check, so they are
				// outside this total.
				io_tf_reg_total_processados.setText(VeSNumber.format((in_com_sucesso + in_sem_sucesso), "00000"));
				// Footer fields: trailer type, identifier in 12 digits, row sequence in 3, then
				// total, successes, failures and not processed in 5 digits each, successes again,
				// three zero groups and the trailer ocorrência; unlike the other lines it ends
				// without CRLF.
				VBIFile.StringToFile(is_ler_arquivo.substring(0, is_ler_arquivo.length() - 4) 
																	 + ".DalbeTorResultado", io_tf_tipo_registro_controle.getText() 
																	 + VeSNumber.format(io_tf_identificador_controle.getText(), "000000000000") 
																	 + VeSNumber.format(io_tf_sequencia_controle.getText(), "000")
																	 + VeSNumber.format(io_tf_reg_total_processados.getText(), "00000") 
																	 + VeSNumber.format(io_tf_reg_processados_com_sucesso.getText(), "00000") 
																	 + VeSNumber.format(io_tf_reg_processados_sem_sucesso.getText(), "00000")
																	 + VeSNumber.format(io_tf_reg_nao_processado.getText(), "00000")
																	 + VeSNumber.format(io_tf_reg_processados_com_sucesso.getText(), "00000")
																	 + "00000" 
																	 + "00000" 
																	 + "00000" 
																	 + io_tf_ocorrencia_controle.getText(), true);
				// Cleared so the footer is written once per run; the completion message follows
				// it.
				ib_fim_cabecalho = false;
				VBIWindowMessage.InformationShow("Processamento da Conciliação", "Processamento concluído.");
			}
			// Runs after every record written without error, including the one that carries the
			// footer.
			io_transaction_manager.TransactionFeedback();
		}
		catch (Exception ex)
		{
			// The error window reports the failure and control returns to the row loop, which goes
			// on with the next row.
			new DalbeTorWindowException(DalbeTor.ApplicationTitleGet(), "Problemas no processamento da transação", false, ex);
		}
	}

	/**
	 * Este Método limpa os controles do DalbeTorLote.
	 * @return void
	 */
	public void ArquivoLimpar()
	{
		/*
		 * Limpa os campos do cabeçalho
		 */
		io_tf_tipo_registro.setText("");
		io_tf_tipo_registro_controle.setText("");
		io_tf_reg_total_processados.setText("");
		io_tf_total_registro_controle.setText("");
		io_tf_identificador.setText("0");
		io_tf_sequencia.setText("0");
		io_tf_total_registro.setText("0");
		io_tf_ocorrencia.setText("0");
		/*
		 * Verifica o tamanho total da Tabela para Limpar a mesma.
		 */
		int linhas_tabela = io_tb_file.getRowCount();
		for (int linha = 0; linha < linhas_tabela; linha++)
		{
			io_tb_file.removeRow(0);
		}
		/*
		 * Limpa as variáveis iniciadas para o processamento do arquivo
		 */
		io_tf_arquivo.setText("");
		// An empty buffer makes a later ArquivoCarregar call report that no file is selected.
		is_buffer = new String();
		is_ler_arquivo = "";
		is_linha_atual = "";
		is_problemas = null;
		/*
		 * Limpa os campos do Rodapé
		 */
		io_tf_tipo_registro_controle.setText("");
		io_tf_identificador_controle.setText("0");
		io_tf_sequencia_controle.setText("0");
		io_tf_reg_carregados.setText("0");
		CamposRegistroLimpar();
		io_tf_ocorrencia_controle.setText("0");
		io_tf_ja_processada.setText("0");
		in_sequencia_controle = 0;
		in_sequencia = 0;
		in_transacoes_carregadas = 0;
		in_transacao_ja_processada = 0;
		in_com_sucesso = 0;
		in_nao_processada = 0;
		in_sem_sucesso = 0;
		in_quantidade_de_linhas = 0;
		ib_aprovada = true;
		ib_enviado =  true;
		ib_cabecalho = true;
		ib_num_parcelado = true;
		ib_problema = false;
		ib_fim_cabecalho = false;
		// Drops the request left on the shared manager by the previous file.
		io_transaction_manager.io_request = new DalbeTorTransacao();
		// Processar stays off until a new file loads without error.
		io_bt_process.setEnabled(false);
	}

	/**
	 * Este Método carrega o arquivo de processamento em lote na tabela.
	 * @return void
	 */
	public void ArquivoCarregar()
	{
		// An empty or missing buffer means no file content was read.
		if ((is_buffer == null) || (is_buffer.equals("")))
		{
			VBIWindowMessage.ErrorShow(null, "Necessário selecionar o arquivo de processamento\r\npara executar esta operação.");
			io_tf_arquivo.setText("");
		}
		else
		{
			// A result file is refused as input.
			if (!is_ler_arquivo.endsWith(".DalbeTorResultado"))
			{
				try
				{
					// Header line: it must start with HD; offsets 2 to 14 are the identifier, 14
					// to 17 the sequence, 17 to 22 the total (also copied to the footer total),
					// the last five characters the ocorrência, and everything between 22 and those
					// five is kept for the result header. A header shorter than 22 characters
					// throws into the general handler.
					is_linha_atual = LineGet();
					if (!is_linha_atual.substring(0, 2).equals("HD"))
					{
						throw new Exception("Arquivo Header corrompido");
					}
					io_tf_tipo_registro.setText(is_linha_atual.substring(0, 2));
					io_tf_identificador.setText(is_linha_atual.substring(2, 14));
					io_tf_sequencia.setText(is_linha_atual.substring(14, 17));
					io_tf_total_registro.setText(is_linha_atual.substring(17, 22));
					io_tf_total_registro_controle.setText(is_linha_atual.substring(17, 22));
					io_tf_ocorrencia.setText(is_linha_atual.substring(is_linha_atual.length() - 5, is_linha_atual.length()));
					is_guarda_ocorrencia_inicio = is_linha_atual.substring(22, is_linha_atual.length() - 5);
					is_linha_atual = LineGet();
					// Every line before the first one starting with TR is a detail record; a file
					// without a TR line runs out of text, and the two-character read of the empty
					// line then throws into the general handler.
					while (!is_linha_atual.substring(0, 2).equals("TR"))
					{
						/**
						 * Conta a linha de registro lida.
						 */
						in_quantidade_de_linhas++;
						io_tf_reg_carregados.setText(String.valueOf(++in_transacoes_carregadas));
						/**
						 * Instancia vetor para obter os dados de cada posição do Registro.
						 */
						io_vt_transacao_auxiliar = new Vector();
						// Fixed offsets: 0-2 type, 2-4 state, 4-6 return code, 6-14 company, 14-33
						// card, 33-38 CVV2, 38-54 reserved, 54-58 validity MMyy, 58-70 value,
						// 70-79 fee, 79-81 installments, 81-87 authorization code, 87-97 date and
						// time, 97-106 host NSU, 106-121 establishment, 121-127 authorization,
						// 127-133 Controle, 133-149 network, 149 to the end ocorrência.
						io_transaction_lote.is_tipo_registro = new String(is_linha_atual.substring(0, 2));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_tipo_registro);
						io_transaction_lote.is_estado_operacao = new String(is_linha_atual.substring(2, 4));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_estado_operacao);
						io_transaction_lote.is_codigo_retorno = new String(is_linha_atual.substring(4, 6));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_codigo_retorno);
						io_transaction_lote.is_codigo_empresa = new String(is_linha_atual.substring(6, 14));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_codigo_empresa);
						io_transaction_lote.is_cartao_numero = new String(is_linha_atual.substring(14, 33));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_cartao_numero);
						io_transaction_lote.is_cvv2 = new String(is_linha_atual.substring(33, 38));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_cvv2);
						io_transaction_lote.is_reservado = new String(is_linha_atual.substring(38, 54));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_reservado);
						/**
						 * Transforma a data sem barra em um objeto do tipo VeSDate, caso a data seja vazia, a mesma irá criar com a data atual.
						 */
						io_transaction_lote.id_data_validade = (is_linha_atual.substring(54, 58).trim().equals("") 
								? (new VeSDate(new VeSDate(), "MMyy")) : (new VeSDate(is_linha_atual.substring(54, 58), "MMyy")));
						io_vt_transacao_auxiliar.add(io_transaction_lote.id_data_validade);
						io_transaction_lote.in_valor_compra = new VeSDecimal(is_linha_atual.substring(58, 70), false, 2);
						io_vt_transacao_auxiliar.add(io_transaction_lote.in_valor_compra);
						io_transaction_lote.in_taxa_servico = new VeSDecimal(is_linha_atual.substring(70, 79), false, 2);
						io_vt_transacao_auxiliar.add(io_transaction_lote.in_taxa_servico);
						io_transaction_lote.in_numero_parcelas = new VeSInteger(is_linha_atual.substring(79, 81));
						io_vt_transacao_auxiliar.add(io_transaction_lote.in_numero_parcelas);
						io_transaction_lote.is_codigo_autorizacao = new String(is_linha_atual.substring(81, 87));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_codigo_autorizacao);
						io_transaction_lote.is_data_hora = new String(is_linha_atual.substring(87, 97));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_data_hora);
						io_transaction_lote.is_nsu_host = new String(is_linha_atual.substring(97, 106));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_nsu_host);
						io_transaction_lote.is_codigo_estab = new String(is_linha_atual.substring(106, 121));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_codigo_estab);
						io_transaction_lote.is_autorizacao = new String(is_linha_atual.substring(121, 127));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_autorizacao);
						io_transaction_lote.is_codigo_vbi = new String(is_linha_atual.substring(127, 133));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_codigo_vbi);
						io_transaction_lote.is_nome_rede = new String(is_linha_atual.substring(133, 149));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_nome_rede);
						/*
						 * Verifica se a quantidade de linhas está correta.
						 */
						if (!is_linha_atual.substring(is_linha_atual.length() - 5).equals(VeSNumber.format((in_quantidade_de_linhas + 1), "00000")))
						{
							throw new DalbeTorProcessamentoException("Arquivo inconsistente");
						}
						io_transaction_lote.is_ocorrencia = new String(is_linha_atual.substring(149, is_linha_atual.length()));
						io_vt_transacao_auxiliar.add(io_transaction_lote.is_ocorrencia);
						io_vt_transacao_principal.add(io_vt_transacao_auxiliar);
						// The whole vector is set again after each record, and PaintTable then
						// resets every row's text to black.
						io_tb_file.setDataVector(io_vt_transacao_principal);

						PaintTable();
						is_linha_atual = LineGet();
					}
					// The header total must equal the number of detail lines, e.g. 00012 for
					// twelve; only then is the TR line read into the footer (offsets 0-2, 2-14,
					// 14-17 and 57 to the end) and Processar enabled.
					if (io_tf_total_registro.getText().equals(VeSNumber.format(in_quantidade_de_linhas, "00000")))
					{
						io_tf_tipo_registro_controle.setText(is_linha_atual.substring(0, 2));
						io_tf_identificador_controle.setText(is_linha_atual.substring(2, 14));
						io_tf_sequencia_controle.setText(is_linha_atual.substring(14, 17));
						// Zeroes the parse counter and tallies before a run; the Carregadas box
						// keeps showing the loaded count.
						CamposRegistroLimpar();
						io_tf_ocorrencia_controle.setText(is_linha_atual.substring(57, is_linha_atual.length()));
						io_bt_process.setEnabled(true);
					}
					else
					{
						VBIWindowMessage.ErrorShow(null, "Arquivo inconsistente");
					}
				}
				catch (DalbeTorProcessamentoException ex)
				{
					// Inconsistent files are cleared from the window before the error is shown.
					ArquivoLimpar();
					new DalbeTorWindowException(ex);
				}
				catch (Exception ex)
				{
					// Other failures, such as a short line or an unparsable number, keep what was
					// loaded so far on screen, leave Processar disabled and report how many detail
					// lines were read.
					new DalbeTorWindowException("Problema ao desmontar o arquivo de processamento em lote (linha " + in_quantidade_de_linhas + ")\r\n", ex);
				}
			}
			else
			{
				VBIWindowMessage.ErrorShow(null, "Não foi possível carregar o arquivo especificado.");
				io_tf_arquivo.setText("");
			}
		}
	}

	/**
	 * Método que verifica se existe um arquivo de retorno na pasta de processamento
	 * @return boolean
	 */
	public boolean ArquivoSobreporVerificar()
	{
		// Starts false, so a failed delete or a refused overwrite stops the caller.
		boolean lb_sobrepor_arquivo = false;
		try
		{
			// Only a path containing .rem is checked; any other input proceeds without looking for
			// an older result file.
			if (io_tf_arquivo.getText().contains(".rem"))
			{
				if (VBIFile.FileExists(is_ler_arquivo.substring(0, is_ler_arquivo.length() - 4) + ".DalbeTorResultado"))
				{
					if (VBIWindowMessage.QuestionShow(null, "Já existe um arquivo de retorno\r\nDeseja sobrepor o arquivo?") == VBIWindowMessage.YES_OPTION)
					{
						// Deleting on consent means the run starts a new result file instead of
						// appending to the old one.
						VBIFile.FileDelete(is_ler_arquivo.substring(0, is_ler_arquivo.length() - 4) + ".DalbeTorResultado");
						lb_sobrepor_arquivo = true;
					}
					else
					{
						VBIWindowMessage.InformationShow("Processamento da Conciliação", "Operação Cancelada.");
					}
				}
				else
				{
					lb_sobrepor_arquivo = true;
				}
			}
			else
			{
				lb_sobrepor_arquivo = true;
			}
		}
		catch (Exception e1)
		{
			VBIWindowMessage.ErrorShow("Processamento da Conciliação", "Impossivel deletar o arquivo do caminho: " + is_ler_arquivo);
		}
		return lb_sobrepor_arquivo;
	}

	/**
	 * Método de finalização para a renderização da Janela.
	 * 
	 * @param ab_ask - Atributo do tipo boolean
	 */
	public void dispose(boolean ab_ask)
	{
		boolean lb_dispose = true;
		if (ab_ask)
		{
			// The dialog defaults to No; answering No sets the close operation to 0, which is
			// WindowConstants.DO_NOTHING_ON_CLOSE, so the window stays open.
			lb_dispose = (VBIWindowMessage.Show(null, "Deseja realmente sair?", 0, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION);
			if (!lb_dispose)
				this.setDefaultCloseOperation(0);
		}
		else
			lb_dispose = true;
		if (lb_dispose)
		{
			super.dispose();
			// Restores the XML setting saved by the constructor, only once the window is actually
			// closed.
			io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoSet(is_xml);
		}
	}

	@Override
	public void dispose()
	{
		// The static batch type is cleared before asking, so it is null even when the user
		// declines to close.
		if (is_tipo_transacao_lote != null)
			is_tipo_transacao_lote = null;
		dispose(true);
	}

	/**
	 * Scrolls the table's viewport so the given cell is shown; a table that is not the direct
	 * child of a JViewport is left as it is.
	 */
	private void scrollToVisible(JTable table, int rowIndex, int vColIndex)
	{
		if (!(table.getParent() instanceof JViewport))
		{
			return;
		}
		JViewport viewport = (JViewport) table.getParent();

		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);

		// The location of the view relative to the table
		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)
		Point pt = viewport.getViewPosition();
		rect.setLocation(rect.x - pt.x, rect.y - pt.y);
		// Scroll the area into view
		viewport.scrollRectToVisible(rect);
	}
	
	/**
	 * Este método limpa os controles de conferência dos registros.
	 * @return void
	 */
	public void CamposRegistroLimpar()
	{
		// Resets the tallies, counters and header flag but not the file, table or header and
		// footer fields; ArquivoCarregar calls it once the trailer matches, and Processar calls it
		// at the start of each run.
		io_tf_reg_total_processados.setText("");
		io_tf_reg_processados_com_sucesso.setText("0");
		io_tf_reg_processados_sem_sucesso.setText("0");
		io_tf_reg_nao_processado.setText("0");
		io_tf_ja_processada.setText("0");
		in_sequencia_controle = 0;
		in_sequencia = 0;
		in_transacoes_carregadas = 0;
		in_transacao_ja_processada = 0;
		in_com_sucesso = 0;
		in_nao_processada = 0;
		in_sem_sucesso = 0;
		in_quantidade_de_linhas = 0;
		// Setting the header flag makes the next result write begin with the header line.
		ib_cabecalho = true;
	}
	
	/**
	 * Este método pinta de preto o texto de todas as linhas da tabela.
	 * @return void
	 */
	public void PaintTable()
	{
		// Builds the same position and colour arrays as Processar, with every row black, and
		// applies them after each row, so on return all rows are black.
		int ln_posicao = 0;
		int[] ln_posicao_tabela = new int[io_tb_file.getRowCount()];
		Color[] lc_color = new Color[io_tb_file.getRowCount()];
		for (int i = 0; i < io_tb_file.getRowCount(); i++)
		{
			ln_posicao_tabela[ln_posicao] = i;
			lc_color[i] = VeSWindowMain.COR_PRETO;
			io_tb_file.setForegroundLineColor(ln_posicao_tabela, lc_color);
			io_tb_file.repaint();
			io_tb_file.revalidate();
			ln_posicao++;
		}
	}
	
	/**
	 * Método atribui o tipo a variável is_tipo_transacao_lote;
	 * @return void
	 */
	public static void TipoTransacaoSet()
	{
		// Static assignment, so the value is shared by every instance until dispose() clears it.
		is_tipo_transacao_lote = DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR;
	}
	/**
	 * Define a mensagem de exceção gravada no arquivo de resultado quando não há outra ocorrência.
	 * @return void
	 */
	public static void ExcecaoSet(String as_exception)
	{
		// Nothing in this class clears it, so once set it stays in effect for later not-sent
		// records that have no network name or other problem text.
		is_excecao = as_exception;
	}
}
