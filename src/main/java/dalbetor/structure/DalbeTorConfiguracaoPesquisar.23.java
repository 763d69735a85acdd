package dalbetor.structure;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import lib.VeSUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

// Search helpers that look through the configured parameter, network and BIT indexes to build
// prompts, check receipt and card printing rules, and report flow and display options.
public final class DalbeTorConfiguracaoPesquisar {
  public static class DalbeTorConfiguracaoPesquisarException
     extends DalbeTorProcessamentoException {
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

  private int[][] in_parametro_index;
  private int[] in_rede_index;
  /**
   * This stays null until set. Every method that walks it needs it assigned first.
   */
  private int[][] in_bits_index = null;

  private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;
  private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;

  private DalbeTorTransacao io_transaction;

  private DalbeTorConfiguracaoData io_cfg_data;

  private boolean ib_parametro_usar = false;

  // ============================================================================ PROMPT | COLETA INFORMACAO ADICIONAL

    public DalbeTorConfirmacaoPositiva[] PromptClienteGet()
    throws DalbeTorConfiguracaoPesquisarException {
        // This holds the distinct collect flags seen across BIT flows, so at most true and false.
        final HashSet<Boolean> lo_st_bits = new HashSet<Boolean>(3);

    //-- verifica se eh preciso coletar ao menos um dado adicional
        io_bits_index_manager.ArrayIndexLoop(
       new ArrayIntIndexLoopInteraction() {
          protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables)
          throws DalbeTorConfiguracaoPesquisarException {
            // Each BIT index row is a triple: parameter, store BIT entry and flow.
            lo_st_bits.add(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].confirmacao_positiva.ib_collect);
                }
           }, true
        );

        final ArrayList<DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt> lo_vt_prompt = new ArrayList<DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt>();
        // Prompts are built only if at least one BIT flow asks for collection; otherwise the
        // result is empty and the flows without collection are kept.
        if (lo_st_bits.contains(Boolean.TRUE))
        {
            io_parametro_index_manager.ArrayIndexLoop(
           new ArrayIntIndexLoopInteraction() {
              protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables)
              throws DalbeTorConfiguracaoPesquisarException
              {
                  DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = io_transaction.TransacaoCartaoGet();
                  // A null minimum or maximum leaves that side of the amount unbounded, and a null
                  // per-entry-mode flag allows prompts. An entry mode other than the three
                  // literals matches nothing. Entries with no issuer prompt codes are skipped.
                  if ((io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_prompt_valor_min == null || io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_prompt_valor_min.compareTo(io_transaction.in_valor) <= 0) &&
                      (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_prompt_valor_max == null || io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_prompt_valor_max.compareTo(io_transaction.in_valor) >= 0) &&
                      ((lo_transacao_cartao.is_entrada.equals("Circuito Integrado") && (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_chip_prompt == null || io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_chip_prompt)) ||
                       (lo_transacao_cartao.is_entrada.equals("Magnético")          && (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_lido_prompt == null || io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_lido_prompt)) ||
                       (lo_transacao_cartao.is_entrada.equals("Digitado")           && (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_digitado_prompt == null || io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_digitado_prompt)))
                       &&
                       (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_emissor_codigo != null)) {
                    //-- escolhe prompts de acordo com a configuração do pinpad
                    ArrayList<DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt> lo_vt_prompt_random = new ArrayList<DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt>();
                    // A group code repeated in the issuer list is loaded only once.
                    HashSet<Short> lo_st_prompt_group_loaded = new HashSet<Short>();
                    short ln_prompt_anwser_length = 0;
                    for(int ln_emissor_prompt_index = 0, ln_emissor_prompt_length = io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_emissor_codigo.length; ln_emissor_prompt_index < ln_emissor_prompt_length; ln_emissor_prompt_index++) {
                    Short ln_prompt_group_code = io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_emissor_codigo[ln_emissor_prompt_index];
                    if (!lo_st_prompt_group_loaded.contains(ln_prompt_group_code)) {
                        lo_st_prompt_group_loaded.add(ln_prompt_group_code);
                        for(int ln_prompt_group_index = 0, ln_prompt_group_length = io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group.length; ln_prompt_group_index < ln_prompt_group_length; ln_prompt_group_index++) {
                        if (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].in_identificacao.equals(ln_prompt_group_code)) {
                            // This loop keeps scanning while the collected count is at most
                            // in_prompt_max for the same position as the group code, so
                            // in_prompt_max must be at least as long as in_prompt_emissor_codigo.
                            for(int ln_prompt_index = 0, ln_prompt_length = io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts.length; ln_prompt_index < ln_prompt_length && lo_vt_prompt.size() <= io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_max[ln_emissor_prompt_index].intValue(); ln_prompt_index++) {
                            // Only prompts flagged for the pinpad are considered, and a null flag
                            // excludes the prompt.
                            if (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].ib_mensagem_pinpad != null && io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].ib_mensagem_pinpad) {
                                // This stops the whole group scan, not just this prompt, once its
                                // in_digito_max plus the running total would pass
                                // in_prompt_digitos_max. With a limit of 20, 12 digits already
                                // counted and a prompt of 10, 22 > 20 ends the scan.
                                if (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_digitos_max.compareTo(new Short((short)(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].in_digito_max.intValue() + ln_prompt_anwser_length))) < 0) break;
                                // Mandatory prompts are added in group order and count toward the
                                // digit total; optional ones go to the pool drawn from below. A
                                // null ib_obrigatorio counts as optional.
                                if (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].ib_obrigatorio != null && io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].ib_obrigatorio) {
                                    ln_prompt_anwser_length += io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index].in_digito_max.shortValue();
                                    lo_vt_prompt.add(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index]);
                                } else {
                                    lo_vt_prompt_random.add(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_prompt_group[ln_prompt_group_index].io_prompts[ln_prompt_index]);
                                }
                            }
                            }

