/*
 * Defines a network configuration as an XML seed plus matching public fields. The seed lays out
 * every setting as a labelled form control inside nested tabbed panes, and the fields below reuse
 * those element names. Settings that repeat per entry have a template element after the main tree
 * and an inner class whose constructor takes a slot index. Those entries are prompt groups and
 * their prompts, chip profiles, blacklist entries, connections, public keys, revoked keys,
 * messages, and hardware and software ciphers. Each such constructor checks that its slot in the
 * owning array is empty, then hands the template and an indexed name to ChildAdd on the matching
 * list element, and throws RuntimeException if the slot is taken. The arrays must be allocated
 * before entries are built, a prompt's group must already sit in io_prompt_group, the clone
 * overrides wrap CloneNotSupportedException in InternalError, and toString summarises network,
 * store and terminal identifiers.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.VeSUtil;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

import dalbetor.common.DalbeTorUtil;

/**
 * Both constructors only forward to VeSXmlConfiguration. Everything else in the class is either
 * the static seed text or public state that callers fill in, plus the inner entry classes that
 * write into the document obtained through XmlDocumentGet.
 */
public class DalbeTorValorLojaRedeConfiguracao extends VeSXmlConfiguration implements Cloneable {

  /**
   * Serves as both the form layout and the starting document. The type attribute picks a control
   * such as TABBEDPANE, PANE, GROUP, CHECKBOX_GROUP, TEXTFIELD, PASSWORD, COMBOBOX, SPIN, VESDATE,
   * VESDECIMAL, VESPERIOD, TEXTAREA or VESCOUNTERSCROLL. Elements named XML... are layout
   * containers, and the rest reuse field names. Each VESCOUNTERSCROLL names in its options the
   * template after the main tree that one entry repeats; for example, io_chip points to Chip. Text
   * content, such as true in ib_active, is the value an element starts with. The inner
   * constructors hard-code paths through this nesting, so renaming or moving a container breaks
   * them.
   */
  public static final String SS_XML_SEMENTE
      = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorValorLojaRedeConfiguracao>"
      + "<XMLPrincipalTabbedPane type=\"TABBEDPANE\" size=\"740;485\" group=\"\">"
      + "<is_estabelecimento></is_estabelecimento>"
      + "<is_loja></is_loja>"
      + "<is_rede></is_rede>"
      + "<io_configuracao type=\"PANE\" label=\"Configuração\">"
      + // Configuração da Rede.
      "<XMLGeralTabbedPane type=\"TABBEDPANE\" size=\"735;452\" group=\"\">"
      + // Guia Geral.
      "<XMLGeralPane type=\"PANE\" label=\"Geral\">"
      + // Geral.
      "<XMLhabilitaGroup type=\"CHECKBOX_GROUP\" position=\"5;10\" label=\"Habilitar\" options=\"2\">"
      + // Habilitar.
      "<ib_estabelecimento_nome_imprimir type=\"CHECKBOX\" label=\"Estab. nome imprimir\" position=\"20;20\" options=\";true\"></ib_estabelecimento_nome_imprimir>"
      + // Imprimir nome do Estabelecimento.
      "<ib_multiponto type=\"CHECKBOX\" label=\"Estab. Multi-Ponto\" options=\";true\"></ib_multiponto>"
      + // Multiponto do Estabelecimento.
      "<ib_active type=\"CHECKBOX\" label=\"Loja ativa\" options=\";true\">true</ib_active>"
      + // Loja ativa.
      "</XMLhabilitaGroup>"
      + "<in_timeout type=\"TEXTFIELD\" label=\"TimeOut:\" position=\"465;20\" size=\"50\"></in_timeout>"
      + //                                TimeOut:
      "<is_nome type=\"TEXTFIELD\" label=\"Nome:\" position=\"66;80\" size=\"200\"></is_nome>"
      + //                                        Nome:
      "<is_endereco type=\"TEXTFIELD\" label=\"Endereço:\" position=\"20;110\" size=\"284\"></is_endereco>"
      + //                                  Endereço:
      "<is_cidade type=\"TEXTFIELD\" label=\"Cidade:\" position=\"66;140\" size=\"95\"></is_cidade>"
      + //                                        Cidade:
      "<is_moeda type=\"TEXTFIELD\" label=\"Cifrão:\" position=\"66;200\" size=\"95\"></is_moeda>"
      + //                                        Cifrão:
      "<in_moeda_codigo type=\"TEXTFIELD\" label=\"Moeda:\" position=\"66;170\" size=\"95\"></in_moeda_codigo>"
      + //                                        Moeda:
      "<in_pais_codigo type=\"TEXTFIELD\" label=\"Pais Código:\" position=\"250;200\" size=\"100\"></in_pais_codigo>"
      + //                                        Pais Código:
      "<is_estabelecimento_nome type=\"TEXTFIELD\" label=\"Estabelecimento Nome:\" position=\"415;80\" size=\"160\"></is_estabelecimento_nome>"
      + //  Estabelecimento Nome:
      "<is_cep type=\"TEXTFIELD\" label=\"CEP:\" position=\"415;110\"></is_cep>"
      + //                                                   CEP:
      "<is_estado type=\"TEXTFIELD\" label=\"Estado:\" position=\"250;140\"></is_estado>"
      + //                                 Estado:
      "<is_pais type=\"TEXTFIELD\" label=\"Pais:\" position=\"415;140\"></is_pais>"
      + //                                                   Pais:
      "<is_tabela_versao type=\"TEXTFIELD\" label=\"Tabela Versão:\" position=\"250;170\"></is_tabela_versao>"
      + //                                 Tabela Versão:
      "<is_tabela_rede_versao></is_tabela_rede_versao>"
      + "<is_identificacao_loja type=\"TEXTFIELD\" label=\"Loja:\" position=\"415;170\"></is_identificacao_loja>"
      + //                                             Loja:
      "<is_telefone type=\"TEXTFIELD\" label=\"Telefone:\" position=\"630;110\" size=\"90\"></is_telefone>"
      + //                                             Telefone:
      "<is_rede_senha type=\"PASSWORD\" label=\"Senha de Trabalho:\" options=\";4;256;false\" position=\"630;140\" size=\"90\"></is_rede_senha>"
      + //        Senha da Rede:
      "<is_identificacao_terminal type=\"TEXTFIELD\" label=\"Terminal:\" position=\"630;170\" size=\"90\"></is_identificacao_terminal>"
      + //            Terminal:
      "<in_init_count></in_init_count>"
      + "<is_identificacao></is_identificacao>"
      + "<is_criptografia_smid></is_criptografia_smid>"
      + "<XMLHorarioGroup type=\"GROUP\" label=\"Data\" position=\"05;225\">"
      + //     Guia Data.
      "<id_data_hora_corrente type=\"VESDATE\" label=\"Hora corrente:\" position=\"90;20\"></id_data_hora_corrente>"
      + //      Hora corrente:
      "<id_data_fim_horario_verao type=\"VESDATE\" label=\"Fim Horario Verão:\"></id_data_fim_horario_verao>"
      + //   Fim Horario Verão:
      "<id_data_inicio_horario_verao type=\"VESDATE\" label=\"Inicio Horario Verão:\"></id_data_inicio_horario_verao>"
      + //Inicio Horario Verão:
      "</XMLHorarioGroup>"
      + "<XMLGMTGroup type=\"GROUP\" label=\"Gmt\" position=\"255;0\">"
      + //        Guia GMT.
      "<io_gmt_ajuste type=\"VESPERIOD\" label=\"Ajuste:\" options=\";;;true;true;true\"></io_gmt_ajuste>"
      + // Ajuste:
      "<io_gmt_ajuste_verao type=\"VESPERIOD\" label=\"Ajuste Verão:\" options=\";;;true;true;true\"></io_gmt_ajuste_verao>"
      + "</XMLGMTGroup>"
      + "<XMLEstabGroup type=\"GROUP\" label=\"Informações\" position=\"425;205\">"
      + // Guia Estabelecimento.
      "<ib_air_company type=\"CHECKBOX\" label=\"Companhia Aérea\" options=\"8\"></ib_air_company>"
      + //   Companhia Aérea
      "<in_estabelecimento_atividade type=\"TEXTFIELD\" label=\"Estabelecimento Atividade:\" size=\"45\"></in_estabelecimento_atividade>"
      + // Atividade:
      "<in_internet_identificacao_visanet type=\"TEXTFIELD\" label=\"Identificação Internet:\" size=\"45\"></in_internet_identificacao_visanet>"
      + //         Identificação Internet:
      "</XMLEstabGroup>"
      + "<XMLMsgGroup type=\"GROUP\" label=\"Mensagem\">"
      + //           Guia Mensagem Padrão.
      "<in_mensagem_codigo type=\"SPIN\" label=\"Código\" position=\"20;20\" options=\"8;0;99;1\"></in_mensagem_codigo>"
      + //               Código:
      "</XMLMsgGroup>"
      + "</XMLGeralPane>"
      + "<XMLCartaoPane type=\"PANE\" label=\"Cartão\">"
      + // Guia Cartão.
      "<XMLhabilitaGroup type=\"CHECKBOX_GROUP\" position=\"300;10\" label=\"Habilitar\" options=\"2\">"
      + //     Habilitar.
      "<ib_cartao_numero_criptografar type=\"CHECKBOX\" label=\"Cartão dados criptografar\" position=\"20;20\" options=\";true\"></ib_cartao_numero_criptografar>"
      + //      Cartão dados criptografar
      "</XMLhabilitaGroup>"
      + "<in_criptografia_tipo type=\"COMBOBOX\" label=\"   Tipo de Criptografia\" position=\"150;20\" size=\"130\" items=\";MASTERKEY_DES;MASTERKEY_3DES;DUKPT_DES;DUKPT_3DES;NEWDES\" values=\";"
      + VeSUtil.ArrayToString(DalbeTorUtil.CRYPTOGRAPH_MODE_GRUPO.values().toArray(), ";", "") + "\"></in_criptografia_tipo>" + // Tipo de Criptografia
      "<in_emv_identificacao type=\"SPIN\" label=\"Rede EMV Identificação\" options=\"8;0;99;1\" size=\"45\"></in_emv_identificacao>" + //       Rede EMV Identificação

      "</XMLCartaoPane>" +
      "<XMLChequePane type=\"PANE\" label=\"Cheque\">" + // Guia Cheque.
      "<is_codigo_acesso type=\"TEXTFIELD\" label=\"Código de Acesso: \"></is_codigo_acesso>" + //                                                           Código de Acesso
      "<is_senha_acesso type=\"PASSWORD\" label=\"Senha de Acesso: \" options=\";;;false\"></is_senha_acesso>" + //                                Senha de Acesso
      "<is_opcao_consulta type=\"COMBOBOX\" label=\"Opção para Consulta: \" size=\"220\" items=\";Cheque CCF;Cheque Nacional;SPC Plus Júnior/Cheque Nacional;"
          + "SPC Plus Master;SPC Plus Júnior/Cheque CCF;SPC Senior;Cheque Mais;Cheque Supermercados;"
          + "Cheque Postos;Serasa Cheqnet;SPC Nacional/Serasa Cheqnet\"></is_opcao_consulta>" + // Opção para Consulta
      "</XMLChequePane>" +
      "<XMLProdutoPane type=\"PANE\" label=\"Produto\">" + // Guia Produto.
      "<XMLProdutoGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"10\">" + // Permitir.
      "<ib_CDC type=\"CHECKBOX\" label=\"CDC\" position=\"20\" options=\";true\"></ib_CDC>" + //                                                                       CDC.
      "<ib_avs type=\"CHECKBOX\" label=\"AVS\" position=\"20\" options=\";true\"></ib_avs>" + //                                                  AVS.
      "<ib_voucher type=\"CHECKBOX\" label=\"Voucher\" options=\";true\"></ib_voucher>" + //                                                                       Voucher.
      "<ib_private_label type=\"CHECKBOX\" label=\"Private Label\" options=\";true\"></ib_private_label>" + //                                                        Private Label.
      "<ib_preautorizar label=\"Pré-Autorização\" options=\"true\"></ib_preautorizar>" + //             Pré-Autorização.
      "<ib_cheque_consultar type=\"CHECKBOX\" label=\"Consulta Cheque\" position=\"20\" options=\";true\"></ib_cheque_consultar>" + // Consulta Cheque
      "<ib_financeiro_consultar type=\"CHECKBOX\" label=\"Consulta Financeira\" position=\"20\" options=\";true\"></ib_financeiro_consultar>" + //         Consulta Financeira

