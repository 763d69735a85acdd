package dalbetor.structure;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.type.VeSDecimal;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Classe principal de interpretação dos dados da aplicação e filtragem conforme cada transação.
 * Esta classe permite uma pesquisa nos dados de configuração, podendo filtrar dados específicos de
 * acordo com o tipo de operação
 */
public final class DalbeTorConfiguracaoPesquisar {
  /**
   * Classe de tratamento de exceções.<br>
   * Trata todas as exceções ocorridas no módulo
   */
  public static class DalbeTorConfiguracaoPesquisarException
      extends DalbeTorProcessamentoException {
    /**
     * Instancia da classe de exceção interna
     * 
     * @param as_message Mensagem relativa à exceção
     * @param ao_th_throwable Exceção ocorrida
     */
    DalbeTorConfiguracaoPesquisarException(final String as_message, final Throwable ao_th_throwable) {
      super(as_message, ao_th_throwable);
    }

    /**
     * Instancia da classe de exceção
     * 
     * @param as_message Mensagem relativa à exceção
     */
    public DalbeTorConfiguracaoPesquisarException(final String as_message) {
      super(as_message);
    }

    /**
     * Instancia da classe de exceção
     * 
     * @param ao_th_throwable Exceção ocorrida
     */
    public DalbeTorConfiguracaoPesquisarException(final Throwable ao_th_throwable) {
      super(ao_th_throwable);
    }
  }

  /** Valor constante do estado inválido */
  public static final int ESTADO_INVALIDO = -1;

  /** Valor constante do estado de pesquisa inicial */
  public static final int ESTADO_INICIAL = 0;

  /** Confirmação de portador desnecessária */
  public static final Byte STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA = new Byte((byte) 0);

  /** Confirmação de portador simples */
  public static final Byte STATUS_CONFIRMACAO_PORTADOR_SIMPLES = new Byte((byte) 1);

  /** Confirmação de portador com senha */
  public static final Byte STATUS_CONFIRMACAO_PORTADOR_COM_SENHA = new Byte((byte) 2);

  /** Confirmação de portador impossibilitada */
  public static final Byte STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA =
      new Byte((byte) 3);

  /** Múltiplos pagamentos: uma conta por vez */
  public static final short STATUS_MULTIPAGAMENTO_UMA_CONTA_POR_VEZ = 0;

  /** Múltiplos pagamentos: um tipo de pagamento por vez */
  public static final short STATUS_MULTIPAGAMENTO_UM_TIPO_DE_PAGAMENTO_POR_VEZ =
      1;

  /** Mapa de redes por índice */
  private static final Map MAPA_REDE_INDICE;

  /** Múltiplos pagamentos: contas selecionadas pelo operador */
  public static final short STATUS_MULTIPAGAMENTO_CONTAS_SELECIONADAS_PELO_OPERADOR =
      2;

  /** Índice vazio utilizado em verificações */
  private static final int[][] INDEX_EMPTY;

  // chaves das variáveis dinâmicas locais
  /** Chave da variável dinâmica que indica a coleta do código */
  private static final Object DYNAMIC_VARIABLE_BOOLEAN_CODIGO_DALBETOR_COLLECT;

  /** Chave da variável dinâmica com o índice dos cartões */
  private static final Object DYNAMIC_VARIABLE_ARRAY_INT_CARTAO_INDEX;

  /** Chave da variável dinâmica com o índice dos cheques */
  private static final Object DYNAMIC_VARIABLE_ARRAY_INT_CHEQUE_INDEX;

  /** Chave da variável dinâmica com o índice dos pagamentos */
  private static final Object DYNAMIC_VARIABLE_ARRAY_INT_PAGAMENTO_INDEX;

  /** Chave da variável dinâmica com o índice dos mapas de bit */
  private static final Object DYNAMIC_VARIABLE_ARRAY_INT_BITS_INDEX;

  /** Chave da variável dinâmica com o índice das redes */
  private static final Object DYNAMIC_VARIABLE_ARRAY_INT_REDE_INDEX;

