/*
 * Formats and parses numbers with shared java.text formatters built for the default locale, and
 * spells amounts out in Portuguese words of reais and centavos. Four fixed formatters cover the
 * decimal, integer, percent and currency styles. A single DecimalFormat is re-patterned for each
 * custom mask. The fixed formatters are used only inside methods synchronized on the class, and
 * the dynamic one only inside blocks synchronized on itself. Overloads taking long, double, String
 * or VeSInteger wrap the value in VeSDecimal and pass it on.
 */
package lib.type;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public final class VeSNumber {
  
  private static final NumberFormat NUMBER_FORMAT_CURRENCY = NumberFormat.getCurrencyInstance();
  private static final NumberFormat NUMBER_FORMAT_INTEGER  = NumberFormat.getIntegerInstance();
  private static final NumberFormat NUMBER_FORMAT_DECIMAL  = NumberFormat.getInstance();
  private static final NumberFormat NUMBER_FORMAT_PERCENT  = NumberFormat.getPercentInstance();
  /**
   * Each mask-based method applies its own pattern under this object's lock before use, so a
   * pattern left by an earlier call never carries over.
   */
  private static final DecimalFormat NUMBER_FORMAT_DYNAMIC = new DecimalFormat();
  
  private VeSNumber() { }
  
  /**
   * The mask is tested by applying it to the shared DecimalFormat, and any exception yields false.
   */
  public  static final boolean isMask(String as_mask) {
    boolean lb_valid;
    
    lb_valid = true;
    
    try {
      synchronized (VeSNumber.NUMBER_FORMAT_DYNAMIC) {
        VeSNumber.NUMBER_FORMAT_DYNAMIC.applyPattern(as_mask);
      }
    } catch (Exception ex) {
      lb_valid = false;
    }
    
    return lb_valid;
  }
  
  public static final boolean isNumber(byte [] ah_source) {
    int ln;
    
    // Scans backwards and stops at the first byte outside '0'..'9'; ln reaches -1 only if every
    // byte is a digit. For "12", ln goes 1, 0, -1 and the result is true. An empty array leaves ln
    // at 0, so the result is false. Signs and separators also give false.
    if ((ln = ah_source.length) > 0) {
      while ((--ln >= 0) && (ah_source[ln] >= '0') && (ah_source[ln] <= '9')) ;
    }
    
    return ((ln == -1)?true:false);
  }
  
  public static final boolean isNumber(String as_source) {
    int ln;
    
    // Same backward scan as the byte form: empty text gives false.
    if ((ln = as_source.length()) > 0) {
      while ((--ln >= 0) && (as_source.charAt(ln) >= '0') && (as_source.charAt(ln) <= '9')) ;
    }
    
    return ((ln == -1)?true:false);
  }
  
  public  static final String format(long   an_value) {
    return VeSNumber.format(new VeSDecimal(an_value));
  }
  
  public  static final String format(double an_value) {
    return VeSNumber.format(new VeSDecimal(an_value));
  }
  
  public  static final String format(String an_value) {
    return VeSNumber.format(new VeSDecimal(an_value));
  }
  
  public  static final synchronized String format(VeSInteger an_value) {
    return VeSNumber.NUMBER_FORMAT_DECIMAL.format((BigInteger)an_value);
  }
  
  public  static final synchronized String format(VeSDecimal an_value) {
    // Truncating to the formatter's maximum fraction digits keeps it from rounding: with a maximum
    // of 3, 2.9999 prints as 2.999, not 3.
    return VeSNumber.NUMBER_FORMAT_DECIMAL.format(an_value.setScale((VeSNumber.NUMBER_FORMAT_DECIMAL.getMaximumFractionDigits()), BigDecimal.ROUND_DOWN));
  }
  
  public  static final String format(long   an_value, String as_mask) {
    return VeSNumber.format(new VeSDecimal(an_value), as_mask);
  }
  
  public  static final String format(double an_value, String as_mask) {
    return VeSNumber.format(new VeSDecimal(an_value), as_mask);
  }
  
  public  static final String format(String an_value, String as_mask) {
    return VeSNumber.format(new VeSDecimal(an_value), as_mask);
  }
  
  public  static final String format(VeSInteger an_value, String as_mask) {
    synchronized (VeSNumber.NUMBER_FORMAT_DYNAMIC) {
      VeSNumber.NUMBER_FORMAT_DYNAMIC.applyPattern(as_mask);
      return VeSNumber.NUMBER_FORMAT_DYNAMIC.format((BigInteger)an_value);
    }
  }
  
  public  static final String format(VeSDecimal an_value, String as_mask) {
    synchronized (VeSNumber.NUMBER_FORMAT_DYNAMIC) {
      VeSNumber.NUMBER_FORMAT_DYNAMIC.applyPattern(as_mask);
      // The maximum is read after applyPattern, so truncation follows the mask: with "0.00", 1.239
      // becomes 1.23.
      return VeSNumber.NUMBER_FORMAT_DYNAMIC.format(an_value.setScale((VeSNumber.NUMBER_FORMAT_DYNAMIC.getMaximumFractionDigits()), BigDecimal.ROUND_DOWN));
    }
  }
  
  public  static final String format(long   an_value, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), an_fraction_digits_adjust);
  }
  
  public  static final String format(double an_value, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), an_fraction_digits_adjust);
  }
  
  public  static final String format(String an_value, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), an_fraction_digits_adjust);
  }
  
  public  static final String format(VeSInteger an_value, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), an_fraction_digits_adjust);
  }
  
  public  static final synchronized String format(VeSDecimal an_value, int an_fraction_digits_adjust) {
    // movePointLeft divides by ten to the power of the adjust, so 12345 with adjust 2 becomes
    // 123.45 before truncation.
    return VeSNumber.NUMBER_FORMAT_DECIMAL.format(an_value.movePointLeft(an_fraction_digits_adjust).setScale((VeSNumber.NUMBER_FORMAT_DECIMAL.getMaximumFractionDigits()), BigDecimal.ROUND_DOWN));
  }
  
  public  static final String format(long   an_value, String as_mask, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), as_mask, an_fraction_digits_adjust);
  }
  
  public  static final String format(double an_value, String as_mask, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), as_mask, an_fraction_digits_adjust);
  }
  
  public  static final String format(String an_value, String as_mask, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), as_mask, an_fraction_digits_adjust);
  }
  
  public  static final String format(VeSInteger an_value, String as_mask, int an_fraction_digits_adjust) {
    return VeSNumber.format(new VeSDecimal(an_value), as_mask, an_fraction_digits_adjust);
  }
  
  public  static final String format(VeSDecimal an_value, String as_mask, int an_fraction_digits_adjust) {
    synchronized (VeSNumber.NUMBER_FORMAT_DYNAMIC) {
      VeSNumber.NUMBER_FORMAT_DYNAMIC.applyPattern(as_mask);
      return VeSNumber.NUMBER_FORMAT_DYNAMIC.format(an_value.movePointLeft(an_fraction_digits_adjust).setScale((VeSNumber.NUMBER_FORMAT_DYNAMIC.getMaximumFractionDigits()), BigDecimal.ROUND_DOWN));
    }
  }
  
  public  static final String formatInteger(long   an_value) {
    return VeSNumber.formatInteger(new VeSDecimal(an_value));
  }
  
  public  static final String formatInteger(double an_value) {
    return VeSNumber.formatInteger(new VeSDecimal(an_value));
  }
  
  public  static final String formatInteger(String an_value) {
    return VeSNumber.formatInteger(new VeSDecimal(an_value));
  }
  
  public  static final synchronized String formatInteger(VeSInteger an_value) {
    return VeSNumber.NUMBER_FORMAT_INTEGER.format((BigInteger)an_value);
  }
  
  public  static final synchronized String formatInteger(VeSDecimal an_value) {
    // Scale 0 with ROUND_DOWN drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2.
    return VeSNumber.NUMBER_FORMAT_INTEGER.format(an_value.setScale(0, BigDecimal.ROUND_DOWN));
  }
  
  public  static final String formatPercent(long   an_value)    {
    return VeSNumber.formatPercent(new VeSDecimal(an_value));
  }
  
  public  static final String formatPercent(double an_value)    {
    return VeSNumber.formatPercent(new VeSDecimal(an_value));
  }
  
  public  static final String formatPercent(String an_value)    {
    return VeSNumber.formatPercent(new VeSDecimal(an_value));
  }
  
  public  static final synchronized String formatPercent(VeSInteger an_value) {
    // The percent formatter multiplies by 100, so 1 prints as 100 percent.
    return VeSNumber.NUMBER_FORMAT_PERCENT.format((BigInteger)an_value);
  }
  
  public  static final synchronized String formatPercent(VeSDecimal an_value) {
    return VeSNumber.NUMBER_FORMAT_PERCENT.format(an_value.setScale((VeSNumber.NUMBER_FORMAT_PERCENT.getMaximumFractionDigits()), BigDecimal.ROUND_DOWN));
  }
  
  public  static final String formatCurrency(long   an_value)    {
    return VeSNumber.formatCurrency(new VeSDecimal(an_value));
  }
  
  public  static final String formatCurrency(double an_value)    {
    return VeSNumber.formatCurrency(new VeSDecimal(an_value));
  }
  
  public  static final String formatCurrency(String an_value)    {
    return VeSNumber.formatCurrency(new VeSDecimal(an_value));
  }
  
  public  static final synchronized String formatCurrency(VeSInteger an_value) {
    return VeSNumber.NUMBER_FORMAT_CURRENCY.format((BigInteger)an_value);
  }
  
  public  static final synchronized String formatCurrency(VeSDecimal an_value) {
    return VeSNumber.NUMBER_FORMAT_CURRENCY.format(an_value.setScale((VeSNumber.NUMBER_FORMAT_CURRENCY.getMaximumFractionDigits()), BigDecimal.ROUND_DOWN));
  }
  
  public  static final synchronized String parseInteger(String as_value) {
    try {
      // Parsing stops at the decimal separator, and the resulting Long or Double is returned as
      // its toString. A ParseException, raised when no number starts the text, becomes an
      // unchecked NumberFormatException.
      return VeSNumber.NUMBER_FORMAT_INTEGER.parse(as_value).toString();
    } catch (ParseException ex) {
      throw new NumberFormatException(ex.getMessage());
    }    
  }
  
  public  static final synchronized String parseDecimal(String as_value) {
    try {
      return VeSNumber.NUMBER_FORMAT_DECIMAL.parse(as_value).toString();
    } catch (ParseException ex) {
      throw new NumberFormatException(ex.getMessage());
    }    
  }
  
  public  static final synchronized String parseCurrency(String as_value) {
    try {
      return VeSNumber.NUMBER_FORMAT_CURRENCY.parse(as_value).toString();
    } catch (ParseException ex) {
      throw new NumberFormatException(ex.getMessage());
    }    
  }
  
  public  static final synchronized String parsePercent(String as_value) {
    try {
      return VeSNumber.NUMBER_FORMAT_PERCENT.parse(as_value).toString();
    } catch (ParseException ex) {
      throw new NumberFormatException(ex.getMessage());
    }    
  }
  
  public  static final String parseDecimal(String as_value, String as_mask) {
    try {
      synchronized (VeSNumber.NUMBER_FORMAT_DYNAMIC) {
        VeSNumber.NUMBER_FORMAT_DYNAMIC.applyPattern(as_mask);
        // The mask is applied and the text parsed under one lock, so no other thread can swap the
        // pattern in between.
        return VeSNumber.NUMBER_FORMAT_DYNAMIC.parse(as_value).toString();
      }
      
    } catch (ParseException ex) {
      throw new NumberFormatException(ex.getMessage());
    }    
  }
  
  /**
   * Row k holds the scale word for a thousand to the power k, singular then plural. Row 0 is
   * empty.
   */
  private static final String[][] NUMBER_QUALIFIER={{"",             "",          },
                                                    {"mil",          "mil",       },
                                                    {"milh\u00e3o",    "milh\u00f5es",    },
                                                    {"bilh\u00e3o",    "bilh\u00f5es",    },
                                                    {"trilh\u00e3o",   "trilh\u00f5es",   },
                                                    {"quatrilh\u00e3o", "quatrilh\u00f5es", },
                                                    {"quintilh\u00e3o", "quintilh\u00f5es", },
                                                    {"sextilh\u00e3o",  "sextilh\u00f5es",  },
                                                    {"septilh\u00e3o",  "septilh\u00f5es",  },
                                                   };
  
  /**
   * Row 0 names 0 to 19, with 0 empty. Row 1 names the tens by their digit. In row 2, index 0 is
   * the word for exactly 100 and index 1 the form for 101 to 199.
   */
  private static final String[][] NUMBER_NAME = {
                                                 // Unidades de 100
                                                 {"", "um", "dois", "tr\u00eas", "quatro", "cinco",
                                                      "seis", "sete", "oito", "nove",
                                                      "dez","onze","doze","treze","quatorze",
                                                      "quinze","desesseis","desessete",
                                                      "dezoito","desenove"
                                                 },
                                                 // Dezenas de 100
                                                 {"", "", "vinte", "trinta", "quarenta", "cinquenta",
                                                      "sessenta", "setenta", "oitenta","noventa"
                                                 },
                                                 // Centenas de 1000
                                                 {"cem","cento","duzentos","trezentos","quatrocentos",
                                                  "quinhentos","seiscentos","setecentos",
                                                  "oitocentos","novecentos"
                                                 },
                                                };


  /**
   * Spells an amount in Portuguese reais and centavos, as "1234567.89" gives "um milhão e duzentos
   * e trinta e quatro mil e quinhentos e sessenta e sete reais e oitenta e nove centavos". Text
   * that is not digits and dots, whose integer part exceeds 27 nines, or that has no dot among its
   * last three characters raises IllegalArgumentException.
   */
  public  static final String formatText(String as_value) {
    int           ln;
    int           ln_array;
    int           ln_razao;
    int           ln_index;
    boolean       lb_groups;
    BigInteger    ln_1;
    BigInteger    ln_2   = new BigInteger("2");
    String        ls_value;
    StringBuffer  ls_return = new StringBuffer();


    // Dropping commas first lets "1,234.56" be read as "1234.56".
    ls_value = VeSString.Replace(as_value, ",", "", 0 , true);

    if (isNumber(VeSString.Replace(ls_value, ".", "", 0 , true))) {
      // Only a dot among the last three characters ends the integer part. Without one, the test
      // short-circuits and the inner branch rejects the text.
      if ((ln_index=ls_value.indexOf('.',ls_value.length()-3)) == -1 ||
          (new BigInteger(ls_value.substring(0,ln_index))).compareTo(new BigInteger("999999999999999999999999999"))!=1) {
        if ((ln_index != -1) && ln_index < ls_value.length()) {
          // Integer part is read in groups of three digits, after the leading ln_razao digits
          for (ln_array = 0,
               ln_razao = ln_index%3,
               ln       = ln_razao; ln < ln_index; ln += 3) {

            // The leading ln_razao digits are spelled last. For "1234567.89", ln_index is 7 and
            // ln_razao is 1, so the groups are "234" and "567". Zero groups add nothing.
            if ((ln_1 = new BigInteger(ls_value.substring(ln, ln+3))).compareTo(BigInteger.ZERO)==1) {
              if (ls_return.length() != 0)
                ls_return.append(" e ");

              // Below 100 uses toDecimalText, and exactly 100 uses the exact-hundred word. 101 to
              // 199 use the other hundred form plus the remainder. Larger groups use their
              // hundreds word plus any nonzero remainder.
              if (ln_1.compareTo(new BigInteger("100"))==-1)
                ls_return.append(toDecimalText(ln_1));
              else
              if (ln_1.compareTo(new BigInteger("100"))==0)
                ls_return.append(NUMBER_NAME[2][0]);
              else
              if (ln_1.compareTo(new BigInteger("100"))== 1 &&
                  ln_1.compareTo(new BigInteger("200"))==-1)
                ls_return.append(NUMBER_NAME[2][1]).append(" e ").append(toDecimalText(ln_1.subtract(new BigInteger("100"))));
              else {
                ls_return.append(NUMBER_NAME[2][ln_1.intValue()/100]);

                if (ln_1.mod(new BigInteger("100")).intValue() != 0)
                  ls_return.append(" e ").append(toDecimalText(ln_1.mod(new BigInteger("100"))));
              }

              // (ln_index-ln)/3-1 counts the full groups still to come. For "234" it is (7-1)/3-1
              // = 1, the thousand word; for "567" it is 0, so no word. The singular column is used
              // only for a group below 2.
              if ((ln_index-ln)/3-1 != 0)
                ls_return.append(' ').append(NUMBER_QUALIFIER[(ln_index-ln)/3-1][(ln_1.compareTo(ln_2)==-1)?0:1]);
            }
            ln_array++;
          }

          // Spelled groups are separated from the currency word; a zero integer part is spelled out.
          if (lb_groups = (ls_return.length() != 0))
            ls_return.append(' ');
          else if ((new BigInteger(ls_value.substring(0,ln_index))).signum() == 0)
            ls_return.append("zero ");

          // Only an integer part above one takes the plural, so zero and one both take the
          // singular.
          ls_return.append((new BigInteger(ls_value.substring(0,ln_index))).compareTo(BigInteger.ONE)==1?"reais":"real");

          // One decimal digit is padded, so ".5" counts as 50 centavos. Zero centavos add nothing.
          if ((ln_1 = new BigInteger(ls_value.substring(ln_index+1, ls_value.length()) + (ls_value.length()-ln_index == 2 ? "0" : ""))).compareTo(BigInteger.ZERO)==1)
            ls_return.append(" e ").append(toDecimalText(ln_1)).append(' ').append((ln_1.compareTo(BigInteger.ONE)==1?"centavos":"centavo"));

          // The pieces are inserted at the front one at a time, so the calls run in reverse of
          // reading order. For "12.50", ln_index/3 is 0: the empty scale row is used and no extra
          // space is added, giving "doze reais e cinquenta centavos".
          if (ln_razao != 0 && (ln_1 = new BigInteger(ls_value.substring(0, ln_razao))).signum() != 0) {
            if (lb_groups)
              ls_return.insert(0, "e ");

            if ((ln_index/3) != 0)
              ls_return.insert(0, ' ');

            ls_return.insert(0, NUMBER_QUALIFIER[ln_index/3][(ln_1.compareTo(ln_2)==-1)?0:1]).insert(0, ' ').insert(0, toDecimalText(ln_1));
          }
        } else{
          // ln_index is -1 here, so the message only tells whether the text has a dot elsewhere.
          if ((ls_value.indexOf('.') != -1 && ln_index < ls_value.length()))
            throw new IllegalArgumentException("O n\u00famero passado possui mais que 2 casas decimais");
          else
            throw new IllegalArgumentException("O n\u00famero passado n\u00e3o possui casas decimais");
        }
      } else
        throw new IllegalArgumentException("N\u00famero acima do m\u00e1ximo permitido");
    } else
      throw new IllegalArgumentException("O argumento passado n\u00e3o \u00e9 um n\u00famero :" + as_value);

    return ls_return.toString();
  }

  /**
   * Spells 0 to 99. Below 20, the name comes straight from row 0. Otherwise it is the tens word,
   * then " e " when the unit digit is nonzero, then the unit word. So 34 gives "trinta e quatro"
   * and 40 gives "quarenta". Values outside 0-99 throw IllegalArgumentException.
   */
  private static final StringBuffer toDecimalText(BigInteger an_decimal) {
    BigInteger ln = BigInteger.ZERO;
    String     ls;
    StringBuffer ls_return = new StringBuffer();

    if (an_decimal.compareTo(new BigInteger("-1")) == 1 &&
        an_decimal.compareTo(new BigInteger("100")) == -1) {
      if (an_decimal.compareTo(new BigInteger("20")) == -1) {
        ls_return.append(NUMBER_NAME[0][an_decimal.intValue()]);
      } else {
        ls = an_decimal.toString();
        for (; ln.compareTo(new BigInteger("2"))==-1; ln = ln.add(BigInteger.ONE)) {
          // 1-ln picks row 1 for the tens digit on the first pass and row 0 for the unit digit on
          // the second.
          ls_return.append(NUMBER_NAME[1-ln.intValue()][ls.charAt(ln.intValue())-'0']);
          if (ln.compareTo(BigInteger.ZERO) == 0 &&
              an_decimal.mod(new BigInteger("10")).intValue() != 0)
            ls_return.append(" e ");
        }
      }
    } else
      throw new IllegalArgumentException("N\u00famero fora do Range (0-99) : " + an_decimal);

    return ls_return;
  }

}
