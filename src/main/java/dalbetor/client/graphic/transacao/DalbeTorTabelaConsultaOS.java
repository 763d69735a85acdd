/*
 * A table field that lists service-order consultation dates from the server and shows the receipt
 * of the row the operator ticks. PreConsistenciaFazer queries the server with a null argument and
 * builds one row per returned date, each with an unticked checkbox. DadoConsistir finds the first
 * ticked row and queries again with that row's sequence number. It then shows the receipt text and
 * closes the window. The field is collected only for the network-maintenance consultation request
 * type.
 */
package dalbetor.client.graphic.transacao;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lib.VeSVector;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VBIWindowPrintTextShow;
import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.DalbeTorTabelaGenerico;
import dalbetor.client.interaction.DalbeTorClientToServer;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorOSConsult;

public class DalbeTorTabelaConsultaOS extends DalbeTorTabelaGenerico {
    /**
     * Holds the latest server reply; a table row index is used directly to pick from
     * in_sequencial, so that array must line up with id_data.
     */
    private DalbeTorOSConsult io_consult_os;
    /**
     * Two column definitions, a blank-titled check column and a Data column, in the form the
     * generic table constructor takes.
     */
    private static Object[][] io_ob_data = {{" ", "", new Boolean(true), new Integer(40), null, new Integer(4), null}, {"Data", "", new Boolean(false), new Integer(130), null, new Integer(4), null}};

    public DalbeTorTabelaConsultaOS() {
        super(io_ob_data, 200);
        this.io_tb_table.setCheckBox(0);
        this.io_tb_table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Each single click passes column 0 and the selected row to
                    // ColunaCheckBoxDesmarcar.
                    if (e.getClickCount() == 1) {
                        ColunaDesmarcar();
                    }
                }

        });

    }

    private void ColunaDesmarcar() {
        this.ColunaCheckBoxDesmarcar(0 /* COLUMN_INDEX_CHOICE */, this.io_tb_table.getSelectedRow());
    }

    @Override
    protected void DadoSet(String as_dado) {
        this.io_transaction_manager.TransactionGet().is_transacao_produto = as_dado;
    }

    @Override
    public void PreConsistenciaFazer()
    throws DalbeTorProcessamentoException {
        try {
            // The first query uses a null argument; its reply supplies both the dates shown and
            // the sequence numbers used later.
            this.io_consult_os = DalbeTorClientToServer.OSConsult(null);
            VeSDate[] lo_dt_data = this.io_consult_os.id_data;
            VeSVector lo_vt_auxiliar = new VeSVector();
            VeSVector lo_vt_principal = new VeSVector();
            // With no dates, an empty row set is placed in the table.
            if (lo_dt_data != null) {
                for (int i = 0; i < lo_dt_data.length; i++) {
                    lo_vt_auxiliar = new VeSVector();
                    lo_vt_auxiliar.add(new Boolean(false));
                    lo_vt_auxiliar.add(lo_dt_data[i]);
                    lo_vt_principal.add(lo_vt_auxiliar);
                }

            }
            this.io_tb_table.setDataVector(lo_vt_principal);
            this.io_tb_table.requestFocus();
            this.io_tb_table.repaint();
        } catch (DalbeTorException e) {
            // Errors are printed and passed on, so the window shows them.
            e.printStackTrace();
            throw new DalbeTorProcessamentoException(e);
        }

        super.PreConsistenciaFazer();
    }

    @Override
    public void DadoConsistir()
    throws Exception, DalbeTorNoFocusChangeSign {
        try {
            Boolean lb_verifica = new Boolean(false);
            for (int i = 0; i < this.io_tb_table.getRowCount(); i++) {
                // Column 0 text is parsed as a Boolean, so only "true", ignoring case, counts as
                // ticked.
                lb_verifica = new Boolean(this.io_tb_table.getValueAt(i, 0).toString());
                // Only the first ticked row is queried; later ticks are ignored.
                if (lb_verifica) {
                    this.io_consult_os = DalbeTorClientToServer.OSConsult(this.io_consult_os.in_sequencial[i]);
                    break;
                }
            }
            // With zero rows or no tick, lb_verifica stays false, so the operator is told and the
            // window closes without a query.
            if (!lb_verifica) {
                VBIWindowMessage.InformationShow(null, "Não existe linha selecionada para a consulta");
                DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(this.io_tb_table, DalbeTorWindowProcessar.COMMAND_CLOSE_WINDOW);
                return;
            }
            // A null receipt is replaced with a single space before being shown.
            new VBIWindowPrintTextShow(this.io_consult_os.is_comprovante == null ? " " : this.io_consult_os.is_comprovante, true, true).setVisible(true);
            try {
                // A failure to close the window is only printed.
                DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(this.io_tb_table, DalbeTorWindowProcessar.COMMAND_CLOSE_WINDOW);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (DalbeTorException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void DadoGravar()
    throws DalbeTorProcessamentoException {
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBasico#isCollect()
     */
    @Override
    public boolean isCollect() {
        // A null request gives false, so the field is not collected.
        boolean ib_collect =
            this.io_transaction_manager.io_request != null
                && DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE_CONSULTAR.equals(this.io_transaction_manager.io_request.is_tipo);
        return ib_collect;
    }
}
