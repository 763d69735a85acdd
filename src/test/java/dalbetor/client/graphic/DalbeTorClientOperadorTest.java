package dalbetor.client.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

/**
 * The client's operator jobs as a user runs them: the client started through its main against the
 * server stand-in (stubs.DalbeTorServer, operator mode, its data in stubs/DalbeTorServer), the job
 * picked from the menu once the client is active (green), its fields typed, its result answered.
 * Each test checks what the operator is shown and what the stand-in records.
 */
class DalbeTorClientOperadorTest
{
  @TempDir File io_server;
  @TempDir File io_client;

  private List<String> io_server_lines;

  /**
   * Runs the client with the clicks given against a new stand-in, after as many runs of 50 seconds
   * as clicks before are given; returns the last run's lines, the stand-in's in io_server_lines.
   */
  private List<String> Executar(int an_seconds, String as_clicks, String... as_clicks_before) throws Exception
  {
    int ln_port;
    try (ServerSocket lo_free = new ServerSocket(0)) { ln_port = lo_free.getLocalPort(); }
    Process lo_server = ProgramProbe.Start(io_server, "stubs.DalbeTorServer", "1", String.valueOf(ln_port));
    FutureTask<List<String>> lo_server_lines = new FutureTask<List<String>>(() -> ProgramProbe.Lines(lo_server, 600));
    new Thread(lo_server_lines).start();
    try
    {
      for (String ls_clicks : as_clicks_before) Cliente(50, ls_clicks, ln_port);
      return Cliente(an_seconds, as_clicks, ln_port);
    }
    finally
    {
      lo_server.destroy();
      io_server_lines = lo_server_lines.get();
    }
  }

  private List<String> Cliente(int an_seconds, String as_clicks, int an_port) throws Exception
  {
    return ProgramProbe.Lines(ProgramProbe.Start(io_client, "-Duser.language=pt", "-Duser.country=BR", "-Dprobe.clicks==THEME Verde|" + as_clicks,
        ProgramProbe.class.getName(), String.valueOf(an_seconds), DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(an_port)), an_seconds + 30);
  }

  private static boolean Contem(List<String> ao_lines, String as_start, String as_part)
  {
    return ao_lines.stream().anyMatch(ls -> ls.startsWith(as_start) && ls.contains(as_part));
  }

