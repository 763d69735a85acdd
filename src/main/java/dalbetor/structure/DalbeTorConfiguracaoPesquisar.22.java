package dalbetor.structure;
import java.util.ArrayList;
import java.util.Map;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar
{
    /**
     * Each row is {parameter index, index into that parameter's io_valor_loja_parametro}.
     */
    private int[][] in_parametro_index;
    private int[] in_rede_index;
    /**
     * Each row is {parameter index, index into io_valor_loja_bits, index into that entry's
     * io_fluxos}.
     */
    private int[][] in_bits_index = null;
    private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;
    private DalbeTorConfiguracaoData io_cfg_data;
    /**
     * Set by ProdutoLojistaDisponivelGet.
     */
    private DalbeTorProdutoLojista[] is_produtos_disponiveis_lojista = null;

    /**
     * Failure raised while narrowing the configuration, such as when no bit flow is left to carry
     * on the transaction.
     */
    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
    {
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


    /////////////////////////////////////////
    /////////// QUESTIONAMENTO //////////////
    /////////////////////////////////////////


    private abstract static class ArrayIntIndexLoopInteraction
            extends ArrayIndexLoopInteraction
    {
        public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
            super(ao_mp_variables);
        }

        public ArrayIntIndexLoopInteraction() {
            this(null);
        }

        /**
         * Final, so subclasses only ever see the int[] form.
         */
        @Override
        public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
            this.InteractionExecute(an_interaction_counter, (int[]) ao_index, ao_mp_variables);
        }

        protected abstract void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
    }

    /**
     * Returns the operator prompts, narrowing both index tables to the rows that lead to them.
     * Both tables must already be set, since in_bits_index starts null. When no prompt is found,
     * the tables are left as they were and the state is not advanced. Every other path advances
     * the state.
     */
    public DalbeTorConfirmacaoPositiva[] PromptOperadorGet() throws DalbeTorConfiguracaoPesquisarException
    {
        ArrayList lo_vt_temp = new ArrayList();
        ArrayList lo_vt_temp_cartao = new ArrayList();
        int ln_index;

        for (ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].informacao_adicional.ib_collect)
            {
                lo_vt_temp.add(in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty())
        {
            for (int ln_index2 = 0; ln_index2 < in_parametro_index.length; ln_index2++)
            {
                // Only an explicit true counts, and a null flag is treated as false.
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index2][0]].io_valor_loja_parametro[in_parametro_index[ln_index2][1]].ib_cartao_lido_prompt != null
                    && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index2][0]].io_valor_loja_parametro[in_parametro_index[ln_index2][1]].ib_cartao_lido_prompt)
                {
                    lo_vt_temp_cartao.add(in_parametro_index[ln_index2]);
                }
            }

            if (!lo_vt_temp_cartao.isEmpty())
            {
                final ArrayList lo_vt_prompt = new ArrayList();

                // collects the operator prompts of the first parameter that has any
                this.io_parametro_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction() {
                    @Override
                    protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                        short ln_prompt_anwser_length = 0;

                        if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_bin_codigo != null) {
                            int ln_prompt_group_length = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group.length;

                            for (int ln_prompt_group_index = 0; ln_prompt_group_index < ln_prompt_group_length; ln_prompt_group_index++) {
                                // The group matches when its identification equals the parameter's
                                // code.
                                if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].in_identificacao.compareTo(DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_bin_codigo) == 0) {
                                    int ln_prompt_length = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts.length;

                                    for (int ln_prompt_index = 0; ln_prompt_index < ln_prompt_length; ln_prompt_index++) {
                                        ln_prompt_anwser_length += DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].in_digito_max.shortValue();

                                        final DalbeTorConfirmacaoPositiva lo_confirmacao_positiva = new DalbeTorConfirmacaoPositiva(DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index]);
                                        // Every prompt built here, from all three codes, carries
                                        // the same table value.
                                        lo_confirmacao_positiva.in_tabela_indicada = new Short((short) 124);
                                        lo_confirmacao_positiva.ib_mensagem_confirmar = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].ib_mensagem_confirmar;

                                        lo_vt_prompt.add(lo_confirmacao_positiva);
                                    }
                                }
                            }
                        }

                        // Groups are matched in a fixed order (BIN code, then product code, then
                        // establishment code), so prompts come back in that order. If two codes
                        // name the same group, or several groups share an identification, the same
                        // prompts are added more than once.
                        if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_produto_codigo != null) {
                            int ln_prompt_group_length = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group.length;

                            for (int ln_prompt_group_index = 0; ln_prompt_group_index < ln_prompt_group_length; ln_prompt_group_index++) {
                                if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].in_identificacao.compareTo(DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_produto_codigo) == 0) {
                                    int ln_prompt_length = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts.length;

                                    for (int ln_prompt_index = 0; ln_prompt_index < ln_prompt_length; ln_prompt_index++) {
                                        ln_prompt_anwser_length += DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].in_digito_max.shortValue();

                                        final DalbeTorConfirmacaoPositiva lo_confirmacao_positiva = new DalbeTorConfirmacaoPositiva(DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index]);
                                        lo_confirmacao_positiva.in_tabela_indicada = new Short((short) 124);
                                        lo_confirmacao_positiva.ib_mensagem_confirmar = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].ib_mensagem_confirmar;

                                        lo_vt_prompt.add(lo_confirmacao_positiva);
                                    }
                                }
                            }
                        }

                        if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_estabelecimento_codigo != null) {
                            int ln_prompt_group_length = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group.length;

                            for (int ln_prompt_group_index = 0; ln_prompt_group_index < ln_prompt_group_length; ln_prompt_group_index++) {
                                if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].in_identificacao.compareTo(DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_estabelecimento_codigo) == 0) {
                                    int ln_prompt_length = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts.length;

                                    for (int ln_prompt_index = 0; ln_prompt_index < ln_prompt_length; ln_prompt_index++) {
                                        ln_prompt_anwser_length += DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].in_digito_max.shortValue();

                                        final DalbeTorConfirmacaoPositiva lo_confirmacao_positiva = new DalbeTorConfirmacaoPositiva(DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index]);
                                        lo_confirmacao_positiva.in_tabela_indicada = new Short((short) 124);
                                        lo_confirmacao_positiva.ib_mensagem_confirmar = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].ib_mensagem_confirmar;

                                        lo_vt_prompt.add(lo_confirmacao_positiva);
                                    }
                                }
                            }
                        }

                        if (!lo_vt_prompt.isEmpty()) {
                            this.IndexInteractionBreak();
                        }
                    }
                }, true);

                // The tables are narrowed and the state advanced only when a prompt was found. An
                // empty result returns without touching either.
                if (lo_vt_prompt.size() > 0)
                {
                    in_bits_index = new int[lo_vt_temp.size()][];
                    lo_vt_temp.toArray(in_bits_index);

                    in_parametro_index = new int[lo_vt_temp_cartao.size()][];
                    lo_vt_temp_cartao.toArray(in_parametro_index);

                    this.EstadoProximoIr();
                }

                return (DalbeTorConfirmacaoPositiva[]) lo_vt_prompt.toArray(new DalbeTorConfirmacaoPositiva[lo_vt_prompt.size()]);
            }

            // This is reached when bit flows do collect but no parameter asks for a card-read
            // prompt. Selection starts over from the flows that do not collect.
            lo_vt_temp.clear();
            lo_vt_temp_cartao.clear();

            for (ln_index = 0; ln_index < in_bits_index.length; ln_index++)
            {
                if (!io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].informacao_adicional.ib_collect)
                {
                    lo_vt_temp.add(in_bits_index[ln_index]);
                }
            }

            if (!lo_vt_temp.isEmpty())
            {
                for (int ln_index2 = 0; ln_index2 < in_parametro_index.length; ln_index2++)
                {
                    // A null prompt flag counts as "no prompt" here, while the branch at 234
                    // leaves null rows out.
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index2][0]].io_valor_loja_parametro[in_parametro_index[ln_index2][1]].ib_cartao_lido_prompt == null
                        || !io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index2][0]].io_valor_loja_parametro[in_parametro_index[ln_index2][1]].ib_cartao_lido_prompt)
                    {
                        lo_vt_temp_cartao.add(in_parametro_index[ln_index2]);
                    }
                }

                if (!lo_vt_temp_cartao.isEmpty())
                {
                    in_bits_index = new int[lo_vt_temp.size()][];
                    lo_vt_temp.toArray(in_bits_index);

                    in_parametro_index = new int[lo_vt_temp_cartao.size()][];
                    lo_vt_temp_cartao.toArray(in_parametro_index);

                    this.EstadoProximoIr();

                    return new DalbeTorConfirmacaoPositiva[0];
                }
            }

            // This is reached when there is no non-collecting bit flow, or no parameter without a
            // card-read prompt. The tables are narrowed anyway, possibly to nothing. For example,
            // with three bit rows that all collect, both tables end up with length 0.
            in_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(in_bits_index);

            in_parametro_index = new int[lo_vt_temp_cartao.size()][];
            lo_vt_temp_cartao.toArray(in_parametro_index);

            this.EstadoProximoIr();

            return new DalbeTorConfirmacaoPositiva[0];
        }

        // This is reached when no bit flow collects extra information. Flows with no
        // informacao_adicional are skipped.
        lo_vt_temp.clear();
        lo_vt_temp_cartao.clear();

        for (ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].informacao_adicional != null
                && !io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].informacao_adicional.ib_collect)
            {
                lo_vt_temp.add(in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty())
        {
            for (int ln_index2 = 0; ln_index2 < in_parametro_index.length; ln_index2++)
            {
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index2][0]].io_valor_loja_parametro[in_parametro_index[ln_index2][1]].ib_cartao_lido_prompt != null
                    && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index2][0]].io_valor_loja_parametro[in_parametro_index[ln_index2][1]].ib_cartao_lido_prompt)
                {
                    lo_vt_temp_cartao.add(in_parametro_index[ln_index2]);
                }
            }

            if (!lo_vt_temp_cartao.isEmpty())
            {
                in_bits_index = new int[lo_vt_temp.size()][];
                lo_vt_temp.toArray(in_bits_index);

                in_parametro_index = new int[lo_vt_temp_cartao.size()][];
                lo_vt_temp_cartao.toArray(in_parametro_index);

                this.EstadoProximoIr();

                return new DalbeTorConfirmacaoPositiva[0];
            }

            // The tables stay unnarrowed here because no parameter explicitly turns the card-read
            // prompt off.
            this.EstadoProximoIr();

            return new DalbeTorConfirmacaoPositiva[0];
        }

        this.EstadoProximoIr();

        return new DalbeTorConfirmacaoPositiva[0];
    }

    /**
     * Feeds every remaining bit flow (source 0) and parameter row (source 1) into a combination
     * keyed by network. It then filters the bit rows by whether any product was found and returns
     * that product list.
     */
    public DalbeTorProdutoLojista[] ProdutoLojistaDisponivelGet() throws DalbeTorConfiguracaoPesquisarException
    {
        final ArrayList lo_vt = new ArrayList();
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);

        for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
        {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].is_rede, 0,
                this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].produtos_lojista.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ln++)
        {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_rede, 1,
              this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_produto_lojista);
        }

        this.is_produtos_disponiveis_lojista = new DalbeTorProdutoLojista[lo_vt.size()];
        lo_vt.toArray(this.is_produtos_disponiveis_lojista);

        // Keeps only the bit flows whose product-collection flag matches whether any product is
        // available.
        this.ProdutoLojistaFiltrar(this.is_produtos_disponiveis_lojista.length > 0);

        return this.is_produtos_disponiveis_lojista;
    }

    /**
     * Narrows in_bits_index to the flows whose product-collection flag equals ab_coletado and
     * advances the state. If none match, including when the table is already empty, it throws and
     * leaves the table and state unchanged.
     */
    private void ProdutoLojistaFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
    {
        ArrayList lo_vt_temp = new ArrayList();

        for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
        {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].produtos_lojista.ib_collect == ab_coletado)
            {
                lo_vt_temp.add(in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty())
        {
            this.in_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(in_bits_index);
            this.EstadoProximoIr();
        }
        else
        {
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
        }
    }
}
