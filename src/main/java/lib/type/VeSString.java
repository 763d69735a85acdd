package lib.type;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Manipula cadeias de caracteres
 */
public final class VeSString {
    /**
     * These mirror the Collator strengths, so callers of LocaleCompare need not import Collator.
     */
    public final static int COLLATOR_PRIMARY   = Collator.PRIMARY;
    public final static int COLLATOR_SECONDARY = Collator.SECONDARY;
    public final static int COLLATOR_TERTIARY  = Collator.TERTIARY;
    public final static int COLLATOR_IDENTICAL = Collator.IDENTICAL;
    /**
     * Align accepts only these values; any other value makes it throw.
     */
    public final static int ALIGN_LEFT         = 1;
    public final static int ALIGN_RIGHT        = 2;
    public final static int ALIGN_CENTER       = 3;
    public final static int ALIGN_JUSTIFY      = 4;

    /**
     * Static helpers only; the class is never instantiated.
     */
    private VeSString() {
    }

    /**
     * The accented Latin-1 vowels, Ç and Ñ map one for one to plain letters, so the length never
     * changes. Any other character is copied as is, including other accented letters.
     */
    public static final String AcentoTirar(String as_acentuado) throws NullPointerException {
        var ls_sem_acento = new char[as_acentuado.length()];
        for (int ln = 0; ln < ls_sem_acento.length; ln++) {
            switch (as_acentuado.charAt(ln)) {
            case 'À' :
            case 'Á' :
            case 'Â' :
            case 'Ã' :
            case 'Ä' :
                ls_sem_acento[ln] = 'A';
                break;
            case 'Ç' :
                ls_sem_acento[ln] = 'C';
                break;
            case 'È' :
            case 'É' :
            case 'Ê' :
            case 'Ë' :
                ls_sem_acento[ln] = 'E';
                break;
            case 'Ì' :
            case 'Í' :
            case 'Î' :
            case 'Ï' :
                ls_sem_acento[ln] = 'I';
                break;
            case 'Ñ' :
                ls_sem_acento[ln] = 'N';
                break;
            case 'Ò' :
            case 'Ó' :
            case 'Ô' :
            case 'Õ' :
            case 'Ö' :
                ls_sem_acento[ln] = 'O';
                break;
            case 'Ù' :
            case 'Ú' :
            case 'Û' :
            case 'Ü' :
                ls_sem_acento[ln] = 'U';
                break;
            case 'à' :
            case 'á' :
            case 'â' :
            case 'ã' :
            case 'ä' :
                ls_sem_acento[ln] = 'a';
                break;
            case 'ç' :
                ls_sem_acento[ln] = 'c';
                break;
            case 'è' :
            case 'é' :
            case 'ê' :
            case 'ë' :
                ls_sem_acento[ln] = 'e';
                break;
            case 'ì' :
            case 'í' :
            case 'î' :
            case 'ï' :
                ls_sem_acento[ln] = 'i';
                break;
            case 'ñ' :
                ls_sem_acento[ln] = 'n';
                break;
            case 'ò' :
            case 'ó' :
            case 'ô' :
            case 'õ' :
            case 'ö' :
                ls_sem_acento[ln] = 'o';
                break;
            case 'ù' :
            case 'ú' :
            case 'û' :
            case 'ü' :
                ls_sem_acento[ln] = 'u';
                break;
            default :
                ls_sem_acento[ln] = as_acentuado.charAt(ln);
            }
        }
        return (new String(ls_sem_acento));
    }

    /**
     * The default level 0 is Collator.PRIMARY, so only base letters count; for most locales
     * accents and case are ignored.
     */
    public static final boolean LocaleCompare(String as_source1, String as_source2) {
        return (VeSString.LocaleCompare(as_source1, as_source2, Locale.getDefault()));
    }

    public static final boolean LocaleCompare(String as_source1, String as_source2, Locale ao_locale) {
        return (VeSString.LocaleCompare(as_source1, as_source2, ao_locale, 0));
    }

    public static final boolean LocaleCompare(String as_source1, String as_source2, Locale ao_locale, int an_level) {
        var lo_collator = Collator.getInstance(ao_locale);
        
        // setStrength throws IllegalArgumentException for values other than the COLLATOR_*
        // constants.
        lo_collator.setStrength(an_level);
        if (lo_collator.compare(as_source1, as_source2) == 0) {
            return (true);
        } else {
            return (false);
        }
    }
    
