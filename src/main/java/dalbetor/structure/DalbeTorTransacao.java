package dalbetor.structure;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

import lib.VeSVector;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.common.type.VeSCloneable;
import dalbetor.common.type.VeSObject;
import dalbetor.common.type.DalbeTorTicket;

/**
 * Estrutura que guarda os dados a serem enviados e/ou recebidos na rede, além dos dados coletados durante a transação.
 * Essa estrutura não possui a referência a quem originou a transação para não ser enviado para a rede.
 */
public final class DalbeTorTransacao  implements VeSCloneable, Serializable {

    private static final long serialVersionUID = 6005742743658467902L;
    private VeSVector io_vt_cheque = new VeSVector();
    private VeSVector io_vt_conta = new VeSVector();
    private VeSVector io_vt_telefone = new VeSVector();
    private VeSVector io_vt_administracao = new VeSVector();
    private TransacaoCartao         io_cartao        = null;
    private TransacaoCheque         io_cheque        = null;
    private TransacaoConta          io_conta         = null;
    private TransacaoAdministracao  io_administracao = null;
    private TransacaoTelefone       io_telefone      = null;
    private TransacaoBanco          io_banco         = null;

    public VeSInteger in_sequencial_client = null;


    /** Modelo do terminal.*/
    public String    is_terminal_modelo = null;
    /** Código da localização do terminal*/
    public String    is_terminal_localizacao = null;
    /** O número de série que vem por gravação no pinpad**/
    public String    is_terminal_numero_serie = null;
    /**Número de série do SAM do pinpad**/
    public String    is_terminal_sam_numero_serie = null;
    /** Data de fabricação do SAM do pinpad**/
    public VeSDate   id_terminal_sam_fabricacao = null;
    /** Versão do SAM do pinpad **/
    public String    is_terminal_sam_versao = null;
    /** É necessário o uso do pinpad no teclado do POS **/
    public Boolean   ib_terminal_teclado_cliente_quebrado = null;
    /** Indica se houve alteração nas condições de uso do terminal **/
    public Byte      ih_mensagem_condicoes_uso = null;
    /** Local de impressão da mensagem **/
    public Byte      ih_mensagem_local_impressao = null;
    /**
     * Código da rede
     */
    public String    is_rede = null;
    /**
     * Código do estabelecimento (afiliação)
     */
    public String    is_estabelecimento = null;

    public String    is_loja = null;

    /**
     * É a identificação do terminal conforme recebido da rede.
     */
    public String    is_terminal = null;

    public DalbeTorParametroInfo io_parametros_info = null;
    /** Identificação do terminal pela automação comercial.*/
    public String    is_terminal_numero = null;
    /** Se o estabelecimento tiver coirrente presumito é o mesmo que estabelecimento, se tiver coirrente não presumito será no formato xxxxxxxo.<br/>
     * O último campo é um valor numérico com 4 posições a esquerda zeros não significativos de controle da coirrente.*/
    public String    is_estabelecimento_codigo = null;
    /** Identificação da transação pela automação comercial. **/
    public String    is_identificacao_externa = null;
    /** Sequencial que ajuda a controlar se ouve a troca ou regravação do pinpad.**/
    public VeSInteger in_bits_sequencial = null;
    /** Controla a versao dos parâmetros do pinpad e calclado.**/
    public VeSInteger in_parametro_sequencial = null;
    /** Tempo máximo em segundos para esperar uma resposta do servidor. */
    public int in_timeout;
    /** Comprovante a ser impresso.*/
    public String    is_comprovante_primeira_via = null;
    /** Comprovante a ser impresso.*/
    public String    is_comprovante_segunda_via  = null;
    /** Comprovante enviado pelo DalbeTor, pode ter mais de uma página.*/
    public String    is_comprovante_resumido = null;
    /**
     * O tipo da transação pode ser um dos tipos enviados para DalbeTorTransacaoTipo
     */
    public String    is_tipo = null;
    /** Em alguns momentos apenas o pinpad pode saber se a transação vai ser financiada. O valor dessa variavel será 0 - a vista, 1 - parcelado emissor, 2 - parcelado lojista.**/
    public String    is_pagamento  = null;
    /** Pro que os módulos do pinpad enxergam as parcelas das compras ao parcelado emissor como financiamemto do lojista estamos usando essa variável para detrminar as parcelas desta forma.**/
    public String    is_financiado = null;
    /** Versão da automação comercial. **/
    public String    is_automacao_versao = null;
    /** Nome da automação comercial. **/
    public String    is_automacao_nome = null;

    /**
     * Em compras o valor a ser creditado no cartão do cliente.
     * Em financiamentos o valor é o valor parcelado.
     */
    public VeSDecimal in_valor = null;
    /**
     * Esse valor é subtraido ou adicionado ao valor da compra (por exemplo para lançar um desconto ou uma anuidade no cartão).
     */
    public VeSDecimal in_valor_ajuste = new VeSDecimal(0.0,true);
    /** Valor mínimo aceito.**/
    public VeSDecimal in_valor_minimo = null;
    /** Valor máximo aceito.**/
    public VeSDecimal in_valor_maximo = null;
    /** Esta variável é preenchida pelo AplicationRequestStart() do servidor DalbeTor= in_valor + in_juros.**/
    public VeSDecimal in_valor_final = null;
    /** Este valor está associado aos dados do cartão.*/
    public VeSDecimal in_juros = null;
    /** Valor oferecido em dinheiro ao lojista.**/
    public VeSDecimal in_transacao_valor_dinheiro = null;
    /** Valor original da transação. Atentar para transação de cancelamento que na impressão deve aparecer aqui o valor original e em DalbeTorTransacao.in_valor() o valor cancelado.**/
    public VeSDecimal in_valor_original = null;
    /** Valor entrada. Quando o cliente utiliza dois cartões para uma mesma compra.**/
    public VeSDecimal in_valor_entrada = null;
    /**Valor sacado do caixa. Quantidade em dinheiro de saque.**/
    public VeSDecimal in_valor_saque = null;
    /**Valor do frete.**/
    public VeSDecimal in_valor_frete = null;
    /**Taxa de serviço.**/
   public VeSDecimal in_taxa_servico = null;
   /** Origem da mensagem (B42). */
   public String 	is_B42_origem_mensagem = null;
   /** EMV ICC Data*/
   public byte[] 	ih_bit55;
   /** Array of Dukpt pin data (0 = Dukpt pin, 1 = Dukpt pin previous key, 2 = pin Workingkey, 3 = Dukpt pin previous key)*/
   public byte[][][] ih_dados_criptografia_DUKPT;
   /** Issuer Script result to send in next online transaction*/
   public  byte[] 	ih_issuer_script_result;
   /** Generic CMD Data received from online transaction*/
   public byte[] 	ih_generic_cmd_data;


