/*
 * One sale line: a required product code plus quantity, unit price and tax percentage set later
 * through public fields; TotalCalcular derives the total.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSDecimal;
import lib.type.VeSInteger;

public class DalbeTorProdutoVendaItem implements Serializable {
	public final VeSInteger in_produto_codigo;
	public VeSDecimal in_quantidade = null;
	public VeSDecimal in_valor_unitario = null;
	public VeSDecimal in_imposto_percentual = null;
	
	public DalbeTorProdutoVendaItem(final VeSInteger an_produto_codigo) {
		if (an_produto_codigo != null)
			in_produto_codigo = an_produto_codigo;
		else
			throw new IllegalArgumentException("Código do produto não pode ser null.");
	}
	
	/**
	 * Returns null without a unit price, the unit price object itself when quantity is null,
	 * otherwise their product computed in double, e.g. 2.5 times 4 gives 10.0; the tax percentage
	 * never enters the total.
	 */
	public final VeSDecimal TotalCalcular() {
		VeSDecimal ln_total = null;
		if (in_valor_unitario != null)
			ln_total = (in_quantidade != null) ? (new VeSDecimal(in_valor_unitario.doubleValue() * in_quantidade.doubleValue())) : in_valor_unitario;
		return ln_total;
	}
	
	@Override
	public final String toString() {
		return
			"[" + super.toString() + "= " +
				"codigo: " + in_produto_codigo + ", " +
				"quantidade: " + in_quantidade + ", " +
				"valor unitário: " + in_valor_unitario + ", " +
				"imposto: " + in_imposto_percentual + "%, " +
				"total: " + TotalCalcular() +
			"]";
	}
}
