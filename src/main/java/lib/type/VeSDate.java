package lib.type;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A Date that parses and formats with SimpleDateFormat masks and moves by a VeSPeriod. Parsing is
 * strict: the whole text must match the mask and every field must be in range.
 */
public class VeSDate extends Date {

  private static final long serialVersionUID = 7311465009546203412L;

  /**
   * Mask of isDate(String).
   */
  private static final String MASK_DEFAULT = "dd/MM/yyyy";

  /**
   * Mask of the text form: toString() and VeSDate(String), as the keyword texts carry dates.
   */
  private static final String MASK_TEXT = "dd/MM/yyyy HH:mm:ss.SSS";

  public VeSDate() {
    super();
  }

  public VeSDate(long an_millisecond) {
    super(an_millisecond);
  }

  public VeSDate(Date ad_date) {
    super(ad_date.getTime());
  }

  /**
   * The date cut to what the mask shows, e.g. midnight with "dd/MM/yyyy". A null date means now.
   */
  public VeSDate(Date ad_date, String as_mask) {
    this(new VeSDate(ad_date == null ? new Date() : ad_date).toString(as_mask), as_mask);
  }

  /**
   * Text in the form of toString(), "dd/MM/yyyy HH:mm:ss.SSS".
   */
  public VeSDate(String as_text) {
    this(as_text, MASK_TEXT);
  }

  /**
   * Text that does not match the mask throws IllegalArgumentException.
   */
  public VeSDate(String as_text, String as_mask) {
    super(VeSDate.TimeGet(as_text, as_mask));
  }

  private static long TimeGet(String as_text, String as_mask) {
    Date ld_date = VeSDate.Parse(as_text, as_mask);
    if (ld_date == null) {
      throw new IllegalArgumentException("Data \"" + as_text + "\" inv\u00e1lida para o formato \"" + as_mask + "\"");
    }
    return ld_date.getTime();
  }

  /**
   * The date, or null when the text does not match the mask in full.
   */
  private static Date Parse(String as_text, String as_mask) {
    SimpleDateFormat lo_format = new SimpleDateFormat(as_mask);
    ParsePosition lo_position = new ParsePosition(0);
    lo_format.setLenient(false);
    Date ld_date = lo_format.parse(as_text, lo_position);
    return lo_position.getIndex() == as_text.length() ? ld_date : null;
  }

  /**
   * True when the text is a valid date in the "dd/MM/yyyy" mask.
   */
  public static boolean isDate(String as_text) {
    return VeSDate.isDate(as_text, MASK_DEFAULT);
  }

  /**
   * True when the text is a valid date in the mask; null text gives false.
   */
  public static boolean isDate(String as_text, String as_mask) {
    return as_text != null && VeSDate.Parse(as_text, as_mask) != null;
  }

  @Override
  public String toString() {
    return this.toString(MASK_TEXT);
  }

  public String toString(String as_mask) {
    return new SimpleDateFormat(as_mask).format(this);
  }

  /**
   * A new date this period later; this date is not changed.
   */
  public VeSDate add(VeSPeriod ao_period) {
    return this.Shift(ao_period, 1);
  }

  /**
   * A new date this period earlier; this date is not changed.
   */
  public VeSDate subtract(VeSPeriod ao_period) {
    return this.Shift(ao_period, -1);
  }

  /**
   * Years, months and days move on the calendar (31 January plus one month is the last day of
   * February, and a day is a calendar day across daylight-saving changes); hours and smaller
   * parts are added as an exact duration.
   */
  private VeSDate Shift(VeSPeriod ao_period, int an_sign) {
    Calendar lo_calendar = Calendar.getInstance();
    lo_calendar.setTime(this);
    lo_calendar.add(Calendar.YEAR, Math.toIntExact(an_sign * ao_period.in_anos));
    lo_calendar.add(Calendar.MONTH, Math.toIntExact(an_sign * ao_period.in_meses));
    lo_calendar.add(Calendar.DAY_OF_MONTH, Math.toIntExact(an_sign * ao_period.in_dias));
    return new VeSDate(lo_calendar.getTimeInMillis() + an_sign * ao_period.TempoGet());
  }
}
