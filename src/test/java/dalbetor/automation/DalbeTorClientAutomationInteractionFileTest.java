package dalbetor.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.simulator.automation.DalbeTorSimulatorAutomation;

/**
 * The file automation (MODE 4) of the real client, served by the server stand-in's mode 4 data
 * (request and response folders TEF_DIAL/REQ and TEF_DIAL/RESP in the client's working folder).
 */
class DalbeTorClientAutomationInteractionFileTest
{
  @TempDir File io_directory;

  private File io_client, io_req, io_resp;
  private Process io_server, io_client_process, io_pinpad;
  private CompletableFuture<List<String>> io_client_lines;
  private final List<String> io_server_lines = new ArrayList<String>();

  /** Starts the server stand-in (mode 4, a free port) and the client under the probe (clicks given), and waits for Ativo.001. */
  private void Iniciar(String as_clicks) throws Exception
  {
    Iniciar(as_clicks, null);
  }

  /**
   * As above, the client in the Brazilian locale its money fields are written for; with a pinpad
   * port, the server serves the pinpad on it and the client opens it.
   */
  private void Iniciar(String as_clicks, String as_pinpad) throws Exception
  {
    File lo_server = new File(io_directory, "server");
    io_client = new File(io_directory, "client");
    io_req = new File(io_client, "TEF_DIAL/REQ");
    io_resp = new File(io_client, "TEF_DIAL/RESP");
    lo_server.mkdirs();
    io_req.mkdirs();
    io_resp.mkdirs();
    int ln_port;
    try (ServerSocket lo_socket = new ServerSocket(0)) { ln_port = lo_socket.getLocalPort(); }
    io_server = as_pinpad == null ? ProgramProbe.Start(lo_server, "stubs.DalbeTorServer", "4", String.valueOf(ln_port))
        : ProgramProbe.Start(lo_server, "-Ddalbetor.server.pinpad=" + as_pinpad, "stubs.DalbeTorServer", "4", String.valueOf(ln_port));
    new Thread(() -> {
      try (BufferedReader lo_reader = new BufferedReader(new InputStreamReader(io_server.getInputStream(), StandardCharsets.UTF_8)))
      {
        for (String ls_line; (ls_line = lo_reader.readLine()) != null; ) synchronized (io_server_lines) { io_server_lines.add(ls_line); }
      }
      catch (Exception ex) { }
    }).start();
    Thread.sleep(2000);
    io_client_process = as_pinpad == null ? ProgramProbe.Start(io_client, "-Duser.language=pt", "-Duser.country=BR", "-Dprobe.clicks=" + as_clicks, ProgramProbe.class.getName(), "120", DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(ln_port))
        : ProgramProbe.Start(io_client, "-Duser.language=pt", "-Duser.country=BR", "-Dgnu.io.rxtx.SerialPorts=" + as_pinpad, "-Dprobe.clicks=" + as_clicks,
            ProgramProbe.class.getName(), "150", DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(ln_port));
    io_client_lines = Saida(io_client_process);
    Esperar(new File(io_resp, "Ativo.001"));
  }

  /**
   * The pinpad stand-in on a pty of this name (with the process id: the serial library locks ports
   * by name), then Iniciar with it, until the key injection that follows activation ends.
   */
  private void IniciarComPinpad(String as_clicks, String as_porta) throws Exception
  {
    File lo_cartoes = new File(io_directory, "pinpad-cartoes.txt");
    Files.copy(new File("stubs/pinpad-cartoes.txt").toPath(), lo_cartoes.toPath());
    String ls_porta = new File(io_directory, as_porta + ProcessHandle.current().pid()).getPath();
    io_pinpad = ProgramProbe.Start(io_directory, "stubs.PinpadSimulado", ls_porta, "1234", lo_cartoes.getPath());
    for (int ln = 0; ln < 100 && !new File(ls_porta).exists(); ln++) Thread.sleep(100);
    Thread.sleep(500);
    Iniciar(as_clicks, ls_porta);
    for (int ln = 0; ln < 150 && !ServidorDisse("transação Administração Manutenção Rede"); ln++) Thread.sleep(200);
    Thread.sleep(3000);
  }

