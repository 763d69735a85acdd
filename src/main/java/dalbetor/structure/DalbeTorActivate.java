/*
 * Holds, as one serializable value, the terminal's configuration data, an active flag and the
 * client's version string, all set once by the constructor and exposed as public fields.
 */
package dalbetor.structure;

import java.io.Serializable;

/**
 * Estrutura utilizada na ativação do terminal
 *
 */
public class DalbeTorActivate implements Serializable {
  private static final long serialVersionUID = -5882541532754657909L;

  public DalbeTorConfiguracaoData io_cfg_data = null;
  public boolean ib_active = false;
  public String is_client_version = null;

  public DalbeTorActivate(DalbeTorConfiguracaoData ao_cfg_data, boolean ab_active, String as_client_version) {
    io_cfg_data = ao_cfg_data;
    ib_active = ab_active;
    is_client_version = as_client_version;
  }

}
