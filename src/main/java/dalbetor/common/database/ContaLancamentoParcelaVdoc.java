/*
 * Selects rows of the view CONTA_LANCAMENTO_PARCELA_VDOC through DatabaseTable, filling each
 * column into the same-named public field.
 */
package dalbetor.common.database;

import modulo.conta.CONTA_LANCAMENTO_PARCELA_VDOC;

/**
 * Accessor da visão CONTA_LANCAMENTO_PARCELA_VDOC.
 */
public class ContaLancamentoParcelaVdoc extends DatabaseTable<CONTA_LANCAMENTO_PARCELA_VDOC>
{
public ContaLancamentoParcelaVdoc(DatabaseConnection ao_connection)
{
super(ao_connection, CONTA_LANCAMENTO_PARCELA_VDOC.class);
}
}
