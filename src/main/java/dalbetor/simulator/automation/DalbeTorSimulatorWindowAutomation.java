/*
 * Builds a Swing child window that simulates a payment automation exchanging packets with a
 * client. At construction it lays out its controls, then asks for the host and port through input
 * dialogs. Pressing the start button builds an XML socket configuration from the host field and
 * the stored port, and passes it, with this window, to a background or foreground communication
 * object chosen by two checkboxes. Those checkboxes also decide, through ListasHabilitar, which
 * payment inputs are editable. The two text areas are labelled for each direction of traffic, and
 * Gravar saves both to one file.
 */
package dalbetor.simulator.automation;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import lib.VBIFile;
import lib.graphic.VeSButton;
import lib.graphic.VeSCheckBox;
import lib.graphic.VeSComboBox;
import lib.graphic.VeSGui;
import lib.graphic.VeSPanel;
import lib.graphic.VeSTextArea;
import lib.graphic.VeSTextField;
import lib.graphic.field.VeSFieldMoney;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowChild;

import dalbetor.common.DalbeTorUtil;

public class DalbeTorSimulatorWindowAutomation extends VeSWindowChild {

	// Variáveis
	public VeSTextArea io_ta_automation;
	public VeSTextArea io_ta_client;
	public VeSTextField io_tf_ip;
	public JScrollPane io_sp_automation;
	public JScrollPane io_sp_client;
	public VeSCheckBox io_cb_habilitar;
	public VeSCheckBox io_cb_coleta;
	public VeSCheckBox io_cb_confirma;
	public JLabel io_lb_automation;
	public JLabel io_lb_mensagens;
	public JLabel io_lb_client;
	public JLabel io_lb_ip;
	public JSeparator io_sd_principal;
	public JSeparator io_sd_secundario;
	public VeSButton io_bt_automacao_iniciar;
	public VeSButton io_bt_gravar;
	public VeSButton io_bt_port;
	public VeSButton io_bt_digitar;
	public VeSButton io_bt_pendente;
	public VeSComboBox io_cb_tipo_pagamento;
	public VeSComboBox io_cb_forma_financiado;
	public VeSComboBox io_cb_numero_parcela;
	public VeSPanel io_pn_mensagens;
	
	/**
	 * Index 0 is a prompt entry; the payment-type action disables the financing and installment
	 * combos when this prompt or "A vista" is selected.
	 */
	public String[] is_forma_pagamento = {"Forma de Pagamento", DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA, 
			DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO, DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO};

	public String[] is_forma_financiado = {"Forma de Financiamento", DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA, 
			DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO};

	public VeSFieldMoney io_tf_valor;
	/**
	 * Filled in WindowGUI: slot 0 holds the prompt and slots 1 to 99 hold "1" to "99", so 99
	 * installment choices are offered.
	 */
	public String [] is_numero_parcelas = new String [100];
	/**
	 * Static, so the last configuration built by any window's AutomacaoIniciar is the one held
	 * here.
	 */
	public static  String is_xml_comunicacao;
	/**
	 * Set by the startup dialog or the Alterar Porta action; it is read only when AutomacaoIniciar
	 * builds the XML, so a port change applies from the next start.
	 */
	public String is_port;
	public String is_ip;
	
	/**
	 * Running counter for the installment labels; it starts at 1 so that slot 1 gets "1".
	 */
	private int in_conta_parcelas = 1;
	
	// Construtor
	public DalbeTorSimulatorWindowAutomation() {
		
		super ("Tela de simulação", 0, 0, 580, 510, false, true, false, true);
		
		// Runs after super(...) returns, when the Action fields declared below are already
		// assigned, so the buttons built here receive non-null actions.
		this.WindowGUI();
		
	}

