/*
 * List from which the user picks the receipt copy to reprint. FixedValueGet copies the three
 * receipt texts from the data store's transaction into fields, and DadoGravar writes them back
 * before filtering by the selected entry, so FixedValueGet must run first or null texts are
 * written back. PreConsistenciaFazer acts only when the transaction has no problem recorded. It
 * then shows the processing window, fills the list with the available copies, and either runs the
 * base pre-check or, in hidden mode, collects outside the window.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;

/*************************************************************
 *
 * Lista a via do comprovante desejado pelo usuario
 *
 ************************************************************/
public final class DalbeTorListaAdministracaoComprovanteVia extends DalbeTorListaBaseGenerica {
	private static final long serialVersionUID = 8360322741371195001L;
	
	/**
	 * Snapshot taken in FixedValueGet and restored in DadoGravar.
	 */
	private String is_comprovante_primeira_via			= null;
    private String is_comprovante_segunda_via			= null;
    private String is_comprovante_resumido				= null;
    
    public static final int WIDTH_DEFAULT				= 130;
    public static final String NAME_DEFAULT				= "Reimprimir";
    
	public DalbeTorListaAdministracaoComprovanteVia(){
		super(WIDTH_DEFAULT, NAME_DEFAULT);
	}

	@Override
	protected Object FixedValueGet(){
		is_comprovante_primeira_via   = io_transaction_manager.io_datastore.TransacaoGet().is_comprovante_primeira_via;
		is_comprovante_segunda_via    = io_transaction_manager.io_datastore.TransacaoGet().is_comprovante_segunda_via;
		is_comprovante_resumido		  = io_transaction_manager.io_datastore.TransacaoGet().is_comprovante_resumido;
        // No fixed selection; the method is used only for its snapshot.
        return null;
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException{
		io_transaction_manager.io_datastore.TransacaoGet().is_comprovante_primeira_via   = this.is_comprovante_primeira_via;
		io_transaction_manager.io_datastore.TransacaoGet().is_comprovante_segunda_via    = this.is_comprovante_segunda_via;
		io_transaction_manager.io_datastore.TransacaoGet().is_comprovante_resumido		  = this.is_comprovante_resumido;
		// getSelectedValue returns null when nothing is selected, and that null is passed on to
		// the filter.
		io_transaction_manager.io_datastore.TransacaoComprovanteViaFiltrar(
            this.io_lt_list.getSelectedValue());
	}

	@Override
	public void DadoReset(){}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{
		// A recorded problem skips the whole step and leaves the list unfilled.
		if (io_transaction_manager.TransactionGet().io_problem == null) {
			 if (io_transaction_manager.io_wn_processar != null)
				io_transaction_manager.io_wn_processar.setVisible(DalbeTorClient.VISIBLE);
            
            //preenche a lista com as vias disponiveis
            io_lt_list.setListData(io_transaction_manager.io_datastore.TransacaoComprovanteViaGet());
            //Sem janela de coleta, oculta o componente e coleta a via diretamente
			if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
				super.PreConsistenciaFazer();
	    	} else if (isCollect()) {
		    	// With no collection window, the list is hidden and collected directly, but only
		    	// when it has entries.
		    	setVisible(false);
		    	DadoColetar(NAME_DEFAULT, null);
		   	}
    	}
    }

	@Override
	protected void DadoSet(String as_dado){}

	@Override
	public boolean isCollect(){
		// One or more available copies means collection; an empty list returns false.
		if (io_lt_list.getModel().getSize() >= 1)
			return true;
		return false;
	}
}
