/*
 * A Swing child window plays the sales-terminal side of a file-based exchange with a separate
 * client process, writing request files and polling for response files. Pressing Iniciar writes an
 * ATV request and starts a background thread that polls once a second. When a status file answers
 * the ATV, Send writes a CRT or ADM request built from the combo boxes and the amount. When the
 * response file arrives, ArquivoDesmontar parses its numbered lines into the Tag. A non-empty
 * receipt leads to a CNF confirmation request; otherwise the outcome is shown and polling stops.
 * The Swing handlers and the poller share the Tag, the receipt text and the flags ib_coletando and
 * in_time_out.
 */
package dalbetor.simulator.automation;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import lib.VBIFile;
import lib.graphic.VeSButton;
import lib.graphic.VeSComboBox;
import lib.graphic.VeSGui;
import lib.graphic.VeSLabel;
import lib.graphic.VeSPanel;
import lib.graphic.VeSTextArea;
import lib.graphic.VeSTextField;
import lib.graphic.field.VeSFieldMoney;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowChild;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSString;

import dalbetor.common.DalbeTorUtil;

public class DalbeTorSimulatorWindowAutomationFile extends VeSWindowChild{
    /**
     * These paths are defaults shown in the text fields. Because they are static, every start
     * overwrites them for every instance of this window.
     */
    private static String ARCHIVE_REQ   = "C:\\TEF_DIAL\\REQ\\IntPos.001";
    private static String PATH_TO_RESP_STS	    = "C:\\TEF_DIAL\\RESP\\IntPos.Sts";
    private static String PATH_TO_RESP_001	    = "C:\\TEF_DIAL\\RESP\\IntPos.001";
    /**
     * This is static, so at most one poller is tracked across instances; each start interrupts the
     * previous poller before replacing it.
     */
    private static Thread io_th_receive = null;
    /**
     * This is the raw content of the last response file read. The poller decodes it into is_buffer
     * with the platform default charset.
     */
    private byte[] ih_receive_buffer;
    private String is_buffer;
    private String is_comprovante="";
    /**
     * Lines of is_buffer split on CRLF; io_linhas is a cursor over them that LineGet advances and
     * ArquivoDesmontar consumes.
     */
    protected String[] is_linhas;
    protected ListIterator<String> io_linhas;
    private String is_linha_atual;        
    /**
     * Holds the request and response fields as complete lines such as "001-000 = 5". Later
     * requests write the fields back verbatim without re-adding the tag prefix.
     */
    public Tag               io_tag = new Tag();
    public VeSComboBox        io_cbx_tipo_transacao;
    public VeSComboBox        io_cbx_rede;
    /**
     * The order and text of these entries matter: Send matches the selected item against them to
     * choose CRT or ADM.
     */
    public String[]          is_tipo_transacao              = {DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER,"Funções Administrativas"};
    public String[]         is_tipo_rede                   = {DalbeTorUtil.TRANSACAO_REDE_AMEX,DalbeTorUtil.TRANSACAO_REDE_HIPERCARD,DalbeTorUtil.TRANSACAO_REDE_REDECARD,DalbeTorUtil.TRANSACAO_REDE_CIELO};
    public VeSFieldMoney          io_txf_valor;
    public JSeparator               io_spt_principal;
    public JSeparator               io_spt_secundario;
    public VeSLabel               io_lbl_valor;
    public VeSLabel               io_lbl_tipo_transacao,
                                    io_lbl_automacao,
                                    io_lbl_client,
                                    io_lbl_tipo_rede,
                                    io_lbl_requisicao,
                                    io_lbl_resposta;
    public VeSTextField           io_txf_requisicao,
                                    io_txf_resposta;
    public JLabel                   io_lbl_mensagem_apresentar;
    public VeSPanel          io_pnl_mensagens;
    public VeSButton          io_btn_gerar_arquivo,
                                    io_btn_fechar;
    private VeSTextArea		    io_txa_automacao,
                                    io_txa_client;
    private JScrollPane             io_snp_automacao,
                                    io_snp_client;
    /**
     * This is sent as the 002-000 document number. It is computed once per window from the current
     * date, rendered with the given pattern and converted through VeSDecimal.
     */
    protected int               in_sequencial       = new VeSDecimal(new VeSDate().toString("mmssSSS")).intValue();
    /**
     * This is sent as the 001-000 identification. It is post-incremented on each start, so the
     * request carries the old value and the next start sends one more.
     */
    protected int               in_identificacao    = new VeSDecimal(new VeSDate().toString("mms")).intValue();
    /**
     * This counts one-second polling rounds without an active transaction; the poller gives up
     * once the count passes 7.
     */
    protected int               in_time_out         = 0;
    /**
     * This is true between sending the CRT or ADM request and handling its 001 response. While it
     * is set, the timeout counter is frozen and a status file does not stop the poller.
     */
    private boolean           ib_coletando        = false;    
    