    /** Identificação gerado pelo lojista cuide daqui para não usar em outros funcionalidadesDalbeTor, codigo do boleto, etc.**/
    public String    is_identificacao = null;
    /** Valor da taxa de embarque oferecido ao usuário.**/
    public VeSDecimal in_taxa_embarque = null;
    /**
     * Identifica se a transação em aberto/fechamento é
     * <ul>
     *  <li>'C' simples garantia,
     *  <li>'T' risco total,
     *  <li>'A' se não tem proteção de risco.
     * </ul>
     * Em algumas redes apenas transações com simples garantia algumas 'T'. Em algumas bandeiras
     * não tem distinção.
     */
    public Character is_garantia = null;
    /** Número de parcelas para vendas financiadas.**/
    public VeSInteger in_parcelas = null;
    /** Vencimento da primeira parcela.**/
    public VeSDate[] id_parcela_vencimento = null;
    public VeSDate   id_pre_datado;
    /** Valor de cada parcela.**/
    public VeSDecimal[] in_parcela_valor = null;
    /** Codigo de patorização quando a transção for proviniente de uma perna 0400.**/
    public String    is_autorizacao = null;
    /** *Codigo de patorização original para ajudar a acessar uma perna anterior da transação.**/
    public String    is_autorizacao_original = null;
    /** Sequencial definido pela rede lembrar de zerar ele sempre que a autorizcação for ozerada.**/
    public VeSInteger in_sequencial = null;

    /**
     * Sequência que é tratada por alguns gateway que repete para cancelamento.
     */
    public VeSInteger in_sequencia = null;

    /** Código da pré autorização.**/
    public String    is_preautorizacao_codigo = null;
    /** Valor da pré autorização.**/
    public VeSDecimal in_preautorizacao_valor = null;
    /** Utilizado quando um cartão é rejeitado e a mensagem deve ser mostrada para o usuario.**/
    public String    is_resposta_mensagem  = null;
    /**
     * Lista de produtos.
     */
    public DalbeTorProdutoVendaItem[] io_produto_lojista = null;
    /**
     * RFU***
     * Após a transação de pre-autorizacão pode ser feita uma outra transação de venda/finaciado.
     * Esta variável armazena, do lado do cliente, a referência da transação de pre-autorizacão.
     */
    public VeSDate   id_transacao_referencia = null;
    /**
     * RFU***
     * Esta variável armazena, do lado do cliente, a transação original.
     */
    public VeSDate   id_transacao_original = null;


    /**
     * ID da transação no servidor (identico ao nsu).
     */
    public VeSDate   id_transacao_fim = null;
    /**
     * Hora inicial da transação do servidor sequencial utilizado caso seja usado mais de uma rede.
     */
    public VeSDate   id_transacao_inicio = null;

    /**
     * Status da transação, do cheque, da transação da conta, da transação de PIS...
     */
    public Character is_transacao_situacao = null;


    /**
     * Extrato da venda.
     */
    public OperacaoExtrato[] io_consulta_extrato = null;
    /**
     * Often in our protocol the transaction requires three steps.<br>
     * Different from the flow 2XXX 0100 for the flow 1200 to complete the
     * second step, this happens due to a problem in the structure of the
     * message format ISO8583 which cannot give a 2XXX 0400 for an 1200 0100 as
     * does for 2xxx 0100. But by a slight variation of the message I can
     * simulate a 2XXX 0400 type so that the Server can identify wheter or not
     * the client received the response.
     * The perna variable will indicate which message is in flow.<br>
     * in_perna = 1 indicates messages 1200-0100 onwards e in_perna = 2
     * indicates message 0420-0100 onwards e 0420-0400 onwards  in_perna = 3
     * indicates message 1200-0400 onwards
     */
    public VeSInteger in_perna = null;
    /**
     * Variável que o gateway usa para indicar se houve comunicação ou não.
     */
    public boolean ib_tem_resposta = false;
    /**
     * Utilizado para propositos de teste, apresenta o momento em que foi enviado a requisicao para o gateway
     */
    public VeSDate   id_client_enviado_data_hora = null;
    /**
     * Utilizado para propositos de teste, em que momento é recebido de volta do gateway a requisicao.
     */
    public VeSDate   id_client_recebido_data_hora = null;
    /**
     * Utilizado para propositos de teste, o momento que o servidor recebe do gateway a requisicao do cliente.
     */
    public VeSDate   id_server_enviado_data_hora = null;
    /**
     * Utilizado para propositos de teste, o momento em que o servidor recebe da rede.
     */
    public VeSDate   id_server_recebido_data_hora = null;
    /**
     * Número do documento usado em cancelamentos.
     */
    public String    is_documento = null;
    /**
     * Identificador usado por alguns gateway para idenficar as transações.
     */
    public VeSInteger in_nsu = null;
    /**
     * Em alguns cancelamentos a referência pode tambem ter um nsu diferente do nsu que veio do gateway.
     */
    public VeSInteger in_nsu_original = null;
    public VeSInteger in_nsu_rede = null;

    /**
     * Array to receive the password typed by the user
     */
    public byte[] ih_senha = null;
    /**
     * This variable is gotten after a password collection (ih_senha field)
     */
    public VeSInteger in_senha_tamanho = null;

    /**
     * Tipo da transação originada da perna anterior a 1500.
     */
    public String    is_tipo_original = null;
    /**
     * Utilizado para impressão no comprovante da consulta de saldo.
     */
    public VeSDecimal in_valor_saldo = null;
    /**
     * Tsxa de saque
     */
    public VeSDecimal in_valor_tac = null;
    /**
     * Tipo do autorizador.
     */
    public Byte      ih_autorizador_tipo = null;

    /**
     * MAC key gateway received.
     */
    public VeSInteger in_mac = null;
    /**
     * RFU**
     * Número de registro do cliente.
     */
    public String    is_numero_registro = null;
    /**
     * RFU** Via do cartão.
     */
    public Byte      ih_cartao_via = null;



    /**
     * Caso a transação seja preautorizada este campo será preenchido com a data da preautorizacão.
     */
    public VeSDate  id_preautorizacao_data = null;
    /**
     * Representa o peridodo de bloqueio do valor da préatuorziação.
     */
    public VeSDate  id_preautorizacao_expiracao = null;


    /**
     * *Em alguns gateways um código sugerindo a razão da negativa.
     */
    public String    is_resposta = null;
    public String    is_resposta_original = null;

    /**
     * Data de retorno do gateway.
     */
    public VeSDate   id_resposta_data_hora = null;
    /**
     * Provem do Server (GNS) para identificar qual API
     * colocar no comportamento.
     */
    public String    is_resposta_video = null;
    /**
     * Variável utilizada para customização do video do DalbeTor.
     */
    public String    is_resposta_video_cliente = null;

    public Throwable io_problem;

    public Question io_resposta_pergunta = null;
    public String   is_chave_valor = null;




