/*
 * Builds a second response-message table, indexed by message number, and registers it with the
 * inherited REGISTER under its own IDENTIFIER during class initialization. The forwarding methods
 * have the same shape as in DalbeTorMessageRedeBanese and differ only in the identifier. As a
 * result, the same message number can give different messages depending on which class is asked.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

/** Classe
 *      Classe que implementa a lista de mensagens particulares ao Banrisul.
 */
public final class DalbeTorMessageRedeBanrisul extends DalbeTorMessageRede {

	/** campo
	 *      Identificador.
	 **/
	public static final String IDENTIFIER = "V&SPagueBanrisul";

	/** campo
	 *      Mensagens, indexadas pelo número da mensagem.
	 **/
	private static final RedeMessageInternal MESSAGES[];

	/**
	 * Runs once at class initialization. Reading the constant IDENTIFIER from elsewhere does not
	 * start it, while calling one of the static methods here does.
	 */
	static
	{
		// With a length of 1011 the table admits numbers 0 to 1010. The highest number used is
		// 510, and unassigned slots stay null.
		RedeMessageInternal lu_array[];

		/** array
		 *      Mensagens.
		 **/
		lu_array = new RedeMessageInternal[1011];

		// Numbers 0 to 30 in steps of 5 hold the same states as in DalbeTorMessageRedeBanese, but
		// with different codes. For example, cancelled is "78" here and "81" there.
		lu_array[0] = new RedeMessageInternal("00", "00", 1, (byte)1, "Transa\u00e7\u00e3o aprovada.", "Transa\u00e7\u00e3o aprovada.");
		lu_array[5] = new RedeMessageInternal("78", null, 1, (byte)1, "Transa\u00e7\u00e3o cancelada.", "Transa\u00e7\u00e3o cancelada.");
		lu_array[10] = new RedeMessageInternal("86", null, 1, (byte)1, "Transa\u00e7\u00e3o desfeita.", "Transa\u00e7\u00e3o desfeita.");
		// Some first codes serve more than one row: "78" at 5 and 15, "86" at 10 and 299, and "80"
		// at 30 and 298.
		lu_array[15] = new RedeMessageInternal("78", null, 1, (byte)1, "Transa\u00e7\u00e3o estornada.", "Transa\u00e7\u00e3o estornada.");
		lu_array[20] = new RedeMessageInternal("77", null, 1, (byte)1, "Transa\u00e7\u00e3o pendente de confirma\u00e7\u00e3o", "Transa\u00e7\u00e3o pendente de confirma\u00e7\u00e3o");
		lu_array[25] = new RedeMessageInternal("09", null, 1, (byte)1, "Transa\u00e7\u00e3o em andamento", "Transa\u00e7\u00e3o em andamento");
		lu_array[30] = new RedeMessageInternal("80", null, 1, (byte)1, "Transa\u00e7\u00e3o inexitente.", "Transa\u00e7\u00e3o inexitente.");

		// Groups start at 96, 196, 296 and 496, one hundred apart. Within each group, rows take
		// consecutive numbers.
		lu_array[96] = new RedeMessageInternal("58", "58", 1, (byte)1, "Trans. n\u00e3o Perm..", "Transa\u00e7\u00e3o n\u00e3o permitida.");

		lu_array[196] = new RedeMessageInternal("03", "03", 1, (byte)1, "Origem Invalida", "Origem invalida.");
		lu_array[197] = new RedeMessageInternal("12", "12", 1, (byte)1, "Trans. Invalida", "Transa\u00e7\u00e3o Invalida.");

		lu_array[296] = new RedeMessageInternal("06", "06", 1, (byte)1, "Erro", "Erro.");
		lu_array[297] = new RedeMessageInternal("13", "13", 1, (byte)1, "Valor Trans. Inv", "Valor da Transa\u00e7\u00e3o Invalido.");
		lu_array[298] = new RedeMessageInternal("80", "80", 1, (byte)1, "Data Invalida", "Data Inv\u00e1lida.");
		// Rows 299 and 300 share the short text "Trans. nao Efet." and differ only in code and
		// fuller text.
		lu_array[299] = new RedeMessageInternal("86", "86", 1, (byte)1, "Trans. nao Efet.", "Parcela Inv\u00e1lida.");
		lu_array[300] = new RedeMessageInternal("87", "87", 1, (byte)1, "Trans. nao Efet.", "Prazo Inv\u00e1lido.");

		lu_array[496] = new RedeMessageInternal("14", "14", 1, (byte)1, "Cartao Invalido.", "Cart\u00e3o Inv\u00e1lido.");
		lu_array[497] = new RedeMessageInternal("21", "21", 1, (byte)1, "Trans. nao Efet.", "N\u00e3o foi poss\u00edvel cancelar ou confirmar a transa\u00e7\u00e3o.");
		lu_array[498] = new RedeMessageInternal("38", "38", 1, (byte)1, "Excedeu tent senha", "Excedido tentativas de senha.");
		lu_array[499] = new RedeMessageInternal("41", "41", 1, (byte)1, "Cartao Extraviad", "Cart\u00e3o Extraviado.");
		lu_array[500] = new RedeMessageInternal("43", "43", 1, (byte)1, "Cartao Roubado", "Cart\u00e3o Roubado.");
		lu_array[501] = new RedeMessageInternal("51", "51", 1, (byte)1, "Saldo Insuficiente", "Saldo Insuficiente.");
		lu_array[502] = new RedeMessageInternal("54", "54", 1, (byte)1, "Cartao Vencido", "Cart\u00e3o Vencido.");
		lu_array[503] = new RedeMessageInternal("55", "55", 1, (byte)1, "Senha Invalida", "Senha Inv\u00e1lida.");
		lu_array[504] = new RedeMessageInternal("56", "56", 1, (byte)1, "Cartao Invalido", "Cart\u00e3o sem Registro.");
		lu_array[505] = new RedeMessageInternal("57", "57", 1, (byte)1, "Serv. Inv. cartao", "Servi\u00e7o Inv\u00e1lido para esse cliente.");
		lu_array[506] = new RedeMessageInternal("60", "60", 1, (byte)1, "Contactar Banrisul", "Entrar em Contato com o Banrisul.");
		lu_array[507] = new RedeMessageInternal("61", "61", 1, (byte)1, "Limite Excedido", "Limite de compra excedido.");
		lu_array[508] = new RedeMessageInternal("65", "65", 1, (byte)1, "Excedido Frequen.", "Excedido frequ\u00eancia de saque.");
		lu_array[509] = new RedeMessageInternal("76", "76", 1, (byte)1, "Cartao Invalido", "Cart\u00e3o ou conta bloqueada.");
		// Unlike the other rows, the second code here is an empty string, neither null nor a copy
		// of the first code.
		lu_array[510] = new RedeMessageInternal("83", "", 1, (byte)1, "Cartao Bloqueado", "Cart\u00e3o Bloqueado.");


		MESSAGES = lu_array;

		// The forwarding methods below use this same IDENTIFIER, so they reach this table rather
		// than another class's.
		REGISTER(IDENTIFIER, MESSAGES);
	}// bloco

/*# - Métodos -*/

