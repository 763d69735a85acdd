/*
 * Drives a TEF conversation with the DalbeTor client over a socket. The constructor connects and
 * sends an INICIAR request, then a receive thread reads each reply into the shared io_automation
 * message, decides the next request and sends it with Send at the end of the pass. Most builder
 * methods only fill io_automation and leave the sending to that loop; ServicoIniciarMontar sends
 * at once. Field prompts and pending administrative choices open dialogs whose key and button
 * handlers write the answer into io_automation before disposing. Sequence numbers come from the
 * inherited in_sequencial and in_guarda_sequencial counters, which ServicoExecutarMontar advances.
 */
package dalbetor.simulator.automation;

import image.VBIImage;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import lib.comm.VeSComm;
import lib.comm.VeSCommSocket;
import lib.graphic.VeSButton;
import lib.graphic.VeSGui;
import lib.graphic.VeSTextArea;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.common.DalbeTorUtil;

public class DalbeTorSimulatorComunicationBackground extends DalbeTorSimulatorAutomationInteraction {

    /**
     * Keeps the collection sequence across Reset in ShowColeta's key handler; it is static, so
     * every instance shares it.
     */
    private static VeSInteger in_sequencial_coleta;
    /**
     * Set when the pending-administration window opens; while set, replies that carry a message go
     * to the pending branch instead of ColetaProcessar. It is cleared when such a reply lacks
     * collected information.
     */
    private Boolean ib_adm_pendente = false;

