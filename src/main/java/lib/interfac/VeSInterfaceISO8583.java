/*
 * Encodes and decodes ISO 8583 style messages: a message code in field 0, a bitmap in field 1,
 * then each present field from 2 to 128 in ascending order. On build, Bit1Montar first derives the
 * bitmap from the presence flags, and MensagemMontar then writes every flagged field as fixed
 * bytes or as a length prefix followed by data. On read, MensagemDesmontar resets the state and
 * decodes the code and bitmap, using Bit1Desmontar to set the presence flags. It then reads each
 * flagged field by its definition in io_ISO. Both directions add to the trace text and record the
 * final buffer position.
 */
package lib.interfac;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lib.VeSUtil;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;

public final class VeSInterfaceISO8583 extends VeSInterfaceAbstract implements Cloneable
{
  /**
   * Construtor de VeSInterfaceISO8583.<BR>
   * 
   * @param as_rede
   * @param ao_bits
   */
  public VeSInterfaceISO8583(
                   String as_rede,
                              VeSInterfaceBits ao_bits )
  {
    super( as_rede, ao_bits );
  }

  /**
   * Builds field 1 from the presence flags, so it must run after every other field has been
   * flagged. Bit 1 of the map marks a secondary map. It is forced when the field 1 definition is
   * 'H' with 32 positions or 'h' with 16; otherwise it is set only when a field from 65 upward is
   * flagged.
   */
  public void Bit1Montar()
  {
    int ln;

    ln = 65;

    this.ib_bits_carregado[ 1 ] = ( io_ISO.Bits[ 1 ].is_tipo_dado.charValue() == 'H' && this.io_ISO.Bits[ 1 ].in_tamanho_maximo.intValue() == 32 && this.io_ISO.Bits[ 1 ].in_tamanho.intValue() == 32 )
                                    || ( this.io_ISO.Bits[ 1 ].is_tipo_dado.charValue() == 'h' && this.io_ISO.Bits[ 1 ].in_tamanho_maximo.intValue() == 16 && this.io_ISO.Bits[ 1 ].in_tamanho.intValue() == 16 );

    // Mapa secundario necessario quando algum bit a partir de 65 estiver carregado
    while( !this.ib_bits_carregado[ 1 ]
           && ln < this.ib_bits_carregado.length )
    {
      // Stops at the first flagged field. With fields 2, 3 and 70 flagged, index 70 sets flag 1
      // and the loop ends. With only 2 and 3 flagged, it runs to 128 and flag 1 stays false.
      this.ib_bits_carregado[ 1 ] = this.ib_bits_carregado[ ln++ ];
    }

    // Flag 1 doubles as the first bitmap bit, so packing from index 1 puts the secondary-map
    // indicator first. The range ending at 129 covers both maps, and the one ending at 65 covers
    // the primary map only.
    this.ih_bits[ 1 ]
        = VeSUtil.BooleanToByte(
                                 this.ib_bits_carregado,
                                 1,
                                 ( this.ib_bits_carregado[ 1 ]
                                                               ? 129
                                                               : 65 ) );

    // Marks field 1 present so MensagemMontar writes the bitmap; its earlier value was only the
    // indicator bit, which is already packed above.
    this.ib_bits_carregado[ 1 ] = true;
  }

  /**
   * Decodes the bitmap and sets the presence flags. ah_bit0 is the first half of the bytes read
   * and ah_bit1 is all of them; with type H both are hex text and are decoded first. When the
   * first map bit is set, the whole decoded read becomes ih_bits[1] and covers both maps;
   * otherwise only the first 8 decoded bytes are kept.
   */
  public void Bit1Desmontar(
                             char as_tipo_binario,
                             byte[] ah_bit0,
                             byte[] ah_bit1 )
  {
    boolean lb_bit0[];
    int ln;

    if( as_tipo_binario == 'H' )
    {
      ah_bit0 = VeSUtil.HexaToByte( ah_bit0 );
    }

    lb_bit0 = VeSUtil.ByteToBoolean( ah_bit0, 0, 8 );

    if( lb_bit0[ 0 ] == true )
    {
      if( as_tipo_binario == 'H' )
      {
        ah_bit1 = VeSUtil.HexaToByte( ah_bit1 );
      }

      lb_bit0 = VeSUtil.ByteToBoolean( ah_bit1, 0, 16 );

      this.ih_bits[ 1 ] = ah_bit1;
    }
    else
    {
      this.ih_bits[ 1 ]
          = (byte[])VeSUtil.ArrayTruncate(
                                           ah_bit0,
                                           0,
                                           8 );
    }

    // Map bit n, counted from 0, sets flag n+1, so map bit 0, the secondary indicator, lands on
    // flag 1, and map bit 69 lands on field 70.
    for( ln = 0; ln < lb_bit0.length; ln++ )
    {
      this.ib_bits_carregado[ ln + 1 ] = lb_bit0[ ln ];
    }
  }

