/*
 * Mutable holder for one store's state, with no constructor or logic beyond toString. It holds
 * identification and address, communication settings and script, operational flags, logon,
 * initialization and logoff times, a terminal map, pending transactions, statistics, one parameter
 * configuration and search configurations. Its object fields start null except the terminal map,
 * the pending-transaction holder and the three-slot search array, which are created with the
 * object.
 */
package dalbetor.structure;

import java.util.HashMap;

import lib.comm.structure.VBICommX25Configuration;
import lib.comm.structure.VeSCommConnectScript;
import lib.type.VeSDate;
import lib.type.VeSInteger;

public final class DalbeTorConfiguracaoLoja
{
  public String is_Loja; // código da Loja
  public String is_Estabelecimento;
  public String is_Computador_Nome;
  public String is_Computador_Endereco;
  public boolean ib_has_owner;

  public String is_service; // tipo de serviço
  public String is_service_consulta;

  public String is_Nome;
  public VeSDate id_tabela_versao;
  public String is_Rede;
  public String is_Endereco;
  public String is_Numero;
  public String is_Complemento;
  public String is_Bairro;
  public String is_Cidade;
  public String is_Estado;
  public VeSInteger in_CEP;
  public String is_Cnpj_Cpf;
  public String is_Fone;
  public String is_Lojista_Senha;
  public String is_Categoria;
  public String is_Atividade;
  public String is_Identificacao;
  public String is_Versao;

  public String is_bits_codigo;

  public String is_comunicacao_formato; // Informações para a comunicação
  /**
   * The Boolean and Character fields from here down start null, not false, so unboxing one before
   * it is assigned throws NullPointerException.
   */
  public Boolean ib_desfaz_apos_sonda_habilitar;
  public Object io_comunicacao;
  public Boolean ib_Started; // Operacional
  public Boolean ib_Starting;
  public Boolean ib_Stopping;
  public Boolean ib_Inicializando;
  public Boolean ib_Atualizando;
  public Boolean ib_has_Inicializacao;
  public Boolean ib_has_Logon;
  public Boolean ib_has_Logoff;
  public String is_Moeda;
  public String is_Chave_Criptografica_Mensagem;
  /**
   * As a primitive int, in_Prioridade starts at 0 rather than null.
   */
  public int in_Prioridade;
  public VeSInteger in_Logon_Hora;
  public VeSDate id_Logon_Ultimo;
  public VeSInteger in_Inicializacao_Hora;
  public VeSDate id_Inicializacao_Ultimo;
  public VeSDate id_Logoff_Ultimo;
  public VeSInteger in_Logoff_Hora;
  public Boolean ib_Logon_Executar;
  public Boolean ib_Logoff_Executar;
  public Character is_Inicializacao_Executar;

  public VBICommX25Configuration io_cfg_Comunicacao;
  public VeSCommConnectScript io_ConnectScript;

  /**
   * A raw HashMap is created for every instance, so io_mp_Terminal is never null unless
   * reassigned.
   */
  public HashMap io_mp_Terminal = new HashMap();

  /**
   * it_Estatistica_Transacao starts null, while io_TransacaoPendente below is created eagerly.
   */
  public DalbeTorEstatisticaTransacao it_Estatistica_Transacao;
  public DalbeTorTransacaoPendente io_TransacaoPendente = new DalbeTorTransacaoPendente();

  public DalbeTorConfiguracaoParametro io_DalbeTorConfiguracaoParametro;
  public DalbeTorConfiguracaoPesquisar io_DalbeTorConfiguracaoPesquisar;
  /**
   * Exactly three slots, all null at first, kept apart from the single
   * io_DalbeTorConfiguracaoPesquisar above.
   */
  public DalbeTorConfiguracaoPesquisar il_DalbeTorConfiguracaoPesquisar[] = new DalbeTorConfiguracaoPesquisar[3];

  public boolean ib_file_cfg = false; // caso a configuração tenha sido recuperada do disco rígido

  @Override
  public String toString() {
    // getClass() prints as "class " plus the full class name, lines are split by CR LF, and unset
    // fields print as "null".
    return getClass() + "\r\n" + "Estabelecimento : " + this.is_Estabelecimento + "\r\n" + "Loja : "
        + this.is_Loja + "\r\n" + "Rede : " + this.is_Rede;
  }

}
