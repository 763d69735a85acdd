package lib.graphic;

import javax.swing.JPasswordField;

/**
 * É um campo de texto para senhas.
 */
public class VeSPasswordField extends JPasswordField {

    /**
     * Cria um Componente do Tipo JPasswordField.
     */
    public VeSPasswordField() {
        // With zero bounds the field has no size until a layout manager sets one. The echo
        // character defaults to '*'.
        this(0, 0, 0, 0, '*');
    }

    /**
     * Cria um Componente do Tipo JPasswordField com localização.
     * @param an_x  Localização horizontal, coluna "X" no monitor.
     * @param an_y  Localização vertical, linha "Y" no monitor.
     */
    public VeSPasswordField(int an_x, int an_y, int an_width, int an_height) {
        this(an_x, an_y, an_width, an_height, '*');
    }

    /**
     * Cria um Componente do Tipo JPasswordField com
     * localização e máscara (caractere de eco).
     * @param an_x  Localização horizontal, coluna "X" no monitor.
     * @param an_y  Localização vertical, linha "Y" no monitor.
     * @param as_echo_char  Caractere de ecoo.
     */
    public VeSPasswordField(int an_x, int an_y, int an_width, int an_height, char as_echo_char) {
        // These bounds hold only while the parent has no layout manager.
        this.setBounds(an_x, an_y, an_width, an_height);
        this.setEchoChar(as_echo_char);
    }

}
