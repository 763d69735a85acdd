/*
 * Builds the card maintenance window as a DalbeTorWindowTransacaoCartaoProcessar with six
 * components, from DalbeTorCampoCartaoNumero to DalbeTorBotaoAdministracaoManutencaoProcessar, in
 * the order the array lists them. The window registers itself as the manager's io_wn_processar
 * when DalbeTorCampoBasico.PreConsistenciaFazer() returns false. Inicializar first makes sure the
 * card sub-object exists on the manager's current transaction and on the parameter transaction,
 * and only then hands the component list to the inherited initialization.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoCPF;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoProduto;
import dalbetor.client.graphic.transacao.cartao.DalbeTorCampoCartaoNumero;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorWindowAdministracaoCartaoManutencao extends DalbeTorWindowTransacaoCartaoProcessar
{

	public DalbeTorWindowAdministracaoCartaoManutencao( DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters )
	{
	    super( "Manutenção de Cartões"
	         , new DalbeTorTransacaoComponenteManipular[]
	           {
	             new DalbeTorCampoCartaoNumero()
	           , new DalbeTorListaTransacaoProduto()
	           , new DalbeTorCampoTransacaoCPF()
	           , new DalbeTorCampoAdministracaoDataNascimento()
	           , new DalbeTorCampoAdministracaoNovaSenha()
	           , new DalbeTorBotaoAdministracaoManutencaoProcessar()
	           }
	         , ao_transaction_manager
	         , ao_parameters
	         );

	    // This runs only after super(...) has returned, so everything the parent constructor does
	    // happens before the manager points at this window.
	    if ( ! DalbeTorCampoBasico.PreConsistenciaFazer() )
	    	io_transaction_manager.io_wn_processar = this;
    }
	
	protected void Inicializar( DalbeTorTransacaoComponenteManipular[] ao_lista_componentes ) throws IllegalStateException
	{
	    DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
	    // The manager may hold no transaction, and then only io_parameters gets a card sub-object.
	    // A card sub-object that already exists is never replaced.
	    if ( lo_transaction != null )
	    	if ( lo_transaction.TransacaoCartaoGet() == null )
	    	    lo_transaction.TransacaoCartaoInstanciar();
		if ( io_parameters.TransacaoCartaoGet() == null )
		    io_parameters.TransacaoCartaoInstanciar();

	    super.Inicializar( ao_lista_componentes );
	}
		
}
