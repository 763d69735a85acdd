package lib.device.pinpad;
import java.util.Arrays;

import lib.VeSMain;
import lib.VeSUtil;
import lib.comm.VeSComm;
import lib.comm.structure.VeSCommConnectScript;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSMethod;
import lib.type.VeSNumber;
import lib.type.VeSString;

public class VeSPinpadCompartilhado extends VeSDevicePinpad {

    /**
     * Two 16-column lines (name and version) make one 32-character screen. It is shown after
     * PP_Open and sent with CLO.
     */
    private static final String IDLE_MESSAGE = new StringBuilder().
        append(VeSString.Align(VeSMain.ApplicationNameGet(), 16, 3)).
        append(VeSString.Align("v" + VeSMain.ApplicationVersionGet(), 16, 3)).
        toString();

    public static class VeSPinpadCompartilhadoException extends Exception {
        public VeSPinpadCompartilhadoException(String as_message) {
            this(as_message, null);
        }

        public VeSPinpadCompartilhadoException(Throwable ao_cause) {
            this(null, ao_cause);
        }

        public VeSPinpadCompartilhadoException(String as_message, Throwable ao_cause) {
            super(as_message, ao_cause);
        }
    }

    public static class VeSPinpadCompartilhadoNotOpenException extends VeSPinpadCompartilhadoException {
        public VeSPinpadCompartilhadoNotOpenException(String as_message) {
            super(as_message);
        }
    }

    private byte[] ih_receive_buffer;

    private VeSPinpadReturnCode io_rc = null;

    /**
     * PP_Close also calls this directly. VeSCommException is swallowed so closing always reaches
     * the final progress message.
     */
    @Override
    protected void finalize() {
        io_wn_progress.ProgressMessageSet("Fechando a porta de comunicação");

        try {
            Disconnect();
        } catch (VeSComm.VeSCommException ex) {
        } finally {
            io_wn_progress.ProgressMessageSet("Fechado a porta de comunicação com sucesso");
        }
    }

    // Pinpad
    public byte in_key_pressed = -1;

    public String is_cartao_numero;
    public String is_cartao_trilha2;
    public VeSInteger in_cartao_tipo;
    public int in_cartao_tarja_leitura_situacao;
    public int in_cartao_chip_leitura_situacao;

    public int in_transacao_cryptograph_mode;
    public byte[] ih_transacao_informacao_criptografada;
    /**
     * Rows are the masterkey/DUKPT index (0 to 3) and columns are the mode minus 2. An index of 4
     * or more makes the stores below throw ArrayIndexOutOfBoundsException.
     */
    public byte[][][] ih_transacao_chave_criptografica_identificacao = new byte[4][2][];
    public int in_transacao_masterkey_dukpt_indice;
    private final byte[] ih_transacao_workingkey_internal = new byte[16];

    public byte in_transacao_resposta_goonchip;
    public byte in_transacao_resposta_finishchip;

    public static final int[] REDES;

    private int in_rede_versao_atual;
    private long[] in_rede_versao;

    private final VeSWindowProgress io_wn_progress;

    private boolean ib_comunicacao_segura = false;

