/*
 * A Swing list that can put itself inside a scroll pane and can become a list of checkboxes.
 * Constructors given a row count create a scroll pane or take the one passed in, and make this
 * list its view. The other constructors leave no scroll pane. setCheckBoxRenderer replaces the
 * model with Checkable wrappers and installs a renderer that draws each row as a checkbox. When it
 * is given a data vector, that vector is kept in io_vt_data and read by the click handler, the
 * renderer and the check/uncheck methods; the click handler and those methods act only when it is
 * non-null.
 */
package lib.graphic;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;

import lib.VeSVector;

public class VeSList extends JList {

  /**
   * Scroll pane that holds this list. It stays null when a constructor without a row count was
   * used, so ScrollPaneGet then returns null.
   */
  private JScrollPane io_sp_scrollpane;
  /**
   * Row data given to setCheckBoxRenderer; non-null marks the list as a checkbox list built from a
   * data vector. Each element is a VeSVector: element 0 holds the row's texts and element 1 holds
   * the Boolean flags that the renderer passes to setTextValues.
   */
  private VeSVector io_vt_data = null;

  /**
   * Constructors without a row count only install the click handler. Those with a row count also
   * wrap the list in a new scroll pane or in the one passed in.
   */
  public VeSList() {
    Inicializa();
  }

  public VeSList(Object[] aListData) {
    super(aListData);
    Inicializa();
  }

  public VeSList(ItemCharacter[] ao_elementos) {
    super(ao_elementos);
    Inicializa();
  }

  public VeSList(VeSVector aListData) {
    super(aListData);
    Inicializa();
  }

  public VeSList(ListModel aDataModel) {
    super(aDataModel);
    Inicializa();
  }

  public VeSList(int an_visible_rows) {
    Inicializa(an_visible_rows);
  }

  public VeSList(Object[] aListData, int an_visible_rows) {
    super(aListData);
    Inicializa(an_visible_rows);
  }

  public VeSList(ItemCharacter[] ao_elementos, int an_visible_rows) {
    super(ao_elementos);
    Inicializa(an_visible_rows);
  }

  public VeSList(VeSVector aListData, int an_visible_rows) {
    super(aListData);
    Inicializa(an_visible_rows);
  }

  public VeSList(ListModel aDataModel, int an_visible_rows) {
    super(aDataModel);
    Inicializa(an_visible_rows);
  }

  /**
   * The given scroll pane gets this list as its viewport view, so the scroll pane, not the list,
   * is the component to add to a container.
   */
  public VeSList(int an_visible_rows, JScrollPane as_sp_scrollpane) {
    Inicializa(an_visible_rows, as_sp_scrollpane);
  }

  public VeSList(Object[] aListData, int an_visible_rows, JScrollPane ao_sp_scrollpane) {
    super(aListData);
    Inicializa(an_visible_rows, ao_sp_scrollpane);
  }

  public VeSList(ItemCharacter[] ao_elementos, int an_visible_rows, JScrollPane ao_sp_scrollpane) {
    super(ao_elementos);
    Inicializa(an_visible_rows, ao_sp_scrollpane);
  }

  public VeSList(VeSVector aListData, int an_visible_rows, JScrollPane ao_sp_scrollpane) {
    super(aListData);
    Inicializa(an_visible_rows, ao_sp_scrollpane);
  }

  public VeSList(ListModel aDataModel, int an_visible_rows, JScrollPane ao_sp_scrollpane) {
    super(aDataModel);
    Inicializa(an_visible_rows, ao_sp_scrollpane);
  }


  /**
   * The scroll pane must not be null. The vertical bar appears only when there are more rows than
   * the visible row count.
   */
  private void Inicializa(int an_visible_rows, JScrollPane ao_sp_scrollpane) {
    setVisibleRowCount(an_visible_rows);
    io_sp_scrollpane = ao_sp_scrollpane;
    ao_sp_scrollpane.setViewportView(this);
    io_sp_scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    Inicializa();
    if (getComponentCount() >= 1) {
      setSelectedIndex(0);
    }
  }//Inicializa

  /**
   * Creates a new scroll pane that the caller can fetch through ScrollPaneGet.
   */
  private void Inicializa(int an_visible_rows) {
    Inicializa(an_visible_rows, new JScrollPane());
  }//Inicializa

