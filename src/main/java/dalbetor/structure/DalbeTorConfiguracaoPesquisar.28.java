package dalbetor.structure;
import java.util.ArrayList;
import lib.VeSUtil;
import lib.type.VeSDecimal;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Read-side view over a DalbeTorConfiguracaoData. Each index array points into
 * io_cfg_data.io_cfg_parametro, and TransacaoDinheiroValorFiltrar narrows in_parametro_index and
 * in_bits_index as the transaction proceeds.
 */
public final class DalbeTorConfiguracaoPesquisar {
  // Atributos
  // Variáveis
  private int[/* 0-Indice Parametro, 1-Indice IndexParametro */][]   in_parametro_index; // Única
  /**
   * Holds parameter indexes, not positions. Methods taking an_rede_index use it as a position here
   * and read in_rede_index[an_rede_index]. TerminalCountryCodeEqualsIssuer is the exception: it
   * takes the parameter index directly.
   */
  private int[]                                                      in_rede_index;      // Única
  /**
   * Each entry is a triplet of parameter index, position in io_valor_loja_bits and position in
   * io_fluxos. Several methods read entry 0, so an empty array makes them throw
   * ArrayIndexOutOfBoundsException.
   */
  private int[/* 0-Indice Parametro, 1-Indice RedeBits, 
                 2-Indice TipoMeioPagamento */][]                    in_bits_index    = null; // Única    
  private DalbeTorConfiguracaoData io_cfg_data;
  /**
   * The constructor taking a cause is package-private, so code outside the package can only pass a
   * message or a bare cause.
   */
  public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
    DalbeTorConfiguracaoPesquisarException(final String as_message, final Throwable ao_th_throwable) { super(as_message, ao_th_throwable); }
    public DalbeTorConfiguracaoPesquisarException(final String as_message) { super(as_message); }
    public DalbeTorConfiguracaoPesquisarException(final Throwable ao_th_throwable) { super(ao_th_throwable); }
  }
  // Metodos
  // Públicos
  /**
   * 
   * @return
   *  VeSDecimal TransacaoDinheiroValorMinimoGet()
   */
  public VeSDecimal TransacaoDinheiroValorMinimoGet() {
    VeSDecimal ln_valor = null;
    if (this.in_parametro_index.length > 0) {
      ln_valor = this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                          io_valor_loja_parametro[this.in_parametro_index[0][1]].
                          io_pagamento_dinheiro_valor_min;
      
      // The loop stops as soon as the result is null. One entry without a minimum makes the whole
      // result null, meaning no limit. An empty in_parametro_index also returns null.
      for (int ln = 1; ln < this.in_parametro_index.length && ln_valor != null; ln ++) {
        if (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                 io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                 io_pagamento_dinheiro_valor_min != null)
          ln_valor = (VeSDecimal)VeSUtil.min(ln_valor, this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                                                               io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                                                               io_pagamento_dinheiro_valor_min);
        else
          ln_valor = null;
      }
    }
    return ln_valor;
  }
  /**
   * 
   * @return
   *  VeSDecimal TransacaoDinheiroValorMaximoGet()
   */
  public VeSDecimal TransacaoDinheiroValorMaximoGet() {
    VeSDecimal ln_valor = null;
    if (this.in_parametro_index.length > 0) {
      ln_valor = this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                          io_valor_loja_parametro[this.in_parametro_index[0][1]].
                          io_pagamento_dinheiro_valor_max;
      
      // Same null rule as the minimum getter. When every entry is set, the result is the smallest
      // maximum, for example caps 100 and 80 give 80.
      for (int ln = 1; ln < this.in_parametro_index.length && ln_valor != null; ln ++) {
        if (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                 io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                 io_pagamento_dinheiro_valor_max != null)
          ln_valor = (VeSDecimal)VeSUtil.min(ln_valor, this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                                                               io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                                                               io_pagamento_dinheiro_valor_max);
        else
          ln_valor = null;
      }
    }
    return ln_valor;
  }
  /**
   * 
   * @param an_transacao_valor_dinheiro
   * @throws DalbeTorConfiguracaoPesquisarException
   *  void TransacaoDinheiroValorFiltrar(VeSDecimal an_transacao_valor_dinheiro)
   */
  public void TransacaoDinheiroValorFiltrar(final VeSDecimal an_transacao_valor_dinheiro)
    throws DalbeTorConfiguracaoPesquisarException {
    final ArrayList lo_temp = new ArrayList();
    // A cash amount was supplied exactly when it is non-null. Bits entries are kept only if their
    // valor_dinheiro collect flag matches that.
    final boolean lb_coletado = an_transacao_valor_dinheiro != null;
    for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index ++)
      if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
                         io_valor_loja_bits[this.in_bits_index[ln_index][1]].
                         io_fluxos[this.in_bits_index[ln_index][2]].valor_dinheiro.
                         ib_collect == lb_coletado)
        lo_temp.add(this.in_bits_index[ln_index]);
    if (!lo_temp.isEmpty()) {
      // The array is sized to the list, so toArray fills it in place. lo_temp can then be cleared
      // and reused for the parameter filter.
      final int[][] ln_bits_index = new int[lo_temp.size()][];
      lo_temp.toArray(ln_bits_index);
      // The range filter runs only when an amount exists and ContaPagamentoDinheiro() is false.
      // Otherwise in_parametro_index is left as it was.
      if (lb_coletado && !ContaPagamentoDinheiro()) {
        lo_temp.clear();
        // A null bound counts as open. With an amount of 50, a range of min 10 and no max keeps
        // the entry, while min 60 drops it.
        for (int ln = 0; ln < this.in_parametro_index.length; ln ++)
          if ((this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                                io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                                io_pagamento_dinheiro_valor_max == null || an_transacao_valor_dinheiro.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                                                                                                                               io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                                                                                                                               io_pagamento_dinheiro_valor_max) <= 0) &&
              (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                                io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                                io_pagamento_dinheiro_valor_min == null || an_transacao_valor_dinheiro.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                                                                                                                               io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                                                                                                                               io_pagamento_dinheiro_valor_min) >= 0))
            lo_temp.add(this.in_parametro_index[ln]);
        // This throws before in_bits_index is assigned. A failed filter therefore leaves both
        // index arrays as they were.
        if (lo_temp.size() <= 0)
          throw new DalbeTorConfiguracaoPesquisarException("Não há PARÂMETROs para continuar a transação.");
        this.in_parametro_index = new int[lo_temp.size()][];
        lo_temp.toArray(this.in_parametro_index);
      }
      // The narrowed bits are stored only after the parameter check passes. EstadoProximoIr then
      // runs on the filtered state.
      this.in_bits_index = ln_bits_index;
      EstadoProximoIr();
    }
    else
      throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
  }
  /**
   * 
   * @param an_cartao_rede_adquirente
   * @param an_cartao_registro_indice
   * @return
   *  boolean TransactionGoOfflinePossibleVerify(int an_cartao_rede_adquirente,
   *                                             int an_cartao_registro_indice)
   */
  public boolean TransactionGoOfflinePossibleVerify(final int an_cartao_rede_adquirente,
                                                    final int an_cartao_registro_indice)
    throws DalbeTorConfiguracaoPesquisarException {
    // EMVIndexToNet throws when the PIN-pad network is not among the active ones. The AID lookup
    // reuses the parameter index it returns.
    final Boolean lb_go_offline_possible =
      this.io_cfg_data.
      io_cfg_parametro[EMVIndexToNet(an_cartao_rede_adquirente)].
      io_valor_loja_rede.
      io_chip[AIDIndexToArrayIndex(EMVIndexToNet(an_cartao_rede_adquirente),
                                   an_cartao_registro_indice)].
      ib_rejeitada_host_enviar;
    
    // A null flag counts as false, so the result is true only for Boolean.TRUE.
    if(lb_go_offline_possible != null && lb_go_offline_possible){
      return true;
    } 
    else {
      return false;
    }    
  }
  // Privados
  /**
   * 
   * @param an_pinpad_rede_index
   * @return
   *  int EMVIndexToNet(int an_pinpad_rede_index)
   */
  private int EMVIndexToNet(final int an_pinpad_rede_index)
    throws DalbeTorConfiguracaoPesquisarException {
    int ln_rede = 0;
    // This is a linear search and the first match wins. An entry with an EMV id matches only an
    // equal pinpad index. An entry with no EMV id matches only pinpad index 0.
    while (ln_rede < this.in_rede_index.length && 
          ((this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_rede]].
               io_valor_loja_rede.io_configuracao.in_emv_identificacao == null ||
               this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_rede]].
               io_valor_loja_rede.io_configuracao.in_emv_identificacao.intValue() != an_pinpad_rede_index) &&
           (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_rede]].
               io_valor_loja_rede.io_configuracao.in_emv_identificacao != null ||
           an_pinpad_rede_index != 0)))
      ln_rede ++;
    
    if (ln_rede >= this.in_rede_index.length)
      throw new DalbeTorConfiguracaoPesquisarException("Produto selecionado no PIN-Pad não está " +
                                                       "cadastrado/habilitado para as redes ativas no momento");
      
    // Returns the parameter index stored at the found position, not the position itself.
    return this.in_rede_index[ln_rede];
  }
  /**
   * 
   * @param an_rede_index
   * @param an_pinpad_parametros_aid_index
   * @return
   *  int AIDIndexToArrayIndex(int an_rede_index,
   *                           int an_pinpad_parametros_aid_index)
   */
  private int AIDIndexToArrayIndex(final int an_rede_index,
                                   final int an_pinpad_parametros_aid_index) {
    // The search starts at position aid-1, and at 0 for aid 0 or below. For aid 3 the scan begins
    // at position 2, so earlier chip entries are never examined.
    int ln_return = an_pinpad_parametros_aid_index > 0 ? an_pinpad_parametros_aid_index - 1 : 0;
    
    for (int ln = ln_return; ln < this.io_cfg_data.io_cfg_parametro[an_rede_index].io_valor_loja_rede.io_chip.length; ln ++)
      if (this.io_cfg_data.io_cfg_parametro[an_rede_index].io_valor_loja_rede.io_chip[ln].in_aid_index.intValue() == an_pinpad_parametros_aid_index) {
        ln_return = ln;
        break;
      }
    
    // If no chip entry has the wanted in_aid_index, the start position is returned unchanged. It
    // is not checked against the io_chip length.
    return ln_return;
  }
  // Públicos
  /**
   * 
   * @param ab_host_comunication
   * @param an_parametros_aid_index
   * @return
   *  byte[] PPFinishTagsGet(boolean ab_host_comunication,
   *                         int an_parametros_aid_index)
   */
  public byte[] PPFinishTagsGet(final boolean ab_host_comunication, final int an_parametros_aid_index) {
    // Always reads the first active network, in_rede_index[0], whatever network the card used. The
    // flag chooses between the tag lists for going online and for being unable to.
    final String ls_tags_finish = ab_host_comunication
      ? this.io_cfg_data.
            io_cfg_parametro[this.in_rede_index[0]].
            io_valor_loja_rede.
            io_chip[AIDIndexToArrayIndex(this.in_rede_index[0], an_parametros_aid_index)].
            is_tags_finish_enable_to_go_online
      : this.io_cfg_data.
            io_cfg_parametro[this.in_rede_index[0]].
            io_valor_loja_rede.
            io_chip[AIDIndexToArrayIndex(this.in_rede_index[0], an_parametros_aid_index)].
            is_tags_finish_unable_to_go_online;
    
    // getBytes uses the platform default charset. Null means no tag list is configured.
    return ls_tags_finish != null ? ls_tags_finish.getBytes() : null;
  }
  /**
   * 
   * @param an_rede_index
   * @return
   *  byte[] PPWorkingkeyGet(int an_rede_index)
   */
  public byte[] PPWorkingkeyGet(final int an_rede_index) throws DalbeTorConfiguracaoPesquisarException {
    byte[]  lh_workingkey;
    String  ls_workingkey;
    // Falls back in this order: the network's own type, the terminal's in_3des_index, the
    // terminal's in_des_index, then -1. A value of -1 reports "indefinido" in the default branch.
    final int ln_criptografia_tipo = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].
                                                     io_valor_loja_rede.
                                                     io_configuracao.
                                                     in_criptografia_tipo != null
      ? this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].
                         io_valor_loja_rede.
                         io_configuracao.
                         in_criptografia_tipo.intValue()
      : this.io_cfg_data.io_cfg_terminal != null
        ? this.io_cfg_data.io_cfg_terminal.in_3des_index != null ? this.io_cfg_data.io_cfg_terminal.in_3des_index.intValue() 
                                                                         : this.io_cfg_data.io_cfg_terminal.in_des_index != null ?
                                                                           this.io_cfg_data.io_cfg_terminal.in_des_index.intValue() 
                                                                           :-1
        : -1;
    
    switch (ln_criptografia_tipo) {
      case 0 :
        // For the TECBAN network only the last 16 characters of the DES key string are kept. A
        // 32-character string yields its final 16 hex digits, which decode to 8 bytes. A string
        // shorter than 16 characters makes substring throw StringIndexOutOfBoundsException.
        if(DalbeTorUtil.TRANSACAO_REDE_TECBAN.equals(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.is_rede))
          ls_workingkey = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des != null ? this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.length() - 16) : this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des;
        else
          ls_workingkey = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].
                                           io_valor_loja_rede.
                                           io_configuracao.
                                           is_criptografia_working_key_des;
        break;
      case 1 :
        ls_workingkey = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].
                           io_valor_loja_rede.
                           io_configuracao.
                           is_criptografia_working_key_3des;
        break;
      // Types 2 and 3 carry no working key. They are the only types for which a null key is
      // returned without an exception.
      case 2 :
      case 3 :
        ls_workingkey = null;
        break;
      default :
        throw new DalbeTorConfiguracaoPesquisarException("Modo de criptografia " +
                                                         (ln_criptografia_tipo == -1
                                                          ? "indefinido."
                                                          : "'" + ln_criptografia_tipo + "' invalido."));
    }
    if (ls_workingkey != null) {
      // The key string is stored as hex text and decoded to raw bytes here.
      lh_workingkey = VeSUtil.HexaToByte(ls_workingkey.getBytes());
    }
    else {
      if (ln_criptografia_tipo == 3 
          || ln_criptografia_tipo == 2) {
        lh_workingkey = null;
      } else {
        // Types 0 and 1 require their key field. A missing key is an error, not a null result.
        throw new DalbeTorConfiguracaoPesquisarException("Workingkey necessária mas não fornecida.");        
      }
    }
    return lh_workingkey;
  }
  /**
   * 
   * @param an_rede_index
   * @param an_country_code
   * @return
   *  boolean TerminalCountryCodeEqualsIssuer(int an_rede_index,
   *                                          int an_country_code)
   */
  public boolean TerminalCountryCodeEqualsIssuer(final int an_rede_index, final int an_country_code) {   
    // A network with no country code configured always counts as matching. Callers then use the
    // domestic fields.
    return (this.io_cfg_data.io_cfg_parametro[an_rede_index].
               io_valor_loja_rede.
               io_configuracao.
               in_pais_codigo   == null ||
           (this.io_cfg_data.io_cfg_parametro[an_rede_index].
               io_valor_loja_rede.
               io_configuracao.
               in_pais_codigo   != null &&
              this.io_cfg_data.io_cfg_parametro[an_rede_index].
               io_valor_loja_rede.
               io_configuracao.
               in_pais_codigo.intValue() == an_country_code));
  }
  /**
   * 
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @param an_country_code
   * @return
   *  VeSDecimal TerminalFloorLimitGet(int an_rede_index,
   *                                   int an_parametros_aid_index,
   *                                   int an_country_code)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public VeSDecimal TerminalFloorLimitGet(final int an_rede_index,
                                          final int an_parametros_aid_index,
                                          final int an_country_code)
    throws DalbeTorConfiguracaoPesquisarException {
    
    // The issuer country decides between the domestic and the international chip field. The same
    // pattern repeats in the three biased-random getters below.
    final VeSDecimal ln_terminal_floor_limit = TerminalCountryCodeEqualsIssuer(this.in_rede_index[an_rede_index], an_country_code) ?
        this.io_cfg_data.
             io_cfg_parametro[this.in_rede_index[an_rede_index]].
             io_valor_loja_rede.
             io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
             in_terminal_floor_limit
      : this.io_cfg_data.
             io_cfg_parametro[this.in_rede_index[an_rede_index]].
             io_valor_loja_rede.
             io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
             in_terminal_floor_limit_international;
    
    // A missing limit is an error rather than zero, so a blank configuration cannot pass as a zero
    // floor limit.
    if (ln_terminal_floor_limit == null)
      throw new DalbeTorConfiguracaoPesquisarException("Não esta informado o terminal floor limit");
    
    return ln_terminal_floor_limit;
  }
  /**
   * 
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @param an_country_code
   * @return
   *  int TargetPercentageForBiasedRandomGet(int an_rede_index,
   *                                         int an_parametros_aid_index,
   *                                         int an_country_code)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public int TargetPercentageForBiasedRandomGet(final int an_rede_index,
                                                final int an_parametros_aid_index,
                                                final int an_country_code)
    throws DalbeTorConfiguracaoPesquisarException {
    final Short ln_biased_random_selection_target_percent = TerminalCountryCodeEqualsIssuer(this.in_rede_index[an_rede_index], an_country_code) ?
        this.io_cfg_data.
             io_cfg_parametro[this.in_rede_index[an_rede_index]].
             io_valor_loja_rede.
             io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
             in_biased_random_selection_target_percent
      : this.io_cfg_data.
             io_cfg_parametro[this.in_rede_index[an_rede_index]].
             io_valor_loja_rede.
             io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
             in_biased_random_selection_target_percent_international;
    
    if (ln_biased_random_selection_target_percent == null)
      throw new DalbeTorConfiguracaoPesquisarException("Não esta informado o percentual for biased");
    
    return ln_biased_random_selection_target_percent.intValue();
  }
  /**
   * 
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @param an_country_code
   * @return
   *  VeSDecimal ThresholdValueForBiasedRandomSelectGet(int an_rede_index,
   *                                                    int an_parametros_aid_index,
   *                                                    int an_country_code)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public VeSDecimal ThresholdValueForBiasedRandomSelectGet(final int an_rede_index,
                                                           final int an_parametros_aid_index,
                                                           final int an_country_code)
    throws DalbeTorConfiguracaoPesquisarException {
    
    final VeSDecimal ln_biased_random_selection_threshold_amount 
                                  = TerminalCountryCodeEqualsIssuer(this.in_rede_index[an_rede_index], an_country_code)
      ? this.io_cfg_data.
                 io_cfg_parametro[this.in_rede_index[an_rede_index]].
                 io_valor_loja_rede.
                 io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
                 in_biased_random_selection_threshold_amount
        : this.io_cfg_data.
                 io_cfg_parametro[this.in_rede_index[an_rede_index]].
                 io_valor_loja_rede.
                 io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
                 in_biased_random_selection_threshold_amount_international;
    
    if (ln_biased_random_selection_threshold_amount == null)
      throw new DalbeTorConfiguracaoPesquisarException("Não esta informado o valor mínimo para o calculo da seleção aleatória");
    
    return ln_biased_random_selection_threshold_amount;
  }
  /**
   * 
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @param an_country_code
   * @return
   *  int TargetPercentageMaximumForBiasedRandomGet(int an_rede_index,
   *                                                int an_parametros_aid_index,
   *                                                int an_country_code)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public int TargetPercentageMaximumForBiasedRandomGet(final int an_rede_index,
                                                       final int an_parametros_aid_index,
                                                       final int an_country_code)
    throws DalbeTorConfiguracaoPesquisarException {
    
    final Short ln_biased_random_selection_target_percent_max =
      TerminalCountryCodeEqualsIssuer(this.in_rede_index[an_rede_index], an_country_code)
      ? this.io_cfg_data.
                 io_cfg_parametro[this.in_rede_index[an_rede_index]].
                 io_valor_loja_rede.
                 io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
                 in_biased_random_selection_target_percent_max 
        : this.io_cfg_data.
                 io_cfg_parametro[this.in_rede_index[an_rede_index]].
                 io_valor_loja_rede.
                 io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
                 in_biased_random_selection_target_percent_max_international;
    
    if (ln_biased_random_selection_target_percent_max == null)
      throw new DalbeTorConfiguracaoPesquisarException("Não esta informado o percentual for biased máximo");
    
    return ln_biased_random_selection_target_percent_max.intValue();
  }
  /**
   * 
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @return
   *  byte[] TransacaoTagMandatoriaGet( int an_rede_index,int an_parametros_aid_index)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public byte[] TransacaoTagMandatoriaGet(final int an_rede_index,
                                          final int an_parametros_aid_index)
    throws DalbeTorConfiguracaoPesquisarException {
    final String ls_tags_mandatory =
      this.io_cfg_data.
           io_cfg_parametro[this.in_rede_index[an_rede_index]].
           io_valor_loja_rede.
           io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
           is_tags_mandatory;
    
    // The tag list is hex text decoded to bytes. A null field gives null, not an empty array.
    return ls_tags_mandatory == null ? null : VeSUtil.HexaToByte(ls_tags_mandatory.getBytes());
  }
  /**
   * 
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @return
   *  byte[] TransacaoTagOpcionalGet( int an_rede_index,int an_parametros_aid_index)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public byte[] TransacaoTagOpcionalGet(final int an_rede_index,
                                        final int an_parametros_aid_index)
    throws DalbeTorConfiguracaoPesquisarException {
    final String ls_tag_optional =
      this.io_cfg_data.
           io_cfg_parametro[this.in_rede_index[an_rede_index]].
           io_valor_loja_rede.
           io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)].
           is_tags_optional;
    
    return ls_tag_optional == null ? null : VeSUtil.HexaToByte(ls_tag_optional.getBytes());
  }
  /**
   * 
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @return
   *  boolean PPGerenciamentoRiscoEMVFazer(int an_rede_index,
   *                                       int an_parametros_aid_index)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public boolean PPGerenciamentoRiscoEMVFazer(final int an_rede_index,
                                              final int an_parametros_aid_index)
    throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorValorLojaRedeConfiguracao.Chip lo_chip = this.io_cfg_data.
                              io_cfg_parametro[this.in_rede_index[an_rede_index]].
                              io_valor_loja_rede.
                              io_chip[AIDIndexToArrayIndex(this.in_rede_index[an_rede_index], an_parametros_aid_index)];
    
    // Only the domestic biased-random fields are checked. The international variants do not affect
    // this result.
    return lo_chip.in_biased_random_selection_target_percent_max != null &&
           lo_chip.in_biased_random_selection_target_percent != null &&
           lo_chip.in_biased_random_selection_threshold_amount != null;
  }
    /**
     * @param an_rede_index
     * @param an_parametros_aid_index
     * @return String TransacaoDadosEspecificosRedeAdquirenteGoOnChipGet(int an_rede_index, int an_parametros_aid_index)
     * @throws DalbeTorConfiguracaoPesquisarException
     */
  public String TransacaoDadosEspecificosRedeAdquirenteGoOnChipGet(final int an_rede_index,
                                                                   final int an_parametros_aid_index)
    throws DalbeTorConfiguracaoPesquisarException {
    String ls_dados_especificos = null;
    // Both parameters are ignored. The network comes from the first bits entry and the bypass flag
    // from the first parameter entry.
    if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[0][0]].
                         io_valor_loja_bits[this.in_bits_index[0][1]].
                         is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_AMEX)) {
      // For AMEX the result is "00" followed by the bypass flag, so bypass true gives "001" and
      // false gives "000". Any other network returns null.
      ls_dados_especificos = "00" +
        (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                        io_valor_loja_parametro[this.in_parametro_index[0][1]].
                        ib_bypass.booleanValue() ? "1" : "0");
    }
    return ls_dados_especificos;
  }
  /**
   * @param an_rede_index
   * @param an_parametros_aid_index
   * @return String TransacaoDadosEspecificosRedeAdquirenteFinishChipGet(int an_rede_index, int an_parametros_aid_index)
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public String TransacaoDadosEspecificosRedeAdquirenteFinishChipGet(final int an_rede_index,
                                                                     final int an_parametros_aid_index)
    throws DalbeTorConfiguracaoPesquisarException {
    // Always returns null, whatever the arguments.
    return null;
  }
  /**
   * 
   * @return
   *  boolean TransacaoEnderecoColetaVerificar()
   */
  public boolean TransacaoEnderecoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    // Bits entries go in as group 0 with their full-address collect flag. Parameter entries go in
    // as group 1 with their address-query flag.
    for (int ln = 0; ln < this.in_bits_index.length; ln ++)
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].
                             io_valor_loja_bits[this.in_bits_index[ln][1]].
                             is_rede, 0, this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].
                                                          io_valor_loja_bits[this.in_bits_index[ln][1]].
                                                          io_fluxos[this.in_bits_index[ln][2]].
                                                          endereco_completo.ib_collect);
      
    for (int ln = 0; ln < this.in_parametro_index.length; ln ++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                             io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                             is_rede, 1, this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
                                                          io_valor_loja_parametro[this.in_parametro_index[ln][1]].
                                                          ib_endereco_consultar);
    }
    
    // When cash payment is counted, a REDECARD group-1 entry with collection off is added to the
    // combination as well.
    if (ContaPagamentoDinheiro())
      lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);
      
    Object lo_result;
    try {
      lo_result = lo_combinacao.Result();
    }
    catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      // An invalid combination is wrapped so callers only need to handle this class's exception.
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do endereço.", ao_ex_combinacao);
    }
    // The result is compared by reference with RESULTADO_COLETA_IGNORADA. Any other object,
    // including null, means the address is collected.
    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    return lb_collect;
  }
}
