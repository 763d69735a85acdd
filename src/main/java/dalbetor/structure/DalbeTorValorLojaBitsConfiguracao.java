/*
 * Holds one transaction bit-map configuration, keyed by is_rede, is_estabelecimento, is_loja and
 * is_tipo_transacao, as public fields on a VeSXmlConfiguration subclass. SS_XML_SEMENTE is the
 * seed XML for it: one element per field, many with form attributes, plus a top-level Perna
 * template. The inner Perna class adds copies of that template to the XML tree through its
 * enclosing configuration. Fluxo groups one Campo per named item, each with a collect flag, a
 * label, an optional value list and a retype flag. The toString methods render plain-text
 * summaries with CRLF line breaks.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSInteger;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlElement;
import lib.xml.VeSXmlException;

import dalbetor.common.type.VeSCloneable;

/**
 * None of the public fields has an initializer, so every object field stays null until something
 * assigns it. Most field names match element names in SS_XML_SEMENTE one for one, so renaming a
 * field without changing the seed separates the two.
 */
public class DalbeTorValorLojaBitsConfiguracao extends VeSXmlConfiguration
{
    /**
     * Fixed stream identifier; changing it makes instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3591221345283737450L;
    /**
     * Unlike the fields below, in_sequencial has no element in SS_XML_SEMENTE.
     */
    public VeSInteger     in_sequencial;
    public String         is_rede;
    public String         is_estabelecimento;
    public String         is_loja;
    public String         is_tipo_transacao;
    public String         is_tipo_cartao;
    public String         is_produto;
    /**
     * Boxed Short, so a null value stays distinct from a code of 0.
     */
    public Short   	  in_produto_codigo;
    public String         is_cartao_entrada;
    public String         is_pagamento;
    public String         is_financiado;
    /**
     * These flags are Boolean wrappers, so each can stay null apart from false; unboxing a null
     * one in a condition throws NullPointerException.
     */
    public Boolean        ib_automatico;
    public Boolean        ib_financeiro;
    public Boolean        ib_cancelar;
    public Short          in_mensagem_codigo;
    public Boolean        ib_comprovante_imprimir;
    public Boolean        ib_comprovante_reimprimir;
    public Boolean        ib_desfazer;
    public Boolean        ib_emv_autorizar;
    public Boolean        ib_offline;
    public Short 	  in_fluxo_host;
    public Short 	  in_fluxo_tef;
    public VeSInteger     in_codigo_processamento;
    public VeSInteger     in_prioridade;
    public Boolean        ib_parametro_obrigatorio_usar;
    public Boolean        ib_transacao_financeira;
    /**
     * Held as a raw XML element, not as a Fluxo. Its seed element has one empty child for each
     * Fluxo field name except tabela_consultar.
     */
    public VeSXmlElement  fluxos;
    /**
     * Its length sets the highest id that Perna(Integer) accepts, and toString reports that
     * length. The matching seed element names the Perna template in its options attribute.
     */
    public Perna[]        io_pernas;
    /**
     * Unlike io_pernas and fluxos, io_fluxos has no element in SS_XML_SEMENTE.
     */
    public Fluxo[]        io_fluxos;

    /**
     * Passes no XML text to the superclass and assigns no field, so every public field starts
     * null.
     */
    public DalbeTorValorLojaBitsConfiguracao() throws VeSXmlException
    {
    }

    public DalbeTorValorLojaBitsConfiguracao(String as_xml) throws VeSXmlException
    {
        // Hands the XML text unchanged to the superclass, and any VeSXmlException it raises
        // propagates to the caller. No field is assigned in this constructor itself.
        super(as_xml);
    }

    /**
     * Non-static inner class, so every Perna is bound to an enclosing configuration, and "new
     * Perna()" needs one. Perna(Integer) reaches the outer io_pernas and XmlDocumentGet through
     * that binding. Serializing a Perna also tries to serialize the enclosing instance.
     */
    public class Perna implements Serializable
    {
        /**
         * Builds an empty entry and leaves the XML tree alone, unlike Perna(Integer).
         */
        public Perna()
        {
        }

