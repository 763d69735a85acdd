/*
 * An arbitrary-precision integer built on BigInteger that carries two extra settings, a truncate
 * flag and an optional output mask. Every constructor funnels into the byte-array constructor.
 * Numeric and text input first goes through BigDecimal, where it loses any fraction, and then
 * becomes the two's-complement byte array the superclass reads. abs, negate and the four
 * operations compute with the superclass and wrap the result in a new instance that copies this
 * instance's flag and mask, not the argument's. Formatting is delegated to VeSNumber, using the
 * stored mask unless another is given.
 */
package lib.type;

import java.math.BigDecimal;
import java.math.BigInteger;

import lib.VeSUtil;

public final class VeSInteger extends BigInteger {
  
  private static final long serialVersionUID = -1099501864484478865L;
  
  /**
   * Copied into every result of abs, negate and the four operations; it takes no part in the
   * arithmetic or formatting here.
   */
  private final boolean ib_truncate;
  /**
   * DecimalFormat pattern used by format(). Null selects the locale's plain integer format. It is
   * checked once, at construction.
   */
  private final String is_output_mask;
  
  public VeSInteger(long an_value) {
    this(an_value, true);
  }
  
  public VeSInteger(long an_value, boolean ab_truncate) {
    this(an_value, ab_truncate, null);
  }
  
  public VeSInteger(long an_value, boolean ab_truncate, String as_output_mask) {
    this(BigDecimal.valueOf(an_value), ab_truncate, as_output_mask);
  }
  
  public VeSInteger(double an_value) {
    this(an_value, true);
  }
  
  public VeSInteger(double an_value, boolean ab_truncate) {
    this(an_value, ab_truncate, null);
  }
  
  /**
   * BigDecimal.valueOf uses the double's shortest decimal string, so 2.9 stays 2.9 before the
   * fraction is dropped. NaN or infinity fail there with NumberFormatException.
   */
  public VeSInteger(double an_value, boolean ab_truncate,
                    String as_output_mask) {
    this(BigDecimal.valueOf(an_value), ab_truncate, as_output_mask);
  }
  
  public VeSInteger(BigDecimal an_value) {
    this(an_value, true);
  }
  
  public VeSInteger(BigDecimal an_value, boolean ab_truncate) {
    this(an_value, ab_truncate, null);
  }
  
  public VeSInteger(BigDecimal an_value, boolean ab_truncate,
                    String as_output_mask) {
    // toBigInteger discards the fraction toward zero, so 7.8 gives 7 and -7.8 gives -7.
    this(an_value.toBigInteger().toByteArray(), ab_truncate, as_output_mask);
  }
  
  public VeSInteger(String as_value) {
    this(as_value, true);
  }
  
  public VeSInteger(String as_value, boolean ab_truncate) {
    this(as_value, ab_truncate, null);
  }
  
  public VeSInteger(String as_value, boolean ab_truncate, String as_output_mask) {
    // Parsing uses the locale's integer-only NumberFormat, so it stops at the decimal separator.
    // Unparsable text raises NumberFormatException.
    this(new BigDecimal(VeSNumber.parseInteger(as_value)), ab_truncate, as_output_mask);
  }
  
  public VeSInteger(byte[] ah_value) {
    this(ah_value, true);
  }
  
  public VeSInteger(byte[] ah_value, boolean ab_truncate) {
    this(ah_value, ab_truncate, null);
  }
  
  public VeSInteger(byte[] ah_value, boolean ab_truncate,
                    String as_output_mask) {
    // Bytes are read as a big-endian two's-complement value: {0x01, 0x00} is 256 and {(byte)0xFF}
    // is -1.
    super(ah_value);
    // The mask check must follow super. A non-null invalid mask aborts construction with
    // IllegalArgumentException.
    VeSInteger.isMask(as_output_mask);
    
    this.ib_truncate = ab_truncate;
    this.is_output_mask = as_output_mask;
  }
  
  public VeSInteger(byte[] ah_value, int an_start, int an_end) {
    this(ah_value, an_start, an_end, true);
  }
  
  public VeSInteger(byte[] ah_value, int an_start, int an_end,
                    boolean ab_truncate) {
    this(ah_value, an_start, an_end, ab_truncate, null);
  }
  
