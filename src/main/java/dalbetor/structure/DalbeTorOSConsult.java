/*
 * Serializable set of query criteria with final fields: the full constructor stores every filter
 * as given, while the single-number constructor leaves the text and date filters null.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSDate;

public class DalbeTorOSConsult implements Serializable {
	private static final long serialVersionUID = -8900582410223077338L;
	
	public final String is_estabelecimento, is_loja, is_terminal, is_rede, is_comprovante;
	public final VeSDate[] id_data;
	public final Long[] in_sequencial;
	
	public DalbeTorOSConsult(
		String as_estabelecimento, String as_loja, String as_terminal,
		String as_rede, String as_comprovante, VeSDate[] ad_data,
		Long[] an_sequencial
	) {
		is_estabelecimento = as_estabelecimento;
		is_loja = as_loja;
		is_terminal = as_terminal;
		is_rede = as_rede;
		is_comprovante = as_comprovante;
		id_data = ad_data;
		in_sequencial = an_sequencial;
	}
	
	/**
	 * Wraps the number in a one-element array; a null argument still yields an array of length 1
	 * holding null.
	 */
	public DalbeTorOSConsult(Long an_sequencial) {
		is_estabelecimento = null;
		is_loja = null;
		is_terminal = null;
		is_rede = null;
		is_comprovante = null;
		id_data = null;
		in_sequencial = new Long[] {an_sequencial};
	}
}
