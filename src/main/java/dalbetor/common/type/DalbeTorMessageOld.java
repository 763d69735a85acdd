/*
 * Holds a fixed catalog of Portuguese user-facing texts for payment-terminal flows, each paired
 * with a numeric code, and turns them into display strings. The flows covered include card
 * reading, PIN-Pad prompts, installments, receipts and connection errors. A static initializer
 * builds every entry once into a private array, and MessageGet looks an entry up by its code,
 * which is also its array index. Formatting lives in the VeSMessage base: a stored text may embed
 * the shared ARGUMENT_TAG placeholder, and the inherited toString(Object[]) hands the argument
 * array and that tag to DalbeTorUtil.Replace. The two extra toString overloads here only put an
 * optional prefix paragraph in front of that result.
 */
package dalbetor.common.type;

/**
 * Final, with a private constructor, so the MESSAGES array built in the static block is the only
 * place instances come from, and callers can only obtain them through MessageGet. Equality and
 * hashCode are inherited from VeSMessage and compare the formatted string, which includes the
 * code. Two entries with identical text but different positions, such as the two "Cartão vencido."
 * or the two "Cartão inválido." entries, therefore still carry different codes and take part in
 * comparisons as separate messages.
 */
public final class DalbeTorMessageOld extends VeSMessage
{

	//================================================================
	// S T A T I C   A T T R I B U T E S
	//================================================================

	private static final DalbeTorMessageOld[] MESSAGES;

	//================================================================

