package dalbetor.client.graphic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The card jobs from the client's menus, with the pinpad stand-in (stubs.PinpadSimulado) and the
 * server stand-in (stubs.DalbeTorServer, serving that pinpad) started as the README starts them.
 */
class DalbeTorClientCartaoTest extends DalbeTorClientCartaoBasico
{
  /**
   * A swiped card: Cartão > Vender reads the card on the pinpad (after loading its
   * EMV tables), takes the value, Processar asks the PIN on the pinpad and sends the sale; the approval is shown, then the receipt's
   * preview, and once the receipt is confirmed the server records the confirmation. On
   * the way, activation injects the DUKPT key.
   */
  @Test
  void CartaoVenderTarjaMagnetica() throws Exception
  {
    List<String> lo_linhas = Executar("magnetico", "1234", 70, MENU_APOS_ATIVACAO
        + "Cartão>Vender|=DIALOG V&SPagueClient - Cartão Vender|pause:3|type:1000|Processar|=DIALOG V&SPagueClient - Visualização de Impressão|Fechar|Sim");
    assertTrue(lo_linhas.contains("PROBE MESSAGE V&SPagueClient | INJECAO CHAVES  TRANS.COMPLETADA"), lo_linhas.toString());
    assertTrue(io_pinpad.stream().anyMatch(ls -> ls.startsWith("<< GEN") && ls.contains("K2")), io_pinpad.toString());
    assertTrue(io_pinpad.contains("<< TLE") && io_pinpad.stream().anyMatch(ls -> ls.startsWith(">> GCR000342004111111111111111") || ls.startsWith(">> GCR00034200")), io_pinpad.toString());
    // the PIN under the injected DUKPT key (mode 3, index 00): PIN block and key serial number
    assertTrue(io_pinpad.stream().anyMatch(ls -> ls.startsWith("<< GPN093300")) && io_pinpad.stream().anyMatch(ls -> ls.startsWith(">> GPN000036")), io_pinpad.toString());
    assertTrue(lo_linhas.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE V&SPagueClient | TRANSAÇÃO APROVADA")), lo_linhas.toString());
    assertTrue(lo_linhas.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_linhas.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender") && ls.endsWith("resposta 000")), io_servidor.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), io_servidor.toString());
    // the pinpad statistics sent with the sale count the one swiped card once
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: estatística do PIN-Pad ") && ls.contains(" in_quantidade_cartao_magnetico_lido=\"1\"")), io_servidor.toString());
  }

  /**
   * A chip card: the read finds the card's application in the loaded table, the chip
   * goes on with the amount and takes the PIN (GOC), the sale is approved and the chip finishes
   * it with the host's answer (FNC) before the card is removed.
   */
  @Test
  void CartaoVenderChip() throws Exception
  {
    List<String> lo_linhas = Executar("chip", "1234", 70, MENU_APOS_ATIVACAO
        + "Cartão>Vender|=DIALOG V&SPagueClient - Cartão Vender|pause:3|type:1000|Processar|=DIALOG V&SPagueClient - Visualização de Impressão|Fechar|Sim");
    assertTrue(io_pinpad.stream().anyMatch(ls -> ls.startsWith(">> GCR00034203")), io_pinpad.toString());
    assertTrue(io_pinpad.stream().anyMatch(ls -> ls.startsWith(">> GOC000")) && io_pinpad.stream().anyMatch(ls -> ls.startsWith(">> FNC0000")), io_pinpad.toString());
    assertTrue(io_pinpad.stream().anyMatch(ls -> ls.startsWith("<< RMC032")), io_pinpad.toString());
    assertTrue(lo_linhas.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE V&SPagueClient | TRANSAÇÃO APROVADA")), lo_linhas.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: estatística do PIN-Pad ") && ls.contains(" in_quantidade_cartao_chip_lido=\"1\"")), io_servidor.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), io_servidor.toString());
  }

  /**
   * A harmless mistake: the holder cancels the PIN entry on the pinpad. The client says
   * so (message 18, kept in its error file) and sends no sale.
   */
  @Test
  void CartaoVenderSenhaCanceladaNoPinpad() throws Exception
  {
    Executar("magnetico", "", 60, MENU_APOS_ATIVACAO + "Cartão>Vender|=DIALOG V&SPagueClient - Cartão Vender|pause:3|type:1000|Processar");
    assertTrue(io_pinpad.contains(">> GPN013"), io_pinpad.toString());
    assertTrue(new String(Files.readAllBytes(new File(io_directory, "V&SPagueClient - Error.txt").toPath()), "UTF-8").contains("Transação cancelada pelo portador do cartão"));
    assertTrue(io_servidor.stream().noneMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender")), io_servidor.toString());
  }

  /**
   * A typed card number: no card comes to the pinpad, the operator cancels the read,
   * chooses Digitar and types the number and its validity (the typed credit row and the BIN's
   * parameters allow it; a wrong check digit is refused first), then the value; the sale is
   * approved, its receipt previewed and confirmed.
   */
  @Test
  void CartaoVenderDigitado() throws Exception
  {
    List<String> lo_linhas = Executar("nenhum", "1234", 70, MENU_APOS_ATIVACAO
        + "Cartão>Vender|=DIALOG V&SPagueClient - Cartão Vender|pause:3|Cancelar|Digitar|type:4111111111111112|=DIALOG V&SPagueClient - Error|OK|Digitar|type:4111111111111111|type:1230|type:1000|Processar|=DIALOG V&SPagueClient - Visualização de Impressão|Fechar|Sim");
    assertTrue(io_pinpad.contains(">> (no card: no answer until CAN)"), io_pinpad.toString());
    // first a number with a wrong check digit (module 10 for the BIN's parameters): refused, typed again
    assertTrue(new String(Files.readAllBytes(new File(io_directory, "V&SPagueClient - Error.txt").toPath()), "UTF-8").contains("[00026]: Número de cartão inválido."));
    assertTrue(lo_linhas.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE V&SPagueClient | TRANSAÇÃO APROVADA")), lo_linhas.toString());
    assertTrue(lo_linhas.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_linhas.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Vender") && ls.endsWith("resposta 000")), io_servidor.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), io_servidor.toString());
  }

  /** A card job with the card number typed (its typed row), approved, its receipt previewed and confirmed. */
  private void CartaoDigitadoAprovar(String as_tipo, String as_passos) throws Exception
  {
    List<String> lo_linhas = Executar("nenhum", "1234", 70, MENU_APOS_ATIVACAO + as_passos + "|Processar|=DIALOG V&SPagueClient - Visualização de Impressão|Fechar|Sim");
    assertTrue(lo_linhas.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE V&SPagueClient | TRANSAÇÃO APROVADA")), lo_linhas.toString());
    assertTrue(lo_linhas.contains("PROBE DIALOG V&SPagueClient - Visualização de Impressão"), lo_linhas.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação " + as_tipo + " ") && ls.endsWith("resposta 000")), io_servidor.toString());
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação ") && ls.endsWith(" confirmada")), io_servidor.toString());
  }

  /** Cartão Sacar: a typed debit card, its validity and the cash withdrawn (its value at the server). */
  @Test
  void CartaoSacar() throws Exception
  {
    CartaoDigitadoAprovar("Cartão Sacar", "Cartão>Sacar|=DIALOG V&SPagueClient - Cartão Sacar|pause:2|type:5555555555554444|type:1230|type:1000");
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: transação Cartão Sacar valor 10 ")), io_servidor.toString());
  }

  /** Pré-autorização Solicitar: a typed credit card, its validity and the value reserved. */
  @Test
  void CartaoPreAutorizacaoSolicitar() throws Exception
  {
    CartaoDigitadoAprovar("Cartão Pré-autorização Solicitar", "Cartão>Pré-autorização>Solicitar|=DIALOG V&SPagueClient - Cartão Pré-autorização Solicitar|pause:2|type:4111111111111111|type:1230|type:1000");
  }

  /**
   * Pré-autorização Capturar: the card, the value captured, the pre-authorization's date
   * (today, typed in the dd/MM/yy date field) and its authorization code.
   */
  @Test
  void CartaoPreAutorizacaoCapturar() throws Exception
  {
    CartaoDigitadoAprovar("Cartão Pré-autorização Capturar", "Cartão>Pré-autorização>Capturar|=DIALOG V&SPagueClient - Cartão Pré-autorização Capturar|pause:2|type:4111111111111111|type:1230|type:1000|type:"
        + new java.text.SimpleDateFormat("ddMMyy").format(new java.util.Date()) + "|type:123456");
  }

  /** Consultar Financiado: a typed debit card, the value and the installments of the consumer credit (CDC) asked about. */
  @Test
  void CartaoConsultarFinanciado() throws Exception
  {
    CartaoDigitadoAprovar("Cartão Consultar Financiado", "Cartão>Consultar>Financiado|=DIALOG V&SPagueClient - Cartão Consultar Financiado|pause:2|type:5555555555554444|type:1230|type:1000|type:3");
  }

  /** Consultar Endereço: the card, the holder's address, CEP and CPF checked. */
  @Test
  void CartaoConsultarEndereco() throws Exception
  {
    CartaoDigitadoAprovar("Cartão Consultar Endereço", "Cartão>Consultar>Endereço|=DIALOG V&SPagueClient - Cartão Consultar Endereço|pause:2|type:4111111111111111|type:1230|type:RUA DAS FLORES|type:100|type:01001000|type:52998224725");
  }

  /** Consultar Saldo, in its own window: the card and its validity. */
  @Test
  void CartaoConsultarSaldo() throws Exception
  {
    CartaoDigitadoAprovar("Cartão Consultar Saldo", "Cartão>Consultar>Saldo|=DIALOG V&SPagueClient - Consulta saldo|pause:2|type:4111111111111111|type:1230");
  }
}
