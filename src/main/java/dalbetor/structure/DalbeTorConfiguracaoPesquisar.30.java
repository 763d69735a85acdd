package dalbetor.structure;
import java.util.ArrayList;
import lib.type.VeSString;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Narrows the candidate BITs of a transaction step by step. Each row of in_bits_index addresses a
 * flow as io_cfg_parametro[row[0]].io_valor_loja_bits[row[1]].io_fluxos[row[2]]. Every method
 * reads in_bits_index.length, and the field starts null, so it must be assigned before any method
 * here is called.
 */
public final class DalbeTorConfiguracaoPesquisar {

  /**
   * Índices dos parâmetros. Na primeira posição está o índice do parâmetro e na segunda o índice
   * do valor de parâmetro da loja.
   */
  private int in_parametro_index [][];

  /**
   * Índices dos parâmetros das redes.
   */
  private int in_rede_index [];

  /**
   * Índices dos bits. Na primeira posição está o índice do parâmetro, na segunda o índice do bit e
   * na terceira o índice do fluxo.
   */
  private int in_bits_index [][] = null;

  /**
   * Armazena os dados de configuração.
   */
  private DalbeTorConfiguracaoData io_cfg_data;

  /**
   * Exceção para problemas de pesquisa na configuração.
   */
  public static class DalbeTorConfiguracaoPesquisarException extends
      DalbeTorProcessamentoException {

    /**
     * Construtor que parametriza a mensagem e a exceção original.
     *
     * @param as_message Mensagem.
     * @param ao_th_throwable Exceção original.
     */
    DalbeTorConfiguracaoPesquisarException(final String as_message,
        final Throwable ao_th_throwable) {
      super(as_message, ao_th_throwable);
    }

    /**
     * Construtor que parametriza a mensagem.
     *
     * @param as_message Mensagem.
     */
    public DalbeTorConfiguracaoPesquisarException(final String as_message) {
      super(as_message);
    }

    /**
     * Construtor que parametriza a exceção original.
     *
     * @param ao_th_throwable Exceção original.
     */
    public DalbeTorConfiguracaoPesquisarException(final Throwable ao_th_throwable) {
      super(ao_th_throwable);
    }

  }