    /**
     * <p>Adjust a string with a filler <code>" "</code> until your size 
     * achieve <code>an_length</code> size obtaining you necesary alignment
     * option</p>
     * @param as_source String to align; if <code>null</code> return null
     * @param an_length The qty of chars that you want into the string expected
     * @param an_align_option See option <code>LEFT, RIGHT, CENTER, JUSTIFY</code>
     * @return The string align, truncaded or complemented if necessary
     */
    public static final String Align(String as_source, int an_length, 
            int an_align_option) {
        return (VeSString.Align(as_source, an_length, an_align_option, " "));
    }
    
    /**
     * <p>Adjust a string with a filler <code>as_filler</code> until your size 
     * achieve <code>an_length</code> size obtaining you necesary alignment
     * option</p>
     * @param as_source String to align; if <code>null</code> return null
     * @param an_length The qty of chars that you want into the string expected
     * @param an_align_option See option <code>LEFT, RIGHT, CENTER, JUSTIFY</code>
     * @param as_filler The caracter or string filler used to complement
     * @return The string align, truncaded or complemented if necessary
     */
    public static final String Align(String as_source, int an_length, 
            int an_align_option, String as_filler) {
        var ls_result = (StringBuffer)null;
        int ln_diference;
        
        if (as_source != null) {
            // A null as_source never reaches this check and returns null.
            if (an_length < 0) {
                throw (new IllegalArgumentException("O tamanho da do resultado" +
                    " final (" + an_length + ") não pode ser negativo"));
            } else {
                ln_diference = an_length - as_source.length();
                ls_result = new StringBuffer(an_length);
                switch (an_align_option) {
                case VeSString.ALIGN_LEFT:
                    ls_result = new StringBuffer(as_source);
                    while (ls_result.length() < an_length) {
                        ls_result.append(as_filler);
                    }
                    break;
                case VeSString.ALIGN_RIGHT:
                    // A longer as_source keeps only its last an_length characters.
                    ls_result = new StringBuffer(as_source.substring(ln_diference >= 0  ? 0 : as_source.length() - an_length, as_source.length()));
                    while (ls_result.length() < an_length) {
                        ls_result.insert(0, as_filler);
                    }
                    break;
                case VeSString.ALIGN_CENTER:
                    while (ls_result.length() < an_length) {
                        ls_result.append(as_filler);
                    }
                    // "ab" at length 6 becomes "  ab  ", and an odd gap puts the extra filler on
                    // the right. A longer source drops -ln_diference/2 characters from the front,
                    // and the final cut trims the rest from the end, so "abcdef" at 4 gives
                    // "bcde".
                    ls_result.insert((ln_diference > 0 ? (ln_diference/2) : 0), (ln_diference > 0 ? as_source : as_source.substring(-(ln_diference/2))));
                    break;
                case VeSString.ALIGN_JUSTIFY:
                    ls_result = new StringBuffer(as_source);
                    // precisa implementar o justificador
                    break;
                default:
                    throw (new IllegalArgumentException("Tipo de alinhamento inválido"));
                }
            }
        }
        // Multi-character fillers can overshoot an_length, so the result is cut to exactly
        // an_length.
        return (ls_result == null ? null : ls_result.substring(0, an_length));
    }
    
    public static final String Replace(String as_source, String as_to_replace, String as_replace_for) throws IllegalArgumentException {
        return (VeSString.Replace(as_source, as_to_replace, as_replace_for, 0, false));
    }
    
    public static final String Replace(String as_source, String as_to_replace, String as_replace_for, int an_start_on, boolean ab_recursive) throws IllegalArgumentException {
        var ls_result = as_source;
        
        // Equal search and replacement texts return as_source unchanged.
        if (!as_to_replace.equals(as_replace_for)) {
            // Recursive mode rescans from the same position, so a replacement containing the
            // searched text would never finish.
            if (ab_recursive && as_replace_for.indexOf(as_to_replace) >= 0) {
                throw (new IllegalArgumentException("Conteúdo a ser substituido não pode estar contido no conteúdo que substituirá numa substituição recursiva"));
            } else if (an_start_on < 0) {
                throw (new IllegalArgumentException("Posição inicial de pesquisa deve ser maior ou igual a zero"));
            } else {
                final int ln_to_replace_length = as_to_replace.length();
                final int ln_replace_for_length = as_replace_for.length();
        
                // An empty search text leaves as_source unchanged.
                if (ln_to_replace_length > 0) {
                    while ((an_start_on = ls_result.indexOf(as_to_replace, an_start_on)) != -1) {
                        ls_result = ls_result.substring(0, an_start_on) + as_replace_for + ls_result.substring(an_start_on + ln_to_replace_length);

                        if (!ab_recursive) {
                            // Skipping past the inserted text keeps it from being matched again:
                            // "aaa" with "a" replaced by "ba" gives "bababa".
                            an_start_on = an_start_on + ln_replace_for_length;
                        }
                    }
                }
            }
        }
        return (ls_result);
    }

