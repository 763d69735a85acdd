/*
 * Drives a pinpad over a serial link with a framed text protocol and parses its replies into
 * public fields. Each public PP_ operation usually hands a private *_Internal method to
 * PP_MethodExecute. That method runs it through the VeSWindowProgress window and turns a window
 * exception into an operator-cancel exception. The internal method builds an ASCII request from a
 * three-letter command, a three-digit length and a payload. SendReceive wraps the request in SYN,
 * ETB and a CRC16, handles ACK and NAK retries, and reassembles the reply in io_receive_buffer.
 * ReturnCodeHandler then looks the three-digit status up in io_return_code to set io_rc, show
 * messages, trim the payload or throw. Waiting methods poll SendReceive(null) until io_rc is set,
 * and the parsers then read ih_receive_buffer; a card must be read before PIN, chip or finish
 * calls, and PP_DefineWKPan decides whether card data arrives encrypted under the PAN key.
 */
package lib.device.pinpad;

import lib.VeSMain;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSString;
import lib.type.VeSMethod;
import java.util.Arrays;
import lib.VeSUtil;
import lib.comm.VeSComm;
import lib.comm.structure.VeSCommConnectScript;
import lib.type.VeSNumber;
import java.nio.ByteBuffer;
import lib.security.VBISecurity;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import lib.security.VBISecurityException;

/**
 * Uses the connection calls Connect, Disconnect, Send, SendWithClearReceived and Receive, and the
 * display size Visor_Linhas and Visor_Colunas, none of which are declared here, so they come from
 * the superclass chain. One instance holds the card and transaction results of the last calls in
 * its public fields, so a new card read or chip call overwrites what the previous one left.
 */
