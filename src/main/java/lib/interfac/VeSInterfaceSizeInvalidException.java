/*
 * Signals received data shorter than a field's expected size, catchable apart from other errors.
 */
package lib.interfac;

public final class VeSInterfaceSizeInvalidException extends VeSInterfaceException
{

  /**
   * Construtor de VeSInterfaceSizeInvalidException.<BR>
   * 
   * @param as_message
   */
  public VeSInterfaceSizeInvalidException(
                                           String as_message )
  {
    super( as_message );
  }
}
