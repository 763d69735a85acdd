/*
 * Exercises DatabaseTable and its ContaLancamentoParcela subclass against a live database. Both
 * tables are dropped, recreated and committed in TabelasCriar. Each test writes through an
 * accessor, reads back with Select and compares field by field. Desfazer rolls back after every
 * test, so the committed state stays two empty tables, and Desconectar closes the VeSDatabase once
 * all tests are done.
 */
package dalbetor.common.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lib.database.VeSDatabase;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import modulo.conta.CONTA_LANCAMENTO_PARCELA;
import modulo.valor.VALOR_LOJA_TRANSACAO_V210;

/**
 * The accessors against a real PostgreSQL database, reached through lib.database's VeSDatabase.
 * Connection: system properties dalbetor.database.url, dalbetor.database.user and
 * dalbetor.database.password, else the environment variables DALBETOR_DATABASE_URL,
 * DALBETOR_DATABASE_USER and DALBETOR_DATABASE_PASSWORD, else
 * jdbc:postgresql://127.0.0.1:5432/dalbetor, user dalbetor, password dalbetor. The tables are
 * created here.
 * VeSDatabase knows a driver only for "Oracle", but uses a URL that contains '@' as it is, and
 * DriverManager then picks the PostgreSQL driver: hence the '@' in ApplicationName.
 */