      "</XMLProdutoGroup>" +
      "</XMLProdutoPane>" +
      "<XMLTipoPane type=\"PANE\" label=\"Tipo Cartão\">" + // Guia Tipo.
      "<XMLTipoGroup type=\"GROUP\" label=\"Crédito\" position=\"20;20\" >" + // Crédito.
      "<ib_credito type=\"CHECKBOX\" label=\"Habilitar\" position=\"20;20\" options=\";true\"></ib_credito>" + //                               Habilitado.
      "<ib_credito_parcelar type=\"CHECKBOX\" label=\"Parcelar\" position=\"20\" options=\";true\"></ib_credito_parcelar>" + // Parcelar.
      "<ib_credito_parcelar_juros type=\"CHECKBOX\" label=\"Parcelar Juros\" options=\";true\"></ib_credito_parcelar_juros>" + //         Juros de Parcelamento.
      "</XMLTipoGroup>" +
      "<XMLTipoDebitoGroup type=\"GROUP\" label=\"Débito\" size=\"130\">" + // Débito.
      "<ib_debito type=\"CHECKBOX\" label=\"Habilitar\" position=\"20;20\" options=\";true\"></ib_debito>" + //                               Habilitar.
      "<ib_debito_parcelar type=\"CHECKBOX\" label=\"Parcelar\" position=\"20\" options=\";true\"></ib_debito_parcelar>" + //            Parcelar.
      "<ib_debito_predatado type=\"CHECKBOX\" label=\"Pré-Datado\" position=\"20\" options=\";true\"></ib_debito_predatado>" +
      "</XMLTipoDebitoGroup>" +
      "</XMLTipoPane>" +
      "<XMLTransacaoPane type=\"PANE\" label=\"Transação\">" + // Guia Transação.
      "<XMLTransacaoGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"7\">" + // Permitir.
      "<ib_modo_treinamento_permitir label=\"Modo de treinamento\" options=\"true\"></ib_modo_treinamento_permitir>" + // Modo de treinamento.
      "<ib_transacao_estatistica label=\"Transacao Estatistica\" position=\"20\" options=\"true\"></ib_transacao_estatistica>" + // Transação estatística.
      "<ib_transacao_habilitado label=\"Transacao Habilitado\" options=\"true\"></ib_transacao_habilitado>" +
      "<ib_inicializacao_habilitado label=\"Inicialização Habilitado\" options=\"true\"></ib_inicializacao_habilitado>" +
      "<ib_cancelar label=\"Cancelar\" options=\"true\"></ib_cancelar>" +
      "<ib_versao_aplicativo_cliente_enviar label=\"Versão Aplicativo Enviar\" options=\"true\"></ib_versao_aplicativo_cliente_enviar>" +
      "<ib_preautorizacao_parcelada label=\"Pré-Autorização Parcelada\" options=\"true\"></ib_preautorizacao_parcelada>" +
      "<ib_preautorizar_valor_maior label=\"Captura de Pré-Autorização Maior\" options=\"true\"></ib_preautorizar_valor_maior>" +
      "<ib_preautorizar_valor_menor label=\"Captura de Pré-Autorização Menor\" options=\"true\"></ib_preautorizar_valor_menor>" +
      "<ib_chip label=\"Chip\" options=\"true\"></ib_chip>" +
      "<ib_saldo_consultar label=\"Saldo Consultar\" options=\"true\"></ib_saldo_consultar>" +
      "<ib_extrato_consultar label=\"Extrato Consultar\" options=\"true\"></ib_extrato_consultar>" +
      "<ib_cartao_fatura_pagar label=\"Cartão Fatura Pagar\" options=\"true\"></ib_cartao_fatura_pagar>" +
      "<ib_cvv2_obrigatorio label=\"CVV2 Obrigatório\" options=\";true\" ></ib_cvv2_obrigatorio>" +
      "<ib_compra_saque label=\"Compre e Saque\" options=\";true\" ></ib_compra_saque>" +
      "<ib_saldo_voucher label=\"Saldo Voucher\" options=\";true\" ></ib_saldo_voucher>" +
      "<ib_fiscal_documento label=\"Documento Fiscal Coletar\" options=\";true\" ></ib_fiscal_documento>" +
      "<ib_cartao_presente label=\"Cartao Presente\" options=\";true\" ></ib_cartao_presente>" +
      "<ib_senha_capturar label=\"PIN Capturar\" options=\";true\" ></ib_senha_capturar>" +
      "<ib_concessionaria_consistir label=\"Concessionária Consistir\" options=\";true\">false</ib_concessionaria_consistir>" +
      "</XMLTransacaoGroup>" +
      "<XMLViasGroup type=\"GROUP\" label=\"Via do Comprovante: \">" + // Guia Vias.
      "<is_comprovante_estabelecimento type=\"COMBOBOX\" label=\"Estabelecimento Via\" size=\"130\" items=\";" + DalbeTorUtil.COMPROVANTE_VIA_1 + ";" + DalbeTorUtil.COMPROVANTE_VIA_2 + "\">" + DalbeTorUtil.COMPROVANTE_VIA_2 + "</is_comprovante_estabelecimento>" + //Estabelecimento Via.
      "<is_comprovante_cliente type=\"COMBOBOX\" label=\"Cliente Via\" size=\"130\" items=\";" + VeSUtil.ArrayToString(DalbeTorUtil.COMPROVANTE_GRUPO.values().toArray(), ";", "") + "\">" + DalbeTorUtil.COMPROVANTE_VIA_1 + "</is_comprovante_cliente>" + //          Cliente Via.
      "</XMLViasGroup>" +
      "<XMLRelacaoLocalGroup type=\"GROUP\" label=\"Localização: \">" + // Guia Localização.
      "<is_cliente_tipo type=\"COMBOBOX\" label=\"Cliente/Estab.: \" items=\";Presente;Não Especificado;Ordem Postal/e-mail;Telefone;Cobrança Recorrente;Internet\" values=\";"
          + DalbeTorUtil.CLIENTE_TIPO_PRESENTE + ";" + DalbeTorUtil.CLIENTE_TIPO_INDEFINIDO + ";"
          + DalbeTorUtil.CLIENTE_TIPO_CORREIO + ";" + DalbeTorUtil.CLIENTE_TIPO_TELEFONE + ";"
          + DalbeTorUtil.CLIENTE_TIPO_RECORRENTE + ";" + DalbeTorUtil.CLIENTE_TIPO_INTERNET + "\" size=\"160\"></is_cliente_tipo>" + // Cliente/Estab.:
      "<is_estabelecimento_tipo type=\"COMBOBOX\" label=\"Estab./Cliente: \" items=\";Sem terminal;Atendimento Interno;Auto-atendimento Interno;Atendimento Externo;Auto-atendimento Externo;Auto-atendimento Domicilio\" values=\";"
          + DalbeTorUtil.OPERACAO_SEM_TERMINAL + ";" + DalbeTorUtil.OPERACAO_INTERNA_ATENDIMENTO + ";"
          + DalbeTorUtil.OPERACAO_INTERNA_AUTO_ATENDIMENTO + ";" + DalbeTorUtil.OPERACAO_EXTERNA_ATENDIMENTO + ";"
          + DalbeTorUtil.OPERACAO_EXTERNA_AUTO_ATENDIMENTO + ";" + DalbeTorUtil.OPERACAO_EXTERNA_DEPENDENCIAS_PORTADOR_AUTO_ATENDIMENTO
          + "\" size=\"160\"></is_estabelecimento_tipo>" + // Estab./Cliente:
      "</XMLRelacaoLocalGroup>" +
      "<in_saque_valor_limite type=\"VESDECIMAL\" label=\"      Limite Saque:\" options=\";true\"></in_saque_valor_limite>" +
      "<in_limite_assinatura_valor_min type=\"VESDECIMAL\" label=\"Limite Assinatura:\" options=\";true\"></in_limite_assinatura_valor_min>" +
      "<id_data_expiracao_promocao type=\"VESDATE\" label=\"Expiração da Promoção:\"></id_data_expiracao_promocao>" +
      "<io_baixa_tecnica_periodo_enviar type=\"VESPERIOD\" label=\"Baixa Técnica:\" position=\"270;170\" options=\"true;true;true;true;true;true\"></io_baixa_tecnica_periodo_enviar>" +
      "<io_transacao_pendente_periodo_enviar type=\"VESPERIOD\" label=\"Transação Pendente:\" options=\"true;true;true;true;true;true\" position=\"-1;0\"></io_transacao_pendente_periodo_enviar>" +

