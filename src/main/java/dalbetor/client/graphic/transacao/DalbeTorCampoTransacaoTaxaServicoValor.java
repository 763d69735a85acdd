/*
 * Handles the service fee as a money field whose maximum is a percentage of the transaction value.
 * PreConsistenciaFazer derives that maximum before calling isCollect, because isCollect requires
 * the maximum to be above zero. It also requires a type other than the financed query and a
 * positive datastore check. When the fee is not collected, the datastore's service-fee filter is
 * cleared with null. Otherwise DadoConsistir validates the value, turns code 11 into a percentage
 * message, and pushes the value to the same filter.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;
import lib.type.VeSNumber;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoTaxaServicoValor extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String NAME_DEFAULT			= "Taxa de Serviço";

	public DalbeTorCampoTransacaoTaxaServicoValor()
	{
		this(null, null);
	}

	public DalbeTorCampoTransacaoTaxaServicoValor(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo)
	{
		this(an_valor_minimo, an_valor_maximo, null);
	}

	public DalbeTorCampoTransacaoTaxaServicoValor(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo, String as_texto)
	{
		super(an_valor_minimo, an_valor_maximo, as_texto, NAME_DEFAULT);
	}

	public DalbeTorCampoTransacaoTaxaServicoValor(String as_texto)
	{
		this(null, null, as_texto);
	}

	protected void DadoSet(VeSDecimal an_dado)
	{
	    // Stored as given, including null, with no zero-to-null conversion.
	    io_transaction_manager.TransactionGet().in_taxa_servico     = an_dado;
	}

	public void DadoConsistir() throws DalbeTorProcessamentoException,
									   DalbeTorNoFocusChangeSign
	{
		try
		{
			super.DadoConsistir();
		}
		catch (DalbeTorProcessamentoException ao_ex_processamento)
		{
			// Code 11 reports the maximum as a percentage of the transaction value. For example, a
			// maximum of 15.00 on a value of 150.00 gives 15 × 100 / 150 = 10, formatted as "10".
			// Every other code is rethrown unchanged.
			switch(ao_ex_processamento.getErrorCode())
			{
				case 11:

					throw new DalbeTorProcessamentoException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(69),
																											   new Object[] { getText(), VeSNumber.format(ValorMaximoGet().multiply(100L).divide(io_transaction_manager.TransactionGet().in_valor), "00") },
																											   false),
															 ao_ex_processamento);

				default:

					throw ao_ex_processamento;
			}
		}

        // Grava no datastore

        io_transaction_manager.io_datastore.TransacaoTaxaServicoPercentualFiltrar(getVeSDecimal());
    }

	protected VeSDecimal FixedValueGet()
	{
		return ParametersGet().in_taxa_servico;
	}

	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
	    // Without a transaction value, the maximum keeps its earlier setting. For example, a value
	    // of 200.00 and a datastore factor of 0.1 give a maximum of 20.00, computed in double
	    // arithmetic.
	    if (io_transaction_manager.TransactionGet().in_valor != null)
	    {
	        // Máximo é o percentual máximo aplicado ao valor da transação

	        ValorMaximoSet(new VeSDecimal(io_transaction_manager.TransactionGet().in_valor.doubleValue() * io_transaction_manager.io_datastore.TransacaoTaxaServicoPercentualMaximoGet(), true, 2));
	    }

		// Must come after the maximum is derived, because isCollect compares ValorMaximoGet() with
		// zero.
		boolean lb_coletar = isCollect();

		if (DalbeTorCampoBasico.PreConsistenciaFazer())
		{
			setVisible(lb_coletar);
		}
		else
		{
			setVisible(false);
		}

		if (lb_coletar)
		{
			// A hidden field with no fixed parameter value is filled through the collection dialog
			// before focus moves on.
			if ((! isVisible()) && (FixedValueGet() == null))
			{
				DadoColetar(NAME_DEFAULT, ".##", this);

				transferFocus();
			}

			super.PreConsistenciaFazer();
		}
		else
		{
		    // Clears the datastore's service-fee filter so a value from an earlier pass does not
		    // remain applied.
		    io_transaction_manager.io_datastore.TransacaoTaxaServicoPercentualFiltrar(null);
		}
	}

	public boolean isCollect()
	{
	    boolean ib_collect = false;

        try
	    {
			// Short-circuits: the datastore is consulted only for non-financed types, and the
			// maximum is compared only after the datastore allows collection.
			ib_collect = ! DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(io_transaction_manager.TransactionGet().is_tipo) &&
						 	io_transaction_manager.io_datastore.TaxaServicoColetaVerificar() &&
						 	ValorMaximoGet().compareTo(new VeSDecimal(0L)) > 0;
	    }
	    catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar)
	    {
	        ao_ex_configuracao_pesquisar.printStackTrace();
	    }

	    return ib_collect;
	}
}
