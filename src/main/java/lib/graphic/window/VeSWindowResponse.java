package lib.graphic.window;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JRootPane;

import lib.graphic.VeSGui;

/**
 * Modal dialog owned by the main window. Its content container is fixed once constructed.
 */
public class VeSWindowResponse extends JDialog implements VeSGui, ActionListener {
	private final FocusAdapter io_focus_manager;
	protected final Container io_ct;
	/**
	 * Close operation performed by the default <B>Close()</b> implementation is: <br> 
	 * 		-- <b>HIDE_ON_CLOSE</b>: the JDialog is hidden by setVisible(false). <br> 
	 * 		-- <b>DO_NOTHING_ON_CLOSE</b>: sets the default close operation of the JDialog to DO_NOTHING_ON_CLOSE. <br> 
	 * 		-- any other value: the JDialog is disposed by dispose(). 
	 */
	public int in_close_operation = JDialog.DISPOSE_ON_CLOSE;
	
	/**
	 * Constructor for create a <b>VeSWindowResponse</b>: a modal JDialog, owned by the application main window, with title equals <i>as_title</i>.
	 * The dialog is brought to front whenever the main window gains focus. <br>
	 * The content is the default contentPane with layout null, or <i>ao_container</i> when given; it is referenced by io_ct.
	 * <br><br>
	 * When the user closes this JDialog, Close() is called; its behaviour depends on in_close_operation (dispose() by default).
	 * 
	 * @param as_title : title for JDialog. Application name is before title if is no null.
	 * @param an_width : width for JDialog
	 * @param an_heigth : height for JDialog
	 */
	public VeSWindowResponse(String as_title, int an_width, int an_heigth) {this(as_title, an_width, an_heigth, null);}
	public VeSWindowResponse(String as_title, int an_width, int an_heigth, Container ao_container) {
		// With an application name "Sales" and title "Login", the title reads "Sales - Login".
		super(VeSWindowMain.VeSWindowMainGet(), (VeSWindowMain.ApplicationNameGet() != null ? VeSWindowMain.ApplicationNameGet()+" - " : "")+as_title, true);
		if (ao_container != null) {
			super.setContentPane(ao_container);// setContentPane of this class always throws
			io_ct = ao_container;
		} else {
			io_ct = getContentPane();
			io_ct.setLayout(null);
		}
		
		setIconImage(VeSWindowMain.ImageGet().getImage());
		setSize(an_width, an_heigth);
		setResizable(false);
		// Centering uses the current size, so it must follow setSize.
		ToCenter();
		getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {Close();}
		});	
		// Whenever the main window gains focus, this dialog comes to front and the focus event is
		// replayed with the dialog as source. The listener is kept so dispose can remove it.
		if (VeSWindowMain.VeSWindowMainGet() != null) 
			VeSWindowMain.VeSWindowMainGet().addFocusListener(io_focus_manager = new FocusAdapter() {
			    public void focusGained(FocusEvent e) {
					toFront();
			    	e.setSource(VeSWindowResponse.this);
			    	processFocusEvent(e);
			    }
			});
		else io_focus_manager = null;
		requestFocus();
	}
	/**
	 * Removing the listener stops the main window from still raising this disposed dialog.
	 */
	public void dispose() {
		if (io_focus_manager != null) VeSWindowMain.VeSWindowMainGet().removeFocusListener(io_focus_manager);
		super.dispose();
	}
	/**
	 * Does nothing by default; subclasses may override it.
	 */
	public void actionPerformed(ActionEvent e) {}
	
	public final void setContentPane(Container ao_container) {//cant be used
		throw new IllegalComponentStateException("Container can't be changed");
	}
	/**
	 * Every show goes through VBIWindow.VisibleSet first. It must run before super.setVisible,
	 * which blocks while a modal dialog is shown.
	 */
	public final void setVisible(boolean ab_visible) {
		if (ab_visible) VBIWindow.VisibleSet(this);
		super.setVisible(ab_visible);
	}
	public void ToCenter() {
		Dimension lo_dm_screen_size = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((lo_dm_screen_size.width - getWidth()) / 2, (lo_dm_screen_size.height - getHeight()) / 2, getWidth(), getHeight());
	}
	/**
	 * DO_NOTHING_ON_CLOSE only changes JDialog's close operation, and the dialog stays open.
	 */
	protected void Close() {
		switch (in_close_operation) {
		case DO_NOTHING_ON_CLOSE: setDefaultCloseOperation(in_close_operation); break;
		case HIDE_ON_CLOSE: setVisible(false);break;
		default: dispose();
		} 
	}
	/**
	 * Define the close operation performed by the default <B>Close()</b> implementation: <br> 
	 * 		-- <b>HIDE_ON_CLOSE</b>: the JDialog is hidden by setVisible(false). <br>
	 * 		-- <b>DO_NOTHING_ON_CLOSE</b>: sets the default close operation of the JDialog to DO_NOTHING_ON_CLOSE. <br> 
	 * 		-- any other value: the JDialog is disposed by dispose(). 
	 */
	public void CloseOperationSet(int an_close_operation) {
		// No check is made, so any unknown value behaves as dispose.
		in_close_operation = an_close_operation;
	}
	public int CloseOperationGet() {
		return in_close_operation;
	}
}