                            int ln_prompt_random_size = lo_vt_prompt_random.size();
                            // Each value returned here is used as an index into the optional pool.
                            int[] ln_prompt_random = VeSUtil.Random(0,ln_prompt_random_size-1);
                            for(int ln_prompt_random_index = 0; ln_prompt_random_index < ln_prompt_random.length && lo_vt_prompt.size() < io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_max[ln_emissor_prompt_index].intValue(); ln_prompt_random_index++) {
                            DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt lo_prompt = lo_vt_prompt_random.get(ln_prompt_random[ln_prompt_random_index]);
                            // Optional prompts with no digits are skipped. The rest must fit in
                            // in_prompt_digitos_max together with the running digit total.
                            if (lo_prompt.in_digito_max.intValue() > 0 && io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_prompt_digitos_max.compareTo(new Short((short)(lo_prompt.in_digito_max.intValue() + ln_prompt_anwser_length))) >= 0) {
                                lo_vt_prompt.add(lo_prompt);
                            }
                            }
                        }
                        }
                    }
                    }
                    // This stops at the first parameter entry that yields prompts, so the result
                    // never mixes prompts from two entries.
                    if (!lo_vt_prompt.isEmpty()) {
                        IndexInteractionBreak();
                    }
                }
              }
           }, true
        );
        }

        DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt[] lo_prompt = new DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt[lo_vt_prompt.size()];
        lo_vt_prompt.toArray(lo_prompt); 

        DalbeTorConfirmacaoPositiva[] lo_informacao_adicional = new DalbeTorConfirmacaoPositiva[lo_prompt.length];
        for(int ln_index = 0; ln_index < lo_prompt.length; ln_index++) {
        lo_informacao_adicional[ln_index] = new DalbeTorConfirmacaoPositiva(lo_prompt[ln_index]);
        }

        // This narrows the BIT index to flows whose collect flag matches whether any prompt was
        // produced, then advances the state.
        PromptClienteFiltrar(lo_informacao_adicional.length > 0);
        return lo_informacao_adicional;
    }

    private void PromptClienteFiltrar(boolean ab_coletado)
    throws DalbeTorConfiguracaoPesquisarException
    {
        ArrayList<int[]> lo_vt_temp = new ArrayList<int[]>();
        for(int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
        if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].confirmacao_positiva.ib_collect == ab_coletado)
            lo_vt_temp.add(in_bits_index[ln_index]);
        }

        if (!lo_vt_temp.isEmpty())
        {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            // The index is replaced only when some flows match. With none, this throws and leaves
            // in_bits_index unchanged.
            in_bits_index = ln_bits_index;
            EstadoProximoIr();
        }
        else
        throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }

    public boolean NumeroCartaoImpressaoParcialGet()
    throws DalbeTorConfiguracaoPesquisarException
    {
        // This always reads parameter 0 with the store entry from the first parameter index row.
        return io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_numero_parcial_imprimir;
    }

    public boolean SaldoCartaoImpressaoGet()
    throws DalbeTorConfiguracaoPesquisarException
    {
        return io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_saldo_imprimir;
    }

    public boolean SaldoCartaoDisplayVerificar()
    throws DalbeTorConfiguracaoPesquisarException
    {
        // A null ib_saldo_exibir means the balance is shown.
        if (io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_saldo_exibir == null || io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_saldo_exibir)
            return true;
        else
            return false;
    }

  public int FluxoHostGet()
  throws DalbeTorConfiguracaoPesquisarException {
    // This reads parameter 0 with the first BIT row's store entry. in_bits_index must be set and
    // non-empty.
    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].in_fluxo_host.intValue();
  }

  public boolean EnvioTransacaoRejeitadaPeloChipNecessidadeVerificar() {
    boolean lb_envio = false;
    for(int ln_index = 0; ln_index < in_bits_index.length && !lb_envio; ln_index++) {
      // A null ib_emv_autorizar counts as false. This stops at the first true, and an empty index
      // gives false.
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_emv_autorizar != null && io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_emv_autorizar)
        lb_envio = true;
    }
    return lb_envio;
  }

  

  
    public boolean ImpressaoComprovanteVerificar()
    throws DalbeTorConfiguracaoPesquisarException
    {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);

        // BIT print rules go in at level 0. A null ib_comprovante_imprimir counts as print.
        for(int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_comprovante_imprimir == null ? true : io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_comprovante_imprimir);

        // Parameter print rules go in at level 1 only when parameters are in use. A null
        // ib_imprimir counts as print.
        if (ib_parametro_usar)
        {
        for(int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
        {
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_imprimir == null ? true : io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_imprimir);
        }
        }
        else
        TransacaoSemParametrosIndicar(lo_combinacao);
        
        try
        {
        //-- recupera resultado da combinação
            Object lo_resultado = lo_combinacao.Result();
            boolean lb_permite_impressao = lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
            // Printing is allowed only when the combination resolves to the mandatory result. Any
            // other result, including the ignored one, gives false. The results are compared by
            // reference against the class constants.
            if (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA) {
                lb_permite_impressao = false;
            } else {
                lb_permite_impressao = true;
            }

        return lb_permite_impressao;
        }
        catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
        {
            // A combination that cannot be resolved is rethrown as this class's exception with the
            // cause kept.
            throw new DalbeTorConfiguracaoPesquisarException("Problemas na verificação 'Via Comprovante Imprimir'.", ao_ex_combination);
        }
    }

  
    public boolean PermiteImpressaoComprovanteVerificar()
    {
        boolean lb_permite_imprimir = false;
        for(int ln_index = 0; ln_index < in_bits_index.length && !lb_permite_imprimir; ln_index++) {
          // A null print flag counts as allowed, so an empty BIT index is the only way to get
          // false without an explicit false flag.
          if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_comprovante_imprimir == null ? true : io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_comprovante_imprimir)
            lb_permite_imprimir = true;
        }
        return lb_permite_imprimir;
    }



  // ============================================================================ MANIPULADOR DE INDICES

  private abstract static class ArrayIntIndexLoopInteraction
     extends ArrayIndexLoopInteraction {
    public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
      super(ao_mp_variables);
    }

    public ArrayIntIndexLoopInteraction() {
      // This is built with no variables map.
      this(null);
    }

    /**
     * This bridges the generic index to the int[] form. An index of another type fails the cast.
     */
    public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables)
       throws DalbeTorConfiguracaoPesquisarException {
      InteractionExecute(an_interaction_counter, (int[]) ao_index, ao_mp_variables);
    }

    abstract protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables)
       throws DalbeTorConfiguracaoPesquisarException;
  }

}
