package modulo.valor;

import lib.database.VeSTable;

/**
 * Linha da visão VALOR_LOJA_REDE_V8: identificação de uma loja numa rede.
 */
public class VALOR_LOJA_REDE_V8 extends VeSTable
{
public String Estabelecimento = null;
public String Loja = null;
public String Identificacao = null;
}
