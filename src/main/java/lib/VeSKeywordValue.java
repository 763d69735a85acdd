/*
 * Maps text of the form name="value" onto the public fields of a subclass, and back, using
 * reflection. The constructor scans the subclass's public instance fields once per class and
 * caches a table of field descriptors that every instance of that class shares. Each field must be
 * a String, VeSDate, VeSInteger or VeSDecimal, or a one-dimensional array of one of these. The
 * first call to toString, Set or Reset on any instance records that instance's field values as the
 * class-wide defaults. After that, Set parses keywords and assigns fields, toString writes one
 * name=value line per field, and Reset restores the recorded defaults.
 */
package lib;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSString;

/**
 * Subclasses declare the mapped fields as public, non-static, non-final members; a public instance
 * field of any other type makes construction throw.
 */
public abstract class VeSKeywordValue
{
  //========================================================================================================================================//
  //= Attribuiçõs                                                                                                                          =//
  //========================================================================================================================================//
  private boolean                      ib_first_call = true;
  /**
   * When true, Set accepts a name with no matching field: it parses the value as a list, since the
   * type is unknown, and only prints a warning. When false, such a name throws.
   */
  private final boolean                ib_undefined_field_allowed; 
  /**
   * Per-class table shared by all instances of the same class, mapping each field name to its
   * VeSField, plus the "*" marker entry until defaults have been recorded.
   */
  private final Hashtable<String,Object> io_ht_field;
  /**
   * Names already seen during the current Set call, so a repeated name throws; it is cleared at
   * the start of each call, so the same name in separate calls is fine.
   */
  private final HashSet<String>        io_hs_field_duplicate;

  /**
   * Collects the elements of an array value while Set parses it; it is cleared for each keyword
   * and after each array is stored.
   */
  private final ArrayList<Object>      io_al_work = new ArrayList<Object>();
  
  // Constantes
  public static final String           ASSIGN            = "=";
  /**
   * The length constants let Set step past each token; all three tokens are one character, and
   * Set's array loop test ln_start == separator+1 relies on the separator being one character.
   */
  private static final int             ASSIGN_LENGTH     = ASSIGN.length();
  public static final String           DELIMITER         = "\"";
  private static final int             DELIMITER_LENGTH  = DELIMITER.length();
  public static final String           SEPARATOR_ARRAY        = ";";
  private static final int             SEPARATOR_ARRAY_LENGTH = SEPARATOR_ARRAY.length();

  public static final String           FILL_TAB                  = "\t";
  /**
   * Ends every line that toString writes.
   */
  public static final String           FILL_NEWLINE              = "\n";
  public static final String           FILL_SPACE                = " ";
  public static final String           FILL_CARRIAGERETURN_LINEFEED = "\r\n";
  
  //========================================================================================================================================//
  //= Classes auxiliares                                                                                                                   =//
  //========================================================================================================================================//
  private static class VeSField
  {
    /**
     * Reflected public field that Set writes and toString and Reset read.
     */
    private final Field       io_field;
    /**
     * Constructor taking a String, of the field's type or, for arrays, of its element type; Set
     * builds every value through it.
     */
    private final Constructor io_constructor;
    /**
     * True for array fields, whose elements are parsed and written as a semicolon-separated list.
     */
    private final boolean     ib_array;
    /**
     * Value the field held when FirstCall ran on the first instance of the class to use it; Reset
     * writes it back, and toString uses it to decide whether a null field is written.
     */
    private Object            io_default_value;
    
    //= Construtores =======================================================================================================================//
    public VeSField(Field ao_field      , Constructor ao_constructor, boolean ab_array)
    {
      io_field       = ao_field;
      io_constructor = ao_constructor;
      ib_array       = ab_array;
    }
  }
  
  //========================================================================================================================================//
  //= Atributos estaticos                                                                                                                  =//
  //========================================================================================================================================//
  private static final Hashtable<String,Hashtable> io_ht_class = new Hashtable<String,Hashtable>();
  
  //========================================================================================================================================//
  //= Construtores                                                                                                                         =//
  //========================================================================================================================================//
  protected VeSKeywordValue()
  {
    // Rejects unknown keywords in Set.
    this(false);
  }

