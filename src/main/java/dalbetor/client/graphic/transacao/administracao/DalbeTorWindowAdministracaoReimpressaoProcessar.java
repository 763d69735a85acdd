/*
 * Builds the receipt reprint window by passing the base processing window a title, five numeric
 * layout values, the transaction manager, the parameters and its components: original date,
 * document number and original value fields, a receipt copy list and the reprint button. After
 * construction the window may register itself on the manager. On dispose it may close the pinpad
 * before the base cleanup runs.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorCampoDataTransacaoOriginal;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDocumentoNumero;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValorOriginal;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

public final class DalbeTorWindowAdministracaoReimpressaoProcessar extends DalbeTorWindowTransacaoProcessar
{
	public DalbeTorWindowAdministracaoReimpressaoProcessar( DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters )
	{
		super
		(
			"Reimpressão de Comprovante", 445, 50, 50, 10, ao_transaction_manager, ao_parameters,
			new DalbeTorTransacaoComponenteManipular[]
			{
				new DalbeTorCampoDataTransacaoOriginal(),
				new DalbeTorCampoTransacaoDocumentoNumero(),
				new DalbeTorCampoTransacaoValorOriginal(),
				new DalbeTorListaAdministracaoComprovanteVia(),
				new DalbeTorBotaoAdministracaoReimpressaoProcessar()
			}
		);
				
		// The window registers itself as the manager's processing window only when
		// PreConsistenciaFazer returns false.
		if( !DalbeTorCampoBasico.PreConsistenciaFazer() )
			this.io_transaction_manager.io_wn_processar = this;
	}
	
	@Override
	protected void InternalDispose() throws IllegalStateException
	{
		// The pinpad is closed only when one exists and PreConsistenciaFazer returns true; a close
		// failure is just printed, so super.InternalDispose below always runs.
		if( this.io_transaction_manager.io_dv_pinpad != null )
			try
			{
				if( DalbeTorCampoBasico.PreConsistenciaFazer() )
					this.io_transaction_manager.io_dv_pinpad.PP_Close();
			}
			catch( Exception ao_ex )
			{
				ao_ex.printStackTrace();
			}
		
		super.InternalDispose();
	}
}
