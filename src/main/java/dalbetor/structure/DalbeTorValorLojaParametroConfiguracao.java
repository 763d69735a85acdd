/*
 * Holds one store's control parameters for card, cheque, bill-payment and phone-recharge
 * transactions as public fields. Each public field except in_sequencial has a same-named element
 * in the SS_XML_SEMENTE seed. The seed lays out a tabbed editing form of panes, groups, widget
 * types and labels, and adds a separate TelefoneValores template for recharge value bands. Both
 * constructors hand off to VeSXmlConfiguration, and clone makes the inherited copy public. The
 * inner TelefoneValores class models one recharge band; its Integer constructor adds a child
 * element to the enclosing object's XML document. toString prints a single description, chosen by
 * which key fields are set.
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
 * Classe que representa a estrutura de parâmetros de controle por loja (cartão, cheque, pagamento e recarga).<br>
 */
public class DalbeTorValorLojaParametroConfiguracao extends VeSXmlConfiguration implements Cloneable {

  /**
   * XML inicial da configuração;
   */
  public static final String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" +
                                               "<!--VBI XML File -->" +
                                               "<XMLRoot>" +

                                               // ESTRUTURA INICIAL DE PARÂMETROS
                                               "<DalbeTorValorLojaParametroConfiguracao>"+

                                               // PRINCIPAL TABBED PANE
                                               "<XMLPrincipalTabbedPane type=\"TABBEDPANE\" size=\"750;480\">" +

                                               // CAMPOS INVISIVEIS
                                               "<is_estabelecimento></is_estabelecimento>" +
                                               "<is_loja></is_loja>" +
                                               "<is_terminal></is_terminal>" +

                                               "<is_administradora></is_administradora>" +
                                               "<is_administradora_impressao></is_administradora_impressao>"+
                                               "<is_rede_impressao></is_rede_impressao>"+

                                               "<is_rede></is_rede>" +
                                               "<is_banco></is_banco>" +

                                               "<in_bin_de></in_bin_de>" +
                                               "<in_bin_ate></in_bin_ate>" +
                                               "<io_validade_de></io_validade_de>" +
                                               "<io_validade_ate></io_validade_ate>" +

                                               "<is_cartao_tipo></is_cartao_tipo>" +
                                               "<is_produto></is_produto>" +

                                               // PANE GERAL
                                               "<XMLGeralPane type=\"PANE\" label=\"Geral\">" +
                                               "<XMLParametroPermitirGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"3\">" +
                                               "<ib_cartao_chip type=\"CHECKBOX\" label=\"Cartão Possui Chip\" options=\";true\"></ib_cartao_chip>" +
                                               "<ib_transacao_offline type=\"CHECKBOX\" label=\"Transação Offline\" options=\";true\"></ib_transacao_offline>" +
                                               "<ib_transacao_emv_offline type=\"CHECKBOX\" label=\"Transação EMV Offline\" options=\";true\"></ib_transacao_emv_offline>" +
                                               "<ib_transacao_referida type=\"CHECKBOX\" label=\"Transação Referida\" options=\";true\"></ib_transacao_referida>" +
                                               "<ib_imprimir type=\"CHECKBOX\" label=\"Imprimir comprovante\" options=\";true\"></ib_imprimir>" +
                                               "</XMLParametroPermitirGroup>" +

                                               // COMPLEMENTO
                                               "<in_bin_complemento type=\"TEXTFIELD\" label=\"Complemento\" options=\";6;1\"></in_bin_complemento>" +
                                               "<in_bin_complemento_posicao type=\"SPIN\" label=\"Posição do Complemento\" options=\"8;0;19;1\" size=\"40\"></in_bin_complemento_posicao>" +
                                               "</XMLGeralPane>" +

                                               // PANE CHEQUE
                                               "<XMLChequePane type=\"PANE\" label=\"Cheque\" group=\"Cheque\">" +
                                               "<XMLParametroPermitirGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"3\">" +
                                               "<ib_cmc7 type=\"CHECKBOX\" label=\"CMC7\" position=\"20;20\" options=\";true\"></ib_cmc7>" +
                                               "<ib_banco type=\"CHECKBOX\" label=\"Banco\" position=\"20;40\" options=\";true\"></ib_banco>" +
                                               "<ib_agencia type=\"CHECKBOX\" label=\"Agência\" position=\"20;60\" options=\";true\"></ib_agencia>" +
                                               "<ib_conta type=\"CHECKBOX\" label=\"Conta\" position=\"20;80\" options=\";true\"></ib_conta>" +
                                               "<ib_cheque_inicial type=\"CHECKBOX\" label=\"Cheque Inicial\" position=\"20;100\" options=\";true\"></ib_cheque_inicial>" +
                                               "<ib_cheque_final type=\"CHECKBOX\" label=\"Cheque Final\" position=\"140;20\" options=\";true\"></ib_cheque_final>" +
                                               "<ib_cnpj_cpf type=\"CHECKBOX\" label=\"CNPJ/CPF\" position=\"140;40\" options=\";true\"></ib_cnpj_cpf>" +
                                               "<ib_cep type=\"CHECKBOX\" label=\"CEP\" position=\"140;60\" options=\";true\"></ib_cep>" +
                                               "<ib_cmc7_final type=\"CHECKBOX\" label=\"CMC7 Final\" position=\"140;80\" options=\";true\"></ib_cmc7_final>" +
                                               "</XMLParametroPermitirGroup>" +
                                               "</XMLChequePane>" +
                                               "<XMLTelefonePane type=\"PANE\" label=\"Telefone\" group=\"Telefone\">" +
                                               "<ib_telefone_recarga type=\"CHECKBOX\" label=\"Permite Recarregar\" position=\"10;8\" options=\";true\"></ib_telefone_recarga>" +
                                               "<XMLPrefixoGroup type=\"GROUP\" label=\"Prefixo\" position=\"8;27\">" +
                                               "<in_telefone_prefixo_de type=\"TEXTFIELD\" label=\"De:\"></in_telefone_prefixo_de>" +
                                               "<in_telefone_prefixo_ate type=\"TEXTFIELD\" label=\"Até:\"></in_telefone_prefixo_ate>" +
                                               "</XMLPrefixoGroup>" +
                                               "<in_telefone_digito_verificador_quantidade type=\"SPIN\" label=\"Quantidade de DV\" options=\";0;99;1\" size=\"40\" position=\"285;85\"></in_telefone_digito_verificador_quantidade>" +
                                               "<in_telefone_codigo_area type=\"STATIC_LISTBOX\" label=\"Código de Área \" options=\"1;0;99;1\" size=\"140;55\" position=\"186;5\"></in_telefone_codigo_area>" +
                                               "<io_telefone_valores type=\"VESCOUNTERSCROLL\" label=\"Valores de Recarga\" options=\"TelefoneValores\" position=\"355;5\" size=\"365;148\"></io_telefone_valores>" +
                                               "<is_telefone_recarga_mensagem type=\"TEXTAREA\" label=\"Mensagem\" size=\"320;45\" position=\"10;110\" options=\"1\"></is_telefone_recarga_mensagem>" +
                                               "</XMLTelefonePane>" +

                                               // PANE PAGAMENTO
                                               "<XMLPagamentoPane type=\"PANE\" label=\"Pagamento\" group=\"Pagamento\">" +
                                               "<XMLTabbedPane type=\"TABBEDPANE\" size=\"744;446\">" +

                                               "<XMLGeralPane type=\"PANE\" label=\"Geral\">" +
                                               "<ib_pagamento_valor_capturar type=\"CHECKBOX\" label=\"Capturar valor\" position=\"20;20\" options=\";true\"></ib_pagamento_valor_capturar>" +
                                               "<ib_pagamento_validade_consistir type=\"CHECKBOX\" label=\"Consistir validade\" position=\"20;50\" options=\";true\"></ib_pagamento_validade_consistir>" +
                                               "<is_concessionaria type=\"TEXTFIELD\" label=\"Código Concessionária:\" position=\"300;20\"></is_concessionaria>" +
                                               "<is_concessionaria_nome type=\"TEXTFIELD\" label=\"Nome Concessionária:\" position=\"300;50\"></is_concessionaria_nome>" +
                                               "<XMLSegmentoGroup type=\"GROUP\" label=\"Atividade\" position=\"20;80\">" +
                                               "<in_segmento_atividade type=\"SPIN\" label=\"Segmento\" position=\"10;20\" options=\"8;0;99;1\" size=\"40\"></in_segmento_atividade>" +
                                               "</XMLSegmentoGroup>" +
                                               "</XMLGeralPane>" +
                                               "<XMLBancoPane type=\"PANE\" label=\"Banco\"></XMLBancoPane>" +
                                               "<XMLContaPane type=\"PANE\" label=\"Conta\">" +
                                               "<XMLContaTabbedPane type=\"TABBEDPANE\" size=\"610;378\">" +

                                               "<XMLDinheiroPane type=\"PANE\" label=\"Dinheiro\">" +
                                               "<ib_pagamento_dinheiro type=\"CHECKBOX\" label=\"Habilitar\" position=\"20;20\" options=\";true\"></ib_pagamento_dinheiro>" +
                                               "<XMLPagamentoGroup type=\"GROUP\" label=\"Pagamento em Dinheiro\" position=\"20;45\">" +
                                               "<io_pagamento_dinheiro_valor_min type=\"VESDECIMAL\" label=\"Valor Mínimo\" position=\"10;20\" options=\"2;true\" size=\"80\"></io_pagamento_dinheiro_valor_min>" +
                                               "<io_pagamento_dinheiro_valor_max type=\"VESDECIMAL\" label=\"Valor Máximo\" options=\"2;true\" size=\"80\" position=\"-1;0\"></io_pagamento_dinheiro_valor_max>" +
                                               "</XMLPagamentoGroup>" +
                                               "</XMLDinheiroPane>" +

                                               "<XMLCartaoPane type=\"PANE\" label=\"Cartão\">" +
                                               "<ib_pagamento_cartao type=\"CHECKBOX\" label=\"Habilitar\" position=\"20;20\" options=\";true\" ></ib_pagamento_cartao>" +
                                               "<XMLCartaoGroup type=\"GROUP\" label=\"Pagamento em Cartão\" position=\"20;45\" >" +
                                               "<io_pagamento_cartao_valor_min type=\"VESDECIMAL\" label=\"Valor Mínimo\" position=\"10;20\" options=\"2;true\" size=\"80\"></io_pagamento_cartao_valor_min>" +
                                               "<io_pagamento_cartao_valor_max type=\"VESDECIMAL\" label=\"Valor Máximo\" options=\"2;true\" size=\"80\" position=\"-1;0\"></io_pagamento_cartao_valor_max>" +
                                               "</XMLCartaoGroup>" +
                                               "<XMLProdutoGroup type=\"GROUP\" label=\"Produto Pague-Conta\">" +
                                               "<is_produto_codigo type=\"TEXTFIELD\" label=\"Código\"  position=\"20;20\"></is_produto_codigo>" +
                                               "</XMLProdutoGroup>" +
                                               "</XMLCartaoPane>" +

