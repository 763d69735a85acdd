package dalbetor.common.database;

/**
 * Accessor of the view VALOR_LOJA_TRANSACAO_BITS_V0, read through select(sql).
 */
public class ValorLojaTransacaoBitsV0 extends DatabaseAccessor
{
public ValorLojaTransacaoBitsV0(DatabaseConnection ao_connection)
{
super(ao_connection);
}
}
