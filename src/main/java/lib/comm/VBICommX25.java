/*
 * Wraps the socket transport with X.25 framing: in mode 1 each packet carries a 2-byte header, in
 * mode 2 a 6-byte header starting with XOT_HEADER, and any other mode passes bytes straight to
 * VeSCommSocket. ConnectInternal tunes the socket and registers a VBICommX25Connection, whose
 * nh_receive_remainder field carries bytes that arrived past one packet's end into the next
 * receive. ReceiveInternal reads through the private two-argument helper and joins packets while
 * the more-data flag is set. SendInternal cuts outgoing data into packets no longer than
 * SEND_MAXIMUM_LENGTH and sets the flag on all but the last.
 */
package lib.comm;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

import lib.VeSUtil;
import lib.comm.structure.VBICommX25Configuration;
import lib.type.VeSInteger;
import lib.xml.VeSXmlException;

public final class VBICommX25 extends VeSCommSocket
{
  /**
   * Cast view of the superclass configuration; as an instance field it is assigned only after the
   * superclass constructor returns, so it is null in any code that constructor runs.
   */
  private final VBICommX25Configuration io_configuration = (VBICommX25Configuration)super.io_configuration;

  public static final int SEND_BUFFER_LENGTH_DEFAULT = 32768; // 32 x 1024
  public static final int RECEIVE_BUFFER_LENGTH_DEFAULT = 32768; // 32 x 1024

  private static final int PACKET_HEADER_LENGTH = 2;
  private static final byte XOT_HEADER[] = { (byte)0xD7, (byte)0x4A };
  private static final int XOT_HEADER_LENGTH = 6;
  /**
   * Upper bound for a whole sent packet, header included; 2047 is also the largest value the
   * 11-bit length mask used in mode 1 can hold.
   */
  private static final int SEND_MAXIMUM_LENGTH = 2047;
  
  public VBICommX25(final String as_xml) throws VeSXmlException
  {
    this(new VBICommX25Configuration(as_xml));
  }

  public VBICommX25(final VBICommX25Configuration ao_configuration)
  {
    super(ao_configuration);
  }
  
  @Override
  protected void ConnectInternal(final Socket ao_socket) throws VeSComm.VeSCommConnectStcriptExecutionException, 
                                                                VeSComm.VeSCommNotConnectedException,
                                                                IOException
  {
    // Missing configuration values fall back to the 32 KiB defaults and to keep-alive on.
    ao_socket.setReceiveBufferSize(io_configuration.in_receive_buffer_length == null ? RECEIVE_BUFFER_LENGTH_DEFAULT : io_configuration.in_receive_buffer_length.intValue());
    ao_socket.setSendBufferSize(io_configuration.in_send_buffer_length == null ? SEND_BUFFER_LENGTH_DEFAULT : io_configuration.in_send_buffer_length.intValue());
    ao_socket.setKeepAlive(io_configuration.ib_keep_alive == null ? true : io_configuration.ib_keep_alive.booleanValue());
    ao_socket.setTrafficClass(8); // IPTOS_THROUGHPUT
    ao_socket.setTcpNoDelay(true);
    ao_socket.setReuseAddress(true);
    
    if (io_configuration.in_receive_buffer_length == null)
    {
      ao_socket.shutdownInput();
    }                                                  
    if (io_configuration.in_send_buffer_length == null)
    {
      ao_socket.shutdownOutput();
    }

    // Registers the framed connection type so that later receives can keep per-connection leftover
    // bytes.
    this.Connect(new VBICommX25Connection(ao_socket));
  }  
  