                                               "<XMLChequePane type=\"PANE\" label=\"Cheque\">" +
                                               "<ib_pagamento_cheque type=\"CHECKBOX\" label=\"Habilitar\" position=\"20;20\" options=\";true\"></ib_pagamento_cheque>" +
                                               "</XMLChequePane>" +

                                               "</XMLContaTabbedPane>" +
                                               "</XMLContaPane>" +

                                               "</XMLTabbedPane>" +
                                               "</XMLPagamentoPane>" +

                                               // PANE TAXA
                                               "<XMLTaxaPane type=\"PANE\" label=\"Taxa\">" +

                                               "<XMLTaxaServGroup type=\"GROUP\" label=\"Serviço\">" +
                                               "<ib_taxa_servico type=\"CHECKBOX\" label=\"Habilitar\" position=\"10;20\" options=\";true\"></ib_taxa_servico>" +
                                               "<XMLValorGroup type=\"GROUP\" label=\"Valores (%)\">" +
                                               "<in_taxa_servico_percentual_min type=\"SPIN\" label=\"Mínimo\" options=\"8;0;99;1\" size=\"40\"></in_taxa_servico_percentual_min>" +
                                               "<in_taxa_servico_percentual_max type=\"SPIN\" label=\"Máximo\" options=\"8;0;99;1\" size=\"40\"></in_taxa_servico_percentual_max>" +
                                               "</XMLValorGroup>" +
                                               "</XMLTaxaServGroup>" +
                                               "<XMLTaxaEmbGroup type=\"GROUP\" label=\"Embarque\" position=\"-1;0\">" +
                                               "<ib_taxa_embarque type=\"CHECKBOX\" label=\"Habilitar\" position=\"10;20\" options=\";true\"></ib_taxa_embarque>" +
                                               "<XMLValorGroup type=\"GROUP\" label=\"Valores (%)\">" +
                                               "<in_taxa_embarque_percentual_min type=\"SPIN\" label=\"Mínimo\" options=\"8;0;99;1\" size=\"40\"></in_taxa_embarque_percentual_min>" +
                                               "<in_taxa_embarque_percentual_max type=\"SPIN\" label=\"Máximo\" options=\"8;0;99;1\" size=\"40\"></in_taxa_embarque_percentual_max>" +
                                               "</XMLValorGroup>" +
                                               "</XMLTaxaEmbGroup>" +

                                               "</XMLTaxaPane>" +

                                               // PANE CARTAO
                                               "<XMLCartaoPane type=\"PANE\" label=\"Cartão\" group=\"Cartao\">" +
                                               "<XMLCartaoTabbedPane type=\"TABBEDPANE\" size=\"744;446\">"+

                                               "<XMLCartaoGeralPane type=\"PANE\" label=\"Geral\">" +
                                               "<ib_pinpad_obrigatorio type=\"CHECKBOX\" label=\"Pinpad Obrigatório\" ></ib_pinpad_obrigatorio>" +
                                               "<ib_leitor_chip_obrigatorio type=\"CHECKBOX\" label=\"Leitor de chip Obrigatório\" options=\";true\"></ib_leitor_chip_obrigatorio>" +
                                               "<XMLPermitirGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"8\">" +
                                               "<ib_senha_offline_verificar label=\"Verificar senha offline\" options=\";true\"></ib_senha_offline_verificar>" +
                                               "<ib_cartao_numero_criptografar label=\"Criptografar nº cartão\" options=\";true\"></ib_cartao_numero_criptografar>" +
                                               "<ib_cartao_numero_consistir label=\"Consistir nº cartão\" options=\";true\"></ib_cartao_numero_consistir>" +
                                               "<ib_cartao_numero_tamanho_consistir label=\"Consistir tamanho nº cartão\" options=\";true\"></ib_cartao_numero_tamanho_consistir>" +
                                               "<ib_lista_negra_pesquisar label=\"Pesquisar lista negra\" options=\";true\"></ib_lista_negra_pesquisar>" +
                                               "<ib_transacao_saque label=\"Sacar\" options=\";true\"></ib_transacao_saque>" +
                                               "<ib_transacao_venda_saque label=\"Vender e sacar\" options=\";true\"></ib_transacao_venda_saque>" +
                                               "<ib_cartao_numero_parcial_imprimir label=\"Truncar imp. nº cartão\" options=\";true\"></ib_cartao_numero_parcial_imprimir>" +
                                               "<ib_saldo_imprimir label=\"Imprimir saldo\" options=\";true\"></ib_saldo_imprimir>"+
                                               "<ib_saldo_exibir label=\"Exibir saldo\" options=\";true\"></ib_saldo_exibir>"+
                                               "<ib_transacao_senha_obrigatorio label=\"Senha obrigatória\" options=\";true\"></ib_transacao_senha_obrigatorio>"+
                                               "<ib_transacao_cancelamento_senha_capturar label=\"Senha cancelamento\" options=\";true\"></ib_transacao_cancelamento_senha_capturar>"+
                                               "<ib_garantia label=\"Garantia\" options=\";true\"></ib_garantia>"+
                                               "<ib_produto_lojista label=\"Produto lojista\" options=\";true\"></ib_produto_lojista>"+
                                               "<ib_transacao_carga label=\"Carga\" options=\";true\"></ib_transacao_carga>"+
                                               "<ib_transacao_venda_cdc label=\"Venda cdc\" options=\";true\"></ib_transacao_venda_cdc>"+
                                               "<ib_limite_assinatura_verificar label=\"Limite Ass. CV\" options=\";true\"></ib_limite_assinatura_verificar>" +
                                               "<ib_custo_efetivo_total_imprimir label=\"Imprimir CET\" options=\";true\"></ib_custo_efetivo_total_imprimir>" +
                                               "<ib_bypass type=\"CHECKBOX\" label=\"Bypass\" options=\";true\"></ib_bypass>" +
                                               "</XMLPermitirGroup>" +

                                               // NUMERO
                                               "<XMLNumeroGroup type=\"GROUP\" label=\" Número \" position=\"-1;5\">" +
                                               "<is_cartao_validacao_tipo type=\"COMBOBOX\" size=\"140\" label=\"Algoritmo de Validação\" items=\""+VeSUtil.ArrayToString(DalbeTorUtil.ALGORITHM_VALIDATE_GROUP.values().toArray(),";","")+"\" values=\""+VeSUtil.ArrayToString(DalbeTorUtil.ALGORITHM_VALIDATE_GROUP.toArray(),";","")+"\"></is_cartao_validacao_tipo>" +

                                               // NUMERO - MÍNIMO E MÀXIMO
                                               "<in_cartao_numero_min type=\"SPIN\" label=\"Digitos Mínimo: \" position=\"100;-1\" options=\"8;0;99;1\" size=\"40\"></in_cartao_numero_min>"+
                                               "<in_cartao_numero_max type=\"SPIN\" label=\" Máximo: \" position=\"200;0\" options=\"8;0;99;1\" size=\"40\"></in_cartao_numero_max>"+
                                               "</XMLNumeroGroup>"+

                                               // SERVICE CODE
                                               "<XMLServiceGroup type=\"CHECKBOX_GROUP\" label=\" Verificar \" position=\";85\" options=\"3\">"+
                                               "<ib_service_code_1_verificar label=\"Service code 1\" options=\";true\"></ib_service_code_1_verificar>"+
                                               "<ib_service_code_2_verificar label=\"Service code 2\" options=\";true\"></ib_service_code_2_verificar>"+
                                               "<ib_service_code_3_verificar label=\"Service code 3\" options=\";true\"></ib_service_code_3_verificar>"+
                                               "</XMLServiceGroup>"+

                                               // TRILHA - FORMATO
                                               "<XMLTrilhaGroup type=\"GROUP\" label=\" Trilha \" position=\"-1;0\">"+
                                               "<is_trilha_formato type=\"COMBOBOX\" label=\"Formato\" position=\"10;20\" items=\""+VeSUtil.ArrayToString(DalbeTorUtil.CARTAO_TRILHA_PADRAO_RELACAO.toArray(),";","Indefinido")+"\" values=\""+VeSUtil.ArrayToString(DalbeTorUtil.CARTAO_TRILHA_PADRAO_RELACAO.toArray(),";","")+"\"></is_trilha_formato>"+
                                               "</XMLTrilhaGroup>"+

                                               // GRUPO - RANGE
                                               "<XMLGrupoGroup type=\"GROUP\" label=\" Grupo \" position=\"-2;135\">"+
                                               "<in_grupo_range type=\"SPIN\" label=\"Range\"  position=\"10;20\" options=\"8;0;99;1\" size=\"40\"></in_grupo_range>"+
                                               "</XMLGrupoGroup>"+

                                               // MASCARA - EXIBIR/IMPRIMIR
                                               "<XMLMascaraGroup type=\"GROUP\" label=\" Máscara \" position=\"450;180\">"+
                                               "<is_cartao_mascara_exibir type=\"TEXTFIELD\" label=\"     Exibição: \" size=\"200\"></is_cartao_mascara_exibir>"+
                                               "<is_cartao_mascara_imprimir type=\"TEXTFIELD\" label=\"Impressão: \" size=\"200\"></is_cartao_mascara_imprimir>"+
                                               "</XMLMascaraGroup>"+

                                               "<XMLEntradaTabbedPane type=\"TABBEDPANE\" size=\"737;200\" position=\"2;248\">"+

                                               // GERAL CHIP
                                               "<XMLChipPane type=\"PANE\" label=\"Cartão Chip\">" +
                                               "<ib_chip type=\"CHECKBOX\" label=\"Habilitado\" options=\";true\" position=\"5;15\"></ib_chip>" +
                                               "<XMLPermitirChipGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"4\">" +
                                               "<ib_cartao_validade_chip_verificar label=\"Verificar validade\" options=\";true\"></ib_cartao_validade_chip_verificar>" +
                                               "<ib_cartao_chip_cvv2_digitar label=\"Capturar cvv2\" options=\";true\"></ib_cartao_chip_cvv2_digitar>" +
                                               "<ib_cartao_chip_4ultimos_digitar label=\"Capturar 4 últimos\" options=\";true\"></ib_cartao_chip_4ultimos_digitar>" +
                                               "<ib_cartao_chip_validade_digitar label=\"Capturar validade\" options=\";true\"></ib_cartao_chip_validade_digitar>" +
                                               "<ib_cartao_chip_senha_digitar label=\"Capturar senha\" options=\";true\"></ib_cartao_chip_senha_digitar>" +
                                               "<ib_cartao_chip_prompt type=\"CHECKBOX\" label=\"Prompt\" options=\";true\"></ib_cartao_chip_prompt>" +
                                               "<ib_fallback_chip type=\"CHECKBOX\" label=\"Fallback\" options=\";true\"></ib_fallback_chip>" +
                                               "</XMLPermitirChipGroup>" +

