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
}
