package lib.type;

/**
 * Base of the message catalogues. A message has a number and a text; each ARGUMENT_TAG in the text
 * is replaced, from left to right, by the next argument given.
 */
public abstract class VeSMessage {
  
  public static final String ARGUMENT_TAG = "<#argument#>";
  
  /**
   * Replaces the tags of as_text by the arguments, the first tag by the first argument and so on
   * (String.valueOf of each). Tags left over stay in the text; more arguments than tags throws
   * IllegalArgumentException. A null text or a null array returns as_text unchanged.
   */
  public static String ArgumentsReplace(String as_text, Object[] ao_arguments) throws IllegalArgumentException {
    if (as_text == null || ao_arguments == null) {
      return as_text;
    }
    
    final StringBuilder lo_text = new StringBuilder(as_text);
    int ln_position = 0;
    
    for (int ln_index = 0; ln_index < ao_arguments.length; ln_index++) {
      ln_position = lo_text.indexOf(ARGUMENT_TAG, ln_position);
      if (ln_position < 0) {
        throw new IllegalArgumentException("Número de valores é maior que o número de ocorrências da TAG: " + ln_index + " ocorrências TAG/" + ao_arguments.length + " valores");
      }
      final String ls_value = String.valueOf(ao_arguments[ln_index]);
      lo_text.replace(ln_position, ln_position + ARGUMENT_TAG.length(), ls_value);
      // The search goes on after the inserted value, so a value holding the tag is kept as is.
      ln_position += ls_value.length();
    }
    return lo_text.toString();
  }
  
  /**
   * A numbered message.
   */
  public static class Message {
    
    private final int in_code;
    private final String is_message;
    
    public Message(int an_code, String as_message) {
      in_code = an_code;
      is_message = as_message;
    }
    
    public int CodeGet() {
      return in_code;
    }
    
    public String MessageGet() {
      return is_message;
    }
    
    /** "[", the number formatted as "00000", "]: " and the text, e.g. "[00005]: Transação cancelada.". */
    @Override
    public String toString() {
      return new StringBuilder("[").append(String.format("%05d", in_code)).append("]: ").append(is_message).toString();
    }
  }
}