      "</XMLTransacaoPane>" +
      "</XMLGeralTabbedPane>"
      + "</io_configuracao>"
      + "<XMLCriptografiaPane type=\"PANE\" label=\"Criptografia\">" + // Guia Criptografia.
      "<XMLCriptografiaTabbedPane type=\"TABBEDPANE\" position=\"10;20\" size=\"500;300\" group=\"\">"
      + //Guia Chaves Cripto
      "<XMLCriptografiaHardwarePane type=\"PANE\" size=\"480;250\" label=\"Hardware\">" + // Guia Hardware.
      "<io_hardware_cipher type=\"VESCOUNTERSCROLL\" size=\"460;240\" options=\"HardwareCipher\"></io_hardware_cipher>"
      + "</XMLCriptografiaHardwarePane>"
      + "<XMLCriptografiaSoftwarePane type=\"PANE\" label=\"Software\">" + // Guia Software.
      "<io_software_cipher type=\"VESCOUNTERSCROLL\" size=\"460;240\" options=\"SoftwareCipher\"></io_software_cipher>"
      + "</XMLCriptografiaSoftwarePane>"
      + "</XMLCriptografiaTabbedPane>"
      + "</XMLCriptografiaPane>"
      + "<XMLInfoPane type=\"PANE\" label=\"Prompts\">" + // Guia Prompts.
      "<io_prompt_group type=\"VESCOUNTERSCROLL\" size=\"730;427\" label=\"Grupo de Prompts\" options=\"PromptGroup\"></io_prompt_group>"
      + "</XMLInfoPane>"
      + "<XMLChipPane type=\"PANE\" label=\"Chip\">" + // Guia Chip.
      "<XMLTabbedchip type=\"TABBEDPANE\" size=\"730;450\" group=\"\">"
      + "<XMLChipPane type=\"PANE\" label=\"Configuração\">" + // Guia Configuração.
      "<io_chip type=\"VESCOUNTERSCROLL\" size=\"720;393\" options=\"Chip\"></io_chip>"
      + "</XMLChipPane>"
      + "<XMLChavesPane type=\"PANE\" label=\"Chaves Publicas\">" + // Guia Chaves Publicas.
      "<io_publickey type=\"VESCOUNTERSCROLL\" size=\"720;393\" options=\"PublicKey\"></io_publickey>"
      + "</XMLChavesPane>"
      + "<XMLCertificadosPane type=\"PANE\" label=\"Certificados Revogados\">" + // Guia Certificados Revogados.
      "<io_publickey_revoked type=\"VESCOUNTERSCROLL\" size=\"720;376\" options=\"PublicKeyRevoked\"></io_publickey_revoked>"
      + "</XMLCertificadosPane>"
      + "<XMLPinPadPane type=\"PANE\" label=\"PinPad\">" + // Guia PinPad.
      "<XMLTabbedPaneCert type=\"TABBEDPANE\" size=\"720;379\">" +
      "<XMLRevogadosPane type=\"PANE\" label=\"Certificados Revogados\">" + // Guia Certificados Revogados.
      "<is_certificados_revogados type=\"TEXTAREA\" size=\"720;325\"></is_certificados_revogados>"
      + "</XMLRevogadosPane>"
      + "<XMLChavesPane type=\"PANE\" label=\"Chaves Publicas\">" + // Guia Chaves Publicas.
      "<is_chaves_publicas type=\"TEXTAREA\" size=\"720;325\"></is_chaves_publicas>"
      + "</XMLChavesPane>"
      + "<XMLParametorsPane type=\"PANE\" label=\"Parametros AID\">" + // Guia Parametros AID.
      "<is_parametros_AID type=\"TEXTAREA\" size=\"720;325\"></is_parametros_AID>"
      + "</XMLParametorsPane>"
      + "</XMLTabbedPaneCert>"
      + "</XMLPinPadPane>"
      + "</XMLTabbedchip>"
      + "</XMLChipPane>"
      + "<XMLListaNegraPane type=\"PANE\" label=\"Lista Negra\">" + // Guia Lista Negra.
      "<io_lista_negra type=\"VESCOUNTERSCROLL\" size=\"730;350\" options=\"ListaNegra\"></io_lista_negra>"
      + "</XMLListaNegraPane>"
      + "<XMLConexaoPane type=\"PANE\" label=\"Conexão\">" + // Guia Conexão.
      "<io_conexao type=\"VESCOUNTERSCROLL\" size=\"730;350\" options=\"Conexao\"></io_conexao>"
      + "</XMLConexaoPane>"
      + "<XMLMensagemPane type=\"PANE\" label=\"Mensagem\">" + // Guia Mensagem Individual.
      "<io_mensagem type=\"VESCOUNTERSCROLL\" size=\"730;300\" options=\"Mensagem\"></io_mensagem>"
      + "</XMLMensagemPane>"
      + "</XMLPrincipalTabbedPane>"
      + "</DalbeTorValorLojaRedeConfiguracao>"
      + // Estruturas de iteração.
      // PromptGroup.
      "<PromptGroup>"
      + "<is_emissor type=\"TEXTFIELD\" label=\"Emissor:\" position=\"60\" ></is_emissor>"
      + // Emissor:
      "<in_identificacao type=\"SPIN\" label=\"Identificação:\" position=\"250;0\" options=\"8;0;999;1\" size=\"45\"></in_identificacao>"
      + // Identificação:
      "<io_prompts type=\"VESCOUNTERSCROLL\" size=\"720;330\" position=\"2\" label=\"Prompts\" options=\"Prompt\"></io_prompts>"
      + "</PromptGroup>"
      + // Prompt.
      "<Prompt>"
      + "<in_mensagem_codigo type=\"SPIN\" label=\"Mensagem Código:\" position=\"101\"  options=\"8;0;99;1\" size=\"45\"></in_mensagem_codigo>"
      + // Mensagem Código:
      "<is_mensagem type=\"TEXTFIELD\" label=\"     Mensagem:\" position=\"0;-1\"></is_mensagem>"
      + // Mensagem:
      "<is_mascara type=\"TEXTFIELD\" label=\"     Mascara:\" position=\"0;-1\"></is_mascara>"
      + // Mascara:
      "<XMLGroupDigit type=\"GROUP\" label=\"Dígitos\" position=\"5\">"
      + //     Dígitos.
      "<in_digito_min type=\"SPIN\" label=\"Mínimo\" options=\"8;0;99;1\" size=\"45\"></in_digito_min>"
      + // Mínimo:
      "<in_digito_max type=\"SPIN\" label=\"Máximo\" position=\"160;0\" options=\"8;0;99;1\" size=\"45\"></in_digito_max>"
      + // Máximo:
      "</XMLGroupDigit>"
      + "<XMLOptionsGroup type=\"CHECKBOX_GROUP\" label=\"Opções\"  position=\"260;20\" options=\"3\">"
      + //     Opções.
      "<ib_obrigatorio label=\" Obrigatório\" options=\";true\"></ib_obrigatorio>"
      + // Obrigatório
      "<ib_mascarado label=\" Mascarado\" options=\";true\"></ib_mascarado>"
      + // Mascarado
      "<ib_mensagem_display label=\" Mensagem display\" options=\";true\"></ib_mensagem_display>"
      + // Mensagem display
      "<ib_mensagem_pinpad label=\" Mensagem pinpad\" options=\";true\"></ib_mensagem_pinpad>"
      + // Mensagem pinpad
      "<ib_mensagem_rede label=\" Mensagem rede\" options=\";true\"></ib_mensagem_rede>"
      + // Mensagem rede
      "<ib_mensagem_confirmar label=\" Mensagem confirmar\" options=\";true\"></ib_mensagem_confirmar>"
      + // Mensagem confirmar
      "</XMLOptionsGroup>"
      + "</Prompt>"
      + // Chip.
      "<Chip>"
      + "<XMLTabbedPane type=\"TABBEDPANE\" size=\"710;365\" group=\"\">"
      + "<XMLGeralPane type=\"PANE\" label=\"Geral\" size=\"720;409\" group=\"\">"
      + "<XMLChipGroup type=\"CHECKBOX_GROUP\" position=\"5;20\" label=\"Opções\" options=\"5\">"
      + "<ib_bin_verificar label=\"Bin Verificar\" options=\"true\"></ib_bin_verificar>"
      + "<ib_terminal_online_capable label=\"Terminal On-Line\" options=\"true\"></ib_terminal_online_capable>"
      + "<ib_terminal_offline_capable label=\"Terminal Off-Line\" options=\"true\"></ib_terminal_offline_capable>"
      + "<ib_chave_certificacao_ultilizar label=\"Chave Certificação\" options=\"true\"></ib_chave_certificacao_ultilizar>"
      + // Chave Certificação
      "<ib_lista_negra_verificar label=\"Lista Negra Verificar\" options=\"true\"></ib_lista_negra_verificar>"
      + // Lista Negra Verificar
      "<ib_cartao_sem_usuario_verificar label=\"Cartão sem Usuario\" options=\"true\"></ib_cartao_sem_usuario_verificar>"
      + // Cartão sem Usuario
      "<ib_bin_especifico_ultilizar label=\"Bin especifico utilizar\" options=\"true\"></ib_bin_especifico_ultilizar>"
      + // Bin especifico utilizar
      "<ib_comprovante_assinar label=\"Comprovante\" options=\"true\"></ib_comprovante_assinar>"
      + "<ib_rejeitada_host_enviar label=\"off enviar\" options=\"true\"></ib_rejeitada_host_enviar>"
      + "</XMLChipGroup>"
      + "<XMLResponseGroup type=\"GROUP\" label=\"Response Code\" position=\"5;140\">"
      + "<XMLApprovedGroup type=\"GROUP\" label=\"Approved\">"
      + "<is_approved_response_code_online type=\"TEXTFIELD\" label=\"On-Line\"></is_approved_response_code_online>"
      + "<is_approved_response_code_offline type=\"TEXTFIELD\" label=\"Off-Line\"></is_approved_response_code_offline>"
      + "</XMLApprovedGroup>"
      + "<XMLDeclinedGroup type=\"GROUP\" label=\"Declined\">"
      + "<is_declined_response_code_online type=\"TEXTFIELD\" label=\"On-Line\"></is_declined_response_code_online>"
      + "<is_declined_response_code_offline type=\"TEXTFIELD\" label=\"Off-Line\"></is_declined_response_code_offline>"
      + "</XMLDeclinedGroup>"
      + "</XMLResponseGroup>"
      + // Biased Random Selection.
      "<XMLRandomGroup type=\"GROUP\" label=\"Biased Random Selection\" position=\"325;20\">"
      + "<in_biased_random_selection_target_percent type=\"SPIN\" size=\"50\" label=\"         Target Percent:\" options=\"8;0;99;1\"></in_biased_random_selection_target_percent>"
      + "<in_biased_random_selection_target_percent_max type=\"SPIN\" size=\"50\" label=\"Target Percent max:\" options=\"8;0;99;1\"></in_biased_random_selection_target_percent_max>"
      + "<in_biased_random_selection_threshold_amount type=\"SPIN\" size=\"50\" label=\"  Threshold amount:\" options=\"8;0;99;1\"></in_biased_random_selection_threshold_amount>"
      + "<in_biased_random_selection_target_percent_international type=\"SPIN\" size=\"50\" position=\"300;20\" label=\"         Target Percent(I):\" options=\"8;0;99;1\"></in_biased_random_selection_target_percent_international>"
      + "<in_biased_random_selection_target_percent_max_international type=\"SPIN\" size=\"50\" label=\"Target Percent max(I):\" options=\"8;0;99;1\"></in_biased_random_selection_target_percent_max_international>"
      + "<in_biased_random_selection_threshold_amount_international type=\"SPIN\" size=\"50\" label=\"  Threshold amount(I):\" options=\"8;0;99;1\"></in_biased_random_selection_threshold_amount_international>"
      + "</XMLRandomGroup>"
      + // Tags GoOn.
      "<XMLtagsGoOnGroup type=\"GROUP\" label=\"Tags GoOn\" position=\"325;130\">"
      + "<is_tags_mandatory type=\"TEXTFIELD\" label=\"Mandatória:\" options=\";256;;\"></is_tags_mandatory>"
      + "<is_tags_optional type=\"TEXTFIELD\" label=\"Opcional:\" options=\";256;;\"></is_tags_optional>"
      + "</XMLtagsGoOnGroup>"
      + // Tags Finish.
      "<XMLtagsFinishGroup type=\"GROUP\" label=\"Tags Finish\" position=\"505;130\">"
      + "<is_tags_finish_enable_to_go_online type=\"TEXTFIELD\" label=\"Enable Online:\" options=\";256;;\"></is_tags_finish_enable_to_go_online>"
      + "<is_tags_finish_unable_to_go_online type=\"TEXTFIELD\" label=\"Unable Online:\" options=\";256;;\"></is_tags_finish_unable_to_go_online>"
      + "</XMLtagsFinishGroup>"
      + "<is_produto type=\"TEXTFIELD\" label=\"Produto: \" position=\"230;220\"></is_produto>"
      + "<is_process_options type=\"TEXTFIELD\" label=\"Options: \" position=\"400;220\"></is_process_options>"
      + "<is_transaction_category_code type=\"TEXTFIELD\" label=\"Categoria: \" position=\"575;220\"></is_transaction_category_code>"
      + "<io_cartao_validade_exeder type=\"VESPERIOD\" label=\"Validade Exceder: \" options=\"true;true;true;false;false;false\" position=\"178;140\"></io_cartao_validade_exeder>"
      + // Transação.
      "<in_transacation_type type=\"SPIN\" size=\"70\" label=\"Transação:\" position=\"245;265\" options=\"8;0;99;1\"></in_transacation_type>"
      + "<is_application_identifier_label type=\"TEXTFIELD\" position=\"400;265\" label=\"App.Identifier:\"></is_application_identifier_label>"
      + "<in_aid_index type=\"SPIN\" label=\"Indice AID\" position=\"575;265\" options=\"8;0;99;1\"></in_aid_index>"
      + "</XMLGeralPane>"
      + // EMV.
      "<XMLEMVPane type=\"PANE\" label=\"EMV\">"
      + "<is_application_identifier type=\"TEXTFIELD\" label=\"AID: \"  position=\"20;20\" size=\"150\"></is_application_identifier>"
      + "<XMLAIDGroup type=\"GROUP\" label=\"AID\" position=\"5\">"
      + "<is_application_version_number type=\"TEXTFIELD\" label=\"Versão Num:\" size=\"100\"></is_application_version_number>"
      + "<in_application_format type=\"SPIN\" label=\"Formato:\" options=\"8;0;99;1\"></in_application_format>"
      + "<in_application_type type=\"SPIN\" label=\"Tipo:\" options=\"8;0;99;1\"></in_application_type>"
      + "</XMLAIDGroup>"
      + "<XMLTerminalGroup type=\"GROUP\" label=\"Terminal Action Code\" position=\"-1;0\">"
      + "<is_terminal_action_code_denial type=\"TEXTFIELD\" label=\"   Denial:\"  size=\"100\"></is_terminal_action_code_denial>"
      + "<is_terminal_action_code_default type=\"TEXTFIELD\" label=\"  Default:\" size=\"100\"></is_terminal_action_code_default>"
      + "<is_terminal_action_code_online type=\"TEXTFIELD\" label=\"On-Line:\" size=\"100\"></is_terminal_action_code_online>"
      + "</XMLTerminalGroup>"
      + "<XMLTerminal type=\"GROUP\" label=\"Terminal\" position=\"-1;0\">"
      + "<is_additional_capabilities type=\"TEXTFIELD\" label=\"Additinal Capabilities:\"></is_additional_capabilities>"
      + "<is_terminal_capabilities type=\"TEXTFIELD\" label=\"Capabilities:\"></is_terminal_capabilities>"
      + "<in_terminal_floor_limit type=\"VESDECIMAL\" label=\"  Floor Limit:\" options=\";true\"></in_terminal_floor_limit>"
      + "<in_terminal_floor_limit_international type=\"VESDECIMAL\" label=\"  Floor Limit(I):\" options=\";true\"></in_terminal_floor_limit_international>"
      + "<in_terminal_type type=\"SPIN\" label=\"Tipo:\" options=\"8;0;99;1\"></in_terminal_type>"
      + "</XMLTerminal>"
      + "<XMLDOLGroup type=\"GROUP\" label=\"TDol / DDol\" position=\"0;-3\">"
      + "<is_TDOL type=\"TEXTFIELD\" label=\" TDOL: \" size=\"300\"></is_TDOL>"
      + "<is_DDOL type=\"TEXTFIELD\" label=\"DDOL: \" size=\"300\"></is_DDOL>"
      + "</XMLDOLGroup>"
      + "</XMLEMVPane>"
      + // Moedeiro
      "<XMLMoedeiroPane type=\"PANE\" label=\"Moedeiro\">"
      + "<in_bin_especifico type=\"SPIN\" label=\"Bin Especifico\"  position=\"20;20\" options=\"8;1;99;1\"></in_bin_especifico>"
      + "<XMLGroup type=\"GROUP\" label=\"Venda\" position=\"10;\">"
      + "<io_venda_valor_min type=\"VESDECIMAL\" label=\"Valor Min:\" options=\";true\"></io_venda_valor_min>"
      + "<io_venda_valor_max type=\"VESDECIMAL\" label=\"Valor Máx:\" options=\";true\"></io_venda_valor_max>"
      + "</XMLGroup>"
      + "<XMLDevolucaoGroup type=\"GROUP\" label=\"Devolução\">"
      + "<io_devolucao_valor_min type=\"VESDECIMAL\" label=\"Valor Min:\" options=\";true\"></io_devolucao_valor_min>"
      + "<io_devolucao_valor_max type=\"VESDECIMAL\" label=\"Valor Máx:\" options=\";true\"></io_devolucao_valor_max>"
      + "</XMLDevolucaoGroup>"
      + "<XMLCargaGroup type=\"GROUP\" label=\"Carga\">"
      + "<io_carga_valor_min type=\"VESDECIMAL\" label=\"Valor Min:\" options=\";true\"></io_carga_valor_min>"
      + "<io_carga_valor_max type=\"VESDECIMAL\" label=\"Valor Máx:\" options=\";true\"></io_carga_valor_max>"
      + "</XMLCargaGroup>"
      + "</XMLMoedeiroPane>"
      + "</XMLTabbedPane>"
      + "</Chip>"
      + // ListaNegra.
      "<ListaNegra>"
      + "<in_bin_de type=\"TEXTFIELD\" label=\"Bin de:\"></in_bin_de>"
      + // Bin De.
      "<in_bin_ate type=\"TEXTFIELD\" label=\"Bin até:\"></in_bin_ate>"
      + // Bin Ate.
      "<is_cartao_numero type=\"TEXTFIELD\" label=\"Cartão número:\"></is_cartao_numero>"
      + // Cartão Numero.
      "<in_mensagem type=\"SPIN\" label=\"Mensagem bin:\"></in_mensagem>"
      + // Mensagem Bin.
      "</ListaNegra>"
      + // PublicKey.
      "<PublicKey>"
      + "<XMLPublicKeyGroup type=\"GROUP\" label=\"Certification Authority\"  position=\"20;20\" options=\"4\">"
      + "<is_certification_authority_public_key_index type=\"TEXTFIELD\" label=\"Public Key index:\" position=\"130;40\"></is_certification_authority_public_key_index>"
      + "<is_certification_authority_public_key type=\"TEXTAREA\" label=\"Public key:\" size=\"200;200\" position=\"-1;0\"></is_certification_authority_public_key>"
      + "<is_certification_authority_public_key_exponent type=\"TEXTFIELD\" label=\"Public Key exponent:\" position=\"0;-3\"></is_certification_authority_public_key_exponent>"
      + "<is_certification_authority_public_key_sam_index type=\"TEXTFIELD\" label=\"Public Key sam index:\"></is_certification_authority_public_key_sam_index>"
      + "<is_certification_authority_public_key_checksum type=\"TEXTFIELD\" label=\"Public Key checksum:\"></is_certification_authority_public_key_checksum>"
      + "<in_certification_authority_public_key_exponent_size type=\"SPIN\" label=\"Public Key exponent size:\" options=\"8;0;99;1\" size=\"45\">0</in_certification_authority_public_key_exponent_size>"
      + "<in_certification_authority_public_key_modulus type=\"SPIN\" label=\"Public Key modulus:\" options=\"8;0;99;1\" size=\"45\">0</in_certification_authority_public_key_modulus>"
      + "</XMLPublicKeyGroup>"
      + "<in_checksum_status type=\"SPIN\" label=\"CheckSum\" options=\"8;0;99;1\" size=\"50\">0</in_checksum_status>"
      + "<is_registered_application_provider_identifier type=\"TEXTFIELD\" label=\"Registered application provider identifier\"></is_registered_application_provider_identifier>"
      + "</PublicKey>"
      + // PublicKeyRevoked.
      "<PublicKeyRevoked>"
      + "<is_registered_application_provider_identifier type=\"TEXTFIELD\" label=\"Provider Identifier\" position=\"125;40\"></is_registered_application_provider_identifier>"
      + "<is_certification_authority_public_key_index type=\"TEXTFIELD\" label=\"Public Key index\"></is_certification_authority_public_key_index>"
      + "<is_certificate_serial_number type=\"TEXTFIELD\" label=\"Serial Number\"></is_certificate_serial_number>"
      + "</PublicKeyRevoked>"
      + // Conexao.
      "<Conexao>"
      + "<XMLEnderecoGroup type=\"GROUP\" label=\"Endereço\" position=\"50;20\">"
      + "<is_called_x121 type=\"TEXTFIELD\" label=\"X.121 Called\"></is_called_x121>"
      + "<is_caller_x121 type=\"TEXTFIELD\" label=\"X.121 Caller\"></is_caller_x121>"
      + "<is_endereco_ip type=\"TEXTFIELD\" label=\"IP Adress\"></is_endereco_ip>"
      + "</XMLEnderecoGroup>"
      + "<XMLConsultaGroup type=\"CHECKBOX_GROUP\" label=\"Habilitado\" options=\"4\"  position=\"-1;0\">"
      + "<ib_teste_comunicacao_habilitado label=\"Comunicação\" options=\"true\"></ib_teste_comunicacao_habilitado>"
      + "<ib_inicializacao label=\"Inicialização\" options=\"true\"></ib_inicializacao>"
      + "<ib_venda_habilitado label=\"Venda\" options=\"true\"></ib_venda_habilitado>"
      + "<ib_consulta_habilitado label=\"Consulta\" options=\"true\"></ib_consulta_habilitado>"
      + "<ib_baixa_tecnica_habilitado label=\" Baixa Tecnica\" options=\"true\"></ib_baixa_tecnica_habilitado>"
      + "<ib_tele_carga_aplicacao_habilitado label=\"Carga de aplicação\" options=\"true\"></ib_tele_carga_aplicacao_habilitado>"
      + "<ib_preautorizacao_habilitado label=\"Pré-Autorização\" options=\"true\"></ib_preautorizacao_habilitado>"
      + "<ib_desfazimento_habilitado label=\"Desfazimento\" options=\"true\"></ib_desfazimento_habilitado>"
      + "<ib_resumo_venda_habilitado label=\"Resumo de Venda\" options=\"true\"></ib_resumo_venda_habilitado>"
      + "<ib_injeção_chave_habilitado label=\"Injeção de Chave\" options=\"true\"></ib_injeção_chave_habilitado>"
      + "<ib_estatistica_habilitado label=\"Estatistica\" options=\"true\"></ib_estatistica_habilitado>"
      + "<ib_finalizacao_habilitado label=\"Finalização\" options=\"true\"></ib_finalizacao_habilitado>"
      + "<ib_logon_habilitado label=\"Logon\" options=\"true\"></ib_logon_habilitado>"
      + "</XMLConsultaGroup>"
      + "<XMLBufferGroup type=\"GROUP\" label=\"Tx Buffer Length\" position=\"0;-2\">"
      + "<in_tx_buffer_length_min type=\"SPIN\" label=\"Minimo \" options=\"8;0;99999;1\" size=\"45\"></in_tx_buffer_length_min>"
      + // Min.
      "<in_tx_buffer_length_max type=\"SPIN\" label=\"Máximo\" options=\"8;0;99999;1\" size=\"45\"></in_tx_buffer_length_max>"
      + // Max.
      "</XMLBufferGroup>"
      + "<XMLRxGroup type=\"GROUP\" label=\"Rx Buffer Length\">"
      + "<in_rx_buffer_length_min type=\"SPIN\" label=\"Minimo \" options=\"8;0;99999;1\" size=\"45\"></in_rx_buffer_length_min>"
      + // Min.
      "<in_rx_buffer_length_max type=\"SPIN\" label=\"Máximo\" options=\"8;0;99999;1\" size=\"45\"></in_rx_buffer_length_max>"
      + // Max.
      "</XMLRxGroup>"
      + "<in_dial_tone_timeout type=\"SPIN\" label=\"Dial Tone Timeout:\" position=\"300;140\" size=\"45\" options=\"8;0;999999;1\"></in_dial_tone_timeout>"
      + "<in_rede_retry_count type=\"SPIN\" label=\"Connection Retry Count\" options=\"8;0;999999;1\" size=\"45\"></in_rede_retry_count>"
      + // Número de Repetições.
      "<in_mensagem_trafego_codigo type=\"TEXTFIELD\" label=\"Codigo de trafego: \" size=\"45\"></in_mensagem_trafego_codigo>"
      + "<io_rede_timeout type=\"VESPERIOD\" label=\"Rede Timeout:\" position=\"350;140\" options=\"false;false;false;true;true;true\"></io_rede_timeout>"
      + // Timeout.
      "<io_connection_delay type=\"VESPERIOD\" label=\"Connection delay:\" options=\"false;false;false;true;true;true\"></io_connection_delay>"
      + // Atraso para a Conexão.
      "</Conexao>"
      + // Mensagem.
      "<Mensagem>"
      + "<is_mensagem type=\"TEXTAREA\" label=\"Mensagem\" position=\"20;20\" size=\"350;200\" ></is_mensagem>"
      + "<XMLMensagemGroup type=\"GROUP\" label=\"Mensagem\" position=\"375;30\">"
      + "<in_mensagem_codigo type=\"SPIN\" label=\"                 Código:\" options=\"8;0;99;1\" size=\"45\"></in_mensagem_codigo>"
      + "<in_mensagem_vias_imprimir type=\"SPIN\" label=\"   Vias Imprimir:\" options=\"8;0;99;1\" size=\"45\"></in_mensagem_vias_imprimir>"
      + "<in_mensagem_local_imprimir type=\"SPIN\" label=\"   Locas Imprimir:\" options=\"8;0;99;1\" size=\"45\"></in_mensagem_local_imprimir>"
      + "</XMLMensagemGroup>"
      + "</Mensagem>"
      + // HardwareCipher.
      "<HardwareCipher>"
      + "<in_master_key_index type=\"TEXTFIELD\" label=\"Terminal MK index: \" position=\";20\" size=\"25\"></in_master_key_index>"
      + "<in_criptografia_tipo type=\"COMBOBOX\" label=\" Tipo: \" position=\"50;50\" size=\"130\" items=\";MASTERKEY_DES;MASTERKEY_3DES;DUKPT_DES;DUKPT_3DES;NEWDES\" values=\";"
      + VeSUtil.ArrayToString(DalbeTorUtil.CRYPTOGRAPH_MODE_GRUPO.values().toArray(), ";", "") + "\"></in_criptografia_tipo>" + // Tipo de Criptografia
      "<in_chave_aplicacao type=\"COMBOBOX\" label=\"Aplicação: \" position=\"250;50\" size=\"100\" items=\"TODAS;DADOS;PASSWORD\" values=\""
      + VeSUtil.ArrayToString(DalbeTorUtil.APLICATION_CRYPTOGRAPH_GRUPO.values().toArray(), ";", "") + "\"></in_chave_aplicacao>" +
      "<is_check_values type=\"TEXTFIELD\" label=\"Check: \" position=\"50;80\" size=\"100\"></is_check_values>"
      + "<is_working_key type=\"TEXTFIELD\" label=\"Working Key: \" position=\"250;80\" size=\"200\"></is_working_key>"
      + "<XMLUsoGroup type=\"CHECKBOX_GROUP\" position=\"10;110\" label=\"Uso\" options=\"2\">"
      + "<ib_principal label=\"Principal\" options=\"true\"></ib_principal>"
      + "<ib_contingencia label=\"Contingência\" options=\"true\"></ib_contingencia>"
      + "</XMLUsoGroup>"
      + "</HardwareCipher>"
      + // SoftwareCipher.
      "<SoftwareCipher>"
      + "<in_criptografia_tipo type=\"COMBOBOX\" label=\"Tipo de Criptografia: \" position=\"90;\" size=\"150\" items=\";MASTERKEY_DES;MASTERKEY_3DES;DUKPT_DES;DUKPT_3DES;NEWDES\" values=\";"
      + VeSUtil.ArrayToString(DalbeTorUtil.CRYPTOGRAPH_MODE_GRUPO.values().toArray(), ";", "") + "\"></in_criptografia_tipo>" + // Tipo de Criptografia
      "<is_master_key type=\"PASSWORD\" label=\"Master: \" options=\";16;128;false\" size=\"150\"></is_master_key>"
      + "<is_working_key type=\"TEXTFIELD\" label=\"Working: \" options=\";76;;\" size=\"150\"></is_working_key>"
      + "<is_id_working_key type=\"TEXTFIELD\" label=\"ID: \" options=\";4;;\" size=\"150\"></is_id_working_key>"
      + "<is_check_working_key type=\"TEXTFIELD\" label=\"Check Value: \" options=\";12;;\" size=\"150\"></is_check_working_key>"
      + "<is_sentence_key type=\"TEXTFIELD\" label=\"Frase Inicial: \" options=\";76;;\" size=\"150\"></is_sentence_key>"
      + "</SoftwareCipher>"
      + // Fim.
      "</XMLRoot>";