class DatabaseTableTest
{
private static VeSDatabase io_database;

/**
 * Wraps io_database, and the accessors and Desfazer's rollback all go through it, so they share
 * one transaction.
 */
private static DatabaseConnection io_connection;

private static String Parametro(String as_nome, String as_padrao)
{
String ls_valor = System.getProperty("dalbetor.database." + as_nome, System.getenv("DALBETOR_DATABASE_" + as_nome.toUpperCase()));
return ls_valor == null ? as_padrao : ls_valor;
}

@BeforeAll
static void TabelasCriar() throws Exception
{
String ls_url = Parametro("url", "jdbc:postgresql://127.0.0.1:5432/dalbetor");
// Appends ApplicationName with '?' or '&' depending on whether the URL already has a query. The
// default URL thus gets "?ApplicationName=DalbeTor@Teste".
io_database = new VeSDatabase("DalbeTorTeste", "Oracle", ls_url + (ls_url.indexOf('?') < 0 ? "?" : "&") + "ApplicationName=DalbeTor@Teste",
								Parametro("user", "dalbetor"), Parametro("password", "dalbetor"), null);
io_connection = new DatabaseConnection(io_database);
io_database.Other("drop table if exists CONTA_LANCAMENTO_PARCELA");
// Lancamento_Sequencia defaults to 77, so the insert test can tell that a null field was left out
// of the insert rather than written as NULL.
io_database.Other("create table CONTA_LANCAMENTO_PARCELA (Sequencial numeric(10), Data_Atual timestamp, Usuario varchar(30), Conta varchar(60), Conta_Sequencia numeric(10), "
					+ "Lancamento_Sequencia numeric(10) default 77, Parcela numeric(3), Previsto_Data timestamp, Previsto_Valor numeric(15,2), "
					+ "Realizado_Data timestamp, Realizado_Valor numeric(15,2), Situacao_Parcela varchar(60))");
io_database.Other("drop table if exists VALOR_LOJA_TRANSACAO_V210");
io_database.Other("create table VALOR_LOJA_TRANSACAO_V210 (Sequencial numeric(10), Tipo_Transacao varchar(60), Rede varchar(30), Cartao_Entrada char(1), "
					+ "Transacao_Nsu numeric(10), Transacao_Inicio timestamp, Transacao_Resposta varchar(3), Transacao_Confirmacao numeric(3), B047 bytea, B062 bytea)");
// The commit makes the DDL outlast the per-test rollbacks.
io_database.Commit();
}

@AfterEach
void Desfazer()
{
io_connection.Rollback();
}

@AfterAll
static void Desconectar() throws Exception
{
io_database.Disconnect();
}

private static CONTA_LANCAMENTO_PARCELA Parcela(String as_conta, long an_parcela, VeSDate ad_previsto_data, String as_previsto_valor)
{
CONTA_LANCAMENTO_PARCELA lo_parcela = new CONTA_LANCAMENTO_PARCELA();
lo_parcela.Conta = as_conta;
lo_parcela.Conta_Sequencia = new VeSInteger(1L);
lo_parcela.Parcela = new VeSInteger(an_parcela);
lo_parcela.Previsto_Data = ad_previsto_data;
lo_parcela.Previsto_Valor = new VeSDecimal(as_previsto_valor);
return lo_parcela;
}

@Test
void SelectPreencheOsCamposPeloNomeDaColuna() throws Exception
{
DatabaseTable<VALOR_LOJA_TRANSACAO_V210> lo_tabela = new DatabaseTable<VALOR_LOJA_TRANSACAO_V210>(io_connection, VALOR_LOJA_TRANSACAO_V210.class);
lo_tabela.Insert("insert into VALOR_LOJA_TRANSACAO_V210 values (7, 'Cartão Vender', 'Cielo', 'I', 123456, timestamp '2024-03-05 14:30:15', '000', 2, decode('9f2701ff', 'hex'), null)");
// Row 8 fills only two columns and exists to be left out by the where clause below.
lo_tabela.Insert("insert into VALOR_LOJA_TRANSACAO_V210 (Sequencial, Tipo_Transacao) values (8, 'Outra')");

// Tabs surround every token, so Select must pass the clause on with that whitespace intact.
VALOR_LOJA_TRANSACAO_V210[] lo_linha = lo_tabela.Select("\twhere\t\tSequencial\t=\t7");

assertEquals(1, lo_linha.length);
assertEquals(new VeSInteger(7L), lo_linha[0].Sequencial);
assertEquals("Cartão Vender", lo_linha[0].Tipo_Transacao);
assertEquals("Cielo", lo_linha[0].Rede);
assertEquals("I", lo_linha[0].Cartao_Entrada);
assertEquals(new VeSInteger(123456L), lo_linha[0].Transacao_Nsu);
// Compared through getTime, so only the instant must match.
assertEquals(new VeSDate("05/03/2024 14:30:15", "dd/MM/yyyy HH:mm:ss").getTime(), lo_linha[0].Transacao_Inicio.getTime());
assertEquals("000", lo_linha[0].Transacao_Resposta);
assertEquals(new VeSInteger(2L), lo_linha[0].Transacao_Confirmacao);
assertArrayEquals(new byte[] { (byte)0x9f, 0x27, 0x01, (byte)0xff }, lo_linha[0].B047);
assertNull(lo_linha[0].B062);
// This table has no Usuario column, so a field without a matching column stays null.
assertNull(lo_linha[0].Usuario);
}

@Test
void InsertGravaOsCamposPreenchidosComoParametros() throws Exception
{
VeSDate ld_previsto = new VeSDate("10/04/2024 00:00:00", "dd/MM/yyyy HH:mm:ss");
// The apostrophe checks that the fields travel as parameters. The later Select is literal SQL, so
// there it must be doubled as 'O''Brien'.
CONTA_LANCAMENTO_PARCELA lo_segunda = Parcela("O'Brien", 2L, ld_previsto, "0.10");
lo_segunda.Situacao_Parcela = "Cielo(01)";

ContaLancamentoParcela lo_tabela = new ContaLancamentoParcela(io_connection);
// Insert returns the number of rows written, 2 for the two-element array.
assertEquals(2, lo_tabela.Insert(new CONTA_LANCAMENTO_PARCELA[] { Parcela("O'Brien", 1L, ld_previsto, "123.45"), lo_segunda }));

CONTA_LANCAMENTO_PARCELA[] lo_linha = lo_tabela.Select("where Conta = 'O''Brien' order by Parcela");
assertEquals(2, lo_linha.length);
assertEquals(new VeSInteger(1L), lo_linha[0].Conta_Sequencia);
assertEquals(new VeSInteger(1L), lo_linha[0].Parcela);
assertEquals(ld_previsto.getTime(), lo_linha[0].Previsto_Data.getTime());
// compareTo ignores scale, so 123.45 matches however many decimals the column returns.
assertEquals(0, lo_linha[0].Previsto_Valor.compareTo(new BigDecimal("123.45")));
// Campos nulos ficam fora do insert: a coluna recebe o seu valor padrão
assertEquals(new VeSInteger(77L), lo_linha[0].Lancamento_Sequencia);
assertNull(lo_linha[0].Situacao_Parcela);
assertNull(lo_linha[0].Realizado_Valor);
assertEquals(0, lo_linha[1].Previsto_Valor.compareTo(new BigDecimal("0.10")));
assertEquals("Cielo(01)", lo_linha[1].Situacao_Parcela);
}

@Test
void UpdateNumeradoAlteraSoAsColunasDoSeuComando() throws Exception
{
ContaLancamentoParcela lo_tabela = new ContaLancamentoParcela(io_connection);
VeSDate ld_previsto = new VeSDate("10/04/2024", "dd/MM/yyyy");
VeSDate ld_realizado = new VeSDate("15/04/2024", "dd/MM/yyyy");
lo_tabela.Insert(new CONTA_LANCAMENTO_PARCELA[] { Parcela("CIELO", 1L, ld_previsto, "50.00"), Parcela("CIELO", 2L, ld_previsto, "50.00") });
// The key is Conta, Conta_Sequencia, Lancamento_Sequencia (77 from the column default) and
// Parcela. Each numbered update below takes its SET values first and this key last.
Object[] lo_chave = { "CIELO", new VeSInteger(1L), new VeSInteger(77L), 1 };

// Update 1 takes only the status before the key. The row's other columns keep their values, and
// installment 2 is not touched.
assertEquals(1, lo_tabela.Update(1, new Object[] { "CIELO(00)", lo_chave[0], lo_chave[1], lo_chave[2], lo_chave[3] }));
CONTA_LANCAMENTO_PARCELA[] lo_linha = lo_tabela.Select("where Conta = 'CIELO' order by Parcela");
assertEquals("CIELO(00)", lo_linha[0].Situacao_Parcela);
assertNull(lo_linha[0].Realizado_Data);
assertNull(lo_linha[1].Situacao_Parcela);

// Update 2 takes realized date, realized value and status, while the forecast value must stay
// 50.00.
assertEquals(1, lo_tabela.Update(2, new Object[] { ld_realizado, new VeSDecimal("48.50"), "CIELO(01)", lo_chave[0], lo_chave[1], lo_chave[2], lo_chave[3] }));
lo_linha = lo_tabela.Select("where Conta = 'CIELO' and Parcela = 1");
assertEquals(ld_realizado.getTime(), lo_linha[0].Realizado_Data.getTime());
assertEquals(0, lo_linha[0].Realizado_Valor.compareTo(new BigDecimal("48.50")));
assertEquals("CIELO(01)", lo_linha[0].Situacao_Parcela);
assertEquals(0, lo_linha[0].Previsto_Valor.compareTo(new BigDecimal("50.00")));

// Update 3 takes realized date, realized value, forecast value and status. Passing null as the
// status clears the one update 2 wrote.
assertEquals(1, lo_tabela.Update(3, new Object[] { ld_realizado, new VeSDecimal("49.00"), new VeSDecimal("49.00"), null, lo_chave[0], lo_chave[1], lo_chave[2], lo_chave[3] }));
lo_linha = lo_tabela.Select("where Conta = 'CIELO' and Parcela = 1");
assertEquals(0, lo_linha[0].Realizado_Valor.compareTo(new BigDecimal("49.00")));
assertEquals(0, lo_linha[0].Previsto_Valor.compareTo(new BigDecimal("49.00")));
assertNull(lo_linha[0].Situacao_Parcela);
}
}