  /**
   * @see lib.interfac.VeSInterfaceAbstract#MensagemMontar(ByteBuffer)
   */
  @Override
  public void MensagemMontar( ByteBuffer aby_mensagem ) throws VeSInterfaceException
  {
    VeSInterfaceBits.Bit lo_bit;
    int ln, ln_tamanho;
    byte[] lh_bit;

    // Must run first: it packs the bitmap into ih_bits[1] and flags it, so the loop writes it
    // right after field 0.
    this.Bit1Montar();

    for( ln = 0; ln < this.ib_bits_carregado.length; ln++ )
    {
      if( this.ib_bits_carregado[ ln ] == true )
      {
        // A flagged field without data stops the build, and bytes already put for earlier fields
        // stay in the buffer.
        if( this.ih_bits[ ln ] == null )
        {
          throw new VeSInterfaceException( new StringBuilder( "Bit" ).append( ln ).append( " obrigat" + "\u00F3" + "rio, mais sem dados a serem enviados" ).toString() );
        }

        lo_bit = this.io_ISO.Bits[ ln ];

        this.is_trace =
          new StringBuilder( this.is_trace ).append( "Bit" ).append( ln ).append( "\r\n" ).toString();

        // Fixed field: data longer than in_tamanho_maximo is cut to that length, and shorter data
        // is written as it is, with no padding.
        if( lo_bit.is_formato.charValue() == 'f' )
        {
          if( lo_bit.is_tipo_dado.charValue() == 'H' )
          {
            lh_bit = VeSUtil.HexaToByte( VeSUtil.StringToHexa( VeSUtil.ByteToHexa( this.ih_bits[ ln ] ) ) );

            ln_tamanho = lh_bit.length;

            if( lh_bit.length > lo_bit.in_tamanho_maximo.intValue() )
            {
              lh_bit =
                (byte[])VeSUtil.ArrayTruncate(
                                               lh_bit,
                                               0,
                                               lo_bit.in_tamanho_maximo );
            }

            aby_mensagem.put( lh_bit );
          }
          else
          {
            lh_bit = this.ih_bits[ ln ];

            if( lh_bit.length > lo_bit.in_tamanho_maximo.intValue() )
            {
              lh_bit =
                (byte[])VeSUtil.ArrayTruncate(
                                               lh_bit,
                                               0,
                                               lo_bit.in_tamanho_maximo );
            }

            aby_mensagem.put( lh_bit );
          }
        }
        else if( lo_bit.is_formato.charValue() == 'v' )
        {
          // Variable binary field: a BCD length of in_tamanho_posicao positions, then the data.
          // For example, 37 bytes with a maximum of 104 give BCD 37 followed by 37 bytes, while
          // 120 bytes would be cut to 104.
          if( lo_bit.is_tipo_dado.charValue() == 'b' )
          {
            ln_tamanho = this.ih_bits[ ln ].length;

            if( ln_tamanho > lo_bit.in_tamanho_maximo.intValue() )
            {
              ln_tamanho = lo_bit.in_tamanho_maximo;
            }

            aby_mensagem.put(
                              VeSUtil.IntToBcd(
                                                ln_tamanho,
                                                lo_bit.in_tamanho_posicao.intValue() ) );

            aby_mensagem.put(
                              (byte[])VeSUtil.ArrayTruncate(
                                                             this.ih_bits[ ln ],
                                                             0,
                                                             ln_tamanho ) );
          }
          else if( lo_bit.is_tipo_dado.charValue() == 'n' || lo_bit.is_tipo_dado.charValue() == 's' )
          {
            ln_tamanho = this.ih_bits[ ln ].length;

            if( ln_tamanho > lo_bit.in_tamanho_maximo.intValue() )
            {
              ln_tamanho = lo_bit.in_tamanho_maximo;
            }
            aby_mensagem.put(
                              VeSNumber.format(
                                                ln_tamanho,
                                                VeSString.Align(
                                                                 "",
                                                                 lo_bit.in_tamanho_posicao.intValue(),
                                                                 2,
                                                                 "0" ) ).getBytes() );
            aby_mensagem.put(
                              (byte[])VeSUtil.ArrayTruncate(
                                                             this.ih_bits[ ln ],
                                                             0,
                                                             ln_tamanho ) );
          }
        }

        // Runs for every flagged field, so a field whose format or type matches no branch above
        // appears in the trace with no bytes written; the trace shows the untruncated data.
        this.is_trace =
          new StringBuilder( this.is_trace ).append( VeSUtil.ByteToHexa( this.ih_bits[ ln ] ) ).append( "\r\n" ).toString();
      }
    }

    // Absolute buffer position, which equals the message size only when writing began at position
    // 0.
    this.in_tamanho_mensagem = new VeSInteger( aby_mensagem.position() );
    
    // A build does not clear is_trace, so building again without Reset carries the earlier text
    // into this trace.
    this.io_trace.Trace( "-- Montando Mensagem --", this.is_trace.getBytes() );
  }

