package dalbetor.structure;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {

  public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {

    DalbeTorConfiguracaoPesquisarException( String as_message, Throwable ao_th_throwable ) {
      super( as_message, ao_th_throwable );
    }

    public DalbeTorConfiguracaoPesquisarException( String as_message ) {
      super( as_message );
    }

    public DalbeTorConfiguracaoPesquisarException( Throwable ao_th_throwable ) {
      super( ao_th_throwable );
    }

  }

  private DalbeTorTransacao io_transaction;
  private DalbeTorConfiguracaoData io_cfg_data;

  private HashMap io_mp_dynamic_variable = new HashMap();
  /**
   * Each in_parametro_index row is {index into io_cfg_parametro, index into its
   * io_valor_loja_parametro}. in_rede_index holds io_cfg_parametro indexes.
   */
  private int in_parametro_index[][], in_rede_index[];
  private int in_bits_index[][] = null;

  /**
   * One snapshot per saved state, each list indexed by state number.
   */
  private ArrayList io_vt_parametro_states = new ArrayList();
  private ArrayList io_vt_rede_states = new ArrayList();
  private ArrayList io_vt_bits_states = new ArrayList();
  private ArrayList io_vt_variables_states = new ArrayList();
  protected int in_estado_atual = -1;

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

}
