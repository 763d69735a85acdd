package dalbetor.common.database;

import modulo.valor.VALOR_LOJA_BITS;

/**
 * Accessor da tabela VALOR_LOJA_BITS (mapas de bits em XML).
 */
public class ValorLojaBits extends DatabaseTable<VALOR_LOJA_BITS>
{
public ValorLojaBits(DatabaseConnection ao_connection)
{
super(ao_connection, VALOR_LOJA_BITS.class);
}
}
