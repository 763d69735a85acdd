package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DalbeTorClientSimulatorChequeConsultarTest
{
  @TempDir File io_directory;

  /**
   * End to end in the simulator, in a copy of its shipped working folder: menu Cheque >
   * Consultar opens the cheque window; the operator types the CMC7, the value, the CPF and the
   * CEP, then Processar; the fake server answers from the reply file DalbeTorSimulator_Cheque
   * Consultar, the approval is shown with its text and the receipt, with the typed value, in the
   * print preview; printed correctly, the receipt is confirmed without an error.
   */
  @Test
  void ChequeConsultarIsApprovedFromTheReplyFile() throws Exception
  {
    // a user: waits for the green (active) theme, picks the menu item, types the fields, presses Processar
    List<String> lo_lines = DalbeTorClientSimulatorContaPagarTest.Aprovado(io_directory,
        "Cheque>Consultar|=DIALOG V&SPagueClient - Cheque Consultar|type:123456789012345678901234567890|type:15000|type:11144477735|type:88000000", "150,00");
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("TRANSAÇÃO APROVADA") && ls.contains("aprovada")), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_lines.toString());
  }
}
