package lib.device.pinpad;
import lib.VeSUtil;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSDecimal;
import lib.type.VeSMethod;
import lib.type.VeSNumber;
import lib.type.VeSString;

/**
 * <b>Dispositivo Pinpad compartilhado</b>
 * @see lib.device.VeSDevicePinpad
 */
public class VeSPinpadCompartilhado extends VeSDevicePinpad {
	/*
     * Modelo / Fabricante / Versão do Dispositivo
     */
	/** Fabricante do dispositivo */
	public String is_pinpad_fabricante_nome;
	/** Modelo de hardware */
	public String is_pinpad_hardware_modelo;
	/** Quantidade de memória */
	public String is_pinpad_hardware_memoria;
	/** Versão da Firmware */
	public String is_pinpad_firmware_versao;
	/** Versão da especificação que o dispositivo cumpre */
	public String is_pinpad_especificacao_versao;
	/** Versão da aplicação fabricante do dispositivo */
	public String is_pinpad_aplicacao_versao;
	/** Número de série */
	public String is_pinpad_numero_serie;
	/*
     * Informações por idrede
     */
	public static final int REDES[];
	public static final String REDES_NOME[];
	/**
     * Código de retorno do GetInfo de cada rede
     * @see #in_return_code
     */
	public int[] in_rede_return_code = new int[REDES.length];

	/** Nome da aplicação de cada rede */
	public String[] is_rede_nome = new String[REDES.length];
	/** Versão da aplicação de cada rede */
	public String[] is_rede_aplicacao_versao = new String[REDES.length];
	/** Versão do kernel de cada rede, quando informada */
	public String[] is_rede_kernel_versao = new String[REDES.length];
	/** Informação proprietária do adquirente de cada rede */
	public String[] is_rede_adquirente_informacao_proprietaria = new String[REDES.length];
	/** Identificação do SAM de cada rede, quando informada */
	public byte[][] ih_rede_sam_identificacao = new byte[REDES.length][];
	/*
     * Cartão (Chip)
     */
	/** Número do cartão lido */
	public String is_cartao_numero;

	/** Informa se o cartão foi verificado na lista negra */
	public boolean ib_cartao_lista_negra;
	/*
     * Transação
     */
	/**
     * Criptografia usada
     * @see #PP_GetDukpt(int, int)
     */
	public int in_transacao_cryptograph_mode;
	/** Identificação das chaves criptográficas por índice de masterkey e modo de criptografia */
	public byte[][][] ih_transacao_chave_criptografica_identificacao = new byte[4][2][];
	/** Valor da transação na forma "REAL,CENTAVO" */
	public VeSDecimal in_transacao_valor;
	/** Valor do saque da transação na forma "REAL,CENTAVO" */
	public VeSDecimal in_transacao_valor_saque;
	/*
     * Transação - Processar no Chip
     */
	/** Para ser efetuada somente Online a transação deve ser verificada como "não ser offline permitida" */
	public boolean ib_transacao_offline_permitida;
	/** Indica se a verificação da senha é obrigatória */
	public boolean ib_transacao_senha_verificar_obrigatorio;
	/** Índice da masterkey a ser usada no DUKPT */
	public int in_transacao_masterkey_dukpt_indice;
	/** Chave de criptografia a ser carregada como WorkingKey */
	private final byte[] ih_transacao_workingkey_internal = new byte[16];

