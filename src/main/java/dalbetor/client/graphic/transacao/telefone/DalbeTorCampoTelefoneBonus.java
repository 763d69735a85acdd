/*
 * Money field that shows a phone bonus read from the datastore. With pre-consistency on, it
 * appears read-only only when the bonus is non-zero; otherwise it may collect the value through
 * DadoColetar. Its set, check and save overrides do nothing.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorCampoTelefoneBonus extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String NAME_DEFAULT = "Bônus";
	/**
	 * Filled only by PreConsistenciaFazer, so isCollect returns false until that method has run.
	 */
	public VeSDecimal ln_telefone_bonus;
	
	public DalbeTorCampoTelefoneBonus( String as_name )
	{
		super(null, as_name);
		Inicializar();
	}
	public DalbeTorCampoTelefoneBonus()
	{
		this( NAME_DEFAULT );
	}
	
	private void Inicializar()
	{
	}

	protected void DadoSet( final VeSDecimal an_dado )
	{
	}

	public void DadoConsistir() throws DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
	}
	
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		ln_telefone_bonus = io_transaction_manager.io_datastore.TelefoneBonusGet();
		
		if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
		{
			// A null or zero bonus hides the field; any other value is shown with editing
			// disabled.
			if (ln_telefone_bonus != null && ln_telefone_bonus.compareTo(0L) != 0 )
			{
				setVeSDecimal(ln_telefone_bonus);
				setVisible( true );
				setEnabled( false );
			}
			else
			{
				setVisible( false );
			}
		}
		else
		{
			// Collects only while hidden and with a non-zero bonus. A fixed in_valor from the
			// parameters skips the prompt, but focus still moves on.
			if ( ! this.isVisible() && this.isCollect() )
			{
				if ( this.FixedValueGet() == null )
				{
					DadoColetar( NAME_DEFAULT, ".##", this );
				}
				transferFocus();
			}
			super.PreConsistenciaFazer();
		}
	}

	protected VeSDecimal FixedValueGet()
	{
		return ParametersGet().in_valor;
	}
	
	public void DadoGravar() throws DalbeTorProcessamentoException
	{
	}

	public boolean isCollect()
	{
		boolean ib_collect = false;
		if ( ln_telefone_bonus != null && ln_telefone_bonus.compareTo(0L) != 0  ) {
			ib_collect = true;
		}
		return ib_collect;
	}
}
