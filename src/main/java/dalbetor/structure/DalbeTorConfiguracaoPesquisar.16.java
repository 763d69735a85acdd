package dalbetor.structure;

import java.util.ArrayList;
import java.util.Map;
import lib.type.VeSDecimal;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {

  // <editor-fold defaultstate="collapsed" desc=" VARIAVEIS ">
  private int[]
    /**
     * Indices da rede em que a operacao deve ser filtrada.
     */
    in_rede_index;

  private int[][]
    /**
     * Indices do grupo de BITS na configuracao em que a operacao deve ser filtrada.
     */
    in_bits_index = null,
    /**
     * Indices do grupo de PARAMETROS na configuracao em que a operacao deve ser filtrada.
     */
    in_parametro_index;

  private DalbeTorConfiguracaoPesquisarIndexManager
    /**
     * Manager dos indices de "PARAMETRO".
     *
     * @see DalbeTorConfiguracaoPesquisarIndexManager
     */
    io_parametro_index_manager;

  private VeSDecimal
    /**
     * Valor minimo de "ENTRADA" configurado.
     */
    in_valor_minimo_entrada = null,
    /**
     * Valor maximo de "ENTRADA" configurado.
     */
    in_valor_maximo_entrada = null;

  private DalbeTorTransacao
    /**
     * Transacao atual.
     */
    io_transaction;
  
  private DalbeTorConfiguracaoData io_cfg_data;
  // </editor-fold>

  public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {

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

  /**
   * Adapter for index loops whose indexes are int arrays.
   */
  private abstract static class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction {

    public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
      super(ao_mp_variables);
    }

    public ArrayIntIndexLoopInteraction() {
      this(null);
    }

    @Override
    public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
      // This method is final so subclasses only handle int[] indexes; any other index type fails
      // with ClassCastException.
      InteractionExecute(an_interaction_counter, (int[]) ao_index, ao_mp_variables);
    }

    protected abstract void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
  }

  /**
   * Narrows the BITS to those matching whether installments were collected. When a count is given,
   * it also narrows the parameters to those accepting the count and the resulting installment
   * value. It moves to the next state only if nothing throws.
   */
  public void TransacaoParcelaFiltrar(final Short an_parcelas) throws DalbeTorConfiguracaoPesquisarException {
    final boolean lb_coletado = an_parcelas != null;
    ArrayList lo_vt_temp = new ArrayList();
    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      // A BITS entry is [parametro, valor_loja_bits, fluxo]. It stays when its flow's installment
      // collect flag matches whether a count was given, where a null count means not collected.
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].parcelas.ib_collect == lb_coletado) {
        lo_vt_temp.add(in_bits_index[ln_index]);
      }
    }
    // No matching BITS aborts before any field changes.
    if (lo_vt_temp.isEmpty()) {
      throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o h\u00e1 BITS para continuar a transa\u00e7\u00e3o.");
    } else {
      int[][] ln_bits_index = new int[lo_vt_temp.size()][];
      lo_vt_temp.toArray(ln_bits_index);
      if (lb_coletado) {// coleta do numero de parcelas
        // The installment value is the amount minus the down payment when one is set, otherwise
        // the amount, otherwise the original amount. A count of zero divides by one. For example,
        // amount 1000.00, down payment 100.00 and 3 installments give 300.00.
        final VeSDecimal ln_parcela_valor = (io_transaction.in_valor_entrada != null ? io_transaction.in_valor.subtract(io_transaction.in_valor_entrada) : (io_transaction.in_valor != null ? io_transaction.in_valor : io_transaction.in_valor_original)).divide(an_parcelas.longValue() == 0L ? 1L : an_parcelas.longValue());
        lo_vt_temp.clear();
        // A null financing type enables both the administrator and the store checks. CDC applies
        // only when administrator financing is allowed and is_tipo equals
        // TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.
        final boolean lb_financiado_adm = io_transaction.is_financiado == null || DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(io_transaction.is_financiado),
                lb_financiado_estabelecimento = io_transaction.is_financiado == null || DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(io_transaction.is_financiado),
                lb_cdc = lb_financiado_adm && DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(io_transaction.is_tipo);
        for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
          // A parameter stays when the installment count falls within any range that applies to
          // this sale: administrator, store or CDC. A null limit leaves that side open. Each entry
          // is added at most once, by the first range that matches.
          if ((lb_financiado_adm
                  && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_min == null || an_parcelas.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_min) >= 0)
                  && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_max == null || an_parcelas.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_max) <= 0))) {
            lo_vt_temp.add(in_parametro_index[ln_index]);
          } else if (lb_financiado_estabelecimento
                  && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_min == null || an_parcelas.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_min) >= 0)
                  && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_max == null || an_parcelas.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_max) <= 0)) {
            lo_vt_temp.add(in_parametro_index[ln_index]);
          } else if (lb_cdc
                  && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_venda_consulta_CDC_parcela_min == null || an_parcelas.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_venda_consulta_CDC_parcela_min) >= 0)
                  && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_venda_consulta_CDC_parcela_max == null || an_parcelas.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_venda_consulta_CDC_parcela_max) <= 0)) {
            lo_vt_temp.add(in_parametro_index[ln_index]);
          }
        }
        // An empty result throws while in_parametro_index still holds its previous entries,
        // because the assignment comes after this check.
        if (lo_vt_temp.isEmpty()) {
          throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o h\u00e1 PAR\u00c2METROS para continuar a transa\u00e7\u00e3o.");
        }
        in_parametro_index = new int[lo_vt_temp.size()][];
        lo_vt_temp.toArray(in_parametro_index);
        io_parametro_index_manager.Rollback();
        // The drop pass runs between Rollback and Commit(true). A failed commit is reported
        // through message 68 with the installment value and the minimum installment value.
        io_parametro_index_manager.ArrayIndexLoop( // removendo configuracoes invalidas
                new ArrayIntIndexLoopInteraction() {

                  @Override
                  public void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                    // An entry is dropped only when the sale is not CDC and the per-installment
                    // value fits neither the administrator band (or administrator financing is not
                    // allowed) nor the store band (or store financing is not allowed). A null
                    // bound leaves that side open. CDC entries are never dropped here.
                    if (!lb_cdc && (!lb_financiado_adm
                            || (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_adm_parcela_valor_min != null && io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_adm_parcela_valor_min.compareTo(ln_parcela_valor) > 0)
                            || (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_adm_parcela_valor_max != null && io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_adm_parcela_valor_max.compareTo(ln_parcela_valor) < 0))
                            && (!lb_financiado_estabelecimento
                            || (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_loja_parcela_valor_min != null && io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_loja_parcela_valor_min.compareTo(ln_parcela_valor) > 0)
                            || (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_loja_parcela_valor_max != null && io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].io_parcelado_loja_parcela_valor_max.compareTo(ln_parcela_valor) < 0))) {
                      IndexDrop();
                    }
                  }
                },
                false);
        try {
          io_parametro_index_manager.Commit(true);
        } catch (DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar) {
          throw new DalbeTorConfiguracaoPesquisarException(
                  RedeMensagemEspecificaGet(
                  DalbeTorMessageOld.MessageGet(68),
                  new Object[]{ln_parcela_valor.format("###,###,##0.00"), TransacaoParcelaValorMinimoGet(lb_financiado_adm, lb_financiado_estabelecimento).format()},
                  false));
        }
      }
      // The filtered BITS replace the field only after every check passes. If an exception is
      // thrown above, the old BITS stay, although in_parametro_index may already have been
      // narrowed.
      in_bits_index = ln_bits_index;
      EstadoProximoIr();
    }
  }

  /**
   * Decides whether the down payment is collected and, unless collection is mandatory, filters the
   * configurations to match. Returns false only when the combined result is IGNORADA.
   */
  public boolean ValorEntradaColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
    // Group 0 takes the down-payment collect flag of each BITS flow. Group 1 takes both the
    // administrator and the store entry-typing flags of each parameter.
    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_entrada.ib_collect);
    }
    for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
      lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_parcelado_adm_entrada_digitar);
      lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_parcelado_loja_entrada_digitar);
    }
    // A cash payment adds a FALSE entry in group 1 under TRANSACAO_REDE_REDECARD.
    if (ContaPagamentoDinheiro()) {
      lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);
    }
    try {
      final Object lo_resultado = lo_combinacao.Result();
      // IGNORADA means no collection. MANDATORIA means collection without filtering. Any other
      // result filters the configurations by whether they collect the down payment.
      boolean lb_collect = lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
      if (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA) {
        ValorEntradaFiltrar(lb_collect);
      }
      return lb_collect;
    } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination) {
      throw new DalbeTorConfiguracaoPesquisarException(
              "Problemas ao verificar coleta do 'Valor de Entrada'",
              ao_ex_combination);
    }
  }

  /**
   * Computes the lowest down-payment minimum across the remaining parameters for the financing
   * type, stores it and returns it.
   */
  public VeSDecimal ValorEntradaMinimoGet() {
    VeSDecimal ln_valor_minimo = new VeSDecimal(0L);
    if (io_transaction.is_financiado == null) {
      for (int ln = 0; ln < in_parametro_index.length && ln_valor_minimo != null; ln++) {
        // The first entry always seeds the result, and after that a smaller minimum replaces it.
        // An entry with no minimum sets null, which ends the loop, so then no minimum applies. For
        // example, store minimums 50 and 30 with an administrator minimum of 40 give 30.
        if (ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_min == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_min.compareTo(ln_valor_minimo) < 0) {
          ln_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_min;
        }
        if (ln_valor_minimo != null && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_min == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_min.compareTo(ln_valor_minimo) < 0)) {
          ln_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_min;
        }
      }
    } else if (DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(io_transaction.is_financiado)) {
      for (int ln = 0; ln < in_parametro_index.length && ln_valor_minimo != null; ln++) {
        if (ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_min == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_min.compareTo(ln_valor_minimo) < 0) {
          ln_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_min;
        }
      }
    } else if (DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(io_transaction.is_financiado)) {
      for (int ln = 0; ln < in_parametro_index.length && ln_valor_minimo != null; ln++) {
        if (ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_min == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_min.compareTo(ln_valor_minimo) < 0) {
          ln_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_min;
        }
      }
    }
    // Only a positive minimum is kept. Zero, null, an empty parameter list or an unrecognised
    // financing type all leave no minimum.
    if (ln_valor_minimo != null && ln_valor_minimo.compareTo(0L) > 0) {
      in_valor_minimo_entrada = ln_valor_minimo;
    } else {
      in_valor_minimo_entrada = null;
    }
    return in_valor_minimo_entrada;
  }

  /**
   * Computes the highest down-payment maximum for the financing type and checks it against the
   * down payment implied by the installments before storing it.
   */
  public VeSDecimal ValorEntradaMaximoGet() throws DalbeTorConfiguracaoPesquisarException {
    VeSDecimal ln_valor_maximo = new VeSDecimal(0L);
    if (io_transaction.is_financiado == null) {
      for (int ln = 0; ln < in_parametro_index.length && ln_valor_maximo != null; ln++) {
        // This mirrors the minimum search: the largest maximum wins, and a null maximum means
        // unlimited and ends the loop. Unlike the minimum, a zero result is returned as is, so an
        // empty parameter list or an unrecognised financing type yields 0.
        if (ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_max == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_max.compareTo(ln_valor_maximo) > 0) {
          ln_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_max;
        }
        if (ln_valor_maximo != null && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_max == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_max.compareTo(ln_valor_maximo) > 0)) {
          ln_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_max;
        }
      }
    } else if (DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(io_transaction.is_financiado)) {
      for (int ln = 0; ln < in_parametro_index.length && ln_valor_maximo != null; ln++) {
        if (ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_max == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_max.compareTo(ln_valor_maximo) > 0) {
          ln_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_entrada_valor_max;
        }
      }
    } else if (DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(io_transaction.is_financiado)) {
      for (int ln = 0; ln < in_parametro_index.length && ln_valor_maximo != null; ln++) {
        if (ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_max == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_max.compareTo(ln_valor_maximo) > 0) {
          ln_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_entrada_valor_max;
        }
      }
    }
    if (io_transaction.in_parcelas != null) {
      // When the installment count is known, the implied down payment is the amount minus
      // installment value times count. It uses the first recorded installment value, or the
      // minimum installment value when none is recorded. For example, 1000.00 minus 3 x 300.00 is
      // 100.00, and against a maximum of 80.00 this throws.
      if (ln_valor_maximo != null
              && (io_transaction.in_valor.subtract((io_transaction.in_parcela_valor != null ? io_transaction.in_parcela_valor[0] : TransacaoParcelaValorMinimoGet()).multiply(io_transaction.in_parcelas.longValue()))).compareTo(ln_valor_maximo) > 0) {
        throw new DalbeTorConfiguracaoPesquisarException("Problemas ao buscar o valor maximo de entrada : " + ln_valor_maximo);
      }
    }
    in_valor_maximo_entrada = ln_valor_maximo;
    return in_valor_maximo_entrada;
  }
}
