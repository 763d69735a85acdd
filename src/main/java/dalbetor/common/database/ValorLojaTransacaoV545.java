/*
 * Selects rows of the view VALOR_LOJA_TRANSACAO_V545 through DatabaseTable, which takes the view
 * name from the row class.
 */
package dalbetor.common.database;

import modulo.valor.VALOR_LOJA_TRANSACAO_V545;

/**
 * Accessor da visão VALOR_LOJA_TRANSACAO_V545.
 */
public class ValorLojaTransacaoV545 extends DatabaseTable<VALOR_LOJA_TRANSACAO_V545>
{
public ValorLojaTransacaoV545(DatabaseConnection ao_connection)
{
super(ao_connection, VALOR_LOJA_TRANSACAO_V545.class);
}
}
