/*
 * Reads and inserts CONTA_DOCUMENTO rows through DatabaseTable on the shared connection.
 */
package dalbetor.common.database;

import modulo.conta.CONTA_DOCUMENTO;

/**
 * Accessor da tabela CONTA_DOCUMENTO.
 */
public class ContaDocumento extends DatabaseTable<CONTA_DOCUMENTO>
{
public ContaDocumento(DatabaseConnection ao_connection)
{
super(ao_connection, CONTA_DOCUMENTO.class);
}
}
