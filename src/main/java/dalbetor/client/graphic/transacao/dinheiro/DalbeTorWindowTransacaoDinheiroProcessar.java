/*
 * Window for processing a cash transaction. It holds just a value field and the cash processing
 * button, passed in that order to the generic transaction window with the title and four layout
 * numbers.
 */
package dalbetor.client.graphic.transacao.dinheiro;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorCampoDinheiroValor;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorWindowTransacaoDinheiroProcessar extends DalbeTorWindowTransacaoProcessar
{
	public DalbeTorWindowTransacaoDinheiroProcessar( String as_title, DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_transaction )
	{
		super
		(
			as_title, 600, 50, 180, 10, ao_transaction_manager, ao_transaction,
			new DalbeTorTransacaoComponenteManipular[]
			{
				new DalbeTorCampoDinheiroValor(),
				new DalbeTorBotaoDinheiroProcessar()
			}
		);
		// Without pre-consistency the manager's io_wn_processar is pointed at this window, which
		// is where other buttons reach the window to abort it or clear it.
		if ( ! DalbeTorCampoBasico.PreConsistenciaFazer() )
		{
			io_transaction_manager.io_wn_processar = this;
		}
	}
}
