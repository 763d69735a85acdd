/*
 * Handles the original transaction amount field. Any accepted value is written to both in_valor
 * and in_valor_original, and the amount field shows in_valor_original read-only on a cancel.
 * DadoConsistir applies a VISANET cancel floor before the inherited range checks. DadoReset
 * restores the request from the parameters before the base reset.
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
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorCampoTransacaoValorOriginal
	extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String NAME_DEFAULT = "Valor da Transação";

	public DalbeTorCampoTransacaoValorOriginal() { super(DalbeTorCampoTransacaoValorOriginal.NAME_DEFAULT); }

	@Override protected void DadoSet(VeSDecimal an_dado)
	{
		// Both fields are set on the same current transaction, so in_valor starts equal to the
		// original amount until the amount field's DadoSet overwrites it.
		DalbeTorTransacao lo_transacao = this.io_transaction_manager.TransactionGet();
		this.io_transaction_manager.TransactionGet().in_valor = an_dado;
		lo_transacao.in_valor_original = an_dado;
	}

	@Override protected VeSDecimal FixedValueGet() { return this.ParametersGet().in_valor_original; }

	@Override public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		boolean lb_coletar = this.isCollect();
		if (DalbeTorCampoBasico.PreConsistenciaFazer()) setVisible(lb_coletar); else setVisible(false);
		// The 0.01 minimum is set on every call, whether or not the field is collected.
		this.ValorMinimoSet(new VeSDecimal("0.01"));
		if (lb_coletar)
		{
			if (!isVisible() && FixedValueGet() == null)
			{
				DadoColetar(DalbeTorCampoTransacaoValorOriginal.NAME_DEFAULT, ".##", this);
				this.transferFocus();
			}
			super.PreConsistenciaFazer();
		}
	}

	@Override public void DadoConsistir() throws
		DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		// For VISANET on a cancel, an amount at or below the inherited VALOR_MINIMO_DEFAULT raises
		// DalbeTorNoFocusChangeSign before the range checks run.
		if (
				DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(this.io_transaction_manager.io_datastore.RedeNomeCapturar())
				&&
				DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction_manager.TransactionGet().is_tipo)
				&&
				this.getVeSDecimal().compareTo(VALOR_MINIMO_DEFAULT) <= 0
		) throw new DalbeTorNoFocusChangeSign();
		try { super.DadoConsistir(); }
		catch (DalbeTorProcessamentoException ao_ex_processamento)
		{
			// The code mapping matches the amount field's, except that code 0x0b never closes the
			// window here.
			switch (ao_ex_processamento.getErrorCode())
			{
				case 0x0a:
					throw new DalbeTorProcessamentoException("VALOR INVÁLIDO\r\n", ao_ex_processamento);
				case 0x0b:
					throw new DalbeTorProcessamentoException("VALOR INVÁLIDO\r\n", ao_ex_processamento);
				case 0x0c:
					throw new DalbeTorProcessamentoException("VALOR EXCEDIDO\r\n", ao_ex_processamento);
				default:
					throw ao_ex_processamento;
			}
		}
	}

	@Override public void DadoReset()
	{
		// Resetting this field also discards request changes, because io_request is pointed back
		// at whatever ParametersGet returns.
		this.io_transaction_manager.io_request = this.ParametersGet();
		super.DadoReset();
	}

	@Override public boolean isCollect() { return this.io_transaction_manager.io_datastore.TransacaoValorOriginalColetaVerificar(); }
}
