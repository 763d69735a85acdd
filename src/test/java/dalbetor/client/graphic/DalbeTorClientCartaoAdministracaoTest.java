package dalbetor.client.graphic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The administration jobs on a card sale from the client's menus, with the pinpad stand-in
 * (stubs.PinpadSimulado) and the server stand-in (stubs.DalbeTorServer, serving that pinpad) started
 * as the README starts them; the client in the Brazilian locale (its money fields are read back).
 */
class DalbeTorClientCartaoAdministracaoTest extends DalbeTorClientCartaoBasico
{
  /** A swiped sale of 10,00 (document 000002: the stand-in's NSU after the key injection's), its receipt confirmed. */
  private static final String VENDA = MENU_APOS_ATIVACAO
      + "Cartão>Vender|=DIALOG V&SPagueClient - Cartão Vender|pause:3|type:1000|Processar|=DIALOG V&SPagueClient - Visualização de Impressão|Fechar|Sim|pause:3|";

  /**
   * On a swiped sale: Administração > Cancelar takes the document and the sale's value,
   * reads the card on the pinpad and consults the server's log for the sale (its product, date and
   * value), asks for the payment, the operator confirms the cancel of the sale's value; approved,
   * its receipt previewed and confirmed. A document the server never issued (9) is refused
   * by the log: the client shows its message and closes the window, nothing approved.
   */
  @Test
  void CancelarVendaTarjaMagnetica() throws Exception
  {
    List<String> lo_linhas = Executar("magnetico", "1234", 80, VENDA
        + "Administração>Cancelar|=DIALOG V&SPagueClient - Cancelamento de transação|pause:2|type:9|type:1000|=DIALOG V&SPagueClient - Error|OK|pause:3"
        + "|Administração>Cancelar|pause:2|type:2|type:1000|pause:3|enter|Sim|Fechar|Sim|pause:3");
    assertTrue(io_servidor.contains("DalbeTorServer: log Administração Cancelar NSU 9 não encontrada"), io_servidor.toString());
    assertTrue(new String(Files.readAllBytes(new File(io_directory, "V&SPagueClient - Error.txt").toPath()), "UTF-8").startsWith("[00015]: Transação não localizada no LOG"), lo_linhas.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: log Administração Cancelar NSU 2 Cartão Vender Crédito valor 10"), io_servidor.toString());
    assertTrue(lo_linhas.stream().anyMatch(ls -> ls.startsWith("PROBE MESSAGE V&SPagueClient | CARTÃO  411111*****1111") && ls.endsWith("Confirma o cancelamento desta transação ?")), lo_linhas.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: transação Administração Cancelar valor 10 NSU 3 resposta 000"), io_servidor.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: transação 3/3 confirmada"), io_servidor.toString());
  }

