/*
 * Card consult button that first has the cardholder confirm on the pinpad, in the mode the
 * datastore reports: simple, with password, or impossible. It then sends a separate consultation
 * transaction to the server and shows the receipts and video text it returns. The datastore state
 * is saved before the consultation is built and restored afterward. At the end the user either
 * resets or closes the processing window. The button is hidden, and not collected, when no linked
 * consultation exists.
 */
package dalbetor.client.graphic.transacao.cartao;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VBIWindowPrintTextShow;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSMethod;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorBotaoCartaoConsultaGenerica extends DalbeTorBotaoBaseGenerico
{	
	/**
	 * showOptionDialog returns the chosen index, so 0 means "Sim"; "Não" is the default.
	 */
	String[] is_options = new String[]{ "Sim", "Não" };
	
	public DalbeTorBotaoCartaoConsultaGenerica()
	{
		super( "Consultar" );

		this.setSize( 80, 30 );
	}
	
	/**
	 * Repeats the pinpad password confirmation until it succeeds or the window's ASK_CANCEL
	 * action, fired directly with a null event, reports a cancel. Other pinpad errors are wrapped
	 * in a processing exception. Returns true only when confirmation succeeded and the pinpad
	 * holds encrypted transaction data.
	 */
	private boolean PinPadConfirmacaoComSenha() throws DalbeTorProcessamentoException
	{
		boolean
			lb_cancelar = false,
			lb_confirmado;
		
		do
		{
			try
			{
				this.io_transaction_manager.io_dv_pinpad.TransactionWithPasswordConfirm();
			
				lb_confirmado = true;
			}
			catch( VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledException ao_ex_tecla_cancel )
			{
				if( ao_ex_tecla_cancel instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByClientException )
					new VeSWindowException( ao_ex_tecla_cancel );
				
				lb_confirmado = false;
			}
			catch( Exception ao_exception )
			{
				throw new DalbeTorProcessamentoException( ao_exception );
			}
			
			if( !lb_confirmado )
			{
				DalbeTorWindowTransacaoProcessar.ActionAskCancel
					lo_action_cancel = ( DalbeTorWindowTransacaoProcessar.ActionAskCancel )this.getActionMap().get( DalbeTorWindowTransacaoProcessar.COMMAND_ASK_CANCEL );
				
				lo_action_cancel.actionPerformed( null );
				
				lb_cancelar = lo_action_cancel.StatusCanceladoGet();
			}
		}
		while( !lb_confirmado && !lb_cancelar );

		if( lb_confirmado && this.io_transaction_manager.io_dv_pinpad.ih_transacao_informacao_criptografada != null )
			return( true );
		else
			return( false );
	}	
	
	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException
	{
		
	}
	
	/**
	 * Every normal return from this method ends with a reset or close command sent to the
	 * enclosing window. The impossible status throws instead.
	 */
	@Override
	public void DadoConsistir() throws Exception, DalbeTorNoFocusChangeSign
	{
		boolean ib_transaction_send = true;
		// A value matching none of the three branches skips confirmation and goes straight to
		// sending.
		Byte ln_confirmacao_portador = this.io_transaction_manager.io_datastore.StatusConfirmacaoPortadorGet( this.io_transaction_manager.io_dv_pinpad );
		boolean ib_confirmar = true;
		
		// PinPadConfirmacaoSimples
		if( ln_confirmacao_portador == DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_SIMPLES )
		{
			// The default button follows focus only while these questions are shown, and the
			// finally block turns this off even if the loop throws.
			UIManager.put( "Button.defaultButtonFollowsFocus", true );
			try
			{
			while( ib_confirmar )
			{
				try
				{
					if( this.io_transaction_manager.io_dv_pinpad.ConfirmMessageDisplay() )
					{
						ib_confirmar = false;						
					}
					else
					{
						int ln_resposta = JOptionPane.showOptionDialog
								(
									null,
									this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 14 ), false ),
									"",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE,
									null,
									is_options,
									is_options[1]
								);
						
						// "Sim" abandons the send. "Não", or closing the dialog (which returns
						// -1), loops back to the pinpad confirmation.
						if( ln_resposta == 0 )
						{
							ib_transaction_send = false;
							ib_confirmar = false;
						}
					}
				}
				catch( VeSPinpadCompartilhado.VeSPinpadCompartilhadoCanceledByClientException ao_ex_canceled_by_client )
				{
					// A client-side cancel asks the same question. Only "Sim" shows the cancel in
					// an exception window and stops; otherwise the pinpad prompt is tried again.
					int ln_resposta = JOptionPane.showOptionDialog
							(
								null,
								this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 14 ), false ),
								"",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								is_options,
								is_options[1]
							);
					
					if( ln_resposta == 0 )
					{
						new VeSWindowException( ao_ex_canceled_by_client );
						ib_transaction_send = false;
						ib_confirmar = false;
					}
				}
			}
			
			}
			finally
			{
				UIManager.put( "Button.defaultButtonFollowsFocus", false );
			}
		}			
		
		else if( ln_confirmacao_portador == DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_COM_SENHA )			
		{				
			if( !this.PinPadConfirmacaoComSenha() )
			{
				ib_transaction_send = false;
			}
			
		}			
		// no case: PinPadConfirmacaoImpossibilitada
		else if( ln_confirmacao_portador == DalbeTorConfiguracaoPesquisar.STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA )				
		{				
			// When confirmation is impossible, the flow stops with the network-specific message
			// thrown as a processing exception.
			ib_transaction_send = false;
			
			throw new DalbeTorProcessamentoException
			(
				this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet
				(
					DalbeTorMessageOld.MessageGet( 20 ),
					false
				)
			);
		}
		
		if( ib_transaction_send )
		{			
			boolean lb_verifica = true;
			
			// Base validation runs before the state is saved, so its exceptions stop the flow with
			// the datastore untouched.
			super.DadoConsistir();
			
			/// guardar a atual transacao, recuperar depois
			DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarState lo_state = this.io_transaction_manager.io_datastore.StateGet();
			
			// pesquisar se existe uma transacao do tipo consultar
			DalbeTorTransacao lo_transacao_consulta = this.io_transaction_manager.io_datastore.TransacaoGet();
			
			// The datastore's current transaction is retyped as the financed consultation when its
			// product contains the installments type; otherwise it becomes the address
			// consultation. Only the financed one gets "<COMPROVANTE>" as its preset video
			// response.
			lo_transacao_consulta.is_tipo = lo_transacao_consulta.is_transacao_produto.contains( DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS ) ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO : DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO;
			if( lo_transacao_consulta.is_tipo.equalsIgnoreCase( DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO ) )			
				lo_transacao_consulta.is_resposta_video = "<COMPROVANTE>";
			
			this.io_transaction_manager.io_datastore.TransacaoFinalizar( this.io_transaction_manager.io_dv_pinpad );
			
			try
			{
				try
				{
					// The send runs through ProcessAdd under a "Consultando..." label, invoking
					// TransactionSendReceive on the interaction server class. The answered
					// transaction replaces the local reference.
					lo_transacao_consulta = ( DalbeTorTransacao )this.io_transaction_manager.ProcessAdd
					(
						new VeSMethod( this.io_transaction_manager.InteractionServerClassGet(), null, "TransactionSendReceive", new Class[]{ DalbeTorTransacao.class } ),
						new Object[]{ lo_transacao_consulta },
						Boolean.TRUE,
						"Consultando...",
						null
					);
					
					if( lo_transacao_consulta.io_problem == null )
					{
						// The first "<REIMPRESSAO>" marker is removed from each receipt. The
						// non-null parts are joined with CRLF, shown only if at least one is
						// non-empty: first copy "A", second null and summary "B" give "A\r\nB".
						String 
							is_comprovante_primeira_via = lo_transacao_consulta.is_comprovante_primeira_via == null ? null : lo_transacao_consulta.is_comprovante_primeira_via.replaceFirst( "<REIMPRESSAO>", "" ),
							is_comprovante_segunda_via = lo_transacao_consulta.is_comprovante_segunda_via == null ? null : lo_transacao_consulta.is_comprovante_segunda_via.replaceFirst( "<REIMPRESSAO>", "" ),
							is_comprovante_resumido = lo_transacao_consulta.is_comprovante_resumido == null ? null : lo_transacao_consulta.is_comprovante_resumido.replaceFirst( "<REIMPRESSAO>", "" );
						
						//Imprimir comprovante
						if( ( ( is_comprovante_primeira_via != null && is_comprovante_primeira_via.length() > 0 ) ||
							  ( is_comprovante_segunda_via != null && is_comprovante_segunda_via.length() > 0 ) ||
							  ( is_comprovante_resumido != null && is_comprovante_resumido.length() > 0 ) ) )
							DalbeTorClient.ComprovanteMostrar( ( is_comprovante_primeira_via != null ? is_comprovante_primeira_via + "\r\n" : "" ) +
									( is_comprovante_segunda_via != null ? is_comprovante_segunda_via + "\r\n" : "" ) +
									( is_comprovante_resumido != null ? is_comprovante_resumido : "" ) , false );
						
						if( lo_transacao_consulta.is_resposta_video != null && lo_transacao_consulta.is_resposta_video.trim().length() != 0 )
						{	
							// A form feed splits the text: the first part goes to an information
							// message and the second to a print text window. Empty parts and any
							// parts after the second are skipped.
							if( lo_transacao_consulta.is_resposta_video.contains( "\f" ) )
							{
								String[] ls_mensagem = lo_transacao_consulta.is_resposta_video.split("\f");
								
							    if( ls_mensagem[ 0 ] != null && ls_mensagem[ 0 ].length() > 0 ) 
	    							VBIWindowMessage.InformationShow( null,  ls_mensagem[ 0 ]  );
							    
							    if( ls_mensagem.length > 1 && ls_mensagem[ 1 ] != null && ls_mensagem[ 1 ].length() > 0 )
							    {
									VBIWindowPrintTextShow lo_print_display = new VBIWindowPrintTextShow( ls_mensagem[ 1 ], false, false );
									
									lo_print_display.setVisible( true );
							    }	
							}
							else
								VBIWindowMessage.InformationShow( null, lo_transacao_consulta.is_resposta_video );
							
						}
					}
				}
				// find control key was pressed or collect is cancelled
				catch( VeSWindowProgress.VeSWindowProgressException ao_ex_progress )
				{
					// A progress window exception clears the problem, so nothing is rethrown.
					lo_transacao_consulta.io_problem = null;
				}
				catch( Throwable ao_throwable )
				{
					// save problem
					lo_transacao_consulta.io_problem = ao_throwable;
				}	
				// throws captured exception
				finally
				{
					// Any stored problem, whether caught above or returned by the server, is
					// rethrown as a processing exception. A client exception with error code 1 is
					// replaced by a network-specific message filled with two fixed names.
					if( lo_transacao_consulta.io_problem != null )
					{
						if( lo_transacao_consulta.io_problem instanceof DalbeTorProcessamentoException )
						{
							throw( ( DalbeTorProcessamentoException )lo_transacao_consulta.io_problem );
						}	
						// com problema no cliente
						else if( lo_transacao_consulta.io_problem instanceof DalbeTorClientException && ( ( DalbeTorClientException )lo_transacao_consulta.io_problem ).getErrorCode() == 1 )
						{
							DalbeTorProcessamentoException lo_ex_processamento = new DalbeTorProcessamentoException( this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 21 ), new Object[]{ "V&SPague Client", "V&SPague Server" }, false ) );
							lo_transacao_consulta.io_problem = lo_ex_processamento;
							
							throw( lo_ex_processamento );
						}
						else
						{
							// com problema no servidor ou no cliente
							throw( new DalbeTorProcessamentoException( lo_transacao_consulta.io_problem ) );
						}
					}
				}
			}
			catch( Exception e )
			{
				// An Exception escaping the consultation is shown in a window instead of
				// propagating, so the restore below still runs.
				new VeSWindowException( e );
			}
			
			// recuperar a transacao original
			this.io_transaction_manager.io_datastore.StateRecovery( lo_state );
			// The manager is pointed back at the datastore's restored transaction, so work resumes
			// on the transaction that was being keyed.
			this.io_transaction_manager.TransactionSet( this.io_transaction_manager.io_datastore.TransacaoGet() );
			
			
			if( lb_verifica )
			{
				UIManager.put( "Button.defaultButtonFollowsFocus", true );
				
				// "Sim" resets the processing window to continue the transaction; any other answer
				// closes it.
				int ln_resposta = JOptionPane.showOptionDialog
				(
					null,
					 "Deseja continuar com a transação?",
					"",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					this.is_options,
					this.is_options[1]
				);
				
				UIManager.put( "Button.defaultButtonFollowsFocus", false );
				
				if( ln_resposta == 0 ) // Continuar com a transação
				{			
					DalbeTorWindowProcessar.ComponentSendCommandToItsWindow( this, DalbeTorWindowProcessar.COMMAND_RESET_WINDOW_PROCESS );
				}
				else // sair
				{
					DalbeTorWindowProcessar.ComponentSendCommandToItsWindow( this, DalbeTorWindowProcessar.COMMAND_CLOSE_WINDOW );
				}
			}
			else
			{
				DalbeTorWindowProcessar.ComponentSendCommandToItsWindow( this, DalbeTorWindowProcessar.COMMAND_CLOSE_WINDOW );
			}
		}
		else
		{
			// This branch is reached after a declined simple confirmation or a failed password
			// confirmation.
			DalbeTorWindowProcessar.ComponentSendCommandToItsWindow( this, DalbeTorWindowProcessar.COMMAND_CLOSE_WINDOW );
		}
	}
	
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		if( !this.io_transaction_manager.io_datastore.TransacaoConsultaVinculadaVerificar() )
			this.setVisible( false );
	}
	
	@Override
	public void addNotify()
	{
		super.addNotify();
		
		// Positioning waits for super.addNotify so a window ancestor exists. The button sits 20
		// pixels from the right edge: a 500-wide window and an 80-wide button give x = 400, and y
		// is kept.
		this.setLocation( SwingUtilities.getWindowAncestor( this ).getWidth() - ( this.getWidth() + 20 ), this.getY() );
	}
	
	@Override
	public boolean isCollect()
	{
		boolean ib_collect = false;
		
		try
		{
			// A lookup failure is printed and counts as not collected.
			ib_collect = this.io_transaction_manager.io_datastore.TransacaoConsultaVinculadaVerificar(); 
		}
		catch( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e )
		{
			e.printStackTrace();
		}
		
		return ib_collect;
	}
}
