/*
 * Abstract base window for a transaction processing step. It ties every input component to one
 * cancel action and prepares the current transaction before the window is displayed. The
 * constructor stores the manager and parameters, then runs Inicializar. Inicializar configures the
 * components, copies request data onto the manager's transaction and resets the datastore before
 * the superclass lays the components out. InternalShow then opens the PIN-pad when needed and
 * makes the window visible only when DalbeTorCampoBasico.PreConsistenciaFazer() is true. The
 * Escape key, the window close button and the COMMAND_ASK_CANCEL entry in each component's action
 * map all reach the same ActionAskCancel instance, and callers read its answer through
 * StatusCanceladoGet.
 */
package dalbetor.client.graphic.transacao;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.window.VBIWindowMessage;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.cartao.DalbeTorCampoCartaoNumero;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.structure.DalbeTorTransacao;

@SuppressWarnings("serial")
public abstract class DalbeTorWindowTransacaoProcessar extends DalbeTorWindowProcessar {
	protected final DalbeTorClientTransactionManager io_transaction_manager;
	protected final DalbeTorTransacao io_parameters;
	/**
	 * Asks the operator to confirm the cancel and records the answer in ib_cancelar. When
	 * PreConsistenciaFazer() is false, no question is shown and the result is always cancelled.
	 */
	public final class ActionAskCancel extends AbstractAction {
		/**
		 * Tri-state: null means the action never ran, TRUE means cancelled, and FALSE means the
		 * operator chose to go on.
		 */
		protected Boolean				ib_cancelar = null;
		public void actionPerformed(ActionEvent ao_e){
			if( DalbeTorCampoBasico.PreConsistenciaFazer() ){
				// Lets Enter press the focused button of the question dialog; the flag is set back
				// to FALSE once the answer has been handled.
				UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
				if( VBIWindowMessage.QuestionShow( null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 14 ), false ), true ) == VBIWindowMessage.YES_OPTION ){
					// A confirmed cancel lets the close button dispose the window. Declining
					// switches to DO_NOTHING_ON_CLOSE, so a later close only asks again through
					// windowClosing.
					setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
					ib_cancelar = Boolean.TRUE;
					// For a card redemption transaction, the failure is reported on the PIN-pad
					// display when one is attached and also in a dialog, before processing is
					// cancelled.
					if(	io_transaction_manager.TransactionGet() != null &&
						DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR.equalsIgnoreCase( io_transaction_manager.TransactionGet().is_tipo )
					){
						if( io_transaction_manager.io_dv_pinpad != null ){
							try {
								io_transaction_manager.io_dv_pinpad.PP_Display( io_transaction_manager.io_dv_pinpad.DisplayFormatar( "RESGATE NAO\r\n EFETUADO" ) );
							} catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ao_ex) {
								// A display failure is only printed, so the cancel still goes
								// through.
								ao_ex.printStackTrace();
							}
						}
						VBIWindowMessage.InformationShow( null, "RESGATE NAO EFETUADO" );
					}
					ProcessamentoCancelar();
				}
				else{
					setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
					ib_cancelar = Boolean.FALSE;
				}
				UIManager.put("Button.defaultButtonFollowsFocus", Boolean.FALSE);
			}
			else
				ib_cancelar = Boolean.TRUE;
		}
		/**
		 * A null state counts as cancelled and is stored as TRUE, so a caller that polls before
		 * any answer ends its loop.
		 */
		public boolean StatusCanceladoGet(){
			if( ib_cancelar == null )
				ib_cancelar = Boolean.TRUE;
			return( ib_cancelar );
		}
	}
	protected final ActionAskCancel	io_action_cancel = new ActionAskCancel();
	/**
	 * Escape typed in a component runs the cancel action directly, passing on the key event's
	 * source, id, time and modifiers.
	 */
	private final KeyListener io_kl_cancel = new KeyAdapter() {
		@Override public void keyTyped(KeyEvent ao_key_event) {
			if( ao_key_event.getKeyChar() == KeyEvent.VK_ESCAPE )
				io_action_cancel.actionPerformed( new ActionEvent( ao_key_event.getSource(), ao_key_event.getID(), null, ao_key_event.getWhen(), ao_key_event.getModifiers() ) );	/* ActionCommand não utilizado pelo ActionCancel */
		}
	};
	
	/**
	 * Key under which every initialised component stores the cancel action in its ActionMap, so
	 * code holding only a component can look the action up.
	 */
	public static final Object			COMMAND_ASK_CANCEL = new Object();
	
	protected DalbeTorWindowTransacaoProcessar( String as_title, int an_width, int an_heigth, int an_x_first_component, int an_y_first_component, DalbeTorClientTransactionManager ao_transaction_manager, DalbeTorTransacao ao_parameters, DalbeTorTransacaoComponenteManipular[] ao_component_list ){
		super( as_title, an_width, an_heigth, an_x_first_component, an_y_first_component, null );
		io_transaction_manager = ao_transaction_manager;
		// Without explicit parameters, the manager's request supplies the type and account
		// relation that Inicializar copies. This field must be set before Inicializar runs on the
		// next line.
		io_parameters = ao_parameters != null ? ao_parameters : ao_transaction_manager.io_request;
		Inicializar( ao_component_list );
		addWindowListener(
			new WindowAdapter() {
				@Override public void windowClosing(WindowEvent ao_event) {
					// The event is passed as null because actionPerformed never reads it.
					io_action_cancel.actionPerformed( null );
				}
			});
	}

    public void InicializaComponente( JComponent ao_componente ) {
		super.InicializaComponente( ao_componente );
		// The card number field gets no Escape listener, but it still receives the action map
		// entry below.
		if( !( ao_componente instanceof DalbeTorCampoCartaoNumero ) )
			ao_componente.addKeyListener( io_kl_cancel );
		ao_componente.getActionMap().put( COMMAND_ASK_CANCEL, io_action_cancel );
	}

	/**
	 * The override has an empty body, so dispose() calls on this window do not run the superclass
	 * release.
	 */
	@Override public void dispose(){
	}
	
	@Override
	protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) throws IllegalStateException {
		// The component list must not be null; each component is configured with the manager
		// before any transaction data is set.
		for( int ln_index = 0; ln_index < ao_lista_componentes.length; ++ln_index )
			ao_lista_componentes[ ln_index ].Configurar( io_transaction_manager );
		DalbeTorTransacao lo_transaction = io_transaction_manager.TransactionGet();
		if( lo_transaction != null ){
			// Automation name and version come from the request. The adjustment value also comes
			// from the request unless the client runs in standalone mode, where the transaction
			// keeps its own value.
			lo_transaction.is_automacao_nome = io_transaction_manager.io_request.is_automacao_nome;
			lo_transaction.is_automacao_versao = io_transaction_manager.io_request.is_automacao_versao;
			lo_transaction.in_valor_ajuste = DalbeTorClient.MODE != DalbeTorUtil.CLIENT_MODE_STANDALONE ? io_transaction_manager.io_request.in_valor_ajuste : lo_transaction.in_valor_ajuste;
	        lo_transaction.is_tipo = io_parameters.is_tipo;
			lo_transaction.TransacaoContaRelacaoSet( io_parameters.TransacaoContaRelacaoGet() );
			// The datastore is reset to this transaction and filtered by the parameter type. User
			// authentication runs only when that filtered configuration asks for user
			// identification.
			try {
                io_transaction_manager.io_datastore.Reset( io_transaction_manager.TransactionGet() );
                io_transaction_manager.io_datastore.TransacaoTipoFiltrar( io_parameters.is_tipo );
				if( io_transaction_manager.io_datastore.TransacaoUsuarioIdentificacaoColetaVerificar() )
					io_transaction_manager.UserAuthenticate();
			}
			catch( RuntimeException ao_ex_runtime ){
				throw( ao_ex_runtime );
			}
			catch (Exception ao_ex_configuracao_pesquisar) {
				throw( new RuntimeException( null, ao_ex_configuracao_pesquisar ) );
			}
		}
		// The superclass initialisation runs last, after the transaction and datastore are in
		// place.
		super.Inicializar( ao_lista_componentes );
	}
	
	@Override
	public void InternalShow() {
		Object[] lo_opcoes;
		boolean lb_digitacao_permitir = false;
		boolean lb_mode_visible       = false;
		try {
			// Typed card entry must be among the available entry types for the operator to be
			// offered a run without the PIN-pad.
			lb_digitacao_permitir = io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel().contains( "Digitado" );
			// The PIN-pad is prepared when the window will be visible, or when the transaction
			// needs the card number or is a phone recharge; in the latter cases the window stays
			// hidden.
			if(	( lb_mode_visible = DalbeTorCampoBasico.PreConsistenciaFazer() ) ||
				(	io_transaction_manager.io_datastore.TransacaoGet() != null &&
					(	io_transaction_manager.io_datastore.CartaoNumeroColetaVerificar() ||
						DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR.equals( io_transaction_manager.io_datastore.TransacaoGet().is_tipo )
					)
				)
			){
				io_transaction_manager.PinpadVerifyAndConfigure( true );
				if( io_transaction_manager.io_dv_pinpad != null ){
					// An unregistered PIN-pad model is rejected; that checked exception reaches
					// the outer catch and leaves wrapped in a RuntimeException.
					if( !io_transaction_manager.io_datastore.PinPadModeloCadastroVerificar(io_transaction_manager.io_dv_pinpad) )
						throw( new VeSPinpadCompartilhado.VeSPinpadCompartilhadoException( "PIN-Pad modelo \"" + io_transaction_manager.io_dv_pinpad.is_pinpad_hardware_modelo + "\" não cadastrado" ) );
					try {
						io_transaction_manager.io_dv_pinpad.PP_Open_Transaction();
					}
					catch( VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ao_ex_pinpad ){
						// When typed entry is allowed, the failure message gets a yes/no question,
						// and YES clears io_dv_pinpad so processing continues without a PIN-pad.
						// Otherwise an OK-only dialog is shown and the opening error is thrown
						// wrapped.
						lo_opcoes = lb_digitacao_permitir ?
							new Object[] { "\r\nDeseja continuar a operação sem PIN-Pad ?"						, new Integer( 0										), new Object[] { VBIWindowMessage.YES_OPTION, VBIWindowMessage.NO_OPTION		} } :
							new Object[] { ""																	, new Integer( 3										), new Object[] { VBIWindowMessage.OK_OPTION									} };
							if( VBIWindowMessage.Show( null, io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet( 20 ), false ).concat( (String) lo_opcoes[ 0 ] ), ((Integer) lo_opcoes[ 1 ]).intValue(), (Object[]) lo_opcoes[ 2 ] ) == VBIWindowMessage.YES_OPTION )
								io_transaction_manager.io_dv_pinpad = null;
							else
								throw( new RuntimeException( null, ao_ex_pinpad ) );
					}
				}
				// Focus goes to the first child of io_components, so that container must hold at
				// least one component at this point.
				io_components.getComponents()[ 0 ].requestFocus();
			}
			setVisible( lb_mode_visible );
		}
		catch( RuntimeException ao_ex_runtime ){
			try {
				// A serial port failure is tolerated only when typed entry is allowed and the
				// operator agrees. Any other runtime failure is rethrown, caught by the inner
				// handler and wrapped once more.
				if(	( ao_ex_runtime.getMessage() != null ) &&
					( ao_ex_runtime.getMessage().indexOf( "Porta de comunicação serial" ) >= 0 ) &&
					( io_transaction_manager.io_datastore.CartaoEntradaTipoDisponivel().contains( "Digitado" ) ) && 
					( VBIWindowMessage.QuestionShow( null, ao_ex_runtime.getMessage() + "\r\nDeseja continuar a operação sem PIN-Pad?" ) == VBIWindowMessage.YES_OPTION )
				)
					setVisible( lb_mode_visible );
				else
					throw( ao_ex_runtime );
			}
			catch( Exception ao_ex ){
				throw( new RuntimeException( null, ao_ex ) );
			}
		}
		catch( Exception ao_ex ){
			throw( new RuntimeException( null, ao_ex ) );
		}
	}

}
