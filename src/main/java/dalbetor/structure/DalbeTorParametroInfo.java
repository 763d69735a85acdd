/*
 * Serializable snapshot of a parameter state: an active flag, a version date, and a computer name
 * with its address list and port.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSDate;
import lib.type.VeSInteger;

public class DalbeTorParametroInfo implements Serializable {
	private static final long serialVersionUID = 5971922366154687394L;

	public Boolean ib_active = null;
	public VeSDate id_parametro_versao = null;
	public String is_computador_nome = null;
	public String[] is_computador_endereco = null;
	public VeSInteger in_computador_porta = null;
	
	/**
	 * Takes the version last although the field is declared second; the address array is kept by
	 * reference.
	 */
	public DalbeTorParametroInfo(
		Boolean ab_active,
		final String as_computador_nome,
		final String[] as_computador_endereco,
		final VeSInteger an_computador_porta,
		VeSDate ao_versao
	) {
		ib_active = ab_active;
		is_computador_nome = as_computador_nome;
		is_computador_endereco = as_computador_endereco;
		in_computador_porta = an_computador_porta;
		id_parametro_versao = ao_versao;
	}
}