  /**
   * Matches the untyped is_estabelecimento element at the top of the seed. That element carries no
   * type attribute, unlike the form fields, and toString prints this value on its Estabelecimento
   * line.
   */
  public String is_estabelecimento;
  /**
   * Like is_estabelecimento, its seed element sits untyped at the top of the main element.
   * toString prints it on the Loja line, showing null when unset.
   */
  public String is_loja;
  /**
   * Printed in the first toString line. For example, the value R1 gives "Configurações da Rede
   * R1." followed by CRLF.
   */
  public String is_rede;
  /**
   * Holds the General tab settings. In the seed, the io_configuracao PANE wraps
   * XMLGeralTabbedPane, whose elements match Configuracao's fields. toString reads three of its
   * fields directly, so it must be non-null before toString is called.
   */
  public Configuracao io_configuracao;
  /**
   * Holds one slot per prompt group. PromptGroup's constructor reads the slot at its index, and
   * Prompt's constructor searches this array for its own group to build the XML path. The array
   * must therefore be allocated, and each group stored at its index, before prompts are created.
   */
  public PromptGroup[] io_prompt_group;
  public Long[] in_bins_fora_padrao;
  /**
   * Listed by the io_chip VESCOUNTERSCROLL inside the inner Configuração pane of the Chip tab.
   * Chip(an_id) indexes this array, so it must be allocated and long enough for an_id.
   */
  public Chip[] io_chip; // EMV.
  /**
   * Read by ListaNegra(an_id) at the given index. A null array or an index past its length throws
   * before any XML element is added.
   */
  public ListaNegra[] io_lista_negra;
  /**
   * Read by Conexao(an_id). Each entry shown in the Conexão tab corresponds to a Conexao element
   * named Conexao plus its index.
   */
  public Conexao[] io_conexao;
  /**
   * Read by PublicKey(an_id), whose entries go under the public-key list of the Chip tab's Chaves
   * Publicas pane.
   */
  public PublicKey[] io_publickey;
  /**
   * Read by PublicKeyRevoked(an_id), whose entries go under the Certificados Revogados pane of the
   * Chip tab.
   */
  public PublicKeyRevoked[] io_publickey_revoked;
  /**
   * Read by Mensagem(an_id). Its entries carry the MensagemGenerica fields and appear in the
   * Mensagem tab.
   */
  public Mensagem[] io_mensagem;
  /**
   * Read by HardwareCipher(an_id). Its list sits in the Hardware pane of the Criptografia tab,
   * beside the software list.
   */
  public HardwareCipher[] io_hardware_cipher;
  /**
   * Read by SoftwareCipher(an_id). Its list sits in the Software pane of the Criptografia tab.
   */
  public SoftwareCipher[] io_software_cipher;
  // Guia PinPad.
  public String[] is_certificados_revogados;
  /**
   * Matches a TEXTAREA in the PinPad sub-tab of the Chip tab, although the field is an array of
   * strings. is_certificados_revogados and is_parametros_AID take the same form.
   */
  public String[] is_chaves_publicas;
  /**
   * Its seed element is the TEXTAREA in the Parametros AID pane of the PinPad sub-tab.
   */
  public String[] is_parametros_AID;

