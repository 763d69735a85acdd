/*
 * Shows an information dialog with an image on the left, a non-focusable scrolling text area on
 * the right and four buttons below the image. Three buttons each replace the text, disable
 * themselves and enable the other two, so the button of the page on screen is the only inactive
 * one. The fourth button disposes the dialog. The constructor clicks the first button so the
 * dialog opens on that page.
 */
package lib.graphic.window;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

import lib.VeSMain;
import lib.graphic.VeSButton;
import lib.graphic.VeSLabel;
import lib.graphic.VeSPanel;
import lib.graphic.VeSTextArea;

public class VeSWindowAbout extends VeSWindowResponse
{
  private VeSLabel io_lb_image_background;
  private VeSPanel io_pn_image_background;
  private JScrollPane io_sp_informacoes;
  private VeSTextArea io_ta_informacoes;
        
  private VeSButton io_bt_sobre;
  private VeSButton io_bt_empresa;
  private VeSButton io_bt_dalbetor;
  private VeSButton io_bt_sair;
  
  public VeSWindowAbout()
  {
    // Fixed 480 by 295 size. The components below are placed with absolute bounds that fit inside
    // it.
    super( "Informações Sobre o Sistema", 480, 295 );
    
    /* Layout Design Start */
    this.io_pn_image_background = new VeSPanel( 10, 10, 125, 125 );
    this.io_pn_image_background.setLayout( new BorderLayout() );
      // Zero bounds do no harm here, because the panel's BorderLayout sizes the label to fill the
      // panel.
      this.io_lb_image_background = new VeSLabel( 0, 0, 0, 0, "" );
      this.io_lb_image_background.setIcon( VBIImage.VBI );
      this.io_pn_image_background.add( this.io_lb_image_background );
    this.getContentPane().add( this.io_pn_image_background );
    this.io_ta_informacoes = new VeSTextArea();
    // Not focusable, so keyboard focus stays with the buttons.
    this.io_ta_informacoes.setFocusable( false );
    this.io_sp_informacoes = new JScrollPane( this.io_ta_informacoes );
    this.io_sp_informacoes.setBounds( 145, 10, 320, 248 );
    this.getContentPane().add(this.io_sp_informacoes);
    
    // The listener fields are initialized before this constructor body runs, so they are already
    // set when passed to the buttons.
    this.io_bt_sobre = new VeSButton( 10, 140, 125, 25, "Sobre", null, this.io_ae_sobre );
    this.getContentPane().add( this.io_bt_sobre );
    this.io_bt_empresa = new VeSButton( 10, 170, 125, 25, "Empresa", null, this.io_ae_empresa );
    this.getContentPane().add( this.io_bt_empresa );
    this.io_bt_dalbetor = new VeSButton( 10, 200, 125, 25, "V$Pague", null, this.io_ae_dalbetor );
    this.getContentPane().add( this.io_bt_dalbetor );
    this.io_bt_sair = new VeSButton( 10, 230, 125, 25, "Sair", null, this.io_ae_sair );
    this.getContentPane().add( this.io_bt_sair );
    /* Layout Design End */
    
    this.io_bt_sobre.doClick();    
  }

  /**
   * Shows the version page. The version text is read from VeSMain each time the button is pressed.
   */
  ActionListener io_ae_sobre = new ActionListener() { public void actionPerformed( ActionEvent evt ) 
  { 
    io_bt_sobre.setEnabled( false );
    io_bt_empresa.setEnabled( true );
    io_bt_dalbetor.setEnabled( true );
    
    io_ta_informacoes.setText ( "\r\nV$Pague - (TEF) Transferência Eletrônica de Fundos\r\n\r\nVersão: " + VeSMain.ApplicationVersionGet() + "\r\n\r\n" +
                                "Website: www.exemplo.example" );
    // Moves the caret to the start, so the scroll pane shows the top of the new text rather than
    // its end.
    io_ta_informacoes.setCaretPosition( 0 );    
  } 
  };
 
  /**
   * Shows the company description page, with only the second button disabled.
   */
  ActionListener io_ae_empresa = new ActionListener() { public void actionPerformed( ActionEvent evt ) 
  { 
    io_bt_sobre.setEnabled( true );
    io_bt_empresa.setEnabled( false );
    io_bt_dalbetor.setEnabled( true );
      
    io_ta_informacoes.setText ( "A VBI é uma Software-House fundada em 1987, com escritórios em São Paulo-SP e Criciúma-SC. Tem como principal produto o Sistema V&SPague, conhecido mais popularmente como TEF (Transferência Eletrônica de Fundos). Presta serviços na área de informática, tal como, Consultoria, Desenvolvimento de Projetos, Análise e Programação de Sistemas, Suporte e Treinamento, procurando utilizar sempre recursos e soluções de última geração.\r\n\r\nComercializa produtos de Hardware e Software de terceiros, agregando suporte quando necessário, com o principal objetivo de oferecer aos clientes confiabilidade, segurança e melhores preços." );
    io_ta_informacoes.setCaretPosition( 0 );
  } 
  };

  /**
   * Shows the feature list page, with only the third button disabled.
   */
  ActionListener io_ae_dalbetor = new ActionListener() { public void actionPerformed( ActionEvent evt )
  { 
    io_bt_sobre.setEnabled( true );
    io_bt_empresa.setEnabled( true );
    io_bt_dalbetor.setEnabled( false );
      
    io_ta_informacoes.setText ( "Sistema inicialmente criado para Transferência Eletrônica de Fundos (TEF), hoje agrega outras funcionalidades, tal como Consultas de Cheques, Consultas de CPF e CNPJ, e Recarga de Telefones Celulares.\r\n\r\nNovas funcionalidades são adicionadas constantemente atendendo às necessidades do mercado." );
    io_ta_informacoes.setCaretPosition( 0 );
  } 
  };

  /**
   * Closes the dialog without changing any other state.
   */
  ActionListener io_ae_sair = new ActionListener() { public void actionPerformed( ActionEvent evt ) { dispose(); } };
}