  public VeSInteger(byte[] ah_value, int an_start, int an_end,
                    boolean ab_truncate, String as_output_mask) {
    this((byte[]) VeSUtil.ArrayTruncate(ah_value, an_start, an_end), ab_truncate, as_output_mask);
  }
  
  public final int length() {
    // Counts the characters of the decimal form, minus sign included, so -123 gives 4. Zero is
    // special-cased to 0 instead of the 1 its string would give.
    return (this.equals(BigInteger.ZERO)) ? 0 : this.toString().length();
  }
  
  public final String format() {
    return this.format(this.is_output_mask);
  }
  
  public final String format(String as_mask) {
    return (as_mask == null) ? VeSNumber.formatInteger(this) : VeSNumber.format(this, as_mask);
  }
  
  @Override
  public final BigInteger abs() {
    // Overridden so the result stays a VeSInteger with this instance's settings, even though the
    // declared return type is BigInteger.
    return new VeSInteger(super.abs().toByteArray(), this.ib_truncate, this.is_output_mask);
  }
  
  @Override
  public final BigInteger negate() {
    return new VeSInteger(super.negate().toByteArray(), this.ib_truncate, this.is_output_mask);
  }
  
  public final VeSInteger add(VeSInteger number) {
    return new VeSInteger(super.add(number).toByteArray(), this.ib_truncate, this.is_output_mask);
  }
  
  public final VeSInteger subtract(VeSInteger number) {
    return new VeSInteger(super.subtract(number).toByteArray(), this.ib_truncate, this.is_output_mask);
  }
  
  public final VeSInteger multiply(VeSInteger number) {
    return new VeSInteger(super.multiply(number).toByteArray(), this.ib_truncate, this.is_output_mask);
  }
  
  public final VeSInteger divide(VeSInteger number) {
    // BigInteger division truncates toward zero, so 7 / -2 gives -3. A zero divisor throws
    // ArithmeticException.
    return new VeSInteger(super.divide(number).toByteArray(), this.ib_truncate, this.is_output_mask);
  }
  
  public final VeSInteger max(VeSInteger val) {
    // The cast holds because BigInteger.max returns one of its two operands, both VeSInteger here.
    // The returned operand keeps its own mask.
    return (VeSInteger) super.max(val);
  }
  
  public final VeSInteger min(VeSInteger val) {
    return (VeSInteger) super.min(val);
  }
  
  public final int compareTo(long val) {
    return super.compareTo(BigInteger.valueOf(val));
  }
  
  public final int compareTo(double val) {
    // The double becomes a VeSInteger first, so its fraction is dropped: comparing a value of 2
    // with 2.7 gives 0.
    return super.compareTo(new VeSInteger(val));
  }
  
  public final VeSInteger add(long val) {
    return this.add(new VeSInteger(val));
  }
  
  public final VeSInteger add(double val) {
    // The fraction is dropped before adding, so adding 1.9 adds 1.
    return this.add(new VeSInteger(val));
  }
  
  public final VeSInteger subtract(long val) {
    return this.subtract(new VeSInteger(val));
  }
  
  public final VeSInteger subtract(double val) {
    return this.subtract(new VeSInteger(val));
  }
  
  public final VeSInteger multiply(long val) {
    return this.multiply(new VeSInteger(val));
  }
  
  public final VeSInteger multiply(double val) {
    return this.multiply(new VeSInteger(val));
  }
  
  public final VeSInteger divide(long val) {
    return this.divide(new VeSInteger(val));
  }
  
  public final VeSInteger divide(double val) {
    // The divisor's fraction is dropped as well, so dividing by 0.5 divides by zero and throws
    // ArithmeticException.
    return this.divide(new VeSInteger(val));
  }
  
  private static final void isMask(String as_mask)
    throws IllegalArgumentException {
    // A null mask is accepted and means no custom mask.
    if (as_mask != null) {
      if (!VeSNumber.isMask(as_mask))
        throw new IllegalArgumentException(new StringBuilder().append("Edit mask \"").append(as_mask).append("\" invalid").toString());
    }
  }
  
}
