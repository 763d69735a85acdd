/*
 * Holds the state shared by a message codec that works on up to 129 numbered fields. For each
 * index it keeps a presence flag and a byte array, and it also keeps the field definitions in
 * io_ISO, the trace text and the size of the last message built or read. Subclasses read a
 * ByteBuffer into the two arrays in MensagemDesmontar. They write the arrays to a buffer in
 * MensagemMontar, after the caller has set data and flags. Reset starts a new message, and clone
 * gives a shallow copy that shares the arrays until Reset replaces them.
 */
package lib.interfac;

import java.nio.ByteBuffer;

import lib.trace.VeSTrace;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.xml.VeSXmlException;

public abstract class VeSInterfaceAbstract implements Cloneable
{
  /**
   * Trace writer set up in the constructor; subclasses hand it the whole is_trace text once per
   * message built or read.
   */
  protected VeSTrace           io_trace;
  /**
   * Log grown during one build or read, holding each field's label and hex dump with CRLF after
   * each; only Reset empties it.
   */
  protected String             is_trace       = new String( "" );

  /**
   * Field definitions, indexed like ih_bits; subclasses read format, data type, size, maximum size
   * and length-prefix width from io_ISO.Bits[n].
   */
  public VeSInterfaceBits      io_ISO;

  /**
   * On build, a true flag means the field is written and must have data; on read, it means the
   * field was found in the message.
   */
  public boolean[]             ib_bits_carregado;

  /**
   * Buffer position after the last build or read; null after construction or Reset.
   */
  public VeSInteger            in_tamanho_mensagem;

  /**
   * Field contents by field number; entries stay null until the caller or a read sets them.
   */
  public byte[][]              ih_bits;

  /**
   * Construtor de VeSInterfaceAbstract.<BR>
   * 
   * @param as_rede
   * @param ao_bits
   */
  public VeSInterfaceAbstract( String as_rede, VeSInterfaceBits ao_bits )
  {
    // 129 slots let field numbers 1 to 128 index the arrays directly, with index 0 free for the
    // ISO 8583 message code.
    this.ib_bits_carregado = new boolean[ 129 ];
    this.in_tamanho_mensagem = null;
    this.ih_bits = new byte[ 129 ][];

    this.io_ISO = ao_bits;

    try
    {
      this.io_ISO = ao_bits;

      // Builds the trace configuration as XML in memory: a file name from the network name and the
      // construction time to the second, append on, a size limit of 4096 and the active flag
      // false.
      this.io_trace
          = new VeSTrace(
                          new StringBuilder(
                                             "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" ).append(
                                                                                                          "<!--VBI XML File -->" ).append(
                                                                                                                                           "<XMLRoot>" ).append(
                                                                                                                                                                 "<VeSTraceConfiguration>" ).append(
                                                                                                                                                                                                     "<is_filename>VeSTrace_ISO8583_" ).append(
                                                                                                                                                                                                                                                 as_rede ).append(
                                                                                                                                                                                                                                                                   "_" ).append(
                                                                                                                                                                                                                                                                                 new VeSDate().toString(
                                                                                                                                                                                                                                                                                                         "yyyyMMddHHmmss" ) ).append(
                                                                                                                                                                                                                                                                                                                                "</is_filename>" ).append(
                                                                                                                                                                                                                                                                                                                                                           "<ib_append>true</ib_append>" ).append(
                                                                                                                                                                                                                                                                                                                                                                                                    "<in_file_size_maximum>4096</in_file_size_maximum>" ).append(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                  "<ib_active>false</ib_active>" ).append(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "</VeSTraceConfiguration>" ).append(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  "</XMLRoot>" ).toString() );
    }
    catch( VeSXmlException ex )
    {
      // A configuration error is only printed, and the object is still constructed.
      ex.printStackTrace();
    }
  }

  /**
   * Creates new arrays instead of clearing the old ones, so a clone stops sharing them with its
   * source; call it before reusing an instance for another message.
   */
  public void Reset()
  {
    this.ib_bits_carregado = new boolean[ 129 ];
    this.in_tamanho_mensagem = null;
    this.ih_bits = new byte[ 129 ][];
    this.is_trace = new String( "" );
  }

  /**
   * @throws VeSInterfaceException
   */
  public abstract void MensagemMontar( ByteBuffer aby_mensagem ) throws VeSInterfaceException;

  /**
   * @throws VeSInterfaceException
   */
  public abstract void MensagemDesmontar( ByteBuffer aby_mensagem ) throws VeSInterfaceException,
                                                                   VeSInterfaceSizeInvalidException;

  /**
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    try
    {
      // Object.clone copies field references only, so the clone shares io_ISO, io_trace and both
      // arrays with its source.
      return super.clone();
    }
    catch( CloneNotSupportedException ex )
    {
      // Cannot happen because the class implements Cloneable, so it is raised as an unchecked
      // internal error.
      throw new InternalError( "Erro inesperado durante a clonagem do objeto (" + this + ")." );
    }
  }
}