  /**
   * Mode 1 uses a 2 byte packet header, mode 2 a 6 byte XOT header.
   * Packets are gathered into one message while the header signals more data.
   */
  @Override
  protected final byte[] ReceiveInternal(final VeSComm.VeSCommConnection ao_connection) throws VeSComm.VeSCommNotConnectedException
  {
    // A null connection means the single connection returned by ConnectionUniqueGet.
    VBICommX25Connection lo_connection = ao_connection == null ? (VBICommX25Connection)this.ConnectionUniqueGet() : (VBICommX25Connection)ao_connection;
    byte lh_result[] = (byte[])null;
    
    switch (io_configuration.in_mode.intValue())
    {
    case 1:
    case 2:
      try
      {
        boolean lb_have_more = false;
        int ln_length1 = 0;
        int ln_length2 = 0;
        final int ln_header_length = io_configuration.in_mode.intValue() == 1 ? PACKET_HEADER_LENGTH : XOT_HEADER_LENGTH;
        
        // Each pass reads one packet; the loop repeats while the header just read announced more
        // data, and the payloads are appended to lh_result in arrival order.
        do
        {
          byte lh_buffer1[] = ReceiveInternal(lo_connection, lb_have_more);
          
          if (lh_buffer1 != null)
          {
            // Fewer bytes than a header: keep them as the remainder and force another read, which
            // the helper puts in front of the fresh data.
            if (lh_buffer1.length < ln_header_length)
            {
              lo_connection.nh_receive_remainder = lh_buffer1;
              lb_have_more = true;
            }
            else
            {
              // Mode 1 requires the bits masked by 0xd8 in the first byte to be clear; mode 2
              // requires the two XOT_HEADER bytes, a more-data byte of 0 or 1 at index 4 and zero
              // at index 5. Anything else throws and ends in ConnectionLostHandler.
              if (io_configuration.in_mode.intValue() == 1 && 
                  (lh_buffer1[0] & 0xd8) == 0 ||
                  io_configuration.in_mode.intValue() == 2 && 
                  lh_buffer1[0] == XOT_HEADER[0] && lh_buffer1[1] == XOT_HEADER[1] && (lh_buffer1[4] == 0 || lh_buffer1[4] == 1) &&
                  lh_buffer1[5] == 0)
              {
                if (io_configuration.in_mode.intValue() == 1)
                {
                  // In mode 1, bit 0x20 of the first byte is the more-data flag, and the payload
                  // length is the two-byte value from VeSInteger masked to its low 11 bits.
                  lb_have_more = (lh_buffer1[0] & 32) == 32;
                  ln_length1 = new VeSInteger(lh_buffer1, 0, 2).intValue() & 2047;
                } 
                else
                {
                  lb_have_more = lh_buffer1[4] == 1;
                  ln_length1 = new VeSInteger(lh_buffer1, 2, 4).intValue();
                }
                
                // The payload is the bytes after the header, cut at the announced length, or at
                // the end of what was read if the packet is not complete yet.
                byte lh_buffer2[] = (byte[])VeSUtil.ArrayTruncate(lh_buffer1, ln_header_length, ln_length1 > lh_buffer1.length - ln_header_length ? lh_buffer1.length : ln_length1 + ln_header_length);
                
                // Whatever follows this packet's payload; it becomes the start of the next packet.
                lh_buffer1 = (byte[])VeSUtil.ArrayTruncate(lh_buffer1, lh_buffer2.length + ln_header_length, lh_buffer1.length);
                
                // Reads more data until the payload reaches its announced length, taking only the
                // bytes still needed and keeping the rest in lh_buffer1 for the next packet.
                while (ln_length1 > lh_buffer2.length)
                {
                  lh_buffer1 = ReceiveInternal(lo_connection, true);
                  
                  // The helper returned nothing although payload bytes are still owed.
                  if (lh_buffer1 == null)
                  {
                    throw new IOException("X25 receive underflow");
                  }
                  
                  ln_length2 = ln_length1 > lh_buffer2.length + lh_buffer1.length ? lh_buffer1.length : ln_length1 - lh_buffer2.length;
                  
                  lh_buffer2 = (byte[])VeSUtil.ArrayConcatenate(lh_buffer2, (byte[])VeSUtil.ArrayTruncate(lh_buffer1, 0, ln_length2));
                  
                  lh_buffer1 = (byte[])VeSUtil.ArrayTruncate(lh_buffer1, ln_length2, lh_buffer1.length);
                }

                lh_result = lh_result == null ? lh_buffer2 : (byte[])VeSUtil.ArrayConcatenate(lh_result, lh_buffer2);
                
                // Bytes past this packet are kept for the next call, or null when there are none.
                lo_connection.nh_receive_remainder = lh_buffer1.length == 0 ? null : lh_buffer1;
              } 
              else
              {
                throw new IOException("X25 header invalid for mode " + io_configuration.in_mode.intValue());
              }
            }
          } 
          else if (lb_have_more)
          {
            // No data arrived while a continuation packet was expected.
            throw new IOException("X25 receive underflow");
          }
        } 
        while (lb_have_more);
      } 
      catch (IOException e)
      {
        // On any failure the leftover bytes are dropped and the loss is reported; lh_result still
        // returns what was joined before the failure, possibly null.
        lo_connection.nh_receive_remainder = null;
        
        ConnectionLostHandler(lo_connection, e);
      }
      
      break;
    default:
      lh_result = super.ReceiveInternal(lo_connection);
      
      break;
    }
    
    return lh_result;
  }
  
