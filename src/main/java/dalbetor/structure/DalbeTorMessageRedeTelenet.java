/*
 * Builds the fixed table of response entries for the "V&SPagueTelenet" identifier and exposes
 * static lookups tied to it. A static initializer fills a sparse 1000-slot array and registers it
 * with the inherited REGISTER. Any static method call initializes the class first, so registration
 * precedes every lookup. Each overload only adds IDENTIFIER and forwards to the base class, by
 * slot number or by string name, with or without format values.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

/**
 * Final, with only static members; it exists to bind IDENTIFIER and its table to the
 * DalbeTorMessageRede lookups.
 */
public final class DalbeTorMessageRedeTelenet extends DalbeTorMessageRede
{
	/**
	 * Message identifier value.
	 *
	 */
	public  static final  String IDENTIFIER ="V&SPagueTelenet";

	/**
	 *  Message internation table strings identifiers values.
	 */
	private static final RedeMessageInternal[] MESSAGES;
	/**
	 * Runs once, at class initialization, which a static method call triggers. Reading the
	 * constant IDENTIFIER from elsewhere does not trigger it.
	 */
	static
	{
		// 1000 slots, indices 0 to 999. The 32 assigned below hold entries, and all other indices
		// stay null.
		MESSAGES = new RedeMessageInternal[1000];

		// Slots 0, 5, 10, 20 and 30 are set, while 15 and 25 are left null. Every short text in
		// this group is null, and only slot 0 has a non-null second argument.
		MESSAGES[0 ] = new RedeMessageInternal("00", "00", 1, 1, null,        "Transação aprovada."               );
		MESSAGES[5 ] = new RedeMessageInternal("78", null, 1, 1, null,        "Transação cancelada."              );
		MESSAGES[10] = new RedeMessageInternal("86", null, 1, 1, null,        "Transação desfeita."               );
		MESSAGES[20] = new RedeMessageInternal("77", null, 1, 1, null,        "Transação pendente de confirmação" );
		MESSAGES[30] = new RedeMessageInternal("80", null, 1, 1, null,        "Transação inexitente."             );

		// From 200 onward, each entry passes the code as both of its first two arguments. Each
		// short text is in upper case and ends in " - " plus that code, for example "LIGUE CARTAO
		// - 60". The two integer arguments are 1 and 1 throughout the table.
		MESSAGES[200] = new RedeMessageInternal("60", "60",  1, 1, "LIGUE CARTAO - 60",       "Erro de comunicação."                                                                                                      );
		MESSAGES[201] = new RedeMessageInternal("85", "85",  1, 1, "REFACA TRANS - 85",       "Erro de camunicação, problemas na rede"                                                                                    );
		MESSAGES[202] = new RedeMessageInternal("91", "91",  1, 1, "REFACA TRANS - 91",       "Sistema temporariamente fora do ar, sem comunicação"                                                                       );
		MESSAGES[203] = new RedeMessageInternal("N0", "N0",  1, 1, "REFACA TRANS - N0",       "MAC invalido"                                                                                                              );
		MESSAGES[204] = new RedeMessageInternal("N1", "N1",  1, 1, "REFACA TRANS - N1",       "Dados da transação invalidos"                                                                                              );
		MESSAGES[205] = new RedeMessageInternal("N2", "N2",  1, 1, "REFACA TRANS - N2",       "Código de processamento invalido"                                                                                          );
		MESSAGES[206] = new RedeMessageInternal("N3", "N3",  1, 1, "REFACA TRANS - N3",       "Transação já cancelada"                                                                                                     );
		// Slots 300 to 307 follow. No entry sits between 30 and 200, so index 100 is null in this
		// table.
		MESSAGES[300] = new RedeMessageInternal("03", "03",  1, 1, "ESTAB. INVALIDO - 03",    "Código estabelecimento invalido."                                                                                          );
		MESSAGES[301] = new RedeMessageInternal("06", "06",  1, 1, "REFACA TRANS - 06",       "Erro de comunicação."                                                                                                      );
		MESSAGES[302] = new RedeMessageInternal("21", "21",  1, 1, "PROBL TRANS - 21",        "Não foi possivel encontrar a transação. Log não disponivel ou já fechado."                                                 );
		MESSAGES[303] = new RedeMessageInternal("25", "25",  1, 1, "REFACA TRANS - 25",       "Transação não pode ser interpretada."                                                                                      );
		MESSAGES[304] = new RedeMessageInternal("38", "38",  1, 1, "PROBL CARTAO - 38",       "Na terceira vez consecutiva que der senha invalida."                                                                       );
		MESSAGES[305] = new RedeMessageInternal("57", "57",  1, 1, "PROBL CARTAO - 57",       "Cliente não autoriza utilização deste cartão neste segmento ou credenciamento."                                            );
		MESSAGES[306] = new RedeMessageInternal("58", "58",  1, 1, "TRANS N AUTORI - 58",     "Transação não autorizada para este estabelecimento."                                                                       );
		MESSAGES[307] = new RedeMessageInternal("65", "65",  1, 1, "EXECEDE LIMITE - 65",     "Usu futuro."                                                                                                               );
		// Slots 500 to 511 are contiguous; 511 is the highest index set.
		MESSAGES[500] = new RedeMessageInternal("13", "13",  1, 1, "VALOR INVAL - 13",        "Valor Invalido."                                                                                                           );
		MESSAGES[501] = new RedeMessageInternal("14", "14",  1, 1, "PROBL CARTAO - 14",       "Cartão Invalido."                                                                                                          );
		MESSAGES[502] = new RedeMessageInternal("15", "15",  1, 1, "PROBL CARTAO - 15",       "Clienete invalido, não cadastrado, bloqueado ou cancelado."                                                                );
		MESSAGES[503] = new RedeMessageInternal("22", "22",  1, 1, "PROBL TRANS - 22",        "Numero de parcelas invalido."                                                                                              );
		MESSAGES[504] = new RedeMessageInternal("23", "23",  1, 1, "PROBL CARTAO - 23",       "Excedido limite maximo para parcelamento."                                                                                 );
		MESSAGES[505] = new RedeMessageInternal("24", "24",  1, 1, "VALOR INVAL - 24",        "Valor invalido para transação parcelada."                                                                                  );
		MESSAGES[506] = new RedeMessageInternal("51", "51",  1, 1, "EXCEDE LIMITE - 51",      "Saldo insuficiente."                                                                                                       );
		MESSAGES[507] = new RedeMessageInternal("54", "54",  1, 1, "PROBL CARTAO - 54",       "Cartão vencido."                                                                                                           );
		MESSAGES[508] = new RedeMessageInternal("55", "55",  1, 1, "SENHA INVAL - 55",        "Senha invalido."                                                                                                           );
		MESSAGES[509] = new RedeMessageInternal("74", "74",  1, 1, "PROBL CARTAO - 74",       "Cartao cancelado."                                                                                                         );
		MESSAGES[510] = new RedeMessageInternal("75", "75",  1, 1, "EXECEDEU TENTA - 75",     "Cartão bloqueado com status de bloqueio temporario."                                                                        );
		MESSAGES[511] = new RedeMessageInternal("76", "76",  1, 1, "PROBL CARTAO - 76",       "Cartão bloqueado."                                                                                                         );

		// Placed after all assignments, so the array registered under IDENTIFIER is complete.
		REGISTER(IDENTIFIER, MESSAGES);
    };