        // Adds a copy of the "Perna" template under io_pernas, unless the position is already taken
        public Perna(Integer an_id)
        {
            // io_pernas must already be allocated, and an_id must be non-null and within its
            // length. Otherwise this throws NullPointerException or
            // ArrayIndexOutOfBoundsException. Both lookups need
            // "DalbeTorValorLojaBitsConfiguracao/io_pernas" and the top-level "Perna" element in
            // the loaded document, as SS_XML_SEMENTE provides. The new element name gets the
            // position as a suffix, so an_id 3 gives "Perna3". This constructor changes only the
            // XML tree and does not write io_pernas.
            if(io_pernas[an_id] == null)
                XmlDocumentGet().ElementGet("DalbeTorValorLojaBitsConfiguracao/io_pernas").ChildAdd(XmlDocumentGet().ElementGet("Perna"),"Perna" + an_id);
            else
                throw new RuntimeException("Posição " + an_id + " da estrutura de \"Perna\" já ultilizada nesta configuração.");
        }

        /**
         * 128 slots, indices 0 to 127. Every slot starts null rather than false, so readers have
         * to treat null as unset. The seed's Perna template has an ib_bits element with the same
         * name.
         */
        public Boolean ib_bits[] = new Boolean[128];
        /**
         * Null until assigned. The seed's Perna template carries an in_codigo_mensagem element
         * with the same name.
         */
        public VeSInteger  in_codigo_mensagem = null;
    }

    /**
     * Static nested class, so a Fluxo needs no enclosing configuration and keeps no reference to
     * one, unlike Perna.
     */
    public static class Fluxo implements Serializable,VeSCloneable
    {
        public Fluxo()
        {
            super();
        }

        /**
         * Object.clone makes a shallow copy: the copy's Campo fields point at the same Campo
         * objects as the original's, so changing a Campo through the copy also changes it in the
         * original.
         */
        public Object clone()
        {
            try
            {
                // Object.clone succeeds only if the runtime class implements Cloneable. Of Fluxo's
                // declared interfaces, only VeSCloneable could supply it.
                return super.clone();
            }
            catch(CloneNotSupportedException ao_ex_clone_not_supported)
            {
                // Wraps the checked exception in an Error so callers need no try block, and keeps
                // it as the cause for the stack trace.
                throw new Error("Erro Interno!",ao_ex_clone_not_supported);
            }
        }

