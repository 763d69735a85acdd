/*
 * Button that collects a product selection for the transaction. PreConsistenciaFazer loads the
 * available products from the datastore into io_produtos before running the base flow. That flow
 * shows the button only when products exist and opens DalbeTorWindowProdutoLojista when selection
 * is mandatory. The chosen products are stored on the transaction's io_produto_lojista, and an
 * empty choice is kept as null so that FoiColetadoVerificar stays false.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.transacao.DalbeTorWindowProdutoLojista;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorProdutoLojista;

//-----------------------------------------------------------------------------------------
public class DalbeTorBotaoProdutoLojistaColetar
     extends DalbeTorBotaoJanelaAuxiliarAbrir
{


	//..............................................................................
    //--- Atributos
	//..............................................................................

	private DalbeTorProdutoLojista[] io_produtos ;

	public static final String NAME_DEFAULT = "Produtos :" ;


	//..............................................................................
    //--- Construtor
	//..............................................................................

	public DalbeTorBotaoProdutoLojistaColetar()
	{
		super( NAME_DEFAULT );
	}


	//..............................................................................
    //--- FoiColetadoVerificar
	//..............................................................................

	protected boolean FoiColetadoVerificar()
	{
		// Any non-null list counts as collected; DadosColetar turns an empty selection into null
		// so that it does not count.
		if ( this.io_transaction_manager.TransactionGet().io_produto_lojista != null )
		{
			return( true ) ;
		}
		else
		{
			return( false ) ;
		}

	}



	//..............................................................................
    //--- ColetaObrigatoriaVerificar
	//..............................................................................

	protected boolean ColetaObrigatoriaVerificar()
	     throws DalbeTorProcessamentoException
	{
		try
		{
			// The datastore obligation check runs only when products exist.
			if ( this.HaDadosParaColetar() && this.io_transaction_manager.io_datastore.ProdutoLojistaColetaObrigatoriedadeVerificar() )
			{
				return( true );
			}
			else
			{
				return( false );
			}
		}
		catch ( final DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_pesquisa )
		{
			// Rethrown unchecked because the inherited signature allows only
			// DalbeTorProcessamentoException.
			throw ( new RuntimeException( ao_ex_pesquisa ) ) ;
		}
	}



	//..............................................................................
    //--- HaDadosParaColetar
	//..............................................................................

	protected boolean HaDadosParaColetar()
	{
		// io_produtos must already have been loaded by PreConsistenciaFazer.
		if ( this.io_produtos.length > 0 )
		{
			return( true ) ;
		}
		else
		{
			return( false ) ;
		}

	}


	//..............................................................................
    //--- DadosColetar
	//..............................................................................

	protected void DadosColetar()
	{
		// The window is built with the available products, and its selection is read right after.
		final DalbeTorWindowProdutoLojista lo_wn_produto_lojista = new DalbeTorWindowProdutoLojista( this.io_produtos ) ;
		this.io_transaction_manager.TransactionGet().io_produto_lojista = lo_wn_produto_lojista.ProdutosColetadoGet() ;
		// For example, choosing no product yields a zero-length array. It becomes null, so
		// DadoConsistir asks again for a mandatory selection.
		if ( this.io_transaction_manager.TransactionGet().io_produto_lojista != null && this.io_transaction_manager.TransactionGet().io_produto_lojista.length == 0 )
		{
			this.io_transaction_manager.TransactionGet().io_produto_lojista = null ;
		}
	}


    //..............................................................................
    //--- PreConsistenciaFazer
	//..............................................................................

	public void PreConsistenciaFazer()
	     throws DalbeTorProcessamentoException
	{
		//-- Coleta lista de produtos disponíveis
		this.io_produtos = this.io_transaction_manager.io_datastore.ProdutoLojistaDisponivelGet() ;
		// This call must come after the load, because the base method calls HaDadosParaColetar,
		// which reads io_produtos.
		super.PreConsistenciaFazer();
	}
	
	
	//..............................................................................
    //--- isCollect
	//..............................................................................
	public boolean isCollect()
	{
	    boolean lb_coletar = false;
	    try
        {
            // Unlike ColetaObrigatoriaVerificar, this asks the datastore even when there are no
            // products.
            lb_coletar = this.io_transaction_manager.io_datastore.ProdutoLojistaColetaObrigatoriedadeVerificar();
        }
        catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e)
        {
            // A lookup failure is printed and lb_coletar stays false, so the method returns false.
            e.printStackTrace();
        }
	    
	    
	    // True only when products exist and selection is mandatory. For example, an empty product
	    // list gives false even if the datastore requires a selection.
	    if ( !this.HaDadosParaColetar() || !lb_coletar )
	    {
	        return false;    
	    } else { 
	        return true;
	    }
		
	}	
	
	
	
	
}
