package lib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.IntStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Static helpers: arrays, hexadecimal text, packed BCD, EBCDIC, bit maps, check digits, Java
 * serialisation and host information. Every range is [start, end): start included, end excluded.
 */
public final class VeSUtil {

  /**
   * Written for an interface that reports no hardware address, such as the loopback on Linux, so
   * each interface keeps one entry.
   */
  private static final String HARDWARE_ADDRESS_NONE = "00:00:00:00:00:00";

  private VeSUtil() {
  }

//========================================================================================================================================//
//= Arrays                                                                                                                               =//
//========================================================================================================================================//
  /**
   * Copy of elements [an_start, an_end) in an array of the same component type.
   */
  public static Object ArrayTruncate(Object ao_array, int an_start, int an_end) {
    Object lo_result = Array.newInstance(ao_array.getClass().getComponentType(), an_end - an_start);
    System.arraycopy(ao_array, an_start, lo_result, 0, an_end - an_start);
    return lo_result;
  }

  /**
   * The elements of the first array followed by those of the second, in an array of the first
   * one's component type.
   */
  public static Object ArrayConcatenate(Object ao_array1, Object ao_array2) {
    int ln_length1 = Array.getLength(ao_array1), ln_length2 = Array.getLength(ao_array2);
    Object lo_result = Array.newInstance(ao_array1.getClass().getComponentType(), ln_length1 + ln_length2);
    System.arraycopy(ao_array1, 0, lo_result, 0, ln_length1);
    System.arraycopy(ao_array2, 0, lo_result, ln_length1, ln_length2);
    return lo_result;
  }

  /**
   * Drops every occurrence of the byte sequence ah_remove, e.g. {0xF1} removes each 0xF1 byte.
   */
  public static byte[] ArrayRemove(byte[] ah_array, byte[] ah_remove) {
    ByteArrayOutputStream lo_os = new ByteArrayOutputStream(ah_array.length);
    int ln_start = 0, ln_index;
    while ((ln_index = ArrayIndexOf(ah_array, ah_remove, ln_start)) >= 0) {
      lo_os.write(ah_array, ln_start, ln_index - ln_start);
      ln_start = ln_index + ah_remove.length;
    }
    lo_os.write(ah_array, ln_start, ah_array.length - ln_start);
    return lo_os.toByteArray();
  }

  /**
   * Pieces between separators; n separators give n + 1 pieces, empty ones included.
   */
  public static byte[][] Split(byte[] ah_array, byte[] ah_separator) {
    ArrayList<byte[]> lo_al_piece = new ArrayList<byte[]>();
    int ln_start = 0, ln_index;
    while ((ln_index = ArrayIndexOf(ah_array, ah_separator, ln_start)) >= 0) {
      lo_al_piece.add((byte[]) ArrayTruncate(ah_array, ln_start, ln_index));
      ln_start = ln_index + ah_separator.length;
    }
    lo_al_piece.add((byte[]) ArrayTruncate(ah_array, ln_start, ah_array.length));
    return lo_al_piece.toArray(new byte[lo_al_piece.size()][]);
  }

  /**
   * Copy without the null elements. The component type is kept, so the result can be cast back
   * to the argument's array type (String[], ...).
   */
  public static Object ArrayNullRemove(Object[] ao_array) {
    return Arrays.stream(ao_array).filter(Objects::nonNull)
        .toArray(ln_length -> (Object[]) Array.newInstance(ao_array.getClass().getComponentType(), ln_length));
  }

  /**
   * Index of the first occurrence of ah_sub in ah_array, or -1.
   */
  public static int ArrayIndexOf(byte[] ah_array, byte[] ah_sub) {
    return ArrayIndexOf(ah_array, ah_sub, 0);
  }

  private static int ArrayIndexOf(byte[] ah_array, byte[] ah_sub, int an_from) {
    for (int ln = an_from; ln <= ah_array.length - ah_sub.length; ln++) {
      if (Arrays.equals(ah_array, ln, ln + ah_sub.length, ah_sub, 0, ah_sub.length)) {
        return ln;
      }
    }
    return -1;
  }

  /**
   * Index of the first occurrence of an_sub in an_array, or -1; 0 means an_array starts with it.
   */
  public static int ArrayIndexOf(int[] an_array, int[] an_sub) {
    for (int ln = 0; ln <= an_array.length - an_sub.length; ln++) {
      if (Arrays.equals(an_array, ln, ln + an_sub.length, an_sub, 0, an_sub.length)) {
        return ln;
      }
    }
    return -1;
  }

