/*
 * Builds a Swing menu bar from flat arrays of menu descriptors, each with an integer position
 * path, supplied either directly or by XmlToMenu from an XML document. MenuInsert first filters by
 * permission against VeSWindowMain.is_permission, then inserts the descriptors in array order, so
 * a parent must come before anything whose path descends into it. A private tree of SubMenus nodes
 * mirrors the Swing hierarchy, and MenuPositionSearch walks it to turn a path into a parent node
 * and an index, which it hands to the insert methods through two shared fields. Items whose target
 * is a class name send their clicks back to this bar, which creates a new instance of that class
 * on each click.
 */
package lib.graphic;

import image.VBIImage;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import lib.VeSUtil;
import lib.graphic.menu.VeSMenuAction;
import lib.graphic.menu.VeSMenuBase;
import lib.graphic.menu.VeSMenuItem;
import lib.graphic.menu.VeSMenuSeparator;
import lib.graphic.window.VeSWindowMain;
import lib.xml.VeSXmlDocument;
import lib.xml.VeSXmlElement;

/**
 * <pre>
 * A classe VeSMenu base-se em um mecanismo de inserção de itens de menu na barra de menu
 * através de argumento tipo e através de um arquivo definindo a estrutura do menu em XML,
 * conforme exemplificado abaixo:
 *
 * Conteúdo do arquivo "c:\menu.xml":
 *
 * <?xml version="1.0" encoding="UTF-8"?>
 * <MENUS>
 *   <ITEM type="ITEM" label="Parâmetros" mnemonic="P" icon="io_ic_operadores">
 *     <ITEM type="ACTION" label="Operadores" mnemonic="O" icon="io_ic_operadores">pacote.ClasseOperadores</ITEM>
 *     <ITEM type="ACTION" label="Administradores" mnemonic="A" icon="io_ic_administradores">pacote.ClasseAdministradores</ITEM>
 *   </ITEM>
 * </MENUS>
 *
 * </pre>
 */
public final class VeSMenu extends JMenuBar implements VeSGui, ActionListener {

    /**
     * One node of the tree that mirrors the Swing hierarchy: io_menu is the Swing element, and
     * io_submenus keeps one slot per child index in the same order as the Swing children, with
     * null for leaf items and separators.
     */
    private class SubMenus {
        public MenuElement    io_menu;
        public Vector<SubMenus> io_submenus = new Vector<SubMenus>();
    }

    /**
     * Root node, bound to this menu bar by the constructor; every path lookup starts here.
     */
    private SubMenus  io_menu = new SubMenus();
    /**
     * Output of MenuPositionSearch, the index to insert at within io_menu_position; each insert
     * method must call the search just before reading it.
     */
    private int       in_position;
    /**
     * Output of MenuPositionSearch, the node whose Swing element receives the new child.
     */
    private SubMenus  io_menu_position;

    /**
     * Parallel to io_vt_object: the item at index i fires the class name stored at index i, and
     * actionPerformed relies on this pairing.
     */
    private Vector    io_vt_menuitem      = new Vector();
    private Vector    io_vt_object        = new Vector();

    /**
     * XML attribute names and the accepted values of the type attribute read by ElementToMenu.
     */
    private final static String XML_TYPE                 = "type";
    private final static String XML_LABEL                = "label";
    private final static String XML_ICON                 = "icon";
    private final static String XML_MNEMONIC             = "mnemonic";
    private final static String XML_MENU_ITEM            = "ITEM";
    private final static String XML_MENU_ACTION          = "ACTION";
    private final static String XML_MENU_SEPARATOR       = "SEPARATOR";

    public VeSMenu() {
        this.io_menu.io_menu = this;
    }