	// Métodos
	public void WindowGUI() {

		// Mensagens iniciais
		this.io_lb_mensagens = new JLabel ();

		this.io_pn_mensagens = new VeSPanel (15, 105, 545, 50);
		this.io_pn_mensagens.setBackground(VeSGui.COR_AZUL_CLARO);
		// BorderLayout lets a single component added to the message panel fill its whole area.
		this.io_pn_mensagens.setLayout(new BorderLayout());
		this.io_ct.add (this.io_pn_mensagens);
		
		// Sockets
		io_lb_automation = new JLabel ("Automação -> DalbeTorClient");
		io_lb_automation.setBounds (17, 160, 300, 20);
		io_lb_automation.setFont (FONTE_LABEL);
		io_lb_automation.setHorizontalAlignment (JLabel.LEFT);

		io_ct.add (io_lb_automation);

		io_ta_automation = new VeSTextArea ();
		io_sp_automation = new JScrollPane (io_ta_automation);
		io_sp_automation.setAutoscrolls (true);
		io_sp_automation.setBounds (15, 185, 255, 250);
		io_sp_automation.setFont (FONTE_FIXA);

		io_ct.add (io_sp_automation);

		io_sd_principal = new JSeparator (JSeparator.VERTICAL);
		io_sd_principal.setBounds (290, 165, 30, 275);

		io_ct.add (io_sd_principal);

		io_sd_secundario = new JSeparator (JSeparator.HORIZONTAL);
		io_sd_secundario.setBounds (15, 440, 565, 10);

		io_ct.add (io_sd_secundario);

		io_lb_client = new JLabel ("DalbeTorClient -> Automação");
		io_lb_client.setBounds (320, 160, 300, 20);
		io_lb_client.setFont (FONTE_LABEL);
		io_lb_client.setHorizontalAlignment (JLabel.LEFT);

		io_ct.add (io_lb_client);

		io_ta_client = new VeSTextArea ();
		io_sp_client = new JScrollPane (io_ta_client);
		io_sp_client.setBounds (310, 185, 250, 250);
		io_sp_client.setFont (FONTE_FIXA);

		io_ct.add (io_sp_client);
		
		io_tf_ip = new VeSTextField (20, 10, 85, 25, "Digite o IP");
		// Clears the field on focus only while it still shows its placeholder text, compared
		// ignoring case.
		io_tf_ip.addFocusListener (new FocusAdapter () {

			@Override
			public void focusGained(FocusEvent ao_evento) {
				
				if (io_tf_ip.getText().
						equalsIgnoreCase ("Digite o ip")) {
					
					io_tf_ip.setText("");
					
				}
				
			}
			
		});
		
		// Fires when Enter is pressed in the field; the checkboxes it reads are created later in
		// WindowGUI, which is fine because the action can only run after layout has finished.
		io_tf_ip.setAction(new AbstractAction () {
			
			@Override
			public void actionPerformed(ActionEvent ao_evento) {

				// With both automation and data collection checked, Enter does nothing; otherwise
				// it re-enables value, payment type and start, and forces automation back on.
				if (io_cb_habilitar.isSelected() && 
						io_cb_coleta.isSelected()) {
					
				} else {
					
					io_cb_tipo_pagamento.setEnabled(true);
					io_tf_valor.setEnabled(true);
					io_bt_automacao_iniciar.setEnabled(true);
					io_cb_habilitar.setSelected(true);
					io_cb_habilitar.requestFocus();
					
				}
				
			}
			
		});
		
		io_ct.add (io_tf_ip);
		
		io_bt_port = new VeSButton (20, 45, 85, 25, "Alterar Porta", null, 
				io_ie_port);
		// Stays disabled until AutomacaoIniciar enables it, together with Digitar cartão.
		io_bt_port.setEnabled(false);
		io_ct.add(io_bt_port);
		
		io_bt_digitar = new VeSButton (20, 75, 85, 25, "Digitar cartão", null,
				io_ie_digitar);
		io_bt_digitar.setEnabled(false);
		io_ct.add(io_bt_digitar);
		
		io_cb_habilitar = new VeSCheckBox ();
		io_cb_habilitar.setBounds(130, 80, 140, 20);
		io_cb_habilitar.setText("Habilitar Automação");
		// Starts checked while collection starts unchecked, matching the ListasHabilitar branch
		// that leaves value and payment type editable.
		io_cb_habilitar.setSelected(true);
		io_cb_habilitar.setAction (new AbstractAction ("Habilitar Automação") {

			@Override
			public void actionPerformed(ActionEvent ao_evento) {
				
				ListasHabilitar ();
				
			}
			
		});
		
		io_ct.add (io_cb_habilitar);
		
		io_cb_coleta = new VeSCheckBox ();
		io_cb_coleta.setText("Coleta de dados pela automação");
		io_cb_coleta.setBounds(330, 80, 215, 20);
		io_cb_coleta.setAction(new AbstractAction ("Coleta de dados pela automação") {

			@Override
			public void actionPerformed(ActionEvent e) {

				ListasHabilitar ();
				
			}
			
		});
		io_ct.add (io_cb_coleta);
		
		io_cb_confirma = new VeSCheckBox ();
		io_cb_confirma.setText("Deixar pendente");
		io_cb_confirma.setBounds(120, 450, 150, 20);
		
		io_ct.add (io_cb_confirma);
		
		io_tf_valor = new VeSFieldMoney(130, 10, 170, 25);
		io_tf_valor.setEnabled (true);
		
		io_ct.add (io_tf_valor);
		
		io_cb_tipo_pagamento = new VeSComboBox (130, 45, 170, 25, 
				is_forma_pagamento);
		io_cb_tipo_pagamento.setAction(new AbstractAction () {

			@Override
			public void actionPerformed(ActionEvent ao_evento) {
				
				// Example: choosing "A vista" or the prompt disables financing and installments,
				// while any other entry, such as the installment option, enables both.
				if (io_cb_tipo_pagamento.getSelectedItem().toString().equalsIgnoreCase("A vista") || 
						io_cb_tipo_pagamento.getSelectedItem().toString().equalsIgnoreCase("Forma de Pagamento") ) {
					
					io_cb_forma_financiado.setEnabled(false);
					io_cb_numero_parcela.setEnabled(false);
					
				} else {
					
					io_cb_forma_financiado.setEnabled(true);
					io_cb_numero_parcela.setEnabled(true);
					
				}
			}
			
		});
		io_cb_tipo_pagamento.setEnabled(true);
		
		io_ct.add(io_cb_tipo_pagamento);
		
		io_cb_forma_financiado = new VeSComboBox (330, 10, 170, 25, 
				is_forma_financiado);
		io_cb_forma_financiado.setEnabled(false);
		io_ct.add (io_cb_forma_financiado);
		
		// Builds the installment list before its combo is created from it.
		for (int ln = 0; ln < is_numero_parcelas.length; ln++){
			
			if (ln == 0) {
				
				is_numero_parcelas[ln] = "Número de parcelas";
				
			} else {
				
				// Example: at ln = 1 the slot gets "1" and the counter moves to 2; at ln = 99 it
				// gets "99".
				is_numero_parcelas[ln] = "" + in_conta_parcelas ++;
				
			}
			
		}
		
		io_cb_numero_parcela = new VeSComboBox (330, 45, 170, 25, is_numero_parcelas);
		io_cb_numero_parcela.setEnabled(false);
		io_ct.add(io_cb_numero_parcela);
		
		io_bt_automacao_iniciar = new VeSButton (460, 450, 100, 25, "Iniciar Simulação",
				null, io_ie_processar);
		io_bt_automacao_iniciar.setBackground(io_ct.getBackground());
		io_ct.add(io_bt_automacao_iniciar);
		
		io_bt_pendente = new VeSButton(10, 450, 100, 25, "Pendencia", VBIImage.alterar_16x16,
				io_ie_pendencia);
		io_bt_pendente.setBackground(io_ct.getBackground());
		io_ct.add(io_bt_pendente);
		
		io_bt_gravar = new VeSButton (370, 450, 85, 25, "Gravar", VBIImage.salvar_22x22,
				io_ie_gravar);
		// Enabled by the start action, so there is something to save only after a simulation has
		// begun.
		io_bt_gravar.setEnabled(false);
		io_ct.add(io_bt_gravar);
		
		// The dialog result is compared with CANCEL_OPTION by reference; when it matches, the user
		// is told and the host falls back to "localhost".
		is_ip = (String) VBIWindowMessage.QuestionInputShow(null, "Digite o ip de conexão:");
		if (is_ip == VBIWindowMessage.CANCEL_OPTION) {
			
			VBIWindowMessage.InformationShow(null, "IP será o default: localhost");
			is_ip = "localhost";
			
		} 
		
		// The same fallback applies to the port, which becomes "60906".
		is_port = (String) VBIWindowMessage.QuestionInputShow(null, "Digite a porta de conexão:");
		
		if (is_port == VBIWindowMessage.CANCEL_OPTION) {
			
			VBIWindowMessage.InformationShow(null, "A porta será a default: 60906");
			is_port = "60906";
			
		}
		
		// The chosen host is copied into the field, because AutomacaoIniciar reads the host from
		// the field and not from is_ip.
		io_tf_ip.setText(
				is_ip.trim() == null ? "localhost" : is_ip
		);
		
	}
	
