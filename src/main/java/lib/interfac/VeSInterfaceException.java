/*
 * Checked exception for failures while building or reading a message.
 */
package lib.interfac;

public class VeSInterfaceException extends Exception
{
  /**
   * Construtor de VeSInterfaceException.<BR>
   * 
   * @param as_message
   */
  public VeSInterfaceException(
                               String as_message )
  {
    super( as_message );
  }
}
