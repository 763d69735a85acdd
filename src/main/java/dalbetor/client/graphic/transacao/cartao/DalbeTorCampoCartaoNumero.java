/*
 * Implements a card-number text field that either reads the card through a pinpad on a worker
 * thread or accepts a typed number, then checks it and stores it in the current transaction. A
 * focus gain runs AcaoVerificar, which starts CartaoLer, aborts the window, or leaves the field
 * open for typing. Escape runs OperatorQuestionAsk, where the operator can read again, switch to
 * typing or cancel. DadoConsistir checks a typed number through CartaoDigitadoDadosColetar and,
 * for cancellations, queries the transaction log. DadoColetar runs the same choices through the
 * automation exchange instead of dialogs. The flags, is_cartao_numero and io_st_cartao_entrada are
 * shared by all these paths and by the reader thread.
 */
package dalbetor.client.graphic.transacao.cartao;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Set;

import javax.swing.SwingUtilities;

import lib.VeSMain;
import lib.VeSUtil;
import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorServerException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Field component whose io_transaction_manager, mask formatter, focus handling and generic
 * DadoConsistir come from DalbeTorCampoBaseTextoGenerico. The generic check is used for typed
 * numbers on networks other than AMEX.
 */
public
class DalbeTorCampoCartaoNumero
extends    DalbeTorCampoBaseTextoGenerico
{

  /**
   * Maximum column count passed to the base field, and also the length of both masks below.
   */
  public  final static
  int MAX_COLUMNS_DEFAULT = 19;
  /**
   * Minimum column count passed to the base field by the no-argument constructor.
   */
  public  final static
  int MIN_COLUMNS_DEFAULT = 11;
  /**
   * Width passed to the base field by the no-argument constructor.
   */
  public  final static
  int WIDTH_DEFAULT = 158;
  /**
   * Field name given to the base field when it is built.
   */
  public  final static
  String NAME_DEFAULT = "Número do Cartão";
  /**
   * Mask of MAX_COLUMNS_DEFAULT '*' fillers. CartaoNumeroColetadoSet applies it once a number
   * exists, so the edited, masked number can be shown.
   */
  public  final static
  String MASK_FOR_DISPLAY = VeSString.Align("", MAX_COLUMNS_DEFAULT, 1, "*");
  /**
   * Mask of MAX_COLUMNS_DEFAULT '#' fillers. AcaoVerificar applies it each time the field is reset
   * for input.
   */
  public  final static
  String MASK_FOR_CAPTURE   = VeSString.Align("", MAX_COLUMNS_DEFAULT, 1, "#");

  /**
   * Application name and version, each aligned in a 16-wide piece. It is sent to the pinpad
   * display when the operator is asked what to do and when a read is canceled.
   */
  private final static
  String IDLE_MESSAGE      = VeSString.Align(VeSMain.ApplicationNameGet(),    16, 3)
                           + VeSString.Align("v" + VeSMain.ApplicationVersionGet(), 16, 3);

  /**
   * True when the next entry should come from the pinpad reader rather than from typing.
   * PreConsistenciaFazer sets it from the configuration. AcaoVerificar narrows it.
   * OperatorQuestionAsk sets it on No and clears it on Digitar or cancel.
   */
  private boolean ib_ler_cartao = false;
  /**
   * True once DadoColetar has already queried the transaction log, so that DadoConsistir skips a
   * second lookup. PreConsistenciaFazer resets it.
   */
  private boolean ib_consultar_log = false;
  /**
   * Checked by AcaoVerificar so that focus events during a read do not start a second CartaoLer.
   * It is cleared on the event thread when the reader thread ends.
   */
  private boolean ib_lendo_cartao = false;
  /**
   * Set when the pinpad returned without a card number. It makes DadoConsistir return at once and
   * makes CartaoLer move focus on instead of asking for it again.
   */
  private boolean ib_abort         = false;
  /**
   * Card number collected so far, where null means none. The reader thread and the event thread
   * both write it.
   */
  private String  is_cartao_numero;
  /**
   * Counts log lookups retried after server error 10 on Visanet. At 0 a single re-read and
   * recursive DadoConsistir is allowed; after that the other Visanet branch runs.
   */
  private int    in_log_consultar = 0;

  /**
   * Entry modes allowed by the configuration, tested against "Digitado", "Magnético" and "Circuito
   * Integrado". PreConsistenciaFazer or OperatorQuestionAsk fills it before AcaoVerificar or
   * DadoConsistir read it.
   */
  private Set io_st_cartao_entrada;

  /**
   * Builds the field with the default width and column limits.
   */
  public
  DalbeTorCampoCartaoNumero()
  {

    this(WIDTH_DEFAULT, MIN_COLUMNS_DEFAULT, MAX_COLUMNS_DEFAULT);

  }

  /**
   * Builds the field and attaches the listeners that drive reading and the Escape question.
   */
  public
  DalbeTorCampoCartaoNumero(int an_width, int an_min_columns, int an_max_columns)
  {

    super(an_width, an_min_columns, an_max_columns, 0, 0, NAME_DEFAULT);

    // Each focus gain runs AcaoVerificar again, so returning to the field restarts a read, aborts
    // the window or reopens it for typing.
    this.addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusGained(FocusEvent ao_evento)
      {
         AcaoVerificar();
      }
    
    }
    );
    
    addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent ao_event)
      {
        // Any key except Shift, Backspace and Delete first moves the caret to the end of the
        // trimmed text, so digits are always appended. For example, with text "1234" and the caret
        // at 1, a digit key moves the caret to 4.
        switch (ao_event.getKeyCode())
        {
          case KeyEvent.VK_SHIFT:
          case KeyEvent.VK_BACK_SPACE:
          case KeyEvent.VK_DELETE:break;
          default                 : int ln_position;
          if ((ln_position = getText().trim().length()) != getCaretPosition())setCaretPosition(ln_position);
                                  break;
        }        
      }
      
      @Override
      public void keyTyped(KeyEvent ao_event)
      {
        // Compares the typed character with VK_ESCAPE, whose code is the Escape character. It
        // opens the operator question and consumes the event so the field never receives that
        // character.
        switch (ao_event.getKeyChar())
        {
          case KeyEvent.VK_ESCAPE : OperatorQuestionAsk();
                                    ao_event.consume();
                                    break;
          default                 : break;
        }
      }
    }
    );

  }

  /**
   * Refreshes the allowed entry modes, puts IDLE_MESSAGE on the pinpad and asks the operator. No
   * keeps or resumes reader mode for the next focus gain. Digitar switches to typing. Any other
   * answer leaves reader mode and sends abort-and-close to the window. When reader mode is left, a
   * card the pinpad reports as still to be removed is ejected first.
   */
  private
  void OperatorQuestionAsk()
  {
    // The answer is compared by identity with ==, so this same object must be the one offered
    // among the dialog options.
    Object DIGITAR = "Digitar";

    // A failure here is only printed. The question still runs, with io_st_cartao_entrada keeping
    // its earlier value.
    try
    {
      io_st_cartao_entrada = io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel();
      if (io_transaction_manager.io_dv_pinpad != null) io_transaction_manager.io_dv_pinpad.PP_Display(IDLE_MESSAGE);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    
    Object lo_resposta;
    // When typing is not allowed, only Yes and No are offered, with message 14. Otherwise message
    // 27 is shown with the extra Digitar option.
    if(!io_st_cartao_entrada.contains("Digitado"))
    {
      lo_resposta = VBIWindowMessage.Show(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14), false), 0, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.NO_OPTION);
    }
    else
    {
      lo_resposta = VBIWindowMessage.Show(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(27), false), 0, new Object []{VBIWindowMessage.YES_OPTION, VBIWindowMessage.NO_OPTION, DIGITAR}, VBIWindowMessage.NO_OPTION);
    }
    // No means the operator wants another read attempt, which AcaoVerificar starts at the next
    // focus gain.
    if (lo_resposta == VBIWindowMessage.NO_OPTION)
    {
      ib_ler_cartao = true;
    }
    else
    {
      // Leaving reader mode while the pinpad reports a card still to be removed ejects it before
      // switching to typing or closing.
      if (ib_ler_cartao)
      {
        if (io_transaction_manager.io_dv_pinpad.CartaoRemoverVerificar())
        {
          try
          {
            io_transaction_manager.io_dv_pinpad.PP_RemoveCard();
          }
          catch (Exception ao_ex)
          {
            // A removal failure is shown as an error window and does not stop the mode change
            // below.
            new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_ex);
          }
        }
      }
      // Digitar only clears reader mode and leaves the window open for typing. Every other answer
      // also aborts and closes the window.
      if (lo_resposta == DIGITAR)
      {
        ib_ler_cartao = false;
      }
      else
      {
        ib_ler_cartao = false;
        DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
      }
    }
  }

  /**
   * Decides what a focus gain does: it skips the work if a read is running, starts a read in
   * reader mode, aborts when neither reading nor typing is possible, or leaves the empty field
   * ready for typing.
   */
  private
  void AcaoVerificar()
  {

    // Reader mode survives only if it was already on, a pinpad is installed, chip or magnetic
    // entry is allowed and a pinpad object exists. For example, with only "Digitado" allowed, it
    // becomes false here.
    ib_ler_cartao = ib_ler_cartao
                 && io_transaction_manager.io_datastore.PinpadInstaladoVerificar()
                 && (io_st_cartao_entrada.contains("Circuito Integrado") || io_st_cartao_entrada.contains("Magnético"))
                 && io_transaction_manager.io_dv_pinpad != null;

    // A read already in progress is left alone, so extra focus events do not restart it.
    if (ib_ler_cartao && ib_lendo_cartao) return;
    else
    {
      // Every other path starts from the capture mask and no collected number.
      setMaskFormatter(MASK_FOR_CAPTURE);
      CartaoNumeroColetadoSet(null);
      // Without reader mode and without "Digitado", no entry mode is usable. Message 73 is shown
      // and abort-and-close is queued on the event thread, so it runs after the current focus
      // event returns. With typing allowed, nothing more happens and the field waits for input.
      if(ib_ler_cartao && !ib_lendo_cartao) CartaoLer();
      else if(!io_st_cartao_entrada.contains("Digitado"))
      {
        new DalbeTorWindowException(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(73), true), true, null);
        SwingUtilities.invokeLater(
            new Runnable()
            {
              public
              void run()
              {
                DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
              }
            }
        );
      }
    }

  }

  /**
   * Writes the number's bytes into the transaction card, or null when none was collected. It then
   * shows the processing window when the base pre-check returns true.
   */
  protected
  void DadoSet(String as_dado)
  {
    io_transaction_manager.TransactionGet().TransacaoCartaoGet().ih_cartao_numero = as_dado == null?null:as_dado.getBytes();
    if (DalbeTorCampoBasico.PreConsistenciaFazer()) io_transaction_manager.io_wn_processar.setVisible(true);

  }

  /**
   * Stores is_cartao_numero, which by now holds the read number or the normalized typed number,
   * into the transaction.
   */
  public
  void DadoGravar()
   throws DalbeTorProcessamentoException
  {

    DadoSet(is_cartao_numero);

  }

  /**
   * Records the collected number. For a non-null value it queues the switch to the display mask
   * and the masked text on the event thread, which lets the reader thread call it. Null only
   * clears the stored value and leaves the text as it is.
   */
  private
  void CartaoNumeroColetadoSet(String as_cartao_numero)
  {
    is_cartao_numero = as_cartao_numero;
    if(is_cartao_numero != null)
      SwingUtilities.invokeLater(
      new Runnable() 
      {
        public
        void run()
        {
          // The number is edited with the datastore's card mask, a 20-character '#' template and
          // '*' as the hide character before it is shown.
          DalbeTorCampoCartaoNumero.this.setMaskFormatter(MASK_FOR_DISPLAY);
          DalbeTorCampoCartaoNumero.this.setText(
            DalbeTorUtil.CartaoNumeroEditar(
               as_cartao_numero
              ,io_transaction_manager.io_datastore.CartaoNumeroMascaraGet()
              ,"####################"
              ,'*'
            )
          );
        }
      }
      );
  }

  /**
   * Checks the entry when the field is left. Typed numbers are normalized and checked. Failures
   * either keep focus here, by throwing DalbeTorNoFocusChangeSign, or come back as
   * DalbeTorProcessamentoException. For cancellation transactions it then looks up the original
   * transaction in the log, unless DadoColetar already did.
   */
  public
  void DadoConsistir()
   throws DalbeTorCartaoInvalidoException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
  {
        
    // After a read that returned no number, nothing is checked.
    if (ib_abort) return;
    try
    {
      // Only typed entry is checked here. A number read by the pinpad was already stored by
      // CartaoLer, and in both cases reader mode is switched on afterwards.
      if (!ib_ler_cartao)
      {
        // When Redecard is the only acquirer, the field text is kept without re-rendering it.
        // Otherwise it is stored and redrawn through the display mask. CartaoDigitadoDadosColetar
        // then normalizes it and overwrites is_cartao_numero.
        if (io_transaction_manager.io_datastore.UniqueAcquirer(DalbeTorUtil.TRANSACAO_REDE_REDECARD)) is_cartao_numero = getTextTrim();
        else CartaoNumeroColetadoSet(getTextTrim());
        CartaoDigitadoDadosColetar(is_cartao_numero);
        // The normalized number is passed to the datastore filter, so it sees the prefixed or
        // zero-stripped form rather than the raw text.
        io_transaction_manager.io_datastore.CartaoNumeroFiltrar(is_cartao_numero);
        if (io_transaction_manager.io_dv_pinpad != null) io_transaction_manager.io_dv_pinpad.PP_Display("Processando ...                ");
      }
      ib_ler_cartao = true;
    }
    catch (Exception ao_exception)
    {
      // On failure the field becomes focusable again. If a reader mode is allowed, the error is
      // shown, a chip card is ejected, and then the operator is asked (when typing is allowed) or
      // reader mode is kept. Without a pinpad object, typing mode is used instead.
      setFocusable(true);
      if (io_st_cartao_entrada != null && (io_st_cartao_entrada.contains("Magnético") || io_st_cartao_entrada.contains("Circuito Integrado")))
      {
        new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_exception);
        // Ejection is driven by the entry mode recorded on the transaction card, not by the
        // allowed modes.
        if("Circuito Integrado".equals(io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada))
        {
          try
          {
            io_transaction_manager.io_dv_pinpad.PP_RemoveCard();
          }
          catch(Throwable ao_throwable)
          {
            new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_throwable);
          }
        }
        if (io_transaction_manager.io_dv_pinpad != null && (io_st_cartao_entrada.contains("Magnético") || io_st_cartao_entrada.contains("Circuito Integrado")))
        {
         if(io_st_cartao_entrada.contains("Digitado"))
         {  
           OperatorQuestionAsk();
         }
         else ib_ler_cartao = true;
        }
        else
        {
          ib_ler_cartao = false;
        }

        // Keeps focus on this field after the recovery above, whatever path it took.
        throw new DalbeTorNoFocusChangeSign();
      }
      else
      {
       // With no reader mode allowed, a processing exception is rethrown as is, which includes
       // DalbeTorCartaoInvalidoException as a subclass. Any other exception is wrapped.
       if(ao_exception instanceof DalbeTorProcessamentoException) throw (DalbeTorProcessamentoException)ao_exception;
       else throw new DalbeTorProcessamentoException(ao_exception);
      }
    }

    // The log lookup runs only for cancellation transactions where the datastore enables it and
    // DadoColetar has not already done it. Otherwise the log filter is switched off.
    if(!ib_consultar_log)
    {
      if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction_manager.TransactionGet().is_tipo)&& io_transaction_manager.io_datastore.TransacaoConsultaLogVerificar())
      {
        // The log filter is enabled before the consult so the lookup is made in that mode.
        io_transaction_manager.io_datastore.TransacaoConsultaLogFiltrar(true);
        try
        {
          try
          {
            try
            {
              // Consults the log, resets the product-bits filter and applies the cancellation bits
              // before checking whether the original transaction may be cancelled. A cancellable
              // one must also pass the date check, or message 11 is thrown. A non-cancellable one
              // throws message 12 only when at least two client arguments were given.
              io_transaction_manager.TransactionLogConsult();
              io_transaction_manager.io_datastore.TransacaoProdutoBitsFiltrar(false);
              io_transaction_manager.io_datastore.TransacaoCancelamentoFiltrarBits(io_transaction_manager.TransactionGet());
          
              if(io_transaction_manager.io_datastore.TransacaoOriginalPodeSerCanceladaVerificar(io_transaction_manager.TransactionGet().is_transacao_produto))
              {
                if(!io_transaction_manager.io_datastore.AdministradoraPermiteDataCancelamento(io_transaction_manager.TransactionGet(), true)) throw new DalbeTorProcessamentoException(DalbeTorMessageOld.MessageGet(11).toString(new Object []{"Data da Transação Original"}));
              }
              else if (DalbeTorClient.ARGS.length>=2) throw new DalbeTorProcessamentoException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(12),false));
            }
            catch(DalbeTorServerException ao_ex_dalbetor_server)
            {
              // Server error codes pick the response. 10 has its own network-dependent branch. 11,
              // 12, 16, 17 and 19 each build a fixed-message error window and queue
              // abort-and-close. Any other code is rethrown and then wrapped by the enclosing
              // catch.
              switch(ao_ex_dalbetor_server.getErrorCode())
              {
                case 10:
                    new VeSWindowException(new DalbeTorServerException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(15),false), 10));
                  // The first error 10 on Visanet clears the problem and the number, reads the
                  // card again and reruns DadoConsistir. Because in_log_consultar is now 1, a
                  // second error 10 takes the next branch instead of recursing again. A failed
                  // re-read, or no pinpad, keeps focus here.
                  if(DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_transaction_manager.io_datastore.RedeNomeCapturar()) && in_log_consultar==0)
                  {
                    in_log_consultar ++;
                    io_transaction_manager.TransactionGet().io_problem = null;
                    CartaoNumeroColetadoSet(null);

                    if(io_transaction_manager.io_dv_pinpad!= null)
                    {
                      try
                      {
                        io_transaction_manager.io_dv_pinpad.PP_GetCard();
                      }
                      catch (Exception ex)
                      {
                        OperatorQuestionAsk();
                        throw new DalbeTorNoFocusChangeSign();
                      }

                      if(io_transaction_manager.io_dv_pinpad.is_cartao_numero != null) CartaoNumeroColetadoSet(io_transaction_manager.io_dv_pinpad.is_cartao_numero);
                      DadoConsistir();
                      break;
                    }
                    else throw new DalbeTorNoFocusChangeSign();
                  }
                  else if(DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_transaction_manager.io_datastore.RedeNomeCapturar()))
                  {

                    io_transaction_manager.TransactionGet().io_problem = null;
                    io_transaction_manager.io_datastore.TransacaoProdutoBitsFiltrar(true);
                    break;
                  }
                  else SwingUtilities.invokeLater(
                    new Runnable()
                    {
                      public
                      void run()
                      {
                        DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
                      }
                    }
                  );

                  break;
                case 11:
                    new VeSWindowException(new DalbeTorServerException("Encontrado mais de uma transação para cancelamento,\r\nTente novamente", 11));
                   SwingUtilities.invokeLater(
                    new Runnable()
                    {
                      public
                      void run()
                      {
                         DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
                      }
                    }
                  );
                  break;
                case 12:
                     new VeSWindowException(new DalbeTorServerException("FORA DO PRAZO PERMITIDO", 12));
                     SwingUtilities.invokeLater(
                      new Runnable() 
                      {
                        public
                        void run()
                        {
                           DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
                        }
                      }
                    );
                    break;
                case 16:
                      new VeSWindowException(new DalbeTorServerException("DADOS INVALIDOS", 16));
                     SwingUtilities.invokeLater(
                      new Runnable() 
                      {
                        public
                        void run()
                        {
                           DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
                        }
                      }
                    );
                    break;
                case 17:
                    new VeSWindowException(new DalbeTorServerException("OPERAÇÃO NÃO PERMITIDA", 17));
                   SwingUtilities.invokeLater(
                    new Runnable()
                    {
                      public
                      void run()
                      {
                         DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
                      }
                    }
                  );
                  break;
                case 19:
                     new VeSWindowException(new DalbeTorServerException("TRANSACAO JA CANCELADA", 19));
                    SwingUtilities.invokeLater(
                    new Runnable()
                    {
                      public
                      void run()
                      {
                         DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
                      }
                    }
                );
                  break;
                default                                               : throw(ao_ex_dalbetor_server);                
               
              }
            }
          }
          catch (Exception ao_ex_server)
          {
            // Every exception from the lookup, including processing exceptions thrown inside it,
            // is wrapped once more before the outer handler.
            throw( new DalbeTorProcessamentoException(ao_ex_server));
          }
        }
        catch (DalbeTorProcessamentoException ao_ex_processamento)
        {
          // The error is always shown. The window stays open only when Cielo is among the
          // acquirers and the date check passes; otherwise abort-and-close is queued.
          if(io_transaction_manager.io_datastore.ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO) && io_transaction_manager.io_datastore.AdministradoraPermiteDataCancelamento(io_transaction_manager.TransactionGet(), true))
          {
           new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_ex_processamento);
          }
          else
          {
            new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_ex_processamento);            

            SwingUtilities.invokeLater(
              new Runnable()
              {
              public
              void run()
              {
                DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
              }
              }
            );
          }
        }
      }
      else  io_transaction_manager.io_datastore.TransacaoConsultaLogFiltrar(false);
    }

  }

  /**
   * Reads the card on a separate thread so the event thread is not held while waiting for the
   * pinpad. The finally block restores focusability, chooses where focus goes and clears
   * ib_lendo_cartao, all through the event thread except transferFocus.
   */
  private
  void CartaoLer()
  {

    // The field cannot take focus during the read, so typing cannot mix with the read.
    setFocusable(false);
    
    new Thread("DalbeTorCampoCartaoNumero.CartaoLer()")
    {
      public
      void run()
      {
        try
        {
          try
          {
            
            CartaoNumeroColetadoSet(null);
            ib_abort = false;
            if (io_transaction_manager.io_request != null)
            {
              // Card query transactions read with table 3 instead of the default read. If the AID
              // list for index 3 is empty, no read is tried and the method returns with no number
              // and ib_abort false, so focus comes back here.
              if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR.equals(io_transaction_manager.io_request.is_tipo))
              {
                Throwable lo_exception = null;
                // tries each AID entry until one read succeeds
                for (int ln = 0; ln < io_transaction_manager.io_dv_pinpad.is_rede_parametro_aid[3].length; ++ ln)
                {
                  try
                  {
                    // Each entry's code is "03" plus its 1-based index formatted with pattern
                    // "00". For example, the first entry sends 0301.
                    io_transaction_manager.io_dv_pinpad.PP_GetCard(3, new String []{"03" + VeSNumber.format(ln + 1, "00")});

                    // Success clears any failure remembered from earlier entries. A null number
                    // marks the read as aborted.
                    lo_exception = null;
                    if(io_transaction_manager.io_dv_pinpad.is_cartao_numero != null)
                    { 
                        CartaoNumeroColetadoSet(io_transaction_manager.io_dv_pinpad.is_cartao_numero);
                    }
                    else ib_abort = true;
                    break;
                  }
                  catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByOperatorException ex)
                  {
                    // An operator cancel ends the loop at once instead of trying the remaining
                    // entries.
                    throw(ex);
                  }
                  catch (Exception ex)
                  {
                    lo_exception = ex;
                  }
                }
                
                // Only the last entry's failure is rethrown, and only when no entry succeeded.
                if (lo_exception != null)throw (Exception) lo_exception;
                return;
              }
            }
            // Default read for all other transaction types. A null number also marks the read as
            // aborted.
            io_transaction_manager.io_dv_pinpad.PP_GetCard();
            if(io_transaction_manager.io_dv_pinpad.is_cartao_numero != null)
            { 
                CartaoNumeroColetadoSet(io_transaction_manager.io_dv_pinpad.is_cartao_numero);
            } 
            else ib_abort = true;
          }
          catch (Exception ao_exception)
          {
            // Every failure first steps the flow back, then its handling depends on the exception
            // type.
            FluxoRetroceder();
            // An invalid pinpad model is shown, and the window is told directly from this thread
            // to abort and close.
            if (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoModelInvalidException)
            {
              new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_exception);
              DalbeTorWindowProcessar.ComponentSendCommandToItsWindow(DalbeTorCampoCartaoNumero.this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
            }
            else
            {
              // Card and SAM problems are shown and the card is removed. Card error, dumb card,
              // SAM error and fallback errors also switch the transaction card to chip fallback
              // first. Pinpad failures during this are only printed.
              if (
                   (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardErrorException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardDumbException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoSamErrorException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoErrorFallBackException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardApplicationUnauthorizedException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardApplicationUnavailableException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardBlockedException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardDataInvalidException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardExpiredException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardInvalidatedException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardLimitExceededException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardNoBalanceException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardInvalidException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardStructureErrorException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardUnauthorizedException)
                || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardProblemException)
              )
              {
                try
                {
                  new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_exception);
                  if (   (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardErrorException)
                      || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardDumbException)
                      || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoSamErrorException)
                      || (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoErrorFallBackException)
                    ) io_transaction_manager.TransactionGet().TransacaoCartaoGet().FallbackChip();
                  io_transaction_manager.io_dv_pinpad.PP_RemoveCard();
                }
                catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException e)
                {
                  e.printStackTrace();
                }
                catch (Exception ao_ex_pp_compartilhado)
                {
                  new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_ex_pp_compartilhado);
                }
              }
              else
              {
                // A canceled read restores the idle text on the pinpad and asks the operator what
                // to do next.
                if (ao_exception instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledException)
                {
                  try
                  {

                    if (io_transaction_manager.io_dv_pinpad != null)
                    io_transaction_manager.io_dv_pinpad.PP_Display(IDLE_MESSAGE);
                  }
                  catch (Throwable ao_throwable)
                  {
                    new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_throwable);
                  }
                  OperatorQuestionAsk();
                }
                else
                {
                  try
                  {
                    new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_exception);

                    // Other failures are shown. A card entered by chip is removed, otherwise the
                    // transaction card switches to magnetic-stripe fallback.
                    if (io_transaction_manager.TransactionGet() != null && io_transaction_manager.TransactionGet().TransacaoCartaoGet() != null)
                    {
                      if(io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada != null && "Circuito Integrado".equals(io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada))io_transaction_manager.io_dv_pinpad.PP_RemoveCard();
                      else io_transaction_manager.TransactionGet().TransacaoCartaoGet().FallbackTarja();
                    }
                  }
                  catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException e)
                  {
                    e.printStackTrace();
                  }
                  catch (Exception ao_ex_pp_compartilhado)
                  {
                    new DalbeTorWindowException(null, null, DalbeTorCampoBasico.PreConsistenciaFazer(), ao_ex_pp_compartilhado);
                  }
                }
              }
            }
          }
        }
        finally
        {
          SwingUtilities.invokeLater(
            new Runnable() 
            {
              public
              void run()
              {
                DalbeTorCampoCartaoNumero.this.setFocusable(true);
              }
            }
          );          
          
          // With no number and no abort, focus is requested back for another attempt. A collected
          // number or an abort moves focus to the next component.
          if (DalbeTorCampoCartaoNumero.this.is_cartao_numero == null && !ib_abort)
          {
            SwingUtilities.invokeLater(
              new Runnable() 
              {
                public
                void run()
                {
                  DalbeTorCampoCartaoNumero.this.requestFocus();
                }
              }
            );          
          }
          else DalbeTorCampoCartaoNumero.this.transferFocus();
          
          // Queued after the other event-thread tasks, so AcaoVerificar keeps treating the read as
          // running until they have run.
          SwingUtilities.invokeLater(
            new Runnable() 
            {
              public
              void run()
              {
                DalbeTorCampoCartaoNumero.this.ib_lendo_cartao = false;
              }
            }
          );          
        }
      }
    }
    .start();

  }

  private
  void CartaoDigitadoDadosColetar(String as_cartao_numero)
  throws DalbeTorProcessamentoException, DalbeTorCartaoInvalidoException
  {

    // Stores a typed number as the transaction card number with entry "Digitado", normalizes it,
    // then checks its length or runs the base check. The normalized form is copied into
    // is_cartao_numero, the card and the pinpad.
    DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = io_transaction_manager.TransactionGet().TransacaoCartaoGet();
    lo_transacao_cartao.ih_cartao_numero = as_cartao_numero.getBytes();
    lo_transacao_cartao.is_entrada       = "Digitado";
    // a 13-digit number starting with 0 or 1 and a valid GTIN check digit gets the 639321 prefix
    if (lo_transacao_cartao.ih_cartao_numero.length > 12) if ((lo_transacao_cartao.ih_cartao_numero[0] == 0x30 || lo_transacao_cartao.ih_cartao_numero[0] == 0x31)
                                                           && lo_transacao_cartao.ih_cartao_numero.length == 13
                                                           && VeSUtil.DigitoGtinCalcular(new String(lo_transacao_cartao.ih_cartao_numero, 0, 12)).equals(new String(lo_transacao_cartao.ih_cartao_numero, 12, 1))
                                                           )
                                                        {
                                                          // The unprefixed 13-digit number is kept as track 2
                                                          // before the number is replaced by the prefixed
                                                          // form.
                                                          lo_transacao_cartao.ih_cartao_trilha2 = lo_transacao_cartao.ih_cartao_numero;
                                                          lo_transacao_cartao.ih_cartao_numero = ("639321" + new String(lo_transacao_cartao.ih_cartao_numero)).getBytes();
                                                        }
                                                        else if (
                                                                 new String(lo_transacao_cartao.ih_cartao_numero, 0, 6).equals("639321")
                                                                 && lo_transacao_cartao.ih_cartao_numero.length == 19
                                                                 && lo_transacao_cartao.ih_cartao_numero[6] == 0x31
                                                                 && io_transaction_manager.io_dv_pinpad != null
                                                                ) io_transaction_manager.io_dv_pinpad.in_cartao_status_pedir_senha = DalbeTorPinpad.STATUS_SENHA_OBRIGATORIO_PEDIR;
    while (lo_transacao_cartao.ih_cartao_numero.length > 0 && lo_transacao_cartao.ih_cartao_numero[0] == 0x30) lo_transacao_cartao.ih_cartao_numero  = new String(lo_transacao_cartao.ih_cartao_numero).substring(1).getBytes();

    // By now leading '0' characters have been stripped. For example, "0045" becomes "45", while a
    // prefixed number keeps its inner zero because it starts with '6'.
    is_cartao_numero = lo_transacao_cartao.is_cartao_numero = new String(lo_transacao_cartao.ih_cartao_numero);
    if(io_transaction_manager.io_dv_pinpad != null) io_transaction_manager.io_dv_pinpad.is_cartao_numero = new String(lo_transacao_cartao.ih_cartao_numero);

    try
    {
        // AMEX requires at least 13 characters of field text, not of the normalized number, and
        // fails with messages 30 and 6. Other networks use the base class check.
        if (io_transaction_manager.io_datastore.RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_AMEX))
        {
            if (getTextTrim().length() < 13) throw new DalbeTorLimiteInferiorException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(30), true) + "\r\n\r\n" + DalbeTorMessageOld.MessageGet(6).toString(new Object []{getName(), Integer.toString(13)}));
        }
        else super.DadoConsistir();
    }
    catch(DalbeTorNoFocusChangeSign ex) {ex.printStackTrace();}
    finally
    {
        // A focus-keeping sign from the base check is only printed. Reader mode is always reset to
        // whether a pinpad is installed, even on failure.
        ib_ler_cartao = io_transaction_manager.io_datastore.PinpadInstaladoVerificar();
    }
}

  /**
   * Prepares the field when the flow reaches it. It clears the pinpad's password requirement,
   * decides visibility and entry mode, and hands a hidden field to DadoColetar. For a cancellation
   * that needs no number, it runs the log lookup directly.
   */
  public
  void PreConsistenciaFazer()
  throws DalbeTorProcessamentoException
  {
    try
    {
      if (io_transaction_manager.io_dv_pinpad != null)io_transaction_manager.io_dv_pinpad.in_cartao_status_pedir_senha  = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Whether this transaction collects a card number at all, which also drives visibility.
    boolean lb_coletar  = io_transaction_manager.io_datastore.CartaoNumeroColetaVerificar();

    if (io_transaction_manager.TransactionGet()!=null && !DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction_manager.TransactionGet().is_tipo))
    {
      // Outside cancellations the log is never treated as already queried.
      ib_consultar_log = false;

        // The field is shown only when the base pre-check passes and collection is on.
        if (DalbeTorCampoBasico.PreConsistenciaFazer())setVisible(lb_coletar);
        else                  setVisible(false);

      if (lb_coletar)
      {
        // In batch processing, a number already on the transaction card is put in the field and
        // focus moves on without reading.
        if (ParametersGet().is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR) && io_transaction_manager.TransactionGet().TransacaoCartaoGet() != null && io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cartao_numero != null)
        {
          setValue(io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_cartao_numero);
          transferFocus();
        }
        else
        {

          // Bill-payment transactions apply their account parameter filter before the allowed
          // entry modes are loaded.
          if(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(io_transaction_manager.TransactionGet().is_tipo))io_transaction_manager.io_datastore.TransacaoTipoContaParametroFiltrar();

          io_st_cartao_entrada = io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel();
          // Reader mode needs an installed pinpad plus chip or magnetic entry. For example, with a
          // pinpad but only "Digitado" allowed, entry is typed.
          ib_ler_cartao       = io_transaction_manager.io_datastore.PinpadInstaladoVerificar()
                             && (
                                 io_st_cartao_entrada.contains("Circuito Integrado")
                                 || io_st_cartao_entrada.contains("Magnético")
                                );
          // A hidden field cannot be used interactively, so the number is collected through the
          // automation exchange and focus moves on.
          if(!isVisible())
          {
            DadoColetar();
            transferFocus();
          }
        }
      }
    }
    else
    {
      if (DalbeTorCampoBasico.PreConsistenciaFazer())setVisible(lb_coletar);
      else                  setVisible(false);

      if (lb_coletar)
      {
        io_st_cartao_entrada = io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel();
        ib_ler_cartao       = io_transaction_manager.io_datastore.PinpadInstaladoVerificar()
                           && (
                                io_st_cartao_entrada.contains("Circuito Integrado")
                                || io_st_cartao_entrada.contains("Magnético")
                              );
        if(!isVisible())
        {
          DadoColetar();
          transferFocus();
        }
      }
      else
      {
        // Reader mode is forced on so DadoConsistir skips typed-number checks and only performs
        // the log lookup. Its exceptions are only printed.
        try
        {
          ib_ler_cartao = true;
          ib_consultar_log = false;
          DadoConsistir();
        }
        catch (DalbeTorCartaoInvalidoException e)
        {
          e.printStackTrace();
        }
        catch (DalbeTorProcessamentoException e)
        {
          e.printStackTrace();
        }
        catch (DalbeTorNoFocusChangeSign e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  protected
   String FixedValueGet()
  {

    // Builds the text from the parameters' card bytes. DadoColetar calls it only after checking
    // that those bytes are not null.
    return(new String(ParametersGet().TransacaoCartaoGet().ih_cartao_numero));

  }

  /**
   * Raised for an invalid card number with network message 30. It is an inner class because it
   * reads the enclosing field's io_transaction_manager.
   */
  private class DalbeTorCartaoInvalidoException 
  extends DalbeTorProcessamentoException
  {

    public
    DalbeTorCartaoInvalidoException()
    {
      this(null);
    }
    public
    DalbeTorCartaoInvalidoException(Throwable ao_th_anterior)
    {
      super(DalbeTorCampoCartaoNumero.this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(30), false), ao_th_anterior);
    }

  }

  /**
   * Collects the number through the automation exchange in a retry loop. Each pass sends one
   * prompt and handles one reply. A continue starts a new pass, and the break at the end stops
   * after any pass that does not retry or return.
   */
  public 
  void DadoColetar() 
  throws DalbeTorProcessamentoException
  {
    // Choices offered while lb_digitar is set; "Digitar" is included only when typing is allowed.
    String [] ls_opcoes_digitar;
    // Failed log lookups; it is declared outside the loop so its count survives retries.
    int ln_contador_log = 0;
    
    if(io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel().contains("Digitado"))
    {
      ls_opcoes_digitar = new String []{"Sim", "Não", "Digitar"};
    }
    else ls_opcoes_digitar = new String []{"Sim", "Não"};
    
    // lb_digitar means the next prompt asks for a choice. lb_digitando_cartao means it asks for a
    // typed number. With neither set, the operator is asked to insert or swipe the card.
    boolean lb_digitar=false;
    boolean lb_digitando_cartao=false;
    
    while(true)
    {
      DalbeTorClientToAutomation io_automation_send    = new DalbeTorClientToAutomation();
      DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
      try
      {
        // An installed pinpad without an object is configured and the pass restarts. An empty
        // model name counts as a failure. On failure, typing is used if allowed; otherwise message
        // 70 is shown, the window is cleared, the transaction is dropped and collection ends.
        if((io_transaction_manager.io_dv_pinpad == null) && io_transaction_manager.io_datastore.PinpadInstaladoVerificar())
        {
          try
          {
            io_transaction_manager.PinpadVerifyAndConfigure(false);
            if(io_transaction_manager.io_datastore.TerminalPinpadModeloGet().isEmpty()) throw new Exception("Modelo do Pin-Pad não cadastrado");
            continue;
          }
          catch (Exception ex)
          {
            lb_digitando_cartao = io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel().contains("Digitado");
            if(!lb_digitando_cartao)
            {
              new DalbeTorWindowException(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(70), true), false, null);
              io_transaction_manager.io_wn_processar.TodosComponentesRemover();
              io_transaction_manager.TransactionSet(null);
              return;
            }
          }
        }
        else
        {
          try
          {
            // An existing pinpad is opened when not connected. A failure falls back to typing in
            // the same way as above.
            if(!io_transaction_manager.io_dv_pinpad.Connected())io_transaction_manager.io_dv_pinpad.PP_Open_Transaction();
          }
          catch (Exception ex)
          {
            lb_digitando_cartao = io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel().contains("Digitado");
            if(!lb_digitando_cartao)
            {
              new DalbeTorWindowException(null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(70), true), false, null);
              io_transaction_manager.io_wn_processar.TodosComponentesRemover();
              io_transaction_manager.TransactionSet(null);
              return;
            }
          }
        }

        // A number preset in the parameters is taken as typed without prompting, when typing is
        // allowed.
        if(ParametersGet().TransacaoCartaoGet().ih_cartao_numero != null && io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel().contains("Digitado"))
        {
          io_transaction_manager.ThreadProcessingSet();
          setText(FixedValueGet());
          CartaoDigitadoDadosColetar(FixedValueGet());
          CartaoNumeroColetadoSet(FixedValueGet());
          io_transaction_manager.io_datastore.CartaoNumeroFiltrar(FixedValueGet());
          if (io_transaction_manager.io_dv_pinpad != null) io_transaction_manager.io_dv_pinpad.PP_Display("Processando ...                ");
          ib_ler_cartao = true;
        }
        else
        { 
          DalbeTorClientAutomationInteraction.setException(false);
          // The prompt depends on the mode flags. The insert-or-swipe prompt uses a 5000 timeout,
          // while choice and typing prompts use 0.
          io_automation_send.automacao_coleta_retorno   = new VeSInteger(0L);
          if(!lb_digitar && !lb_digitando_cartao) io_automation_send.automacao_coleta_mensagem = "INSIRA OU PASSE O CARTÃO";
          else if(lb_digitar) 
          {
            io_automation_send.automacao_coleta_mensagem = io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel().contains("Digitado")?"<SIM> CANCELAR, <NÃO> LER, ou <DIGITAR>":"<SIM> CANCELAR, ou <NÃO> LER";
            io_automation_send.automacao_coleta_opcao     = ls_opcoes_digitar;
            io_automation_send.automacao_coleta_tipo      = "X";
          }
          else
          {
            io_automation_send.automacao_coleta_mensagem  = "Digite o número do cartão";
            io_automation_send.automacao_coleta_tipo      = "X";
            
          }
          DalbeTorClientAutomationInteraction.Send(io_automation_send, lb_digitar || lb_digitando_cartao ? 0 : 5000, true, null);
          io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
          // A reply counts only if its sequence matches the one sent and its return code is the
          // success confirmation. Otherwise the transaction is cancelled with a message that shows
          // both values.
          if (io_automation_receive.automacao_coleta_sequencial != null && io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue())
          {
            if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue())
            {
              if(!lb_digitar && !lb_digitando_cartao)
              {
                // After a successful prompt in card mode, the card is read with the field not
                // focusable. Focus is restored only when a number came back, and non-cancellations
                // move to processing.
                setFocusable(false);
              
                CartaoNumeroColetadoSet(null);
                io_transaction_manager.io_dv_pinpad.PP_GetCard();
                  
                if(io_transaction_manager.io_dv_pinpad.is_cartao_numero != null) 
                {
                  CartaoNumeroColetadoSet(io_transaction_manager.io_dv_pinpad.is_cartao_numero);
                  setFocusable(true);
                }
                if(io_transaction_manager.io_request != null && !io_transaction_manager.io_request.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))io_transaction_manager.ThreadProcessingSet();
              }
           
              else if(lb_digitar) 
                   {
                      if(io_automation_receive.automacao_coleta_informacao!= null)
                      {
                        // The first character of the choice selects the action. S cancels and
                        // clears the window, D switches to typing, N returns to reading, and
                        // anything else ends collection. A null choice falls through to the
                        // cancellation check.
                        switch(io_automation_receive.automacao_coleta_informacao.charAt(0))
                        {
                          case 'S': new DalbeTorWindowException(null, "Transação cancelada", false, null);
                                     io_transaction_manager.io_wn_processar.TodosComponentesRemover();
                                     return;

                          case 'D':
                                     lb_digitar = false;
                                     lb_digitando_cartao = true;
                                     continue;

                          case 'N': lb_digitar = false;
                                     continue;
                                                     
                          default: return;
                        }
                      }
                  }
              else
              {
                   // A typed number is shown, normalized, stored and filtered, and reader mode is
                   // turned on so DadoConsistir skips its typed-entry checks.
                   io_transaction_manager.ThreadProcessingSet();
                   setText(io_automation_receive.automacao_coleta_informacao);
                   CartaoDigitadoDadosColetar(io_automation_receive.automacao_coleta_informacao);
                   is_cartao_numero = io_automation_receive.automacao_coleta_informacao;
                   io_transaction_manager.io_datastore.CartaoNumeroFiltrar(io_automation_receive.automacao_coleta_informacao);
                   if (io_transaction_manager.io_dv_pinpad != null) io_transaction_manager.io_dv_pinpad.PP_Display("Processando ...                ");
                   ib_ler_cartao = true;
              }

              // For cancellations the log is queried here. ib_consultar_log is set so
              // DadoConsistir does not repeat the lookup. Non-cancellable originals raise code 7,
              // which the default branch handles, and date failures raise code 12.
              if(io_transaction_manager.io_request != null && io_transaction_manager.io_request.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR))
              {
                try              
                {
                  io_transaction_manager.io_datastore.TransacaoConsultaLogFiltrar(true);
                  io_transaction_manager.TransactionLogConsult();
                  ib_consultar_log = true;
                  io_transaction_manager.io_datastore.TransacaoProdutoBitsFiltrar(false);
                  io_transaction_manager.io_datastore.TransacaoCancelamentoFiltrarBits(io_transaction_manager.TransactionGet());
                  
                  if(!io_transaction_manager.io_datastore.TransacaoOriginalPodeSerCanceladaVerificar(io_transaction_manager.TransactionGet().is_transacao_produto))
                  {
                    throw new DalbeTorServerException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(12),false), 7);
                  }
                  else if(!io_transaction_manager.io_datastore.AdministradoraPermiteDataCancelamento(io_transaction_manager.TransactionGet(), true))throw new DalbeTorServerException(DalbeTorMessageOld.MessageGet(11).toString(new Object []{"Data da Transação Original"}), 12);
                }
                catch(DalbeTorServerException ao_ex_dalbetor_server)
                {
                    // The send object is reset before an error message is reused for it.
                    ln_contador_log ++ ;
                    io_automation_send.Reset();
                    switch(ao_ex_dalbetor_server.getErrorCode())
                    {
                      // Error 10 sends message 15 and cancels if the reply mismatches. Non-Visanet
                      // networks clear the window. On Visanet the first failure retries the pass
                      // with the same mode flags. The second resets the flags, marks the log as
                      // queried and clears the problem, and the loop then ends.
                      case 10:
                            io_automation_send.automacao_coleta_retorno   = new VeSInteger(0L);
                            io_automation_send.automacao_coleta_mensagem  = io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(15),false);
                            DalbeTorClientAutomationInteraction.Send(io_automation_send, lb_digitar || lb_digitando_cartao ? 0 : 5000, true, null);
                            io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();                            
                            if ((io_automation_receive.automacao_coleta_sequencial != null && io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())
                                || (io_automation_receive.automacao_coleta_retorno != null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()) 
                               ) 
                            {
                              new DalbeTorWindowException(null, "Transação cancelada\r\n\r\nRetorno recebido ou Sequencial diferete do esperado", false, null);
                              io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                
                              return;
                            }
                            
                            if(!DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_transaction_manager.io_datastore.RedeNomeCapturar()))
                            {
                              io_transaction_manager.io_wn_processar.TodosComponentesRemover();
                              break;
                            }
                            else if (ln_contador_log < 2) continue;
                            
                            lb_digitar          = false; 
                            lb_digitando_cartao = false;
                            ib_consultar_log = true;
                            io_transaction_manager.ThreadProcessingSet();
                            io_transaction_manager.io_datastore.TransacaoGet().io_problem = null;
                            break;
                      // Codes 11, 12, 16 and 17 set return code 9 and a fixed message on the send
                      // object, show that message and clear the window.
                      case 11   :
                            io_automation_send.automacao_coleta_retorno   = new VeSInteger(9L);
                            io_automation_send.automacao_coleta_mensagem  = "Encontrado mais de uma transação para cancelamento,\r\nTente novamente";
                            new DalbeTorWindowException(null, io_automation_send.automacao_coleta_mensagem, false, null);
                            io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                
                            break;
                      case 12        :   
                            io_automation_send.automacao_coleta_retorno   = new VeSInteger(9L);
                            io_automation_send.automacao_coleta_mensagem  = "FORA DO PRAZO PERMITIDO";
                            new DalbeTorWindowException(null, io_automation_send.automacao_coleta_mensagem, false, null);
                            io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                
                            break;
                      case 16:
                            io_automation_send.automacao_coleta_retorno   = new VeSInteger(9L);
                            io_automation_send.automacao_coleta_mensagem  = "DADOS INVALIDOS";
                            new DalbeTorWindowException(null, io_automation_send.automacao_coleta_mensagem, false, null);
                            io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                
                            break;
                       
                      case 17 :
                            io_automation_send.automacao_coleta_retorno   = new VeSInteger(9L);
                            io_automation_send.automacao_coleta_mensagem  = "OPERAÇÃO NÃO PERMITIDA";
                            new DalbeTorWindowException(null, io_automation_send.automacao_coleta_mensagem, false, null);
                     io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                
                     break;
                 
                      default                                            :
                            new DalbeTorWindowException(null, "Transação cancelada\r\n\r\nRetorno recebido ou Sequencial diferete do esperado", false, null);
                            io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                
                            break;
                    }
                }
              }
            }
            else
            {
              new DalbeTorWindowException(null, "Transação cancelada\r\n\r\nRetorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")" , false, null);
              io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                                            
            }
          }
          else
          {
            new DalbeTorWindowException(null, "Transação cancelada\r\n\r\nSequencial recebido (" + io_automation_receive.automacao_coleta_sequencial + ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")" , false, null);
            io_transaction_manager.io_wn_processar.TodosComponentesRemover();                                                            
          }
        } 
      }
      catch(Exception ex)
      {

        // When the last reply carried return code 9, the choice prompt is toggled on or off. The
        // thread waits 1 on the processing thread's monitor, which synchronized holds, and the
        // pass is retried.
        if(io_automation_receive.automacao_coleta_retorno != null && io_automation_receive.automacao_coleta_retorno.intValue() == 9)
        {
          lb_digitar          = !lb_digitar; 
          Thread io_th_process = io_transaction_manager.ThreadProcessingGet();
          synchronized (io_th_process)
          {
            try{io_th_process.wait(1L);}catch (InterruptedException e){}
          }
          continue;
        }
        
          else if(!(ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByOperatorException) 
                    && !(ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByClientException) 
                    && !(ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledException)
                   ) 
            {
              // Errors other than cancellations are reported to the automation side before
              // retrying.
              try
              {
                // Without a message, the text after the first ':' of the cause is sent. For
                // example, a cause shown as "java.lang.IllegalStateException: boom" sends " boom".
                String ls_cause_exception = (ex.getMessage() == null && ex.getCause() != null)? ex.getCause().toString() : ex.toString();
                io_automation_send.Reset();
                io_automation_send.automacao_coleta_retorno   = new VeSInteger(0L);
                io_automation_send.automacao_coleta_mensagem = ex.getMessage() != null ? ex.getMessage() : ls_cause_exception.substring(ls_cause_exception.indexOf(":") + 1, ls_cause_exception.length());
                DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
                io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
                // A mismatched sequence or return code here is turned into IOException, which
                // cancels the transaction.
                if ((io_automation_receive.automacao_coleta_sequencial != null && io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()) ||
                    (io_automation_receive.automacao_coleta_retorno != null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())) throw new IOException();
                // Card and SAM errors switch to chip fallback, ask for the card to be removed and
                // eject it. Any failure there also becomes IOException.
                if ((ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardErrorException)
                || (ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCardDumbException)
                || (ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoSamErrorException)
                || (ex instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoErrorFallBackException)
                )
                {
                  io_transaction_manager.TransactionGet().TransacaoCartaoGet().FallbackChip();
                  io_automation_send.Reset();
                  io_automation_send.automacao_coleta_retorno   = new VeSInteger(0L);
                  io_automation_send.automacao_coleta_mensagem  = "RETIRE O CARTÃO";
                  DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
                  io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
                  try
                  {
                    io_transaction_manager.io_dv_pinpad.PP_RemoveCard();
                  }
                  catch(VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ex_pinpad)
                  {
                    throw new IOException();
                  }
                  catch(Exception ex_pinpad)
                  {
                    throw new IOException();
                  }
                  
                  if ((io_automation_receive.automacao_coleta_sequencial != null && io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()) ||
                      (io_automation_receive.automacao_coleta_retorno != null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())) throw new IOException();
                  
                }
                // After the error is reported, the pass starts again with the same mode flags.
                continue;
              }
              catch(IOException ao_ioex)
              {
                new DalbeTorWindowException(null, "Transação cancelada", false, null);
                io_transaction_manager.io_wn_processar.TodosComponentesRemover();
              }
            }
            else
            {
               // Operator, client and generic cancellations are shown as they are and the window
               // is cleared.
               new DalbeTorWindowException(null, null, false, ex);
               io_transaction_manager.io_wn_processar.TodosComponentesRemover();
            }
        
      }
      break;
    }
  }

    /**
     * Reports whether the configuration asks for a card number. A configuration lookup failure is
     * printed and reported as false.
     */
    public
    boolean isCollect()
    {
      
      boolean lb_collect =  false;
      
      try
      {
          lb_collect = io_transaction_manager.io_datastore.CartaoNumeroColetaVerificar();
      }
      catch(DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ex)
      {
          ex.printStackTrace();
      }
      return (lb_collect);
    }
} // CartaoNumero