  /**
   * A primitive int, so it is 0 until set and can never be null, unlike the boxed fields around
   * it.
   */
  public int in_prioridade;

  /**
   * Leaves all setup to the no-argument constructor of VeSXmlConfiguration and passes on any
   * VeSXmlException it throws.
   */
  public DalbeTorValorLojaRedeConfiguracao()
      throws VeSXmlException {
    super();
  } // DalbeTorValorLojaRedeConfiguracao()

  /**
   * Passes the XML text unchanged to the superclass constructor, which may throw VeSXmlException.
   */
  public DalbeTorValorLojaRedeConfiguracao(final String as_xml)
      throws VeSXmlException {
    super(as_xml);
  } // DalbeTorValorLojaRedeConfiguracao(String as_xml)

  /**
   * An inner class, so every instance is tied to an enclosing configuration; serializing one also
   * writes that outer object through the hidden reference. Unlike the list entry classes, it has
   * no constructor touching the document. The seed holds its elements once, inside
   * io_configuracao, not as a repeated template.
   */
  @SuppressWarnings("CloneableImplementsClone")
  public class Configuracao implements Serializable, Cloneable { // GuiaGeral.

    /**
     * Shown as the Estabelecimento Nome TEXTFIELD in the Geral pane. The
     * ib_estabelecimento_nome_imprimir checkbox in the Habilitar group sits beside it.
     */
    public String is_estabelecimento_nome;
    /**
     * Its seed element has no type attribute, the same as is_identificacao, is_criptografia_smid
     * and is_tabela_rede_versao.
     */
    public Long in_init_count;
    public Boolean ib_estabelecimento_nome_imprimir; // Imprimir nome do estabelecimento.
    /**
     * The VESDATE control in the Data group of the Geral pane. The daylight-saving start and end
     * dates share that group.
     */
    public VeSDate id_data_hora_corrente;
    /**
     * A text field labelled Pais. The numeric country code is kept separately in in_pais_codigo.
     */
    public String is_pais;
    /**
     * Initialised to true in Java, matching the text true of ib_active in the seed. A new object
     * and the seed document therefore both begin with the store active.
     */
    public Boolean ib_active = true;
    /**
     * Labelled Cifrão in the seed. in_moeda_codigo holds the numeric currency code under the label
     * Moeda.
     */
    public String is_moeda;
    public Short in_moeda_codigo;
    /**
     * A VeSInteger rather than a boxed integer, shown as the TimeOut TEXTFIELD at the top of the
     * Geral pane.
     */
    public VeSInteger in_timeout;
    /**
     * Its seed element has no type attribute, like in_init_count.
     */
    public String is_identificacao;
    /**
     * toString prints this on its Identificação line, after the Versão line.
     */
    public String is_identificacao_loja; // Identificação da Loja.
    /**
     * toString prints this on its last line, with no trailing line break.
     */
    public String is_identificacao_terminal; // Identificação do Terminal.
    public String is_nome;          // Nome da Loja.
    public String is_endereco; 		 // Endereço da Loja.
    public String is_telefone; 		 // Telefone da Loja.
    public String is_cep; 			 // CEP da Loja.
    /**
     * A combo whose values are DalbeTorUtil's CLIENTE_TIPO_ constants in the order Presente, Não
     * Especificado, Ordem Postal/e-mail, Telefone, Cobrança Recorrente, Internet. The leading
     * empty item pairs with the leading empty value.
     */
    public String is_cliente_tipo;      // Tipo de operacao do cliente ex: Atendimento
    /**
     * Its combo values are DalbeTorUtil's OPERACAO_ constants, written in the same order as the
     * six labels after the empty first entry.
     */
    public String is_estabelecimento_tipo; // Tipo de Operação do Estabelecimento
    /**
     * Its combo offers only COMPROVANTE_VIA_1 and COMPROVANTE_VIA_2 after the empty entry. The
     * seed text starts it at COMPROVANTE_VIA_2.
     */
    public String is_comprovante_estabelecimento; // Via do Comprovante do Estabelecimento.
    /**
     * Its combo items come from COMPROVANTE_GRUPO's values, and the seed text starts it at
     * COMPROVANTE_VIA_1.
     */
    public String is_comprovante_cliente; // Via do Comprovante do Cliente.
    /**
     * Shown as a PASSWORD control labelled Senha de Trabalho in the Geral pane.
     */
    public String is_rede_senha;        // Senha de Acesso da rede.
    /**
     * A SPIN in the Mensagem group of the Geral pane. The Prompt and Mensagem templates each have
     * their own in_mensagem_codigo.
     */
    public Short in_mensagem_codigo;  // Código da Mensagem padrão.
    /**
     * The combo labels are written literally, while its values come from CRYPTOGRAPH_MODE_GRUPO.
     * Labels and values line up only if that collection yields values in the label order.
     * HardwareCipher and SoftwareCipher repeat the same combo.
     */
    public Short in_criptografia_tipo;// Tipo da criptografia.
    /**
     * A checkbox of the Permitir group in the Transação pane.
     */
    public Boolean ib_cvv2_obrigatorio;
    /**
     * Shown as the Modo de treinamento checkbox in the Transação Permitir group.
     */
    public Boolean ib_modo_treinamento_permitir;
    /**
     * Shown as the Transacao Estatistica checkbox in the same Transação group.
     */
    public Boolean ib_transacao_estatistica;

