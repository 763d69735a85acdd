/*
 * Handles the down-payment amount field, which is stored in the transaction's in_valor_entrada.
 * Its upper limit depends on the transaction amount, so in_valor must already hold a value when
 * PreConsistenciaFazer runs. The datastore decides whether the field is collected, and an
 * upper-limit failure is reported with a network-specific message.
 */
package dalbetor.client.graphic.transacao;

import lib.VeSUtil;
import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoValorEntrada
	extends DalbeTorCampoBaseDinheiroGenerico
{
	public static final String IS_NAME_DEFAULT = "Valor da Entrada";

	public DalbeTorCampoTransacaoValorEntrada() { super(DalbeTorCampoBaseDinheiroGenerico.VALOR_MINIMO_DEFAULT, DalbeTorCampoBaseDinheiroGenerico.VALOR_MAXIMO_DEFAULT, DalbeTorCampoTransacaoValorEntrada.IS_NAME_DEFAULT); }

	/**
	 * Unlike the no-argument constructor, this one sets no minimum or maximum. When the field is
	 * collected, PreConsistenciaFazer sets both limits.
	 */
	public DalbeTorCampoTransacaoValorEntrada(String as_texto) { super(as_texto, DalbeTorCampoTransacaoValorEntrada.IS_NAME_DEFAULT); }

	@Override protected VeSDecimal FixedValueGet() { return this.ParametersGet().in_valor_entrada; }

	@Override protected void DadoSet(VeSDecimal an_dado) { this.io_transaction_manager.TransactionGet().in_valor_entrada = an_dado; }

	@Override public void DadoConsistir()
		throws DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		try { super.DadoConsistir(); }
		catch (DalbeTorLimiteSuperiorException ao_ex_limite_superior)
		{
			// The upper-limit exception is replaced by one carrying message 0x0a as adapted by the
			// datastore for the network, with the original kept as cause. Lower-limit and other
			// failures pass through unchanged.
			throw new DalbeTorLimiteSuperiorException(
				this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(0x0a), false).toString()
				,ao_ex_limite_superior
			);
		}
	}

	@Override public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		boolean lb_coletar = this.isCollect();
		if (DalbeTorCampoBasico.PreConsistenciaFazer()) this.setVisible(lb_coletar); else this.setVisible(false);
		if (lb_coletar)
		{
			VeSDecimal lo_maximo_parametrizado = this.io_transaction_manager.io_datastore.ValorEntradaMaximoGet();
			// Cap is the smaller of the transaction amount less one cent and the configured
			// maximum, or the amount less one cent when none is configured. For example, an
			// amount of 100.00 gives 99.99.
			VeSDecimal ln_valor_limite = (VeSDecimal) this.io_transaction_manager.TransactionGet().in_valor.subtract(.01);
			// With an amount of 100.00 and a configured maximum of 50.00, the cap is 50.00. The
			// amount must be non-null by this point, or the subtraction above throws
			// NullPointerException.
			this.ValorMaximoSet(
				lo_maximo_parametrizado != null ? VeSUtil.min(ln_valor_limite, lo_maximo_parametrizado) : ln_valor_limite
			);
			this.ValorMinimoSet(this.io_transaction_manager.io_datastore.ValorEntradaMinimoGet());
			// If the field is hidden and the parameters carry no preset down payment, the value is
			// requested through DadoColetar and focus moves on.
			if (!this.isVisible() && FixedValueGet() == null)
			{
				this.DadoColetar(DalbeTorCampoTransacaoValorEntrada.IS_NAME_DEFAULT, ".##", this);
				this.transferFocus();
			}
			super.PreConsistenciaFazer();
		}
	}

	@Override public boolean isCollect()
	{
		boolean ib_collect = false;

		// A failed configuration lookup is printed and treated as not collecting, so the field
		// stays hidden.
		try { ib_collect = this.io_transaction_manager.io_datastore.ValorEntradaColetaVerificar(); }
		catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) { e.printStackTrace(); }

		return(ib_collect);
	}
}
