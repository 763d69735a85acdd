package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import dalbetor.common.DalbeTorUtil;
import dalbetor.common.DalbeTorVersao;
import dalbetor.exception.DalbeTorServerException;
import dalbetor.structure.DalbeTorActivate;
import dalbetor.structure.DalbeTorAuthenticate;
import dalbetor.structure.DalbeTorConfiguracaoData;
import dalbetor.structure.DalbeTorConfiguracaoParametro;
import dalbetor.structure.DalbeTorConfiguracaoTerminal;
import dalbetor.structure.DalbeTorOSConsult;
import dalbetor.structure.DalbeTorParametroComunicacao;
import dalbetor.structure.DalbeTorParametroInfo;
import dalbetor.structure.DalbeTorTransacao;
import lib.comm.structure.VeSCommSerialConfiguration;
import dalbetor.structure.DalbeTorTransacaoKeyword;
import dalbetor.structure.DalbeTorTransactionAutoResolve;
import dalbetor.structure.DalbeTorTransactionConsult;
import dalbetor.structure.DalbeTorUpdate;
import dalbetor.structure.DalbeTorValorLojaBitsConfiguracao;
import dalbetor.structure.DalbeTorValorLojaParametroConfiguracao;
import dalbetor.structure.DalbeTorValorLojaRedeConfiguracao;
import lib.VeSMain;
import lib.comm.VeSCommServer;
import lib.comm.structure.VeSCommService;
import lib.comm.structure.VeSCommServiceExecuted;
import lib.comm.structure.VeSCommServiceExecuting;
import lib.type.VeSDate;
import lib.type.VeSInteger;

/**
 * Stand-in for the DalbeTorServer, the client's server (not in this repository). It listens on
 * the project's own lib.comm.VeSCommServer (SSL with client authentication, the key stores of the
 * README in target/zi) and answers the services the client calls from the plain-text data in
 * stubs/DalbeTorServer (the XML form of the configuration classes, users, service orders, the
 * update file and servidor.properties) and from its own state: Identificar, Ativar, DalbeTor
 * Transacao (approval by the value limit of servidor.properties, running NSU, receipts from the
 * request; leg 3 confirms or undoes and gets no answer; a cancel or reprint without a value gets the
 * approved sale of its NSU from the stand-in's log; a promotions' Consultar or Resgatar the card's
 * coupons of promocoes.txt), Autenticar, Change Password,
 * Transaction Consult, Pending Update, Consultar OS and Atualizar (chunks and MD5). Lines typed
 * on its standard input push to the client: "parametros" (the configuration again, read anew from
 * the data), "desativar", "ativar", "versao V" (serves client version V and pushes it), "md5
 * errado" / "md5 certo" (the update's MD5) and "resolver" (Transaction Resolve for the approved
 * transactions not yet confirmed).
 *
 * Start: java -cp 'target/dalbetor.jar:target/stubs:target/lib/*' stubs.DalbeTorServer [mode 1|2|3|4 [port]]
 */
public final class DalbeTorServer
{
  private static File           io_dados;
  private static int            in_modo;
  private static VeSCommServer  io_server;
  private static Properties     io_propriedades = new Properties();
  private static String         is_cliente;
  private static boolean        ib_ativo = true;
  private static boolean        ib_md5_errado = false;
  private static long           in_nsu;
  private static final Map<String, String>                   io_senhas     = new LinkedHashMap<String, String>();
  private static final Map<String, DalbeTorTransacao>        io_pendentes  = new LinkedHashMap<String, DalbeTorTransacao>();
  private static final Map<Long, String>                     io_registro   = new LinkedHashMap<Long, String>(); // the approved transactions by NSU (keyword text): the log that cancels and reprints consult
  private static final List<String[]>                        io_promocoes  = new ArrayList<String[]>(); // promocoes.txt: card;type;code;name;balance (the balance lowered by each rescue)

