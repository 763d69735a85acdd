package dalbetor.structure;

import java.util.Hashtable;

import lib.type.VeSMessage;

/**
 * Base das tabelas de mensagens de resposta das redes (DalbeTorMessageRede*). Cada tabela se
 * registra pelo seu identificador; o índice da tabela é o número da mensagem e as posições sem
 * mensagem ficam null. Cada mensagem traz o código de resposta padrão, o código da própria rede
 * (B039), dois indicadores, o texto curto e o texto completo.
 */
public abstract class DalbeTorMessageRede extends VeSMessage
{
	/** Tabelas registradas, por identificador. */
	private static final Hashtable<String, RedeMessageInternal[]> TABLES = new Hashtable<String, RedeMessageInternal[]>();

	/**
	 * Linha de uma tabela, como escrita nela (textos ainda com as TAGs de argumento).
	 */
	protected static final class RedeMessageInternal
	{
		private final String is_codigo;
		private final String is_codigo_rede;
		private final int in_indicador_1;
		private final int in_indicador_2;
		private final String is_mensagem_curta;
		private final String is_mensagem;

		/**
		 * @param as_codigo código de resposta padrão.
		 * @param as_codigo_rede código de resposta da rede (B039); null quando a mensagem não
		 *        corresponde a um código da rede.
		 * @param an_indicador_1 primeiro indicador da tabela.
		 * @param an_indicador_2 segundo indicador da tabela.
		 * @param as_mensagem_curta texto curto (display); pode ser null.
		 * @param as_mensagem texto completo; pode ser null.
		 */
		public RedeMessageInternal(String as_codigo, String as_codigo_rede, int an_indicador_1, int an_indicador_2, String as_mensagem_curta, String as_mensagem)
		{
			is_codigo = as_codigo;
			is_codigo_rede = as_codigo_rede;
			in_indicador_1 = an_indicador_1;
			in_indicador_2 = an_indicador_2;
			is_mensagem_curta = as_mensagem_curta;
			is_mensagem = as_mensagem;
		}
	}

	/**
	 * Mensagem de uma rede obtida da tabela, com os argumentos já substituídos no texto.
	 * CodeGet() é o número da mensagem e MessageGet() o texto completo.
	 */
	public static final class RedeMessage extends VeSMessage.Message
	{
		private RedeMessage(int an_number, RedeMessageInternal ao_internal, Object[] ao_arguments)
		{
			super(an_number, ArgumentsReplace(ao_internal.is_mensagem, ao_arguments));
		}
	}

	/** Registra (ou substitui) a tabela do identificador; o array é guardado, não copiado. */
	protected static void REGISTER(String as_identifier, RedeMessageInternal[] ao_table)
	{
		TABLES.put(as_identifier, ao_table);
	}

	/**
	 * @return a mensagem de número an_number da tabela as_identifier, ou null se o identificador
	 *         não foi registrado ou a posição está vazia.
	 */
	public static VeSMessage.Message MESSAGE_GET(String as_identifier, int an_number)
	{
		return REDE_MESSAGE_GET(as_identifier, an_number, null);
	}

	/** Como MESSAGE_GET(String, int), com as TAGs do texto substituídas por ao_arguments. */
	public static VeSMessage.Message MESSAGE_GET(String as_identifier, int an_number, Object[] ao_arguments)
	{
		return REDE_MESSAGE_GET(as_identifier, an_number, ao_arguments);
	}

	/**
	 * @return a mensagem de número an_number da tabela as_identifier, com as TAGs substituídas por
	 *         ao_arguments (null: sem substituição), ou null se o identificador não foi registrado
	 *         ou a posição está vazia.
	 */
	public static RedeMessage REDE_MESSAGE_GET(String as_identifier, int an_number, Object[] ao_arguments)
	{
		final RedeMessageInternal[] lo_table = TABLES.get(as_identifier);
		if (lo_table == null || lo_table[an_number] == null)
		{
			return null;
		}
		return new RedeMessage(an_number, lo_table[an_number], ao_arguments);
	}

	/**
	 * @return a primeira mensagem (menor número) da tabela as_identifier cujo código da rede é
	 *         as_B039, com as TAGs substituídas por ao_arguments, ou null se não houver.
	 */
	public static RedeMessage REDE_MESSAGE_GET(String as_identifier, String as_B039, Object[] ao_arguments)
	{
		final RedeMessageInternal[] lo_table = TABLES.get(as_identifier);
		if (lo_table != null)
		{
			for (int ln_number = 0; ln_number < lo_table.length; ln_number++)
			{
				if (lo_table[ln_number] != null && as_B039.equals(lo_table[ln_number].is_codigo_rede))
				{
					return new RedeMessage(ln_number, lo_table[ln_number], ao_arguments);
				}
			}
		}
		return null;
	}
}
