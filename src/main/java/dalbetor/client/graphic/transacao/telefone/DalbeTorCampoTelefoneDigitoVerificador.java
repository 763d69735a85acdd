/*
 * Defines the single-character verification-digit field for a phone transaction, whose value is
 * stored in the transaction's phone record. Before the digit is handled, PreConsistenciaFazer may
 * require the phone number to be confirmed, either in a confirmation window or through repeated
 * automation exchanges. After that it sets visibility from the collection setting, collects
 * externally when the field is hidden, and then runs the inherited processing. The window path can
 * abort the whole transaction. The automation path loops until the returned number matches the
 * transaction's number or an error cancels it.
 */
package dalbetor.client.graphic.transacao.telefone;

import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTelefoneDigitoVerificador extends DalbeTorCampoBaseTextoGenerico
{
   ////////////////////////////////////////////////////////////////////////////
    //
	public static final	int						IN_WIDTH_DEFAULT				= 36;
	public	static	final	int					IN_MIN_COLUMNS_DEFAULT		= 1;
	public	static	final	int					IN_MAX_COLUMNS_DEFAULT		= 1;
	public	static	final	String				IS_NAME_DEFAULT				= "D.V.";
	//
	////////////////////////////////////////////////////////////////////////////


	public DalbeTorCampoTelefoneDigitoVerificador (String as_texto)
	{
		// Both constructors share the same width and a one-column limit, so only one digit can be
		// entered.
		super(DalbeTorCampoTelefoneDigitoVerificador.IN_WIDTH_DEFAULT, DalbeTorCampoTelefoneDigitoVerificador.IN_MIN_COLUMNS_DEFAULT, DalbeTorCampoTelefoneDigitoVerificador.IN_MAX_COLUMNS_DEFAULT, as_texto, 1,  0, DalbeTorCampoTelefoneDigitoVerificador.IS_NAME_DEFAULT);
	}


	public DalbeTorCampoTelefoneDigitoVerificador()
	{
		super(DalbeTorCampoTelefoneDigitoVerificador.IN_WIDTH_DEFAULT, DalbeTorCampoTelefoneDigitoVerificador.IN_MIN_COLUMNS_DEFAULT, DalbeTorCampoTelefoneDigitoVerificador.IN_MAX_COLUMNS_DEFAULT, 1,  0, DalbeTorCampoTelefoneDigitoVerificador.IS_NAME_DEFAULT);
	}


	/**
	 * Same handling as the other text fields: an empty value becomes a clear "cannot be empty"
	 * error, and the no-focus-change signal is ignored.
	 */
	@Override
	public	void DadoConsistir () throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException
	{
		try
		{
			super.DadoConsistir();
		}
        catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior)
        {
            throw new DalbeTorLimiteInferiorException ("Este campo não pode ser vazio...");
        }
        catch (DalbeTorNoFocusChangeSign ao_no_focus_change)
        {
        }
	}


	@Override
	protected	void	DadoSet (String as_dado)
	{
		this.io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_digito_verificador =
			as_dado;
	}


	@Override
	public	void	PreConsistenciaFazer ()
		throws DalbeTorProcessamentoException
	{
		// Number confirmation runs first, and any processing failure is only printed, so the digit
		// field is still set up afterwards.
		try
		{
			this.TelefoneNumeroVerificar();
		}
		catch (DalbeTorProcessamentoException ao_dalbeTorProcessamentoException)
		{
			ao_dalbeTorProcessamentoException.printStackTrace ();
		}
		boolean lb_coletar = this.isCollect();

		if (DalbeTorCampoBasico.PreConsistenciaFazer())
        {
            this.setVisible(lb_coletar);
        }
        else
        {
            this.setVisible(false);
        }
        // When collection is off, the inherited PreConsistenciaFazer is skipped as well, not just
        // the collection step.
        if (lb_coletar)
        {
        	if (!this.isVisible ())
        	{
        		this.DadoColetar(DalbeTorCampoTelefoneDigitoVerificador.IS_NAME_DEFAULT, "");
        		this.transferFocus();
        	}
            super.PreConsistenciaFazer();
        }
	}


	@Override
	protected	String	FixedValueGet ()
	{
		return	(null);
	}


	/**
	 * Returns false only when the confirmation window was shown and not confirmed. In every other
	 * case, including automation collection, it returns true.
	 */
	private	boolean TelefoneNumeroVerificar ()
		throws	DalbeTorProcessamentoException, DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
	{
		boolean	lb_ok = true;

		if (this.io_transaction_manager.io_datastore.TelefoneNumeroConfirmacaoNecessidadeVerificar())
		{
			// The field is disabled while the confirmation runs. It is re-enabled only on the
			// window path, so after the automation path it stays disabled.
			this.setEnabled (false);
			if (DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				// The window is kept in io_wn_child and receives the transaction's phone number
				// for comparison. InternalShow is expected to return once the user has answered.
				this.io_transaction_manager.io_wn_child =
					new DalbeTorWindowTelefoneNumero (this.io_transaction_manager, this.io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_numero);
				((DalbeTorWindowTelefoneNumero)this.io_transaction_manager.io_wn_child).InternalShow ();
            	this.setEnabled (true);
				if (!((DalbeTorWindowTelefoneNumero)this.io_transaction_manager.io_wn_child).WasConfirmed())
				{
					lb_ok = false;
					// A refusal triggers the abort-and-close command from this field's action map
					// with a null event, closing the transaction window.
					this.getActionMap().get(DalbeTorWindowTransacaoProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW).actionPerformed(null);
				}
			}
			else
			{
				// Without the interactive mode, confirmation goes through the automation loop
				// below.
				this.DadoColetar();
			}
		}
		return	(lb_ok);
	}


	  /** *******************************************************************************
	   * Confirma o número do telefone pela automação, repetindo a coleta
	   * até que o número informado seja igual ao da transação
	   *
	   * @throws DalbeTorProcessamentoException 
	   */
	  private	void	DadoColetar ()
	    throws DalbeTorProcessamentoException
	  {
	    boolean					lb_loop				= false;
	      // When an exception is already recorded in lo_excecao, no exchange happens; all
	      // components are removed from the processing window instead.
	      if (this.lo_excecao == null)
	      {
	         do
	         {
	        	// The flag is reset on each pass, so any exception caught below ends the loop
	        	// instead of repeating it.
	        	lb_loop = false;
	            DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation ();
	            DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation ();

	            try
	            {	                  
	               io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
	               io_automation_send.automacao_coleta_mensagem	= "Número do Telefone Confirmar";
	               io_automation_send.automacao_coleta_tipo = "X";                  

	               // The timeout is 2 × 60 × 1000 = 120000 ms, matching the two-minute wait noted
	               // below.
	               DalbeTorClientAutomationInteraction.Send(io_automation_send, Integer.valueOf(2 * 60 * 1000), true, null);

	               // -- espera até ser processada, ou até passar dos 2 minutos
	               io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

	               // A missing or different sequence number means the reply belongs to a different
	               // request. The throw is caught by the catch below, which cancels the exchange.
	               if ((io_automation_receive.automacao_coleta_sequencial == null)||
	                   (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()))
	                  throw new DalbeTorProcessamentoException ("Transação cancelada\r\n" + "\r\n" + 
	               		"Sequencial recebido (" + io_automation_receive.automacao_coleta_sequencial + 
	               		") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")");

	              // -- se positivo, este pacote é valido
	              if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())
	                 throw new DalbeTorProcessamentoException ("Transação cancelada\r\n" + "\r\n" + 
	         		"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno + 
	         		") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")");

	              // An empty reply is not compared. The automation is told the data was invalid,
	              // that notice's acknowledgement is checked, and the number is asked for again.
	              if ((io_automation_receive.automacao_coleta_informacao == null)||
	                  (io_automation_receive.automacao_coleta_informacao.length() <= 0))
	              {
		         	 io_automation_send.Reset ();
	                  // -- Informa que os dados são inválidos e coleta novamente
	                  io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
	                  io_automation_send.automacao_coleta_mensagem	= "Dados inválidos";                    

	                  // The notice is sent with a timeout of 0, unlike the 120000 ms used for the
	                  // real request.
	                  DalbeTorClientAutomationInteraction.Send(io_automation_send, Integer.valueOf(0), true, null);		                  
	                  io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
	                  if ((io_automation_receive.automacao_coleta_sequencial == null)||
	                      (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())||
	                      (io_automation_receive.automacao_coleta_retorno == null)||
	                      (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()))
	                  {
	                	 throw new DalbeTorProcessamentoException ("Transação cancelada\r\n" + "\r\n" + 
	               		"Pacote recebido diferente do esperado");
	                  }
	                  lb_loop = true;
	              }
	              else if (!io_automation_receive.automacao_coleta_informacao.equals(this.io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_numero))
	              {
	                  lb_loop = true;
	              }
	            }
	            catch (Exception ex)
	            {
					// Every failure in the exchange is handled here: a cancellation window is
					// created, the processing window is cleared, and the loop ends because lb_loop
					// is still false.
					new DalbeTorWindowException (null, "Transação cancelada ",false, null);
					this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();                   
	            }
	         }
	         while (lb_loop);

	      }
	      else
	    	   this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
	   }


	@Override
	public	boolean isCollect () {

		boolean	ib_collect = false;
        try
        {
        	// A configuration lookup failure is printed and counts as no collection.
        	ib_collect = this.io_transaction_manager.io_datastore.TransacaoTelefoneDigitoVerificadorColetaVerificar();
        }
        catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_dalbeTorConfiguracaoPesquisarException)
        {
        	ao_dalbeTorConfiguracaoPesquisarException.printStackTrace ();
        }
		return	(ib_collect);
	}

}
