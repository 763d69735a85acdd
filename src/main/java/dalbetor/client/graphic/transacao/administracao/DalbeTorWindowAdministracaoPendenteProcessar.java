/*
 * Lets an operator or an automation resolve one pending transaction at a time, browsing the
 * pending records and choosing to confirm or undo the current one. The constructor computes the
 * enabled options and then takes one of two paths. When DalbeTorCampoBasico.PreConsistenciaFazer()
 * is true, it shows this navigator window with its UNDO and CONFIRM buttons. Otherwise it hides
 * the window and drives the same choice through DadoColetar, a send/receive loop with the
 * automation. Both paths navigate with TransactionConsult, which replaces io_pending, and both
 * resolve through TransactionUpdate, which leaves its outcome text in is_resposta. The manager's
 * transaction gets is_resposta "000" after a successful resolution and "078" whenever this class's
 * dispose() runs.
 */
package dalbetor.client.graphic.transacao.administracao;

import image.VBIImage;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import lib.graphic.VeSButton;
import lib.graphic.window.VBIWindowMessage;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.graphic.DalbeTorWindowNavigator;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorTransactionConsult;

public class DalbeTorWindowAdministracaoPendenteProcessar extends DalbeTorWindowNavigator
{
	private static final String  NAME_DEFAULT  = "Tratamento de Transações Pendentes";
	private static final String  CONFIRM       = "Confirmar";
	private static final String  UNDO          = "Desfazer";

	/**
	 * The pending record currently shown or offered. Each navigation replaces it with what
	 * TransactionConsult returns, and its is_transacao_comprovante_via2 is the text displayed or
	 * sent.
	 */
	private DalbeTorTransactionConsult           io_pending;
	private DalbeTorClientTransactionManager     io_transaction_manager;

	/**
	 * The option names that may be picked, set once by PreConsistenciaFazer from
	 * ButtonEnabledListGet. The list decides which buttons are visible and which CONFIRM/UNDO
	 * replies are accepted.
	 */
	private List<String>                         io_lst_button_enabled;
	/**
	 * The outcome text of the last TransactionUpdate; it is reset to null when that method starts.
	 */
	private String                               is_resposta          = null;
	
	/**
	 * When this is non-null, DadoColetar skips the automation loop entirely and only clears the
	 * components of the manager's io_wn_processar.
	 */
	public static Throwable                      lo_excecao           = null;

	public DalbeTorWindowAdministracaoPendenteProcessar( DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransactionConsult ao_pending )
	{
		super( DalbeTorWindowAdministracaoPendenteProcessar.NAME_DEFAULT, 380, 480 );

		io_transaction_manager = ao_transaction_manager;
		io_pending   = ao_pending;
		
    	// Called from the constructor, so on the automation path the whole pending dialogue
    	// finishes before the constructor returns.
    	PreConsistenciaFazer();
	}
	
	private void PreConsistenciaFazer()
	{
		// The option list must exist before either branch runs, because ButtonsAdd reads it for
		// visibility and DadoColetar sends it as the option array.
		io_lst_button_enabled = ButtonEnabledListGet();

		if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
		{
			// Carrega a mensagem
			TextSet( io_pending.is_transacao_comprovante_via2 );
			
			// Adiciona os botoes possiveis
			ButtonsAdd();
			
			// Exibe a janela
			this.setVisible( true );
		}
		else
		{
    		this.setVisible( false );
    		
			// Inicia a pendencia
    	    DadoColetar();
		}
	}
	
	/**
	 * Adds the UNDO button before the CONFIRM button. Each is hidden when its name is missing from
	 * io_lst_button_enabled, so an option the automation withholds also disappears from the
	 * screen.
	 */
	private void ButtonsAdd()
	{
		// Botao "Desfazer" (UNDO)
		ButtonAdd( new VeSButton( new AbstractAction( DalbeTorWindowAdministracaoPendenteProcessar.UNDO )
    	{
			public void actionPerformed( ActionEvent ao_event )
    		{
    			Undo();
    		}
    	} ) 
    	{{
    		// Enter is bound on this button's own input and action maps to the button's action, so
    		// pressing Enter while the button has focus runs Undo and its confirmation question.
    		this.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "action" );
    		this.getActionMap().put( "action", this.getAction() );

    		this.setIcon( VBIImage.alterar_22x22 );
    		
    		this.setVisible( io_lst_button_enabled.contains( DalbeTorWindowAdministracaoPendenteProcessar.UNDO ) );
    	}} );
    	
