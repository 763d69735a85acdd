/*
 * Reads and inserts CONTA rows through DatabaseTable on the shared connection.
 */
package dalbetor.common.database;

import modulo.conta.CONTA;

/**
 * Accessor da tabela CONTA.
 */
public class Conta extends DatabaseTable<CONTA>
{
public Conta(DatabaseConnection ao_connection)
{
super(ao_connection, CONTA.class);
}
}
