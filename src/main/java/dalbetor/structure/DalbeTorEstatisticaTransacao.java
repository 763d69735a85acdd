package dalbetor.structure;

import java.io.Serializable;

/**
 * Estatística das transações de uma loja (DalbeTorConfiguracaoLoja).
 */
public class DalbeTorEstatisticaTransacao implements Serializable {
  private static final long serialVersionUID = -6745808657117253969L;
}
