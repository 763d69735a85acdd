package lib.graphic;

import javax.swing.JTextArea;

/**
 * Plain text area; callers choose its font and whether it is editable.
 */
public class VeSTextArea extends JTextArea {
	private static final long	serialVersionUID	= 5017395204513582318L;

	public VeSTextArea() {
		super();
	}

	public VeSTextArea(String as_texto) {
		super(as_texto);
	}
}
