package lib.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lib.type.VeSString;

import org.xml.sax.Attributes;

public final class VeSXmlElement {

  private static final int ROOT_LEVEL = 0;

  // Element
  private String is_name;
  private final int in_level;
  private final VeSXmlElement ix_element_owner;
  private final VeSXmlDocument ix_document;

  // Attributes
  private final Hashtable<String, String> io_attributes = new Hashtable<String, String>(3, 1);
  private final StringBuilder is_value = new StringBuilder();

  // Child
  private Vector<VeSXmlElement> io_children = new Vector<VeSXmlElement>();

  public VeSXmlElement(String as_name, String as_value, VeSXmlElement ax_element_owner, Attributes ao_attributes, VeSXmlDocument ax_document) {
    is_name = as_name;
    if (as_value != null)
      is_value.append(as_value);
    ix_element_owner = ax_element_owner;
    // With an owner, the document and level come from it and ax_document is ignored; level is 0
    // for a root, 1 for its children, and so on.
    if (ix_element_owner != null) {
      ix_document = ix_element_owner.ix_document;
      in_level = ix_element_owner.in_level + 1;
      ix_element_owner.io_children.add(this);
    } else {
      in_level = ROOT_LEVEL;
      ix_document = ax_document;
    }

    if (ao_attributes != null) {
      for (int ln = 0; ln < ao_attributes.getLength(); ln++)
        io_attributes.put(ao_attributes.getQName(ln), ao_attributes.getValue(ln));
    }
  }

  private VeSXmlElement(VeSXmlElement ax_element, String as_new_name, VeSXmlElement ax_element_owner) {
    this.is_name = as_new_name == null ? ax_element.is_name : as_new_name;
    this.is_value.append(ax_element.is_value);

    this.ix_element_owner = ax_element_owner;
    this.in_level = ax_element_owner.in_level + 1;
    this.ix_document = ax_element_owner.ix_document;

    // A child with the same name is replaced by the copy
    int ln_index;
    // indexOf goes through equals, which matches by name, so is_name must be set before this call;
    // only the first same-named child is replaced, keeping its position.
    if ((ln_index = ax_element_owner.io_children.indexOf(this)) != -1)
      ax_element_owner.io_children.set(ln_index, this);
    else
      ax_element_owner.io_children.add(this);

    this.io_attributes.putAll(ax_element.io_attributes);
    // Each child is copied through ChildAdd with the same rule, so same-named source siblings
    // collapse: the later one replaces the earlier.
    for (ln_index = 0; ln_index < ax_element.io_children.size(); ln_index++)
      ChildAdd(ax_element.io_children.get(ln_index));

    Modified();
  }

  /**
   * Seta um novo valor para o elemento XML
   * 
   * @param as_value
   *          new value element
   */
  public void ValueSet(String as_value) {
    is_value.delete(0, is_value.length());
    is_value.append(as_value == null ? "" : as_value);
    Modified();
  }

  public String NameGet() {
    return is_name;
  }

  protected void NameSet(String as_name) {
    is_name = as_name;
    Modified();
  }

  /**
   * Recupera o valor do elemento.
   * 
   * @return valor do elemento XML
   * 
   */
  public String ValueGet() {
    return is_value.toString();
  }

  /**
   * Adiciona conteudo ao valor atual do elemento.
   * 
   * @param as_chars
   *          Vetor de caractere a ser adicionado
   * @param in_start
   *          Inicio do vetor
   * @param in_length
   *          Quantidade de caracteres
   */
  public void ValueAppend(char[] as_chars, int in_start, int in_length) {
    is_value.append(as_chars, in_start, in_length);
    Modified();
  }

  public VeSXmlElement ParentGet() {
    return ix_element_owner;
  }

  /**
   * Recupera um outro valor do outro atributo do XML elemento.
   * 
   * @param as_attribute_name
   *          Nome do outro atributo
   * @return Valor atual do outro atributo
   */
  public String AttributeValueGet(String as_attribute_name) {
    return io_attributes.get(as_attribute_name);
  }

