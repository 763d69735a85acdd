package dalbetor.common.database;

import lib.database.VBIStatement;
import lib.database.VeSDatabaseSqlException;
import lib.type.VeSDate;
import lib.type.VeSInteger;

/**
 * Accessor of the table VALOR_LOJA_TRANSACAO, whose transactions waiting for the network's
 * confirmation the view VALOR_LOJA_TRANSACAO_V210 lists with their confirmation attempts in
 * Transacao_Confirmacao.
 */
public class ValorLojaTransacao extends DatabaseAccessor
{
private static final String FINALIZAR =
	"update\t\tVALOR_LOJA_TRANSACAO" +
	"\tset\t\tTransacao_Nsu\t\t=\t?," +
	"\t\t\tTransacao_Resposta\t=\t?," +
	"\t\t\tTransacao_Inicio\t=\tcoalesce(?, Transacao_Inicio)," +
	"\t\t\tTransacao_Confirmacao\t=\t";

public ValorLojaTransacao(DatabaseConnection ao_connection)
{
super(ao_connection);
}

/**
 * Finishes transaction an_sequencial with its NSU and response (and start date, when given).
 * Confirmed, it leaves the pending ones (Transacao_Confirmacao null); otherwise one more
 * confirmation attempt is counted. Returns the rows changed.
 */
public int TransacaoFinalizar(VeSInteger an_sequencial, VeSInteger an_nsu, String as_resposta, VeSDate ad_transacao_inicio, boolean ab_confirmada)
	throws VeSDatabaseSqlException
{
VBIStatement lo_stt = io_connection.DatabaseGet().StatementUpdate(
						FINALIZAR + (ab_confirmada ? "null" : "Transacao_Confirmacao + 1") +
						"\twhere\t\tSequencial\t\t=\t?");
try
	{
	return lo_stt.Update(new Object[] { an_nsu, as_resposta, ad_transacao_inicio, an_sequencial });
	}
finally
	{
	lo_stt.Close();
	}
}
}
