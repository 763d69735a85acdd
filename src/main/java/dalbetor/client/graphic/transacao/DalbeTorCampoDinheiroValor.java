/*
 * Money field whose value is stored as the transaction's cash amount. PreConsistenciaFazer shows
 * the field only when the datastore says the amount is collected and the base check passes. It
 * also takes the minimum and maximum from the datastore before the base consistency runs. After
 * the base save, DadoGravar passes the stored amount to the datastore's cash-amount filter.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorCampoDinheiroValor extends DalbeTorCampoBaseDinheiroGenerico {

    
    
    public static final String NAME_DEFAULT="Valor em dinheiro";
    
    
    
    /**
     * @param as_texto 
     */
    public DalbeTorCampoDinheiroValor(
        String as_texto
    ) {
        super(
            as_texto,
            NAME_DEFAULT
        );
    }
    
    public DalbeTorCampoDinheiroValor(
    ) {
        // Delegates with null text.
        this(
            null
        );
    }
    
    /**
     * @Override 
     */
    protected VeSDecimal FixedValueGet(
    ) {
        return ParametersGet().in_transacao_valor_dinheiro;
    }    
    
    /**
     * @Override 
     */
    protected void DadoSet(
        VeSDecimal an_dado
    ) {
        io_transaction_manager.TransactionGet().in_transacao_valor_dinheiro=an_dado;
    }
    
    /**
     * @Override 
     */
    public void PreConsistenciaFazer(
    ) 
    throws 
        DalbeTorProcessamentoException
    {
        // Visible only when the amount is collected and the base check passes.
        boolean lb_coleta=io_transaction_manager.io_datastore.TransacaoDinheiroValorColetaVerificar();
        // The non-short-circuit & means DalbeTorCampoBasico.PreConsistenciaFazer runs even when
        // the amount is not collected.
        setVisible(
            lb_coleta & DalbeTorCampoBasico.PreConsistenciaFazer()
        );
        // The limits are set before super.PreConsistenciaFazer so the base consistency works with
        // the current datastore bounds.
        ValorMinimoSet(
            io_transaction_manager.io_datastore.TransacaoDinheiroValorMinimoGet()
        );
        ValorMaximoSet(
            io_transaction_manager.io_datastore.TransacaoDinheiroValorMaximoGet()
        );
        super.PreConsistenciaFazer();
    }

    /**
     * @Override
     */
    public void DadoGravar(
    ) 
        throws DalbeTorProcessamentoException
    {
        // The base save runs first, and the filter then reads in_transacao_valor_dinheiro as it
        // stands after that save.
        super.DadoGravar();
        io_transaction_manager.io_datastore.TransacaoDinheiroValorFiltrar(
            io_transaction_manager.TransactionGet().in_transacao_valor_dinheiro
        );
    }

    public boolean isCollect(
    ) {
        boolean ib_collect=false;
        try {
            // A configuration lookup failure is printed and treated as "not collected".
            ib_collect=io_transaction_manager.io_datastore.TransacaoDinheiroValorColetaVerificar();
        }
        catch(DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
            e.printStackTrace();
        }
        return ib_collect;
    }

    
}
