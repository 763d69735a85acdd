package lib.graphic.window;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import lib.VeSMain;

/**
 * Mensagens modais da aplicação (JOptionPane). Tipos de mensagem: 0 pergunta, 1 informação,
 * 2 atenção, 3 erro. As opções são objetos devolvidos tal qual, e comparados por identidade
 * (== YES_OPTION); uma janela fechada sem escolha devolve null.
 */
public final class VBIWindowMessage {
	public static final String YES_OPTION = "Sim";
	public static final String NO_OPTION = "Não";
	public static final String OK_OPTION = "OK";
	public static final String CANCEL_OPTION = "Cancelar";

	public static final Object[] YES_NO_OPTIONS = {YES_OPTION, NO_OPTION};
	public static final Object[] OK_OPTIONS = {OK_OPTION};

	private static final int[] MESSAGE_TYPES = {JOptionPane.QUESTION_MESSAGE, JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE};

	private VBIWindowMessage() {}

	/**
	 * Shows <i>ao_message</i> (text or a component, e.g. a combo box) with one button per option;
	 * the first option is the default button.
	 * @return the option chosen, or null when the dialog is closed
	 */
	public static Object Show(Component ao_parent, Object ao_message, int an_type, Object[] ao_options) {
		return Show(ao_parent, ao_message, an_type, ao_options, ao_options[0]);
	}
	public static Object Show(Component ao_parent, Object ao_message, int an_type, Object[] ao_options, Object ao_initial_option) {
		return OptionGet(PaneShow(ao_parent, null, ao_message, an_type, ao_options, ao_initial_option, null));
	}
	/**
	 * Asks for a value typed in <i>ao_input</i>, shown below the message with the focus on it; the
	 * first option is the default button.
	 * @return the text of <i>ao_input</i> when OK_OPTION is chosen, otherwise the option chosen, or null when closed
	 */
	public static Object Show(String as_message, String as_title, int an_type, Object[] ao_options, JTextComponent ao_input) {
		final Object lo_option = OptionGet(PaneShow(null, as_title, new Object[] {as_message, ao_input}, an_type, ao_options, ao_options[0], ao_input));
		return lo_option == OK_OPTION ? ao_input.getText() : lo_option;
	}
	/**
	 * Type 0 (question) offers YES_NO_OPTIONS, every other type OK_OPTIONS.
	 */
	public static Object[] TypeOptionDefaultGet(int an_type) {
		return an_type == 0 ? YES_NO_OPTIONS : OK_OPTIONS;
	}

	public static Object QuestionShow(String as_title, Object ao_message) {
		return QuestionShow(as_title, ao_message, false);
	}
	/**
	 * @param ab_no_default : NO_OPTION starts selected instead of YES_OPTION (for questions whose yes cancels something)
	 * @return YES_OPTION, NO_OPTION, or null when the dialog is closed
	 */
	public static Object QuestionShow(String as_title, Object ao_message, boolean ab_no_default) {
		return OptionGet(PaneShow(null, as_title, ao_message, 0, YES_NO_OPTIONS, ab_no_default ? NO_OPTION : YES_OPTION, null));
	}
	/**
	 * @return the text typed, or CANCEL_OPTION when cancelled or closed
	 */
	public static Object QuestionInputShow(String as_title, Object ao_message) {
		final JOptionPane lo_pane = new JOptionPane(ao_message, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] {OK_OPTION, CANCEL_OPTION}, OK_OPTION);
		lo_pane.setWantsInput(true);
		DialogShow(lo_pane, null, as_title, null);
		return OptionGet(lo_pane) == OK_OPTION ? lo_pane.getInputValue() : CANCEL_OPTION;
	}

	public static void InformationShow(String as_title, Object ao_message) {
		PaneShow(null, as_title, ao_message, 1, OK_OPTIONS, OK_OPTION, null);
	}
	public static void WarningShow(String as_title, Object ao_message) {
		PaneShow(null, as_title, ao_message, 2, OK_OPTIONS, OK_OPTION, null);
	}
	public static void ErrorShow(String as_title, Object ao_message) {
		PaneShow(null, as_title, ao_message, 3, OK_OPTIONS, OK_OPTION, null);
	}

	private static JOptionPane PaneShow(Component ao_parent, String as_title, Object ao_message, int an_type, Object[] ao_options, Object ao_initial_option, Component ao_focus) {
		final JOptionPane lo_pane = new JOptionPane(ao_message, MESSAGE_TYPES[an_type], JOptionPane.DEFAULT_OPTION, null, ao_options, ao_initial_option);
		DialogShow(lo_pane, ao_parent, as_title, ao_focus);
		return lo_pane;
	}
	/**
	 * Blocks until the modal dialog is closed. <i>ao_focus</i>, when given, takes the focus from the
	 * initial button whenever the dialog gains it.
	 */
	private static void DialogShow(JOptionPane ao_pane, Component ao_parent, String as_title, final Component ao_focus) {
		// Titled like VeSWindowResponse: "Application - title", or the application name alone.
		final String ls_application = VeSMain.ApplicationNameGet();
		final JDialog lo_dialog = ao_pane.createDialog(ao_parent, ls_application == null ? as_title : as_title == null ? ls_application : ls_application + " - " + as_title);
		if (ao_focus != null) lo_dialog.addWindowFocusListener(new WindowAdapter() {
			public void windowGainedFocus(WindowEvent ao_event) {ao_focus.requestFocusInWindow();}
		});
		VBIWindow.VisibleSet(lo_dialog);
		lo_dialog.setVisible(true);
		lo_dialog.dispose();
	}
	/**
	 * The pane's value is the option object clicked; closing or Escape leave null or another value.
	 */
	private static Object OptionGet(JOptionPane ao_pane) {
		for (final Object lo_option : ao_pane.getOptions()) if (lo_option == ao_pane.getValue()) return lo_option;
		return null;
	}
}
