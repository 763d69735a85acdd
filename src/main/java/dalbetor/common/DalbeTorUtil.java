/*
 * Gathers the shared constants, card-data encryption and network reconciliation routines of the
 * payment client and server. Everything is static except the reconciliation methods, which read
 * the instance field REDE_CONCILIACAO. Constants are registered into Grupo instances while static
 * fields initialize, so their order in the text is part of the logic. Card fields are encrypted
 * with a length-prefixed layout, first with an AES key derived from establishment and store and
 * otherwise with DES keys, and decrypted the same way, optionally restoring tagged card numbers
 * inside receipts. Reconciliation matches network payments and adjustments against account tables
 * with SQL built from their fields, inserts launches, parcels and documents, and rolls back the
 * connection on any failure.
 */
package dalbetor.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import lib.VBIFile;
import lib.VeSUtil;
import lib.comm.structure.VeSCommService;
import lib.database.VeSDatabaseSqlException;
import lib.security.VBISecurity;
import lib.security.VBISecurityException;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;
import lib.xml.VeSXmlElement;

import modulo.apoio.SITUACAO_PARCELA;
import modulo.conta.CONTA;
import modulo.conta.CONTA_DOCUMENTO;
import modulo.conta.CONTA_LANCAMENTO;
import modulo.conta.CONTA_LANCAMENTO_PARCELA;
import modulo.conta.CONTA_LANCAMENTO_PARCELA_VDOC;
import modulo.conta.CONTA_PARCELA_AJUSTE;
import modulo.valor.VALOR_LOJA_REDE_V8;
import modulo.valor.VALOR_LOJA_TRANSACAO_V545;

import dalbetor.common.type.VeSCloneable;
import dalbetor.common.type.VeSGrupoEstatico;
import dalbetor.console.graphic.DalbeTor;
import dalbetor.console.structure.DalbeTorConciliacaoAjuste;
import dalbetor.console.structure.DalbeTorConciliacaoPagamento;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorActivate;
import dalbetor.structure.DalbeTorAuthenticate;
import dalbetor.structure.DalbeTorConfiguracaoData;
import dalbetor.structure.DalbeTorOSConsult;
import dalbetor.structure.DalbeTorParametroInfo;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransactionAutoResolve;
import dalbetor.structure.DalbeTorTransactionConsult;
import dalbetor.structure.DalbeTorUpdate;
import dalbetor.structure.DalbeTorValorLojaBitsConfiguracao;

/**
 * Implementa um conjunto de constantes e utilitários do V&SPague, incluindo a
 * criptografia das transações e a conciliação com a rede.
 */
public class DalbeTorUtil
{
	/**
	 * Each constant below is the value returned by Grupo.add, so one expression both declares the
	 * field and registers the value in the group. Deleting such a field also removes that value
	 * from the group, because the add call exists only in that initializer.
	 */
	public static final Grupo USUARIO_GRUPO = new Grupo();
	public static final String USUARIO_ADMINISTRADOR = USUARIO_GRUPO.add("Administrador");
	public static final String USUARIO_LOJISTA = USUARIO_GRUPO.add("Lojista");
	public static final String USUARIO_OPERADOR = USUARIO_GRUPO.add("Operador");
	public static final String USUARIO_AUTOMACAO = USUARIO_GRUPO.add("Automação");

	public static final String PAIS_BRASIL = "Brasil";

	public static final String MOEDA_REAL = "Real";
	public static final String MOEDA_REAL_SIMBOLO = "R$";

	/**
	 * Retry counts are kept as Short objects created with new, so each is a distinct instance.
	 * Compare them with equals or shortValue(), not ==, because a Short built elsewhere with the
	 * same value 3 is a different object.
	 */
	public static final Short REDE_RETRY_COUNT = new Short((short)3);
	public static final Short UNDO_RETRY_COUNT = new Short((short)3);
	public static final Short OFFLINE_RETRY_COUNT = new Short((short)3);

	/**
	 * Plain string names of the communication encodings. They are not registered in any Grupo, so
	 * nothing here checks that a value belongs to this set.
	 */
	public static final String COMUNICACAO_FORMATO_EBCDIC = "EBCDIC";
	public static final String COMUNICACAO_FORMATO_ASCII = "ASCII";
	public static final String COMUNICACAO_FORMATO_BINARY = "BINARY";

	/**
	 * Positions in a configuration array: general settings at 0, send at 1 and receive at 2. Code
	 * that indexes the array with these must keep the same order.
	 */
	public static final int INDICE_CONFIGURACAO_GERAL = 0;
	public static final int INDICE_CONFIGURACAO_SEND = 1;
	public static final int INDICE_CONFIGURACAO_RECEIVE = 2;

	/**
	 * Connection type codes held as Short objects built with new. As with the retry counts,
	 * equality must be tested by value, because == between two Short instances compares
	 * references.
	 */
	public static final Short CONEXAO_TIPO_IP = new Short((short)70);
	public static final Short CONEXAO_TIPO_X25 = new Short((short)80);

	/**
	 * Client type codes are one-character strings, digits plus the letter "S". They are stored as
	 * String, not char, so callers compare them with equals.
	 */
	public static final Grupo CLIENTE_TIPO_GRUPO = new Grupo();
	public static final String CLIENTE_TIPO_PRESENTE = CLIENTE_TIPO_GRUPO.add("0");
	public static final String CLIENTE_TIPO_INDEFINIDO = CLIENTE_TIPO_GRUPO.add("1");
	public static final String CLIENTE_TIPO_CORREIO = CLIENTE_TIPO_GRUPO.add("2");
	public static final String CLIENTE_TIPO_TELEFONE = CLIENTE_TIPO_GRUPO.add("3");
	public static final String CLIENTE_TIPO_RECORRENTE = CLIENTE_TIPO_GRUPO.add("9");
	public static final String CLIENTE_TIPO_INTERNET = CLIENTE_TIPO_GRUPO.add("S");

	/**
	 * Operation type codes "0" to "5", registered in OPERACAO_TIPO_GRUPO in ascending order.
	 */
	public static final Grupo OPERACAO_TIPO_GRUPO = new Grupo();
	public static final String OPERACAO_SEM_TERMINAL = OPERACAO_TIPO_GRUPO.add("0");
	public static final String OPERACAO_INTERNA_ATENDIMENTO = OPERACAO_TIPO_GRUPO.add("1");
	public static final String OPERACAO_INTERNA_AUTO_ATENDIMENTO = OPERACAO_TIPO_GRUPO.add("2");
	public static final String OPERACAO_EXTERNA_ATENDIMENTO = OPERACAO_TIPO_GRUPO.add("3");
	public static final String OPERACAO_EXTERNA_AUTO_ATENDIMENTO = OPERACAO_TIPO_GRUPO.add("4");
	public static final String OPERACAO_EXTERNA_DEPENDENCIAS_PORTADOR_AUTO_ATENDIMENTO = OPERACAO_TIPO_GRUPO.add("5");

	/**
	 * The undefined track pattern is null rather than a string, so equals can never match it.
	 * CartaoTrilhaPadraoVerificar tests it by reference and returns it unchanged.
	 */
	public static final String CARTAO_TRILHA_PADRAO_INDEFINIDO = null;
	public static final String CARTAO_TRILHA_PADRAO_INVALIDO = "Inválido";
	public static final String CARTAO_TRILHA_PADRAO_AMEX = "Amex";
	public static final String CARTAO_TRILHA_PADRAO_CONVCARD = "Convcard";
	public static final String CARTAO_TRILHA_PADRAO_GOODCARD = "Goodcard";
	public static final String CARTAO_TRILHA_PADRAO_FININVEST = "Fininvest";
	public static final String CARTAO_TRILHA_PADRAO_HIPERCARD = "Hipercard";
	public static final String CARTAO_TRILHA_PADRAO_JCB = "JCB";
	public static final String CARTAO_TRILHA_PADRAO_PLENOCARD = "Plenocard";
	public static final String CARTAO_TRILHA_PADRAO_SOROCRED = "Sorocred";
	public static final String CARTAO_TRILHA_PADRAO_TECBAN = "TecBan";
	public static final String CARTAO_TRILHA_PADRAO_VISA = "Visa";


	/**
	 * Client run modes as plain ints from 0 to 4, with 0 meaning no mode chosen. They are not
	 * registered in a Grupo.
	 */
	public static final int CLIENT_MODE_UNDEFINED = 0;
	public static final int CLIENT_MODE_STANDALONE = 1; 
	public static final int CLIENT_MODE_FOREGROUND = 2;
	public static final int CLIENT_MODE_BACKGROUND = 3;
	public static final int CLIENT_MODE_FILE = 4;

	/**
	 * Mapeia os padrões de trilha de cartão válidos.
	 */
	private static final Map CARTAO_TRILHA_PADRAO_GRUPO;
	/**
	 * Nome da tag que delimita o número do cartão no comprovante.
	 */
	public static final String CARTAO_NUMERO_COMPROVANTE = "CNC";
	/**
	 * Relação dos padrões de trilha de cartão válidos.
	 */
	public static final List CARTAO_TRILHA_PADRAO_RELACAO;

