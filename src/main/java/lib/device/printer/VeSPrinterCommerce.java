package lib.device.printer;

import lib.device.VeSDevicePrinter;

/** Classe abstrata com as atribuições mais comuns de uma impressora comercial. */
public abstract class VeSPrinterCommerce extends VeSDevicePrinter
{
  /**
   * Field codes for the int arrays passed to Get and Set.
   */
  public        static final    int                     FIELD_STATUS            = 1  // Campo para obter status geral da impressora
  ,                             FIELD_TICKET_LAST       = 2  // Campo para obter / definir número último ticket
  ,                             FIELD_TOTAL             = 3  // Campo para definir condição atual total do ticket
  ,                             FIELD_                  = 4
  ;

  /** Construtor */
  public VeSPrinterCommerce(String as_setup) throws Exception
    {
      super(as_setup);
    }



  /**
   * Every concrete subclass must implement the whole set below; none has a default body.
   */
  public abstract void Open();

  public abstract void Close();

  public abstract void TicketOpen();

  public abstract void TicketClose();

  public abstract void TicketTotal();

  public abstract void TicketSubtotal();

  public abstract void TicketDelete();

  public abstract void ItemInsert();

  public abstract void ItemDelete();

  public abstract void ItemDelete(int an_item);

  public abstract void ItemDelete(String as_item);

  public abstract void TextPrint();

  /**
   * Declared to throw IllegalArgumentException for field codes an implementation does not accept.
   */
  public abstract Object[] Get(int[] ah_fields) throws IllegalArgumentException;                  // Aplicado tanto a um campo quanto um campo de vetor

  /**
   * Field codes and their values arrive as two separate arrays, ah_fields and ao_values.
   */
  public abstract String  Set(int[] ah_fields, Object[] ao_values) throws IllegalArgumentException;

}
