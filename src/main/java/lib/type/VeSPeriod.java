package lib.type;

import java.time.temporal.ChronoUnit;

/**
 * A length of time in seven parts: years, months, days, hours, minutes, seconds and milliseconds,
 * any of them negative. VeSDate.add and subtract shift a date by each part (calendar arithmetic).
 * As a number the period is its total in milliseconds, counting a day as 24 hours and a year and a
 * month as their average Gregorian lengths (365.2425 days and a twelfth of that), so periods in
 * different units can be compared.
 */
public class VeSPeriod extends Number {

  private static final long serialVersionUID = -2263934170453858514L;

  private static final long YEAR_MILLISECONDS  = ChronoUnit.YEARS.getDuration().toMillis();
  private static final long MONTH_MILLISECONDS = ChronoUnit.MONTHS.getDuration().toMillis();
  private static final long DAY_MILLISECONDS   = ChronoUnit.DAYS.getDuration().toMillis();

  final long in_anos, in_meses, in_dias, in_horas, in_minutos, in_segundos, in_milissegundos;

  /**
   * Total length in milliseconds; the same value as longValue().
   */
  public final long in_millisecond;

  public VeSPeriod(long an_millisecond) {
    this(0L, 0L, 0L, 0L, 0L, 0L, an_millisecond);
  }

  public VeSPeriod(long an_anos, long an_meses, long an_dias, long an_horas, long an_minutos, long an_segundos,
                   long an_milissegundos) {
    this.in_anos = an_anos;
    this.in_meses = an_meses;
    this.in_dias = an_dias;
    this.in_horas = an_horas;
    this.in_minutos = an_minutos;
    this.in_segundos = an_segundos;
    this.in_milissegundos = an_milissegundos;
    this.in_millisecond = an_anos * YEAR_MILLISECONDS + an_meses * MONTH_MILLISECONDS + an_dias * DAY_MILLISECONDS
                          + this.TempoGet();
  }

  /**
   * The hours, minutes, seconds and milliseconds together, in milliseconds: the part of the
   * period that is an exact duration.
   */
  final long TempoGet() {
    return ((this.in_horas * 60L + this.in_minutos) * 60L + this.in_segundos) * 1000L + this.in_milissegundos;
  }

  @Override
  public long longValue() {
    return this.in_millisecond;
  }

  @Override
  public int intValue() {
    return (int) this.in_millisecond;
  }

  @Override
  public float floatValue() {
    return this.in_millisecond;
  }

  @Override
  public double doubleValue() {
    return this.in_millisecond;
  }

  /**
   * The seven parts as "y; m; d; h; min; s; ms", e.g. "0; 0; 0; 0; 0; 30; 0" for 30 seconds: the
   * form of the XML configuration.
   */
  @Override
  public String toString() {
    return this.in_anos + "; " + this.in_meses + "; " + this.in_dias + "; " + this.in_horas + "; " + this.in_minutos + "; "
           + this.in_segundos + "; " + this.in_milissegundos;
  }
}
