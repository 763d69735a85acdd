package dalbetor.common.database;

import modulo.valor.VALOR_LOJA_PARAMETRO;

/**
 * Accessor da tabela VALOR_LOJA_PARAMETRO (parâmetros em XML).
 */
public class ValorLojaParametro extends DatabaseTable<VALOR_LOJA_PARAMETRO>
{
public ValorLojaParametro(DatabaseConnection ao_connection)
{
super(ao_connection, VALOR_LOJA_PARAMETRO.class);
}
}
