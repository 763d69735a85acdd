package modulo.valor;

import lib.database.VeSTable;

/**
 * Linha da tabela VALOR_LOJA_BITS: mapa de bits de uma loja, em XML.
 */
public class VALOR_LOJA_BITS extends VeSTable
{
public String Xml_Configuracao = null;
}