  /**
   * @see lib.interfac.VeSInterfaceAbstract#MensagemDesmontar(ByteBuffer)
   */
  @Override
  public void MensagemDesmontar( ByteBuffer aby_mensagem ) throws VeSInterfaceException, VeSInterfaceSizeInvalidException
  {
    byte[] lh_bit, lh_bit0;
    VeSInterfaceBits.Bit lo_bit;
    int ln, ln_tamanho;

    // Starts from empty flags, data and trace, so nothing from a previous message can select
    // fields here.
    this.Reset();

    try
    {
      /** Desmontando o bit de Código da mensagem **/
      
      lo_bit = this.io_ISO.Bits[ 0 ];

      // Field 0 is read at its fixed size in_tamanho; a BCD code becomes four-digit text, e.g.
      // bytes 0x02 0x00 give 200 and then 0200.
      lh_bit = new byte[ lo_bit.in_tamanho.intValue() ];
      
      aby_mensagem.get( lh_bit );

      if( lo_bit.is_tipo_dado.charValue() == 'b' )
      {
        this.ih_bits[ 0 ] = VeSNumber.format( VeSUtil.BcdToInt( lh_bit ), "0000" ).getBytes();
      }
      else
      {
        this.ih_bits[ 0 ] = lh_bit;
      }

      this.is_trace =
        new StringBuilder( this.is_trace ).append( "C\u00F3digo da mensagem" ).append( "\r\n" ).toString();

      this.is_trace =
        new StringBuilder( this.is_trace ).append( VeSUtil.ByteToHexa( this.ih_bits[ 0 ] ) ).append( "\r\n" ).toString();

      /** Desmontando o Bit Mapa **/
      
      lo_bit = this.io_ISO.Bits[ 1 ];
      
      // Reads in_tamanho_maximo bytes, room for both maps, before knowing whether a secondary map
      // exists; the first half holds the primary map.
      lh_bit = new byte[ lo_bit.in_tamanho_maximo.intValue() ];
      
      aby_mensagem.get( lh_bit );
      
      lh_bit0 = (byte[])VeSUtil.ArrayTruncate(
                                               lh_bit,
                                               0,
                                               ( lo_bit.in_tamanho_maximo.intValue() / 2 ) );
      
      this.Bit1Desmontar( lo_bit.is_tipo_dado, lh_bit0, lh_bit );
      
      // Sem mapa secundario: devolve a metade lida a mais
      if( this.ih_bits[ 1 ].length < 16 )
      {
        aby_mensagem.position( aby_mensagem.position()
                               - ( lo_bit.in_tamanho_maximo.intValue() / 2 ) );
      }

      this.is_trace =
        new StringBuilder( this.is_trace ).append( "Bit1" ).append( "\r\n" ).toString();

      this.is_trace =
        new StringBuilder( this.is_trace ).append( VeSUtil.ByteToHexa( this.ih_bits[ 1 ] ) ).append( "\r\n" ).toString();
    }
    catch( BufferUnderflowException ex )
    {
      // Running out of bytes while reading the code or the bitmap is reported as a size error.
      throw new VeSInterfaceSizeInvalidException( "Bit 1 com tamanho dos dados recebido menor que o tamanho esperado" );
    }
    catch( IndexOutOfBoundsException ex )
    {
      throw new VeSInterfaceSizeInvalidException( "Bit 1 com tamanho dos dados recebido menor que o tamanho esperado" );
    }
    catch( NumberFormatException ex )
    {
      // Any NumberFormatException in this block is reported as a non-numeric message code.
      throw new VeSInterfaceException( "Codigo da mensagem " + "com conte\u00FAdo n\u00E3o num\u00E9rico" );
    }
    catch( Exception ex )
    {
      throw new VeSInterfaceException( "Falha ao desmontar o BIT001 da mensagem recebida da rede:" + "\r\n" + ex );
    }
    // Fields 2 to 128 are read in ascending order, each only when its bitmap flag is set, so the
    // buffer must hold them back to back.
    for( ln = 2; ln < this.ib_bits_carregado.length; ln++ )
    {
      try
      {
        if( this.ib_bits_carregado[ ln ] == true )
        {
          lo_bit = this.io_ISO.Bits[ ln ];

          this.is_trace =
            new StringBuilder( this.is_trace ).append( "Bit" ).append( ln ).append( "\r\n" ).toString();

          if( lo_bit.is_formato.charValue() == 'f' )
          {
            // Fixed field: exactly in_tamanho bytes, whatever its maximum size.
            lh_bit = new byte[ lo_bit.in_tamanho.intValue() ];

            aby_mensagem.get( lh_bit );

            this.ih_bits[ ln ] = lh_bit;
          }
          else if( lo_bit.is_formato.charValue() == 'v' )
          {
            if( lo_bit.is_tipo_dado.charValue() == 'b' )
            {
              lh_bit = new byte[ lo_bit.in_tamanho_posicao.intValue() ];

              aby_mensagem.get( lh_bit );

              // BCD length prefix of in_tamanho_posicao bytes; checking it against the remaining
              // bytes before allocating turns an oversized length into the size error below.
              ln_tamanho = VeSUtil.BcdToInt( lh_bit );

              if( ln_tamanho > aby_mensagem.remaining() )
              {
                throw new BufferUnderflowException();
              }

              lh_bit = new byte[ ln_tamanho ];

              aby_mensagem.get( lh_bit );

              this.ih_bits[ ln ] = lh_bit;
            }
            if( lo_bit.is_tipo_dado.charValue() == 'n' || lo_bit.is_tipo_dado.charValue() == 's' )
            {
              // Text length prefix of in_tamanho_posicao digit characters, e.g. 037 means 37 data
              // bytes follow; non-digits stop the read.
              lh_bit = new byte[ lo_bit.in_tamanho_posicao.intValue() ];

              aby_mensagem.get( lh_bit );

              if( !VeSNumber.isNumber( new String( lh_bit ) ) )
              {
                throw new VeSInterfaceException( "Bit " + ln
                                                 + " com tamanho do conte" + "\u00FA" + "do n" + "\u00E3" + "o num" + "\u00E9" + "rico" );
              }

              ln_tamanho = new VeSInteger( new String( lh_bit ) ).intValue();

              if( ln_tamanho > aby_mensagem.remaining() )
              {
                throw new BufferUnderflowException();
              }

              lh_bit = new byte[ ln_tamanho ];

              aby_mensagem.get( lh_bit );

              this.ih_bits[ ln ] = lh_bit;
            }
          }

          this.is_trace =
            new StringBuilder( this.is_trace ).append( VeSUtil.ByteToHexa( this.ih_bits[ ln ] ) ).append( "\r\n" ).toString();
        }
      }
      catch( BufferUnderflowException ex )
      {
        throw new VeSInterfaceSizeInvalidException( "Bit "
                                                    + ln
                                                    + " com tamanho dos dados recebido menor que o tamanho esperado" );
      }
      catch( IndexOutOfBoundsException ex )
      {
        throw new VeSInterfaceSizeInvalidException( "Bit "
                                                    + ln
                                                    + " com tamanho dos dados recebido menor que o tamanho esperado" );
      }
      catch( NumberFormatException ex )
      {
        throw new VeSInterfaceException( "Bit " + ln
                                         + " com tamanho do conte" + "\u00FA" + "do n" + "\u00E3" + "o num" + "\u00E9" + "rico" );
      }
      catch( Exception ex )
      {
        // Also catches the VeSInterfaceException thrown above for a non-numeric length, nesting
        // its message inside this one.
        throw new VeSInterfaceException( new StringBuilder( "Falha na Desmontagem do Bit " ).append( ln ).append( ", da mensagem recebida da rede.\r\n" ).append( ex ).toString() );
      }
    }

    // Position just after the last field read; any bytes after it stay unread in the buffer.
    this.in_tamanho_mensagem = new VeSInteger( aby_mensagem.position() );
    
    this.io_trace.Trace( "-- Desmontando Mensagem --", this.is_trace.getBytes() );
  }
}
