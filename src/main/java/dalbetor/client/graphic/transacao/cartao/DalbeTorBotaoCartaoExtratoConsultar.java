/*
 * Button that consults a card statement. Before the base send-and-receive, it copies the statement
 * data from the pinpad into the current transaction and tells the base to wait for the reply. When
 * receipt printing is not allowed and the transaction was approved, it shows the receipts on
 * screen itself instead of using the base display.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;
import dalbetor.structure.DalbeTorTransacao;

public final class DalbeTorBotaoCartaoExtratoConsultar extends DalbeTorBotaoBaseProcessarGenerico
{
	@Override
	protected void TransactionReceivedVerify() throws Exception
	{
	}
	
	@Override
	protected void TransactionToServerSendAndReceive() throws Exception
	{
		this.io_transaction_manager.TransactionGet().io_moedeiro_extrato = this.io_transaction_manager.io_dv_pinpad.MoedeiroExtratoGet();
		
		this.ib_transaction_wait = true;
		
		super.TransactionToServerSendAndReceive();
	}
	
	@Override
	protected void TransactionResultOnVideoShow()
	{
		if( !this.io_transaction_manager.io_datastore.PermiteImpressaoComprovanteVerificar() && this.ib_transacao_aprovada )
		{
			DalbeTorTransacao lo_transaction = this.io_transaction_manager.TransactionGet();
			
			// The receipts are joined in the order first copy, summary, second copy, with no
			// separator between them. All three are then cleared.
			DalbeTorClient.ComprovanteMostrar( lo_transaction.is_comprovante_primeira_via + lo_transaction.is_comprovante_resumido + lo_transaction.is_comprovante_segunda_via, false );
			
			lo_transaction.is_comprovante_primeira_via = lo_transaction.is_comprovante_resumido = lo_transaction.is_comprovante_segunda_via = null;
		}
		else
			super.TransactionResultOnVideoShow();
	}
	
	@Override
	public boolean isCollect()
	{
		return true;
	}
}
