package lib.graphic;

import image.VBIImage;

import java.awt.AWTException;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseListener;

/**
 * Wraps one TrayIcon that is added to the system tray as soon as the object is built.
 */
public final class VBITrayIcon
{
  /**
   * Both fields are final and assigned only on the supported path; the else branch throws, so no
   * instance exists with them unset.
   */
  private final SystemTray              io_system_tray;
  private final TrayIcon                io_tray_icon;

  /** Enumerateda para tipo de mensagem a ser exibida no baloon */
  public enum                                           TYPE
  {ERROR,INFORMATION,NONE,WARNING}

  /** Construtor
   * @param ao_image Imagem a ser exibida para o ícone;
   * @param ao_tooltip Dicas da função de ícone da tray;
   * @param ao_popup PopUp de ações que poderão ser realizadas através da tray;
   * @throws AWTException Erro de AWT durante adicionar o item ao Tray;
   * @throws UnsupportedOperationException Aplicação não possui suporte a itens de Tray.
   */
  public VBITrayIcon(  VBIImage      ao_image
                      ,String        ao_tooltip
                      ,PopupMenu     ao_popup
                    ) throws AWTException, UnsupportedOperationException
    {
      // Verifica se uma tray está definida
      if (SystemTray.isSupported())
        {
          // Obtém o object SystemTray e cria o TrayIcon com imagem, tooltip e PopUp
          this.io_system_tray                           = SystemTray. getSystemTray     (                                                       );
          // ao_image is dereferenced here, so a null image throws NullPointerException before
          // anything reaches the tray. If SystemTray.add fails, its AWTException propagates and no
          // object is created.
          this.io_tray_icon                             = new TrayIcon(ao_image.getImage(), ao_tooltip, ao_popup                                );
          // Adiciona o TrayIcon criado no SystemTray
          this.io_system_tray.       add                (this.io_tray_icon                                                     );
        }
      else
        {
          // Dispara uma throw indicando a não existência da tray
          throw new UnsupportedOperationException("System tray unsupported");
        }
    }
  /** Seta imagem de tray icon.
   * @param ao_image Imagem de tray icon a ser escolhida.
   */
  public final void                     ImageSet                        (VBIImage                          ao_image                            )
    {
      // Seta imagem
      this.io_tray_icon.setImage    (ao_image.getImage()         );
    }
  /** Mostra mensagem de baloon, muito útil para informar mensagens para o usuário independente de sua janela ativa.
   * @param as_caption Título da mensagem do baloon em tray;
   * @param as_text Texto da mensagem do baloon em tray;
   * @param ao_message_type Tipo de mensagem do baloon em tray.
   */
  public final void                     MessageShow                     (String                            as_caption
                                                                        ,String                            as_text
                                                                        ,TYPE                              ao_message_type
                                                                        )
    {
      // Cria variável de tipo de mensagem
      TrayIcon.MessageType lo_mt        = null                                                      ;
      // Verifica qual tipo de mensagem enviado para converter para argumento esperado
      switch (ao_message_type)
        {
          // Switching on a null ao_message_type throws NullPointerException. All four constants
          // are mapped, so lo_mt is never null at displayMessage; only INFORMATION changes name,
          // to AWT's INFO.
          case ERROR                        : lo_mt        = TrayIcon.MessageType.ERROR         ;break;
          case INFORMATION                  : lo_mt        = TrayIcon.MessageType.INFO          ;break;
          case NONE                         : lo_mt        = TrayIcon.MessageType.NONE          ;break;
          case WARNING                      : lo_mt        = TrayIcon.MessageType.WARNING       ;break;
        }

      // Mostra mensagem no desktop
      this.io_tray_icon.displayMessage  (as_caption
                                        ,as_text
                                        ,               lo_mt
                                        );

    }
  /** Adiciona listener de mouse ao ícone de tray. */
  public final void                     MouseListenerAdd       (MouseListener                     ao_listener                         )
    {
      // Adiciona Listener às ações de mouse sobre o icon de tray
      this.io_tray_icon.addMouseListener(ao_listener                     );
    }
}
