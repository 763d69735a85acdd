package lib.device.pinpad;

import java.nio.ByteBuffer;
import lib.VeSUtil;
import lib.comm.VeSComm;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.security.VBISecurity;
import lib.type.VeSMethod;
import lib.type.VeSNumber;

public class VeSPinpadCompartilhado extends VeSDevicePinpad {
    
    public static class VeSPinpadCompartilhadoException extends Exception {
        public VeSPinpadCompartilhadoException(final String as_message) {
            this(as_message, null);
        }

        public VeSPinpadCompartilhadoException(final Throwable ao_cause) {
            this(null, ao_cause);
        }

        public VeSPinpadCompartilhadoException(final String as_message, final Throwable ao_cause) {
            super(as_message, ao_cause);
        }
    }

    public static class VeSPinpadCompartilhadoCanceledException extends VeSPinpadCompartilhadoException {
        public VeSPinpadCompartilhadoCanceledException(final String as_message) {
            super(as_message);
        }
    }

    /**
     * This extends the canceled exception, so catching VeSPinpadCompartilhadoCanceledException
     * also catches operator cancels.
     */
    public static class VeSPinpadCompartilhadoCanceledByOperatorException extends VeSPinpadCompartilhadoCanceledException {
        public VeSPinpadCompartilhadoCanceledByOperatorException(final String as_message) {
            super(as_message);
        }
    }

    public static class VeSPinpadCompartilhadoCommunicationErrorException extends VeSPinpadCompartilhadoException {
        public VeSPinpadCompartilhadoCommunicationErrorException(final String as_message) {
            super(as_message);
        }
    }

    public static class VeSPinpadCompartilhadoCommunicationTimeoutException extends VeSPinpadCompartilhadoException {
        public VeSPinpadCompartilhadoCommunicationTimeoutException(final String as_message) {
            super(as_message);
        }
    }

    public static class VeSPinpadCompartilhadoUnknowErrorCodeException extends VeSPinpadCompartilhadoException {
        public VeSPinpadCompartilhadoUnknowErrorCodeException(final String as_message) {
            super(as_message);
        }
    }


    public static final int[] REDES = new int[] { 0, 1, 2, 3, 4 };

    /**
     * The names are indexed by network id, the same values as REDES.
     */
    public static final String[] REDES_NOME = new String[] { "todas", "Amex", "Redecard", "Cielo", "Outros" };

    private final void PP_FinishChip_Internal(final boolean ab_cartao_issuer_emvfullgrade, final boolean ab_transacao_rede_comunicacao, final String as_transacao_resposta_rede, final byte[] ah_transacao_tag_mandatory_optional, final byte[] ah_transacao_tag_final, final String as_rede_adquirente_informacao) throws VeSPinpadCompartilhadoException {
        if(is_cartao_numero==null) throw new VeSPinpadCompartilhadoException("Tentativa de finalizar transação com \"CHIP\" sem ler o cartão");
        if(as_transacao_resposta_rede==null || as_transacao_resposta_rede.length()!=2) throw new VeSPinpadCompartilhadoException("Código de resposta da transação deve ser especificado e ter 2 posições de tamanho");
        ih_transacao_tag_mandatory_optional = TagConsistir(ah_transacao_tag_mandatory_optional, "Tags Mandatory & Optional");
        ih_transacao_tag_final = TagConsistir(ah_transacao_tag_final, "Tags Final");
        RedeAdquirenteInformacaoConsistir(as_rede_adquirente_informacao);
        ib_transacao_rede_comunicacao = ab_transacao_rede_comunicacao;
        ib_cartao_issuer_emvfullgrade = ab_cartao_issuer_emvfullgrade;
        is_transacao_resposta_rede = as_transacao_resposta_rede;

        // With network communication, the argument is "0", a full-grade flag ("0" or "1"), the
        // 2-character response code, the 3-digit byte count plus hex of the mandatory/optional
        // tags, and the 3-digit length plus the acquirer info. Without it, the argument is the
        // fixed text "1000000000".
        final String ls_argumento1 = ib_transacao_rede_comunicacao?("0"+(ib_cartao_issuer_emvfullgrade?("0"):("1"))+is_transacao_resposta_rede+VeSNumber.format(ih_transacao_tag_mandatory_optional.length, "000")+VeSUtil.ByteToHexa(ih_transacao_tag_mandatory_optional)+VeSNumber.format(is_rede_adquirente_informacao.length(), "000")+is_rede_adquirente_informacao):("1000000000");
        // The count written is half the byte length of the final tags, which are then appended as
        // text.
        final String ls_argumento2 = VeSNumber.format(ih_transacao_tag_final.length/2, "000")+new String(ih_transacao_tag_final);

        io_wn_progress.ProgressMessageSet("Finalizando o processando do cartão com CHIP");
        // Each argument is preceded by its 3-digit length. For example, "1000000000" is sent as
        // "010" followed by the text.
        SendReceive(("FNC"+VeSNumber.format(ls_argumento1.length(), "000")+ls_argumento1+VeSNumber.format(ls_argumento2.length(), "000")+ls_argumento2).getBytes());

        // Keep polling the pinpad until a return code has been received
        while(!Thread.currentThread().isInterrupted() && io_rc==null) SendReceive(null);
        // If the thread was interrupted before a return code arrived, the method returns without
        // decoding the buffer.
        if(io_rc!=null) {
            // This rethrows the exception carried by the return code entry, if there is one.
            if(io_rc.io_exception!=null) throw io_rc.io_exception;

            io_wn_progress.ProgressMessageSet("Processamento do cartão com CHIP finalizado com sucesso");

            PP_FinishChip_BufferDesformatar();
        }
    }    
    
