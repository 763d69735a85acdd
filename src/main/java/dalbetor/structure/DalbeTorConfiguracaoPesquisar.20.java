package dalbetor.structure;
import java.util.ArrayList;

import lib.VeSMain;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

public final
class DalbeTorConfiguracaoPesquisar {
	private int[][] in_parametro_index;
	private int[] in_rede_index;
	private       int[][] in_bits_index = null;
	private DalbeTorConfiguracaoData io_cfg_data;

	private DalbeTorTransacao io_transaction;

	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
		DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable) {super(as_message, ao_th_throwable);}
		public DalbeTorConfiguracaoPesquisarException(String as_message) {super(as_message);}
		public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) {super(ao_th_throwable);}
	}

	/** Custo da primeira faixa de recarga cujos valores mínimo e máximo coincidem com o valor da recarga; zero se nenhuma coincidir. */
	public VeSDecimal TelefoneCustoGet() {
		VeSDecimal ln_telefone_custo = null;

		LOOP_PARAMETRO:
		for (int ln=0; ln < in_parametro_index.length; ln++)
			for (int ln_valores=0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++)
				if (TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min) == 0)
					if (TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max) == 0) {
						// The first match wins, and only a range whose minimum and maximum both
						// equal the top-up value counts.
						ln_telefone_custo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_custo;
						break LOOP_PARAMETRO;
					}
		// When no range matches, this returns zero, never null.
		return ln_telefone_custo != null? ln_telefone_custo : new VeSDecimal(0L);
	}

	/** Valor máximo de saque permitido, ou null se a coleta do saque deve ser ignorada. */
	public VeSDecimal TransacaoSaqueMaximoGet() throws DalbeTorConfiguracaoPesquisarException {
		VeSDecimal ln_valor = null;
		final DalbeTorConfiguracaoColetaCombinacao lo_combinacao=new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
		
		// BIT entries go in at level 0 and parameter entries at level 1.
		for (int ln_index=0; ln_index < in_bits_index.length; ln_index++)
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0,
				io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_saque.ib_collect);

		// The network's withdrawal limit wins. A parameter's own maximum is used only while no
		// limit has been found. This line needs at least one parameter index, or it throws.
		ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_rede.io_configuracao.in_saque_valor_limite;
		for (int ln_index=0; ln_index < in_parametro_index.length; ln_index++) {
			// Na REDECARD, os BINs da lista abaixo permitem saque mesmo sem o parâmetro de venda com saque
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1
				,  (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_compra_saque == null ||    io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_compra_saque)
				&& (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_saque == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_saque || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD) && TransacaoGet().TransacaoCartaoGet() != null && "518759;518760;522978;546451;546452;546479;546499;547606;548573;548595;554906;554927;552289;589916".indexOf(TransacaoGet().TransacaoCartaoGet().is_cartao_numero.substring(0, 6)) >= 0))
			);
			if (ln_valor == null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max != null)
				ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max;
		}

		// When the bill is paid in cash, a REDECARD entry with collection false is added at level
		// 1.
		if (ContaPagamentoDinheiro())
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);

		try {
			// When collection is ignored, the BITs are narrowed to those that do not collect the
			// withdrawal. The method then returns null, so no limit is offered. That filtering can
			// itself throw if no such BIT exists.
			if (lo_combinacao.Result() == DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA)
				{TransacaoSaqueFiltrar(null); ln_valor = null;}
			else if (ln_valor == null)
				ln_valor = new VeSDecimal(999999.99);  // Limite padrão quando nenhum está configurado
		} catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination) {
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Valor de Saque'", ao_ex_combination);
		}
		return ln_valor;
	}

	/** Filtra BITs e PARÂMETROs conforme o valor de saque informado (null ou zero quando não há saque). */
	public void TransacaoSaqueFiltrar(VeSDecimal an_valor_saque) throws DalbeTorConfiguracaoPesquisarException {
		// Null, zero and negative values all count as no withdrawal.
		final boolean lb_coletado = an_valor_saque != null && an_valor_saque.compareTo(0L) > 0;
		final ArrayList lo_vt_temp = new ArrayList();

		// A BIT is kept only when its withdrawal collection flag matches whether a withdrawal was
		// collected.
		for (int ln_index=0; ln_index < in_bits_index.length; ln_index++)
			if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_saque.ib_collect == lb_coletado)
				lo_vt_temp.add(in_bits_index[ln_index]);

		if (lo_vt_temp.isEmpty())
			throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");

		final int[][] ln_bits_index = new int[lo_vt_temp.size()][];
		lo_vt_temp.toArray(ln_bits_index);

		// Parameters are narrowed only when a withdrawal was actually collected. With no
		// withdrawal they stay as they were.
		if (lb_coletado) {
			lo_vt_temp.clear();
			for (int ln_index=0; ln_index < in_parametro_index.length; ln_index++)
				if ( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_min == null || an_valor_saque.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_min) >= 0)
				  && ( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max == null || an_valor_saque.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max) <= 0))
					lo_vt_temp.add(in_parametro_index[ln_index]);

			if (lo_vt_temp.isEmpty())
				throw new DalbeTorConfiguracaoPesquisarException("Não há PARÂMETROs para continuar a transação.");

			in_parametro_index = new int[lo_vt_temp.size()][];
			lo_vt_temp.toArray(in_parametro_index);
		}

		// The BIT list is replaced only after the parameter check passes. If either check throws,
		// neither index list has changed.
		in_bits_index = ln_bits_index;
		EstadoProximoIr();
	}

	/** Finaliza as configurações da transação
	 * @param ao_dv_pinpad: Caso não exista <i>PINPAD</i> deve-se passar NULL.
	 * @throws DalbeTorConfiguracaoPesquisarException */
	public void TransacaoFinalizar(DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException {
		TransacaoFinalizar(ao_dv_pinpad, true);
	}

	/** Finaliza as configurações da transação
	 * @param ao_dv_pinpad:                 Caso não exista <i>PINPAD</i> deve-se passar NULL.
	 * @param ab_sequencial_alimentar:      Indica se os sequenciais devem ser alimentados.
	 * @throws DalbeTorConfiguracaoPesquisarException */
	public void TransacaoFinalizar(DalbeTorPinpad ao_dv_pinpad, boolean ab_sequencial_alimentar) throws DalbeTorConfiguracaoPesquisarException {
		io_transaction.is_estabelecimento = io_cfg_data.io_cfg_terminal.is_estabelecimento;
		io_transaction.is_loja            = io_cfg_data.io_cfg_terminal.is_loja;
		io_transaction.is_terminal        = io_cfg_data.io_cfg_terminal.is_terminal;
		io_transaction.io_parametros_info = new DalbeTorParametroInfo(null, VeSMain.HOST_NAME, VeSMain.HOST_HARDWARE_ADDRESS, DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION, ParametroVersionGet());
		if (ao_dv_pinpad != null && io_transaction.io_terminal_info == null)
			io_transaction.io_terminal_info = new DalbeTorTerminalInfo(ao_dv_pinpad);
		// in_perna is set to 1 further down, so this block runs once per transaction. Calling with
		// ab_sequencial_alimentar false leaves it null, so a later call can still finalize.
		if (io_transaction.in_perna == null) {
			DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = io_transaction.TransacaoCartaoGet();

			// On a reprint the transaction keeps the network it already has.
			if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(io_transaction.is_tipo))
				io_transaction.is_rede = io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede;

			if (ab_sequencial_alimentar) {
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR)) {
					final ArrayList lo_bits_index = new ArrayList();
					final DalbeTorTransacao.TransacaoConta[] lo_contas = io_transaction.TransacaoContaRelacaoGet();
					boolean lb_coletou_vencimento = false;

					for (int ln_index=0; ln_index < lo_contas.length && !lb_coletou_vencimento; ln_index++) // Verifica se realmente existe contas com data de vencimento coletada
						lb_coletou_vencimento = lo_contas[ln_index].id_vencimento_data != null;
					// For card payment every BIT is kept. Otherwise only BITs that collect the due
					// date remain. This reads lo_contas[0], so the account list must not be empty.
					for (int ln_index=0; ln_index < in_bits_index.length; ln_index++)
						if (  lo_contas[0].is_valor_pagamento_tipo.equals(DalbeTorUtil.TRANSACAO_VALOR_TIPO_CARTAO)
						   || io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].vencimento_conta.ib_collect)
							lo_bits_index.add(in_bits_index[ln_index]); // Refiltra a lista de BITs pela coleta da data de vencimento

					in_bits_index = new int[lo_bits_index.size()][];
					lo_bits_index.toArray(in_bits_index);

					// The lists are reorganized after the refilter, before any first entry is read
					// below.
					IndexOrganizar();
				}

				{
					final int NOT_FOUND = -1;
					int ln_ocorrencias = 0;
					int ln_index_first = NOT_FOUND;

					LOOP_SEQUENCIA: {
						for (int ln_index=0; true; ln_index++)
							if (ln_index < in_bits_index.length) {
								if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede.equals(io_transaction.is_rede)) {
									ln_ocorrencias++;
									if (ln_index_first == NOT_FOUND)
										ln_index_first = ln_index;
								}
							}
							else {  // Fim da lista de BITs: é preciso ao menos um BIT da rede
								// Only the count matters. When no BIT of the transaction's network
								// is left, including after the refilter emptied the list,
								// finalization stops here.
								switch (ln_ocorrencias) {
									case 0 : throw new DalbeTorConfiguracaoPesquisarException("Não há BITs disponíveis para a rede " + io_transaction.is_rede);
									default: break LOOP_SEQUENCIA;
								}
							}
					}

					// A card with no number is dropped, and the later card steps are skipped.
					if (lo_transacao_cartao != null && lo_transacao_cartao.ih_cartao_numero == null) {
						io_transaction.TransacaoCartaoRemove();
						lo_transacao_cartao = io_transaction.TransacaoCartaoGet();
					}
					if (lo_transacao_cartao != null) {
						if (DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_transaction.is_rede) && DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction.is_tipo))
							BINFiltrar(new String(lo_transacao_cartao.ih_cartao_numero));  // Refiltra BINs para obter a administradora correta
						lo_transacao_cartao.is_administradora = io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_administradora;
						lo_transacao_cartao.is_tipo           = io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo;

						if (ao_dv_pinpad != null) {
							// A chip card always takes its validity from the pinpad. A magnetic
							// card takes it only when it has none.
							if ((lo_transacao_cartao.id_validade == null && "Magnético".equals(lo_transacao_cartao.is_entrada)) || "Circuito Integrado".equals(lo_transacao_cartao.is_entrada))
								lo_transacao_cartao.id_validade = ao_dv_pinpad.id_cartao_validade;
							final DalbeTorPinpad.DalbeTorPinpadStatistical io_statistic=ao_dv_pinpad.StatisticalDataSectionGet();
							// The card type set above decides which fallback counter is
							// incremented.
							if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(lo_transacao_cartao.is_tipo))
								io_statistic.in_quantidade_fallback_cartao_credito+=lo_transacao_cartao.FallbackChipCount();
							else
								io_statistic.in_quantidade_fallback_cartao_debito+=lo_transacao_cartao.FallbackChipCount();
							// The counters are written back to the pinpad.
							ao_dv_pinpad.StatisticalDataSectionSet(io_statistic);
							lo_transacao_cartao.ih_cartao_service_code = ao_dv_pinpad.in_cartao_service_code;
						}
					}

					// This runs after the pinpad may have replaced the validity, so both sources
					// get the same adjustment.
					if (lo_transacao_cartao != null && lo_transacao_cartao.id_validade != null)
						lo_transacao_cartao.id_validade = lo_transacao_cartao.id_validade.add(new VeSPeriod(0L, 0L, 0L, 12L, 0L, 0L, 0L));

					// A null flag on the first BIT counts as true.
					io_transaction.in_parametro_sequencial = io_cfg_data.io_cfg_parametro[in_bits_index[0][0]].io_valor_loja_bits[in_bits_index[0][1]].ib_parametro_obrigatorio_usar == null || io_cfg_data.io_cfg_parametro[in_bits_index[0][0]].io_valor_loja_bits[in_bits_index[0][1]].ib_parametro_obrigatorio_usar? io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].in_sequencial : null;
					io_transaction.in_bits_sequencial      = io_cfg_data.io_cfg_parametro[in_bits_index    [0][0]].io_valor_loja_bits[in_bits_index    [0][1]].in_sequencial;
					io_transaction.in_perna = new VeSInteger(1L);

					if (lo_transacao_cartao != null) {
						if (!"Circuito Integrado".equals(lo_transacao_cartao.is_entrada)) {
							lo_transacao_cartao.ib_status_off_line       = null;
							// A non-chip card needs a signed receipt only when no PIN was
							// captured.
							lo_transacao_cartao.ib_comprovante_assinar   = io_transaction.ih_senha == null;
						}

						// Encryption comes last, after every card field above has been set.
						CartaoDadosCriptografar(ao_dv_pinpad);
					}
				}
			}
		}
	}
}
