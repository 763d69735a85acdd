/*
 * Asks for a user name and password in a dialog and hands them to a subclass, all from within the
 * constructor. The constructor builds the two fields, lays them out with the icon and buttons,
 * sizes and centres the dialog and shows it. The code after setVisible relies on that call
 * returning only once the dialog is disposed. ib_cancel starts true, and only the password field's
 * Enter key and the Autenticar button clear it. Closing the window or pressing Cancelar ends in an
 * exception with the cancel code, while a submit calls LoginAuthenticate, whose exception also
 * escapes the constructor.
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import lib.type.VeSException;

public abstract class VeSWindowAuthenticate extends VeSWindowResponse
{
  private final JTextField io_user         ;
  private final JPasswordField io_password ;
  /**
   * Stays true unless a submit path runs before dispose. It is read once, right after setVisible
   * returns.
   */
  private boolean ib_cancel                = true;
  
  /**
   * Cria uma nova instancia do JDialog com os devidos componentes graficos utilizados
   * na autenticação
   */
  public VeSWindowAuthenticate( String as_title ) throws VeSWindowAuthenticateException
  {
    // A null title falls back to 'Authentication'. The content pane is a GridBagLayout panel that
    // WindowUI fills.
    super( ( as_title == null ? "Authentication" : as_title ), 300, 120, new JPanel( new GridBagLayout() ) );
    
    /* Criando o campo UserName */
    io_user = new JTextField()
    {
      { 
        // Enter inside the user field moves focus on only when the trimmed text is not empty, so a
        // blank or all-space name keeps focus.
        getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "action" ); 
        getActionMap().put( "action", new AbstractAction() 
        { 
          public void actionPerformed( ActionEvent ao_event ) 
          { 
            if ( getText().trim().length() > 0)
              transferFocus();            
          } 
        } ); 
      }
    };

    /* Criando o campo password */
    io_password     
      = new JPasswordField()
      {
        {
          // Enter in the password field submits even when both fields are empty. Checking the
          // values is left to LoginAuthenticate.
          getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "action" ); 
          getActionMap().put( "action", new AbstractAction() { public void actionPerformed( ActionEvent ao_event ) { ib_cancel = false; dispose(); } } );
        }
      }
    ;
    
    // Must run after both fields exist, because it adds them to the layout.
    WindowUI(); // chamando o WindowUI
    
    this.pack(); // auto redimencionamento do dialog.
    
    this.ToCenter(); // posicao do dialog nocentro

    this.getRootPane().setWindowDecorationStyle( JRootPane.PLAIN_DIALOG );
    
    /* para o usuario não interagir com o resto do sistema 
     * inclui no login e pass */
    this.setVisible( true );
    
    // A cancelled dialog raises CODE_CANCEL_AUTHENTICATE. Otherwise the password characters are
    // turned into a String, and both values go to the subclass.
    if ( ib_cancel )
      throw new VeSWindowAuthenticateException( "Falha na autenticação: Login cancelado.", VeSWindowAuthenticateException.CODE_CANCEL_AUTHENTICATE );
    else
      LoginAuthenticate( io_user.getText(), new String( io_password.getPassword() ) ); 
  } 
                  
  /**
   * The icon takes column 0 across rows 0 and 1, and the labels take column 1. The fields take
   * column 2 with weightx 100, so they absorb the extra width. The button panel sits in row 2 of
   * column 2, where BorderLayout.EAST pushes the buttons to the right.
   */
  private final void WindowUI() 
  {
    this.io_ct.add(
                     new JLabel( VBIImage.dialog_security_48x48 ),
                     new GridBagConstraints(
                                              0, 0, 1, 2, 0d, 0d, GridBagConstraints.NORTHEAST
                                            , GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0
                     )
    );
    
    this.io_ct.add(
                     new JLabel( "Usuario : " ),
                     new GridBagConstraints(
                                              1, 0, 1, 1, 0d, 0d, GridBagConstraints.NORTHEAST
                                            , GridBagConstraints.NONE, new Insets( 10, 0, 0, 0 ), 0, 0
                     )
    );

    this.io_ct.add(
                     this.io_user,
                     new GridBagConstraints(
                                              2, 0, 1, 1, 100d, 0d, GridBagConstraints.NORTHEAST
                                            , GridBagConstraints.BOTH, new Insets( 10, 0, 0, 10 ), 0, 0
                     )
    );

    this.io_ct.add(
                     new JLabel( "Senha : " ),
                     new GridBagConstraints(
                                              1, 1, 1, 1, 0d, 0d, GridBagConstraints.NORTHEAST
                                            , GridBagConstraints.NONE, new Insets( 5, 0, 0, 0 ), 0, 0
                     )
    );
    
    this.io_ct.add(
                     this.io_password,
                     new GridBagConstraints(
                                              2, 1, 1, 1, 100d, 0d, GridBagConstraints.NORTHEAST
                                            , GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 10 ), 0, 0
                     )
    );
    
    this.io_ct.add(
                     new JPanel( new BorderLayout() ) {
                     { 
                       // Each button also binds Enter to its own action while it or a child has
                       // focus, so Enter on a focused Cancelar cancels instead of submitting.
                       add( 
                           new JPanel()
                           {
                             {
                               /* Criando o botao OK */
                               add( new JButton( new AbstractAction( "Autenticar" ) { public void actionPerformed( ActionEvent e ) { ib_cancel = false; dispose(); } } ) { { getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "action" ); getActionMap().put( "action", getAction() ); } }         );
                               /* Criando o botão CANCEL */
                               add( new JButton( new AbstractAction( "Cancelar"  ) { public void actionPerformed( ActionEvent e ) { dispose(); } } ) { { getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "action" ); getActionMap().put( "action", getAction() ); } } );
                             }
                           },
                           BorderLayout.EAST
                       );
                     } },
                     new GridBagConstraints(
                                              2, 2, 1, 1, 0d, 0d, GridBagConstraints.SOUTH
                                            , GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0
                     )
    );    
  }
  
  /**
   * Enforces a minimum size of 300 by 120. For example, setBounds(0, 0, 200, 150) keeps the height
   * of 150 and widens the dialog to 300. It is final, so subclasses cannot lower the floor.
   */
  public final void setBounds( int an_x, int an_y, int an_width, int an_height )
  {
    super.setBounds( an_x, an_y, an_width < 300 ? 300 : an_width, an_height < 120 ? 120 : an_height );
  }  
    
  /**
   * Called with the entered values after a submit. Throwing here reports a failed login, which
   * propagates out of the constructor.
   */
  protected abstract void LoginAuthenticate( String as_user, String as_password ) throws VeSWindowAuthenticateException;
        
  public static class VeSWindowAuthenticateException extends VeSException
  {
    /**
     * Only CODE_CANCEL_AUTHENTICATE is raised in this class. The other codes are left for
     * subclasses to use.
     */
    public static final int CODE_CANCEL_AUTHENTICATE = 1;
    public static final int CODE_USER_OR_PASSWORD_ERROR = 2;
    public static final int CODE_AUTHENTICATE_FAILED = 3;

    public VeSWindowAuthenticateException( String as_message, Throwable ao_th_cause, int an_code )
    {
      super( as_message, ao_th_cause, an_code );
    }
    
    public VeSWindowAuthenticateException( String as_message, VeSWindowAuthenticateException ao_ex_authenticate  )
    {
      super( as_message, ao_ex_authenticate );    
    }
    
    public VeSWindowAuthenticateException( String as_message, int an_code )
    {
      super( as_message, an_code );
    }
    
    /**
     * Delegates with a null message, keeping the cause and the code.
     */
    public VeSWindowAuthenticateException( Throwable ao_th_cause, int an_code )
    {
      this( null, ao_th_cause, an_code );
    }
  }  
}
