/*
 * Builds the window for phone recharge transactions from a fixed list of ten components and hands
 * them to the shared transaction-processing window. Before the superclass initialization runs, it
 * makes sure that both the manager's current transaction and this window's parameters carry a
 * phone sub-record. When no pre-consistency is done, it also registers itself on the manager. On
 * disposal it closes the manager's pinpad, if one is present, before the superclass cleanup.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.graphic.window.VeSWindowException;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Janela para manipulação da transação.
 * 
 */
public class DalbeTorWindowTransacaoTelefoneProcessar extends DalbeTorWindowTransacaoProcessar {

    // Window de processar transacao de telefone
    public DalbeTorWindowTransacaoTelefoneProcessar(final String as_title,
            final DalbeTorClientTransactionManager ao_transaction_manager) {
        // Delegates with a null transaction to the three-argument constructor, which supplies the
        // component list.
        this(as_title, ao_transaction_manager, null);
    }

    public DalbeTorWindowTransacaoTelefoneProcessar(final String as_title,
            final DalbeTorTransacaoComponenteManipular[] ao_component,
            final DalbeTorClientTransactionManager ao_transaction_manager,
            final DalbeTorTransacao ao_parameters) {
        // The numeric arguments are passed through unchanged to DalbeTorWindowTransacaoProcessar.
        super(as_title, 600, 50, 180, 10, ao_transaction_manager,
                ao_parameters, ao_component);
    }

    public DalbeTorWindowTransacaoTelefoneProcessar(final String as_title,
            final DalbeTorClientTransactionManager ao_transaction_manager,
            final DalbeTorTransacao ao_transaction) {
        // componentes a serem usados na transação
        this(as_title, new DalbeTorTransacaoComponenteManipular[]{
                    new DalbeTorCampoTelefoneDDD(),
                    new DalbeTorListaOperadora(),
                    new DalbeTorCampoTelefone(),
                    new DalbeTorCampoTelefoneDigitoVerificador(),
                    new DalbeTorListaValoresFixos(),
                    new DalbeTorCampoTelefoneValorRecarregar(),
                    new DalbeTorLabelTelefoneMensagem(),
                    new DalbeTorCampoTelefoneBonus(),
                    new DalbeTorCampoTelefoneCusto(),
                    new DalbeTorBotaoTelefoneRecarregarProcessar(),}, ao_transaction_manager,
                    ao_transaction);
    }

    /**
     * 
     * @param ao_component 
     * @throws java.lang.IllegalStateException 
     */
    protected void Inicializar(final DalbeTorTransacaoComponenteManipular[] ao_component)
            throws IllegalStateException {
        // Transaction currently held by the manager, which is distinct from this window's
        // io_parameters.
        DalbeTorTransacao lo_transaction = this.io_transaction_manager.TransactionGet();
        // cria uma instancia para recarga de telefone, se não existir
        if (lo_transaction.TransacaoTelefoneGet() == null) {
            // The phone record is added only when it is missing, so data already on the
            // transaction is not replaced.
            lo_transaction.TransacaoTelefoneAdd();
        }
        // cria uma instancia para recarga de telefone, se não existir
        if (this.io_parameters.TransacaoTelefoneGet() == null) {
            // The same check is applied to the parameters object, so both objects have a phone
            // record before initialization continues.
            this.io_parameters.TransacaoTelefoneAdd();
        }
        // mantém referência da janela de processar transação quando não há pré-consistência
        if (!DalbeTorCampoBasico.PreConsistenciaFazer()) {
            // The manager keeps this window in io_wn_processar only in this case; otherwise the
            // field is left unchanged here.
            this.io_transaction_manager.io_wn_processar = this;
        }
        // Runs last, after both phone records exist and after any registration on the manager.
        super.Inicializar(ao_component);
    }

    /**
     * 
     * @throws IllegalStateException 
     */
    protected void InternalDispose() throws IllegalStateException {
        // The pinpad is closed only if the manager holds one.
        if (this.io_transaction_manager.io_dv_pinpad != null) {
            try {
                io_transaction_manager.io_dv_pinpad.PP_Close();
            } catch (Exception ao_ex) {
                // A failure while closing is reported through VeSWindowException and not rethrown,
                // so the superclass cleanup below still runs.
                new VeSWindowException(ao_ex);
            }
        }
        super.InternalDispose();
    }

}
