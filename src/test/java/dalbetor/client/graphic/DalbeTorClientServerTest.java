package dalbetor.client.graphic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorConfiguracaoData;

/**
 * The client's server jobs through its main, against the DalbeTorServer stand-in (stubs) that
 * each test starts in its own JVM on a free port: the lines both print are read as they come.
 */
class DalbeTorClientServerTest
{
  @TempDir File io_servidor;
  @TempDir File io_cliente;
  private final List<Programa> io_programas = new ArrayList<Programa>();

  /**
   * Identified and activated with the served configuration, the client turns green and writes its .conf.
   * Without a system tray its window shows the shortcuts at its centre, the DEBUG console after Ctrl+D, the
   * shortcuts after the next Ctrl+D.
   */
  @Test
  void ClienteAtivadoComAConfiguracaoServida() throws Exception
  {
    Programa lo_cliente = ClienteIniciar(ServidorIniciar(null), "=THEME Verde|centre|key:ctrl D|centre|key:ctrl D|centre");
    assertTrue(lo_cliente.Esperar("PROBE THEME Verde", 60), lo_cliente.toString());
    assertTrue(lo_cliente.Esperar("PROBE CENTRE", 3, 20), lo_cliente.toString());
    assertEquals(List.of("PROBE CENTRE VeSPanel in DalbeTorClientAtalhos", "PROBE CENTRE JTextArea in V&SPagueClient - DEBUG", "PROBE CENTRE VeSPanel in DalbeTorClientAtalhos"),
        lo_cliente.io_linhas.stream().filter(ls -> ls.startsWith("PROBE CENTRE")).toList(), lo_cliente.toString());
    DalbeTorConfiguracaoData lo_cfg = DalbeTorUtil.FileToConfiguration(new File(io_cliente, "DalbeTorClient_1_1_1.conf"));
    assertEquals("1", lo_cfg.io_cfg_terminal.is_terminal);
    assertTrue(lo_cfg.is_cfg_comunicacao.contains("<in_interface>1</in_interface>"), lo_cfg.is_cfg_comunicacao);
    assertTrue(lo_cfg.io_cfg_parametro[0].io_valor_loja_bits.length > 10);
    assertTrue(lo_cliente.Esperar("VERSÃO DO SISTEMA OK", 5), lo_cliente.toString());
  }

  /**
   * A changed parameter pushed by the server is taken into the .conf; a pushed deactivation
   * turns the client inactive and its next transaction is refused; once activated again, the same
   * transaction reaches the server (the refused one left no transaction in progress).
   */
  @Test
  void ParametrosEDesativacaoEmpurrados() throws Exception
  {
    File lo_dados = new File(io_servidor, "dados");
    lo_dados.mkdir();
    try (Stream<Path> lo_arquivos = Files.list(new File("stubs/DalbeTorServer").toPath()))
    {
      for (Path lo_arquivo : (Iterable<Path>) lo_arquivos::iterator) Files.copy(lo_arquivo, new File(lo_dados, lo_arquivo.getFileName().toString()).toPath());
    }
    Programa lo_servidor = ServidorIniciar(lo_dados);
    Programa lo_cliente = ClienteIniciar(lo_servidor, "=THEME Verde|file:desativado|Cheque>Consultar|file:ativado|Cheque>Consultar"
        + "|type:001234567001234567000012345678|type:5000|type:11144477735|type:88010000|Processar");
    assertTrue(lo_cliente.Esperar("PROBE THEME Verde", 60), lo_cliente.toString());

    Path lo_terminal = new File(lo_dados, "terminal.xml").toPath();
    Files.write(lo_terminal, new String(Files.readAllBytes(lo_terminal), StandardCharsets.UTF_8).replace("<in_timeout>60<", "<in_timeout>45<").getBytes(StandardCharsets.UTF_8));
    lo_servidor.Escrever("parametros");
    File lo_conf = new File(io_cliente, "DalbeTorClient_1_1_1.conf");
    for (int ln = 0; ln < 50 && TimeoutLer(lo_conf) != 45; ln++) Thread.sleep(200);
    assertEquals(45, TimeoutLer(lo_conf));

    lo_servidor.Escrever("desativar");
    assertTrue(lo_cliente.Esperar("TERMINAL DESATIVADO", 20), lo_cliente.toString());
    new File(io_cliente, "desativado").createNewFile();
    File lo_erro = new File(io_cliente, "V&SPagueClient - Error.txt");
    for (int ln = 0; ln < 200 && !lo_erro.exists(); ln++) Thread.sleep(200);
    assertTrue(new String(Files.readAllBytes(lo_erro.toPath()), StandardCharsets.UTF_8).startsWith("Terminal não esta ativo"), lo_cliente.toString());

    long ln_ativados = lo_cliente.Contar("TERMINAL ATIVADO");
    lo_servidor.Escrever("ativar");
    assertTrue(lo_cliente.Esperar("TERMINAL ATIVADO", ln_ativados + 1, 20), lo_cliente.toString());
    new File(io_cliente, "ativado").createNewFile();
    assertTrue(lo_servidor.Esperar("transação Cheque Consultar valor 50 NSU 1 resposta 000", 30), lo_servidor.toString() + "\n" + lo_cliente);
  }

