/*
 * Abstract base for buttons that open an auxiliary window to collect extra data for the
 * transaction. Subclasses say whether there is data (HaDadosParaColetar), whether collecting it is
 * mandatory (ColetaObrigatoriaVerificar), whether it has been collected (FoiColetadoVerificar) and
 * how to collect it (DadosColetar). PreConsistenciaFazer shows the button only when there is data
 * and queues the window at once when collection is mandatory. DadoConsistir later refuses to let
 * focus leave while mandatory data is still missing.
 */
package dalbetor.client.graphic.transacao.cartao;

import javax.swing.SwingUtilities;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;

//-----------------------------------------------------------------------------------------
public abstract class DalbeTorBotaoJanelaAuxiliarAbrir
     extends DalbeTorBotaoBaseGenerico
{

	//..............................................................................
    //--- Constantes
	//..............................................................................

	public static final String LABEL_DEFAULT = "Coletar" ;


	//..............................................................................
    //--- Construtor
	//..............................................................................

	public DalbeTorBotaoJanelaAuxiliarAbrir( String as_name )
	{
		// The visible label is always LABEL_DEFAULT; the subclass text only sets the component
		// name.
		super( LABEL_DEFAULT ) ;
		this.setName( as_name ) ;
	}


	//..............................................................................
    //--- FoiColetadoVerificar
	//..............................................................................

	protected abstract boolean FoiColetadoVerificar() ;


	//..............................................................................
    //--- ColetaObrigatoriaVerificar
	//..............................................................................

	protected abstract boolean ColetaObrigatoriaVerificar()
	     throws DalbeTorProcessamentoException ;


	//..............................................................................
    //--- PreConsistenciaFazer
	//..............................................................................

	public void PreConsistenciaFazer()
	     throws DalbeTorProcessamentoException
	{
		// With no data the button is hidden and nothing else happens.
		this.setVisible( this.HaDadosParaColetar() ) ;

		// Obligation is checked only for a visible button, so a subclass check that consults the
		// datastore is skipped when there is no data.
		if ( this.isVisible() )
		{
			//-- Se a coleta é obrigatória, abre a janela
			if ( this.ColetaObrigatoriaVerificar() )
			{
				this.JanelaAbrirPostEvent() ;
			}
		}
	}

	protected void JanelaAbrirPostEvent()
	{
		// DadosColetar runs later on the Swing event thread, so the caller returns before the
		// window opens.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DadosColetar() ;
			}
		} ) ;
	}


	//..............................................................................
    //--- HaDadosParaColetar
	//..............................................................................

	protected abstract boolean HaDadosParaColetar() ;


	//..............................................................................
    //--- DadoConsistir
	//..............................................................................

	public void DadoConsistir()
	     throws Exception,
	            DalbeTorNoFocusChangeSign
	{
		//-- Se coleta e não foi coletado ?
		if ( !this.FoiColetadoVerificar() && this.ColetaObrigatoriaVerificar() )
		{
			// The window is only queued here. The exception is thrown right away and keeps focus
			// on the button until FoiColetadoVerificar turns true.
			this.JanelaAbrirPostEvent();

			//-- Informa ao controlador de focos que o componente não deve perder o foco.
			throw ( new DalbeTorNoFocusChangeSign() ) ;
		}
	}


	//..............................................................................
    //--- DadoGravar
	//..............................................................................

	public void DadoGravar()
	{
	}


	//..............................................................................
    //--- DadosColetar
	//..............................................................................

	protected abstract void DadosColetar() ;


}
