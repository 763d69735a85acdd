package lib.type;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class VeSDecimalTest {

  /** The absolute value of an amount keeps its two decimals. */
  @Test
  void absKeepsTheAmountAndItsScale() {
    assertEquals(new BigDecimal("12.34"), new VeSDecimal("-12.34").abs());
  }

  /** A zero amount with two decimals is empty, as a zero without them is. */
  @Test
  void zeroWithDecimalsHasNoLength() {
    assertEquals(0, new VeSDecimal("0.00").length());
  }
}