  /** The conf's terminal timeout; -1 while the client is still writing the file. */
  private static int TimeoutLer(File ao_conf)
  {
    try { return DalbeTorUtil.FileToConfiguration(ao_conf).io_cfg_terminal.in_timeout; } catch (Exception lo_e) { return -1; }
  }

  /**
   * For an approved transaction the client has not confirmed (its receipt still waits to be
   * printed), the server's Transaction Resolve is answered from the client's recorded states
   * (none: undone), and the answer is sent once.
   */
  @Test
  void TransacaoPendenteResolvida() throws Exception
  {
    Programa lo_servidor = ServidorIniciar(null);
    Programa lo_cliente = ClienteIniciar(lo_servidor, "=THEME Verde|Cheque>Consultar|type:001234567001234567000012345678|type:5000|type:11144477735|type:88010000|Processar");
    assertTrue(lo_cliente.Esperar("PROBE DIALOG V&SPagueClient - Impressão de Comprovante", 60), lo_cliente.toString());
    assertTrue(lo_servidor.Esperar("transação Cheque Consultar valor 50 NSU 1 resposta 000", 5), lo_servidor.toString());

    lo_servidor.Escrever("resolver");
    assertTrue(lo_servidor.Esperar("Transaction Resolve enviado com 1 transação(ões)", 10), lo_servidor.toString());
    assertTrue(lo_servidor.Esperar("resolvida 1/1 resposta null desfeita", 20), lo_servidor.toString());
    lo_servidor.Escrever("resolver");
    assertTrue(lo_servidor.Esperar("Transaction Resolve enviado com 0 transação(ões)", 10), lo_servidor.toString());
  }

  /**
   * A new client version served with Ativar starts the update; the file comes down in
   * blocks and, its MD5 wrong, is refused; with the right MD5 it becomes DalbeTorClient.new.
   */
  @Test
  void AtualizacaoVerificadaPeloMD5() throws Exception
  {
    Programa lo_servidor = ServidorIniciar(null);
    Programa lo_cliente = ClienteIniciar(lo_servidor, "");
    assertTrue(lo_cliente.Esperar("PROBE THEME Verde", 60), lo_cliente.toString());

    lo_servidor.Escrever("md5 errado");
    lo_servidor.Escrever("versao 9.9.9");
    assertTrue(lo_cliente.Esperar("Atualização cancelada - Falha na verificação do arquivo recebido", 30), lo_cliente.toString());
    assertFalse(new File(io_cliente, "DalbeTorClient.new").exists());

    lo_servidor.Escrever("md5 certo");
    lo_servidor.Escrever("versao 9.9.8");
    File lo_novo = new File(io_cliente, "DalbeTorClient.new");
    for (int ln = 0; ln < 100 && !lo_novo.exists(); ln++) Thread.sleep(200);
    assertArrayEquals(Files.readAllBytes(new File("stubs/DalbeTorServer/DalbeTorClient.atualizacao").toPath()), Files.readAllBytes(lo_novo.toPath()));
  }

