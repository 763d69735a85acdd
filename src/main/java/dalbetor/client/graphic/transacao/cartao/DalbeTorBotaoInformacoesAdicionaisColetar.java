/*
 * Button that gathers questions from the datastore and gets them answered either through a window
 * or through the automation interface. PreConsistenciaFazer loads the questions into io_perguntas.
 * Depending on DalbeTorCampoBasico.PreConsistenciaFazer(), it then either hands control to the
 * base class, which may post DadosColetar to open DalbeTorWindowInformacaoAdicionalPrompt, or
 * hides the button and calls DadoColetar to send each question to the automation and read its
 * reply. Both paths store the answers on the current transaction's
 * io_transacao_confirmacao_positiva_tela, which FoiColetadoVerificar reads and DadoReset clears.
 * PreConsistenciaFazer has to run before the other checks, since they read io_perguntas.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorWindowInformacaoAdicionalPrompt;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfirmacaoPositiva;

//-----------------------------------------------------------------------------------------
public class DalbeTorBotaoInformacoesAdicionaisColetar
     extends DalbeTorBotaoJanelaAuxiliarAbrir
{

	//..............................................................................
    //--- Constantes
	//..............................................................................

	public  static final String NAME_DEFAULT = "Informações Adicionais :" ;

	//..............................................................................
    //--- Atributos
	//..............................................................................

	private DalbeTorConfirmacaoPositiva[] io_perguntas ;
	
	/**
	 * Because it is static, every instance shares it. While it is non-null, DadoColetar asks
	 * nothing and only clears the processing window, and the sequential-mismatch message gains its
	 * detail text.
	 */
	public static Throwable lo_excecao = null;

	//..............................................................................
    //--- Construtor
	//..............................................................................

	public DalbeTorBotaoInformacoesAdicionaisColetar()
	{
		// NAME_DEFAULT becomes the component name; the base constructor sets the visible label.
		super( NAME_DEFAULT );
	}


	//..............................................................................
    //--- PreConsistenciaFazer
	//..............................................................................

	public void PreConsistenciaFazer()
	     throws DalbeTorProcessamentoException
	{
		// Reloaded on every call, so the datastore's questions replace any earlier array,
		// including the null left by DadoReset.
		io_perguntas = this.io_transaction_manager.io_datastore.PromptOperadorGet();
		
		// When this returns true the base flow runs: the button is shown only if questions exist,
		// and the window is posted if answering is mandatory. Otherwise the questions go through
		// the automation instead of a window.
		if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
		{
			super.PreConsistenciaFazer();
		}
		else
		{
			// The button is hidden on the automation path, the questions are asked inline, and
			// then focus moves on to the next component.
			this.setVisible( false ); 
			if ( !this.isVisible() )
			{
				// DadoColetar is the automation path; DadosColetar, one letter apart, is the
				// window path posted by the base class.
				if ( this.HaDadosParaColetar())
				{
					DadoColetar();
				}
				
				this.transferFocus() ;
			}						
		}
		
	}


	//..............................................................................
    //--- DadoReset
	//..............................................................................

	public void DadoReset()
	{
		// After this io_perguntas is null, so PreConsistenciaFazer must reload it before
		// HaDadosParaColetar or ColetaObrigatoriaVerificar runs again.
		io_perguntas = null ;
		
		// Clearing the stored answers makes FoiColetadoVerificar false, so a mandatory prompt will
		// block focus again in DadoConsistir.
		this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_tela = null ;
	}


	//..............................................................................
    //--- ColetaObrigatoriaVerificar
	//..............................................................................

	protected boolean ColetaObrigatoriaVerificar()
	     throws DalbeTorProcessamentoException
	{
		// The datastore is asked about obligation only when at least one question exists.
		if ( this.HaDadosParaColetar() && this.io_transaction_manager.io_datastore.PromptOperadorObrigatoriedadeVerificar() )
		{
			return( true );
		}
		else
		{
			return( false );
		}

	}



	//..............................................................................
    //--- FoiColetadoVerificar
	//..............................................................................

	protected boolean FoiColetadoVerificar()
	{
		// A zero-length array counts as not collected, the same as null.
		if ( this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_tela != null &&
		     this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_tela.length > 0 )
		{
			return( true ) ;
		}
		else
		{
			return( false ) ;
		}

	}


	//..............................................................................
    //--- HaDadosParaColetar
	//..............................................................................

	protected boolean HaDadosParaColetar()
	{
		// Counts every entry, including blank questions that DadoColetar skips.
		if ( this.io_perguntas.length > 0 )
		{
			return( true ) ;
		}
		else
		{
			return( false ) ;
		}

	}


	//..............................................................................
    //--- DadosColetar
	//..............................................................................

	protected void DadosColetar()
	{
		// The window receives the questions and the transaction manager, and its answers are read
		// right after construction.
		final DalbeTorWindowInformacaoAdicionalPrompt lo_wn_informação_adicional = new DalbeTorWindowInformacaoAdicionalPrompt( this.io_perguntas, this.io_transaction_manager ) ;
		// Without a current transaction the answers are not stored.
		if ( this.io_transaction_manager.TransactionGet() != null)
		{
			this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_tela = lo_wn_informação_adicional == null ? null : lo_wn_informação_adicional.RespostaGet() ;
		}
		
	}

		
	//..............................................................................
    //--- isCollect
	//..............................................................................
	
	public boolean isCollect()
	{
		// Always false for this button, whatever the questions or obligation, unlike the product
		// button, which checks both.
		return false;
	}
		
	//..............................................................................
	public void DadoColetar() throws DalbeTorProcessamentoException {
		
		
		if (lo_excecao == null ) {		
			
			// One request object is reused for every question, so each question sets retorno,
			// mensagem and tipo again after the invalid-data path has called Reset on it.
			DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation() ;
			DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation() ;
			for ( int ln = 0 ; ln < this.io_perguntas.length ; ln++ )
			{
			    try
				{
					// Blank or whitespace-only questions are skipped and get no answer, but they
					// stay in the stored array.
					if (!this.io_perguntas[ln].is_pergunta.trim().isEmpty()) {
						
						//Solicita mensagem
						io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
						io_automation_send.automacao_coleta_mensagem = this.io_perguntas[ln].is_pergunta;
						io_automation_send.automacao_coleta_tipo = "X";
						DalbeTorClientAutomationInteraction.Send(io_automation_send, 120000, true, null);
						
						//Recebe resposta
						io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
						
						//Valida Sequencial
						if (
								((io_automation_receive.automacao_coleta_sequencial == null) ||
								 (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()))
						) {
							// A missing or different sequencial in the reply ends the loop through
							// the catch below. The text naming both values is used only when
							// lo_excecao is non-null.
							throw new DalbeTorProcessamentoException( lo_excecao == null ? "Transação cancelada" : "Transação cancelada\r\n\r\nSequencial recebido (" + io_automation_receive.automacao_coleta_sequencial + ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial +")" );
						}
						
						//Valida Retorno Sucesso
						if (
								(DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())
						) {
							// Any return code other than RETURN_CODE_SUCESS_CONFIRMATION aborts.
							// The automation's own message leads the text when one was sent,
							// followed by the received and sent codes. For example, a reply code
							// of 5 with message Erro gives Erro, a blank line, then Retorno
							// recebido (5) diferente do esperado (0).
							throw new DalbeTorProcessamentoException(
									(
										(io_automation_receive.automacao_coleta_mensagem == null || io_automation_receive.automacao_coleta_mensagem.isEmpty())
										?
										"Transação cancelada\r\n\r\nRetorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")"
										:
										io_automation_receive.automacao_coleta_mensagem + 
										"\r\n\r\n" +
										"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")"
									)
								);
						}
	
						
						//Preenche valor:
						if (
								(io_automation_receive.automacao_coleta_informacao == null) || (io_automation_receive.automacao_coleta_informacao.length() <= 0)
						) {
							//Enviados Dados Invalidos
							io_automation_send.Reset();
							// An empty answer is rejected back to the automation with a Dados
							// Inválidos message. That question keeps no response and the loop
							// moves on to the next one.
							io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
							io_automation_send.automacao_coleta_mensagem = "Dados Inválidos";
							DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
							
							//Recebe resposta
							io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
							// The acknowledgment must echo the sequencial and carry the success
							// code, or the whole collection is cancelled.
							if (
									(io_automation_receive.automacao_coleta_sequencial == null) ||
									(io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()) ||
									(io_automation_receive.automacao_coleta_retorno == null) ||
									(DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())
							) {
								throw new DalbeTorProcessamentoException( "Transação cancelada\r\n\r\nPacote recebido diferente do esperado" );
							}
						} else {
							// String.getBytes() uses the platform default charset to turn the
							// answer into bytes.
							this.io_perguntas[ln].ih_resposta = io_automation_receive.automacao_coleta_informacao.getBytes();
						}
					}
				}
				catch ( final Exception ex1 ) {
					// Any failure shows its message, clears the processing window and stops
					// asking. The answers gathered so far are not stored.
					new DalbeTorWindowException( null , ex1.getMessage() != null ? ex1.getMessage() :  "Transação cancelada - Pacote recebido diferente do esperado", false, null);
					this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
					return;
				}
			}
			
			// The whole array is stored, including skipped and unanswered questions. So
			// FoiColetadoVerificar is true whenever at least one question existed and no failure
			// occurred.
			this.io_transaction_manager.TransactionGet().io_transacao_confirmacao_positiva_tela = this.io_perguntas ;
		} else {
			// With lo_excecao set, nothing is asked and no answers are stored; only the processing
			// window is emptied.
			this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
		}
		
	}


}
