/*
 * Collects a new password and its confirmation for an administration transaction from the pinpad.
 * The new password goes into the current transaction and the confirmation into
 * ih_confirmacao_senha. PreConsistenciaFazer sets visibility from isCollect and the static
 * DalbeTorCampoBasico check. When the field is visible it reads both entries directly and masks
 * the field with asterisks. When it is hidden it calls DadoColetar, which exchanges a message with
 * the automation side before each pinpad read. Both paths reject differing entries with a message
 * fetched through RedeMensagemEspecificaGet, and DadoSet, DadoGravar and DadoConsistir are empty,
 * so the typed text never becomes the field's value.
 */
package dalbetor.client.graphic.transacao.administracao;

import lib.VeSUtil;
import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;

/**************************************************************
 *
 * Campo para inserir nova senha
 *
 **************************************************************/
public class DalbeTorCampoAdministracaoNovaSenha extends DalbeTorCampoBaseTextoGenerico {
    public static final int WIDTH_DEFAULT = 158;
    public static final int MINIMUM_COLUMNS_DEFAULT = 8;
    public static final int MAXIMUM_COLUMNS_DEFAULT = 8;
    public static final String NAME_DEFAULT = "Nova Senha";
    public static final String CONFIRMA_SENHA = "CONFIRMA SENHA:";

    //Armazena a confirmacao para validar e continuar a transacao
    private byte[] ih_confirmacao_senha            = null;

