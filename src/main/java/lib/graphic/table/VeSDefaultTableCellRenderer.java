package lib.graphic.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer with optional text and background colours per row. A row without an entry, or
 * with a null one, uses the renderer's own colours (those set with setForeground/setBackground, or
 * the table's). Selected rows keep the selection colours.
 */
public class VeSDefaultTableCellRenderer extends DefaultTableCellRenderer {
	private static final long	serialVersionUID	= 3925181316410632540L;
	private Color				io_cor_texto;
	private Color				io_cor_fundo;
	private Color[]				io_cor_texto_linha;
	private Color[]				io_cor_fundo_linha;

	public VeSDefaultTableCellRenderer() {
		super();
	}

	/** Indexed by view row. The array is kept, not copied. */
	public void setForegroundLineColor(Color[] ao_cores) {
		io_cor_texto_linha = ao_cores;
	}

	/** Indexed by view row. The array is kept, not copied. */
	public void setBackgroundLineColor(Color[] ao_cores) {
		io_cor_fundo_linha = ao_cores;
	}

	@Override
	public void setForeground(Color ao_cor) {
		io_cor_texto = ao_cor;
		super.setForeground(ao_cor);
	}

	@Override
	public void setBackground(Color ao_cor) {
		io_cor_fundo = ao_cor;
		super.setBackground(ao_cor);
	}

	/**
	 * The row colours go in as the parent's unselected colours for this cell only; the renderer's
	 * own colours are kept apart so the next row starts from them again.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable ao_table, Object ao_valor, boolean ab_selecionado, boolean ab_foco,
		int an_linha, int an_coluna) {
		Color lo_texto = LinhaCorGet(io_cor_texto_linha, an_linha);
		Color lo_fundo = LinhaCorGet(io_cor_fundo_linha, an_linha);
		super.setForeground(lo_texto != null ? lo_texto : io_cor_texto);
		super.setBackground(lo_fundo != null ? lo_fundo : io_cor_fundo);
		return super.getTableCellRendererComponent(ao_table, ao_valor, ab_selecionado, ab_foco, an_linha, an_coluna);
	}

	private static Color LinhaCorGet(Color[] ao_cores, int an_linha) {
		return ao_cores != null && an_linha < ao_cores.length ? ao_cores[an_linha] : null;
	}
}