  public static void main(String[] as_argumentos) throws Exception
  {
    in_modo = as_argumentos.length > 0 ? Integer.parseInt(as_argumentos[0]) : 1;
    int ln_porta = as_argumentos.length > 1 ? Integer.parseInt(as_argumentos[1]) : VeSMain.HOST_IP_PORT;
    new VeSMain(new DalbeTorVersao("V&SPagueServer"), false) {};
    io_dados = new File(System.getProperty("dalbetor.server.dados", new File(new File(DalbeTorServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile().getParentFile(), "stubs" + File.separator + "DalbeTorServer").getPath()));
    String ls_zi = VeSMain.OPTIONAL_PACKAGE_DIRECTORY + File.separator + ".." + File.separator + "zi" + File.separator;
    System.setProperty("javax.net.ssl.keyStore", ls_zi + "KST");
    System.setProperty("javax.net.ssl.keyStorePassword", "KEYSTORE_PASSWORD");
    System.setProperty("javax.net.ssl.trustStore", ls_zi + "TST");
    try (java.io.Reader lo_reader = Files.newBufferedReader(new File(io_dados, "servidor.properties").toPath(), StandardCharsets.UTF_8)) { io_propriedades.load(lo_reader); }
    in_nsu = Long.parseLong(io_propriedades.getProperty("nsu_inicial", "1"));
    for (String ls_linha : Linhas("usuarios.txt")) io_senhas.put(ls_linha.split(";")[0], ls_linha.split(";", -1)[1]);
    for (String ls_linha : Linhas("promocoes.txt")) io_promocoes.add(ls_linha.split(";"));
    ConfiguracaoCriar(); // a data fault shows at the start

    io_server = new VeSCommServer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><XMLRoot><VeSCommSocketConfiguration>"
                                  + "<in_port>" + ln_porta + "</in_port><ib_secure_socket_layer>true</ib_secure_socket_layer>"
                                  + "<ib_trace>false</ib_trace></VeSCommSocketConfiguration></XMLRoot>");
    io_server.Start();
    for (VeSCommService lo_servico : new VeSCommService[] {DalbeTorUtil.SERVICE_IDENTIFY, DalbeTorUtil.SERVICE_ACTIVE, DalbeTorUtil.SERVICE_DALBETOR_TRANSACAO,
                                                           DalbeTorUtil.SERVICE_AUTHENTICATION, DalbeTorUtil.SERVICE_PASSWORD_CHANGE, DalbeTorUtil.SERVICE_TRANSACTION_CONSULT,
                                                           DalbeTorUtil.SERVICE_CONSULT_PENDING_UPDATE, DalbeTorUtil.SERVICE_CONSULTAR_OS, DalbeTorUtil.SERVICE_UPDATE,
                                                           DalbeTorUtil.SERVICE_RESOLVE_TRANSACTION})
      io_server.ServiceRegister(lo_servico);
    System.out.println("DalbeTorServer: modo " + in_modo + ", porta " + ln_porta + ", dados " + io_dados.getCanonicalPath());

    Thread lo_entrada = new Thread(DalbeTorServer::EntradaLer, "DalbeTorServer stdin");
    lo_entrada.setDaemon(true);
    lo_entrada.start();
    while (true)
    {
      VeSCommServiceExecuting lo_pedido = io_server.ServiceExecuting(1000);
      if (lo_pedido == null) continue;
      try
      {
        Serializable lo_resposta = Atender(lo_pedido);
        if (lo_resposta != null) io_server.ServiceExecuted(new VeSCommServiceExecuted(lo_pedido, lo_resposta));
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  /** The answer to a request, null when the request gets none. */
  private static synchronized Serializable Atender(VeSCommServiceExecuting ao_pedido) throws Exception
  {
    is_cliente = ao_pedido.is_address[0];
    String ls_servico = ao_pedido.io_service.is_service;
    System.out.println("DalbeTorServer: " + ls_servico + " de " + is_cliente);
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_IDENTIFY))
    {
      DalbeTorConfiguracaoTerminal lo_terminal = TerminalLer();
      return new String[] {lo_terminal.is_estabelecimento, lo_terminal.is_loja, lo_terminal.is_terminal};
    }
    // a client that asks to be active (its "Client Ativar") is activated again after "desativar"
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_ATIVAR) && ao_pedido.io_executing instanceof DalbeTorParametroInfo && Boolean.TRUE.equals(((DalbeTorParametroInfo) ao_pedido.io_executing).ib_active)) ib_ativo = true;
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_ATIVAR)) return Ativacao();
    if (ls_servico.equals(DalbeTorUtil.DALBETOR_TRANSACAO)) return Transacao((String) ao_pedido.io_executing);
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_AUTENTICAR))
    {
      DalbeTorAuthenticate lo_autenticar = (DalbeTorAuthenticate) ao_pedido.io_executing;
      return Boolean.valueOf(lo_autenticar.is_senha != null && lo_autenticar.is_senha.equals(io_senhas.get(lo_autenticar.is_usuario)));
    }
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_SENHA_ALTERAR)) return SenhaAlterar((ArrayList) ao_pedido.io_executing);
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_TRANSACTION_CONSULT)) return TransacaoConsultar((Object[]) ao_pedido.io_executing);
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_PENDENTE_UPDATE)) return PendenteAtualizar((Object[]) ao_pedido.io_executing);
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_OSCONSULT)) return OSConsultar((DalbeTorOSConsult) ao_pedido.io_executing);
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_ATUALIZAR)) return Atualizar((DalbeTorUpdate) ao_pedido.io_executing);
    if (ls_servico.equals(DalbeTorUtil.SERVICO_NOME_RESOLVE_TRANSACTION))
    {
      DalbeTorTransactionAutoResolve lo_resolve = (DalbeTorTransactionAutoResolve) ao_pedido.io_executing;
      for (int ln = 0; ln < lo_resolve.in_identificadores.length; ln++)
      {
        String ls_chave = lo_resolve.in_identificadores[ln][0] + "/" + lo_resolve.in_identificadores[ln][1];
        boolean lb_aprovada = lo_resolve.is_resposta[ln] != null && DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(DalbeTorUtil.TransacaoRespostaVerificar(lo_resolve.is_resposta[ln]));
        System.out.println("DalbeTorServer: resolvida " + ls_chave + " resposta " + lo_resolve.is_resposta[ln] + (lb_aprovada ? " confirmada" : " desfeita"));
        io_pendentes.remove(ls_chave);
      }
      return null; // the client's send-back gets no answer
    }
    throw new IllegalStateException("Serviço sem atendimento: " + ls_servico);
  }

