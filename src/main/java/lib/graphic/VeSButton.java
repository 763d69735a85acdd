package lib.graphic;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button placed by absolute bounds, or built from an Action that supplies its text, icon and
 * listener. A listener passed to the bounds constructors is only added, so an Action given there
 * keeps its own enabled state apart from the button's.
 */
public class VeSButton extends JButton {
	private static final long	serialVersionUID	= -2917047426511934583L;

	public VeSButton(Action ao_action) {
		super(ao_action);
	}

	public VeSButton(int an_x, int an_y, int an_width, int an_height, String as_texto, Icon ao_icone, ActionListener ao_evento) {
		super(as_texto, ao_icone);
		setBounds(an_x, an_y, an_width, an_height);
		if (ao_evento != null) addActionListener(ao_evento);
	}

	public VeSButton(int an_x, int an_y, int an_width, int an_height, String as_texto, char as_mnemonico, Icon ao_icone,
		ActionListener ao_evento) {
		this(an_x, an_y, an_width, an_height, as_texto, ao_icone, ao_evento);
		setMnemonic(as_mnemonico);
	}

	public VeSButton(int an_x, int an_y, int an_width, int an_height, Font ao_fonte, String as_texto, char as_mnemonico,
		Icon ao_icone, ActionListener ao_evento) {
		this(an_x, an_y, an_width, an_height, as_texto, as_mnemonico, ao_icone, ao_evento);
		setFont(ao_fonte);
	}
}