  /**
   * Seta um novo valor para um outro atributo de XML.
   * 
   * @param as_attribute_name
   *          Nome do outro atributo
   * @param as_value
   *          Novo valor para o outro atributo.
   * @return Antigo valor atualizado
   */
  public String AttributeValueSet(String as_attribute_name, String as_value) {
    String ls_return = null;
    // Only existing attributes are changed; an unknown name adds nothing and returns null, while
    // AttributeAdd creates one.
    if (io_attributes.containsKey(as_attribute_name)) {
      Modified();
      ls_return = io_attributes.put(as_attribute_name, as_value);
    }
    return ls_return;
  }

  /**
   * Recupera uma lista de chaves de outros atributos.
   * 
   * @return Lista de chaves de outros atributos.
   */
  public Enumeration<String> AttributesGet() {
    return io_attributes.keys();
  }

  public String AttributeAdd(String as_attrib_name, String as_attrib_value) {
    Modified();
    return io_attributes.put(as_attrib_name, as_attrib_value);
  }

  // Recursive search; the last match found is returned
  public VeSXmlElement ChildByNameGet(String as_child_name) {
    // A matching child's own subtree is not searched, and a later sibling or its descendants
    // override an earlier match.
    VeSXmlElement lx_elements = null;
    Enumeration<VeSXmlElement> lo_childs = ChildrenGet();
    while (lo_childs.hasMoreElements()) {
      VeSXmlElement lo_child = lo_childs.nextElement();
      if (lo_child.is_name.equals(as_child_name))
        lx_elements = lo_child;
      else if ((lo_child = lo_child.ChildByNameGet(as_child_name)) != null)
        lx_elements = lo_child;
    }

    return lx_elements;
  }

  /**
   * Only direct children are searched; with duplicate names the last one wins.
   */
  public VeSXmlElement ChildGet(String as_child_name) {
    VeSXmlElement lx_elements = null;
    Enumeration<VeSXmlElement> lo_childs = ChildrenGet();
    while (lo_childs.hasMoreElements()) {
      VeSXmlElement lo_child = lo_childs.nextElement();
      if (lo_child.is_name.equals(as_child_name))
        lx_elements = lo_child;
    }

    return lx_elements;
  }

  public Enumeration<VeSXmlElement> ChildrenGet() {
    return io_children.elements();
  }

  public int ChildrenCount() {
    return io_children.size();
  }

  public void ChildAdd(VeSXmlElement ax_element_child) {
    ChildAdd(ax_element_child, null);
  }

  public void ChildAdd(VeSXmlElement ax_element_child, String as_new_name) {
    new VeSXmlElement(ax_element_child, as_new_name, this);
    Modified();
  }

  public VeSXmlElement ChildRemove(String as_child_name) {
    VeSXmlElement lo_return = ChildGet(as_child_name);
    if (lo_return != null) {
      io_children.remove(io_children.lastIndexOf(lo_return));
      Modified();
    }
    return lo_return;
  }

  // Path of child names separated by '/'
  public VeSXmlElement ElementGet(String as_element) {
    // Each step takes the last direct child of that name; a missing step or an empty path gives
    // null. Example: "a/b" returns b under the child a.
    String[] ls_path = VeSString.Split(as_element, String.valueOf('/'));
    VeSXmlElement lo_return = this;

    int ln = 0;
    while (ln < ls_path.length)
      if ((lo_return = lo_return.ChildGet(ls_path[ln++])) == null)
        break;

    return ls_path.length == 0 ? null : lo_return;
  }

  /**
   * Flags the document so its next Commit re-renders; elements with no document mark nothing.
   */
  private void Modified() {
    if (ix_document != null)
      ix_document.ib_modified = true;
  }

  /**
   * True for the same object or any element with an equal name; value, attributes and children are
   * ignored. Vector.indexOf and lastIndexOf on io_children rely on this.
   */
  @Override
  public boolean equals(Object ao_object) {
    if (!super.equals(ao_object)) {
      if (!(ao_object instanceof VeSXmlElement) || !is_name.equals(((VeSXmlElement) ao_object).is_name))
        return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return VeSXmlTree.ElementRefactor(this);
  }
}
