package dalbetor.client.device;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lib.VeSUtil;
import lib.VeSVector;
import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;
import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorConfirmacaoPositiva;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorValorLojaRedeConfiguracao;

/**
 * Card fields used below without a declaration in this class, such as is_cartao_numero,
 * is_cartao_nome, is_cartao_trilha1, is_cartao_trilha2, in_cartao_tipo and the in_transacao_*
 * results, come from the superclass, whose read, PIN and chip calls fill them before this class
 * parses or copies them.
 */
public final class DalbeTorPinpad extends VeSPinpadCompartilhado {

    /**
     * Inclusive bounds for the card-number length in the full track-1 and track-2 parses, so a
     * 16-digit number passes; the short track-2 branch uses them with exclusive comparisons,
     * accepting only 12 to 18 characters there.
     */
    public static final int NUMERO_TAMANHO_MINIMO = 11;
    public static final int NUMERO_TAMANHO_MAXIMO = 19;

    /**
     * Nationality results for the first service-code digit; the invalid value is null and the
     * verifier returns these exact instances, so they can be compared with ==, as
     * ServiceCodeDesmontar does for the password status group.
     */
    public static final Integer CARTAO_NACIONALIDADE_INVALIDA = null;
    public static final Integer CARTAO_NACIONALIDADE_INTERNACIONAL = new Integer( 0x01 );
    public static final Integer CARTAO_NACIONALIDADE_INTERNACIONAL_COM_CHIP_EMV = new Integer( 0x02 );
    public static final Integer CARTAO_NACIONALIDADE_NACIONAL = new Integer( 0x05 );
    public static final Integer CARTAO_NACIONALIDADE_NACIONAL_COM_CHIP_EMV = new Integer( 0x06 );

    /**
     * Filled by ServiceCodeDesmontar when the datastore enables the first-digit check, and reset
     * to the invalid null at the start of each card read, so a card without a usable service code
     * keeps null.
     */
    public Integer in_cartao_nacionalidade = CARTAO_NACIONALIDADE_INVALIDA;

    /**
     * Converts the ASCII digit to its value before the switch; for example '5' (0x35) minus '0'
     * (0x30) gives 5 and returns the national constant, while digits other than 1, 2, 5 and 6, or
     * any non-digit byte, yield null.
     */
    private static final Integer CartaoNacionalidadeVerificar( byte ah_cartao_nacionalidade ) {
        ah_cartao_nacionalidade -= '0';       // Transforma o dígito ASCII em valor numérico.
        Integer ln_nacionalidade;
        switch( ah_cartao_nacionalidade ) {
            case 0x01:
                ln_nacionalidade = CARTAO_NACIONALIDADE_INTERNACIONAL;
                break;
            case 0x02:
                ln_nacionalidade = CARTAO_NACIONALIDADE_INTERNACIONAL_COM_CHIP_EMV;
                break;
            case 0x05:
                ln_nacionalidade = CARTAO_NACIONALIDADE_NACIONAL;
                break;
            case 0x06:
                ln_nacionalidade = CARTAO_NACIONALIDADE_NACIONAL_COM_CHIP_EMV;
                break;
            default:
                ln_nacionalidade = CARTAO_NACIONALIDADE_INVALIDA;
        }
        return( ln_nacionalidade );
    }

    /**
     * Authorization results for the second service-code digit, null when that digit is neither 0
     * nor 2.
     */
    public static final Integer CARTAO_AUTORIZACAO_TIPO_INVALIDO = null;
    public static final Integer CARTAO_AUTORIZACAO_TIPO_NORMAL = new Integer( 0x00 );
    public static final Integer CARTAO_AUTORIZACAO_TIPO_ON_LINE_MANDATORIA = new Integer( 0x02 );

    /**
     * Set from the second service-code digit only when the datastore enables that check; card
     * reads do not reset it, so otherwise it keeps its earlier value, starting as null.
     */
    public Integer in_transacao_autorizacao = CARTAO_AUTORIZACAO_TIPO_INVALIDO;

    /**
     * Same ASCII-to-value step as the nationality check: '0' maps to normal, '2' to mandatory
     * on-line, and '1' or any other byte to null.
     */
    private static final Integer CartaoAutorizacaoVerificar( byte ah_cartao_autorizacao ) {
        ah_cartao_autorizacao -= '0';       // Transforma o dígito ASCII em valor numérico.
        Integer ln_cartao_senha_autorizacao;
        switch( ah_cartao_autorizacao ) {
            case 0x00:
                ln_cartao_senha_autorizacao = CARTAO_AUTORIZACAO_TIPO_NORMAL;
                break;
            case 0x02:
                ln_cartao_senha_autorizacao = CARTAO_AUTORIZACAO_TIPO_ON_LINE_MANDATORIA;
                break;
            default:
                ln_cartao_senha_autorizacao = CARTAO_AUTORIZACAO_TIPO_INVALIDO;
        }
        return( ln_cartao_senha_autorizacao );
    }

    /**
     * Password-prompt results for the third service-code digit; a null here makes
     * ServiceCodeDesmontar reject the card when that check is enabled.
     */
    public static final Integer STATUS_SENHA_INVALIDO = null;
    public static final Integer STATUS_SENHA_OBRIGATORIO_PEDIR = new Integer( 0x00 );
    public static final Integer STATUS_SENHA_NAO_PEDIR = new Integer( 0x01 );
    public static final Integer STATUS_SENHA_PEDIR_SE_CONTER_PINPAD = new Integer( 0x02 );

    /**
     * Written by ServiceCodeDesmontar and also by the Convcard short-track branch of track-2
     * parsing, which can force the mandatory prompt without any service code.
     */
    public Integer in_cartao_status_pedir_senha = STATUS_SENHA_INVALIDO;

    /**
     * Several digits share one result: '0' or '5' give the mandatory prompt, '1' or '2' give
     * STATUS_SENHA_NAO_PEDIR, '6' or '7' give STATUS_SENHA_PEDIR_SE_CONTER_PINPAD, and '3', '4',
     * '8', '9' or a non-digit give null. For service code "201" the third byte '1' gives
     * STATUS_SENHA_NAO_PEDIR.
     */
    private static final Integer StatusSenhaVerificar( byte ah_status_senha ) {
        ah_status_senha -= '0';       // Transforma o dígito ASCII em valor numérico.
        Integer ln_status_senha;
        switch( ah_status_senha ) {
            case 0x00:
            case 0x05:
                ln_status_senha = STATUS_SENHA_OBRIGATORIO_PEDIR;
                break;
            case 0x01:
            case 0x02:
                ln_status_senha = STATUS_SENHA_NAO_PEDIR;
                break;
            case 0x06:
            case 0x07:
                ln_status_senha = STATUS_SENHA_PEDIR_SE_CONTER_PINPAD;
                break;
            default:
                ln_status_senha = STATUS_SENHA_INVALIDO;
        }
        return( ln_status_senha );
    }

    /**
     * Verifica a posição logo após o número do cartão dentro de uma trilha.
     * 
     * @param as_trilha Trilha para verificação do número do cartão.
     * @param as_cartao_numero Número do cartão para verificação.
     * @param ab_caracter_indicador_formato <code>true</code> se permitido o caracter indicador de formato no início da
     * trilha e <code>false</code> se não permitido.
     * @return Posição logo após o número do cartão dentro da trilha ou -1 se não encontrado.
     */
    private static final int PosicaoAposNumeroCartaoVerificar( String as_trilha, String as_cartao_numero, boolean ab_caracter_indicador_formato ) {
        // Collects digits from the track until it holds as many as the card number, then compares
        // the collected text with the number; the loop counter ends one past the last digit
        // consumed, which callers read as the separator position.
        String ls_trilha_numero = "";
        int ln_posicao = 0;     // Posição dentro da trilha.
        int ln_trilha_length = as_trilha.length();
        int ln_cartao_numero_length = as_cartao_numero.length();

        // Example with the indicator allowed: for track "B4111111111111111^DOE/JOHN^2512201..."
        // and number "4111111111111111", index 0 'B' is skipped as the format letter, indices 1 to
        // 16 supply the sixteen digits, and the loop stops with ln_posicao at 17, the '^'. Spaces
        // are skipped only after the first digit, and a letter only at index 0.
        for( ; ln_posicao < ln_trilha_length && ls_trilha_numero.length() < ln_cartao_numero_length; ln_posicao += 1 ) {
            char ls_char = as_trilha.charAt( ln_posicao );      // Caracter lido da trilha.
            if( Character.isDigit( ls_char ) ) {
                ls_trilha_numero = ls_trilha_numero + ls_char;
            }
            else if( (ab_caracter_indicador_formato && Character.isLetter( ls_char ) && ln_posicao == 0) || (Character.isWhitespace( ls_char ) && ls_trilha_numero.length() != 0) ) {
                //  Caracter indicador de formato ou espaço entre os dígitos.
                continue;
            }
            else {
                // Any other character ends the scan early, so the collected digits are shorter
                // than the number and the result becomes -1.
                break;
            }
        }
        // A track that ends before enough digits are found also reaches this test with a mismatch
        // and returns -1.
        if( !as_cartao_numero.equals( ls_trilha_numero ) ) {
            ln_posicao = -1;
        }
        return( ln_posicao );
    }

    /**
     * Reset to null before each read and filled by BINProcessar from the datastore; track parsing
     * checks it against "Amex", "Sorocred", "Goodcard", "Convcard", "Plenocard" and "TecBan" to
     * choose special rules.
     */
    public String is_cartao_trilha_padrao;      // Padrão de desmontagem da trilha do cartão entre Amex, Sorocred, Goodcard, etc...

    public Integer in_cartao_emissor_atividade_codigo;
    public Integer in_cartao_banco_codigo;
    public Integer in_cartao_agencia;
    public Integer in_cartao_conta;
    public Integer in_cartao_limite_codigo;
    public Integer in_cartao_senha_via;
    public Integer in_cartao_via;
    public Integer in_cartao_tipo_transacao;
    public Integer in_cartao_campo_usuario;
    public Integer in_cartao_cvv2_cav;
    public Integer in_cartao_aci;

    public Integer in_cartao_pvki;
    public Integer in_cartao_pvv;

    public String is_cartao_dado_discricionario;

    public String is_cartao_pin_off_set;

    public String is_cartao_emissor_dados;

    /**
     * Counters for the current section; null until PP_Open or PP_Open_Transaction creates it, and
     * PIN entry, chip processing and card reading increment it directly, so those steps need an
     * open section.
     */
    private DalbeTorPinpadStatistical io_pinpad_statistical_section = null;
    /**
     * Running total, adopted from the resolver's map or created empty in the constructor;
     * StatisticalDataSectionStore adds each closed section into it.
     */
    private DalbeTorPinpadStatistical io_pinpad_statistical_total = null;
    /**
     * Set when a chip-type card is read or its chip application is unavailable; magnetic reads,
     * cancellations, PP_RemoveCard, PP_Open and PP_Open_Transaction clear it, ExceptionDefaultGet
     * clears it on the manager's io_dv_pinpad, and PP_Close and PP_GetCard(String) consult it to
     * remove the card first.
     */
    public boolean ib_remove_card_request = false;

    /**
     * Supplies the datastore for messages and settings, the current transaction that results are
     * written to, and the request type that decides which card types are accepted; it is set once
     * in the constructor.
     */
    private final DalbeTorClientTransactionManager io_transaction_manager;

    /**
     * Builds the PIN-pad through the private constructor, rewrites a library failure during
     * construction with the manager's network message, and then pauses one second whether
     * construction succeeded or failed; an interrupt during that pause is ignored.
     */
    public static DalbeTorPinpad NewInstanceGet( DalbeTorClientTransactionManager ao_transaction_manager )
    throws Exception
    {
        try {
            return( new DalbeTorPinpad( ao_transaction_manager ) );
        }
        catch( VeSPinpadCompartilhadoException ao_ex ) {
            // The static form of ExceptionDefaultGet is needed because no instance exists yet;
            // exceptions of other types leave the method unchanged.
            throw ExceptionDefaultGet( ao_ex, ao_transaction_manager );
        }
        finally {
            try {
                Thread.sleep( 1000 );
            } catch( InterruptedException ao_ex ) {
            }
        }
    }

    private DalbeTorPinpad( DalbeTorClientTransactionManager ao_transaction_manager )
    throws Exception
    {
        // Passes the datastore's PIN-pad settings to the library constructor; in_des_index is
        // taken from the terminal configuration only when TerminalConfiguracaoGet returns
        // non-null, otherwise null is passed.
        super(
                DalbeTorClient.VISIBLE,
                ao_transaction_manager.io_datastore.PinpadSetupGet(),
                ao_transaction_manager.io_datastore.PinpadRedeVersaoGet(),
                ao_transaction_manager.io_datastore.PinpadRedeParametroAIDGet(),
                ao_transaction_manager.io_datastore.PinpadRedeChavePublicaGet(),
                ao_transaction_manager.io_datastore.PinpadRedeCertificadoRevogadoGet(),
                ao_transaction_manager.io_datastore.TerminalConfiguracaoGet() != null ? ao_transaction_manager.io_datastore.TerminalConfiguracaoGet().in_des_index : null,
                new byte[ 4 ][]
        );
        // The total is still null here, so a total stored under key 0x01 in the resolver's
        // statistics map is adopted as this instance's total, the same object being updated by
        // later section stores; without one a fresh empty total is created.
        if( this.io_pinpad_statistical_total == null ) {
            if( DalbeTorClient.so_transaction_resolve.io_estatistica.containsKey( 0x01 ) ) {
                StatisticalDataTotalSet( (DalbeTorPinpadStatistical) DalbeTorClient.so_transaction_resolve.io_estatistica.get( 0x01 ) );
            }
            else {
                this.io_pinpad_statistical_total = new DalbeTorPinpadStatistical();
            }
        }
        // Until this assignment the final field is null; PP_GetInfo tests for that before using
        // the manager.
        this.io_transaction_manager = ao_transaction_manager;
    }

    /**
     * Message 41 is used when the library reports a card type this class does not handle, and
     * message 45 marks an unusable track.
     */
    private static final DalbeTorMessageOld MESSAGE_PP_GETCARD_ERROR = DalbeTorMessageOld.MessageGet( 41 );
    private static final DalbeTorMessageOld MESSAGE_INVALID_TRAIL = DalbeTorMessageOld.MessageGet( 45 );

