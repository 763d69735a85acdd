package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoProduto;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Window for a cheque transaction. It makes sure cheque records exist before the base class
 * receives the components.
 */
public class DalbeTorWindowTransacaoChequeProcessar extends DalbeTorWindowTransacaoProcessar {	
	public DalbeTorWindowTransacaoChequeProcessar(String as_title, //Construtor sem a definição explicita dos componentes graficos contidos. Esses componentes serão dados por definicao do cliente
										          DalbeTorClientTransactionManager ao_transaction_manager){
		// Passes null as the parameters transaction.
		this(as_title,ao_transaction_manager,null);		
	}//Fim construtor
	public DalbeTorWindowTransacaoChequeProcessar(String as_title, //Construtor com a definição explicita dos componentes graficos contidos
										          DalbeTorTransacaoComponenteManipular[] ao_component,
										          DalbeTorClientTransactionManager ao_transaction_manager,
										          DalbeTorTransacao ao_parameters){
		super(as_title,600,50,180,10,ao_transaction_manager,ao_parameters,ao_component);		
	}//Fim construtor
	public DalbeTorWindowTransacaoChequeProcessar(String as_title, //Construtor sem a definição explicita dos componentes graficos contidos. Esses componentes serão dados por definicao do cliente
			          DalbeTorClientTransactionManager ao_transaction_manager,
			          DalbeTorTransacao ao_transaction){
		// Default component list in fixed order, product list first and process button last.
		// Reordering changes the sequence the window is given.
		this(as_title,
				new DalbeTorTransacaoComponenteManipular[]{
					new DalbeTorListaTransacaoProduto(),
					new DalbeTorCampoChequeCMC7(),
					new DalbeTorCampoChequeBanco(),
					new DalbeTorCampoChequeAgencia(),					
					new DalbeTorCampoChequeConta(),
					new DalbeTorCampoChequeVencimento(),
					new DalbeTorCampoChequeValor(),
					new DalbeTorCampoChequeInicial(),
					new DalbeTorCampoChequeDigitoVerificadorInicial(),
					new DalbeTorCampoChequeFinal(),
					new DalbeTorCampoChequeDigitoVerificadorFinal(),					
					new DalbeTorCampoChequeCNPJ(),
					new DalbeTorCampoChequeDDD(),
					new DalbeTorCampoChequeTelefone(),
					new DalbeTorCampoChequeCEP(),										
					new DalbeTorCampoChequeCMC7Final(),					
					new DalbeTorBotaoChequeProcessar()
				},
				ao_transaction_manager,
				ao_transaction);
	}//Fim construtor
	/**
	 * Cheque records are created only when missing, so existing data is kept. This must happen
	 * before super.Inicializar, because the fields' DadoSet and FixedValueGet read these records.
	 */
	protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) throws IllegalStateException{
		DalbeTorTransacao lo_transaction=io_transaction_manager.TransactionGet();
		if (lo_transaction.TransacaoChequeGet()==null){
			lo_transaction.TransacaoChequeInstanciar();			
		}//Fim if (Instanciar transacao de cheque)
		if (io_parameters.TransacaoChequeGet()==null){
			io_parameters.TransacaoChequeInstanciar();
		}//Fim if (Instanciar parametros de cheque)
		// When the static check is false, this window registers itself on the manager as
		// io_wn_processar.
		if (!DalbeTorCampoBasico.PreConsistenciaFazer()){
			io_transaction_manager.io_wn_processar=this;
		}//Fim if
		super.Inicializar(ao_lista_componentes);
	}//Fim metodo Inicializar()
	
	/**
	 * The pinpad is closed only when one exists and DalbeTorClient.VISIBLE is set. A close failure
	 * is printed and disposal still continues into super.
	 */
	protected void InternalDispose() throws IllegalStateException{				
		if (io_transaction_manager.io_dv_pinpad!=null){
			try{
				if (DalbeTorClient.VISIBLE){
					io_transaction_manager.io_dv_pinpad.PP_Close();
				}//Fim if
			}//Fim try
			catch(Exception ao_ex){
				ao_ex.printStackTrace();
			}//Fim catch
		}//Fim if		
		super.InternalDispose();
	}//Fim metodo InternalDispose()
}//Fim classe DalbeTorWindowTransacaoChequeProcessar
