package dalbetor.structure;

import java.util.ArrayList;
import java.util.Arrays;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Builds the "Tipo de Pagamento" list from index arrays that point into io_cfg_data. Every index
 * must be in range for the arrays it addresses.
 */
public final class DalbeTorConfiguracaoPesquisar
{
	/**
	 * Pairs of {io_cfg_parametro index, io_valor_loja_parametro index}.
	 */
	private int[][]					in_parametro_index						= null;
	private int[]					in_rede_index							= null;
	/**
	 * Triples of {io_cfg_parametro index, io_valor_loja_bits index, io_fluxos index}.
	 */
	private int[][]					in_bits_index							= null;
	private DalbeTorConfiguracaoData io_cfg_data							= null;
	private DalbeTorTransacao io_transaction								= null;
	/**
	 * Holds the last result of TransacaoPagamentoFormaDisponivelGet, which also returns it.
	 */
	private Object[]				is_formas_pagamentos					= null;
	
	/**
	 * Wraps a VeSInvalidCombinationException raised while building the payment type list.
	 */
	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
	{
		DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable)
		{
			super(as_message, ao_th_throwable);
		}

		public DalbeTorConfiguracaoPesquisarException(String as_message)
		{
			super(as_message);
		}

		public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable)
		{
			super(ao_th_throwable);
		}
	}
	
	/**
	 * Monta a lista de formas de pagamento disponíveis para a transação, a partir dos
	 * parâmetros de configuração e dos dados do cartão.
	 */
	public Object[] TransacaoPagamentoFormaDisponivelGet() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoRelacaoCombinacao lo_combinacao = new DalbeTorConfiguracaoRelacaoCombinacao (in_rede_index, io_cfg_data);
		boolean	lb_parcelado_adm_visanet	= false;
		boolean	lb_parcelado_loja_visanet	= false;
		boolean lb_cartao_chip_Country_Code	= false;
		
		// True when the card's issuer country or the store currency is null, or when their int
		// values are equal. False only when both are known and differ. This blocks the
		// TRANSACAO_REDE_AMEX installment options for chip cards.
		lb_cartao_chip_Country_Code = (TransacaoGet().TransacaoCartaoGet().in_cartao_country_issuer == null || EstabelecimentoMoedaGet() == null) || (EstabelecimentoMoedaGet().intValue() == TransacaoGet().TransacaoCartaoGet().in_cartao_country_issuer.intValue());
			
		// Outside an administrative cancel, only collect flows contribute. During a cancel, every
		// bits entry contributes. These entries pass 0 to Add, while parameter entries pass 1.
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
		{
			if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].forma_pagamento.ib_collect
				&& !io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_pagamento
				);
			}
			else if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_pagamento
				);
			}
		}
		 
		// For each flag below, an explicit FALSE still adds the option during an administrative
		// cancel. A null flag counts as enabled.
		for (int ln = 0; ln < in_parametro_index.length; ln++)
		{
			// Cria Tabela para montar a lista de Tipo de Pagamento
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_a_vista != null && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_a_vista)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA
					);
				}
			}
			else
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
					1,
					DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA
				);
			}

			// Pré Datado
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_predatar != null  && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_predatar)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO
					);
				}
			}
			else if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_predatado == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_predatado))
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
					1,
					DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO
				);
			}
			
			// && binds tighter than ||, so there are three separate disabling conditions: the flag
			// is explicitly FALSE, the max is 0 or less, or a TRANSACAO_REDE_AMEX chip card whose
			// issuer country differs from the store currency.
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm != null && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max <= 0 || DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede) && "Circuito Integrado".equals(TransacaoGet().TransacaoCartaoGet().is_entrada) && !lb_cartao_chip_Country_Code)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					// The flag is set whenever TRANSACAO_REDE_CIELO is present, not per network.
					if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
						lb_parcelado_adm_visanet	= true;

					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}
			}
			else 
			{				
				if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{
					if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar)
					{
						lo_combinacao.Add
						(
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
							1,
							DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
						);
					}
				}
				else if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{	//Se Cartão Tipo for crédito
					// Credit installments need both ib_credito_parcelar and
					// ib_credito_parcelar_juros to be null or TRUE.
					if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros))
					{
						// The comparison ignores case. Pre-authorization capture also needs the
						// network's and the parameter's pre-authorization installment flags to be
						// null or TRUE.
						if (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equalsIgnoreCase(io_transaction.is_tipo))
						{
							lo_combinacao.Add
							(
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
								1,
								DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
							);
						}
						else
						{
							if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar))
							{
								lo_combinacao.Add
								(
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
									1,
									DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
								);
							}
						}
					}
				}
				else
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}

				// This runs whether or not an Add happened in the branch above.
				if (ContainsAcquirer( DalbeTorUtil.TRANSACAO_REDE_CIELO))
					lb_parcelado_adm_visanet	= true;
			}
			
			// LOJA PARCELAR
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja != null && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max <= 0 || DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede) && "Circuito Integrado".equals(TransacaoGet().TransacaoCartaoGet().is_entrada) && !lb_cartao_chip_Country_Code)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
						lb_parcelado_loja_visanet	= true;

					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}
			}
			else
			{
				if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{
					if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar)
					{
						lo_combinacao.Add
						(
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
							1,
							DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
						);
					}
				}
				else if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{
					if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros))
					{
						if (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equalsIgnoreCase(io_transaction.is_tipo))
						{
							lo_combinacao.Add
							(
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
								1,
								DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
							);
						}
						else
						{
							if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar))
							{
								lo_combinacao.Add
								(
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
									1,
									DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
								);
							}
						}
					}
				}
				else
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}

				// This runs whether or not an Add happened in the branch above.
				if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
					lb_parcelado_loja_visanet	= true;
					
			}
							
		}
		
		// A cash payment always contributes an à vista entry under TRANSACAO_REDE_REDECARD.
		if(ContaPagamentoDinheiro())
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA);
		
		try
		{
			// ArrayResult may throw VeSInvalidCombinationException, which is wrapped below.
			is_formas_pagamentos	= lo_combinacao.ArrayResult();
			// There are three fixed slots. Slot 0 is à vista, slot 1 is installments or
			// administrator installments, and slot 2 is pre-dated (debit) or store installments
			// (credit). Empty strings mark slots that were not filled.
			ArrayList lo_formas_pagamento_auxiliar = new ArrayList();
			lo_formas_pagamento_auxiliar.add("");
			lo_formas_pagamento_auxiliar.add("");
			lo_formas_pagamento_auxiliar.add("");
			
			// The loop runs only when TRANSACAO_REDE_CIELO is present, and that check is repeated
			// on every pass.
			for(int i=0 ; i<is_formas_pagamentos.length && ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO) ; i++)
			{
				if(io_transaction.TransacaoCartaoGet() != null)
				{
					// Card type comes from the first entry of in_parametro_index only, so that
					// entry must exist here.
					if(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo))
					{
						// For debit, installments appear only if lb_parcelado_adm_visanet was set.
						if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO))
						{
							if(lb_parcelado_adm_visanet)
								lo_formas_pagamento_auxiliar.set(1,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_VISANET);
						}						
						else if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA))
								lo_formas_pagamento_auxiliar.set(0, DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET);
						else if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO))
								lo_formas_pagamento_auxiliar.set(2, DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET);
					}
					else if(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo))
					{
						if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA))
						{
							lo_formas_pagamento_auxiliar.set(0, DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET);
						}
						else if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO))
						{
							// Store installments fill slot 2 with or without administrator
							// installments. For example, with only the store flag set the slots
							// are ["", "", LOJA].
							if(lb_parcelado_adm_visanet)
							{
								lo_formas_pagamento_auxiliar.set(1,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET);
								if(lb_parcelado_loja_visanet)
								{
									lo_formas_pagamento_auxiliar.set(2,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET);
								}
							}
							else if(lb_parcelado_loja_visanet)
							{
								lo_formas_pagamento_auxiliar.set(2,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET);
							}
						}
					}
				}
			}
			
			if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
			{
				// Descarta as posições não preenchidas
				lo_formas_pagamento_auxiliar.remove("");
				lo_formas_pagamento_auxiliar.remove("");
				lo_formas_pagamento_auxiliar.remove("");
				is_formas_pagamentos	= lo_formas_pagamento_auxiliar.toArray();
			}
			else
			{
				// Natural ordering, so all elements must be mutually Comparable.
				Arrays.sort(is_formas_pagamentos);
			}
		}
		catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar op\u00E7\u00F5es para a lista 'Tipo de Pagamento'.", ao_ex_invalid_combination);
		}

		return is_formas_pagamentos;
	}
}
