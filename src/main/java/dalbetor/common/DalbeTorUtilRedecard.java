/*
 * Declares plain serializable record classes with public fields and no behaviour, and validates
 * identifications for this network. Inicializacao gathers one ConfiguracaoLoja, one Acquirer, a
 * long array and several raw lists into a single serializable unit; the other nested classes are
 * the field groups such a unit can carry. The identification override runs the base class check
 * first and then requires exactly fifteen characters.
 */
package dalbetor.common;

import java.io.Serializable;
import java.util.ArrayList;

import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import dalbetor.exception.DalbeTorException;

public class DalbeTorUtilRedecard extends DalbeTorUtil
{
	/**
	 * Every field starts non-null, so a new instance can be read or serialized at once.
	 * Serializing it also needs every element placed in its lists to be Serializable.
	 */
	public static final class Inicializacao implements Serializable
	{
		public ConfiguracaoLoja io_cfg_loja = new ConfiguracaoLoja();
		/**
		 * Raw ArrayList: nothing here limits the element type, so readers must cast what they take
		 * out.
		 */
		public ArrayList io_vt_criptografia = new ArrayList();
		public ArrayList io_vt_card_range = new ArrayList();
		public ArrayList io_vt_emissor = new ArrayList();
		public Acquirer io_acquirer = new Acquirer();
		/**
		 * Starts as an empty array, not null, so a loop over it runs zero times until an array is
		 * assigned.
		 */
		public long in_bins_fora_padrao[] = new long[0];
		public ArrayList io_vt_ICC = new ArrayList();
		public ArrayList io_vt_AID = new ArrayList();
		public ArrayList io_vt_chave_publica = new ArrayList();
		public ArrayList io_vt_confirmacao_positiva = new ArrayList();
		public ArrayList io_vt_grupo_confirmacao_positiva = new ArrayList();
	}

	/**
	 * No serialVersionUID is declared here or in the sibling classes, so adding, removing or
	 * retyping a field changes the computed one, and previously serialized instances then fail to
	 * deserialize.
	 */
	public static final class ConfiguracaoLoja implements Serializable
	{
		public String is_tabela_versao = null;
		public VeSDate id_Terminal_Data = null;
		/**
		 * Marked deprecated but still a serialized field, so removing it is subject to the rule
		 * above.
		 */
		@Deprecated
		public short in_criptografia_tipo;
		public boolean ib_debito;
		public boolean ib_voucher;
		public boolean ib_private_label;
		public boolean ib_credito;
		public boolean ib_cdc;
		/**
		 * Declared without public, so only code in dalbetor.common can read or set it.
		 */
		boolean
		                ib_parcele_mais;
		public boolean ib_debito_parcelado;
		public boolean ib_credito_parcelado;
		public boolean ib_credito_parcelado_juros;
		public boolean ib_cancelar;
		public boolean ib_preautorizar;
		public boolean ib_preautorizacao_parcelada_confirmar;
		public boolean ib_cartao_numero_criptografar;
		public boolean ib_cvc2_capturar;
		public boolean ib_avs_consultar;
		public boolean ib_chip;
		public boolean ib_versao_aplicativo_cliente_enviar;
		public boolean ib_compra_saque;
		public boolean ib_debito_especial;
		public boolean ib_apenas_valor_compra_aprovar;
		public boolean ib_saldo_voucher;
		public boolean ib_2vias_imprimir;
		public boolean ib_modo_treinamento;
		public boolean ib_merchant_name_habilitar;
		public boolean ib_referral_habilitar;
		public boolean ib_estatistica_habilitar;
		public boolean ib_debito_predatado;
		public boolean ib_credito_cvc2_magnetico;
		public boolean ib_credito_cvc2_digitado;
		public String is_merchant_name1 = null;
		public String is_merchant_name2 = null;
		public String is_merchant_name3 = null;
		public short in_tentativas_reenvio;
		public short in_Pendente_Offline_Confirmacao_Periodo;
		/**
		 * Package access only, like ib_parcele_mais; it reads 0 until set.
		 */
		short in_terminal_type;
		/**
		 * Object-typed, so it is null until assigned, while the short fields read 0.
		 */
		public VeSDecimal in_limite_saque;
		public short in_Pais_Codigo;
		public short in_Moeda_Codigo;
		public short in_merchant_category_code;

