/*
 * Handles the Bairro part of an address, which is optional and up to 20 columns. Visibility
 * follows the datastore collection flag combined with the shared static pre-check. Input goes to
 * the transaction with null or blank values stored as null. Saving runs the inherited save before
 * filtering the datastore by the trimmed text.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoEnderecoBairro extends DalbeTorCampoBaseTextoGenerico {

    public static final int WIDTH_DEFAULT = 205;
    public static final int MINIMUM_COLUMNS_DEFAULT = 0;
    public static final int MAXIMUM_COLUMNS_DEFAULT = 20;

    public static final String NAME_DEFAULT = "Bairro";

    public DalbeTorCampoTransacaoEnderecoBairro() {
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT, 0, 0, NAME_DEFAULT);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBasico#PreConsistenciaFazer()
     */
    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        // Read once, before any visibility change, so both steps below agree.
        boolean lb_coletar = this.isCollect();
        
        // If the shared pre-check fails, the field is hidden even when it must be collected.
        if(DalbeTorCampoBasico.PreConsistenciaFazer()) {
            this.setVisible(lb_coletar);
        } else {
            this.setVisible(false);
        }
        
        // A collected but hidden field is filled through DadoColetar with a null default, and
        // focus skips past it.
        if(lb_coletar && !this.isVisible()) {
            this.DadoColetar(NAME_DEFAULT, null);
            this.transferFocus();
        }        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoSet(java.lang.String)
     */
    @Override
    protected void DadoSet(String as_dado) {
        // Null and blank both become null; any other text is stored untrimmed.
        this.io_transaction_manager.TransactionGet().is_endereco_bairro = (as_dado != null && as_dado.trim().length() != 0 ? as_dado : null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#FixedValueGet()
     */
    @Override
    protected String FixedValueGet() {
        return this.ParametersGet().is_endereco_bairro;
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#isCollect()
     */
    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        
        try {
            // A configuration lookup failure is only printed, and the method then returns false,
            // so the field is not collected.
            ib_collect = this.io_transaction_manager.io_datastore.TransacaoEnderecoBairroColetaVerificar();
        } catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            e.printStackTrace();
        }
        
        return ib_collect;
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoGravar()
     */
    @Override
    public void DadoGravar() throws DalbeTorProcessamentoException {
        super.DadoGravar();
        // The inherited save runs first; the datastore filter then gets the trimmed text.
        this.io_transaction_manager.io_datastore.TransacaoEnderecoBairroFiltrar(this.getTextTrim());        
    }
}
