/*
 * Handles a fiscal document identifier. The datastore flag decides whether it is collected, and
 * the value is written to the transaction's is_documento. Once the inherited validation passes,
 * the trimmed text is applied as a datastore filter. A collected field that is hidden is filled
 * through DadoColetar with an empty default before the inherited pre-check runs.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoDocumentoFiscal extends DalbeTorCampoBaseTextoGenerico {
	public DalbeTorCampoTransacaoDocumentoFiscal() {
		// Arguments follow the same order as the CPF field: width, minimum columns (zero here), an
		// eleven-character mask, and the name.
		super(85, 0, "AAAAAAAAAAA", "Documento");
	}
	
	@Override
	protected String FixedValueGet() {
		// The preset value comes straight from the request, not from ParametersGet as in the
		// sibling fields.
		return this.io_transaction_manager.io_request.is_documento;
	}
	
    @Override
    protected void DadoSet(final String as_dado) {
        this.io_transaction_manager.TransactionGet().is_documento = as_dado;
    }
    
    @Override
    public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
    	super.DadoConsistir();
    	
		// Filtering happens at validation time rather than in DadoGravar, and only after
		// super.DadoConsistir returns without throwing.
		this.io_transaction_manager.io_datastore.TransacaoDocumentoFiscalFiltrar(this.getTextTrim());
    }

    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        final boolean lb_collect = this.isCollect();
        
        if (DalbeTorCampoBasico.PreConsistenciaFazer())
        	this.setVisible(lb_collect);
        else
        	this.setVisible(false);

        if (lb_collect) {
	        if (!this.isVisible()) {
	            this.DadoColetar("Documento:", "");
	            this.transferFocus();
	        }
	        
	        // The inherited pre-check runs only for fields that are collected.
	        super.PreConsistenciaFazer();
        }
    }
	
	/* (non-Javadoc)
	 * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#isCollect()
	 */
	@Override
	public boolean isCollect() {
		boolean ib_collect = false;
		
		try {
			ib_collect = this.io_transaction_manager.io_datastore.TransacaoDocumentoFiscalColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
			e.printStackTrace();
		}
		
		return ib_collect;
	}
}