        /**
         * Prints one line per listed Campo, each through Campo.toString. The fields
         * transacao_rede, tabela_consultar, cartao_via, cartao_titularidade, com_entrada and those
         * from codigo_dalbetor through documento_fiscal are not printed. A Campo field set to null
         * prints as "null".
         */
        public String toString()
        {
            // Every line ends with CRLF. The labels for consultar and the last six fields contain
            // tab characters, so their columns can line up differently from the space-padded ones.
            String ls_return = "Fluxo[\r\n" +
                               "      cartao_numero            =" + cartao_numero + "\r\n" +
                               "      cartao_validade          =" + cartao_validade + "\r\n" +
                               "      codigo_seguranca         =" + codigo_seguranca + "\r\n" +
                               "      ultimos_4digitos         =" + ultimos_4digitos + "\r\n" +
                               "      transacao_valor          =" + transacao_valor + "\r\n" +
							   "      valor_dinheiro           =" + valor_dinheiro + "\r\n" +
                               "      produto_rede             =" + produto_rede + "\r\n" +
                               "      endereco_completo        =" + endereco_completo + "\r\n" +
                               "      endereco_numero          =" + endereco_numero + "\r\n" +
                               "      endereco_complemento     =" + endereco_complemento + "\r\n" +
                               "      endereco_apto            =" + endereco_apto + "\r\n" +
                               "      endereco_bloco           =" + endereco_bloco + "\r\n" +
                               "      endereco_cep             =" + endereco_cep + "\r\n" +
                               "      endereco_bairro          =" + endereco_bairro + "\r\n" +
                               "      cpf                      =" + cpf + "\r\n" +
                               "      forma_pagamento          =" + forma_pagamento + "\r\n" +
                               "      parcelas                 =" + parcelas + "\r\n" +
                               "      financiador              =" + financiador + "\r\n" +
                               "      valor_entrada            =" + valor_entrada + "\r\n" +
                               "      valor_1parcela           =" + valor_1parcela + "\r\n" +
                               "      data_1parcela            =" + data_1parcela + "\r\n" +
                               "      data_predatado           =" + data_predatado + "\r\n" +
                               "      garantia                 =" + garantia + "\r\n" +
                               "      valor_saque              =" + valor_saque + "\r\n" +
                               "      taxa_embarque            =" + taxa_embarque + "\r\n" +
                               "      taxa_servico             =" + taxa_servico + "\r\n" +
                               "      numero_ticket            =" + numero_ticket + "\r\n" +
                               "      codigo_preautorizacao    =" + codigo_preautorizacao + "\r\n" +
                               "      data_preautorizacao      =" + data_preautorizacao + "\r\n" +
                               "      valor_preautorizacao     =" + valor_preautorizacao + "\r\n" +
                               "      nsu                      =" + nsu + "\r\n" +
                               "      informacao_adicional     =" + informacao_adicional + "\r\n" +
                               "      produtos_lojista         =" + produtos_lojista + "\r\n" +
                               "      confirmacao_positiva     =" + confirmacao_positiva + "\r\n" +
                               "      senha                    =" + senha + "\r\n" +
                               "      confirmacao_portador     =" + confirmacao_portador + "\r\n" +
                               "      data_original            =" + data_original + "\r\n" +
                               "      senha_acesso             =" + senha_acesso + "\r\n" +
                               "      valor_original           =" + valor_original + "\r\n" +
                               "      consultar_log            =" + consultar_log + "\r\n" +
                               "      consultar\t       \t=" + consultar + "\r\n" +
                               "      numero_autorizacao       =" + numero_autorizacao + "\r\n" +
                               "      codigo_barras            =" + codigo_barras + "\r\n" +
                               "      vencimento_conta         =" + vencimento_conta + "\r\n" +
                               "      valor_conta              =" + valor_conta + "\r\n" +
                               "      pagamento_tipo           =" + pagamento_tipo + "\r\n" +
                               "      multi_conta              =" + multi_conta + "\r\n" +
                               "      numero_os                =" + numero_os + "\r\n" +
                               "      tecnico_identificacao    =" + tecnico_identificacao + "\r\n" +
                               "      ocorrencia_codigo        =" + ocorrencia_codigo + "\r\n" +
                               "      credenciada_eps          =" + credenciada_eps + "\r\n" +
                               "      plano_pagamento\t        =" + plano_pagamento + "\r\n" +
                               "      numero_itens\t        =" + numero_itens + "\r\n" +
                               "      numero_ciclos\t        =" + numero_ciclos + "\r\n" +
                               "      numero_rg\t        =" + numero_rg + "\r\n" +
                               "      data_nascimento\t        =" + data_nascimento + "\r\n" +
                               "      nova_senha\t        =" + nova_senha + "\r\n" +
                               "]";
            return ls_return;
        }

