package dalbetor.common.database;

import lib.database.VBIStatement;
import lib.database.VeSDatabaseSqlException;

import modulo.conta.CONTA_LANCAMENTO_PARCELA;

/**
 * Accessor da tabela CONTA_LANCAMENTO_PARCELA, with the numbered updates of the reconciliation.
 */
public class ContaLancamentoParcela extends DatabaseTable<CONTA_LANCAMENTO_PARCELA>
{
private static final String PARCELA_WHERE =
	"\twhere\t\tConta\t\t\t=\t?" +
	"\t\t\tand\tConta_Sequencia\t\t=\t?" +
	"\t\t\tand\tLancamento_Sequencia\t=\t?" +
	"\t\t\tand\tParcela\t\t\t=\t?";

/**
 * 1: Situacao_Parcela; 2: Realizado_Data, Realizado_Valor, Situacao_Parcela; 3: Realizado_Data,
 * Realizado_Valor, Previsto_Valor, Situacao_Parcela. The values are followed by the keys Conta,
 * Conta_Sequencia, Lancamento_Sequencia and Parcela.
 */
private static final String[] UPDATE =
	{
	null,
	"update\t\tCONTA_LANCAMENTO_PARCELA\tset\tSituacao_Parcela\t=\t?" + PARCELA_WHERE,
	"update\t\tCONTA_LANCAMENTO_PARCELA\tset\tRealizado_Data\t=\t?,\tRealizado_Valor\t=\t?,\tSituacao_Parcela\t=\t?" + PARCELA_WHERE,
	"update\t\tCONTA_LANCAMENTO_PARCELA\tset\tRealizado_Data\t=\t?,\tRealizado_Valor\t=\t?,\tPrevisto_Valor\t=\t?,\tSituacao_Parcela\t=\t?" + PARCELA_WHERE
	};

public ContaLancamentoParcela(DatabaseConnection ao_connection)
{
super(ao_connection, CONTA_LANCAMENTO_PARCELA.class);
}

/** Runs update number an_update with the values and keys in ao_value; returns the rows changed. */
public int Update(int an_update, Object[] ao_value)
	throws VeSDatabaseSqlException
{
VBIStatement lo_stt = io_connection.DatabaseGet().StatementUpdate(UPDATE[an_update]);
try
	{
	return lo_stt.Update(ao_value);
	}
finally
	{
	lo_stt.Close();
	}
}
}