    public DalbeTorConfirmacaoPositiva[] io_transacao_confirmacao_positiva_tela = null;
    public DalbeTorConfirmacaoPositiva[] io_transacao_confirmacao_positiva_pinpad;
    /**
     * Informações coletadas nos dispositivos no tratamento montado na client final da aplicação (pagamentos de boletos etc)**/
    public String is_endereco_completo;
    public String is_endereco_numero;
    public String is_endereco_apto;
    public String is_endereco_bloco;
    public String is_endereco_cep;
    public String is_endereco_bairro;
    public String is_cpf;
    public String is_numero_rg;
    public byte   ih_nova_senha[] = null;
    public VeSDate id_data_nascimento;
    public String is_endereco_complemento;
    public DalbeTorTicket[] io_transacao_ticket;
    public String is_transacao_produto;

    /** Diferencia o tipo de ação do MENU do servidor entre
     * iniciar o programa
     * atualizar programa
     * */
    public VeSInteger in_acao;

    /** 	Informações sobre a aplicacao, hardware e configuração do terminal. */
    public DalbeTorTerminalInfo io_terminal_info = null;
    public DalbeTorPinpad.DalbeTorPinpadStatistical io_estatistica_pinpad = null;
    public DalbeTorPinpad.DalbeTorPinpadMoedeiroExtrato io_moedeiro_extrato = null;

    public Promocao io_promocao = null;
    /**
     * Aplicacao Atual  DalbeTor em processamento. Pode assumir o valor
     * DalbeTor.mPDV, quando a aplicacao eh o PDV em seu modo principal
     * DalbeTor.mWEB, quando a aplicacao é o navegador de internet
     * gerado VeSStaticTerminal.Start() e deve ser usado apenas para verificar a origem da classe.
     */
    public final DalbeTorCommercialApplicationInfo     io_commercial_application_info;



    public DalbeTorTransacao(DalbeTorTransacao ao_another_transaction)
    {
        this(	ao_another_transaction.is_tipo,
                ao_another_transaction.io_commercial_application_info,
                ao_another_transaction.in_sequencial_client);
        io_cartao = (TransacaoCartao)(ao_another_transaction.io_cartao != null ? ao_another_transaction.io_cartao.clone() : null);
        io_vt_cheque = (ao_another_transaction.io_vt_cheque != null) ? (VeSVector) ao_another_transaction.io_vt_cheque.clone() : null;
        io_cheque= (io_vt_cheque!=null && io_vt_cheque.size() >0)?(TransacaoCheque) io_vt_cheque.get(io_vt_cheque.size() - 1):null;
        io_vt_conta = (ao_another_transaction.io_vt_conta != null) ? (VeSVector) ao_another_transaction.io_vt_conta.clone() : null;
        io_conta= (io_vt_conta!=null && io_vt_conta.size() >0)?(TransacaoConta) io_vt_conta.get(io_vt_conta.size() - 1):null;
        io_vt_telefone = (ao_another_transaction.io_vt_telefone != null) ? (VeSVector) ao_another_transaction.io_vt_telefone.clone() : null;
        io_telefone= (io_vt_telefone!=null && io_vt_telefone.size() >0)?(TransacaoTelefone) io_vt_telefone.get(io_vt_telefone.size() - 1):null;
        io_vt_administracao = (ao_another_transaction.io_vt_administracao != null) ? (VeSVector) ao_another_transaction.io_vt_administracao.clone() : null;
        io_administracao = (io_vt_administracao != null && io_vt_administracao.size() > 0) ? (TransacaoAdministracao) io_vt_administracao.get(io_vt_administracao.size() - 1):(ao_another_transaction.io_administracao != null ? (TransacaoAdministracao) ao_another_transaction.io_administracao.clone() : null);
    }

    public DalbeTorTransacao(String as_tipo,
                             DalbeTorCommercialApplicationInfo ao_commercial_application_info,
                             VeSInteger an_sequencial_client)
    {
        is_tipo            			         = as_tipo;
        io_commercial_application_info       = ao_commercial_application_info;
        in_sequencial_client   			     = an_sequencial_client;
        this.id_transacao_inicio             = new VeSDate();
    }

    public DalbeTorTransacao(String as_tipo)
    {
        this(as_tipo, null);
    }

    public DalbeTorTransacao(String as_tipo,
                             VeSInteger an_sequencial_client)
    {
        this(as_tipo, null, an_sequencial_client);

    }

    public DalbeTorTransacao()
    {
        this((String)null);
    }

    /** Para identificar dados coletados no arqruivo do cartão.**/
    public final TransacaoCartao TransacaoCartaoSet(TransacaoCartao ao_cartao)
    {
        io_cartao = ao_cartao;
        return ao_cartao;
    }
    public final TransacaoCartao TransacaoCartaoGet()
    {
        return io_cartao;
    }
    public final TransacaoCartao TransacaoCartaoInstanciar()
    {
        io_cartao = new TransacaoCartao();
        return io_cartao;
    }
    public final void TransacaoCartaoRemove()
    {
        io_cartao = null;
    }



