/*
 * Turns a throwable into a user-facing error report. The constructor builds the text from the
 * given message and the cause chain, or a fallback from the top stack frame. It writes the message
 * and stack trace to a file named after the title. Then ab_visivel picks the path: true shows a
 * dialog with a toggleable details pane; false sends the text to the automation link or the batch
 * collection window; null stops after logging. ThrowableMessageGet joins the messages of the
 * chain, and setBounds keeps the window at least 400x160.
 */
package dalbetor.exception;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import lib.VBIFile;
import lib.graphic.VeSTextAreaAutoScroll;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSDate;
import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.transacao.lote.DalbeTorWindowLoteColetar;

public class DalbeTorWindowException extends VeSWindowResponse {

	/**
	 * The toggle compares labels by reference. That works because putValue stores these same
	 * constant objects.
	 */
	private final static String DETALHES_ON		= "<< Detalhes";
	private final static String DETALHES_OFF	= "Detalhes >>";
	
	/**
	 * Fills grid row 1 while details are hidden. The details button swaps it with io_detalhes.
	 */
	private final JPanel 	 			io_temp_panel 	= new JPanel(null);
    private final String				is_message;
    private final VeSTextAreaAutoScroll io_detalhes;
    
    /**
     * With no message, the text comes from the cause chain alone, and the dialog is shown.
     */
    public DalbeTorWindowException(Throwable ao_throwable) {
    	this(null, ao_throwable);
	}

    public DalbeTorWindowException(String as_message, Throwable ao_throwable) {
    	this(null, as_message, true, ao_throwable);
	}
    
    /**
     * Despite the parameter name, this string becomes the message, under the default title.
     */
    public DalbeTorWindowException(String ls_tipo_transacao, Boolean ab_visivel, Throwable ao_throwable) {
    	this(null, ls_tipo_transacao, ab_visivel, ao_throwable);
    }
    