  /** The simulator's Gerenciador Padrão on the client's folders, with the probe's steps after its start and the folders typed. */
  private List<String> GerenciadorPadrao(String as_passos, int an_segundos, int an_espera) throws Exception
  {
    return ProgramProbe.Lines(ProgramProbe.Start(io_client, "-Dprobe.clicks=Gerenciador Padrão>Iniciar"
        + "|set:C:\\TEF_DIAL\\REQ\\IntPos.001=>TEF_DIAL/REQ/IntPos.001|set:C:\\TEF_DIAL\\RESP\\IntPos.001=>TEF_DIAL/RESP/IntPos.001"
        + "|" + as_passos, ProgramProbe.class.getName(), String.valueOf(an_segundos), DalbeTorSimulatorAutomation.class.getName()), an_espera);
  }

  private List<String> Terminar() throws Exception
  {
    if (io_pinpad != null) io_pinpad.destroy();
    if (io_pinpad != null) io_pinpad.waitFor();
    io_client_process.destroyForcibly();
    io_server.destroyForcibly();
    io_server.waitFor();
    Thread.sleep(500);
    List<String> lo_lines;
    synchronized (io_server_lines) { lo_lines = new ArrayList<String>(io_server_lines); }
    lo_lines.addAll(io_client_lines.get());
    return lo_lines;
  }

