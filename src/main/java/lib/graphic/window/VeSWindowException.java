package lib.graphic.window;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import lib.VBIFile;
import lib.graphic.VeSTextAreaAutoScroll;
import lib.type.VeSDate;

/**
 * Error window that shows the message with an icon and writes the full details to a file. A button
 * toggles a stack-trace area below the message.
 */
public class VeSWindowException extends VeSWindowResponse {

	private static final long serialVersionUID = -6274857063516866872L;
	
	/**
	 * Strings
	 */
	private static final String DETALHES_OFF = "Show details";
	/**
	 * The details action compares its name to these constants by reference. Its name must only
	 * ever be set to one of these two.
	 */
	private static final String DETALHES_ON = "Hide details";
	
	/**
	 * Mensagem apresentada ao utilizador
	 */
	public final String is_message;
	
	/**
	 * Detalhes da excepção
	 */
	public final VeSTextAreaAutoScroll io_details;
	
	/**
	 * Painel temporário
	 */
	private final JPanel io_temp_panel = new JPanel(null);
	
	/**
	 * 
	 * @param ao_throwable
	 */
	public VeSWindowException(Throwable ao_throwable) {
		this(null, ao_throwable);
	}

	/**
	 * <p>Apresenta janela de erro centrada com instrução de fecho, botão de detalhes e
	 * ícone.<br>
	 * Inclui detalhes em 'VeSWindowException.io_details' e grava-os em ficheiro.<br>
	 * Mensagem padrão: "Unknowed problem:\r\n" + "[Exception type]@[Method exception]([The number line with method exception])".</p>
	 * 
	 * @param as_message	Mensagem de erro que será apresentada à frente da mensagem gerada do lançamento da próprio integrada na 'throwable'
	 * @param ao_throwable	Excepção (ou classe derivada) lançada
	 */
	public VeSWindowException(String as_message, Throwable ao_throwable) {
		this(null, as_message, ao_throwable);
	}

