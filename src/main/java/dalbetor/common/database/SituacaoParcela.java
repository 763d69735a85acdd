package dalbetor.common.database;

import lib.database.VeSDatabaseSqlException;

import modulo.apoio.SITUACAO_PARCELA;

/**
 * Accessor da tabela SITUACAO_PARCELA.
 */
public class SituacaoParcela extends DatabaseTable<SITUACAO_PARCELA>
{
public SituacaoParcela(DatabaseConnection ao_connection)
{
super(ao_connection, SITUACAO_PARCELA.class);
}

/** Inserts new situations; a situation already there fails with the unique key error. */
public int InsertSituacaoParcela(SITUACAO_PARCELA[] ao_situacao_parcela)
	throws VeSDatabaseSqlException
{
return Insert(ao_situacao_parcela);
}
}
