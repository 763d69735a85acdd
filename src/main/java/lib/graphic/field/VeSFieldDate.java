/*
 * A Swing text field for typing a date, and optionally a time, against a pattern such as
 * "dd/MM/yyyy" or "dd/MM/yyyy hh:mm:ss". The constructor turns the pattern into a '#' input mask
 * and installs the Consistir document, which checks each typed character against the pattern
 * letter at its offset. Digits already accepted are kept in this object's fields and read by later
 * checks, so components typed out of order can be rejected because a field they need is still
 * unset. When the last component of certain layouts completes and VeSDate.isDate accepts the
 * assembled date, ib_data_valida is set. DataConsistir then either reports an error or pads
 * missing time parts, and getDate and getString read the text back.
 */
package lib.graphic.field;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import lib.graphic.VeSFormattedTextField;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowChild;
import lib.type.VeSDate;
import lib.type.VeSString;

public class VeSFieldDate extends VeSFormattedTextField {

    /**
     * Two-digit components built from keystrokes; is_hora, is_minuto and is_segundo stay null
     * until their second digit is accepted, and HoraCompletar uses that null to decide whether to
     * pad with "00".
     */
    private String is_dia;
    private String is_mes;
    private String is_ano;
    private String is_hora;
    private String is_minuto = null;
    private String is_segundo = null;
    private String is_separador = null;
    private final String is_formato_data;
    private final String is_mascara;
    /**
     * First digit of each component, held until the following digit arrives and the pair can be
     * checked as a number; years keep three leading digits because the fourth completes them.
     */
    private char is_dia_digito_1;
    private char is_mes_digito_1;
    private char is_ano_digito_1;
    private char is_ano_digito_2;
    private char is_ano_digito_3;
    private char is_hora_digito_1;
    private char is_minuto_digito_1;
    private char is_segundo_digito_1;
    /**
     * Stays false while the superclass constructor runs, and DigitoConsistir accepts every
     * character until it becomes true.
     */
    private boolean ib_inicializado;
    /**
     * Set only when a day or year check has passed the whole date through VeSDate.isDate.
     */
    private boolean ib_data_valida;
    /**
     * February is listed as 29 so the table never rejects the 29th; whether the 29th exists in a
     * given year is left to VeSDate.isDate where a year is known.
     */
    private final int[] in_dias_do_mes = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public VeSFieldDate(int an_x, int an_y, int an_width, int an_height) {
        this(an_x, an_y, an_width, an_height, null, "dd/MM/yyyy");
    }

    public VeSFieldDate(int an_x, int an_y, int an_width, int an_height, String as_formato) {
        this(an_x, an_y, an_width, an_height, null, as_formato);
    }

    public VeSFieldDate(int an_x, int an_y, int an_width, int an_height, String as_texto, String as_formato) {
        super(an_x, an_y, an_width, an_height);
        // Every pattern letter becomes a mask digit and separators stay literal, e.g. "dd/MM/yyyy
        // hh:mm" gives "##/##/#### ##:##"; lower-case 'h', 'm' and 's' cover the time part.
        this.is_mascara = as_formato.replace('y', '#').replace('M', '#').replace('d', '#').replace('h', '#').replace('m', '#').replace('s', '#');
        this.setMaskFormatter(is_mascara);
        this.setOverwriteMode(true);
        // The captured separator is what the validators use to join day, month and year before
        // calling VeSDate.isDate.
        this.SeparadorCapturar(as_formato);
        this.is_formato_data = as_formato;
        // From here on, single typed characters are validated; the constructor's own setText
        // passes a whole string, which Consistir.replace hands to the superclass unchecked.
        this.ib_inicializado = true;
        this.setFont(VeSWindowChild.FONTE_FIXA);
        this.setHorizontalAlignment(CENTER);
        // Initial text is applied only if it parses under the pattern, otherwise the field keeps
        // its blank mask.
        if (VeSDate.isDate(as_texto, as_formato)) {
            this.setText(as_texto);
        }
    }

    /**
     * When the date never completed validation, an error is shown only if the text differs from
     * the blank mask, still has an unfilled space and focus could be requested, so an untouched
     * field passes silently; a valid date instead gets its time padded.
     */
    public void DataConsistir() {
        if (!this.ib_data_valida) {
            if (!this.getText().equals(this.is_mascara.replace('#', ' ')) && this.getText().indexOf(" ") > -1 && this.requestFocusInWindow()) {
                VBIWindowMessage.ErrorShow("Data inválida", "Data inválida (" + this.getText() + ") para a máscara (" + this.is_formato_data + ")");
                this.requestFocusInWindow();
            }
        } else {
            this.HoraCompletar();
        }
    }

