/*
 * Runs the current transaction for a processing button and reports its outcome. DadoConsistir
 * calls TransactionToServerSendAndReceive, which starts the transaction through
 * io_transaction_manager, turns client errors into io_problem and settles any pending question.
 * DadoConsistir then shows the result and promotion messages and sends feedback; any exception
 * along the way goes to TransactionCancel. Each message goes to the automation through DadoColetar
 * when the static DalbeTorCampoBasico.PreConsistenciaFazer() is false, and to a message window
 * otherwise, with pinpad text alongside. The instance PreConsistenciaFazer must run first to arm
 * ib_transaction_send, and subclasses supply TransactionReceivedVerify.
 */
package dalbetor.client.graphic.transacao;

import java.io.IOException;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

public abstract class DalbeTorBotaoBaseProcessarGenerico extends DalbeTorBotaoBaseGenerico {
    /**
     * ib_transaction_send arms the send loop and is cleared in that loop's finally block.
     * ib_transaction_wait is not set here; it is passed to TransactionStart and gates every
     * display in TransactionResultOnVideoShow. ib_transaction_received is true only after a reply
     * that left no io_problem.
     */
    protected boolean ib_transaction_send, ib_transaction_wait, ib_transaction_received;

    /**
     * When true, DadoConsistir skips TransactionFeedback, sends COMMAND_RESET_WINDOW_PROCESS and
     * clears the flag; no code in this class sets it to true.
     */
    protected boolean ib_aborted_by_goonchip = false;

    private boolean ib_mensagem_finish_chip_apresentar = true;
    /**
     * Set from whether is_resposta is in TRANSACAO_RESPOSTA_OK_GRUPO. It picks window type 1 or 3,
     * and in DadoColetar it picks return code 0 or 9 and decides whether a confirmation is
     * awaited.
     */
    protected boolean ib_transacao_aprovada;
    /**
     * Holds the IOException from a failed automation confirmation of an approved result.
     * DadoConsistir clears it before sending and rethrows it after the messages are shown, which
     * routes the run into TransactionCancel.
     */
    private IOException io_automacao_confirmacao_falha;

    // *************************************************************************************************
    // Coleta

    // -------------------------------------------------------------------------------------------------
    @Override
    public void DadoGravar() {
        // Método obrigatório porém sem efeito pois não engloba dados
    }

