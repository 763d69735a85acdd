/*
 * Converts a DalbeTorTransacao to and from a flat keyword form built on VeSKeywordValue.
 * SetTransaction, and the constructor that takes a transaction, copies the transaction's fields
 * into the public fields of this object. Along the way, Boolean flags become "S"/"N", byte data
 * becomes VeSUtil.ByteToHexa text, serializable objects become hex of their serialized bytes, and
 * each sub-record becomes the toString of one of the nested keyword classes. toTransaction
 * reverses the mapping: it calls Set on those strings and fills a freshly built DalbeTorTransacao.
 * The String constructor and SetString load the fields through the inherited Set instead. Both
 * loaders call Reset first, so one instance can be reloaded, and toTransaction only reads the
 * fields.
 */
package dalbetor.structure;

import java.io.IOException;
import java.util.Set;

import lib.VeSKeywordValue;
import lib.VeSUtil;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import dalbetor.common.type.DalbeTorTicket;

/**
 * By the code, ib_ fields hold "S", "N" or null, and ih_ fields hold VeSUtil.ByteToHexa text. id_
 * fields hold VeSDate values or arrays of them, and in_ fields hold VeSInteger or VeSDecimal
 * values or arrays. Each is_io_ field that SetTransaction fills holds the toString of one nested
 * keyword object, or one such string per element for the array fields. Every constructor in the
 * file passes true to the VeSKeywordValue constructor.
 */
public class DalbeTorTransacaoKeyword extends VeSKeywordValue {


	/**
	 * SetTransaction fills this only when the transaction has a card record; toTransaction creates
	 * a card record on the new transaction only when this is non-null.
	 */
	public String is_io_cartao;
	public String is_io_cheque;
	/**
	 * Carries a single account record: SetTransaction writes only the last one the transaction
	 * holds, so a transaction with three accounts comes back from toTransaction with one.
	 */
	public String is_io_conta;
	public String is_io_administracao;
	public String is_io_telefone;
	public String is_io_banco;

	public VeSInteger in_sequencial_client;
	public String    is_terminal_modelo;
	public String    is_terminal_localizacao;
	public String    is_terminal_numero_serie;
	public String    is_terminal_sam_numero_serie;
	public VeSDate   id_terminal_sam_fabricacao;
	public String    is_terminal_sam_versao;
	/**
	 * Written as "S" for true, "N" for false and null for a null Boolean; toTransaction maps "S"
	 * back to true and any other text to false.
	 */
	public String    ib_terminal_teclado_cliente_quebrado;
	/**
	 * Holds the hex text of a single Byte; on the way back only the first decoded byte is used.
	 */
	public String   ih_mensagem_condicoes_uso;
	public String   ih_mensagem_local_impressao;
	public String    is_rede;
	public String    is_estabelecimento;
	public String    is_loja;
	public String    is_terminal;
	/**
	 * A DalbeTorParametroInfoKeyword string, in which the parameter version is stored both as a
	 * date and as its millisecond count.
	 */
	public String    is_io_parametros_info;
	public String    is_terminal_numero;
	public String    is_estabelecimento_codigo;
	public String    is_identificacao_externa;
	public VeSInteger in_bits_sequencial;
	public VeSInteger in_parametro_sequencial;
	/**
	 * SetTransaction always sets this, wrapping the transaction's timeout value; toTransaction
	 * turns it back into an int, or null when this field is null.
	 */
	public VeSInteger in_timeout;
	public String    is_comprovante_primeira_via;
	public String    is_comprovante_segunda_via;
	public String    is_comprovante_resumido;
	public String    is_tipo;
	public String    is_pagamento;
	public String    is_financiado;
	public VeSDecimal   in_valor;
	public VeSDecimal   in_valor_minimo;
	public VeSDecimal   in_valor_maximo;
	public VeSDecimal   in_valor_final;
	public VeSDecimal   in_juros;
	public VeSDecimal   in_transacao_valor_dinheiro;
	public VeSDecimal   in_valor_original;
	public VeSDecimal   in_valor_entrada;
	public VeSDecimal   in_valor_saque;
	public VeSDecimal   in_valor_frete;
	public VeSDecimal   in_taxa_servico;

	public String    is_B42_origem_mensagem;
	public String   ih_bit55;
	/**
	 * Hex text of the Java-serialized bytes of the transaction's three-level byte array, not of
	 * the raw bytes themselves.
	 */
	public String   ih_dados_criptografia_DUKPT;
	public String   ih_issuer_script_result;
	public String   ih_generic_cmd_data;
	public String    is_identificacao;
	public VeSDecimal   in_taxa_embarque;
	/**
	 * Holds the one-character text of the transaction's character value, e.g. 'S' becomes "S";
	 * toTransaction reads back charAt(0), so when present the text must not be empty.
	 */
	public String    is_garantia;
	public VeSInteger in_parcelas;
	/**
	 * SetTransaction fills this with new VeSDate copies, element by element, while toTransaction
	 * hands this array object to the transaction as is.
	 */
	public VeSDate[] id_parcela_vencimento;
	public VeSDate id_pre_datado;
	/**
	 * Copied by reference in both directions, so this keyword object and the transaction share the
	 * same array.
	 */
	public VeSDecimal[] in_parcela_valor;
	public String    is_autorizacao;
	public String    is_autorizacao_original;
	public VeSInteger in_sequencial;
	public VeSInteger in_sequencia;
	public String    is_preautorizacao_codigo;
	public VeSDecimal   in_preautorizacao_valor;
	public String    is_resposta_mensagem;

	/**
	 * One DalbeTorProdutoVendaItemKeyword string per product, in the transaction's order.
	 */
	public String[]  is_io_produto_lojista;

	public VeSDate id_transacao_referencia;
	public VeSDate id_transacao_original;
	public VeSDate id_transacao_fim;
	public VeSDate id_transacao_inicio;
	/**
	 * One-character text of the transaction's situation character, read back with charAt(0).
	 */
	public String    is_transacao_situacao;
	public	String[] is_io_consulta_extrato;
	public VeSInteger in_perna;
	/**
	 * Unlike the other ib_ fields, SetTransaction never leaves this null: it is always "S" or "N".
	 */
	public String    ib_tem_resposta;
	public VeSDate id_client_enviado_data_hora;
	public VeSDate id_client_recebido_data_hora;
	public VeSDate id_server_enviado_data_hora;
	public VeSDate id_server_recebido_data_hora;
	public String    is_documento;
	public VeSInteger in_nsu;
	public VeSInteger in_nsu_original;
	public VeSInteger in_nsu_rede;
	/**
	 * Hex text of the transaction's password bytes.
	 */
	public String   ih_senha;
	public VeSInteger in_senha_tamanho;
	public String    is_tipo_original;
	public VeSDecimal   in_valor_saldo;
	public VeSDecimal   in_valor_tac;
	/**
	 * Hex text of one Byte; only the first decoded byte is restored.
	 */
	public String   ih_autorizador_tipo;
	public VeSInteger in_mac;
	public String    is_numero_registro;
	public String   ih_cartao_via;
	public VeSDate id_preautorizacao_data;
	public VeSDate id_preautorizacao_expiracao;
	public String    is_resposta;
	public String    is_resposta_original;
	public VeSDate id_resposta_data_hora;
	public String    is_resposta_video;
	public String    is_resposta_video_cliente;
	/**
	 * Hex text of the serialized Throwable held by the transaction; toTransaction deserializes it
	 * and casts it back to Throwable.
	 */
	public String   ih_io_problem;
	/**
	 * Hex text of the serialized DalbeTorTransacao.Question object, restored by deserialization
	 * and a cast.
	 */
	public String   ih_io_resposta_pergunta;
	public String    is_chave_valor;
	/**
	 * One DalbeTorConfirmacaoPositivaKeyword string per screen question; the pinpad list below
	 * uses the same format.
	 */
	public String[]   is_io_transacao_confirmacao_positiva_tela;
	public String[]   is_io_transacao_confirmacao_positiva_pinpad;
	public String    is_endereco_completo;
	public String    is_endereco_numero;
	public String    is_endereco_apto;
	public String    is_endereco_bloco;
	public String    is_endereco_cep;
	public String    is_endereco_bairro;
	public String    is_cpf;
	public String    is_numero_rg;
	/**
	 * Despite its is_ prefix, this holds hex text of the new password bytes, like the ih_ fields.
	 */
	public String    is_nova_senha;
	public VeSDate id_data_nascimento;
	public String    is_endereco_complemento;

	/**
	 * One DalbeTorTicketKeyword string per ticket.
	 */
	public String[]  is_io_transacao_ticket;
	public String   is_transacao_produto;
	public VeSInteger in_acao;

	/**
	 * A DalbeTorTerminalInfoKeyword string whose own is_io_net_data array holds one net-data
	 * keyword string per entry.
	 */
	public String    is_io_terminal_info;

	/**
	 * A DalbeTorPinpadStatisticalKeyword string of thirteen counters, filled by SetTransaction.
	 */
	public String    is_io_estatistica_pinpad;
	public String    is_io_moedeiro_extrato;
	public String    is_io_commercial_application_info;

	/**
	 * A PromocaoKeyword string, which itself nests coupon strings and a redemption string.
	 */
	public String    is_io_promocao;

	/**
	 * Builds from keyword text: the fields are first put in their default state, then the text is
	 * loaded over them.
	 */
	public DalbeTorTransacaoKeyword(String as_transacao) {
		super(true);
		SetDefaultValues();

		SetString(as_transacao);
	}

	/**
	 * Builds from a transaction object, after the same default step the String constructor uses.
	 */
	public DalbeTorTransacaoKeyword(DalbeTorTransacao ao_transacao) {
		super(true);
		SetDefaultValues();

		SetTransaction(ao_transacao);
	}

	/**
	 * The default state is whatever Reset plus Set("") leave in the fields, done through
	 * SetString.
	 */
	private void SetDefaultValues() {
		SetString("");
	}