    public static final String Replace(String as_source, 
            String as_between_from, String as_between_to, 
            String as_replace_from, String as_replace_to, 
            String as_replace_for, int an_start_position, boolean ab_recursive) throws IllegalArgumentException {
        var lo_result = new StringBuilder(as_source);
        var ln_between_from = 0;
        var ln_between_from_length = 0;
        var ln_between_to = 0;
        var ln_between_to_length = 0;
        var ln_replace_from_length = 0;
        var ln_replace_to_length = 0;
        var ln_replace_for_length = as_replace_for.length();
        var ln_recursive_from = 0;

        // A null delimiter means "no bound" and keeps its length at 0, which the loops below read
        // as absent; an empty one is rejected. The lengths are assigned inside these conditions,
        // so the loops depend on them being evaluated first.
        if (as_between_from != null && (ln_between_from_length = as_between_from.length()) == 0 || as_between_to != null && (ln_between_to_length = as_between_to.length()) == 0) {
            throw (new IllegalArgumentException("\"Between From\" and \"Between To\" when specified must be length greater than zero"));
        } else if (as_replace_from != null && (ln_replace_from_length = as_replace_from.length()) == 0 || as_replace_to != null && (ln_replace_to_length = as_replace_to.length()) == 0) {
            throw (new IllegalArgumentException("\"Replace From\" and \"Replace To\" when specified must be length greater than zero"));
        } else if (ab_recursive && ln_replace_from_length + ln_replace_to_length > 0 && ((ln_recursive_from = (as_replace_from == null ? 0 : as_replace_for.indexOf(as_replace_from))) >= 0) && ((as_replace_to == null ? 0 : as_replace_for.indexOf(as_replace_to, ln_recursive_from)) >= 0)) {
            throw (new IllegalArgumentException("Recursive replace with \"Replace From\" and \"Replace To\" into \"Replace For\""));
        } else {
            // Each pass covers one region. It starts just after as_between_from, or at the current
            // position when that is null, and ends just before as_between_to, or at the end when
            // that is null. indexOf returns -1 for a missing opening text, so the sum falls below
            // its length and the loop stops. The next pass resumes after the closing text.
            for (ln_between_from = an_start_position; ln_between_from >= 0 && (ln_between_from_length == 0 || (ln_between_from_length <= (ln_between_from = lo_result.indexOf(as_between_from, ln_between_from) + ln_between_from_length))) && ((ln_between_to = (ln_between_to_length == 0 ? lo_result.length() : lo_result.indexOf(as_between_to, ln_between_from))) >= 0) && (ln_between_from < ln_between_to || ln_between_to_length > 0); ln_between_from = ln_between_to + ln_between_to_length) {
                var ln_position_from = ln_between_from;
                var ln_position_to = 0;
                
                // A null as_replace_from starts the span at the region start, and a null
                // as_replace_to ends it at the region end. Otherwise the span runs from
                // as_replace_from through the end of as_replace_to. The ">= ln_replace_to_length"
                // test is how a missing as_replace_to (index -1) ends the loop.
                while ((ln_replace_from_length == 0 || ((ln_position_from = lo_result.indexOf(as_replace_from, ln_position_from)) >= 0 && ln_position_from < ln_between_to)) && ((ln_position_to = (ln_replace_to_length == 0 ? ln_between_to : lo_result.indexOf(as_replace_to, ln_position_from + ln_replace_from_length)  + ln_replace_to_length)) >= ln_replace_to_length && ln_position_to <= ln_between_to) && (ln_position_from <= ln_position_to || ln_replace_for_length > 0)) {
                    lo_result.replace(ln_position_from, ln_position_to, as_replace_for);
                    ln_between_to = ln_between_to + ln_replace_for_length - (ln_position_to - ln_position_from);
                    // Recursive mode rescans the inserted text; otherwise the search moves past
                    // it.
                    if (ab_recursive == false) {
                        ln_position_from += ln_replace_for_length;
                    }
                }
            }
        }
        return (lo_result.toString());
    }

