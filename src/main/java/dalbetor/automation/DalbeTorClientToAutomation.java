package dalbetor.automation;

import lib.VeSKeywordValue;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * Keyword/value message exchanged with the automation. Fields are grouped by the direction of the
 * exchange, as the comments above each group note.
 */
public class DalbeTorClientToAutomation extends VeSKeywordValue {
		
		// Automacao -> Cliente
		public String		aplicacao;
		public String		versao;
		public String[]		mensagem;
		public VeSInteger	retorno;
		public VeSInteger	sequencial;
		
		// Cliente -> Automacao
		public String		servico;
		
		// Cliente -> Automacao (Transacao)
		public String[]		transacao;
		public String		transacao_administradora;
		public String		transacao_autorizacao;
		public VeSInteger	transacao_codigo_dalbetor;
		public String		transacao_comprovante_1via;
		public String		transacao_comprovante_2via;
		public String		transacao_comprovante_resumido;
		public VeSDate		transacao_data;
		public VeSDate		transacao_data_extrato;
		public String		transacao_financiado;
		public String[]		transacao_opcao;
		public String		transacao_pagamento;
		public VeSInteger	transacao_parcela;
		public VeSDecimal[]	transacao_parcela_valor;
		public VeSDate[]	transacao_parcela_vencimento;
		public String		transacao_produto;
		public String		transacao_rede;
		public String		transacao_tipo_cartao;
		public VeSDecimal	transacao_valor;
		public VeSDecimal	transacao_valor_ajuste;
		public VeSDecimal	transacao_valor_maximo;
		public VeSDecimal	transacao_valor_saque;
		public VeSDecimal	transacao_valor_taxa_embarque;
		public VeSDecimal	transacao_valor_taxa_servico;
		public VeSDate		transacao_vencimento;
		// Cliente -> Automacao (Transacao - Numeros utilizados na autorizacao da transacao)
		public VeSInteger	transacao_nsu;
		public VeSInteger	transacao_nsu_rede;
		// Cliente -> Automacao (Transacao - Comprovacao de dados do pagador)
		public String		transacao_cheque_cmc7;
		public VeSDate		transacao_cheque_vencimento;
		public String		transacao_cnpj_cpf;
		public String		transacao_telefone_ddd;
		public String		transacao_telefone_numero;
		// Cliente -> Automacao (Transacao - Endereco completo para entrega no ato da venda)
		public String		transacao_endereco_completo; //do cliente p/ entrega
		public String		transacao_endereco_numero; //do cliente p/ entrega
		public String		transacao_endereco_complemento; //do cliente p/ entrega
		public String		transacao_endereco_cep; //do cliente p/ entrega
		public String		transacao_endereco_apartamento; //do cliente p/ entrega
		public String		transacao_endereco_bloco; //do cliente p/ entrega
		public String		transacao_endereco_bairro; //do cliente p/ entrega
		
		
		// Cliente -> Automacao (Cartao)
		public String		cartao_numero;
		public String		cartao_validade;
		public String		cartao_codigo_seguranca; //CVC2
		
		// Cliente -> Automacao (Estabelecimento)
		public String		estabelecimento_codigo;
		public String		estabelecimento;
		public String		loja;
		public String		terminal;
		
		// Cliente -> Automacao (Coleta)
		public VeSInteger	automacao_coleta_sequencial;
		public VeSInteger	automacao_coleta_retorno;
		public String		automacao_coleta_video_mensagem;
		public String		automacao_coleta_mensagem;
		public String		automacao_coleta_tipo;
		public String		automacao_coleta_informacao;
		public String		automacao_coleta_mascara;
		public String[]		automacao_coleta_opcao;
		public String		automacao_coleta_palavra_chave;
		
		/**
		 * Leaves every field null. DadoColetar builds its requests this way and fills only the
		 * collection fields it needs.
		 */
		public DalbeTorClientToAutomation() {}
		/**
		 * Fills the fields from a keyword/value string through Set. The declared
		 * IllegalArgumentException reaches the caller unchanged.
		 */
		public DalbeTorClientToAutomation(String as_keyword_values) throws IllegalArgumentException{
			super.Set(as_keyword_values);
		}	
		/**
		 * The text appended after the base text is fixed whitespace only. It never adds any field
		 * content.
		 */
		public String toString() {
			String ls_return = super.toString();
			return ls_return + "\r\n" +
									"\t\t\r\n" +
									"\t\t\t\r\n" +
									"\t\t\r\n" +
									"\t";
		}
}
