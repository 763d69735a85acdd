package dalbetor.structure;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import lib.type.VeSInteger;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {

    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {

        /**
         * Package-private, so only this package can build the exception with a cause and message.
         */
        DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable) {
            super(as_message, ao_th_throwable);
        }

        public DalbeTorConfiguracaoPesquisarException(String as_message) {
            super(as_message);
        }

        public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) {
            super(ao_th_throwable);
        }
        
    }
    
    private final HashSet io_set_transaction_types = new HashSet();
    /**
     * Pairs: [0] indexes io_cfg_parametro and [1] indexes its io_valor_loja_parametro.
     */
    private int [][] in_parametro_index;
    /**
     * Indexes into io_cfg_parametro whose io_valor_loja_rede gives the network.
     */
    private int [] in_rede_index;
    /* int bits array é formatado <configuracao, bit aninhado> */
    private int [][] in_bits_index = null;
    private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;
    /**
     * Holds int[][] parameter snapshots. Element 0 is read as the initial parameter set.
     */
    private ArrayList io_vt_parametro_states = new ArrayList();
    private DalbeTorTransacao io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;
    
	/**
	 * Filtra um produto de uma configuracao Bits, de acordo com a transacao escolhida
	 * e, caso a rede seja AMEX, valida adicionalmente os Parametros associados a este
	 * produto contra o BIN do cartao
	 * @param ao_produto_escolhido 
	 * @return O produto escolhido
	 * @throws DalbeTorConfiguracaoPesquisarException Caso nenhum BIT esteja associado ao produto
	 */
	public Object ProdutoFiltrar(Object ao_produto_escolhido) throws DalbeTorConfiguracaoPesquisarException {
		ArrayList lo_vt_bit = new ArrayList();
		for(int ln_index=0; ln_index<in_bits_index.length; ln_index++) {
			
			// Each in_bits_index entry is a pair: [0] indexes io_cfg_parametro and [1] indexes its
			// io_valor_loja_bits.
			if (ao_produto_escolhido.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_produto))
				lo_vt_bit.add(in_bits_index[ln_index]);
		}
		//Caso haja algum bit associado a este produto
		if (!lo_vt_bit.isEmpty()) {
			// The narrowed array replaces in_bits_index before EstadoProximoIr, so later lookups
			// see only this product's bits.
			in_bits_index = new int[lo_vt_bit.size()][];
			lo_vt_bit.toArray(in_bits_index);
			EstadoProximoIr(); //Vamos para o proximo estado interno
			// With true, inactive networks are removed from in_rede_index and the state advances
			// again. It throws if no active network remains.
			TerminalAtivoVerificar(true);
			
			//Caso a rede seja AMEX a filtragem de BIN deve ser feita
			if (io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_AMEX)) {
				
				///////////////////////
				//Filtragem por BIN//
				/////////////////////
				
				int[][] ln_parametros;
				VeSInteger ln_bin;
				ArrayList lo_temp;
				
				//Filtra os BINs, de acordo com o produto
				ln_parametros = (int[][]) io_vt_parametro_states.get(0);
				// The BIN is the first six characters of the card number, so the number needs at
				// least six characters. Both range ends are inclusive: BIN 123456 passes a range
				// of 123400 to 123499.
				ln_bin = new VeSInteger(TransacaoGet().TransacaoCartaoGet().is_cartao_numero.substring(0, 6));
				lo_temp = new ArrayList();
				lo_temp.clear();
				for (int i1=0; i1<ln_parametros.length; i1++) {
					//Este BIN será válido SE:
					//1. Possui uma administradora
					//2. BIN esta dentro do intervalo aceito
					//3. O filtro de produtos de parametro e o produto escolhido*
					//(*) - Caso haja mais de um BIN valido, utilizamos apenas os BINs
					//      que correspondem ao produto escolhido
					if (
							io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].is_administradora != null &&
							(ln_bin.compareTo(io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].in_bin_de) >= 0) &&
							(ln_bin.compareTo(io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].in_bin_ate) <= 0) &&
							(ao_produto_escolhido.equals(io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].is_produto))
							)
						lo_temp.add(ln_parametros[i1]);
				}
				
				// If no BIN range matches, nothing is validated and the product is still returned.
				if (!lo_temp.isEmpty()) {
					// After sorting with io_bin_sorter_comparator, only the first entry decides
					// the typing check. The comparator's order therefore picks which parameter
					// wins when several BIN ranges overlap.
					Collections.sort(lo_temp, this.io_bin_sorter_comparator);
					int[][] ln_parameto = new int[lo_temp.size()][];
					lo_temp.toArray(ln_parameto);
					
					//Validamos se o BIN encontrado permite a digitação do cartão
					if (TransacaoGet().TransacaoCartaoGet().is_entrada.equals("Digitado") && (io_cfg_data.io_cfg_parametro[ln_parameto[0][0]].io_valor_loja_parametro[ln_parameto[0][1]].ib_cartao_numero_digitar != null && io_cfg_data.io_cfg_parametro[ln_parameto[0][0]].io_valor_loja_parametro[ln_parameto[0][1]].ib_cartao_numero_digitar.booleanValue() == false))
						throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(73), false)); //Nao posso digitar numero de cartao
					
				}
				
				//Caso de parcelamento na administradora
				if (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals(TransacaoGet().is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(TransacaoGet().is_tipo)) {
					if (ao_produto_escolhido.toString().contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS))  {
						
						//Recarregando os parametros do estado inicial
						ln_parametros = (int[][]) io_vt_parametro_states.get(0);
						ln_bin = new VeSInteger(TransacaoGet().TransacaoCartaoGet().is_cartao_numero.substring(0, 6));
						lo_temp = new ArrayList();
						lo_temp.clear();
						for (int i1=0; i1<ln_parametros.length; i1++) {
							//Este BIN será válido SE:
							//1. Possui uma administradora
							//2. BIN esta dentro do intervalo aceito
							//3. O filtro de produtos de parametro possui o produto Parcelas
							if (
									io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].is_administradora != null &&
									(ln_bin.compareTo(io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].in_bin_de) >= 0) &&
									(ln_bin.compareTo(io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].in_bin_ate) <= 0) &&
									(io_cfg_data.io_cfg_parametro[ln_parametros[i1][0]].io_valor_loja_parametro[ln_parametros[i1][1]].is_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS))
									)
								lo_temp.add(ln_parametros[i1]);
						}
					
						if (!lo_temp.isEmpty()) {
							Collections.sort(lo_temp, this.io_bin_sorter_comparator);
							int[][] ln_parameto = new int[lo_temp.size()][];
							lo_temp.toArray(ln_parameto);
							
							//Caso estejamos consulta parcelas, parcelas na administradora deve estar habilitado
							if (ao_produto_escolhido.toString().contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS) && (io_cfg_data.io_cfg_parametro[ln_parameto[0][0]].io_valor_loja_parametro[ln_parameto[0][1]].ib_parcelado_adm_consultar != null && io_cfg_data.io_cfg_parametro[ln_parameto[0][0]].io_valor_loja_parametro[ln_parameto[0][1]].ib_parcelado_adm_consultar.booleanValue() == false))
								throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(47), false)); //Parcelas na administradora nao esta habilitado
							
						}
					}
				}
				
				// Both branches return the argument unchanged. The method's real effect is that
				// in_bits_index and in_rede_index have been narrowed.
				return ao_produto_escolhido;
			} else {
				return ao_produto_escolhido;
			}
		} else
			throw new DalbeTorConfiguracaoPesquisarException("Produto de rede inválido para filtragem de BINs e BITs por produto");
	}
	
	/**
	 * Obtém o produto do BIT a partir de seu {@ic018 fluxoTEF}
	 * @param ao_fluxotef {@ic018 fluxoTEF} do BIT
	 * @return Produto do BIT
	 * @throws DalbeTorConfiguracaoPesquisarException
	 */
    public String ProdutoFluxoTEFGet(Short ao_fluxotef) throws DalbeTorConfiguracaoPesquisarException {
		// The first bit with a matching fluxo wins. A match whose is_produto is null ends in the
		// same exception as no match.
		String ls_produto = null;
		for(int ln_index=0; ln_index<in_bits_index.length; ln_index++) {
			if (ao_fluxotef.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].in_fluxo_tef)) {
				ls_produto = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_produto;
				break;
			}
		}
		
		if (ls_produto == null)
			throw new DalbeTorConfiguracaoPesquisarException("Fluxo do TEF inválido para filtragem de BITs.");
		else
			return ls_produto;
    }
	
	private void TerminalAtivoVerificar(boolean ab_configuracao_filtrar) throws DalbeTorConfiguracaoPesquisarException {
		// With no inactive list, every network is accepted and nothing is thrown.
		if (io_cfg_data.is_inactive_acquirer != null) {
			
			ArrayList lo_temp = new ArrayList();
			boolean lb_rede_ativa;
			
			for (int ln_index1=0; ln_index1<in_rede_index.length; ln_index1++) {
				lb_rede_ativa = true;
				for (int ln_index2=0; (ln_index2<io_cfg_data.is_inactive_acquirer.length) && (lb_rede_ativa); ln_index2++)
					lb_rede_ativa = !io_cfg_data.io_cfg_parametro[in_rede_index[ln_index1]].io_valor_loja_rede.is_rede.equals(io_cfg_data.is_inactive_acquirer[ln_index2]);
				if (lb_rede_ativa)
					lo_temp.add(new Integer(in_rede_index[ln_index1]));
			}
			
			if (!lo_temp.isEmpty()) {
				// With false, the method only checks that at least one active network exists. It
				// neither narrows in_rede_index nor advances state.
				if (ab_configuracao_filtrar) {
					in_rede_index = new int[lo_temp.size()];
	
					for (int ln_index=0; ln_index<in_rede_index.length; ln_index++)
						in_rede_index[ln_index] = ((Integer)lo_temp.get(ln_index)).intValue();
					
					EstadoProximoIr();
				}
			} else
				throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(86), false)); //Não existe rede disponível
		}
	}
	
	/**
	 * Verifica se existe uma transação de tipo especificado dentro das configurações pesquisadas existentes.
	 * @param as_tipo 
	 * @return <TT>true</TT> verdadeiro se houver, senão <TT>false</TT>
	 */
	public boolean TransacaoTipoDisponivelVerificar(String as_tipo)  {
		// By default the check uses io_set_transaction_types, not the bits left after filtering.
		return TransacaoTipoDisponivelVerificar(as_tipo, true);
	}
	
	/**
	 * Verifica se existe uma transação de tipo especificado. Caso <tt>ab_verify_all</tt> seja
	 * <tt>false</tt>, verifica apenas os BITs atualmente filtrados.
	 * @param as_tipo
	 * @param ab_verify_all
	 * @return <TT>true</TT> verdadeiro se houver, senão <TT>false</TT>
	 */
	public boolean TransacaoTipoDisponivelVerificar(String as_tipo, boolean ab_verify_all) {
		boolean lb_return = false;
		
		// A null type always yields false.
		if (as_tipo != null) {
			if (!ab_verify_all) {
				HashSet lo_hash_set = new HashSet();
				// This set is rebuilt on every call from the current in_bits_index.
				for(int ln_index=0; ln_index<in_bits_index.length; ln_index++) {
					lo_hash_set.add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_tipo_transacao);
				}
				lb_return = lo_hash_set.contains(as_tipo);
			} else
				lb_return = io_set_transaction_types.contains(as_tipo);
		}
		
		return lb_return;
	}
    
	/**
	 * Filtra BITs com base no tipo de transação. Também filtra de acordo com tipo do cartão, quando houver.
	 * <tt>SEMPRE</tt> utilize este método antes de <tt>TransacaoTipoParametroFiltrar</tt>.
	 * @param ao_transacao_tipo 
	 * @throws IllegalArgumentException
	 * @throws DalbeTorConfiguracaoPesquisarException 
	 */
	public void TransacaoTipoFiltrar(Object ao_transacao_tipo) throws IllegalArgumentException, DalbeTorConfiguracaoPesquisarException {
		
		//Obtendo o TipoCartao, se houver
		DalbeTorTransacao.TransacaoCartao lo_cartao = io_transaction.TransacaoCartaoGet();
		// Null when there is no card or the card has no type. In that case the card-type test
		// below is skipped.
		final String ls_cartao_tipo = (lo_cartao != null) ? ((lo_cartao.is_tipo != null) ? lo_cartao.is_tipo : null) : null;
		
		// Java only lets anonymous classes capture final locals, so the callback reports a
		// card-type rejection by writing into this map instead of assigning a local flag.
		final Map lo_mp_variables = new HashMap();
		final Object VARIABLE_BOOLEAN_INVALID_CARD_TYPE = "ib_invalid_card_type";
		lo_mp_variables.put(VARIABLE_BOOLEAN_INVALID_CARD_TYPE, Boolean.FALSE);
		
		io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(lo_mp_variables) {
			protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
				//Checando o tipo de transacao
				if (ao_transacao_tipo.equals(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_tipo_transacao)) {
					//Filtrando pelo tipo de cartao, se existir um
					if ((ls_cartao_tipo != null) && (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_tipo_cartao == null || (!io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_tipo_cartao.equals(ls_cartao_tipo)))) {
						IndexDrop();
						ao_mp_variables.put(VARIABLE_BOOLEAN_INVALID_CARD_TYPE, Boolean.TRUE);
					}
				} else
					IndexDrop();
			}
		}, true);
		
		try {
			// When Commit fails, the message depends on the flag: 97 with type and card type if
			// any bit was dropped only for card type, otherwise 19 with the type alone. The flag
			// can be true even when the failure has another cause.
			io_bits_index_manager.Commit(true);
		} catch (DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
			throw new DalbeTorConfiguracaoPesquisarException(((Boolean)lo_mp_variables.get(VARIABLE_BOOLEAN_INVALID_CARD_TYPE)).booleanValue() ? RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(97), new Object[]{ao_transacao_tipo, ls_cartao_tipo}, false) : RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(19), new Object[]{ao_transacao_tipo}, false));
		}
		
		// The order is fixed: advance state, filter parameters, then only check that an active
		// network remains.
		EstadoProximoIr(false);
		TransacaoTipoParametroFiltrar();
		TerminalAtivoVerificar(false/*lb_configuracao_filtrar*/);
		
	}
	
	/**
	 * Filtra BITs com base em seu tipo de transação, produto e tipo de cartão, 
	 * <tt>SEMPRE</tt> utilize este método antes de <tt>TransacaoTipoParametroFiltrar</tt>.
	 * @param ao_transacao_tipo 
	 * @param ao_transacao_produto 
	 * @throws IllegalArgumentException
	 * @throws DalbeTorConfiguracaoPesquisarException
	 */
	public void TransacaoTipoFiltrar(Object ao_transacao_tipo, Object ao_transacao_produto) throws IllegalArgumentException, DalbeTorConfiguracaoPesquisarException {
		
		//Obtendo o TipoCartao, se houver
		DalbeTorTransacao.TransacaoCartao lo_cartao = io_transaction.TransacaoCartaoGet();
		final String ls_cartao_tipo = (lo_cartao != null) ? ((lo_cartao.is_tipo != null) ? lo_cartao.is_tipo : null) : null;
		
		final Map lo_mp_variables = new HashMap();
		final Object VARIABLE_BOOLEAN_INVALID_CARD_TYPE = "ib_invalid_card_type";
		lo_mp_variables.put(VARIABLE_BOOLEAN_INVALID_CARD_TYPE, Boolean.FALSE);

		io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(lo_mp_variables) {
			// Unlike the single-argument overload, the bit must match both the type and the
			// product.
			protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
				//Checando o tipo de transacao e o produto
				if (ao_transacao_tipo.equals(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_tipo_transacao) && ao_transacao_produto.equals(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_produto)) {
					//Filtrando pelo tipo de cartao, se existir um
					if ((ls_cartao_tipo != null) && (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_tipo_cartao == null || (!io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_tipo_cartao.equals(ls_cartao_tipo)))) {
						IndexDrop();
						ao_mp_variables.put(VARIABLE_BOOLEAN_INVALID_CARD_TYPE, Boolean.TRUE);
					} else {
						System.err.println(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_tipo_transacao + " - " + io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_produto);
					}
				} else
					IndexDrop();
			}
		}, true);
		
		try {
			io_bits_index_manager.Commit(true);
		} catch (DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
			throw new DalbeTorConfiguracaoPesquisarException(((Boolean)lo_mp_variables.get(VARIABLE_BOOLEAN_INVALID_CARD_TYPE)).booleanValue() ? RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(97), new Object[]{ao_transacao_tipo, ls_cartao_tipo}, false) : RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(19), new Object[]{ao_transacao_tipo}, false));
		}
		
		EstadoProximoIr(false);
		TransacaoTipoParametroFiltrar();
		TerminalAtivoVerificar(false/*lb_configuracao_filtrar*/);
		
	}
	
	/**
	 * Filtra parametros com base no intervalo de BIN e nas formas de pagamento habilitadas.
	 * <tt>SEMPRE</tt> utilize este método depois <tt>TransacaoTipoFiltrar</tt>.
	 * 
	 * @throws DalbeTorConfiguracaoPesquisarException
	 */
	public void TransacaoTipoContaParametroFiltrar() throws DalbeTorConfiguracaoPesquisarException {
				
		HashSet lo_hash_set = new HashSet();
		ArrayList lo_temp_index = new ArrayList();
		
		// A parameter is kept only if both BIN bounds are set and at least one payment form is
		// explicitly TRUE.
		for(int ln = 0; ln < in_parametro_index.length; ln++) {				
			if (
					(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_bin_de != null) && 
					(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_bin_ate != null) && 
					(
							(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cartao != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cartao.booleanValue()) || 
							(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cheque != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_cheque.booleanValue()) || 
							(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_dinheiro != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_pagamento_dinheiro.booleanValue())
					)
			) {
				lo_temp_index.add(in_parametro_index[ln]);
			}
				
		}
		
		// in_parametro_index is replaced even when the result is empty.
		in_parametro_index = new int[lo_temp_index.size()][];
		lo_temp_index.toArray(in_parametro_index);
		lo_temp_index.clear();		
		
		// An empty result is an error only when a parameter is mandatory or the transaction is a
		// reprint. Otherwise the empty array stands.
		if (
				in_parametro_index.length <= 0 && 
				(
						ParametroObrigatorioVerificar() || 
						DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(io_transaction.is_tipo)
				)
		)
			throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(19), new Object[]{io_transaction.is_tipo}, false)); //Nenhum resultado foi encontrado para o tipo de tranasaco especificado.
				
		// The index is reorganized only after the filtered array has been stored.
		IndexOrganizar();
	}
	
	
	/* ==================================================================== */
    /* ===================== Classe auxiliar de Iteração de Arrays ======== */
    /* ==================================================================== */
	
	private static abstract class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction {

		public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
			super(ao_mp_variables);
		}
		
		/**
		 * Passes a null variables map.
		 */
		public ArrayIntIndexLoopInteraction() {
			this(null);
		}

		/**
		 * Final, so subclasses implement only the int[] version.
		 */
		public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
			InteractionExecute(an_interaction_counter, (int[]) ao_index, ao_mp_variables);
		}

		protected abstract void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
	}

}