		/**
		 * Counts come in min/max pairs per operation kind; the values are stored as given, and no
		 * ordering between them is enforced here.
		 */
		public short in_credito_parcelado_juros_min;
		public short in_credito_parcelado_juros_max;
		public short in_credito_parcelado_min;
		public short in_credito_parcelado_max;
		public short in_IATA_parcelado_juros_min;
		public short in_IATA_parcelado_juros_max;
		public short in_IATA_parcelado_min;
		public short in_IATA_parcelado_max;
		public short in_debito_parcelado_min;
		public short in_debito_parcelado_max;
		public short in_compra_CDC_min;
		public short in_compra_CDC_max;
		public short in_consulta_CDC_min;
		public short in_consulta_CDC_max;

		/**
		 * Value limits are VeSDecimal pairs. The four IATA parcelado fields with no initializer
		 * are null exactly like those with an explicit null, so an unset limit reads as null,
		 * never zero.
		 */
		public VeSDecimal io_credito_a_vista_valor_min 			= null;
		public VeSDecimal io_credito_a_vista_valor_max 			= null;
		public VeSDecimal io_credito_parcelado_valor_juros_min 	= null;
		public VeSDecimal io_credito_parcelado_valor_juros_max 	= null;
		public VeSDecimal io_credito_parcelado_valor_min 		= null;
		public VeSDecimal io_credito_parcelado_valor_max 		= null;
		public VeSDecimal io_IATA_a_vista_valor_min 			= null;
		public VeSDecimal io_IATA_a_vista_valor_max 			= null;
		public VeSDecimal io_IATA_parcelado_valor_juros_min;
		public VeSDecimal io_IATA_parcelado_valor_juros_max;
		public VeSDecimal io_IATA_parcelado_valor_min;
		public VeSDecimal io_IATA_parcelado_valor_max;
		public VeSDecimal io_debito_a_vista_valor_min 			= null;
		public VeSDecimal io_debito_a_vista_valor_max 			= null;
		public VeSDecimal io_debito_parcelado_valor_min 		= null;
		public VeSDecimal io_debito_parcelado_valor_max 		= null;
		public VeSDecimal io_debito_predatado_valor_min 		= null;
		public VeSDecimal io_debito_predatado_valor_max 		= null;
		public VeSDecimal io_compra_voucher_valor_min 			= null;
		public VeSDecimal io_compra_voucher_valor_max 			= null;
		public VeSDecimal io_compra_CDC_valor_min 				= null;
		public VeSDecimal io_compra_CDC_valor_max 				= null;
		public VeSDecimal io_consulta_CDC_valor_min 			= null;
		public VeSDecimal io_consulta_CDC_valor_max 			= null;
		public VeSDecimal io_pagamento_cartao_valor_min 		= null;
		public VeSDecimal io_pagamento_cartao_valor_max 		= null;
		public VeSDecimal io_pagamento_dinheiro_valor_min 		= null;
		public VeSDecimal io_pagamento_dinheiro_valor_max 		= null;
		public short in_debito_predatado_prazo_min;
		public short in_debito_predatado_prazo_max;
		/**
		 * Service-fee fields hold maxima only; there are no matching minimum fields.
		 */
		public short in_taxa_servico_credito_a_vista_max;
		public short in_taxa_servico_credito_parcelado_juros_max;
		public short in_taxa_servico_credito_parcelado_max;
		public short in_taxa_servico_IATA_a_vista_max;
		public short in_taxa_servico_IATA_parcelado_juros_max;
		public short in_taxa_servico_IATA_parcelado_max;
		public short in_taxa_servico_debito_a_vista_max;
		public short in_taxa_servico_debito_parcelado_max;
		public short in_taxa_servico_debito_predatado_max;
		public short in_taxa_servico_compra_voucher_max;
		public short in_taxa_servico_compra_CDC_max;
		public short in_taxa_servico_consulta_CDC_max;
		public short in_taxa_servico_pagamento_cartao_max;
		/**
		 * Compre_saque limits are VeSDecimal, unlike in_limite_saque above, and are also null
		 * until set.
		 */
		public VeSDecimal
		                in_compre_saque_valor_min 				= null;
		                public VeSDecimal in_compre_saque_valor_max 			= null;
	}

