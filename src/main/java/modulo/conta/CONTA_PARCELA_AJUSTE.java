package modulo.conta;

import lib.database.VeSTable;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * Linha da tabela CONTA_PARCELA_AJUSTE: ajuste feito pela rede numa parcela.
 */
public class CONTA_PARCELA_AJUSTE extends VeSTable
{
public String Conta = null;
public VeSInteger Conta_Sequencia = null;
public VeSInteger Lancamento_Sequencia = null;
public VeSInteger Parcela = null;
public VeSInteger Sequencia = null;
public VeSDecimal Valor = null;
}