	/**
	 * Unlocks Gravar first, then builds the configuration and starts communication.
	 */
	Action io_ie_processar = new AbstractAction () {
		
		@Override
		public void actionPerformed(ActionEvent ao_evento) {
			
			io_bt_gravar.setEnabled (true);
			
			AutomacaoIniciar ();
			
		}
		
	};
	
	/**
	 * Only updates is_port; an open connection keeps its old port until AutomacaoIniciar runs
	 * again.
	 */
	Action io_ie_port = new AbstractAction () {
		
		@Override
		public void actionPerformed(ActionEvent ao_evento) {
			
			String ls_port = (String) VBIWindowMessage.QuestionInputShow(null, "Digite a nova porta para o tráfego de dados");
			
			// A cancelled or null answer leaves the current port unchanged.
			if (ls_port != VBIWindowMessage.CANCEL_OPTION && ls_port != null) {
				
				is_port = ls_port;
				
			}
			
		}
		
	};
	
	Action io_ie_digitar = new AbstractAction () {
		
		@Override
		public void actionPerformed(ActionEvent ao_evento) {
			
			DalbeTorSimulatorComunicationBackground.CartaoDigitar();
			
		}
		
	};
	
	Action io_ie_pendencia = new AbstractAction () {
		
		@Override
		public void actionPerformed(ActionEvent ao_evento) {
			
			// Each press creates a new pending-transactions window.
			new DalbeTorSimulatorWindowPendenciaAutomation();
				
		}
		
	};
		
