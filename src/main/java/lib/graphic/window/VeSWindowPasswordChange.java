/*
 * Builds a modal dialog that collects a user name, the current password and a new password typed
 * twice, then hands all four values to an abstract LoginAuthenticate that subclasses supply. All
 * of it runs inside the constructor: it lays out the fields, shows the dialog and waits for it to
 * close, then either throws a cancel exception or calls LoginAuthenticate. Enter in a field moves
 * focus on only once that field holds text. Enter in the last field or the Alterar button accepts,
 * and any other way of closing counts as a cancel.
 */
package lib.graphic.window;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import lib.type.VeSException;

public abstract class VeSWindowPasswordChange extends VeSWindowResponse {
	private final JTextField io_user;
	private final JPasswordField io_password;
	private final JPasswordField io_password_new;
	private final JPasswordField io_password_confirm_new;
	/**
	 * Starts true, so any close other than an accept leaves it set and makes the constructor throw
	 * CODE_CANCEL_CHANGE; this covers the window close box and Cancelar. Only the two accept
	 * actions clear it.
	 */
	private boolean ib_cancel = true;
	
	public VeSWindowPasswordChange(String as_title) throws VeSWindowPasswordChangeException {
		// A null title falls back to a default. The 300x120 size is also the floor that setBounds
		// keeps, and the GridBagLayout panel becomes io_ct through the base constructor.
		super(as_title == null ? "Change Password" : as_title, 300, 120, new JPanel(new GridBagLayout()));
		io_user = new JTextField() {{
			// The user field moves focus on only when its trimmed text is non-empty, so blank or
			// space-only input keeps the caret here.
			getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
			getActionMap().put("action", new AbstractAction() {
				public void actionPerformed(ActionEvent ao_event){
					if (getText().trim().length() > 0) transferFocus();
				}
			});
		}};
		io_password = new JPasswordField() {{
			getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
			getActionMap().put("action", new AbstractAction() {
				public void actionPerformed(ActionEvent ao_event){
					// Password fields count raw characters, so a single space is enough to move
					// on.
					if (getPassword().length > 0) transferFocus();
				}
			});
		}};
		io_password_new = new JPasswordField() {{
			getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
			getActionMap().put("action", new AbstractAction() {
				public void actionPerformed(ActionEvent ao_event){
					if (getPassword().length > 0) transferFocus();
				}
			});
		}};
		io_password_confirm_new = new JPasswordField() {{
			getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
			getActionMap().put("action", new AbstractAction() {
				public void actionPerformed(ActionEvent ao_event){
					// Accepts as soon as this field has text, without looking at the other fields
					// or comparing the two new passwords; the values reach LoginAuthenticate as
					// typed.
					if (getPassword().length > 0) {
						ib_cancel = false;
						dispose();
					}
				}
			});
		}};
		// Column 0 holds the icon across the first two rows, column 1 the labels and column 2 the
		// fields. The fields' weightx of 100, against 0 elsewhere, gives them all extra width.
		io_ct.add(new JLabel(VBIImage.dialog_security_48x48),
			new GridBagConstraints(0, 0, 1, 2, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		io_ct.add(new JLabel("Usuario : "),
			new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0));
		io_ct.add(io_user,
			new GridBagConstraints(2, 0, 1, 1, 100, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 10), 0, 0));
		io_ct.add(new JLabel("Senha : "),
			new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		io_ct.add(io_password,
			new GridBagConstraints(2, 1, 1, 1, 100, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 10), 0, 0));
		io_ct.add(new JLabel("Nova Senha : "),
			new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		io_ct.add(io_password_new,
			new GridBagConstraints(2, 2, 1, 1, 100, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 10), 0, 0));
		io_ct.add(new JLabel("Confirmar Nova Senha : "),
			new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		io_ct.add(io_password_confirm_new,
			new GridBagConstraints(2, 3, 1, 1, 100, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 10), 0, 0));
		// The button row sits in column 2, row 4, and BorderLayout.EAST pushes the buttons to the
		// right edge.
		io_ct.add(new JPanel(new BorderLayout()) {{
			add(new JPanel() {{
				add(new JButton(new AbstractAction("Alterar") {
					public void actionPerformed(ActionEvent e) {
						ib_cancel = false;
						dispose();
					}
				}) {{
					// Enter is bound on each button, so it fires whichever of the two buttons has
					// focus.
					getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
					getActionMap().put("action", getAction());
				}});
				add(new JButton(new AbstractAction("Cancelar") {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				}) {{
					getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
					getActionMap().put("action", getAction());
				}});
			}}, BorderLayout.EAST);
		}},
			new GridBagConstraints(2, 4, 1, 1, 0, 0,
				GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
				new Insets(0, -5, 0, 5), 0, 0));
	
		pack();
		// ToCenter recentres with the packed size through setBounds, so the 300x120 floor applies
		// there too.
		ToCenter();
		getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
		// modal dialog: blocks until it is closed
		setVisible(true);
		// ib_cancel is still true here unless an accept action ran before the dialog closed.
		if (ib_cancel) throw new VeSWindowPasswordChangeException("Falha na alteração da senha: alteração cancelada.", VeSWindowPasswordChangeException.CODE_CANCEL_CHANGE);
		// Runs from within this constructor, so a subclass override runs before the subclass's own
		// field initializers and constructor body. Any exception it throws leaves the constructor,
		// and no instance is returned.
		LoginAuthenticate(io_user.getText(), new String(io_password.getPassword()), new String(io_password_new.getPassword()), new String(io_password_confirm_new.getPassword()));
	}
	public final void setBounds(int an_x, int an_y, int an_width, int an_height) {
		// Clamps each dimension on its own, e.g. 250x200 becomes 300x200. The method is final, so
		// subclasses cannot lift the floor.
		super.setBounds(an_x, an_y, an_width < 300 ? 300 : an_width, an_height < 120 ? 120 : an_height);
	}
	protected abstract void LoginAuthenticate(String as_user, String as_password, String as_password_new, String as_password_confirm_new) throws VeSWindowPasswordChangeException;
	
	public static class VeSWindowPasswordChangeException extends VeSException {
		/**
		 * Codes that callers can tell apart; within this class only CODE_CANCEL_CHANGE is raised.
		 */
		public final static int CODE_CANCEL_CHANGE = 1;
		public final static int CODE_USER_OR_PASSWORD_ERROR = 2;
		public final static int CODE_CHANGE_FAILED = 3;
		public VeSWindowPasswordChangeException(String as_message, Throwable ao_th_cause, int an_code) {
			super(as_message, ao_th_cause, an_code);
		}
		public VeSWindowPasswordChangeException(String as_message, VeSWindowPasswordChangeException ao_ex_authenticate) {
			super(as_message, ao_ex_authenticate);
		}
		public VeSWindowPasswordChangeException(String as_message, int an_code) {
			super(as_message, an_code);
		}
		public VeSWindowPasswordChangeException(Throwable ao_th_cause, int an_code) {
			this(null, ao_th_cause, an_code);
		}
	}
}