		// Botao "Confirmar" (CONFIRM)
    	ButtonAdd( new VeSButton( new AbstractAction( DalbeTorWindowAdministracaoPendenteProcessar.CONFIRM )
    	{
			public void actionPerformed( ActionEvent ao_event )
    		{
    			Confirm();
    		}
    	} ) 
    	{{
    		// The same Enter binding as on the UNDO button, here leading to Confirm.
    		this.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "action" );
    		this.getActionMap().put( "action", this.getAction() );

    		this.setIcon( VBIImage.confirmar_22x22 );
    		
    		this.setVisible( io_lst_button_enabled.contains( DalbeTorWindowAdministracaoPendenteProcessar.CONFIRM ) );
    	}} );
	}
	
	private void DadoColetar()
	{
		// Codigo a ser tratado pode ter vindo pelo botao SEM ter causado excecao: FECHAR
		if ( lo_excecao == null )
		{
			// Define variaveis de processamento
			DalbeTorClientToAutomation lo_automation_send    = new DalbeTorClientToAutomation();
			DalbeTorClientToAutomation lo_automation_receive = new DalbeTorClientToAutomation();
			// This value changes only when Fechar is picked, and it is what the final confirmation
			// package carries.
			VeSInteger an_retorno         = DalbeTorUtil.RETURN_CODE_SUCESS_NOT_CONFIRMATION;
			String     ls_mensagem_informativa  = null;

			// The loop repeats while the current record has receipt text. Each pass sends that
			// text with the enabled options and waits for the reply. It checks that the reply's
			// sequential matches the one sent and that its return equals
			// RETURN_CODE_SUCESS_CONFIRMATION, then acts on the chosen option. Navigating to a
			// record with no receipt text ends the loop with an_retorno still at
			// RETURN_CODE_SUCESS_NOT_CONFIRMATION.
			try
			{
				// Itera sobre as informacoes
				while ( io_pending.is_transacao_comprovante_via2 != null )
				{	
					// PASSO ==> CASO * [1-A]
					
					// Define as informações (valores e mensagem) da coleta
					lo_automation_send.automacao_coleta_retorno       = new VeSInteger( 0L );
					lo_automation_send.automacao_coleta_tipo          = "X"; // Mostra somente mensagem
					lo_automation_send.automacao_coleta_mensagem      = lo_automation_send.automacao_coleta_video_mensagem = io_pending.is_transacao_comprovante_via2;
					// The options go out in ButtonEnabledListGet order. For example, all seven,
					// from Primeira to Fechar, are sent when the automation withheld none.
					lo_automation_send.automacao_coleta_opcao         = io_lst_button_enabled.toArray( new String[ io_lst_button_enabled.size() ] );
					lo_automation_send.transacao_nsu_rede             = io_pending.in_transacao_nsu_rede;
					
					// Envie o pacote para a automacao
					DalbeTorClientAutomationInteraction.Send( lo_automation_send, 0, true, null );
					
					// PASSO ==> CASO * [2-C]
					
					// Recupere a informacao da automacao
					lo_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					// Verifique o numero sequencial enviado
					if ( lo_automation_receive.automacao_coleta_sequencial == null || lo_automation_send.automacao_coleta_sequencial.intValue() != lo_automation_receive.automacao_coleta_sequencial.intValue() )
						throw new IOException( "Sequencial recebido (" + lo_automation_receive.automacao_coleta_sequencial + ") diferente do esperado (" + lo_automation_send.automacao_coleta_sequencial + ")" );
					
					// Verifique o retorno da coleta
					if ( lo_automation_receive.automacao_coleta_retorno == null || DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != lo_automation_receive.automacao_coleta_retorno.intValue() )
						throw new IOException( "Retorno recebido (" + lo_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + lo_automation_send.automacao_coleta_retorno + ")" );
					
					// Verifique a opcao informada
					if ( lo_automation_receive.automacao_coleta_informacao == null )
						throw new IOException( "Nenhuma opcao (automacao_coleta_informacao) informada" );
					
					// The reply passes through VeSString.AcentoTirar before the case-insensitive
					// comparisons. The CONFIRM/UNDO check below maps it back to the exact
					// constant, because io_lst_button_enabled.contains compares case-sensitively.
					lo_automation_receive.automacao_coleta_informacao = VeSString.AcentoTirar( lo_automation_receive.automacao_coleta_informacao );
					
					// Voltar na coleta
					if ( lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( "Primeira" ) )
						io_pending = io_transaction_manager.TransactionConsult( io_pending, "Primeira" );
					
					else if ( lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( "Anterior" ) )
						io_pending = io_transaction_manager.TransactionConsult( io_pending, "Anterior" );

					// Conjecao de opcoes para a requisicao de transacao concluida
					else if ( lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( DalbeTorWindowAdministracaoPendenteProcessar.CONFIRM ) || lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( DalbeTorWindowAdministracaoPendenteProcessar.UNDO ) )
					{
						// Esta transacao pode ser concluida?
						if ( io_lst_button_enabled.contains( lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( DalbeTorWindowAdministracaoPendenteProcessar.CONFIRM ) ? DalbeTorWindowAdministracaoPendenteProcessar.CONFIRM : DalbeTorWindowAdministracaoPendenteProcessar.UNDO ) )
						{
							// Resolve a transacao pendente
							if ( !this.TransactionUpdate( lo_automation_receive.automacao_coleta_informacao ) )
								throw new IOException( is_resposta );

							// PASSO ==> CASO * [2-A]
							
							// Define o pacote para informar a automacao de transacao concluida
							lo_automation_send = lo_automation_receive;
							// The received packet is reused as the outgoing one, so its other
							// fields are kept. Only the return is reset to 0 and the message set
							// to is_resposta.
							lo_automation_send.automacao_coleta_retorno  = new VeSInteger( 0L );

							// A failed update has already left the loop above, so this text
							// reports the successful outcome.
							lo_automation_send.automacao_coleta_mensagem = is_resposta;

							// Envie o pacote para a automacao
							DalbeTorClientAutomationInteraction.Send( lo_automation_send, 0, true, null );
							
							// PASSO ==> CASO * [3-A]
							
							// Recupere a informacao da automacao
							lo_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
							
							// A second round trip acknowledges the outcome. A sequential mismatch,
							// or a return other than RETURN_CODE_SUCESS_CONFIRMATION, aborts with
							// an error even though TransactionUpdate has already succeeded.
							if ( lo_automation_receive.automacao_coleta_sequencial == null || lo_automation_send.automacao_coleta_sequencial.intValue() != lo_automation_receive.automacao_coleta_sequencial.intValue()
							  || lo_automation_receive.automacao_coleta_retorno == null || DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != lo_automation_receive.automacao_coleta_retorno.intValue() )
								throw new IOException( "Sequencial e/ou Retorno invalido(s)" );
							
							// Sai da recepcao de transacoes pendentes
							lo_automation_receive.automacao_coleta_retorno = new VeSInteger( 0L );

							// Leaves the loop after one resolution, so at most one pending
							// transaction is resolved per call.
							break;
						}
						else
							throw new IOException( "Transacao (" + lo_automation_receive.automacao_coleta_informacao + ") nao habilitada" );
					}
					// Avancar na coleta
					else if ( lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( "Proxima" ) )
						io_pending = io_transaction_manager.TransactionConsult( io_pending, "Proxima" );
					
					else if ( lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( "Ultima" ) )
						io_pending = io_transaction_manager.TransactionConsult( io_pending, "Ultima" );

					else if ( lo_automation_receive.automacao_coleta_informacao.equalsIgnoreCase( "Fechar" ) )
					{
						// Fechar is the only exit that changes an_retorno, reporting
						// RETURN_CODE_ERROR_OPERATOR_CANCEL together with an informative message.
						an_retorno = DalbeTorUtil.RETURN_CODE_ERROR_OPERATOR_CANCEL;
						ls_mensagem_informativa = "Transacao cancelada pelo operador.";
						
						break;
					}
					else
						throw new IOException( "Opcao (" + lo_automation_receive.automacao_coleta_informacao + ") invalida" );
				}
				
                // Reached only when no exception occurred. A thrown DalbeTorException or
                // IOException skips this final package and shows an error window instead.
                lo_automation_send.Reset();

				// Envie o pacote para a automacao
			    DalbeTorClientAutomationInteraction.AdministracaoPendentePacoteConfirmacaoEnviar( an_retorno, ls_mensagem_informativa );
			}
			catch( DalbeTorException ex )
			{
				// Define e mostra uma janela de erro
				new DalbeTorWindowException( null, "Transacao cancelada" + ( ex.getMessage() != null ? " - " + ex.getMessage() : "" ), false, null );
			} 
			catch ( IOException ao_ex_io )
			{
				// Define e mostra uma janela de erro
				new DalbeTorWindowException( null, "Transacao cancelada" + ( ao_ex_io.getMessage() != null ? " - " + ao_ex_io.getMessage() : "" ), false, null );
			}
		}
		else
		{
			io_transaction_manager.io_wn_processar.TodosComponentesRemover();
		}
	}

	/**
	 * The window-path resolution. After a yes answer it resolves the pending record with the
	 * button's name and shows is_resposta.
	 */
	private void QuestionAsk( String as_question )
	{
		if ( VBIWindowMessage.QuestionShow( null, "Deseja realmente \"" + as_question + "\" esta transação ?" ) == VBIWindowMessage.YES_OPTION )
		{
			boolean lb_sucesso = this.TransactionUpdate( as_question );
			VBIWindowMessage.Show( null, is_resposta, lb_sucesso ? 1 : 3, VBIWindowMessage.OK_OPTIONS );

			// On success the window closes through super.dispose(), which bypasses this class's
			// dispose, so the "000" set by TransactionUpdate is not overwritten with "078". A
			// failure or a no answer keeps the window open.
			if ( lb_sucesso )
			    super.dispose();
		}
	}
	
	/**
	 * Resolves io_pending by calling TransactionPendingConsultUpdate with its id_data_atual, its
	 * in_sequencial, the upper-cased resolver and its in_transacao_nsu; for example, "Desfazer" is
	 * sent as "DESFAZER". It returns false, with a matching is_resposta, on a false result or on
	 * any exception.
	 */
	private boolean TransactionUpdate( String as_resolver )
	{
		boolean lb_sucesso = false;

		try
		{
			is_resposta = null;
			
			// Monta o objeto de transacao
			if ( lb_sucesso = io_transaction_manager.TransactionPendingConsultUpdate( new Object[]{ io_pending.id_data_atual, io_pending.in_sequencial, as_resolver.toUpperCase(), io_pending.in_transacao_nsu } ) )
			{
				// Responde sucesso a transacao
				io_transaction_manager.TransactionGet().is_resposta = "000";
				// Only success marks the manager's transaction with "000"; a failure leaves its
				// is_resposta untouched.
				is_resposta = "Transação concluída com sucesso";
			}
			else
				is_resposta = "Falha na resolução da transação.";
		}
		catch ( Exception ao_ex )
		{
			is_resposta = "Exceção ocorrida durante a resolução da transação.";
		}
		
		return lb_sucesso;
	}
 
	/**
	 * Moves to the first pending record. As in Previous, Next and Last, the displayed text changes
	 * only when the new record has receipt text. A DalbeTorException is printed, and io_pending
	 * keeps its previous value.
	 */
	public void First()
	{
		try
		{
			io_pending = io_transaction_manager.TransactionConsult( io_pending, "Primeira" );
			
			if ( io_pending.is_transacao_comprovante_via2 != null )
				TextSet( io_pending.is_transacao_comprovante_via2 );
		}
		catch ( DalbeTorException ex )
		{
			ex.printStackTrace();
		}
	}
	
	public void Previous()
	{
		try
		{
			io_pending = io_transaction_manager.TransactionConsult( io_pending, "Anterior" );
			
			if ( io_pending.is_transacao_comprovante_via2 != null )
				TextSet( io_pending.is_transacao_comprovante_via2 );
		}
		catch ( DalbeTorException ex )
		{
			ex.printStackTrace();
		}
	}
	
	public void Next()
	{
		try
		{
			io_pending = io_transaction_manager.TransactionConsult( io_pending, "Proxima" );
			
			if ( io_pending.is_transacao_comprovante_via2 != null )
				TextSet( io_pending.is_transacao_comprovante_via2 );
		}
		catch ( DalbeTorException ex )
		{
			ex.printStackTrace();
		}
	}
	
	public void Last()
	{
		try
		{
			io_pending = io_transaction_manager.TransactionConsult( io_pending, "Ultima" );
			
			if ( io_pending.is_transacao_comprovante_via2 != null )
				TextSet( io_pending.is_transacao_comprovante_via2 );
		}
		catch ( DalbeTorException ex )
		{
			ex.printStackTrace();
		}
	}

	public void Confirm()
	{
	    // Verifica se o usuario deseja realmente "Confirmar"
	    this.QuestionAsk( DalbeTorWindowAdministracaoPendenteProcessar.CONFIRM );
	}
	
	public void Undo()
	{
	    // Verifica se o usuario DESEJA realmente "Desfazer"
	    this.QuestionAsk( DalbeTorWindowAdministracaoPendenteProcessar.UNDO );
	}
	
	/**
	 * Starts from all seven options and removes any whose name appears in
	 * DalbeTorClientAutomationInteraction.is_transacao_opcao, matching exact case; names not in
	 * the list are ignored. Both branches return the same list. For example, an is_transacao_opcao
	 * of { "Desfazer" } leaves six options and hides the UNDO button.
	 */
	public List<String> ButtonEnabledListGet()
	{
    	List<String> lo_lst_button_enabled = new ArrayList<String>();
		lo_lst_button_enabled.add( "Primeira"   );
		lo_lst_button_enabled.add( "Anterior"   );
		lo_lst_button_enabled.add( DalbeTorWindowAdministracaoPendenteProcessar.CONFIRM   );
		lo_lst_button_enabled.add( DalbeTorWindowAdministracaoPendenteProcessar.UNDO   );
		lo_lst_button_enabled.add( "Proxima"    );
		lo_lst_button_enabled.add( "Ultima"     );
		lo_lst_button_enabled.add( "Fechar"     );

		// Foi informada alguma lista?
		if ( DalbeTorClientAutomationInteraction.is_transacao_opcao != null )
		{
			// Limpa a opcao de todas as opcoes
			for ( int ln=0; ln<DalbeTorClientAutomationInteraction.is_transacao_opcao.length; ln++ )
				if ( lo_lst_button_enabled.contains( DalbeTorClientAutomationInteraction.is_transacao_opcao[ ln ] ) )
					lo_lst_button_enabled.remove( DalbeTorClientAutomationInteraction.is_transacao_opcao[ ln ] );
			
			return lo_lst_button_enabled;
		}
		else
			// Retorna a opcao com todas
			return lo_lst_button_enabled;
	}
	
	/**
	 * Every close through this method first marks the manager's transaction with "078", which
	 * requires a current transaction to exist.
	 */
	public void dispose()
	{
		io_transaction_manager.TransactionGet().is_resposta = "078";
		
		super.dispose();
	}

}
