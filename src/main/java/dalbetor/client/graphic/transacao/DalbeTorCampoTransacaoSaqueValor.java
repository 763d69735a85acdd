/*
 * Handles the withdrawal amount as a money field that is collected only when the datastore reports
 * a maximum withdrawal. That maximum becomes the field's upper bound in PreConsistenciaFazer. A
 * hidden field without a fixed parameter is filled through DadoColetar. A stored value is written
 * to the transaction and, when non-null, also applied as the datastore's withdrawal filter.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoSaqueValor extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String IS_NAME_DEFAULT = "Valor do Saque";

	public DalbeTorCampoTransacaoSaqueValor()
	{
		this(null, null);
	}

	public DalbeTorCampoTransacaoSaqueValor(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo)
	{
		this(an_valor_minimo, an_valor_maximo, null);
	}

	public DalbeTorCampoTransacaoSaqueValor(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo, String as_texto)
	{
		super(an_valor_minimo, an_valor_maximo, as_texto, IS_NAME_DEFAULT);
	}

	public DalbeTorCampoTransacaoSaqueValor(String as_texto)
	{
		this(null, null, as_texto);
	}

	protected void DadoSet(VeSDecimal an_dado)
	{
		// Null is still written to the transaction, clearing an earlier amount, but only a real
		// amount is pushed to the datastore filter.
		io_transaction_manager.TransactionGet().in_valor_saque = an_dado;

		try
		{
			if (an_dado != null)
			{
				io_transaction_manager.io_datastore.TransacaoSaqueFiltrar(an_dado);
			}
		}
		catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar)
		{
			// DadoSet declares no checked exceptions, so a configuration lookup failure is
			// rethrown unchecked.
			throw new RuntimeException(ao_ex_configuracao_pesquisar);
		}
	}

	protected VeSDecimal FixedValueGet()
	{
		return ParametersGet().in_valor_saque;
	}

	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		boolean      lb_coletar     = isCollect();
		VeSDecimal ln_valor_maximo = io_transaction_manager.io_datastore.TransacaoSaqueMaximoGet();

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
			// Only the upper bound is set here; the minimum stays at whatever the constructor
			// received.
			ValorMaximoSet(ln_valor_maximo);

			// A hidden field with no fixed parameter value is filled through the collection dialog
			// instead of being typed into.
			if ( ! isVisible() &&
				 (FixedValueGet() == null))
			{
				DadoColetar(IS_NAME_DEFAULT, ".##", this);

				transferFocus();
			}

			super.PreConsistenciaFazer();
		}
	}

	public boolean isCollect()
	{
		boolean      ib_collect     = false;
		VeSDecimal ln_valor_maximo = null;

		try
		{
			ln_valor_maximo = io_transaction_manager.io_datastore.TransacaoSaqueMaximoGet();
		}
		catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e)
		{
			e.printStackTrace();
		}

		// Collection depends only on whether a maximum exists. A failed lookup leaves it null, so
		// the field is not collected.
		if (ln_valor_maximo != null)
		{
			ib_collect = true;
		}

		return ib_collect;
	}
}
