package lib.device.pinpad;

import lib.VeSMain;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSString;

/**
 * Pinpad driver state shared through public fields, on top of VeSDevicePinpad. The instance arrays
 * below are sized from REDES, which as a blank static final is assigned before any instance
 * exists.
 */
public class VeSPinpadCompartilhado extends VeSDevicePinpad
{
  // //////////////////////////////////////////////////////////////////////////////////////
  // Exceptions
  // //////////////////////////////////////////////////////////////////////////////////////
  public static class VeSPinpadCompartilhadoException extends Exception
  {
    /**
     * The message may be null; the cause is passed as null.
     */
    public VeSPinpadCompartilhadoException(String as_message)
    {
      this(as_message,null);
    }
    /**
     * The cause is kept and the message is left null.
     */
    public VeSPinpadCompartilhadoException(Throwable ao_cause)
    {
      this(null,ao_cause);
    }
    /**
     * Every other constructor in this hierarchy ends here.
     */
    public VeSPinpadCompartilhadoException(String as_message,Throwable ao_cause)
    {
      super(as_message,ao_cause);
    }
  }
  /**
   * Base for chip card errors that the user should see. Its constructors are private, so only
   * classes nested in VeSPinpadCompartilhado can extend it. A catch of this type handles the
   * Card*Exception classes from Dumb to ApplicationUnauthorized, but not CardNoBalance or
   * CardLimitExceeded, which extend the base exception directly.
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
  public static class VeSPinpadCompartilhadoCallInvalidException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCallInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoParameterInvalidException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoParameterInvalidException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoTimeoutException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoTimeoutException (String as_message) { super(as_message); } }
  /**
   * CanceledByOperator and CanceledByClient both extend this class, so a catch of Canceled also
   * takes both. A handler that must tell them apart has to catch them before this one.
   */
  public static class VeSPinpadCompartilhadoCanceledException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCanceledException (String as_message) { super(as_message); } }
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
   * This extends the base exception, not the chip card user error, so handlers for card user
   * errors do not see it; the same holds for the next line.
   */
  public static class VeSPinpadCompartilhadoCardNoBalanceException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCardNoBalanceException (String as_message) { super(as_message); } }
  public static class VeSPinpadCompartilhadoCardLimitExceededException extends VeSPinpadCompartilhadoException { public VeSPinpadCompartilhadoCardLimitExceededException (String as_message) { super(as_message); } }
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
   * Built once at class load from two parts, each aligned to width 16. For example the name fills
   * the first 16 columns and "v" plus the version the next 16, 32 in all. VeSMain must already
   * report name and version when this class loads.
   */
  private static final String           IDLE_MESSAGE                              = VeSString.Align(VeSMain.ApplicationNameGet(),16,3) + VeSString.Align("v" + VeSMain.ApplicationVersionGet(),16,3);

  // //////////////////////////////////////////////////////////////////////////////////////
  // Public Variable
  // //////////////////////////////////////////////////////////////////////////////////////
  // Pinpad Information
  public String                         is_pinpad_fabricante_nome;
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
   * Every per-network array has REDES.length slots. A REDE_ constant used as an index must stay
   * below that length.
   */
  public int[]                          in_rede_return_code                       = new int[REDES.length];
  public String[]                       is_rede_nome                              = new String[REDES.length];
  public String[]                       is_rede_aplicacao_versao                  = new String[REDES.length];
  public String[]                       is_rede_kernel_versao                     = new String[REDES.length];
  public String[]                       is_rede_adquirente_informacao_proprietaria = new String[REDES.length];
  /**
   * Only the outer array is created here; each slot is null until SAM identification bytes are
   * stored for that network.
   */
  public byte[][]                       ih_rede_sam_identificacao                 = new byte[REDES.length][];

  // Key Information
  public byte                           in_key_pressed                            = KEY_NONE;
  /**
   * As a signed Java byte, 0xFF is -1. Compare it against byte values; an int 255 does not equal
   * it.
   */
  public static final byte              KEY_NONE                                  = (byte)0xFF;                                         // NONE = -1
  public static final byte              KEY_F1                                    = 1;                                                  // F1 = 1
  public static final byte              KEY_F2                                    = 2;                                                  // F2 = 2
  public static final byte              KEY_F3                                    = 3;                                                  // F3 = 3
  public static final byte              KEY_F4                                    = 4;                                                  // F4 = 4
  public static final byte              KEY_BACKSPACE                             = 8;                                                  // \b = 8
  /**
   * The carriage return character, value 13, is the Enter key code.
   */
  public static final byte              KEY_ENTER                                 = (byte)'\r';                                         // \r = 13
  public static final byte              KEY_CANCEL                                = 27;                                                 // ESC = 27

  // Card Information
  public static final int               PAN_MINIMUM_LENGTH                        = 11;
  public static final int               PAN_MAXIMUM_LENGTH                        = 19;
  public String                         is_cartao_numero_externo;
  public VeSDate                        id_cartao_validade;
  public String                         is_cartao_numero;
  public String                         is_cartao_nome;
  public String                         is_cartao_trilha1;
  public String                         is_cartao_trilha2;
  public String                         is_cartao_trilha3;
  public boolean                        ib_cartao_issuer_emvfullgrade;
  /**
   * Holds one of the CARTAO_TIPO_ objects below. They are objects, so == holds only for the same
   * reference, not for an equal value in another VeSInteger.
   */
  public VeSInteger                     in_cartao_tipo;                                                                                 // CARTAO_TIPO_...
  public static final VeSInteger        CARTAO_TIPO_MAGNETICO                     = new VeSInteger(0L);                                 // Magnetic Card
  public static final VeSInteger        CARTAO_TIPO_TIBC_V1                       = new VeSInteger(1L);                                 // Tibc V1 Card
  public static final VeSInteger        CARTAO_TIPO_TIBC_V3                       = new VeSInteger(2L);                                 // Tibc V3 Card
  public static final VeSInteger        CARTAO_TIPO_EMV                           = new VeSInteger(3L);                                 // EMV Card
  public static final VeSInteger        CARTAO_TIPO_EASY_ENTRY                    = new VeSInteger(4L);                                 // Easy Entry Card
  /**
   * Listed in value order 0 to 4, so each type's position here equals its value. A new type must
   * be added both as a constant and here, keeping that order.
   */
  private static final VeSInteger[]     CARTAO_TIPO_GRUPO                         = new VeSInteger[] { CARTAO_TIPO_MAGNETICO,           // Magnetic Card
      CARTAO_TIPO_TIBC_V1,                                                                                                            // Tibc V1 Card
      CARTAO_TIPO_TIBC_V3,                                                                                                            // Tibc V3 Card
      CARTAO_TIPO_EMV,                                                                                                                // EMV Card
      CARTAO_TIPO_EASY_ENTRY,                                                                                                         // Easy Entry Card
                                                                      };
  /**
   * Holds one of the CARTAO_TARJA_LEITURA_ values, 0 to 2.
   */
  public int                            in_cartao_tarja_leitura_situacao;                                                               // CARTAO_TARJA_LEITURA_...
  public static final int               CARTAO_TARJA_LEITURA_OK                   = 0;                                                  // Normal read of magnetic track
  public static final int               CARTAO_TARJA_LEITURA_FALLBACK             = 1;                                                  // Failure reading magnetic track
  public static final int               CARTAO_TARJA_LEITURA_SEMSUPORTE           = 2;                                                  // Magnetic track cannot be read
  /**
   * Holds one of the CARTAO_CHIP_LEITURA_ values, 0 to 2.
   */
  public int                            in_cartao_chip_leitura_situacao;                                                                // CARTAO_CHIP_LEITURA_...
  public static final int               CARTAO_CHIP_LEITURA_OK                    = 0;                                                  // Normal read of chip reader
  public static final int               CARTAO_CHIP_LEITURA_FALLBACK              = 1;                                                  // Failure reading chip reader
  public static final int               CARTAO_CHIP_LEITURA_SEMSUPORTE            = 2;                                                  // Chip reader cannot be read
  /**
   * Holds one of the CARTAO_TIPO_APLICACAO_ values.
   */
  public int                            in_cartao_aplicacao_tipo;                                                                       // CARTAO_TIPO_APLICACAO_...
  public static final int               CARTAO_TIPO_APLICACAO_ESPECIFICA          = 0;                                                  // Card credit or debit application specific
  public static final int               CARTAO_TIPO_APLICACAO_CREDITO             = 1;                                                  // Card credit application
  public static final int               CARTAO_TIPO_APLICACAO_DEBITO              = 2;                                                  // Card debit application
  public static final int               CARTAO_TIPO_APLICACAO_MOEDEIRO            = 3;                                                  // Card wallet application
  /**
   * Set apart from the 0 to 3 range, so a test that only checks values 0 to 3 misses this value.
   */
  public static final int               CARTAO_TIPO_APLICACAO_INDEFINIDA          = 99;                                                 // Card application undefined
  public int                            in_cartao_aplicacao_sequencia;                                                                  // Card application sequence
  public String                         is_cartao_aplicacao_titulo;                                                                     // Card application label
  public VeSDate                        id_cartao_aplicacao_expiracao_data;                                                             // Card application expiration date
  /**
   * Holds a REDE_ value, which can index the per-network arrays.
   */
  public int                            in_cartao_rede_adquirente;                                                                      // Card acquirer network (REDE_...)
  public String                         is_cartao_rede_adquirente_informacao;                                                           // Card acquirer data
  public int                            in_cartao_registro_indice;                                                                      // Card record index used
  public byte[]                         in_cartao_service_code;                                                                         // Card service code
  public VeSDecimal                     in_cartao_saldo;                                                                                // Card balance
  public int                            in_cartao_country_issuer;                                                                       // Card issuer country
  public boolean                        ib_cartao_lista_negra;                                                                          // Card is in black list

  // Transaction Information
  private boolean                       ib_transacao_criptograph_mode_consistir   = false;
  /**
   * Holds a CRYPTOGRAPH_MODE_ value, 0 to 4: master key or DUKPT, each with DES or 3DES, plus
   * NEWDES.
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
   * These flags are not separate bits: 0x03 equals 0x01 | 0x02. They must be compared as whole
   * values, because a bit mask test for 0x01 or 0x02 also matches the NEWDES value.
   */
  public static final byte              CRYPTOGRAPH_MASTERKEY_ALLOWED             = 0x01;
  public static final byte              CRYPTOGRAPH_DUKPT_ALLOWED                 = 0x02;
  public static final byte              CRYPTOGRAPH_NEWDES_ALLOWED                = 0x03;
  /**
   * A prompt length is accepted from 1 to 32 characters inclusive.
   */
  public static final int               COLLECT_PROMPT_MINIMUM_LENGTH             = 1;
  public static final int               COLLECT_PROMPT_MAXIMUM_LENGTH             = 32;
  public boolean                        ib_transacao_senha_online_verificar;
  public byte[]                         ih_transacao_informacao_criptografada;
  /**
   * The shape is fixed at 4 by 2, but the innermost byte arrays start null and must be assigned
   * before they are read.
   */
  public byte[][][]                     ih_transacao_chave_criptografica_identificacao = new byte[4][2][];
  public VeSDecimal                     in_transacao_valor;
  public VeSDecimal                     in_transacao_valor_saque;
  public boolean                        ib_transacao_offline_permitida;
  public boolean                        ib_transacao_senha_verificar_obrigatorio;
  public int                            in_transacao_masterkey_dukpt_indice;
  public byte[]                         ih_transacao_workingkey;
  /**
   * The reference is final but the 16 bytes are not, so the contents can change while the array
   * object stays the same.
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
   * Holds one of the TRANSACAO_RESPOSTA_GOONCHIP_ values, 0 to 2.
   */
  public byte                           in_transacao_resposta_goonchip;
  public static final byte              TRANSACAO_RESPOSTA_GOONCHIP_APROVADA      = 0;
  public static final byte              TRANSACAO_RESPOSTA_GOONCHIP_NEGADA        = 1;
  public static final byte              TRANSACAO_RESPOSTA_GOONCHIP_ONLINE_AUTORIZAR = 2;
  /**
   * Holds one of the TRANSACAO_RESPOSTA_FINISHCHIP_ values, 0 to 2. Value 1 marks a denial by the
   * pinpad, value 2 a denial by the network.
   */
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

  // Adquirente Information
  public static final int[]             REDES;
  /**
   * A blank static final, assigned once during class initialization like REDES.
   */
  public static final String[]          REDES_NOME;
  private int                           in_rede_versao_atual;
  private long[]                        in_rede_versao;
  public String[][]                     is_rede_parametro_aid;
  /**
   * An AID parameter record is accepted from 124 to 346 characters.
   */
  private static final int              REDE_PARAMETRO_AID_TAMANHO_MININO         = 124;
  private static final int              REDE_PARAMETRO_AID_TAMANHO_MAXIMO         = 346;
  private String[][]                    is_rede_chave_publica;
  /**
   * Minimum and maximum are both 611, so a public key record must have exactly that length.
   */
  private static final int              REDE_CHAVE_PUBLICA_TAMANHO_MININO         = 611;
  private static final int              REDE_CHAVE_PUBLICA_TAMANHO_MAXIMO         = 611;
  private String[][]                    is_rede_certificado_revogado;
  /**
   * Minimum and maximum are both 26, so a revoked certificate record must have exactly that
   * length.
   */
  private static final int              REDE_CERTIFICADO_REVOGADO_TAMANHO_MININO  = 26;
  private static final int              REDE_CERTIFICADO_REVOGADO_TAMANHO_MAXIMO  = 26;

  // Private Variable
  private boolean                       ib_block_transaction;

  // Internal Variable
  private VeSPinpadCompartilhadoException   io_exception                              = null;
  /**
   * This final field and the next two have no initializer, so every constructor must assign each
   * of them exactly once.
   */
  private final VeSWindowProgress           io_wn_progress;
  private final VeSInteger              in_des_index;
  private final byte[][]                ih_key_pan;
  /**
   * Starts false, so secure communication is off until it is set.
   */
  private boolean                       ib_comunicacao_segura                     = false;

}
