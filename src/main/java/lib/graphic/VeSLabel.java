/*
 * The constructors form two chains: text alone, then text with bounds; and a full form taking
 * alignment, icon and font, which the shorter aligned form calls.
 */
package lib.graphic;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label in the label font, placed by absolute bounds when they are given. The alignments take the
 * SwingConstants values, 0 being CENTER.
 */
public class VeSLabel extends JLabel {
	private static final long	serialVersionUID	= 4410869180386451917L;

	public VeSLabel(String as_texto) {
		super(as_texto);
		setFont(VeSGui.FONTE_LABEL);
	}

	public VeSLabel(int an_x, int an_y, int an_width, int an_height, String as_texto) {
		this(as_texto);
		setBounds(an_x, an_y, an_width, an_height);
	}

	public VeSLabel(int an_x, int an_y, int an_width, int an_height, int an_alinhamento_horizontal, int an_alinhamento_vertical,
		Icon ao_icone, String as_texto) {
		// Passes the label font so this form matches the text-only constructors.
		this(an_x, an_y, an_width, an_height, an_alinhamento_horizontal, an_alinhamento_vertical, ao_icone, VeSGui.FONTE_LABEL, as_texto);
	}

	public VeSLabel(int an_x, int an_y, int an_width, int an_height, int an_alinhamento_horizontal, int an_alinhamento_vertical,
		Icon ao_icone, Font ao_fonte, String as_texto) {
		// JLabel takes only the horizontal alignment in its constructor, so the vertical one is
		// set on the next line.
		super(as_texto, ao_icone, an_alinhamento_horizontal);
		setVerticalAlignment(an_alinhamento_vertical);
		setFont(ao_fonte);
		setBounds(an_x, an_y, an_width, an_height);
	}
}
