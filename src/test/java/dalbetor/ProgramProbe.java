package dalbetor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Starts a program through its own main in a JVM of its own (the programs bind their lock port
 * and may end the process) and reports on standard output what a user would see: each frame with
 * its menus, each message with its text, and each theme the windows take (its colour shows the
 * server state: Verde active, Amarelo inactive, Vermelho failure) and each text a frame's labels
 * show (LABEL). Messages are closed once
 * reported and focused, as a user would answer them, so the start goes on (unless the next step names one of
 * their buttons). Other dialogs are reported by
 * title. With -Dprobe.clicks="=THEME Verde|Menu>Item|Button" it clicks, in that order, each menu
 * item (by its path in a frame's menu bar) or shown button (by its text) once it is there to
 * click; a step "=line" waits until that line has been reported, a step "~text" until a line with
 * that text has been reported, a step "pause:N" N seconds (as a user who reads), and a step "type:text" types
 * the text into the focused text field once one that can be seen has the focus (after a text, once
 * the focus has moved to another field; in a child window, only once a child: or focus: step has
 * run, as the DEBUG console's input can hold the focus while the program starts), then presses Enter; a step "file:name"
 * waits until that file exists in the working directory (a test's signal); a step
 * "focus:Name" puts the focus in the shown text field of that name, as a click in it; a step
 * "enter" presses Enter in the focused list or other field once one that is not a text field
 * has the focus, and a step "tick:N" puts the focus in the shown table and, once it holds it, ticks
 * the check box of row N (column 0).
 * A message whose
 * button is the next step, or whose combo box the next step picks from, is answered so instead of being closed.
 * It also reports the child windows inside the frames (CHILD title | x,y and the width x height seen, or minimized), the
 * help pages shown (PAGE folder/file | title) and the system tray icons with their menu items
 * (TRAY tooltip | items, "-" after a disabled one). More steps: "key:ctrl D" presses those keys
 * in the focused component, "child:Title" puts the focus in the first editable field of that child window, "Tray>Item" picks an item of a tray icon's menu, and "dialog:path"
 * answers the file dialog shown with that path. A System.exit of the program prints PROBE EXIT.
 * A step "set:old=>new" replaces the text of the shown text field that holds "old" with "new", and a
 * step "pick:item" chooses the item in the shown combo box that offers it; a step "close:Title" closes the shown
 * dialog whose title ends with Title, as its title bar's close button does.
 * A step "row:N" selects row N of the table shown in the last window that shows one, once it has
 * that row; "focus:" without a field of that name takes the unnamed field showing that text; a step
 * "char:c" presses the key of that character in the focused field (in a list, it picks the first
 * entry with that initial). With -Dprobe.labels=true it also reports the text of each shown label
 * and text area line in every window. A step "centre" reports what is found at the centre of the
 * shown frame's content pane, once the actions before it have been made (CENTRE the class of the component there, in the content pane's part
 * that holds it: a child window by its title).
 */
public final class ProgramProbe
{
  public static void main(String[] as_arguments) throws Exception
  {
    String[] ls_program_arguments = new String[as_arguments.length - 2];
    System.arraycopy(as_arguments, 2, ls_program_arguments, 0, ls_program_arguments.length);
    Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("PROBE EXIT")));
    Class.forName(as_arguments[1]).getMethod("main", String[].class).invoke(null, (Object) ls_program_arguments);
    long ln_until = System.currentTimeMillis() + Long.parseLong(as_arguments[0]) * 1000L; // the program's time once its main has returned

    Set<String> lo_reported = new HashSet<String>();
    List<String> lo_clicks = new ArrayList<String>();
    Component[] lo_typed = {null}; // the field typed in last, until another step runs: a second text waits for the focus to move on
    boolean[] lb_placed = {false}; // a child: or focus: step has put the focus in a field
    for (String ls_click : System.getProperty("probe.clicks", "").split("\\|")) if (!ls_click.isEmpty()) lo_clicks.add(ls_click);
    long[] ln_pause = new long[1];
    Map<Window, Long> lo_shown = new HashMap<Window, Long>(); // each message shown, from when
    while (System.currentTimeMillis() < ln_until)
    {
      SwingUtilities.invokeAndWait(() -> {
        Report(lo_reported, "THEME " + MetalLookAndFeel.getCurrentTheme().getName());
        for (Window lo_window : Window.getWindows())
        {
          if (!lo_window.isShowing()) continue;
          String ls_message = lo_window instanceof Dialog ? MessageGet(lo_window) : null;
          if (ls_message != null)
          {
            Report(lo_reported, "MESSAGE " + ((Dialog) lo_window).getTitle() + " | " + ls_message);
            lo_shown.putIfAbsent(lo_window, System.currentTimeMillis());
            // answered by the next step when it names one of its buttons, else closed once it has the focus, as a
            // user who reads it (one closed before its focus arrives can leave no window focused), or after two seconds
            if ((lo_window.isFocused() || System.currentTimeMillis() - lo_shown.get(lo_window) > 2000) && (lo_clicks.isEmpty() || ButtonFind(lo_window, lo_clicks.get(0)) == null && !(lo_clicks.get(0).startsWith("pick:") && ComboFind(lo_clicks.get(0).substring(5)) != null
                && SwingUtilities.isDescendingFrom(ComboFind(lo_clicks.get(0).substring(5)), lo_window)))) { lo_window.setVisible(false); lo_shown.remove(lo_window); }
          }
          else if (lo_window instanceof JFrame)
          {
            StringBuilder ls_menus = new StringBuilder();
            if (((JFrame) lo_window).getJMenuBar() != null)
              for (Component lo_menu : ((JFrame) lo_window).getJMenuBar().getComponents())
                if (lo_menu instanceof JMenu) ls_menus.append(((JMenu) lo_menu).getText()).append(',');
            Report(lo_reported, "FRAME " + ((Frame) lo_window).getTitle() + " | " + ls_menus);
            LabelsReport(lo_reported, lo_window);
          }
          else if (lo_window instanceof Dialog) Report(lo_reported, "DIALOG " + ((Dialog) lo_window).getTitle());
          if (lo_window instanceof JFrame) ChildrenReport(lo_reported, lo_window);
          if (Boolean.getBoolean("probe.labels")) LabelsReport(lo_reported, lo_window);
        }
        if (SystemTray.isSupported())
          for (TrayIcon lo_icon : SystemTray.getSystemTray().getTrayIcons())
          {
            StringBuilder ls_items = new StringBuilder();
            for (int ln = 0; lo_icon.getPopupMenu() != null && ln < lo_icon.getPopupMenu().getItemCount(); ln++)
              ls_items.append(lo_icon.getPopupMenu().getItem(ln).getLabel()).append(lo_icon.getPopupMenu().getItem(ln).isEnabled() ? "," : "-,");
            Report(lo_reported, "TRAY " + lo_icon.getToolTip() + " | " + ls_items);
          }
        if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("=") && lo_reported.contains(lo_clicks.get(0).substring(1))) { lo_clicks.remove(0); lo_typed[0] = null; }
        if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("~") && lo_reported.stream().anyMatch(ls -> ls.contains(lo_clicks.get(0).substring(1)))) { lo_clicks.remove(0); lo_typed[0] = null; }
        if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("pause:"))
        {
          if (ln_pause[0] == 0) ln_pause[0] = System.currentTimeMillis() + Long.parseLong(lo_clicks.get(0).substring(6)) * 1000L;
          else if (System.currentTimeMillis() >= ln_pause[0]) { ln_pause[0] = 0; lo_clicks.remove(0); }
        }
        if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("file:") && new File(lo_clicks.get(0).substring(5)).exists()) lo_clicks.remove(0);
        Component lo_focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("type:") && lo_focus instanceof JTextComponent && lo_focus.isShowing() && !((JTextComponent) lo_focus).getVisibleRect().isEmpty() && lo_focus != lo_typed[0]
            && (lb_placed[0] || SwingUtilities.getAncestorOfClass(JInternalFrame.class, lo_focus) == null))
        {
          lo_typed[0] = lo_focus;
          Print("PROBE TYPE " + lo_clicks.get(0).substring(5) + " in " + lo_focus.getName());
          for (char lc : lo_clicks.remove(0).substring(5).toCharArray())
            lo_focus.dispatchEvent(new KeyEvent(lo_focus, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, lc));
          // after this pass, so that what Enter opens (a modal dialog) does not hold the probe
          Later(() -> KeyPress(lo_focus, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
        }
        else if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("key:"))
        {
          // without a focused component the keys go to the frame, as after a click on it
          Component lo_target = lo_focus;
          for (Window lo_window : Window.getWindows()) if (lo_target == null && lo_window instanceof JFrame && lo_window.isShowing()) lo_target = lo_window;
          Print("PROBE KEY " + lo_clicks.get(0).substring(4) + " in " + lo_target.getClass().getName());
          KeyStroke lo_key = KeyStroke.getKeyStroke(lo_clicks.remove(0).substring(4));
          Component lo_key_target = lo_target;
          lo_typed[0] = null;
          Later(() -> KeyPress(lo_key_target, lo_key));
        }
        else if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("child:"))
        {
          JTextComponent lo_field = ChildFieldFind(lo_clicks.get(0).substring(6));
          if (lo_field != null && lo_field == lo_focus)
          {
            Print("PROBE " + lo_clicks.remove(0));
            lo_typed[0] = null;
            lb_placed[0] = true;
          }
          // clicked again until it holds the focus: the window's own focus moves, as it is shown, can come after a click
          else if (lo_field != null) lo_field.requestFocus();
        }
        MenuItem lo_tray_item = !lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("Tray>") ? TrayItemFind(lo_clicks.get(0).substring(5)) : null;
        if (lo_tray_item != null)
        {
          Print("PROBE CLICK " + lo_clicks.remove(0));
          Later(() -> lo_tray_item.dispatchEvent(new ActionEvent(lo_tray_item, ActionEvent.ACTION_PERFORMED, lo_tray_item.getActionCommand())));
        }
        for (Window lo_window : Window.getWindows())
          if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("dialog:") && lo_window instanceof FileDialog && lo_window.isShowing())
          {
            File lo_file = new File(lo_clicks.remove(0).substring(7));
            Print("PROBE FILE " + lo_file);
            ((FileDialog) lo_window).setDirectory(lo_file.getParent() + File.separator);
            ((FileDialog) lo_window).setFile(lo_file.getName());
            lo_window.setVisible(false);
          }
        if (!lo_clicks.isEmpty() && lo_clicks.get(0).equals("enter") && lo_focus != null && lo_focus.isShowing() && !(lo_focus instanceof JTextComponent))
        {
          Print("PROBE " + lo_clicks.remove(0) + " in " + lo_focus.getName());
          lo_typed[0] = null;
          lo_focus.dispatchEvent(new KeyEvent(lo_focus, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
          lo_focus.dispatchEvent(new KeyEvent(lo_focus, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        }
        for (Window lo_window : Window.getWindows())
          if (!lo_clicks.isEmpty() && lo_clicks.get(0).equals("centre") && so_later.isEmpty() && lo_window instanceof JFrame && lo_window.isShowing())
          {
            Container lo_content = ((JFrame) lo_window).getContentPane();
            Component lo_found = SwingUtilities.getDeepestComponentAt(lo_content, lo_content.getWidth() / 2, lo_content.getHeight() / 2);
            Component lo_part = lo_found;
            while (lo_part != null && lo_part.getParent() != lo_content) lo_part = lo_part.getParent();
            lo_clicks.remove(0);
            Print("PROBE CENTRE " + (lo_found == null ? null : lo_found.getClass().getSimpleName()) + " in " + (lo_part instanceof JInternalFrame ? ((JInternalFrame) lo_part).getTitle() : lo_part == null ? null : lo_part.getClass().getSimpleName()));
          }
        JTable lo_table = !lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("tick:") ? (JTable) FieldFind(null, JTable.class) : null;
        if (lo_table != null && lo_table == lo_focus)
        {
          Print("PROBE " + lo_clicks.get(0));
          lo_table.setValueAt(Boolean.TRUE, Integer.parseInt(lo_clicks.remove(0).substring(5)), 0);
          lo_typed[0] = null;
        }
        // the click gives it the focus first, so that an Enter after it reaches the table, not the pane around it
        else if (lo_table != null) lo_table.requestFocus();
        if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("char:") && lo_focus != null && lo_focus.isShowing())
        {
          Print("PROBE " + lo_clicks.get(0) + " in " + lo_focus.getClass().getSimpleName());
          char lc_key = lo_clicks.remove(0).charAt(5);
          lo_typed[0] = null;
          lo_focus.dispatchEvent(new KeyEvent(lo_focus, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(lc_key), lc_key));
        }
        JTable lo_row_table = !lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("row:") ? TableFind() : null;
        if (lo_row_table != null && lo_row_table.getRowCount() > Integer.parseInt(lo_clicks.get(0).substring(4)))
        {
          Print("PROBE SELECT " + lo_clicks.get(0));
          int ln_row = Integer.parseInt(lo_clicks.remove(0).substring(4));
          lo_row_table.setRowSelectionInterval(ln_row, ln_row);
        }
        Component lo_field = !lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("focus:") ? FieldFind(lo_clicks.get(0).substring(6)) : null;
        if (lo_field != null)
        {
          Print("PROBE " + lo_clicks.remove(0));
          lo_typed[0] = null;
          lb_placed[0] = true;
          lo_field.requestFocus();
        }
        JTextComponent lo_text_field = !lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("set:") ? TextFieldFind(lo_clicks.get(0).substring(4).split("=>")[0]) : null;
        if (lo_text_field != null)
        {
          Print("PROBE SET " + lo_clicks.get(0).substring(4));
          lo_text_field.setText(lo_clicks.remove(0).split("=>")[1]);
        }
        JComboBox<?> lo_combo = !lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("pick:") ? ComboFind(lo_clicks.get(0).substring(5)) : null;
        if (lo_combo != null)
        {
          Print("PROBE PICK " + lo_clicks.get(0).substring(5));
          lo_combo.setSelectedItem(lo_clicks.remove(0).substring(5));
        }
        for (Window lo_window : Window.getWindows())
          if (!lo_clicks.isEmpty() && lo_clicks.get(0).startsWith("close:") && lo_window instanceof Dialog && lo_window.isShowing() && ((Dialog) lo_window).getTitle().endsWith(lo_clicks.get(0).substring(6)))
          {
            Print("PROBE CLOSE " + lo_clicks.remove(0).substring(6));
            Later(() -> lo_window.dispatchEvent(new WindowEvent(lo_window, WindowEvent.WINDOW_CLOSING)));
          }
        AbstractButton lo_button = lo_clicks.isEmpty() || lo_clicks.get(0).startsWith("=") || lo_clicks.get(0).equals("enter") || lo_clicks.get(0).equals("centre") || lo_clicks.get(0).matches("(type|key|char|file|dialog|focus|child|pause|tick|row|set|pick|close):.*|Tray>.*|~.*") ? null : ButtonFind(lo_clicks.get(0));
        if (lo_button != null)
        {
          Print("PROBE CLICK " + lo_clicks.remove(0));
          lo_typed[0] = null;
          Later(lo_button::doClick); // after this pass, as a dialog it opens is modal
        }
      });
      PendingPrint();
      synchronized (so_later) { so_later.forEach(SwingUtilities::invokeLater); so_later.clear(); }
      Thread.sleep(200);
    }
    System.out.flush();
    Runtime.getRuntime().halt(0);
  }

  private static void KeyPress(Component ao_component, KeyStroke ao_key)
  {
    ao_component.dispatchEvent(new KeyEvent(ao_component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), ao_key.getModifiers(), ao_key.getKeyCode(), ao_key.getKeyCode() == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED));
    ao_component.dispatchEvent(new KeyEvent(ao_component, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), ao_key.getModifiers(), ao_key.getKeyCode(), ao_key.getKeyCode() == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED));
  }

  /** The first editable text field of the shown child window whose title ends with the text given (the field a user clicks). */
  private static JTextComponent ChildFieldFind(String as_title)
  {
    for (Window lo_window : Window.getWindows())
      for (JInternalFrame lo_child : lo_window.isShowing() && lo_window instanceof JFrame ? ChildrenFind(lo_window) : new ArrayList<JInternalFrame>())
        if (lo_child.getTitle().endsWith(as_title))
          for (Component lo_component : ComponentsFind(lo_child))
            if (lo_component instanceof JTextComponent && ((JTextComponent) lo_component).isEditable() && lo_component.isShowing()) return (JTextComponent) lo_component;
    return null;
  }

  private static List<JInternalFrame> ChildrenFind(Container ao_container)
  {
    List<JInternalFrame> lo_children = new ArrayList<JInternalFrame>();
    for (Component lo_component : ComponentsFind(ao_container)) if (lo_component instanceof JInternalFrame && lo_component.isShowing()) lo_children.add((JInternalFrame) lo_component);
    return lo_children;
  }

  private static List<Component> ComponentsFind(Container ao_container)
  {
    List<Component> lo_components = new ArrayList<Component>();
    for (Component lo_component : ao_container.getComponents())
    {
      lo_components.add(lo_component);
      if (lo_component instanceof Container) lo_components.addAll(ComponentsFind((Container) lo_component));
    }
    return lo_components;
  }

  /** The enabled item with that label in the menu of a system tray icon. */
  private static MenuItem TrayItemFind(String as_label)
  {
    if (SystemTray.isSupported())
      for (TrayIcon lo_icon : SystemTray.getSystemTray().getTrayIcons())
        for (int ln = 0; lo_icon.getPopupMenu() != null && ln < lo_icon.getPopupMenu().getItemCount(); ln++)
          if (as_label.equals(lo_icon.getPopupMenu().getItem(ln).getLabel()) && lo_icon.getPopupMenu().getItem(ln).isEnabled()) return lo_icon.getPopupMenu().getItem(ln);
    return null;
  }

  /** Reports the child windows (internal frames) shown inside a container and the pages of its help panes. */
  private static void ChildrenReport(Set<String> ao_reported, Container ao_container)
  {
    for (Component lo_component : ao_container.getComponents())
    {
      if (!lo_component.isShowing()) continue;
      // where it is and the part of it that can be seen (none inside a container of no size)
      if (lo_component instanceof JInternalFrame)
        Report(ao_reported, "CHILD " + ((JInternalFrame) lo_component).getTitle() + " | " + lo_component.getX() + "," + lo_component.getY() + " " + ((JInternalFrame) lo_component).getVisibleRect().width + "x" + ((JInternalFrame) lo_component).getVisibleRect().height);
      else if (lo_component instanceof JInternalFrame.JDesktopIcon)
        Report(ao_reported, "CHILD " + ((JInternalFrame.JDesktopIcon) lo_component).getInternalFrame().getTitle() + " | minimized");
      else if (lo_component instanceof JEditorPane && ((JEditorPane) lo_component).getPage() != null)
      {
        String ls_page = ((JEditorPane) lo_component).getPage().getPath();
        ls_page = ls_page.substring(ls_page.lastIndexOf('/', ls_page.lastIndexOf('/') - 1) + 1);
        Report(ao_reported, "PAGE " + ls_page + " | " + ((JEditorPane) lo_component).getDocument().getProperty(Document.TitleProperty));
      }
      if (lo_component instanceof Container) ChildrenReport(ao_reported, (Container) lo_component);
    }
  }

  /** The menu item at a path such as "Cheque>Consultar" in a frame's menu bar, or a shown, enabled button with that text. */
  private static AbstractButton ButtonFind(String as_click)
  {
    String[] ls_path = as_click.split(">");
    for (Window lo_window : Window.getWindows())
    {
      if (!lo_window.isShowing()) continue;
      if (ls_path.length > 1 && lo_window instanceof JFrame && ((JFrame) lo_window).getJMenuBar() != null)
      {
        Component[] lo_items = ((JFrame) lo_window).getJMenuBar().getComponents();
        for (int ln = 0; ln < ls_path.length && lo_items != null; ln++)
        {
          Component[] lo_found = null;
          for (Component lo_item : lo_items)
            if (lo_item instanceof JMenuItem && ls_path[ln].equals(((JMenuItem) lo_item).getText()))
            {
              if (ln == ls_path.length - 1) return (JMenuItem) lo_item;
              if (lo_item instanceof JMenu) lo_found = ((JMenu) lo_item).getMenuComponents();
            }
          lo_items = lo_found;
        }
      }
      AbstractButton lo_button = ls_path.length == 1 ? ButtonFind(lo_window, as_click) : null;
      if (lo_button != null) return lo_button;
    }
    return null;
  }

  /** The first shown table of the last window that shows one. */
  private static JTable TableFind()
  {
    JTable lo_found = null;
    for (Window lo_window : Window.getWindows()) if (lo_window.isShowing()) { JTable lo_table = TableFind(lo_window); if (lo_table != null) lo_found = lo_table; }
    return lo_found;
  }

  private static JTable TableFind(Container ao_container)
  {
    for (Component lo_component : ao_container.getComponents())
    {
      if (lo_component instanceof JTable && lo_component.isShowing()) return (JTable) lo_component;
      JTable lo_table = lo_component instanceof Container ? TableFind((Container) lo_component) : null;
      if (lo_table != null) return lo_table;
    }
    return null;
  }

  private static AbstractButton ButtonFind(Container ao_container, String as_text)
  {
    for (Component lo_component : ao_container.getComponents())
    {
      if (lo_component instanceof AbstractButton && !(lo_component instanceof JMenuItem) && lo_component.isShowing() && lo_component.isEnabled() && as_text.equals(((AbstractButton) lo_component).getText())) return (AbstractButton) lo_component;
      AbstractButton lo_button = lo_component instanceof Container ? ButtonFind((Container) lo_component, as_text) : null;
      if (lo_button != null) return lo_button;
    }
    return null;
  }

  /** A shown text field with that name (or any shown component of that class when no name is given), in any window. */
  private static Component FieldFind(String as_name)
  {
    return FieldFind(as_name, JTextComponent.class);
  }

  private static Component FieldFind(String as_name, Class<?> ao_class)
  {
    for (Window lo_window : Window.getWindows())
    {
      Component lo_field = lo_window.isShowing() ? FieldFind(lo_window, as_name, ao_class) : null;
      if (lo_field != null) return lo_field;
    }
    return null;
  }

  private static Component FieldFind(Container ao_container, String as_name, Class<?> ao_class)
  {
    for (Component lo_component : ao_container.getComponents())
    {
      if (ao_class.isInstance(lo_component) && lo_component.isShowing() && (as_name == null || as_name.equals(lo_component.getName() != null || !(lo_component instanceof JTextComponent) ? lo_component.getName() : ((JTextComponent) lo_component).getText()))) return lo_component;
      Component lo_field = lo_component instanceof Container ? FieldFind((Container) lo_component, as_name, ao_class) : null;
      if (lo_field != null) return lo_field;
      }
    return null;
  }

  /**
   * With -Dprobe.labels=true, the text of each shown label (a banner, a prompt) is reported as
   * "LABEL text", and each line of a shown text area (a traffic log) as "TEXT line".
   */
  private static void LabelsReport(Set<String> ao_reported, Container ao_container)
  {
    for (Component lo_component : ao_container.getComponents())
    {
      if (lo_component instanceof JLabel && lo_component.isShowing() && ((JLabel) lo_component).getText() != null && !((JLabel) lo_component).getText().isEmpty()) Report(ao_reported, "LABEL " + ((JLabel) lo_component).getText());
      if (lo_component instanceof JTextArea && lo_component.isShowing() && Boolean.getBoolean("probe.labels")) for (String ls_line : ((JTextArea) lo_component).getText().split("\r?\n")) if (!ls_line.isBlank()) Report(ao_reported, "TEXT " + ls_line);
      if (lo_component instanceof Container) LabelsReport(ao_reported, (Container) lo_component);
    }
  }

  /** The shown combo box (in any window) that offers the item given. */
  private static JComboBox<?> ComboFind(String as_item)
  {
    List<Component> lo_components = new ArrayList<Component>();
    for (Window lo_window : Window.getWindows()) if (lo_window.isShowing()) lo_components.add(lo_window);
    for (int ln = 0; ln < lo_components.size(); ln++)
    {
      Component lo_component = lo_components.get(ln);
      if (lo_component instanceof JComboBox && lo_component.isShowing())
        for (int ln_item = 0; ln_item < ((JComboBox<?>) lo_component).getItemCount(); ln_item++)
          if (as_item.equals(String.valueOf(((JComboBox<?>) lo_component).getItemAt(ln_item)))) return (JComboBox<?>) lo_component;
      if (lo_component instanceof Container) for (Component lo_child : ((Container) lo_component).getComponents()) lo_components.add(lo_child);
    }
    return null;
  }

  /** The shown text field (in any window) whose text is the one given. */
  private static JTextComponent TextFieldFind(String as_text)
  {
    List<Component> lo_components = new ArrayList<Component>();
    for (Window lo_window : Window.getWindows()) if (lo_window.isShowing()) lo_components.add(lo_window);
    for (int ln = 0; ln < lo_components.size(); ln++)
    {
      Component lo_component = lo_components.get(ln);
      if (lo_component instanceof JTextComponent && lo_component.isShowing() && as_text.equals(((JTextComponent) lo_component).getText())) return (JTextComponent) lo_component;
      if (lo_component instanceof Container) for (Component lo_child : ((Container) lo_component).getComponents()) lo_components.add(lo_child);
    }
    return null;
  }

  private static String MessageGet(Container ao_container)
  {
    for (Component lo_component : ao_container.getComponents())
    {
      if (lo_component instanceof JOptionPane) return String.valueOf(((JOptionPane) lo_component).getMessage()).replace('\n', ' ').replace('\r', ' ');
      String ls_message = lo_component instanceof Container ? MessageGet((Container) lo_component) : null;
      if (ls_message != null) return ls_message;
    }
    return null;
  }

  /**
   * Keeps a line printed on the event thread until the pass has ended: the program's console, where
   * System.out goes, is a text area, and one written on the event thread while a thread of the
   * program shows a window (holding the tree lock and waiting to read that text area) never
   * returns.
   */
  private static void Print(String as_line)
  {
    synchronized (so_pending) { so_pending.add(as_line); }
  }

  private static void PendingPrint()
  {
    synchronized (so_pending) { so_pending.forEach(System.out::println); so_pending.clear(); }
  }

  private static final List<String> so_pending = new ArrayList<String>();

  /** An action of a pass, run on the event thread once the pass and its reports are done. */
  private static void Later(Runnable ao_action)
  {
    synchronized (so_later) { so_later.add(ao_action); }
  }

  private static final List<Runnable> so_later = new ArrayList<Runnable>();

  private static void Report(Set<String> ao_reported, String as_line)
  {
    if (ao_reported.add(as_line)) Print("PROBE " + as_line);
  }

  /**
   * Runs ProgramProbe for a program in the folder given (its working directory) and returns every
   * line it printed, the program's own output included, once the probe ends.
   */
  public static List<String> Run(File ao_directory, int an_seconds, String as_program, String... as_arguments) throws Exception
  {
    String[] ls_command = new String[as_arguments.length + 3];
    ls_command[0] = ProgramProbe.class.getName();
    ls_command[1] = String.valueOf(an_seconds);
    ls_command[2] = as_program;
    System.arraycopy(as_arguments, 0, ls_command, 3, as_arguments.length);
    return Lines(Start(ao_directory, ls_command), an_seconds + 30);
  }

  /** Starts a class's main in a new JVM with this test run's classpath, in the folder given. */
  public static Process Start(File ao_directory, String... as_main_and_arguments) throws Exception
  {
    List<String> lo_command = new ArrayList<String>();
    lo_command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    lo_command.add("-Dfile.encoding=UTF-8");
    lo_command.add("-Dsun.stdout.encoding=UTF-8");
    lo_command.add("-cp");
    lo_command.add(System.getProperty("java.class.path"));
    for (String ls_argument : as_main_and_arguments) lo_command.add(ls_argument);
    return new ProcessBuilder(lo_command).directory(ao_directory).redirectErrorStream(true).start();
  }

  /**
   * Starts a system tray on the display (Debian's trayer), for the programs started after it; the
   * caller ends it.
   */
  public static Process TrayStart() throws Exception
  {
    Process lo_tray = new ProcessBuilder("trayer", "--edge", "top", "--align", "right", "--widthtype", "pixel", "--width", "100", "--height", "24").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    Thread.sleep(2000);
    return lo_tray;
  }

  /** Every line a process prints, once it has ended (it is killed after the seconds given). */
  public static List<String> Lines(Process ao_process, int an_seconds) throws Exception
  {
    List<String> lo_lines = new ArrayList<String>();
    Thread lo_reader = new Thread(() -> {
      try (BufferedReader lo_br = new BufferedReader(new InputStreamReader(ao_process.getInputStream(), StandardCharsets.UTF_8)))
      {
        for (String ls_line; (ls_line = lo_br.readLine()) != null; ) synchronized (lo_lines) { lo_lines.add(ls_line); }
      }
      catch (Exception ex) { }
    });
    lo_reader.start();
    if (!ao_process.waitFor(an_seconds, TimeUnit.SECONDS)) ao_process.destroyForcibly().waitFor();
    lo_reader.join(5000);
    synchronized (lo_lines) { return new ArrayList<String>(lo_lines); }
  }
}
