package dalbetor.client.graphic;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

/**
 * The start of the card jobs' tests: the pinpad stand-in (stubs.PinpadSimulado) and the server
 * stand-in (stubs.DalbeTorServer, serving that pinpad) started as the README starts them, then the
 * client in the Brazilian locale (its money fields are read back) with the probe's steps.
 */
abstract class DalbeTorClientCartaoBasico
{
  @TempDir File io_directory;
  final List<Process> io_processos = new ArrayList<Process>();
  List<String> io_pinpad;
  List<String> io_servidor;
  String is_pinpad_chaves = ""; // the pinpad stand-in's DUKPT key slots at its start (none: the client injects one)
  String is_rede_adicional; // a network document added to a copy of the server stand-in's rede.xml (none: its own data)

  @AfterEach
  void Parar() throws Exception
  {
    for (Process lo_processo : io_processos) lo_processo.destroy();
    for (Process lo_processo : io_processos) lo_processo.waitFor();
  }

  /**
   * Starts the pinpad stand-in (the card file given: "magnetico", "chip"; the PIN given), the
   * server stand-in on a free port serving that pinpad, then the client with the probe's steps;
   * returns what the client showed. The stand-ins' output is kept in io_pinpad and io_servidor.
   */
  List<String> Executar(String as_cartao, String as_senha, int an_segundos, String as_passos) throws Exception
  {
    File lo_cartoes = new File(io_directory, "pinpad-cartoes.txt");
    Files.write(lo_cartoes.toPath(), (new String(Files.readAllBytes(new File("stubs/pinpad-cartoes.txt").toPath()), "ISO-8859-1")
        .replace("apresentar=magnetico", "apresentar=" + as_cartao).replace("\ndukpt=\n", "\ndukpt=" + is_pinpad_chaves + "\n")).getBytes("ISO-8859-1"));
    // the port's name is unique here: the serial library locks ports by name
    String ls_porta = new File(io_directory, "ttyPP" + ProcessHandle.current().pid()).getPath();
    Process lo_pinpad = ProgramProbe.Start(io_directory, "stubs.PinpadSimulado", ls_porta, as_senha, lo_cartoes.getPath());
    io_processos.add(lo_pinpad);
    CompletableFuture<List<String>> lo_pinpad_linhas = Linhas(lo_pinpad);
    int ln_porta;
    try (ServerSocket lo_socket = new ServerSocket(0)) { ln_porta = lo_socket.getLocalPort(); }
    File lo_dados = new File("stubs/DalbeTorServer");
    if (is_rede_adicional != null)
    {
      lo_dados = new File(io_directory, "dados");
      Files.createDirectory(lo_dados.toPath());
      for (File lo_arquivo : new File("stubs/DalbeTorServer").listFiles()) Files.copy(lo_arquivo.toPath(), new File(lo_dados, lo_arquivo.getName()).toPath());
      Files.write(new File(lo_dados, "rede.xml").toPath(), Files.readAllBytes(new File(is_rede_adicional).toPath()), java.nio.file.StandardOpenOption.APPEND);
    }
    Process lo_servidor = ProgramProbe.Start(io_directory, "-Ddalbetor.server.pinpad=" + ls_porta, "-Ddalbetor.server.dados=" + lo_dados.getAbsolutePath(), "stubs.DalbeTorServer", "1", String.valueOf(ln_porta));
    io_processos.add(lo_servidor);
    CompletableFuture<List<String>> lo_servidor_linhas = Linhas(lo_servidor);
    for (int ln = 0; ln < 100 && !new File(ls_porta).exists(); ln++) Thread.sleep(100);
    Thread.sleep(3000);
    List<String> lo_linhas = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Duser.language=pt", "-Duser.country=BR", "-Dgnu.io.rxtx.SerialPorts=" + ls_porta, "-Dprobe.clicks=" + as_passos,
        ProgramProbe.class.getName(), String.valueOf(an_segundos), DalbeTorClient.class.getName(), "127.0.0.1", String.valueOf(ln_porta)), an_segundos + 30);
    lo_pinpad.destroy();
    lo_servidor.destroy();
    io_pinpad = lo_pinpad_linhas.get();
    io_servidor = lo_servidor_linhas.get();
    return lo_linhas;
  }

  /** What a stand-in prints, read while it runs (its output must not fill up). */
  static CompletableFuture<List<String>> Linhas(Process ao_processo)
  {
    return CompletableFuture.supplyAsync(() -> {
      try { return ProgramProbe.Lines(ao_processo, 600); }
      catch (Exception ex) { throw new IllegalStateException(ex); }
    });
  }

  /** The steps of a user who waits for the key injection after activation, then opens the menu given. */
  static final String MENU_APOS_ATIVACAO = "~INJECAO CHAVES|pause:2|";
}
