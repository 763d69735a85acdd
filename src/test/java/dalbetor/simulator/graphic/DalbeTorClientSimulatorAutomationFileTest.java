/*
 * Runs the simulator client in a child process through ProgramProbe with file automation set, and
 * plays the automation side: each request is written into the request folder and its answer read
 * back from the response folder. The exchanges run in a fixed sequence of ATV, two CHQ and ADM.
 * The probe output is gathered on another thread meanwhile, and the process is killed afterwards,
 * so the checks cover both answers and output.
 */
package dalbetor.simulator.graphic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalbetor.ProgramProbe;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransacaoKeyword;
import lib.VBIFile;
import lib.type.VeSInteger;

class DalbeTorClientSimulatorAutomationFileTest
{
  @TempDir File io_directory;

  /**
   * The file automation (MODE 4) of the simulator client, its folders set in its configuration:
   * an ATV request to the active terminal is acknowledged and activates nothing; a cheque query echoes tag 040 and
   * writes the cheque data of the answer one tag a line (number under 038); a second query
   * carries no tag of the first; an ADM menu closed without a choice answers "78, cancelled by
   * the operator" and runs nothing.
   */
  @Test
  void RequestsAnsweredTagByTag() throws Exception
  {
    File lo_req = new File(io_directory, "REQ"), lo_resp = new File(io_directory, "RESP");
    lo_req.mkdir();
    lo_resp.mkdir();
    // Interface 4 with the two temporary folders as request and response paths keeps all file
    // exchange inside io_directory.
    DalbeTorClientSimulatorStartTest.ConfiguracaoGravar(io_directory, DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR, DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE_CONSULTAR, lo_parametro -> { }, lo_comunicacao -> {
      lo_comunicacao.DalbeTorAutomationConfiguracao.in_interface = 4;
      lo_comunicacao.DalbeTorAutomationConfiguracao.ib_trace = false;
      lo_comunicacao.DalbeTorAutomationConfiguracao.is_path_request = lo_req.getPath();
      lo_comunicacao.DalbeTorAutomationConfiguracao.is_path_response = lo_resp.getPath();
    });
    DalbeTorTransacao lo_resposta = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR);
    lo_resposta.is_resposta = "000";
    lo_resposta.is_resposta_video = "CHEQUE SEM RESTRICAO";
    DalbeTorTransacao.TransacaoCheque lo_cheque = lo_resposta.TransacaoChequeInstanciar();
    lo_cheque.in_cheque_banco = new VeSInteger(1);
    lo_cheque.in_cheque_agencia = new VeSInteger(2);
    lo_cheque.in_cheque_conta = new VeSInteger(3);
    lo_cheque.in_cheque_numero = new VeSInteger(4);
    // The cheque-query answer is saved under the name DalbeTorSimulator_Cheque Consultar; its
    // bank, agency, account and number, 1 to 4, are expected back as tags 033, 034, 036 and 038.
    VBIFile.ObjectToFile(new File(io_directory, "DalbeTorSimulator_Cheque Consultar").getPath(), new DalbeTorTransacaoKeyword(lo_resposta).toString(), false);

    Process lo_process = ProgramProbe.Start(io_directory, "-Dprobe.clicks=Processar|~CHEQUE SEM RESTRICAO|pause:3|Processar", ProgramProbe.class.getName(), "90", DalbeTorClientSimulator.class.getName());
    // Reading the output runs on another thread so the request exchange below can go on at the
    // same time; the checked exception is wrapped because the supplier cannot throw it.
    CompletableFuture<List<String>> lo_output = CompletableFuture.supplyAsync(() -> { try { return ProgramProbe.Lines(lo_process, 120); } catch (Exception ex) { throw new RuntimeException(ex); } });
    String ls_atv, ls_chq, ls_chq_2, ls_adm;
    try
    {
      // Requests start only once Ativo.001 shows in the response folder; Esperar stops after 150
      // polls of 200 ms, about 30 seconds, without failing.
      Esperar(new File(lo_resp, "Ativo.001"));
      ls_atv = Requisitar(lo_req, lo_resp, "000-000 = ATV", "001-000 = 10", "999-999 = 0");
      ls_chq = Requisitar(lo_req, lo_resp, "000-000 = CHQ", "001-000 = 11", "003-000 = 1000", "007-000 = 12345678909", "040-000 = Fcdlsc", "999-999 = 0");
      ls_chq_2 = Requisitar(lo_req, lo_resp, "000-000 = CHQ", "001-000 = 12", "003-000 = 2000", "999-999 = 0");
      ls_adm = Requisitar(lo_req, lo_resp, "000-000 = ADM", "001-000 = 13", "999-999 = 0");
    }
    finally
    {
      // Killed in finally so the client is stopped even when an exchange throws; the output future
      // then completes with what was printed.
      lo_process.destroyForcibly();
    }
    List<String> lo_lines = lo_output.get();
    assertTrue(ls_atv.startsWith("000-000 = ATV\r\n001-000 = 10\r\n"), ls_atv);
    assertFalse(lo_lines.contains("Tipo           = Client Ativar"), lo_lines.toString());
    assertTrue(ls_chq.contains("\r\n030-000 = APROVADA\r\n033-000 = 1\r\n034-000 = 2\r\n036-000 = 3\r\n038-000 = 4\r\n040-000 = Fcdlsc\r\n"), ls_chq);
    assertTrue(ls_chq_2.contains("\r\n030-000 = APROVADA\r\n") && !ls_chq_2.contains("007-000") && !ls_chq_2.contains("040-000"), ls_chq_2);
    assertTrue(ls_adm.endsWith("000-000 = ADM\r\n001-000 = 13\r\n009-000 = 78\r\n028-000 = 000\r\n030-000 = Operação cancelada pelo Operador\r\n999-999 = 0"), ls_adm);
    assertFalse(lo_lines.contains("Tipo           = " + DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR), lo_lines.toString());
  }

  private static void Esperar(File ao_file) throws Exception
  {
    for (int ln = 0; ln < 150 && !ao_file.exists(); ln++) Thread.sleep(200);
  }

  /** Puts a request in place whole and returns the IntPos.Sts and the IntPos.001 that answer it, removing them. */
  private static String Requisitar(File ao_req, File ao_resp, String... as_lines) throws Exception
  {
    File lo_tmp = new File(ao_req, "IntPos.tmp"), lo_sts = new File(ao_resp, "IntPos.Sts"), lo_001 = new File(ao_resp, "IntPos.001");
    Files.write(lo_tmp.toPath(), String.join("\r\n", as_lines).getBytes(StandardCharsets.UTF_8));
    // Written under a temporary name and moved atomically, so the client cannot pick up IntPos.001
    // half written.
    Files.move(lo_tmp.toPath(), new File(ao_req, "IntPos.001").toPath(), StandardCopyOption.ATOMIC_MOVE);
    Esperar(lo_001);
    // The short pause gives the answer time to be completed after IntPos.001 first appears; a
    // missing file reads as empty text.
    Thread.sleep(200);
    String ls = (lo_sts.exists() ? Files.readString(lo_sts.toPath()) : "") + (lo_001.exists() ? Files.readString(lo_001.toPath()) : "");
    // Both answer files are deleted so the next request's wait sees only its own answer.
    lo_sts.delete();
    lo_001.delete();
    return ls;
  }
}
