package modulo.conta;

import lib.database.VeSTable;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * Linha da visão CONTA_LANCAMENTO_PARCELA_VDOC: parcelas de lançamento com seus documentos.
 */
public class CONTA_LANCAMENTO_PARCELA_VDOC extends VeSTable
{
public String Conta = null;
public VeSInteger Conta_Sequencia = null;
public VeSInteger Lancamento_Sequencia = null;
public VeSDecimal Previsto_Valor = null;
public VeSDate Realizado_Data = null;
public VeSDecimal Realizado_Valor = null;
}
