/*
 * Holds the Redecard table of Rede response messages and offers static lookups into it. A static
 * block fills a 1000-slot array at fixed indices and then passes it to the inherited REGISTER
 * under IDENTIFIER. Each lookup method forwards to an inherited overload with IDENTIFIER added in
 * front, so callers reach entries either by number or by a string code. Calling any of these
 * static methods first initializes the class, so the table is registered before the first lookup
 * made through this class.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

public final class DalbeTorMessageRedeRedecard extends DalbeTorMessageRede
{
	// Constants
	public static final String IDENTIFIER = "V&SPagueRedecard";
	
	// Static Members
	
	// Indices into the message table, grouped in sparse ranges
	private static final int R_00 = 0;
	/**
	 * Each constant is an array index, not a response code. This first group steps by five, so
	 * R_78 is 5, R_86 is 10, R_80 is 30 and R_00_R is 35, and the slots in between stay empty.
	 */
	private static final int R_78 = R_00 + 5;
	private static final int R_86 = R_78 + 5;
	private static final int R_81 = R_86 + 5;
	private static final int R_77 = R_81 + 5;
	private static final int R_09 = R_77 + 5;
	private static final int R_80 = R_09 + 5;
	private static final int R_00_R = R_80 + 5;
	
	/**
	 * R_77_A stands alone at 35 + 15 = 50.
	 */
	private static final int R_77_A = R_00_R + 15;
	
	/**
	 * From here each block begins at a base offset and then steps by one. R_57 is 50 + 50 = 100,
	 * and the block ends with R_87_B at 104.
	 */
	private static final int R_57 = R_77_A + 50;
	private static final int R_58_A = R_57 + 1;
	private static final int R_79 = R_58_A + 1;
	private static final int R_87_A = R_79 + 1;
	private static final int R_87_B = R_87_A + 1;
	
	/**
	 * R_12 is 104 + 96 = 200, so this block covers indices 200 to 206.
	 */
	private static final int R_12 = R_87_B + 96;
	private static final int R_13 = R_12 + 1;
	private static final int R_76 = R_13 + 1;
	private static final int R_77_B = R_76 + 1;
	private static final int R_78_B = R_77_B + 1;
	private static final int R_84 = R_78_B + 1;
	private static final int R_89 = R_84 + 1;
	
	/**
	 * R_01 is 206 + 95 = 301, so this block covers indices 301 to 305.
	 */
	private static final int R_01 = R_89 + 95;
	private static final int R_06 = R_01 + 1;
	private static final int R_30 = R_06 + 1;
	private static final int R_83 = R_30 + 1;
	private static final int R_91 = R_83 + 1;
	
	/**
	 * R_03 is 305 + 195 = 500, and the block runs to R_90 at 520. That is the highest index used,
	 * well inside the 1000-slot array.
	 */
	private static final int R_03 = R_91 + 195;
	private static final int R_05 = R_03 + 1;
	private static final int R_14 = R_05 + 1;
	private static final int R_15 = R_14 + 1;
	private static final int R_19 = R_15 + 1;
	private static final int R_31 = R_19 + 1;
	private static final int R_38 = R_31 + 1;
	private static final int R_41 = R_38 + 1;
	private static final int R_43 = R_41 + 1;
	private static final int R_51 = R_43 + 1;
	private static final int R_52 = R_51 + 1;
	private static final int R_54 = R_52 + 1;
	private static final int R_55 = R_54 + 1;
	private static final int R_56 = R_55 + 1;
	private static final int R_58_B = R_56 + 1;
	private static final int R_60 = R_58_B + 1;
	private static final int R_61 = R_60 + 1;
	private static final int R_75 = R_61 + 1;
	private static final int R_82 = R_75 + 1;
	private static final int R_85 = R_82 + 1;
	private static final int R_90 = R_85 + 1;
	/**
	 * Slots that no constant names stay null. Every index must stay below 1000, or the assignments
	 * in the static block throw and class initialization fails.
	 */
	private static final DalbeTorMessageRede.RedeMessageInternal[] MESSAGES = new DalbeTorMessageRede.RedeMessageInternal[1000];
	
	// Static Constructors
	static
	{
		// The first string is shared by several entries: "00" also appears at R_00_R, R_87_A and
		// R_87_B, and "77" at R_77, R_77_A and R_77_B. The second string tells most of them apart
		// with a letter suffix such as 77A or 87B, or is null. Either text argument may also be
		// null.
		MESSAGES[R_00] = new DalbeTorMessageRede.RedeMessageInternal("00", "00", 1, 1, "Transação aprovada", "Transação aprovada.");
		
		MESSAGES[R_78] = new DalbeTorMessageRede.RedeMessageInternal("78", "78", 1, 1, "Transação cancelada.", "Transação cancelada.");
		MESSAGES[R_86] = new DalbeTorMessageRede.RedeMessageInternal("86", "86", 1, 1, "Transação desfeita.", "Transação desfeita.");
		MESSAGES[R_81] = new DalbeTorMessageRede.RedeMessageInternal("81", "81", 1, 1, "Transação estornada", "Transação estornada.");
		
		MESSAGES[R_77] = new DalbeTorMessageRede.RedeMessageInternal("77", null, 1, 1, null, "Transação pendente de confirmação.");
		
		MESSAGES[R_09] = new DalbeTorMessageRede.RedeMessageInternal("09", null, 1, 1, null, "Transação em andamento.");
		MESSAGES[R_80] = new DalbeTorMessageRede.RedeMessageInternal("80", "80", 1, 1, null, "Transação inexistente.");
		
		// This entry shares "00" with R_00 but has a null second string, so only its slot at 35
		// separates it from R_00.
		MESSAGES[R_00_R] = new DalbeTorMessageRede.RedeMessageInternal("00", null, 1, 1, null, "Transação confirmada manualmente.");
		
		MESSAGES[R_77_A] = new DalbeTorMessageRede.RedeMessageInternal("77", "77A", 1, 1, "Referir a transação para o CardHolder", null);
		MESSAGES[R_57] = new DalbeTorMessageRede.RedeMessageInternal("57", "57", 1, 1, "Transação não permitida a esse cliente", "Transação não permitida a esse cliente.");
		MESSAGES[R_58_A] = new DalbeTorMessageRede.RedeMessageInternal("58", "58A", 1, 1, "Erro no código de barras ou conta", "Erro no código de barras ou conta.");
		MESSAGES[R_79] = new DalbeTorMessageRede.RedeMessageInternal("79", "79", 1, 1, "Transação não permitida neste ciclo", "Transação não permitida neste ciclo.");
		// Both text arguments are null here, unlike its neighbour R_87_B, which carries text under
		// the same first string.
		MESSAGES[R_87_A] = new DalbeTorMessageRede.RedeMessageInternal("00", "87A", 1, 1, null, null);
		MESSAGES[R_87_B] = new DalbeTorMessageRede.RedeMessageInternal("00", "87B", 1, 1, "Aprovação por saldo voucher", "Aprovação por saldo voucher.");
		
		MESSAGES[R_12] = new DalbeTorMessageRede.RedeMessageInternal("12", "12", 1, 1, "Transação invalida", "Transação invalida.");
		MESSAGES[R_13] = new DalbeTorMessageRede.RedeMessageInternal("13", "13", 1, 1, "Valor da transação inválido", "Valor da transação inválido.");
		MESSAGES[R_76] = new DalbeTorMessageRede.RedeMessageInternal("76", "76", 1, 1, "Invalid \"to\" account specified", null);
		MESSAGES[R_77_B] = new DalbeTorMessageRede.RedeMessageInternal("77", "77B", 1, 1, "Invalid \"from\" account specified", null);
		// This entry uses "78" for both codes, the same pair as R_78 at index 5, so only the index
		// separates the two.
		MESSAGES[R_78_B] = new DalbeTorMessageRede.RedeMessageInternal("78", "78", 1, 1, "Invalid account specified", null);
		MESSAGES[R_84] = new DalbeTorMessageRede.RedeMessageInternal("84", "84", 1, 1, "Invalid Autorization life cycle", null);
		MESSAGES[R_89] = new DalbeTorMessageRede.RedeMessageInternal("89", "89", 1, 1, null, "Mensagem enviada pelo HOST.");
		
		MESSAGES[R_01] = new DalbeTorMessageRede.RedeMessageInternal("01", "01", 1, 1, "Refer to card issuer", null);
		MESSAGES[R_06] = new DalbeTorMessageRede.RedeMessageInternal("06", "06", 1, 1, null, "Erro");
		MESSAGES[R_30] = new DalbeTorMessageRede.RedeMessageInternal("30", "30", 1, 1, "Erro de formato", "Erro de formato.");
		MESSAGES[R_83] = new DalbeTorMessageRede.RedeMessageInternal("83", "83", 1, 1, null, "Time-out.");
		MESSAGES[R_91] = new DalbeTorMessageRede.RedeMessageInternal("91", "91", 1, 1, "Instituição temporariamente sem comunicação", "Instituição temporariamente sem comunicação.");
		
		MESSAGES[R_03] = new DalbeTorMessageRede.RedeMessageInternal("03", "03", 1, 1, "Estabelecimento inválido", "Estabelecimento inválido.");
		MESSAGES[R_05] = new DalbeTorMessageRede.RedeMessageInternal("05", "05", 1, 1, "Do not honour", null);
		MESSAGES[R_14] = new DalbeTorMessageRede.RedeMessageInternal("14", "14", 1, 1, "Cartão inválido", "Cartão inválido.");
		MESSAGES[R_15] = new DalbeTorMessageRede.RedeMessageInternal("15", "15", 1, 1, "Instítuição não cadastrada", "Instítuição não cadastrada.");
		MESSAGES[R_19] = new DalbeTorMessageRede.RedeMessageInternal("19", "19", 1, 1, "Refaça a transação", "Refaça a transação.");
		MESSAGES[R_31] = new DalbeTorMessageRede.RedeMessageInternal("31", "31", 1, 1, "Banco não pertence à rede", "Banco não pertence à rede.");
		MESSAGES[R_38] = new DalbeTorMessageRede.RedeMessageInternal("38", "38", 1, 1, "Excedido o número de tentativas da senha", "Excedido o número de tentativas da senha.");
		MESSAGES[R_41] = new DalbeTorMessageRede.RedeMessageInternal("41", "41", 1, 1, null, "Cartão extraviado.");
		MESSAGES[R_43] = new DalbeTorMessageRede.RedeMessageInternal("43", "43", 1, 1, null, "Cartão roubado.");
		MESSAGES[R_51] = new DalbeTorMessageRede.RedeMessageInternal("51", "51", 1, 1, "Saldo insuficiente", "Saldo insuficiente.");
		MESSAGES[R_52] = new DalbeTorMessageRede.RedeMessageInternal("52", "52", 1, 1, "Conta corrente não cadastrada", "Conta corrente não cadastrada.");
		MESSAGES[R_54] = new DalbeTorMessageRede.RedeMessageInternal("54", "54", 1, 1, "Cartão vencido", "Cartão vencido.");
		MESSAGES[R_55] = new DalbeTorMessageRede.RedeMessageInternal("55", "55", 1, 1, "Senha incorreta", "Senha incorreta.");
		MESSAGES[R_56] = new DalbeTorMessageRede.RedeMessageInternal("56", "56", 1, 1, null, "Cartão sem registro.");
		MESSAGES[R_58_B] = new DalbeTorMessageRede.RedeMessageInternal("58", "58B", 1, 1, "Transaction not permited to acquirer/terminal", null);
		MESSAGES[R_60] = new DalbeTorMessageRede.RedeMessageInternal("60", "60", 1, 1, "Ligar para autorização", "Ligar para autorização.");
		MESSAGES[R_61] = new DalbeTorMessageRede.RedeMessageInternal("61", "61", 1, 1, null, "Excedido limite de saque.");
		MESSAGES[R_75] = new DalbeTorMessageRede.RedeMessageInternal("75", "75", 1, 1, "Allowable number of pin tries exceeds", null);
		MESSAGES[R_82] = new DalbeTorMessageRede.RedeMessageInternal("82", "82", 1, 1, null, "Chave criptografica inválida.");
		MESSAGES[R_85] = new DalbeTorMessageRede.RedeMessageInternal("85", "85", 1, 1, "Not declined", null);
		MESSAGES[R_90] = new DalbeTorMessageRede.RedeMessageInternal("90", "90", 1, 1, null, "Fechamento contábil.");
		
		// Registration happens after every assignment above, so the table is complete by the time
		// REGISTER receives it.
		REGISTER(IDENTIFIER, MESSAGES);
	}
	
	// Static Methods
	public static VeSMessage.Message MESSAGE_GET(int an_number)
	{
		// Supplies IDENTIFIER, the key the table was registered under, to the inherited lookup.
		return MESSAGE_GET(DalbeTorMessageRedeRedecard.IDENTIFIER, an_number);
	}
	
	public static VeSMessage.Message MESSAGE_GET(int an_number, Object[] ao_string)
	{
		return MESSAGE_GET(DalbeTorMessageRedeRedecard.IDENTIFIER, an_number, ao_string);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(int in_number)
	{
		// Passes a null ao_string and delegates to the (int, Object[]) overload below.
		return REDE_MESSAGE_GET(in_number, null);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(int in_number, Object[] ao_string)
	{
		return REDE_MESSAGE_GET(DalbeTorMessageRedeRedecard.IDENTIFIER, in_number, ao_string);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(String as_B039)
	{
		// The cast to Object[] makes the null resolve to the (String, Object[]) overload declared
		// here.
		return REDE_MESSAGE_GET(as_B039, ((Object[])(null)));
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(String as_B039, Object[] ao_string)
	{
		// Forwards the same way as the int forms, but keyed by the string as_B039.
		return REDE_MESSAGE_GET(DalbeTorMessageRedeRedecard.IDENTIFIER, as_B039, ao_string);
	}
}