    /** Arquivo do cheque.**/
    public final TransacaoCheque TransacaoChequeGet()
    {
            return io_cheque;
    }
    public final TransacaoCheque TransacaoChequeInstanciar()
    {
            io_cheque = new TransacaoCheque();
            return io_cheque;
    }
    public final TransacaoCheque TransacaoChequeAdd(TransacaoCheque ao_cheque) throws IllegalArgumentException {
        if(ao_cheque==null){
            throw new IllegalArgumentException("Parametro n\u00e3o pode ser null.");
        }

        io_vt_cheque.add(ao_cheque);
        io_cheque = ao_cheque;

        return ao_cheque;
    }
    public final TransacaoCheque TransacaoChequeAdd()
    {
        return TransacaoChequeAdd(new TransacaoCheque());
    }
    public final void TransacaoChequeRelacaoSet(TransacaoCheque[] ao_cheques)
    {
        io_vt_cheque.clear();
        for(int ln_index=0;ln_index<ao_cheques.length;ln_index++)
        {
            TransacaoChequeAdd(ao_cheques[ln_index]);
        }
    }
    public final TransacaoCheque[] TransacaoChequeRelacaoGet()
    {
        TransacaoCheque[] lo_cheques = new TransacaoCheque[io_vt_cheque.size()];
        io_vt_cheque.copyInto(lo_cheques);
        return lo_cheques;
    }
    public final int TransacaoChequeQuantidadeGet()
    {
        return io_vt_cheque.size();
    }
    public final void TransacaoChequeRemove(int an_index)
    {
        io_vt_cheque.remove(an_index);
        io_cheque  = io_vt_cheque.isEmpty() ? null : (TransacaoCheque)io_vt_cheque.lastElement();
    }
    public final TransacaoCheque TransacaoChequeUltimoGet()
    {
        return io_cheque;
    }
    public final TransacaoConta TransacaoContaGet(int an_index)
    {
        return (TransacaoConta)io_vt_conta.get(an_index);
    }
    public final TransacaoConta[] TransacaoContaRelacaoGet()
    {
        TransacaoConta[] lo_contas = new TransacaoConta[io_vt_conta.size()];
        io_vt_conta.copyInto(lo_contas);
        return lo_contas;

    }
    public final TransacaoConta TransacaoContaAdd(TransacaoConta ao_conta)
    {
        io_vt_conta.add(ao_conta);
        io_conta= ao_conta;
        return ao_conta;
    }
    public final void TransacaoContaRelacaoSet(TransacaoConta[] ao_contas)
    {
        io_vt_conta.clear();
        for(int ln_index=0;ln_index<ao_contas.length;ln_index++)
        {
            TransacaoContaAdd(ao_contas[ln_index]);
        }
    }
    public final TransacaoConta TransacaoContaAdd()
    {
        return TransacaoContaAdd(new TransacaoConta());
    }
    public final int TransacaoContaQuantidadeGet()
    {
        return io_vt_conta.size();
    }
    public final void TransacaoContaRemove(int an_index)
    {
        io_vt_conta.remove(an_index);
        io_conta= io_vt_conta.isEmpty() ? null : (TransacaoConta) io_vt_conta.lastElement();
    }
    public final TransacaoConta TransacaoContaUltimoGet()
    {
        return io_conta;
    }
    public final TransacaoAdministracao TransacaoAdministracaoGet()
    {
            return io_administracao;
    }
    public final TransacaoAdministracao TransacaoAdministracaoInstanciar()
    {
            io_administracao = new TransacaoAdministracao();
            return io_administracao;
    }
    public final void TransacaoAdministracaoRemove()
    {
            io_administracao = null;
    }
    public final TransacaoTelefone TransacaoTelefoneGet()
    {
        return io_telefone;
    }
    public final TransacaoTelefone TransacaoTelefoneGet(int an_index)
    {
        return (TransacaoTelefone)io_vt_telefone.get(an_index);
    }
    public final TransacaoTelefone[] TransacaoTelefoneRelacaoGet()
    {
        TransacaoTelefone[] lo_telefone= new TransacaoTelefone[io_vt_telefone.size()];
        io_vt_telefone.copyInto(lo_telefone);
        return lo_telefone;
    }
    public final TransacaoTelefone TransacaoTelefoneAdd(TransacaoTelefone ao_telefone)
    {
        io_vt_telefone.add(ao_telefone);
        io_telefone = ao_telefone;
        return ao_telefone;
    }
    public final void TransacaoTelefoneaRelacaoSet(TransacaoTelefone[] ao_telefone)
    {
        io_vt_telefone.clear();
        for(int ln_index=0;ln_index<ao_telefone.length;ln_index++)
        {
            TransacaoTelefoneAdd(ao_telefone[ln_index]);
        }
    }
    public final TransacaoTelefone TransacaoTelefoneAdd()
    {
        return TransacaoTelefoneAdd(new TransacaoTelefone());
    }
    public final int TransacaoTelefoneQuantidadeGet()
    {
        return io_vt_telefone.size();
    }
    public final void TransacaoTelefoneRemove(int an_index)
    {
        io_vt_telefone.remove(an_index);
        io_telefone  = io_vt_telefone.isEmpty() ? null : (TransacaoTelefone )io_vt_telefone.lastElement();
    }
    public final TransacaoTelefone TransacaoTelefoneUltimoGet()
    {
        return io_telefone;
    }
    public final TransacaoBanco TransacaoBancoGet()
    {
            return io_banco;
    }
    public final TransacaoBanco TransacaoBancoInstanciar()
    {
            io_banco = new TransacaoBanco();
            return io_banco;
    }
    public final void TransacaoBancoRemove()
    {
            io_banco = null;
    }

    public Object clone()
    {
        try
        {
            DalbeTorTransacao lo_clone = (DalbeTorTransacao) super.clone();
            lo_clone.io_vt_cheque = VeSCloneable.Util.AllElementsClone(io_vt_cheque);
            lo_clone.io_vt_conta = VeSCloneable.Util.AllElementsClone(io_vt_conta);
            lo_clone.io_vt_administracao = VeSCloneable.Util.AllElementsClone(io_vt_administracao);
            lo_clone.io_vt_telefone = VeSCloneable.Util.AllElementsClone(io_vt_telefone);
            if(io_cartao != null)
            {
                lo_clone.io_cartao = (TransacaoCartao) io_cartao.clone();
            }
            if(io_administracao != null)
            {
                lo_clone.io_administracao = (TransacaoAdministracao) io_administracao.clone();
            }
            // Vetores vazios não têm último elemento
            try
            {
                lo_clone.io_cheque = (TransacaoCheque) lo_clone.io_vt_cheque.lastElement();
            }
            catch(NoSuchElementException e)
            {}
            try
            {
                lo_clone.io_conta = (TransacaoConta) lo_clone.io_vt_conta.lastElement();
            }
            catch(NoSuchElementException e)
            {}
            try
            {
                lo_clone.io_administracao = (TransacaoAdministracao) lo_clone.io_vt_administracao.lastElement();
            }
            catch(NoSuchElementException e)
            {}
            try
            {
                lo_clone.io_telefone = (TransacaoTelefone) lo_clone.io_vt_telefone.lastElement();
            }
            catch(NoSuchElementException e)
            {}
            return lo_clone;
        }
        catch(CloneNotSupportedException the_ao_ex_clone)
        {
            throw new InternalError(the_ao_ex_clone.getMessage());
        }
    }



    public static final class TransacaoCartao extends VeSObject implements Serializable , VeSCloneable
    {
        private static final long serialVersionUID = -9202813492805632536L;

