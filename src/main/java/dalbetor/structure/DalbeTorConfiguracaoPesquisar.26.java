package dalbetor.structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar
{
	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
	{
		DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable)  { super(as_message, ao_th_throwable); }
		public DalbeTorConfiguracaoPesquisarException(String as_message)                      { super(as_message); }
		public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable)              {	super(ao_th_throwable); }
	}

	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;
	/**
	 * Each entry is an index into io_cfg_data.io_cfg_parametro.
	 */
	private int[] in_rede_index;
	/**
	 * Each row is a pair: cfg_parametro index, then valor_loja_parametro index.
	 */
	private int[][] in_parametro_index;
	/**
	 * Each row is a triple: cfg_parametro index, valor_loja_bits index, then fluxos index.
	 */
	private int[][] in_bits_index = null;
	private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;

	/**
	 * Stops at the first indexed flow that collects multi_conta. in_bits_index must be set before
	 * this is called.
	 */
	public boolean TransacaoContaPermiteMultiColetaVerificar()
	{
		boolean lb_bin_return = false;

		for (int ln = 0; ln < in_bits_index.length && !lb_bin_return; ln++)
  		if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].multi_conta.ib_collect)
  			lb_bin_return = true;

		return
			lb_bin_return;
	}

	/**
	 * Adapts the generic loop callback to int[] indexes. It is final, so subclasses implement only
	 * the int[] variant; a non-int[] index fails the cast.
	 */
	private abstract static class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction
	{
		public ArrayIntIndexLoopInteraction(Map ao_mp_variables) { super(ao_mp_variables); }

		public ArrayIntIndexLoopInteraction() { this(null); }

		@Override
		public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
		{
			InteractionExecute(an_interaction_counter, (int[])ao_index, ao_mp_variables);
		}

		protected abstract void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
	}

	/**
	 * Keeps only the parametro rows whose cancel window holds today; with ab_log_existir, a row
	 * must also match the original rede, the card's administradora and the BIN range. Without a
	 * card or card number it returns true and filters nothing.
	 */
	public boolean AdministradoraPermiteDataCancelamento(DalbeTorTransacao ao_transacao_original, boolean ab_log_existir) throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = ao_transacao_original.TransacaoCartaoGet();
		VeSInteger ln_bin = null;
		boolean lb_permite_cancelamento = true;
		String MASK_DATE = "yyyyMMdd";
		// Dates are compared as fixed-width yyyyMMdd strings, whose text order matches date order,
		// so the cancel window is checked by day and the time of day is ignored.
		String ls_data = new VeSDate().toString(MASK_DATE);
		ArrayList<int[]> lo_vt_temp = new ArrayList<>();

		if(lo_transacao_cartao != null && lo_transacao_cartao.is_cartao_numero != null)
		{
			for(int ln = 0; ln < in_parametro_index.length; ln++)
			{
				if(ab_log_existir)
				{
					// The BIN is the leading digits of the card number, as many as the length of
					// in_bin_de, so it can be compared with both range bounds; a card number
					// shorter than that makes substring throw.
					ln_bin = new VeSInteger(lo_transacao_cartao.is_cartao_numero.substring(0, io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_bin_de.length()));

					if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede.equals(ao_transacao_original.is_rede) &&
						 io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_administradora.equals(lo_transacao_cartao.is_administradora) &&
						 io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_bin_de.compareTo(ln_bin) <= 0 && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_bin_ate.compareTo(ln_bin) >= 0)
					{
						// A null minimum or maximum period leaves that side of the cancel window
						// open; today must lie between the original transaction date plus the
						// minimum and the original date plus the maximum, both ends included.
						if((
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_min == null ||
							 	ls_data.compareTo(ao_transacao_original.id_transacao_original.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_min).toString(MASK_DATE)) >= 0
							) &&
							(
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_max == null ||
							 	ls_data.compareTo(ao_transacao_original.id_transacao_original.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_max).toString(MASK_DATE)) <= 0
							))
						{
							lo_vt_temp.add(in_parametro_index[ln]);
						}
					}
				}
				else
				{
					if((
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_min == null ||
							ls_data.compareTo(ao_transacao_original.id_transacao_original.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_min).toString(MASK_DATE)) >= 0
						) &&
						(
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_max == null ||
							ls_data.compareTo(ao_transacao_original.id_transacao_original.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_periodo_max).toString(MASK_DATE)) <= 0
						))
					{
						lo_vt_temp.add(in_parametro_index[ln]);
					}
				}
			}

			lb_permite_cancelamento = !lo_vt_temp.isEmpty();

			// On no match the method returns false and leaves in_parametro_index and the state as
			// they were; only a non-empty result replaces the index and advances the state.
			if(lb_permite_cancelamento)
			{
				in_parametro_index = new int[lo_vt_temp.size()][];
				lo_vt_temp.toArray(in_parametro_index);

				EstadoProximoIr();
			}
		}
	    return lb_permite_cancelamento;
	}

	/**
	 * Returns an array parallel to in_rede_index. An entry holds the rede name when some parametro
	 * of that rede allows card, check or cash payment; otherwise it stays null. A null Boolean
	 * counts as not allowed.
	 */
	public Object[] ContaRedeDisponivelGet()
	{
		Object[] lo_rede_disponivel = new Object[in_rede_index.length];
    boolean lb_permite_conta_pagar = false;

		for(int ln_rede = 0; ln_rede < in_rede_index.length; ln_rede++)
		{
			for(int ln_parametro = 0; ln_parametro < io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro.length && !lb_permite_conta_pagar; ln_parametro++)
				lb_permite_conta_pagar |= io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cartao != null && io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cartao ||
																	io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cheque != null && io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cheque ||
																	io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_dinheiro != null && io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_dinheiro;

      if(lb_permite_conta_pagar)
      {
      	lo_rede_disponivel[ln_rede] = io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_rede.is_rede;

      	// The flag is reset so the next rede starts from false; the inner loop condition would
      	// otherwise skip every later rede and mark it available.
      	lb_permite_conta_pagar = !lb_permite_conta_pagar;
      }
		}

		return
			lo_rede_disponivel;
	}

	public void ContaConcessionariaConsistir() throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_existe_concessionaria = false;
		DalbeTorTransacao.TransacaoConta lo_conta = io_transaction.TransacaoContaUltimoGet();

		// The loop stops at the first rede that differs from the transaction's rede, so only the
		// leading run of matching redes is checked.
		for (int ln_rede = 0; ln_rede < in_rede_index.length && io_transaction.is_rede.equals(io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_rede.is_rede); ln_rede++)
			if (io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_rede.io_configuracao.ib_concessionaria_consistir != null &&
				  io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_rede.io_configuracao.ib_concessionaria_consistir)
			{
				for (int ln_parametro = 0; ln_parametro < io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro.length - 1 && !lb_existe_concessionaria; ln_parametro ++)
					lb_existe_concessionaria = io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].is_concessionaria != null &&
        	                            io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].is_concessionaria.equals(lo_conta.is_concessionaria);

				if (!lb_existe_concessionaria)
					throw new DalbeTorConfiguracaoPesquisarException("OPERACAO NAO PERMITIDA\r\n\r\nEmpresa/org\u00e3o do c\u00f3digo de barras n\u00e3o cadastrado");
			}
	}

	/**
	 * Probes whether any remaining flow asks for the account value to be retyped: the first such
	 * flow ends the loop, others are dropped. The buffer is read before Rollback is called.
	 */
	public boolean ContaValorNecessidadeConfirmacaoVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		io_bits_index_manager.ArrayIndexLoop
		(
			new ArrayIntIndexLoopInteraction()
			{
				@Override
				protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
				{
					if (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].valor_conta.ib_retype)
						IndexInteractionBreak();
					else
						IndexDrop();
				}
			},
			true
		);

		boolean lb_retype = !io_bits_index_manager.BufferIsEmpty();

		io_bits_index_manager.Rollback();

		return lb_retype;
	}

	/**
	 * Same probe as the value check, applied to the due date field.
	 */
	public boolean ContaVencimentoNecessidadeConfirmacaoVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		io_bits_index_manager.ArrayIndexLoop
		(
			new ArrayIntIndexLoopInteraction()
			{
				@Override
				protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
				{
					if (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].vencimento_conta.ib_retype)
						IndexInteractionBreak();
					else
						IndexDrop();
				}
			},
			true
		);

		boolean lb_retype = !io_bits_index_manager.BufferIsEmpty();

		io_bits_index_manager.Rollback();

		return lb_retype;
	}

	public short TransacaoContaStatusMultiPagamentosVerificar()
  {
  	return 0;
  }

  /**
   * Collects the payment types allowed by any parametro of the transaction's rede. The HashSet
   * drops duplicates, and the result is sorted, so the constants must be mutually comparable.
   */
  public Object[] TransacaoPagamentoTipoValorGet() throws DalbeTorConfiguracaoPesquisarException
  {
  	Object[] lo_return;
  	HashSet lo_vt_contas_temp = new HashSet();

  	for (int ln_rede = 0; ln_rede < in_rede_index.length; ln_rede++)
  		if (io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_rede.is_rede.equals(io_transaction.is_rede))
  			for (int ln_parametro = 0; ln_parametro < io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro.length - 1; ln_parametro++)
  			{
  				if (io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cartao != null && io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cartao)
  					lo_vt_contas_temp.add(DalbeTorUtil.TRANSACAO_VALOR_TIPO_CARTAO);

  				if (io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cheque != null && io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_cheque)
  					lo_vt_contas_temp.add(DalbeTorUtil.TRANSACAO_VALOR_TIPO_CHEQUE);

  				if (io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_dinheiro != null && io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro[ln_parametro].ib_pagamento_dinheiro)
  					lo_vt_contas_temp.add(DalbeTorUtil.TRANSACAO_VALOR_TIPO_DINHEIRO);
  			}

  	Arrays.sort(lo_return = lo_vt_contas_temp.toArray());

  	return
  		lo_return;
  }

 	public void TransacaoPagamentoTipoValorFiltrar(Object io_transacao_pagamento_tipo) throws DalbeTorConfiguracaoPesquisarException
 	{
 		ArrayList<int[]> lo_parametros_index = new ArrayList<>();
 		ArrayList<int[]> lo_bits_index = new ArrayList<>();

 		// The payment type is compared by identity, so callers must pass the same constant object,
 		// such as one returned by TransacaoPagamentoTipoValorGet. A null Boolean on a parametro
 		// counts as allowing the type.
 		if (io_transacao_pagamento_tipo == DalbeTorUtil.TRANSACAO_VALOR_TIPO_DINHEIRO)
 		{
 			for (int ln = 0; ln < in_parametro_index.length; ln++)
 				if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_dinheiro == null ||
 					  io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_dinheiro)
 					lo_parametros_index.add(in_parametro_index[ln]);

 			for (int ln = 0; ln < in_bits_index.length; ln++)
 				if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].valor_dinheiro.ib_collect)
 					lo_bits_index.add(in_bits_index[ln]);
 		}
 		else if (io_transacao_pagamento_tipo == DalbeTorUtil.TRANSACAO_VALOR_TIPO_CHEQUE)
 		{
 			for (int ln = 0; ln < in_parametro_index.length; ln++)
 				if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cheque == null ||
 					  io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cheque)
 					lo_parametros_index.add(in_parametro_index[ln]);
 		}
 		else if (io_transacao_pagamento_tipo == DalbeTorUtil.TRANSACAO_VALOR_TIPO_CARTAO)
 		{
 			for (int ln = 0; ln < in_parametro_index.length; ln++)
 				if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cartao == null ||
 					  io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cartao)
 					lo_parametros_index.add(in_parametro_index[ln]);

  			for (int ln = 0; ln < in_bits_index.length; ln++)
 				if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cartao_numero.ib_collect)
 					lo_bits_index.add(in_bits_index[ln]);
 		}

 		// At least one BIT row must survive the payment type filter. An empty parametro result is
 		// tolerated only when a REDECARD rede is indexed, and then in_parametro_index keeps its
 		// previous rows.
 		if (lo_bits_index.size() > 0)
 		{
 			if (lo_parametros_index.size() > 0)
 			{
 				in_parametro_index = new int[lo_parametros_index.size()][];
 				lo_parametros_index.toArray(in_parametro_index);
 			}
 			else
 			{
 				boolean lb_redecard = false;

 				for (int ln = 0; ln < in_rede_index.length; ln++)
 					if (io_cfg_data.io_cfg_parametro[in_rede_index[ln]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD))
 						lb_redecard = true;

 				if (lb_redecard == false)
 					throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o sobrou bins na verifica\u00e7\u00e3o de tipo de pagamento");
 			}

 			int[][] ln_bits_index = new int[lo_bits_index.size()][];
 			lo_bits_index.toArray(ln_bits_index);
 			lo_bits_index.clear();

 			DalbeTorTransacao.TransacaoConta[] lo_contas = io_transaction.TransacaoContaRelacaoGet();
 			boolean lb_conta_vencimento_coletado = false;
 			boolean lb_conta_valor_coletado = false;

			// Each flag becomes true once any conta in the transaction has a due date or a value.
			for (int ln_index = 0; ln_index < lo_contas.length; ln_index++)
			{
  			if (!lb_conta_vencimento_coletado)
  				lb_conta_vencimento_coletado = lo_contas[ln_index].id_vencimento_data != null;

  			if (!lb_conta_valor_coletado)
  				lb_conta_valor_coletado = lo_contas[ln_index].in_valor != null;
  		}

 			// A flow is kept when its due date collect flag or its value collect flag equals
 			// whether that field is already present on some conta; this step may leave
 			// in_bits_index empty without throwing.
 			for (int ln_index = 0; ln_index < ln_bits_index.length; ln_index++)
 				if (io_cfg_data.io_cfg_parametro[ln_bits_index[ln_index][0]].io_valor_loja_bits[ln_bits_index[ln_index][1]].io_fluxos[ln_bits_index[ln_index][2]].vencimento_conta.ib_collect == lb_conta_vencimento_coletado ||
 					  io_cfg_data.io_cfg_parametro[ln_bits_index[ln_index][0]].io_valor_loja_bits[ln_bits_index[ln_index][1]].io_fluxos[ln_bits_index[ln_index][2]].valor_conta.ib_collect == lb_conta_valor_coletado)
 					lo_bits_index.add(ln_bits_index[ln_index]);

 			in_bits_index = new int[lo_bits_index.size()][];

 			lo_bits_index.toArray(in_bits_index);

 			// The state advances only after both index arrays have been replaced.
 			EstadoProximoIr();
 		}
 		else
 			throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o sobrou BITs na verifica\u00e7\u00e3o de tipo de pagamento");
 	}

 	public boolean TransacaoContaPermiteMultiTiposPagamentoVerificar()
  {
  	return false;
  }

 	/**
 	 * Returns true unless the combined setting of the redes says the authorization field is
 	 * ignored. Group 0 holds each flow's authorization collect flag, group 1 each parametro's
 	 * ib_cancelar; an invalid combination is wrapped in this class's exception.
 	 */
 	public boolean TransacaoAutorizacaoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
 	{
 		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);

 		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
 			lo_combinacao.Add
 			(
 				io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
 				0,
 				io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].numero_autorizacao.ib_collect
 			);

 	   for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
 	   	lo_combinacao.Add
 			(
 				io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
 				1,
 				io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cancelar
 			);

 		try{return lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;}
 		catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
 		{
 			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar a coleta do campo 'Autoriza\u00e7\u00e3o'.", ao_ex_invalid_combination);
 		}

 	}
}
