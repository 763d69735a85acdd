package dalbetor.structure;

import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSPeriod;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Holds the current search state as index sets into io_cfg_data. Each filter narrows a set in
 * place, and when no entry survives it throws and leaves the set as it was.
 */
public final class DalbeTorConfiguracaoPesquisar {

/*---- EXCEPTIONS ----*/
	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
	{
		DalbeTorConfiguracaoPesquisarException(String as_message,Throwable ao_th_throwable){ super(as_message,ao_th_throwable); }
		public DalbeTorConfiguracaoPesquisarException(String as_message){ super(as_message); }
		public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable){ super(ao_th_throwable); }
	}

/*---- VARIABLES ----*/
	private int[][] in_parametro_index;
	private int[] in_rede_index;
	/**
	 * Each in_bits_index entry is a triple: io_cfg_parametro, then io_valor_loja_bits, then
	 * io_fluxos. Each in_parametro_index entry is a pair: io_cfg_parametro, then
	 * io_valor_loja_parametro.
	 */
	private int[][] in_bits_index=null;
	
	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;

	/**
	 * Keeps the bit triples whose valor_entrada collect flag equals ab_coletado. The new array
	 * replaces the old one only when it is not empty.
	 */
	private void ValorEntradaFiltrar(boolean ab_coletado)throws DalbeTorConfiguracaoPesquisarException
	{
		java.util.ArrayList lo_vt_buffer=new java.util.ArrayList();
		int[][] ln_bits_index=null;

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			// The triple must be valid for all three arrays, or this throws
			// ArrayIndexOutOfBoundsException, which is not wrapped here.
			if(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].valor_entrada.ib_collect==ab_coletado)
			{
				lo_vt_buffer.add(this.in_bits_index[ln_index]);
			}
		}
		if(!lo_vt_buffer.isEmpty())
		{
			ln_bits_index=new int[lo_vt_buffer.size()][];
			lo_vt_buffer.toArray(ln_bits_index);
			this.in_bits_index=ln_bits_index;
			this.EstadoProximoIr();
			return;
		}
		throw new DalbeTorConfiguracaoPesquisarException("Não há BITs que possibilitem continuar a transação.");
	}

