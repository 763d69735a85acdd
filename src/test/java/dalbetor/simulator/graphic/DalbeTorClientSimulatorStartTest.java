package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorConfiguracaoData;
import dalbetor.structure.DalbeTorConfiguracaoParametro;
import dalbetor.structure.DalbeTorConfiguracaoTerminal;
import dalbetor.structure.DalbeTorParametroComunicacao;
import dalbetor.structure.DalbeTorValorLojaBitsConfiguracao;
import dalbetor.structure.DalbeTorValorLojaParametroConfiguracao;
import dalbetor.structure.DalbeTorValorLojaRedeConfiguracao;

class DalbeTorClientSimulatorStartTest
{
  @TempDir File io_directory;

  /** Started from its main in a folder with no *Background.conf, it says so and shows its window. */
  @Test
  void StartsAndReportsMissingConfiguration() throws Exception
  {
    List<String> lo_lines = ProgramProbe.Run(io_directory, 12, DalbeTorClientSimulator.class.getName());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE V&SPagueClient - Tente novamente | Problemas com o arquivo de configuração atual")), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE FRAME V&SPagueClient") && ls.contains("Cartão,Cheque,Conta,Telefone")), lo_lines.toString());
  }

  /**
   * Started in a copy of its shipped working folder (the configuration the server stand-in serves,
   * operator GUI, no pinpad, as *Background.conf), it loads it without complaint, shows its window
   * and turns active: the green theme.
   */
  @Test
  void LoadsBackgroundConfigurationAndTurnsActive() throws Exception
  {
    PastaCopiar(io_directory);
    List<String> lo_lines = ProgramProbe.Run(io_directory, 12, DalbeTorClientSimulator.class.getName());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.contains("Problemas com o arquivo de configuração")), lo_lines.toString());
    // errors shown to nobody, such as an undefined automation mode, are still written here
    assertFalse(new File(io_directory, "V&SPagueClient - Error.txt").exists(), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE FRAME V&SPagueClient") && ls.contains("Cartão,Cheque,Conta,Telefone")), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE THEME Verde"), lo_lines.toString());
  }

  /** Copies the simulator's shipped working folder (src/main/simulator) into the folder. */
  static void PastaCopiar(File ao_directory) throws Exception
  {
    for (File lo_file : new File("src/main/simulator").listFiles())
      Files.copy(lo_file.toPath(), new File(ao_directory, lo_file.getName()).toPath());
  }

  /**
   * Writes the simulator's TesteBackground.conf into the folder: the client's own
   * ConfigurationToFile writes it into the working directory, and it is taken from there.
   */
  static void ConfiguracaoGravar(File ao_directory) throws Exception
  {
    ConfiguracaoGravar(ao_directory, DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR, DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE_CONSULTAR, lo_parametro -> { });
  }

  /**
   * As above, with the bits row for the transaction type and product given; the network's
   * parameter is then adjusted by the caller (its network, bits and parameter rows).
   */
  static void ConfiguracaoGravar(File ao_directory, String as_tipo, String as_produto, Consumer<DalbeTorConfiguracaoParametro> ao_ajuste) throws Exception
  {
    ConfiguracaoGravar(ao_directory, as_tipo, as_produto, ao_ajuste, lo_comunicacao -> { });
  }

  /** As above, with the communication parameters (automation mode and paths) adjusted by the caller. */
  static void ConfiguracaoGravar(File ao_directory, String as_tipo, String as_produto, Consumer<DalbeTorConfiguracaoParametro> ao_ajuste, Consumer<DalbeTorParametroComunicacao> ao_comunicacao) throws Exception
  {
    File lo_written = new File("DalbeTorClient_90_91_92.conf");
    try { DalbeTorUtil.ConfigurationToFile(ConfiguracaoCriar(as_tipo, as_produto, ao_ajuste, ao_comunicacao)); }
    finally { if (lo_written.exists()) Files.move(lo_written.toPath(), new File(ao_directory, "TesteBackground.conf").toPath()); }
  }

  /**
   * Operator GUI (MODE 1), no pinpad, one Fcdlsc network (its CEP is asked only if the flow says
   * so) whose bits row is for the transaction type and product given, with a flow that collects nothing.
   */
  private static DalbeTorConfiguracaoData ConfiguracaoCriar(String as_tipo, String as_produto, Consumer<DalbeTorConfiguracaoParametro> ao_ajuste, Consumer<DalbeTorParametroComunicacao> ao_comunicacao) throws Exception
  {
    DalbeTorConfiguracaoParametro lo_parametro = new DalbeTorConfiguracaoParametro();
    DalbeTorValorLojaRedeConfiguracao lo_rede = new DalbeTorValorLojaRedeConfiguracao();
    DalbeTorValorLojaBitsConfiguracao lo_bits = new DalbeTorValorLojaBitsConfiguracao();
    DalbeTorValorLojaParametroConfiguracao lo_valor = new DalbeTorValorLojaParametroConfiguracao();
    DalbeTorParametroComunicacao lo_comunicacao = new DalbeTorParametroComunicacao();
    DalbeTorConfiguracaoData lo_cfg = new DalbeTorConfiguracaoData();

    lo_rede.is_rede = lo_bits.is_rede = lo_valor.is_rede = DalbeTorUtil.TRANSACAO_REDE_FCDLSC;
    lo_rede.io_configuracao = lo_rede.new Configuracao();
    lo_bits.is_tipo_transacao = as_tipo;
    lo_bits.is_produto = lo_valor.is_produto = as_produto;
    lo_bits.ib_parametro_obrigatorio_usar = Boolean.TRUE;
    lo_bits.fluxos = null; // the flows travel in io_fluxos
    lo_bits.io_fluxos = new DalbeTorValorLojaBitsConfiguracao.Fluxo[] {new DalbeTorValorLojaBitsConfiguracao.Fluxo()};
    lo_parametro.io_valor_loja_rede = lo_rede;
    lo_parametro.io_valor_loja_bits = new DalbeTorValorLojaBitsConfiguracao[] {lo_bits};
    lo_parametro.io_valor_loja_parametro = new DalbeTorValorLojaParametroConfiguracao[] {lo_valor};
    lo_comunicacao.DalbeTorAutomationConfiguracao.in_interface = 1;
    ao_comunicacao.accept(lo_comunicacao);
    ao_ajuste.accept(lo_parametro);

    lo_cfg.io_cfg_parametro = new DalbeTorConfiguracaoParametro[] {lo_parametro};
    lo_cfg.io_cfg_terminal = new DalbeTorConfiguracaoTerminal();
    lo_cfg.io_cfg_terminal.is_estabelecimento = "90";
    lo_cfg.io_cfg_terminal.is_loja = "91";
    lo_cfg.io_cfg_terminal.is_terminal = "92";
    lo_cfg.is_cfg_comunicacao = lo_comunicacao.XmlGet();
    lo_cfg.io_hs_terminais = new HashSet();
    lo_cfg.in_parametros_index = new int[][] {{0, 0}};
    lo_cfg.in_bits_index = new int[][] {{0, 0, 0}};
    // as when sent: the XML documents are not part of the serialised configuration
    lo_rede.XmlDocRemove();
    lo_bits.XmlDocRemove();
    lo_valor.XmlDocRemove();
    lo_cfg.io_cfg_terminal.XmlDocRemove();
    return lo_cfg;
  }
}
