/*
 * A console panel: an auto-scrolling output area fills the centre and a one-line input field sits
 * at the bottom. The shorter constructors chain down to the full one with an ActionListener,
 * passing null text and 22 and 31 as the vertical and horizontal police arguments. A parallel full
 * constructor attaches a KeyListener to the input in place of an ActionListener. The colour and
 * font setters forward to both child components once they exist.
 */
package lib.graphic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * Painel de console com uma área de saída e um campo de entrada.
 */
public final class VeSPanelConsole extends VeSPanel implements VeSGui {

    /**
     * Assigned in the constructor, so it is still null while the superclass constructor runs; the
     * setters below test it for that reason.
     */
    private final VeSTextAreaAutoScroll io_txa_output;
    /**
     * This field initializer runs only after super() returns, so whenever io_txa_output is
     * non-null this field is set too, which is why the setters check only the output area.
     */
    private final VeSTextField io_txf_input = new VeSTextField();

    public VeSPanelConsole(int an_text_length_maximum_plus_half) {
        this(an_text_length_maximum_plus_half, null);
    }

    public VeSPanelConsole(int an_text_length_maximum_plus_half, ActionListener ao_input_action) {
        this(an_text_length_maximum_plus_half, 0, 0, 0, 0, ao_input_action);
    }

    /**
     * Passes null as the initial output text.
     */
    public VeSPanelConsole(int an_text_length_maximum_plus_half, int an_x, int an_y, int an_width, int an_height, ActionListener ao_input_action) {
        this(an_text_length_maximum_plus_half, an_x, an_y, an_width, an_height, null, ao_input_action);
    }

    public VeSPanelConsole(int an_text_length_maximum_plus_half, int an_x, int an_y, int an_width, int an_height, String as_text, ActionListener ao_input_action) {
        this(an_text_length_maximum_plus_half, an_x, an_y, an_width, an_height, as_text, 22, 31, ao_input_action);
    }

    public VeSPanelConsole(int an_text_length_maximum_plus_half, int an_x, int an_y, int an_width, int an_height, String as_text, int an_vertical_police, int an_horizontal_police, ActionListener ao_input_action) {
        super(an_x, an_y, an_width, an_height);

        this.setLayout(new BorderLayout());

        // The zero bounds are not used for placement here, since BorderLayout sizes the area.
        io_txa_output = new VeSTextAreaAutoScroll(an_text_length_maximum_plus_half, 0, 0, 0, 0, as_text, false, an_vertical_police, an_horizontal_police);
        add(io_txa_output, BorderLayout.CENTER);

        // Pressing Enter in the input field is reported to the given listener; this constructor
        // and the KeyListener one differ only here.
        io_txf_input.addActionListener(ao_input_action);
        add(io_txf_input, BorderLayout.SOUTH);
    }

    public VeSPanelConsole(int an_text_length_maximum_plus_half, int an_x, int an_y, int an_width, int an_height, String as_text, int an_vertical_police, int an_horizontal_police, KeyListener ao_input_action) {
        super(an_x, an_y, an_width, an_height);

        this.setLayout(new BorderLayout());

        io_txa_output = new VeSTextAreaAutoScroll(an_text_length_maximum_plus_half, 0, 0, 0, 0, as_text, false, an_vertical_police, an_horizontal_police);
        add(io_txa_output, BorderLayout.CENTER);

        // Key events from the input field go to the given listener in place of an action listener.
        io_txf_input.addKeyListener(ao_input_action);
        add(io_txf_input, BorderLayout.SOUTH);
    }

    public String getText() {
        return io_txa_output.getText();
    }

    public void setText(String as_text) {
        io_txa_output.setText(as_text);
    }

    public void append(String as_text) {
        io_txa_output.append(as_text);
    }

    public String getInputText() {
        return io_txf_input.getText();
    }

    /**
     * Empties only the output area; ClearInputText empties the input field.
     */
    public void clear() {
        io_txa_output.setText("");
    }

    public void ClearInputText() {
        io_txf_input.setText("");
    }

    public void setInputText(String as_text) {
        io_txf_input.setText(as_text);
    }

    public void setForeground(Color ao_color) {
        super.setForeground(ao_color);

        // Chamado pelo construtor da superclasse antes da criação dos componentes
        if (io_txa_output != null) {
            io_txa_output.setForeground(ao_color);
            io_txf_input.setForeground(ao_color);
        }
    }

    public void setBackground(Color ao_color) {
        super.setBackground(ao_color);

        // Same guard as setForeground, for calls made during superclass construction.
        if (io_txa_output != null) {
            io_txa_output.setBackground(ao_color);
            io_txf_input.setBackground(ao_color);
        }
    }

    public void setFont(Font ao_font) {
        super.setFont(ao_font);

        // Same guard, so a font set by the superclass constructor reaches the child components
        // only if they already exist.
        if (io_txa_output != null) {
            io_txa_output.setFont(ao_font);
            io_txf_input.setFont(ao_font);
        }
    }

    /**
     * Applies to the input field only; the output area keeps its own caret colour.
     */
    public void setCaretColor(Color ao_color) {
        io_txf_input.setCaretColor(ao_color);
    }

}
