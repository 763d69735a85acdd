package dalbetor.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.simulator.automation.DalbeTorSimulatorAutomation;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * The socket automation with the real client started through its main against the
 * server stand-in, a test socket playing the point of sale.
 */
class DalbeTorClientAutomationInteractionTest
{
  @TempDir File io_directory;
  private Process io_server;
  private Process io_client;
  private CompletableFuture<List<String>> io_server_lines;
  private Process io_pinpad;
  /** The server stand-in's data folder (with a pinpad). */
  private String is_dados = new File("stubs/DalbeTorServer").getAbsolutePath();

  /** What the operator types in the client's Cheque Consultar window: CMC7, CPF and CEP (the value comes from the point of sale). */
  static final String CHEQUE_DIGITAR = "type:001234567001234567000012345678|type:11144477735|type:88010000";

  @AfterEach
  void Parar() throws Exception
  {
    if (io_client != null) io_client.destroyForcibly();
    if (io_server != null) io_server.destroyForcibly();
    if (io_pinpad != null) io_pinpad.destroy();
    if (io_pinpad != null) io_pinpad.waitFor();
  }

  /**
   * A point of sale in MODE 2 (foreground): iniciar answers with the client's name; consultar
   * lists the transaction types; ativar and desativar answer retorno 1; an executar of
   * Cheque Consultar that carries only the statement date opens the client's window and, once the
   * operator processes it, comes back approved with receipts; undoing it
   * (retorno 9) undoes it at the server; atualizar answers retorno 1 and runs the client's
   * update, which fetches the new version from the server; finalizar answers retorno 1.
   */
  @Test
  void ServicesOverTheSocket() throws Exception
  {
    int ln_porta = ClienteIniciar(2, 90, "=DIALOG V&SPagueClient - Cheque Consultar|" + CHEQUE_DIGITAR + "|Processar");
    try (Socket lo_socket = new Socket("127.0.0.1", ln_porta))
    {
      DalbeTorClientToAutomation lo_pedido = Pedido(1, "iniciar", 1);
      lo_pedido.aplicacao = "Teste";
      lo_pedido.versao = "1.0";
      DalbeTorClientToAutomation lo_resposta = Trocar(lo_socket, lo_pedido);
      assertEquals("V&SPagueClient", lo_resposta.aplicacao, lo_resposta.toString());
      assertEquals(1L, lo_resposta.retorno.longValue(), lo_resposta.toString());

      lo_resposta = Trocar(lo_socket, Pedido(2, "consultar", 1));
      assertTrue(Arrays.asList(lo_resposta.transacao).containsAll(Arrays.asList("Cartao Vender", "Cheque Consultar", "Administracao Pendente")), lo_resposta.toString());

      assertEquals(1L, Trocar(lo_socket, Pedido(3, "ativar", 1)).retorno.longValue());
      assertEquals(1L, Trocar(lo_socket, Pedido(4, "desativar", 1)).retorno.longValue());

      lo_pedido = Pedido(5, "executar", 1);
      lo_pedido.transacao = new String[] {"Cheque Consultar"};
      lo_pedido.transacao_valor = new VeSDecimal("50.00");
      lo_pedido.transacao_data_extrato = new VeSDate("01/12/2026 00:00:00.000"); // a statement date alone was a NullPointerException, answered with retorno 5
      lo_resposta = Trocar(lo_socket, lo_pedido);
      assertEquals(0L, lo_resposta.retorno.longValue(), lo_resposta.toString());
      assertTrue(lo_resposta.transacao_comprovante_1via.contains("Cheque Consultar"), lo_resposta.toString());

      lo_pedido = Pedido(5, "executar", 9);
      lo_pedido.transacao = new String[] {"Cheque Consultar"};
      assertEquals(1L, Trocar(lo_socket, lo_pedido).retorno.longValue());

      assertEquals(1L, Trocar(lo_socket, Pedido(6, "atualizar", 1)).retorno.longValue());
      assertEquals(1L, Trocar(lo_socket, Pedido(7, "finalizar", 1)).retorno.longValue());
    }
    File lo_novo = new File(io_directory, "DalbeTorClient.new");
    for (int ln = 0; ln < 100 && !lo_novo.exists(); ln++) Thread.sleep(200);
    assertTrue(lo_novo.exists(), Arrays.toString(io_directory.list()));
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.contains("transação 1/1 desfeita")), lo_server.toString());
  }

  /**
   * A MODE 2 client: in the simulator's Tela de simulação a user starts a Cheque Consultar
   * (the IP and port prompts left to their defaults); the client opens its own window, the operator
   * processes it, the approval and receipts reach the simulator, which confirms it (the server
   * confirms it) and closes the session with finalizar; "Gravar" saves both traffic panes to the
   * file the user chooses.
   */
  @Test
  void ForegroundSaleConfirmedFromTheSimulator() throws Exception
  {
    ClienteIniciar(2, 70, "=DIALOG V&SPagueClient - Cheque Consultar|" + CHEQUE_DIGITAR + "|Processar", null);
    File lo_gravado = new File(io_directory, "trafego.txt");
    List<String> lo_lines = Simulador(30, "Cheque>Consultar|~A porta será|focus:0,00|type:5000|Iniciar Simulação|~TRANSAÇÃO APROVADA|pause:3|Gravar|dialog:" + lo_gravado);
    assertTrue(lo_lines.contains("PROBE LABEL TRANSAÇÃO APROVADA"), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE TEXT transacao_comprovante_1via=")), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT servico=\"finalizar\""), lo_lines.toString());
    // Gravar: both traffic panes in the file chosen
    String ls_gravado = Files.readString(lo_gravado.toPath());
    assertTrue(ls_gravado.matches("(?s)Pacotes enviados pela Automação.*servico=\"finalizar\".*Pacotes enviados pelo DalbeTorClient.*transacao_comprovante_1via=.*servico=\"finalizar\".*"), ls_gravado);
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.contains("transação 1/1 confirmada")), lo_server.toString());
  }

  /**
   * With "Deixar pendente": the approved sale is left pending; in the Pendencia window
   * the user selects it and presses Desfaz, which undoes it at the server.
   */
  @Test
  void PendingSaleUndoneInThePendenciaWindow() throws Exception
  {
    ClienteIniciar(2, 70, "=DIALOG V&SPagueClient - Cheque Consultar|" + CHEQUE_DIGITAR + "|Processar", null);
    List<String> lo_lines = Simulador(30, "Cheque>Consultar|~A porta será|focus:0,00|type:5000|Deixar pendente|Iniciar Simulação|~TRANSAÇÃO APROVADA|Pendencia|row:0|Desfaz");
    assertTrue(lo_lines.contains("PROBE CLICK Desfaz"), lo_lines.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.contains("transação 1/1 desfeita")), lo_server.toString());
    assertTrue(lo_server.stream().noneMatch(ls -> ls.contains("confirmada")), lo_server.toString());
  }

  /**
   * A MODE 3 client on a terminal with the pinpad stand-in, which a cheque does not open:
   * with "Coleta de dados pela automação" ticked the client opens no window; its prompts come to
   * the simulator as coleta, the approval and receipts follow, the simulator confirms (the
   * server confirms it) and finalizes.
   */
  @Test
  void BackgroundSaleCollectedThroughTheSimulator() throws Exception
  {
    ClienteIniciar(3, 70, "", null, PinpadIniciar());
    List<String> lo_lines = Simulador(30, "Cheque>Consultar|~A porta será|Coleta de dados pela automação|Iniciar Simulação|~CMC7: (1 - Cancelar)|type:001234567001234567000012345678|~Valor: (1 - Cancelar)|type:50.00|~CNPJ / CPF : (1|type:11144477735|~CEP: (1|type:88010000");
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE TEXT automacao_coleta_mensagem=\"[00105]")), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE LABEL TRANSAÇÃO APROVADA"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT servico=\"finalizar\""), lo_lines.toString());
    List<String> lo_client = ProgramProbe.Lines(io_client, 60);
    assertTrue(lo_client.stream().noneMatch(ls -> ls.startsWith("PROBE DIALOG V&SPagueClient - Cheque")), lo_client.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), lo_server.toString());
  }

  /**
   * A card from the simulator: the simulator's user types the value and starts Cartão Vender; the
   * client's window reads the swiped card on the pinpad stand-in and takes its PIN, the operator
   * processes it; approved, the receipts reach the simulator, which confirms it (at the
   * server) and finalizes.
   */
  @Test
  void ForegroundCardSaleFromTheSimulator() throws Exception
  {
    ClienteIniciar(2, 80, "~INJECAO CHAVES|=DIALOG V&SPagueClient - Cartão Vender|pause:3|Processar", null, PinpadIniciar());
    List<String> lo_lines = Simulador(30, "Cartão>Vender|~A porta será|focus:0,00|type:10000|Iniciar Simulação");
    assertTrue(lo_lines.contains("PROBE LABEL TRANSAÇÃO APROVADA"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT transacao_tipo_cartao=\"Credito\""), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT servico=\"finalizar\""), lo_lines.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender valor 100") && ls.endsWith("resposta 000")), lo_server.toString());
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), lo_server.toString());
  }

  /**
   * Payment kinds, the server stand-in's data with the rows of stubs/DalbeTorServer-pagamentos.xml
   * added: in the Tela de simulação the user picks Pré-datado; the client's window
   * takes the payment as fixed by the point of sale (it was sent with its accent and the client
   * missed it, offering A vista), the server gets a pre-dated sale, approved and confirmed.
   * (Parcelado with its financier and installments goes the same way.)
   */
  @Test
  void ForegroundPreDatedSaleFromTheSimulator() throws Exception
  {
    File lo_dados = new File(io_directory, "dados");
    Files.createDirectory(lo_dados.toPath());
    for (File lo_arquivo : new File("stubs/DalbeTorServer").listFiles()) Files.copy(lo_arquivo.toPath(), new File(lo_dados, lo_arquivo.getName()).toPath());
    Files.write(new File(lo_dados, "bits.xml").toPath(), Files.readAllBytes(new File("stubs/DalbeTorServer-pagamentos.xml").toPath()), java.nio.file.StandardOpenOption.APPEND);
    is_dados = lo_dados.getPath();
    ClienteIniciar(2, 80, "~INJECAO CHAVES|=DIALOG V&SPagueClient - Cartão Vender|pause:3|Processar", null, PinpadIniciar());
    List<String> lo_lines = Simulador(30, "Cartão>Vender|~A porta será|focus:0,00|type:30000|pick:Pré-datado|Iniciar Simulação");
    assertTrue(lo_lines.contains("PROBE LABEL TRANSAÇÃO APROVADA"), lo_lines.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: pagamento Pré-datado ")), lo_server.toString());
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), lo_server.toString());
  }

  /**
   * Coleta with a card: with "Coleta de dados pela automação" the client asks for the card
   * through coleta, reads the swiped card on the pinpad stand-in, asks the product and the value,
   * each answered in the simulator's Coleta de campos dialog; approved, confirmed and finalized.
   */
  @Test
  void BackgroundCardSaleCollectedThroughTheSimulator() throws Exception
  {
    ClienteIniciar(3, 80, "", null, PinpadIniciar());
    List<String> lo_lines = Simulador(40, "Cartão>Vender|~A porta será|Coleta de dados pela automação|Iniciar Simulação|~Produto: (1 - Cancelar)|enter|~Valor: (1 - Cancelar)|type:50.00|~Forma de Pagamento: (1 - Cancelar)|enter|~Financiado pelo: (1 - Cancelar)|enter");
    assertTrue(lo_lines.contains("PROBE TEXT automacao_coleta_mensagem=\"INSIRA OU PASSE O CARTAO\""), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE LABEL TRANSAÇÃO APROVADA"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT servico=\"finalizar\""), lo_lines.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender valor 50") && ls.endsWith("resposta 000")), lo_server.toString());
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), lo_server.toString());
  }

  /**
   * Coleta, "Digitar cartão": no card comes to the pinpad stand-in; while the client waits for it the
   * simulator's user presses Digitar cartão (coleta retorno 9), picks Digitar in the options the
   * client then offers and types the card number and its validity in the Coleta de campos dialog;
   * the sale goes on as with a read card: approved, confirmed and finalized.
   */
  @Test
  void BackgroundSaleWithTheCardNumberTyped() throws Exception
  {
    ClienteIniciar(3, 90, "", null, PinpadIniciar("nenhum"));
    List<String> lo_lines = Simulador(50, "Cartão>Vender|~A porta será|Coleta de dados pela automação|Iniciar Simulação|~INSIRA OU PASSE O CARTAO|pause:2|Digitar cartão|~<SIM> CANCELAR|char:D|enter|~Digite o numero do cartao|type:4111111111111111|~Produto: (1 - Cancelar)|enter|~Validade do Cartao (MM/AA): (1|type:12/30|~Valor: (1 - Cancelar)|type:50.00|~Forma de Pagamento: (1 - Cancelar)|enter|~Financiado pelo: (1 - Cancelar)|enter");
    assertTrue(lo_lines.contains("PROBE TEXT automacao_coleta_informacao=\"4111111111111111\""), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE LABEL TRANSAÇÃO APROVADA"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT servico=\"finalizar\""), lo_lines.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender valor 50") && ls.endsWith("resposta 000")), lo_server.toString());
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), lo_server.toString());
  }

  /**
   * Coleta with "Deixar pendente": a cheque left pending by the simulator; started again,
   * the simulator asks Administração › Pendente with coleta; after the user and password, the
   * client offers the pending transaction with its options, the user picks Confirmar, the server
   * confirms it and the client tells the simulator it is done.
   */
  @Test
  void PendingTransactionConfirmedThroughColeta() throws Exception
  {
    ClienteIniciar(3, 110, "", null);
    List<String> lo_lines = Simulador(30, "Cheque>Consultar|~A porta será|Coleta de dados pela automação|Deixar pendente|Iniciar Simulação|~CMC7: (1 - Cancelar)|type:001234567001234567000012345678"
        + "|~Valor: (1 - Cancelar)|type:50.00|~CNPJ / CPF : (1|type:11144477735|~CEP: (1|type:88010000");
    assertTrue(lo_lines.contains("PROBE LABEL TRANSAÇÃO APROVADA"), lo_lines.toString());
    lo_lines = Simulador(30, "Administração>Pendente|~A porta será|Coleta de dados pela automação|Iniciar Simulação|~Usuario de acesso: (1|type:lojista|~Senha de acesso: (1|type:1234"
        + "|~automacao_coleta_opcao=|char:c|enter");
    assertTrue(lo_lines.contains("PROBE TEXT automacao_coleta_informacao=\"Confirmar\""), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE LABEL Transacao concluida com sucesso"), lo_lines.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: pendente 1/1 CONFIRMAR")), lo_server.toString());
  }

  /**
   * Coleta, the operator's cancel: at the client's first prompt the simulator's user presses 1 in the
   * Coleta de campos dialog (coleta retorno 9); the client drops the transaction, tells the
   * simulator, which closes the session; nothing reaches the server.
   */
  @Test
  void BackgroundSaleCancelledInTheColetaDialog() throws Exception
  {
    ClienteIniciar(3, 60, "", null);
    List<String> lo_lines = Simulador(25, "Cheque>Consultar|~A porta será|Coleta de dados pela automação|Iniciar Simulação|~CMC7: (1 - Cancelar)|char:1");
    assertTrue(lo_lines.contains("PROBE TEXT automacao_coleta_retorno=\"9\""), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT servico=\"finalizar\""), lo_lines.toString());
    List<String> lo_server = Servidor();
    assertTrue(lo_server.stream().noneMatch(ls -> ls.contains("transação Cheque")), lo_server.toString());
  }

  /**
   * Starts the server stand-in in the mode given on a free port and the client through its main
   * against it, its automation port a free one (its third argument), the probe clicking as given;
   * returns the automation port once the client has its configuration.
   */
  int ClienteIniciar(int an_modo, int an_segundos, String as_clicks) throws Exception
  {
    return ClienteIniciar(an_modo, an_segundos, as_clicks, PortaLivre());
  }

  /** As above with the automation port given, or with the served one (60906, the simulator's default) when null. */
  int ClienteIniciar(int an_modo, int an_segundos, String as_clicks, Integer an_porta_automacao) throws Exception
  {
    return ClienteIniciar(an_modo, an_segundos, as_clicks, an_porta_automacao, null);
  }

  /** As above, the server serving the pinpad on the port given (none when null) and the client seeing it. */
  int ClienteIniciar(int an_modo, int an_segundos, String as_clicks, Integer an_porta_automacao, String as_pinpad) throws Exception
  {
    int ln_porta = PortaLivre();
    io_server = as_pinpad == null ? ProgramProbe.Start(io_directory, "stubs.DalbeTorServer", String.valueOf(an_modo), String.valueOf(ln_porta))
                                  : ProgramProbe.Start(io_directory, "-Ddalbetor.server.pinpad=" + as_pinpad, "-Ddalbetor.server.dados=" + is_dados, "stubs.DalbeTorServer", String.valueOf(an_modo), String.valueOf(ln_porta));
    io_server_lines = CompletableFuture.supplyAsync(() -> { try { return ProgramProbe.Lines(io_server, 600); } catch (Exception ex) { throw new RuntimeException(ex); } });
    for (int ln = 0; ln < 100 && !Escuta(ln_porta); ln++) Thread.sleep(200);
    io_client = ProgramProbe.Start(io_directory, "-Duser.language=pt", "-Duser.country=BR", "-Dgnu.io.rxtx.SerialPorts=" + (as_pinpad == null ? "" : as_pinpad), "-Dprobe.clicks=" + as_clicks, ProgramProbe.class.getName(), String.valueOf(an_segundos),
        DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(ln_porta), an_porta_automacao == null ? "" : String.valueOf(an_porta_automacao));
    File lo_conf = new File(io_directory, "DalbeTorClient_1_1_1.conf");
    for (int ln = 0; ln < 300 && !lo_conf.exists(); ln++) Thread.sleep(200);
    Thread.sleep(3000);
    return an_porta_automacao == null ? 60906 : an_porta_automacao;
  }

  /** The point-of-sale simulator through its main, a user clicking as given; every line it reported, its labels and traffic included. */
  List<String> Simulador(int an_segundos, String as_clicks) throws Exception
  {
    return ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.labels=true", "-Dprobe.clicks=" + as_clicks, ProgramProbe.class.getName(), String.valueOf(an_segundos),
        DalbeTorSimulatorAutomation.class.getName()), an_segundos + 30);
  }

  /** Starts the pinpad stand-in (the project's cards, the swiped one in the reader, PIN 1234) on a port of its own; returns the port. */
  String PinpadIniciar() throws Exception
  {
    return PinpadIniciar("magnetico");
  }

  /** As above with the card named (apresentar) in the reader: magnetico, chip or nenhum. */
  String PinpadIniciar(String as_apresentar) throws Exception
  {
    File lo_cartoes = new File(io_directory, "pinpad-cartoes.txt");
    Files.write(lo_cartoes.toPath(), Files.readString(new File("stubs/pinpad-cartoes.txt").toPath()).replace("apresentar=magnetico", "apresentar=" + as_apresentar).getBytes());
    // a name of its own in each test: the serial library locks ports by name, and a killed client leaves its lock
    String ls_porta = new File(io_directory, "ttyPA" + System.nanoTime()).getPath();
    io_pinpad = ProgramProbe.Start(io_directory, "stubs.PinpadSimulado", ls_porta, "1234", lo_cartoes.getPath());
    CompletableFuture.runAsync(() -> { try { ProgramProbe.Lines(io_pinpad, 600); } catch (Exception ex) { } });
    for (int ln = 0; ln < 100 && !new File(ls_porta).exists(); ln++) Thread.sleep(100);
    return ls_porta;
  }

  /** Ends the server stand-in and returns every line it printed. */
  List<String> Servidor() throws Exception
  {
    io_server.destroy();
    return io_server_lines.get();
  }

  static DalbeTorClientToAutomation Pedido(long an_sequencial, String as_servico, long an_retorno)
  {
    DalbeTorClientToAutomation lo_pedido = new DalbeTorClientToAutomation();
    lo_pedido.sequencial = new VeSInteger(an_sequencial);
    lo_pedido.servico = as_servico;
    lo_pedido.retorno = new VeSInteger(an_retorno);
    return lo_pedido;
  }

  /** The whitespace that ends each packet. */
  static final String FIM = "\r\n\t\t\r\n\t\t\t\r\n\t\t\r\n\t";

  /** Sends a packet and reads the first answer: the bytes that come until a pause of a second (a minute at most for the first). */
  static DalbeTorClientToAutomation Trocar(Socket ao_socket, DalbeTorClientToAutomation ao_pedido) throws Exception
  {
    ao_socket.getOutputStream().write(ao_pedido.toString().getBytes());
    InputStream lo_in = ao_socket.getInputStream();
    StringBuilder ls_resposta = new StringBuilder();
    byte[] lh_buffer = new byte[65536];
    ao_socket.setSoTimeout(60000);
    ls_resposta.append(new String(lh_buffer, 0, lo_in.read(lh_buffer)));
    ao_socket.setSoTimeout(1000);
    try { for (int ln; (ln = lo_in.read(lh_buffer)) > 0; ) ls_resposta.append(new String(lh_buffer, 0, ln)); }
    catch (java.net.SocketTimeoutException ex) { }
    return new DalbeTorClientToAutomation(ls_resposta.toString().split(FIM)[0]);
  }

  static int PortaLivre() throws Exception
  {
    try (ServerSocket lo_livre = new ServerSocket(0)) { return lo_livre.getLocalPort(); }
  }

  static boolean Escuta(int an_porta)
  {
    try (Socket lo_socket = new Socket("127.0.0.1", an_porta)) { return true; }
    catch (Exception ex) { return false; }
  }
}
