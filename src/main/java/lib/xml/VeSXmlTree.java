package lib.xml;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import lib.VeSUtil;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;

/**
 * Maps an XML document to the public instance fields of an object and back, by element name. The
 * fields are looked up below the child of the root named after the object's class (the root itself
 * when there is none), at any depth, so layout elements such as panes are crossed; the subtree of an
 * element that belongs to another field is not searched. Element text gives the value: empty text is
 * null, byte[] is hexadecimal, VeSDate its own text form, VeSPeriod "y; m; d; h; min; s; ms", and an
 * array of values is joined by ';'. A field whose type has public fields is a structure read from
 * inside its element; an array of structures has one child element per item, built through the
 * item's (Integer) constructor when it has one. A VeSXmlElement field takes the element itself.
 */
public final class VeSXmlTree {

  private static final List<Class<?>> VALUE_TYPES = Arrays.asList(String.class, Character.class, char.class, Integer.class, int.class,
      Long.class, long.class, Short.class, short.class, Byte.class, byte.class, Boolean.class, boolean.class, VeSInteger.class,
      VeSDecimal.class, VeSDate.class, VeSPeriod.class, byte[].class);

  private static final int KIND_NONE = 0;
  private static final int KIND_VALUE = 1;
  private static final int KIND_VALUES = 2;
  private static final int KIND_ELEMENT = 3;
  private static final int KIND_STRUCTURE = 4;
  private static final int KIND_STRUCTURES = 5;

  private VeSXmlTree() {
  }

  /**
   * Document to object: each field with an element takes its value; fields without one keep theirs.
   */
  public static void StructureSet(Object ao_object, VeSXmlDocument ao_document) throws VeSXmlException {
    ObjectSet(ao_object, ScopeGet(ao_object, ao_document));
  }

  /**
   * Object to document: writes the fields into the elements that already exist, keeping their
   * attributes; the document is not committed.
   */
  public static void StructureGet(Object ao_object, VeSXmlDocument ao_document) throws VeSXmlException {
    ObjectGet(ao_object, ScopeGet(ao_object, ao_document));
  }

  /**
   * A new document, named as ao_document (which may be null), holding every field of the object
   * as an element without attributes under XMLRoot and the class element.
   */
  public static VeSXmlDocument ObjectToXml(Object ao_object, VeSXmlDocument ao_document) throws VeSXmlException {
    VeSXmlDocument lo_document = new VeSXmlDocument(ao_document == null ? ao_object.getClass().getName() : ao_document.NameGet());
    VeSXmlElement lo_element = new VeSXmlElement(ao_object.getClass().getSimpleName(), null, null, null, null);

    ObjectAppend(ao_object, lo_element);
    // Built apart and copied in by ChildAdd, which binds the copy to the document and marks it
    // modified (creating an element marks nothing)
    lo_document.RootElementGet().ChildAdd(lo_element);
    lo_document.Commit();
    return lo_document;
  }

  public static String ElementRefactor(VeSXmlElement ao_element) {
    StringBuilder ls_buffer = new StringBuilder();

    ElementRefactor(ao_element, ls_buffer);
    return ls_buffer.toString();
  }

  /**
   * Appends the element as XML text: attributes sorted by name, then the value and the children.
   * Markup characters, carriage returns and characters beyond ASCII become references, so the text
   * parses back the same whatever charset VeSXmlDocument.Parse reads it with.
   */
  public static void ElementRefactor(VeSXmlElement ao_element, StringBuilder as_buffer) {
    ArrayList<String> ls_attributes = Collections.list(ao_element.AttributesGet());

    Collections.sort(ls_attributes);
    as_buffer.append('<').append(ao_element.NameGet());
    for (String ls_attribute : ls_attributes)
      Escape(as_buffer.append(' ').append(ls_attribute).append("=\""), ao_element.AttributeValueGet(ls_attribute), true).append('"');
    Escape(as_buffer.append('>'), ao_element.ValueGet(), false);

    Enumeration<VeSXmlElement> lo_children = ao_element.ChildrenGet();
    while (lo_children.hasMoreElements())
      ElementRefactor(lo_children.nextElement(), as_buffer);
    as_buffer.append("</").append(ao_element.NameGet()).append('>');
  }

  /**
   * Path of element names from the root, e.g. "XMLRoot/VeSCommSocketConfiguration/in_port".
   */
  public static String ReferenceGet(VeSXmlElement ao_element) {
    StringBuilder ls_reference = new StringBuilder(ao_element.NameGet());

    for (VeSXmlElement lo_parent = ao_element.ParentGet(); lo_parent != null; lo_parent = lo_parent.ParentGet())
      ls_reference.insert(0, '/').insert(0, lo_parent.NameGet());
    return ls_reference.toString();
  }

