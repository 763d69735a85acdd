/*
 * Provides the general transaction statement window, with a date field and a process button, and
 * registers it as the manager's io_wn_processar when DalbeTorCampoBasico.PreConsistenciaFazer() is
 * false. Its Inicializar does the component setup itself instead of calling the inherited version.
 * It configures each component against the manager, stamps the current transaction as a general
 * statement, rebuilds the window's component list and then calls ProximoComponentIr.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorWindowAdministracaoExtratoTransacao extends DalbeTorWindowTransacaoCartaoProcessar
{
	
	public DalbeTorWindowAdministracaoExtratoTransacao( DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters )
	{
	    super( "Extrato geral de transações"
	         , new DalbeTorTransacaoComponenteManipular[]
	           {
		         new DalbeTorCampoAdministracaoDataTransacaoExtrato()
	           , new DalbeTorBotaoAdministracaoExtratoTransacaoProcessar()
	           }
	         , ao_transaction_manager
	         , ao_parameters
	         );

	    if ( ! DalbeTorCampoBasico.PreConsistenciaFazer() )
	    	io_transaction_manager.io_wn_processar = this;
	}
	
	protected void Inicializar( DalbeTorTransacaoComponenteManipular[] ao_lista_componentes ) throws IllegalStateException
	{
	    DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();

	    // Every component gets Configurar with the manager before the transaction is stamped, and
	    // the transaction is read again afterwards.
	    for ( int ln_index=0; ln_index<ao_lista_componentes.length; ln_index++ )
	    	ao_lista_componentes[ ln_index ].Configurar( io_transaction_manager );

	    lo_transaction = io_transaction_manager.TransactionGet();
	    // With no current transaction, the automation name, version and type stay unset, but the
	    // components are still initialized.
	    if ( lo_transaction != null )
	    {
		    lo_transaction.is_automacao_nome    = io_transaction_manager.io_request.is_automacao_nome;
		    lo_transaction.is_automacao_versao  = io_transaction_manager.io_request.is_automacao_versao;
		    lo_transaction.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO_GERAL;
	    }
	    
	    // The existing components are removed before io_lista_componentes is replaced. Only the
	    // first element of each component's ComponenteUsuarioInteracaoGet() array is passed to
	    // InicializaComponente.
	    TodosComponentesRemover();
	    
	    io_lista_componentes = ao_lista_componentes;
	    
	    for ( int ln_index=0; ln_index<io_lista_componentes.length; ln_index++ )
	        InicializaComponente( io_lista_componentes[ ln_index ].ComponenteUsuarioInteracaoGet() [ 0 ] );
	    
	    ProximoComponentIr();
	}
	
}
