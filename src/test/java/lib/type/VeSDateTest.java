/*
 * Checks VeSDate parsing, formatting and validation under masks, its calendar arithmetic across
 * month, year and leap-day ends, and VeSPeriod's fields and millisecond total.
 */
package lib.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VeSDateTest {

  private static final String MASK = "dd/MM/yyyy HH:mm";

  @Test
  void masksParseAndFormat() {
    assertEquals("202412312359", new VeSDate("31/12/2024 23:59", MASK).toString("yyyyMMddHHmm"));
    // A four-digit year under "yy" is taken as written (the bill barcode base date).
    assertEquals("1997-10-07", new VeSDate("07/10/1997", "dd/MM/yy").toString("yyyy-MM-dd"));
    // A Date with a mask keeps only what the mask shows.
    assertEquals("31/12/2024 00:00", new VeSDate(new VeSDate("31/12/2024 23:59", MASK), "dd/MM/yyyy").toString(MASK));
    // Parsing is strict: 31 February throws rather than rolling over into March.
    assertThrows(IllegalArgumentException.class, () -> new VeSDate("31/02/2024", "dd/MM/yyyy"));
  }

  @Test
  void isDateRejectsNullAndBadText() {
    assertTrue(VeSDate.isDate("29/02/2024"));
    assertFalse(VeSDate.isDate("29/02/2023"));
    assertFalse(VeSDate.isDate(null, "dd/MM/yyyy"));
    // The whole text must match: a trailing character makes it invalid.
    assertFalse(VeSDate.isDate("12/2024x", "MM/yyyy"));
    assertFalse(VeSDate.isDate("abc", "yyMM"));
  }

  @Test
  void addAndSubtractReturnNewDatesAcrossMonthAndYearEnds() {
    VeSDate ld_date = new VeSDate("31/12/2024 18:00", MASK);
    assertEquals("01/01/2025 18:00", ld_date.add(new VeSPeriod(0, 0, 1, 0, 0, 0, 0)).toString(MASK));
    assertEquals("01/01/2025 06:00", ld_date.add(new VeSPeriod(0L, 0L, 0L, 12L, 0L, 0L, 0L)).toString(MASK));
    assertEquals("30/11/2024 18:00", ld_date.subtract(new VeSPeriod(0, 1, 0, 0, 0, 0, 0)).toString(MASK));
    assertEquals("31/12/2024 18:00", ld_date.toString(MASK));
    // Adding a month to 31 January clamps to the last day of February, 29 in the leap year 2024.
    assertEquals("29/02/2024 00:00", new VeSDate("31/01/2024 00:00", MASK).add(new VeSPeriod(0, 1, 0, 0, 0, 0, 0)).toString(MASK));
    // One year back from 29 February 2024 lands on 28 February 2023, which has no 29th.
    assertEquals("28/02/2023 00:00", new VeSDate("29/02/2024 00:00", MASK).subtract(new VeSPeriod(1, 0, 0, 0, 0, 0, 0)).toString(MASK));
  }

  @Test
  void periodIsItsTotalInMilliseconds() {
    VeSPeriod lo_period = new VeSPeriod(0L, 0L, 1L, 0L, 5L, 0L, 0L);
    // Fields run years, months, days, hours, minutes, seconds, milliseconds: one day is 86,400,000
    // and five minutes 300,000.
    assertEquals(86_400_000L + 300_000L, lo_period.longValue());
    assertEquals(lo_period.longValue(), lo_period.in_millisecond);
    // Years and months convert at fixed lengths: one year totals exactly twelve months, and a
    // month exceeds 30 days.
    assertEquals(new VeSPeriod(1, 0, 0, 0, 0, 0, 0).longValue(), new VeSPeriod(0, 12, 0, 0, 0, 0, 0).longValue());
    assertTrue(new VeSPeriod(0, 1, 0, 0, 0, 0, 0).longValue() > new VeSPeriod(0, 0, 30, 0, 0, 0, 0).longValue());
    assertTrue(new VeSPeriod(0, 0, -1, 0, 0, 0, 0).longValue() < 0);
    // toString lists the seven fields in order, separated by a semicolon and a space.
    assertEquals("0; 0; 0; 0; 0; 30; 0", new VeSPeriod(0, 0, 0, 0, 0, 30, 0).toString());
  }
}