  /** Tabela de variáveis dinâmicas criadas */
  private HashMap io_mp_dynamic_variable = new HashMap();

  /** Lista de tipos de transações que podem ser processados */
  private final HashSet io_set_transaction_types = new HashSet();

  /** Índice de parâmetros para a transação [índice do parâmetro][índice do valor de parâmetro] */
  private int[][] in_parametro_index;

  /** Índice de redes para a transação  */
  private int[] in_rede_index;

  /** Índice de bits para a transação [índice do parâmetro][índice do mapa de bits][índice do fluxo] */
  private int[][] in_bits_index = null;

  /** Índice da conexão a ser utilizada  */
  private Integer in_conexao_index = null;

  /** Usado para gerenciamento do índice de parâmetros das transações  */
  private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;

  /** Usado para gerenciamento do índice de bits das transações  */
  private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;

  /** Usado para gerenciamento do índice de redes adquirentes  */
  private DalbeTorConfiguracaoPesquisarIndexManager io_rede_index_manager;

  /** Estados de parâmetros associados à pesquisa  */
  private ArrayList io_vt_parametro_states = new ArrayList();

  /** Estados de redes associados à pesquisa  */
  private ArrayList io_vt_rede_states = new ArrayList();

  /** Estados de bits associados à pesquisa  */
  private ArrayList io_vt_bits_states = new ArrayList();

  /** Estados de variáveis associados à pesquisa  */
  private ArrayList io_vt_variables_states = new ArrayList();

  /** Formas de pagamento válidas  */
  private Object[] is_formas_pagamentos = null;

  /** Financiadores válidos  */
  private Object[] is_financiador = null;

  /** Mínimo de parcelas por transação  */
  private short in_parcelas_minimas = 2;

  /** Máximo de parcelas por transação  */
  private long in_parcelas_maximo = 0;

  /** Valor mínimo de entrada nas parcelas  */
  private VeSDecimal in_valor_minimo_entrada = null;

  /** Valor máximo de entrada nas parcelas  */
  private VeSDecimal in_valor_maximo_entrada = null;

  /** Estado atual de execução da configuração  */
  protected int in_estado_atual = ESTADO_INVALIDO;

  /** Transação atual associada a configuração  */
  private DalbeTorTransacao io_transaction;

  /** Objeto de configurações usado para futuras pesquisas  */
  private DalbeTorConfiguracaoData io_cfg_data;

  /** Produtos disponíveis para o lojista  */
  private DalbeTorProdutoLojista[] is_produtos_disponiveis_lojista = null;

  /** Indicativo de uso de parâmetro  */
  private boolean ib_parametro_usar = false;

  /** Comparador usado na ordenação */
  private static final Comparator so_ordenador;

  /**
   * Construtor da classe <b>DalbeTorConfiguracaoPesquisar</b><br>
   * Instancia uma nova classe de configuração para pesquisas dos dados a partir de um objeto de
   * configuração
   * 
   * @param ao_cfg_data Objeto de parâmetro de configurações
   * @throws DalbeTorConfiguracaoPesquisarException Lançado quando ocorre algum problema na atualização
   *     da configuração
   */
  public DalbeTorConfiguracaoPesquisar(final DalbeTorConfiguracaoData ao_cfg_data)
      throws DalbeTorConfiguracaoPesquisarException {
    // Delegates to the full update with no manager, so no pinpad is touched. Indexes, state lists
    // and the search state are reset exactly as on any later reconfiguration.
    ConfiguracaoUpdate(ao_cfg_data, null);
  }

