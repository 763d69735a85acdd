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
import lib.type.VeSInteger;
import lib.type.VeSPeriod;
import lib.VeSUtil;
import lib.database.VeSDatabaseSqlException;
import lib.type.VeSDate;
import lib.xml.VeSXmlDocument;
import lib.xml.VeSXmlException;
import modulo.valor.VALOR_LOJA_BITS;
import modulo.valor.VALOR_LOJA_PARAMETRO;
import dalbetor.common.database.ValorLojaBits;
import dalbetor.common.database.ValorLojaParametro;
import java.util.Collections;
import lib.type.VeSNumber;
import dalbetor.common.type.DalbeTorMessageOld;
import java.util.Arrays;
import dalbetor.common.type.VeSCombination;
import dalbetor.client.device.DalbeTorPinpad;
import java.util.Set;
import dalbetor.exception.DalbeTorClientException;
import java.util.List;
import java.util.Date;
import lib.VeSMain;
import dalbetor.client.graphic.DalbeTorClient;
import lib.type.VeSString;
import dalbetor.common.DalbeTorCardNumberAlgorithm;
import java.util.Collection;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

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
    final static private int[][]        INDEX_EMPTY             = new int[0][];

    final static private Object         DYNAMIC_VARIABLE_BOOLEAN_CODIGO_DALBETOR_COLLECT = "ib_codigo_dalbetor_collect";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_CARTAO_INDEX  = "in_parametro_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_CHEQUE_INDEX  = "in_parametro_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_PAGAMENTO_INDEX = "in_parametro_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_BITS_INDEX    = "in_bits_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_REDE_INDEX    = "in_rede_index";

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
	
	public boolean Trilha1CriptografadaEnviar() 
		throws DalbeTorConfiguracaoPesquisarException {						
		UniqueAcquirerVerify();									
					
		// An unset flag counts as true, so track 1 is encrypted unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_criptografar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_criptografar == true) {
			return true;
		} else {
			return false;
		}	    			 		
	}
	
	public boolean Trilha2CriptografadaEnviar() 
		throws DalbeTorConfiguracaoPesquisarException {						
		UniqueAcquirerVerify();									
					
		// An unset flag counts as true, so track 2 is encrypted unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_criptografar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_criptografar == true) {
			return true;
		} else {
			return false;
		}	    			 		
	}
	
	public boolean LimiteAssinaturaVerificar() 
		throws DalbeTorConfiguracaoPesquisarException {												
	    UniqueParameterVerify();			    	
			
	    // An unset flag counts as true, so the signature limit is checked by default.
	    if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_limite_assinatura_verificar == null ||
	    	io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_limite_assinatura_verificar == true) {
	    	return true;
	    } else {
	    	return false;
	    }
	}
	
	public boolean CustoEfetivoTotalImprimir() 
		throws DalbeTorConfiguracaoPesquisarException {												
	    UniqueParameterVerify();			    	
			
	    // An unset flag counts as true, so the total effective cost is printed by default.
	    if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_custo_efetivo_total_imprimir == null ||
	    	io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_custo_efetivo_total_imprimir == true) {
	    	return true;
	    } else {
	    	return false;
	    }
		
	}
	
	public VeSDecimal ValorMinimoLimiteAssinar() 
		throws DalbeTorConfiguracaoPesquisarException {												
	    UniqueAcquirerVerify();			    				
		
		// An unset minimum is reported as 0 rather than null.
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_limite_assinatura_valor_min == null ?
				new VeSDecimal(0L) :
					io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_limite_assinatura_valor_min);
	}
	
	public boolean MensagemCriptografadaEnviar()
		throws DalbeTorConfiguracaoPesquisarException {
		
	    UniqueAcquirerVerify();
	    		
	    // Unlike the track flags, an unset flag here counts as false, so only an explicit true
	    // enables it.
	    if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar == null ||
	    	io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar == false) {
	    	return false;
	    } else {
	    	return true;
	    }
	}
	
	/**
	 * Only the first software cipher entry is read. A null or empty cipher array yields null, the
	 * same as an entry with no value.
	 */
	public String MasterKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {										
		UniqueAcquirerVerify();					    					
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_master_key);
	}
	
	public String SentenceKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {										
		UniqueAcquirerVerify();	
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_sentence_key);
	}
	
	public String WorkingKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {										
		UniqueAcquirerVerify();			
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_working_key);
	}
	
	public String IdWorkingKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {		
		UniqueAcquirerVerify();					
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_id_working_key);
	}
	
	public String CheckValueWorkingKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();				
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_check_working_key);
	}
	
	public VeSPeriod ConfirmacaoPeriodoGet() 
		throws DalbeTorConfiguracaoPesquisarException {		
		UniqueAcquirerVerify();
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.io_transacao_pendente_periodo_enviar);
	}

	public boolean Trilha1Utilizar() 
		throws DalbeTorConfiguracaoPesquisarException {
	
	    UniqueParameterVerify();	     	
		
		// An unset flag counts as false. Track 1 is used only when explicitly enabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar != null &&
		    io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar == true) {
			return true;
		}
		
		return false;
	}
	
	public boolean Trilha2Utilizar() 
		throws DalbeTorConfiguracaoPesquisarException {				
	
	    UniqueParameterVerify();	         
		
		// An unset flag counts as false. Track 2 is used only when explicitly enabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_utilizar != null &&
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_utilizar == true) {
			return true;
		}

		return false;
	}
	
	/**
	 * No verify call is made here. An unset flag counts as false.
	 */
	public boolean SaldoVoucherPermitir() {
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_saldo_voucher != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_saldo_voucher == true) {
			return true;	
		}
		
		return false;
	}
	
	/**
	 * No verify call is made here. An unset flag counts as false.
	 */
	public boolean AprovacaoSomenteValorCompraPermitir() {
		
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_apenas_valor_compra_aprovar != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_apenas_valor_compra_aprovar == true) {
			
			return true;
		}
		
		return false;
	}
	
	public boolean Trilha1Enviar() 
		throws DalbeTorConfiguracaoPesquisarException {
	
	    UniqueParameterVerify();			
				
		// An unset flag counts as true, so track 1 is sent unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_1_enviar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_1_enviar == true ) {
			return true;
		}
		
		return false;
	}
	
	public boolean Trilha2Enviar() 
		throws DalbeTorConfiguracaoPesquisarException {								
			
	    UniqueParameterVerify();			
				
		// An unset flag counts as true, so track 2 is sent unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_2_enviar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_2_enviar == true ) {
			return true;
		}
		
		return false;
	}

	public Short IdentificadorChaveCriptografiaGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_des_index;
	}
		
	public String RedeSenhaGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_rede_senha;		
	}
	
	public DalbeTorConfiguracaoTerminal TerminalConfiguracaoGet() {
		return io_cfg_data.io_cfg_terminal;
	}

	/**
	 * Modelo do PIN-Pad do terminal, vazio quando não há PIN-Pad.
	 */
	public String TerminalPinpadModeloGet() {
		return io_cfg_data.io_cfg_terminal.is_modelo == null ? "" : io_cfg_data.io_cfg_terminal.is_modelo;
	}
	
	public int TimeOutValueGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		
		// Tries sources in a fixed order: the network configuration at in_rede_index[0], then the
		// terminal, then 60. No verify call is made, so a null io_cfg_data still yields 60 instead
		// of throwing.
		if (io_cfg_data != null) {
			if (io_cfg_data.io_cfg_parametro != null &&
				io_cfg_data.io_cfg_parametro.length > 0 &&
				io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede != null &&
				io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao != null &&
				io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_timeout != null) 
				return io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_timeout.intValue();
			
			if (io_cfg_data.io_cfg_terminal != null && 
				io_cfg_data.io_cfg_terminal.in_timeout != null) 
				return io_cfg_data.io_cfg_terminal.in_timeout.intValue();
		}
		
		return 60;
	}
	
	public Boolean TransacaoReferidaCapacidadeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueParameterVerify();

		// An unset flag counts as false, so referred transactions need explicit enabling.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_referida != null &&
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_referida == true) {
			return true;
		}
		
		return false;
	}

	public Short TransacaoQuantidadePromptConfirmacaoMax() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueParameterVerify();
		
		short ln_prompt_max = 0;
			
		// Sums every entry of in_prompt_max and counts null entries as 0, so {2, null, 3} gives 5.
		// A null array gives 0. The compound += narrows to short, so a sum above 32767 wraps to a
		// negative value.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].in_prompt_max != null) {
			for (Short ln : io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].in_prompt_max)
				ln_prompt_max += (ln == null ? 0 : ln);
		}
		
		return new Short(ln_prompt_max);		
	}

	public Short TipoCriptografiaRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_criptografia_tipo;
	}
	
	public Boolean VersaoAplicativoClientEnviar() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();		
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_versao_aplicativo_cliente_enviar;
	}
	
	public VeSPeriod RedeBaixaTecnicaPeriodoGet() {
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.io_baixa_tecnica_periodo_enviar;
	}
	
	public String ChaveCriptografiaRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		String ls_chave = null;		
		
		// A 17-character DES working key starts with a '0' or '1' prefix, returned here
		if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des != null && 
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.length() == 17 &&
		  (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(0,1).equals("0")||
		  io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(0,1).equals("1"))){
			ls_chave = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(0,1);			
		}

		return ls_chave;
	}
	
	public String ChaveCriptografiaDESRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
				
		String ls_chave = null;
		
	    // Only a 17-character value loses its first character, leaving 16. Values of any other
	    // length, and null, are returned unchanged.
	    if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des != null && 
	    	io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.length() == 17){
	    	ls_chave = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(1);
        } else {
            ls_chave = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des;
        }

	    return ls_chave;	    
	}
	
	public String ChaveCriptografia3DESRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
	    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_3des;
	}
	
	public String SMIDCriptografiaRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
	    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_smid;
	}		
	
	public VeSInteger CodigoTrafegoMensagemGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		// A selected connection supplies its own traffic code. Without one, a fixed code is chosen
		// by which acquirer ContainsAcquirer reports, checked in this order, and any other
		// acquirer gets null.
		return (in_conexao_index != null ?
				io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].in_mensagem_trafego_codigo :
					(ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO) ? new VeSInteger("41") :
						 ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_REDECARD) ? new VeSInteger("50") : null)) ;
	}
	
	public Long InicializacaoCount() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_init_count;
	}			
	
	public Short EstabelecimentoInternetCodigoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
	    return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_internet_identificacao_visanet);		
	}

	public String TransacaoProdutoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		
		UniqueBitsVerify();		    

		// The bits entry is selected by in_bits_index[0][1]. The io_cfg_parametro entry is always
		// 0.
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_produto;

	}

	public Short TransacaoCodigoProdutoGet() 
		throws DalbeTorConfiguracaoPesquisarException {

		// An unset product code is reported as 0.
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].in_produto_codigo == null ? 
				new Short((short)0) : io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].in_produto_codigo);		
	}

	public Short TransacaoCodigoRiscoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueParameterVerify();
		
		// Maps the guarantee flag to a risk code: null gives 0, TRANSACAO_GARANTIA_NAO gives 2,
		// TRANSACAO_GARANTIA_SIM_COM_COLETA_SEM_INVERSAO gives 3, and any other value falls back
		// to 0.
		return (io_transaction.is_garantia == null ?   
		    	   	new Short((short)0) : 
		    	   		(io_transaction.is_garantia.equals(DalbeTorUtil.TRANSACAO_GARANTIA_NAO)) ? 
		    	   				new Short((short)2) : 
		    	   					(io_transaction.is_garantia.equals(DalbeTorUtil.TRANSACAO_GARANTIA_SIM_COM_COLETA_SEM_INVERSAO)) ?
		    	   						new Short((short)3) : new Short((short)0));
	}

	public String TabelaRedeVersaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();					
					
		// The network table version takes precedence. When it is null the general table version is
		// returned, which may itself be null.
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_tabela_rede_versao != null ? 
				io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_tabela_rede_versao : 
					io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_tabela_versao);
		
	}
	
	public String TerminalIdentificacaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();		    

		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao_terminal; 
		
	}

	public String LojaIdentificacaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();	
		
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao; 			
	}

	public String LojaRedeIdentificacaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();	
		
	    return 	io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao_loja;	
	}

	public Short EstabelecimentoAtividadeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_estabelecimento_atividade;		
	}

	public Short EstabelecimentoMoedaGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_moeda_codigo);		
	}

	public Short EstabelecimentoPaisCodigoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		// Reads the network entry at in_rede_index[0], whereas the other network getters read
		// entry 0.
		return  io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_pais_codigo;		
	}

	public boolean EstabelecimentoIsAirCompany() 
		throws DalbeTorConfiguracaoPesquisarException {
		// An unset flag counts as false.
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_air_company != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_air_company == true) {
			return true;
		} else
			return false;
	}
	
	public boolean TransacaoConexaoPermitir() 
		throws DalbeTorConfiguracaoPesquisarException  {
		UniqueAcquirerVerify();					
		
		// Refuses only when connections are configured but none was selected. A null or empty
		// connection list always allows the transaction.
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao.length != 0 &&
			in_conexao_index == null) {
			return false;
		}
			
		return true;												
	}

	public VeSInteger TransacaoConexaoBufferRXLenght() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		// Falls back to 1024 both when no connection is selected and when the selected one has no
		// maximum.
		return(in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].in_rx_buffer_length_max != null ?				 
			       io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].in_rx_buffer_length_max :
			    	   new VeSInteger(1024L));
	}

	/**
	 * Returns the connection timeout divided by 1000 with integer division, so 30000 gives 30 and
	 * 1500 gives 1. Returns null when no connection is selected or it has no timeout.
	 */
	public VeSInteger TransacaoConexaoTimeout() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].io_rede_timeout != null
		? new VeSInteger(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].io_rede_timeout.longValue() / 1000L)
		: null;
	}

	/**
	 * Returns "0" when no connection is selected or it has no caller address.
	 */
	public String RedeEnderecoCallerGet() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_caller_x121 != null
		? io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_caller_x121
		: "0";
	}

	/**
	 * Returns "0" when no connection is selected or it has no called address.
	 */
	public String RedeEnderecoCalledGet() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_called_x121 != null
		? io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_called_x121
		: "0";
	}

	/**
	 * Splits the mandatory tag string of the first chip entry whose AID matches the card's AID.
	 * Returns an empty array when no AID matches.
	 */
	public String[] AcquirerTagEMVMandatorySend() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		String[] ls_tags = new String[0];
		ArrayList<String> lo_list = new ArrayList<String>();

		for(int ln=0; ln<io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip.length; ln++)
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_application_identifier.equals(io_transaction.TransacaoCartaoGet().is_aid))
			{
				// A token starting with '5', '9' or 'B' and followed by 'F' takes four characters;
				// any other takes two. So "9F0282" gives ["9F02", "82"]. The string must be made
				// of whole tokens, or charAt/substring throws.
				for(int ln_1=0; ln_1 < io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.length();)
				{
					if((io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1) == '5'
					|| io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1) == '9'
					|| io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1) == 'B') && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1+1) == 'F')
					{
						lo_list.add(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.substring(ln_1, ln_1+4));
						ln_1 += 4;
					}
					else
					{
						lo_list.add(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.substring(ln_1, ln_1+2));
						ln_1 += 2;
					}
				}
				lo_list.toArray(ls_tags = new String[lo_list.size()]);
				break;
			}
		}
		return ls_tags;
	}

	/**
	 * Returns "000000" when no chip entry matches the card's AID.
	 */
	public String RedeTerminalCapabilities() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		String ls_capacidade = "000000";
		for(int ln=0; ln<io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip.length; ln++)
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_application_identifier.equals(io_transaction.TransacaoCartaoGet().is_aid))
			{
				ls_capacidade = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_terminal_capabilities;
				break;
			}
		}
		return ls_capacidade;
	}

	/**
	 * Takes the first AID parameter string longer than 124 characters. Characters 108 to 123 are
	 * 16 hex digits, so 8 bytes, returned as booleans. Returns null when no entry qualifies.
	 */
	public boolean[] AcquirerTerminalCapabilities() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		boolean[] lb_capacidade = null;
		if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID != null)
		{
			for(int ln=0; ln<io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID.length; ln++)
			{
				if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID[ln].length() > 124)
				{
					lb_capacidade = VeSUtil.ByteToBoolean(VeSUtil.HexaToByte(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID[ln].substring(108, 124)));
					break;
				}
			}
		}
		return lb_capacidade;
	}

	public String AcquirerGet() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede;
	}

	public void AcquirerInactiveSet(String[] as_acquirers)
	{
		io_cfg_data.is_inactive_acquirer = as_acquirers;
	}

	/**
	 * For each inactive acquirer, only the first io_cfg_parametro entry with that network is
	 * matched. Bits and parameter rows pointing at it are dropped. in_bits_index must be set
	 * before this runs if any name matches. EstadoProximoIr runs only when the inactive list is
	 * non-empty.
	 */
	public void AcquirerActiveToFilter() throws DalbeTorConfiguracaoPesquisarException
	{
		if(io_cfg_data.is_inactive_acquirer != null && io_cfg_data.is_inactive_acquirer.length > 0)
		{
			for(int ln=0; ln<io_cfg_data.is_inactive_acquirer.length; ln++)
			{
				for(int ln_1=0; ln_1<io_cfg_data.io_cfg_parametro.length; ln_1++)
					if(io_cfg_data.is_inactive_acquirer[ln].equals(io_cfg_data.io_cfg_parametro[ln_1].io_valor_loja_rede.is_rede))
					{
						ArrayList lo_temp = new ArrayList();
						int ln_2;
						for(ln_2=0; ln_2<in_bits_index.length; ln_2++)
						{
							if(in_bits_index[ln_2][0] != ln_1)
								lo_temp.add(in_bits_index[ln_2]);
						}
						in_bits_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_bits_index);
						lo_temp.clear();

						for(ln_2=0; ln_2<in_parametro_index.length; ln_2++)
						{
							if(in_parametro_index[ln_2][0] != ln_1)
								lo_temp.add(in_parametro_index[ln_2]);
						}
						in_parametro_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_parametro_index);
						lo_temp.clear();
						for(ln_2=0; ln_2<in_parametro_index.length; ln_2++)
						{
							if(in_parametro_index[ln_2][0] != ln_1)
								lo_temp.add(in_parametro_index[ln_2]);
						}
						in_parametro_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_parametro_index);
						lo_temp.clear();
						for(ln_2=0; ln_2<in_parametro_index.length; ln_2++)
						{
							if(in_parametro_index[ln_2][0] != ln_1)
								lo_temp.add(in_parametro_index[ln_2]);
						}
						in_parametro_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_parametro_index);
						lo_temp.clear();
						break;
					}
			}
			EstadoProximoIr();
		}
	}

	/**
	 * Exactly one network must remain; both zero and several are rejected.
	 */
	private void UniqueAcquirerVerify() throws DalbeTorConfiguracaoPesquisarException
	{
		if(in_rede_index == null || in_rede_index.length != 1)
			throw new DalbeTorConfiguracaoPesquisarException("A mais que uma ou nenhuma rede disponivel.");
	}

	/**
	 * Requires one network and exactly one parameter row.
	 */
	private void UniqueParameterVerify() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		if(in_parametro_index == null || in_parametro_index.length != 1)
			throw new DalbeTorConfiguracaoPesquisarException("Quantidade de parâmetros (" + (in_parametro_index != null ? "" + in_parametro_index.length : "null") + ") inválida");
	}

	/**
	 * Requires one network and exactly one bits row.
	 */
	private void UniqueBitsVerify() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		if(in_bits_index == null || in_bits_index.length != 1)
			throw new DalbeTorConfiguracaoPesquisarException("A mais que um ou nenhum mapa de bits disponivel.");
	}

	/**
	 * Does no uniqueness check. It reads io_cfg_parametro[0] and the bits column of the first row;
	 * the row's parameter column is not used.
	 */
	public DalbeTorValorLojaBitsConfiguracao ValorLojaBitsGet()
	{
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]];
	}

	/**
	 * A null flag counts as false. Returns 'd' when undo is allowed, otherwise null.
	 */
	public Character TransacaoDefazerPermitir()
	{
	    Character ls_desfazer = 
	    		(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer == null || 
		    	 !io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer) ? 
		    	 null : new Character('d');
		return ls_desfazer;
	}

	/**
	 * A null flag counts as false. Returns 'S' when cancel is allowed, otherwise null.
	 */
	public Character TransacaoCancelarPermitir()
	{
	    Character ls_cancelar =
	    		(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar == null ||
	    		 !io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar) ? 
	    		 null : new Character('S');
		return ls_cancelar;
	}

	/**
	 * Returns null when cancel is not allowed. Returns ad_data unchanged when no maximum period is
	 * set, otherwise ad_data plus that period. The parameter lookup uses both columns of the row,
	 * unlike the bits lookup.
	 */
	public VeSDate TransacaoCancelarDataPermitir(VeSDate ad_data)
	{
	    VeSDate ld_cancelar =
	    		(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar == null ||
	    		 !io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar) ?
	    		 null :
	    		 io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].io_cancelar_periodo_max == null ? 
	    		 ad_data :
	    		 ad_data.add(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].io_cancelar_periodo_max);
		return ld_cancelar;
	}

	/**
	 * True when the bits map defines more legs than an_perna. With 2 legs, leg 0 or 1 gives true
	 * and leg 2 gives false. an_perna must not be null.
	 */
	public boolean TransacaoRespostaRedeGet(VeSInteger an_perna) throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].io_pernas.length > an_perna.intValue())
			return true;
		return false;
	}

	/**
	 * AMEX depends only on the leg count. Other networks answer when any flag is true, a leg
	 * remains, or it is a VISANET consult of a financed or address transaction.
	 */
	public boolean TransacaoRespostaClientGet() throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_tem_resposta = false;
		UniqueAcquirerVerify();
		if(DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_rede))
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].io_pernas.length > io_transaction.in_perna.intValue())
				lb_tem_resposta = true;
		}
		else
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_transacao_financeira != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_transacao_financeira ||
			   io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar              != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar              ||
			   io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer             != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer             ||
			   io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].io_pernas.length             > io_transaction.in_perna.intValue()                                ||
			   DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_rede) && 
			   (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_tipo_transacao) || 
				DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_tipo_transacao)))
				lb_tem_resposta = true;
		}
		return lb_tem_resposta;
	}

	public void TransacaoSequencialFiltrar(ValorLojaBits ao_bit, ValorLojaParametro ao_Parametro) throws DalbeTorConfiguracaoPesquisarException
	{
		VALOR_LOJA_BITS[] lo_ValorLojaBits = null;
		VALOR_LOJA_PARAMETRO[] lo_ValorLojaParametros = null;
		try
		{
			VeSXmlDocument lo_xmlDoc = new VeSXmlDocument("Transação Sequencial Filtrar");
			int ln_indice[] = null;

			// Back(0) runs before both searches, so they scan the index lists as Back(0) leaves
			// them.
			Back(0);
			if(io_transaction.in_bits_sequencial != null)
			{
				// First looks among the bits maps already indexed; the database is read only on a
				// miss.
				for(int ln=0; ln<in_bits_index.length; ln++)
				{
					if(io_transaction.in_bits_sequencial.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[ln][1]].in_sequencial))
					{
						ln_indice = in_bits_index[ln];
						break;
					}
				}
				if(ln_indice == null)
				{
					try
					{
						lo_ValorLojaBits = ao_bit.Select("where\t\tSequencial\t\t=\t" + io_transaction.in_bits_sequencial);
						if(lo_ValorLojaBits.length > 0)
						{
							if(lo_ValorLojaBits[0].Xml_Configuracao == null || !lo_xmlDoc.Parse(lo_ValorLojaBits[0].Xml_Configuracao))
								throw new DalbeTorConfiguracaoPesquisarException("Mapa de bits, sequencial " + io_transaction.in_sequencial + ", inválido.");

							// A map loaded from the database overwrites the last slot of
							// io_valor_loja_bits. That array needs at least one element, and each
							// load replaces the previous one.
							io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits.length-1] = new DalbeTorValorLojaBitsConfiguracao(lo_xmlDoc.XmlGet());
							io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits.length-1].in_sequencial = lo_ValorLojaBits[0].Sequencial;
							ln_indice = new int[]{0, io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits.length-1};
						}
						else
							throw new DalbeTorConfiguracaoPesquisarException("Mapa de bits, sequencial " + io_transaction.in_sequencial + ", não encontrado para processar a transação.");
					}
					catch(VeSDatabaseSqlException ex)
					{
						throw new DalbeTorConfiguracaoPesquisarException("Problemas de SQL ao carregar BIT's para o processamento da transação.\r\n Sequencial => " + io_transaction.in_sequencial, ex);
					}
				}
				if(ln_indice == null)
				{
					throw new DalbeTorConfiguracaoPesquisarException("Mapa de bits, sequencial = " + io_transaction.in_sequencial + ", não encontrado.");
				}
				// On success, the bits selection is narrowed to the single matching row.
				in_bits_index = new int[][]{ln_indice};
			}
			if(io_transaction.in_parametro_sequencial != null)
			{
				ln_indice = null;
				// Same steps as for bits, using the parameter sequence and the last slot of
				// io_valor_loja_parametro. The same XML document is reused for both parses.
				for(int ln=0; ln<in_parametro_index.length; ln++)
				{
					if(io_transaction.in_parametro_sequencial.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[ln][1]].in_sequencial))
					{
						ln_indice = in_parametro_index[ln];
						break;
					}
				}
				if(ln_indice == null)
				{
					try
					{
						lo_ValorLojaParametros = ao_Parametro.Select("where\tSequencial\t=\t" + io_transaction.in_parametro_sequencial);
						if(lo_ValorLojaParametros.length > 0)
						{
							if(lo_ValorLojaParametros[0].Xml_Configuracao == null || !lo_xmlDoc.Parse(lo_ValorLojaParametros[0].Xml_Configuracao))
								throw new DalbeTorConfiguracaoPesquisarException("Parametros, sequencial " + io_transaction.in_sequencial + ", inválido.");

							io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro.length-1] = new DalbeTorValorLojaParametroConfiguracao(lo_xmlDoc.XmlGet());
							io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro.length-1].in_sequencial = lo_ValorLojaParametros[0].Sequencial;
							ln_indice = new int[]{0, io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro.length-1};
						}
						else
							throw new DalbeTorConfiguracaoPesquisarException("Parametros, sequencial " + io_transaction.in_sequencial + ", não encontrado para processar a transação.");
					}
					catch(VeSDatabaseSqlException ex)
					{
						throw new DalbeTorConfiguracaoPesquisarException("Problemas de SQL ao se carregar parâmetros para o processamento da transação.\r\n Sequencial => " + io_transaction.in_sequencial, ex);
					}
				}
				if(ln_indice != null)
					in_parametro_index = new int[][]{ln_indice};
				else
					throw new DalbeTorConfiguracaoPesquisarException("Parametro, sequencial = " + io_transaction.in_sequencial + ", não encontrado.");

			}
		}
		catch(VeSXmlException ex)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas de XML ao carregar BIT/Parametro para o processamento da transação.\r\n Sequencial => " + io_transaction.in_sequencial, ex);
		}
	}

	/**
	 * Order matters: the sequence filter narrows by stored sequence, then connections are
	 * filtered. Type and product filtering runs only when no bits sequence was given.
	 */
	public void TransacaoFinalizar(ValorLojaBits ao_bit, ValorLojaParametro ao_Parametro) throws DalbeTorConfiguracaoPesquisarException
	{
		TransacaoSequencialFiltrar(ao_bit, ao_Parametro);
		ConexaoFiltrar();
		// Sem mapa de bits definido, filtra por tipo e produto.
		if(io_transaction.in_bits_sequencial == null)
			TransacaoFinalizar();
	}

	/**
	 * Writes the chosen map's sequence back to the transaction, so a later
	 * TransacaoSequencialFiltrar selects the same map. At least one bits row must remain; the
	 * first is taken.
	 */
	public void TransacaoFinalizar() throws DalbeTorConfiguracaoPesquisarException
	{
		TransacaoTipoFiltrar(io_transaction.is_tipo);
		ProdutoFiltrar();
		io_transaction.in_bits_sequencial = io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].in_sequencial;
	}

    /**
     * <p>
     * Filtra a lista de bits por produto, conforme a transação entregue
     * 
     * @throws DalbeTorConfiguracaoPesquisarException
     */
    public void ProdutoFiltrar () throws DalbeTorConfiguracaoPesquisarException
    {
        ArrayList            lo_vt_bit;
        int                  ln_index;
        
        lo_vt_bit = new ArrayList();

        // Each entry of in_bits_index is a pair {parametro index, bits index} into io_cfg_data.
        // The array must be set before this call. With a product, only bits of that exact product
        // stay and their order is kept. Without one, only bits with no product stay, or all of
        // them for an initialization transaction, and these are re-sorted.
        if (io_transaction.is_transacao_produto != null)
        {
            for (ln_index = 0; ln_index < in_bits_index.length; ln_index++)
                if (io_transaction.is_transacao_produto.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_produto))
                    lo_vt_bit.add(in_bits_index[ln_index]);

            if (!lo_vt_bit.isEmpty())
            {
                in_bits_index = new int[lo_vt_bit.size()][];
                // The target array has exactly the list's size, so toArray fills it in place.
                lo_vt_bit.toArray(in_bits_index);
            }
            else
                throw new DalbeTorConfiguracaoPesquisarException("Produto de rede inv\u00e1lido para filtragem de BINs e BITs por produto");
        }
        else
        {
            for (ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
                if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_produto == null ||
                    DalbeTorUtil.TRANSACAO_TIPO_INICIALIZACAO.equals(io_transaction.is_tipo))
                    lo_vt_bit.add(in_bits_index[ln_index]);

            // When nothing survives this filter, in_bits_index is left as it was rather than
            // emptied, unlike the product branch, which throws.
            if (!lo_vt_bit.isEmpty())
            {
                // Sorting is descending by in_sequencial, so sequencials 3, 7, 5 come out as 7, 5,
                // 3.
                Collections.sort(lo_vt_bit, io_bits_sorter_comparator);
                in_bits_index = new int[lo_vt_bit.size()][];
                lo_vt_bit.toArray(in_bits_index);
            }            
        }
    }

    /**
     * <P>
     * Indica se a transação repetida deve ser permitida.
     *
     * @return Verdadeiro se a transação for permitida.
     */
    public boolean TransacaoRepetidaPermitir () throws DalbeTorConfiguracaoPesquisarException
    {
        boolean lb_permitir;

        // A transaction with an external identification is never allowed to repeat. Otherwise each
        // payment kind reads its own flag from parametro 0 at column in_parametro_index[0][1], and
        // a null flag counts as allowed. An unknown payment kind, or an instalment with a null or
        // unknown financing kind, stays allowed.
        lb_permitir = io_transaction.is_identificacao_externa == null;

        if (lb_permitir)
        {
            if (io_transaction.is_pagamento != null)
            {
                if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA.equals(io_transaction.is_pagamento))
                    lb_permitir = (io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_a_vista_permitir == null) || io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_a_vista_permitir.booleanValue();
                else
                if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO.equals(io_transaction.is_pagamento))
                {
                    if (io_transaction.is_financiado != null)
                    {
                        if (DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(io_transaction.is_financiado))
                            lb_permitir = (io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_parcelada_adm_permitir == null) || io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_parcelada_adm_permitir.booleanValue();
                        else
                        if (DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(io_transaction.is_financiado))
                            lb_permitir = (io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_parcelada_loja_permitir == null) || io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_parcelada_loja_permitir.booleanValue();
                    }
                }
                else
                if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO.equals(io_transaction.is_pagamento))
                    lb_permitir = (io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_predatado_permitir == null) || io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_predatado_permitir.booleanValue();
            }
            else if (io_transaction.is_tipo != null &&
                     (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals(io_transaction.is_tipo) ||
                      DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals(io_transaction.is_tipo)))
                lb_permitir = (io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_a_vista_permitir == null) || io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].ib_valor_duplicado_a_vista_permitir.booleanValue();
        }

        return (lb_permitir);
    }

    /**
     * <p>
     * Define se o código dalbetor é para ser coletado.
     * 
     * @param ab_coletar Verdadeiro se o código dalbetor deve ser coletado.
     */
    public void TransacaoCodigoDalbeTorStatusColetaSet (final boolean ab_coletar)
    {
        // Stored under a per-instance key, so each search object keeps its own collection status.
        io_mp_dynamic_variable.put(DYNAMIC_VARIABLE_BOOLEAN_CODIGO_DALBETOR_COLLECT,
                (!ab_coletar ? Boolean.FALSE : Boolean.TRUE));
    }

    /*
     * Retorna o status atual de coleta do código dalbetor da transação
     * atual. Retorna falso a menos que definido como verdadeiro.
     */
    public boolean TransacaoCodigoDalbeTorStatusColetaGet ()
    {
        Boolean lb_coletar;

        lb_coletar = (Boolean) io_mp_dynamic_variable.get(DYNAMIC_VARIABLE_BOOLEAN_CODIGO_DALBETOR_COLLECT);

        // A status never set reads as false.
        return ((lb_coletar != null ? lb_coletar.booleanValue() : false));
    }

    /**
     * <P>
     * Ordenador ascendente por diferença de bins.
     */
    final private Comparator            io_bin_sorter_comparator  = new Comparator()
                                            {
                                                public int compare (Object ao1, Object ao2)
                                                {
                                                    int[] ln_index1;
                                                    int[] ln_index2;

                                                    ln_index1 = (int[]) ao1;
                                                    ln_index2 = (int[]) ao2;

                                                    // Ascending by bin_ate minus bin_de, so the
                                                    // narrowest range comes first. For example, 400000
                                                    // to 400099 (width 99) sorts before 400000 to 409999
                                                    // (width 9999). The difference is taken in long and
                                                    // compared with compareTo, so no int overflow
                                                    // occurs.
                                                    return (DiferencaGet(ln_index1)
                                                            .compareTo(DiferencaGet(ln_index2)));
                                                }

                                                private Long DiferencaGet (final int[] an_index)
                                                {
                                                    return (new Long(io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_bin_ate.longValue() -
                                                           io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].in_bin_de.longValue()));
                                                }
                                            };

    /**
     * <P>
     * Ordenador descendente por sequencial dos bits.
     */
    final private Comparator            io_bits_sorter_comparator  = new Comparator()
                                            {
                                                public int compare (Object ao1, Object ao2)
                                                {
                                                    int[] ln_index1;
                                                    int[] ln_index2;

                                                    ln_index1 = (int[]) ao1;
                                                    ln_index2 = (int[]) ao2;

                                                    // The arguments are swapped, with the second
                                                    // compared to the first, to give descending order. A
                                                    // null in_sequencial throws NullPointerException.
                                                    return (io_cfg_data.io_cfg_parametro[ln_index2[0]].io_valor_loja_bits[ln_index2[1]].in_sequencial.compareTo(
                                                            io_cfg_data.io_cfg_parametro[ln_index1[0]].io_valor_loja_bits[ln_index1[1]].in_sequencial));
                                                }
                                            };
    final static private Object         DYNAMIC_VARIABLE_SET_CARTAO_ENTRADA = "io_st_cartao_entrada";

    /**
     * Keys are Byte values, so a lookup must pass a Byte with the same value. An Integer key with
     * the same number does not match.
     */
    final static private Map            MAPA_CONFIRMACAO_FLUXO;
    final static private int            FLUXO_CONFIRMACAO_SENHA = 0;
    final static private int            FLUXO_CONFIRMACAO_SIMPLES = 1;

    static
    {

        HashMap lo_mp_mapa_rede_indice;
        lo_mp_mapa_rede_indice = new HashMap(4);
            lo_mp_mapa_rede_indice.put("Todas",                                   new Integer(0));
            lo_mp_mapa_rede_indice.put(DalbeTorUtil.TRANSACAO_REDE_AMEX,          new Integer(1));
            lo_mp_mapa_rede_indice.put(DalbeTorUtil.TRANSACAO_REDE_REDECARD,      new Integer(2));
            lo_mp_mapa_rede_indice.put(DalbeTorUtil.TRANSACAO_REDE_VISANET,       new Integer(3));
            lo_mp_mapa_rede_indice.put("Outros",                                  new Integer(4));
        // Wrapped as unmodifiable, so the network-to-index table cannot change after class
        // initialization. "Todas" is index 0 and "Outros" is index 4.
        MAPA_REDE_INDICE = Collections.unmodifiableMap(lo_mp_mapa_rede_indice);

        // Ordena pelo tamanho do texto e, em empate, pela ordem alfabética
        so_ordenador = new Comparator ()
            {
                public int compare (Object ao_to_compare_1,
                                    Object ao_to_compare_2)
                {
                    // Shorter text comes first, and equal lengths fall back to alphabetical order.
                    // Digit strings without leading zeros therefore sort numerically: "9", "10",
                    // "11". toString is called on both arguments, so a null element throws.
                    return (ao_to_compare_1.toString().length() == ao_to_compare_2.toString().length() ? ao_to_compare_1.toString().compareTo(ao_to_compare_2.toString()) :
                               (ao_to_compare_1.toString().length() < ao_to_compare_2.toString().length() ? -1 : 1));
                }
            };
        
        HashMap lo_mp_confirmacao_fluxo;
        lo_mp_confirmacao_fluxo = new HashMap(3);
            // new boolean[2] is {false, false}. Index FLUXO_CONFIRMACAO_SENHA (0) and index
            // FLUXO_CONFIRMACAO_SIMPLES (1) select which confirmation is asked for. For example,
            // COM_SENHA maps to {true, false}, which is password only.
            lo_mp_confirmacao_fluxo.put(DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA, new boolean[2]);
            lo_mp_confirmacao_fluxo.put(DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_COM_SENHA,     new boolean[] { true,  false });
            lo_mp_confirmacao_fluxo.put(DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_SIMPLES,       new boolean[] { false, true  });
        MAPA_CONFIRMACAO_FLUXO = Collections.unmodifiableMap(lo_mp_confirmacao_fluxo);
    }

    final static private String[] visanet_mensagem;
    
    static {
      // Size 39 with index 0 never filled. Valid message codes are 1 to 38, code 0 yields null,
      // and anything outside 0 to 38 throws ArrayIndexOutOfBoundsException. "\r\n" splits a
      // message over two display lines.
      visanet_mensagem = new String[39];
      visanet_mensagem[  1] = "CARTAO INVALIDO";
      visanet_mensagem[  2] = "ERRO DE LEITURA\r\nTENTE NOVAMENTE";
      visanet_mensagem[  3] = "DATA DE VENCIMENTO INVALIDA";
      visanet_mensagem[  4] = "INSIRA OU PASSE O CART\u00c3O";
      visanet_mensagem[  5] = "CART\u00c3O COM CHIP\r\nMODO INV\u00c1LIDO";
      visanet_mensagem[  6] = "CART\u00c3O COM CHIP\r\nINSIRA O CART\u00c3O";
      visanet_mensagem[  7] = "LEITOR INATIVO\r\nPASSE O CART\u00c3O";
      visanet_mensagem[  8] = "CARTAO VENCIDO";
      visanet_mensagem[  9] = "DATA INV\u00c1LIDA";
      visanet_mensagem[ 10] = "NUMERO DE PARC. INVALIDO";
      visanet_mensagem[ 11] = "EXCEDE PARCELAS";
      visanet_mensagem[ 12] = "VALOR M\u00cdNIMO DA PARCELA INV\u00c1LIDO";
      visanet_mensagem[ 13] = "EXCEDE TAXA SERVI\u00c7O";
      visanet_mensagem[ 14] = "TRANSA\u00c7\u00c3O N\u00c3O AUTORIZADA PELO CART\u00c3O\r\nRETIRE O CART\u00c3O";
      visanet_mensagem[ 15] = "ERRO CONECTE PIN PAD";
      visanet_mensagem[ 16] = "RETIRE O CART\u00c3O";
      visanet_mensagem[ 17] = "SOLICITANDO AUTORIZA\u00c7\u00c3O, AGUARDE ...";
      visanet_mensagem[ 18] = "OPERA\u00c7\u00c3O CANCELADA?";
      visanet_mensagem[ 19] = "DIGITA\u00c7\u00c3O N\u00c3O PERMITIDA";
      visanet_mensagem[ 20] = "VL ENTRADA MAIOR IGUAL VL VENDA";
      visanet_mensagem[ 21] = "VALOR DA PARCELA INV\u00c1LIDO";
      visanet_mensagem[ 22] = "EXCEDE PRAZO";
      visanet_mensagem[ 23] = "AGUARDE A SENHA";
      visanet_mensagem[ 24] = "TENTE DE NOVO-TO";
      visanet_mensagem[ 25] = "TENTE DE NOVO-MI";
      visanet_mensagem[ 26] = "SENHA INV\u00c1LIDA";
      visanet_mensagem[ 27] = "FORA DO PRAZO PERMITIDO";
      visanet_mensagem[ 28] = "TRANSA\u00c7\u00c3O N\u00c3O LOCALIZADA NO LOG";
      visanet_mensagem[ 29] = "OPERA\u00c7\u00c3O N\u00c3O PERMITIDA";
      visanet_mensagem[ 30] = "CONSULTANDO ...";
      visanet_mensagem[ 31] = "*** CIELO ***\r\nTERMINAL INATIVO";
      visanet_mensagem[ 32] = "COMPROVANTE DE VENDA IMPRESSO CORRETAMENTE?";
      visanet_mensagem[ 33] = "IMPRIMINDO...";
      visanet_mensagem[ 34] = "ERRO CONECTE PINPAD";
      visanet_mensagem[ 35] = "TRANSA\u00c7\u00c3O N\u00c3O ACEITA";
      visanet_mensagem[ 36] = "VALOR INV\u00c1LIDO";
      visanet_mensagem[ 37] = "TRANSA\u00c7\u00c2O ACEITA";
      visanet_mensagem[ 38] = "SOLICITANDO CONSULTA, AGUARDE ...";
    }

  private void BINFiltrar( String as_cartao_numero ) throws DalbeTorConfiguracaoPesquisarException {
    int ln, ln_length;
    ArrayList lo_temp;
    // At most the first 6 digits are kept; a non-numeric prefix is rejected before any lookup.
    String ls_cartao_numero = as_cartao_numero.length() > 6 ?
        as_cartao_numero.substring( 0, 6 ) : as_cartao_numero;
    if ( !VeSNumber.isNumber( ls_cartao_numero ) ) {
      throw new DalbeTorConfiguracaoPesquisarException( RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 30 ), false ) );
    }

    ln = 0;
    lo_temp = new ArrayList();
    try {
      /*
       * Filtra procurando o BIN compativel com o cartao
       */
      while ( ln < in_parametro_index.length ) {
        // Entries are taken in runs of equal in_bin_de length, so entries with the same BIN length
        // must sit next to each other in in_parametro_index. The card is cut to that length: with
        // in_bin_de "4111", card 4111222233334444 is compared as 4111.
        ln_length = io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln ][ 1 ] ].in_bin_de.length();
        VeSInteger lo_card_bin = new VeSInteger( as_cartao_numero.length() > ln_length ? as_cartao_numero.substring( 0, ln_length ) : as_cartao_numero );
        /*
         * Verifica o BIN em cada parametro ...
         */
        while ( ln < in_parametro_index.length &&
            ln_length == io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln ][ 1 ] ].in_bin_de.length() ) {
          // An entry matches when the cut prefix lies in [in_bin_de, in_bin_ate] inclusive. The
          // rede filter applies only when the transaction has a rede, and the administradora
          // filter is a case-insensitive substring test applied only when the card has one.
          if ( lo_card_bin.compareTo( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln ][ 1 ] ].in_bin_de ) >= 0 &&
              lo_card_bin.compareTo( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln ][ 1 ] ].in_bin_ate ) <= 0 &&
              ( io_transaction.is_rede == null || io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln ][ 0 ] ].io_valor_loja_rede.is_rede.contains( io_transaction.is_rede ) ) &&
              ( io_transaction.TransacaoCartaoGet().is_administradora == null ||
              io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln ][ 1 ] ].is_administradora.toUpperCase().contains( io_transaction.TransacaoCartaoGet().is_administradora.toUpperCase() ) ) ) {
            lo_temp.add( in_parametro_index[ ln ] );
          }
          ln++;
        }
      }
      // No entry matched, so the message names the BIN and, when known, the administradora.
      if ( lo_temp.isEmpty() == true ) {
        throw new DalbeTorConfiguracaoPesquisarException( RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 47 ), false ) +
            "\r\n\r\n" +
            ( io_transaction.TransacaoCartaoGet().is_administradora == null ? "O Bin " + as_cartao_numero.substring( 0, 6 ) + " não está cadastrado/habilitado para as redes ativas no momento" :
            "O Bin " + as_cartao_numero.substring( 0, 6 ) + " para a administradora " + io_transaction.TransacaoCartaoGet().is_administradora + " não está cadastrado/habilitado para as redes ativas no momento" ) );
      }

      /*
       * Organiza cada BIN pelo produtos
       */
      int ln_cartao_index[][] = new int[ lo_temp.size() ][];
      // The array has exactly lo_temp.size() slots, so toArray fills this same array.
      lo_temp.toArray( ln_cartao_index );
      lo_temp.clear();
      ln = 0;
      // Runs at least once, because ln_cartao_index is never empty here. Each pass covers one run
      // of equal rede index, so entries of the same rede must be adjacent. The product set starts
      // fresh for each rede.
      do {
        /*
         * Aceita cada produto uma unica vez por rede
         */
        HashSet lo_st_produto = new HashSet();
        int ln_rede = ln_cartao_index[ ln ][ 0 ];
        for ( ; ln < ln_cartao_index.length && ln_cartao_index[ ln ][ 0 ] == ln_rede; ln++ ) {
          // An entry passes only if its product is not yet accepted for this rede and its cartao
          // tipo is credit or debit with that type enabled for the rede. A null flag counts as
          // enabled; entries of any other cartao tipo are dropped.
          if ( !lo_st_produto.contains( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto ) && ( DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_cartao_tipo ) &&
              ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_credito == null
              || io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_credito != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_credito ) || DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_cartao_tipo ) && ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_debito == null
              || io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_debito != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_debito ) ) ) {
            // Only the first keyword found in the product name decides which flag applies. A name
            // holding both the credit and CDC keywords is checked against ib_credito alone. A null
            // flag counts as enabled.
            if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto.contains( DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO ) ) {
              if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_credito == null ||
                  io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_credito != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_credito ) {
                lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
                lo_temp.add( ln_cartao_index[ ln ] );
              }
            } else if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto.contains( DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO ) ) {
              if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_debito == null ||
                  io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_debito != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_debito ) {
                lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
                lo_temp.add( ln_cartao_index[ ln ] );
              }
            } else if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto.contains( DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CDC ) ) {
              if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_CDC == null ||
                  io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_CDC != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_CDC ) {
                lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
                lo_temp.add( ln_cartao_index[ ln ] );
              }
            } else if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto.contains( DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PARCELE_MAIS ) ) {
              if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_parcele_mais == null ||
                  io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_parcele_mais != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_parcele_mais ) {
                lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
                lo_temp.add( ln_cartao_index[ ln ] );
              }
            } else if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto.contains( DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CONSULTA_AVS ) ) {
              if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_avs == null ||
                  io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_avs != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_avs ) {
                lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
                lo_temp.add( ln_cartao_index[ ln ] );
              }
            } else if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto.contains( DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_VOUCHER ) ) {
              if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_voucher == null ||
                  io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_voucher != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_voucher ) {
                lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
                lo_temp.add( ln_cartao_index[ ln ] );
              }
            } else if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto.contains( "Private Label" ) ) {
              if ( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_private_label == null ||
                  io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_private_label != null && io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_rede.io_configuracao.ib_private_label ) {
                lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
                lo_temp.add( ln_cartao_index[ ln ] );
              }
            } else {
              lo_st_produto.add( io_cfg_data.io_cfg_parametro[ ln_cartao_index[ ln ][ 0 ] ].io_valor_loja_parametro[ ln_cartao_index[ ln ][ 1 ] ].is_produto );
              lo_temp.add( ln_cartao_index[ ln ] );
            }
          }
        }
      } while ( ln < ln_cartao_index.length );
      if ( !lo_temp.isEmpty() ) {
        Collections.sort( lo_temp, io_bin_sorter_comparator );
        in_parametro_index = new int[ lo_temp.size() ][];
        lo_temp.toArray( in_parametro_index );
        lo_temp.clear();
        // Collects the distinct rede indexes in the sorted order, so in_rede_index[0] is the rede
        // of the first sorted entry.
        for ( ln = 0; ln < in_parametro_index.length; ln++ ) {
          Integer ln_rede_index = new Integer( in_parametro_index[ ln ][ 0 ] );
          if ( !lo_temp.contains( ln_rede_index ) ) {
            lo_temp.add( ln_rede_index );
          }
        }
        in_rede_index = (int[]) DalbeTorUtil.ListToArray( lo_temp, new int[ lo_temp.size() ] );
        /*
         * Adiciona estado atual
         */
        EstadoProximoIr( false );
      } else {
        throw new DalbeTorConfiguracaoPesquisarException( "Tipo de produto não habilitado pela rede para processar a transação" );
      }
      /*
       * Verifica se a preautorizacao AMEX esta permitida para o BIN
       */
      if ( DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals( TransacaoGet().is_tipo ) &&
          io_cfg_data.io_cfg_parametro[ in_rede_index[ 0 ] ].io_valor_loja_rede.is_rede.equals( DalbeTorUtil.TRANSACAO_REDE_AMEX ) ) {
        // Reads the first saved state, not necessarily the one just saved.
        int ln_parametros[][] = (int[][]) io_vt_parametro_states.get( 0 );
        // Here the full 6-digit prefix is compared, not a prefix cut to each BIN length.
        VeSInteger ln_bin = new VeSInteger( ls_cartao_numero );
        lo_temp.clear();
        for ( int i = 0; i < ln_parametros.length; i++ ) {
          /*
           * Verifica o BIN em cada parametro ...
           */
          if ( io_cfg_data.io_cfg_parametro[ ln_parametros[ i ][ 0 ] ].io_valor_loja_parametro[ ln_parametros[ i ][ 1 ] ].is_administradora != null &&
              ln_bin.compareTo( io_cfg_data.io_cfg_parametro[ ln_parametros[ i ][ 0 ] ].io_valor_loja_parametro[ ln_parametros[ i ][ 1 ] ].in_bin_de ) >= 0 &&
              ln_bin.compareTo( io_cfg_data.io_cfg_parametro[ ln_parametros[ i ][ 0 ] ].io_valor_loja_parametro[ ln_parametros[ i ][ 1 ] ].in_bin_ate ) <= 0 &&
              io_cfg_data.io_cfg_parametro[ ln_parametros[ i ][ 0 ] ].io_valor_loja_parametro[ ln_parametros[ i ][ 1 ] ].is_produto.contains( DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CREDITO ) && DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals( TransacaoGet().is_tipo ) ) {
            lo_temp.add( ln_parametros[ i ] );
          }
        }
        if ( !lo_temp.isEmpty() ) {
          Collections.sort( lo_temp, io_bin_sorter_comparator );
          int ln_parameto[][] = new int[ lo_temp.size() ][];
          lo_temp.toArray( ln_parameto );
          // Only the first entry after sorting decides. A null ib_preautorizar allows the
          // pre-authorization; only an explicit false rejects it.
          if ( DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals( TransacaoGet().is_tipo ) &&
              io_cfg_data.io_cfg_parametro[ ln_parameto[ 0 ][ 0 ] ].io_valor_loja_parametro[ ln_parameto[ 0 ][ 1 ] ].ib_preautorizar != null &&
              io_cfg_data.io_cfg_parametro[ ln_parameto[ 0 ][ 0 ] ].io_valor_loja_parametro[ ln_parameto[ 0 ][ 1 ] ].ib_preautorizar == false ) {
            throw new DalbeTorConfiguracaoPesquisarException( RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 47 ), false ) );
          }
        }
      }
    } catch ( DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar ) {
      throw ao_ex_configuracao_pesquisar;
    } catch ( Exception e ) {
      throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao se pesquisar BIN : " + ls_cartao_numero, e );
    }
  }

  /**
   * Returns the pattern of the first parameter whose trilha format gives one other than the
   * undefined constant. The test is by reference. Returns the undefined constant when no parameter
   * gives one, including when in_parametro_index is empty.
   */
  public String TrilhaMagneticaPadraoGet() {
    String ls_padrao = DalbeTorUtil.CARTAO_TRILHA_PADRAO_INDEFINIDO;
    int ln = 0;
    while ( ln < in_parametro_index.length && ls_padrao == DalbeTorUtil.CARTAO_TRILHA_PADRAO_INDEFINIDO ) {
      ls_padrao = DalbeTorUtil.CartaoTrilhaPadraoVerificar( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln ][ 1 ] ].is_trilha_formato );
      ln++;
    }
    return ls_padrao;
  }

  /**
   * Index of the last saved state; -1 before any state is saved.
   */
  public final int UltimoEstadoSalvolGet() {
    return in_estado_atual;
  }

  private int EstadoProximoIr() throws DalbeTorConfiguracaoPesquisarException {
    return EstadoProximoIr( true );
  }

  /**
   * The counter moves first, so each snapshot is stored under the new state number. ArrayList.add
   * inserts at that position and fails when it is past the list size; that failure becomes a
   * DalbeTorConfiguracaoPesquisarException.
   */
  private int EstadoProximoIr( boolean ab_parametros_bits_interseccionar ) throws DalbeTorConfiguracaoPesquisarException {
    in_estado_atual++;
    IndexOrganizar( ab_parametros_bits_interseccionar );
    try {
      // clone copies only the outer array or map, so the inner int rows and map values are shared
      // between states.
      io_vt_parametro_states.add( in_estado_atual, in_parametro_index == null ? null : in_parametro_index.clone() );
      io_vt_bits_states.add( in_estado_atual, in_bits_index == null ? null : in_bits_index.clone() );
      io_vt_rede_states.add( in_estado_atual, in_rede_index == null ? null : in_rede_index.clone() );
      io_vt_variables_states.add( in_estado_atual, io_mp_dynamic_variable == null ? null : io_mp_dynamic_variable.clone() );
    } catch ( IndexOutOfBoundsException e ) {
      throw new DalbeTorConfiguracaoPesquisarException( "Não foi possivel adicionar o estado atual : " + in_estado_atual, e );
    }
    return in_estado_atual;
  }

  /**
   * The pernas array is 0-based while in_perna counts from 1: perna 1 reads io_pernas[0]. Always
   * reads parameter 0 through the first row of in_bits_index.
   */
  public VeSInteger CodigoMensagemGet() {
   return io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[ in_bits_index[0][1] ].io_pernas[ io_transaction.in_perna.intValue()-1 ].in_codigo_mensagem;
  }

    private void IndexNormalizar()
    {
        // The check compares references, not contents. Normalization runs only when some current
        // array is not the very object stored under its key. An array that is replaced forces a
        // new pass, but one changed in place does not.
        if ( io_mp_dynamic_variable.get( DYNAMIC_VARIABLE_ARRAY_INT_CARTAO_INDEX ) != in_parametro_index ||
                io_mp_dynamic_variable.get( DYNAMIC_VARIABLE_ARRAY_INT_CHEQUE_INDEX ) != in_parametro_index ||
                io_mp_dynamic_variable.get( DYNAMIC_VARIABLE_ARRAY_INT_PAGAMENTO_INDEX ) != in_parametro_index ||
                io_mp_dynamic_variable.get( DYNAMIC_VARIABLE_ARRAY_INT_BITS_INDEX ) != in_bits_index ||
                io_mp_dynamic_variable.get( DYNAMIC_VARIABLE_ARRAY_INT_REDE_INDEX ) != in_rede_index )
        {
            // HashSet utilizado pq facilita a verificacao se o cartao existe (.contains()).
            HashSet lo_st_redes_index = new HashSet();
            // This stays null when there is no parameter map. In that case the bits are not
            // intersected with parameters, and the parameter arrays below come out empty.
            HashSet lo_st_index_parametros = null;
            int ln_index;

            // Normaliza os indices dos bits se possuir mapa de parametros.
            if ( in_parametro_index != null )
            {
                if ( lo_st_index_parametros == null )
                    lo_st_index_parametros = new HashSet();

                for ( ln_index = 0; ln_index < in_parametro_index.length; ++ln_index )
                    lo_st_index_parametros.add( new Integer( in_parametro_index[ ln_index ][ 0 ] ) );
                // Se for CONTA_PAGAR e o produto for DINHEIRO, obrigar a utilizar dados redecard.
                if ( in_rede_index != null &&
                        io_transaction != null &&
                        DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals( io_transaction.is_tipo ) &&
                        ( io_transaction.is_transacao_produto == null ||
                                DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO.equals( io_transaction.is_transacao_produto ) ) )
                {
                    // For CONTA_PAGAR with a null or DINHEIRO product, REDECARD networks are added
                    // to the allowed parameter set. They then survive the bit intersection even
                    // without a parameter row. This only happens when a network map exists.
                    for ( ln_index = 0; ln_index < in_rede_index.length; ++ln_index )
                        if ( DalbeTorUtil.TRANSACAO_REDE_REDECARD.equals(
                                io_cfg_data.io_cfg_parametro[ in_rede_index[ ln_index ] ].io_valor_loja_rede.is_rede ) )
                            lo_st_index_parametros.add( new Integer( in_rede_index[ ln_index ] ) );
                }
            }

            HashSet lo_st_index_bits = new HashSet();
            // The flag is recomputed on each pass. One bit row whose ib_parametro_obrigatorio_usar
            // is null or true is enough to set it.
            ib_parametro_usar = false;

            // in_bits_index must not be null here. Row [0] indexes io_cfg_parametro, [1] indexes
            // io_valor_loja_bits and [2] indexes io_fluxos.
            for ( ln_index = 0; ln_index < in_bits_index.length; ++ln_index )
            {
                lo_st_index_bits.add( new Integer( in_bits_index[ ln_index ][ 0 ] ) );

                if ( !ib_parametro_usar )
                    ib_parametro_usar =
                            io_cfg_data.io_cfg_parametro[ in_bits_index[ ln_index ][ 0 ] ].io_valor_loja_bits[ in_bits_index[ ln_index ][ 1 ] ].ib_parametro_obrigatorio_usar == null ||
                                    io_cfg_data.io_cfg_parametro[ in_bits_index[ ln_index ][ 0 ] ].io_valor_loja_bits[ in_bits_index[ ln_index ][ 1 ] ].ib_parametro_obrigatorio_usar;
            }

            // Interseccciona REDES/partes de REDES de PARAMETROS e BITS
            if ( ib_parametro_usar && lo_st_index_parametros != null )
                // Restringe todos os indices de bits para os indices permitidos
                lo_st_index_bits.retainAll( lo_st_index_parametros );

            // Example: networks {1,2,3} with bits on {2,3,4} leave {2,3}. Without a network map,
            // the bit set itself becomes the network set.
            if ( in_rede_index != null )
            {
                for ( ln_index = 0; ln_index < in_rede_index.length; ++ln_index )
                    lo_st_redes_index.add( new Integer( in_rede_index[ ln_index ] ) );

                // Restringe todos os indices de redes para os indices permitidos pelos bits
                lo_st_redes_index.retainAll( lo_st_index_bits );
            }
            // Caso nao exista mapa de rede, entao o mapa de rede sera restringido exclusivamente
            //  pelo mapa dos bits
            else
                lo_st_redes_index = lo_st_index_bits;

            // Normaliza os indices dos parametros tambem.
            ArrayList lo_vt_cartao = null;
            ArrayList lo_vt_cheque = null;
            ArrayList lo_vt_pagamento = null;

            // The lists are always created, so the arrays built from them are empty rather than
            // null when there is no parameter map.
            lo_vt_cartao = new ArrayList();
            lo_vt_cheque = new ArrayList();
            lo_vt_pagamento = new ArrayList();

            // Somente se houver mapa de parametros.
            if ( lo_st_index_parametros != null )
            {
                // Popula os mapas normalizados dos parametros
                if ( in_parametro_index != null )
                    for ( ln_index = 0; ln_index < in_parametro_index.length; ++ln_index )
                        if ( lo_st_redes_index.contains( new Integer( in_parametro_index[ ln_index ][ 0 ] ) ) )
                            lo_vt_cartao.add( in_parametro_index[ ln_index ] );

                if ( in_parametro_index != null )
                    for ( ln_index = 0; ln_index < in_parametro_index.length; ++ln_index )
                        if ( lo_st_redes_index.contains( new Integer( in_parametro_index[ ln_index ][ 0 ] ) ) )
                            lo_vt_cheque.add( in_parametro_index[ ln_index ] );

                // Java gives && priority over ||. A row is kept when its network is allowed and
                // any of three things holds: its card flag is null or true and cartao rows exist,
                // its cheque flag is null or true and cheque rows exist, or its cash flag is null
                // or true.
                if ( in_parametro_index != null )
                    for ( ln_index = 0; ln_index < in_parametro_index.length; ++ln_index )
                        if ( lo_st_redes_index.contains( new Integer( in_parametro_index[ ln_index ][ 0 ] ) ) &&
                                ( ( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_pagamento_cartao == null ||
                                        io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_pagamento_cartao ) &&
                                !lo_vt_cartao.isEmpty() ||
                                ( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_pagamento_cheque == null ||
                                        io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_pagamento_cheque ) &&
                                !lo_vt_cheque.isEmpty() ||
                                ( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_pagamento_dinheiro == null ||
                                        io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_pagamento_dinheiro ) ) )
                            lo_vt_pagamento.add( in_parametro_index[ ln_index ] );
            }

            // Atualiza os array de indices de parametros
            in_parametro_index = new int[ lo_vt_cartao.size() ][];
            // Each assignment replaces the previous one, so in_parametro_index ends up holding the
            // payment-filtered rows. The cartao, cheque and pagamento keys below all store that
            // same array.
            lo_vt_cartao.toArray( in_parametro_index );
            in_parametro_index = new int[ lo_vt_cheque.size() ][];
            lo_vt_cheque.toArray( in_parametro_index );
            in_parametro_index = new int[ lo_vt_pagamento.size() ][];
            lo_vt_pagamento.toArray( in_parametro_index );

            // Atualiza os bits
            ArrayList lo_vt_bits = new ArrayList();
            for ( ln_index = 0; ln_index < in_bits_index.length; ++ln_index )
                if ( lo_st_redes_index.contains( new Integer( in_bits_index[ ln_index ][ 0 ] ) ) )
                    lo_vt_bits.add( in_bits_index[ ln_index ] );

            in_bits_index = new int[ lo_vt_bits.size() ][];
            lo_vt_bits.toArray( in_bits_index );

            // Atualiza as redes
            Integer[] lo_rede_index = new Integer[ lo_st_redes_index.size() ];
            // toArray fills lo_rede_index because it has exactly the set's size, and that same
            // array is sorted. As a result in_rede_index is always ascending and free of
            // duplicates.
            Arrays.sort( lo_st_redes_index.toArray( lo_rede_index ) );
            in_rede_index = (int[]) DalbeTorUtil.arraycopy( lo_rede_index, new int[ lo_rede_index.length ] );

            // Adiciona os itens processados para evitar novo processamento
            io_mp_dynamic_variable.put( DYNAMIC_VARIABLE_ARRAY_INT_CARTAO_INDEX, in_parametro_index );
            io_mp_dynamic_variable.put( DYNAMIC_VARIABLE_ARRAY_INT_CHEQUE_INDEX, in_parametro_index );
            io_mp_dynamic_variable.put( DYNAMIC_VARIABLE_ARRAY_INT_PAGAMENTO_INDEX, in_parametro_index );
            io_mp_dynamic_variable.put( DYNAMIC_VARIABLE_ARRAY_INT_BITS_INDEX, in_bits_index );
            io_mp_dynamic_variable.put( DYNAMIC_VARIABLE_ARRAY_INT_REDE_INDEX, in_rede_index );

            // Reinicializa os managers caso necessario
            io_parametro_index_manager.Rollback();
            io_bits_index_manager.Rollback();
            io_rede_index_manager.Rollback();
        }
    }

    private void IndexOrganizar() throws DalbeTorConfiguracaoPesquisarException
    {
        IndexOrganizar( true );
    }

    private void IndexOrganizar( boolean ab_parametros_bits_interseccionar ) throws DalbeTorConfiguracaoPesquisarException
    {
        try
        {
            // Forca todos os estados.
            io_parametro_index_manager.Rollback();
            io_bits_index_manager.Rollback();
            io_rede_index_manager.Rollback();
            // Normaliza em caso nao ter sido normalizado anteriormente.
            IndexNormalizar();
            // Verifica intersecoes de parametros/bits/redes e conseguir todos os cartoes
            //  que possuem pelo menos um bit em todos os cartoes.
            if ( ab_parametros_bits_interseccionar )
            {
                ParametrosBitsInterseccionar();
                IndexNormalizar();
            }
            // Verifica se chegou em algum resultado vallido.
            if ( in_rede_index.length == 0 )
                throw new DalbeTorConfiguracaoPesquisarException( "Não há redes disponíveis." );
        }
        catch ( Throwable ao_throwable )
        {
            // Every Throwable is wrapped, including the exception thrown just above. Only a
            // message containing "Não há redes disponíveis" turns into the parameter-load text;
            // anything else gets an empty message with the cause attached. Changing the text at
            // the throw changes this outcome.
            throw new DalbeTorConfiguracaoPesquisarException( (
                    ao_throwable.toString().contains( "Não há redes disponíveis" ) ? "PARÂMETROS INEXISTENTES.\r\n" +
                            "Necessário realizar uma carga de parâmetros (Inicialização).\r\n" :
                            "" )
                    , ao_throwable );
        }
    }

    /**
     * Reinicializa a pesquisa das configuracoes.
     *
     * @param ao_transaction
     * @throws DalbeTorConfiguracaoPesquisarException
     */
    public final void Reset( DalbeTorTransacao ao_transaction ) throws IllegalArgumentException, DalbeTorConfiguracaoPesquisarException
    {
        if ( ao_transaction == null )
            throw new IllegalArgumentException( "'ao_transaction' não pode ser null" );

        // The transaction is set before Back(0) so the normalization it triggers sees the new
        // transaction type and product.
        io_transaction = ao_transaction;
        // Volta para o estado original
        Back( 0 );
    }

    /**
     * Permite reverter as alteracoes nos parametros para um dos estados armazenados.
     *
     * @param an_estado
     * @throws DalbeTorConfiguracaoPesquisarException
     */
    public void Back( int an_estado ) throws IllegalArgumentException, DalbeTorConfiguracaoPesquisarException
    {
        if ( an_estado >= in_estado_atual && an_estado < 0 )
            throw new IllegalArgumentException( getClass().getName() + "<" + this + ">" + ".Back(int) - Parâmetro não pode ser menor que zero ou maior igual ao estado atual." );

        // The four state lists are parallel: position i in each of them belongs to the same state.
        // The restored arrays are normalized again without intersection.
        in_parametro_index = (int[][]) io_vt_parametro_states.get( an_estado );
        in_rede_index = (int[]) io_vt_rede_states.get( an_estado );
        in_bits_index = (int[][]) io_vt_bits_states.get( an_estado );
        io_mp_dynamic_variable = (HashMap) io_vt_variables_states.get( an_estado );
        IndexOrganizar( false );

        // Atualiza o estado atual removendo os estados superiores.
        // Mantem pelo menos um estado.
        for ( int i = io_vt_parametro_states.size() - 1; io_vt_variables_states.size() > 1 && i > an_estado; --i )
        {
            io_vt_parametro_states.remove( i );
            io_vt_rede_states.remove( i );
            io_vt_bits_states.remove( i );
            io_vt_variables_states.remove( i );
        }

        // Atualiza o estado atual.
        in_estado_atual = an_estado;
    }

    /**
     * Processa bit da collecao pedido 4 ultimos digitos do cartao.
     *
     * @return Retorna <i>TRUE</i> se necessario o campo para a continuar a venda.
     * @throws DalbeTorConfiguracaoPesquisarException
     */
    public boolean Ultimos4DigitosNecessidadeVerificar() throws DalbeTorConfiguracaoPesquisarException
    {
        // Bit rows are added with source 0 and parameter rows with source 1, each under the
        // network name of its row.
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao =
                new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );

        // Adiciona os resultados dos bits.
        for ( int ln_index = 0; ln_index < in_bits_index.length; ++ln_index )
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[ in_bits_index[ ln_index ][ 0 ] ].io_valor_loja_bits[ in_bits_index[ ln_index ][ 1 ] ].is_rede,
                    0,
                    io_cfg_data.io_cfg_parametro[ in_bits_index[ ln_index ][ 0 ] ].io_valor_loja_bits[ in_bits_index[ ln_index ][ 1 ] ].io_fluxos[ in_bits_index[ ln_index ][ 2 ] ].ultimos_4digitos.ib_collect
            );

        // Procura na transacao se e uma venda para adicionar os valores dos parametros.
        DalbeTorTransacao.TransacaoCartao lo_transacao_cartao =
                io_transaction.TransacaoCartaoGet();

        // Parameters count only for a card transaction with an entry mode. The mode must be
        // exactly "Digitado", "Magnético" or "Circuito Integrado"; any other value gives false for
        // that row. A null flag counts as asking for the digits.
        if ( lo_transacao_cartao != null && lo_transacao_cartao.is_entrada != null )
            for ( int ln_index = 0; ln_index < in_parametro_index.length; ++ln_index )
                lo_combinacao.Add(
                        io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].is_rede,
                        1,
                        "Digitado".equals( io_transaction.TransacaoCartaoGet().is_entrada ) ?

                                // Se nao informar o parametro, deixa processar para todos
                                //  os cartoes mas so coletara realmente para os cartoes que configurarem.
                                (
                                        io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_cartao_digitado_4ultimos_digitar == null
                                                ||
                                                io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_cartao_digitado_4ultimos_digitar
                                )

                                :

                                ( "Magnético".equals( io_transaction.TransacaoCartaoGet().is_entrada ) ?

                                        // Se nao informar o parametro, deixa processar para todos
                                        //  os cartoes mas so coletara realmente para os cartoes que configurarem.
                                        ( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_cartao_lido_4ultimos_digitar == null
                                                ||
                                                io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_cartao_lido_4ultimos_digitar )
                                        :

                                        ( "Circuito Integrado".equals( io_transaction.TransacaoCartaoGet().is_entrada ) ?

                                                // Se nao informar o parametro, tem como default pedir os 4 digitos.
                                                ( io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_cartao_chip_4ultimos_digitar == null
                                                        ||
                                                        io_cfg_data.io_cfg_parametro[ in_parametro_index[ ln_index ][ 0 ] ].io_valor_loja_parametro[ in_parametro_index[ ln_index ][ 1 ] ].ib_cartao_chip_4ultimos_digitar )
                                                :
                                                false
                                        )
                                )
                );
        else
            // Sem forma de entrada do cartao, nenhuma rede exige a coleta pelos parametros.
            for ( int ln_index = 0; ln_index < in_rede_index.length; ++ln_index )
                lo_combinacao.Add(
                        io_cfg_data.io_cfg_parametro[ in_rede_index[ ln_index ] ].io_valor_loja_rede.is_rede,
                        1,
                        Boolean.FALSE );

        try
        {
            Object lo_resultado = lo_combinacao.Result();
            // Collection is requested unless the result is RESULTADO_COLETA_IGNORADA. A mandatory
            // result leaves the bits and the state untouched.
            boolean lb_collect = lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

            // Se a coleta nao for mandatoria, entao filtar resultados.
            if ( lo_resultado !=
                    DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA )
                Ultimos4DigitosFiltrar( lb_collect );

            return lb_collect;
        }
        catch ( VeSCombination.VeSInvalidCombinationException ao_ex_combination )
        {
            throw new DalbeTorConfiguracaoPesquisarException(
                    "Problemas na verificação de coleta do campo '4 Últimos Números do Cartão'.",
                    ao_ex_combination );
        }
    }

    private void Ultimos4DigitosFiltrar( boolean ab_coletado ) throws DalbeTorConfiguracaoPesquisarException
    {
        // Mapa de buffer para processar os bits.
        ArrayList lo_vt_buffer = new ArrayList();
        // Only bit rows whose flow agrees with the collection decision are kept.
        for ( int ln_index = 0; ln_index < in_bits_index.length; ++ln_index )
            if ( io_cfg_data.io_cfg_parametro[ in_bits_index[ ln_index ][ 0 ] ].io_valor_loja_bits[ in_bits_index[ ln_index ][ 1 ] ].io_fluxos[ in_bits_index[ ln_index ][ 2 ] ].ultimos_4digitos.ib_collect == ab_coletado )
                lo_vt_buffer.add( in_bits_index[ ln_index ] );

        // If any rows remain, they become the current bits and EstadoProximoIr is called. If none
        // remain, the exception is thrown and in_bits_index is left unchanged.
        if ( !lo_vt_buffer.isEmpty() )
        {
            int[][] ln_bits_index = new int[ lo_vt_buffer.size() ][];
            lo_vt_buffer.toArray( ln_bits_index );
            in_bits_index = ln_bits_index;
            EstadoProximoIr();
        }
        else
        {
            throw new DalbeTorConfiguracaoPesquisarException(
                    "Não há mapa de BITs para continuar a transação." );
        }
    }

    /**
     * Se um codigo especifico de acesso para cheque existir, retorna o mesmo.
     * O primeiro (main) parametro (at offset 0) es resposavel por armazenar esse atributo.
     *
     * @return Código de acesso utilizado para processar o cheque.
     */
    public String ChequeCodigoAcessoGet()
    {
        // O primeiro (main) parametro (at offset 0) es resposavel por armazenar esse atributo.
        return io_cfg_data.io_cfg_parametro[ 0 ].io_valor_loja_rede.io_configuracao.is_codigo_acesso;
    }

    /**
     * Se uma senha especifica de acesso para cheque existir, retorna a mesma.
     * O primeiro (main) parametro (at offset 0) es resposavel por armazenar esse atributo.
     *
     * @return Senha de acesso utilizado para processar o cheque.
     */
    public String ChequeSenhaAcessoGet()
    {
        // O primeiro (main) parametro (at offset 0) es resposavel por armazenar esse atributo.
        return io_cfg_data.io_cfg_parametro[ 0 ].io_valor_loja_rede.io_configuracao.is_senha_acesso;
    }

    /**
     * Se um opcao de consulta para cheques existir, retorna o mesmo.
     * O primeiro (main) parametro (at offset 0) es resposavel por armazenar esse atributo.
     *
     * @return Opção de consulta para cheques.
     */
    public String ChequeOpcaoConsultaGet()
    {
        // O primeiro (main) parametro (at offset 0) es resposavel por armazenar esse atributo.
        return io_cfg_data.io_cfg_parametro[ 0 ].io_valor_loja_rede.io_configuracao.is_opcao_consulta;
    }
   
   /**
    * Decides whether the security code must be collected and returns true for any result other
    * than RESULTADO_COLETA_IGNORADA. If the card entry mode is null, nothing is combined and it
    * returns false without touching in_bits_index.
    */
   public boolean CodigoSegurancaNecessidadeVerificar() throws DalbeTorConfiguracaoPesquisarException
          {
      boolean lb_collect = false;
      
      if (this.io_transaction.TransacaoCartaoGet().is_entrada != null)
         {
         DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         lo_combinacao.Add
         (
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            is_rede,
            0,
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            io_fluxos[this.in_bits_index[ln_index][2]].
            codigo_seguranca.ib_collect
         );
      // Each parameter adds a source-1 vote chosen by entry mode. For "Digitado", a Convcard track
      // format with a 13-long track 2 forces FALSE; otherwise the typed-card CVV2 flag is used.
      // For "Magnético", the same Convcard rule is tested first, then Banrisul after at least one
      // chip fallback forces TRUE, and otherwise the read-card flag is used. For "Circuito
      // Integrado" the chip flag is used. Any other entry mode adds null.
      for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++)
         lo_combinacao.Add
         (
            this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
            io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
            is_rede,
            1,
            "Digitado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
               (((this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato != null) &&
               "Convcard".equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato) &&
               (this.io_transaction.TransacaoCartaoGet().ih_cartao_trilha2 != null)) &&
               (this.io_transaction.TransacaoCartaoGet().ih_cartao_trilha2.length == 13)?
               Boolean.FALSE:
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               ib_cartao_digitado_cvv2_digitar):
            "Magnético".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
               (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato != null &&
               "Convcard".equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato) &&
               (this.io_transaction.TransacaoCartaoGet().ih_cartao_trilha2.length == 13)?
               Boolean.FALSE:
               (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_BANRISUL) &&
               this.io_transaction.TransacaoCartaoGet().FallbackChipCount() > 0)?
               Boolean.TRUE:
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               ib_cartao_lido_cvv2_digitar):
            "Circuito Integrado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               ib_cartao_chip_cvv2_digitar:
            null
         );
      try
        {
         Object lo_resultado = lo_combinacao.Result();

         // MANDATORIA also counts as collect, so MANDATORIA and the other non-ignored results both
         // return true.
         lb_collect = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
         // A mandatory result leaves in_bits_index and the state as they are. Any other result
         // narrows the bit maps to those whose flag matches the decision, and that narrowing may
         // throw.
         if (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
            this.CodigoSegurancaFiltrar(lb_collect);
         }
      catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
        {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Problemas na verificação de coleta do campo 'Código de Segurança'.",
                  ao_ex_combination
               );
         }
      }
     
      return lb_collect;
   }
   
   private void CodigoSegurancaFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
          {
      ArrayList lo_vt_buffer = new ArrayList();
      
      // Keeps only the bit maps whose flow collects the security code exactly as decided. For
      // example, {{0,2,1},{3,0,0}} with only the second flag true, filtered on true, becomes
      // {{3,0,0}}.
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         {
         if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
             io_valor_loja_bits[this.in_bits_index[ln_index][1]].
             io_fluxos[this.in_bits_index[ln_index][2]].
             codigo_seguranca.ib_collect == ab_coletado)
            lo_vt_buffer.add(this.in_bits_index[ln_index]);
         }
      if (!lo_vt_buffer.isEmpty())
         {
         // Built in a local array so that in_bits_index keeps its old contents when the exception
         // below is thrown.
         int[][] ln_bits_index = new int[lo_vt_buffer.size()][];

         lo_vt_buffer.toArray(ln_bits_index);
         this.in_bits_index = ln_bits_index;
         // The state advances only after a non-empty narrowing.
         this.EstadoProximoIr();
         }
      else
         {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Não há mapa de BITs para continuar a transação."
               );
         }
      }   

   /**
    * Same narrowing as for the security code, on the ticket-number flag. The field is replaced
    * only when at least one entry matches.
    */
   public void TransacaoTicketFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
          {
      ArrayList lo_vt_buffer = new ArrayList();
      
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         {
         if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
             io_valor_loja_bits[this.in_bits_index[ln_index][1]].
             io_fluxos[this.in_bits_index[ln_index][2]].
             numero_ticket.ib_collect == ab_coletado)
            lo_vt_buffer.add(this.in_bits_index[ln_index]);
         }
      if (!lo_vt_buffer.isEmpty())
         {
         this.in_bits_index = new int[lo_vt_buffer.size()][];
         lo_vt_buffer.toArray(this.in_bits_index);
         this.EstadoProximoIr();
         }
      else
         {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Não há mapa de BITs para continuar a transação."
               );
         }
      }   
   
   /**
    * Runs only the expiry check for read cards. A valid date changes nothing. An unsupported card
    * type throws IllegalArgumentException whether or not the date was valid.
    */
   private void CartaoLidoDataValidadeFiltrar(VeSInteger an_cartao_tipo, VeSDate ad_cartao_validade) throws DalbeTorConfiguracaoPesquisarException
          {
      DalbeTorConfiguracaoPesquisarException lo_ex_cartao_validade = null;
      
      try
        {
         // The validation failure is held rather than thrown, so the matching parameters can be
         // dropped first. It is rethrown only if the commit fails.
         this.CartaoValidadeConsistir(ad_cartao_validade, true);
         }
      catch (DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar)
        {
         lo_ex_cartao_validade = ao_ex_pesquisar;
         }
      // An invalid expiry date drops the parameters that require checking it
      if (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_MAGNETICO) == 0)
        {
         if (lo_ex_cartao_validade != null)
           {
            // A null verify flag counts as false, so that parameter is kept.
            this.io_parametro_index_manager.ArrayIndexLoop
                  (
                     new ArrayIndexLoopInteraction(null)
                     {
                        @Override
                        public void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
                               {
                           int[] ln_index = (int[])ao_index;

                           if (io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_lido_verificar != null &&
                               io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_lido_verificar)
                              IndexDrop();                               
                           return;
                        }
                        
                     },
                     true
                  );
            try
              {
               this.io_parametro_index_manager.Commit(true);
               this.EstadoProximoIr();
               }
            catch (DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar)
              {
               // The commit's own exception is discarded, and the caller sees the expiry-date
               // error instead.
               throw lo_ex_cartao_validade;
               }
            }
         }
      else if ((an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_EASY_ENTRY) == 0) ||
               (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_EMV) == 0) ||
               (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_TIBC_V1) == 0) ||
               (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_TIBC_V3) == 0))
        {
         if (lo_ex_cartao_validade != null)
           {
            // Same rule as the magnetic branch, but for easy-entry, EMV and TIBC cards, using the
            // chip verify flag.
            this.io_parametro_index_manager.ArrayIndexLoop
                  (
                     new ArrayIndexLoopInteraction(null)
                     {
                        @Override
                        public void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
                               {
                           int[] ln_index = (int[])ao_index;

                           if (io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_chip_verificar != null &&
                               io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_chip_verificar)
                              IndexDrop();                               
                           return;
                        }
                        
                     },
                     true
                  );
            try
              {
               this.io_parametro_index_manager.Commit(true);
               this.EstadoProximoIr();
               }
            catch (DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar)
              {
               throw lo_ex_cartao_validade;
               }
            }
         }
      else
         throw new IllegalArgumentException
               (
                  "'an_cartao_tipo' inválido ("+an_cartao_tipo.format()+")"
               );
      }
      
   /**
    * Reads only the first remaining parameter entry, so in_parametro_index must hold at least one.
    * Chip uses the chip flag, "Magnético" the read-card flag, and any other entry mode, including
    * null, the typed-card flag. A null flag yields false.
    */
   public boolean CartaoDataValidadeConsistir() throws DalbeTorConfiguracaoPesquisarException
          {
      return ("Circuito Integrado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada) ?
                 (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_chip_verificar != null
                  &&
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_chip_verificar.booleanValue()) : "Magnético".equals(this.io_transaction.TransacaoCartaoGet().is_entrada) ?
                 (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_lido_verificar != null
                  &&
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_lido_verificar.booleanValue()) : (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                                                                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                                                                  ib_cartao_validade_digitado_verificar != null
                                                                  &&
                                                                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                                                                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                                                                  ib_cartao_validade_digitado_verificar.booleanValue()));
      }
   
   public boolean CartaoChipDataValidadeConsistir() throws DalbeTorConfiguracaoPesquisarException
          {
      // Only AMEX goes on to check the entry-mode flags; every other network returns false.
      return (DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].io_valor_loja_parametro[this.in_parametro_index[0][1]].is_rede) &&
              this.CartaoDataValidadeConsistir());
      }
   
   /**
    * Decides whether the card expiry date must be collected. Bit maps vote as source 0 and
    * parameters as source 1.
    */
   public boolean CartaoDataValidadeVerificar() throws DalbeTorConfiguracaoPesquisarException
          {
      DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
      
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         lo_combinacao.Add
         (
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            is_rede,
            0,
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            io_fluxos[this.in_bits_index[ln_index][2]].
            cartao_validade.ib_collect
         );
      // With parameters in use, each parameter votes with its entry-mode flag, and cash payment
      // adds a FALSE vote for Redecard. Without them, every network in in_rede_index votes TRUE.
      if (this.ib_parametro_usar)
        {
         for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++)
            lo_combinacao.Add
            (
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_rede,
               1,
               "Circuito Integrado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                  io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                  ib_cartao_chip_validade_digitar:
               "Magnético".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                  io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                  ib_cartao_lido_validade_digitar:
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                  io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                  ib_cartao_digitado_validade_digitar
            );
         if (this.ContaPagamentoDinheiro())
            lo_combinacao.Add
            (
               DalbeTorUtil.TRANSACAO_REDE_REDECARD,
               1,
               Boolean.FALSE
            );
         }
      else
         for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++)
            lo_combinacao.Add
            (
               this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].
               io_valor_loja_rede.is_rede,
               1,
               Boolean.TRUE
            );
      try
        {
         Object lo_resultado = lo_combinacao.Result();
         boolean lb_collect = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);

         // When no collection is needed, the bit maps are narrowed at once to those that do not
         // collect the date. When it is needed, narrowing is left to a later call with the
         // collected date.
         if (!lb_collect)
            this.CartaoDataValidadeFiltrar(null);
         return lb_collect;
         }
      catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
        {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Problemas na verificação de coleta do campo 'Validade do Cartão'.",
                  ao_ex_combination
               );
         }
      }
   
   /**
    * A null date means not collected. The given date is returned unchanged.
    */
   public VeSDate CartaoDataValidadeFiltrar(VeSDate ad_cartao_validade) throws DalbeTorConfiguracaoPesquisarException
          {
      boolean lb_coletado = (ad_cartao_validade != null);
      boolean lb_data_validade_ok = lb_coletado;
      
      if (lb_coletado)
         {
         if (this.CartaoDataValidadeConsistir())
           {
            // Visanet captures skip the date validation even when consistency is required.
            // Elsewhere an invalid date throws before anything is narrowed.
            if (!this.RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_VISANET))
               this.CartaoValidadeConsistir(ad_cartao_validade, false);
            }
         }
      {
      ArrayList lo_vt_buffer = new ArrayList();
      boolean lb_parametro_usar = false;
      
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         {
         // Becomes true once any bit map asks for mandatory parameters (a null flag asks), and
         // further entries are no longer read for it.
         if (!lb_parametro_usar)
            lb_parametro_usar = this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            ib_parametro_obrigatorio_usar == null ||
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            ib_parametro_obrigatorio_usar;
         if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
             io_valor_loja_bits[this.in_bits_index[ln_index][1]].
             io_fluxos[this.in_bits_index[ln_index][2]].
             cartao_validade.ib_collect == lb_coletado)
            lo_vt_buffer.add(this.in_bits_index[ln_index]);
         }
      if (!lo_vt_buffer.isEmpty())
         {
         int[][] ln_bits_index = new int[lo_vt_buffer.size()][];

         lo_vt_buffer.toArray(ln_bits_index);
         // The buffer is reused for the parameter entries, so the kept bit maps must be cleared
         // out first.
         lo_vt_buffer.clear();

        {
         String ls_cartao_entrada = this.io_transaction.TransacaoCartaoGet().is_entrada;

         // Parameters are narrowed only when a date was collected, some bit map requires
         // parameters, and the payment is not cash.
         if (lb_coletado && lb_parametro_usar && !this.ContaPagamentoDinheiro())
           {
            for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++)
               {
               if ((!lb_coletado &&
                    (("Circuito Integrado".equals(ls_cartao_entrada) &&
                      (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_chip_validade_digitar == null ||
                       this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_chip_validade_digitar.booleanValue() == lb_coletado)) ||
                     ("Magnético".equals(ls_cartao_entrada) &&
                      (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_lido_validade_digitar == null ||
                       this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_lido_validade_digitar.booleanValue() == lb_coletado)) ||
                     ("Digitado".equals(ls_cartao_entrada) &&
                      (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_digitado_validade_digitar == null ||
                       this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_digitado_validade_digitar.booleanValue() == lb_coletado))))
                   ||
                   lb_data_validade_ok ||
                   ("Digitado".equals(ls_cartao_entrada) &&
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_digitado_verificar != null &&
                    !this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_digitado_verificar) ||
                   ("Magnético".equals(ls_cartao_entrada) &&
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_lido_verificar != null &&
                    !this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_lido_verificar) ||
                   ("Circuito Integrado".equals(ls_cartao_entrada) &&
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_chip_verificar != null &&
                    !this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_chip_verificar))
                  lo_vt_buffer.add(this.in_parametro_index[ln_index]);
               }
            // An empty parameter result throws before in_bits_index is replaced, so both index
            // sets stay as they were.
            if (!lo_vt_buffer.isEmpty())
              {
               this.in_parametro_index = new int[lo_vt_buffer.size()][];
               lo_vt_buffer.toArray(this.in_parametro_index);
               }
            else
               throw new DalbeTorConfiguracaoPesquisarException
                     (
                        "Não há PARÂMETROS para continuar a transação."
                     );
            }
         }

         // Assigned only after the parameter step succeeds, so a failure leaves the earlier bit
         // maps in place.
         this.in_bits_index = ln_bits_index;
         this.EstadoProximoIr();
         }
      else
         {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Não há mapa de BITs para continuar a transação."
               );
         }
      return ad_cartao_validade;
      }
      }
 
   /**
    * True as soon as any remaining bit map names a card entry. An empty in_bits_index gives false.
    */
   public boolean CartaoEntradaDisponivelGet()
          {
      boolean lb_tem_cartao_entrada = false;
      int ln = 0;
      
      while (ln < this.in_bits_index.length && !lb_tem_cartao_entrada)
        {
         lb_tem_cartao_entrada = (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].
                                  io_valor_loja_bits[this.in_bits_index[ln][1]].
                                  is_cartao_entrada != null);
         ln++;
         }
      return lb_tem_cartao_entrada;
      }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CartaoEntradaTipoDisponivel">
    @SuppressWarnings(value = "element-type-mismatch")
    public Set CartaoEntradaTipoDisponivel()
            throws DalbeTorConfiguracaoPesquisarException
    {
        DalbeTorConfiguracaoRelacaoCombinacao lo_combinacao =
                new DalbeTorConfiguracaoRelacaoCombinacao(in_rede_index, io_cfg_data);

        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, DalbeTorUtil.TRANSACAO_ENTRADA_GRUPO.get(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_cartao_entrada));
        }
        for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
        {
            // Typing is offered when the parameter explicitly allows it, or when the card has
            // magstripe fallbacks and TransacaoCartaoFallbackTarja() agrees.
            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar)
                    || ((io_transaction.TransacaoCartaoGet() != null && io_transaction.TransacaoCartaoGet().FallbackTarjaCount() > 0)
                    && TransacaoCartaoFallbackTarja()))
            {
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, "Digitado");
            }
            // Magnetic entry is offered for every parameter unconditionally.
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, "Magnético");
            // A null chip flag is treated as allowing chip entry.
            if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip == null
                    || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip)
            {
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, "Circuito Integrado");
            }
        }

        try
        {
            // The result array goes into a set to drop duplicates. The set is made read-only and
            // cached under a static key for CartaoEntradaTipoFiltrar.
            Object[] lo_cartao_entrada = (Object[]) lo_combinacao.Result();
            Set lo_st_cartao_entrada = new HashSet();

            for (int ln_index = 0; ln_index < lo_cartao_entrada.length; ln_index++)
            {
                lo_st_cartao_entrada.add(lo_cartao_entrada[ln_index]);
            }
            lo_st_cartao_entrada = Collections.unmodifiableSet(lo_st_cartao_entrada);
            io_mp_dynamic_variable.put(DalbeTorConfiguracaoPesquisar.DYNAMIC_VARIABLE_SET_CARTAO_ENTRADA, lo_st_cartao_entrada);

            this.EstadoProximoIr(false);
            return lo_st_cartao_entrada;
        }
        catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
        {
            throw(new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar modos de entrada do cartão disponíveis para esta transação.", ao_ex_invalid_combination));
        }
    }
    //</editor-fold>
    // <editor-fold defaultstate="collapsed" desc="CartaoEntradaTipoFiltrar">

    public void CartaoEntradaTipoFiltrar(String as_cartao_entrada,
            DalbeTorPinpad.DalbeTorPinpadStatistical ao_statistical_section, boolean ab_cartao_chip_presenca,
            DalbeTorPinpad ao_dv_pinpad)
            throws DalbeTorConfiguracaoPesquisarException
    {
        ArrayList lo_vt_parametro = new ArrayList();
        Set lo_st_cartao_entrada = (Set) io_mp_dynamic_variable.get(DalbeTorConfiguracaoPesquisar.DYNAMIC_VARIABLE_SET_CARTAO_ENTRADA);
        boolean lb_leitor_magnetico;

        for (int ln_parametro_index = 0; ln_parametro_index < in_parametro_index.length; ln_parametro_index++)
        {
            // The available-modes set is built on demand if this runs before
            // CartaoEntradaTipoDisponivel. That call also advances the state. With no parameters,
            // nothing is computed.
            if (lo_st_cartao_entrada == null)
            {
                lo_st_cartao_entrada = this.CartaoEntradaTipoDisponivel();
            }
            if ("Digitado".equalsIgnoreCase(as_cartao_entrada))
            {
                lb_leitor_magnetico = this.LeitorMagneticoExistenteFuncionandoVerificar() && ao_dv_pinpad != null;
                for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
                {
                    // This reads TransacaoCartaoGet() with no null check, unlike the offer logic
                    // in CartaoEntradaTipoDisponivel, so a card must already be set before
                    // "Digitado" is filtered. Typing is kept if a magstripe fallback was counted
                    // and the parameter allows it, if there is no working magnetic reader or no
                    // pinpad, or if the parameter explicitly allows typing.
                    if ((io_transaction.TransacaoCartaoGet().FallbackTarjaCount() > 0 && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_tarja != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_tarja)
                            || !lb_leitor_magnetico
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar != null
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar))
                    {
                        lo_vt_parametro.add(in_parametro_index[ln_index]);
                    }
                }
                if (lo_vt_parametro.isEmpty())
                {
                    throw(new DalbeTorConfiguracaoPesquisarException(this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(73), false)));
                }
            }
            else if ("Magnético".equals(as_cartao_entrada))
            {
                lo_vt_parametro.add(in_parametro_index[ln_parametro_index]);
                if (io_transaction.TransacaoCartaoGet().FallbackChipCount() > 0)
                {
                    if (ab_cartao_chip_presenca
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip != null
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_fallback_chip != null
                            && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_fallback_chip)
                    {
                        // Removing the last element is correct only because this parameter was
                        // appended just above. It drops the parameter when a chip card is present
                        // after a chip fallback and the parameter explicitly forbids chip
                        // fallback.
                        lo_vt_parametro.remove(lo_vt_parametro.size() - 1);
                    }
                }
                else if (!(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equalsIgnoreCase(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].is_cartao_tipo)
                        && this.CartaoForaDoPadraoVerificar())
                        && ab_cartao_chip_presenca
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip
                        && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_cartao_chip == null
                        || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_cartao_chip))
                {
                    lo_vt_parametro.remove(lo_vt_parametro.size() - 1);
                }
            }
            else if ("Circuito Integrado".equals(as_cartao_entrada))
            {
                for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
                {
                    // Chip entry needs the network configuration flag to be explicitly true, while
                    // a null parameter flag still allows it.
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_chip != null
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_chip
                            && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip == null
                            || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip))
                    {
                        lo_vt_parametro.add(in_parametro_index[ln_index]);
                    }
                }
                if (lo_vt_parametro.isEmpty())
                {
                    throw(new DalbeTorConfiguracaoPesquisarException(this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(64), false)));
                }
            }
        }

        ArrayList lo_vt_bits = new ArrayList();

        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            // Bits entries are matched with case-sensitive equals, while the "Digitado" branch
            // above compares case-insensitively.
            if (as_cartao_entrada.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_cartao_entrada))
            {
                lo_vt_bits.add(in_bits_index[ln_index]);
            }
        }

        // Both lists must be non-empty. On success the index arrays are narrowed to the survivors,
        // so every later query sees only the parameters and bits valid for the chosen entry mode.
        if (lo_vt_parametro.size() > 0 && lo_vt_bits.size() > 0)
        {
            in_parametro_index = new int[lo_vt_parametro.size()][];
            lo_vt_parametro.toArray(in_parametro_index);

            in_bits_index = new int[lo_vt_bits.size()][];
            lo_vt_bits.toArray(in_bits_index);

            this.EstadoProximoIr();
        }
        else
        {
            if (ab_cartao_chip_presenca && "Magnético".equals(as_cartao_entrada))
            {
                int ln_message = 63;
                // ib_fallback_chip of the first parameter is unboxed here, so it must be non-null
                // whenever a chip fallback was counted. Message 62 replaces 63 only in that case.
                if (io_transaction.TransacaoCartaoGet().FallbackChipCount() > 0
                        && !io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_fallback_chip)
                {
                    ln_message = 62;
                }
                // The chip-insert prefix is shown only when Redecard is the sole acquirer.
                throw(new DalbeTorConfiguracaoPesquisarException(this.UniqueAcquirer(DalbeTorUtil.TRANSACAO_REDE_REDECARD)
                        ? "Cartão com chip. Insira o cartão\r\n\r\n" + this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(ln_message), false)
                        : this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(ln_message), false)));
            }
            // With a pinpad present the message is the generic "Operação Inválida". Without one it
            // is network-specific.
            throw(new DalbeTorConfiguracaoPesquisarException((ao_dv_pinpad != null
                    ? "Operação Inválida"
                    : this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(73), false))));
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PinpadInstaladoVerificar">
    public boolean PinpadInstaladoVerificar()
    {
        // The pinpad counts as installed only when the terminal configuration exists and has
        // communication XML.
        if (io_cfg_data.io_cfg_terminal != null
                && io_cfg_data.io_cfg_terminal.XmlComunicacaoGet() != null)
        {
            return true;
        }
        return false;
    }
    // </editor-fold>

    /**
     * Configuração serial (XML) do PIN-Pad do terminal.
     */
    public String PinpadSetupGet()
    {
        return io_cfg_data.io_cfg_terminal.XmlComunicacaoGet();
    }

    /**
     * Rede do PIN-Pad (MAPA_REDE_INDICE) da rede de um parâmetro de configuração; as redes fora do
     * mapa são "Outros".
     */
    private int PinpadRedeIndiceGet(int an_parametro)
    {
        final Integer ln_rede = (Integer) MAPA_REDE_INDICE.get(io_cfg_data.io_cfg_parametro[an_parametro].io_valor_loja_rede.is_rede);

        return (ln_rede != null ? ln_rede : (Integer) MAPA_REDE_INDICE.get("Outros")).intValue();
    }

    /**
     * Acrescenta os registros de uma tabela EMV à tabela da rede do PIN-Pad.
     */
    private static void PinpadRedeTabelaAdicionar(String[][] as_tabela, int an_rede, String[] as_registros)
    {
        if (as_registros != null)
        {
            if (as_tabela[an_rede] == null)
                as_tabela[an_rede] = as_registros;
            else
                as_tabela[an_rede] = (String[]) VeSUtil.ArrayConcatenate(as_tabela[an_rede], as_registros);
        }
    }

    /**
     * Versão (ddmmaaaa + sequencial) das tabelas EMV de cada rede do PIN-Pad, 0 quando indefinida;
     * prevalece a primeira rede de cada rede do PIN-Pad.
     */
    public long[] PinpadRedeVersaoGet()
    {
        final long[] ln_versao = new long[VeSPinpadCompartilhado.REDES.length];
        int ln_rede;

        for (int ln = 0; ln < io_cfg_data.io_cfg_parametro.length; ln++)
        {
            ln_rede = PinpadRedeIndiceGet(ln);
            if (ln_versao[ln_rede] == 0 && io_cfg_data.io_cfg_parametro[ln].io_valor_loja_rede.io_configuracao.is_tabela_rede_versao != null)
                ln_versao[ln_rede] = Long.parseLong(io_cfg_data.io_cfg_parametro[ln].io_valor_loja_rede.io_configuracao.is_tabela_rede_versao);
        }
        return ln_versao;
    }

    /**
     * Tabela "Parâmetros x AID" de cada rede do PIN-Pad.
     */
    public String[][] PinpadRedeParametroAIDGet()
    {
        final String[][] ls_tabela = new String[VeSPinpadCompartilhado.REDES.length][];

        for (int ln = 0; ln < io_cfg_data.io_cfg_parametro.length; ln++)
            PinpadRedeTabelaAdicionar(ls_tabela, PinpadRedeIndiceGet(ln), io_cfg_data.io_cfg_parametro[ln].io_valor_loja_rede.is_parametros_AID);
        return ls_tabela;
    }

    /**
     * Tabela de chaves públicas de cada rede do PIN-Pad.
     */
    public String[][] PinpadRedeChavePublicaGet()
    {
        final String[][] ls_tabela = new String[VeSPinpadCompartilhado.REDES.length][];

        for (int ln = 0; ln < io_cfg_data.io_cfg_parametro.length; ln++)
            PinpadRedeTabelaAdicionar(ls_tabela, PinpadRedeIndiceGet(ln), io_cfg_data.io_cfg_parametro[ln].io_valor_loja_rede.is_chaves_publicas);
        return ls_tabela;
    }

    /**
     * Tabela de certificados revogados de cada rede do PIN-Pad.
     */
    public String[][] PinpadRedeCertificadoRevogadoGet()
    {
        final String[][] ls_tabela = new String[VeSPinpadCompartilhado.REDES.length][];

        for (int ln = 0; ln < io_cfg_data.io_cfg_parametro.length; ln++)
            PinpadRedeTabelaAdicionar(ls_tabela, PinpadRedeIndiceGet(ln), io_cfg_data.io_cfg_parametro[ln].io_valor_loja_rede.is_certificados_revogados);
        return ls_tabela;
    }
    // <editor-fold defaultstate="collapsed" desc="LeitorMagneticoExistenteFuncionandoVerificar">

    public boolean LeitorMagneticoExistenteFuncionandoVerificar()
    {
        // Both reader checks require an installed pinpad and an explicitly true reader flag; null
        // counts as absent.
        if (this.PinpadInstaladoVerificar()
                && io_cfg_data.io_cfg_terminal.ib_leitor_magnetico != null && io_cfg_data.io_cfg_terminal.ib_leitor_magnetico)
        {
            return true;
        }
        return false;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="LeitorChipExistenteFuncionandoVerificar">

    public boolean LeitorChipExistenteFuncionandoVerificar()
    {
        if (this.PinpadInstaladoVerificar()
                && io_cfg_data.io_cfg_terminal.ib_leitor_circuito_integrado != null && io_cfg_data.io_cfg_terminal.ib_leitor_circuito_integrado)
        {
            return true;
        }
        return false;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="TransacaoSemParametrosIndicar">

    private void TransacaoSemParametrosIndicar(DalbeTorConfiguracaoColetaCombinacao ao_combinacao_coleta)
    {
        // This marks every network as TRUE under slot 1. It is used when no per-parameter data
        // applies.
        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
        {
            ao_combinacao_coleta.Add(io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede, 1, Boolean.TRUE);
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="TaxaEmbarqueNecessidadeVerificar">

    public boolean TaxaEmbarqueNecessidadeVerificar()
            throws DalbeTorConfiguracaoPesquisarException
    {
        // Any bits entry whose TEF flow is 18 ends the check at once: no collection and no
        // filtering.
        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].in_fluxo_tef != null
                    && io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].in_fluxo_tef.shortValue() == 18)
            {
                return false;
            }
        }

        boolean lb_air_company = false, lb_tmp;
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao =
                new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        int ln_index = 0;

        for (ln_index = 0; ln_index < in_rede_index.length; ln_index++)
        {
            // A null airline flag counts as false. The same value is added under both slots for
            // each network.
            lb_tmp = io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.ib_air_company == null ? false : io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.ib_air_company.booleanValue();
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede, 0, lb_tmp);
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede, 1, lb_tmp);
            if (lb_tmp)
            {
                lb_air_company = true;
            }
        }

        // When no network is an airline, the combination holds only the per-network FALSE entries.
        if (lb_air_company)
        {
            for (ln_index = 0; ln_index < in_bits_index.length; ln_index++)
            {
                // Bits index rows carry a third element that selects the flow inside io_fluxos.
                // Parameter rows use only two.
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].taxa_embarque.ib_collect);
            }
            // Without parameters, every network is marked TRUE under slot 1 instead of the
            // per-parameter boarding fee flag.
            if (ib_parametro_usar)
            {
                for (ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
                {
                    lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_taxa_embarque);
                }
                // A cash payment adds a FALSE entry for Redecard under slot 1.
                if (this.ContaPagamentoDinheiro())
                {
                    lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);
                }
            }
            else
            {
                this.TransacaoSemParametrosIndicar(lo_combinacao);
            }
        }

        try
        {
            Object lo_resultado = lo_combinacao.Result();
            // Any result other than "ignored" means the field is collected. Filtering runs unless
            // collection is mandatory.
            boolean lb_collect = lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

            if (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
            {
                this.TaxaEmbarqueFiltrar(lb_collect);
            }

            return lb_collect;
        }
        catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
        {
            throw(new DalbeTorConfiguracaoPesquisarException("Problemas na verificação da coleta do campo 'Taxa de Embarque'.", ao_ex_combination));
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ValorLimiteConsistir">
    public void ValorLimiteConsistir() throws DalbeTorClientException
    {
        VeSDecimal in_valor_minimo = null;
        VeSDecimal in_valor_maximo = null;
        boolean ib_exception = false;

        for (int ln_1 = 0; ln_1 < in_parametro_index.length; ln_1++)
        {
            if (io_transaction.is_pagamento != null)
            {
                // Cash payment and its Visanet variant share the same limits. Installment limits
                // apply only when is_financiado is set, and any financing other than by the store
                // uses the administrator limits.
                if (io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA) || io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET))
                {
                    in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_a_vista_valor_min;
                    in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_a_vista_valor_max;
                }
                else if (io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO) && io_transaction.is_financiado != null)
                {
                    if (io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO))
                    {
                        in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_loja_valor_min;
                        in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_loja_valor_max;
                    }
                    else
                    {
                        in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_adm_valor_min;
                        in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_adm_valor_max;
                    }
                }
                else if (io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO) || io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET))
                {
                    in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_predatado_valor_min;
                    in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_predatado_valor_max;
                }
            }
            // The flag is reassigned on every pass, so only the last parameter's limits decide
            // whether the amount is rejected. The min and max also keep the previous parameter's
            // values when no payment branch matches.
            ib_exception = ((io_transaction.in_valor != null) && ((in_valor_minimo != null && io_transaction.in_valor.compareTo(in_valor_minimo) < 0) || (in_valor_maximo != null && io_transaction.in_valor.compareTo(in_valor_maximo) > 0)));
        }

        if (ib_exception)
        {
            // A missing minimum is shown as 0.00. The maximum is passed as is, even when null.
            throw new DalbeTorClientException("VALOR INVÁLIDO\r\n\r\n" + DalbeTorMessageOld.MessageGet(1).toString(new Object[]{"Valor", in_valor_minimo == null ? new VeSDecimal("0.00") : in_valor_minimo, in_valor_maximo}));
        }

    }

  /**
   * TaxaServicoFiltrar
   *
   * Mantém no mapa de BITs apenas os itens cuja coleta de Taxa de Serviço
   * corresponde a ab_coletado e avança a transação para o próximo estado.
   * Aborta a transação se nenhum item restar.
   *
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public void TaxaServicoFiltrar(boolean ab_coletado)
    throws DalbeTorConfiguracaoPesquisarException
  {
    ArrayList lo_vt_buffer = new ArrayList();

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
      if (this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].taxa_servico.ib_collect == ab_coletado)
        lo_vt_buffer.add(in_bits_index[ln_index]);

    // When nothing remains, in_bits_index keeps its previous rows and the state does not advance.
    if (!lo_vt_buffer.isEmpty()) // Se existe alguma lista, então deve ser recolocada na variável de trabalho
    {
      in_bits_index = new int[lo_vt_buffer.size()][]; // Sincroniza a variável de trabalho aos novos valores
      lo_vt_buffer.toArray(in_bits_index); // Transfere os novos dados
      lo_vt_buffer.clear(); // Evita trabalhar com a lista procedente agora que os dados são cópia

      this.EstadoProximoIr();
    }
    else
      throw new DalbeTorConfiguracaoPesquisarException("Não há mapa de BITs para continuar a transação.");
  };

  /**
   * TaxaEmbarqueFiltrar
   *
   * Mantém no mapa de BITs apenas os itens cuja coleta de Taxa de Embarque
   * corresponde a ab_coletado e avança a transação para o próximo estado.
   * Aborta a transação se nenhum item restar.
   *
   * @throws DalbeTorConfiguracaoPesquisarException
   */
  public void TaxaEmbarqueFiltrar(boolean ab_coletado)
    throws DalbeTorConfiguracaoPesquisarException
  {
    ArrayList lo_vt_buffer = new ArrayList();

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
      if (this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].taxa_embarque.ib_collect == ab_coletado)
        lo_vt_buffer.add(in_bits_index[ln_index]);

    // When nothing remains, in_bits_index keeps its previous rows and the state does not advance.
    if (!lo_vt_buffer.isEmpty()) // Se existe alguma lista, então deve ser recolocada na variável de trabalho
    {
      in_bits_index = new int[lo_vt_buffer.size()][]; // Sincroniza a variável de trabalho aos novos valores
      lo_vt_buffer.toArray(in_bits_index); // Transfere os novos dados
      lo_vt_buffer.clear(); // Evita trabalhar com a lista procedente agora que os dados são cópia

      this.EstadoProximoIr();
    }
    else
      throw new DalbeTorConfiguracaoPesquisarException("Não há mapa de BITs para continuar a transação.");
  };

  /**
   * TaxaServicoColetaVerificar
   *
   * Verifica se o campo Taxa de Serviço deve ser coletado, combinando os flags
   * de coleta do mapa de BITs e dos parâmetros das redes.
   *
   * @return boolean
   */
  public boolean TaxaServicoColetaVerificar()
    throws DalbeTorConfiguracaoPesquisarException
  {
    // Column 0 holds the bits flags and column 1 holds the network or parameter flags. Result()
    // combines them per network.
    DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    // Este procedimento precisa dos flags de coleta de dados por rede e por parâmetro

    for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
    {
      lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].taxa_servico.ib_collect);
    }

    if (this.ib_parametro_usar) // Se os parâmetros devem ser usados
    {
      for (int ln = 0; ln < in_parametro_index.length; ln++)
      {
        // A parameter collects the service fee only when ib_taxa_servico is non-null and true, and
        // the maximum percentage is either absent or above zero. A maximum of 0 turns collection
        // off for that network.
        lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede, 1, // Verifica a coleta da taxa de serviço para as redes associadas
          ((this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_taxa_servico != null && this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_taxa_servico) &&
          (this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max == null ||
          (this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max.shortValue() > 0))));

        // This runs once per parameter row, so the cash entry may be added several times.
        if (this.ContaPagamentoDinheiro())
          lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false); // Pagamento em dinheiro não coleta taxa de serviço
      }
    }
    else
      this.TransacaoSemParametrosIndicar(lo_combinacao);

    try
    {
      Object lo_resultado = lo_combinacao.Result(); // Processa a combinação

      // Any result other than RESULTADO_COLETA_IGNORADA, compared by identity, means the field is
      // collected.
      return (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA ? true : false);
    }
    catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
    {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas na verificação da coleta do campo 'Taxa de Servico'.", ao_ex_combination);
    }
  }

  /**
   * AdministradoraDisponivelGet
   *
   * @return Object[]
   */
  public Object[] AdministradoraDisponivelGet()
  {
    int ln_parametro = in_parametro_index.length;
    HashSet lo_hs_administrador = new HashSet();

    // Rows with a null administradora are skipped. With no network on the transaction, every row
    // qualifies. Otherwise is_rede only has to contain the transaction network.
    for (int ln = 0; ln < ln_parametro; ln++)
      if ((this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_administradora != null) &&
        (this.io_transaction.is_rede == null || this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede.contains(this.io_transaction.is_rede)))
        lo_hs_administrador.add(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_administradora.toUpperCase());

    // The order follows HashSet iteration and is unspecified.
    return Arrays.asList(lo_hs_administrador.toArray()).toArray();
  }

  /**
   * AdministradoraFiltrar
   */
  public void AdministradoraFiltrar(Object as_administradora)
  {
    ArrayList lo_vt_parametro_especifico = new ArrayList();
    ArrayList lo_vt_parametro_abrangente = new ArrayList();
    ArrayList lo_vt_bits = new ArrayList();
    ArrayList lo_vt_rede = new ArrayList();
    boolean lb_utilizar_prioridade = false;
    int ln_index_prioridade = 0;

    // Quando alguma rede tem prioridade configurada, escolhe a primeira rede com parâmetros da administradora;
    // um parâmetro com BIN exato tem preferência sobre os abrangentes

    for (int ln_rede_prioridade = 0; ln_rede_prioridade < in_rede_index.length; ln_rede_prioridade++) // Para cada uma das redes...
    {
      // A network counts as having a priority when in_prioridade is anything other than 9999. A
      // single such network switches on priority selection.
      if (this.io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede_prioridade]].io_valor_loja_rede.in_prioridade == 9999) // ... verifica se uma 'Prioridade' foi designada
        continue;
      else
      {
        lb_utilizar_prioridade = true;
        break;
      }
    }

    // Without a priority or without an administradora, this method changes nothing.
    if (lb_utilizar_prioridade && as_administradora != null)
    {
      // Estas duas listas controlam a melhor compatibilidade possível em busca das relações entre "Rede" e "BIN" de "Administradora"
      for (int ln_rede_prioridade = 0; ln_rede_prioridade < in_rede_index.length; ln_rede_prioridade++) // Para cada uma das redes encontradas no mapa de redes...
      {
        // The first network in in_rede_index order that has any matching parameter wins.
        // Reordering in_rede_index changes which network is chosen.
        if (lo_vt_parametro_especifico.size() > 0 || lo_vt_parametro_abrangente.size() > 0)
          break; // Assim que uma rede com parâmetros da administradora for encontrada, a verificação é interrompida

        ln_index_prioridade = ln_rede_prioridade;
        for (int ln_parametro = 0; ln_parametro < in_parametro_index.length; ln_parametro++)
        {
          if (as_administradora.toString().equalsIgnoreCase(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro][1]].is_administradora) &&
             (this.io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede_prioridade]].io_valor_loja_rede.is_rede.equalsIgnoreCase(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro][1]].is_rede))) // Se Administradora e sua Rede Adquirente
          {
            int ln_length = this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro][1]].in_bin_de.length();
            // The BIN is the card number cut to the length of in_bin_de. For example, in_bin_de
            // "411111" and card "4111111234567890" give 411111. A card number shorter than that is
            // used whole.
            VeSInteger ln_card_bin = new VeSInteger((this.io_transaction.TransacaoCartaoGet().is_cartao_numero.length() > ln_length ? this.io_transaction.TransacaoCartaoGet().is_cartao_numero.substring(0, ln_length) : this.io_transaction.TransacaoCartaoGet().is_cartao_numero)); // Prepara o BIN com base no número do cartão

            // A parameter counts as specific only when its range is a single BIN, with the card
            // prefix equal to both in_bin_de and in_bin_ate. Finding one stops the scan of this
            // network. Broader matches collected before it are dropped once a specific one exists.
            if (ln_card_bin.compareTo(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro][1]].in_bin_de) == 0 &&
                ln_card_bin.compareTo(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro][1]].in_bin_ate) == 0) // Se foi informada uma 'Administradora' (nome) de um para um 'BIN' exato
            {
              lo_vt_parametro_especifico.add(in_parametro_index[ln_parametro]);
              break;
            }
            else
              lo_vt_parametro_abrangente.add(in_parametro_index[ln_parametro]);
          }
        }
      }

      if (!lo_vt_parametro_especifico.isEmpty())
      {
        in_parametro_index = new int[lo_vt_parametro_especifico.size()][]; // Sincroniza a variável de trabalho aos novos valores
        lo_vt_parametro_especifico.toArray(in_parametro_index); // Transfere os novos dados
      }
      else
      {
        in_parametro_index = new int[lo_vt_parametro_abrangente.size()][]; // Sincroniza a variável de trabalho aos novos valores
        lo_vt_parametro_abrangente.toArray(in_parametro_index); // Transfere os novos dados
      }

      for (int ln = 0; ln < in_parametro_index.length; ln++)
        for (int ln_1 = 0; ln_1 < in_bits_index.length; ln_1++)
          if ((this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_1][0]].io_valor_loja_bits[in_bits_index[ln_1][1]].is_rede.equalsIgnoreCase(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede)) &&
          (this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_1][0]].io_valor_loja_bits[in_bits_index[ln_1][1]].is_produto.equalsIgnoreCase(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_produto)))
            lo_vt_bits.add(in_bits_index[ln_1]);

      // When no bits row matches the kept parameters, in_bits_index stays as it was.
      if (!lo_vt_bits.isEmpty()) // Se existe alguma lista, então deve ser recolocada na variável de trabalho
      {
        in_bits_index = new int[lo_vt_bits.size()][]; // Sincroniza a variável de trabalho aos novos valores
        lo_vt_bits.toArray(in_bits_index); // Transfere os novos dados
      }

      // in_rede_index is reduced to one network, the last one examined. When nothing matched, that
      // is the last network in the array.
      lo_vt_rede.add(Integer.valueOf(in_rede_index[ln_index_prioridade]));
      in_rede_index = (int[])DalbeTorUtil.ListToArray(lo_vt_rede, new int[lo_vt_rede.size()]);
    }
  }

  /**
   * ProdutoDisponivelGet
   *
   * @param ao_pinpad DalbeTorPinpad
   * @return Object[]
   */
  public Object[] ProdutoDisponivelGet(final DalbeTorPinpad ao_pinpad)
    throws DalbeTorConfiguracaoPesquisarException
  {
    HashSet lo_chip_produtos = new HashSet();
    HashSet lo_st_produtos = new HashSet();

    // For chip card types, the offered products are limited to the chip rows of the selected AID.
    // For other types, or with no pinpad, lo_chip_produtos stays empty and no limit applies.
    if (ao_pinpad != null)
      if (DalbeTorPinpad.CARTAO_TIPO_EMV == ao_pinpad.in_cartao_tipo ||
          DalbeTorPinpad.CARTAO_TIPO_TIBC_V1 == ao_pinpad.in_cartao_tipo ||
          DalbeTorPinpad.CARTAO_TIPO_TIBC_V3 == ao_pinpad.in_cartao_tipo ||
          DalbeTorPinpad.CARTAO_TIPO_EASY_ENTRY == ao_pinpad.in_cartao_tipo)
      {
        int ln_rede_index = this.EMVIndexToNet(ao_pinpad.in_cartao_rede_adquirente);
        int ln_aid_index = this.AIDIndexToArrayIndex(ln_rede_index, ao_pinpad.in_cartao_registro_indice);

        // The transaction is narrowed to the network that owns the card's acquirer before the AID
        // data is read.
        this.TransacaoRedeFiltrar(this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.is_rede);

        this.io_transaction.TransacaoCartaoGet().is_aid = this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_chip[ln_aid_index].is_application_identifier;
        // A null flag means rejected offline transactions are not sent.
        this.io_transaction.TransacaoCartaoGet().ib_offline_rejeitada_enviar = (this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_chip[ln_aid_index].ib_rejeitada_host_enviar == null ? false : this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_chip[ln_aid_index].ib_rejeitada_host_enviar.booleanValue());

        // This assumes chip rows sharing an in_aid_index sit next to each other, starting at
        // ln_aid_index. The loop stops at the first row with a different index or at the end of
        // io_chip.
        for (int ln = ln_aid_index;
          ln < this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_chip.length &&
          ao_pinpad.in_cartao_registro_indice == this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_chip[ln].in_aid_index.intValue(); ln++)
        {
          lo_chip_produtos.add(this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_chip[ln].is_produto);
        }
      }

    DalbeTorConfiguracaoColetaCombinacao lo_combinacao_coleta = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
    boolean lb_parametros_usar = false;

    for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
    {
      // A primeira condição nunca é verdadeira: o flag ausente ou verdadeiro ativa o uso dos parâmetros
      if (!lb_parametros_usar)
        lb_parametros_usar = ((this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_parametro_obrigatorio_usar != null && this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_parametro_obrigatorio_usar == null) ? false : this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_parametro_obrigatorio_usar == null || this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].ib_parametro_obrigatorio_usar.booleanValue());
      lo_combinacao_coleta.Add(this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].produto_rede.ib_collect);
      // A product is offered only when its flow collects produto_rede. When chip products are
      // known, it must also be one of them.
      if (this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].produto_rede.ib_collect && (lo_chip_produtos.size() == 0 || lo_chip_produtos.contains(this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_produto)))
        lo_st_produtos.add(this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_produto);
    }

    // A parameter marks the network as collecting when its product is non-null. Without
    // parameters, every network is marked as collecting.
    if (lb_parametros_usar)
      for (int ln = 0; ln < this.in_parametro_index.length; ln++)
        lo_combinacao_coleta.Add(this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede, 1, this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_produto != null);
    else
      for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++)
        lo_combinacao_coleta.Add(this.io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede, 1, true);

    try
    {
      boolean lb_coletar = (lo_combinacao_coleta.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
      List lo_produtos_disponiveis = Arrays.asList(lo_st_produtos.toArray());

      // Sorting uses so_ordenador, so the returned order does not depend on HashSet iteration.
      Collections.sort(lo_produtos_disponiveis, so_ordenador);

      Object[] lo_produto_disponivel = lo_produtos_disponiveis.toArray();
      boolean lb_consistente = true;

      // When the field is not collected, at most one product is allowed. When it is collected, at
      // least one is required.
      if (!lb_coletar)
      {
        if (lo_produto_disponivel.length > 1)
          lb_consistente = false;
      }
      else if (lo_produto_disponivel.length < 1) // lb_coletar == true
        lb_consistente = false;

      if (!lb_consistente)
      {
        // The message names one chip product, picked by HashSet iteration.
        if (lo_chip_produtos.size() > 0)
          throw new DalbeTorConfiguracaoPesquisarException(this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(94), new Object[] { lo_chip_produtos.iterator().next() }, true));
        else
          throw new DalbeTorConfiguracaoPesquisarException("Não há produto disponível para esta transação.");
      }

      return lo_produto_disponivel;
    }
    catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
    {
      throw new DalbeTorConfiguracaoPesquisarException("Problemas na verificação de opções para a lista 'Produto'.", ao_ex_invalid_combination);
    }
  }
    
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

	/**
	 * Metodo que filtra parametros de acordo com o tipo da transacao
	 *
	 * @throws DalbeTorConfiguracaoPesquisarException
	 */
	private void TransacaoTipoParametroFiltrar() throws DalbeTorConfiguracaoPesquisarException
	{
		// Narrows the index arrays to the entries that allow the current transaction type, then
		// reorganises them. An unknown type, or a filter result that the rules below reject,
		// throws DalbeTorConfiguracaoPesquisarException.
		HashSet<String> lo_st_produto;
		ArrayList<int[]> lo_temp_index;

		lo_st_produto = new HashSet<String>();
		// Collects the products of every bits entry before any branch runs. The extrato branches
		// use this set to keep only parameters whose product also appears among the bits. HashSet
		// allows null, so a null product on a bits entry also lets parameters with a null product
		// through.
		for(int ln=0;ln<in_bits_index.length;ln++)
			lo_st_produto.add(io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_produto);

		lo_temp_index = new ArrayList<int[]>();
		// Calling equals on the constant lets a null tipo skip every branch and reach the final
		// exception instead of failing here.
		if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction.is_tipo))
		{
			// A null reimprimir flag counts as allowed. No BIN range is needed for reprinting.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					||	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_reimprimir == null
					|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_reimprimir)
						lo_temp_index.add(this.in_parametro_index[ln]);

			// Rebuilds the array at the exact size of the kept list, so later code sees no
			// trailing slots. The same three steps end each filtering branch.
			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction.is_tipo))
		{
			// Unlike most branches, a null cancelar flag drops the entry: the flag must be
			// explicitly true, and the BIN range must be complete.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar != null
							&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO.equals(this.io_transaction.is_tipo))
		{
			// A parameter is kept when it has a complete BIN range and its product is in the set
			// built from the bits entries.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
					&& lo_st_produto.contains(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(this.io_transaction.is_tipo))
		{
			// A parameter is kept if either of the two installment-consult flags is null or true.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
					&& (false
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm_consultar == null
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm_consultar
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja_consultar == null
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja_consultar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE.equals(this.io_transaction.is_tipo))
		{
			// Only this branch filters in_bits_index; in_parametro_index is left as it was.
			// Entries with no connection array, or an empty one, are always kept. Only column 0 is
			// read here, to reach the network configuration.
			for(int ln=0;ln<this.in_bits_index.length;ln++)
				if(false
					|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao == null
					|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao.length <= 0)
				{
					lo_temp_index.add(this.in_bits_index[ln]);
				}
				else
					for(int ln_1=0;ln_1<this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao.length;ln_1++)
						if(false
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_baixa_tecnica_habilitado == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_baixa_tecnica_habilitado
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_teste_comunicacao_habilitado == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_teste_comunicacao_habilitado
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_transacao_estatistica == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_transacao_estatistica)
						{
							lo_temp_index.add(this.in_bits_index[ln]);
						}

			// Has its own failure check because the check after the branches looks only at
			// in_parametro_index.
			if(lo_temp_index.isEmpty())
			{
				throw new DalbeTorConfiguracaoPesquisarException(new StringBuilder("Não é possível fazer esta transação: ").append(this.io_transaction.is_tipo).toString());
			}

			this.in_bits_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_bits_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals(this.io_transaction.is_tipo))
		{
			// A parameter is kept if any of the four sale modes (a vista, parcelado adm, parcelado
			// loja, predatar) is null or true.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_a_vista == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_a_vista
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_predatar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_predatar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR.equals(this.io_transaction.is_tipo))
		{
			// Requires a complete BIN range. A null saque flag counts as allowed.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_transacao_saque == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_transacao_saque)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equals(this.io_transaction.is_tipo))
		{
			// Capture and request, below, use the same preautorizar flag, so both keep the same
			// entries.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals(this.io_transaction.is_tipo))
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_FATURA_PAGAR.equals(this.io_transaction.is_tipo))
		{
			// Cheque products are kept without a BIN range. Every kept entry also needs the
			// network's cartao_fatura_pagar flag.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&& (true
							&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
							&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
							|| DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto))
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_cartao_fatura_pagar))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO.equals(this.io_transaction.is_tipo))
		{
			// The balance permission comes from the network configuration, not from the parameter
			// itself.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_saldo_consultar))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals(this.io_transaction.is_tipo))
		{
			// Requires a complete BIN range. A null endereco flag counts as allowed.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_endereco_consultar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_endereco_consultar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_EXTRATO.equals(this.io_transaction.is_tipo))
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& lo_st_produto.contains(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if
		(
			false
			||	DalbeTorUtil.TRANSACAO_TIPO_INICIALIZACAO.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_LOGON.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_DESFAZ.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_SONDA.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_LOGOFF.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE_CONSULTAR.equals(this.io_transaction.is_tipo)
		)
		{
			// estas transacoes nao filtram parametros
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_BLOQUEAR.equals(this.io_transaction.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR.equals(this.io_transaction.is_tipo))
		{
			// A cheque product is kept only when its network has cartao_fatura_pagar set. A
			// cheque-consultar product is kept without any network condition.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto)
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_cartao_fatura_pagar)
					|| DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE_CONSULTAR.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(this.io_transaction.is_tipo))
		{
			// No BIN range is needed here. At least one payment flag (cartao, cheque or dinheiro)
			// must be explicitly true; null counts as off. "false || true && (...)" reduces to the
			// parenthesised test, because && binds tighter than ||.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| true
					&& (false
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cartao != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cartao)
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cheque != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cheque)
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_dinheiro != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_dinheiro)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_GARANTIR.equals(this.io_transaction.is_tipo))
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (false
					||	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar == null
					|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR.equals(this.io_transaction.is_tipo))
		{
			// Keeps only entries whose product is the telefone product type; no BIN or flag test
			// applies.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_TELEFONE.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE.equals(this.io_transaction.is_tipo))
		{
			// Leaves an array of length one, not zero: toArray on the empty list writes null into
			// slot 0, so the single entry is null. Because the length is 1, the emptiness check
			// after the branches does not throw for this type.
			this.in_parametro_index = new int[1][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if
		(
			false
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO.equals(this.io_transaction.is_tipo)
		)
		{
			// These card administration types need only a complete BIN range.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else
		{
			// Any type not handled above ends here, with message 52 filled in with the type.
			throw new DalbeTorConfiguracaoPesquisarException(DalbeTorMessageOld.MessageGet(52).toString(new Object[]{this.io_transaction.is_tipo}));
		}

		// An empty parameter list fails only when a parameter is mandatory or the type is
		// reimprimir; every other type may continue with nothing left. Types that filter nothing,
		// or filter only bits, are checked against their unfiltered length.
		if(this.in_parametro_index.length <= 0 && (this.ParametroObrigatorioVerificar() || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction.is_tipo)))
		{
			throw new DalbeTorConfiguracaoPesquisarException(this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(19),new Object[]{this.io_transaction.is_tipo},false));
		}

		// Runs only after every filter has passed, so it always sees the final arrays.
		this.IndexOrganizar();
	}
	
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
	
	/**
	 * Monta a lista de formas de pagamento disponíveis para a transação, a partir dos
	 * parâmetros de configuração e dos dados do cartão.
	 */
	public Object[] TransacaoPagamentoFormaDisponivelGet() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoRelacaoCombinacao lo_combinacao = new DalbeTorConfiguracaoRelacaoCombinacao (in_rede_index, io_cfg_data);
		boolean	lb_parcelado_adm_visanet	= false;
		boolean	lb_parcelado_loja_visanet	= false;
		boolean lb_cartao_chip_Country_Code	= false;
		
		// True when the card's issuer country or the store currency is null, or when their int
		// values are equal. False only when both are known and differ. This blocks the
		// TRANSACAO_REDE_AMEX installment options for chip cards.
		lb_cartao_chip_Country_Code = (TransacaoGet().TransacaoCartaoGet().in_cartao_country_issuer == null || EstabelecimentoPaisCodigoGet() == null) || (EstabelecimentoPaisCodigoGet().intValue() == TransacaoGet().TransacaoCartaoGet().in_cartao_country_issuer.intValue());
			
		// Outside an administrative cancel, only collect flows contribute. During a cancel, every
		// bits entry contributes. These entries pass 0 to Add, while parameter entries pass 1.
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
		{
			if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].forma_pagamento.ib_collect
				&& !io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_pagamento
				);
			}
			else if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_pagamento
				);
			}
		}
		 
		// For each flag below, an explicit FALSE still adds the option during an administrative
		// cancel. A null flag counts as enabled.
		for (int ln = 0; ln < in_parametro_index.length; ln++)
		{
			// Cria Tabela para montar a lista de Tipo de Pagamento
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_a_vista != null && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_a_vista)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA
					);
				}
			}
			else
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
					1,
					DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA
				);
			}

			// Pré Datado
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_predatar != null  && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_predatar)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO
					);
				}
			}
			else if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_predatado == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_predatado))
			{
				lo_combinacao.Add
				(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
					1,
					DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO
				);
			}
			
			// && binds tighter than ||, so there are three separate disabling conditions: the flag
			// is explicitly FALSE, the max is 0 or less, or a TRANSACAO_REDE_AMEX chip card whose
			// issuer country differs from the store currency.
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm != null && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max <= 0 || DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede) && "Circuito Integrado".equals(TransacaoGet().TransacaoCartaoGet().is_entrada) && !lb_cartao_chip_Country_Code)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					// The flag is set whenever TRANSACAO_REDE_CIELO is present, not per network.
					if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
						lb_parcelado_adm_visanet	= true;

					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}
			}
			else 
			{				
				if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{
					if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar)
					{
						lo_combinacao.Add
						(
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
							1,
							DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
						);
					}
				}
				else if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{	//Se Cartão Tipo for crédito
					// Credit installments need both ib_credito_parcelar and
					// ib_credito_parcelar_juros to be null or TRUE.
					if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros))
					{
						// The comparison ignores case. Pre-authorization capture also needs the
						// network's and the parameter's pre-authorization installment flags to be
						// null or TRUE.
						if (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equalsIgnoreCase(io_transaction.is_tipo))
						{
							lo_combinacao.Add
							(
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
								1,
								DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
							);
						}
						else
						{
							if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar))
							{
								lo_combinacao.Add
								(
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
									1,
									DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
								);
							}
						}
					}
				}
				else
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}

				// This runs whether or not an Add happened in the branch above.
				if (ContainsAcquirer( DalbeTorUtil.TRANSACAO_REDE_CIELO))
					lb_parcelado_adm_visanet	= true;
			}
			
			// LOJA PARCELAR
			if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja != null && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max <= 0 || DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede) && "Circuito Integrado".equals(TransacaoGet().TransacaoCartaoGet().is_entrada) && !lb_cartao_chip_Country_Code)
			{
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
				{
					if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
						lb_parcelado_loja_visanet	= true;

					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}
			}
			else
			{
				if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{
					if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_debito_parcelar)
					{
						lo_combinacao.Add
						(
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
							1,
							DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
						);
					}
				}
				else if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_cartao_tipo))
				{
					if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros))
					{
						if (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equalsIgnoreCase(io_transaction.is_tipo))
						{
							lo_combinacao.Add
							(
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
								1,
								DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
							);
						}
						else
						{
							if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_preautorizacao_parcelada) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_preautorizacao_parcelar))
							{
								lo_combinacao.Add
								(
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
									1,
									DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
								);
							}
						}
					}
				}
				else
				{
					lo_combinacao.Add
					(
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
						1,
						DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
					);
				}

				// This runs whether or not an Add happened in the branch above.
				if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
					lb_parcelado_loja_visanet	= true;
					
			}
							
		}
		
		// A cash payment always contributes an à vista entry under TRANSACAO_REDE_REDECARD.
		if(ContaPagamentoDinheiro())
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA);
		
		try
		{
			// ArrayResult may throw VeSInvalidCombinationException, which is wrapped below.
			is_formas_pagamentos	= lo_combinacao.ArrayResult();
			// There are three fixed slots. Slot 0 is à vista, slot 1 is installments or
			// administrator installments, and slot 2 is pre-dated (debit) or store installments
			// (credit). Empty strings mark slots that were not filled.
			ArrayList lo_formas_pagamento_auxiliar = new ArrayList();
			lo_formas_pagamento_auxiliar.add("");
			lo_formas_pagamento_auxiliar.add("");
			lo_formas_pagamento_auxiliar.add("");
			
			// The loop runs only when TRANSACAO_REDE_CIELO is present, and that check is repeated
			// on every pass.
			for(int i=0 ; i<is_formas_pagamentos.length && ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO) ; i++)
			{
				if(io_transaction.TransacaoCartaoGet() != null)
				{
					// Card type comes from the first entry of in_parametro_index only, so that
					// entry must exist here.
					if(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo))
					{
						// For debit, installments appear only if lb_parcelado_adm_visanet was set.
						if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO))
						{
							if(lb_parcelado_adm_visanet)
								lo_formas_pagamento_auxiliar.set(1,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_VISANET);
						}						
						else if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA))
								lo_formas_pagamento_auxiliar.set(0, DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET);
						else if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO))
								lo_formas_pagamento_auxiliar.set(2, DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET);
					}
					else if(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo))
					{
						if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA))
						{
							lo_formas_pagamento_auxiliar.set(0, DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET);
						}
						else if(is_formas_pagamentos[i].equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO))
						{
							// Store installments fill slot 2 with or without administrator
							// installments. For example, with only the store flag set the slots
							// are ["", "", LOJA].
							if(lb_parcelado_adm_visanet)
							{
								lo_formas_pagamento_auxiliar.set(1,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET);
								if(lb_parcelado_loja_visanet)
								{
									lo_formas_pagamento_auxiliar.set(2,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET);
								}
							}
							else if(lb_parcelado_loja_visanet)
							{
								lo_formas_pagamento_auxiliar.set(2,DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET);
							}
						}
					}
				}
			}
			
			if (ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
			{
				// Descarta as posições não preenchidas
				lo_formas_pagamento_auxiliar.remove("");
				lo_formas_pagamento_auxiliar.remove("");
				lo_formas_pagamento_auxiliar.remove("");
				is_formas_pagamentos	= lo_formas_pagamento_auxiliar.toArray();
			}
			else
			{
				// Natural ordering, so all elements must be mutually Comparable.
				Arrays.sort(is_formas_pagamentos);
			}
		}
		catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar op\u00E7\u00F5es para a lista 'Tipo de Pagamento'.", ao_ex_invalid_combination);
		}

		return is_formas_pagamentos;
	}

    /**
     * Resolves the chosen payment form, keeps only the bit and parameter rows that allow it, and
     * advances the state. Throws when no bit row, or for non-cancel transactions no parameter row,
     * remains.
     */
    public Object TransacaoPagamentoFormaFiltrar(Object ao_pagamento_forma)
        throws IllegalArgumentException,
            DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_vt_bin = new ArrayList();
        ArrayList lo_vt_bit = new ArrayList();
        Object lo_pagamento_forma = null;

        // The loop below needs is_formas_pagamentos to be non-null once this call returns.
        if (is_formas_pagamentos == null) {
            TransacaoPagamentoFormaDisponivelGet();
        }
        // The loop stops at the first match because lo_pagamento_forma becomes non-null. With no
        // match, nothing is narrowed, EstadoProximoIr() is not called and null is returned.
        for (int ln = 0;
            ln < is_formas_pagamentos.length && lo_pagamento_forma == null;
            ln++) {
            // Matching is by reference, not equals(), so the caller must pass one of the very
            // objects held in is_formas_pagamentos. An equal but distinct instance never matches,
            // and the method then returns null.
            if (is_formas_pagamentos[ln] == ao_pagamento_forma) {
                if (io_transaction.TransacaoCartaoGet() != null) {
                    // The card type is read from row 0 of in_parametro_index, so at least one
                    // parameter row must exist when a card is present. Under Cielo, the
                    // Visanet-specific forms are mapped to the generic ones, and the mapped form
                    // is what gets filtered and returned.
                    if (ContainsAcquirer(DalbeTorUtil
                            .TRANSACAO_REDE_CIELO) &&
                        DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO
                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]]
                        .io_valor_loja_parametro[in_parametro_index[0][1]]
                        .is_cartao_tipo)) {
                        if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_PARCELADO;
                        } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_A_VISTA;
                        } else if (DalbeTorUtil
                            .TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_PRE_DATADO;
                        }
                    } else if (ContainsAcquirer(DalbeTorUtil.
                        TRANSACAO_REDE_CIELO) &&
                        DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO
                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]]
                        .io_valor_loja_parametro[in_parametro_index[0][1]]
                        .is_cartao_tipo)) {
                        if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_A_VISTA;
                        } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET
                            .equals(ao_pagamento_forma
                            .toString()) ||
                            DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET
                            .equals(ao_pagamento_forma
                            .toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_PARCELADO;
                        }
                    }
                }

                lo_pagamento_forma = ao_pagamento_forma;
                // The bits are matched against the resolved form, after any Visanet remapping, not
                // the object the caller passed in.
                for (int ln_index = 0;
                    ln_index < in_bits_index.length;
                    ln_index++) {
                    if (lo_pagamento_forma.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                        .io_valor_loja_bits[in_bits_index[ln_index][1]]
                        .is_pagamento)) {
                        lo_vt_bit.add(in_bits_index[ln_index]);
                    }
                }
                // A cancel transaction only needs bits. The parameter rows are left untouched and
                // the payment-form rules below do not apply.
                if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
                    .equals(io_transaction.is_tipo)) {
                    if (!lo_vt_bit.isEmpty()) {
                        // When ContaPagamentoDinheiro() is true, the bits are found but neither
                        // array is narrowed and EstadoProximoIr() is not called. The resolved form
                        // is still returned.
                        if (ContaPagamentoDinheiro()) {
                            //--- não processa logica abaixo----------------------------------------------------------------------------------------
                        } else {
                            if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA
                                .equals(ao_pagamento_forma.toString())) {
                                for (int ln_2 = 0;
                                    ln_2 < in_parametro_index.length;
                                    ln_2++) {
                                    // A null ib_a_vista counts as permitted, the same as true.
                                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_a_vista ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_a_vista.booleanValue()) {
                                        lo_vt_bin.add(in_parametro_index[ln_2]);
                                    }
                                }
                            } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO
                                .equals(ao_pagamento_forma)) {
                                for (int ln_2 = 0;
                                    ln_2 < in_parametro_index.length;
                                    ln_2++) {
                                    // For a pre-dated payment, a debit row also needs the
                                    // network's ib_debito_predatado to be null or true; non-debit
                                    // rows skip that test. Every row also needs ib_predatar to be
                                    // null or true.
                                    if ((!DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_DEBITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .is_cartao_tipo)
                                        || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_predatado ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_predatado
                                        .booleanValue())
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_predatar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_predatar.booleanValue())) {
                                        lo_vt_bin.add(in_parametro_index[ln_2]);
                                    }
                                }
                            } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
                                .equals(ao_pagamento_forma)) {
                                for (int ln_2 = 0;
                                    ln_2 < in_parametro_index.length;
                                    ln_2++) {
                                    // && binds tighter than ||, so a row passes when either store
                                    // installments are possible (credit with ib_credito_parcelar,
                                    // or debit with ib_debito_parcelar, plus ib_parcelado_loja) or
                                    // administrator installments are possible (credit with
                                    // ib_credito_parcelar_juros, or debit with ib_debito_parcelar,
                                    // plus ib_parcelado_adm). Every null flag counts as allowed.
                                    if ((DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_CREDITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar
                                        .booleanValue())
                                        ||
                                        DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_DEBITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar
                                        .booleanValue()))
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_loja ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_loja
                                        .booleanValue())
                                        ||
                                        (DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_CREDITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros
                                        .booleanValue())
                                        ||
                                        DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_DEBITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar
                                        .booleanValue()))
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_adm ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_adm
                                        .booleanValue())) {
                                        lo_vt_bin.add(in_parametro_index[ln_2]);
                                    }
                                }
                            }

                            // Both index arrays are replaced only on this success path. When an
                            // exception is thrown, in_parametro_index and in_bits_index keep their
                            // previous contents. Once replaced, later calls and
                            // TransacaoFinanciadorDisponivelGet work on the narrowed rows only.
                            if (!lo_vt_bin.isEmpty()) {
                                in_parametro_index = new int[lo_vt_bin.size()][];
                                lo_vt_bin.toArray(in_parametro_index);

                                in_bits_index = new int[lo_vt_bit.size()][];
                                lo_vt_bit.toArray(in_bits_index);

                                EstadoProximoIr();
                            } else {
                                throw new DalbeTorConfiguracaoPesquisarException(
                                    "Não há PARÂMETROs para continuar a transação.");
                            }
                        }
                    } else {
                        throw new DalbeTorConfiguracaoPesquisarException(
                            "Não há BITs para continuar a transação.");
                    }
                } else {
                    if (!lo_vt_bit.isEmpty()) {
                        in_bits_index = new int[lo_vt_bit.size()][];
                        lo_vt_bit.toArray(in_bits_index);

                        EstadoProximoIr();
                    } else {
                        throw new DalbeTorConfiguracaoPesquisarException(
                            "Não há BITs para continuar a transação.");
                    }
                }
            }
        }

        return lo_pagamento_forma;
    }

    /**
     * Builds the financing options from the current bit rows and parameter rows, so the result
     * depends on any narrowing already done by TransacaoPagamentoFormaFiltrar.
     */
    public Object[] TransacaoFinanciadorDisponivelGet()
        throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoRelacaoCombinacao lo_combinacao = new DalbeTorConfiguracaoRelacaoCombinacao(in_rede_index,
                io_cfg_data);

        // Only bit rows whose flow's financiador.ib_collect is set take part. They are added in
        // column 0 with their own is_financiado value, while the parameter rows below use column
        // 1.
        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                .io_valor_loja_bits[in_bits_index[ln_index][1]]
                .io_fluxos[in_bits_index[ln_index][2]]
                .financiador.ib_collect) {
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                    .io_valor_loja_bits[in_bits_index[ln_index][1]]
                    .is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                    .io_valor_loja_bits[in_bits_index[ln_index][1]]
                    .is_financiado);
            }
        }

        for (int ln = 0; ln < in_parametro_index.length; ln++) {
            // By operator precedence this reads "ib_parcelado_adm == null || (flag true && count
            // in range)". A null flag allows the administrator option whatever the installment
            // count. A null in_parcelas, or a null min or max, leaves that side open. Example: min
            // 2, max 12 accepts 2 to 12 installments and rejects 13; with in_parcelas null the row
            // is accepted.
            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_adm ==
                null) ||
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_adm
                .booleanValue() &&
                ((io_transaction.in_parcelas ==
                null) ||
                (((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_min ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() >=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_min
                .shortValue()) &&
                ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_max ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() <=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_max
                .shortValue())))) {
                // On Redecard credit products, the administrator option also needs the network's
                // ib_credito_parcelar_juros to be null or true. Non-credit Redecard products and
                // other networks skip that check.
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                    .io_valor_loja_parametro[in_parametro_index[ln][1]]
                    .is_rede.contains(DalbeTorUtil.TRANSACAO_REDE_REDECARD)) {
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_produto.contains(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO)) {
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros ==
                            null) ||
                            (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros !=
                            null) &&
                            io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros
                            .booleanValue()) {
                            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                                .is_rede, 1,
                                DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA);
                        }
                    } else {
                        lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_parametro[in_parametro_index[ln][1]]
                            .is_rede, 1,
                            DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA);
                    }
                } else {
                    lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_rede, 1,
                        DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA);
                }
            }

            // The store-financed option uses the same rule as the administrator one, with the
            // ib_parcelado_loja flag and the loja min and max bounds. A single row may add both
            // options.
            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_loja ==
                null) ||
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_loja
                .booleanValue() &&
                ((io_transaction.in_parcelas ==
                null) ||
                (((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_min ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() >=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_min
                .shortValue()) &&
                ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_max ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() <=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_max
                .shortValue())))) {
                // On Redecard credit products, the store option also needs ib_credito_parcelar to
                // be null or true.
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                    .io_valor_loja_parametro[in_parametro_index[ln][1]]
                    .is_rede.contains(DalbeTorUtil.TRANSACAO_REDE_REDECARD)) {
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_produto.contains(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO)) {
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar ==
                            null) ||
                            (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar !=
                            null) &&
                            io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar
                            .booleanValue()) {
                            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                                .is_rede, 1,
                                DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
                        }
                    } else {
                        lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_parametro[in_parametro_index[ln][1]]
                            .is_rede, 1,
                            DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
                    }
                } else {
                    lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_rede, 1,
                        DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
                }
            }
        }

        try {
            List lt_recebe_combinacao = Arrays.asList(lo_combinacao.ArrayResult());

            // Arrays.asList is backed by the result array, so sorting in place works.
            // reverseOrder() gives descending order and requires the elements to be mutually
            // Comparable.
            Collections.sort(lt_recebe_combinacao, Collections.reverseOrder());
            // The sorted result is kept in is_financiador and also returned, so the caller
            // receives the stored array itself.
            is_financiador = lt_recebe_combinacao.toArray();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar opções para a lista 'Financiador'.",
                ao_ex_invalid_combination);
        }

        return is_financiador;
    }

	public Object TransacaoFinanciadorFiltrar(Object ao_financiador)
			throws DalbeTorConfiguracaoPesquisarException {
		ArrayList lo_vt_buffer = new ArrayList();

		if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
				.equals(io_transaction.is_tipo)) {
			for (int ln = 0; ln < in_parametro_index.length; ln++) {

				// A null ib_parcelado_adm or ib_parcelado_loja counts as allowed, so only an
				// explicit FALSE drops the entry.
				if ((ao_financiador
						.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA)
						&& (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_adm)) || (ao_financiador
						.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO)
						&& (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_parcelado_loja))) {

					lo_vt_buffer.add(in_parametro_index[ln]);
				}

			}

			if (!lo_vt_buffer.isEmpty()) {
				int[][] ln_cartao_index = new int[lo_vt_buffer.size()][];
				lo_vt_buffer.toArray(ln_cartao_index);
				lo_vt_buffer.clear();

				for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {

					if (ao_financiador
							.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_financiado)) {
						lo_vt_buffer.add(in_bits_index[ln_index]);
					}
				}

				if (!lo_vt_buffer.isEmpty()) {
					// Both index sets are replaced only together, after the bits filter has also
					// matched, so a failed call leaves the current selection unchanged.
					in_parametro_index = ln_cartao_index;
					in_bits_index = new int[lo_vt_buffer.size()][];
					lo_vt_buffer.toArray(in_bits_index);
					EstadoProximoIr();
				}
			}

			// The buffer is empty here either when no parameter entry allowed this financing mode
			// or when the bits filter matched nothing; clearing it at line 54 is what lets this
			// one check cover both cases.
			if (lo_vt_buffer.isEmpty()) {
				throw new DalbeTorConfiguracaoPesquisarException(
						"O argumento passado por parametro não esta de acordo com a sua especificação");
			}
		} else {
			// For a cancellation only the bits entries are narrowed; in_parametro_index is kept as
			// it is.
			for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {

				if (ao_financiador
						.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_financiado)) {
					lo_vt_buffer.add(in_bits_index[ln_index]);
				}
			}

			if (lo_vt_buffer.isEmpty()) {
				throw new DalbeTorConfiguracaoPesquisarException(
						"O argumento passado por parametro não esta de acordo com a sua especificação");
			}
			in_bits_index = new int[lo_vt_buffer.size()][];
			lo_vt_buffer.toArray(in_bits_index);
			EstadoProximoIr();
		}
		return ao_financiador;
	}

	public boolean TransacaoNumeroParcelasColetaVerificar()
			throws DalbeTorConfiguracaoPesquisarException {
		// Bits entries are added at level 0 and parameter entries at level 1 of the same
		// combination.
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(
				in_rede_index, io_cfg_data);
		boolean lb_collect = false;
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
			lo_combinacao
					.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
							0,
							io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].parcelas.ib_collect);

			// For a cancellation, installments are collected as soon as any bits flow has
			// ib_collect set, and the combination result is never evaluated.
			if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
					.equals(io_transaction.is_tipo)
					&& io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].parcelas.ib_collect
							&& !lb_collect) {
				lb_collect = true;
			}
		}

		if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
				.equals(io_transaction.is_tipo)) {
			if (!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO
					.equals(io_transaction.is_tipo)) {
				for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_parcelado_adm);
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_parcelado_loja);
					// A null CDC flag is passed as FALSE.
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc == null ? Boolean.FALSE
											: io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc);
					// This adds one extra REDECARD entry with FALSE for every parameter entry
					// while ContaPagamentoDinheiro() holds.
					if (ContaPagamentoDinheiro()) {
						lo_combinacao.Add(
								DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1,
								Boolean.FALSE);
					}
				}
			} else {
				// A financed query contributes only the CDC flag of each entry, not the
				// administrator or store installment flags.
				for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
					lo_combinacao
							.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
									1,
									io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc == null ? Boolean.FALSE
											: io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_cdc);
				}
			}
			try {
				// Any result other than RESULTADO_COLETA_IGNORADA means the installment count must
				// be collected.
				lb_collect = lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			} catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
				throw new DalbeTorConfiguracaoPesquisarException(
						"Problemas ao verificar coleta do campo 'Parcelas'.",
						ao_ex_invalid_combination);
			}
			// When installments are not collected, parcel filtering still runs, with a null
			// argument.
			if (!lb_collect) {
				this.TransacaoParcelaFiltrar(null);
			}
		}
		return lb_collect;
	}

	public VeSInteger TransacaoNumeroParcelaMinimaGet() {
		VeSInteger ln_parcelas_minimo = new VeSInteger(2L);

		for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
			// Each entry with a non-null minimum replaces the running value, so the result is the
			// last configured minimum, not the smallest one. For example, minimums 3, null, 5 give
			// 5, and all null (or no entries) give 2. Any is_financiado other than ADMINISTRADORA,
			// including null, reads the store limits, and shortValue keeps only the low 16 bits.
			ln_parcelas_minimo = (io_transaction.is_financiado != null && DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA
					.equals(io_transaction.is_financiado)) ? (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_min != null ? new VeSInteger(
					(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_adm_min.shortValue()))
					: ln_parcelas_minimo)
					: (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_min != null ? new VeSInteger(
							(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_parcelado_loja_min.shortValue()))
							: ln_parcelas_minimo);
		}
		return ln_parcelas_minimo;
	}

	public VeSInteger TransacaoNumeroParcelaMaximaGet()
			throws DalbeTorConfiguracaoPesquisarException {
		int ln_parcelas = 0;
		boolean lb_parcelado_adm = DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA
				.equals(io_transaction.is_financiado);
		boolean lb_parcelado_estabelecimento = DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO
				.equals(io_transaction.is_financiado);
		// CDC: financed query by the card administrator with a debit card
		boolean lb_cdc = (lb_parcelado_adm
				&& DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO
						.equals(io_transaction.is_tipo) && DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO
				.equals(io_transaction.TransacaoCartaoGet().is_tipo));

		// The result is the largest maximum across entries. For example, administrator maximums 6
		// and 12 give 12. If neither financing mode applies and it is not CDC, the result is 0.
		for (int ln = 0; ln < in_parametro_index.length; ln++) {

			if (lb_parcelado_estabelecimento) {

				if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max == null) {
					// 99 stands for no configured limit; once it is reached, the guard at line 202
					// stops the administrator limits from being applied.
					ln_parcelas = 99;
				} else if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max
						.intValue() > ln_parcelas) {
					ln_parcelas = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_loja_max
							.intValue();
				}
			}
			if (ln_parcelas != 99) {

				// In CDC the administrator limits are skipped and the CDC limit below is used
				// instead.
				if (lb_parcelado_adm && !lb_cdc) {

					if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max == null) {
						ln_parcelas = 99;
					} else if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max
							.intValue() > ln_parcelas) {
						ln_parcelas = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_parcelado_adm_max
								.intValue();
					}
				}
			}

			if (lb_cdc) {

				if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_venda_consulta_CDC_parcela_max == null) {
					ln_parcelas = 99;
				} else if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_venda_consulta_CDC_parcela_max
						.intValue() > ln_parcelas) {
					ln_parcelas = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_venda_consulta_CDC_parcela_max
							.intValue();
				}
			}
		}
		this.in_parcelas_maximo = ln_parcelas;
		return new VeSInteger(this.in_parcelas_maximo);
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

	/**
	 * Keeps the bit triples whose valor_entrada collect flag equals ab_coletado. The new array
	 * replaces the old one only when it is not empty.
	 */
	private void ValorEntradaFiltrar(boolean ab_coletado)throws DalbeTorConfiguracaoPesquisarException
	{
		java.util.ArrayList lo_vt_buffer=new java.util.ArrayList();
		int[][] ln_bits_index=null;

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			// The triple must be valid for all three arrays, or this throws
			// ArrayIndexOutOfBoundsException, which is not wrapped here.
			if(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].valor_entrada.ib_collect==ab_coletado)
			{
				lo_vt_buffer.add(this.in_bits_index[ln_index]);
			}
		}
		if(!lo_vt_buffer.isEmpty())
		{
			ln_bits_index=new int[lo_vt_buffer.size()][];
			lo_vt_buffer.toArray(ln_bits_index);
			this.in_bits_index=ln_bits_index;
			this.EstadoProximoIr();
			return;
		}
		throw new DalbeTorConfiguracaoPesquisarException("Não há BITs que possibilitem continuar a transação.");
	}

/*---- METHODS ----*/
	public void TelefoneConcessionariaFiltrar(String as_concessionaria_nome)throws DalbeTorConfiguracaoPesquisarException
	{
		java.util.ArrayList lo_temp=new java.util.ArrayList();

		for(int ln=0;ln<this.in_parametro_index.length;ln++)
		{
			if( (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_concessionaria_nome!=null) && 
				(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_concessionaria_nome.equals(as_concessionaria_nome)))
			{
				lo_temp.add(this.in_parametro_index[ln]);
			}
		}
		if(!lo_temp.isEmpty())
		{
			this.in_parametro_index=new int[lo_temp.size()][];
			lo_temp.toArray(this.in_parametro_index); lo_temp.clear();
			this.EstadoProximoIr(false);
			return;
		}
		throw new DalbeTorConfiguracaoPesquisarException("Não há parâmetros para continuar a transação.");
	}

	/**
	 * An entry with a null or empty area-code list accepts every code. An entry with a list is
	 * kept only if one of its codes compares equal.
	 */
	public void TelefoneCodigoAreaFiltrar(Short an_telefone_codigo_area)throws DalbeTorConfiguracaoPesquisarException
	{
		java.util.ArrayList lo_temp=new java.util.ArrayList();

		try
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
			{
				if(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area!=null && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area.length>0)
				{
					for(int ln_1=0;ln_1<this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area.length;ln_1++)
					{
						// A null argument throws NullPointerException here only when an entry has
						// a list. The catch below then wraps it.
						if( (an_telefone_codigo_area.compareTo(io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_telefone_codigo_area[ln_1])==0) )
						{
							lo_temp.add(this.in_parametro_index[ln]);
							break;
						}
					}
				}
				else
				{
					lo_temp.add(this.in_parametro_index[ln]);
				}
			}
			if(lo_temp.isEmpty()){ throw new DalbeTorConfiguracaoPesquisarException("Código de área inexistente ("+an_telefone_codigo_area+")."); }
			this.in_parametro_index=new int[lo_temp.size()][];
			lo_temp.toArray(this.in_parametro_index); lo_temp.clear();
			this.EstadoProximoIr(false);
		}
		catch(DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar)
		{
			throw ao_ex_configuracao_pesquisar;
		}
		catch(Exception e)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas na filtragem de Código de Área : ",e);
		}
	}

	/**
	 * @return Se o financiamento da transação for nulo considera todos os modos
	**/
	public VeSDecimal TransacaoParcelaValorMinimoGet()
	{
		return this.TransacaoParcelaValorMinimoGet(
			(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(this.io_transaction.is_financiado)),
			(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(this.io_transaction.is_financiado))
		);
	}
	/**
	 * Returns the smallest parcel minimum among the selected modes over all parameters. For
	 * example, adm minimums 50.00 and 30.00 plus a store minimum of 40.00 give 30.00.
	 */
	public VeSDecimal TransacaoParcelaValorMinimoGet(boolean ab_parcelado_adm,boolean ab_parcelado_estabelecimento)
	{
		VeSDecimal VALOR_MAX=new VeSDecimal(9999999.99);
		VeSDecimal ln_valor=VALOR_MAX;

		// A null minimum on any entry in a selected mode makes ln_valor null, which ends the loop,
		// and the result becomes 0.
		for(int ln=0;ln<this.in_parametro_index.length && ln_valor!=null;ln++)
		{
			if(ab_parcelado_adm)
			{
				if( this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_parcela_valor_min==null ||
					ln_valor.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_parcela_valor_min)>0 )
				{
					ln_valor=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_parcela_valor_min;
				}
			}
			if(ab_parcelado_estabelecimento && ln_valor!=null)
			{
				if( this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_min==null ||
					ln_valor.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_min)>0 )
				{
					ln_valor=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_min;
				}
			}
		}
		// The identity check catches the case where nothing replaced the sentinel: no parameters,
		// both flags false, or every minimum at least VALOR_MAX. That case also returns 0.
		if(ln_valor==null || ln_valor==VALOR_MAX){ ln_valor=new VeSDecimal((long)0); }
		return ln_valor;
	}

	/**
	 * Builds a combination where bit flows use group 0 and parameters use group 1. Which parameter
	 * flags take part depends on is_financiado; null includes every one of them.
	 */
	public boolean TransacaoPrimeiraParcelaColetaVerificar()throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_collect;
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao=new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,this.io_cfg_data);

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			lo_combinacao.Add(
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].is_rede,
				0,
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].data_1parcela.ib_collect
			);
		}
		if(this.io_transaction.is_financiado==null)
		{
			for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
			{
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_adm_entrada_digitar
				);
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_loja_entrada_digitar
				);
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_venda_cdc_1parcela_predatar
				);
			}
		}
		else if(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(this.io_transaction.is_financiado))
		{
			if(!DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(this.io_transaction.is_tipo))
			{
				for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
				{
					lo_combinacao.Add(
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
						1,
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_adm_entrada_digitar
					);
				}
			}
			else // DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO
			{
				for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
				{
					lo_combinacao.Add(
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
						1,
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_venda_cdc_1parcela_predatar
					);
				}
			}
		}
		else if(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(this.io_transaction.is_financiado))
		{
			for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
			{
				lo_combinacao.Add(
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
					1,
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_parcelado_loja_entrada_digitar
				);
			}
		}
		// Cash payment adds a fixed non-collect vote for this rede.
		if(this.ContaPagamentoDinheiro())
		{
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);
		}
		try
		{
			// Any result other than RESULTADO_COLETA_IGNORADA means the field must be collected.
			lb_collect=lo_combinacao.Result()!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			// When the field is not collected, the bits are narrowed right away to flows that do
			// not collect it. This can throw if every flow requires it.
			if(!lb_collect){ this.TransacaoPrimeiraParcelaFiltrar(null); }
			return lb_collect;
		}
		catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Data 1ª parcela'",ao_ex_invalid_combination);
		}
	}

	/**
	 * A null date filters for flows that do not collect the first-parcel date, and a non-null date
	 * filters for flows that do.
	 */
	public void TransacaoPrimeiraParcelaFiltrar(VeSDate ad_primeira_parcela)throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_coletado=(ad_primeira_parcela!=null);
		java.util.ArrayList lo_vt_buffer=new java.util.ArrayList();
		int[][] ln_bits_index=null;

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			if(this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].data_1parcela.ib_collect==lb_coletado)
			{
				lo_vt_buffer.add(this.in_bits_index[ln_index]);
			}
		}
		if(!lo_vt_buffer.isEmpty())
		{
			ln_bits_index=new int[lo_vt_buffer.size()][];
			lo_vt_buffer.toArray(ln_bits_index);
			this.in_bits_index=ln_bits_index;
			this.EstadoProximoIr();
			return;
		}
		throw new DalbeTorConfiguracaoPesquisarException("Não há BITs que possibilitem continuar a transação.");
	}

	/**
	 * The period is the smallest first-parcel minimum across the selected modes. The base date is
	 * built from a null Date, so the result is that base plus the period.
	 */
	public VeSDate TransacaoPrimeiraParcelaDataMinimaGet()
	{
		// When in_parcelas is null, the loop is skipped and this 999 period is used unchanged.
		VeSPeriod lo_periodo=new VeSPeriod(999,0,0,0,0,0,0);
		VeSDate ld_data=new VeSDate((java.util.Date)null,"dd/MM/yyyy");

		if(this.io_transaction.in_parcelas!=null)
		{
			boolean lb_financiado_adm=(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(this.io_transaction.is_financiado));
			boolean lb_financiado_loja=(this.io_transaction.is_financiado==null || DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(this.io_transaction.is_financiado));

			// A null minimum on any entry in a selected mode makes lo_periodo null. That ends the
			// loop, and no period is added to the base date.
			for(int ln=0;ln<this.in_parametro_index.length && lo_periodo!=null;ln++)
			{
				// At ln==0 the entry's value is taken whatever it is, so the 999 starting period
				// never takes part in a comparison.
				if(lb_financiado_adm && (
						ln==0 ||
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_min==null ||
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_min.longValue()<lo_periodo.longValue() ))
				{
					lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_min;
				}
				if( lb_financiado_loja && lo_periodo!=null && ( 
						ln==0 ||  
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_min==null ||
						this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_min.longValue()<lo_periodo.longValue() ))
				{
					lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_min;
				}
			}
		}
		if(lo_periodo!=null){ ld_data=ld_data.add(lo_periodo); }
		return ld_data;
	}

	/**
	 * The period is the largest first-parcel maximum across the selected modes. Unlike the
	 * minimum, this runs whether or not in_parcelas is set.
	 */
	public VeSDate TransacaoPrimeiraParcelaDataMaximaGet()
	{
		VeSPeriod lo_periodo=new VeSPeriod((long)0);
		VeSDate ld_data=new VeSDate((java.util.Date)null,"dd/MM/yyyy");
		boolean lb_financiado_adm=(this.io_transaction.is_financiado==null || this.io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA));
		boolean lb_financiado_loja=(this.io_transaction.is_financiado==null || this.io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO));

		// A null maximum on any entry in a selected mode makes lo_periodo null and ends the loop.
		for(int ln=0;ln<this.in_parametro_index.length && lo_periodo!=null;ln++)
		{
			if(lb_financiado_adm && (
					ln==0 ||
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_max==null ||
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_max.longValue()>lo_periodo.longValue() ))
			{ 
				lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_adm_1parcela_periodo_max;
			}
			if( lb_financiado_loja && lo_periodo!=null && ( 
					ln==0 || 
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_max==null ||
					this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_max.longValue()>lo_periodo.longValue() ))
			{
				lo_periodo=this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].io_parcelado_loja_1parcela_periodo_max;
			}
		}
		// A null maximum leads to the same 999 period the minimum starts from. With no parameters
		// at all, the 0 period stays, and the base date is returned.
		if(lo_periodo==null){ lo_periodo=new VeSPeriod(999,0,0,0,0,0,0); }
		return ld_data.add(lo_periodo);
	}

	/**
	 * Works like the first-parcel check, except every parameter takes part through ib_predatar,
	 * whatever is_financiado holds.
	 */
	public boolean TransacaoPredatadoDataColetaVerificar()throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_collect;
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao=new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,this.io_cfg_data);

		for(int ln_index=0;ln_index<this.in_bits_index.length;ln_index++)
		{
			lo_combinacao.Add(
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].is_rede,
				0,
				this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].data_predatado.ib_collect
			);
		}
		for(int ln_index=0;ln_index<this.in_parametro_index.length;ln_index++)
		{
			lo_combinacao.Add(
				this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
				1,
				this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_predatar
			);
		}
		if(this.ContaPagamentoDinheiro())
		{
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);
		}
		try
		{
			lb_collect=lo_combinacao.Result()!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			// When the predated date is not collected, the bits are narrowed to flows that skip
			// it. This can throw when no such flow remains.
			if(!lb_collect){ this.TransacaoPredatadoDataFiltrar(null); }
			return lb_collect;
		}
		catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Data do Predatado'.",ao_ex_invalid_combination);
		}
	}

    public void TransacaoPredatadoDataFiltrar(VeSDate ad_predatado) throws DalbeTorConfiguracaoPesquisarException
    {
	// A null date means the post-dated date was not collected, so only non-collecting BITs and
	// parameters survive.
	final boolean lb_coletado = (ad_predatado != null);
        int[][] ln_bits_index,ln_parametro_index;
	ArrayList lo_vt_buffer = new ArrayList();

        ln_bits_index = null;
        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_predatado.ib_collect == lb_coletado)
                lo_vt_buffer.add(in_bits_index[ln_index]);
        // BITs are checked first. When none match, the method throws before either array is
        // touched.
        if(lo_vt_buffer.isEmpty() == false)
	{
            ln_bits_index = new int[lo_vt_buffer.size()][];
            lo_vt_buffer.toArray(ln_bits_index);
            lo_vt_buffer.clear();

            // The window bounds are compared as yyyyMMdd strings. Fixed-width digits make string
            // order equal calendar order, and any time of day is ignored.
            final VeSDate ld_hoje = new VeSDate((Date) null,"dd/MM/yyyy");
            // A parameter passes if its first-installment flag is unset or equals lb_coletado.
            // When collected, the date must also fall between base plus min and base plus max. A
            // null or zero bound is unlimited.
            for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
                if((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_1parcela_digitar == null ||
                    io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_1parcela_digitar.booleanValue() == lb_coletado) &&
                    (lb_coletado == false || ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_max == null ||
                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_max.longValue() == 0 ||
                        ld_hoje.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_max).toString("yyyyMMdd").compareTo(ad_predatado.toString("yyyyMMdd")) >= 0) &&
                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_min == null ||
                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_min.longValue() == 0 ||
                        ld_hoje.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_min).toString("yyyyMMdd").compareTo(ad_predatado.toString("yyyyMMdd")) <= 0))))
                    lo_vt_buffer.add(in_parametro_index[ln_index]);
            // An empty parameter list is tolerated only for cash bill payment, and
            // in_parametro_index then becomes an empty array.
            if(lo_vt_buffer.isEmpty() == true && ContaPagamentoDinheiro() == false)
                throw new DalbeTorConfiguracaoPesquisarException("Não há PARÂMETROs que possibilitem continuar a transação.");

            // Both arrays are assigned only after the parameter check passes, so a throw leaves
            // the earlier state intact.
            in_bits_index = ln_bits_index;
            ln_parametro_index = new int[lo_vt_buffer.size()][];
            lo_vt_buffer.toArray(ln_parametro_index);
            in_parametro_index = ln_parametro_index;

            EstadoProximoIr();
	}
	else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs que possibilitem continuar a transação.");
    }

    /**
     * Returns the earliest allowed date, using the smallest positive minimum across the remaining
     * parameters. Throws if no parameters remain.
     */
    public VeSDate TransacaoPredatadoDataMinimaGet()
    {
        if(in_parametro_index.length > 0)
        {
            // sentinel: no minimum period configured
            final VeSPeriod INDEFINIDO = new VeSPeriod(999L,0L,0L,0L,0L,0L,0L);
            VeSPeriod lo_periodo = INDEFINIDO;
            for(int ln = 0;ln < in_parametro_index.length;ln++)
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min != null)
                    if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min.longValue() < lo_periodo.longValue() &&
                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min.longValue() > 0)
                        lo_periodo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min;
            // Nothing smaller than the sentinel was found, so the fixed fallback period is used
            // instead.
            if(lo_periodo.longValue() >= INDEFINIDO.longValue())
                lo_periodo = new VeSPeriod(0L,0L,2L,0L,0L,0L,0L);
            return (new VeSDate((Date) null,"dd/MM/yyyy")).add(lo_periodo);
        }
        throw new IllegalStateException("Não há PARÂMETROs para continuar a transação.");
    }

    /**
     * Returns the latest allowed date, using the largest positive maximum. Returns null when no
     * parameter sets one, including when the list is empty.
     */
    public VeSDate TransacaoPredatadoDataMaximaGet()
    {
        // sentinel: no maximum period configured
        final VeSPeriod INDEFINIDO = new VeSPeriod(0L,0L,-1L,0L,0L,0L,0L);
        VeSPeriod lo_periodo = INDEFINIDO;
        for(int ln = 0;ln < in_parametro_index.length;ln++)
            if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max != null)
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max.longValue() > lo_periodo.longValue() &&
                    io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max.longValue() > 0)
                    lo_periodo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max;
        // This is an identity test, so it is true only if no configured period ever replaced the
        // sentinel.
        return (lo_periodo == INDEFINIDO ? null : (new VeSDate((Date) null,"dd/MM/yyyy")).add(lo_periodo));
    }

    /**
     * Returns the guarantee options to offer. An empty array means no question is asked and the
     * choice has already been applied.
     */
    public Object[] TransacaoGarantiaGet() throws DalbeTorConfiguracaoPesquisarException
    {
        final HashSet lo_st_garantia_opcao = new HashSet();
	Object[] lo_opcoes;
        // The second argument to Add is 0 for BIT entries and 1 for parameter entries.
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);
	for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].garantia.ib_collect);
	for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
	{
            // Unboxing is safe because each Boolean is null-checked before use. A null flag counts
            // as allowed.
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,1,((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia == null ||
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia)));
            // An unset post-dated guarantee flag offers both answers, true offers only "Com
            // garantia", and false offers nothing.
            if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia)
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia == null)
		{
                    lo_st_garantia_opcao.add("Com garantia");
                    lo_st_garantia_opcao.add("Sem garantia");
		}
		else
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia)
                    lo_st_garantia_opcao.add("Com garantia");
	}

        // Cash bill payment adds a REDECARD vote of not collected.
        if(ContaPagamentoDinheiro() == true)
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);


	try
	{
            if((lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA))
	    {
		// HashSet order is unspecified, so the order of the options can vary.
		if(lo_st_garantia_opcao.isEmpty() == false)
                    lo_opcoes = lo_st_garantia_opcao.toArray();
                else
                    lo_opcoes = new Object[] { "Com garantia", "Sem garantia" };
            }
            else
            {
                // When collection is ignored, the choice is fixed here with ab_coletado false. The
                // literals must match those tested in TransacaoGarantiaFiltrar.
                final String ls_garantia_opcao = (lo_st_garantia_opcao.contains("Com garantia") ? "Com garantia" : "Sem garantia");
                TransacaoGarantiaFiltrar(ls_garantia_opcao,false,false);
                lo_opcoes = new Object[0];
            }
	}
	catch(VeSCombination.VeSInvalidCombinationException ao_ex_combination)
	{
            throw new DalbeTorConfiguracaoPesquisarException("Problemas na verificação de coleta do campo 'Garantia'.",ao_ex_combination);
	}

        return lo_opcoes;
    }

    /**
     * Any answer other than "Com garantia" maps to TRANSACAO_GARANTIA_NAO, and a null answer
     * throws NullPointerException. Only BITs are filtered; parameters are kept.
     */
    public Character TransacaoGarantiaFiltrar(Object ao_garantia_resposta,boolean ab_coletado,boolean ab_com_inversao) throws DalbeTorConfiguracaoPesquisarException
    {
        // The return code is chosen before filtering, but it is returned only if some BIT
        // survives.
        Character ls_retorno;
	if (ao_garantia_resposta.equals("Com garantia"))
	    if(ab_com_inversao)
                ls_retorno = (ab_coletado ? DalbeTorUtil.TRANSACAO_GARANTIA_SIM_COM_COLETA_COM_INVERSAO : DalbeTorUtil.TRANSACAO_GARANTIA_SIM_SEM_COLETA_COM_INVERSAO);
            else
                ls_retorno = (ab_coletado ? DalbeTorUtil.TRANSACAO_GARANTIA_SIM_COM_COLETA_SEM_INVERSAO : DalbeTorUtil.TRANSACAO_GARANTIA_SIM_SEM_COLETA_SEM_INVERSAO);
        else
            ls_retorno = DalbeTorUtil.TRANSACAO_GARANTIA_NAO;

	final ArrayList lo_vt_temp = new ArrayList();
	for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].garantia.ib_collect == ab_coletado)
                lo_vt_temp.add(in_bits_index[ln_index]);
        if(lo_vt_temp.size() > 0)
	{
            final int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            in_bits_index = ln_bits_index;
            EstadoProximoIr();
	}
        else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");

        return ls_retorno;
    }

    /**
     * This is a no-op unless the transaction is CONTA_PAGAR and at least one concessionaire was
     * given. Duplicates in the input collapse in the set.
     */
    public void TransacaoContaEmissorFiltrar(String[] as_concessionarias) throws DalbeTorConfiguracaoPesquisarException
    {
        int i;
        final HashSet lo_st_concessionarias_coletadas = new HashSet();
        for (i = 0;i < as_concessionarias.length;i++)
               lo_st_concessionarias_coletadas.add(as_concessionarias[i]);

        final ArrayList lo_temp = new ArrayList();
        if (DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(io_transaction.is_tipo) && as_concessionarias.length > 0)
        {
            boolean redecard = false;
            // The condition is tested before the update, so the loop stops right after the first
            // REDECARD network. If one is found, every parameter is kept.
            for (i = 0;i < in_rede_index.length && !redecard;redecard = io_cfg_data.io_cfg_parametro[in_rede_index[i]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD),i++);
            for (i = 0;i < in_parametro_index.length;i++)
                   if(lo_st_concessionarias_coletadas.contains(io_cfg_data.io_cfg_parametro[in_parametro_index[i][0]].io_valor_loja_parametro[in_parametro_index[i][1]].is_concessionaria) || redecard)
                        lo_temp.add(in_parametro_index[i]);
            if (!lo_temp.isEmpty())
            {
                // The field is reassigned only when the result is non-empty, so the throw below
                // leaves it unchanged.
                in_parametro_index = new int[lo_temp.size()][];
                lo_temp.toArray(in_parametro_index);
                this.EstadoProximoIr();
            }
            else
                throw new DalbeTorConfiguracaoPesquisarException("Problemas ao filtrar BINs pela concessionaria:");
        }
    }

    /**
     * Returns whether the pre-authorization code is collected, meaning the combination result is
     * anything but IGNORADA.
     */
    public boolean TransacaoPreAutorizacaoCodigoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
    {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);
        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].codigo_preautorizacao.ib_collect);
        for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,1,io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_preautorizar);
        if(ContaPagamentoDinheiro() == true)
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);

	try
	{
            final Object lo_resultado = lo_combinacao.Result();
            final boolean lb_coletado = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
            // A MANDATORIA result leaves the BITs unfiltered. Any other result keeps only the BITs
            // whose collect flag matches.
            if(lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
		TransacaoPreAutorizacaoCodigoFiltrar(lb_coletado);

            return lb_coletado;
	}
	catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
	{
            throw new DalbeTorConfiguracaoPesquisarException("Problemas na verificação da coleta do campo 'Código da Pré-autorização'.",ao_ex_invalid_combination);
	}
    }

    /**
     * Keeps the BITs whose pre-authorization code collect flag equals ab_coletado. Throws and
     * changes nothing if none match.
     */
    private void TransacaoPreAutorizacaoCodigoFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
    {
        final ArrayList lo_vt_temp = new ArrayList();

        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].codigo_preautorizacao.ib_collect == ab_coletado)
                lo_vt_temp.add(in_bits_index[ln_index]);
	if(lo_vt_temp.isEmpty() == false)
	{
            in_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(in_bits_index);
            EstadoProximoIr();
	}
	else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }

    /**
     * Same rule as the code check, applied to the pre-authorization date flags.
     */
    public boolean TransacaoPreAutorizacaoDataColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
    {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);
        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_preautorizacao.ib_collect);
        for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,1,io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_preautorizar);
        if(ContaPagamentoDinheiro() == true)
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);

	try
	{
            final Object lo_resultado = lo_combinacao.Result();
            final boolean lb_coletado = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
            if(lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
                TransacaoPreAutorizacaoDataFiltrar(lb_coletado);
            return lb_coletado;
	}
	catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
	{
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Data da Pré-autorização'.",ao_ex_invalid_combination);
	}
    }

    /**
     * Keeps the BITs whose pre-authorization date collect flag equals ab_coletado. Throws and
     * changes nothing if none match.
     */
    private void TransacaoPreAutorizacaoDataFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
    {
        final ArrayList lo_vt_temp = new ArrayList();

        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_preautorizacao.ib_collect == ab_coletado)
                lo_vt_temp.add(in_bits_index[ln_index]);

        if(lo_vt_temp.isEmpty() == false)
        {
            in_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(in_bits_index);
            EstadoProximoIr();
        }
        else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }

	public boolean TransacaoPreAutorizacaoValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		boolean lb_coletado = false;
		
		int ln_index;
		for( ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			// Tag 0 marks BIT entries, and tag 1 marks parametro entries.
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_preautorizacao.ib_collect
			);
		}

		for( ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,
					1,
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_preautorizar
			);
		}

		if( this.ContaPagamentoDinheiro() )
		{
			// A cash payment adds one extra entry for REDECARD with tag 1 and FALSE. This is the
			// same tag that the parametro entries use.
			lo_combinacao.Add( DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE );
		}

		try
		{
			Object lo_resultado = lo_combinacao.Result();
			lb_coletado = lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
			// When collection is mandatory, the BIT list is kept as is. In every other case, the
			// entries whose flag differs from the decision are dropped, and this can throw if none
			// remain.
			if( lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA )
			{
				this.TransacaoPreAutorizacaoValorFiltrar( lb_coletado );
			}
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar a coleta do campo 'Valor da Pré-autorização'.", ao_ex_invalid_combination );
		}
		return lb_coletado;
	}

	private void TransacaoPreAutorizacaoValorFiltrar( boolean ab_coletado ) throws DalbeTorConfiguracaoPesquisarException
	{
		ArrayList lo_vt_temp = new ArrayList();
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_preautorizacao.ib_collect == ab_coletado )
			{
				lo_vt_temp.add( in_bits_index[ln_index] );
			}
		}
		if( !lo_vt_temp.isEmpty() )
		{
			// The list is replaced only when something is left. On empty, the method throws and
			// the previous list stays.
			in_bits_index = new int[lo_vt_temp.size()][];
			lo_vt_temp.toArray( in_bits_index );
			this.EstadoProximoIr();
		}
		else
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Não há BITs para continuar a transação." );
		}
	}

	public short TransacaoTaxaServicoPercentualMaximoGet() throws DalbeTorConfiguracaoPesquisarException
	{
		// The maximum starts at 0, so 0 is returned when no parametro sets a maximum.
		short ln_percentual_max = 0;
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max != null )
			{
				if( ln_percentual_max < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max.shortValue() )
				{
					ln_percentual_max = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_taxa_servico_percentual_max.shortValue();
				}
			}
		}
		return ln_percentual_max;
	}

	public void TransacaoTaxaServicoPercentualFiltrar( VeSDecimal an_taxa_servico ) throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_coletado = an_taxa_servico != null;
		// The fee is expressed as a percentage of the transaction value and converted with
		// shortValue. For example, a fee of 5.00 on a value of 50.00 gives 5 / 50 * 100 = 10.
		Short ln_taxa_servico_percentual = lb_coletado ? new Short(an_taxa_servico.divide( io_transaction.in_valor ).multiply( 100.00 ).shortValue()) : null;
		ArrayList lo_vt_temp = new ArrayList();
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].taxa_servico.ib_collect == lb_coletado )
			{
				lo_vt_temp.add( in_bits_index[ln_index] );
			}
		}
		if( !lo_vt_temp.isEmpty() )
		{
			int[][] ln_bits_index = new int[lo_vt_temp.size()][];
			lo_vt_temp.toArray( ln_bits_index );
			lo_vt_temp.clear();
			// The parametro ranges are checked only when a fee was given and the payment is not
			// cash. Otherwise only the BIT entries are narrowed.
			if( lb_coletado && !this.ContaPagamentoDinheiro() )
			{
				for( int ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
				{
					// A null min or max leaves that side of the range open. Both bounds are
					// inclusive.
					if( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_min == null || (ln_taxa_servico_percentual.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_min ) >= 0))
					&&  (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_max == null || (ln_taxa_servico_percentual.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].in_taxa_servico_percentual_max ) <= 0))
					){
						lo_vt_temp.add( in_parametro_index[ln_index] );
					}
				}
				if( !lo_vt_temp.isEmpty() )
				{
					in_parametro_index = new int[lo_vt_temp.size()][];
					lo_vt_temp.toArray( in_parametro_index );
				}
				else
				{
					throw new DalbeTorConfiguracaoPesquisarException( "Não há PARÂMETROs para continuar a transação." );
				}
			}
			// The BIT list is replaced only after the parametro filter has passed, so a throw at
			// the parametro step leaves both in_bits_index and in_parametro_index unchanged.
			in_bits_index = ln_bits_index;
			this.EstadoProximoIr();
		}
		else
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Não há BITs para continuar a transação." );
		}
	}

	public boolean TransacaoTelefoneDDDColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		for( int ln = 0; ln < in_bits_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].telefone_codigo_ddd.ib_collect
			);
		}
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			// Every parametro entry adds TRUE, so only the BIT flags can make the combined result
			// vary.
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.is_rede,
					1,
					Boolean.TRUE
			);
		}
		Object lo_result;
		try
		{
			lo_result = lo_combinacao.Result();
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_combinacao )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar coleta do DDD.", ao_ex_combinacao );
		}
		// Any result other than IGNORADA, including mandatory, means the field is collected.
		return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
	}

	public boolean TransacaoTelefoneNumeroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		for( int ln = 0; ln < in_bits_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].telefone_numero.ib_collect
			);
		}
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_rede.is_rede,
					1,
					Boolean.TRUE
			);
		}
		Object lo_result;
		try
		{
			lo_result = lo_combinacao.Result();
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_combinacao )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar coleta do número do telefone.", ao_ex_combinacao );
		}
		return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
	}

	public Object[] TransacaoTelefoneOperadoraCarregar() throws DalbeTorConfiguracaoPesquisarException
	{
		Object[] lo_opcoes;
		HashSet lo_st_operadora = new HashSet();
		int ln_index;

		for( ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_concessionaria_nome != null )
			{
				lo_st_operadora.add( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_concessionaria_nome );
			}
		}

		List lo_operadoras_disponiveis = Arrays.asList( lo_st_operadora.toArray() );
		// This sorts the operator names by their natural order. Sorting an empty list is harmless,
		// and the emptiness check below decides whether to throw.
		Collections.sort( lo_operadoras_disponiveis );

		if( !lo_st_operadora.isEmpty() )
		{
			lo_opcoes = lo_operadoras_disponiveis.toArray();		
		}
		else
		{
			lo_opcoes = new Object[0];
			throw new DalbeTorConfiguracaoPesquisarException( "Não existem operadoras disponíveis para recarga." );
		}
				
		return lo_opcoes;
	}

	public Object[] TransacaoTelefoneValoresFixosCarregar() throws DalbeTorConfiguracaoPesquisarException
	{
		Object[] lo_opcoes;
		HashSet lo_st_valores = new HashSet();
		int ln_index;

		for( ln_index = 0; ln_index < in_parametro_index.length; ln_index++ )
		{
			if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores != null )
			{
				for( int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores.length; ln_valores++ )
				{
					// A range whose min equals its max is offered as its own value text. Every
					// other range collapses into the single option "Outros". The set merges
					// duplicates across parametros.
					lo_st_valores.add( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max ) == 0)? 
												io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max.toString() : "Outros" );
				}
			}
		}

		List lo_valores_disponiveis = Arrays.asList( lo_st_valores.toArray() );
		// HashSet order is unspecified, so the list is sorted with so_ordenador to give a stable
		// order. Arrays.asList is backed by the array, so the sort happens in place.
		Collections.sort(lo_valores_disponiveis, so_ordenador );
		
		if( !lo_st_valores.isEmpty() )
		{
			lo_opcoes = lo_valores_disponiveis.toArray();		
		}
		else
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Não existem valores disponíveis para recarga." );
		}
		
		return lo_opcoes;
	}

	public boolean TransacaoTelefoneValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao( in_rede_index, io_cfg_data );
		for( int ln = 0; ln < in_bits_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede,
					0,
					io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].telefone_valor.ib_collect
			);
		}
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			lo_combinacao.Add(
					io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_rede,
					1,
					Boolean.TRUE
			);
		}
		Object lo_result;
		try
		{
			lo_result = lo_combinacao.Result();
		}
		catch( VeSCombination.VeSInvalidCombinationException ao_ex_combinacao )
		{
			throw new DalbeTorConfiguracaoPesquisarException( "Problemas ao verificar coleta do Valor.", ao_ex_combinacao );
		}
		return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
	}

	public boolean TransacaoTelefoneDigitoVerificadorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
	{
    boolean lb_collect = false;
		for( int ln_1 = 0; ln_1 < in_parametro_index.length; ln_1++ )
		{
			// This returns true if any parametro qualifies. A parametro with a non-null
			// ib_endereco_consultar must also have a non-null digit quantity.
			if( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].ib_endereco_consultar != null)
       && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].in_telefone_digito_verificador_quantidade.compareTo( new Short( "0" ) ) > 0)
			){
				lb_collect = true;
			}
		}
		return lb_collect;
	}
	
	public boolean DDDConfirmacaoNecessidadeVerificar()
	{
		boolean lb_verifica = false;
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			// Each pass overwrites the flag, so only the last BIT entry decides the result. An
			// empty list gives false.
			lb_verifica = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].telefone_codigo_ddd.ib_retype;
		}
		return lb_verifica;
	}

	public boolean TelefoneNumeroConfirmacaoNecessidadeVerificar()
	{
		boolean lb_verifica = false;
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			lb_verifica = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].telefone_numero.ib_retype;
		}
		return lb_verifica;
	}

	public boolean TelefoneDigitoVerificadorConfirmacaoNecessidadeVerificar()
	{
		boolean lb_verifica = false;
		for( int ln_index = 0; ln_index < in_bits_index.length; ln_index++ )
		{
			lb_verifica = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].telefone_codigo_ddd.ib_retype;
		}
		return lb_verifica;
	}

	public VeSDecimal TelefoneBonusGet()
	{
		VeSDecimal ln_telefone_bonus = null;

		parar:
		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			// Unlike the loading step, this loop does not check for a null io_telefone_valores, so
			// every remaining parametro must have one.
			for( int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++ )
			{
				// Only a range whose min and max both equal the recharge value can match. The
				// first match in index order wins, and the labelled break stops both loops.
				if (
					( this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min ) == 0 )
					&& (this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max ) == 0 )
				){
					ln_telefone_bonus = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_bonus;
					break parar;
				}
			}
		}
		
		// When no fixed range matches, the bonus is zero rather than null.
		return (ln_telefone_bonus != null)? ln_telefone_bonus : new VeSDecimal( 0L );
	}
	
	public String TelefoneMensagemGet()
	{
		String ls_telefone_mensagem = null;

		for( int ln = 0; ln < in_parametro_index.length; ln++ )
		{
			for( int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++ )
			{
				if (
					( this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min ) == 0 )
					&& (this.TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max ) == 0 )
				){
					// The message is taken from the parametro, not from the matching value entry.
					// It is null when no fixed value matches.
					ls_telefone_mensagem = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_telefone_recarga_mensagem;
					return ls_telefone_mensagem;
				}
			}
		}
		
		return ls_telefone_mensagem;
	}

	/** Custo da primeira faixa de recarga cujos valores mínimo e máximo coincidem com o valor da recarga; zero se nenhuma coincidir. */
	public VeSDecimal TelefoneCustoGet() {
		VeSDecimal ln_telefone_custo = null;

		LOOP_PARAMETRO:
		for (int ln=0; ln < in_parametro_index.length; ln++)
			for (int ln_valores=0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++)
				if (TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min) == 0)
					if (TransacaoGet().TransacaoTelefoneGet().in_telefone_valor_recarga.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max) == 0) {
						// The first match wins, and only a range whose minimum and maximum both
						// equal the top-up value counts.
						ln_telefone_custo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_custo;
						break LOOP_PARAMETRO;
					}
		// When no range matches, this returns zero, never null.
		return ln_telefone_custo != null? ln_telefone_custo : new VeSDecimal(0L);
	}

	/** Valor máximo de saque permitido, ou null se a coleta do saque deve ser ignorada. */
	public VeSDecimal TransacaoSaqueMaximoGet() throws DalbeTorConfiguracaoPesquisarException {
		VeSDecimal ln_valor = null;
		final DalbeTorConfiguracaoColetaCombinacao lo_combinacao=new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
		
		// BIT entries go in at level 0 and parameter entries at level 1.
		for (int ln_index=0; ln_index < in_bits_index.length; ln_index++)
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0,
				io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_saque.ib_collect);

		// The network's withdrawal limit wins. A parameter's own maximum is used only while no
		// limit has been found. This line needs at least one parameter index, or it throws.
		ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_rede.io_configuracao.in_saque_valor_limite;
		for (int ln_index=0; ln_index < in_parametro_index.length; ln_index++) {
			// Na REDECARD, os BINs da lista abaixo permitem saque mesmo sem o parâmetro de venda com saque
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1
				,  (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_compra_saque == null ||    io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_compra_saque)
				&& (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_saque == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_venda_saque || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD) && TransacaoGet().TransacaoCartaoGet() != null && "518759;518760;522978;546451;546452;546479;546499;547606;548573;548595;554906;554927;552289;589916".indexOf(TransacaoGet().TransacaoCartaoGet().is_cartao_numero.substring(0, 6)) >= 0))
			);
			if (ln_valor == null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max != null)
				ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max;
		}

		// When the bill is paid in cash, a REDECARD entry with collection false is added at level
		// 1.
		if (ContaPagamentoDinheiro())
			lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);

		try {
			// When collection is ignored, the BITs are narrowed to those that do not collect the
			// withdrawal. The method then returns null, so no limit is offered. That filtering can
			// itself throw if no such BIT exists.
			if (lo_combinacao.Result() == DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA)
				{TransacaoSaqueFiltrar(null); ln_valor = null;}
			else if (ln_valor == null)
				ln_valor = new VeSDecimal(999999.99);  // Limite padrão quando nenhum está configurado
		} catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination) {
			throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Valor de Saque'", ao_ex_combination);
		}
		return ln_valor;
	}

	/** Filtra BITs e PARÂMETROs conforme o valor de saque informado (null ou zero quando não há saque). */
	public void TransacaoSaqueFiltrar(VeSDecimal an_valor_saque) throws DalbeTorConfiguracaoPesquisarException {
		// Null, zero and negative values all count as no withdrawal.
		final boolean lb_coletado = an_valor_saque != null && an_valor_saque.compareTo(0L) > 0;
		final ArrayList lo_vt_temp = new ArrayList();

		// A BIT is kept only when its withdrawal collection flag matches whether a withdrawal was
		// collected.
		for (int ln_index=0; ln_index < in_bits_index.length; ln_index++)
			if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].valor_saque.ib_collect == lb_coletado)
				lo_vt_temp.add(in_bits_index[ln_index]);

		if (lo_vt_temp.isEmpty())
			throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");

		final int[][] ln_bits_index = new int[lo_vt_temp.size()][];
		lo_vt_temp.toArray(ln_bits_index);

		// Parameters are narrowed only when a withdrawal was actually collected. With no
		// withdrawal they stay as they were.
		if (lb_coletado) {
			lo_vt_temp.clear();
			for (int ln_index=0; ln_index < in_parametro_index.length; ln_index++)
				if ( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_min == null || an_valor_saque.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_min) >= 0)
				  && ( io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max == null || an_valor_saque.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_saque_valor_max) <= 0))
					lo_vt_temp.add(in_parametro_index[ln_index]);

			if (lo_vt_temp.isEmpty())
				throw new DalbeTorConfiguracaoPesquisarException("Não há PARÂMETROs para continuar a transação.");

			in_parametro_index = new int[lo_vt_temp.size()][];
			lo_vt_temp.toArray(in_parametro_index);
		}

		// The BIT list is replaced only after the parameter check passes. If either check throws,
		// neither index list has changed.
		in_bits_index = ln_bits_index;
		EstadoProximoIr();
	}

	/** Finaliza as configurações da transação
	 * @param ao_dv_pinpad: Caso não exista <i>PINPAD</i> deve-se passar NULL.
	 * @throws DalbeTorConfiguracaoPesquisarException */
	public void TransacaoFinalizar(DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException {
		TransacaoFinalizar(ao_dv_pinpad, true);
	}

	/** Finaliza as configurações da transação
	 * @param ao_dv_pinpad:                 Caso não exista <i>PINPAD</i> deve-se passar NULL.
	 * @param ab_sequencial_alimentar:      Indica se os sequenciais devem ser alimentados.
	 * @throws DalbeTorConfiguracaoPesquisarException */
	public void TransacaoFinalizar(DalbeTorPinpad ao_dv_pinpad, boolean ab_sequencial_alimentar) throws DalbeTorConfiguracaoPesquisarException {
		io_transaction.is_estabelecimento = io_cfg_data.io_cfg_terminal.is_estabelecimento;
		io_transaction.is_loja            = io_cfg_data.io_cfg_terminal.is_loja;
		io_transaction.is_terminal        = io_cfg_data.io_cfg_terminal.is_terminal;
		io_transaction.io_parametros_info = new DalbeTorParametroInfo(null, VeSMain.HOST_NAME, VeSMain.HOST_HARDWARE_ADDRESS, DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION, ParametroVersionGet());
		if (ao_dv_pinpad != null && io_transaction.io_terminal_info == null)
			io_transaction.io_terminal_info = new DalbeTorTerminalInfo(ao_dv_pinpad);
		// in_perna is set to 1 further down, so this block runs once per transaction. Calling with
		// ab_sequencial_alimentar false leaves it null, so a later call can still finalize.
		if (io_transaction.in_perna == null) {
			DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = io_transaction.TransacaoCartaoGet();

			// On a reprint the transaction keeps the network it already has.
			if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(io_transaction.is_tipo))
				io_transaction.is_rede = io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede;

			if (ab_sequencial_alimentar) {
				if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR)) {
					final ArrayList lo_bits_index = new ArrayList();
					final DalbeTorTransacao.TransacaoConta[] lo_contas = io_transaction.TransacaoContaRelacaoGet();
					boolean lb_coletou_vencimento = false;

					for (int ln_index=0; ln_index < lo_contas.length && !lb_coletou_vencimento; ln_index++) // Verifica se realmente existe contas com data de vencimento coletada
						lb_coletou_vencimento = lo_contas[ln_index].id_vencimento_data != null;
					// For card payment every BIT is kept. Otherwise only BITs that collect the due
					// date remain. This reads lo_contas[0], so the account list must not be empty.
					for (int ln_index=0; ln_index < in_bits_index.length; ln_index++)
						if (  lo_contas[0].is_valor_pagamento_tipo.equals(DalbeTorUtil.TRANSACAO_VALOR_TIPO_CARTAO)
						   || io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].vencimento_conta.ib_collect)
							lo_bits_index.add(in_bits_index[ln_index]); // Refiltra a lista de BITs pela coleta da data de vencimento

					in_bits_index = new int[lo_bits_index.size()][];
					lo_bits_index.toArray(in_bits_index);

					// The lists are reorganized after the refilter, before any first entry is read
					// below.
					IndexOrganizar();
				}

				{
					final int NOT_FOUND = -1;
					int ln_ocorrencias = 0;
					int ln_index_first = NOT_FOUND;

					LOOP_SEQUENCIA: {
						for (int ln_index=0; true; ln_index++)
							if (ln_index < in_bits_index.length) {
								if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede.equals(io_transaction.is_rede)) {
									ln_ocorrencias++;
									if (ln_index_first == NOT_FOUND)
										ln_index_first = ln_index;
								}
							}
							else {  // Fim da lista de BITs: é preciso ao menos um BIT da rede
								// Only the count matters. When no BIT of the transaction's network
								// is left, including after the refilter emptied the list,
								// finalization stops here.
								switch (ln_ocorrencias) {
									case 0 : throw new DalbeTorConfiguracaoPesquisarException("Não há BITs disponíveis para a rede " + io_transaction.is_rede);
									default: break LOOP_SEQUENCIA;
								}
							}
					}

					// A card with no number is dropped, and the later card steps are skipped.
					if (lo_transacao_cartao != null && lo_transacao_cartao.ih_cartao_numero == null) {
						io_transaction.TransacaoCartaoRemove();
						lo_transacao_cartao = io_transaction.TransacaoCartaoGet();
					}
					if (lo_transacao_cartao != null) {
						if (DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_transaction.is_rede) && DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction.is_tipo))
							BINFiltrar(new String(lo_transacao_cartao.ih_cartao_numero));  // Refiltra BINs para obter a administradora correta
						lo_transacao_cartao.is_administradora = io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_administradora;
						lo_transacao_cartao.is_tipo           = io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo;

						if (ao_dv_pinpad != null) {
							// A chip card always takes its validity from the pinpad. A magnetic
							// card takes it only when it has none.
							if ((lo_transacao_cartao.id_validade == null && "Magnético".equals(lo_transacao_cartao.is_entrada)) || "Circuito Integrado".equals(lo_transacao_cartao.is_entrada))
								lo_transacao_cartao.id_validade = ao_dv_pinpad.id_cartao_validade;
							final DalbeTorPinpad.DalbeTorPinpadStatistical io_statistic=ao_dv_pinpad.StatisticalDataSectionGet();
							// The card type set above decides which fallback counter is
							// incremented.
							if (DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO.equals(lo_transacao_cartao.is_tipo))
								io_statistic.in_quantidade_fallback_cartao_credito+=lo_transacao_cartao.FallbackChipCount();
							else
								io_statistic.in_quantidade_fallback_cartao_debito+=lo_transacao_cartao.FallbackChipCount();
							// The counters are written back to the pinpad.
							ao_dv_pinpad.StatisticalDataSectionSet(io_statistic);
							lo_transacao_cartao.ih_cartao_service_code = ao_dv_pinpad.in_cartao_service_code;
						}
					}

					// This runs after the pinpad may have replaced the validity, so both sources
					// get the same adjustment.
					if (lo_transacao_cartao != null && lo_transacao_cartao.id_validade != null)
						lo_transacao_cartao.id_validade = lo_transacao_cartao.id_validade.add(new VeSPeriod(0L, 0L, 0L, 12L, 0L, 0L, 0L));

					// A null flag on the first BIT counts as true.
					io_transaction.in_parametro_sequencial = io_cfg_data.io_cfg_parametro[in_bits_index[0][0]].io_valor_loja_bits[in_bits_index[0][1]].ib_parametro_obrigatorio_usar == null || io_cfg_data.io_cfg_parametro[in_bits_index[0][0]].io_valor_loja_bits[in_bits_index[0][1]].ib_parametro_obrigatorio_usar? io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].in_sequencial : null;
					io_transaction.in_bits_sequencial      = io_cfg_data.io_cfg_parametro[in_bits_index    [0][0]].io_valor_loja_bits[in_bits_index    [0][1]].in_sequencial;
					io_transaction.in_perna = new VeSInteger(1L);

					if (lo_transacao_cartao != null) {
						if (!"Circuito Integrado".equals(lo_transacao_cartao.is_entrada)) {
							lo_transacao_cartao.ib_status_off_line       = null;
							// A non-chip card needs a signed receipt only when no PIN was
							// captured.
							lo_transacao_cartao.ib_comprovante_assinar   = io_transaction.ih_senha == null;
						}

						// Encryption comes last, after every card field above has been set.
						CartaoDadosCriptografar(ao_dv_pinpad);
					}
				}
			}
		}
	}

    /**
     * Encrypts the card number, track 2 and track 1 in place on the transaction's card data, using
     * the working key, mode and key index that CryptographGet places on the pinpad. It does
     * nothing when no pinpad is given. Encryption runs only when a working key is present, the
     * network is REDECARD, and either an off-line status is set or the first network's
     * configuration asks for it. A null configuration flag counts as false.
     */
    private void CartaoDadosCriptografar(DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException
        {
            int TAMANHO_CRIPTOGRAFADO = 16;
            DalbeTorTransacao.TransacaoCartao lo_transacao_cartao;
            if (ao_dv_pinpad != null)
            {
                lo_transacao_cartao = io_transaction.TransacaoCartaoGet();
                try
                {
                    try 
                    {
                    	DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk;
                    	lo_wk = CryptographGet(0,
                            1,
                            ao_dv_pinpad.ih_transacao_chave_criptografica_identificacao);
                    	
	                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice = lo_wk.in_master_key_index.shortValue();
	                    ao_dv_pinpad.in_transacao_cryptograph_mode = lo_wk.in_criptografia_tipo.shortValue();
	                    ao_dv_pinpad.ih_transacao_workingkey = (lo_wk.is_working_key != null) ?
	                        VeSUtil.HexaToByte(lo_wk.is_working_key) : null;


                    } catch (DalbeTorConfiguracaoPesquisarException ae_ex) {
                    }
                    
                    if (ao_dv_pinpad.ih_transacao_workingkey != null)
                        if (io_transaction.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD) &&
                                ((this.io_transaction.TransacaoCartaoGet().ib_status_off_line != null) ||
                                (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[0]].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar != null &&
                            		this.io_cfg_data.io_cfg_parametro[this.in_rede_index[0]].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar)))
                        {
                            boolean lb_encripted;
                            lb_encripted = false;
                            if ((ao_dv_pinpad.StatisticalDataSectionGet() == null) && (lo_transacao_cartao != null))
                            {
                                try
                                {
                                    ao_dv_pinpad.PP_Open_Transaction();
                                }
                                catch (Exception ao_ex)
                                {
                                    throw new DalbeTorConfiguracaoPesquisarException(ao_ex);
                                }
                                // The clear card number is copied to the pinpad here, before the
                                // encryption below replaces ih_cartao_numero with ciphertext.
                                ao_dv_pinpad.is_cartao_numero = new String(lo_transacao_cartao.ih_cartao_numero);
                            }
                            // The card number is encrypted only when the entry mode is null or is
                            // not "Circuito Integrado". Track 2 and track 1 are handled whatever
                            // the entry mode.
                            if ((lo_transacao_cartao.is_entrada == null) || (!lo_transacao_cartao.is_entrada.equals("Circuito Integrado")))
                            {
                            	TAMANHO_CRIPTOGRAFADO = 16;
                                String ls_ascii = new String(lo_transacao_cartao.ih_cartao_numero);

                                // A number shorter than 16 digits is padded with 'F' to 16, so the
                                // block below always has 16 hex digits.
                                if (ls_ascii.length() < TAMANHO_CRIPTOGRAFADO)
                                    ls_ascii = VeSString.Align(ls_ascii, TAMANHO_CRIPTOGRAFADO, 1, "F");
                                    
                                byte[] lh_length = Integer.toString(Math.max(lo_transacao_cartao.ih_cartao_numero.length, TAMANHO_CRIPTOGRAFADO)).getBytes();
                                // Only the first 16 hex digits are encrypted, as 8 bytes. For a
                                // 19-digit number, digits 1-16 become the block and digits 17-19
                                // stay in lh_rest as clear ASCII.
                                byte[] lh_target = VeSUtil.HexaToByte(ls_ascii.substring(0, TAMANHO_CRIPTOGRAFADO));
                                byte[] lh_rest = ls_ascii.substring(TAMANHO_CRIPTOGRAFADO).getBytes();
                                if (ao_dv_pinpad.ComunicacaoSegura())
                                    lh_target = ao_dv_pinpad.DataDecrypt(lh_target);
                                    
                                ao_dv_pinpad.PP_EncryptBuffer(ao_dv_pinpad.in_transacao_cryptograph_mode,
                                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice,
                                    ao_dv_pinpad.ih_transacao_workingkey,
                                    lh_target);
                                // The result is read from the pinpad field that PP_EncryptBuffer
                                // fills, so this must run after that call. For 8 bytes of
                                // ciphertext it gives 16 hex characters, so a 19-digit number is
                                // stored again as 19 characters: 16 hex characters followed by the
                                // 3 clear digits.
                                lh_target = VeSUtil.ByteToHexa(ao_dv_pinpad.ih_transacao_informacao_criptografada).getBytes();
                                lo_transacao_cartao.ih_cartao_numero = (byte[]) VeSUtil.ArrayConcatenate(lh_target, lh_rest);
                                lb_encripted = true;
                            }
                            if (lo_transacao_cartao.ih_cartao_trilha2 != null)
                            {
                            	TAMANHO_CRIPTOGRAFADO = 16;
                                String ls_ascii = new String(lo_transacao_cartao.ih_cartao_trilha2);

                                if (ls_ascii.length() < TAMANHO_CRIPTOGRAFADO)
                                    ls_ascii = VeSString.Align(ls_ascii, TAMANHO_CRIPTOGRAFADO, 1, "F");
                                byte[] lh_length = Integer.toString(Math.max(lo_transacao_cartao.ih_cartao_trilha2.length, TAMANHO_CRIPTOGRAFADO)).getBytes();
                                // The track 2 separator '=' is replaced by 'D' so the block can be read as hex
                                byte[] lh_target = VeSUtil.HexaToByte(ls_ascii.substring(0, TAMANHO_CRIPTOGRAFADO).replace('=', 'D'));
                                byte[] lh_rest = ls_ascii.substring(TAMANHO_CRIPTOGRAFADO).getBytes();
                                if (ao_dv_pinpad.ComunicacaoSegura())
                                    lh_target = ao_dv_pinpad.DataDecrypt(lh_target);
                                    
                                ao_dv_pinpad.PP_EncryptBuffer(ao_dv_pinpad.in_transacao_cryptograph_mode,
                                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice,
                                    ao_dv_pinpad.ih_transacao_workingkey,
                                    lh_target);
                                lh_target = VeSUtil.ByteToHexa(ao_dv_pinpad.ih_transacao_informacao_criptografada).getBytes();
                                lo_transacao_cartao.ih_cartao_trilha2 = (byte[]) VeSUtil.ArrayConcatenate(lh_target, lh_rest);
                                lb_encripted = true;
                            }
                            if (lo_transacao_cartao.ih_cartao_trilha1 != null)
                            {
								// Track 1 keeps its first 3 characters outside the encrypted part.
								// Characters 3 to 10, or fewer on a shorter track, are converted
								// to EBCDIC and encrypted, and the rest stays clear. On a
								// 40-character track, characters 3 to 10 are encrypted and
								// characters 11 to 39 are appended as they were.
								int INICIO_CRIPTOGRAFADO = 3, FIM_CRIPTOGRAFADO = Math.min(11, lo_transacao_cartao.ih_cartao_trilha1.length);
                                String ls_ascii = new String(lo_transacao_cartao.ih_cartao_trilha1);
                                byte[] lh_length = Integer.toString(lo_transacao_cartao.ih_cartao_trilha1.length).getBytes();
								byte[] lh_inicio = VeSUtil.HexaToByte(ls_ascii.substring(0, INICIO_CRIPTOGRAFADO));
                                byte[] lh_target = VeSUtil.AsciiToEbcdic(ls_ascii.substring(INICIO_CRIPTOGRAFADO, FIM_CRIPTOGRAFADO).getBytes());
                                byte[] lh_rest = ls_ascii.substring(FIM_CRIPTOGRAFADO).getBytes();
                                if (ao_dv_pinpad.ComunicacaoSegura())
                                    lh_target = ao_dv_pinpad.DataDecrypt(lh_target);
                                    
                                ao_dv_pinpad.PP_EncryptBuffer(ao_dv_pinpad.in_transacao_cryptograph_mode,
                                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice,
                                    ao_dv_pinpad.ih_transacao_workingkey,
                                    lh_target);
                                lh_target = VeSUtil.ByteToHexa(ao_dv_pinpad.ih_transacao_informacao_criptografada).getBytes();
                                lo_transacao_cartao.ih_cartao_trilha1 = (byte[]) VeSUtil.ArrayConcatenate(lh_inicio, lh_target);
                                lo_transacao_cartao.ih_cartao_trilha1 = (byte[]) VeSUtil.ArrayConcatenate(lo_transacao_cartao.ih_cartao_trilha1, lh_rest);
                                lb_encripted = true;
                            }
                            // The type fields are set only when at least one field was encrypted.
                            // A mode outside 0-4 leaves them unchanged.
                            if (lb_encripted)
                                switch (ao_dv_pinpad.in_transacao_cryptograph_mode)
                                {
                                    case DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_DES:
                                        lo_transacao_cartao.is_tipo_criptografia = "MASTERKEY_DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 0;
                                        break;
                                    case DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_3DES:
                                        lo_transacao_cartao.is_tipo_criptografia = "MASTERKEY_3DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 1;
                                        break;
                                    case DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_DES:
                                        lo_transacao_cartao.is_tipo_criptografia = "DUKPT_DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 2;
                                        break;
                                    case DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_3DES:
                                        lo_transacao_cartao.is_tipo_criptografia = "DUKPT_3DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 2;
                                        break;
                                    case DalbeTorUtil.CRYPTOGRAPH_MODE_NEWDES:
                                        lo_transacao_cartao.is_tipo_criptografia = "NEWDES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 4;
                                        break;
                                    default:
                                        break;
                                }
                        }
                }
                catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ao_ex)
                {
                    throw new DalbeTorConfiguracaoPesquisarException(ao_ex);
                }
            }
        }

    /**
     * This always returns true.
     */
    public boolean PromptOperadorObrigatoriedadeVerificar() throws DalbeTorConfiguracaoPesquisarException
        {
            return true;
        }

    /**
     * Both configuration sources must agree on whether merchant products are collected. The bits
     * side is true only if every selected flow collects, and the bins side only if every selected
     * parameter entry has ib_produto_lojista set (null counts as false). Each loop stops at its
     * first false, and an empty index array gives true. in_bits_index must be set before this is
     * called.
     */
    public boolean ProdutoLojistaColetaObrigatoriedadeVerificar() throws DalbeTorConfiguracaoPesquisarException
        {
            {    
	        	boolean lb_obrigatorio_bits = true;
                for (int li_index = 0; (li_index < in_bits_index.length) && lb_obrigatorio_bits; li_index++)
                    lb_obrigatorio_bits = (io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].io_fluxos[in_bits_index[li_index][2]].produtos_lojista.ib_collect);
    
                boolean lb_obrigatorio_bins = true;
                for (int li_index = 0; (li_index < in_parametro_index.length) && lb_obrigatorio_bins; li_index++)
                    lb_obrigatorio_bins = ((io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].ib_produto_lojista != null) &&
                               io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].ib_produto_lojista);
    
                // A disagreement between the two sources is reported as an error rather than
                // resolved either way.
                if (lb_obrigatorio_bits != lb_obrigatorio_bins)
                    throw new DalbeTorConfiguracaoPesquisarException("Problemas na verifica\u00e7\u00e3o de obrigatoriedade da coleta dos Produtos Lojistas.");
    
                return lb_obrigatorio_bits; 
            }
        }

    /**
     * Decides whether the first-installment value must be collected. Bits flows are added to the
     * combination with kind 0 and parameter entries with kind 1. For a cash-payment account, a
     * REDECARD entry marked not-collected is added as well.
     */
    public boolean TransacaoPrimeiraParcelaValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
        {
            DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
            boolean lb_collect;

            lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
            for (int li_index = 0; li_index < in_bits_index.length; li_index++)
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].is_rede,
                    0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].io_fluxos[in_bits_index[li_index][2]].valor_1parcela.ib_collect);
            for (int li_index = 0; li_index < in_parametro_index.length; li_index++)
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].is_rede,
                    1,
                    io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].ib_parcelado_loja_entrada_digitar);

            if (this.ContaPagamentoDinheiro())
            	lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);

            try
            {
                // Any result other than RESULTADO_COLETA_IGNORADA means the value is collected.
                // When it is ignored, filtering runs at once with null: only flows that do not
                // collect are kept, and the state advances.
                lb_collect = lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
                if (!lb_collect)
                    this.TransacaoPrimeiraParcelaValorFiltrar(null);
                return lb_collect;
            }
            catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
            {
                throw new DalbeTorConfiguracaoPesquisarException("Problemas na verifica\u00e7\u00e3o da coleta do campo 'Valor da Primeira Parcela'.", ao_ex_invalid_combination);
            }
        }

    /**
     * A null value means "not collected". Only the bits flows whose valor_1parcela collect flag
     * matches that are kept, and having none throws. When a value is given, parameter entries are
     * also kept only if the value lies inside the administrator range or the merchant range,
     * chosen by is_financiado. A null is_financiado lets either range match, and a null bound is
     * open.
     */
    public void TransacaoPrimeiraParcelaValorFiltrar(VeSDecimal an_valor_primeira_parcela) throws DalbeTorConfiguracaoPesquisarException
        {
            boolean lb_collected;
            ArrayList lo_vt_temp;
            int[][] ln_bits_index;
            VeSDecimal lo_valor_adm_min;
            VeSDecimal lo_valor_adm_max;
            VeSDecimal lo_valor_loja_min;
            VeSDecimal lo_valor_loja_max;

            lb_collected = an_valor_primeira_parcela != null;
            lo_vt_temp = new ArrayList();
            lo_valor_adm_min = null;
            lo_valor_adm_max = null;
            lo_valor_loja_min = null;
            lo_valor_loja_max = null;
            // Bounds are inclusive. With an administrator range of 10.00 to 500.00, the values
            // 10.00 and 500.00 pass and 500.01 fails.
            for (int li_index = 0; li_index < in_bits_index.length; li_index++)
                if (io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].io_fluxos[in_bits_index[li_index][2]].valor_1parcela.ib_collect == lb_collected)
                    lo_vt_temp.add(in_bits_index[li_index]);
            if (!lo_vt_temp.isEmpty())
            {
                ln_bits_index = new int[lo_vt_temp.size()][];
                lo_vt_temp.toArray(ln_bits_index);
                if (lb_collected)
                {
                    lo_vt_temp.clear();
                    for (int li_index = 0; li_index < in_parametro_index.length; li_index++)
                    {
                        lo_valor_adm_min = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_min;
                        lo_valor_adm_max = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_max;
                        lo_valor_loja_min = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_min;
                        lo_valor_loja_max = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_max;
                        if 
                            (    
                            	 (
                                 	(io_transaction.is_financiado == null ||
                                 	 io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA)) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_max == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_max.compareTo(an_valor_primeira_parcela) >= 0) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_min == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_min.compareTo(an_valor_primeira_parcela) <= 0)
                            	 ) 
                                || 
                                 (
                                 	(io_transaction.is_financiado == null ||
                                  	 io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO)) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_max == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_max.compareTo(an_valor_primeira_parcela) >= 0) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_min == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_min.compareTo(an_valor_primeira_parcela) <= 0)
                                 )
                            )
                            lo_vt_temp.add(in_parametro_index[li_index]);
                    }
                    
                    // The bounds shown are those of the last entry examined, because the four
                    // lo_valor_* variables are overwritten on every pass. A null bound is shown as
                    // 0.00. A cash-payment account skips this error and ends with an empty
                    // parameter list.
                    if ((lo_vt_temp.isEmpty()) && !this.ContaPagamentoDinheiro())
                        throw new DalbeTorConfiguracaoPesquisarException(
                            "VALOR INV\u00c1LIDO\r\n\r\n" +
                            DalbeTorMessageOld.MessageGet(1).toString(
                                (io_transaction.is_financiado != null && io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA)) ?
                                    new Object[] {"Valor", (lo_valor_adm_min != null) ? lo_valor_adm_min : new VeSDecimal("0.00"), (lo_valor_adm_max != null) ? lo_valor_adm_max : new VeSDecimal("0.00")} :
                                    new Object[] {"Valor", (lo_valor_loja_min != null) ? lo_valor_loja_min : new VeSDecimal("0.00"), (lo_valor_loja_max != null) ? lo_valor_loja_max : new VeSDecimal("0.00")}));
                    // Both index arrays are replaced only after every check has passed, so a throw
                    // above leaves the current selection untouched.
                    in_parametro_index = new int[lo_vt_temp.size()][];
                    lo_vt_temp.toArray(in_parametro_index);
                }
                // When no value was collected, in_parametro_index is left as it was and only the
                // bits selection narrows.
                in_bits_index = ln_bits_index;
                this.EstadoProximoIr();
            }
            else
                throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o h\u00e1 BITs para continuar a transa\u00e7\u00e3o.");
        }

    /**
     * The minimum is always zero.
     */
    public VeSDecimal TransacaoPrimeiraParcelaValorMinimoGet()
    {
        VeSDecimal ln_valor;

        ln_valor = new VeSDecimal(0L);
        return ln_valor;
    }

    /**
     * The maximum is the transaction value minus the down payment, computed in double. For
     * example, 1000.00 - 200.00 gives 800.00. With no down payment, it is the full value. With no
     * value, it is null even if a down payment is set.
     */
    public VeSDecimal TransacaoPrimeiraParcelaValorMaximoGet()
    {
        VeSDecimal ln_valor_final;

        ln_valor_final = new VeSDecimal(0L);
        if (this.io_transaction.in_valor_entrada != null && this.io_transaction.in_valor != null)
                ln_valor_final = new VeSDecimal(this.io_transaction.in_valor.doubleValue() - this.io_transaction.in_valor_entrada.doubleValue());
            else if (this.io_transaction.in_valor != null)
                ln_valor_final = new VeSDecimal(this.io_transaction.in_valor.doubleValue());
            else
                ln_valor_final = null;
        return ln_valor_final;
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

    /**
     * Vias do comprovante que podem ser escolhidas (lojista, portador ou todas); vazio quando nenhum
     * fluxo dos BITs selecionados coleta a via do comprovante.
     */
    public Object[] TransacaoComprovanteViaGet()
    {
        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
          if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].via_comprovante.ib_collect)
            return new Object[] {DalbeTorUtil.COMPROVANTE_VIA_ESTABELECIMENTO_IMPRESSAO, DalbeTorUtil.COMPROVANTE_VIA_PORTADOR_IMPRESSAO, DalbeTorUtil.COMPROVANTE_VIA_AMBAS_IMPRESSAO};
        return new Object[0];
    }

    /**
     * Mantém os BITs conforme a coleta da via do comprovante e deixa na transação somente a via
     * escolhida: a via do lojista e a do portador são as configuradas na rede (padrão "Via 2" e
     * "Via 1"); "Todos" mantém todas.
     *
     * @param ao_comprovante_via Via escolhida, nula quando não coletada
     */
    public void TransacaoComprovanteViaFiltrar(Object ao_comprovante_via) throws DalbeTorConfiguracaoPesquisarException
    {
        final boolean lb_coletado = ao_comprovante_via != null;
        final ArrayList lo_vt_temp = new ArrayList();

        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
          if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].via_comprovante.ib_collect == lb_coletado)
            lo_vt_temp.add(in_bits_index[ln_index]);

        if (lo_vt_temp.isEmpty())
          throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");

        in_bits_index = new int[lo_vt_temp.size()][];
        lo_vt_temp.toArray(in_bits_index);
        EstadoProximoIr();

        if (lb_coletado && !DalbeTorUtil.COMPROVANTE_VIA_AMBAS_IMPRESSAO.equals(ao_comprovante_via))
        {
          final DalbeTorValorLojaRedeConfiguracao.Configuracao lo_configuracao = io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao;
          final String ls_via = DalbeTorUtil.COMPROVANTE_VIA_ESTABELECIMENTO_IMPRESSAO.equals(ao_comprovante_via) ?
              (lo_configuracao.is_comprovante_estabelecimento != null ? lo_configuracao.is_comprovante_estabelecimento : DalbeTorUtil.COMPROVANTE_VIA_2) :
              (lo_configuracao.is_comprovante_cliente != null ? lo_configuracao.is_comprovante_cliente : DalbeTorUtil.COMPROVANTE_VIA_1);

          if (!DalbeTorUtil.COMPROVANTE_VIA_1.equals(ls_via))
            io_transaction.is_comprovante_primeira_via = null;
          if (!DalbeTorUtil.COMPROVANTE_VIA_2.equals(ls_via))
            io_transaction.is_comprovante_segunda_via = null;
          if (!DalbeTorUtil.COMPROVANTE_RESUMIDO.equals(ls_via))
            io_transaction.is_comprovante_resumido = null;
        }
    }
	/* ---------------------------------------------------------------------- */
	/**
	 * 
	 * 1.1 Algoritm
	 * 1.1.1 Pega, para cada BIT: campo coleta senha e confirmação do portador<p> 
	 * 1.1.2 Monta uma combinação resultando algum uma diretiva de confirmação do portador:<br>
	 * 			COM_SENHA, SIMPLES, IMPOSSIBILTADA ou DESNECESSARIA.<br>
	 * 1.1.3 Garante que haja pelo menos um BIT disponível para prosseguir.<br>
	 */
	public Byte StatusConfirmacaoPortadorGet(final DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException
	{

		// These indices address the three levels of VeSCombination(3) and must stay within 0..2.
		final int NIVEL_BITS_SENHA = 0, NIVEL_BITS_CONFIRMACAO = 1, NIVEL_ALGORITMO = 2;
		VeSCombination lo_combinacao = new VeSCombination(3) 
		{
			@Override
			public Object Result() throws VeSInvalidCombinationException
			{
			
				Byte ln_status_retorno;
				// Start from DESNECESSARIA if the algorithm level holds any status other than
				// IMPOSSIBILITADA. IMPOSSIBILITADA results only when that level holds nothing else
				// or is empty.
				if(io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_COM_SENHA) || 
						io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_SIMPLES) ||
						io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA))  
					ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA;
				else
	                ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA;
				if (ln_status_retorno == STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA)
				{
					if (io_st_levels[NIVEL_BITS_SENHA].contains(Boolean.TRUE))
					{
						// Password wins when some bit collects it and either an algorithm entry
						// asks for it or no bit lacks it. Example: password levels {TRUE, FALSE}
						// with algorithm {COM_SENHA} give COM_SENHA, but with algorithm {SIMPLES}
						// they fall through.
						if (io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_COM_SENHA)
								|| !io_st_levels[NIVEL_BITS_SENHA].contains(Boolean.FALSE))
							ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_COM_SENHA;
					}
					if (ln_status_retorno == STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA) 
					{
						// Same rule for simple confirmation. It is checked only when password was
						// not chosen, so COM_SENHA always takes precedence over SIMPLES.
						if (io_st_levels[NIVEL_BITS_CONFIRMACAO].contains(Boolean.TRUE)) 
							if (io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_SIMPLES) 
									|| !io_st_levels[NIVEL_BITS_CONFIRMACAO].contains(Boolean.FALSE))
								ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_SIMPLES;
					}
				}
				return ln_status_retorno;
			}
		};
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index ++)	
		{
							
			// Each row of in_bits_index is {parametro, valor_loja_bits, fluxo}. The same three
			// indices must be used in ConfirmacaoPortadorFiltrar and TransacaoNSUColetaVerificar.
			lo_combinacao.Add(NIVEL_BITS_SENHA , io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].senha.ib_collect);
			lo_combinacao.Add(NIVEL_BITS_CONFIRMACAO, io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].confirmacao_portador.ib_collect);
		}
		// An offline-verified PIN makes every parameter irrelevant. Only DESNECESSARIA enters the
		// algorithm level, and the parameter loop is skipped.
		if (ao_dv_pinpad != null && ao_dv_pinpad.ib_transacao_senha_offline_verificada) 
			lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA);
		else
		{
			DalbeTorTransacao.TransacaoCartao lo_cartao = io_transaction.TransacaoCartaoGet();
			if(!"Circuito Integrado".equals(lo_cartao.is_entrada) || ao_dv_pinpad.ib_transacao_senha_online_verificar) 
			{
				int ln_index;
				for (ln_index = 0; ln_index < in_parametro_index.length; ln_index ++)	
				{
					// A null "senha digitar" flag counts as true for typed and magnetic entry
					// alike.
					if  	((lo_cartao.is_entrada.equals("Digitado") && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_digitado_senha_digitar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_digitado_senha_digitar)) || 
							(lo_cartao.is_entrada.equals("Magn\u00e9tico") && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_lido_senha_digitar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_lido_senha_digitar)))
					{
							// A null mandatory flag counts as false. For cancellations the
							// password is required only on debit cards whose cancel-capture flag
							// is true.
							if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_senha_obrigatorio != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_senha_obrigatorio
									&& (!TransacaoGet().is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_cartao_tipo.equals(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_cancelamento_senha_capturar != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_cancelamento_senha_capturar))))
							{
								if (ao_dv_pinpad != null) 
									lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_COM_SENHA);
								else 
									lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA);
							}
							else
							{
								if (ao_dv_pinpad != null)
								{
									// Ask for the card's password only when the card status
									// requests it. Typed entry additionally requires the status to
									// be OBRIGATORIO_PEDIR.
									if (	ao_dv_pinpad.in_cartao_status_pedir_senha != null && ao_dv_pinpad.in_cartao_status_pedir_senha != DalbeTorPinpad.STATUS_SENHA_NAO_PEDIR &&					// Cartão informa para pedir senha
			
											(!"Digitado".equals(io_transaction.TransacaoCartaoGet().is_entrada) || 																// e não for digitada ou
											ao_dv_pinpad.in_cartao_status_pedir_senha == DalbeTorPinpad.STATUS_SENHA_OBRIGATORIO_PEDIR)) 											// se for digitada e for obrigatorio pedir então

			
									{
										// This RuntimeException is unchecked, so it escapes the
										// declared DalbeTorConfiguracaoPesquisarException.
										if (			ao_dv_pinpad.in_cartao_status_pedir_senha == DalbeTorPinpad.STATUS_SENHA_PEDIR_SE_CONTER_PINPAD ||			// se for pedir se conter no Pinpad então
														ao_dv_pinpad.in_cartao_status_pedir_senha == DalbeTorPinpad.STATUS_SENHA_OBRIGATORIO_PEDIR
													)
											lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_COM_SENHA);					// pedirá a senha
										else																															// qualquer outro status é inconsistente.
											throw new RuntimeException("Ocorreu uma situação imprevista devido a uma inconsistência no Service Code do cartão");
									}
									else
										lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_SIMPLES);	// caso contrário não pedirá senha (cartão não tem ou Pinpad não conta).
								}
								else
									lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA); // Não tem pinpad então não tem como coletar a senha
							}
					}
					else if("Circuito Integrado".equals(lo_cartao.is_entrada) && ao_dv_pinpad.ib_transacao_senha_online_verificar)
						lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA);			// Senha será pedida pelo EMV
					else
					{
						if (ao_dv_pinpad != null) 
							lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_SIMPLES);			// Apenas para informar ao cliente
						else
							lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA); 	// Não tem pinpad então não tem como é desnecessario.
					}
				}
			}
			else
				lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_SIMPLES);
		}
		try
		{
			Byte ln_status_confirmacao_portador = (Byte) lo_combinacao.Result();
			// Returned statuses are always one of the shared constants, so reference comparison
			// matches. IMPOSSIBILITADA skips filtering, leaving in_bits_index and the state
			// unchanged.
			if(ln_status_confirmacao_portador != STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA) 
				ConfirmacaoPortadorFiltrar(ln_status_confirmacao_portador);
			return ln_status_confirmacao_portador;
		}
		catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination) 
		{
			throw new DalbeTorConfiguracaoPesquisarException(ao_ex_combination);
		}
	}
	/**
	 * Narrows in_bits_index to the flows matching the chosen status, then advances the state. It
	 * throws when no bit is left to continue the transaction.
	 */
	private void ConfirmacaoPortadorFiltrar(Byte an_status_confirmacao_portador) throws DalbeTorConfiguracaoPesquisarException
	{
		// The array is read as {password collect, confirmation collect}. Index 0 is matched
		// against senha.ib_collect and index 1 against confirmacao_portador.ib_collect.
		boolean[] lb_fluxo = (boolean[]) MAPA_CONFIRMACAO_FLUXO.get(an_status_confirmacao_portador);
		assert lb_fluxo != null : "Valor inválido para 'an_status_confirmacao_portador': " + an_status_confirmacao_portador;
		ArrayList lo_vt_temp = new ArrayList();
		
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index ++)	
		{
			// Keep only bits whose flow matches both flags exactly. A bit that collects a password
			// is dropped when the status is SIMPLES.
			if
			(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].confirmacao_portador.ib_collect == lb_fluxo[1] &&
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].senha.ib_collect == lb_fluxo[0] 
			)
				lo_vt_temp.add(in_bits_index[ln_index]);
		}
		if (!lo_vt_temp.isEmpty())
		{
			    
			// in_bits_index is replaced only when at least one bit survives. On an empty result
			// the old index stays and the exception is thrown instead.
			in_bits_index = new int[lo_vt_temp.size()][];
			
			lo_vt_temp.toArray(in_bits_index);
			EstadoProximoIr();
		}
		else
			throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
	}
	/* ---------------------------------------------------------------------- */
	/**
	 * Verifica se a transação faz uma leitura no NSU. <p>
	 * Além disso essa chamada causa mudanças de estado.<p> 
	 */
	public boolean TransacaoNSUColetaVerificar() 
	{
		boolean lb_bin_return = false;
		// A reprint that already has its first copy never collects the NSU, whatever the bits say.
		if (	io_transaction.is_tipo != null &&
				io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR) &&
				io_transaction.is_comprovante_primeira_via != null) 
			lb_bin_return = false;
		else
			for (int ln = 0; ln < in_bits_index.length; ln ++)	
				if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].nsu.ib_collect) 
					lb_bin_return = true;
		// The state always advances, even when false is returned. A failure here is only printed,
		// so callers still get the computed answer.
		try {EstadoProximoIr(false);} catch (DalbeTorConfiguracaoPesquisarException ex){ex.printStackTrace();}
		return lb_bin_return;
	}
	/**
	 * Indica se a transação pede a identificação do usuário (senha de acesso) antes da coleta.
	 */
	public boolean TransacaoUsuarioIdentificacaoColetaVerificar()
	{
		boolean lb_collect = false;
		for (int ln = 0; ln < in_bits_index.length && !lb_collect; ln ++)
			lb_collect = io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].senha_acesso.ib_collect;
		return lb_collect;
	}
	public boolean SaldoMoedeiroVisualizacaoVerificar() 
	{
		boolean lb_return = false;
		// Each row of in_parametro_index is {parametro, valor_loja_parametro}. True if any of them
		// shows the balance (a null setting shows it), and false when there are none.
		for (int ln = 0; ln < in_parametro_index.length; ln ++)
			if (	io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_saldo_exibir == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_saldo_exibir) 
				lb_return = true;
		return lb_return;
	}
	// -------------------------------------------------------------------------------------
	public VeSDecimal TransacaoValorMinimoGet() 
	{
		// Result is the smallest minimum among the selected parameters, compared through
		// longValue. Example: minimums 5.00 and 2.00 give 2.00. In the branches that seed from the
		// first parameter, a parameter without a minimum means none and ends the loop.
		VeSDecimal ln_valor = null;
		if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction.is_tipo))
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				if(ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_min == null)
					ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_min;
				else
					if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_min.longValue() < ln_valor.longValue())
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_min;
				if (ln_valor == null) break;
			}
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals(io_transaction.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equals(io_transaction.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals(io_transaction.is_tipo))
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				// Sale and pre-authorisation use a null check to seed the minimum, since a
				// parameter may match no payment branch.
				if(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA.equals(io_transaction.is_pagamento))
				{
					if(ln_valor == null)
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_min;
					else
						if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_min.longValue() < ln_valor.longValue())
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_min;
				}
				else if(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO.equals(io_transaction.is_pagamento))
				{
					if(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(io_transaction.is_financiado))
					{

						if(ln_valor == null)
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_min;
						else
							if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_min.longValue() < ln_valor.longValue())
								ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_min;
					
					}
					else if(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(io_transaction.is_financiado))
					{

						if(ln_valor == null)
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_min;
						else
							if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_min.longValue() < ln_valor.longValue())
								ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_min;
					}
				}
				else if(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO.equals(io_transaction.is_pagamento))
				{
					// Pre-dated seeds from the first parameter, like cancel, withdraw and bill
					// payment.
					if(ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_min == null)
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_min;
					else
						if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_min.longValue() < ln_valor.longValue())
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_min;
					if (ln_valor == null) break;
				}
			}
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(io_transaction.is_tipo))
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				if(ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min == null)
					ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min;
				else
					if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min.longValue() < ln_valor.longValue())
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min;
				if (ln_valor == null) break;
			}
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR.equals(io_transaction.is_tipo))
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				if(ln == 0 || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_min == null)
					ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_min;
				else
					if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_min.longValue() < ln_valor.longValue() )
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_min;
				if (ln_valor == null) break;
			}
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR.equals(io_transaction.is_tipo))
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				for(int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores ++)
				{
					// Only recharge entries whose min differs from max are ranges and take part.
					// Fixed-value entries are skipped, so an all-fixed table leaves the value
					// null.
					if(	io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min.compareTo(
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max
					) != 0 )
					{
						
						if ( 
								ln_valor == null || 
								ln_valor.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min) > 0)
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min;
					}
				}
			}
		}
		// No match, no parameters, or a zero minimum all fall back to 0.01. Example: an empty
		// in_parametro_index returns 0.01.
		if(ln_valor == null || ln_valor.compareTo(0L) == 0)
			ln_valor = new VeSDecimal("0.01");
		return ln_valor;
	}

    // Maximum transaction value across the selected parameters, chosen by transaction type and payment mode
    public VeSDecimal TransacaoValorMaximoGet() {
        VeSDecimal  ln_valor = null;
        if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR)) {
            // Keeps the largest limit among the selected pairs. The first pair seeds the value
            // unconditionally. A null limit on any pair means no cap and wins outright, so the
            // loop stops and null is returned. Example: limits 500, 800, 300 give 800; 500, null,
            // 300 give null. An empty selection also returns null.
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                // Since a null ends the loop, ln_valor is never null after the first pair, so the
                // comparison below cannot meet a null. This branch, like the pre-dated and
                // withdrawal ones, orders amounts by longValue() rather than compareTo.
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max.longValue() > ln_valor.longValue()))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max;
                if (ln_valor == null) break;
            }
        } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA.equals(io_transaction.is_pagamento)) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max.compareTo(ln_valor) > 0))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max;
                if (ln_valor == null) break;
            }
        } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO.equals(io_transaction.is_pagamento)) {
            if (DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA.equals(io_transaction.is_financiado)) {
                for (int ln = 0; ln < in_parametro_index.length; ln++) {
                    if ((ln == 0)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max == null)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max.compareTo(ln_valor) > 0))
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max;
                    if (ln_valor == null) break;
                }
            } else if (DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO.equals(io_transaction.is_financiado)) {
                for (int ln = 0; ln < in_parametro_index.length; ln++) {
                    if ((ln == 0)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max == null)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max.compareTo(ln_valor) > 0))
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max;
                    if (ln_valor == null) {
                        break;
                    }
                }
            } else {
                for (int ln = 0; ln < in_parametro_index.length; ln++) {
                    if ((ln == 0)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max == null)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max.compareTo(ln_valor) > 0))
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max;
                    // With no recognised financing, each pair contributes both
                    // io_parcelado_loja_valor_max and io_parcelado_adm_valor_max. The result is
                    // the largest of all of them, and it becomes null as soon as either is null. A
                    // null loja limit skips the adm check and ends the loop.
                    if (ln_valor != null)
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max == null)
                                || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max.compareTo(ln_valor) > 0))
                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max;
                    if (ln_valor == null) break;
                }
            }
        } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO.equals(io_transaction.is_pagamento)) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max.longValue() > ln_valor.longValue()))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max;
                if (ln_valor == null) break;
            }
        } else if (DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(io_transaction.is_tipo)) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max.compareTo(ln_valor) > 0))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max;
                if (ln_valor == null) break;
            }
        } else if (DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR.equals(io_transaction.is_tipo)) {
            // This branch has no first-pair seed. Only entries whose min and max differ count, and
            // the largest such max is returned. Fixed entries (min equal to max) are ignored, so
            // null here means no ranged entry was found. Example: entries 10–10, 15–50 and 20–100
            // give 100.
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                for (int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++)
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max) != 0)
                        if ((ln_valor == null) || (ln_valor.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max) < 0))
                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max;
        } else if (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR.equals(io_transaction.is_tipo)) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max.longValue() > ln_valor.longValue())) {
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max;
                }
                if (ln_valor == null) {
                    break;
                }
            }
        } else {
            // For any other type or payment, every limit field of every pair is folded in, in the
            // order shown. The result is the largest across all of them. The first null field
            // reached ends both the pair and the loop with null.
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max.compareTo(ln_valor) > 0)) {
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max;
                }
                // Each nested check runs only while a limit is still set, so a null field skips
                // the remaining fields of this pair.
                if (ln_valor != null) {
                    if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max.compareTo(ln_valor) > 0)) {
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max;
                    }
                    if (ln_valor != null) {
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max.compareTo(ln_valor) > 0)) {
                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max;
                        }
                        if (ln_valor != null) {
                            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_dinheiro_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_dinheiro_valor_max.compareTo(ln_valor) > 0)) {
                                ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_dinheiro_valor_max;
                            }
                            if (ln_valor != null) {
                                if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max.compareTo(ln_valor) > 0)) {
                                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max;
                                }
                                if (ln_valor != null) {
                                    if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max.compareTo(ln_valor) > 0)) {
                                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max;
                                    }
                                    if (ln_valor != null) {
                                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_max.compareTo(ln_valor) > 0)) {
                                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_max;
                                        }
                                        if (ln_valor != null) {
                                            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max.compareTo(ln_valor) > 0)) {
                                                ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max;
                                            }
                                            if (ln_valor != null) {
                                                if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max.compareTo(ln_valor) > 0)) {
                                                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (ln_valor == null) {
                    break;
                }
            }
        }
        return ln_valor;
    }

    public void TransacaoValorCancelamentoVerificar(VeSDecimal an_valor)
            throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
        // Filtering applies only when the cancel amount exceeds the original. An equal or smaller
        // amount leaves the selection and state untouched. an_valor must not be null.
        if (an_valor.compareTo(io_transaction.in_valor_original) > 0) {
            ArrayList lo_temp = new ArrayList();
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                // A null permission flag counts as not permitted.
                if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelamento_valor_superior_permitir != null)
                        && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelamento_valor_superior_permitir.booleanValue())) {
                    // A null percentage allows any higher amount. Otherwise the cap is original
                    // plus original × percentage / 100: an original of 200 with 10 gives 220, so
                    // 215 keeps the pair and 230 drops it.
                    if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_cancelar_percentual_max == null)
                            || (an_valor.compareTo(io_transaction.in_valor_original.add(io_transaction.in_valor_original.multiply(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_cancelar_percentual_max.divide(100L)))) <= 0)) {
                        lo_temp.add(in_parametro_index[ln]);
                    }
                }
            }
            // When no pair qualifies, in_parametro_index is left as it was and EstadoProximoIr is
            // not reached.
            if (!lo_temp.isEmpty()) {
                in_parametro_index = ((int[][]) lo_temp.toArray(new int[lo_temp.size()][]));
                EstadoProximoIr();
            } else {
                throw new DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(103), false));
            }
        }
    }

    public void TransacaoValorFiltrar(VeSDecimal an_transacao_valor)
            throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_temp = new ArrayList();
        // Both limits are taken before in_parametro_index is replaced below, so every pair is
        // compared with the limits of the selection as it stood on entry.
        VeSDecimal ln_valor_min = TransacaoValorMinimoGet();
        VeSDecimal ln_valor_max = TransacaoValorMaximoGet();
        // A null amount is rejected. A null minimum or maximum imposes no bound on that side.
        if (((an_transacao_valor == null)
                || ((ln_valor_min != null)
                && (ln_valor_min.compareTo(an_transacao_valor) > 0))) || ((ln_valor_max != null) && (ln_valor_max.compareTo(an_transacao_valor) < 0))) {
            throw new DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException("Problemas ao filtrar BIN : ");
        }
        // A pair is kept when its card payment range covers the aggregate range: its max is null
        // or not below ln_valor_max, and its min is null or not above ln_valor_min. Example: an
        // aggregate of 10–1000 keeps a pair with 5–2000 and drops one with 5–900. The amount
        // itself is not compared per pair.
        for (int ln = 0; ln < in_parametro_index.length; ln++) {
            if (((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max == null)
                    || (ln_valor_max == null)
                    || (ln_valor_max.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max) <= 0))
                    && ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min == null) || (ln_valor_min == null) || (ln_valor_min.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min) >= 0))) {
                lo_temp.add(in_parametro_index[ln]);
            }
        }
        // The selection may end up empty. Unlike TransacaoValorCancelamentoVerificar, no exception
        // is thrown here and EstadoProximoIr still runs.
        in_parametro_index = new int[lo_temp.size()][];
        lo_temp.toArray(in_parametro_index);
        EstadoProximoIr();
    }

    public boolean TransacaoValorColetaVerificar() {
        boolean lb_bin_return = false;
        // Returns true as soon as any selected flow has transacao_valor.ib_collect set. An empty
        // index gives false.
        for (int ln = 0; ln < in_bits_index.length && !lb_bin_return; ln++) {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].transacao_valor.ib_collect) {
                lb_bin_return = true;
            }
        }
        return lb_bin_return;
    }

    /**
     * Indica se algum fluxo dos BITs selecionados coleta o valor da transação original.
     */
    public boolean TransacaoValorOriginalColetaVerificar() {
        boolean lb_bin_return = false;
        for (int ln = 0; ln < in_bits_index.length && !lb_bin_return; ln++) {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].valor_original.ib_collect) {
                lb_bin_return = true;
            }
        }
        return lb_bin_return;
    }

    public boolean TransacaoCancelamentoConsultaLogNecessidadeVerificar() {
        boolean lb_return = false;
        // Returns true as soon as any selected flow has consultar_log.ib_collect set. An empty
        // index gives false.
        for (int ln = 0; ln < in_bits_index.length && !lb_return; ln++) {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].consultar_log.ib_collect) {
                lb_return = true;
            }
        }
        return lb_return;
    }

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
  			for (int ln_parametro = 0; ln_parametro < io_cfg_data.io_cfg_parametro[in_rede_index[ln_rede]].io_valor_loja_parametro.length; ln_parametro++)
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

    /**
     * Turns the network code into a parameter index through EMVIndexToNet. Returns the first
     * cipher with application 2 and type 3, or null if there is none. Throws when the network has
     * no cryptography type configured. When a type is configured, the cipher list must be non-null
     * here.
     */
    public DalbeTorValorLojaRedeConfiguracao.HardwareCipher CryptographDukptGet(int in_rede) throws DalbeTorConfiguracaoPesquisarException {
        int ln_rede_index = -1;
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = null;

        ln_rede_index = this.EMVIndexToNet(in_rede);

        // Only the network-level type is tested for null; each entry's application and type Short
        // are unboxed and must be non-null.
        if (this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_configuracao.in_criptografia_tipo != null) {
            for (int ln = 0; ln < this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher.length; ln++) {
                if (
                    this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.shortValue() == DalbeTorUtil.APLICATION_CRYPTOGRAPH_PASSWORD
                    && this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_criptografia_tipo.shortValue() == DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_3DES
                ) {
                    lo_wk = this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln];
                    break;
                }
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("Nenhum tipo de criptografia cadastrado para a rede '" + this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.is_rede + "'.");
        }

        return lo_wk;
    }

    /**
     * Same lookup for application 2 and type 1. A null cipher list returns null instead of
     * failing.
     */
    public DalbeTorValorLojaRedeConfiguracao.HardwareCipher CryptographMasterKeyGet(int in_rede) throws DalbeTorConfiguracaoPesquisarException {
        int ln_rede_index = -1;
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = null;

        ln_rede_index = this.EMVIndexToNet(in_rede);

        if (this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_configuracao.in_criptografia_tipo != null) {
            for (int ln = 0; this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher != null && ln < this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher.length; ln++) {
                if (
                    this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.shortValue() == DalbeTorUtil.APLICATION_CRYPTOGRAPH_PASSWORD
                    && this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_criptografia_tipo.shortValue() == DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_3DES
                ) {
                    lo_wk = this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln];
                    break;
                }
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("Nenhum tipo de criptografia cadastrado para a rede '" + this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.is_rede + "'.");
        }

        return lo_wk;
    }

    /**
     * Picks the hardware cipher for the network at position an_rede_index of in_rede_index, for
     * application an_aplication. An entry counts when the request is 0, the entry's application is
     * 0, or both are 1 or both are 2. Among those, type 3 wins and ends the scan, a type 2
     * replaces whatever was kept (including an earlier type 2), type 1 replaces only nothing or a
     * type 0, and type 0 is kept only when nothing was found yet. For example, entries of types 0,
     * 1, 2 in that order return the type 2 entry. Throws when the application is not in
     * APLICATION_CRYPTOGRAPH_GRUPO, when the cipher list is null or empty, or when no entry
     * qualifies.
     */
    public DalbeTorValorLojaRedeConfiguracao.HardwareCipher CryptographGet(int an_rede_index, int an_aplication, byte[][][] ah_transacao_chave_criptografica_identificacao) throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = null;

        if (DalbeTorUtil.APLICATION_CRYPTOGRAPH_GRUPO.containsKey(an_aplication)) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher != null && this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher.length > 0) {
                // prefere a criptografia mais forte; o tipo 3 encerra a procura
                for (int ln = 0; ln < this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher.length; ln++) {
                    // Checked at the top of each pass, so a type 3 taken on the previous pass ends
                    // the scan before the next entry is read.
                    if (lo_wk != null && lo_wk.in_criptografia_tipo.shortValue() == DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_3DES) {
                        break;
                    }
                    // && binds tighter than ||, so this reads: request 0, or entry 0, or both 2,
                    // or both 1.
                    if (
                        an_aplication == DalbeTorUtil.APLICATION_CRYPTOGRAPH_INDEFINITE
                        || this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.intValue() == DalbeTorUtil.APLICATION_CRYPTOGRAPH_INDEFINITE
                        || an_aplication == DalbeTorUtil.APLICATION_CRYPTOGRAPH_PASSWORD
                        && this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.intValue() == DalbeTorUtil.APLICATION_CRYPTOGRAPH_PASSWORD
                        || an_aplication == DalbeTorUtil.APLICATION_CRYPTOGRAPH_DATA
                        && this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.intValue() == DalbeTorUtil.APLICATION_CRYPTOGRAPH_DATA
                    ) {
                        switch (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_criptografia_tipo.intValue()) {
                            case DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_DES:
                                if (lo_wk == null) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            case DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_3DES:
                                if (lo_wk == null || lo_wk.in_criptografia_tipo.shortValue() == DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_DES) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            case DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_DES:
                                // A null key table disables the check. Otherwise the entry needs a
                                // master key index, and slot 0 of that row must be set. The index
                                // must lie within the table.
                                if (
                                    ah_transacao_chave_criptografica_identificacao == null
                                    || (
                                        this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index != null
                                        && ah_transacao_chave_criptografica_identificacao[this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index.shortValue()][0] != null
                                    )
                                ) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            case DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_3DES:
                                // Same rule as type 2, but slot 1 of the row must be set.
                                if (
                                    ah_transacao_chave_criptografica_identificacao == null
                                    || (
                                        this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index != null
                                        && ah_transacao_chave_criptografica_identificacao[this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index.shortValue()][1] != null
                                    )
                                ) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Also reached when every entry was filtered out by application or by key
                // availability.
                if (lo_wk == null) {
                    throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o encontrado configura\u00e7\u00e3o para processamento de criptografia.");
                }
            } else {
                throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o existe configura\u00e7\u00e3o para processamento de criptografia.");
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("Tipo de aplica\u00e7\u00e3o da criptografia '" + an_aplication + "' inv\u00e1lido.");
        }

        return lo_wk;
    }

    /**
     * The network's own type wins. Without it, a terminal 3DES index gives 1, and anything else
     * gives 0, including a missing terminal configuration. For example, no network type and a
     * terminal with only a DES index gives 0.
     */
    public int PPCryptographModeGet(int an_rede_index) throws DalbeTorConfiguracaoPesquisarException {
        int ln_criptografia_tipo = -1;

        ln_criptografia_tipo = (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_tipo != null
            ? this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_tipo.intValue()
            : (this.io_cfg_data.io_cfg_terminal != null
                ? (this.io_cfg_data.io_cfg_terminal.in_3des_index != null
                    ? 1
                    : (this.io_cfg_data.io_cfg_terminal.in_des_index != null
                        ? 0
                        : 0
                    )
                )
                : 0
            )
        );

        return ln_criptografia_tipo;
    }

    public void PPMasterkeyDukptIndiceSet(int an_masterkey_dukpt_indice) throws DalbeTorConfiguracaoPesquisarException {
    }

    /**
     * Maps the network's type to a master key index: 0 uses the DES index, 1 uses the 3DES index,
     * and 2 and 3 share the DUKPT index. The chosen index field is unboxed and must be non-null.
     * Type 4 and unknown types throw.
     */
    public int PPMasterkeyDukptIndiceGet(int an_rede_index) throws DalbeTorConfiguracaoPesquisarException {
        int ln_chave_criptografica = -1;
        Short lo_criptografia_tipo = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_tipo;

        if (lo_criptografia_tipo != null) {
            switch (lo_criptografia_tipo.intValue()) {
                case 0:
                    ln_chave_criptografica = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_des_index.intValue();
                    break;
                case 1:
                    ln_chave_criptografica = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_3des_index.intValue();
                    break;
                case 2:
                case 3:
                    ln_chave_criptografica = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_dukpt_index.intValue();
                    break;
                case 4:
                    throw new DalbeTorConfiguracaoPesquisarException("Tipo de criptografia 'NewDES' ainda n\u00e3o implementado.");
                default:
                    throw new DalbeTorConfiguracaoPesquisarException("Tipo de criptografia inv\u00e1lido: " + lo_criptografia_tipo.intValue());
            }
        } else {
            // Without a network type, the terminal's 3DES index is preferred over its DES index;
            // when neither is set or there is no terminal, the type is undefined and this throws.
            ln_chave_criptografica = (this.io_cfg_data.io_cfg_terminal != null
                ? (this.io_cfg_data.io_cfg_terminal.in_3des_index != null
                    ? this.io_cfg_data.io_cfg_terminal.in_3des_index.intValue()
                    : (this.io_cfg_data.io_cfg_terminal.in_des_index != null
                        ? this.io_cfg_data.io_cfg_terminal.in_des_index.intValue()
                        : -1
                    )
                )
                : -1
            );
            if (ln_chave_criptografica == -1) {
                throw new DalbeTorConfiguracaoPesquisarException("Tipo de criptografia inv\u00e1lido ou indefinido");
            }
        }

        return ln_chave_criptografica;
    }

    /**
     * The BIN is the first six characters parsed as a Long, so a non-digit there raises
     * NumberFormatException. An entry matches on equal full card number, or on a BIN inside the
     * inclusive range from in_bin_de to in_bin_ate. Example: BIN 412345 matches a 412000 to 412999
     * entry. Numbers shorter than six characters throw.
     */
    public boolean CartaoConstaListaNegraVerificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_return = false;
        String ls_cartao_numero = null;
        Long ln_bin = null;

        if ((ls_cartao_numero = new String(this.io_transaction.TransacaoCartaoGet().ih_cartao_numero)) != null && ls_cartao_numero.length() >= 6) {
            ln_bin = new Long(ls_cartao_numero.substring(0, 6));

            for (int ln = 0; ln < this.in_rede_index.length; ln++) {
                // The loop runs over in_rede_index, but the list and the flag are read through
                // in_parametro_index[ln]. in_parametro_index must have at least as many rows.
                if (
                    this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln]].io_valor_loja_rede.io_lista_negra != null
                    && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra != null
                    && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_lista_negra_pesquisar != null
                    && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_lista_negra_pesquisar.booleanValue() == true
                ) {
                    for (int ln_1 = 0; ln_1 < this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra.length; ln_1++) {
                        if (
                            ls_cartao_numero.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].is_cartao_numero)
                            || (
                                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_de != null
                                && ln_bin.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_de) >= 0
                                && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_ate != null
                                && ln_bin.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_ate) <= 0
                            )
                        ) {
                            lb_return = true;
                            // Leaves only the inner list. The remaining networks are still
                            // scanned, but the result stays true.
                            break;
                        }
                    }
                }
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("N\u00famero n\u00e3o lido");
        }

        return lb_return;
    }

    /**
     * Exact BIN match against each network's out-of-standard list. A null card number, or one
     * shorter than six characters, returns false instead of throwing. Null list entries are
     * skipped.
     */
    public boolean CartaoForaDoPadraoVerificar() {
        boolean lb_return = false;
        Long ln_bin = null;
        String ls_cartao_numero = null;

        ls_cartao_numero = (this.io_transaction.TransacaoCartaoGet().ih_cartao_numero != null ? new String(this.io_transaction.TransacaoCartaoGet().ih_cartao_numero) : null);
        if (ls_cartao_numero != null && ls_cartao_numero.length() >= 6) {
            ln_bin = new Long(ls_cartao_numero.substring(0, 6));

            for (int ln = 0; ln < this.in_rede_index.length; ln++) {
                if (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln]].io_valor_loja_rede.in_bins_fora_padrao != null) {
                    // The list is tested through in_rede_index[ln] but read through
                    // in_parametro_index[ln][0], with the same row-count rule as the blacklist
                    // check.
                    for (Long ln_bins: this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.in_bins_fora_padrao) {
                        if (ln_bins != null && ln_bin.compareTo(ln_bins) == 0) {
                            lb_return = true;
                            break;
                        }
                    }
                }
            }
        }
        return lb_return;
    }

    /**
     * True as soon as one parameter pair enables offline EMV and its network's promotion expiry is
     * null or not earlier than now. The loop stops at the first hit, and an empty index list gives
     * false.
     */
    public boolean TransacaoOfflinePermitidaVerificar() {
        boolean lb_offline_permitido = false;

        int ln_index = 0;
        while (ln_index < this.in_parametro_index.length && !lb_offline_permitido) {
            lb_offline_permitido = (
                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_transacao_emv_offline != null
                && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_transacao_emv_offline.booleanValue() == true
                && (
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.id_data_expiracao_promocao == null
                    || this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.id_data_expiracao_promocao.compareTo(new VeSDate()) >= 0
                )
            );
            ln_index++;
        }
        return lb_offline_permitido;
    }

    /**
     * Parameter-level flags go in as kind 1 and per-flow PIN flags as kind 0, each under its
     * network name. The method returns true unless the combined result is
     * RESULTADO_COLETA_IGNORADA, and conflicting values surface as this class's exception.
     */
    public boolean TransacaoChipObrigatorioColetarSenha() throws DalbeTorConfiguracaoPesquisarException {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);

        this.io_parametro_index_manager.ArrayIndexLoop(
            new ArrayIntIndexLoopInteraction() {
                @Override
                protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                    lo_combinacao.Add(
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,
                        1,
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_chip_senha_digitar
                    );
                }
            },
            true
        );

        this.io_bits_index_manager.ArrayIndexLoop(
            new ArrayIntIndexLoopInteraction() {
                @Override
                protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                    lo_combinacao.Add(
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,
                        0,
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].senha.ib_collect
                    );
                }
            },
            true
        );

        try {
            return (lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException(ao_ex_invalid_combination);
        }
    }

    /**
     * Same combination for the cash amount field: flow flags go in as kind 0 and parameter
     * cash-payment flags as kind 1. in_bits_index must be assigned first, since its length is read
     * here.
     */
    public boolean TransacaoDinheiroValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);

        for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++) {
            lo_combinacao.Add(
                this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].is_rede,
                0,
                this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].valor_dinheiro.ib_collect
            );
        }

        for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++) {
            lo_combinacao.Add(
                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
                1,
                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_pagamento_dinheiro
            );
        }

        // A cash product adds a forced kind 1 TRUE entry for REDECARD, on top of the configured
        // values.
        if (this.io_transaction.is_transacao_produto.equals(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO)) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.TRUE);
        }

        try {
            return (lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar a coleta do campo 'Valor em Dinheiro'", ao_ex_invalid_combination);
        }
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
          ln_valor = VeSUtil.min(ln_valor, this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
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
          ln_valor = VeSUtil.min(ln_valor, this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].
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
      case DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_DES :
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
      case DalbeTorUtil.CRYPTOGRAPH_MODE_MASTERKEY_3DES :
        ls_workingkey = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].
                           io_valor_loja_rede.
                           io_configuracao.
                           is_criptografia_working_key_3des;
        break;
      // Types 2 and 3 carry no working key. They are the only types for which a null key is
      // returned without an exception.
      case DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_DES :
      case DalbeTorUtil.CRYPTOGRAPH_MODE_DUKPT_3DES :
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
    return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
  }



    /**
     * Narrows the candidates to flows that collect the full address and parameter entries that
     * accept an address lookup, then advances the state.
     */
    public void TransacaoEnderecoFiltrar() throws DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_vt_temp = new ArrayList();
        boolean lb_coletado;
        int[][] ln_bits_index;

        lb_coletado = true;

        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            // Only rows whose flow collects the full address are kept.
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_completo.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);

            if (lb_coletado) {
                // The same list is reused for the parameters, so the bit rows must be copied into
                // ln_bits_index before it is cleared.
                lo_vt_temp.clear();

                for (int ln_index = 0; ln_index < this.in_parametro_index.length;
                     ++ln_index) {
                    // A null ib_endereco_consultar matches either way, so entries without that
                    // setting survive this filter alongside those that ask for the address.
                    if ((this.io_cfg_data.io_cfg_parametro[
                        this.in_parametro_index[ln_index][0]]
                        .io_valor_loja_parametro[
                        this.in_parametro_index[ln_index][1]
                        ].ib_endereco_consultar == null) ||
                        (this.io_cfg_data.io_cfg_parametro[
                         this.in_parametro_index[ln_index][0]]
                         .io_valor_loja_parametro[
                         this.in_parametro_index[ln_index][1]
                         ].ib_endereco_consultar.booleanValue() ==
                         lb_coletado)) {
                        lo_vt_temp.add(this.in_parametro_index[ln_index]);
                    }
                }
            }

            // The parameter list may end up empty only for a cash product transaction. For any
            // other product type an empty list throws before either index array is replaced, so a
            // failed call leaves the previous candidates in place.
            if (lo_vt_temp.isEmpty() &&
                !this.io_transaction.is_transacao_produto.equals(
                  DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO)) {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há PARÂMETROs para continuar a transação.");
            }

            this.in_parametro_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(this.in_parametro_index);

            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException ("Limite de caracteres invalido");
            } else {
                throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
            }
        }
    }

    /**
     * Uses the combination of all remaining candidates to decide whether the address number must
     * be asked for. If it need not be, the candidates are filtered down at once.
     */
    public boolean TransacaoEnderecoNumeroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        // Bit entries are added with 0 and parameter entries with 1 as the second argument. Each
        // one passes its network and its own flag for the number.
        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_numero.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        // For a cash payment account, an extra entry for the REDECARD network is added with the
        // flag false.
        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do Número (endereço).", ao_ex_combinacao);
        }
        // Result is compared by reference, so collection counts as skipped only when Result
        // returns that very RESULTADO_COLETA_IGNORADA object.
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        // When the number is not to be collected, the candidates are narrowed at once as if no
        // number had been typed, keeping only flows that do not collect it.
        if (!lb_collect) {
            this.TransacaoEnderecoNumeroFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoNumeroColetaVerificar

    /**
     * Keeps the bit rows whose number flag matches whether a number was given, then advances the
     * state.
     */
    public void TransacaoEnderecoNumeroFiltrar(String as_numero)
        throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;
        // Null and the empty string both mean that no number was given.
        lb_coletado = (as_numero != null) && (as_numero.length() != 0);


        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_numero.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        // The list is replaced only when at least one row matches, so a throw below leaves the
        // previous rows in place.
        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]{"Número",new Integer(1)}));
            } else {
                // Unlike the apto, bloco and bairro filters, a missing number with no flow that
                // skips it does not throw. The bit list stays as it was and the state still
                // advances.
                EstadoProximoIr();
            }
        }
    }

    /**
     * Same check as for the number, applied to the apto flag. A skipped result narrows the
     * candidates at once.
     */
    public boolean TransacaoEnderecoAptoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_apto.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do apto.", ao_ex_combinacao);
        }
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        if (!lb_collect) {
            // This throws when every remaining flow collects the apto, since the filter then finds
            // no row.
            this.TransacaoEnderecoAptoFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoAptoColetaVerificar

    /**
     * Keeps the bit rows whose apto flag matches whether a value was given, and throws when none
     * match.
     */
    public void TransacaoEnderecoAptoFiltrar(String as_endereco_apto)
            throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;

        lb_coletado = (as_endereco_apto != null) &&
                      (as_endereco_apto.length() != 0);

        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_apto.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]{"Conjunto/Apto",new Integer(1)}));
            }
            else {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há BITs para continuar a transação.");
            }
        }
    } // TransacaoEnderecoAptoFiltrar

    /**
     * Same check as for the number, applied to the bloco flag.
     */
    public boolean TransacaoEnderecoBlocoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_bloco.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do CEP.", ao_ex_combinacao);
        }
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        if (!lb_collect) {
            this.TransacaoEnderecoBlocoFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoBlocoColetaVerificar

    /**
     * Keeps the bit rows whose bloco flag matches whether a value was given. It throws the same
     * message whether or not a value was given.
     */
    public void TransacaoEnderecoBlocoFiltrar(String as_bloco)
            throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;

        lb_coletado = (as_bloco != null) &&
                      (as_bloco.length() != 0);

        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_bloco.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            throw new DalbeTorConfiguracaoPesquisarException ("Não há BITs para continuar a transação.");
        }
    }

    /**
     * Reports whether the first remaining parameter entry asks for the CEP.
     */
    public boolean TransacaoCEPColetaVerificar() {

        // Precondition: in_parametro_index has at least one row, and only its first entry decides.
        // The null check comes first so the Boolean is unboxed only when it is set. Null counts as
        // false.
        if ((this.io_cfg_data.io_cfg_parametro[
                this.in_parametro_index[0][0]].io_valor_loja_parametro[
                this.in_parametro_index[0][1]].ib_cep != null) &&
            this.io_cfg_data.io_cfg_parametro[
                this.in_parametro_index[0][0]].io_valor_loja_parametro[
                this.in_parametro_index[0][1]].ib_cep) {
             return true;
        }
        return false;
    } // TransacaoCEPColetaVerificar

    /**
     * Checks whether the CEP must be collected, from the flows' CEP flag and the parameter
     * entries' address lookup setting.
     */
    public boolean TransacaoEnderecoCEPColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_cep.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do endereço.", ao_ex_combinacao);
        }
        // Unlike the other ColetaVerificar methods, a skipped result here does not narrow the
        // candidates.
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        return lb_collect;
    } // TransacaoEnderecoCEPColetaVerificar


    /**
     * Keeps the bit rows whose flow collects the CEP and the parameter entries that accept an
     * address lookup, then advances the state.
     */
    public void TransacaoEnderecoCEPFiltrar(String as_cep)
    throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;

        lb_coletado = true;

        if (lb_coletado) {
            as_cep = VeSString.Replace(as_cep, "-", "");
        }

        lo_vt_temp = new ArrayList();
        // Bit rows are kept only if their flow collects the CEP. The argument plays no part in
        // which rows survive.
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_cep.ib_collect) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);

            if (lb_coletado) {
                lo_vt_temp.clear();

                for (int ln_index = 0; ln_index < this.in_parametro_index.length;
                     ++ln_index) {
                    if ((this.io_cfg_data.io_cfg_parametro[
                                               this.in_parametro_index[ln_index][0]
                                               ]
                        .io_valor_loja_parametro[
                        this.in_parametro_index[ln_index][1]
                        ].ib_endereco_consultar == null) ||
                        (this.io_cfg_data.io_cfg_parametro[
                                  this.in_parametro_index[ln_index][0]
                                  ].io_valor_loja_parametro[
                         this.in_parametro_index[ln_index][1]
                         ].ib_endereco_consultar.booleanValue() ==
                         lb_coletado)) {
                        lo_vt_temp.add(this.in_parametro_index[ln_index]);
                    }
                }
            }

            // Same rule as in TransacaoEnderecoFiltrar: only a cash product may continue with no
            // parameter entry.
            if (lo_vt_temp.isEmpty() &&
                !this.io_transaction.is_transacao_produto.equals(
                  DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO)) {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há PARÂMETROs para continuar a transação.");
            }

            this.in_parametro_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(this.in_parametro_index);

            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException ("Limite de caracteres invalido");
            } else {
                throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
            }
        }
    } // TransacaoEnderecoCEPFiltrar

    /**
     * Same check as for the number, applied to the bairro flag.
     */
    public boolean TransacaoEnderecoBairroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_bairro.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do endereço.", ao_ex_combinacao);
        }
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        if (!lb_collect) {
            this.TransacaoEnderecoBairroFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoBairroColetaVerificar

    /**
     * Checks the bairro length, then keeps the bit rows whose bairro flag matches whether a value
     * was given.
     */
    public void TransacaoEnderecoBairroFiltrar(String as_bairro) throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;
        final int EnderecoBairroMinLenght = 2;

        lb_coletado = (as_bairro != null) &&
                      (as_bairro.length() != 0);

        // A one-character value such as "A" is below the minimum of 2 and is rejected before any
        // filtering, so the candidate lists stay untouched. A null or empty value skips this check
        // and selects the flows that do not collect the bairro.
        if (lb_coletado && (as_bairro.length() < EnderecoBairroMinLenght)) {
            throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]
                                        {"Bairro", new Integer(
                    EnderecoBairroMinLenght)}));
        }

        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_bairro.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]
                                        {"Bairro", new Integer(
                    EnderecoBairroMinLenght)}));
            } else {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há BITs para continuar a transação.");
            }
        }

    } // TransacaoEnderecoBairroFiltrar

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
   * Indica se algum fluxo dos BITs selecionados coleta o número da OS (manutenção de rede).
   */
  public boolean ManutencaoOSNumeroColetaVerificar() {
    boolean lb_collect = false;

    for (int ln_index = 0; ln_index < in_bits_index.length && !lb_collect; ln_index++) {
      lb_collect = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].numero_os.ib_collect;
    }

    return lb_collect;
  }

  /**
   * Indica se algum fluxo dos BITs selecionados coleta a identificação do técnico (manutenção de
   * rede).
   */
  public boolean ManutencaoTecnicoIdentificacaoColetaVerificar() {
    boolean lb_collect = false;

    for (int ln_index = 0; ln_index < in_bits_index.length && !lb_collect; ln_index++) {
      lb_collect = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].tecnico_identificacao.ib_collect;
    }

    return lb_collect;
  }

  /**
   * Indica se algum fluxo dos BITs selecionados coleta o código da ocorrência (manutenção de rede).
   */
  public boolean ManutencaoOcorrenciaCodigoColetaVerificar() {
    boolean lb_collect = false;

    for (int ln_index = 0; ln_index < in_bits_index.length && !lb_collect; ln_index++) {
      lb_collect = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].ocorrencia_codigo.ib_collect;
    }

    return lb_collect;
  }

  /**
   * Indica se algum fluxo dos BITs selecionados coleta a EPS e credenciada (manutenção de rede).
   */
  public boolean ManutencaoEPSCredenciadaColetaVerificar() {
    boolean lb_collect = false;

    for (int ln_index = 0; ln_index < in_bits_index.length && !lb_collect; ln_index++) {
      lb_collect = io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].credenciada_eps.ib_collect;
    }

    return lb_collect;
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
    return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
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

    return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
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

    return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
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

    return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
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

    return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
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

    return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
  }

    /**
     * True unless the combined collect flags resolve to the "ignored" result. in_bits_index starts
     * null, so calling this before it is assigned throws a NullPointerException at the loop.
     */
    public boolean TransacaoChequeVencimentoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        // Level 0 entries: one collect flag per bit-map flow. Row {2, 0, 1} reads
        // io_cfg_parametro[2].io_valor_loja_bits[0].io_fluxos[1].
        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_vencimento.ib_collect
            );

        // Level 1 entries: each selected rede contributes a fixed TRUE, so the result depends on
        // level 0 flags and on which redes are present.
        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            // A conflicting combination is rethrown with the field name in the message, so the
            // caller knows which cheque field failed.
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo Vencimento.", ao_ex_combinacao);
        }

        // Reference comparison against the sentinel; any other result, including null, counts as
        // "collect".
        return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_valor.
     */
    public boolean TransacaoChequeValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_valor.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo Valor.", ao_ex_combinacao);
        }

        return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_numero_final.
     */
    public boolean TransacaoChequeDVFinalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_numero_final.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do D.V FINAL.", ao_ex_combinacao);
        }

        return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_cpf_cnpj.
     */
    public boolean TransacaoChequeCPFCNPJColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_cpf_cnpj.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo CPF/CNPJ.", ao_ex_combinacao);
        }

        return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_ddd.
     */
    public boolean TransacaoChequeDDDColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_ddd.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo DDD.", ao_ex_combinacao);
        }

        return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_telefone.
     */
    public boolean TransacaoChequeTelefoneColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_telefone.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo TELEFONE.", ao_ex_combinacao);
        }

        return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_cmc7_final.
     */
    public boolean TransacaoChequeCMC7FinalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_cmc7_final.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do CMC7 FINAL.", ao_ex_combinacao);
        }

        return lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
    }

    /**
     * True if any selected parametro for this product allows cancelling. A null ib_cancelar counts
     * as allowed; a null is_produto never matches. Empty index, or a null ao_produto, gives false.
     */
    public boolean TransacaoOriginalPodeSerCanceladaVerificar(Object ao_produto) {
        boolean lb_collect = false;

        // The loop stops at the first match.
        for (int ln = 0; ln < in_parametro_index.length && !lb_collect; ln++)
            if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_produto != null
                    && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_produto.equals(ao_produto)
                    && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelar == null
                    || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelar.booleanValue()))
                lb_collect = true;

        return lb_collect;
    }

    /**
     * Keeps only bit-map rows whose consultar_log flag equals ab_consult, then advances the state.
     * With flags true, false, true and ab_consult true, in_bits_index shrinks from 3 rows to 2.
     * The kept rows are the same int[] objects as before.
     */
    public void TransacaoConsultaLogFiltrar(boolean ab_consult) throws DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_vt_bit = new ArrayList();

        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
            if (ab_consult == io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].consultar_log.ib_collect)
                lo_vt_bit.add(in_bits_index[ln_index]);

        // If nothing matches, the exception leaves in_bits_index untouched and the state does not
        // advance.
        if (!lo_vt_bit.isEmpty()) {
            // Sized exactly, so toArray fills this array in list order instead of allocating
            // another.
            in_bits_index = new int[lo_vt_bit.size()][];
            lo_vt_bit.toArray(in_bits_index);
            EstadoProximoIr();
        } else
            throw new DalbeTorConfiguracaoPesquisarException("Nenhum mapa de bits disponivel para processar a transação.");
    }

    /**
     * Decides whether a linked query applies, then narrows the bit-map rows to those that agree
     * with that answer. The call changes state even when it returns false.
     */
    public boolean TransacaoConsultaVinculadaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_collect = false;
        // Final because the anonymous loop bodies below capture it.
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);

        // Level 0: the consultar flag of each bit-map flow.
        io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction() {

            @Override
            protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                DalbeTorValorLojaBitsConfiguracao lo_valor_loja_bits = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]];
                lo_combinacao.Add(
                        lo_valor_loja_bits.is_rede, 0,
                        lo_valor_loja_bits.io_fluxos[an_index[2]].consultar.ib_collect
                );
            }
        }, true);

        // Level 1: each parametro adds three flags under its rede: parcelado adm, parcelado loja
        // and endereco.
        io_parametro_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction() {

            @Override
            protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                DalbeTorValorLojaParametroConfiguracao lo_valor_loja_parametro
                        = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]];
                lo_combinacao.Add(
                        lo_valor_loja_parametro.is_rede, 1,
                        lo_valor_loja_parametro.ib_parcelado_adm_consultar
                );
                lo_combinacao.Add(
                        lo_valor_loja_parametro.is_rede, 1,
                        lo_valor_loja_parametro.ib_parcelado_loja_consultar
                );
                lo_combinacao.Add(
                        lo_valor_loja_parametro.is_rede, 1,
                        lo_valor_loja_parametro.ib_endereco_consultar
                );
            }
        }, true);

        try {
            // Unlike the cheque checks, the wrapped exception carries no message of its own.
            lb_collect = lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException(ao_ex_invalid_combination);
        }

        // Filtering must follow the decision, because it keeps rows whose consultar flag equals
        // the computed result.
        TransacaoConsultaVinculadaFiltrar(lb_collect);
        return lb_collect;
    }

    /**
     * Marks every bit-map row whose consultar flag differs from ab_collect for dropping. The
     * commit then applies the marks through the manager.
     */
    private void TransacaoConsultaVinculadaFiltrar(final boolean ab_collect) throws DalbeTorConfiguracaoPesquisarException {
        io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction() {

            @Override
            protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].consultar.ib_collect != ab_collect)
                    IndexDrop();
            }
        }, true);

        io_bits_index_manager.Commit(true);
    }

    /**
     * True when a card is present and any selected parametro has the service code 1 check set. A
     * null flag counts as off, unlike ib_cancelar above. No transaction or no card gives false
     * without reading the configuration.
     */
    public boolean CartaoServiceCode1Verificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_verify = false;

        if (io_transaction != null && io_transaction.TransacaoCartaoGet() != null)
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_1_verificar != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_1_verificar.booleanValue()) {
                    lb_verify = true;
                    break;
                }

        return lb_verify;
    }

    /**
     * Same as the service code 1 check, reading ib_service_code_2_verificar.
     */
    public boolean CartaoServiceCode2Verificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_verify = false;

        if (io_transaction != null && io_transaction.TransacaoCartaoGet() != null)
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_2_verificar != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_2_verificar.booleanValue()) {
                    lb_verify = true;
                    break;
                }

        return lb_verify;
    }

    /**
     * Same as the service code 1 check, reading ib_service_code_3_verificar.
     */
    public boolean CartaoServiceCode3Verificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_verify = false;

        if (io_transaction != null && io_transaction.TransacaoCartaoGet() != null)
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_3_verificar != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_3_verificar.booleanValue()) {
                    lb_verify = true;
                    break;
                }

        return lb_verify;
    }

	/**
	 * Returns true when any remaining parameter entry asks for an expiry check for the card's
	 * entry mode. A null flag counts as false, and an empty index gives false. With no entry mode,
	 * either flag is enough.
	 */
	public boolean CartaoValidadeVerificar() throws DalbeTorConfiguracaoPesquisarException {
		int ln;
		boolean lb_verify = false;

		if(io_transaction==null || io_transaction.TransacaoCartaoGet()==null)
			throw new DalbeTorConfiguracaoPesquisarException("Não foi possivel verificar os parametros da transação.");
		if(io_transaction.TransacaoCartaoGet().is_entrada!=null){
			if(io_transaction.TransacaoCartaoGet().is_entrada.equals("Magnético")){
				for(ln=0;ln < in_parametro_index.length;ln++){
					if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar!=null &&
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar) {
						lb_verify = true;
						break;
					}
				}
			}else if(io_transaction.TransacaoCartaoGet().is_entrada.equals("Circuito Integrado")){
				for(ln=0;ln < in_parametro_index.length;ln++){
					if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar!=null &&
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar) {
						lb_verify = true;
						break;
					}
				}
			}else if(io_transaction.TransacaoCartaoGet().is_entrada.equals("Digitado")){
				for(ln=0;ln < in_parametro_index.length;ln++){
					if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_digitado_verificar!=null &&
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_digitado_verificar) {
						lb_verify = true;
						break;
					}
				}
			}else{
				// Entry modes other than the three named ones are rejected rather than treated as
				// "no check".
				throw new DalbeTorConfiguracaoPesquisarException("Tipo de entrada do cartão desconhecida : "+io_transaction.TransacaoCartaoGet().is_entrada);
			}
		}else{
			for(ln=0;ln < in_parametro_index.length;ln++){
				if( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar!=null &&
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar) ||
						(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar!=null &&
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar) ) {
					lb_verify = true;
					break;
				}
			}
		}
		return lb_verify;
	}

	public boolean TransacaoConsultaLogVerificar(){
		int ln;
		boolean lb_collect=false;

		// The log lookup applies only to a cancel that has an original value, or a reprint that
		// has an original NSU. Otherwise it returns false.
		if( (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR) && io_transaction.in_valor_original!=null) ||
				(io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR) && io_transaction.in_nsu_original!=null) ){
			// Stops at the first bits entry whose flow asks for the log.
			for(ln=0;ln < in_bits_index.length && lb_collect==false;ln++)
				lb_collect = io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].consultar_log.ib_collect;
		}

		return lb_collect;
	}

	public boolean CartaoNumeroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
		boolean lb_collect=false;

		if(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(io_transaction.is_tipo)){
			lb_collect = false;
			DalbeTorTransacao.TransacaoConta[] lo_contas = io_transaction.TransacaoContaRelacaoGet();
			// For bill payment, collection happens only when the account relation has at least one
			// entry.
			for(int ln=0;ln < lo_contas.length;ln++)
				lb_collect = true;
		}else{
			Object lo_result;
			DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);

			for(int ln_index=0;ln_index < in_bits_index.length;ln_index++) {
				// Each entry adds two values under its network: slot 0 is the flow's collect flag,
				// and slot 1 is always TRUE.
				lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,
						io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].cartao_numero.ib_collect);
				lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,1,Boolean.TRUE);
			}

			try {
				lo_result = lo_combinacao.Result();
			}catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination){
				throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Número do Cartão'.",ao_ex_invalid_combination);
			}
			lb_collect = lo_result!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
		}
		// When the number will not be collected, entries whose flow expects a card number are
		// dropped now.
		if(lb_collect==false)
			CartaoNumeroFiltrar(null);

		return lb_collect;
	}

	private void CartaoNumeroParametroFiltrar(final String as_cartao_numero) throws DalbeTorConfiguracaoPesquisarException {

		io_parametro_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

			@Override
			protected void InteractionExecute(int an_interaction_counter, int[] ao_index, Map ao_mp_variables)
			throws DalbeTorConfiguracaoPesquisarException {
				try{
					DalbeTorCardNumberAlgorithm.getAlgorithm(io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_parametro[ao_index[1]].is_cartao_validacao_tipo)
					.Validate(as_cartao_numero,io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_parametro[ao_index[1]].in_cartao_numero_min,
							io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_parametro[ao_index[1]].in_cartao_numero_max);
				}catch(DalbeTorCardNumberAlgorithm.DalbeTorCardNumberAlgorithmException ao_ex_card_number_algorithm){
					// Entries whose validation algorithm rejects the number, or its length range,
					// are dropped. The search itself goes on.
					IndexDrop();
				}catch(Exception ex){
					// Any other failure aborts the whole filter with the network-specific message
					// 45.
					throw new DalbeTorConfiguracaoPesquisarException(
							(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(45),true) + "\r\n"),ex);
				}
			}
		},true);
		// The next state is entered only after a successful commit. A commit failure is reported
		// as message 26 without its cause.
		try{
			io_parametro_index_manager.Commit(true);
			EstadoProximoIr();
		}catch(DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar){
			throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(26),false));
		}
	}

	public void CartaoNumeroBitsFiltrar(final boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException {

		io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

			@Override
			protected void InteractionExecute(int an_interaction_counter, int[] ao_index, Map ao_mp_variables)
			throws DalbeTorConfiguracaoPesquisarException {
				// For a cancel, AMEX entries are always kept, whatever their card-number flag.
				if(((io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR) && io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_bits[ao_index[1]].is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_AMEX)))==false){
					// Keeps only flows whose card-number collection matches whether a number was
					// actually collected.
					if(io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_bits[ao_index[1]].io_fluxos[ao_index[2]].cartao_numero.ib_collect!=ab_coletado){
						IndexDrop();
					}
				}
			}
		},true);
		try{
			io_bits_index_manager.Commit(true);
			EstadoProximoIr();
		}catch(DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar){
			throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(53),false));
		}
	}

	public void CartaoNumeroFiltrar(String as_cartao_numero) throws DalbeTorConfiguracaoPesquisarException {
		// A null number means "not collected". In that case, the BIN and parameter filters are
		// skipped.
		boolean lb_coletado = (as_cartao_numero!=null);

		// The order matters: the BIN filter runs first, then the bits filter, and the parameter
		// validation runs last on the entries that are left.
		if(lb_coletado)
			BINFiltrar(as_cartao_numero);
		CartaoNumeroBitsFiltrar(lb_coletado);
		if(lb_coletado)
			CartaoNumeroParametroFiltrar(as_cartao_numero);
	}

	public void CartaoDadosFiltrar(DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException {
		DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = (io_transaction==null || io_transaction.TransacaoCartaoGet()==null)?null:io_transaction.TransacaoCartaoGet();

		if(ao_dv_pinpad==null || lo_transacao_cartao==null || lo_transacao_cartao.is_entrada==null){
			if(ao_dv_pinpad!=null && lo_transacao_cartao!=null && lo_transacao_cartao.is_cartao_numero!=null){
				// Here the entry mode is null, so no statistical data is passed. The flag is false
				// for typed entry. Otherwise it is true for an EMV chip or TIBC card, unless the
				// number starts with 639664 or 627155 and pinpad network slot 4 is empty. The
				// number needs at least 6 characters.
				CartaoEntradaTipoFiltrar(lo_transacao_cartao.is_entrada,null,
						("Digitado".equals(lo_transacao_cartao.is_entrada)==false)?
								(((lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("639664") == false &&
										lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("627155")==false) ||
										ao_dv_pinpad.is_rede_nome[4] != null) ?
												((ao_dv_pinpad.in_cartao_nacionalidade== DalbeTorPinpad.CARTAO_NACIONALIDADE_INTERNACIONAL_COM_CHIP_EMV ||
												ao_dv_pinpad.in_cartao_nacionalidade == DalbeTorPinpad.CARTAO_NACIONALIDADE_NACIONAL_COM_CHIP_EMV) || ao_dv_pinpad.PadraoTIBCVerificar())
												: false)
										:false,
										ao_dv_pinpad);
			}
		}else{
			// A magnetic read checks the read expiry date, except on VISANET.
			if("Magnético".equals(lo_transacao_cartao.is_entrada) && RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_VISANET)==false)
				CartaoLidoDataValidadeFiltrar(lo_transacao_cartao.in_cartao_tipo_leitura,ao_dv_pinpad.id_cartao_validade);
			CartaoEntradaTipoFiltrar(lo_transacao_cartao.is_entrada,ao_dv_pinpad.StatisticalDataSectionGet(),
					("Digitado".equals(lo_transacao_cartao.is_entrada)==false)?
							(((lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("639664") == false &&
									lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("627155")==false) ||
									ao_dv_pinpad.is_rede_nome[4] != null) ?
											((ao_dv_pinpad.in_cartao_nacionalidade== DalbeTorPinpad.CARTAO_NACIONALIDADE_INTERNACIONAL_COM_CHIP_EMV ||
											ao_dv_pinpad.in_cartao_nacionalidade == DalbeTorPinpad.CARTAO_NACIONALIDADE_NACIONAL_COM_CHIP_EMV) || ao_dv_pinpad.PadraoTIBCVerificar())
											: false)
									:false,
									ao_dv_pinpad);

			// Nothing is checked from the track when there is no track pattern, when the pattern
			// is TecBan, or when the entry is typed.
			if(TrilhaMagneticaPadraoGet()==null ||
					"TecBan".equals(DalbeTorUtil.CartaoTrilhaPadraoVerificar(TrilhaMagneticaPadraoGet())) || "Digitado".equals(lo_transacao_cartao.is_entrada)){
			}else{
				if(lo_transacao_cartao.ih_cartao_trilha2 !=null){
					// the expiry date (yyMM) follows the separator after the card number on track 2
					int ln_posicao = PosicaoAposNumeroCartaoVerificar(new String(lo_transacao_cartao.ih_cartao_trilha2),lo_transacao_cartao.is_cartao_numero,false);
					// Skips the separator that follows the card number. For example, with
					// "4111111111111111=2512…" the call returns 16, so the date is read from 17 to
					// 21, giving "2512".
					ln_posicao++;
					// Only the first remaining parameter entry is consulted, so in_parametro_index
					// must not be empty here.
					if("Magnético".equals(lo_transacao_cartao.is_entrada) && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_lido_verificar !=null && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_lido_verificar )
						CartaoValidadeConsistir(new String(lo_transacao_cartao.ih_cartao_trilha2).substring(ln_posicao,ln_posicao+4),"yyMM",false);
					else if("Circuito Integrado".equals(lo_transacao_cartao.is_entrada) && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_chip_verificar !=null && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_chip_verificar)
						CartaoValidadeConsistir(new String(lo_transacao_cartao.ih_cartao_trilha2).substring(ln_posicao,ln_posicao+4),"yyMM",false);
				}else if("Magnético".equals(lo_transacao_cartao.is_entrada) && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar !=null && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar==false){
					throw new DalbeTorConfiguracaoPesquisarException("Problemas na leitura do cartão\r\n\r\nTente novamente");
				}
			}
		}

		CartaoTrilhaFiltrar();
	}

	/**
	 * Returns the track index just past the last digit of the card number. This is normally the
	 * separator. It returns -1 when the digits read differ from the card number.
	 */
	private int PosicaoAposNumeroCartaoVerificar(String as_trilha,String as_cartao_numero,boolean ab_caracter_indicador_formato){
		char ls_char;
		String ls_trilha_numero="";
		int ln_posicao=0;
		int ln_trilha_length=as_trilha.length(),ln_cartao_numero_length=as_cartao_numero.length();

		// The scan stops once as many digits as the card number has were read, or at the first
		// unexpected character.
		for(;ln_posicao < ln_trilha_length && ls_trilha_numero.length() < ln_cartao_numero_length;ln_posicao++){
			ls_char = as_trilha.charAt(ln_posicao);
			if(Character.isDigit(ls_char)){
				// A leading letter at position 0 is skipped only when
				// ab_caracter_indicador_formato is set. For example, "B4111…" returns 17 instead
				// of 16.
				ls_trilha_numero += ls_char;
			}else if(ab_caracter_indicador_formato && Character.isLetter(ls_char) && ln_posicao==0){
				// leading format indicator is skipped
			}else if(Character.isWhitespace(ls_char) && ls_trilha_numero.length()!=0){
				// whitespace inside the card number is skipped
			}else{
				break;
			}
		}
		if(as_cartao_numero.equals(ls_trilha_numero)==false)
			ln_posicao = -1;

		return ln_posicao;
	}

	private void CartaoTrilhaFiltrar() throws DalbeTorConfiguracaoPesquisarException {
		DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = io_transaction.TransacaoCartaoGet();
		boolean lb_coletado_trilha1 = (lo_transacao_cartao!=null && lo_transacao_cartao.ih_cartao_trilha1!=null);
		boolean lb_coletado_trilha2 = (lo_transacao_cartao!=null && lo_transacao_cartao.ih_cartao_trilha2!=null);

	}

	public boolean TransacaoDataOriginalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
		Object lo_result;
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);

		for(int ln_index=0;ln_index < in_bits_index.length;ln_index++) {
			// Entries are grouped by the parameter's own network, not by the network of the bits
			// entry.
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_rede.is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_original.ib_collect);
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_rede.is_rede,1,Boolean.TRUE);
		}
		try{
			try {
				// A failure to advance the state is only printed. The combination result is still
				// evaluated and returned.
				EstadoProximoIr(false);
			} catch (DalbeTorConfiguracaoPesquisarException ex) {
				ex.printStackTrace();
			}
			lo_result = lo_combinacao.Result();
			return lo_result!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
		}catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination){
			throw new DalbeTorConfiguracaoPesquisarException(
					"Problemas na verificação de coleta 'Data Original da Transação'",ao_ex_invalid_combination);
		}
	}

	/**
	 * Data máxima da transação original: hoje, menos o menor período mínimo de cancelamento ou de
	 * reimpressão dos parâmetros selecionados; um parâmetro sem período mínimo permite hoje.
	 */
	public VeSDate TransacaoDataOriginalMaximaGet() {
		VeSPeriod lo_periodo = null;
		VeSPeriod lo_periodo_min;
		final VeSDate ld_hoje = new VeSDate((Date) null, "dd/MM/yyyy");

		if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(io_transaction.is_tipo)) {
			for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++) {
				lo_periodo_min = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction.is_tipo) ?
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_cancelar_periodo_min :
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_reimprimir_periodo_min;
				if (lo_periodo_min == null) {
					lo_periodo = null;
					break;
				}
				if (ln_index == 0 || lo_periodo_min.longValue() < lo_periodo.longValue())
					lo_periodo = lo_periodo_min;
			}
		}
		return lo_periodo == null ? ld_hoje : ld_hoje.subtract(lo_periodo);
	}

	/**
	 * True as soon as any selected parameter has fallback chip set to true. A null flag counts as
	 * false, and an empty index list gives false.
	 */
	private boolean TransacaoCartaoFallbackChip() { 
		boolean lb_return = false; 
		for (int ln_index=0; ln_index<in_parametro_index.length; ln_index++) { 
			if (this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_chip != null && this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_chip.booleanValue()) {
				lb_return = true; 
				break; 
			} 
		} 
		return lb_return; 
	} 

	/**
	 * Indica se algum parâmetro selecionado permite digitar o cartão após fallback da tarja.
	 */
	private boolean TransacaoCartaoFallbackTarja() {
		boolean lb_return = false;
		for (int ln_index=0; ln_index<in_parametro_index.length; ln_index++) {
			if (this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_tarja != null && this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_tarja.booleanValue()) {
				lb_return = true;
				break;
			}
		}
		return lb_return;
	}
	
	public boolean TransacaoCartaoCodigoSegurancaObrigatorioVerificar() {
		boolean lb_cod_seguranca_obrigatorio = false;
		for (int i = 0; i < in_rede_index.length; i++) {
			lb_cod_seguranca_obrigatorio = this.io_cfg_data.io_cfg_parametro[in_rede_index[i]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_AMEX);
		}
		return lb_cod_seguranca_obrigatorio;
	}

	public String CartaoNumeroMascaraGet() {
		String ls_mascara = null;
		// The first non-null mask in index order wins. The result is null when every mask is null
		// or the list is empty.
		for(int ln_index=0;ln_index<in_parametro_index.length;ln_index++) 
		{
			if(ls_mascara != null)
			{
				break;
			}
			ls_mascara = this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_cartao_mascara_exibir;
		}
		return ls_mascara;
	}

	public String CartaoNumeroMascaraImprimirGet() {
		String ls_mascara = null;
		for(int ln_index=0;ln_index<in_parametro_index.length;ln_index++) 
		{
			if(ls_mascara != null)
			{
				break;
			}
			ls_mascara = this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_cartao_mascara_imprimir;
		}
		return ls_mascara;
	}

	public String EstabelecimentoNomeGet() {
		// Always reads the first parametro entry. When it has no configured name, the
		// establishment name from the transaction is used instead.
		String ls_estabelecimento_nome = 
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_nome != null
				? this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_nome 
				: io_transaction.is_estabelecimento;		
		return ls_estabelecimento_nome;
	}

	public String NumeroCartaoGet() {
        byte[] lh_numero_cartao = this.io_transaction.TransacaoCartaoGet().ih_cartao_numero;
        return new String(lh_numero_cartao);
	}
	
	public String AutorizacaoCodigoGet() {
		return this.io_transaction.is_autorizacao;
	}

	public VeSDecimal TransacaoSaqueGet() {
		return io_transaction.in_valor_saque;
	}

	public VeSDecimal ValorVendaGet() {
		return io_transaction.in_valor;
	}

	public VeSDecimal ValorTaxaEmbarqueGet() {
		return io_transaction.in_taxa_embarque;
	}
	
	public VeSDecimal ValorTaxaServicoGet() {
		return io_transaction.in_taxa_servico;
	}
	
	public VeSDecimal ValorTotalGet() {
		return io_transaction.ValorTotalGet();
	}
	
	public String EstabelecimentoLojaCodigoGet() {
			return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao_loja;
	}
	
	public String IdentifierApplicationGet() {
		return this.io_transaction.TransacaoCartaoGet().is_aid;
	}
	
	public VeSDecimal ValorTaxaAdministracaoGet() {
		return this.io_transaction.in_valor_tac;
	}

	public VeSDecimal TaxaJurosGet() {
		return this.io_transaction.in_juros;
	}
	
	/**
	 * Only the presence of the status is checked. Any non-null value, even Boolean.FALSE, marks
	 * the transaction as offline.
	 */
	public boolean TransacaoOnLineGet() {
		boolean lb_online = true;

		if (this.io_transaction.TransacaoCartaoGet().ib_status_off_line != null) {
			lb_online = false;
		}
		return lb_online;
	}

	public String NomeClienteGet() {
		// A missing cardholder name becomes "" rather than null.
		return this.io_transaction.TransacaoCartaoGet().is_nome != null ? this.io_transaction.TransacaoCartaoGet().is_nome : "";
	}
	
	public VeSDecimal ValorEntradaGet() {
		return this.io_transaction.in_valor_entrada;
	}	

	public String DadosVendaOriginalGet() {
		return this.io_transaction.TransacaoCartaoGet().is_dados_adicionais;
	}
	
	public String CodigoAutorizacaoOriginalGet() {
		return this.io_transaction.is_autorizacao_original;
	}
	
	/**
	 * The current entry mode wins, then the original one. "?" stands in when neither is present.
	 */
	public String CartaoEntradaGet() {
		String ls_entrada;

		if (this.io_transaction.TransacaoCartaoGet().is_entrada != null) {
			ls_entrada = this.io_transaction.TransacaoCartaoGet().is_entrada;
		}
		else if (this.io_transaction.TransacaoCartaoGet().is_entrada_original != null) {
			ls_entrada = this.io_transaction.TransacaoCartaoGet().is_entrada_original;
		}
		else {
			ls_entrada = "?";
		}
		return ls_entrada;
	}

	/**
	 * Reads only the first selected parameter. Fails with ArrayIndexOutOfBoundsException if
	 * in_parametro_index is empty.
	 */
	public String CartaoTipoGet() {
		return this.io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo;
	}
	
	public VeSDate DataTrasacaoOriginalGet() {
		return this.io_transaction.id_transacao_original;
	}
	
	public VeSDecimal ValorTotalOriginalGet() {
		return this.io_transaction.in_valor_original;
	}
	
	public String TipoTransacaoOriginalGet() {
		return this.io_transaction.is_tipo_original;
	}
	
	public VeSDate ParametroVersionGet() {
		return this.io_cfg_data.io_cfg_terminal.id_parametros_versao;
	}
	/**
	 * Returns a 1-based leg number, or -1 when no leg matches or the bits entry is null. A leg
	 * matches its own message code, that code plus 20, or that code plus 4. For example, a leg
	 * with code 200 matches 200, 220 and 204. Only io_cfg_parametro[0] and the first bits row are
	 * read.
	 */
	public int ValorLojaBitsPernaGet(int an_codigo_mensagem) {

		int ln_perna = -1;
		
		if (this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]] != null) {
			for (int ln_1 = 0; ln_1 < this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas.length; ln_1++) {
				if (this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas[ln_1].in_codigo_mensagem.intValue() == an_codigo_mensagem ||
					this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas[ln_1].in_codigo_mensagem.intValue() + 20 == an_codigo_mensagem ||
					this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas[ln_1].in_codigo_mensagem.intValue() + 4 == an_codigo_mensagem) {
	
					// Adding 1 makes the first leg 1, so -1 stays free to mean not found.
					ln_perna = ln_1 + 1;
					break;
				}
			}
		}
		
		return ln_perna;
	}
	

	public String NomeRedeGet() {
		return this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede_impressao == null ? 
				this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede :
					this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede_impressao;
	}
	/**
	 * Any exception from the parameter lookup falls back to the bits configuration. This covers an
	 * empty in_parametro_index and a null entry on the path, since the catch also takes
	 * NullPointerException and ArrayIndexOutOfBoundsException.
	 */
	public String RedeNomeCapturar(){
		String ls_rede = "";
		try{
			ls_rede = this.io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede;
			}
			catch(Exception ex){
				ls_rede = this.io_cfg_data.io_cfg_parametro[in_bits_index[0][0]].io_valor_loja_bits[in_bits_index[0][1]].is_rede;
				}
		return ls_rede;
	}

	public String NumeroCartaoEmbossadoGet() {
        byte[] lh_numero_cartao = this.io_transaction.TransacaoCartaoGet().ih_cartao_numero;
        return new String(lh_numero_cartao);
	}

	public VeSDate PreDatamentoDataGet() {
		return this.io_transaction.id_pre_datado;
	}
	
	public boolean TransacaoGarantiaVerificarGet() {
		boolean lb_garantia = false;
		// Both a null value and the "no guarantee" value count as no guarantee.
		if ((this.io_transaction.is_garantia != null) && (!DalbeTorUtil.TRANSACAO_GARANTIA_NAO.equals(this.io_transaction.is_garantia))) {
			lb_garantia = true;
		}
		
		return lb_garantia;
	}

	public VeSInteger NumeroParcelasGet() {
		return this.io_transaction.in_parcelas;
	}

	public VeSDecimal SaldoDisponivelGet() {
		return this.io_transaction.in_valor_saldo;
	}
	
	public VeSInteger NumeroDocumentoGet() {
		return this.io_transaction.in_nsu;
	}
	
	public VeSInteger NumeroDocumentoOriginalGet() {
		return this.io_transaction.in_nsu_original;
	}
	
	public VeSDecimal ValorPrimeiraParcelaGet() {
		// Only the first installment is returned. The result is null when no installment array
		// exists.
		return this.io_transaction.in_parcela_valor == null ? null : this.io_transaction.in_parcela_valor[0];
	}

	public String TipoFinanciadorGet() {
		return this.io_transaction.is_financiado;
	}

	public String TipoPagamentoGet() {
		return this.io_transaction.is_pagamento;
	}
	
	public String NomeLojaGet() {
		return this.io_transaction.is_loja;
	}
	
	public VeSDate ValidadeCartaoGet() {
		
		// This getter guards against a missing card, unlike the other card getters, which
		// dereference it directly.
		VeSDate id_exp_date = this.io_transaction.TransacaoCartaoGet() != null 
								&& this.io_transaction.TransacaoCartaoGet().id_validade != null
							? this.io_transaction.TransacaoCartaoGet().id_validade
							: null; 
							
						
		return id_exp_date;

	}
	public String NomeTerminalGet() {
		return this.io_cfg_data.io_cfg_terminal.is_terminal;
	}

	public String NomeEmissorImpressaoGet() throws DalbeTorConfiguracaoPesquisarException {
		// UniqueAcquirerVerify runs before the read, so its exception propagates and the read is
		// skipped.
		UniqueAcquirerVerify();
		return this.io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_administradora_impressao;
	}
	
	public String NomeEmissorGet() {
		return this.io_transaction.TransacaoCartaoGet().is_administradora;
	}

	public String NomeConcessionariaGet(int an_conta) {
		// an_conta indexes io_valor_loja_parametro of the first parametro entry directly. A null
		// name is returned as "".
		return this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[an_conta].is_concessionaria_nome == null ? "" : this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[an_conta].is_concessionaria_nome;
	}
	
	public VeSDate PrimeiraParcelaDataDebitoGet() {
		return this.io_transaction.id_pre_datado;
	}

	public String NumeroCodigoBarraGet() {
		return this.io_transaction.TransacaoContaUltimoGet().is_codigo_barra;
	}

	public VeSDecimal ValorCancelamentoGet() {
		return this.io_transaction.in_valor;
	}
	
	public VeSDecimal ValorContaGet(int an_index) {
		return this.io_transaction.TransacaoContaGet(an_index).in_valor;
	}

	public boolean SenhaCapturaGet() {
		return this.io_transaction.TransacaoCartaoGet().ib_senha_digitada;
	}
	
	public boolean BobinaCarbonadaGet() {
		// A null flag is treated as no carbon roll.
		return this.io_cfg_data.io_cfg_terminal.ib_impressora_bobina_carbonada != null ? this.io_cfg_data.io_cfg_terminal.ib_impressora_bobina_carbonada.booleanValue() : false;
	}

	public String SimboloMoedaGet() throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		return this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_moeda;
	}

	/**
	 * Checks only that the array exists, not that it has any entries.
	 */
	public boolean ConfiguracaoConsistir() {
		boolean lb_return = false;
		
		if (this.io_cfg_data.io_cfg_parametro != null) {
			lb_return = true;
		}
		return lb_return;
	}
	
	/**
	 * An EMV index of 0 picks the first network without searching. Otherwise every matching
	 * network is checked and the last match wins, because the loop does not break. Throws when
	 * nothing matches.
	 */
	public int PPCartaoRedeAdquirenteDefinir(int an_emv_index) throws DalbeTorConfiguracaoPesquisarException {
		int NOT_FOUND = -1;
		int ln_rede = NOT_FOUND;
		if (an_emv_index != 0) {
			for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++) {
				if (this.io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.in_emv_identificacao != null 
						&& this.io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.in_emv_identificacao.intValue() == an_emv_index) {
					ln_rede = ln_index;
				}				
			}
		}
		else {
			ln_rede = 0;
		}
		if (ln_rede != NOT_FOUND) {
			// This narrowing is permanent. Later lookups through in_rede_index see only the chosen
			// network, and a later call with a different EMV index can match only that one entry.
			in_rede_index = new int[] { in_rede_index[ln_rede] };
			this.EstadoProximoIr();
			
			// A missing EMV identification is returned as 0, the same value that skips the search.
			return this.io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_emv_identificacao == null ? 
					0 :
						this.io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_emv_identificacao.intValue();
		}
		else {
			throw new DalbeTorConfiguracaoPesquisarException("Rede não encontrada para identificação EMV='" + an_emv_index + "'.");
		}
	}
	
	public boolean PrivateLabelCiclosColetaVerificar() {
		boolean lb_collect = false;

		if (io_transaction.is_transacao_produto != null && io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_VENDA)) {
			lb_collect = true;
		}
		return lb_collect;
	}
	
	public VeSInteger PrivateLabelCiclosMinimoGet() {
		return new VeSInteger(0L);
	}

	public VeSInteger PrivateLabelCiclosMaximoGet() {
		return new VeSInteger(99L);
	}	
	
	public void PrivateLabelCiclosFiltrar(VeSInteger an_ciclos) {
		return;
	}
	
	public boolean PrivateLabelNumeroItemColetaVerificar() {
		boolean lb_collect = false;

		if (io_transaction.is_transacao_produto != null && io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_VENDA)) {
			lb_collect = true;
		}
		return lb_collect;
	}
	
	public void PrivateLabelNumeroItemFiltrar(VeSInteger an_item) {
		return;
	}
	
	public boolean PrivateLabelParcelasColetaVerificar() {
		boolean lb_collect = false;
		
		if (io_transaction.is_transacao_produto != null && 
			(io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_VENDA) ||
			 io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_CASH))) {
			lb_collect = true;
		}
		return lb_collect;
	}

	public void PrivateLabelNumeroParcelasFiltrar(VeSInteger an_parcelas) {
		return;
	}	

	/**
	 * True as soon as any selected flow has its payment plan marked for collection. The loop stops
	 * at the first true value.
	 */
	public boolean PrivateLabelPlanoColetaVerificar() {
		boolean lb_collect = false;

		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
			if (lb_collect) {
				break;
			}
			lb_collect = this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
					.io_valor_loja_bits[in_bits_index[ln_index][1]]
							.io_fluxos[in_bits_index[ln_index][2]].plano_pagamento.ib_collect;
		}
		return lb_collect;
	}
	
	public VeSInteger PrivateLabelPlanoMinimoGet() {
		return new VeSInteger(0L);
	}

	public VeSInteger PrivateLabelPlanoMaximoGet() {
		return new VeSInteger(99L);
	}	
	
	public void PrivateLabelPlanoFiltrar(VeSInteger an_plano) {
		return;
	}	

	/**
	 * A specific text is looked up only when VisaNet is among the selected networks. Codes with no
	 * case map to index 0. The specific text is returned alone only when asked for and non-null.
	 * Otherwise the message formats itself with that text, which may be null, and the arguments.
	 */
	public String RedeMensagemEspecificaGet(DalbeTorMessageOld ao_mensagem, Object[] ao_args, boolean ab_mostrar_apenas_mensagem_especifica) {
		
		String ls_mensagem_especifica = null;	
		int ln_mensagem;
		int i;

		// This loop has an empty body. It stops at the first VisaNet network, and i equal to the
		// length means there is none.
		for (i = 0; i < in_rede_index.length && (!this.io_cfg_data.io_cfg_parametro[in_rede_index[i]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_VISANET)); i++);

		// Only VisaNet has specific texts: map the message code to an index in visanet_mensagem
		if (i < in_rede_index.length) {
			
			// Several codes share one index. For example, 0, 65, 74, 78 and 90 all map to 9, and
			// 26, 30, 44, 45 and 47 all map to 1.
			switch (ao_mensagem.CodeGet()) {
				case 0 :
						ln_mensagem = 9;
					break;
				case 7 :
						ln_mensagem = 16;
			 		break;
				case 9 :
						ln_mensagem = 21;
					break;
				case 10 :
						ln_mensagem = 20;
					break;
				case 11 :
						ln_mensagem = 27;
					break;
				case 12 :
						ln_mensagem = 29;
					break;				
				case 14 :
						ln_mensagem = 18;
					break;
				case 15 :
						ln_mensagem = 28;
					break;
				case 16 :
						ln_mensagem = 37;
					break;
				case 17 :
						ln_mensagem = 17;
					break;
				case 19 :
						ln_mensagem = 29;
					break;
				case 20 :
						ln_mensagem = 34;
					break;
				case 21 :
						ln_mensagem = 24;
					break;
				case 22 :
						ln_mensagem = 25;
					break;
				case 26 :
						ln_mensagem = 1;
					break;
				case 27 :
						ln_mensagem = 18;
					break;
				case 28 :
						ln_mensagem = 8;
			 		break;
				case 30 :
						ln_mensagem = 1;
					break;
				case 39 :
						ln_mensagem = 30;
					break;
				case 41 : 
						ln_mensagem = 2;
			 		break;
				case 44 : 
				case 45 : 
				case 47 : 
						ln_mensagem = 1;
					break;
				case 48 : 
						ln_mensagem = 3;
					break;
				case 49 : 
						ln_mensagem = 8;
					break;
				case 55 : 
						ln_mensagem = 26;
					break;
				case 61 : 
						ln_mensagem = 4;
					break;
				case 62 : 
						ln_mensagem = 5;
					break;
				case 63 : 
						ln_mensagem = 6;
					break;
				case 64 : 
						ln_mensagem = 7;
					break;
				case 65 : 
						ln_mensagem = 9;
					break;
				case 66 : 
						ln_mensagem = 10;
					break;
				case 67 : 
						ln_mensagem = 11;
					break;
				case 68 : 
						ln_mensagem = 12;
					break;
				case 69 : 
						ln_mensagem = 13;
					break;
				case 70 : 
						ln_mensagem = 15;
					break;
				case 72 : 
						ln_mensagem = 14;
					break;
				case 73 : 
						ln_mensagem = 19;
					break;
				case 74 : 
						ln_mensagem = 9;
					break;
				case 75 : 
						ln_mensagem = 22;
					break;
				case 76 : 
						ln_mensagem = 23;
					break;
				case 78 : 
						ln_mensagem = 9;
					break;
				case 86 : 
						ln_mensagem = 31;
					break;
				case 90 : 
						ln_mensagem = 9;
					break;
				case 91 : 
						ln_mensagem = 32;
					break;
				case 92 : 
						ln_mensagem = 33;
					break;
				case 93 : 
						ln_mensagem = 35;
					break;
				case 94 : 
				case 95 : 
						ln_mensagem = 29;
					break;		
				case 103 :
						ln_mensagem = 36;
					break;
				case 105 :
						ln_mensagem = 38;
					break;
				default : 
						ln_mensagem = 0;
						break;
				}

			ls_mensagem_especifica = visanet_mensagem[ln_mensagem];
		}
		
		return ab_mostrar_apenas_mensagem_especifica && ls_mensagem_especifica != null ? ls_mensagem_especifica : ao_mensagem.toString(ls_mensagem_especifica, ao_args);
	}
	
	/**
	 * Same lookup with no formatting arguments.
	 */
	public String RedeMensagemEspecificaGet(DalbeTorMessageOld ao_mensagem, boolean ab_mostrar_apenas_mensagem_especifica) {
		return RedeMensagemEspecificaGet(ao_mensagem, null, ab_mostrar_apenas_mensagem_especifica);
	}

	/**
	 * Keeps one VeSCombination per network name. Add and Contains fail with NullPointerException
	 * for a name that was not registered in the constructor.
	 */
	private static abstract class DalbeTorConfiguracaoCombinacao {
		public static final int NIVEL_BITS = 0;
		public static final int NIVEL_PARAMETROS = 1;
		
		protected static final int NUMERO_NIVEIS = 2;

		protected final HashMap io_mp_rede_combinacao;

		protected DalbeTorConfiguracaoCombinacao(int[] an_rede_index, DalbeTorConfiguracaoData ao_cfg_data) {
			io_mp_rede_combinacao = new HashMap();

			// If two indexes share a network name, they share one map entry, because the later put
			// replaces the combination.
			for (int ln_index = 0; ln_index < an_rede_index.length; ln_index++) {
				io_mp_rede_combinacao.put(ao_cfg_data.io_cfg_parametro[an_rede_index[ln_index]].io_valor_loja_rede.is_rede,
						this.InternalCombinationNetGet());
			}
		}

		protected abstract VeSCombination InternalCombinationNetGet();

		public boolean Add(String as_rede, int an_level, Object ao_value) {
			return ((VeSCombination) io_mp_rede_combinacao.get(as_rede)).Add(an_level, ao_value);
		}

		public Object Result() throws VeSCombination.VeSInvalidCombinationException {
			Collection lo_collection = io_mp_rede_combinacao.values();
			VeSCombination[] lo_combination = new VeSCombination[lo_collection.size()];
			lo_collection.toArray(lo_combination);
			VeSCombination lo_combination_final = InternalCombinationFinalGet();

			for (int ln_index = 0; ln_index < lo_combination.length; ln_index++) {
				// Each network's result goes to level 0 of the final combination. The HashMap
				// gives no defined order, so the final combination must not depend on the order of
				// insertion.
				lo_combination_final.Add(0, lo_combination[ln_index].Result());
			}

			return lo_combination_final.Result();
		}

		protected abstract VeSCombination InternalCombinationFinalGet();

		public boolean Contains(String as_rede, int an_nivel, Object ao_value) {
			return ((VeSCombination) io_mp_rede_combinacao.get(as_rede)).Contains(an_nivel, ao_value);
		}
	}
    /**
     * Each in_bits_index row is a triple: parametro index, bits index, fluxo index. The loop
     * returns true on the first flow that collects the due date. It returns false for no rows, and
     * throws when in_bits_index is still null.
     */
    public boolean TransacaoContaVencimentoColetaVerificar() {
        boolean lb_collect = false;
        
        for (int ln_index = 0; (ln_index < in_bits_index.length) && !lb_collect; ln_index++) {
            lb_collect =
                io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                    .io_valor_loja_bits[in_bits_index[ln_index][1]]
                        .io_fluxos[in_bits_index[ln_index][2]].vencimento_conta.ib_collect;
        }
        
        return lb_collect;
    }
    
    /**
     * Filters one index array of the outer object, named by field, through a buffer.
     * ArrayIndexLoop narrows the buffer, Commit writes it back and Rollback reloads it from the
     * field.
     */
    private class DalbeTorConfiguracaoPesquisarIndexManager {
        private ArrayList io_vt_index_buffer;
        private final Field io_field_array_name;
        
        private Object ArrayIndexGet() {
            try {
                return io_field_array_name.get(DalbeTorConfiguracaoPesquisar.this);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Erro interno.", e);
            }
        }
        
        private void ArrayIndexSet(Object ao_array_index) {
            try {
                io_field_array_name.set(DalbeTorConfiguracaoPesquisar.this, ao_array_index);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Erro interno.", e);
            }
        }
        
        /**
         * The name must be a field declared on DalbeTorConfiguracaoPesquisar itself, otherwise
         * this throws IllegalArgumentException. The array check is enforced only when assertions
         * are enabled.
         */
        public DalbeTorConfiguracaoPesquisarIndexManager(String as_array_name) {
            super();
            
            io_vt_index_buffer = new ArrayList();
            
            try {
                io_field_array_name =
                        DalbeTorConfiguracaoPesquisar.class.getDeclaredField(as_array_name);
                io_field_array_name.setAccessible(true);
            } catch (NoSuchFieldException ao_ex_no_souch_field) {
                throw new IllegalArgumentException("'" + as_array_name + "' não é um atributo da classe '" +
                                                   DalbeTorConfiguracaoPesquisar.class.getName() + "'.");
            }
            
            Object lo_array = ArrayIndexGet();
            
            assert (lo_array == null) || lo_array.getClass().isArray() :
                toString() + " - não está operando com um array.";
            
            ArrayIndexLoad();
        }
        
        private void ArrayIndexLoad() {
            io_vt_index_buffer.clear();
            
            Object lo_array = ArrayIndexGet();
            
            if (lo_array != null) {
                int ln_length = Array.getLength(lo_array);
                
                for (int ln_index = 0; ln_index < ln_length; ln_index++) {
                    io_vt_index_buffer.add(Array.get(lo_array, ln_index));
                }
            }
            
        }
        
        public final String toString() {
            return getClass().getName() +
                    "<" + io_field_array_name.getName() + ">";
        }
        
        public final synchronized void ArrayIndexLoop(ArrayIndexLoopInteraction ao_loop_interaction,
                                                      boolean ab_array_not_empty_validate) throws DalbeTorConfiguracaoPesquisarException {
            ArrayList lo_vt_temp = new ArrayList();
            
            if (ab_array_not_empty_validate) {
                BufferIsEmpty();
            }
            
            // Both flags are set before the loop, so every element is kept and the loop runs
            // unless the interaction says otherwise.
            ao_loop_interaction.IndexInteractionContinue();
            ao_loop_interaction.IndexSave();
            
            int ln_length = io_vt_index_buffer.size();
            // Checked before every element, the first included. Once IndexInteractionBreak is
            // called, the remaining elements are never copied to lo_vt_temp, so a break drops
            // every later entry from the buffer.
            for (int ln_index = 0; (ln_index < ln_length) && ao_loop_interaction.ContinueVerify(); ln_index++) {
                try {
                    ao_loop_interaction.InteractionExecute(ln_index,
                                                           io_vt_index_buffer.get(ln_index));
                } finally {
                    // This runs in a finally block, so the keep-or-drop decision for the current
                    // element is made even when InteractionExecute throws. The exception then
                    // skips the swap below, and the buffer stays as it was before the loop.
                    if (ao_loop_interaction.SaveVerifiy()) {
                        lo_vt_temp.add(io_vt_index_buffer.get(ln_index));
                    } else {
                        // Resets the flag after a drop, so IndexDrop affects only the element
                        // being processed and the next one is kept by default.
                        ao_loop_interaction.IndexSave();
                    }
                }
            }
            
            // The buffer is replaced only after a full loop or a break. The field itself is
            // untouched until Commit.
            io_vt_index_buffer = lo_vt_temp;
        }
        
        public final synchronized void Commit(boolean ab_array_result_not_empty) throws DalbeTorConfiguracaoPesquisarException {
            // When a non-empty result is required and every index was filtered out, the buffer is
            // reloaded from the field before throwing. A later loop then starts from the last
            // committed array, not from the empty result.
            if (ab_array_result_not_empty && BufferIsEmpty()) {
                Rollback();
                
                throw new DalbeTorConfiguracaoPesquisarException(
                    RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(19),
                                                new Object[] {io_transaction.is_tipo},
                                                false)
                );
            }
            
            Object lo_array = ArrayIndexGet();
            
            if (lo_array != null) {
                // A new array of the field's own component type and of the buffer's size replaces
                // the field. When the field is null nothing is written.
                ArrayIndexSet(
                    DalbeTorUtil.ListToArray(io_vt_index_buffer,
                                                Array.newInstance(
                                                    ArrayIndexGet().getClass().getComponentType(),
                                                        io_vt_index_buffer.size()))
                );
            }
        }
        
        public final synchronized void Rollback() {
            ArrayIndexLoad();
        }
        
        public final synchronized boolean BufferIsEmpty() {
            return io_vt_index_buffer.isEmpty();
        }
    }
    
    private abstract static class ArrayIndexLoopInteraction {
        private final Map io_mp_variables;
        
        public ArrayIndexLoopInteraction(Map ao_mp_variables) {
            super();
            
            io_mp_variables = ao_mp_variables;
        }
        
        protected abstract void InteractionExecute(int an_interaction_counter,
                                                   Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
        
        public final void InteractionExecute(int an_interaction_counter,
                                                   Object ao_index) throws DalbeTorConfiguracaoPesquisarException {
            InteractionExecute(an_interaction_counter, ao_index, io_mp_variables);
        }
        
        /**
         * Both flags start false and are set by ArrayIndexLoop before the first element.
         */
        private boolean ib_continue, ib_index_save;
        
        public final boolean ContinueVerify() {
            return ib_continue;
        }
        
        public boolean SaveVerifiy() {
            return ib_index_save;
        }
        
        protected final synchronized void IndexInteractionBreak() {
            ib_continue = false;
        }
        
        protected final synchronized void IndexInteractionContinue() {
            ib_continue = true;
        }
        
        protected final synchronized void IndexSave() {
            ib_index_save = true;
        }
        
        protected final synchronized void IndexDrop() {
            ib_index_save = false;
        }
    }

    public boolean UniqueAcquirer(String as_rede) {
        // True only when exactly one network remains and it has this name. A null as_rede throws.
        return (
            (in_rede_index.length == 1)
            && as_rede.equals(
                io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede
            )
        );
    }

    public boolean AcquirerIsActive() throws DalbeTorConfiguracaoPesquisarException {
        UniqueAcquirerVerify();
        
        // A null ib_active counts as active. Only an explicit false reports the acquirer as
        // inactive.
        if ((io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_active != null) &&
            !io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_active) { // adquirente inativa
            return false;
        }
        
        return true;
    }
    
    public void AcquirerActive(boolean ab_active) throws DalbeTorConfiguracaoPesquisarException {
        UniqueAcquirerVerify();
        
        io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_active = ab_active;
    }
    
    public boolean ContainsAcquirer(String as_rede) {
        boolean lb_encontrada = false;
        
        // Stops at the first match. A stored network whose name is null throws
        // NullPointerException.
        for (int ln = 0;
             (ln < in_rede_index.length) && !lb_encontrada;
             ln++) {
            lb_encontrada =
                io_cfg_data.io_cfg_parametro[in_rede_index[ln]]
                    .io_valor_loja_rede.is_rede.equals(as_rede);
        }
        
        return lb_encontrada;
    }
    
    public boolean Commit() {
        boolean lb_return = false;
        
        try {
            DalbeTorUtil.ConfigurationToFile(io_cfg_data);
            
            lb_return = true;
        } catch (Exception e) {
            // Any failure while writing the configuration is printed and reported only as false.
            e.printStackTrace();
        }
        
        return lb_return;
    }
    
    public DalbeTorValorLojaRedeConfiguracao.Mensagem MensagemGet(Short an_message_code) {
        DalbeTorValorLojaRedeConfiguracao.Mensagem lo_return = null;
        
        // Looks only at the first parametro entry and returns its first message with an equal
        // code. Entries without a code are skipped, and a null code returns null.
        if ((an_message_code != null) &&
            (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem != null)) {
            for (int ln = 0;
                 ln < io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem.length;
                 ln++) {
                if ((io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem[ln].in_mensagem_codigo
                        != null) &&
                    io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem[ln].in_mensagem_codigo
                        .equals(an_message_code)) {
                    lo_return =
                        io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem[ln];
                    
                    break;
                }
            }
        }
        
        return lo_return;
    }
    
    /**
     * Snapshot of the filter state, restored by StateRecovery so a search can be retried from this
     * point.
     */
    public class DalbeTorConfiguracaoPesquisarState {
        private final int[][] in_parametro_index, in_bits_index;
        private final ArrayList io_vt_parametro_states, io_vt_bits_states, io_vt_rede_states;
        private final int[] in_rede_index;
        private final Object[] is_formas_pagamentos, is_financiador;
        private final DalbeTorTransacao io_transaction;
        private final int in_estado_atual;
        
        private DalbeTorConfiguracaoPesquisarState() {
            super();
            
            in_parametro_index = DalbeTorConfiguracaoPesquisar.this.in_parametro_index.clone();
            in_rede_index = DalbeTorConfiguracaoPesquisar.this.in_rede_index.clone();
            // clone copies only the outer array. The int[] rows stay shared with the live fields,
            // and the same holds for the elements copied by CloneIndex2. Null index or payment
            // arrays make this constructor throw NullPointerException.
            in_bits_index = DalbeTorConfiguracaoPesquisar.this.in_bits_index.clone();
            
            io_vt_parametro_states = DalbeTorConfiguracaoPesquisar.this.CloneIndex2(DalbeTorConfiguracaoPesquisar.this.io_vt_parametro_states);
            io_vt_rede_states = DalbeTorConfiguracaoPesquisar.this.CloneIndex1(DalbeTorConfiguracaoPesquisar.this.io_vt_rede_states);
            io_vt_bits_states = DalbeTorConfiguracaoPesquisar.this.CloneIndex2(DalbeTorConfiguracaoPesquisar.this.io_vt_bits_states);
            
            is_formas_pagamentos = DalbeTorConfiguracaoPesquisar.this.is_formas_pagamentos.clone();
            is_financiador = DalbeTorConfiguracaoPesquisar.this.is_financiador.clone();
            in_estado_atual = DalbeTorConfiguracaoPesquisar.this.in_estado_atual;
            io_transaction = (DalbeTorTransacao) DalbeTorConfiguracaoPesquisar.this.io_transaction.clone();
        }
    }
        
    public DalbeTorConfiguracaoPesquisarState StateGet() {
        return new DalbeTorConfiguracaoPesquisarState();
    }
        
    public void StateRecovery(DalbeTorConfiguracaoPesquisarState ao_state) {
        // The snapshot's own arrays and lists become the live ones, not copies. Anything later
        // changed in place through this object is also changed in the snapshot.
        in_parametro_index = ao_state.in_parametro_index;
        in_rede_index = ao_state.in_rede_index;
        in_bits_index = ao_state.in_bits_index;
        
        io_vt_parametro_states = ao_state.io_vt_parametro_states;
        io_vt_rede_states = ao_state.io_vt_rede_states;
        io_vt_bits_states = ao_state.io_vt_bits_states;
        
        is_formas_pagamentos = ao_state.is_formas_pagamentos;
        is_financiador = ao_state.is_financiador;
        in_estado_atual = ao_state.in_estado_atual;
        io_transaction = ao_state.io_transaction;
    }
    
    private ArrayList CloneIndex2(ArrayList ao_index) {
        ArrayList ln_return = (ArrayList) ao_index.clone();
        
        for (int ln = 0; ln < ln_return.size(); ln++) {
            ln_return.set(ln, ((int[][]) ao_index.get(ln)).clone());
        }
        
        return ln_return;
    }
    
    private ArrayList CloneIndex1(ArrayList ao_index) {
        ArrayList ln_return = (ArrayList) ao_index.clone();
        
        for (int ln = 0; ln < ln_return.size(); ln++) {
            ln_return.set(ln, ((int[]) ao_index.get(ln)).clone());
        }
        
        return ln_return;
    }

    /**
     * Associa a transação à pesquisa.
     *
     * @param ao_transaction Transação atual, pode ser nula
     * @param ab_reiniciar Indica se a pesquisa é reiniciada para a transação (ver Reset)
     */
    public void TransactionSet(DalbeTorTransacao ao_transaction, boolean ab_reiniciar) {
        io_transaction = ao_transaction;

        if (ab_reiniciar) {
            try {
                Reset(ao_transaction);
            } catch (DalbeTorConfiguracaoPesquisarException ex) {
                throw new InternalError("Erro interno do objeto de pesquisa.", ex);
            }
        }
    }

    public void TransactionToFilter() throws DalbeTorConfiguracaoPesquisarException {
        TransactionToFilter(io_transaction);
    }
    
    public void TransactionToFilter(DalbeTorTransacao ao_transaction) throws DalbeTorConfiguracaoPesquisarException {
        // A null transaction leaves all indexes unchanged.
        if (ao_transaction != null) {
            DalbeTorTransacao.TransacaoCartao lo_transacao_cartao =
                ao_transaction.TransacaoCartaoGet();
        
            if (ao_transaction.is_tipo != null) {
                // The type filter runs first, and every card and payment filter depends on it.
                // Financier and installment filters run only when the previous payment field is
                // present.
                TransacaoTipoFiltrar(ao_transaction.is_tipo);
            
                if ((lo_transacao_cartao != null) && (lo_transacao_cartao.ih_cartao_numero != null)) {
                    // Caso a transacao contenha o numero do cartao ja executa o filtro...
                    
                    CartaoNumeroFiltrar(new String(lo_transacao_cartao.ih_cartao_numero));
                    CartaoNumeroParametroFiltrar(new String(lo_transacao_cartao.ih_cartao_numero));
                    
                    CartaoEntradaTipoFiltrar(lo_transacao_cartao.is_entrada, null, false, null);
                
                    // The last-4-digits and security-code checks run after the number and
                    // entry-type filters, so they decide only on the configurations still left.
                    Ultimos4DigitosFiltrar(Ultimos4DigitosNecessidadeVerificar());      
                    CodigoSegurancaFiltrar(CodigoSegurancaNecessidadeVerificar());
                
                    if (lo_transacao_cartao.id_validade != null) {
                        CartaoDataValidadeFiltrar(lo_transacao_cartao.id_validade);
                    }
                }
            
                if (ao_transaction.is_pagamento != null) {
                    TransacaoPagamentoFormaFiltrar(ao_transaction.is_pagamento);
                
                    if (ao_transaction.is_financiado != null) {
                        TransacaoFinanciadorFiltrar(ao_transaction.is_financiado);
                    
                        if (ao_transaction.in_parcelas != null) {
                            // shortValue keeps only the low 16 bits, so a count above 32767 wraps,
                            // e.g. 40000 becomes -25536.
                            TransacaoParcelaFiltrar(new Short(ao_transaction.in_parcelas.shortValue()));
                        }
                    }
                }
            }
        }
    }

    public void CartaoValidadeConsistir(VeSDate ad_cartao_validade,
                                        boolean ab_cartao_lido) throws DalbeTorConfiguracaoPesquisarException {
       // Usando MASK para retirar a hora que vem do objeto Date...
       
       VeSPeriod lo_period = new VeSPeriod(20L, 
                                                 0L, 0L, 0L, 0L, 0L, 0L);
       
       final String MASK = "dd/MM/yyyy";
       
       // Formatting and reparsing with MASK drops the time of day. The same period is then
       // subtracted and added to build a window around today.
       VeSDate ld_data_atual =
            new VeSDate(new VeSDate().toString(MASK), MASK),
               
               ld_data_limite_inferior =
                    ld_data_atual.subtract(lo_period),
               
               ld_data_limite_superior =
                    ld_data_atual.add(lo_period);
       
       // The limits are taken from today's full date first. Only afterwards is each one moved to
       // day 1, so comparisons work on the month.
       ld_data_atual.setDate(1);
       ld_data_limite_superior.setDate(1);
       ld_data_limite_inferior.setDate(1);
       
       // Only the first selected network decides which branch runs. in_rede_index must hold at
       // least one entry.
       if (io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede
               .equals(DalbeTorUtil.TRANSACAO_REDE_AMEX)) {
           // AMEX: validade nao pode estar vencida nem passar do limite superior do intervalo
           
           if (ad_cartao_validade.compareTo(ld_data_atual) < 0) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(49),
                           false)
               );
           }

           // The AMEX branch has no lower limit beyond expiry and reports an over-long validity
           // with its own message, 65.
           if (ad_cartao_validade.compareTo(
                   (ld_data_atual.add(
                       new VeSPeriod(20L, 0L, 0L, 0L, 0L, 0L, 0L)))) > 0) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(65),
                           false)
               );
           }
       } else {
           // The window check comes before the expiry check, so a date below the lower limit
           // reports message 48 rather than 49.
           if (ad_cartao_validade.after(ld_data_limite_superior) ||
               ad_cartao_validade.before(ld_data_limite_inferior)) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(48),
                           false)
               );
           }
       
           if (ad_cartao_validade.compareTo(ld_data_atual) < 0) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(49),
                           false)
               );
           }
       }
    }

    public VeSDate CartaoValidadeConsistir(String as_cartao_validade,
                                           String as_mascara,
                                           boolean ab_verificar_vencimento) throws DalbeTorConfiguracaoPesquisarException {
        VeSDate ld_cartao_validade = null;
        
        try {
            ld_cartao_validade =
                new VeSDate(as_cartao_validade,
                            as_mascara);
        } catch (IllegalArgumentException ao_ex_invalid_argument) {
            // A string that does not parse under the mask becomes message 30, with the parse error
            // kept as cause.
            throw new DalbeTorConfiguracaoPesquisarException(
                RedeMensagemEspecificaGet(
                    DalbeTorMessageOld.MessageGet(30),
                                                                             false),
                ao_ex_invalid_argument);
        }
        
        // When the flag is false the date is only parsed, and an expired or out-of-window validity
        // is returned unchecked.
        if (ab_verificar_vencimento) {
            CartaoValidadeConsistir(ld_cartao_validade, true);
        }
       
       return ld_cartao_validade;
    }
    static final class DalbeTorConfiguracaoColetaCombinacao extends DalbeTorConfiguracaoCombinacao {
        public static final Object RESULTADO_COLETA_MANDATORIA = "Mandatório",
                                   RESULTADO_COLETA_DEPENDENTE = "Dependente",
                                   RESULTADO_COLETA_IGNORADA   = "Ignorada";
                                   
        protected DalbeTorConfiguracaoColetaCombinacao(int[] an_rede_index, DalbeTorConfiguracaoData ao_cfg_data) {
            super(an_rede_index, ao_cfg_data);
        }
        
        public boolean Add(String as_rede, int an_level, Object ao_value) {
            if (ao_value != null) {
                // The cast makes any non-Boolean value fail with ClassCastException. Null passes
                // through unchanged.
                ao_value = ((Boolean) ao_value).booleanValue();
            }
            
            return super.Add(as_rede, an_level, ao_value);
        }
        
        protected VeSCombination InternalCombinationNetGet() {
            return new VeSCombination(2) {
                protected boolean internalValueIsValid(Object ao_value) {
                    // Compares by identity, so only these constant objects are valid values. An
                    // equal string built elsewhere is rejected.
                    return ((ao_value == RESULTADO_COLETA_MANDATORIA) || (ao_value == RESULTADO_COLETA_DEPENDENTE));
                }
            };
        }
        
        protected VeSCombination InternalCombinationFinalGet() {
            return new VeSCombination(1) {
            };
        }
    }
    
    static final class DalbeTorConfiguracaoRelacaoCombinacao extends DalbeTorConfiguracaoCombinacao {
        public DalbeTorConfiguracaoRelacaoCombinacao(int[] an_rede_index, DalbeTorConfiguracaoData ao_cfg_data) {
            super(an_rede_index, ao_cfg_data);
        }
        
        protected VeSCombination InternalCombinationNetGet() {
            return new VeSCombination(2) {
            };
        }
        
        public boolean Add(String as_rede, int an_level, Object ao_value) {
            return super.Add(as_rede, an_level, ao_value);
        }
        
        protected VeSCombination InternalCombinationFinalGet() {
            return new VeSCombination(1) {
            };
        }
        
        public Object[] ArrayResult() throws VeSCombination.VeSInvalidCombinationException {
            // Result() must return an Object[], otherwise this throws ClassCastException.
            return (Object[]) Result();
        }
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
