package lib.device.pinpad;
import lib.VeSUtil;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSNumber;
import lib.type.VeSString;

/**
 * Driver for the shared PIN-pad device: response-buffer parsing for chip transactions,
 * display text formatting, loading of the network configuration tables and the
 * secure-communication accessor.
 */
public class VeSPinpadCompartilhado extends VeSDevicePinpad {

	// === FUNCOES UTILITARIAS ===================================================
	public static class VeSPinpadCompartilhadoException extends Exception {

		public VeSPinpadCompartilhadoException(String as_message) {
			this(as_message, null);
		}

		/**
		 * With a null message, getMessage returns null rather than the cause's text, as it would
		 * with Exception(Throwable).
		 */
		public VeSPinpadCompartilhadoException(Throwable ao_cause) {
			this(null, ao_cause);
		}

		public VeSPinpadCompartilhadoException(final String as_message, final Throwable ao_cause) {
			super(as_message, ao_cause);
		}

	}

	// === PROPRIEDADES ==========================================================
	// - TRANSACAO -------------------------------------------------------------
	public String is_cartao_rede_adquirente_informacao;
	/**
	 * Read by the go-on-chip parser. Only modes 2 and 3 store a key identifier.
	 */
	public int in_transacao_cryptograph_mode;
	public boolean ib_transacao_senha_online_verificar;
	public byte[] ih_transacao_informacao_criptografada;
	/**
	 * Indexed as [DUKPT master key index 0..3][cryptograph mode minus 2]. Only modes 2 and 3 fill
	 * it.
	 */
	public byte[][][] ih_transacao_chave_criptografica_identificacao = new byte[4][2][];
	public int in_transacao_masterkey_dukpt_indice;

	// -- OBRIGATORIAL/OPCIONAL -------------------------------------------------
	public byte[] ih_transacao_tag_mandatory_optional;
	public byte[] ih_transacao_issuer_script_results;

	// -- RESPOSTA [GOONCHIP] ---------------------------------------------------
	public byte in_transacao_resposta_goonchip;

	// -- RESPOSTA [FINISHCHIP] -------------------------------------------------
	public byte in_transacao_resposta_finishchip;
	public boolean ib_transacao_comprovante_assinar;
	public boolean ib_transacao_senha_offline_verificada;
	/**
	 * A single digit, so values range from 0 to 9.
	 */
	public int in_transacao_senha_invalida_digitada;
	public boolean ib_transacao_senha_invalida_bloqueada;

	// - TABELAS ---------------------------------------------------------------
	public static final int[] REDES;
	public static final String[] REDES_NOME;
	private int in_rede_versao_atual;
	private long[] in_rede_versao;
	public String[][] is_rede_parametro_aid;
	private String[][] is_rede_chave_publica;
	private String[][] is_rede_certificado_revogado;
	private boolean ib_block_transaction;
	/**
	 * Holds a failure from the background load until TabelasCarregar rethrows it.
	 */
	private VeSPinpadCompartilhadoException io_exception = null;
	private final VeSWindowProgress io_wn_progress;
	private boolean ib_comunicacao_segura = false;

	// -- BUFFERS ---------------------------------------------------------------
	private byte[] ih_receive_buffer;

