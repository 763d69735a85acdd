/*
 * Encodes and decodes a record layout in which each field index stands for a record. On build,
 * MensagemMontar writes each flagged index in ascending order, with no codes or separators between
 * them. On read, MensagemDesmontar starts with record 1 and follows two-character codes that name
 * the next record, until code 99 ends the message. A code of RE skips a 298-byte header before the
 * real code, and a record that appears more than once has its data joined in one slot.
 */
package lib.interfac;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lib.VeSUtil;
import lib.type.VeSInteger;
import lib.type.VeSNumber;

public final class VeSInterfaceRecord extends VeSInterfaceAbstract implements Cloneable
{
  /**
   * Construtor de VeSInterfaceRecord.<BR>
   * 
   * @param as_rede
   * @param ao_bits
   */
  public VeSInterfaceRecord(
                   String as_rede,
                              VeSInterfaceBits ao_bits )
  {
    super( as_rede, ao_bits );

  }

  /**
   * @see lib.interfac.VeSInterfaceAbstract#MensagemMontar(ByteBuffer)
   */
  @Override
  public void MensagemMontar( ByteBuffer aby_mensagem ) throws VeSInterfaceException
  {
    VeSInterfaceBits.Bit lo_bit;
    int ln;
    byte[] lh_bit;

    // Index 0 is included, so a caller that flags and fills it gets it written first.
    for( ln = 0; ln < this.ib_bits_carregado.length; ln++ )
    {
      if( this.ib_bits_carregado[ ln ] == true )
      {
        if( this.ih_bits[ ln ] == null )
        {
          throw new VeSInterfaceException( new StringBuilder( "Registro " ).append( ln ).append( " obrigat" + "\u00F3" + "rio, mais sem dados a serem enviados" ).toString() );
        }

        lo_bit = this.io_ISO.Bits[ ln ];

        this.is_trace =
          new StringBuilder( this.is_trace ).append( "Registro" ).append( ln ).append( "\r\n" ).toString();

        lh_bit = this.ih_bits[ ln ];

        // Only longer data is cut; shorter data is written at its own length.
        if( lh_bit.length > lo_bit.in_tamanho_maximo.intValue() )
        {
          lh_bit = (byte[])VeSUtil.ArrayTruncate( lh_bit, 0, lo_bit.in_tamanho_maximo );
        }
        aby_mensagem.put( lh_bit );

        this.is_trace =
          new StringBuilder( this.is_trace ).append( VeSUtil.ByteToHexa( this.ih_bits[ ln ] ) ).append( "\r\n" ).toString();
      }
    }

    this.in_tamanho_mensagem = new VeSInteger( aby_mensagem.position() );
    
    this.io_trace.Trace( "-- Montando Mensagem --", this.is_trace.getBytes() );
  }