  /**
   * On a swiped sale: Administração > Reimprimir takes the document, fetches the sale from
   * the server's log and Processar shows its receipt again in the print preview (nothing is sent).
   * A document the server never issued (9) is refused by the log: the client shows its message and
   * closes the window.
   */
  @Test
  void ReimprimirVendaTarjaMagnetica() throws Exception
  {
    List<String> lo_linhas = Executar("magnetico", "1234", 70, VENDA
        + "Administração>Reimprimir|=DIALOG V&SPagueClient - Reimpressão de Comprovante|pause:2|type:9|=DIALOG V&SPagueClient - Error|OK|pause:3"
        + "|Administração>Reimprimir|pause:2|type:2|Processar|Fechar|pause:3");
    assertTrue(io_servidor.contains("DalbeTorServer: log Administração Reimprimir NSU 9 não encontrada"), io_servidor.toString());
    assertTrue(new String(Files.readAllBytes(new File(io_directory, "V&SPagueClient - Error.txt").toPath()), "UTF-8").startsWith("TRANSAÇÃO ORIGINAL NÃO ENCONTRADA"), lo_linhas.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: log Administração Reimprimir NSU 2 Cartão Vender Crédito valor 10"), io_servidor.toString());
    // the sale's preview and the reprint's
    assertTrue(lo_linhas.stream().filter(ls -> ls.equals("PROBE CLICK Fechar")).count() == 2, lo_linhas.toString());
    assertTrue(io_servidor.stream().noneMatch(ls -> ls.startsWith("DalbeTorServer: transação Administração Reimprimir")), io_servidor.toString());
  }

  /**
   * Administração > Cartão > Manutenção reads the card on the pinpad, takes the holder's
   * CPF and sends the maintenance; approved, its receipt previewed and confirmed.
   */
  @Test
  void ManutencaoCartao() throws Exception
  {
    List<String> lo_linhas = Executar("magnetico", "1234", 60, MENU_APOS_ATIVACAO
        + "Administração>Cartão>Manutenção|=DIALOG V&SPagueClient - Manutenção de Cartões|pause:3|type:11144477735|=DIALOG V&SPagueClient - Visualização de Impressão|Fechar|Sim|pause:3");
    assertTrue(lo_linhas.contains("PROBE MESSAGE V&SPagueClient | TRANSAÇÃO APROVADA    [00087]: Transação aprovada."), lo_linhas.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: transação Administração Cartão Manutenção valor null NSU 2 resposta 000"), io_servidor.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: CPF 11144477735"), io_servidor.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: transação 2/2 confirmada"), io_servidor.toString());
  }

  /**
   * The client started with its statistics file (DalbeTorClient_1_1_1.log, written as the
   * client writes it) last sent the day before, and a pinpad that already holds its key (no key
   * injection at activation), sends the pinpad statistics once after activation; the server
   * stand-in gets them, with the saved counts, with the network's maintenance Estatistica.
   */
  @Test
  void EstatisticaPinpadEnviada() throws Exception
  {
    DalbeTorClient.TransactionResolve lo_registro = new DalbeTorClient.TransactionResolve();
    lo_registro.io_estatistica_data.put(1, new lib.type.VeSDate(System.currentTimeMillis() - 86400000L).toString("yyyyMMdd"));
    dalbetor.client.device.DalbeTorPinpad.DalbeTorPinpadStatistical lo_estatistica = new dalbetor.client.device.DalbeTorPinpad.DalbeTorPinpadStatistical();
    lo_estatistica.in_quantidade_cartao_magnetico_lido = 3;
    lo_registro.io_estatistica.put(1, lo_estatistica);
    lib.VBIFile.ObjectToFile(new File(io_directory, "DalbeTorClient_1_1_1.log").getPath(), lo_registro, true);
    is_pinpad_chaves = "3:00";
    List<String> lo_linhas = Executar("magnetico", "1234", 40, "=THEME Verde|pause:15");
    assertTrue(lo_linhas.stream().noneMatch(ls -> ls.contains("INJECAO CHAVES")), lo_linhas.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: manutenção Estatistica"), io_servidor.toString() + lo_linhas);
    assertTrue(io_servidor.stream().anyMatch(ls -> ls.startsWith("DalbeTorServer: estatística do PIN-Pad ") && ls.contains(" in_quantidade_cartao_magnetico_lido=\"3\"")), io_servidor.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: transação Administração Manutenção Rede valor null NSU 1 resposta 000"), io_servidor.toString());
  }

  /** A batch file's record (fixed width, as DalbeTorWindowLoteColetar reads it): typed card, CVV2, validity MMyy, value in cents, installments; its line counter. */
  private static String LoteRegistro(String as_cartao, String as_validade, int an_centavos, int an_parcelas, int an_linha)
  {
    return String.format("010000%8s%-19s%-5s%16s%s%012d%09d%02d%6s%10s%9s%15s%6s%6s%-16s%05d\r\n", "00000000", as_cartao, "123", "", as_validade, an_centavos, 0, an_parcelas,
        "000000", "0000000000", "000000000", "000000000000000", "000000", "000000", "", an_linha);
  }

  /**
   * Administração > Cartão > Lote, the store's user authenticated, loads a batch file chosen
   * in the file dialog (two typed credit card sales: one in cash, one in 3 installments) and
   * Processar sends each row as a sale; both approved and confirmed, the result file
   * beside the batch file holds the header, each row's result with its payment and NSU, and the
   * trailer with the counts.
   */
  @Test
  void LoteProcessar() throws Exception
  {
    File lo_lote = new File(io_directory, "lote.rem");
    Files.write(lo_lote.toPath(), ("HD000000000001001000020000000001\r\n" + LoteRegistro("4111111111111111", "1230", 1000, 1, 2)
        + LoteRegistro("4111111111111111", "1230", 3000, 3, 3) + String.format("TR000000000001001%40s%05d\r\n", "", 4)).getBytes("ISO-8859-1"));
    List<String> lo_linhas = Executar("nenhum", "1234", 50, MENU_APOS_ATIVACAO
        + "Administração>Cartão>Lote|=DIALOG V&SPagueClient - Senha de acesso|type:lojista|type:1234|=DIALOG V&SPagueClient - Processamento em lote.|pause:2|Carregar|dialog:" + lo_lote.getPath()
        + "|pause:3|Processar|~Processamento concluído.|pause:2");
    for (String ls : new String[] {"transação Cartão Vender valor 10 NSU 2 resposta 000", "pagamento A vista financiado Administradora parcelas null pré-datado null", "transação 2/2 confirmada",
                                   "transação Cartão Vender valor 30 NSU 3 resposta 000", "pagamento Parcelado financiado Estabelecimento parcelas 3 pré-datado null", "transação 3/3 confirmada"})
      assertTrue(io_servidor.contains("DalbeTorServer: " + ls), ls + " " + io_servidor);
    // payment (00 cash, 01 installments), approved (99), response 00 ... value, fee, installments ... NSU; the trailer: 2 processed, 2 with success
    List<String> lo_resultado = Files.readAllLines(new File(io_directory, "lote.DalbeTorResultado").toPath(), java.nio.charset.StandardCharsets.ISO_8859_1);
    assertTrue(lo_resultado.size() == 4 && lo_resultado.get(0).equals("HD000000000001001000020000000001"), lo_resultado + " " + lo_linhas);
    assertTrue(lo_resultado.get(1).matches("0099" + "00000000004111111111111111   123 {18}1230" + "000000001000" + "000000000" + "00" + "000000\\d{10}" + "000000002.*"), lo_resultado.toString());
    assertTrue(lo_resultado.get(2).matches("0199" + "00000000004111111111111111   123 {18}1230" + "000000003000" + "000000000" + "03" + "000000\\d{10}" + "000000003.*"), lo_resultado.toString());
    assertTrue(lo_resultado.get(3).startsWith("TR0000000000010020000200002000000000000002"), lo_resultado.toString());
  }

  /**
   * Administração > Cartão > Consultar, the server stand-in serving the Cielo network too,
   * reads the card with the pinpad's Cielo table and the stand-in answers with the card's promotions (stubs/DalbeTorServer/promocoes.txt); the
   * rescue window lists them, 2 of the first are rescued: approved, the pinpad shows the prize to
   * hand over, the receipt previewed and confirmed, the coupon's balance lowered.
   */
  @Test
  void ConsultarPromocoesEResgatar() throws Exception
  {
    is_rede_adicional = "stubs/DalbeTorServer-cielo.xml";
    Executar("magnetico", "1234", 70, MENU_APOS_ATIVACAO + "Administração>Cartão>Consultar|=DIALOG V&SPagueClient - Consulta de Promoções|pause:3|Processar"
        + "|=DIALOG V&SPagueClient - Resgate de promoções|pause:2|enter|type:2|enter|=DIALOG V&SPagueClient - Visualização de Impressão|Fechar|Sim|pause:3");
    assertTrue(io_servidor.contains("DalbeTorServer: promoções 2"), io_servidor.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: resgate CAFE GRATIS 2 saldo 1 resposta 000"), io_servidor.toString());
    assertTrue(io_servidor.contains("DalbeTorServer: transação 3/3 confirmada"), io_servidor.toString());
    assertTrue(io_pinpad.contains("<< DSP032RESGATE EFETUADOENTREGUE PREMIO "), io_pinpad.toString());
  }
}