    /**
     * The XML string configures the socket. Connection failures are only reported, and
     * construction goes on to the wait and the INICIAR request.
     */
    public DalbeTorSimulatorComunicationBackground(String as_xml_comunicacao, DalbeTorSimulatorWindowAutomation ao_window_automation) {

        io_window_automation = ao_window_automation;
        try {
            io_socket = new VeSCommSocket(as_xml_comunicacao);
            // Connect is skipped when the socket already reports itself connected.
            if (!(io_socket).Connected()) {
                io_socket.Connect(null);
            }
        } catch (VeSComm.VeSCommAlreadyConnectedException ex) {
            // Only the already-connected case is shown in a window; the other failures just print
            // a stack trace.
            new VeSWindowException("Já existe uma conexão ativa.\r\n\r\nException: ", ex);
        } catch (VeSComm.VeSCommException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Waits up to 3000 ms on the socket's monitor before the first request; it returns sooner
        // only if something calls notify on the socket.
        synchronized (io_socket) {
            try {
                io_socket.wait(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The thread is built before INICIAR is sent but started after, so the loop cannot touch
        // io_automation while that request is being built and sent.
        io_th_receive = ThreadReceive();
        ServicoIniciarMontar(in_sequencial);
        io_th_receive.start();
    }

    @Override
    public Thread ThreadReceive() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                VeSComm.VeSCommReceive lo_receive;
                while (!(io_th_receive).isInterrupted()) {
                    try {
                        try {
                            // ReceiveAny(0) takes the first chunk, then the inner loop keeps
                            // appending chunks that each arrive within 100 ms, so a reply split
                            // over several reads is joined before parsing.
                            is_buffer_receive.append(new String((io_socket.ReceiveAny(new Long(0))).ih_buffer));
                            while ((lo_receive = io_socket.ReceiveAny(new Long(100))) != null) {
                                is_buffer_receive.append(new String((lo_receive).ih_buffer));
                            }
                        } catch (VeSComm.VeSCommNotConnectedException ex) {
                            // After a lost connection, this reconnects, waits like the constructor
                            // does and restarts the INICIAR handshake. The rest of this pass is
                            // skipped.
                            io_socket.Connect(null);
                            synchronized (io_socket) {
                                try {
                                    io_socket.wait(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            ServicoIniciarMontar(in_sequencial);
                            continue;
                        }
                        // Reset clears the previous request's fields before Set parses the joined
                        // buffer into the same object.
                        io_automation.Reset();
                        io_automation.Set(is_buffer_receive.toString());
                        // Each parsed reply is appended to the client log area and the caret moved
                        // to the end so the log follows the newest text.
                        io_window_automation.io_ta_client.setText(io_window_automation.io_ta_client.getText() + "\r\n" + (io_automation.toString()));
                        io_window_automation.io_ta_client.setCaretPosition((io_window_automation.io_ta_client.getText().length()));
                        // Replies naming a client service are handled by service; all others are
                        // judged by retorno and the collection fields below.
                        if (DalbeTorUtil.SERVICO_CLIENT_GRUPO.containsKey(io_automation.servico)) {
                            if (DalbeTorUtil.SERVICO_CLIENT_INICIAR.equalsIgnoreCase(io_automation.servico)) {
                                // A valid INICIAR answer starts the sale with an EXECUTAR request;
                                // an invalid one is answered with the invalid-parameters code and
                                // message.
                                if (ServicoIniciarDesmontar()) {
                                    ServicoExecutarMontar();
                                } else {
                                    io_automation.mensagem = new String[]{"Parametros inválidos."};
                                    io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;
                                }
                            } else if (DalbeTorUtil.SERVICO_CLIENT_EXECUTAR.equalsIgnoreCase(io_automation.servico)) {
                                // With neither receipt the sale is treated as not approved: the
                                // first message, if any, is shown in red and FINALIZAR follows.
                                if ((io_automation.transacao_comprovante_1via == null) && (io_automation.transacao_comprovante_2via == null)) {
                                    if (io_automation.mensagem != null) {
                                        MensagensApresentar(io_automation.mensagem[0], Color.WHITE, Color.RED);
                                    }
                                    ServicoFinalizarMontar();
                                } else {
                                    MensagensApresentar("TRANSAÇÃO APROVADA", Color.WHITE, Color.GREEN);

                                    // Reprints close with FINALIZAR and no confirmation. With the
                                    // confirm check box ticked, the sequence is stored and the
                                    // thread interrupted, so the check at the end skips Send and
                                    // the loop stops; otherwise a confirmation is built.
                                    if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR).equalsIgnoreCase((TipoTransacaoGet()))) {
                                        ServicoFinalizarMontar();
                                    } else if (io_window_automation.io_cb_confirma.isSelected()) {
                                        SequencialSet(io_automation.sequencial);
                                        io_th_receive.interrupt();
                                    } else {
                                        TransacaoConfirmar();
                                    }
                                }
                            } else if (DalbeTorUtil.SERVICO_CLIENT_FINALIZAR.equalsIgnoreCase(io_automation.servico)) {
                                // An answered FINALIZAR ends the exchange: continue skips Send and
                                // notify, while finally still clears the buffer.
                                io_automation.Reset();
                                continue;
                            }
                        } else if ((io_automation.retorno != null) && io_automation.retorno.compareTo(2L) == 0) {
                            MensagensApresentar(io_automation.mensagem[0], Color.WHITE, Color.RED);
                            in_sequencial = io_automation.sequencial.intValue();
                            ServicoIniciarMontar(in_sequencial);

                        } else if ((((io_automation.automacao_coleta_mensagem != null) && (io_automation.automacao_coleta_mensagem).length() > 0)) || ((io_automation.mensagem != null) && (io_automation.mensagem).length > 0)) {
                            // Return codes 9, 6, 3 and 5, whether in the collection field or the
                            // main field, end the exchange with FINALIZAR after the message is
                            // shown in red.
                            if ((io_automation.automacao_coleta_retorno != null) && ((io_automation.automacao_coleta_retorno.intValue() == 9) || (io_automation.automacao_coleta_retorno.intValue() == 6) || (io_automation.automacao_coleta_retorno.intValue() == 3) || (io_automation.automacao_coleta_retorno.intValue() == 5))) {
                                MensagensApresentar(io_automation.mensagem != null ? io_automation.mensagem[0] : io_automation.automacao_coleta_mensagem, Color.WHITE, Color.RED);
                                ServicoFinalizarMontar();
                            } else if ((io_automation.retorno != null) && ((io_automation.retorno.intValue() == 9) || (io_automation.retorno.intValue() == 6) || (io_automation.retorno.intValue() == 3) || (io_automation.retorno.intValue() == 5))) {
                                MensagensApresentar(io_automation.mensagem != null ? io_automation.mensagem[0] : io_automation.automacao_coleta_mensagem, Color.WHITE, Color.RED);
                                ServicoFinalizarMontar();
                            } else if (io_automation.transacao_comprovante_1via != null && io_automation.transacao_comprovante_2via != null) {
                                MensagensApresentar("TRANSAÇÃO APROVADA", Color.WHITE, Color.GREEN);
                                if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR).equalsIgnoreCase((TipoTransacaoGet()))) {
                                    ServicoFinalizarMontar();
                                } else if (io_window_automation.io_cb_confirma.isSelected()) {
                                    SequencialSet(io_automation.sequencial);
                                    io_th_receive.interrupt();
                                } else {
                                    TransacaoConfirmar();
                                }
                            } else if (ib_adm_pendente) {
                                MensagensApresentar(io_automation.automacao_coleta_mensagem, Color.white, VeSGui.COR_VERDE_CLARO);
                                if (io_automation.automacao_coleta_informacao != null && io_automation.automacao_coleta_mensagem != null && (io_automation.automacao_coleta_mensagem).length() > 0) {
                                    // The sequence is saved first because Reset clears it.
                                    VeSInteger ln_sequecial = io_automation.automacao_coleta_sequencial;
                                    io_automation.Reset();
                                    io_automation.automacao_coleta_retorno = new VeSInteger(0l);
                                    io_automation.automacao_coleta_sequencial = ln_sequecial;
                                } else {
                                    ServicoFinalizarMontar();
                                    ib_adm_pendente = false;
                                }

                            } else {
                                // Any other message is a prompt for the user.
                                ColetaProcessar();
                            }
                        } else if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR).equalsIgnoreCase((TipoTransacaoGet()))) {
                            if (io_automation.transacao_comprovante_1via != null || io_automation.transacao_comprovante_2via != null) {
                                MensagensApresentar("TRANSAÇÃO APROVADA", Color.WHITE, Color.GREEN);
                            }
                            ServicoFinalizarMontar();
                        } else if ((io_automation.automacao_coleta_video_mensagem != null) || ib_adm_pendente) {
                            new AdministracaoPendente().setVisible(true);
                            ib_adm_pendente = true;
                        } else {
                            // Any other reply gets a confirmation of the EXECUTAR sequence.
                            TransacaoConfirmar();
                        }
                        // Interrupted passes send nothing, which is how the confirm-check-box path
                        // stops without sending a confirmation.
                        if (!(io_th_receive).isInterrupted()) {
                            Send();
                        }

                        // Wakes one thread waiting on the receive thread's monitor, if any, once a
                        // reply has been handled.
                        synchronized (io_th_receive) {
                            (io_th_receive).notify();
                        }
                    } catch (Exception ex) {
                        // Any exception in the pass is printed together with the current message,
                        // and the loop goes on to the next pass.
                        System.out.println("Buffer com erro: " + io_automation);
                    } finally {
                        // Clearing the buffer in finally keeps one reply's text out of the next
                        // parse, even after continue or an exception.
                        is_buffer_receive.delete(0, is_buffer_receive.length());
                    }
                }
            }
        }, "Receive.wait");
    }

    /**
     * Serializes io_automation and, when the text is not empty, sends its bytes, logs it to the
     * automation area and resets the object for the next request.
     */
    @Override
    public void Send() {
        String ls_buffer_send;

        // Cleared before serializing, so no outgoing request carries a collection message.
        io_automation.automacao_coleta_mensagem = null;

        try {
            if ((ls_buffer_send = io_automation.toString()).length() > 0) {
                (io_socket).Send(ls_buffer_send.getBytes());
                io_window_automation.io_ta_automation.setText(io_window_automation.io_ta_automation.getText() + "\r\n" + (io_automation.toString()));
                io_window_automation.io_ta_automation.setCaretPosition((io_window_automation.io_ta_automation.getText().length()));
                // Reset runs only after a successful send; on a lost connection the exception
                // skips it and the request stays in io_automation.
                io_automation.Reset();
            }
        } catch (VeSComm.VeSCommNotConnectedException e) {
            MensagensApresentar("Verifique se o DalbeTorClient/Simulator esta aberto.", VeSGui.COR_BRANCO, VeSGui.COR_VERMELHO);
        }
    }

    /**
     * Being static, it can only use static fields, so io_automation, io_socket and
     * io_window_automation are static in the parent and shared by every instance. Sends a
     * collection answer with sequence 2 and retorno 9, the retorno the prompt dialog's 1 key also
     * sends, then replaces io_automation with a fresh object instead of resetting it.
     */
    public static void CartaoDigitar() {
        io_automation.Reset();
        io_automation.automacao_coleta_sequencial = new VeSInteger(2l);
        io_automation.automacao_coleta_retorno = new VeSInteger(9l);
        try {
            // The request is logged before it is sent, so it shows in the log even when sending
            // fails.
            io_window_automation.io_ta_automation.setText(io_window_automation.io_ta_automation.getText() + "\r\n" + (io_automation.toString()));
            io_socket.Send(io_automation.toString().getBytes());
            io_automation = new DalbeTorClientToAutomation();
        } catch (VeSComm.VeSCommNotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends the INICIAR request at once. The sequence is read from the in_sequencial
     * field, which every caller here also passes as the argument; application name and version are
     * fixed literals.
     */
    public void ServicoIniciarMontar(int an_sequencial) {
        io_automation.Reset();
        MensagensApresentar("INICIANDO TEF...", Color.WHITE, VeSGui.COR_AZUL_CLARO);
        io_automation.sequencial = new VeSInteger(in_sequencial);
        io_automation.retorno = new VeSInteger(1l);
        io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_INICIAR;
        io_automation.aplicacao = "VeSTesteAutomation";
        io_automation.versao = "v1.08";
        Send();
    }

    /**
     * Validates an INICIAR answer: the sequence must be positive, application and version
     * non-empty and retorno present. A sequence of 0 or an empty versao, for example, returns
     * false.
     */
    public boolean ServicoIniciarDesmontar() {
        if (io_automation.sequencial == null || io_automation.sequencial.longValue() <= 0L) {
            return false;
        }
        if (io_automation.aplicacao == null || (io_automation.aplicacao).length() <= 0) {
            return false;
        }
        if (io_automation.versao == null || (io_automation.versao).length() <= 0) {
            return false;
        }
        if (io_automation.retorno == null) {
            return false;
        }
        return true;
    }

    /**
     * Advances the counters by two: with in_sequencial 5, in_guarda_sequencial becomes 6 for this
     * EXECUTAR and its later confirmation, and in_sequencial becomes 7 for FINALIZAR. Nothing is
     * sent here; the receive loop's Send does it.
     */
    public void ServicoExecutarMontar() {
        in_guarda_sequencial = (in_sequencial + 1);
        in_sequencial = (in_guarda_sequencial + 1);
        MensagensApresentar("VENDENDO AGUARDE...", Color.WHITE, VeSGui.COR_AZUL_CLARO);
        io_automation.Reset();
        io_automation.sequencial = new VeSInteger(in_guarda_sequencial);
        io_automation.retorno = new VeSInteger(1l);
        io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;
        // The type goes out as TipoTransacaoGet returns it, while the confirmation strips accents.
        io_automation.transacao = new String[]{(TipoTransacaoGet())};
    }

    /**
     * Builds the sale confirmation: the same sequence as the EXECUTAR request, retorno 0 instead
     * of 1 and an accent-free type. It replaces the object rather than calling Reset, and sends
     * nothing itself.
     */
    public void TransacaoConfirmar() {
        io_automation = new DalbeTorClientToAutomation();
        io_automation.sequencial = new VeSInteger(in_guarda_sequencial);
        io_automation.retorno = new VeSInteger(0l);
        io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;
        io_automation.transacao = new String[]{VeSString.AcentoTirar(TipoTransacaoGet())};
    }

    /**
     * Uses the current in_sequencial, which after ServicoExecutarMontar is one past the EXECUTAR
     * sequence; sending is left to the caller's loop.
     */
    public void ServicoFinalizarMontar() {
        io_automation.Reset();
        io_automation.sequencial = new VeSInteger(in_sequencial);
        io_automation.retorno = new VeSInteger(1l);
        io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_FINALIZAR;
    }


    /**
     * Shows a collection prompt on the main message panel and, when the reply asks for a typed
     * value or a choice, opens ShowColeta.
     */
    public void ColetaProcessar() {
        // A mask is shown in parentheses after the message. With options and no mask the label
        // text is left unchanged here, and ShowColeta shows the message instead.
        if (io_automation.automacao_coleta_mascara != null) {
            io_window_automation.io_lb_mensagens.setText(io_automation.automacao_coleta_mensagem + " (" + io_automation.automacao_coleta_mascara + ")");
        } else if (io_automation.automacao_coleta_opcao == null) {
            MensagensApresentar(io_automation.automacao_coleta_mensagem, Color.WHITE, Color.RED);
        }

        io_window_automation.io_lb_mensagens.setHorizontalAlignment(SwingConstants.CENTER);
        io_window_automation.io_lb_mensagens.setForeground(Color.WHITE);
        io_window_automation.io_lb_mensagens.setFont(new Font("Serif", Font.BOLD, 22));
        io_window_automation.io_pn_mensagens.setBackground(Color.RED);
        // Swing's Container.add first removes a component from its current parent, so repeated
        // prompts do not duplicate the label.
        io_window_automation.io_pn_mensagens.add(io_window_automation.io_lb_mensagens);
        io_window_automation.io_pn_mensagens.revalidate();

        if ((io_automation.automacao_coleta_tipo != null) || (io_automation.automacao_coleta_opcao != null)) {
            new ShowColeta().setVisible(true);
        }
    }

    /**
     * Dialog for one collection prompt: a combo box when options are given, otherwise a text
     * field, both answering through io_kl_confirmar.
     */
    public class ShowColeta extends VeSWindowResponse {

        private JComboBox io_lista;
        private JTextField io_text_field;
        private JLabel io_label;

        public ShowColeta() {

            super("Simulação - Coleta de campos", 390, 250, null);
            setLocationRelativeTo(null);

            // Line breaks become HTML breaks, and a multi-line message raises the label height
            // from 40 to 130; the combo box then moves down to 150 to stay below it.
            this.io_label = new JLabel("<html>" + io_automation.automacao_coleta_mensagem.replaceAll("\r\n", "<br>") + ": (1 - Cancelar)</html>");
            io_label.setBounds(10, 5, 400, io_automation.automacao_coleta_mensagem.contains("\r\n") ? 130 : 40);
            io_ct.add(io_label);

            if (io_automation.automacao_coleta_opcao != null) {
                // The main window shows the same message on one line, with each CRLF replaced by
                // two dashes.
                DalbeTorSimulatorComunicationBackground.this.MensagensApresentar(io_automation.automacao_coleta_mensagem.replaceAll("\r\n", "--"), Color.WHITE, Color.RED);
                io_lista = new JComboBox(io_automation.automacao_coleta_opcao);
                io_lista.setBounds(10, io_automation.automacao_coleta_mensagem.contains("\r\n") ? 150 : 40, 250, 45);
                io_lista.requestFocus();
                io_lista.addKeyListener(io_kl_confirmar);
                io_ct.add(io_lista);
            } else {
                io_text_field = new JTextField();
                io_text_field.setBounds(10, 40, 110, 25);
                io_text_field.requestFocus();
                io_text_field.addKeyListener(io_kl_confirmar);
                io_ct.add(io_text_field);
            }

        }
        /**
         * Initialized as a field, which Java runs before the constructor body, so the listener
         * exists when the constructor attaches it. Enter answers with retorno 0 and the typed text
         * or selected option; the 1 key, in either control including the text field, cancels with
         * retorno 9. Both keep the collection sequence across Reset and close the dialog.
         */
        KeyListener io_kl_confirmar = new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    in_sequencial_coleta = io_automation.automacao_coleta_sequencial;
                    io_automation.Reset();
                    io_automation.automacao_coleta_sequencial = in_sequencial_coleta;
                    io_automation.automacao_coleta_retorno = new VeSInteger(0l);
                    io_automation.automacao_coleta_mensagem = null;
                    // io_text_field is null exactly when the combo box was built instead.
                    if (io_text_field != null) {
                        io_automation.automacao_coleta_informacao = io_text_field.getText();

                    } else {
                        io_automation.automacao_coleta_informacao = (String) io_lista.getModel().getElementAt(io_lista.getSelectedIndex());
                    }
                    ShowColeta.this.dispose();
                } else if (e.getKeyCode() == KeyEvent.VK_1) {
                    in_sequencial_coleta = io_automation.automacao_coleta_sequencial;
                    io_automation.Reset();
                    io_automation.automacao_coleta_sequencial = in_sequencial_coleta;
                    io_automation.automacao_coleta_retorno = new VeSInteger(9l);
                    io_automation.automacao_coleta_mensagem = null;
                    ShowColeta.this.dispose();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }

        };
    }

    /**
     * Window for a pending administrative operation: it shows the video message and offers the
     * choices listed in automacao_coleta_opcao. Each button answers with retorno 0, the same
     * collection sequence and its own word as the collected information, then closes the window.
     */
    public class AdministracaoPendente extends VeSWindowResponse {

        public VeSTextArea io_ta_comprovante;
        public VeSButton io_bt_anterior, io_bt_confirma, io_bt_desfaz, io_bt_proximo, io_bt_fechar;
        public String[] is_opcoes;
        /**
         * Shadows the outer in_sequencial counter, so the button handlers below change only this
         * window's copy and never the sale sequence.
         */
        private VeSInteger in_sequencial;

        public AdministracaoPendente() {
            super("Administração Pendente", 500, 550);

            io_ta_comprovante = new VeSTextArea();
            io_ta_comprovante.setBounds(120, 10, 250, 400);
            io_ta_comprovante.setEditable(false);
            getContentPane().add(io_ta_comprovante);

            // Action fields are initialized before the constructor body runs, so each button
            // receives a non-null action.
            io_bt_anterior = new VeSButton(10, 450, 80, 25, "Anterior", VBIImage.voltar_22x22, io_ie_anteior);
            io_bt_anterior.setEnabled(false);
            getContentPane().add(io_bt_anterior);

            io_bt_confirma = new VeSButton(110, 450, 85, 25, "Confirmar", VBIImage.confirmar_16x16, io_ie_confirma);
            io_bt_confirma.setEnabled(false);
            getContentPane().add(io_bt_confirma);

            io_bt_desfaz = new VeSButton(210, 450, 80, 25, "Desfaz", VBIImage.alterar_16x16, io_ie_desfaz);
            io_bt_desfaz.setEnabled(false);
            getContentPane().add(io_bt_desfaz);

            io_bt_proximo = new VeSButton(310, 450, 80, 25, "Proximo", VBIImage.avancar_azul_22x22, io_ie_proximo);
            io_bt_proximo.setEnabled(false);
            getContentPane().add(io_bt_proximo);

            // Fechar is the only button enabled whatever the options say.
            io_bt_fechar = new VeSButton(405, 450, 80, 25, "Fechar", VBIImage.sair_16x16, io_ie_fechar);
            getContentPane().add(io_bt_fechar);
            PendenciasCarregar();
        }

        /**
         * Enables one button for each option matching, ignoring case, Anterior, Confirmar,
         * Desfazer or Proxima; other options are ignored, and a null list leaves only Fechar
         * usable.
         */
        private void PendenciasCarregar() {
            io_ta_comprovante.setText(io_automation.automacao_coleta_video_mensagem);
            if (io_automation.automacao_coleta_opcao != null) {
                for (int i = 0; i < io_automation.automacao_coleta_opcao.length; i++) {
                    if (io_automation.automacao_coleta_opcao[i].equalsIgnoreCase("Anterior")) {
                        io_bt_anterior.setEnabled(true);
                    } else if (io_automation.automacao_coleta_opcao[i].equalsIgnoreCase("Confirmar")) {
                        io_bt_confirma.setEnabled(true);
                    } else if (io_automation.automacao_coleta_opcao[i].equalsIgnoreCase("Desfazer")) {
                        io_bt_desfaz.setEnabled(true);
                    } else if (io_automation.automacao_coleta_opcao[i].equalsIgnoreCase("Proxima")) {
                        io_bt_proximo.setEnabled(true);
                    }
                }
            }
        }
        /**
         * All five handlers follow one order: save the collection sequence, Reset, restore it with
         * retorno 0, set the button's word, then dispose.
         */
        Action io_ie_fechar = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                in_sequencial = io_automation.automacao_coleta_sequencial;
                io_automation.Reset();
                io_automation.automacao_coleta_retorno = new VeSInteger(0l);
                io_automation.automacao_coleta_sequencial = in_sequencial;
                io_automation.automacao_coleta_informacao = "Fechar";
                AdministracaoPendente.this.dispose();
            }
        };
        Action io_ie_desfaz = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                in_sequencial = io_automation.automacao_coleta_sequencial;
                io_automation.Reset();
                io_automation.automacao_coleta_informacao = "Desfazer";
                io_automation.automacao_coleta_retorno = new VeSInteger(0l);
                io_automation.automacao_coleta_sequencial = in_sequencial;
                AdministracaoPendente.this.dispose();
            }
        };
        Action io_ie_confirma = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                in_sequencial = io_automation.automacao_coleta_sequencial;
                io_automation.Reset();
                io_automation.automacao_coleta_retorno = new VeSInteger(0l);
                io_automation.automacao_coleta_sequencial = in_sequencial;
                io_automation.automacao_coleta_informacao = "Confirmar";
                AdministracaoPendente.this.dispose();
            }
        };
        Action io_ie_proximo = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                in_sequencial = io_automation.automacao_coleta_sequencial;
                io_automation.Reset();
                io_automation.automacao_coleta_retorno = new VeSInteger(0l);
                io_automation.automacao_coleta_sequencial = in_sequencial;
                io_automation.automacao_coleta_informacao = "Proxima";
                AdministracaoPendente.this.dispose();
            }
        };
        Action io_ie_anteior = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                in_sequencial = io_automation.automacao_coleta_sequencial;
                io_automation.Reset();
                io_automation.automacao_coleta_retorno = new VeSInteger(0l);
                io_automation.automacao_coleta_sequencial = in_sequencial;
                io_automation.automacao_coleta_informacao = "Anterior";
                AdministracaoPendente.this.dispose();
            }
        };

    }

}
