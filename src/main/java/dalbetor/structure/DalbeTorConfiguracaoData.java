/*
 * Groups, as one serializable value with no methods, the inactive acquirer list, parameter arrays,
 * terminal, store and network configurations, a communication string, two int index tables and a
 * raw HashSet of terminals.
 */
package dalbetor.structure;

import java.io.Serializable;
import java.util.HashSet;

public class DalbeTorConfiguracaoData implements Serializable {
  private static final long serialVersionUID = -6154113230539752574L;
  public String is_inactive_acquirer[];
  public DalbeTorConfiguracaoParametro io_cfg_parametro[];
  public DalbeTorConfiguracaoTerminal io_cfg_terminal;
  public DalbeTorConfiguracaoLoja io_cfg_loja;
  public DalbeTorValorRedeConfiguracao io_cfg_rede;

  public String is_cfg_comunicacao;

  public int in_parametros_index[][];
  public int in_bits_index[][];
  public HashSet io_hs_terminais;

}
