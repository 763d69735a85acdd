/*
 * Money field for the amount of a bill; it writes what is entered into the TransacaoConta it was
 * built with. When the shared pre-check hides the field and the account has no preset amount, a
 * null value is collected and focus moves on. Otherwise validation rejects 0,00, may ask for
 * confirmation through DalbeTorWindowContaConfirmar, and then disables the field.
 */
package dalbetor.client.graphic.transacao.conta;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorCampoContaValor extends DalbeTorCampoBaseDinheiroGenerico
{   
    /**
     * Account whose in_valor this field reads as its preset value and writes on entry.
     */
    private DalbeTorTransacao.TransacaoConta io_conta;
        
    public static final String IS_NAME_DEFAULT = "Valor";
    
    private static final String VALOR_MINIMO = "0,00";
        
    public DalbeTorCampoContaValor(final DalbeTorTransacao.TransacaoConta ao_conta)
    {
        super(null, IS_NAME_DEFAULT);
	io_conta =  ao_conta;
    }
        
    @Override 
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
    {
        // The field is visible only when the shared check returns true; when it is hidden, the
        // null collect and the focus move happen only if there is no preset amount, and the
        // inherited pre-check runs in every case.
        this.setVisible(DalbeTorCampoBasico.PreConsistenciaFazer());
        if(isCollect() && !isVisible())
        {
            if(FixedValueGet() == null)
            {
                DadoColetar(IS_NAME_DEFAULT, null, this);
                this.transferFocus();
            }
        }
        super.PreConsistenciaFazer();
    }
        
    @Override 
    protected void DadoSet(final VeSDecimal an_dado)
    {
        this.io_conta.in_valor = an_dado;
    }
        
    @Override 
    protected VeSDecimal FixedValueGet()
    {
        // A null amount, or one equal to VALOR_MINIMO_DEFAULT, counts as no preset; any other
        // amount, e.g. one decoded from a barcode, is returned as fixed.
        return this.io_conta.in_valor == null || this.io_conta.in_valor.compareTo(VALOR_MINIMO_DEFAULT) == 0? null:this.io_conta.in_valor;
    }
        
    @Override 
    public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
        try
        {    
            this.setEnabled(true);
            // Text equal to 0,00 keeps the cursor here without running the inherited validation.
            if(this.getText().equals("0,00"))
            {
                throw new DalbeTorNoFocusChangeSign();
            }    
            else
            {
                super.DadoConsistir();
                if(this.isEnabled()) 
                {    
                    // Confirmation is asked only when the datastore requires it and the account
                    // amount is null or zero; if the user declines, focus stays here.
                    if (this.io_transaction_manager.io_datastore.ContaValorNecessidadeConfirmacaoVerificar() && (this.io_conta.in_valor == null || this.io_conta.in_valor.compareTo(VeSDecimal.ZERO) == 0)) 
                    {
                        final boolean lb_status = new DalbeTorWindowContaConfirmar(this.io_transaction_manager,this.getText(),this).InternalShow();
                        if(!lb_status)
                            throw new DalbeTorNoFocusChangeSign();
                    }
                
                    // Disabling the field after validation locks the accepted amount.
                    this.setEnabled(false);
                }
            }   
        }
        catch(final DalbeTorProcessamentoException ao_ex_processamento)
        {
            // Any processing error is replaced by message 34 naming "Valor da conta", and the
            // original message is lost.
            throw new DalbeTorProcessamentoException(DalbeTorMessageOld.MessageGet(34)
                                                                       .toString(new Object[]{"Valor da conta"}));
        }
    }
        
    @Override 
    public boolean isCollect() {return true;}
}