  /**
   * Construtor da classe <b>DalbeTorConfiguracaoPesquisar</b><br>
   * Instancia uma nova classe de configuração para pesquisas dos dados a partir de um único objeto
   * de parâmetro
   * 
   * @param ao_cfg_parametro Objeto dos parâmetros
   */
  public DalbeTorConfiguracaoPesquisar(final DalbeTorConfiguracaoParametro ao_cfg_parametro) {
    // This one temporary list is filled first with bits entries and then with parameter entries.
    // It is cleared between the two uses so the second array gets no leftovers.
    final ArrayList lo_vt_temp = new ArrayList();

    // The single parameter object becomes element 0 of a new configuration. That is why every
    // index entry built below uses 0 as its first coordinate.
    io_cfg_data = new DalbeTorConfiguracaoData();
    io_cfg_data.io_cfg_parametro = new DalbeTorConfiguracaoParametro[] {ao_cfg_parametro};

    // Each bits map visited registers its transaction type. It adds one index entry per flow, or a
    // single entry with flow 0 when it has no flows.
    for (int ln = 0;
        ln
            < ao_cfg_parametro.io_valor_loja_bits.length
                - 1;
        ln++) {
      io_set_transaction_types.add(ao_cfg_parametro.io_valor_loja_bits[ln].is_tipo_transacao);
      if (ao_cfg_parametro.io_valor_loja_bits[ln].io_fluxos == null
          || ao_cfg_parametro.io_valor_loja_bits[ln].io_fluxos.length
              == 0) {
        // Entries have the shape {parameter, bits map, flow}. For example, bits map 2 with three
        // flows yields {0,2,0}, {0,2,1} and {0,2,2}.
        lo_vt_temp.add(new int[] {0, ln, 0});
      } else {
        for (int ln_1 = 0;
            ln_1 < ao_cfg_parametro.io_valor_loja_bits[ln].io_fluxos.length;
            ln_1++) {
          lo_vt_temp.add(new int[] {0, ln, ln_1});
        }
      }
    }

    // With no bits entries no transaction could be processed, so construction fails with an
    // InternalError instead of leaving an unusable object.
    if (!lo_vt_temp.isEmpty()) {
      // configurando o índice de mapas de bit para cada transação
      in_bits_index = new int[lo_vt_temp.size()][3];
      // The target array is sized to the list, so toArray fills it in place with the int[] entries
      // created above.
      lo_vt_temp.toArray(in_bits_index);
      lo_vt_temp.clear();

      for (int ln = 0;
          ln
              < ao_cfg_parametro.io_valor_loja_parametro.length
                  - 1;
          ln++) {
        // Parameter entries have the shape {parameter, parameter value}, again always with
        // parameter 0.
        lo_vt_temp.add(new int[] {0, ln});
      }

      // When no parameter entry was produced, in_parametro_index stays null.
      if (!lo_vt_temp.isEmpty()) {
        // configurando o índice de parâmetros
        in_parametro_index = new int[lo_vt_temp.size()][2];
        lo_vt_temp.toArray(in_parametro_index);
        lo_vt_temp.clear();
      }

      // configurando o index e faz por fim o estado seguinte
      io_parametro_index_manager =
          new DalbeTorConfiguracaoPesquisarIndexManager("in_parametro_index");
      // New managers are created on every build, so no position from an earlier search carries
      // over.
      io_bits_index_manager = new DalbeTorConfiguracaoPesquisarIndexManager("in_bits_index");
      io_rede_index_manager = new DalbeTorConfiguracaoPesquisarIndexManager("in_rede_index");
      try {
        // The state is advanced only after both indexes and all three managers are in place.
        EstadoProximoIr();
      }
      catch (final DalbeTorConfiguracaoPesquisarException ex) {
        // This constructor declares no checked exception, so the failure becomes an InternalError.
        // The trace is printed first because the original exception is not chained into it.
        ex.printStackTrace();
        throw new InternalError("Erro interno do objeto de pesquisa.");
      }
    } else {
      throw new InternalError(
          "Nenhum mapa de bits disponível para processar transações.");
    }
  }

