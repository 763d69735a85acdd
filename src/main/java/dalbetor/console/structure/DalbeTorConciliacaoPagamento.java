/*
 * Public mutable fields carry one payment line of the reconciliation file. Each field starts null,
 * so any value the reader never sets stays null, and the consumer must check for null before using
 * it.
 */
package dalbetor.console.structure;

import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * A payment of the acquirer's reconciliation file, handed to
 * DalbeTorUtil.ConciliacaoRealizadoProcessar.
 */
public class DalbeTorConciliacaoPagamento
{
public String is_identificacao = null;
public String is_identificacao_terminal = null;
public String is_identificador_produto = null;
public String is_numero_resumo = null;
public String is_opcao_extrato = null;
/** "código-descrição". */
public String is_situacao_parcela = null;

public VeSDate id_data_venda = null;
public VeSDate id_data_previsao_pagamento = null;

/**
 * The NSUs are VeSInteger objects rather than int, so a missing one reads as null instead of zero.
 */
public VeSInteger in_nsu = null;
public VeSInteger in_nsu_rede = null;
public VeSInteger in_numero_parcela_paga = null;

public VeSDecimal in_valor_bruto = null;
public VeSDecimal in_valor_liquido = null;
public VeSDecimal in_valor_parcela = null;
public VeSDecimal in_valor_total_realizado = null;
}