  /**
   * Verifica se há alguma coleta de CPF pendente. Se não houver, filtra os BITs sem coleta.
   *
   * @return Se o CPF deve ser coletado.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao verificar a coleta do CPF.
   */
  public boolean TransacaoCPFColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    // Verificar se pelo menos um dos bits exige coleta de CPF, ou pelo menos um dos parâmetros.
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      // BIT entries go into group 0 with their flow's CPF flag. The store parameter entries below
      // go into group 1 with their ib_endereco_consultar flag, so parameters weigh in on the
      // decision without any CPF flag of their own.
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]]
          .io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede, 0,
          this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].cpf.ib_collect);
    }
    for (int ln = 0; ln < this.in_parametro_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_rede,
          1,
          this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_endereco_consultar);
    }
    // In the cash payment case, an extra group 1 entry for TRANSACAO_REDE_REDECARD with FALSE is
    // added before the result is computed.
    if (ContaPagamentoDinheiro()) {
      lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);
    }

    try {
      // Result() may reject the combination. Its exception is wrapped below as the cause, so
      // callers only need to handle DalbeTorConfiguracaoPesquisarException.
      lo_result = lo_combinacao.Result();
    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do endereço.",
          ao_ex_combinacao);
    }

    // This is a reference comparison. Only the exact RESULTADO_COLETA_IGNORADA instance means
    // "skip"; any other result, null included, means the CPF is collected.
    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    if (! lb_collect) {
      // When nothing is collected, passing null keeps only the BITs that do not collect a CPF and
      // advances the state. It throws if no such BIT exists, so this method can fail even after
      // Result() succeeds.
      TransacaoCPFFiltrar(null);
    }

    return lb_collect;
  }

  /**
   * Returns true if any remaining BIT flow collects the RG. An empty in_bits_index gives false.
   */
  public boolean AdministracaoRGColetaVerificar() {
    boolean lb_rg_coletar = false;

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].numero_rg.ib_collect) {
        lb_rg_coletar = true;
        break;
      }
    }

    return lb_rg_coletar;
  }

  /**
   * Keeps only the BITs whose flow collects the RG, regardless of any value typed. On failure
   * in_bits_index is left untouched and the state does not advance.
   */
  public void AdministracaoRGFiltrar() throws DalbeTorConfiguracaoPesquisarException {
    final ArrayList lo_vt_temp = new ArrayList();

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].numero_rg.ib_collect) {
        lo_vt_temp.add(in_bits_index[ln_index]);
      }
    }

    if (!lo_vt_temp.isEmpty()) {
      // The array is sized exactly, so toArray fills it rather than allocating a new one. The kept
      // rows are the same int[] objects as before, not copies.
      final int[][] ln_bits_index = new int[lo_vt_temp.size()][];
      lo_vt_temp.toArray(ln_bits_index);
      in_bits_index = ln_bits_index;
    } else {
      throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }

    // Reached only when at least one BIT survived the filter, so the next state always sees a
    // non-empty in_bits_index.
    EstadoProximoIr();
  }

  /**
   * Returns true if any remaining BIT flow collects the birth date. An empty in_bits_index gives
   * false.
   */
  public boolean AdministracaoDataNascimentoColetaVerificar() {
    boolean lb_data_nascimento_coletar = false;

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_nascimento.ib_collect) {
        lb_data_nascimento_coletar = true;
        break;
      }
    }

    return lb_data_nascimento_coletar;
  }

  /**
   * Same pattern as AdministracaoRGFiltrar, applied to the birth date flag.
   */
  public void AdministracaoDataNascimentoFiltrar() throws DalbeTorConfiguracaoPesquisarException {
    final ArrayList lo_vt_temp = new ArrayList();

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_nascimento.ib_collect) {
        lo_vt_temp.add(in_bits_index[ln_index]);
      }
    }

    if (!lo_vt_temp.isEmpty()) {
      final int[][] ln_bits_index = new int[lo_vt_temp.size()][];
      lo_vt_temp.toArray(ln_bits_index);
      in_bits_index = ln_bits_index;
    } else {
      throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }

    EstadoProximoIr();
  }

  /**
   * Returns true if any remaining BIT flow collects the new password. An empty in_bits_index gives
   * false.
   */
  public boolean AdministracaoNovaSenhaColetaVerificar() {
    boolean lb_nova_senha_coletar = false;

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].nova_senha.ib_collect) {
        lb_nova_senha_coletar = true;
        break;
      }
    }

    return lb_nova_senha_coletar;
  }

  /**
   * Same pattern as AdministracaoRGFiltrar, applied to the new password flag.
   */
  public void AdministracaoNovaSenhaFiltrar() throws DalbeTorConfiguracaoPesquisarException {
    final ArrayList lo_vt_temp = new ArrayList();

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].nova_senha.ib_collect) {
        lo_vt_temp.add(in_bits_index[ln_index]);
      }
    }

    if (!lo_vt_temp.isEmpty()) {
      final int[][] ln_bits_index = new int[lo_vt_temp.size()][];
      lo_vt_temp.toArray(ln_bits_index);
      in_bits_index = ln_bits_index;
    } else {
      throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }

    EstadoProximoIr();
  }

  /**
   * Filtra os BITs cuja coleta do CPF corresponde a ter ou não sido coletado um CPF.
   *
   * @param as_cpf CPF coletado. Pode ser nulo.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao pesquisar.
   */
  public void TransacaoCPFFiltrar(String as_cpf) throws DalbeTorConfiguracaoPesquisarException {
    final ArrayList lo_vt_temp;
    boolean lb_coletado; // indicação se o valor foi ou não coletado

    // Null and "" both count as not collected.
    lb_coletado = as_cpf != null && as_cpf.length() != 0;
    if (lb_coletado) {
      // Dots and hyphens are removed before the emptiness test. For example, "123.456.789-09"
      // becomes "12345678909", while ".-" becomes "" and is treated as not collected.
      as_cpf = VeSString.Replace(VeSString.Replace(as_cpf, ".", ""), "-", "").trim();
      lb_coletado = as_cpf.length() != 0;
    }

    lo_vt_temp = new ArrayList();
    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      // Keeps BITs whose CPF flag equals the collected state. A typed CPF keeps only collecting
      // BITs; no CPF keeps only non-collecting ones.
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].cpf.ib_collect == lb_coletado) {
        lo_vt_temp.add(in_bits_index[ln_index]);
      }
    }

    if (!lo_vt_temp.isEmpty()) {
      final int ln_bits_index[][] = new int[lo_vt_temp.size()][];
      lo_vt_temp.toArray(ln_bits_index);
      in_bits_index = ln_bits_index;
    } else {
      // The error differs by case: a typed CPF that no BIT accepts uses message 6 with "CPF" and
      // 1, while an absent CPF uses the plain text.
      if (lb_coletado) {
        throw new DalbeTorConfiguracaoPesquisarException(DalbeTorMessageOld.MessageGet(
            6).toString(
            new Object[] {"CPF", new Integer(1)}));
      } else {
        throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
      }
    }

    EstadoProximoIr();
  }

  /**
   * Verifica se há alguma coleta de complemento de endereço pendente. Se não houver, filtra os BITs
   * sem coleta.
   *
   * @return Se o complemento de endereço deve ser coletado.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao verificar a coleta do
   *     complemento de endereço.
   */
  public boolean TransacaoEnderecoComplementoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    // Verificar se pelo menos um dos bits exige coleta do complemento, ou pelo menos um dos parâmetros.
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede,
          0, this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].endereco_complemento.ib_collect);
    }
    for (int ln = 0; ln < this.in_parametro_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_rede,
          1, this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_endereco_consultar);
    }
    if (ContaPagamentoDinheiro()) {
      lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);
    }

    try {
      lo_result = lo_combinacao.Result();

    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do endereço.",
          ao_ex_combinacao);
    }

    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    if (! lb_collect) {
      // Same as the CPF case: with no collection, only BITs that do not collect the complement are
      // kept, and the state advances or an exception is thrown.
      TransacaoEnderecoComplementoFiltrar(null);
    }

    return lb_collect;
  }

  /**
   * Filtra os BITs cuja coleta do complemento de endereço corresponde a ter ou não sido coletado
   * um complemento.
   *
   * @param as_complemento Complemento coletado. Pode ser nulo.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao pesquisar.
   */
  public void TransacaoEnderecoComplementoFiltrar(String as_complemento) throws DalbeTorConfiguracaoPesquisarException {
    final ArrayList lo_vt_temp;
    boolean lb_coletado; // indicação se o valor foi ou não coletado
    final int ln_tamanho = 0;

    // Unlike the CPF filter, the value is not trimmed, so a string of spaces counts as collected.
    lb_coletado = as_complemento != null && as_complemento.length() != 0;
    if (lb_coletado) {
      if (as_complemento.length() < ln_tamanho) {
        throw new DalbeTorConfiguracaoPesquisarException(
            DalbeTorMessageOld.MessageGet(6).toString(
            new Object[] {"Bairro", new Integer(ln_tamanho)}));
      }
    }

    lo_vt_temp = new ArrayList();
    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
      // Keeps BITs whose complement flag equals the collected state, mirroring
      // TransacaoCPFFiltrar.
      if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].endereco_complemento.ib_collect == lb_coletado) {
        lo_vt_temp.add(in_bits_index[ln_index]);
      }
    }

    if (!lo_vt_temp.isEmpty()) {
      final int ln_bits_index[][] = new int[lo_vt_temp.size()][];
      lo_vt_temp.toArray(ln_bits_index);
      in_bits_index = ln_bits_index;
    } else {
      if (lb_coletado) {
        throw new DalbeTorConfiguracaoPesquisarException(
            DalbeTorMessageOld.MessageGet(6).toString(
            new Object[] {"Complemento", new Integer(ln_tamanho)}));
      } else {
        throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
      }
    }

    EstadoProximoIr();
  }

  /**
   * Verifica se o código CMC7 deve ser coletado.
   *
   * @return Verdadeiro se deve ser coletado.
   */
  public boolean TransacaoChequeCMC7ColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    // Cheque checks only answer the question. Unlike the CPF and complement checks, they never
    // filter in_bits_index or advance the state, even when the answer is false.
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede,
          0,
          this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].cheque_cmc7.ib_collect);
    }
    // Each in_rede_index value indexes io_cfg_parametro directly (one level, no store value
    // index). Every network adds a group 1 entry with TRUE.
    for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
          1, Boolean.TRUE);
    }

    try {
      lo_result = lo_combinacao.Result();

    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo CMC7.",
          ao_ex_combinacao);
    }

    // Same reference comparison against RESULTADO_COLETA_IGNORADA as in the CPF check.
    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    return lb_collect;
  }

  /**
   * Verifica se o banco do cheque deve ser coletado.
   *
   * @return Verdadeiro se deve ser coletado.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao pesquisar.
   */
  public boolean TransacaoChequeBancoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    // Same combination as the CMC7 check, but using the flow's cheque_banco flag.
    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede,
          0,
          this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].cheque_banco.ib_collect);
    }
    for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
          1, Boolean.TRUE);
    }

    try {
      lo_result = lo_combinacao.Result();

    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo BANCO.",
          ao_ex_combinacao);
    }

    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    return lb_collect;
  }

  /**
   * Verifica se a agência do cheque deve ser coletada.
   *
   * @return Verdadeiro se deve ser coletada.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao pesquisar.
   */
  public boolean TransacaoChequeAgenciaColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    // Same combination as the CMC7 check, but using the flow's cheque_agencia flag.
    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede,
          0,
          this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].cheque_agencia.ib_collect);
    }
    for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
          1, Boolean.TRUE);
    }

    try {
      lo_result = lo_combinacao.Result();

    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo AGENCIA.",
          ao_ex_combinacao);
    }

    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    return lb_collect;
  }

  /**
   * Verifica se a faixa do cheque deve ser coletada.
   *
   * @return Verdadeiro se deve ser coletada.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao pesquisar.
   */
  public boolean TransacaoChequeInicialFinalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    // Uses the cheque_numero flag of each flow, while the DV check below uses
    // cheque_numero_inicial.
    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede,
          0,
          this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].cheque_numero.ib_collect);
    }
    for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
          1, Boolean.TRUE);
    }

    try {
      lo_result = lo_combinacao.Result();

    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do CHEQUE.",
          ao_ex_combinacao);
    }

    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    return lb_collect;
  }

  /**
   * Verifica se o D.V inicial do cheque deve ser coletado.
   *
   * @return Verdadeiro se deve ser coletado.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao pesquisar.
   */
  public boolean TransacaoChequeDVInicialColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    // Same combination as the CMC7 check, but using the flow's cheque_numero_inicial flag.
    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede,
          0,
          this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].cheque_numero_inicial.ib_collect);
    }
    for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
          1, Boolean.TRUE);
    }

    try {
      lo_result = lo_combinacao.Result();

    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do D.V INICIAL.",
          ao_ex_combinacao);
    }

    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    return lb_collect;
  }

  /**
   * Verifica se a conta do cheque deve ser coletada.
   *
   * @return Se a conta deve ser coletada.
   * @throws DalbeTorConfiguracaoPesquisarException Em problemas ao pesquisar.
   */
  public boolean TransacaoChequeContaColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
    final DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
    Object lo_result;

    // Same combination as the CMC7 check, but using the flow's cheque_conta flag.
    lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    for (int ln = 0; ln < this.in_bits_index.length; ln++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].is_rede,
          0,
          this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_bits[this.in_bits_index[ln][1]].io_fluxos[this.in_bits_index[ln][2]].cheque_conta.ib_collect);
    }
    for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++) {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
          1, Boolean.TRUE);
    }

    try {
      lo_result = lo_combinacao.Result();

    } catch (final VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo CONTA.",
          ao_ex_combinacao);
    }

    final boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

    return lb_collect;
  }

}