	// === ROTINAS PRIVADAS ======================================================
	private final void PP_GoOnChip_BufferDesformatar() throws VeSPinpadCompartilhadoException {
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
							// Any digit 0..9 is accepted and no range is enforced.
							in_transacao_senha_invalida_digitada = Integer.parseInt(ls_campo);

							// -- Recuperar senha bloqueada por digitações incorretas da senha
							if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 4, 1)) && ((!(ib_transacao_senha_invalida_bloqueada = (ln_valor = Integer.parseInt(ls_campo)) != 0)) || ln_valor == 1)) {
								// -- Recuperar senha capturada para verificação online
								if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 5, 1)) && ((ib_transacao_senha_online_verificar = (ln_valor = Integer.parseInt(ls_campo)) == 1) || ln_valor == 0)) {
									// -- Recuperar informação criptografada
									ih_transacao_informacao_criptografada = null;
									// When the online PIN flag is 0, the encrypted block stays
									// null (set just above) and the key identifier slot is left
									// untouched.
									if (ib_transacao_senha_online_verificar) {
										ih_transacao_informacao_criptografada = VeSUtil.HexaToByte(ih_receive_buffer, 6, 6 + 16);

										// Modos de criptografia DUKPT (2 e 3)
										if (in_transacao_cryptograph_mode == 2 || in_transacao_cryptograph_mode == 3) {
											// Mode 2 stores into slot 0 and mode 3 into slot 1 of
											// the key index row, so
											// in_transacao_masterkey_dukpt_indice must lie in 0..3
											// or this line throws ArrayIndexOutOfBoundsException.
											// The identifier spans hex characters 22..42.
											ih_transacao_chave_criptografica_identificacao[in_transacao_masterkey_dukpt_indice][in_transacao_cryptograph_mode - 2] = VeSUtil.HexaToByte(ih_receive_buffer, 6 + 16, 6 + 16 + 20);
										}
									}

									// -- Recuperar área mandatory/optional
									ln_valor = TagMandatoryOptionalDesformatar(6 + 16 + 20);

									// -- Recuperar informação da rede adquirente
									ln_valor = RedeAdquirenteInformacaoDesformatar(ln_valor);

									// -- Recuperar área transacao.mandatory/optional
									if (VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, 6 + 16 + 20, 3)) && ih_receive_buffer.length  >= (ln_valor = (Integer.parseInt(ls_campo) * 2)) + 45) {
										if (ln_valor > 0) {
											// The count at offset 42 is in bytes, and each byte
											// takes two hex characters. For example, "004" covers
											// 8 characters from offset 45. Because 45 = 6 + 16 +
											// 20 + 3, the earlier bounds test is what makes this
											// read safe. It overwrites what
											// TagMandatoryOptionalDesformatar stored from the same
											// offset.
											ih_transacao_tag_mandatory_optional = VeSUtil.HexaToByte(ih_receive_buffer, 6 + 16 + 20 + 3, 6 + 16 + 20 + 3 + ln_valor);
										} else {
											ih_transacao_tag_mandatory_optional = null;
										}
									} else {
										// Reached when the 3-digit count is not numeric or its
										// area runs past the buffer end.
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
			// The minimum length of 45 is 6 + 16 + 20 + 3, the fixed fields before the variable
			// tag area.
			throw new VeSPinpadCompartilhadoException(new StringBuilder("Tamanho da área (").append(ih_receive_buffer.length).append(") de dados resultante da leitura do cartão com CHIP inválida").toString());
		}
	}
	// ---------------------------------------------------------------------------
	private final void PP_FinishChip_BufferDesformatar() throws VeSPinpadCompartilhadoException {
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

				// The 2-digit count is in bytes (two hex characters each). For example, "05" takes
				// 10 characters, and "00" leaves the field null.
				ih_transacao_issuer_script_results = (ln_campo == 0 ? null : VeSUtil.HexaToByte(ih_receive_buffer, ln_index + 2, ln_index + 2 + (ln_campo * 2)));

				// -- Recuperar informação rede adquirente cartão
				ln_index += 2 + (ln_campo * 2);
				// The acquirer area is optional here. With fewer than 3 characters left,
				// is_cartao_rede_adquirente_informacao keeps its previous value.
				if (ln_index + 3 <= ih_receive_buffer.length) ln_index = RedeAdquirenteInformacaoDesformatar(ln_index);
			} else {
				throw new VeSPinpadCompartilhadoException(new StringBuilder("Resposta do PIN-Pad (").append(ls_campo).append(") indicando se a transação foi aprovada ou não e quando negada por quem foi negada inválida").toString());
			}
		} else {
			// The minimum length of 9 is 1 + 3 + 2 + 3, the fixed fields with every variable area
			// empty.
			throw new VeSPinpadCompartilhadoException(new StringBuilder("Tamanho da área (").append(ih_receive_buffer.length).append(") de dados resultante da finalização do processo do cartão com CHIP inválido").toString());
		}
	}	
	// ---------------------------------------------------------------------------
	private final int RedeAdquirenteInformacaoDesformatar(int an_index) throws VeSPinpadCompartilhadoException {
		String ls_campo;
		int ln_length;

		// A negative start would make the substring below throw, so it is rejected up front.
		if (an_index < 0) throw new VeSPinpadCompartilhadoException("Internal error: an_index must be positive");

		// Unlike the tag area, this 3-digit count is in characters and the text is taken as is.
		// For example, at index 42, "005ABCDE" stores "ABCDE" and returns 50.
		if (!((an_index + 3 <= ih_receive_buffer.length) && VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, an_index, 3)) && (ln_length = Integer.parseInt(ls_campo)) >= 0 && (an_index + ln_length + 3) <= ih_receive_buffer.length)) throw new VeSPinpadCompartilhadoException("Área com as informações especificas da rede adquirente inválida");

		if (ln_length > 0) {
			// Characters are decoded with the platform default charset.
			is_cartao_rede_adquirente_informacao = new String(ih_receive_buffer, an_index + 3, ln_length);
		} else {
			is_cartao_rede_adquirente_informacao = null;
		}

		// Returns the index just after this area, so callers can chain further fields.
		return (an_index + 3 + ln_length);
	}
	// ---------------------------------------------------------------------------
	private final int TagMandatoryOptionalDesformatar(int an_index) throws VeSPinpadCompartilhadoException {
		String ls_campo;
		int ln_length;
		
		// A negative start would make the substring below throw, so it is rejected up front.
		if (an_index < 0) throw new VeSPinpadCompartilhadoException(new StringBuilder("Internal error: an_index (").append(an_index).append(") must be positive").toString());

		// The 3-digit count is in bytes, so the area spans count * 2 characters. For example, at
		// index 1, "002A1B2" returns 1 + 3 + 4 = 8. The bounds test runs before the substring, so
		// short buffers raise this exception and never StringIndexOutOfBoundsException.
		if (!((an_index + 3 <= ih_receive_buffer.length) && VeSNumber.isNumber(ls_campo = new String(ih_receive_buffer, an_index, 3)) && (ln_length = Integer.parseInt(ls_campo)) >= 0 && (an_index + (ln_length * 2) + 3) <= ih_receive_buffer.length)) throw new VeSPinpadCompartilhadoException("Área com as informações especificas da rede adquirente inválida");

		if (ln_length > 0) {
			ih_transacao_tag_mandatory_optional = VeSUtil.HexaToByte(ih_receive_buffer, an_index + 3, an_index + 3 + (ln_length * 2));
		} else {
			ih_transacao_tag_mandatory_optional = null;
		}

		// Returns the index just after this area, so callers can chain further fields.
		return (an_index + (ln_length * 2) + 3);
	}

	// === ROTINAS UTILITARIAS ===================================================
	public final String DisplayFormatar(String as_pinpad_message) {
		int ln_index = 0, ln_index_anterior = 0, ln_line_count;
		String ls_pinpad_message_formated = "";

		// At most Visor_Linhas lines are taken, and text past that count is dropped. Each line is
		// aligned to Visor_Colunas width. A null message throws NullPointerException.
		for (ln_line_count = 0; ln_line_count < Visor_Linhas.intValue() && (ln_index = as_pinpad_message.indexOf("\r\n", ln_index_anterior)) != -1; ln_index_anterior = ln_index + 2, ln_line_count++) {
			ls_pinpad_message_formated += VeSString.Align(as_pinpad_message.substring(ln_index_anterior, ln_index), Visor_Colunas.intValue(), 3);
		}

		if (ln_line_count < Visor_Linhas.intValue()) {
			if (ln_index_anterior < as_pinpad_message.length()) {
				// The remaining text fills one row only, and no blank rows are added after it.
				ls_pinpad_message_formated += VeSString.Align(as_pinpad_message.substring(ln_index_anterior), Visor_Colunas.intValue(), 3);
			} else {
				// Pads only when nothing follows the last CRLF. The width is (columns + 2) per
				// remaining row minus the final 2; for example, 16 columns with 2 rows left gives
				// 34.
				ls_pinpad_message_formated += VeSString.Align("", ((Visor_Colunas.intValue() + 2) * (Visor_Linhas.intValue() - ln_line_count)) - 2, 1, VeSString.Align("", Visor_Colunas.intValue(), 1) + "\r\n");
			}
		}

		return ls_pinpad_message_formated;
	}
	// ---------------------------------------------------------------------------
	public final void TabelasCarregar(final long[] an_rede_versao, final String[][] as_rede_parametro_aid, final String[][] as_rede_chave_publica, final String[][] as_rede_certificado_revogado) throws VeSPinpadCompartilhadoException {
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
		// Every network is checked before any error is raised, so the message lists all of them.
		for (ln_rede = 0; ln_rede < REDES.length; ln_rede++) {
			// --- Versão: data (ddmmyyyy) seguida de sequencial (2 digitos)
			if (an_rede_versao[ln_rede] != 0) {
				if (VeSDate.isDate(ls_rede_versao = (new VeSDecimal(an_rede_versao[ln_rede], true, 2, "00000000")).format(), "ddmmyyyy")) {
					// The newest network is picked by the date part, and on an equal date by the
					// last two digits (value % 100). For example, 1503202402 beats 1503202401. A
					// zero version never competes, so the result stays -1 when every version is
					// zero.
					if (ln_rede_versao_atual == -1 || ((ln_indice = (new VeSDate(ls_rede_versao, "ddmmyyyy")).compareTo(new VeSDate((new VeSDecimal(an_rede_versao[ln_rede_versao_atual], true, 2, "00000000")).format(), "ddmmyyyy"))) > 0) || (ln_indice == 0 && (an_rede_versao[ln_rede] % 100) > (an_rede_versao[ln_rede_versao_atual] % 100))) {
						ln_rede_versao_atual = ln_rede;
					}
				} else {
					// The version is shown as 10 digits so that its leading zeros stay visible.
					ls_erro[ln_rede] = new StringBuilder("Rede=").append(REDES_NOME[ln_rede]).append("\r\n    Versão=").append(VeSNumber.format(an_rede_versao[ln_rede], "0000000000")).toString();
				}
			}

			// --- Parâmetro x Aid: tamanho do registro (3 digitos decimais)
			if (as_rede_parametro_aid[ln_rede] != null) {
				for (ln_indice = 0; ln_indice < as_rede_parametro_aid[ln_rede].length; ln_indice++) {
					ls_tamanho = "???";
					// Each record must start with its own total length as 3 digits. For example,
					// "012" plus 9 more characters is valid. "???" is reported when that prefix
					// cannot be read. A null record element throws NullPointerException, while a
					// null per-network array is skipped.
					if (!((as_rede_parametro_aid[ln_rede][ln_indice].length() >= 3) && VeSNumber.isNumber(ls_tamanho = as_rede_parametro_aid[ln_rede][ln_indice].substring(0, 3)) && Integer.parseInt(ls_tamanho) == as_rede_parametro_aid[ln_rede][ln_indice].length())) {
						ls_erro[ln_rede] = (ls_erro[ln_rede] == null ? new StringBuilder("Rede=").append(REDES_NOME[ln_rede]).toString() : ls_erro[ln_rede]) + "\r\n    Parâmetros x Aid[" + ln_indice + "]=" + ls_tamanho + "/" + as_rede_parametro_aid[ln_rede][ln_indice].length();
					}
				}
			}

			// --- Chaves Públicas: tamanho do registro (3 digitos decimais)
			if (as_rede_chave_publica[ln_rede] != null) {
				for (ln_indice = 0; ln_indice < as_rede_chave_publica[ln_rede].length; ln_indice++) {
					ls_tamanho = "???";
					if (!((as_rede_chave_publica[ln_rede][ln_indice].length() >= 3) && VeSNumber.isNumber(ls_tamanho = as_rede_chave_publica[ln_rede][ln_indice].substring(0, 3)) && Integer.parseInt(ls_tamanho) == as_rede_chave_publica[ln_rede][ln_indice].length())) {
						ls_erro[ln_rede] = (ls_erro[ln_rede] == null ? new StringBuilder("Rede=").append(REDES_NOME[ln_rede]).toString() : ls_erro[ln_rede]) + "\r\n    Chaves Públicas[" + ln_indice + "]=" + ls_tamanho + "/" + as_rede_chave_publica[ln_rede][ln_indice].length();
					}
				}
			}

			// --- Certificados Revogados: tamanho do registro (3 digitos decimais)
			if (as_rede_certificado_revogado[ln_rede] != null) {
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
		// Errors from every network are gathered first. The tables are stored only when none
		// failed, and a single failure keeps all previous tables.
		if (ls_erros.length() == 0) {
			in_rede_versao_atual = ln_rede_versao_atual;
			// The caller's arrays are stored as references, so later changes by the caller show
			// through.
			in_rede_versao = an_rede_versao;
			is_rede_parametro_aid = as_rede_parametro_aid;
			is_rede_chave_publica = as_rede_chave_publica;
			is_rede_certificado_revogado = as_rede_certificado_revogado;
			// Cleared before ThreadExecute, which receives this flag.
			ib_block_transaction = false;

			// - Carregar objeto de comunicação com o PIN-Pad
			try {
				// Open, info and close run inside the progress window's ThreadExecute.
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
							// Kept so that it can be rethrown after ThreadExecute returns, once
							// Runnable.run cannot throw checked exceptions.
							io_exception = ex;
						} finally {
							// PP_Close_Internal
							try {
								// Runs even when open or info failed. Its own error is dropped so
								// it cannot replace the one stored in io_exception.
								PP_Close_Internal();
							} catch (VeSPinpadCompartilhadoException ex) {
							}
						}
					}
				}, ib_block_transaction);
			} catch (VeSWindowProgress.VeSWindowProgressException ex) {
				// Failures of the progress window are only printed. Execution continues to the
				// io_exception check.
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
		return ib_comunicacao_segura;
	}
}