//========================================================================================================================================//
//= Ativar: the configuration from the data                                                                                             =//
//========================================================================================================================================//
  private static DalbeTorActivate Ativacao() throws Exception
  {
    return new DalbeTorActivate(ib_ativo ? ConfiguracaoCriar() : null, ib_ativo, io_propriedades.getProperty("versao_cliente"));
  }

  private static DalbeTorConfiguracaoTerminal TerminalLer() throws Exception
  {
    return new DalbeTorConfiguracaoTerminal(Documentos("terminal.xml").get(0));
  }

  /**
   * The terminal, one DalbeTorConfiguracaoParametro per network of rede.xml with the bits and
   * parameter rows of that network, and the communication XML of the processing mode.
   */
  private static DalbeTorConfiguracaoData ConfiguracaoCriar() throws Exception
  {
    DalbeTorConfiguracaoData lo_cfg = new DalbeTorConfiguracaoData();
    List<int[]> lo_bits_index = new ArrayList<int[]>();
    List<int[]> lo_parametros_index = new ArrayList<int[]>();
    List<DalbeTorConfiguracaoParametro> lo_parametros = new ArrayList<DalbeTorConfiguracaoParametro>();
    List<String> lo_bits_xml = Documentos("bits.xml");
    List<String> lo_valor_xml = Documentos("parametro.xml");

    for (String ls_rede_xml : Documentos("rede.xml"))
    {
      DalbeTorConfiguracaoParametro lo_parametro = new DalbeTorConfiguracaoParametro();
      lo_parametro.io_valor_loja_rede = new DalbeTorValorLojaRedeConfiguracao(ls_rede_xml);
      lo_parametro.io_valor_loja_rede.XmlDocRemove();
      List<DalbeTorValorLojaBitsConfiguracao> lo_bits = new ArrayList<DalbeTorValorLojaBitsConfiguracao>();
      for (String ls_xml : lo_bits_xml)
      {
        DalbeTorValorLojaBitsConfiguracao lo_linha = new DalbeTorValorLojaBitsConfiguracao(ls_xml);
        if (!lo_parametro.io_valor_loja_rede.is_rede.equals(lo_linha.is_rede)) continue;
        lo_linha.fluxos = null; // the flows travel in io_fluxos
        lo_linha.XmlDocRemove();
        for (int ln = 0; ln < Math.max(1, lo_linha.io_fluxos == null ? 0 : lo_linha.io_fluxos.length); ln++)
          lo_bits_index.add(new int[] {lo_parametros.size(), lo_bits.size(), ln});
        lo_bits.add(lo_linha);
      }
      List<DalbeTorValorLojaParametroConfiguracao> lo_valores = new ArrayList<DalbeTorValorLojaParametroConfiguracao>();
      for (String ls_xml : lo_valor_xml)
      {
        DalbeTorValorLojaParametroConfiguracao lo_linha = new DalbeTorValorLojaParametroConfiguracao(ls_xml);
        if (!lo_parametro.io_valor_loja_rede.is_rede.equals(lo_linha.is_rede)) continue;
        lo_linha.XmlDocRemove();
        lo_parametros_index.add(new int[] {lo_parametros.size(), lo_valores.size()});
        lo_valores.add(lo_linha);
      }
      lo_parametro.io_valor_loja_bits = lo_bits.toArray(new DalbeTorValorLojaBitsConfiguracao[0]);
      lo_parametro.io_valor_loja_parametro = lo_valores.toArray(new DalbeTorValorLojaParametroConfiguracao[0]);
      lo_parametros.add(lo_parametro);
    }
    lo_cfg.io_cfg_parametro = lo_parametros.toArray(new DalbeTorConfiguracaoParametro[0]);
    lo_cfg.in_bits_index = lo_bits_index.toArray(new int[0][]);
    lo_cfg.in_parametros_index = lo_parametros_index.toArray(new int[0][]);
    lo_cfg.io_cfg_terminal = TerminalLer();
    long ln_versao = 0; // the parameters' version: the latest change of the data files
    for (File lo_arquivo : io_dados.listFiles()) ln_versao = Math.max(ln_versao, lo_arquivo.lastModified() / 1000 * 1000);
    lo_cfg.io_cfg_terminal.id_parametros_versao = new VeSDate(ln_versao);
    lo_cfg.io_cfg_terminal.XmlDocRemove();
    lo_cfg.is_cfg_comunicacao = new DalbeTorParametroComunicacao(Documentos("comunicacao_" + in_modo + ".xml").get(0)).XmlGet();
    lo_cfg.io_hs_terminais = new HashSet();
    // With -Ddalbetor.server.pinpad=<port> the terminal has the pinpad of pinpad.xml on that port
    // (its model registered); without it, none.
    String ls_pinpad_porta = System.getProperty("dalbetor.server.pinpad");
    if (ls_pinpad_porta != null)
    {
      VeSCommSerialConfiguration lo_pinpad = new VeSCommSerialConfiguration(Documentos("pinpad.xml").get(0));
      lo_pinpad.is_port = ls_pinpad_porta.isEmpty() ? null : ls_pinpad_porta;
      lo_cfg.io_cfg_terminal.XmlComunicacaoSet(lo_pinpad.XmlGet());
      lo_cfg.io_cfg_terminal.is_modelo = io_propriedades.getProperty("pinpad_modelo");
      lo_cfg.io_hs_terminais.add(lo_cfg.io_cfg_terminal.is_modelo);
    }
    return lo_cfg;
  }