  /**
   * Every index at which ao_element occurs (by equals), in ascending order.
   */
  public static int[] IndexOf(Object[] ao_array, Object ao_element) {
    return IntStream.range(0, ao_array.length).filter(ln -> Objects.equals(ao_array[ln], ao_element)).toArray();
  }

  /**
   * The elements joined without separator.
   */
  public static String ArrayToString(Object[] ao_array) {
    return ArrayToString(ao_array, "");
  }

  public static String ArrayToString(Object[] ao_array, String as_separator) {
    return ArrayToString(ao_array, as_separator, "null");
  }

  /**
   * The elements' text joined with as_separator; as_null stands for a null element and a byte[]
   * element is written as spaced hexadecimal. A null array gives "null", as for optional array
   * fields printed by toString methods.
   */
  public static String ArrayToString(Object[] ao_array, String as_separator, String as_null) {
    if (ao_array == null) {
      return "null";
    }
    StringBuilder lo_sb = new StringBuilder();
    for (int ln = 0; ln < ao_array.length; ln++) {
      lo_sb.append(ln == 0 ? "" : as_separator)
           .append(ao_array[ln] == null ? as_null
                   : ao_array[ln] instanceof byte[] ? ByteToHexa((byte[]) ao_array[ln], " ") : ao_array[ln].toString());
    }
    return lo_sb.toString();
  }

  /**
   * The smaller value; the first one when both are equal.
   */
  public static <T extends Comparable<? super T>> T min(T ao_value1, T ao_value2) {
    return ao_value2.compareTo(ao_value1) < 0 ? ao_value2 : ao_value1;
  }

  /**
   * The larger value; the first one when both are equal.
   */
  public static <T extends Comparable<? super T>> T max(T ao_value1, T ao_value2) {
    return ao_value2.compareTo(ao_value1) > 0 ? ao_value2 : ao_value1;
  }

  /**
   * The numbers an_from to an_to, each once, in random order. An empty range gives an empty
   * array.
   */
  public static int[] Random(int an_from, int an_to) {
    int[] ln_result = IntStream.rangeClosed(an_from, an_to).toArray();
    for (int ln = ln_result.length - 1; ln > 0; ln--) {
      int ln_swap = ThreadLocalRandom.current().nextInt(ln + 1), ln_value = ln_result[ln];
      ln_result[ln] = ln_result[ln_swap];
      ln_result[ln_swap] = ln_value;
    }
    return ln_result;
  }

//========================================================================================================================================//
//= Hexadecimal, EBCDIC, BCD and bit maps                                                                                                =//
//========================================================================================================================================//
  /**
   * Two upper-case hexadecimal digits, e.g. 24 gives "18".
   */
  public static String ByteToHexa(byte ah_byte) {
    return ByteToHexa(new byte[] {ah_byte});
  }

  public static String ByteToHexa(byte[] ah_buffer) {
    return ByteToHexa(ah_buffer, 0, ah_buffer.length);
  }

  public static String ByteToHexa(byte[] ah_buffer, int an_start, int an_end) {
    StringBuilder lo_sb = new StringBuilder((an_end - an_start) * 2);
    for (int ln = an_start; ln < an_end; ln++) {
      lo_sb.append(Character.toUpperCase(Character.forDigit((ah_buffer[ln] >> 4) & 0x0F, 16)))
           .append(Character.toUpperCase(Character.forDigit(ah_buffer[ln] & 0x0F, 16)));
    }
    return lo_sb.toString();
  }

  /**
   * Hexadecimal with as_separator between the bytes, e.g. "0A 1B" with " ". A null buffer gives
   * "null", as this form serves trace and toString output.
   */
  public static String ByteToHexa(byte[] ah_buffer, String as_separator) {
    if (ah_buffer == null) {
      return "null";
    }
    StringBuilder lo_sb = new StringBuilder();
    for (int ln = 0; ln < ah_buffer.length; ln++) {
      lo_sb.append(ln == 0 ? "" : as_separator).append(ByteToHexa(ah_buffer, ln, ln + 1));
    }
    return lo_sb.toString();
  }

  /**
   * Bytes of hexadecimal text (either case); an odd length or a non-hexadecimal character throws
   * NumberFormatException.
   */
  public static byte[] HexaToByte(String as_hexa) {
    return HexaToByte(as_hexa.getBytes(StandardCharsets.ISO_8859_1));
  }

  public static byte[] HexaToByte(byte[] ah_hexa) {
    return HexaToByte(ah_hexa, 0, ah_hexa.length);
  }

