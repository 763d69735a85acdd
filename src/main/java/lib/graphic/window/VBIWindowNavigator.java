/*
 * An abstract browsing window with a fixed-font, read-only text area in the centre and a row of
 * four icon buttons along the top. The buttons call the abstract First, Previous, Next and Last
 * hooks, which a subclass implements, and the subclass shows the resulting content through
 * TextSet. Extra buttons passed to ButtonAdd go into a bottom panel that is created on first use.
 */
package lib.graphic.window;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import lib.graphic.VeSButton;
import lib.graphic.VeSTextAreaAutoScroll;

abstract public class VBIWindowNavigator extends VeSWindowDynamic {

	final private VeSTextAreaAutoScroll
		io_txa_print;

	private JPanel
		io_pnl_auxiliary;

	public VBIWindowNavigator( String as_title ) {
		// Default size is 450 by 570.
		this( as_title, 450, 570 );
	}

	public VBIWindowNavigator( String as_title, int an_width, int an_heigth ) {
		// Passes no initial text and true for both flags.
		this( as_title, an_width, an_heigth, null, true, true );
	}

	public VBIWindowNavigator(String as_title, int an_width, int an_heigth, String as_text, boolean ab_navigation, boolean ab_dynamic) {

		super(as_title, ab_dynamic, an_width, an_heigth );

		// BorderLayout lets the text area fill the centre while button panels sit on the north and
		// south edges.
		io_ct.setLayout( new BorderLayout() );

        io_txa_print = new VeSTextAreaAutoScroll(0, 0, 400, 450, as_text, false);
        // Taking the text area out of the focus cycle keeps keyboard focus on the buttons, where
        // the Enter bindings live.
        io_txa_print.setFocusable(false);
        io_txa_print.setFont( FONTE_FIXA );

        io_ct.add( io_txa_print, BorderLayout.CENTER) ;

		final JPanel lo_pnl_button = new JPanel();
		io_ct.add( lo_pnl_button, BorderLayout.NORTH );

        lo_pnl_button.add( new VeSButton( new AbstractAction(null) {
			public void actionPerformed(ActionEvent ao_event) {
				First();
			}
		}) {{
			// Pressing Enter while this button or a child of it has focus fires the button's own
			// action, looked up again by the key "action" through getAction.
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "action" );
			getActionMap().put( "action", getAction() );
			setIcon( VBIImage.voltar_primeiro_22x22 );
		}});

        lo_pnl_button.add( new VeSButton( new AbstractAction(null) {
			public void actionPerformed(ActionEvent ao_event) {
				Previous();
			}
		}) {{
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "action" );
			getActionMap().put( "action", getAction() );
			setIcon( VBIImage.voltar_22x22 );
		}});

        lo_pnl_button.add( new VeSButton( new AbstractAction(null) {
			public void actionPerformed(ActionEvent ao_event) {
				Next();
			}
		}) {{
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "action" );
			getActionMap().put( "action", getAction() );
			setIcon( VBIImage.avancar_22x22 );
		}});

        lo_pnl_button.add( new VeSButton( new AbstractAction(null) {
			public void actionPerformed(ActionEvent ao_event) {
				Last();
			}
		}) {{
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "action" );
			getActionMap().put( "action", getAction() );
			setIcon( VBIImage.avancar_ultimo_22x22 );
		}});

	}

	final public void TextSet( String as_text ) {
		io_txa_print.setText(as_text);
	}

	final public void ButtonAdd( VeSButton ao_button ) {
		// The south panel is added only on the first call, so a window that never gets extra
		// buttons has no bottom strip; later buttons are appended to it in call order.
		if( io_pnl_auxiliary == null ) {
			io_pnl_auxiliary = new JPanel();
		    io_ct.add( io_pnl_auxiliary, BorderLayout.SOUTH );
		}
		io_pnl_auxiliary.add(ao_button);
	}

	/**
	 * These are invoked from the button actions on the Swing event thread, one per press.
	 */
	abstract public void First();
	abstract public void Previous();
	abstract public void Next();
	abstract public void Last();

}
