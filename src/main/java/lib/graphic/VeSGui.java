package lib.graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Fonts, colours, borders and the three status themes shared by the windows and components. The
 * themes show the server connection: green connected and active, yellow connected but inactive or
 * updating, red without a server. They are single instances, so callers compare them by identity.
 */
public interface VeSGui {
	Font	FONTE_FIXA			= new Font(Font.MONOSPACED, Font.PLAIN, 12);
	Font	FONTE_LABEL			= new Font(Font.DIALOG, Font.PLAIN, 12);
	Font	FONTE_TEXTFIELD		= new Font(Font.DIALOG, Font.PLAIN, 12);
	Font	FONTE_BUTTON_BOLD	= new Font(Font.DIALOG, Font.BOLD, 12);
	Font	HELVETICA_12_BOLD	= new Font(Font.SANS_SERIF, Font.BOLD, 12);
	Font	HELVETICA_22		= new Font(Font.SANS_SERIF, Font.PLAIN, 22);
	Font	TIMESROMAN_18		= new Font(Font.SERIF, Font.PLAIN, 18);

	Color	COR_AMARELO			= new Color(218, 165, 32);
	Color	COR_AZUL_CLARO		= new Color(100, 149, 237);
	Color	COR_BRANCO			= Color.WHITE;
	Color	COR_CINZA			= Color.GRAY;
	Color	COR_PRETO			= Color.BLACK;
	Color	COR_VERDE_CLARO		= new Color(60, 179, 113);
	Color	COR_VERDE_ESCURO	= new Color(0, 100, 0);
	Color	COR_VERMELHO		= new Color(204, 0, 0);

	Border	BORDA_FIXA			= BorderFactory.createLineBorder(COR_CINZA);
	Border	BORDA_TEXTFIELD		= BorderFactory.createCompoundBorder(BORDA_FIXA, BorderFactory.createEmptyBorder(0, 2, 0, 2));

	MetalTheme	GREEN_THEME		= new VeSGuiUtil.Theme("Verde", new Color(51, 102, 51), new Color(102, 170, 102), new Color(170, 221, 170));
	MetalTheme	YELLOW_THEME	= new VeSGuiUtil.Theme("Amarelo", new Color(153, 122, 0), new Color(214, 180, 51), new Color(255, 235, 150));
	MetalTheme	RED_THEME		= new VeSGuiUtil.Theme("Vermelho", new Color(153, 51, 51), new Color(204, 102, 102), new Color(255, 185, 185));

	/**
	 * Installs a theme and refreshes the components registered for it. Components created later
	 * take the current theme by themselves.
	 */
	final class VeSGuiUtil {
		private static final List<Component>	io_componentes	= new CopyOnWriteArrayList<Component>();

		private VeSGuiUtil() {
		}

		public static MetalTheme ThemeGet() {
			return MetalLookAndFeel.getCurrentTheme();
		}

		/**
		 * The theme is current as soon as this returns, so ThemeGet sees it at once. The look and
		 * feel and the registered components are updated later on the event thread, for the
		 * components registered at the time of this call.
		 */
		public static void ThemeSet(MetalTheme ao_theme) {
			MetalLookAndFeel.setCurrentTheme(ao_theme);
			final Component[] lo_componentes = io_componentes.toArray(new Component[0]);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						UIManager.setLookAndFeel(new MetalLookAndFeel());
					} catch (UnsupportedLookAndFeelException ex) {
						ex.printStackTrace();
					}
					for (Component lo_componente : lo_componentes)
						SwingUtilities.updateComponentTreeUI(lo_componente);
				}
			});
		}

		public static void RegisterComponentForLookUpdate(Component ao_componente) {
			io_componentes.add(ao_componente);
		}

		public static void UnregisterComponentForLookUpdate(Component ao_componente) {
			io_componentes.remove(ao_componente);
		}

		/**
		 * Metal's default theme with the three primary colours, which paint title bars, selections
		 * and focus marks, replaced.
		 */
		private static final class Theme extends DefaultMetalTheme {
			private final String			is_nome;
			private final ColorUIResource	io_primaria_1;
			private final ColorUIResource	io_primaria_2;
			private final ColorUIResource	io_primaria_3;

			private Theme(String as_nome, Color ao_primaria_1, Color ao_primaria_2, Color ao_primaria_3) {
				is_nome = as_nome;
				io_primaria_1 = new ColorUIResource(ao_primaria_1);
				io_primaria_2 = new ColorUIResource(ao_primaria_2);
				io_primaria_3 = new ColorUIResource(ao_primaria_3);
			}

			@Override
			public String getName() {
				return is_nome;
			}

			@Override
			protected ColorUIResource getPrimary1() {
				return io_primaria_1;
			}

			@Override
			protected ColorUIResource getPrimary2() {
				return io_primaria_2;
			}

			@Override
			protected ColorUIResource getPrimary3() {
				return io_primaria_3;
			}
		}
	}
}