	/** Para efetuar RISK MANAGE o valor deve ser verdadeiro */
	public boolean ib_transacao_risk_manage;
	/**
     * "Terminal Floor Limit" da transação<br>
     * <b>null -></b> Equivale a zero
     */
	public VeSDecimal in_transacao_terminal_floor_limit;
	/** "Target Percentage" da transação (0 a 99) */
	public int in_transacao_target_percentage;
	/**
     * "Threshold Value" da transação<br>
     * <b>null -></b> Equivale a zero
     */
	public VeSDecimal in_transacao_threshold_value;
	/** "Maximum Target Percentage" da transação */
	public int in_transacao_target_percentage_maximum;
	/** Informação proprietária do adquirente */
	public String is_rede_adquirente_informacao;
	/** Tags obrigatórios a serem enviados a rede */
	public byte[] ih_transacao_tag_mandatory;
	/** Tags não obrigatórios a serem enviados a rede */
	public byte[] ih_transacao_tag_optional;
	/** Índice da versão das tabelas em uso (-1 quando não houver) */
	private int in_rede_versao_atual;
	private long[] in_rede_versao;
	/** Tabela de parâmetros x AID por rede */
	public String[][] is_rede_parametro_aid;
	/** Tabela de chaves públicas por rede */
	private String[][] is_rede_chave_publica;
	/** Tabela de certificados revogados por rede */
	private String[][] is_rede_certificado_revogado;
	/** Bloqueio da transação durante a execução dos métodos */
	private boolean ib_block_transaction;
	/** Janela de progresso para acompanhamento dos processos */
	private final VeSWindowProgress io_wn_progress;

	/**
	 * Checked exception raised by the pinpad commands of this class, with a message, a cause, or
	 * both.
	 */
	public static class VeSPinpadCompartilhadoException extends Exception {
		/**
         * Construtor da classe
         * @param as_message Mensagem a ser apresentada
         */
		public VeSPinpadCompartilhadoException(String as_message) {
			// Passes a null cause so all three constructors end in the same two-argument super
			// call.
			this(as_message, null);
		}

		/**
         * Construtor da classe
         * @param ao_cause Throwable para identificar a causa
         */
		public VeSPinpadCompartilhadoException(Throwable ao_cause) {
			// The message is left null, so only the cause describes the failure.
			this(null, ao_cause);
		}

		/**
         * Construtor da classe
         * @param as_message Mensagem a ser apresentada
         * @param ao_cause Throwable para identificar a causa
         */
		public VeSPinpadCompartilhadoException(String as_message, Throwable ao_cause) {
			super(as_message, ao_cause);
		}
	}

	/** Buffer recebido do último comando */
	private byte[] ih_receive_buffer;
	/** Código de retorno do último comando */
	private int in_return_code;

	/** Retorno do último comando, com a ação e a exceção a tratar */
	private VeSPinpadReturnCode io_rc = null;