  /**
   * Returns the next chunk of input with any stored remainder in front of it, and clears the
   * remainder. It reads from the socket only when more data is expected or no remainder is stored,
   * calling ReceiveWait with 2000 ms first in the former case. With a remainder and no pending
   * packet, the remainder alone is returned. The result is null when nothing was read and no
   * remainder was stored.
   */
  private final byte[] ReceiveInternal(final VBICommX25Connection ao_connection, final boolean ab_have_more) throws VeSComm.VeSCommNotConnectedException
  {
    byte lh_buffer[] = (byte[])null;
    
    if (ab_have_more || ao_connection.nh_receive_remainder == null)
    {
      if (ab_have_more)
      {
        ReceiveWait(ao_connection, 2000L);  
      }
      
      lh_buffer = super.ReceiveInternal(ao_connection);
    }
    
    if (ao_connection.nh_receive_remainder != null)
    {
      lh_buffer = lh_buffer == null ? ao_connection.nh_receive_remainder : (byte[])VeSUtil.ArrayConcatenate(ao_connection.nh_receive_remainder, lh_buffer);
      
      ao_connection.nh_receive_remainder = null;
    }
    
    return lh_buffer;
  }
  
  /**
   * Splits the buffer into packets of at most SEND_MAXIMUM_LENGTH bytes, header included.
   */
  @Override
  protected void SendInternal(final VeSComm.VeSCommConnection ao_connection, final byte ah_buffer[], final String as_trace_identifier) throws VeSComm.VeSCommNotConnectedException
  {
    // Empty buffers are rejected with IllegalArgumentException before any mode check.
    if (ah_buffer.length > 0)
    {
      switch (io_configuration.in_mode.intValue())
      {
      case 1:
      case 2:
        // One reusable buffer sized for the largest packet; it is emptied after each packet is
        // copied out.
        final ByteBuffer lh_buffer = ByteBuffer.allocate(SEND_MAXIMUM_LENGTH);
        final int ln_header_length = io_configuration.in_mode.intValue() == 1 ? PACKET_HEADER_LENGTH : XOT_HEADER_LENGTH;
        int ln_length;
        byte ln_have_more;
        int ln_position = 0;
        
        do
        {
          // Payload room per packet is SEND_MAXIMUM_LENGTH minus the header: 2045 bytes in mode 1,
          // 2041 in mode 2. A 5000-byte buffer in mode 1 goes out as 2045 and 2045 bytes with the
          // flag set, then 910 bytes without it.
          if ((ln_length = ah_buffer.length - ln_position) <= SEND_MAXIMUM_LENGTH - ln_header_length)
          {
            ln_have_more = 0;
          }
          else
          {
            ln_have_more = 1;
            
            ln_length = SEND_MAXIMUM_LENGTH - ln_header_length;
          }
          
          if (io_configuration.in_mode.intValue() == 1)
          {
            // Mode 1 header: the high length bits with the more-data flag in bit 0x20, then the
            // low length byte; 2045 bytes with more data give 0x27 0xFD, whose first byte passes
            // the 0xd8 check on receive.
            lh_buffer.put((byte)((ln_length >> 8) | (ln_have_more << 5)))
                     .put((byte)(ln_length & 255))
                     .put(ah_buffer, ln_position, ln_length);
          } 
          else
          {
            // Mode 2 header: XOT_HEADER, two length bytes, the more-data byte and a zero byte,
            // which is the layout the receive side checks at indices 4 and 5.
            lh_buffer.put(XOT_HEADER)
                     .put((byte)(ln_length >> 8))
                     .put((byte)(ln_length & 255))
                     .put(ln_have_more)
                     .put((byte)0)
                     .put(ah_buffer, ln_position, ln_length);
          }
          
          // Copies exactly the bytes written for this packet, then resets the buffer for the next
          // one.
          final byte lh_send_buffer[] = new byte[lh_buffer.position()];
          
          lh_buffer.flip()
                   .get(lh_send_buffer)
                   .clear();
          
          super.SendInternal(ao_connection, lh_send_buffer, as_trace_identifier);
          
          ln_position += ln_length;
        } 
        while (ln_position < ah_buffer.length);
        
        break;
      default:
        super.SendInternal(ao_connection, ah_buffer, as_trace_identifier);
        
        break;
      }
    } 
    else
    {
      throw new IllegalArgumentException("Send buffer length must be greater than zero");
    }
  }
  
  private final class VBICommX25Connection extends VeSCommSocket.VeSCommSocketConnection
  {
    /**
     * Bytes read beyond the end of the last packet, or a header too short to parse; the private
     * ReceiveInternal helper consumes and clears them.
     */
    private byte nh_receive_remainder[] = null;
    
    public VBICommX25Connection(final Socket ao_socket) throws IOException
    {
      super(ao_socket);
    }
  }
}