  private static VeSXmlElement ScopeGet(Object ao_object, VeSXmlDocument ao_document) {
    VeSXmlElement lo_scope = ao_document.RootElementGet().ChildGet(ao_object.getClass().getSimpleName());

    return lo_scope == null ? ao_document.RootElementGet() : lo_scope;
  }

  private static void ObjectSet(Object ao_object, VeSXmlElement ao_scope) throws VeSXmlException {
    ArrayList<Field> lo_fields = FieldsGet(ao_object.getClass());
    HashSet<String> ls_names = NamesGet(lo_fields);

    for (Field lo_field : lo_fields) {
      VeSXmlElement lo_element = ElementFind(ao_scope, lo_field.getName(), ls_names);
      if (lo_element != null)
        try {
          FieldSet(ao_object, lo_field, lo_element);
        } catch (VeSXmlException ex) {
          throw ex;
        } catch (InvocationTargetException ex) {
          throw new VeSXmlException(lo_element, ex.getCause());
        } catch (Exception ex) {
          throw new VeSXmlException(lo_element, ex);
        }
    }
  }

  private static void FieldSet(Object ao_object, Field ao_field, VeSXmlElement ao_element) throws Exception {
    Class<?> lo_type = ao_field.getType();

    switch (KindGet(lo_type)) {
      case KIND_VALUE:
        Object lo_value = ValueGet(lo_type, ao_element.ValueGet());
        // A primitive keeps its value when the element is empty
        if (lo_value != null || !lo_type.isPrimitive())
          ao_field.set(ao_object, lo_value);
        break;
      case KIND_VALUES:
        ao_field.set(ao_object, ValuesGet(lo_type.getComponentType(), ao_element.ValueGet()));
        break;
      case KIND_ELEMENT:
        ao_field.set(ao_object, ao_element);
        break;
      case KIND_STRUCTURE:
        Object lo_structure = ao_field.get(ao_object);
        if (lo_structure == null)
          ao_field.set(ao_object, lo_structure = InstanceNew(lo_type, ao_object, null));
        ObjectSet(lo_structure, ao_element);
        break;
      case KIND_STRUCTURES:
        // The array is in the field before each item is built: the (Integer) constructors check
        // their slot, and nested items look their owner up in it.
        ArrayList<VeSXmlElement> lo_items = Collections.list(ao_element.ChildrenGet());
        Object lo_array = Array.newInstance(lo_type.getComponentType(), lo_items.size());
        ao_field.set(ao_object, lo_array);
        for (int ln = 0; ln < lo_items.size(); ln++) {
          Object lo_item = InstanceNew(lo_type.getComponentType(), ao_object, ln);
          Array.set(lo_array, ln, lo_item);
          ObjectSet(lo_item, lo_items.get(ln));
        }
        break;
    }
  }

  private static void ObjectGet(Object ao_object, VeSXmlElement ao_scope) throws VeSXmlException {
    ArrayList<Field> lo_fields = FieldsGet(ao_object.getClass());
    HashSet<String> ls_names = NamesGet(lo_fields);

    for (Field lo_field : lo_fields) {
      VeSXmlElement lo_element = ElementFind(ao_scope, lo_field.getName(), ls_names);
      if (lo_element != null) {
        Object lo_value = FieldGet(ao_object, lo_field, lo_element);
        switch (KindGet(lo_field.getType())) {
          case KIND_VALUE:
            lo_element.ValueSet(TextGet(lo_value));
            break;
          case KIND_VALUES:
            lo_element.ValueSet(TextsGet(lo_value));
            break;
          case KIND_ELEMENT:
            // The copy replaces the element of the same name in place
            if (lo_value != null && lo_value != lo_element)
              lo_element.ParentGet().ChildAdd((VeSXmlElement) lo_value, lo_element.NameGet());
            break;
          case KIND_STRUCTURE:
            if (lo_value != null)
              ObjectGet(lo_value, lo_element);
            break;
          case KIND_STRUCTURES:
            if (lo_value != null) {
              ArrayList<VeSXmlElement> lo_items = Collections.list(lo_element.ChildrenGet());
              for (int ln = 0; ln < Math.min(Array.getLength(lo_value), lo_items.size()); ln++)
                if (Array.get(lo_value, ln) != null)
                  ObjectGet(Array.get(lo_value, ln), lo_items.get(ln));
            }
            break;
        }
      }
    }
  }

