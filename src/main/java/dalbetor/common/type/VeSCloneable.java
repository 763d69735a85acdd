package dalbetor.common.type;

import java.util.Collection;
import java.util.Iterator;

/**
 * Objeto que pode ser clonado publicamente: clone() não lança CloneNotSupportedException.
 */
public interface VeSCloneable extends Cloneable
{
	public Object clone();

	/**
	 * Utilitários para clonagem.
	 */
	public static final class Util
	{
		private Util()
		{
		}

		/**
		 * Cópia de um nível da coleção: uma nova coleção da mesma classe (criada pelo seu construtor
		 * sem argumentos), com os elementos na ordem da iteração; cada elemento VeSCloneable é
		 * substituído pelo seu clone() e os demais são mantidos (a mesma instância).
		 *
		 * @throws IllegalArgumentException se a classe da coleção não puder ser instanciada.
		 */
		@SuppressWarnings("unchecked")
		public static <C extends Collection> C AllElementsClone(C ao_collection) throws IllegalArgumentException
		{
			final C lo_clone;
			try
			{
				lo_clone = (C)ao_collection.getClass().getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException ao_ex_reflective)
			{
				throw new IllegalArgumentException("Coleção da classe " + ao_collection.getClass().getName() + " não pode ser instanciada.", ao_ex_reflective);
			}

			for (Iterator lo_it = ao_collection.iterator(); lo_it.hasNext();)
			{
				final Object lo_element = lo_it.next();
				lo_clone.add(lo_element instanceof VeSCloneable ? ((VeSCloneable)lo_element).clone() : lo_element);
			}
			return lo_clone;
		}
	}
}