  private void Inicializa() {
    // Clicking an item toggles its check state when the list is a checkbox list
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only lists set up with a data vector toggle on click. A list set up by
        // setCheckBoxRenderer(null) holds CheckableItems that clicks leave unchanged.
        if (io_vt_data != null) {
          int index = locationToIndex(e.getPoint());
          // locationToIndex returns the nearest cell even for a click in the empty area below the
          // last row. The bounds check stops such clicks from toggling the last item. An index of
          // -1 means the list is empty.
          if (index < 0 || !getCellBounds(index, index).contains(e.getPoint())) {
            return;
          }
          Checkable item = (Checkable) getModel().getElementAt(index);
          item.setSelected(!item.isSelected());
          Rectangle rect = getCellBounds(index, index);
          // Repaints only the clicked cell, so the renderer redraws its checkbox with the new
          // state.
          repaint(rect);
        }
      }
    });
  }//Inicializa

  /**
   * Rebuilds the model with checkable wrappers. With null, each current element's toString becomes
   * an unchecked CheckableItem. Otherwise the vector is kept in io_vt_data and each row's text
   * vector becomes an unchecked CheckableItens. Either way, earlier elements and their check
   * states are replaced, and every row is then drawn by a CheckListRenderer.
   */
  public void setCheckBoxRenderer(VeSVector ao_vt_data) {
    int ln_count = getModel().getSize();
    String[] ls_data = new String[ln_count];
    if (ao_vt_data == null) {
      int i = 0;
      for (i = 0; i < ln_count; i++) {
        ls_data[i] = getModel().getElementAt(i).toString();
      }
      setListData(createData(ls_data));
    } else {
      io_vt_data = ao_vt_data;
      setListData(createDataVector(io_vt_data));
    }
    setCellRenderer(new CheckListRenderer());
  }//setCheckBoxRenderer(VeSVector ao_vt_data)

  /**
   * Example: with the flag true and a data vector of one row, that row starts checked; with two
   * rows, no row is checked.
   */
  public void setCheckBoxRenderer(VeSVector ao_vt_data, boolean ab_check_if_only_one) {
    setCheckBoxRenderer(ao_vt_data);
    if (ab_check_if_only_one && getModel().getSize() == 1) {
      itemCheckStatusSet(0, true);
    }
  }//setCheckBoxRenderer(VeSVector ao_vt_data, boolean ab_check_if_only_one)

  /**
   * Returns the first text of each checked row in list order. The result is empty when nothing is
   * checked or when no data vector was given to setCheckBoxRenderer.
   */
  public VeSVector getCheckedValues() {
    int n = getModel().getSize();
    Checkable item;
    VeSVector lo_data = new VeSVector();
    if (io_vt_data != null) {
      for (int i = 0; i < n; i++) {
        item = (Checkable) getModel().getElementAt(i);
        if (item.isSelected()) {
          lo_data.add(item.toString());
        }//if (item.isSelected())
      }//for (int i = 0; i < n; i++)
      return lo_data;
    }
    return lo_data;
  }//getCheckedValues()

  /**
   * Works like getCheckedValues() but takes the text at the given position of each checked row. A
   * position beyond a row's text count throws ArrayIndexOutOfBoundsException. The cast relies on
   * setCheckBoxRenderer having filled the model with CheckableItens, which it does whenever
   * io_vt_data is non-null.
   */
  public VeSVector getCheckedValues(int an_posicao) {
    int n = getModel().getSize();
    CheckableItens item;
    VeSVector lo_data = new VeSVector();
    if (io_vt_data != null) {
      for (int i = 0; i < n; i++) {
        item = (CheckableItens) getModel().getElementAt(i);
        if (item.isSelected()) {
          lo_data.add(item.toString(an_posicao));
        }//if (item.isSelected())
      }//for (int i = 0; i < n; i++)
      return lo_data;
    }
    return lo_data;
  }//getCheckedValues(int an_posicao)

  private CheckableItem[] createData(String[] strs) {
    int n = strs.length;
    CheckableItem[] items = new CheckableItem[n];
    for (int i = 0; i < n; i++) {
      items[i] = new CheckableItem(strs[i]);
    }//for (int i = 0; i < n; i++)
    return items;
  }//createData(String[] strs)

  /**
   * Reads io_vt_data rather than strs. They are the same vector, because setCheckBoxRenderer
   * assigns the field before calling this method. Only element 0 (the texts) of each row is used
   * here.
   */
  private CheckableItens[] createDataVector(VeSVector strs) {
    VeSVector lo_vt_dados = null;
    VeSVector lo_vt_text = null;
    VeSVector lo_vt_visibled = null;
    int n = strs.size();
    CheckableItens[] items = new CheckableItens[n];
    for (int i = 0; i < n; i++) {
      lo_vt_dados = (VeSVector) io_vt_data.elementAt(i);
      lo_vt_text = (VeSVector) lo_vt_dados.elementAt(0);
      String[] as_text = new String[lo_vt_text.size()];
      for (int j = 0; j < lo_vt_text.size(); j++) {
        as_text[j] = lo_vt_text.elementAt(j).toString();
      }
      items[i] = new CheckableItens(as_text);
    }//for (int i = 0; i < n; i++)
    return items;
  }//createDataVector(VeSVector strs)

  /**
   * Valid indices are checked or unchecked even when other indices in the array are out of range.
   * Errors are only recorded and thrown after the loop. The not-a-checkbox-list error takes
   * priority, and only the last bad index is reported. Example: with three rows, {0, 5, 1} sets
   * rows 0 and 1, then throws IndexOutOfBoundsException for 5.
   */
  private void ItensCheckStatusSet(int[] an_itens, boolean ab_status) {
    IndexOutOfBoundsException lo_ex_out_of_bounds = null;
    IllegalComponentStateException lo_ex_list_not_checkable = null;
    if (io_vt_data != null) {
      int ln_numero_itens = getModel().getSize();
      for (int ln_item = 0; ln_item < an_itens.length; ln_item++) {
        if (an_itens[ln_item] < 0) {
          lo_ex_out_of_bounds = new IndexOutOfBoundsException("Tentativa de acesso a uma posição inferior ao intervalo permitido (< 0)");
        } else if (an_itens[ln_item] >= ln_numero_itens) {
          lo_ex_out_of_bounds = new IndexOutOfBoundsException("Tentativa de acesso a uma posição superior ao intervalo permitido (> n)");
        } else {
          itemCheckStatusSet(an_itens[ln_item], ab_status);
        }
      }//for (int ln_item = 0; ln_item < an_itens.length; ln_item++)
    } //if (io_vt_data != null)
    else {
      lo_ex_list_not_checkable = new NotCheckboxListException();
    }
    if (lo_ex_list_not_checkable != null) {
      throw lo_ex_list_not_checkable;
    } else if (lo_ex_out_of_bounds != null) {
      throw lo_ex_out_of_bounds;
    }
  }//private void ItensCheckStatusSet(int[] an_itens, boolean ab_status)

  /**
   * Applies the status to every row. On a list without a data vector nothing changes and
   * NotCheckboxListException is thrown; as an IllegalComponentStateException it is unchecked.
   */
  private void AllItensCheckStatusSet(boolean ab_status) throws NotCheckboxListException {
    IllegalComponentStateException lo_ex_list_not_checkable = null;
    if (io_vt_data != null) {
      int ln_numero_itens = getModel().getSize();
      for (int ln_item = 0; ln_item < ln_numero_itens; ln_item++) {
        itemCheckStatusSet(ln_item, ab_status);
      }//for (int ln_item = 0; ln_item < ln_numero_itens; ln_item++)
    } //if (io_vt_data != null)
    else {
      lo_ex_list_not_checkable = new NotCheckboxListException();
    }
    if (lo_ex_list_not_checkable != null) {
      throw lo_ex_list_not_checkable;
    }
  }//private void AllItensCheckStatusSet(boolean ab_status)

  /**
   * Does no range or mode check, so callers must pass a valid index into a model of Checkable
   * items. The cell is repainted so the new state shows.
   */
  private void itemCheckStatusSet(int an_item, boolean ab_status) {
    ((Checkable) getModel().getElementAt(an_item)).setSelected(ab_status);
    repaint(getCellBounds(an_item, an_item));
  }//private void itemCheckStatusSet(int an_item, boolean ab_status)

  /**
   * Public wrappers. The declared NotCheckboxListException is unchecked, and an invalid index
   * surfaces as IndexOutOfBoundsException.
   */
  public void ListBoxCheck(int[] an_itens) throws NotCheckboxListException {
    ItensCheckStatusSet(an_itens, true);
  }

  public void ListBoxUncheck(int[] an_itens) throws NotCheckboxListException {
    ItensCheckStatusSet(an_itens, false);
  }

  public void ListBoxCheckAll() throws NotCheckboxListException {
    AllItensCheckStatusSet(true);
  }

  public void ListBoxUncheckAll() throws NotCheckboxListException {
    AllItensCheckStatusSet(false);
  }

  public JScrollPane ScrollPaneGet() {
    return io_sp_scrollpane;
  }

  /**
   * Returns null when nothing is selected or when the selected element is not an ItemCharacter.
   */
  public ItemCharacter ItemCharacterSelectedGet() {
    ItemCharacter lo_item_character = null;
    Object lo_selecionado = getSelectedValue();
    if (lo_selecionado instanceof ItemCharacter) {
      lo_item_character = (ItemCharacter) lo_selecionado;
    }
    return lo_item_character;
  }

  /**
   * An inner class, so the message can name the runtime class of the list that raised it.
   */
  public final class NotCheckboxListException extends IllegalComponentStateException {
    protected NotCheckboxListException() {
      super(VeSList.this.getClass() + " Não foi setado como lista de Checkbox pelo método " + "setCheckBoxRenderer()");
    }
  }

  /**
   * Pairs a label with a character. toString returns only the label, so a JList using the default
   * renderer shows the label.
   */
  public static class ItemCharacter {
    public final String is_rotulo;
    public final Character is_caracter;

    public ItemCharacter(String as_rotulo, Character as_caracter) {
      is_rotulo = as_rotulo;
      is_caracter = as_caracter;
    }

    public ItemCharacter(String as_rotulo, char as_caracter) {
      this(as_rotulo, new Character(as_caracter));
    }

    public final String toString() {
      return is_rotulo;
    }
  }

  /**
   * Single-text wrapper used when setCheckBoxRenderer gets null; it starts unchecked.
   */
  private class CheckableItem implements Checkable {
    private String str;
    private boolean isSelected;

    public CheckableItem(String str) {
      this.str = str;
      isSelected = false;
    }

    public void setSelected(boolean ab_selected) {
      isSelected = ab_selected;
    }

    public boolean isSelected() {
      return isSelected;
    }

    public String toString() {
      return str;
    }
  }//CheckableItem

  /**
   * Multi-text wrapper used with a data vector. toString() gives the text at position 0, which is
   * what getCheckedValues() collects.
   */
  private class CheckableItens implements Checkable {
    private String[] str;
    private boolean isSelected;

    public CheckableItens(String[] str) {
      this.str = str;
      isSelected = false;
    }

    public void setSelected(boolean ab_selected) {
      isSelected = ab_selected;
    }

    public boolean isSelected() {
      return isSelected;
    }

    public String toString(int an_posicao) {
      return str[an_posicao];
    }

    public String toString() {
      return toString(0);
    }
  }//CheckableItens

  /**
   * One instance draws every row. Each call overwrites the scratch fields below and returns the
   * renderer itself, set up for that row. The list-selection and focus arguments are not used, so
   * the checkbox state comes only from the item.
   */
  private class CheckListRenderer extends VeSCheckBox implements ListCellRenderer {

    VeSVector lo_vt_dados = null;
    VeSVector lo_vt_text = null;
    VeSVector lo_vt_visibled = null;
    String[] as_text;
    boolean[] ab_visibled;

    public CheckListRenderer() {
      setBackground(UIManager.getColor("List.textBackground"));
      setForeground(UIManager.getColor("List.textForeground"));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
      if (io_vt_data != null) {
        // Row data is looked up by index in io_vt_data, so that vector must stay in step with the
        // model. Element 1 must hold Boolean values, because a null fails when it is unboxed.
        lo_vt_dados = (VeSVector) io_vt_data.elementAt(index);
        lo_vt_visibled = (VeSVector) lo_vt_dados.elementAt(1);
        ab_visibled = new boolean[lo_vt_visibled.size()];
        for (int i = 0; i < lo_vt_visibled.size(); i++) {
          ab_visibled[i] = (Boolean) lo_vt_visibled.elementAt(i);
        }
        lo_vt_text = (VeSVector) lo_vt_dados.elementAt(0);
        as_text = new String[lo_vt_text.size()];
        for (int i = 0; i < lo_vt_text.size(); i++) {
          as_text[i] = lo_vt_text.elementAt(i).toString();
        }
        setTextValues(as_text, ab_visibled);
        setSelected(((Checkable) value).isSelected());
      }//if (io_vt_data != null)
      else {
        // Without a data vector the value must be a CheckableItem, as built by
        // setCheckBoxRenderer(null).
        setText(value.toString());
        setSelected(((CheckableItem) value).isSelected());
      }
      setEnabled(list.isEnabled());
      setFont(list.getFont());
      return this;
    }//getListCellRendererComponent
  }//CheckListRenderer
  /**
   * Shared by both wrapper types, so the click handler and itemCheckStatusSet can toggle a row
   * without knowing which kind it is.
   */
  private interface Checkable {
    public void setSelected(boolean b);

    public boolean isSelected();
  }//Checkable
}//VeSList