                                               // RISCO CODIGO
                                               "<XMLRiscoGroup type=\"GROUP\" label=\"Risco\" position=\"-1;0\" size=\";48\">" +
                                               "<in_risco_codigo type=\"SPIN\" label=\"Código\" position=\"20;20\" options=\"8;0;99;1\" size=\"40\"></in_risco_codigo>" +
                                               "</XMLRiscoGroup>"+
                                               "</XMLChipPane>" +

                                               // GERAL TARJA
                                               "<XMLMagneticoPane type=\"PANE\" label=\"Cartão Magnético\">" +
                                               "<XMLPermitirMagGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"5\">" +
                                               "<ib_cartao_validade_lido_verificar label=\"Verificar validade\" options=\";true\"></ib_cartao_validade_lido_verificar>" +
                                               "<ib_cartao_lido_cvv2_digitar label=\"Capturar cvv2\" options=\";true\"></ib_cartao_lido_cvv2_digitar>" +
                                               "<ib_cartao_lido_4ultimos_digitar label=\"Capturar 4 últimos\" options=\";true\"></ib_cartao_lido_4ultimos_digitar>" +
                                               "<ib_cartao_lido_validade_digitar label=\"Capturar validade\" options=\";true\"></ib_cartao_lido_validade_digitar>" +
                                               "<ib_cartao_lido_senha_digitar label=\"Capturar senha\" options=\";true\"></ib_cartao_lido_senha_digitar>" +
                                               "<ib_cartao_lido_prompt type=\"CHECKBOX\" label=\"Prompt\" options=\";true\"></ib_cartao_lido_prompt>"+
                                               "<ib_fallback_tarja type=\"CHECKBOX\" label=\"Fallback\" options=\";true\"></ib_fallback_tarja>"+
                                               "</XMLPermitirMagGroup>" +

                                               "<XMLUtilizarTrilha type=\"CHECKBOX_GROUP\" label=\"Utilizar\" position=\"-1;0\">" +
                                               "<ib_cartao_trilha_1_utilizar label=\"Trilha 1\" options=\";true\"></ib_cartao_trilha_1_utilizar>" +
                                               "<ib_cartao_trilha_2_utilizar label=\"Trilha 2\" options=\";true\"></ib_cartao_trilha_2_utilizar>" +
                                               "<ib_cartao_trilha_3_utilizar label=\"Trilha 3\" options=\";true\"></ib_cartao_trilha_3_utilizar>" +
                                               "</XMLUtilizarTrilha>"+

                                               "<XMLTrilhaGroup type=\"CHECKBOX_GROUP\" label=\"Criptografar\" position=\"-1;0\">" +
                                               "<ib_cartao_trilha_1_criptografar label=\"Trilha 1\" options=\";true\"></ib_cartao_trilha_1_criptografar>" +
                                               "<ib_cartao_trilha_2_criptografar label=\"Trilha 2\" options=\";true\"></ib_cartao_trilha_2_criptografar>" +
                                               "<ib_cartao_trilha_3_criptografar label=\"Trilha 3\" options=\";true\"></ib_cartao_trilha_3_criptografar>" +
                                               "</XMLTrilhaGroup>"+

                                               "<XMLEnviarTrilha type=\"CHECKBOX_GROUP\" label=\"Enviar\" position=\"-1;0\">" +
                                               "<ib_transacao_trilha_1_enviar label=\"Trilha 1\" options=\";true\"></ib_transacao_trilha_1_enviar>" +
                                               "<ib_transacao_trilha_2_enviar label=\"Trilha 2\" options=\";true\"></ib_transacao_trilha_2_enviar>" +
                                               "<ib_transacao_trilha_3_enviar label=\"Trilha 3\" options=\";true\"></ib_transacao_trilha_3_enviar>" +
                                               "</XMLEnviarTrilha>"+

                                               "</XMLMagneticoPane>" +

                                               // GERAL DIGITADO
                                               "<XMLDigitadoPane type=\"PANE\" label=\"Cartão Digitado\">" +
                                               "<ib_cartao_numero_digitar type=\"CHECKBOX\" label=\"Habilitado\" position=\"5;15\"></ib_cartao_numero_digitar>" +
                                               "<XMLPermitirDigGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"3\">" +
                                               "<ib_cartao_validade_digitado_verificar label=\"Verificar validade\" options=\";true\"></ib_cartao_validade_digitado_verificar>" +
                                               "<ib_cartao_digitado_cvv2_digitar label=\"Capturar cvv2\" options=\";true\"></ib_cartao_digitado_cvv2_digitar>" +
                                               "<ib_cartao_digitado_4ultimos_digitar label=\"Capturar 4 últimos\" options=\";true\"></ib_cartao_digitado_4ultimos_digitar>" +
                                               "<ib_cartao_digitado_validade_digitar label=\"Capturar validade\" options=\";true\"></ib_cartao_digitado_validade_digitar>" +
                                               "<ib_cartao_digitado_senha_digitar label=\"Capturar senha\" options=\";true\"></ib_cartao_digitado_senha_digitar>" +
                                               "<ib_cartao_digitado_prompt type=\"CHECKBOX\" label=\"Prompt\" options=\";true\" position=\"20;10\"></ib_cartao_digitado_prompt>"+
                                               "</XMLPermitirDigGroup>"+

                                               // PERIODO
                                               "<XMLPeriodoGroup type=\"GROUP\" label=\"Capturar\" position=\"-1;0\">"+
                                               "<io_capturar_periodo_min type=\"VESPERIOD\" label=\"Período mínimo\" options=\";;true;true;true\"></io_capturar_periodo_min>"+
                                               "<io_capturar_periodo_max type=\"VESPERIOD\" label=\"Período máximo\" position=\"-1;0\" options=\";;true;true;true\"></io_capturar_periodo_max>"+
                                               "</XMLPeriodoGroup>"+
                                               "</XMLDigitadoPane>"+

                                               // BIN INDICADO
                                               "<XMLBinIndicadoPane type=\"PANE\" label=\"Bin Indicado\">" +
                                               "<in_bin_padrao_de type=\"SPIN\" label=\"Bin padrão de\" position=\"20;20\" options=\"8;1;999999;1\"></in_bin_padrao_de>"+
                                               "<in_bin_padrao_ate type=\"SPIN\" label=\"Bin padrão até\" position=\"300;20\" options=\"8;1;999999;1\" ></in_bin_padrao_ate>"+
                                               "<in_bin_padrao_uso type=\"COMBOBOX\" label=\"Condições de uso\" position=\"20;60\" items=\"Nunca;Sempre;Digitado;Somente\" values=\"0;1;2;3\"></in_bin_padrao_uso>"+
                                               "</XMLBinIndicadoPane>"+

                                               "</XMLEntradaTabbedPane>" +
                                               "</XMLCartaoGeralPane>" +

                                               // À VISTA
                                               "<XMLCartaoAVISTAPane type=\"PANE\" label=\"À Vista\">" +
                                               "<ib_a_vista type=\"CHECKBOX\" label=\"Habilitar\" options=\";true\"  position=\"20;10\"></ib_a_vista>" +
                                               "<ib_valor_duplicado_a_vista_permitir type=\"CHECKBOX\" label=\"Permitir valor duplicado\" options=\";true\"></ib_valor_duplicado_a_vista_permitir>"+
                                               "<XMLValorGroup type=\"GROUP\" label=\"Valor\">" +
                                               "<io_a_vista_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_a_vista_valor_min>" +
                                               "<io_a_vista_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_a_vista_valor_max>" +
                                               "</XMLValorGroup>" +
                                               "</XMLCartaoAVISTAPane>" +

                                               // PARCELADO
                                               "<XMLCartaoParceladoPane type=\"PANE\" label=\"Parcelado\">" +
                                               "<XMLCartaoParceladoTabbedPane type=\"TABBEDPANE\" size=\"738;412\">" +

                                               // ADMINISTRADORA
                                               "<XMLCartaoAdministradoPane type=\"PANE\" label=\"Administradora\">" +
                                               "<ib_parcelado_adm type=\"CHECKBOX\" label=\"Habilitar\" options=\";true\" position=\"6;20\"></ib_parcelado_adm>" +
                                               "<XMLPermitirGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"4\">"+
                                               "<ib_parcelado_adm_consultar label=\"Consultar parcelas\" options=\";true\"></ib_parcelado_adm_consultar>"+
                                               "<ib_parcelado_adm_garantia label=\"Garantia\" options=\";true\"></ib_parcelado_adm_garantia>"+
                                               "<ib_parcelado_adm_entrada_digitar label=\"Capturar valor entrada\" options=\";true\"></ib_parcelado_adm_entrada_digitar>"+
                                               "<ib_parcelado_adm_1parcela_digitar  label=\"Capturar valor 1º parcela\" options=\";true\"></ib_parcelado_adm_1parcela_digitar>"+
                                               "<ib_valor_duplicado_parcelada_adm_permitir label=\"Valor Duplicado\" options=\";true\"></ib_valor_duplicado_parcelada_adm_permitir>"+
                                               "</XMLPermitirGroup>"+

                                               // NUMERO DE PARCELAS MIN E MAX
                                               "<XMLNumParcelas type=\"GROUP\" label=\"Número de Parcelas\" position=\"-1;0\">" +
                                               "<in_parcelado_adm_min type=\"SPIN\" label=\"Mínimo    \" position=\";26\" options=\"8;0;20;1\" size=\"60\"></in_parcelado_adm_min>"+
                                               "<in_parcelado_adm_max type=\"SPIN\" label=\"Máximo   \" options=\"8;0;99;1\" size=\"60\"></in_parcelado_adm_max>" +
                                               "</XMLNumParcelas>" +

                                               // PARCELA VALOR ENTRADA
                                               "<XMLValorMaxGroup type=\"GROUP\" label=\"Valor Entrada\" position=\"0;-2\">" +
                                               "<io_parcelado_adm_entrada_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_parcelado_adm_entrada_valor_min>" +
                                               "<io_parcelado_adm_entrada_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_parcelado_adm_entrada_valor_max>" +
                                               "</XMLValorMaxGroup>" +

                                               // PARCELA VALOR TOTAL
                                               "<XMLValorGroup type=\"GROUP\" label=\"Valor Total\" position=\"-1;0\">" +
                                               "<io_parcelado_adm_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_parcelado_adm_valor_min>" +
                                               "<io_parcelado_adm_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_parcelado_adm_valor_max>" +
                                               "</XMLValorGroup>" +

