/*
 * Abstract base for transaction-screen buttons: a VeSButton at a default 65 by 25 size that acts
 * as a transaction component, reports itself as its only interactive component and maps "editable"
 * onto "enabled". Configurar must run first, because the flow and request methods all go through
 * the stored transaction manager. FluxoSalvar records the datastore's last saved state so that
 * FluxoRetroceder can later roll the datastore back to it.
 */
package dalbetor.client.graphic;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

import lib.graphic.VeSButton;
import lib.graphic.window.VeSWindowException;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

public abstract class DalbeTorBotaoBaseGenerico extends VeSButton implements DalbeTorTransacaoComponenteManipular{

	public static final int HEIGHT_DEFAULT = 25;
	public static final int WIDTH_DEFAULT = 65;
	private int in_datastore_estado;
	protected DalbeTorClientTransactionManager io_transaction_manager;
	protected String is_hint;
	
	public synchronized void addKeyListener(KeyListener ao_key_listener) {
		super.addKeyListener(ao_key_listener);
		
		// A next-field key listener also has its action registered as an action listener, so
		// clicking the button runs the same move-to-next-field action as the key.
		if(ao_key_listener instanceof DalbeTorTransactionFieldUtil.KeyToGoNextFieldListener)
			addActionListener( ((DalbeTorTransactionFieldUtil.KeyToGoNextFieldListener)ao_key_listener).io_action );
	}
	
	public DalbeTorBotaoBaseGenerico(String as_text, ActionListener ao_evento) {
		super(0,0, DalbeTorBotaoBaseGenerico.WIDTH_DEFAULT, DalbeTorBotaoBaseGenerico.HEIGHT_DEFAULT,
				as_text, null, ao_evento);
	}	
	
	public DalbeTorBotaoBaseGenerico(String as_text) {
		this(as_text,null);
	}
	
	public final JComponent[] ComponenteUsuarioInteracaoGet() {
		return new JComponent[]{ this };
	}
	
	/**
	 * Always returns false; the component set stays fixed to the button itself.
	 */
	public final boolean ComponenteUsuarioInteracaoSet(JComponent[] ao_componentes) {
		return false;
	}

	public void DadoReset(){
		
	}
	
	public void FluxoRetroceder() {
		try {
			// Rolls back to the state captured by the last FluxoSalvar; a failure is wrapped in a
			// VeSWindowException and not rethrown.
			io_transaction_manager.io_datastore.Back( in_datastore_estado );
		}catch(Exception ao_exception) {new VeSWindowException(ao_exception);}
	}
	
	public void FluxoSalvar() {
		in_datastore_estado = io_transaction_manager.io_datastore.UltimoEstadoSalvolGet();
	}

	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException { }
	public void DadoConsistir() throws Exception, DalbeTorNoFocusChangeSign {}
	
	public boolean isEditable() {return isEnabled();}
	
	public void setEditable(boolean ab_editable) {setEnabled(ab_editable);}
	
	public final void Configurar(DalbeTorClientTransactionManager ao_interface) throws IllegalArgumentException {
		if( ao_interface == null ) throw new IllegalArgumentException("ao_interface não pode ser null.");
		io_transaction_manager = ao_interface;
	}
	
	/**
	 * The request object lives on the shared transaction manager, so every component configured
	 * with the same manager sees the change.
	 */
	protected void ParametersSet(DalbeTorTransacao ao_parameters){
		io_transaction_manager.io_request = ao_parameters;
	} 
	
	protected DalbeTorTransacao ParametersGet(){
		return io_transaction_manager.io_request;
	}
	
	/**
	 * Focus moves through the shared field utility, not Swing's default order.
	 */
	public void transferFocus() {DalbeTorTransactionFieldUtil.transferFocus(this);}
	
	public String HintGet(){ return is_hint; }
	
}
