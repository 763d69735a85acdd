/*
 * Runs the reconciliation, adjustment, promotion report and store-identifier checks of the
 * DalbeTorUtil classes against a live database. BaseCriar opens one connection and runs the schema
 * script once. Each test then seeds rows with Sql, calls the code under test, and reads tables
 * back with Linhas, whose pipe-joined rows keep the assertions to one string per row. Desfazer
 * rolls back through the console's connection after every test. Because that is the connection
 * opened here, each test sees only its own rows.
 */
package dalbetor.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lib.VBIApplication;
import lib.VeSMain;
import lib.database.VeSDatabase;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;

import dalbetor.console.graphic.DalbeTor;
import dalbetor.console.structure.DalbeTorConciliacaoAjuste;
import dalbetor.console.structure.DalbeTorConciliacaoPagamento;
import dalbetor.exception.DalbeTorException;

/**
 * The reconciliation, its adjustments and the promotion report of DalbeTorUtil* on a real MariaDB
 * (sql_mode ORACLE) with the schema shipped in dalbetor/console/conciliacao.sql, reached through the
 * console's table handles (dalbetor.console.graphic.DalbeTor) as the console reaches them: their
 * connection, opened from the application's name, finds the one made here under that name.
 * Connection: system properties dalbetor.mariadb.url, .user and .password, else the environment
 * variables DALBETOR_MARIADB_URL, _USER and _PASSWORD, else
 * jdbc:mariadb://127.0.0.1:3306/dalbetor (sql_mode ORACLE), user and password dalbetor. VeSDatabase
 * knows a driver only for "Oracle" and uses a URL that contains '@' as it is: hence the '@' in the
 * connection attributes.
 */