                                               // PARCELA VALOR PARCELA
                                               "<XMLValorParcelaGroup type=\"GROUP\" label=\"Valor Parcela\" position=\"-1;0\">" +
                                               "<io_parcelado_adm_parcela_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";false\"></io_parcelado_adm_parcela_valor_min>" +
                                               "<io_parcelado_adm_parcela_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";false\"></io_parcelado_adm_parcela_valor_max>" +
                                               "</XMLValorParcelaGroup>" +

                                               // PARCELA VALOR PRIMEIRA PARCELA
                                               "<XMLValorPrimeiraParcelaGroup type=\"GROUP\" label=\"Periodo 1ª Parcela\" position=\"-1;0\">" +
                                               "<io_parcelado_adm_1parcela_periodo_min type=\"VESPERIOD\" label=\"Mínimo\" options=\";true;true\"></io_parcelado_adm_1parcela_periodo_min>" +
                                               "<io_parcelado_adm_1parcela_periodo_max type=\"VESPERIOD\" label=\"Máximo\" options=\";true;true\"></io_parcelado_adm_1parcela_periodo_max>" +
                                               "</XMLValorPrimeiraParcelaGroup>" +

                                               "</XMLCartaoAdministradoPane>" +

                                               // ESTABELECIMENTO
                                               "<XMLCartaoEstabelPane type=\"PANE\" label=\"Estabelecimento\">" +
                                               "<ib_parcelado_loja type=\"CHECKBOX\" label=\"Habilitar\" options=\";true\" position=\"6;20\"></ib_parcelado_loja>" +
                                               "<XMLPermitirGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"4\">"+
                                               "<ib_parcelado_loja_consultar label=\"Consultar parcelas\" options=\";true\" position=\"20;20\"></ib_parcelado_loja_consultar>"+
                                               "<ib_parcelado_loja_garantia label=\"Garantia\" options=\";true\"></ib_parcelado_loja_garantia>"+
                                               "<ib_parcelado_loja_entrada_digitar label=\"Capturar valor entrada\" options=\";true\"></ib_parcelado_loja_entrada_digitar>"+
                                               "<ib_parcelado_loja_1parcela_digitar label=\"Capturar valor 1º parcela\" options=\";true\"></ib_parcelado_loja_1parcela_digitar>"+
                                               "<ib_valor_duplicado_parcelada_loja_permitir label=\"Valor Duplicado\" options=\";true\"></ib_valor_duplicado_parcelada_loja_permitir>"+
                                               "</XMLPermitirGroup>"+

                                               // NUMERO DE PARCELAS MIN E MAX
                                               "<XMLNumParcelas type=\"GROUP\" label=\"Número de Parcelas\" position=\"-1;0\">"+
                                               "<in_parcelado_loja_min type=\"SPIN\" label=\"Mínimo    \" options=\"8;0;20;1\" position=\";26\" size=\"60\"></in_parcelado_loja_min>"+
                                               "<in_parcelado_loja_max type=\"SPIN\" label=\"Màximo   \" options=\"8;0;99;1\" size=\"60\"></in_parcelado_loja_max>"+
                                               "</XMLNumParcelas>"+

                                               // VALOR ENTRADA
                                               "<XMLValorEntradaGroup type=\"GROUP\" label=\"Valor Entrada\" position=\"0;-2\">"+
                                               "<io_parcelado_loja_entrada_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_parcelado_loja_entrada_valor_min>"+
                                               "<io_parcelado_loja_entrada_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_parcelado_loja_entrada_valor_max>"+
                                               "</XMLValorEntradaGroup>"+

                                               // VALOR TOTAL
                                               "<XMLValorMaxGroup type=\"GROUP\" label=\"Valor Total\" position=\"-1;0\">"+
                                               "<io_parcelado_loja_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_parcelado_loja_valor_min>"+
                                               "<io_parcelado_loja_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_parcelado_loja_valor_max>"+
                                               "</XMLValorMaxGroup>"+

                                               // VALOR PARCELA
                                               "<XMLValorParcelaGroup type=\"GROUP\" label=\"Valor Parcela\" position=\"-1;0\">"+
                                               "<io_parcelado_loja_parcela_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_parcelado_loja_parcela_valor_min>"+
                                               "<io_parcelado_loja_parcela_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_parcelado_loja_parcela_valor_max>"+
                                               "</XMLValorParcelaGroup>"+

                                               // VALOR PRIMEIRA PARCELA
                                               "<XMLValorPrimeiraParcelaGroup type=\"GROUP\" label=\"Periodo 1ª Parcela\" position=\"-1;0\">"+
                                               "<io_parcelado_loja_1parcela_periodo_min type=\"VESPERIOD\" label=\"Mínimo\" options=\";true;true\"></io_parcelado_loja_1parcela_periodo_min>"+
                                               "<io_parcelado_loja_1parcela_periodo_max type=\"VESPERIOD\" label=\"Máximo\" options=\";true;true\"></io_parcelado_loja_1parcela_periodo_max>"+
                                               "</XMLValorPrimeiraParcelaGroup>"+

                                               "</XMLCartaoEstabelPane>"+

                                               "</XMLCartaoParceladoTabbedPane>"+
                                               "</XMLCartaoParceladoPane>"+

                                               // PRÉ-DATADO
                                               "<XMLCartaoPreDatadoPane type=\"PANE\" label=\"Pré-Datado\">" +
                                               "<ib_predatar type=\"CHECKBOX\" label=\"Habilitar\" options=\";true\" position=\"20;10\"></ib_predatar>" +
                                               "<XMLPermitirGroup type=\"CHECKBOX_GROUP\" label=\"Permitir\" options=\"2\">"+
                                               "<ib_predatado_garantia label=\"Garantida\" options=\";true\"></ib_predatado_garantia>"+
                                               "<ib_predatado_1parcela_digitar label=\"Capturar 1º parcela\" options=\";true\"></ib_predatado_1parcela_digitar>"+
                                               "<ib_valor_duplicado_predatado_permitir label=\"Valor Duplicado\" options=\";true\"></ib_valor_duplicado_predatado_permitir>"+
                                               "<ib_venda_cdc_1parcela_predatar label=\"1º parcela venda CDC\" options=\";true\"></ib_venda_cdc_1parcela_predatar>"+
                                               "</XMLPermitirGroup>"+
                                               "<XMLValorGroup type=\"GROUP\" label=\"Valor\" position=\"0;-1\">" +
                                               "<io_predatado_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_predatado_valor_min>" +
                                               "<io_predatado_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_predatado_valor_max>" +
                                               "</XMLValorGroup>" +
                                               "<XMLPeriodoGroup type=\"GROUP\" label=\"Período\" position=\"-1;0\">" +
                                               "<io_predatado_periodo_min type=\"VESPERIOD\" label=\"Mínimo\" options=\";true;true\"></io_predatado_periodo_min>" +
                                               "<io_predatado_periodo_max type=\"VESPERIOD\" label=\"Máximo\" options=\";true;true\"></io_predatado_periodo_max>" +
                                               "</XMLPeriodoGroup>" +
                                               "<XMLIntervaloGroup type=\"GROUP\" label=\"Intervalo\" position=\"-1;0\">" +
                                               "<io_predatado_periodo_intervalo_min type=\"VESPERIOD\" label=\"Mínimo\" options=\";true;true\"></io_predatado_periodo_intervalo_min>" +
                                               "<io_predatado_periodo_intervalo_max type=\"VESPERIOD\" label=\"Máximo\" options=\";true;true\"></io_predatado_periodo_intervalo_max>" +
                                               "</XMLIntervaloGroup>" +
                                               "</XMLCartaoPreDatadoPane>" +

                                               // PRÉ-AUTORIZAÇÃO
                                               "<XMLCartaoPreAutorizacaoPane type=\"PANE\" label=\"Pré-Autorização\">" +
                                               "<ib_preautorizar type=\"CHECKBOX\" label=\"Habilitar\" options=\";true\" position=\"20;10\"></ib_preautorizar>" +
                                               "<ib_preautorizacao_parcelar type=\"CHECKBOX\" label=\"Permitir parcelar\" options=\";true\"></ib_preautorizacao_parcelar>"+
                                               "</XMLCartaoPreAutorizacaoPane>" +

                                               // SAQUE
                                               "<XMLSaquePane type=\"PANE\" label=\"Saque\">"+
                                               "<XMLSaqueGroup type=\"GROUP\" label=\"Valor do Saque\" position=\"20;10\">"+
                                               "<io_saque_valor_min type=\"VESDECIMAL\" label=\"Minimo\" options=\";true\"></io_saque_valor_min>"+
                                               "<io_saque_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_saque_valor_max>"+
                                               "</XMLSaqueGroup>"+
                                               "</XMLSaquePane>" +

                                               // CONSULTA CDC
                                               "<XMLConsultaPane type=\"PANE\" label=\"Consulta CDC\">"+
                                               "<XMLConsultaGroup type=\"GROUP\" label=\"Parcela\" position=\"20;10\">"+
                                               "<in_venda_consulta_CDC_parcela_min type=\"SPIN\" label=\"Mínimo   \" options=\"8;0;99;1\" size=\"60\"></in_venda_consulta_CDC_parcela_min>"+
                                               "<in_venda_consulta_CDC_parcela_max type=\"SPIN\" label=\"Máximo  \" options=\"8;0;99;1\" size=\"60\"></in_venda_consulta_CDC_parcela_max>" +
                                               "<ib_endereco_consultar type=\"CHECKBOX\" label=\"Consultar Endereço\" options=\";true\"></ib_endereco_consultar>"+
                                               "</XMLConsultaGroup>"+
                                               "</XMLConsultaPane>" +

                                               // PANE PROMPT
                                               "<XMLPromptPane type=\"PANE\" label=\"Prompt\">" +
                                               "<XMLNumerosGroup type=\"GROUP\" label=\"Quantidade\" position=\"5;5\">"+
                                               "<in_prompt_min type=\"STATIC_LISTBOX\" label=\"Minimo\"></in_prompt_min>"+
                                               "<in_prompt_max type=\"STATIC_LISTBOX\" label=\"Máxima\"></in_prompt_max>"+
                                               "</XMLNumerosGroup>"+
                                               "<XMLDigitosGroup type=\"GROUP\" label=\"Quant. de Dígitos\" position=\"-1;0\">"+
                                               "<in_prompt_digitos_min type=\"SPIN\" label=\"Minimo\" options=\"8;0;99;1\"></in_prompt_digitos_min>"+
                                               "<in_prompt_digitos_max type=\"SPIN\" label=\"Máxima\" options=\"8;0;99;1\"></in_prompt_digitos_max>"+
                                               "</XMLDigitosGroup>"+
                                               "<XMLPromptGroup type=\"GROUP\" label=\"Códigos dos Prompts\">"+
                                               "<in_prompt_bin_codigo type=\"SPIN\" label=\"Bin \" options=\"8;0;999;1\" position=\"120\"></in_prompt_bin_codigo>"+
                                               "<in_prompt_produto_codigo type=\"SPIN\" label=\"Produto \" options=\"8;0;999;1\"></in_prompt_produto_codigo>"+
                                               "<in_prompt_emissor_codigo type=\"STATIC_LISTBOX\" label=\"Emissor \"></in_prompt_emissor_codigo>"+
                                               "<in_prompt_estabelecimento_codigo type=\"SPIN\" label=\"Estabelecimento \" options=\"8;0;999;1\"></in_prompt_estabelecimento_codigo>"+
                                               "</XMLPromptGroup>"+
                                               "<XMLConfirmGroup type=\"GROUP\" label=\"Valores\" position=\"0;-3\">"+
                                               "<io_prompt_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_prompt_valor_min>"+
                                               "<io_prompt_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_prompt_valor_max>"+
                                               "</XMLConfirmGroup>"+
                                               "</XMLPromptPane>" +

