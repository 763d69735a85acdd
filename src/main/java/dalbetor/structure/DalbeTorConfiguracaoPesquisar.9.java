package dalbetor.structure;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import lib.type.VeSInteger;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar
{
   /**
    * These are positions in io_cfg_parametro of the networks still eligible.
    */
   private int[] in_rede_index;
   /**
    * Each row is [config index, parameter item] into io_cfg_parametro.
    */
   private int[][] in_parametro_index;
   private int[][] in_bits_index = null;
   private boolean ib_parametro_usar = false;

   private DalbeTorTransacao io_transaction;
   private DalbeTorConfiguracaoData io_cfg_data;

   /**
    * This comparator orders the products returned by ProdutoDisponivelGet.
    */
   private static final Comparator so_ordenador;

  public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
  {
    DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable)
    {
      super(as_message, ao_th_throwable);
    }

    public DalbeTorConfiguracaoPesquisarException(String as_message)
    {
      super(as_message);
    }

    public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable)
    {
      super(ao_th_throwable);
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
}