	Action io_ie_gravar = new AbstractAction () {
		
		@Override
		public void actionPerformed(ActionEvent ao_evento) {
			
			try {
				
				// Writes a header before each text area's contents into the file picked by
				// FileToSave, automation traffic first and client traffic second.
				VBIFile.StringToFile (VBIFile.FileToSave(), 
						
				"Pacotes enviados pela Automação .......... \r\n\r\n\r\n" 
				+ io_ta_automation.getText ()
				+ "\r\n\r\n"
				+ "Pacotes enviados pelo DalbeTorClient......... \r\n\r\n\r\n"
				+ io_ta_client.getText (), false);
				
			} catch (FileNotFoundException ao_ex) {
				
				// FileNotFoundException is caught before its parent IOException; both only print
				// the stack trace, so the user gets no message when the save fails.
				ao_ex.printStackTrace();
				
			} catch (IOException ao_ex) {
				
				ao_ex.printStackTrace();
				
			}
			
		}
		
	};
	
	/**
	 * Builds the socket XML, stores it in the static field, enables the port and card-entry
	 * buttons, then picks a communication mode from the checkboxes.
	 */
	public void AutomacaoIniciar () {

		// Example: a host field holding only spaces and a port of "" produce host "localhost" and
		// port "60906"; a non-blank host is inserted untrimmed. Both buffer lengths are fixed at
		// 32768, keep-alive is on and SSL is off.
		is_xml_comunicacao = 
				"<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" +
				"<!-- VBI XML File-->" +
				"<XMLRoot>" + 
					"<VeSCommSocketConfiguration>" +
						"<CommTabbedPane type=\"TABBEDPANE\" size=\"240;210\">" +
							"<SocketCfgPane type=\"PANE\" label=\"Socket\">" +
								"<is_host " +
									"type=\"TEXTFIELD\" " +
									"label=\"Host\" " +
									"position=\"75\">"  +
									
								(
										io_tf_ip.getText().trim() != null && 
										!io_tf_ip.getText().trim().isEmpty()  ? 
										
										io_tf_ip.getText () :
											
										"localhost"		
										
								)
								
								+ "</is_host>" +
								
								"<in_port " +
									"type=\"SPIN\" " +
									"label=\"Port\" " +
									"options=\";1024;65535;1\">"
							
								+ (is_port.trim() != null && !is_port.trim().isEmpty()  ? is_port : "60906") +
								
								"</in_port>" +
								"<ib_keep_alive type=\"CHECKBOX\" label=\"Keep Alive\">true</ib_keep_alive>" + 
								"<ib_secure_socket_layer type=\"CHECKBOX\" label=\"SSL\">false</ib_secure_socket_layer>" +
								"<ib_trace>false</ib_trace>" +
							"</SocketCfgPane>" +
							
							"<CommCfgPane type=\"PANE\" label=\"Comm\">" +
								"<in_reconnect_automatic_delay " +
									"type=\"SPIN\" " +
									"label=\"Retry Timeout\" " +
									"options=\";0;999999999;1\"" +
								"></in_reconnect_automatic_delay>" +
								"<in_connection_maximum " +
									"type=\"SPIN\" " +
									"label=\"Maximum Connections\"" +
								"></in_connection_maximum>" +
								"<in_send_buffer_length " +
									"type=\"SPIN\" " +
									"label=\"Send Buffer\" " +
									"options=\";0;99999999;1\">" +
									"32768" +
								"</in_send_buffer_length>" +
								"<in_receive_buffer_length " +
									"type=\"SPIN\" " +
									"label=\"Receive Buffer\" " +
									"options=\";0;99999999;1\">" +
									"32768" +
								"</in_receive_buffer_length>" + 
							"</CommCfgPane>" +
							
						"</CommTabbedPane>" +
					"</VeSCommSocketConfiguration>" +
				"</XMLRoot>";
		
		io_bt_port.setEnabled(true);
		io_bt_digitar.setEnabled(true);
		
		// Both boxes checked starts the background variant; automation alone starts the foreground
		// variant; with automation unchecked no communication object is created, although the
		// buttons above are still enabled.
		if (io_cb_habilitar.isSelected() && io_cb_coleta.isSelected()) {
			
			new DalbeTorSimulatorComunicationBackground (is_xml_comunicacao, this);
			
		} else if (io_cb_habilitar.isSelected() && !io_cb_coleta.isSelected()) {
		
			new DalbeTorSimulatorComunicationForeground (is_xml_comunicacao, this);

		}

	}
	
