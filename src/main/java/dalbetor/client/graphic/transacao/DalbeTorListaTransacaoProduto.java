/*
 * Lists the products available for the current card and writes the chosen one into the
 * transaction. PreConsistenciaFazer loads the products through the datastore using the pinpad,
 * preselects the first, and then shows the field or collects it directly. When the transaction
 * holds card data, DadoGravar filters the datastore by product and card data, unpacks the magnetic
 * tracks the datastore asks for, and checks the issuer country. Any error is rethrown when the
 * client is not visible; otherwise it is shown and all components step back. The selected text is
 * then stored as is_transacao_produto.
 */
package dalbetor.client.graphic.transacao;

import javax.swing.ScrollPaneConstants;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;

/**
 * Transacao produto
 *
 */
public class DalbeTorListaTransacaoProduto extends DalbeTorListaBaseGenerica {

    /**
     * Label given to the base class and used as the field name when the value is collected
     * directly.
     */
    public static final String NAME_DEFAULT = "Produto";

    /**
     * Construtor da classe de transacao produto passando o nome default
     */
    public DalbeTorListaTransacaoProduto() {
        super(NAME_DEFAULT);
    }

    @Override
    public void DadoGravar()
    throws DalbeTorProcessamentoException {
        if (this.io_lt_list.getSelectedValue() != null) {
            try {
                // The product filter comes before the card checks, which then ask the datastore
                // which tracks to use and which acquirer applies.
                this.io_transaction_manager.io_datastore.ProdutoFiltrar(this.io_lt_list.getSelectedValue());
                if (this.io_transaction_manager.TransactionGet().TransacaoCartaoGet() != null) {
                    // The card data filter runs even without a pinpad; the track and country
                    // checks below need the pinpad to be present.
                    this.io_transaction_manager.io_datastore.CartaoDadosFiltrar(this.io_transaction_manager.io_dv_pinpad);
                    if (this.io_transaction_manager.io_dv_pinpad != null) {
                        try {
                            // Tracks are unpacked only when the card entry mode is the magnetic
                            // one.
                            if ("Magn\u00e9tico".equals(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada)) {
                                // Each track is needed only when the datastore says to use it; a
                                // needed but missing track raises message 26 through the
                                // network-specific message lookup.
                                if (this.io_transaction_manager.io_datastore.Trilha1Utilizar()) {
                                    if (this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().ih_cartao_trilha1 == null) {
                                        throw new DalbeTorProcessamentoException(this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(26), false));
                                    }
                                    // The pinpad unpacks the track bytes; a card error it raises
                                    // is caught below and wrapped.
                                    this.io_transaction_manager.io_dv_pinpad.Trilha1Desmontar(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().ih_cartao_trilha1);
                                }
                                if (this.io_transaction_manager.io_datastore.Trilha2Utilizar()) {
                                    if (this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().ih_cartao_trilha2 == null) {
                                        throw new DalbeTorProcessamentoException(this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(26), false));
                                    }
                                    this.io_transaction_manager.io_dv_pinpad.Trilha2Desmontar(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().ih_cartao_trilha2);
                                }
                            }
                            // The empty branch is the accepted case. The error is raised only when
                            // all of these hold: Amex is the only acquirer, the type is financed
                            // consultation (case ignored), the establishment country code and the
                            // card issuer country are both known, and the establishment country
                            // code differs from the issuer country.
                            if (!(this.io_transaction_manager.io_datastore.UniqueAcquirer(DalbeTorUtil.TRANSACAO_REDE_AMEX))
                                        || !(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equalsIgnoreCase(this.io_transaction_manager.TransactionGet().is_tipo))
                                        || this.io_transaction_manager.io_datastore.EstabelecimentoPaisCodigoGet() == null
                                        || this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_cartao_country_issuer == null
                                        || this.io_transaction_manager.io_datastore.EstabelecimentoPaisCodigoGet().intValue() == this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_cartao_country_issuer.intValue()) {
                            } else {
                                throw new DalbeTorProcessamentoException(this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(95), true));
                            }
                        } catch (DalbeTorPinpad.DalbeTorCartaoException ex) {
                            // Wrapped so that pinpad errors reach the outer handler the same way
                            // as the validation errors.
                            throw new DalbeTorProcessamentoException(ex);
                        }
                    }
                }
            } catch (DalbeTorProcessamentoException ex) {
                // With no visible client, the error leaves DadoGravar. Otherwise it is shown in a
                // window, the processing window steps all components back, and the method goes on.
                if (!DalbeTorClient.VISIBLE) {
                    throw ex;
                }
                new DalbeTorWindowException(null, "", true, ex);
                this.io_transaction_manager.io_wn_processar.TodosComponentesRetroceder();
            }
            // Also reached after an error shown in visible mode, so the product text is stored
            // even when a check failed.
            DadoSet(this.io_lt_list.getSelectedValue().toString());
        }
    }

    @Override
    protected void DadoSet(String as_dado) {
        this.io_transaction_manager.TransactionGet().is_transacao_produto = as_dado;
    }

    @Override
    public void PreConsistenciaFazer()
    throws DalbeTorProcessamentoException {
        // Horizontal scrolling is turned off for the product list.
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.io_lt_list.setListData(this.io_transaction_manager.io_datastore.ProdutoDisponivelGet(this.io_transaction_manager.io_dv_pinpad));
        if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
            if (this.io_lt_list.getModel().getSize() >= 1) {
                // The first product is preselected, so the field has a default choice when shown.
                this.io_lt_list.setSelectedIndex(0);
            }
            super.PreConsistenciaFazer();
        } else {
            // The field is hidden and collected only when there is at least one product; with an
            // empty list it is left as it is and nothing is collected.
            if (this.isCollect()) {
                this.setVisible(false);
                this.DadoColetar(NAME_DEFAULT, null);
            }
        }
    }

    @Override
    public void DadoConsistir()
    throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
        super.DadoConsistir();
    }

    @Override
    protected Object FixedValueGet() {
        // The fixed value comes from the product held in the parameters.
        return ParametersGet().is_transacao_produto;
    }

    @Override
    public boolean isCollect() {
        // True once at least one product has been loaded.
        if (this.io_lt_list.getModel().getSize() >= 1) {
            return true;
        }
        return false;
    }
}