        /**
         * Every Campo starts as a default instance, not collected, with no label, no value list
         * and no retype. No field of a new Fluxo is therefore null, and a shallow clone shares all
         * of these objects.
         */
        public Campo transacao_rede            = new Campo();
        public Campo cartao_numero             = new Campo();
        public Campo tabela_consultar          = new Campo();
        public Campo cartao_via                = new Campo();
        public Campo cartao_titularidade       = new Campo();
        public Campo cartao_validade           = new Campo();
        public Campo codigo_seguranca          = new Campo();
        public Campo ultimos_4digitos          = new Campo();
        public Campo transacao_valor           = new Campo();
        public Campo valor_dinheiro            = new Campo();
        public Campo produto_rede              = new Campo();
        public Campo endereco_completo         = new Campo();
        public Campo endereco_numero           = new Campo();
        public Campo endereco_complemento      = new Campo();
        public Campo endereco_apto             = new Campo();
        public Campo endereco_bloco            = new Campo();
        public Campo endereco_cep              = new Campo();
        public Campo endereco_bairro           = new Campo();
        public Campo cpf                       = new Campo();
        public Campo forma_pagamento           = new Campo();
        public Campo parcelas                  = new Campo();
        public Campo financiador               = new Campo();
        public Campo com_entrada               = new Campo();
        public Campo valor_entrada             = new Campo();
        public Campo valor_1parcela            = new Campo();
        public Campo data_1parcela             = new Campo();
        public Campo data_predatado            = new Campo();
        public Campo garantia                  = new Campo();
        public Campo valor_saque               = new Campo();
        public Campo taxa_embarque             = new Campo();
        public Campo taxa_servico              = new Campo();
        public Campo numero_ticket             = new Campo();
        public Campo codigo_preautorizacao     = new Campo();
        public Campo data_preautorizacao       = new Campo();
        public Campo valor_preautorizacao      = new Campo();
        public Campo nsu                       = new Campo();
        public Campo informacao_adicional      = new Campo();
        public Campo produtos_lojista     	   = new Campo();
        public Campo confirmacao_positiva      = new Campo();
        public Campo senha                     = new Campo();
        public Campo confirmacao_portador      = new Campo();
        public Campo data_original             = new Campo();
        public Campo senha_acesso              = new Campo();
        public Campo valor_original            = new Campo();
        public Campo consultar_log             = new Campo();
        public Campo consultar                 = new Campo();
        public Campo numero_autorizacao        = new Campo();
        public Campo codigo_barras             = new Campo();
        public Campo vencimento_conta          = new Campo();
        public Campo valor_conta               = new Campo();
        public Campo pagamento_tipo            = new Campo();
        public Campo multi_conta               = new Campo();
        public Campo numero_os                 = new Campo();
        public Campo tecnico_identificacao     = new Campo();
        public Campo ocorrencia_codigo         = new Campo();
        public Campo credenciada_eps           = new Campo();
        /**
         * From codigo_dalbetor down to documento_fiscal the fields are held and cloned like the
         * rest but left out of toString.
         */
        public Campo codigo_dalbetor           = new Campo();
        public Campo via_comprovante           = new Campo();
        public Campo conta_valor_desconto      = new Campo();
        public Campo conta_valor_acrescimo     = new Campo();
        public Campo valor_dinheiro_recebido   = new Campo();
        public Campo valor_dinheiro_troco      = new Campo();
        public Campo banco_codigo              = new Campo();
        public Campo banco_agencia             = new Campo();
        public Campo banco_conta               = new Campo();
        public Campo banco_boleto              = new Campo();
        public Campo banco_valor               = new Campo();
        public Campo banco_multi_coleta        = new Campo();
        public Campo telefone_codigo_ddd       = new Campo();
        public Campo telefone_numero           = new Campo();
        public Campo telefone_digito_verificador = new Campo();
        public Campo telefone_multi_coleta     = new Campo();
        public Campo telefone_valor            = new Campo();
        public Campo telefone_operadora        = new Campo();
        public Campo cheque_cmc7               = new Campo();
        public Campo cheque_cmc7_final         = new Campo();
        public Campo cheque_numero             = new Campo();
        public Campo cheque_numero_inicial     = new Campo();
        public Campo cheque_numero_final       = new Campo();
        public Campo cheque_data               = new Campo();
        public Campo cheque_valor              = new Campo();
        public Campo cheque_cpf_cnpj           = new Campo();
        public Campo cheque_senha_pergunta     = new Campo();
        public Campo cheque_banco              = new Campo();
        public Campo cheque_agencia            = new Campo();
        public Campo cheque_conta              = new Campo();
        public Campo cheque_vencimento         = new Campo();
        public Campo cheque_multi_coleta       = new Campo();
        public Campo cheque_ddd                = new Campo();
        public Campo cheque_telefone           = new Campo();
        public Campo cheque_tipo_consulta      = new Campo();
        public Campo administracao_banco       = new Campo();
        public Campo administracao_agencia     = new Campo();
        public Campo administracao_conta       = new Campo();
        public Campo documento_fiscal          = new Campo();
	    /**
	     * These last six fields appear in toString, and the seed's fluxos element has children
	     * with the same names.
	     */
	    public Campo plano_pagamento           = new Campo();
	    public Campo numero_itens              = new Campo();
	    public Campo numero_ciclos             = new Campo();
	    public Campo numero_rg                 = new Campo();
	    public Campo data_nascimento           = new Campo();
	    public Campo nova_senha                = new Campo();

