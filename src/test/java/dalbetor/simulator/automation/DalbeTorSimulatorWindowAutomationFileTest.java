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
}