  /**
   * Cheque Garantir opens the cheque window (CMC7, value, CPF/CNPJ and CEP, as its bits row and network ask), is approved,
   * its receipt is previewed and, printed correctly, confirmed to the server.
   */
  @Test
  void ChequeGarantir() throws Exception
  {
    List<String> lo_lines = Executar(45, "Cheque>Garantir|type:123456789012345678901234567890|type:150,00|type:52998224725|type:88010000|Processar|Fechar|Sim");
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Cheque Garantir"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.endsWith(" - Error")), lo_lines.toString());
    assertTrue(Contem(lo_lines, "PROBE TYPE 150,00", "in Valor"), lo_lines.toString());
    assertTrue(Contem(lo_lines, "PROBE MESSAGE", "Transação aprovada"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertTrue(Contem(io_server_lines, "DalbeTorServer: transação Cheque Garantir", "resposta 000"), io_server_lines.toString());
    assertTrue(Contem(io_server_lines, "DalbeTorServer: transação ", " confirmada"), io_server_lines.toString());
  }

  /**
   * Cheque Consultar: a CMC7 line of the wrong length is refused ("Erro ao ler o CMC7") and
   * nothing is sent; the right one, with the value, is approved and confirmed.
   */
  @Test
  void ChequeConsultar() throws Exception
  {
    List<String> lo_lines = Executar(45, "Cheque>Consultar|type:12345|OK|focus:CMC7|type:123456789012345678901234567890|type:150,00|type:52998224725|type:88010000|Processar|Fechar|Sim");
    assertTrue(new String(Files.readAllBytes(new File(io_client, "V&SPagueClient - Error.txt").toPath()), StandardCharsets.UTF_8).startsWith("Erro ao ler o CMC7 do cheque."), lo_lines.toString());
    assertTrue(Contem(lo_lines, "PROBE MESSAGE", "Transação aprovada"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertEquals(1, io_server_lines.stream().filter(ls -> ls.startsWith("DalbeTorServer: transação Cheque Consultar") && ls.endsWith("resposta 000")).count(), io_server_lines.toString());
    assertTrue(Contem(io_server_lines, "DalbeTorServer: transação ", " confirmada"), io_server_lines.toString());
  }

  /**
   * Conta Pagar in cash: a bank bill's typed line with a wrong check digit is refused and
   * cleared; the right line (value 123,45, due factor 1000) is taken with its value, the
   * cash window's Processar approved and confirmed. The stand-in gets the 44-digit barcode.
   */
  @Test
  void ContaPagar() throws Exception
  {
    List<String> lo_lines = Executar(45, "Conta>Pagar|type:00191234566789012345767890123457710000000012345|OK|type:00191234546789012345767890123457710000000012345"
        + "|=DIALOG V&SPagueClient - Pagamento de Contas|Processar|Fechar|Sim");
    assertTrue(new String(Files.readAllBytes(new File(io_client, "V&SPagueClient - Error.txt").toPath()), StandardCharsets.UTF_8).startsWith("OPERACAO NAO PERMITIDA"), lo_lines.toString());
    assertTrue(Contem(lo_lines, "PROBE MESSAGE", "Transação aprovada"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: transação Conta Pagar valor 123.45 NSU 1 resposta 000 contas 00197100000000123451234567890123456789012345"), io_server_lines.toString());
    assertTrue(Contem(io_server_lines, "DalbeTorServer: transação ", " confirmada"), io_server_lines.toString());
  }

  /**
   * Telefone Recarregar: an empty DDD is refused ("Este campo não pode ser vazio"); then DDD,
   * the operator and the fixed value offered by the network's phone row, the number, Processar
   * (no pinpad to confirm on): approved for 20,00 and confirmed.
   */
  @Test
  void TelefoneRecarregar() throws Exception
  {
    List<String> lo_lines = Executar(50, "Telefone>Recarregar|type:|OK|focus:Número DDD|type:48|enter|type:99887766|enter|Processar|Fechar|Sim");
    assertTrue(new String(Files.readAllBytes(new File(io_client, "V&SPagueClient - Error.txt").toPath()), StandardCharsets.UTF_8).startsWith("Este campo não pode ser vazio"), lo_lines.toString());
    assertTrue(Contem(lo_lines, "PROBE MESSAGE", "Transação aprovada"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: transação Telefone Recarregar valor 20 NSU 1 resposta 000"), io_server_lines.toString());
    assertTrue(Contem(io_server_lines, "DalbeTorServer: transação ", " confirmada"), io_server_lines.toString());
  }

  /**
   * Administração Pendente: a cheque consult approved but left at its receipt (the client
   * stopped there) stays pending at the server. The next start's Pendente asks for the access
   * password (a wrong one is refused, "Usuário e/ou senha inválido"), shows the pending receipt
   * and confirms it at the server.
   */
  @Test
  void AdministracaoPendente() throws Exception
  {
    List<String> lo_lines = Executar(55, "Administração>Pendente|type:lojista|type:9999|OK|Administração>Pendente|type:lojista|type:1234|Confirmar|Sim",
        "Cheque>Consultar|type:123456789012345678901234567890|type:150,00|type:52998224725|type:88010000|Processar");
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Tratamento de Transações Pendentes"), lo_lines.toString());
    assertTrue(new String(Files.readAllBytes(new File(io_client, "V&SPagueClient - Error.txt").toPath()), StandardCharsets.UTF_8).startsWith("[00055]: Usuário e/ou senha inválido."), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE MESSAGE V&SPagueClient | Transação concluída com sucesso"), lo_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: pendente 1/1 CONFIRMAR"), io_server_lines.toString());
  }

  /**
   * Senha Alterar: the store user's password is changed at the server (1234 to 5678, "Senha
   * alterada com sucesso"); the old one is then refused ("Usuário e/ou senha inválido").
   */
  @Test
  void SenhaAlterar() throws Exception
  {
    List<String> lo_lines = Executar(45, "Administração>Senha>Alterar|type:lojista|type:1234|type:5678|type:5678|OK"
        + "|Administração>Senha>Alterar|type:lojista|type:1234|type:4321|type:4321|OK");
    assertTrue(lo_lines.contains("PROBE MESSAGE V&SPagueClient | Senha alterada com sucesso"), lo_lines.toString());
    assertTrue(new String(Files.readAllBytes(new File(io_client, "V&SPagueClient - Error.txt").toPath()), StandardCharsets.UTF_8).startsWith("[00055]: Usuário e/ou senha inválido."), lo_lines.toString());
    assertEquals(2, io_server_lines.stream().filter(ls -> ls.startsWith("DalbeTorServer: [V&SCommService/V&SPagueServer/Autenticar]")).count(), io_server_lines.toString());
  }

  /**
   * Extrato Rede: Processar is approved and its statement previewed; printed wrong ("Não"),
   * the transaction is undone at the server.
   */
  @Test
  void ExtratoRede() throws Exception
  {
    List<String> lo_lines = Executar(45, "Administração>Extrato>Rede|Processar|Fechar|Não");
    assertTrue(Contem(lo_lines, "PROBE MESSAGE", "Transação aprovada"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: transação Administração Extrato valor null NSU 1 resposta 000"), io_server_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: transação 1/1 desfeita"), io_server_lines.toString());
  }

  /** Extrato Transação: the access password, the statement's date, Processar: the statement in the print preview. */
  @Test
  void ExtratoTransacao() throws Exception
  {
    List<String> lo_lines = Executar(40, "Administração>Extrato>Transação|type:lojista|type:1234|type:" + new java.text.SimpleDateFormat("ddMMyy").format(new java.util.Date()) + "|Processar|Fechar");
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Extrato geral de transações"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.contains("Não há transações") || ls.endsWith(" - Error")), lo_lines.toString());
    assertTrue(Contem(io_server_lines, "DalbeTorServer: transação Administração Extrato Transação", "resposta 000"), io_server_lines.toString());
  }

  /** Manutenção Rede Executar: service order, technician and occurrence typed, approved, receipt confirmed. */
  @Test
  void ManutencaoRedeExecutar() throws Exception
  {
    List<String> lo_lines = Executar(40, "Administração>Manutenção>Rede>Executar|type:101|type:T1|type:01|Processar|Fechar|Sim");
    assertTrue(Contem(lo_lines, "PROBE TYPE 01", "Ocorrencia"), lo_lines.toString());
    assertTrue(Contem(lo_lines, "PROBE MESSAGE", "Transação aprovada"), lo_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: transação Administração Manutenção Rede valor null NSU 1 resposta 000"), io_server_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: manutenção OS 101 técnico T1 ocorrência 01"), io_server_lines.toString());
    assertTrue(io_server_lines.contains("DalbeTorServer: transação 1/1 confirmada"), io_server_lines.toString());
  }

  /**
   * Manutenção Rede Consultar: after the order number, the network's service orders are listed
   * from the server; the one ticked is asked for and its receipt shown in the print preview.
   */
  @Test
  void ManutencaoRedeConsultar() throws Exception
  {
    List<String> lo_lines = Executar(40, "Administração>Manutenção>Rede>Consultar|type:101|tick:1|enter|Fechar");
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.contains("Não existe linha selecionada") || ls.endsWith(" - Error")), lo_lines.toString());
    assertEquals(2, io_server_lines.stream().filter(ls -> ls.startsWith("DalbeTorServer: [V&SCommService/V&SPagueServer/Consultar OS]")).count(), io_server_lines.toString());
  }
}
