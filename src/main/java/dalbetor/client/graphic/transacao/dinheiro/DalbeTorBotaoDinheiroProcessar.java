/*
 * Button that sends a cash transaction through the generic processing base, marking it as waited
 * on and tolerating one client error code.
 */
package dalbetor.client.graphic.transacao.dinheiro;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.exception.DalbeTorClientException;

public class DalbeTorBotaoDinheiroProcessar extends DalbeTorBotaoBaseProcessarGenerico
{

	public DalbeTorBotaoDinheiroProcessar()
	{
		super();
		// Starts disabled when pre-consistency is off.
		setEnabled(DalbeTorCampoBasico.PreConsistenciaFazer());
	}
	
	public boolean isCollect()
	{
		return true;
	}
	
	protected void TransactionReceivedVerify() throws Exception
	{
	}
	
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		ib_transaction_wait = true;
		try
		{
			super.TransactionToServerSendAndReceive();
		}
		catch ( DalbeTorClientException ao_ex )
		{
			// A client error with code 1 ends the send quietly; any other code is rethrown to the
			// caller.
			if ( ao_ex.getErrorCode() != 1 )
			{
				throw ao_ex;
			}
		}
	}
}
