/*
 * Builds a child window inside the main window's desktop. On construction it joins the static
 * desktop pane and the open-window list held by VeSWindowMain, and dispose removes it from that
 * list again. Key bindings on the frame close it with Esc, open a help page with F1 and, when a
 * submit button was given, move focus to that button with Enter. It must be built only after a
 * VeSWindowMain has created the desktop and the main frame, since both are reached through static
 * fields.
 */
package lib.graphic.window;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

import lib.graphic.VeSButton;
import lib.graphic.VeSGui;

public abstract class VeSWindowChild extends JInternalFrame implements VeSGui, ActionListener {

	private static final long serialVersionUID = 8157749837439165838L;

	protected Container io_ct = null;
	
	private VeSButton io_bt_submit = null;
	
	/**
	 * 
	 * @param as_title
	 */
	public VeSWindowChild(String as_title) {
		// Defaults to position 0,0 and size 400x200, not resizable, closable, maximizable or
		// iconifiable, and shown at once.
		this(as_title, 0, 0, 400, 200, false, false, false, false, true);
	}
	
	public VeSWindowChild(String as_title, int an_x, int an_y, int an_width, int an_heigth, boolean ab_resizable, boolean ab_closable, boolean ab_maximizable, boolean ab_iconifiable) {
		this(as_title, an_x, an_y, an_width, an_heigth, ab_resizable, ab_closable, ab_maximizable, ab_iconifiable, true);
	}
	
	public VeSWindowChild(String as_title, int an_x, int an_y, int an_width, int an_heigth, boolean ab_resizable, boolean ab_closable, boolean ab_maximizable, boolean ab_iconifiable, boolean ab_visible) {
		// The application name is prefixed here. setTitle below is overridden to do nothing, so
		// later calls cannot change this title.
		super(VeSWindowMain.ApplicationNameGet()+" - "+as_title, ab_resizable, ab_closable, ab_maximizable, ab_iconifiable);
		setFrameIcon(VeSWindowMain.ImageGet());
		setBounds(an_x, an_y, an_width, an_heigth);
		
		// io_dp_desktop is static and stays null until a VeSWindowMain constructor runs, so
		// building a child earlier throws here.
		VeSWindowMain.io_dp_desktop.add(this);
		VeSWindowMain.io_al_show_windows.add(this);
		
		io_ct = getContentPane();
		// With a null layout, subclasses must place every component with explicit bounds.
		io_ct.setLayout(null);
		
		try {
			// setSelected can be vetoed by a listener; that failure is only printed and
			// construction goes on.
			setSelected(true);
		} catch (Exception e) {e.printStackTrace();}
		
		/**
		 * keypressed='esc'=fecha janela
		 */
		Action closeThis = new AbstractAction(){
		    public void actionPerformed(ActionEvent ae){
		    	doDefaultCloseAction();
		    }
		};
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeThis");
		getActionMap().put("closeThis", closeThis);

		/**
		 * keypressed='F1'=ajuda
		 */
		final String ls_title = as_title;
		Action help = new AbstractAction(){
		    public void actionPerformed(ActionEvent ae){
		    	// The help page comes from the title with its spaces removed, e.g. "Client Data"
		    	// gives "ClientData.html".
		    	Help(ls_title.replaceAll(" ", "")+".html");
		    }
		};
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		getActionMap().put("help", help);
		
		/**
		 * keypressed='ENTER' = submit
		 */
		Action submit = new AbstractAction(){
		    public void actionPerformed(ActionEvent ae){
		    	Submit();
		    }
		};
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "submit");
		getActionMap().put("submit", submit);
		
		setVisible(ab_visible);
	}
	
	public final void setTitle(String as_title) {}
	
	private void Help(String as_aplicacao) {
		// A focused component with a name adds it as an anchor, e.g. "ClientData.html#nif"; an
		// unnamed or missing focus owner opens the page alone.
		String ls_campo = getFocusOwner()==null?null:getFocusOwner().getName();
		if(ls_campo==null) {
			new VBIWindowHelp(as_aplicacao);
		}
		else {
			new VBIWindowHelp(as_aplicacao+"#"+ls_campo);
		}

	}
	
	private void Submit() {
		if(io_bt_submit!=null) {
			// Enter only moves focus to the registered button and does not press it. With no
			// button set, Enter does nothing.
			io_bt_submit.requestFocus();
		}
	}
	
	/**
	 * 
	 * @param ao_bt_submit
	 */
	public void setSubmitButton(VeSButton ao_bt_submit) {
		io_bt_submit = ao_bt_submit;
	}
	
	public void actionPerformed(ActionEvent ae) {}
	
	public void dispose() {
		// The window leaves the shared list before the frame is disposed.
		VeSWindowMain.io_al_show_windows.remove(this);
		super.dispose();
	}
}