//========================================================================================================================================//
//= DalbeTor Transacao                                                                                                                   =//
//========================================================================================================================================//
  private static String Transacao(String as_pedido) throws Exception
  {
    DalbeTorTransacao lo_transacao = new DalbeTorTransacaoKeyword(as_pedido).toTransaction();
    if (lo_transacao.in_perna != null && lo_transacao.in_perna.intValue() == 3)
    {
      // leg 3: the client confirms (an approved answer) or undoes (any other) what it got; no answer
      for (String ls_pendente : new ArrayList<String>(io_pendentes.keySet()))
        if (io_pendentes.get(ls_pendente).in_sequencial_client.equals(lo_transacao.in_sequencial_client))
        {
          boolean lb_confirmada = lo_transacao.is_resposta != null && DalbeTorUtil.TRANSACAO_RESPOSTA_OK_GRUPO.contains(DalbeTorUtil.TransacaoRespostaVerificar(lo_transacao.is_resposta));
          System.out.println("DalbeTorServer: transação " + ls_pendente + (lb_confirmada ? " confirmada" : " desfeita"));
          io_pendentes.remove(ls_pendente);
        }
      return null;
    }
    String ls_estatistica = new DalbeTorTransacaoKeyword(as_pedido).is_io_estatistica_pinpad; // the pinpad statistics sent with each transaction
    if (ls_estatistica != null) System.out.println("DalbeTorServer: estatística do PIN-Pad " + ls_estatistica.replaceAll("\\s+", " "));
    DalbeTorUtil.TransactionDecript(lo_transacao);
    // a cancel or reprint sent without a value consults the log: the original sale of the document (NSU) typed
    if ((DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(lo_transacao.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(lo_transacao.is_tipo))
        && lo_transacao.in_valor == null && lo_transacao.in_nsu_original != null) return LogConsultar(lo_transacao);
    java.math.BigDecimal ln_limite = new java.math.BigDecimal(io_propriedades.getProperty("valor_limite"));
    java.math.BigDecimal ln_valor = ValorGet(lo_transacao);
    boolean lb_aprovada = ln_valor == null || ln_valor.compareTo(ln_limite) <= 0;
    lo_transacao.in_sequencial = new VeSInteger(in_nsu);
    lo_transacao.in_nsu = new VeSInteger(in_nsu);
    lo_transacao.in_nsu_rede = new VeSInteger(in_nsu++);
    lo_transacao.id_resposta_data_hora = new VeSDate();
    lo_transacao.is_resposta = lb_aprovada ? "000" : "051";
    lo_transacao.is_autorizacao = lb_aprovada ? String.format("%06d", Math.abs((lo_transacao.in_nsu + "/" + ln_valor).hashCode()) % 1000000) : null;
    for (String ls_rede_xml : Documentos("rede.xml")) // the answer names the store's identification at its network (rede.xml)
    {
      DalbeTorValorLojaRedeConfiguracao lo_rede = new DalbeTorValorLojaRedeConfiguracao(ls_rede_xml);
      if (lo_rede.is_rede.equals(lo_transacao.is_rede)) lo_transacao.is_identificacao = lo_rede.io_configuracao.is_identificacao;
    }
    lo_transacao.is_resposta_video = lb_aprovada ? "TRANSAÇÃO APROVADA" : "TRANSAÇÃO NEGADA - VALOR ACIMA DO LIMITE DE " + ln_limite;
    lo_transacao.is_resposta_mensagem = lo_transacao.is_resposta_video;
    lo_transacao.ib_tem_resposta = lb_aprovada;
    if (lb_aprovada) lo_transacao.in_perna = new VeSInteger(2L); // the answer of leg 1 awaiting leg 3: the automation keeps it pending for the point of sale's confirmation
    if (lb_aprovada)
    {
      String ls_cartao = lo_transacao.TransacaoCartaoGet() == null ? null : lo_transacao.TransacaoCartaoGet().is_cartao_numero;
      if (ls_cartao == null && lo_transacao.TransacaoCartaoGet() != null && lo_transacao.TransacaoCartaoGet().ih_cartao_numero != null) ls_cartao = new String(lo_transacao.TransacaoCartaoGet().ih_cartao_numero);
      StringBuilder ls_comprovante = new StringBuilder();
      ls_comprovante.append(lo_transacao.is_rede == null ? "" : lo_transacao.is_rede).append("\r\n").append(lo_transacao.is_tipo).append("\r\n");
      if (lo_transacao.is_transacao_produto != null) ls_comprovante.append(lo_transacao.is_transacao_produto).append("\r\n");
      ls_comprovante.append("ESTAB ").append(lo_transacao.is_estabelecimento).append(" LOJA ").append(lo_transacao.is_loja).append(" TERM ").append(lo_transacao.is_terminal).append("\r\n");
      if (ls_cartao != null && ls_cartao.length() > 4) ls_comprovante.append("CARTAO ").append(ls_cartao.substring(0, Math.min(6, ls_cartao.length() - 4))).append("******").append(ls_cartao.substring(ls_cartao.length() - 4)).append("\r\n");
      if (ln_valor != null) ls_comprovante.append("VALOR R$ ").append(new java.text.DecimalFormat("###,##0.00").format(ln_valor)).append("\r\n");
      ls_comprovante.append(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date())).append("\r\n");
      ls_comprovante.append("NSU ").append(lo_transacao.in_nsu).append(" AUT ").append(lo_transacao.is_autorizacao).append("\r\n");
      lo_transacao.is_comprovante_primeira_via = ls_comprovante + "VIA ESTABELECIMENTO\r\n";
      lo_transacao.is_comprovante_segunda_via = ls_comprovante + "VIA CLIENTE\r\n";
      lo_transacao.is_comprovante_resumido = ls_comprovante.toString();
      if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR.equals(lo_transacao.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR.equals(lo_transacao.is_tipo))
        Promocao(lo_transacao, ls_cartao);
      io_pendentes.put(lo_transacao.in_sequencial + "/" + lo_transacao.in_nsu, lo_transacao);
      io_registro.put(lo_transacao.in_nsu.longValue(), new DalbeTorTransacaoKeyword(lo_transacao).toString());
    }
    System.out.println("DalbeTorServer: transação " + lo_transacao.is_tipo + " valor " + ln_valor + " NSU " + lo_transacao.in_nsu + " resposta " + lo_transacao.is_resposta
                       + (lo_transacao.TransacaoContaRelacaoGet() == null || lo_transacao.TransacaoContaRelacaoGet().length == 0 ? "" : " contas " + java.util.Arrays.stream(lo_transacao.TransacaoContaRelacaoGet()).map(lo_conta -> lo_conta.is_codigo_barra).collect(java.util.stream.Collectors.joining(";"))));
    if (lo_transacao.is_cpf != null) System.out.println("DalbeTorServer: CPF " + lo_transacao.is_cpf);
    if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE.equals(lo_transacao.is_tipo)) // the network's maintenance (Estatistica) or the one typed: order, technician, occurrence
      System.out.println("DalbeTorServer: manutenção " + (lo_transacao.is_transacao_produto != null || lo_transacao.TransacaoAdministracaoGet() == null ? lo_transacao.is_transacao_produto
                         : "OS " + lo_transacao.TransacaoAdministracaoGet().is_manutencao_os_numero + " técnico " + lo_transacao.TransacaoAdministracaoGet().is_manutencao_tecnico_identificacao + " ocorrência " + lo_transacao.TransacaoAdministracaoGet().is_manutencao_ocorrencia_codigo));
    if (lo_transacao.is_pagamento != null) // the payment the sale carries: installments or a pre-dated day
      System.out.println("DalbeTorServer: pagamento " + lo_transacao.is_pagamento + " financiado " + lo_transacao.is_financiado + " parcelas " + lo_transacao.in_parcelas + " pré-datado " + lo_transacao.id_pre_datado);
    DalbeTorUtil.TransactionEncript(lo_transacao);
    return new DalbeTorTransacaoKeyword(lo_transacao).toString();
  }

  /**
   * The log's answer: the request with the original sale of its NSU (product, card, date, value,
   * authorization and receipts), or refused (the problem DalbeTorServerException 10) when the log
   * has no approved sale of that NSU.
   */
  private static String LogConsultar(DalbeTorTransacao ao_transacao) throws Exception
  {
    String ls_original = io_registro.get(ao_transacao.in_nsu_original.longValue());
    DalbeTorTransacao lo_original = ls_original == null ? null : new DalbeTorTransacaoKeyword(ls_original).toTransaction();
    if (lo_original != null && DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(lo_original.is_tipo)) lo_original = null; // a cancel is not cancelled nor reprinted
    ao_transacao.id_resposta_data_hora = new VeSDate();
    ao_transacao.is_resposta = lo_original == null ? "010" : "000";
    ao_transacao.is_resposta_video = lo_original == null ? "TRANSAÇÃO ORIGINAL NÃO ENCONTRADA" : "TRANSAÇÃO ORIGINAL ENCONTRADA";
    ao_transacao.is_resposta_mensagem = ao_transacao.is_resposta_video;
    if (lo_original == null) ao_transacao.io_problem = new DalbeTorServerException(ao_transacao.is_resposta_video, DalbeTorServerException.TRANSACTION_NOT_FOUNT); // the refusal the client throws and shows
    if (lo_original != null)
    {
      ao_transacao.is_rede = lo_original.is_rede;
      ao_transacao.is_transacao_produto = lo_original.is_transacao_produto;
      ao_transacao.is_tipo_original = lo_original.is_tipo;
      ao_transacao.id_transacao_original = lo_original.id_resposta_data_hora;
      ao_transacao.in_valor_original = lo_original.in_valor;
      ao_transacao.is_autorizacao_original = lo_original.is_autorizacao;
      ao_transacao.is_pagamento = lo_original.is_pagamento;
      ao_transacao.is_financiado = lo_original.is_financiado;
      if (lo_original.TransacaoCartaoGet() != null) ao_transacao.TransacaoCartaoSet(lo_original.TransacaoCartaoGet());
      ao_transacao.is_comprovante_primeira_via = lo_original.is_comprovante_primeira_via;
      ao_transacao.is_comprovante_segunda_via = lo_original.is_comprovante_segunda_via;
      ao_transacao.is_comprovante_resumido = lo_original.is_comprovante_resumido;
    }
    System.out.println("DalbeTorServer: log " + ao_transacao.is_tipo + " NSU " + ao_transacao.in_nsu_original + (lo_original == null ? " não encontrada" : " " + lo_original.is_tipo + " " + lo_original.is_transacao_produto + " valor " + lo_original.in_valor));
    DalbeTorUtil.TransactionEncript(ao_transacao);
    return new DalbeTorTransacaoKeyword(ao_transacao).toString();
  }

  /**
   * The card's promotions: a Consultar gets its e-coupons with a balance (none: no prize); a
   * Resgatar takes the quantity asked from the coupon's balance, refused (051) above it.
   */
  private static void Promocao(DalbeTorTransacao ao_transacao, String as_cartao)
  {
    DalbeTorTransacao.Promocao.Resgate lo_resgate = ao_transacao.io_promocao == null ? null : ao_transacao.io_promocao.io_resgate;
    DalbeTorTransacao.Promocao lo_promocao = ao_transacao.io_promocao = ao_transacao.new Promocao();
    List<DalbeTorTransacao.Promocao.e_cupons> lo_cupons = new ArrayList<DalbeTorTransacao.Promocao.e_cupons>();
    lo_promocao.is_codigo_resposta = "000";
    for (String[] ls_cupom : io_promocoes)
    {
      if (!ls_cupom[0].equals(as_cartao)) continue;
      long ln_saldo = Long.parseLong(ls_cupom[4]);
      if (lo_resgate != null && ls_cupom[2].equals(lo_resgate.is_codigo))
      {
        lo_promocao.io_resgate = lo_resgate;
        if (lo_resgate.in_resgate == null || lo_resgate.in_resgate.longValue() > ln_saldo) lo_promocao.is_codigo_resposta = "051";
        else ls_cupom[4] = String.valueOf(ln_saldo - lo_resgate.in_resgate.longValue());
        lo_promocao.is_mensagem_resposta = "000".equals(lo_promocao.is_codigo_resposta) ? "RESGATE EFETUADO: " + lo_resgate.in_resgate + " " + ls_cupom[3] : "SALDO INSUFICIENTE: " + ln_saldo + " " + ls_cupom[3];
        System.out.println("DalbeTorServer: resgate " + ls_cupom[3] + " " + lo_resgate.in_resgate + " saldo " + ls_cupom[4] + " resposta " + lo_promocao.is_codigo_resposta);
      }
      if (ln_saldo > 0) lo_cupons.add(lo_promocao.new e_cupons(ls_cupom[1], ls_cupom[2], ls_cupom[3], new VeSInteger(ln_saldo), null));
    }
    if (lo_resgate == null)
    {
      lo_promocao.io_ecupons = lo_cupons.toArray(new DalbeTorTransacao.Promocao.e_cupons[0]);
      lo_promocao.is_mensagem_resposta = "\r\n" + lo_cupons.size() + " PROMOCAO(OES)";
      lo_promocao.is_mensagem_display = "HA PREMIACAO";
      System.out.println("DalbeTorServer: promoções " + lo_cupons.size());
    }
  }

  /** The transaction's value: its own, or the cash withdrawn, or the cash paid, or the cheque's, or the phone top-up's. */
  private static java.math.BigDecimal ValorGet(DalbeTorTransacao ao_transacao)
  {
    if (ao_transacao.in_valor != null) return ao_transacao.in_valor;
    if (ao_transacao.in_valor_saque != null) return ao_transacao.in_valor_saque;
    if (ao_transacao.in_transacao_valor_dinheiro != null) return ao_transacao.in_transacao_valor_dinheiro;
    if (ao_transacao.TransacaoChequeGet() != null && ao_transacao.TransacaoChequeGet().in_cheque_valor != null) return ao_transacao.TransacaoChequeGet().in_cheque_valor;
    return ao_transacao.TransacaoTelefoneGet() == null ? null : ao_transacao.TransacaoTelefoneGet().in_telefone_valor_recarga;
  }

