package modulo.conta;

import lib.database.VeSTable;
import lib.type.VeSDate;
import lib.type.VeSInteger;

/**
 * Linha da tabela CONTA_LANCAMENTO: lançamento de uma conta.
 */
public class CONTA_LANCAMENTO extends VeSTable
{
public String Conta = null;
public VeSInteger Conta_Sequencia = null;
public VeSDate Data = null;
public String Historico = null;
public VeSInteger Parcela_Quantidade = null;
public String Moeda = null;
}