        /**
         * Static nested class, so Fluxo's field initializers can create it without an enclosing
         * instance.
         */
        public static class Campo implements Serializable
        {
            /**
             * Delegates to the full constructor with ib_collect false, no label, no value list and
             * ib_retype false.
             */
            public Campo()
            {
                this(false,null,null,false);
            }

            /**
             * Stores the array reference as given, not a copy, so later changes to the caller's
             * array show through is_list_values.
             */
            public Campo(boolean ab_collect, String as_label, String[] as_list_values, boolean ab_retype)
            {
                super();
                ib_collect      = ab_collect;
                is_label        = as_label;
                is_list_values  = as_list_values;
                ib_retype       = ab_retype;
            }

            /**
             * Example: with ib_collect true, is_label "CPF" and ib_retype true, the result is "M",
             * three tabs, "is_label=CPF", three tabs and "retype". A default Campo gives a single
             * space. is_list_values is never printed.
             */
            public String toString()
            {
                String ls_return = (ib_collect?"M":" ") + 
                                   (is_label != null?"\t\t\tis_label=" + is_label:"") + 
                                   (ib_retype?"\t\t\tretype":"");
                return ls_return;
            }

            public boolean ib_collect;
            public String  is_label;
            public boolean ib_retype;
            /**
             * Null for a default Campo.
             */
            public String  is_list_values[];
        }
    }

    public String toString()
    {
        String ls_return = "Mapa de Bits da transação " + is_tipo_transacao + ".\r\n" +
                            "Rede : "  + is_rede + "\r\n" +
                            "Estabelecimento : "  + (is_estabelecimento != null?is_estabelecimento:"Todos") + "\r\n" +
                            "Loja : "  + (is_loja != null?is_loja:"Todas") + "\r\n" +
                            (is_tipo_cartao != null?"Tipo de Cartão  : "  + is_tipo_cartao + "\r\n":"") +
                            (is_produto != null?"Produto :"  + is_produto + "\r\n":"") +
                            (is_cartao_entrada != null?"Tipo de entrada :"  + is_cartao_entrada + "\r\n":"") + 
                            "\r\n" +
                            (io_pernas != null?"Possui " + io_pernas.length + " pernas.\r\n":"Não possui pernas.");
        return ls_return;
    }

