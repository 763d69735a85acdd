/*
 * Handles the transaction amount field. PreConsistenciaFazer loads the limits and picks one of
 * three paths: the amount is typed on screen, it is collected through DadoColetar, or, on a cancel
 * that is not collected, it is shown read-only with the original amount. DadoConsistir adds cancel
 * and VISANET rules before the inherited range checks and turns their error codes into user
 * messages. DadoGravar then hands the saved amount to the datastore as a filter.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorCampoTransacaoValor
	extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String NAME_DEFAULT = "Valor";
	public static final String NAME_VALOR_CANCELAMENTO = "Valor Cancelamento";
	/**
	 * The constructor applies this as the starting minimum. PreConsistenciaFazer replaces it with
	 * the datastore minimum once the limits are loaded.
	 */
	public static final VeSDecimal VALOR_MINIMO_DEFAULT = new VeSDecimal(.01, true);

	public DalbeTorCampoTransacaoValor(String as_name)
	{
		super(null, as_name);
		this.Inicializar();
	}

	public DalbeTorCampoTransacaoValor()
	{
		this(DalbeTorCampoTransacaoValor.NAME_DEFAULT);
	}

	private void Inicializar()
	{
		this.ValorMinimoSet(VALOR_MINIMO_DEFAULT);
	}

	/**
	 * The accepted amount is written straight into the current transaction's in_valor, and
	 * DadoGravar reads it back from there.
	 */
	@Override protected void DadoSet(VeSDecimal an_dado) { this.io_transaction_manager.TransactionGet().in_valor = an_dado; }

	@Override public void DadoConsistir()
		throws DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		// On a cancel, the datastore checks the amount against the cancellation rules before the
		// VISANET and range checks run.
		if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction_manager.TransactionGet().is_tipo))
			this.io_transaction_manager.io_datastore.TransacaoValorCancelamentoVerificar(this.getVeSDecimal());
		// For the VISANET network on a cancel, a zero or negative amount raises
		// DalbeTorNoFocusChangeSign, so the inherited checks are not reached.
		if (DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(this.io_transaction_manager.io_datastore.RedeNomeCapturar())
			&&
			DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction_manager.TransactionGet().is_tipo)
			&&
			this.getVeSDecimal().compareTo(0L) <= 0)
			throw new DalbeTorNoFocusChangeSign();
		try { super.DadoConsistir(); }
		catch (DalbeTorProcessamentoException ao_ex_processamento)
		{
			switch (ao_ex_processamento.getErrorCode())
			{
				// Error codes from the base checks are rethrown with a short message, and the
				// original exception is kept as the cause. Codes 0x0a and 0x0b both give VALOR
				// INVÁLIDO, code 0x0c gives VALOR EXCEDIDO, and any other code passes through
				// unchanged.
				case 0x0a:
					throw new DalbeTorProcessamentoException("VALOR INVÁLIDO\r\n", ao_ex_processamento);
				case 0x0b:
					// For code 0x0b on a cancel, the enclosing processing window is also told to
					// abort and close before the exception is thrown.
					if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction_manager.TransactionGet().is_tipo))
						DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(this, DalbeTorWindowTransacaoProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
					throw new DalbeTorProcessamentoException("VALOR INVÁLIDO\r\n", ao_ex_processamento);
				case 0x0c:
					throw new DalbeTorProcessamentoException("VALOR EXCEDIDO\r\n", ao_ex_processamento);
				default:
					throw ao_ex_processamento;
			}
		}
	}

	@Override public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		boolean lb_coletar = this.isCollect();
		// The field is shown only when the base pre-check passes and the amount is to be
		// collected.
		if (DalbeTorCampoBasico.PreConsistenciaFazer()) this.setVisible(lb_coletar); else this.setVisible(false);
		if (lb_coletar)
		{
			this.ValorMinimoSet(this.io_transaction_manager.io_datastore.TransacaoValorMinimoGet());
			this.ValorMaximoSet(this.io_transaction_manager.io_datastore.TransacaoValorMaximoGet());
			// If the field is hidden and the parameters carry no preset amount, the value is
			// requested through DadoColetar instead. The label follows the request type, the
			// format is ".##", and focus then moves past this field.
			if (!this.isVisible() && this.FixedValueGet() == null)
			{
				this.DadoColetar(
					this.io_transaction_manager.io_request.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR)
					? DalbeTorCampoTransacaoValor.NAME_VALOR_CANCELAMENTO
					: DalbeTorCampoTransacaoValor.NAME_DEFAULT
					, ".##", this
				);
				this.transferFocus();
			}
			super.PreConsistenciaFazer();
		}
		else
		{
			// When the amount is not collected on a cancel, the field is shown disabled with the
			// original amount so it cannot be edited. The limits are still loaded for it.
			if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction_manager.TransactionGet().is_tipo))
			{
				this.setVisible(true);
				this.setVeSDecimal(this.io_transaction_manager.TransactionGet().in_valor_original);
				this.setEnabled(false);
				this.ValorMinimoSet(this.io_transaction_manager.io_datastore.TransacaoValorMinimoGet());
				this.ValorMaximoSet(this.io_transaction_manager.io_datastore.TransacaoValorMaximoGet());
			}
		}
	}

	@Override protected VeSDecimal FixedValueGet() { return this.ParametersGet().in_valor; }

	@Override public void DadoGravar() throws DalbeTorProcessamentoException
	{
		super.DadoGravar();
		// This uses the transaction's in_valor as it stands after the base write.
		this.io_transaction_manager.io_datastore.TransacaoValorFiltrar(this.io_transaction_manager.TransactionGet().in_valor);
	}

	@Override public boolean isCollect() { return this.io_transaction_manager.io_datastore.TransacaoValorColetaVerificar(); }
}
