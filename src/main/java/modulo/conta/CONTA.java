package modulo.conta;

import lib.database.VeSTable;
import lib.type.VeSInteger;

/**
 * Linha da tabela CONTA (conta do plano, com descrição).
 */
public class CONTA extends VeSTable
{
public String Conta = null;
public VeSInteger Conta_Sequencia = null;
public String Descricao = null;
}
