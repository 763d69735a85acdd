/*
 * Shows the datastore's phone message as a bold 12-point Helvetica label when
 * DalbeTorCampoBasico.PreConsistenciaFazer() is true and a message exists, and hides it otherwise.
 * The label stores nothing: DadoSet is empty and isCollect reports false for every message, so it
 * only displays.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.graphic.VeSGui;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorLabelGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorLabelTelefoneMensagem extends DalbeTorLabelGenerico
{
    @Override
    public void PreConsistenciaFazer ()	throws DalbeTorProcessamentoException
    {
    	if (DalbeTorCampoBasico.PreConsistenciaFazer() &&
    		this.io_transaction_manager.io_datastore.TelefoneMensagemGet () != null)
    	{
    		this.setVisible(true);
    		this.setText (this.io_transaction_manager.io_datastore.TelefoneMensagemGet ());
    		this.setFont (VeSGui.HELVETICA_12_BOLD);
    	}
    	else
    	{
    		this.setVisible (false);
    	}
    }


    @Override
    protected	void	DadoSet (String as_dado)
    {
    }


    @Override
    public	boolean	isCollect ()
    {
    	boolean	ib_collect = false;
        
    	if (this.io_transaction_manager.io_datastore.TelefoneMensagemGet () != null)
    	{
    		ib_collect = true;
    	}
   	 	
        return false;
    }


}