	/**
	 * Reset runs before Set, so a second call replaces the earlier contents instead of adding to
	 * them.
	 */
	public void SetString(String as_transacao) {
		Reset();
		Set(as_transacao);
	}
	/**
	 * Resets this object, then copies ao_transacao field by field: sub-records only when present,
	 * the scalar fields always. Dates are rebuilt from getTime(), so the keyword holds its own
	 * VeSDate objects, while decimals, integers and strings are copied by reference. ao_transacao
	 * must not be null.
	 */
	public void SetTransaction(DalbeTorTransacao ao_transacao) {
		Reset();
		// Each optional sub-record is written only when it exists; otherwise its is_io_ field
		// keeps the value Reset left, and toTransaction skips it while that value is null.
		if (ao_transacao.TransacaoCartaoGet()!=null)
		{
			TransacaoCartaoKeyword lo_cartao = new TransacaoCartaoKeyword();
			DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = ao_transacao.TransacaoCartaoGet();
			lo_cartao.is_tipo = lo_transacao_cartao.is_tipo;
			lo_cartao.in_plano = lo_transacao_cartao.in_plano;
			lo_cartao.in_ciclo = lo_transacao_cartao.in_ciclo;
			// A Long item number is wrapped as VeSInteger; toTransaction unwraps it with
			// longValue, so 42L comes back as 42L.
			lo_cartao.in_item = lo_transacao_cartao.in_item==null?null:new VeSInteger(lo_transacao_cartao.in_item);
			lo_cartao.in_parcelas = lo_transacao_cartao.in_parcelas;
			// Boolean to text: true gives "S", false gives "N", and null stays null, so the three
			// states survive the round trip.
			lo_cartao.ib_status_off_line = lo_transacao_cartao.ib_status_off_line==null?null:(lo_transacao_cartao.ib_status_off_line?"S":"N");
			lo_cartao.ib_on_line_original = lo_transacao_cartao.ib_on_line_original==null?null:(lo_transacao_cartao.ib_on_line_original?"S":"N");
			lo_cartao.is_administradora = lo_transacao_cartao.is_administradora;
			lo_cartao.in_cartao_tipo_leitura = lo_transacao_cartao.in_cartao_tipo_leitura;
			lo_cartao.is_cartao_numero = lo_transacao_cartao.is_cartao_numero;
			// Raw bytes are stored as hex text; toTransaction decodes them with
			// VeSUtil.HexaToByte.
			lo_cartao.ih_cartao_numero = lo_transacao_cartao.ih_cartao_numero==null?null:VeSUtil.ByteToHexa(lo_transacao_cartao.ih_cartao_numero);
			// A new VeSDate built from the same millisecond value, so later changes to the
			// transaction's date do not reach this keyword.
			lo_cartao.id_validade = lo_transacao_cartao.id_validade==null?null:new VeSDate(lo_transacao_cartao.id_validade.getTime());
			lo_cartao.ih_cartao_trilha1 = lo_transacao_cartao.ih_cartao_trilha1==null?null:VeSUtil.ByteToHexa(lo_transacao_cartao.ih_cartao_trilha1);
			lo_cartao.ih_cartao_trilha2 = lo_transacao_cartao.ih_cartao_trilha2==null?null:VeSUtil.ByteToHexa(lo_transacao_cartao.ih_cartao_trilha2);
			lo_cartao.is_entrada = lo_transacao_cartao.is_entrada;
			lo_cartao.is_entrada_original = lo_transacao_cartao.is_entrada_original;
			lo_cartao.is_nome = lo_transacao_cartao.is_nome;
			lo_cartao.is_cvv2 = lo_transacao_cartao.is_cvv2;
			lo_cartao.ib_sam_ok = lo_transacao_cartao.ib_sam_ok==null?null:(lo_transacao_cartao.ib_sam_ok?"S":"N");
			lo_cartao.ib_senha_digitada = lo_transacao_cartao.ib_senha_digitada==null?null:(lo_transacao_cartao.ib_senha_digitada?"S":"N");
			lo_cartao.ib_comprovante_assinar = lo_transacao_cartao.ib_comprovante_assinar==null?null:(lo_transacao_cartao.ib_comprovante_assinar?"S":"N");
			lo_cartao.is_tipo_criptografia = lo_transacao_cartao.is_tipo_criptografia;
			lo_cartao.in_data_encript_type = lo_transacao_cartao.in_data_encript_type==null?null:new VeSInteger(lo_transacao_cartao.in_data_encript_type);
			lo_cartao.in_password_encript_type = lo_transacao_cartao.in_password_encript_type==null?null:new VeSInteger(lo_transacao_cartao.in_password_encript_type);
			// The fallback counts come from the card's count methods rather than from fields, and
			// are always written, even when zero.
			lo_cartao.in_fallback_tarja_count = new VeSInteger(lo_transacao_cartao.FallbackTarjaCount());
			lo_cartao.in_fallback_chip_count = new VeSInteger(lo_transacao_cartao.FallbackChipCount());
			lo_cartao.in_pan_sequence_number = lo_transacao_cartao.in_pan_sequence_number;
			lo_cartao.is_cartao_aplicacao_titulo = lo_transacao_cartao.is_cartao_aplicacao_titulo;
			lo_cartao.is_cartao_rede_adquirente_informacao = lo_transacao_cartao.is_cartao_rede_adquirente_informacao;
			lo_cartao.is_tag_chip = lo_transacao_cartao.is_tag_chip;
			lo_cartao.is_aid = lo_transacao_cartao.is_aid;
			lo_cartao.is_criptograma = lo_transacao_cartao.is_criptograma;
			lo_cartao.is_dados_adicionais = lo_transacao_cartao.is_dados_adicionais;
			lo_cartao.is_mascara_numero_impressao = lo_transacao_cartao.is_mascara_numero_impressao;
			lo_cartao.ih_transacao_tag_mandatoria_opcional = lo_transacao_cartao.ih_transacao_tag_mandatoria_opcional==null?null:VeSUtil.ByteToHexa(lo_transacao_cartao.ih_transacao_tag_mandatoria_opcional);
			lo_cartao.ih_transacao_tag_final = lo_transacao_cartao.ih_transacao_tag_final==null?null:VeSUtil.ByteToHexa(lo_transacao_cartao.ih_transacao_tag_final);
			lo_cartao.ih_cartao_service_code = lo_transacao_cartao.ih_cartao_service_code==null?null:VeSUtil.ByteToHexa(lo_transacao_cartao.ih_cartao_service_code);
			lo_cartao.in_cartao_via = lo_transacao_cartao.in_cartao_via;
			lo_cartao.is_cartao_titularidade = lo_transacao_cartao.is_cartao_titularidade;
			// Written without a null check, so this flag is always "S" or "N" after
			// SetTransaction.
			lo_cartao.ib_offline_rejeitada_enviar = (lo_transacao_cartao.ib_offline_rejeitada_enviar?"S":"N");
			lo_cartao.in_cartao_country_issuer = lo_transacao_cartao.in_cartao_country_issuer;

			// The card keyword is flattened to one string here; the cheque, account,
			// administration, phone and bank blocks below follow the same pattern.
			is_io_cartao = lo_cartao.toString();
		}
		if (ao_transacao.TransacaoChequeGet()!=null)
		{
			TransacaoChequeKeyword lo_cheque = new TransacaoChequeKeyword();
			DalbeTorTransacao.TransacaoCheque lo_transacao_cheque = ao_transacao.TransacaoChequeGet();
			lo_cheque.is_cheque_cnpj_cpf = lo_transacao_cheque.is_cheque_cnpj_cpf;
			lo_cheque.in_cheque_compensacao = lo_transacao_cheque.in_cheque_compensacao;
			lo_cheque.in_cheque_banco = lo_transacao_cheque.in_cheque_banco;
			lo_cheque.in_cheque_agencia = lo_transacao_cheque.in_cheque_agencia;
			lo_cheque.in_cheque_conta = lo_transacao_cheque.in_cheque_conta;
			lo_cheque.in_cheque_numero = lo_transacao_cheque.in_cheque_numero;
			lo_cheque.in_cheque_numero_inicial = lo_transacao_cheque.in_cheque_numero_inicial;
			lo_cheque.in_cheque_numero_final = lo_transacao_cheque.in_cheque_numero_final;
			lo_cheque.in_cheque_digito_verificador_inicial = lo_transacao_cheque.in_cheque_digito_verificador_inicial;
			lo_cheque.in_cheque_digito_verificador_final = lo_transacao_cheque.in_cheque_digito_verificador_final;
			lo_cheque.is_cheque_nome = lo_transacao_cheque.is_cheque_nome;
			lo_cheque.id_cheque_nascimento = lo_transacao_cheque.id_cheque_nascimento==null?null:new VeSDate(lo_transacao_cheque.id_cheque_nascimento.getTime());
			lo_cheque.is_cheque_rg = lo_transacao_cheque.is_cheque_rg;
			lo_cheque.is_cheque_rg_estado = lo_transacao_cheque.is_cheque_rg_estado;
			lo_cheque.is_cheque_telefone = lo_transacao_cheque.is_cheque_telefone;
			lo_cheque.is_cheque_telefone_ddd = lo_transacao_cheque.is_cheque_telefone_ddd;
			lo_cheque.is_cheque_consultar_cidade = lo_transacao_cheque.is_cheque_consultar_cidade;
			lo_cheque.is_cheque_consultar_estado = lo_transacao_cheque.is_cheque_consultar_estado;
			lo_cheque.in_cheque_valor = lo_transacao_cheque.in_cheque_valor;
			lo_cheque.id_cheque_vencimento = lo_transacao_cheque.id_cheque_vencimento==null?null:new VeSDate(lo_transacao_cheque.id_cheque_vencimento.getTime());
			lo_cheque.is_cheque_nominal = lo_transacao_cheque.is_cheque_nominal;
			lo_cheque.is_cheque_cidade = lo_transacao_cheque.is_cheque_cidade;
			lo_cheque.is_cheque_observacao = lo_transacao_cheque.is_cheque_observacao;
			lo_cheque.is_cheque_cmc7 = lo_transacao_cheque.is_cheque_cmc7;
			lo_cheque.is_cheque_cmc7_final = lo_transacao_cheque.is_cheque_cmc7_final;
			lo_cheque.is_cheque_chave = lo_transacao_cheque.is_cheque_chave;
			lo_cheque.is_cheque_outro_valor = lo_transacao_cheque.is_cheque_outro_valor;
			lo_cheque.is_cheque_outro_chave = lo_transacao_cheque.is_cheque_outro_chave;
			lo_cheque.is_cheque_servicos = lo_transacao_cheque.is_cheque_servicos;
			lo_cheque.is_cheque_chave_valor = lo_transacao_cheque.is_cheque_chave_valor;
			lo_cheque.is_cheque_entrada = lo_transacao_cheque.is_cheque_entrada;
			lo_cheque.is_cheque_opcao_consultar = lo_transacao_cheque.is_cheque_opcao_consultar;
			lo_cheque.is_cheque_cep = lo_transacao_cheque.is_cheque_cep;

			is_io_cheque = lo_cheque.toString();
		}
		// Accounts are checked by count, not by null, and only the last account is serialized.
		if (ao_transacao.TransacaoContaQuantidadeGet()>0)
		{
			TransacaoContaKeyword lo_conta = new TransacaoContaKeyword();
			DalbeTorTransacao.TransacaoConta lo_transacao_conta = ao_transacao.TransacaoContaUltimoGet();
			lo_conta.id_pagamento_data = lo_transacao_conta.id_pagamento_data==null?null:new VeSDate(lo_transacao_conta.id_pagamento_data.getTime());
			lo_conta.is_valor_pagamento_tipo = lo_transacao_conta.is_valor_pagamento_tipo;
			lo_conta.is_codigo_barra = lo_transacao_conta.is_codigo_barra;
			lo_conta.is_linha_digitavel = lo_transacao_conta.is_linha_digitavel;
			lo_conta.id_vencimento_data = lo_transacao_conta.id_vencimento_data==null?null:new VeSDate(lo_transacao_conta.id_vencimento_data.getTime());
			lo_conta.in_valor = lo_transacao_conta.in_valor;
			lo_conta.in_multa = lo_transacao_conta.in_multa;
			lo_conta.in_juros = lo_transacao_conta.in_juros;
			lo_conta.is_entrada = lo_transacao_conta.is_entrada;
			lo_conta.is_concessionaria = lo_transacao_conta.is_concessionaria;
			lo_conta.in_banco = lo_transacao_conta.in_banco;

			is_io_conta = lo_conta.toString();
		}
		// The administration block copies manutencao and administracao fields unchanged by
		// reference.
		if (ao_transacao.TransacaoAdministracaoGet()!=null)
		{
			TransacaoAdministracaoKeyword lo_administracao = new TransacaoAdministracaoKeyword();
			DalbeTorTransacao.TransacaoAdministracao lo_transacao_administracao = ao_transacao.TransacaoAdministracaoGet();
			lo_administracao.is_manutencao_os_numero = lo_transacao_administracao.is_manutencao_os_numero;
			lo_administracao.is_manutencao_tecnico_identificacao = lo_transacao_administracao.is_manutencao_tecnico_identificacao;
			lo_administracao.is_manutencao_carga_codigo = lo_transacao_administracao.is_manutencao_carga_codigo;
			lo_administracao.is_manutencao_ocorrencia_codigo = lo_transacao_administracao.is_manutencao_ocorrencia_codigo;
			lo_administracao.is_manutencao_eps_credenciada = lo_transacao_administracao.is_manutencao_eps_credenciada;
			lo_administracao.in_administracao_banco = lo_transacao_administracao.in_administracao_banco;
			lo_administracao.in_administracao_agencia = lo_transacao_administracao.in_administracao_agencia;
			lo_administracao.in_administracao_conta = lo_transacao_administracao.in_administracao_conta;

			is_io_administracao = lo_administracao.toString();
		}
		// The phone block is read from TransacaoTelefoneGet here; toTransaction recreates it with
		// TransacaoTelefoneAdd.
		if (ao_transacao.TransacaoTelefoneGet()!=null)
		{
			TransacaoTelefoneKeyword lo_telefone = new TransacaoTelefoneKeyword();
			DalbeTorTransacao.TransacaoTelefone lo_transacao_Telefone = ao_transacao.TransacaoTelefoneGet();
			lo_telefone.is_telefone_ddd = lo_transacao_Telefone.is_telefone_ddd;
			lo_telefone.is_telefone_numero = lo_transacao_Telefone.is_telefone_numero;
			lo_telefone.is_telefone_digito_verificador = lo_transacao_Telefone.is_telefone_digito_verificador;
			lo_telefone.in_telefone_valor_recarga = lo_transacao_Telefone.in_telefone_valor_recarga;
			lo_telefone.is_telefone_pagamento_tipo = lo_transacao_Telefone.is_telefone_pagamento_tipo;
			lo_telefone.is_telefone_operadora = lo_transacao_Telefone.is_telefone_operadora;

			is_io_telefone = lo_telefone.toString();
		}
		// The bank block copies codes, agency, account, boleto number and value as is.
		if (ao_transacao.TransacaoBancoGet()!=null)
		{
			TransacaoBancoKeyword lo_banco = new TransacaoBancoKeyword();
			DalbeTorTransacao.TransacaoBanco lo_transacao_banco = ao_transacao.TransacaoBancoGet();
			lo_banco.in_banco_codigo = lo_transacao_banco.in_banco_codigo;
			lo_banco.in_banco_agencia = lo_transacao_banco.in_banco_agencia;
			lo_banco.in_banco_conta = lo_transacao_banco.in_banco_conta;
			lo_banco.in_banco_boleto_numero = lo_transacao_banco.in_banco_boleto_numero;
			lo_banco.in_banco_valor = lo_transacao_banco.in_banco_valor;

			is_io_banco = lo_banco.toString();
		}
		// From here on, top-level fields are copied one by one, in the same order toTransaction
		// reads them back.
		in_sequencial_client = ao_transacao.in_sequencial_client;
		is_terminal_modelo = ao_transacao.is_terminal_modelo;
		is_terminal_localizacao = ao_transacao.is_terminal_localizacao;
		is_terminal_numero_serie = ao_transacao.is_terminal_numero_serie;
		is_terminal_sam_numero_serie = ao_transacao.is_terminal_sam_numero_serie;
		// The SAM manufacture date is copied through getTime so the keyword owns a separate
		// VeSDate.
		id_terminal_sam_fabricacao = ao_transacao.id_terminal_sam_fabricacao==null?null:new VeSDate(ao_transacao.id_terminal_sam_fabricacao.getTime());
		is_terminal_sam_versao = ao_transacao.is_terminal_sam_versao;
		// Same S/N/null mapping as the card flags.
		ib_terminal_teclado_cliente_quebrado = ao_transacao.ib_terminal_teclado_cliente_quebrado==null?null:(ao_transacao.ib_terminal_teclado_cliente_quebrado?"S":"N");
		// Hex text of a single Byte; toTransaction keeps only byte [0] of the decoded array, so
		// one byte in gives one byte out.
		ih_mensagem_condicoes_uso = ao_transacao.ih_mensagem_condicoes_uso==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_mensagem_condicoes_uso);
		ih_mensagem_local_impressao = ao_transacao.ih_mensagem_local_impressao==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_mensagem_local_impressao);
		is_rede = ao_transacao.is_rede;
		is_estabelecimento = ao_transacao.is_estabelecimento;
		is_loja = ao_transacao.is_loja;
		is_terminal = ao_transacao.is_terminal;
		// Parameter info is nested as its own keyword string only when present.
		if (ao_transacao.io_parametros_info!=null)
		{
			DalbeTorParametroInfoKeyword lo_parametros_info = new DalbeTorParametroInfoKeyword();
			lo_parametros_info.ib_active = ao_transacao.io_parametros_info.ib_active==null?null:(ao_transacao.io_parametros_info.ib_active?"S":"N");
			// The version date is also written as its millisecond count, so a date whose getTime()
			// is 1500 stores 1500 here. toTransaction prefers this number when it rebuilds the
			// date.
			lo_parametros_info.in_parametro_versao = new VeSInteger(ao_transacao.io_parametros_info.id_parametro_versao.getTime());
			lo_parametros_info.id_parametro_versao = ao_transacao.io_parametros_info.id_parametro_versao;
			lo_parametros_info.is_computador_nome = ao_transacao.io_parametros_info.is_computador_nome;
			lo_parametros_info.is_computador_endereco = ao_transacao.io_parametros_info.is_computador_endereco;
			lo_parametros_info.in_computador_porta = ao_transacao.io_parametros_info.in_computador_porta;
			is_io_parametros_info = lo_parametros_info.toString();

		}
		is_terminal_numero = ao_transacao.is_terminal_numero;
		is_estabelecimento_codigo = ao_transacao.is_estabelecimento_codigo;
		is_identificacao_externa = ao_transacao.is_identificacao_externa;
		in_bits_sequencial = ao_transacao.in_bits_sequencial;
		in_parametro_sequencial = ao_transacao.in_parametro_sequencial;
		// Wrapped without a null check, so in_timeout is never null after SetTransaction.
		in_timeout = new VeSInteger(ao_transacao.in_timeout);
		is_comprovante_primeira_via = ao_transacao.is_comprovante_primeira_via;
		is_comprovante_segunda_via = ao_transacao.is_comprovante_segunda_via;
		is_comprovante_resumido = ao_transacao.is_comprovante_resumido;
		is_tipo = ao_transacao.is_tipo;
		is_pagamento = ao_transacao.is_pagamento;
		is_financiado = ao_transacao.is_financiado;
		// The decimal amounts below are shared references with the transaction, not copies.
		in_valor = ao_transacao.in_valor;
		in_valor_minimo = ao_transacao.in_valor_minimo;
		in_valor_maximo = ao_transacao.in_valor_maximo;
		in_valor_final = ao_transacao.in_valor_final;
		in_juros = ao_transacao.in_juros;
		in_transacao_valor_dinheiro = ao_transacao.in_transacao_valor_dinheiro;
		in_valor_original = ao_transacao.in_valor_original;
		in_valor_entrada = ao_transacao.in_valor_entrada;
		in_valor_saque = ao_transacao.in_valor_saque;
		in_valor_frete = ao_transacao.in_valor_frete;
		in_taxa_servico = ao_transacao.in_taxa_servico;
		is_B42_origem_mensagem = ao_transacao.is_B42_origem_mensagem;
		// Plain byte array to hex; null stays null.
		ih_bit55 = ao_transacao.ih_bit55==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_bit55);
		// The DUKPT data is serialized with VeSUtil.ObjectToByte before hex encoding. An
		// IOException is printed and swallowed, which leaves the field as Reset left it, and
		// copying carries on.
		try {
			ih_dados_criptografia_DUKPT = ao_transacao.ih_dados_criptografia_DUKPT==null?null:VeSUtil.ByteToHexa(VeSUtil.ObjectToByte(ao_transacao.ih_dados_criptografia_DUKPT));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ih_issuer_script_result = ao_transacao.ih_issuer_script_result==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_issuer_script_result);
		ih_generic_cmd_data = ao_transacao.ih_generic_cmd_data==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_generic_cmd_data);
		is_identificacao = ao_transacao.is_identificacao;
		in_taxa_embarque = ao_transacao.in_taxa_embarque;
		// Appending "" turns the character into a one-character string, e.g. 'N' becomes "N".
		is_garantia = ao_transacao.is_garantia==null?null:ao_transacao.is_garantia+"";
		in_parcelas = ao_transacao.in_parcelas;
		// Each due date is copied separately; null elements stay null, and a null array leaves the
		// field untouched.
		if (ao_transacao.id_parcela_vencimento != null)
		{
			id_parcela_vencimento = new VeSDate[ao_transacao.id_parcela_vencimento.length];
			for (int ln=0; ln<ao_transacao.id_parcela_vencimento.length; ln++) {
				id_parcela_vencimento[ln] = ao_transacao.id_parcela_vencimento[ln]==null?null:new VeSDate(ao_transacao.id_parcela_vencimento[ln].getTime());
			}
		}
		id_pre_datado = ao_transacao.id_pre_datado==null?null:new VeSDate(ao_transacao.id_pre_datado.getTime());
		// The installment values array is shared, not copied.
		in_parcela_valor = ao_transacao.in_parcela_valor;
		is_autorizacao = ao_transacao.is_autorizacao;
		is_autorizacao_original = ao_transacao.is_autorizacao_original;
		in_sequencial = ao_transacao.in_sequencial;
		in_sequencia = ao_transacao.in_sequencia;
		is_preautorizacao_codigo = ao_transacao.is_preautorizacao_codigo;
		in_preautorizacao_valor = ao_transacao.in_preautorizacao_valor;
		is_resposta_mensagem = ao_transacao.is_resposta_mensagem;
		// Products are written only when the list is non-null and non-empty, so an empty list
		// reads back as the transaction constructor's default.
		if (ao_transacao.io_produto_lojista!=null && ao_transacao.io_produto_lojista.length>0)
		{
			DalbeTorProdutoVendaItemKeyword lo_produto_lojista = new DalbeTorProdutoVendaItemKeyword();
			String[] ls_produto_lojista = new String[ao_transacao.io_produto_lojista.length];
			for (int ln=0; ln<ao_transacao.io_produto_lojista.length; ln++) {

				// One keyword object is reused for every product: Reset runs first each time, and
				// its toString is taken before the next element overwrites it.
				lo_produto_lojista.Reset();
				lo_produto_lojista.in_produto_codigo = ao_transacao.io_produto_lojista[ln].in_produto_codigo;
				lo_produto_lojista.in_quantidade = ao_transacao.io_produto_lojista[ln].in_quantidade;
				lo_produto_lojista.in_valor_unitario = ao_transacao.io_produto_lojista[ln].in_valor_unitario;
				lo_produto_lojista.in_imposto_percentual = ao_transacao.io_produto_lojista[ln].in_imposto_percentual;
				ls_produto_lojista[ln] = lo_produto_lojista.toString();
			}
			is_io_produto_lojista = ls_produto_lojista;
		}
		id_transacao_referencia = ao_transacao.id_transacao_referencia==null?null:new VeSDate(ao_transacao.id_transacao_referencia.getTime());
		id_transacao_original = ao_transacao.id_transacao_original==null?null:new VeSDate(ao_transacao.id_transacao_original.getTime());
		id_transacao_fim = ao_transacao.id_transacao_fim==null?null:new VeSDate(ao_transacao.id_transacao_fim.getTime());
		id_transacao_inicio = ao_transacao.id_transacao_inicio==null?null:new VeSDate(ao_transacao.id_transacao_inicio.getTime());
		// The situation character becomes a one-character string.
		is_transacao_situacao =  ao_transacao.is_transacao_situacao==null?null:ao_transacao.is_transacao_situacao+"";
		// Statement lines follow the same reuse pattern as products, with each operation date
		// copied through getTime.
		if (ao_transacao.io_consulta_extrato!=null && ao_transacao.io_consulta_extrato.length>0)
		{
			OperacaoExtratoKeyword lo_consulta_extrato = new OperacaoExtratoKeyword();
			String[] ls_consulta_extrato = new String[ao_transacao.io_consulta_extrato.length];
			for (int ln=0; ln<ao_transacao.io_consulta_extrato.length; ln++) {

				lo_consulta_extrato.Reset();
				lo_consulta_extrato.id_operacao_data = ao_transacao.io_consulta_extrato[ln].id_operacao_data==null?null:new VeSDate(ao_transacao.io_consulta_extrato[ln].id_operacao_data.getTime());
				lo_consulta_extrato.in_operacao = ao_transacao.io_consulta_extrato[ln].in_operacao;
				lo_consulta_extrato.is_tipo = ao_transacao.io_consulta_extrato[ln].is_tipo;
				ls_consulta_extrato[ln] = lo_consulta_extrato.toString();
			}
			is_io_consulta_extrato = ls_consulta_extrato;
		}
		in_perna = ao_transacao.in_perna;
		// Converted without a null guard, unlike the Boolean fields above.
		ib_tem_resposta = ao_transacao.ib_tem_resposta?"S":"N";
		id_client_enviado_data_hora = ao_transacao.id_client_enviado_data_hora==null?null:new VeSDate(ao_transacao.id_client_enviado_data_hora.getTime());
		id_client_recebido_data_hora = ao_transacao.id_client_recebido_data_hora==null?null:new VeSDate(ao_transacao.id_client_recebido_data_hora.getTime());
		id_server_enviado_data_hora = ao_transacao.id_server_enviado_data_hora==null?null:new VeSDate(ao_transacao.id_server_enviado_data_hora.getTime());
		id_server_recebido_data_hora = ao_transacao.id_server_recebido_data_hora==null?null:new VeSDate(ao_transacao.id_server_recebido_data_hora.getTime());
		is_documento = ao_transacao.is_documento;
		in_nsu = ao_transacao.in_nsu;
		in_nsu_original = ao_transacao.in_nsu_original;
		in_nsu_rede = ao_transacao.in_nsu_rede;
		// The password bytes are hex encoded; toTransaction decodes them back to bytes.
		ih_senha = ao_transacao.ih_senha==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_senha);
		in_senha_tamanho = ao_transacao.in_senha_tamanho;
		is_tipo_original = ao_transacao.is_tipo_original;
		in_valor_saldo = ao_transacao.in_valor_saldo;
		in_valor_tac = ao_transacao.in_valor_tac;
		ih_autorizador_tipo = ao_transacao.ih_autorizador_tipo==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_autorizador_tipo);
		in_mac = ao_transacao.in_mac;
		is_numero_registro = ao_transacao.is_numero_registro;
		ih_cartao_via = ao_transacao.ih_cartao_via==null?null:VeSUtil.ByteToHexa(ao_transacao.ih_cartao_via);
		id_preautorizacao_data = ao_transacao.id_preautorizacao_data==null?null:new VeSDate(ao_transacao.id_preautorizacao_data.getTime());
		id_preautorizacao_expiracao = ao_transacao.id_preautorizacao_expiracao==null?null:new VeSDate(ao_transacao.id_preautorizacao_expiracao.getTime());
		is_resposta = ao_transacao.is_resposta;
		is_resposta_original = ao_transacao.is_resposta_original;
		id_resposta_data_hora = ao_transacao.id_resposta_data_hora==null?null:new VeSDate(ao_transacao.id_resposta_data_hora.getTime());
		is_resposta_video = ao_transacao.is_resposta_video;
		is_resposta_video_cliente = ao_transacao.is_resposta_video_cliente;
		// The problem object is serialized and hex encoded; on IOException the trace is printed
		// and the field keeps its Reset value.
		try {
			ih_io_problem = ao_transacao.io_problem==null?null:VeSUtil.ByteToHexa(VeSUtil.ObjectToByte(ao_transacao.io_problem));
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// The question object goes through the same serialize-then-hex path as the problem
			// object above.
			ih_io_resposta_pergunta = ao_transacao.io_resposta_pergunta==null?null:VeSUtil.ByteToHexa(VeSUtil.ObjectToByte(ao_transacao.io_resposta_pergunta));
		} catch (IOException e) {
			e.printStackTrace();
		}
		is_chave_valor = ao_transacao.is_chave_valor;
		// Unlike the pinpad list below, a non-null empty array is written here as an empty string
		// array.
		if(ao_transacao.io_transacao_confirmacao_positiva_tela!=null)
		{
			DalbeTorConfirmacaoPositivaKeyword lo_confirmacao = new DalbeTorConfirmacaoPositivaKeyword();
			String[] ls_confirmacao = new String[ao_transacao.io_transacao_confirmacao_positiva_tela.length];
			for (int ln=0; ln<ao_transacao.io_transacao_confirmacao_positiva_tela.length; ln++) {
				lo_confirmacao.Reset();
				// Short values are wrapped as VeSInteger, with null kept as null; toTransaction
				// converts them back with shortValue.
				lo_confirmacao.in_tabela_indicada = ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tabela_indicada==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tabela_indicada);
				// Every group element is wrapped in a new VeSInteger, so the group array never
				// holds null entries after this copy.
				if (ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_grupo!=null)
				{
					lo_confirmacao.in_grupo = new VeSInteger[ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_grupo.length];
					for (int n=0; n<ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_grupo.length; n++) {
						lo_confirmacao.in_grupo[n] = new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_grupo[n]);
					}
				}
				lo_confirmacao.in_codigo = ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_codigo==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_codigo);
				lo_confirmacao.is_pergunta = ao_transacao.io_transacao_confirmacao_positiva_tela[ln].is_pergunta;
				lo_confirmacao.ih_resposta = ao_transacao.io_transacao_confirmacao_positiva_tela[ln].ih_resposta==null?null:VeSUtil.ByteToHexa(ao_transacao.io_transacao_confirmacao_positiva_tela[ln].ih_resposta);
				lo_confirmacao.in_tamanho_minimo = ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tamanho_minimo==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tamanho_minimo);
				lo_confirmacao.in_tamanho_maximo = ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tamanho_maximo==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tamanho_maximo);
				// The confirm flag has no null guard, so each element gets "S" or "N".
				lo_confirmacao.ib_mensagem_confirmar = ao_transacao.io_transacao_confirmacao_positiva_tela[ln].ib_mensagem_confirmar?"S":"N";
				ls_confirmacao[ln]=lo_confirmacao.toString();
			}
			is_io_transacao_confirmacao_positiva_tela = ls_confirmacao;
		}

		// The pinpad list is skipped when empty, and otherwise is encoded exactly like the screen
		// list.
		if (ao_transacao.io_transacao_confirmacao_positiva_pinpad!=null && ao_transacao.io_transacao_confirmacao_positiva_pinpad.length>0)
		{
			DalbeTorConfirmacaoPositivaKeyword lo_confirmacao = new DalbeTorConfirmacaoPositivaKeyword();
			String[] ls_confirmacao = new String[ao_transacao.io_transacao_confirmacao_positiva_pinpad.length];
			for (int ln=0; ln<ao_transacao.io_transacao_confirmacao_positiva_pinpad.length; ln++) {
				lo_confirmacao.Reset();
				lo_confirmacao.in_tabela_indicada = ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tabela_indicada==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tabela_indicada);
				if (ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_grupo!=null)
				{
					lo_confirmacao.in_grupo = new VeSInteger[ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_grupo.length];
					for (int n=0; n<ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_grupo.length; n++) {
						lo_confirmacao.in_grupo[n] = new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_grupo[n]);
					}
				}
				lo_confirmacao.in_codigo = ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_codigo==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_codigo);
				lo_confirmacao.is_pergunta = ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].is_pergunta;
				lo_confirmacao.ih_resposta = ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].ih_resposta==null?null:VeSUtil.ByteToHexa(ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].ih_resposta);
				lo_confirmacao.in_tamanho_minimo = ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tamanho_minimo==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tamanho_minimo);
				lo_confirmacao.in_tamanho_maximo = ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tamanho_maximo==null?null:new VeSInteger(ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tamanho_maximo);
				lo_confirmacao.ib_mensagem_confirmar = ao_transacao.io_transacao_confirmacao_positiva_pinpad[ln].ib_mensagem_confirmar?"S":"N";
				ls_confirmacao[ln]=lo_confirmacao.toString();
			}
			is_io_transacao_confirmacao_positiva_pinpad = ls_confirmacao;
		}
		is_endereco_completo = ao_transacao.is_endereco_completo;
		is_endereco_numero = ao_transacao.is_endereco_numero;
		is_endereco_apto = ao_transacao.is_endereco_apto;
		is_endereco_bloco = ao_transacao.is_endereco_bloco;
		is_endereco_cep = ao_transacao.is_endereco_cep;
		is_endereco_bairro = ao_transacao.is_endereco_bairro;
		is_cpf = ao_transacao.is_cpf;
		is_numero_rg = ao_transacao.is_numero_rg;
		// The new password bytes are hex encoded into an is_ field; toTransaction decodes them
		// into ih_nova_senha.
		is_nova_senha = ao_transacao.ih_nova_senha!=null?VeSUtil.ByteToHexa(ao_transacao.ih_nova_senha):null;
		id_data_nascimento = ao_transacao.id_data_nascimento==null?null:new VeSDate(ao_transacao.id_data_nascimento.getTime());
		is_endereco_complemento = ao_transacao.is_endereco_complemento;
		// Tickets reuse one keyword object per element, with the emission and validity dates
		// copied through getTime.
		if (ao_transacao.io_transacao_ticket!=null && ao_transacao.io_transacao_ticket.length>0)
		{
			DalbeTorTicketKeyword lo_ticket = new DalbeTorTicketKeyword();
			String[] ls_ticket = new String[ao_transacao.io_transacao_ticket.length];
			for (int ln=0; ln<ao_transacao.io_transacao_ticket.length; ln++) {

				lo_ticket.Reset();
				lo_ticket.is_ticket_number = ao_transacao.io_transacao_ticket[ln].is_ticket_number;
				lo_ticket.is_ticket_type = ao_transacao.io_transacao_ticket[ln].is_ticket_type;
				lo_ticket.in_ticket_value = ao_transacao.io_transacao_ticket[ln].in_ticket_value;
				lo_ticket.id_ticket_emission = ao_transacao.io_transacao_ticket[ln].id_ticket_emission==null?null:new VeSDate(ao_transacao.io_transacao_ticket[ln].id_ticket_emission.getTime());
				lo_ticket.id_ticket_validity = ao_transacao.io_transacao_ticket[ln].id_ticket_validity==null?null:new VeSDate(ao_transacao.io_transacao_ticket[ln].id_ticket_validity.getTime());
				ls_ticket[ln] = lo_ticket.toString();
			}
			is_io_transacao_ticket = ls_ticket;
		}

		is_transacao_produto = ao_transacao.is_transacao_produto;
		in_acao = ao_transacao.in_acao;

		// The terminal info is flattened into pinpad strings plus one keyword string per net-data
		// entry.
		if (ao_transacao.io_terminal_info!=null) {
			DalbeTorTerminalInfoKeyword lo_Terminal = new DalbeTorTerminalInfoKeyword();
			lo_Terminal.is_pinpad_serial_number            =ao_transacao.io_terminal_info.is_pinpad_serial_number;
			lo_Terminal.is_pinpad_model                    =ao_transacao.io_terminal_info.is_pinpad_model;
			lo_Terminal.is_pinpad_specification_version    =ao_transacao.io_terminal_info.is_pinpad_specification_version;
			lo_Terminal.is_pinpad_application_version      =ao_transacao.io_terminal_info.is_pinpad_application_version;
			lo_Terminal.is_pinpad_manufacturer_name        =ao_transacao.io_terminal_info.is_pinpad_manufacturer_name;
			lo_Terminal.is_pinpad_firmware_version         =ao_transacao.io_terminal_info.is_pinpad_firmware_version;

			// DalbeTorTerminalInfoNetKeyword is an inner class, so it has to be created through
			// the lo_Terminal instance.
			DalbeTorTerminalInfoKeyword.DalbeTorTerminalInfoNetKeyword lo_net_data=lo_Terminal.new DalbeTorTerminalInfoNetKeyword();
			// Sized to the source array; a null source entry leaves its slot null, and
			// toTransaction skips such slots.
			String[] ls_net_data = new String[ao_transacao.io_terminal_info.io_net_data.length];

			for (int ln=0; ln<ao_transacao.io_terminal_info.io_net_data.length; ln++) {
				lo_net_data.Reset();
				// The return code is wrapped without a null check, while the SAM data may be null.
				if (ao_transacao.io_terminal_info.io_net_data[ln]!=null)
				{
					lo_net_data.in_pinpad_get_info_return              = new VeSInteger(ao_transacao.io_terminal_info.io_net_data[ln].in_pinpad_get_info_return);
					lo_net_data.ih_net_sam_data                        = ao_transacao.io_terminal_info.io_net_data[ln].ih_net_sam_data==null?null:VeSUtil.ByteToHexa(ao_transacao.io_terminal_info.io_net_data[ln].ih_net_sam_data);
					lo_net_data.is_net_acquirer_version                = ao_transacao.io_terminal_info.io_net_data[ln].is_net_acquirer_version;
					lo_net_data.is_net_acquirer_kernel_version         = ao_transacao.io_terminal_info.io_net_data[ln].is_net_acquirer_kernel_version;
					lo_net_data.is_net_acquirer_information            = ao_transacao.io_terminal_info.io_net_data[ln].is_net_acquirer_information;
					ls_net_data[ln] = lo_net_data.toString();
				}
			}
			lo_Terminal.is_io_net_data = ls_net_data;
			is_io_terminal_info = lo_Terminal.toString();
		}
		// Each pinpad counter is wrapped in its own VeSInteger.
		if (ao_transacao.io_estatistica_pinpad!=null) {

			DalbeTorPinpadStatisticalKeyword lo_Statistical = new DalbeTorPinpadStatisticalKeyword();

			lo_Statistical.in_quantidade_cartao_magnetico_lido                          =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_cartao_magnetico_lido);
			lo_Statistical.in_quantidade_cartao_magnetico_erro_leitura                  =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_cartao_magnetico_erro_leitura);
			lo_Statistical.in_quantidade_senha_correta_cartao_magnetico                 =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_senha_correta_cartao_magnetico);
			lo_Statistical.in_quantidade_senha_incorreta_cartao_magnetico               =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_senha_incorreta_cartao_magnetico);
			lo_Statistical.in_quantidade_senha_online_correta_cartao_chip               =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_senha_online_correta_cartao_chip);
			lo_Statistical.in_quantidade_senha_online_incorreta_cartao_chip             =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_senha_online_incorreta_cartao_chip);
			lo_Statistical.in_quantidade_senha_offline_correta_cartao_chip              =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_senha_offline_correta_cartao_chip);
			lo_Statistical.in_quantidade_senha_offline_incorreta_cartao_chip            =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_senha_offline_incorreta_cartao_chip);
			lo_Statistical.in_quantidade_cartao_chip_bloqueado                          =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_cartao_chip_bloqueado);
			lo_Statistical.in_quantidade_cartao_chip_lido                               =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_cartao_chip_lido);
			lo_Statistical.in_quantidade_cartao_chip_erro_leitura                       =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_cartao_chip_erro_leitura);
			lo_Statistical.in_quantidade_fallback_cartao_credito                        =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_fallback_cartao_credito);
			lo_Statistical.in_quantidade_fallback_cartao_debito                         =  new VeSInteger(ao_transacao.io_estatistica_pinpad.in_quantidade_fallback_cartao_debito);

			is_io_estatistica_pinpad = lo_Statistical.toString();

		}


		// The commercial application info becomes its own keyword string; toTransaction needs it
		// first, because the transaction's constructor takes it.
		if (ao_transacao.io_commercial_application_info!=null)
		{
			DalbeTorCommercialApplicationInfoKeyword lo_comercial = new DalbeTorCommercialApplicationInfoKeyword();
			lo_comercial.is_commercial_automation_version = ao_transacao.io_commercial_application_info.is_commercial_automation_version;
			lo_comercial.is_commercial_automation_manufactor_name = ao_transacao.io_commercial_application_info.is_commercial_automation_manufactor_name;
			is_io_commercial_application_info = lo_comercial.toString();
		}
		// The promotion keyword carries four text fields plus the nested coupon and redemption
		// strings.
		if (ao_transacao.io_promocao!=null)
		{
			PromocaoKeyword lo_promocao = new PromocaoKeyword();

			lo_promocao.is_codigo_resposta=ao_transacao.io_promocao.is_codigo_resposta;
			lo_promocao.is_mensagem_resposta=ao_transacao.io_promocao.is_mensagem_resposta;
			lo_promocao.is_mensagem_display=ao_transacao.io_promocao.is_mensagem_display;
			lo_promocao.is_comprovante=ao_transacao.io_promocao.is_comprovante;

			// One string per coupon; a null coupon array leaves is_io_ecupons at the keyword's
			// initial state.
			if (ao_transacao.io_promocao.io_ecupons!=null)
			{
				lo_promocao.is_io_ecupons = new String[ao_transacao.io_promocao.io_ecupons.length];

				for (int ln=0; ln<ao_transacao.io_promocao.io_ecupons.length; ln++) {

					DalbeTorTransacao.Promocao.e_cupons lo_promo = ao_transacao.io_promocao.io_ecupons[ln];
					// A new inner keyword is created for each coupon instead of being reused and
					// reset.
					PromocaoKeyword.e_cuponsKeyword lo_ecupom = lo_promocao.new e_cuponsKeyword();

					lo_ecupom.is_codigo =lo_promo.is_codigo;
					lo_ecupom.is_nome = lo_promo.is_nome;
					lo_ecupom.is_tipo = lo_promo.is_tipo;
					// The balance quantity is converted with toString without a null check, so
					// every coupon must have one; in_resgate may be null and stays null.
					lo_ecupom.is_saldo_quantidade = lo_promo.in_saldo_quantidade.toString();
					lo_ecupom.is_resgate = lo_promo.in_resgate==null?null:lo_promo.in_resgate.toString();

					lo_promocao.is_io_ecupons[ln] = lo_ecupom.toString();
				}
			}
			// A redemption is written only when present; both its quantity and its redemption
			// value are converted without null checks.
			if (ao_transacao.io_promocao.io_resgate!=null)
			{
					DalbeTorTransacao.Promocao.Resgate lo_promo = ao_transacao.io_promocao.io_resgate;
					PromocaoKeyword.ResgateKeyword lo_resgate = lo_promocao.new ResgateKeyword();
					lo_resgate.is_codigo = lo_promo.is_codigo;
					lo_resgate.is_tipo = lo_promo.is_tipo;
					lo_resgate.is_nome = lo_promo.is_nome;
					lo_resgate.is_quantidade = lo_promo.in_quantidade.toString();
					lo_resgate.is_resgate = lo_promo.in_resgate.toString();

					lo_promocao.is_io_resgate = lo_resgate.toString();
			}
			is_io_promocao = lo_promocao.toString();
		}
	}

	/**
	 * Builds and returns a new DalbeTorTransacao from the current fields. The type, client
	 * sequence and commercial info go to its constructor; everything else is assigned afterwards.
	 * Each nested string is parsed with a fresh or reset keyword object, and then its fields are
	 * copied across. Dates, decimals and arrays are handed over by reference, so the result shares
	 * those objects with this keyword.
	 */
	public DalbeTorTransacao  toTransaction() {

		DalbeTorCommercialApplicationInfo lo_Automacao_comercial = null ;
		String ls_tipo_transacao	  = null;
		VeSInteger ln_sequencial_client =null;
		// The commercial info is parsed only when the string is non-null and non-empty; otherwise
		// the transaction is constructed with null for it.
		if (is_io_commercial_application_info!=null && !is_io_commercial_application_info.isEmpty())
		{
			DalbeTorCommercialApplicationInfoKeyword lo_comercial = new DalbeTorCommercialApplicationInfoKeyword();
			lo_comercial.Set(is_io_commercial_application_info);
			lo_Automacao_comercial = new DalbeTorCommercialApplicationInfo(lo_comercial.is_commercial_automation_version, lo_comercial.is_commercial_automation_manufactor_name);
		}
		ls_tipo_transacao = is_tipo;
		ln_sequencial_client = in_sequencial_client;
		// The type and client sequence are set only here, through the constructor, and are not
		// assigned again later.
		DalbeTorTransacao lo_transacao = new DalbeTorTransacao(ls_tipo_transacao,lo_Automacao_comercial, ln_sequencial_client);
		// TransacaoCartaoInstanciar creates the card record on the new transaction and returns it,
		// and the fields are then filled in place.
		if (is_io_cartao !=null)
		{			TransacaoCartaoKeyword lo_cartao = new TransacaoCartaoKeyword();
		lo_cartao.Set(is_io_cartao);
		DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = lo_transacao.TransacaoCartaoInstanciar();
		lo_transacao_cartao.is_tipo           = lo_cartao.is_tipo;
		lo_transacao_cartao.in_plano          = lo_cartao.in_plano;
		lo_transacao_cartao.in_ciclo          = lo_cartao.in_ciclo;
		// The VeSInteger is turned back into a Long through longValue.
		lo_transacao_cartao.in_item           = lo_cartao.in_item==null?null:Long.valueOf(lo_cartao.in_item.longValue());
		lo_transacao_cartao.in_parcelas       = lo_cartao.in_parcelas;
		// Only the exact text "S" gives true; "N" or any other text gives false, and null stays
		// null.
		lo_transacao_cartao.ib_status_off_line= lo_cartao.ib_status_off_line==null?null:lo_cartao.ib_status_off_line.equals("S");
		lo_transacao_cartao.ib_on_line_original= lo_cartao.ib_on_line_original==null?null:lo_cartao.ib_on_line_original.equals("S");
		lo_transacao_cartao.is_administradora = lo_cartao.is_administradora;
		lo_transacao_cartao.in_cartao_tipo_leitura = lo_cartao.in_cartao_tipo_leitura;
		lo_transacao_cartao.is_cartao_numero = lo_cartao.is_cartao_numero;
		// Hex text is decoded back to the raw card number bytes.
		lo_transacao_cartao.ih_cartao_numero = lo_cartao.ih_cartao_numero==null?null:VeSUtil.HexaToByte(lo_cartao.ih_cartao_numero);
		// The date object is handed over as is, not copied, unlike the copy made in
		// SetTransaction.
		lo_transacao_cartao.id_validade = lo_cartao.id_validade;
		lo_transacao_cartao.ih_cartao_trilha1 = lo_cartao.ih_cartao_trilha1==null?null:VeSUtil.HexaToByte(lo_cartao.ih_cartao_trilha1);
		lo_transacao_cartao.ih_cartao_trilha2 = lo_cartao.ih_cartao_trilha2==null?null:VeSUtil.HexaToByte(lo_cartao.ih_cartao_trilha2);
		lo_transacao_cartao.is_entrada = lo_cartao.is_entrada;
		lo_transacao_cartao.is_entrada_original = lo_cartao.is_entrada_original;
		lo_transacao_cartao.is_nome = lo_cartao.is_nome;
		lo_transacao_cartao.is_cvv2 = lo_cartao.is_cvv2;
		lo_transacao_cartao.ib_sam_ok = lo_cartao.ib_sam_ok==null?null:lo_cartao.ib_sam_ok.equals("S");
		lo_transacao_cartao.ib_senha_digitada = lo_cartao.ib_senha_digitada==null?null:lo_cartao.ib_senha_digitada.equals("S");
		lo_transacao_cartao.ib_comprovante_assinar   = lo_cartao.ib_comprovante_assinar==null?null:lo_cartao.ib_comprovante_assinar.equals("S");
		lo_transacao_cartao.is_tipo_criptografia = lo_cartao.is_tipo_criptografia;
		// shortValue keeps only the low 16 bits, so only values that fit a short come back
		// unchanged.
		lo_transacao_cartao.in_data_encript_type = lo_cartao.in_data_encript_type==null?null:Short.valueOf(lo_cartao.in_data_encript_type.shortValue());
		lo_transacao_cartao.in_password_encript_type = lo_cartao.in_password_encript_type==null?null:Short.valueOf(lo_cartao.in_password_encript_type.shortValue());
		// the fallback counters are replayed one call at a time
		if (lo_cartao.in_fallback_tarja_count!=null)
			for(int ln=0; ln<lo_cartao.in_fallback_tarja_count.intValue(); ln++)
				lo_transacao_cartao.FallbackTarja();
		// A stored chip count of 2 calls FallbackChip twice; a null count leaves the card's chip
		// counter as TransacaoCartaoInstanciar left it.
		if (lo_cartao.in_fallback_chip_count!=null)
			for(int ln=0; ln<lo_cartao.in_fallback_chip_count.intValue(); ln++)
				lo_transacao_cartao.FallbackChip();
		lo_transacao_cartao.in_pan_sequence_number = lo_cartao.in_pan_sequence_number;
		lo_transacao_cartao.is_cartao_aplicacao_titulo = lo_cartao.is_cartao_aplicacao_titulo;
		lo_transacao_cartao.is_cartao_rede_adquirente_informacao   = lo_cartao.is_cartao_rede_adquirente_informacao;
		lo_transacao_cartao.is_tag_chip          		  = lo_cartao.is_tag_chip;
		lo_transacao_cartao.is_aid               		  = lo_cartao.is_aid;
		lo_transacao_cartao.is_criptograma       		  = lo_cartao.is_criptograma;
		lo_transacao_cartao.is_dados_adicionais  		  = lo_cartao.is_dados_adicionais;
		lo_transacao_cartao.is_mascara_numero_impressao = lo_cartao.is_mascara_numero_impressao;
		lo_transacao_cartao.ih_transacao_tag_mandatoria_opcional = lo_cartao.ih_transacao_tag_mandatoria_opcional==null?null:VeSUtil.HexaToByte(lo_cartao.ih_transacao_tag_mandatoria_opcional);
		lo_transacao_cartao.ih_transacao_tag_final = lo_cartao.ih_transacao_tag_final==null?null:VeSUtil.HexaToByte(lo_cartao.ih_transacao_tag_final);
		lo_transacao_cartao.ih_cartao_service_code = lo_cartao.ih_cartao_service_code==null?null:VeSUtil.HexaToByte(lo_cartao.ih_cartao_service_code);
		lo_transacao_cartao.in_cartao_via = lo_cartao.in_cartao_via;
		lo_transacao_cartao.is_cartao_titularidade = lo_cartao.is_cartao_titularidade;
		// Null-safe here, although SetTransaction always writes "S" or "N" for this flag.
		lo_transacao_cartao.ib_offline_rejeitada_enviar = lo_cartao.ib_offline_rejeitada_enviar==null?null:(lo_cartao.ib_offline_rejeitada_enviar.equals("S"));
		lo_transacao_cartao.in_cartao_country_issuer= lo_cartao.in_cartao_country_issuer;
		}
		// The cheque record is created with TransacaoChequeInstanciar and filled one field at a
		// time from the parsed keyword.
		if (is_io_cheque !=null)
		{
			TransacaoChequeKeyword lo_cheque = new TransacaoChequeKeyword();
			lo_cheque.Set(is_io_cheque);
			DalbeTorTransacao.TransacaoCheque lo_transacao_cheque = lo_transacao.TransacaoChequeInstanciar();
			lo_transacao_cheque.is_cheque_cnpj_cpf = lo_cheque.is_cheque_cnpj_cpf;
			lo_transacao_cheque.in_cheque_compensacao = lo_cheque.in_cheque_compensacao;
			lo_transacao_cheque.in_cheque_banco = lo_cheque.in_cheque_banco;
			lo_transacao_cheque.in_cheque_agencia = lo_cheque.in_cheque_agencia;
			lo_transacao_cheque.in_cheque_conta = lo_cheque.in_cheque_conta;
			lo_transacao_cheque.in_cheque_numero = lo_cheque.in_cheque_numero;
			lo_transacao_cheque.in_cheque_numero_inicial = lo_cheque.in_cheque_numero_inicial;
			lo_transacao_cheque.in_cheque_numero_final = lo_cheque.in_cheque_numero_final;
			lo_transacao_cheque.in_cheque_digito_verificador_inicial = lo_cheque.in_cheque_digito_verificador_inicial;
			lo_transacao_cheque.in_cheque_digito_verificador_final = lo_cheque.in_cheque_digito_verificador_final;
			lo_transacao_cheque.is_cheque_nome = lo_cheque.is_cheque_nome;
			lo_transacao_cheque.id_cheque_nascimento = lo_cheque.id_cheque_nascimento;
			lo_transacao_cheque.is_cheque_rg = lo_cheque.is_cheque_rg;
			lo_transacao_cheque.is_cheque_rg_estado = lo_cheque.is_cheque_rg_estado;
			lo_transacao_cheque.is_cheque_telefone = lo_cheque.is_cheque_telefone;
			lo_transacao_cheque.is_cheque_telefone_ddd = lo_cheque.is_cheque_telefone_ddd;
			lo_transacao_cheque.is_cheque_consultar_cidade = lo_cheque.is_cheque_consultar_cidade;
			lo_transacao_cheque.is_cheque_consultar_estado = lo_cheque.is_cheque_consultar_estado;
			lo_transacao_cheque.in_cheque_valor = lo_cheque.in_cheque_valor;
			lo_transacao_cheque.id_cheque_vencimento = lo_cheque.id_cheque_vencimento;
			lo_transacao_cheque.is_cheque_nominal = lo_cheque.is_cheque_nominal;
			lo_transacao_cheque.is_cheque_cidade = lo_cheque.is_cheque_cidade;
			lo_transacao_cheque.is_cheque_observacao = lo_cheque.is_cheque_observacao;
			lo_transacao_cheque.is_cheque_cmc7 = lo_cheque.is_cheque_cmc7;
			lo_transacao_cheque.is_cheque_cmc7_final = lo_cheque.is_cheque_cmc7_final;
			lo_transacao_cheque.is_cheque_chave = lo_cheque.is_cheque_chave;
			lo_transacao_cheque.is_cheque_outro_valor = lo_cheque.is_cheque_outro_valor;
			lo_transacao_cheque.is_cheque_outro_chave = lo_cheque.is_cheque_outro_chave;
			lo_transacao_cheque.is_cheque_servicos = lo_cheque.is_cheque_servicos;
			lo_transacao_cheque.is_cheque_chave_valor = lo_cheque.is_cheque_chave_valor;
			lo_transacao_cheque.is_cheque_entrada = lo_cheque.is_cheque_entrada;
			lo_transacao_cheque.is_cheque_opcao_consultar = lo_cheque.is_cheque_opcao_consultar;
			lo_transacao_cheque.is_cheque_cep    = lo_cheque.is_cheque_cep;
		}
		if (is_io_conta !=null)
		{
			TransacaoContaKeyword lo_conta = new TransacaoContaKeyword();
			lo_conta.Set(is_io_conta);
			// TransacaoContaAdd appends a new account; since only one account string is kept, the
			// result holds exactly one account.
			DalbeTorTransacao.TransacaoConta lo_transacao_conta = lo_transacao.TransacaoContaAdd();
			lo_transacao_conta.id_pagamento_data = lo_conta.id_pagamento_data;
			lo_transacao_conta.is_valor_pagamento_tipo = lo_conta.is_valor_pagamento_tipo;
			lo_transacao_conta.is_codigo_barra = lo_conta.is_codigo_barra;
			lo_transacao_conta.is_linha_digitavel = lo_conta.is_linha_digitavel;
			lo_transacao_conta.id_vencimento_data = lo_conta.id_vencimento_data;
			lo_transacao_conta.in_valor = lo_conta.in_valor;
			lo_transacao_conta.in_multa = lo_conta.in_multa;
			lo_transacao_conta.in_juros = lo_conta.in_juros;
			lo_transacao_conta.is_entrada = lo_conta.is_entrada;
			lo_transacao_conta.is_concessionaria = lo_conta.is_concessionaria;
			lo_transacao_conta.in_banco = lo_conta.in_banco;
		}
		if (is_io_administracao !=null)
		{
			TransacaoAdministracaoKeyword lo_administracao = new TransacaoAdministracaoKeyword();
			lo_administracao.Set(is_io_administracao);
			DalbeTorTransacao.TransacaoAdministracao lo_transacao_administracao = lo_transacao.TransacaoAdministracaoInstanciar();
			lo_transacao_administracao.is_manutencao_os_numero = lo_administracao.is_manutencao_os_numero;
			lo_transacao_administracao.is_manutencao_tecnico_identificacao = lo_administracao.is_manutencao_tecnico_identificacao;
			lo_transacao_administracao.is_manutencao_carga_codigo = lo_administracao.is_manutencao_carga_codigo;
			lo_transacao_administracao.is_manutencao_ocorrencia_codigo = lo_administracao.is_manutencao_ocorrencia_codigo;
			lo_transacao_administracao.is_manutencao_eps_credenciada = lo_administracao.is_manutencao_eps_credenciada;
			lo_transacao_administracao.in_administracao_banco = lo_administracao.in_administracao_banco;
			lo_transacao_administracao.in_administracao_agencia = lo_administracao.in_administracao_agencia;
			lo_transacao_administracao.in_administracao_conta   = lo_administracao.in_administracao_conta;
		}
		if (is_io_telefone !=null)
		{
			TransacaoTelefoneKeyword lo_telefone = new TransacaoTelefoneKeyword();
			lo_telefone.Set(is_io_telefone);
			// The phone record is added with TransacaoTelefoneAdd rather than an Instanciar
			// method.
			DalbeTorTransacao.TransacaoTelefone lo_transacao_Telefone = lo_transacao.TransacaoTelefoneAdd();
			lo_transacao_Telefone.is_telefone_ddd = lo_telefone.is_telefone_ddd;
			lo_transacao_Telefone.is_telefone_numero = lo_telefone.is_telefone_numero;
			lo_transacao_Telefone.is_telefone_digito_verificador = lo_telefone.is_telefone_digito_verificador;
			lo_transacao_Telefone.in_telefone_valor_recarga = lo_telefone.in_telefone_valor_recarga;
			lo_transacao_Telefone.is_telefone_pagamento_tipo = lo_telefone.is_telefone_pagamento_tipo;
			lo_transacao_Telefone.is_telefone_operadora = lo_telefone.is_telefone_operadora;
		}
		if (is_io_banco !=null)
		{
			TransacaoBancoKeyword lo_banco=new TransacaoBancoKeyword();
			lo_banco.Set(is_io_banco);
			// The bank record is created with TransacaoBancoInstanciar.
			DalbeTorTransacao.TransacaoBanco lo_transacao_banco = lo_transacao.TransacaoBancoInstanciar();
			lo_transacao_banco.in_banco_codigo =lo_banco.in_banco_codigo;
			lo_transacao_banco.in_banco_agencia =lo_banco.in_banco_agencia;
			lo_transacao_banco.in_banco_conta = lo_banco.in_banco_conta;
			lo_transacao_banco.in_banco_boleto_numero = lo_banco.in_banco_boleto_numero;
			lo_transacao_banco.in_banco_valor = lo_banco.in_banco_valor;
		}
		lo_transacao.is_terminal_modelo = is_terminal_modelo;
		lo_transacao.is_terminal_localizacao = is_terminal_localizacao;
		lo_transacao.is_terminal_numero_serie = is_terminal_numero_serie;
		lo_transacao.is_terminal_sam_numero_serie = is_terminal_sam_numero_serie;
		lo_transacao.id_terminal_sam_fabricacao = id_terminal_sam_fabricacao;
		lo_transacao.is_terminal_sam_versao = is_terminal_sam_versao;
		// Boolean back from "S"/"N", with null preserved.
		lo_transacao.ib_terminal_teclado_cliente_quebrado = ib_terminal_teclado_cliente_quebrado==null?null:ib_terminal_teclado_cliente_quebrado.equals("S");
		// HexaToByte returns an array and only element [0] becomes the Byte, matching the single
		// Byte that SetTransaction encoded.
		lo_transacao.ih_mensagem_condicoes_uso = ih_mensagem_condicoes_uso==null?null:Byte.valueOf(VeSUtil.HexaToByte(ih_mensagem_condicoes_uso)[0]);
		lo_transacao.ih_mensagem_local_impressao = ih_mensagem_local_impressao==null?null:Byte.valueOf(VeSUtil.HexaToByte(ih_mensagem_local_impressao)[0]);
		lo_transacao.is_rede = is_rede;
		lo_transacao.is_estabelecimento = is_estabelecimento;
		lo_transacao.is_loja = is_loja;
		lo_transacao.is_terminal = is_terminal;
		// The parameter info is rebuilt through the DalbeTorParametroInfo constructor, not by
		// field assignment.
		if (is_io_parametros_info != null)
		{
			DalbeTorParametroInfoKeyword lo_parametros_info = new DalbeTorParametroInfoKeyword();
			lo_parametros_info.Set(is_io_parametros_info);
			// Arguments in order: active flag, computer name, address array, port, version date.
			// The date is rebuilt from in_parametro_versao when present, e.g. 1500 gives new
			// VeSDate(1500); otherwise the parsed id_parametro_versao is used.
			lo_transacao.io_parametros_info = new DalbeTorParametroInfo(lo_parametros_info.ib_active==null?null:lo_parametros_info.ib_active.equals("S"),
					lo_parametros_info.is_computador_nome,
					lo_parametros_info.is_computador_endereco,
					lo_parametros_info.in_computador_porta,
					lo_parametros_info.in_parametro_versao != null ? new VeSDate(lo_parametros_info.in_parametro_versao.longValue()) : lo_parametros_info.id_parametro_versao);

		}
		lo_transacao.is_terminal_numero         = is_terminal_numero;
		lo_transacao.is_estabelecimento_codigo  = is_estabelecimento_codigo;
		lo_transacao.is_identificacao_externa   = is_identificacao_externa;
		lo_transacao.in_bits_sequencial	    = in_bits_sequencial;
		lo_transacao.in_parametro_sequencial    = in_parametro_sequencial;
		// The VeSInteger is unboxed to an int, and a null field stays null.
		lo_transacao.in_timeout                 = in_timeout==null?null:in_timeout.intValue();
		lo_transacao.is_comprovante_primeira_via =is_comprovante_primeira_via;
		lo_transacao.is_comprovante_segunda_via  = is_comprovante_segunda_via;
		lo_transacao.is_comprovante_resumido       = is_comprovante_resumido;
		lo_transacao.is_pagamento		    =is_pagamento;
		lo_transacao.is_financiado       	    = is_financiado;
		lo_transacao.in_valor		            =in_valor;
		lo_transacao.in_valor_minimo       	    = in_valor_minimo;
		lo_transacao.in_valor_maximo		    =in_valor_maximo;
		lo_transacao.in_valor_final       	    = in_valor_final;
		lo_transacao.in_juros			    =in_juros;
		lo_transacao.in_transacao_valor_dinheiro = in_transacao_valor_dinheiro;
		lo_transacao.in_valor_original		=in_valor_original;
		lo_transacao.in_valor_entrada		=in_valor_entrada;
		lo_transacao.in_valor_saque		=in_valor_saque;
		lo_transacao.in_valor_frete		=in_valor_frete;
		lo_transacao.in_taxa_servico		=in_taxa_servico;
		lo_transacao.is_B42_origem_mensagem        = is_B42_origem_mensagem;
		// Hex text is decoded back to bytes for each of the byte-array fields that follow.
		lo_transacao.ih_bit55			     =ih_bit55==null?null:VeSUtil.HexaToByte(ih_bit55);
		// The text is decoded and then deserialized into byte[][][]. IllegalArgumentException,
		// IOException and ClassNotFoundException are each printed and swallowed, so a bad value
		// leaves the field as the constructor set it and conversion continues.
		try {
			lo_transacao.ih_dados_criptografia_DUKPT   =ih_dados_criptografia_DUKPT==null?null:(byte[][][])VeSUtil.ByteToObject(VeSUtil.HexaToByte(ih_dados_criptografia_DUKPT));
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		lo_transacao.ih_issuer_script_result   =ih_issuer_script_result==null?null:VeSUtil.HexaToByte(ih_issuer_script_result);
		lo_transacao.ih_generic_cmd_data   =ih_generic_cmd_data==null?null:VeSUtil.HexaToByte(ih_generic_cmd_data);
		lo_transacao.is_identificacao		     = is_identificacao;
		lo_transacao.in_taxa_embarque		     =in_taxa_embarque;
		// Takes the first character back out of the stored text; when present, the text must be
		// non-empty or charAt(0) throws.
		lo_transacao.is_garantia		     =is_garantia==null?null:is_garantia.charAt(0);
		lo_transacao.in_parcelas		     =in_parcelas;
		// These arrays are assigned directly, so the transaction and this keyword share the same
		// array objects, and a change through one is seen by the other.
		lo_transacao.id_parcela_vencimento = id_parcela_vencimento;
		lo_transacao.id_pre_datado              = id_pre_datado;
		lo_transacao.in_parcela_valor = in_parcela_valor;
		lo_transacao.is_autorizacao		     =is_autorizacao;
		lo_transacao.is_autorizacao_original               = is_autorizacao_original;
		lo_transacao.in_sequencial                         =in_sequencial;
		lo_transacao.in_sequencia                          =in_sequencia;
		lo_transacao.is_preautorizacao_codigo              = is_preautorizacao_codigo;
		lo_transacao.in_preautorizacao_valor              = in_preautorizacao_valor;

		lo_transacao.is_resposta_mensagem		     =is_resposta_mensagem;


		// The product array is sized to the string array, so index ln in one matches index ln in
		// the other.
		if (is_io_produto_lojista!=null && is_io_produto_lojista.length>0)
		{

			DalbeTorProdutoVendaItemKeyword lo_produto_lojista = new DalbeTorProdutoVendaItemKeyword();
			lo_transacao.io_produto_lojista = new DalbeTorProdutoVendaItem[is_io_produto_lojista.length];
			for (int ln=0; ln<lo_transacao.io_produto_lojista.length; ln++) {
				lo_produto_lojista.Reset();
				lo_produto_lojista.Set(is_io_produto_lojista[ln]);
				// The product code goes to the DalbeTorProdutoVendaItem constructor; quantity,
				// unit value and tax percentage are assigned afterwards.
				lo_transacao.io_produto_lojista[ln] = new DalbeTorProdutoVendaItem(lo_produto_lojista.in_produto_codigo);
				lo_transacao.io_produto_lojista[ln].in_quantidade        =  lo_produto_lojista.in_quantidade;
				lo_transacao.io_produto_lojista[ln].in_valor_unitario    =  lo_produto_lojista.in_valor_unitario;
				lo_transacao.io_produto_lojista[ln].in_imposto_percentual=  lo_produto_lojista.in_imposto_percentual;
			}
		}
		lo_transacao.id_transacao_referencia		     =id_transacao_referencia;
		lo_transacao.id_transacao_original		     =id_transacao_original;
		lo_transacao.id_transacao_fim		=id_transacao_fim;
		lo_transacao.id_transacao_inicio		=id_transacao_inicio;
		// Like the guarantee flag, only the first character of the situation text is kept.
		lo_transacao.is_transacao_situacao		     =is_transacao_situacao==null?null:is_transacao_situacao.charAt(0);
		if (is_io_consulta_extrato!=null && is_io_consulta_extrato.length>0)
		{
			OperacaoExtratoKeyword lo_consulta_extrato = new OperacaoExtratoKeyword();
			lo_transacao.io_consulta_extrato = new DalbeTorTransacao.OperacaoExtrato[is_io_consulta_extrato.length];
			for (int ln=0; ln<lo_transacao.io_consulta_extrato.length; ln++) {
				lo_consulta_extrato.Reset();
				lo_consulta_extrato.Set(is_io_consulta_extrato[ln]);
				// OperacaoExtrato is an inner class of DalbeTorTransacao, so each statement line
				// is created through lo_transacao.
				lo_transacao.io_consulta_extrato[ln] = lo_transacao.new OperacaoExtrato();
				lo_transacao.io_consulta_extrato[ln].id_operacao_data    =  lo_consulta_extrato.id_operacao_data;
				lo_transacao.io_consulta_extrato[ln].in_operacao        =  lo_consulta_extrato.in_operacao;
				lo_transacao.io_consulta_extrato[ln].is_tipo                     = lo_consulta_extrato.is_tipo;
			}
		}
		lo_transacao.in_perna				=in_perna;
		// Called on ib_tem_resposta directly, so that field must be non-null here; "S" gives true
		// and anything else gives false.
		lo_transacao.ib_tem_resposta		     = ib_tem_resposta.equals("S");
		lo_transacao.id_client_enviado_data_hora   =id_client_enviado_data_hora;
		lo_transacao.id_client_recebido_data_hora  =id_client_recebido_data_hora;
		lo_transacao.id_server_enviado_data_hora   =id_server_enviado_data_hora;
		lo_transacao.id_server_recebido_data_hora  =id_server_recebido_data_hora;
		lo_transacao.is_documento			     =is_documento;
		lo_transacao.in_nsu		    	     =in_nsu;
		lo_transacao.in_nsu_original                 =in_nsu_original;
		lo_transacao.in_nsu_rede                     =in_nsu_rede;
		lo_transacao.ih_senha		     =ih_senha==null?null:VeSUtil.HexaToByte(ih_senha);
		lo_transacao.in_senha_tamanho		     =in_senha_tamanho;
		lo_transacao.is_tipo_original		     =is_tipo_original;
		lo_transacao.in_valor_saldo		     =in_valor_saldo;
		lo_transacao.in_valor_tac		     =in_valor_tac;
		// As with the usage-conditions byte, only the first decoded byte is kept.
		lo_transacao.ih_autorizador_tipo          	       =ih_autorizador_tipo==null?null:Byte.valueOf(VeSUtil.HexaToByte(ih_autorizador_tipo)[0]);
		lo_transacao.in_mac			     =in_mac;
		lo_transacao.is_numero_registro		     =is_numero_registro;
		lo_transacao.ih_cartao_via			      =ih_cartao_via==null?null:Byte.valueOf(VeSUtil.HexaToByte(ih_cartao_via)[0]);
		lo_transacao.id_preautorizacao_data        = id_preautorizacao_data;
		lo_transacao.id_preautorizacao_expiracao   =id_preautorizacao_expiracao;
		lo_transacao.is_resposta		     =is_resposta;
		lo_transacao.is_resposta_original                  =is_resposta_original;
		lo_transacao.id_resposta_data_hora                 =id_resposta_data_hora;
		lo_transacao.is_resposta_video		      =is_resposta_video;
		lo_transacao.is_resposta_video_cliente             =is_resposta_video_cliente;
		// The bytes are deserialized and cast to Throwable; either checked exception is printed
		// and leaves io_problem at its constructor value.
		try {
			lo_transacao.io_problem		           =ih_io_problem==null?null:(Throwable)VeSUtil.ByteToObject(VeSUtil.HexaToByte(ih_io_problem));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// Deserialized the same way, then cast to DalbeTorTransacao.Question.
			lo_transacao.io_resposta_pergunta           =ih_io_resposta_pergunta==null?null:(DalbeTorTransacao.Question)VeSUtil.ByteToObject(VeSUtil.HexaToByte(ih_io_resposta_pergunta));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		lo_transacao.is_chave_valor                =is_chave_valor;
		// Null or empty lists are skipped, so the transaction keeps whatever its constructor set
		// for this field.
		if(is_io_transacao_confirmacao_positiva_tela!=null && is_io_transacao_confirmacao_positiva_tela.length>0)
		{
			DalbeTorConfirmacaoPositivaKeyword lo_confirmacao = new DalbeTorConfirmacaoPositivaKeyword();
			lo_transacao.io_transacao_confirmacao_positiva_tela = new DalbeTorConfirmacaoPositiva[is_io_transacao_confirmacao_positiva_tela.length];
			for (int ln=0; ln<lo_transacao.io_transacao_confirmacao_positiva_tela.length; ln++) {
				lo_confirmacao.Reset();
				lo_confirmacao.Set(is_io_transacao_confirmacao_positiva_tela[ln]);
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln] = new DalbeTorConfirmacaoPositiva();
				// Each VeSInteger is narrowed back to Short, with null preserved.
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tabela_indicada = lo_confirmacao.in_tabela_indicada==null?null:Short.valueOf(lo_confirmacao.in_tabela_indicada.shortValue());
				// The group array is recreated with the parsed length, and every element is
				// converted separately; SetTransaction never writes null group elements.
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].in_grupo = lo_confirmacao.in_grupo==null?null:new Short[lo_confirmacao.in_grupo.length];
				if (lo_transacao.io_transacao_confirmacao_positiva_tela[ln].in_grupo!=null)
				{
					for (int n=0; n<lo_confirmacao.in_grupo.length; n++) {
						lo_transacao.io_transacao_confirmacao_positiva_tela[ln].in_grupo[n] = lo_confirmacao.in_grupo==null?null:Short.valueOf(lo_confirmacao.in_grupo[n].shortValue());
					}
				}
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].in_codigo = lo_confirmacao.in_codigo==null?null:Short.valueOf(lo_confirmacao.in_codigo.shortValue());
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].is_pergunta = lo_confirmacao.is_pergunta;
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].ih_resposta = lo_confirmacao.ih_resposta==null?null:VeSUtil.HexaToByte(lo_confirmacao.ih_resposta);
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tamanho_minimo = lo_confirmacao.in_tamanho_minimo==null?null:Short.valueOf(lo_confirmacao.in_tamanho_minimo.shortValue());
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].in_tamanho_maximo = lo_confirmacao.in_tamanho_maximo==null?null:Short.valueOf(lo_confirmacao.in_tamanho_maximo.shortValue());
				// Null-safe on read, although SetTransaction always writes "S" or "N" for this
				// flag.
				lo_transacao.io_transacao_confirmacao_positiva_tela[ln].ib_mensagem_confirmar = lo_confirmacao.ib_mensagem_confirmar==null?null:lo_confirmacao.ib_mensagem_confirmar.equals("S");
			}
		}
		// Decoded exactly like the screen list, into the pinpad array.
		if(is_io_transacao_confirmacao_positiva_pinpad!=null && is_io_transacao_confirmacao_positiva_pinpad.length>0)
		{
			DalbeTorConfirmacaoPositivaKeyword lo_confirmacao = new DalbeTorConfirmacaoPositivaKeyword();
			lo_transacao.io_transacao_confirmacao_positiva_pinpad = new DalbeTorConfirmacaoPositiva[is_io_transacao_confirmacao_positiva_pinpad.length];
			for (int ln=0; ln<lo_transacao.io_transacao_confirmacao_positiva_pinpad.length; ln++) {
				lo_confirmacao.Reset();
				lo_confirmacao.Set(is_io_transacao_confirmacao_positiva_pinpad[ln]);

				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln] = new DalbeTorConfirmacaoPositiva();
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tabela_indicada = lo_confirmacao.in_tabela_indicada==null?null:Short.valueOf(lo_confirmacao.in_tabela_indicada.shortValue());
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_grupo = lo_confirmacao.in_grupo==null?null:new Short[lo_confirmacao.in_grupo.length];
				if (lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_grupo!=null)
				{
					for (int n=0; n<lo_confirmacao.in_grupo.length; n++) {
						lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_grupo[n] = lo_confirmacao.in_grupo==null?null:Short.valueOf(lo_confirmacao.in_grupo[n].shortValue());
					}
				}
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_codigo = lo_confirmacao.in_codigo==null?null:Short.valueOf(lo_confirmacao.in_codigo.shortValue());
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].is_pergunta = lo_confirmacao.is_pergunta;
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].ih_resposta = lo_confirmacao.ih_resposta==null?null:VeSUtil.HexaToByte(lo_confirmacao.ih_resposta);
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tamanho_minimo = lo_confirmacao.in_tamanho_minimo==null?null:Short.valueOf(lo_confirmacao.in_tamanho_minimo.shortValue());
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].in_tamanho_maximo = lo_confirmacao.in_tamanho_maximo==null?null:Short.valueOf(lo_confirmacao.in_tamanho_maximo.shortValue());
				lo_transacao.io_transacao_confirmacao_positiva_pinpad[ln].ib_mensagem_confirmar = lo_confirmacao.ib_mensagem_confirmar==null?null:lo_confirmacao.ib_mensagem_confirmar.equals("S");
			}
		}
		lo_transacao.is_endereco_completo	=is_endereco_completo;
		lo_transacao.is_endereco_numero	 =is_endereco_numero;
		lo_transacao.is_endereco_apto	 =is_endereco_apto;
		lo_transacao.is_endereco_bloco 	 =is_endereco_bloco;
		lo_transacao.is_endereco_cep    	 =is_endereco_cep;
		lo_transacao.is_endereco_bairro	 =is_endereco_bairro;
		lo_transacao.is_cpf		 =is_cpf;
		lo_transacao.is_numero_rg		 =is_numero_rg;
		// The hex text goes back into the byte array ih_nova_senha.
		lo_transacao.ih_nova_senha		 =is_nova_senha!=null?VeSUtil.HexaToByte(is_nova_senha):null;
		lo_transacao.id_data_nascimento		 =id_data_nascimento;
		lo_transacao.is_endereco_complemento       =is_endereco_complemento;
		if (is_io_transacao_ticket!=null && is_io_transacao_ticket.length>0)
		{
			DalbeTorTicketKeyword lo_ticket = new DalbeTorTicketKeyword();
			lo_transacao.io_transacao_ticket = new DalbeTorTicket[is_io_transacao_ticket.length];
			for (int ln=0; ln<lo_transacao.io_transacao_ticket.length; ln++) {
				lo_ticket.Reset();
				lo_ticket.Set(is_io_transacao_ticket[ln]);
				// The DalbeTorTicket constructor takes the type first and the number second, the
				// reverse of the keyword's field order.
				lo_transacao.io_transacao_ticket[ln] = new DalbeTorTicket(lo_ticket.is_ticket_type,
						lo_ticket.is_ticket_number,
						lo_ticket.in_ticket_value,
						lo_ticket.id_ticket_emission,
						lo_ticket.id_ticket_validity);
			}
		}
		lo_transacao.is_transacao_produto   	 	 = is_transacao_produto;
		lo_transacao.in_acao                             = in_acao;


		// The net-data strings are split into five parallel arrays indexed by ln, which the
		// DalbeTorTerminalInfo constructor takes separately.
		if (is_io_terminal_info!=null)
		{
			DalbeTorTerminalInfoKeyword lo_Terminal = new DalbeTorTerminalInfoKeyword();
			lo_Terminal.Set(is_io_terminal_info);
			int    [] ln_pinpad_get_info_return;
			byte[][] lh_net_sam_data;
			String []  ls_net_acquirer_kernel_version;
			String []  ls_net_acquirer_version;
			String []  ls_net_acquirer_information;

			// All five arrays share the length of is_io_net_data; slots for null entries keep 0 or
			// null.
			ln_pinpad_get_info_return              = new int[lo_Terminal.is_io_net_data.length];
			lh_net_sam_data                        = new byte[lo_Terminal.is_io_net_data.length][];
			ls_net_acquirer_kernel_version         = new String[lo_Terminal.is_io_net_data.length];
			ls_net_acquirer_version                = new String[lo_Terminal.is_io_net_data.length];
			ls_net_acquirer_information            = new String[lo_Terminal.is_io_net_data.length];

			DalbeTorTerminalInfoKeyword.DalbeTorTerminalInfoNetKeyword lo_net_data=lo_Terminal.new DalbeTorTerminalInfoNetKeyword();
			for (int ln=0; ln<lo_Terminal.is_io_net_data.length; ln++) {
				// Null entries are skipped, matching the null slots SetTransaction leaves for null
				// net-data entries.
				if (lo_Terminal.is_io_net_data[ln]!=null)
				{
					lo_net_data.Reset();
					lo_net_data.Set(lo_Terminal.is_io_net_data[ln]);
					// Unboxed with intValue, so every non-null net-data string must carry a return
					// code; SetTransaction always writes one.
					ln_pinpad_get_info_return[ln] = lo_net_data.in_pinpad_get_info_return.intValue();
					lh_net_sam_data[ln] = lo_net_data.ih_net_sam_data==null?null:VeSUtil.HexaToByte(lo_net_data.ih_net_sam_data);
					ls_net_acquirer_version[ln] = lo_net_data.is_net_acquirer_version;
					ls_net_acquirer_kernel_version[ln] = lo_net_data.is_net_acquirer_kernel_version;
					ls_net_acquirer_information[ln] = lo_net_data.is_net_acquirer_information;
				}
			}

			// The argument order puts the return codes first, then the six pinpad strings, then
			// the SAM data, acquirer version, kernel version and acquirer information.
			lo_transacao.io_terminal_info = new DalbeTorTerminalInfo(
					ln_pinpad_get_info_return,
					lo_Terminal.is_pinpad_serial_number,
					lo_Terminal.is_pinpad_model,
					lo_Terminal.is_pinpad_specification_version,
					lo_Terminal.is_pinpad_application_version,
					lo_Terminal.is_pinpad_manufacturer_name,
					lo_Terminal.is_pinpad_firmware_version,
					lh_net_sam_data,
					ls_net_acquirer_version,
					ls_net_acquirer_kernel_version,
					ls_net_acquirer_information
			);
		}

		if (is_io_estatistica_pinpad!=null)
		{
			DalbeTorPinpadStatisticalKeyword lo_Statistical = new DalbeTorPinpadStatisticalKeyword();
			lo_Statistical.Set(is_io_estatistica_pinpad);
			}

		// Promocao and its coupon and redemption types are inner classes of the transaction, so
		// each is created through its enclosing instance.
		if (is_io_promocao!=null)
		{
			lo_transacao.io_promocao = lo_transacao.new Promocao();

			PromocaoKeyword lo_promocao = new PromocaoKeyword();
			lo_promocao.Set(is_io_promocao);
			lo_transacao.io_promocao.is_codigo_resposta=lo_promocao.is_codigo_resposta;
			lo_transacao.io_promocao.is_mensagem_resposta=lo_promocao.is_mensagem_resposta;
			lo_transacao.io_promocao.is_mensagem_display=lo_promocao.is_mensagem_display;
			lo_transacao.io_promocao.is_comprovante=lo_promocao.is_comprovante;

			// Each coupon string is parsed with its own new keyword object, mirroring the write
			// side.
			if (lo_promocao.is_io_ecupons!=null)
			{
				lo_transacao.io_promocao.io_ecupons = new DalbeTorTransacao.Promocao.e_cupons[lo_promocao.is_io_ecupons.length];
				for (int ln=0; ln<lo_promocao.is_io_ecupons.length; ln++) {
					PromocaoKeyword.e_cuponsKeyword lo_ecupom = lo_promocao.new e_cuponsKeyword();
					lo_ecupom.Set(lo_promocao.is_io_ecupons[ln]);
					// Arguments are type, code, name, balance and redemption. The balance text is
					// parsed with new VeSInteger(String), so it must be present; a null redemption
					// stays null.
					lo_transacao.io_promocao.io_ecupons[ln] = lo_transacao.io_promocao.new e_cupons(	lo_ecupom.is_tipo,
																					lo_ecupom.is_codigo,
																					lo_ecupom.is_nome,
																					new VeSInteger(lo_ecupom.is_saldo_quantidade),
																					lo_ecupom.is_resgate != null ? new VeSInteger(lo_ecupom.is_resgate) : null);
				}
			}

			// The redemption quantity is parsed unconditionally, and its redemption value only
			// when non-null.
			if (lo_promocao.is_io_resgate!=null)
			{
				PromocaoKeyword.ResgateKeyword lo_resgate = lo_promocao.new ResgateKeyword();
				lo_resgate.Set(lo_promocao.is_io_resgate);
				lo_transacao.io_promocao.io_resgate = lo_transacao.io_promocao.new Resgate(		lo_resgate.is_tipo,
						lo_resgate.is_codigo,
						lo_resgate.is_nome,
						new VeSInteger(lo_resgate.is_quantidade),
						lo_resgate.is_resgate != null ? new VeSInteger(lo_resgate.is_resgate) : null);
			}
		}

		return lo_transacao;
	}

	/**
	 * A statement line as keyword text: SetTransaction writes one toString per io_consulta_extrato
	 * element, and toTransaction turns each string back into an OperacaoExtrato.
	 */
	public class OperacaoExtratoKeyword extends VeSKeywordValue {
		public VeSDate id_operacao_data;
		public VeSInteger in_operacao;
		public String is_tipo;
		public OperacaoExtratoKeyword()
		{
			super(true);
		}
	}

	/**
	 * Card data in keyword form. Flags are "S"/"N" text, byte data is hex text, the item number
	 * and encryption types are VeSInteger, and the fallback counters are plain counts.
	 */
	public class TransacaoCartaoKeyword extends VeSKeywordValue {

		public String is_tipo;
		public VeSInteger in_plano;
		public VeSInteger in_ciclo;
		public VeSInteger in_item;
		public VeSInteger in_parcelas;
		public String ib_status_off_line;
		public String ib_on_line_original;
		public String is_administradora;
		public VeSInteger in_cartao_tipo_leitura;
		public String is_cartao_numero;
		public String ih_cartao_numero;
		public VeSDate id_validade;
		public String ih_cartao_trilha1;
		public String ih_cartao_trilha2;
		public String is_entrada;
		public String is_entrada_original;
		public String is_nome;
		public String is_cvv2;
		public String ib_sam_ok;
		public String ib_senha_digitada;
		public String ib_comprovante_assinar;
		public String is_tipo_criptografia;
		public VeSInteger in_data_encript_type;
		public VeSInteger in_password_encript_type;
		/**
		 * Counts, not a list; toTransaction replays them as that many FallbackTarja and
		 * FallbackChip calls.
		 */
		public VeSInteger in_fallback_tarja_count;
		public VeSInteger in_fallback_chip_count;
		public VeSInteger in_pan_sequence_number;
		public String is_cartao_aplicacao_titulo                   ;
		public String is_cartao_rede_adquirente_informacao         ;
		public String is_tag_chip          		          ;
		public String is_aid               		          ;
		public String is_criptograma       		          ;
		public String is_dados_adicionais  		          ;
		public String is_mascara_numero_impressao	 	  ;
		public String ih_transacao_tag_mandatoria_opcional ;
		public String ih_transacao_tag_final               ;
		public String ih_cartao_service_code               ;
		public VeSInteger in_cartao_via                            ;
		public String is_cartao_titularidade;
		public String ib_offline_rejeitada_enviar;
		public VeSInteger in_cartao_country_issuer ;
		public TransacaoCartaoKeyword()
		{
			super(true);
		}
	}

	/**
	 * Cheque data in keyword form, one field per DalbeTorTransacao.TransacaoCheque field; both
	 * directions copy them by reference, without conversion.
	 */
	public class TransacaoChequeKeyword extends VeSKeywordValue {

		public String is_cheque_cnpj_cpf;
		public VeSInteger in_cheque_compensacao;
		public VeSInteger in_cheque_banco;
		public VeSInteger in_cheque_agencia;
		public VeSInteger in_cheque_conta;
		public VeSInteger in_cheque_numero;
		public VeSInteger in_cheque_numero_inicial;
		public VeSInteger in_cheque_numero_final;
		public VeSInteger in_cheque_digito_verificador_inicial;
		public VeSInteger in_cheque_digito_verificador_final;
		public String is_cheque_nome;
		public VeSDate id_cheque_nascimento;
		public String is_cheque_rg;
		public String is_cheque_rg_estado;
		public String is_cheque_telefone;
		public String is_cheque_telefone_ddd;
		public String is_cheque_consultar_cidade;
		public String is_cheque_consultar_estado;
		public VeSDecimal in_cheque_valor;
		public VeSDate id_cheque_vencimento;
		public String is_cheque_nominal;
		public String is_cheque_cidade;
		public String is_cheque_observacao;
		public String is_cheque_cmc7;
		public String is_cheque_cmc7_final;
		public String is_cheque_chave;
		public String is_cheque_outro_valor;
		public String is_cheque_outro_chave;
		public String is_cheque_servicos;
		public String is_cheque_chave_valor;
		public String is_cheque_entrada;
		public String is_cheque_opcao_consultar;
		public String is_cheque_cep;

		public TransacaoChequeKeyword()
		{
			super(true);
		}
	}

	/**
	 * Payment-slip account data; one instance carries the single account that SetTransaction
	 * writes.
	 */
	public class TransacaoContaKeyword extends VeSKeywordValue {
		public VeSDate id_pagamento_data;
		public String is_valor_pagamento_tipo;
		public String is_codigo_barra;
		public String is_linha_digitavel;
		public VeSDate id_vencimento_data;
		public VeSDecimal in_valor;
		public VeSDecimal in_multa;
		public VeSDecimal in_juros;
		public String is_entrada;
		public String is_concessionaria;
		public VeSInteger in_banco;
		public TransacaoContaKeyword()
		{
			super(true);
		}
	}

	/**
	 * Maintenance and administration data, copied field for field both ways.
	 */
	public class TransacaoAdministracaoKeyword extends VeSKeywordValue {
		public String is_manutencao_os_numero;
		public String is_manutencao_tecnico_identificacao;
		public String is_manutencao_carga_codigo;
		public String is_manutencao_ocorrencia_codigo;
		public String is_manutencao_eps_credenciada;
		public VeSInteger in_administracao_banco;
		public VeSInteger in_administracao_agencia;
		public VeSInteger in_administracao_conta;
		public TransacaoAdministracaoKeyword()
		{
			super(true);
		}
	}

	/**
	 * Phone top-up data; the top-up value is a VeSDecimal.
	 */
	public class TransacaoTelefoneKeyword extends VeSKeywordValue {
		public String is_telefone_ddd;
		public String is_telefone_numero;
		public String is_telefone_digito_verificador;
		public VeSDecimal in_telefone_valor_recarga;
		public String is_telefone_pagamento_tipo;
		public String is_telefone_operadora;
		public TransacaoTelefoneKeyword()
		{
			super(true);
		}
	}

	/**
	 * Bank codes and the boleto number as VeSInteger, and the amount as a VeSDecimal.
	 */
	public class TransacaoBancoKeyword extends VeSKeywordValue {
		public VeSInteger in_banco_codigo ;
		public VeSInteger in_banco_agencia;
		public VeSInteger in_banco_conta;
		public VeSInteger in_banco_boleto_numero  ;
		public VeSDecimal in_banco_valor;
		public TransacaoBancoKeyword()
		{
			super(true);
		}
	}

	/**
	 * Question data in keyword form: answers as strings, a raw Set that can hold any object, and
	 * the chosen answer as a string; AnswerKeyword holds one answer's label and int action.
	 */
	public class QuestionKeyword extends VeSKeywordValue {

		public String is_message;
		public String[] is_io_answer;
		public Set io_st_answer;
		public String is_io_chosen_answer;

		public class AnswerKeyword extends VeSKeywordValue
		{
			public String is_label;
			public int in_action;
			public AnswerKeyword() {
				super(true);
			}
		}

		public QuestionKeyword() {
			super(true);
		}
	}

	/**
	 * The parameter version appears twice, as a VeSDate and as its millisecond count;
	 * toTransaction rebuilds from the count when it is present.
	 */
	public class DalbeTorParametroInfoKeyword extends VeSKeywordValue {
		public String ib_active              ;
		public VeSInteger in_parametro_versao   ;
		public VeSDate id_parametro_versao   ;
		public String is_computador_nome     ;
		public String[] is_computador_endereco ;
		public VeSInteger in_computador_porta   ;

		public DalbeTorParametroInfoKeyword() {
			super(true);
		}
	}

	/**
	 * One product line; toTransaction passes the product code to the DalbeTorProdutoVendaItem
	 * constructor and assigns the other three fields.
	 */
	public class DalbeTorProdutoVendaItemKeyword extends VeSKeywordValue {
		public VeSInteger in_produto_codigo	;		// Código interno do produto
		public VeSDecimal   in_quantidade	;
		public VeSDecimal   in_valor_unitario;
		public VeSDecimal   in_imposto_percentual;
		public DalbeTorProdutoVendaItemKeyword() {super(true);}
	}

	/**
	 * One confirmation question; Short values are widened to VeSInteger, the answer bytes are hex
	 * text and the confirm flag is "S"/"N".
	 */
	public class DalbeTorConfirmacaoPositivaKeyword extends VeSKeywordValue {
		public VeSInteger in_tabela_indicada;
		public VeSInteger[] in_grupo;
		public VeSInteger in_codigo;
		public String is_pergunta;
		public String ih_resposta;
		public VeSInteger in_tamanho_minimo ;
		public VeSInteger in_tamanho_maximo ;
		public String ib_mensagem_confirmar ;
		public DalbeTorConfirmacaoPositivaKeyword()
		{
			super(true);
		}
	}

	/**
	 * One ticket; toTransaction passes these five values to the DalbeTorTicket constructor.
	 */
	public class DalbeTorTicketKeyword extends VeSKeywordValue {

		public String is_ticket_number;
		public String is_ticket_type;
		public VeSDecimal	in_ticket_value;
		public VeSDate id_ticket_emission;
		public VeSDate id_ticket_validity;

		public DalbeTorTicketKeyword() {super(true);}
	}

	/**
	 * Pinpad identification strings plus is_io_net_data, one nested net-data string per entry, in
	 * the same order as the transaction's net-data array.
	 */
	public class DalbeTorTerminalInfoKeyword extends VeSKeywordValue {
		/**
		 * One net-data entry: the pinpad info return code, SAM data as hex text and three acquirer
		 * strings.
		 */
		public class DalbeTorTerminalInfoNetKeyword extends VeSKeywordValue {
			public VeSInteger in_pinpad_get_info_return            ;
			public String ih_net_sam_data                      ;
			public String is_net_acquirer_version              ;
			public String is_net_acquirer_kernel_version       ;
			public String is_net_acquirer_information          ;

			public DalbeTorTerminalInfoNetKeyword() {super(true);}
		}

		public String is_pinpad_serial_number              ;
		public String is_pinpad_model                      ;
		public String is_pinpad_specification_version      ;
		public String is_pinpad_application_version        ;
		public String is_pinpad_manufacturer_name          ;
		public String is_pinpad_firmware_version           ;

		public String[] is_io_net_data                       ;

		public DalbeTorTerminalInfoKeyword() {super(true);}
	}

	/**
	 * Thirteen pinpad counters, each a VeSInteger, filled by SetTransaction from the transaction's
	 * statistics object.
	 */
	public class DalbeTorPinpadStatisticalKeyword extends VeSKeywordValue {
		public VeSInteger in_quantidade_cartao_magnetico_lido  ;
		public VeSInteger in_quantidade_cartao_magnetico_erro_leitura  ;
		public VeSInteger in_quantidade_senha_correta_cartao_magnetico  ;
		public VeSInteger in_quantidade_senha_incorreta_cartao_magnetico  ;
		public VeSInteger in_quantidade_senha_online_correta_cartao_chip  ;
		public VeSInteger in_quantidade_senha_online_incorreta_cartao_chip ;
		public VeSInteger in_quantidade_senha_offline_correta_cartao_chip  ;
		public VeSInteger in_quantidade_senha_offline_incorreta_cartao_chip  ;
		public VeSInteger in_quantidade_cartao_chip_bloqueado  ;
		public VeSInteger in_quantidade_cartao_chip_lido  ;
		public VeSInteger in_quantidade_cartao_chip_erro_leitura  ;
		public VeSInteger in_quantidade_fallback_cartao_credito  ;
		public VeSInteger in_quantidade_fallback_cartao_debito  ;

		public 	DalbeTorPinpadStatisticalKeyword() {super(true);}
	}
	/**
	 * A card-balance statement: operation strings plus the current balance; the inner class
	 * describes one operation and uses a plain Integer for its number, unlike the VeSInteger used
	 * elsewhere.
	 */
	public class DalbeTorPinpadMoedeiroExtratoKeyword extends VeSKeywordValue {

		public class DalbeTorPinpadMoedeiroExtratoOperacaoKeyword extends VeSKeywordValue {
			public Integer  in_cartao_operacao_numero             ;
			public VeSDate id_cartao_operacao_data               ;
			public String    is_cartao_operacao_tipo               ;
			public VeSDecimal   in_cartao_operacao_valor              ;

			public DalbeTorPinpadMoedeiroExtratoOperacaoKeyword() {super(true);}
		}

		public String [] is_io_vt_cartao_extrato_operacao  ;
		public VeSDecimal   in_cartao_saldo_atual             ;

		public DalbeTorPinpadMoedeiroExtratoKeyword()
		{
			super(true);
		}
	}
	/**
	 * The two commercial application strings that toTransaction passes to the
	 * DalbeTorCommercialApplicationInfo constructor.
	 */
	public class DalbeTorCommercialApplicationInfoKeyword extends VeSKeywordValue {

		public String is_commercial_automation_version;
		public String is_commercial_automation_manufactor_name;
		public DalbeTorCommercialApplicationInfoKeyword()
		{
			super(true);
		}
	}


	/**
	 * Promotion response texts plus the nested coupon strings and one redemption string.
	 */
	public class PromocaoKeyword extends VeSKeywordValue {

		public String    is_codigo_resposta;
		public String    is_mensagem_resposta;
		public String    is_mensagem_display;
		public String    is_comprovante;
		public String[] is_io_ecupons;
		public String is_io_resgate;

		public PromocaoKeyword() {
			super(true);
		}

		/**
		 * One coupon, with every value as text; the balance and redemption counts are kept as
		 * strings and parsed with new VeSInteger(String) on the way back.
		 */
		public class e_cuponsKeyword extends VeSKeywordValue {

			public	String is_tipo;
			public	String is_codigo;
			public	String is_nome;
			public	String is_saldo_quantidade;
			public	String is_resgate;

			public e_cuponsKeyword() {
				super(true);
			}
		}

		/**
		 * One redemption, with quantity and redemption value as text, parsed back into VeSInteger
		 * by toTransaction.
		 */
		public class ResgateKeyword extends VeSKeywordValue {

			public	String is_tipo;
			public	String is_codigo;
			public	String is_nome;
			public String is_quantidade;
			public String is_resgate;

			public ResgateKeyword() {
				super(true);
			}
		}

	}
}
