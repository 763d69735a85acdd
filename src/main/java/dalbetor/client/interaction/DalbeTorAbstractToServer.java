/*
 * Connects the client to its server through a VeSCommClient and turns the server's asynchronous
 * replies into blocking calls for the rest of the program. Start creates one reply list per
 * service name, then opens the connection and starts a watcher that recolors the tray icon and GUI
 * theme. It also starts three workers: one routes each executed service into its list, one answers
 * transaction-resolve requests, and one applies DalbeTorActivate parameter replies. Request
 * methods call Send and then ReceiveWait, which sleeps on a list's monitor until the receive
 * thread adds an item and notifies. All state is static and shared between these threads, and the
 * methods that talk to the server throw through StartedVerify until Start has created the client.
 * The nested UpdateProcess downloads a new program version in chunks and checks it by MD5.
 */
package dalbetor.client.interaction;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.plaf.metal.MetalTheme;

import lib.VBIFile;
import lib.VeSMain;
import lib.VeSUtil;
import lib.comm.VeSComm;
import lib.comm.VeSCommAbstract;
import lib.comm.VeSCommClient;
import lib.comm.structure.VeSCommService;
import lib.comm.structure.VeSCommServiceExecuted;
import lib.comm.structure.VeSCommServiceExecuting;
import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.VBITrayIcon;
import lib.graphic.VeSButton;
import lib.graphic.VeSGui;
import lib.graphic.VeSLabel;
import lib.graphic.VeSPanel;
import lib.graphic.button.VeSButtonFechar;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowMain;
import lib.security.VBISecurity;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSMethod;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientAutomationInteractionFile;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorServerException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorActivate;
import dalbetor.structure.DalbeTorAuthenticate;
import dalbetor.structure.DalbeTorConfiguracaoData;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorOSConsult;
import dalbetor.structure.DalbeTorParametroComunicacao;
import dalbetor.structure.DalbeTorParametroInfo;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransacaoKeyword;
import dalbetor.structure.DalbeTorTransactionAutoResolve;
import dalbetor.structure.DalbeTorTransactionConsult;
import dalbetor.structure.DalbeTorUpdate;

/**
 * Every member is static, so all callers and all threads share one connection, one set of queues
 * and one transaction manager; subclasses reach the protected request methods directly.
 */
public abstract class DalbeTorAbstractToServer
{
  /**
   * Shared transaction manager. Start and AutomacaoSimuladorIniciar set it, and the worker threads
   * read its datastore, pinpad and windows through it. Most uses below dereference it without a
   * null check.
   */
  static                         DalbeTorClientTransactionManager          io_transaction_manager;
  /**
   * The connection itself; null means not started. StartedVerify tests it, Start refuses to run
   * while it is set, and the receive thread loops only while it is non-null, so Stop clearing it
   * ends that loop after the current pass.
   */
  static                         VeSCommClient                             VeSCommClient;

  /**
   * Handle of the receive thread; Stop interrupts it.
   */
  private static                 Thread                                    io_th_receive             = null;
  /**
   * ThreadAutoResolve and ThreadParametrosAtualizar test the interrupt flag of their own field
   * inside run, so each field must hold its thread before that thread starts, which Start does by
   * assigning and then starting.
   */
  private static                 Thread                                    io_th_autoresolve         = null;
  private static                 Thread                                    io_th_parametro_atualizar = null;

  /**
   * Set only from DalbeTorActivate replies in the parameter thread; TransactionSend refuses to
   * send while it is false, and isActive reports it.
   */
  private static                 boolean                                   ib_active;
  /**
   * True while a parameter request or a version download is in progress; the watcher thread shows
   * the yellow theme instead of green while it is set, even with an active connection.
   */
  private static                 boolean                                   ib_updating               = false;
  public static                  boolean                                   ib_write                  = true;

  //Filas de respostas recebidas do servidor, por serviço
  static                         Hashtable<String,ArrayList<VeSCommServiceExecuted>> io_received     = new Hashtable<String,ArrayList<VeSCommServiceExecuted>>();
  /**
   * Maps each service name that has been sent to the very same list object held in io_received, so
   * Receive and ReceiveWait can notify that list's monitor when a queued reply turns out to be a
   * Throwable.
   */
  private static                 Hashtable<String,ArrayList<VeSCommServiceExecuted>> io_sended       = new Hashtable<String,ArrayList<VeSCommServiceExecuted>>();

  /**
   * Null when the tray icon could not be created; every use in this class is guarded by a null
   * check, and color changes go through ImageSet.
   */
  public  static                 VBITrayIcon                               TRAY_ICON;
  /**
   * Kept so AutomacaoIniciar can enable the Visivel entry only in undefined or standalone mode. It
   * is assigned before the tray icon is built, so it exists even when building the icon fails.
   */
  private static                 MenuItem                                  io_mn_item_visivel;

  /**
   * Set by the parameter thread when configuration or pinpad checks fail; while true the watcher
   * shows the no-pinpad tray image whatever the connection state.
   */
  private static                 boolean                                   ib_falha_pinpad            = false;
  /**
   * Communication parameters last applied by AutomacaoIniciar. Their XML text is compared on the
   * next call to skip restarting automation when nothing changed, and the Sair menu action reads
   * the response path from them.
   */
  private static                 DalbeTorParametroComunicacao              io_parametro_cfg;

  /**
   * Creates the reply queues. Then, when a server address is given, it connects, starts the
   * watcher and worker threads and identifies the terminal. With a null address only the queues
   * are created and nothing else happens. Throws when a client already exists or when the
   * connection is not up after waiting an_wait milliseconds.
   */
  protected static void Start(String as_server_ip, int an_server_port, long an_wait, DalbeTorClientTransactionManager ao_transaction_manager) throws DalbeTorException
  {

    // Every service whose reply is awaited needs a list here. The receive thread drops replies for
    // names with no list, and Send stores the list in a Hashtable, which rejects null values.
    io_received.put(DalbeTorUtil.SERVICO_NOME_ATIVAR                  ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_AUTENTICAR              ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_TRANSACTION_CONSULT     ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_PENDENTE_UPDATE         ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_SENHA_ALTERAR           ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_OSCONSULT               ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION     ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_ATUALIZAR               ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.DALBETOR_TRANSACAO                   ,new ArrayList<VeSCommServiceExecuted>());
    io_received.put(DalbeTorUtil.SERVICO_NOME_IDENTIFY                ,new ArrayList<VeSCommServiceExecuted>());


    if (as_server_ip != null)
    {
      // A second start while a client exists is refused; the tray turns red before the exception.
      if (VeSCommClient != null)
      {
        if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_red_16x16);
        throw new DalbeTorClientException("Comunicação com o servidor já iniciada");
      }
      // The socket configuration is handed to VeSCommClient as XML text built here: host and port
      // from the arguments, automatic reconnect delay 0, tracing off.
      VeSCommClient = new VeSCommClient(
        new StringBuilder()
        .append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>")
        .append("<!-- VBI XML File-->")
        .append("<XMLRoot>")
        .append("<VeSCommSocketConfiguration>")
        .append("<is_host>").append(as_server_ip).append("</is_host>")
        .append("<in_port>").append(an_server_port).append("</in_port>")
        .append("<ib_secure_socket_layer></ib_secure_socket_layer>")
        .append("<in_reconnect_automatic_delay>0</in_reconnect_automatic_delay>")
        .append("<ib_trace>false</ib_trace>")
        .append("</VeSCommSocketConfiguration>")
        .append("</XMLRoot>").toString());

      // Created before connecting, so the watcher thread and the failure paths below have an icon
      // to recolor; without tray support TRAY_ICON stays null and the main window is shown
      // instead.
      CreateTrayIcon();

      // Processa a Thread paralela
      try
      {
        //Loop para verificar se a conexão está ativa
        //este loop muda o ícone indicativo da bandeja do sistema
        (new Thread("ConnectionListener") {
          {
            // The reflective lookups run in the instance initializer, while the thread object is
            // built. A null manager or an absent Connected or isActive method throws here, the
            // catch below prints it, no watcher thread runs, and Start carries on connecting.
            io_connect = ao_transaction_manager.InteractionServerClassGet().getMethod("Connected"   ,new Class[]{ });
            io_is_active = ao_transaction_manager.InteractionServerClassGet().getMethod("isActive"  ,new Class[]{ });
            // Daemon, so the watcher never keeps the JVM alive by itself, and at the lowest thread
            // priority.
            setDaemon(true);
            setPriority(java.lang.Thread.MIN_PRIORITY);
          }
          Method io_connect;
          Method io_is_active;

          public void run()
          {
            // Declared outside the loop so it keeps the last chosen image. A new image is picked
            // only when the theme changes, and on every later pass that same image is set again.
            VBIImage lo_image = null;
            while (true)
            {
              try
              {
                // Connected, active and not updating gives green; connected otherwise gives
                // yellow; not connected gives red.
                if (((Boolean)io_connect.invoke(this, new Object[]{ })).booleanValue() == true)
                {
                  if (((Boolean)io_is_active.invoke(this, new Object[]{ })).booleanValue() == true && !ib_updating)
                  {
                    // Comparing with the current theme makes ThemeSet run only on a change, not
                    // once per second.
                    if (VeSGui.VeSGuiUtil.ThemeGet() != VeSGui.GREEN_THEME)
                    {
                      lo_image = VBIImage.dalbetor_green_16x16;
                      VeSGui.VeSGuiUtil.ThemeSet(VeSGui.GREEN_THEME);
                    }
                  }
                  else
                  {
                    if (VeSGui.VeSGuiUtil.ThemeGet() != VeSGui.YELLOW_THEME)
                    {
                      lo_image = VBIImage.dalbetor_yellow_16x16;
                      VeSGui.VeSGuiUtil.ThemeSet(VeSGui.YELLOW_THEME);
                    }
                  }
                }
                else
                {
                  if (VeSGui.VeSGuiUtil.ThemeGet() != VeSGui.RED_THEME)
                  {
                    lo_image = VBIImage.dalbetor_red_16x16;
                    VeSGui.VeSGuiUtil.ThemeSet(VeSGui.RED_THEME);
                  }
                }
                if (TRAY_ICON != null)
                {
                  // A pinpad failure overrides only the tray image; the main client window still
                  // receives the connection image.
                  TRAY_ICON.ImageSet(ib_falha_pinpad ?VBIImage.dalbetor_green_nopinpad_16x16 :lo_image);
                  DalbeTorClient.DalbeTorClientGet().ImageSet(lo_image);
                }

                // Polls once per second. An exception in a pass, including an interrupt during
                // sleep, is printed and the loop continues, so the watcher runs for the life of
                // the process.
                sleep(1000);
              }
              catch (Exception ao_ex)
              {
                ao_ex.printStackTrace();
              }
            }
          }
        }).start();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }

      // Connect waits on the client's monitor for up to an_wait milliseconds, or not at all when
      // the value is negative, before testing the connection state.
      if (!Connect(an_wait))
      {
        if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_red_16x16);
        throw new DalbeTorException("Não foi possível conectar-se ao servidor".intern(), 1);
      }

