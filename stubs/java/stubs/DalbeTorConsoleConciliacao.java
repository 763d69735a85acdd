package stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import lib.VBIApplication;
import lib.VeSMain;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import modulo.conta.CONTA_LANCAMENTO;
import modulo.conta.CONTA_PARCELA_AJUSTE;

import dalbetor.common.DalbeTorUtil;
import dalbetor.common.DalbeTorUtilAmex;
import dalbetor.common.DalbeTorUtilBanrisul;
import dalbetor.common.DalbeTorUtilCielo;
import dalbetor.common.DalbeTorUtilSorocred;
import dalbetor.console.graphic.DalbeTor;
import dalbetor.console.structure.DalbeTorConciliacaoAjuste;
import dalbetor.console.structure.DalbeTorConciliacaoPagamento;

/**
 * Stands in for the back-office console program, which is not in this repository, as the caller of
 * the reconciliation of DalbeTorUtil*: reads a network's payments and adjustments file (see
 * stubs/conciliacao-exemplo.txt), runs DalbeTorUtil*.ConciliacaoRealizadoProcessar for that network
 * and ConciliacaoAjusteProcessar, prints the three lists, the notes and the adjustments written, runs
 * DalbeTorUtilCielo.RelatorioPromocionalGerar, and commits. The calls reach the database through
 * the console's table handles (dalbetor.console.graphic.DalbeTor), whose connection comes from the
 * parameter file DalbeTor.dat in the working directory (stubs/DalbeTor.dat).
 * Start (in stubs/): java -cp '../target/dalbetor.jar:../target/stubs:../target/lib/*' stubs.DalbeTorConsoleConciliacao conciliacao-exemplo.txt
 */
