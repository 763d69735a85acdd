package modulo.apoio;

import lib.database.VeSTable;

/**
 * Linha da tabela SITUACAO_PARCELA: situação de parcela e sua descrição.
 */
public class SITUACAO_PARCELA extends VeSTable
{
public String Situacao_Parcela = null;
public String Descricao = null;
}