  /**
   * Fetches this class's descriptor table from the static cache, or builds it on the first
   * construction; every instance of the class then shares the same table object.
   */
  protected VeSKeywordValue(boolean ab_undefined_field_allowed)
  {
    Hashtable<String,Object> lo_ht_field;
    
    ib_undefined_field_allowed = ab_undefined_field_allowed;

    synchronized(io_ht_class)
    {
      // The lock on the cache lets only one thread build the table for a class; the key is the
      // runtime subclass name, not this base class.
      if((lo_ht_field = io_ht_class.get(getClass().getName())) == null)
      {
        Field [] lo_fd;
        int      ln_field_quantity;
        
        // getFields returns only public fields, including inherited ones.
        lo_fd             = getClass().getFields();
        ln_field_quantity = lo_fd.length;
        lo_ht_field       = new Hashtable<String,Object>(ln_field_quantity+1);
        // Marker entry whose presence tells FirstCall that defaults for this class are not yet
        // recorded; the extra capacity slot is for it.
        lo_ht_field.put("*",new Boolean(true));

        for(int ln_index = 0; ln_index < ln_field_quantity; ln_index++)
        {
          // Keeps fields that are public and neither static nor final, so public constants such as
          // ASSIGN are skipped.
          if((lo_fd[ln_index].getModifiers() & (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL)) == Modifier.PUBLIC)
          {
            Class lo_cl;
            boolean          lb_array;
            
            lo_cl = lo_fd[ln_index].getType();
            // Arrays are checked by their component type, so String[] is accepted while String[][]
            // reaches the throw below.
            if(lb_array = lo_cl.isArray())
              lo_cl = lo_cl.getComponentType();
            
            // Any other type throws and construction fails; because the table is cached only after
            // the loop, every later construction of that class fails the same way.
            if(lo_cl == String.class || lo_cl == VeSDate.class || lo_cl == VeSInteger.class || lo_cl == VeSDecimal.class)
            {
              try
              { lo_ht_field.put(lo_fd[ln_index].getName(), new VeSField(lo_fd[ln_index], lo_cl.getConstructor(String.class), lb_array));
              }
              catch(NoSuchMethodException ex)
              {
                // Define um IllegalArgumentException com o StackTrace da Exception atual
                IllegalArgumentException lo_ex;
                
                lo_ex = new IllegalArgumentException("Class of field \""+lo_fd[ln_index].getName()+"\" ("+lo_cl.getName()+") not have a \"constructor(String)\"");
                // The replacement exception keeps the stack trace of the failed constructor
                // lookup.
                lo_ex.setStackTrace(ex.getStackTrace());
                
                throw lo_ex;
              }
            }
            else
              throw new IllegalArgumentException("Class of field \""+lo_fd[ln_index].getName()+"\" ("+lo_cl.getName()+") is not processed by this object");
          }
        }
      // The copy is what gets cached and shared with every later instance of this class.
      lo_ht_field = new Hashtable<String,Object>(lo_ht_field);
      io_ht_class.put(getClass().getName(),lo_ht_field);
      }
    }

    io_ht_field = lo_ht_field;

    io_hs_field_duplicate = new HashSet<String>(lo_ht_field.size());
  }
  
  //========================================================================================================================================//
  //= Metodos privados                                                                                                                     =//
  //========================================================================================================================================//
  private final void FirstCall()
  {
    // Defaults are recorded here rather than in the constructor because subclass field
    // initializers run only after this superclass constructor returns; reading the fields there
    // would see their pre-initializer values.
    if(ib_first_call)
    {
      // Locking the shared table makes removing "*" and capturing the defaults happen once per
      // class, even across threads.
      synchronized(io_ht_field)
      {
        // Only the instance whose remove returns the marker captures defaults. For any other
        // instance remove returns null, which clears its flag and skips the loop. Either way the
        // flag ends false, so later calls return at once.
        if(ib_first_call = io_ht_field.remove("*") != null)
        {
          Iterator<Object> lo_it_field_object;
          
          ib_first_call = false;   
          lo_it_field_object = io_ht_field.values().iterator();
          while(lo_it_field_object.hasNext())
          {
            try
            {
              VeSField lo_fd;
            
              lo_fd = (VeSField)lo_it_field_object.next();
              // Defaults are read from this instance but stored in the shared descriptors, so they
              // apply to the whole class.
              lo_fd.io_default_value = lo_fd.io_field.get(this);
            }
            catch(IllegalAccessException ex)
            {
              ex.printStackTrace();
            }
          }
        }
      }
    }
  }
      
  /**
   * Appends the value's text in quotes with each inner quote doubled, so a"b becomes "a""b". A
   * null value appends nothing, which leaves an empty slot between array separators.
   */
  private final void FieldFormat(StringBuffer ao_sb_keyword_value, Object ao_value)
  {
    if(ao_value != null)
      ao_sb_keyword_value.append("\"").append(VeSString.Replace(ao_value.toString(),"\"","\"\"")).append("\"");
  }
  