//========================================================================================================================================//
//= The other services                                                                                                                   =//
//========================================================================================================================================//
  private static ArrayList SenhaAlterar(ArrayList ao_pedido)
  {
    ArrayList lo_resposta = new ArrayList();
    String ls_usuario = (String) ao_pedido.get(0);
    if (!io_senhas.containsKey(ls_usuario))
    {
      lo_resposta.add(Boolean.FALSE);
      lo_resposta.add("Usuário " + ls_usuario + " não cadastrado");
    }
    else
    {
      io_senhas.put(ls_usuario, (String) ao_pedido.get(3));
      lo_resposta.add(Boolean.TRUE);
    }
    return lo_resposta;
  }

  /** The terminal's first approved transaction not yet confirmed (the type sent is the consultation's own). */
  private static DalbeTorTransactionConsult TransacaoConsultar(Object[] ao_pedido)
  {
    DalbeTorTransactionConsult lo_consulta = (DalbeTorTransactionConsult) ao_pedido[0];
    for (DalbeTorTransacao lo_transacao : io_pendentes.values())
      if ((lo_consulta.is_estabelecimento + "/" + lo_consulta.is_loja + "/" + lo_consulta.is_terminal).equals(lo_transacao.is_estabelecimento + "/" + lo_transacao.is_loja + "/" + lo_transacao.is_terminal))
        return new DalbeTorTransactionConsult(lo_transacao.in_sequencial, lo_transacao.id_resposta_data_hora, lo_transacao.is_estabelecimento, lo_transacao.is_loja,
                                              lo_transacao.is_terminal, lo_transacao.is_comprovante_segunda_via, lo_transacao.in_nsu, lo_transacao.in_nsu_rede);
    return new DalbeTorTransactionConsult();
  }

  /** {date, sequential, action, NSU}: the pending transaction leaves the record, confirmed or undone. */
  private static Boolean PendenteAtualizar(Object[] ao_pedido)
  {
    DalbeTorTransacao lo_transacao = io_pendentes.remove(ao_pedido[1] + "/" + ao_pedido[3]);
    System.out.println("DalbeTorServer: pendente " + ao_pedido[1] + "/" + ao_pedido[3] + " " + ao_pedido[2] + (lo_transacao == null ? " não encontrada" : ""));
    return Boolean.valueOf(lo_transacao != null);
  }

  /** os.txt: sequential;network;date;receipt lines, of the network asked (all when none); a sequential asks for that order's receipt. */
  private static DalbeTorOSConsult OSConsultar(DalbeTorOSConsult ao_pedido) throws Exception
  {
    List<Long> lo_sequencial = new ArrayList<Long>();
    List<VeSDate> lo_data = new ArrayList<VeSDate>();
    String ls_comprovante = null;
    for (String ls_linha : Linhas("os.txt"))
    {
      String[] ls_campos = ls_linha.split(";", 4);
      Long ln_sequencial = Long.valueOf(ls_campos[0]);
      if (ao_pedido.in_sequencial != null ? !ln_sequencial.equals(ao_pedido.in_sequencial[0]) : ao_pedido.is_rede != null && !ao_pedido.is_rede.equals(ls_campos[1])) continue;
      lo_sequencial.add(ln_sequencial);
      lo_data.add(new VeSDate(ls_campos[2], "dd/MM/yyyy HH:mm"));
      ls_comprovante = ls_campos[3].replace("\\n", "\r\n");
    }
    return new DalbeTorOSConsult(ao_pedido.is_estabelecimento, ao_pedido.is_loja, ao_pedido.is_terminal, ao_pedido.is_rede,
                                 ao_pedido.in_sequencial != null ? ls_comprovante : null, lo_data.toArray(new VeSDate[0]), lo_sequencial.toArray(new Long[0]));
  }

  /** The update file from the position asked, one block per answer; the last block carries the MD5. */
  private static DalbeTorUpdate Atualizar(DalbeTorUpdate ao_pedido) throws Exception
  {
    DalbeTorUpdate lo_resposta = new DalbeTorUpdate();
    File lo_arquivo = new File(io_dados, io_propriedades.getProperty("atualizacao_arquivo"));
    if (ao_pedido.io_resources == null || !lo_arquivo.isFile()) return lo_resposta;
    byte[] lh_arquivo = Files.readAllBytes(lo_arquivo.toPath());
    int ln_inicio = ao_pedido.io_resources[0].in_resource_position;
    int ln_fim = Math.min(lh_arquivo.length, ln_inicio + Integer.parseInt(io_propriedades.getProperty("atualizacao_bloco", "4096")));
    byte[] lh_md5 = null;
    if (ln_fim == lh_arquivo.length)
    {
      lh_md5 = MessageDigest.getInstance("MD5").digest(ib_md5_errado ? Arrays.copyOf(lh_arquivo, lh_arquivo.length - 1) : lh_arquivo);
    }
    lo_resposta.io_resources = new DalbeTorUpdate.ResourceToUpdate[] {lo_resposta.new ResourceToUpdate(ao_pedido.io_resources[0].is_resource_path,
                               io_propriedades.getProperty("versao_cliente"), new VeSDate(lo_arquivo.lastModified()), lh_arquivo.length, ln_fim,
                               Arrays.copyOfRange(lh_arquivo, ln_inicio, ln_fim), DalbeTorUpdate.PROGRAM, false, lh_md5)};
    System.out.println("DalbeTorServer: atualização " + ln_fim + "/" + lh_arquivo.length + (lh_md5 == null ? "" : " MD5 " + (ib_md5_errado ? "errado" : "certo")));
    return lo_resposta;
  }

