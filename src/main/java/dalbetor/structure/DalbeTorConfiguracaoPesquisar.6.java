package dalbetor.structure;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Holds the current indexes into io_cfg_data (parameter rows, bit rows and network indexes) and a
 * snapshot of them per state, so a flow can go back with Back.
 */
public final class DalbeTorConfiguracaoPesquisar
{
    // Chaves do mapa dinamico que guardam os indices ja normalizados.
    private static final Object DYNAMIC_VARIABLE_ARRAY_INT_CARTAO_INDEX;
    private static final Object DYNAMIC_VARIABLE_ARRAY_INT_CHEQUE_INDEX;
    private static final Object DYNAMIC_VARIABLE_ARRAY_INT_PAGAMENTO_INDEX;
    private static final Object DYNAMIC_VARIABLE_ARRAY_INT_BITS_INDEX;
    private static final Object DYNAMIC_VARIABLE_ARRAY_INT_REDE_INDEX;
    // Mapa dinâmico de variáveis do fluxo
    private HashMap io_mp_dynamic_variable = new HashMap();
    // Armazena todos os indices dos parametros.
    private int[][] in_parametro_index;
    // Armazena todos os indices das redes
    private int[] in_rede_index;
    // Armazena todos os indices de bits
    private int[][] in_bits_index = null;
    private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;
    private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;
    private DalbeTorConfiguracaoPesquisarIndexManager io_rede_index_manager;
    // Armazena os parametros por estado para quando houver cancelamento de fluxo.
    private ArrayList io_vt_parametro_states = new ArrayList();
    // Armazena as configuracoes por estado para quando houver cancelamento de fluxo.
    private ArrayList io_vt_rede_states = new ArrayList();
    // Armazena as configuracoes por estado para quando houver cancelamento de fluxo.
    private ArrayList io_vt_bits_states = new ArrayList();
    // Armazena as variaveis dinamicas por estado para quando houver cancelamento de fluxo.
    private ArrayList io_vt_variables_states = new ArrayList();
    // Armazena referência do estado atual.
    protected int in_estado_atual = -1;
    // Armazena a transacao atual para futura verificacao de mapa reduzido
    private DalbeTorTransacao io_transaction;
    // Configuracao
    private DalbeTorConfiguracaoData io_cfg_data;
    // Indica se os bits exigem o uso do mapa de parametros.
    private boolean ib_parametro_usar = false;

    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
    {
        DalbeTorConfiguracaoPesquisarException( String as_message, Throwable ao_th_throwable )
        {
            super( as_message, ao_th_throwable );
        }

        public DalbeTorConfiguracaoPesquisarException( String as_message )
        {
            super( as_message );
        }

        public DalbeTorConfiguracaoPesquisarException( Throwable ao_th_throwable )
        {
            super( ao_th_throwable );
        }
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
}