class DalbeTorUtilConciliacaoTest
{
private static VeSDatabase io_database;

private static String Parametro(String as_nome, String as_padrao)
{
// The system property wins, the environment variable is its default, and if both are null
// as_padrao is used. For example, "user" reads dalbetor.mariadb.user, then DALBETOR_MARIADB_USER,
// then falls back to "dalbetor".
String ls_valor = System.getProperty("dalbetor.mariadb." + as_nome, System.getenv("DALBETOR_MARIADB_" + as_nome.toUpperCase()));
return ls_valor == null ? as_padrao : ls_valor;
}

@BeforeAll
static void BaseCriar() throws Exception
{
// An application name must exist before the database is opened under it. The anonymous VeSMain
// subclass sets one only if nothing has set it yet.
if (VeSMain.ApplicationNameGet() == null)
	new VeSMain(new VBIApplication("DalbeTorConsoleTeste", "DalbeTor Console Teste", "1.0.0")) {};
// The default URL sets sql_mode=ORACLE for the session so the Oracle-style SQL of the schema and
// of the code under test runs.
io_database = new VeSDatabase(VeSMain.ApplicationNameGet(), "Oracle",
		Parametro("url", "jdbc:mariadb://127.0.0.1:3306/dalbetor?sessionVariables=sql_mode=ORACLE&connectionAttributes=program_name:DalbeTor@Teste"),
		Parametro("user", "dalbetor"), Parametro("password", "dalbetor"), null);
try (InputStream lo_is = DalbeTorUtilConciliacaoTest.class.getResourceAsStream("/dalbetor/console/conciliacao.sql"))
	{
	// Drops whole-line "--" comments, then splits on a semicolon followed by optional whitespace
	// and a newline, so only a semicolon at line end ends a statement. Blank pieces, such as
	// whatever follows the last statement, are skipped.
	for (String ls_sql : new String(lo_is.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
		if (ls_sql.trim().length() > 0)
			io_database.Other(ls_sql);
	}
}

@AfterEach
void Desfazer()
{
// Undoes both the seeded rows and everything the code under test wrote, since both go through this
// connection.
DalbeTor.DatabaseConnection.Rollback();
}

private static void Sql(String as_sql) throws Exception
{
io_database.Insert(as_sql);
}

/** The rows of a query, each as its columns' text joined by '|'. */
private static List<String> Linhas(String as_sql) throws Exception
{
List<String> lo_linhas = new ArrayList<String>();
ResultSet lo_rs = io_database.select(as_sql);
try
	{
	while (lo_rs.next())
		{
		String ls_linha = "";
		// getString returns null for SQL NULL, and the string concatenation writes it as the text
		// "null". The not-found test expects that text for Entidade_Codigo.
		for (int ln = 1; ln <= lo_rs.getMetaData().getColumnCount(); ln++)
			ls_linha += (ln == 1 ? "" : "|") + lo_rs.getString(ln);
		lo_linhas.add(ls_linha);
		}
	}
finally
	{
	io_database.Close(lo_rs);
	}
return lo_linhas;
}

private static DalbeTorConciliacaoPagamento Pagamento(String as_identificacao, String as_venda, long an_nsu, String as_bruto, String as_liquido, String as_previsao, String as_resumo) throws Exception
{
DalbeTorConciliacaoPagamento lo_pagamento = new DalbeTorConciliacaoPagamento();
lo_pagamento.is_identificacao = as_identificacao;
lo_pagamento.id_data_venda = new VeSDate(as_venda, "dd/MM/yyyy");
lo_pagamento.in_nsu = new VeSInteger(an_nsu);
lo_pagamento.in_numero_parcela_paga = new VeSInteger(1L);
lo_pagamento.in_valor_bruto = new VeSDecimal(as_bruto);
lo_pagamento.in_valor_liquido = new VeSDecimal(as_liquido);
lo_pagamento.id_data_previsao_pagamento = new VeSDate(as_previsao, "dd/MM/yyyy");
lo_pagamento.is_situacao_parcela = "01-Paga";
lo_pagamento.is_numero_resumo = as_resumo;
return lo_pagamento;
}

/** Runs the base reconciliation (Redecard keeps it) on one payment; gives the three lists. */
private static List<List<Object>> Conciliar(DalbeTorConciliacaoPagamento ao_pagamento) throws Exception
{
// Sets REDE_CONCILIACAO explicitly before the call. The returned list is always in the order
// realized, not realized, not found, so a test asserts which bucket the payment fell into.
DalbeTorUtil lo_util = new DalbeTorUtilRedecard();
lo_util.REDE_CONCILIACAO = DalbeTorUtil.TRANSACAO_REDE_REDECARD;
ArrayList<Object> lo_pagamento = new ArrayList<Object>(List.of(ao_pagamento));
ArrayList<Object> lo_realizado = new ArrayList<Object>(), lo_nao_realizado = new ArrayList<Object>(), lo_nao_encontrado = new ArrayList<Object>();
lo_util.ConciliacaoRealizadoProcessar(lo_pagamento, lo_realizado, lo_nao_realizado, lo_nao_encontrado);
return List.of(lo_realizado, lo_nao_realizado, lo_nao_encontrado);
}

@Test
void PagamentoEncontradoRealizaAParcelaEGravaLoteEAjuste() throws Exception
{
// The link document's text is identification, sale date as yyyyMMdd and the NSU padded to ten
// digits (1001 becomes 0000001001), joined by newlines. The payment built below carries the same
// three values, and the test expects it in the realized list.
Sql("insert into CONTA_LANCAMENTO_PARCELA (Conta, Conta_Sequencia, Lancamento_Sequencia, Parcela, Previsto_Valor) values ('Redecard', 10, 500, 1, 100)");
Sql("insert into CONTA_DOCUMENTO (Conta, Conta_Sequencia, Lancamento_Sequencia, Tipo_Documento, Documento) values ('Redecard', 10, 500, 'VeSPague_Ligacao', concat('1234567', char(10), '20240305', char(10), '0000001001'))");
DalbeTorConciliacaoPagamento lo_pagamento = Pagamento("1234567", "05/03/2024", 1001L, "100.00", "96.50", "05/04/2024", "R900");
// The total realized, 97.00, differs from the net 96.50, and the assertion below expects 97.00 as
// Realizado_Valor.
lo_pagamento.in_valor_total_realizado = new VeSDecimal("97.00");

assertEquals(List.of(List.of(lo_pagamento), List.of(), List.of()), Conciliar(lo_pagamento));
assertEquals(List.of("2024-04-05 00:00:00|97.00|Redecard(01)"), Linhas("select Realizado_Data, Realizado_Valor, Situacao_Parcela from CONTA_LANCAMENTO_PARCELA"));
assertEquals(List.of("Redecard(01)|Redecard(01) / Paga"), Linhas("select * from SITUACAO_PARCELA"));
// Both documents hang off the installment through the Parcela_* columns with Conta null. The first
// is a batch document whose text is the network name followed by the summary number; the second is
// an adjustment document holding the summary number alone.
assertEquals(List.of("DalbeTor_Lote|RedecardR900|Redecard|10|500|1", "DalbeTor_Rede_Ajuste|R900|Redecard|10|500|1"),
		Linhas("select Tipo_Documento, Documento, Parcela_Conta, Parcela_Conta_Sequencia, Parcela_Lancamento_Sequencia, Parcela from CONTA_DOCUMENTO where Conta is null order by 1"));
}

@Test
void TransacaoEncontradaENaoRealizadaGravaLancamentoComANota() throws Exception
{
// No installment link is seeded here, only a transaction row and an account whose Conta_Superior
// is establishment plus store ('E1' and 'L1' give 'E1L1'). The payment is expected in the
// not-realized list, with a new entry written under that account.
Sql("insert into VALOR_LOJA_TRANSACAO_V545 values ('E1', 'L1', 'Redecard', 7654321, 2002, null)");
Sql("insert into CONTA (Conta, Conta_Sequencia, Conta_Superior) values ('Redecard', 20, 'E1L1')");
DalbeTorConciliacaoPagamento lo_pagamento = Pagamento("7654321", "06/03/2024", 2002L, "50.00", "48.00", "06/04/2024", "R901");

assertEquals(List.of(List.of(), List.of(lo_pagamento), List.of()), Conciliar(lo_pagamento));
List<String> lo_lancamento = Linhas("select Lancamento_Sequencia, Data, Parcela_Quantidade, Moeda, Historico from CONTA_LANCAMENTO where Conta = 'Redecard' and Conta_Sequencia = 20");
assertEquals(1, lo_lancamento.size());
// The entry's sequence is generated, so it is read from the first column and reused to build the
// other expected rows.
String ls_sequencia = lo_lancamento.get(0).split("\\|")[0];
// The history uses CRLF breaks and backslashes between establishment and store. Its middle part
// isn't asserted, so only its start and its end are checked.
assertTrue(lo_lancamento.get(0).startsWith(ls_sequencia + "|2024-03-06 00:00:00|1|R$|Transação encontrada e não realizada:\r\nE1\\L1\\"), lo_lancamento.get(0));
assertTrue(lo_lancamento.get(0).endsWith("\r\nValor: 50.00\r\nData Venda: 06/03/2024\r\nNSU: 2002"), lo_lancamento.get(0));
// The forecast side takes the sale date and the gross 50.00; the realized side takes the forecast
// date and the net 48.00.
assertEquals(List.of(ls_sequencia + "|1|2024-03-06 00:00:00|50.00|2024-04-06 00:00:00|48.00|Redecard(01)"),
		Linhas("select Lancamento_Sequencia, Parcela, Previsto_Data, Previsto_Valor, Realizado_Data, Realizado_Valor, Situacao_Parcela from CONTA_LANCAMENTO_PARCELA where Conta = 'Redecard' and Conta_Sequencia = 20"));
assertEquals(List.of("DalbeTor_Identificacao|7654321\n20240306\n0000002002", "DalbeTor_Ligacao|7654321\n20240306\n0000002002", "DalbeTor_Rede_Ajuste|R901"),
		Linhas("select Tipo_Documento, Documento from CONTA_DOCUMENTO where Conta = 'Redecard' and Conta_Sequencia = 20 and Lancamento_Sequencia = " + ls_sequencia + " order by 1"));
}

@Test
void PagamentoNaoEncontradoCriaAsContasDaLojaInexistente() throws Exception
{
// Only the parent account for unknown stores exists. The payment is expected in the not-found
// list, with two accounts created beneath that parent.
Sql("insert into CONTA (Conta, Conta_Sequencia, Tipo, Conta_Principal, Conta_Principal_Tipo) values ('VeSPague', 1, 'A', 'V&SPague (Inexistente)', 'P')");
DalbeTorConciliacaoPagamento lo_pagamento = Pagamento("9999999", "07/03/2024", 3003L, "10.00", "9.50", "07/04/2024", "R902");

assertEquals(List.of(List.of(), List.of(), List.of(lo_pagamento)), Conciliar(lo_pagamento));
List<String> lo_conta = Linhas("select Conta, Conta_Sequencia, Tipo, Conta_Superior, Conta_Superior_Sequencia, Conta_Principal, Descricao, Entidade_Codigo from CONTA where Conta <> 'VeSPague' order by Conta");
assertEquals(2, lo_conta.size());
// The store account's sequence is generated. The network account must point back to it through
// Conta_Superior_Sequencia, which the regex below checks.
String ls_sequencia = lo_conta.get(0).split("\\|")[1];
assertEquals("9999999|" + ls_sequencia + "|A|VeSPague|1|V&SPague (Inexistente)|V&SPague - Estabelecimento Inexistente / Loja (9999999)|null", lo_conta.get(0));
assertTrue(lo_conta.get(1).matches("Redecard\\|\\d+\\|A\\|9999999\\|" + ls_sequencia + "\\|V&SPague \\(Inexistente\\)\\|"
		+ "V&SPague - Estabelecimento Inexistente / Loja \\(9999999\\) / Rede \\(Redecard\\)\\|Redecard"), lo_conta.get(1));
}

@Test
void PagamentoSemPrevisaoDaLojaConhecidaGravaLancamentoDeHoje() throws Exception
{
Sql("insert into VALOR_LOJA_REDE_V8 values ('E3', 'L3', 'Redecard', '5555555')");
Sql("insert into CONTA (Conta, Conta_Sequencia, Conta_Superior) values ('Redecard', 30, 'E3L3')");
DalbeTorConciliacaoPagamento lo_pagamento = Pagamento("5555555", "08/03/2024", 4004L, "20.00", "19.00", "08/04/2024", "R904");
// With no forecast date and no total realized set, the expected realized row is today's date with
// the net 19.00.
lo_pagamento.id_data_previsao_pagamento = null;

assertEquals(List.of(List.of(lo_pagamento), List.of(), List.of()), Conciliar(lo_pagamento));
// Comparing only the yyyyMMdd form ignores the time of day that the written date may carry.
assertEquals(List.of(new VeSDate().toString("yyyyMMdd") + "|19.00"),
		Linhas("select date_format(Realizado_Data, '%Y%m%d'), Realizado_Valor from CONTA_LANCAMENTO_PARCELA where Conta = 'Redecard' and Conta_Sequencia = 30"));
}

@Test
void AjusteDaRedeGravaNaParcelaDoResumo() throws Exception
{
// Links summary R903 to installment 2 of the same keys the first test uses. The adjustment of
// -2.50 is expected as one row with those keys, then 1, then the value.
Sql("insert into CONTA_DOCUMENTO (Parcela_Conta, Parcela_Conta_Sequencia, Parcela_Lancamento_Sequencia, Parcela, Tipo_Documento, Documento) values ('Redecard', 10, 500, 2, 'DalbeTor_Rede_Ajuste', 'R903')");
DalbeTorConciliacaoAjuste lo_ajuste = new DalbeTorConciliacaoAjuste();
lo_ajuste.is_numero_resumo = "R903";
lo_ajuste.in_numero_parcela_paga = new VeSInteger(2L);
lo_ajuste.in_valor_ajuste = new VeSDecimal("-2.50");

new DalbeTorUtilRedecard().ConciliacaoAjusteProcessar(new ArrayList<Object>(List.of(lo_ajuste)));
assertEquals(List.of("Redecard|10|500|2|1|-2.50"), Linhas("select * from CONTA_PARCELA_AJUSTE"));
}

/** Bit 57 of a Cielo promotion reply with code 00 and one e-coupon. */
private static String Bit57(String as_ecupom, int an_quantidade)
{
String ls_nome = "";
// The coupon name goes in as two hex digits per ISO-8859-1 byte. It is followed by a two-digit
// decimal length and a four-digit quantity. For example, ("Cupom", 2) ends with "05", ten hex
// digits and "0002". The fixed prefix is used as it stands.
for (byte lh : as_ecupom.getBytes(StandardCharsets.ISO_8859_1))
	ls_nome += String.format("%02X", lh);
return "0000" + "02" + "00" + "024F4B" + "311225" + "00" + "0002" + "4142" + "01" + "01" + "0143"
		+ String.format("%02d", as_ecupom.length()) + ls_nome + String.format("%04d", an_quantidade);
}

@Test
void RelatorioPromocionalDecodificaOsBits54E57() throws Exception
{
// Four transactions are seeded, and the report filter keeps only establishment E1. The expected P
// line's 5 is the 2+3 of the two 1210 rows, and the R line's 4 is the 1250 row's quantity. The
// 1250 row, with null byte columns, gets no F line, and the E2 row is filtered out.
Sql("insert into valor_loja_transacao_bits_v0 values (1234567, to_date('20240305', 'yyyyMMdd'), 'E1', 'L1', 'T1', 1001, 1210, unhex('000000009000'), unhex('350000010000'), unhex('" + Bit57("Cupom", 2) + "'))");
Sql("insert into valor_loja_transacao_bits_v0 values (1234567, to_date('20240305', 'yyyyMMdd'), 'E1', 'L1', 'T1', 1002, 1210, unhex('000000001000'), unhex('350000001000'), unhex('" + Bit57("Cupom", 3) + "'))");
Sql("insert into valor_loja_transacao_bits_v0 values (1234567, to_date('20240305', 'yyyyMMdd'), 'E1', 'L1', 'T1', 1003, 1250, null, null, unhex('" + Bit57("Cupom", 4) + "'))");
Sql("insert into valor_loja_transacao_bits_v0 values (1234567, to_date('20240305', 'yyyyMMdd'), 'E2', 'L1', 'T1', 1004, 1210, unhex('000000001000'), unhex('350000001000'), unhex('" + Bit57("Cupom", 5) + "'))");

// Os valores no formato "###,###,##0.00" da língua da JVM
String ls_100 = VeSNumber.format(new VeSDecimal("100"), "###,###,##0.00"), ls_90 = ls_100.replace("100", "90");
String ls_10 = ls_100.replace("100", "10"), ls_0 = ls_100.replace("100", "0");
assertArrayEquals(new String[] {
		"F;1234567;05/03/2024;E1;L1;T1;1001;" + ls_100 + ";" + ls_10 + ";" + ls_90 + ";",
		"F;1234567;05/03/2024;E1;L1;T1;1002;" + ls_10 + ";" + ls_0 + ";" + ls_10 + ";",
		"P;1234567;05/03/2024;E1;L1;T1;Cupom;5;",
		"R;1234567;05/03/2024;E1;L1;T1;Cupom;4;" },
		DalbeTorUtilCielo.RelatorioPromocionalGerar(" and estabelecimento = 'E1' order by transacao_nsu"));
}

@Test
void IdentificacaoDaLojaConsistidaPorRede() throws Exception
{
// The base class returns an all-digit identifier unchanged and rejects letters. The Amex, Banrisul
// and Hipercard subclasses each reject the malformed input given to them.
assertEquals("0012345", new DalbeTorUtil().LojaRedeIdentificacaoConsistir("0012345"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtil().LojaRedeIdentificacaoConsistir("12A45"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtilAmex().LojaRedeIdentificacaoConsistir("1234567890123456"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtilBanrisul().LojaRedeIdentificacaoConsistir("x1"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtilHipercard().LojaRedeIdentificacaoConsistir("1-2"));
// An 8-digit identifier gains a ninth digit (12345678 becomes 123456782). A 9-digit identifier is
// accepted only with that same last digit, and 7 digits are rejected.
assertEquals("123456782", new DalbeTorUtilCielo().LojaRedeIdentificacaoConsistir("12345678"));
assertEquals("123456782", new DalbeTorUtilCielo().LojaRedeIdentificacaoConsistir("123456782"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtilCielo().LojaRedeIdentificacaoConsistir("123456783"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtilCielo().LojaRedeIdentificacaoConsistir("1234567"));
// Here exactly 15 digits pass and 14 fail. The Sicredi subclass left-pads to 15 with zeros (12345
// becomes 000000000012345), and the Sorocred subclass rejects 4 digits.
assertEquals("123456789012345", new DalbeTorUtilRedecard().LojaRedeIdentificacaoConsistir("123456789012345"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtilRedecard().LojaRedeIdentificacaoConsistir("12345678901234"));
assertEquals("000000000012345", new DalbeTorUtilSicredi().LojaRedeIdentificacaoConsistir("12345"));
assertEquals("123456789012345", new DalbeTorUtilSorocred().LojaRedeIdentificacaoConsistir("123456789012345"));
assertThrows(DalbeTorException.class, () -> new DalbeTorUtilSorocred().LojaRedeIdentificacaoConsistir("1234"));
}
}