public class VeSPinpadCompartilhado extends VeSDevicePinpad
{
  // //////////////////////////////////////////////////////////////////////////////////////
  // Exceptions
  // //////////////////////////////////////////////////////////////////////////////////////
  public static class VeSPinpadCompartilhadoException extends Exception
  {
    /**
     * Root of every error raised here. The one-argument constructors pass null for the missing
     * message or cause, so getMessage returns null when only a cause was given.
     */
    public VeSPinpadCompartilhadoException(String as_message)
    {
      this(as_message,null);
    }
    public VeSPinpadCompartilhadoException(Throwable ao_cause)
    {
      this(null,ao_cause);
    }
    public VeSPinpadCompartilhadoException(String as_message,Throwable ao_cause)
    {
      super(as_message,ao_cause);
    }
  }
  /**
   * Groups the card-level errors of table slots 0x3C to 0x47 and 0x4A to 0x4C so a caller can
   * catch them with one type. Its constructors are private, which in Java still lets the nested
   * subclasses below call them through super.
   */
  public static class VeSPinpadCompartilhadoChipCardUserError extends VeSPinpadCompartilhadoException
  {
    private VeSPinpadCompartilhadoChipCardUserError(String as_message)
    {
      this(as_message,null);
    }
    private VeSPinpadCompartilhadoChipCardUserError(Throwable ao_cause)
    {
      this(null,ao_cause);
    }
    private VeSPinpadCompartilhadoChipCardUserError(String as_message,Throwable ao_cause)
    {
      super(as_message,ao_cause);
    }
  }
  /**
   * Each subclass carries only a message. Most appear as prebuilt objects in io_return_code, so
   * the class of a caught exception tells which pinpad status caused it.
   */
  public static class VeSPinpadCompartilhadoCallInvalidException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCallInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoParameterInvalidException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoParameterInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoTimeoutException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoTimeoutException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCanceledException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCanceledException (String as_message) { super(as_message); } }
  /**
   * Thrown by TransactionCanceled when the progress window raises its exception. The client-side
   * sibling is the table entry for status 13 (slot 0x0D), and both can be caught as
   * VeSPinpadCompartilhadoCanceledException.
   */
  public static class VeSPinpadCompartilhadoCanceledByOperatorException extends VeSPinpadCompartilhadoCanceledException { public VeSPinpadCompartilhadoCanceledByOperatorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCanceledByClientException extends VeSPinpadCompartilhadoCanceledException { public VeSPinpadCompartilhadoCanceledByClientException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoAlreadyOpenException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoAlreadyOpenException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoNotOpenException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoNotOpenException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoExecutionErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoExecutionErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoModelInvalidException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoModelInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoNoFunctionException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoNoFunctionException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoMandatoryErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoMandatoryErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoWriteTableErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoWriteTableErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoNoApplicationException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoNoApplicationException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoPortErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoPortErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCommunicationErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCommunicationErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoUnknowStatusException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoUnknowStatusException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoResponseErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoResponseErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCommunicationTimeoutException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCommunicationTimeoutException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoInternalErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoInternalErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoMagneticCardDataErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoMagneticCardDataErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoPinErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoPinErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoNoCardException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoNoCardException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoPinBusyException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoPinBusyException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoSamErrorException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoSamErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoNoSamException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoNoSamException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoSamInvalidException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoSamInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardDumbException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardDumbException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardErrorException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardInvalidException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardBlockedException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardBlockedException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardUnauthorizedException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardUnauthorizedException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardExpiredException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardExpiredException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardStructureErrorException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardStructureErrorException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardInvalidatedException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardInvalidatedException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardProblemException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardProblemException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardDataInvalidException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardDataInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardApplicationUnavailableException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardApplicationUnavailableException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardApplicationUnauthorizedException extends VeSPinpadCompartilhadoChipCardUserError { public VeSPinpadCompartilhadoCardApplicationUnauthorizedException (String as_message) { super(as_message); } }
  /**
   * These two extend the root type directly, so a catch of VeSPinpadCompartilhadoChipCardUserError
   * does not receive the statuses in slots 0x48 and 0x49.
   */
  public static class VeSPinpadCompartilhadoCardNoBalanceException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCardNoBalanceException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardLimitExceededException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCardLimitExceededException (String as_message) { super(as_message); } }
  /**
   * Not kept in the table. ReturnCodeHandler and ReturnCodeHandler_PP build a fresh one for any
   * status that is out of range or has a null slot.
   */
  public static class VeSPinpadCompartilhadoUnknowErrorCodeException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoUnknowErrorCodeException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardNotEffectException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCardNotEffectException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoVisaCashInvalidCurrencyException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoVisaCashInvalidCurrencyException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoErrorFallBackException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoErrorFallBackException (String as_message) { super(as_message); } }
  // //////////////////////////////////////////////////////////////////////////////////////
  // Variable Constant
  // //////////////////////////////////////////////////////////////////////////////////////
  private final boolean                 ib_read                                   = false;
  private final boolean                 ib_write                                  = false;
  /**
   * Idle text for the pinpad display, made of the application name and "v" plus its version, each
   * aligned to 16 columns. PP_Open_Internal shows it after opening, and PP_Close_Internal sends it
   * as the CLO payload.
   */
  private static final String           IDLE_MESSAGE                              = VeSString.Align(VeSMain.ApplicationNameGet(),16,3) + VeSString.Align("v" + VeSMain.ApplicationVersionGet(),16,3);

  // //////////////////////////////////////////////////////////////////////////////////////
  // Public Variable
  // //////////////////////////////////////////////////////////////////////////////////////
  // Pinpad Information
  public String                         is_pinpad_fabricante_nome;
  /**
   * These fields and is_pinpad_fabricante_nome are fixed slices of the 100-byte reply to GIN for
   * network 0 in PP_GetInfo. is_pinpad_especificacao_versao also decides whether PP_DefineWKPan
   * tries DWK.
   */
  public String                         is_pinpad_hardware_modelo;
  public String                         is_pinpad_hardware_memoria;
  public String                         is_pinpad_firmware_versao;
  public String                         is_pinpad_especificacao_versao;
  public String                         is_pinpad_aplicacao_versao;
  public String                         is_pinpad_numero_serie;

  // Rede Information
  public static final int               REDE_GERAL                                = 0;
  public static final int               REDE_AMEX                                 = 1;
  public static final int               REDE_REDECARD                             = 2;
  public static final int               REDE_VISANET                              = 3;
  public static final int               REDE_OTHERS                               = 4;
  /**
   * Per-network arrays with one slot per REDES entry, indexed by position, so REDE_GERAL to
   * REDE_OTHERS are also their indexes. PP_GetInfo fills them, and in_rede_return_code keeps the
   * status of each GIN that did not throw.
   */
  public int[]                          in_rede_return_code                       = new int[REDES.length];
  public String[]                       is_rede_nome                              = new String[REDES.length];
  public String[]                       is_rede_aplicacao_versao                  = new String[REDES.length];
  public String[]                       is_rede_kernel_versao                     = new String[REDES.length];
  public String[]                       is_rede_adquirente_informacao_proprietaria = new String[REDES.length];
  /**
   * SAM identification per network, decoded from hex after byte 42 of the GIN reply. It stays
   * unset when the two-digit count at bytes 40-41, doubled, is more than the characters that
   * follow.
   */
  public byte[][]                       ih_rede_sam_identificacao                 = new byte[REDES.length][];

  // Key Information
  public byte                           in_key_pressed                            = KEY_NONE;
  /**
   * ReturnCodeHandler copies the key column of the status entry into in_key_pressed. Status 0
   * gives 13 (KEY_ENTER), statuses 4 to 8 give KEY_F1 to KEY_F4 and KEY_BACKSPACE, and status 13
   * gives KEY_CANCEL. Every error entry gives (byte)-1, the same bit pattern as KEY_NONE.
   */
  public static final byte              KEY_NONE                                  = (byte)0xFF;                                         // NONE = -1
  public static final byte              KEY_F1                                    = 1;                                                  // F1 = 1
  public static final byte              KEY_F2                                    = 2;                                                  // F2 = 2
  public static final byte              KEY_F3                                    = 3;                                                  // F3 = 3
  public static final byte              KEY_F4                                    = 4;                                                  // F4 = 4
  public static final byte              KEY_BACKSPACE                             = 8;                                                  // \b = 8
  public static final byte              KEY_ENTER                                 = (byte)'\r';                                         // \r = 13
  public static final byte              KEY_CANCEL                                = 27;                                                 // ESC = 27

  // Card Information
  public static final int               PAN_MINIMUM_LENGTH                        = 11;
  public static final int               PAN_MAXIMUM_LENGTH                        = 19;
  /**
   * The card fields below are written by PP_GetCard_BufferDesformatar from the GCR reply. Both
   * card-read methods first reset is_cartao_numero to null, so a parse that fails before the
   * number is set leaves it null, and later chip and PIN calls then refuse to run.
   */
  public String                         is_cartao_numero_externo;
  public VeSDate                        id_cartao_validade;
  public String                         is_cartao_numero;
  public String                         is_cartao_nome;
  public String                         is_cartao_trilha1;
  public String                         is_cartao_trilha2;
  public String                         is_cartao_trilha3;
  public boolean                        ib_cartao_issuer_emvfullgrade;
  public VeSInteger                     in_cartao_tipo;                                                                                 // CARTAO_TIPO_...
  public static final VeSInteger        CARTAO_TIPO_MAGNETICO                     = new VeSInteger(0L);                                 // Magnetic Card
  public static final VeSInteger        CARTAO_TIPO_TIBC_V1                       = new VeSInteger(1L);                                 // Tibc V1 Card
  public static final VeSInteger        CARTAO_TIPO_TIBC_V3                       = new VeSInteger(2L);                                 // Tibc V3 Card
  public static final VeSInteger        CARTAO_TIPO_EMV                           = new VeSInteger(3L);                                 // EMV Card
  public static final VeSInteger        CARTAO_TIPO_EASY_ENTRY                    = new VeSInteger(4L);                                 // Easy Entry Card
  /**
   * Indexed by the two-digit card type at the start of a long GCR reply: "03" selects
   * CARTAO_TIPO_EMV, and anything outside 00 to 04 raises an invalid card type error. Because
   * in_cartao_tipo always points at one of these shared instances, the balance check can compare
   * types with !=.
   */
  private static final VeSInteger[]     CARTAO_TIPO_GRUPO                         = new VeSInteger[] { CARTAO_TIPO_MAGNETICO,           // Magnetic Card
      CARTAO_TIPO_TIBC_V1,                                                                                                            // Tibc V1 Card
      CARTAO_TIPO_TIBC_V3,                                                                                                            // Tibc V3 Card
      CARTAO_TIPO_EMV,                                                                                                                // EMV Card
      CARTAO_TIPO_EASY_ENTRY,                                                                                                         // Easy Entry Card
                                                                      };
  public int                            in_cartao_tarja_leitura_situacao;                                                               // CARTAO_TARJA_LEITURA_...
  public static final int               CARTAO_TARJA_LEITURA_OK                   = 0;                                                  // Normal read of magnetic track
  public static final int               CARTAO_TARJA_LEITURA_FALLBACK             = 1;                                                  // Failure reading magnetic track
  public static final int               CARTAO_TARJA_LEITURA_SEMSUPORTE           = 2;                                                  // Magnetic track cannot be read
  /**
   * Parsed from byte 2 of a long GCR reply; the parser accepts the digits 0 to 4.
   */
  public int                            in_cartao_chip_leitura_situacao;                                                                // CARTAO_CHIP_LEITURA_...
  public static final int               CARTAO_CHIP_LEITURA_OK                    = 0;                                                  // Normal read of chip reader
  public static final int               CARTAO_CHIP_LEITURA_FALLBACK              = 1;                                                  // Failure reading chip reader
  public static final int               CARTAO_CHIP_LEITURA_SEMSUPORTE            = 2;                                                  // Chip reader cannot be read
  /**
   * Sent as two digits in the GCR request and read back from reply bytes 3-4. Both sides accept
   * only the five CARTAO_TIPO_APLICACAO_ values, so 99 passes but 4 to 98 are rejected.
   */
  public int                            in_cartao_aplicacao_tipo;                                                                       // CARTAO_TIPO_APLICACAO_...
  public static final int               CARTAO_TIPO_APLICACAO_ESPECIFICA          = 0;                                                  // Card credit or debit application specific
  public static final int               CARTAO_TIPO_APLICACAO_CREDITO             = 1;                                                  // Card credit application
  public static final int               CARTAO_TIPO_APLICACAO_DEBITO              = 2;                                                  // Card debit application
  public static final int               CARTAO_TIPO_APLICACAO_MOEDEIRO            = 3;                                                  // Card wallet application
  public static final int               CARTAO_TIPO_APLICACAO_INDEFINIDA          = 99;                                                 // Card application undefined
  public int                            in_cartao_aplicacao_sequencia;                                                                  // Card application sequence
  public String                         is_cartao_aplicacao_titulo;                                                                     // Card application label
  public VeSDate                        id_cartao_aplicacao_expiracao_data;                                                             // Card application expiration date
  public int                            in_cartao_rede_adquirente;                                                                      // Card acquirer network (REDE_...)
  public String                         is_cartao_rede_adquirente_informacao;                                                           // Card acquirer data
  public int                            in_cartao_registro_indice;                                                                      // Card record index used
  /**
   * Three ASCII bytes copied from reply bytes 272-274, only after they are checked as numeric.
   */
  public byte[]                         in_cartao_service_code;                                                                         // Card service code
  /**
   * Set only for the two CARTAO_TIPO_TIBC_ types, from reply bytes 328-335; null for every other
   * type.
   */
  public VeSDecimal                     in_cartao_saldo;                                                                                // Card balance
  public int                            in_cartao_country_issuer;                                                                       // Card issuer country
  public boolean                        ib_cartao_lista_negra;                                                                          // Card is in black list

  // Transaction Information
  private boolean                       ib_transacao_criptograph_mode_consistir   = false;
  /**
   * Written only by CryptographModeConsistir, which also raises the private flag that
   * WorkingkeyConsistir checks. PP_GetDukpt rewrites it too, and PP_GetInfo calls PP_GetDukpt in a
   * loop, so after a GetInfo it holds mode 3.
   */
  public int                            in_transacao_cryptograph_mode;                                                                  // CRYPTOGRAPH_MODE_...
  public static final int               CRYPTOGRAPH_MODE_MASTERKEY_DES            = 0;
  public static final int               CRYPTOGRAPH_MODE_MASTERKEY_3DES           = 1;
  public static final int               CRYPTOGRAPH_MODE_DUKPT_DES                = 2;
  public static final int               CRYPTOGRAPH_MODE_DUKPT_3DES               = 3;
  public static final int               CRYPTOGRAPH_MODE_NEWDES                   = 4;
  public static final int               PUBLIC_KEY_CHECK_SUM_STATUS_UNUSED        = 0;
  public static final int               PUBLIC_KEY_CHECK_SUM_STATUS_OPEN          = 1;
  public static final int               PUBLIC_KEY_CHECK_SUM_STATUS_DES           = 2;
  public static final int               PUBLIC_KEY_CHECK_SUM_STATUS_3DES          = 3;
  /**
   * Bit masks for CryptographModeConsistir: bit 0x01 admits modes 0 and 1, and bit 0x02 admits
   * modes 2 and 3. The methods pass the literal 3 (both) or 2 (DUKPT only). Mode 4 is rejected
   * whatever mask is given, because the switch has no case for it.
   */
  public static final byte              CRYPTOGRAPH_MASTERKEY_ALLOWED             = 0x01;
  public static final byte              CRYPTOGRAPH_DUKPT_ALLOWED                 = 0x02;
  public static final byte              CRYPTOGRAPH_NEWDES_ALLOWED                = 0x03;
  /**
   * Prompt length range in PP_GetPin_Internal. A prompt outside it, or one whose limits are out of
   * order or outside 0 to 99, is not added to the request.
   */
  public static final int               COLLECT_PROMPT_MINIMUM_LENGTH             = 1;
  public static final int               COLLECT_PROMPT_MAXIMUM_LENGTH             = 32;
  public boolean                        ib_transacao_senha_online_verificar;
  public byte[]                         ih_transacao_informacao_criptografada;
  /**
   * Four rows, one per master key or DUKPT index 0 to 3, and two columns by mode minus 2, so DUKPT
   * DES lands in column 0 and DUKPT 3DES in column 1. Each slot holds 10 bytes decoded from 20 hex
   * characters. PP_GetInfo fills all eight slots and sets a slot to null when its GDU fails.
   */
  public byte[][][]                     ih_transacao_chave_criptografica_identificacao = new byte[4][2][];
  public VeSDecimal                     in_transacao_valor;
  public VeSDecimal                     in_transacao_valor_saque;
  public boolean                        ib_transacao_offline_permitida;
  public boolean                        ib_transacao_senha_verificar_obrigatorio;
  public int                            in_transacao_masterkey_dukpt_indice;
  public byte[]                         ih_transacao_workingkey;
  /**
   * Sent as 32 hex characters in GPN, ENB and GOC whatever the mode. WorkingkeyConsistir clears it
   * before copying, so an 8-byte DES key fills only the first half, and DUKPT modes copy nothing
   * into it.
   */
  private final byte[]                  ih_transacao_workingkey_internal          = new byte[16];
  public boolean                        ib_transacao_risk_manage;
  public VeSDecimal                     in_transacao_terminal_floor_limit;
  public int                            in_transacao_target_percentage;
  public int                            in_transacao_target_percentage_maximum;
  public VeSDecimal                     in_transacao_threshold_value;
  public String                         is_rede_adquirente_informacao;
  public boolean                        ib_transacao_rede_comunicacao;
  public byte[]                         ih_transacao_tag_mandatory;
  public byte[]                         ih_transacao_tag_optional;
  public byte[]                         ih_transacao_tag_mandatory_optional;
  public byte[]                         ih_transacao_tag_final;
  public byte[]                         ih_transacao_issuer_script_results;
  public String                         is_transacao_resposta_rede;
  /**
   * Both result bytes are set to -1 when a card read starts. They then take 0, 1 or 2 from the
   * first reply digit of GOC or FNC, matching the TRANSACAO_RESPOSTA_ constants.
   */
  public byte                           in_transacao_resposta_goonchip;
  public static final byte              TRANSACAO_RESPOSTA_GOONCHIP_APROVADA      = 0;
  public static final byte              TRANSACAO_RESPOSTA_GOONCHIP_NEGADA        = 1;
  public static final byte              TRANSACAO_RESPOSTA_GOONCHIP_ONLINE_AUTORIZAR = 2;
  public byte                           in_transacao_resposta_finishchip;
  public static final byte              TRANSACAO_RESPOSTA_FINISHCHIP_APROVADA             = 0;
  public static final byte              TRANSACAO_RESPOSTA_FINISHCHIP_NEGADA_PINPAD        = 1;
  public static final byte              TRANSACAO_RESPOSTA_FINISHCHIP_NEGADA_REDE          = 2;
  public boolean                        ib_transacao_comprovante_assinar;
  public boolean                        ib_transacao_senha_offline_verificada;
  public int                            in_transacao_senha_invalida_digitada;
  public boolean                        ib_transacao_senha_invalida_bloqueada;
  public byte[]                         ih_transacao_comando_generico_resposta;

  // Pinpad Command
  private static final String           COMMAND_OPEN                              = "OPN";                                              // Open pinpad
  private static final String           COMMAND_CLOSE                             = "CLO";                                              // Close pinpad
  private static final String           COMMAND_DISPLAY                           = "DSP";                                              // Display message
  private static final String           COMMAND_DISPLAY_EXTENDED                  = "DEX";                                              // Display extended message
  private static final String           COMMAND_GET_KEY                           = "GKY";                                              // Get key
  private static final String           COMMAND_GET_PIN                           = "GPN";                                              // Get PIN
  private static final String           COMMAND_GET_CARD                          = "GCR";                                              // Get card data
  private static final String           COMMAND_REMOVE_CARD                       = "RMC";                                              // Remove card
  private static final String           COMMAND_CHECK_EVENT                       = "CKE";                                              // Check keyboard or card event
  private static final String           COMMAND_GO_ON_CHIP                        = "GOC";                                              // Go on with the chip transaction
  private static final String           COMMAND_FINISH_CHIP                       = "FNC";                                              // Finish the chip transaction
  private static final String           COMMAND_GET_INFORMATION                   = "GIN";                                              // Get pinpad information
  private static final String           COMMAND_ENCRYPT_BUFFER                    = "ENB";                                              // Encrypt buffer
  private static final String           COMMAND_TABLE_LOAD_INIT                   = "TLI";                                              // Table load: initialize
  private static final String           COMMAND_TABLE_LOAD_RECORD                 = "TLR";                                              // Table load: send record
  private static final String           COMMAND_TABLE_LOAD_END                    = "TLE";                                              // Table load: finish
  private static final String           COMMAND_GET_DUKPT                         = "GDU";                                              // Get DUKPT
  private static final String           COMMAND_GET_TIMESTAMP                     = "GTS";                                              // Get timestamp
  private static final String           COMMAND_NOTIFY_MESSAGE                    = "NTM";                                              // Notify message
  private static final String           COMMAND_GENERIC                           = "GEN";                                              // Generic command
  private static final String           COMMAND_DEFINE_WKPAN                      = "DWK";                                              // Define working key for PAN


    /**
     * Must stay sorted, because RedePesquisar uses Arrays.binarySearch on it. Each value also
     * equals its index, which the per-network arrays and REDES_NOME rely on when a network id is
     * used as an index.
     */
    public static final int[] REDES = new int[] { 0, 1, 2, 3, 4 };

    public static final String[] REDES_NOME = new String[] { "todas", "Amex", "Redecard", "Cielo", "Outros" };
  /**
   * Index of the network with the newest table version, chosen by TabelasCarregar, or -1 when
   * every version is zero. GCR and TLI send that version as 10 digits, or ten zeros when it is -1.
   */
  private int                           in_rede_versao_atual;
  private long[]                        in_rede_versao;
  /**
   * Per-network record lists set by TabelasCarregar. Each record starts with three digits equal to
   * its own length, and PP_TableLoad sends each one in a TLR command with "01" in front.
   */
  public String[][]                     is_rede_parametro_aid;
  private static final int              REDE_PARAMETRO_AID_TAMANHO_MININO         = 124;
  private static final int              REDE_PARAMETRO_AID_TAMANHO_MAXIMO         = 346;
  private String[][]                    is_rede_chave_publica;
  private static final int              REDE_CHAVE_PUBLICA_TAMANHO_MININO         = 611;
  private static final int              REDE_CHAVE_PUBLICA_TAMANHO_MAXIMO         = 611;
  private String[][]                    is_rede_certificado_revogado;
  private static final int              REDE_CERTIFICADO_REVOGADO_TAMANHO_MININO  = 26;
  private static final int              REDE_CERTIFICADO_REVOGADO_TAMANHO_MAXIMO  = 26;

  // Private Variable
  private boolean                       ib_block_transaction;

  // Internal Variable
  private VeSPinpadCompartilhadoException   io_exception                              = null;
  /**
   * Progress window that shows every status text and runs the internal methods. The constructor
   * creates it first because TabelasCarregar needs it.
   */
  private final VeSWindowProgress           io_wn_progress;
  private final VeSInteger              in_des_index;
  /**
   * The caller's array, stored by reference. PP_DefineWKPan sets element 1 to the 24-byte triple
   * DES PAN key, or to null, so the caller sees the change. PanEncrypt, PanDecrypt and DataDecrypt
   * all read that element.
   */
  private final byte[][]                ih_key_pan;
  /**
   * True only after PP_DefineWKPan has decrypted a valid certificate. While it is true, the GCR
   * parser decrypts the PAN and track fields, and PP_GetPin_Internal decrypts the number it sends.
   */
  private boolean                       ib_comunicacao_segura                     = false;
  //##############################################################

  // Return code table, indexed by the status returned by the pinpad library
  private final VeSPinpadReturnCode[] io_return_code = new VeSPinpadReturnCode[77];

  {
    // Columns are action, key, pinpad text, operator text and exception. The index is the decimal
    // status parsed from the reply, so a status of "010" selects slot 0x0A. Statuses 0 and 4 to 8
    // are successes that only set the key, and null slots make the handler raise the unknown-code
    // exception. The exception objects are built once per instance and rethrown each time their
    // status appears.
    io_return_code[0x00] = new VeSPinpadReturnCode(0,(byte)13,null,null,null);
    io_return_code[0x04] = new VeSPinpadReturnCode(0,(byte)1,null,null,null);
    io_return_code[0x05] = new VeSPinpadReturnCode(0,(byte)2,null,null,null);
    io_return_code[0x06] = new VeSPinpadReturnCode(0,(byte)3,null,null,null);
    io_return_code[0x07] = new VeSPinpadReturnCode(0,(byte)4,null,null,null);
    io_return_code[0x08] = new VeSPinpadReturnCode(0,(byte)8,null,null,null);

    // Action 9 is ACTION_THROW_EXCEPTION. When an entry has operator text, the handler shows the
    // exception's full message in the progress window before throwing, unless ib_operator_message
    // is false.
    io_return_code[0x0A] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoCallInvalidException("ERRO PINPAD\r\n\r\nChamada inválida à função. Operações prévias são necessárias"));
    io_return_code[0x0B] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoParameterInvalidException("ERRO PINPAD\r\n\r\nParâmetro inválido passado à função"));
    io_return_code[0x0C] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoTimeoutException("ERRO PINPAD\r\n\r\nEsgotado o tempo máximo estipulado para a operação"));
    // DisplayFormatar builds this pinpad text during instance initialization. In Java that runs
    // after the superclass constructor has returned, so the display size it reads already comes
    // from a constructed superclass. The handler sends this text with DSP and then throws the
    // client-cancel exception.
    io_return_code[0x0D] = new VeSPinpadReturnCode(9,(byte)27,DisplayFormatar("Operação\r\nCancelada"),null,new VeSPinpadCompartilhadoCanceledByClientException("Operação cancelada pelo cliente"));
    io_return_code[0x0E] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoAlreadyOpenException("ERRO PINPAD\r\n\r\nPinpad já aberto"));
    io_return_code[0x0F] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoNotOpenException("ERRO PINPAD\r\n\r\nPinpad não foi aberto"));
    io_return_code[0x10] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoExecutionErrorException("ERRO PINPAD\r\n\r\nErro interno de execução - problema de implementação da biblioteca (software)"));
    io_return_code[0x11] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoModelInvalidException("ERRO PINPAD\r\n\r\nFunção não suportada pelo modelo de pinpad"));
    io_return_code[0x12] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoNoFunctionException("ERRO PINPAD\r\n\r\nFunção não disponível na biblioteca do pinpad"));
    io_return_code[0x13] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoMandatoryErrorException("ERRO PINPAD\r\n\r\nAusência de dado mandatório para processamento"));
    // Status 20 uses action 1, ACTION_UPDATE_TABLE. Nothing is thrown; the GCR loops answer it by
    // calling PP_TableLoad and then resending GCR without a payload.
    io_return_code[0x14] = new VeSPinpadReturnCode(0x01,(byte)-1,null,null,null);
    io_return_code[0x15] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoWriteTableErrorException("ERRO PINPAD\r\n\r\nErro ao tentar gravar tabelas (falta de espaço, por exemplo)"));
    io_return_code[0x16] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoNoApplicationException("ERRO PINPAD\r\n\r\nAplicação da rede adquirente não existe no pinpad"));
    io_return_code[0x1E] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoPortErrorException("ERRO PINPAD\r\n\r\nErro de comunicação: porta serial do pinpad provavelmente ocupada"));
    io_return_code[0x1F] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoCommunicationErrorException("ERRO PINPAD\r\n\r\nErro de comunicação: pinpad provavelmente desconectado ou problemas com a interface serial"));
    io_return_code[0x20] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoUnknowStatusException("ERRO PINPAD\r\n\r\nStatus informado pelo pinpad não é conhecido"));
    io_return_code[0x21] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoResponseErrorException("ERRO PINPAD\r\n\r\nMensagem recebida do pinpad possui formato inválido"));
    io_return_code[0x22] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoCommunicationTimeoutException("ERRO PINPAD\r\n\r\nTempo esgotado ao esperar pela resposta do pinpad (no caso de comando blocantes)"));
    io_return_code[0x28] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoInternalErrorException("ERRO PINPAD\r\n\r\nErro interno do pinpad"));
    // Entries that carry pinpad text, like this read error, first show that text on the pinpad
    // through PP_Display in ReturnCodeHandler and then throw.
    io_return_code[0x29] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("ERRO DE LEITURA\r\nTENTE NOVAMENTE"),"ERRO DE LEITURA TENTE NOVAMENTE",new VeSPinpadCompartilhadoMagneticCardDataErrorException("ERRO DE LEITURA TENTE NOVAMENTE\r\n\r\nErro de leitura do cartão magnético"));
    io_return_code[0x2A] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoPinErrorException("ERRO PINPAD\r\n\r\nErro na captura do PIN - Master Key pode não estar presente"));
    io_return_code[0x2B] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO REMOVIDO"),"CARTAO REMOVIDO",new VeSPinpadCompartilhadoNoCardException("CARTAO REMOVIDO\r\n\r\nNão há cartão inteligente presente no acoplador"));
    io_return_code[0x2C] = new VeSPinpadReturnCode(9,(byte)-1,null,"PINPAD OCUPADO  TENTE NOVAMENTE",new VeSPinpadCompartilhadoPinBusyException("PINPAD OCUPADO TENTE NOVAMENTE\r\n\r\nPinpad não pode processar a captura de PIN temporariamente devido a questões de segurança (como quando é atingido o limite de capturas dentro de um intervalo de tempo)"));
    io_return_code[0x32] = new VeSPinpadReturnCode(9,(byte)-1,null,"PROBL. MOD. SAM LIGUE HELP DESK",new VeSPinpadCompartilhadoSamErrorException("PROBLEMA MODULO SAM - LIGUE HELP DESK\r\n\r\nErro genérico no módulo (SAM)"));
    io_return_code[0x33] = new VeSPinpadReturnCode(9,(byte)-1,null,"PROBL. MOD. SAM LIGUE HELP DESK",new VeSPinpadCompartilhadoNoSamException("PROBLEMA MODULO SAM - LIGUE HELP DESK\r\n\r\nSAM ausente, \"mudo\", ou com erro de comunicação"));
    io_return_code[0x34] = new VeSPinpadReturnCode(9,(byte)-1,null,"PROBL. MOD. SAM LIGUE HELP DESK",new VeSPinpadCompartilhadoSamInvalidException("PROBLEMA MODULO SAM - LIGUE HELP DESK\r\n\r\nSAM inválido, desconhecido ou com problemas"));
    io_return_code[0x3C] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("RETIRE E\r\nPASSE O CARTÃO"),"CARTAO COM ERRO OU MAL INSERIDO",new VeSPinpadCompartilhadoCardDumbException("CARTAO COM ERRO OU MAL INSERIDO\r\nRETIRE E PASSE O CARTÃO\r\n\r\nCartão não responde (\"mudo\") ou chip não presente"));
    io_return_code[0x3D] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("RETIRE E\r\nPASSE O CARTÃO"),"CARTAO COM ERRO OU MAL INSERIDO",new VeSPinpadCompartilhadoCardErrorException("CARTAO COM ERRO OU MAL INSERIDO\r\nRETIRE E PASSE O CARTÃO\r\n\r\nErro de comunicação do pinpad com o cartão inteligente"));
    io_return_code[0x3E] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardInvalidException("CARTAO INVALIDO\r\n\r\nCartão do tipo inválido ou desconhecido, não pode ser tratado (não é EMV nem TIBC v1)"));
    io_return_code[0x3F] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nBLOQUEADO"),"CARTAO BLOQUEADO",new VeSPinpadCompartilhadoCardBlockedException("CARTAO BLOQUEADO\r\n\r\nCartão bloqueado por número excessivo de senhas incorretas (somente para Easy-Entry TIBC v1)."));   
    io_return_code[0x40] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardUnauthorizedException("CARTAO INVALIDO\r\n\r\nCartão TIBC v1 não autenticado pelo módulo SAM (somente para Easy-Entry TIBC v1)."));
    io_return_code[0x41] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nVENCIDO"),"CARTAO VENCIDO",new VeSPinpadCompartilhadoCardExpiredException("CARTAO VENCIDO\r\n\r\nCartão TIBC v1 expirado (somente para Easy-Entry TIBC v1)."));
    io_return_code[0x42] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardStructureErrorException("CARTAO INVALIDO\r\n\r\nCartão com erro de estrutura - arquivos estão faltando"));
    io_return_code[0x43] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDADO"),"CARTAO INVALIDADO",new VeSPinpadCompartilhadoCardInvalidatedException("CARTAO INVALIDADO\r\n\r\nCartão foi invalidado.\r\n Se o cartão for TIBC v1, quando seleção de arquivo ATR retornar status '6284'.\r\nSe o cartão for EMV, quando selecão de aplicação retornar status '6A81'."));
    io_return_code[0x44] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardProblemException("CARTAO INVALIDO\r\n\r\nCartão com problemas.\r\nEsse status é válido para muitas ocorrências no processamento de cartões\r\nTIBC v1 e EMV onde o cartão não se comporta conforme o esperado\r\ne a transação deve ser finalizada."));
    io_return_code[0x45] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardDataInvalidException("CARTAO INVALIDO\r\n\r\nO cartão, seja TIBC v1 ou EMV, comporta-se corretamente porém possui dados inválidos ou inconsistentes."));
    io_return_code[0x46] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("MODO INVALIDO\r\nPASSE O CARTAO"),"MODO INVALIDO, PASSE O CARTAO",new VeSPinpadCompartilhadoCardApplicationUnavailableException("MODO INVALIDO, PASSE O CARTAO\r\n\r\nCartão sem nenhuma aplicação disponível para as condições pedidas\r\n(ou cartão é reconhecido como TIBC v1 ou EMV mas não possui nenhuma aplicação\r\ncompatível com a requerida)."));
    io_return_code[0x47] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO NÃO\r\nACEITO"),"CARTAO NÃO ACEITO",new VeSPinpadCompartilhadoCardApplicationUnauthorizedException("CARTAO NÃO ACEITO\r\n\r\nSomente para cartão EMV.\r\nA aplicação selecionada não pode ser utilizada neste terminal\r\npois o Get Processing Options retornou status '6985'."));
    io_return_code[0x48] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("TRANSACAO NÃO\r\nAUT. PELO CARTÃO"),"SALDO INSUFICIENTE NO MOEDEIRO",new VeSPinpadCompartilhadoCardNoBalanceException("TRANSAÇÃO NÃO AUTORIZADA PELO CARTÃO\r\n\r\nSomente para aplicação de moedeiro.\r\nO saldo do moedeiro é insuficiente para a operação."));
    io_return_code[0x49] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("EXCEDE LIMITE\r\nPOR TRANSACAO"),"EXCEDE LIMITE POR TRANSACAO",new VeSPinpadCompartilhadoCardLimitExceededException("EXCEDE LIMITE POR TRANSACAO\r\n\r\nSomente para a aplicação de moedeiro.\r\nO limite máximo para a operação foi excedido."));
    // Slots 0x4A to 0x4C reuse VeSPinpadCompartilhadoCardDumbException with different texts, so
    // only getMessage tells them apart from slot 0x3C.
    io_return_code[0x4A] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nNAO EFETIVO"),"CARTAO NAO EFETIVO",new VeSPinpadCompartilhadoCardDumbException("CARTAO NAO EFETIVO\r\n\r\nCartão ainda não efetivo, data da ativação posterior à data atual."));
    io_return_code[0x4B] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO POSSUI\r\nMOEDA INVALIDA"),"CARTAO POSSUI MOEDA INVALIDA",new VeSPinpadCompartilhadoCardDumbException("CARTAO POSSUI MOEDA INVALIDA\r\n\r\nMoeda inválida."));
    io_return_code[0x4C] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardDumbException("CARTAO INVALIDO\r\n\r\nErro de alto nível de cartão EMV que é passível de fallback para tarja magnética."));
  }

  /**
   * Re-entry guard shared by ReturnCodeHandler and ReturnCodeHandler_PP. While it is true, a
   * nested handler call returns at once without touching io_rc.
   */
  private boolean ib_ReturnCodeHandler_processing = false;

  // Method looked up by name, invoked through VeSMethod
  private final VeSMethod PP_GetCard_PP_Method = new VeSMethod(VeSPinpadCompartilhado.class,this,"PP_GetCard_PP_Internal",new Class[]{String.class,int.class,int.class,String[].class});

  /**
   * Field initializers, including io_return_code and the VeSMethod references, run before this
   * body. TabelasCarregar validates the tables, then opens the pinpad, reads its information and
   * closes it, so building an instance needs a reachable pinpad and throws the failure of that
   * session. ih_key_pan and in_des_index are stored afterwards; that first session does not use
   * them.
   */
  public VeSPinpadCompartilhado(boolean ab_visible,String as_setup,long[] an_rede_versao,String[][] as_rede_parametro_aid,String[][] as_rede_chave_publica,String[][] as_rede_certificado_revogado,VeSInteger an_des_index,byte[][] ah_key_pan) throws Exception
  {
    super(as_setup);
    io_wn_progress = new VeSWindowProgress("Processo de Comunicação com o PIN-Pad","Comunicando-se com o PIN-Pad, aguarde ...",false,ab_visible);
    TabelasCarregar(an_rede_versao,as_rede_parametro_aid,as_rede_chave_publica,as_rede_certificado_revogado);
    in_des_index = an_des_index;
    ih_key_pan = ah_key_pan;
  }

    /**
     * Payload of the last reply without SYN, ETB and CRC. For action 0, ReturnCodeHandler narrows
     * it further to the bytes after the three-digit length, which is the form every parser here
     * expects.
     */
    private byte[] ih_receive_buffer;

    /**
     * Entry for the status of the current command. It is null while a reply is still awaited,
     * which is what the waiting loops test.
     */
    private VeSPinpadReturnCode io_rc = null;

    /**
     * Runs both at garbage collection and directly from PP_Close_Internal. A VeSCommException from
     * Disconnect is dropped, so the closing message is still shown.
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

    /**
     * Passes false for blocking, so SendReceive throws rather than returning quietly when the
     * pinpad stays silent.
     */
    public void PP_Open() throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_Open_Method, null, false);
    }

    /**
     * PP_GetInfo must run before PP_DefineWKPan, because it fills the specification version that
     * decides whether DWK is tried. If DWK fails, the pinpad is closed and reopened. Secure
     * communication then stays off, because PP_DefineWKPan clears the flag before trying.
     */
    public void PP_Open_Transaction() throws VeSPinpadCompartilhadoException, Exception {
        PP_Open();
        PP_GetInfo();
        try {
            PP_DefineWKPan();
        } catch (VeSPinpadCompartilhadoException ex) {
            PP_Close();
            PP_Open();
        }
    }

    /**
     * VeSMethod finds PP_Open_Internal by this name and parameter list. Renaming the internal
     * method or changing its signature must be matched here, or the call fails only at run time.
     */
    private final VeSMethod PP_Open_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_Open_Internal", null);
    /**
     * The connect script puts byte 24, the value of CAN, in the to-send field of step 0, and byte
     * 4, the value of EOT, in the ok field of step 1; PP_Abort uses the same pair. The method then
     * sends OPN and shows the idle text. Any failure disconnects and is rethrown with a generic
     * message, keeping the original as the cause.
     */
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
            // OPN has no length or payload; SendReceive only requires the three command bytes.
            SendReceive("OPN".getBytes());
            io_wn_progress.ProgressMessageSet("Iniciado a comunicação com sucesso");

            // Kept inside the try, so a display failure also closes the connection.
            PP_Display(IDLE_MESSAGE);

        } catch (Exception ex) {

            try { Disconnect(); } catch (VeSComm.VeSCommNotConnectedException ex2) { }

            throw new VeSPinpadCompartilhadoException(
               "PIN-Pad desconectado ou desligado ou configurado incorretamente", ex);
        }
    }

    /**
     * Runs without blocking, like PP_Open, so a silent pinpad raises a timeout.
     */
    public void PP_Close() throws VeSPinpadCompartilhadoNotOpenException, VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_Close_Method, null, false);
    }

    private final VeSMethod PP_Close_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_Close_Internal", null);
    /**
     * Sends CLO with the idle text as payload, preceded by its length in three digits. Clearing
     * is_cartao_numero makes the PIN and chip calls refuse until the next card read. The finally
     * block disconnects even when CLO fails.
     */
    private final void PP_Close_Internal() throws VeSPinpadCompartilhadoNotOpenException, VeSPinpadCompartilhadoException {
        try {
            io_wn_progress.ProgressMessageSet("Finalizando a comunicação");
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

    /**
     * Cancels the progress window first, then sends CAN through PP_Abort; the boolean result of
     * PP_Abort is not passed on.
     */
    public final void Abort() {
        io_wn_progress.Cancel();
        PP_Abort();
    }

    /**
     * The length is fixed at 32: accents are removed, the text is padded with 32 spaces and cut to
     * 32. So "Processando ..." gets trailing blanks, and longer text is truncated.
     */
    public void PP_Display(String as_message) throws VeSPinpadCompartilhadoException {
        SendReceive(new StringBuilder().
                      append("DSP032").
                      append(new StringBuilder(String.valueOf(VeSString.AcentoTirar(as_message))).
                               append("                                ").
                             toString().substring(0, 32)).
                    toString().getBytes());
    }

    /**
     * Sends two lengths: the outer one counts the text plus the three-digit inner length, so "AB"
     * becomes DEX005002AB. Both lengths are taken from the text before accent removal.
     */
    public void PP_DisplayEx(String as_message) throws VeSPinpadCompartilhadoException {
        SendReceive(new StringBuilder().
                      append("DEX").
                      append(VeSNumber.format(as_message.length() + 3, "000")).
                      append(VeSNumber.format(as_message.length(), "000")).
                      append(VeSString.AcentoTirar(as_message)).
                    toString().getBytes());
    }

    /**
     * Runs with blocking on, so the wait for a key has no time limit; it ends on a status, an
     * interrupt or an exception.
     */
    public void PP_GetKey(String as_message_operator, String as_message_client) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_GetKey_Method, new Object[] {as_message_operator, as_message_client}, true);
    }

    private final VeSMethod PP_GetKey_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GetKey_Internal", new Class[] {String.class, String.class});
    /**
     * Sets in_key_pressed to -1 first, so an interrupt before any reply leaves it reading as
     * KEY_NONE. After GKY is acknowledged, the loop polls until a status arrives, and the table
     * then sets the key; for example, status 4 gives KEY_F1.
     */
    private final void PP_GetKey_Internal(String as_operator_message, String as_message_client) throws VeSPinpadCompartilhadoException {
        in_key_pressed = -1;

        io_wn_progress.ProgressMessageSet(as_operator_message != null ?
            as_operator_message
            : "Aguardando o pressionamento de uma tecla");

        PP_Display((as_message_client != null) ? as_message_client : "Pressione algumatecla, por favor");

        SendReceive("GKY".getBytes());

        while (!Thread.currentThread().isInterrupted()
               && io_rc == null)
            SendReceive(null);
    }

    /**
     * Blocking is on, so waiting for the card ends only on a status, an interrupt or an exception.
     */
    public void PP_GetCard(String as_screen_message, int an_application_type) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_GetCard_Method, new Object[] {as_screen_message, new Integer(an_application_type)}, true);
    }

    private final VeSMethod PP_GetCard_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GetCard_Internal", new Class[] {String.class, int.class});
    /**
     * Accepts only the five CARTAO_TIPO_APLICACAO_ values. The payload is 40 characters: "00" in
     * the network position, the application type in two digits, twelve zeros, the current time as
     * yyMMddHHmmss, the 10-digit table version, and "00" where PP_GetCard_PP_Internal puts its
     * index count. A debit read therefore sends GCR040 followed by 0002 and the rest.
     */
    private final void PP_GetCard_Internal(String as_operator_message, int an_application_type) throws VeSPinpadCompartilhadoException {
      switch(an_application_type) {
        case CARTAO_TIPO_APLICACAO_ESPECIFICA:
        case CARTAO_TIPO_APLICACAO_CREDITO:
        case CARTAO_TIPO_APLICACAO_DEBITO:
        case CARTAO_TIPO_APLICACAO_MOEDEIRO:
        case CARTAO_TIPO_APLICACAO_INDEFINIDA:
          String ls_send_buffer = "";

          // Cleared before sending, so a read that fails or is interrupted leaves no number from
          // an earlier card.
          is_cartao_numero = null;
          in_cartao_tarja_leitura_situacao = 0;
          in_cartao_chip_leitura_situacao = 0;
          in_transacao_resposta_finishchip = -1;
          in_transacao_resposta_goonchip = -1;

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

          // Status 20 (action 1) means the pinpad wants tables: PP_TableLoad sends them and a bare
          // GCR resumes the read. Any other status ends the loop. With no status yet,
          // SendReceive(null) waits again without resending.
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

          // io_rc is null here only when the thread was interrupted; then nothing is parsed and no
          // exception is raised.
          if (io_rc != null) {
            if (io_rc.io_exception != null)
              throw io_rc.io_exception;

            io_wn_progress.ProgressMessageSet("Cartão lido com sucesso");
            // Parses ih_receive_buffer, which ReturnCodeHandler has already trimmed to the
            // payload.
            PP_GetCard_BufferDesformatar();
            PP_Display("Processando ...                ");
          }
      break;
      default:
        throw new VeSPinpadCompartilhadoException("Tipo de aplicação passada como argumento a PP_GetCard (" + an_application_type +") inválida");
      }
    }

    /**
     * Blocking is on, so the wait for the card to be removed has no time limit.
     */
    public void PP_RemoveCard(String as_video_message, String as_pinpad_message) throws VeSPinpadCompartilhadoException, Exception {
        PP_MethodExecute(PP_RemoveCard_Method, new Object[] {as_video_message, as_pinpad_message}, true);
    }

    private final VeSMethod PP_RemoveCard_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_RemoveCard_Internal", new Class[] {String.class, String.class});
    /**
     * The default pinpad text is 32 characters that split into two 16-column lines, RETIRE and O
     * CARTAO. Caller text is aligned to 32 columns instead.
     */
    private final void PP_RemoveCard_Internal(String as_operator_message, String as_pinpad_message) throws VeSPinpadCompartilhadoException {
        io_wn_progress.ProgressMessageSet(as_operator_message != null ?
            as_operator_message :
            "Aguardando a retirada do cartão", false);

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

        // io_rc is still null only after an interrupt, which is reported as an operator cancel
        // even though nothing is thrown.
        if (io_rc != null)
            io_wn_progress.ProgressMessageSet("Cartão retirado com sucesso");
        else
            io_wn_progress.ProgressMessageSet("Retirada do cartão cancelada pelo operador");
    }

    /**
     * Blocking is on, so the client can take any time to type; the wait ends on a status, an
     * interrupt or an exception.
     */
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
    /**
     * The request is the mode (1 digit), index (2), working key (32 hex), PAN length (2), the PAN
     * padded to 19, then the optional collection block. The first 16 hex characters of the reply
     * become the 8-byte encrypted PIN block.
     */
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
        ih_transacao_informacao_criptografada = null;

        String ls_cartao_numero = is_cartao_numero;

        // The order matters: WorkingkeyConsistir checks the mode just stored by
        // CryptographModeConsistir, and it throws an internal error if that call did not run right
        // before.
        CryptographModeConsistir(an_cryptograph_mode, (byte) 3);
        MasterkeyDukptIndiceConsistir(an_masterkey_dukpt_indice);
        WorkingkeyConsistir(ah_workingkey);

        // Collection block: one digit with the prompt count, then for each prompt its minimum and
        // maximum in two digits each and the prompt padded to 32. A prompt with limits 4 and 6
        // adds 0406 plus its text. When the three arrays differ in length, the whole block, count
        // included, is left out.
        if(an_collect_minimum_length.length     == an_collect_maximum_length.length &&
           an_collect_minimum_length.length     == as_collect_prompt.length &&
           an_collect_minimum_length.length     >= 0 &&
           an_collect_minimum_length.length     <= 9) {
            ls_send_buffer += VeSNumber.format(an_collect_minimum_length.length, "0");

            for(int ln_1=0; ln_1<an_collect_minimum_length.length; ln_1++)
              if(an_collect_minimum_length[ln_1]             >= 0 &&
                 an_collect_maximum_length[ln_1]             <= 99 &&
                 an_collect_minimum_length[ln_1]             <= an_collect_maximum_length[ln_1] &&
                 as_collect_prompt[ln_1].length()            >= COLLECT_PROMPT_MINIMUM_LENGTH &&
                 as_collect_prompt[ln_1].length()            <= COLLECT_PROMPT_MAXIMUM_LENGTH)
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
           in_transacao_cryptograph_mode != CRYPTOGRAPH_MODE_DUKPT_DES &&
           in_transacao_cryptograph_mode != CRYPTOGRAPH_MODE_DUKPT_3DES) {

            // For index 14 with a master key mode, the number sent is rebuilt from track 2. When
            // '=' is at position 16, it is "000" plus the first 16 characters; when '=' is at 19
            // and the track is longer than 36, it is "0" plus characters 2 to 18 and character 36.
            // Otherwise the read card number is used.
            if(is_cartao_trilha2 != null) {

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

            // With secure communication, a number shorter than 16 is first padded with 'F' to 16,
            // then passed to DataDecrypt, which works on its last 16 hex characters.
            ls_cartao_numero = DataDecrypt(ls_cartao_numero.length() < 16 ?
                     VeSString.Align(ls_cartao_numero, 16, 1, "F") :
                     ls_cartao_numero);
        }

        // The collection block built above is appended after the fixed header; is_cartao_numero
        // itself is never changed here.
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

        // Waits for the PIN status; blocking mode lets SendReceive return quietly while the client
        // types.
        while (!Thread.currentThread().isInterrupted()
               && io_rc == null)
            SendReceive(null);

        if(io_rc != null) {
          if(io_rc.io_exception != null)
            throw io_rc.io_exception;

          // Hex characters 0 to 15 of the trimmed payload give the 8 bytes of the PIN block.
          ih_transacao_informacao_criptografada = VeSUtil.HexaToByte(ih_receive_buffer, 0, 16);

          // For modes 2 and 3, when the index has a row, the key identification is stored at
          // [index][mode - 2], using the arguments. Mode 2 goes to column 0 and mode 3 to column 1.
          if ((in_transacao_cryptograph_mode == 2
           || in_transacao_cryptograph_mode == 3)
           && an_masterkey_dukpt_indice < ih_transacao_chave_criptografica_identificacao.length)
            ih_transacao_chave_criptografica_identificacao[an_masterkey_dukpt_indice][an_cryptograph_mode - 0x02] =
              VeSUtil.HexaToByte(ih_receive_buffer, 16, 36);
        }
    }

    public void PP_GetDukpt(int an_cryptograph_mode,
                            int an_masterkey_dukpt_indice) throws VeSPinpadCompartilhadoException {
        // Accepts only DUKPT modes 2 and 3. The request is GDU003 plus mode and index; for mode 3
        // and index 1 it is GDU003301, and a 20-character reply is stored as 10 bytes at row 1,
        // column 1. The row is the index itself, so only indexes 0 to 3 have a slot; PP_GetInfo
        // calls it only for those.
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
        // Validates mode, index and working key, in that order. It then sends the mode, the index,
        // the 32-hex working key and the 8 data bytes as 16 hex, a 51-character payload, so the
        // command starts ENB051. The reply must be exactly 16 hex characters, decoded into
        // ih_transacao_informacao_criptografada.
        CryptographModeConsistir(an_cryptograph_mode, (byte) 3);
        MasterkeyDukptIndiceConsistir(an_masterkey_dukpt_indice);
        WorkingkeyConsistir(ah_workingkey);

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
        // Arrays.binarySearch returns a negative value when the id is absent, which falls through
        // to the exception. With REDES holding 0 to 4, the returned index equals the id.
        int in_rede_indice = Arrays.binarySearch(REDES, an_rede);

        if(in_rede_indice >= 0 &&
           in_rede_indice < REDES.length &&
           an_rede == REDES[in_rede_indice])
            return in_rede_indice;
        else
            throw new VeSPinpadCompartilhadoException("Rede \"" + an_rede + "\" inválida");
    }
	/** Código de retorno do último comando */
	private int in_return_code;

	/**
     * Método para obter o "TimeStamp" da versão das tabelas
     * @param an_rede Rede das versões que serão verificadas
     * @return Retorna o "TimeStamp"
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     */
	public long PP_GetTimeStamp(int an_rede) throws VeSPinpadCompartilhadoException {
		// Throws for an id not in REDES; the returned index is not used, because the id itself is
		// sent in two digits.
		RedePesquisar(an_rede);
		String ls_buffer = VeSNumber.format(an_rede, "00");
		SendReceive(("GTS" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
		// The trimmed reply must be exactly 10 characters, the width of the table versions sent in
		// GCR and TLI, and is parsed as a long. This method calls SendReceive directly rather than
		// through PP_MethodExecute, so it uses whatever ib_block_transaction the previous call
		// left.
		if(ih_receive_buffer.length != 10) throw new VeSPinpadCompartilhadoException("Tamanho da área (" + ih_receive_buffer.length + ") com a versão das tabelas para a rede \"" + an_rede + "\" inválido");
		return Long.parseLong(new String(ih_receive_buffer));
	}

	/**
	 * When false, ReturnCodeHandler leaves the progress window alone on error statuses. PP_GetInfo
	 * turns it off so that failures of single networks are not shown to the operator.
	 */
	private boolean ib_operator_message = true;

	/**
     * Método para atualizar as informações do PP
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     */
	public void PP_GetInfo() throws VeSPinpadCompartilhadoException {
		ib_operator_message = false;
		// Sends GIN for each network in REDES order. An error on one network is written to
		// System.err and the loop moves on, so a failed network can keep values from an earlier
		// call.
		for(int ln_1 = 0; ln_1 < REDES.length; ln_1++) {
			io_wn_progress.ProgressMessageSet("Recuperando informações " + (REDES[ln_1] == 0 ? "gerais" : "específicas da " + REDES_NOME[ln_1]));
			try {
				SendReceive(("GIN002" + VeSNumber.format(REDES[ln_1], "00")).getBytes());
				// Reached only when the status did not throw, so error statuses leave the earlier
				// entry in place.
				in_rede_return_code[ln_1] = in_return_code;
				if(REDES[ln_1] == 0) {
					if(ih_receive_buffer.length != 100) throw new VeSPinpadCompartilhadoException("Informações gerais recebidas inválidas (tamanho=" + ih_receive_buffer.length + ").");
					// General reply layout: maker 0-19, model and memory 20-39 split at ';',
					// firmware 40-59, specification version 60-63, application version 64-79,
					// serial 80-99. For the slice "AB 12;64K" plus blanks, the model becomes AB12
					// with spaces removed, and the memory keeps 64K with its trailing blanks.
					is_pinpad_fabricante_nome = new String(ih_receive_buffer, 0, 20);
					String ls_1 = new String(ih_receive_buffer, 20, 20);
					is_pinpad_hardware_modelo = ls_1.substring(0, ls_1.indexOf(";") == -1 ? ls_1.length() : ls_1.indexOf(";")).replace(" ", "");
					is_pinpad_hardware_memoria = ls_1.indexOf(";") == -1 ? "" : ls_1.substring(ls_1.indexOf(";") + 1);
					is_pinpad_firmware_versao = new String(ih_receive_buffer, 40, 20);
					is_pinpad_especificacao_versao = new String(ih_receive_buffer, 60, 4);
					is_pinpad_aplicacao_versao = new String(ih_receive_buffer, 64, 16);
					is_pinpad_numero_serie = new String(ih_receive_buffer, 80, 20);
				}
				else {
					// Network reply layout: name 0-19 (for index 2 only 0-7, with a kernel version
					// in 8-19), application version 20-32, proprietary data 33-39, a two-digit SAM
					// length at 40-41, then the SAM id in hex. A count of 05 needs 10 hex
					// characters after byte 42.
					if(ih_receive_buffer.length < 42 || !VeSNumber.isNumber(new String(ih_receive_buffer, 40, 2))) throw new VeSPinpadCompartilhadoException("Informações recebidas da rede " + REDES_NOME[ln_1] + " inválidas (tamanho=" + ih_receive_buffer.length + ").");
					is_rede_nome[ln_1] = new String(ih_receive_buffer, 0, (ln_1 == 2 ? 8 : 20));
					is_rede_kernel_versao[ln_1] = (ln_1 == 2 ? new String(ih_receive_buffer, 8, 12) : null);
					is_rede_aplicacao_versao[ln_1] = new String(ih_receive_buffer, 20, 13);
					is_rede_adquirente_informacao_proprietaria[ln_1] = new String(ih_receive_buffer, 33, 7);
					int ln_2;
					if((ln_2 = Integer.parseInt(new String(ih_receive_buffer, 40, 2)) * 2) <= (ih_receive_buffer.length - 42)) {
						ih_rede_sam_identificacao[ln_1] = VeSUtil.HexaToByte(ih_receive_buffer, 42, 42 + ln_2);
					}
				}
			}
			catch(VeSPinpadCompartilhadoException ex) {
				System.err.println("Falhou o GetInfo da rede " + REDES_NOME[ln_1]);
			}
		}
		// Refreshes all eight key-identification slots: the row is the index and the column plus 2
		// is the DUKPT mode, and any failure nulls the slot. These calls overwrite
		// in_transacao_cryptograph_mode and in_transacao_masterkey_dukpt_indice, ending at mode 3
		// and index 3.
		for(int ln_1 = 0; ln_1 < ih_transacao_chave_criptografica_identificacao.length; ln_1++) {
			for(int ln_2 = 0; ln_2 < ih_transacao_chave_criptografica_identificacao[ln_1].length; ln_2++) {
				try {
					PP_GetDukpt(ln_2 + 2, ln_1);
				}
				catch(Exception ex) {
					ih_transacao_chave_criptografica_identificacao[ln_1][ln_2] = null;
				}
			}
		}
		// Restored only when the loops above finish without an uncaught exception.
		ib_operator_message = true;
	}

	/**
     * Carrega as tabelas das redes no pinpad
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     */
	private final void PP_TableLoad() throws VeSPinpadCompartilhadoException {
		// Blocking is turned off for the table session, so every TLI, TLR and TLE must be answered
		// within the timeout. The caller's setting is put back at the end.
		boolean lb_block_transaction = ib_block_transaction;
		ib_block_transaction = false;
		// The TLI payload is "00" plus the 10-digit newest version, 12 characters, so the command
		// begins TLI012.
		String ls_buffer = "00" + (in_rede_versao_atual == -1 ? "0000000000" : VeSNumber.format(in_rede_versao[in_rede_versao_atual], "0000000000"));
		SendReceive(("TLI" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
		// io_rc here is the TLI status; a status with action 9 has already thrown inside
		// SendReceive. The loop below starts at index 1, so network 0 never gets records.
		if(io_rc.in_action == 1 || io_rc.in_action == 0) {
			for(int ln_rede = 1; ln_rede < REDES.length; ln_rede++) {
				if(is_rede_parametro_aid[ln_rede] != null) {
					for(int ln_1 = 0; ln_1 < is_rede_parametro_aid[ln_rede].length; ln_1++) {
						io_wn_progress.ProgressMessageSet("Atualizando " + ln_1 + " de " + is_rede_parametro_aid[ln_rede].length + " registro(s) da tabela de \"Parâmetros x AID\" da " + REDES_NOME[ln_rede]);
						// Each record goes in its own TLR with "01" in front; the progress text
						// counts records from 0.
						ls_buffer = "01" + is_rede_parametro_aid[ln_rede][ln_1];
						SendReceive(("TLR" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
					}
				}
				else if(is_rede_nome[ln_rede] != null) {
					// A network with no AID records but with a name from GIN gets one fixed record
					// instead, made of the network id in two digits inside a constant text.
					io_wn_progress.ProgressMessageSet("Limpando os registros da tabela de \"Parâmetros x AID\" da " + REDES_NOME[ln_rede]);
					ls_buffer = "012841" + VeSNumber.format(ln_rede, "00") + "01070000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
					SendReceive(("TLR" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
				}
				if(is_rede_chave_publica[ln_rede] != null) {
					for(int ln_1 = 0; ln_1 < is_rede_chave_publica[ln_rede].length; ln_1++) {
						io_wn_progress.ProgressMessageSet("Atualizando " + ln_1 + " de " + is_rede_chave_publica[ln_rede].length + " registro(s) da tabela de \"Chaves Publicas\" da rede " + REDES_NOME[ln_rede]);
						ls_buffer = "01" + is_rede_chave_publica[ln_rede][ln_1];
						SendReceive(("TLR" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
					}
				}
				if(is_rede_certificado_revogado[ln_rede] != null) {
					for(int ln_1 = 0; ln_1 < is_rede_certificado_revogado[ln_rede].length; ln_1++) {
						io_wn_progress.ProgressMessageSet("Atualizando " + ln_1 + " de " + is_rede_certificado_revogado[ln_rede].length + " registro(s) da tabela de \"Certificados Revogados\" da rede " + REDES_NOME[ln_rede]);
						ls_buffer = "01" + is_rede_certificado_revogado[ln_rede][ln_1];
						SendReceive(("TLR" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
					}
				}
			}
		}
		// TLE is sent whenever TLI did not throw, even when no record was loaded.
		SendReceive("TLE".getBytes());
		ib_block_transaction = lb_block_transaction;
	};

	// ////////////////////////////////////////////////////////////////////////////
	// Metodos de Processamento do CHIP
	// ////////////////////////////////////////////////////////////////////////////
	/**
     * Método para processar o cartão com CHIP
     * @param an_transacao_valor Valor da transação
     * @param an_transacao_valor_saque Valor do saque da transação
     * @param ab_cartao_lista_negra Caso o cartão esteja ou não na lista negra
     * @param ab_transacao_offline_permitida Caso a transação possa ser offline
     * @param ab_senha_verificar_obrigatorio Caso a verificação da senha seja obrigatória
     * @param an_cryptograph_mode Especificar o tipo de criptografia
     * @param an_masterkey_dukpt_indice O indice da criptografia quando se der a escolha de uma chave DUKPT
     * @param ah_workingkey WorkingKey a ser carregada no modo WorkingKey
     * @param ab_risk_manage Se deve ser efetuado o RISK MANAGE
     * @param ah_terminal_floor_limit "Terminal Floor Limit"
     * @param an_target_percentage "Target Percentage"
     * @param ah_threshold_value "Threshold Value"
     * @param an_target_percentage_maximum "Maximum Target Percentage"
     * @param as_rede_adquirente_informacao Informação proprietária do adquirente
     * @param ah_transacao_tag_mandatory Tags obrigatórios
     * @param ah_transacao_tag_optional Tags não obrigatórios
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     * @throws Exception Verificar "getMessage"
     * @see VeSDecimal
     */
	public void PP_GoOnChip(VeSDecimal an_transacao_valor, VeSDecimal an_transacao_valor_saque, boolean ab_cartao_lista_negra, boolean ab_transacao_offline_permitida, boolean ab_senha_verificar_obrigatorio, int an_cryptograph_mode, int an_masterkey_dukpt_indice, byte[] ah_workingkey, boolean ab_risk_manage, VeSDecimal ah_terminal_floor_limit, int an_target_percentage, VeSDecimal ah_threshold_value, int an_target_percentage_maximum, String as_rede_adquirente_informacao, byte[] ah_transacao_tag_mandatory, byte[] ah_transacao_tag_optional) throws VeSPinpadCompartilhadoException, Exception {
		// Execução através do método interno
		PP_MethodExecute(PP_GoOnChip_Method, new Object[] {
				an_transacao_valor, an_transacao_valor_saque, ab_cartao_lista_negra, ab_transacao_offline_permitida, ab_senha_verificar_obrigatorio, new Integer(an_cryptograph_mode), new Integer(an_masterkey_dukpt_indice), ah_workingkey, ab_risk_manage, ah_terminal_floor_limit, new Integer(an_target_percentage), ah_threshold_value, new Integer(an_target_percentage_maximum), as_rede_adquirente_informacao, ah_transacao_tag_mandatory, ah_transacao_tag_optional
		}, true);
	}

	/**
     * Referência ao método interno executado por PP_GoOnChip
     * @see #PP_GoOnChip_Internal
     */
	private final VeSMethod PP_GoOnChip_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GoOnChip_Internal", new Class[] {
			VeSDecimal.class, VeSDecimal.class, boolean.class, boolean.class, boolean.class, int.class, int.class, byte[].class, boolean.class, VeSDecimal.class, int.class, VeSDecimal.class, int.class, String.class, byte[].class, byte[].class
	});

	/**
     * Método interno para processar o cartão com CHIP
     * @param an_transacao_valor Valor da transação
     * @param an_transacao_valor_saque Valor do saque da transação
     * @param ab_cartao_lista_negra Caso o cartão esteja ou não na lista negra
     * @param ab_transacao_offline_permitida Caso a transação possa ser offline
     * @param ab_senha_verificar_obrigatorio Caso a verificação da senha seja obrigatória
     * @param an_cryptograph_mode Especificar o tipo de criptografia
     * @param an_masterkey_dukpt_indice O indice da criptografia quando se der a escolha de uma chave DUKPT
     * @param ah_workingkey WorkingKey a ser carregada no modo WorkingKey
     * @param ab_risk_manage Se deve ser efetuado o RISK MANAGE
     * @param an_terminal_floor_limit "Terminal Floor Limit"
     * @param an_target_percentage "Target Percentage"
     * @param an_threshold_value "Threshold Value"
     * @param an_target_percentage_maximum "Maximum Target Percentage"
     * @param as_rede_adquirente_informacao Informação proprietária do adquirente
     * @param ah_transacao_tag_mandatory Tags obrigatórios
     * @param ah_transacao_tag_optional Tags não obrigatórios
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     * @see VeSDecimal
     */
	private final void PP_GoOnChip_Internal(VeSDecimal an_transacao_valor, VeSDecimal an_transacao_valor_saque, boolean ab_cartao_lista_negra, boolean ab_transacao_offline_permitida, boolean ab_senha_verificar_obrigatorio, int an_cryptograph_mode, int an_masterkey_dukpt_indice, byte[] ah_workingkey, boolean ab_risk_manage, VeSDecimal an_terminal_floor_limit, int an_target_percentage, VeSDecimal an_threshold_value, int an_target_percentage_maximum, String as_rede_adquirente_informacao, byte[] ah_transacao_tag_mandatory, byte[] ah_transacao_tag_optional) throws VeSPinpadCompartilhadoException {
		// Needs a card read first. Amounts must lie between 0 and 9999999999.99. A null
		// withdrawal, floor limit or threshold becomes 0, and null tag arrays become empty.
		if(is_cartao_numero == null)             throw new VeSPinpadCompartilhadoException("Para executar processos em cartão com \"CHIP\" é necessário antes ler um que o tenha");
		if(an_transacao_valor != null && (an_transacao_valor.compareTo(0L) < 0 || an_transacao_valor.compareTo(9999999999.99) > 0)) throw new VeSPinpadCompartilhadoException("Valor da transação quando especificado deve estar entre 0,01 e 9999999999,99");
		if(an_transacao_valor_saque == null)     an_transacao_valor_saque = new VeSDecimal(0L);
		else if(an_transacao_valor_saque.compareTo(0L) < 0 || an_transacao_valor_saque.compareTo(9999999999.99) > 0) throw new VeSPinpadCompartilhadoException("Valor de saque da transação quando especificado deve estar entre 0,00 e 9999999999,99");
		// The mode, index and key checks run in this order because the key check depends on the
		// mode just stored.
		CryptographModeConsistir(an_cryptograph_mode, (byte) 3);
		MasterkeyDukptIndiceConsistir(an_masterkey_dukpt_indice);
		WorkingkeyConsistir(ah_workingkey);
    	if(an_terminal_floor_limit == null)      an_terminal_floor_limit = new VeSDecimal(0L);
        else if(an_terminal_floor_limit.compareTo(0.0) < 0 || an_terminal_floor_limit.compareTo(999999.99) > 0) throw new VeSPinpadCompartilhadoException("\"Terminal Floor Limit\" quando especificado deve estar entre " + VeSNumber.format(0.00,"0.00") + " e " + VeSNumber.format(999999.99,"0.00"));
    	// Only the target percentage is range-checked here; the maximum target percentage is sent
    	// as given, in two digits.
    	if(an_target_percentage < 0 || an_target_percentage > 99) throw new VeSPinpadCompartilhadoException("\"Target Percentage\" quando especificado deve estar entre 0 e 99");
        if(an_threshold_value == null)           an_threshold_value = new VeSDecimal(0L);
        else if(an_threshold_value.compareTo(0.0) < 0 || an_threshold_value.compareTo(999999.99) > 0) throw new VeSPinpadCompartilhadoException("\"Threshold Value\" quando especificado deve estar entre " + VeSNumber.format(0.00,"0.00") + " e " + VeSNumber.format(999999.99,"0.00"));
        // Sets is_rede_adquirente_informacao, using "" for null; the GOC argument reads it from
        // there.
        RedeAdquirenteInformacaoConsistir(as_rede_adquirente_informacao);
        if(ah_transacao_tag_mandatory == null)   ah_transacao_tag_mandatory = new byte[0];
        else if(ah_transacao_tag_mandatory.length > 999) throw new VeSPinpadCompartilhadoException("\"Tags Mandatory\" quando especificado deve ter o tamanho entre 0 e 999 bytes");
        if(ah_transacao_tag_optional == null)    ah_transacao_tag_optional = new byte[0];
        else if(ah_transacao_tag_optional.length > 999) throw new VeSPinpadCompartilhadoException("\"Tags Optional\" quando especificado deve ter o tamanho entre 0 e 999 bytes.");
    	// The inputs are copied into the public transaction fields first, and the request is then
    	// built from those fields.
    	this.in_transacao_valor = an_transacao_valor; this.in_transacao_valor_saque = an_transacao_valor_saque; this.ib_cartao_lista_negra = ab_cartao_lista_negra; this.ib_transacao_offline_permitida = ab_transacao_offline_permitida; this.ib_transacao_senha_verificar_obrigatorio = ab_senha_verificar_obrigatorio; this.ib_transacao_risk_manage = ab_risk_manage; this.in_transacao_terminal_floor_limit = an_terminal_floor_limit; this.in_transacao_target_percentage = an_target_percentage; this.in_transacao_threshold_value = an_threshold_value; this.in_transacao_target_percentage_maximum = an_target_percentage_maximum; this.ih_transacao_tag_mandatory = ah_transacao_tag_mandatory; this.ih_transacao_tag_optional = ah_transacao_tag_optional;
    	// Montagem dos argumentos do comando GOC
    	String ls_argumento1 = 
        	VeSNumber.format(in_transacao_valor, "000000000000", -2) +
        	VeSNumber.format(in_transacao_valor_saque, "000000000000", -2) +
        	(ib_cartao_lista_negra ? "1" : "0") + 
        	(ib_transacao_offline_permitida ? "0" : "1") + 
        	(ib_transacao_senha_verificar_obrigatorio  ? "1" : "0") + 
        	VeSNumber.format(in_transacao_cryptograph_mode, "0") +
        	VeSNumber.format(in_transacao_masterkey_dukpt_indice, "00") + 
        	VeSUtil.ByteToHexa(ih_transacao_workingkey_internal) +
        	(ib_transacao_risk_manage ? "1" : "0") +
        	VeSString.Align(in_transacao_terminal_floor_limit.unscaledValue().toString(16).toUpperCase(), 8, 2, "0") +
        	VeSNumber.format(in_transacao_target_percentage, "00") +
        	VeSString.Align(in_transacao_threshold_value.unscaledValue().toString(16).toUpperCase(), 8, 2, "0") +
        	VeSNumber.format(in_transacao_target_percentage_maximum, "00") +
        	VeSNumber.format(is_rede_adquirente_informacao.length(), "000") + is_rede_adquirente_informacao;
    	// Argument 1 holds the amounts, flags, crypto settings, limits and acquirer text; the
    	// offline flag is written as "0" when offline is allowed. Floor limit and threshold are
    	// sent as the hex of their unscaled value, padded to 8 with '0'; an unscaled value of
    	// 10000 is written as 2710 before padding. Arguments 2 and 3 are a three-digit byte count
    	// followed by the bytes in hex, so tag bytes 9F 02 give 0029F02.
    	String ls_argumento2 = VeSNumber.format(ih_transacao_tag_mandatory.length, "000") + VeSUtil.ByteToHexa(ih_transacao_tag_mandatory);
    	String ls_argumento3 = VeSNumber.format(ih_transacao_tag_optional.length, "000") + VeSUtil.ByteToHexa(ih_transacao_tag_optional);
        // Execução do comando
    	io_wn_progress.ProgressMessageSet("Processando o cartão com CHIP");
        // Each of the three arguments follows the GOC code with its own three-digit length.
        SendReceive(("GOC" +
        	VeSNumber.format(ls_argumento1.length(), "000") + ls_argumento1 +
        	VeSNumber.format(ls_argumento2.length(), "000") + ls_argumento2 +
        	VeSNumber.format(ls_argumento3.length(), "000") + ls_argumento3	).getBytes());
        // Aguarda o retorno final do pinpad
        while(!Thread.currentThread().isInterrupted() && io_rc == null) SendReceive(null);
        // Error statuses have already thrown in ReturnCodeHandler; a null io_rc after the loop
        // means an interrupt, and parsing is skipped.
        if(io_rc != null) {
        	if(io_rc.io_exception != null) throw io_rc.io_exception;
        	// Execução da desformatação do registro de retorno
        	io_wn_progress.ProgressMessageSet("Processamento do cartão com CHIP em andamento");
        	PP_GoOnChip_BufferDesformatar();
        }
    }

	/**
     * Método para finalizar o processo do cartão com CHIP
     * @param as_rede_adquirente_informacao Informação proprietária do adquirente
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     * @throws Exception Verificar "getMessage"
     */
	public void PP_FinishChip(boolean ab_cartao_issuer_emvfullgrade, boolean ab_transacao_rede_comunicacao, String as_transacao_resposta_rede, byte[] ah_transacao_tag_mandatory_optional, byte[] ah_transacao_tag_final, String as_rede_adquirente_informacao) throws VeSPinpadCompartilhadoException, Exception {
		// Execução através do método interno
		PP_MethodExecute(PP_FinishChip_Method, new Object[] {
				new Boolean(ab_cartao_issuer_emvfullgrade), new Boolean(ab_transacao_rede_comunicacao), as_transacao_resposta_rede, ah_transacao_tag_mandatory_optional, ah_transacao_tag_final, as_rede_adquirente_informacao
		}, true);
	}

	/**
     * Referência ao método interno "PP_FinishChip_Internal" executado por PP_FinishChip
     * @see #PP_FinishChip
     */
	private final VeSMethod PP_FinishChip_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_FinishChip_Internal", new Class[] {
			boolean.class, boolean.class, String.class, byte[].class, byte[].class, String.class
	});

    /**
     * Needs a card read and a two-character network response. When the network was reached,
     * argument 1 is "0", the issuer flag written inverted ("0" for full grade), the response, the
     * tags as count plus hex, and the acquirer text. Otherwise argument 1 is the fixed text
     * "1000000000".
     */
    private final void PP_FinishChip_Internal(final boolean ab_cartao_issuer_emvfullgrade, final boolean ab_transacao_rede_comunicacao, final String as_transacao_resposta_rede, final byte[] ah_transacao_tag_mandatory_optional, final byte[] ah_transacao_tag_final, final String as_rede_adquirente_informacao) throws VeSPinpadCompartilhadoException {
        if(is_cartao_numero==null) throw new VeSPinpadCompartilhadoException("Tentativa de finalizar transação com \"CHIP\" sem ler o cartão");
        if(as_transacao_resposta_rede==null || as_transacao_resposta_rede.length()!=2) throw new VeSPinpadCompartilhadoException("Código de resposta da transação deve ser especificado e ter 2 posições de tamanho");
        // TagConsistir turns null into an empty array, so both tag fields are non-null once
        // validation passes.
        ih_transacao_tag_mandatory_optional = TagConsistir(ah_transacao_tag_mandatory_optional, "Tags Mandatory & Optional");
        ih_transacao_tag_final = TagConsistir(ah_transacao_tag_final, "Tags Final");
        RedeAdquirenteInformacaoConsistir(as_rede_adquirente_informacao);
        ib_transacao_rede_comunicacao = ab_transacao_rede_comunicacao;
        ib_cartao_issuer_emvfullgrade = ab_cartao_issuer_emvfullgrade;
        is_transacao_resposta_rede = as_transacao_resposta_rede;

        final String ls_argumento1 = ib_transacao_rede_comunicacao?("0"+(ib_cartao_issuer_emvfullgrade?("0"):("1"))+is_transacao_resposta_rede+VeSNumber.format(ih_transacao_tag_mandatory_optional.length, "000")+VeSUtil.ByteToHexa(ih_transacao_tag_mandatory_optional)+VeSNumber.format(is_rede_adquirente_informacao.length(), "000")+is_rede_adquirente_informacao):("1000000000");
        // Final tags are sent as their raw bytes, with a count of half their length, so the caller
        // supplies hex text: the four bytes of "9F27" go out as 0029F27.
        final String ls_argumento2 = VeSNumber.format(ih_transacao_tag_final.length/2, "000")+new String(ih_transacao_tag_final);

        io_wn_progress.ProgressMessageSet("Finalizando o processando do cartão com CHIP");
        // Two arguments follow FNC, each with its own three-digit length.
        SendReceive(("FNC"+VeSNumber.format(ls_argumento1.length(), "000")+ls_argumento1+VeSNumber.format(ls_argumento2.length(), "000")+ls_argumento2).getBytes());

        // Keep polling the pinpad until a return code has been received
        while(!Thread.currentThread().isInterrupted() && io_rc==null) SendReceive(null);
        if(io_rc!=null) {
            if(io_rc.io_exception!=null) throw io_rc.io_exception;

            io_wn_progress.ProgressMessageSet("Processamento do cartão com CHIP finalizado com sucesso");

            // Parses the approval result, returned tags, issuer script results and acquirer data.
            PP_FinishChip_BufferDesformatar();
        }
    }    
    
    public void PP_GenericCmd(final int an_rede, final String as_comando, final byte[] ah_argumento) throws VeSPinpadCompartilhadoException, Exception {
        // an_rede is autoboxed to Integer, and the reflective call unboxes it for the Integer.TYPE
        // parameter.
        PP_MethodExecute(PP_GenericCmd_Method, new Object[] { an_rede, as_comando, ah_argumento }, true);
    }

    /**
     * Only these commands pass: network 2 accepts K1 or K2 and needs an argument, and network 3
     * accepts 01 with no argument; network 1 and every other id throw. The request is GEN, a total
     * length, the id in two digits, the command length in three digits, then command plus
     * argument. Network 3 with 01 gives GEN0070300201.
     */
    private final void PP_GenericCmd_Internal(final int an_rede, final String as_comando, final byte[] ah_argumento) throws VeSPinpadCompartilhadoException {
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
            default:
                throw new VeSPinpadCompartilhadoException("Identificador da rede adquirente ("+an_rede+") inválido");
        }
        final String ls_argumento1 = VeSNumber.format(an_rede, "00");
        final String ls_argumento2 = as_comando + ((ah_argumento==null)?(""):(new String(ah_argumento)));
        SendReceive(("GEN"+VeSNumber.format(ls_argumento1.length()+ls_argumento2.length()+3, "000")+ls_argumento1+VeSNumber.format(ls_argumento2.length(), "000")+ls_argumento2).getBytes());

        // Keeps a reference to the trimmed reply; later commands assign new arrays to
        // ih_receive_buffer and do not change this one.
        ih_transacao_comando_generico_resposta = ih_receive_buffer;
    }
    
    private final VeSMethod PP_GenericCmd_Method = new VeSMethod(VeSPinpadCompartilhado.class, this, "PP_GenericCmd_Internal", new Class[] { Integer.TYPE, String.class, byte[].class });

    /**
     * Link control bytes. A frame is SYN, data, ETB and two CRC bytes; the pinpad acknowledges a
     * frame with ACK; this side sends NAK after a bad CRC; and CAN aborts a command, which is
     * answered with EOT.
     */
    private static final byte EOT = 0x04;
    
    private static final byte ACK = 0x06;

    private static final byte NAK = 0x15;

    private static final byte SYN = 0x16;

    private static final byte ETB = 0x17;

    private static final byte CAN = 0x18;

    /**
     * Shared limit for resending an unacknowledged frame and for NAKs after bad CRCs. The counter
     * allows three retries, so a frame goes out at most four times.
     */
    private static final int RETRY = 3;

    /**
     * Wait per Receive call, in milliseconds. Once more than two reply bytes are buffered, the
     * shorter RECEIVE_TIMEOUT_AFTER_FIRST_BYTE_RECEIVED is used instead.
     */
    private static final long TIMEOUT = 5000;
    
    private static final long RECEIVE_TIMEOUT_AFTER_FIRST_BYTE_RECEIVED = 1000;

    /**
     * A reply starts with the three-letter command echo, then a three-digit status, then, for data
     * replies, a three-digit length: bytes 0-2, 3-5 and 6-8.
     */
    private static final int COMMAND_LENGTH = 3;

    private static final int RETURN_CODE_LENGTH = 3;

    /**
     * Last framed request, kept across calls because SendReceive(null) compares each reply's echo
     * with it and resends reuse it unchanged.
     */
    private byte[] ih_send_buffer;

    /**
     * With a buffer, frames it, sends it and waits for ACK; with null, only listens for the reply
     * to the last request. The loop ends when ReturnCodeHandler sets io_rc, or earlier in blocking
     * mode when the line stays silent.
     */
    private final void SendReceive(final byte[] ah_send_buffer) throws VeSPinpadCompartilhadoException {
        byte[] lh_crc;
        boolean lb_send_crc_ok;
        byte[] lh_receive_buffer;
        int ln_send_retry;
        int ln_end;
        long ln_timeout;

        // Reset first, so waiting loops see null until this call handles a status.
        io_rc = null;
        // True means nothing is waiting for an ACK, which is the listen-only case; a new frame
        // sets it to false.
        lb_send_crc_ok = true;
        try {

            lh_crc = new byte[2];
            if(ah_send_buffer!=null) {
                lb_send_crc_ok = false;

                // At least the three command bytes are needed, because reply matching compares
                // them.
                if(ah_send_buffer.length<COMMAND_LENGTH) {
                    throw new VeSPinpadCompartilhadoCommunicationErrorException("Tamanho dos dados a serem enviados para o PINPAD ("+ah_send_buffer.length+") deve ter no mínimo o tamanho de um comando ("+COMMAND_LENGTH+")");
                }

                // Frame layout: SYN + data + ETB + CRC16
                ih_send_buffer = new byte[1+ah_send_buffer.length+1+lh_crc.length];
                // For GKY the frame is seven bytes: SYN, G, K, Y, ETB and two CRC bytes.
                System.arraycopy(ah_send_buffer, 0, ih_send_buffer, 1, ah_send_buffer.length);
                ih_send_buffer[0] = SYN;
                ih_send_buffer[ih_send_buffer.length-1-lh_crc.length] = ETB;
                // The CRC starts after SYN and uses the same call pattern that the receive path
                // uses to check replies.
                lh_crc = VBISecurity.CRC16Compute(ih_send_buffer, 1, ih_send_buffer.length-2);
                ih_send_buffer[ih_send_buffer.length-2] = lh_crc[0];
                ih_send_buffer[ih_send_buffer.length-1] = lh_crc[1];
            }

            ln_send_retry = 0;
            lh_receive_buffer = null;
            while(io_rc==null) {
                // Listening or partly received: wait the short timeout once more than two bytes
                // are buffered, otherwise the full one.
                if(lb_send_crc_ok || lh_receive_buffer!=null) ln_timeout = (io_receive_buffer.position()>2)?(RECEIVE_TIMEOUT_AFTER_FIRST_BYTE_RECEIVED):(TIMEOUT);
                else {
                    // Sending path, taken on the first pass and again after a missing ACK; the
                    // reassembly buffer is cleared before the frame goes out.
                    io_receive_buffer.clear();

                    SendWithClearReceived(ih_send_buffer);

                    ln_timeout = TIMEOUT;
                }

                lh_receive_buffer = Receive(ln_timeout);
                // Nothing received at all. While waiting for an ACK, that means the pinpad is not
                // answering. After the ACK, blocking mode returns with io_rc null so the caller's
                // loop can check for interrupts, and non-blocking mode keeps waiting.
                if(lh_receive_buffer==null && io_receive_buffer.position()==0) {
                    if(lb_send_crc_ok == false) throw new VeSPinpadCompartilhadoCommunicationTimeoutException("Não foi possível comunicar-se com o PINPAD pois o mesmo deve estar desligado ou desconectado ou configurado errado");

                    if(ib_block_transaction) return;

                    continue;
                }

                // Until the pinpad acknowledges the sent frame, the first received byte must be ACK
                if(lb_send_crc_ok == false) {
                    // The first received byte must be ACK; any bytes that arrived with it are kept
                    // as the start of the reply.
                    lb_send_crc_ok = lh_receive_buffer[0] == ACK;
                    if(lb_send_crc_ok) {
                        ln_send_retry = 0;

                        if(lh_receive_buffer.length>0) io_receive_buffer.put(lh_receive_buffer, 1, lh_receive_buffer.length-1);
                    } else {
                        // Not ACK: after three retries this throws; otherwise clearing
                        // lh_receive_buffer makes the next pass resend the whole frame.
                        if(ln_send_retry>=RETRY) throw new VeSPinpadCompartilhadoCommunicationErrorException("Excedeu o limite de tentativas ("+RETRY+") de transmitir dados para o PINPAD");
                        ln_send_retry++;

                        io_receive_buffer.clear();
                        lh_receive_buffer = null;
                    }
                } else {
                    // After the ACK, each chunk is appended to io_receive_buffer, and
                    // ByteBuffer.put throws BufferOverflowException once more than 1024 bytes have
                    // accumulated.
                    if(lh_receive_buffer!=null) io_receive_buffer.put(lh_receive_buffer);
                }
                if(lb_send_crc_ok == false) continue;

                if(io_receive_buffer.position()>0) {
                    // A reply must start with SYN.
                    if(io_receive_buffer.get(0)!=SYN) throw new VeSPinpadCompartilhadoCommunicationErrorException("Informação recebida do PINPAD ("+Integer.toHexString(lh_receive_buffer[0])+") não corresponde à esperada (SYN)");

                    // Finds ETB; the frame is complete only when both CRC bytes after it have
                    // arrived. With ETB at index 7, that needs ten buffered bytes.
                    for(ln_end=1;ln_end<io_receive_buffer.position() && io_receive_buffer.get(ln_end)!=ETB;ln_end++);
                    // Only process once the whole frame (up to ETB plus CRC) has arrived
                    if(ln_end+lh_crc.length<io_receive_buffer.position()) {
                        // Takes exactly one frame out and compacts the rest to the front, so bytes
                        // of a following frame stay buffered.
                        lh_receive_buffer = new byte[ln_end+lh_crc.length+1];

                        io_receive_buffer.flip().get(lh_receive_buffer).compact();

                        // On a CRC mismatch, a NAK is sent and the loop waits for the resent
                        // frame, up to three times.
                        lh_crc = VBISecurity.CRC16Compute(lh_receive_buffer, 1, lh_receive_buffer.length-lh_crc.length);
                        if((lh_crc[0] != lh_receive_buffer[lh_receive_buffer.length-2]) || (lh_crc[1] != lh_receive_buffer[lh_receive_buffer.length-1])) {
                            if(ln_send_retry<RETRY) {
                                ln_send_retry++;

                                Send(new byte[] { NAK });

                                continue;
                            }
                            throw new VeSPinpadCompartilhadoCommunicationErrorException("Excedeu o limite de tentativas ("+RETRY+") de receber dados do PINPAD");
                        }

                        // The payload is the frame minus SYN, ETB and the two CRC bytes, four
                        // bytes in all.
                        ih_receive_buffer = new byte[lh_receive_buffer.length-1-1-lh_crc.length];
                        System.arraycopy(lh_receive_buffer, 1, ih_receive_buffer, 0, ih_receive_buffer.length);

                        // An echo of the sent command is a status reply. ReturnCodeHandler sets
                        // io_rc or throws, and the loop condition then ends the call.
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
                        // Any other reply code is treated as not matching the request.
                        throw new VeSPinpadCompartilhadoCommunicationErrorException("Resposta recebida do PINPAD ("+new String(ih_receive_buffer, 0, COMMAND_LENGTH)+") não corresponde ao comando enviado ("+new String(ih_send_buffer, 1, COMMAND_LENGTH)+")");
                    }

                    continue;
                }
                if(ib_block_transaction || lh_receive_buffer!=null) continue;
                throw new VeSPinpadCompartilhadoCommunicationErrorException("Excedido o tempo de espera ("+TIMEOUT+" milisegundos) por uma resposta do PINPAD");
            }
        } catch (VeSComm.VeSCommNotConnectedException ex) {
            // A dropped connection surfaces as the root exception with the text "Não conectado".
            throw new VeSPinpadCompartilhadoException("Não conectado");
        }
    }
    
    public String is_message_pinpad = null;
    public String is_message_operador = null;
    public String is_message_exception = null;

    /**
     * Immutable row of io_return_code: what a status does, which key it reports, which texts it
     * shows and which exception it throws.
     */
    private static final class VeSPinpadReturnCode {
        /**
         * One of ACTION_NOTHING, ACTION_UPDATE_TABLE or ACTION_THROW_EXCEPTION.
         */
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

    /**
     * Reads the status, looks it up, sets in_key_pressed and shows texts. It then trims the
     * payload for action 0 or throws for action 9; action 1 leaves the buffer untouched for the
     * GCR loops.
     */
    private final void ReturnCodeHandler() throws VeSPinpadCompartilhadoException {
        String ls_length_text;
        int ln_length;
        byte[] lh_tag;
        VeSPinpadReturnCode lo_rc;

        // Guards against re-entry, since PP_Display sends another command
        if(ib_ReturnCodeHandler_processing==false) {
            ib_ReturnCodeHandler_processing = true;

            try {
                // Bytes 3-5 are read as decimal, so a reply of GCR013 gives status 13, which is
                // slot 0x0D, the client cancel.
                in_return_code = Integer.parseInt(new String(ih_receive_buffer, COMMAND_LENGTH, RETURN_CODE_LENGTH));

                // A status that is out of range or has an empty slot gets a fresh throwing entry
                // carrying the unknown-code exception.
                if(in_return_code>=0 && in_return_code<io_return_code.length && io_return_code[in_return_code]!=null) io_rc = io_return_code[in_return_code];
                else io_rc = new VeSPinpadReturnCode(ACTION_THROW_EXCEPTION, (byte)-1, null, null, new VeSPinpadCompartilhadoUnknowErrorCodeException("Código de retorno ("+in_return_code+") inválido ou desconhecido."));
                in_key_pressed = io_rc.in_key_pressed;
                if(io_rc.is_pinpad_message!=null) {
                    // PP_Display runs its own SendReceive, which resets io_rc. The entry is saved
                    // and restored around that call, and its errors are ignored. The guard is
                    // lifted for that call so its own reply is handled.
                    lo_rc = io_rc;
                    ib_ReturnCodeHandler_processing = false;
                    try {
                        PP_Display(io_rc.is_pinpad_message);
                    } catch (VeSPinpadCompartilhadoException ex) {
                    }
                    ib_ReturnCodeHandler_processing = true;
                    io_rc = lo_rc;
                    in_key_pressed = io_rc.in_key_pressed;
                }
                // When the entry has an exception, its full message replaces the short operator
                // text.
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
                        // fillInStackTrace points the trace of the shared exception object at this
                        // throw.
                        throw (VeSPinpadCompartilhadoException)io_rc.io_exception.fillInStackTrace();
                }
            } finally {
                ib_ReturnCodeHandler_processing = false;
            }
        }
    }

    /**
     * Reassembly buffer shared by SendReceive and SendReceive_PP. It holds bytes between Receive
     * calls and keeps any bytes that follow a completed frame.
     */
    private ByteBuffer io_receive_buffer = ByteBuffer.allocate(1024);

    /**
     * Action codes, matching the first column of io_return_code.
     */
    public static final int ACTION_NOTHING = 0;

    public static final int ACTION_UPDATE_TABLE = 1;

    public static final int ACTION_THROW_EXCEPTION = 9;
    
    /**
     * Sends CAN up to three times, waiting TIMEOUT each time, and stops at the first non-null
     * reply; it returns true only when that reply starts with EOT. A not-connected error ends the
     * attempts and gives false.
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
    
    /**
     * Stores the blocking choice where SendReceive reads it, then runs the method through the
     * progress window. A VeSWindowProgressException is handled as an operator cancel through
     * TransactionCanceled; other exceptions pass through.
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
     * Aborts the pinpad command and tries to show the canceled text, ignoring display errors. It
     * always ends by throwing the operator-cancel exception.
     */
    private final void TransactionCanceled() throws VeSPinpadCompartilhadoCanceledException {
        PP_Abort();

        try {
            PP_Display(DisplayFormatar("Operação\r\nCancelada"));
        } catch (VeSPinpadCompartilhadoException ex) {
        }
        throw new VeSPinpadCompartilhadoCanceledByOperatorException("Operação cancelada pelo operador");
    }

    /**
     * Clears the flag first, so a rejected mode also blocks the next WorkingkeyConsistir. With
     * mask 2 (DUKPT only) and mode 1, the bit test fails and the break reaches the throw; mode 4
     * has no case and throws as well.
     */
    private final void CryptographModeConsistir(final int an_cryptograph_mode, final byte an_cryptograph_allowed) throws VeSPinpadCompartilhadoException {
        ib_transacao_criptograph_mode_consistir = false;
        switch(an_cryptograph_mode) {
        case 0:
        case 1:
            if((an_cryptograph_allowed&1)==1) {
                in_transacao_cryptograph_mode = an_cryptograph_mode;

                ib_transacao_criptograph_mode_consistir = true;

                return;
            }
            break;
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
    
    /**
     * The 0-to-99 range is the only check; the index is stored for the requests built afterwards.
     */
    private final void MasterkeyDukptIndiceConsistir(final int an_masterkey_dukpt_indice) throws VeSPinpadCompartilhadoException {
        if(an_masterkey_dukpt_indice<0 || an_masterkey_dukpt_indice>99) throw new VeSPinpadCompartilhadoException("Indice ("+VeSNumber.format(an_masterkey_dukpt_indice, "0")+") da Master Key ou do registro Dukpt inválido");

        in_transacao_masterkey_dukpt_indice = an_masterkey_dukpt_indice;
    }
	/**
	 * Consumes the flag set by CryptographModeConsistir, so each key check needs its own mode
	 * check just before it. DUKPT modes require a null key, DES master key exactly 8 bytes, and
	 * 3DES master key exactly 16 bytes. The caller's key is cloned into ih_transacao_workingkey.
	 */
	private final void WorkingkeyConsistir(byte[] ah_workingkey) throws VeSPinpadCompartilhadoException
	{	if (this.ib_transacao_criptograph_mode_consistir)
		{	this.ib_transacao_criptograph_mode_consistir = false;
			// Cleared before copying, so bytes from an earlier 16-byte key do not remain behind an
			// 8-byte one.
			Arrays.fill(this.ih_transacao_workingkey_internal, 0, this.ih_transacao_workingkey_internal.length, (byte)0x00);
			switch (this.in_transacao_cryptograph_mode)
			{	case CRYPTOGRAPH_MODE_DUKPT_DES:
				case CRYPTOGRAPH_MODE_DUKPT_3DES:
					// Criptografia DUKPT
					if (ah_workingkey == null)
					{	break;
					}
					throw new VeSPinpadCompartilhadoException("\"Working Key\" não deve ser especificada para criptografia do tipo \"DUKPT\"");
				case CRYPTOGRAPH_MODE_MASTERKEY_DES:
					if ((ah_workingkey != null) && (ah_workingkey.length == 8))
					{	System.arraycopy(ah_workingkey, 0, this.ih_transacao_workingkey_internal, 0, ah_workingkey.length);
						break;
					}
					throw new VeSPinpadCompartilhadoException("\"Working Key\" deve ser fornecida e ter o tamanho de 8 bytes");
				case CRYPTOGRAPH_MODE_MASTERKEY_3DES:
					if ((ah_workingkey != null) && (ah_workingkey.length == 16))
					{	System.arraycopy(ah_workingkey, 0, this.ih_transacao_workingkey_internal, 0, ah_workingkey.length);
						break;
					}
					throw new VeSPinpadCompartilhadoException("\"Working Key\" deve ser fornecida e ter o tamanho de 16 bytes");
				default:
					throw new VeSPinpadCompartilhadoException("Tipo de criptografia deve ser válido para consistir a \"Working Key\"");
			}
			this.ih_transacao_workingkey = (ah_workingkey == null ? null : ah_workingkey.clone());
			return;
		}
		throw new VeSPinpadCompartilhadoException("Internal error: CryptographModeConsistir must be executed");
	}
	/**
	 * Null becomes an empty array, and more than 999 bytes throws, matching the three-digit counts
	 * sent for tags.
	 */
	private final byte[] TagConsistir(byte[] ah_tag, String as_tag_name) throws VeSPinpadCompartilhadoException
	{	if (ah_tag == null)
		{	ah_tag = new byte[0];
		}
		else if (ah_tag.length > 999)
		{	throw new VeSPinpadCompartilhadoException("A \"" + as_tag_name + "\" quando especificada deve ter o tamanho entre 0 e 999 bytes");
		}
		return(ah_tag);
	}
	/**
	 * Null becomes "", and more than 999 characters throws, because the text goes out with a
	 * three-digit length.
	 */
	private final void RedeAdquirenteInformacaoConsistir(String as_rede_adquirente_informacao) throws VeSPinpadCompartilhadoException
	{	if (as_rede_adquirente_informacao == null)
		{	this.is_rede_adquirente_informacao = "";
		}
		else if ((as_rede_adquirente_informacao.length() < 0) || (as_rede_adquirente_informacao.length() > 999))
		{	throw new VeSPinpadCompartilhadoException("Tamanho das informações da rede adquirente (" + as_rede_adquirente_informacao.length() + ") inválido");
		}
		else	this.is_rede_adquirente_informacao = as_rede_adquirente_informacao;
	}
	/**
	 * A reply under 342 bytes must be exactly 16 characters starting with 9555, and it is taken as
	 * magnetic track 2 and the card number. A longer reply is read at fixed offsets: type 0-1,
	 * chip status 2, application 3-4, network 5-6, record index 7-8, track 1 from 9, track 2
	 * length at 87, track 3 length at 126, PAN length at 233, sequence 254, label 256, service
	 * code 272, name 275, expiry 301, external number 307, balance 328, country 336, acquirer data
	 * length 339.
	 */
	private final void PP_GetCard_BufferDesformatar() throws VeSPinpadCompartilhadoException
	{	int ln_tamanho_aux = 0;
		int ln_valor_aux = 0;
		String ls_valor_aux = null;
		if(this.ih_receive_buffer.length < 342)
		{	// Área curta: somente a trilha 2 com 16 posições
			this.in_cartao_tipo = VeSPinpadCompartilhado.CARTAO_TIPO_GRUPO[0];
			this.is_cartao_trilha2 = (new String(this.ih_receive_buffer));
			if(this.ih_receive_buffer.length != 16 || !this.is_cartao_trilha2.substring(0, 4).equals("9555"))
				throw new VeSPinpadCompartilhadoException("Tamanho da área (" + this.ih_receive_buffer.length + ") de dados resultante da leitura do cartão com trilha inválido");
			this.is_cartao_numero = this.is_cartao_trilha2;
		}
		else
		{	try
			{	ls_valor_aux = new String(this.ih_receive_buffer, 0, 2);
				this.in_cartao_tipo = CARTAO_TIPO_GRUPO[Integer.parseInt(ls_valor_aux)];
			}
			catch (Exception e)
			{	if ((e instanceof ArrayIndexOutOfBoundsException) || (e instanceof NumberFormatException))
				{	throw new VeSPinpadCompartilhadoException("Tipo de cartão (" + ls_valor_aux + ") inválido");
				}
				throw new VeSPinpadCompartilhadoException(e);
			}
			// Only the digits 0 to 4 are accepted as the chip read status.
			ls_valor_aux = new String(this.ih_receive_buffer, 2, 1);
			if (VeSNumber.isNumber(ls_valor_aux) == false || (this.in_cartao_chip_leitura_situacao = Integer.parseInt(ls_valor_aux)) < 0 || this.in_cartao_chip_leitura_situacao > 4)
			{	throw new VeSPinpadCompartilhadoException("Situação da última leitura de cartão com chip (" + ls_valor_aux + ") inválida");
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 3, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false)
			{	throw new VeSPinpadCompartilhadoException("Identificador do tipo de aplicação selecionada (" + ls_valor_aux + ") inválido.");
			}
			this.in_cartao_aplicacao_tipo = Integer.parseInt(ls_valor_aux);
			switch (this.in_cartao_aplicacao_tipo)
			{	case CARTAO_TIPO_APLICACAO_ESPECIFICA:
				case CARTAO_TIPO_APLICACAO_CREDITO:
				case CARTAO_TIPO_APLICACAO_DEBITO:
				case CARTAO_TIPO_APLICACAO_MOEDEIRO:
				case CARTAO_TIPO_APLICACAO_INDEFINIDA:
						break;
				default:
					throw new VeSPinpadCompartilhadoException("Tipo de aplicação selecionada (" + ls_valor_aux + ") inválida.");
			}
			// The network and record index accept any two digits from 00 to 99; the network is not
			// checked against REDES.
			ls_valor_aux = new String(this.ih_receive_buffer, 5, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || (this.in_cartao_rede_adquirente = Integer.parseInt(ls_valor_aux)) < 0 || this.in_cartao_rede_adquirente > 99)
			{	throw new VeSPinpadCompartilhadoException("Rede adquirente (" + ls_valor_aux + ") inválida");
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 7, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || (this.in_cartao_registro_indice = Integer.parseInt(ls_valor_aux)) < 0 || this.in_cartao_registro_indice > 99)
			{	throw new VeSPinpadCompartilhadoException("Índice do registro da tabela de parâmetros (" + ls_valor_aux + ") inválida");
			}
			// Falhas na trilha 1 são apenas registradas, sem interromper a leitura
			try
			{	ls_valor_aux = new String(this.ih_receive_buffer, 9, 2);
				// Track 1 can hold at most 76 characters from byte 11, which ends at byte 87,
				// where the track 2 length starts. If this check fails, the track 1 field is
				// cleared.
				if (VeSNumber.isNumber(ls_valor_aux) == false || (ln_tamanho_aux = Integer.parseInt(ls_valor_aux)) < 0 || ln_tamanho_aux > 76)
				{	throw new VeSPinpadCompartilhadoException("Tamanho da trilha 1 (" + ls_valor_aux + ") inválida");
				}
				// In secure mode, the part before '^' is decrypted and the rest kept; a track
				// shorter than 16, or with '^' before position 16, is refused. Any failure in the
				// track 1 block is printed and leaves track 1 null instead of stopping the read.
				this.is_cartao_trilha1 = (ln_tamanho_aux != 0 ? new String(this.ih_receive_buffer, 11, ln_tamanho_aux) : null);
				if (this.is_cartao_trilha1 != null && this.ib_comunicacao_segura)
				{	if (ln_tamanho_aux < 16 || ((ln_tamanho_aux = this.is_cartao_trilha1.indexOf('^')) >= 0 && ln_tamanho_aux < 16))
					{	throw new VeSPinpadCompartilhadoException("Tamanho da trilha 1 (" + ls_valor_aux + ") inválida para comunicação segura");
					}
					if (ln_tamanho_aux < 0)
					{	this.is_cartao_trilha1 = this.PanDecrypt(this.is_cartao_trilha1);
					}
					else
					{	this.is_cartao_trilha1 = this.PanDecrypt(this.is_cartao_trilha1.substring(0, ln_tamanho_aux)) + this.is_cartao_trilha1.substring(ln_tamanho_aux);
					}
				}
			}
			catch (Exception ex)
			{	ex.printStackTrace();
				this.is_cartao_trilha1 = null;
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 87, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || (ln_tamanho_aux = Integer.parseInt(ls_valor_aux)) < 0 || ln_tamanho_aux > 40)
			{	throw new VeSPinpadCompartilhadoException("Tamanho da trilha 2 (" + ls_valor_aux + ") inválida");
			}
			// Track 2 gets the same treatment, with '=' as the separator, but failures here stop
			// the read.
			this.is_cartao_trilha2 = (ln_tamanho_aux != 0 ? new String(this.ih_receive_buffer, 89, ln_tamanho_aux) : null);
			if (this.is_cartao_trilha2 != null && this.ib_comunicacao_segura)
			{	if (ln_tamanho_aux < 16 || ((ln_tamanho_aux = this.is_cartao_trilha2.indexOf('=')) >= 0 && ln_tamanho_aux < 16))
				{	throw new VeSPinpadCompartilhadoException("Tamanho da trilha 2 (" + ls_valor_aux + ") inválida para comunicação segura");
				}
				if (ln_tamanho_aux < 0)
				{	this.is_cartao_trilha2 = this.PanDecrypt(this.is_cartao_trilha2);
				}
				else
				{	this.is_cartao_trilha2 = this.PanDecrypt(this.is_cartao_trilha2.substring(0, ln_tamanho_aux)) + this.is_cartao_trilha2.substring(ln_tamanho_aux);
				}
			}
			// In secure mode, track 3 is read as the full 104-character field without its length,
			// and a blank field becomes null.
			if (this.ib_comunicacao_segura)
			{	this.is_cartao_trilha3 = new String(this.ih_receive_buffer, 129, 104);
				this.is_cartao_trilha3 = (this.is_cartao_trilha3.trim().isEmpty() ? null : this.is_cartao_trilha3);
			}
			else
			{	if (VeSNumber.isNumber(ls_valor_aux = new String(this.ih_receive_buffer, 126, 3)) == false || (ln_valor_aux = Integer.parseInt(ls_valor_aux)) < 0 || ln_valor_aux > 104)
				{	throw new VeSPinpadCompartilhadoException("Tamanho da trilha 3 (" + ls_valor_aux + ") inválida");
				}
				this.is_cartao_trilha3 = (ln_valor_aux != 0 ? new String(this.ih_receive_buffer, 129, ln_valor_aux) : null);
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 254, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || (this.in_cartao_aplicacao_sequencia = Integer.parseInt(ls_valor_aux)) < 0 || this.in_cartao_aplicacao_sequencia > 99)
			{	throw new VeSPinpadCompartilhadoException("Número de sequencia da aplicação (" + ls_valor_aux + ") inválido");
			}
			// The label and the holder name are trimmed, and blank values become null.
			this.is_cartao_aplicacao_titulo = new String(this.ih_receive_buffer, 256, 16).trim();
			if (this.is_cartao_aplicacao_titulo.length() == 0)
			{	this.is_cartao_aplicacao_titulo = null;
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 272, 3);
			if (VeSNumber.isNumber(ls_valor_aux) == true)
			{	System.arraycopy(this.ih_receive_buffer, 272, this.in_cartao_service_code = new byte[3], 0, 3);
				this.is_cartao_nome = new String(this.ih_receive_buffer, 275, 26).trim();
				if (this.is_cartao_nome.length() == 0)
				{	this.is_cartao_nome = null;
				}
			}
			else
			{	throw new VeSPinpadCompartilhadoException("Service Code (" + ls_valor_aux + ") inválido");
			}
			// A blank expiry is turned into 000000 and stored as null; any other value must be a
			// valid yyMMdd date.
			ls_valor_aux = new String(this.ih_receive_buffer, 301, 6);
			if ((VeSNumber.isNumber(ls_valor_aux) == false && (ls_valor_aux = VeSString.Replace(ls_valor_aux, " ", "0")).equals("000000") == false) || ((ln_valor_aux = Integer.parseInt(ls_valor_aux)) != 0 && VeSDate.isDate(ls_valor_aux, "yyMMdd") == false))
			{	throw new VeSPinpadCompartilhadoException("Data de expiração da aplicação no formato \"YYMMDD\" (" + ls_valor_aux + ") inválida");
			}
			try
			{	this.id_cartao_aplicacao_expiracao_data = (ln_valor_aux == 0 ? null : new VeSDate(ls_valor_aux, "yyMMdd"));
			}
			catch (IllegalArgumentException iae)
			{	throw new VeSPinpadCompartilhadoException("Data de expiração da aplicação no formato \"YYMMDD\" (" + ls_valor_aux + ") inválida");
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 307, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || (ln_valor_aux = Integer.parseInt(ls_valor_aux)) < 0 || ln_valor_aux > 19)
			{	throw new VeSPinpadCompartilhadoException("Tamanho do número do cartão (" + ls_valor_aux + ") inválido");
			}
			// External number of up to 19 characters, decrypted as a whole in secure mode.
			this.is_cartao_numero_externo = (ln_valor_aux == 0 ? null : new String(this.ih_receive_buffer, 309, ln_valor_aux));
			if (this.is_cartao_numero_externo != null && this.ib_comunicacao_segura)
			{	this.is_cartao_numero_externo = this.PanDecrypt(this.is_cartao_numero_externo);
			}
			// The balance is read only for the two CARTAO_TIPO_TIBC_ types. The reference
			// comparison works because in_cartao_tipo is always one of the shared constants.
			try
			{	this.in_cartao_saldo = (this.in_cartao_tipo != CARTAO_TIPO_TIBC_V1 && this.in_cartao_tipo != CARTAO_TIPO_TIBC_V3 ? null : new VeSDecimal(ls_valor_aux = new String(this.ih_receive_buffer, 328, 8)));
			}
			catch (IllegalArgumentException iae)
			{	throw new VeSPinpadCompartilhadoException("Saldo do cartão (" + ls_valor_aux + ") inválido");
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 336, 3);
			if (VeSNumber.isNumber(ls_valor_aux) == false)
			{	throw new VeSPinpadCompartilhadoException("Service Code (" + ls_valor_aux + ") inválido");
			}
			this.in_cartao_country_issuer = Integer.parseInt(ls_valor_aux);
			ls_valor_aux = new String(this.ih_receive_buffer, 339, 3);
			if (VeSNumber.isNumber(ls_valor_aux) == false)
			{	throw new VeSPinpadCompartilhadoException("Tamanho das informações especificas (" + ls_valor_aux + ") da rede adquirente inválido");
			}
			// Acquirer data is kept as hex text of the raw bytes, and only when the buffer really
			// holds the announced length.
			if ((ln_valor_aux = Integer.parseInt(ls_valor_aux)) > 0 && this.ih_receive_buffer.length >= 342 + ln_valor_aux)
			{	this.is_cartao_rede_adquirente_informacao = VeSUtil.ByteToHexa(this.ih_receive_buffer, 342, 342 + ln_valor_aux);
			}
			else	this.is_cartao_rede_adquirente_informacao = null;
			ls_valor_aux = new String(this.ih_receive_buffer, 233, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || ((ln_valor_aux = Integer.parseInt(ls_valor_aux)) != 0 && (ln_valor_aux < 11 || ln_valor_aux > 19)))
			{	throw new VeSPinpadCompartilhadoException("Tamanho do número principal do cartão (" + ls_valor_aux + ") inválido");
			}
			// The PAN length must be 0 or 11 to 19; in secure mode the PAN is decrypted as a
			// whole.
			this.is_cartao_numero = (ln_valor_aux == 0 ? null : new String(this.ih_receive_buffer, 235, ln_valor_aux));
			if (this.is_cartao_numero != null && this.ib_comunicacao_segura)
			{	this.is_cartao_numero = this.PanDecrypt(this.is_cartao_numero);
			}
			// Número de 13 dígitos com dígito verificador GTIN válido recebe o prefixo 639321
			if (this.is_cartao_numero != null && this.is_cartao_numero.length() == 13)
			{	if (this.is_cartao_trilha2 != null && this.is_cartao_trilha2.length() == 13 && (VeSUtil.DigitoGtinCalcular(this.is_cartao_numero.substring(0, 12))).equals(this.is_cartao_numero.substring(12)))
				{	this.is_cartao_numero = new StringBuilder("639321").append(this.is_cartao_numero).toString();
				}
			}
			// Without a PAN field, the number comes from track 2 before '=', or from the whole
			// track 2 under the same 13-digit prefix rule. Failing that, it comes from track 1
			// between its first character and '^', so "B1234567890123^X" gives 1234567890123.
			if (this.is_cartao_numero == null)
			{	if (this.is_cartao_trilha2 != null)
				{	this.is_cartao_numero = ((ln_valor_aux = this.is_cartao_trilha2.indexOf("=")) == -1 ? (this.is_cartao_trilha2.length() == 13 && (VeSUtil.DigitoGtinCalcular(this.is_cartao_trilha2.substring(0, 12))).equals(this.is_cartao_trilha2.substring(12)) ? new StringBuilder("639321").append(this.is_cartao_trilha2).toString() : this.is_cartao_trilha2) : this.is_cartao_trilha2.substring(0, ln_valor_aux));
				}
				if (this.is_cartao_numero == null && this.is_cartao_trilha1 != null)
				{	this.is_cartao_numero = ((ln_valor_aux = this.is_cartao_trilha1.indexOf("^")) == -1 ? null : this.is_cartao_trilha1.substring(1, ln_valor_aux));
				}
			}
			// After this check, a number that appears in the tracks as read is reduced to its
			// digits. It is kept as read when track 2 does not contain it, or when track 1 holds
			// its first six characters but not the whole number.
			if (this.is_cartao_numero == null)
			{	throw new VeSPinpadCompartilhadoException("Número do cartão não encontrado nos dados lidos");
			}
			// Número não encontrado nas trilhas: mantido sem normalização
			if ((this.is_cartao_trilha1 != null && this.is_cartao_trilha1.contains(this.is_cartao_numero.substring(0, 6)) == true && this.is_cartao_trilha1.contains(this.is_cartao_numero) == false) || (this.is_cartao_trilha2 != null && this.is_cartao_trilha2.contains(this.is_cartao_numero) == false))
			{	"639321".equals( this.is_cartao_numero.substring(0, 6) );
			}
			else
			{	this.is_cartao_numero = this.is_cartao_numero.replaceAll("[^0-9]", "");
			}
		}
	}

	// === ROTINAS PRIVADAS ======================================================
	private final void PP_GoOnChip_BufferDesformatar() throws VeSPinpadCompartilhadoException {
		// Reply layout: the processing result at 0, one-digit flags at 1-5, the encrypted PIN
		// block in hex at 6-21, the DUKPT key id at 22-41, the tag block from 42 and the acquirer
		// data after it. The flags are signature, offline PIN, wrong PIN count, PIN blocked and
		// online PIN. Offsets are fixed, so bytes 6-41 are skipped when no online PIN was
		// captured, and 45 is the minimum length for the tag count at 42-44.
		String ls_campo;
		int ln_campo;
		int ln_valor;

		// Verificar comprimento dos dados recebidos
		// - 00-001: [i] Forma de processamento
		// - 01-001: [i] Necessitado assinatura no cupom (Sim/Nao)
		// - 02-001: [i] Verificação offline da senha (Sim/Não)
		// - 03-001: [i] Quantidade de digitações incorretas da senha
		// - 04-001: [i] Senha bloqueada por digitações incorretas da senha (Sim/Não)
		// - 05-001: [i] Senha capturada para verificação online
		// - 06-016: [i] Informação criptografada
		// - 22-020: [i] Chave criptografada (DUKPT)
		// - 42-003: [i] Transacao Mandatory/Optional
		// - nn-000: [a] Transacao Mandatory/Optional
		if (ih_receive_buffer.length >= 45) {
			// -- Recuperar forma de processamento
			if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 0, 1)) && ((in_transacao_resposta_goonchip = Byte.parseByte(ls_campo)) == 0 || in_transacao_resposta_goonchip == 1 || in_transacao_resposta_goonchip == 2)) {
				// -- Recuperar necessitado assinatura no cupom
				if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 1, 1)) && ((!(ib_transacao_comprovante_assinar = (ln_campo = Integer.parseInt(ls_campo)) != 0)) || ln_campo == 1)) {
					// -- Recuperar verificação offline da senha
					if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 2, 1)) && ((!(ib_transacao_senha_offline_verificada = (ln_valor = Integer.parseInt(ls_campo)) != 0)) || ln_valor == 1)) {
						// -- Recuperar quantidade de digitações incorretas da senha
						if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 3, 1))) {
							// The wrong-PIN count is any single digit. Each yes/no digit around it
							// is stored as true when nonzero and must then be 0 or 1, so a 2 sets
							// its flag and still fails.
							in_transacao_senha_invalida_digitada = Integer.parseInt(ls_campo);

							// -- Recuperar senha bloqueada por digitações incorretas da senha
							if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 4, 1)) && ((!(ib_transacao_senha_invalida_bloqueada = (ln_valor = Integer.parseInt(ls_campo)) != 0)) || ln_valor == 1)) {
								// -- Recuperar senha capturada para verificação online
								if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 5, 1)) && ((ib_transacao_senha_online_verificar = (ln_valor = Integer.parseInt(ls_campo)) == 1) || ln_valor == 0)) {
									// -- Recuperar informação criptografada
									ih_transacao_informacao_criptografada = null;
									// The PIN block, and for DUKPT modes the key id, are read only
									// when the pinpad reports an online PIN. The key id's row and
									// column come from the index and mode of the last validated
									// call.
									if (ib_transacao_senha_online_verificar) {
										ih_transacao_informacao_criptografada = VeSUtil.HexaToByte(ih_receive_buffer, 6, 6 + 16);

										// Modos de criptografia DUKPT (2 e 3)
										if (in_transacao_cryptograph_mode == CRYPTOGRAPH_MODE_DUKPT_DES || in_transacao_cryptograph_mode == CRYPTOGRAPH_MODE_DUKPT_3DES) {
											ih_transacao_chave_criptografica_identificacao[in_transacao_masterkey_dukpt_indice][in_transacao_cryptograph_mode - 2] = VeSUtil.HexaToByte(ih_receive_buffer, 6 + 16, 6 + 16 + 20);
										}
									}

									// -- Recuperar área mandatory/optional
									ln_valor = TagMandatoryOptionalDesformatar(6 + 16 + 20);

									// -- Recuperar informação da rede adquirente
									ln_valor = RedeAdquirenteInformacaoDesformatar(ln_valor);

									// -- Recuperar área transacao.mandatory/optional
									if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 6 + 16 + 20, 3)) && ih_receive_buffer.length  >= (ln_valor = (Integer.parseInt(ls_campo) * 2)) + 45) {
										// The tag count at 42 is read again and must fit the
										// buffer; a count of zero leaves the field null.
										if (ln_valor > 0) {
											ih_transacao_tag_mandatory_optional = VeSUtil.HexaToByte(ih_receive_buffer, 6 + 16 + 20 + 3, 6 + 16 + 20 + 3 + ln_valor);
										} else {
											ih_transacao_tag_mandatory_optional = null;
										}
									} else {
										throw new VeSPinpadCompartilhadoException(new StringBuilder("Tamanho dos dados (").append(ln_valor).append(") da posição 043-045 inconsistente relacionado com o tamanho total (").append(ih_receive_buffer.length).append(") dos dados recebidos").toString());
									}
								} else {
									throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") indicando se a senha foi capturada para verificação online inválida").toString());
								}
							} else {
								throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") indicando se a senha foi bloqueada por ter sido digitada incorretamente inválida").toString());
							}
						} else {
							throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") com a quantidade de vezes que a senha foi digitada incorretamente inválida").toString());
						}
					} else {
						throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") indicando se a senha foi verificada offline inválida").toString());
					}
				} else {
					throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") indicando se a assinatura no comprovante é necessária inválida").toString());
				}
			} else {
				throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") indicando a forma de aprovação da transação inválida").toString());
			}
		} else {
			throw new VeSPinpadCompartilhadoException(new StringBuilder("Tamanho da área (").append(ih_receive_buffer.length).append(") de dados resultante da leitura do cartão com CHIP inválida").toString());
		}
	}
	// ---------------------------------------------------------------------------
	private final void PP_FinishChip_BufferDesformatar() throws VeSPinpadCompartilhadoException {
		// Layout: the result digit, a three-digit tag byte count with the tags in hex, a two-digit
		// script count with the scripts in hex, then optional acquirer data. The shortest reply,
		// 000000000, means approved, with no tags, no scripts and empty acquirer data.
		String ls_campo;
		int ln_campo;

		// Verificar comprimento dos dados recebidos
		// - 00-001: [i] Forma de processamento
		// - 01-003: [i] Tamanho da área Mandatory/Optional
		// - 04-...: [a] Mandatory/Optional
		// - ... 002: [i] Tamanho do Issuer Script Results
		// - ... ...: [a] Issuer Script Results
		// - ... 003: [i+] Tamanho da informação da rede adquirente cartao
		// - ... ...: [a+] Informacao da rede adquirente cartao
		if (ih_receive_buffer.length >= 9) {
			// -- Recuperar forma de processamento
			if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 0, 1)) && ((in_transacao_resposta_finishchip = Byte.parseByte(ls_campo)) == 0 || in_transacao_resposta_finishchip == 1 || in_transacao_resposta_finishchip == 2)) {
				// -- Recuperar área mandatory/optional
				int ln_index = TagMandatoryOptionalDesformatar(1);						

				// -- Verificar área do tamanho do Issuer Script Results
				if (ln_index + 2 > ih_receive_buffer.length) throw new VeSPinpadCompartilhadoException(new StringBuilder("Tamanho da área (").append(ih_receive_buffer.length).append(") necessária para recuperar o \"Issuer Script Results\" resultante da finalização do processo do cartão com CHIP inválido").toString());

				// -- Recuperar tamanho do Issuer Script Results
				if (!(VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, ln_index, 2)) && (ln_campo = Integer.parseInt(ls_campo)) >= 0 && ln_campo <= 99)) throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") com o tamanho do \"Issuer Script Results\" inválido").toString());

				// -- Verificar tamanho do Issuer Script Results
				if (ln_index + 2 + (ln_campo * 2) > ih_receive_buffer.length) throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") com o tamanho do \"Issuer Script Results\" inválido").toString());

				// Script results are kept only when their count is nonzero.
				ih_transacao_issuer_script_results = (ln_campo == 0 ? null : VeSUtil.HexaToByte(ih_receive_buffer, ln_index + 2, ln_index + 2 + (ln_campo * 2)));

				// -- Recuperar informação rede adquirente cartão
				ln_index += 2 + (ln_campo * 2);
				// Acquirer data is read only when at least its three-digit length remains.
				if (ln_index + 3 <= ih_receive_buffer.length) ln_index = RedeAdquirenteInformacaoDesformatar(ln_index);
			} else {
				throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") indicando se a transação foi aprovada ou não e quando negada por quem foi negada inválida").toString());
			}
		} else {
			throw new VeSPinpadCompartilhadoException(new StringBuilder("Tamanho da área (").append(ih_receive_buffer.length).append(") de dados resultante da finalização do processo do cartão com CHIP inválido").toString());
		}
	}	
	// ---------------------------------------------------------------------------
	private final int RedeAdquirenteInformacaoDesformatar(int an_index) throws VeSPinpadCompartilhadoException {
		// The text follows a three-digit character count and is kept as is, not hex-decoded. At
		// index 45, 004ABCD stores ABCD and returns 52.
		String ls_campo;
		int ln_length;

		if (an_index < 0) throw new VeSPinpadCompartilhadoException("Internal error: an_index must be positive");

		if (!((an_index + 3 <= ih_receive_buffer.length) && VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, an_index, 3)) && (ln_length = Integer.parseInt(ls_campo)) >= 0 && (an_index + ln_length + 3) <= ih_receive_buffer.length)) throw new VeSPinpadCompartilhadoException("Área com as informações especificas da rede adquirente inválida");

		if (ln_length > 0) {
			is_cartao_rede_adquirente_informacao = new String(ih_receive_buffer, an_index + 3, ln_length);
		} else {
			is_cartao_rede_adquirente_informacao = null;
		}

		return (an_index + 3 + ln_length);
	}
	// ---------------------------------------------------------------------------
	private final int TagMandatoryOptionalDesformatar(int an_index) throws VeSPinpadCompartilhadoException {
		// The count is in bytes and the data in hex, two characters per byte. At index 42, 0029F27
		// stores 9F 27 and returns 49.
		String ls_campo;
		int ln_length;
		
		if (an_index < 0) throw new VeSPinpadCompartilhadoException(new StringBuilder("Internal error: an_index (").append(an_index).append(") must be positive").toString());

		if (!((an_index + 3 <= ih_receive_buffer.length) && VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, an_index, 3)) && (ln_length = Integer.parseInt(ls_campo)) >= 0 && (an_index + (ln_length * 2) + 3) <= ih_receive_buffer.length)) throw new VeSPinpadCompartilhadoException("Área com as informações especificas da rede adquirente inválida");

		if (ln_length > 0) {
			ih_transacao_tag_mandatory_optional = VeSUtil.HexaToByte(ih_receive_buffer, an_index + 3, an_index + 3 + (ln_length * 2));
		} else {
			ih_transacao_tag_mandatory_optional = null;
		}

		return (an_index + (ln_length * 2) + 3);
	}

	// === ROTINAS UTILITARIAS ===================================================
	public final String DisplayFormatar(String as_pinpad_message) {
		// Splits the text at CRLF into at most Visor_Linhas lines, each aligned to Visor_Colunas,
		// and adds the text after the last CRLF when lines remain. On a 2-by-16 display,
		// "CARTAO\r\nBLOQUEADO" becomes two 16-column pieces joined with no separator.
		int ln_index = 0, ln_index_anterior = 0, ln_line_count;
		String ls_pinpad_message_formated = "";

		for (ln_line_count = 0; ln_line_count < Visor_Linhas.intValue() && (ln_index = as_pinpad_message.indexOf("\r\n", ln_index_anterior)) != -1; ln_index_anterior = ln_index + 2, ln_line_count++) {
			ls_pinpad_message_formated += VeSString.Align(as_pinpad_message.substring(ln_index_anterior, ln_index), Visor_Colunas.intValue(), 3);
		}

		if (ln_line_count < Visor_Linhas.intValue()) {
			if (ln_index_anterior < as_pinpad_message.length()) {
				ls_pinpad_message_formated += VeSString.Align(as_pinpad_message.substring(ln_index_anterior), Visor_Colunas.intValue(), 3);
			} else {
				// When the text ends right after a CRLF, the remaining lines are filled with blank
				// text built by Align.
				ls_pinpad_message_formated += VeSString.Align("", ((Visor_Colunas.intValue() + 2) * (Visor_Linhas.intValue() - ln_line_count)) - 2, 1, VeSString.Align("", Visor_Colunas.intValue(), 1) + "\r\n");
			}
		}

		return ls_pinpad_message_formated;
	}
	// ---------------------------------------------------------------------------
	public final void TabelasCarregar(final long[] an_rede_versao, final String[][] as_rede_parametro_aid, final String[][] as_rede_chave_publica, final String[][] as_rede_certificado_revogado) throws VeSPinpadCompartilhadoException {
		// All four arrays must have one slot per network. Errors are collected per network and
		// reported together, and nothing is stored unless every check passes.
		String[] ls_erro;
		String ls_erros = "";
		int ln_rede;
		int ln_indice;
		int ln_rede_versao_atual = -1;
		String ls_rede_versao;
		String ls_tamanho;

		// - Número de redes das tabelas
		if (!(an_rede_versao.length == REDES.length && as_rede_parametro_aid.length == REDES.length && as_rede_chave_publica.length == REDES.length && as_rede_certificado_revogado.length == REDES.length)) throw new VeSPinpadCompartilhadoException(new StringBuilder("Conjunto de tabelas de configuração para carga no PIN-Pad inválidas (Redes=").append(REDES.length).append("/Parâmetros x Aid=").append(as_rede_parametro_aid.length).append("/Chaves Públicas=").append(as_rede_chave_publica.length).append("/Certificados Revogados=").append(as_rede_certificado_revogado.length).append(")").toString());

		// - Identificar tabelas atualizadas
		// -- Versoes por rede
		ls_erro = new String[REDES.length];
		for (ln_rede = 0; ln_rede < REDES.length; ln_rede++) {
			// --- Versão: data (ddmmyyyy) seguida de sequencial (2 digitos)
			if (an_rede_versao[ln_rede] != 0) {
				// Each version splits into a ddMMyyyy date and a two-digit sequence. The newest
				// date wins, and on equal dates the higher sequence, so of two versions that
				// differ only in a final 01 and 03, the 03 one is chosen. A version of 0 is
				// skipped, and one with an invalid date is an error.
				if (VeSDate.isDate(ls_rede_versao = (new VeSDecimal(an_rede_versao[ln_rede], true, 2, "00000000")).format(), "ddMMyyyy")) {
					if (ln_rede_versao_atual == -1 || ((ln_indice = (new VeSDate(ls_rede_versao, "ddMMyyyy")).compareTo(new VeSDate((new VeSDecimal(an_rede_versao[ln_rede_versao_atual], true, 2, "00000000")).format(), "ddMMyyyy"))) > 0) || (ln_indice == 0 && (an_rede_versao[ln_rede] % 100) > (an_rede_versao[ln_rede_versao_atual] % 100))) {
						ln_rede_versao_atual = ln_rede;
					}
				} else {
					ls_erro[ln_rede] = new StringBuilder("Rede=").append(REDES_NOME[ln_rede]).append("\r\n    Versão=").append(VeSNumber.format(an_rede_versao[ln_rede], "0000000000")).toString();
				}
			}

			// --- Parâmetro x Aid: tamanho do registro (3 digitos decimais)
			if (as_rede_parametro_aid[ln_rede] != null) {
				// Each record must start with three digits equal to its own length, so a
				// 124-character record begins with 124. A record that is shorter than 3 or does
				// not match is listed by index with its declared and actual lengths, showing ???
				// when no digits were found.
				for (ln_indice = 0; ln_indice < as_rede_parametro_aid[ln_rede].length; ln_indice++) {
					ls_tamanho = "???";
					if (!((as_rede_parametro_aid[ln_rede][ln_indice].length() >= 3) && VeSNumber.isNumber(ls_tamanho = as_rede_parametro_aid[ln_rede][ln_indice].substring(0, 3)) && Integer.parseInt(ls_tamanho) == as_rede_parametro_aid[ln_rede][ln_indice].length())) {
						ls_erro[ln_rede] = (ls_erro[ln_rede] == null ? new StringBuilder("Rede=").append(REDES_NOME[ln_rede]).toString() : ls_erro[ln_rede]) + "\r\n    Parâmetros x Aid[" + ln_indice + "]=" + ls_tamanho + "/" + as_rede_parametro_aid[ln_rede][ln_indice].length();
					}
				}
			}

			// --- Chaves Públicas: tamanho do registro (3 digitos decimais)
			if (as_rede_chave_publica[ln_rede] != null) {
				// Same length rule for the public key records.
				for (ln_indice = 0; ln_indice < as_rede_chave_publica[ln_rede].length; ln_indice++) {
					ls_tamanho = "???";
					if (!((as_rede_chave_publica[ln_rede][ln_indice].length() >= 3) && VeSNumber.isNumber(ls_tamanho = as_rede_chave_publica[ln_rede][ln_indice].substring(0, 3)) && Integer.parseInt(ls_tamanho) == as_rede_chave_publica[ln_rede][ln_indice].length())) {
						ls_erro[ln_rede] = (ls_erro[ln_rede] == null ? new StringBuilder("Rede=").append(REDES_NOME[ln_rede]).toString() : ls_erro[ln_rede]) + "\r\n    Chaves Públicas[" + ln_indice + "]=" + ls_tamanho + "/" + as_rede_chave_publica[ln_rede][ln_indice].length();
					}
				}
			}

			// --- Certificados Revogados: tamanho do registro (3 digitos decimais)
			if (as_rede_certificado_revogado[ln_rede] != null) {
				// Same length rule for the revoked certificate records.
				for (ln_indice = 0; ln_indice < as_rede_certificado_revogado[ln_rede].length; ln_indice++) {
					ls_tamanho = "???";
					if (!((as_rede_certificado_revogado[ln_rede][ln_indice].length() >= 3) && VeSNumber.isNumber(ls_tamanho = as_rede_certificado_revogado[ln_rede][ln_indice].substring(0, 3)) && Integer.parseInt(ls_tamanho) == as_rede_certificado_revogado[ln_rede][ln_indice].length())) {
						ls_erro[ln_rede] = (ls_erro[ln_rede] == null ? new StringBuilder("Rede=").append(REDES_NOME[ln_rede]).toString() : ls_erro[ln_rede]) + "\r\n    Certificados Revogados(" + ln_indice + ")=" + ls_tamanho + "/" + as_rede_certificado_revogado[ln_rede][ln_indice].length();
					}
				}
			}
		}

		// - Determinar resposta
		for (ln_rede = 0; ln_rede < ls_erro.length; ln_rede++) {
			ls_erros += (ls_erro[ln_rede] == null ? "" : "\r\n" + ls_erro[ln_rede]);
		}
		// The tables are stored before the pinpad session, so PP_TableLoad can send them when a
		// later GCR asks for them.
		if (ls_erros.length() == 0) {
			in_rede_versao_atual = ln_rede_versao_atual;
			in_rede_versao = an_rede_versao;
			is_rede_parametro_aid = as_rede_parametro_aid;
			is_rede_chave_publica = as_rede_chave_publica;
			is_rede_certificado_revogado = as_rede_certificado_revogado;
			io_exception = null;
			ib_block_transaction = false;

			// - Carregar objeto de comunicação com o PIN-Pad
			try {
				// Runs open, GetInfo and close through the progress window with blocking off. A
				// pinpad failure is saved in io_exception and rethrown after ThreadExecute
				// returns; other exceptions are only printed.
				io_wn_progress.ThreadExecute(new Runnable() {

					@Override
					public void run() {
						// -- Carregar objeto de comunicação com o PIN-Pad
						try {
							// PP_Open
							PP_Open_Internal();
	
							// PP_GetInfo
							PP_GetInfo();
	
							// Mensagem de progresso
							io_wn_progress.ProgressMessageSet("Objeto de comunicação carregado com sucesso");
						} catch (VeSPinpadCompartilhadoException ex) {
							io_exception = ex;
						} finally {
							// PP_Close_Internal
							try {
								// Close runs even after a failure, and its own error is ignored.
								PP_Close_Internal();
							} catch (VeSPinpadCompartilhadoException ex) {
							}
						}
					}
				}, ib_block_transaction);
			} catch (VeSWindowProgress.VeSWindowProgressException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Finalizar
			if (io_exception != null) throw io_exception;
		} else {
			throw new VeSPinpadCompartilhadoException(new StringBuilder("Conjunto de tabelas de configuração para carga no PIN-Pad inválidas:\r\n").append(ls_erros).toString());
		}
	}
	// ---------------------------------------------------------------------------
	public boolean ComunicacaoSegura() {
		// Reports whether the last PP_DefineWKPan set up the PAN key.
		return ib_comunicacao_segura;
	}

	/**
	 * Turns secure communication on only when the specification version string is at least "1.06"
	 * in String order and a valid certificate comes back. The flag and the key slot are both
	 * cleared first, so any failure leaves plain mode.
	 */
	private void PP_DefineWKPan() throws VeSPinpadCompartilhadoException
	{
		ib_comunicacao_segura = false;	
		ih_key_pan[1] = null;
		
		if(is_pinpad_especificacao_versao != null && "1.06".compareTo(is_pinpad_especificacao_versao) <= 0)
		{
			String ls_send_buffer;
			KeyPair lo_keys;
			
			try {
				lo_keys = VBISecurity.RSAKeyPairGenerator();
				// Sends "2", then the RSA modulus in hex without its first byte, 256 characters,
				// then the public exponent in hex, such as 010001 for 65537. For a positive
				// 1024-bit modulus, the byte dropped is the sign byte that toByteArray adds.
				ls_send_buffer = (new StringBuilder("2")).append(VeSUtil.ByteToHexa(((RSAPublicKey)(lo_keys.getPublic())).getModulus().toByteArray()).substring(2, 258)).append(VeSUtil.ByteToHexa(((RSAPublicKey)(lo_keys.getPublic())).getPublicExponent().toByteArray())).toString();	
				SendReceive((new StringBuilder("DWK")).append(VeSNumber.format(ls_send_buffer.length(), "000")).append(ls_send_buffer).toString().getBytes());	
	
				// A reply that is not 256 hex characters leaves secure mode off without raising an
				// error.
				if(ih_receive_buffer.length == 256)
				{
					String Certi = new String(VBISecurity.RSADecrypt(lo_keys,VeSUtil.HexaToByte(ih_receive_buffer)));
					// The decrypted text must start with T1 and end with X. Characters 11-42 give
					// 16 key bytes and characters 11-26 repeat the first 8, forming the 24-byte K1
					// K2 K1 triple DES key stored in ih_key_pan[1].
					if(Certi.charAt(0)=='T' && Certi.charAt(1)=='1' && Certi.charAt(Certi.length()-1)=='X')
					{
						ih_key_pan[1] = VeSUtil.HexaToByte(Certi.substring(11, 43)+Certi.substring(11, 27));
						ib_comunicacao_segura = true;
					}
					else{
						throw new VeSPinpadCompartilhadoException("Certificado corrompido...");
					}
				}
			}catch (VeSPinpadCompartilhadoException e) {
				// Each failure is rethrown with a generic message, keeping the cause.
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN.",e);
			}catch (NoSuchAlgorithmException e) {
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN..",e);
			}catch (VBISecurityException e) {
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN..",e);
			} catch (IllegalArgumentException e) {
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN..",e);
			} 
		}
	}
	
/**
 * Cifra o n&uacute;mero do cart&atilde;o com a chave de PAN (Triple DES).
 * 
 * @param ah_cartao_numero n&uacute;mero do cart&atilde;o, convertido para hexadecimal antes da cifragem.
 * 
 * @return bytes do resultado em hexadecimal.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
public byte[] PanEncrypt(byte[] ah_cartao_numero) throws VeSPinpadCompartilhadoException{
		// Hex-encodes the bytes, encrypts them through the String version, and returns the ASCII
		// bytes of the hex result.
		return PanEncrypt(VeSUtil.ByteToHexa(ah_cartao_numero)).getBytes();
	}

/**
 * Cifra o n&uacute;mero do cart&atilde;o com a chave de PAN (Triple DES).
 * 
 * @param as_cartao_numero n&uacute;mero do cart&atilde;o em hexadecimal, completado com 'F' at&eacute; 16 caracteres.
 * 
 * @return resultado em hexadecimal.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
public String PanEncrypt(String as_cartao_numero) throws VeSPinpadCompartilhadoException 
{
	// A value whose length is not 16 is aligned to 16 with 'F', so 1234567890123 becomes
	// 1234567890123FFF; the resulting 8 bytes are encrypted with ih_key_pan[1].
	String ls_cartao_numero = as_cartao_numero.length() == 16 ? as_cartao_numero : VeSString.Align(as_cartao_numero, 16, 1, "F");
	try {
			ls_cartao_numero = VeSUtil.ByteToHexa(VBISecurity.TripleDESEncrypt(ih_key_pan[1], VeSUtil.HexaToByte(ls_cartao_numero)));
		}
	catch (Exception ex) {
		throw new VeSPinpadCompartilhadoException(ex);
		}
	return ls_cartao_numero;
}
/**
 * Reverte um n&uacute;mero de cart&atilde;o cifrado com a chave de PAN.
 * 
 * @param as_cartao_numero_decriptar n&uacute;mero cifrado em hexadecimal; os &uacute;ltimos 16 caracteres s&atilde;o decifrados.
 * 
 * @return n&uacute;mero decifrado, sem o preenchimento 'F' e com 'E' trocado por espa&ccedil;o; o pr&oacute;prio argumento quando n&atilde;o &eacute; hexadecimal ou tem menos de 16 caracteres.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
private String PanDecrypt(String as_cartao_numero_decriptar) throws VeSPinpadCompartilhadoException {
	
		String ls_cartao_numero_decriptado = null;
	
	// Only the last 16 hex characters are decrypted, and the prefix is kept. So prefix AB followed
	// by an encrypted 1234567890123FFF yields AB1234567890123 once the F padding is removed.
	if(as_cartao_numero_decriptar.length() >= 16 && VeSUtil.HexaConsistir(as_cartao_numero_decriptar)) {
	
		try {
			//somente os ultimos 16 caracteres estao cifrados
			ls_cartao_numero_decriptado = VeSUtil.ByteToHexa(VBISecurity.TripleDESDecrypt(
	
			ih_key_pan[1], VeSUtil.HexaToByte(as_cartao_numero_decriptar.substring(as_cartao_numero_decriptar.length() - 16)))).replace("F","").replace("E"," ");
	
			ls_cartao_numero_decriptado = as_cartao_numero_decriptar.substring(0, as_cartao_numero_decriptar.length() - 16) + ls_cartao_numero_decriptado;
		
		} catch(Exception ex) {
			throw new VeSPinpadCompartilhadoException(ex);
		}
	} else {
	
	ls_cartao_numero_decriptado = as_cartao_numero_decriptar;
	}
	return ls_cartao_numero_decriptado;
}

/**
 * Decifra os &uacute;ltimos 16 caracteres hexadecimais com a chave de PAN.
 * 
 * @param as_to_decrypt dados a serem decifrados em hexadecimal.
 * 
 * @return dados com o trecho final decifrado, em hexadecimal; o pr&oacute;prio argumento quando nulo ou com menos de 16 caracteres.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
private String DataDecrypt(String as_to_decrypt) throws VeSPinpadCompartilhadoException {
	
		// Unlike PanDecrypt, it does not check for hex and keeps F and E, so the result stays hex
		// and can go straight into a request.
		String ls_decrypted = as_to_decrypt;
	
	if(as_to_decrypt != null && as_to_decrypt.length() >= 16) {
	
		try {
			ls_decrypted = VeSUtil.ByteToHexa(DataDecrypt(VeSUtil.HexaToByte(as_to_decrypt.substring(as_to_decrypt.length() - 16))));
	
			ls_decrypted = as_to_decrypt.substring(0, as_to_decrypt.length() - 16) + ls_decrypted;
	
		} catch(Exception ex) {
		throw new VeSPinpadCompartilhadoException(ex);
		}
	}
	return ls_decrypted;
}
/**
 * Decifra dados com a chave de PAN (Triple DES).
 * 
 * @param ah_to_decrypt dados a serem decifrados.
 * 
 * @return dados decifrados.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
public byte[] DataDecrypt(byte[] ah_to_decrypt) throws VeSPinpadCompartilhadoException {
	
	byte[] lh_decrypted = (byte[]) null;
	try {
		// Uses ih_key_pan[1], which is null until PP_DefineWKPan succeeds; any failure is wrapped
		// in the root exception.
		lh_decrypted = VBISecurity.TripleDESDecrypt(ih_key_pan[1],ah_to_decrypt);
		return lh_decrypted;
	}catch (Exception ex) {
		throw new VeSPinpadCompartilhadoException(ex);
	}
}
	
				/**
				 * Variant of PP_GetCard that also takes the acquirer and an optional list of
				 * application indexes; it runs with blocking on.
				 */
				public void PP_GetCard_PP(String as_operator_message, int an_application_type, int an_acquirer,
					String[] as_acquirer_aplication_index)
						throws VeSPinpadCompartilhadoException, Exception
				{
					
				PP_MethodExecute(PP_GetCard_PP_Method,
				new Object[] { as_operator_message, new Integer(an_application_type), an_acquirer,
					as_acquirer_aplication_index },
					true);
				
				}


				/**
				 * Checks the application type and an acquirer id of 0 to 4 before any card state
				 * changes.
				 */
				private final void PP_GetCard_PP_Internal(String as_operator_message, int an_application_type,
					int an_acquirer, String[] as_acquirer_aplication_index) throws VeSPinpadCompartilhadoException {
					switch (an_application_type) {
						case CARTAO_TIPO_APLICACAO_ESPECIFICA:
						case CARTAO_TIPO_APLICACAO_CREDITO:
						case CARTAO_TIPO_APLICACAO_DEBITO:
						case CARTAO_TIPO_APLICACAO_MOEDEIRO:
						case CARTAO_TIPO_APLICACAO_INDEFINIDA:
							break;
						default:
							throw new VeSPinpadCompartilhadoException(
								"Tipo de aplica\u00e7\u00e3o passada como argumento a PP_GetCard ("
								+ an_application_type
								+ ") inv\u00e1lida");
					}
			
					switch (an_acquirer) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							break;
						default:
							throw new VeSPinpadCompartilhadoException(
								"Rede recebida como argumento a PP_GetCard ("
								+ an_acquirer
								+ ") inv\u00e1lida");
					}
			
					{
						String ls_send_buffer;
						
						is_cartao_numero = null;
						in_cartao_tarja_leitura_situacao = 0;
						in_cartao_chip_leitura_situacao = 0;
						in_transacao_resposta_finishchip = (byte)-1;
						in_transacao_resposta_goonchip = (byte)-1;
						
						// Payload: the acquirer in two digits, the application type (or "00" when
						// a list is given), twelve zeros, the current time as yyMMddHHmmss, the
						// 10-digit table version, the list count in two digits, and the list
						// joined by VeSUtil.ArrayToString. Acquirer 3, credit, with no list gives
						// 0301, then the rest, ending in 00.
						ls_send_buffer = VeSNumber.format(an_acquirer, "00")
							+ (as_acquirer_aplication_index == null
								? VeSNumber.format(an_application_type, "00")
									: "00")
								+ "000000000000"
								+ new VeSDate().toString("yyMMddHHmmss")
								+ (in_rede_versao_atual == -1
									? "0000000000"
							: VeSNumber.format(in_rede_versao[in_rede_versao_atual], "0000000000"))
							+ (VeSNumber.format(as_acquirer_aplication_index == null ? 0 : as_acquirer_aplication_index.length, "00")
								+ (as_acquirer_aplication_index == null
									? ""
							: VeSUtil.ArrayToString(as_acquirer_aplication_index)));
				
						io_wn_progress.ProgressMessageSet(
						as_operator_message != null
						? as_operator_message
							: "Aguardando a inser\u00e7\u00e3o ou passagem do cart\u00e3o");
						
						SendReceive_PP(("GCR" + VeSNumber.format(ls_send_buffer.length(), "000") + ls_send_buffer).getBytes());
						while (!Thread.currentThread().isInterrupted()) {
							// o PINPAD pediu a carga das tabelas
							if (io_rc != null && io_rc.in_action == 1) {
								// Status 20 asks for tables; after loading, a bare GCR resumes the
								// read.
								PP_TableLoad();
					
								SendReceive_PP("GCR".getBytes());
								continue;
							}
				
							if (io_rc != null) {
								break;
							}
				
							SendReceive_PP(null);
						}
				
						// Same ending as PP_GetCard_Internal: a null io_rc means an interrupt, and
						// nothing is parsed.
						if (io_rc != null) {
							if (io_rc.io_exception != null) {
								throw io_rc.io_exception;
							}
				
							io_wn_progress.ProgressMessageSet("Cart\u00e3o lido com sucesso");
				
							PP_GetCard_BufferDesformatar();
							
							PP_Display("Processando ...                ");
						}
					}
				}
				
				/**
				 * Same link protocol and frame layout as SendReceive, written with literal values:
				 * 0x16 and 0x17 are the SYN and ETB bytes, 5000 and 1000 are the timeouts, and 3
				 * is the retry limit. Status replies go to ReturnCodeHandler_PP instead of
				 * ReturnCodeHandler.
				 */
				private final void SendReceive_PP(byte[] ah_send_buffer) throws VeSPinpadCompartilhadoException {
					io_rc = null;
			
					boolean lb_send_crc_ok = true;
			
					try {
						int ln_1;
						byte[] lh_crc = new byte[2];
				
						if (ah_send_buffer != null) {
							lb_send_crc_ok = false;
				
							if (ah_send_buffer.length < 3) {
								throw new VeSPinpadCompartilhadoCommunicationErrorException(
									"Tamanho dos dados a serem enviados para o PINPAD ("
									+ ah_send_buffer.length
									+ ") deve ter no m\u00ednimo o tamanho de um comando ("
									+ 3
									+ ")");
				
							}
				
							ih_send_buffer = new byte[ah_send_buffer.length + 1/*SYN*/+ 1/*ETX*/ + lh_crc.length/*CRC*/];
							System.arraycopy(ah_send_buffer, 0, ih_send_buffer, 1, ah_send_buffer.length);
							ih_send_buffer[0] = 0x16/*SYN*/;
							ih_send_buffer[ih_send_buffer.length - 1 - lh_crc.length] = 0x17/*ETX*/;
				
							lh_crc = VBISecurity.CRC16Compute(ih_send_buffer, 1, ih_send_buffer.length - 2);
							ih_send_buffer[ih_send_buffer.length - 2] = lh_crc[0];
							ih_send_buffer[ih_send_buffer.length - 1] = lh_crc[1];
						}
				
						int ln_retry = 0;
						byte[] lh_receive_buffer = (byte[])null;
						while (io_rc == null) {
							long ln_timeout;
							
							// Sends on the first pass and after a missing ACK; otherwise listens,
							// with the short wait once more than two bytes are buffered.
							if (!lb_send_crc_ok && lh_receive_buffer == null) {
								io_receive_buffer.clear();
								
								SendWithClearReceived(ih_send_buffer);
							
								ln_timeout = 5000;
							} else {
								ln_timeout = io_receive_buffer.position() > 2 ? 1000 : 5000;
							}
				
							lh_receive_buffer = Receive(ln_timeout);
				
							// Silence while waiting for an ACK throws. After the ACK, blocking
							// mode returns with io_rc null, and non-blocking mode waits again.
							if (lh_receive_buffer == null && io_receive_buffer.position() == 0) {
								if (!lb_send_crc_ok) {
									throw new VeSPinpadCompartilhadoCommunicationTimeoutException(
									"N\u00e3o foi poss\u00edvel comunicar-se com o PINPAD pois o mesmo deve estar " + "desligado ou desconectado ou configurado errado");
								} else if (ib_block_transaction) {
									return;
								}
							} else {

								if (!lb_send_crc_ok) {
									// The assignment inside the condition records whether the
									// first byte is ACK.
									if (lb_send_crc_ok = lh_receive_buffer[0] == 0x06/*ACK*/) {
										 ln_retry = 0;
									
										 if (lh_receive_buffer.length > 0) {// guarda o que veio depois do ACK
											io_receive_buffer.put(lh_receive_buffer, 1, lh_receive_buffer.length - 1);
										}
									}
									else {
										// Three resends are allowed before failing; clearing
										// lh_receive_buffer triggers the next resend.
										if (ln_retry >= 3) {
											throw new VeSPinpadCompartilhadoCommunicationErrorException(
												"Excedeu o limite de tentativas (3) de transmitir dados" + " para o PINPAD");
										}
				
										ln_retry++;
										io_receive_buffer.clear();
										lh_receive_buffer = (byte[])null;
									}
								}
								else {
									if (lh_receive_buffer != null) {
										io_receive_buffer.put(lh_receive_buffer);
									}
								}

								if (lb_send_crc_ok) {
								if (io_receive_buffer.position() > 0) {
									if (io_receive_buffer.get(0) == 0x16/*SYN*/) {
										// localiza o ETX
										for (ln_1 = 1; ln_1 < io_receive_buffer.position() && io_receive_buffer.get(ln_1) != 0x17/*ETX*/; ln_1++);
				
										// so processa quando o quadro chegou completo, com o CRC
										if (ln_1 + lh_crc.length < io_receive_buffer.position()) {
											// Extracts one complete frame and compacts any
											// following bytes to the front.
											lh_receive_buffer = new byte[ln_1 + lh_crc.length + 1/*ETX*/];
											io_receive_buffer.flip().get(lh_receive_buffer).compact();

											lh_crc = VBISecurity.CRC16Compute(lh_receive_buffer, 1, lh_receive_buffer.length - lh_crc.length);

											// On a CRC match, strips SYN, ETB and CRC and
											// dispatches on the echo; otherwise sends NAK, up to
											// three times.
											if ((lh_crc[0] == lh_receive_buffer[lh_receive_buffer.length - 2]) && (lh_crc[1] == lh_receive_buffer[lh_receive_buffer.length - 1])) {
												ih_receive_buffer = new byte[lh_receive_buffer.length - 1/*SYN*/- 1/*ETX*/- lh_crc.length];
												System.arraycopy(lh_receive_buffer, 1, ih_receive_buffer, 0, ih_receive_buffer.length);
												
												// An echo of the sent command carries the status;
												// NTM000 followed by a length and text is a progress
												// note.
												if ((new String(ih_send_buffer, 1, 3)).equals(new String(ih_receive_buffer, 0, 3))) {
													ReturnCodeHandler_PP();
												} else if((new String(ih_receive_buffer, 0, 6)).equals("NTM000")) {
												
													if (VeSNumber.isNumber(new String(ih_receive_buffer, 6, 3))) {
														io_wn_progress.ProgressMessageSet(new String(ih_receive_buffer, 9, Integer.parseInt(new String(ih_receive_buffer, 6, 3))));
														ih_receive_buffer = null;
													} else {
														throw new VeSPinpadCompartilhadoCommunicationErrorException("Tamanho da mensagem de notifica\u00e7\u00e3o recebida do PINPAD ("+ new String(ih_receive_buffer, 6, 3)
														+ ") inv\u00e1lida");
													}
										
												} else {
													throw new VeSPinpadCompartilhadoCommunicationErrorException(
														"Resposta recebida do PINPAD ("
														+ new String(ih_receive_buffer, 0, 3)
														+ ") n\u00e3o corresponde ao comando enviado ("
														+ new String(ih_send_buffer, 1, 3)
														+ ")");
												}
											} else {
												if (ln_retry < 3) {
													ln_retry++;
													Send(new byte[] { 0x15 });//NAK
												}
												else {
													throw new VeSPinpadCompartilhadoCommunicationErrorException(
														"Excedeu o limite de tentativas (3) de receber dados" + " do PINPAD");
												}
											}
										}
									}
								else {
									throw new VeSPinpadCompartilhadoCommunicationErrorException(
										"Informa\u00e7\u00e3o recebida do PINPAD ("
										+ Integer.toHexString(lh_receive_buffer[0])
										+ ") n\u00e3o corresponde \u00e0 esperada (SYN)");
										}
									}
								else {
									if (!ib_block_transaction) {
										if(lh_receive_buffer == null) {
											throw new VeSPinpadCompartilhadoCommunicationErrorException(
												"Excedido o tempo de espera (5000 milisegundos) por uma resposta do PINPAD");
											}
										}
									}
								}
							}	
												
									 
						}
				} catch (VeSComm.VeSCommNotConnectedException e) {
						throw new VeSPinpadCompartilhadoException("N\u00e3o conectado");
					}
				}

				/**
				 * Same lookup, key setting, operator text and trimming as ReturnCodeHandler, but
				 * the entry's pinpad text is never sent to the display. So a status such as the
				 * blocked-card one shows nothing new on the pinpad in this path.
				 */
				private final void ReturnCodeHandler_PP() throws VeSPinpadCompartilhadoException {
					if (!ib_ReturnCodeHandler_processing) {
						ib_ReturnCodeHandler_processing = true;
			
						try {
							in_return_code = Integer.parseInt(new String(ih_receive_buffer, 3, 3));
				
							if (in_return_code < 0 || in_return_code >= io_return_code.length || io_return_code[in_return_code] == null) {
								io_rc = new VeSPinpadReturnCode(
									9,
									(byte)-1,
									null, 
									null,
									new VeSPinpadCompartilhadoUnknowErrorCodeException("C\u00f3digo de retorno ("
										+ in_return_code + ") inv\u00e1lido ou desconhecido."));
				
							} else {
								io_rc = io_return_code[in_return_code];
							}

							in_key_pressed = io_rc.in_key_pressed;
				
							if (io_rc.is_pinpad_message != null) {
								VeSPinpadReturnCode lo_rc = io_rc;
					
								io_rc = lo_rc;
					
						}
				
							if (io_rc.is_operator_message != null && ib_operator_message) {
								io_wn_progress.ProgressMessageSet(io_rc.io_exception != null ? io_rc.io_exception.getMessage() : io_rc.is_operator_message);
							}
				
							switch (io_rc.in_action) {
								case 0:
									// Trims to the data after the three-digit length at bytes 6-8
									// when that length fits, as ReturnCodeHandler does.
									if (ih_receive_buffer.length > 6) {
										int ln_1;
										String ls_1;
					
										ls_1 = new String(ih_receive_buffer, 6, 3);
					
										if (VeSNumber.isNumber(ls_1)
											&& (ln_1 = Integer.parseInt(ls_1)) <= ih_receive_buffer.length - 3/*comando*/- 3/*retorno*/- 3/*tamanho*/) {
											byte[] lh_1 = new byte[ln_1];
					
											System.arraycopy(ih_receive_buffer, 9, lh_1, 0, ln_1);
					
											ih_receive_buffer = lh_1;
										}
									}
									break;
								case 9:
									// Refreshes the trace of the shared exception object before
									// throwing it.
									throw (VeSPinpadCompartilhadoException)io_rc.io_exception
										.fillInStackTrace();
							}
						}
						finally {
							ib_ReturnCodeHandler_processing = false;
						}
					}
				}
}