  private static void ObjectAppend(Object ao_object, VeSXmlElement ao_parent) throws VeSXmlException {
    for (Field lo_field : FieldsGet(ao_object.getClass())) {
      Object lo_value = FieldGet(ao_object, lo_field, ao_parent);
      switch (KindGet(lo_field.getType())) {
        case KIND_VALUE:
          new VeSXmlElement(lo_field.getName(), TextGet(lo_value), ao_parent, null, null);
          break;
        case KIND_VALUES:
          new VeSXmlElement(lo_field.getName(), TextsGet(lo_value), ao_parent, null, null);
          break;
        case KIND_ELEMENT:
          if (lo_value != null)
            ao_parent.ChildAdd((VeSXmlElement) lo_value, lo_field.getName());
          else
            new VeSXmlElement(lo_field.getName(), null, ao_parent, null, null);
          break;
        case KIND_STRUCTURE:
          VeSXmlElement lo_element = new VeSXmlElement(lo_field.getName(), null, ao_parent, null, null);
          if (lo_value != null)
            ObjectAppend(lo_value, lo_element);
          break;
        case KIND_STRUCTURES:
          VeSXmlElement lo_array = new VeSXmlElement(lo_field.getName(), null, ao_parent, null, null);
          for (int ln = 0; lo_value != null && ln < Array.getLength(lo_value); ln++) {
            VeSXmlElement lo_item = new VeSXmlElement(lo_field.getType().getComponentType().getSimpleName() + ln, null, lo_array, null, null);
            if (Array.get(lo_value, ln) != null)
              ObjectAppend(Array.get(lo_value, ln), lo_item);
          }
          break;
      }
    }
  }

  private static Object FieldGet(Object ao_object, Field ao_field, VeSXmlElement ao_element) throws VeSXmlException {
    try {
      return ao_field.get(ao_object);
    } catch (IllegalAccessException ex) {
      throw new VeSXmlException(ao_element, ex);
    }
  }

