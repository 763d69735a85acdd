/*
 * Reads and inserts CONTA_LANCAMENTO rows through DatabaseTable, in the transaction of the given
 * connection.
 */
package dalbetor.common.database;

import modulo.conta.CONTA_LANCAMENTO;

/**
 * Accessor da tabela CONTA_LANCAMENTO.
 */
public class ContaLancamento extends DatabaseTable<CONTA_LANCAMENTO>
{
public ContaLancamento(DatabaseConnection ao_connection)
{
super(ao_connection, CONTA_LANCAMENTO.class);
}
}