//========================================================================================================================================//
//= Pushes typed on the standard input                                                                                                   =//
//========================================================================================================================================//
  private static void EntradaLer()
  {
    try (BufferedReader lo_entrada = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)))
    {
      for (String ls_linha; (ls_linha = lo_entrada.readLine()) != null; )
      {
        try
        {
          Empurrar(ls_linha.trim());
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private static synchronized void Empurrar(String as_comando) throws Exception
  {
    if (as_comando.isEmpty()) return;
    if (as_comando.equals("md5 errado") || as_comando.equals("md5 certo"))
    {
      ib_md5_errado = as_comando.endsWith("errado");
      System.out.println("DalbeTorServer: MD5 da atualização " + (ib_md5_errado ? "errado" : "certo"));
      return;
    }
    if (is_cliente == null)
    {
      System.out.println("DalbeTorServer: nenhum cliente conectado");
      return;
    }
    if (as_comando.equals("parametros") || as_comando.equals("ativar") || as_comando.equals("desativar") || as_comando.startsWith("versao "))
    {
      if (as_comando.startsWith("versao ")) io_propriedades.setProperty("versao_cliente", as_comando.substring(7).trim());
      ib_ativo = !as_comando.equals("desativar");
      io_server.ServiceExecuted(new VeSCommServiceExecuted(new String[] {is_cliente}, DalbeTorUtil.SERVICE_ACTIVE, Ativacao(), null));
      System.out.println("DalbeTorServer: Ativar enviado (" + as_comando + ")");
    }
    else if (as_comando.equals("resolver"))
    {
      VeSInteger[][] ln_identificadores = new VeSInteger[io_pendentes.size()][];
      int ln = 0;
      for (DalbeTorTransacao lo_transacao : io_pendentes.values()) ln_identificadores[ln++] = new VeSInteger[] {lo_transacao.in_sequencial, lo_transacao.in_nsu};
      DalbeTorConfiguracaoTerminal lo_terminal = TerminalLer();
      io_server.ServiceExecuted(new VeSCommServiceExecuted(new String[] {is_cliente}, DalbeTorUtil.SERVICE_RESOLVE_TRANSACTION,
          new DalbeTorTransactionAutoResolve(null, lo_terminal.is_estabelecimento + "/" + lo_terminal.is_loja + "/" + lo_terminal.is_terminal, ln_identificadores, new String[ln]), null));
      System.out.println("DalbeTorServer: Transaction Resolve enviado com " + ln + " transação(ões)");
    }
    else System.out.println("DalbeTorServer: comando desconhecido: " + as_comando);
  }

//========================================================================================================================================//
//= Data files                                                                                                                           =//
//========================================================================================================================================//
  /** The XML documents of a data file, each starting with its own XML header. */
  private static List<String> Documentos(String as_arquivo) throws Exception
  {
    List<String> lo_documentos = new ArrayList<String>();
    for (String ls_documento : new String(Files.readAllBytes(new File(io_dados, as_arquivo).toPath()), StandardCharsets.UTF_8).split("(?=<\\?xml)"))
      if (ls_documento.trim().startsWith("<?xml")) lo_documentos.add(ls_documento.trim());
    return lo_documentos;
  }

  /** The lines of a data file that are neither empty nor comments (#). */
  private static List<String> Linhas(String as_arquivo) throws Exception
  {
    List<String> lo_linhas = new ArrayList<String>();
    for (String ls_linha : Files.readAllLines(new File(io_dados, as_arquivo).toPath(), StandardCharsets.UTF_8))
      if (!ls_linha.trim().isEmpty() && !ls_linha.trim().startsWith("#")) lo_linhas.add(ls_linha.trim());
    return lo_linhas;
  }
}