	// Códigos atribuídos em sequência, a partir de 0, na ordem do array
	static
	{
		// Starts one below zero because every constructor call uses the pre-increment ++ln_index.
		// The first entry therefore receives 0, the second 1, and so on. Java evaluates array
		// initializer elements left to right, so each code matches the element's position. For
		// example, "Solicitar ao portador a retirada do cartão do PIN-Pad !" is the eighth element
		// and gets code 7, the same index MessageGet(7) reads.
		int ln_index = -1;
		// Because codes come from position, inserting or removing an element anywhere but the end
		// changes the code of every later entry and breaks any caller that stores or passes those
		// numbers. New messages belong at the end of this list. ARGUMENT_TAG is concatenated into
		// the text once, at class initialization, so the stored text contains the literal
		// placeholder wherever an argument is expected. Some entries, such as the one with "deve
		// estar entre", contain several placeholders. Texts that span lines use \r\n inside the
		// string rather than separate entries.
		MESSAGES = new DalbeTorMessageOld[] { new DalbeTorMessageOld( ++ln_index, "Formato inválido para data: " + ARGUMENT_TAG ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG + "' deve estar entre " + ARGUMENT_TAG + " e " + ARGUMENT_TAG ), new DalbeTorMessageOld(
		                       ++ln_index, "'" + ARGUMENT_TAG + "' deve ser posterior ou igual a " + ARGUMENT_TAG ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG + "' deve ser anterior ou igual a " + ARGUMENT_TAG ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG
		                        + "' deve ser maior ou igual a " + ARGUMENT_TAG ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG + "' deve ser menor ou igual a " + ARGUMENT_TAG ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG
		                        + "' deve conter no mínimo " + ARGUMENT_TAG + " letras e/ou dígitos" ), new DalbeTorMessageOld( ++ln_index, "Solicitar ao portador a retirada do cartão do PIN-Pad !" ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG
		                        + "' não pode ultrapassar o valor de " + ARGUMENT_TAG ), new DalbeTorMessageOld( ++ln_index, "Valor das parcelas somados com a entrada não pode ser maior que o valor da venda." ), new DalbeTorMessageOld( ++ln_index,
		                                "O valor de entrada não deve ser maior ou igual ao valor de venda." ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG + "' está fora do prazo permitido." ), new DalbeTorMessageOld( ++ln_index,
		                                        "Transação não pode ser cancelada." ), new DalbeTorMessageOld( ++ln_index, "Código de produto do lojista inexistente" ), new DalbeTorMessageOld( ++ln_index, "Deseja cancelar a transação ?" ), new DalbeTorMessageOld(
		                                                ++ln_index, "Transação não localizada no LOG do V&SPague." ), new DalbeTorMessageOld( ++ln_index, "Transação aceita pelo CHIP do cartão." ), new DalbeTorMessageOld( ++ln_index, "Aguarde !!! Processando a transação ..." ),
		                                                new DalbeTorMessageOld( ++ln_index, "Transação cancelada pelo portador do cartão." ), new DalbeTorMessageOld( ++ln_index, "Transação não habilitada para este terminal: " + ARGUMENT_TAG + "'." ),
		                                                new DalbeTorMessageOld( ++ln_index, "PIN-Pad deve estar conectado para a confirmação do portador do cartão." ), new DalbeTorMessageOld( ++ln_index, "Tempo de espera do " + ARGUMENT_TAG + " pela resposta do "
		                                                        + ARGUMENT_TAG + ", excedeu ..." ), new DalbeTorMessageOld( ++ln_index, "Mensagem inválida.\r\nTente novamente." ), new DalbeTorMessageOld( ++ln_index, "Erro ao transmitir dados para o " + ARGUMENT_TAG ),
		                                                        new DalbeTorMessageOld( ++ln_index, "Não foi possível enviar transação de confirmação/desfazimento para o V&SPagueServer." ), new DalbeTorMessageOld( ++ln_index,
		                                                                "Informe o código de segurança impresso atrás do cartão, ou digite \"I\" caso esteja ilegível, ou digite \"N\" caso não exista." ), new DalbeTorMessageOld( ++ln_index,
		                                                                        "Número de cartão inválido." ), new DalbeTorMessageOld( ++ln_index, "Deseja cancelar esta operação ?\r\n<SIM> para cancelar a operação, <NÃO> para ler o cartão, ou <DIGITAR> para digitar o número do cartão." ),
		                                                                                new DalbeTorMessageOld( ++ln_index, "Cartão vencido." ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG + "' deve ser preenchido e ter o tamanho de " + ARGUMENT_TAG + " posições." ),
		                                                                                new DalbeTorMessageOld( ++ln_index, "Cartão inválido." ), new DalbeTorMessageOld( ++ln_index, "Concessionária inválida ou desconhecida." ), new DalbeTorMessageOld( ++ln_index, "Layout de código de barras da conta inválido." ),
		                                                                                new DalbeTorMessageOld( ++ln_index, "Conta já coletada nesta transação." ), new DalbeTorMessageOld( ++ln_index, "'" + ARGUMENT_TAG + "' não foi confirmado corretamente." ), new DalbeTorMessageOld( ++ln_index, "Ler outra conta ?" ),
		                                                                                new DalbeTorMessageOld( ++ln_index, "Cancelar contas ainda não processadas ?" ), new DalbeTorMessageOld( ++ln_index, "Problemas na conexão com o " + ARGUMENT_TAG + "." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                        "Há transações em andamento." ), new DalbeTorMessageOld( ++ln_index, "Aguarde !!! Consultando o LOG ..." ), new DalbeTorMessageOld(
		                                                                                                ++ln_index, "Falha na comunicação." ), new DalbeTorMessageOld( ++ln_index, "Erro de leitura do cartão ou cartão inválido." ), new DalbeTorMessageOld( ++ln_index, "Tipo de aplicação desconhecida." ),
		                                                                                                new DalbeTorMessageOld( ++ln_index, "Solicite confirmação no PIN-Pad ..." ), new DalbeTorMessageOld( ++ln_index, "Nome do portador do cartão inválido." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                        "Cartão inválido." ), new DalbeTorMessageOld( ++ln_index, "Formato inválido para service code." ), new DalbeTorMessageOld( ++ln_index, "BIN inválido ou não habilitado para este tipo de transação." ),
		                                                                                                                new DalbeTorMessageOld( ++ln_index, "Formato inválido para data validade do cartão." ), new DalbeTorMessageOld( ++ln_index, "Cartão vencido." ), new DalbeTorMessageOld( ++ln_index, "Número do cartão inválido." ),
		                                                                                                                new DalbeTorMessageOld( ++ln_index, "Padrão de trilha inválido." ), new DalbeTorMessageOld( ++ln_index, "Transação desconhecida ou inválida: '" + ARGUMENT_TAG + "'." ), new DalbeTorMessageOld( ++ln_index, "Operação inválida." ),
		                                                                                                                        new DalbeTorMessageOld( ++ln_index, "Não há redes habilitadas para este terminal." ), new DalbeTorMessageOld( ++ln_index, "Usuário e/ou senha inválido." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                "Impossível desfazer esta transação.\r\nFavor re-imprimir o comprovante." ), new DalbeTorMessageOld( ++ln_index, "Transação cancelada pelo operador por problemas na impressão do comprovante." ),
		                                                                                                                                        new DalbeTorMessageOld( ++ln_index, "Transação cancelada pelo operador. Enviando desfazimento ..." ), new DalbeTorMessageOld( ++ln_index, "Confirma o cancelamento desta transação ?" ), new DalbeTorMessageOld( ++ln_index, "Aguarde !!! Iniciando "
		                                                                                                                                        + ARGUMENT_TAG + " ..." ), new DalbeTorMessageOld( ++ln_index, "Aguarde a passagem/inserção do cartão no PIN-Pad." ), new DalbeTorMessageOld( ++ln_index, "Impossível realizar transação - Uso obrigatório do CHIP." ),
		                                                                                                                                                new DalbeTorMessageOld( ++ln_index, "Utilize o CHIP para realizar transações com este cartão." ), new DalbeTorMessageOld( ++ln_index, "Função CHIP inativa." ), new DalbeTorMessageOld( ++ln_index, "Data inválida." ), new DalbeTorMessageOld(
		                                                                                                                                                        ++ln_index, "Número de parcelas nunca pode ser inferior a 2." ), new DalbeTorMessageOld( ++ln_index, "Limite máximo de parcelas excedido." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                "O valor das parcelas (R$ " + ARGUMENT_TAG + "), não deverá ser menor do que o valor configurado (R$ " + ARGUMENT_TAG + ")" ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                        "O valor da taxa de serviço (R$ " + ARGUMENT_TAG + ") não pode superar o limite de: " + ARGUMENT_TAG + "%" ), new DalbeTorMessageOld( ++ln_index, "Não foi possível estabelecer comunicação com o PIN-Pad: \r\n"
		                                                                                                                                                                                + ARGUMENT_TAG ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                        "Argumentos inválidos passados a linha de comando: "
		                                                                                                                                                                                                + ARGUMENT_TAG
		                                                                                                                                                                                                + ".\r\nSintax: <aplicação java> [ -client ] -jar "
		                                                                                                                                                                                                + ARGUMENT_TAG
		                                                                                                                                                                                                + " "
		                                                                                                                                                                                                + ARGUMENT_TAG
		                                                                                                                                                                                                + "\r\n\r\nExemplo 1: javaw -client -jar DalbeTorClient.jar localhost 60606\r\nExemplo 2: java -jar DalbeTorClientSimluator.jar" ), new DalbeTorMessageOld(
		                                                                                                                                                                                                        ++ln_index, "Transação negada pelo CHIP do cartão." ), new DalbeTorMessageOld( ++ln_index, "Digitação do número do cartão não permitida." ), new DalbeTorMessageOld( ++ln_index, "Data da " + ARGUMENT_TAG + " ("
		                                                                                                                                                                                                                                + ARGUMENT_TAG + ") não pode ser anterior a data atual (" + ARGUMENT_TAG + ")." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                        "Prazo coletado em '" + ARGUMENT_TAG + "' excedido." ), new DalbeTorMessageOld( ++ln_index, "Solicite ao portador a digitação da senha." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                "Solicite ao portador a digitação da identificação positiva." ), new DalbeTorMessageOld( ++ln_index, "Data inválida para pré-datado." ), new DalbeTorMessageOld(
		                                                                                                                                                                                                                                                        ++ln_index, "Autenticação cancelada." ), new DalbeTorMessageOld( ++ln_index, "Aguarde !!! Atualizando o V&SPagueClient ..." ), new DalbeTorMessageOld( ++ln_index, "Ativando V&SPagueClient ..." ),
		                                                                                                                                                                                                                                                                new DalbeTorMessageOld( ++ln_index, "Desativando V&SPagueClient ..." ), new DalbeTorMessageOld( ++ln_index, "Aguarde !!! Autenticando o usuário ..." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                        "Aguardando confirmação da transação " + ARGUMENT_TAG + "." ), new DalbeTorMessageOld( ++ln_index, "Aguardando requisição de nova transação." ), new DalbeTorMessageOld( ++ln_index, "Terminal inativo pela(s) rede(s)." ),
		                                                                                                                                                                                                                                                                                new DalbeTorMessageOld( ++ln_index, "Transação aprovada." ), new DalbeTorMessageOld( ++ln_index, "Transação negada pela rede." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                                        "Obrigatório informar o código de segurança impresso atrás do cartão." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                                                "Data da transação original não pode ser superior a '" + ARGUMENT_TAG + "'." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                                                        "Comprovante impresso corretamente ?" ), new DalbeTorMessageOld( ++ln_index, "Aguarde !!! Imprimindo o comprovante ..." ), new DalbeTorMessageOld(
		                                                                                                                                                                                                                                                                                                                ++ln_index, "Transação com CHIP negada pela rede." ), new DalbeTorMessageOld( ++ln_index, "Produto '" + ARGUMENT_TAG
		                                                                                                                                                                                                                                                                                                                        + "' selecionado pelo CHIP não está disponível para esta transação." ), new DalbeTorMessageOld( ++ln_index, "Este cartão não pode ser usado neste tipo de transação." ),
		                                                                                                                                                                                                                                                                                                                                new DalbeTorMessageOld( ++ln_index, "Resposta inválida (" + ARGUMENT_TAG + ") para a transação pendente (" + ARGUMENT_TAG + ")." ),
		                                                                                                                                                                                                                                                                                                                                        new DalbeTorMessageOld( ++ln_index, "Transação (" + ARGUMENT_TAG + ") não pode ser usada com este tipo de cartão (" + ARGUMENT_TAG + ")." ),
		                                                                                                                                                                                                                                                                                                                                                new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                                                                                                        "Cartão não contém as trilha(s) obrigatória(s) ou houve erro de leitura.\r\nTente novamente." ), new DalbeTorMessageOld( ++ln_index, "Campo endereço ou CEP devem estar preenchidos." ),
		                                                                                                                                                                                                                                                                                                                                                        new DalbeTorMessageOld( ++ln_index, "Confirmação de digitação de DDD incorreta." ), new DalbeTorMessageOld( ++ln_index, "Confirmação de digitação do número do telefone incorreta." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                                                                                                                        "Confirmação de digitação do dígito verificador incorreta." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                                                                                                                                "Valor para cancelamento inválido." ), new DalbeTorMessageOld( ++ln_index, "Confirmação de informação adicional incorreta." ), new DalbeTorMessageOld( ++ln_index,
		                                                                                                                                                                                                                                                                                                                                                                                        "Aguarde !!! Processando a consulta ..." ), new DalbeTorMessageOld( ++ln_index, "Operação cancelada: Senha não confere" ) };
	}

	//================================================================
	// C O N S T R U C T O R S   A N D   D E S T R U C T O R
	//================================================================

	private DalbeTorMessageOld( int an_code, String as_message )
	{
		// Only forwards to VeSMessage, which stores the code and text in final fields. An entry
		// therefore never changes after the static block has built it. No validation happens here,
		// so the code's uniqueness and its match with the array index depend entirely on the
		// ln_index sequence in the static initializer.
		super( an_code, as_message );
	}

	//================================================================
	// S T A T I C   M E T H O D S
	//================================================================

	public static DalbeTorMessageOld MessageGet( int an_code )
	{
		// The code is used directly as an array index with no range check. A valid call returns
		// the same shared instance every time rather than a new object. A negative code, or one at
		// or past the array length, throws ArrayIndexOutOfBoundsException instead of returning
		// null. Callers that take codes from outside input must bound them first.
		return MESSAGES[ an_code ];
	}

	//================================================================
	// I N S T A N C E   M E T H O D S
	//================================================================

	public String toString( String as_prefix_message, Object[] ao_argument_values )
	{
		// A null prefix yields an empty string, so the result is just the formatted message. Any
		// non-null prefix, including an empty one, is followed by two CRLF pairs. Passing ""
		// therefore makes the result start with a blank paragraph; for example, prefix "Erro"
		// gives "Erro\r\n\r\n" followed by the bracketed code and text.
		String ls = as_prefix_message != null ? as_prefix_message + "\r\n\r\n" : "";
		// Calls the inherited VeSMessage.toString(Object[]), which builds the "[" code "]: " text
		// form. When the argument array is non-null, that method passes the string to
		// DalbeTorUtil.Replace with ARGUMENT_TAG. When the array is null, the form is returned
		// unchanged, so the placeholders stay as literal tag text in the output.
		return ls + toString( ao_argument_values );
	}

	//================================================================

	public String toString( String as_prefix_message )
	{
		// Delegates with a null argument array, so no substitution takes place. This overload
		// suits messages without ARGUMENT_TAG. For tagged entries, such as "Formato inválido para
		// data: ", the literal placeholder would appear in the returned text.
		return toString( as_prefix_message, null );
	}

	//================================================================
}
