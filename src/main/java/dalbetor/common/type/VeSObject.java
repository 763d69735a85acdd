package dalbetor.common.type;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base das estruturas de dados, com a descrição dos campos de um objeto por reflexão.
 */
public abstract class VeSObject implements Serializable
{
	private static final long serialVersionUID = -2471538860457021863L;

	/**
	 * Descreve os campos não estáticos (de qualquer visibilidade) da classe do objeto e das suas
	 * superclasses, na forma <code>NomeDaClasse[campo=valor, ...]</code>. Arrays mostram os seus
	 * elementos.
	 *
	 * @param ao_object objeto a descrever; null devolve "null".
	 * @param ab_null_include se os campos com valor null entram na descrição.
	 * @param ab_multi_line um campo por linha ("\r\n", campos recuados em 2 espaços) em vez de todos na
	 *        mesma linha separados por ", ".
	 */
	public static String toString(Object ao_object, boolean ab_null_include, boolean ab_multi_line)
	{
		if (ao_object == null)
		{
			return "null";
		}

		final StringBuilder lo_sb = new StringBuilder(ao_object.getClass().getSimpleName()).append('[');
		boolean lb_first = true;

		for (Class lo_class = ao_object.getClass(); lo_class != null && lo_class != Object.class; lo_class = lo_class.getSuperclass())
		{
			final Field[] lo_fields = lo_class.getDeclaredFields();
			for (int ln_index = 0; ln_index < lo_fields.length; ln_index++)
			{
				if (Modifier.isStatic(lo_fields[ln_index].getModifiers()) || lo_fields[ln_index].isSynthetic() || !lo_fields[ln_index].trySetAccessible())
				{
					continue;
				}

				final Object lo_value;
				try
				{
					lo_value = lo_fields[ln_index].get(ao_object);
				}
				catch (IllegalAccessException ao_ex_access)
				{
					continue;
				}

				if (lo_value == null && !ab_null_include)
				{
					continue;
				}

				if (ab_multi_line)
				{
					lo_sb.append("\r\n  ");
				}
				else if (!lb_first)
				{
					lo_sb.append(", ");
				}
				lb_first = false;
				lo_sb.append(lo_fields[ln_index].getName()).append('=');
				ValueAppend(lo_sb, lo_value);
			}
		}

		if (ab_multi_line && !lb_first)
		{
			lo_sb.append("\r\n");
		}
		return lo_sb.append(']').toString();
	}

	private static void ValueAppend(StringBuilder ao_sb, Object ao_value)
	{
		if (ao_value != null && ao_value.getClass().isArray())
		{
			ao_sb.append('[');
			for (int ln_index = 0, ln_length = Array.getLength(ao_value); ln_index < ln_length; ln_index++)
			{
				if (ln_index > 0)
				{
					ao_sb.append(", ");
				}
				ValueAppend(ao_sb, Array.get(ao_value, ln_index));
			}
			ao_sb.append(']');
		}
		else
		{
			ao_sb.append(ao_value);
		}
	}
}
