package dalbetor.client.graphic.transacao;

import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;

import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

import lib.graphic.VeSFormattedTextField;
import lib.graphic.VeSLabel;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfirmacaoPositiva;

/**
 * Janela de confirmação de Informações Adicionais
 *
 */
public class DalbeTorWindowInformacaoAdicionalPromptConfirmar extends VeSWindowResponse
{
  // Campos
  private VeSFormattedTextField io_tf_informacao_adicional_confirmar;

  // Tamanho do label que fica acima do campo 1
  private static final int LABEL1_H = 20;

  // Fonte do label que fica acima do campo 1
  private static final Font FONTE_LABEL = new Font(null, Font.BOLD, 15);

  // Manager da transacao
  private final DalbeTorClientTransactionManager io_transaction_manager;

  // Conteudo da informacao adicional a ser confirmada
  private String is_informacao_adicional_confirmar;

  // pergunta
  private DalbeTorConfirmacaoPositiva io_confirmacao_positiva;

  // confirmado
  private boolean ib_confirm;
  
  // Formatador da mascara que sera aplicada no text field
  protected MaskFormatter io_mf_formato = null;

  /**
   * Construtor
   *
   * @param ao_confirmacao_positiva pergunta a ser confirmada
   * @param as_informacao_adicional informacao adicional a ser confirmada
   * @param ao_transaction_manager transaction manager
   * @param an_width largura da janela de verificacao
   */
  public DalbeTorWindowInformacaoAdicionalPromptConfirmar(final DalbeTorConfirmacaoPositiva ao_confirmacao_positiva, final String as_informacao_adicional, final DalbeTorClientTransactionManager ao_transaction_manager, final int an_width)
  {
    // Chama o construtor da super classe
    super("Confirmação Positiva", 585, 120);

    // Inicializa as internas
    is_informacao_adicional_confirmar = as_informacao_adicional;
    // The question supplies the label text and the maximum length used by MaskGet.
    io_confirmacao_positiva = ao_confirmacao_positiva;
    io_transaction_manager = ao_transaction_manager;

    // Cria a janela
    Window(an_width);
  }

  /**
   * Exibe a janela de confirmacao
   */
  public void InternalShow()
  {
    // The prompt field reads WasConfirmed right after this call returns.
    setVisible(true);
  }

  /**
   * Prepara a janela
   *
   * @param an_widht a largura do campo deve ser a largura do campo de dados
   */
  private void Window(int an_widht)
  {
    // Cria o label acima do campo 1
    VeSLabel lo_lb_rotulo1 = new VeSLabel(10, 5, 260, 30, "Confirme " + io_confirmacao_positiva.is_pergunta + ":");
    lo_lb_rotulo1.setFont(FONTE_LABEL);
    lo_lb_rotulo1.setHorizontalAlignment(SwingConstants.CENTER);

    // Cria o campo da informacao_adicional
    io_tf_informacao_adicional_confirmar = new VeSFormattedTextField(30, LABEL1_H * 2, an_widht, 25, "UUU####");
    
    // Seleciona todo o texto ao receber o foco
    io_tf_informacao_adicional_confirmar.addFocusListener(new FocusAdapter()
    {

      @Override
      public void focusGained(FocusEvent ao_event)
      {
        // Selecting everything lets a retyped value replace what is already there.
        io_tf_informacao_adicional_confirmar.selectAll();
      }

    });

    // Adiciona os campos
    io_ct.add(lo_lb_rotulo1);
    io_ct.add(io_tf_informacao_adicional_confirmar);
    
    // Adiciona os listeners do teclado
    io_tf_informacao_adicional_confirmar.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent ao_evt)
      {
        // Verifica se eh cancelamento
        switch (ao_evt.getKeyCode())
        {
          // Escape asks with message 14. Yes goes through the dispose override, which records the
          // value as not confirmed.
          case KeyEvent.VK_ESCAPE:

            // Confirma
            if (VBIWindowMessage.Show(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14), false), 0, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION)
            {
              // Dispor a janela sem retorno
              dispose();

              // Consome o evento
              ao_evt.consume();
            }
            else
            {
              setDefaultCloseOperation(0);
            }

          break;

          // The value must equal the trimmed text from the prompt field, exactly and
          // case-sensitively. On a mismatch, message 104 is shown and the window stays open.
          case KeyEvent.VK_ENTER:
            
            // Recupera o informacao_adicional
            String ls_informacao_adicional_confirmar = io_tf_informacao_adicional_confirmar.getText().trim();

            // Verifica se a informacao digitada confere
            if (ls_informacao_adicional_confirmar.equals(is_informacao_adicional_confirmar))
            {
              // Consome o evento
              ao_evt.consume();

              // Confirma a confirmacao
              Confirm();
            }
            else
            {
              // Erro de informacao que nao confere
              new VeSWindowException(new DalbeTorProcessamentoException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(104), false)));
            }

        }
      }

    });

    // Adiciona um window listener que pede confirmacao antes de fechar
    addWindowListener(new WindowAdapter()
    {
      // Closing the window follows the same Yes/No rule as Escape. Yes counts as a cancel.
      @Override
      public void windowClosing(WindowEvent e)
      {
        // Confirma
        if (VBIWindowMessage.Show(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14), false), 0, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION)
        {
          // Dispor a janela sem retorno
          dispose();
        }
        else
        {
          setDefaultCloseOperation(0);
        }
      }
    });
    
    // Aplica mascara esperada no text field
    MaskGet();
  }

  /**
   * Nada a fazer aqui
   */
  protected void WindowSetup()
  {

  }

  /**
   * Cancela a confirmacao
   */
  private void Cancel()
  {
    ib_confirm = false;

    super.dispose();
  }

  /**
   * Confirma a confirmacao
   */
  private void Confirm()
  {
    ib_confirm = true;

    // Calls the parent dispose directly, because the override would set ib_confirm back to false.
    super.dispose();
  }

  /**
   * Chama o Cancel
   */
  @Override
  public void dispose()
  {
    // Every dispose() call from outside this class counts as a cancel, so only Confirm can leave
    // ib_confirm true.
    Cancel();
  }

  /**
   * Retorna se foi confirmado ou nao
   *
   * @return se foi confirmado ou nao
   */
  public boolean WasConfirmed()
  {
    // False unless Enter was pressed with a matching value.
    return ib_confirm;
  }
  
  public void MaskGet(){
        try {
            String ls_caracter = "";
            
            // Replaces the default "UUU####" mask with one sized by the maximum length: 7 keeps
            // "UUU####", 8 gives "UUU#####". The plate-style mask is used for every question.
            io_tf_informacao_adicional_confirmar.getMaskFormatter().uninstall();
            for(int i=0; i<io_confirmacao_positiva.in_tamanho_maximo.shortValue()-3; i++){
                ls_caracter += "#";
            }
            io_tf_informacao_adicional_confirmar.getMaskFormatter().setMask("UUU"+ls_caracter);
            io_tf_informacao_adicional_confirmar.getMaskFormatter().install(io_tf_informacao_adicional_confirmar);
        } catch (ParseException ex) {
            // An invalid mask is only printed, and the constructor's default mask stays in place.
            ex.printStackTrace();
        }
      
    }
}
