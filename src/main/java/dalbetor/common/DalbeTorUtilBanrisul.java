/*
 * Reconciles payment records against stored installment rows and sorts the records into three
 * caller-supplied lists. For each record, ConciliacaoRealizadoProcessar searches for one
 * installment by a composite document key. On a match it may write the realized date and value,
 * then stores lote and adjustment documents. Without a match it looks for a stored transaction,
 * then for an account derived from the identification, and writes an account note when one is
 * found. The first failure rolls back the connection and ends the run.
 */
package dalbetor.common;

import java.util.ArrayList;

import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSNumber;

import modulo.conta.CONTA;
import modulo.conta.CONTA_LANCAMENTO_PARCELA_VDOC;
import modulo.valor.VALOR_LOJA_TRANSACAO_V545;

import dalbetor.console.graphic.DalbeTor;
import dalbetor.console.structure.DalbeTorConciliacaoPagamento;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorUtilBanrisul extends DalbeTorUtil
{
	/* BANRISUL - Tipo de Identificador */
	public static final String IDENTIFICADOR_MOVIMENTO = "BJRVCA1";
	/**
	 * Compared case-insensitively with is_opcao_extrato. Only records matching either value get
	 * the realized date and value written.
	 */
	public static final String IDENTIFICADOR_LANCAMENTO = "BJRVCC1";

	@Override
	public String LojaRedeIdentificacaoConsistir( String as_identificacao ) throws DalbeTorException
	{
		return super.LojaRedeIdentificacaoConsistir( as_identificacao );
	}

	/**
	 * Each record that is processed without error is appended to exactly one output list. The
	 * lists are only appended to, so entries added before a failure stay in place.
	 */
	@Override
	public void ConciliacaoRealizadoProcessar( ArrayList ao_al_pagamento, ArrayList ao_al_pagamento_encontrado_realizado, ArrayList ao_al_pagamento_encontrado_nao_realizado, ArrayList ao_al_pagamento_nao_encontrado ) throws DalbeTorProcessamentoException
	{
		for ( int ln = 0; ln < ao_al_pagamento.size(); ln++ )
		{
			String ls_situacao_descricao_parcela[] = null;
			// The cast runs before the try, so every element must be a
			// DalbeTorConciliacaoPagamento; any other element throws without the rollback below.
			DalbeTorConciliacaoPagamento lo_pagamento = (DalbeTorConciliacaoPagamento) ao_al_pagamento.get( ln );

			// A missing or zero installment number counts as installment 1, so null gives 1 and 3
			// gives 3. The same number keys the search, the update and both document inserts.
			int ln_parcela_paga = (lo_pagamento.in_numero_parcela_paga != null && lo_pagamento.in_numero_parcela_paga.intValue() != 0 ? lo_pagamento.in_numero_parcela_paga.intValue() : 1);

			// The Documento key is three lines joined by \n: the escaped identification, the sale
			// date as yyyyMMdd (today's date when none is set), and the NSU with the ten-zero
			// pattern. Stored text must match that layout exactly.
			try
			{
				/* Documento: identificacao, data da venda e NSU separados por quebra de linha */
				CONTA_LANCAMENTO_PARCELA_VDOC lo_conta_lancamento_parcela_vdoc[] = DalbeTor.ContaLancamentoParcelaVdoc.Select( new StringBuilder( "\twhere\t\tConta\t\t\t=\t'" ).append( REDE_CONCILIACAO ).append( "'" )
				.append( "\t\t\tand" ).append( "\t\t\tTipo_Documento\t\t=\t'VeSPague_Ligacao'" )
				.append( "\t\t\tand" ).append( "\t\t\tDocumento\t\t=\t'" ).append( SqlTextoEscapar( lo_pagamento.is_identificacao ) ).append( "\n" )
						.append( ( lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString( "yyyyMMdd" ) : new VeSDate().toString( "yyyyMMdd" ) ) ).append( "\n" )
						.append( VeSNumber.format( lo_pagamento.in_nsu, "0000000000" ) ).append( "'" )
						   .append( "\t\t\tand" ).append( "\t\t\tParcela\t\t\t=\t" ).append( ln_parcela_paga ).toString() );

				/* Encontrou Pagamento */
				if ( lo_conta_lancamento_parcela_vdoc.length == 1 )
				{
					// Only exactly one row counts as a match; zero rows or several rows both fall
					// to the else branch.
					boolean lb_situacao_parcela_exception = false;

					/* Obtem a descricao da situacao da parcela */
					try
					{
						// A failure here is swallowed. The flag then puts null in place of the
						// REDE_CONCILIACAO(description) text, and the record is still processed.
						ls_situacao_descricao_parcela = ConciliacaoSituacaoParcelaGerar( lo_pagamento.is_situacao_parcela );
					} catch ( Exception ao_ex )
					{
						lb_situacao_parcela_exception = true;
					}

					/* Identificador de lancamento ou de movimento */
					if ( IDENTIFICADOR_LANCAMENTO.equalsIgnoreCase( lo_pagamento.is_opcao_extrato ) || IDENTIFICADOR_MOVIMENTO.equalsIgnoreCase( lo_pagamento.is_opcao_extrato ) )
					{
						// The values are copied onto the fetched row because both update variants
						// read them back from it. A null is_opcao_extrato gives false in both
						// tests, so that record skips the update but still gets both documents.
						lo_conta_lancamento_parcela_vdoc[ 0 ].Realizado_Data = lo_pagamento.id_data_previsao_pagamento;
						lo_conta_lancamento_parcela_vdoc[ 0 ].Realizado_Valor = lo_pagamento.in_valor_total_realizado;

						/*
							Atualiza Realizado
						 */
						try
						 {
							 DalbeTor.ContaLancamentoParcela.Update( 2, new Object[]
							 {
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Realizado_Data,
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Realizado_Valor,
								 (lb_situacao_parcela_exception ? null : ( new StringBuilder( String.valueOf( REDE_CONCILIACAO ) ).append( "(" ).append( ls_situacao_descricao_parcela[ 0 ] ).append( ")" ).toString() )),
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Conta,
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Conta_Sequencia,
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Lancamento_Sequencia,
								 ln_parcela_paga
							 } );

						 } catch ( Exception ex )
						 {
							// Any exception from variant 2 leads here; variant 3 also passes
							// Previsto_Valor. If this call fails too, the outer catch rolls back.
							DalbeTor.ContaLancamentoParcela.Update( 3, new Object[]
							 {
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Realizado_Data,
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Realizado_Valor,
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Previsto_Valor,
								 (lb_situacao_parcela_exception ? null : ( new StringBuilder( String.valueOf( REDE_CONCILIACAO ) ).append( "(" ).append( ls_situacao_descricao_parcela[ 0 ] ).append( ")" ).toString() )),
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Conta,
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Conta_Sequencia,
								 lo_conta_lancamento_parcela_vdoc[ 0 ].Lancamento_Sequencia,
								 ln_parcela_paga
							 } );
						 }
					}

					/*
					 * Insere Lote
					 */
					ConciliacaoContaDocumentoParcelaInserir( lo_conta_lancamento_parcela_vdoc[ 0 ].Conta
					                                         , lo_conta_lancamento_parcela_vdoc[ 0 ].Conta_Sequencia
					                                         , lo_conta_lancamento_parcela_vdoc[ 0 ].Lancamento_Sequencia
					                                         , "DalbeTor_Lote"
					                                         , new StringBuilder(String.valueOf(REDE_CONCILIACAO)).append( lo_pagamento.is_numero_resumo ).toString()
					                                         , new VeSInteger( ln_parcela_paga )
					);

					/*
					 *  Insere Ajuste
					 */
					ConciliacaoContaDocumentoParcelaInserir( lo_conta_lancamento_parcela_vdoc[ 0 ].Conta
					                                         , lo_conta_lancamento_parcela_vdoc[ 0 ].Conta_Sequencia
					                                         , lo_conta_lancamento_parcela_vdoc[ 0 ].Lancamento_Sequencia
					                                         , "DalbeTor_Rede_Ajuste"
					                                         , lo_pagamento.is_numero_resumo
					                                         , new VeSInteger( ln_parcela_paga )
					);

					// Reached only after both inserts return. The lote document is keyed by
					// REDE_CONCILIACAO plus the resumo number, and the adjustment document by the
					// bare resumo number.
					ao_al_pagamento_encontrado_realizado.add( lo_pagamento );
				}

				/* Nao encontrou parcela */
				else
				{
					String ls_conta_superior[] = null;

					// Matches on the escaped identification and the network, with an NSU equal to
					// either in_nsu or in_nsu_rede.
					VALOR_LOJA_TRANSACAO_V545 lo_valor_loja_transacao[] = DalbeTor.ValorLojaTransacaoV545.Select( new StringBuilder( "\twhere\t\tTransacao_Identificacao\t=\t'" ).append( SqlTextoEscapar( lo_pagamento.is_identificacao ) ).append( "'" ).append( "\t\t\tand" )
				   .append( "\t\t\tRede\t\t\t=\t'" ).append( REDE_CONCILIACAO ).append( "'" )
				      .append( "\t\t\tand" ).append( "\t\t\t(" )
				   .append( "\t\t\t\tTransacao_Nsu\t\t=\t" ).append( lo_pagamento.in_nsu )
				   .append( "\t\t\t\tor" ).append( "\t\t\t\tTransacao_Nsu_Rede\t=\t" ).append( lo_pagamento.in_nsu_rede )
				   .append( "\t\t\t)" ).toString() );

					/* Encontrou registro de transacao mas nao encontrou parcela */
					if ( lo_valor_loja_transacao.length > 0 )
					{
						// Only the first transaction row is used. The key joins Estabelecimento
						// and Loja with no separator, so 12 and 34 give 1234.
						CONTA lo_conta[] = DalbeTor.Conta.Select( new StringBuilder( "\twhere\t\tConta_Superior \t\t= \t'" ).append( lo_valor_loja_transacao[ 0 ].Estabelecimento ).append( lo_valor_loja_transacao[ 0 ].Loja ).append( "'" )
				  .append( "\t\t\tand" ).append( "\t\t\tConta\t\t\t=\t'" ).append( REDE_CONCILIACAO ).append( "'" ).toString() );

						/* Registra CONTA */
						if ( lo_conta.length > 0 )
						{
							lo_conta[ 0 ].Descricao = new StringBuilder( "Transação encontrada e não realizada:\r\n" )
																	   .append( lo_valor_loja_transacao[ 0 ].Estabelecimento ).append( "\\" )
																	   .append( lo_valor_loja_transacao[ 0 ].Loja ).append( "\\" ).append( TRANSACAO_REDE_CIELO ).append( "\r\n" )
																	   .append( "Valor: " ).append( lo_pagamento.in_valor_bruto ).append( "\r\n" )
																	   .append( "Data Venda: " ).append( ( lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString( "dd/MM/yyyy" ) : "" ) ).append( "\r\n" )
																	   .append( "NSU: " ).append( lo_pagamento.in_nsu ).toString();

							ConciliacaoContaInserir( lo_conta[ 0 ], lo_pagamento );
						}
						// Counted as found but not realized even when no CONTA row matched and no
						// note was written.
						ao_al_pagamento_encontrado_nao_realizado.add( lo_pagamento );
					}

					/* Nao há registro de transacao e nao ha parcela */
					else if ( (ls_conta_superior = ConciliacaoIdentificacaoRetornar( lo_pagamento.is_identificacao )) != null )
					{
						CONTA lo_conta[] = DalbeTor.Conta.Select( new StringBuilder( "\twhere\t\tConta_Superior \t\t= \t'" ).append( ls_conta_superior[ 0 ] ).append( ls_conta_superior[ 1 ] ).append( "'" )
				  .append( "\t\t\tand" ).append( "\t\t\tConta\t\t\t=\t'" ).append( REDE_CONCILIACAO ).append( "'" ).toString() );

						/* Registra CONTA */
						if ( lo_conta.length > 0 )
						{
							lo_conta[ 0 ].Descricao = new StringBuilder( "Transação não encontrada para a CONTA:\r\n" )
																	  .append( ls_conta_superior[ 0 ] ).append( "\\" ).append( ls_conta_superior[ 1 ] ).append( "\\" ).append( REDE_CONCILIACAO ).append( "\r\n" )
																	  .append( "Valor: " ).append( lo_pagamento.in_valor_bruto ).append( "\r\n" )
																	  .append( "Data Venda: " ).append( ( lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString( "dd/MM/yyyy" ) : "" ) ).append( "\r\n" )
																	  .append( "NSU: " ).append( lo_pagamento.in_nsu ).toString();

							ConciliacaoContaInserir( lo_conta[ 0 ], lo_pagamento );
						}
						ao_al_pagamento_encontrado_nao_realizado.add( lo_pagamento );
					}
					else
					{
						/* Registra CONTA inexistente */
						try
						{
							// Failures are ignored so the record still lands in the not-found list
							// and the run continues.
							ConciliacaoContaInexistenteInserir( lo_pagamento.is_identificacao );
						} catch ( Exception e )
						{
						}

						ao_al_pagamento_nao_encontrado.add( lo_pagamento );
					}
				}
			} catch ( Exception ex )
			{
				// Discards uncommitted work on the connection before wrapping; later records are
				// left unprocessed.
				DalbeTor.DatabaseConnection.Rollback();
				throw new DalbeTorProcessamentoException( ex );
			}
		}
	}
}
