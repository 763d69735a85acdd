/*
 * Defines a text field for the phone area code, up to four columns wide, which stores its text in
 * the transaction's phone record. DadoConsistir runs the inherited checks and then passes the
 * typed code to the datastore filter. PreConsistenciaFazer chooses visibility from the collection
 * setting. If collection is required while the field is hidden, it collects the value through
 * DadoColetar and moves focus on.
 */
package dalbetor.client.graphic.transacao.telefone;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTelefoneDDD extends DalbeTorCampoBaseTextoGenerico
{
   ////////////////////////////////////////////////////////////////////////////
    //
	public static final int IN_WIDTH_DEFAULT = 36;
	public static final int IN_MIN_COLUMNS_DEFAULT = 1;
	public static final int IN_MAX_COLUMNS_DEFAULT = 4;
	public static final String IS_NAME_DEFAULT = "Número DDD";
    //
    ////////////////////////////////////////////////////////////////////////////
	public DalbeTorCampoTelefoneDDD(String as_texto)
	{
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, as_texto, 1, 0, IS_NAME_DEFAULT);
	}


	public DalbeTorCampoTelefoneDDD ()
	{
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, 1, 0, IS_NAME_DEFAULT);
	}


    /**
     * Substitui método da clase mãe para também validar o código da área do telefone
     * 
     */
	@Override
	public	void DadoConsistir () throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException
	{
		// The lower-limit failure is rethrown with an "empty field" message, and the
		// no-focus-change signal is swallowed so validation completes quietly.
		try
		{
			super.DadoConsistir();
            // The trimmed text must parse as a Short, for example " 11 " becomes 11. Non-numeric
            // text throws NumberFormatException, which neither catch block handles.
            this.io_transaction_manager.io_datastore.TelefoneCodigoAreaFiltrar(new Short(getText().trim()));
		}
        catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior)
        {
            throw new DalbeTorLimiteInferiorException ("Este campo não pode ser vazio...");
        }
        catch (DalbeTorNoFocusChangeSign ao_no_focus_change)
        {
        }
	}


	@Override
	protected	void	DadoSet (String as_dado)
	{
		this.io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_ddd = as_dado;
	}


	@Override
	public	void	PreConsistenciaFazer () throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
	{
		// Computed once, before visibility changes, so that the later check uses the same answer.
		boolean lb_coletar = this.isCollect();
    
		if (DalbeTorCampoBasico.PreConsistenciaFazer())
        {
            this.setVisible(lb_coletar);
        }
        else
        {
            this.setVisible(false);
        }
        // A collected but hidden field gathers its value without user input; a DadoColetar failure
        // is only printed, and focus still moves on.
        if (lb_coletar && !this.isVisible())
        {
			try
			{
				this.DadoColetar(IS_NAME_DEFAULT, "");
			}
			catch (DalbeTorProcessamentoException ao_dalbeTorProcessamentoException)
			{
				ao_dalbeTorProcessamentoException.printStackTrace ();
			}
            this.transferFocus();
        }
	}


	@Override
	protected	String	FixedValueGet ()
	{
		return	(null);
	}


	@Override
	public	boolean isCollect () {

		boolean	ib_collect = false;
        try
        {
        	// If the configuration lookup fails, the stack trace is printed and the field reports
        	// no collection (false).
        	ib_collect = this.io_transaction_manager.io_datastore.TransacaoTelefoneDDDColetaVerificar();
        }
        catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_dalbeTorConfiguracaoPesquisarException)
        {
        	ao_dalbeTorConfiguracaoPesquisarException.printStackTrace ();
        }
		return	ib_collect;
	}

}
