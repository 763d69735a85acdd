/*
 * Checks VeSUtil's static helpers against fixed inputs: hex and BCD conversions, check digits and
 * CPF/CNPJ rules, serialisation with and without deflate, reading back-to-back messages from one
 * stream, and the lib folder derived from where the classes live. Every expected value is written
 * out, so each test pins one exact output.
 */
package lib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VeSUtilTest {

  @Test
  void hexaConvertsBothWays() {
    byte[] lh_bytes = {0x0A, (byte) 0xFF, 0x00};
    // Each byte becomes two upper-case hex digits; the second form puts the separator only between
    // bytes, not after the last.
    assertEquals("0AFF00", VeSUtil.ByteToHexa(lh_bytes));
    assertEquals("0A FF 00", VeSUtil.ByteToHexa(lh_bytes, " "));
    // The range is start inclusive, end exclusive: 1 to 2 takes only the byte at index 1.
    assertEquals("FF", VeSUtil.ByteToHexa(lh_bytes, 1, 2));
    assertArrayEquals(lh_bytes, VeSUtil.HexaToByte("0aff00"));
    // ASCII-hex bytes as the pinpad returns them: characters 2 to 6 give two bytes.
    assertArrayEquals(new byte[] {(byte) 0xFF, 0x00}, VeSUtil.HexaToByte("0AFF00".getBytes(), 2, 6));
    assertTrue(VeSUtil.HexaConsistir("12abEF"));
    assertFalse(VeSUtil.HexaConsistir("12G4"));
  }

  @Test
  void bcdConvertsBothWays() {
    // Two decimal digits go in each byte, so 152 is 01 52, left-padded with zero bytes to the
    // asked length of 3.
    assertArrayEquals(new byte[] {0x00, 0x01, 0x52}, VeSUtil.IntToBcd(152, 3));
    assertArrayEquals(new byte[] {0x08}, VeSUtil.IntToBcd(8));
    assertEquals(152, VeSUtil.BcdToInt(new byte[] {0x00, 0x01, 0x52}));
    // Same range rule as the hex helper: bytes 1 to 6 skip the leading 0x7F and read the five BCD
    // bytes 12 34 56 78 90.
    assertEquals(1234567890L, VeSUtil.BcdToLong(new byte[] {0x7F, 0x12, 0x34, 0x56, 0x78, (byte) 0x90}, 1, 6));
  }

  @Test
  void checkDigitsMatchKnownNumbers() {
    // Luhn card number 79927398713 and the three fields of bill line 00190.50095 40144.816069 06809.350314.
    assertEquals("3", VeSUtil.Digito10Calcular("7992739871"));
    assertEquals("5", VeSUtil.Digito10Calcular("001905009"));
    assertEquals("9", VeSUtil.Digito10Calcular("4014481606"));
    assertEquals("4", VeSUtil.Digito10Calcular("0680935031"));
    // General digit of that bill's barcode 0019 3 3737000000010005009401448160606809350 31.
    assertEquals("3", VeSUtil.Digito11Calcular("0019373700000001000500940144816060680935031"));
    // Remainders 0 and 1 both give "0".
    assertEquals("0", VeSUtil.Digito11Calcular("0"));
    // Here 6 at weight 2 gives 12, remainder 1.
    assertEquals("0", VeSUtil.Digito11Calcular("6"));
    // GTIN weights 3 and 1 from the right give 89 for these twelve digits, and 90 minus 89 is 1.
    assertEquals("1", VeSUtil.DigitoGtinCalcular("400638133393"));
  }

  @Test
  void cnpjCpfValidOrEmpty() {
    // Punctuation is stripped and the digits come back only when both check digits match; a wrong
    // last digit gives the empty string.
    assertEquals("52998224725", VeSUtil.CnpjCpfConsistir("529.982.247-25"));
    assertEquals("", VeSUtil.CnpjCpfConsistir("529.982.247-24"));
    assertEquals("11222333000181", VeSUtil.CnpjCpfConsistir("11.222.333/0001-81"));
    assertEquals("", VeSUtil.CnpjCpfConsistir("11.222.333/0001-80"));
    assertEquals("", VeSUtil.CnpjCpfConsistir("1234567"));
  }

  @Test
  void arrayNullRemoveKeepsComponentType() {
    String[] ls_result = (String[]) VeSUtil.ArrayNullRemove(new String[] {"a", null, "b", null});
    assertArrayEquals(new String[] {"a", "b"}, ls_result);
  }

  @Test
  void objectToByteRoundTrips() throws IOException, ClassNotFoundException {
    // Repeated text, so deflating changes the length, with a non-ASCII letter in the round trip.
    String ls_payload = "Cart\u00e3o Vender ".repeat(20);
    byte[] lh_plain = VeSUtil.ObjectToByte(ls_payload);
    byte[] lh_deflated = VeSUtil.ObjectToByte(ls_payload, true);
    assertEquals(ls_payload, VeSUtil.ByteToObject(lh_plain));
    assertEquals(ls_payload, VeSUtil.ByteToObject(lh_deflated, true));
    assertNotEquals(lh_plain.length, lh_deflated.length);
  }

  @Test
  void streamToObjectReadsOneMessageAtATime() throws IOException, ClassNotFoundException {
    // As VeSComm sends: a plain stream whose object holds the deflated payload, messages back to back.
    byte[] lh_message1 = VeSUtil.ObjectToByte(VeSUtil.ObjectToByte("first", true), false);
    byte[] lh_message2 = VeSUtil.ObjectToByte(VeSUtil.ObjectToByte(Integer.valueOf(2), true), false);
    ByteArrayInputStream lo_is = new ByteArrayInputStream((byte[]) VeSUtil.ArrayConcatenate(lh_message1, lh_message2));

    // StreamToObject reads exactly one object; the available count below shows it stopped at the
    // first message's end.
    assertEquals("first", VeSUtil.ByteToObject((byte[]) VeSUtil.StreamToObject(lo_is, false), true));
    assertEquals(lh_message2.length, lo_is.available());
    assertEquals(2, VeSUtil.ByteToObject((byte[]) VeSUtil.StreamToObject(lo_is, false), true));
    assertEquals(0, lo_is.available());
  }

  @Test
  void objectOfAClassOutsideTheProgramIsRefused() throws IOException {
    // JUnit's own exception class is neither the JDK's nor the program's
    byte[] lh_object = VeSUtil.ObjectToByte(new org.opentest4j.AssertionFailedError("falha"));
    assertThrows(InvalidClassException.class, () -> VeSUtil.ByteToObject(lh_object));
  }

  /** Installed in a folder whose name has a space, the program finds its lib folder (and the key stores beside it). */
  @Test
  void libraryFolderOfAProgramInAFolderWithASpace(@TempDir File ao_directory) throws Exception {
    File lo_programa = new File(ao_directory, "Meu Programa");
    lo_programa.mkdir();
    // Creating a symbolic link needs a file system that allows it; the link makes the test's
    // compiled classes appear under the spaced folder.
    Files.createSymbolicLink(new File(lo_programa, "classes").toPath(), new File(VeSMain.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath());
    // A fresh loader with the platform loader as parent loads VeSMain again, so its static field
    // is computed from the spaced path, not the test's class path.
    try (URLClassLoader lo_loader = new URLClassLoader(new java.net.URL[] {new File(lo_programa, "classes").toURI().toURL()}, ClassLoader.getPlatformClassLoader())) {
      assertEquals(new File(lo_programa, "lib").getPath(), lo_loader.loadClass("lib.VeSMain").getField("OPTIONAL_PACKAGE_DIRECTORY").get(null));
    }
  }
}