                                               "</XMLCartaoTabbedPane>" +
                                               "</XMLCartaoPane>" +

                                               // CANCELAR
                                               "<XMLCancelarPane type=\"PANE\" label=\"Cancelar\">" +
                                               "<ib_cancelar type=\"CHECKBOX\" label=\"Habilitar\" options=\";true\" position=\"20;10\"></ib_cancelar>" +
                                               "<ib_cancelamento_valor_superior_permitir type=\"CHECKBOX\" label=\"Valor Superior\" options=\";true\" position=\"200;10\"></ib_cancelamento_valor_superior_permitir>" +

                                               // PERIODO
                                               "<io_cancelar_periodo_min type=\"VESPERIOD\" position=\"20;40\" label=\"Período mínimo\" options=\"true;true;true;true;true;true\"></io_cancelar_periodo_min>" +
                                               "<io_cancelar_periodo_max type=\"VESPERIOD\" label=\"Período máximo\" options=\"true;true;true;true;true;true\" position=\"-1;0\"></io_cancelar_periodo_max>" +

                                               // VALORES
                                               "<XMLCancelarGroup type=\"GROUP\" label=\"Valor\" position=\"-1;0\">" +
                                               "<io_cancelar_valor_min type=\"VESDECIMAL\" label=\"Mínimo\" options=\";true\"></io_cancelar_valor_min>" +
                                               "<io_cancelar_valor_max type=\"VESDECIMAL\" label=\"Máximo\" options=\";true\"></io_cancelar_valor_max>" +
                                               "</XMLCancelarGroup>" +

                                               // PERCENTUAL
                                               "<XMLCancelarPercentGroup type=\"GROUP\" label=\"Percentual\" position=\"-1;0\">" +
                                               "<in_cancelar_percentual_max type=\"VESDECIMAL\" label=\"Máximo (%)\"></in_cancelar_percentual_max>" +
                                               "</XMLCancelarPercentGroup>" +
                                               "</XMLCancelarPane>" +

                                               // REIMPRESSAO
                                               "<XMLReimpressaoPane type=\"PANE\" label=\"Reimpressão\">" +
                                               "<ib_reimprimir type=\"CHECKBOX\" label=\"Habilitar\" options=\";true\" position=\"20;10\"></ib_reimprimir>" +
                                               "<io_reimprimir_periodo_min type=\"VESPERIOD\" label=\"Período mínimo\" position=\"20;40\" options=\"true;true;true;true;true;true\"></io_reimprimir_periodo_min>"+
                                               "<io_reimprimir_periodo_max type=\"VESPERIOD\" label=\"Período máximo\" position=\"-1;0\" options=\"true;true;true;true;true;true\"></io_reimprimir_periodo_max>"+
                                               "</XMLReimpressaoPane>" +

                                               "</XMLPrincipalTabbedPane>"+

                                               // FIM ESTRUTURA INICIAL
                                               "</DalbeTorValorLojaParametroConfiguracao>" +

                                               // TELEFONE VALORES
                                               "<TelefoneValores>"+
                                               "<io_telefone_recarga_valor_min type=\"VESDECIMAL\" label=\"Recarga Min\" options=\";true\"></io_telefone_recarga_valor_min>"+
                                               "<io_telefone_recarga_valor_max  type=\"VESDECIMAL\" label=\"Recarga Max\" options=\";true\"></io_telefone_recarga_valor_max>"+
                                               "<io_telefone_recarga_valor_bonus type=\"VESDECIMAL\" label=\"Bonus\" position=\"250;-5\" options=\";true\"></io_telefone_recarga_valor_bonus>"+
                                               "<io_telefone_recarga_valor_custo type=\"VESDECIMAL\" label=\"Custo\" options=\";true\"></io_telefone_recarga_valor_custo>"+
                                               "<is_telefone_recarga_valor_info_adicional type=\"TEXTFIELD\" label=\"Informação Adicional\"></is_telefone_recarga_valor_info_adicional>"+
                                               "</TelefoneValores>"+

                                               // FIM
                                               "</XMLRoot>";

  // ---------------------------------------------------------------------------
  // PUBLIC FIELDS
  // ---------------------------------------------------------------------------

  // LOJA
  /** Código do Estabelecimento associado a Loja */
  public String is_estabelecimento             ;
  /** Código da Loja */
  public String is_loja                        ;
  /** Código do Terminal */
  public String is_terminal                    ;

  /**
   * Card issuer code. Its seed element has no type attribute and sits with the invisible fields
   * before the first pane. The card branch of toString prints it after the label "Emissor", so a
   * null here shows as the text null in that description.
   */
  public String is_administradora              ;
  /**
   * Companion hidden seed element next to is_administradora. Neither toString reads it, so its
   * value never shows in the description text.
   */
  public String is_administradora_impressao    ;

  /** Código da Rede */
  public String is_rede                        ;

  /**
   * Bank code, held in a hidden seed element. A non-null value selects the cheque description in
   * toString, but only when in_bin_de is null, because the card test runs first. The cheque text
   * then prints it after "Banco".
   */
  public String is_banco                       ;

  // BIN
  /** Bin inicial */
  public VeSInteger in_bin_de                  ;
  /** Bin final */
  public VeSInteger in_bin_ate                 ;

  // BIN INDICADO
  public Long in_bin_padrao_de                 ;
  /**
   * Upper end of the indicated-BIN range, edited by the "Bin padrão até" SPIN on the Bin Indicado
   * tab. It is a Long like in_bin_padrao_de, and the seed places the two SPINs side by side as a
   * from/to pair.
   */
  public Long in_bin_padrao_ate                ;
  /**
   * Usage condition for the indicated BIN. The seed combo box pairs the items Nunca, Sempre,
   * Digitado and Somente with the values 0, 1, 2 and 3, so the Digitado choice carries value 2. As
   * a Short wrapper it stays null until something assigns it.
   */
  public Short in_bin_padrao_uso;

  /**
   * Complement number, edited by the TEXTFIELD labelled "Complemento" on the Geral pane. It is
   * held as a Long even though its widget is a text field. It pairs with
   * in_bin_complemento_posicao, which sits right after it in the seed.
   */
  public Long in_bin_complemento               ;
  /**
   * Position of the complement, from the SPIN labelled "Posição do Complemento" on the same Geral
   * pane. As a Short wrapper it is null when unset, so callers must check before unboxing.
   */
  public Short in_bin_complemento_posicao      ;

  /**
   * First checkbox, "CMC7", in the "Permitir" group of the Cheque pane. The seed places the nine
   * cheque flags in two columns of checkboxes.
   */
  public Boolean ib_cmc7                       ;
  /**
   * "Banco" checkbox in the cheque Permitir group. As a Boolean wrapper it can be null as well as
   * true or false.
   */
  public Boolean ib_banco                      ;
  /**
   * "Agência" checkbox in the cheque Permitir group, in the same column as CMC7 and Banco.
   */
  public Boolean ib_agencia                    ;
  /**
   * "Conta" checkbox in the cheque Permitir group.
   */
  public Boolean ib_conta                      ;
  /**
   * "Cheque Inicial" checkbox; it closes the first column of the cheque Permitir group.
   */
  public Boolean ib_cheque_inicial             ;
  /**
   * "Cheque Final" checkbox; it opens the second column of the cheque Permitir group.
   */
  public Boolean ib_cheque_final               ;
  /**
   * "CNPJ/CPF" checkbox in the second column of the cheque Permitir group.
   */
  public Boolean ib_cnpj_cpf                   ;
  /**
   * "CEP" checkbox in the second column of the cheque Permitir group.
   */
  public Boolean ib_cep                        ;
  /**
   * "CMC7 Final" checkbox, the last of the nine cheque flags, kept apart from ib_cmc7 above.
   */
  public Boolean ib_cmc7_final                 ;

  /**
   * Lower bound of the phone prefix range, from the "De:" text field in the Prefixo group of the
   * Telefone pane. It is held as a Long.
   */
  public Long in_telefone_prefixo_de           ;
  /**
   * Upper bound of the phone prefix range, from the "Até:" text field next to it; together with
   * the previous field it forms the De/Até pair.
   */
  public Long in_telefone_prefixo_ate          ;
  /**
   * Number of check digits, from the SPIN labelled "Quantidade de DV" on the Telefone pane. As a
   * Short wrapper it is null when unset.
   */
  public Short in_telefone_digito_verificador_quantidade;

  /**
   * Area codes, the only array among the Telefone fields. Its seed widget is a STATIC_LISTBOX, and
   * every STATIC_LISTBOX element in the seed has a Short[] field here. The phone branch of
   * toString prints it with VeSUtil.ArrayToString after "DDD(s)".
   */
  public Short[] in_telefone_codigo_area       ;
  /**
   * Recharge value bands. Its seed element is a VESCOUNTERSCROLL whose options name the
   * TelefoneValores template block. The TelefoneValores(Integer) constructor indexes this array
   * and needs it allocated. The phone branch of toString joins the entries with a CRLF, dashes,
   * CRLF separator.
   */
  public TelefoneValores[] io_telefone_valores   ;

  // VALIDADE
  /** Data de início da validade dos cartões */
  public VeSDate io_validade_de                ;
  /** Data de fim da validade dos cartões */
  public VeSDate io_validade_ate               ;

  /** Tipo do cartão */
  public String is_cartao_tipo                 ;
  /** Algoritmo de validação do número do cartão */
  public String is_cartao_validacao_tipo;

  /** Sequencial do emissor */
  public VeSInteger in_sequencial = null       ;
  /** Range do grupo */
  public Short in_grupo_range                  ;

  /** Rede impressa*/
  public String is_rede_impressao              ;

  /** Verificar senha offline*/
  public Boolean ib_senha_offline_verificar    ;

  /** Verificar validade do cartão digitado*/
  public Boolean ib_cartao_validade_digitado_verificar;

  /** Verificar validade do cartão lido*/
  public Boolean ib_cartao_validade_lido_verificar;

  /** Verificar validade do cartão chip*/
  public Boolean ib_cartao_validade_chip_verificar;