    /**
     * Seed document declared as ISO-8859-1. Under XMLRoot it has the
     * DalbeTorValorLojaBitsConfiguracao element and, as a sibling, the Perna template.
     * Perna(Integer) reads both through the paths "DalbeTorValorLojaBitsConfiguracao/io_pernas"
     * and "Perna", so moving either element breaks that constructor. The boolean flags sit inside
     * XMLPermitirGroup and XMLConfigGroup, which match no field. Only ib_automatico and
     * ib_parametro_obrigatorio_usar are seeded with "true". The tabs before ">" in the fluxos
     * children are XML whitespace inside the start tag and leave the element names unchanged.
     */
    public final static String SS_XML_SEMENTE = 
"<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorValorLojaBitsConfiguracao><is_estabelecimento></is_estabelecimento><is_loja></is_loja><is_rede></is_rede><is_tipo_transacao></is_tipo_transacao><is_tipo_cartao></is_tipo_cartao><is_produto></is_produto><in_produto_codigo></in_produto_codigo><is_cartao_entrada></is_cartao_entrada><is_pagamento></is_pagamento><is_financiado></is_financiado><in_codigo_processamento type=\"TEXTFIELD\" label=\"C\u00f3d. de Processamento\" position=\"5;10\" size=\"135\" options=\"2;;1;\"></in_codigo_processamento><in_fluxo_host type=\"TEXTFIELD\" label=\"Fluxo do Host\" position=\"145;0\" size=\"100\" options=\"2;;1;\"></in_fluxo_host><in_fluxo_tef type=\"TEXTFIELD\" label=\"Fluxo do TEF\" position=\"250;0\" size=\"100\" options=\"2;;1;\"></in_fluxo_tef><in_mensagem_codigo type=\"SPIN\" label=\"C\u00f3d. Msg. Impress\u00e3o\" position=\"355;0\" size=\"120\" options=\"2;0;99;1\"></in_mensagem_codigo><in_prioridade type=\"SPIN\" label=\"Prioridade\" position=\"480;0\" options=\"2;0;99;1\" size=\"60\"></in_prioridade><XMLPermitirGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" position=\"5;60\" options=\"3\"><ib_desfazer label=\"Desfazimento\" options=\";true\"></ib_desfazer><ib_emv_autorizar label=\"Aut. OffLine EMV\" options=\"true\"></ib_emv_autorizar><ib_offline label=\"Fun\u00e7\u00e3o OffLine\" options=\"true\"></ib_offline><ib_cancelar label=\"Cancelamento\" options=\"true\"></ib_cancelar><ib_comprovante_imprimir label=\"Impress\u00e3o\" options=\"true\"></ib_comprovante_imprimir><ib_comprovante_reimprimir label=\"Reimpress\u00e3o\" options=\"true\"></ib_comprovante_reimprimir><ib_transacao_financeira label=\"Transa\u00e7\u00e3o Financeria\" options=\"true\"></ib_transacao_financeira></XMLPermitirGroup><XMLConfigGroup type=\"CHECKBOX_GROUP\" label=\"Configura\u00e7\u00e3o\" options=\"3\" position=\"-1;0\"><ib_automatico label=\"Automatico\" options=\";true\">true</ib_automatico><ib_financeiro label=\"Financeiro\" options=\";true\"></ib_financeiro><ib_parametro_obrigatorio_usar label=\"Obrigat\u00f3rio usar par\u00e2metros\">true</ib_parametro_obrigatorio_usar></XMLConfigGroup><io_pernas type=\"VESCOUNTERSCROLL\" label =\"Pernas\" position=\"5;145\" size=\"765;295\" options=\"Perna\"></io_pernas><fluxos><transacao_rede\t\t\t\t></transacao_rede><cartao_numero\t\t\t\t\t></cartao_numero><cartao_via\t\t\t\t\t></cartao_via><cartao_titularidade\t\t\t\t></cartao_titularidade><cartao_validade\t\t\t\t></cartao_validade><codigo_seguranca\t\t\t\t></codigo_seguranca><ultimos_4digitos\t\t\t\t></ultimos_4digitos><transacao_valor\t\t\t\t></transacao_valor><valor_dinheiro\t\t\t\t></valor_dinheiro><produto_rede\t\t\t\t\t></produto_rede><endereco_completo\t\t\t\t></endereco_completo><endereco_numero\t\t\t\t></endereco_numero><endereco_complemento\t\t\t\t></endereco_complemento><endereco_apto\t\t\t\t\t></endereco_apto><endereco_bloco\t\t\t\t></endereco_bloco><endereco_cep\t\t\t\t\t></endereco_cep><endereco_bairro\t\t\t\t></endereco_bairro><cpf\t\t\t\t\t\t></cpf><forma_pagamento\t\t\t\t></forma_pagamento><parcelas\t\t\t\t\t></parcelas><financiador\t\t\t\t\t></financiador><com_entrada\t\t\t\t\t></com_entrada><valor_entrada\t\t\t\t\t></valor_entrada><valor_1parcela\t\t\t\t></valor_1parcela><data_1parcela\t\t\t\t\t></data_1parcela><data_predatado\t\t\t\t></data_predatado><garantia\t\t\t\t\t></garantia><valor_saque\t\t\t\t\t></valor_saque><taxa_embarque\t\t\t\t\t></taxa_embarque><taxa_servico\t\t\t\t\t></taxa_servico><numero_ticket\t\t\t\t\t></numero_ticket><codigo_preautorizacao\t\t\t\t></codigo_preautorizacao><data_preautorizacao\t\t\t\t></data_preautorizacao><valor_preautorizacao\t\t\t\t></valor_preautorizacao><nsu\t\t\t\t\t\t></nsu><informacao_adicional\t\t\t\t></informacao_adicional><produtos_lojista\t\t\t\t></produtos_lojista><confirmacao_positiva\t\t\t\t></confirmacao_positiva><senha\t\t\t\t\t\t></senha><confirmacao_portador\t\t\t\t></confirmacao_portador><data_original\t\t\t\t\t></data_original><senha_acesso\t\t\t\t\t></senha_acesso><valor_original\t\t\t\t></valor_original><consultar_log\t\t\t\t\t></consultar_log><consultar\t\t\t\t\t></consultar><numero_autorizacao\t\t\t\t></numero_autorizacao><codigo_barras\t\t\t\t\t></codigo_barras><vencimento_conta\t\t\t\t></vencimento_conta><valor_conta\t\t\t\t\t></valor_conta><pagamento_tipo\t\t\t\t></pagamento_tipo><multi_conta\t\t\t\t\t></multi_conta><numero_os\t\t\t\t\t></numero_os><tecnico_identificacao\t\t\t\t></tecnico_identificacao><ocorrencia_codigo\t\t\t\t></ocorrencia_codigo><credenciada_eps\t\t\t\t></credenciada_eps><codigo_dalbetor\t\t\t\t></codigo_dalbetor><via_comprovante\t\t\t\t></via_comprovante><conta_valor_desconto\t\t\t\t></conta_valor_desconto><conta_valor_acrescimo\t\t\t\t></conta_valor_acrescimo><valor_dinheiro_recebido\t\t\t></valor_dinheiro_recebido><valor_dinheiro_troco\t\t\t\t></valor_dinheiro_troco><banco_codigo\t\t\t\t\t></banco_codigo><banco_agencia\t\t\t\t\t></banco_agencia><banco_conta\t\t\t\t\t></banco_conta><banco_boleto\t\t\t\t\t></banco_boleto><banco_valor\t\t\t\t\t></banco_valor><banco_multi_coleta\t\t\t\t></banco_multi_coleta><telefone_codigo_ddd\t\t\t\t></telefone_codigo_ddd><telefone_numero\t\t\t\t></telefone_numero><telefone_digito_verificador\t\t\t></telefone_digito_verificador><telefone_multi_coleta\t\t\t\t></telefone_multi_coleta><telefone_valor\t\t\t\t></telefone_valor><telefone_operadora\t\t\t\t></telefone_operadora><cheque_cmc7\t\t\t\t\t></cheque_cmc7><cheque_cmc7_final\t\t\t\t></cheque_cmc7_final><cheque_numero\t\t\t\t\t></cheque_numero><cheque_numero_inicial\t\t\t\t></cheque_numero_inicial><cheque_numero_final\t\t\t\t></cheque_numero_final><cheque_data\t\t\t\t\t></cheque_data><cheque_valor\t\t\t\t\t></cheque_valor><cheque_vencimento\t\t\t\t></cheque_vencimento><cheque_cpf_cnpj\t\t\t\t></cheque_cpf_cnpj><cheque_senha_pergunta\t\t\t\t></cheque_senha_pergunta><cheque_banco\t\t\t\t\t></cheque_banco><cheque_agencia\t\t\t\t></cheque_agencia><cheque_conta\t\t\t\t\t></cheque_conta><cheque_multi_coleta\t\t\t\t></cheque_multi_coleta><cheque_ddd\t\t\t\t\t></cheque_ddd><cheque_telefone\t\t\t\t></cheque_telefone><cheque_tipo_consulta\t\t\t\t></cheque_tipo_consulta><administracao_banco\t\t\t\t></administracao_banco><administracao_agencia\t\t\t\t></administracao_agencia><administracao_conta\t\t\t\t></administracao_conta><documento_fiscal\t\t\t\t></documento_fiscal><plano_pagamento\t\t\t\t></plano_pagamento><numero_itens\t\t\t\t\t></numero_itens><numero_ciclos\t\t\t\t\t></numero_ciclos><numero_rg\t\t\t\t\t></numero_rg><data_nascimento\t\t\t\t></data_nascimento><nova_senha\t\t\t\t\t></nova_senha></fluxos></DalbeTorValorLojaBitsConfiguracao><Perna><in_codigo_mensagem type=\"SPIN\" label=\"C\u00f3digo de Mensagem\" options=\"8;0;9999;1\" size=\"50\" position=\"5;10\"></in_codigo_mensagem><ib_bits type=\"CHECKBOX_GROUP\" label=\"Bits;Bit\" position=\"5;35\" options=\"10;true;true\">;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;</ib_bits></Perna></XMLRoot>";
}
