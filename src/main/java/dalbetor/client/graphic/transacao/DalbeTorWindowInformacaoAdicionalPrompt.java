package dalbetor.client.graphic.transacao;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;

import javax.swing.text.MaskFormatter;

import lib.graphic.window.VBIWindowMessage;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfirmacaoPositiva;

/**
 * Janela para entrada dos dados variaveis para a transacao
 */
public class DalbeTorWindowInformacaoAdicionalPrompt extends DalbeTorWindowProcessar
{
  
  // Campos e botao
  private final CampoResposta[] io_lista_campos;
  /**
   * Holds the formatter of the last answer field that got a mask. Each field that gets a mask
   * creates a new formatter here before setting the mask and installing it on itself.
   */
  MaskFormatter io_mf_formato = new MaskFormatter(); 
  

  /**
   * Construtor
   *
   * @param ao_lista_grupos lista com as perguntas, tamanho maximo e o tamanho minimo
   * @param ao_transaction_manager manipulador da transacao
   */
  public DalbeTorWindowInformacaoAdicionalPrompt(DalbeTorConfirmacaoPositiva[] ao_lista_grupos, final DalbeTorClientTransactionManager ao_transaction_manager)
  {
    super("Informações Adicionais", 585, 50, 180, 10, null);

    // Lista de grupos nao pode estar vazia e e a quantidade de informacoes adicionais
    //  esperadas
    if (ao_lista_grupos == null || ao_lista_grupos.length == 0)
    {
      // A null or empty list is rejected before any component is built, so there is always at
      // least one field besides the button.
      throw new IllegalArgumentException("Lista de grupos não pode estar vazia ou nula");
    }

    // Um campo para cada grupo, mais o botao
    DalbeTorTransacaoComponenteManipular[] lo_lista_componentes = new DalbeTorTransacaoComponenteManipular[ao_lista_grupos.length + 1];

    // io_lista_campos
    io_lista_campos = new CampoResposta[ao_lista_grupos.length];

    // Adiciona as perguntas
    int ln_index;

    // The fields take the first slots, in the same order as the questions, so a field's index
    // matches its question's index.
    for (ln_index = 0; ln_index < ao_lista_grupos.length; ln_index++)
    {
      // Cria o campo
      io_lista_campos[ln_index] = new CampoResposta(ao_lista_grupos[ln_index]);
      lo_lista_componentes[ln_index] = io_lista_campos[ln_index];

      // Configura o campo
      lo_lista_componentes[ln_index].Configurar(ao_transaction_manager);
    }

    // Cria o botao de confirmacao
    DalbeTorTransacaoComponenteManipular lo_botao = new BotaoConfirmar();
    // After the loop ln_index equals the number of questions, which is the extra last slot kept
    // for the button.
    lo_lista_componentes[ln_index] = lo_botao;

    // Configura o botao
    lo_botao.Configurar(ao_transaction_manager);

    // Inicializa
    Inicializar(lo_lista_componentes);

    // Adiciona um window listener que chama o abort da transacao se houver
    //  o close
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        // Confirma
        if (VBIWindowMessage.Show(null, ao_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14), false), 0, VBIWindowMessage.YES_NO_OPTIONS,
                VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION)
        {
          // Dispor a janela sem retorno
          dispose();

          // The user said Yes, so after disposing, the transaction is aborted through the
          // processing window.
          ao_transaction_manager.io_wn_processar.AbortAndClose();
        }
        else
        {
          // The user said No: 0 is DO_NOTHING_ON_CLOSE, so the window stays open.
          setDefaultCloseOperation(0);
        }
      }
    });

    // Shown only at the end, after every field, the button and the listeners are in place.
    setVisible(true);

  }

  /**
   * Recupera a resposta do usuario
   *
   * @return se a resposta for vazia é pq o usuario nao respondeu, ou seja, terminou a transacao
   */
  public DalbeTorConfirmacaoPositiva[] RespostaGet()
  {
    // Constroi o array de resposta baseado no array de grupos
    DalbeTorConfirmacaoPositiva[] lo_respostas = new DalbeTorConfirmacaoPositiva[io_lista_campos.length];

    // Vai procurando as respostas
    for (int ln_index = 0; ln_index < io_lista_campos.length && lo_respostas.length > 0; ln_index++)
    {
      // Verifica se foi preenchido
      if (io_lista_campos[ln_index].io_pergunta.ih_resposta != null)
      {
        // The returned entry is the question object itself, with its ih_resposta filled in.
        lo_respostas[ln_index] = io_lista_campos[ln_index].io_pergunta;
      }
      else
      {
        // Nao tem o preenchimento de alguma resposta
        lo_respostas = new DalbeTorConfirmacaoPositiva[0];
      }
    }

    // Holds every answer only when all fields were filled. One missing answer gives a zero-length
    // array, and the loop stops there.
    return lo_respostas;
  }

  /**
   * CampoTexto dos tipos de dado
   *
   */
  private class CampoResposta extends DalbeTorCampoBaseTextoGenerico
  {
    // Tipo de dado
    private DalbeTorConfirmacaoPositiva io_pergunta = null;
    

    /**
     * Construtor do campo que contem o tipo de dado
     *
     * @param ao_pergunta
     */
    public CampoResposta(final DalbeTorConfirmacaoPositiva ao_pergunta)
    {
      // Width is maximum length * 8 + 5 (7 gives 61; the default of 40 gives 325). The minimum
      // defaults to 1 and the maximum to 40 when they are null.
      super((ao_pergunta.in_tamanho_maximo != null ? ao_pergunta.in_tamanho_maximo.byteValue() : (byte) 40) * 8 + 5, ao_pergunta.in_tamanho_minimo != null ? (int) ao_pergunta.in_tamanho_minimo.byteValue() : 1, ao_pergunta.in_tamanho_maximo != null ? (int) ao_pergunta.in_tamanho_maximo.byteValue()
              : 40, 0, 1, ao_pergunta.is_pergunta);

      // Inicializa internas
      io_pergunta = ao_pergunta;
      
      // Must run after io_pergunta is set, since the mask depends on the question text and its
      // maximum length.
      MaskGet();
      
      // listener de abort
      addKeyListener(new KeyAdapter()
      {
        @Override
        public void keyPressed(KeyEvent ao_evt)
        {
          // Verifica se eh cancelamento
          switch (ao_evt.getKeyCode())
          {
            // Escape asks with message 14. Yes disposes and consumes the key; No leaves things as
            // they are.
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

            default:
            break;
          }
        }
      });

    }

    /**
     * Faz nada
     */
    @Override
    public void PreConsistenciaFazer()
    {
      return;
    }

    /**
     * Consistencia
     *
     * @throws DalbeTorLimiteInferiorException
     */
    @Override
    public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
      
      // Blank text keeps the focus here before any length check, so an empty answer never reaches
      // super.DadoConsistir.
      if(getTextTrim().equals("")){
        throw new DalbeTorNoFocusChangeSign();
      }
      
      try
      {
        // The base check may throw the lower-limit exception. It is rethrown below with message 6,
        // the field name and the minimum length.
        super.DadoConsistir();

        // Verifica se deve fazer a mensagem de confirmacao
        if (io_pergunta.ib_mensagem_confirmar)
        {
          // Cria a janela
          setEnabled(false);
          // The field stays disabled while the confirmation window is open. Its width is passed on
          // so the confirmation field matches this one.
          io_transaction_manager.io_wn_child = new DalbeTorWindowInformacaoAdicionalPromptConfirmar(io_pergunta, getTextTrim(), io_transaction_manager, getWidth());

          // Exibe sem a thread
          ((DalbeTorWindowInformacaoAdicionalPromptConfirmar) io_transaction_manager.io_wn_child).InternalShow();

          // Re-enabled before the result is read, whether or not the value was confirmed.
          setEnabled(true);

          // Interrompe a entrada de dados se o usuario cancelou a confirmacao
          if (!((DalbeTorWindowInformacaoAdicionalPromptConfirmar) io_transaction_manager.io_wn_child).WasConfirmed())
          {
            // Dispoe a janela de entrada
            dispose();

            // Precisa disparar um close explicito que interrompa a janela e interrompe a transacao
            io_transaction_manager.io_wn_processar.AbortAndClose();
          }
          else
          {
            // Aqui está confirmado, deixa normal, e continua o processamento da transacao
            //  no dispose() de processar
            //  continuaremos a entrada do proximo campo de dado
          }
        }
      }
      catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior)
      {
        // Formata a mensagem com o numero minimo de colunas
        throw new DalbeTorLimiteInferiorException(DalbeTorMessageOld.MessageGet(6).toString(new Object[]
        {
          getName(), Integer.toString(MinimoColunasGet())
        }));
      }

    }

    /**
     * Grava o valor no dado
     */
    @Override
    public void DadoGravar()
    {
      // The answer is stored trimmed, the same form the confirmation window compares against.
      DadoSet(getText().trim());
    }

    @Override
    public void DadoReset()
    {
      // Clearing the answer makes RespostaGet treat this question as unanswered.
      DadoSet(null);
    }

    /**
     * Seta o valor no dado
     *
     * @param as_resposta
     */
    @Override
    protected final void DadoSet(String as_resposta)
    {
      if (as_resposta != null)
      {
        // Stored as bytes in the platform default charset.
        io_pergunta.ih_resposta = as_resposta.getBytes();
      }
      else
      {
        io_pergunta.ih_resposta = null;
      }
    }

    /**
     * Nao existe, retorna nulo
     *
     * @return nulo
     */
    @Override
    protected String FixedValueGet()
    {
      return null;
    }

    /**
     * Retorna false
     *
     * @return sempre false
     */
    @Override
    public boolean isCollect()
    {
      return false;
    }
        
    // Aplica a mascara conforme a pergunta
    public void MaskGet(){
        try {
            String ls_caracter = "";
            // Spaces are removed and case is ignored, so "Placa do veiculo" matches. Questions
            // that match neither text get no mask.
            if(io_pergunta.is_pergunta.replaceAll("[ ]", "").equalsIgnoreCase("Placadoveiculo")){
                io_mf_formato = new MaskFormatter();
                // Plate mask: three letters ('U' turns them uppercase), then maximum - 3 digits. A
                // maximum of 7 gives "UUU####".
                for(int i=0; i<(io_pergunta.in_tamanho_maximo != null ? io_pergunta.in_tamanho_maximo.shortValue() : 40)-3; i++){
                    ls_caracter += "#";
                }
                io_mf_formato.setMask("UUU"+ls_caracter);
                io_mf_formato.install(this);
            }else if(io_pergunta.is_pergunta.replaceAll("[ ]", "").equalsIgnoreCase("Hodometro[Km]")){
                io_mf_formato = new MaskFormatter();
                // Odometer mask: one digit per allowed character. A maximum of 6 gives "######".
                for(int i=0; i<(io_pergunta.in_tamanho_maximo != null ? io_pergunta.in_tamanho_maximo.shortValue() : 40); i++){
                    ls_caracter += "#";
                }
                io_mf_formato.setMask(ls_caracter);
                io_mf_formato.install(this);
            }
        } catch (ParseException ex) {
            // An invalid mask is only printed, and the field is left without a new mask.
            ex.printStackTrace();
        }
    }
    
  }

  /**
   * Botao confirmar
   */
  private class BotaoConfirmar extends DalbeTorBotaoBaseGenerico
  {
    /**
     * Construtor padrao pois nao tem variacao neste caso
     */
    public BotaoConfirmar()
    {
      // The label is fixed. Writing this component's data closes the window, which ends the input.
      super("Confirmar", null);

      // listener de abort
      addKeyListener(new KeyAdapter()
      {
        @Override
        public void keyPressed(KeyEvent ao_evt)
        {
          // Verifica se eh cancelamento
          switch (ao_evt.getKeyCode())
          {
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

            default:
            break;
          }
        }
      });

    }

    /**
     * Fecha a janela
     */
    @Override
    public void DadoGravar()
    {
      // dispose
      dispose();
    }

    /**
     * Nao, aqui nao e coletado nada
     *
     * @return sempre false
     */
    @Override
    public boolean isCollect()
    {
      return false;
    }

  }

}
