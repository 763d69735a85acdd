/*
 * Runs the client window for card, cheque, bill and phone transactions. It installs a
 * single-instance guard and a console that captures standard output. It adds a menu and an F1 to
 * F12 shortcut panel that start transactions, plus static helpers for transaction state, pinpad
 * statistics and key injection. The menu item and button for a transaction type share one
 * ActionListener, which creates a DalbeTorTransacao and passes the interaction object to the
 * shared manager's TransactionRequest. A shared TransactionResolve table maps each sequencial/NSU
 * pair to its response; a daemon thread prunes it hourly and a shutdown hook saves it to a
 * per-terminal file.
 */
package dalbetor.client.graphic;

import image.VBIImage;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

import lib.VBIFile;
import lib.VeSMain;
import lib.graphic.VeSButton;
import lib.graphic.VeSPanel;
import lib.graphic.VeSPanelConsole;
import lib.graphic.menu.VeSMenuAction;
import lib.graphic.menu.VeSMenuBase;
import lib.graphic.menu.VeSMenuItem;
import lib.graphic.menu.VeSMenuSeparator;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VBIWindowPrintTextShow;
import lib.graphic.window.VeSWindowChild;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowMain;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSPeriod;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.interaction.DalbeTorAbstractToServer;
import dalbetor.client.interaction.DalbeTorClientToServer;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.client.interaction.DalbeTorTransactionInteraction;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.DalbeTorVersao;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorValorLojaRedeConfiguracao;

/**
 * Client principal de uma aplica&ccedil;&atilde;o DalbeTor client.
 */
public class DalbeTorClient extends VeSWindowMain {
	/**
	 * Modo de funcionamento da aplica&ccedil;&atilde;o.
	 */
	public static int MODE = 0;

	/**
	 * While false, the global key listener ignores every key press, so the F-key shortcuts and
	 * Ctrl+D do nothing.
	 */
	public static boolean VISIBLE = false;

	/**
	 * Par&acirc;metros utilizados na chamada da aplica&ccedil;&atilde;o.
	 */
	public static String[] ARGS;

	/**
	 * @return  Refer&ecirc;ncia da aplica&ccedil;&atilde;o.
	 */
	public static final DalbeTorClient DalbeTorClientGet() {
		// Casts whatever VeSMain returns, so a ClassCastException follows if the registered main
		// window is not a DalbeTorClient.
		return (DalbeTorClient)VeSMain.VeSMainGet();
	}
	/**
	 * Stays null unless main receives a third argument that VeSNumber accepts as a number.
	 */
	public static VeSInteger DALBETOR_CLIENT_PORT_AUTOMATION = null;
	/**
	 * Index 0 is the server host and index 1 its port. main overwrites them in place, so arguments
	 * "host1 7000" leave {"host1","7000"}.
	 */
	public static String[] DALBETOR_SERVER_ADDRESS = {"127.0.0.1","60606"};
	/**
	 * Read and written under its own monitor by the state getter, the setter and the cleanup
	 * thread. TransactionStatisticRecorder can replace it with a copy loaded from file.
	 */
	public static TransactionResolve so_transaction_resolve = new TransactionResolve();

	/**
	 * Set only by the console stream's WindowChildSet. The shortcut panel uses its opacity as the
	 * flag for which view is showing.
	 */
	private static VeSWindowChild io_wnc_debug;

	public static String ss_estabelecimento;
	public static String ss_loja;
	public static String ss_terminal;
	public static byte[][] ss_security;

