/*
 * Lets the user pick a phone operator for the current telephone transaction from a list loaded out
 * of the datastore, and stores the choice in the transaction's telefone data. PreConsistenciaFazer
 * runs first: it fills and preselects the list, may run a DDD confirmation, then either shows the
 * list or, when it is hidden, hands collection to the inherited two-argument DadoColetar.
 * DadoConsistir narrows the datastore's concessionárias to the chosen operator, and DadoGravar
 * writes the choice. The DDD confirmation either opens a DalbeTorWindowTelefoneDDD dialog or loops
 * over the automation interface until the returned DDD matches the transaction's.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Swing list field whose items come from TransacaoTelefoneOperadoraCarregar; isCollect depends
 * only on whether any item was loaded.
 */
public class DalbeTorListaOperadora
    extends DalbeTorListaBaseGenerica
{
    /**
     * Passed to the base constructor and reused as the field name when collection is handed to the
     * inherited DadoColetar(String, String).
     */
    public static final String NAME_DEFAULT = "Operadora";

    public DalbeTorListaOperadora()
    {
        super(300, NAME_DEFAULT);
    }

    @Override
    public void DadoGravar()
        throws DalbeTorProcessamentoException
    {
        // The selected value is cast to String, so the items must be Strings; with nothing
        // selected the cast yields null and DadoSet stores null as the operator.
        DadoSet((String) io_lt_list.getSelectedValue());
    }

    @Override
    protected void DadoSet(String as_dado)
    {
        // Writes straight into the telefone part of the transaction held by the transaction
        // manager; no check is made here, so null or empty text is stored as given.
        io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_operadora = as_dado;
    }

    @Override
    public void PreConsistenciaFazer()
        throws DalbeTorProcessamentoException
    {
        // carrega as operadoras
        io_lt_list.setListData(io_transaction_manager.io_datastore.TransacaoTelefoneOperadoraCarregar());
        // Preselecting the first operator means DadoGravar and DadoConsistir see a selection even
        // if the user never touches the list; an empty load leaves nothing selected.
        if (io_lt_list.getModel().getSize() >= 1)
        {
            io_lt_list.setSelectedIndex(0);
        }

        // DDD
        if (io_transaction_manager.io_datastore.DDDConfirmacaoNecessidadeVerificar() == true)
        {
            // The DDD step runs after the list is loaded and before the field's visibility is
            // decided, so its dialog or automation exchange happens first.
            DDDVerificar();
        }

        // preconsiste os dados
        if (DalbeTorCampoBasico.PreConsistenciaFazer() == true)
        {
            // A true result from the shared static precheck shows the list so the user picks on
            // screen.
            this.setVisible(true);
        }
        else
        {
            this.setVisible(false);
        }

        // coleta de dados
        if (this.isVisible() == false)
        {
            // When the list is hidden the choice is collected through the inherited two-argument
            // DadoColetar with an empty second argument, not through the private no-argument
            // DadoColetar below.
            DadoColetar(NAME_DEFAULT, "");
        }
    }

    @Override
    public void DadoConsistir()
        throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
        super.DadoConsistir();
        // filtra as concessionarias pela operadora selecionada
        if (io_lt_list.getSelectedValue() != null)
        {
            // The toString of the selected item is the filter key; when the list is empty nothing
            // is selected and no filter call is made.
            io_transaction_manager.io_datastore.TelefoneConcessionariaFiltrar(io_lt_list.getSelectedValue().toString());
        }
    }

    @Override
    protected Object FixedValueGet()
    {
        // This field supplies no fixed value.
        return null;
    }

    /**
     * Se confirmacao do DDD for necessario verifica se o DDD esta correto.
     * 
     * @return false se a confirmacao foi cancelada
     * @exception DalbeTorProcessamentoException
     * @exception DalbeTorConfiguracaoPesquisarException
     */
    private boolean DDDVerificar()
        throws DalbeTorProcessamentoException, DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
    {
        // Stays true unless the dialog path runs and the user does not confirm; the automation
        // path never sets it false, even when its loop ends on an error.
        boolean lb_ok = true;

        // Checked again here, so the method does nothing and returns true when the datastore says
        // no DDD confirmation is needed; when the shared precheck fails, the automation loop is
        // used instead of the dialog.
        if (io_transaction_manager.io_datastore.DDDConfirmacaoNecessidadeVerificar())
        {
            // desativa a tela
            setEnabled(false);
            // preconsiste os dados
            if (DalbeTorCampoBasico.PreConsistenciaFazer() == true)
            {
                // solicita a digitacao do ddd
                io_transaction_manager.io_wn_child = new DalbeTorWindowTelefoneDDD(
                    io_transaction_manager,
                    io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_ddd);
                ((DalbeTorWindowTelefoneDDD) io_transaction_manager.io_wn_child).InternalShow();
                // reativa a tela
                setEnabled(true);
                // se nao confirmou desfaz tudo
                if (((DalbeTorWindowTelefoneDDD) io_transaction_manager.io_wn_child).WasConfirmed() == false)
                {
                    // The dialog reports not confirmed for every close except Enter with the
                    // matching DDD, Escape included, so all those routes end here and abort the
                    // transaction.
                    lb_ok = false;
                    // aborta e fecha a transacao
                    io_transaction_manager.io_wn_processar.AbortAndClose();
                }
            }
            else
                // coleta de dados
            {
                DadoColetar();
            }
        }

        return (lb_ok);
    }

    /**
     * Rotina de coleta de dados.
     * 
     * @exception DalbeTorProcessamentoException
     */
    private void DadoColetar()
        throws DalbeTorProcessamentoException
    {
        // When lo_excecao is already set no exchange takes place and the processing window only
        // has its components removed.
        DalbeTorClientToAutomation io_automation_send = null;
        DalbeTorClientToAutomation io_automation_receive = null;

        // se nao existe excecao
        if (this.lo_excecao == null)
        {
            // Repeats the request until the automation returns a non-empty DDD equal to the
            // transaction's is_telefone_ddd; a different non-empty value just asks again, an empty
            // one gets an error notice first, and any exception leaves through the catch.
            do
            {
                // coleta o conteudo

                // prepara dados para envio
                io_automation_send = new DalbeTorClientToAutomation();
                // Both objects are rebuilt on every pass, so no field from an earlier exchange
                // carries over.
                io_automation_receive = new DalbeTorClientToAutomation();
                // The reply is paired with this request by its sequencial: a null or different
                // sequencial, or a return code other than
                // DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION, throws and so reaches the catch.
                try
                {
                    // codigo: solicita ddd
                    io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
                    io_automation_send.automacao_coleta_mensagem = "DDD Verificar";
                    io_automation_send.automacao_coleta_tipo = "X";
                    // envia solicitacao de coleta/recebe retorno de coleta
                    DalbeTorClientAutomationInteraction.Send(
                        io_automation_send,
                        120000, // 2 min
                        true,
                        null);
                    // processa dados recebidos
                    io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

                    // se nao for a mesma transacao
                    if ((io_automation_receive.automacao_coleta_sequencial == null)
                        || (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial
                            .intValue()))
                    {
                        // erro
                        throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\n" +
                            "Sequencial recebido (" + io_automation_receive.automacao_coleta_sequencial +
                            ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")");
                    }
                    // se o retorno nao for bem sucedido
                    if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())
                    {
                        // gera erro
                        throw new DalbeTorProcessamentoException(
                            (io_automation_receive.automacao_coleta_mensagem != null && !io_automation_receive.automacao_coleta_mensagem
                                .isEmpty()) ? io_automation_receive.automacao_coleta_mensagem + "\r\n\r\n" + "Retorno recebido (" +
                                io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" +
                                io_automation_send.automacao_coleta_retorno + ")"
                                : "Transação cancelada" + "\r\n\r\n" + "Retorno recebido (" +
                                    io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" +
                                    io_automation_send.automacao_coleta_retorno + ")");
                    }
                    // processa informacao recebida
                    if ((io_automation_receive.automacao_coleta_informacao != null) &&
                        (io_automation_receive.automacao_coleta_informacao.length() > 0))
                    {
                        // confirma o ddd
                        // o encaminhado deve ser igual ao necessario

                        // se for igual ao necessario encerra, senao, coleta novamente
                        if (io_automation_receive.automacao_coleta_informacao
                            .equals(io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_ddd))
                        {
                            // fim
                            break;
                        }
                    }
                    else
                        // sem informacao
                    {
                        // An empty or null reply is answered with an error notice: the send object
                        // is reset, given code zero and the invalid-data text, and sent with a
                        // zero wait; the acknowledgement must match the sequencial and carry the
                        // success code, else the catch ends the loop, otherwise the DDD is
                        // requested again.
                        io_automation_send.Reset();

                        // codigo: erro
                        io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
                        io_automation_send.automacao_coleta_mensagem = "Dados inválidos";
                        // tempo: espera encerrada (0)
                        // envia solicitacao de coleta/recebe retorno de coleta
                        DalbeTorClientAutomationInteraction.Send(
                            io_automation_send,
                            0,
                            true,
                            null);
                        // recebe retorno
                        io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

                        // se nao for a mesma transacao
                        if ((io_automation_receive.automacao_coleta_sequencial == null)
                            || (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial
                                .intValue())
                            || (io_automation_receive.automacao_coleta_retorno == null)
                            || (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno
                                .intValue()))
                        {
                            // erro
                            throw new DalbeTorProcessamentoException(
                                "Transação cancelada\r\n\r\n" + "Pacote recebido diferente do esperado");
                        }
                    }
                }
                catch (Exception ex)
                {
                    // janela de excecao
                    new DalbeTorWindowException(null, "Transação cancelada ", false, null);
                    // remove todos os componentes
                    io_transaction_manager.io_wn_processar.TodosComponentesRemover();

                    // Any failure, including the exceptions thrown above, shows a cancellation
                    // window, clears the processing window's components and stops asking; nothing
                    // is rethrown, so DDDVerificar still returns true.
                    break;
                }
            } while (true);

        }
        else
        {
            // remove todos os componentes
            io_transaction_manager.io_wn_processar.TodosComponentesRemover();
        }
    }

    @Override
    public boolean isCollect()
    {
        boolean ib_collect = false;

        // Collection is wanted only when at least one operator was loaded, so this result depends
        // on PreConsistenciaFazer having filled the list.
        if (io_lt_list.getModel().getSize() >= 1)
        {
            ib_collect = true;
        }

        return (ib_collect);
    }

}
