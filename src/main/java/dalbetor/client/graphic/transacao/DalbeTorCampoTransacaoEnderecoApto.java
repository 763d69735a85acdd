/*
 * Handles the Conjunto/Apto part of an address, which is optional and up to five columns. The
 * datastore's collection flag, together with the shared static pre-check, sets visibility. Input
 * is stored on the transaction with a blank value turned into null. Saving runs the inherited save
 * and then passes the trimmed text to the datastore filter.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoEnderecoApto extends DalbeTorCampoBaseTextoGenerico {

    public static final int WIDTH_DEFAULT = 45;
    public static final int MINIMUM_COLUMNS_DEFAULT = 0;
    public static final int MAXIMUM_COLUMNS_DEFAULT = 5;

    public static final String NAME_DEFAULT = "Conjunto/Apto";

    public DalbeTorCampoTransacaoEnderecoApto() {
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT, 0, 0, NAME_DEFAULT);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBasico#PreConsistenciaFazer()
     */
    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        // Evaluated once, so visibility and the hidden-field branch rely on one answer.
        boolean lb_coletar = this.isCollect();

        // When the shared pre-check fails, the field is hidden even if collection is required,
        // which leads into the branch below.
        if(DalbeTorCampoBasico.PreConsistenciaFazer()) {
            this.setVisible(lb_coletar);
        } else {
            this.setVisible(false);
        }
        
        // A collected field left hidden is filled through DadoColetar with a null default, and
        // focus passes on.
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
        // Only a non-null blank value becomes null; null and any other text are stored as given,
        // untrimmed, so " 12" keeps its leading space.
        this.io_transaction_manager.TransactionGet().is_endereco_apto = (as_dado != null && as_dado.trim().length() == 0 ? null : as_dado);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#FixedValueGet()
     */
    @Override
    protected String FixedValueGet() {
        return this.ParametersGet().is_endereco_apto;
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoGravar()
     */
    @Override
    public void DadoGravar() throws DalbeTorProcessamentoException {
        super.DadoGravar();
        // The filter receives the trimmed text, which can differ from the untrimmed value stored
        // by DadoSet.
        this.io_transaction_manager.io_datastore.TransacaoEnderecoAptoFiltrar(this.getTextTrim());
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#isCollect()
     */
    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        
        try {
            // If the configuration lookup fails, the trace is printed and false is returned, so
            // the field is skipped.
            ib_collect = this.io_transaction_manager.io_datastore.TransacaoEnderecoAptoColetaVerificar();
        } catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            e.printStackTrace();
        }
        
        return ib_collect;
    }
}