public final class DalbeTorConsoleConciliacao
{
private static String Campo(String[] as_campo, int an_campo)
{
return an_campo < as_campo.length && as_campo[an_campo].trim().length() > 0 ? as_campo[an_campo].trim() : null;
}

private static VeSDate Data(String as_data)
{
return as_data == null ? null : new VeSDate(as_data, "dd/MM/yyyy");
}

/** The reconciliation of the network: its own class where it has one. */
private static DalbeTorUtil UtilGet(String as_rede)
{
if (DalbeTorUtil.TRANSACAO_REDE_CIELO.equals(as_rede))
	return new DalbeTorUtilCielo();
if ("Amex".equals(as_rede))
	return new DalbeTorUtilAmex();
if ("Banrisul".equals(as_rede))
	return new DalbeTorUtilBanrisul();
if (DalbeTorUtil.TRANSACAO_REDE_SOROCRED.equals(as_rede))
	return new DalbeTorUtilSorocred();
return new DalbeTorUtil();
}

private static void Listar(String as_titulo, ArrayList<Object> ao_pagamento)
{
System.out.println(as_titulo + " (" + ao_pagamento.size() + "):");
for (Object lo_objeto : ao_pagamento)
	{
	DalbeTorConciliacaoPagamento lo_pagamento = (DalbeTorConciliacaoPagamento)lo_objeto;
	System.out.println("\t" + lo_pagamento.is_identificacao_terminal + "\tvenda " + lo_pagamento.id_data_venda.toString("dd/MM/yyyy") + "\tNSU " + lo_pagamento.in_nsu
						+ "\tparcela " + lo_pagamento.in_numero_parcela_paga + "\tbruto " + lo_pagamento.in_valor_bruto + "\tresumo " + lo_pagamento.is_numero_resumo);
	}
}

public static void main(String[] as_argumento) throws Exception
{
new VeSMain(new VBIApplication("DalbeTor", "DalbeTor Console", "1.0.0")) {};

String ls_rede = null;
ArrayList<Object> lo_pagamento = new ArrayList<Object>();
ArrayList<Object> lo_ajuste = new ArrayList<Object>();
try (BufferedReader lo_br = new BufferedReader(new InputStreamReader(new FileInputStream(as_argumento[0]), StandardCharsets.UTF_8)))
	{
	for (String ls_linha; (ls_linha = lo_br.readLine()) != null;)
		{
		String[] ls_campo = ls_linha.split(";", -1);
		if (ls_linha.startsWith("R;"))
			ls_rede = Campo(ls_campo, 1);
		else if (ls_linha.startsWith("P;"))
			{
			DalbeTorConciliacaoPagamento lo_linha = new DalbeTorConciliacaoPagamento();
			lo_linha.is_identificacao = lo_linha.is_identificacao_terminal = Campo(ls_campo, 1);
			lo_linha.id_data_venda = Data(Campo(ls_campo, 2));
			lo_linha.in_nsu = new VeSInteger(Campo(ls_campo, 3));
			lo_linha.in_numero_parcela_paga = new VeSInteger(Campo(ls_campo, 4));
			lo_linha.in_valor_bruto = Campo(ls_campo, 5) == null ? null : new VeSDecimal(Campo(ls_campo, 5));
			lo_linha.in_valor_liquido = Campo(ls_campo, 6) == null ? null : new VeSDecimal(Campo(ls_campo, 6));
			lo_linha.in_valor_total_realizado = Campo(ls_campo, 7) == null ? null : new VeSDecimal(Campo(ls_campo, 7));
			lo_linha.id_data_previsao_pagamento = Data(Campo(ls_campo, 8));
			lo_linha.is_situacao_parcela = Campo(ls_campo, 9);
			lo_linha.is_numero_resumo = Campo(ls_campo, 10);
			lo_linha.is_opcao_extrato = Campo(ls_campo, 11);
			lo_pagamento.add(lo_linha);
			}
		else if (ls_linha.startsWith("A;"))
			{
			DalbeTorConciliacaoAjuste lo_linha = new DalbeTorConciliacaoAjuste();
			lo_linha.is_numero_resumo = Campo(ls_campo, 1);
			lo_linha.in_numero_parcela_paga = new VeSInteger(Campo(ls_campo, 2));
			lo_linha.in_valor_ajuste = new VeSDecimal(Campo(ls_campo, 3));
			lo_ajuste.add(lo_linha);
			}
		}
	}

DalbeTorUtil lo_util = UtilGet(ls_rede);
lo_util.REDE_CONCILIACAO = ls_rede;
ArrayList<Object> lo_realizado = new ArrayList<Object>(), lo_nao_realizado = new ArrayList<Object>(), lo_nao_encontrado = new ArrayList<Object>();
lo_util.ConciliacaoRealizadoProcessar(lo_pagamento, lo_realizado, lo_nao_realizado, lo_nao_encontrado);
lo_util.ConciliacaoAjusteProcessar(lo_ajuste);

System.out.println("Conciliação da rede " + ls_rede + " (" + lo_util.getClass().getSimpleName() + "): " + lo_pagamento.size() + " pagamentos, " + lo_ajuste.size() + " ajustes");
Listar("Encontrados e realizados", lo_realizado);
Listar("Encontrados e não realizados", lo_nao_realizado);
Listar("Não encontrados", lo_nao_encontrado);

System.out.println("Notas gravadas (CONTA_LANCAMENTO):");
for (CONTA_LANCAMENTO lo_lancamento : DalbeTor.ContaLancamento.Select("\twhere\t\tHistorico\tlike\t'Transa%'\torder by\tLancamento_Sequencia"))
	System.out.println("\t" + lo_lancamento.Conta + "/" + lo_lancamento.Conta_Sequencia + ": " + lo_lancamento.Historico.replace("\r\n", " | "));

System.out.println("Ajustes gravados (CONTA_PARCELA_AJUSTE):");
for (CONTA_PARCELA_AJUSTE lo_linha : DalbeTor.ContaParcelaAjuste.Select("\torder by\tConta,\tConta_Sequencia,\tLancamento_Sequencia,\tParcela,\tSequencia"))
	System.out.println("\t" + lo_linha.Conta + "/" + lo_linha.Conta_Sequencia + "/" + lo_linha.Lancamento_Sequencia + "\tparcela " + lo_linha.Parcela
						+ "\tsequência " + lo_linha.Sequencia + "\tvalor " + lo_linha.Valor);

System.out.println("Relatório promocional (Cielo):");
for (String ls_linha : DalbeTorUtilCielo.RelatorioPromocionalGerar("\torder by\ttransacao_nsu"))
	System.out.println("\t" + ls_linha);

DalbeTor.Conta.Commit();
}
}