  //========================================================================================================================================//
  //= Metodos publicos                                                                                                                     =//
  //========================================================================================================================================//
  @Override
  public String toString()
  {
    StringBuffer     lo_sb_keyword_value;
    Iterator<Object> lo_it_field;
 
    // Verifica se é a primeira utilização do metodo e inicializa variaveis a primeira vez
    FirstCall();
    
    // Entries follow Hashtable iteration order, not declaration order, with one name=value line
    // each.
    lo_sb_keyword_value = new StringBuffer(1024);
    
    lo_it_field = io_ht_field.values().iterator();
    while(lo_it_field.hasNext())
    {
      VeSField lo_field;

      lo_field = (VeSField)lo_it_field.next();
      try
      {
        Object lo_field_object;
        
        if((lo_field_object = lo_field.io_field.get(this)) == null)
        {
          // A null field is written as an empty assignment only when its default is not null, so
          // parsing the text back after Reset sets it to null again; a field that is null with a
          // null default is left out.
          if(lo_field.io_default_value != null)
            lo_sb_keyword_value.append(lo_field.io_field.getName()).append(ASSIGN).append(FILL_NEWLINE);
        }
        else
        {
          lo_sb_keyword_value.append(lo_field.io_field.getName()).append(ASSIGN);
  
          if(lo_field.ib_array)
          {
            int ln_length;
            
            // Each element is quoted and followed by a separator, then the last separator is
            // removed, so {"a", null, "b"} gives "a";;"b". An empty array writes nothing after the
            // equals sign.
            if((ln_length = Array.getLength(lo_field_object)) > 0)
            {
              for(int ln_index = 0; ln_index < ln_length; ln_index++)
              {
                FieldFormat(lo_sb_keyword_value,Array.get(lo_field_object,ln_index));
                lo_sb_keyword_value.append(SEPARATOR_ARRAY);
              }
            
              lo_sb_keyword_value.deleteCharAt(lo_sb_keyword_value.length()-1);
            }
          }
          else
            FieldFormat(lo_sb_keyword_value,lo_field_object);
        
          lo_sb_keyword_value.append(FILL_NEWLINE);
        }
      }
      catch(IllegalAccessException ex)
      {
        ex.printStackTrace();
      }
    }
    
    return lo_sb_keyword_value.toString();
  }
  

