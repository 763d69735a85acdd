/*
 * Bundles a store's parameter, network and bits configurations, its merchant products and raw
 * initialization bytes into one serializable, cloneable value.
 */
package dalbetor.structure;

import java.io.Serializable;

public class DalbeTorConfiguracaoParametro
    implements Serializable, Cloneable {

  private static final long serialVersionUID = 3918659648878892922L;

  public DalbeTorValorLojaParametroConfiguracao io_valor_loja_parametro[] = null;
  public DalbeTorValorLojaRedeConfiguracao io_valor_loja_rede = null;
  public DalbeTorValorLojaBitsConfiguracao io_valor_loja_bits[] = null;
  public DalbeTorConfiguracaoProdutoLojista io_produtos_lojista = null;

  public byte[] ih_inicializacao;

  /**
   * The superclass is Object, so this copy is shallow and the clone shares its arrays and
   * ih_inicializacao with the original.
   */
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(
          "Não foi possível clonar o objeto DalbeTorConfiguracaoParametro.");
    }
  }

}