    /**
     * Reads a card with the network's message 61 as the prompt; PP_GetCard(String) performs the
     * removal, reading, parsing and copying steps.
     */
    public synchronized void PP_GetCard()
    throws Exception
    {
        PP_GetCard(
                this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                        DalbeTorMessageOld.MessageGet( 61 ),
                        true
                )
        );
    }

    /**
     * Shows the two-line amount confirmation and waits for Enter or an operator cancel; the result
     * is true on Enter and false on cancel.
     */
    public final boolean ConfirmMessageDisplay()
    throws Exception
    {
        // For the Amex network the first line holds the currency symbol and a space, then the
        // total formatted with "#########0.00", passed through VeSString.Align with 16 and 2, cut
        // by its first three characters and trimmed, and the second line is "CONFIRMA?"; other
        // networks show "VALOR", the symbol and the total with thousands grouping, followed by
        // "CANCEL   ENTER". In both cases the first line is aligned to Visor_Colunas.
        return(
                DalbeTorUtil.TRANSACAO_REDE_AMEX.equalsIgnoreCase( this.io_transaction_manager.io_datastore.RedeNomeCapturar() ) ?
                        ConfirmMessageDisplay(
                                this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                        DalbeTorMessageOld.MessageGet( 43 ),
                                        true
                                ),
                                (new StringBuilder(
                                        VeSString.Align(
                                                (
                                                        this.io_transaction_manager.io_datastore.SimboloMoedaGet() != null ?
                                                                this.io_transaction_manager.io_datastore.SimboloMoedaGet() + " " : ""
                                                )
                                                        +
                                                        VeSString.Align(
                                                                this.io_transaction_manager.TransactionGet().ValorTotalGet().format( "#########0.00" ),
                                                                16,
                                                                2,
                                                                " "
                                                        ).substring( 3 ).trim(),
                                                Visor_Colunas.intValue(),
                                                1
                                        )
                                )
                ).append(
                        VeSString.Align( "CONFIRMA?", 16, 2 )
                ).toString()
                                )
                        :
                        ConfirmMessageDisplay(
                                this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                        DalbeTorMessageOld.MessageGet( 43 ),
                                        true
                                ),
                                (new StringBuilder(
                                        VeSString.Align(
                                                "VALOR " + (
                                                        this.io_transaction_manager.io_datastore.SimboloMoedaGet() != null ?
                                                                this.io_transaction_manager.io_datastore.SimboloMoedaGet() : ""
                                                ) + this.io_transaction_manager.TransactionGet().ValorTotalGet().format( "#,###,###,##0.00" ),
                                                Visor_Colunas.intValue(),
                                                1
                                        )
                                )
                ).append( "CANCEL   ENTER" ).toString()
                        )
        );
    }

    /**
     * Keeps prompting until the customer presses Enter (0x0D) or the operator cancels; any other
     * key repeats the prompt, because lb_confirm stays null.
     */
    public final boolean ConfirmMessageDisplay( String as_message_operator, String as_message_client )
    throws Exception
    {
        Boolean lb_confirm = null;
        do {
            try {
                PP_GetKey( as_message_operator, as_message_client );
                switch( in_key_pressed ) {
                    case 0x0D:      // Enter
                        lb_confirm = Boolean.TRUE;
                        this.io_transaction_manager.io_dv_pinpad.PP_Display( "Processando ..." );
                        break;
                }
            }
            catch( VeSPinpadCompartilhadoCanceledByOperatorException ao_ex_canceled ) {
                // Operator cancel ends the loop with false instead of an exception, so callers
                // receive a plain refusal.
                lb_confirm = Boolean.FALSE;
            }
            catch( VeSPinpadCompartilhadoCanceledByClientException ao_ex_canceled_by_client ) {
                // A customer cancel is rethrown as the same exception type but carrying the
                // network's message 18 in place of the library's text.
                throw( new VeSPinpadCompartilhadoCanceledByClientException(
                        this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet( 18 ),
                                false
                        )
                ) );
            }
        }
        while( lb_confirm == null );
        return( lb_confirm.booleanValue() );
    }

    /**
     * Collects the card PIN for the current transaction and records the encrypted block, the
     * typed-PIN flag, the encryption mode and the key-set identifier on the transaction.
     */
    public final void TransactionWithPasswordConfirm()
    throws Exception
    {
        // When UniqueAcquirer reports Redecard the prompt is "Valor " plus the total aligned to
        // six fewer columns than the display, then "Senha Credit:" if the product contains the
        // credit type or "Senha Debit:" otherwise; any other setup shows "VALOR" and the total on
        // one display-width line, then "SENHA:".
        String ls_dados_especificos =
                this.io_transaction_manager.io_datastore.UniqueAcquirer( DalbeTorUtil.TRANSACAO_REDE_REDECARD ) ?
                        (
                                new StringBuilder( "Valor " ).append(
                                        VeSString.Align(
                                                this.io_transaction_manager.io_datastore.TransacaoGet().ValorTotalGet().format( "#,###,###,##0.00" ),
                                                Visor_Colunas.intValue() - 6,
                                                2
                                        )
                                ).append( "Senha " ).append(
                                        VeSString.AcentoTirar(
                                                this.io_transaction_manager.io_datastore.TransacaoGet().is_transacao_produto.contains( DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CREDITO ) ? "Credit" : "Debit"
                                        )
                                ) + ":"
                        ).toString()
                                :
                                new StringBuilder( VeSString.Align(
                                        new StringBuilder( "VALOR " ).append(
                                                this.io_transaction_manager.TransactionGet().ValorTotalGet().format( "#,###,###,##0.00" )
                                        ).toString(),
                                        Visor_Colunas.intValue(),
                                        1
                                ) ).append( "SENHA:" ).toString()
                                ;
        try {
            // One collection of 4 to 12 digits with the prompt above; the private overload picks
            // the cipher settings and counts the entry in the section statistics.
            PP_GetPin(
                    this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 76 ),
                            true
                    ),
                    new int[]{ 4 },
                    new int[]{ 12 },
                    new String[]{ ls_dados_especificos }
            );
        }
        catch( VeSPinpadCompartilhadoCanceledByClientException ao_ex_canceled_by_client ) {
            // Customer cancel becomes the same exception type with message 18; other library
            // errors were already translated by the public PP_GetPin override.
            throw( new VeSPinpadCompartilhadoCanceledByClientException(
                    this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 18 ),
                            false
                    )
            ) );
        }
        // The encrypted block, mode and key-set identifier are superclass fields filled by the PIN
        // call; copying them onto the transaction lets later steps read them from there.
        this.io_transaction_manager.TransactionGet().ih_senha = ih_transacao_informacao_criptografada;
        this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().ib_senha_digitada = Boolean.TRUE;
        this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_password_encript_type = (short) in_transacao_cryptograph_mode;
        this.io_transaction_manager.TransactionGet().ih_dados_criptografia_DUKPT = this.ih_transacao_chave_criptografica_identificacao;
    }

    /**
     * Collects a 4- to 12-digit secret with the caller's prompt and returns the encrypted block;
     * unlike TransactionWithPasswordConfirm it leaves the transaction's ih_senha and typed-PIN
     * flag untouched, updating only the key-set identifier and encryption mode.
     */
    public final byte[] AdministracaoNovaSenhaColetar( String as_mensagem_display )
    throws Exception
    {
        try {
            PP_GetPin(
                    this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 76 ),
                            true
                    ),
                    new int[]{ 4 },
                    new int[]{ 12 },
                    new String[]{ as_mensagem_display }
            );
        }
        catch( VeSPinpadCompartilhadoCanceledByClientException ao_ex_canceled_by_client ) {
            throw( new VeSPinpadCompartilhadoCanceledByClientException(
                    this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 18 ),
                            false
                    )
            ) );
        }
        this.io_transaction_manager.TransactionGet().ih_dados_criptografia_DUKPT = this.ih_transacao_chave_criptografica_identificacao;
        this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_password_encript_type = (short) in_transacao_cryptograph_mode;
        return( this.ih_transacao_informacao_criptografada );
    }

    /**
     * Asks all positive-confirmation questions stored on the current transaction in one PIN-pad
     * collection, using each question's minimum length, maximum length and prompt text.
     */
    public final void ConfirmacaoPositivaPerguntar()
    throws Exception
    {
        // The three arrays are parallel and indexed like io_transacao_confirmacao_positiva_pinpad,
        // so entry i of each describes question i; an empty question array produces empty arrays.
        int[] ln_minimum_length = new int[ this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad.length ];
        int[] ln_maximum_length = new int[ ln_minimum_length.length ];
        String[] ls_prompt = new String[ ln_minimum_length.length ];
        for( int ln_index = 0; ln_index < ln_minimum_length.length; ln_index += 1 ) {
            ln_minimum_length[ ln_index ] = this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[ ln_index ].in_tamanho_minimo.intValue();
            ln_maximum_length[ ln_index ] = this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[ ln_index ].in_tamanho_maximo.intValue();
            ls_prompt[ ln_index ] = this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[ ln_index ].is_pergunta;
        }
        PP_GetPin(
                this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                        DalbeTorMessageOld.MessageGet( 77 ),
                        false
                ),
                ln_minimum_length,
                ln_maximum_length,
                ls_prompt
        );
        this.io_transaction_manager.io_dv_pinpad.PP_Display( "Processando ..." );
        // Each question receives the same encrypted buffer from the single collection, and the
        // encryption mode is written on every iteration with the same value.
        for( int ln_index = 0; ln_index < this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad.length; ln_index += 1 ) {
            this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad[ ln_index ].ih_resposta = ih_transacao_informacao_criptografada;
            this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_password_encript_type = (short) in_transacao_cryptograph_mode;
        }
    }

    public final void ConfirmacaoPositivaPerguntar( DalbeTorConfirmacaoPositiva[] ao_perguntas )
    throws Exception
    {
        // Replaces the transaction's question list with the given array before asking, so the
        // answers are written into these very objects.
        this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_pinpad = ao_perguntas;
        ConfirmacaoPositivaPerguntar();
    }

    /**
     * Desmonta a trilha 1 do cartão.
     *
     * @param ah_cartao_trilha1 Trilha 1 do cartão.
     * @throws DalbeTorCartaoException Caso algum erro de leitura ou validação dos dados ocorra.
     */
    public void Trilha1Desmontar( byte[] ah_cartao_trilha1 )
    throws DalbeTorCartaoException
    {
        // Builds the text with the platform default charset, parses it with the private method,
        // and then clears the field.
        this.is_cartao_trilha1 = new String( ah_cartao_trilha1 );
        Trilha1Desmontar();
        this.is_cartao_trilha1 = null;      // apaga a trilha 1 do objeto assim que ela termina de ser desmontada.
    }

    /**
     * Desmonta a Trilha 1.
     * 
     * @throws DalbeTorCartaoException
     *
     * @see #Trilha2Desmontar()
     */
    private void Trilha1Desmontar()
    throws DalbeTorCartaoException
    {
        int ln_posicao;
        int ln_trilha1_fim_sentinela;

        // Shorter tracks fail in the last else with message 45 and the unknown code, which
        // PP_GetCard treats as a discardable track rather than a fatal error.
        if( this.is_cartao_trilha1.length() >= 40 ) {     // 40 é o tamanho mínimo de uma Track 1.
            // The format letter at index 0 is allowed here, unlike the track-2 search.
            ln_posicao = PosicaoAposNumeroCartaoVerificar( this.is_cartao_trilha1, this.is_cartao_numero, true );
            if( ln_posicao == -1 ) {
                // A runtime exception rather than DalbeTorCartaoException, so PP_GetCard's generic
                // Exception catch prints it and discards track 1 instead of stopping the read.
                throw( new RuntimeException(
                        "Número do cartão não encontrado na trilha 1"
                ) );
            }
            // CODE_NO_SEPARATOR makes PP_GetCard abort the whole read rather than fall back to
            // track 2.
            if( this.is_cartao_trilha1.charAt( ln_posicao ) != '^' ) {
                throw( new DalbeTorCartaoException(
                        this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                MESSAGE_INVALID_TRAIL,
                                false
                        ),
                        DalbeTorCartaoException.CODE_NO_SEPARATOR
                ) );
            }

            //  Pula o caracter ^

            ln_posicao += 1;
            // The length rule is applied after the number has already been matched in the track,
            // so an out-of-range number still needs the '^' to reach this test.
            int ln_tamanho_cartao_numero = this.is_cartao_numero.length();
            if(
                    ln_tamanho_cartao_numero >= NUMERO_TAMANHO_MINIMO && ln_tamanho_cartao_numero <= NUMERO_TAMANHO_MAXIMO
            ) {
                // Searches for the second '^' after the name; in the example
                // "B4111111111111111^DOE/JOHN^2512201..." the name spans indices 18 to 25, the
                // sentinel sits at 26 and parsing continues at 27.
                ln_trilha1_fim_sentinela = this.is_cartao_trilha1.indexOf( '^', ln_posicao );      // Procura o indice do sentinela.

                //  Se não existir sentinela final, a trilha é inválida.

                if( ln_trilha1_fim_sentinela > -1 ) {     // Se existe sentinela final,

                    //  Obtém nome do portador do cartão.

                    if( this.in_cartao_tipo == CARTAO_TIPO_MAGNETICO ) {
                        //  Para magnético, o nome é dado na trilha 1.

                        this.is_cartao_nome = this.is_cartao_trilha1.substring( ln_posicao, ln_trilha1_fim_sentinela );
                    }
                    ln_posicao = ln_trilha1_fim_sentinela + 1;      // Aponta para a primeira posição logo após o sentinela final.

                    // Resolves the track pattern now, since the expiry and service-code rules
                    // below depend on whether it is Amex; it changes nothing when the pattern is
                    // already set.
                    BINProcessar();

                    //  Efetua validação da Data de Validade do Cartão (4 dígitos).

                    try {
                        // With expiry checking on, the datastore validates the four yyMM
                        // characters, and a lookup failure becomes a DalbeTorCartaoException. With
                        // checking off, an unparsable expiry is replaced by one month after today
                        // and does not fail.
                        boolean lb_validade_trilha1_verificar = this.io_transaction_manager.io_datastore.CartaoValidadeVerificar();
                        // In the example, "2512" at indices 27 to 30 is read as the yyMM expiry,
                        // and the service code is then read from index 31.
                        this.id_cartao_validade =
                                lb_validade_trilha1_verificar ?
                                        this.io_transaction_manager.io_datastore.CartaoValidadeConsistir(
                                                this.is_cartao_trilha1.substring( ln_posicao, ln_posicao + 4 ),
                                                "yyMM",
                                                false
                                        )
                                        :
                                        VeSDate.isDate( this.is_cartao_trilha1.substring( ln_posicao, ln_posicao + 4 ).trim(), "yyMM" ) ?
                                                new VeSDate( this.is_cartao_trilha1.substring( ln_posicao, ln_posicao + 4 ).trim(), "yyMM" )
                                                :
                                                (new VeSDate()).add( new VeSPeriod( 0, 0, 1, 0, 0, 0, 0 ) )     // Data de validade inválida: validade igual a mês atual mais um.
                        ;
                    }
                    catch( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar ) {
                        throw( new DalbeTorCartaoException( ao_ex_pesquisar ) );
                    }
                    ln_posicao += 4;        // Move para 4 dígitos da data de validade do cartão.

                    // Chip-type reads skip the service code, so nationality, authorization and PIN
                    // status keep the values they had before this parse.
                    if( this.in_cartao_tipo == CARTAO_TIPO_MAGNETICO ) {     // Só pega service code se for trilha mágnetica.
                        // For Amex, when at most nine non-blank characters follow the expiry,
                        // "101" is used instead of reading the track; otherwise the three
                        // characters after the expiry are taken, such as "201" from "2512201...".
                        String ls_service_code = (
                                this.is_cartao_trilha_padrao == "Amex"
                                        && this.is_cartao_trilha1.substring( ln_posicao ).trim().length() <= 9
                        ) ?
                                "101"
                                :
                                this.is_cartao_trilha1.substring( ln_posicao, ln_posicao + 3 );
                        ServiceCodeDesmontar( ls_service_code );
                    }

                    //  Verifica se nome do portador do cartão está devidamente inicializado, o que não ocorre em caso de leitura de
                    //cartão EMV, easy entry ou caso a trilha 1 seja inválida.

                    if( this.is_cartao_nome != null && this.is_cartao_nome.length() >= 2 ) {
                        //  Nada deve ser executado aqui.
                    }
                    else {
                        // CODE_PORTABLE_NAME_INVALID is one of the two codes PP_GetCard treats as
                        // fatal for the whole read, so a chip read with no name set by the library
                        // fails here.
                        throw( new DalbeTorCartaoException( this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet( 44 ),
                                false
                        ), DalbeTorCartaoException.CODE_PORTABLE_NAME_INVALID ) );
                    }
                }
                else {
                    // Without a closing '^' the exception carries message 44 but the unknown code,
                    // so PP_GetCard discards track 1 and goes on with track 2.
                    throw( new DalbeTorCartaoException( DalbeTorMessageOld.MessageGet( 44 ).toString() ) );
                }
            }
            else {      // Tamanho do número do cartão inválido.
                // Numbers shorter than 11 or longer than 19 digits end here, also with the unknown
                // code and therefore not fatal to the read.
                throw( new DalbeTorCartaoException( DalbeTorMessageOld.MessageGet( 50 ).toString() ) );
            }
        }
        else {      // Tamanho mínimo da trilha 1 incorreto.
            throw( new DalbeTorCartaoException( MESSAGE_INVALID_TRAIL.toString() ) );
        }
    }

    /**
     * Desmonta a trilha 2 do cartão.
     *
     * @param ah_cartao_trilha2 Trilha 2 do cartão.
     * @throws DalbeTorCartaoException Caso algum erro de leitura ou validação dos dados ocorra.
     */
    public void Trilha2Desmontar( byte[] ah_cartao_trilha2 )
    throws DalbeTorCartaoException
    {
        // Same sequence as the track-1 entry point: the text is built with the default charset,
        // parsed, then cleared.
        this.is_cartao_trilha2 = new String( ah_cartao_trilha2 );
        Trilha2Desmontar();
        this.is_cartao_trilha2 = null;     // Remove a trilha 2 do objeto.
    }

    /**
     * Desmonta a trilha2.
     * 
     * @throws DalbeTorCartaoException Caso algum erro de processamento ocorra.
     *
     * @see #Trilha1Desmontar()
     */
    private void Trilha2Desmontar()
    throws DalbeTorCartaoException
    {
        int ln_posicao;
        // The pattern is resolved first because the short-track branch below depends on it; when
        // it already holds a value nothing changes.
        BINProcessar();

        //  Trilhas curtas fora do padrão Amex: Sorocred, Goodcard, Convcard ou trilha sem separador.

        if(
                this.is_cartao_trilha2.length() < 25 && this.is_cartao_trilha_padrao != "Amex"
        ) {
            // The recognised short patterns are length-specific, Sorocred at 16, Goodcard at 18
            // and Convcard at 13 or 19 characters; each gets an expiry one month ahead, and the
            // card number is not matched against the track in this branch.
            if(
                    this.is_cartao_trilha_padrao == "Sorocred" && this.is_cartao_trilha2.length() == 16
            ) {
                this.id_cartao_validade = new VeSDate().add( new VeSPeriod( 0, 0, 1, 0, 0, 0, 0 ) );   // Validade igual a mês atual mais um.
            }
            else if(
                    this.is_cartao_trilha_padrao == "Goodcard" && this.is_cartao_trilha2.length() == 18
            ) {
                this.id_cartao_validade = new VeSDate().add( new VeSPeriod( 0, 0, 1, 0, 0, 0, 0 ) );   // Validade igual a mês atual mais um.
            }
            else if(
                    this.is_cartao_trilha_padrao == "Convcard"
                            && (this.is_cartao_trilha2.length() == 13 || this.is_cartao_trilha2.length() == 19)
            ) {
                this.id_cartao_validade = new VeSDate().add( new VeSPeriod( 0, 0, 1, 0, 0, 0, 0 ) );   // Validade igual a mês atual mais um.
                // In a 19-character Convcard track a '1' (0x31) at index 6 forces the mandatory
                // PIN prompt; other values leave the status unchanged.
                if( this.is_cartao_trilha2.length() == 19 && this.is_cartao_trilha2.charAt( 6 ) == (char) 0x31 )
                    this.in_cartao_status_pedir_senha = STATUS_SENHA_OBRIGATORIO_PEDIR;
            }
            else {
                // Any other short track is accepted only without a '=' and with 12 to 18
                // characters; a 15-character track without '=' gets next month's expiry, while
                // "4111111111=25" is rejected for containing '='.
                if( this.is_cartao_trilha2.indexOf( '=' ) >= 0 || this.is_cartao_trilha2.length() <= NUMERO_TAMANHO_MINIMO || this.is_cartao_trilha2.length() >= NUMERO_TAMANHO_MAXIMO ) {
                    throw( new DalbeTorCartaoException(
                            this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                    MESSAGE_INVALID_TRAIL,
                                    false
                            )
                    ) );
                }
                else {
                    this.id_cartao_validade = new VeSDate().add( new VeSPeriod( 0, 0, 1, 0, 0, 0, 0 ) );   // Validade igual a mês atual mais um.
                }
            }
        }
        else {
            // Tracks of 25 characters or more, and all Amex tracks, follow the standard layout:
            // number, '=', four-digit yyMM expiry, three-digit service code.
            int ln_tamanho_cartao_numero = this.is_cartao_numero.length();
            // No format letter is allowed at the start of track 2.
            ln_posicao = PosicaoAposNumeroCartaoVerificar( this.is_cartao_trilha2, this.is_cartao_numero, false );

            //  Se número do cartão do objeto não for encontrado na trilha 2, o processamento é abortado com uma runtime exception, pois não é recuperável.

            if( ln_posicao == -1 ) {
                // PP_GetCard's generic Exception handler for track 2 catches this, prints it and
                // leaves track 2 unparsed.
                throw new RuntimeException(
                        "Número do cartão não encontrado na trilha 2"
                );
            }

            //  Em caso de número de caracteres do cartão ok:

            if( ln_tamanho_cartao_numero >= NUMERO_TAMANHO_MINIMO && ln_tamanho_cartao_numero <= NUMERO_TAMANHO_MAXIMO ) {

                //  Verifica se o caracter após o número do cartão é o sentinela de separação da trilha 2.

                if( this.is_cartao_trilha2.charAt( ln_posicao ) != '=' ) {
                    // This exception has no code, but PP_GetCard rethrows any
                    // DalbeTorCartaoException from track 2, so a missing '=' aborts the read.
                    throw( new DalbeTorCartaoException( this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            MESSAGE_INVALID_TRAIL,
                            false
                    ) ) );
                }
                // For "4111111111111111=2512201..." the '=' sits at index 16 and the expiry starts
                // at 17.
                ln_posicao += 1;

                //  Valida a data de validade do cartão.

                try {
                    // Same expiry rule as track 1. The service code is read inside this try, so a
                    // configuration lookup failure from either step becomes a
                    // DalbeTorCartaoException.
                    boolean lb_validade_trilha2_verificar = this.io_transaction_manager.io_datastore.CartaoValidadeVerificar();
                    this.id_cartao_validade =
                            lb_validade_trilha2_verificar ?
                                    this.io_transaction_manager.io_datastore.CartaoValidadeConsistir(
                                            this.is_cartao_trilha2.substring( ln_posicao, ln_posicao + 4 ),
                                            "yyMM",
                                            false
                                    )
                                    :
                                    VeSDate.isDate( this.is_cartao_trilha2.substring( ln_posicao, ln_posicao + 4 ).trim(), "yyMM" ) ?
                                            new VeSDate( this.is_cartao_trilha2.substring( ln_posicao, ln_posicao + 4 ).trim(), "yyMM" )
                                            :
                                            (new VeSDate()).add( new VeSPeriod( 0, 0, 1, 0, 0, 0, 0 ) )     // Data de validade inválida: validade igual a mês atual mais um.
                    ;
                    // Index 21 in that example, where the service code "201" starts.
                    ln_posicao += 4;
                    // The Amex rule matches track 1: at most nine non-blank characters after the
                    // expiry give "101" instead of reading the track.
                    if( this.in_cartao_tipo == CARTAO_TIPO_MAGNETICO ) {
                        String ls_service_code = (
                                this.is_cartao_trilha_padrao == "Amex" && this.is_cartao_trilha2.substring( ln_posicao ).trim().length() <= 9
                        ) ?
                                "101"
                                :
                                this.is_cartao_trilha2.substring( ln_posicao, ln_posicao + 3 );
                        ServiceCodeDesmontar( ls_service_code );
                    }
                }
                catch( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar ) {
                    throw( new DalbeTorCartaoException( ao_ex_pesquisar ) );
                }
                ln_posicao += 4;
            }
            else if( this.is_cartao_trilha_padrao != "Plenocard" ) {
                // A number length outside 11 to 19 is an error for any pattern except Plenocard.
                throw( new DalbeTorCartaoException( DalbeTorMessageOld.MessageGet( 50 ).toString() ) );
            }
            else {
                // Plenocard cards with an out-of-range number keep only their first 16 characters
                // and get next month's expiry, without reading expiry or service code from the
                // track.
                this.id_cartao_validade = new VeSDate().add( new VeSPeriod( 0, 0, 1, 0, 0, 0, 0 ) );   // Validade igual a mês atual mais um.
                this.is_cartao_numero = this.is_cartao_numero.substring( 0, 16 );
            }
        }
    }

    /**
     * Desmonta o service code atribuindo as variáveis in_cartao_nacionalidade, in_transacao_autorizacao e in_cartao_status_pedir_senha a partir do código
     * passado como argumento.
     *
     * @param as_service_code Service code do cartão.
     * @return O service code do cartão atribuído em <code>in_cartao_service_code</code> ou <code>null</code> caso o padrão da trilha seja TecBan ou
     * <code>as_service_code</code> esteja vazio.
     * @throws DalbeTorCartaoException Caso algum erro de processamento ocorra.
     * @see #CartaoNacionalidadeVerificar(byte)
     * @see #CartaoAutorizacaoVerificar(byte)
     * @see #StatusSenhaVerificar(byte)
     */
    private byte[] ServiceCodeDesmontar( String as_service_code )
    throws DalbeTorCartaoException,
    IllegalArgumentException
    {
        // The assertion is evaluated only when the JVM runs with assertions enabled.
        assert as_service_code != null && as_service_code.length() == 3 : "'as_service_code' deve ser diferente de null e ter tamanho igual a 3."
        ;
        // Trimming lets a blank code reach the empty test below, so "   " is treated as absent.
        as_service_code = as_service_code.trim();
        if(
                this.is_cartao_trilha_padrao != "TecBan"
                        && as_service_code.length() != 0
        ) {
            try {
                // The bytes hold the digit character codes, and the three verifiers subtract '0'
                // themselves.
                this.in_cartao_service_code = as_service_code.getBytes();

                //  Atribui nacionalidade

                if( this.io_transaction_manager.io_datastore.CartaoServiceCode1Verificar() ) {
                    // Each digit is interpreted only when its datastore switch is on; a disabled
                    // check leaves that field as it was.
                    this.in_cartao_nacionalidade = CartaoNacionalidadeVerificar( this.in_cartao_service_code[ 0 ] );
                }

                //  Atribui autorização

                if( this.io_transaction_manager.io_datastore.CartaoServiceCode2Verificar() ) {
                    this.in_transacao_autorizacao = CartaoAutorizacaoVerificar( this.in_cartao_service_code[ 1 ] );
                }

                //  Atribui status senha

                if( this.io_transaction_manager.io_datastore.CartaoServiceCode3Verificar() ) {
                    this.in_cartao_status_pedir_senha = StatusSenhaVerificar( this.in_cartao_service_code[ 2 ] );
                    // The invalid status is null, so this identity test catches unmapped digits
                    // such as '3'; nationality and authorization have no such rejection.
                    if( this.in_cartao_status_pedir_senha == STATUS_SENHA_INVALIDO ) {
                        throw( new DalbeTorCartaoException(
                                "CARTAO INVALIDO\r\n\r\n" + this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                        DalbeTorMessageOld.MessageGet( 46 ),
                                        false
                                )
                        ) );
                    }
                }
            }
            catch( NumberFormatException ao_ex_formato ) {
                throw( new DalbeTorCartaoException(
                        "CARTAO INVALIDO\r\n\r\n" + this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet( 46 ),
                                false
                        )
                ) );
            }
            catch( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e ) {
                // A failed datastore lookup for any of the three switches rejects the card with
                // the same "CARTAO INVALIDO" text and message 46.
                throw( new DalbeTorCartaoException(
                        "CARTAO INVALIDO\r\n\r\n" + this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet( 46 ),
                                false
                        )
                ) );
            }
        }
        else {
            // TecBan tracks and blank codes clear the stored service code, so toString shows null
            // and no flag changes.
            this.in_cartao_service_code = null;
        }
        // The returned array is the one kept on the object, or null.
        return( this.in_cartao_service_code );
    }

    private void DadoDiscricionarioJCBSetar()
    {
        this.is_cartao_dado_discricionario = "";
        if( this.is_cartao_trilha2.length() > 32 ) {
            is_cartao_dado_discricionario = this.id_cartao_validade.toString()
                    + this.in_cartao_service_code[ 0 ]
                    + this.in_cartao_service_code[ 1 ]
                    + this.in_cartao_service_code[ 2 ]
            ;
        }
        this.is_cartao_dado_discricionario =
                this.is_cartao_dado_discricionario + this.in_cartao_pvki.toString() + this.in_cartao_pvv.toString();
    }

    /**
     * Define o padrão da trilha do cartão, caso ainda não tenha sido definido.
     * 
     * @throws DalbeTorCartaoException caso o padrão da trilha seja inválido.
     */
    private void BINProcessar()
    throws DalbeTorCartaoException
    {
        // Resolves the pattern at most once per read: PP_GetCard sets the field to null before
        // reading, the first parse fills it, and later calls during the same read keep that value.
        if( this.is_cartao_trilha_padrao == null ) {
            this.is_cartao_trilha_padrao = DalbeTorUtil.CartaoTrilhaPadraoVerificar(
                    this.io_transaction_manager.io_datastore.TrilhaMagneticaPadraoGet()
            );
            // The field keeps the "Inválido" value after this throw, so a later call during the
            // same read does not repeat the check; the exception carries message 51 and the
            // unknown code.
            if( this.is_cartao_trilha_padrao == "Inválido" ) {
                throw( new DalbeTorCartaoException( DalbeTorMessageOld.MessageGet( 51 ).toString() ) );
            }
        }
    }

    @Override
    public String toString() {
        // Diagnostic dump appending the parsed card data to the superclass text, one tab-separated
        // label per line; the service code is shown as the three byte values in decimal, so "201"
        // appears as "504849".
        return(
                super.toString()
                        + "\r\n"
                        + "\r\n" + "DADOS DESMONTADOS>"
                        + "\r\n" + "PAN\t\t:" + this.is_cartao_numero
                        + "\r\n" + "Cardholder\t\t:" + this.is_cartao_nome
                        + "\r\n" + "Trilha 1\t\t:" + this.is_cartao_trilha1
                        + "\r\n" + "Trilha 2\t\t:" + this.is_cartao_trilha2
                        + "\r\n" + "Validade\t\t:" + this.id_cartao_validade.toString( "MM/yyyy" )
                        + "\r\n" + "Service Code\t\t:" +
                        (
                                this.in_cartao_service_code != null ?
                                        String.valueOf( this.in_cartao_service_code[ 0 ] ) + String.valueOf( this.in_cartao_service_code[ 1 ] ) + String.valueOf( this.in_cartao_service_code[ 2 ] )
                                        :
                                        null
                        )
                        + "\r\n" + "Nacionalidade\t\t:" + this.in_cartao_nacionalidade
                        + "\r\n" + "Autorização\t\t:" + this.in_transacao_autorizacao
                        + "\r\n" + "Pedir Senha\t\t:" + this.in_cartao_status_pedir_senha
                        + "\r\n" + "PVKI\t\t:" + this.in_cartao_pvki
                        + "\r\n" + "PVV\t\t:" + this.in_cartao_pvv
                        + "\r\n" + "Padrão Trilha\t\t:" + this.is_cartao_trilha_padrao
                        + "\r\n" + "Codigo Atividade\t:" + this.in_cartao_emissor_atividade_codigo
                        + "\r\n" + "Código Banco\t\t:" + this.in_cartao_banco_codigo
                        + "\r\n" + "Agência\t\t:" + this.in_cartao_agencia
                        + "\r\n" + "Conta\t\t:" + this.in_cartao_conta
                        + "\r\n" + "Código Limite Saq\t:" + this.in_cartao_limite_codigo
                        + "\r\n" + "Rot. Criptografia\t:" + this.in_cartao_senha_via
                        + "\r\n" + "Via Cartão\t\t:" + this.in_cartao_via
                        + "\r\n" + "Tipo Transação\t\t:" + this.in_cartao_tipo_transacao
                        + "\r\n" + "Campo Usuário\t:" + this.in_cartao_campo_usuario
                        + "\r\n" + "CVV2 / CAV\t\t:" + this.in_cartao_cvv2_cav
                        + "\r\n" + "Ind. Controle Atu\t:" + this.in_cartao_aci
                        + "\r\n" + "Dado Discricion.\t:" + this.is_cartao_dado_discricionario
                        + "\r\n" + "PIN Off Set\t\t:" + this.is_cartao_pin_off_set
                        + "\r\n" + "Dados Emissor\t\t:" + this.is_cartao_emissor_dados
        );
    }

    /**
     * Retorna se cartão possui padrão TIBC
     * <p/>
     * <b>TIBC - Temporary Interface Between Countries</b>.
     *
     * @return True se cartão possui padrão TIBC
     */
    public boolean PadraoTIBCVerificar() {
        // Reports TIBC when track 1 is still held and its last three characters are "BRZ"; after a
        // failed track-1 parse in PP_GetCard the field is null and the result is false.
        boolean lb_tibc = false;

        if( this.is_cartao_trilha1 != null ) {
            int ln_index_begin = this.is_cartao_trilha1.length() - 3;
            lb_tibc = this.is_cartao_trilha1.substring( ln_index_begin ).equals( "BRZ" );
        }

        return( lb_tibc );
    }

    /**
     * Obtém a senha do cartão pelo PIN-Pad, convertendo as exceções do PIN-Pad nas mensagens padrão da rede.
     *
     * @param as_screen_message Mensagem de display.
     * @param an_cryptograph_mode Modo de criptografia.
     * @param an_masterkey_dukpt_indice Índice da master key ou DUKPT.
     * @param ah_workingkey Chave de criptografia.
     * @param an_collect_minimum_length Número mínimo de dígitos de cada coleta.
     * @param an_collect_maximum_length Número máximo de dígitos de cada coleta.
     * @param as_collect_prompt Mensagem de display de cada coleta.
     * @throws VeSPinpadCompartilhadoException em caso de erro de comunicação ou segurança com o Pin-pad.
     */
    @Override
    public synchronized void PP_GetPin(
            String as_screen_message,
            int an_cryptograph_mode, int an_masterkey_dukpt_indice, byte[] ah_workingkey,
            int[] an_collect_minimum_length, int[] an_collect_maximum_length, String[] as_collect_prompt
    ) throws VeSPinpadCompartilhadoException, Exception {
        // Delegates to the library and passes failures through ExceptionDefaultGet, so
        // communication, port and timeout errors carry message 70.
        try {
            super.PP_GetPin(
                    as_screen_message,
                    an_cryptograph_mode, an_masterkey_dukpt_indice, ah_workingkey,
                    an_collect_minimum_length, an_collect_maximum_length, as_collect_prompt
            );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    /**
     * Shared by the transaction PIN, administrative PIN and positive-confirmation prompts: it
     * configures the acquirer, looks up the cipher for network index 0 with the current key-set
     * identifier, and calls the public override.
     */
    private void PP_GetPin(
            String as_screen_message,
            int[] an_collect_minimum_length, int[] an_collect_maximum_length, String[] as_collect_prompt
    ) throws Exception {
        CartaoRedeAdquirenteConfigurar();

        int ln_rede_index = 0;
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = this.io_transaction_manager.io_datastore.CryptographGet( ln_rede_index, 2, this.ih_transacao_chave_criptografica_identificacao );
        // With no cipher configuration, mode 0, index 0 and a fixed key are passed instead.
        if( lo_wk == null ) {
            PP_GetPin(
                    as_screen_message,
                    0, 0, VeSUtil.HexaToByte( "0000000000000000" ),
                    an_collect_minimum_length, an_collect_maximum_length, as_collect_prompt
            );
        }
        else {
            // The working key is converted from hex only when one is configured and the mode is
            // neither DUKPT DES nor DUKPT 3DES; those modes, or a missing key, pass null.
            PP_GetPin(
                    as_screen_message,
                    lo_wk.in_criptografia_tipo.shortValue(), lo_wk.in_master_key_index.shortValue(),
                    (
                            lo_wk.is_working_key != null
                                    &&
                                    (lo_wk.in_criptografia_tipo.intValue() != DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_3DES && lo_wk.in_criptografia_tipo.intValue() != DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_DES)
                    ) ? VeSUtil.HexaToByte( lo_wk.is_working_key ) : null,
                    an_collect_minimum_length, an_collect_maximum_length, as_collect_prompt
            );
        }
        // The magnetic correct-PIN counter grows after each successful collection through this
        // path, including positive-confirmation answers; a thrown collection skips it.
        this.io_pinpad_statistical_section.in_quantidade_senha_correta_cartao_magnetico += 1;
    }

    /**
     * Stores the acquirer that the datastore derives from the current in_cartao_rede_adquirente;
     * it runs before PIN collection and before the GoOnChip override.
     */
    private void CartaoRedeAdquirenteConfigurar()
    throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
    {
        this.in_cartao_rede_adquirente = io_transaction_manager.io_datastore.PPCartaoRedeAdquirenteDefinir( in_cartao_rede_adquirente );
    }

    /**
     * Processa o cartão chip com a criptografia e os parâmetros de gerenciamento de risco configurados para a rede.
     *
     * @throws VeSPinpadCompartilhadoException em caso de erro.
     */
    public synchronized void PP_GoOnChip()
    throws Exception
    {
        // Gathers the chip-processing parameters for network index 0 with the card's record index
        // and issuer country, then calls the override below.
        DalbeTorTransacao lo_transacao = this.io_transaction_manager.TransactionGet();
        int   ln_rede_index = 0;  // Indice da rede utilizado para leitura.
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = null;
        try {
            // A lookup failure is ignored and leads to the branch without a cipher configuration.
            lo_wk = this.io_transaction_manager.io_datastore.CryptographGet( ln_rede_index, 2, this.ih_transacao_chave_criptografica_identificacao );
        }
        catch( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar ) {
        }
        if( lo_wk == null ) {
            // Identical to the call below except for the cipher arguments: mode 0, index 0 and a
            // fixed key.
            PP_GoOnChip(
                    this.io_transaction_manager.TransactionGet().ValorTotalGet(),
                    lo_transacao.in_valor_saque,
                    this.io_transaction_manager.io_datastore.CartaoConstaListaNegraVerificar(),
                    this.io_transaction_manager.io_datastore.TransacaoOfflinePermitidaVerificar(),
                    this.io_transaction_manager.io_datastore.TransacaoChipObrigatorioColetarSenha(),
                    0, 0, VeSUtil.HexaToByte( "0000000000000000" ),
                    this.io_transaction_manager.io_datastore.PPGerenciamentoRiscoEMVFazer( ln_rede_index, this.in_cartao_registro_indice ),
                    this.io_transaction_manager.io_datastore.TerminalFloorLimitGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.TargetPercentageForBiasedRandomGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.ThresholdValueForBiasedRandomSelectGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.TargetPercentageMaximumForBiasedRandomGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.TransacaoDadosEspecificosRedeAdquirenteGoOnChipGet( ln_rede_index, this.in_cartao_registro_indice ),
                    this.io_transaction_manager.io_datastore.TransacaoTagMandatoriaGet( ln_rede_index, this.in_cartao_registro_indice ),
                    this.io_transaction_manager.io_datastore.TransacaoTagOpcionalGet( ln_rede_index, this.in_cartao_registro_indice )
            );
        }
        else {
            // The working key follows the same DUKPT rule as PIN entry.
            PP_GoOnChip(
                    this.io_transaction_manager.TransactionGet().ValorTotalGet(),
                    lo_transacao.in_valor_saque,
                    this.io_transaction_manager.io_datastore.CartaoConstaListaNegraVerificar(),
                    this.io_transaction_manager.io_datastore.TransacaoOfflinePermitidaVerificar(),
                    this.io_transaction_manager.io_datastore.TransacaoChipObrigatorioColetarSenha(),
                    lo_wk.in_criptografia_tipo.shortValue(), lo_wk.in_master_key_index.shortValue(),
                    (
                            lo_wk.is_working_key != null
                                    &&
                                    (lo_wk.in_criptografia_tipo.intValue() != DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_3DES && lo_wk.in_criptografia_tipo.intValue() != DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_DES)
                    ) ? VeSUtil.HexaToByte( lo_wk.is_working_key ) : null,
                    this.io_transaction_manager.io_datastore.PPGerenciamentoRiscoEMVFazer( ln_rede_index, this.in_cartao_registro_indice ),
                    this.io_transaction_manager.io_datastore.TerminalFloorLimitGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.TargetPercentageForBiasedRandomGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.ThresholdValueForBiasedRandomSelectGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.TargetPercentageMaximumForBiasedRandomGet( ln_rede_index, this.in_cartao_registro_indice, this.in_cartao_country_issuer ),
                    this.io_transaction_manager.io_datastore.TransacaoDadosEspecificosRedeAdquirenteGoOnChipGet( ln_rede_index, this.in_cartao_registro_indice ),
                    this.io_transaction_manager.io_datastore.TransacaoTagMandatoriaGet( ln_rede_index, this.in_cartao_registro_indice ),
                    this.io_transaction_manager.io_datastore.TransacaoTagOpcionalGet( ln_rede_index, this.in_cartao_registro_indice )
            );
        }
    }

    /**
     * Processa o cartão chip e atualiza a transação com o resultado, a senha coletada e as tags obtidas.
     * 
     * @param an_transacao_valor Valor total da transação.
     * @param an_transacao_valor_saque Valor do saque.
     * @param ab_cartao_lista_negra <code>true</code> se o cartão constar na lista negra.
     * @param ab_transacao_offline_permitida
     * @param ab_senha_verificar_obrigatorio
     * @param an_cryptograph_mode Modo de criptografia utilizado para transmitir a senha.
     * @param an_masterkey_dukpt_indice Índice da master key ou DUKPT.
     * @param ah_workingkey Chave de criptografia.
     * @param ab_risk_manage
     * @param an_terminal_floor_limit
     * @param an_target_percentage
     * @param an_threshold_value
     * @param an_target_percentage_maximum
     * @throws VeSPinpadCompartilhadoException em caso de erro.
     */
    @Override
    public synchronized void PP_GoOnChip(
            VeSDecimal an_transacao_valor, VeSDecimal an_transacao_valor_saque,
            boolean ab_cartao_lista_negra, boolean ab_transacao_offline_permitida, boolean ab_senha_verificar_obrigatorio,
            int an_cryptograph_mode, int an_masterkey_dukpt_indice, byte[] ah_workingkey,
            boolean ab_risk_manage,
            VeSDecimal an_terminal_floor_limit, int an_target_percentage, VeSDecimal an_threshold_value, int an_target_percentage_maximum,
            String as_rede_adquirente_informacao, byte[] ah_transacao_tag_mandatory, byte[] ah_transacao_tag_optional
    )
    throws Exception
    {
        // Runs the library chip step, then maps its decision onto the transaction: approved
        // offline sets "Y1" with offline status true, denied sets "Z1" with status false and
        // throws, and online authorization leaves the status null for the host exchange.
        CartaoRedeAdquirenteConfigurar();
        DalbeTorTransacao lo_transacao = this.io_transaction_manager.TransactionGet();
        DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = lo_transacao.TransacaoCartaoGet();
        try {
            super.PP_GoOnChip(
                    an_transacao_valor, an_transacao_valor_saque,
                    ab_cartao_lista_negra, ab_transacao_offline_permitida, ab_senha_verificar_obrigatorio,
                    an_cryptograph_mode, an_masterkey_dukpt_indice, ah_workingkey,
                    ab_risk_manage,
                    an_terminal_floor_limit, an_target_percentage, an_threshold_value, an_target_percentage_maximum,
                    as_rede_adquirente_informacao, ah_transacao_tag_mandatory, ah_transacao_tag_optional
            );
            switch( this.in_transacao_resposta_goonchip ) {
                case TRANSACAO_RESPOSTA_GOONCHIP_APROVADA:
                    // A financed-consult request is approved without marking the transaction
                    // offline, so the offline status stays null and is_resposta is not set.
                    if( !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals( this.io_transaction_manager.io_request.is_tipo ) ) {
                        lo_transacao_cartao.ib_status_off_line = true;
                        lo_transacao.is_resposta = "Y1";
                    }
                    else {
                        lo_transacao_cartao.ib_status_off_line = null;
                    }
                    break;
                case TRANSACAO_RESPOSTA_GOONCHIP_NEGADA:
                    lo_transacao_cartao.ib_status_off_line = false;
                    lo_transacao.is_resposta = "Z1";
                    // The denial text prefers the video response already on the transaction and
                    // otherwise uses message 72; either exception passes the catch below unchanged
                    // because it is the base type.
                    if( lo_transacao.is_resposta_video != null ) {
                        throw new VeSPinpadCompartilhadoException( lo_transacao.is_resposta_video );
                    }
                    throw( new VeSPinpadCompartilhadoException(
                            this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                    DalbeTorMessageOld.MessageGet( 72 ),
                                    false
                            )
                    ) );
                case TRANSACAO_RESPOSTA_GOONCHIP_ONLINE_AUTORIZAR:
                    lo_transacao_cartao.ib_status_off_line = null;
            }
            lo_transacao_cartao.ib_comprovante_assinar = this.ib_transacao_comprovante_assinar;
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
        finally {
            // The finally block runs on approval, denial and library errors alike, so counters,
            // PIN data and tag buffers reach the transaction even when an exception leaves the
            // method.
            this.io_pinpad_statistical_section.in_quantidade_senha_offline_incorreta_cartao_chip += this.in_transacao_senha_invalida_digitada;
            if( this.ib_transacao_senha_invalida_bloqueada ) {
                this.io_pinpad_statistical_section.in_quantidade_cartao_chip_bloqueado += 1;
            }
            // An online-verified PIN takes precedence over an offline one; both copy the encrypted
            // block and mode and count their own success, while no verification clears ih_senha
            // and marks the PIN as not typed.
            if( ib_transacao_senha_online_verificar ) {
                this.io_transaction_manager.TransactionGet().ih_senha = this.ih_transacao_informacao_criptografada;
                this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_password_encript_type = (short) in_transacao_cryptograph_mode;
                lo_transacao_cartao.ib_senha_digitada = Boolean.TRUE;
                this.io_pinpad_statistical_section.in_quantidade_senha_online_correta_cartao_chip += 1;
            }
            else if( ib_transacao_senha_offline_verificada ) {
                this.io_transaction_manager.TransactionGet().ih_senha = this.ih_transacao_informacao_criptografada;
                this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_password_encript_type = (short) in_transacao_cryptograph_mode;
                lo_transacao_cartao.ib_senha_digitada = Boolean.TRUE;
                this.io_pinpad_statistical_section.in_quantidade_senha_offline_correta_cartao_chip += 1;
            }
            else {
                this.io_transaction_manager.TransactionGet().ih_senha = null;
                lo_transacao_cartao.ib_senha_digitada = Boolean.FALSE;
            }

            lo_transacao_cartao.ib_comprovante_assinar = this.ib_transacao_comprovante_assinar;
            // The combined mandatory and optional tags become the transaction's bit 55 and are
            // also kept in the static field, which PP_FinishChip falls back to when its own chip
            // step fails.
            DalbeTorPinpad.ih_transacao_tag_mandatory_goonchip =
                    lo_transacao.ih_bit55 =
                            this.ih_transacao_tag_mandatory_optional;
            lo_transacao.ih_dados_criptografia_DUKPT = this.ih_transacao_chave_criptografica_identificacao;
        }
    }

    /**
     * Static, so it is shared by every instance of this class and holds the tags last written by
     * the GoOnChip override of any of them.
     */
    private static byte[] ih_transacao_tag_mandatory_goonchip = null;

    /**
     * Instance form that supplies this object's manager to the static translation.
     */
    public VeSPinpadCompartilhadoException ExceptionDefaultGet( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
        return( ExceptionDefaultGet( ao_ex_pinpad, this.io_transaction_manager ) );
    }

    /**
     * Library failures of the communication-error, communication-timeout, port-error and timeout
     * types clear the remove-card flag on the manager's PIN-pad and are replaced by a new
     * exception of the same type whose text is message 70 with the original message as its
     * argument; any other type is returned unchanged.
     */
    private static VeSPinpadCompartilhadoException ExceptionDefaultGet( VeSPinpadCompartilhadoException ao_ex_pinpad, DalbeTorClientTransactionManager ao_transaction_manager ) {
        if( ao_ex_pinpad instanceof VeSPinpadCompartilhadoCommunicationErrorException ) {
            // The flag is cleared on the manager's io_dv_pinpad, which the static form can reach
            // without an instance; the step is skipped while that device is null.
            if( ao_transaction_manager.io_dv_pinpad != null )
                ao_transaction_manager.io_dv_pinpad.ib_remove_card_request = false;
            ao_ex_pinpad = new VeSPinpadCompartilhadoCommunicationErrorException(
                    ao_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 70 ),
                            new Object[]{ ao_ex_pinpad.getMessage() },
                            false
                    )
            );
        }
        else if( ao_ex_pinpad instanceof VeSPinpadCompartilhadoCommunicationTimeoutException ) {
            if( ao_transaction_manager.io_dv_pinpad != null )
                ao_transaction_manager.io_dv_pinpad.ib_remove_card_request = false;
            ao_ex_pinpad = new VeSPinpadCompartilhadoCommunicationTimeoutException(
                    ao_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 70 ),
                            new Object[]{ ao_ex_pinpad.getMessage() },
                            false
                    )
            );
        }
        else if( ao_ex_pinpad instanceof VeSPinpadCompartilhadoPortErrorException ) {
            if( ao_transaction_manager.io_dv_pinpad != null )
                ao_transaction_manager.io_dv_pinpad.ib_remove_card_request = false;
            ao_ex_pinpad = new VeSPinpadCompartilhadoPortErrorException(
                    ao_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 70 ),
                            new Object[]{ ao_ex_pinpad.getMessage() },
                            false
                    )
            );
        }
        else if( ao_ex_pinpad instanceof VeSPinpadCompartilhadoTimeoutException ) {
            if( ao_transaction_manager.io_dv_pinpad != null )
                ao_transaction_manager.io_dv_pinpad.ib_remove_card_request = false;
            ao_ex_pinpad = new VeSPinpadCompartilhadoTimeoutException(
                    ao_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 70 ),
                            new Object[]{ ao_ex_pinpad.getMessage() },
                            false
                    )
            );
        }

        return( ao_ex_pinpad );
    }

    /**
     * Completes the EMV flow after the host exchange: the host answer counts as approved when
     * is_resposta is in TRANSACAO_RESPOSTA_OK_GRUPO, communication counts as OK when a response
     * exists and no problem was recorded, and lb_status_offline records whether GoOnChip already
     * decided offline.
     */
    public synchronized void PP_FinishChip()
    throws Exception
    {
        DalbeTorTransacao lo_transacao = this.io_transaction_manager.TransactionGet();
        DalbeTorTransacao.TransacaoCartao lo_cartao = lo_transacao.TransacaoCartaoGet();
        boolean lb_aprovada =
                lo_transacao.is_resposta != null
                        &&
                        DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains( lo_transacao.is_resposta );
        boolean lb_excecao = lo_transacao.io_problem != null;
        boolean lb_communiction_ok = lo_transacao.is_resposta != null && lo_transacao.io_problem == null;
        boolean lb_status_offline = lo_cartao.ib_status_off_line != null;
        boolean lb_create_advice = false;
        try {
            // Online transactions pass the last two characters of the host response, for example
            // "23" from "123"; offline ones, or failed communication, pass "00". The tag list and
            // acquirer data come from the datastore for the card's record.
            PP_FinishChip(
                    true,
                    lb_communiction_ok,
                    lb_communiction_ok && lo_cartao.ib_status_off_line == null ?
                            lo_transacao.is_resposta.substring( lo_transacao.is_resposta.length() - 2 )
                            :
                            "00"
                    ,
                    lo_transacao.ih_bit55,
                    this.io_transaction_manager.io_datastore.PPFinishTagsGet( lb_communiction_ok, this.in_cartao_registro_indice ),
                    this.io_transaction_manager.io_datastore.TransacaoDadosEspecificosRedeAdquirenteFinishChipGet( this.in_cartao_rede_adquirente, this.in_cartao_registro_indice )
            );

            //  Verifica na tag 9F27 se o cartão solicitou advice.

            int ln_tag_possition = this.ih_transacao_tag_mandatory_optional == null ? -1 : VeSUtil.ArrayIndexOf( this.ih_transacao_tag_mandatory_optional, new byte[]{ (byte) 0x9F, (byte) 0x27 } );
            // In the tag list, 9F27 is followed by a length byte read as BCD and then the value;
            // bit 0x08 of the first value byte requests an advice. For bytes 9F 27 01 88 the
            // length is 1 and 0x88 & 0x08 gives an advice request.
            if( ln_tag_possition >= 0 ) {
                lb_create_advice = (((byte[]) VeSUtil.ArrayTruncate( ih_transacao_tag_mandatory_optional, ln_tag_possition + 3, ln_tag_possition + 3 + VeSUtil.BcdToInt( new byte[]{ ih_transacao_tag_mandatory_optional[ ln_tag_possition + 2 ] } ) ))[ 0 ] & 0x08) == 0x08;
            }
            // PIN-pad approval: a host-approved transaction without exception gets "Y1" when it
            // was already offline and otherwise keeps the host code; any other case is recorded as
            // offline with "Y3". Both rewrites set message 16.
            if( this.in_transacao_resposta_finishchip == TRANSACAO_RESPOSTA_FINISHCHIP_APROVADA ) {
                this.PP_Display( "TRANSACAO ACEITA" );
                if( lb_aprovada
                        && !lb_excecao
                ) {
                    if(
                            (lo_transacao.TransacaoCartaoGet().ib_status_off_line != null && lo_transacao.TransacaoCartaoGet().ib_status_off_line)
                                    || lo_transacao.is_resposta == null
                    ) {
                        lo_transacao.is_resposta = "Y1";
                        lo_transacao.is_resposta_mensagem = this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet( 16 ),
                                false
                        );
                    }
                }
                else {
                    lo_transacao.TransacaoCartaoGet().ib_status_off_line = true;
                    lo_transacao.is_resposta = "Y3";
                    lo_transacao.is_resposta_mensagem = this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet( 16 ),
                            false
                    );
                }

            }
            else if( this.in_transacao_resposta_finishchip == TRANSACAO_RESPOSTA_FINISHCHIP_NEGADA_PINPAD ) {
                // "Z1" applies when GoOnChip decided offline and "Z3" otherwise; a PIN-pad decline
                // after a host approval sends one more leg to the server with the final tags and
                // script results, calls TransactionDecript and drops the video message.
                lo_transacao.is_resposta = lb_status_offline ? "Z1" : "Z3";
                this.PP_Display( DisplayFormatar( "TRANSACAO NAO \r\n ACEITA" ) );
                if( lb_aprovada ) {
                    lo_transacao.in_perna = new VeSInteger( lo_transacao.in_perna.intValue() + 1 );
                    lo_transacao.ih_bit55 = this.ih_transacao_tag_mandatory_optional;
                    lo_transacao.ih_issuer_script_result = this.ih_transacao_issuer_script_results;
                    this.io_transaction_manager.ServerTransact( false );
                    DalbeTorUtil.TransactionDecript( lo_transacao );
                    lo_transacao.is_resposta_video = null;
                }

                // The offline status becomes FALSE when rejected offline transactions must be sent
                // or the card asked for an advice, and null otherwise.
                lo_transacao.TransacaoCartaoGet().ib_status_off_line = lo_transacao.TransacaoCartaoGet().ib_offline_rejeitada_enviar ?
                        Boolean.FALSE
                        :
                        (
                                lb_create_advice ? Boolean.FALSE : null
                        );
            }
            else if( this.in_transacao_resposta_finishchip == TRANSACAO_RESPOSTA_FINISHCHIP_NEGADA_REDE ) {
                this.PP_Display( DisplayFormatar( "TRANSACAO NAO \r\n ACEITA" ) );
                // Without host communication the decline is recorded as "Z3" with the same
                // offline-status rule; with communication the leg is set to 3 and
                // lb_status_offline is forced true, which keeps the sequence counters below from
                // being reset.
                if( !lb_communiction_ok ) {
                    lo_transacao.TransacaoCartaoGet().ib_status_off_line = lo_transacao.TransacaoCartaoGet().ib_offline_rejeitada_enviar ?
                            Boolean.FALSE
                            :
                            (
                                    lb_create_advice ? Boolean.FALSE : null
                            );
                    lo_transacao.is_resposta = "Z3";
                } else {
                    lo_transacao.in_perna = new VeSInteger( 3L );
                    lb_status_offline = true;
                }
            }
            lo_transacao.ih_bit55 = this.ih_transacao_tag_mandatory_optional;
            lo_transacao.ih_issuer_script_result = this.ih_transacao_issuer_script_results;
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            // Reached when the chip finish itself fails; the error window appears only when
            // DalbeTorCampoBasico.PreConsistenciaFazer is true.
            if( DalbeTorCampoBasico.PreConsistenciaFazer() ) {
                new VeSWindowException( ao_ex_pinpad );
            }
            if( ao_ex_pinpad instanceof VeSPinpadCompartilhadoNoCardException ) {
                // A missing card is recorded as "078"; other failures become "Z1" or "Z3" as for a
                // PIN-pad decline, and a host-approved transaction again gets another leg sent to
                // the server.
                lo_transacao.is_resposta = "078";
            }
            else {
                lo_transacao.is_resposta = lb_status_offline ? "Z1" : "Z3";
            }
            this.PP_Display( DisplayFormatar( "TRANSACAO NAO \r\n ACEITA" ) );
            if( lb_aprovada ) {
                lo_transacao.in_perna = new VeSInteger( lo_transacao.in_perna.intValue() + 1 );
                this.io_transaction_manager.ServerTransact( false );
                DalbeTorUtil.TransactionDecript( lo_transacao );
                lo_transacao.is_resposta_video = null;
            }
            // The advice bit is not consulted on this path, and bit 55 falls back to the tags kept
            // from the last GoOnChip.
            lo_transacao.TransacaoCartaoGet().ib_status_off_line = lo_transacao.TransacaoCartaoGet().ib_offline_rejeitada_enviar ? Boolean.valueOf( false ) : null;

            lo_transacao.ih_bit55 = DalbeTorPinpad.ih_transacao_tag_mandatory_goonchip;
            lo_transacao.ih_issuer_script_result = this.ih_transacao_issuer_script_results;
        }
        // Checked after either branch: when the transaction ends with an offline status but was
        // not offline at GoOnChip, NSU and sequence number are cleared and the leg restarts at 1.
        if( lo_cartao.ib_status_off_line != null && !lb_status_offline ) {

            //  Reinicia os geradores sequenciais.

            lo_transacao.in_nsu = null;
            lo_transacao.in_sequencial = null;
            lo_transacao.in_perna = new VeSInteger( 1L );
        }

    }

    /**
     * Returns a copy so callers cannot change the running total; unlike the null-tolerant getters
     * below, it expects a total to exist.
     */
    public DalbeTorPinpadStatistical StatisticalDataGet() {
        return( (DalbeTorPinpadStatistical) this.io_pinpad_statistical_total.clone() );
    }

    /**
     * Clears the total and replaces the section with an empty one only when a section is open, so
     * a closed state stays closed.
     */
    public void StatisticalDataReset() {
        this.io_pinpad_statistical_total = new DalbeTorPinpadStatistical();
        if( this.io_pinpad_statistical_section != null ) {
            this.io_pinpad_statistical_section = new DalbeTorPinpadStatistical();
        }
    }

    public DalbeTorPinpadStatistical StatisticalDataSectionGet() {
        // A copy of the open section, or null when none is open.
        return( this.io_pinpad_statistical_section != null ? (DalbeTorPinpadStatistical) this.io_pinpad_statistical_section.clone() : null );
    }

    public void StatisticalDataSectionSet( DalbeTorPinpadStatistical ao_pinpad_statistical_section ) {
        // Stores the given object itself, not a copy; passing null closes the section, after which
        // StatisticalDataSectionStore throws IllegalStateException.
        this.io_pinpad_statistical_section = ao_pinpad_statistical_section;
    }

    public DalbeTorPinpadStatistical StatisticalDataTotalGet() {
        return( this.io_pinpad_statistical_total != null ? (DalbeTorPinpadStatistical) this.io_pinpad_statistical_total.clone() : null );
    }

    public void StatisticalDataTotalSet( DalbeTorPinpadStatistical ao_pinpad_statistical_section ) {
        // Stores the object by reference; the constructor uses this to adopt the total found in
        // the resolver's map.
        this.io_pinpad_statistical_total = ao_pinpad_statistical_section;
    }

    @Override
    public synchronized void PP_Close()
    throws Exception
    {
        // A requested card removal is attempted before closing; if it fails, the device is still
        // closed and the removal failure is rethrown, unless closing itself fails, in which case
        // the translated close error is thrown instead.
        try {
            if( ib_remove_card_request ) {
                this.PP_RemoveCard();
            }
        }
        catch( Throwable ao_th ) {
            try {
                super.PP_Close();
            }
            catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
                throw( ExceptionDefaultGet( ao_ex_pinpad ) );
            }
            throw( ao_th );
        }
        try {
            super.PP_Close();
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    public synchronized void PP_RemoveCard()
    throws VeSPinpadCompartilhadoException,
    Exception
    {
        // Removes the card with the default messages chosen by the two-argument override.
        this.PP_RemoveCard( (String) null, null );
    }

    @Override
    public synchronized void PP_RemoveCard( String as_video_message, String as_pinpad_message )
    throws VeSPinpadCompartilhadoException,
    Exception
    {
        // A missing video message defaults to the network's message 7; the PIN-pad message is
        // passed on as given, even when null.
        if( as_video_message == null ) {
            as_video_message = this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                    DalbeTorMessageOld.MessageGet( 7 ),
                    true
            );
        }
        try {
            super.PP_RemoveCard( as_video_message, as_pinpad_message );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
        finally {
            // The flag is cleared in finally, so a failed removal is not attempted again by
            // PP_Close or the next read.
            this.ib_remove_card_request = false;
        }
    }

    public void StatisticalDataSectionStore()
    throws IllegalStateException
    {
        // Folds the open section into the total and opens a new empty one; with no open section it
        // throws IllegalStateException.
        StatisticalDataSectionStore( new DalbeTorPinpadStatistical() );
    }

    private void StatisticalDataSectionStore( DalbeTorPinpadStatistical ao_new_statistical_section )
    throws IllegalStateException
    {
        if( this.io_pinpad_statistical_section != null ) {
            // The total is changed in place, so when it is the object taken from the resolver's
            // map that shared object grows too.
            this.io_pinpad_statistical_total.add( this.io_pinpad_statistical_section );
            this.io_pinpad_statistical_section = ao_new_statistical_section;
        }
        else {
            throw( new IllegalStateException( "Não há seção aberta para o PIN-Pad." ) );
        }
    }

    @Override
    public synchronized void PP_Open()
    throws Exception
    {
        try {
            super.PP_Open();
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
        // Only after a successful open: a fresh section replaces any previous one without adding
        // it to the total, and no card removal is pending.
        this.io_pinpad_statistical_section = new DalbeTorPinpadStatistical();
        this.ib_remove_card_request = false;
    }

    @Override
    public void PP_Open_Transaction()
    throws Exception
    {
        try {
            super.PP_Open_Transaction();
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
        // Same rule as PP_Open: the previous section, if any, is discarded without being folded
        // into the total.
        this.io_pinpad_statistical_section = new DalbeTorPinpadStatistical();
        this.ib_remove_card_request = false;
    }

    public DalbeTorPinpadMoedeiroExtrato MoedeiroExtratoGet() {
        return( null );
    }

    /**
     * Balance statement holding a fixed current balance and a list of operations; only the
     * package-private add appends to that list.
     */
    public static final class DalbeTorPinpadMoedeiroExtrato {

        private final VeSVector io_vt_cartao_extrato_operacao = new VeSVector();
        public final VeSDecimal in_cartao_saldo_atual;

        public DalbeTorPinpadMoedeiroExtrato( VeSDecimal an_cartao_saldo_atual ) {
            this.in_cartao_saldo_atual = an_cartao_saldo_atual;
        }

        void add( Integer an_cartao_operacao_numero, VeSDate ad_cartao_operacao_data, String as_cartao_operacao_tipo, VeSDecimal an_cartao_operacao_valor ) {
            this.io_vt_cartao_extrato_operacao.add(
                    new DalbeTorPinpadMoedeiroExtratoOperacao( an_cartao_operacao_numero, ad_cartao_operacao_data, as_cartao_operacao_tipo, an_cartao_operacao_valor )
            );
        }

        public DalbeTorPinpadMoedeiroExtratoOperacao[] OperacaoGet() {
            // Copies the operations into a new array sized to the current count, so later adds do
            // not change an array already returned.
            DalbeTorPinpadMoedeiroExtratoOperacao[] lo_operacao = new DalbeTorPinpadMoedeiroExtratoOperacao[ this.io_vt_cartao_extrato_operacao.size() ];
            this.io_vt_cartao_extrato_operacao.toArray( lo_operacao );
            return( lo_operacao );
        }

        public static final class DalbeTorPinpadMoedeiroExtratoOperacao
        implements Serializable
        {

            public static final String CARTAO_OPERACAO_TIPO_CONSUMO = "Modeiro consumo";
            public static final String CARTAO_OPERACAO_TIPO_CARGA = "Moedeiro carga";
            public static final String CARTAO_OPERACAO_TIPO_ESTORNO_CONSUMO = "Moedeiro estorno consumo";
            public static final String CARTAO_OPERACAO_TIPO_ESTORNO_CARGA = "Moedeiro estorno carga";
            /**
             * Unmodifiable map whose keys and values are the four type strings; the constructor
             * uses its keys to validate the type.
             */
            public static final Map CARTAO_OPERACAO_TIPO_GRUPO;

            public final Integer in_cartao_operacao_numero;
            public final VeSDate id_cartao_operacao_data;
            public final String is_cartao_operacao_tipo;
            public final VeSDecimal in_cartao_operacao_valor;

            static {
                HashMap lo_mp_operacao_tipo = new HashMap( 4 );
                lo_mp_operacao_tipo.put( CARTAO_OPERACAO_TIPO_CONSUMO, CARTAO_OPERACAO_TIPO_CONSUMO );
                lo_mp_operacao_tipo.put( CARTAO_OPERACAO_TIPO_CARGA, CARTAO_OPERACAO_TIPO_CARGA );
                lo_mp_operacao_tipo.put( CARTAO_OPERACAO_TIPO_ESTORNO_CONSUMO, CARTAO_OPERACAO_TIPO_ESTORNO_CONSUMO );
                lo_mp_operacao_tipo.put( CARTAO_OPERACAO_TIPO_ESTORNO_CARGA, CARTAO_OPERACAO_TIPO_ESTORNO_CARGA );
                CARTAO_OPERACAO_TIPO_GRUPO = Collections.unmodifiableMap( lo_mp_operacao_tipo );
            }

            public DalbeTorPinpadMoedeiroExtratoOperacao(
                    Integer an_cartao_operacao_numero,
                    VeSDate ad_cartao_operacao_data,
                    String as_cartao_operacao_tipo,
                    VeSDecimal an_cartao_operacao_valor
            ) {
                // Any type string other than the four constants, null included, throws
                // IllegalArgumentException before any field is set.
                if( DalbeTorPinpadMoedeiroExtratoOperacao.CARTAO_OPERACAO_TIPO_GRUPO.containsKey( as_cartao_operacao_tipo ) ) {
                    this.in_cartao_operacao_numero = an_cartao_operacao_numero;
                    this.id_cartao_operacao_data = ad_cartao_operacao_data;
                    this.is_cartao_operacao_tipo = as_cartao_operacao_tipo;
                    this.in_cartao_operacao_valor = an_cartao_operacao_valor;
                }
                else {
                    throw( new IllegalArgumentException( "Tipo de operação inválido." ) );
                }
            }
        }
    }

    /**
     * Card-data error carrying a code that tells PP_GetCard how to react:
     * CODE_PORTABLE_NAME_INVALID and CODE_NO_SEPARATOR from track 1 abort the read, while
     * CODE_UNKNOWED lets it discard track 1.
     */
    public static class DalbeTorCartaoException
    extends VeSPinpadCompartilhadoException
    {

        public static final int CODE_UNKNOWED = 0;
        public static final int CODE_PORTABLE_NAME_INVALID = 1;
        public static final int CODE_NO_SEPARATOR = 2;
        /**
         * Stays CODE_UNKNOWED unless the message-and-code constructor is used; the other three
         * constructors leave this default.
         */
        public int in_code = CODE_UNKNOWED;

        protected DalbeTorCartaoException( String as_message ) {
            this( as_message, null );
        }

        /**
         * The cause-only form passes a null message; track parsing uses it to wrap datastore
         * lookup failures.
         */
        protected DalbeTorCartaoException( Throwable ao_th_cause ) {
            this( (String) null, ao_th_cause );
        }

        public DalbeTorCartaoException( String as_message, Throwable ao_th_cause ) {
            super( as_message, ao_th_cause );
        }

        /**
         * Sets the code after delegating, so the superclass receives no cause.
         */
        protected DalbeTorCartaoException( String as_message, int an_code ) {
            this( as_message, null );
            this.in_code = an_code;
        }
    }

    /**
     * Dados estatísticos de uso do PIN-Pad.
     */
    public static final class DalbeTorPinpadStatistical
    implements
    Serializable,
    Cloneable
    {

        /**
         * Plain int counters; add sums them field by field, and clone copies them.
         */
        public int in_quantidade_cartao_magnetico_lido;
        public int in_quantidade_cartao_magnetico_erro_leitura;
        public int in_quantidade_senha_correta_cartao_magnetico;
        public int in_quantidade_senha_incorreta_cartao_magnetico;
        public int in_quantidade_senha_online_correta_cartao_chip;
        public int in_quantidade_senha_online_incorreta_cartao_chip;
        public int in_quantidade_senha_offline_correta_cartao_chip;
        public int in_quantidade_senha_offline_incorreta_cartao_chip;
        public int in_quantidade_cartao_chip_bloqueado;
        public int in_quantidade_cartao_chip_lido;
        public int in_quantidade_cartao_chip_erro_leitura;
        public int in_quantidade_fallback_cartao_credito;
        public int in_quantidade_fallback_cartao_debito;

        /**
         * Adds all thirteen counters of the other object into this one; the other object is not
         * changed, and a null argument fails on the first field.
         */
        public void add( DalbeTorPinpadStatistical ao_other_statistical_data )
        throws IllegalArgumentException
        {
            this.in_quantidade_cartao_magnetico_lido += ao_other_statistical_data.in_quantidade_cartao_magnetico_lido;
            this.in_quantidade_cartao_magnetico_erro_leitura += ao_other_statistical_data.in_quantidade_cartao_magnetico_erro_leitura;
            this.in_quantidade_senha_correta_cartao_magnetico += ao_other_statistical_data.in_quantidade_senha_correta_cartao_magnetico;
            this.in_quantidade_senha_incorreta_cartao_magnetico += ao_other_statistical_data.in_quantidade_senha_incorreta_cartao_magnetico;
            this.in_quantidade_senha_online_correta_cartao_chip += ao_other_statistical_data.in_quantidade_senha_online_correta_cartao_chip;
            this.in_quantidade_senha_online_incorreta_cartao_chip += ao_other_statistical_data.in_quantidade_senha_online_incorreta_cartao_chip;
            this.in_quantidade_senha_offline_correta_cartao_chip += ao_other_statistical_data.in_quantidade_senha_offline_correta_cartao_chip;
            this.in_quantidade_senha_offline_incorreta_cartao_chip += ao_other_statistical_data.in_quantidade_senha_offline_incorreta_cartao_chip;
            this.in_quantidade_cartao_chip_bloqueado += ao_other_statistical_data.in_quantidade_cartao_chip_bloqueado;
            this.in_quantidade_cartao_chip_lido += ao_other_statistical_data.in_quantidade_cartao_chip_lido;
            this.in_quantidade_cartao_chip_erro_leitura += ao_other_statistical_data.in_quantidade_cartao_chip_erro_leitura;
            this.in_quantidade_fallback_cartao_credito += ao_other_statistical_data.in_quantidade_fallback_cartao_credito;
            this.in_quantidade_fallback_cartao_debito += ao_other_statistical_data.in_quantidade_fallback_cartao_debito;
        }

        @Override
        public Object clone() {
            try {
                return( super.clone() );
            }
            catch( CloneNotSupportedException ao_ex_clone ) {
                // Not expected to happen, since the class implements Cloneable.
                throw( new InternalError( "Algo de estranho ocorreu aqui!" ) );
            }
        }
    }

    @Override
    public void PP_Display( String as_message )
    throws VeSPinpadCompartilhadoException
    {
        // Display text is passed straight to the library; only a failure is translated.
        try {
            super.PP_Display( as_message );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    @Override
    public void PP_DisplayEx( String as_message )
    throws VeSPinpadCompartilhadoException
    {
        try {
            super.PP_DisplayEx( as_message );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    @Override
    public synchronized void PP_EncryptBuffer(
            int an_cryptograph_mode, int an_masterkey_dukpt_indice, byte[] ah_workingkey,
            byte[] ah_to_cryptograph
    )
    throws VeSPinpadCompartilhadoException
    {
        // The library encrypts the buffer; failures get the network message through
        // ExceptionDefaultGet like the other wrappers.
        try {
            super.PP_EncryptBuffer(
                    an_cryptograph_mode, an_masterkey_dukpt_indice, ah_workingkey,
                    ah_to_cryptograph
            );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    @Override
    public synchronized void PP_FinishChip(
            boolean ab_cartao_issuer_emvfullgrade,
            boolean ab_transacao_rede_comunicacao,
            String as_transacao_resposta_rede, byte[] ah_transacao_tag_mandatory_optional, byte[] ah_transacao_tag_final, String as_rede_adquirente_informacao
    )
    throws VeSPinpadCompartilhadoException,
    Exception
    {
        // Lets the no-argument PP_FinishChip catch already-translated errors, including the
        // no-card exception it checks for.
        try {
            super.PP_FinishChip( ab_cartao_issuer_emvfullgrade, ab_transacao_rede_comunicacao, as_transacao_resposta_rede, ah_transacao_tag_mandatory_optional, ah_transacao_tag_final, as_rede_adquirente_informacao );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    @Override
    public void PP_GenericCmd( int an_rede, String as_comando, byte[] ah_argumento )
    throws VeSPinpadCompartilhadoException,
    Exception
    {
        try {
            super.PP_GenericCmd( an_rede, as_comando, ah_argumento );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    /**
     * <p>Realiza a leitura do cartão no PIN-Pad e desmonta as trilhas lidas.</p>
     * 
     * @param as_screen_message Mensagem a ser apresentada no display do equipamento.
     * @throws VeSPinpadCompartilhadoException Erro ocorrido.
     */
    public synchronized void PP_GetCard( String as_screen_message )
    throws VeSPinpadCompartilhadoException,
    Exception
    {
        // Prepares a fresh read: clears the offline-PIN flag, the expiry and the nationality, then
        // removes a still-inserted card before asking for the new one.
        try {
            this.ib_transacao_senha_offline_verificada = false;
            this.id_cartao_validade = null;
            this.in_cartao_nacionalidade = CARTAO_NACIONALIDADE_INVALIDA;
            try {
                if( this.ib_remove_card_request ) {
                    this.PP_RemoveCard();
                }
            }
            catch( Throwable ao_throwable ) {
                // A failed removal is reported in a window only when PreConsistenciaFazer is true
                // and otherwise ignored, so reading continues.
                if( DalbeTorCampoBasico.PreConsistenciaFazer() ) {
                    new VeSWindowException( ao_throwable );
                }
            }
            finally {

                //  A leitura do cartão é feita mesmo que a remoção do cartão anterior falhe.

                DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = this.io_transaction_manager.TransactionGet().TransacaoCartaoGet();
                try {
                    // Clearing the pattern makes BINProcessar resolve it again for this card. The
                    // accepted-type argument below is 99 when the request has no type, 1 for both
                    // pre-authorization types, and for a sale with a card type 2 for debit, 1 for
                    // credit and 99 for anything else; any other request type also gives 99.
                    this.is_cartao_trilha_padrao = null;

                    //  Solicita leitura ao PIN-Pad.

                    super.PP_GetCard(
                            as_screen_message,       // Mensagem display.
                            this.io_transaction_manager.io_request.is_tipo != null ?      // Tipo de cartão aceito.
                                    !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals( this.io_transaction_manager.io_request.is_tipo )
                                            &&
                                            !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equals( this.io_transaction_manager.io_request.is_tipo ) ?
                                            DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals( this.io_transaction_manager.io_request.is_tipo )
                                                    &&
                                                    this.io_transaction_manager.io_request.TransacaoCartaoGet() != null
                                                    &&
                                                    this.io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo != null ?
                                                    DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equalsIgnoreCase( this.io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo ) ?
                                                            2
                                                            :
                                                            DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equalsIgnoreCase( this.io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo ) ?
                                                                    1
                                                                    :
                                                                    99
                                                    :
                                                    99
                                            :
                                            1
                                    :
                                    99
                    );
                    lo_transacao_cartao.in_cartao_tipo_leitura = this.in_cartao_tipo;
                    // Magnetic reads need no removal; when the chip could not be read or is
                    // unsupported, the card record is marked as a chip fallback.
                    if( this.in_cartao_tipo == CARTAO_TIPO_MAGNETICO ) {
                        this.ib_remove_card_request = false;
                        lo_transacao_cartao.is_entrada = "Magnético";

                        if(
                                this.in_cartao_chip_leitura_situacao == CARTAO_CHIP_LEITURA_FALLBACK || this.in_cartao_chip_leitura_situacao == CARTAO_CHIP_LEITURA_SEMSUPORTE
                        ) {
                            lo_transacao_cartao.FallbackChip();
                        }
                    }
                    else if(
                            this.in_cartao_tipo == CARTAO_TIPO_EASY_ENTRY
                                    ||
                                    this.in_cartao_tipo == CARTAO_TIPO_EMV
                                    ||
                                    this.in_cartao_tipo == CARTAO_TIPO_TIBC_V1
                                    ||
                                    this.in_cartao_tipo == CARTAO_TIPO_TIBC_V3
                    ) {
                        // Chip-type entries stay inserted, so removal is requested before the next
                        // read or on close.
                        this.ib_remove_card_request = true;
                        lo_transacao_cartao.is_entrada = "Circuito Integrado";
                    }
                    else {
                        // Any other card type is refused with message 41.
                        throw( new VeSPinpadCompartilhadoException( this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( MESSAGE_PP_GETCARD_ERROR, false ) ) );
                    }
                    // A read with no card number is raised as a magnetic data error, which the
                    // outer handler counts and turns into message 41.
                    if( this.is_cartao_numero == null ) {
                        throw( new VeSPinpadCompartilhadoMagneticCardDataErrorException(
                                "ERRO DE LEITURA TENTE NOVAMENTE\r\n\r\nErro de leitura do cartão magnético"
                        ) );
                    }

                    //  Remove o preenchimento "F" do número do cartão chip.

                    if(
                            this.in_cartao_tipo == CARTAO_TIPO_EASY_ENTRY
                                    ||
                                    this.in_cartao_tipo == CARTAO_TIPO_EMV
                                    ||
                                    this.in_cartao_tipo == CARTAO_TIPO_TIBC_V1
                                    ||
                                    this.in_cartao_tipo == CARTAO_TIPO_TIBC_V3
                    ) {
                        // For chip numbers every 'F' is removed, so "4111111111111111F" becomes
                        // sixteen digits; replaceAll takes a regular expression, and "F" matches
                        // only itself.
                        this.is_cartao_numero = this.is_cartao_numero.replaceAll( "F", "" );
                    }
                    // The datastore filter runs on the final number and its return value is not
                    // used; an exception from it ends the read before parsing.
                    this.io_transaction_manager.io_datastore.CartaoNumeroFiltrar( this.is_cartao_numero );
                }
                catch( VeSPinpadCompartilhadoCardApplicationUnavailableException ao_ex_application_unavaliable ) {     // Aplicação do chip indisponível: fallback.
                    // An unavailable chip application leaves the card inserted and marks a chip
                    // fallback; the exception is rethrown without passing through
                    // ExceptionDefaultGet.
                    this.ib_remove_card_request = true;
                    lo_transacao_cartao.FallbackChip();

                    throw( ao_ex_application_unavaliable );
                }
                catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
                    // A cancellation also clears the removal request; chip and stripe fallbacks
                    // are marked from the read statuses, and the error is then translated.
                    if( ao_ex_pinpad instanceof VeSPinpadCompartilhadoCanceledException ) {
                        this.ib_remove_card_request = false;     // Operação cancelada.
                    }
                    if( this.in_cartao_chip_leitura_situacao != CARTAO_CHIP_LEITURA_OK ) {
                        lo_transacao_cartao.FallbackChip();
                    }
                    if( this.in_cartao_tarja_leitura_situacao != CARTAO_TARJA_LEITURA_OK ) {
                        lo_transacao_cartao.FallbackTarja();
                    }

                    throw( ExceptionDefaultGet( ao_ex_pinpad ) );
                }

                //  Desmontar a trilha ao final da leitura apenas com sucesso.

                boolean lb_trilha1_desmontou = false;
                boolean lb_trilha2_desmontou = false;
                // Track 1 is parsed only when present and non-empty; a separator or name failure
                // aborts the read, while other card errors and runtime errors discard track 1 and
                // move on to track 2.
                if( this.is_cartao_trilha1 != null && this.is_cartao_trilha1.length() > 0 ) {
                    try {
                        Trilha1Desmontar();
                        lb_trilha1_desmontou = true;
                    }
                    catch( DalbeTorCartaoException ao_ex_cartao ) {
                        switch( ao_ex_cartao.in_code ) {
                            case DalbeTorCartaoException.CODE_PORTABLE_NAME_INVALID:
                            case DalbeTorCartaoException.CODE_NO_SEPARATOR:
                                throw( ao_ex_cartao );
                            default:
                                this.is_cartao_trilha1 = null;     // Reinicia a trilha 1 como se nada tivesse sido lido.
                                break;
                        }
                    }
                    catch( Exception ao_exception ) {
                        ao_exception.printStackTrace();

                        this.is_cartao_trilha1 = null;     // Reinicia a trilha 1 como se nada tivesse sido lido.
                    }
                }
                // Any card error from track 2 aborts the read, while other exceptions, such as the
                // number-not-found runtime error, only leave track 2 unparsed.
                if(
                        this.is_cartao_trilha2 != null
                                && this.is_cartao_trilha2.length() > 0
                ) {
                    try {
                        Trilha2Desmontar();
                        lb_trilha2_desmontou = true;
                    }
                    catch( DalbeTorCartaoException ao_ex_cartao ) {
                        ao_ex_cartao.printStackTrace();

                        throw( ao_ex_cartao );
                    }
                    catch( Exception ao_exception ) {
                        ao_exception.printStackTrace();

                        // Se o desmonte da trilha 1 já foi ok, não parar o processamento desde que nenhuma exceção critica tenha sido capturada.
                    }
                }
                // At least one track must parse, so a read with only an unusable track 1 and no
                // track 2 fails with message 45.
                if( !lb_trilha1_desmontou && !lb_trilha2_desmontou ) {
                    throw( new VeSPinpadCompartilhadoException(
                            this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                    MESSAGE_INVALID_TRAIL,
                                    false
                            )
                    ) );
                }
                // A magnetic entry ends with no removal request; chip entries resolve the pattern
                // here when no track parse did.
                if( "Magnético".equals( lo_transacao_cartao.is_entrada ) ) {
                    this.ib_remove_card_request = false;
                }
                else {
                    BINProcessar();
                }
                // Copies the parsed card onto the transaction card record; tracks are copied only
                // when still held, so a discarded track 1 reaches the transaction as null, and an
                // issuer country of 0 is stored as null.
                lo_transacao_cartao.in_pan_sequence_number = new VeSInteger( this.in_cartao_aplicacao_sequencia );
                lo_transacao_cartao.is_cartao_aplicacao_titulo = this.is_cartao_aplicacao_titulo;
                lo_transacao_cartao.is_cartao_numero = this.is_cartao_numero;
                lo_transacao_cartao.ih_cartao_numero = this.is_cartao_numero.getBytes();
                lo_transacao_cartao.is_nome = this.is_cartao_nome;
                lo_transacao_cartao.ih_cartao_trilha1 = this.is_cartao_trilha1 != null ? this.is_cartao_trilha1.getBytes() : null;
                lo_transacao_cartao.ih_cartao_trilha2 = this.is_cartao_trilha2 != null ? this.is_cartao_trilha2.getBytes() : null;
                lo_transacao_cartao.in_cartao_tipo_leitura = this.in_cartao_tipo;
                lo_transacao_cartao.in_cartao_country_issuer = this.in_cartao_country_issuer != 0 ? new VeSInteger( this.in_cartao_country_issuer ) : null;
                lo_transacao_cartao.is_cartao_rede_adquirente_informacao = this.is_cartao_rede_adquirente_informacao;
                // These counters run at the end of the finally block, after the copy, so they are
                // reached only when reading and parsing above did not throw.
                if( this.in_cartao_tipo == CARTAO_TIPO_MAGNETICO ) {
                    this.io_pinpad_statistical_section.in_quantidade_cartao_magnetico_lido += 1;
                }
                else {
                    this.io_pinpad_statistical_section.in_quantidade_cartao_chip_lido += 1;
                }
            }
        }
        catch( VeSPinpadCompartilhadoCanceledException ao_ex_pinpad_cancel ) {
            // Cancellations and card errors are rethrown unchanged before the general handler, so
            // they are neither counted nor rewritten; DalbeTorCartaoException extends the library
            // exception, so its handler must precede the general one.
            throw( ao_ex_pinpad_cancel );
        }
        catch( DalbeTorCartaoException ao_ex_cartao ) {
            throw( ao_ex_cartao );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad_compartilhado ) {
            // Magnetic data errors are counted, mark the entry as magnetic and become a
            // DalbeTorProcessamentoException with message 41. Chip user errors are only counted.
            // Any other error prints message 41 and propagates unchanged.
            if( ao_ex_pinpad_compartilhado instanceof VeSPinpadCompartilhadoMagneticCardDataErrorException ) {
                this.io_pinpad_statistical_section.in_quantidade_cartao_magnetico_erro_leitura += 1;
            }
            else if( ao_ex_pinpad_compartilhado
                    instanceof
                    VeSPinpadCompartilhadoChipCardUserError
            ) {
                this.io_pinpad_statistical_section.in_quantidade_cartao_chip_erro_leitura += 1;
            }
            else {
                System.out.println( DalbeTorMessageOld.MessageGet( 41 ).toString() );

            }
            if( ao_ex_pinpad_compartilhado
                    instanceof
                    VeSPinpadCompartilhadoMagneticCardDataErrorException
            ) {
                this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada = "Magnético";

                throw( new DalbeTorProcessamentoException(
                        this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet( 41 ),
                                false
                        )
                ) );
            }
            throw( ao_ex_pinpad_compartilhado );
        }
    }

    @Override
    public void PP_GetInfo()
    throws VeSPinpadCompartilhadoException
    {
        // After the library query, the key-set identifier is copied to the current transaction and
        // unregistered models are rejected; without a manager both steps are skipped, and library
        // errors here are not translated.
        super.PP_GetInfo();
        if( this.io_transaction_manager != null ) {
            if( this.io_transaction_manager.TransactionGet() != null ) {
                this.io_transaction_manager.TransactionGet().ih_dados_criptografia_DUKPT = this.ih_transacao_chave_criptografica_identificacao;
            }
            if( !this.io_transaction_manager.io_datastore.PinPadModeloCadastroVerificar( this ) ) {
                throw( new VeSPinpadCompartilhadoModelInvalidException(
                        "Pin-pad modelo: \"" + this.is_pinpad_hardware_modelo + '"' + " não cadastrado."
                ) );
            }
        }
    }

    @Override
    public void PP_GetDukpt( int an_cryptograph_mode, int an_masterkey_dukpt_indice )
    throws VeSPinpadCompartilhadoException
    {
        try {
            // The key-set identifier read here is not copied to the transaction, unlike in
            // PP_GetInfo.
            super.PP_GetDukpt( an_cryptograph_mode, an_masterkey_dukpt_indice );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    @Override
    public void PP_GetKey( String as_message_operator, String as_message_client )
    throws VeSPinpadCompartilhadoException,
    Exception
    {
        try {
            super.PP_GetKey( as_message_operator, as_message_client );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    @Override
    public long PP_GetTimeStamp( int an_rede )
    throws VeSPinpadCompartilhadoException
    {
        try {
            return( super.PP_GetTimeStamp( an_rede ) );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
            throw( ExceptionDefaultGet( ao_ex_pinpad ) );
        }
    }

    /**
     * Verifica se é preciso fazer a remoção do cartão do PIN-Pad. Esta propriedade é inicializada dentro do método {@link #PP_GetCard(java.lang.String)} e
     * dentro do método {@link #PP_Open()}.
     *
     * @return <code>true</code> se for necessário remover o cartão do PIN-Pad.
     */
    public boolean CartaoRemoverVerificar() {
        // Reports the removal flag as last set by reading, removal, opening or error translation.
        return( this.ib_remove_card_request );
    }

    /**
     * <p>Realiza a leitura do cartão no PIN-Pad com a mensagem padrão de solicitação do cartão.</p>
     * 
     * @param an_rede Índice da rede usada para obter a parametrização do AID correspondente.
     * @param as_rede_indice_AID Limitação dos AIDs reconhecidos pelo PIN-Pad.
     * @throws VeSPinpadCompartilhadoException Erro ocorrido.
     * @see #PP_GetCard(String)
     */
    public synchronized void PP_GetCard( int an_rede, String[] as_rede_indice_AID )
    throws Exception
    {
        // Uses message 61 as the prompt, like the no-argument read, but limits the read to one
        // acquirer and its AID list.
        PP_GetCard(
                this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                        DalbeTorMessageOld.MessageGet( 61 ),
                        true
                ),
                an_rede,
                as_rede_indice_AID
        );
    }

    /**
     * <p>Realiza a leitura do cartão no PIN-Pad e desmonta as trilhas lidas.</p>
     * 
     * @param as_screen_message Mensagem a ser apresentada no display do equipamento.
     * @param an_acquirer Índice da rede usada para obter a parametrização do AID correspondente.
     * @param as_acquirer_index_AID Limitação dos AIDs reconhecidos pelo PIN-Pad.
     * @throws VeSPinpadCompartilhadoException Erro ocorrido.
     */
    public synchronized void PP_GetCard( String as_screen_message, int an_acquirer, String[] as_acquirer_index_AID )
    throws VeSPinpadCompartilhadoException,
    Exception
    {
        // Same preparation as PP_GetCard(String) except that no pending card removal is attempted
        // first, and the read goes through PP_GetCard_PP limited to the given acquirer and AID
        // list, with the same accepted-type rule.
        try {
            this.ib_transacao_senha_offline_verificada = false;
            this.id_cartao_validade = null;
            this.in_cartao_nacionalidade = CARTAO_NACIONALIDADE_INVALIDA;
            DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = this.io_transaction_manager.TransactionGet().TransacaoCartaoGet();
            try {
                this.is_cartao_trilha_padrao = null;

                //  Solicita leitura ao PIN-Pad.

                super.PP_GetCard_PP(
                        as_screen_message,       // Mensagem display.
                        this.io_transaction_manager.io_request.is_tipo != null ?      // Tipo de cartão aceito.
                                !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals( this.io_transaction_manager.io_request.is_tipo )
                                        &&
                                        !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equals( this.io_transaction_manager.io_request.is_tipo ) ?
                                        DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals( this.io_transaction_manager.io_request.is_tipo )
                                                &&
                                                this.io_transaction_manager.io_request.TransacaoCartaoGet() != null
                                                &&
                                                this.io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo != null ?
                                                DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equalsIgnoreCase( this.io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo ) ?
                                                        2
                                                        :
                                                        DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equalsIgnoreCase( this.io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo ) ?
                                                                1
                                                                :
                                                                99
                                                :
                                                99
                                        :
                                        1
                                :
                                99
                        ,
                        an_acquirer,
                        as_acquirer_index_AID
                );
                lo_transacao_cartao.in_cartao_tipo_leitura = this.in_cartao_tipo;
                if( this.in_cartao_tipo == CARTAO_TIPO_MAGNETICO ) {
                    this.ib_remove_card_request = false;
                    lo_transacao_cartao.is_entrada = "Magnético";

                    if(
                            this.in_cartao_chip_leitura_situacao == CARTAO_CHIP_LEITURA_FALLBACK || this.in_cartao_chip_leitura_situacao == CARTAO_CHIP_LEITURA_SEMSUPORTE
                    ) {
                        lo_transacao_cartao.FallbackChip();
                    }
                }
                else if(
                        this.in_cartao_tipo == CARTAO_TIPO_EASY_ENTRY
                                ||
                                this.in_cartao_tipo == CARTAO_TIPO_EMV
                                ||
                                this.in_cartao_tipo == CARTAO_TIPO_TIBC_V1
                                ||
                                this.in_cartao_tipo == CARTAO_TIPO_TIBC_V3
                ) {
                    this.ib_remove_card_request = true;
                    lo_transacao_cartao.is_entrada = "Circuito Integrado";
                }
                else {
                    throw( new VeSPinpadCompartilhadoException( this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( MESSAGE_PP_GETCARD_ERROR, false ) ) );
                }
                if( this.is_cartao_numero == null ) {
                    throw( new VeSPinpadCompartilhadoMagneticCardDataErrorException(
                            "ERRO DE LEITURA TENTE NOVAMENTE\r\n\r\nErro de leitura do cartão magnético"
                    ) );
                }

                //  Remove o preenchimento "F" do número do cartão chip.

                if(
                        this.in_cartao_tipo == CARTAO_TIPO_EASY_ENTRY
                                ||
                                this.in_cartao_tipo == CARTAO_TIPO_EMV
                                ||
                                this.in_cartao_tipo == CARTAO_TIPO_TIBC_V1
                                ||
                                this.in_cartao_tipo == CARTAO_TIPO_TIBC_V3
                ) {
                    this.is_cartao_numero = this.is_cartao_numero.replaceAll( "F", "" );
                }
                this.io_transaction_manager.io_datastore.CartaoNumeroFiltrar( this.is_cartao_numero );
            }
            catch( VeSPinpadCompartilhadoCardApplicationUnavailableException ao_ex_application_unavaliable ) {     // Aplicação do chip indisponível: fallback.
                this.ib_remove_card_request = true;
                lo_transacao_cartao.FallbackChip();

                throw( ao_ex_application_unavaliable );
            }
            catch( VeSPinpadCompartilhadoException ao_ex_pinpad ) {
                // Unlike PP_GetCard(String), only the chip fallback is marked here; a failed
                // stripe read does not call FallbackTarja.
                if( ao_ex_pinpad instanceof VeSPinpadCompartilhadoCanceledException ) {
                    this.ib_remove_card_request = false;     // Operação cancelada.
                }
                if( this.in_cartao_chip_leitura_situacao != CARTAO_CHIP_LEITURA_OK ) {
                    lo_transacao_cartao.FallbackChip();
                }

                throw( ExceptionDefaultGet( ao_ex_pinpad ) );
            }

            //  Desmontar a trilha ao final da leitura apenas com sucesso.

            boolean lb_trilha1_desmontou = false;
            boolean lb_trilha2_desmontou = false;
            // Track parsing follows the same rules as in PP_GetCard(String): separator and name
            // failures in track 1 and any card error in track 2 abort the read.
            if( this.is_cartao_trilha1 != null && this.is_cartao_trilha1.length() > 0 ) {
                try {
                    Trilha1Desmontar();
                    lb_trilha1_desmontou = true;
                }
                catch( DalbeTorCartaoException ao_ex_cartao ) {
                    switch( ao_ex_cartao.in_code ) {
                        case DalbeTorCartaoException.CODE_PORTABLE_NAME_INVALID:
                        case DalbeTorCartaoException.CODE_NO_SEPARATOR:
                            throw( ao_ex_cartao );
                        default:
                            this.is_cartao_trilha1 = null;     // Reinicia a trilha 1 como se nada tivesse sido lido.
                            break;
                    }
                }
                catch( Exception ao_exception ) {
                    ao_exception.printStackTrace();

                    this.is_cartao_trilha1 = null;     // Reinicia a trilha 1 como se nada tivesse sido lido.
                }
            }
            if(
                    this.is_cartao_trilha2 != null
                            && this.is_cartao_trilha2.length() > 0
            ) {
                try {
                    Trilha2Desmontar();
                    lb_trilha2_desmontou = true;
                }
                catch( DalbeTorCartaoException ao_ex_cartao ) {
                    ao_ex_cartao.printStackTrace();

                    throw( ao_ex_cartao );
                }
                catch( Exception ao_exception ) {
                    ao_exception.printStackTrace();

                    // Se o desmonte da trilha 1 já foi ok, não parar o processamento desde que nenhuma exceção critica tenha sido capturada.
                }
            }
            if( !lb_trilha1_desmontou && !lb_trilha2_desmontou ) {
                throw( new VeSPinpadCompartilhadoException(
                        this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                MESSAGE_INVALID_TRAIL,
                                false
                        )
                ) );
            }
            if( "Magnético".equals( lo_transacao_cartao.is_entrada ) )
            {
                this.ib_remove_card_request = false;
            }
            else {
                BINProcessar();
            }
            // The copy onto the transaction card record matches the other read method, including
            // the null issuer country for 0.
            lo_transacao_cartao.in_pan_sequence_number = new VeSInteger( this.in_cartao_aplicacao_sequencia );
            lo_transacao_cartao.is_cartao_aplicacao_titulo = this.is_cartao_aplicacao_titulo;
            lo_transacao_cartao.is_cartao_numero = this.is_cartao_numero;
            lo_transacao_cartao.ih_cartao_numero = this.is_cartao_numero.getBytes();
            lo_transacao_cartao.is_nome = this.is_cartao_nome;
            lo_transacao_cartao.ih_cartao_trilha1 = this.is_cartao_trilha1 != null ? this.is_cartao_trilha1.getBytes() : null;
            lo_transacao_cartao.ih_cartao_trilha2 = this.is_cartao_trilha2 != null ? this.is_cartao_trilha2.getBytes() : null;
            lo_transacao_cartao.in_cartao_tipo_leitura = this.in_cartao_tipo;
            lo_transacao_cartao.in_cartao_country_issuer = this.in_cartao_country_issuer != 0 ? new VeSInteger( this.in_cartao_country_issuer ) : null;
            lo_transacao_cartao.is_cartao_rede_adquirente_informacao = this.is_cartao_rede_adquirente_informacao;
        }
        catch( VeSPinpadCompartilhadoCanceledException ao_ex_pinpad_cancel ) {
            throw( ao_ex_pinpad_cancel );
        }
        catch( DalbeTorCartaoException ao_ex_cartao ) {
            throw( ao_ex_cartao );
        }
        catch( VeSPinpadCompartilhadoException ao_ex_pinpad_compartilhado ) {
            if( ao_ex_pinpad_compartilhado instanceof VeSPinpadCompartilhadoMagneticCardDataErrorException ) {
                this.io_pinpad_statistical_section.in_quantidade_cartao_magnetico_erro_leitura += 1;
            }
            else if( ao_ex_pinpad_compartilhado
                    instanceof
                    VeSPinpadCompartilhadoChipCardUserError
            ) {
                this.io_pinpad_statistical_section.in_quantidade_cartao_chip_erro_leitura += 1;
            }
            else {
                System.out.println( DalbeTorMessageOld.MessageGet( 41 ).toString() );

            }
            if( ao_ex_pinpad_compartilhado
                    instanceof
                    VeSPinpadCompartilhadoMagneticCardDataErrorException
            ) {
                this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada = "Magnético";

                throw( new DalbeTorProcessamentoException(
                        this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet( 41 ),
                                false
                        )
                ) );
            }
            throw( ao_ex_pinpad_compartilhado );
        }
        // Counted after the whole try, so a thrown error skips these success counters; the handler
        // above counts magnetic and chip read errors instead.
        if( this.in_cartao_tipo == CARTAO_TIPO_MAGNETICO ) {
            this.io_pinpad_statistical_section.in_quantidade_cartao_magnetico_lido += 1;
        }
        else {
            this.io_pinpad_statistical_section.in_quantidade_cartao_chip_lido += 1;
        }
    }
}