    /**
     * Its seed element is untyped, so it has no labelled control in the layout.
     */
    public String is_criptografia_smid; // SMID para "TABELA DE ARMAZENAMENTO".
    /**
     * These deprecated key fields have no element in the seed. The HardwareCipher and
     * SoftwareCipher templates set out working keys, key indexes and cipher types per entry
     * instead.
     */
    @Deprecated
    public String is_criptografia_working_key_des;   // Cifra por software.
    @Deprecated
    public String is_criptografia_working_key_3des;  // Cifra por software.
    @Deprecated
    public String is_criptografia_working_key_dukpt; // Cifra por software.
    @Deprecated
    public Short in_criptografia_master_key_des_index;   // Cifra por software.
    @Deprecated
    public Short in_criptografia_master_key_3des_index; // Cifra por software.
    @Deprecated
    public Short in_criptografia_master_key_dukpt_index; // Cifra por software.

    // Uso de dentro da aplicação para fazer a chave de segurança.
    @Deprecated
    public Short in_criptografia_tipo_software_cipher;
    /**
     * Deprecated like its neighbours. The SoftwareCipher template's is_master_key,
     * is_sentence_key, is_working_key, is_id_working_key and is_check_working_key hold the
     * matching values per entry.
     */
    @Deprecated
    public String is_master_key_software_cipher;             // Chave Mestra em Claro.
    @Deprecated
    public String is_sentence_key_software_cipher;           // Frase para gerar uma chave Mestra Cifrada.
    @Deprecated
    public String is_working_key_software_cipher;            // Working Key Cifrada.
    @Deprecated
    public String is_id_working_key_software_cipher;         // Indexador do identificador da Working Key Cifrada.
    @Deprecated
    public String is_check_value_working_key_software_cipher;   // Check Value da Working Key Cifrada.

    public Short in_estabelecimento_atividade;      // Tipo de atividade em que o estabelecimento trabalha.
    /**
     * The Companhia Aérea checkbox in the Informações group. in_estabelecimento_atividade and
     * in_internet_identificacao_visanet share that group.
     */
    public Boolean ib_air_company;                    // Indica que o estabelecimento é uma companhia aérea.
    /**
     * A SPIN in the Cartão tab, next to the cipher-type combo.
     */
    public Short in_emv_identificacao;  // Identificação do EMV do cartão.
    // Guia de Cheques.
    public String is_codigo_acesso;  // Código de acesso ao serviço de consulta do cheque, utilizado para identificar as consultas das suas transações para fins de faturamento.
    /**
     * A PASSWORD control in the Cheque tab, paired with the is_codigo_acesso text field.
     */
    public String is_senha_acesso;  // Senha de acesso, utilizada para autenticar as consultas das suas transações para fins de faturamento e proteção.
    /**
     * Its combo in the Cheque tab has only an items list and no values attribute, unlike
     * is_cliente_tipo and is_estabelecimento_tipo.
     */
    public String is_opcao_consulta;

    /**
     * The Estab. Multi-Ponto checkbox in the Habilitar group of the Geral pane.
     */
    public Boolean ib_multiponto;     // Estabelecimento tem multiponto.
    /**
     * Shown as the Identificação Internet TEXTFIELD in the Informações group.
     */
    public Short in_internet_identificacao_visanet;

    //Guia Preferência.
    public Short in_pais_codigo;   // Código do país.
    /**
     * A VESPERIOD labelled Baixa Técnica at the bottom of the Transação pane.
     */
    public VeSPeriod io_baixa_tecnica_periodo_enviar;
    /**
     * The VESPERIOD labelled Transação Pendente, placed after Baixa Técnica in the Transação pane.
     */
    public VeSPeriod io_transacao_pendente_periodo_enviar;
    // Guia Horário.
    public VeSPeriod io_gmt_ajuste; // Ajuste GMT padrão (fuso horário).
    /**
     * Paired with io_gmt_ajuste in the Gmt group, and both VESPERIOD controls get the same options
     * string. The daylight-saving dates below bound when this adjustment applies.
     */
    public VeSPeriod io_gmt_ajuste_verao; // Ajuste GMT no horário de verão.
    /**
     * A VESDATE in the Data group, shown with id_data_fim_horario_verao.
     */
    public VeSDate id_data_inicio_horario_verao; // Início do horário de verão.
    /**
     * The other bound of the daylight-saving period, in the same Data group.
     */
    public VeSDate id_data_fim_horario_verao; // Fim do horário de verão.
    /**
     * A VESDATE labelled Expiração da Promoção in the Transação pane.
     */
    public VeSDate id_data_expiracao_promocao;
    // Guia de tipo de preferências.
    public Boolean ib_transacao_habilitado;

    /**
     * Shown as the Inicialização Habilitado checkbox in the Transação Permitir group.
     */
    public Boolean ib_inicializacao_habilitado;

    /**
     * The Habilitar checkbox of the Débito group in the Tipo Cartão tab. ib_debito_parcelar and
     * ib_debito_predatado sit in the same group.
     */
    public Boolean ib_debito;
    /**
     * The Habilitar checkbox of the Crédito group, beside ib_credito_parcelar and
     * ib_credito_parcelar_juros.
     */
    public Boolean ib_credito;
    /**
     * A checkbox in the Permitir group of the Produto tab.
     */
    public Boolean ib_voucher;
    /**
     * A checkbox in the Transação Permitir group, labelled Saldo Voucher.
     */
    public Boolean ib_saldo_voucher;
    /**
     * Labelled Documento Fiscal Coletar in the Transação Permitir group.
     */
    public Boolean ib_fiscal_documento;
    /**
     * A checkbox in the Produto Permitir group.
     */
    public Boolean ib_private_label;
    /**
     * The Consulta Cheque checkbox in the Produto tab. The Cheque tab holds the access code,
     * password and query option it uses.
     */
    public Boolean ib_cheque_consultar;
    /**
     * The Consulta Financeira checkbox in the Produto Permitir group.
     */
    public Boolean ib_financeiro_consultar;
    @Deprecated
    public Boolean ib_parcele_mais;
    /**
     * The mixed case must match the seed element ib_CDC exactly.
     */
    public Boolean ib_CDC;
    public Boolean ib_debito_parcelar;
    public Boolean ib_debito_predatado;
    public Boolean ib_credito_parcelar;
    public Boolean ib_credito_parcelar_juros; // Indica que você parcela com JUROS.
    public Boolean ib_cancelar;
    /**
     * Its seed element in the Produto group has a label and options but no type attribute.
     */
    public Boolean ib_preautorizar;
    /**
     * Labelled Captura de Pré-Autorização Maior, paired with ib_preautorizar_valor_menor.
     */
    public Boolean ib_preautorizar_valor_maior;
    public Boolean ib_preautorizar_valor_menor;
    /**
     * Labelled Pré-Autorização Parcelada in the Transação Permitir group.
     */
    public Boolean ib_preautorizacao_parcelada;
    /**
     * The only checkbox in the Habilitar group of the Cartão tab.
     */
    public Boolean ib_cartao_numero_criptografar;
    public Boolean ib_avs;
    /**
     * The Chip checkbox in the Transação Permitir group. The per-profile EMV settings live in
     * io_chip.
     */
    public Boolean ib_chip;
    /**
     * The seed gives this element the text false, while most other checkboxes start empty.
     */
    public Boolean ib_concessionaria_consistir;
    public Boolean ib_saldo_consultar;
    public Boolean ib_extrato_consultar;
    public Boolean ib_cartao_fatura_pagar;
    // Guia de tipo de diversos.
    public String is_cidade;
    /**
     * Its seed element is untyped, while is_tabela_versao below has the Tabela Versão TEXTFIELD.
     */
    public String is_tabela_rede_versao; // Tabela da Rede.
    /**
     * toString prints this on its Versão line.
     */
    public String is_tabela_versao;      // Tabela do Estabelecimento.
    public String is_estado; // Estado da loja.
    /**
     * The deprecated ib_versao_aplicativo_cliente_enviar still has a checkbox in the Transação
     * Permitir group.
     */
    @Deprecated
    public Boolean ib_versao_aplicativo_cliente_enviar;
    /**
     * Labelled Compre e Saque in the Transação Permitir group. in_saque_valor_limite holds the
     * related withdrawal limit.
     */
    public Boolean ib_compra_saque;
    public Boolean ib_debito_especial;
    public Boolean ib_apenas_valor_compra_aprovar;
    @Deprecated
    public Boolean ib_mensagem_criptografar;
    /**
     * Labelled Cartao Presente in the Transação Permitir group.
     */
    public Boolean ib_cartao_presente;
    /**
     * Labelled PIN Capturar in the Transação Permitir group.
     */
    public Boolean ib_senha_capturar;
    /**
     * A VESDECIMAL labelled Limite Saque in the Transação pane.
     */
    public VeSDecimal in_saque_valor_limite;
    /**
     * A VESDECIMAL labelled Limite Assinatura, placed after the withdrawal limit.
     */
    public VeSDecimal in_limite_assinatura_valor_min;
    public String is_cartao_saida;

    /**
     * Object.clone copies each field reference. Strings and boxed values are immutable, but
     * VeSDate, VeSPeriod, VeSDecimal and VeSInteger objects stay shared with the original, and the
     * copy keeps the same enclosing configuration. Since the class is Cloneable, the catch only
     * turns the checked exception into InternalError.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto Configuracao.");
      }

    }

  } // public class Configuracao implements Serializable, Cloneable

  /**
   * One entry of io_prompt_group: an issuer, an identifier and its own array of Prompt entries.
   * This is the same nesting as the PromptGroup template, which holds an io_prompts
   * VESCOUNTERSCROLL over the Prompt template.
   */
  @SuppressWarnings("ClassWithoutLogger")
  public class PromptGroup implements Serializable, Cloneable {

    /**
     * A SPIN labelled Identificação in the template, and returned to each Prompt of this group by
     * getGroupIdentificacao.
     */
    public Short in_identificacao;
    public String is_emissor;
    /**
     * Must be allocated before any Prompt of this group is constructed, because Prompt's
     * constructor indexes it.
     */
    public Prompt[] io_prompts;

    /**
     * Adds a PromptGroup element for slot an_id. For example, an_id 3 with an empty slot adds
     * PromptGroup3 under the io_prompt_group list of XMLInfoPane. The object is not stored into
     * the array here, so the caller assigns it, and the duplicate check only sees slots already
     * filled. A null an_id fails on unboxing, and an unallocated array or out-of-range index
     * throws before anything is added.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public PromptGroup(final Integer an_id) {
      // An occupied slot leads to the RuntimeException below, so a filled index cannot get a
      // second element.
      if (io_prompt_group[an_id] == null) {

        // The container path must match the seed nesting: main element, then
        // XMLPrincipalTabbedPane, XMLInfoPane and io_prompt_group. The template is fetched by its
        // root-level name PromptGroup.
        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLInfoPane/io_prompt_group")
            .ChildAdd(XmlDocumentGet().ElementGet("PromptGroup"), "PromptGroup" + an_id);

      }
      else {
        // The message names the index and the prompt-group structure so the failing slot can be
        // found.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Grupos de Prompt's\" já ultilizada nesta configuração.");
      }
    } // public PromptGroup(final Integer an_id)

    /**
     * An inner class of PromptGroup, so each prompt is bound to one group object and, through that
     * group, to the outer configuration.
     */
    @SuppressWarnings("CloneableImplementsClone")
    public class Prompt implements Serializable, Cloneable {