    /**
     * Splits <code>as_source</code> into an array of strings using 
     * <code>";"</code> as separator
     * @param as_source string to be split
     * @return array that contain as larger positions as necessary 
     *   to put all tokens or just one position with <code>as_source</code>
     * @throws NullPointerException when <code>as_source</code> is <code>null</code>
     */
    public static final String[] Split(String as_source) throws NullPointerException {
        return (VeSString.Split(as_source, ";"));
    }

    /**
     * Splits <code>as_source</code> into an array of strings using 
     * <code>as_spliter</code> as separator
     * @param as_source string to be split
     * @param as_spliter `String` that presents the limits of each token
     * @return Array that contain as larger positions as necessary 
     *   to put all tokens or just one position with <code>as_source</code>
     * @throws NullPointerException if <code>as_source</code> or 
     *   <code>as_spliter</code> is <code>null</code>
     */
    public static final String[] Split(String as_source, String as_spliter) throws NullPointerException {
        var lo_buffer = new ArrayList<String>();
        var ln_position = 0;
        var ln_old_position = 0;
        
        // The separator is matched as plain text, not as a regular expression as in String.split.
        while ((ln_position = as_source.indexOf(as_spliter, ln_old_position)) != -1) {
            lo_buffer.add(as_source.substring(ln_old_position, ln_position));
            ln_old_position = ln_position + as_spliter.length();
        }
        // A trailing separator adds no empty last token, but leading and inner empty tokens are
        // kept. "a;;b" gives "a", "", "b", "a;" gives only "a", and an empty source gives one
        // empty token.
        if (ln_old_position < as_source.length()) {
            lo_buffer.add(as_source.substring(ln_old_position));
        } else if (lo_buffer.size() == 0) {
            lo_buffer.add(as_source);
        }
        return (lo_buffer.toArray(new String[lo_buffer.size()]));
    }

