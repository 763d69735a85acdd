/*
 * Mutable serializable holder for the values that identify one transaction lookup, built either
 * empty or from eight values.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSDate;
import lib.type.VeSInteger;

public class DalbeTorTransactionConsult implements Serializable {

	public VeSInteger	in_sequencial;
	public VeSDate		id_data_atual;
	public String		is_estabelecimento;
	public String		is_loja;
	public String		is_terminal;
	public String		is_transacao_comprovante_via2;
	public VeSInteger	in_transacao_nsu;
	public VeSInteger	in_transacao_nsu_rede;
	/**
	 * Neither constructor sets this, so it stays null until assigned directly.
	 */
	public String		is_tipo_transacao;

	public DalbeTorTransactionConsult() {
		// Delegates to the full constructor with every value null.
		this((VeSInteger) null, (VeSDate) null, (String) null, (String) null, (String) null, (String) null, (VeSInteger) null, (VeSInteger) null);
	}

	public DalbeTorTransactionConsult(final VeSInteger an_sequencial, final VeSDate ad_data_atual, final String as_estabelecimento, final String as_loja, final String as_terminal, final String as_transacao_comprovante_via2, final VeSInteger an_transacao_nsu, final VeSInteger an_transacao_nsu_rede) {
		in_sequencial = an_sequencial;
		id_data_atual = ad_data_atual;
		is_estabelecimento = as_estabelecimento;
		is_loja = as_loja;
		is_terminal = as_terminal;
		is_transacao_comprovante_via2 = as_transacao_comprovante_via2;
		in_transacao_nsu = an_transacao_nsu;
		in_transacao_nsu_rede = an_transacao_nsu_rede;
	}

}
