package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorConfiguracaoData;

/**
 * The card jobs in the simulator client with the pinpad stand-in (stubs.PinpadSimulado) on a
 * pseudo-terminal, named by the simulator's port argument.
 */
class DalbeTorClientSimulatorCartaoTest
{
  @TempDir File io_directory;
  private Process io_pinpad;

  @AfterEach
  void PinpadParar() throws Exception
  {
    if (io_pinpad != null) io_pinpad.destroy();
    if (io_pinpad != null) io_pinpad.waitFor();
  }

  /** Starts the pinpad stand-in with the project's card file and the PIN given; returns its port. */
  private String PinpadIniciar(String as_senha) throws Exception
  {
    File lo_cartoes = new File(io_directory, "pinpad-cartoes.txt");
    Files.copy(new File("stubs/pinpad-cartoes.txt").toPath(), lo_cartoes.toPath());
    String ls_porta = new File(io_directory, "ttyPS" + System.nanoTime()).getPath();
    io_pinpad = ProgramProbe.Start(io_directory, "stubs.PinpadSimulado", ls_porta, as_senha, lo_cartoes.getPath());
    for (int ln = 0; ln < 100 && !new File(ls_porta).exists(); ln++) Thread.sleep(100);
    Thread.sleep(500);
    return ls_porta;
  }

  /** The simulator's configuration with the pinpad of the stand-in (model EMUPAD) on the terminal. */
  private void ConfiguracaoGravar(String as_tipo, String as_produto) throws Exception
  {
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory, as_tipo, as_produto, lo_parametro -> { });
    File lo_arquivo = new File(io_directory, "TesteBackground.conf");
    DalbeTorConfiguracaoData lo_cfg = DalbeTorUtil.FileToConfiguration(lo_arquivo);
    lo_cfg.io_cfg_terminal.is_modelo = "EMUPAD";
    lo_cfg.io_cfg_terminal.XmlComunicacaoSet("<XMLRoot><VeSCommSerialConfiguration><is_port>PINPAD</is_port></VeSCommSerialConfiguration>" + lo_cfg.is_cfg_comunicacao.substring(lo_cfg.is_cfg_comunicacao.indexOf("<XMLRoot>") + 9).replace("</XMLRoot>", "") + "</XMLRoot>");
    lo_cfg.io_hs_terminais.add("EMUPAD");
    File lo_written = new File("DalbeTorClient_90_91_92.conf");
    try { DalbeTorUtil.ConfigurationToFile(lo_cfg); }
    finally { if (lo_written.exists()) Files.move(lo_written.toPath(), lo_arquivo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); }
  }

  /**
   * Started with the pinpad's port as its argument, the simulator opens that pinpad when it loads
   * its configuration (open, display, information of each network, DUKPT slots, close) and turns
   * active.
   */
  @Test
  void PinpadDaPortaArgumentoReconhecido() throws Exception
  {
    String ls_porta = PinpadIniciar("1234");
    ConfiguracaoGravar(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER, DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CREDITO);
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dgnu.io.rxtx.SerialPorts=" + ls_porta,
        ProgramProbe.class.getName(), "20", DalbeTorClientSimulator.class.getName(), ls_porta), 60);
    List<String> lo_pinpad = ProgramProbe.Lines(io_pinpad, 1);
    assertTrue(lo_lines.contains("PROBE THEME Verde"), lo_lines.toString());
    assertTrue(lo_pinpad.contains("<< GIN00200") && lo_pinpad.contains("<< GDU003303") && lo_pinpad.stream().anyMatch(ls -> ls.startsWith("<< CLO032")), lo_pinpad.toString());
  }
}