      public String is_mensagem;
      public String is_mascara;
      /**
       * A SPIN in the Dígitos group, paired with in_digito_max.
       */
      public Short in_digito_min;
      public Short in_digito_max;
      /**
       * One of six checkboxes in the Opções group of the Prompt template.
       */
      public Boolean ib_obrigatorio;
      public Boolean ib_mascarado;
      /**
       * A SPIN labelled Mensagem Código, separate from the same-named field of Configuracao and
       * MensagemGenerica.
       */
      public Short in_mensagem_codigo;

      /**
       * ib_mensagem_pinpad, ib_mensagem_display, ib_mensagem_rede and ib_mensagem_confirmar are
       * the remaining checkboxes of that Opções group.
       */
      public Boolean ib_mensagem_pinpad;
      public Boolean ib_mensagem_display;
      public Boolean ib_mensagem_rede;
      public Boolean ib_mensagem_confirmar;

      /**
       * Adds a Prompt element under its group's io_prompts. The group index in the path is the
       * first element VeSUtil.IndexOf returns for this group in io_prompt_group. For example, a
       * group stored at 1 and an_id 0 give PromptGroup1/io_prompts with child Prompt0. The group
       * must sit in io_prompt_group, at the index used for its PromptGroup element, before its
       * prompts are built.
       */
      @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
      public Prompt(final Integer an_id) {
        // Checks the owning group's io_prompts, not the outer arrays, so prompt indexes are
        // counted separately within each group.
        if (PromptGroup.this.io_prompts[an_id] == null) {

          // The qualified DalbeTorValorLojaRedeConfiguracao.this reaches the outer array, and
          // PromptGroup.this is the object searched for in it.
          XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLInfoPane/io_prompt_group/PromptGroup"
              + VeSUtil.IndexOf(DalbeTorValorLojaRedeConfiguracao.this.io_prompt_group, PromptGroup.this)[0]
              + /*Elemento pai*/"/io_prompts").ChildAdd(XmlDocumentGet().ElementGet("Prompt"), "Prompt" + an_id);

        }
        else {
          // Thrown when this group already has a prompt at an_id. No XML is added in that case.
          throw new RuntimeException("Posição " + an_id + " da estrutura de \"Prompt's\" já ultilizada nesta configuração.");
        }
      } // public Prompt(final Integer an_id)

      /**
       * Lets code holding only a Prompt read its group's in_identificacao. The result is null
       * while the group's field is unset.
       */
      public Short getGroupIdentificacao() {
        return PromptGroup.this.in_identificacao;
      } // public Short getGroupIdentificacao()

      /**
       * The copy shares field references and keeps the same enclosing PromptGroup as the original
       * prompt.
       */
      @Override
      public Object clone() {
        try {
          return super.clone();
        } catch (final CloneNotSupportedException clone) {
          throw new InternalError("Não foi possível clonar o objeto Prompt.");
        }
      }

    } // public class Prompt implements Serializable{

    /**
     * The clone shares the io_prompts array and its Prompt objects. Those prompts still name the
     * original group as their outer instance, so getGroupIdentificacao on them reads the
     * original's identifier.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto PromptGroup.");
      }

    } // public Object clone()

  } // public class PromptGroup implements Serializable, Cloneable

  /**
   * One EMV profile entry of io_chip. The Chip template spreads its controls over Geral, EMV and
   * Moedeiro tabs, but all of them land in this single class.
   */
  @SuppressWarnings("CloneableImplementsClone")
  public class Chip implements Serializable, Cloneable {

    // [TerminalInfo]   // Informações do Terminal para a "EMV"
    public String is_application_identifier;
    /**
     * Shown as VESDECIMAL Floor Limit in the Terminal group of the EMV tab, with the (I) variant
     * below it.
     */
    public VeSDecimal in_terminal_floor_limit;
    public VeSDecimal in_terminal_floor_limit_international;
    // [AIDParameter0x]
    public String[] is_application_version_number;
    /**
     * is_TDOL and is_DDOL are the two wide TEXTFIELDs of the TDol / DDol group.
     */
    public String is_TDOL;
    public String is_DDOL;

    // [RACParameter]
    public String is_approved_response_code_online;
    /**
     * Response codes come in online and offline pairs, split between the Approved and Declined
     * groups of the template.
     */
    public String is_approved_response_code_offline;
    public String is_declined_response_code_online;
    public String is_declined_response_code_offline;

    /**
     * The checkbox labelled Comprovante in the Opções group of the Chip template.
     */
    public Boolean ib_comprovante_assinar;

    // [BiasRandomParameter]
    public Short in_biased_random_selection_target_percent;
    /**
     * The SPIN labelled Target Percent max in the Biased Random Selection group. The threshold
     * below is a VeSDecimal, while the template shows a SPIN.
     */
    public Short in_biased_random_selection_target_percent_max;
    public VeSDecimal in_biased_random_selection_threshold_amount;

    /**
     * The (I) fields repeat the three biased-random settings for the second set shown in the right
     * column of that group.
     */
    public Short in_biased_random_selection_target_percent_international;
    public Short in_biased_random_selection_target_percent_max_international;
    public VeSDecimal in_biased_random_selection_threshold_amount_international;

    // [TAC]
    public String is_terminal_action_code_denial;
    /**
     * Together with is_terminal_action_code_denial and is_terminal_action_code_online, this forms
     * the Terminal Action Code group of the EMV tab.
     */
    public String is_terminal_action_code_default;
    public String is_terminal_action_code_online;

    public Boolean ib_terminal_online_capable; // Capabilities Terminal On-Line
    public Boolean ib_terminal_offline_capable; // Capabilities Terminal Off-Line

    // [Constant]
    public Short in_terminal_type;
    public Character is_transaction_category_code; //	Transaction category code.

    // [Transacao]
    public String is_application_identifier_label;
    /**
     * A TEXTFIELD labelled Produto in the Geral tab, on the same row as Options and Categoria.
     */
    public String is_produto;
    /**
     * A SPIN labelled Transação; the field name's spelling must match the seed element.
     */
    public Short in_transacation_type;
    /**
     * A SPIN labelled Indice AID, on the row with the application identifier label.
     */
    public Short in_aid_index;

    /**
     * The Mandatória text field of the Tags GoOn group, next to is_tags_optional.
     */
    public String is_tags_mandatory;
    public String is_tags_optional;

    /**
     * The Enable Online and Unable Online text fields of the Tags Finish group.
     */
    public String is_tags_finish_enable_to_go_online;
    public String is_tags_finish_unable_to_go_online;

    /**
     * is_terminal_capabilities and is_additional_capabilities are the TEXTFIELDs of the Terminal
     * group.
     */
    public String is_terminal_capabilities;
    public String is_additional_capabilities;

    /**
     * A SPIN in the Moedeiro tab; the ib_bin_especifico_ultilizar checkbox in the Geral tab is its
     * switch.
     */
    public Long in_bin_especifico;
    public Boolean ib_bin_especifico_ultilizar;

    /**
     * Venda minimum and maximum amounts as VESDECIMAL controls in the Moedeiro tab.
     */
    public VeSDecimal io_venda_valor_min;
    public VeSDecimal io_venda_valor_max;

    /**
     * Devolução minimum and maximum amounts, in their own group.
     */
    public VeSDecimal io_devolucao_valor_min;
    public VeSDecimal io_devolucao_valor_max;

    /**
     * Carga minimum and maximum amounts, in the third Moedeiro group.
     */
    public VeSDecimal io_carga_valor_min;
    public VeSDecimal io_carga_valor_max;

    /**
     * A VESPERIOD labelled Validade Exceder in the Geral tab of the template.
     */
    public VeSPeriod io_cartao_validade_exeder;

    // Guia Combo.
    public Short in_application_format; // Versão AID Combo.
    /**
     * A SPIN labelled Tipo in the AID group, beside in_application_format.
     */
    public Short in_application_type;   // Tipo Moedeiro.

    /**
     * These four checkboxes sit with the bin, terminal and comprovante flags in the Opções group
     * of the Chip template.
     */
    public Boolean ib_chave_certificacao_ultilizar;
    public Boolean ib_rejeitada_host_enviar;
    public Boolean ib_lista_negra_verificar;
    public Boolean ib_bin_verificar;
    public Boolean ib_cartao_sem_usuario_verificar;
    /**
     * A TEXTFIELD labelled Options in the Geral tab.
     */
    public String is_process_options;

    /**
     * The path enters the outer Chip tab and then its same-named inner XMLChipPane, the
     * Configuração pane. For example, an_id 0 adds Chip0 under that pane's io_chip. As with the
     * other entries, the caller stores the new object in io_chip itself.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public Chip(final Integer an_id) {
      // An occupied slot throws below, and a null io_chip or an out-of-range an_id throws even
      // earlier.
      if (io_chip[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLChipPane"
            + "/XMLTabbedchip/XMLChipPane/io_chip").ChildAdd(XmlDocumentGet().ElementGet("Chip"), "Chip" + an_id);

      }
      else {
        // The message names the Chip structure and the index in use.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Chip\" já ultilizada nesta configuração.");
      }
    } // public Chip(final Integer an_id)

    /**
     * The copy shares the is_application_version_number array and every VeSDecimal and VeSPeriod
     * object with the original.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto Chip.");
      }

    } // public Object clone()

  } // public class Chip implements Serializable{

  /**
   * One blacklist entry: a bin range, a card number and the message code shown for it, laid out by
   * the ListaNegra template.
   */
  @SuppressWarnings("ClassWithoutLogger")
  public class ListaNegra implements Serializable, Cloneable {

    /**
     * Bin lower bound, shown as a TEXTFIELD in the template and stored as Long.
     */
    public Long in_bin_de;           // Bin de.
    /**
     * Bin upper bound, labelled Bin até.
     */
    public Long in_bin_ate;          // Bin até.
    public String is_cartao_numero;    // Numero do cartão.
    /**
     * A SPIN labelled Mensagem bin, with no options attribute in the template.
     */
    public Short in_mensagem;        // Mensagem que aparecera na tela.

    /**
     * Adds ListaNegra plus the index under the io_lista_negra list of XMLListaNegraPane; for
     * example, an_id 2 gives ListaNegra2. The same empty-slot rule applies.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public ListaNegra(final Integer an_id) {
      // Checks io_lista_negra, which must already be allocated.
      if (io_lista_negra[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLListaNegraPane"
            + "/io_lista_negra").ChildAdd(XmlDocumentGet().ElementGet("ListaNegra"), "ListaNegra" + an_id);

      }
      else {
        // Thrown when the blacklist slot already holds an entry.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Lista Negra\" já ultilizada nesta configuração.");
      }
    } // public ListaNegra(final Integer an_id)

    /**
     * Every field is a Long, Short or String, all immutable. The clone is therefore independent
     * apart from the shared enclosing configuration.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto ListaNegra.");
      }

    } // public Object clone()

  } // public class ListaNegra implements Serializable{

  /*
   ----
   Conexao.
   ----
   */
  public class Conexao implements Serializable, Cloneable {

    /**
     * A SPIN labelled Dial Tone Timeout, placed beside the retry count.
     */
    public Short in_dial_tone_timeout;
    /**
     * Together with the caller address and is_endereco_ip, this is one of the three address fields
     * of the Endereço group.
     */
    public String is_called_x121;
    public String is_caller_x121;
    public String is_endereco_ip;

    /**
     * Tx buffer minimum and maximum, each a SPIN in the Tx Buffer Length group.
     */
    public VeSInteger in_tx_buffer_length_min;
    public VeSInteger in_tx_buffer_length_max;

    /**
     * Rx buffer bounds in the Rx Buffer Length group.
     */
    public VeSInteger in_rx_buffer_length_min;
    public VeSInteger in_rx_buffer_length_max;

    /**
     * A VESPERIOD labelled Rede Timeout; io_connection_delay uses the same options string.
     */
    public VeSPeriod io_rede_timeout;
    /**
     * A SPIN labelled Connection Retry Count.
     */
    public Short in_rede_retry_count;
    public VeSPeriod io_connection_delay;

