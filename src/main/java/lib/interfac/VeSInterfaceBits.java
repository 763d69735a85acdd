package lib.interfac;

/**
 * The field dictionary of an ISO 8583 (or record) layout, read by VeSInterfaceAbstract and its
 * subclasses: Bits[n] defines field n, with 0 the message code and 1 the bitmap.
 */
public class VeSInterfaceBits
{
  /**
   * Indexed by field number, 0 to 128, as VeSInterfaceAbstract's own arrays; empty until filled.
   */
  public Bit[] Bits = new Bit[ 129 ];

  /**
   * Definition of one field.
   */
  public static class Bit
  {
    /**
     * Length of a fixed field, in positions.
     */
    public Integer   in_tamanho;

    /**
     * Longest data accepted; longer data is cut.
     */
    public Integer   in_tamanho_maximo;

    /**
     * Size of the length prefix of a variable field.
     */
    public Integer   in_tamanho_posicao;

    /**
     * 'f' fixed or 'v' variable (length-prefixed).
     */
    public Character is_formato;

    /**
     * Data type: 'H' hexadecimal text, 'b' binary/BCD, 'n' numeric, 's' text.
     */
    public Character is_tipo_dado;
  }
}