    public DalbeTorWindowException(String 	 as_title, 
    							   String 	 as_message, 
    							   Boolean 	 ab_visivel,
    							   Throwable ao_throwable) {
    	// The title defaults to "Error". The initial 400x160 size matches the floor kept by
    	// setBounds.
    	super((as_title == null ? "Error" : as_title), 400, 160, new JPanel(new GridBagLayout()));  
        // A given message gets the chain's messages appended with no separator. For example,
        // "Falha: " plus a cause with message "x" gives "Falha: x\r\n".
        as_message = as_message == null ? ThrowableMessageGet(ao_throwable) : as_message + ThrowableMessageGet(ao_throwable);
    	if((as_message == null || as_message.trim().length() == 0)){
    		StackTraceElement[] lo_trace = ao_throwable == null ? new StackTraceElement[0] : ao_throwable.getStackTrace();
    		as_message = "Problema desconhecido.\r\n" + 
     					 (ao_throwable == null ? "" : ao_throwable.getClass().getName().substring(ao_throwable.getClass().getName().lastIndexOf('.')+1)) +
    					 (lo_trace.length == 0 ? "" : "@" + lo_trace[0].getClassName() + "." + lo_trace[0].getMethodName() + "(" + 
    					 lo_trace[0].getLineNumber() + ")") + ".";
    	}
    	is_message = as_message;
        // Captures the full stack trace as text for the details pane and the file.
        ByteArrayOutputStream lo_os_message = new ByteArrayOutputStream();
        PrintStream           lo_ps_message = new PrintStream(lo_os_message);
        if(ao_throwable != null){
        	ao_throwable.printStackTrace(lo_ps_message);
        }
        // A timestamp line follows the message only when there is non-blank text, and the stack
        // trace comes last.
        String ls_detalhes = (is_message != null && is_message.trim().length() > 0 ? is_message + "\r\nat " + new VeSDate() + "\r\n" : "") +
				  			 "Detalhes:\r\n" + new String(lo_os_message.toByteArray());
        try {
			// The file name comes from the title, e.g. Error.txt. A failed write is only printed,
			// so the window is still built.
			VBIFile.ByteToFile(getTitle() + ".txt", ls_detalhes.getBytes(), false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        io_detalhes = new VeSTextAreaAutoScroll(0, 0, 0,0, ls_detalhes, false);
        io_detalhes.setPreferredSize(new Dimension(0, 180));
        io_detalhes.setFocusable(true);
        // Three modes. Null ends here after logging. True shows the dialog. False reports the
        // message without any window.
        if(ab_visivel != null){
        	if(ab_visivel){
                // WindowUI must run before pack so the layout has components to size. ToCenter
                // comes after pack so it centers the packed size.
                WindowUI();
                pack();
                ToCenter();
                setVisible(true);    		
        	}else {
        		// Only the first line is used, and only in the batch branch.
        		String[] ls_coleta_mensagem = as_message.split("\r\n");
        		// With no batch transaction type set, the whole message goes to the automation
        		// with return 9 and the exception flag raised. Otherwise the batch collection
        		// window receives the first line.
        		if(DalbeTorWindowLoteColetar.is_tipo_transacao_lote == null){
                	DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
                	// Reset runs before the fields are filled, so it cannot overwrite them.
                	io_automation_send.Reset();
                	DalbeTorClientAutomationInteraction.setException(true);
                	io_automation_send.automacao_coleta_retorno  	= new VeSInteger(9L);
                	io_automation_send.automacao_coleta_mensagem 	= as_message;
    	        	try {
    	        		DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
        		}
		        else {
		        	// split never yields null elements, so the first line is always chosen. An
		        	// empty message gives an empty first line.
		        	DalbeTorWindowLoteColetar.ExcecaoSet(ls_coleta_mensagem[0] != null ? ls_coleta_mensagem[0].toString() : as_message);
			    }
        	}
        }
    }

    /**
     * Lays out three grid rows: icon and message in row 0, the swappable details slot in row 1,
     * buttons in row 2. The constructor calls this only in visible mode.
     */
    public void WindowUI() {
		io_ct.add(new JLabel(VBIImage.dialog_error_48x48){{setPreferredSize(new Dimension(60,60));}}, 
				  new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		io_ct.add(new JPanel(new BorderLayout()){{
			// The message area takes a label's font and the panel's background and accepts no
			// focus, so it reads as a label.
			add(new JTextArea(is_message){{
				setFont(new JLabel().getFont());
				setBackground(io_ct.getBackground());
				setEditable(false);
				setFocusable(false);
			}}, BorderLayout.CENTER);
		}}, 
				 new GridBagConstraints(1, 0, 1, 1, 100, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(18, 5, 10, 10), 0, 0));
		io_ct.add(io_temp_panel,  new GridBagConstraints(0, 1, 2, 1, 100, 100, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
	        
		io_ct.add(new JPanel(new BorderLayout()){{
	        add(new JPanel(){{
		        add(new JButton(new AbstractAction("OK") {
					@Override
					public void actionPerformed(ActionEvent e) {
		        		DalbeTorWindowException.this.dispose();
		        	}
		        }){{
					// Enter fires this button while focus is on it, through the "action" key bound
					// to the button's own action.
					getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
		            getActionMap().put("action", getAction());
		        }});	        	
		        add(new JButton(new AbstractAction(DETALHES_OFF) {
	        		@Override
	        		public void actionPerformed(ActionEvent ae) {
	        			// State is read from the label. If it shows DETALHES_ON, details are open
	        			// and this click closes them.
	        			boolean lb_detalhes = DETALHES_ON == getValue(AbstractAction.NAME);
	        			putValue(AbstractAction.NAME, lb_detalhes ? DETALHES_OFF : DETALHES_ON);
	        			// Removes whichever component fills row 1 and adds the other with the same
	        			// constraints. It then repacks and recenters, and allows resizing only
	        			// while details show.
	        			DalbeTorWindowException.this.io_ct.remove(lb_detalhes ? DalbeTorWindowException.this.io_detalhes : DalbeTorWindowException.this.io_temp_panel);	        			
	        			DalbeTorWindowException.this.io_ct.add(lb_detalhes ? DalbeTorWindowException.this.io_temp_panel : DalbeTorWindowException.this.io_detalhes, 
	        					new GridBagConstraints(0, 1, 2, 1, 100, 100, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
	        			DalbeTorWindowException.this.pack();
	        			DalbeTorWindowException.this.ToCenter();
	        			DalbeTorWindowException.this.setResizable(!lb_detalhes);
	        			DalbeTorWindowException.this.repaint();
	        			
	        		}
	        	}){{
	        		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "action");
		            getActionMap().put("action", getAction());
	        	}});
        	}}, BorderLayout.EAST);
        }}, 
				 new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Walks getCause to the end of the chain, adding each non-null message plus CRLF. Returns ""
	 * for a null input or when no message is set. A message repeated by a cause appears twice.
	 */
	public static String ThrowableMessageGet(Throwable ao_throwable) {
		String 		ls_message; 
        for(ls_message = ""; ao_throwable != null; ao_throwable = ao_throwable.getCause()){
        	String ls_throwable_message = ao_throwable.getMessage();
        	if(ls_throwable_message != null){
        		ls_message += ls_throwable_message + "\r\n";
        	}
        }
        
		return ls_message;
	}
	
	@Override
    public final void setBounds(int an_x, int an_y, int an_width, int an_height) {
    	// Raises any width below 400 to 400 and any height below 160 to 160. Being final,
    	// subclasses cannot lower this floor.
    	super.setBounds(an_x, an_y, (an_width < 400 ? 400 : an_width), (an_height < 160 ? 160 : an_height));
    }
}