  /**
   * Bytes of the hexadecimal characters held in ah_hexa[an_start, an_end), e.g. 16 characters
   * give 8 bytes.
   */
  public static byte[] HexaToByte(byte[] ah_hexa, int an_start, int an_end) {
    if ((an_end - an_start) % 2 != 0) {
      throw new NumberFormatException("Texto hexadecimal de tamanho \u00edmpar (" + (an_end - an_start) + ")");
    }
    byte[] lh_result = new byte[(an_end - an_start) / 2];
    for (int ln = 0; ln < lh_result.length; ln++) {
      lh_result[ln] = (byte) (HexaDigitGet(ah_hexa[an_start + 2 * ln]) << 4 | HexaDigitGet(ah_hexa[an_start + 2 * ln + 1]));
    }
    return lh_result;
  }

  private static int HexaDigitGet(byte ah_character) {
    int ln_digit = Character.digit((char) (ah_character & 0xFF), 16);
    if (ln_digit < 0) {
      throw new NumberFormatException("Caractere hexadecimal inv\u00e1lido: \"" + (char) (ah_character & 0xFF) + "\"");
    }
    return ln_digit;
  }

  /**
   * True when every character is a hexadecimal digit (either case). The length is not checked.
   */
  public static boolean HexaConsistir(String as_hexa) {
    return as_hexa.chars().allMatch(ln_character -> Character.digit(ln_character, 16) >= 0);
  }

  /**
   * Hexadecimal of the string's bytes, e.g. "0A" gives "3041".
   */
  public static String StringToHexa(String as_text) {
    return ByteToHexa(as_text.getBytes());
  }

  /**
   * Trace dump, 16 bytes a line: offset from an_start, the bytes in hexadecimal, then the bytes
   * as text with '.' for anything outside printable ASCII. Lines end with "\r\n" except the last.
   */
  public static String ByteToDump(byte[] ah_buffer, int an_start, int an_end) {
    StringBuilder lo_sb = new StringBuilder();
    for (int ln_line = an_start; ln_line < an_end; ln_line += 16) {
      int ln_line_end = Math.min(ln_line + 16, an_end);
      lo_sb.append(ln_line == an_start ? "" : "\r\n").append(String.format("%04X  ", ln_line - an_start));
      for (int ln = ln_line; ln < ln_line + 16; ln++) {
        lo_sb.append(ln < ln_line_end ? ByteToHexa(ah_buffer, ln, ln + 1) + " " : "   ");
      }
      lo_sb.append(' ');
      for (int ln = ln_line; ln < ln_line_end; ln++) {
        lo_sb.append(ah_buffer[ln] >= 0x20 && ah_buffer[ln] < 0x7F ? (char) ah_buffer[ln] : '.');
      }
    }
    return lo_sb.toString();
  }

  /**
   * ASCII (read as ISO-8859-1) to EBCDIC code page 037.
   */
  public static byte[] AsciiToEbcdic(byte[] ah_ascii) {
    return new String(ah_ascii, StandardCharsets.ISO_8859_1).getBytes(Charset.forName("IBM037"));
  }

  /**
   * Value of packed BCD digits, two a byte, high nibble first, e.g. {0x12, 0x34} gives 1234.
   */
  public static long BcdToLong(byte[] ah_bcd, int an_start, int an_end) {
    long ln_value = 0;
    for (int ln = an_start; ln < an_end; ln++) {
      ln_value = ln_value * 100 + ((ah_bcd[ln] >> 4) & 0x0F) * 10 + (ah_bcd[ln] & 0x0F);
    }
    return ln_value;
  }

  public static long BcdToLong(byte[] ah_bcd) {
    return BcdToLong(ah_bcd, 0, ah_bcd.length);
  }

  public static int BcdToInt(byte[] ah_bcd, int an_start, int an_end) {
    return (int) BcdToLong(ah_bcd, an_start, an_end);
  }

  public static int BcdToInt(byte[] ah_bcd) {
    return (int) BcdToLong(ah_bcd);
  }

  public static short BcdToShort(byte[] ah_bcd, int an_start, int an_end) {
    return (short) BcdToLong(ah_bcd, an_start, an_end);
  }

  public static byte BcdToByte(byte[] ah_bcd, int an_start, int an_end) {
    return (byte) BcdToLong(ah_bcd, an_start, an_end);
  }

  /**
   * Packed BCD in an_length bytes, zeros on the left, e.g. (152, 3) gives {0x00, 0x01, 0x52}.
   * Digits beyond an_length bytes are dropped.
   */
  public static byte[] IntToBcd(int an_value, int an_length) {
    byte[] lh_bcd = new byte[an_length];
    for (int ln = an_length - 1; ln >= 0; ln--, an_value /= 100) {
      lh_bcd[ln] = (byte) ((an_value % 100 / 10) << 4 | an_value % 10);
    }
    return lh_bcd;
  }