  /**
   * ATV and ADM (without 011) driven by the simulator's Gerenciador Padrão, the folders typed
   * into its window, once the server has deactivated the terminal: its ATV is acknowledged (it
   * then sends its request) and activates the terminal again at the server; its Funções
   * Administrativas request opens the client's menu, which, closed without a choice, answers
   * cancelled, shown by Gerenciador Padrão as "Transação Cancelada".
   */
  @Test
  void GerenciadorPadraoAtivaEFuncoesAdministrativasCanceladas() throws Exception
  {
    Iniciar("");
    List<String> lo_pos, lo_lines;
    try
    {
      io_server.getOutputStream().write("desativar\n".getBytes(StandardCharsets.UTF_8));
      io_server.getOutputStream().flush();
      Thread.sleep(4000);
      lo_pos = GerenciadorPadrao("pick:Funções Administrativas|Iniciar", 25, 50);
    }
    finally
    {
      lo_lines = Terminar();
    }
    assertTrue(lo_pos.contains("PROBE LABEL Iniciando Venda") && lo_pos.contains("PROBE LABEL Transação Cancelada"), lo_pos.toString());
    assertTrue(lo_lines.contains("DalbeTorServer: Ativar enviado (desativar)"), lo_lines.toString());
    assertEquals(2, lo_lines.stream().filter(ls -> ls.contains("V&SPagueServer/Ativar]")).count(), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("VeSComboBox")), lo_lines.toString());
  }

  /**
   * CRT and its confirmation driven by Gerenciador Padrão with the pinpad stand-in (a swiped card): its card
   * sale (Cartão Vender, Redecard, 10,00) reads the card, is approved by the server, its receipt
   * lines (029) make Gerenciador Padrão show APROVADA and confirm (CNF), and the server records
   * the confirmation.
   */
  @Test
  void GerenciadorPadraoVendeCartaoEConfirma() throws Exception
  {
    List<String> lo_pos, lo_lines;
    try
    {
      IniciarComPinpad("=DIALOG V&SPagueClient - Cartão Vender|pause:3|Processar", "ttyPP");
      lo_pos = GerenciadorPadrao("pick:Redecard|set:0,00=>10,00|Iniciar", 40, 70);
    }
    finally
    {
      lo_lines = Terminar();
    }
    assertTrue(lo_pos.contains("PROBE LABEL APROVADA 123"), lo_pos.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender valor 10 ") && ls.endsWith("resposta 000")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), lo_lines.toString());
  }

  /**
   * ADM from Gerenciador Padrão: its Funções Administrativas request (ADM without 011) opens the
   * client's menu of administrative functions, where Administração Extrato Transação is chosen;
   * the general statement, run, answers with its receipt lines, shown by Gerenciador Padrão as
   * APROVADA and confirmed (CNF) at the server.
   */
  @Test
  void GerenciadorPadraoFuncoesAdministrativasExtratoGeral() throws Exception
  {
    Iniciar("pick:Administração Extrato Transação|OK|=DIALOG V&SPagueClient - Senha de acesso|type:lojista|type:1234|type:" + new java.text.SimpleDateFormat("ddMMyy").format(new java.util.Date()) + "|Processar");
    List<String> lo_pos, lo_lines;
    try
    {
      lo_pos = GerenciadorPadrao("pick:Funções Administrativas|Iniciar", 40, 70);
    }
    finally
    {
      lo_lines = Terminar();
    }
    assertTrue(lo_pos.contains("PROBE LABEL APROVADA 123"), lo_pos.toString());
    assertTrue(lo_lines.contains("PROBE CLICK OK") && lo_lines.contains("DalbeTorServer: transação Administração Extrato Transação valor null NSU 1 resposta 000")
        && lo_lines.contains("DalbeTorServer: transação 1/1 confirmada"), lo_lines.toString());
  }

  /**
   * CNC: a card sale made through Gerenciador Padrão (swiped on the pinpad stand-in, approved
   * and confirmed) is cancelled by a CNC request naming its NSU (012) and value (003): the
   * client's cancel window (the request's value, the card swiped again, the cancel confirmed) consults
   * the server's log, the cancel is approved, answered with the sale's NSU (025) and its receipt,
   * one 029 line per receipt line (030 APROVADA), and confirmed (CNF) at the server.
   */
  @Test
  void CartaoVendidoECancelado() throws Exception
  {
    List<String> lo_pos, lo_lines;
    String ls_cnc;
    try
    {
      IniciarComPinpad("=DIALOG V&SPagueClient - Cartão Vender|pause:3|Processar|=DIALOG V&SPagueClient - Cancelamento de transação|pause:3|Processar|Sim", "ttyPC");
      lo_pos = GerenciadorPadrao("pick:Redecard|set:0,00=>10,00|Iniciar", 40, 70);
      String ls_nsu;
      synchronized (io_server_lines) { ls_nsu = io_server_lines.stream().filter(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender valor 10 NSU ")).findFirst().orElse("NSU 0 ").replaceAll(".* NSU (\\d+) .*", "$1"); }
      ls_cnc = Requisitar(io_req, io_resp, "000-000 = CNC", "001-000 = 81", "003-000 = 1000", "012-000 = " + ls_nsu, "999-999 = 0");
      ls_cnc = ls_nsu + "|" + ls_cnc;
      Requisitar(io_req, io_resp, "000-000 = CNF", "001-000 = 81", "999-999 = 0");
      Thread.sleep(3000);
    }
    finally
    {
      lo_lines = Terminar();
    }
    assertTrue(lo_pos.contains("PROBE LABEL APROVADA 123"), lo_pos.toString());
    String ls_nsu = ls_cnc.substring(0, ls_cnc.indexOf('|'));
    assertTrue(ls_cnc.contains("\r\n025-000 = " + ls_nsu + "\r\n") && ls_cnc.contains("\r\n029-002 = \"Administração Cancelar\"\r\n") && ls_cnc.contains("\r\n030-000 = APROVADA\r\n"), ls_cnc);
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Administração Cancelar valor 10 ") && ls.endsWith("resposta 000")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada") && !ls.endsWith(" " + ls_nsu + "/" + ls_nsu + " confirmada")), lo_lines.toString());
  }

  private boolean ServidorDisse(String as_text)
  {
    synchronized (io_server_lines) { return io_server_lines.stream().anyMatch(ls -> ls.contains(as_text)); }
  }

  /**
   * CHQ and its confirmation: a cheque query is approved at the request's value (003, not typed) with its
   * receipt lines (029) and confirmed (CNF) at the server; a second one is undone (NCN).
   */
  @Test
  void ChequeConsultadoConfirmadoEDesfeito() throws Exception
  {
    Iniciar("type:001234567001234567000012345678|type:88010000|Processar|~TRANSAÇÃO APROVADA|pause:3|type:001234567001234567000012345678|type:11144477735|type:88010000|Processar");
    String ls_chq, ls_chq_2;
    List<String> lo_lines;
    try
    {
      ls_chq = Requisitar(io_req, io_resp, "000-000 = CHQ", "001-000 = 21", "003-000 = 500", "007-000 = 12345678909", "999-999 = 0");
      Requisitar(io_req, io_resp, "000-000 = CNF", "001-000 = 21", "999-999 = 0");
      ls_chq_2 = Requisitar(io_req, io_resp, "000-000 = CHQ", "001-000 = 22", "003-000 = 700", "999-999 = 0");
      Requisitar(io_req, io_resp, "000-000 = NCN", "001-000 = 22", "999-999 = 0");
      Thread.sleep(3000);
    }
    finally
    {
      lo_lines = Terminar();
    }
    assertTrue(ls_chq.contains("\r\n003-000 = 500\r\n") && ls_chq.contains("\r\n007-000 = 12345678909\r\n009-000 = 0\r\n") && ls_chq.contains("\r\n029-001 = \"") && ls_chq.contains("\r\n030-000 = APROVADA\r\n"), ls_chq);
    assertTrue(ls_chq_2.contains("\r\n030-000 = APROVADA\r\n"), ls_chq_2);
    assertTrue(lo_lines.contains("DalbeTorServer: transação Cheque Consultar valor 5 NSU 1 resposta 000") && lo_lines.contains("DalbeTorServer: transação 1/1 confirmada") && lo_lines.contains("DalbeTorServer: transação 2/2 desfeita"), lo_lines.toString());
  }

  /**
   * ADM with 011 = 91 (pending transactions): the client consults the server, says there is
   * none and answers with code 011 = 91, refused (030 NEGADA).
   */
  @Test
  void AdministracaoPendenteSemPendencias() throws Exception
  {
    Iniciar("");
    String ls_adm;
    List<String> lo_lines;
    try
    {
      ls_adm = Requisitar(io_req, io_resp, "000-000 = ADM", "001-000 = 51", "011-000 = 91", "999-999 = 0");
    }
    finally
    {
      lo_lines = Terminar();
    }
    assertTrue(ls_adm.contains("\r\n011-000 = 91\r\n") && ls_adm.contains("\r\n030-000 = NEGADA\r\n"), ls_adm);
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.contains("V&SPagueServer/Transaction Consult]")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("Não há transações pendentes para este terminal.")), lo_lines.toString());
  }

  /**
   * ADM with 011 = 92 (general statement), 1 (batch) and 0 (reprint), one after another to one
   * client: each opens its window (the access password and the statement's date; the access
   * password and the batch window; the document number). The statement, run, answers approved
   * with its receipt lines; the batch window, closed without a file, answers refused; the reprint
   * of the statement's document (NSU 1, found in the server's log) answers approved with them.
   */
  @Test
  void AdministracaoExtratoGeralLoteEReimprimir() throws Exception
  {
    Iniciar("=DIALOG V&SPagueClient - Senha de acesso|type:lojista|type:1234|type:" + new java.text.SimpleDateFormat("ddMMyy").format(new java.util.Date()) + "|Processar"
        + "|=DIALOG V&SPagueClient - Senha de acesso|type:lojista|type:1234|=DIALOG V&SPagueClient - Processamento em lote.|pause:2|close:Processamento em lote.|Sim"
        + "|=DIALOG V&SPagueClient - Reimpressão de Comprovante|type:1|Processar");
    String ls_extrato, ls_lote, ls_reimprimir;
    List<String> lo_lines;
    try
    {
      ls_extrato = Requisitar(io_req, io_resp, "000-000 = ADM", "001-000 = 61", "011-000 = 92", "999-999 = 0");
      ls_lote = Requisitar(io_req, io_resp, "000-000 = ADM", "001-000 = 62", "011-000 = 1", "999-999 = 0");
      ls_reimprimir = Requisitar(io_req, io_resp, "000-000 = ADM", "001-000 = 63", "011-000 = 0", "999-999 = 0");
    }
    finally
    {
      lo_lines = Terminar();
    }
    assertTrue(ls_extrato.contains("\r\n011-000 = 92\r\n") && ls_extrato.contains("\r\n029-001 = \"") && ls_extrato.contains("Administração Extrato Transação") && ls_extrato.contains("\r\n030-000 = APROVADA\r\n"), ls_extrato);
    assertTrue(ls_lote.contains("\r\n009-000 = 78\r\n011-000 = 1\r\n") && ls_lote.contains("\r\n030-000 = NEGADA\r\n"), ls_lote);
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Processamento em lote.") && lo_lines.contains("PROBE MESSAGE V&SPagueClient | Deseja realmente sair?"), lo_lines.toString());
    assertTrue(ls_reimprimir.contains("\r\n011-000 = 0\r\n") && ls_reimprimir.contains("\r\n025-000 = 1\r\n") && ls_reimprimir.contains("\r\n029-001 = \"") && ls_reimprimir.contains("\r\n030-000 = APROVADA\r\n"), ls_reimprimir);
  }

  /**
   * A harmless mistake: a request without its identification (001) is consumed, acknowledged by
   * no IntPos.Sts and refused by the manager ("Sequencial da transação não pode ser null").
   */
  @Test
  void RequisicaoSemIdentificacaoRecusada() throws Exception
  {
    Iniciar("");
    List<String> lo_lines;
    File lo_requisicao = new File(io_req, "IntPos.001");
    try
    {
      Files.write(lo_requisicao.toPath(), "000-000 = CHQ\r\n003-000 = 500\r\n999-999 = 0".getBytes(StandardCharsets.UTF_8));
      for (int ln = 0; ln < 50 && lo_requisicao.exists(); ln++) Thread.sleep(200);
      Thread.sleep(3000);
    }
    finally
    {
      lo_lines = Terminar();
    }
    File lo_erro = new File(io_client, "V&SPagueClient - Error.txt");
    assertFalse(lo_requisicao.exists() || new File(io_resp, "IntPos.Sts").exists() || new File(io_resp, "IntPos.001").exists(), lo_lines.toString());
    assertTrue(lo_erro.exists() && Files.readString(lo_erro.toPath()).contains("Sequencial da transação não pode ser null"), lo_lines.toString());
  }

  /**
   * With a system tray (Debian's trayer) on the display, the tray's Sair in MODE 4 deletes
   * Ativo.001 and ends the client.
   */
  @Test
  void SairDoTrayApagaAtivo() throws Exception
  {
    Process lo_tray = new ProcessBuilder("trayer", "--edge", "top", "--align", "right", "--widthtype", "pixel", "--width", "100", "--height", "24").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    List<String> lo_lines;
    try
    {
      Thread.sleep(2000);
      Iniciar("=THEME Verde|pause:3|Tray>Sair");
      io_client_process.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
    }
    finally
    {
      lo_lines = Terminar();
      lo_tray.destroy();
      lo_tray.waitFor();
    }
    assertTrue(lo_lines.contains("PROBE CLICK Tray>Sair"), lo_lines.toString());
    assertFalse(new File(io_resp, "Ativo.001").exists(), lo_lines.toString());
  }

  private static CompletableFuture<List<String>> Saida(Process ao_process)
  {
    return CompletableFuture.supplyAsync(() -> { try { return ProgramProbe.Lines(ao_process, 200); } catch (Exception ex) { throw new RuntimeException(ex); } });
  }

  public static void Esperar(File ao_file) throws Exception
  {
    for (int ln = 0; ln < 200 && !ao_file.exists(); ln++) Thread.sleep(200);
  }

  /**
   * As the point of sale does: puts a request in place whole and returns the IntPos.Sts and the
   * IntPos.001 that answer it (CNF/NCN get the IntPos.Sts alone), removing them.
   */
  public static String Requisitar(File ao_req, File ao_resp, String... as_lines) throws Exception
  {
    File lo_tmp = new File(ao_req, "IntPos.tmp"), lo_sts = new File(ao_resp, "IntPos.Sts"), lo_001 = new File(ao_resp, "IntPos.001");
    Files.write(lo_tmp.toPath(), String.join("\r\n", as_lines).getBytes(StandardCharsets.UTF_8));
    Files.move(lo_tmp.toPath(), new File(ao_req, "IntPos.001").toPath(), StandardCopyOption.ATOMIC_MOVE);
    if (as_lines[0].endsWith("CNF") || as_lines[0].endsWith("NCN")) Esperar(lo_sts); else Esperar(lo_001);
    Thread.sleep(200);
    String ls = (lo_sts.exists() ? Files.readString(lo_sts.toPath()) : "") + (lo_001.exists() ? Files.readString(lo_001.toPath()) : "");
    lo_sts.delete();
    lo_001.delete();
    return ls;
  }
}
