/*
 * Builds the fixed table of response entries for the "V&SPagueTecban" identifier and offers static
 * lookups bound to that identifier. A static initializer fills a sparse array of
 * RedeMessageInternal objects. It then hands the array, with IDENTIFIER, to the inherited
 * REGISTER. Because calling any static method here first initializes the class, the table is
 * registered before any lookup runs. Each lookup overload adds IDENTIFIER and forwards to the
 * matching inherited overload, either by table index or by a string name, with optional format
 * values; the forms without format values pass a typed null.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

/**
 * Final, and every member is static, so the class serves only as a holder that ties IDENTIFIER and
 * its table to the lookups in DalbeTorMessageRede.
 */
public final class DalbeTorMessageRedeTecban extends DalbeTorMessageRede
{
	/**
	 * Message identifier value.
	 *
	 */
	public  static final  String IDENTIFIER = "V&SPagueTecban";


	/**
	 *  Message internation table strings identifiers values.
	 */
	private static final RedeMessageInternal[] MESSAGES;
	/**
	 * Runs once, when the class is initialized. IDENTIFIER is a compile-time constant, so code
	 * elsewhere that reads it gets the inlined value and does not trigger this block. Calling one
	 * of the static methods below does trigger it.
	 */
	static
	{
		// 1002 slots, indices 0 to 1001. Only the 81 slots assigned below hold entries; every
		// other index keeps Java's default null. The slot index is the number the int lookups
		// take.
		MESSAGES = new RedeMessageInternal[1002];

		// Slots 0 to 35 go in steps of five. In every entry of this table the two integer
		// arguments are 1 and 1. In this first group, only slot 0 has a non-null second argument
		// or a non-null short text.
		MESSAGES[0 ] = new RedeMessageInternal("00", "00", 1, 1, "Trans. autorizada"        , "Transação aprovada."                                                                 );
		MESSAGES[5 ] = new RedeMessageInternal("78", null, 1, 1, null                          , "Transação cancelada."                                                                );
		MESSAGES[10] = new RedeMessageInternal("86", null, 1, 1, null                          , "Transação desfeita."                                                                 );
		MESSAGES[15] = new RedeMessageInternal("81", null, 1, 1, null                          , "Transação estornada."                                                                );
		MESSAGES[20] = new RedeMessageInternal("77", null, 1, 1, null                          , "Transação pendente de confirmação"                                                   );
		MESSAGES[25] = new RedeMessageInternal("09", null, 1, 1, null                          , "Transação em andamento"                                                              );
		MESSAGES[30] = new RedeMessageInternal("80", null, 1, 1, null                          , "Transação inexitente."                                                               );
		// Slot 35 has the same first value "00" as slot 0 but a null second value and a different
		// text. So index 0 and index 35 yield different entries although their first values match.
		MESSAGES[35] = new RedeMessageInternal("00", null, 1, 1, null                          , "Transação confirmada Manualmente."                                                   );

		// Slot 100 stands alone; the next group starts at 200. From here on, each entry passes the
		// same code as both of its first two arguments. Most short texts end with that code, for
		// example "57" and "Probl. cartao - 57".
		MESSAGES[100] = new RedeMessageInternal("57"      , "57"      , 1, 1, "Probl. cartao - 57"  , "Transação não permitida a esse cliente"       );
		MESSAGES[200] = new RedeMessageInternal("12"      , "12"      , 1, 1, "Trans. inval. - 12"  , "Transação inválida"                           );
		MESSAGES[201] = new RedeMessageInternal("13"      , "13"      , 1, 1, "Valor inval. - 13"   , "Valor da transação invalido"                  );
		MESSAGES[202] = new RedeMessageInternal("N1"      , "N1"      , 1, 1, "Refaça trans - N1"   , "Dados transação original inválido"            );
		MESSAGES[203] = new RedeMessageInternal("N2"      , "N2"      , 1, 1, "Refaça trans - N2"   , "Código de processamento inválido"             );
		MESSAGES[204] = new RedeMessageInternal("RI"      , "RI"      , 1, 1, "Desfaz Inv - RI"     , "Desfazimento inválido"                        );
		MESSAGES[205] = new RedeMessageInternal("RK"      , "RK"      , 1, 1, "Ident não cad-RK"    , "Identificação positiva não cadastrada"        );
		MESSAGES[206] = new RedeMessageInternal("RO"      , "RO"      , 1, 1, "Forma pg inv - RO"   , "Forma pagamento inválido"                     );

		// Slots 300 to 308 are contiguous. Slot 305 is the only entry from index 100 onward whose
		// short text is null.
		MESSAGES[300] = new RedeMessageInternal("06"      , "06"      , 1, 1, "Refaca trans. - 06"  , "Erro"                                          );
		MESSAGES[301] = new RedeMessageInternal("38"      , "38"      , 1, 1, "Probl. cartao - 38"  , "Excedido numero de tentivas do PIN"            );
		MESSAGES[302] = new RedeMessageInternal("83"      , "83"      , 1, 1, "Refaca trans. - 83"  , "Time-out"                                      );
		MESSAGES[303] = new RedeMessageInternal("85"      , "85"      , 1, 1, "Refaca trans. - 85"  , "Problmea rede local"                           );
		MESSAGES[304] = new RedeMessageInternal("91"      , "91"      , 1, 1, "Refaca trans. - 91"  , "Instituição temporariamente fora de operação"  );
		MESSAGES[305] = new RedeMessageInternal("96"      , "96"      , 1, 1, null                  , "Mal funcionamento do sistema"                  );
		MESSAGES[306] = new RedeMessageInternal("N3"      , "N3"      , 1, 1, "Trans. canc. - N3"   , "Transação já cancelada"                        );
		MESSAGES[307] = new RedeMessageInternal("RT"      , "RT"      , 1, 1, "Trs orig cancel-RT"  , "Transação original já cancelada"               );
		MESSAGES[308] = new RedeMessageInternal("RU"      , "RU"      , 1, 1, "Trs orig proc-RU"    , "Transação original já processada"              );

		// Slots 500 to 555 form one unbroken run of 56 entries, the largest group. Index 555 is
		// the highest one set, far below the array's last index, 1001.
		MESSAGES[500] = new RedeMessageInternal("03"      , "03"      , 1, 1, "Estab. inval. - 03"  , "Estabelecimento Comercial Invalido"            );
		MESSAGES[501] = new RedeMessageInternal("14"      , "14"      , 1, 1, "Probl. cartao - 14"  , "Cartão invãlido"                               );
		MESSAGES[502] = new RedeMessageInternal("15"      , "15"      , 1, 1, "Probl. cartao - 15"  , "Instituição não cadastrada"                    );
		MESSAGES[503] = new RedeMessageInternal("19"      , "19"      , 1, 1, "Refaca trans. - 19"  , "Refaça a transação"                            );
		MESSAGES[504] = new RedeMessageInternal("20"      , "20"      , 1, 1, "Refaca trans. - 20"  , "Resposta invalida"                             );
		MESSAGES[505] = new RedeMessageInternal("25"      , "25"      , 1, 1, "Refaca trans. - 25"  , "Registro não encontrado"                       );
		MESSAGES[506] = new RedeMessageInternal("30"      , "30"      , 1, 1, "Refaca trans. - 30"  , "Erro de formato"                               );
		MESSAGES[507] = new RedeMessageInternal("31"      , "31"      , 1, 1, "Probl. cartao - 31"  , "Instituição não pertence a rede"               );
		MESSAGES[508] = new RedeMessageInternal("39"      , "39"      , 1, 1, "Conta inval. - 39"   , "Numero da conta invalido"                      );
		MESSAGES[509] = new RedeMessageInternal("41"      , "41"      , 1, 1, "Probl. cartao - 41"  , "Cartão extraviado"                             );
		MESSAGES[510] = new RedeMessageInternal("43"      , "43"      , 1, 1, "Probl. cartao - 43"  , "Cartão roubado"                                );
		MESSAGES[511] = new RedeMessageInternal("51"      , "51"      , 1, 1, "Excede limite - 51"  , "Saldo insuficiente"                            );
		MESSAGES[512] = new RedeMessageInternal("52"      , "52"      , 1, 1, "Probl. cartao - 52"  , "Conta corrente não cadastrada"                 );
		MESSAGES[513] = new RedeMessageInternal("54"      , "54"      , 1, 1, "Probl. cartao - 54"  , "Não autorizado - cartao vendido"               );
		MESSAGES[514] = new RedeMessageInternal("55"      , "55"      , 1, 1, "Senha inval. - 55"   , "Senha incorreta"                               );
		MESSAGES[515] = new RedeMessageInternal("56"      , "56"      , 1, 1, "Probl. cartao - 56"  , "Cartao sem registro"                           );
		MESSAGES[516] = new RedeMessageInternal("60"      , "60"      , 1, 1, "Ligue cartão - 60"   , "Entrar em contato com a instituição"           );
		MESSAGES[517] = new RedeMessageInternal("61"      , "61"      , 1, 1, "Excede limite - 61"  , "Excedido limite de saque"                      );
		MESSAGES[518] = new RedeMessageInternal("65"      , "65"      , 1, 1, "Excede limite - 65"  , "Excedido frequencia de saque"                  );
		MESSAGES[519] = new RedeMessageInternal("76"      , "76"      , 1, 1, "Probl. cartao - 76"  , "Cartão bloqueado"                              );
		// For code 89 here, and for codes P2 to P9 further down, the short text is the bare code
		// rather than a label followed by the code.
		MESSAGES[520] = new RedeMessageInternal("89"      , "89"      , 1, 1, "89"                  , "Cheque com restrição"                          );
		MESSAGES[521] = new RedeMessageInternal("M1"      , "M1"      , 1, 1, "Exc Prz Gar - M1"    , "Data da parcela excede o prazo garantia"       );
		MESSAGES[522] = new RedeMessageInternal("M8"      , "M8"      , 1, 1, "Estab. inval. - M8"  , "Estabelecimento não cadastrado"                );
		MESSAGES[523] = new RedeMessageInternal("M9"      , "M9"      , 1, 1, "Refaca trans. - M9"  , "Data invalida"                                 );
		MESSAGES[524] = new RedeMessageInternal("N0"      , "N0"      , 1, 1, "Refaca trans. - N0"  , "MAC invalida"                                  );
		MESSAGES[525] = new RedeMessageInternal("N4"      , "N4"      , 1, 1, "Pag. inval. - N4"    , "Empresa credora invalida"                      );
		MESSAGES[526] = new RedeMessageInternal("N5"      , "N5"      , 1, 1, "C.B. inval. - N5"    , "Código de barras invalido"                     );
		MESSAGES[527] = new RedeMessageInternal("N6"      , "N6"      , 1, 1, "Term inval. - N6"    , "Terminal invalido"                             );
		MESSAGES[528] = new RedeMessageInternal("NA"      , "NA"      , 1, 1, "Conta venc. - NA"    , "Conta Vencida"                                 );
		MESSAGES[529] = new RedeMessageInternal("NB"      , "NB"      , 1, 1, "Pgto pos vecto-NB"   , "Pagamento após o vencimento"                   );
		MESSAGES[530] = new RedeMessageInternal("NC"      , "NC"      , 1, 1, "Pgto ja efet - NC"   , "Pagamento ja efetuado"                         );
		MESSAGES[531] = new RedeMessageInternal("NI"      , "NI"      , 1, 1, "Cia Não hab - NI"    , "Cia Crédito / Cia Convênio / Prestador serviço não habilitado para o estabelecimento");
		MESSAGES[532] = new RedeMessageInternal("P0"      , "P0"      , 1, 1, "Prazo expirado-PO"   , "Prazo reapresebtação expirado"                  );
		MESSAGES[533] = new RedeMessageInternal("P2"      , "P2"      , 1, 1, "P2"                  , "Cheque sustado"                                );
		MESSAGES[534] = new RedeMessageInternal("P3"      , "P3"      , 1, 1, "P3"                  , "Solicitar bloqueio de cheque"                  );
		MESSAGES[535] = new RedeMessageInternal("P4"      , "P4"      , 1, 1, "P4"                  , "Conta Encerrada"                               );
		MESSAGES[536] = new RedeMessageInternal("P5"      , "P5"      , 1, 1, "P5"                  , "Conta Invalida"                                );
		MESSAGES[537] = new RedeMessageInternal("P6"      , "P6"      , 1, 1, "P6"                  , "Agencia Invalida"                              );
		MESSAGES[538] = new RedeMessageInternal("P7"      , "P7"      , 1, 1, "P7"                  , "Numero cheque invalido"                        );
		MESSAGES[539] = new RedeMessageInternal("P9"      , "P9"      , 1, 1, "P9"                  , "CNPJ/CPF não confere com a conta corrente"     );
		MESSAGES[540] = new RedeMessageInternal("R6"      , "R6"      , 1, 1, "Num. doc inv. - R6"  , "CNPJ/CPF invalido"                             );
		MESSAGES[541] = new RedeMessageInternal("R7"      , "R7"      , 1, 1, "Probl. cartao - R7"  , "Cartão bloqueado para esta transação"          );
		MESSAGES[542] = new RedeMessageInternal("RB"      , "RB"      , 1, 1, "CE nao hab. - RB"    , "Produto Cheque eletronico não habilitado"       );
		MESSAGES[543] = new RedeMessageInternal("RC"      , "RC"      , 1, 1, "CB nao hab. - RC"    , "Produto Correspondente Bancario não habilitado" );
		MESSAGES[544] = new RedeMessageInternal("RD"      , "RD"      , 1, 1, "Exc vlr Docto - RD"  , "Excede valor do docto"                         );
		MESSAGES[545] = new RedeMessageInternal("RE"      , "RE"      , 1, 1, "Boleto inv. - RE"    , "Boleto bancário inválido"                      );
		MESSAGES[546] = new RedeMessageInternal("RF"      , "RF"      , 1, 1, "Convenio inv. - RF"  , "Convenio não autorizado"                       );
		MESSAGES[547] = new RedeMessageInternal("RG"      , "RG"      , 1, 1, "Exc vlr dia/din-RG"  , "Excede valor do dia - dinheiro"                );
		MESSAGES[548] = new RedeMessageInternal("RH"      , "RH"      , 1, 1, "Exc vlr dia/car-RH"  , "Excede o valor do dia cartão"                  );
		MESSAGES[549] = new RedeMessageInternal("RL"      , "RL"      , 1, 1, "Excede vlr/dia- RL"  , "Excede valor de recarga/dia"                   );
		MESSAGES[550] = new RedeMessageInternal("RM"      , "RM"      , 1, 1, "Vl recarga inv- RM"  , "Valor da recarga invalido"                     );
		MESSAGES[551] = new RedeMessageInternal("RN"      , "RN"      , 1, 1, "Cedente inv - RN"    , "Codigo do cedente invalido"                    );
		MESSAGES[552] = new RedeMessageInternal("RP"      , "RP"      , 1, 1, "CT nao hab. - RP"    , "Produto captura de transação não habilitado"   );
		MESSAGES[553] = new RedeMessageInternal("RQ"      , "RQ"      , 1, 1, "SE nao hab. - RQ"    , "Produto Servico não habilitado"                );
		MESSAGES[554] = new RedeMessageInternal("RR"      , "RR"      , 1, 1, "Nr prepago inv- RR"  , "Numero do pre-pago invalido"                   );
		MESSAGES[555] = new RedeMessageInternal("RS"      , "RS"      , 1, 1, "Bco Ced nao cad-RS"  , "Banco Cedente naõ cadastrado"                  );

		// Comes after every assignment, so the array passed under IDENTIFIER is fully populated by
		// the time the static initializer finishes.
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
		// Adds IDENTIFIER as the first argument and forwards to the inherited two-parameter
		// overload. The number is passed through unchanged, so it is read as a slot index of the
		// table registered above.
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
		// The cast gives the null a type, so the call binds to the (int, Object[]) overload below.
		// The null stands for "no format values".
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
		// Adds IDENTIFIER in front and forwards to the inherited three-argument lookup by number.
		// Both by-number forms end up here.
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
	  // The typed null selects the (String, Object[]) overload below, again standing for no format
	  // values.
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
	  // Forwards the name together with IDENTIFIER to the inherited three-argument overload. The
	  // by-number overload has the same shape, so the two inherited calls differ only in whether
	  // the second argument is an int or a String.
	  return(REDE_MESSAGE_GET(IDENTIFIER, as_B039, ao_string));
	}
}
