/*
 * Bank code field for administration transactions, with a minimum of 1. A fixed value comes from
 * the request's administration data, and an entered value is stored into the current transaction's
 * administration data. After validation it is passed to the datastore filter. Both visibility and
 * collection depend on the datastore's collect check, and the default is the datastore's current
 * bank code.
 */
package dalbetor.client.graphic.transacao.administracao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoBancoCodigo;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoAdministracaoBancoCodigo extends DalbeTorCampoTransacaoBancoCodigo
{
	/**
	 * With a minimum of 1, a bank code of 0 falls below the allowed range.
	 */
	public DalbeTorCampoAdministracaoBancoCodigo()
	{
		// seta o valor mínimo
		ValorMinimoSet(new VeSInteger(1L, true, getMask()));
	}

	@Override
	protected VeSInteger FixedValueGet()
	{
		return io_transaction_manager.io_request.TransacaoAdministracaoGet().in_administracao_banco;
	}

	@Override
	protected void DadoSet(VeSInteger an_dado)
	{
		io_transaction_manager.TransactionGet().TransacaoAdministracaoGet().in_administracao_banco = an_dado;
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		// Base validation, including the minimum, runs before filtering, so a rejected code never
		// reaches the datastore.
		super.DadoConsistir();

		// filtra o processamento
		io_transaction_manager.io_datastore.TransacaoAdministracaoBancoCodigoFiltrar(getVeSInteger());
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		// seta o estado
		setVisible(io_transaction_manager.io_datastore.TransacaoAdministracaoBancoCodigoColetaVerificar());

		// chama a consistência padrão
		super.PreConsistenciaFazer();
	}

	@Override
	protected VeSInteger DefaultValueToDeterminate()
	{
		// resgata do armazenado no banco
		return io_transaction_manager.io_datastore.TransacaoAdministracaoBancoCodigoAtualGet();
	}

	@Override
	public boolean isCollect()
	{
		// executa a pesquisa devidamente
		boolean ib_collect = false;

		try
		{
			// A search exception is printed and leaves the result false, so the field is not
			// collected.
			ib_collect = io_transaction_manager.io_datastore.TransacaoAdministracaoBancoCodigoColetaVerificar();
		}
		catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e)
		{
			e.printStackTrace();
		}

		return ib_collect;
	}
}