        /** Tipo da transação, pode ser uma das indicadas em |Estabelecimento.DalbeTorTransacaoTipo|.*/
        public String    is_tipo = null;
        /** RFU**/
        public VeSInteger in_plano = null;
        /** RFU**/
        public VeSInteger in_ciclo = null;
        /** RFU**/
        public Long      in_item = null;
        /** Número de parcelas para transações financiadas e comprovante. **/
        public VeSInteger in_parcelas;
        /** Indica que esta sendo feita uma transação em off.**/
        public Boolean   ib_status_off_line = null;
        /** RFU
         * Indica se ouve tentativa de conexão quando a transação em on|td. Caso o status offline seja TRUE
         * e esta variável FALSE quer dizer que deu um down in line. Caso ouve conexão ela fica TRUE. **/
        public Boolean   ib_on_line_original = null;
        /** RFU**/
        public String    is_administradora = null;
        /** RFU**/
        public VeSInteger in_cartao_tipo_leitura;
        /** Número do cartão. **/
        public String    is_cartao_numero = null;
        /** Array que armazena o BCD do nuero do cartão.**/
        public byte[]  ih_cartao_numero = null;
        /** Data de validade contendo dia 1.**/
        public VeSDate   id_validade = null;
        /** Trilha I do cartão.**/
        public byte[]    ih_cartao_trilha1 = null;
        /** Trilha II do cartão.**/
        public byte[]    ih_cartao_trilha2 = null;
        /** Se a trilha lida não tem barras será colocada a entrada no lugar das barras.**/
        public String    is_entrada = null;
        /** Utilizado para a impressão correta quando o cartão não tem barras e o lojista digita o número.**/
        public String    is_entrada_original = null;
        /** Nome no cartão. caso seja nulo pode utilizar a administradpra no caso de ser um pix.**/
        public String    is_nome = null;
        /** RFU**/
        public String    is_cvv2 = null;
        /** RFU, antiga ib_off_line_qualificado**/
        public Boolean   ib_sam_ok = null;
        /** Indica se foi digitada ou não a senha.**/
        public Boolean   ib_senha_digitada = Boolean.FALSE;
        /** indica se comprovante deve ser ou não assinado pelo cliente, para cartões off-line.**/
        public Boolean   ib_comprovante_assinar = null;
        /**
         * Tipo da criptografia dos dados do cartão. valores possíveis são<br>
         * 2-texto em claro tanto do cartão quando a senha,<br>
         * 4-dados do cartão criptografados,<br>
         * 8-os dados do carão em claro e a senha criptografada.<br>
         * Caso seja algum valor diferente dos possiveis o valor do cartão em claro.
         * @deprecated substituido por in_data_encript_type
         **/
        @Deprecated
        public String    is_tipo_criptografia = null;
        /**
         * Quando o tipo de criptografia for DUKPT o protocolo criptografa o campo
         * entrada - is_entrada
         * trilha I - ih_cartao_trilha1
         * trilha II - ih_cartao_trilha2
         *
         * Quando o tipo de criptografia é WWBK o protocolo descriptografa o campo
         *
         * Quando for a WK utilizada no DUKPT é criptografado o número do cartão
         */
        public Short in_data_encript_type = null;

        /**
         * Tipo de criptografia realizada na senha digitada por esse cartão
         */
        public Short in_password_encript_type = null;

        /**
         * O cliente tentou uma transação no chip e falhou, tentamos numa transação
         * tarja, é muito importante enviar no maximo duas transações consecutivas
         * neste modo, registrar a ocorrência.
         */
        private int in_fallback_tarja_count = 0;

        /**
         * O cliente tentou uma transação no chip e falhou, tentamos numa transação
         * tarja, é muito importante enviar no maximo duas transações consecutivas
         * neste modo, registrar a ocorrência.
         */
        private int in_fallback_chip_count = 0;

        /**
         * Número de sequência do PAN do cartão.
         */
        public VeSInteger in_pan_sequence_number = null;

        /**
         * Nome da aplicação do cartão.
         */
        public String    is_cartao_aplicacao_titulo = null;

        /**
         * Amarração de emissor e adquirente em função da relação estabelecida entre essas entidades.
         * Os valores possíveis são:
         * 0 0 Transação sem amarração
         * 1 2 Adquirente garantidora de tecnologia do emissor
         * 1 3 Emissor com tecnologia da adquirente
         * 2 2 Adquirente garantidora de tecnologia do emissor, com segregação da rede de autorização do emissor
         * 2 3 Emissor com tecnologia da adquirente, com segregação da rede de autorização do emissor
         * 1 4 Adquirente garantidora de tecnologia do emissor. Limitada à(s) versões(ens) do(s) AAF(s)
         * 1 5 Emissor com tecnologia da adquirente. Limitada à(s) versões(ens) do(s) AAF(s)
         * 2 4 Adquirente garantidora de tecnologia do emissor, com segregação da rede de autorização
         * do emissor. Limitada à(s) versões(ens) do(s) AAF(s)
         * 2 5 Emissor com tecnologia da adquirente, com segregação da rede de autorização do
         * emissor. Limitada à(s) versões(ens) do(s) AAF(s)
         */
        public String    is_cartao_rede_adquirente_informacao = null;
        /**
         * Tag utilizadas para o processamento digital em hexa. Nas tags 5F24 e 5F34 vem o tamanho entre postos como separadores.
         */
        public String    is_tag_chip = null;
        /**
         * Nome do aplicativo utilizado pra realizado a transação.
         */
        public String is_aid = null;
        /**
         * Criptograma da transação informado pelo pinpad. Deve estar
         * presente na solicitação em caso de transação com criptograma.
         * Caso seja realizada uma transação digitada ou qualquer outra
         * transação por tarja, não há necessidade de preencher este
         * campo.
         */
        public String  is_criptograma = null;
        /**
         * Dados adicionais da transação conforme recebido do pinpad
         * name: Dados adicionais
         */
        public String  is_dados_adicionais = null;
        /** Somente para cartões chip BMLC (mastercard). tags específicas* */
        public String is_mascara_numero_impressao = null;
        /**
         * RFU
         * Da tag opcional que chega do dispositivo no caso do passave, mandatória caso seja a tag OSP
         */
        public byte[]    ih_transacao_tag_mandatoria_opcional;
        public byte[]    ih_transacao_tag_final;

        public byte[] ih_cartao_service_code;

        /** Para clubes que solicitam uma via diferente do cartão.**/
        public VeSInteger in_cartao_via = null;

        /**
         * RFU** gateway  codigo 10,11,12
         */
        public String  is_cartao_titularidade;

        public boolean ib_offline_rejeitada_enviar;

        /**
         *Identifica o país do emissor
         */
        public VeSInteger in_cartao_country_issuer;




        public TransacaoCartao()
        {
            super();
        }
        public boolean Fallback()
        {
            if(in_fallback_chip_count > 0 || in_fallback_tarja_count > 0){
                return true;
            }
            return false;
        }
        public void FallbackChip()
        {
            in_fallback_chip_count++;
        }
        public void FallbackChipRemove()
        {
            in_fallback_chip_count= 0;
        }
        public int FallbackChipCount()
        {
            return in_fallback_chip_count >0?1:0;
        }
        public void FallbackTarja()
        {
            in_fallback_tarja_count++;
        }
        public void FallbackTarjaRemove()
        {
            in_fallback_tarja_count = 0;
        }
        public int FallbackTarjaCount()
        {
            return in_fallback_tarja_count >0?1:0;
        }
        public Object clone()
        {
            try
            {
                return super.clone();
            }
            catch(CloneNotSupportedException the_ao_ex_clone_not_supported)
            {
                throw new InternalError(the_ao_ex_clone_not_supported.getMessage());
            }
        }
    }


    public static final class TransacaoConta implements VeSCloneable, Serializable
    {