    // -------------------------------------------------------------------------------------------------
    @Override
    public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
        try {
            // Cleared first so a confirmation failure left from an earlier run cannot cancel this
            // one.
            io_automacao_confirmacao_falha = null;
            // Any exception from the send, including the client error rethrown as io_problem,
            // skips the display below and lands in TransactionCancel.
            TransactionToServerSendAndReceive();
            DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();

            // Display and feedback run while holding the manager's monitor, so other code
            // synchronizing on the same manager waits until feedback is done.
            synchronized (io_transaction_manager) {
                if (lo_transaction!= null) {
                    TransactionResultOnVideoShow();
                    MensagemResgatePromocionalMostrar();
                    // Thrown only after the result and promotion messages were shown, so the
                    // cancel path reports the confirmation failure after them.
                    if (io_automacao_confirmacao_falha != null) {
                        throw io_automacao_confirmacao_falha;
                    }
                    // A transaction aborted this way gets no feedback call; the processing window
                    // is reset instead, and the flag is cleared so the next run takes the normal
                    // path.
                    if (!ib_aborted_by_goonchip) {
                        io_transaction_manager.TransactionFeedback();
                    } else {
                        DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(
                                this
                                ,DalbeTorWindowProcessar.COMMAND_RESET_WINDOW_PROCESS
                        );
                        this.ib_aborted_by_goonchip = false;
                    }
                }
            }
        } catch (Exception ao_exception) {
            // The catch takes any Exception, so runtime errors such as the one thrown for answer
            // action 1 also end in a cancel.
            TransactionCancel(ao_exception);
        }
    }

    //-------------------------------------------------------------------------------------------------
    protected void TransactionCancel(Exception ao_exception) {
        // Approval is cleared first so that DadoColetar below sends return code 9 and returns
        // without waiting for a confirmation.
        this.ib_transacao_aprovada = false;
        // The message goes to the automation when DalbeTorCampoBasico.PreConsistenciaFazer() is
        // false and reporting is not suppressed. Otherwise a window is shown, or the suppression
        // is consumed.
        if (!DalbeTorCampoBasico.PreConsistenciaFazer() && ib_mensagem_finish_chip_apresentar) {
            this.DadoColetar(ao_exception.getMessage());
        } else {
            if (ib_mensagem_finish_chip_apresentar) {
                new VeSWindowException(ao_exception);
            } else {
                this.ib_mensagem_finish_chip_apresentar = true;
            }
            // Runs only in the else branch, so when the message went to the automation the pinpad
            // is not asked to remove the card; a failure of the request is printed and ignored.
            if (this.io_transaction_manager.io_dv_pinpad != null && this.io_transaction_manager.io_dv_pinpad.ib_remove_card_request) {
                try {
                    this.io_transaction_manager.io_dv_pinpad.PP_RemoveCard();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Feedback carrying the exception follows whichever way the message was reported; a
        // manager error here is shown in a window and not rethrown.
        try {
            io_transaction_manager.TransactionFeedback(ao_exception);
        } catch (DalbeTorClientTransactionManager.DalbeTorClientTransactionManagerException ao_ex_transaction_manager) {
            new VeSWindowException(ao_ex_transaction_manager);
        }
    }

    // -----------------------------------------------------------------------------------------------
    /** Envia a transação ao servidor e trata a resposta recebida */
    protected void TransactionToServerSendAndReceive() throws Exception{
        // The first read of the transaction is what the catch and finally blocks use if
        // TransactionStart fails before the re-read. ib_transaction_received starts false so that
        // only this pass's reply can trigger TransactionReceivedVerify.
        DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
        ib_transaction_received = false;

        // The finally block clears ib_transaction_send, so the body repeats only if code later in
        // the same pass, such as an override of TransactionReceivedVerify, sets it back to true.
        while (ib_transaction_send) {
            try {
                // On a repeated pass the previous reply's fields are wiped, so stale text or a
                // stale question cannot surface for the new attempt.
                if (ib_transaction_received) {
                    lo_transaction.is_resposta = null;
                    lo_transaction.io_problem = null;
                    lo_transaction.is_resposta_mensagem = null;
                    lo_transaction.is_resposta_video = null;
                    lo_transaction.is_resposta_video_cliente = null;
                    lo_transaction.io_resposta_pergunta = null;
                }

                // Types whose is_tipo contains "CONSULTAR" in any case get message 105, all others
                // get message 17, each passed through RedeMensagemEspecificaGet.
                io_transaction_manager.AuthorizationMessageSet(
                    io_transaction_manager.TransactionGet().is_tipo.toUpperCase().contains("CONSULTAR")
                        ? io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(105), true)
                        : io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(17), true)
                );

                // The pinpad is written only when it exists and is connected; a missing pinpad is
                // not an error here.
                if (io_transaction_manager.io_dv_pinpad != null && io_transaction_manager.io_dv_pinpad.Connected()) {
                    io_transaction_manager.io_dv_pinpad.PP_Display("Processando ...                ");
                }
                // ib_transaction_wait is passed through unchanged. The transaction is read again
                // afterwards so the checks below see what the manager holds after the start.
                io_transaction_manager.TransactionStart(ib_transaction_wait);

                lo_transaction = io_transaction_manager.TransactionGet();
                // A reply counts as received only when the manager left no io_problem. For
                // example, an is_resposta in TRANSACAO_RESPOSTA_OK_GRUPO sets approval and formats
                // is_resposta_video with message 87, while any other code uses message 88.
                if( lo_transaction.io_problem == null ) {
                    ib_transaction_received = true;
                    this.ib_transacao_aprovada = DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_transaction.is_resposta);
                    lo_transaction.is_resposta_video =
                        this.ib_transacao_aprovada
                            ? DalbeTorMessageOld.MessageGet(87).toString(lo_transaction.is_resposta_video)
                            : DalbeTorMessageOld.MessageGet(88).toString(lo_transaction.is_resposta_video);

                    // Applies only when is_rede is set and is not SERASA (ignoring case) and the
                    // captured network name equals VISANET exactly.
                    if (   lo_transaction.is_rede != null
                        && !DalbeTorUtil.TRANSACAO_REDE_SERASA.equalsIgnoreCase(lo_transaction.is_rede)
                        && DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_transaction_manager.io_datastore.RedeNomeCapturar())
                    ) {
                        TransacaoRespostaVideoClienteMontar(lo_transaction, false);
                    }
                }
            } catch (DalbeTorClientException ao_ex_dalbetor_client) {
                this.ib_transacao_aprovada = false;
                ib_transaction_received = false;

                // Code 1 gets message 21 filled with the two product names and code 5 gets message
                // 22; both are stored back with TransactionSet. Any other code keeps the caught
                // exception as io_problem without a TransactionSet call.
                switch (ao_ex_dalbetor_client.getErrorCode()) {

                    case 1:
                        if (   lo_transaction.is_rede != null
                            && !DalbeTorUtil.TRANSACAO_REDE_SERASA.equalsIgnoreCase(lo_transaction.is_rede)
                            && DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_transaction_manager.io_datastore.RedeNomeCapturar())
                        ) {
                            // Unlike the success path, here the pinpad is asked to show the
                            // customer text whenever a pinpad object exists.
                            TransacaoRespostaVideoClienteMontar(lo_transaction,  io_transaction_manager.io_dv_pinpad != null ? true : false);
                        }
                        lo_transaction.io_problem = new DalbeTorClientException(
                            io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(21), new Object[]{"DalbeTor Client", "DalbeTor Server"}, false)
                            ,ao_ex_dalbetor_client
                            ,1
                        );
                        io_transaction_manager.TransactionSet(lo_transaction);
                        break;
                    case 5:
                        lo_transaction.io_problem = new DalbeTorClientException(
                            io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(22), false)
                            ,ao_ex_dalbetor_client
                            ,5
                        );
                        io_transaction_manager.TransactionSet(lo_transaction);
                        break;
                    default:
                        lo_transaction.io_problem = ao_ex_dalbetor_client;
                }
                // Every client error is rethrown as the stored io_problem, so DadoConsistir
                // cancels with the mapped message rather than the raw exception.
                throw (DalbeTorClientException) lo_transaction.io_problem;
            } catch (DalbeTorException ex) {
                // Other DalbeTorException types show the result here and clear
                // ib_mensagem_finish_chip_apresentar. TransactionCancel then skips its own message
                // or window once and sets the flag back to true. A stored io_problem is rethrown
                // in preference to the caught exception.
                this.ib_mensagem_finish_chip_apresentar = false;
                // This shows nothing unless ib_transaction_wait is true, yet the flag above is
                // cleared either way, so TransactionCancel still skips its own report once.
                TransactionResultOnVideoShow();
                throw lo_transaction.io_problem != null
                    ? (DalbeTorClientException)lo_transaction.io_problem
                    : ex;
            } finally {
                // Runs on every exit from the try, on success or failure. When FallbackChipCount
                // is positive, FallbackChipRemove is called once per pass, and the send flag is
                // always dropped.
                if (
                    lo_transaction.TransacaoCartaoGet() != null
                    && lo_transaction.TransacaoCartaoGet().FallbackChipCount() > 0
                ) {
                    lo_transaction.TransacaoCartaoGet().FallbackChipRemove();
                }
                ib_transaction_send = false;
            }
            // Pergunta pendente na resposta da transação
            if (lo_transaction.io_resposta_pergunta != null && !lo_transaction.io_resposta_pergunta.Answered()) {
                boolean lb_desfazer = false;

                // Outside background mode the operator answers in a message window; in background
                // mode the question goes to the automation.
                if (DalbeTorClient.MODE != DalbeTorUtil.CLIENT_MODE_BACKGROUND) {
                    Object lo_choice = VBIWindowMessage.Show(
                        null, lo_transaction.io_resposta_pergunta, 0, lo_transaction.io_resposta_pergunta.AnswerGet()
                    );
                    if (lo_choice instanceof DalbeTorTransacao.Question.Answer) {
                        DalbeTorTransacao.Question.Answer lo_answer = (DalbeTorTransacao.Question.Answer)lo_choice;
                        lo_transaction.io_resposta_pergunta.ChosenAnswerSet(lo_answer);

                        // Action 0 undoes the result and 2 keeps it. Action 1 throws a
                        // RuntimeException and any other value throws
                        // DalbeTorProcessamentoException; a window closed with no choice (null)
                        // also undoes.
                        switch (lo_answer.in_action) {
                            case 0: lb_desfazer = true; break;
                            case 1: throw new RuntimeException("Ação ainda não implementada.");
                            case 2: break;
                            default: throw new DalbeTorProcessamentoException("Ação desconhecida ou não esperada.");
                        }
                    } else if (lo_choice == null) {
                        lb_desfazer = true;
                    } else {
                        throw new DalbeTorProcessamentoException("Escolha não esperada");
                    }
                } else {
                    // The request carries 0 as the return code, which the error texts below report
                    // as the expected value, and fixes the options to "Sim" and "Não".
                    DalbeTorClientToAutomation io_automation_send    = new DalbeTorClientToAutomation()
                    ,io_automation_receive = new DalbeTorClientToAutomation();
                    try {
                        io_automation_send.automacao_coleta_retorno  = new VeSInteger(0L);
                        io_automation_send.automacao_coleta_mensagem = lo_transaction.io_resposta_pergunta.toString();
                        io_automation_send.automacao_coleta_opcao    = new String[]{"Sim", "Não"};

                        DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);

                        io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

                        // The sequence check is skipped when the reply carries no sequence; a
                        // mismatch aborts with both numbers in the text.
                        if  (  io_automation_receive.automacao_coleta_sequencial != null
                            && io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()
                        ) {
                            throw new IOException("Transação cancelada\r\n\r\n" +
                                "Sequencial recebido (" + io_automation_receive.automacao_coleta_sequencial +
                                ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")");
                        }

                        // Any return code other than RETURN_CODE_SUCESS_CONFIRMATION aborts. The
                        // reply's own message is used when non-empty, otherwise "Transação
                        // cancelada", each followed by the codes, for example "Retorno recebido
                        // (9) diferente do esperado (0)".
                        if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()) {
                            throw new IOException(
                                io_automation_receive.automacao_coleta_mensagem != null && !io_automation_receive.automacao_coleta_mensagem.isEmpty()
                                    ? io_automation_receive.automacao_coleta_mensagem + "\r\n\r\n" +
                                        "Retorno recebido (" + io_automation_receive.automacao_coleta_retorno +
                                        ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")"
                                    : "Transação cancelada\r\n\r\n" +
                                        "Retorno recebido (" + io_automation_receive.automacao_coleta_retorno +
                                        ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")"
                                );
                        }

                        // Accents are stripped and case is ignored, so "Não", "NAO" and "nao" all
                        // undo; any other answer, or none, keeps the result.
                        if (io_automation_receive.automacao_coleta_informacao != null) {
                            lb_desfazer = VeSString.AcentoTirar(io_automation_receive.automacao_coleta_informacao)
                                                   .equalsIgnoreCase("Nao");
                        }
                    } catch (IOException ex) {
                        // Any IOException, including both thrown above, shows an error window,
                        // empties the processing window and undoes the result.
                        new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : "Transação cancelada", false, null);
                        this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
                        lb_desfazer = true;
                    }
                }

                // The undo overwrites the reply code with "05", clears the display text, sets
                // in_perna to 3 and clears approval, so later display uses the failure style.
                if (lb_desfazer) {
                    lo_transaction.is_resposta       = "05";
                    lo_transaction.is_resposta_video = null;
                    lo_transaction.in_perna          = new VeSInteger(3l);
                    this.ib_transacao_aprovada       = false;
                }
            }
            // Verification runs only for a reply that left no io_problem; a client error never
            // gets here because it was rethrown.
            if (this.ib_transaction_received) {
                TransactionReceivedVerify();
            }
        }
    }

    // -----------------------------------------------------------------------------------------------
	public void MensagemResgatePromocionalMostrar() throws VeSPinpadCompartilhado.VeSPinpadCompartilhadoException {
        // Nothing happens without a transaction. For card sales that have a promotion response
        // message, approval is judged from the promotion's own response code, not the
        // transaction's.
        if (io_transaction_manager.TransactionGet() != null) {
            if (
                    DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equalsIgnoreCase(io_transaction_manager.TransactionGet().is_tipo)
                && io_transaction_manager.TransactionGet().io_promocao != null
                && io_transaction_manager.TransactionGet().io_promocao.is_mensagem_resposta != null
            ) {
                boolean lb_promocao_aprovada =
                    DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(io_transaction_manager.TransactionGet().io_promocao.is_codigo_resposta);

                // The pinpad line needs approval, a display text and a pinpad object; the response
                // message is reported either way.
                if (lb_promocao_aprovada && io_transaction_manager.TransactionGet().io_promocao.is_mensagem_display != null && io_transaction_manager.io_dv_pinpad != null) {
                    io_transaction_manager.io_dv_pinpad.PP_Display(io_transaction_manager.TransactionGet().io_promocao.is_mensagem_display);
                }
                if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                    DadoColetar(io_transaction_manager.TransactionGet().io_promocao.is_mensagem_resposta);
                } else {
                    // Window type 1 is used for an approved promotion and 3 otherwise, with only
                    // an OK button.
                    VBIWindowMessage.Show(
                        null,
                        io_transaction_manager.TransactionGet().io_promocao.is_mensagem_resposta,
                        lb_promocao_aprovada
                            ? 1
                            : 3,
                        new Object[] {VBIWindowMessage.OK_OPTION}
                    );
                }
            } else if (
                    DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR.equals(io_transaction_manager.TransactionGet().is_tipo)
                && io_transaction_manager.TransactionGet().io_promocao != null
                && DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(io_transaction_manager.TransactionGet().io_promocao.is_codigo_resposta)
            ) {
                // For an approved redemption of the administration type, only the pinpad is
                // updated, with a fixed two-line text; nothing goes to a window or the automation.
                io_transaction_manager.io_dv_pinpad.PP_Display(
                    io_transaction_manager.io_dv_pinpad.DisplayFormatar("RESGATE EFETUADO\r\nENTREGUE PREMIO")
                );
            }
        }
    }

    // -----------------------------------------------------------------------------------------------
    protected void TransacaoRespostaVideoClienteMontar(DalbeTorTransacao ao_transaction, boolean ab_show_message_pinpad) {
        try {
            // Nothing is shown unless the flag is true and a customer text exists. After
            // AcentoTirar, a case-insensitive "TRANSACAO NAO ACEITA" becomes a two-line text and
            // the card-refusal text an abbreviated one. Any other text is shown as is only if
            // SaldoCartaoDisplayVerificar allows it, and the generic two lines are shown
            // otherwise.
            if (ab_show_message_pinpad && ao_transaction.is_resposta_video_cliente != null ){
                io_transaction_manager.io_dv_pinpad.PP_Display(
                    "TRANSACAO NAO ACEITA".equalsIgnoreCase(VeSString.AcentoTirar(ao_transaction.is_resposta_video_cliente))
                        ? io_transaction_manager.io_dv_pinpad.DisplayFormatar("TRANSACAO NAO\r\nACEITA")
                        : "TRANSACAO NAO AUTORIZADA PELO CARTAO".equalsIgnoreCase(VeSString.AcentoTirar(ao_transaction.is_resposta_video_cliente))
                            ? io_transaction_manager.io_dv_pinpad.DisplayFormatar("TRANSACAO NAO\r\nAUT. PELO CARTAO")
                            : ao_transaction.is_resposta_video_cliente != null && io_transaction_manager.io_datastore.SaldoCartaoDisplayVerificar()
                                ? ao_transaction.is_resposta_video_cliente
                                : io_transaction_manager.io_dv_pinpad.DisplayFormatar("TRANSACAO NAO\r\nACEITA")
                );
            }
        } catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            // Lookup and pinpad errors are only printed, so a display failure does not interrupt
            // the transaction flow.
            e.printStackTrace();
        } catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------------------------------------------------------
    protected abstract void TransactionReceivedVerify() throws Exception;
    /**
     * Reports the current outcome only when ib_transaction_wait is set. It branches three ways: a
     * card reply with no io_problem and a null ib_status_off_line; a card with an off-line status
     * answered "Y3" or "Z3", except for TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO; and everything
     * else.
     */
    protected void TransactionResultOnVideoShow() {
        DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();

		if(ib_transaction_wait){
            if (lo_transaction.io_problem == null && lo_transaction.TransacaoCartaoGet() != null && lo_transaction.TransacaoCartaoGet().ib_status_off_line == null) {
                if (lo_transaction.is_resposta_video != null) {
                    // For a code outside the OK group that has a customer text, the pinpad gets
                    // that text first, when a pinpad exists.
                    if (
                        !DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_transaction.is_resposta)
                        && lo_transaction.is_resposta_video_cliente != null
                    ){
                        TransacaoRespostaVideoClienteMontar(lo_transaction, io_transaction_manager.io_dv_pinpad != null);
                    }
                    if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                        DadoColetar(lo_transaction.is_resposta_video);
                    } else {
                        VBIWindowMessage.Show(null
                            ,lo_transaction.is_resposta_video != null
                                ? lo_transaction.is_resposta_video
                                : lo_transaction.is_resposta_video_cliente
                            ,this.ib_transacao_aprovada
                                ? 1
                                : 3
                            ,new Object[] {VBIWindowMessage.OK_OPTION}
                        );
                    }
                } else {
                    // Precedence groups this as (is_rede set and REDECARD) or captured name
                    // REDECARD. For example, a null is_rede with a captured REDECARD still gets
                    // "TRANSAÇÃO NEGADA / LIGUE EMISSOR"; every other case uses message 18.
                    String ls_resposta_video = 
                        lo_transaction.is_rede != null && DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(lo_transaction.is_rede) || DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(io_transaction_manager.io_datastore.RedeNomeCapturar())
                            ? "TRANSAÇÃO NEGADA\r\n\r\nLIGUE EMISSOR"
                            : io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(18),true);

                    if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                        DadoColetar(ls_resposta_video);
                    } else {
                        VBIWindowMessage.ErrorShow(null,ls_resposta_video);
                    }
                    // With no reply text, the transaction is finalized with false; a failure there
                    // is printed and the display continues.
                    try {
                        io_transaction_manager.TransactionFinalize(false);
                    } catch (DalbeTorException e) {
                        e.printStackTrace();
                    }
                }
            } else if (lo_transaction.TransacaoCartaoGet() != null &&
                       lo_transaction.TransacaoCartaoGet().ib_status_off_line != null && 
                       ("Y3".equals(lo_transaction.is_resposta) || "Z3".equals(lo_transaction.is_resposta)) &&
                       !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(lo_transaction.is_tipo)){
				// The status is checked again with the server instead of showing this reply
				// directly.
				TransacaoOffLineChecar();
			}else if	(lo_transaction != null) {
                // The remaining cases report io_problem's message first, else the reply text, else
                // the fixed "Erro durante a transação".
                if (lo_transaction.io_problem != null) {
                    if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                        DadoColetar(lo_transaction.io_problem.getMessage());
                    } else {
                        new VeSWindowException(lo_transaction.io_problem);
                    }
                } else if (lo_transaction.is_resposta_video != null) {
                    if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                        DadoColetar(lo_transaction.is_resposta_video);
                    } else {
                    VBIWindowMessage.Show(
                        null
                        ,lo_transaction.is_resposta_video
                        ,this.ib_transacao_aprovada
                            ? 1
                            : 3
                        ,new Object[] {VBIWindowMessage.OK_OPTION}
                    );
                    }
                } else {
                    if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                        DadoColetar("Erro durante a transação");
                    } else {
                        VBIWindowMessage.ErrorShow(null,"Erro durante a transação");
                    }
                }
            }
		}
    }
    // ---------------------------------------------------------------------------------------------------------------
    /** Verifica junto ao servidor o status off-line da transação */
	public void TransacaoOffLineChecar(){
		DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
		try{
            // The problem and the text are cleared first so that only what the server call sets
            // afterwards is reported; ServerTransact therefore receives null as its second
            // argument.
            lo_transaction.io_problem           = null;
            lo_transaction.is_resposta_video = null;
            io_transaction_manager.ServerTransact(lo_transaction.TransacaoCartaoGet().ib_status_off_line, lo_transaction.is_resposta_video);
            // The off-line flag is read as the server call left it.
            if(!lo_transaction.TransacaoCartaoGet().ib_status_off_line){
				// In window mode any reply text is shown first, and then the error window always
				// follows. The error window shows the REDECARD text under the same precedence as
				// above, or message 72.
				if(DalbeTorCampoBasico.PreConsistenciaFazer()){
					if(lo_transaction.is_resposta_video != null){
						if (
							!DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(lo_transaction.is_resposta)
							&& lo_transaction.is_resposta_video_cliente != null
						) {
							TransacaoRespostaVideoClienteMontar(lo_transaction, io_transaction_manager.io_dv_pinpad != null);
						}

						VBIWindowMessage.Show(null
							,lo_transaction.is_resposta_video
							,this.ib_transacao_aprovada
								? 1
								: 3
							,new Object[] {VBIWindowMessage.OK_OPTION}
						);
					}
                    String ls_resposta_video = 
                        lo_transaction.is_rede != null && DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(lo_transaction.is_rede) || DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(io_transaction_manager.io_datastore.RedeNomeCapturar())
                            ? "TRANSAÇÃO NEGADA\r\n\r\nLIGUE EMISSOR"
                            : io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(72),true);
					
					VBIWindowMessage.ErrorShow(null,ls_resposta_video);
				
				} else {
                    String ls_resposta_video = 
                        lo_transaction.is_rede != null && DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(lo_transaction.is_rede) || DalbeTorUtil.TRANSACAO_REDE_REDECARD.equalsIgnoreCase(io_transaction_manager.io_datastore.RedeNomeCapturar())
                            ? "TRANSAÇÃO NEGADA\r\n\r\nLIGUE EMISSOR"
                            : io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(72),true);
					
                    // In automation mode only the denial text is sent, without the reply text.
                    DadoColetar(ls_resposta_video);
                }
                // Sent on both the window and automation paths once the flag came back false.
                DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(this, DalbeTorWindowTransacaoProcessar.COMMAND_CLOSE_WINDOW);
			} else {
                // While the flag is still true, the reply text and is_resposta_mensagem are each
                // reported when present, text first; nothing is reported if both are null.
                if (lo_transaction.is_resposta_video != null) {
                    if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                        DadoColetar(lo_transaction.is_resposta_video);
                    } else {
                        VBIWindowMessage.Show(null
                            ,lo_transaction.is_resposta_video
                            ,this.ib_transacao_aprovada
                                ? 1
                                : 3
                            ,new Object[] {VBIWindowMessage.OK_OPTION}
                        );
                    }
                }
                if (lo_transaction.is_resposta_mensagem!= null) {
                    if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                        DadoColetar(lo_transaction.is_resposta_mensagem);
                    } else {
                        VBIWindowMessage.Show(null
                            ,lo_transaction.is_resposta_mensagem
                            ,this.ib_transacao_aprovada
                                ? 1
                                : 3
                            ,new Object[] {VBIWindowMessage.OK_OPTION}
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is stored as io_problem, so later code sees the transaction as failed,
            // and it is reported through the automation or a window.
            lo_transaction.io_problem = e;
            if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
                DadoColetar(e.getMessage());
            } else {
                new VeSWindowException(e);
            }
        }
    }

    // *************************************************************************************************
    // Fluxo
    
    // -------------------------------------------------------------------------------------------------
    @Override
    public void FluxoRetroceder() {
        // Método obrigatório porém sem efeito pois não retrocede fluxo
    }

    //-------------------------------------------------------------------------------------------------
    @Override
    public void FluxoSalvar() {
        // Método obrigatório porém sem efeito pois não engloba dados
    }

    //-------------------------------------------------------------------------------------------------
    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        // Must run before DadoConsistir: without ib_transaction_send set here,
        // TransactionToServerSendAndReceive skips its loop and nothing is sent.
        this.ib_transacao_aprovada = false;
        this.ib_transaction_send = true;
        this.ib_transaction_received = false;
    }

	/**
	 * Sends a result text to the automation with return code 0 if approved and 9 otherwise. Only
	 * an approved result passes 120000 to Send and waits for a reply, which must match the
	 * sequence and carry RETURN_CODE_SUCESS_CONFIRMATION; a non-approved result is sent without
	 * waiting.
	 */
	public void DadoColetar(String as_mensagem_video){
		DalbeTorClientToAutomation io_automation_send    = new DalbeTorClientToAutomation()
		,io_automation_receive = new DalbeTorClientToAutomation();
		
		try {
			io_automation_send.automacao_coleta_retorno  = new VeSInteger(ib_transacao_aprovada ? 0 : 9);
			io_automation_send.automacao_coleta_mensagem = as_mensagem_video;
			
			DalbeTorClientAutomationInteraction.Send(io_automation_send, this.ib_transacao_aprovada ? 120000 : null, true, null);

			if (ib_transacao_aprovada) {
				io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

				if  (  io_automation_receive.automacao_coleta_sequencial != null
					&& io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()
				) {
					throw new IOException("Transação cancelada\r\n\r\n" +
						"Sequencial recebido (" + io_automation_receive.automacao_coleta_sequencial +
						") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")");
				}
				if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()) {
					throw new IOException(
						io_automation_receive.automacao_coleta_mensagem != null && !io_automation_receive.automacao_coleta_mensagem.isEmpty()
							? io_automation_receive.automacao_coleta_mensagem + "\r\n\r\n" +
								"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno +
								") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")"
							: "Transação cancelada\r\n\r\n" +
								"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno +
								") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")"
						);
				}
			}
		} catch (IOException ex) {
			// A failed exchange shows an error window and empties the processing window. Only for
			// an approved result is the failure kept in io_automacao_confirmacao_falha, which
			// DadoConsistir later rethrows to cancel.
			new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : "Transação cancelada", false, null);
			this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
			if (ib_transacao_aprovada) {
				io_automacao_confirmacao_falha = ex;
			}
		}
	}

    // *************************************************************************************************
    // Publico

    // -----------------------------------------------------------------------------------------------
    public DalbeTorBotaoBaseProcessarGenerico(String as_title){super(as_title);}
    // -----------------------------------------------------------------------------------------------
    public DalbeTorBotaoBaseProcessarGenerico(){super("Processar");}
}
