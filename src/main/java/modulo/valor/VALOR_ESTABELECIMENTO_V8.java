/*
 * Carries one row of the VALOR_ESTABELECIMENTO_V8 view as public fields on a VeSTable subclass,
 * with every field starting as null.
 */
package modulo.valor;

import lib.database.VeSTable;
import lib.type.VeSDate;
import lib.type.VeSInteger;

/**
 * Linha da visão VALOR_ESTABELECIMENTO_V8: dados do estabelecimento.
 */
public class VALOR_ESTABELECIMENTO_V8 extends VeSTable
{
public String Estabelecimento = null;
public String Nome = null;
public String Endereco = null;
public String Bairro = null;
public String Cidade = null;
public String Estado = null;
public String Pais = null;
public String Cnpj_Cpf = null;
/**
 * These use the VeS wrapper types, not primitives, so an unset column can stay null, as the String
 * fields do.
 */
public VeSDate Sistema_Expiracao_Data = null;
public VeSInteger Transacao_Maximo_Mes = null;
public VeSInteger Transacao_Maximo_Simultaneo = null;
}