	//==========================================================================================================================================
	// ==                                                           Identifier                                                             ==
	// ==========================================================================================================================================
	/**
	 * Get message of this identifier.
	 *
	 * @return Message.
	 */
	public static VeSMessage.Message MESSAGE_GET(int an_number)
	{
		// Adds IDENTIFIER first and forwards the slot number unchanged to the inherited
		// two-parameter lookup.
		return(MESSAGE_GET(IDENTIFIER, an_number));
	}

	/**
	 * Get message of this identifier.
	 *
	 * @param ao_string  List of strings for format message.
	 *
	 * @return Message.
	 */
	public static VeSMessage.Message MESSAGE_GET(int an_number, Object[] ao_string)
	{
		// Same lookup, with ao_string passed through as it is given.
		return(MESSAGE_GET(IDENTIFIER, an_number, ao_string));
	}

	//==========================================================================================================================================
	// ==                                                           Identifier                                                             ==
	// ==========================================================================================================================================
	/**
	 * Get REDE message of this identifier.
	 *
	 * @return REDE message.
	 */
	public static RedeMessage REDE_MESSAGE_GET(int in_number)
	{
		// The cast types the null, so the call binds to the (int, Object[]) overload below and
		// means no format values.
		return(REDE_MESSAGE_GET(in_number, (Object[])null));
	}


	/**
	 * Get REDE message of this identifier.
	 *
	 * @param ao_string  List of strings for format message.
	 *
	 * @return REDE message.
	 */
	public static RedeMessage REDE_MESSAGE_GET(int in_number, Object[] ao_string)
	{
		// Forwards to the inherited three-argument lookup by number, with IDENTIFIER in front.
		return(REDE_MESSAGE_GET(IDENTIFIER, in_number, ao_string));
	}

	/**
	 * Get REDE message of this identifier.
	 *
	 * @param as_B039  Name of REDE message.
	 *
	 * @return REDE message.
	 */
	public static RedeMessage REDE_MESSAGE_GET(String as_B039)
	{
		// The typed null picks the (String, Object[]) overload below.
		return(REDE_MESSAGE_GET(as_B039, (Object[])null));
	}


	/**
	 * Get REDE message of this identifier.
	 *
	 * @param as_B039    Name of REDE message.
	 * @param ao_string  List of strings for format message.
	 *
	 * @return REDE message.
	 */
	public static RedeMessage REDE_MESSAGE_GET(String as_B039, Object[] ao_string)
	{
		// Forwards the name and format values with IDENTIFIER. This differs from the by-number
		// call only in the type of the second argument.
		return(REDE_MESSAGE_GET(IDENTIFIER, as_B039, ao_string));
	}
}
