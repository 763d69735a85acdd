/*
 * Lets the operator pick the payment form of a transaction and writes the choice into the current
 * transaction. PreConsistenciaFazer does one of two things. For a cancel of an administrative
 * transaction that already has a sequence number, it hides the field. Otherwise it loads the
 * available forms from the datastore and then either shows the field or hides it and collects the
 * value directly. DadoGravar filters the datastore by the selection and then hands its text to
 * DadoSet. DadoSet maps the *_VISANET values to generic payment constants when the
 * TRANSACAO_REDE_CIELO acquirer is present, and sets the financing party for installment choices.
 */
package dalbetor.client.graphic.transacao;

import lib.graphic.window.VeSWindowException;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorListaTransacaoPagamento extends DalbeTorListaBaseGenerica {
    /**
     * Label given to the base class, and also the name used when the value is collected without
     * user input.
     */
    public static final String IS_NAME_DEFAULT = "Forma de Pagamento";

    public DalbeTorListaTransacaoPagamento() {
        super(200, IS_NAME_DEFAULT);
    }

    @Override
    public void DadoGravar()
    throws DalbeTorProcessamentoException {
        // A null selection still reaches DadoSet, which ignores null, so no payment form is
        // written.
        Object lo_selecionado = io_lt_list.getSelectedValue();
        if (lo_selecionado != null) {
            // The datastore filter runs only for a real selection and before DadoSet, so any
            // financing filter DadoSet applies comes after it.
            this.io_transaction_manager.io_datastore.TransacaoPagamentoFormaFiltrar(lo_selecionado);
        }
        DadoSet(lo_selecionado == null ? null : lo_selecionado.toString());
    }

    @Override
    protected void DadoSet(
        String as_dado) {
        if (as_dado != null) {
            // Without the acquirer, the text is stored unchanged. With it, PARCELADO_VISANET,
            // PARCELADO_ADM_VISANET and PARCELADO_LOJA_VISANET all become
            // TRANSACAO_PAGAMENTO_PARCELADO. A_VISTA_VISANET becomes A_VISTA, PRE_DATADO_VISANET
            // becomes PRE_DATADO, and any other text is kept as is.
            this.io_transaction_manager.TransactionGet().is_pagamento =
                !this.io_transaction_manager.io_datastore.ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO) ? as_dado
                    : as_dado.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_VISANET) ? DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
                        : as_dado.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET) ? DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA
                            : as_dado.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET) ? DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO
                                : !as_dado.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET)
                                    && !as_dado.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET) ? as_dado : DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO;
            // Financing is chosen only for the same acquirer: the ADM and plain PARCELADO variants
            // pick the administradora, LOJA picks the establishment, and any other value leaves
            // is_financiado untouched.
            if (this.io_transaction_manager.io_datastore.ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO)) {
                if (
                    DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET
                        .equals(as_dado)
                    || DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_VISANET
                        .equals(as_dado))
                {
                    {
                        this.io_transaction_manager.TransactionGet().is_financiado =
                            DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA;
                    }
                    try {
                        // is_financiado has to be set first, because the filter reads it back from
                        // the transaction.
                        this.io_transaction_manager.io_datastore.TransacaoFinanciadorFiltrar(this.io_transaction_manager.TransactionGet().is_financiado);
                    } catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ex) {
                        // A filter failure is shown in a window and the processing window is
                        // aborted and closed, instead of an exception leaving DadoSet.
                        new VeSWindowException(ex);
                        this.io_transaction_manager.io_wn_processar.AbortAndClose();
                    }
                } else if (
                    DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET
                        .equals(as_dado))
                {
                    {
                        this.io_transaction_manager.TransactionGet().is_financiado =
                            DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO;
                    }
                    try {
                        this.io_transaction_manager.io_datastore.TransacaoFinanciadorFiltrar(this.io_transaction_manager.TransactionGet().is_financiado);
                    } catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ex) {
                        new VeSWindowException(ex);
                        this.io_transaction_manager.io_wn_processar.AbortAndClose();
                    }
                }
            }
        }
    }

    @Override
    protected Object FixedValueGet() {
        return ParametersGet().is_pagamento;
    }

    @Override
    public void PreConsistenciaFazer()
    throws DalbeTorProcessamentoException {
        // In this case the list is not loaded and nothing is collected here; the field is only
        // hidden.
        if (
            DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
                .equals(this.io_transaction_manager.TransactionGet().is_tipo)
            && this.io_transaction_manager.TransactionGet().in_sequencial != null)
        {
            this.setVisible(false);
        } else {
            // The list is refilled on each pre-check, so it reflects the forms the datastore
            // offers at that moment.
            this.io_lt_list.setListData(this.io_transaction_manager.io_datastore.TransacaoPagamentoFormaDisponivelGet());
            if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
                super.PreConsistenciaFazer();
            } else {
                this.setVisible(false);
                // When hidden with at least one option, the value is collected under the label
                // with a null value; with an empty list nothing is collected.
                if (this.isCollect()) {
                    this.DadoColetar(IS_NAME_DEFAULT, null);
                }
            }
        }
    }

    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        // True once the list holds at least one entry.
        if (this.io_lt_list.getModel().getSize() >= 1) {
            ib_collect = true;
        }
        return ib_collect;
    }
}