    /**
     * The window uses absolute positioning, so every component built in WindowGUI sets its own
     * bounds.
     */
    public DalbeTorSimulatorWindowAutomationFile(){
            super("Gerenciador Padrão", 5, 5, 570, 540,false,true,false,false,true);
            setLayout(null);
            WindowGUI();   
        }

    private void WindowGUI(){
        
        // The label is created here but only attached to the panel on the first
        // MensagensApresentar call.
        io_lbl_mensagem_apresentar  = new JLabel();
        io_pnl_mensagens            = new VeSPanel(10,105,540,60);
        io_pnl_mensagens.setBackground(VeSGui.COR_AZUL_CLARO);
        io_pnl_mensagens.setLayout(new BorderLayout());
        getContentPane().add(io_pnl_mensagens);
        
        io_lbl_automacao            = new VeSLabel(10,160,200,50,"Automação -> DalbeTorClient");
        getContentPane().add(io_lbl_automacao);        
        
        io_txa_automacao            = new VeSTextArea();
        io_snp_automacao            = new JScrollPane(io_txa_automacao);
        io_snp_automacao.setBounds(10,205,255,250);
        io_snp_automacao.setAutoscrolls(true);
        // is_comprovante is still empty at construction, so the log area starts blank.
        io_txa_automacao.setText(is_comprovante);
        io_txa_automacao.setFont(FONTE_FIXA);
        io_txa_automacao.setEditable(false);
        getContentPane().add(io_snp_automacao);
    	
        io_spt_principal            = new JSeparator(SwingConstants.VERTICAL);
        io_spt_principal.setBounds(280,185,30,280);
        getContentPane().add(io_spt_principal);
        
        io_spt_secundario           = new JSeparator(SwingConstants.HORIZONTAL);
        io_spt_secundario.setBounds(10,465,540,10);
        getContentPane().add(io_spt_secundario);
        
        io_lbl_client               = new VeSLabel(300,160,200,50,"DalbeTorClient -> Automação");
        getContentPane().add(io_lbl_client);
        
        io_txa_client               = new VeSTextArea();        
        io_snp_client               = new JScrollPane(io_txa_client);
        io_snp_client.setBounds(300,205,255,250);
        io_snp_client.setAutoscrolls(true);
        io_txa_client.setFont(FONTE_FIXA);
        io_txa_client.setEditable(false);
        getContentPane().add(io_snp_client);                
        
        io_lbl_tipo_transacao       = new VeSLabel(10,10,120,25,"Tipo de transação:");
        getContentPane().add(io_lbl_tipo_transacao);
        
        io_cbx_tipo_transacao       = new VeSComboBox(is_tipo_transacao);
        io_cbx_tipo_transacao.setBounds(120,10,180,25);
        getContentPane().add(io_cbx_tipo_transacao);

        io_lbl_requisicao           = new VeSLabel(45,40,135,25,"Requisição:");
        getContentPane().add(io_lbl_requisicao);

        io_txf_requisicao           = new VeSTextField();
        io_txf_requisicao.setBounds(120,40,180,25);
        io_txf_requisicao.setText(ARCHIVE_REQ);
        getContentPane().add(io_txf_requisicao);

        io_lbl_resposta             = new VeSLabel(53,70,135,25,"Resposta:");
        getContentPane().add(io_lbl_resposta);
        
        io_txf_resposta             = new VeSTextField();
        io_txf_resposta.setBounds(120,70,180,25);
        io_txf_resposta.setText(PATH_TO_RESP_001);
        getContentPane().add(io_txf_resposta);
        
        io_cbx_rede                 = new VeSComboBox(is_tipo_rede);
        io_cbx_rede.setBounds(420,10,100,25);
        getContentPane().add(io_cbx_rede);
        
        io_lbl_tipo_rede            = new VeSLabel(320,10,120,25,"Selecione a rede:");
        getContentPane().add(io_lbl_tipo_rede);
        
        io_lbl_valor                = new VeSLabel(385,40,60,25,"Valor:");
        getContentPane().add(io_lbl_valor);
        
        io_txf_valor                = new VeSFieldMoney(420,40,100,25);
        io_txf_valor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
               // Key code 10 is VK_ENTER, so pressing Enter in the amount field acts like clicking
               // Iniciar.
               if (evt.getKeyCode()==10){
                   io_btn_gerar_arquivo.doClick();}
            }
        });
        getContentPane().add(io_txf_valor);
        
        // The button's action is the io_ie_gera_arquivo field, so that field must already be
        // initialised when this line runs. Field initialisers complete before the constructor
        // calls WindowGUI, so it is.
        io_btn_gerar_arquivo        = new VeSButton(330,470,100,25,"Iniciar",VBIImage.novo_16x16,io_ie_gera_arquivo);
        getContentPane().add(io_btn_gerar_arquivo);
        
        io_btn_fechar               = new VeSButton(450,470,100,25,"Fechar",VBIImage.sair_16x16,io_ie_fechar);
        getContentPane().add(io_btn_fechar);      
    }
    
    Action io_ie_gera_arquivo = new AbstractAction() {   
        public void actionPerformed(ActionEvent e) {
            // The static paths are overwritten from the fields on every start, so the polling
            // thread and the writes use whatever the user last typed; the status file sits beside
            // the response.
            ARCHIVE_REQ = io_txf_requisicao.getText();
            PATH_TO_RESP_001= io_txf_resposta.getText();
            PATH_TO_RESP_STS = new File(new File(PATH_TO_RESP_001).getParentFile(), "IntPos.Sts").getPath();
            MensagensApresentar("Ativando Gerenciador Padrão(DalbeTor)",Color.white, Color.darkGray);
            try {
                      // The ATV request carries only the operation, the identification and the
                      // 999-999 terminator line.
                      io_tag.is_operacao_tipo   = "000-000 = ATV";
                      io_tag.is_identificacao   = "001-000 = "+in_identificacao++;                    
                      // The false argument is passed through to VBIFile.StringToFile for every
                      // request written. The same text is then echoed into the left log area.
                      VBIFile.StringToFile(ARCHIVE_REQ,io_tag.is_operacao_tipo + "\r\n" + 
                                                       io_tag.is_identificacao + "\r\n" +
                                                       "999-999 = 0", false);
                      io_txa_automacao.setText(io_txa_automacao.getText() + ARCHIVE_REQ+"\r\n"+
                                                                            io_tag.is_operacao_tipo + "\r\n" + 
                                                                            io_tag.is_identificacao + "\r\n" +
                                                                            "999-999 = 0 \r\n\r\n"); 
                    }catch(Exception ao_ex) {
                        // If the write fails, the error is shown, but the steps below still run,
                        // so the poller starts anyway.
                        MensagensApresentar("Modifique o caminho de requisição !!!",Color.white, Color.red);
                        new VeSWindowException(ao_ex);}
                      // Resetting the counter gives the new poller its full timeout window, about
                      // nine one-second rounds.
                      in_time_out = 0;
                      // Interrupting the previous poller makes its loop exit, and a thread blocked
                      // in wait gets an InterruptedException, so two pollers do not read and
                      // delete the same files.
                      if (io_th_receive != null) io_th_receive.interrupt();
                      io_th_receive = ThreadReceive();                  
                      io_th_receive.start();}                
    };
    
    /**
     * This only disposes the window and clears the receipt; the static poller is not interrupted
     * here.
     */
    Action io_ie_fechar=new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                is_comprovante="";
            }
    };
    
    /**
     * Send runs on the poller thread right after the status file answers an ATV. It reuses the
     * identification already stored in the Tag by the ATV step.
     */
    private void Send(){
        MensagensApresentar("Gerenciador Padrão Ativo",Color.white, Color.GREEN);
        // If the selection matches neither entry, is_operacao_tipo keeps whatever the status file
        // left there.
        if ((io_cbx_tipo_transacao.getSelectedItem().toString()).equalsIgnoreCase(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER))
        {io_tag.is_operacao_tipo                = "000-000 = CRT";}
        else if ((io_cbx_tipo_transacao.getSelectedItem().toString()).equalsIgnoreCase("Funções Administrativas"))
        {io_tag.is_operacao_tipo                = "000-000 = ADM";}
        // An amount is only sent for card sales with a non-empty value other than "0,00".
        // Otherwise is_valor_total is an empty line.
        io_tag.is_valor_total = "";
        if (!io_txf_valor.getText().isEmpty()&&(!io_cbx_tipo_transacao.getSelectedItem().toString().equalsIgnoreCase("Funções Administrativas"))){
            if (!io_txf_valor.getText().equalsIgnoreCase("0,00"))
            {io_tag.is_valor_total                = "003-000 = "+io_txf_valor.getText().trim();}}
        // in_sequencial is not advanced here, so every sale from the same window sends the same
        // document number.
        io_tag.is_documento_fiscal              = "002-000 = "+in_sequencial;
        // The network value is the combo-box text itself, not a numeric code.
        io_tag.is_codigo_rede_autorizadora      = "010-000 = "+io_cbx_rede.getSelectedItem().toString();
        MensagensApresentar("Iniciando Venda",Color.white, Color.cyan);
        // The request lines are always written in the same order: operation, identification,
        // document, amount (possibly an empty line), network, then terminator.
        try {VBIFile.StringToFile(ARCHIVE_REQ, io_tag.is_operacao_tipo + "\r\n" + 
                                               io_tag.is_identificacao + "\r\n" +
                                               io_tag.is_documento_fiscal + "\r\n" + 
                                               io_tag.is_valor_total + "\r\n" + 
                                               io_tag.is_codigo_rede_autorizadora + "\r\n" +
                                               "999-999 = 0", false);
            io_txa_automacao.setText(io_txa_automacao.getText() + ARCHIVE_REQ+"\r\n"+
                                                                  io_tag.is_operacao_tipo + "\r\n" + 
                                                                  io_tag.is_identificacao + "\r\n" + 
                                                                  io_tag.is_documento_fiscal + "\r\n" + 
                                                                  io_tag.is_valor_total + "\r\n" + 
                                                                  io_tag.is_codigo_rede_autorizadora + "\r\n" + 
                                                                  "999-999 = 0 \r\n\r\n");
            }catch(Exception ex) {MensagensApresentar(ex.getMessage(),Color.white, Color.red);new VeSWindowException(ex);}
            // Clearing the receipt here means the non-empty check on the 001 response sees only
            // receipt lines parsed after this request.
            is_comprovante = "";
    }
                        
    /**
     * A new Thread is returned unstarted; the caller stores it in io_th_receive and starts it.
     */
    private final Thread ThreadReceive(){
        return new Thread(new Runnable(){
            public void run(){
                // Polls once per second until interrupted: by its own timeout, or by a new start.
                while(!Thread.currentThread().isInterrupted()){
                    // The status file is checked before the response file, so when both exist, one
                    // round handles the status first.
                    if (VBIFile.FileExists(PATH_TO_RESP_STS)){                        
                        try {
                            ih_receive_buffer = VBIFile.FileToByte(PATH_TO_RESP_STS);
                            is_buffer=new String(ih_receive_buffer);
                            // FileRead must run before ArquivoDesmontar, because the parser pulls
                            // its lines through the cursor that FileRead rebuilds.
                            FileRead();
                            ArquivoDesmontar();                                                            
                            io_txa_client.setText(io_txa_client.getText() + PATH_TO_RESP_STS+"\r\n"+is_buffer + "\r\n \r\n"); 
                            // The status file is deleted after it is logged, so the next round
                            // does not process it again.
                            VBIFile.FileDelete(PATH_TO_RESP_STS);
                            // After parsing, is_operacao_tipo holds the status file's 000-000 line
                            // if it had one; otherwise it keeps the value last written by this
                            // window.
                            if (io_tag.is_operacao_tipo.contains("ATV")){
                                Send();
                                ib_coletando = true;}
                            else if(!ib_coletando){                                
                                // A status file that answers anything but ATV while no transaction
                                // is pending, for example after the CNF confirmation, ends the
                                // poller.
                                Thread.currentThread().stop();}                              
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                      }
                    else if (VBIFile.FileExists(PATH_TO_RESP_001)){
                        // The response body is parsed the same way as the status file. 029 lines
                        // append to is_comprovante and a 030 line sets is_resposta.
                        try {ih_receive_buffer = VBIFile.FileToByte(PATH_TO_RESP_001);
                        is_buffer=new String(ih_receive_buffer);                          
                        FileRead();
                        ArquivoDesmontar();
                        // A non-empty receipt is treated as approval, and the poller then sends a
                        // confirmation.
                        if (!is_comprovante.isEmpty()){
                            MensagensApresentar("APROVADA 123",Color.white, Color.green);
                            io_txa_client.setText(io_txa_client.getText() + PATH_TO_RESP_001+"\r\n"+is_buffer + "\r\n \r\n");
                            io_txa_client.setCaretPosition(io_txa_client.getText().length());
                            io_txa_automacao.setCaretPosition(io_txa_automacao.getText().length());
                            // The trailing CRLF in the operation line lets the identification
                            // follow directly in the concatenations below.
                            io_tag.is_operacao_tipo = "000-000 = CNF\r\n";
                            // The confirmation echoes the identification, document and network
                            // lines, plus the 012 and 027 lines parsed from the response. If the
                            // response had none, they go out as empty lines.
                            try {VBIFile.StringToFile(ARCHIVE_REQ,io_tag.is_operacao_tipo + io_tag.is_identificacao + "\r\n" + 
                                                                                          io_tag.is_documento_fiscal+ "\r\n" +
                                                                                          io_tag.is_codigo_rede_autorizadora+ "\r\n"+
                                                                                          io_tag.is_numero_nsu +"\r\n"+
                                                                                          io_tag.is_finalizacao+"\r\n"+
                                                                                          "999-999 = 0",false);
                            io_txa_automacao.setText(io_txa_automacao.getText() + ARCHIVE_REQ+"\r\n"+
                                                                                  io_tag.is_operacao_tipo + io_tag.is_identificacao+ "\r\n" + 
                                                                                  io_tag.is_documento_fiscal + "\r\n" +
                                                                                  io_tag.is_codigo_rede_autorizadora + "\r\n"+
                                                                                  io_tag.is_numero_nsu+ "\r\n" +
                                                                                  io_tag.is_finalizacao+ "\r\n" +
                                                                                  "999-999 = 0 \r\n\r\n");   
                            // The response file is deleted only after the confirmation has been
                            // written and logged; an IOException before this point leaves it in
                            // place.
                            VBIFile.FileDelete(PATH_TO_RESP_001);                                
                            } catch (FileNotFoundException ex) {ex.printStackTrace();} catch (IOException ex) {ex.printStackTrace();}
                            ib_coletando = false;}
                        else{io_txa_client.setText(io_txa_client.getText() + PATH_TO_RESP_001+"\r\n"+is_buffer + "\r\n \r\n");
                            io_txa_client.setCaretPosition(io_txa_client.getText().length());
                            // Only a 030 text equal to NEGADA, ignoring case, shows NEGADA; any
                            // other text or an empty one shows the cancelled message.
                            MensagensApresentar( io_tag.is_resposta.equalsIgnoreCase("NEGADA")?"NEGADA":"Transação Cancelada",Color.white, Color.red);                            
                            try {VBIFile.FileDelete(PATH_TO_RESP_001);} catch (IOException ex) {ex.printStackTrace();}
                            ib_coletando = false;
                            Thread.currentThread().stop();}} catch (IOException ex) {ex.printStackTrace();}}
                    // wait requires holding the monitor of the object it is called on, hence the
                    // synchronized block on the current thread.
                    synchronized(Thread.currentThread()){
                        try {Thread.currentThread().wait(1000);
                        } catch (InterruptedException ex) {Thread.currentThread().interrupt();}
                        // Example: the counter goes 0→1 … 7→8 over eight rounds; in the ninth
                        // round 8 > 7, so "GP Inativo" is shown and the thread interrupts itself.
                        if (in_time_out>7 && (!ib_coletando)){
                            MensagensApresentar("GP Inativo",Color.white, Color.RED);
                            Thread.currentThread().interrupt();}
                        else if (in_time_out<=7 && (!ib_coletando)){in_time_out=in_time_out+1;}}
                }
            }
        });
    }
    
    /**
     * These are plain string holders shared by the button action, Send and the poller. Each value
     * is either a full tagged line or the text after a tag.
     */
    private final class Tag extends Object {
        private String  is_operacao_tipo 									= "";
        private String  is_operacao_tipo_confirmacao 				= null;
        private String  is_identificacao 										= "";
        private String  is_documento_fiscal 								= "";
        private String  is_valor_total 											= "";
        private String  is_codigo_rede_autorizadora          = "";
        private String  is_numero_nsu                       = "";
        private String  is_autorizacao_codigo               = "";
        private String  is_finalizacao                      = "";
        private String  is_resposta                         = "";
    }
    
    /**
     * The parsing cursor is replaced on every call, so any lines left unread from an earlier
     * buffer are dropped.
     */
    public void FileRead() {		  
      is_linhas = VeSString.Split(is_buffer, "\r\n");
      io_linhas = Arrays.asList(is_linhas).listIterator();}
    
    /**
     * An empty string signals that the lines are used up, which ArquivoDesmontar uses as its stop
     * condition.
     */
    public String LineGet(){
      if (io_linhas.hasNext()){return io_linhas.next();}
      return("");}
    
    private void ArquivoDesmontar() {
      // Parsing also stops at the first empty line, so any lines after a blank one are never read.
      while ((is_linha_atual = LineGet()).length() > 0){
        // The first three characters must be digits; otherwise Integer.parseInt throws
        // NumberFormatException. A line shorter than three characters throws
        // StringIndexOutOfBoundsException. Tags other than 0, 1, 12, 27, 29 and 30 are skipped.
        switch (Integer.parseInt(is_linha_atual.substring(0, 3))) {
          case 0: 
            if ("000".equalsIgnoreCase(is_linha_atual.substring(0,3))){
            // The whole line is stored, tag included, so it can be written back unchanged in later
            // requests.
            io_tag.is_operacao_tipo = is_linha_atual.substring(0,is_linha_atual.length());}
            break;
          case 1:
            if ("001".equalsIgnoreCase(is_linha_atual.substring(0,3))){
            io_tag.is_identificacao=is_linha_atual.substring(0, is_linha_atual.length());} 
            break;
          case 12:
            if ("012".equalsIgnoreCase(is_linha_atual.substring(0,3))){
            io_tag.is_numero_nsu=is_linha_atual.substring(0, is_linha_atual.length());}
            break;
          case 27:
            if ("027".equalsIgnoreCase(is_linha_atual.substring(0,3))){
            io_tag.is_finalizacao=is_linha_atual.substring(0, is_linha_atual.length());}
            break;
          case 29:
            // Each 029 line adds one receipt line to is_comprovante, taking text from column 10
            // and ending it with CRLF.
            if ("029".equalsIgnoreCase(is_linha_atual.substring(0,3))){
            is_comprovante += is_linha_atual.substring(10,is_linha_atual.length())+ "\r\n";}
            break;
          case 30:
            if ("030".equalsIgnoreCase(is_linha_atual.substring(0,3))){
            // Column 10 is just past the "030-000 = " prefix. For example, "030-000 = NEGADA"
            // stores "NEGADA".
            io_tag.is_resposta=is_linha_atual.substring(10, is_linha_atual.length());}
            break;}}}
    
    /**
     * The message may be called from the poller thread as well as from the event thread; it always
     * restyles the shared label and panel.
     */
    protected void MensagensApresentar(String as_mensagem, java.awt.Color ac_foreground, java.awt.Color ac_background) {	
        io_lbl_mensagem_apresentar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        io_lbl_mensagem_apresentar.setForeground(ac_foreground);
        io_lbl_mensagem_apresentar.setFont(new java.awt.Font("Serif",java.awt.Font.BOLD,22));      
        io_pnl_mensagens.setBackground(ac_background);	
        if (!as_mensagem.contains("\r\n")) {
            io_lbl_mensagem_apresentar.setText(as_mensagem);
            // Adding the same label again is harmless, because Swing moves a component that
            // already has a parent.
            io_pnl_mensagens.add(io_lbl_mensagem_apresentar);
            io_pnl_mensagens.revalidate();
        }
        else{
            // A multi-line message is shown on one line, with each CRLF replaced by a dash.
            io_lbl_mensagem_apresentar.setText(as_mensagem.replaceAll("\r\n", "-"));
            io_pnl_mensagens.add(io_lbl_mensagem_apresentar);            
            io_pnl_mensagens.revalidate();
            // The full multi-line text is also shown in a separate information dialog.
            VBIWindowMessage.InformationShow(null, as_mensagem);
        }   
    }  
}