    public DalbeTorCampoAdministracaoNovaSenha(){
        // Passes width 158, equal minimum and maximum column counts of 8, two zeros and the
        // display name to the base text field.
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT, 0, 0, NAME_DEFAULT);
    }

    /**
     * Ignores its input because the password bytes are written into the transaction during
     * collection, so the asterisks shown in the field are never stored through here.
     */
    protected void DadoSet(String as_dado){
    }

    /**
     * Empty override, so saving the field writes nothing beyond what collection already put into
     * the transaction.
     */
    public void DadoGravar()throws DalbeTorProcessamentoException{
    }

    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{
        // Read once, before visibility changes, so the branch below follows the data store's
        // decision rather than the field's new visibility.
        boolean lb_coletar = isCollect();

        // The field is visible only when both the static check and lb_coletar are true; otherwise
        // it is hidden, which sends a required collection through DadoColetar.
        if (DalbeTorCampoBasico.PreConsistenciaFazer())
            setVisible(lb_coletar);
        else
            setVisible(false);

        // When the data store needs no collection nothing else happens, not even a focus move.
        if (lb_coletar){
            if (isVisible()){	     //Se estiver visivel, coleta a nova senha no pinpad
                try {
                    //Realiza a coleta da nova senha e de sua confirmacao
                    io_transaction_manager.TransactionGet().ih_nova_senha =
                        io_transaction_manager.io_dv_pinpad.AdministracaoNovaSenhaColetar(NAME_DEFAULT.toUpperCase() + ":");
                    // The confirmation is read with its own prompt; the check after it compares
                    // both entries as VeSInteger values built from their bytes, and any nonzero
                    // compareTo result throws.
                    ih_confirmacao_senha =
                        io_transaction_manager.io_dv_pinpad.AdministracaoNovaSenhaColetar(CONFIRMA_SENHA);

                    //Realiza a verificacao desta coleta de texto
                    if (new VeSInteger(io_transaction_manager.TransactionGet().ih_nova_senha).compareTo(new VeSInteger(ih_confirmacao_senha)) != 0)
                        throw new DalbeTorProcessamentoException(
                                io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                    DalbeTorMessageOld.MessageGet(106), false));

                    //Exibe asteriscos na tela em formato de senha
                    setEnabled(false);

                    // One asterisk per character of the new password decoded with the platform
                    // charset, so six ASCII digits show six asterisks; the field is disabled first
                    // so the mask cannot be edited.
                    String ls_character = "";
                    for (int ln = 0; ln < new String(io_transaction_manager.TransactionGet().ih_nova_senha).length(); ln++)
                        ls_character += "*";
                    setText(ls_character);
                } catch (Exception ex){
                    // Every failure, the mismatch included, leaves as a new
                    // DalbeTorProcessamentoException wrapping the original, and focus is then not
                    // transferred.
                    throw new DalbeTorProcessamentoException(ex);
                }
            } else
            	/** Inserido condição para utilizar o textfield simulado */
            	DadoColetar();
            // Runs after either branch, moving focus on once the password has been handled.
            transferFocus();
        }
    }

    public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException{
    }

    /**
     * Runs two rounds, and each one sends a prompt to the automation side, checks the reply and
     * then reads one entry from the pinpad. It throws nothing: any failure shows an error window
     * and clears the processing window's components, leaving in the transaction whatever was read
     * before the failure.
     */
    public void DadoColetar(){
        DalbeTorClientToAutomation	io_automation_send		= new DalbeTorClientToAutomation();
        DalbeTorClientToAutomation	io_automation_receive	= new DalbeTorClientToAutomation();

        /** Efetua a coleta para a input box usando sistema de mensagens */
        io_automation_send.automacao_coleta_retorno			= new VeSInteger(0l);
        // The prompt text is the field name and the return code starts at zero.
        io_automation_send.automacao_coleta_mensagem		= NAME_DEFAULT;
        try{
			DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
			io_automation_receive								= DalbeTorClientAutomationInteraction.RetornoProcessar();
			// Fails when a reply sequence number is present and differs from the sent one, or when
			// a reply return code is present and is not the success-confirmation code; a null
			// reply field skips its half of the test.
			if (((io_automation_receive.automacao_coleta_sequencial != null) && 
				 (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())) ||
				((io_automation_receive.automacao_coleta_retorno != null) && 
				 (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())))
					throw new Exception("Transa\u00e7\u00e3o cancelada\r\n\r\nPacote recebido diferente do esperado");

			//Realiza a coleta da nova senha
            io_transaction_manager.TransactionGet().ih_nova_senha =
                io_transaction_manager.io_dv_pinpad.AdministracaoNovaSenhaColetar(NAME_DEFAULT.toUpperCase() + ":");
            
            // Both messages are cleared so the second round starts from empty objects.
            io_automation_send.Reset();
            io_automation_receive.Reset();
            
            /** Efetua a segunda coleta para a input box usando sistema de mensagens */
            io_automation_send.automacao_coleta_retorno			= new VeSInteger(0l);
            io_automation_send.automacao_coleta_mensagem		= CONFIRMA_SENHA;
			DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
			io_automation_receive								= DalbeTorClientAutomationInteraction.RetornoProcessar();
			// Same reply test as the first round; after the confirmation read, the two entries are
			// compared as hex strings of their bytes, unlike the VeSInteger comparison in
			// PreConsistenciaFazer.
			if (((io_automation_receive.automacao_coleta_sequencial != null) && 
				 (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())) ||
				((io_automation_receive.automacao_coleta_retorno != null) && 
				 (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())))
					throw new Exception("Transa\u00e7\u00e3o cancelada\r\n\r\nPacote recebido diferente do esperado");
			
            //Realiza a coleta de confirmacao da nova senha
            ih_confirmacao_senha = io_transaction_manager.io_dv_pinpad.AdministracaoNovaSenhaColetar(CONFIRMA_SENHA);

            //Realiza a verificacao desta coleta de texto
            if (VeSUtil.ByteToHexa(io_transaction_manager.TransactionGet().ih_nova_senha).compareTo(
            		VeSUtil.ByteToHexa(ih_confirmacao_senha)) != 0)
                throw new DalbeTorProcessamentoException(
                		io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                			DalbeTorMessageOld.MessageGet(106), false));
        }
        catch (Exception ex){
        	// Shows the exception's message, or a fixed cancellation text when the exception or
        	// its message is null.
        	new DalbeTorWindowException(null, (((ex != null) && (ex.getMessage() != null)) ? ex.getMessage() : "Opera\u00e7\u00e3o cancelada"), false, null);
    		// Removes every component from the processing window held by the transaction manager,
    		// abandoning the collection.
    		io_transaction_manager.io_wn_processar.TodosComponentesRemover();
        }
    }

    /**
     * This field has no fixed value.
     */
    protected String FixedValueGet(){
        return null;
    }

	/**
	 * Collection is required only when the data store reports it.
	 */
	public boolean isCollect(){
		return io_transaction_manager.io_datastore.AdministracaoNovaSenhaColetaVerificar();
	}
}