    public void actionPerformed(ActionEvent ae) {
        // Finds which registered item fired, using the parallel vectors filled by MenuItemInsert.
        int ln_indice = this.io_vt_menuitem.indexOf((JMenuItem)ae.getSource());

        if (ln_indice >= 0) {
            try {
                // Loads the class named at the same index and calls its no-argument constructor,
                // so every click creates a new instance; any failure is only printed.
                Class.forName((String)this.io_vt_object.get(ln_indice)).newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            // Prints the class name without its package, e.g. "VeSMenu", followed by the event.
            System.err.println(this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.') + 1) + " - ActionEvent executado para objeto não identificado: " + ae);
        }
    }

    /**
     * Throws IllegalArgumentException when the array is null or empty, or when an element is of an
     * unknown subtype; entries inserted before that element stay in the bar.
     */
    public final void MenuInsert(VeSMenuBase[] ao_mn) {
        if (ao_mn != null && ao_mn.length > 0) {
            for (int ln_1 = 0; ln_1 < ao_mn.length; ln_1++) {
                // Only entries that are still accessible and list at least one permission are
                // checked; entries without permissions keep their flag as given.
                if (ao_mn[ln_1].ib_accessible && ao_mn[ln_1].is_permission != null && ao_mn[ln_1].is_permission.length > 0) {
                    // Starts from denied and grants access only on the first match between any
                    // user permission and any of the entry's permissions; with no user permissions
                    // it stays denied.
                    ao_mn[ln_1].ib_accessible = false;

                    if (VeSWindowMain.is_permission != null) {
                        l1:
                        for (int ln_2 = 0; ln_2 < VeSWindowMain.is_permission.length; ln_2++) {
                            for (int ln_3 = 0; ln_3 < ao_mn[ln_1].is_permission.length; ln_3++) {
                                if (VeSWindowMain.is_permission[ln_2].equals(ao_mn[ln_1].is_permission[ln_3])) {
                                    ao_mn[ln_1].ib_accessible = true;
                                    break l1;
                                }
                            }
                        }
                    }

                    // A denied entry also disables every other accessible entry for which
                    // VeSUtil.ArrayIndexOf of its position and the denied entry's position returns
                    // 0; since those entries are then no longer accessible, they are skipped as
                    // the outer loop goes on.
                    if (!ao_mn[ln_1].ib_accessible) {
                        for (int ln_2 = 0; ln_2 < ao_mn.length; ln_2++) {
                            if (ln_2 != ln_1 && ao_mn[ln_2].ib_accessible &&
                                VeSUtil.ArrayIndexOf(ao_mn[ln_2].in_position, ao_mn[ln_1].in_position) == 0) {
                                    ao_mn[ln_2].ib_accessible = false;
                            }
                        }
                    }
                }
            }

            // Inserts in array order, because a child's path is resolved against the nodes created
            // by earlier entries.
            for (int ln = 0; ln < ao_mn.length; ln++) {
                if (ao_mn[ln] instanceof VeSMenuItem) {
                    this.MenuInsert((VeSMenuItem)ao_mn[ln]);
                }
                else if (ao_mn[ln] instanceof VeSMenuAction) {
                    this.MenuItemInsert((VeSMenuAction)ao_mn[ln]);
                }
                else if (ao_mn[ln] instanceof VeSMenuSeparator) {
                    this.MenuSeparatorInsert((VeSMenuSeparator)ao_mn[ln]);
                }
                else {
                    throw new IllegalArgumentException("Objeto a inserir no menu inválido");
                }
            }

            // Lays out the bar again once all entries have been added.
            this.validate();
        }
        else {
            throw new IllegalArgumentException("Array de menus inválido");
        }
    }

    private final void MenuInsert(VeSMenuItem ao_menu) {
        // Sets io_menu_position and in_position, which the lines below read.
        MenuPositionSearch(ao_menu.in_position);

        JMenu lo_mn_novo = new JMenu(ao_menu.is_label);
        lo_mn_novo.setIcon(ao_menu.io_ic_icon);
        // With an icon, a negative left inset pulls the label leftward.
        if (ao_menu.io_ic_icon != null) lo_mn_novo.setMargin(new Insets(3, -15, 3, 0));
        lo_mn_novo.setMnemonic(ao_menu.is_mnemonic);
        lo_mn_novo.setEnabled(ao_menu.ib_accessible);

        if (io_menu_position.io_menu instanceof JMenu) ((JMenu)io_menu_position.io_menu).add(lo_mn_novo, in_position);
        else ((JMenuBar)io_menu_position.io_menu).add(lo_mn_novo, in_position);
        // Adds a new node at the same index as the Swing child, so later paths can descend into
        // this submenu.
        io_menu_position.io_submenus.add(in_position, new SubMenus());
        io_menu_position.io_submenus.get(in_position).io_menu = lo_mn_novo;
    }

    private final void MenuItemInsert(VeSMenuAction ao_menuitem) {
        // A String target must name a loadable class, checked here so a bad name fails at build
        // time and not on click; any other target must be an ActionListener.
        if (ao_menuitem.io_object instanceof String) {
            try {
                Class.forName((String)ao_menuitem.io_object);
            }
            catch (ClassNotFoundException ex) {
                throw new IllegalArgumentException("Classe especificada no argumento \"ao_object\" (" + ao_menuitem.io_object + ") inexistente");
            }
        }
        else if (!(ao_menuitem.io_object instanceof ActionListener)) {
            // Adds the label to the message only when it is not empty.
            String xxxx = ao_menuitem.is_label.length() == 0 ? "" : " para a opção \"" + ao_menuitem.is_label + "\"";
            throw new IllegalArgumentException("Objeto especificado em \"ao_objeto\" (" + ao_menuitem.io_object.getClass() + ") " + xxxx + " deve implementar a interface \"ActionListener\"");
        }

        MenuPositionSearch(ao_menuitem.in_position);

        JMenuItem lo_mi_novo = new JMenuItem(ao_menuitem.is_label, ao_menuitem.io_ic_icon);
        lo_mi_novo.setMnemonic(ao_menuitem.is_mnemonic);
        lo_mi_novo.setMargin(new Insets(3, -15, 3, 0));
        lo_mi_novo.setEnabled(ao_menuitem.ib_accessible);

        if (io_menu_position.io_menu instanceof JMenu) {
            ((JMenu)io_menu_position.io_menu).add(lo_mi_novo, in_position);
            // A null slot keeps indices aligned with the Swing children and makes
            // MenuPositionSearch reject any path that descends into this item.
            io_menu_position.io_submenus.add(in_position, null);

            // Class names, and this bar itself, are recorded in the parallel vectors and handled
            // by actionPerformed; other listeners are attached to the item directly.
            if (ao_menuitem.io_object instanceof String || ao_menuitem.io_object == this) {
                lo_mi_novo.addActionListener((ActionListener)this);
                this.io_vt_menuitem.add(lo_mi_novo);
                this.io_vt_object.add(ao_menuitem.io_object);
            }
            else {
                lo_mi_novo.addActionListener((ActionListener)ao_menuitem.io_object);
            }
        }
        else {
            // Plain items can only go inside a JMenu; at the top level only submenus are allowed.
            throw new IllegalArgumentException("Não é permitido inserir itens de menus na barra de menus");
        }
    }

    private final void MenuSeparatorInsert(VeSMenuSeparator ao_menuseparator) {
        MenuPositionSearch(ao_menuseparator.in_position);

        if (io_menu_position.io_menu instanceof JMenu) {
            ((JMenu)io_menu_position.io_menu).insertSeparator(in_position);
            // Same null placeholder as for items, so a separator takes up an index and accepts no
            // children.
            io_menu_position.io_submenus.add(in_position, null);
        }
        else {
            throw new IllegalArgumentException("Não é permitido inserir separadores na barra de menus");
        }
    }

    /**
     * Every element but the last picks the child to descend into at the next level, and the last
     * element is the insertion index; a first element alone resolves to the root bar.
     */
    private final void MenuPositionSearch(int[] an_posicao) {
        if (an_posicao.length > 0) {
            String ls_posicao_editada = "";
            int ln_nivel;

            for (ln_nivel = 0; ln_nivel < an_posicao.length; ln_nivel++) {
                // Builds the path text shown in error messages, which includes the current level:
                // for {7, 0} with the root holding three children, the check fails at level 1 and
                // the message shows "7.0".
                ls_posicao_editada += Integer.toString(an_posicao[ln_nivel]) + ".";

                if (ln_nivel == 0) {
                    io_menu_position = io_menu;
                }
                else {
                    // Descends into the child chosen by the previous element, rejecting indices at
                    // or beyond the number of children recorded in the tree.
                    if (an_posicao[ln_nivel - 1] < io_menu_position.io_submenus.size())
                        io_menu_position = io_menu_position.io_submenus.get(an_posicao[ln_nivel - 1]);
                    else
                        throw new IllegalArgumentException("Posição (" + ls_posicao_editada.substring(0, ls_posicao_editada.length() - 1) + ") fora do limite");

                    // The empty statement is the accepting branch; null slots (items and
                    // separators) are rejected because they cannot take children.
                    if (io_menu_position != null && (io_menu_position.io_menu instanceof JMenu || io_menu_position.io_menu instanceof JMenuBar)) ;
                    else
                        throw new IllegalArgumentException("Posição (" + ls_posicao_editada.substring(0, ls_posicao_editada.length() - 1) + ") especificada para inserção não aceita submenus");
                }
            }

            // Clamps the insertion index to the end of the parent: for a path {2, 5} whose parent
            // has three children, in_position becomes 3 and the new element is appended.
            in_position = io_menu_position.io_submenus.size();
            if (in_position > an_posicao[ln_nivel - 1]) in_position = an_posicao[ln_nivel - 1];
        }
        else {
            throw new IllegalArgumentException("Posição de inserção não especificada");
        }
    }

    /**
     * Returns descriptors in document order, each parent before its children; top-level elements
     * get path {1}, {2}, and so on, and their children get paths extending that prefix from 0.
     */
    public final static VeSMenuBase[] XmlToMenu(VeSXmlDocument ao_document) {
        VeSMenuBase[] lo_menus = null;
        ArrayList lo_buffer_menu = new ArrayList();
        Enumeration lo_childrens = ao_document.RootElementGet().ChildrenGet();

        int ln = 1;
        while (lo_childrens.hasMoreElements()) {
            ElementToMenu(lo_buffer_menu, (VeSXmlElement)lo_childrens.nextElement(), new ArrayList(Collections.singletonList(new Integer(ln))));
            ln++;
        }

        // Sizes the result array to the buffer and fills it in one statement.
        lo_buffer_menu.toArray(lo_menus = new VeSMenuBase[lo_buffer_menu.size()]);

        return lo_menus;
    }

    /**
     * Elements without a type attribute are skipped together with their children, and unknown type
     * values are ignored.
     */
    private static final void ElementToMenu(ArrayList ao_buffer, VeSXmlElement ao_element, ArrayList ao_levels) {
        if (ao_element.AttributeValueGet(XML_TYPE) != null) {
            // Turns the Integer path list into the int[] that the descriptor constructors take.
            Integer[] lo_levels = (Integer[])ao_levels.toArray(new Integer[ao_levels.size()]);
            int[]     ln_levels = new int[lo_levels.length];
            for (int ln = 0; ln < ln_levels.length; ln++) ln_levels[ln] = lo_levels[ln].intValue();

            if (XML_MENU_ITEM.equals(ao_element.AttributeValueGet(XML_TYPE))) {
                try {
                    // The mnemonic attribute is required; if it is missing, charAt throws, the
                    // catch below only prints it, and neither this item nor its children are
                    // added. The icon attribute names a public static field of VBIImage that is
                    // read by reflection.
                    ao_buffer.add(new VeSMenuItem(ln_levels,
                                                  ao_element.AttributeValueGet(XML_LABEL),
                                                  ao_element.AttributeValueGet(XML_MNEMONIC).charAt(0),
                                                  ao_element.AttributeValueGet(XML_ICON) != null ? (Icon)VBIImage.class.getField(ao_element.AttributeValueGet(XML_ICON)).get(VBIImage.class) : null));

                    Enumeration lo_children = ao_element.ChildrenGet();
                    int ln = 0;
                    while (lo_children.hasMoreElements()) {
                        // Each child gets its own copy of the parent path plus its index, so
                        // sibling paths share no list.
                        ArrayList lo_levels2 = new ArrayList(Arrays.asList(lo_levels));
                        lo_levels2.add(new Integer(ln));
                        ElementToMenu(ao_buffer, (VeSXmlElement)lo_children.nextElement(), lo_levels2);
                        ln++;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (XML_MENU_ACTION.equals(ao_element.AttributeValueGet(XML_TYPE))) {
                try {
                    // The element's text is the action target, a class name checked later by
                    // MenuItemInsert; children of an ACTION element are not visited.
                    ao_buffer.add(new VeSMenuAction(ln_levels,
                                                    ao_element.AttributeValueGet(XML_LABEL),
                                                    ao_element.AttributeValueGet(XML_MNEMONIC).charAt(0),
                                                    ao_element.AttributeValueGet(XML_ICON) != null ? (Icon)VBIImage.class.getField(ao_element.AttributeValueGet(XML_ICON)).get(VBIImage.class) : null,
                                                    ao_element.ValueGet()));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (XML_MENU_SEPARATOR.equals(ao_element.AttributeValueGet(XML_TYPE))) {
                // A separator needs only its position; label, mnemonic and icon are not read.
                ao_buffer.add(new VeSMenuSeparator(ln_levels));
            }
        }
    }

}
