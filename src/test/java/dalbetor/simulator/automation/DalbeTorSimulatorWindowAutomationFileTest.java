package dalbetor.simulator.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorSimulatorWindowAutomationFileTest
{
  @TempDir File io_directory;

  /**
   * Without a client: Gerenciador Padrão > Iniciar, the request and response paths typed
   * into the window, Iniciar writes the ATV request and, with nobody answering, shows "GP Inativo".
   */
  @Test
  void WithoutClientShowsGpInativo() throws Exception
  {
    File lo_requisicao = new File(io_directory, "REQ"), lo_resposta = new File(io_directory, "RESP");
    lo_requisicao.mkdir();
    lo_resposta.mkdir();
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.clicks=Gerenciador Padrão>Iniciar"
        + "|set:C:\\TEF_DIAL\\REQ\\IntPos.001=>" + new File(lo_requisicao, "IntPos.001") + "|set:C:\\TEF_DIAL\\RESP\\IntPos.001=>" + new File(lo_resposta, "IntPos.001")
        + "|Iniciar|=LABEL GP Inativo", ProgramProbe.class.getName(), "20", DalbeTorSimulatorAutomation.class.getName()), 50);
    assertTrue(lo_lines.contains("PROBE LABEL GP Inativo"), lo_lines.toString());
    assertEquals("000-000 = ATV", Files.readAllLines(new File(lo_requisicao, "IntPos.001").toPath()).get(0));
  }

  /**
   * A response whose receipt lines are followed by another tag: the receipt approves the sale and
   * the tag after it is still read, so the confirmation request carries it.
   */
  @Test
  void ReceiptFollowedByATagIsApprovedAndConfirmed() throws Exception
  {
    File lo_requisicao = new File(io_directory, "REQ"), lo_resposta = new File(io_directory, "RESP");
    lo_requisicao.mkdir();
    lo_resposta.mkdir();
    Files.writeString(new File(lo_resposta, "IntPos.001").toPath(), "000-000 = CRT\r\n001-000 = 1\r\n029-000 = COMPROVANTE\r\n027-000 = FIN1\r\n999-999 = 0");
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.clicks=Gerenciador Padrão>Iniciar"
        + "|set:C:\\TEF_DIAL\\REQ\\IntPos.001=>" + new File(lo_requisicao, "IntPos.001") + "|set:C:\\TEF_DIAL\\RESP\\IntPos.001=>" + new File(lo_resposta, "IntPos.001")
        + "|Iniciar|=LABEL APROVADA 123|pause:2", ProgramProbe.class.getName(), "20", DalbeTorSimulatorAutomation.class.getName()), 50);
    assertTrue(lo_lines.contains("PROBE LABEL APROVADA 123"), lo_lines.toString());
    List<String> lo_confirmacao = Files.readAllLines(new File(lo_requisicao, "IntPos.001").toPath());
    assertEquals("000-000 = CNF", lo_confirmacao.get(0));
    assertTrue(lo_confirmacao.contains("027-000 = FIN1"), lo_confirmacao.toString());
  }

  /**
   * A sale of 10,00 and then an administrative request: the request carries no amount, not the
   * sale's. The status file of each activation is written once the activation is requested; the
   * sale's request is read before the user, a few seconds on, starts the next.
   */
  @Test
  void AdministrativeRequestAfterASaleCarriesNoAmount() throws Exception
  {
    File lo_requisicao = new File(io_directory, "REQ"), lo_resposta = new File(io_directory, "RESP");
    lo_requisicao.mkdir();
    lo_resposta.mkdir();
    File lo_pedido = new File(lo_requisicao, "IntPos.001"), lo_status = new File(lo_resposta, "IntPos.Sts");
    Process lo_process = ProgramProbe.Start(io_directory, "-Dprobe.clicks=Gerenciador Padrão>Iniciar"
        + "|set:C:\\TEF_DIAL\\REQ\\IntPos.001=>" + lo_pedido + "|set:C:\\TEF_DIAL\\RESP\\IntPos.001=>" + new File(lo_resposta, "IntPos.001")
        + "|set:0,00=>10,00|Iniciar|=LABEL Iniciando Venda|pause:3|pick:Funções Administrativas|Iniciar|pause:5", ProgramProbe.class.getName(), "20", DalbeTorSimulatorAutomation.class.getName());
    long ln_ate = System.currentTimeMillis() + 40000L;
    for (String ls_pedido : new String[] {"000-000 = CRT", "000-000 = ADM"})
    {
      while (!(lo_pedido.exists() && Files.readString(lo_pedido.toPath()).startsWith("000-000 = ATV")) && System.currentTimeMillis() < ln_ate) Thread.sleep(200);
      Files.writeString(lo_status.toPath(), "000-000 = ATV\r\n999-999 = 0");
      while (!(lo_pedido.exists() && Files.readString(lo_pedido.toPath()).startsWith(ls_pedido)) && System.currentTimeMillis() < ln_ate) Thread.sleep(200);
      assertTrue(Files.readString(lo_pedido.toPath()).startsWith(ls_pedido), ls_pedido);
      if (ls_pedido.endsWith("CRT")) assertTrue(Files.readAllLines(lo_pedido.toPath()).contains("003-000 = 10,00"));
    }
    List<String> lo_adm = Files.readAllLines(lo_pedido.toPath());
    ProgramProbe.Lines(lo_process, 40);
    assertTrue(lo_adm.stream().noneMatch(ls -> ls.startsWith("003-000 = 1")), lo_adm.toString());
  }
}