	/* MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem.
	 */
	public static VeSMessage.Message MESSAGE_GET(int in_number) {
		// Invoking this method initializes the class, so the table is registered before the
		// inherited lookup runs.
		return MESSAGE_GET(IDENTIFIER, in_number);
	}// método MESSAGE_GET



	/* MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem e seus parâmetros.
	 */
	public static VeSMessage.Message MESSAGE_GET(int in_number, Object ao_string[]) {
		return MESSAGE_GET(IDENTIFIER, in_number, ao_string);
	}// método MESSAGE_GET



	/* REDE_MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem.
	 */
	public static RedeMessage REDE_MESSAGE_GET(int in_number) {
		// Delegates with null parameters, so both number routes end in the same inherited call.
		return REDE_MESSAGE_GET(in_number, null);
	}// método REDE_MESSAGE_GET



	/* REDE_MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem e seus parâmetros.
	 */
	public static RedeMessage REDE_MESSAGE_GET(int in_number, Object ao_string[]) {
		return REDE_MESSAGE_GET(IDENTIFIER, in_number, ao_string);
	}// método REDE_MESSAGE_GET



	/* REDE_MESSAGE_GET
	    Obter a mensagem, dado o código de referência (código B039).
	 */
	public static RedeMessage REDE_MESSAGE_GET(String as_B039) {
		// The cast types null as Object[], so the call binds to the (String, Object[]) overload
		// below.
		return REDE_MESSAGE_GET(as_B039, (Object[])null);
	}// método REDE_MESSAGE_GET



	/* REDE_MESSAGE_GET
	    Obter a mensagem, dado o código de referência (código B039) com parâmetro.
	 */
	public static RedeMessage REDE_MESSAGE_GET(String as_B039, Object ao_string[]) {
		// Looks up by B039 code in the table registered under this class's IDENTIFIER.
		return REDE_MESSAGE_GET(IDENTIFIER, as_B039, ao_string);
	}// método REDE_MESSAGE_GET

}// classe DalbeTorMessageRedeBanrisul
