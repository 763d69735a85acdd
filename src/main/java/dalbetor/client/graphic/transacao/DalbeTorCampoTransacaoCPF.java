/*
 * Handles the CPF field of a transaction. The datastore's collection flag decides whether the
 * field is asked for. Typed input must have at least the minimum number of alphanumeric
 * characters. The value is stored in the transaction without its separators and, on save, passed
 * to the datastore filter. PreConsistenciaFazer sets visibility before input, DadoConsistir
 * validates the typed text, and DadoGravar runs the inherited save before filtering.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorCampoTransacaoCPF extends DalbeTorCampoBaseTextoGenerico {

    public static final int WIDTH_DEFAULT = 117;
    public static final int MINIMUM_COLUMNS_DEFAULT = 11;

    /**
     * The mask groups 11 digits as three, three, three and two, which matches
     * MINIMUM_COLUMNS_DEFAULT.
     */
    public static final String MASK_DEFAULT = "###.###.###-##";
    public static final String NAME_DEFAULT = "CPF";

    public DalbeTorCampoTransacaoCPF() {
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MASK_DEFAULT, NAME_DEFAULT);
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#PreConsistenciaFazer()
     */
    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        // Read once, so the visibility decision and the hidden-field branch below both use the
        // same answer.
        boolean lb_coletar = this.isCollect();

        if(DalbeTorCampoBasico.PreConsistenciaFazer()) {
            this.setVisible(lb_coletar);
        } else {
            this.setVisible(false);
        }
        
        // A field that must be collected but ended up hidden is filled through DadoColetar with a
        // null default, and focus moves on so input does not stop on an invisible component.
        if(lb_coletar && !this.isVisible()) {
            this.DadoColetar(NAME_DEFAULT, null);
            this.transferFocus();
        }        
    }
    
    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoSet(java.lang.String)
     */
    @Override 
    protected void DadoSet(final String as_dado) {        
        // Null or blank input is stored as null; otherwise dots and then dashes are replaced with
        // nothing, so "123.456.789-09" is stored as "12345678909".
        this.io_transaction_manager.TransactionGet().is_cpf = (as_dado != null && as_dado.trim().length() != 0 ? VeSString.Replace(VeSString.Replace(as_dado, ".", ""), "-", "") : null);        
    }

    @Override
    protected String FixedValueGet() {
        return this.ParametersGet().is_cpf;
    }
    
    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoConsistir()
     */
    @Override
    public void DadoConsistir() throws DalbeTorProcessamentoException {        
        // Only letters, digits and spaces survive, so mask separators do not count toward the
        // length. "123.456.789-0" becomes "1234567890", which is ten characters; with a minimum of
        // 11 this raises the lower-limit exception.
        String ls_campo = this.getTextTrim().replaceAll("[^0-9A-Za-z ]", "");
        
        if (ls_campo.trim() == null || ls_campo.trim().length() <= 0) {
            throw new DalbeTorProcessamentoException("Campo CPF deve conter no mínimo 11 dígitos.");
        } else if (ls_campo.trim().length() < this.MinimoColunasGet()) {
            throw new DalbeTorLimiteInferiorException(DalbeTorMessageOld.MessageGet(6).toString(new Object[] {this.getName(), Integer.toString(this.MinimoColunasGet())}));
        }        
    }
    
    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoGravar()
     */
    @Override
    public void DadoGravar() throws DalbeTorProcessamentoException {
        // The inherited save runs before the datastore filter, which receives the trimmed text as
        // shown in the field.
        super.DadoGravar();
        this.io_transaction_manager.io_datastore.TransacaoCPFFiltrar(this.getTextTrim());
    }
    
    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#isCollect()
     */
    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        
        try {
            // If the configuration lookup fails, the trace is printed and the flag stays false, so
            // the field is treated as not collected.
            ib_collect = this.io_transaction_manager.io_datastore.TransacaoCPFColetaVerificar();
        } catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            e.printStackTrace();
        }
        
        return ib_collect;
    }
}