  /**Pinpad obrigatório*/
  public Boolean ib_pinpad_obrigatorio         ;

  /** Leitor de chip obrigatório*/
  public Boolean ib_leitor_chip_obrigatorio    ;

  /** Habilitar pré-autorização*/
  public Boolean ib_preautorizar               ;

  /** Consistir nº cartão*/
  public Boolean ib_cartao_numero_consistir    ;

  /** Habilitar cartão digitado*/
  public Boolean ib_cartao_numero_digitar      ;

  /**
   * "Service code 1" checkbox in the three-option "Verificar" CHECKBOX_GROUP on the card Geral
   * tab.
   */
  public Boolean ib_service_code_1_verificar   ;
  /**
   * "Service code 2" checkbox in the same Verificar group.
   */
  public Boolean ib_service_code_2_verificar   ;
  /**
   * "Service code 3" checkbox, the last of the Verificar group.
   */
  public Boolean ib_service_code_3_verificar   ;

  /**
   * Product code. toString compares it with DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_TELEFONE to choose
   * between the payment and phone recharge texts.
   */
  public String is_produto                     ;

  /** Habilitar parcelado administradora*/
  public Boolean ib_parcelado_adm               ;

  /**
   * "Habilitar" checkbox of the Estabelecimento tab under Parcelado. It is the store-side
   * counterpart of ib_parcelado_adm and gates the in_parcelado_loja and io_parcelado_loja fields
   * shown on that tab.
   */
  public Boolean ib_parcelado_loja              ;

  /** Quantidade mínima de parcelas (administradora) */
  public Short in_parcelado_adm_min            ;
  /** Quantidade máxima de parcelas (administradora) */
  public Short in_parcelado_adm_max            ;

  /** Quantidade mínima de parcelas (loja) */
  public Short in_parcelado_loja_min           ;
  /** Quantidade máxima de parcelas (loja) */
  public Short in_parcelado_loja_max           ;

  /** Quantidade mínima de parcelas para consulta CDC */
  public Short in_venda_consulta_CDC_parcela_min;

  /**
   * Maximum installment count for the CDC consultation, from the "Máximo" SPIN in the Parcela
   * group of the Consulta CDC tab. It is the partner of in_venda_consulta_CDC_parcela_min.
   */
  public Short in_venda_consulta_CDC_parcela_max;

  /** Valor minimo parcelado adm */
  public VeSDecimal io_parcelado_adm_valor_min ;
  /** Valor máximo parcelado adm */
  public VeSDecimal io_parcelado_adm_valor_max ;

  /**
   * Minimum down payment for issuer installments, from the VESDECIMAL "Mínimo" in the "Valor
   * Entrada" group of the Administradora tab.
   */
  public VeSDecimal io_parcelado_adm_entrada_valor_min;
  /**
   * Maximum down payment for issuer installments. It is the partner of the previous field in the
   * same Valor Entrada group.
   */
  public VeSDecimal io_parcelado_adm_entrada_valor_max;

  /**
   * Minimum installment value for issuer installments, in the "Valor Parcela" group. Its seed
   * element carries options ;false, unlike most other VESDECIMAL min/max pairs in the installment
   * panes, which use ;true.
   */
  public VeSDecimal io_parcelado_adm_parcela_valor_min;
  /**
   * Maximum installment value for issuer installments. Like its minimum, it is declared with
   * options ;false in the seed.
   */
  public VeSDecimal io_parcelado_adm_parcela_valor_max;

  /**
   * Minimum period before the first issuer installment, a VESPERIOD in the "Periodo 1ª Parcela"
   * group of the Administradora tab.
   */
  public VeSPeriod  io_parcelado_adm_1parcela_periodo_min;
  /**
   * Maximum period before the first issuer installment. It is the partner VESPERIOD in the same
   * group.
   */
  public VeSPeriod  io_parcelado_adm_1parcela_periodo_max;

  /**
   * Minimum period before the first store installment, from the "Periodo 1ª Parcela" group of the
   * Estabelecimento tab. It mirrors io_parcelado_adm_1parcela_periodo_min.
   */
  public VeSPeriod  io_parcelado_loja_1parcela_periodo_min;
  /**
   * Maximum period before the first store installment. It mirrors
   * io_parcelado_adm_1parcela_periodo_max.
   */
  public VeSPeriod  io_parcelado_loja_1parcela_periodo_max;

  /** Valor minimo parcelado loja */
  public VeSDecimal io_parcelado_loja_valor_min;
  /** Valor máximo parcelado loja */
  public VeSDecimal io_parcelado_loja_valor_max;
  /** Valor entrada parcelado loja */
  public VeSDecimal io_parcelado_loja_entrada_valor_min;

  /**
   * Maximum down payment for store installments, the partner of
   * io_parcelado_loja_entrada_valor_min in the Valor Entrada group of the Estabelecimento tab.
   */
  public VeSDecimal io_parcelado_loja_entrada_valor_max;
  /** Valor parcela mínimo parcelado loja */
  public VeSDecimal io_parcelado_loja_parcela_valor_min;
  /** Valor parcela maximo parcelado loja */
  public VeSDecimal io_parcelado_loja_parcela_valor_max;

  /** Consistência da quantidade de digitos do cartão */
  public Boolean ib_cartao_numero_tamanho_consistir;
  /** Quantidade mínima de dígitos do cartão */
  public Short in_cartao_numero_min            ;

  /** Quantidade máxima de dígitos do cartão */
  public Short in_cartao_numero_max            ;

  /**
   * Capture CVV2 for a typed card, a checkbox in the Permitir group of the "Cartão Digitado" tab.
   * Each entry mode (typed, read, chip) has its own copy of this flag.
   */
  public Boolean ib_cartao_digitado_cvv2_digitar;

  /**
   * Capture CVV2 for a magnetic-stripe card, in the Permitir group of the "Cartão Magnético" tab.
   */
  public Boolean ib_cartao_lido_cvv2_digitar   ;

  /**
   * Capture CVV2 for a chip card, in the Permitir group of the "Cartão Chip" tab.
   */
  public Boolean ib_cartao_chip_cvv2_digitar   ;

  /** Solicitar os quatro últimos dígitos do cartão */
  public Boolean ib_cartao_digitado_4ultimos_digitar;

  /**
   * Capture the last four digits for a magnetic-stripe card. It is the stripe counterpart of
   * ib_cartao_digitado_4ultimos_digitar.
   */
  public Boolean ib_cartao_lido_4ultimos_digitar;

  /**
   * Capture the last four digits for a chip card. It is the chip counterpart of the typed and
   * stripe flags.
   */
  public Boolean ib_cartao_chip_4ultimos_digitar;

  /** Verificar lista negra */
  public Boolean ib_lista_negra_pesquisar      ;

  /** Enviar trilha nas transacoes*/
  public Boolean ib_transacao_trilha_1_enviar  ;

  /**
   * Send track 2 with transactions, in the "Enviar" group of the Cartão Magnético tab next to the
   * track 1 and track 3 flags.
   */
  public Boolean ib_transacao_trilha_2_enviar  ;

  /**
   * Send track 3 with transactions, the last of the three Enviar checkboxes.
   */
  public Boolean ib_transacao_trilha_3_enviar  ;

  /** Consultar parcelas (administradora)*/
  public Boolean ib_parcelado_adm_consultar    ;
  /** Consultar parcelas (loja)*/
  public Boolean ib_parcelado_loja_consultar   ;

  /** Criptografar trilha 1*/
  public Boolean ib_cartao_trilha_1_criptografar;

  /** Criptografar trilha 2*/
  public Boolean ib_cartao_trilha_2_criptografar;

  /** Criptografar trilha 3*/
  public Boolean ib_cartao_trilha_3_criptografar;

  /** Criptografar nº cartão*/
  public Boolean ib_cartao_numero_criptografar ;

  /**
   * "Permitir parcelar" checkbox on the Pré-Autorização tab, next to the ib_preautorizar enable
   * flag.
   */
  public Boolean ib_preautorizacao_parcelar;

  /**
   * "Habilitar" checkbox of the Cancelar pane. The cancellation periods, value limits and
   * percentage below sit on the same pane.
   */
  public Boolean ib_cancelar;
  /**
   * "Valor Superior" checkbox on the Cancelar pane, placed beside the enable flag.
   */
  public Boolean ib_cancelamento_valor_superior_permitir;

  /**
   * "Permite Recarregar" checkbox at the top of the Telefone pane, above the prefix, area-code and
   * value-band fields it accompanies.
   */
  public Boolean ib_telefone_recarga;

  /**
   * "Consultar Endereço" checkbox, in the Parcela group of the Consulta CDC tab together with the
   * CDC installment bounds.
   */
  public Boolean ib_endereco_consultar;

  /**
   * "Habilitado" checkbox of the Cartão Chip tab. It is separate from ib_cartao_chip, which is the
   * "Cartão Possui Chip" flag on the main Geral pane.
   */
  public Boolean ib_chip;

  /**
   * "Habilitar" checkbox of the Pré-Datado tab, which also holds the post-dated value, period and
   * interval bounds.
   */
  public Boolean ib_predatar;

  /**
   * "Habilitar" checkbox of the À Vista tab. That tab also holds
   * ib_valor_duplicado_a_vista_permitir and the value range below.
   */
  public Boolean ib_a_vista;

  /**
   * Minimum amount for single-payment sales, from the "Mínimo" VESDECIMAL in the Valor group of
   * the À Vista tab.
   */
  public VeSDecimal io_a_vista_valor_min;

  /**
   * Maximum amount for single-payment sales, the partner of io_a_vista_valor_min.
   */
  public VeSDecimal io_a_vista_valor_max;

  /**
   * Minimum withdrawal amount, from the "Valor do Saque" group of the Saque tab.
   */
  public VeSDecimal io_saque_valor_min;

  /**
   * Maximum withdrawal amount, the partner of io_saque_valor_min. The Saque tab has no enable
   * checkbox of its own; withdrawal flags live in the card Geral Permitir group.
   */
  public VeSDecimal io_saque_valor_max;

  /**
   * Minimum post-dated amount, from the Valor group of the Pré-Datado tab.
   */
  public VeSDecimal io_predatado_valor_min;

  /**
   * Maximum post-dated amount, the partner of io_predatado_valor_min.
   */
  public VeSDecimal io_predatado_valor_max;

  /**
   * Message text for phone recharge, edited in a TEXTAREA labelled "Mensagem" on the Telefone
   * pane. Neither toString prints it.
   */
  public String is_telefone_recarga_mensagem;

  /** Capturar valor de transação (associado a concessionaria)*/
  public Boolean ib_pagamento_valor_capturar;

  /** Consistir validade (associado a concessionaria)*/
  public Boolean ib_pagamento_validade_consistir;

  /** Permitir pagamento em cartão (associado a concessionaria)*/
  public Boolean ib_pagamento_cartao;

