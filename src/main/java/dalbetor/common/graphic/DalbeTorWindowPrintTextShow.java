/*
 * Preview window that shows a given text in a fixed-width area, with Close, Save and Print buttons
 * in a bottom panel. The constructor builds and shows the window itself, so creating an instance
 * is enough to display it. Save writes the area's text to a file the user chooses and then closes
 * the window. Print sends the same text to VeSPrint on a separate thread. The print button is kept
 * in a field so that thread can disable and re-enable it.
 */
package dalbetor.common.graphic;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import lib.VBIFile;
import lib.graphic.VeSPrint;
import lib.graphic.VeSTextAreaAutoScroll;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;

/**
 * Classe que mostra uma janela com a visualiza&ccedil;&atilde;o de impress&atilde;o 
 * referente ao texto passado por par&acirc;metro no construtor. Tamb&eacute;m 
 * &eacute; poss&iacute;vel previamente habilitar/desabilitar o bot&atilde;o de 
 * envio para impressora e de salvar em arquivo, passando dois par&acirc;metros 
 * do tipo boolean.
 */
public class DalbeTorWindowPrintTextShow extends VeSWindowResponse {

    private final JButton io_bt_print;
    private final VeSTextAreaAutoScroll io_ta_print;
    
    /**
     * Construtor.
     * @param as_to_print
     */
    public DalbeTorWindowPrintTextShow(String as_to_print) {
        
        // By default the print button is shown and enabled.
        this(as_to_print, true);
        
    }

    public DalbeTorWindowPrintTextShow(String as_to_print, 
                                        boolean ab_printer_enabled) {
        
        // By default the save button is hidden.
        this(as_to_print, ab_printer_enabled, false);
        
    }

    public DalbeTorWindowPrintTextShow(String as_to_print, 
                                        boolean ab_printer_enabled, 
                                            boolean ab_save_enabled) {
        
        super("Visualização de Impressão", 450, 530);

        io_ct.setLayout(new BorderLayout());

        io_ta_print = new VeSTextAreaAutoScroll(0, 0, 400, 450, 
                                                    as_to_print, false);
        // The text area cannot take focus, so focus stays on the buttons and their Enter bindings
        // keep working.
        io_ta_print.setFocusable(false);
        io_ta_print.setFont(FONTE_FIXA);
        io_ct.add(io_ta_print, BorderLayout.CENTER);
        
        final JPanel lo_pn_buttons = new JPanel();
        io_ct.add(lo_pn_buttons, BorderLayout.SOUTH);
        
        final JButton lo_bt_close = new JButton(new AbstractAction("Fechar") {

            public void actionPerformed(ActionEvent ao_event) {

                DalbeTorWindowPrintTextShow.this.dispose();

            }

        }) {

            {

                // The ancestor map also covers the button itself, so Enter triggers whichever of
                // the buttons holds focus.
                getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");

                getActionMap().put("action", getAction());
                lo_pn_buttons.add(this);

            }

        };
        addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent e) {
                
                // Focus goes to Close once the window opens, so pressing Enter right away closes
                // the preview.
                lo_bt_close.requestFocusInWindow();
                
            }

        });

        new JButton(new AbstractAction("Salvar") {

            public void actionPerformed(ActionEvent ao_event) {

                try {

                    String ls_file = VBIFile.FileToSave();

                    // A null or blank path means no file was chosen; nothing is written and the
                    // window stays open.
                    if(ls_file != null && ls_file.trim().length() > 0) {

                        VBIFile.StringToFile(ls_file, io_ta_print.getText(),
                                                false);
                        // The window closes only after the write succeeds.
                        dispose();

                    }

                }
                catch(Exception ex){

                    // On a write failure the error is shown and the preview stays open, so the
                    // user can try again.
                    new VeSWindowException("Problemas ao gravar " +
                                                "arquivo.", ex);

                }

            }

        }) {

            {

                getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                                    "action");

                getActionMap().put("action", getAction());
                // The save button is always added to the panel and only its visibility depends on
                // the flag.
                setVisible(ab_save_enabled);
                lo_pn_buttons.add(this);

            }

        };
        
        io_bt_print = new JButton(new AbstractAction("Imprimir") {

            public void actionPerformed(ActionEvent ao_event) {

                ToPrinterSend();
                
            }

        }) {

            {

                getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");

                getActionMap().put("action", getAction());
                // When printing is not allowed, the button is both disabled and hidden.
                setEnabled(ab_printer_enabled);
                setVisible(ab_printer_enabled);
                lo_pn_buttons.add(this);

            }

        };
        
        // The window is shown last, after every component has been added.
        setVisible(true);
        
    }

    /**
     * Printing runs on its own thread so the window does not wait for it.
     */
    private void ToPrinterSend(){
        
        new Thread("VeSWindowPrintShow.ToPrinterSend()") {
            
            public void run() {
                
                // The button stays disabled while printing, so a second click cannot start another
                // job.
                io_bt_print.setEnabled(false);
                
                try {

                    new VeSPrint(io_ta_print.getText());
                    
                }
                finally {
                    
                    // This runs in finally, so the button is enabled again even if VeSPrint
                    // throws.
                    io_bt_print.setEnabled(true);
                    
                }
                
            }
            
        }.start();
        
    }

}