  /**
   * Packed BCD in as few bytes as the digits need, e.g. 8 gives {0x08}.
   */
  public static byte[] IntToBcd(int an_value) {
    return IntToBcd(an_value, (Integer.toString(an_value).length() + 1) / 2);
  }

  /**
   * Bit map to flags: 8 flags a byte, most significant bit first, for ah_bits[an_start, an_end).
   * In an ISO 8583 map, flag 0 is then bit 1.
   */
  public static boolean[] ByteToBoolean(byte[] ah_bits, int an_start, int an_end) {
    boolean[] lb_result = new boolean[(an_end - an_start) * 8];
    for (int ln = 0; ln < lb_result.length; ln++) {
      lb_result[ln] = (ah_bits[an_start + ln / 8] & (0x80 >> (ln % 8))) != 0;
    }
    return lb_result;
  }

  public static boolean[] ByteToBoolean(byte[] ah_bits) {
    return ByteToBoolean(ah_bits, 0, ah_bits.length);
  }

  /**
   * Flags ab_flags[an_start, an_end) packed 8 a byte, most significant bit first; the inverse of
   * ByteToBoolean.
   */
  public static byte[] BooleanToByte(boolean[] ab_flags, int an_start, int an_end) {
    byte[] lh_result = new byte[(an_end - an_start + 7) / 8];
    for (int ln = 0; ln < an_end - an_start; ln++) {
      if (ab_flags[an_start + ln]) {
        lh_result[ln / 8] |= 0x80 >> (ln % 8);
      }
    }
    return lh_result;
  }

//========================================================================================================================================//
//= Check digits                                                                                                                         =//
//========================================================================================================================================//
  /**
   * Module 10 (Luhn) check digit of a digit string: from the rightmost digit, weights 2, 1, 2, ...,
   * products above 9 less 9; the digit is (10 - sum % 10) % 10.
   */
  public static String Digito10Calcular(String as_digits) {
    int ln_sum = 0;
    for (int ln = as_digits.length() - 1, ln_weight = 2; ln >= 0; ln--, ln_weight = 3 - ln_weight) {
      int ln_product = (as_digits.charAt(ln) - '0') * ln_weight;
      ln_sum += ln_product > 9 ? ln_product - 9 : ln_product;
    }
    return Integer.toString((10 - ln_sum % 10) % 10);
  }

  /**
   * Module 11 check digit of a digit string: from the rightmost digit, weights 2 to 9 repeated;
   * the digit is 11 - sum % 11, and "0" when that gives 10 or 11 (remainder 1 or 0). The bill
   * barcode caller turns that "0" into its general digit 1 itself.
   */
  public static String Digito11Calcular(String as_digits) {
    int ln_sum = 0;
    for (int ln = as_digits.length() - 1, ln_weight = 2; ln >= 0; ln--, ln_weight = ln_weight == 9 ? 2 : ln_weight + 1) {
      ln_sum += (as_digits.charAt(ln) - '0') * ln_weight;
    }
    return Integer.toString(ln_sum % 11 < 2 ? 0 : 11 - ln_sum % 11);
  }

  /**
   * GTIN/EAN check digit of the digits before it: from the rightmost digit, weights 3, 1, 3, ...;
   * the digit is (10 - sum % 10) % 10.
   */
  public static String DigitoGtinCalcular(String as_digits) {
    int ln_sum = 0;
    for (int ln = as_digits.length() - 1, ln_weight = 3; ln >= 0; ln--, ln_weight = 4 - ln_weight) {
      ln_sum += (as_digits.charAt(ln) - '0') * ln_weight;
    }
    return Integer.toString((10 - ln_sum % 10) % 10);
  }

  /**
   * Checks a CPF (11 digits) or CNPJ (14 digits), punctuation ignored. Returns the digits alone
   * when both check digits match, and "" otherwise.
   */
  public static String CnpjCpfConsistir(String as_cnpj_cpf) {
    String ls_digits = as_cnpj_cpf.replaceAll("[^0-9]", "");
    String ls_base;
    if (ls_digits.length() == 11) {
      ls_base = ls_digits.substring(0, 9);
      ls_base += CpfDigitoCalcular(ls_base);
      ls_base += CpfDigitoCalcular(ls_base);
    } else if (ls_digits.length() == 14) {
      ls_base = ls_digits.substring(0, 12);
      ls_base += Digito11Calcular(ls_base);
      ls_base += Digito11Calcular(ls_base);
    } else {
      return "";
    }
    return ls_base.equals(ls_digits) ? ls_digits : "";
  }

