/*
 * Lets the user pick a fixed recharge amount for the current telephone transaction from a list
 * loaded out of the datastore, storing it as a decimal in the transaction's telefone data, or null
 * for the Outros entry. PreConsistenciaFazer reads the collection setting through isCollect, fills
 * and preselects the list, may confirm the check digit, and then shows the list, hands collection
 * to the inherited DadoColetar(String, String), or does neither. The check digit is confirmed
 * either by a DalbeTorWindowTelefoneDigitoVerificador dialog or by an automation loop that repeats
 * until the returned digit equals the transaction's is_telefone_digito_verificador.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Items other than the literal Outros are parsed as decimals after commas become dots;
 * FixedValueGet supplies the transaction product as this field's fixed value.
 */
public class DalbeTorListaValoresFixos
    extends DalbeTorListaBaseGenerica
{
    /**
     * Passed to the base constructor and reused as the field name for the inherited two-argument
     * DadoColetar.
     */
    public static final String NAME_DEFAULT = "Valores Fixos";

    public DalbeTorListaValoresFixos()
    {
        super(NAME_DEFAULT);
    }

    @Override
    public void DadoGravar()
        throws DalbeTorProcessamentoException
    {
        // With nothing selected nothing is stored and no check runs, so the transaction keeps
        // whatever amount it already had.
        if (io_lt_list.getSelectedValue() != null)
        {
            // The value is stored before the zero check, so a zero amount is already in the
            // transaction when the exception below is thrown.
            DadoSet(io_lt_list.getSelectedValue().toString());

            // se nao for "Outros", entao verifica o valor
            if (io_lt_list.getSelectedValue().toString().equals("Outros") == false)
            {
                // The comma becomes a dot before parsing: 15,00 is read as 15.00 and passes, while
                // 0,00 compares equal to zero and is rejected; Outros skips the check because it
                // carries no amount.
                if (new VeSDecimal(io_lt_list.getSelectedValue().toString().replace(',', '.')).compareTo(0L) == 0)
                {
                    throw new DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException(
                        "Valor de Recarga deve ser maior que 0(zero).");
                }
            }
        }
    }

    @Override
    protected void DadoSet(String as_dado)
    {
        if (as_dado != null)
        {
            // Outros leaves the amount null instead of being parsed, since its text is not a
            // number.
            if (as_dado.equals("Outros"))
            {
                io_transaction_manager.TransactionGet().TransacaoTelefoneGet().in_telefone_valor_recarga = null;
            }
            else
            {
                // Same comma-to-dot conversion as in DadoGravar, so 20,50 becomes the decimal
                // 20.50; a null argument changes nothing at all.
                io_transaction_manager.TransactionGet().TransacaoTelefoneGet().in_telefone_valor_recarga =
                    new VeSDecimal(as_dado.replace(',', '.'));
            }
        }
    }

    @Override
    public void PreConsistenciaFazer()
        throws DalbeTorProcessamentoException
    {
        // Read before the list is loaded; the setting comes from configuration through isCollect,
        // not from the list contents, and is false if that lookup fails.
        boolean lb_coletar = isCollect();

        // carrega os valores fixos
        io_lt_list.setListData(io_transaction_manager.io_datastore.TransacaoTelefoneValoresFixosCarregar());
        if (io_lt_list.getModel().getSize() >= 1)
        {
            // Preselecting the first item gives DadoGravar a value to store even if the user never
            // moves the selection; an empty load leaves nothing selected.
            io_lt_list.setSelectedIndex(0);
        }

        // valor fixo: verifica digito verificador se necessario
        if (io_transaction_manager.io_datastore.TransacaoTelefoneDigitoVerificadorColetaVerificar() == true)
        {
            // The check-digit step runs after loading and before visibility is decided, so its
            // dialog or automation exchange happens first.
            TelefoneDigitoVerificadorVerificar();
        }

        // ok: coleta?
        if (DalbeTorCampoBasico.PreConsistenciaFazer() == true)
        {
            // acordo com a opcao em configuracao
            this.setVisible(lb_coletar);
        }
        else
        {
            // The list is shown only when both the shared precheck and the collection setting are
            // true; a failed precheck always hides it.
            this.setVisible(false);
        }

        // coleta de dados: se coletar e a lista nao estiver visivel
        if (lb_coletar && this.isVisible() == false)
        {
            // Hidden but collectable goes to the inherited two-argument DadoColetar; with the
            // setting false the field is neither shown nor collected, so precheck true and setting
            // false leaves the list hidden with no collection.
            DadoColetar(NAME_DEFAULT, "");
        }
    }

    @Override
    public void DadoConsistir()
        throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
        // Only the base consistency check applies to this field.
        super.DadoConsistir();
    }

    @Override
    protected Object FixedValueGet()
    {
        // The transaction product from the field parameters serves as this field's fixed value.
        return ParametersGet().is_transacao_produto;
    }

    /**
     * Se confirmacao do digito verificador for necessario verifica se o digito verificador digita esta correto.
     * 
     * @return false se a confirmacao foi cancelada
     * @exception DalbeTorProcessamentoException
     * @exception DalbeTorConfiguracaoPesquisarException
     */
    private boolean TelefoneDigitoVerificadorVerificar()
        throws DalbeTorProcessamentoException, DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
    {
        // Stays true unless the dialog runs and reports no confirmation; the automation path never
        // sets it false.
        boolean lb_ok = true;

        // A second datastore flag: both this and the caller's digit-collection flag must be true
        // for any confirmation, and when the shared precheck fails the automation loop is used
        // instead of the dialog.
        if (io_transaction_manager.io_datastore.TelefoneDigitoVerificadorConfirmacaoNecessidadeVerificar())
        {
            // desativa a tela
            setEnabled(false);
            // preconsiste os dados
            if (DalbeTorCampoBasico.PreConsistenciaFazer() == true)
            {
                // solicita a digitacao do digito verificador
                io_transaction_manager.io_wn_child = new DalbeTorWindowTelefoneDigitoVerificador(
                    io_transaction_manager,
                    io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_digito_verificador);
                ((DalbeTorWindowTelefoneDigitoVerificador) io_transaction_manager.io_wn_child).InternalShow();
                // reativa a tela
                setEnabled(true);
                // se nao confirmou desfaz tudo
                if (((DalbeTorWindowTelefoneDigitoVerificador) io_transaction_manager.io_wn_child).WasConfirmed() == false)
                {
                    // The abort runs the action registered under COMMAND_ABORT_AND_CLOSE_WINDOW in
                    // this component's action map, called with a null event.
                    lb_ok = false;
                    // aborta e fecha a transacao
                    getActionMap().get(DalbeTorWindowTransacaoProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW).actionPerformed(
                        null);
                }
            }
            else
                // coleta de dados
            {
                // coletar o digito verificador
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
            // Repeats the request until the automation returns a non-empty value equal to
            // is_telefone_digito_verificador; a different non-empty value asks again, an empty one
            // gets an error notice first, and any exception leaves through the catch.
            do
            {
                // coleta o conteudo

                // prepara dados para envio
                io_automation_send = new DalbeTorClientToAutomation();
                // Both objects are rebuilt on every pass, so nothing from an earlier exchange
                // carries over.
                io_automation_receive = new DalbeTorClientToAutomation();
                // The reply must carry the same sequencial as the request and the
                // DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION code; anything else throws and so
                // reaches the catch.
                try
                {
                    // codigo: solicita digito verificador
                    io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
                    // These three fields form the check-digit request; RetornoProcessar then
                    // yields the reply compared against this object.
                    io_automation_send.automacao_coleta_mensagem = "Digito Verificar";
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
                        // confirma o digito verificador

                        // o encaminhado deve ser igual ao necessario

                        // se for igual ao necessario encerra, senao, coleta novamente
                        if (io_automation_receive.automacao_coleta_informacao
                            .equals(io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_digito_verificador))
                        {
                            // fim
                            break;
                        }
                    }
                    else
                        // sem informacao
                    {
                        // An empty or null reply is answered by resetting the send object and
                        // sending code zero with the invalid-data text and a zero wait; a
                        // mismatched or unsuccessful acknowledgement throws, otherwise the digit
                        // is requested again.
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

                    // Any failure shows a cancellation window, clears the processing window's
                    // components and stops asking; nothing is rethrown, so the verification still
                    // returns true.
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
        try
        {
            // A lookup failure is printed and treated as do-not-collect, so the list stays hidden
            // and nothing is collected.
            ib_collect = io_transaction_manager.io_datastore.TransacaoTelefoneValorColetaVerificar();
        }
        catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e)
        {
            e.printStackTrace();
        }

        return (ib_collect);
    }

}