    public void PP_Open() throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_Open_Method, null, false);
    }

    public void PP_Open_Transaction() throws VeSPinpadCompartilhadoException, Exception {
        PP_Open();
        PP_GetInfo();
        // If defining the PAN working key fails, the session is closed and reopened instead of
        // failing. The exception is dropped, so the caller goes on with a plain open session.
        try {
            PP_DefineWKPan();
        } catch (VeSPinpadCompartilhadoException ex) {
            PP_Close();
            PP_Open();
        }
    }

    /**
     * VeSMethod gets the method by name string and parameter types. Renaming PP_Open_Internal or
     * changing its parameters means updating this call too. The same holds for the other VeSMethod
     * fields.
     */
    private final VeSMethod PP_Open_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_Open_Internal", null);
    private final void PP_Open_Internal() throws VeSPinpadCompartilhadoException {
        try {

            io_wn_progress.ProgressMessageSet("Abrindo a porta de comunicação");
            Connect(new VeSCommConnectScript(new StringBuilder().

                  append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot>").
                  append("<VeSCommConnectScript>").

                  append("<ib_connect_script_enabled>true</ib_connect_script_enabled>").
                  append("<io_script>").

                  // Script 0
                  append("<Script0>").
                  append("<ih_continue_to_send>").
                  append(VeSUtil.ByteToHexa((byte)24)).
                  append("</ih_continue_to_send>").
                  append("<io_continue_wait></io_continue_wait>").
                  append("<ih_continue_ok></ih_continue_ok>").
                  append("<ih_continue_error></ih_continue_error>").
                  append("<is_continue_progress>Conectando-se ao PIN-Pad</is_continue_progress>").
                  append("<is_continue_progress_ok></is_continue_progress_ok>").
                  append("<is_continue_progress_error></is_continue_progress_error>").
                  append("</Script0>").

                  // Script 1
                  append("<Script1>").
                  append("<ih_continue_to_send></ih_continue_to_send>").
                  append("<io_continue_wait>0; 0; 0; 0; 0; 3; 0</io_continue_wait>").
                  append("<ih_continue_ok>").
                  append(VeSUtil.ByteToHexa((byte) 4)).
                  append("</ih_continue_ok>").
                  append("<ih_continue_error></ih_continue_error>").
                  append("<is_continue_progress></is_continue_progress>").
                  append("<is_continue_progress_ok>Conectado ao PIN-Pad com sucesso</is_continue_progress_ok>").
                  append("<is_continue_progress_error>Falha ao tentar conectar-se ao PIN-Pad</is_continue_progress_error>").
                  append("</Script1>").

                  append("</io_script>").
                  append("</VeSCommConnectScript>").

                  // Final
                  append("</XMLRoot>").
                toString()));
            io_wn_progress.ProgressMessageSet("Porta de comunicação aberta com sucesso");

            io_wn_progress.ProgressMessageSet("Iniciando a comunicação");
            SendReceive("OPN".getBytes());
            io_wn_progress.ProgressMessageSet("Iniciado a comunicação com sucesso");

            PP_Display(IDLE_MESSAGE);

        } catch (Exception ex) {

            // Any failure during open disconnects so the port is not left half-open. A
            // not-connected error is ignored there. The original cause is wrapped in the exception
            // thrown.
            try { Disconnect(); } catch (VeSComm.VeSCommNotConnectedException ex2) { }

            throw new VeSPinpadCompartilhadoException(
               "PIN-Pad desconectado ou desligado ou configurado incorretamente", ex);
        }
    }

    public void PP_Close() throws VeSPinpadCompartilhadoNotOpenException, VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_Close_Method, null, false);
    }

    private final VeSMethod PP_Close_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_Close_Internal", null);
    private final void PP_Close_Internal() throws VeSPinpadCompartilhadoNotOpenException, VeSPinpadCompartilhadoException {
        try {
            io_wn_progress.ProgressMessageSet("Finalizando a comunicação");
            // CLO carries the idle text with a 3-digit length prefix. finally runs finalize(), so
            // the port is disconnected even when CLO fails. Card data is cleared only when CLO
            // succeeds.
            SendReceive(new StringBuilder().
                          append("CLO").
                          append(VeSNumber.format(IDLE_MESSAGE.length(), "000")).
                          append(IDLE_MESSAGE).
                        toString().getBytes());
            io_wn_progress.ProgressMessageSet("Finalizado a comunicação com sucesso");

            is_cartao_numero = null;
            in_cartao_tipo = null;
        } finally {
            finalize();
        }
    }

    public final void Abort() {
        io_wn_progress.Cancel();
        PP_Abort();
    }

    public void PP_Display(String as_message) throws VeSPinpadCompartilhadoException {
        // DSP always carries exactly 32 characters. The accent-free text is space-padded and cut,
        // so anything past 32 is lost.
        SendReceive(new StringBuilder().
                      append("DSP032").
                      append(new StringBuilder(String.valueOf(VeSString.AcentoTirar(as_message))).
                               append("                                ").
                             toString().substring(0, 32)).
                    toString().getBytes());
    }

    /**
     * Length fields come from as_message before accents are removed. For example, "ABC" gives
     * "DEX006003ABC".
     */
    public void PP_DisplayEx(String as_message) throws VeSPinpadCompartilhadoException {
        SendReceive(new StringBuilder().
                      append("DEX").
                      append(VeSNumber.format(as_message.length() + 3, "000")).
                      append(VeSNumber.format(as_message.length(), "000")).
                      append(VeSString.AcentoTirar(as_message)).
                    toString().getBytes());
    }

    public void PP_GetKey(String as_message_operator, String as_message_client) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_GetKey_Method, new Object[] {as_message_operator, as_message_client}, true);
    }

    private final VeSMethod PP_GetKey_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GetKey_Internal", new Class[] {String.class, String.class});
    private final void PP_GetKey_Internal(String as_operator_message, String as_message_client) throws VeSPinpadCompartilhadoException {
        // Reset so a key from an earlier call is never taken as this one's.
        in_key_pressed = -1;

        io_wn_progress.ProgressMessageSet(as_operator_message != null ?
            as_operator_message
            : "Aguardando o pressionamento de uma tecla");

        PP_Display((as_message_client != null) ? as_message_client : "Pressione algumatecla, por favor");

        SendReceive("GKY".getBytes());

        // Waits until a result arrives or the thread is interrupted.
        while (!Thread.currentThread().isInterrupted()
               && io_rc == null)
            SendReceive(null);
    }

    public void PP_GetCard(String as_screen_message, int an_application_type) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_GetCard_Method, new Object[] {as_screen_message, new Integer(an_application_type)}, true);
    }

    private final VeSMethod PP_GetCard_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GetCard_Internal", new Class[] {String.class, int.class});
    private final void PP_GetCard_Internal(String as_operator_message, int an_application_type) throws VeSPinpadCompartilhadoException {
      // Only types 0 to 3 and 99 are accepted. Any other type throws before anything is sent.
      switch(an_application_type) {
        case  0:
        case  1:
        case  2:
        case  3:
        case 99:
          String ls_send_buffer = "";

          // Card state is reset before the read, so a failed or interrupted read leaves no data
          // from the previous card.
          is_cartao_numero = null;
          in_cartao_tarja_leitura_situacao = 0;
          in_cartao_chip_leitura_situacao = 0;
          in_transacao_resposta_finishchip = -1;
          in_transacao_resposta_goonchip = -1;

          // GCR payload is "00", the type (2 digits), 12 zeros, the local time as yyMMddHHmmss,
          // the table version (10 digits, or zeros when in_rede_versao_atual is -1) and "00". That
          // is 40 characters, so the frame starts "GCR040".
          ls_send_buffer = new StringBuilder().
                               append("00").
                               append(VeSNumber.format(an_application_type, "00")).
                               append("000000000000").
                               append(new VeSDate().toString("yyMMddHHmmss")).
                               append(in_rede_versao_atual == -1 ?
                                 "0000000000" :
                                 VeSNumber.format(in_rede_versao[in_rede_versao_atual], "0000000000")).
                               append("00").
                             toString();

          io_wn_progress.ProgressMessageSet(as_operator_message != null ?
              as_operator_message :
              "Aguardando a inserção ou passagem do cartão");

          SendReceive(new StringBuilder().
                        append("GCR").
                        append(VeSNumber.format(ls_send_buffer.length(), "000")).
                        append(ls_send_buffer).
                      toString().getBytes());

          // An action of 1 means tables are loaded and a bare "GCR" is sent to resume the read.
          // Any other result ends the wait. If the thread is interrupted, io_rc stays null and no
          // card data is unpacked.
          while (!Thread.currentThread().isInterrupted()) {
            if (io_rc != null
              && io_rc.in_action == 1) {
              PP_TableLoad();
              SendReceive("GCR".getBytes());
              continue;
            } else if (io_rc != null)
              break;

            SendReceive(null);
          }

          if (io_rc != null) {
            if (io_rc.io_exception != null)
              throw io_rc.io_exception;

            io_wn_progress.ProgressMessageSet("Cartão lido com sucesso");
            PP_GetCard_BufferDesformatar();
            PP_Display("Processando ...                ");
          }
      break;
      default:
        throw new VeSPinpadCompartilhadoException("Tipo de aplicação passada como argumento a PP_GetCard (" + an_application_type +") inválida");
      }
    }

    public void PP_RemoveCard(String as_video_message, String as_pinpad_message) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_RemoveCard_Method, new Object[] {as_video_message, as_pinpad_message}, true);
    }

    private final VeSMethod PP_RemoveCard_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_RemoveCard_Internal", new Class[] {String.class, String.class});
    private final void PP_RemoveCard_Internal(String as_operator_message, String as_pinpad_message) throws VeSPinpadCompartilhadoException {
        io_wn_progress.ProgressMessageSet(as_operator_message != null ?
            as_operator_message :
            "Aguardando a retirada do cartão", false);

        // The default text is two 16-column lines, 32 characters. Custom text is aligned to 32.
        as_pinpad_message = (as_pinpad_message == null ?
            "     RETIRE         O CARTAO    " :
            VeSString.Align(as_pinpad_message, 32, 1, " "));
        SendReceive(new StringBuilder().
                      append("RMC").
                      append(VeSNumber.format(as_pinpad_message.length(), "000")).
                      append(as_pinpad_message).
                    toString().getBytes());

        while (!Thread.currentThread().isInterrupted()
               && io_rc == null)
            SendReceive(null);

        // A null io_rc here means the wait ended by interruption, which is reported as cancelled
        // by the operator.
        if (io_rc != null)
            io_wn_progress.ProgressMessageSet("Cartão retirado com sucesso");
        else
            io_wn_progress.ProgressMessageSet("Retirada do cartão cancelada pelo operador");
    }

    public void PP_GetPin(String as_screen_message,
                          int an_cryptograph_mode,
                          int an_masterkey_dukpt_indice,
                          byte[] ah_workingkey,
                          int[] an_collect_minimum_length,
                          int[] an_collect_maximum_length,
                          String[] as_collect_prompt) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_GetPin_Method, new Object[] {
            as_screen_message,
            new Integer(an_cryptograph_mode),
            new Integer(an_masterkey_dukpt_indice),
            ah_workingkey,
            an_collect_minimum_length,
            an_collect_maximum_length,
            as_collect_prompt
        }, true);
    }

    private final VeSMethod PP_GetPin_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GetPin_Internal", new Class[] {
        String.class,
        int.class,
        int.class,
        byte[].class,
        int[].class,
        int[].class,
        String[].class
    });
    private final void PP_GetPin_Internal(String as_operator_message,
                                          int an_cryptograph_mode,
                                          int an_masterkey_dukpt_indice,
                                          byte[] ah_workingkey,
                                          int[] an_collect_minimum_length,
                                          int[] an_collect_maximum_length,
                                          String[] as_collect_prompt) throws VeSPinpadCompartilhadoException {
        // Preparando a mensagem
        if(is_cartao_numero == null)
          throw new VeSPinpadCompartilhadoException("Para coletar a senha e/ou identificação positiva é necessário antes ler o cartão");

        String ls_send_buffer = "";
        // Cleared so an interrupted or failed collection leaves no previous PIN block.
        ih_transacao_informacao_criptografada = null;

        String ls_cartao_numero = is_cartao_numero;

        CryptographModeConsistir(an_cryptograph_mode, (byte) 3);
        MasterkeyDukptIndiceConsistir(an_masterkey_dukpt_indice);
        WorkingkeyConsistir(ah_workingkey);

        // Collection block is a 1-digit count (0 to 9) and then, per entry, min (2 digits), max (2
        // digits) and a 32-column prompt. For example, min 4, max 6 and prompt "SENHA" give
        // "10406SENHA" followed by 27 spaces. If the three arrays differ in length, nothing is
        // added.
        if(an_collect_minimum_length.length     == an_collect_maximum_length.length &&
           an_collect_minimum_length.length     == as_collect_prompt.length &&
           an_collect_minimum_length.length     >= 0 &&
           an_collect_minimum_length.length     <= 9) {
            ls_send_buffer += VeSNumber.format(an_collect_minimum_length.length, "0");

            // An entry adds text only when 0 <= min <= max <= 99 and the prompt is 1 to 32
            // characters long. The count written above is still the full array length.
            for(int ln_1=0; ln_1<an_collect_minimum_length.length; ln_1++)
              if(an_collect_minimum_length[ln_1]             >= 0 &&
                 an_collect_maximum_length[ln_1]             <= 99 &&
                 an_collect_minimum_length[ln_1]             <= an_collect_maximum_length[ln_1] &&
                 as_collect_prompt[ln_1].length()            >= 1 &&
                 as_collect_prompt[ln_1].length()            <= 32)
                      ls_send_buffer += new StringBuilder().
                                          append(VeSNumber.format(an_collect_minimum_length[ln_1], "00")).
                                          append(VeSNumber.format(an_collect_maximum_length[ln_1], "00")).
                                          append(new StringBuilder().
                                                   append(as_collect_prompt[ln_1]).
                                                   append("                                ").
                                                 toString().substring(0, 32)).
                                        toString();
        }

        // Numero do cartao obtido a partir da trilha 2
        if(in_transacao_masterkey_dukpt_indice == 14 &&
           in_transacao_cryptograph_mode != 2 &&
           in_transacao_cryptograph_mode != 3) {

            if(is_cartao_trilha2 != null) {

                // Both separator positions are tried; the length check above keeps charAt(19) in
                // range. '=' at index 16 gives "000" plus 16 digits. Otherwise, when the data runs
                // past index 36, the result is "0", then characters 2 to 18, then character 36.
                // Either way the number sent is 19 characters. If '=' is only at 19 and the data
                // is 36 characters or shorter, the number read from the card is kept.
                if(is_cartao_trilha2.length() >  19 &&
                   (is_cartao_trilha2.charAt(16) == '=' ||
                    is_cartao_trilha2.charAt(19) == '=')) {

                    if(is_cartao_trilha2.charAt(16) == '=')
                        ls_cartao_numero = "000" + is_cartao_trilha2.substring(0, 16);
                    else if(is_cartao_trilha2.length() > 36)
                        ls_cartao_numero = "0" + is_cartao_trilha2.substring(2, 19) + is_cartao_trilha2.substring(36, 37);

                }
            }
        }

        // Dados Criptografados
        if(ib_comunicacao_segura) {

            // On a secure link the number goes through DataDecrypt first. Numbers shorter than 16
            // characters are first aligned to 16 with "F".
            ls_cartao_numero = DataDecrypt(ls_cartao_numero.length() < 16 ?
                     VeSString.Align(ls_cartao_numero, 16, 1, "F") :
                     ls_cartao_numero);
        }

        // GPN payload is the mode (1 digit), the index (2 digits), the hex of
        // ih_transacao_workingkey_internal, the number's length (2 digits), the number
        // space-padded or cut to 19 characters, then the collection block. It uses the
        // in_transacao_ fields, not the arguments.
        ls_send_buffer = new StringBuilder().
                           append(VeSNumber.format(in_transacao_cryptograph_mode, "0")).
                           append(VeSNumber.format(in_transacao_masterkey_dukpt_indice, "00")).
                           append(VeSUtil.ByteToHexa(ih_transacao_workingkey_internal)).
                           append(VeSNumber.format(ls_cartao_numero.length(), "00")).
                           append(new StringBuilder(ls_cartao_numero).
                                    append("                   ").
                                  toString().substring(0, 19)).
                           append(ls_send_buffer).
                         toString();

        io_wn_progress.ProgressMessageSet(as_operator_message != null ?
            as_operator_message :
            "Aguardando a digitação da senha ou identificação positiva");

        SendReceive(new StringBuilder().
                      append("GPN").
                      append(VeSNumber.format(ls_send_buffer.length(), "000")).
                      append(ls_send_buffer).
                    toString().getBytes());

        while (!Thread.currentThread().isInterrupted()
               && io_rc == null)
            SendReceive(null);

        if(io_rc != null) {
          if(io_rc.io_exception != null)
            throw io_rc.io_exception;

          ih_transacao_informacao_criptografada = VeSUtil.HexaToByte(ih_receive_buffer, 0, 16);

          // For modes 2 and 3 the key identification is stored at [index][mode - 2], using the
          // arguments. Mode 2 goes to column 0 and mode 3 to column 1.
          if (in_transacao_cryptograph_mode == 2
           || in_transacao_cryptograph_mode == 3)
            ih_transacao_chave_criptografica_identificacao[an_masterkey_dukpt_indice][an_cryptograph_mode - 0x02] =
              VeSUtil.HexaToByte(ih_receive_buffer, 16, 36);
        }
    }

    public void PP_GetDukpt(int an_cryptograph_mode,
                            int an_masterkey_dukpt_indice) throws VeSPinpadCompartilhadoException {
        CryptographModeConsistir(an_cryptograph_mode, (byte) 2);
        MasterkeyDukptIndiceConsistir(an_masterkey_dukpt_indice);

        String ls_send_buffer = new StringBuilder().
                                  append(VeSNumber.format(in_transacao_cryptograph_mode, "0")).
                                  append(VeSNumber.format(in_transacao_masterkey_dukpt_indice, "00")).
                                toString();
        SendReceive(new StringBuilder().
                          append("GDU").
                          append(VeSNumber.format(ls_send_buffer.length(), "000")).
                          append(ls_send_buffer).
                        toString().getBytes());

        // Preparando os dados recebido do pinpad
        if(ih_receive_buffer.length == 20)
            ih_transacao_chave_criptografica_identificacao[an_masterkey_dukpt_indice][an_cryptograph_mode - 0x02] = VeSUtil.HexaToByte(ih_receive_buffer);
        else
          throw new VeSPinpadCompartilhadoException("Tamanho da área (" + ih_receive_buffer.length +") com as informações criptografadas recebidas inválido");
    }

    public void PP_EncryptBuffer(int an_cryptograph_mode,
                                 int an_masterkey_dukpt_indice,
                                 byte[] ah_workingkey,
                                 byte[] ah_to_cryptograph) throws VeSPinpadCompartilhadoException {
        CryptographModeConsistir(an_cryptograph_mode, (byte) 3);
        MasterkeyDukptIndiceConsistir(an_masterkey_dukpt_indice);
        WorkingkeyConsistir(ah_workingkey);

        // Exactly 8 bytes are encrypted per call. A null buffer or one of another length throws
        // before anything is sent.
        if(ah_to_cryptograph != null &&
           ah_to_cryptograph.length == 8) {
            String ls_send_buffer = new StringBuilder().
                                      append(VeSNumber.format(in_transacao_cryptograph_mode, "0")).
                                      append(VeSNumber.format(in_transacao_masterkey_dukpt_indice, "00")).
                                      append(VeSUtil.ByteToHexa(ih_transacao_workingkey_internal)).
                                      append(VeSUtil.ByteToHexa(ah_to_cryptograph)).
                                    toString();

            SendReceive(new StringBuilder()
                .append("ENB").
                append(VeSNumber.format(ls_send_buffer.length(), "000")).
                append(ls_send_buffer).
                toString().getBytes());

            // Preparando os dados recebido do pinpad
            if(ih_receive_buffer != null &&
               ih_receive_buffer.length == 16)
                ih_transacao_informacao_criptografada = VeSUtil.HexaToByte(ih_receive_buffer);
            else
              throw new VeSPinpadCompartilhadoException(new StringBuilder().
              append("Área (").
              append(ih_receive_buffer == null ?
                     "null" :
                       "length=" + ih_receive_buffer.length).
              append(") com as informações criptografadas recebidas inválida.").
              toString());
        } else {
            throw new VeSPinpadCompartilhadoException(new StringBuilder().
              append("Informação a ser criptografada deve ser fornecida").
              append("\r\n").
              append("e ter o tamanho de 8 bytes.").
              toString());
        }
    }

    private final int RedePesquisar(int an_rede) throws VeSPinpadCompartilhadoException {
        // binarySearch needs REDES sorted ascending. A negative result means the network is not
        // listed and becomes an exception.
        int in_rede_indice = Arrays.binarySearch(REDES, an_rede);

        if(in_rede_indice >= 0 &&
           in_rede_indice < REDES.length &&
           an_rede == REDES[in_rede_indice])
            return in_rede_indice;
        else
            throw new VeSPinpadCompartilhadoException("Rede \"" + an_rede + "\" inválida");
    }
}
