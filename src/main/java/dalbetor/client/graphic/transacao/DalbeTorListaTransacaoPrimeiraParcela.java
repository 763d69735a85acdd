/*
 * Offers the term of the first installment and stores the resulting due date in the transaction.
 * When the product text contains the PARCELE_MAIS type, the list is loaded with two term options.
 * DadoGravar passes the selection to DadoSet, which turns its day count into a date.
 */
package dalbetor.client.graphic.transacao;

import java.util.Vector;

import lib.type.VeSDate;
import lib.type.VeSPeriod;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorListaTransacaoPrimeiraParcela extends DalbeTorListaBaseGenerica {
    public static final String NAME_DEFAULT = "Primeira Parc.";

    /**create an instance of a DalbeTorListaTransacaoPrimeiraParcela object*/
    public DalbeTorListaTransacaoPrimeiraParcela() {
        super(NAME_DEFAULT);
    }

    @Override
    public void PreConsistenciaFazer()
    throws DalbeTorProcessamentoException {
        // This is a substring test on the product text; when it fails, the list keeps whatever
        // data it already held.
        if (this.io_transaction_manager.io_datastore.TransacaoGet().is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PARCELE_MAIS)) {
            Vector io_elementos = new Vector();
            io_elementos.add("30 DIAS");
            io_elementos.add("60 DIAS");
            this.io_lt_list.setListData(io_elementos);
        }
        if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
            super.PreConsistenciaFazer();
        } else {
            // When the static check fails, the field is hidden and, if the list has entries,
            // collected with a null value under NAME_DEFAULT.
            this.setVisible(false);
            if (this.isCollect()) {
                this.DadoColetar(NAME_DEFAULT, null);
            }
        }
    }

    @Override
    protected Object FixedValueGet() {
        // Returns null, so no fixed parameter value is offered for this field.
        return null;
    }

    @Override
    public void DadoConsistir()
    throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
        super.DadoConsistir();
    }

    @Override
    public void DadoGravar()
    throws DalbeTorProcessamentoException {
        // Nothing is stored when no option is selected.
        if (this.io_lt_list.getSelectedValue() != null) {
            this.DadoSet(this.io_lt_list.getSelectedValue().toString());
        }
    }

    @Override
    protected void DadoSet(String as_dado) {
        if (as_dado != null) {
            // The day count is chosen by substring, tested in order: text with "30" gives 30, else
            // "60" gives 60, else "90" gives 90, and any other text falls to 120. For example, "60
            // DIAS" yields 60.
            int ln_dia = 0;
            VeSDate ld_data = null;
            if (as_dado.contains("30")) {
                ln_dia = 30;
            } else if (as_dado.contains("60")) {
                ln_dia = 60;
            } else if (as_dado.contains("90")) {
                ln_dia = 90;
            } else {
                ln_dia = 120;
            }
            // Adds a period carrying ln_dia to the current date, then re-creates the result with
            // the dd/MM/yyyy pattern.
            ld_data = new VeSDate().add(new VeSPeriod(0L, 0L, ln_dia, 0L, 0L, 0L, 0L));
            ld_data = new VeSDate(ld_data, "dd/MM/yyyy");
            // Stored as a one-element array holding the first installment's due date.
            this.io_transaction_manager.TransactionGet().id_parcela_vencimento = ld_data != null ?
                new VeSDate[]{ld_data} : null;
        }
    }

    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        if (this.io_lt_list.getModel().getSize() >= 1) {
            ib_collect = true;
        }
        return ib_collect;
    }

}
