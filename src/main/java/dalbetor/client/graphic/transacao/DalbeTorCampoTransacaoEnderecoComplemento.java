/*
 * Handles the Complemento part of an address, which is optional and up to 50 columns. Its
 * visibility follows the datastore collection flag and the shared static pre-check. Input is
 * stored on the transaction with null or blank values turned into null. Saving runs the inherited
 * save and then hands the trimmed text to the datastore filter.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorCampoTransacaoEnderecoComplemento extends DalbeTorCampoBaseTextoGenerico {

    public static final int WIDTH_DEFAULT = 410;
    public static final int MINIMUM_COLUMNS_DEFAULT = 0;
    public static final int MAXIMUM_COLUMNS_DEFAULT = 50;

    public static final String NAME_DEFAULT = "Complemento";
    
    public DalbeTorCampoTransacaoEnderecoComplemento() {
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT, 0, 0, NAME_DEFAULT);
    }

    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        // Read once, so visibility and the hidden-field branch rely on the same flag.
        boolean lb_collect = this.isCollect();
        
        // A failed shared pre-check hides the field even when it must be collected.
        if(DalbeTorCampoBasico.PreConsistenciaFazer()) {
            this.setVisible(lb_collect);
        } else {
            this.setVisible(false);
        }
        
        // Required but hidden, the field is filled through DadoColetar with a null default, and
        // focus moves past it.
        if(lb_collect && !this.isVisible()) {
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
        // Null and blank become null; any other text is stored untrimmed.
        this.io_transaction_manager.TransactionGet().is_endereco_complemento = (as_dado != null && as_dado.trim().length() > 0 ? as_dado : null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#FixedValueGet()
     */
    @Override
    protected String FixedValueGet() {
        return this.ParametersGet().is_endereco_complemento;
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#isCollect()
     */
    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        
        try {
            // On a configuration lookup failure the trace is printed and false is returned, so the
            // field is not collected.
            ib_collect = this.io_transaction_manager.io_datastore.TransacaoEnderecoComplementoColetaVerificar();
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
        // This runs after the inherited save, and the filter receives the trimmed text rather than
        // the untrimmed value stored by DadoSet.
        this.io_transaction_manager.io_datastore.TransacaoEnderecoComplementoFiltrar(this.getTextTrim());
    }
    
    
    
}
