/*
 * Reconciles a list of payment records against installment and transaction tables, sorting each
 * payment into one of three caller-supplied lists: found and realized, found but not realized, or
 * not found. For each payment the method first looks for exactly one matching installment row and
 * updates its realized date, value and situation text. If there is no single match, it searches
 * transactions by NSU, then accounts linked to the terminal identification, and records a detail
 * entry on the account it finds. Any failure rolls back the shared database connection and stops
 * the loop, so payments already added to the lists stay there.
 */
package dalbetor.common;

public class DalbeTorUtilAmex extends DalbeTorUtil
{
	public DalbeTorUtilAmex()
	{
		super();
	}

	/**
	 * Delegates unchanged to the inherited check.
	 */
	public String LojaRedeIdentificacaoConsistir(String as_identificacao)
		throws dalbetor.exception.DalbeTorException
	{
		return super.LojaRedeIdentificacaoConsistir(as_identificacao);
	}

	/**
	 * Input lists are read by index and output lists are only appended to, so the output lists
	 * should start empty if they are to reflect a single run.
	 */
	public void ConciliacaoRealizadoProcessar
	(
		java.util.ArrayList ao_al_pagamento,

		java.util.ArrayList ao_al_pagamento_encontrado_realizado,
		java.util.ArrayList ao_al_pagamento_encontrado_nao_realizado,
		java.util.ArrayList ao_al_pagamento_nao_encontrado
	)
	throws dalbetor.exception.DalbeTorProcessamentoException
	{
		dalbetor.console.structure.DalbeTorConciliacaoPagamento lo_pagamento;
		modulo.conta.CONTA_LANCAMENTO_PARCELA_VDOC[] lo_conta_lancamento_parcela_vdoc;
		modulo.valor.VALOR_LOJA_TRANSACAO_V545[] lo_valor_loja_transacao;
		modulo.conta.CONTA[] lo_conta;
		String[] ls_conta_superior, ls_situacao_descricao_parcela;
		int ln_parcela_paga;

		for(int ln = 0; ln < ao_al_pagamento.size(); ln++)
		{
			// Cleared on every pass so that a situation text generated for one payment is not
			// carried into the next.
			ls_situacao_descricao_parcela = null;

			lo_pagamento = (dalbetor.console.structure.DalbeTorConciliacaoPagamento)ao_al_pagamento.get(ln);



			// A null or zero paid-installment number is treated as installment 1, both in the
			// lookup and in the update keys.
			ln_parcela_paga = (
				lo_pagamento.in_numero_parcela_paga != null
				&&
				lo_pagamento.in_numero_parcela_paga.intValue() != 0
			) ?
				lo_pagamento.in_numero_parcela_paga.intValue()
				:
				1;

			// When a terminal identification is present, it replaces the plain identification on
			// the payment object itself, so later code and the caller both see the terminal value.
			if(lo_pagamento.is_identificacao_terminal != null)
				lo_pagamento.is_identificacao = lo_pagamento.is_identificacao_terminal;

			{// Conciliacao Conta
				try
				{
					{// Localiza a conta que deverá ser conciliada
						// The document key is built from three parts joined by newlines: the
						// identification, the sale date as yyyyMMdd (today's date when the sale
						// date is missing), and the NSU zero-padded to 10 digits, so NSU 42
						// becomes 0000000042.
						lo_conta_lancamento_parcela_vdoc = dalbetor.console.graphic.DalbeTor.ContaLancamentoParcelaVdoc
							.Select
							(
								"\twhere\t\tConta\t\t\t=\t'" + REDE_CONCILIACAO + "'" +

								"\t\t\tand" +
								"\t\t\tTipo_Documento\t\t=\t'VeSPague_Ligacao'"+

								"\t\t\tand" +
								"\t\t\tDocumento\t\t=\t'" +

								(
									lo_pagamento.is_identificacao_terminal == null ?

										lo_pagamento.is_identificacao
										:
										lo_pagamento.is_identificacao_terminal

								)	+ "\n" +

								(
									lo_pagamento.id_data_venda != null ?

										lo_pagamento.id_data_venda.toString("yyyyMMdd")
										:
										new lib.type.VeSDate().toString("yyyyMMdd")

								)	+ "\n" +

								lib.type.VeSNumber.format(lo_pagamento.in_nsu, "0000000000") + "'" +

								"\t\t\tand" +
								"\t\t\tParcela\t\t\t=\t" + ln_parcela_paga
							)
						;
					}// Localiza a conta que deverá ser conciliada





					// Only a unique match is updated. Zero matches and several matches both fall
					// through to the transaction search below.
					if(lo_conta_lancamento_parcela_vdoc.length == 1)
					{// Atualiza conta existente
						{// Inicializa descrição da situação da parcela relacionada com o retorno
							boolean lb_situacao_parcela_exception = false;

							try
							{
								ls_situacao_descricao_parcela = ConciliacaoSituacaoParcelaGerar(lo_pagamento.is_situacao_parcela);
							}
							catch(Exception ao_ex)
							{// <- 'ConciliacaoSituacaoParcelaGerar'
								// When the situation text cannot be generated, the installment is
								// still updated, but its situation column is written as null.
								lb_situacao_parcela_exception = true;
							}// Inicializa descrição da situação da parcela relacionada com o retorno

							lo_conta_lancamento_parcela_vdoc[0].Realizado_Data = lo_pagamento.id_data_previsao_pagamento;
							lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor = lo_pagamento.in_valor_total_realizado;

							{// Conciliacao Conta

								try
								{
									// Update variant 2 sets realized date, realized value and
									// situation. If it throws, variant 3 is tried with the
									// expected value added. An exception from the retry propagates
									// to the outer handler, which rolls back.
									dalbetor.console.graphic.DalbeTor.ContaLancamentoParcela.Update
									(
										2,

										new Object[]
										{
											lo_conta_lancamento_parcela_vdoc[0].Realizado_Data,
											lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor,

											lb_situacao_parcela_exception ?
												null
												:
												REDE_CONCILIACAO + "(" + ls_situacao_descricao_parcela[0] + ")",

											lo_conta_lancamento_parcela_vdoc[0].Conta,
											lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
											lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,
											ln_parcela_paga
										}
									);
								}
								catch(Exception ex)
								{
									// Nova tentativa incluindo o valor previsto
									dalbetor.console.graphic.DalbeTor.ContaLancamentoParcela.Update
									(
										3,

										new Object[]
										{
											lo_conta_lancamento_parcela_vdoc[0].Realizado_Data,
											lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor,
											lo_conta_lancamento_parcela_vdoc[0].Previsto_Valor,

											lb_situacao_parcela_exception ?
												null
												:
												REDE_CONCILIACAO + "(" + ls_situacao_descricao_parcela[0] + ")",

											lo_conta_lancamento_parcela_vdoc[0].Conta,
											lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
											lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,
											ln_parcela_paga

										}
									);
								}
							}// Conciliacao Conta
						}// Atualiza parcela

						{// Insere documento correspondente a conciliação

							// Links a batch document, keyed by network plus summary number, to the
							// same installment that was just updated.
							this.ConciliacaoContaDocumentoParcelaInserir
							(
								lo_conta_lancamento_parcela_vdoc[0].Conta,
								lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
								lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,

								"DalbeTor_Lote",
								REDE_CONCILIACAO + lo_pagamento.is_numero_resumo,

								new lib.type.VeSInteger(ln_parcela_paga)
							);
						}// Insere documento correspondente a conciliação


						ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
					}
					else
					{// Não foi encontrado nenhum ou mais do que uma conta
						{// Localiza transação de acordo com NSU + Identificacao + Rede
							// Matches on terminal identification and network, accepting either the
							// local NSU or the network NSU.
							lo_valor_loja_transacao = dalbetor.console.graphic.DalbeTor.ValorLojaTransacaoV545.Select
							(
								"\twhere\t\tTransacao_Identificacao\t=\t" + lo_pagamento.is_identificacao_terminal +

								"\t\t\tand" +
								"\t\t\tRede\t\t\t=\t'" + REDE_CONCILIACAO + "'" +

								"\t\t\tand" +
								"\t\t\t(" +
								"\t\t\t\tTransacao_Nsu\t\t=\t" + lo_pagamento.in_nsu +
								"\t\t\t\tor" +
								"\t\t\t\tTransacao_Nsu_Rede\t=\t" + lo_pagamento.in_nsu_rede +
								"\t\t\t)"
							);
						}// Localiza transação de acordo com NSU + Identificacao + Rede





						if(lo_valor_loja_transacao.length > 0)
						{// Encontrou transações realizadas
							{// Localiza conta relacionada para inserir a transação
								// The parent account key is the establishment code concatenated
								// directly with the store code, with no separator.
								lo_conta = dalbetor.console.graphic.DalbeTor.Conta.Select
								(
									"\twhere\t\tConta_Superior \t\t= \t'" +
										lo_valor_loja_transacao[0].Estabelecimento +
										lo_valor_loja_transacao[0].Loja +
									"'" +


									"\t\t\tand" +
									"\t\t\tConta\t\t\t=\t'" + REDE_CONCILIACAO + "'"
								);
							}// Localiza conta relacionada para inserir a transação


							if(lo_conta.length > 0)
							{
								lo_conta[0].Descricao =
									"Transa\u00e7\u00e3o encontrada e n\u00e3o realizada:\r\n" +
									lo_valor_loja_transacao[0].Estabelecimento + "\\" +
									lo_valor_loja_transacao[0].Loja + "\\" +
									TRANSACAO_REDE_CIELO + "\r\n" +
									"Valor: " + lo_pagamento.in_valor_bruto + "\r\n" +
									"Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n" +
									"NSU: " + lo_pagamento.in_nsu;


								{// Insere um registro no detalhamento da conta

										ConciliacaoContaInserir(lo_conta[0], lo_pagamento);
								}// Insere um registro no detalhamento da conta
							}


							// The payment counts as realized once a transaction matched, even when
							// no account was found to record it on.
							ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
						}// Encontrou transações realizadas
						else if(
							(ls_conta_superior = ConciliacaoIdentificacaoRetornar(lo_pagamento.is_identificacao_terminal)) != null
						)
						{// Encontrou conta com identificacao associada
							{// Localiza conta relacionada para inserir a transação
								lo_conta = dalbetor.console.graphic.DalbeTor.Conta.Select
								(
									"\twhere\t\tConta_Superior \t\t= \t'" +
									ls_conta_superior[0] +
									ls_conta_superior[1] +
									"'" +


									"\t\t\tand" +
									"\t\t\tConta\t\t\t=\t'" + REDE_CONCILIACAO + "'"
								);
							}// Localiza conta relacionada para inserir a transação


							if(lo_conta.length > 0)
							{// Insere um registro no detalhamento da conta relacionada
								lo_conta[0].Descricao =
									"Transa\u00e7\u00e3o n\u00e3o encontrada para a CONTA:\r\n" +
									ls_conta_superior[0] + "\\" +
									ls_conta_superior[1] + "\\" +
									REDE_CONCILIACAO + "\r\n" +
									"Valor: " + lo_pagamento.in_valor_bruto + "\r\n" +
									"Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n" +
									"NSU: " + lo_pagamento.in_nsu;

									ConciliacaoContaInserir(lo_conta[0], lo_pagamento);
							}


							ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
						}// Encontrou conta com identificacao associada
						else
						{
							try
							{
								// Failures while registering the unknown identification are
								// ignored, so the payment is still classified below.
								ConciliacaoContaInexistenteInserir(lo_pagamento.is_identificacao_terminal);
							}
							catch(Exception ao_ex)
							{
							}

							// A situation of "90-Futura" places the payment in the
							// found-but-not-realized list. Any other situation, including null,
							// places it in the not-found list.
							if("90-Futura".equals(lo_pagamento.is_situacao_parcela))
								ao_al_pagamento_encontrado_nao_realizado.add(lo_pagamento);
							else
								ao_al_pagamento_nao_encontrado.add(lo_pagamento);
						}
					}// Não foi encontrado nenhum ou mais do que uma conta
				}
				catch(Exception ex)
				{
					// The rollback undoes uncommitted work on the shared connection. The exception
					// is then wrapped and thrown, ending processing for the remaining payments.
					dalbetor.console.graphic.DalbeTor.DatabaseConnection.Rollback();

					throw new dalbetor.exception.DalbeTorProcessamentoException(ex);
				}
			}// Conciliacao Conta
		}

	}// ConciliacaoRealizadoProcessar
}