  /**
   * Método responsável por atualizar toda a configuração passada para o objeto, reiniciando os
   * índices e estados da pesquisa e reconfigurando o pinpad do gerenciador, quando informado
   * 
   * @param ao_cfg_data Dados de configuração a serem atualizados
   * @param ao_manager Gerenciador da transação cujo pinpad será reconfigurado, pode ser nulo
   * @throws DalbeTorConfiguracaoPesquisarException Lançado quando não é permitido fazer a atualização
   *     da configuração
   */
  public void ConfiguracaoUpdate(
      final DalbeTorConfiguracaoData ao_cfg_data,
      final DalbeTorClientTransactionManager ao_manager)
      throws DalbeTorConfiguracaoPesquisarException {
    // configurando a estrutura da configuração
    io_cfg_data = ao_cfg_data;
    // When the configuration fails the consistency check, the bits index becomes the shared empty
    // index. The parameter index then keeps whatever value it held before.
    if (ConfiguracaoConsistir()) {
      in_parametro_index = io_cfg_data.in_parametros_index;
      in_bits_index = io_cfg_data.in_bits_index;
    } else {
      in_bits_index = INDEX_EMPTY;
    }

    // configurando o index e faz por fim o estado seguinte
    io_parametro_index_manager =
        new DalbeTorConfiguracaoPesquisarIndexManager("in_parametro_index");
    io_bits_index_manager = new DalbeTorConfiguracaoPesquisarIndexManager("in_bits_index");
    io_rede_index_manager = new DalbeTorConfiguracaoPesquisarIndexManager("in_rede_index");
    // Dynamic variables and every state list are cleared, so nothing from a previous configuration
    // or search survives the update.
    io_mp_dynamic_variable.clear();
    io_vt_bits_states.clear();
    io_vt_parametro_states.clear();
    io_vt_rede_states.clear();
    io_vt_variables_states.clear();
    // Forcing the invalid state before advancing makes an update start from the same point as a
    // newly built object.
    in_estado_atual = ESTADO_INVALIDO;
    EstadoProximoIr();

    // Configurando pinpad logo em seguida
    if (ao_manager != null) {
        try {
            // fecha o pinpad atual antes de reconfigurá-lo
            if (ao_manager.io_dv_pinpad != null) {
                // The current pinpad is closed and its reference dropped before configuring.
                // PinpadVerifyAndConfigure therefore always runs with no device attached to the
                // manager.
                ao_manager.io_dv_pinpad.PP_Close();
            }
            ao_manager.io_dv_pinpad = null;
          try {
              // Pinpad-specific failures are swallowed, so the configuration update still
              // completes. Any other exception is wrapped in this class's exception, after the
              // search state has already been reset.
              ao_manager.PinpadVerifyAndConfigure(false);
          } catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException lex_ex) {
            // falhas na configuração do pinpad são ignoradas
          }
        } catch (
            final
            Exception ex) {
          throw new DalbeTorConfiguracaoPesquisarException(ex);
        }
     }
  }

  /**
   * Método que verifica se todos os mapas de bits do índice permitem o uso de parâmetro obrigatório
   * 
   * @return Indica <b>false</b> se algum mapa de bits desabilita o parâmetro obrigatório, caso
   *     contrário <b>true</b>
   */
  public boolean ParametroObrigatorioVerificar() {
    // A null flag counts as allowing the mandatory parameter; only an explicit false returns
    // false. An empty bits index returns true.
    boolean lb_return = true;

    for (int ln = 0; ln < in_bits_index.length; ln++) {
      if (io_cfg_data
                      .io_cfg_parametro[in_bits_index[ln][0]]
                      .io_valor_loja_bits[in_bits_index[ln][1]]
                      .ib_parametro_obrigatorio_usar
                  != null
              && !io_cfg_data
                  .io_cfg_parametro[in_bits_index[ln][0]]
                  .io_valor_loja_bits[in_bits_index[ln][1]]
                  .ib_parametro_obrigatorio_usar) {
        lb_return = false;
        break;
      }
    }

    return lb_return;
  }

  /**
   * Método que atualiza os índices de bits e de parâmetros conforme a transação indicada
   * 
   * @param ao_transacao Transação ativa para atualização
   * @param ao_terminal_configuration Objeto de configuração de terminal
   * @throws DalbeTorConfiguracaoPesquisarException Transação inválida para atualização ou tipo de
   *     transação indefinido
   */
  public void ParametrosAtualizar(
      final DalbeTorTransacao ao_transacao,
      final DalbeTorConfiguracaoTerminal ao_terminal_configuration)
      throws DalbeTorConfiguracaoPesquisarException {
    int ln_indice = -1;

    // Both the transaction and its bits sequence are required, because the bits lookup below
    // compares against that sequence.
    if (ao_transacao == null
        || ao_transacao.in_bits_sequencial == null) {
      throw new DalbeTorConfiguracaoPesquisarException(
          "Objeto de transação passado inválido.");
    }

    // iniciando a transação atual
    Reset(ao_transacao);

    // The terminal configuration is stored in the shared configuration data. It replaces any
    // earlier terminal configuration for all later lookups.
    io_cfg_data.io_cfg_terminal = ao_terminal_configuration;

    // verificando o índice do mapa de bits ligado à transação
    for (int ln = 0; ln < in_bits_index.length; ln++) {
      // Only parameter set 0 is consulted, and the first bits map whose sequence equals the
      // transaction's is taken.
      if (io_transaction.in_bits_sequencial.equals(
          io_cfg_data
            .io_cfg_parametro[0]
            .io_valor_loja_bits[in_bits_index[ln][1]]
            .in_sequencial)) {
        ln_indice = in_bits_index[ln][1];
        break;
      }
    }

    // When no bits map matches, both indexes are left as they are and no connection filtering
    // happens.
    if (ln_indice > -1) {
      // atualizando o índice
      // apenas com o bit indicado para uso
      in_bits_index = new int[][] {{0, ln_indice}};

      // The variable is reused for the parameter lookup. Connection filtering runs after the bits
      // index has been narrowed and before the parameter lookup.
      ln_indice = -1;

      // por fim, atualizando os dados dos filtros de conexão
      ConexaoFiltrar();

      // verificando o parâmetro ligado à transação
      if (ao_transacao.in_parametro_sequencial != null) {
        // As with bits, only parameter set 0 is searched and the first matching sequence wins.
        for (int ln = 0; ln < in_parametro_index.length; ln++) {
          if (io_transaction.in_parametro_sequencial.equals(
              io_cfg_data
                .io_cfg_parametro[0]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_sequencial)) {
            ln_indice = in_parametro_index[ln][1];
            break;
          }
        }

        // When no parameter matches, the parameter index is left unchanged and no exception is
        // raised. Card, cheque, account and phone are checked in that order, and each narrows the
        // index the same way. The exception is thrown only when none is present, after the bits
        // index and connection were already updated.
        if (ln_indice > -1) {
          // atualizando o índice
          // apenas com o parâmetro indicado para uso
          if (ao_transacao.TransacaoCartaoGet() != null) {
            in_parametro_index = new int[][] {{0, ln_indice}};
          } else if (ao_transacao.TransacaoChequeQuantidadeGet()
              > 0) {
            in_parametro_index = new int[][] {{0, ln_indice}};
          } else if (ao_transacao.TransacaoContaQuantidadeGet()
              > 0) {
            in_parametro_index = new int[][] {{0, ln_indice}};
          } else if (ao_transacao.TransacaoTelefoneQuantidadeGet()
              > 0) {
            in_parametro_index = new int[][] {{0, ln_indice}};
          } else {
            // nenhum tipo de transação foi indicado
            throw new DalbeTorConfiguracaoPesquisarException(
                "Tipo de transação indefinida.");
          }
        }
      }
    }
  }

  /**
   * Método que retorna a transação associada a configuração
   * 
   * @return Transação indicada na configuração. Indica <b>NULO</b> quando indefinida
   */
  public DalbeTorTransacao TransacaoGet() {
    return io_transaction;
  }

  /**
   * Método que retorna o tipo de cliente configurado na rede da configuração
   * 
   * @return Tipo de cliente, ou <b>DalbeTorUtil.CLIENTE_TIPO_PRESENTE</b> quando não configurado
   * @throws DalbeTorConfiguracaoPesquisarException Lançado na verificação da rede adquirente
   */
  public String ClienteTipoGet() throws DalbeTorConfiguracaoPesquisarException {
    // Like the other network getters, this one runs UniqueAcquirerVerify first and reads only the
    // network configuration of parameter set 0. A null field falls back to the default.
    UniqueAcquirerVerify();

    // definindo o cliente
    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_cliente_tipo
        == null
        ? DalbeTorUtil.CLIENTE_TIPO_PRESENTE
        : io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao
            .is_cliente_tipo;
  }

  /**
   * Método que retorna o tipo de estabelecimento para operação configurado na rede da configuração
   * 
   * @return Tipo de estabelecimento, ou <b>DalbeTorUtil.OPERACAO_SEM_TERMINAL</b> quando não
   *     configurado
   * @throws DalbeTorConfiguracaoPesquisarException Lançado na verificação da rede adquirente
   */
  public String EstabelecimentoOperacaoTipoGet() throws DalbeTorConfiguracaoPesquisarException {
    // A null establishment type falls back to DalbeTorUtil.OPERACAO_SEM_TERMINAL.
    UniqueAcquirerVerify();

    // definindo o tipo de estabelecimento
    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_estabelecimento_tipo
        == null
        ? DalbeTorUtil.OPERACAO_SEM_TERMINAL
        : io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao
            .is_estabelecimento_tipo;
  }

  /**
   * Método que retorna o indicativo se o cartão será presente na transação
   * 
   * @return Indicativo se o cartão será presente, <b>false</b> quando não configurado
   * @throws DalbeTorConfiguracaoPesquisarException Lançado na verificação da rede adquirente
   */
  public boolean CartaoPresenteGet() throws DalbeTorConfiguracaoPesquisarException {
    UniqueAcquirerVerify();

    // An unset Boolean reads as false rather than being unboxed.
    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_cartao_presente
            == null
        ? false
        : io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao
            .ib_cartao_presente
            .booleanValue();
  }

  /**
   * Método que retorna o indicativo se a captura do PIN será solicitada
   * 
   * @return Indicativo se a captura de senha será solicitada, <b>false</b> quando não configurado
   * @throws DalbeTorConfiguracaoPesquisarException Lançado na verificação da rede adquirente
   */
  public boolean CapturaPINGet() throws DalbeTorConfiguracaoPesquisarException {
    UniqueAcquirerVerify();

    // An unset Boolean reads as false rather than being unboxed.
    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_senha_capturar
            == null
        ? false
        : io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao
            .ib_senha_capturar
            .booleanValue();
  }

  /**
   * Indicativo de saída do cartão configurado na rede
   * 
   * @return Modo de saída do cartão, "1" quando não configurado
   * @throws DalbeTorConfiguracaoPesquisarException Lançado na verificação da rede adquirente
   */
  public String CartaoSaidaGet() throws DalbeTorConfiguracaoPesquisarException {
    UniqueAcquirerVerify();

    // An unset card exit mode returns "1".
    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_cartao_saida
        == null
        ? "1"
        : io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao
            .is_cartao_saida;
  }

  /**
   * Método que filtra a conexão a ser utilizada na transação<br> Com mais de uma conexão, escolhe a
   * primeira habilitada para o tipo de transação; caso contrário usa a primeira conexão
   * 
   * @throws DalbeTorConfiguracaoPesquisarException Lançado na verificação da rede adquirente
   */
  public void ConexaoFiltrar() throws DalbeTorConfiguracaoPesquisarException {
    // The previous choice is cleared first, so a network with a null or empty connection list
    // leaves the index null.
    UniqueAcquirerVerify();

    in_conexao_index = null;

    // verificando as conexões disponíveis
    if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao != null
        && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao.length
            != 0) {
      // When there is exactly one connection, or the transaction type is not one of those listed,
      // index 0 is used without looking at any flag.
      if (io_cfg_data
                  .io_cfg_parametro[0]
                  .io_valor_loja_rede
                  .io_conexao
                  .length
              != 1
          && (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE.equals(
                  io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO.equals(
                  io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_INICIALIZACAO.equals(
                  io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_LOGON.equals(io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_LOGOFF.equals(io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals(io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals(
                  io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(
                  io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals(
                  io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equals(
                  io_transaction.is_tipo)
              || DalbeTorUtil.TRANSACAO_TIPO_DESFAZ.equals(io_transaction.is_tipo))) {
        // verificando a conexão habilitada para o tipo de transação
        for (int ln = 0;
            ln < io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao.length
                && in_conexao_index == null;
            ln++) {
          // Because && binds tighter than ||, each type or product clause pairs with its own flag,
          // and a flag must be non-null and true. The network maintenance type covers the whole
          // parenthesised group. Inside that group, either the specific network constant or the
          // technical-shutdown product requires the shutdown flag, while test communication, key
          // injection and statistics each need their own flag. Address and financed queries share
          // the query flag, and both pre-authorisation types share the pre-authorisation flag.
          if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE.equals(
                      io_transaction.is_tipo)
                  && ((io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_CIELO)
                          || DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_BAIXA_TECNICA
                              .equals(io_transaction.is_transacao_produto))
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_baixa_tecnica_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_baixa_tecnica_habilitado
                      || DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_TESTE_COMUNICACAO.equals(
                              io_transaction.is_transacao_produto)
                          && io_cfg_data
                                  .io_cfg_parametro[0]
                                  .io_valor_loja_rede
                                  .io_conexao[ln]
                                  .ib_teste_comunicacao_habilitado
                              != null
                          && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_teste_comunicacao_habilitado
                      || DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_INJECAO_CHAVE.equals(
                              io_transaction.is_transacao_produto)
                          && io_cfg_data
                                  .io_cfg_parametro[0]
                                  .io_valor_loja_rede
                                  .io_conexao[ln]
                                  .ib_injeção_chave_habilitado
                              != null
                          && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_injeção_chave_habilitado
                      || DalbeTorUtil.TRANSACAO_PRODUTO_ADMINISTRACAO_ESTATISTICA.equals(
                              io_transaction.is_transacao_produto)
                          && io_cfg_data
                                  .io_cfg_parametro[0]
                                  .io_valor_loja_rede
                                  .io_conexao[ln]
                                  .ib_estatistica_habilitado
                              != null
                          && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_estatistica_habilitado)
                  || DalbeTorUtil.TRANSACAO_TIPO_INICIALIZACAO.equals(
                          io_transaction.is_tipo)
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_inicializacao
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_inicializacao
                  || DalbeTorUtil.TRANSACAO_TIPO_LOGON.equals(io_transaction.is_tipo)
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_logon_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_logon_habilitado
                  || DalbeTorUtil.TRANSACAO_TIPO_LOGOFF.equals(io_transaction.is_tipo)
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_finalizacao_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_finalizacao_habilitado
                  || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals(io_transaction.is_tipo)
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_venda_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_venda_habilitado
                  || (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals(
                              io_transaction.is_tipo)
                          || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(
                              io_transaction.is_tipo))
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_consulta_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_consulta_habilitado
                  || (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals(
                              io_transaction.is_tipo)
                          || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equals(
                              io_transaction.is_tipo))
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_preautorizacao_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_preautorizacao_habilitado
                  || DalbeTorUtil.TRANSACAO_TIPO_DESFAZ.equals(io_transaction.is_tipo)
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_desfazimento_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_desfazimento_habilitado
                  || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO.equals(
                          io_transaction.is_tipo)
                      && io_cfg_data
                              .io_cfg_parametro[0]
                              .io_valor_loja_rede
                              .io_conexao[ln]
                              .ib_resumo_venda_habilitado
                          != null
                      && io_cfg_data
                          .io_cfg_parametro[0]
                          .io_valor_loja_rede
                          .io_conexao[ln]
                          .ib_resumo_venda_habilitado) {
            // The loop condition stops as soon as this is set, so the first qualifying connection
            // wins. If none qualifies, the index stays null.
            in_conexao_index = new Integer(ln);
          }
        }
      } else {
        // This covers a single connection or an unlisted transaction type; the first connection is
        // used.
        in_conexao_index = new Integer(0);
      }
    }
  }
}
