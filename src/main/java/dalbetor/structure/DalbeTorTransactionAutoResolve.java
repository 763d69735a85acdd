/*
 * Immutable serializable holder that pairs a network and a terminal with a two-dimensional
 * identifier array and a response array; the arrays are stored as given, so their contents can
 * still change.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSInteger;

public class DalbeTorTransactionAutoResolve implements Serializable {

	public final String			is_terminal_identificacao;
	public final String			is_rede;
	public final VeSInteger[][]	in_identificadores;
	public final String			is_resposta[];

	public DalbeTorTransactionAutoResolve(final String as_rede, final String as_terminal_identificacao, final VeSInteger[][] an_identificadores, final String[] as_resposta) {
		is_rede = as_rede;
		is_terminal_identificacao = as_terminal_identificacao;
		in_identificadores = an_identificadores;
		is_resposta = as_resposta;
	}
}
