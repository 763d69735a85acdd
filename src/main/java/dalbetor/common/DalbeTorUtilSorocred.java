/*
 * Reconciles Sorocred payment records against stored account installments and sorts each payment
 * into found-realized, found-not-realized or not-found lists. For every payment it normalizes the
 * identification and looks up an installment by a document key plus installment number. If exactly
 * one matches, it updates that installment and links a batch document. Otherwise it searches store
 * transactions, then accounts derived from the identification, and records the result on the
 * matching account. Any failure rolls back the shared database connection and stops the loop with
 * a processing exception.
 */
package dalbetor.common;

import java.util.ArrayList;

import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;

import modulo.conta.CONTA;
import modulo.conta.CONTA_LANCAMENTO_PARCELA;
import modulo.conta.CONTA_LANCAMENTO_PARCELA_VDOC;
import modulo.valor.VALOR_LOJA_TRANSACAO_V545;

import dalbetor.console.graphic.DalbeTor;
import dalbetor.console.structure.DalbeTorConciliacaoPagamento;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Realiza o processamento de conciliacao posterior para rede Sorocred.<br>
 * Faz extensão da classe <b>DalbeTorUtil</b>
 * 
 * @see DalbeTorUtil
 * 
 */
public class DalbeTorUtilSorocred extends DalbeTorUtil 
{
	/**
	 * Sobrepoe metodo <b>ConciliacaoRealizadoProcessar</b> da classe <b>DalbeTorUtil</b>
	 */
	@Override
	public void ConciliacaoRealizadoProcessar(ArrayList ao_al_pagamento, ArrayList ao_al_pagamento_encontrado_realizado, 
			ArrayList ao_al_pagamento_encontrado_nao_realizado, ArrayList ao_al_pagamento_nao_encontrado)
		throws DalbeTorProcessamentoException
	{
		// Declared outside the loop but recomputed for every payment before use.
		int ln_parcela_paga;

		for (int ln = 0; ln < ao_al_pagamento.size(); ln++)
		{
			boolean lb_situacao_parcela_exception;
			CONTA[] lo_conta;
			CONTA_LANCAMENTO_PARCELA[] lo_lancamento;
			CONTA_LANCAMENTO_PARCELA_VDOC[] lo_conta_lancamento_parcela_vdoc;
			String[] ls_conta_superior;
			String[] ls_situacao_descricao_parcela = null;
			VALOR_LOJA_TRANSACAO_V545[] lo_valor_loja_transacao;
			DalbeTorConciliacaoPagamento lo_pagamento;
			
			lo_pagamento = (DalbeTorConciliacaoPagamento)ao_al_pagamento.get(ln);
			// A null or zero installment number counts as installment 1; for example 3 stays 3,
			// and null becomes 1.
			ln_parcela_paga = (lo_pagamento.in_numero_parcela_paga != null && lo_pagamento.in_numero_parcela_paga.intValue() != 0 ? lo_pagamento.in_numero_parcela_paga.intValue() : 1);
			// Rewrites the identification on the payment object itself, aligned to width 15 with
			// "0", so every later query and output list sees the aligned value.
			lo_pagamento.is_identificacao = VeSString.Align(lo_pagamento.is_identificacao,15,1,"0");
			try
			{
				// The document key joins identification, sale date as yyyyMMdd (today when absent)
				// and NSU formatted to ten digits, separated by newlines; for example NSU 123
				// becomes 0000000123.
				lo_conta_lancamento_parcela_vdoc =
					DalbeTor.ContaLancamentoParcelaVdoc.Select(
								"	where		Conta			=	'" + REDE_CONCILIACAO + "'" +
								"			and	Tipo_Documento			=	'VeSPague_Ligacao'" +
								"			and	Documento			=	'" + SqlTextoEscapar(lo_pagamento.is_identificacao) + "\n" + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("yyyyMMdd") : new VeSDate().toString("yyyyMMdd")) + "\n" + 
														 VeSNumber.format(lo_pagamento.in_nsu,"0000000000") + "'" +
								"			and	Parcela			=	" + ln_parcela_paga + ""
								);
				// Only a single exact match counts as found; zero or several matches fall through
				// to the transaction search.
				if (lo_conta_lancamento_parcela_vdoc.length == 1)
				{
					lb_situacao_parcela_exception = false;
					// A failure while building the situation description is swallowed, and the
					// flag makes every later update store a null description instead.
					try { ls_situacao_descricao_parcela = ConciliacaoSituacaoParcelaGerar(lo_pagamento.is_situacao_parcela); } catch (Exception ao_ex) { lb_situacao_parcela_exception = true; }
					// A "90-Futura" installment is still to be paid, so its realized date and
					// value are left untouched.
					if (!"90-Futura".equals(lo_pagamento.is_situacao_parcela))
					{
						// Realized date falls back to today, and realized value falls back to the
						// gross value when no total realized amount was given.
						lo_conta_lancamento_parcela_vdoc[0].Realizado_Data = (lo_pagamento.id_data_previsao_pagamento != null ? lo_pagamento.id_data_previsao_pagamento : new VeSDate());
						lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor = (lo_pagamento.in_valor_total_realizado != null ? lo_pagamento.in_valor_total_realizado : lo_pagamento.in_valor_bruto);
						try
						{
							// Update variant 2 writes date, value and description keyed by
							// account, sequences and installment; if it fails for any reason,
							// variant 3 is tried with the expected value as well.
							DalbeTor.ContaLancamentoParcela.Update(2,
									new Object[] {
									lo_conta_lancamento_parcela_vdoc[0].Realizado_Data,
									lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor,
									(lb_situacao_parcela_exception ? null : TRANSACAO_REDE_SOROCRED + "(" + ls_situacao_descricao_parcela[0] + ")"),
									lo_conta_lancamento_parcela_vdoc[0].Conta,
									lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
									lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,
									ln_parcela_paga
									});
						}
						catch (Exception ex)
						{
							DalbeTor.ContaLancamentoParcela.Update(3,
									new Object[] {
									lo_conta_lancamento_parcela_vdoc[0].Realizado_Data,
									lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor,
									lo_conta_lancamento_parcela_vdoc[0].Previsto_Valor,
									(lb_situacao_parcela_exception ? null : TRANSACAO_REDE_SOROCRED + "(" + ls_situacao_descricao_parcela[0] + ")"),
									lo_conta_lancamento_parcela_vdoc[0].Conta,
									lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
									lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,
									ln_parcela_paga
									});
						}
						ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
					}
					else
					{
						// Variant 1 changes only the description; a null description array also
						// yields null here.
						DalbeTor.ContaLancamentoParcela.Update(1,
								new Object[] {
								(!lb_situacao_parcela_exception && ls_situacao_descricao_parcela != null ? TRANSACAO_REDE_SOROCRED + "(" + ls_situacao_descricao_parcela[0] + ")" : null),
								lo_conta_lancamento_parcela_vdoc[0].Conta,
								lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
								lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,
								ln_parcela_paga
								});
						ao_al_pagamento_encontrado_nao_realizado.add(lo_pagamento);
					}
					// Runs for both realized and future payments, linking the installment to the
					// summary number prefixed with the Sorocred transaction tag.
					ConciliacaoContaDocumentoParcelaInserir(lo_conta_lancamento_parcela_vdoc[0].Conta,
							lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
							lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,
							"DalbeTor_Lote",
							TRANSACAO_REDE_SOROCRED + lo_pagamento.is_numero_resumo,
							new VeSInteger(ln_parcela_paga)
							);
				}
				else
				{
					// Not found as an installment; future payments skip the searches and count as
					// found but not realized.
					if (!"90-Futura".equals(lo_pagamento.is_situacao_parcela))
					{
						// Matches the identification and either the NSU or the network NSU; both
						// numbers are inserted unquoted.
						lo_valor_loja_transacao =
							DalbeTor.ValorLojaTransacaoV545.Select(
									"	where		Transacao_Identificacao	=	'" + SqlTextoEscapar(lo_pagamento.is_identificacao) + "'" +
									"			and	Rede					=	'" + REDE_CONCILIACAO + "'" +
									"			and	(" +
									"					Transacao_Nsu		=	" + lo_pagamento.in_nsu +
									"					or	Transacao_Nsu_Rede	=	" + lo_pagamento.in_nsu_rede +
									"				)"
									);
						if (lo_valor_loja_transacao.length > 0)
						{
							// The parent account key is establishment and store concatenated with
							// no separator.
							lo_conta =
									DalbeTor.Conta.Select(
										"	where		Conta_Superior 		= 	'" + lo_valor_loja_transacao[0].Estabelecimento + lo_valor_loja_transacao[0].Loja + "'" +
										"			and	Conta			=	'" + REDE_CONCILIACAO + "'"
										);
							// With no matching account nothing is recorded, but the payment is
							// still listed as realized.
							if (lo_conta.length > 0)
							{
								lo_conta[0].Descricao = "Transação encontrada e realizada:\r\n" + 
																lo_valor_loja_transacao[0].Estabelecimento + "\\" +
																lo_valor_loja_transacao[0].Loja + "\\" +
																TRANSACAO_REDE_SOROCRED + "\r\n" +
																"Valor: " + lo_pagamento.in_valor_bruto + "\r\n" +
																"Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n" +
																"NSU: " + lo_pagamento.in_nsu;
								ConciliacaoContaInserir(lo_conta[0],lo_pagamento);
							}
							ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
						}
						else if ((ls_conta_superior = ConciliacaoIdentificacaoRetornar(lo_pagamento.is_identificacao)) != null) 
						{
							// Index 0 and 1 of the derived pair play the same role as
							// establishment and store above.
							lo_conta =
									DalbeTor.Conta.Select(
										"	where		Conta_Superior 		= 	'" + ls_conta_superior[0] + ls_conta_superior[1] + "'" +
										"			and	Conta			=	'" + REDE_CONCILIACAO + "'"
										);
							if (lo_conta.length > 0)
							{
								lo_conta[0].Descricao = "Transação não encontrada para a CONTA:\r\n" +
														ls_conta_superior[0] + "\\" + ls_conta_superior[1] + "\\" + REDE_CONCILIACAO + "\r\n" +
														"Valor: " + lo_pagamento.in_valor_bruto + "\r\n" +
														"Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n" +
														"NSU: " + lo_pagamento.in_nsu;
								ConciliacaoContaInserir(lo_conta[0],lo_pagamento);
								// Finds the entry by expected payment date (today if absent) and
								// net value; the next call needs at least one row, and an empty
								// result raises an exception that ends in the rollback below.
								lo_lancamento =
									DalbeTor.ContaLancamentoParcela.Select(
											"	where		Conta	 			= 	'" + lo_conta[0].Conta + "'" +
											"			and	Conta_Sequencia		=	" + lo_conta[0].Conta_Sequencia +
											"			and	Parcela			=	" + ln_parcela_paga +
											"			and	Realizado_Data		=	to_date('" + (lo_pagamento.id_data_previsao_pagamento != null ? lo_pagamento.id_data_previsao_pagamento : new VeSDate()).toString("yyyyMMdd") + "', 'yyyyMMdd')" +
											"			and	Realizado_Valor		=	" + lo_pagamento.in_valor_liquido
											);
								ConciliacaoContaDocumentoInserir(lo_conta[0].Conta, 
										lo_conta[0].Conta_Sequencia, 
										lo_lancamento[0].Lancamento_Sequencia, 
										"DalbeTor_Identificacao", 
										TRANSACAO_REDE_SOROCRED + lo_pagamento.is_numero_resumo);
							}
							ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
						}
						else 
						{
							// A failure to register the unknown identification is ignored so the
							// payment still reaches the not-found list.
							try { ConciliacaoContaInexistenteInserir(lo_pagamento.is_identificacao); } catch (Exception ex) {}
							ao_al_pagamento_nao_encontrado.add(lo_pagamento);
						}
					}
					else ao_al_pagamento_encontrado_nao_realizado.add(lo_pagamento);
				}
			}
			catch (Exception ex)
			{
				// Rolling back undoes this run's uncommitted writes, while payments already added
				// to the output lists stay there.
				DalbeTor.DatabaseConnection.Rollback();
				throw new DalbeTorProcessamentoException(ex);
			}
		}
	}
	
	@Override
	public String LojaRedeIdentificacaoConsistir(String as_identificacao)
		throws DalbeTorException 
	{
		
		// Null or empty identifications are accepted unchanged; any other value must be exactly 15
		// characters, so "12345" is rejected.
		if (as_identificacao != null && !as_identificacao.isEmpty() && as_identificacao.length() != 15)
			throw new DalbeTorException("Código de identificação do terminal para a rede Sorocred deve conter 15 digitos");

		return as_identificacao;
	}


}