    private void SeparadorCapturar(String as_formato) {
        // Checked in order '/', '.', '-', ' ', so "dd/MM/yyyy hh:mm" yields "/" even though it
        // also contains a space; a pattern with none of them gets "?".
        this.is_separador = as_formato.indexOf("/") > -1 ? "/"
                : as_formato.indexOf(".") > -1 ? "."
                : as_formato.indexOf("-") > -1 ? "-" : as_formato.indexOf(" ") > -1 ? " " : "?";
    }

    private void HoraCompletar() {
        // Offsets 11, 14 and 17 match the "dd/MM/yyyy hh:mm:ss" layout; each part is filled with
        // "00" only when its pattern letters sit there and no valid value was typed, and insertion
        // errors are ignored.
        if ((this.is_formato_data.indexOf("hh") == 11) && this.is_hora == null) {
            try {
                this.getDocument().insertString(11, "00", null);
            } catch (Exception e) {
            }
        }
        if ((this.is_formato_data.indexOf("mm") == 14) && this.is_minuto == null) {
            try {
                this.getDocument().insertString(14, "00", null);
            } catch (Exception e) {
            }
        }
        if ((this.is_formato_data.indexOf("ss") == 17) && this.is_segundo == null) {
            try {
                this.getDocument().insertString(17, "00", null);
            } catch (Exception e) {
            }
        }
    }

    public VeSDate getDate() {
        VeSDate lo_date;
        try {
            // A two-digit year is taken as 20xx here, e.g. "07/25" becomes "07/2025" and is parsed
            // as "MM/yyyy".
            if (this.is_formato_data.equals("MM/yy")) {
                lo_date = new VeSDate(VeSString.Replace(this.getText(), "/", "/20"), "MM/yyyy");
            } else {
                lo_date = new VeSDate(this.getText(), this.is_formato_data);
            }
        } catch (Exception ex) {
            // Any failure to parse, including an incomplete mask, gives null rather than an
            // exception.
            lo_date = null;
        }
        return lo_date;
    }

    public void setDate(VeSDate ad_date) {
        // A null date sends null to setText, which Consistir.replace turns into clearing the
        // field.
        this.setText(ad_date != null ? ad_date.toString(this.is_formato_data) : null);
    }

    public String getString() {
        String ls_data = this.getText();
        // Text equal to the blank mask, e.g. "  /  /    " for "dd/MM/yyyy", counts as no value.
        if (ls_data.equals(this.is_mascara.replace('#', ' '))) {
            ls_data = null;
        }
        return ls_data;
    }

    @Override
    protected Document createDefaultModel() {
        // Installs the validating document in place of the default model.
        return new Consistir();
    }

    // Document that validates each typed digit against its position in the date format.
    private class Consistir extends PlainDocument {

        @Override
        public void replace(int offs, int length, String str, AttributeSet as_atributos) throws BadLocationException {
            // Strings longer than one character go straight to the superclass; an empty string
            // removes the mask's length from offset 0; a single character is inserted at offs only
            // if DigitoConsistir accepts it, and is silently dropped otherwise.
            try {
                if (str.length() > 1) {
                    super.replace(offs, length, str, as_atributos);
                } else if (str.length() == 0) {
                    super.remove(0, is_mascara.length());
                } else if (this.DigitoConsistir(offs, str)) {
                    super.insertString(offs, new String(str), as_atributos);
                }
            } catch (NullPointerException ex) {
                VeSFieldDate.this.setText("");
            }
        }

