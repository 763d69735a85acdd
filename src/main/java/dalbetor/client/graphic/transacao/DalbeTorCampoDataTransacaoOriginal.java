/*
 * Date field for the original transaction's date, formatted dd/MM/yy and 69 pixels wide.
 * PreConsistenciaFazer asks the datastore whether the date is collected and shows or hides the
 * field. It then allows dates from epoch zero up to the datastore maximum, and collects the value
 * through DadoColetar when the field is hidden and no fixed parameter is set. DadoConsistir lets a
 * reprint transaction leave the date blank; this clears the stored date, consults the transaction
 * log and turns off NSU collection through the shared static flag ib_coletar_nsu. Error codes 10
 * and 11 are rewritten into network-specific messages.
 */
package dalbetor.client.graphic.transacao;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorServerException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoDataTransacaoOriginal extends DalbeTorCampoBaseDataGenerico {
    
    
    public static final int WIDTH_DEFAULT=69;
    
    public static final String FORMATO_DEFAULT="dd/MM/yy";
    
    public static final String NAME_DEFAULT="Data Transação Original";
    
    /**
     * Static and public, so one value is shared by every instance and read from outside. It
     * becomes false when a reprint skips the date and true when a date is typed.
     */
    public static boolean ib_coletar_nsu=true;
    
    public DalbeTorCampoDataTransacaoOriginal(
    ) {
        super (
            WIDTH_DEFAULT,
            FORMATO_DEFAULT,
            NAME_DEFAULT
        );
    }
    
    /**
     * @Override
     */
    protected void DadoSet(
        VeSDate ad_dado
    ) {
        // A null date is stored as is; the stderr trace prints only for a non-null date.
        io_transaction_manager.TransactionGet().id_transacao_original=ad_dado;
        if (io_transaction_manager.TransactionGet().id_transacao_original!=null)
            System.err.println("DalbeTorCampoDataTransacaoOriginal->id_transacao_original: "+io_transaction_manager.TransactionGet().id_transacao_original.getTime()+"-"+io_transaction_manager.TransactionGet().id_transacao_original.toString()+"-"+io_transaction_manager.TransactionGet().id_transacao_original.toString("dd/MM/yyyy"));
    }
    
    /**
     * @Override 
     */
    public void PreConsistenciaFazer(
    ) throws
        DalbeTorProcessamentoException
    {
        // Collection is decided once, before visibility, so both branches below use the same
        // answer.
        boolean lb_coletar=this.isCollect();
        // The base check must pass for the field to show; if it fails, the field stays hidden even
        // when the date is collected.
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
            // The minimum is epoch millisecond 0, so only the datastore maximum restricts real
            // dates.
            DataMinimaSet(new VeSDate(0L));
            DataMaximaSet(io_transaction_manager.io_datastore.TransacaoDataOriginalMaximaGet());            
            // A hidden field with no fixed parameter still needs a date, so the value is collected
            // through DadoColetar instead of typed.
            if ((!isVisible())&&(this.FixedValueGet()==null))
                DadoColetar(
                    "Data Transação Original",
                    "dd/MM/yy",
                    this
                );		
            // Base consistency runs only when the date is collected; otherwise nothing more
            // happens.
            super.PreConsistenciaFazer();
        }
    }
    
    
    /**
     * Permite saltar o campo caso queira deixar em branco.
     *@Override
     */
    public void DadoConsistir(
    )
    throws
        DalbeTorProcessamentoException,
        DalbeTorNoFocusChangeSign
    {
        try {
            // Only reprint transactions may leave the date blank.
            if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(io_transaction_manager.io_request.is_tipo)){
                try {
                    try { 
                        // Text equal to the empty dd/MM/yy mask means the user skipped the field.
                        if (getText().equals("  /  /  ")){
                            io_transaction_manager.TransactionGet().id_transacao_original=null;
                            // The log is consulted with a null original date. Status collection is
                            // then turned on and NSU collection off.
                            io_transaction_manager.TransactionLogConsult();
                            io_transaction_manager.io_datastore.TransacaoCodigoDalbeTorStatusColetaSet(true);
                            ib_coletar_nsu=false;
                        }
                        else {                        
                            getText().toString();
                            // The text is set to itself, because "%s" leaves it unchanged.
                            setText(
                                String.format(
                                    "%s", getText().toString()
                                )
                            );
                            ib_coletar_nsu=true;
                            super.DadoConsistir();
                        }
                    }
                    catch (DalbeTorServerException ao_ex_dalbetor_server) {
                        // Server error code 10 is shown in a window and turned into
                        // DalbeTorNoFocusChangeSign, which keeps focus on the field. Other server
                        // errors are rethrown to the outer handler, which wraps a
                        // DalbeTorException into DalbeTorProcessamentoException.
                        if (ao_ex_dalbetor_server.getErrorCode()==10) {
                                new VeSWindowException(
                                    ao_ex_dalbetor_server
                                );
                                throw new DalbeTorNoFocusChangeSign();
                        }
                        else {   
                            throw ao_ex_dalbetor_server;
                        }
                    }
                    catch (DalbeTorException ao_ex_server) {
                        // Any other DalbeTorException is wrapped so callers see a processing
                        // exception.
                        throw new DalbeTorProcessamentoException(
                            ao_ex_server
                        );
                    }
                }  
                catch (DalbeTorException ao_ex_server) {
                    throw new DalbeTorProcessamentoException(
                        ao_ex_server
                    );
                }
            }
            else {
                // In this branch the type is not reprint, so the first test is true and the base
                // check always runs.
                if ((!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(io_transaction_manager.io_request.is_tipo))||(!getText().equals("  /  /  ")))
                    super.DadoConsistir();
            }
        }
        catch(DalbeTorProcessamentoException ao_ex_processamento) {
            
            // Codes 10 and 11 from the base check get datastore network messages. Code 10 uses
            // message 11 with the field name. Code 11 uses message 90 with the maximum date and
            // keeps the original exception as the cause. Any other code is rethrown unchanged.
            switch (ao_ex_processamento.getErrorCode()) {
                case 10: {
                    ao_ex_processamento=new DalbeTorProcessamentoException(
                        io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet(
                                11
                            ),
                            new Object[]{getName()},
                            false
                        )
                    );
                }
                break;
                case 11: {
                    ao_ex_processamento=new DalbeTorProcessamentoException(
                        io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                            DalbeTorMessageOld.MessageGet(
                                90
                            ),
                            new Object[]{DataMaximaGet()},
                            false
                        ),
                        ao_ex_processamento
                    );
                }
                break;
            }
            throw ao_ex_processamento;
        }
    }

    /**
     * @Override 
     */
    protected VeSDate FixedValueGet(
    ) {
        // The fixed value comes from the parameters; when it is non-null, a hidden field skips
        // DadoColetar.
        return (ParametersGet().id_transacao_original);
    }

    public boolean isCollect(
    ) {
        boolean ib_collect=false;
        try {
            // A configuration lookup failure is printed and treated as "not collected".
            ib_collect=io_transaction_manager.io_datastore.TransacaoDataOriginalColetaVerificar();
        }
        catch(DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            e.printStackTrace();
        }
        return ib_collect;
    }

    
}