	/**
     * Método para obter o "TimeStamp" da versão das tabelas
     * @param an_rede Rede das versões que serão verificadas
     * @return Retorna o "TimeStamp"
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     */
	public int PP_GetTimeStamp(int an_rede) throws VeSPinpadCompartilhadoException {
		// The rede is looked up before anything is sent to the pinpad.
		RedePesquisar(an_rede);
		// The rede goes as two digits, so rede 5 gives the frame "GTS00205": command, three-digit
		// argument length, argument.
		String ls_buffer = VeSNumber.format(an_rede, "00");
		SendReceive(("GTS" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
		// The reply must be exactly 10 characters, the width of the table version timestamp; any
		// other size is rejected before parsing.
		if(ih_receive_buffer.length != 10) throw new VeSPinpadCompartilhadoException("Tamanho da área (" + ih_receive_buffer.length + ") com a versão das tabelas para a rede \"" + an_rede + "\" inválido");
		return Integer.parseInt(new String(ih_receive_buffer));
	}

	/**
	 * Cleared by PP_GetInfo for its whole run and set back to true when it ends.
	 */
	private boolean ib_operator_message = true;

	/**
     * Método para atualizar as informações do PP
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     */
	public void PP_GetInfo() throws VeSPinpadCompartilhadoException {
		ib_operator_message = false;
		// The per-rede arrays share the index of REDES, so position ln_1 always describes
		// REDES[ln_1].
		for(int ln_1 = 0; ln_1 < REDES.length; ln_1++) {
			io_wn_progress.ProgressMessageSet("Recuperando informações " + (REDES[ln_1] == 0 ? "gerais" : "específicas da " + REDES_NOME[ln_1]));
			try {
				// The argument is always the two-digit rede code, so its length field is fixed at
				// "002".
				SendReceive(("GIN002" + VeSNumber.format(REDES[ln_1], "00")).getBytes());
				// The return code is stored before the layout checks, so it is kept even when the
				// reply is rejected below.
				in_rede_return_code[ln_1] = in_return_code;
				// Rede 0 returns general device data in a fixed 100-byte layout: maker 0-19,
				// model;memory 20-39, firmware 40-59, specification 60-63, application 64-79,
				// serial 80-99.
				if(REDES[ln_1] == 0) {
					if(ih_receive_buffer.length != 100) throw new VeSPinpadCompartilhadoException("Informações gerais recebidas inválidas (tamanho=" + ih_receive_buffer.length + ").");
					is_pinpad_fabricante_nome = new String(ih_receive_buffer, 0, 20);
					String ls_1 = new String(ih_receive_buffer, 20, 20);
					// The model is the text before the first ';' with spaces removed, so "AB
					// 12;64MB" gives model "AB12" and memory "64MB". Without ';' the whole field
					// is the model and memory is empty.
					is_pinpad_hardware_modelo = ls_1.substring(0, ls_1.indexOf(";") == -1 ? ls_1.length() : ls_1.indexOf(";")).replace(" ", "");
					is_pinpad_hardware_memoria = ls_1.indexOf(";") == -1 ? "" : ls_1.substring(ls_1.indexOf(";") + 1);
					is_pinpad_firmware_versao = new String(ih_receive_buffer, 40, 20);
					is_pinpad_especificacao_versao = new String(ih_receive_buffer, 60, 4);
					is_pinpad_aplicacao_versao = new String(ih_receive_buffer, 64, 16);
					is_pinpad_numero_serie = new String(ih_receive_buffer, 80, 20);
				}
				else {
					// At least 42 bytes are required and bytes 40-41 must be numeric, because they
					// hold the length of the SAM identification that follows.
					if(ih_receive_buffer.length < 42 || !VeSNumber.isNumber(new String(ih_receive_buffer, 40, 2))) throw new VeSPinpadCompartilhadoException("Informações recebidas da rede " + REDES_NOME[ln_1] + " inválidas (tamanho=" + ih_receive_buffer.length + ").");
					// Array position 2, not rede code 2, uses an 8-byte name followed by a 12-byte
					// kernel version in bytes 8-19. Every other position has a 20-byte name and no
					// kernel version.
					is_rede_nome[ln_1] = new String(ih_receive_buffer, 0, (ln_1 == 2 ? 8 : 20));
					is_rede_kernel_versao[ln_1] = (ln_1 == 2 ? new String(ih_receive_buffer, 8, 12) : null);
					// Application version occupies bytes 20-32 and the acquirer's proprietary
					// information bytes 33-39.
					is_rede_aplicacao_versao[ln_1] = new String(ih_receive_buffer, 20, 13);
					is_rede_adquirente_informacao_proprietaria[ln_1] = new String(ih_receive_buffer, 33, 7);
					int ln_2;
					// The count in bytes 40-41 is in bytes, and each byte is sent as two hex
					// characters, so "04" covers characters 42-49. When the reply is shorter than
					// that, the previous SAM value is left unchanged.
					if((ln_2 = Integer.parseInt(new String(ih_receive_buffer, 40, 2)) * 2) <= (ih_receive_buffer.length - 42)) {
						ih_rede_sam_identificacao[ln_1] = VeSUtil.HexaToByte(ih_receive_buffer, 42, 42 + ln_2);
					}
				}
			}
			catch(VeSPinpadCompartilhadoException ex) {
				// A failed rede is only logged and the loop goes on to the next one. Its fields
				// keep whatever values they held before.
				System.err.println("Falhou o GetInfo da rede " + REDES_NOME[ln_1]);
			}
		}
		// Walks the 4 masterkey indexes and the 2 key slots of each, asking for modes 2 and 3
		// (slot index + 2).
		for(int ln_1 = 0; ln_1 < ih_transacao_chave_criptografica_identificacao.length; ln_1++) {
			for(int ln_2 = 0; ln_2 < ih_transacao_chave_criptografica_identificacao[ln_1].length; ln_2++) {
				try {
					PP_GetDukpt(ln_2 + 2, ln_1);
				}
				catch(Exception ex) {
					// Any failure, checked or not, clears the slot so no earlier identification is
					// left for that index and mode.
					ih_transacao_chave_criptografica_identificacao[ln_1][ln_2] = null;
				}
			}
		}
		ib_operator_message = true;
	}

	/**
     * Carrega as tabelas das redes no pinpad
     * @throws VeSPinpadCompartilhadoException Verificar "getMessage"
     */
	private final void PP_TableLoad() throws VeSPinpadCompartilhadoException {
		// Transaction blocking is switched off while the tables load and put back after TLE.
		boolean lb_block_transaction = ib_block_transaction;
		ib_block_transaction = false;
		// The argument is "00" plus the 10-digit version timestamp; version 123 gives
		// "000000000123". With no version selected (-1) ten zeros are sent.
		String ls_buffer = "00" + (in_rede_versao_atual == -1 ? "0000000000" : VeSNumber.format(in_rede_versao[in_rede_versao_atual], "0000000000"));
		SendReceive(("TLI" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
		// Table records are sent only when TLI returns action 0 or 1. TLE below is sent in every
		// case.
		if(io_rc.in_action == 1 || io_rc.in_action == 0) {
			// Starts at 1, skipping position 0, which holds the general device entry rather than a
			// rede.
			for(int ln_rede = 1; ln_rede < REDES.length; ln_rede++) {
				if(is_rede_parametro_aid[ln_rede] != null) {
					for(int ln_1 = 0; ln_1 < is_rede_parametro_aid[ln_rede].length; ln_1++) {
						io_wn_progress.ProgressMessageSet("Atualizando " + ln_1 + " de " + is_rede_parametro_aid[ln_rede].length + " registro(s) da tabela de \"Parâmetros x AID\" da " + REDES_NOME[ln_rede]);
						// Every table record goes prefixed with "01".
						ls_buffer = "01" + is_rede_parametro_aid[ln_rede][ln_1];
						SendReceive(("TLR" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
					}
				}
				else if(is_rede_nome[ln_rede] != null) {
					// With no AID table for a rede that answered GetInfo with a name, a fixed
					// record is sent. Only the two-digit array position varies in it.
					io_wn_progress.ProgressMessageSet("Limpando os registros da tabela de \"Parâmetros x AID\" da " + REDES_NOME[ln_rede]);
					ls_buffer = "012841" + VeSNumber.format(ln_rede, "00") + "01070000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
					SendReceive(("TLR" + VeSNumber.format(ls_buffer.length(), "000") + ls_buffer).getBytes());
				}
				// Public keys and revoked certificates are loaded independently of the AID branch;
				// a null table is skipped.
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
		// Closes the load session even when TLI did not accept the records.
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
		// A card must have been read first, since a number is required here.
		if(is_cartao_numero == null)             throw new VeSPinpadCompartilhadoException("Para executar processos em cartão com \"CHIP\" é necessário antes ler um que o tenha");
		// A null transaction value is accepted and stays null; otherwise it must lie between 0 and
		// 9999999999.99.
		if(an_transacao_valor != null && (an_transacao_valor.compareTo(0L) < 0 || an_transacao_valor.compareTo(9999999999.99) > 0)) throw new VeSPinpadCompartilhadoException("Valor da transação quando especificado deve estar entre 0,01 e 9999999999,99");
		// A null withdrawal becomes zero, so it is always formatted as a number.
		if(an_transacao_valor_saque == null)     an_transacao_valor_saque = new VeSDecimal(0L);
		else if(an_transacao_valor_saque.compareTo(0L) < 0 || an_transacao_valor_saque.compareTo(9999999999.99) > 0) throw new VeSPinpadCompartilhadoException("Valor de saque da transação quando especificado deve estar entre 0,00 e 9999999999,99");
		// Mode, DUKPT index, working key and acquirer information are checked by helpers. The
		// command built below reads in_transacao_cryptograph_mode,
		// in_transacao_masterkey_dukpt_indice, the working-key buffer and
		// is_rede_adquirente_informacao, none of which is assigned in this method.
		CryptographModeConsistir(an_cryptograph_mode, (byte) 3);
		MasterkeyDukptIndiceConsistir(an_masterkey_dukpt_indice);
		WorkingkeyConsistir(ah_workingkey);
    	// Null means zero, as documented on the field.
    	if(an_terminal_floor_limit == null)      an_terminal_floor_limit = new VeSDecimal(0L);
        else if(an_terminal_floor_limit.compareTo(0.0) < 0 || an_terminal_floor_limit.compareTo(999999.99) > 0) throw new VeSPinpadCompartilhadoException("\"Terminal Floor Limit\" quando especificado deve estar entre " + VeSNumber.format(0.00,"0.00") + " e " + VeSNumber.format(999999.99,"0.00"));
    	// Limited to 0-99 so it fits the two-digit "00" field.
    	if(an_target_percentage < 0 || an_target_percentage > 99) throw new VeSPinpadCompartilhadoException("\"Target Percentage\" quando especificado deve estar entre 0 e 99");
        if(an_threshold_value == null)           an_threshold_value = new VeSDecimal(0L);
        else if(an_threshold_value.compareTo(0.0) < 0 || an_threshold_value.compareTo(999999.99) > 0) throw new VeSPinpadCompartilhadoException("\"Threshold Value\" quando especificado deve estar entre " + VeSNumber.format(0.00,"0.00") + " e " + VeSNumber.format(999999.99,"0.00"));
        RedeAdquirenteInformacaoConsistir(as_rede_adquirente_informacao);
        // A null tag list becomes empty, so its length field is "000".
        if(ah_transacao_tag_mandatory == null)   ah_transacao_tag_mandatory = new byte[0];
        else if(ah_transacao_tag_mandatory.length > 999) throw new VeSPinpadCompartilhadoException("\"Tags Mandatory\" quando especificado deve ter o tamanho entre 0 e 999 bytes");
        if(ah_transacao_tag_optional == null)    ah_transacao_tag_optional = new byte[0];
        else if(ah_transacao_tag_optional.length > 999) throw new VeSPinpadCompartilhadoException("\"Tags Optional\" quando especificado deve ter o tamanho entre 0 e 999 bytes.");
    	// Fields are assigned only after every check in this method has passed; a check that
    	// throws leaves them unchanged.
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
    	// The length prefix counts bytes, not characters, while the data goes as two hex
    	// characters per byte, so 3 bytes give "003" followed by 6 characters.
    	String ls_argumento2 = VeSNumber.format(ih_transacao_tag_mandatory.length, "000") + VeSUtil.ByteToHexa(ih_transacao_tag_mandatory);
    	String ls_argumento3 = VeSNumber.format(ih_transacao_tag_optional.length, "000") + VeSUtil.ByteToHexa(ih_transacao_tag_optional);
        // Execução do comando
    	io_wn_progress.ProgressMessageSet("Processando o cartão com CHIP");
        // Each of the three arguments carries its own three-digit length. In the first, the
        // offline flag is inverted ("0" when offline is allowed). Floor limit and threshold go as
        // the hexadecimal of the unscaled value, so the decimal's scale matters: 100.00 at scale 2
        // gives 2710, at scale 0 it gives 64.
        SendReceive(("GOC" +
        	VeSNumber.format(ls_argumento1.length(), "000") + ls_argumento1 +
        	VeSNumber.format(ls_argumento2.length(), "000") + ls_argumento2 +
        	VeSNumber.format(ls_argumento3.length(), "000") + ls_argumento3	).getBytes());
        // Aguarda o retorno final do pinpad
        while(!Thread.currentThread().isInterrupted() && io_rc == null) SendReceive(null);
        // The loop above polls with empty sends until a final return code arrives. If the thread
        // is interrupted first, io_rc stays null and the method returns without an error and
        // without parsing.
        if(io_rc != null) {
        	// An exception carried by the return code is raised before any parsing.
        	if(io_rc.io_exception != null) throw io_rc.io_exception;
        	// Execução da desformatação do registro de retorno
        	io_wn_progress.ProgressMessageSet("Processamento do cartão com CHIP em andamento");
        	// The reply is parsed only after the final return code has arrived.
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

}
