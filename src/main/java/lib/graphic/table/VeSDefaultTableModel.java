package lib.graphic.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * DefaultTableModel built from raw vectors of rows and column names.
 */
public class VeSDefaultTableModel extends DefaultTableModel {
	private static final long	serialVersionUID	= -8650412836317394172L;

	public VeSDefaultTableModel(Vector ao_dados, Vector ao_colunas) {
		super(ao_dados, ao_colunas);
	}

	public VeSDefaultTableModel(Vector ao_colunas, int an_linhas) {
		super(ao_colunas, an_linhas);
	}
}