  @AfterEach
  void Encerrar() throws Exception
  {
    for (Programa lo_programa : io_programas) lo_programa.io_processo.destroyForcibly().waitFor();
  }

  /** The stand-in in mode 1 on a free port, with its data in the folder given (null: stubs/DalbeTorServer). */
  private Programa ServidorIniciar(File ao_dados) throws Exception
  {
    int ln_porta;
    try (ServerSocket lo_livre = new ServerSocket(0)) { ln_porta = lo_livre.getLocalPort(); }
    Programa lo_servidor = ao_dados == null
        ? new Programa(ProgramProbe.Start(io_servidor, "stubs.DalbeTorServer", "1", String.valueOf(ln_porta)))
        : new Programa(ProgramProbe.Start(io_servidor, "-Ddalbetor.server.dados=" + ao_dados.getPath(), "stubs.DalbeTorServer", "1", String.valueOf(ln_porta)));
    assertTrue(lo_servidor.Esperar("DalbeTorServer: modo 1", 20), lo_servidor.toString());
    lo_servidor.in_porta = ln_porta;
    return lo_servidor;
  }

  /** The client through ProgramProbe, for 60 seconds, with the clicks given (amounts typed as in Brazil). */
  private Programa ClienteIniciar(Programa ao_servidor, String as_clicks) throws Exception
  {
    return new Programa(ProgramProbe.Start(io_cliente, "-Duser.language=pt", "-Duser.country=BR", "-Dprobe.clicks=" + as_clicks, ProgramProbe.class.getName(), "60",
                                           DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(ao_servidor.in_porta)));
  }

  /** A started program whose lines are collected as it prints them; lines written go to its standard input. */
  private final class Programa
  {
    final Process io_processo;
    final List<String> io_linhas = new ArrayList<String>();
    final Writer io_entrada;
    int in_porta;

    Programa(Process ao_processo)
    {
      io_processo = ao_processo;
      io_entrada = new OutputStreamWriter(ao_processo.getOutputStream(), StandardCharsets.UTF_8);
      io_programas.add(this);
      Thread lo_leitor = new Thread(() -> {
        try (BufferedReader lo_br = new BufferedReader(new InputStreamReader(ao_processo.getInputStream(), StandardCharsets.UTF_8)))
        {
          for (String ls_linha; (ls_linha = lo_br.readLine()) != null; ) synchronized (io_linhas) { io_linhas.add(ls_linha); io_linhas.notifyAll(); }
        }
        catch (Exception ex) { }
      });
      lo_leitor.setDaemon(true);
      lo_leitor.start();
    }

    /** Waits up to the seconds given for a line that contains the text. */
    boolean Esperar(String as_texto, int an_segundos) throws InterruptedException
    {
      return Esperar(as_texto, 1, an_segundos);
    }

    /** Waits up to the seconds given for that many lines that contain the text. */
    boolean Esperar(String as_texto, long an_vezes, int an_segundos) throws InterruptedException
    {
      long ln_ate = System.currentTimeMillis() + an_segundos * 1000L;
      synchronized (io_linhas)
      {
        while (Contar(as_texto) < an_vezes && System.currentTimeMillis() < ln_ate) io_linhas.wait(500);
        return Contar(as_texto) >= an_vezes;
      }
    }

    long Contar(String as_texto)
    {
      synchronized (io_linhas) { return io_linhas.stream().filter(ls -> ls.contains(as_texto)).count(); }
    }

    void Escrever(String as_linha) throws Exception
    {
      io_entrada.write(as_linha + "\n");
      io_entrada.flush();
    }

    @Override public String toString() { synchronized (io_linhas) { return String.join("\n", io_linhas); } }
  }
}