    /**
     * Retorna um substring a partir da ocorrencia especificada ao valor
     * contido em as_start_string ate a ocorrencia de
     * as_end_string determinada por an_end_occurrence; ocorrencias negativas
     * pesquisam a partir do final da cadeia
     * @param as_source A cadeia a ser varrida
     * @param as_start_string A cadeia inicial de delimitacao 
     * @param an_start_occurrence A ocorrencia de as_start_string a ser utilizada como delimitador
     * @param as_end_string A cadeia final de delimitacao
     * @param an_end_occurrence A ocorrencia de as_end_string a ser utilizada como delimitador
     * @return O substring delimitado ou <code>null</code> se as_source for <code>null</code>
     * @throws java.lang.NullPointerException
     */
    public static final String Substring(String as_source, String as_start_string, int an_start_occurrence, String as_end_string, int an_end_occurrence) throws NullPointerException {
        var ls_result = (String)null;
        
        // A null as_source returns null before the arguments are checked.
        if (as_source != null) {
            // At least one delimiter is required. A given delimiter must be non-empty with a
            // non-zero occurrence, and a null one must have occurrence 0.
            if ((as_start_string == null && as_end_string == null) || 
                 ((as_start_string == null || as_start_string.length() <= 0 || an_start_occurrence == 0) && (as_start_string != null || an_start_occurrence != 0)) ||
                 ((as_end_string == null || as_end_string.length() <= 0 || an_end_occurrence == 0) && (as_end_string != null || an_end_occurrence != 0))) {
                throw (new IllegalArgumentException("Start or end delimiters must be specified and your length greater than zero and it's respectivelly occurrence specified"));
            } else {
                var ln_start_index = 0;
                var ln_end_index = 0;

                // Positive occurrences count from the start: "a[b]c[d]" with "[" 2 and "]" 1 gives
                // "d".
                if (an_start_occurrence >= 0 && an_end_occurrence >= 0) {
                    ln_end_index = ln_start_index = 0;
                    while (an_start_occurrence != 0 && ln_start_index >= 0) {
                        ln_start_index = as_source.indexOf(as_start_string, ln_start_index);
                        // The index lands just after the found delimiter. A miss leaves -1, which
                        // yields "" below.
                        ln_start_index += (ln_start_index < 0 ? 0 : as_start_string.length());
                        an_start_occurrence--;
                    }
                    if (ln_start_index >= 0) {
                        ln_end_index = ln_start_index;
                        while (an_end_occurrence != 0 && ln_end_index >= 0) {
                            ln_end_index = as_source.indexOf(as_end_string, ln_end_index);
                            // The last wanted end occurrence keeps its own index, so the result
                            // stops before it; earlier ones skip past their length.
                            ln_end_index += (--an_end_occurrence == 0 ? 0 : (ln_end_index < 0 ? 0 : as_end_string.length()));
                        }
                        // A null or missing end delimiter takes the rest of as_source.
                        if (as_end_string == null || ln_end_index == -1) {
                            ln_end_index = as_source.length();
                        }
                    }
                } else if (an_start_occurrence > 0 || an_end_occurrence > 0) {
                    // A positive occurrence cannot be mixed with a negative one. 0 pairs with
                    // either sign, since it marks an absent delimiter.
                    throw (new IllegalArgumentException("When both occurrences specified both must have same sign"));
                } else {
                    // Negative occurrences count from the end. Here as_start_string marks the
                    // right edge and as_end_string the left edge: "a[b]c[d]" with "]" -1 and "["
                    // -1 gives "d".
                    ln_end_index = as_source.length();
                    while (an_start_occurrence != 0 && ln_end_index >= 0) {
                        ln_end_index = as_source.lastIndexOf(as_start_string, ln_end_index);
                        ln_end_index -= (++an_start_occurrence == 0 ? 0 : 1);
                    }
                    if (ln_end_index > 0) {
                        ln_start_index = ln_end_index - 1;
                        while (an_end_occurrence != 0 && ln_start_index >= 0) {
                            ln_start_index = as_source.lastIndexOf(as_end_string, ln_start_index);
                            ln_start_index -= (++an_end_occurrence == 0 ? 0 : 1);
                        }
                        // A null or missing left delimiter starts the result at the beginning of
                        // as_source.
                        if (as_end_string != null && ln_start_index != -1) {
                            ln_start_index += as_end_string.length();
                        } else {
                            ln_start_index = 0;
                        }
                    }
                }
                ls_result = ln_start_index == -1 || ln_end_index < 0 ? "" : as_source.substring(ln_start_index, ln_end_index);
            }
        }
        return (ls_result);
    }

    /**
     * Retorna um substring a partir da ocorrencia especificada ao valor
     * contido em as_start_string ate a ocorrencia de
     * as_end_string determinada por an_end_occurrence
     * @param ah_source A cadeia a ser varrida
     * @param as_start_string A cadeia inicial de delimitacao 
     * @param an_start_occurrence A ocorrencia de as_start_string a ser utilizada como delimitador
     * @param as_end_string A cadeia final de delimitacao
     * @param an_end_occurrence A ocorrencia de as_end_string a ser utilizada como delimitador
     * @return O substring delimitado
     * @throws java.lang.NullPointerException
     */
    public static final String Substring(char[] ah_source, String as_start_string, int an_start_occurrence, String as_end_string, int an_end_occurrence) throws NullPointerException {
        // A null array throws NullPointerException from the String constructor.
        return (VeSString.Substring(new String(ah_source), as_start_string, an_start_occurrence, as_end_string, an_end_occurrence));
    }
    
    /**
     * Only the space character is removed, unlike String.trim, which also strips tabs and line
     * breaks. Null, empty strings and strings with no edge space are returned as the same
     * instance.
     */
    public static final String Trim(String as_source) {
        if (as_source != null && as_source.length() > 0 && (as_source.charAt(0) == ' ' || as_source.charAt(as_source.length() - 1) == ' ')) {
            int ln_1 = 0;
            int ln_2 = as_source.length();
            for (; ln_1 < ln_2 && as_source.charAt(ln_1) == ' ' ; ln_1++) {}
            // The ln_2 > ln_1 bound makes an all-space string come out empty.
            for (; ln_2 > ln_1 && as_source.charAt(ln_2 - 1) == ' ' ; ln_2--) {}
            as_source = as_source.substring(ln_1, ln_2);
        }
        return (as_source);
    }
}