	public static final class Criptografia implements Serializable
	{
		public short
		                in_master_key_index;
		/**
		 * Both are int, while in_master_key_index is a short; the two flags default to false.
		 */
		public int in_criptografia_tipo;
		public int in_criptografia_aplicacao;
		public String is_working_key;
		public String is_check_working_key;
		public boolean ib_principal;
		public boolean ib_contingencia;
	}

	/**
	 * The bounds are long, like in_bins_fora_padrao, so values beyond the int range fit; the two
	 * codes are shorts.
	 */
	public static final class CardRange implements Serializable
	{
		public long in_bin_de;
		public long in_bin_ate;
		public short
		                in_emissor_codigo;
		public short in_rede_codigo;
	}

	/**
	 * All flags default to false, so a new instance enables no capability until its fields are
	 * set.
	 */
	public static final class Emissor implements Serializable
	{
		public short
		                in_emissor_codigo;
		public String is_emissor_nome = null;
		public boolean ib_credito;
		public boolean ib_debito;
		public boolean ib_cdc;
		public boolean ib_voucher;
		public boolean ib_parcele_mais;
		public boolean
		                ib_private_label;
		public boolean ib_cartao_numero_digitar;
		public boolean ib_service_code_posicao1_verificar;
		public boolean ib_service_code_posicao3_verificar;
		public boolean ib_cvc2_digitado_capturar;
		public boolean ib_cvc2_lido_capturar;
		public boolean ib_cartao_chip;
		public boolean ib_chip_confirmacao_positiva;
		public boolean ib_trilha1_tratar;
		public boolean ib_trilha2_tratar;
		public boolean ib_cartao_validade_capturar;
		public boolean ib_cartao_validade_verificar;
		/**
		 * Deprecated alongside the separate lido, digitado and chip variants declared below.
		 */
		@Deprecated
		public boolean ib_cartao_4ultimos_capturar;
		public boolean
		                ib_cartao_lido_4ultimos_capturar;
		public boolean ib_cartao_digitado_4ultimos_capturar;
		public boolean ib_cartao_chip_4ultimos_capturar;
		public boolean
		                ib_cartao_senha_capturar;
		public boolean
		                ib_cartao_senha_cancelamento_capturar;
		public boolean ib_confirmacao_positiva;
		public boolean ib_compra_saque;
		/**
		 * Null until set, unlike the short counts below, which read 0.
		 */
		public VeSDecimal io_confirmacao_positiva_valor_min = null;
		public short in_prompts_quantidade_grupo_1;
		public short in_prompts_quantidade_grupo_2;
		public short in_prompts_quantidade_grupo_3;
		public short in_prompts_quantidade_grupo_4;
		public short in_confirmacao_positiva_max;
		public short in_cartao_mascara_index;
		public short in_cartao_mascara_end;

	}