	/**
	 * Sets which payment inputs are editable from the two checkboxes; the checkbox actions call it
	 * each time either box is toggled.
	 */
	public void ListasHabilitar () {
		
		// This is the only combination that leaves value and payment type editable; installments
		// and financing start disabled here until a payment type re-enables them.
		if (io_cb_habilitar.isSelected() && !io_cb_coleta.isSelected()) { 

			io_tf_valor.setEnabled(true);
			io_cb_tipo_pagamento.setEnabled(true);
			io_cb_numero_parcela.setEnabled(false);
			io_cb_forma_financiado.setEnabled(false);
			
		} else if (!io_cb_habilitar.isSelected() && io_cb_coleta.isSelected()) {
			
			// The remaining three combinations disable all four inputs.
			io_tf_valor.setEnabled(false);
			io_cb_tipo_pagamento.setEnabled(false);
			io_cb_numero_parcela.setEnabled(false);
			io_cb_forma_financiado.setEnabled(false);
		
		} else if (io_cb_habilitar.isSelected() && io_cb_coleta.isSelected()) {

			io_tf_valor.setEnabled(false);
			io_cb_tipo_pagamento.setEnabled(false);
			io_cb_numero_parcela.setEnabled(false);
			io_cb_forma_financiado.setEnabled(false);
		
		} else {
			
			io_tf_valor.setEnabled(false);
			io_cb_tipo_pagamento.setEnabled(false);
			io_cb_numero_parcela.setEnabled(false);
			io_cb_forma_financiado.setEnabled(false);
			
		}
		
	}

}