      // The receive thread must run before any Send below, because replies reach their lists only
      // through it. It is a daemon; the other two workers are not marked daemon.
      io_th_receive = ThreadReceive();
      if (!io_th_receive.isAlive())
      {
        io_th_receive.setDaemon(true);
        io_th_receive.start();
      }

      // This worker blocks on the resolve-transaction list and answers each request with locally
      // recorded transaction states.
      io_th_autoresolve = ThreadAutoResolve();
      if (!io_th_autoresolve.isAlive())
      {
        io_th_autoresolve.start();
      }

      // Started before StatusUpdate is sent at the end of Start, so DalbeTorActivate objects
      // reaching the activation list already have a consumer.
      io_th_parametro_atualizar = ThreadParametrosAtualizar();
      if (!io_th_parametro_atualizar.isAlive())
      {
        io_th_parametro_atualizar.start();
      }

      // Identification, configuration loading and the parameter request happen only with a
      // manager; without one Start ends once the threads are running.
      if (ao_transaction_manager != null)
      {
        io_transaction_manager = ao_transaction_manager;
        // Identifies this host by name, by its hardware addresses joined with "-" after null
        // entries are removed, and by the automation port as text, or null when no port is set.
        Send(DalbeTorUtil.SERVICE_IDENTIFY,new String[]
                                           {
                                              VeSMain.HOST_NAME
                                             ,VeSUtil.ArrayToString((String[])VeSUtil.ArrayNullRemove(VeSMain.HOST_HARDWARE_ADDRESS), "-")
                                             ,DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION == null ? null:DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION.toString()
                                           });


        // Waits up to 30 seconds. On timeout ReceiveWait throws, and Start ends with that
        // exception while the threads it started keep running.
        String[] lo_identify = (String[])ReceiveWait(30000,DalbeTorUtil.SERVICE_IDENTIFY);

        // The reply holds establishment, store and terminal in that order. A shorter reply turns
        // the tray red and skips both configuration loading and the StatusUpdate request.
        if (lo_identify.length >= 3)
        {
          DalbeTorClient.ss_estabelecimento = lo_identify[0];
          DalbeTorClient.ss_loja            = lo_identify[1];
          DalbeTorClient.ss_terminal        = lo_identify[2];
          // An optional fourth element is a hex string split after its first 16 characters into
          // two byte arrays; with only three elements ss_security is null. A fourth element
          // shorter than 16 characters makes substring throw here, which is outside the try below
          // and ends Start.
          DalbeTorClient.ss_security        = (lo_identify.length >= 4)  ?  new byte[][] { VeSUtil.HexaToByte(lo_identify[3].substring(0,16)) ,VeSUtil.HexaToByte(lo_identify[3].substring(16)) } :null;

          try
          {
            // The local configuration is named from the identification, e.g. establishment 10,
            // store 2 and terminal 5 give DalbeTorClient_10_2_5.conf in the working directory; a
            // null part appears as the text null.
            File lo_fi_configuracao = new File(new StringBuilder("DalbeTorClient_")
                                                .append(DalbeTorClient.ss_estabelecimento).append("_")
                                                .append(DalbeTorClient.ss_loja).append("_")
                                                .append(DalbeTorClient.ss_terminal)
                                                .append(".conf").toString());
            // Without such a file the datastore stays as it is until parameters come from the
            // server.
            if (lo_fi_configuracao.exists() && lo_fi_configuracao.isFile())
            {

              DalbeTorConfiguracaoData lo_cfg_data = DalbeTorUtil.FileToConfiguration(lo_fi_configuracao);
              // The datastore is rebuilt from the stored file, so a configuration is available
              // before any parameter reply is handled.
              io_transaction_manager.io_datastore = new DalbeTorConfiguracaoPesquisar(lo_cfg_data);

              //Completa a identificação do terminal com as informações residentes
              if ((DalbeTorClient.ss_estabelecimento == null || DalbeTorClient.ss_loja == null|| DalbeTorClient.ss_terminal == null ) && io_transaction_manager.io_datastore.TerminalConfiguracaoGet() != null)
              {
                // Parts absent from the identify reply are taken from the stored terminal
                // configuration; all three are replaced together, even those the reply did supply.
                DalbeTorClient.ss_estabelecimento = io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_estabelecimento;
                DalbeTorClient.ss_loja            = io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_loja;
                DalbeTorClient.ss_terminal        = io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_terminal;
              }

              // Automation starts from the stored communication settings, with AutomacaoIniciar
              // choosing between the global and the terminal-specific XML.
              AutomacaoIniciar(lo_cfg_data.is_cfg_comunicacao, lo_cfg_data.io_cfg_terminal.XmlComunicacaoGet());

            }

            //Resgata o arquivo persistente caso haja algum
            try
            {
              // Reloads a pending transaction-resolve object saved under the same name with the
              // .log suffix. Any failure, such as an absent file, is ignored and leaves the field
              // unchanged.
              DalbeTorClient.so_transaction_resolve = (DalbeTorClient.TransactionResolve)VBIFile.FileToObject(new StringBuilder("DalbeTorClient_")
                                                                            .append(DalbeTorClient.ss_estabelecimento).append("_")
                                                                            .append(DalbeTorClient.ss_loja).append("_")
                                                                            .append(DalbeTorClient.ss_terminal)
                                                                            .append(".log").toString(), true);
            }
            catch (Exception aoe) {}
          }
          catch (Throwable ao_throwable)
          {
            // Any Throwable while loading, Errors included, is only reported on the console; Start
            // still sends the parameter request below.
            if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_red_16x16);
            System.out.println(new StringBuilder("Problemas com o arquivo de configuração atual:\r\n")
                                                       .append(ao_throwable.getMessage()).toString());
          }

          // Sends the parameter request with a null active flag and sets ib_updating, which keeps
          // the watcher yellow until the parameter thread handles a DalbeTorActivate and clears
          // it.
          StatusUpdate(null);
        }
        else
        {
          if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_red_16x16);
        }
      }
    }
  }

  /**
   * Builds, without starting, the thread that takes each executed service from the connection and
   * routes its result to the list for its service name. Exceptions carried by a reply are shown in
   * a window first, and two server error codes get extra handling.
   */
  private static final Thread ThreadReceive()
  {
    return (new Thread(new Runnable()
                      {
                        public void run()
                        {
                          VeSCommServiceExecuted lo_service      = null;
                          DalbeTorServerException lo_ex_server   = null;
                          // Set only for server error code 18; it keeps that reply out of the
                          // lists so no waiting caller receives it.
                          boolean                lb_automatic_reconnection = false;

                          while (VeSCommClient != null)
                          {
                            try
                            {
                              try
                              {
                                lb_automatic_reconnection = false;
                                // Reset on each pass so that, when ServiceExecuted throws,
                                // lo_service stays null and nothing is routed for that pass.
                                lo_service = null;
                                lo_service = VeSCommClient.ServiceExecuted(0);
                                // A reply carrying an exception is always rethrown so the outer
                                // catch shows it in a window; the switch adds handling for two
                                // codes before that.
                                if (lo_service.io_exception != null)
                                {
                                  if (lo_service.io_exception instanceof DalbeTorServerException)
                                  {
                                    switch (((DalbeTorServerException)lo_service.io_exception).getErrorCode())
                                    {
                                      // Code 4: schedules a parameter refresh on a short-lived
                                      // daemon thread and replaces the exception with one telling
                                      // the operator that parameters were outdated and the
                                      // transaction must be redone.
                                      case 4 :
                                        //Lançar nova exceção
                                        lo_ex_server = new DalbeTorServerException("Parâmetros do terminal estavam desatualizados.".intern() + "\r\n" +
                                                                                   "Atualização automatica em processo.".intern() + "\r\n" +
                                                                                   "Transação descartada, refaça a transação."
                                                                                  ,lo_service.io_exception
                                                                                  ,4);

                                        //Criar um processo temporário para tratar a atualização
                                        Thread lo_update_process = new Thread("StatusUpdateProcess")
                                        {
                                          // Queues a call to StatusUpdate(Boolean) with a null
                                          // argument on the transaction manager through
                                          // ProcessAdd, with a progress label; any failure opens
                                          // an error window with the pre-consistency text.
                                          public void run()
                                          {
                                            try
                                            {
                                              //AGENDA o feeder de atualização de parâmetros
                                              io_transaction_manager.ProcessAdd(new VeSMethod(DalbeTorAbstractToServer.class ,null ,"StatusUpdate" ,new Class[]{ Boolean.class }) ,new Object[]{ null }, Boolean.FALSE
                                                                               ,"Atualizando parâmetros do terminal" ,null);
                                            }
                                            catch (Exception ao_ex)
                                            {
                                              new DalbeTorWindowException("Problemas durante o processo de atualização do DalbeTorClient" ,DalbeTorCampoBasico.PreConsistenciaFazer() ,ao_ex);
                                            }
                                          }
                                        };
                                        lo_update_process.setDaemon(true);
                                        lo_update_process.start();

                                        // The new exception, with the original as cause, goes to
                                        // the outer catch. The reply itself is still routed to its
                                        // list afterwards, because the reconnection flag stays
                                        // false for this code.
                                        throw lo_ex_server;
                                      // Code 18: prints a console notice, sets the flag that keeps
                                      // this reply out of its list, then falls out of the switch
                                      // to rethrow the original exception.
                                      case 18 :
                                        System.out.println("TERMINAL DESATIVADO".intern() + "\r\n" +
                                                           "Aguarde a reconexão automatica. Isso poderá levar alguns minutos..." + "\r\n" +
                                                           "Para maiores detalhes, consulte o arquivo: C:\\DalbeTor\\Client\\DalbeTorClient - Error.txt");
                                        lb_automatic_reconnection = true;
                                        break;
                                    }
                                    // Other server error codes are rethrown unchanged and shown,
                                    // and their replies are then routed normally.
                                    throw lo_service.io_exception;
                                  }
                                  // Exceptions of other types take the same path: shown in a
                                  // window, then routed.
                                  throw lo_service.io_exception;
                                }
                              }
                              catch (VeSCommAbstract.VeSCommClientInvalidException e)
                              {
                                // Communication failures are wrapped with a readable message and
                                // end in the same error window as server exceptions.
                                throw new DalbeTorClientException("Cliente inválido".intern(), e);
                              }
                              catch (VeSCommAbstract.VeSCommServiceInvalidException ex)
                              {
                                throw new DalbeTorClientException("Serviço inválido".intern(), ex);
                              }
                              catch (VeSComm.VeSCommException ex)
                              {
                                throw new DalbeTorClientException("Problema ao tentar conectar-se ao DalbeTorServer".intern(), ex);
                              }
                            }
                            catch (Exception ao_ex)
                            {
                               // Shows the error and lets the loop continue; a reply taken before
                               // the failure is still routed below.
                               new DalbeTorWindowException(null ,null ,null ,ao_ex);
                            }

                            ArrayList lo_al_fila;
                            // Replies for names without a list are dropped. The list receives
                            // io_executed, not the service wrapper, so waiters get the reply
                            // value, which Receive and ReceiveWait check for a Throwable.
                            if (lo_service != null && (lo_al_fila = io_received.get(lo_service.io_service.is_service)) != null)
                            {
                              //Durante a reconexão automatica a mensagem não é passada para o software
                              if (!lb_automatic_reconnection)
                              {
                                //Sem o synchronized não funciona
                                synchronized (lo_al_fila)
                                {
                                  // Adding and notifying under the list's monitor pairs with
                                  // ReceiveWait and the worker threads, which test the list and
                                  // wait on that same monitor; notify wakes a single waiter.
                                  lo_al_fila.add(lo_service.io_executed);
                                  lo_al_fila.notify();
                                }
                              }
                            }

                          }
                        }
                      }));
  }

  /**
   * Builds the worker that answers the server's transaction-resolve requests. Each request lists
   * identifier pairs and is sent back with the locally recorded state for each pair.
   */
  private static final Thread ThreadAutoResolve()
  {
    return (new Thread(new Runnable()
                      {
                        public void run()
                        {
                          // Ends only when the thread's interrupt flag is set; the field is read
                          // inside run, so it must already refer to this thread when it starts.
                          while (!io_th_autoresolve.isInterrupted())
                          {
                            //Sem o synchronized não funciona
                            synchronized (io_received.get(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION))
                            {
                              //Caso não existam tarefas, aguarda
                              if (io_received.get(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION).isEmpty())
                              {
                                try
                                {
                                  // Waits only when the list is empty, holding the same monitor
                                  // the receive thread notifies after adding.
                                  io_received.get(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION).wait();
                                }
                                catch (InterruptedException e)
                                {
                                  e.printStackTrace();
                                }
                              }
                            }

                            //resolvendo as tarefas para o servidor
                            while (!io_received.get(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION).isEmpty())
                            {
                              // Drains the list one request at a time. Each request is taken under
                              // the lock, while the lookups and the send happen outside it, so the
                              // receive thread can keep adding meanwhile.
                              try
                              {
                                //Executa os serviços de resposta para o servidor
                                DalbeTorTransactionAutoResolve lo_resolve;
                                synchronized (io_received.get(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION))
                                {
                                  // Rechecked under the lock because the loop's own emptiness test
                                  // runs without it.
                                  if (io_received.get(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION).isEmpty())
                                    break;
                                  lo_resolve = (DalbeTorTransactionAutoResolve)((ArrayList)io_received.get(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION)).remove(0);
                                }
                                // Fills one answer per pair. For identifiers {{7,1},{8,2}},
                                // is_resposta[0] comes from TransactionStateGet(7,1) and
                                // is_resposta[1] from TransactionStateGet(8,2), so is_resposta
                                // must be at least as long as in_identificadores.
                                for (int ln = 0; ln < lo_resolve.in_identificadores.length; ln++)
                                {
                                  lo_resolve.is_resposta[ln] = DalbeTorClient.TransactionStateGet(lo_resolve.in_identificadores[ln][0]  ,lo_resolve.in_identificadores[ln][1]);
                                }
                                try
                                {
                                  // The filled request object is sent back whole on the resolve
                                  // service. A send failure is shown in a window, and that
                                  // request, already removed from the list, is not retried.
                                  Send(DalbeTorUtil.SERVICE_RESOLVE_TRANSACTION, lo_resolve);
                                }
                                catch (DalbeTorException ex)
                                {
                                  throw new Exception("Problema ao enviar a transação a ser resolvida");
                                }
                              }
                              catch (Exception ex)
                              {
                                new DalbeTorWindowException(null ,null ,null ,ex);
                              }
                            }
                          }
                        }
                      }));
  }


  /**
   * Builds the worker for the activation list. A DalbeTorActivate updates the active flag, the
   * program version, the stored configuration, automation and the pinpad; anything else aborts the
   * current work and asks for parameters again.
   */
  private static final Thread ThreadParametrosAtualizar()
  {
     return (new Thread(new Runnable()
                       {
                         public void run()
                         {
                           // Same rule as the resolve worker: it ends only on its own interrupt
                           // flag, read from the field at run time.
                           while (!io_th_parametro_atualizar.isInterrupted())
                           {
                             Object lo_return = null;
                             ArrayList lo_al_fila = io_received.get(DalbeTorUtil.SERVICO_NOME_ATIVAR);
                             //Sem o synchronized não funciona
                             synchronized (lo_al_fila)
                             {
                               // Waits once when the list is empty; after waking, the list is
                               // tested again and may still be empty.
                               if (lo_al_fila.isEmpty())
                               {
                                 try
                                 {
                                   //Espero o objeto de retorno
                                   lo_al_fila.wait();
                                 }
                                 catch (InterruptedException e)
                                 {
                                   e.printStackTrace();
                                 }
                               }
                               if (!lo_al_fila.isEmpty())
                               {
                                 //retira o objeto recebido e coloca no retorno
                                 lo_return= lo_al_fila.remove(0);
                               }
                             }

                             // Anything other than a DalbeTorActivate, including null when nothing
                             // was taken after waking, takes the else branch.
                             if (lo_return instanceof DalbeTorActivate)
                             {
                               DalbeTorActivate lo_activate = (DalbeTorActivate)lo_return;

                               //setando se o terminal está ativo
                               ib_active = lo_activate.ib_active;

                               System.out.println(ib_active ? "TERMINAL ATIVADO".intern() : "TERMINAL DESATIVADO".intern());

                               //Verificar a versão do software
                               if (lo_activate.is_client_version != null)
                               {
                                 // A version that differs from the running one, compared as
                                 // strings, starts a background download; the rest of this branch
                                 // continues without waiting for it.
                                 if (!lo_activate.is_client_version.equals(DalbeTorClient.ApplicationVersionGet().toString()))
                                 {
                                   System.out.println("ATUALIZANDO VERSÃO DO SISTEMA".intern());
                                   Update();
                                 }
                                 else
                                 {
                                   System.out.println("VERSÃO DO SISTEMA OK".intern());
                                 }
                               }

                               //Configuração do terminal
                               if (lo_activate.io_cfg_data != null)
                               {
                                 System.out.println("Parametros recebidos com sucesso!".intern());
                                 try
                                 {
                                   // Written to the .conf file named from the configuration's own
                                   // terminal fields. A write failure is printed, and loading
                                   // continues from the data in memory.
                                   DalbeTorUtil.ConfigurationToFile(lo_activate.io_cfg_data);
                                 }
                                 catch (Exception ex)
                                 {
                                   ex.printStackTrace();
                                 }
                                 System.out.println(new StringBuilder("Arquivo DalbeTorClient_")
                                     .append(lo_activate.io_cfg_data.io_cfg_terminal.is_estabelecimento).append("_")
                                     .append(lo_activate.io_cfg_data.io_cfg_terminal.is_loja).append("_")
                                     .append(lo_activate.io_cfg_data.io_cfg_terminal.is_terminal)
                                     .append(".conf gerado.\r\nCarregando informações ...").toString());

                                 try
                                 {
                                   // The datastore is replaced from the received data. If
                                   // construction throws, the previous datastore stays in place,
                                   // and the pinpad tables below come from it.
                                   io_transaction_manager.io_datastore = new DalbeTorConfiguracaoPesquisar(lo_activate.io_cfg_data);

                                 }
                                 catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e)
                                 {
                                   e.printStackTrace();
                                 }
                                 //Carrega no pinpad as tabelas da configuração recebida
                                 try
                                 {
                                   // Pinpad tables are loaded only when both a datastore and a
                                   // pinpad object exist.
                                   if (io_transaction_manager.io_datastore != null && io_transaction_manager.io_dv_pinpad != null)
                                     io_transaction_manager.io_dv_pinpad.TabelasCarregar( io_transaction_manager.io_datastore.PinpadRedeVersaoGet()
                                                                                         ,io_transaction_manager.io_datastore.PinpadRedeParametroAIDGet()
                                                                                         ,io_transaction_manager.io_datastore.PinpadRedeChavePublicaGet()
                                                                                         ,io_transaction_manager.io_datastore.PinpadRedeCertificadoRevogadoGet());
                                 }
                                 catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException e)
                                 {
                                   e.printStackTrace();
                                 }
                                 // Automation is evaluated again; AutomacaoIniciar restarts it
                                 // only when the communication XML changed.
                                 AutomacaoIniciar( lo_activate.io_cfg_data.is_cfg_comunicacao  ,lo_activate.io_cfg_data.io_cfg_terminal.XmlComunicacaoGet());
                               }
                               else
                               {
                                 System.out.println("Não há necessidade de atualização. Continuando ...".intern());
                               }

                               // Cleared before the pinpad checks, so the watcher may go green
                               // again whatever their outcome.
                               ib_updating = false;
                               try
                               {
                                 io_transaction_manager.ConfigurationVerify();
                                 //Sempre verificar se o pinpad está funcionando
                                 io_transaction_manager.io_dv_pinpad = null;
                                 io_transaction_manager.PinpadVerifyAndConfigure(false);

                                 // Reached only when the configuration check and the pinpad setup
                                 // both pass, and key injection follows. Any exception in these
                                 // steps shows a pinpad message and sets the failure flag that the
                                 // watcher uses for the tray image.
                                 ib_falha_pinpad = false;
                                 DalbeTorClient.TransactionKeyInjectionSend();
                               }
                               catch (Exception ao_ex)
                               {
                                 new DalbeTorWindowException(null, "PIN-Pad desconectado ou desligado ou configurado incorretamente"
                                     ,null ,ao_ex);
                                 ib_falha_pinpad = true;
                               }
                               // Statistics are sent whether or not the checks above passed.
                               DalbeTorClient.TransactionStatisticSend();
                             }
                             else
                             {
                               // Error code 6 asks the operator to redo the transaction; it is
                               // shown only if something on screen was interrupted.
                               DalbeTorServerException lo_exception = new DalbeTorServerException("Atualização de parâmetros necessária".intern() + "\r\n" +
                                                                                                  "Refaça a transação"
                                                                                                  ,6);
                               boolean lb_show_message = false;
                               //descartando a requisição atual
                               io_transaction_manager.io_request = null;
                               if (io_transaction_manager.io_datastore != null && io_transaction_manager.io_datastore.TransacaoGet() != null)
                               {
                                 io_transaction_manager.io_datastore.TransacaoGet().io_problem = null;
                               }

                               //Abortar o pinpad caso tenha acesso
                               if (io_transaction_manager.io_dv_pinpad != null && io_transaction_manager.io_dv_pinpad.Connected())
                                 io_transaction_manager.io_dv_pinpad.Abort();

                               //Abortar o processamento caso esteja processando
                               if (io_transaction_manager.io_wn_processar != null)
                               {
                                 // A running processing window counts as interrupted work, so the
                                 // message will be shown; it is put into state 4 and then aborted.
                                 lb_show_message = true;
                                 io_transaction_manager.io_wn_processar.EstadoAtualSet(4);
                                 io_transaction_manager.io_wn_processar.ProcessamentoAbortar();
                               }
                               //Abortar qualquer janela que esteja na tela
                               JFrame lo_wn_process = VeSWindowMain.VeSWindowMainGet();

                               // Each visible window owned by the main frame is disposed and also
                               // triggers the message; hidden owned windows are left as they are.
                               Window[] lo_wn_owned = lo_wn_process.getOwnedWindows();
                               for (Window lo_wn: lo_wn_owned)
                               {
                                 if (lo_wn.isVisible())
                                 {
                                   lb_show_message = true;
                                   lo_wn.dispose();
                                 }
                               }
                               try
                               {
                                 // The message window opens before the new parameter request is
                                 // sent.
                                 if (lb_show_message)
                                   new DalbeTorWindowException(null ,DalbeTorCampoBasico.PreConsistenciaFazer() ,lo_exception);

                                 //AGENDA para atualização
                                 DalbeTorAbstractToServer.StatusUpdate(DalbeTorAbstractToServer.isActive());
                                 // Reached only when the request was sent. StatusUpdate already
                                 // set the flag before sending, so it stays true either way until
                                 // a DalbeTorActivate clears it.
                                 ib_updating = true;
                               }
                               catch (DalbeTorException e)
                               {
                                 e.printStackTrace();
                               }
                             }

                           }
                         }
                       }));
  }

  /**
   * Guard for the methods that talk to the server. Without a client it turns the tray red and
   * throws an unchecked exception, so callers need not declare it.
   */
  private static void StartedVerify() throws RuntimeException
  {
    if (VeSCommClient == null)
    {
      if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_red_16x16);
      throw new RuntimeException("Comunicação com o V&SPagueServer não configurada");
    }
  }

  /**
   * The transaction state is recorded before the active check, so it is stored even when the
   * terminal is inactive and the send is refused with error code 2.
   */
  protected static void TransactionSend(DalbeTorTransacao ao_transaction) throws DalbeTorException
  {
    DalbeTorClient.TransactionStateSet(ao_transaction);
    if (ib_active)
    {
      // TransactionSendReceive calls TransactionDecript on this same object whenever it ends
      // without a usable reply.
      DalbeTorUtil.TransactionEncript(ao_transaction);

      //limpando os comprovantes antes do envio
      ao_transaction.is_comprovante_resumido = null;
      // The three receipt texts are cleared on the caller's object and are not restored
      // afterwards.
      ao_transaction.is_comprovante_segunda_via = null;
      ao_transaction.is_comprovante_primeira_via = null;

      // The transaction travels as the text form of DalbeTorTransacaoKeyword; replies are parsed
      // back through the same class.
      DalbeTorTransacaoKeyword lo_keyword_in = new DalbeTorTransacaoKeyword(ao_transaction);
      String        ls_word         = lo_keyword_in.toString();
      Send(DalbeTorUtil.SERVICE_DALBETOR_TRANSACAO, ls_word);
    }
    else
    {
      throw new DalbeTorClientException("Terminal não está ativo".intern(), 2);
    }
  }

  /**
   * Every request goes through here. Connected() runs StartedVerify, so sending without a client
   * throws a RuntimeException before anything else is touched.
   */
  private static void Send(VeSCommService ao_service, Serializable ao_object) throws DalbeTorException
  {
    Connected();
    try
    {
       // Registers the reply list under the service name before sending, so a Throwable reply can
       // notify it. The name must have a list created in Start.
       io_sended.put(ao_service.is_service ,io_received.get(ao_service.is_service));
      // Addressed to this client's own id, with the payload passed on as given.
      VeSCommClient.ServiceExecuting(new VeSCommServiceExecuting(new String[]{ VeSCommClient.is_client }, ao_service, ao_object));
    }
    catch (VeSCommAbstract.VeSCommClientInvalidException ex)
    {
      throw new DalbeTorException("Cliente inválido\r\n".intern(), ex);
    }
    catch (VeSCommAbstract.VeSCommServiceInvalidException ex)
    {
      throw new DalbeTorException("Serviço inválido\r\n".intern(), ex);
    }
    catch (IllegalArgumentException ex)
    {
      throw new DalbeTorException("Problemas ao se criar serviço para ser executado\r\n".intern(), ex);
    }
    catch (VeSComm.VeSCommException ex)
    {
      // On a communication failure a .conf file is looked up by date in the working directory;
      // every path below still ends by throwing a DalbeTorException.
      File lo_file = VBIFile.FileNearDateGet("."
                                            ,"conf"
                                            ,new VeSDate());
      if (lo_file == null)
      {
        if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_red_16x16);
        throw new DalbeTorException("Problemas de conexão com o servidor\r\n".intern(), ex);
      }
      else if (lo_file.exists() && lo_file.isFile())
      {
        try
        {
          // With no transaction in progress, the found configuration is loaded and automation
          // restarted; with one in progress, that transaction is only marked with the
          // client-to-server error code.
          if (io_transaction_manager.TransactionGet() == null)
          {
            DalbeTorConfiguracaoData lo_cfg_data = DalbeTorUtil.FileToConfiguration(lo_file);
            io_transaction_manager.io_datastore =  new DalbeTorConfiguracaoPesquisar(lo_cfg_data);
            AutomacaoIniciar(lo_cfg_data.is_cfg_comunicacao,lo_cfg_data.io_cfg_terminal.XmlComunicacaoGet());
          }
          else
          {
            //Marca a transação corrente com erro de comunicação entre cliente e servidor
            io_transaction_manager.TransactionGet().is_resposta = String.valueOf(DalbeTorUtil.RETURN_CODE_ERROR_CLIENT_TO_SERVER);
          }
          // Thrown from inside the try; only ClassNotFoundException and IOException from loading
          // are caught, and those fall through to the generic throw below.
          throw new DalbeTorException("Problemas de conexão com o servidor,\r\nclique em <OK> para reconexão automatica\r\n".intern(), ex);
        }
        catch (ClassNotFoundException ao_ex)
        {
          ao_ex.printStackTrace();
        }
        catch (IOException ao_ex)
        {
          ao_ex.printStackTrace();
        }
      }
      throw new DalbeTorException("Problemas de conexão com o servidor\r\n".intern(), ex);
    }
  }

  /**
   * Sends a transaction and waits for the reply carrying the same client sequence number, setting
   * aside replies for other numbers. It returns either the decrypted reply or the caller's
   * decrypted object carrying the reply's response and the timeout problem.
   */
  protected static DalbeTorTransacao TransactionSendReceive(DalbeTorTransacao ao_transaction) throws DalbeTorException
  {
    DalbeTorTransacao          lo_transaction  = null;
    DalbeTorTransacaoKeyword   lo_keyword_out  = null;
    String        ls_transaction  = "";
    try
    {
      TransactionSend(ao_transaction);
      do
      {
        // The timeout is the configured value in seconds plus 15 seconds, e.g. a configured 60
        // gives 60*1000+15000 = 75000 ms, and it restarts for each reply read.
        ls_transaction = (String)ReceiveWait((io_transaction_manager.io_datastore.TimeOutValueGet() * 1000) + 15000, DalbeTorUtil.SERVICE_DALBETOR_TRANSACAO);
        if (ls_transaction != null)
        {
         lo_keyword_out  = new DalbeTorTransacaoKeyword(ls_transaction);
         lo_transaction  = lo_keyword_out.toTransaction();

          // A reply for another sequence number is stored as a transaction state with response
          // code "178", and the loop keeps waiting; statistics are recorded for every reply,
          // matching or not.
          if (lo_transaction.in_sequencial_client.compareTo(ao_transaction.in_sequencial_client) != 0)
          {
            DalbeTorTransacao lo_transaction_resolve = lo_transaction;
            lo_transaction_resolve.is_resposta = "178";
            DalbeTorClient.TransactionStateSet(lo_transaction_resolve);
          }
          //MONTA AS ESTATISTICAS
          DalbeTorClient.TransactionStatisticRecorder();
        }
      }
      while (ls_transaction  != null && lo_transaction  != null && lo_transaction.in_sequencial_client.compareTo(ao_transaction.in_sequencial_client) != 0);
    }
    catch (DalbeTorException ex)
    {
      // On any DalbeTorException, including the timeout thrown by ReceiveWait, the caller's
      // transaction is decrypted before rethrowing.
      DalbeTorUtil.TransactionDecript(ao_transaction, true);
      throw ex;
    }

    // With no decoded reply, the caller's object is returned decrypted with a client timeout
    // problem, code 1.
    if (lo_transaction == null)
    {
      lo_transaction = ao_transaction;
      DalbeTorUtil.TransactionDecript(lo_transaction, true);
      ao_transaction.io_problem = new DalbeTorClientException("Tempo excedido ao aguardar resposta do serviço", 1);
    }
    else // (lo_transaction != null)
    {
      // A reply flagged with client timeout code 1 keeps the caller's object, copying only the
      // response code, the message and the problem onto it.
      if (lo_transaction.io_problem != null && lo_transaction.io_problem instanceof DalbeTorClientException && ((DalbeTorClientException)lo_transaction.io_problem).getErrorCode() == 1)
      {
        //erro de time out do cliente
        ao_transaction.is_resposta          = lo_transaction.is_resposta;
        ao_transaction.is_resposta_mensagem = lo_transaction.is_resposta_mensagem;
        ao_transaction.io_problem           = lo_transaction.io_problem != null ? lo_transaction.io_problem :new DalbeTorClientException("Tempo excedido ao aguardar resposta do serviço", 1);
        lo_transaction = ao_transaction;
        DalbeTorUtil.TransactionDecript(lo_transaction, true);
      }
      else
      {
        DalbeTorUtil.TransactionDecript(lo_transaction, true);
      }
    }

    return lo_transaction;
  }

  /**
   * Non-blocking read of the list under the given key; returns null when that list is empty.
   */
  protected static DalbeTorTransacao TransactionReceive(VeSInteger an_transaction_sequencial) throws DalbeTorException
  {
    return (DalbeTorTransacao)Receive(an_transaction_sequencial);
  }

  /**
   * Sends the parameter request again with the current active flag.
   */
  protected static void StatusUpdate() throws DalbeTorException
  {
    StatusUpdate(isActive());
  }

  /**
   * Takes the head of the key's list without waiting and returns null when the list is empty. The
   * key must be one registered in Start. A queued Throwable first wakes one waiter on the same
   * list and is then thrown wrapped.
   */
  protected static Object Receive(Object ao_key) throws DalbeTorException
  {
    Object lo_return = null;
    if (!io_received.get(ao_key).isEmpty())
    {
      if ((lo_return = io_received.get(ao_key).remove(0)) != null)
      {
        if (lo_return instanceof Throwable)
        {
          if (io_sended.containsKey(ao_key))
          {
            //Notifica quem aguarda o serviço sobre a exceção
            synchronized (io_sended.get(ao_key))
            {
              io_sended.get(ao_key).notify();
            }
          }
          throw new DalbeTorException((Throwable)lo_return);
        }
      }
    }
    return lo_return;
  }

  /**
   * Sets ib_updating before sending, so the watcher shows yellow even if Send then throws. The
   * request carries the flag, host name, hardware addresses, automation port and the parameter
   * version of the current datastore, or null when none is loaded.
   */
  protected static void StatusUpdate(Boolean ab_active) throws DalbeTorException
  {
    StartedVerify();
    ib_updating = true;
    Send(DalbeTorUtil.SERVICE_ACTIVE ,new DalbeTorParametroInfo(ab_active
                                        ,VeSMain.HOST_NAME
        ,VeSMain.HOST_HARDWARE_ADDRESS
                ,DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION
                ,io_transaction_manager.io_datastore == null ? null : io_transaction_manager.io_datastore.ParametroVersionGet()));
  }

  //Define o gerenciador de transações e inicia a automação
  public static void AutomacaoSimuladorIniciar(String   as_cfg_comunicacao
                                              ,String   as_cfg_terminal_comunicacao
                                              ,DalbeTorClientTransactionManager ao_transaction_manager)
  {
    // The manager must be set first, because AutomacaoIniciar passes it to the automation objects
    // and calls WindowProgressInstanciar on it.
    io_transaction_manager = ao_transaction_manager;
    AutomacaoIniciar(as_cfg_comunicacao, as_cfg_terminal_comunicacao);
  }

  /**
   * Chooses the automation communication settings and, when they changed, starts socket or file
   * automation for the selected mode. The terminal-specific XML wins unless its interface is null
   * or 0 and a global XML is given; e.g. terminal interface 0 with a non-empty global XML selects
   * the global one.
   */
  public static void AutomacaoIniciar(String   as_cfg_comunicacao
                                     ,String   as_cfg_terminal_comunicacao)
  {
    try
    {
      String ls_xml;
      // Kept only to compare with the settings chosen below.
      DalbeTorParametroComunicacao lo_comunicacao_anterior = io_parametro_cfg;

      // Caso a informação de comunicação contida na configuração do terminal esteja preenchida
      if (as_cfg_terminal_comunicacao != null && !as_cfg_terminal_comunicacao.isEmpty())
        io_parametro_cfg = new DalbeTorParametroComunicacao(as_cfg_terminal_comunicacao);
      //Caso a informação de comunicação não esteja presente no campo de configuração de terminal então a equivalente para automação fica com
      //a global
      if (as_cfg_comunicacao != null && !as_cfg_comunicacao.isEmpty() && (io_parametro_cfg == null || (io_parametro_cfg.DalbeTorAutomationConfiguracao.in_interface == null || io_parametro_cfg.DalbeTorAutomationConfiguracao.in_interface.intValue() == 0)))
        io_parametro_cfg =  new DalbeTorParametroComunicacao(as_cfg_comunicacao);

      // Automation restarts only when the new XML differs from the previous one, ignoring case.
      // io_parametro_cfg is already replaced at this point, so after a failure below a later call
      // with the same XML skips this block.
      if (io_parametro_cfg != null && (lo_comunicacao_anterior == null || !lo_comunicacao_anterior.XmlGet().equalsIgnoreCase(io_parametro_cfg.XmlGet())))
      {
        //Repassa os parâmetros de comunicação aos campos básicos
        DalbeTorCampoBasico.ParametrosReceber(io_parametro_cfg);

        // Socket automation XML. The port is DALBETOR_CLIENT_PORT_AUTOMATION when set, else the
        // configured port, else empty; a null interface is written as 0, and both buffers are
        // fixed at 16384.
        ls_xml = new StringBuilder()
                 .append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>")
                 .append("<!--VBI XML File --><XMLRoot>")
                 .append("<in_interface>").append(io_parametro_cfg.DalbeTorAutomationConfiguracao.in_interface == null ? 0 : io_parametro_cfg.DalbeTorAutomationConfiguracao.in_interface.intValue()).append("</in_interface>")
                 .append("<is_host>").append(io_parametro_cfg.DalbeTorAutomationConfiguracao.is_host == null ? "" : io_parametro_cfg.DalbeTorAutomationConfiguracao.is_host).append("</is_host>")
                 .append("<in_port>").append(DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION == null ? (io_parametro_cfg.DalbeTorAutomationConfiguracao.in_port == null ? (Object)"" : (Object)io_parametro_cfg.DalbeTorAutomationConfiguracao.in_port) : (Object)DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION).append("</in_port>")
                 .append("<ib_keep_alive>").append(io_parametro_cfg.DalbeTorAutomationConfiguracao.ib_keep_alive).append("</ib_keep_alive>")
                 .append("<ib_secure_socket_layer>").append(io_parametro_cfg.DalbeTorAutomationConfiguracao.ib_secure_socket_layer).append("</ib_secure_socket_layer>")
                 .append("<ib_trace>").append(io_parametro_cfg.DalbeTorAutomationConfiguracao.ib_trace).append("</ib_trace>")
                 .append("<in_reconnect_automatic_delay></in_reconnect_automatic_delay>")
                 .append("<in_connection_maximum></in_connection_maximum>")
                 .append("<in_send_buffer_length>").append(16384).append("</in_send_buffer_length>")
                 .append("<in_receive_buffer_length>").append(16384).append("</in_receive_buffer_length>")
                 .append("</XMLRoot>").toString();

          //Define o modo de processamento
          if (io_parametro_cfg.DalbeTorAutomationConfiguracao.in_interface == null)
          {
            throw new DalbeTorProcessamentoException("Modo de processamento indefinido\r\n\r\n");
          }
          // MODE is global; only background mode makes the client invisible.
          DalbeTorClient.MODE = io_parametro_cfg.DalbeTorAutomationConfiguracao.in_interface.intValue();
          DalbeTorClient.VISIBLE = DalbeTorClient.MODE != DalbeTorUtil.CLIENT_MODE_BACKGROUND;

          // Undefined mode throws and is reported like an absent interface. Standalone starts no
          // automation. Foreground and background share the socket automation, and file mode
          // receives the request and response paths. Other values match no case and start nothing.
          switch(DalbeTorClient.MODE)
          {
            case DalbeTorUtil.CLIENT_MODE_UNDEFINED:
                throw new DalbeTorProcessamentoException("Modo de processamento (" + DalbeTorClient.MODE+ ") indefinido\r\n\r\n");
            case DalbeTorUtil.CLIENT_MODE_STANDALONE:
            break;
            case DalbeTorUtil.CLIENT_MODE_FOREGROUND:
            case DalbeTorUtil.CLIENT_MODE_BACKGROUND:
              //Liga a automação por soquete
              new DalbeTorClientAutomationInteraction(ls_xml, io_transaction_manager);
            break;
            case DalbeTorUtil.CLIENT_MODE_FILE:
              //Liga a automação por arquivo
              new DalbeTorClientAutomationInteractionFile(io_transaction_manager
                                                         ,io_parametro_cfg.DalbeTorAutomationConfiguracao.is_path_request
                                                         ,io_parametro_cfg.DalbeTorAutomationConfiguracao.is_path_response
                                                         ,io_parametro_cfg.DalbeTorAutomationConfiguracao.ib_trace);
            break;
          }
      }

      // Runs on every call, whether or not automation was restarted.
      if (io_mn_item_visivel != null)
        io_mn_item_visivel.setEnabled(DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_UNDEFINED ||
            DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_STANDALONE);

      // Always called, and also called from the processing-error branch below.
      io_transaction_manager.WindowProgressInstanciar();
    }
    catch (DalbeTorProcessamentoException ex)
    {
      if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_red_16x16);
      io_transaction_manager.WindowProgressInstanciar();
      new DalbeTorWindowException(null ,ex.getMessage() ,null ,ex);
    }
    catch (Exception ex)
    {
      // Any other failure, a null manager included, is fatal: the standard streams are restored to
      // those saved in VeSMain and the process exits with status 1.
      new DalbeTorWindowException(null ,null ,null ,ex);
      //Força o desligamento do programa
      System.setOut(VeSMain.OUT);
      System.setErr(VeSMain.ERR);
      System.setIn(VeSMain.IN);
      System.exit(1);
    }

  }

  /**
   * Builds the tray popup, with the optional items first, then Visivel and Sair, and then the tray
   * icon. When the platform cannot provide a tray, the main window is made visible instead so the
   * client stays reachable.
   */
  public static void CreateTrayIcon()
  {
    try
    {
      PopupMenu lo_mn_tray = new PopupMenu();
      io_mn_item_visivel = new MenuItem("Visivel");

      // Optional items come from the client window and are added in the order it returns them.
      ArrayList<MenuItem> lo_al_menu_item = DalbeTorClient.DalbeTorClientGet().MenuItemOptionalAdd();

      MenuItem[] lo_mn_item = new MenuItem[lo_al_menu_item.size()];
      lo_al_menu_item.toArray(lo_mn_item);

      for (int ln = 0 ;ln < lo_mn_item.length ;ln++)
        lo_mn_tray.add(lo_mn_item[ln]);

      io_mn_item_visivel.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Toggles the main window's visibility.
            DalbeTorClient.DalbeTorClientGet().setVisible(!DalbeTorClient.DalbeTorClientGet().isVisible());
          }
        });

      lo_mn_tray.add(io_mn_item_visivel);
      MenuItem lo_mn_item_sair = new MenuItem("Sair");
      lo_mn_item_sair.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // In file mode, Ativo.001 in the configured response directory, or in a fixed default
            // directory when none is configured, is deleted before exit, and a delete failure is
            // ignored. io_parametro_cfg is set by then, since AutomacaoIniciar assigns it before
            // file mode is chosen.
            if (DalbeTorClient.MODE == DalbeTorUtil.CLIENT_MODE_FILE)
            {
              try
              {
                VBIFile.FileDelete(DalbeTorAbstractToServer.io_parametro_cfg.DalbeTorAutomationConfiguracao.is_path_response != null ? new StringBuilder(String.valueOf(DalbeTorAbstractToServer.io_parametro_cfg.DalbeTorAutomationConfiguracao.is_path_response))
                                   .append(VBIFile.NAME_SEPARATOR).append("Ativo.001").toString() : "C:\\TEF_DIAL\\RESP\\Ativo.001");
              }
              catch (IOException e1) {}
            }
            // Restores the standard streams saved in VeSMain before exiting with status 0.
            System.setOut(VeSMain.OUT);
            System.setErr(VeSMain.ERR);
            System.setIn(VeSMain.IN);
            System.exit(0);
          }
        });
      // The tooltip is the application name with each '&' replaced by 'e', plus the automation
      // port in parentheses when set; a name A&B with port 5000 gives AeB(5000).
      lo_mn_tray.add(lo_mn_item_sair);
      // Built last, once the menu holds the optional items: without a system tray this throws, and
      // the items (the simulator loads its configuration in MenuItemOptionalAdd) still ran.
      TRAY_ICON = new VBITrayIcon(
        VBIImage.dalbetor_red_16x16
        ,DalbeTorClient.ApplicationGet().replace('&','e') + (DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION != null ? new StringBuilder("(").append(DalbeTorClient.DALBETOR_CLIENT_PORT_AUTOMATION).append(")").toString():"")
        ,lo_mn_tray);
    }
    catch (SecurityException ex)
    {
      // Without tray access the main window is shown and the error only printed; other failures
      // also show an information box.
      DalbeTorClient.DalbeTorClientGet().setVisible(true);
      new SecurityException("Não foi possivel carregar o System Tray para este sistema operacional", ex).printStackTrace();
    }
    catch (Exception ex)
    {
      DalbeTorClient.DalbeTorClientGet().setVisible(true);
      VBIWindowMessage.InformationShow(null, "O sistema operacional não suporta o TrayIcon");
      ex.printStackTrace();
    }
  }

  /**
   * Starts a new UpdateProcess on each call; the process does nothing when DalbeTorClient.NEW
   * already exists.
   */
  public static void Update()
  {
    (new UpdateProcess()).start();
  }

  /* *
   * CLASSE PRIVADA PARA A ATUALIZAÇÃO DO SISTEMA
   *
   */
  private static final class UpdateProcess extends Thread
  {
    /* (non-Javadoc)
     * UTILIZADO PARA ATUALIZAR O SISTEMA
     */
    private VeSLabel in_lbl_legenda = new VeSLabel("Aguarde... Atualizando o sistema".intern());
    /**
     * Icon label that shows the information icon and is switched to the error icon on a failed
     * update.
     */
    private VeSLabel in_lbl_icone = new VeSLabel(0,0,0,0,"");

    /**
     * Determinate bar for the download percentage, 0 to 100.
     */
    private JProgressBar in_pbr_principal = new JProgressBar(0,100);
    /**
     * Restart button, disabled until a download is verified; its action exits the process.
     */
    private VeSButton in_btn_reiniciar = new VeSButtonFechar(375, 150, null);
    /**
     * Activity bar, left running during the download and stopped on success or on a reported
     * failure.
     */
    private JProgressBar in_pbr_indeterminada = new JProgressBar();

    /**
     * Dialog shown on the first received chunk, and only with a tray icon in a visible mode.
     */
    private JDialog in_wn_atualizar = new JDialog();

    /**
     * True until the dialog has been shown once.
     */
    private boolean ib_janela_apresentar = true;


    /* *
     * CONSTRUCTOR
     */
    public UpdateProcess()
    {
      super("Update Process");
      // Daemon, so exiting the application also ends an unfinished download.
      setDaemon(true);
      //solicita prioridade de 20%
      setPriority(VeSUtil.ThreadPriorityPercentageGet(20.0));
    }


    /* (non-Javadoc)
     * PROCESSO PRINCIPAL
     */
    public void run()
    {
      // Skips the whole update when DalbeTorClient.NEW exists in the working directory.
      if (!VBIFile.FileExists("DalbeTorClient.NEW"))
      {
        try
        {
          // The current jar's modification time goes with each request, together with the running
          // version.
          VeSDate ld_data_modified = new VeSDate(new File("DalbeTorClient.jar").lastModified());

          // Marks updating so the watcher leaves green, and applies the yellow theme with the
          // dialog registered. Any earlier temporary file is deleted so the appended chunks start
          // from an empty file.
          ib_updating = true;
          RegisterWindowForLookUpdate(VeSGui.YELLOW_THEME);
          VBIFile.FileDelete("DalbeTorClient.tmp");

          int     ln_resource_old_position = 0;
          DalbeTorUpdate lo_update         = new DalbeTorUpdate();
          // The first request asks from position 0 with total size -1; later requests repeat the
          // total size and position from the server's last reply.
          lo_update.io_resources       = new DalbeTorUpdate.ResourceToUpdate[] {lo_update.new ResourceToUpdate("DalbeTorClient.NEW"
                                                          ,DalbeTorClient.ApplicationVersionGet().toString()
                                                          ,ld_data_modified
                                                          ,-1, ln_resource_old_position, null, 0, false, null)};
          while (true)
          {
            // Each round checks the client, sends the request and waits up to 180 seconds for the
            // next chunk; a timeout throws and ends the update through the catch.
            StartedVerify();
            Send(DalbeTorUtil.SERVICE_UPDATE, lo_update);

            lo_update = (DalbeTorUpdate)ReceiveWait(180000, DalbeTorUtil.SERVICE_UPDATE);

            // A reply with no resources ends the loop without verification or rename, and
            // ib_updating is cleared.
            if (lo_update.io_resources == null)
            {
              break;
            }
            //Acrescenta o bloco recebido ao arquivo temporário
            VBIFile.ByteToFile("DalbeTorClient.tmp",lo_update.io_resources[0].ih_resource_data, true);

            // Progress appears only with a tray icon in a visible mode; otherwise the download
            // runs silently. The value is position*100/total in integer arithmetic, e.g. 40960 of
            // 163840 gives 25.
            if (DalbeTorAbstractToServer.TRAY_ICON != null && DalbeTorClient.VISIBLE)
            {
              if (ib_janela_apresentar)
              {
                WindowAtualizar();
                in_pbr_principal.setMaximum(100);
                ib_janela_apresentar = false;
              }

              //Cálculo do percentual recebido
              in_pbr_principal.setValue((lo_update.io_resources[0].in_resource_position * 100) / lo_update.io_resources[0].in_resource_total_size);
            }

            // Until the position reaches the total size, the next request carries the reply's
            // total size and position so the server continues from there.
            if (lo_update.io_resources[0].in_resource_position != lo_update.io_resources[0].in_resource_total_size)
            {
              lo_update.io_resources = new DalbeTorUpdate.ResourceToUpdate[] {lo_update.new ResourceToUpdate("DalbeTorClient.NEW"
                  ,DalbeTorClient.ApplicationVersionGet().toString()
                  ,ld_data_modified
                  ,lo_update.io_resources[0].in_resource_total_size
                  ,lo_update.io_resources[0].in_resource_position, null, 0, false, null)};
            }
            else
            {
              // At the end, the MD5 sent by the server must equal the MD5 of the whole temporary
              // file, and only then is it renamed to DalbeTorClient.new. An absent or different
              // checksum throws, and the temporary file stays.
              if (lo_update.io_resources[0].ih_resource_md5 != null)
              {
                if (Arrays.equals(lo_update.io_resources[0].ih_resource_md5,VBISecurity.MD5Compute("DalbeTorClient.tmp")))
                {
                  VBIFile.FileRename("", "DalbeTorClient.tmp", "DalbeTorClient.new");

                  // The success text and colors are set only in a visible mode; the theme turns
                  // green either way.
                  if (DalbeTorClient.VISIBLE)
                  {
                    in_lbl_legenda.setText("Versão atualizada com sucesso - Reinicie o aplicativo".intern());
                    in_pbr_principal.setForeground(VeSGui.COR_VERDE_ESCURO);
                    in_pbr_indeterminada.setForeground(VeSGui.COR_VERDE_ESCURO);
                    in_pbr_indeterminada.setIndeterminate(false);
                    in_btn_reiniciar.setEnabled(true);
                  }
                  RegisterWindowForLookUpdate(VeSGui.GREEN_THEME);

                }
                else
                {
                  throw new DalbeTorClientException("Atualização cancelada - Falha na verificação do arquivo recebido".intern());
                }
              }
              else
              {
                throw new DalbeTorClientException("Atualização cancelada - Falha na verificação do arquivo recebido".intern());
              }
              // Leaves the loop after a verified completion.
              break;
            }
          }
          ib_updating = false;
        }
        catch (Exception ex)
        {
          // On failure the dialog shows the message and the error icon only for a
          // DalbeTorClientException, such as the checksum failure. For every exception the theme
          // turns red and the trace is printed.
          if (DalbeTorClient.VISIBLE)
          {
            if (ex instanceof DalbeTorClientException)
            {
              in_lbl_legenda.setText(ex.getMessage());
              in_lbl_icone.setIcon(VBIImage.dialog_error_48x48);
              in_pbr_principal.setForeground(VeSGui.COR_VERMELHO);
              in_pbr_indeterminada.setForeground(VeSGui.COR_VERMELHO);
              in_pbr_indeterminada.setIndeterminate(false);
            }
          }
          RegisterWindowForLookUpdate(VeSGui.RED_THEME);
          ex.printStackTrace();
        }
      }
    }

    /* (non-Javadoc)
     * CARREGANDO A JANELA
     */
    public void WindowAtualizar()
    {
      // Lays out the 490x215 dialog with absolute bounds under a null layout, centered on screen,
      // and shows it.
      in_wn_atualizar.setTitle("V$PagueClient - Atualização de versão".intern());
      in_wn_atualizar.setSize(490,215);
      in_wn_atualizar.setLayout(null);
      in_wn_atualizar.setLocationRelativeTo(null);
      in_wn_atualizar.setResizable(false);

      VeSPanel lo_pn_icone = new VeSPanel(15, 20, 50, 50);
      lo_pn_icone.setLayout(new BorderLayout());
      in_lbl_icone.setIcon(VBIImage.dialog_information_48x48);
      lo_pn_icone.add(in_lbl_icone);
      in_wn_atualizar.add(lo_pn_icone);

      in_lbl_legenda.setBounds(70,40,500,25);
      in_wn_atualizar.add(in_lbl_legenda);

      in_pbr_principal.setBounds(5,85,470,25);
      in_pbr_principal.setForeground(VeSGui.COR_AMARELO);
      in_pbr_principal.setStringPainted(true);
      in_pbr_principal.setValue(0);
      in_pbr_principal.setMinimum(0);

      in_wn_atualizar.add(in_pbr_principal);

      in_pbr_indeterminada.setBounds(5,115,470,20);
      in_pbr_indeterminada.setIndeterminate(true);
      in_pbr_indeterminada.setForeground(VeSGui.COR_AMARELO);
      in_wn_atualizar.add(in_pbr_indeterminada);

      // The button stays disabled until the checksum passes; clicking it exits with status 0.
      in_btn_reiniciar.setEnabled(false);
      in_btn_reiniciar.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
            System.exit(0);
          }
        });
      in_wn_atualizar.add(in_btn_reiniciar);
      in_wn_atualizar.setVisible(true);
    }

    /* (non-Javadoc)
     * REGISTRA A JANELA
     */
    public void RegisterWindowForLookUpdate(MetalTheme ao_mt_theme)
    {
      // The dialog is registered only around ThemeSet so this theme change restyles it too, and is
      // then unregistered again.
      VeSGui.VeSGuiUtil.RegisterComponentForLookUpdate(in_wn_atualizar);
      VeSGui.VeSGuiUtil.ThemeSet(ao_mt_theme);
      VeSGui.VeSGuiUtil.UnregisterComponentForLookUpdate(in_wn_atualizar);
    }

  }

  /**
   * Sends the credentials with this terminal's identification and the USUARIO_LOJISTA user type,
   * then returns the server's Boolean; waiting more than 30 seconds throws error code 1.
   */
  protected static boolean EmployeeAuthentication(String as_user, String as_password) throws DalbeTorException
  {
    StartedVerify();
    Send(DalbeTorUtil.SERVICE_AUTHENTICATION, new DalbeTorAuthenticate(DalbeTorClient.ss_estabelecimento
                                                                      ,DalbeTorClient.ss_loja
                                                                      ,DalbeTorClient.ss_terminal
                                                                      ,as_user
                                                                      ,as_password
                                                                      ,DalbeTorUtil.USUARIO_LOJISTA));
    return ((Boolean)ReceiveWait(30000, DalbeTorUtil.SERVICE_AUTHENTICATION)).booleanValue();
  }

  /**
   * With a null sequence number, the query is built from the terminal configuration and the
   * network of the current datastore transaction, both of which must exist; otherwise it looks up
   * the given number. The wait is 180 seconds.
   */
  protected static DalbeTorOSConsult OSConsult(Long an_sequencial) throws DalbeTorException
  {
    StartedVerify();
    if (an_sequencial == null)
    {
      Send(DalbeTorUtil.SERVICE_CONSULTAR_OS,new DalbeTorOSConsult(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_estabelecimento
                                                                  ,io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_loja
                                                                  ,io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_terminal
                                                                  ,io_transaction_manager.io_datastore.TransacaoGet().is_rede
                                                                  ,null
                                                                  ,null
                                                                  ,null));
    }
    else
    {
      Send(DalbeTorUtil.SERVICE_CONSULTAR_OS,new DalbeTorOSConsult(an_sequencial));
    }
    return (DalbeTorOSConsult) ReceiveWait(180000,DalbeTorUtil.SERVICE_CONSULTAR_OS);
  }

  protected static DalbeTorTransactionConsult TransactionConsult(DalbeTorTransactionConsult ao_pending, String as_action) throws DalbeTorException
  {
    // Creates an empty consult when none is given, then overwrites identification and transaction
    // type, even on a supplied object.
    if (ao_pending == null)
        ao_pending = new DalbeTorTransactionConsult();
    ao_pending.is_estabelecimento = DalbeTorClient.ss_estabelecimento;
    ao_pending.is_loja = DalbeTorClient.ss_loja;
    ao_pending.is_terminal = DalbeTorClient.ss_terminal;
    ao_pending.is_tipo_transacao = io_transaction_manager.io_datastore.TransacaoGet().is_tipo;

    // The started check comes after the fields are filled, so an absent datastore fails before it.
    StartedVerify();
    // The payload is a two-element array: the consult, then the action string.
    Send(DalbeTorUtil.SERVICE_TRANSACTION_CONSULT,new Object[]{ao_pending ,as_action});
    return (DalbeTorTransactionConsult)ReceiveWait(30000,DalbeTorUtil.SERVICE_TRANSACTION_CONSULT);
  }

  /**
   * Sends the pending-transaction data as given and waits up to 30 seconds for a Boolean.
   */
  protected static boolean TransactionPendingConsultUpdate(Object[] ao_dados_transacao) throws DalbeTorException
  {
    StartedVerify();
    Send(DalbeTorUtil.SERVICE_CONSULT_PENDING_UPDATE, ao_dados_transacao);
    return ((Boolean)ReceiveWait(30000,DalbeTorUtil.SERVICE_CONSULT_PENDING_UPDATE)).booleanValue();
  }

  /**
   * Returns the list the server sends back, waiting at most 30 seconds.
   */
  protected static ArrayList PasswordChange(ArrayList<String> ao_valor_usuario) throws DalbeTorException
  {
    StartedVerify();
    Send(DalbeTorUtil.SERVICE_PASSWORD_CHANGE ,ao_valor_usuario);
    return (ArrayList)ReceiveWait(30000 ,DalbeTorUtil.SERVICE_PASSWORD_CHANGE);
  }

  /**
   * Blocking counterpart of Receive: waits at most an_time milliseconds for a reply on the
   * service's list, and only when the list is empty. An an_time of 0 waits until notified, and a
   * negative value makes wait throw IllegalArgumentException.
   */
  private static Object ReceiveWait(long an_time, VeSCommService ao_service) throws DalbeTorException
  {
    Object lo_return = null;
    try
    {
      ArrayList lo_al_fila;

      //Sem o synchronized não funciona
      synchronized (lo_al_fila = io_received.get(ao_service.is_service))
      {
        if (lo_al_fila.isEmpty())
        {
          lo_al_fila.wait(an_time);
        }
        if (!lo_al_fila.isEmpty())
        {
          //retira o objeto recebido e coloca no retorno
          lo_return= lo_al_fila.remove(0);
          //Verificar se é um throwable
          if (lo_return instanceof Throwable)
          {
            if (io_sended.containsKey(ao_service.is_service))
            {
              //Notifica quem aguarda o serviço sobre a exceção
              synchronized (io_sended.get(ao_service.is_service))
              {
                io_sended.get(ao_service.is_service).notify();
              }
            }
            // A queued Throwable is thrown wrapped, after one other waiter on the same list is
            // notified.
            throw new DalbeTorException((Throwable)lo_return);
          }
        }
      }
    }
    catch (InterruptedException e)
    {
    }

    // An interrupt and a list still empty after waking both count as a timeout, error code 1.
    if (lo_return == null)
    {
      throw new DalbeTorClientException("Tempo excedido ao aguardar resposta do serviço".intern(), 1);
    }

    return lo_return;
  }

  /**
   * Disconnects and clears the client, which ends the receive loop at its next check. Only the
   * receive thread is interrupted; the other workers stay blocked on their lists.
   */
  protected static void Stop()
  {
    StartedVerify();
    Disconnect();

    // Cleared only after Disconnect, which needs the client.
    VeSCommClient = null;

    if (io_th_receive != null)
    {
      io_th_receive.interrupt();
    }
  }

  protected static void Disconnect()
  {
    StartedVerify();

    try
    {
      // A client that is not connected is only reported on the console.
      VeSCommClient.Disconnect();
    }
    catch (VeSComm.VeSCommNotConnectedException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Starts connecting, then waits on the client object's monitor for at most an_wait milliseconds
   * (skipped when negative, unbounded when 0) and returns the connection state at that moment. Any
   * failure becomes a DalbeTorClientException with code -1.
   */
  protected static boolean Connect(long an_wait) throws DalbeTorClientException
  {
    StartedVerify();

    boolean lb_return = false;
    try
    {
      VeSCommClient.Connect();
      if (an_wait >= 0)
      {
        synchronized (VeSCommClient)
        {
          VeSCommClient.wait(an_wait);
        }
      }
      lb_return = VeSCommClient.Connected();

      return lb_return;
    }
    catch (Exception ex)
    {
      throw new DalbeTorClientException("Problemas ao tentar conectar-se ao V&SPagueServer".intern(), ex, -1);
    }
  }

  /**
   * Returns the flag from the last DalbeTorActivate, which is false before any arrives; the caller
   * always gets a non-null Boolean.
   */
  protected static Boolean isActive()
  {
    StartedVerify();
    return ib_active;
  }

  /**
   * Runs the started check first, then returns the client's own connection state.
   */
  protected static boolean Connected()
  {
    StartedVerify();
    return VeSCommClient.Connected();
  }


}