	public static final class ICC implements Serializable
	{
		public short in_icc_codigo;
		public String is_terminal_capabilities = null;
		public boolean ib_terminal_online_capable;
		public short in_terminal_type;
		public short in_target_percentage_biased_random_selection;
		public short in_target_percentage_biased_random_select_max;
		public short in_threshold_Amount_biased_random_select;
		public String is_tac_denial = null;
		public String is_tac_online = null;
		public String is_tac_default = null;
		public char is_transaction_category_code;
	}
	/**
	 * in_floor_limit is a short, so it holds at most 32767.
	 */
	public static final class AID implements Serializable
	{
		public short in_aid_id;
		public String is_aid = null;
		public String is_etiqueta_default = null;
		public short in_floor_limit;
		public String is_aid_version_1;
		public String is_aid_version_2;
		public String is_aid_version_3;
		public String is_TDOL = null;
		public String is_DDOL = null;
		public String is_offline_approved_response_code = null;
		public String is_offline_declined_response_code = null;
		public String
		                is_unable_to_go_online_offline_approved_response_code = null;
		public String
		                is_unable_to_go_online_offline_declined_response_code = null;
		public short in_transacao_tipo;
		public String is_tags_mandatory = null;
		public String is_tags_optionals = null;
	}

	/**
	 * Fields without an initializer are null just like those with one, so every String here is
	 * null on a new instance.
	 */
	public static final class ChavePublica implements Serializable
	{
		public String is_chave_publica_id;
		public String is_chave_publica_index = null;
		public String is_chave_publica;
		public String is_RID = null;
		public String is_chave_publica_expoent = null;
		public short
		                in_hash_state;
		public String is_chave_publica_hash;
	}

	/**
	 * The four deprecated key fields remain part of the serialized form. The NIIP values are
	 * VeSInteger objects, null until assigned, unlike in_timeout, which reads 0.
	 */
	public static final class Acquirer implements Serializable
	{
		public short in_acquirer_id;
		public String is_host_message_protocol = null;
		public String is_acquirer_name = null;
		public short in_timeout;
		@Deprecated
		public String is_working_key_DES = null;
		@Deprecated
		public short in_master_key_DES_index;
		@Deprecated
		public String is_working_key_3DES = null;
		@Deprecated
		public short in_master_key_3DES_index;
		public VeSInteger in_NIIP_Transacao_Finaceira;
		public VeSInteger in_NIIP_Inicializacao;
		public VeSInteger in_NIIP_Baixa_Tecnica;
		public VeSInteger in_NIIP_Desfazimento;
		public VeSInteger in_NIIP_Resumo_Venda;
		public VeSInteger in_NIIP_Injecao_Chave;
		public VeSInteger in_NIIP_Estatistica;
		public VeSInteger in_NIIP_Finalizacao;
		public VeSInteger in_NIIP_Logon;
	}

	/**
	 * Both flags default to false, so a new prompt is neither mandatory nor masked.
	 */
	public static final class ConfirmacaoPositiva implements Serializable
	{
		public short in_grupo_id;
		public short in_prompt_id;
		public String is_prompt = null;
		public short in_digitos_coletar;
		public boolean ib_obrigatorio;
		public boolean ib_mascarado;
	}

	/**
	 * Two shorts only; in_grupo_id has the same name and type as the field in ConfirmacaoPositiva.
	 */
	public static final class GrupoConfirmacaoPositiva implements Serializable
	{
		public short in_grupo_id;
		public short in_emissor_id;
	}

	/* (non-Javadoc)
	* @see dalbetor.common.DalbeTorUtil#LojaRedeIdentificacaoConsistir(java.lang.String)
	*/
	@Override
	public String LojaRedeIdentificacaoConsistir( String as_identificacao ) throws DalbeTorException
	{
		// Null and empty input is returned as given, without the base check or the length rule.
		if ( as_identificacao != null && !as_identificacao.isEmpty() )
		{
			// The length rule below applies to the value returned by the base class, not to the
			// raw input.
			as_identificacao = super.LojaRedeIdentificacaoConsistir( as_identificacao );

			// Example: a returned value of 14 or 16 characters throws, and one of exactly 15 is
			// returned.
			if ( as_identificacao.length() != 15 )
			{
				throw new DalbeTorException( "Código de identificação do terminal para a rede Redecard deve conter 15 digitos" );
			}
		}

		return as_identificacao;
	}
}