        /**
         * The offset selects which component and which digit the character is, by reading the
         * pattern letter there. For "dd/MM/yyyy": 0 and 1 are day digits, 3 and 4 month digits, 6
         * to 9 year digits 1 to 4; offsets 2 and 5 hold '/', match no letter and are rejected.
         * Two-digit years use digit slots 3 and 4 so AnoConsistir assembles them the same way.
         * Offsets 11 to 18 are taken as time positions whatever the pattern says, and any other
         * offset is refused.
         */
        private boolean DigitoConsistir(int offs, String str) {
            boolean lb_consistir = false;
            if (ib_inicializado) {
                try {
                    if (str != null) {
                        // Any exception in a validator, such as NumberFormatException for a
                        // non-digit or a component used before it was typed, leaves the character
                        // rejected through the catch below.
                        if (offs == 0) {
                            if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 1);
                            } else if (is_formato_data.charAt(offs) == 'y') {
                                if (is_formato_data.indexOf("yyyy") == 0) {
                                    lb_consistir = this.AnoConsistir(str, 1);
                                } else if (is_formato_data.indexOf("yy") == 0) {
                                    lb_consistir = this.AnoConsistir(str, 3);
                                }
                            } else if (is_formato_data.charAt(offs) == 'M') {
                                lb_consistir = this.MesConsistir(str, 1);
                            }
                        } else if (offs == 1) {
                            if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 2);
                            } else if (is_formato_data.charAt(offs) == 'y') {
                                if (is_formato_data.indexOf("yyyy") == 0) {
                                    lb_consistir = this.AnoConsistir(str, 2);
                                } else if (is_formato_data.indexOf("yy") == 0) {
                                    lb_consistir = this.AnoConsistir(str, 4);
                                }
                            } else if (is_formato_data.charAt(offs) == 'M') {
                                lb_consistir = this.MesConsistir(str, 2);
                            }
                        } else if (offs == 2) {
                            if (is_formato_data.charAt(offs) == 'y') {
                                lb_consistir = this.AnoConsistir(str, 3);
                            }
                        } else if (offs == 3) {
                            if (is_formato_data.charAt(offs) == 'M') {
                                lb_consistir = this.MesConsistir(str, 1);
                            } else if (is_formato_data.charAt(offs) == 'y') {
                                if (is_formato_data.indexOf("yyyy") == 0) {
                                    lb_consistir = this.AnoConsistir(str, 4);
                                } else if (is_formato_data.indexOf("yyyy") == 3) {
                                    lb_consistir = this.AnoConsistir(str, 1);
                                } else if (is_formato_data.indexOf("yy") == 3) {
                                    lb_consistir = this.AnoConsistir(str, 3);
                                }
                            } else if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 1);
                            }
                        } else if (offs == 4) {
                            if (is_formato_data.charAt(offs) == 'M') {
                                lb_consistir = this.MesConsistir(str, 2);
                            } else if (is_formato_data.charAt(offs) == 'y') {
                                if (is_formato_data.indexOf("yyyy") == 3) {
                                    lb_consistir = this.AnoConsistir(str, 2);
                                } else if (is_formato_data.indexOf("yy") == 3) {
                                    lb_consistir = this.AnoConsistir(str, 4);
                                }
                            } else if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 2);
                            }
                        } else if (offs == 5) {
                            if (is_formato_data.charAt(offs) == 'M') {
                                lb_consistir = this.MesConsistir(str, 1);
                            }
                            if (is_formato_data.charAt(offs) == 'y') {
                                lb_consistir = this.AnoConsistir(str, 3);
                            }
                        } else if (offs == 6) {
                            if (is_formato_data.charAt(offs) == 'y') {
                                if (is_formato_data.indexOf("yyyy") == 6) {
                                    lb_consistir = this.AnoConsistir(str, 1);
                                } else if (is_formato_data.indexOf("yy") == 6) {
                                    lb_consistir = this.AnoConsistir(str, 3);
                                } else if (is_formato_data.indexOf("yyyy") == 3) {
                                    lb_consistir = this.AnoConsistir(str, 4);
                                }
                            } else if (is_formato_data.charAt(offs) == 'M') {
                                lb_consistir = this.MesConsistir(str, 2);
                            } else if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 1);
                            }
                        } else if (offs == 7) {
                            if (is_formato_data.charAt(offs) == 'y') {
                                if (is_formato_data.indexOf("yyyy") == 6) {
                                    lb_consistir = this.AnoConsistir(str, 2);
                                } else if (is_formato_data.indexOf("yy") == 6) {
                                    lb_consistir = this.AnoConsistir(str, 4);
                                }
                            } else if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 2);
                            }
                        } else if (offs == 8) {
                            if (is_formato_data.charAt(offs) == 'y') {
                                lb_consistir = this.AnoConsistir(str, 3);
                            } else if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 1);
                            }
                        } else if (offs == 9) {
                            if (is_formato_data.charAt(offs) == 'y') {
                                lb_consistir = this.AnoConsistir(str, 4);
                            } else if (is_formato_data.charAt(offs) == 'd') {
                                lb_consistir = this.DiaConsistir(str, 2);
                            }
                        } else if (offs == 11) {
                            lb_consistir = this.HoraConsistir(str, 1);
                        } else if (offs == 12) {
                            lb_consistir = this.HoraConsistir(str, 2);
                        } else if (offs == 14) {
                            lb_consistir = this.MinutoConsistir(str, 1);
                        } else if (offs == 15) {
                            lb_consistir = this.MinutoConsistir(str, 2);
                        } else if (offs == 17) {
                            lb_consistir = this.SegundoConsistir(str, 1);
                        } else if (offs == 18) {
                            if (this.SegundoConsistir(str, 2)) {
                                lb_consistir = true;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // Before construction finishes, every character is accepted unchecked.
                lb_consistir = true;
            }
            return lb_consistir;
        }

        /**
         * Day digits: the first may be 0 to 3, or only 0 to 2 when the day follows the month and
         * the month is "02"; the second joins it and "00" is refused.
         */
        private boolean DiaConsistir(String str, int an_digito) {
            boolean lb_consistir = false;
            if (an_digito == 1) {
                if (is_formato_data.indexOf("dd") == 0) {
                    if (Integer.parseInt(str) <= 3) {
                        is_dia_digito_1 = str.charAt(0);
                        lb_consistir = true;
                    }
                } else if (is_formato_data.indexOf("dd") == 8 || is_formato_data.indexOf("dd") == 6 || is_formato_data.indexOf("dd") == 3) {
                    if (is_mes.equals("02")) {
                        if (Integer.parseInt(str) <= 2) {
                            is_dia_digito_1 = str.charAt(0);
                            lb_consistir = true;
                        }
                    } else {
                        if (Integer.parseInt(str) <= 3) {
                            is_dia_digito_1 = str.charAt(0);
                            lb_consistir = true;
                        }
                    }
                }
            } else if (an_digito == 2) {
                is_dia = is_dia_digito_1 + str;
                if (Integer.parseInt(is_dia) > 0) {
                    // With the day first the month is not yet known, so only the 31 ceiling
                    // applies.
                    if (is_formato_data.indexOf("dd") == 0) {
                        lb_consistir = Integer.parseInt(is_dia) <= 31;
                    } else if (is_formato_data.indexOf("dd") == 8 || is_formato_data.indexOf("dd") == 6) {
                        if (is_mes.equals("02")) {
                            if (VeSDate.isDate(is_dia + is_separador + is_mes + is_separador + is_ano)) {
                                lb_consistir = true;
                                ib_data_valida = true;
                            }
                        } else {
                            lb_consistir = Integer.parseInt(is_dia) <= in_dias_do_mes[Integer.parseInt(is_mes) - 1];
                        }
                    } else if (is_formato_data.indexOf("dd") == 3) {
                        // Day in the middle, as in "MM/dd/yyyy": the year is still unknown, so
                        // February allows up to 29.
                        lb_consistir = Integer.parseInt(is_dia) <= in_dias_do_mes[Integer.parseInt(is_mes) - 1];
                    }
                }
            }
            return lb_consistir;
        }

        /**
         * Month: first digit 0 or 1, then the pair must be 1 to 12.
         */
        private boolean MesConsistir(String str, int an_digito) {
            boolean lb_consistir = false;
            if (an_digito == 1) {
                if (Integer.parseInt(str) <= 1) {
                    is_mes_digito_1 = str.charAt(0);
                    lb_consistir = true;
                }
            } else if (an_digito == 2) {
                is_mes = is_mes_digito_1 + str;
                if (Integer.parseInt(is_mes) >= 1 && Integer.parseInt(is_mes) <= 12) {
                    // Month at offset 3 after a year ("yy" also finds "yyyy" at 0) needs no
                    // further check; after a day, the day is tested against the month, e.g. 31
                    // then "06" is refused because June has 30.
                    if (is_formato_data.indexOf("MM") == 3) {
                        if (is_formato_data.indexOf("yy") == 0) {
                            lb_consistir = true;
                        } else {
                            lb_consistir = Integer.parseInt(is_dia) <= in_dias_do_mes[Integer.parseInt(is_mes) - 1];
                        }
                    } else if (is_formato_data.indexOf("MM") == 5 || is_formato_data.indexOf("MM") == 0) {
                        lb_consistir = true;
                    }
                }
            }
            return lb_consistir;
        }

        /**
         * Year digits 1 to 3 are only stored; the fourth completes is_ano and decides the result.
         */
        private boolean AnoConsistir(String str, int an_digito) {
            boolean lb_consistir = false;
            boolean lb_data_consistir = false;
            if (an_digito == 1) {
                is_ano_digito_1 = str.charAt(0);
                lb_consistir = true;
            } else if (an_digito == 2) {
                is_ano_digito_2 = str.charAt(0);
                lb_consistir = true;
            } else if (an_digito == 3) {
                is_ano_digito_3 = str.charAt(0);
                lb_consistir = true;
            } else if (an_digito == 4) {
                // A year at offset 6 ends the date, so the assembled day, month and year go to
                // VeSDate.isDate, and the last digit is refused if it fails.
                if (is_formato_data.indexOf("yyyy") == 6) {
                    is_ano = new String(new char[]{is_ano_digito_1, is_ano_digito_2, is_ano_digito_3}) + str;
                    lb_data_consistir = true;
                } else if (is_formato_data.indexOf("yy") == 6) {
                    // Two digits at offset 6 come from slots 3 and 4 and are widened by
                    // AnoFormatar before the full check.
                    is_ano = new String(new char[]{is_ano_digito_3}) + str;
                    AnoFormatar(is_ano);
                    lb_data_consistir = true;
                } else if (is_formato_data.indexOf("yyyy") == 0) {
                    is_ano = new String(new char[]{is_ano_digito_1, is_ano_digito_2, is_ano_digito_3}) + str;
                    lb_consistir = true;
                } else if (is_formato_data.indexOf("yy") == 0) {
                    is_ano = new String(new char[]{is_ano_digito_3}) + str;
                    AnoFormatar(is_ano);
                    lb_consistir = true;
                } else if (is_formato_data.indexOf("yyyy") == 3) {
                    is_ano = new String(new char[]{is_ano_digito_1, is_ano_digito_2, is_ano_digito_3}) + str;
                    lb_consistir = true;
                } else if (is_formato_data.indexOf("yy") == 3) {
                    is_ano = new String(new char[]{is_ano_digito_3}) + str;
                    AnoFormatar(is_ano);
                    lb_consistir = true;
                }
                if (lb_data_consistir) {
                    if (VeSDate.isDate(is_dia + is_separador + is_mes + is_separador + is_ano)) {
                        lb_consistir = true;
                        ib_data_valida = true;
                    }
                }

            }
            return lb_consistir;
        }

        /**
         * Hour: first digit 0 to 2, then the pair at most 23; e.g. 2 then 5 gives 25, which is
         * refused and resets is_hora to null so HoraCompletar can pad it.
         */
        private boolean HoraConsistir(String str, int an_digito) {
            boolean lb_consistir = false;
            if (an_digito == 1) {
                if (Integer.parseInt(str) <= 2) {
                    is_hora_digito_1 = str.charAt(0);
                    lb_consistir = true;
                }
            } else if (an_digito == 2) {
                is_hora = is_hora_digito_1 + str;
                if (Integer.parseInt(is_hora) <= 23) {
                    lb_consistir = true;
                } else {
                    is_hora = null;
                }
            }
            return lb_consistir;
        }

        /**
         * Minute: first digit 0 to 5, pair at most 59; a refused pair resets is_minuto to null.
         */
        private boolean MinutoConsistir(String str, int an_digito) {
            boolean lb_consistir = false;
            if (an_digito == 1) {
                if (Integer.parseInt(str) <= 5) {
                    is_minuto_digito_1 = str.charAt(0);
                    lb_consistir = true;
                }
            } else if (an_digito == 2) {
                is_minuto = is_minuto_digito_1 + str;
                if (Integer.parseInt(is_minuto) <= 59) {
                    lb_consistir = true;
                } else {
                    is_minuto = null;
                }
            }
            return lb_consistir;
        }

        /**
         * Second: same ranges as minutes; a refused pair resets is_segundo to null.
         */
        private boolean SegundoConsistir(String str, int an_digito) {
            boolean lb_consistir = false;
            if (an_digito == 1) {
                if (Integer.parseInt(str) <= 5) {
                    is_segundo_digito_1 = str.charAt(0);
                    lb_consistir = true;
                }
            } else if (an_digito == 2) {
                is_segundo = is_segundo_digito_1 + str;
                if (Integer.parseInt(is_segundo) <= 59) {
                    lb_consistir = true;
                } else {
                    is_segundo = null;
                }
            }
            return lb_consistir;
        }

        /**
         * Pivot at 80: "95" becomes "1995" and "25" becomes "2025".
         */
        private void AnoFormatar(String as_ano) {
            if (Integer.parseInt(as_ano) >= 80) {
                is_ano = "19" + as_ano;
            } else {
                is_ano = "20" + as_ano;
            }
        }
    }
}
