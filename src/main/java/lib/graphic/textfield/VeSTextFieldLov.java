/*
 * A text field whose F9 key opens a list of values for it. When a query is set, F9 builds a
 * VeSListOfValues from the query, the target fields, the column array, the window size and the
 * column index. Otherwise, when a button is set, F9 clicks that button. setQuery and setLov each
 * clear the other's source, so the later call decides what F9 does.
 */
package lib.graphic.textfield;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import lib.graphic.VeSButton;
import lib.graphic.VeSListOfValues;
import lib.graphic.VeSTextField;

public class VeSTextFieldLov extends VeSTextField
{
	/**
	 * Fields handed to the list of values. The constructor adds this field first, and addField
	 * appends more after it.
	 */
	private Vector<VeSTextField> io_vt_campos = new Vector<VeSTextField>();
	private String is_query = null;
	private int[] in_colunas;
	private int in_width = 430;
	private int in_height = 365;
	private int in_coluna = 0;
	private VeSButton io_bt_lov = null;

	public VeSTextFieldLov(int an_x, int an_y, int an_width, int an_height)
	{
		this(an_x, an_y, an_width, an_height, null);
	}

	@SuppressWarnings("serial")
	public VeSTextFieldLov(int an_x, int an_y, int an_width, int an_height,
			String as_texto)
	{
		super(an_x, an_y, an_width, an_height, as_texto);
		io_vt_campos.add(this);

		// F9 abre a lista de valores pela consulta ou pelo botao associado.
		Action ListOfValues = new AbstractAction() {
			public void actionPerformed(ActionEvent ae)
			{
				if (is_query != null)
					new VeSListOfValues(is_query, io_vt_campos, in_colunas, in_width,
							in_height, in_coluna);
				else if (io_bt_lov != null)
					io_bt_lov.doClick();
			}
		};

		// This input-map scope fires F9 when this field, or a component inside it, has focus.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "ListOfValues");
		getActionMap().put("ListOfValues", ListOfValues);
	}

	public void addField(VeSTextField ao_tf_field)
	{
		io_vt_campos.add(ao_tf_field);
	}

	/**
	 * Also drops any button set by setLov, so the query takes over F9.
	 */
	public void setQuery(String as_query, int[] an_colunas)
	{
		is_query = as_query;
		in_colunas = an_colunas;
		io_bt_lov = null;
	}

	public void setLovSize(int an_width, int an_height)
	{
		in_width = an_width;
		in_height = an_height;
	}

	public void setLovColumn(int an_coluna)
	{
		in_coluna = an_coluna;
	}

	public void setLov(Action ao_ac_action)
	{
		setLov(new VeSButton(ao_ac_action));
	}

	/**
	 * Wraps the action in a button that is never shown and only receives doClick from F9. It
	 * clears the query so the button is used.
	 */
	private void setLov(VeSButton ao_bt_action)
	{
		io_bt_lov = ao_bt_action;
		is_query = null;
	}

}
