package lib.graphic;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * Check box with a third, indeterminate state, drawn as an unselected box with a dash. A click
 * advances the state: unselected, selected, indeterminate, then unselected again.
 */
public class VeSCheckBoxTriState extends JCheckBox {
	private static final long	serialVersionUID	= -3130875004585707451L;
	private static final int	NAO_SELECIONADO		= 0;
	private static final int	SELECIONADO			= 1;
	private static final int	INDETERMINADO		= 2;
	private int					in_estado			= NAO_SELECIONADO;

	public VeSCheckBoxTriState() {
		super();
		setIcon(new Icone());
		// The click has already toggled the selection; setState overwrites it from the state
		// held before the click.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setState(nextState());
			}
		});
	}

	public int nextState() {
		return (in_estado + 1) % 3;
	}

	public void setState(int an_estado) {
		in_estado = an_estado;
		setSelected(in_estado == SELECIONADO);
		repaint();
	}

	/**
	 * The look and feel's check box icon, read on each paint so it follows theme changes, with a
	 * dash over it in the indeterminate state.
	 */
	private final class Icone implements Icon {
		private Icon IconeBaseGet() {
			return UIManager.getIcon("CheckBox.icon");
		}

		public void paintIcon(Component ao_componente, Graphics ao_grafico, int an_x, int an_y) {
			IconeBaseGet().paintIcon(ao_componente, ao_grafico, an_x, an_y);
			if (in_estado == INDETERMINADO) {
				ao_grafico.setColor(ao_componente.isEnabled() ? ao_componente.getForeground() : UIManager.getColor("CheckBox.disabledText"));
				ao_grafico.fillRect(an_x + 3, an_y + getIconHeight() / 2 - 1, getIconWidth() - 6, 2);
			}
		}

		public int getIconWidth() {
			return IconeBaseGet().getIconWidth();
		}

		public int getIconHeight() {
			return IconeBaseGet().getIconHeight();
		}
	}
}
