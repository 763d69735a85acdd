/*
 * Holds one installment row as public fields, each null until set, with a planned date and amount
 * beside a realized date and amount.
 */
package modulo.conta;

import lib.database.VeSTable;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * Linha da tabela CONTA_LANCAMENTO_PARCELA: parcela prevista e realizada de um lançamento.
 */
public class CONTA_LANCAMENTO_PARCELA extends VeSTable
{
/**
 * Conta and Conta_Sequencia have the same names and types as in CONTA and CONTA_LANCAMENTO.
 */
public String Conta = null;
public VeSInteger Conta_Sequencia = null;
public VeSInteger Lancamento_Sequencia = null;
public VeSInteger Parcela = null;
public VeSDate Previsto_Data = null;
public VeSDecimal Previsto_Valor = null;
public VeSDate Realizado_Data = null;
public VeSDecimal Realizado_Valor = null;
public String Situacao_Parcela = null;
}