  /**
   * Parses the whole string and assigns each named field in turn, returning this for chaining.
   * Fields that are not named keep their current values, so call Reset first to start from
   * defaults. If an exception is thrown, fields assigned before the failing keyword stay assigned.
   * An empty or blank value sets the field to null.
   */
  public final VeSKeywordValue Set(String as_keyword_value)
  throws IllegalArgumentException
  {
    String                  ls_field_name;
    VeSField                lo_field;
    int                     ln_start,ln_end,ln_assign,ln_delimiter,ln_length,ln_separator_array;
    Object                  lo_work;
    boolean                 lb_can_be_array;
    
    FirstCall();
    
    ln_start           = 0;
    ln_end             = 0;
    // -2 means not searched yet and -1 means no further occurrence; these two cached positions
    // persist across keywords and are searched again only once the scan has passed them.
    ln_assign          = -2;
    ln_delimiter       = -2;
    ln_length          = as_keyword_value.length();
    lb_can_be_array    = false;
    lo_work            = null;
    
    io_hs_field_duplicate.clear();
    io_al_work.clear();
    while( ln_start < ln_length )
    {
      // Each outer pass reads one keyword, whose name is the text up to the next equals sign.
      ln_end = as_keyword_value.indexOf(ASSIGN,ln_start);
      if(ln_end < 0)
      {
        // Only blank text may follow the last keyword.
        if(as_keyword_value.substring(ln_start).trim().length() > 0)
          throw new IllegalArgumentException("String near position "+ln_start+" ("+as_keyword_value.substring(ln_start).trim()+") invalid");
        
        break;
      }
      
      lo_field = null;
      
      if(ln_end-ln_start>0)
      {
        // Names are trimmed before lookup. An unknown name goes on only when undefined fields are
        // allowed; lo_field then stays null, so the value is parsed but not stored.
        if((lo_field = (VeSField)io_ht_field.get(ls_field_name = as_keyword_value.substring(ln_start,ln_end).trim())) !=null || ib_undefined_field_allowed)
        {
          lb_can_be_array    = lo_field == null || lo_field.ib_array;

          if(io_hs_field_duplicate.add(ls_field_name) == false)
            throw new IllegalArgumentException("Field near position "+ln_start+" ("+ls_field_name+") specified more once");

          ln_start        = ln_end + ASSIGN_LENGTH;

          try
          {
             // -2 marks the first element of this keyword, so nothing is added to the list before
             // the first value is parsed.
             ln_separator_array = -2;
             io_al_work.clear();
            do
            {
              if(ln_assign != -1 && ln_assign <= ln_start)
                ln_assign = as_keyword_value.indexOf(ASSIGN,ln_start);

              if(ln_delimiter != -1 && ln_delimiter < ln_start)
                ln_delimiter = as_keyword_value.indexOf(DELIMITER,ln_start);
              
              if(lb_can_be_array)
              {               
                // On later passes the element parsed in the previous pass is appended before the
                // next one is parsed.
                if(ln_separator_array != -2)
                  io_al_work.add(lo_work);
                
                if(ln_separator_array != -1 && ln_separator_array < ln_start)
                  ln_separator_array = as_keyword_value.indexOf(SEPARATOR_ARRAY,ln_start);
              }

              // The value belongs to this keyword when no equals sign follows, or when a quote or
              // separator comes before the next one. Otherwise the value is empty and the next
              // equals sign starts another keyword: in a= b="x" the first quote lies after b's
              // equals sign, so a becomes null.
              if(ln_assign == -1 || ((ln_delimiter != -1 && ln_delimiter < ln_assign) || (ln_separator_array > -1 && ln_separator_array < ln_assign)))
              {
                //==============================================================================================================================================
                //= Valor com [DELIMITADOR] ou final?
                //==============================================================================================================================================
                if(ln_delimiter != -1 && (ln_separator_array <= -1 || ln_separator_array > ln_delimiter))
                {
                  ln_start = ln_end = ln_delimiter + DELIMITER_LENGTH;
                  // Scans for the closing quote, skipping each doubled quote: in "a""b" the pair
                  // after a is jumped and the search stops at the quote after b.
                  while(ln_end < ln_length && ln_end >= 0)
                  {
                    ln_end = as_keyword_value.indexOf(DELIMITER,ln_end);
                    if(ln_end > 0)
                    {
                      if(ln_end + DELIMITER_LENGTH * 2 <= ln_length && as_keyword_value.substring(ln_end+DELIMITER_LENGTH, ln_end + DELIMITER_LENGTH * 2).equals(DELIMITER))
                        ln_end += DELIMITER_LENGTH * 2;
                      else
                        break;
                    }
                  }

                  // ln_end is -1 or the text length when no closing quote was found, which is
                  // reported as an invalid value.
                  if(ln_end >= 0 && ln_end < ln_length)
                  {
                    //========================================================================================================================================
                    //= Extrai e set valor no atributo
                    //========================================================================================================================================                                
                    if(lo_field != null)
                    {
                      try
                      {
                        // Doubled quotes are collapsed to one before the text reaches the String
                        // constructor; for an undefined field no object is built and lo_work keeps
                        // its previous value.
                        lo_work = lo_field.io_constructor.newInstance(VeSString.Replace(as_keyword_value.substring(ln_start, ln_end),"\""+DELIMITER,"\""));
                      }
                      catch(Exception ex)
                      {
                        IllegalArgumentException lo_ex;
                        // Any constructor failure is rethrown with the field name and the
                        // unescaped value, keeping the original stack trace.
                        lo_ex = new IllegalArgumentException("Fail on instantiate field \""+ls_field_name+"\" with value \""+VeSString.Replace(as_keyword_value.substring(ln_start, ln_end),"\""+DELIMITER,"\"")+"\" ("+ex.getCause()+"/"+ex.getMessage()+")");
                        lo_ex.setStackTrace(ex.getStackTrace());
                        
                        throw lo_ex;
                      }
                    }

                    if(lb_can_be_array)
                    {
                      // Steps past the closing quote.
                      ln_end += DELIMITER_LENGTH;
                    
                      // Another element follows only when a separator comes before the next equals
                      // sign (or no equals sign remains) and only blanks lie between the closing
                      // quote and that separator; ln_assign is refreshed here as a side effect.
                      if((ln_separator_array = as_keyword_value.indexOf(SEPARATOR_ARRAY,ln_end)) != -1  && (ln_separator_array < (ln_assign = as_keyword_value.indexOf(ASSIGN, ln_end)) || ln_assign == -1))
                      {
                        if(as_keyword_value.substring(ln_end,ln_separator_array).trim().length()==0)
                        {
                          // Jumping past the separator makes the loop condition true, so the next
                          // pass stores this element and parses the next one.
                          ln_start = ln_separator_array + SEPARATOR_ARRAY_LENGTH;
                          continue;
                        }
                      }
                  
                      // With no further element, ln_start stays just after the quote, which fails
                      // the loop condition and ends the list.
                      ln_start = ln_end;
                    }
                    else
                      ln_start = ln_end + DELIMITER_LENGTH;
                  }
                  else
                    throw new IllegalArgumentException("Keyword \""+ls_field_name+"\" with value invalid at position "+ln_start);
                }
                else
                {
                  //==============================================================================================================================================
                  //= Valor vazio ou final
                  //==============================================================================================================================================
                  if(ln_separator_array > -1)
                  {
                    // An empty element, such as the middle of "a";;"b", becomes null; anything but
                    // blanks before the separator throws.
                    if(as_keyword_value.substring(ln_start,ln_separator_array).trim().length() != 0)
                      throw new IllegalArgumentException("Value of keyword \""+ls_field_name+" ("+as_keyword_value.substring(ln_start,ln_separator_array).trim()+") invalid");

                    lo_work  = null;
                    
                    ln_start = ln_separator_array + SEPARATOR_ARRAY_LENGTH;
                  }
                  else
                  {
                    // At the end of the text only blanks may remain, and they give null, as for a
                    // trailing a= with nothing after it.
                    if(as_keyword_value.substring(ln_start).trim().length() != 0)
                      throw new IllegalArgumentException("Value of keyword \""+ls_field_name+" ("+as_keyword_value.substring(ln_start).trim()+") invalid");
                    
                    lo_work  = null;
                  }
                }
              }
              else
              {
                //==============================================================================================================================================
                //= Valor vazio com outro [ATRIBUTO] na sequencia
                //==============================================================================================================================================
                lo_work  = null;
              }
            }
            while(lb_can_be_array && ln_start==ln_separator_array+1);

            //==============================================================================================================================================
            //= Atualiza field
            //==============================================================================================================================================
            if(lo_field != null)
            {
              // For an array field, empty text gives null. Otherwise the last parsed element is
              // appended and the list becomes an array of the field's component type. A trailing
              // separator therefore adds a null element: a="x"; stores {x, null}, which is also
              // what toString writes for that array.
              if(lo_field.ib_array)
              { 
                if(io_al_work.size() == 0 && lo_work == null)
                  lo_field.io_field.set(this,null);
                else
                {
                  io_al_work.add(lo_work);
                  
                  // The zero-length array of the element type makes toArray return that exact
                  // array type, which Field.set needs for a typed array field.
                  lo_field.io_field.set(this,io_al_work.toArray((Object [])Array.newInstance(lo_field.io_field.getType().getComponentType(),0)));
                
                  io_al_work.clear();
                }
              }              
              else
                lo_field.io_field.set(this,lo_work);                
            }
            else
              System.err.println("VeSKeywordValue(WARNING): Field \""+getClass().getName()+"."+ls_field_name+"\" undefined");
          }
          catch(IllegalAccessException ex)
          {
            // Raised when reflection refuses access to the field.
            throw new IllegalArgumentException("Field must have public access");
          }
        }
        else if(ln_end > ln_start)
          throw new IllegalArgumentException("Field \""+as_keyword_value.substring(ln_start,ln_end).trim()+"\" not exists in class \""+getClass().getName()+"\"");
      }
      else
        throw new IllegalArgumentException("String near position "+ln_start+" invalid");
    }
    
    return this;
  }

  /**
   * Writes each field's recorded default back, assigning the same default object in every instance
   * of the class; returns this for chaining.
   */
  public final VeSKeywordValue Reset()
  {
    Iterator<Object> lo_it_field_object;
    
    FirstCall();
    
    lo_it_field_object = io_ht_field.values().iterator();
    while(lo_it_field_object.hasNext())
    {
      try
      {
        VeSField lo_fd;
        
        lo_fd = (VeSField)lo_it_field_object.next();
        lo_fd.io_field.set(this,lo_fd.io_default_value);
      }
      catch(IllegalAccessException ex)
      {
        ex.printStackTrace();
      }
    }
    
    return this;
  }
}
