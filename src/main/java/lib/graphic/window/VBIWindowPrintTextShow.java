/*
 * A print-preview window that shows text in a fixed-font, read-only area, with Close, Save and
 * Print buttons along the bottom. Save asks VBIFile for a path, writes the area's current text
 * there and closes the window; any exception is reported in a VeSWindowException window instead.
 * Print hands the text to VeSPrint on a separate thread. The constructor flags decide whether Save
 * and Print are shown.
 */
package lib.graphic.window;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import lib.VBIFile;
import lib.graphic.VeSButton;
import lib.graphic.VeSPrint;
import lib.graphic.VeSTextAreaAutoScroll;

public class VBIWindowPrintTextShow extends VeSWindowResponse {

    final private VeSButton     io_bt_print;
    final private VeSTextAreaAutoScroll 	io_ta_print;

    public VBIWindowPrintTextShow( String as_to_print ) {
    	// Print is enabled by default.
    	this( as_to_print, true );
    }

    public VBIWindowPrintTextShow( String as_to_print, boolean ab_printer_enabled ) {
    	// Save is hidden unless asked for.
    	this( as_to_print, ab_printer_enabled, false );
    }

    public VBIWindowPrintTextShow(String as_to_print, boolean ab_printer_enabled, boolean ab_save_enabled) {

    	// Fixed title and a 450 by 530 size.
    	super( "Visualização de Impressão", 450, 530, null );

        io_ct.setLayout( new BorderLayout() );

        io_ta_print = new VeSTextAreaAutoScroll(0, 0, 400, 450, as_to_print, false);
        io_ta_print.setFocusable(false);
        io_ta_print.setFont( FONTE_FIXA );

        io_ct.add( io_ta_print, BorderLayout.CENTER) ;

        final JPanel lo_pn_buttons = new JPanel();
        io_ct.add( lo_pn_buttons, BorderLayout.SOUTH) ;

        final VeSButton lo_bt_close = new VeSButton( new AbstractAction("Fechar"){
        	public void actionPerformed(ActionEvent ao_event) {
        		dispose();
        	}
        }) {{
  			// Enter fires the focused button, as in the other buttons below.
  			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "action" );
  			getActionMap().put( "action", getAction() );
  			lo_pn_buttons.add(this);
        }};

        addWindowListener( new WindowAdapter() {
			public void windowOpened( WindowEvent e ) {
				// Giving Close the focus when the window opens means a plain Enter press dismisses
				// the preview.
				lo_bt_close.requestFocusInWindow();
			}
		});

        new VeSButton( new AbstractAction("Salvar"){
        	public void actionPerformed(ActionEvent ao_event) {
        		try {
        			String ls_file = VBIFile.FileToSave();
        			// A null or blank path, such as from a cancelled dialog, writes nothing and
        			// leaves the window open.
        			if( ls_file != null && ls_file.trim().length() > 0 ) {
        				VBIFile.StringToFile(ls_file, io_ta_print.getText(), false);
	        			dispose();
        			}
        		} catch( Exception e ) {
        			new VeSWindowException( "Problemas ao gravar arquivo", e );
        		}
        	}
        }) {{
  			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "action" );
  			getActionMap().put( "action", getAction() );
            // The Save button is always built, but it is shown only when the flag is set.
            setVisible( ab_save_enabled );
  			lo_pn_buttons.add(this);
        }};

        io_bt_print = new VeSButton( new AbstractAction("Imprimir"){
        	public void actionPerformed(ActionEvent ao_event) {
            	ToPrinterSend();
        	}
        }) {{

  			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "action" );
  			getActionMap().put( "action", getAction() );

            // Disabling as well as hiding means neither a click nor the Enter binding can start
            // printing.
            setEnabled(ab_printer_enabled);
            setVisible(ab_printer_enabled);

  			lo_pn_buttons.add(this);
        }};

    }

    private void ToPrinterSend() {
    	// Printing runs off the event thread so the window stays responsive while VeSPrint works.
    	new Thread("VeSWindowPrintShow.ToPrinterSend()") {
    		public void run() {

    			// Disabling Print prevents a second job from starting while this one runs.
    			io_bt_print.setEnabled(false);

    			try {
                    new VeSPrint( io_ta_print.getText() );
    			} finally {
                    // In a finally block so the button comes back even if VeSPrint throws.
                    io_bt_print.setEnabled(true);
    			}

    		}
    	}.start();
    }

}
