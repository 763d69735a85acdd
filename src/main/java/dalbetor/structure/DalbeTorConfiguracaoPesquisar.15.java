package dalbetor.structure;
import java.util.ArrayList;
import lib.type.VeSInteger;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {
	private int[][] in_parametro_index;
	private int[] in_rede_index;
	private int[][] in_bits_index = null;
	private long in_parcelas_maximo = 0L;
	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;

	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
		DalbeTorConfiguracaoPesquisarException(String as_message,
				Throwable ao_th_throwable) {
			super(as_message, ao_th_throwable);
		}

		public DalbeTorConfiguracaoPesquisarException(String as_message) {
			super(as_message);
		}

		public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) {
			super(ao_th_throwable);
		}
	}

	public Object TransacaoFinanciadorFiltrar(Object ao_financiador)
			throws DalbeTorConfiguracaoPesquisarException {
		ArrayList lo_vt_buffer = new ArrayList();

		if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
				.equals(io_transaction.is_tipo)) {
			for (int ln = 0; ln < in_parametro_index.length; ln++) {

				// A null ib_parcelado_adm or ib_parcelado_loja counts as allowed, so only an
				// explicit FALSE drops the entry.
				if ((ao_financiador
						.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA)
						&& (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm)) || (ao_financiador
						.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO)
						&& (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja))) {

					lo_vt_buffer.add(in_parametro_index[ln]);
				}

			}

			if (!lo_vt_buffer.isEmpty()) {
				int[][] ln_cartao_index = new int[lo_vt_buffer.size()][];
				lo_vt_buffer.toArray(ln_cartao_index);
				lo_vt_buffer.clear();

				for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {

					if (ao_financiador
							.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_financiado)) {
						lo_vt_buffer.add(in_bits_index[ln_index]);
					}
				}

				if (!lo_vt_buffer.isEmpty()) {
					// Both index sets are replaced only together, after the bits filter has also
					// matched, so a failed call leaves the current selection unchanged.
					in_parametro_index = ln_cartao_index;
					in_bits_index = new int[lo_vt_buffer.size()][];
					lo_vt_buffer.toArray(in_bits_index);
					EstadoProximoIr();
				}
			}

			// The buffer is empty here either when no parameter entry allowed this financing mode
			// or when the bits filter matched nothing; clearing it at line 54 is what lets this
			// one check cover both cases.
			if (lo_vt_buffer.isEmpty()) {
				throw new DalbeTorConfiguracaoPesquisarException(
						"O argumento passado por parametro não esta de acordo com a sua especificação");
			}
		} else {
			// For a cancellation only the bits entries are narrowed; in_parametro_index is kept as
			// it is.
			for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {

				if (ao_financiador
						.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_financiado)) {
					lo_vt_buffer.add(in_bits_index[ln_index]);
				}
			}

			if (lo_vt_buffer.isEmpty()) {
				throw new DalbeTorConfiguracaoPesquisarException(
						"O argumento passado por parametro não esta de acordo com a sua especificação");
			}
			in_bits_index = new int[lo_vt_buffer.size()][];
			lo_vt_buffer.toArray(in_bits_index);
			EstadoProximoIr();
		}
		return ao_financiador;
	}

	public boolean TransacaoNumeroParcelasColetaVerificar()
			throws DalbeTorConfiguracaoPesquisarException {
		// Bits entries are added at level 0 and parameter entries at level 1 of the same
		// combination.
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(
				in_rede_index, io_cfg_data);
		boolean lb_collect = false;
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
			lo_combinacao
					.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
							0,
							io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].parcelas.ib_collect);

			// For a cancellation, installments are collected as soon as any bits flow has
			// ib_collect set, and the combination result is never evaluated.
			if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
					.equals(io_transaction.is_tipo)
					&& io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].parcelas.ib_collect
							&& !lb_collect) {
				lb_collect = true;
			}
		}

		if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
				.equals(io_transaction.is_tipo)) {
			if (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO
					.equals(io_transaction.is_tipo)) {
				for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_parcelado_adm);
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_parcelado_loja);
					// A null CDC flag is passed as FALSE.
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc == null ? Boolean.FALSE
											: io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc);
					// This adds one extra REDECARD entry with FALSE for every parameter entry
					// while ContaPagamentoDinheiro() holds.
					if (ContaPagamentoDinheiro()) {
						lo_combinacao.Add(
								DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1,
								Boolean.FALSE);
					}
				}
			} else {
				// A financed query contributes only the CDC flag of each entry, not the
				// administrator or store installment flags.
				for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc == null ? Boolean.FALSE
											: io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc);
				}
			}
			try {
				// Any result other than RESULTADO_COLETA_IGNORADA means the installment count must
				// be collected.
				lb_collect = lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			} catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
				throw new DalbeTorConfiguracaoPesquisarException(
						"Problemas ao verificar coleta do campo 'Parcelas'.",
						ao_ex_invalid_combination);
			}
			// When installments are not collected, parcel filtering still runs, with a null
			// argument.
			if (!lb_collect) {
				this.TransacaoParcelaFiltrar(null);
			}
		}
		return lb_collect;
	}

	public VeSInteger TransacaoNumeroParcelaMinimaGet() {
		VeSInteger ln_parcelas_minimo = new VeSInteger(2L);

		for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
			// Each entry with a non-null minimum replaces the running value, so the result is the
			// last configured minimum, not the smallest one. For example, minimums 3, null, 5 give
			// 5, and all null (or no entries) give 2. Any is_financiado other than ADMINISTRADORA,
			// including null, reads the store limits, and shortValue keeps only the low 16 bits.
			ln_parcelas_minimo = (io_transaction.is_financiado != null && DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA
					.equals(io_transaction.is_financiado)) ? (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_min != null ? new VeSInteger(
					(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_min.shortValue()))
					: ln_parcelas_minimo)
					: (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_min != null ? new VeSInteger(
							(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_min.shortValue()))
							: ln_parcelas_minimo);
		}
		return ln_parcelas_minimo;
	}

	public VeSInteger TransacaoNumeroParcelaMaximaGet()
			throws DalbeTorConfiguracaoPesquisarException {
		int ln_parcelas = 0;
		boolean lb_parcelado_adm = DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA
				.equals(io_transaction.is_financiado);
		boolean lb_parcelado_estabelecimento = DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO
				.equals(io_transaction.is_financiado);
		// CDC: financed query by the card administrator with a debit card
		boolean lb_cdc = (lb_parcelado_adm
				&& DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO
						.equals(io_transaction.is_tipo) && DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO
				.equals(io_transaction.TransacaoCartaoGet().is_tipo));

		// The result is the largest maximum across entries. For example, administrator maximums 6
		// and 12 give 12. If neither financing mode applies and it is not CDC, the result is 0.
		for (int ln = 0; ln < in_parametro_index.length; ln++) {

			if (lb_parcelado_estabelecimento) {

				if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max == null) {
					// 99 stands for no configured limit; once it is reached, the guard at line 202
					// stops the administrator limits from being applied.
					ln_parcelas = 99;
				} else if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max
						.intValue() > ln_parcelas) {
					ln_parcelas = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max
							.intValue();
				}
			}
			if (ln_parcelas != 99) {

				// In CDC the administrator limits are skipped and the CDC limit below is used
				// instead.
				if (lb_parcelado_adm && !lb_cdc) {

					if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max == null) {
						ln_parcelas = 99;
					} else if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max
							.intValue() > ln_parcelas) {
						ln_parcelas = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max
								.intValue();
					}
				}
			}

			if (lb_cdc) {

				if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_venda_consulta_CDC_parcela_max == null) {
					ln_parcelas = 99;
				} else if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_venda_consulta_CDC_parcela_max
						.intValue() > ln_parcelas) {
					ln_parcelas = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_venda_consulta_CDC_parcela_max
							.intValue();
				}
			}
		}
		this.in_parcelas_maximo = ln_parcelas;
		return new VeSInteger(this.in_parcelas_maximo);
	}
}
