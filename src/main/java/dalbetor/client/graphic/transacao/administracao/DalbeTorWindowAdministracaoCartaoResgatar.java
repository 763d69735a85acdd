/*
 * Sets up the promotion redemption window on DalbeTorWindowTransacaoCartaoProcessar with four
 * components: the promotional list, the two quantity fields and the process button. Like the other
 * administration windows, it becomes the manager's io_wn_processar when
 * DalbeTorCampoBasico.PreConsistenciaFazer() is false. Inicializar turns the manager's current
 * transaction into a redemption before the inherited initialization runs.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.cartao.DalbeTorWindowTransacaoCartaoProcessar;
import dalbetor.client.graphic.transacao.cartao.promocao.DalbeTorBotaoResgateProcessar;
import dalbetor.client.graphic.transacao.cartao.promocao.DalbeTorCampoResgateQuantidade;
import dalbetor.client.graphic.transacao.cartao.promocao.DalbeTorCampoResgateTotalQuantidade;
import dalbetor.client.graphic.transacao.cartao.promocao.DalbeTorListaResgatePromocional;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorWindowAdministracaoCartaoResgatar extends DalbeTorWindowTransacaoCartaoProcessar
{

	public DalbeTorWindowAdministracaoCartaoResgatar( DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters )
	{
	    super( "Resgate de promoções"
	         , new DalbeTorTransacaoComponenteManipular[]
	           {
	             new DalbeTorListaResgatePromocional()
	           , new DalbeTorCampoResgateTotalQuantidade()
	           , new DalbeTorCampoResgateQuantidade()
	           , new DalbeTorBotaoResgateProcessar()
	           }
	         , ao_transaction_manager
	         , ao_parameters
	         );
	    
	    if ( ! DalbeTorCampoBasico.PreConsistenciaFazer() )
	    	io_transaction_manager.io_wn_processar = this;
	}
	
	protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) throws IllegalStateException
	{
		( io_transaction_manager.TransactionGet() ).is_tipo = io_transaction_manager.io_request.is_tipo = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR;
		DalbeTorTransacao transacao = io_transaction_manager.TransactionGet();
		// in_perna is cleared on the request and on the transaction alike, so neither keeps a
		// leftover value.
		io_transaction_manager.io_request.in_perna = null;
		transacao.in_perna = null;
		// The current NSU is copied before super.Inicializar runs. For example, an in_nsu of 1234
		// leaves in_nsu_original at 1234 as well.
		io_transaction_manager.TransactionGet().in_nsu_original = io_transaction_manager.TransactionGet().in_nsu;
		super.Inicializar(ao_lista_componentes);
	}

}