  /** Permitir pagamento em dinheiro (associado a concessionaria)*/
  public Boolean ib_pagamento_dinheiro;

  /** Permitir pagamento com cheque (associado a concessionaria)*/
  public Boolean ib_pagamento_cheque;

  /** Valor mínimo de pagamento (associado a concessionaria)*/
  public VeSDecimal io_pagamento_cartao_valor_min;
  /**
   * Maximum card payment amount, the partner of io_pagamento_cartao_valor_min in the "Pagamento em
   * Cartão" group of the Conta Cartão tab.
   */
  public VeSDecimal io_pagamento_cartao_valor_max;
  /**
   * Minimum cash payment amount, from the "Pagamento em Dinheiro" group of the Conta Dinheiro tab,
   * shown when ib_pagamento_dinheiro is on in the form.
   */
  public VeSDecimal io_pagamento_dinheiro_valor_min;
  /**
   * Maximum cash payment amount, the partner of io_pagamento_dinheiro_valor_min.
   */
  public VeSDecimal io_pagamento_dinheiro_valor_max;
  /**
   * Minimum cancellation period, a VESPERIOD on the Cancelar pane. It and its maximum carry six
   * options in the seed, while most period fields elsewhere carry fewer.
   */
  public VeSPeriod  io_cancelar_periodo_min;
  /**
   * Maximum cancellation period, the partner of io_cancelar_periodo_min with the same six seed
   * options.
   */
  public VeSPeriod  io_cancelar_periodo_max;
  /** Imprimir comprovante de transação*/
  public Boolean ib_imprimir;
  /** Habilitar reimpressão*/
  public Boolean ib_reimprimir;
  /** Periodo de reimpressao válido (mínimo)*/
  public VeSPeriod  io_reimprimir_periodo_min;
  /** Periodo de reimpressao válido (máximo)*/
  public VeSPeriod  io_reimprimir_periodo_max;
  /**
   * Minimum capture period for typed cards, from the Capturar group of the Cartão Digitado tab.
   */
  public VeSPeriod  io_capturar_periodo_min;
  /**
   * Maximum capture period for typed cards, the partner of io_capturar_periodo_min.
   */
  public VeSPeriod  io_capturar_periodo_max;
  /**
   * Minimum cancellable amount, from the Valor group of the Cancelar pane.
   */
  public VeSDecimal io_cancelar_valor_min;
  /**
   * Maximum cancellable amount, the partner of io_cancelar_valor_min.
   */
  public VeSDecimal io_cancelar_valor_max;
  /**
   * Maximum cancellation percentage. Its seed element, labelled "Máximo (%)", is a VESDECIMAL with
   * no options attribute, which matches this VeSDecimal type.
   */
  public VeSDecimal in_cancelar_percentual_max;
  /**
   * Minimum post-dating period, from the Período group of the Pré-Datado tab.
   */
  public VeSPeriod  io_predatado_periodo_min;
  /**
   * Maximum post-dating period, the partner of io_predatado_periodo_min.
   */
  public VeSPeriod  io_predatado_periodo_max;
  /**
   * Minimum interval, from the Intervalo group of the Pré-Datado tab. It is kept apart from the
   * Período pair above.
   */
  public VeSPeriod  io_predatado_periodo_intervalo_min;
  /**
   * Maximum interval, the partner of io_predatado_periodo_intervalo_min.
   */
  public VeSPeriod  io_predatado_periodo_intervalo_max;
  /**
   * "Prompt" checkbox for typed cards, inside the Permitir group of the Cartão Digitado tab.
   */
  public Boolean ib_cartao_digitado_prompt;
  /**
   * "Prompt" checkbox for magnetic-stripe cards, inside the Permitir group of the Cartão Magnético
   * tab.
   */
  public Boolean ib_cartao_lido_prompt;
  /**
   * "Prompt" checkbox for chip cards, inside the Permitir group of the Cartão Chip tab. The prompt
   * details themselves live on the Prompt tab.
   */
  public Boolean ib_cartao_chip_prompt;
  /**
   * "Cartão Possui Chip" checkbox in the Permitir group of the main Geral pane. It is a different
   * setting from ib_chip, which enables the Cartão Chip tab.
   */
  public Boolean ib_cartao_chip;
  /**
   * Use track 1, in the "Utilizar" group of the Cartão Magnético tab. The separate criptografar
   * and enviar flags cover the same tracks.
   */
  public Boolean ib_cartao_trilha_1_utilizar;
  /**
   * Use track 2, in the same Utilizar group.
   */
  public Boolean ib_cartao_trilha_2_utilizar;
  /**
   * Use track 3, the last Utilizar checkbox.
   */
  public Boolean ib_cartao_trilha_3_utilizar;
  /**
   * Capture the expiry date for typed cards. The next five fields repeat the expiry and PIN
   * capture flags for each entry mode: typed, stripe, chip.
   */
  public Boolean ib_cartao_digitado_validade_digitar;
  /**
   * Capture the expiry date for magnetic-stripe cards.
   */
  public Boolean ib_cartao_lido_validade_digitar;
  /**
   * Capture the expiry date for chip cards.
   */
  public Boolean ib_cartao_chip_validade_digitar;
  /**
   * Capture the PIN for typed cards, in the Cartão Digitado Permitir group.
   */
  public Boolean ib_cartao_digitado_senha_digitar;
  /**
   * Capture the PIN for magnetic-stripe cards.
   */
  public Boolean ib_cartao_lido_senha_digitar;
  /**
   * Capture the PIN for chip cards.
   */
  public Boolean ib_cartao_chip_senha_digitar;
  /**
   * Minimum prompt amount, from the "Valores" group of the Prompt tab.
   */
  public VeSDecimal io_prompt_valor_min;
  /**
   * Maximum prompt amount, the partner of io_prompt_valor_min.
   */
  public VeSDecimal io_prompt_valor_max;
  /**
   * BIN prompt code, from the "Bin" SPIN in the "Códigos dos Prompts" group.
   */
  public Short in_prompt_bin_codigo;
  /**
   * Issuer prompt codes. This is an array because its seed widget is a STATIC_LISTBOX, unlike the
   * three SPIN-based prompt codes around it, which are single Short values.
   */
  public Short[] in_prompt_emissor_codigo;
  /**
   * Product prompt code, from the "Produto" SPIN in the Códigos dos Prompts group.
   */
  public Short in_prompt_produto_codigo;
  /**
   * Establishment prompt code, from the "Estabelecimento" SPIN in the same group.
   */
  public Short in_prompt_estabelecimento_codigo;
  /**
   * Minimum prompt quantity. It is a Short array because the seed uses a STATIC_LISTBOX for it,
   * not a SPIN.
   */
  public Short[] in_prompt_min;
  /**
   * Maximum prompt quantity, also a STATIC_LISTBOX and so also a Short array.
   */
  public Short[] in_prompt_max;
  /**
   * Minimum number of prompt digits, from a SPIN in the "Quant. de Dígitos" group. Unlike the
   * quantity fields above, it is a single Short.
   */
  public Short in_prompt_digitos_min;
  /**
   * Maximum number of prompt digits, the partner of in_prompt_digitos_min.
   */
  public Short in_prompt_digitos_max;

  /** Máscara de exibição */
  public String is_cartao_mascara_exibir;
  /** Máscara de impressão */
  public String is_cartao_mascara_imprimir;
  /** Conrolar uso do produto carga*/
  public Boolean ib_transacao_carga;

  /** Conrolar uso do produto VENDA CDC*/
  public Boolean ib_transacao_venda_cdc;

  /** Solicitar fallback chip */
  public Boolean ib_fallback_chip;
  /** Solicitar fallback tarja */
  public Boolean ib_fallback_tarja;

  /** Controlar uso do bypass*/
  public Boolean ib_bypass;

  /** Controlar transação Offline*/
  public Boolean ib_transacao_offline;

  /** Controlar transação EMV Offline*/
  public Boolean ib_transacao_emv_offline;

  /** Controlar transação Referida*/
  public Boolean ib_transacao_referida;

  /** Controlar saque em transações de Venda*/
  public Boolean ib_transacao_saque;

  /** Controlar transação Venda e Saque*/
  public Boolean ib_transacao_venda_saque;

  /** Controlar impressão parcial (mascara) do número do cartão*/
  public Boolean ib_cartao_numero_parcial_imprimir;

  /** Controlar impressão do saldo*/
  public Boolean ib_saldo_imprimir;

  /** Controlar exibição do saldo*/
  public Boolean ib_saldo_exibir;

  /** Controlar limite de soliciação e exibição da assinatura no CV*/
  public Boolean ib_limite_assinatura_verificar;

  /** Controlar impressão do Custo Efetivo Total*/
  public Boolean ib_custo_efetivo_total_imprimir;

  /** EMV Verificar senha obrigatória*/
  public Boolean ib_transacao_senha_obrigatorio;

  /** Cancelamento solicitar senha*/
  public Boolean ib_transacao_cancelamento_senha_capturar;

  /** Pré-Datado permitir valor duplicado*/
  public Boolean ib_valor_duplicado_predatado_permitir;

  /** À Vista permitir valor duplicado*/
  public Boolean ib_valor_duplicado_a_vista_permitir;

  /** Parcelado Administradora permitir valor duplicado*/
  public Boolean ib_valor_duplicado_parcelada_adm_permitir;

  /** Parcelado Loja permitir valor duplicado*/
  public Boolean ib_valor_duplicado_parcelada_loja_permitir;

  /** 1º parcela venda CDC pré-datar*/
  public Boolean ib_venda_cdc_1parcela_predatar;

  /** Controlar uso de garantia*/
  public Boolean ib_garantia;

  /** Capturar valor de entrada parcelado administradora*/
  public Boolean ib_parcelado_adm_entrada_digitar;

  /** Capturar valor de entrada parcelado loja*/
  public Boolean ib_parcelado_loja_entrada_digitar;

  /** Solicitar valor da primeira parcela parceladas administradora*/
  public Boolean ib_parcelado_adm_1parcela_digitar;

  /** Solicitar valor da primeira parcela parceladas loja*/
  public Boolean ib_parcelado_loja_1parcela_digitar;

  /** Formato de trilha*/
  public String is_trilha_formato;

   /**Produto lojista*/
  public Boolean ib_produto_lojista;

   /**Cartão com Taxa de Embarque*/
  public Boolean ib_taxa_embarque;

  /**Cartão com Taxa de Embarque Valor Percentual Mínimo*/
  public Short in_taxa_embarque_percentual_min;

  /**Cartão com Taxa de Embarque Valor Percentual Maximo*/
  public Short in_taxa_embarque_percentual_max;

  /**Cartão com Taxa de Serviço*/
  public Boolean ib_taxa_servico;

  /**Cartão com Taxa de Serviço Valor Percentual Mínimo*/
  public Short in_taxa_servico_percentual_min;

