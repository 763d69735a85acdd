/*
 * Defines the money field for the phone recharge amount, which is written into the transaction's
 * phone record. When the amount still has to be collected, PreConsistenciaFazer applies minimum
 * and maximum limits from the datastore and chooses visibility. A hidden field collects the amount
 * externally unless the parameters already fix it. Once the transaction holds an amount, isCollect
 * turns false, and later calls just display that amount read-only.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTelefoneValorRecarregar extends DalbeTorCampoBaseDinheiroGenerico
{
    ///////////////////////////////////////////////////////////////////////////
	//
	public	static	final	String		    NAME_DEFAULT = "Valor";
	//
	///////////////////////////////////////////////////////////////////////////
    public DalbeTorCampoTelefoneValorRecarregar (String as_name)
    {
    	super (null, as_name);
    	this.Inicializar ();
    }

    public DalbeTorCampoTelefoneValorRecarregar()
    {
    	this (DalbeTorCampoTelefoneValorRecarregar.NAME_DEFAULT);
    }

    private	void	Inicializar ()
    {
        // VALOR_MINIMO_DEFAULT is inherited; PreConsistenciaFazer replaces it with the datastore
        // limit whenever collection is needed.
        this.ValorMinimoSet (VALOR_MINIMO_DEFAULT);
    }


    @Override
    protected	void	DadoSet (VeSDecimal an_dado)
    {
    	// Filling this transaction value also makes isCollect return false from then on.
    	this.io_transaction_manager.TransactionGet().TransacaoTelefoneGet().in_telefone_valor_recarga = an_dado;
    }


	@Override
	public void DadoConsistir ()
		throws DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException,
			DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		super.DadoConsistir();
	}


	@Override
	public	void	PreConsistenciaFazer () throws DalbeTorProcessamentoException
	{
		boolean lb_coletar = this.isCollect();
		if (lb_coletar)
        {
			// -- valor mínimo zero passa a ser 0.01
			this.ValorMinimoSet
				((this.io_transaction_manager.io_datastore.TransacaoValorMinimoGet () != null && this.io_transaction_manager.io_datastore.TransacaoValorMinimoGet ().compareTo(0L) == 0) ? new VeSDecimal ("0.01") : this.io_transaction_manager.io_datastore.TransacaoValorMinimoGet ());
			this.ValorMaximoSet (this.io_transaction_manager.io_datastore.TransacaoValorMaximoGet ());

	        if (DalbeTorCampoBasico.PreConsistenciaFazer())
	        {
	        	this.setVisible (lb_coletar);
	        }
	        else
	        {
	            this.setVisible(false);
	        }
	    	// A hidden field collects the amount externally; a fixed value from the parameters
	    	// skips that, but focus still moves on.
	    	if (!this.isVisible())
	        {
	    		if (this.FixedValueGet() == null)
	    		{
	    			this.DadoColetar (DalbeTorCampoTelefoneValorRecarregar.NAME_DEFAULT, ".##", this);
	    		}
	    		this.transferFocus();
	    	}
	        super.PreConsistenciaFazer();
        }
		else
		{
			// With no collection, the amount already in the transaction is shown in a disabled
			// field; this may be null.
			this.setVeSDecimal (this.io_transaction_manager.TransactionGet().TransacaoTelefoneGet().in_telefone_valor_recarga);
        	this.setEnabled(false);
		}
	}


	@Override
	protected	VeSDecimal	FixedValueGet ()
	{
		// Reads the recharge amount from the parameters' phone record, not from the live
		// transaction.
		return	(this.ParametersGet().TransacaoTelefoneGet().in_telefone_valor_recarga);
	}



	@Override
	public void DadoGravar ()
		throws DalbeTorProcessamentoException
	{
		super.DadoGravar ();
	}


	@Override
	public boolean		isCollect ()
	{
    	boolean ib_collect = false;

        try
        {
        	// Collects only when the transaction has no amount yet and the configuration asks for
        	// one. A configuration failure is printed and yields false.
        	ib_collect =
	        	this.io_transaction_manager.TransactionGet().TransacaoTelefoneGet().in_telefone_valor_recarga == null &&
	        	this.io_transaction_manager.io_datastore.TransacaoTelefoneValorColetaVerificar();
        }
        catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_dalbeTorConfiguracaoPesquisarException)
        {
			ao_dalbeTorConfiguracaoPesquisarException.printStackTrace ();
        }
        return (ib_collect);
	}


}
