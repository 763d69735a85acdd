/*
 * Handles a CEP field that is optional by default. Every insertion is upper-cased and capped at
 * nine characters. For the TRANSACAO_REDE_VISANET and TRANSACAO_REDE_REDECARD networks, MaskGet
 * installs a "#####-###" mask and raises the minimum to eight characters. For TRANSACAO_REDE_AMEX,
 * an insertion is also refused unless its first character is a letter or digit. Validation and the
 * datastore filter both work on the text with dashes removed.
 */
package dalbetor.client.graphic.transacao;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorCampoTransacaoEnderecoCEP extends DalbeTorCampoBaseTextoGenerico {

    public static final int WIDTH_DEFAULT = 77;
    public static final int MINIMUM_COLUMNS_DEFAULT = 0;
    public static final int MAXIMUM_COLUMNS_DEFAULT = 9;

    public static final String NAME_DEFAULT = "CEP";

    public DalbeTorCampoTransacaoEnderecoCEP() {
        // Width is 77, minimum columns are zero and maximum columns are nine; the two zeros before
        // the name are passed through unchanged.
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT, 0, 0, NAME_DEFAULT);
        // Limita a entrada a 9 caracteres e converte para maiúsculas
        this.setDocument(new UpperCaseDocument());
        // The minimum is reset to zero here; only MaskGet raises it.
        this.MinimoColunasSet(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBasico#PreConsistenciaFazer()
     */
    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        boolean lb_coletar = this.isCollect();

        // Visibility follows DalbeTorClient.VISIBLE instead of the shared pre-check, so without a
        // visible client the field is always hidden.
        if(DalbeTorClient.VISIBLE)
            this.setVisible(lb_coletar);
        else
            this.setVisible(false);

        if(lb_coletar) {
            // MaskGet is applied on each pre-check for a collected field, before the hidden-field
            // branch.
            this.MaskGet();

            if(!this.isVisible()) {
                // A collected field that stays hidden is filled through DadoColetar with a null
                // default, and focus moves on.
                this.DadoColetar(NAME_DEFAULT, null);
                this.transferFocus();
            }
        }
    }

    /**
     * Aplica a máscara de CEP para as redes Visanet e Redecard.
     */
    public void MaskGet() {
        // The network name is compared twice, once against each constant; other networks keep the
        // plain document with no mask and a minimum of zero.
        if(this.io_transaction_manager.io_datastore.RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_VISANET) || this.io_transaction_manager.io_datastore.RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD)) {
            try {
                // Implementa a máscara de entrada que insere o caracter traço (-)
                this.MinimoColunasSet(8);
                // The formatter is uninstalled before its mask changes and installed again
                // afterwards, so the new pattern takes effect on this field. The mask is nine
                // characters long, which matches the document's nine-character cap.
                this.io_mf_formato.uninstall();
                this.io_mf_formato.setMask("#####-###");
                this.io_mf_formato.install(this);
            } catch(Exception e) {
                // Any failure while changing the mask is printed and otherwise ignored, which
                // leaves the earlier formatter state.
                e.printStackTrace();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoSet(java.lang.String)
     */
    @Override
    protected void DadoSet(String as_dado) {
        // Nothing is stored when there is no current transaction; otherwise null or blank is
        // stored as null.
        if(this.io_transaction_manager.TransactionGet() != null) {
            this.io_transaction_manager.TransactionGet().is_endereco_cep = (as_dado != null && as_dado.trim().length() > 0 ? as_dado : null);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#FixedValueGet()
     */
    @Override
    protected String FixedValueGet() {
        return this.ParametersGet().is_endereco_cep;
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoGravar()
     */
    @Override
    public void DadoGravar() throws DalbeTorProcessamentoException {
        super.DadoGravar();
        // Every dash in the untrimmed text is removed, so "12345-678" is filtered as "12345678".
        this.io_transaction_manager.io_datastore.TransacaoEnderecoCEPFiltrar(this.getText().replaceAll("-", ""));
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoConsistir()
     */
    @Override
    public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException {
        // Dashes are removed before the length check. With the mask's minimum of eight, "12345-67"
        // leaves seven characters and throws; with a minimum of zero, even empty text passes.
        String ls_campo = this.getTextTrim().replaceAll("-", "");

        if(ls_campo.length() < this.MinimoColunasGet()) {
            throw new DalbeTorLimiteInferiorException(
                    DalbeTorMessageOld.MessageGet(6).toString(new Object[] { this.getName(), Integer.toString(this.MinimoColunasGet()) }));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#isCollect()
     */
    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        
        try {
            // A configuration lookup failure is printed, and the field is then treated as not
            // collected.
            ib_collect = this.io_transaction_manager.io_datastore.TransacaoEnderecoCEPColetaVerificar();
        } catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            e.printStackTrace();
        }
        
        return ib_collect;
    }

    /**
     * Upper-cases every insertion and refuses any that would take the text beyond 9 characters;
     * an_length is the insertion offset.
     */
    private class UpperCaseDocument extends PlainDocument {
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
         */
        @Override
        public void insertString(int an_length, String as_character, AttributeSet ao_attribute) throws BadLocationException {
            // The network name is read on every insertion, so the rule follows whichever network
            // is current at the time.
            if(DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(DalbeTorCampoTransacaoEnderecoCEP.this.io_transaction_manager.io_datastore.RedeNomeCapturar())) {
                // Only the first character of the inserted string is tested, so a pasted string
                // passes if it starts with a letter or digit.
                if(getLength() + as_character.length() <= 9 && Character.isLetterOrDigit(as_character.charAt(0))) {
                    super.insertString(an_length, as_character.toUpperCase(), ao_attribute);
                }
            } else {
                // All other networks accept any character within the nine-character cap.
                if(getLength() + as_character.length() <= 9) {
                    super.insertString(an_length, as_character.toUpperCase(), ao_attribute);
                }
            }
        }
    }
}
