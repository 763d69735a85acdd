/*
 * Wraps JComboBox with constructors for arrays, models or Vectors; the short forms give zero
 * bounds, and every form ends in setOptions for bounds, font and white background.
 * setSelectedInitItem selects an item by its leading text.
 */
package lib.graphic;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import lib.graphic.window.VeSWindowChild;

public class VeSComboBox extends JComboBox {

    public VeSComboBox() {
        super();
    }

    public VeSComboBox(Object[] ao_object) {
        this(0, 0, 0, 0, ao_object);
    }

    public VeSComboBox(int an_x, int an_y, int an_width, int an_height, Object[] ao_object) {
        super(ao_object);
        setOptions(an_x, an_y, an_width, an_height);
    }

    public VeSComboBox(ComboBoxModel ao_object) {
        this(0, 0, 0, 0, ao_object);
    }

    public VeSComboBox(int an_x, int an_y, int an_width, int an_height, ComboBoxModel ao_model) {
        super(ao_model);
        setOptions(an_x, an_y, an_width, an_height);
    }

    public VeSComboBox(Vector ao_vector) {
        this(0, 0, 0, 0, ao_vector);
    }

    public VeSComboBox(int an_x, int an_y, int an_width, int an_height, Vector ao_object) {
        super(ao_object);
        setOptions(an_x, an_y, an_width, an_height);
    }

    /**
     * Font and colour come from VeSWindowChild constants; zero bounds from the short constructors
     * leave the box with no size until it is resized.
     */
    private void setOptions(int an_x, int an_y, int an_width, int an_height) {
        this.setBounds(an_x, an_y, an_width, an_height);
        this.setFont(VeSWindowChild.FONTE_TEXTFIELD);
        this.setBackground(VeSWindowChild.COR_BRANCO);
    }

    /**
     * A null or empty prefix leaves the selection untouched.
     */
    public void setSelectedInitItem(String as_inicial) {
        int ln;
        if (as_inicial != null && !as_inicial.equals("")) {
            for (ln = 0; ln < this.getItemCount(); ln++) {
                // Items whose text is empty are skipped and the first prefix match wins, e.g.
                // "Ana" and "Antonio" with prefix "An" select index 0.
                if (this.getItemAt(ln).toString().length() > 0 && this.getItemAt(ln).toString().startsWith(as_inicial)) {
                    break;
                }
            }
            // With no match, ln ends at getItemCount() and the current selection is left as is.
            if (ln < this.getItemCount()) {
                this.setSelectedIndex(ln);
            }
        }
    }
}