  /**
   * CPF digit: weights 2 upward from the rightmost digit without wrapping; remainder 0 or 1 gives 0.
   */
  private static String CpfDigitoCalcular(String as_digits) {
    int ln_sum = 0;
    for (int ln = as_digits.length() - 1, ln_weight = 2; ln >= 0; ln--, ln_weight++) {
      ln_sum += (as_digits.charAt(ln) - '0') * ln_weight;
    }
    return Integer.toString(ln_sum % 11 < 2 ? 0 : 11 - ln_sum % 11);
  }

//========================================================================================================================================//
//= Serialisation                                                                                                                        =//
//========================================================================================================================================//
  private static final ObjectInputFilter OBJECT_FILTER = ObjectInputFilter.Config.createFilter("java.**;lib.**;dalbetor.**;!*");

  public static byte[] ObjectToByte(Object ao_object) throws IOException {
    return ObjectToByte(ao_object, false);
  }

  /**
   * Java serialisation of the object, deflated (zlib, as VBIFile.ObjectToFile) when ab_deflate is
   * true. Each call writes a complete stream with its own header.
   */
  public static byte[] ObjectToByte(Object ao_object, boolean ab_deflate) throws IOException {
    ByteArrayOutputStream lo_os = new ByteArrayOutputStream();
    try (ObjectOutputStream lo_oos = new ObjectOutputStream(ab_deflate ? new DeflaterOutputStream(lo_os) : lo_os)) {
      lo_oos.writeObject(ao_object);
    }
    return lo_os.toByteArray();
  }

  public static Object ByteToObject(byte[] ah_object) throws IOException, ClassNotFoundException {
    return ByteToObject(ah_object, false);
  }

  /**
   * Inverse of ObjectToByte with the same flag.
   */
  public static Object ByteToObject(byte[] ah_object, boolean ab_inflate) throws IOException, ClassNotFoundException {
    return StreamToObject(new ByteArrayInputStream(ah_object), ab_inflate);
  }

  /**
   * Reads one object written by ObjectToByte with the same flag. Without inflation nothing past
   * that object is consumed, so a socket stream can carry one such message after another. The
   * stream is left open. Only the JDK's and this program's classes are read: any other class
   * in the stream throws InvalidClassException.
   */
  public static Object StreamToObject(InputStream ao_is, boolean ab_inflate) throws IOException, ClassNotFoundException {
    ObjectInputStream lo_ois = new ObjectInputStream(ab_inflate ? new InflaterInputStream(ao_is) : ao_is);
    lo_ois.setObjectInputFilter(OBJECT_FILTER);
    return lo_ois.readObject();
  }

//========================================================================================================================================//
//= Host and threads                                                                                                                     =//
//========================================================================================================================================//
  public static String HostNameGet() throws UnknownHostException {
    return InetAddress.getLocalHost().getHostName();
  }

  /**
   * One MAC address a network interface, as "02:FC:00:00:00:01"; "00:00:00:00:00:00" for an
   * interface without one.
   */
  public static String[] HostHardwareAddressGet() throws SocketException {
    ArrayList<String> lo_al_address = new ArrayList<String>();
    for (NetworkInterface lo_ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      byte[] lh_address = lo_ni.getHardwareAddress();
      lo_al_address.add(lh_address == null || lh_address.length == 0 ? HARDWARE_ADDRESS_NONE : ByteToHexa(lh_address, ":"));
    }
    return lo_al_address.toArray(new String[lo_al_address.size()]);
  }

  /**
   * Every IP address of every network interface, as text.
   */
  public static String[] HostSoftwareAddressGet() throws SocketException {
    ArrayList<String> lo_al_address = new ArrayList<String>();
    for (NetworkInterface lo_ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      for (InetAddress lo_address : Collections.list(lo_ni.getInetAddresses())) {
        lo_al_address.add(lo_address.getHostAddress());
      }
    }
    return lo_al_address.toArray(new String[lo_al_address.size()]);
  }

  /**
   * Thread priority at an_percentage of the way from MIN_PRIORITY to MAX_PRIORITY, rounded, e.g.
   * 20.0 gives 3.
   */
  public static int ThreadPriorityPercentageGet(double an_percentage) {
    return (int) Math.round(Thread.MIN_PRIORITY + (Thread.MAX_PRIORITY - Thread.MIN_PRIORITY) * an_percentage / 100.0);
  }
}
