package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransacaoKeyword;
import lib.VBIFile;

class DalbeTorClientSimulatorChequeConsultarTest
{
  @TempDir File io_directory;

  /**
   * Job G9 end to end in the simulator: menu Cheque > Consultar opens the cheque window; with no
   * field collected by the flow it goes straight to Processar; the fake server answers from the
   * reply file DalbeTorSimulator_Cheque Consultar, and the approval is shown with its text.
   */
  @Test
  void ChequeConsultarIsApprovedFromTheReplyFile() throws Exception
  {
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory);
    DalbeTorTransacao lo_resposta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR);
    lo_resposta.is_resposta = "000";
    lo_resposta.is_resposta_video = "CHEQUE SEM RESTRICAO";
    VBIFile.ObjectToFile(new File(io_directory, "DalbeTorSimulator_Cheque Consultar").getPath(), new DalbeTorTransacaoKeyword(lo_resposta).toString(), false);

    // a user: waits for the green (active) theme, picks the menu item, presses Processar
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(io_directory, "-Dprobe.clicks==THEME Verde|Cheque>Consultar|Processar",
        ProgramProbe.class.getName(), "30", DalbeTorClientSimulator.class.getName()), 60);
    assertTrue(lo_lines.contains("PROBE CLICK Processar"), lo_lines.toString());
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("CHEQUE SEM RESTRICAO") && ls.contains("aprovada")), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.endsWith(" - Error")), lo_lines.toString());
  }
}
