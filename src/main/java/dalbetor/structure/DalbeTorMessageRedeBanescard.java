/*
 * Defines the message table for the Banescard network. A static initializer fills an array of
 * response-code messages and registers it with the parent class under IDENTIFIER. The static
 * lookup overloads then forward to the parent's methods, adding IDENTIFIER so that only this table
 * is queried. Calling any static method first triggers class initialization, so registration has
 * always run before any lookup is forwarded.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

/**
 * Holds only static state and static methods; callers use the class directly and never create
 * instances.
 */
public class DalbeTorMessageRedeBanescard //
extends DalbeTorMessageRede
{
	/**
	 * Acts as the registry key. It is passed to REGISTER and to every lookup below, so changing it
	 * changes which table those lookups reach.
	 */
	public static final String IDENTIFIER = "V&SPagueBanescard";
	
	/** Messages indexed by their numeric response code; unused codes stay null. */
	private static final RedeMessageInternal[] MESSAGES;
	
	static {
		// The array is indexed directly by the numeric response code, so valid indices run from 0
		// to 999. Only a subset between 0 and 96 is filled here; gaps such as 22 to 24, 34 to 37
		// or 97 and above stay null.
		final RedeMessageInternal[] internals = new RedeMessageInternal[1000];
		// In each entry the first two arguments are the same two-digit string, and both match the
		// array index, so index 5 holds "05". The fifth argument is the shorter text, usually
		// ending with the code, and the sixth is the fuller description.
		internals[0]  = new RedeMessageInternal("00","00",1,1,"Aprovada","Aprovada / Transação Executada");
		internals[1]  = new RedeMessageInternal("01","01",1,1,"Pos nao cadast. - 01","Termnal não cadastrado no sistema");
		internals[2]  = new RedeMessageInternal("02","02",1,1,"Lote nao aberto - 02","Lote do POS não foi aberto");
		internals[3]  = new RedeMessageInternal("03","03",1,1,"Estab. Invál. - 03","Estabelecimento Comercial Inválido");
		internals[4]  = new RedeMessageInternal("04","04",1,1,"Limite insufic. - 04","Falta de saldo para concluir a transação");
		internals[5]  = new RedeMessageInternal("05","05",1,1,"Cartao inval. - 05","Cartão inválido para essa transação");
		internals[6]  = new RedeMessageInternal("06","06",1,1,"Refaça trans. - 06","Erro genérico");
		internals[7]  = new RedeMessageInternal("07","07",1,1,"Estab. Inativo - 07","Estabelecimento comercial (Lojista) inativo ou suspenso");
		internals[8]  = new RedeMessageInternal("08","08",1,1,"Pos outro estab. - 08","Erro de cadastro de POS (cadstrado para outro estabelecimento)");
		internals[9]  = new RedeMessageInternal("09","09",1,1,"Transação em Andamento","Transação em Andamento (somente para transações de consulta de status de transação)");
		internals[10] = new RedeMessageInternal("10","10",1,1,"Autor ja cancel - 10","Cancelamento já efetivado anteriormente");
		internals[11] = new RedeMessageInternal("11","11",1,1,"Autor invalida - 11","Autorização não consta no sistema");
		internals[12] = new RedeMessageInternal("12","12",1,1,"Trans. Invál. -12","Transação Inválida");
		internals[13] = new RedeMessageInternal("13","13",1,1,"Valor invál. - 13","Valor da transação inválido");
		internals[14] = new RedeMessageInternal("14","14",1,1,"Probl. Cartão - 14","Cartão Inválido");
		internals[15] = new RedeMessageInternal("15","15",1,1,"Probl. Cartão - 15","Instituição não Cadastrada");
		internals[16] = new RedeMessageInternal("16","16",1,1,"Estab. sem param -16","");
		internals[17] = new RedeMessageInternal("17","17",1,1,"Conta nao lib - 17","Conta associada ao cartão está suspensa ou bloqueada (conta cartão)");
		internals[18] = new RedeMessageInternal("18","18",1,1,"Fechar lote - 18","O lote atual deve ser fechado antes de uma nova operação");
		internals[19] = new RedeMessageInternal("19","19",1,1,"Refaça trans. - 19","Refaça a transação");
		internals[20] = new RedeMessageInternal("20","20",1,1,"Refaça trans. - 20","Resposta inválida");
		internals[21] = new RedeMessageInternal("21","21",1,1,"Prob. Parcela Min. - 21","Parcela menor que mínima permitida");
		internals[25] = new RedeMessageInternal("25","25",1,1,"Refaça trans. - 25","Registro não encontrado");
		internals[26] = new RedeMessageInternal("26","26",1,1,"CONVENIO BLOQUEADO EXTERNO","CONVENIO BLOQUEADO EXTERNO");
		internals[27] = new RedeMessageInternal("27","27",1,1,"CONVENIO BLOQUEADO INTERNO","CONVENIO BLOQUEADO INTERNO");
		internals[28] = new RedeMessageInternal("28","28",1,1,"EMPRESA CONVENIADA BLOQUEADA/INATIVA","EMPRESA CONVENIADA BLOQUEADA/INATIVA");
		internals[29] = new RedeMessageInternal("29","29",1,1,"ESTABELECIMENTO NÃO PERMITE CONVENIO","ESTABELECIMENTO NÃO PERMITE CONVENIO");
		internals[30] = new RedeMessageInternal("30","30",1,1,"Refaça trans. - 30","Erro de Formato");
		internals[31] = new RedeMessageInternal("31","31",1,1,"Probl. Cartão - 31","Instituição não pertence à rede");
		internals[32] = new RedeMessageInternal("32","32",1,1,"Prob. Cartão - 32","Bloqueio não permitido para o cartão");
		internals[33] = new RedeMessageInternal("33","33",1,1,"APENAS VENDA A VISTA","APENAS VENDA A VISTA");
		// The numbering jumps here: 34 to 37 are skipped, as are other gaps further down. Adding a
		// code means assigning the index equal to its number, for example internals[42] for "42".
		internals[38] = new RedeMessageInternal("38","38",1,1,"Probl. Cartão - 38","Excedido número de tentativas do PIN");
		internals[39] = new RedeMessageInternal("39","39",1,1,"Conta invál. - 39","Número de conta inválido");
		internals[41] = new RedeMessageInternal("41","41",1,1,"Probl. Cartão - 41","Cartão extraviado");
		internals[43] = new RedeMessageInternal("43","43",1,1,"Probl. Cartão - 43","Cartão roubado");
		internals[51] = new RedeMessageInternal("51","51",1,1,"Saldo insufci - 51","Saldo insuficiente");
		internals[52] = new RedeMessageInternal("52","52",1,1,"Probl. Cartão - 52","Conta corrente não cadastrada");
		internals[54] = new RedeMessageInternal("54","54",1,1,"Probl. Cartão - 54","Não autorizado - cartão vencido");
		internals[55] = new RedeMessageInternal("55","55",1,1,"Senha invál. - 55","Senha incorreta");
		internals[56] = new RedeMessageInternal("56","56",1,1,"Probl. Cartão - 56","Cartão sem registro");
		internals[57] = new RedeMessageInternal("57","57",1,1,"Probl. Cartão - 57","Transação não permitida a esse cliente");
		internals[60] = new RedeMessageInternal("60","60",1,1,"Ligue cartão - 60","Entrar em contato com a instituição");
		internals[61] = new RedeMessageInternal("61","61",1,1,"Excede limite - 61","Excedido limite de saque");
		internals[65] = new RedeMessageInternal("65","65",1,1,"Excede limite - 65","Excedido freqüência de saque");
		internals[76] = new RedeMessageInternal("76","76",1,1,"Probl. Cartão - 76","Cartão bloqueado");
		internals[77] = new RedeMessageInternal("77","77",1,1,"Transação Pendente de confirmação","Transação Pendente de confirmação");
		// For codes 78, 80 and 81 both texts are the same long sentence, and the short form is not
		// abbreviated as it is for most other codes.
		internals[78] = new RedeMessageInternal("78","78",1,1,"Transação Cancelada (somente para transações de consulta de status de transação)",
				                              "Transação Cancelada (somente para transações de consulta de status de transação)");
		internals[80] = new RedeMessageInternal("80","80",1,1,"Transação não existe (somente para transações de consulta de status de transação)",
				                              "Transação não existe (somente para transações de consulta de status de transação)");
		internals[81] = new RedeMessageInternal("81","81",1,1,"Transação estornada/desfeita (somente para transações de consulta de status de transação)",
				                              "Transação estornada/desfeita (somente para transações de consulta de status de transação)");
		internals[83] = new RedeMessageInternal("83","83",1,1,"Refaça trans. - 83","Time-out");
		internals[85] = new RedeMessageInternal("85","85",1,1,"Refaça trans. - 85","Problema rede local");
		internals[86] = new RedeMessageInternal("86","86",1,1,"Transação desfeita","Transação desfeita");
		internals[91] = new RedeMessageInternal("91","91",1,1,"Refaça trans. - 91","Instituição temporariamente fora de operação");
		internals[92] = new RedeMessageInternal("92","92",1,1,"TRANSACAO JA CONFIRMADA","Transação já confirmada");
		internals[93] = new RedeMessageInternal("93","93",1,1,"TRANSACAO JA DESFEITA","Transação já desfeita");
		internals[94] = new RedeMessageInternal("94","94",1,1,"CVV2 INVALIDO","CVV2 Inválido");
		internals[95] = new RedeMessageInternal("95","95",1,1,"LOTE JA FECHADO","Lote já Fechado");
		internals[96] = new RedeMessageInternal("96","96",1,1,"Mal funcionamento do sistema","Mal funcionamento do sistema");
		// The final field is assigned only once the local array is fully populated, so the class
		// never exposes a partially built table.
		MESSAGES = internals;
		// This must come after the assignment above, because it passes MESSAGES, which would still
		// be unassigned if the call were moved earlier.
		REGISTER(IDENTIFIER, MESSAGES);
	}
	
	/***********************************************************************************************
	 * PUBLIC METHODS
	 ***********************************************************************************************/
	public static VeSMessage.Message MESSAGE_GET(
		final int			an_number)
	{
		// Forwards the numeric code together with IDENTIFIER, so callers do not need to name the
		// table.
		return MESSAGE_GET(IDENTIFIER, an_number);
	}
	
	/**
	 * Works like the single-argument form but also forwards ao_string unchanged to the parent
	 * call.
	 */
	public static VeSMessage.Message MESSAGE_GET(
		final int			an_number,
		final Object[] 		ao_string)
	{
		return MESSAGE_GET(IDENTIFIER, an_number, ao_string);
	}

	/**
	 * Returns the richer RedeMessage type rather than the generic VeSMessage.Message, and takes
	 * the code as an int.
	 */
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(
		final int			in_number)
	{
		// Supplies null for the argument array. The explicit Object[] cast fixes the parameter
		// type, so the call resolves to the int-and-array overload just below.
		return REDE_MESSAGE_GET(in_number, (Object[])null);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(
		final int			in_number,
		final Object[] 		ao_string)
	{
		// This is the single point where the int-based RedeMessage lookups add IDENTIFIER. Both
		// int overloads end here.
		return REDE_MESSAGE_GET(IDENTIFIER, in_number, ao_string);
	}
	
	/**
	 * Takes the code as a String named as_B039 instead of an int, for callers that already hold
	 * the code in text form.
	 */
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(
		final String		as_B039)
	{
		// Uses the same null-with-cast pattern as the int version. Here the cast selects the
		// String-and-array overload.
		return REDE_MESSAGE_GET(as_B039, (Object[])null);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(
		final String		as_B039,
		final Object[] 		ao_string)
	{
		// All the String-based lookups reach the parent through this call, again with IDENTIFIER
		// prepended and ao_string passed through unchanged.
		return REDE_MESSAGE_GET(IDENTIFIER, as_B039, ao_string);
	}
}