    /**
     * Each of the thirteen checkboxes in the Habilitado group of the Conexao template has a
     * Boolean field here, from this one through ib_logon_habilitado.
     */
    public Boolean ib_consulta_habilitado;
    public Boolean ib_baixa_tecnica_habilitado;
    public Boolean ib_inicializacao;
    public Boolean ib_tele_carga_aplicacao_habilitado;
    public Boolean ib_teste_comunicacao_habilitado;
    public Boolean ib_venda_habilitado;
    public Boolean ib_preautorizacao_habilitado;
    public Boolean ib_desfazimento_habilitado;
    public Boolean ib_resumo_venda_habilitado;
    /**
     * Both this name and the seed element contain ç. The seed declares ISO-8859-1, so the two
     * spellings must stay identical for the names to match.
     */
    public Boolean ib_injeção_chave_habilitado;
    public Boolean ib_estatistica_habilitado;
    public Boolean ib_finalizacao_habilitado;
    public Boolean ib_logon_habilitado;
    /**
     * A TEXTFIELD labelled Codigo de trafego, stored as a VeSInteger.
     */
    public VeSInteger in_mensagem_trafego_codigo;

    /**
     * Adds Conexao plus the index under the io_conexao list of XMLConexaoPane. The conditions and
     * failures are the same as in the other entry constructors.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public Conexao(final Integer an_id) {
      // Reads io_conexao at an_id, so the array must exist before the first connection is created.
      if (io_conexao[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLConexaoPane"
            + "/io_conexao").ChildAdd(XmlDocumentGet().ElementGet("Conexao"), "Conexao" + an_id);

      }
      else {
        // Thrown when the connection slot is already filled.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Conexão\" já ultilizada nesta configuração.");
      }
    } // public Conexao(final Integer an_id)

    /**
     * The clone shares the VeSInteger and VeSPeriod objects with the original.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto Conexao.");
      }

    } // public Object clone()

  } // public class Conexao implements Serializable{

  /*
   ----
   PublicKey.
   ----
   */
  public class PublicKey implements Serializable, Cloneable {

    public String is_certification_authority_public_key_index;          // Índice da chave pública.
    public String is_certification_authority_public_key_sam_index;      // Índice SAM da chave pública.
    /**
     * The exponent size and modulus SPINs start with the text 0 in the PublicKey template.
     */
    public Short in_certification_authority_public_key_exponent_size;   // Tamanho do expoente.
    public String is_certification_authority_public_key_exponent;       // Expoente.
    public Short in_certification_authority_public_key_modulus;         // Módulo.
    public String is_certification_authority_public_key;                // A chave publica.
    /**
     * This SPIN also starts at 0 in the template.
     */
    public Short in_checksum_status;                                    // Check Sum "ON" ou "OFF".
    public String is_certification_authority_public_key_checksum;       // Check Sum resposta.

    /**
     * The PublicKeyRevoked template has an element of the same name, but the two live under
     * different templates.
     */
    public String is_registered_application_provider_identifier; // Identificador de aplicação correspondente a Rede.

    /**
     * The path takes the XMLChavesPane directly under XMLTabbedchip, not the same-named pane
     * inside the PinPad sub-tab. For example, an_id 4 adds PublicKey4 there.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public PublicKey(final Integer an_id) {
      // An occupied slot throws below.
      if (io_publickey[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLChipPane/XMLTabbedchip/XMLChavesPane"
            + "/io_publickey").ChildAdd(XmlDocumentGet().ElementGet("PublicKey"), "PublicKey" + an_id);

      }
      else {
        // Names the public-key structure and the index.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Public Key\" já ultilizada nesta configuração.");
      }
    } // public PublicKey(final Integer an_id)

    /**
     * Every field is a String or Short, so the clone shares nothing but the enclosing
     * configuration.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto PublicKey.");
      }

    } // public Object clone()

  } // public class PublicKey implements Serializable{

  /*
   ----
   PublicKeyRevoked.
   ----
   */
  public class PublicKeyRevoked implements Serializable, Cloneable {

    /**
     * Together with the key index and serial number below, this identifies one revoked
     * certificate.
     */
    public String is_registered_application_provider_identifier;
    public String is_certification_authority_public_key_index;
    public String is_certificate_serial_number;

    /**
     * Adds PublicKeyRevoked plus the index under the io_publickey_revoked list of
     * XMLCertificadosPane.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public PublicKeyRevoked(final Integer an_id) {
      // Checks io_publickey_revoked, which must already be allocated.
      if (io_publickey_revoked[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLChipPane/XMLTabbedchip/XMLCertificadosPane"
            + "/io_publickey_revoked").ChildAdd(XmlDocumentGet().ElementGet("PublicKeyRevoked"), "PublicKeyRevoked" + an_id);

      }
      else {
        // Thrown when the revoked-key slot is already used.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Public Key Revoked\" já ultilizada nesta configuração.");
      }
    } // public PublicKeyRevoked(final Integer an_id)

    /**
     * Only String fields, so the copy is independent except for its enclosing configuration.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto PublicKeyRevoked.");
      }

    } // public Object clone()

  } // public class PublicKeyRevoked implements Serializable{

  /**
   * Adds only a registering constructor to MensagemGenerica. Its fields and clone are inherited,
   * and the inherited clone keeps the enclosing configuration of this inner class.
   */
  public class Mensagem extends MensagemGenerica implements Serializable, Cloneable {

    /**
     * Adds Mensagem plus the index under the io_mensagem list of XMLMensagemPane, after checking
     * that io_mensagem[an_id] is empty.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public Mensagem(final Integer an_id) {
      // A null array, an out-of-range index or a null an_id throws before any XML change.
      if (io_mensagem[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLMensagemPane"
            + "/io_mensagem").ChildAdd(XmlDocumentGet().ElementGet("Mensagem"), "Mensagem" + an_id);

      }
      else {
        // Thrown when the message slot already holds an entry.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Mensagem\" já ultilizada nesta configuração.");
      }
    } // public Mensagem(final Integer an_id)

  } // public class Mensagem extends MensagemGenerica

  /**
   * One hardware key entry, laid out by the HardwareCipher template in the Hardware pane of the
   * Criptografia tab.
   */
  public class HardwareCipher implements Serializable, Cloneable {

    /**
     * A TEXTFIELD labelled Terminal MK index, stored as a Short.
     */
    public Short in_master_key_index;
    /**
     * Its combo items TODAS, DADOS and PASSWORD have no empty first entry, and the values from
     * APLICATION_CRYPTOGRAPH_GRUPO have no leading separator. The two lists match by position only
     * if that collection yields its values in this order.
     */
    public Short in_chave_aplicacao; // TODAS, DADOS ou PASSWORD.
    /**
     * The same cipher-type combo as Configuracao.in_criptografia_tipo, with values from
     * CRYPTOGRAPH_MODE_GRUPO.
     */
    public Short in_criptografia_tipo;
    public String is_check_values;
    public String is_working_key;
    /**
     * ib_principal and ib_contingencia are the two checkboxes of the Uso group.
     */
    public Boolean ib_principal;
    public Boolean ib_contingencia;

    /**
     * Adds HardwareCipher plus the index under the io_hardware_cipher list inside
     * XMLCriptografiaHardwarePane.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public HardwareCipher(final Integer an_id) {
      // Checks io_hardware_cipher at an_id before touching the document.
      if (io_hardware_cipher[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLCriptografiaPane"
            + "/XMLCriptografiaTabbedPane/XMLCriptografiaHardwarePane/io_hardware_cipher").ChildAdd(XmlDocumentGet().ElementGet("HardwareCipher"), "HardwareCipher" + an_id);

      }
      else {
        // Thrown when the hardware-cipher slot is already filled.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Criptografia por Hardware\" já ultilizada nesta configuração.");
      }
    } // public HardwareCipher(final Integer an_id)

    /**
     * Short, String and Boolean fields only, so the copy shares nothing but its enclosing
     * configuration.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto HardwareCipher.");
      }

    } // public Object clone()

  } // public class HardwareCipher implements Serializable{

  /**
   * One software key entry, laid out by the SoftwareCipher template in the Software pane of the
   * Criptografia tab.
   */
  public class SoftwareCipher implements Serializable, Cloneable {

    public Short in_criptografia_tipo;
    /**
     * A PASSWORD control labelled Master in the template.
     */
    public String is_master_key;
    /**
     * A TEXTFIELD labelled Frase Inicial.
     */
    public String is_sentence_key;
    public String is_working_key;
    /**
     * is_id_working_key and is_check_working_key are shown as ID and Check Value.
     */
    public String is_id_working_key;
    public String is_check_working_key;

    /**
     * Adds SoftwareCipher plus the index under the io_software_cipher list inside
     * XMLCriptografiaSoftwarePane.
     */
    @SuppressWarnings({"LeakingThisInConstructor", "ResultOfObjectAllocationIgnored"})
    public SoftwareCipher(final Integer an_id) {
      // Checks io_software_cipher at an_id; an occupied slot throws below.
      if (io_software_cipher[an_id] == null) {

        XmlDocumentGet().ElementGet("DalbeTorValorLojaRedeConfiguracao/XMLPrincipalTabbedPane/XMLCriptografiaPane"
            + "/XMLCriptografiaTabbedPane/XMLCriptografiaSoftwarePane/io_software_cipher").ChildAdd(XmlDocumentGet().ElementGet("SoftwareCipher"), "SoftwareCipher" + an_id);

      }
      else {
        // Thrown when the software-cipher slot is already used.
        throw new RuntimeException("Posição " + an_id + " da estrutura de \"Criptografia por Software\" já ultilizada nesta configuração.");
      }
    } // public SoftwareCipher(final Integer an_id)

    /**
     * All fields are immutable types, so the clone is independent apart from the shared outer
     * reference.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto SoftwareCipher.");
      }

    } // public Object clone()

  } // public class SoftwareCipher implements Serializable{

  /**
   * Mensagem generica.
   */
  public static class MensagemGenerica implements Serializable, Cloneable {

    /**
     * These four fields match the Mensagem template: a TEXTAREA for the text and three SPINs for
     * code, copies and print location.
     */
    public Short in_mensagem_codigo;
    public Short in_mensagem_vias_imprimir;
    public Short in_mensagem_local_imprimir;
    public String is_mensagem;

    /**
     * A static nested class, so there is no outer reference. Its fields are Short or String, so
     * the copy is fully independent, and the Mensagem subclass uses this method too.
     */
    @Override
    public Object clone() {

      try {
        return super.clone();
      } catch (final CloneNotSupportedException clone) {
        throw new InternalError("Não foi possível clonar o objeto MensagemGenerica.");
      }

    } // public Object clone()

  } // public static class MensagemGenerica implements Serializable{

  /**
   * Delegates to the superclass clone. CloneNotSupportedException is checked, so it is caught and
   * rethrown as InternalError because this class implements Cloneable.
   */
  @Override
  public Object clone() {

    try {

      return super.clone();

    } catch (final CloneNotSupportedException clone) {
      throw new InternalError("Não foi possível clonar o objeto DalbeTorValorLojaRedeConfiguracao.");
    }

  } // public Object clone()

  /**
   * Builds six CRLF-separated lines: network, establishment, store, table version, store
   * identification and terminal. Unset strings print as null, and a null io_configuracao throws
   * NullPointerException. For example, rede R1 and loja 10 give "Configurações da Rede R1." then,
   * after the establishment line, "Loja : 10".
   */
  @Override
  public String toString() {
    return "Configurações da Rede " + is_rede + ".\r\n"
        + "Estabelecimento : " + is_estabelecimento + "\r\n"
        + "Loja : " + is_loja + "\r\n"
        + "Versão : " + io_configuracao.is_tabela_versao + "\r\n"
        + "Identificação : " + io_configuracao.is_identificacao_loja + "\r\n"
        + "Terminal : " + io_configuracao.is_identificacao_terminal;
  }

} // public class DalbeTorValorLojaRedeConfiguracao extends VeSXmlConfiguration implements Cloneable