	/**
	 * Builds the ordered relation of track patterns, with the null undefined entry first and the
	 * invalid entry last, and then a map from each entry to itself. HashMap accepts a null key, so
	 * the null entry is stored like the others.
	 */
	static
	{
		List lo_vt_padrao = new ArrayList();

		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_INDEFINIDO);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_AMEX);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_CONVCARD);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_FININVEST);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_GOODCARD);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_HIPERCARD);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_JCB);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_PLENOCARD);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_SOROCRED);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_TECBAN);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_VISA);
		lo_vt_padrao.add(CARTAO_TRILHA_PADRAO_INVALIDO);

		// The public relation is an unmodifiable view of lo_vt_padrao. Nothing touches that local
		// list after this block, so the view cannot change.
		CARTAO_TRILHA_PADRAO_RELACAO = Collections.unmodifiableList(lo_vt_padrao);

		int ln_size = lo_vt_padrao.size();
		Map lo_mp_cartao_trilha_padrao = new HashMap(ln_size);

		// Mapping each value to itself lets a lookup with an equal but distinct String return the
		// shared constant instance. Callers can then test the result with == against the
		// CARTAO_TRILHA_PADRAO_* fields.
		for (int ln_index = 0; ln_index < ln_size; ln_index++)
		{
			Object lo_item = lo_vt_padrao.get(ln_index);
			lo_mp_cartao_trilha_padrao.put(lo_item, lo_item);
		}

		CARTAO_TRILHA_PADRAO_GRUPO = Collections.unmodifiableMap(lo_mp_cartao_trilha_padrao);
	}

	/**
	 * Static initializers run in textual order. This block must stay above the add calls that
	 * follow; otherwise those calls would run while EXPORT_FORMAT_GROUP is still null and class
	 * initialization would fail with a NullPointerException.
	 */
	public static final Grupo EXPORT_FORMAT_GROUP;
	static
	{
		EXPORT_FORMAT_GROUP = new Grupo("Formatos de Exportação de Relatório Jasper");
	}

	public static final String EXPORT_FORMAT_HTML = EXPORT_FORMAT_GROUP.add("Formato HTML");
	public static final String EXPORT_FORMAT_PDF = EXPORT_FORMAT_GROUP.add("Formato PDF");

	/**
	 * Same ordering rule as EXPORT_FORMAT_GROUP: the group is created in a static block placed
	 * before the constants that register themselves in it.
	 */
	public static final Grupo ALGORITHM_VALIDATE_GROUP;
	static
	{
		ALGORITHM_VALIDATE_GROUP = new Grupo("Tipos algoritmos de verificação do número do cartão");
	}

	public static final String ALGORITHM_VALIDATE_DEFAULT = ALGORITHM_VALIDATE_GROUP.add("Padrão");
	public static final String ALGORITHM_VALIDATE_MODULE_10 = ALGORITHM_VALIDATE_GROUP.add("Módulo 10");
	public static final String ALGORITHM_VALIDATE_HIPERCARD = ALGORITHM_VALIDATE_GROUP.add("Padrão Hipercard");

	/**
	 * Account segment codes as Short objects: 1 to 6, then 9, with no 7 or 8. Compare them by
	 * value, since each is a separate instance.
	 */
	public static final Short CONTA_SEGMENTO_PREFEITURA = new Short((short)1);
	public static final Short CONTA_SEGMENTO_SANEAMENTO = new Short((short)2);
	public static final Short CONTA_SEGMENTO_ENERGIA_GAS = new Short((short)3);
	public static final Short CONTA_SEGMENTO_TELECOMUNICACAO = new Short((short)4);
	public static final Short CONTA_SEGMENTO_GOVERNO = new Short((short)5);
	public static final Short CONTA_SEGMENTO_OUTROS = new Short((short)6);
	public static final Short CONTA_SEGMENTO_BANCO = new Short((short)9);

	public static final String CONCESSIONARIA_CODIGO_GENERICO = "(Concessionária Genérica)";

	/**
	 * Plain payment labels and prefixed variants such as "1-A vista" or "2-CDC" are registered
	 * side by side. A payment type can therefore appear in this group under more than one
	 * spelling.
	 */
	public static final Grupo TRANSACAO_PAGAMENTO_GRUPO = new Grupo("Transação Pagamento");
	public static final String TRANSACAO_PAGAMENTO_A_VISTA = TRANSACAO_PAGAMENTO_GRUPO.add("A vista");
	public static final String TRANSACAO_PAGAMENTO_A_VISTA_VISANET = TRANSACAO_PAGAMENTO_GRUPO.add("1-A vista");
	public static final String TRANSACAO_PAGAMENTO_PRE_DATADO = TRANSACAO_PAGAMENTO_GRUPO.add("Pré-datado");
	public static final String TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET = TRANSACAO_PAGAMENTO_GRUPO.add("3-Pré-datado");
	public static final String TRANSACAO_PAGAMENTO_PARCELADO = TRANSACAO_PAGAMENTO_GRUPO.add("Parcelado");
	public static final String TRANSACAO_PAGAMENTO_PARCELADO_VISANET = TRANSACAO_PAGAMENTO_GRUPO.add("2-CDC");
	public static final String TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET = TRANSACAO_PAGAMENTO_GRUPO.add("2-Financ.Adm.");
	public static final String TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET = TRANSACAO_PAGAMENTO_GRUPO.add("3-Financ.Loja");

	/**
	 * Product and administrative transaction labels share one group. Membership alone does not
	 * separate card products from administrative operations such as key exchange or communication
	 * tests.
	 */
	public static final Grupo TRANSACAO_PRODUTO_TIPO_GRUPO = new Grupo();
	public static final String TRANSACAO_PRODUTO_TIPO_DEBITO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Débito");
	public static final String TRANSACAO_PRODUTO_TIPO_CHEQUE_CONSULTAR = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Cheque Consultar");
	public static final String tRANSACAO_PRODUTO_TIPO_CHEQUE_FINANCEIRO_CONSULTAR = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Financeiro Consultar");
	public static final String TRANSACAO_PRODUTO_TIPO_CHEQUE_E_CONSULTA_FINANCEIRA = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Cheque e Financeiro Consultar");
	public static final String TRANSACAO_PRODUTO_TIPO_PARCELE_MAIS = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Parcele Mais");
	public static final String TRANSACAO_PRODUTO_TIPO_CDC = TRANSACAO_PRODUTO_TIPO_GRUPO.add("CDC");
	public static final String TRANSACAO_PRODUTO_TIPO_CONVENIO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Convênio");
	public static final String TRANSACAO_PRODUTO_TIPO_VOUCHER = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Voucher");
	public static final String TRANSACAO_PRODUTO_TIPO_VOUCHER_FROTA = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Voucher Frota");
	public static final String TRANSACAO_PRODUTO_TIPO_CONSULTA_AVS = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Consulta AVS");
	public static final String TRANSACAO_PRODUTO_TIPO_CONSULTA_SALDO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Consulta Saldo");
	public static final String TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Consulta Parcelas");
	public static final String TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_CASH = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Private Label Cash");
	public static final String TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_VENDA = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Private Label Venda");
	public static final String TRANSACAO_PRODUTO_TIPO_MOEDEIRO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Moedeiro");
	public static final String TRANSACAO_PRODUTO_TIPO_CREDITO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Crédito");
	public static final String TRANSACAO_PRODUTO_ADMINISTRACAO_TESTE_COMUNICACAO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Teste Comunicação");
	public static final String TRANSACAO_PRODUTO_ADMINISTRACAO_ESTATISTICA = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Estatistica");
	public static final String TRANSACAO_PRODUTO_ADMINISTRACAO_BAIXA_TECNICA = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Baixa de OS");
	public static final String TRANSACAO_PRODUTO_ADMINISTRACAO_TROCA_CHAVE_CRIPTOGRAFIA = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Troca Chave Criptografia");
	public static final String TRANSACAO_PRODUTO_ADMINISTRACAO_TROCA_CONTA_CREDITO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Troca Conta Credito");
	public static final String TRANSACAO_PRODUTO_ADMINISTRACAO_INJECAO_CHAVE = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Injeção de Chave");
	public static final String TRANSACAO_PRODUTO_TIPO_DINHEIRO = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Dinheiro");
	public static final String TRANSACAO_PRODUTO_TIPO_CHEQUE = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Cheque");
	public static final String TRANSACAO_PRODUTO_TIPO_TELEFONE = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Telefone");
	public static final String TRANSACAO_PRODUTO_TIPO_REVERSAO_SALDO_PARCIAL = TRANSACAO_PRODUTO_TIPO_GRUPO.add("Reversão Saldo Parcial");

	/**
	 * Check consultation option labels kept as bare strings, outside any Grupo.
	 */
	public static final String OPCAO_CONSULTA_CHEQUE_CCF = "Cheque CCF";
	public static final String OPCAO_CONSULTA_CHEQUE_NACIONAL = "Cheque Nacional";
	public static final String OPCAO_CONSULTA_SPC_PLUS_CHEQUE_NACIONAL = "SPC Plus Júnior/Cheque Nacional";
	public static final String OPCAO_CONSULTA_SPC_PLUS_MASTER = "SPC Plus Master";
	public static final String OPCAO_CONSULTA_SPC_PLUS_CHEQUE_CCF = "SPC Plus Júnior/Cheque CCF";
	public static final String OPCAO_CONSULTA_SPC_SENIOR = "SPC Senior";
	public static final String OPCAO_CONSULTA_CHEQUE_MAIS = "Cheque Mais";
	public static final String OPCAO_CONSULTA_CHEQUE_SUPERMERCADOS = "Cheque Supermercados";
	public static final String OPCAO_CONSULTA_CHEQUE_POSTOS = "Cheque Postos";
	public static final String OPCAO_CONSULTA_SERASA_CHEQNET = "Serasa Cheqnet";
	public static final String OPCAO_CONSULTA_SPC_NACIONAL_SERASA_CHEQNET = "SPC Nacional/Serasa Cheqnet";

	public static final Grupo TRANSACAO_CARTAO_TIPO_GRUPO = new Grupo();
	public static final String TRANSACAO_CARTAO_TIPO_CREDITO = TRANSACAO_CARTAO_TIPO_GRUPO.add("Crédito");
	public static final String TRANSACAO_CARTAO_TIPO_MULTIPLO = TRANSACAO_CARTAO_TIPO_GRUPO.add("Múltiplo");
	public static final String TRANSACAO_CARTAO_TIPO_FINANCEIRO = TRANSACAO_CARTAO_TIPO_GRUPO.add("Financeiro");
	public static final String TRANSACAO_CARTAO_TIPO_DEBITO = TRANSACAO_CARTAO_TIPO_GRUPO.add("Débito");

	/**
	 * Base transaction types. The client transaction types are added further down as a subgroup of
	 * this group, through TRANSACAO_TIPO_CLIENT_GRUPO.
	 */
	public static final Grupo TRANSACAO_TIPO_GRUPO = new Grupo();
	public static final String TRANSACAO_TIPO_DESFAZ = TRANSACAO_TIPO_GRUPO.add("Desfaz");
	public static final String TRANSACAO_TIPO_INICIALIZACAO = TRANSACAO_TIPO_GRUPO.add("Inicialização");
	public static final String TRANSACAO_TIPO_SONDA = TRANSACAO_TIPO_GRUPO.add("Sonda");
	public static final String TRANSACAO_TIPO_LOGON = TRANSACAO_TIPO_GRUPO.add("Logon");
	public static final String TRANSACAO_TIPO_LOGOFF = TRANSACAO_TIPO_GRUPO.add("Logoff");

	public static final Grupo SERVICO_NOME_GRUPO;
	static
	{
		SERVICO_NOME_GRUPO = new Grupo("Nomes dos Serviços V&SPague");
	}

	/**
	 * Each service name is built by VeSCommService.ServiceNameCreate from a two-element array (the
	 * same server prefix plus an action) and registered in SERVICO_NOME_GRUPO. The SERVICE_*
	 * fields below pass these names, so these declarations must stay above them.
	 */
	public static final String SERVICO_NOME_ATIVAR = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Ativar"
	}));

	public static final String SERVICO_NOME_INICIALIZAR = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Inicializar"
	}));

	public static final String SERVICO_NOME_AUTENTICAR = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Autenticar"
	}));

	public static final String SERVICO_NOME_ATUALIZAR = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Atualizar"
	}));

	public static final String SERVICO_NOME_SINCRONIZAR = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Sincronizar"
	}));

	public static final String SERVICO_NOME_LOJA_START = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Loja Start"
	}));
	public static final String SERVICO_NOME_START = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Start"
	}));

	public static final String SERVICO_NOME_STATUS = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Status"
	}));

	public static final String SERVICO_NOME_REDE_RECONNECT = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Reconectar"
	}));

	public static final String SERVICO_NOME_STOP = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Stop"
	}));

	public static final String SERVICO_NOME_OSCONSULT = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Consultar OS"
	}));

	public static final String SERVICO_NOME_TRANSACTION_CONSULT = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Transaction Consult"
	}));

	public static final String SERVICO_NOME_PENDENTE_UPDATE = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Pending Update"
	}));

	public static final String SERVICO_NOME_SENHA_ALTERAR = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Change Password"
	}));

	public static final String SERVICO_NOME_RESOLVE_TRANSACTION = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Transaction Resolve"
	}));

	public static final String SERVICO_NOME_IDENTIFY = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "Identificar"
	}));

	public static final String DALBETOR_TRANSACAO = SERVICO_NOME_GRUPO.add(VeSCommService.ServiceNameCreate(new String[]
	{
		"V&SPagueServer", "DalbeTor Transacao"
	}));

	/**
	 * Created in its own static block before the VeSCommService registrations below, which all
	 * call add on it.
	 */
	public static final Grupo SERVICE_SERVER_GRUPO;
	static
	{
		SERVICE_SERVER_GRUPO = new Grupo("Serviços V&SPagueServer");
	}

	/**
	 * Each registration passes one of the names above, three boolean flags and two classes, whose
	 * roles are defined by the VeSCommService constructor. The last class is null for start,
	 * status, stop and sync. The cast restores the VeSCommService type from the Object returned by
	 * add.
	 */
	public static final VeSCommService SERVICE_SERVER_START = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_START, true, false, Boolean.class, false, null));

	public static final VeSCommService SERVICE_SERVER_STATUS = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_STATUS, true, false, Object[][].class, false, null));

	public static final VeSCommService SERVICE_SERVER_REDE_RECONNECT = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_REDE_RECONNECT, true, false, Boolean.class, false, String.class));

	public static final VeSCommService SERVICE_SERVER_STOP = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_STOP, true, false, Boolean.class, false, null));

	public static final VeSCommService SERVICE_SERVER_LOJA_INIT = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_INICIALIZAR, true, false, Boolean.class, false, String[].class));

	public static final VeSCommService SERVICE_SERVER_SYNC = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_SINCRONIZAR, true, false, Boolean.class, false, null));

	public static final VeSCommService SERVICE_SERVER_LOJA_START = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_LOJA_START, true, false, null, false, String[].class));

	public static final VeSCommService SERVICE_ACTIVE = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_ATIVAR, true, false, DalbeTorActivate.class, false, DalbeTorParametroInfo.class));

	public static final VeSCommService SERVICE_AUTHENTICATION = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_AUTENTICAR, true, false, Boolean.class, true, DalbeTorAuthenticate.class));

	public static final VeSCommService SERVICE_UPDATE = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_ATUALIZAR, true, false, DalbeTorUpdate.class, false, DalbeTorUpdate.class));

	public static final VeSCommService SERVICE_CONSULTAR_OS = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_OSCONSULT, true, false, DalbeTorOSConsult.class, false, DalbeTorOSConsult.class));

	public static final VeSCommService SERVICE_TRANSACTION_CONSULT = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_TRANSACTION_CONSULT, true, false, DalbeTorTransactionConsult.class, false, Object[].class));

	public static final VeSCommService SERVICE_CONSULT_PENDING_UPDATE = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_PENDENTE_UPDATE, true, false, Boolean.class, false, Object[].class));

	public static final VeSCommService SERVICE_PASSWORD_CHANGE = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_SENHA_ALTERAR, true, false, ArrayList.class, false, ArrayList.class));

	/**
	 * This is the only registration here whose second boolean flag is true. The fifth argument is
	 * true for this service and for authentication, identify and the DalbeTor transaction.
	 */
	public static final VeSCommService SERVICE_RESOLVE_TRANSACTION = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_RESOLVE_TRANSACTION, true, true, DalbeTorTransactionAutoResolve.class, true, DalbeTorTransactionAutoResolve.class));

	public static final VeSCommService SERVICE_IDENTIFY = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			SERVICO_NOME_IDENTIFY, true, false, String[].class, true, String[].class));

	public static final VeSCommService SERVICE_DALBETOR_TRANSACAO = (VeSCommService)SERVICE_SERVER_GRUPO.add(new VeSCommService(
			DALBETOR_TRANSACAO, true, false, String.class, true, String.class));

	// -- SERVIÇOS DO CLIENTE V&SPagueClient
	public static final Grupo SERVICO_CLIENT_GRUPO;
	/**
	 * Client services are registered as plain lower-case command strings, not as VeSCommService
	 * objects, so they carry no flags or classes.
	 */
	static
	{
		SERVICO_CLIENT_GRUPO = new Grupo("Serviços V&SPagueClient");
	}

	public static final String SERVICO_CLIENT_ATUALIZAR = SERVICO_CLIENT_GRUPO.add("atualizar");
	public static final String SERVICO_CLIENT_ATIVAR = SERVICO_CLIENT_GRUPO.add("ativar");
	public static final String SERVICO_CLIENT_CONSULTAR = SERVICO_CLIENT_GRUPO.add("consultar");
	public static final String SERVICO_CLIENT_DESATIVAR = SERVICO_CLIENT_GRUPO.add("desativar");
	public static final String SERVICO_CLIENT_INICIAR = SERVICO_CLIENT_GRUPO.add("iniciar");
	public static final String SERVICO_CLIENT_FINALIZAR = SERVICO_CLIENT_GRUPO.add("finalizar");
	public static final String SERVICO_CLIENT_EXECUTAR = SERVICO_CLIENT_GRUPO.add("executar");
	public static final String SERVICO_CLIENT_CONFIGURAR = SERVICO_CLIENT_GRUPO.add("configurar");
	// - SERVIÇOS DO CLIENTE V&SPagueClient

	//*************************************************
	//  CODIGOS DE RETORNO DA TRANSAÇÃO
	//**********************************************
	public  static final VeSInteger RETURN_CODE_SUCESS_CONFIRMATION = new VeSInteger(0L);
	/**
	 * Return codes are VeSInteger objects numbered 0 to 9 and declared out of numeric order (0,
	 * then 2, then 1). Comparisons must go through the values, because each constant is its own
	 * instance.
	 */
	public static final VeSInteger RETURN_CODE_ERROR_INVALID_SEQUENCE = new VeSInteger(2L);
	public static final VeSInteger RETURN_CODE_SUCESS_NOT_CONFIRMATION = new VeSInteger(1L);
	public static final VeSInteger RETURN_CODE_ERROR_OPERATOR_CANCEL = new VeSInteger(3L);
	public static final VeSInteger RETURN_CODE_ERROR_CLIENT_CANCEL = new VeSInteger(4L);
	public static final VeSInteger RETURN_CODE_ERROR_INVALID_PARAMETERS = new VeSInteger(5L);
	public static final VeSInteger RETURN_CODE_ERROR_CLIENT_TO_SERVER = new VeSInteger(6L);
	public static final VeSInteger RETURN_CODE_ERROR_SERVER_TO_ACQUIRER = new VeSInteger(7L);
	public static final VeSInteger RETURN_CODE_ERROR_TIMEOUT = new VeSInteger(8L);
	public static final VeSInteger RETURN_CODE_ERROR_INDEFINED = new VeSInteger(9L);
	//***************************************
	//   FIM CODIGOS DE RETORNOS DA TRANSACAO
	//***************************************
	public static final Grupo TRANSACAO_TIPO_CLIENT_GRUPO = TRANSACAO_TIPO_GRUPO.SubGrupoAdd(new Grupo());
	
	/**
	 * These client transaction types go into a Grupo attached to TRANSACAO_TIPO_GRUPO through
	 * SubGrupoAdd. SubGrupoAdd hands back that same subgroup, which is why it can be stored in
	 * TRANSACAO_TIPO_CLIENT_GRUPO and filled here.
	 */
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Extrato");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Extrato Transação");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Manutenção Rede");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Pendente");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_SENHA_ALTERAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Senha Alterar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_ATUALIZAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Client Atualizar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_ATIVAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Client Ativar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CLIENT_DESATIVAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Client Desativar");
	public static final String TRANSACAO_TIPO_CARTAO_VENDER = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Vender");
	public static final String TRANSACAO_TIPO_CARTAO_SACAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Sacar");
	public static final String TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Pré-autorização Solicitar");
	public static final String TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Pré-autorização Capturar");
	public static final String TRANSACAO_TIPO_CARTAO_FATURA_PAGAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Fatura Pagar");
	public static final String TRANSACAO_TIPO_CHEQUE_CONSULTAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cheque Consultar");
	public static final String TRANSACAO_TIPO_CHEQUE_GARANTIR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cheque Garantir");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Reimprimir");
	public static final String TRANSACAO_TIPO_CONTA_PAGAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Conta Pagar");
	public static final String TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Consultar Endereço");
	public static final String TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Consultar Saldo");
	public static final String TRANSACAO_TIPO_CARTAO_CONSULTAR_EXTRATO = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Consultar Extrato");
	public static final String TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cartão Consultar Financiado");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CONSULTAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Consultar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Cancelar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE_CONSULTAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Manutenção Rede Consultar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Cartão Consultar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Cartão Resgatar");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_DESBLOQUEAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Cartão Desbloquear");
	public static final String TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO = TRANSACAO_TIPO_CLIENT_GRUPO.add("Administração Cartão Manutenção");
	public static final String TRANSACAO_TIPO_CHEQUE_BLOQUEAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Cheque Bloquear");
	public static final String TRANSACAO_TIPO_TELEFONE_RECARREGAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Telefone Recarregar");
	public static final String TRANSACAO_TIPO_LOTE_PROCESSAR = TRANSACAO_TIPO_CLIENT_GRUPO.add("Lote Processar");

	/**
	 * Guarantee markers are single Character objects. Upper- and lower-case letters distinguish
	 * the collection variants, and a space means no guarantee, so comparisons must be
	 * case-sensitive and by value.
	 */
	public static final Character TRANSACAO_GARANTIA_SIM_COM_COLETA_COM_INVERSAO = new Character('F');
	public static final Character TRANSACAO_GARANTIA_SIM_COM_COLETA_SEM_INVERSAO = new Character('G');
	public static final Character TRANSACAO_GARANTIA_SIM_SEM_COLETA_COM_INVERSAO = new Character('f');
	public static final Character TRANSACAO_GARANTIA_SIM_SEM_COLETA_SEM_INVERSAO = new Character('g');
	public static final Character TRANSACAO_GARANTIA_NAO = new Character(' ');

	public static final String TRANSACAO_GARANTIA_COM_GARANTIA = "Com garantia";
	public static final String TRANSACAO_GARANTIA_SEM_GARANTIA = "Sem garantia";

	public static final String TRANSACAO_ENTRADA_DIGITADO = "Digitado";
	public static final String TRANSACAO_ENTRADA_MAGNETICO = "Magnético";
	public static final String TRANSACAO_ENTRADA_CODIGO_BARRA = "Código de barra";
	public static final String TRANSACAO_ENTRADA_OCR = "OCR";
	public static final String TRANSACAO_ENTRADA_CIRCUITO_INTEGRADO = "Circuito Integrado";

	/**
	 * Maps each entry mode to its own constant, so a lookup returns the shared instance or null
	 * for an unknown mode. The map is unmodifiable once the block ends.
	 */
	public static final Map TRANSACAO_ENTRADA_GRUPO;

	static
	{
		Map lo_mp_transacao_entrada = new HashMap();

		lo_mp_transacao_entrada.put(TRANSACAO_ENTRADA_CIRCUITO_INTEGRADO, TRANSACAO_ENTRADA_CIRCUITO_INTEGRADO);
		lo_mp_transacao_entrada.put(TRANSACAO_ENTRADA_CODIGO_BARRA, TRANSACAO_ENTRADA_CODIGO_BARRA);
		lo_mp_transacao_entrada.put(TRANSACAO_ENTRADA_DIGITADO, TRANSACAO_ENTRADA_DIGITADO);
		lo_mp_transacao_entrada.put(TRANSACAO_ENTRADA_MAGNETICO, TRANSACAO_ENTRADA_MAGNETICO);
		lo_mp_transacao_entrada.put(TRANSACAO_ENTRADA_OCR, TRANSACAO_ENTRADA_OCR);

		TRANSACAO_ENTRADA_GRUPO = Collections.unmodifiableMap(lo_mp_transacao_entrada);
	}

	public static final Grupo TRANSACAO_FINANCIADO_GRUPO = new Grupo();
	public static final String TRANSACAO_FINANCIADO_ADMINISTRADORA = TRANSACAO_FINANCIADO_GRUPO.add("Administradora");
	public static final String TRANSACAO_FINANCIADO_ESTABELECIMENTO = TRANSACAO_FINANCIADO_GRUPO.add("Estabelecimento");

	/**
	 * Network names registered in TRANSACAO_REDE_GRUPO. Several are compared as literal text by
	 * other code, so the exact spelling here matters.
	 */
	public static final Grupo TRANSACAO_REDE_GRUPO = new Grupo();
	public static final String TRANSACAO_REDE_AMEX = TRANSACAO_REDE_GRUPO.add("Amex");
	public static final String TRANSACAO_REDE_BANESCARD = TRANSACAO_REDE_GRUPO.add("Banescard");
	public static final String TRANSACAO_REDE_BANESE = TRANSACAO_REDE_GRUPO.add("Banese");
	public static final String TRANSACAO_REDE_BANRISUL = TRANSACAO_REDE_GRUPO.add("Banrisul");
	public static final String TRANSACAO_REDE_BRASILCARD = TRANSACAO_REDE_GRUPO.add("Brasilcard");
	public static final String TRANSACAO_REDE_CONVCARD = TRANSACAO_REDE_GRUPO.add("Convcard");
	public static final String TRANSACAO_REDE_DACASACARD = TRANSACAO_REDE_GRUPO.add("Dacasacard");
	public static final String TRANSACAO_REDE_EDMCARD = TRANSACAO_REDE_GRUPO.add("Edmcard");
	public static final String TRANSACAO_REDE_FCDLSC = TRANSACAO_REDE_GRUPO.add("Fcdlsc");
	public static final String TRANSACAO_REDE_GETNET = TRANSACAO_REDE_GRUPO.add("Getnet");
	public static final String TRANSACAO_REDE_GWCEL = TRANSACAO_REDE_GRUPO.add("Gwcel");
	public static final String TRANSACAO_REDE_HIPERCARD = TRANSACAO_REDE_GRUPO.add("Hipercard");
	public static final String TRANSACAO_REDE_PERSONALCARD = TRANSACAO_REDE_GRUPO.add("Personalcard");
	public static final String TRANSACAO_REDE_PLENOCARD = TRANSACAO_REDE_GRUPO.add("Plenocard");
	public static final String TRANSACAO_REDE_POLICARD = TRANSACAO_REDE_GRUPO.add("Policard");
	public static final String TRANSACAO_REDE_PORTALCARD = TRANSACAO_REDE_GRUPO.add("Portalcard");
	public static final String TRANSACAO_REDE_REDECARD = TRANSACAO_REDE_GRUPO.add("Redecard");
	public static final String TRANSACAO_REDE_SCCARD = TRANSACAO_REDE_GRUPO.add("Sccard");
	public static final String TRANSACAO_REDE_SERASA = TRANSACAO_REDE_GRUPO.add("Serasa");
	public static final String TRANSACAO_REDE_SICREDI = TRANSACAO_REDE_GRUPO.add("Sicredi");
	public static final String TRANSACAO_REDE_SOROCRED = TRANSACAO_REDE_GRUPO.add("Sorocred");
	public static final String TRANSACAO_REDE_TECBAN = TRANSACAO_REDE_GRUPO.add("Tecban");
	public static final String TRANSACAO_REDE_TELENET = TRANSACAO_REDE_GRUPO.add("Telenet");
	public static final String TRANSACAO_REDE_TRICARD = TRANSACAO_REDE_GRUPO.add("Tricard");
	public static final String TRANSACAO_REDE_VALECARD = TRANSACAO_REDE_GRUPO.add("Valecard");
	// Mesmo valor de TRANSACAO_REDE_CIELO
	public static final String TRANSACAO_REDE_VISANET = TRANSACAO_REDE_GRUPO.add("Cielo");
	public static final String TRANSACAO_REDE_CIELO = TRANSACAO_REDE_GRUPO.add("Cielo");

	/**
	 * Unlike everything above, this is an instance field. The reconciliation queries, account
	 * names and situation labels concatenate it, so a caller must create a DalbeTorUtil and set
	 * this first. Left null, it appears as the text "null" inside SQL and descriptions.
	 */
	public String REDE_CONCILIACAO = null;
	/**
	 * Network response codes come in two- and three-character forms. Both "000" and "00" are
	 * treated as success by TRANSACAO_RESPOSTA_OK_GRUPO.
	 */
	public static final String TRANSACAO_RESPOSTA_OK = "000";
	public static final String TRANSACAO_RESPOSTA_OK_2 = "00";
	public static final String TRANSACAO_RESPOSTA_NAO_APROVADA_PELO_PORTADOR = "05";
	public static final String TRANSACAO_RESPOSTA_APROVADA_SALDO_CARTAO = "087";
	public static final String TRANSACAO_RESPOSTA_REFERIDA = "077";
	public static final String TRANSACAO_RESPOSTA_CANCELADO_PELO_OPERADOR = "078";
	public static final String TRANSACAO_RESPOSTA_CANCELADA_POR_TIMEOUT = "178";
	public static final String TRANSACAO_RESPOSTA_CARTAO_FALHA_AUTENTICACAO = "Q1";
	public static final String TRANSACAO_RESPOSTA_OFFLINE_APROVADA_PREVIAMENTE = "Y1";
	public static final String TRANSACAO_RESPOSTA_OFFLINE_NEGADA = "Z1";
	public static final String TRANSACAO_RESPOSTA_OFFLINE_APROVADA_POSTERIORMENTE = "Y3";
	public static final String TRANSACAO_RESPOSTA_OFFLINE_E_ONLINE_NEGADA = "Z3";

	/**
	 * Canonical instances of the known response codes. "00", "087" and "178" are not in this map,
	 * so TransacaoRespostaVerificar returns them unchanged.
	 */
	private static final Map TRANSACAO_RESPOSTA_GRUPO;

	static
	{
		Map lo_mp_transacao_resposta = new HashMap();

		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_OK, TRANSACAO_RESPOSTA_OK);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_OFFLINE_APROVADA_POSTERIORMENTE, TRANSACAO_RESPOSTA_OFFLINE_APROVADA_POSTERIORMENTE);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_OFFLINE_APROVADA_PREVIAMENTE, TRANSACAO_RESPOSTA_OFFLINE_APROVADA_PREVIAMENTE);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_REFERIDA, TRANSACAO_RESPOSTA_REFERIDA);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_CANCELADO_PELO_OPERADOR, TRANSACAO_RESPOSTA_CANCELADO_PELO_OPERADOR);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_CARTAO_FALHA_AUTENTICACAO, TRANSACAO_RESPOSTA_CARTAO_FALHA_AUTENTICACAO);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_OFFLINE_E_ONLINE_NEGADA, TRANSACAO_RESPOSTA_OFFLINE_E_ONLINE_NEGADA);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_OFFLINE_NEGADA, TRANSACAO_RESPOSTA_OFFLINE_NEGADA);
		lo_mp_transacao_resposta.put(TRANSACAO_RESPOSTA_NAO_APROVADA_PELO_PORTADOR, TRANSACAO_RESPOSTA_NAO_APROVADA_PELO_PORTADOR);

		TRANSACAO_RESPOSTA_GRUPO = Collections.unmodifiableMap(lo_mp_transacao_resposta);
	}

	/**
	 * Approval set holding "000", "00", "Y3" and "Y1". Testing contains on this set is the way to
	 * ask whether a response counts as approved, online or offline.
	 */
	public static final Set TRANSACAO_RESPOSTA_OK_GRUPO;

	static
	{
		Set lo_st_transacao_resposta_ok = new HashSet();

		lo_st_transacao_resposta_ok.add(TRANSACAO_RESPOSTA_OK);
		lo_st_transacao_resposta_ok.add(TRANSACAO_RESPOSTA_OK_2);
		lo_st_transacao_resposta_ok.add(TRANSACAO_RESPOSTA_OFFLINE_APROVADA_POSTERIORMENTE);
		lo_st_transacao_resposta_ok.add(TRANSACAO_RESPOSTA_OFFLINE_APROVADA_PREVIAMENTE);

		TRANSACAO_RESPOSTA_OK_GRUPO = Collections.unmodifiableSet(lo_st_transacao_resposta_ok);
	}

	public static final String TRANSACAO_MENSAGEM_RESPOSTA_APROVADA_OFFLINE = "Transação aceita pelo cartão.";
	public static final String TRANSACAO_MENSAGEM_RESPOSTA_NEGADA_PELO_CARTAO = "Transação não autorizada pelo cartão.";
	public static final String TRANSACAO_MENSAGEM_RESPOSTA_CANCELADA = "TRANSAÇÃO CANCELADA";

	public static final Grupo TRANSACAO_VALOR_TIPO_GRUPO = new Grupo();
	public static final String TRANSACAO_VALOR_TIPO_CARTAO = TRANSACAO_VALOR_TIPO_GRUPO.add("Cartão");
	public static final String TRANSACAO_VALOR_TIPO_CHEQUE = TRANSACAO_VALOR_TIPO_GRUPO.add("Cheque");
	public static final String TRANSACAO_VALOR_TIPO_DINHEIRO = TRANSACAO_VALOR_TIPO_GRUPO.add("Dinheiro");

	/**
	 * The group holds the boxed Integers 0, 1 and 2, matching the int constants declared after it.
	 * A membership check with one of those constants needs it boxed to an Integer first.
	 */
	public static final Grupo APLICATION_CRYPTOGRAPH_GRUPO;
	static
	{
		APLICATION_CRYPTOGRAPH_GRUPO = new Grupo();
		APLICATION_CRYPTOGRAPH_GRUPO.add(Integer.valueOf(0));
		APLICATION_CRYPTOGRAPH_GRUPO.add(Integer.valueOf(1));
		APLICATION_CRYPTOGRAPH_GRUPO.add(Integer.valueOf(2));
	}

	public static final int APLICATION_CRYPTOGRAPH_INDEFINITE = 0;
	public static final int APLICATION_CRYPTOGRAPH_DATA = 1;
	public static final int APLICATION_CRYPTOGRAPH_PASSWORD = 2;

	/**
	 * Encryption modes registered as Integers 0 to 4, one for each CRYPTOGRAPH_MODE_* int constant
	 * below.
	 */
	public static final Grupo CRYPTOGRAPH_MODE_GRUPO;
	static
	{
		CRYPTOGRAPH_MODE_GRUPO = new Grupo();
		CRYPTOGRAPH_MODE_GRUPO.add(Integer.valueOf(0));
		CRYPTOGRAPH_MODE_GRUPO.add(Integer.valueOf(1));
		CRYPTOGRAPH_MODE_GRUPO.add(Integer.valueOf(2));
		CRYPTOGRAPH_MODE_GRUPO.add(Integer.valueOf(3));
		CRYPTOGRAPH_MODE_GRUPO.add(Integer.valueOf(4));
	}

	public static final int CRYPTOGRAPH_MODE_MASTERKEY_DES = 0;
	public static final int CRYPTOGRAPH_MODE_MASTERKEY_3DES = 1;
	public static final int CRYPTOGRAPH_MODE_DUKPT_DES = 2;
	public static final int CRYPTOGRAPH_MODE_DUKPT_3DES = 3;
	public static final int CRYPTOGRAPH_MODE_NEWDES = 4;

	/**
	 * The final fields are assigned inside the static block, so the group exists before the three
	 * receipt identifiers are registered in it.
	 */
	public static final Grupo COMPROVANTE_GRUPO;
	public static final String COMPROVANTE_VIA_1;
	public static final String COMPROVANTE_VIA_2;
	public static final String COMPROVANTE_RESUMIDO;

	static
	{
		COMPROVANTE_GRUPO = new Grupo();
		COMPROVANTE_VIA_1 = COMPROVANTE_GRUPO.add("Via 1");
		COMPROVANTE_VIA_2 = COMPROVANTE_GRUPO.add("Via 2");
		COMPROVANTE_RESUMIDO = COMPROVANTE_GRUPO.add("Resumido");
	}

	/**
	 * Print-selection labels kept outside any group, separate from the COMPROVANTE_* identifiers
	 * above.
	 */
	public static final String COMPROVANTE_VIA_ESTABELECIMENTO_IMPRESSAO = "Via Lojista";
	public static final String COMPROVANTE_VIA_PORTADOR_IMPRESSAO = "Via Portador";
	public static final String COMPROVANTE_VIA_AMBAS_IMPRESSAO = "Todos";

	/**
	 * Máscara padrão para editar número do cartão, baseado em offset.
	 * 
	 * @see dalbetor.common.DalbeTorUtil#CartaoNumeroEditar(String, int, int, char) 
	 */
	public static final String MASK_DEFAULT = "ABCDEFGHIJKLMNOPQRST";
	/**
	 * Máscara de edição padrão.
	 * 
	 * @see dalbetor.common.DalbeTorUtil#CartaoNumeroEditar(String, String, String, char)
	 */
	public static final String EDIT_MASK_DEFAULT = "####################";
	/**
	 * Caracter que marca a posição de um dígito na máscara de edição.
	 * 
	 * @see dalbetor.common.DalbeTorUtil#CartaoNumeroEditar(String, String, String, char)
	 */
	public static final char EDIT_MASK_CHAR = '#';

	/**
	 * Returns the shared constant equal to the argument, so later == tests against the
	 * CARTAO_TRILHA_PADRAO_* fields work. For example, new String("Inválido") comes back as
	 * CARTAO_TRILHA_PADRAO_INVALIDO itself. Any text outside CARTAO_TRILHA_PADRAO_RELACAO raises
	 * IllegalArgumentException.
	 */
	public static String CartaoTrilhaPadraoVerificar(String as_cartao_trilha_padrao)
			throws IllegalArgumentException
	{

		// Reference comparison with the null constant acts as a null check: null skips the lookup
		// and is returned as the undefined pattern.
		if (as_cartao_trilha_padrao != DalbeTorUtil.CARTAO_TRILHA_PADRAO_INDEFINIDO)
		{
			String ls_cartao_trilha_padrao = (String)CARTAO_TRILHA_PADRAO_GRUPO.get(as_cartao_trilha_padrao);

			if (ls_cartao_trilha_padrao == null)
			{
				throw new IllegalArgumentException("Argumento '" + as_cartao_trilha_padrao + "' deve ser um dos DalbeTorUtil.CARTAO_TRILHA_PADRAO_*");
			}

			as_cartao_trilha_padrao = ls_cartao_trilha_padrao;
		}

		return as_cartao_trilha_padrao;
	}

	/**
	 * Same canonicalizing lookup as CartaoTrilhaPadraoVerificar, but lenient: an unknown code, or
	 * null, is returned as given instead of raising an exception.
	 */
	public static String TransacaoRespostaVerificar(String as_transacao_resposta)
	{
		String ls_transacao_resposta = (String)TRANSACAO_RESPOSTA_GRUPO.get(as_transacao_resposta);

		if (ls_transacao_resposta == null)
		{
			ls_transacao_resposta = as_transacao_resposta;
		}

		return ls_transacao_resposta;
	}

	/**
	 * Reads the configuration object that ConfigurationToFile wrote. The path is taken from the
	 * File as given and the result is cast to DalbeTorConfiguracaoData.
	 */
	public static DalbeTorConfiguracaoData FileToConfiguration(File ao_file) throws IOException, ClassNotFoundException
	{
		return (DalbeTorConfiguracaoData)VBIFile.FileToObject(ao_file.getPath(), true);
	}

	/**
	 * The file name is relative, built from the terminal's establishment, store and terminal: E1,
	 * L2 and T3 give DalbeTorClient_E1_L2_T3.conf in the working directory. The existing file is
	 * deleted before the object is written.
	 */
	public static void ConfigurationToFile(DalbeTorConfiguracaoData ao_cf_dalbetor) throws FileNotFoundException, IOException
	{
		String ls_path = "DalbeTorClient_" + ao_cf_dalbetor.io_cfg_terminal.is_estabelecimento + "_" + ao_cf_dalbetor.io_cfg_terminal.is_loja + "_" + ao_cf_dalbetor.io_cfg_terminal.is_terminal + ".conf";

		VBIFile.FileDelete(ls_path);

		VBIFile.ObjectToFile(ls_path, ao_cf_dalbetor, true);
	}

	/**
	 * Encrypts the card number, CVV2, binary number and both tracks in place with the DES key from
	 * TransactionCipherKeyGet. Each field gets its length as one leading byte first, so "1234"
	 * becomes the bytes 4,'1','2','3','4'. String fields are then stored as hex and byte fields as
	 * raw cipher bytes. A null card or null field is skipped, and any failure becomes a
	 * DalbeTorException with code -1.
	 */
	public static void TransactionEncript_des(DalbeTorTransacao ao_transaction)
			throws DalbeTorException
	{
		DalbeTorTransacao.TransacaoCartao lo_cartao = ao_transaction.TransacaoCartaoGet();

		try
		{
			if (lo_cartao != null)
			{
				byte[] lh_key = DalbeTorUtil.TransactionCipherKeyGet(ao_transaction);

				if (lo_cartao.is_cartao_numero != null)
				{
					// The length prefix is one signed byte, so the layout round-trips fields of up
					// to 127 bytes. The decrypt methods size their output buffer from this byte.
					byte[] lh_temp = new byte[lo_cartao.is_cartao_numero.length() + 1];

					lh_temp[0] = (byte)lo_cartao.is_cartao_numero.length();
					System.arraycopy(lo_cartao.is_cartao_numero.getBytes(), 0, lh_temp, 1, lo_cartao.is_cartao_numero.length());

					lo_cartao.is_cartao_numero = VeSUtil.ByteToHexa(VBISecurity.DESEncrypt(lh_key, lh_temp));
				}

				if (lo_cartao.is_cvv2 != null)
				{
					byte[] lh_temp = new byte[lo_cartao.is_cvv2.length() + 1];

					lh_temp[0] = (byte)lo_cartao.is_cvv2.length();
					System.arraycopy(lo_cartao.is_cvv2.getBytes(), 0, lh_temp, 1, lo_cartao.is_cvv2.length());

					lo_cartao.is_cvv2 = VeSUtil.ByteToHexa(VBISecurity.DESEncrypt(lh_key, lh_temp));
				}

				if (lo_cartao.ih_cartao_numero != null)
				{
					byte[] lh_temp = new byte[lo_cartao.ih_cartao_numero.length + 1];

					lh_temp[0] = (byte)lo_cartao.ih_cartao_numero.length;
					System.arraycopy(lo_cartao.ih_cartao_numero, 0, lh_temp, 1, lo_cartao.ih_cartao_numero.length);
					lo_cartao.ih_cartao_numero = VBISecurity.DESEncrypt(lh_key, lh_temp);
				}

				if (lo_cartao.ih_cartao_trilha1 != null)
				{
					byte[] lh_temp = new byte[lo_cartao.ih_cartao_trilha1.length + 1];

					lh_temp[0] = (byte)lo_cartao.ih_cartao_trilha1.length;
					System.arraycopy(lo_cartao.ih_cartao_trilha1, 0, lh_temp, 1, lo_cartao.ih_cartao_trilha1.length);
					lo_cartao.ih_cartao_trilha1 = VBISecurity.DESEncrypt(lh_key, lh_temp);
				}

				if (lo_cartao.ih_cartao_trilha2 != null)
				{
					byte[] lh_temp = new byte[lo_cartao.ih_cartao_trilha2.length + 1];

					lh_temp[0] = (byte)lo_cartao.ih_cartao_trilha2.length;
					System.arraycopy(lo_cartao.ih_cartao_trilha2, 0, lh_temp, 1, lo_cartao.ih_cartao_trilha2.length);

					lo_cartao.ih_cartao_trilha2 = VBISecurity.DESEncrypt(lh_key, lh_temp);
				}
			}
		}
		catch (Exception e)
		{
			throw new DalbeTorException("Falhou a tentativa de criptograr a transação", e, -1);
		}
	}

	/**
	 * Decrypts the card fields only; receipts are left as they are.
	 */
	public static void TransactionDecript_des(DalbeTorTransacao ao_transaction)
			throws DalbeTorException
	{
		TransactionDecript_des(ao_transaction, false);

	}

	/**
	 * Reverses TransactionEncript_des in place: each field is DES-decrypted, byte 0 gives the
	 * length and the bytes after it are the value. Both the current key and the older key, which
	 * also hashes the terminal, are derived up front. Receipts are handled afterwards, outside the
	 * try, only when ab_cv is true, so their errors come from TransactionComprovanteDecript_des.
	 */
	public static void TransactionDecript_des(DalbeTorTransacao ao_transaction, boolean ab_cv)
			throws DalbeTorException
	{
		try
		{
			byte[] lh_key = TransactionCipherKeyGet(ao_transaction);
			byte[] lh_keyold = TransactionCriptKeyGetOld(ao_transaction);
			byte[] lh_aux;
			byte[] lh_temp;
			DalbeTorTransacao.TransacaoCartao lo_cartao;

			if ((lo_cartao = ao_transaction.TransacaoCartaoGet()) != null)
			{
				// Empty strings are skipped as well as null, because an empty hex string holds no
				// cipher block.
				if (lo_cartao.is_cartao_numero != null && !lo_cartao.is_cartao_numero.isEmpty())
				{
					// The card number decides which key is used. If decryption throws or the
					// result is not numeric, the catch decrypts with the old key and switches
					// lh_key to it, so every later field is read with the key that worked here.
					try
					{
						lh_temp = VBISecurity.DESDecrypt(lh_key, VeSUtil.HexaToByte(lo_cartao.is_cartao_numero));

						lh_aux = new byte[lh_temp[0]];
						System.arraycopy(lh_temp, 1, lh_aux, 0, lh_aux.length);
						lo_cartao.is_cartao_numero = new String(lh_aux);
						if (!VeSNumber.isNumber(lo_cartao.is_cartao_numero))
						{
							throw new Exception("Tente com a outra chave que essa não deu.");
						}
					}
					catch (Exception ex)
					{
						lh_temp = VBISecurity.DESDecrypt(lh_keyold, VeSUtil.HexaToByte(lo_cartao.is_cartao_numero));
						lh_aux = new byte[lh_temp[0]];
						System.arraycopy(lh_temp, 1, lh_aux, 0, lh_aux.length);
						lo_cartao.is_cartao_numero = new String(lh_aux);

						lh_key = lh_keyold;
					}
				}

				// The binary number, CVV2 and tracks have no fallback of their own. They use the
				// key the card number settled on, or the current key when the card number was
				// absent.
				if (lo_cartao.ih_cartao_numero != null)
				{
					lh_temp = VBISecurity.DESDecrypt(lh_key, lo_cartao.ih_cartao_numero);

					lo_cartao.ih_cartao_numero = new byte[lh_temp[0]];
					System.arraycopy(lh_temp, 1, lo_cartao.ih_cartao_numero, 0, lo_cartao.ih_cartao_numero.length);
				}

				if (lo_cartao.is_cvv2 != null && !lo_cartao.is_cvv2.isEmpty())
				{
					lh_temp = VBISecurity.DESDecrypt(lh_key, VeSUtil.HexaToByte(lo_cartao.is_cvv2));
					lh_aux = new byte[lh_temp[0]];
					System.arraycopy(lh_temp, 1, lh_aux, 0, lh_aux.length);

					lo_cartao.is_cvv2 = new String(lh_aux);
				}

				if (lo_cartao.ih_cartao_trilha1 != null)
				{
					lh_temp = VBISecurity.DESDecrypt(lh_key, lo_cartao.ih_cartao_trilha1);
					lo_cartao.ih_cartao_trilha1 = new byte[lh_temp[0]];

					System.arraycopy(lh_temp, 1, lo_cartao.ih_cartao_trilha1, 0, lo_cartao.ih_cartao_trilha1.length);
				}

				if (lo_cartao.ih_cartao_trilha2 != null)
				{
					lh_temp = VBISecurity.DESDecrypt(lh_key, lo_cartao.ih_cartao_trilha2);
					lo_cartao.ih_cartao_trilha2 = new byte[lh_temp[0]];

					System.arraycopy(lh_temp, 1, lo_cartao.ih_cartao_trilha2, 0, lo_cartao.ih_cartao_trilha2.length);
				}
			}
		}
		catch (Exception ex)
		{
			throw new DalbeTorException("Falhou a tentativa de descriptograr a transação", ex, -1);
		}

		if (ab_cv)
		{
			DalbeTorUtil.TransactionComprovanteDecript_des(ao_transaction);
		}
	}

	/**
	 * For each receipt that contains <WCT>, takes the hex between <WCT> and </WCT>, DES-decrypts
	 * it, keeps the bytes after byte 0 up to the length VeSUtil.BcdToInt reads from byte 0, and
	 * replaces the whole tagged block with that text. The first two receipts switch to the old key
	 * when only it works, so the next receipt starts with that key.
	 */
	public static void TransactionComprovanteDecript_des(DalbeTorTransacao ao_transaction)
			throws DalbeTorException
	{
		try
		{
			byte[] lh_temp;
			String ls_recebe_cv = null;
			byte[] lh_key = TransactionCipherKeyGet(ao_transaction);
			byte[] lh_keyold = TransactionCriptKeyGetOld(ao_transaction);

			if ((ao_transaction.is_comprovante_primeira_via != null) && (ao_transaction.is_comprovante_primeira_via.indexOf("<WCT>") > 0))
			{
				ls_recebe_cv = VeSString.Substring(ao_transaction.is_comprovante_primeira_via, "<WCT>", 1, "</WCT>", 1);
				// Tenta com a chave atual; em caso de falha, com a chave antiga
				try
				{
					lh_temp = VBISecurity.DESDecrypt(lh_key, VeSUtil.HexaToByte(ls_recebe_cv));
					// ArrayTruncate from 1 to that length plus 1 drops the length byte. A length
					// of 16 keeps bytes 1 through 16.
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_primeira_via = VeSString.Replace(ao_transaction.is_comprovante_primeira_via, "<WCT>" + ls_recebe_cv + "</WCT>", new String(lh_temp));
				}
				catch (Exception ex)
				{
					lh_temp = VBISecurity.DESDecrypt(lh_keyold, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_primeira_via = VeSString.Replace(ao_transaction.is_comprovante_primeira_via, "<WCT>" + ls_recebe_cv + "</WCT>", new String(lh_temp));
					// Passa a usar a chave antiga
					lh_key = lh_keyold;
				}
			}

			if ((ao_transaction.is_comprovante_segunda_via != null) && (ao_transaction.is_comprovante_segunda_via.indexOf("<WCT>") > 0))
			{
				ls_recebe_cv = VeSString.Substring(ao_transaction.is_comprovante_segunda_via, "<WCT>", 1, "</WCT>", 1);
				// Tenta com a chave atual; em caso de falha, com a chave antiga
				try
				{
					lh_temp = VBISecurity.DESDecrypt(lh_key, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_segunda_via = VeSString.Replace(ao_transaction.is_comprovante_segunda_via, "<WCT>" + ls_recebe_cv + "</WCT>", new String(lh_temp));
				}
				catch (Exception ex)
				{
					lh_temp = VBISecurity.DESDecrypt(lh_keyold, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_segunda_via = VeSString.Replace(ao_transaction.is_comprovante_segunda_via, "<WCT>" + ls_recebe_cv + "</WCT>", new String(lh_temp));
					// Passa a usar a chave antiga
					lh_key = lh_keyold;
				}
			}

			if ((ao_transaction.is_comprovante_resumido != null) && (ao_transaction.is_comprovante_resumido.indexOf("<WCT>") > 0))
			{
				ls_recebe_cv = VeSString.Substring(ao_transaction.is_comprovante_resumido, "<WCT>", 1, "</WCT>", 1);
				// Tenta com a chave atual; em caso de falha, com a chave antiga
				try
				{
					lh_temp = VBISecurity.DESDecrypt(lh_key, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_resumido = VeSString.Replace(ao_transaction.is_comprovante_resumido, "<WCT>" + ls_recebe_cv + "</WCT>", new String(lh_temp));
				}
				catch (Exception ex)
				{
					lh_temp = VBISecurity.DESDecrypt(lh_keyold, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_resumido = VeSString.Replace(ao_transaction.is_comprovante_resumido, "<WCT>" + ls_recebe_cv + "</WCT>", new String(lh_temp));
				}
			}
		}
		catch (Exception ex)
		{
			throw new DalbeTorException("Falhou a tentativa de descriptograr a transação", ex, -1);
		}
	}

	/**
	 * DES-encrypts a raw buffer with the key from TransactionCipherKeyGet, with no length prefix
	 * added. A null buffer returns null; failures become a DalbeTorException with code -1.
	 */
	public static byte[] TransactionEncriptBuffer_des(DalbeTorTransacao ao_transaction, byte[] ao_buffer)
			throws DalbeTorException
	{
		byte[] lh_buffer = null;

		try
		{
			byte[] lh_key = DalbeTorUtil.TransactionCipherKeyGet(ao_transaction);

			if (ao_buffer != null)
			{
				lh_buffer = VBISecurity.DESEncrypt(lh_key, ao_buffer);
			}
		}
		catch (Exception e)
		{
			throw new DalbeTorException("Problema desconhecido durante a criptografia da transação", e, -1);
		}

		return lh_buffer;
	}

	/**
	 * Chave DES derivada do hashcode de estabelecimento e loja da transação.
	 */
	private static byte[] TransactionCipherKeyGet(DalbeTorTransacao ao_transaction)
	{
		byte[] lh_hashcode_hex;
		byte[] lh_key = new byte[8];

		// The hex text of the hash code of establishment plus store is padded with eight '0'
		// characters, and its first 8 ASCII bytes become the DES key. A hash of 0x1a2b gives
		// "1a2b0000"; a negative hash already has eight hex digits, so the padding is never used.
		lh_hashcode_hex = (Integer.toHexString((ao_transaction.is_estabelecimento + ao_transaction.is_loja).hashCode()) + "00000000").getBytes();
		System.arraycopy(lh_hashcode_hex, 0, lh_key, 0, 8);

		return lh_key;
	}

	/**
	 * Same derivation as TransactionCipherKeyGet, except the hashed text also appends the
	 * terminal, so this key differs from terminal to terminal. The DES decrypt methods try it when
	 * the current key fails.
	 */
	private static byte[] TransactionCriptKeyGetOld(DalbeTorTransacao ao_transaction)
	{
		byte[] lh_key = new byte[8];

		byte[] lh_hashcode_hex = (Integer.toHexString((ao_transaction.is_estabelecimento + ao_transaction.is_loja + ao_transaction.is_terminal).hashCode()) + "00000000").getBytes();
		System.arraycopy(lh_hashcode_hex, 0, lh_key, 0, 8);

		return lh_key;
	}

	/**
	 * AES key derivation. Each String hash code is widened to long before Long.toHexString, so a
	 * negative hash gives sixteen hex digits (-1 gives ffffffffffffffff) and a positive one its
	 * plain hex. The joined text goes through SHA-1, whose 20-byte digest is cut by ArrayTruncate
	 * with 0 and 16 to a 16-byte key.
	 */
	private static byte[] TransactionEncriptKeyGet(DalbeTorTransacao ao_transaction)
			throws VBISecurityException
	{
		return (byte[])VeSUtil.ArrayTruncate(VBISecurity.SHA1Compute((Long.toHexString(ao_transaction.is_estabelecimento.hashCode()) + Long.toHexString(ao_transaction.is_loja.hashCode())).getBytes()), 0, 16);
	}

	/**
	 * Uses the AES key from TransactionEncriptKeyGet. The overload taking a key wraps every
	 * failure in DalbeTorException, so the VBISecurityException caught here can only come from
	 * deriving the key. Only that case falls back to the DES buffer path; AES errors propagate.
	 */
	public static byte[] TransactionEncriptBuffer(DalbeTorTransacao ao_transaction, byte[] ah_buffer)
			throws DalbeTorException, VBISecurityException
	{
		byte[] lh_dados = null;
		try
		{
			lh_dados = TransactionEncriptBuffer(TransactionEncriptKeyGet(ao_transaction), ah_buffer);
		}
		catch (VBISecurityException e)
		{
			lh_dados = TransactionEncriptBuffer_des(ao_transaction, ah_buffer);

		}
		return lh_dados;

	}

	/**
	 * AES in ECB mode through VBISecurity.AESEncrypt, with no length prefix added. A null buffer
	 * gives null, and any exception becomes a DalbeTorException with code -1; TransactionEncript
	 * catches that to switch to DES.
	 */
	public static byte[] TransactionEncriptBuffer(byte[] ah_key, byte[] ah_buffer)
			throws DalbeTorException
	{
		byte[] lh_buffer = null;

		try
		{
			if (ah_buffer != null)
			{
				lh_buffer = VBISecurity.AESEncrypt(ah_key, ah_buffer, "ECB", true);
			}
		}
		catch (Exception e)
		{
			throw new DalbeTorException("Problema desconhecido durante a criptografia da transação", e, -1);
		}

		return lh_buffer;
	}

	/**
	 * Same field layout and hex handling as TransactionEncript_des, but with the SHA-1-derived AES
	 * key and TransactionEncriptBuffer. Key derivation also happens inside the try, so any
	 * exception hands the transaction to TransactionEncript_des.
	 */
	public static void TransactionEncript(DalbeTorTransacao ao_transaction)
			throws DalbeTorException
	{
		DalbeTorTransacao.TransacaoCartao lo_cartao = ao_transaction.TransacaoCartaoGet();
		try
		{

			byte[] lh_key = DalbeTorUtil.TransactionEncriptKeyGet(ao_transaction);

			if (lo_cartao != null)
			{

				if (lo_cartao.is_cartao_numero != null)
				{
					byte[] lh_temp = new byte[lo_cartao.is_cartao_numero.length() + 1];

					lh_temp[0] = (byte)lo_cartao.is_cartao_numero.length();
					System.arraycopy(lo_cartao.is_cartao_numero.getBytes(), 0, lh_temp, 1, lo_cartao.is_cartao_numero.length());

					lo_cartao.is_cartao_numero = VeSUtil.ByteToHexa(DalbeTorUtil.TransactionEncriptBuffer(lh_key, lh_temp));
				}

				if (lo_cartao.is_cvv2 != null)
				{
					byte[] lh_temp = new byte[lo_cartao.is_cvv2.length() + 1];

					lh_temp[0] = (byte)lo_cartao.is_cvv2.length();
					System.arraycopy(lo_cartao.is_cvv2.getBytes(), 0, lh_temp, 1, lo_cartao.is_cvv2.length());

					lo_cartao.is_cvv2 = VeSUtil.ByteToHexa(DalbeTorUtil.TransactionEncriptBuffer(lh_key, lh_temp));
				}

				if (lo_cartao.ih_cartao_numero != null)
				{
					byte[] lh_temp = new byte[lo_cartao.ih_cartao_numero.length + 1];

					lh_temp[0] = (byte)lo_cartao.ih_cartao_numero.length;
					System.arraycopy(lo_cartao.ih_cartao_numero, 0, lh_temp, 1, lo_cartao.ih_cartao_numero.length);
					lo_cartao.ih_cartao_numero = DalbeTorUtil.TransactionEncriptBuffer(lh_key, lh_temp);
				}

				if (lo_cartao.ih_cartao_trilha1 != null)
				{
					byte[] lh_temp = new byte[lo_cartao.ih_cartao_trilha1.length + 1];

					lh_temp[0] = (byte)lo_cartao.ih_cartao_trilha1.length;
					System.arraycopy(lo_cartao.ih_cartao_trilha1, 0, lh_temp, 1, lo_cartao.ih_cartao_trilha1.length);
					lo_cartao.ih_cartao_trilha1 = DalbeTorUtil.TransactionEncriptBuffer(lh_key, lh_temp);
				}

				if (lo_cartao.ih_cartao_trilha2 != null)
				{
					byte[] lh_temp = new byte[lo_cartao.ih_cartao_trilha2.length + 1];
					lh_temp[0] = (byte)lo_cartao.ih_cartao_trilha2.length;
					System.arraycopy(lo_cartao.ih_cartao_trilha2, 0, lh_temp, 1, lo_cartao.ih_cartao_trilha2.length);
					lo_cartao.ih_cartao_trilha2 = DalbeTorUtil.TransactionEncriptBuffer(lh_key, lh_temp);
				}

			}
		}
		catch (Exception e)
		{
			// Em caso de falha, usa a criptografia DES
			TransactionEncript_des(ao_transaction);
		}
	}

	/**
	 * AES counterpart of TransactionEncriptBuffer(byte[], byte[]). A null buffer returns null, and
	 * errors are wrapped the same way.
	 */
	public static byte[] TransactionDecriptBuffer(byte[] ah_key, byte[] ah_buffer)
			throws DalbeTorException
	{
		byte[] lh_buffer = null;

		try
		{

			if (ah_buffer != null)
			{
				lh_buffer = VBISecurity.AESDecrypt(ah_key, ah_buffer, "ECB", true);
			}
		}
		catch (Exception e)
		{
			throw new DalbeTorException("Problema desconhecido durante a criptografia da transação", e, -1);
		}

		return lh_buffer;
	}

	public static void TransactionDecript(DalbeTorTransacao ao_transaction)
			throws DalbeTorException
	{
		TransactionDecript(ao_transaction, false);

	}

	/**
	 * AES counterpart of TransactionDecript_des, with the same length-prefix unpacking but no
	 * old-key retry. Any exception sends the transaction to the one-argument
	 * TransactionDecript_des. When ab_cv is true, receipts then go through
	 * TransactionComprovanteDecript, which picks the DES or AES receipt format itself.
	 */
	public static void TransactionDecript(DalbeTorTransacao ao_transaction, boolean ab_cv)
			throws DalbeTorException
	{
		try
		{
			DalbeTorTransacao.TransacaoCartao lo_cartao = ao_transaction.TransacaoCartaoGet();
			byte[] lh_key = TransactionEncriptKeyGet(ao_transaction);

			if (lo_cartao != null)
			{
				if (lo_cartao.is_cartao_numero != null && !lo_cartao.is_cartao_numero.isEmpty())
				{
					byte[] lh_temp = TransactionDecriptBuffer(lh_key, VeSUtil.HexaToByte(lo_cartao.is_cartao_numero));
					// A wrong key usually yields a bad length byte. A negative one makes new
					// byte[] throw NegativeArraySizeException, and one too large makes arraycopy
					// throw; both end in the DES fallback below.
					byte[] lh_aux = new byte[lh_temp[0]];
					System.arraycopy(lh_temp, 1, lh_aux, 0, lh_aux.length);

					lo_cartao.is_cartao_numero = new String(lh_aux);
				}

				if (lo_cartao.ih_cartao_numero != null)
				{
					byte[] lh_temp = TransactionDecriptBuffer(lh_key, lo_cartao.ih_cartao_numero);

					lo_cartao.ih_cartao_numero = new byte[lh_temp[0]];
					System.arraycopy(lh_temp, 1, lo_cartao.ih_cartao_numero, 0, lo_cartao.ih_cartao_numero.length);
				}

				if (lo_cartao.is_cvv2 != null && !lo_cartao.is_cvv2.isEmpty())
				{
					byte[] lh_temp = TransactionDecriptBuffer(lh_key, VeSUtil.HexaToByte(lo_cartao.is_cvv2));
					byte[] lh_aux = new byte[lh_temp[0]];
					System.arraycopy(lh_temp, 1, lh_aux, 0, lh_aux.length);

					lo_cartao.is_cvv2 = new String(lh_aux);
				}

				if (lo_cartao.ih_cartao_trilha1 != null)
				{
					byte[] lh_temp = TransactionDecriptBuffer(lh_key, lo_cartao.ih_cartao_trilha1);

					lo_cartao.ih_cartao_trilha1 = new byte[lh_temp[0]];
					System.arraycopy(lh_temp, 1, lo_cartao.ih_cartao_trilha1, 0, lo_cartao.ih_cartao_trilha1.length);
				}

				if (lo_cartao.ih_cartao_trilha2 != null)
				{
					byte[] lh_temp = TransactionDecriptBuffer(lh_key, lo_cartao.ih_cartao_trilha2);

					lo_cartao.ih_cartao_trilha2 = new byte[lh_temp[0]];
					System.arraycopy(lh_temp, 1, lo_cartao.ih_cartao_trilha2, 0, lo_cartao.ih_cartao_trilha2.length);
				}
			}
		}
		catch (Exception ex)
		{
			TransactionDecript_des(ao_transaction);
		}

		if (ab_cv)
		{
			DalbeTorUtil.TransactionComprovanteDecript(ao_transaction);
		}
	}

	/**
	 * Receipts in the DES format carry <WCT>. If any of the three contains it, all of them go
	 * through TransactionComprovanteDecript_des. Otherwise each receipt's <CNC> block is
	 * AES-decrypted with the key from TransactionEncriptKeyGet, unpacked with the same length-byte
	 * logic and put back in place of the tagged block.
	 */
	public static void TransactionComprovanteDecript(DalbeTorTransacao ao_transaction)
			throws DalbeTorException
	{
		if (((ao_transaction.is_comprovante_primeira_via != null) && (ao_transaction.is_comprovante_primeira_via.indexOf("<WCT>") > 0))
				|| ((ao_transaction.is_comprovante_segunda_via != null) && (ao_transaction.is_comprovante_segunda_via.indexOf("<WCT>") > 0))
				|| ((ao_transaction.is_comprovante_resumido != null) && (ao_transaction.is_comprovante_resumido.indexOf("<WCT>") > 0)))
		{
			DalbeTorUtil.TransactionComprovanteDecript_des(ao_transaction);
		}

		else
		{
			try
			{
				// Tentativa de descriptografar com a nova criptografia
				byte[] lh_temp;
				String ls_recebe_cv = null;
				byte[] lh_key = TransactionEncriptKeyGet(ao_transaction);

				if ((ao_transaction.is_comprovante_primeira_via != null) && (ao_transaction.is_comprovante_primeira_via.indexOf("<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">") > 0))
				{
					ls_recebe_cv = VeSString.Substring(ao_transaction.is_comprovante_primeira_via, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1, "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1);
					lh_temp = TransactionDecriptBuffer(lh_key, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_primeira_via = VeSString.Replace(ao_transaction.is_comprovante_primeira_via, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">" + ls_recebe_cv + "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", new String(lh_temp));
				}

				if ((ao_transaction.is_comprovante_segunda_via != null) && (ao_transaction.is_comprovante_segunda_via.indexOf("<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">") > 0))
				{
					ls_recebe_cv = VeSString.Substring(ao_transaction.is_comprovante_segunda_via, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1, "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1);
					lh_temp = DalbeTorUtil.TransactionDecriptBuffer(lh_key, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_segunda_via = VeSString.Replace(ao_transaction.is_comprovante_segunda_via, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">" + ls_recebe_cv + "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", new String(lh_temp));
				}

				if ((ao_transaction.is_comprovante_resumido != null) && (ao_transaction.is_comprovante_resumido.indexOf("<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">") > 0))
				{
					ls_recebe_cv = VeSString.Substring(ao_transaction.is_comprovante_resumido, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1, "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1);
					lh_temp = DalbeTorUtil.TransactionDecriptBuffer(lh_key, VeSUtil.HexaToByte(ls_recebe_cv));
					lh_temp = (byte[])VeSUtil.ArrayTruncate(lh_temp, 1, VeSUtil.BcdToInt(lh_temp, 0, 1) + 1);
					ao_transaction.is_comprovante_resumido = VeSString.Replace(ao_transaction.is_comprovante_resumido, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">" + ls_recebe_cv + "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", new String(lh_temp));
				}
			}
			catch (Exception ex)
			{
				throw new DalbeTorException("Falhou a tentativa de descriptograr a transação", ex, -1);
			}
		}
	}

	/**
	 * Masks the card number for display. The text between <CNC> and </CNC> that
	 * VeSString.Substring finds is replaced, tags included, by nineteen asterisks whatever its
	 * length. A receipt without the tag is returned as given.
	 */
	public static String ComprovanteExibir(String as_comprovante)
	{
		String ls_cartao_numero = null;

		ls_cartao_numero = VeSString.Substring(as_comprovante, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1, "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", 1);

		if (ls_cartao_numero != null)
		{
			as_comprovante = VeSString.Replace(as_comprovante, "<" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">" + ls_cartao_numero + "</" + DalbeTorUtil.CARTAO_NUMERO_COMPROVANTE + ">", "*******************");
		}

		return as_comprovante;
	}

	/**
	 * Edita o número do cartão ocultando o trecho entre as posições passadas.
	 * 
	 * @param as_cartao_numero número do cartão.
	 * @param an_inicial posição inicial que identifica a inicio do trecho ocultado.
	 * @param an_final posição final que identifica o fim do trecho ocultado.
	 * @param as_char caracter utilizado para compor a edição dos dígitos ocultados.
	 * @return string com a edição dos dígitos ocultados.
	 */
	public static String CartaoNumeroEditar(String as_cartao_numero, int an_inicial, int an_final, char as_char)
	{
		// Builds a letter mask from MASK_DEFAULT by leaving out positions an_inicial through
		// an_final, counted from 1. For example, 7 and 12 keep A to F and M to T, giving
		// "ABCDEFMNOPQRST"; the other overload leaves the missing positions hidden.
		StringBuilder ls_mascara_final = new StringBuilder();

		for (int ln = 0; ln < DalbeTorUtil.MASK_DEFAULT.length(); ln++)
		{
			if (ln < an_inicial - 1 || ln >= an_final)
			{
				ls_mascara_final.append(DalbeTorUtil.MASK_DEFAULT.charAt(ln));
			}
		}

		return CartaoNumeroEditar(as_cartao_numero, ls_mascara_final.toString(), DalbeTorUtil.EDIT_MASK_DEFAULT, as_char);
	}

	/**
	 * Edita o número do cartão de acordo com a máscara e a edição passadas,
	 * ocultando com o caractere passado os dígitos não exibidos.<br/>
	 * <br/>
	 * Na máscara, cada letra de 'A' a 'Z' indica um dígito do número que será exibido
	 * e '?' ocupa uma posição sem exibir dígito. Na edição, '#' marca a posição de um
	 * dígito e os demais caracteres são inseridos no resultado.<br/>
	 * Números com dez algarismos recebem nove caracteres de ocultação após o sexto dígito.
	 * 
	 * @param as_cartao_numero número do cartão que será editado.
	 * @param as_mascara máscara com a definição quais dígitos deverão ser exibidos.
	 * @param as_edicao string que compõe a edição.
	 * @param as_char caracter utilizado para compor a edição dos dígitos ocultados.
	 * @return número do cartão editado.
	 * @exception InvalidParameterException caso a máscara de edição não for válida.
	 */
	public static String CartaoNumeroEditar(String as_cartao_numero, String as_mascara, String as_edicao, char as_char)
	{
		int ln;
		int ln_1 = 0;

		// Every non-digit is stripped first, so "1234 5678" is processed as eight digits and any
		// separators in the result come only from the edit string.
		as_cartao_numero = as_cartao_numero.replaceAll("[^0-9]", "");

		// A ten-digit number is widened to nineteen characters: six digits, nine copies of
		// as_char, then the last four digits. Letter positions are then applied to this longer
		// form.
		if (as_cartao_numero.length() == 10)
		{
			as_cartao_numero = as_cartao_numero.substring(0, 6) + VeSString.Align("", 9, 2, String.valueOf(as_char)) + as_cartao_numero.substring(6, 10);
		}

		// The buffer is as long as the edit and is built by VeSString.Align from as_char, so slots
		// no letter claims stay hidden. Example: 1234567890123456 with mask "ABCD????????MNOP",
		// edit "####-####-####-####" and '*' puts digits 0-3 and 12-15 into a 19-slot buffer
		// before any dash is inserted.
		StringBuilder ls_new_number = new StringBuilder(VeSString.Align("", as_edicao.length(), 2, String.valueOf(as_char)));

		if (as_mascara == null || as_mascara.trim().equals(""))
		{
			as_mascara = DalbeTorUtil.MASK_DEFAULT;
		}
		else
		{
			as_mascara = as_mascara.toUpperCase();
		}

		// ln_1 counts the literal characters in the edit, such as the three dashes in
		// "####-####-####-####". Literals take room in the result that no mask letter maps to.
		for (ln = 0; ln < as_edicao.length(); ln++)
		{
			if (as_edicao.charAt(ln) != DalbeTorUtil.EDIT_MASK_CHAR)
			{
				++ln_1;
			}
		}

		// An edit longer than the mask or the number is cut to the mask length plus its literals,
		// minus any excess of mask over number. With a 14-letter mask, no literals and 16 digits,
		// a 20-character edit becomes 14 characters.
		if (as_edicao.length() > as_mascara.length() || as_edicao.length() > as_cartao_numero.length())
		{
			as_edicao = as_edicao.substring(0, as_mascara.length() + ln_1 - (as_mascara.length() > as_cartao_numero.length() ? as_mascara.length() - as_cartao_numero.length() : 0));
		}

		// MARCANDO O ORIGINAL NUMBER NA EDIÇÃO.
		for (ln = 0; ln < as_edicao.length() && ln < as_mascara.length(); ln++)
		{
			// Each letter copies the digit at its alphabet position into the same buffer slot: 'A'
			// to slot 0, 'M' to slot 12. A '?' leaves its slot as as_char.
			switch (as_mascara.charAt(ln))
			{
				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
				case 'G':
				case 'H':
				case 'I':
				case 'J':
				case 'K':
				case 'L':
				case 'M':
				case 'N':
				case 'O':
				case 'P':
				case 'Q':
				case 'R':
				case 'S':
				case 'T':
				case 'U':
				case 'V':
				case 'W':
				case 'X':
				case 'Y':
				case 'Z':
				{
					try
					{
						// When a letter points past the end of the number, the catch counts back
						// from 'Z': 'Z' takes the last digit, 'Y' the one before, written near the
						// end of the edit. The slot is written only if it still holds as_char, so
						// a digit already copied stays.
						ls_new_number.setCharAt(as_mascara.charAt(ln) - 65, as_cartao_numero.charAt(as_mascara.charAt(ln) - 65));
					}
					catch (StringIndexOutOfBoundsException e)
					{
						if (ls_new_number.charAt(-(90 - as_mascara.charAt(ln)) + as_edicao.length() - 1) == as_char)
						{
							ls_new_number.setCharAt(-(90 - as_mascara.charAt(ln)) + as_edicao.length() - 1 - ln_1, as_cartao_numero.charAt(-(90 - as_mascara.charAt(ln)) + as_cartao_numero.length() - 1));
						}
					}
					break;
				}
				case '?':
				{
					break;
				}
				default:
				{
					throw new InvalidParameterException("Mascara passada para a formatação do número do cartão inválida : " + as_mascara);
				}
			}
		}

		// Inserção da edição.
		ln_1 = 0;
		// Literals are inserted at their own index and push the marked digits right, so the dashes
		// of the example land at 4, 9 and 14. ln_1 grows with each insert, which lets the loop run
		// past the mask length by that many characters.
		for (ln = 0; ln < as_mascara.length() + ln_1 && ln < as_edicao.length(); ln++)
		{
			switch (as_edicao.charAt(ln))
			{
				case DalbeTorUtil.EDIT_MASK_CHAR:
				{
					break;
				}
				default:
				{
					ls_new_number.insert(ln, as_edicao.charAt(ln));
					++ln_1;
					break;
				}
			}
		}

		// Characters pushed past the last edit position are dropped. In the example the buffer
		// grows to 22 characters and is cut back to 19, giving "1234-****-****-3456".
		ls_new_number.delete(ln, ls_new_number.length());

		return ls_new_number.toString();
	}

	/**
	 * Gera um código de autorização a partir da data e hora corrente.
	 * 
	 * @return código de 6 dígitos, sendo o último o dígito verificador dos 5 primeiros.
	 */
	public static String AutorizacaoCodigoGerar()
	{
		// Each date and time field is read from VeSDate.toString and parsed into a long. The code
		// combines year times month times day plus seconds since midnight, formats the sum with at
		// least six digits, keeps the last five and appends VeSUtil.Digito10Calcular of them. A
		// sum of 123456 gives "23456" plus one computed character, and two calls in the same
		// second return the same code.
		VeSDate ld_data_corrente = new VeSDate();
		long ln_ano = new Long(ld_data_corrente.toString("yyyy")).longValue();
		long ln_mes = new Long(ld_data_corrente.toString("MM")).longValue();
		long ln_dia = new Long(ld_data_corrente.toString("dd")).longValue();
		long ln_hora = new Long(ld_data_corrente.toString("HH")).longValue();
		long ln_minuto = new Long(ld_data_corrente.toString("mm")).longValue();
		long ln_segundo = new Long(ld_data_corrente.toString("ss")).longValue();

		String ls_autorizacao = VeSNumber.format(ln_ano * ln_mes * ln_dia + ln_hora * 3600 + ln_minuto * 60 + ln_segundo, "000000");
		ls_autorizacao = ls_autorizacao.substring(ls_autorizacao.length() - 5);
		ls_autorizacao += VeSUtil.Digito10Calcular(ls_autorizacao);

		return ls_autorizacao;
	}

	/**
	 * Wraps VeSGrupoEstatico with private constructors, so groups are created only inside
	 * DalbeTorUtil. It re-exposes add and SubGrupoAdd; the value each returns is what lets the
	 * constants above be declared and registered in one expression.
	 */
	public static final class Grupo extends VeSGrupoEstatico
	{
		private static final long serialVersionUID = 6114390328127718424L;

		private Grupo()
		{
			super();
		}

		private Grupo(String as_nome)
		{
			super(as_nome);
		}

		@Override
		protected Integer add(Integer an_elemento)
		{
			return super.add(an_elemento);
		}

		@Override
		protected Object add(Object ao_elemento)
		{
			return super.add(ao_elemento);
		}

		@Override
		protected Short add(Short an_elemento)
		{
			return super.add(an_elemento);
		}

		/**
		 * Casts the parent class's result back to Grupo. This works because the argument is
		 * already a Grupo, as in the TRANSACAO_TIPO_CLIENT_GRUPO declaration.
		 */
		protected Grupo SubGrupoAdd(Grupo ao_mp_subgrupo)
		{
			return (Grupo)super.SubGrupoAdd(ao_mp_subgrupo);
		}

		@Override
		protected String add(String as_elemento)
		{
			return super.add(as_elemento);
		}
	}

	/**
	 * Substitui, em ordem, as ocorrências de uma TAG pelos valores de um conjunto.
	 * <br><br>
	 * Dada a string "M=&lt;M&gt;+&lt;M&gt;", a TAG "&lt;M&gt;" e o array <code>{'5', '3'}</code>,
	 * a função retorna "M=5+3".
	 * 
	 * @param as_source String em que as substituições serão feitas.
	 * @param as_argument_tag TAG a ser procurada (Ex: "<code>&lt;TAG&gt;</code>").
	 * @param ao_argument_value Array de valores para substituir.
	 * @return String com valores substituídos.
	 * @throws NullPointerException se <code>as_source</code>, <code>as_argument_tag</code> ou <code>ao_argument_value</code> 
	 * forem passados como <code>null</code>.
	 * @throws IllegalArgumentException se não houver ocorrência da TAG para um dos valores.
	 */
	public static String Replace(String as_source, String as_argument_tag, Object[] ao_argument_value)
			throws PatternSyntaxException, NullPointerException
	{
		// Each pass searches the whole current string for the first tag still left, since earlier
		// tags are already replaced. It keeps the prefix, inserts the value and appends the text
		// after the tag. In the example, the first tag is found at index 2, giving "M=5+<M>"; the
		// next is at 4, and because it ends the string the loop stops. An empty value array
		// returns the source unchanged, and tags beyond the number of values stay in place.
		String ls_buffer_left;
		int ln_string_index_end;

		for (int ln_string_index_begin = 0, ln_index = 0; ln_index < ao_argument_value.length; ln_string_index_begin = ln_string_index_end + String.valueOf(ao_argument_value[ln_index]).length(), ln_index++)
		{
			ln_string_index_end = as_source.indexOf(as_argument_tag);

			if (ln_string_index_end == -1)
			{
				throw new IllegalArgumentException("Número de valores é maior que o número de ocorrências da TAG: " + ln_index + " ocorrências TAG/" + ao_argument_value.length + " valores");
			}

			ls_buffer_left = as_source.substring(0, ln_string_index_begin) + as_source.substring(ln_string_index_begin, ln_string_index_end) + String.valueOf(ao_argument_value[ln_index]);

			if (ln_string_index_end + as_argument_tag.length() >= as_source.length())
			{
				as_source = ls_buffer_left;

				break;
			}

			as_source = ls_buffer_left + as_source.substring(ln_string_index_end + as_argument_tag.length());
		}

		return as_source;
	}

	/**
	 * Atribui os elementos da lista para o array passado especificado.
	 * 
	 * @param ao_list_src lista com os elementos para copiar
	 * @param an_src_pos source start position
	 * @param ao_array_dest array para onde os dados serão copiados
	 * @param an_dest_pos destino inicial
	 * @param an_length total de elementos a copiar
	 * @return the destination array
	 * @throws IllegalArgumentException se o destino não for um array
	 * @throws ArrayIndexOutOfBoundsException se <code>an_src_pos</code>, <code>an_dest_pos</code> e <code>an_length</code> excederem os arrays
	 * @throws NullPointerException if <code>ao_list_src</code> or <code>ao_array_dest</code> is null
	 */
	public static final Object ListToArray(List ao_list_src, int an_src_pos, Object ao_array_dest, int an_dest_pos, int an_length)
			throws IllegalArgumentException, ArrayIndexOutOfBoundsException, NullPointerException
	{
		// Goes through toArray and the reflective arraycopy, so the destination may be a primitive
		// array. For example, a List of Integer can fill an int[], because Array.set unwraps each
		// element.
		return arraycopy(ao_list_src.toArray(), an_src_pos, ao_array_dest, an_dest_pos, an_length);
	}

	/**
	 * Atribui os elementos da lista para o array especificado.
	 * 
	 * @param ao_list_src lista com os elementos para copiar
	 * @param ao_array_dest array para onde os dados serão copiados
	 * @return the destination array
	 * @throws IllegalArgumentException se o destino não for um array
	 * @throws ArrayIndexOutOfBoundsException se o destino for menor que a lista
	 * @throws NullPointerException if <code>ao_list_src</code> or <code>ao_array_dest</code> is null
	 */
	public static final Object ListToArray(List ao_list_src, Object ao_array_dest)
			throws IllegalArgumentException, ArrayIndexOutOfBoundsException, NullPointerException
	{
		return arraycopy(ao_list_src.toArray(), ao_array_dest);
	}

	/**
	 * Atribui os elementos do array passado para o array especificado.
	 * 
	 * @param ao_array_src array fonte
	 * @param ao_array_dest array para onde os dados serão copiados
	 * @return the destination array
	 * @throws IllegalArgumentException se a origem ou o destino não for um array
	 * @throws ArrayIndexOutOfBoundsException se o destino for menor que a origem
	 * @throws NullPointerException if <code>ao_array_src</code> or <code>ao_array_dest</code> is null
	 */
	public static final Object arraycopy(Object ao_array_src, Object ao_array_dest)
			throws IllegalArgumentException, ArrayIndexOutOfBoundsException, NullPointerException
	{
		// getComponentType is non-null only for array classes; both overloads use this as their
		// array test. This form copies the whole source from index 0 to index 0 of the
		// destination.
		if (ao_array_src.getClass().getComponentType() != null)
		{
			return arraycopy(ao_array_src, 0, ao_array_dest, 0, Array.getLength(ao_array_src));
		}
		else
		{
			throw new IllegalArgumentException("'ao_array_src' (" + ao_array_src + ") não é um array.");
		}
	}

	/**
	 * Atribui os elementos do array passado para o array especificado.
	 * 
	 * @param ao_array_src array fonte para cópia
	 * @param an_src_pos source start position
	 * @param ao_array_dest array para onde os dados serão copiados
	 * @param an_dest_pos destino inicial
	 * @param an_length total de elementos a copiar
	 * @return the destination array
	 * @throws IllegalArgumentException se a origem ou o destino não for um array
	 * @throws ArrayIndexOutOfBoundsException se <code>an_src_pos</code>, <code>an_dest_pos</code> e <code>an_length</code> excederem os arrays
	 * @throws NullPointerException if <code>ao_array_src</code> or <code>ao_array_dest</code> is null
	 */
	public static final Object arraycopy(Object ao_array_src, int an_src_pos, Object ao_array_dest, int an_dest_pos, int an_length)
			throws IllegalArgumentException, ArrayIndexOutOfBoundsException, NullPointerException
	{
		if (ao_array_src.getClass().getComponentType() != null)
		{
			if (ao_array_dest.getClass().getComponentType() != null)
			{
				// Elements move one at a time through Array.get and Array.set, which unwrap and
				// widen, so an Integer[] can fill an int[] or a long[]. An incompatible element
				// raises IllegalArgumentException, rethrown as ArrayStoreException; elements
				// copied before it stay in the destination.
				for (int ln_index = 0; ln_index < an_length; ln_index++)
				{
					try
					{
						Array.set(ao_array_dest, an_dest_pos + ln_index, Array.get(ao_array_src, an_src_pos + ln_index));
					}
					catch (IllegalArgumentException ao_illegal_argument)
					{
						throw new ArrayStoreException("Impossível armazenar ítem ao_array_src[" + an_src_pos + ln_index + "] (" + ao_array_src + ") em ao_array_dest (" + ao_array_dest + ").\r\n" + ao_illegal_argument.getMessage());
					}
				}
			}
			else
			{
				throw new IllegalArgumentException("'ao_array_dest' (" + ao_array_dest + ") não é um array.");
			}
		}
		else
		{
			throw new IllegalArgumentException("'ao_array_src' (" + ao_array_src + ") não é um array.");
		}

		return ao_array_dest;
	}

	/**
	 * Only "M" and "D" are accepted as the 'default' attribute in FluxosGerar. Any other value,
	 * including a missing attribute looked up as "", maps to null and the field gets no default.
	 */
	private static final Map MAPA_ATRIBUTO_DEFAULT;
	static
	{
		Map lo_mp_atributo_default = new HashMap(2);

		lo_mp_atributo_default.put("M", new Character('M'));
		lo_mp_atributo_default.put("D", new Character('D'));

		MAPA_ATRIBUTO_DEFAULT = Collections.unmodifiableMap(lo_mp_atributo_default);
	}

	/**
	 * Builds the flows of a store's bit configuration from the children of one XML element. Each
	 * child names a public Campo field of Fluxo. Its 'collect' attribute lists the flows that
	 * collect the field, while a 'default' of M or D spreads it across all flows. A null element
	 * or no resulting flow yields an empty array.
	 */
	public static DalbeTorValorLojaBitsConfiguracao.Fluxo[] FluxosGerar(VeSXmlElement ao_fluxo_element)
	{
		DalbeTorValorLojaBitsConfiguracao.Fluxo[] lo_return = null;

		if (ao_fluxo_element != null)
		{
			ArrayList lo_fluxos = new ArrayList();
			DalbeTorValorLojaBitsConfiguracao.Fluxo lo_fluxo;
			int ln_1;
			Enumeration le_campos = ao_fluxo_element.ChildrenGet();
			ArrayList lo_vt_default_fieldname = new ArrayList(ao_fluxo_element.ChildrenCount());
			ArrayList lo_vt_default_value = new ArrayList(ao_fluxo_element.ChildrenCount());
			ArrayList lo_vt_default_field = new ArrayList(ao_fluxo_element.ChildrenCount());

			while (le_campos.hasMoreElements())
			{
				// The parameter is reused to hold the current child. The enumeration was taken
				// from the original element beforehand, so iteration is not affected.
				ao_fluxo_element = (VeSXmlElement)le_campos.nextElement();

				// A missing 'collect' becomes "", whose split gives one empty entry. That single
				// empty entry is how the code below tells "no flows listed" apart from a list.
				String[] ls_tmp = (ao_fluxo_element.AttributeValueGet("collect") == null ? "" : ao_fluxo_element.AttributeValueGet("collect")).split(";");
				Character ls_default = (Character)DalbeTorUtil.MAPA_ATRIBUTO_DEFAULT.get((ao_fluxo_element.AttributeValueGet("default") == null ? "" : ao_fluxo_element.AttributeValueGet("default")));
				// A child with both attributes only gets a printed stack trace and is treated as a
				// collect field. Its default is recorded only when the collect list is empty.
				if ((ls_tmp.length != 1 || ls_tmp[0].length() > 0) && ls_default != null)
				{
					new RuntimeException("Campo " + ao_fluxo_element.NameGet() + " está especificando os atributos 'default' e 'collect'").printStackTrace();
				}
				String ls_label = ao_fluxo_element.AttributeValueGet("label");
				boolean lb_retype = ao_fluxo_element.AttributeValueGet("retype") == null ? false : ao_fluxo_element.AttributeValueGet("retype").trim().equals("true");

				// Entries are flow indexes: "0;2" marks the field as collected in flows 0 and 2. A
				// non-numeric entry throws NumberFormatException out of the method, since parseInt
				// sits outside the try.
				for (ln_1 = 0; ln_1 < ls_tmp.length; ++ln_1)
				{
					String ls_fluxo = ls_tmp[ln_1].trim();

					if (!ls_fluxo.equals(""))
					{
						int ln_fluxo = Integer.parseInt(ls_fluxo);

						try
						{
							// A get past the end lands in the catch, which pads with null up to
							// the index and adds a new flow there; a null gap found later is
							// replaced in place. With "0;2" on an empty list, index 0 is added,
							// then a null at 1 and a flow at 2.
							lo_fluxo = (DalbeTorValorLojaBitsConfiguracao.Fluxo)lo_fluxos.get(ln_fluxo);

							if (lo_fluxo == null)
							{
								lo_fluxos.set(ln_fluxo, new DalbeTorValorLojaBitsConfiguracao.Fluxo());
								lo_fluxo = (DalbeTorValorLojaBitsConfiguracao.Fluxo)lo_fluxos.get(ln_fluxo);
							}
						}
						catch (IndexOutOfBoundsException e)
						{
							if (lo_fluxos.size() < ln_fluxo)
							{
								for (int ln_2 = lo_fluxos.size(); ln_2 < ln_fluxo; ++ln_2)
								{
									lo_fluxos.add(null);
								}
							}

							lo_fluxos.add(ln_fluxo, new DalbeTorValorLojaBitsConfiguracao.Fluxo());
							lo_fluxo = (DalbeTorValorLojaBitsConfiguracao.Fluxo)lo_fluxos.get(ln_fluxo);
						}

						DalbeTorValorLojaBitsConfiguracao.Fluxo.Campo lo_campo;

						try
						{
							// The element name must match a public field of Fluxo that holds a
							// Campo. Reflection fetches that object and marks it collected with
							// this element's label and retype flag. An unknown name only prints a
							// stack trace, so that flow skips the field.
							lo_campo = (DalbeTorValorLojaBitsConfiguracao.Fluxo.Campo)lo_fluxo.getClass().getField(ao_fluxo_element.NameGet()).get(lo_fluxo);

							lo_campo.ib_collect = true;
							lo_campo.is_label = ls_label;
							lo_campo.ib_retype = lb_retype;
						}
						catch (Exception ao_exception)
						{
							ao_exception.printStackTrace();
						}
					}
				}

				// A default-only field is remembered with a fresh Campo marked as collected. It is
				// applied after all children are read, so it reaches every flow, including flows
				// listed by later children.
				if (ls_tmp.length == 1 && ls_tmp[0].length() == 0 && ls_default != null)
				{
					lo_vt_default_fieldname.add(ao_fluxo_element.NameGet());
					lo_vt_default_value.add(ls_default);
					lo_vt_default_field.add(new DalbeTorValorLojaBitsConfiguracao.Fluxo.Campo(true, ls_label, null, lb_retype));
				}
			}

			// Defaults with no listed flow still get one empty flow to be set on.
			if (lo_fluxos.size() == 0 && lo_vt_default_value.size() > 0)
			{
				lo_fluxos.add(new DalbeTorValorLojaBitsConfiguracao.Fluxo());
			}

			for (int ln_index = 0; ln_index < lo_vt_default_value.size(); ++ln_index)
			{
				ArrayList lo_vt_clone = null;

				// For 'M', the field is set on every existing flow. For 'D', all flows are copied
				// first; the code then falls through to set the field on the originals only and
				// appends the copies. Two flows thus become four, the last two keeping the field
				// as it was before. Every flow receives the same Campo object.
				switch (((Character)lo_vt_default_value.get(ln_index)).charValue())
				{
					case 'D':
					{
						// Duplica os fluxos e segue para atribuir o campo em todos
						lo_vt_clone = VeSCloneable.Util.AllElementsClone(lo_fluxos);
					}
					case 'M':
					{
						for (int ln_index_fluxo = 0; ln_index_fluxo < lo_fluxos.size(); ++ln_index_fluxo)
						{
							try
							{
								lo_fluxo = (DalbeTorValorLojaBitsConfiguracao.Fluxo)lo_fluxos.get(ln_index_fluxo);
								lo_fluxo.getClass().getField((String)lo_vt_default_fieldname.get(ln_index)).set(lo_fluxo, lo_vt_default_field.get(ln_index));
							}
							catch (Exception ao_exception)
							{
								ao_exception.printStackTrace();
							}
						}
						break;
					}
				}

				if (lo_vt_clone != null)
				{
					lo_fluxos.addAll(lo_vt_clone);
				}
			}

			// Null gaps left by sparse indexes are removed by VeSUtil.ArrayNullRemove, so "0;2"
			// yields two flows.
			if (lo_fluxos.size() != 0)
			{
				lo_return = new DalbeTorValorLojaBitsConfiguracao.Fluxo[lo_fluxos.size()];
				lo_fluxos.toArray(lo_return);
				lo_return = (DalbeTorValorLojaBitsConfiguracao.Fluxo[])VeSUtil.ArrayNullRemove(lo_return);
			}
			else
			{
				lo_return = new DalbeTorValorLojaBitsConfiguracao.Fluxo[0];
			}
		}
		else
		{
			lo_return = new DalbeTorValorLojaBitsConfiguracao.Fluxo[0];
		}

		return lo_return;
	}

	/**
	 * Null and empty identifiers come back as given. A value VeSNumber.isNumber accepts is trimmed
	 * and may have at most 15 characters, so a 16-digit one throws; anything not numeric throws
	 * too. This is an instance method but uses no instance state.
	 */
	public String LojaRedeIdentificacaoConsistir(String as_identificacao)
			throws DalbeTorException
	{
		if (as_identificacao != null && !as_identificacao.isEmpty())
		{
			if (VeSNumber.isNumber(as_identificacao))
			{
				as_identificacao = VeSString.Trim(as_identificacao);

				if (as_identificacao.length() > 15)
				{
					throw new DalbeTorException("Código de identificação deve conter de 0 a 15 digitos");
				}
			}
			else
			{
				throw new DalbeTorException("Código de identificação deve conter apenas números");
			}
		}
		return as_identificacao;
	}

	/**
	 * Packs the hash code of CNPJ followed by establishment into four bytes. Swapping the two
	 * arguments changes the hashed text and therefore the result.
	 */
	public static final byte[] EstabelecimentoCnpjUnir(String as_estabelecimento, String as_cnpj)
	{
		byte[] lh_result = new byte[4];
		int ln_hashcode = ((as_cnpj + as_estabelecimento).hashCode());
		int ln_1 = 0;

		// O índice é avaliado antes do incremento e o deslocamento depois dele
		while (ln_1 < lh_result.length)
		{
			// As a result, byte 0 holds bits 8-15 of the hash, byte 1 bits 16-23, byte 2 bits
			// 24-31, and byte 3 gets a shift of 32, which Java reduces to 0, so it holds bits 0-7.
			lh_result[ln_1++] = (byte)(ln_hashcode >> (8 * ln_1));
		}

		return lh_result;
	}

	/**
	 * Duplica as aspas simples de um texto que será colocado entre aspas em uma instrução SQL.
	 */
	protected static String SqlTextoEscapar(String as_texto)
	{
		// Doubling keeps a quote inside an SQL literal: a'b becomes a''b. Null stays null, and
		// callers concatenating the result then write the text "null".
		return as_texto == null ? null : as_texto.replace("'", "''");
	}

	/**
	 * Sorts each network payment into one of three caller-owned lists. A payment whose parcel is
	 * already linked is updated and counted as realized. A payment whose transaction exists but is
	 * unlinked is recorded and counted as found but not realized. A payment matching only a store
	 * identifier is recorded and counted as realized; anything else creates an unknown account and
	 * is counted as not found.
	 */
	public void ConciliacaoRealizadoProcessar(ArrayList ao_al_pagamento
			, ArrayList ao_al_pagamento_encontrado_realizado
			, ArrayList ao_al_pagamento_encontrado_nao_realizado
			, ArrayList ao_al_pagamento_nao_encontrado)
					throws DalbeTorProcessamentoException
	{
		for (int ln = 0; ln < ao_al_pagamento.size(); ln++)
		{
			String[] ls_situacao_descricao_parcela = null;
			DalbeTorConciliacaoPagamento lo_pagamento = (DalbeTorConciliacaoPagamento)ao_al_pagamento.get(ln);
			// A null or zero installment number means installment 1. The same rule appears in
			// ConciliacaoContaInserir, so both sides address the same parcel.
			int ln_parcela_paga = (lo_pagamento.in_numero_parcela_paga != null && lo_pagamento.in_numero_parcela_paga.intValue() != 0 ? lo_pagamento.in_numero_parcela_paga.intValue() : 1);

			// Processando o pagamento
			try
			{
				// The link document text is the identification, the sale date as yyyyMMdd (today
				// when absent) and the NSU padded to ten digits, joined by newlines; NSU 4567
				// becomes 0000004567. It is matched together with the network account and the
				// parcel number.
				CONTA_LANCAMENTO_PARCELA_VDOC[] lo_conta_lancamento_parcela_vdoc = DalbeTor.ContaLancamentoParcelaVdoc.Select("" + "	where		Conta			=	'" + REDE_CONCILIACAO + "'" + "			and" + "			Tipo_Documento		=	'VeSPague_Ligacao'" + "			and" + "			Documento		=	'" + SqlTextoEscapar(lo_pagamento.is_identificacao) + "\n" + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("yyyyMMdd") : (new VeSDate()).toString("yyyyMMdd")) + "\n" + VeSNumber.format(lo_pagamento.in_nsu, "0000000000") + "'" + "			and" + "			Parcela			=	" + ln_parcela_paga);

				// Only a single match counts as linked. Zero or several matches both go to the
				// transaction lookup below.
				if (lo_conta_lancamento_parcela_vdoc.length == 1)
				{
					boolean lb_situacao_parcela_exception = false;
					try
					{
						ls_situacao_descricao_parcela = this.ConciliacaoSituacaoParcelaGerar(lo_pagamento.is_situacao_parcela);
					}
					catch (Exception ao_ex)
					{
						lb_situacao_parcela_exception = true;
					}

					// The array passed to Update variant 2 starts with realized date, realized
					// value and situation label, then the key columns. Each value falls back to
					// what the parcel already holds: forecast payment date, else its current date;
					// total realized value, else gross, else its current value. The label is set
					// only when ConciliacaoSituacaoParcelaGerar succeeded.
					DalbeTor.ContaLancamentoParcela.Update(2, new Object[]
					{
						(lo_pagamento.id_data_previsao_pagamento == null ? lo_conta_lancamento_parcela_vdoc[0].Realizado_Data : lo_pagamento.id_data_previsao_pagamento),
						(lo_pagamento.in_valor_total_realizado != null ? lo_pagamento.in_valor_total_realizado : (lo_pagamento.in_valor_bruto == null ? lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor : lo_pagamento.in_valor_bruto)),
						(!lb_situacao_parcela_exception && ls_situacao_descricao_parcela != null ? REDE_CONCILIACAO + "(" + ls_situacao_descricao_parcela[0] + ")" : null),
						lo_conta_lancamento_parcela_vdoc[0].Conta,
						lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia,
						lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia,
						ln_parcela_paga
					});

					// Inserindo o lote no documento
					try
					{
						// The batch document stores REDE_CONCILIACAO followed by the summary
						// number, while the adjustment document stores the bare summary number.
						// ConciliacaoAjusteProcessar later searches for that bare number, so the
						// two formats must stay in step.
						this.ConciliacaoContaDocumentoParcelaInserir(lo_conta_lancamento_parcela_vdoc[0].Conta
								, lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia
								, lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia
								, "DalbeTor_Lote"
								, REDE_CONCILIACAO + lo_pagamento.is_numero_resumo
								, new VeSInteger(ln_parcela_paga));
						// Inserindo o ajuste realizado pela rede no documento
						this.ConciliacaoContaDocumentoParcelaInserir(lo_conta_lancamento_parcela_vdoc[0].Conta
								, lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia
								, lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia
								, "DalbeTor_Rede_Ajuste"
								, lo_pagamento.is_numero_resumo
								, new VeSInteger(ln_parcela_paga));
					}
					catch (Exception e)
					{
						// Falha na inclusão dos documentos é ignorada
					}

					ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
				}
				else
				{
					String[] ls_conta_superior = null;
					// Finds the store transaction by identification and network, accepting either
					// the local NSU or the network NSU.
					VALOR_LOJA_TRANSACAO_V545[] lo_valor_loja_transacao = DalbeTor.ValorLojaTransacaoV545.Select("" + "	where		Transacao_Identificacao	=	'" + SqlTextoEscapar(lo_pagamento.is_identificacao) + "'" + "			and" + "			Rede			=	'" + REDE_CONCILIACAO + "'" + "			and" + "			(" + "				Transacao_Nsu		=	" + lo_pagamento.in_nsu + "				or" + "				Transacao_Nsu_Rede	=	" + lo_pagamento.in_nsu_rede + "			)");

					// Transação encontrada e não realizada
					if (lo_valor_loja_transacao.length > 0)
					{
						// The parent account key is the establishment and store joined with no
						// separator, so E1 and L2 give E1L2. Only the first account found is used.
						CONTA[] lo_conta = DalbeTor.Conta.Select("" + "	where		Conta_Superior 		= 	'" + lo_valor_loja_transacao[0].Estabelecimento + lo_valor_loja_transacao[0].Loja + "'" + "			and" + "			Conta			=	'" + REDE_CONCILIACAO + "'");

						if (lo_conta.length > 0)
						{
							lo_conta[0].Descricao = "Transação encontrada e não realizada:\r\n" + lo_valor_loja_transacao[0].Estabelecimento + "\\" + lo_valor_loja_transacao[0].Loja + "\\" + DalbeTorUtil.TRANSACAO_REDE_CIELO + "\r\n" + "Valor: " + lo_pagamento.in_valor_bruto + "\r\n" + "Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n" + "NSU: " + lo_pagamento.in_nsu;

							this.ConciliacaoContaInserir(lo_conta[0]
									, lo_pagamento);
						}

						// Transação não realizada ou não conciliada
						ao_al_pagamento_encontrado_nao_realizado.add(lo_pagamento);
					}
					// Transação não encontrada
					else if ((ls_conta_superior = this.ConciliacaoIdentificacaoRetornar(lo_pagamento.is_identificacao)) != null)
					{
						CONTA_LANCAMENTO_PARCELA[] lo_lancamento;
						// The establishment and store returned by ConciliacaoIdentificacaoRetornar
						// are joined the same way to find the network account.
						CONTA[] lo_conta = DalbeTor.Conta.Select("" + "	where		Conta_Superior 		= 	'" + ls_conta_superior[0] + ls_conta_superior[1] + "'" + "			and" + "			Conta			=	'" + REDE_CONCILIACAO + "'");

						if (lo_conta.length > 0)
						{
							lo_conta[0].Descricao = "Transação não encontrada para a CONTA:\r\n" + ls_conta_superior[0] + "\\" + ls_conta_superior[1] + "\\" + REDE_CONCILIACAO + "\r\n" + "Valor: " + lo_pagamento.in_valor_bruto + "\r\n" + "Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n" + "NSU: " + lo_pagamento.in_nsu;

							this.ConciliacaoContaInserir(lo_conta[0], lo_pagamento);

							// Matches the parcel on the realized date and net value that
							// ConciliacaoContaInserir writes when both are present, then attaches
							// an identification document to the first match.
							lo_lancamento = DalbeTor.ContaLancamentoParcela.Select("" + "	where		Conta 		= 	'" + lo_conta[0].Conta + "'" + "			and" + "			Conta_Sequencia		=	" + lo_conta[0].Conta_Sequencia + "			and" + "			Parcela			=	" + ln_parcela_paga + "			and" + "			Realizado_Data		=	to_date('" + (lo_pagamento.id_data_previsao_pagamento != null ? lo_pagamento.id_data_previsao_pagamento : new VeSDate()).toString("yyyyMMdd") + "', 'yyyyMMdd')" + "			and" + "			Realizado_Valor		=	" + lo_pagamento.in_valor_liquido);

							this.ConciliacaoContaDocumentoInserir(lo_conta[0].Conta
									, lo_conta[0].Conta_Sequencia
									, lo_lancamento[0].Lancamento_Sequencia
									, "DalbeTor_Identificacao"
									, DalbeTorUtil.TRANSACAO_REDE_CIELO + lo_pagamento.is_numero_resumo);
						}

						ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
					}
					// Transação não existe
					else
					{
						try
						{
							// Creates the placeholder accounts for an identification nobody knows.
							// Failures here, such as the accounts already existing, do not stop
							// the payment being listed as not found.
							this.ConciliacaoContaInexistenteInserir(lo_pagamento.is_identificacao);
						}
						catch (Exception e)
						{
							// Falha na inclusão da conta inexistente é ignorada
						}

						ao_al_pagamento_nao_encontrado.add(lo_pagamento);
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure rolls back the connection and stops the loop. Payments handled
				// earlier in this call remain in the output lists even though their work is rolled
				// back with the rest.
				DalbeTor.DatabaseConnection.Rollback();
				throw new DalbeTorProcessamentoException(ex);
			}
		}
	}

	/**
	 * For each network adjustment, finds the single adjustment document carrying its summary
	 * number and inserts an adjustment row on that document's parcel. With no document, or more
	 * than one, the adjustment is skipped silently. A failure rolls back and stops.
	 */
	public void ConciliacaoAjusteProcessar(ArrayList ao_al_ajuste)
			throws DalbeTorProcessamentoException
	{
		for (int ln = 0; ln < ao_al_ajuste.size(); ln++)
		{
			DalbeTorConciliacaoAjuste lo_ajuste = (DalbeTorConciliacaoAjuste)ao_al_ajuste.get(ln);

			// Processando o ajuste
			try
			{
				CONTA_DOCUMENTO[] lo_conta_documento = DalbeTor.ContaDocumento.Select("" + "where			TIPO_DOCUMENTO	=	'DalbeTor_Rede_Ajuste'" + "			and" + "			DOCUMENTO	=	'" + SqlTextoEscapar(lo_ajuste.is_numero_resumo) + "'");

				if (lo_conta_documento.length == 1)
				{
					VeSInteger ln_sequencia = null;
					ResultSet lo_rs_ajuste_sequencia = null;
					try
					{
						// Selects max(Sequencia) grouped by Sequencia, so each group holds one
						// value. Only the first row is read, and an empty result means sequence 1.
						lo_rs_ajuste_sequencia = DalbeTor.ContaParcelaAjuste.select("" + "select			max(Sequencia),			Sequencia" + "	from		CONTA_PARCELA_AJUSTE" + "	where		Conta			=	'" + lo_conta_documento[0].Parcela_Conta + "'" + "			and" + "			Conta_Sequencia		=	" + lo_conta_documento[0].Parcela_Conta_Sequencia + "			and" + "			Lancamento_Sequencia	=	" + lo_conta_documento[0].Parcela_Lancamento_Sequencia + "			and" + "			Parcela			=	" + lo_ajuste.in_numero_parcela_paga + "" + "	group by	Sequencia");

						if (lo_rs_ajuste_sequencia.next())
						{
							// A null Sequencia column gives a null sequence, which is then passed
							// as is to ConciliacaoContaParcelaAjusteInserir.
							ln_sequencia = (lo_rs_ajuste_sequencia.getString("Sequencia") != null ? new VeSInteger(lo_rs_ajuste_sequencia.getString("Sequencia")) : null);
						}
						else
						{
							ln_sequencia = new VeSInteger(1L);
						}
					}
					finally
					{
						DalbeTor.ContaParcelaAjuste.Close(lo_rs_ajuste_sequencia);
						lo_rs_ajuste_sequencia.close();
					}

					// Inserindo o ajuste
					this.ConciliacaoContaParcelaAjusteInserir(lo_conta_documento[0].Parcela_Conta
							, lo_conta_documento[0].Parcela_Conta_Sequencia
							, lo_conta_documento[0].Parcela_Lancamento_Sequencia
							, ln_sequencia
							, lo_ajuste);
				}
			}
			catch (Exception ex)
			{
				DalbeTor.DatabaseConnection.Rollback();
				throw new DalbeTorProcessamentoException(ex);
			}
		}
	}

	/**
	 * Inserts a launch, its parcel and three documents (link, identification and network
	 * adjustment) for an unmatched payment. Each document asks
	 * ConciliacaoContaLancamentoSequenciaRetornar for the current launch sequence, so all three
	 * attach to the launch inserted just before in the same session. The link document text uses
	 * the same identification, date and NSU format the lookup builds.
	 */
	public void ConciliacaoContaInserir(CONTA ao_conta, DalbeTorConciliacaoPagamento ao_pagamento)
			throws VeSDatabaseSqlException, SQLException
	{
		// The launch's parcel count is the paid installment number, or 1 when it is null or zero,
		// and its history is the account description the caller just set.
		this.ConciliacaoContaLancamentoInserir(ao_conta.Conta
				, ao_conta.Conta_Sequencia
				, (ao_pagamento.in_numero_parcela_paga != null && ao_pagamento.in_numero_parcela_paga.intValue() != 0 ? ao_pagamento.in_numero_parcela_paga : new VeSInteger(1L))
				, ao_pagamento.id_data_venda
				, ao_conta.Descricao);

		// Forecast value is the installment value unless it is null or zero, then the gross value.
		// Forecast date is the sale date or now. Realized value tries net, then total realized,
		// then gross. Realized date is the forecast payment date, or a VeSDate made from now with
		// the pattern yyyyMMdd.
		this.ConciliacaoContaLancamentoParcelaInserir(ao_pagamento.is_opcao_extrato
				, ao_pagamento.is_identificador_produto
				, ao_conta.Conta
				, ao_conta.Conta_Sequencia
				, (ao_pagamento.in_numero_parcela_paga != null && ao_pagamento.in_numero_parcela_paga.intValue() != 0 ? ao_pagamento.in_numero_parcela_paga : new VeSInteger(1L))
				, (ao_pagamento.in_valor_parcela != null && ao_pagamento.in_valor_parcela.compareTo(0L) != 0 ? ao_pagamento.in_valor_parcela : ao_pagamento.in_valor_bruto)
				, (ao_pagamento.id_data_venda != null ? ao_pagamento.id_data_venda : new VeSDate())
				, (ao_pagamento.in_valor_liquido != null ? ao_pagamento.in_valor_liquido : (ao_pagamento.in_valor_total_realizado == null ? ao_pagamento.in_valor_bruto : ao_pagamento.in_valor_total_realizado))
				, (ao_pagamento.id_data_previsao_pagamento != null ? ao_pagamento.id_data_previsao_pagamento : new VeSDate(new VeSDate(), "yyyyMMdd"))
				, ao_pagamento.is_situacao_parcela);

		// Inserindo a ligação no documento
		this.ConciliacaoContaDocumentoInserir(ao_conta.Conta
				, ao_conta.Conta_Sequencia
				, this.ConciliacaoContaLancamentoSequenciaRetornar()
				, "DalbeTor_Ligacao"
				, ao_pagamento.is_identificacao + "\n" + (ao_pagamento.id_data_venda != null ? ao_pagamento.id_data_venda.toString("yyyyMMdd") : (new VeSDate()).toString("yyyyMMdd")) + "\n" + VeSNumber.format(ao_pagamento.in_nsu, "0000000000"));
		// Inserindo a identificação no documento
		this.ConciliacaoContaDocumentoInserir(ao_conta.Conta
				, ao_conta.Conta_Sequencia
				, this.ConciliacaoContaLancamentoSequenciaRetornar()
				, "DalbeTor_Identificacao"
				, ao_pagamento.is_identificacao + "\n" + (ao_pagamento.id_data_venda != null ? ao_pagamento.id_data_venda.toString("yyyyMMdd") : (new VeSDate()).toString("yyyyMMdd")) + "\n" + VeSNumber.format(ao_pagamento.in_nsu, "0000000000"));
		// Inserindo o ajuste realizado pela rede no documento
		this.ConciliacaoContaDocumentoInserir(ao_conta.Conta
				, ao_conta.Conta_Sequencia
				, this.ConciliacaoContaLancamentoSequenciaRetornar()
				, "DalbeTor_Rede_Ajuste"
				, ao_pagamento.is_numero_resumo);
	}

	/**
	 * Inserts one CONTA_LANCAMENTO through a one-element array. The date defaults to now and the
	 * currency is always MOEDA_REAL_SIMBOLO.
	 */
	public void ConciliacaoContaLancamentoInserir(String as_conta, VeSInteger an_conta_sequencia, VeSInteger an_quantidade_parcela, VeSDate ad_data_venda, String as_historico)
			throws VeSDatabaseSqlException
	{
		ArrayList<CONTA_LANCAMENTO> lo_vt_conta_lancamento = new ArrayList<CONTA_LANCAMENTO>();
		CONTA_LANCAMENTO lo_conta_lancamento = new CONTA_LANCAMENTO();
		lo_conta_lancamento.Conta = as_conta;
		lo_conta_lancamento.Conta_Sequencia = an_conta_sequencia;
		lo_conta_lancamento.Historico = as_historico;
		lo_conta_lancamento.Data = (ad_data_venda != null ? ad_data_venda : new VeSDate());
		lo_conta_lancamento.Parcela_Quantidade = an_quantidade_parcela;
		lo_conta_lancamento.Moeda = DalbeTorUtil.MOEDA_REAL_SIMBOLO;
		lo_vt_conta_lancamento.add(lo_conta_lancamento);

		CONTA_LANCAMENTO[] lo_return_conta_lancamento = new CONTA_LANCAMENTO[lo_vt_conta_lancamento.size()];

		DalbeTor.ContaLancamento.Insert(lo_vt_conta_lancamento.toArray(lo_return_conta_lancamento));
	}

	/**
	 * Inserts one parcel row. Its situation is registered first by
	 * ConciliacaoSituacaoParcelaGerar, so the situation code exists before the parcel refers to
	 * it.
	 */
	public void ConciliacaoContaLancamentoParcelaInserir(String as_opcao_extrato
			, String as_identificador_produto
			, String as_conta
			, VeSInteger an_conta_sequencia
			, VeSInteger an_parcela_paga
			, VeSDecimal an_previsto_valor
			, VeSDate ad_previsto_data
			, VeSDecimal an_realizado_valor
			, VeSDate ad_realizado_data
			, String as_situacao_parcela)
					throws VeSDatabaseSqlException
	{
		// Inserindo os lançamentos das parcelas
		String[] ls_situacao_descricao_parcela = null;
		boolean lb_situacao_parcela_excepetion = false;

		try
		{
			ls_situacao_descricao_parcela = this.ConciliacaoSituacaoParcelaGerar(as_situacao_parcela);
		}
		catch (Exception ao_ex)
		{
			lb_situacao_parcela_excepetion = true;
		}

		ArrayList<CONTA_LANCAMENTO_PARCELA> lo_vt_conta_lancamento_parcela = new ArrayList<CONTA_LANCAMENTO_PARCELA>();
		CONTA_LANCAMENTO_PARCELA lo_conta_lancamento_parcela = new CONTA_LANCAMENTO_PARCELA();
		lo_conta_lancamento_parcela.Conta = as_conta;
		lo_conta_lancamento_parcela.Conta_Sequencia = an_conta_sequencia;
		lo_conta_lancamento_parcela.Parcela = an_parcela_paga;
		lo_conta_lancamento_parcela.Previsto_Data = ad_previsto_data;
		lo_conta_lancamento_parcela.Previsto_Valor = an_previsto_valor;
		lo_conta_lancamento_parcela.Realizado_Data = ad_realizado_data;
		lo_conta_lancamento_parcela.Realizado_Valor = an_realizado_valor;
		// The label is the network name followed by the code in parentheses: network X with
		// "01-Pago" gives "X(01)". It is left null when the situation step threw.
		lo_conta_lancamento_parcela.Situacao_Parcela = (!lb_situacao_parcela_excepetion && ls_situacao_descricao_parcela != null ? REDE_CONCILIACAO + "(" + ls_situacao_descricao_parcela[0] + ")" : null);
		lo_vt_conta_lancamento_parcela.add(lo_conta_lancamento_parcela);

		CONTA_LANCAMENTO_PARCELA[] lo_return_conta_lancamento_parcela = new CONTA_LANCAMENTO_PARCELA[lo_vt_conta_lancamento_parcela.size()];

		DalbeTor.ContaLancamentoParcela.Insert(lo_vt_conta_lancamento_parcela.toArray(lo_return_conta_lancamento_parcela));
	}

	/**
	 * Inserts one document row linked to a launch. Insert failures are only printed, so callers
	 * never see them, despite the declared exceptions.
	 */
	public void ConciliacaoContaDocumentoInserir(String as_conta
			, VeSInteger an_conta_sequencial
			, VeSInteger an_lancamento_sequencia
			, String as_tipo_documento
			, String as_documento)
					throws VeSDatabaseSqlException, SQLException
	{
		CONTA_DOCUMENTO[] lo_return_conta_documento;
		ArrayList<CONTA_DOCUMENTO> lo_vt_conta_documento = new ArrayList<CONTA_DOCUMENTO>();
		CONTA_DOCUMENTO lo_conta_documento = new CONTA_DOCUMENTO();
		lo_conta_documento.Conta = as_conta;
		lo_conta_documento.Conta_Sequencia = an_conta_sequencial;
		lo_conta_documento.Lancamento_Sequencia = an_lancamento_sequencia;
		lo_conta_documento.Tipo_Documento = as_tipo_documento;
		lo_conta_documento.Documento = as_documento;
		lo_vt_conta_documento.add(lo_conta_documento);
		lo_return_conta_documento = new CONTA_DOCUMENTO[lo_vt_conta_documento.size()];

		try
		{
			DalbeTor.ContaDocumento.Insert(lo_vt_conta_documento.toArray(lo_return_conta_documento));
		}
		catch (Exception ex)
		{
			// A falha na inclusão é apenas registrada
			ex.printStackTrace();
		}
	}

	/**
	 * Same as ConciliacaoContaDocumentoInserir, except the document is linked through the parcel
	 * columns (account, sequences and parcel number) rather than the launch columns. Failures are
	 * likewise only printed.
	 */
	public void ConciliacaoContaDocumentoParcelaInserir(String as_parcela_conta
			, VeSInteger an_parcela_conta_sequencial
			, VeSInteger an_parcela_lancamento_sequencia
			, String as_tipo_documento
			, String as_documento
			, VeSInteger an_parcela_paga)
					throws VeSDatabaseSqlException, SQLException
	{
		CONTA_DOCUMENTO[] lo_return_conta_documento;
		ArrayList<CONTA_DOCUMENTO> lo_vt_conta_documento = new ArrayList<CONTA_DOCUMENTO>();
		CONTA_DOCUMENTO lo_conta_documento = new CONTA_DOCUMENTO();
		lo_conta_documento.Parcela = an_parcela_paga;
		lo_conta_documento.Parcela_Conta = as_parcela_conta;
		lo_conta_documento.Parcela_Conta_Sequencia = an_parcela_conta_sequencial;
		lo_conta_documento.Parcela_Lancamento_Sequencia = an_parcela_lancamento_sequencia;
		lo_conta_documento.Tipo_Documento = as_tipo_documento;
		lo_conta_documento.Documento = as_documento;
		lo_vt_conta_documento.add(lo_conta_documento);
		lo_return_conta_documento = new CONTA_DOCUMENTO[lo_vt_conta_documento.size()];

		try
		{
			DalbeTor.ContaDocumento.Insert(lo_vt_conta_documento.toArray(lo_return_conta_documento));
		}
		catch (Exception ex)
		{
			// A falha na inclusão é apenas registrada
			ex.printStackTrace();
		}
	}

	/**
	 * Inserts one adjustment row. A null installment number becomes 1, and the value is taken from
	 * the adjustment as given.
	 */
	public void ConciliacaoContaParcelaAjusteInserir(String as_conta, VeSInteger an_conta_sequencia, VeSInteger an_lancamento_sequencia, VeSInteger an_sequencia, DalbeTorConciliacaoAjuste ao_ajuste)
			throws VeSDatabaseSqlException
	{
		ArrayList<CONTA_PARCELA_AJUSTE> lo_vt_conta_parcela_ajuste = new ArrayList<CONTA_PARCELA_AJUSTE>();
		CONTA_PARCELA_AJUSTE lo_conta_parcela_ajuste = new CONTA_PARCELA_AJUSTE();
		lo_conta_parcela_ajuste.Conta = as_conta;
		lo_conta_parcela_ajuste.Conta_Sequencia = an_conta_sequencia;
		lo_conta_parcela_ajuste.Lancamento_Sequencia = an_lancamento_sequencia;
		lo_conta_parcela_ajuste.Sequencia = an_sequencia;
		lo_conta_parcela_ajuste.Parcela = (ao_ajuste.in_numero_parcela_paga != null ? ao_ajuste.in_numero_parcela_paga : new VeSInteger(1L));
		lo_conta_parcela_ajuste.Valor = ao_ajuste.in_valor_ajuste;
		lo_vt_conta_parcela_ajuste.add(lo_conta_parcela_ajuste);

		CONTA_PARCELA_AJUSTE[] lo_return_conta_parcela_ajuste = new CONTA_PARCELA_AJUSTE[lo_vt_conta_parcela_ajuste.size()];

		DalbeTor.ContaParcelaAjuste.Insert(lo_vt_conta_parcela_ajuste.toArray(lo_return_conta_parcela_ajuste));
	}

	/**
	 * Two INSERT ... SELECT statements, run in order. The first creates an account named after the
	 * identification under the parent row it selects; the second selects that new row to create
	 * the network account beneath it. The second depends on the first, so swapping them would
	 * insert nothing under the new account.
	 */
	public void ConciliacaoContaInexistenteInserir(String as_identificacao)
			throws VeSDatabaseSqlException
	{
		String ls_identificacao = SqlTextoEscapar(as_identificacao);

		DalbeTor.Conta.Insert("" + "insert	into		CONTA		(" + "			Conta," + "			Tipo," + "			Conta_Superior," + "			Conta_Superior_Sequencia," + "			Conta_Superior_Tipo," + "			Conta_Principal," + "			Conta_Principal_Tipo," + "			Descricao" + "		)	(select			'" + ls_identificacao + "',"  + "				Tipo,"  + "				Conta,"  + "				Conta_Sequencia,"  + "				Tipo,"  + "				Conta_Principal,"  + "				Conta_Principal_Tipo,"  + "				'V&SPague - Estabelecimento Inexistente / Loja (" + ls_identificacao + ")" + "'"  + "		from		CONTA"  + "		where		Conta_Principal		=	'V&SPague (Inexistente)'"  + "				and"  + "				Conta			=	'VeSPague'" + "	)");

		// Sets Entidade_Codigo to the network name as well, so the new account can be found by
		// REDE_CONCILIACAO in later lookups.
		DalbeTor.Conta.Insert("" + "insert	into		CONTA		(" + "			Conta," + "			Tipo," + "			Conta_Superior," + "			Conta_Superior_Sequencia," + "			Conta_Superior_Tipo," + "			Conta_Principal," + "			Conta_Principal_Tipo," + "			Descricao," + "			Entidade_Codigo" + "		)	(select			'" + REDE_CONCILIACAO + "',"  + "				Tipo,"  + "				Conta,"  + "				Conta_Sequencia,"  + "				Tipo,"  + "				Conta_Principal,"  + "				Conta_Principal_Tipo,"  + "				'V&SPague - Estabelecimento Inexistente / Loja (" + ls_identificacao + ") / Rede (" + REDE_CONCILIACAO + ")" + "',"  + "				'" + REDE_CONCILIACAO + "'"  + "		from		CONTA"  + "		where		Conta_Principal		=	'V&SPague (Inexistente)'"  + "				and"  + "				Conta_Superior		=	'VeSPague'"  + "				and"  + "				Conta			=	'" + ls_identificacao + "'" + "	)");
	}

	/**
	 * Reports whether at least one document of the given type and text exists; both values are
	 * escaped before they go into the query.
	 */
	public boolean ConciliacaoContaDocumentoPesquisar(String as_tipo_documento, String as_documento)
			throws VeSDatabaseSqlException
	{
		if (DalbeTor.ContaDocumento.Select("" + "where			TIPO_DOCUMENTO	=	'" + SqlTextoEscapar(as_tipo_documento) + "'" + "			and" + "			DOCUMENTO	=	'" + SqlTextoEscapar(as_documento) + "'").length > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Reads the sequence's currval, which holds the last value drawn from it in this session. It
	 * must run after an insert has drawn from CONTA_LANCAMENTO_SEQUENCIA in the same session. An
	 * empty result gives null.
	 */
	public VeSInteger ConciliacaoContaLancamentoSequenciaRetornar()
			throws VeSDatabaseSqlException, SQLException
	{
		VeSInteger ln_lancamento_sequencia = null;
		ResultSet lo_rs_lancamento_sequencia = null;

		try
		{
			lo_rs_lancamento_sequencia = DalbeTor.ContaLancamento.select("select			CONTA_LANCAMENTO_SEQUENCIA.currval	from		dual");
			if (lo_rs_lancamento_sequencia.next())
			{
				ln_lancamento_sequencia = new VeSInteger(lo_rs_lancamento_sequencia.getBigDecimal(1));
			}
		}
		finally
		{
			DalbeTor.ContaLancamento.Close(lo_rs_lancamento_sequencia);
			lo_rs_lancamento_sequencia.close();
		}

		return ln_lancamento_sequencia;
	}

	/**
	 * Scans every store-network row of REDE_CONCILIACAO that has an identification and returns the
	 * establishment and store of the first match, or null when none matches.
	 */
	public String[] ConciliacaoIdentificacaoRetornar(String as_identificacao)
			throws VeSDatabaseSqlException
	{
		VALOR_LOJA_REDE_V8[] lo_loja_rede = DalbeTor.ValorLojaRedeV8.Select("" + "	where		Rede			=	'" + REDE_CONCILIACAO + "'" + "			and" + "			Identificacao is not null");

		String[] ls_estabelecimento_loja = null;

		for (VALOR_LOJA_REDE_V8 ao_loja_rede : lo_loja_rede)
		{
			int ln_identificacao_tamanho = ao_loja_rede.Identificacao.length();

			// Matches either the whole identification or, for stored values longer than 7
			// characters, a shortened form. For example, "ABCDEFGHIJKLMNOP" also matches
			// "ABCDEFGKLMN": the first seven characters followed by the four that end two
			// characters before the close. Both forms ignore case.
			if (as_identificacao.equalsIgnoreCase(ao_loja_rede.Identificacao) || (ln_identificacao_tamanho > 7 && as_identificacao.equalsIgnoreCase(ao_loja_rede.Identificacao.substring(0, 7) + ao_loja_rede.Identificacao.substring(ln_identificacao_tamanho - 6, ln_identificacao_tamanho - 2))))
			{
				ls_estabelecimento_loja = new String[]
				{
					ao_loja_rede.Estabelecimento,
					ao_loja_rede.Loja
				};

				break;
			}
		}

		return ls_estabelecimento_loja;
	}

	/**
	 * Splits a "code-description" text and registers it as a situation. For "05-Pago" it returns
	 * ["05", "Pago"]. Text without a dash, or null, fails on the split or the index and falls back
	 * to the "?" / "Inexistente" situation.
	 */
	public String[] ConciliacaoSituacaoParcelaGerar(String as_situacao_parcela)
			throws Exception
	{
		String[] as_situacao_descricao_parcela = null;

		try
		{
			as_situacao_descricao_parcela = as_situacao_parcela.split("-");
			this.ConciliacaoSituacaoParcelaInserir(as_situacao_descricao_parcela[0], as_situacao_descricao_parcela[1]);
		}
		catch (VeSDatabaseSqlException ao_ex_sql_exception)
		{
			// An SQL error whose in_code is 1 is ignored and the split array is still returned;
			// any other code is rethrown to the caller.
			if (ao_ex_sql_exception.in_code != 1)
			{
				throw ao_ex_sql_exception;
			}
		}
		catch (Exception ao_ex_sql_exception)
		{
			// The fallback insert can fail too. Its SQL exception then leaves this method
			// directly, because it is thrown inside a catch.
			this.ConciliacaoSituacaoParcelaInserir("?", "Inexistente");
			as_situacao_descricao_parcela = null;
			as_situacao_descricao_parcela = new String[]
			{
				"?",
				"Inexistente"
			};
		}

		return as_situacao_descricao_parcela;
	}

	/**
	 * The situation key is the network name with the trimmed code in parentheses, and the
	 * description appends " / " and the text. For example, network X with " 05" and "Pago" gives
	 * "X(05)" and "X(05) / Pago".
	 */
	public void ConciliacaoSituacaoParcelaInserir(String as_situacao_parcela, String as_descricao_parcela)
			throws VeSDatabaseSqlException
	{
		ArrayList<SITUACAO_PARCELA> lo_vt_situacao_parcela = new ArrayList<SITUACAO_PARCELA>();
		SITUACAO_PARCELA lo_situacao_parcela = new SITUACAO_PARCELA();
		String ls_situacao_parcela = REDE_CONCILIACAO + "(" + as_situacao_parcela.trim() + ")";
		lo_situacao_parcela.Situacao_Parcela = ls_situacao_parcela;
		lo_situacao_parcela.Descricao = ls_situacao_parcela + " / " + as_descricao_parcela;
		lo_vt_situacao_parcela.add(lo_situacao_parcela);

		SITUACAO_PARCELA[] lo_return_situacao_parcela = new SITUACAO_PARCELA[lo_vt_situacao_parcela.size()];

		DalbeTor.SituacaoParcela.InsertSituacaoParcela(lo_vt_situacao_parcela.toArray(lo_return_situacao_parcela));
	}

	/**
	 * Flattens a throwable and all of its causes into one string. Every link, the first included,
	 * starts with "Caused by", then its class and message, followed by tab-indented stack frames
	 * and CRLF line ends. The loop ends when getCause returns null.
	 */
	public static final String VeSPrintStackTrace(Throwable ao_throwable)
	{
		String ls_message = "";

		do
		{
			ls_message += "\r\nCaused by " + ao_throwable.getClass().getName() + (ao_throwable.getMessage() != null ? ": " + ao_throwable.getMessage() : "") + "\r\n";

			for (StackTraceElement lo_stack : ao_throwable.getStackTrace())
			{
				ls_message += "\t" + lo_stack.toString() + "\r\n";
			}
		}
		while ((ao_throwable = ao_throwable.getCause()) != null);

		return ls_message;
	}

	/**
	 * Parses tag-length-value data from the hex form of the bytes into a table of tag to value,
	 * both as hex text. Null input gives an empty table. A repeated tag keeps its last value, and
	 * truncated data throws StringIndexOutOfBoundsException.
	 */
	public static Hashtable<String, String> EMVTagsDesformatar(byte[] ah_tags)
	{
		Hashtable<String, String> ht_tags = new Hashtable<String, String>();

		String ls_t;
		String ls_v;
		int ln_t_position = 0;
		int ln_t_size = 0;
		String ls_tags = (ah_tags == null ? "" : VeSUtil.ByteToHexa(ah_tags));

		while (ln_t_position < ls_tags.length())
		{
			// Tags iniciadas por 5F, 9F e BF possuem dois bytes
			if ((ls_tags.charAt(ln_t_position) == '5' || ls_tags.charAt(ln_t_position) == '9' || ls_tags.charAt(ln_t_position) == 'B') && ls_tags.charAt(ln_t_position + 1) == 'F')
			{
				ls_t = ls_tags.substring(ln_t_position, ln_t_position + 4);
				ln_t_position += 4;
			}
			else
			{
				ls_t = ls_tags.substring(ln_t_position, ln_t_position + 2);
				ln_t_position += 2;
			}

			// The length is one byte read as hex and counted in bytes, hence two hex characters
			// per unit. For example, bytes 9F 02 02 12 34 give tag "9F02" with value "1234". The
			// two-byte tag test compares the upper-case letters 'B' and 'F'.
			ln_t_size = Integer.parseInt(ls_tags.substring(ln_t_position, ln_t_position + 2), 16);
			ln_t_position += 2;
			ls_v = ls_tags.substring(ln_t_position, ln_t_position + ln_t_size * 2);
			ln_t_position += ln_t_size * 2;
			ht_tags.put(ls_t, ls_v);
		}

		return ht_tags;
	}
}
