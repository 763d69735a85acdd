package lib.device;

//Impressora genérica

public class VeSDevicePrinter extends VeSDevice
{
                /**
                 * Null until assigned; nothing in this class sets it.
                 */
                public          Integer         in_printer_type       = null            // Tipo de impressora principal
                ;

  /**
   * The type codes are distinct powers of two, so they can be combined as bit flags, e.g. IMPACT |
   * TERMIC = 1 | 8 = 9.
   */
  public static final           Integer         PRINTER_TYPE_IMPACT   = new Integer(1)  // Impressora à impacto
  ,                                             PRINTER_TYPE_LASER    = new Integer(2)  // Impressora a laser
  ,                                             PRINTER_TYPE_INKJET   = new Integer(4)  // Impressora de jato de tinta
  ,                                             PRINTER_TYPE_TERMIC   = new Integer(8)  // Impressora à termica
  ;

  /**
   * Null means the colour capability is not known.
   */
  public                Boolean         ib_color              = null            // Se a impressora imprime em cores
  ;



































  public VeSDevicePrinter(String as_setup) throws Exception
    {
      // Chama o construtor da classe VeSDevice
      super(as_setup);
    }




}