/*---- METHODS ----*/
	public void TelefoneConcessionariaFiltrar(String as_concessionaria_nome)throws DalbeTorConfiguracaoPesquisarException
	{
		java.util.ArrayList lo_temp=new java.util.ArrayList();

		for(int ln=0;ln<this.in_parametro_index.length;ln++)
		{
			if( (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_concessionaria_nome!=null) && 
				(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_concessionaria_nome.equals(as_concessionaria_nome)))
			{
				lo_temp.add(this.in_parametro_index[ln]);
			}
		}
		if(!lo_temp.isEmpty())
		{
			this.in_parametro_index=new int[lo_temp.size()][];
			lo_temp.toArray(this.in_parametro_index); lo_temp.clear();
			this.EstadoProximoIr(false);
			return;
		}
		throw new DalbeTorConfiguracaoPesquisarException("Não há parâmetros para continuar a transação.");
	}

	/**
	 * An entry with a null or empty area-code list accepts every code. An entry with a list is
	 * kept only if one of its codes compares equal.
	 */
	public void TelefoneCodigoAreaFiltrar(Short an_telefone_codigo_area)throws DalbeTorConfiguracaoPesquisarException
	{
		java.util.ArrayList lo_temp=new java.util.ArrayList();

		try
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
			{
				if(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area!=null && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area.length>0)
				{
					for(int ln_1=0;ln_1<this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area.length;ln_1++)
					{
						// A null argument throws NullPointerException here only when an entry has
						// a list. The catch below then wraps it.
						if( (an_telefone_codigo_area.compareTo(io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area[ln_1])==0) )
						{
							lo_temp.add(this.in_parametro_index[ln]);
							break;
						}
					}
				}
				else
				{
					lo_temp.add(this.in_parametro_index[ln]);
				}
			}
			if(lo_temp.isEmpty()){ throw new DalbeTorConfiguracaoPesquisarException("Código de área inexistente ("+an_telefone_codigo_area+")."); }
			this.in_parametro_index=new int[lo_temp.size()][];
			lo_temp.toArray(this.in_parametro_index); lo_temp.clear();
			this.EstadoProximoIr(false);
		}
		catch(DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar)
		{
			throw ao_ex_configuracao_pesquisar;
		}
		catch(Exception e)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas na filtragem de Código de Área : ",e);
		}
	}

	/**
	 * @return Se o financiamento da transação for nulo considera todos os modos
	**/
	public VeSDecimal TransacaoParcelaValorMinimoGet()
	{
		return this.TransacaoParcelaValorMinimoGet(
			(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(this.io_transaction.is_financiado)),
			(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(this.io_transaction.is_financiado))
		);
	}
	/**
	 * Returns the smallest parcel minimum among the selected modes over all parameters. For
	 * example, adm minimums 50.00 and 30.00 plus a store minimum of 40.00 give 30.00.
	 */
	public VeSDecimal TransacaoParcelaValorMinimoGet(boolean ab_parcelado_adm,boolean ab_parcelado_estabelecimento)
	{
		VeSDecimal VALOR_MAX=new VeSDecimal(9999999.99);
		VeSDecimal ln_valor=VALOR_MAX;

		// A null minimum on any entry in a selected mode makes ln_valor null, which ends the loop,
		// and the result becomes 0.
		for(int ln=0;ln<this.in_parametro_index.length && ln_valor!=null;ln++)
		{
			if(ab_parcelado_adm)
			{
				if( this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_parcela_valor_min==null ||
					ln_valor.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_parcela_valor_min)>0 )
				{
					ln_valor=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_parcela_valor_min;
				}
			}
			if(ab_parcelado_estabelecimento && ln_valor!=null)
			{
				if( this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_min==null ||
					ln_valor.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_min)>0 )
				{
					ln_valor=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_min;
				}
			}
		}
		// The identity check catches the case where nothing replaced the sentinel: no parameters,
		// both flags false, or every minimum at least VALOR_MAX. That case also returns 0.
		if(ln_valor==null || ln_valor==VALOR_MAX){ ln_valor=new VeSDecimal((long)0); }
		return ln_valor;
	}

	/**
	 * Builds a combination where bit flows use group 0 and parameters use group 1. Which parameter
	 * flags take part depends on is_financiado; null includes every one of them.
	 */
	public boolean TransacaoPrimeiraParcelaColetaVerificar()throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_collect;
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao=new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,this.io_cfg_data);

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			lo_combinacao.Add(
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].is_rede,
				0,
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].data_1parcela.ib_collect
			);
		}
		if(this.io_transaction.is_financiado==null)
		{
			for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
			{
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_adm_entrada_digitar
				);
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_loja_entrada_digitar
				);
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_venda_cdc_1parcela_predatar
				);
			}
		}
		else if(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(this.io_transaction.is_financiado))
		{
			if(!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(this.io_transaction.is_tipo))
			{
				for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
				{
					lo_combinacao.Add(
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
						1,
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_adm_entrada_digitar
					);
				}
			}
			else // DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO
			{
				for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
				{
					lo_combinacao.Add(
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
						1,
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_venda_cdc_1parcela_predatar
					);
				}
			}
		}
		else if(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(this.io_transaction.is_financiado))
		{
			for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
			{
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_loja_entrada_digitar
				);
			}
		}
		// Cash payment adds a fixed non-collect vote for this rede.
		if(this.ContaPagamentoDinheiro())
		{
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);
		}
		try
		{
			// Any result other than RESULTADO_COLETA_IGNORADA means the field must be collected.
			lb_collect=lo_combinacao.Result()!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			// When the field is not collected, the bits are narrowed right away to flows that do
			// not collect it. This can throw if every flow requires it.
			if(!lb_collect){ this.TransacaoPrimeiraParcelaFiltrar(null); }
			return lb_collect;
		}
		catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Data 1ª parcela'",ao_ex_invalid_combination);
		}
	}

	/**
	 * A null date filters for flows that do not collect the first-parcel date, and a non-null date
	 * filters for flows that do.
	 */
	public void TransacaoPrimeiraParcelaFiltrar(VeSDate ad_primeira_parcela)throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_coletado=(ad_primeira_parcela!=null);
		java.util.ArrayList lo_vt_buffer=new java.util.ArrayList();
		int[][] ln_bits_index=null;

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			if(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].data_1parcela.ib_collect==lb_coletado)
			{
				lo_vt_buffer.add(this.in_bits_index[ln_index]);
			}
		}
		if(!lo_vt_buffer.isEmpty())
		{
			ln_bits_index=new int[lo_vt_buffer.size()][];
			lo_vt_buffer.toArray(ln_bits_index);
			this.in_bits_index=ln_bits_index;
			this.EstadoProximoIr();
			return;
		}
		throw new DalbeTorConfiguracaoPesquisarException("Não há BITs que possibilitem continuar a transação.");
	}

	/**
	 * The period is the smallest first-parcel minimum across the selected modes. The base date is
	 * built from a null Date, so the result is that base plus the period.
	 */
	public VeSDate TransacaoPrimeiraParcelaDataMinimaGet()
	{
		// When in_parcelas is null, the loop is skipped and this 999 period is used unchanged.
		VeSPeriod lo_periodo=new VeSPeriod(999,0,0,0,0,0,0);
		VeSDate ld_data=new VeSDate((java.util.Date)null,"dd/MM/yyyy");

		if(this.io_transaction.in_parcelas!=null)
		{
			boolean lb_financiado_adm=(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(this.io_transaction.is_financiado));
			boolean lb_financiado_loja=(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(this.io_transaction.is_financiado));

			// A null minimum on any entry in a selected mode makes lo_periodo null. That ends the
			// loop, and no period is added to the base date.
			for(int ln=0;ln<this.in_parametro_index.length && lo_periodo!=null;ln++)
			{
				// At ln==0 the entry's value is taken whatever it is, so the 999 starting period
				// never takes part in a comparison.
				if(lb_financiado_adm && (
						ln==0 ||
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_min==null ||
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_min.longValue()<lo_periodo.longValue() ))
				{
					lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_min;
				}
				if( lb_financiado_loja && lo_periodo!=null && ( 
						ln==0 ||  
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_min==null ||
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_min.longValue()<lo_periodo.longValue() ))
				{
					lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_min;
				}
			}
		}
		if(lo_periodo!=null){ ld_data=ld_data.add(lo_periodo); }
		return ld_data;
	}

	/**
	 * The period is the largest first-parcel maximum across the selected modes. Unlike the
	 * minimum, this runs whether or not in_parcelas is set.
	 */
	public VeSDate TransacaoPrimeiraParcelaDataMaximaGet()
	{
		VeSPeriod lo_periodo=new VeSPeriod((long)0);
		VeSDate ld_data=new VeSDate((java.util.Date)null,"dd/MM/yyyy");
		boolean lb_financiado_adm=(this.io_transaction.is_financiado==null || this.io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA));
		boolean lb_financiado_loja=(this.io_transaction.is_financiado==null || this.io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO));

		// A null maximum on any entry in a selected mode makes lo_periodo null and ends the loop.
		for(int ln=0;ln<this.in_parametro_index.length && lo_periodo!=null;ln++)
		{
			if(lb_financiado_adm && (
					ln==0 ||
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_max==null ||
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_max.longValue()>lo_periodo.longValue() ))
			{ 
				lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_max;
			}
			if( lb_financiado_loja && lo_periodo!=null && ( 
					ln==0 || 
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_max==null ||
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_max.longValue()>lo_periodo.longValue() ))
			{
				lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_max;
			}
		}
		// A null maximum leads to the same 999 period the minimum starts from. With no parameters
		// at all, the 0 period stays, and the base date is returned.
		if(lo_periodo==null){ lo_periodo=new VeSPeriod(999,0,0,0,0,0,0); }
		return ld_data.add(lo_periodo);
	}

	/**
	 * Works like the first-parcel check, except every parameter takes part through ib_predatar,
	 * whatever is_financiado holds.
	 */
	public boolean TransacaoPredatadoDataColetaVerificar()throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_collect;
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao=new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,this.io_cfg_data);

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			lo_combinacao.Add(
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].is_rede,
				0,
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].data_predatado.ib_collect
			);
		}
		for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
		{
			lo_combinacao.Add(
				this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
				1,
				this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_predatar
			);
		}
		if(this.ContaPagamentoDinheiro())
		{
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);
		}
		try
		{
			lb_collect=lo_combinacao.Result()!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			// When the predated date is not collected, the bits are narrowed to flows that skip
			// it. This can throw when no such flow remains.
			if(!lb_collect){ this.TransacaoPredatadoDataFiltrar(null); }
			return lb_collect;
		}
		catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Data do Predatado'.",ao_ex_invalid_combination);
		}
	}
}
