package modulo.conta;

import lib.database.VeSTable;
import lib.type.VeSInteger;

/**
 * Linha da tabela CONTA_DOCUMENTO: documento ligado a um lançamento ou a uma parcela de conta.
 */
public class CONTA_DOCUMENTO extends VeSTable
{
public String Conta = null;
public VeSInteger Conta_Sequencia = null;
public VeSInteger Lancamento_Sequencia = null;
public VeSInteger Parcela = null;
public String Parcela_Conta = null;
public VeSInteger Parcela_Conta_Sequencia = null;
public VeSInteger Parcela_Lancamento_Sequencia = null;
public String Tipo_Documento = null;
public String Documento = null;
}
