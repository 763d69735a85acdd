/*
 * A network field that is never shown. PreConsistenciaFazer copies is_rede from the request into
 * the transaction when the request holds one, then hides itself. DadoConsistir does nothing.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorListaTransacaoRede extends DalbeTorListaBaseGenerica {

    public DalbeTorListaTransacaoRede() {
        super("Rede");
    }

    @Override
    protected Object FixedValueGet() {
        return this.io_transaction_manager.io_request.is_rede;
    }

    @Override
    protected void DadoSet(String as_dado) {
        this.io_transaction_manager.TransactionGet().is_rede = as_dado;
    }

    @Override
    public void PreConsistenciaFazer()
    throws DalbeTorProcessamentoException {
        // FixedValueGet reads the same request field, so only a non-null network is copied; null
        // leaves the transaction's value as it was.
        if (this.FixedValueGet() != null) {
            this.io_transaction_manager.TransactionGet().is_rede = this.io_transaction_manager.io_request.is_rede;
        }
        // Hidden in every case, whether or not a network was copied.
        this.setVisible(false);
    }

    @Override
    public void DadoConsistir()
    throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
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
