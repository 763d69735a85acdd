/*
 * Immutable, serialisable pair of the automation version and the manufacturer name, set once by
 * the constructor without checks, so either may be null.
 */
package dalbetor.structure;

import java.io.Serializable;

/**
 * Identificação da aplicação de automação comercial (versão e fabricante) que originou a transação.
 */
public class DalbeTorCommercialApplicationInfo implements Serializable {
  /**
   * Kept fixed so that serialised instances stay readable as long as the fields are unchanged.
   */
  private static final long serialVersionUID = -3129024677179499548L;

  public final String is_commercial_automation_version;
  public final String is_commercial_automation_manufactor_name;

  public DalbeTorCommercialApplicationInfo(String as_commercial_automation_version, String as_commercial_automation_manufactor_name) {
    is_commercial_automation_version = as_commercial_automation_version;
    is_commercial_automation_manufactor_name = as_commercial_automation_manufactor_name;
  }
}
