/*
 * Handles the boarding fee as a money field whose minimum is always VALOR_MINIMO_DEFAULT. Its
 * maximum is either the one given to the constructor or, when none is set, the sale value from the
 * datastore. Collection is skipped for the financed-query and address-query card transaction
 * types, and otherwise depends on the datastore's boarding-fee check. DadoConsistir runs its own
 * range check instead of the base one and then enables the datastore's boarding-fee filter. When
 * the field is not used, PreConsistenciaFazer hides it and disables that filter.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.DalbeTorTransactionFieldUtil;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoTaxaEmbarqueValor extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String IS_NAME_DEFAULT = "Taxa de Embarque";

	public DalbeTorCampoTransacaoTaxaEmbarqueValor()
	{
		// The cast is needed because a bare null would match both the VeSDecimal and the String
		// constructors.
		this((VeSDecimal)null);
	}

	public DalbeTorCampoTransacaoTaxaEmbarqueValor(VeSDecimal an_valor_maximo)
	{
		this(an_valor_maximo, null);
	}

	public DalbeTorCampoTransacaoTaxaEmbarqueValor(VeSDecimal an_valor_maximo, String as_texto)
	{
		super(VALOR_MINIMO_DEFAULT, an_valor_maximo, as_texto, IS_NAME_DEFAULT);
	}

	public DalbeTorCampoTransacaoTaxaEmbarqueValor(String as_texto)
	{
		this(null, as_texto);
	}

	protected void DadoSet(VeSDecimal an_dado)
	{
	    // A zero fee is stored as absent: an entered 0,00 leaves in_taxa_embarque null, while
	    // 12,50 is kept as entered.
	    io_transaction_manager.TransactionGet().in_taxa_embarque = an_dado != null && an_dado.compareTo(0L) != 0 ? an_dado : null;
	}

	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		boolean lb_coletar = isCollect();

		if (DalbeTorCampoBasico.PreConsistenciaFazer())
		{
			setVisible(lb_coletar);
		}
		else
		{
			setVisible(false);
		}

		// The first branch shows or collects the field. Otherwise the field is hidden and the
		// datastore filter is switched off, so a fee from an earlier pass does not stay applied.
		if (lb_coletar
		        && (!(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals
                    (io_transaction_manager.TransactionGet().is_tipo))
                    || !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals
                            (io_transaction_manager.TransactionGet().is_tipo))) {
                
		        // A hidden field without a fixed parameter value is filled through the collection
		        // dialog, and then focus moves on.
		        if (!isVisible() && FixedValueGet() == null) {
                        DadoColetar(IS_NAME_DEFAULT, ".##", this);
                    
                        transferFocus();
                    }
                
		        super.PreConsistenciaFazer();
            }
		    else {
		        setVisible(false);
                
		        io_transaction_manager.io_datastore.TaxaEmbarqueFiltrar(false);
            }
	}

	protected VeSDecimal FixedValueGet()
	{
		return ParametersGet().in_taxa_embarque;
	}

    @Override
    public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
        // Campo vazio é tratado como zero
        String ls_valor = getText();
        // The default is written back into the field so the displayed text matches the value that
        // is checked and stored.
        if (ls_valor.equals("")) {
            ls_valor = "0,00";

            setText(ls_valor);
        }

        // Parsed with the "0,00" pattern, so an empty entry becomes exactly zero and passes a zero
        // minimum.
        VeSDecimal ln_valor = new VeSDecimal(ls_valor, false, "0,00");

        String LS_NOME = getName();

        // The sale value is parsed with the "#,##0.00" pattern and is used only to format the
        // upper bound in the messages when no maximum is configured.
        VeSDecimal ln_valor_venda = new VeSDecimal(io_transaction_manager.io_datastore.ValorVendaGet(), false, "#,##0.00");
        
        VeSDecimal ln_valor_temp;
        // A missing minimum appears as null in the messages; a missing maximum is shown as the
        // formatted sale value, the same bound the check uses.
        String ls_valor_minimo = (ln_valor_temp = ValorMinimoGet()) != null ? ln_valor_temp.format() : null;
        String ls_valor_maximo = (ln_valor_temp = ValorMaximoGet()) != null ? ln_valor_temp.format() : ln_valor_venda.format();

        
        // The range checked runs from the minimum up to the maximum, or the sale value when no maximum is set.
        DalbeTorTransactionFieldUtil.IntervaloVerificar(ln_valor, ValorMinimoGet(), ValorMaximoGet() != null ? ValorMaximoGet() : io_transaction_manager.io_datastore.ValorVendaGet(),
    			  DalbeTorMessageOld.MessageGet(1).toString(new Object[] { LS_NOME, ls_valor_minimo, ls_valor_maximo }),
    			  DalbeTorMessageOld.MessageGet(4).toString(new Object[] { LS_NOME, ls_valor_minimo                   }),
    			  DalbeTorMessageOld.MessageGet(5).toString(new Object[] { LS_NOME,                   ls_valor_maximo }));
		
    	// Reached only when the range check returns without throwing, so the filter is enabled
    	// only for a value that passed validation.
    	io_transaction_manager.io_datastore.TaxaEmbarqueFiltrar(true);
    }

	public boolean isCollect()
	{
	    boolean ib_collect = false;

	    try
	    {
	        // Both excluded query types bypass the datastore lookup entirely; otherwise a
	        // configuration failure is printed and the field is not collected.
	        if (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals
	                (io_transaction_manager.TransactionGet().is_tipo)
                && !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals
                        (io_transaction_manager.TransactionGet().is_tipo)) {
                    ib_collect = io_transaction_manager.io_datastore.TaxaEmbarqueNecessidadeVerificar();
                }
                else {
                    // Consulta de financiado ou de endereço
                    ib_collect = false;
                }
	    }
	    catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar)
	    {
	        ao_ex_configuracao_pesquisar.printStackTrace();
	    }

	    return ib_collect;
	}
}
