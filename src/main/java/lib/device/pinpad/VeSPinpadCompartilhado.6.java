package lib.device.pinpad;

import java.util.Arrays;
import lib.VeSUtil;
import lib.device.VeSDevicePinpad;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;

/**
 * Holds the card data decoded from a card-read response, plus the working key and acquirer data
 * checked before a transaction. Text fields are set to null when the response leaves them empty.
 */
public class VeSPinpadCompartilhado extends VeSDevicePinpad
{	public String is_cartao_numero_externo;
	public String is_cartao_numero;
	public String is_cartao_nome;
	public String is_cartao_trilha1;
	public String is_cartao_trilha2;
	public String is_cartao_trilha3;
	public VeSInteger in_cartao_tipo;
	public final static VeSInteger CARTAO_TIPO_TIBC_V1 = new VeSInteger(1L);
	public final static VeSInteger CARTAO_TIPO_TIBC_V3 = new VeSInteger(2L);
	public int in_cartao_chip_leitura_situacao;
	public int in_cartao_aplicacao_tipo;
	public int in_cartao_aplicacao_sequencia;
	public String is_cartao_aplicacao_titulo;
	public VeSDate id_cartao_aplicacao_expiracao_data;
	public int in_cartao_rede_adquirente;
	public String is_cartao_rede_adquirente_informacao;
	public int in_cartao_registro_indice;
	public byte[] in_cartao_service_code;
	public VeSDecimal in_cartao_saldo;
	public int in_cartao_country_issuer;
	private boolean ib_transacao_criptograph_mode_consistir = false;
	public int in_transacao_cryptograph_mode;
	public byte[] ih_transacao_workingkey;
	/**
	 * Sized for the longest accepted key (16 bytes). An 8-byte key leaves bytes 8 to 15 zero,
	 * because the buffer is cleared before each copy.
	 */
	private final byte[] ih_transacao_workingkey_internal = new byte[16];
	public String is_rede_adquirente_informacao;
	private boolean ib_comunicacao_segura = false;
	public static class VeSPinpadCompartilhadoException extends Exception
	{
		public VeSPinpadCompartilhadoException(String as_message)
		{	this(as_message, null);
		}
		public VeSPinpadCompartilhadoException(Throwable ao_cause)
		{	this(null, ao_cause);
		}
		public VeSPinpadCompartilhadoException(String as_message, Throwable ao_cause)
		{	super(as_message, ao_cause);
		}
	}
	private byte[] ih_receive_buffer;
	/**
	 * Each call uses up the flag set by the crypto-mode check. The flag is cleared even when a key
	 * is rejected, so a second call throws unless the flag is set again. Modes 2 and 3 take no
	 * key, mode 0 takes exactly 8 bytes and mode 1 takes exactly 16.
	 */
	private final void WorkingkeyConsistir(byte[] ah_workingkey) throws VeSPinpadCompartilhadoException
	{	if (this.ib_transacao_criptograph_mode_consistir)
		{	this.ib_transacao_criptograph_mode_consistir = false;
			Arrays.fill(this.ih_transacao_workingkey_internal, 0, this.ih_transacao_workingkey_internal.length, (byte)0x00);
			switch (this.in_transacao_cryptograph_mode)
			{	case 2:
				case 3:
					// Criptografia DUKPT
					if (ah_workingkey == null)
					{	break;
					}
					throw new VeSPinpadCompartilhadoException("\"Working Key\" não deve ser especificada para criptografia do tipo \"DUKPT\"");
				case 0:
					if ((ah_workingkey != null) && (ah_workingkey.length == 8))
					{	System.arraycopy(ah_workingkey, 0, this.ih_transacao_workingkey_internal, 0, ah_workingkey.length);
						break;
					}
					throw new VeSPinpadCompartilhadoException("\"Working Key\" deve ser fornecida e ter o tamanho de 8 bytes");
				case 1:
					if ((ah_workingkey != null) && (ah_workingkey.length == 16))
					{	System.arraycopy(ah_workingkey, 0, this.ih_transacao_workingkey_internal, 0, ah_workingkey.length);
						break;
					}
					throw new VeSPinpadCompartilhadoException("\"Working Key\" deve ser fornecida e ter o tamanho de 16 bytes");
				default:
					throw new VeSPinpadCompartilhadoException("Tipo de criptografia deve ser válido para consistir a \"Working Key\"");
			}
			// A copy is kept, so later changes to the caller's array are not seen here.
			this.ih_transacao_workingkey = (ah_workingkey == null ? null : ah_workingkey.clone());
			return;
		}
		throw new VeSPinpadCompartilhadoException("Internal error: CryptographModeConsistir must be executed");
	}
	/**
	 * The parameter is replaced locally, so callers must use the returned array. Null becomes an
	 * empty array, and lengths from 0 to 999 are accepted.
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
	 * Decodes a fixed-offset layout, so the full form needs at least 342 bytes. The last field,
	 * the three-digit length at 339 to 341, is followed by acquirer data starting at byte 342.
	 */
	private final void PP_GetCard_BufferDesformatar() throws VeSPinpadCompartilhadoException
	{	int ln_tamanho_aux = 0;
		int ln_valor_aux = 0;
		String ls_valor_aux = null;
		if(this.ih_receive_buffer.length < 342)
		{	// Área curta: somente a trilha 2 com 16 posições
			this.in_cartao_tipo = VeSPinpadCompartilhado.CARTAO_TIPO_GRUPO[0];
			this.is_cartao_trilha2 = (new String(this.ih_receive_buffer));
			// The length test comes first, so substring(0, 4) only runs on a 16-character value
			// and cannot go past the end.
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
			ls_valor_aux = new String(this.ih_receive_buffer, 2, 1);
			// Short-circuit order matters: the value is parsed and stored only after the numeric
			// check passes.
			if (VeSNumber.isNumber(ls_valor_aux) == false || (this.in_cartao_chip_leitura_situacao = Integer.parseInt(ls_valor_aux)) < 0 || this.in_cartao_chip_leitura_situacao > 4)
			{	throw new VeSPinpadCompartilhadoException("Situação da última leitura de cartão com chip (" + ls_valor_aux + ") inválida");
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 3, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false)
			{	throw new VeSPinpadCompartilhadoException("Identificador do tipo de aplicação selecionada (" + ls_valor_aux + ") inválido.");
			}
			this.in_cartao_aplicacao_tipo = Integer.parseInt(ls_valor_aux);
			switch (this.in_cartao_aplicacao_tipo)
			{	case 0:
				case 1:
				case 2:
				case 3:
				case 99:
						break;
				default:
					throw new VeSPinpadCompartilhadoException("Tipo de aplicação selecionada (" + ls_valor_aux + ") inválida.");
			}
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
				// where the track 2 length starts. If this check fails, the track 1 field keeps
				// its previous value.
				if (VeSNumber.isNumber(ls_valor_aux) == false || (ln_tamanho_aux = Integer.parseInt(ls_valor_aux)) < 0 || ln_tamanho_aux > 76)
				{	throw new VeSPinpadCompartilhadoException("Tamanho da trilha 1 (" + ls_valor_aux + ") inválida");
				}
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
			}
			ls_valor_aux = new String(this.ih_receive_buffer, 87, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || (ln_tamanho_aux = Integer.parseInt(ls_valor_aux)) < 0 || ln_tamanho_aux > 40)
			{	throw new VeSPinpadCompartilhadoException("Tamanho da trilha 2 (" + ls_valor_aux + ") inválida");
			}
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
			// In secure mode the full 104-byte area at 129 to 232 is taken without reading its
			// length, and an all-blank area gives null.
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
			ls_valor_aux = new String(this.ih_receive_buffer, 301, 6);
			// Blanks count as zeros only when the whole field becomes "000000", meaning no date. A
			// partly blank value such as " 01231" is rejected, and a numeric "000000" skips the
			// date check.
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
			this.is_cartao_numero_externo = (ln_valor_aux == 0 ? null : new String(this.ih_receive_buffer, 309, ln_valor_aux));
			if (this.is_cartao_numero_externo != null && this.ib_comunicacao_segura)
			{	this.is_cartao_numero_externo = this.PanDecrypt(this.is_cartao_numero_externo);
			}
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
			// Acquirer data is converted to hex only when the buffer holds every byte. For
			// example, a length of 5 needs at least 347 bytes, otherwise the field is null.
			if ((ln_valor_aux = Integer.parseInt(ls_valor_aux)) > 0 && this.ih_receive_buffer.length >= 342 + ln_valor_aux)
			{	this.is_cartao_rede_adquirente_informacao = VeSUtil.ByteToHexa(this.ih_receive_buffer, 342, 342 + ln_valor_aux);
			}
			else	this.is_cartao_rede_adquirente_informacao = null;
			// The card number is read last because the fallback below derives it from tracks 1 and
			// 2, which must already be decoded. Its length is 0 (absent) or 11 to 19, at bytes 235
			// to 253.
			ls_valor_aux = new String(this.ih_receive_buffer, 233, 2);
			if (VeSNumber.isNumber(ls_valor_aux) == false || ((ln_valor_aux = Integer.parseInt(ls_valor_aux)) != 0 && (ln_valor_aux < 11 || ln_valor_aux > 19)))
			{	throw new VeSPinpadCompartilhadoException("Tamanho do número principal do cartão (" + ls_valor_aux + ") inválido");
			}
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
			// Fallback order: track 2 up to '='. With no '=', the whole of track 2 is used,
			// prefixed when it is 13 digits with a matching check digit. If that still gives
			// nothing, track 1 between its first character and '^' is used.
			if (this.is_cartao_numero == null)
			{	if (this.is_cartao_trilha2 != null)
				{	this.is_cartao_numero = ((ln_valor_aux = this.is_cartao_trilha2.indexOf("=")) == -1 ? (this.is_cartao_trilha2.length() == 13 && (VeSUtil.DigitoGtinCalcular(this.is_cartao_trilha2.substring(0, 12))).equals(this.is_cartao_trilha2.substring(12)) ? new StringBuilder("639321").append(this.is_cartao_trilha2).toString() : this.is_cartao_trilha2) : this.is_cartao_trilha2.substring(0, ln_valor_aux));
				}
				if (this.is_cartao_numero == null && this.is_cartao_trilha1 != null)
				{	this.is_cartao_numero = ((ln_valor_aux = this.is_cartao_trilha1.indexOf("^")) == -1 ? null : this.is_cartao_trilha1.substring(1, ln_valor_aux));
				}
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

}
