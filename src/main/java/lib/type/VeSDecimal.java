package lib.type;

import java.math.BigDecimal;
import java.math.BigInteger;

import lib.VeSUtil;

/**
 * A BigDecimal that also carries a division rounding choice and an output mask; arithmetic returns
 * a new VeSDecimal keeping this one's settings.
 */
public final class VeSDecimal extends BigDecimal {
	
	private static final long serialVersionUID = 4773719958329243551L;
	
	public static final String DEFAULT_OUTPUT_MASK = "#,##0.00";
	
	private final boolean ib_truncate;
	private final String is_output_mask;
	
	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value) {
		this(ah_value, true);
	}

	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, boolean ab_truncate) {
		this(ah_value, ab_truncate, 0);
	}
	
	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, boolean ab_truncate, int an_scale_adjust) {
		this(ah_value, ab_truncate, an_scale_adjust, null);
	}	
	
	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, boolean ab_truncate, String as_output_mask) {
		this(ah_value, ab_truncate, 0, as_output_mask);
	}
	
	/**
	 * Constructor.
	 * @param ah_value The array of bytes that represents the unscaled number.
	 * @param ab_truncate If is "true" then divisions truncate, otherwise they round up.
	 * @param an_scale_adjust The scale of the number.
	 * @param as_output_mask Optional edit mask to output, by default DEFAULT_OUTPUT_MASK.
	 * @throws IllegalArgumentException If the output mask is invalid.
	 * @see VeSNumber#isMask(String)
	 */
	public VeSDecimal(byte[] ah_value, boolean ab_truncate, int an_scale_adjust, String as_output_mask) {
		this(new VeSInteger(ah_value), ab_truncate, an_scale_adjust, as_output_mask);
	}
	
	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, int an_start, int an_end) {
		// The unscaled value comes from the bytes VeSUtil.ArrayTruncate selects between an_start
		// and an_end.
		this((byte[]) VeSUtil.ArrayTruncate(ah_value, an_start, an_end), true);
	}	
	
	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, int an_start, int an_end, boolean ab_truncate) {
		this((byte[]) VeSUtil.ArrayTruncate(ah_value, an_start, an_end), ab_truncate, 0);
	}

	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, int an_start, int an_end, boolean ab_truncate, int an_scale_adjust) {
		this((byte[]) VeSUtil.ArrayTruncate(ah_value, an_start, an_end), ab_truncate, an_scale_adjust, null);
	}
	
	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, int an_start, int an_end, boolean ab_truncate, String as_output_mask) {
		this((byte[]) VeSUtil.ArrayTruncate(ah_value, an_start, an_end), ab_truncate, 0, as_output_mask);
	}
	
	/** @see VeSDecimal(byte[], boolean, int, String) */
	public VeSDecimal(byte[] ah_value, int an_start, int an_end, boolean ab_truncate, int an_scale_adjust, String as_output_mask) {
		this((byte[]) VeSUtil.ArrayTruncate(ah_value, an_start, an_end), ab_truncate, an_scale_adjust, as_output_mask);
	}
	
	/** @see VeSDecimal(long, boolean, int, String) */
	public VeSDecimal(long an_value) {
		this(an_value, true);
	}
	
	/** @see VeSDecimal(long, boolean, int, String) */
	public VeSDecimal(long an_value, boolean ab_truncate) {
		this(an_value, ab_truncate, 0);
	}
	
	/** @see VeSDecimal(long, boolean, int, String) */
	public VeSDecimal(long an_value, boolean ab_truncate, int an_scale_adjust) {
		this(an_value, ab_truncate, an_scale_adjust, null);
	}
	
	/** @see VeSDecimal(long, boolean, int, String) */
	public VeSDecimal(long an_value, boolean ab_truncate, String ao_mask_output) {
		this(an_value, ab_truncate, 0, ao_mask_output);
	}

	/**
	 * Constructor.
	 * @param an_value The unscaled value.
	 * @param ab_truncate If is "true" then divisions truncate, otherwise they round up.
	 * @param an_scale_adjust The scale of the number.
	 * @param as_output_mask Optional edit mask to output, by default DEFAULT_OUTPUT_MASK.
	 * @throws IllegalArgumentException If the output mask is invalid.
	 * @see VeSNumber#isMask(String)
	 */
	public VeSDecimal(long an_value, boolean ab_truncate, int an_scale_adjust, String as_output_mask) {
		// Here an_scale_adjust is the scale itself: value 1234 with scale 2 is 12.34.
		this(new VeSInteger(an_value), ab_truncate, an_scale_adjust, as_output_mask);
	}
	
	/** @see VeSDecimal(double, boolean, int, String) */
	public VeSDecimal(double an_value) {
		this(an_value, true);
	}
	
	/** @see VeSDecimal(double, boolean, int, String) */
	public VeSDecimal(double an_value, boolean ab_truncate) {
		this(an_value, ab_truncate, 0);
	}
	
	/** @see VeSDecimal(double, boolean, int, String) */
	public VeSDecimal(double an_value, boolean ab_truncate, int an_scale_adjust) {
		this(an_value, ab_truncate, an_scale_adjust, null);
	}
	
	/** @see VeSDecimal(double, boolean, int, String) */
	public VeSDecimal(double an_value, boolean ab_truncate, String as_output_mask) {
		this(an_value, ab_truncate, 0, as_output_mask);
	}
	
	/**
	 * Constructor.
	 * @param an_value The original value.
	 * @param ab_truncate If is "true" then divisions truncate, otherwise they round up.
	 * @param an_scale_adjust An value to add to the original scale of the value.
	 * @param as_output_mask Optional edit mask to output, by default DEFAULT_OUTPUT_MASK.
	 * @throws IllegalArgumentException If the output mask is invalid.
	 * @see VeSNumber#isMask(String)
	 */
	public VeSDecimal(double an_value, boolean ab_truncate, int an_scale_adjust, String as_output_mask) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 12.5 gives unscaled 125
		// with scale 1; an adjust of 2 makes the scale 3, giving 0.125.
		this(
			new VeSInteger(BigDecimal.valueOf(an_value).unscaledValue().toByteArray()), 
			ab_truncate, 
			BigDecimal.valueOf(an_value).scale() + an_scale_adjust, 
			as_output_mask
		);
	}
	
	/** @see VeSDecimal(String, boolean, int, String) */
	public VeSDecimal(String as_value) {
		this(as_value, true);
	}
	
	/** @see VeSDecimal(String, boolean, int, String) */
	public VeSDecimal(String as_value, boolean ab_truncate) {
		this(as_value, ab_truncate, 0);
	}
	
	/** @see VeSDecimal(String, boolean, int, String) */
	public VeSDecimal(String as_value, boolean ab_truncate, int an_scale_adjust) {
		this(as_value, ab_truncate, an_scale_adjust, null);
	}
	
	/** @see VeSDecimal(String, boolean, int, String) */
	public VeSDecimal(String as_value, boolean ab_truncate, String as_output_mask) {
		this(as_value, ab_truncate, 0, as_output_mask);
	}
	
	/**
	 * Constructor.
	 * @param as_value The original value, parsed with VeSNumber.parseDecimal when an output mask is given.
	 * @param ab_truncate If is "true" then divisions truncate, otherwise they round up.
	 * @param an_scale_adjust An value to add to the original scale of the value.
	 * @param as_output_mask Optional edit mask to output, by default DEFAULT_OUTPUT_MASK.
	 * @throws IllegalArgumentException If the output mask is invalid.
	 * @see VeSNumber#isMask(String)
	 */
	public VeSDecimal(String as_value, boolean ab_truncate, int an_scale_adjust, String as_output_mask) {
		// The text is parsed twice because a delegating constructor call must be the first
		// statement, leaving no place to keep the parsed value. Without a mask the text must be
		// plain BigDecimal syntax, else NumberFormatException.
		this(
			new VeSInteger(
				as_output_mask == null 
					? (new BigDecimal(as_value)).unscaledValue().toByteArray() 
					: (new BigDecimal(VeSNumber.parseDecimal(as_value))).unscaledValue().toByteArray()
			),
			ab_truncate,
			(as_output_mask == null 
				? (new BigDecimal(as_value)) 
				: (new BigDecimal(VeSNumber.parseDecimal(as_value)))).scale() + an_scale_adjust,
			as_output_mask
		);
	}
	
	public VeSDecimal(VeSInteger ao_value) {
		this(ao_value, true);
	}
	
	public VeSDecimal(VeSInteger ao_value, boolean ab_truncate) {
		this(ao_value, ab_truncate, 0, null);
	}
	
	public VeSDecimal(VeSInteger ao_value, boolean ab_truncate, int an_scale_adjust) {
		this(ao_value, ab_truncate, an_scale_adjust, null);
	}
	
	public VeSDecimal(VeSInteger ao_value, boolean ab_truncate, String as_output_mask) {
		this(ao_value, ab_truncate, 0, as_output_mask);
	}
	
	/** @see VeSDecimal(BigInteger, boolean, int, String) */
	public VeSDecimal(BigDecimal ao_value, boolean ab_truncate, String as_output_mask) {
		// Keeps the value and its scale unchanged.
		this(ao_value.unscaledValue(), ab_truncate, ao_value.scale(), as_output_mask);
	}
	
	/**
	 * Constructor.
	 * @param ao_value The unscaled value.
	 * @param ab_truncate If is "true" then divisions truncate, otherwise they round up.
	 * @param an_scale_adjust The scale of the number.
	 * @param as_output_mask Optional edit mask to output, by default DEFAULT_OUTPUT_MASK.
	 * @throws IllegalArgumentException If the output mask is invalid.
	 * @see VeSNumber#isMask(String)
	 */
	public VeSDecimal(BigInteger ao_value, boolean ab_truncate, int an_scale_adjust, String as_output_mask) {
		// Value is unscaled times ten to the minus scale; a negative scale multiplies, so unscaled
		// 5 with scale -2 is 500.
		super(ao_value, an_scale_adjust);
		
		// A null mask falls back to DEFAULT_OUTPUT_MASK, so every instance holds a mask checked by
		// VeSNumber.isMask.
		if (as_output_mask == null)
			as_output_mask = DEFAULT_OUTPUT_MASK;
		
		if (as_output_mask != null && ! VeSNumber.isMask(as_output_mask))
			throw new IllegalArgumentException((new StringBuilder("Edit output mask \"")
				.append(as_output_mask)
				.append("\" invalid")
			).toString());
		
		this.ib_truncate = ab_truncate;
		this.is_output_mask = as_output_mask;
	}
	
	public final int length() {
		// Zero reports length 0; any other value reports the length of its toString text, sign,
		// point and any exponent included.
		return this.signum() == 0 ? 0 : this.toString().length();
	}
	
	public String format() {
		return this.format(null);
	}
	
	/**
	 * A mask given here overrides the stored one for this call only.
	 */
	public String format(String as_output_mask) {
		return 
			as_output_mask != null ? VeSNumber.format(this, as_output_mask) : 
				this.is_output_mask != null ? VeSNumber.format(this, this.is_output_mask) : VeSNumber.format(this);
	}
	
	@Override
	public final BigDecimal abs() {
		return new VeSDecimal(super.abs().unscaledValue().toByteArray(), this.ib_truncate, this.scale(), this.is_output_mask);	
	}
	
	@Override
	public final BigDecimal negate() {
		// The unscaled value is negated and the scale passed on unchanged, so -12.34 becomes 12.34
		// with the same settings.
		return new VeSDecimal(super.negate().unscaledValue().toByteArray(), this.ib_truncate, this.scale(), this.is_output_mask);
	}
	
	public final VeSDecimal min(VeSDecimal ao_value) {
		// super.min returns one of the two operands, both VeSDecimal, so the cast holds.
		return (VeSDecimal) super.min(ao_value);
	}
	
	public final VeSDecimal max(VeSDecimal ao_value) {
		return (VeSDecimal) super.max(ao_value);
	}

	/**
	 * Compares by numeric value, ignoring scale: 2.50 equals 2.5 here, unlike equals.
	 */
	public final int compareTo(long ao_value) {
		return super.compareTo(BigDecimal.valueOf(ao_value));
	}
	
	public final int compareTo(double ao_value) {
		return super.compareTo(BigDecimal.valueOf(ao_value));
	}
	
	public final VeSDecimal add(final long an_value) {
		// The long becomes a scale-0 VeSDecimal; addition keeps the larger scale, so 1.25 + 2
		// gives 3.25.
		return this.add(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal add(final double an_value) {
		return this.add(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal add(VeSDecimal ao_value) {
		// Results are rewrapped so the truncate flag and mask carry over; the other operand's
		// settings are ignored.
		return new VeSDecimal(super.add(ao_value), this.ib_truncate, this.is_output_mask);
	}
	
	public final VeSDecimal subtract(final long an_value) {
		return this.subtract(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal subtract(final double an_value) {
		return this.subtract(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal subtract(VeSDecimal ao_value) {
		return new VeSDecimal(super.subtract(ao_value), this.ib_truncate, this.is_output_mask);
	}

	public final VeSDecimal multiply(final long an_value) {
		return this.multiply(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal multiply(final double an_value) {
		return this.multiply(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal multiply(VeSDecimal ao_value) {
		// Scales add: 1.5 times 0.25 gives 0.375 with scale 3.
		return new VeSDecimal(super.multiply(ao_value), this.ib_truncate, this.is_output_mask);
	}

	public final VeSDecimal divide(final long an_value) {
		return this.divide(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal divide(final double an_value) {
		return this.divide(new VeSDecimal(an_value, this.ib_truncate, this.is_output_mask));
	}
	
	public final VeSDecimal divide(VeSDecimal ao_value) {
		// Division keeps this value's scale: 10.00 / 3 gives 3.33 when truncating and 3.34
		// otherwise, since ROUND_UP rounds away from zero. A zero divisor throws
		// ArithmeticException.
		return new VeSDecimal(super.divide(ao_value, this.ib_truncate ? BigDecimal.ROUND_DOWN : BigDecimal.ROUND_UP), this.ib_truncate, this.is_output_mask);
	}
	
}
