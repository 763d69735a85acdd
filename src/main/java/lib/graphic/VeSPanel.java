package lib.graphic;

import javax.swing.JPanel;

/**
 * Panel without a layout manager, so its children keep the bounds given to them.
 */
public class VeSPanel extends JPanel {
	private static final long	serialVersionUID	= -1385266393218425310L;

	public VeSPanel() {
		super(null);
	}

	public VeSPanel(int an_x, int an_y, int an_width, int an_height) {
		this();
		setBounds(an_x, an_y, an_width, an_height);
	}
}
