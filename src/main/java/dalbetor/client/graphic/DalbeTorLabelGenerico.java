/*
 * A read-only label that fills the same field contract as the text fields: consistency checks and
 * persistence do nothing, and it sizes itself to its text once added to a displayable hierarchy.
 * Configurar must run before FluxoSalvar or FluxoRetroceder, since both dereference
 * io_transaction_manager. FluxoSalvar records the datastore's last saved state, and
 * FluxoRetroceder later hands that state to Back.
 */
package dalbetor.client.graphic;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import lib.graphic.VeSLabel;
import lib.graphic.window.VeSWindowException;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.exception.DalbeTorProcessamentoException;

public abstract class DalbeTorLabelGenerico
extends
	VeSLabel
implements
	DalbeTorComponentRetypeable
{



	/**
	 * Stays -1 until FluxoSalvar runs, so an earlier FluxoRetroceder passes -1 to Back.
	 */
	private int
		in_datastore_estado = -1
	;

	protected DalbeTorClientTransactionManager
		io_transaction_manager
	;

	protected String
		is_hint
	;



	public DalbeTorLabelGenerico()
	{
		super(0, 0, 0, 0, null);
	}



	public final void FluxoRetroceder
		(
		)
	{
		try
		{
			io_transaction_manager
				.io_datastore
					.Back(in_datastore_estado)
			;
		}
		catch (Exception ao_exception)
		{
			// Any failure from Back is shown in a window instead of being thrown, so callers never
			// see it.
			new VeSWindowException(ao_exception);
		}
	}



	public final void FluxoSalvar
		(
		)
	{
		in_datastore_estado = io_transaction_manager
			.io_datastore
				.UltimoEstadoSalvolGet()
		;
	}



	public final void Configurar
		(
			DalbeTorClientTransactionManager ao_interface
		)
	throws
		IllegalArgumentException
	{
		if (null == ao_interface)
			throw new IllegalArgumentException("ao_interface não pode ser null.");

		io_transaction_manager = ao_interface;
	}



	public void PreConsistenciaFazer
		(
		)
	throws
		DalbeTorProcessamentoException
	{
	}



	public void DadoGravar
		(
		)
	throws
		DalbeTorProcessamentoException
	{
		// Não precisa ser armazenado no data store
	}



	/** @param as_dado a ser guardado no DataStore. Sendo null para um reset de dado guardado. */
	protected abstract void DadoSet
		(
			String as_dado
		);



	/** Limpa o dado coletado. */
	public void DadoReset
		(
		)
	{
		// Only the stored data is cleared; the label keeps its displayed text.
		DadoSet(null);
	}



	public void DadoConsistir
		(
		)
	throws
		Exception
	,	DalbeTorNoFocusChangeSign
	{
		// Nada a consistir em um rótulo
	}



	public void transferFocus
		(
		)
	{
		DalbeTorTransactionFieldUtil.transferFocus(this);
	}



	public String HintGet
		(
		)
	{
		return is_hint;
	}



	/**
	 * Uses the Swing default, bypassing the transferFocus override that routes through
	 * DalbeTorTransactionFieldUtil.
	 */
	protected final void InternalTransferFocus
		(
		)
	{
		super.transferFocus();
	}



	public JComponent[] ComponenteUsuarioInteracaoGet
		(
		)
	{
		return new JComponent[]{this};
	}



	public JFormattedTextField ComponentToRetypeConfirmGet
		(
		)
	{
		// A label offers no retype confirmation field.
		return null;
	}



	/** @param ao_componentes não implementado */
	public boolean ComponenteUsuarioInteracaoSet
		(
			JComponent[] ao_componentes
		)
	{
		return false;
	}



	/**
	 * A label has no mask, so this returns null.
	 */
	public String getMask
		(
		)
	{
		return null;
	}



	public boolean isEditable
		(
		)
	{
		// A label is always reported as not editable.
		return false;
	}



	/**
	 * Ignores the argument, so the label can never be made editable.
	 */
	public void setEditable
		(
			boolean ab_editable
		)
	{
	}



	@Override public void addNotify
		(
		)
	{
		super.addNotify();

		// getGraphics is used only after super.addNotify, once the component is displayable.
		// Bounds are rounded up and the insets added, so 52.7 by 15.2 becomes 53 by 16 plus the insets.
		Graphics
			lo_graphics =
				getGraphics()
		;
		Rectangle2D
			lo_bounds
		;
		try
		{
			lo_bounds =
				lo_graphics
					.getFontMetrics()
	       				.getStringBounds(getText(), lo_graphics)
			;
		}
		finally
		{
			lo_graphics.dispose();
		}
		Insets
			lo_insets =
				getInsets()
		;
        	setSize
			(
				(int) Math.ceil(lo_bounds.getWidth()) + lo_insets.left + lo_insets.right
			, 	(int) Math.ceil(lo_bounds.getHeight()) + lo_insets.top + lo_insets.bottom
			);
	}

}
