package modulo.valor;

import lib.database.VeSTable;
import lib.type.VeSDate;
import lib.type.VeSInteger;

/**
 * Linha da visão VALOR_LOJA_TRANSACAO_V210: transação pendente de confirmação, com os dados EMV dos bits 47 e 62.
 */
public class VALOR_LOJA_TRANSACAO_V210 extends VeSTable
{
public String Tipo_Transacao = null;
public String Rede = null;
public String Cartao_Entrada = null;
public VeSInteger Transacao_Nsu = null;
public VeSDate Transacao_Inicio = null;
public String Transacao_Resposta = null;
public VeSInteger Transacao_Confirmacao = null;
public byte[] B047 = null;
public byte[] B062 = null;
}