  /**Cartão com Taxa de Serviço Valor Percentual Maximo*/
  public Short in_taxa_servico_percentual_max;

  /**Código de risco*/
  public Short in_risco_codigo;

  /**Pre-Datado com garantia*/
  public Boolean ib_predatado_garantia;

  /**Pre-Datado com 1ª parcela manual*/
  public Boolean ib_predatado_1parcela_digitar;

  /**Parcelado Administradora com garantia*/
  public Boolean ib_parcelado_adm_garantia;

  /**Parcelado Loja com garantia*/
  public Boolean ib_parcelado_loja_garantia;

  /**Codigo de concessionária*/
  public String is_concessionaria;

  /**Código do produto Pague-Conta*/
  public Character is_produto_codigo;

  /**Nome de concessionária*/
  public String is_concessionaria_nome;

  /**Segmento de atividade registrado por código de concessionária*/
  public Short in_segmento_atividade;

  /**
   * Builds an instance through the no-argument VeSXmlConfiguration constructor and lets its
   * VeSXmlException propagate. No field is assigned here, so every field keeps its Java default of
   * null unless the superclass sets it.
   */
  public DalbeTorValorLojaParametroConfiguracao() throws VeSXmlException {
    // Java runs this class's field initializers after super() returns. Only in_sequencial has one
    // (= null), so any value the superclass constructor placed there is reset to null; fields
    // without initializers keep whatever super() left.
    super();
  }

  /**
   * Same as the no-argument constructor, except that the as_xml text is passed unchanged to the
   * VeSXmlConfiguration constructor. Any VeSXmlException it raises reaches the caller, and no
   * instance is returned.
   */
  public DalbeTorValorLojaParametroConfiguracao(String as_xml) throws VeSXmlException {
    // Field initializers run after this call too, so in_sequencial is null once construction ends,
    // whatever the superclass did with as_xml.
    super(as_xml);
  }

  // MÉTODO PARA CLONAGEM PÚBLICO
  public Object clone() {
    // CRIANDO O CLONE DA ESRUTURA
    try {
      // The class implements Cloneable, so the clone chain does not reject it. How fields such as
      // arrays and VeSDecimal values are shared or copied is decided by super.clone, not here.
      return super.clone();
    } catch (CloneNotSupportedException ae_exception) {
      // Turns the checked CloneNotSupportedException into the unchecked InternalError, so this
      // public clone can be declared without a throws clause. The message names the class.
      throw new InternalError("Não foi possível clonar o objeto DalbeTorValorLojaParametroConfiguracao.");
    }
  }

  /**
   * Non-static inner class, so each instance needs an enclosing configuration, for example
   * outer.new TelefoneValores(id). Its fields mirror the TelefoneValores template block at the end
   * of SS_XML_SEMENTE, and the Integer constructor reaches the outer object's io_telefone_valores
   * and XML document.
   */
  public class TelefoneValores implements Serializable{

    /**
     * Lower bound of the recharge band. toString compares it with the maximum to choose between
     * the fixed-value text and the range text.
     */
    public VeSDecimal io_telefone_recarga_valor_min;
    /**
     * Upper bound of the recharge band. When it is null, toString always uses the range text and
     * appends null for it.
     */
    public VeSDecimal io_telefone_recarga_valor_max;
    /**
     * Bonus for the band, printed on the "Valor de bonus" line of toString.
     */
    public VeSDecimal io_telefone_recarga_valor_bonus;
    /**
     * Cost of the band, printed on the "Valor de custo" line of toString.
     */
    public VeSDecimal io_telefone_recarga_valor_custo;
    /**
     * Extra text for the band, printed on the last line of toString, with no trailing CRLF after
     * it.
     */
    public String is_telefone_recarga_valor_info_adicional;

    // CONSTRUTOR PADRÃO
    public TelefoneValores() {
      // The no-argument form only runs the Object constructor. Unlike the Integer form, it checks
      // no slot and adds nothing to the outer XML document.
      super();
    }

    // CONSTRUTOR COM POSIÇÃO
    public TelefoneValores(Integer an_id) {
      // Precondition: the outer io_telefone_valores must already be allocated, and an_id must be a
      // valid, non-null index. Otherwise the slot check throws NullPointerException or
      // ArrayIndexOutOfBoundsException before any XML is touched. When the slot is null, id 2
      // calls ChildAdd on the io_telefone_valores element under the Telefone pane, passing the
      // TelefoneValores template element and the name TelefoneValores2. A filled slot throws a
      // RuntimeException naming the position. The constructor never assigns into
      // io_telefone_valores itself.
      super();

      // CONFERINDO POSIÇÃO VAZIA (ID)
      if (io_telefone_valores[an_id.intValue()] == null) {
        // RECUPERANDO O ELEMENTO io_telefone_valores E
        // INSTANCIANDO UM TelefoneValores NA POSIÇÃO INDICADA
        XmlDocumentGet().ElementGet(new StringBuilder().append("DalbeTorValorLojaParametroConfiguracao/XMLPrincipalTabbedPane/XMLTelefonePane/").append("io_telefone_valores").toString())
          .ChildAdd(XmlDocumentGet().ElementGet("TelefoneValores"),new StringBuilder().append("TelefoneValores").append(an_id).toString());

      }
      else {
        // EXCEÇÃO DE TRATAMENTO
        throw new RuntimeException(new StringBuilder().append("Posição ").append(an_id).append(" da estrutura de \"TelefoneValores\" já ultilizada nesta configuração.").toString());
      }
    }

    // MIN VALOR | MAX VALOR
    public String toString() {
      // Prints four CRLF-separated lines with no trailing CRLF. The first line reads "Valor fixo
      // de <min>" only when both bounds are non-null and compareTo returns 0; otherwise it reads
      // "Valor de <min> até <max>". Example: min 10, max 10 gives the fixed text, and min 10, max
      // 50 gives the range text. A null bound is appended by StringBuilder as the text null.
      return (
             (io_telefone_recarga_valor_max != null && io_telefone_recarga_valor_min != null && io_telefone_recarga_valor_min.compareTo(io_telefone_recarga_valor_max) == 0) ?
                 new StringBuilder().append("Valor fixo de ").append(io_telefone_recarga_valor_min).toString() :
                 new StringBuilder().append("Valor de ").append(io_telefone_recarga_valor_min).append(" até ").append(io_telefone_recarga_valor_max).toString()
             )
             + "\r\n" +
             new StringBuilder().append("Valor de bonus : ").append(io_telefone_recarga_valor_bonus).toString()
             + "\r\n" +
             new StringBuilder().append("Valor de custo : ").append(io_telefone_recarga_valor_custo).toString()
             + "\r\n" +
             new StringBuilder().append("Informação Adicional : ").append(is_telefone_recarga_valor_info_adicional).toString();
    }
  } // FIM DA CLASSE

  /**
   * Only one description is produced, picked in this order: card when in_bin_de is set, else
   * cheque when is_banco is set, else payment or phone recharge when is_concessionaria is set,
   * else "Venda a Vista.". A record with both a BIN and a bank is therefore described as a card.
   * Every text starts with "Parâmetros de controle de " and separates lines with CRLF. In the payment
   * branch a null in_segmento_atividade, or a segment matching none of the DalbeTorUtil constants,
   * prints "Desconhecido.".
   * The phone branch is used when is_produto equals DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_TELEFONE.
   * A null is_produto fails that equals test and goes to the payment branch. The phone text does
   * not end with CRLF, unlike the other branches.
   */
  public String toString() {
    // DETALHE DE VOLTA
    return
    (new StringBuilder().append("Parâmetros de controle de ")).append(
      // SE CARTÃO
      in_bin_de != null ? (new StringBuilder().append("Cartão.\r\nRede    : ")).append(is_rede)
      .append("\r\n").append("Bin De  : ").append(in_bin_de).append("\r\n").append("Bin Até : ").append(in_bin_ate)
      .append("\r\n").append("Produto : ").append(is_produto).append("\r\n").append("Emissor : ").append(is_administradora)
      .append("\r\n").append("Tipo Cartão :").append(
        // Cartão tipo
        is_cartao_tipo
      )
      .append("\r\n").toString() :

      is_banco != null ? (new StringBuilder().append("Cheque.\r\nRede    : ")).append(is_rede)
      .append("\r\n").append("Banco   : ").append(is_banco)
      .append("\r\n").append("Produto : ").append(is_produto)
      .append("\r\n").toString() :

      is_concessionaria != null ?
        !DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_TELEFONE.equals(is_produto) ?
          (new StringBuilder().append("Pagamento.\r\nRede    : ")).append(is_rede)
          .append("\r\n").append("Concessionaria : ").append(is_concessionaria_nome)
          .append("\r\n").append("Identificação : ").append(is_concessionaria)
          .append("\r\n").append("Segmento : ").append(in_segmento_atividade == null ? "Desconhecido.\r\n" : in_segmento_atividade.shortValue() == DalbeTorUtil.CONTA_SEGMENTO_PREFEITURA.shortValue() ? "Prefeituras.\r\n" : (in_segmento_atividade.shortValue() == DalbeTorUtil.CONTA_SEGMENTO_SANEAMENTO.shortValue() ? "Saneamento.\r\n" : (in_segmento_atividade.shortValue() == DalbeTorUtil.CONTA_SEGMENTO_ENERGIA_GAS.shortValue() ? "Energia Elétrica ou Gás.\r\n" : (in_segmento_atividade.shortValue() == DalbeTorUtil.CONTA_SEGMENTO_TELECOMUNICACAO.shortValue() ? "Telecomunicações.\r\n" : (in_segmento_atividade.shortValue() == DalbeTorUtil.CONTA_SEGMENTO_GOVERNO.shortValue() ? "Órgãos Governamentais.\r\n" : (in_segmento_atividade.shortValue() == DalbeTorUtil.CONTA_SEGMENTO_OUTROS.shortValue() ? "Outros.\r\n" : (in_segmento_atividade.shortValue() == DalbeTorUtil.CONTA_SEGMENTO_BANCO.shortValue() ? "Banco.\r\n" : "Desconhecido.\r\n")))))))
          .append("Produto : ").append(is_produto)
          .append("\r\n").toString() :

          (new StringBuilder().append("Recarga de Telefone.\r\nRede    : ")).append(is_rede)
          .append("\r\n").append("Concessionaria : ").append(is_concessionaria_nome)
          .append("\r\n").append("Identificação : ").append(is_concessionaria)
          .append("\r\n").append("DDD(s) : ").append(VeSUtil.ArrayToString(in_telefone_codigo_area))
          .append("\r\n").append("Valor(es) :")
          .append("\r\n").append(VeSUtil.ArrayToString(io_telefone_valores,"\r\n------------\r\n"))
          .toString()
      :
      "Venda a Vista.\r\n"
    )
    .toString();

  }
}
