package dalbetor.common.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;

/**
 * Closed registry of constants, each one stored under itself (value -> value). add returns the
 * canonical instance: adding a value equal to one already registered returns the first one, so
 * the constants can be compared with ==. values() and toArray() keep the order of registration.
 * An element added to a sub-group also belongs to the group above it, and both share the same
 * canonical instance.
 */
public class VeSGrupoEstatico extends Hashtable
{
	private static final long serialVersionUID = -3306822390125826947L;

	private final String is_nome;

	private final ArrayList io_vt_elementos = new ArrayList();

	private VeSGrupoEstatico io_grupo_pai;

	public VeSGrupoEstatico()
	{
		this(null);
	}

	public VeSGrupoEstatico(String as_nome)
	{
		super();

		is_nome = as_nome;
	}

	protected String add(String as_elemento)
	{
		return (String) Registrar(as_elemento);
	}

	protected Integer add(Integer an_elemento)
	{
		return (Integer) Registrar(an_elemento);
	}

	protected Short add(Short an_elemento)
	{
		return (Short) Registrar(an_elemento);
	}

	protected Object add(Object ao_elemento)
	{
		return Registrar(ao_elemento);
	}

	/**
	 * Makes ao_subgrupo a sub-group of this one: its elements, present and future, also belong to
	 * this group.
	 */
	protected VeSGrupoEstatico SubGrupoAdd(VeSGrupoEstatico ao_subgrupo)
	{
		ao_subgrupo.io_grupo_pai = this;

		for (int ln = 0; ln < ao_subgrupo.io_vt_elementos.size(); ln++)
		{
			Object lo_elemento = ao_subgrupo.io_vt_elementos.get(ln);
			Object lo_canonico = Registrar(lo_elemento);

			if (lo_canonico != lo_elemento)
			{
				ao_subgrupo.remove(lo_elemento);
				ao_subgrupo.put(lo_canonico, lo_canonico);
				ao_subgrupo.io_vt_elementos.set(ln, lo_canonico);
			}
		}

		return ao_subgrupo;
	}

	private synchronized Object Registrar(Object ao_elemento)
	{
		Object lo_canonico = get(ao_elemento);

		if (lo_canonico == null)
		{
			lo_canonico = (io_grupo_pai != null) ? io_grupo_pai.Registrar(ao_elemento) : ao_elemento;

			put(lo_canonico, lo_canonico);
			io_vt_elementos.add(lo_canonico);
		}

		return lo_canonico;
	}

	/**
	 * null belongs to no group (a Hashtable would throw): callers test and look up values that may
	 * be unset, such as the service of a collect reply or the card entry of a bits row.
	 */
	@Override
	public synchronized boolean containsKey(Object ao_elemento)
	{
		return ao_elemento != null && super.containsKey(ao_elemento);
	}

	@Override
	public synchronized boolean contains(Object ao_elemento)
	{
		return ao_elemento != null && super.contains(ao_elemento);
	}

	@Override
	public synchronized Object get(Object ao_elemento)
	{
		return ao_elemento == null ? null : super.get(ao_elemento);
	}

	/**
	 * @return the elements in the order they were added.
	 */
	@Override
	public synchronized Collection values()
	{
		return Collections.unmodifiableList(new ArrayList(io_vt_elementos));
	}

	/**
	 * @return the elements in the order they were added.
	 */
	public synchronized Object[] toArray()
	{
		return io_vt_elementos.toArray();
	}

	@Override
	public synchronized String toString()
	{
		return (is_nome != null ? is_nome : getClass().getName()) + super.toString();
	}
}
