/*
 * Captures and validates the money value of a transaction's first instalment. PreConsistenciaFazer
 * decides whether the field is shown and loads its minimum and maximum from the datastore. It then
 * either collects the value directly, defers to the base class, or disables the field for batch
 * processing. DadoSet keeps the value on the transaction as a one-element array. DadoConsistir
 * rewrites two base-class validation errors into datastore messages, and DadoGravar passes the
 * saved value on to the datastore's first-instalment filter.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorCampoTransacaoPrimeiraParcelaValor extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String IS_NAME_DEFAULT = "Valor 1ª parcela";

	public DalbeTorCampoTransacaoPrimeiraParcelaValor()
	{
		this(null, null);
	}

	public DalbeTorCampoTransacaoPrimeiraParcelaValor(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo)
	{
		this(an_valor_minimo, an_valor_maximo, null);
	}

	public DalbeTorCampoTransacaoPrimeiraParcelaValor(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo, String as_texto)
	{
		super(an_valor_minimo, an_valor_maximo, as_texto, IS_NAME_DEFAULT);
	}

	public DalbeTorCampoTransacaoPrimeiraParcelaValor(String as_texto)
	{
		this(null, null, as_texto);
	}

	protected void DadoSet(VeSDecimal an_dado)
	{
		// The transaction holds instalment values as an array, so a value becomes a one-element
		// array, and null clears the whole array rather than storing an array holding null.
		io_transaction_manager.TransactionGet().in_parcela_valor = (an_dado != null) ? new VeSDecimal[] { an_dado } : null;
	}

	public void DadoConsistir() throws DalbeTorLimiteSuperiorException,
									   DalbeTorLimiteInferiorException,
									   DalbeTorProcessamentoException,
									   DalbeTorNoFocusChangeSign
	{
		try
		{
			super.DadoConsistir();
		}
		catch (DalbeTorProcessamentoException ao_ex_processamento)
		{
			// Only codes 10 and 11 are replaced; any other code is rethrown unchanged. Code 10
			// builds a message from the typed text and the formatted minimum loaded in
			// PreConsistenciaFazer, and it drops the original exception, while code 11 keeps it as
			// the cause.
			switch(ao_ex_processamento.getErrorCode())
			{
				case 10:

					ao_ex_processamento = new DalbeTorProcessamentoException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(68),
																											   new Object[] { getText(), ValorMinimoGet().format() },
																											   false));

					break;

				case 11:

					ao_ex_processamento = new DalbeTorProcessamentoException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(9),
																											   false),
																			 ao_ex_processamento);
			}

			throw ao_ex_processamento;
		}
	}

	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		// isCollect is read once up front because both the visibility choice and the later limit
		// loading depend on it.
		boolean lb_coletar = isCollect();

		// When the shared base pre-check fails, the field stays hidden even if collection is
		// required, which sends it into the hidden-field branch below.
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
			ValorMinimoSet(io_transaction_manager.io_datastore.TransacaoPrimeiraParcelaValorMinimoGet());
			ValorMaximoSet(io_transaction_manager.io_datastore.TransacaoPrimeiraParcelaValorMaximoGet());

			// For the batch-processing transaction type, the field is disabled and skipped, and
			// the base pre-consistency step is never run.
			if ( ! ParametersGet().is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR))
			{
				// A hidden field with no fixed parameter value cannot be typed into, so the value
				// is requested through DadoColetar with the ".##" pattern before focus moves on.
				if ((FixedValueGet() == null) && (! isVisible()))
				{
					DadoColetar(IS_NAME_DEFAULT, ".##", this);

					transferFocus();
				}

				super.PreConsistenciaFazer();
			}
			else
			{
				setEnabled(false);

				transferFocus();
			}
		}
	}

	protected VeSDecimal FixedValueGet()
	{
		// Only the first element of the parameters' instalment array is used as the fixed value; a
		// null array yields no fixed value.
		return (ParametersGet().in_parcela_valor != null) ? ParametersGet().in_parcela_valor[0] : null;
	}

	public void DadoGravar() throws DalbeTorProcessamentoException
	{
		super.DadoGravar();

		DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();

		// Runs after the base write, so the filter receives whatever DadoSet left on the
		// transaction: the first element, or null when nothing was set.
		io_transaction_manager.io_datastore.TransacaoPrimeiraParcelaValorFiltrar((lo_transaction.in_parcela_valor != null) ?
																		   	      lo_transaction.in_parcela_valor[0] : null);
	}

	public boolean isCollect()
	{
		boolean ib_collect = false;

		try
		{
			// A configuration lookup failure is printed and treated as "do not collect", so the
			// field ends up hidden.
			ib_collect = io_transaction_manager.io_datastore.TransacaoPrimeiraParcelaValorColetaVerificar();
		}
		catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar)
		{
			ao_ex_configuracao_pesquisar.printStackTrace();
		}

		return ib_collect;
	}
}
