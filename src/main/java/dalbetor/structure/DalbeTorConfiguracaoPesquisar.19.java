package dalbetor.structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import lib.type.VeSDecimal;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * This class holds the candidate BIT and parametro entries for a transaction. Each filter narrows
 * them as fields are collected and then calls EstadoProximoIr.
 */
public final class DalbeTorConfiguracaoPesquisar
{
	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
	{
		DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable){ super( as_message, ao_th_throwable ); }
		public DalbeTorConfiguracaoPesquisarException(String as_message){ super( as_message ); }
		public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable){ super( ao_th_throwable ); }
	}
	
	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;
	/**
	 * Each in_bits_index entry is a triple of parametro, bits and fluxo positions. Each
	 * in_parametro_index entry is a pair of parametro and loja parametro positions.
	 */
	private int in_rede_index[];
	private int in_parametro_index[][];
	private int in_bits_index[][] = null;
	private static final Comparator so_ordenador;

	public boolean TransacaoPreAutorizacaoValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		boolean lb_coletado = false;
		
		int ln_index;
		for( ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			// Tag 0 marks BIT entries, and tag 1 marks parametro entries.
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_preautorizacao.ib_collect
			);
		}

		for( ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
					1,
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_preautorizar
			);
		}

		if( this.ContaPagamentoDinheiro() )
		{
			// A cash payment adds one extra entry for REDECARD with tag 1 and FALSE. This is the
			// same tag that the parametro entries use.
			lo_combinacao.Add( DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE );
		}

		try
		{
			Object lo_resultado = lo_combinacao.Result();
			lb_coletado = lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			// When collection is mandatory, the BIT list is kept as is. In every other case, the
			// entries whose flag differs from the decision are dropped, and this can throw if none
			// remain.
			if( lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA )
			{
				this.TransacaoPreAutorizacaoValorFiltrar( lb_coletado );
			}
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar a coleta do campo 'Valor da Pré-autorização'.", ao_ex_invalid_combination );
		}
		return lb_coletado;
	}

	private void TransacaoPreAutorizacaoValorFiltrar( boolean ab_coletado ) throws DalbeTorConfiguracaoPesquisarException
	{
		ArrayList lo_vt_temp = new ArrayList();
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_preautorizacao.ib_collect == ab_coletado )
			{
				lo_vt_temp.add( in_bits_index[ln_index] );
			}
		}
		if( !lo_vt_temp.isEmpty() )
		{
			// The list is replaced only when something is left. On empty, the method throws and
			// the previous list stays.
			in_bits_index = new int[lo_vt_temp.size()][];
			lo_vt_temp.toArray( in_bits_index );
			this.EstadoProximoIr();
		}
		else
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Não há BITs para continuar a transação." );
		}
	}

	public short TransacaoTaxaServicoPercentualMaximoGet() throws DalbeTorConfiguracaoPesquisarException
	{
		// The maximum starts at 0, so 0 is returned when no parametro sets a maximum.
		short ln_percentual_max = 0;
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max != null )
			{
				if( ln_percentual_max < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max.shortValue() )
				{
					ln_percentual_max = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max.shortValue();
				}
			}
		}
		return ln_percentual_max;
	}

	public void TransacaoTaxaServicoPercentualFiltrar( VeSDecimal an_taxa_servico ) throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_coletado = an_taxa_servico != null;
		// The fee is expressed as a percentage of the transaction value and converted with
		// shortValue. For example, a fee of 5.00 on a value of 50.00 gives 5 / 50 * 100 = 10.
		Short ln_taxa_servico_percentual = lb_coletado ? new Short(an_taxa_servico.divide( io_transaction.in_valor ).multiply( 100.00 ).shortValue()) : null;
		ArrayList lo_vt_temp = new ArrayList();
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].taxa_servico.ib_collect == lb_coletado )
			{
				lo_vt_temp.add( in_bits_index[ln_index] );
			}
		}
		if( !lo_vt_temp.isEmpty() )
		{
			int[][] ln_bits_index = new int[lo_vt_temp.size()][];
			lo_vt_temp.toArray( ln_bits_index );
			lo_vt_temp.clear();
			// The parametro ranges are checked only when a fee was given and the payment is not
			// cash. Otherwise only the BIT entries are narrowed.
			if( lb_coletado && !this.ContaPagamentoDinheiro() )
			{
				for( int ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
				{
					// A null min or max leaves that side of the range open. Both bounds are
					// inclusive.
					if( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_min == null || (ln_taxa_servico_percentual.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_min ) >= 0))
					&&  (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_max == null || (ln_taxa_servico_percentual.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_max ) <= 0))
					){
						lo_vt_temp.add( in_parametro_index[ln_index] );
					}
				}
				if( !lo_vt_temp.isEmpty() )
				{
					in_parametro_index = new int[lo_vt_temp.size()][];
					lo_vt_temp.toArray( in_parametro_index );
				}
				else
				{
					throw new DalbeTorConfiguracaoPesquisarException( "Não há PARÂMETROs para continuar a transação." );
				}
			}
			// The BIT list is replaced only after the parametro filter has passed, so a throw at
			// the parametro step leaves both in_bits_index and in_parametro_index unchanged.
			in_bits_index = ln_bits_index;
			this.EstadoProximoIr();
		}
		else
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Não há BITs para continuar a transação." );
		}
	}

	public boolean TransacaoTelefoneDDDColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		for( int ln = 0; ln < in_bits_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].telefone_codigo_ddd.ib_collect
			);
		}
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			// Every parametro entry adds TRUE, so only the BIT flags can make the combined result
			// vary.
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.is_rede,
					1,
					Boolean.TRUE
			);
		}
		Object lo_result;
		try
		{
			lo_result = lo_combinacao.Result();
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_combinacao )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar coleta do DDD.", ao_ex_combinacao );
		}
		// Any result other than IGNORADA, including mandatory, means the field is collected.
		boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
		return lb_collect;
	}

	public boolean TransacaoTelefoneNumeroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		for( int ln = 0; ln < in_bits_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].telefone_numero.ib_collect
			);
		}
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.is_rede,
					1,
					Boolean.TRUE
			);
		}
		Object lo_result;
		try
		{
			lo_result = lo_combinacao.Result();
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_combinacao )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar coleta do número do telefone.", ao_ex_combinacao );
		}
		boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
		return lb_collect;
	}

	public Object[] TransacaoTelefoneOperadoraCarregar() throws DalbeTorConfiguracaoPesquisarException
	{
		Object[] lo_opcoes;
		HashSet lo_st_operadora = new HashSet();
		int ln_index;

		for( ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_concessionaria_nome != null )
			{
				lo_st_operadora.add( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_concessionaria_nome );
			}
		}

		List lo_operadoras_disponiveis = Arrays.asList( lo_st_operadora.toArray() );
		// This sorts the operator names by their natural order. Sorting an empty list is harmless,
		// and the emptiness check below decides whether to throw.
		Collections.sort( lo_operadoras_disponiveis );

		if( !lo_st_operadora.isEmpty() )
		{
			lo_opcoes = lo_operadoras_disponiveis.toArray();		
		}
		else
		{
			lo_opcoes = new Object[0];
			throw new DalbeTorConfiguracaoPesquisarException( "Não existem operadoras disponíveis para recarga." );
		}
				
		return lo_opcoes;
	}

	public Object[] TransacaoTelefoneValoresFixosCarregar() throws DalbeTorConfiguracaoPesquisarException
	{
		Object[] lo_opcoes;
		HashSet lo_st_valores = new HashSet();
		int ln_index;

		for( ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores != null )
			{
				for( int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores.length; ln_valores++ )
				{
					// A range whose min equals its max is offered as its own value text. Every
					// other range collapses into the single option "Outros". The set merges
					// duplicates across parametros.
					lo_st_valores.add( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max ) == 0)? 
												io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max.toString() : "Outros" );
				}
			}
		}

		List lo_valores_disponiveis = Arrays.asList( lo_st_valores.toArray() );
		// HashSet order is unspecified, so the list is sorted with so_ordenador to give a stable
		// order. Arrays.asList is backed by the array, so the sort happens in place.
		Collections.sort(lo_valores_disponiveis, so_ordenador );
		
		if( !lo_st_valores.isEmpty() )
		{
			lo_opcoes = lo_valores_disponiveis.toArray();		
		}
		else
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Não existem valores disponíveis para recarga." );
		}
		
		return lo_opcoes;
	}

	public boolean TransacaoTelefoneValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		for( int ln = 0; ln < in_bits_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].telefone_valor.ib_collect
			);
		}
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
					1,
					Boolean.TRUE
			);
		}
		Object lo_result;
		try
		{
			lo_result = lo_combinacao.Result();
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_combinacao )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar coleta do Valor.", ao_ex_combinacao );
		}
		boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
		return lb_collect;
	}

	public boolean TransacaoTelefoneDigitoVerificadorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
    boolean lb_collect = false;
		for( int ln_1 = 0; ln_1 < in_parametro_index.length; ln_1++ )
		{
			// This returns true if any parametro qualifies. A parametro with a non-null
			// ib_endereco_consultar must also have a non-null digit quantity.
			if( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].ib_endereco_consultar != null)
       && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].in_telefone_digito_verificador_quantidade.compareTo( new Short( "0" ) ) > 0)
			){
				lb_collect = true;
			}
		}
		return lb_collect;
	}
	
	public boolean DDDConfirmacaoNecessidadeVerificar()
	{
		boolean lb_verifica = false;
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			// Each pass overwrites the flag, so only the last BIT entry decides the result. An
			// empty list gives false.
			lb_verifica = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].telefone_codigo_ddd.ib_retype;
		}
		return lb_verifica;
	}

	public boolean TelefoneNumeroConfirmacaoNecessidadeVerificar()
	{
		boolean lb_verifica = false;
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			lb_verifica = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].telefone_numero.ib_retype;
		}
		return lb_verifica;
	}

	public boolean TelefoneDigitoVerificadorConfirmacaoNecessidadeVerificar()
	{
		boolean lb_verifica = false;
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			lb_verifica = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].telefone_codigo_ddd.ib_retype;
		}
		return lb_verifica;
	}

	public VeSDecimal TelefoneBonusGet()
	{
		VeSDecimal ln_telefone_bonus = null;

		parar:
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			// Unlike the loading step, this loop does not check for a null io_telefone_valores, so
			// every remaining parametro must have one.
			for( int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++ )
			{
				// Only a range whose min and max both equal the recharge value can match. The
				// first match in index order wins, and the labelled break stops both loops.
				if (
					( this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min ) == 0 )
					&& (this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max ) == 0 )
				){
					ln_telefone_bonus = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_bonus;
					break parar;
				}
			}
		}
		
		// When no fixed range matches, the bonus is zero rather than null.
		return (ln_telefone_bonus != null)? ln_telefone_bonus : new VeSDecimal( 0L );
	}
	
	public String TelefoneMensagemGet()
	{
		String ls_telefone_mensagem = null;

		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			for( int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++ )
			{
				if (
					( this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min ) == 0 )
					&& (this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max ) == 0 )
				){
					// The message is taken from the parametro, not from the matching value entry.
					// It is null when no fixed value matches.
					ls_telefone_mensagem = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_telefone_recarga_mensagem;
					return ls_telefone_mensagem;
				}
			}
		}
		
		return ls_telefone_mensagem;
	}

}
