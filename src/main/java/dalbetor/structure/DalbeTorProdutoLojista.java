/*
 * Immutable description of a merchant product: a numeric code, a description and four flags saying
 * which values to capture or show, with toString giving the code formatted with MASCARA_CODIGO
 * followed by the description.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSNumber;

public class DalbeTorProdutoLojista implements Serializable {
	public static final String MASCARA_CODIGO = "0000";
	
	public final Integer in_codigo;
	public final String is_descricao;
	public final boolean ib_quantidade_capturar;
	public final boolean ib_valor_unitario_capturar;
	public final boolean ib_imposto_capturar;
	public final boolean ib_total_mostrar;
	
	public DalbeTorProdutoLojista(
		final Integer an_codigo,
		final String as_descricao,
		final boolean ab_quantidade_capturar,
		final boolean ab_valor_unitario_capturar,
		final boolean ab_imposto_capturar,
		final boolean ab_total_mostrar
	) {
		// A null code is rejected here, so toString can call intValue without a check; the
		// description may be null and then prints as "null".
		if (an_codigo != null) {
			in_codigo = an_codigo;
			is_descricao = as_descricao;
			ib_quantidade_capturar = ab_quantidade_capturar;
			ib_valor_unitario_capturar = ab_valor_unitario_capturar;
			ib_imposto_capturar = ab_imposto_capturar;
			ib_total_mostrar = ab_total_mostrar;
		} else
			throw new IllegalArgumentException("Código do produto não pode ser null.");
	}
	
	@Override
	public final String toString() {
		return VeSNumber.format(in_codigo.intValue(), MASCARA_CODIGO) + " " + is_descricao;
	}
}
