/*
 * Selects rows of the view VALOR_LOJA_REDE_V8 through DatabaseTable, each column filled into its
 * same-named field.
 */
package dalbetor.common.database;

import modulo.valor.VALOR_LOJA_REDE_V8;

/**
 * Accessor da visão VALOR_LOJA_REDE_V8.
 */
public class ValorLojaRedeV8 extends DatabaseTable<VALOR_LOJA_REDE_V8>
{
public ValorLojaRedeV8(DatabaseConnection ao_connection)
{
super(ao_connection, VALOR_LOJA_REDE_V8.class);
}
}
