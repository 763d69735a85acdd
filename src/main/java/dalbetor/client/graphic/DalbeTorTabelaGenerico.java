/*
 * Shows a VeSTable inside a scroll pane and connects it to the transaction component contract.
 * Configurar must be called with a transaction manager before any flow or consistency method,
 * because those methods read the manager's datastore and request. FluxoSalvar records the
 * datastore's last saved state, and FluxoRetroceder later passes that state to the datastore's
 * Back, so the two are used in that order. Subclasses supply DadoSet; DadoReset clears the data
 * with null and then calls Reset. Editability is stored in the pane's enabled flag.
 */
package dalbetor.client.graphic;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import lib.graphic.VeSTable;
import lib.graphic.window.VeSWindowException;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;

public abstract class DalbeTorTabelaGenerico extends JScrollPane
    implements
        DalbeTorTransacaoComponenteManipular
{

    /**
     * Public, so callers can read or change cells directly; it is also the only component returned
     * for user interaction.
     */
    public VeSTable io_tb_table;
    
    protected DalbeTorClientTransactionManager io_transaction_manager;

    /** Estado do datastore salvo para retroceder o fluxo. */
    private int in_datastore_estado;

    public DalbeTorTabelaGenerico(
        Object[][] ao_elementos,
        int an_width
    ) {
        super();
        // -1 means no state has been saved yet; calling FluxoRetroceder before FluxoSalvar passes
        // -1 to Back.
        in_datastore_estado = -1;
        io_tb_table = new VeSTable(
            0,
            ao_elementos
        );
        // The table becomes the viewport's view, so the pane handles scrolling.
        this.getViewport().setView(
            io_tb_table
        );
        this.Inicializa(
            an_width
        );
    }

    private void Inicializa(
        int an_width
    ) {
        // Height is fixed at 200 pixels; only the width comes from the caller.
        this.setSize(
            an_width,
            200
        );
        this.setEnabled(
            true
        );
    }

    /**
     * Sets every row of the given column to false except row an_ultima_linha_marcada, which is
     * left untouched, so at most that row stays checked in the column. Passing -1 or an index
     * beyond the row count clears every row. The repaint makes the change visible.
     */
    public final void ColunaCheckBoxDesmarcar(
        int an_coluna_desmarcar,
        int an_ultima_linha_marcada
    ){
        for (int i=0;i<io_tb_table.getRowCount();i++){
            if (i!=an_ultima_linha_marcada)
                io_tb_table.setValueAt(
                    new Boolean(false),
                    i,
                    an_coluna_desmarcar
                );
        }
        io_tb_table.repaint();
    }

    /**
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#FluxoRetroceder
     */
    public final void FluxoRetroceder(
    ) {
        try {
            // Any exception from Back is shown in a VeSWindowException window instead of reaching
            // the caller.
            io_transaction_manager.io_datastore.Back(
                in_datastore_estado
            );
        }
        catch (Exception ao_exception) {
            new VeSWindowException(
                ao_exception
            );
        }
    }

    /**
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#FluxoSalvar
     */
    public final void FluxoSalvar(
    ) {
        // Overwrites any earlier saved state; only the latest one is kept for FluxoRetroceder.
        in_datastore_estado = io_transaction_manager.io_datastore.UltimoEstadoSalvolGet();
    }

    /**
     * @param ao_interface
     * @throws IllegalArgumentException
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#Configurar
     */
    public final void Configurar(
        DalbeTorClientTransactionManager ao_interface
    )
    throws
        IllegalArgumentException
    {
        // Rejecting null keeps io_transaction_manager usable by the flow and consistency methods.
        if (ao_interface == null) {
            throw new IllegalArgumentException(
                "ao_interface não pode ser null."
            );
        }
        io_transaction_manager = ao_interface;
    }

    protected abstract void DadoSet(
        String as_dado
    );

    /**
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#DadoReset
     */
    public void DadoReset(
    ) {
            // Null is passed so the subclass clears its value before Reset runs.
            this.DadoSet(
                null
            );
            this.Reset();
    }


    public JComponent[] ComponenteUsuarioInteracaoGet(
    ) {
        return new JComponent[] {io_tb_table};
    }


    public void Reset(
    ) {
        // Empty hook; subclasses override it to clear any extra state.
        return;
    }


    /**
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#setEditable
     */
    public void setEditable(
        boolean ab_editable
    ) {
        // Editable and enabled are the same flag here, and isEditable reads it back.
        this.setEnabled(
            ab_editable
        );
    }


    /**
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#HintGet
     */
    public String HintGet(
    ) {
        return null;
    }


    /**
     * @param ao_componentes
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#ComponenteUsuarioInteracaoSet
     */
    public boolean ComponenteUsuarioInteracaoSet(
        JComponent[] ao_componentes
    ) {
        // Ignores the argument and returns false, so the interaction component cannot be replaced.
        return false;
    }


    /**
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#isEditable
     */
    public boolean isEditable(
    ) {
        return this.isEnabled();
    }



    /**
     * @throws DalbeTorProcessamentoException
     * @see dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular#PreConsistenciaFazer
     */
    public void PreConsistenciaFazer(
    )
    throws
        DalbeTorProcessamentoException
    {
        // The table is visible only when the request type equals the network maintenance
        // consultation type; for any other type it is hidden.
        this.setVisible(io_transaction_manager.io_request.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE_CONSULTAR));
    }

}
