/*
 * Branch code field for administration transactions. A fixed value comes from the request's
 * administration data, and an entered value is stored into the current transaction's
 * administration data. After validation the value is passed to the datastore filter. Both
 * visibility and collection depend on the datastore's collect check, and the default is the
 * datastore's current branch code.
 */
package dalbetor.client.graphic.transacao.administracao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoAgenciaCodigo;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoAdministracaoAgenciaCodigo extends DalbeTorCampoTransacaoAgenciaCodigo
{
	/**
	 * Read from the request, not from the transaction that DadoSet writes to.
	 */
	@Override
	protected VeSInteger FixedValueGet()
	{
		return io_transaction_manager.io_request.TransacaoAdministracaoGet().in_administracao_agencia;
	}

	@Override
	protected void DadoSet(VeSInteger an_dado)
	{
		io_transaction_manager.TransactionGet().TransacaoAdministracaoGet().in_administracao_agencia = an_dado;
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		// Base validation runs first, so an invalid value throws before the filter is applied.
		super.DadoConsistir();

		// filtra o processamento
		io_transaction_manager.io_datastore.TransacaoAdministracaoAgenciaCodigoFiltrar(getVeSInteger());
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		// seta o estado
		setVisible(io_transaction_manager.io_datastore.TransacaoAdministracaoAgenciaCodigoColetaVerificar());

		// chama a consistência padrão
		super.PreConsistenciaFazer();
	}

	@Override
	protected VeSInteger DefaultValueToDeterminate()
	{
		// resgata do armazenado no banco
		return io_transaction_manager.io_datastore.TransacaoAdministracaoAgenciaCodigoAtualGet();
	}

	@Override
	public boolean isCollect()
	{
		// executa a pesquisa devidamente
		boolean ib_collect = false;

		try
		{
			// If the lookup throws its search exception, the trace is printed and false is
			// returned, so the field is not collected.
			ib_collect = io_transaction_manager.io_datastore.TransacaoAdministracaoAgenciaCodigoColetaVerificar();
		}
		catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e)
		{
			e.printStackTrace();
		}

		return ib_collect;
	}
}