  /**
   * @see lib.interfac.VeSInterfaceAbstract#MensagemDesmontar(ByteBuffer)
   */
  @Override
  public void MensagemDesmontar( ByteBuffer aby_mensagem ) throws VeSInterfaceException, VeSInterfaceSizeInvalidException
  {
    VeSInterfaceBits.Bit lo_bit;
    int ln_registro;
    byte[] lh_dados, lh_registro;

    this.Reset();

    ln_registro = 1;

    do
    {
      try
      {
        lo_bit = this.io_ISO.Bits[ ln_registro ];

        this.is_trace =
          new StringBuilder( this.is_trace ).append( "Registro" ).append( ln_registro ).append( "\r\n" ).toString();
        
        // Each record is exactly in_tamanho bytes, fixed by its definition.
        lh_dados = new byte[ lo_bit.in_tamanho.intValue() ];

        aby_mensagem.get( lh_dados );
        
        // A repeated code adds its bytes after the earlier ones, e.g. two 50-byte records with the
        // same code leave 100 bytes in that slot.
        if( this.ih_bits[ ln_registro ] == null )
        {
          this.ih_bits[ ln_registro ] = lh_dados;
        }
        else
        {
          this.ih_bits[ ln_registro ] = (byte[])VeSUtil.ArrayConcatenate( this.ih_bits[ ln_registro ], lh_dados );
        }

        this.ib_bits_carregado[ ln_registro ] = true;

        this.is_trace =
          new StringBuilder( this.is_trace ).append( VeSUtil.ByteToHexa( lh_dados ) ).append( "\r\n" ).toString();

        // The two bytes after each record are the code of the next one.
        lh_registro = new byte[ 2 ];

        aby_mensagem.get( lh_registro );

        // Registro de continuacao: descarta o header e le o proximo codigo
        if( new String( lh_registro ).equals( "RE" ) )
        {
          this.is_trace =
            new StringBuilder( this.is_trace ).append( "Cotinua" + "\u00E7" + "" + "\u00E3" + "o,"
                                                                  + " "
                                                                  + "header"
                                                                  + " "
                                                                  + "descartado" + "\r\n" ).toString();

          // The 298 bytes after RE are skipped and not kept; the code after them is used in place
          // of RE.
          lh_dados = new byte[ 298 ];

          aby_mensagem.get( lh_dados );

          lh_registro = new byte[ 2 ];

          aby_mensagem.get( lh_registro );
        }

        // This exception is caught by the generic handler below and rewrapped.
        if( !VeSNumber.isNumber( new String( lh_registro ) ) )
        {
          throw new VeSInterfaceException( new StringBuilder( "Registro " ).append( new String( lh_registro ) ).append( " n" + "\u00E3" + "o num" + "\u00E9" + "rico" ).toString() );
        }

        // Codes map to slots by adding 10, except 99, so 03 selects io_ISO.Bits[13], and codes 00
        // to 98 land on slots 10 to 108.
        ln_registro = new VeSInteger( new String( lh_registro ) ).intValue();
        
        if( ln_registro == 99 )
        {
          this.is_trace =
            new StringBuilder( this.is_trace ).append( "Registro" ).append( ln_registro ).append( "\r\n" ).toString();
          
          // Code 99 is followed by one byte, which is only traced; slot 99 is flagged, but the
          // byte is not stored in ih_bits.
          lh_dados = new byte[ 1 ];
          
          aby_mensagem.get( lh_dados );
          
          this.ib_bits_carregado[ ln_registro ] = true;
          
          this.is_trace =
            new StringBuilder( this.is_trace ).append( VeSUtil.ByteToHexa( lh_dados ) ).append( "\r\n" ).toString();
          
          break;
        }
        else
        {
          ln_registro = ( ln_registro + 10 );
        }
      }
      catch( BufferUnderflowException ex )
      {
        // Running out of bytes anywhere in the loop, including the byte after 99, becomes a size
        // error naming the slot number current at that moment.
        throw new VeSInterfaceSizeInvalidException( "Registro "
                                                    + ln_registro
                                                    + " com tamanho dos dados recebido menor que o tamanho esperado" );
      }
      catch( IndexOutOfBoundsException ex )
      {
        throw new VeSInterfaceSizeInvalidException( "Registro "
                                                    + ln_registro
                                                    + " com tamanho dos dados recebido menor que o tamanho esperado" );
      }
      catch( NumberFormatException ex )
      {
        throw new VeSInterfaceException( "Registro " + ln_registro
                                         + " n" + "\u00E3" + "o num" + "\u00E9" + "rico" );
      }
      catch( Exception ex )
      {
        throw new VeSInterfaceException( new StringBuilder( "Falha na Desmontagem do registro " ).append( ln_registro ).append( ", da mensagem recebida da rede.\r\n" ).append( ex ).toString() );
      }
    }
    while( ln_registro != 99 );

    this.in_tamanho_mensagem = new VeSInteger( aby_mensagem.position() );
    
    this.io_trace.Trace(
                          "-- Desmontando Mensagem --",
                          this.is_trace.getBytes() );
  }
}
