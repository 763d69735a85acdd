/*
 * Builds the generic administration window, titled with the parameters' is_tipo and holding eleven
 * components from DalbeTorListaTransacaoRede to DalbeTorBotaoAdministracaoProcessar. Unlike the
 * sibling windows, it does the io_wn_processar registration inside Inicializar rather than in the
 * constructor. That step comes after the administration sub-objects are prepared and before the
 * inherited initialization.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoProduto;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoRede;
import dalbetor.client.graphic.transacao.DalbeTorTabelaConsultaOS;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

public final class DalbeTorWindowAdministracaoProcessar extends DalbeTorWindowTransacaoCartaoProcessar
{

	public DalbeTorWindowAdministracaoProcessar( DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters )
	{
	    super( ao_parameters.is_tipo
	         , new DalbeTorTransacaoComponenteManipular[]
	           {
	             new DalbeTorListaTransacaoRede()
	           , new DalbeTorListaTransacaoProduto()
	           , new DalbeTorCampoAdministracaoBancoCodigo()
   	           , new DalbeTorCampoAdministracaoAgenciaCodigo()
   	           , new DalbeTorCampoAdministracaoContaCodigo()
	           , new DalbeTorCampoAdministracaoOSNumero()
	           , new DalbeTorCampoAdministracaoTecnicoIdentificacao()
	           , new DalbeTorCampoAdministracaoOcorrenciaCodigo()
	           , new DalbeTorCampoAdministracaoEPSCredenciada()
	           , new DalbeTorTabelaConsultaOS()
	           , new DalbeTorBotaoAdministracaoProcessar()
	           }
	         , ao_transaction_manager
	         , ao_parameters
	         );
	}
	
	protected void Inicializar( DalbeTorTransacaoComponenteManipular[] ao_lista_componentes ) throws IllegalStateException
	{
		// The manager's transaction gets TransacaoAdministracaoInstanciar unconditionally, so it
		// must be non-null here. io_parameters gets one only when it has none, so an existing
		// parameter sub-object is kept.
		io_transaction_manager.TransactionGet().TransacaoAdministracaoInstanciar();
		if ( io_parameters.TransacaoAdministracaoGet() == null )
			io_parameters.TransacaoAdministracaoInstanciar();

		if ( ! DalbeTorCampoBasico.PreConsistenciaFazer() )
		    io_transaction_manager.io_wn_processar = this;
		
		// super.Inicializar runs last, so it sees the administration sub-objects and the
		// registration already in place.
		super.Inicializar( ao_lista_componentes );
	}
	
}
