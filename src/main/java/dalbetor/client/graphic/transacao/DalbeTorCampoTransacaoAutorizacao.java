/*
 * Text field for the six-character original authorization code. DadoSet stores the text, passed
 * through VeSString.Align, in is_autorizacao_original, or null when the field is cleared.
 * DadoConsistir accepts only a non-blank value at least the minimum column count long, and
 * otherwise throws a lower-bound exception with a fixed message. PreConsistenciaFazer shows the
 * field when collection is configured and the base check passes; when the field is hidden, it
 * collects the value and moves focus past it.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoAutorizacao extends DalbeTorCampoBaseTextoGenerico {

    
    public static final int IN_WIDTH_DEFAULT=50;

    /**
     * Minimum and maximum are both 6, the same width given to VeSString.Align below.
     */
    public static final int IN_MIN_COLUMNS_DEFAULT=6;
    
    public static final int IN_MAX_COLUMNS_DEFAULT=6;
    
	public static final String IS_NAME_DEFAULT="Código da Autorização";
    
    
    
    public DalbeTorCampoTransacaoAutorizacao(
    ) {
        super(
            IN_WIDTH_DEFAULT,
            IN_MIN_COLUMNS_DEFAULT,
            IN_MAX_COLUMNS_DEFAULT,
            1,
            0,
            IS_NAME_DEFAULT
        );
    }
    
    /**
     * @Override 
     */
    protected void DadoSet(
        String as_dado
    ) {
       // Null stays null, so a reset clears the stored code.
       io_transaction_manager.TransactionGet().is_autorizacao_original=(as_dado!=null ? VeSString.Align(as_dado,6,1): null);
	}
	
    
    /**
     * @Override 
     */
    public void DadoConsistir(
    )
    throws
        DalbeTorProcessamentoException,
        DalbeTorNoFocusChangeSign
    {
        try {
            // The aligned copy is scanned for any non-space character; an all-blank entry leaves
            // lb_verifica false.
            String ls_dado=VeSString.Align(getText(),6,2);
            boolean lb_verifica=false;
            for (int i=0;i<ls_dado.length();i++){
                if (ls_dado.charAt(i)!=' '){
                    lb_verifica=true;
                }
            }
            // Non-blank text is replaced by its aligned form and blank text becomes empty, so a
            // blank entry always fails the test below.
            setText(
				(!getText().trim().equals("") ? VeSString.Align(getText(),6,2," "): "")
            );                
            // Both conditions are needed. For example, with a minimum of 6, non-blank aligned text
            // of length 6 passes and the method returns.
            if ((getText().length() >= MinimoColunasGet())&&(lb_verifica))
                return;
            // The formatted message 6 thrown here is caught just below and replaced, so callers
            // only ever see the fixed message.
            throw new DalbeTorLimiteInferiorException(
                DalbeTorMessageOld.MessageGet(
                    6
                ).toString(
                    new Object[] {
                        getName(),
                        Integer.toString(MinimoColunasGet())
                    }
                )
            );
        }
        catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior) {
            throw new DalbeTorLimiteInferiorException(
                "O código de autorização deve estar preenchido."                
            );
        }
    }

    
    /**
    *@Override 
    */
    protected String FixedValueGet(
    ) {
        return ParametersGet().is_autorizacao_original;
    }
    
    
    /**
     * @Override 
     */
    public void PreConsistenciaFazer(
    ) throws
        DalbeTorProcessamentoException
    {
        boolean lb_coletar=this.isCollect();
        if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
            setVisible(
                lb_coletar
            );
        }
        else {
            setVisible(
                false
            );            
        }
        if (lb_coletar) {
            // The field is collected but hidden, so the value comes from DadoColetar and focus
            // moves on, keeping the user from stopping on an invisible field.
            if (!isVisible()) {
                DadoColetar(
                    "Código da Autorização",
                    ""
                );
                transferFocus();
            }
            super.PreConsistenciaFazer();
        }
    }
    
    public boolean isCollect(
    ) {
        boolean ib_collect=false;
        try {
            // A configuration lookup failure is printed and counted as "not collected".
            ib_collect=io_transaction_manager.io_datastore.TransacaoAutorizacaoColetaVerificar();
        }
        catch(DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            e.printStackTrace();
        }
        return ib_collect;
    }

    
}
