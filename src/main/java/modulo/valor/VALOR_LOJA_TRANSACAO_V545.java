package modulo.valor;

import lib.database.VeSTable;

/**
 * Linha da visão VALOR_LOJA_TRANSACAO_V545: estabelecimento e loja de uma transação.
 */
public class VALOR_LOJA_TRANSACAO_V545 extends VeSTable
{
public String Estabelecimento = null;
public String Loja = null;
}
