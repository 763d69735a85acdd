package dalbetor.common.type;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Values spread over levels (one Set per level) that combine into one result.
 * <p>
 * Flag combination: when every non-null value is a Boolean or one of the results "Mandatório",
 * "Dependente" and "Ignorada", each level becomes one of those results (only TRUE gives
 * "Mandatório", TRUE and FALSE give "Dependente", only FALSE or only null give "Ignorada"). The
 * first level whose result fails internalValueIsValid is the result of the combination; the
 * others are merged: equal results stay, different ones give "Dependente". The results are the
 * string literals themselves, so a class declaring the same texts can compare them with ==.
 * <p>
 * Value combination: the result is an Object[] of the values present in every level, in the
 * order of the levels. null is no value but "any": a level that holds null restricts nothing (as
 * a bits row without a product or card entry accepts every one).
 * <p>
 * An Object[] given to Add goes in element by element, so the result of another combination can
 * be added to a level.
 */
public abstract class VeSCombination
{
	public static class VeSInvalidCombinationException extends Exception
	{
		private static final long serialVersionUID = 4285609127340576115L;

		public VeSInvalidCombinationException(String as_message)
		{
			super(as_message);
		}
	}

	private static final String RESULTADO_MANDATORIO = "Mandatório";
	private static final String RESULTADO_DEPENDENTE = "Dependente";
	private static final String RESULTADO_IGNORADO = "Ignorada";

	protected final Set[] io_st_levels;

	private final String is_nome;

	public VeSCombination(int an_levels)
	{
		this(an_levels, null);
	}

	public VeSCombination(int an_levels, String as_name)
	{
		io_st_levels = new Set[an_levels];

		for (int ln = 0; ln < an_levels; ln++)
		{
			io_st_levels[ln] = new LinkedHashSet();
		}

		is_nome = as_name;
	}

	/**
	 * @return true when the level did not hold the value (or some element of the Object[]) yet.
	 */
	public boolean Add(int an_level, Object ao_value)
	{
		if (ao_value instanceof Object[])
		{
			boolean lb_added = false;
			Object[] lo_values = (Object[]) ao_value;

			for (int ln = 0; ln < lo_values.length; ln++)
			{
				lb_added |= io_st_levels[an_level].add(lo_values[ln]);
			}

			return lb_added;
		}

		return io_st_levels[an_level].add(ao_value);
	}

	public boolean Contains(int an_level, Object ao_value)
	{
		return io_st_levels[an_level].contains(ao_value);
	}

	/**
	 * @throws VeSInvalidCombinationException when some level is empty.
	 */
	public Object Result() throws VeSInvalidCombinationException
	{
		for (int ln = 0; ln < io_st_levels.length; ln++)
		{
			if (io_st_levels[ln].isEmpty())
			{
				throw new VeSInvalidCombinationException("Nível " + ln + (is_nome != null ? " de '" + is_nome + "'" : "") + " não pode estar vazio.");
			}
		}

		return FlagsVerify() ? FlagsResult() : ValuesResult();
	}

	/**
	 * Tells whether a value of the combination is valid. In a flag combination, a level result
	 * that is not valid becomes the result of the whole combination.
	 */
	protected boolean internalValueIsValid(Object ao_value)
	{
		return true;
	}

	private boolean FlagsVerify()
	{
		boolean lb_flag = false;

		for (int ln = 0; ln < io_st_levels.length; ln++)
		{
			for (Object lo_value : io_st_levels[ln])
			{
				if (lo_value != null)
				{
					if (FlagToResult(lo_value) == null)
					{
						return false;
					}

					lb_flag = true;
				}
			}
		}

		return lb_flag;
	}

	private static Object FlagToResult(Object ao_value)
	{
		if (Boolean.TRUE.equals(ao_value) || ao_value == RESULTADO_MANDATORIO)
		{
			return RESULTADO_MANDATORIO;
		}

		if (Boolean.FALSE.equals(ao_value) || ao_value == RESULTADO_IGNORADO)
		{
			return RESULTADO_IGNORADO;
		}

		return ao_value == RESULTADO_DEPENDENTE ? RESULTADO_DEPENDENTE : null;
	}

	private Object FlagsResult()
	{
		Object lo_result = null;

		for (int ln = 0; ln < io_st_levels.length; ln++)
		{
			Object lo_level_result = null;

			for (Object lo_value : io_st_levels[ln])
			{
				if (lo_value != null)
				{
					Object lo_value_result = FlagToResult(lo_value);

					lo_level_result = (lo_level_result == null || lo_level_result == lo_value_result) ? lo_value_result : RESULTADO_DEPENDENTE;
				}
			}

			if (lo_level_result == null)
			{
				lo_level_result = RESULTADO_IGNORADO;
			}

			if (!internalValueIsValid(lo_level_result))
			{
				return lo_level_result;
			}

			lo_result = (lo_result == null || lo_result == lo_level_result) ? lo_level_result : RESULTADO_DEPENDENTE;
		}

		return lo_result;
	}

	private Object[] ValuesResult()
	{
		Set lo_st_result = new LinkedHashSet();

		for (int ln = 0; ln < io_st_levels.length; ln++)
		{
			lo_st_result.addAll(io_st_levels[ln]);
		}
		lo_st_result.remove(null);

		for (int ln = 0; ln < io_st_levels.length; ln++)
		{
			if (!io_st_levels[ln].contains(null))
			{
				lo_st_result.retainAll(io_st_levels[ln]);
			}
		}

		return lo_st_result.toArray();
	}
}
