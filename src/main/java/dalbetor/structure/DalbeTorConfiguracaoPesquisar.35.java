package dalbetor.structure;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import lib.type.VeSInteger;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Narrows the configuration entries that can serve a transaction one question at a time. Each
 * ColetaVerificar method probes the candidates and rolls back, and each Filtrar method drops
 * entries, commits and moves to the next state.
 */
public final class DalbeTorConfiguracaoPesquisar {

  public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {

    DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable){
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
   * Each row is read as a pair: [0] picks io_cfg_parametro, [1] picks io_valor_loja_parametro
   * within it.
   */
  private int in_parametro_index [][];
  private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager, io_rede_index_manager;
  private DalbeTorConfiguracaoData io_cfg_data;

  private static abstract class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction {

    public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
      super(ao_mp_variables);
    }

    public ArrayIntIndexLoopInteraction() {
      this(null);
    }

    /**
     * The index is always taken to be an int array laid out as [parametro, loja_bits, fluxo]; any
     * other type throws ClassCastException here.
     */
    public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
      InteractionExecute(an_interaction_counter, (int[]) ao_index, ao_mp_variables);
    }

    abstract protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;

  }

  public Object [] TransacaoRedeDisponivelGet() throws DalbeTorConfiguracaoPesquisarException {

    final HashSet lo_st_rede = new HashSet();
    // The flag sits in the shared map because the anonymous loop body cannot assign a local of
    // this method.
    final Object VARIABLE_BOOLEAN_COLLECT = "lb_collect";
    HashMap lo_mp_variables = new HashMap(1);
    lo_mp_variables.put(VARIABLE_BOOLEAN_COLLECT, Boolean.FALSE);

    // redes are returned only if at least one flow collects the rede
    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(lo_mp_variables){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        // Redes are gathered from every candidate, including those whose flow does not collect the
        // rede; the set keeps each rede once.
        lo_st_rede.add(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede);
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].transacao_rede.ib_collect)
          ao_mp_variables.put(VARIABLE_BOOLEAN_COLLECT, Boolean.TRUE);
      }

    }, true);

    // If no flow collects the rede, the result is empty even though redes were gathered. Redes
    // come back in HashSet order, which is not sorted.
    return ((Boolean)lo_mp_variables.get(VARIABLE_BOOLEAN_COLLECT)).booleanValue() ? lo_st_rede.toArray() : new Object[0];

  }

  public void TransacaoRedeFiltrar(final Object ao_rede) throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        // An entry survives only when its rede equals the chosen one and its flow collects the
        // rede.
        if(
          !io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede.equals(ao_rede) ||
          !io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].transacao_rede.ib_collect
        )
          IndexDrop();
      }

    }, true);

    io_rede_index_manager.Commit(true);

    EstadoProximoIr();

  }

  public boolean TransacaoCartaoViaColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(!io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].cartao_via.ib_collect)
          IndexDrop();
      }

    }, true);

    // Probe only: the loop above dropped every flow that does not collect the card via, so a
    // non-empty buffer means at least one candidate still asks for it.
    boolean lb_collect = !io_bits_index_manager.BufferIsEmpty();
    // Rollback undoes the probe's drops so this check never narrows the candidates itself; only
    // the Filtrar call commits.
    io_bits_index_manager.Rollback();

    // When no flow collects, filtering with null keeps the non-collecting flows, which is every
    // candidate, and still advances to the next state.
    if(!lb_collect)
      TransacaoCartaoViaFiltrar(null);

    return lb_collect;

  }

  public void TransacaoCartaoViaFiltrar(final VeSInteger an_cartao_via) throws DalbeTorConfiguracaoPesquisarException {

    // Only whether a value was given matters, not the value itself: a non-null argument keeps
    // flows that collect the card via, null keeps flows that don't.
    final boolean lb_collect = an_cartao_via != null;

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].cartao_via.ib_collect != lb_collect)
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

    EstadoProximoIr();

  }

  public boolean TransacaoCartaoTitularidadeColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(!io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].cartao_titularidade.ib_collect)
          IndexDrop();
      }

    }, true);

    boolean lb_collect = !io_bits_index_manager.BufferIsEmpty();
    io_bits_index_manager.Rollback();

    if(!lb_collect)
      TransacaoCartaoTitularidadeFiltrar(null);

    return lb_collect;

  }

  public void TransacaoCartaoTitularidadeFiltrar(final String as_cartao_titularidade) throws DalbeTorConfiguracaoPesquisarException {

    final boolean lb_collect = as_cartao_titularidade != null;

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].cartao_titularidade.ib_collect != lb_collect)
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

    EstadoProximoIr();

  }

  public VeSInteger TransacaoAdministracaoBancoCodigoAtualGet(){
    return null;
  }

  public boolean TransacaoAdministracaoBancoCodigoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(!io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].administracao_banco.ib_collect)
          IndexDrop();
      }

    }, true);

    boolean lb_collect = !io_bits_index_manager.BufferIsEmpty();
    io_bits_index_manager.Rollback();

    if(!lb_collect)
      TransacaoAdministracaoBancoCodigoFiltrar(null);

    return lb_collect;

  }

  public void TransacaoAdministracaoBancoCodigoFiltrar(final VeSInteger an_banco_codigo) throws DalbeTorConfiguracaoPesquisarException {

    final boolean lb_collect = an_banco_codigo != null;

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].administracao_banco.ib_collect != lb_collect)
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

    EstadoProximoIr();

  }

  public boolean TransacaoAdministracaoContaCodigoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(!io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].administracao_conta.ib_collect)
          IndexDrop();
      }

    }, true);

    boolean lb_collect = !io_bits_index_manager.BufferIsEmpty();
    io_bits_index_manager.Rollback();

    if(!lb_collect)
      TransacaoAdministracaoContaCodigoFiltrar(null);

    return lb_collect;

  }

  public void TransacaoAdministracaoContaCodigoFiltrar(final VeSInteger an_banco_codigo) throws DalbeTorConfiguracaoPesquisarException {

    final boolean lb_collect = an_banco_codigo != null;

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].administracao_conta.ib_collect != lb_collect)
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

    EstadoProximoIr();

  }

  public VeSInteger TransacaoAdministracaoContaCodigoAtualGet(){
    return null;
  }

  public boolean TransacaoAdministracaoAgenciaCodigoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(!io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].administracao_agencia.ib_collect)
          IndexDrop();
      }

    }, true);

    boolean lb_collect = !io_bits_index_manager.BufferIsEmpty();
    io_bits_index_manager.Rollback();

    if(!lb_collect)
      TransacaoAdministracaoAgenciaCodigoFiltrar(null);

    return lb_collect;

  }

  public void TransacaoAdministracaoAgenciaCodigoFiltrar(final VeSInteger an_agencia) throws DalbeTorConfiguracaoPesquisarException {

    final boolean lb_collect = an_agencia != null;

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].administracao_agencia.ib_collect != lb_collect)
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

    EstadoProximoIr();

  }

  public VeSInteger TransacaoAdministracaoAgenciaCodigoAtualGet(){
    return null;
  }

  /**
   * The concessionaria getters read only the first row of in_parametro_index, so
   * UniqueParameterVerify must run before them.
   */
  public String TransacaoCodigoConcessionariaGet() throws DalbeTorConfiguracaoPesquisarException {
    UniqueParameterVerify();
    return io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_concessionaria;
  }

  public String TransacaoNomeConcessionariaGet() throws DalbeTorConfiguracaoPesquisarException {
    UniqueParameterVerify();
    return io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_concessionaria_nome;
  }

  public String TransacaoTelefoneDDDRecarregarGet() throws DalbeTorConfiguracaoPesquisarException {
    UniqueParameterVerify();
    return io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_telefone_recarga_mensagem;
  }

  public boolean TransacaoDocumentoFiscalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){
      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {

        // The if body is empty, so an entry is kept only when the rede's fiscal-document setting
        // is set and true and the flow collects the fiscal document; every other entry is dropped
        // by the else. The null check comes first because ib_fiscal_documento is unboxed by the
        // second test, and a null there would throw NullPointerException.
        if(
          io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_configuracao.ib_fiscal_documento != null &&
          io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.io_configuracao.ib_fiscal_documento &&
          io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].documento_fiscal.ib_collect
        );

        else
          IndexDrop();
      }
    }, true);

    boolean lb_collect = !io_bits_index_manager.BufferIsEmpty();
    io_bits_index_manager.Rollback();

    if(!lb_collect)
      TransacaoDocumentoFiscalFiltrar(null);

    return lb_collect;

  }

  public void TransacaoDocumentoFiscalFiltrar(final String as_documento_fiscal) throws DalbeTorConfiguracaoPesquisarException {

    final boolean lb_collect = as_documento_fiscal != null;

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].documento_fiscal.ib_collect != lb_collect)
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

    EstadoProximoIr();

  }

  /**
   * Each criterion drops an entry only when both the entry and the transaction have a value and
   * the two differ; a null on either side matches anything. The rede is the exception: when the
   * transaction has a rede, every entry with a different rede is dropped. Unlike the Filtrar
   * methods, this one commits without moving to the next state.
   */
  public void TransacaoCancelamentoFiltrarBits(final DalbeTorTransacao ao_transaction) throws DalbeTorConfiguracaoPesquisarException {

    final DalbeTorTransacao.TransacaoCartao lo_cartao = ao_transaction.TransacaoCartaoGet();
    // Null when there is no card or no original entry mode, which turns off the card-entry
    // criterion.
    final String ls_cartao_entrada = lo_cartao != null && lo_cartao.is_entrada_original != null ? lo_cartao.is_entrada_original : null;

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(
          (ao_transaction.is_rede != null && !ao_transaction.is_rede.equals(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede)) ||
          (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_produto != null && ao_transaction.is_transacao_produto != null && !io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_produto.equals(ao_transaction.is_transacao_produto)) ||
          (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_pagamento != null && ao_transaction.is_pagamento != null && !io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_pagamento.equals(ao_transaction.is_pagamento)) ||
          (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_financiado != null && ao_transaction.is_financiado != null && !io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_financiado.equals(ao_transaction.is_financiado)) ||
          (io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_cartao_entrada != null && ls_cartao_entrada != null && !io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].is_cartao_entrada.equals(ls_cartao_entrada))
        )
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

  }

  /**
   * Keeps only flows whose produto_rede collect flag equals ab_coletar, so passing false keeps
   * only the flows that do not collect the product.
   */
  public void TransacaoProdutoBitsFiltrar(final boolean ab_coletar) throws DalbeTorConfiguracaoPesquisarException {

    io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

      protected void InteractionExecute(int an_interaction_counter, int [] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
        if(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].produto_rede.ib_collect != ab_coletar)
          IndexDrop();
      }

    }, true);

    io_bits_index_manager.Commit(true);

    EstadoProximoIr();

  }

  /**
   * Exact, case-sensitive match of the pinpad's hardware model against the registered terminal
   * set; a null pinpad throws NullPointerException.
   */
  public boolean PinPadModeloCadastroVerificar(DalbeTorPinpad ao_dv_pinpad){
    return this.io_cfg_data.io_hs_terminais.contains(ao_dv_pinpad.is_pinpad_hardware_modelo);
  }

}
