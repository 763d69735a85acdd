package modulo.valor;

import lib.database.VeSTable;

/**
 * Linha da tabela VALOR_LOJA_PARAMETRO: parâmetros de uma loja, em XML.
 */
public class VALOR_LOJA_PARAMETRO extends VeSTable
{
public String Xml_Configuracao = null;
}
