/*
 * Handles the original transaction's NSU, held as a VeSInteger in in_nsu_original. Whether it is
 * asked for depends on the datastore flag and, for reprint requests, also on the original
 * transaction date and a static flag on the original-date field. Validation pads short numbers to
 * six digits. The exception is cancellations when UniqueAcquirer matches TRANSACAO_REDE_CIELO,
 * which require six typed characters. For reprints, saving also consults the transaction log; on a
 * server error it records the problem and closes the window.
 */
package dalbetor.client.graphic.transacao;

import javax.swing.SwingUtilities;

import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSNumber;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;

public class DalbeTorCampoTransacaoDocumentoNumero extends DalbeTorCampoBaseTextoGenerico {
    public static final int WIDTH_DEFAULT = 53;
    public static final int MINIMUM_COLUMNS_DEFAULT = 6;
    public static final int MAXIMUM_COLUMNS_DEFAULT = 6;
    public static final String NAME_DEFAULT = "Número do Documento";

    public DalbeTorCampoTransacaoDocumentoNumero() {
        // Width is 53, and minimum and maximum columns are both six; the 1 and 0 are passed to the
        // base constructor unchanged.
        super(DalbeTorCampoTransacaoDocumentoNumero.WIDTH_DEFAULT, DalbeTorCampoTransacaoDocumentoNumero.MINIMUM_COLUMNS_DEFAULT, DalbeTorCampoTransacaoDocumentoNumero.MAXIMUM_COLUMNS_DEFAULT, 1, 0, DalbeTorCampoTransacaoDocumentoNumero.NAME_DEFAULT);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoSet(java.lang.String)
     */
    @Override
    protected void DadoSet(final String as_dado) {
        // The text is parsed into a VeSInteger, and null input stays null.
        this.io_transaction_manager.TransactionGet().in_nsu_original = as_dado != null ? new VeSInteger(as_dado) : null;
    }
    
    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoGravar()
     */
    @Override
    public void DadoGravar() throws DalbeTorProcessamentoException {
        super.DadoGravar();
        
        // The log is consulted only for reprint transactions and only when the datastore says it
        // applies; a successful consult then sets the code status collection flag to true.
        if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction_manager.TransactionGet().is_tipo)) {
            if(this.io_transaction_manager.io_datastore.TransacaoConsultaLogVerificar()) {
                try {
                    this.io_transaction_manager.TransactionLogConsult();
                    this.io_transaction_manager.io_datastore.TransacaoCodigoDalbeTorStatusColetaSet(true);
                } catch(DalbeTorException ao_ex_server) {
                    // The server error is stored on the transaction as io_problem before any
                    // window is shown.
                    this.io_transaction_manager.TransactionGet().io_problem = ao_ex_server;
                    
                    if(DalbeTorClient.VISIBLE) {
                        new DalbeTorWindowException(null, "", true, ao_ex_server);
                        
                        // The abort-and-close command is queued with invokeLater, so it runs after
                        // the current Swing event finishes and closes the window holding this
                        // field.
                        SwingUtilities.invokeLater(new Runnable() { 
                            public void run() {
                                DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoTransacaoDocumentoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);                    
                            }
                        });                        
                    } else
                        new DalbeTorWindowException(null, "", false, ao_ex_server);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#DadoConsistir()
     */
    @Override
    public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
        // For cancellations with that single acquirer, text shorter than six characters throws
        // DalbeTorNoFocusChangeSign with no message and no padding, so the full number must be
        // typed.
        if(this.io_transaction_manager.io_datastore.UniqueAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO) && DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction_manager.TransactionGet().is_tipo)) {
            if(this.getTextTrim().length() < 6)
                throw new DalbeTorNoFocusChangeSign();
        } else {
            if (this.getTextTrim().length() == 0)
                throw new DalbeTorProcessamentoException(this.getName() + " deve conter no mínimo um dígito");
            else if(this.getText().trim().length() < 6) {
                // In every other case short input is padded with leading zeros, so "42" becomes
                // "000042"; super.DadoConsistir then checks the padded text.
                this.setText(VeSNumber.format(this.getText().trim(), "000000"));
            }
        }
    	
		super.DadoConsistir();
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#FixedValueGet()
     */
    @Override
    protected String FixedValueGet() {
        String ls_fixed_value = null;

        if (this.ParametersGet().in_nsu_original != null)
            ls_fixed_value = VeSNumber.format(this.ParametersGet().in_nsu_original.longValue(), this.getMask(), 0);

        return ls_fixed_value;
    }

    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
        final boolean lb_collect = this.isCollect();
        
        if (DalbeTorCampoBasico.PreConsistenciaFazer())
        	this.setVisible(lb_collect);
        else
        	this.setVisible(false);

        if (lb_collect) {
	        // DadoColetar runs only when the field is hidden and no preset exists. Unlike the
	        // address fields, focus is not transferred here.
	        if (!this.isVisible() && this.FixedValueGet() == null) {
	            this.DadoColetar(NAME_DEFAULT, "");
	        }
	        
	        super.PreConsistenciaFazer();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico#isCollect()
     */
    @Override
    public boolean isCollect() {
        // The request type is read from io_request here, while DadoGravar reads it from the
        // transaction.
        if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction_manager.io_request.is_tipo)) {
        	// Because && binds tighter than ||, either the datastore flag alone or all three date
        	// conditions together enable collection.
        	return this.io_transaction_manager.io_datastore.TransacaoNSUColetaVerificar()
        		|| this.io_transaction_manager.TransactionGet().id_transacao_original != null
        		&& this.io_transaction_manager.TransactionGet().id_transacao_original.toString("yyMMdd").compareTo(new VeSDate().toString("yyMMdd")) <= 0
        	    && DalbeTorCampoDataTransacaoOriginal.ib_coletar_nsu;
        }

        return this.io_transaction_manager.io_datastore.TransacaoNSUColetaVerificar();
    }

}
