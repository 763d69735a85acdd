package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;

class DalbeTorClientSimulatorContaPagarTest
{
  @TempDir File io_directory;

  /**
   * End to end in the simulator, in a copy of its shipped working folder, paid in cash:
   * the operator types a 44-digit bank barcode (its value and due date come from the
   * barcode), the single payment type (Dinheiro) is taken, the cash window's Processar goes to the
   * fake server, and its approval is shown with the barcode's value on the receipt; printed correctly,
   * the receipt is confirmed without an error.
   */
  @Test
  void ContaPagarInCashIsApprovedFromTheReplyFile() throws Exception
  {
    // values are typed and read as in Brazil ("123,45"); barcode: bank 001, due factor 1000, value 123,45
    List<String> lo_lines = Aprovado(io_directory, "Conta>Pagar|=DIALOG V&SPagueClient - Pagamento de contas|type:00199100000000123450000000000000000000000000|=DIALOG V&SPagueClient - Pagamento de Contas", "123,45");
    assertTrue(lo_lines.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE ") && ls.contains("TRANSAÇÃO APROVADA") && ls.contains("aprovada")), lo_lines.toString());
  }

  /**
   * Telefone › Recarregar in the simulator, in a copy of its shipped working folder: the operator
   * types the DDD, takes the network's operator and its fixed value, types the number; Processar
   * goes to the fake server, whose approval is shown with the top-up's value on the receipt;
   * printed correctly, the receipt is confirmed without an error.
   */
  @Test
  void TelefoneRecarregarIsApprovedFromTheReplyFile() throws Exception
  {
    Aprovado(io_directory, "Telefone>Recarregar|focus:Número DDD|type:31|enter|type:99887766|enter", "20,00");
  }

  /**
   * The simulator in a copy of its shipped working folder, once green taken through the steps
   * given, Processar, Fechar on the print preview and Sim: Processar was clicked, the receipt shows
   * the value given, Sim was clicked and no error window was shown. Its lines, for more checks.
   */
  static List<String> Aprovado(File ao_directory, String as_steps, String as_valor) throws Exception
  {
    DalbeTorClientSimulatorStartTest.PastaCopiar(ao_directory);
    List<String> lo_lines = ProgramProbe.Lines(ProgramProbe.Start(ao_directory, "-Duser.language=pt", "-Duser.country=BR", "-Dprobe.labels=true",
        "-Dprobe.clicks==THEME Verde|" + as_steps + "|Processar|Fechar|Sim", ProgramProbe.class.getName(), "30", DalbeTorClientSimulator.class.getName()), 60);
    assertTrue(lo_lines.contains("PROBE CLICK Processar"), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE TEXT VALOR R$ " + as_valor), lo_lines.toString());
    assertTrue(lo_lines.contains("PROBE CLICK Sim"), lo_lines.toString());
    assertFalse(lo_lines.stream().anyMatch(ls -> ls.endsWith(" - Error")), lo_lines.toString());
    return lo_lines;
  }
}
