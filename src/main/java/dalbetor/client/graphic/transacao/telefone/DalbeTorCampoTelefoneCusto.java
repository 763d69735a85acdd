/*
 * Defines a read-only money field showing the phone cost taken from the datastore, and never
 * writing anything back to the transaction. PreConsistenciaFazer loads the cost into
 * ln_telefone_custo before anything else, and isCollect depends on that cached value. When
 * DalbeTorCampoBasico.PreConsistenciaFazer() is true, the field only displays a nonzero cost.
 * Otherwise a hidden field may collect the value externally before normal processing resumes.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorCampoTelefoneCusto extends DalbeTorCampoBaseDinheiroGenerico
{
	/**
	 * Cached cost, refreshed on each PreConsistenciaFazer call; stays null until the first call,
	 * so isCollect reports false before then.
	 */
	public	VeSDecimal              ln_telefone_custo;
    ///////////////////////////////////////////////////////////////////////////
	//
	public	static	final	String		    NAME_DEFAULT = "Custo";
	//
	///////////////////////////////////////////////////////////////////////////
    public DalbeTorCampoTelefoneCusto (String as_name)
    {
    	super (null, as_name);
    	this.Inicializar ();
    }

    public DalbeTorCampoTelefoneCusto()
    {
    	this (DalbeTorCampoTelefoneCusto.NAME_DEFAULT);
    }

    private	void	Inicializar ()
    {
    }


    @Override
    public void PreConsistenciaFazer () throws DalbeTorProcessamentoException
    {
    	this.ln_telefone_custo = this.io_transaction_manager.io_datastore.TelefoneCustoGet ();
        if (DalbeTorCampoBasico.PreConsistenciaFazer())
        {
        	// A null or zero cost hides the field; a cost of 0.00 is treated the same as no cost.
        	if (this.ln_telefone_custo != null && this.ln_telefone_custo.compareTo(0L) != 0)
        	{
        		this.setVeSDecimal (this.ln_telefone_custo);
        		this.setVisible(true);
                this.setEnabled(false);
        	}
        	else
        	{
                this.setVisible(false);
        	}
        }
        else
        {
        	// Collection only happens when the field is hidden and a nonzero cost was loaded
        	// above.
        	if (!this.isVisible() && this.isCollect())
        	{
        		// A fixed value from the parameters (in_valor) skips collection entirely.
        		if (this.FixedValueGet() == null)
        		{
        			this.DadoColetar (DalbeTorCampoTelefoneCusto.NAME_DEFAULT, ".##", this);
        		}
	    		this.transferFocus ();
        	}
    		super.PreConsistenciaFazer();
        }
    }


	@Override
	protected	VeSDecimal  FixedValueGet()
	{
		return	(this.ParametersGet().in_valor);
	}


	/**
	 * Empty on purpose: the cost is shown but never stored in the transaction.
	 */
	@Override
	public void DadoGravar () throws DalbeTorProcessamentoException
	{
		return;
	}

	
    @Override
    protected	void  DadoSet (VeSDecimal an_dado)
    {
    }

	/**
	 * True only for a non-null, nonzero cached cost, for example 1.50 collects but 0 or null does
	 * not.
	 */
	@Override
	public	boolean isCollect ()
	{
		boolean	ib_collect = false;
        if (this.ln_telefone_custo != null && this.ln_telefone_custo.compareTo(0L) != 0)
        {
        	ib_collect = true;
        }
		return	(ib_collect);
	}



}
