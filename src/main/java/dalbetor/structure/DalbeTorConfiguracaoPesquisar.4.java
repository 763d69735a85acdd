package dalbetor.structure;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * <P>
 * Esta classe deve encapsular o funcionamento da pesquisa utilizando
 * conjuntamente DalbeTorTransacao e DalbeTorConfiguracaoData, através de
 * DalbeTorConfiguracaoParametro
 * 
 */
final public class DalbeTorConfiguracaoPesquisar
{
    /**
     * <P>
     * Usada para referenciar que não há necessidade de confirmação de dados.
     */
    public static final Byte STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA       = new Byte((byte) 0);
    /**
     * <P>
     * Usada para referenciar que há necessidade de confirmação simples.
     */
    public static final Byte STATUS_CONFIRMACAO_PORTADOR_SIMPLES             = new Byte((byte) 1);
    /**
     * <P>
     * Usada para referenciar que há necessidade de confirmação com senha.
     */
    public static final Byte STATUS_CONFIRMACAO_PORTADOR_COM_SENHA           = new Byte((byte) 2);

    /**
     * <P>
     * Tabela de referência para recuperar o índice da rede.
     */
    final static private Map            MAPA_REDE_INDICE;
    final static private int[][]        INDEX_EMPTY             = new int[0][];

    final static private Object         DYNAMIC_VARIABLE_BOOLEAN_CODIGO_DALBETOR_COLLECT = "ib_codigo_dalbetor_collect";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_CARTAO_INDEX  = "in_parametro_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_CHEQUE_INDEX  = "in_parametro_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_PAGAMENTO_INDEX = "in_parametro_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_BITS_INDEX    = "in_bits_index";
    final static private Object         DYNAMIC_VARIABLE_ARRAY_INT_REDE_INDEX    = "in_rede_index";

    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
    {
        /**
         * This constructor, taking both message and cause, is package-private. Only classes in
         * this package can build the exception with both.
         */
        DalbeTorConfiguracaoPesquisarException (final String as_message, final Throwable ao_th_throwable)
        {
            super(as_message, ao_th_throwable);
        }
        
        public DalbeTorConfiguracaoPesquisarException (final String as_message)
        {
            super(as_message);
        }

        public DalbeTorConfiguracaoPesquisarException (final Throwable ao_th_throwable)
        {
            super(ao_th_throwable);
        }
    }
    
    private       HashMap                             io_mp_dynamic_variable = new HashMap();
    private       int[][]                             in_parametro_index;
    private       int[][]                             in_bits_index = null;

    private       DalbeTorTransacao                     io_transaction;
    private       DalbeTorConfiguracaoData              io_cfg_data;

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

    final static private Comparator     so_ordenador;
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
}