	/**
	 * <p>Apresenta janela de erro centrada com instrução de fecho, botão de detalhes e
	 * ícone.<br>
	 * Inclui detalhes em 'VeSWindowException.io_details' e grava-os em ficheiro.<br>
	 * Mensagem padrão: "Unknowed problem:\r\n" + "[Exception type]@[Method exception]([The number line with method exception])".</p>
	 *
	 * @param as_title		Título da mensagem de erro apresentada
	 * @param as_message	Mensagem de erro que será apresentada à frente da mensagem gerada do lançamento da próprio integrada na 'throwable'
	 * @param ao_throwable	Excepção (ou classe derivada) lançada
	 */
	public VeSWindowException(String as_title, String as_message, Throwable ao_throwable) {
		// The title defaults to "Error". The 400x160 size matches the floor in setBounds.
		super((as_title==null)?"Error":as_title, 400, 160, new JPanel(new GridBagLayout()));
		
		// A given message is followed directly by the cause-chain messages with no separator, e.g.
		// "Save failed: " + "disk full\r\n". The throwable must not be null.
		as_message = (as_message==null)?ThrowableMessageGet(ao_throwable):as_message+ThrowableMessageGet(ao_throwable);
		if(as_message==null || as_message.trim().length()==0) {
			as_message = "Unknowed problem:\r\n"+
					ao_throwable.getClass().getName().substring(ao_throwable.getClass().getName().lastIndexOf('.')+1)+"@"+
					ao_throwable.getStackTrace()[0].getClassName()+"."+ao_throwable.getStackTrace()[0].getMethodName()+"("+ao_throwable.getStackTrace()[0].getLineNumber()+")";
		}
		is_message = as_message;
		
		/**
		 * Monta detalhes
		 */
		String ls_detalhes = is_message+"\r\n"+"at "+new VeSDate()+"\r\n"+ThrowableStackGet(ao_throwable);
		
		/**
		 * Escreve detalhes em ficheiro
		 */
		try {
			// The file is named after the window title, e.g. "Error.txt", and written in the
			// platform default charset. A write failure is only printed, and the window still
			// opens.
			VBIFile.ByteToFile(getTitle()+".txt", ls_detalhes.getBytes(), false);
		} catch (Exception e) {e.printStackTrace();}

		/**
		 * io_details
		 */
		io_details = new VeSTextAreaAutoScroll(0,0,0,0,ls_detalhes,false);
		// This is the height of the details area when shown. The width comes from the grid.
		io_details.setPreferredSize(new java.awt.Dimension(0,180));
		io_details.setFocusable(true);

		/**
		 * Icone
		 */
		io_ct.add(
			new JLabel(VBIImage.dialog_error_48x48){
				{this.setPreferredSize(new java.awt.Dimension(60,60));}
			},
			new GridBagConstraints(0,0, 1,1, 0,0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new java.awt.Insets(0,0,0,0), 0,0)
		);
		
		/**
		 * JTextArea
		 */
		io_ct.add(
			new JPanel(new BorderLayout()){
				{
					this.add(
						new JTextArea(is_message){
							{
								// The text is styled like a label and is not focusable, so
								// keyboard focus goes to the buttons.
								this.setFont(new JLabel().getFont());
								this.setBackground(io_ct.getBackground());
								this.setEditable(false);
								this.setFocusable(false);
							}
						},
						BorderLayout.CENTER
					);
				}
			},
			new GridBagConstraints(1,0, 1,1, 100,0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets(18,5,10,10), 0,0)
		);

		/**
		 * temp_panel
		 */
		io_ct.add(
			io_temp_panel,
			new GridBagConstraints(0,1, 2,1, 100,100, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets(0,5,0,5), 0,0)
		);
		
		/**
		 * Painel de menu
		 */
		io_ct.add(
			new JPanel(new BorderLayout()){
				{
					this.add(
						new JPanel(){{
							this.add(
								new JButton(
									new AbstractAction("OK"){
										public void actionPerformed(ActionEvent e) {dispose();}
									}
								){{
									// Enter fires this button while it has focus, the same as a
									// click.
									this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "action");
									this.getActionMap().put("action", this.getAction());
								}}
							);
							
							this.add(
								new JButton(
									new AbstractAction(DETALHES_OFF) {
										public void actionPerformed(ActionEvent ae){
											// True when details are currently shown, so this click
											// hides them.
											boolean lb_detalhes = DETALHES_ON==this.getValue("Name");
											
											this.putValue("Name", (lb_detalhes)?DETALHES_OFF:DETALHES_ON);

											// The empty panel and the details area take turns in
											// row 1 with the same constraints. This keeps the
											// buttons in row 2 in place.
											io_ct.remove((lb_detalhes)?io_details:io_temp_panel);
											io_ct.add(
												(lb_detalhes)?io_temp_panel:io_details,
												new GridBagConstraints(0,1, 2,1, 100,100, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets(0,5,0,5), 0,0));
											
											// The size changed, so the frame is packed and centred
											// again. Resizing is allowed only while details are
											// shown.
											pack();
											ToCenter();
											
											setResizable(!lb_detalhes);
											
											repaint();
										}
									}
								){
									{
										this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "action");
										this.getActionMap().put("action", this.getAction());
									}
								}
							);
						}},
						BorderLayout.EAST
					);
				}
			},
			new GridBagConstraints(1,2, 1,1, 0,0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new java.awt.Insets(0,0,0,0), 0,0)
		);
		
		// pack ends in setBounds, so the 400x160 floor below applies here too.
		pack();
		ToCenter();
		
		setVisible(true);
	}
	
	/**
	 * <p>Apresenta mensagens das Throwable e de todos as suas classe pai em sequência terminando no
	 * fim da hierarquia de classes a partir da Exception ou derivada instacionada.</p>
	 *
	 * @param ao_throwable	Excepção (ou classe derivada) lançada
	 * @return String
	 */
	public static String ThrowableMessageGet(Throwable ao_throwable) {
		// Follows getCause(), not the class hierarchy, adding each non-null message plus "\r\n",
		// e.g. "load failed\r\ndisk full\r\n". Returns "" when no throwable in the chain has a
		// message, and never returns null.
		String ls_message = "";
		do {
			String ls_throwable_message = ao_throwable.getMessage();
			if(ls_throwable_message!=null) {
				ls_message += ls_throwable_message+"\r\n";
			}
			ao_throwable = ao_throwable.getCause();
		}
		while(ao_throwable!=null);
		return ls_message;
	}
	
	/**
	 * <p>Apresenta o que de detalhe possível a partir Throwable do tipo da excepção lançada
	 * ou da última classe base (podendo ser a mesma) presente.</p>
	 *
	 * @param ao_throwable
	 * @return
	 */
	public static String ThrowableStackGet(Throwable ao_throwable) {
		// Every throwable in the chain, the first one included, gets a "Caused by" heading and all
		// of its frames.
		String ls_message = "";
		do {
			ls_message += "\r\n"+
				"Caused by "+ao_throwable.getClass().getName()+
				((ao_throwable.getMessage()==null)?"":(": "+ao_throwable.getMessage()))+"\r\n";
			
			for(StackTraceElement lo_stack : ao_throwable.getStackTrace())
				ls_message += "\t"+lo_stack.toString()+"\r\n";
			
			ao_throwable = ao_throwable.getCause();
		}
		while(ao_throwable!=null);
		return ls_message;
	}
	
	/**
	 * Processa redimensionamento com tamanho mínimo de 400x160
	 */
	public final void setBounds(int an_x, int an_y, int an_width, int an_height){
		// Width and height have a floor of 400x160. Larger values pass through unchanged.
		super.setBounds(an_x, an_y, (an_width<400)?400:an_width, (an_height<160)?160:an_height);
	}
}
