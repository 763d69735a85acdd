/*
 * Static helpers for byte-level cryptography: AES, DES, Triple DES and a table-driven NewDes block
 * routine, CRC-16, MD5 and SHA-1 digests, raw RSA, random key bytes, and a reversible
 * byte-to-letters encoding. Most public methods are overload chains that fill in a full-array
 * range or a default mode and padding before reaching one worker. Failures caught inside the
 * cipher, digest and file calls are rewrapped as VBISecurityException by ExceptionThrow. The
 * static initializer builds the constant tables, creates the two shared digest objects and
 * validates the letter table, storing errors for the affected methods to raise later.
 */
package lib.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public final class VBISecurity {
	//----------------------------------------------------------------------------------------------
	// private final static undefined definitions
	//----------------------------------------------------------------------------------------------
	private final static AlgorithmParameterSpec AES_PARAMETER;
	/**
	 * Substitution table of 256 bytes read by the NewDes routines; every lookup masks its index
	 * with 0xFF so a signed byte lands in 0..255.
	 */
	private final static byte[]					NEWDES_TABLE_MASK;
	/**
	 * Shared MD5 engine, or null when the lookup failed; in that case io_md5_exception holds the
	 * reason and MD5Compute throws it before touching this field.
	 */
	private final static MessageDigest			io_md5;
	private final static Exception				io_md5_exception;
	/**
	 * Shared SHA-1 engine, paired with io_sha1_exception in the same way as the MD5 fields.
	 */
	private final static MessageDigest			io_sha1;
	private final static Exception				io_sha1_exception;
	/**
	 * Result of validating HEXADECIMAL_X_ALPHANUMERIC: null when every check passed, otherwise the
	 * first violation found. It is assigned inside the validation loops, which is why it is not
	 * final, and both encoding directions throw it before reading the table.
	 */
	private static VBISecurityException			io_ex_hexa_x_byte;
	/**
	 * 32 rows of 16 characters; row r, column n gives the character for nibble value n at every
	 * output position whose index plus start offset equals r modulo 32.
	 */
	private final static char[][]				HEXADECIMAL_X_ALPHANUMERIC;

	//----------------------------------------------------------------------------------------------
	// private final static undefined class initialization
	//----------------------------------------------------------------------------------------------
	static {
		// Fixed 16-byte initialization vector handed to the cipher only when AESInternal runs in
		// CBC mode; other AES modes are initialized with the key alone.
		AES_PARAMETER = new IvParameterSpec(
			new byte[] {
				 0x00, 0x01, 0x02, 0x03
				,0x04, 0x05, 0x06, 0x07
				,0x08, 0x09, 0x0A, 0x0B
				,0x0C, 0x0D, 0x0E, 0x0F
			}
		);
		NEWDES_TABLE_MASK = new byte[] {
			 0x20, (byte)0x89, (byte)0xEF, (byte)0xBC, 0x66, 0x7D, (byte)0xDD, 0x48
			,(byte)0xD4, 0x44, 0x51, 0x25, 0x56, (byte)0xED, (byte)0x93, (byte)0x95
			,0x46, (byte)0xE5, 0x11, 0x7C, 0x73, (byte)0xCF, 0x21, 0x14
			,0x7A, (byte)0x8F, 0x19, (byte)0xD7, 0x33, (byte)0xB7, (byte)0x8A, (byte)0x8E
			,(byte)0x92, (byte)0xD3, 0x6E, (byte)0xAD, 0x01, (byte)0xE4, (byte)0xBD, 0x0E
			,0x67, 0x4E, (byte)0xA2, 0x24, (byte)0xFD, (byte)0xA7, 0x74, (byte)0xFF
			,(byte)0x9E, 0x2D, (byte)0xB9, 0x32, 0x62, (byte)0xA8, (byte)0xFA, (byte)0xEB
			,0x36, (byte)0x8D, (byte)0xC3, (byte)0xF7, (byte)0xF0, 0x3F, (byte)0x94, 0x02
			,(byte)0xE0, (byte)0xA9, (byte)0xD6, (byte)0xB4, 0x3E, 0x16, 0x75, 0x6C
			,0x13, (byte)0xAC, (byte)0xA1, (byte)0x9F, (byte)0xA0, 0x2F, 0x2B, (byte)0xAB
			,(byte)0xC2, (byte)0xAF, (byte)0xB2, 0x38, (byte)0xC4, 0x70, 0x17, (byte)0xDC
			,0x59, 0x15, (byte)0xA4, (byte)0x82, (byte)0x9D, 0x08, 0x55, (byte)0xFB
			,(byte)0xD8, 0x2C, 0x5E, (byte)0xB3, (byte)0xE2, 0x26, 0x5A, 0x77
			,0x28, (byte)0xCA, 0x22, (byte)0xCE, 0x23, 0x45, (byte)0xE7, (byte)0xF6
			,0x1D, 0x6D, 0x4A, 0x47, (byte)0xB0, 0x06, 0x3C, (byte)0x91
			,0x41, 0x0D, 0x4D, (byte)0x97, 0x0C, 0x7F, 0x5F, (byte)0xC7
			,0x39, 0x65, 0x05, (byte)0xE8, (byte)0x96, (byte)0xD2, (byte)0x81, 0x18
			,(byte)0xB5, 0x0A, 0x79, (byte)0xBB, 0x30, (byte)0xC1, (byte)0x8B, (byte)0xFC
			,(byte)0xDB, 0x40, 0x58, (byte)0xE9, 0x60, (byte)0x80, 0x50, 0x35
			,(byte)0xBF, (byte)0x90, (byte)0xDA, 0x0B, 0x6A, (byte)0x84, (byte)0x9B, 0x68
			,0x5B, (byte)0x88, 0x1F, 0x2A, (byte)0xF3, 0x42, 0x7E, (byte)0x87
			,0x1E, 0x1A, 0x57, (byte)0xBA, (byte)0xB6, (byte)0x9A, (byte)0xF2, 0x7B
			,0x52, (byte)0xA6, (byte)0xD0, 0x27, (byte)0x98, (byte)0xBE, 0x71, (byte)0xCD
			,0x72, 0x69, (byte)0xE1, 0x54, 0x49, (byte)0xA3, 0x63, 0x6F
			,(byte)0xCC, 0x3D, (byte)0xC8, (byte)0xD9, (byte)0xAA, 0x0F, (byte)0xC6, 0x1C
			,(byte)0xC0, (byte)0xFE, (byte)0x86, (byte)0xEA, (byte)0xDE, 0x07, (byte)0xEC, (byte)0xF8
			,(byte)0xC9, 0x29, (byte)0xB1, (byte)0x9C, 0x5C, (byte)0x83, 0x43, (byte)0xF9
			,(byte)0xF5, (byte)0xB8, (byte)0xCB, 0x09, (byte)0xF1, 0x00, 0x1B, 0x2E
			,(byte)0x85, (byte)0xAE, 0x4B, 0x12, 0x5D, (byte)0xD1, 0x64, 0x78
			,0x4C, (byte)0xD5, 0x10, 0x53, 0x04, 0x6B, (byte)0x8C, 0x34
			,0x3A, 0x37, 0x03, (byte)0xF4, 0x61, (byte)0xC5, (byte)0xEE, (byte)0xE3
			,0x76, 0x31, 0x4F, (byte)0xE6, (byte)0xDF, (byte)0xA5, (byte)0x99, 0x3B
		};
		// Each digest is looked up inside its own try block and the exception kept rather than
		// thrown, so an unavailable algorithm does not abort class loading; the locals let each
		// final field be assigned exactly once on both paths.
		MessageDigest lo_algorithm;
		Exception lo_exception;
		lo_algorithm = null;
		lo_exception = null;
		try {
			lo_algorithm = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			lo_exception = ex;
		}
		io_md5 = lo_algorithm;
		io_md5_exception = lo_exception;
		// Cleared so the outcome of the MD5 lookup is not carried over to SHA-1.
		lo_algorithm = null;
		lo_exception = null;
		try {
			lo_algorithm = MessageDigest.getInstance("SHA-1");
		} catch (Exception ex) {
			lo_exception = ex;
		}
		io_sha1 = lo_algorithm;
		io_sha1_exception = lo_exception;
		io_ex_hexa_x_byte = null;
		HEXADECIMAL_X_ALPHANUMERIC = new char[][] {
			 {'1','K','3','A','Y','E','J','B','T','2','5','X','F','6','8','G'}
			,{'P','Q','R','T','Z','M','7','E','L','J','S','O','X','Y','C','B'}
			,{'4','3','O','C','A','7','K','S','B','5','2','F','E','8','6','H'}
			,{'Y','W','X','I','R','P','V','Q','N','U','G','K','T','M','E','J'}
			,{'3','X','1','B','D','0','5','2','A','C','F','L','8','9','T','I'}
			,{'5','2','6','E','0','B','C','4','3','7','L','8','M','N','W','1'}
			,{'D','E','7','6','X','G','8','9','K','0','1','T','Y','W','P','O'}
			,{'6','G','D','U','2','8','A','H','9','3','4','1','5','P','Y','R'}
			,{'7','8','E','F','G','Y','4','J','2','1','V','0','P','Q','O','S'}
			,{'9','F','G','H','J','L','M','3','1','A','Y','Z','D','0','5','K'}
			,{'T','V','2','Y','L','W','U','X','Z','E','C','G','S','F','K','D'}
			,{'G','H','I','J','C','9','1','8','R','S','0','P','Q','U','V','X'}
			,{'2','5','B','3','4','C','D','1','E','H','U','7','J','L','M','9'}
			,{'H','I','J','L','1','R','P','6','0','Y','N','A','B','C','3','4'}
			,{'V','A','F','X','M','D','W','K','J','N','O','H','C','G','R','T'}
			,{'I','J','K','M','O','N','Q','7','8','6','P','B','2','5','9','3'}
			,{'C','D','5','4','E','F','6','G','7','Z','3','M','L','O','S','P'}
			,{'J','L','Z','N','P','Q','0','R','U','T','7','3','4','2','1','8'}
			,{'K','U','C','1','V','3','O','5','6','G','H','I','9','7','L','M'}
			,{'8','6','9','7','I','J','L','M','P','Q','R','S','U','X','4','V'}
			,{'Z','M','N','O','Q','1','R','V','X','W','D','Y','3','4','A','7'}
			,{'N','O','P','R','S','V','Z','L','M','D','Q','5','0','K','U','Y'}
			,{'F','9','8','G','H','6','N','O','Q','P','X','W','V','Z','I','L'}
			,{'B','Z','A','0','W','2','3','C','5','4','9','6','I','V','7','N'}
			,{'O','P','Q','S','T','X','B','N','W','I','J','4','6','D','0','Z'}
			,{'U','R','T','2','8','S','X','I','Y','V','K','D','Z','E','N','A'}
			,{'M','N','0','Q','F','H','S','Y','V','B','6','2','7','3','X','W'}
			,{'R','S','U','V','9','T','I','W','F','K','A','E','1','H','B','0'}
			,{'0','1','4','D','B','5','2','A','C','F','8','9','H','I','J','6'}
			,{'S','T','V','5','U','A','E','Z','H','O','W','Q','R','B','D','C'}
			,{'E','C','L','9','N','K','H','F','G','M','T','J','W','A','Z','U'}
			,{'W','Y','S','Z','K','4','G','T','I','L','E','U','O','R','F','Q'}
		};
		// Each cell must be an uppercase letter or digit, no character may repeat within its row,
		// which keeps decoding one to one, and no character may repeat down its column. Every loop
		// condition also tests io_ex_hexa_x_byte, so scanning stops at the first violation and
		// only that one is recorded.
		for (
			 int ln_1 = 0
			;ln_1 < HEXADECIMAL_X_ALPHANUMERIC.length && io_ex_hexa_x_byte == null
			;ln_1++
		) {
			for (
				 int ln_2 = 0
				;ln_2 < HEXADECIMAL_X_ALPHANUMERIC[ln_1].length && io_ex_hexa_x_byte == null
				;ln_2++
			) {
				if (
					 (
						 HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_2] < 'A'
						 || HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_2] > 'Z'
					 )
					 && (
						 HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_2] < '0'
						 || HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_2] > '9'
					 )
				) {
					io_ex_hexa_x_byte = new VBISecurityException(
						"Hexadecimal x Alphanumeric table invalid ("
						+ ln_1 + "x" + ln_2 + "='" + HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_2] + "')"
					);
				} else {
					// Compares the cell with every later cell in the same row.
					for (
						 int ln_3 = ln_2 + 1
						;ln_3 < HEXADECIMAL_X_ALPHANUMERIC[ln_1].length && io_ex_hexa_x_byte == null
						;ln_3++
					) {
						if (HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_2] == HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_3]) {
							io_ex_hexa_x_byte = new VBISecurityException(
								"Hexadecimal x Alphanumeric table invalid ("
								+ ln_1 + "x" + ln_2 + "=" + ln_1 + "x" + ln_3 + ")"
							);
						}
					}
					// Compares the cell with the same column in every later row.
					for (
						 int ln_3 = ln_1 + 1
						;ln_3 < HEXADECIMAL_X_ALPHANUMERIC.length && io_ex_hexa_x_byte == null
						;ln_3++
					) {
						if (HEXADECIMAL_X_ALPHANUMERIC[ln_1][ln_2] == HEXADECIMAL_X_ALPHANUMERIC[ln_3][ln_2]) {
							io_ex_hexa_x_byte = new VBISecurityException(
								"Hexadecimal x Alphanumeric table invalid ("
								+ ln_1 + "x" + ln_2 + "=" + ln_3 + "x" + ln_2 + ")"
							);
						}
					}
				}
			}
		}
	}

	//----------------------------------------------------------------------------------------------
	// constructor (block instance creation)
	//----------------------------------------------------------------------------------------------
	private VBISecurity() {}

	//----------------------------------------------------------------------------------------------
	// private undefined method
	//----------------------------------------------------------------------------------------------
	private final static void ExceptionThrow(
		Throwable	ao_ex
	) throws VBISecurityException {
		// Does nothing for null, which lets callers pass the stored static exceptions
		// unconditionally; otherwise it wraps the cause and copies its stack trace so the report
		// points at the original failure site rather than here.
		if (ao_ex != null) {
			VBISecurityException lo_ex = new VBISecurityException(ao_ex);
			lo_ex.setStackTrace(ao_ex.getStackTrace());
			throw lo_ex;
		}
	}

	//----------------------------------------------------------------------------------------------
	// public undefined methods
	//----------------------------------------------------------------------------------------------
	public final static byte[] KeyGenerate(
		byte[] ah_seed,
		int    an_length
	) throws IllegalArgumentException {
		// A caller-supplied seed goes to the SecureRandom constructor and null uses the default
		// constructor; the returned array holds an_length bytes from generateSeed.
		SecureRandom lo_random = ah_seed == null ? new SecureRandom() : new SecureRandom(ah_seed);
		return lo_random.generateSeed(an_length);
	}

	/**
	 * Covers the whole array; a null array fails on reading its length and an empty one is
	 * rejected by the range check of the worker.
	 */
	public final static byte[] CRC16Compute(
		byte[] ah_source
	) throws IllegalArgumentException {
		return VBISecurity.CRC16Compute(ah_source,0,ah_source.length);
	}

	/**
	 * CRC-16 with polynomial 0x1021 and initial value zero, processed most significant bit first
	 * over indexes an_start inclusive to an_end exclusive, returned as two bytes with the high
	 * byte first.
	 */
	public final static byte[] CRC16Compute(
		byte[] ah_source,
		int    an_start,
		int	   an_end
	) throws IllegalArgumentException {
		byte[] lh_crc16 = null;
		// The range must be non-empty and inside the array; for example start 3 with end 3 is
		// refused.
		if (an_end > ah_source.length || an_start >= an_end || an_start < 0) {
			throw new IllegalArgumentException(
				"Byte array with length ("+ah_source.length+")"
				+" zero or start ("+an_start+") and/or end ("+an_end+") index out of bounds"
			);
		} else {
			int lh_crc16_work = 0x0000;
			for (int ln_0=an_start; ln_0 < an_end; ln_0++) {
				// Each byte is moved to bits 8-15 so its top bit lines up with the register's top
				// bit 0x8000; sign extension from a negative byte only sets bits above 15, which
				// the 0x8000 test and the left shifts never bring back down.
				int lh_byte = ah_source[ln_0] << 8;
				for (int ln_1=0; ln_1 < 8; ln_1++) {
					// When the top bits of register and data differ, shift and xor in the
					// polynomial, otherwise just shift. For the single byte 0x01 the data bit
					// reaches 0x8000 only on the eighth pass, where the register goes from 0 to
					// 0x1021, giving the result {0x10, 0x21}.
					if (((lh_crc16_work ^ lh_byte) & 0x8000) > 0) {
						lh_crc16_work = (lh_crc16_work << 1) ^ 0x1021;
					} else {
						lh_crc16_work = lh_crc16_work << 1;
					}
					lh_byte = lh_byte << 1;
				}
			}
			// The register is never masked to 16 bits while working; these two byte conversions
			// keep only bits 8-15 and 0-7, so anything higher is dropped here.
			lh_crc16 = new byte[] {
				 new Integer(lh_crc16_work >> 8).byteValue()
				,new Integer(lh_crc16_work).byteValue()
			};
		}
		return lh_crc16;
	}

	public final static byte[] AESEncrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws VBISecurityException, IllegalArgumentException {
		// Whole-array shorthand; the chain ends in AESInternal with mode ECB and PKCS5 padding
		// unless the caller names them.
		return VBISecurity.AESEncrypt(ah_key, ah_source, 0, ah_source.length);
	}

	public final static byte[] AESEncrypt(
		byte[] ah_key,
		byte[] ah_source,
		int    an_start,
		int    an_end
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.AESEncrypt(ah_key, ah_source, an_start, an_end, "ECB", true);
	}

	public final static byte[] AESEncrypt(
		byte[]	ah_key,
		byte[]	ah_source,
		String	as_mode,
		boolean ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.AESEncrypt(ah_key, ah_source, 0, ah_source.length, as_mode, ab_pad);
	}

	public final static byte[] AESEncrypt(
		byte[]	ah_key,
		byte[]	ah_source,
		int		an_start,
		int		an_end,
		String	as_mode,
		boolean ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		// Encryption and decryption share one worker that differs only in the cipher direction
		// flag.
		return VBISecurity.AESInternal(true, ah_key, ah_source, an_start, an_end, as_mode, ab_pad);
	}

	public final static byte[] AESDecrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.AESDecrypt(ah_key, ah_source, 0, ah_source.length);
	}

	public final static byte[] AESDecrypt(
		byte[] ah_key,
		byte[] ah_source,
		int    an_start,
		int	   an_end
	) throws VBISecurityException, IllegalArgumentException {
		// Same defaults as AESEncrypt, so data produced by its short overloads decrypts here
		// without naming a mode.
		return VBISecurity.AESDecrypt(ah_key, ah_source, an_start, an_end, "ECB", true);
	}

	public final static byte[] AESDecrypt(
		byte[]  ah_key,
		byte[]  ah_source,
		String	as_mode,
		boolean	ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.AESDecrypt(ah_key, ah_source, 0, ah_source.length, as_mode, ab_pad);
	}

	public final static byte[] AESDecrypt(
		byte[]  ah_key,
		byte[]  ah_source,
		int     an_start,
		int     an_end,
		String	as_mode,
		boolean	ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.AESInternal(false, ah_key, ah_source, an_start, an_end, as_mode, ab_pad);
	}

	/**
	 * Builds the transformation AES/<mode>/<padding> from the caller's mode string, so an unknown
	 * mode or a key the provider rejects fails inside the try and reaches the caller as a
	 * VBISecurityException. Only the an_end minus an_start bytes starting at an_start are
	 * processed.
	 */
	private final static byte[] AESInternal(
		boolean  ab_encrypt,
		byte[]	 ah_key,
		byte[]	 ah_source,
		int		 an_start,
		int	     an_end,
		String	 as_mode,
		boolean	 ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		byte[] lh_result = null;
		try {
			Cipher lo_aes = Cipher.getInstance(
				"AES/"
				+as_mode
				+"/"+(ab_pad?"PKCS5Padding":"NoPadding")
			);
			// The match is case-sensitive, so only exactly "CBC" receives AES_PARAMETER; any other
			// mode string, including "cbc", is initialized with the key alone.
			if (as_mode.equals("CBC")) {
				lo_aes.init(
					ab_encrypt?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE,
					new SecretKeySpec(ah_key, "AES"),
					VBISecurity.AES_PARAMETER
				);
			} else {
				lo_aes.init(
					ab_encrypt?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE,
					new SecretKeySpec(ah_key, "AES")
				);
			}
			// For ECB and CBC without padding the length must be a multiple of the 16-byte block;
			// with padding, encryption adds 1 to 16 bytes and decryption strips them.
			lh_result = lo_aes.doFinal(ah_source, an_start, an_end-an_start);
		} catch (Exception ex) {
			// ExceptionThrow always throws for a non-null exception, so the return below only runs
			// after doFinal succeeded.
			VBISecurity.ExceptionThrow(ex);
		}
		return lh_result;
	}

	public final static byte[] DESEncrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.DESEncrypt(ah_key, ah_source, 0, ah_source.length);
	}

	public final static byte[] DESEncrypt(
		byte[] ah_key,
		byte[] ah_source,
		int	   an_start,
		int	   an_end
	) throws VBISecurityException, IllegalArgumentException {
		byte[] lh_result;
		// The range length is rounded up to the next multiple of the 8-byte DES block and the
		// extra bytes stay zero, because the cipher below runs without padding; 13 bytes become
		// 16, while 8 stays 8.
		int ln_length = an_end - an_start;
		ln_length = (ln_length & 0x07) == 0 ? ln_length : ln_length+8-(ln_length & 0x07);
		lh_result = new byte[ln_length];
		System.arraycopy(ah_source, an_start, lh_result, 0, an_end - an_start);
		try {
			// A fresh cipher is created per call, so no cipher state is shared between callers.
			Cipher lo_des = Cipher.getInstance("DES/ECB/NoPadding");
			lo_des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ah_key, "DES"));
			lh_result = lo_des.doFinal(lh_result);
		} catch (Exception ex) {
			VBISecurity.ExceptionThrow(ex);
		}
		return lh_result;
	}

	public final static byte[] DESDecrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.DESDecrypt(ah_key, ah_source, 0, ah_source.length);
	}

	public final static byte[] DESDecrypt(
		byte[] ah_key,
		byte[] ah_source,
		int	   an_start,
		int    an_end
	) throws VBISecurityException, IllegalArgumentException {
		// No padding is removed, so a block that DESEncrypt zero-filled comes back with its
		// trailing zeros; the range length must be a multiple of 8 or doFinal fails and the error
		// is rewrapped.
		byte[] lh_result = null;
		try {
			Cipher lo_des = Cipher.getInstance("DES/ECB/NoPadding");
			lo_des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ah_key, "DES"));
			lh_result = lo_des.doFinal(ah_source, an_start, an_end-an_start);
		} catch (Exception ex) {
			VBISecurity.ExceptionThrow(ex);
		}
		return lh_result;
	}

	/**
	 * Transforms one 8-byte block with a 15-byte key through NEWDES_TABLE_MASK, returning a new
	 * array and leaving ah_source unchanged, or returning null when either argument is null.
	 */
	public final static byte[] NewDesEncrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws IllegalArgumentException {
		byte[]	lh_result;
		int		ln_x;
		if ((lh_result=VBISecurity.NewDESArgumentValidation(ah_key, ah_source)) != null) {
			// ln_x walks the key cyclically. Each full pass uses seven key bytes, four for bytes
			// 4-7 and three for bytes 1, 3 and 0, and the loop exits after the fourth step that
			// leaves ln_x at 15. Tracing the index, that happens on the ninth pass after 8 x 7 + 4
			// = 60 key bytes, so each key byte is used exactly four times.
			ln_x = 0;
			while (true) {
				lh_result[4] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[0] ^ ah_key[ln_x++])];
				// Wrap checks follow only the first three steps; the fourth step doubles as the
				// exit test, and the three key-using steps later in the pass never push ln_x past
				// 14.
				if (ln_x == 15) ln_x = 0;
				lh_result[5] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[1] ^ ah_key[ln_x++])];
				if (ln_x == 15) ln_x = 0;
				lh_result[6] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[2] ^ ah_key[ln_x++])];
				if (ln_x == 15) ln_x = 0;
				lh_result[7] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[3] ^ ah_key[ln_x++])];
				if (ln_x == 15) break;
				// Second half of the pass: bytes 0-3 are changed from bytes 4-7, and byte 2 mixes
				// bytes 4 and 5 with no key byte.
				lh_result[1] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[4] ^ ah_key[ln_x++])];
				lh_result[2] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[4] ^ lh_result[5])];
				lh_result[3] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[6] ^ ah_key[ln_x++])];
				lh_result[0] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[7] ^ ah_key[ln_x++])];
			}
		}
		return lh_result;
	}

	public final static byte[] NewDesDecrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws IllegalArgumentException {
		byte[]	lh_result;
		int		ln_x;
		if ((lh_result=VBISecurity.NewDESArgumentValidation(ah_key, ah_source)) != null) {
			// Runs the encryption steps in reverse order, taking key bytes from index 14
			// downwards. Each step xors a table value into a byte that is not among that step's
			// inputs, and those inputs hold the values they had at the matching encryption step,
			// so each xor cancels its counterpart; the same 60 key bytes are consumed.
			ln_x = 14;
			while (true) {
				lh_result[7] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[3] ^ ah_key[ln_x--])];
				if (ln_x < 0) ln_x = 14;
				lh_result[6] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[2] ^ ah_key[ln_x--])];
				if (ln_x < 0) ln_x = 14;
				lh_result[5] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[1] ^ ah_key[ln_x--])];
				if (ln_x < 0) ln_x = 14;
				lh_result[4] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[0] ^ ah_key[ln_x--])];
				// Exits after restoring bytes 4-7 with key byte 0, the point where NewDesEncrypt
				// began.
				if (ln_x < 0) break;
				lh_result[0] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[7] ^ ah_key[ln_x--])];
				lh_result[3] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[6] ^ ah_key[ln_x--])];
				lh_result[2] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[4] ^ lh_result[5])];
				lh_result[1] ^= VBISecurity.NEWDES_TABLE_MASK[0xFF & (lh_result[4] ^ ah_key[ln_x--])];
			}
		}
		return lh_result;
	}

	/**
	 * Shared by both NewDes routines: a null key or source yields null with no exception, wrong
	 * lengths throw IllegalArgumentException, and otherwise a copy of the source is returned for
	 * the caller to transform in place.
	 */
	private final static byte[] NewDESArgumentValidation(
		byte[] ah_key,
		byte[] ah_source
	) {
		byte[] lh_result = null;
		if (ah_key != null && ah_source != null) {
			if (ah_key.length != 15) throw new IllegalArgumentException("Key length must be 15 bytes");
			if (ah_source.length != 8) throw new IllegalArgumentException("Source length must be 8 bytes");
			lh_result = new byte[ah_source.length];
			System.arraycopy(ah_source, 0, lh_result, 0, ah_source.length);
		}
		return lh_result;
	}

	public final static byte[] TripleDESEncrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.TripleDESEncrypt(ah_key, ah_source, 0, ah_source.length);
	}

	public final static byte[] TripleDESEncrypt(
		byte[] ah_key,
		byte[] ah_source,
		int	   an_start,
		int	   an_end
	) throws VBISecurityException, IllegalArgumentException {
		// The short forms pass mode null, meaning ECB, and no padding, so the data is zero-filled
		// to the block size by the worker instead.
		return VBISecurity.TripleDESEncrypt(ah_key, ah_source, an_start, an_end, null, false);
	}

	public final static byte[] TripleDESEncrypt(
		byte[]	ah_key,
		byte[]	ah_source,
		String	as_mode,
		boolean ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.TripleDESEncrypt(ah_key, ah_source, 0, ah_source.length, as_mode, ab_pad);
	}

	public final static byte[] TripleDESEncrypt(
		byte[]	ah_key,
		byte[]	ah_source,
		int		an_start,
		int	    an_end,
		String	as_mode,
		boolean ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		byte[] lh_result;
		int ln_length = an_end - an_start;
		// Zero-fill to a multiple of 8 happens only when padding is off; with PKCS5 padding the
		// cipher extends the data itself. For example 10 bytes become 16 without padding and stay
		// 10 with it.
		ln_length = (ln_length & 0x07) == 0 || ab_pad ? ln_length : ln_length+8-(ln_length & 0x07);
		lh_result = new byte[ln_length];
		System.arraycopy(ah_source, an_start, lh_result, 0, an_end - an_start);
		try {
			Cipher lo_3des = Cipher.getInstance(
				"DESede/"
				+(as_mode != null ? as_mode : "ECB")
				+"/"+(ab_pad?"PKCS5Padding":"NoPadding")
			);
			// Any mode other than ECB, compared ignoring case, is given an initialization vector
			// of eight zero bytes; a null mode means ECB.
			if (as_mode != null && !as_mode.equalsIgnoreCase("ECB"))
				lo_3des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ah_key, "DESede"), new IvParameterSpec(new byte[8]));
			else
				lo_3des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ah_key, "DESede"));
			lh_result = lo_3des.doFinal(lh_result);
		} catch (Exception ex) {
			VBISecurity.ExceptionThrow(ex);
		}
		return lh_result;
	}

	public final static byte[] TripleDESDecrypt(
		byte[] ah_key,
		byte[] ah_source
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.TripleDESDecrypt(ah_key, ah_source, 0, ah_source.length);
	}

	public final static byte[] TripleDESDecrypt(
		byte[] ah_key,
		byte[] ah_source,
		int	   an_start,
		int    an_end
	) throws VBISecurityException, IllegalArgumentException {
		// Matches the encryption defaults: ECB and no padding, so the result keeps any zero fill
		// added on encryption, which the caller has to remove.
		return VBISecurity.TripleDESDecrypt(ah_key, ah_source, an_start, an_end, null, false);
	}

	public final static byte[] TripleDESDecrypt(
		byte[]  ah_key,
		byte[]  ah_source,
		String	as_mode,
		boolean	ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		return VBISecurity.TripleDESDecrypt(ah_key, ah_source, 0, ah_source.length, as_mode, ab_pad);
	}

	public final static byte[] TripleDESDecrypt(
		byte[]  ah_key,
		byte[]  ah_source,
		int     an_start,
		int     an_end,
		String	as_mode,
		boolean	ab_pad
	) throws VBISecurityException, IllegalArgumentException {
		byte[] lh_result = null;
		try {
			Cipher lo_3des = Cipher.getInstance(
				"DESede/"
				+(as_mode != null ? as_mode : "ECB")
				+"/"+(ab_pad?"PKCS5Padding":"NoPadding")
			);
			if (as_mode != null && !as_mode.equalsIgnoreCase("ECB"))
				lo_3des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ah_key, "DESede"), new IvParameterSpec(new byte[8]));
			else
				lo_3des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ah_key, "DESede"));
			lh_result = lo_3des.doFinal(ah_source, an_start, an_end-an_start);
		} catch (Exception ex) {
			VBISecurity.ExceptionThrow(ex);
		}
		return lh_result;
	}

	/**
	 * Rethrows the stored lookup failure first, so io_md5 is never used while null. The lock
	 * serializes callers of the one shared MessageDigest, and reset discards any partial state
	 * left by an earlier call that failed mid-stream.
	 */
	public final static byte[] MD5Compute(
		byte[] ah_source
	) throws VBISecurityException {
		ExceptionThrow(io_md5_exception);
		synchronized (io_md5) {
			io_md5.reset();
			return io_md5.digest(ah_source);
		}
	}

	public final static byte[] MD5Compute(
		InputStream ao_is_source
	) throws VBISecurityException {
		ExceptionThrow(io_md5_exception);
		// Reads in 32768-byte chunks until read returns zero or less; the stream is not closed
		// here, which stays the caller's job.
		byte[] lh_buffer = new byte[0x8000];
		synchronized (io_md5) {
			io_md5.reset();
			try {
				int ln_length;
				while ((ln_length=ao_is_source.read(lh_buffer)) > 0) io_md5.update(lh_buffer, 0, ln_length);
			} catch (IOException ex) {
				// Thrown from inside the lock, so no digest is returned for a partial read; the
				// next call's reset clears the leftover state.
				VBISecurity.ExceptionThrow(ex);
			}
			return io_md5.digest();
		}
	}

	/**
	 * Opens the named file, hashes it through the stream overload and closes it in the finally
	 * block even when hashing fails; an open or close failure is rewrapped as
	 * VBISecurityException.
	 */
	public final static byte[] MD5Compute(
		String as_filename
	) throws VBISecurityException {
		byte[] lh_result = null;
		try {
			FileInputStream lo_is_file = new FileInputStream(as_filename);
			try {
				lh_result = VBISecurity.MD5Compute(lo_is_file);
			} finally {
				lo_is_file.close();
			}
		} catch (IOException ex) {
			VBISecurity.ExceptionThrow(ex);
		}
		return lh_result;
	}

	/**
	 * Same guard, lock and reset pattern as MD5Compute, over the shared SHA-1 engine.
	 */
	public final static byte[] SHA1Compute(
		byte[] ah_source
	) throws VBISecurityException {
		ExceptionThrow(io_sha1_exception);
		synchronized (io_sha1) {
			io_sha1.reset();
			return io_sha1.digest(ah_source);
		}
	}

	public final static byte[] SHA1Compute(
		InputStream ao_is_source
	) throws VBISecurityException {
		ExceptionThrow(io_sha1_exception);
		byte[] lh_buffer = new byte[0x8000];
		synchronized (io_sha1) {
			io_sha1.reset();
			try {
				int ln_length;
				while ((ln_length=ao_is_source.read(lh_buffer)) > 0) io_sha1.update(lh_buffer, 0, ln_length);
			} catch (IOException ex) {
				VBISecurity.ExceptionThrow(ex);
			}
			return io_sha1.digest();
		}
	}

	/**
	 * Same open, hash and close sequence as the file overload of MD5Compute.
	 */
	public final static byte[] SHA1Compute(
		String as_filename
	) throws VBISecurityException {
		byte[] lh_result = null;
		try {
			FileInputStream lo_is_file = new FileInputStream(as_filename);
			try {
				lh_result = VBISecurity.SHA1Compute(lo_is_file);
			} finally {
				lo_is_file.close();
			}
		} catch (IOException ex) {
			VBISecurity.ExceptionThrow(ex);
		}
		return lh_result;
	}

	public final static String HexadecimalToAlphanumeric(
		byte[] ah_source
	) throws VBISecurityException {
		return VBISecurity.HexadecimalToAlphanumeric(ah_source,0);
	}

	/**
	 * Emits two characters per byte, high nibble first; the character at output position i comes
	 * from row (i + an_start) modulo 32, indexed by the nibble. For the byte 0x1F with start 0,
	 * position 0 takes row 0 column 1, 'K', and position 1 takes row 1 column 15, 'B', giving
	 * "KB". An empty array gives an empty string.
	 */
	public final static String HexadecimalToAlphanumeric(
		byte[] ah_source,
		int    an_start
	) throws VBISecurityException {
		ExceptionThrow(io_ex_hexa_x_byte);
		String ls_result = "";
		for (
			 int ln_1 = 0,ln_2;
			 ln_1 < ah_source.length * 2;
			 ln_1++
		) {
			ln_2 = (ln_1 + an_start) % VBISecurity.HEXADECIMAL_X_ALPHANUMERIC.length;
			ls_result += (
				ln_1 % 2 == 0
				? HEXADECIMAL_X_ALPHANUMERIC[ln_2][(ah_source[ln_1/2]>>4) & 0x0F]
				: HEXADECIMAL_X_ALPHANUMERIC[ln_2][ah_source[ln_1/2] & 0x0F]
			);
		}
		return ls_result;
	}

	public final static byte[] AlphanumericToHexadecimal(
		String as_source
	) throws VBISecurityException {
		return AlphanumericToHexadecimal(as_source,0);
	}

	/**
	 * Inverts HexadecimalToAlphanumeric only when given the same start value: each character is
	 * searched in the row chosen by its position, the column found is the nibble, even positions
	 * set the high nibble and odd positions OR in the low one. An odd-length string leaves the
	 * last byte's low nibble zero.
	 */
	public final static byte[] AlphanumericToHexadecimal(
		 String as_source
		,int    an_start
	) throws VBISecurityException {
		ExceptionThrow(io_ex_hexa_x_byte);
		byte[] lh_result = new byte[as_source.length() / 2 + as_source.length() % 2];
		int ln_hexa = 0;
		for (
			 int ln_1 = 0,ln_2;
			 ln_1 < as_source.length();
			 ln_1++
		) {
			ln_hexa = 0;
			ln_2 = (ln_1 + an_start) % VBISecurity.HEXADECIMAL_X_ALPHANUMERIC.length;
			// A character absent from its row leaves ln_hexa at 16 with no error; at an odd
			// position that sets bit 4, and at an even position the byte cast cuts 256 down to 0.
			while (
				 ln_hexa < HEXADECIMAL_X_ALPHANUMERIC[ln_2].length
				 && as_source.charAt(ln_1) != HEXADECIMAL_X_ALPHANUMERIC[ln_2][ln_hexa]
			) {
				ln_hexa++;
			}
			lh_result[ln_1 / 2] = (byte)(
				ln_1 % 2 == 0
				? ln_hexa << 4
				: lh_result[ln_1 / 2] | ln_hexa
			);
		}
		return lh_result;
	}

	public final static byte[] RSADecrypt(
		KeyPair ah_keys,
		byte[]	ah_source
	) throws VBISecurityException, IllegalArgumentException {
		return RSADecrypt(ah_keys,ah_source,0,ah_source.length);
	}

	/**
	 * Runs the raw RSA operation with the pair's private key and no padding over the range; any
	 * failure, including a null key pair, is rewrapped as VBISecurityException.
	 */
	public final static byte[] RSADecrypt(
		KeyPair ah_keys,
		byte[]	ah_source,
		int		an_start,
		int		an_end
	) throws VBISecurityException, IllegalArgumentException {
		byte[] lh_result = null;
		try {
			Cipher lo_rsa = Cipher.getInstance("RSA/ECB/NoPadding");
			lo_rsa.init(Cipher.ENCRYPT_MODE, ah_keys.getPrivate());
			lh_result = lo_rsa.doFinal(ah_source, an_start, an_end-an_start);
		} catch (Exception ex) {
			ExceptionThrow(ex);
		}
		return lh_result;
	}

	public final static KeyPair RSAKeyPairGenerator(
	) throws NoSuchAlgorithmException {
		// Uses the provider's default RSA key size; an unavailable algorithm is thrown as is
		// rather than wrapped.
		KeyPairGenerator lo_rsa = KeyPairGenerator.getInstance("RSA");
		return lo_rsa.generateKeyPair();
	}
}
