/*
 * Extends JCheckBox into a 13 by 13 box at given coordinates, optionally captioned from a list of
 * texts where a parallel flag array picks which ones show.
 */
package lib.graphic;

import javax.swing.JCheckBox;
import javax.swing.UIManager;

import lib.graphic.window.VeSWindowMain;

public class VeSCheckBox extends JCheckBox {

    private String[] is_text; // Array que armazena todos os textos de legendas contidos no checkbox
    private boolean[] ib_visibled; // Array de boleanos para marcar quais legendas devem ser mostradas

    public VeSCheckBox() {
        super();
    }

    public VeSCheckBox(int an_x, int an_y) {
        this(an_x, an_y, false);
    }

    /**
     * Passes no texts, so setTextValues is skipped and the box keeps its 13 by 13 size.
     */
    public VeSCheckBox(int an_x, int an_y, boolean ab_selected) {
        this(an_x, an_y, ab_selected, null, new boolean[0]);
    }

    public VeSCheckBox(int an_x, int an_y, boolean ab_selected, String[] as_text, boolean[] ab_visibled) {
        super();

        this.setBounds(an_x, an_y, 13, 13);
        this.setHorizontalAlignment(0);
        this.setVerticalAlignment(0);
        this.setBorder(VeSWindowMain.BORDA_FIXA);
        this.setBackground(VeSWindowMain.COR_BRANCO);
        this.setSelected(ab_selected);

        if (as_text != null) {
            this.setTextValues(as_text, ab_visibled);
        }
    }

    /**
     * Joins each visible text followed by a space, so ab_visibled must be at least as long as
     * as_text; e.g. visible "Sim" and hidden "Não" give "Sim ", width 40, height 25.
     */
    public void setTextValues(String[] as_text, boolean[] ab_visibled) {
        String ls_text = "";
        this.is_text = as_text;
        this.ib_visibled = ab_visibled;
        if (this.is_text.length > 0) {
            for (int i = 0; i < this.is_text.length; i++) {
                if (this.ib_visibled[i]) {
                    ls_text += this.is_text[i] + " ";
                }
            }
            this.setSize(ls_text.length() * 10, 25);
            this.setBackground(UIManager.getColor("Label.textBackground"));
        }
        this.setText(ls_text);
    }

    /**
     * Returns the stored text whether or not it is shown in the caption.
     */
    public String getTextAt(int an_position) {
        return this.is_text[an_position];
    }
}