  /**
   * Public, neither static nor final, of a type this class maps.
   */
  private static ArrayList<Field> FieldsGet(Class<?> ao_class) {
    ArrayList<Field> lo_fields = new ArrayList<Field>();

    for (Field lo_field : ao_class.getFields())
      if ((lo_field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0 && KindGet(lo_field.getType()) != KIND_NONE)
        lo_fields.add(lo_field);
    return lo_fields;
  }

  private static HashSet<String> NamesGet(ArrayList<Field> ao_fields) {
    HashSet<String> ls_names = new HashSet<String>();

    for (Field lo_field : ao_fields)
      ls_names.add(lo_field.getName());
    return ls_names;
  }

  /**
   * Depth-first search, the last match winning as in VeSXmlElement.ChildByNameGet; the subtrees of
   * elements named after the other fields are skipped.
   */
  private static VeSXmlElement ElementFind(VeSXmlElement ao_scope, String as_name, HashSet<String> as_names) {
    VeSXmlElement lo_return = null;
    Enumeration<VeSXmlElement> lo_children = ao_scope.ChildrenGet();

    while (lo_children.hasMoreElements()) {
      VeSXmlElement lo_child = lo_children.nextElement();
      if (lo_child.NameGet().equals(as_name))
        lo_return = lo_child;
      else if (!as_names.contains(lo_child.NameGet()) && (lo_child = ElementFind(lo_child, as_name, as_names)) != null)
        lo_return = lo_child;
    }
    return lo_return;
  }

  private static int KindGet(Class<?> ao_type) {
    if (VALUE_TYPES.contains(ao_type))
      return KIND_VALUE;
    if (ao_type == VeSXmlElement.class)
      return KIND_ELEMENT;
    if (ao_type.isArray())
      return VALUE_TYPES.contains(ao_type.getComponentType()) ? KIND_VALUES : isStructure(ao_type.getComponentType()) ? KIND_STRUCTURES : KIND_NONE;
    return isStructure(ao_type) ? KIND_STRUCTURE : KIND_NONE;
  }

  private static boolean isStructure(Class<?> ao_type) {
    if (ao_type.isPrimitive() || ao_type.isArray() || ao_type.isInterface())
      return false;
    for (Field lo_field : ao_type.getFields())
      if (!Modifier.isStatic(lo_field.getModifiers()))
        return true;
    return false;
  }

  /**
   * An inner class gets ao_owner as its enclosing instance; an array item (an_index not null) is
   * built through the (Integer) constructor when the class has one.
   */
  private static Object InstanceNew(Class<?> ao_class, Object ao_owner, Integer an_index) throws Exception {
    int ln_owner = ao_class.isMemberClass() && !Modifier.isStatic(ao_class.getModifiers()) ? 1 : 0;
    Constructor<?> lo_plain = null;
    Constructor<?> lo_indexed = null;

    for (Constructor<?> lo_constructor : ao_class.getDeclaredConstructors()) {
      Class<?>[] lo_parameters = lo_constructor.getParameterTypes();
      if (lo_parameters.length == ln_owner)
        lo_plain = lo_constructor;
      else if (lo_parameters.length == ln_owner + 1 && lo_parameters[ln_owner] == Integer.class)
        lo_indexed = lo_constructor;
    }

    Constructor<?> lo_constructor = an_index != null && lo_indexed != null ? lo_indexed : lo_plain;
    if (lo_constructor == null)
      throw new NoSuchMethodException("No constructor to build " + ao_class.getName());

    Object[] lo_arguments = new Object[lo_constructor.getParameterCount()];
    if (ln_owner == 1)
      lo_arguments[0] = ao_owner;
    if (lo_constructor == lo_indexed)
      lo_arguments[ln_owner] = an_index;
    lo_constructor.setAccessible(true);
    return lo_constructor.newInstance(lo_arguments);
  }

  /**
   * Value of the text for the type, null for empty text. Only String and Character take the text
   * untrimmed.
   */
  private static Object ValueGet(Class<?> ao_type, String as_text) {
    String ls_text = ao_type == String.class || ao_type == Character.class || ao_type == char.class ? as_text : as_text.trim();

    if (ls_text.length() == 0)
      return null;
    if (ao_type == String.class)
      return ls_text;
    if (ao_type == Character.class || ao_type == char.class)
      return ls_text.charAt(0);
    if (ao_type == Integer.class || ao_type == int.class)
      return Integer.valueOf(ls_text);
    if (ao_type == Long.class || ao_type == long.class)
      return Long.valueOf(ls_text);
    if (ao_type == Short.class || ao_type == short.class)
      return Short.valueOf(ls_text);
    if (ao_type == Byte.class || ao_type == byte.class)
      return Byte.valueOf(ls_text);
    if (ao_type == Boolean.class || ao_type == boolean.class)
      return Boolean.valueOf(ls_text);
    if (ao_type == VeSInteger.class)
      return new VeSInteger(ls_text);
    if (ao_type == VeSDecimal.class)
      return new VeSDecimal(ls_text);
    if (ao_type == VeSDate.class)
      return new VeSDate(ls_text);
    if (ao_type == byte[].class)
      return VeSUtil.HexaToByte(ls_text);

    String[] ls_parts = ls_text.split(";", -1);
    if (ls_parts.length != 7)
      throw new IllegalArgumentException("Period \"" + ls_text + "\" is not \"y; m; d; h; min; s; ms\"");
    long[] ln_parts = new long[7];
    for (int ln = 0; ln < 7; ln++)
      ln_parts[ln] = Long.parseLong(ls_parts[ln].trim());
    return new VeSPeriod(ln_parts[0], ln_parts[1], ln_parts[2], ln_parts[3], ln_parts[4], ln_parts[5], ln_parts[6]);
  }

  private static Object ValuesGet(Class<?> ao_type, String as_text) {
    if (as_text.trim().length() == 0)
      return null;

    String[] ls_parts = as_text.split(";", -1);
    // A period spans seven parts of its own, separated by ';' too
    int ln_width = ao_type == VeSPeriod.class ? 7 : 1;
    Object lo_array = Array.newInstance(ao_type, (ls_parts.length + ln_width - 1) / ln_width);
    for (int ln = 0; ln < Array.getLength(lo_array); ln++)
      Array.set(lo_array, ln, ValueGet(ao_type,
          String.join(";", Arrays.copyOfRange(ls_parts, ln * ln_width, Math.min(ln * ln_width + ln_width, ls_parts.length)))));
    return lo_array;
  }

  private static String TextGet(Object ao_value) {
    if (ao_value == null)
      return "";
    if (ao_value instanceof byte[])
      return VeSUtil.ByteToHexa((byte[]) ao_value);
    // VeSDate and VeSPeriod.toString are already their text forms
    return ao_value.toString();
  }

  private static String TextsGet(Object ao_array) {
    StringBuilder ls_text = new StringBuilder();

    for (int ln = 0; ao_array != null && ln < Array.getLength(ao_array); ln++)
      ls_text.append(ln == 0 ? "" : ";").append(TextGet(Array.get(ao_array, ln)));
    return ls_text.toString();
  }

  private static StringBuilder Escape(StringBuilder as_buffer, String as_text, boolean ab_attribute) {
    for (int ln = 0; ln < as_text.length();) {
      int ln_char = as_text.codePointAt(ln);
      ln += Character.charCount(ln_char);
      if (ln_char == '&')
        as_buffer.append("&amp;");
      else if (ln_char == '<')
        as_buffer.append("&lt;");
      else if (ln_char == '>')
        as_buffer.append("&gt;");
      else if (ln_char == '"' && ab_attribute)
        as_buffer.append("&quot;");
      // The parser turns a raw CR into LF, and tabs or line feeds of attributes into spaces
      else if (ln_char > '~' || ln_char == '\r' || (ab_attribute && ln_char < ' '))
        as_buffer.append("&#").append(ln_char).append(';');
      else
        as_buffer.appendCodePoint(ln_char);
    }
    return as_buffer;
  }
}
