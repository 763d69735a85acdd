/*
 * Processing button for the batch window. It sends the transaction through the generic base,
 * copies the response text into a static field and hands any failure to TransactionCancel. It
 * starts disabled and does not collect input.
 */
package dalbetor.client.graphic.transacao.lote;

import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorServerException;
import dalbetor.structure.DalbeTorConfirmacaoPositiva;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorBotaoLoteProcessar extends DalbeTorBotaoBaseProcessarGenerico
{
	
	/**
	 * Shared by all instances; holds the last transaction's is_resposta_video, or null when there
	 * was no transaction.
	 */
	protected static String is_resposta_video = null;   
	
	private boolean PinPadConfirmacaoComSenha() throws DalbeTorProcessamentoException
	{
		return true;
	}

	protected void TransactionReceivedVerify() throws Exception
	{
	}
	
	public boolean isCollect()
	{
		return false;
	}
	
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		try
		{
			TransactionToServerSendAndReceive();
			DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
			// Set after the send returns; a null transaction leaves it null.
			is_resposta_video = lo_transaction != null ? lo_transaction.is_resposta_video : null;
			synchronized ( io_transaction_manager )
			{
				if ( lo_transaction != null )
				{
					// Runs while holding the manager's lock; in this class the display hook
					// returns immediately.
					TransactionResultOnVideoShow();
				}
			}
		}
		catch ( Exception ao_exception )
		{
			// The send absorbs exceptions from its parent call, so failures reaching here come
			// from its preparation steps, such as the card and confirmation-status lookups.
			TransactionCancel( ao_exception );
		}
	}
	
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		
		int ln_quantidade_perguntas = 0;
		
		ib_transaction_wait = true;
		io_transaction_manager.TransactionGet().TransacaoCartaoGet();
		io_transaction_manager.io_datastore.StatusConfirmacaoPortadorGet( io_transaction_manager.io_dv_pinpad );
		if ( ib_transaction_send )
		{
			DalbeTorConfirmacaoPositiva[] lo_perguntas = io_transaction_manager.io_datastore.PromptClienteGet();
			try
			{
				// A null prompt array gives a count of zero through the caught
				// NullPointerException.
				ln_quantidade_perguntas = lo_perguntas.length;
			}
			catch ( NullPointerException ao_ex_null_pointer )
			{
				ln_quantidade_perguntas = 0;
			}
		}
		
		try
		{
			// Every exception from the parent send is caught here and not rethrown, whatever its
			// type or code.
			super.TransactionToServerSendAndReceive();
		}
		catch(Exception e)
		{
			if(e instanceof DalbeTorClientException)
			{
				switch (((DalbeTorClientException)e).getErrorCode())
				{
				
				default:
					
				}
			}
			
			else if(e instanceof DalbeTorServerException)
			{
				switch (((DalbeTorServerException)e).getErrorCode())
				{
				
				default:
					
				}
			}
		}
	}
	
	protected void TransactionResultOnVideoShow()
	{
		return;		
	}
	
	public DalbeTorBotaoLoteProcessar()
	{
		super();
		super.setEnabled( false );
	}
}