        private static final long serialVersionUID = 7672537454725488231L;
        /**
         * Data do pagamento.
         */
        public VeSDate id_pagamento_data = null;
        /**
         * O valor a ser pago é livre
         */
        public String    is_valor_pagamento_tipo;
        /** Código do boleto, inicio da transação de consulta.**/
        public String    is_codigo_barra = null;
        /** Linha digitável do boleto, inicio da transação de consulta.**/
        public String    is_linha_digitavel = null;
        /** Data retornada na consulta.**/
        public VeSDate id_vencimento_data = null;
        /** Valor original retornado na consulta.**/
        public VeSDecimal in_valor = null;
        /** Multa retornada na consulta.**/
        public VeSDecimal in_multa = null;
        /** Juros retornados na consulta.**/
        public VeSDecimal in_juros = null;
        /**
         * Quando o código de barras é digitado além do códido digitado podem ser digitados valores adicionais
         */
        public String    is_entrada = null;
        /**
         * Aplica-se apenas ao masterado.
         */
        public String    is_concessionaria = null;
        public VeSInteger in_banco;

        private TransacaoConta()
        {
        }

        public final Object clone()
        {
            try
            {
                return super.clone();
            }
            catch(CloneNotSupportedException the_ao_ex_clone_not_supported)
            {
                throw new InternalError(the_ao_ex_clone_not_supported.getMessage());
            }
        }

        public String toString()
        {
            return VeSObject.toString(this, false, true);
        }
    }


    public static final class TransacaoAdministracao extends VeSObject implements Serializable, VeSCloneable
    {
        private static final long serialVersionUID = 2700433643167909799L;
        public String     is_manutencao_os_numero = null            ;  // Número da Ordem de Serviço com as informações da manutenção tipo.
        public String     is_manutencao_tecnico_identificacao = null;  // Número de identificação do técnico responsável.
        public String     is_manutencao_carga_codigo = null;           // Número do programa de trabalho a ser atualizado no terminal.
        public String     is_manutencao_ocorrencia_codigo = null;      // Ocorrência tipo código para consulta por data.
        public String     is_manutencao_eps_credenciada = null;        // Identificação do ponto credenciado tipo se tiver.
        public VeSInteger in_administracao_banco;
        public VeSInteger in_administracao_agencia;
        public VeSInteger in_administracao_conta;

        private TransacaoAdministracao(){}

        public Object clone()
        {
            try
            {
                return super.clone();
            }
            catch(CloneNotSupportedException the_ao_ex_clone_not_supported)
            {
                throw new Error("Erro interno.",the_ao_ex_clone_not_supported);
            }
        }
    }

    public static final class TransacaoTelefone extends VeSObject implements VeSCloneable, Serializable
    {
        private static final long serialVersionUID = 9190780804236636683L;
        /** Preenchido pelo usuário número*/
        public String    is_telefone_ddd;
        public String    is_telefone_numero;
        public String    is_telefone_digito_verificador;
        public VeSDecimal in_telefone_valor_recarga;
        public String    is_telefone_pagamento_tipo;
        public String 	 is_telefone_operadora;


        private TransacaoTelefone()
        {
            super();
        }

        public Object clone()
        {
            try
            {
                return super.clone();
            }
            catch(CloneNotSupportedException the_ao_ex_clone_not_supported)
            {
                throw new Error("Erro interno.",the_ao_ex_clone_not_supported);
            }
        }

    }

    public static final class TransacaoBanco extends VeSObject implements Serializable, VeSCloneable
    {
        private static final long serialVersionUID = -4880381304964412474L;

        public VeSInteger in_banco_codigo = null;
        public VeSInteger in_banco_agencia = null;
        public VeSInteger in_banco_conta = null;
        public VeSInteger in_banco_boleto_numero = null;
        public VeSDecimal in_banco_valor = null;

        private TransacaoBanco()
        {
            super();
        }

        public Object clone()
        {
            try
            {
                return super.clone();
            }
            catch(CloneNotSupportedException the_ao_ex_clone_not_supported)
            {
                throw new Error("Erro interno.",the_ao_ex_clone_not_supported);
            }
        }

    }




    /**
     * Os dados coletado do lado do cheque para envio.
     */
    public static final class TransacaoCheque extends VeSObject implements Serializable, VeSCloneable
    {
        private static final long serialVersionUID = -5854907930061981399L;
        /**
         * Número do cpf ou do cnpj.
         */
        public String 	 is_cheque_cnpj_cpf;
        /**
         * Identifica a casa de compensação do cheque.
         */
        public VeSInteger in_cheque_compensacao	 = null;
        /**
         * Número do banco do cheque (preenchido com ou sem zeros).
         */
        public VeSInteger in_cheque_banco	 = null;
        /**
         * Agência onde foi emitido o cheque.
         */
        public VeSInteger in_cheque_agencia = null;
        /**
         * Conta do emissor do cheque.
         */
        public VeSInteger in_cheque_conta 	 = null;
        /**
         * Número do cheque.
         */
        public VeSInteger in_cheque_numero = null;
        /**
         * Número inicial de cheque.
         */
        public VeSInteger in_cheque_numero_inicial = null;
        /**
         * Número final de cheque. Utilizado quando a tranação é comandada ou preenchido pelo servidor quando a transação é feita completa.pos.
         */
        public VeSInteger in_cheque_numero_final = null;
        /**
         * Dígito de verificação do cheque.
         */
        public VeSInteger in_cheque_digito_verificador_inicial = null;
        /**
         * Dígito de verificação do cheque.
         */
        public VeSInteger in_cheque_digito_verificador_final = null;
        /**
         * Nome do emissor do cheque, pode ser mascarado.
         */
        public String    is_cheque_nome = null;
        /**
         * Data de nascimento do emissor do cheque.
         */
        public VeSDate id_cheque_nascimento = null; 	 // Data de nascimento do emissor.
        /**
         * Número do RG do emissor do cheque.
         */
        public String    is_cheque_rg = null;
        /**
         * Estado de emissão do RG.
         */
        public String    is_cheque_rg_estado = null;
        /**
         * RFU** Número do telefone do emissor do cheque.
         */
        public String    is_cheque_telefone = null;
        /**
         * Número do DDD do telefone do emissor do cheque.
         */
        public String    is_cheque_telefone_ddd = null;
        /**
         * Cidade do emissor do cheque.*
         */
        public String    is_cheque_consultar_cidade = null;
        /**
         * Estado do emissor do cheque.*
         */
        public String    is_cheque_consultar_estado = null;
        /**
         * Valor do cheque.
         */
        public VeSDecimal in_cheque_valor = null;
        /**
         * Data de vencimento do cheque.
         */
        public VeSDate id_cheque_vencimento = null;
        /**
         * Se tem nome tipo "pague a".
         */
        public String    is_cheque_nominal = null;
        /**
         * Cidade de emissão do cheque.
         */
        public String    is_cheque_cidade = null;
        /**
         * RFU**Observação.
         */
        public String    is_cheque_observacao = null;
        /**
         * Número do campo 7 lido no cheque se houver.
         */
        public String    is_cheque_cmc7 = null;
        /**
         * Número do campo 7 lido no cheque se houver.(Aparentemente em cheques online que funcionam é preciso inverter os campos 3 e 4.)
         */
        public String    is_cheque_cmc7_final = null;
        /**
         * Chave IC Primeiro campo do campo 7 lido no cheque.
         */
        public String    is_cheque_chave = null;
        /**
         * RFU**
         */
        public String    is_cheque_outro_valor = null;
        /**
         * Segunda ou terceira chave, 5 e 6 respectivamente
         */
        public String    is_cheque_outro_chave = null;
        /**
         * Serviço ou codigos do cheque do masteradoR1/R2, ACP ou GC/IC case 81.
         */
        public String    is_cheque_servicos = null;
        /**
         * Informado pelo cliente na hora que vai pagar.
         */
        public String    is_cheque_chave_valor = null;
        /**
         * Se o valor do cheque for digitado se é um valor fixo ou entrada livre.
         */
        public String    is_cheque_entrada = null;
        /**
         * Cep cidade do cheque.
         */
        public String    is_cheque_cep = null;
        /**
         * Se um cheque nativo é consultado somente pelo serviços ou uma consulta Registrato ou Checklink e consulta pelo serviço agregado.
         */
        public String    is_cheque_opcao_consultar = null;

