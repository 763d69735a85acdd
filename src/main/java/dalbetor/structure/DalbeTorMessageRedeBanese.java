/*
 * Builds a fixed table of response messages, indexed by message number, and hands it to the
 * inherited REGISTER under IDENTIFIER when the class is initialized. Each row pairs a
 * two-character code and a second code, which may be null, with a terse upper-case text and a
 * fuller sentence. The static methods add IDENTIFIER and forward to inherited lookups. Callers can
 * fetch a message by number or by its B039 code, with or without parameters.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

/** Classe
 *      Classe que implementa a lista de mensagens particulares ao Banese.
 */
public final class DalbeTorMessageRedeBanese extends DalbeTorMessageRede {

	/** campo
	 *      Identificador.
	 **/
	public static final String IDENTIFIER = "V&SPagueBanese";

	/** campo
	 *      Mensagens, indexadas pelo número da mensagem.
	 **/
	private static final DalbeTorMessageRede.RedeMessageInternal MESSAGES[];

	/**
	 * Runs once, at class initialization. IDENTIFIER is a compile-time constant, so reading it
	 * from another class does not start this block. Calling any static method below does start it,
	 * so registration happens before those lookups run.
	 */
	static
	{
		// The table is sparse. With a length of 900 it admits numbers 0 to 899, and every slot not
		// assigned below stays null.
		DalbeTorMessageRede.RedeMessageInternal lu_array[];

		/** array
		 *      Mensagens.
		 **/
		lu_array = new DalbeTorMessageRede.RedeMessageInternal[900];

		// Numbers 0, 1 and then 5 to 35 in steps of 5 hold transaction states such as approved,
		// cancelled or pending. Most of these rows pass null as the second code.
		lu_array[0] = new RedeMessageInternal("00", "00", 1, (byte)1, "Transa\u00e7\u00e3o aprovada.", "Transa\u00e7\u00e3o aprovada.");
		// The first code "00" appears at 0, 1 and 35, so a first code does not pick out a single
		// number. Here the second code "90" differs from the first.
		lu_array[1] = new RedeMessageInternal("00", "90", 1, (byte)1, "OPERACAO OK", "Opera\u00e7\u00e3o OK.");
		lu_array[5] = new RedeMessageInternal("81", null, 1, (byte)1, "Transa\u00e7\u00e3o cancelada.", "Transa\u00e7\u00e3o cancelada.");
		lu_array[10] = new RedeMessageInternal("81", null, 1, (byte)1, "Transa\u00e7\u00e3o desfeita.", "Transa\u00e7\u00e3o desfeita.");
		// The second code repeats the first, unlike rows 5, 10 and 20, which also use "81" or
		// nearby states but pass null.
		lu_array[15] = new RedeMessageInternal("81", "81", 1, (byte)1, "TRANSACAO JA ESTORNADA", "Transa\u00e7\u00e3o ja estornada.");
		// These first codes recur in later groups: "77" at 105 and "80" (row 30) at 218. Keep this
		// in mind before editing or adding codes.
		lu_array[20] = new RedeMessageInternal("77", null, 1, (byte)1, "Transa\u00e7\u00e3o pendente de confirma\u00e7\u00e3o", "Transa\u00e7\u00e3o pendente de confirma\u00e7\u00e3o");
		lu_array[25] = new RedeMessageInternal("67", null, 1, (byte)1, "Transa\u00e7\u00e3o em andamento", "Transa\u00e7\u00e3o em andamento");
		lu_array[30] = new RedeMessageInternal("80", null, 1, (byte)1, "Transa\u00e7\u00e3o inexitente.", "Transa\u00e7\u00e3o inexitente.");
		lu_array[35] = new RedeMessageInternal("00", null, 1, (byte)1, "Transa\u00e7\u00e3o confirmada.", "Transa\u00e7\u00e3o confirmada.");


		// From here on, every row gives the same string for both codes. Numbers 100 to 105 cover
		// rejected or invalid request data.
		lu_array[100] = new RedeMessageInternal("74", "74", 1, (byte)1, "TRANS. NAO PERMITIDA/INVAL.", "Transa\u00e7\u00e3o n\u00e3o permitida ou invalida");

		lu_array[101] = new RedeMessageInternal("23", "23", 1, (byte)1, "E2 N PREST INVAL", "N\u00famero de Presta\u00e7\u00f5es Invalidas.");
		lu_array[102] = new RedeMessageInternal("24", "24", 1, (byte)1, "E3 N PREST INVAL", "N\u00famero de Presta\u00e7\u00f5es Invalidas.");
		lu_array[103] = new RedeMessageInternal("36", "36", 1, (byte)1, "F5 VAL INFERIOR", "Valor inferior ao Permitido.");
		lu_array[104] = new RedeMessageInternal("41", "41", 1, (byte)1, "S4 DADO INVALIDO", "Dados invalidos.");
		lu_array[105] = new RedeMessageInternal("77", "77", 1, (byte)1, "DADO INVALIDO NO PROVEDOR", "Dados invalidos no servidor");

		// Numbers 201 to 227 hold system, server and communication failures, one per consecutive
		// number. A new row in this group would take 228, because 227 is the last used and the
		// next group starts at 401.
		lu_array[201] = new RedeMessageInternal("17", "17", 1, (byte)1, "D6 ERRO SISTEMA", "Erro sistema.");
		lu_array[202] = new RedeMessageInternal("25", "25", 1, (byte)1, "E4 DBASE INACESS", "Base de dados sem acesso.");
		lu_array[203] = new RedeMessageInternal("26", "26", 1, (byte)1, "E5 DBASE INACESS", "Base de dados sem acesso.");
		lu_array[204] = new RedeMessageInternal("27", "27", 1, (byte)1, "E6 SERVER INATIV", "Servidor Inativo.");
		lu_array[205] = new RedeMessageInternal("28", "28", 1, (byte)1, "E7 SERVER INATIV", "Servidor Inativo.");
		lu_array[206] = new RedeMessageInternal("29", "29", 1, (byte)1, "E8 SERVER INATIV", "Servidor Inativo.");
		lu_array[207] = new RedeMessageInternal("30", "30", 1, (byte)1, "E9 SERVER INATIV", "Servidor Inativo.");

		lu_array[208] = new RedeMessageInternal("33", "33", 1, (byte)1, "F2 TRAN JA ESTOR", "Transa\u00e7\u00e3o ja estornada.");
		lu_array[209] = new RedeMessageInternal("34", "34", 1, (byte)1, "F3 TRAN NAO CONF", "Transa\u00e7\u00e3o n\u00e3o confirmada.");

		lu_array[210] = new RedeMessageInternal("38", "38", 1, (byte)1, "S8 NAO CONCLUIDA", "Transa\u00e7\u00e3o n\u00e3o Concluida.");

		lu_array[211] = new RedeMessageInternal("39", "39", 1, (byte)1, "S0 INATIVIDADE..", "Inatividade.");

		lu_array[212] = new RedeMessageInternal("42", "42", 1, (byte)1, "S8 TOUT AUTORIZD", "Tout do Autorizador.");
		lu_array[213] = new RedeMessageInternal("44", "44", 1, (byte)1, "S7 AUTORIZD FORA", "Autorizador fora do Ar.");
		lu_array[214] = new RedeMessageInternal("70", "70", 1, (byte)1, "ERRO DESCONHECIDO", "Erro Desconhecido.");
		lu_array[215] = new RedeMessageInternal("72", "72", 1, (byte)1, "EXCESSO DE CONEXOES ATIVAS", "Excesso de conex\u00f5es ativas.");
		lu_array[216] = new RedeMessageInternal("75", "75", 1, (byte)1, "DESCONEXAO GENERICA DE CANAL", "Desconex\u00e3o Gen\u00e9rica de Canal");
		lu_array[217] = new RedeMessageInternal("76", "76", 1, (byte)1, "QUEDA (FALHA) ACESSO PROVEDOR", "Queda, Falha de acesso ao provedor");
		lu_array[218] = new RedeMessageInternal("80", "80", 1, (byte)1, "TIME OUT DE IDLE (MONO_TRANS)", "Time Out do IDLE(mono_trans) ou transa\u00e7\u00e3o inexitente.");

		lu_array[219] = new RedeMessageInternal("91", "91", 1, (byte)1, "FALHA DE COMUNICACAO NA ESPERA DA P3", "Falha de comunica\u00e7\u00e3o na espera da P3.");
		lu_array[220] = new RedeMessageInternal("92", "92", 1, (byte)1, "FALHA NO ENVIO DA P1 AO ADAPTADOR", "Falha no envio da P1 ao Adaptador.");
		lu_array[221] = new RedeMessageInternal("93", "93", 1, (byte)1, "FALHA NO ENVIO DA P3 AO ADAPTADOR", "Falha no envio da P3 ao adaptador.");
		lu_array[222] = new RedeMessageInternal("94", "94", 1, (byte)1, "P2 NAO RESPONDIDA PELO ADAPTADOR", "P2 n\u00e3o respondida pelo adaptador.");
		lu_array[223] = new RedeMessageInternal("95", "95", 1, (byte)1, "P2 RECEBIDA EM TEMPO INVALIDO", "P2 recebida em tempo invalido.");
		lu_array[224] = new RedeMessageInternal("96", "96", 1, (byte)1, "FALHA NO ENVIO DA P3AUTO ADAPTADOR", "Falha no envio da P3 ao adaptador.");
		lu_array[225] = new RedeMessageInternal("97", "97", 1, (byte)1, "FALHA NO ENVIO DA P2 AO USUARIO", "Falha no envio da P2 ao usuario.");
		lu_array[226] = new RedeMessageInternal("98", "98", 1, (byte)1, "REQUISICAO (P1) COM NSU INVALIDO", "Requisi\u00e7\u00e3o da P1 com NSU Invalido.");
		lu_array[227] = new RedeMessageInternal("99", "99", 1, (byte)1, "FALHA NO ACESSO A BASE DE POSS.", "Falha no acesso a Base do POS.");

		// Numbers 401 to 431 hold card, client, store and terminal refusals. Their codes run "01"
		// to "16" in step with the numbers, then jump to "18" at 417 because "17" is already used
		// at 201.
		lu_array[401] = new RedeMessageInternal("01", "01", 1, (byte)1, "C0 AFIND INEXIST", "Afinidade inexistente.");
		lu_array[402] = new RedeMessageInternal("02", "02", 1, (byte)1, "C1 AGENC INVALID", "Ag\u00eancia invalida.");
		lu_array[403] = new RedeMessageInternal("03", "03", 1, (byte)1, "C2 CL NAO CADAST", "Cliente n\u00e3o cadastrado.");
		lu_array[404] = new RedeMessageInternal("04", "04", 1, (byte)1, "C3 CL INCORRETO", "Cliente incorreto.");
		lu_array[405] = new RedeMessageInternal("05", "05", 1, (byte)1, "C4 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[406] = new RedeMessageInternal("06", "06", 1, (byte)1, "C5 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[407] = new RedeMessageInternal("07", "07", 1, (byte)1, "C6 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[408] = new RedeMessageInternal("08", "08", 1, (byte)1, "C7 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");

		lu_array[409] = new RedeMessageInternal("09", "09", 1, (byte)1, "C8 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[410] = new RedeMessageInternal("10", "10", 1, (byte)1, "C9 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[411] = new RedeMessageInternal("11", "11", 1, (byte)1, "D0 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[412] = new RedeMessageInternal("12", "12", 1, (byte)1, "D1 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[413] = new RedeMessageInternal("13", "13", 1, (byte)1, "D2 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[414] = new RedeMessageInternal("14", "14", 1, (byte)1, "D3 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[415] = new RedeMessageInternal("15", "15", 1, (byte)1, "D4 CARTAO BLOQU.", "Cart\u00e3o bloqueado.");
		lu_array[416] = new RedeMessageInternal("16", "16", 1, (byte)1, "D5 VENCIMT INVAL", "Vencimento invalido.");

		lu_array[417] = new RedeMessageInternal("18", "18", 1, (byte)1, "D7 LOJA NAO CA.", "Loja n\u00e3o cadastrada.");
		lu_array[418] = new RedeMessageInternal("19", "19", 1, (byte)1, "D8 LOJA INCORRET", "Loja incorreta.");
		lu_array[419] = new RedeMessageInternal("20", "20", 1, (byte)1, "D9 LIMITE EXCEDD", "Limite excedido.");
		lu_array[420] = new RedeMessageInternal("21", "21", 1, (byte)1, "E0 MODALID INVAL", "Modalidade Invalida.");
		lu_array[421] = new RedeMessageInternal("22", "22", 1, (byte)1, "E1 NSU INEXISTEN", "NSU Inexistente.");
		lu_array[422] = new RedeMessageInternal("31", "31", 1, (byte)1, "F0 TERM INVALID0", "Terminal Invalido.");
		lu_array[423] = new RedeMessageInternal("32", "32", 1, (byte)1, "F1 TERM INEXIST.", "Terminal Inexistente.");
		lu_array[424] = new RedeMessageInternal("35", "35", 1, (byte)1, "F4 VIA INVALIDA", "Via do Cart\u00e3o Invalida.");

		lu_array[425] = new RedeMessageInternal("37", "37", 1, (byte)1, "S1 CL NAO CADAST", "Cliente n\u00e3o Cadastrado.");
		lu_array[426] = new RedeMessageInternal("40", "40", 1, (byte)1, "S2 CL NAO CADAST", "Cliente n\u00e3o cadastrado.");
		lu_array[427] = new RedeMessageInternal("43", "43", 1, (byte)1, "S5 MP MINIMO INV", "Mapa Minimo n\u00e3o Atendido.");
		lu_array[428] = new RedeMessageInternal("71", "71", 1, (byte)1, "ESTACAO NAO CADASTRADA", "Esta\u00e7\u00e3o n\u00e3o Cadastrada.");
		lu_array[429] = new RedeMessageInternal("73", "73", 1, (byte)1, "NAO AUTORIZADO / IMPEDIDO", "Cliente n\u00e3o Autorizado / Impedido.");
		lu_array[430] = new RedeMessageInternal("78", "78", 1, (byte)1, "CONSULTA INCOMPLETA", "Consulta Incompleta.");
		lu_array[431] = new RedeMessageInternal("79", "79", 1, (byte)1, "REGISTRO COM FORMATO INVALIDO", "Registro com formato invalido.");



		// Assigned only after every row is set. As a static final field, it must be assigned
		// exactly once in this block.
		MESSAGES = lu_array;

		// The lookup methods below pass this same IDENTIFIER, so changing it changes which
		// registered table they reach.
		REGISTER(IDENTIFIER, MESSAGES);
	}// bloco



/*# - Métodos -*/

	/* MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem.
	 */
	public static VeSMessage.Message MESSAGE_GET(int in_number) {
		// Invoking this static method initializes the class first, so the static block has
		// registered the table before the inherited lookup runs.
		return MESSAGE_GET(IDENTIFIER, in_number);
	}// método MESSAGE_GET



	/* MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem e seus parâmetros.
	 */
	public static VeSMessage.Message MESSAGE_GET(int in_number, Object ao_string[]) {
		// Same lookup by number, with the parameter array passed through as given.
		return MESSAGE_GET(IDENTIFIER, in_number, ao_string);
	}// método MESSAGE_GET



	/* REDE_MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem.
	 */
	public static RedeMessage REDE_MESSAGE_GET(int in_number) {
		// Supplies null parameters and delegates to the two-argument overload, so both number
		// routes end in the same inherited call.
		return REDE_MESSAGE_GET(in_number, null);
	}// método REDE_MESSAGE_GET



	/* REDE_MESSAGE_GET
	    Obter a mensagem, dado o número da mensagem e seus parâmetros.
	 */
	public static RedeMessage REDE_MESSAGE_GET(int in_number, Object ao_string[]) {
		// Adds IDENTIFIER so the inherited lookup works on this class's table.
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
		// Looks up by B039 code in the table registered under IDENTIFIER, passing the parameters
		// as given.
		return REDE_MESSAGE_GET(IDENTIFIER, as_B039, ao_string);
	}// método REDE_MESSAGE_GET

}// classe DalbeTorMessageRedeBanese