    public void PP_GenericCmd(final int an_rede, final String as_comando, final byte[] ah_argumento) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_GenericCmd_Method, new Object[] { an_rede, as_comando, ah_argumento }, true);
    }

    private final void PP_GenericCmd_Internal(final int an_rede, final String as_comando, final byte[] ah_argumento) throws VeSPinpadCompartilhadoException {
        // The previous response is cleared first, so a rejected command leaves it null.
        ih_transacao_comando_generico_resposta = null;
        switch(an_rede) {
            case 1:
                throw new VeSPinpadCompartilhadoException("Não existem comandos genéricos para a rede "+REDES_NOME[an_rede]);
            case 2:
                if(as_comando.equals("K1") || as_comando.equals("K2")) {
                    if(ah_argumento==null) throw new VeSPinpadCompartilhadoException("O comando genérico '"+as_comando+"' para a rede "+REDES_NOME[an_rede]+" não tem argumentos complementares");
                    break;
                }
                throw new VeSPinpadCompartilhadoException("Comando genérico ("+as_comando+") inválido para a rede "+REDES_NOME[an_rede]);
            case 3:
                if(as_comando.equals("01")) {
                    if(ah_argumento!=null) throw new VeSPinpadCompartilhadoException("O comando genérico \"Consulta Histórico\" para a rede "+REDES_NOME[an_rede]+" não tem argumentos complementares");
                    break;
                }
                throw new VeSPinpadCompartilhadoException("Comando genérico ("+as_comando+") inválido para a rede "+REDES_NOME[an_rede]);
            // Networks 0 and 4, and any other id, have no generic commands.
            default:
                throw new VeSPinpadCompartilhadoException("Identificador da rede adquirente ("+an_rede+") inválido");
        }
        final String ls_argumento1 = VeSNumber.format(an_rede, "00");
        final String ls_argumento2 = as_comando + ((ah_argumento==null)?(""):(new String(ah_argumento)));
        // The total length counts the 2-digit network, the 3-digit length of the second argument
        // and the argument itself. Network 3 with "01" sends "GEN007" + "03" + "002" + "01".
        SendReceive(("GEN"+VeSNumber.format(ls_argumento1.length()+ls_argumento2.length()+3, "000")+ls_argumento1+VeSNumber.format(ls_argumento2.length(), "000")+ls_argumento2).getBytes());

        // This holds the payload left by ReturnCodeHandler after stripping.
        ih_transacao_comando_generico_resposta = ih_receive_buffer;
    }
    
    private final VeSMethod PP_GenericCmd_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GenericCmd_Internal", new Class[] { Integer.TYPE, String.class, byte[].class });

    /**
     * -1 means no key was reported.
     */
    public byte in_key_pressed = -1;

    public String is_cartao_numero;

    public boolean ib_cartao_issuer_emvfullgrade;

    private boolean ib_transacao_criptograph_mode_consistir = false;

    public int in_transacao_cryptograph_mode;

    public int in_transacao_masterkey_dukpt_indice;

    public String is_rede_adquirente_informacao;

    public boolean ib_transacao_rede_comunicacao;

    public byte[] ih_transacao_tag_mandatory_optional;

    public byte[] ih_transacao_tag_final;

    public String is_transacao_resposta_rede;

    public byte[] ih_transacao_comando_generico_resposta;

    private boolean ib_block_transaction;

    private final VeSWindowProgress io_wn_progress;

    private static final byte EOT = 0x04;
    
    private static final byte ACK = 0x06;

    private static final byte NAK = 0x15;

    private static final byte SYN = 0x16;

    private static final byte ETB = 0x17;

    private static final byte CAN = 0x18;

    private static final int RETRY = 3;

    private static final long TIMEOUT = 5000;
    
    /**
     * This shorter wait applies once a reply has started arriving.
     */
    private static final long RECEIVE_TIMEOUT_AFTER_FIRST_BYTE_RECEIVED = 1000;

    private static final int COMMAND_LENGTH = 3;

    private static final int RETURN_CODE_LENGTH = 3;

    private byte[] ih_send_buffer;

    private byte[] ih_receive_buffer;

    private final void SendReceive(final byte[] ah_send_buffer) throws VeSPinpadCompartilhadoException {
        byte[] lh_crc;
        boolean lb_send_crc_ok;
        byte[] lh_receive_buffer;
        int ln_send_retry;
        int ln_end;
        long ln_timeout;

        // io_rc is reset on every call, so callers see only the return code of this exchange. A
        // null ah_send_buffer polls for a reply without sending anything.
        io_rc = null;
        lb_send_crc_ok = true;
        try {

            lh_crc = new byte[2];
            if(ah_send_buffer!=null) {
                lb_send_crc_ok = false;

                if(ah_send_buffer.length<COMMAND_LENGTH) {
                    throw new VeSPinpadCompartilhadoCommunicationErrorException("Tamanho dos dados a serem enviados para o PINPAD ("+ah_send_buffer.length+") deve ter no mínimo o tamanho de um comando ("+COMMAND_LENGTH+")");
                }

                // Frame layout: SYN + data + ETB + CRC16
                ih_send_buffer = new byte[1+ah_send_buffer.length+1+lh_crc.length];
                System.arraycopy(ah_send_buffer, 0, ih_send_buffer, 1, ah_send_buffer.length);
                ih_send_buffer[0] = SYN;
                ih_send_buffer[ih_send_buffer.length-1-lh_crc.length] = ETB;
                // The receive side checks the CRC with the same offset and length arguments.
                lh_crc = VBISecurity.CRC16Compute(ih_send_buffer, 1, ih_send_buffer.length-2);
                ih_send_buffer[ih_send_buffer.length-2] = lh_crc[0];
                ih_send_buffer[ih_send_buffer.length-1] = lh_crc[1];
            }

            ln_send_retry = 0;
            lh_receive_buffer = null;
            while(io_rc==null) {
                // Once the frame is acknowledged, or a partial reply is pending, the loop only
                // waits. The wait drops from TIMEOUT to 1000 ms once more than 2 bytes are
                // buffered.
                if(lb_send_crc_ok || lh_receive_buffer!=null) ln_timeout = (io_receive_buffer.position()>2)?(RECEIVE_TIMEOUT_AFTER_FIRST_BYTE_RECEIVED):(TIMEOUT);
                else {
                    // Not yet acknowledged and nothing pending means the whole frame is sent again
                    // from a cleared buffer.
                    io_receive_buffer.clear();

                    SendWithClearReceived(ih_send_buffer);

                    ln_timeout = TIMEOUT;
                }

                lh_receive_buffer = Receive(ln_timeout);
                // Silence before any ACK aborts at once. Silence after it returns with io_rc still
                // null in blocking mode, and otherwise keeps waiting.
                if(lh_receive_buffer==null && io_receive_buffer.position()==0) {
                    if(lb_send_crc_ok == false) throw new VeSPinpadCompartilhadoCommunicationTimeoutException("Não foi possível comunicar-se com o PINPAD pois o mesmo deve estar desligado ou desconectado ou configurado errado");

                    if(ib_block_transaction) return;

                    continue;
                }

                // Until the pinpad acknowledges the sent frame, the first received byte must be ACK
                if(lb_send_crc_ok == false) {
                    // After a send, the first byte of the first chunk must be ACK. The rest of
                    // that chunk is kept as the start of the reply.
                    lb_send_crc_ok = lh_receive_buffer[0] == ACK;
                    if(lb_send_crc_ok) {
                        ln_send_retry = 0;

                        if(lh_receive_buffer.length>0) io_receive_buffer.put(lh_receive_buffer, 1, lh_receive_buffer.length-1);
                    } else {
                        // RETRY is 3, so the frame is transmitted at most four times before giving
                        // up.
                        if(ln_send_retry>=RETRY) throw new VeSPinpadCompartilhadoCommunicationErrorException("Excedeu o limite de tentativas ("+RETRY+") de transmitir dados para o PINPAD");
                        ln_send_retry++;

                        io_receive_buffer.clear();
                        // Clearing this forces a resend on the next pass.
                        lh_receive_buffer = null;
                    }
                } else {
                    if(lh_receive_buffer!=null) io_receive_buffer.put(lh_receive_buffer);
                }
                if(lb_send_crc_ok == false) continue;

                if(io_receive_buffer.position()>0) {
                    if(io_receive_buffer.get(0)!=SYN) throw new VeSPinpadCompartilhadoCommunicationErrorException("Informação recebida do PINPAD ("+Integer.toHexString(lh_receive_buffer[0])+") não corresponde à esperada (SYN)");

                    for(ln_end=1;ln_end<io_receive_buffer.position() && io_receive_buffer.get(ln_end)!=ETB;ln_end++);
                    // Only process once the whole frame (up to ETB plus CRC) has arrived
                    if(ln_end+lh_crc.length<io_receive_buffer.position()) {
                        lh_receive_buffer = new byte[ln_end+lh_crc.length+1];

                        ((ByteBuffer)io_receive_buffer.flip()).get(lh_receive_buffer).compact();

                        // On a CRC mismatch the pinpad is sent NAK and the loop waits for the
                        // frame again. This shares the retry counter that was reset when the ACK
                        // arrived.
                        lh_crc = VBISecurity.CRC16Compute(lh_receive_buffer, 1, lh_receive_buffer.length-lh_crc.length);
                        if((lh_crc[0] != lh_receive_buffer[lh_receive_buffer.length-2]) || (lh_crc[1] != lh_receive_buffer[lh_receive_buffer.length-1])) {
                            if(ln_send_retry<RETRY) {
                                ln_send_retry++;

                                Send(new byte[] { NAK });

                                continue;
                            }
                            throw new VeSPinpadCompartilhadoCommunicationErrorException("Excedeu o limite de tentativas ("+RETRY+") de receber dados do PINPAD");
                        }

                        // This keeps only the data between SYN and ETB, dropping SYN, ETB and both
                        // CRC bytes.
                        ih_receive_buffer = new byte[lh_receive_buffer.length-1-1-lh_crc.length];
                        System.arraycopy(lh_receive_buffer, 1, ih_receive_buffer, 0, ih_receive_buffer.length);

                        // A reply that echoes the sent command name carries the return code.
                        // ReturnCodeHandler sets io_rc, which ends the loop.
                        if(new String(ih_send_buffer, 1, COMMAND_LENGTH).equals(new String(ih_receive_buffer, 0, COMMAND_LENGTH))) {
                            ReturnCodeHandler();

                            continue;
                        }
                        // Notification message sent by the pinpad while the command is being processed
                        if(new String(ih_receive_buffer, 0, COMMAND_LENGTH*2).equals("NTM000")) {
                            if(VeSNumber.isNumber(new String(ih_receive_buffer, COMMAND_LENGTH*2, RETURN_CODE_LENGTH))) {
                                io_wn_progress.ProgressMessageSet(new String(ih_receive_buffer, COMMAND_LENGTH*2+RETURN_CODE_LENGTH, Integer.parseInt(new String(ih_receive_buffer, COMMAND_LENGTH*2, RETURN_CODE_LENGTH))));

                                ih_receive_buffer = null;

                                continue;
                            }
                            throw new VeSPinpadCompartilhadoCommunicationErrorException("Tamanho da mensagem de notificação recebida do PINPAD ("+new String(ih_receive_buffer, COMMAND_LENGTH*2, RETURN_CODE_LENGTH)+") inválida");
                        }
                        throw new VeSPinpadCompartilhadoCommunicationErrorException("Resposta recebida do PINPAD ("+new String(ih_receive_buffer, 0, COMMAND_LENGTH)+") não corresponde ao comando enviado ("+new String(ih_send_buffer, 1, COMMAND_LENGTH)+")");
                    }

                    continue;
                }
                if(ib_block_transaction || lh_receive_buffer!=null) continue;
                throw new VeSPinpadCompartilhadoCommunicationErrorException("Excedido o tempo de espera ("+TIMEOUT+" milisegundos) por uma resposta do PINPAD");
            }
        } catch (VeSComm.VeSCommNotConnectedException ex) {
            throw new VeSPinpadCompartilhadoException("Não conectado");
        }
    }
    
    public String is_message_pinpad = null;
    public String is_message_operador = null;
    public String is_message_exception = null;
    
    private int in_return_code;

    private static final class VeSPinpadReturnCode {
        public final int in_action;

        public final byte in_key_pressed;

        public final String is_pinpad_message;

        public final String is_operator_message;

        public final VeSPinpadCompartilhadoException io_exception;

        public VeSPinpadReturnCode(final int an_action, final byte an_key_pressed, final String as_pinpad_message, final String as_operator_message, final VeSPinpadCompartilhadoException ao_exception) {
            in_action = an_action;
            in_key_pressed = an_key_pressed;
            is_pinpad_message = as_pinpad_message;
            is_operator_message = as_operator_message;
            io_exception = ao_exception;
        }
    }

    private VeSPinpadReturnCode io_rc = null;

    private final VeSPinpadReturnCode[] io_return_code;

    private boolean ib_ReturnCodeHandler_processing;

    private final void ReturnCodeHandler() throws VeSPinpadCompartilhadoException {
        String ls_length_text;
        int ln_length;
        byte[] lh_tag;
        VeSPinpadReturnCode lo_rc;

        // Guards against re-entry, since PP_Display sends another command
        if(ib_ReturnCodeHandler_processing==false) {
            ib_ReturnCodeHandler_processing = true;

            try {
                // The return code is the 3 digits right after the echoed command name.
                in_return_code = Integer.parseInt(new String(ih_receive_buffer, COMMAND_LENGTH, RETURN_CODE_LENGTH));

                if(in_return_code>=0 && in_return_code<io_return_code.length && io_return_code[in_return_code]!=null) io_rc = io_return_code[in_return_code];
                else io_rc = new VeSPinpadReturnCode(ACTION_THROW_EXCEPTION, (byte)-1, null, null, new VeSPinpadCompartilhadoUnknowErrorCodeException("Código de retorno ("+in_return_code+") inválido ou desconhecido."));
                in_key_pressed = io_rc.in_key_pressed;
                if(io_rc.is_pinpad_message!=null) {
                    // PP_Display runs its own SendReceive, which resets io_rc. The entry is saved
                    // and restored around that call, and its errors are ignored.
                    lo_rc = io_rc;
                    try {
                        PP_Display(io_rc.is_pinpad_message);
                    } catch (VeSPinpadCompartilhadoException ex) {
                    }
                    io_rc = lo_rc;
                }
                // When the entry carries an exception, its message is shown instead of the
                // operator text.
                if(io_rc.is_operator_message!=null && ib_operator_message) io_wn_progress.ProgressMessageSet((io_rc.io_exception!=null)?(io_rc.io_exception.getMessage()):(io_rc.is_operator_message));

                switch(io_rc.in_action) {
                    case ACTION_NOTHING:
                        // Strip the command, return code and length prefix, keeping only the payload
                        if(ih_receive_buffer.length>COMMAND_LENGTH+RETURN_CODE_LENGTH) {
                            ls_length_text = new String(ih_receive_buffer, COMMAND_LENGTH+RETURN_CODE_LENGTH, RETURN_CODE_LENGTH);

                            if(VeSNumber.isNumber(ls_length_text) && (ln_length = Integer.parseInt(ls_length_text))<=ih_receive_buffer.length-COMMAND_LENGTH-RETURN_CODE_LENGTH-RETURN_CODE_LENGTH) {
                                lh_tag = new byte[ln_length];

                                System.arraycopy(ih_receive_buffer, COMMAND_LENGTH+RETURN_CODE_LENGTH+RETURN_CODE_LENGTH, lh_tag, 0, lh_tag.length);

                                ih_receive_buffer = lh_tag;
                            }
                        }
                        break;
                    case ACTION_THROW_EXCEPTION:
                        // Table entries are shared, so the same exception object is rethrown each
                        // time. Its stack trace is refilled to point at this throw.
                        throw (VeSPinpadCompartilhadoException)io_rc.io_exception.fillInStackTrace();
                }
            } finally {
                ib_ReturnCodeHandler_processing = false;
            }
        }
    }

    /**
     * A frame larger than the 1024-byte capacity makes put throw BufferOverflowException.
     */
    private ByteBuffer io_receive_buffer = ByteBuffer.allocate(1024);

    public static final int ACTION_NOTHING = 0;

    public static final int ACTION_UPDATE_TABLE = 1;

    public static final int ACTION_THROW_EXCEPTION = 9;

    private boolean ib_operator_message = true;
    
    /**
     * CAN is sent up to 3 times until any reply arrives. The method reports success only if that
     * reply starts with EOT, and a lost connection counts as failure.
     */
    private final boolean PP_Abort() {
        byte[] lh_received;
        int ln_retry;

        lh_received = null;
        ln_retry = 0;
        try {
            while(ln_retry++<3 && lh_received==null) {
                SendWithClearReceived(new byte[] { CAN });

                lh_received = Receive(TIMEOUT);
            }
        } catch (VeSComm.VeSCommNotConnectedException ex) {
        }

        if(lh_received!=null && lh_received.length>0 && lh_received[0]==EOT) return true;

        return false;
    }

    private final VeSMethod PP_GetCard_PP_Method;
    
    /**
     * The blocking flag is kept for SendReceive, which returns on silence instead of waiting when
     * it is set.
     */
    private final void PP_MethodExecute(final VeSMethod ao_method, final Object[] ao_object, boolean ab_block_transaction) throws VeSPinpadCompartilhadoException, Exception {
        ib_block_transaction = ab_block_transaction;
        try {
            io_wn_progress.MethodExecute(ao_method, ao_object, ib_block_transaction);
        } catch (VeSWindowProgress.VeSWindowProgressException ex) {
            TransactionCanceled();
        }
    }
    
    /**
     * This always ends by throwing, after a best-effort abort and display on the pinpad.
     */
    private final void TransactionCanceled() throws VeSPinpadCompartilhadoCanceledException {
        PP_Abort();

        try {
            PP_Display(DisplayFormatar("Operação\r\nCancelada"));
        } catch (VeSPinpadCompartilhadoException ex) {
        }
        throw new VeSPinpadCompartilhadoCanceledByOperatorException("Operação cancelada pelo operador");
    }

    private final void CryptographModeConsistir(final int an_cryptograph_mode, final byte an_cryptograph_allowed) throws VeSPinpadCompartilhadoException {
        // The flag is false whenever validation throws.
        ib_transacao_criptograph_mode_consistir = false;
        switch(an_cryptograph_mode) {
        case 0:
        case 1:
            if((an_cryptograph_allowed&1)==1) {
                in_transacao_cryptograph_mode = an_cryptograph_mode;

                ib_transacao_criptograph_mode_consistir = true;

                return;
            }
        case 2:
        case 3:
            if((an_cryptograph_allowed&2)==2) {
                in_transacao_cryptograph_mode = an_cryptograph_mode;

                ib_transacao_criptograph_mode_consistir = true;

                return;
            }
        }
        throw new VeSPinpadCompartilhadoException("Tipo de criptografia ("+VeSNumber.format(an_cryptograph_mode, "0")+") inválido");
    }
    
    private final void MasterkeyDukptIndiceConsistir(final int an_masterkey_dukpt_indice) throws VeSPinpadCompartilhadoException {
        // The index must fit in two digits, 0 to 99.
        if(an_masterkey_dukpt_indice<0 || an_masterkey_dukpt_indice>99) throw new VeSPinpadCompartilhadoException("Indice ("+VeSNumber.format(an_masterkey_dukpt_indice, "0")+") da Master Key ou do registro Dukpt inválido");

        in_transacao_masterkey_dukpt_indice = an_masterkey_dukpt_indice;
    }
}