        private TransacaoCheque()
        {}
        public Object clone()
        {
            try
            {
                return super.clone();
            }
            catch(CloneNotSupportedException the_ao_ex_clone_not_supported)
            {
                throw new Error("Erro interno.",the_ao_ex_clone_not_supported);
            }
        }


    }





    
    
    private NextTransactionData io_next_transaction_data = null;
    
    public void NextTransactionDataSet(byte[] ah_next_workingkey, 
    									short an_next_masterkey_dukpt_index, 
    									short an_next_cryptograph_mode)
    {
    	if(io_next_transaction_data==null)
    	{
    		io_next_transaction_data = new NextTransactionData(ah_next_workingkey, 
					   							  				an_next_masterkey_dukpt_index, 
					   							  				an_next_cryptograph_mode);
    	}
    	else
    	{
    		throw new IllegalStateException("Esta transação já possui dados para a próxima transação.");
    	}
    }
    public NextTransactionData NextTransactionDataGet()
    {
    	return io_next_transaction_data;
    }
    
    
    public final class NextTransactionData implements Serializable	{

		private static final long serialVersionUID = -7526513895258623290L;

		public final byte[] ih_next_workingkey; 
    	public final short in_next_masterkey_dukpt_index;
    	public final short in_next_cryptograph_mode;
    	
    	private NextTransactionData(byte[] ah_next_workingkey, 
				   					short an_next_masterkey_dukpt_index, 
				   					short an_next_cryptograph_mode)
    	{
    		super();
    		ih_next_workingkey = ah_next_workingkey;
    		in_next_masterkey_dukpt_index = an_next_masterkey_dukpt_index;
    		in_next_cryptograph_mode = an_next_cryptograph_mode;
    	}    
    	
	}
    
    
    
    
    /**
     * Representância de uma pergunta de sim/não
     */
    public static final class Question implements Serializable
    {
        private static final long serialVersionUID = -765364534791458724L;
        /** A pergunta. Exemplo: ("Realmente deseja cancelar a transação?"). */
        public final String         is_message;
        private final      Answer[] io_answer;
        private final      Set      io_st_answer;
        private            Answer   io_chosen_answer;
        public Question(String as_message, Answer[] ao_answer)
                throws IllegalArgumentException
        {
            if(as_message!=null && as_message.length()>0)
            {
                if(ao_answer!=null && ao_answer.length>0)
                {
                    this.is_message = as_message;
                    this.io_answer  = ao_answer;
                    final Set lo_st_answer = new HashSet();
                    for(int ln_index=0;ln_index<io_answer.length;ln_index++)
                    {
                        lo_st_answer.add(io_answer[ln_index]);
                    }
                    this.io_st_answer = Collections.unmodifiableSet(lo_st_answer);
                }
                else
                {
                    throw new IllegalArgumentException("'ao_answer' com valor inválido ("+ao_answer+").");
                }
            }
            else
            {
                throw new IllegalArgumentException("'as_message' com valor inválido ("+as_message+")");
            }
        }
        /**
         * Registra a resposta escolhida pelo usuário.
         *
         * @param ao_answer A resposta escolhida pelo usuário.
         * @exception IllegalArgumentException Se |ao_answer| não é resposta para esta pergunta.
         */
        public void ChosenAnswerSet(Answer ao_answer)
                throws IllegalArgumentException
        {
            if(ao_answer==null || io_st_answer.contains(ao_answer))
            {
                this.io_chosen_answer = ao_answer;
            }
            else
            {
                throw new IllegalArgumentException("'ao_answer' ("+ao_answer+") não é resposta para esta pergunta ("+toString()+")");
            }
        }
        public Answer ChosenAnswerGet()
        {
            return this.io_chosen_answer;
        }
        public boolean Answered()
        {
            if(io_chosen_answer!=null)
            {
                return true;
            }
            return false;
        }

        public int hashCode()
        {
            return this.is_message.hashCode();
        }
        public String toString()
        {
            return this.is_message;
        }
        public Answer[] AnswerGet()
        {
            return io_answer.clone();
        }
        /**
         * Representância de uma resposta para |Question|.
         */
        public static final class Answer extends VeSObject implements Serializable
        {
            private static final long serialVersionUID = 7013719570837425175L;

            public static final int ACTION_CANCEL_TRANSACTION = 0;
            public static final int ACTION_SEND_AGAIN_TRANSACTION = 1;
            public static final int ACTION_CONTINUE_TRANSACTION = 2;
            private static final int FIRST_ACTION = ACTION_CANCEL_TRANSACTION;
            private static final int LAST_ACTION = ACTION_CONTINUE_TRANSACTION;
            /** O texto da resposta. */
            public final String is_label;
            /** A ação a ser tomada com a resposta. @see ACTION_SEND_AGAIN_TRANSACTION */
            public final int    in_action;
            /**
             * Cria uam resposta a uam pergunta.
             *
             * @param as_label O texto da resposta.
             * @param an_action A ação a ser tomada com esta resposta.
             * @exception IllegalArgumentException Se |as_label| é nulo ou vazio.
             * @exception IllegalArgumentException Se |an_action| não indica uma ação válida.
             */
            public Answer(String as_label, int an_action)
                    throws IllegalArgumentException
            {
                if(as_label!=null && as_label.length()>0)
                {
                    if(an_action>=FIRST_ACTION && an_action<=LAST_ACTION)
                    {
                        this.is_label = as_label;
                        this.in_action = an_action;
                    }
                    else
                    {
                        throw new IllegalArgumentException("'an_action' com valor inválido ("+an_action+")");
                    }
                }
                else
                {
                    throw new IllegalArgumentException("'as_label' com valor inválido ("+as_label+")");
                }
            }
            public String toString()
            {
                return this.is_label;
            }
        }
    }
    public class Promocao implements Serializable
    {
        private static final long serialVersionUID = -3140501398758744880L;

        public String is_codigo_resposta;
        public String is_mensagem_resposta;
        public String is_mensagem_display;
        public String is_comprovante;
        public e_cupons[] io_ecupons;
        public Resgate io_resgate;

