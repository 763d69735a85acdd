package dalbetor.structure;

import java.util.Map;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar
{
	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
	{
		DalbeTorConfiguracaoPesquisarException(final String as_message, final Throwable ao_th_throwable)
		{
			super(as_message,ao_th_throwable);
		}

		public DalbeTorConfiguracaoPesquisarException(final String as_message)
		{
			super(as_message);
		}

		public DalbeTorConfiguracaoPesquisarException(final Throwable ao_th_throwable)
		{
			super(ao_th_throwable);
		}
	}

	/**
	 * Adapts the generic index callback so that subclasses receive the index as an int[]. Position
	 * 0 of that index selects an io_cfg_parametro entry and position 1 selects a value within that
	 * entry.
	 */
	private static abstract class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction
	{
        public ArrayIntIndexLoopInteraction(Map ao_mp_variables)
        {
            super(ao_mp_variables);
        }

        public ArrayIntIndexLoopInteraction()
        {
            this(null);
        }

        /**
         * This is final so every loop goes through the cast. An index that is not an int[] fails
         * here with a ClassCastException.
         */
        @Override
		public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
		{
			InteractionExecute(an_interaction_counter,(int[])ao_index,ao_mp_variables);
		}

		protected abstract void InteractionExecute(int an_interaction_counter, int[] ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
	}

    private int[][] in_parametro_index;
	private int[] in_rede_index;
	private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager, io_bits_index_manager;
	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;
	
	/**
	 * The three loops must run in this order. The parameter loop reads the level-0 flags and
	 * products that the first bits loop records. The last bits loop reads the level-1 products
	 * that the parameter loop records.
	 */
	private void ParametrosBitsInterseccionar() throws DalbeTorConfiguracaoPesquisarException
	{
		// Nothing is filtered or committed unless both index sets exist.
		if(in_rede_index!=null&&in_parametro_index!=null)
		{
			final DalbeTorConfiguracaoRelacaoCombinacao lo_combinacao_produto=new DalbeTorConfiguracaoRelacaoCombinacao(in_rede_index,io_cfg_data);

            // Results are compared by identity, which works because Result only ever returns one
            // of these three objects.
            final Object RESULT_PARAMETRO_USO_OBRIGATORIO="uso obrigatório dos parâmetros";
            final Object RESULT_PARAMETRO_USO_INDEFINIDO="uso indefinido dos parâmetros";
            final Object RESULT_PARAMETRO_NAO_USADO="não uso dos parâmetros";
            final DalbeTorConfiguracaoCombinacao lo_combinacao_interseccao=new DalbeTorConfiguracaoCombinacao(in_rede_index,io_cfg_data)
            {
               @Override
               protected VeSCombination InternalCombinationNetGet()
               {
                   return new VeSCombination(1)
                   {
                       @Override
                       public Object Result() throws VeSCombination.VeSInvalidCombinationException
                       {
                           Object lo_result;
                           // Each network's mandatory flags decide its result. Only TRUE gives
                           // mandatory, TRUE and FALSE together give undefined, and only FALSE
                           // gives not used.
                           if(io_st_levels[0].contains(Boolean.TRUE))
                           {
                               if(!io_st_levels[0].contains(Boolean.FALSE))
                                   lo_result=RESULT_PARAMETRO_USO_OBRIGATORIO;
                               else
                                   lo_result=RESULT_PARAMETRO_USO_INDEFINIDO;
                           }
                           else
                           {
                               // A network whose flags hold neither TRUE nor FALSE (for example,
                               // only nulls) cannot be classified. This makes Result fail.
                               if(!io_st_levels[0].contains(Boolean.FALSE))
                                   throw new VeSInvalidCombinationException("Nível BITs não pode estar vazio.");
                               else
                                   lo_result=RESULT_PARAMETRO_NAO_USADO;
                           }
                           return lo_result;
                       }
                   };
               }

               @Override
                protected VeSCombination InternalCombinationFinalGet()
                {
                   return new VeSCombination(1,"Redes")
                   {
                       @Override
                       public Object Result() throws VeSInvalidCombinationException
                       {
                           // Across networks, undefined outranks mandatory, which outranks not
                           // used. For example, network A with {TRUE, FALSE} and network B with
                           // {TRUE} give undefined.
                           return io_st_levels[0].contains(RESULT_PARAMETRO_USO_INDEFINIDO)?RESULT_PARAMETRO_USO_INDEFINIDO:(io_st_levels[0].contains(RESULT_PARAMETRO_USO_OBRIGATORIO)?RESULT_PARAMETRO_USO_OBRIGATORIO:RESULT_PARAMETRO_NAO_USADO);
                       }
                   };
                }
            };

			io_bits_index_manager.ArrayIndexLoop
			(
				new ArrayIntIndexLoopInteraction()
				{
					@Override
					protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
					{
						lo_combinacao_interseccao.Add(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,0,io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].ib_parametro_obrigatorio_usar);
						lo_combinacao_produto.Add(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,0,io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_produto);
					}
				}
                ,true
			);

			if(in_parametro_index.length!=0)
				io_parametro_index_manager.ArrayIndexLoop
				(
					new ArrayIntIndexLoopInteraction()
					{
						@Override
						protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
						{
							if(lo_combinacao_interseccao.Contains(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,0,Boolean.TRUE)&&(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].is_produto!=null))
							{
								// A parameter is dropped when its network has a mandatory bit but
								// no bits entry has a null product or the same product. A
								// parameter that is kept records its product at level 1 for the
								// next loop.
								if(!lo_combinacao_produto.Contains(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,0,null)&&!lo_combinacao_produto.Contains(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,0,io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].is_produto))
									IndexDrop();
								else
									lo_combinacao_produto.Add(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,1,io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].is_produto);
							}
						}
					}
					,false
				);

            Object lo_result;
            try
            {
                lo_result=lo_combinacao_interseccao.Result();
            }
            catch (VeSCombination.VeSInvalidCombinationException ao_invalid_combination)
            {
                throw new DalbeTorConfiguracaoPesquisarException(ao_invalid_combination);
            }
			// If every network resolves to not used, the bits are committed without any filtering.
			if(lo_result!=RESULT_PARAMETRO_NAO_USADO)
			{
				io_bits_index_manager.ArrayIndexLoop
				(
					new ArrayIntIndexLoopInteraction()
					{
						@Override
						protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
						{
							// A mandatory or unflagged bits entry is dropped when no kept
							// parameter matched its product. An entry without a product is dropped
							// when there are no parameter indexes.
							if(
									(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_produto!=null)?
											(
												!lo_combinacao_produto.Contains(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,1,io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_produto)&&
												(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].ib_parametro_obrigatorio_usar==null||io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].ib_parametro_obrigatorio_usar.booleanValue()==true)
											)
									:
											(
												(in_parametro_index==null||in_parametro_index.length==0)&&
												(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].ib_parametro_obrigatorio_usar==null||io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].ib_parametro_obrigatorio_usar.booleanValue()==true)
											)
								)
								IndexDrop();
						}
					}
					,false
				);
				io_bits_index_manager.Commit(true);
			}
			io_parametro_index_manager.Commit(false);
		}
	}

    /**
     * True only for a bill-payment, cash-product transaction (a null type or product also counts)
     * where some selected network is Redecard. The loop stops at the first match.
     */
    public boolean ContaPagamentoDinheiro()
    {
        boolean conta_pagamento_dinheiro=false;

        if((io_transaction.is_tipo==null||io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR))&&(io_transaction.is_transacao_produto==null||io_transaction.is_transacao_produto.equals(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO)))
            for(int index=0;index<in_rede_index.length&&!conta_pagamento_dinheiro;index++)
                conta_pagamento_dinheiro=io_cfg_data.io_cfg_parametro[in_rede_index[index]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD);

        return conta_pagamento_dinheiro;
    }
}
