/*
 * Reads and inserts CONTA_PARCELA_AJUSTE rows through DatabaseTable; an insert leaves null fields
 * to the column defaults.
 */
package dalbetor.common.database;

import modulo.conta.CONTA_PARCELA_AJUSTE;

/**
 * Accessor da tabela CONTA_PARCELA_AJUSTE.
 */
public class ContaParcelaAjuste extends DatabaseTable<CONTA_PARCELA_AJUSTE>
{
public ContaParcelaAjuste(DatabaseConnection ao_connection)
{
super(ao_connection, CONTA_PARCELA_AJUSTE.class);
}
}