	/**
	 * Static because the shutdown hook, the static statistics and key-injection helpers and the
	 * GUI all use the same manager.
	 */
	protected static DalbeTorClientTransactionManager io_transaction_manager;
	/**
	 * Owns the listeners given to both the menu and the shortcut buttons, so it must exist before
	 * either is built.
	 */
	private DalbeTorTransactionInteractionGUI io_interaction_gui;
	/** Socket mantido aberto para impedir mais de uma inst&acirc;ncia em execu&ccedil;&atilde;o. */
	private static final ServerSocket io_onetime_semaphore;
	static {
		ServerSocket lo_onetime_execution = null;
		try {lo_onetime_execution = new ServerSocket(V$PAGUE_CLIENT_LOCK);}
		catch (Exception ex) {
			System.err.println(new StringBuilder("V&SPagueClient (").append(V$PAGUE_CLIENT_LOCK).append(") - Aplicação já em execução\r\n").toString());
			// A second instance fails to bind, prints the message to standard error and ends with
			// status 1 before any window is created.
			System.exit(1);
		}
		io_onetime_semaphore = lo_onetime_execution;
	}
	/**
	 * Cria e executa uma aplica&ccedil;&atilde;o DalbeTorClient.
	 *
	 * @param  ab_visible Visibilidade da aplica&ccedil;&atilde;o.
	 */
	@SuppressWarnings("LeakingThisInConstructor")
	protected DalbeTorClient(boolean ab_visible) {
		super(100,100,490,320, new DalbeTorVersao("V&SPagueClient"), ab_visible, false, true, VBIImage.dalbetor_red_16x16, null);
		// Must run before line 198, because the shortcut panel dereferences io_wnc_debug, which
		// this console sets.
		// The console becomes the program's output: what it prints shows in the DEBUG window.
		PrintStream lo_console = new DalbeTorClientConsole("DEBUG",0,0,300,300);
		// From here on both System.out and System.err go to the console stream, which echoes to
		// VeSMain.ERR and appends to the DEBUG panel.
		System.setOut(lo_console);
		System.setErr(lo_console);
		// The keystore and truststore sit in a "zi" directory beside OPTIONAL_PACKAGE_DIRECTORY.
		// These JSSE properties are read when the default SSL context is first built, so they must
		// be set before any SSL connection is opened.
		System.setProperty("javax.net.ssl.keyStore",VeSMain.OPTIONAL_PACKAGE_DIRECTORY+VBIFile.NAME_SEPARATOR+".."+VBIFile.NAME_SEPARATOR+"zi"+VBIFile.NAME_SEPARATOR+"KST");
		System.setProperty("javax.net.ssl.keyStorePassword","KEYSTORE_PASSWORD");
		System.setProperty("javax.net.ssl.trustStore",VeSMain.OPTIONAL_PACKAGE_DIRECTORY+VBIFile.NAME_SEPARATOR+".."+VBIFile.NAME_SEPARATOR+"zi"+VBIFile.NAME_SEPARATOR+"TST");

		// If io_transaction_manager or its terminal configuration is not yet available when the
		// JVM exits, the save throws and nothing is written.
		Runtime.getRuntime().addShutdownHook(new Thread("V&SPagueClient Transaction State Save") {
			@Override
			public void run() {
				// The file name is DalbeTorClient_<estabelecimento>_<loja>_<terminal>.log, for
				// example DalbeTorClient_1_2_3.log. TransactionStatisticRecorder rebuilds the same
				// name, so the two must stay in step. Errors are ignored so shutdown is never
				// blocked.
				try {VBIFile.ObjectToFile(new StringBuilder("DalbeTorClient_").append(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_estabelecimento).append("_").append(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_loja).append("_").append(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_terminal).append(".log").toString(), so_transaction_resolve, true);}
				catch (Exception ex) {}
			}
		});
		// Daemon thread at minimum priority, so it never keeps the JVM alive. It prunes the
		// TransactionResolve table once an hour.
		new Thread("V&SPagueClient Transaction State GC") {
			{
				setPriority(Thread.MIN_PRIORITY);
				setDaemon(true);
			} @Override public void run() {
				while (!isInterrupted()) {
					String ls_old_date;
					// The cutoff is today minus two days, formatted yyyyMMdd. A key for three days
					// ago is dropped, and a key for two days ago is kept.
					String ls_date = new VeSDate().subtract(new VeSPeriod(0L, 0L, 2L, 0L, 0L, 0L, 0L)).toString("yyyyMMdd");
					synchronized (so_transaction_resolve) {
						// Entries are removed through the iterator, which is the only way to
						// remove from io_datas while walking its keys. Removals from io_respostas
						// touch a different map.
						Iterator lo_dates = so_transaction_resolve.io_datas.keySet().iterator();
						while (lo_dates.hasNext()) {
							// Date keys are compared as yyyyMMdd integers. Keys earlier than the
							// date two days before today are dropped together with the responses
							// listed under them.
							if (Integer.parseInt((ls_old_date = lo_dates.next().toString())) < Integer.parseInt(ls_date)) {
								// Each list holds the "sequencial/nsu" keys that
								// TransactionStateSet recorded on that date.
								ArrayList lo_sequencials = (ArrayList)so_transaction_resolve.io_datas.get(ls_old_date);
								for (int ln=0; ln<lo_sequencials.size(); ln++) so_transaction_resolve.io_respostas.remove(lo_sequencials.get(ln));
								lo_dates.remove();
							}
						}
					}
					synchronized (this) {
						// Waits on the thread's own monitor for one hour between passes. An
						// interrupt ends the loop.
						try {wait(60*60*1000);}
						catch (InterruptedException ex) {break;}
					}
				}
			}
		}.start();
		// The manager is created after the console, so messages it prints during construction
		// already reach the DEBUG panel.
		io_transaction_manager = new DalbeTorClientTransactionManager();
		io_interaction_gui = new DalbeTorTransactionInteractionGUI();
		// Each child's int array extends its parent's. For example, {1,4,0,1} "Consultar" sits
		// under {1,4,0} "Rede", under {1,4} "Manutenção", under {1} "Administração".
		MenuInsert(new VeSMenuBase[] {
			new VeSMenuItem(new int[]{1},"Administração",'d',null),
				new VeSMenuAction(new int[]{1,0},"Cancelar",'C',null,io_interaction_gui.io_al_administration_cancel_request),
				new VeSMenuSeparator(new int[]{1,1}),
				new VeSMenuAction(new int[]{1,2},"Reimprimir",'R',null,io_interaction_gui.io_al_administration_voucher_reprint),
				new VeSMenuSeparator(new int[]{1,3}),
				new VeSMenuItem(new int[]{1,4},"Manutenção",'M',null),
					new VeSMenuItem(new int[]{1,4,0},"Rede",'M',null),
						new VeSMenuAction(new int[]{1,4,0,0},"Executar",'E',null,io_interaction_gui.io_al_administration_maintenance_net_request),
						new VeSMenuAction(new int[]{1,4,0,1},"Consultar",'C',null,io_interaction_gui.io_al_administration_maintenance_net_consult_request),
					new VeSMenuAction(new int[]{1,4,1},"Atualizar",'u',null,io_interaction_gui.io_al_system_update_request),
				new VeSMenuSeparator(new int[]{1,5}),
				new VeSMenuAction(new int[]{1,6},"Pendente",'p',null,io_interaction_gui.io_al_administration_pending_request),
				new VeSMenuSeparator(new int[]{1,7}),
				new VeSMenuItem(new int[]{1,8},"Extrato",'o',null),
					new VeSMenuAction(new int[]{1,8,0},"Rede",'r',null,io_interaction_gui.io_al_administration_extract_request),
					new VeSMenuAction(new int[]{1,8,1},"Transação",'a',null,io_interaction_gui.io_al_administration_extract_transaction_request),
				new VeSMenuSeparator(new int[]{1,9}),
				new VeSMenuItem(new int[]{1,10},"Cartão",'a',null),
					new VeSMenuAction(new int[]{1,10,0},"Consultar",'C',null,io_interaction_gui.io_al_administration_card_promotion),
					new VeSMenuAction(new int[]{1,10,1},"Lote",'L',null,io_interaction_gui.io_al_lote_processar),
					new VeSMenuAction(new int[]{1,10,2},"Manutenção",'M',null,io_interaction_gui.io_al_administration_card_maintenance),
				new VeSMenuSeparator(new int[]{1,11}),
				new VeSMenuItem(new int[]{1,12},"Senha",'s',null),
					new VeSMenuAction(new int[]{1,12,0},"Alterar",'T',null,io_interaction_gui.io_al_administration_alter_password),
			new VeSMenuItem(new int[]{2},"Cartão",'C',null),
				new VeSMenuAction(new int[]{2,0},"Vender",'V',null,io_interaction_gui.io_al_card_sell_request),
				new VeSMenuAction(new int[]{2,1},"Sacar",'S',null,io_interaction_gui.io_al_card_cash_request),
				new VeSMenuSeparator(new int[]{2,2}),
				new VeSMenuItem(new int[]{2,3},"Pré-autorização",'P',null),
					new VeSMenuAction(new int[]{2,3,0},"Solicitar",'S',null,io_interaction_gui.io_al_card_pre_authorize_request),
					new VeSMenuAction(new int[]{2,3,1},"Capturar",'C',null,io_interaction_gui.io_al_card_capture_pre_authorize_request),
				new VeSMenuSeparator(new int[]{2,4}),
				new VeSMenuItem(new int[]{2,5},"Consultar",'C',null),
					new VeSMenuAction(new int[]{2,5,0},"Financiado",'F',null,io_interaction_gui.io_al_card_financed_consult_request),
					new VeSMenuAction(new int[]{2,5,1},"Endereço",'E',null,io_interaction_gui.io_al_card_address_consult_request),
					new VeSMenuSeparator(new int[]{2,5,2}),
					new VeSMenuAction(new int[]{2,5,3},"Saldo",'S',null,io_interaction_gui.io_al_card_balance_consult_request),
			new VeSMenuItem(new int[]{3},"Cheque",'h',null),
				new VeSMenuAction(new int[]{3,0},"Garantir",'G',null,io_interaction_gui.io_al_cheque_garantir),
				new VeSMenuSeparator(new int[]{3,1}),
				new VeSMenuAction(new int[]{3,2},"Consultar",'C',null,io_interaction_gui.io_al_cheque_consultar),
			new VeSMenuItem(new int[]{4},"Conta",'t',null),
				new VeSMenuAction(new int[]{4,0},"Pagar",'g',null,io_interaction_gui.io_al_bill_pay_request),
			new VeSMenuItem(new int[]{5},"Telefone",'f',null),
				new VeSMenuAction(new int[]{5,0},"Recarregar",'g',null,io_interaction_gui.io_al_phone_request)
		});
		// The desktop (first in the content pane, painted over what follows it) leaves the centre to
		// the shortcuts: the connection thread may have shown and laid out the window already.
		io_ct.remove(io_dp_desktop);
		// DalbeTorClientAtalhos dereferences io_wnc_debug while it is built, so this works only
		// because the console stream set that field earlier in this constructor.
		io_ct.add(new DalbeTorClientAtalhos());
		io_ct.revalidate();
	}
	/**
	 * PrintStream whose sink is VeSOutputStreamConsole. Building it also creates the DEBUG child
	 * window and publishes it through io_wnc_debug.
	 */
	private static final class DalbeTorClientConsole extends PrintStream {
		final VeSPanelConsole io_console;
		/**
		 * Each write goes first to VeSMain.ERR and then into the panel. An exception in either
		 * step is reported through System.err, which at that point is this same console.
		 */
		static final class VeSOutputStreamConsole extends OutputStream {
			/**
			 * Only the first space-separated word of the input line counts, ignoring case. For
			 * example, "SAVE now" saves, and an empty line splits to one empty word, which matches
			 * no command.
			 */
			final VeSPanelConsole io_console = new VeSPanelConsole(0, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ao_event) {
					String[] ls_command = io_console.getInputText().trim().split(" ");
					if ("clear".equalsIgnoreCase(ls_command[0])) io_console.clear();
					else if ("save".equalsIgnoreCase(ls_command[0])) {
						String ls_file = null;
						try {
							// A null result means the user chose no file, which is reported in the
							// panel instead of writing.
							ls_file = VBIFile.FileToSave();
							if (ls_file != null) VBIFile.StringToFile(ls_file, io_console.getText(),false);
							else io_console.append("Nenhum arquivo gravado.\r\n");
						} catch (FileNotFoundException e1) {io_console.append(new StringBuilder("Arquivo \"").append(ls_file).append("\" não encontrado.\r\n").toString());
						} catch (IOException e1) {io_console.append("Problemas ao se gravar arquivo, arquivo não gravado.\r\n");
						}
					} else if ("exit".equalsIgnoreCase(ls_command[0]) || "sair".equalsIgnoreCase(ls_command[0])) {
						// Restores the original streams before exiting, so later output, including
						// anything printed during shutdown, no longer goes to the panel being torn
						// down.
						System.setOut(VeSMain.OUT);
						System.setErr(VeSMain.ERR);
						System.setIn(VeSMain.IN);
						System.exit(0);
					}
				}
			});
			private VeSWindowChild io_window;
			public VeSOutputStreamConsole() {}
			/**
			 * Appends one byte at a time, decoded alone with the platform charset.
			 */
			@Override public void write(int an_byte) {
				try {
					VeSMain.ERR.write(an_byte);
					io_console.append(new String(new byte[]{(byte)an_byte}));
				} catch (Exception ex) {System.err.println("Exception in VeSPanelConsole write(int)");}
			}
			@Override public void write(byte[] an_byte) {
				try {
					VeSMain.ERR.write(an_byte);
					// The timestamp prefix, dd/MM HH:mm:ss followed by " - ", is added only for
					// callers of this overload, not for text that goes through PrintStream.
					io_console.append(new StringBuilder(new VeSDate().toString("dd/MM HH:mm:ss")).append(" - ").append(new String(an_byte)).toString());
				} catch (Exception ex) {System.err.println("Exception in VeSPanelConsole write(byte[])");}
			}
			@Override public void write(byte[] an_byte, int ln_off_set, int ln_length) {
				// PrintStream writes through here: echoed and appended as they come, like write(int).
				try {
					VeSMain.ERR.write(an_byte, ln_off_set, ln_length);
					io_console.append(new String(an_byte, ln_off_set, ln_length));
				} catch (Exception ex) {System.err.println("Exception in VeSPanelConsole write(byte[], int, int)");}
			}
			/**
			 * Also stores the window in the outer class's static io_wnc_debug. That side effect is
			 * what lets the shortcut panel and Ctrl+D reach the console.
			 */
			public void WindowChildSet(VeSWindowChild ao_window) {
				io_window = ao_window;
				io_wnc_debug =  io_window;
			}
		}
		public DalbeTorClientConsole(String as_title, int an_x, int an_y, int an_width, int an_height) {
			super(new VeSOutputStreamConsole());
			// PrintStream keeps its sink in the inherited protected field out, so casting it back
			// recovers the stream created in the super call.
			VeSOutputStreamConsole lo_out = (VeSOutputStreamConsole)out;
			io_console =lo_out.io_console;
			lo_out.WindowChildSet(new VeSWindowChild(as_title,an_x,an_y,an_width,an_height,true,false, false, true) {
				{
					// The grid layout with a single cell makes the console fill the child window.
					// Closing the window only hides it.
					io_ct.setLayout(new GridLayout());
					io_ct.add(io_console);
					setIconifiable(true);
					setDefaultCloseOperation(HIDE_ON_CLOSE);
					try {setMaximum(true);}
					catch (Exception ao_ex) {throw new InternalError(ao_ex.getMessage());}
				}
				@Override
				protected void finalize() throws Throwable {
					// When the window is finalized, System.err is pointed back at the original
					// stream.
					System.setErr(VeSMain.ERR);
					super.finalize();
				}
			});
		}
	}

	/**
	 * Scroll pane holding twelve buttons in three rows of four, labelled F1 to F12. Each button
	 * uses the same listener as its menu entry, so a click, a key or the menu starts the same
	 * transaction type.
	 */
	private class DalbeTorClientAtalhos extends JScrollPane {
		private VeSButton nn_bt_cartao_vender;
		private VeSButton nn_bt_cartao_sacar;
		private VeSButton nn_bt_preautorizacao_solicitar;
		private VeSButton nn_bt_preautorizacao_capturar;
		private VeSButton nn_bt_administracao_cancelar;
		private VeSButton nn_bt_administracao_reimprimir;
		private VeSButton nn_bt_administracao_pendente;
		private VeSButton nn_bt_administracao_extrato;
		private VeSButton nn_bt_cheque_consultar;
		private VeSButton nn_bt_conta_pagar;
		private VeSButton nn_bt_telefone_recarregar;
		private VeSButton nn_bt_administracao_cartao_consultar;
		
		private VeSPanel ln_painel;
		public DalbeTorClientAtalhos() {
			Inicializar();
			setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}

		private void Inicializar() {
			// Marks the console as not showing. Ctrl+D reads this opacity to decide which view to
			// swap in.
			io_wnc_debug.setOpaque(false);
			ln_painel = new VeSPanel();
			// With a null layout each button is placed by its own x, y, width and height. The
			// preferred size is what the scroll pane uses to decide when to scroll.
			ln_painel.setLayout(null);
			ln_painel.setPreferredSize(new Dimension(350, 260));
			// Rows start at y 5, 90 and 175, and columns at x 5, 130, 255 and 380. Each button is
			// 90 by 80, so the third row ends at y 255, inside the 260 preferred height.
			nn_bt_cartao_vender = new VeSButton(5, 5, 90, 80, "<html><p align=CENTER><b>F1</b><br>Vender</p></html>", null, io_interaction_gui.io_al_card_sell_request);
			nn_bt_cartao_vender.setToolTipText("Cartão Vender");
			ln_painel.add(nn_bt_cartao_vender);
			nn_bt_cartao_sacar = new VeSButton(130, 5, 90, 80, "<html><p align=CENTER><b>F2</b><br>Sacar</p></html>", null, io_interaction_gui.io_al_card_cash_request);
			nn_bt_cartao_sacar.setToolTipText("Cartão Sacar");
			ln_painel.add(nn_bt_cartao_sacar);
			nn_bt_preautorizacao_solicitar = new VeSButton(255, 5, 90, 80, "<html><p align=CENTER><b>F3</b><br>Pré-Autorização Solicitar</p></html>", null, io_interaction_gui.io_al_card_pre_authorize_request);
			nn_bt_preautorizacao_solicitar.setToolTipText("Pré-Autorização Solicitar");
			ln_painel.add(nn_bt_preautorizacao_solicitar);
			nn_bt_preautorizacao_capturar = new VeSButton(380, 5, 90, 80, "<html><p align=CENTER><b>F4</b><br>Pré-Autorização Capturar</p></html>", null, io_interaction_gui.io_al_card_capture_pre_authorize_request);
			nn_bt_preautorizacao_capturar.setToolTipText("Pré-Autorização Capturar");
			ln_painel.add(nn_bt_preautorizacao_capturar);
			nn_bt_administracao_cancelar = new VeSButton(5, 90, 90, 80, "<html><p align=CENTER><b>F5</b><br>Cancelar</p></html>", null, io_interaction_gui.io_al_administration_cancel_request);
			nn_bt_administracao_cancelar.setToolTipText("Administração Cancelar");
			ln_painel.add(nn_bt_administracao_cancelar);
			nn_bt_administracao_reimprimir = new VeSButton(130, 90, 90, 80, "<html><p align=CENTER><b>F6</b><br>Reimprimir</p></html>", null, io_interaction_gui.io_al_administration_voucher_reprint);
			nn_bt_administracao_reimprimir.setToolTipText("Administração Reimprimir");
			ln_painel.add(nn_bt_administracao_reimprimir);
			nn_bt_administracao_pendente = new VeSButton(255, 90, 90, 80, "<html><p align=CENTER><b>F7</b><br>Transações Pendentes</p></html>", null, io_interaction_gui.io_al_administration_pending_request);
			nn_bt_administracao_pendente.setToolTipText("Administração Pendente");
			ln_painel.add(nn_bt_administracao_pendente);
			nn_bt_administracao_extrato = new VeSButton(380, 90, 90, 80, "<html><p align=CENTER><b>F8</b><br>Retirar Extrato</p></html>", null, io_interaction_gui.io_al_administration_extract_request);
			nn_bt_administracao_extrato.setToolTipText("Administração Extrato");
			ln_painel.add(nn_bt_administracao_extrato);
			nn_bt_cheque_consultar = new VeSButton(5, 175, 90, 80, "<html><p align=CENTER><b>F9</b><br>Cheque Consultar</p></html>", null, io_interaction_gui.io_al_cheque_consultar);
			nn_bt_cheque_consultar.setToolTipText("Cheque Consultar");
			ln_painel.add(nn_bt_cheque_consultar);
			nn_bt_conta_pagar = new VeSButton(130, 175, 90, 80, "<html><p align=CENTER><b>F10</b><br>Conta Pagar</p></html>", null, io_interaction_gui.io_al_bill_pay_request);
			nn_bt_conta_pagar.setToolTipText("Conta Pagar");
			ln_painel.add(nn_bt_conta_pagar);
			nn_bt_telefone_recarregar = new VeSButton(255, 175, 90, 80, "<html><p align=CENTER><b>F11</b><br>Telefone Recarregar</p></html>", null, io_interaction_gui.io_al_phone_request);
			nn_bt_telefone_recarregar.setToolTipText("Telefone Recarregar");
			ln_painel.add(nn_bt_telefone_recarregar);
			nn_bt_administracao_cartao_consultar = new VeSButton(380, 175, 90, 80, "<html><p align=CENTER><b>F12</b><br>Cartão Consultar</p></html>", null, io_interaction_gui.io_al_administration_card_promotion);
			nn_bt_administracao_cartao_consultar.setToolTipText("Debug");
			ln_painel.add(nn_bt_administracao_cartao_consultar);
			setViewportView(ln_painel);
			// Registers a listener with the Toolkit. Each construction of this panel adds another
			// one, and none is removed.
			KeyExec();
			repaint();
		}
		public void KeyExec() {
			// A Toolkit-level listener sees key events from every window of the application before
			// normal dispatch. The KEY_EVENT_MASK filter is what makes the cast to KeyEvent hold.
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				@Override public void eventDispatched(AWTEvent awt_evt) {
					KeyEvent evt = (KeyEvent)awt_evt;
					// Only KEY_PRESSED is handled, so the matching release and typed events do not
					// trigger a second click.
					if (evt.getID() != KeyEvent.KEY_PRESSED || !VISIBLE) return;
					switch (evt.getKeyCode()) {
						// Each key clicks the button with the same label.
						case KeyEvent.VK_F1: nn_bt_cartao_vender.doClick(); break;
						case KeyEvent.VK_F2: nn_bt_cartao_sacar.doClick(); break;
						case KeyEvent.VK_F3: nn_bt_preautorizacao_solicitar.doClick(); break;
						case KeyEvent.VK_F4: nn_bt_preautorizacao_capturar.doClick(); break;
						case KeyEvent.VK_F5: nn_bt_administracao_cancelar.doClick(); break;
						case KeyEvent.VK_F6: nn_bt_administracao_reimprimir.doClick(); break;
						case KeyEvent.VK_F7: nn_bt_administracao_pendente.doClick(); break;
						case KeyEvent.VK_F8: nn_bt_administracao_extrato.doClick(); break;
						case KeyEvent.VK_F9: nn_bt_cheque_consultar.doClick(); break;
						case KeyEvent.VK_F10: nn_bt_conta_pagar.doClick(); break;
						case KeyEvent.VK_F11: nn_bt_telefone_recarregar.doClick(); break;
						case KeyEvent.VK_F12: nn_bt_administracao_cartao_consultar.doClick(); break;
						default:
							// Ctrl+D alterna entre os atalhos e o console de debug
							if (evt.getModifiers() == InputEvent.CTRL_MASK	&& evt.getKeyCode() == KeyEvent.VK_D) {
								// A non-opaque console means the shortcuts are showing. The
								// console is then swapped in and marked opaque, and the else
								// branch reverses both steps.
								if (io_wnc_debug != null && !io_wnc_debug.isOpaque()) {
									io_ct.remove(DalbeTorClientAtalhos.this);
									io_wnc_debug.setOpaque(true);
									io_ct.add(io_wnc_debug);
								} else {
									io_wnc_debug.setOpaque(false);
									io_ct.remove(io_wnc_debug);
									io_ct.add(DalbeTorClientAtalhos.this);
								}
								// Only after the swap: on other keys the focus stays where the user
								// types (the console's input line among them).
								nn_bt_cartao_vender.requestFocus();
								// Because this call comes last, focus ends on the console window
								// in both directions of the swap.
								io_wnc_debug.requestFocus();
								// The content pane must be revalidated and repainted after the add
								// and remove, or the old component stays painted.
								DalbeTorClient.this.io_ct.validate();
								DalbeTorClient.this.io_ct.repaint();
							}
							break;
					}
				}
			}, AWTEvent.KEY_EVENT_MASK);
		}
	}
	/**
	 * Acts as a one-slot mailbox between the GUI and the transaction manager. An Action fills the
	 * slot and calls TransactionRequest, Receive empties it, and Send gets each result and may
	 * refill the slot for a follow-up request.
	 */
	private final class DalbeTorTransactionInteractionGUI implements DalbeTorTransactionInteraction {
		private DalbeTorTransacao io_transaction;
		private class Action implements ActionListener {
			private final String is_transaction_type;
			/**
			 * Instancia um novo ActionListener para interface gr&aacute;fica.
			 *
			 * @param	as_transaction_type Tipo de transa&ccedil;&atilde;o.
			 */
			private Action(final String as_transaction_type) {
				assert as_transaction_type != null : "'as_transaction_type' não pode ser null";
				is_transaction_type = as_transaction_type;
			}
			@Override
			public void actionPerformed(ActionEvent ao_ae) {
				// Only one transaction runs at a time. While the manager's io_request is set, a
				// click only shows which type is in progress. The client sequence number is the
				// current time in milliseconds.
				if (io_transaction_manager.io_request == null) Request(new DalbeTorTransacao(is_transaction_type,new VeSInteger(System.currentTimeMillis())));
				else VBIWindowMessage.InformationShow(null, new StringBuilder("Há uma transação em andamento (").append(io_transaction_manager.io_request.is_tipo).append(")").toString());
			}
		} public final ActionListener
			io_al_administration_voucher_reprint = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR),
			io_al_administration_extract_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO),
			io_al_administration_extract_transaction_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL),
			io_al_card_sell_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER),
			io_al_bill_pay_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR),
			io_al_cheque_consultar = new Action(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR),
			io_al_cheque_garantir = new Action(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_GARANTIR),
			io_al_phone_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR),
			io_al_card_pre_authorize_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR),
			io_al_card_capture_pre_authorize_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR),
			io_al_card_extract_consult_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_EXTRATO),
			io_al_card_balance_consult_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO),
			io_al_card_financed_consult_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO),
			io_al_card_address_consult_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO),
			io_al_administration_cancel_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR),
			io_al_administration_maintenance_net_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE),
			io_al_administration_maintenance_net_consult_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE_CONSULTAR),
			io_al_system_update_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_ATUALIZAR),
			io_al_administration_pending_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE),
			io_al_administration_alter_password = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_SENHA_ALTERAR),
			io_al_administration_card_promotion = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR),
			io_al_administration_card_maintenance = new Action(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO),
			io_al_card_cash_request = new Action(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR),
			io_al_lote_processar = new Action(DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR);
		public DalbeTorTransactionInteractionGUI() {}
		@Override
		public DalbeTorTransacao Receive() throws IOException {
			// Hands over the pending transaction once. A second call without a new Request returns
			// null.
			DalbeTorTransacao lo_transaction = io_transaction;
			io_transaction = null;
			return lo_transaction;
		}
		@Override
		public void Send(final DalbeTorTransacao ao_transaction) throws IOException {
			// Results whose response is null or outside TRANSACAO_RESPOSTA_OK_GRUPO are ignored
			// here, with no voucher and no follow-up.
			if (ao_transaction.is_resposta != null && DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(ao_transaction.is_resposta)) {
				// Joins the first copy, the summary and the second copy, treating each missing
				// part as empty. If all three are missing, no voucher is printed or shown.
				String ls_comprovantes = new StringBuilder(ao_transaction.is_comprovante_primeira_via != null ? ao_transaction.is_comprovante_primeira_via : "")
								.append(ao_transaction.is_comprovante_resumido    != null ? ao_transaction.is_comprovante_resumido    : "")
								.append(ao_transaction.is_comprovante_segunda_via != null ? ao_transaction.is_comprovante_segunda_via : "").toString();
				// When a request is active and its type is not the general extract, the voucher is
				// printed, except for batch processing. A failed print changes the response to
				// "078". Otherwise, with no active request or for the general extract, the voucher
				// opens in a window with printing allowed.
				if (ls_comprovantes.length() > 0) if (io_transaction_manager.io_request != null && !DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL.equalsIgnoreCase(io_transaction_manager.io_request.is_tipo)) {
						if (!io_transaction_manager.io_request.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR)) if (!io_transaction_manager.ComprovantePrint(ls_comprovantes)) ao_transaction.is_resposta = "078";
					} else DalbeTorClientTransactionManager.ComprovanteMostrar(ls_comprovantes,true);
				// A follow-up is requested on a new thread, so Send returns to the manager first.
				// Anything that thread throws is discarded.
				if (ao_transaction.ib_tem_resposta) {
					io_transaction = ao_transaction;
					new Thread() {
						@Override public void run() {try {io_transaction_manager.TransactionRequest(DalbeTorTransactionInteractionGUI.this);} catch (Throwable ae) {}}
					}.start();
				}
			}
		}
		/**
		 * Runs TransactionRequest on the caller's thread, which for menu and button actions is the
		 * event dispatch thread. Exceptions are discarded.
		 */
		private void Request(final DalbeTorTransacao ao_transaction) {
			io_transaction = ao_transaction;
			Request();
		}
		private void Request() {
			try {io_transaction_manager.TransactionRequest(DalbeTorTransactionInteractionGUI.this);}
			catch (Exception ex) {}
		}
	}
	public boolean isActive() {
		return DalbeTorClientToServer.isActive();
	}
	public Class ClientToServerClassGet() {
		return DalbeTorClientToServer.class;
	}
	/**
	 * Extra "Atualizar" entry. It deletes DalbeTorClient.NEW and then calls
	 * DalbeTorAbstractToServer.Update. A failed delete is only printed, and the update still runs.
	 */
	public ArrayList<MenuItem> MenuItemOptionalAdd() {
		ArrayList<MenuItem> lo_al_menu_item = new ArrayList<MenuItem>();
		MenuItem mn_item_atualizar = new MenuItem("Atualizar");
		mn_item_atualizar.addActionListener(new ActionListener() {
			@Override public void actionPerformed(final ActionEvent e) {
				try {VBIFile.FileDelete("DalbeTorClient.NEW");}
				catch (IOException ex) {ex.printStackTrace();}
				DalbeTorAbstractToServer.Update();
			}
		});
		lo_al_menu_item.add(mn_item_atualizar);
		return lo_al_menu_item;
	}
	/**
	 * Recupera o estado da transa&ccedil;&atilde;o, utilizado para evitar que uma transa&ccedil;&atilde;o seja
	 * aceita mais de uma vez no servidor.
	 *
	 * @param   ao_sequencial   Valor inteiro que serve como ID da transa&ccedil;&atilde;o.
	 * @param   ao_nsu			Valor inteiro que serve como ID da transa&ccedil;&atilde;o.
	 * @return  Estado da transa&ccedil;&atilde;o ou <code>null</code>.
	 */
	public static final String TransactionStateGet(final VeSInteger ao_sequencial, final VeSInteger ao_nsu) {
		// The key is the two values joined by "/". For example, sequencial 15 and NSU 7 give
		// "15/7", and a null NSU gives "15/null". The result is null when the key is absent or
		// maps to null.
		synchronized (so_transaction_resolve) {
		return so_transaction_resolve.io_respostas.containsKey(ao_sequencial+"/"+ao_nsu) && so_transaction_resolve.io_respostas.get(ao_sequencial+"/"+ao_nsu) != null ?
		so_transaction_resolve.io_respostas.get(ao_sequencial+"/"+ao_nsu).toString() : null;
		}
	}
	/**
	 * Informa estado da transa&ccedil;&atilde;o, utilizado para evitar que uma transa&ccedil;&atilde;o seja
	 * aceita mais de uma vez no servidor.
	 *
	 * @param ao_transacao Objeto que cont&eacute;m os identificadores da transa&ccedil;&atilde;o e o seu estado.
	 */
	public static final void TransactionStateSet(final DalbeTorTransacao ao_transacao) {
		// A null transaction or sequencial is ignored. A null NSU is stored under a key ending in
		// "/null".
		if (ao_transacao == null || ao_transacao.in_sequencial == null) return;
		synchronized (so_transaction_resolve) {
			// A later response for the same key overwrites the earlier one. The key is also
			// appended again to today's date list, so it can appear there twice.
			so_transaction_resolve.io_respostas.put(ao_transacao.in_sequencial + "/" + ao_transacao.in_nsu, ao_transacao.is_resposta);
			String ls_date = new VeSDate().toString("yyyyMMdd");
			// Records the response's key under today's date so the cleanup thread can expire it.
			if (!so_transaction_resolve.io_datas.containsKey(ls_date)) so_transaction_resolve.io_datas.put(ls_date, new ArrayList());
			((ArrayList)so_transaction_resolve.io_datas.get(ls_date)).add(ao_transacao.in_sequencial + "/" + ao_transacao.in_nsu);
		}
	}

	/**
	 * When a pinpad is present, this reloads the table from the per-terminal file. The file name
	 * must match the one the shutdown hook writes. It then deletes the file, stores the pinpad's
	 * statistics totals under key 1 and writes the table back. If any step fails, the totals are
	 * put into the table held in memory instead.
	 */
	public static void TransactionStatisticRecorder() {
		try {if (io_transaction_manager.io_dv_pinpad != null) {
			String ls_path = new StringBuilder("DalbeTorClient_").append(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_estabelecimento).append("_").append(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_loja).append("_").append(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_terminal).append(".log").toString();
			so_transaction_resolve = (TransactionResolve)VBIFile.FileToObject(ls_path, true);
			VBIFile.FileDelete(ls_path);
			so_transaction_resolve.io_estatistica.put(1, io_transaction_manager.io_dv_pinpad.StatisticalDataTotalGet());
			VBIFile.ObjectToFile(ls_path, so_transaction_resolve, true);
		}} catch (Exception ex) {so_transaction_resolve.io_estatistica.put(1, io_transaction_manager.io_dv_pinpad.StatisticalDataTotalGet());}
		// The date stored under key 1 of io_estatistica_data is what TransactionStatisticSend
		// compares with today.
		String ls_date = new VeSDate().toString("yyyyMMdd");
		if (!so_transaction_resolve.io_estatistica_data.containsKey(ls_date)) so_transaction_resolve.io_estatistica_data.put(1, ls_date);
	}
	/**
	 * Polls once a second until a pinpad is present, the acquirer is configured, no request is
	 * active, and no statistics date is recorded or it is earlier than today. The yyyyMMdd strings
	 * compare correctly as text because they have fixed width.
	 */
	public static void TransactionStatisticSend() {
		new Thread(new Runnable() {
			@Override public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (io_transaction_manager.io_dv_pinpad != null && io_transaction_manager.io_datastore.ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_REDECARD) && io_transaction_manager.io_request == null && (so_transaction_resolve.io_estatistica_data.get(1) == null || new VeSDate().toString("yyyyMMdd").compareTo((String)so_transaction_resolve.io_estatistica_data.get(1)) > 0)) {
						try {if (so_transaction_resolve.io_estatistica.keySet().size() > 0) {
							// Loads the first stored totals back into the pinpad before the
							// statistics transaction is built from them.
							DalbeTorPinpad.DalbeTorPinpadStatistical lo_pinpad_statistic = (DalbeTorPinpad.DalbeTorPinpadStatistical)so_transaction_resolve.io_estatistica.get(so_transaction_resolve.io_estatistica.keySet().toArray()[0]);
							io_transaction_manager.io_dv_pinpad.StatisticalDataTotalSet(lo_pinpad_statistic);
						}
							DalbeTorTransacao lo_transaction_statistic = new DalbeTorTransacao();
							lo_transaction_statistic.in_sequencial_client = new VeSInteger(System.currentTimeMillis());
							lo_transaction_statistic.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE;
							lo_transaction_statistic.is_transacao_produto =  DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_ESTATISTICA;
							lo_transaction_statistic.TransacaoAdministracaoInstanciar();
							io_transaction_manager.io_datastore.Reset(lo_transaction_statistic);
							io_transaction_manager.io_datastore.TransacaoTipoFiltrar(lo_transaction_statistic.is_tipo, DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_ESTATISTICA);
							// Setting io_request marks the manager busy, so GUI actions are
							// refused while the statistics are sent.
							io_transaction_manager.io_request = lo_transaction_statistic;
							io_transaction_manager.TransactionStatisticSend(lo_transaction_statistic);
							// The thread interrupts itself after one attempt, successful or
							// failed, so the loop ends after a single send.
							Thread.currentThread().interrupt();
						} catch (Exception ex) {Thread.currentThread().interrupt();}
						// Whatever the outcome, the pinpad totals are reset to an empty statistics
						// object and the manager is released for other transactions.
						io_transaction_manager.io_dv_pinpad.StatisticalDataTotalSet(new DalbeTorPinpad.DalbeTorPinpadStatistical());
						io_transaction_manager.io_request = null;
					} else synchronized(Thread.currentThread()) {try {Thread.currentThread().wait(1000);} catch (InterruptedException ex) {ex.printStackTrace();}}
				}
			}
		}).start();
	}
	/**
	 * Fluxo de inje&ccedil;&atilde;o da chave DUKPT no pinpad.
	 */
	public static void TransactionKeyInjectionSend() {
		String ls_mensagem_falha = null;
		if (io_transaction_manager.io_dv_pinpad != null && io_transaction_manager.io_datastore.ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_REDECARD)) try {
			DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_key_Dukpt = io_transaction_manager.io_datastore.CryptographDukptGet(2);
			DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_key_MasterKey = io_transaction_manager.io_datastore.CryptographMasterKeyGet(2);

			// Three preconditions, checked in this order: a DUKPT configuration exists, the pinpad
			// slot at its index holds no key yet, and a 3DES master key configuration exists. The
			// message names the first one that fails.
			if (lo_key_Dukpt == null || io_transaction_manager.io_dv_pinpad.ih_transacao_chave_criptografica_identificacao[lo_key_Dukpt.in_master_key_index.shortValue()][1] != null  || lo_key_MasterKey == null) {
				ls_mensagem_falha = lo_key_Dukpt == null ? "Não encontrado configuração para uso da criptografia DUKPT." : (io_transaction_manager.io_dv_pinpad.ih_transacao_chave_criptografica_identificacao[lo_key_Dukpt.in_master_key_index.shortValue()][1] != null ? "PinPad já possui uma chave DUKPT carregada na posição "+lo_key_Dukpt.in_master_key_index+"." : (lo_key_MasterKey == null ? "Não encontrado configuração para chave 3DES." : null));
				// Returning here still runs the finally block below, which reports
				// ls_mensagem_falha.
				return;
			}
			// The pinpad stays open for all attempts and is closed by the inner finally, even if
			// an attempt throws outside its own try.
			io_transaction_manager.io_dv_pinpad.PP_Open();
			try {
			// Up to three attempts. The loop stops early only when the host approves and the
			// received key has been written.
			for (int i=0; i<3; i++) {
				// The K1 data is the master key index and the DUKPT index, each formatted with the
				// pattern "00", followed by "1". For example, indexes 3 and 5 give "03051".
				io_transaction_manager.io_dv_pinpad.PP_GenericCmd(2, "K1", (VeSNumber.format(lo_key_MasterKey.in_master_key_index.shortValue(),"00")+VeSNumber.format(lo_key_Dukpt.in_master_key_index.shortValue(),"00")+"1").getBytes());

				DalbeTorTransacao lo_transaction = new DalbeTorTransacao();
				lo_transaction.in_sequencial_client = new VeSInteger(System.currentTimeMillis());
				lo_transaction.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE;
				lo_transaction.is_transacao_produto =  DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_INJECAO_CHAVE;
				// Carries the pinpad's reply to K1 to the host inside the transaction.
				lo_transaction.ih_generic_cmd_data = io_transaction_manager.io_dv_pinpad.ih_transacao_comando_generico_resposta;
				lo_transaction.TransacaoAdministracaoInstanciar();
				io_transaction_manager.io_datastore.Reset(lo_transaction);
				io_transaction_manager.io_datastore.TransacaoTipoFiltrar(lo_transaction.is_tipo, DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_INJECAO_CHAVE);
				io_transaction_manager.io_datastore.TransacaoFinalizar(io_transaction_manager.io_dv_pinpad);
				lo_transaction.in_perna = new VeSInteger(1L);
				try {
					io_transaction_manager.io_request = lo_transaction;
					io_transaction_manager.TransactionInjecaoSend(lo_transaction);
					// Both "000" and "00" count as approval. K2 then writes the command data
					// returned by the host, and PP_GetInfo reads the pinpad's state again.
					if ("000".equals(io_transaction_manager.TransactionGet().is_resposta) || "00".equals(io_transaction_manager.TransactionGet().is_resposta)) {
						io_transaction_manager.io_dv_pinpad.PP_GenericCmd(2, "K2", io_transaction_manager.TransactionGet().ih_generic_cmd_data); // gravando a chave dukpt recebida do host
						io_transaction_manager.io_dv_pinpad.PP_GetInfo();
						break;
					}
				} catch (Exception ex) {System.err.println("Ocorreu erro durante a processo de injeção da chave DUKPT.\r\n"+ex.getMessage());
				} finally {io_transaction_manager.io_request = null;}
			}
			} finally {io_transaction_manager.io_dv_pinpad.PP_Close();}
		} catch (Exception ex) {ls_mensagem_falha = "Ocorreu erro durante a tentativa realizar a injeção de chave DUKPT.\r\n"+ex.getMessage();
		} finally {
			try {
				if (io_transaction_manager.TransactionGet() != null) {
					if (ls_mensagem_falha == null) {
						// Success is shown only if the manager's transaction is the key-injection
						// product and carries no problem.
						if (DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_INJECAO_CHAVE.equals(io_transaction_manager.TransactionGet().is_transacao_produto) && io_transaction_manager.TransactionGet().io_problem == null) VBIWindowMessage.Show(null, "INJECAO CHAVES\r\nTRANS.COMPLETADA", 1, new Object[]{VBIWindowMessage.OK_OPTION});
					} else {
							System.err.println("Não foi possivel realizar a injeção de chave DUKPT.\r\n"+ls_mensagem_falha);
							VBIWindowMessage.Show(null,"INJECAO CHAVES\r\n\r\nFALHA : "+ls_mensagem_falha,3, new Object[]{VBIWindowMessage.OK_OPTION});
					}
					// Clears the manager's transaction after the outcome is reported. Errors while
					// reporting are discarded.
					io_transaction_manager.TransactionSet(null);
				}
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Abre janela com o comprovante da transa&ccedil;&atilde;o.
	 *
	 * @param ls_comprovante    String que cont&eacute;m o texto do comprovante.
	 * @param ab_impressao_permitir indica se a impress&atilde;o &eacute; permitida.
	 */
	public static final void ComprovanteMostrar(final String ls_comprovante, boolean ab_impressao_permitir) {
		// Opens a separate window each time it is called. The flag decides whether the window
		// allows printing.
		new VBIWindowPrintTextShow(ls_comprovante,ab_impressao_permitir,false).setVisible(true);
	}

	public DalbeTorClientTransactionManager TransactionManagerGet() {
		return io_transaction_manager;
	}
	/**
	 * Classe que controla o hist&oacute;rico de execu&ccedil;&atilde;o de transa&ccedil;&otilde;es, serve
	 * para evitar a dupla execu&ccedil;&atilde;o de transa&ccedil;&otilde;es.
	 */
	public static final class TransactionResolve implements Serializable {
		/**
		 * Estado (resposta) das transa&ccedil;&otilde;es, indexado por sequencial/NSU.
		 */
		public final HashMap io_respostas = new HashMap();

		/**
		 * Maps a yyyyMMdd date to the list of io_respostas keys recorded that day. The cleanup
		 * thread uses it to expire old responses.
		 */
		public final HashMap io_datas = new HashMap();

		/**
		 * Key 1 holds the pinpad statistics totals that TransactionStatisticSend loads back into
		 * the pinpad.
		 */
		public final HashMap io_estatistica = new HashMap();

		/**
		 * Key 1 holds the yyyyMMdd date read by TransactionStatisticSend. Like the other maps, its
		 * contents are written out with the table to the per-terminal file.
		 */
		public final HashMap io_estatistica_data = new HashMap();
	}
	/**
	 * Inicia a aplica&ccedil;&atilde;o.
	 *
	 * @param as_arguments  Par&acirc;metros, espera-se que seja o endere&ccedil;o de IP ou o HOST
	 * do servidor DalbeTorServer e a porta de contato.
	 */
	public static void main(final String[] as_arguments) {
		// Arguments are the server host, its port and an optional automation port. Missing
		// arguments keep the defaults, and a non-numeric third argument is ignored.
		ARGS  = as_arguments;
		try {
			if (as_arguments.length > 0) {
				DALBETOR_SERVER_ADDRESS[0] = as_arguments[0];
				if (as_arguments.length > 1) {
					DALBETOR_SERVER_ADDRESS[1] = as_arguments[1];
					if (as_arguments.length > 2 && VeSNumber.isNumber(as_arguments[2])) DALBETOR_CLIENT_PORT_AUTOMATION = new VeSInteger(as_arguments[2]);
				}
			}
			new DalbeTorClient(false);
		} catch(final Throwable ao_throwable) {
			// Any failure while building the window, including during static initialization, is
			// shown in an exception window, and the process ends with status 1.
			new VeSWindowException(ao_throwable);
			System.exit(1);
		}
	}
}