        public Promocao()
        {}

        public class e_cupons implements Serializable
        {
            private static final long serialVersionUID = -1062681590575890528L;

            public String is_tipo;
            public String is_codigo;
            public String is_nome;
            public VeSInteger in_saldo_quantidade;
            public VeSInteger in_resgate;


            public e_cupons(String as_tipo, String as_codigo, String as_nome, VeSInteger an_saldo_quantidade, VeSInteger an_resgate)
            {
                super();
                is_tipo = as_tipo;
                is_codigo = as_codigo;
                is_nome = as_nome;
                in_saldo_quantidade = an_saldo_quantidade;
                in_resgate = an_resgate;
            }

            public e_cupons()
            {
                super();
            }
        }

        public class Resgate implements Serializable
        {
            private static final long serialVersionUID = 7306769209147004766L;

            public String is_tipo;
            public String is_codigo;
            public String is_nome;
            public VeSInteger in_quantidade;
            public VeSInteger in_resgate;

            public Resgate(String as_tipo, String as_codigo, String as_nome, VeSInteger an_quantidade, VeSInteger an_resgate)
            {
                super();
                is_tipo = as_tipo;
                is_codigo = as_codigo;
                is_nome = as_nome;
                in_quantidade = an_quantidade;
                in_resgate = an_resgate;
            }

            public Resgate()
            {
                super();
            }
        }
    }
    public final class OperacaoExtrato implements Serializable{

        private static final long serialVersionUID = -8102328443601161212L;
            public VeSDate id_operacao_data = null; // Data da operação.
            public VeSInteger in_operacao   = null; // Identificador operação 99 cancelado.
            public String is_tipo 			= null; // Tipo transação.


    }

    private static final VeSDecimal ZERO = new VeSDecimal(0L);

    public VeSDecimal ValorTotalGet()
    {
        VeSDecimal ln_valor_total = null;

        ln_valor_total = (in_valor != null) ? in_valor : ZERO;

        if(in_transacao_valor_dinheiro != null)
        {
            ln_valor_total = ln_valor_total.add(in_transacao_valor_dinheiro);
        }
        if(in_taxa_servico != null)
        {
            ln_valor_total = ln_valor_total.add(in_taxa_servico);
        }
        if(in_valor_saque != null)
        {
            ln_valor_total = ln_valor_total.add(in_valor_saque);
        }
        if(in_taxa_embarque != null)
        {
            ln_valor_total = ln_valor_total.add(in_taxa_embarque);
        }
        if(TransacaoTelefoneGet() != null)
        {
            ln_valor_total = ln_valor_total.add(TransacaoTelefoneGet().in_telefone_valor_recarga);
        }
        return ln_valor_total;
    }

    public boolean equals(Object ao_other)
    {
        if(ao_other instanceof DalbeTorTransacao && equals((DalbeTorTransacao)ao_other))
        {
            return true;
        }
        return false;
    }
    public boolean equals(DalbeTorTransacao ao_other_transaction)
    {
        if(super.equals(ao_other_transaction)
           ||(ao_other_transaction.in_sequencial!=null && in_sequencial!=null && in_sequencial.equals(ao_other_transaction.in_sequencial))
           ||(id_transacao_inicio.equals(ao_other_transaction.id_transacao_inicio)
              &&((ao_other_transaction.in_sequencial_client!=null && in_sequencial_client!=null && in_sequencial_client.equals(ao_other_transaction.in_sequencial_client))
                 ||(is_terminal!=null&&ao_other_transaction.is_terminal!=null&&is_terminal.equals(ao_other_transaction.is_terminal)))))
        {
            return true;
        }
        return false;
    }
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("\r\nDalbeTorTransacao - Detalhes :\r\n");
        sb.append("Data de Envio  = ").append(this.id_client_enviado_data_hora).append("\r\n");
        sb.append("Rede           = ").append(this.is_rede).append("\r\n");
        if (this.is_resposta != null) {
            sb.append("Resposta       = ").append(this.is_resposta).append("\r\n");
        }
        if (this.in_sequencial != null) {
            sb.append("Sequencial     = ").append(this.in_sequencial).append("\r\n");
        }
        if (this.in_nsu != null) {
            sb.append("NSU            = ").append(this.in_nsu).append("\r\n");
        }
        sb.append("Tipo           = ").append(this.is_tipo).append("\r\n");

        if (this.is_tipo_original != null) {
            sb.append("Tipo Original  = ").append(this.is_tipo_original).append("\r\n");
        }

        if (this.io_cartao != null) {
            sb.append("Dados do Cartão\r\n");
            sb.append("Número        = ").append(this.io_cartao.ih_cartao_numero == null ? "Indefinido".getBytes() : this.io_cartao.ih_cartao_numero).append("\r\n");
            sb.append("Administrador = ").append(this.io_cartao.is_administradora == null ? "Nenhum" : this.io_cartao.is_administradora).append("\r\n");
            sb.append("Tipo          = ").append(this.io_cartao.is_tipo == null ? "Indefinido" : this.io_cartao.is_tipo).append("\r\n");
            sb.append("Entrada       = ").append(this.io_cartao.is_entrada == null ? "Indefinida" : this.io_cartao.is_entrada).append("\r\n");
            if (this.io_cartao.is_entrada_original != null) {
                sb.append("Entrada Orig. = ").append(this.io_cartao.is_entrada_original).append("\r\n");
            }
            sb.append("Validade      = ").append(this.io_cartao.id_validade == null ? "Indefinida" : this.io_cartao.id_validade.toString("MM/yy")).append("\r\n");
            sb.append("CVV2          = ").append(this.io_cartao.is_cvv2 == null ? "Indefinido" : "***").append("\r\n");
            sb.append("AID           = ").append(this.io_cartao.is_aid == null ? "Indefinido" : this.io_cartao.is_aid).append("\r\n");
            sb.append("Criptograma   = ").append(this.io_cartao.is_criptograma == null ? "Indefinido" : this.io_cartao.is_criptograma).append("\r\n");
            sb.append("Criptografia  = ").append(this.io_cartao.is_tipo_criptografia == null ? "Indefinida" : this.io_cartao.is_tipo_criptografia).append("\r\n");
        }

        if (this.is_transacao_produto != null) {
            sb.append("Produto        = ").append(this.is_transacao_produto).append("\r\n");
        }

        if (this.in_valor != null) {
            sb.append("Valor          = ").append(this.in_valor).append("\r\n");
        }

        if (this.in_valor_original != null) {
            sb.append("Valor Original = ").append(this.in_valor_original).append("\r\n");
        }

        sb.append(this.in_perna).append("ª Perna\r\n");
        sb.append(this.ib_tem_resposta ? "" : "Não ").append("Tem Resposta\r\n");

        sb.append(io_problem == null ? "" : "Problema: " + io_problem );

        return sb.toString();
    }
}
