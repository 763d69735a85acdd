/*
 * Abstract base for a date entry field on the transaction screens, built on VeSFieldDate. Before
 * the field is used, PreConsistenciaFazer decides whether it is editable and what it shows, based
 * on the optional minimum and maximum dates and the subclass's fixed or default value.
 * DadoConsistir checks the typed date against those bounds, and DadoGravar hands it to the
 * subclass through DadoSet. DadoColetar instead requests the date from the automation side and,
 * once it is accepted, sets a flag so that the next pre-check leaves the field disabled.
 * Configurar must supply the transaction manager before any datastore, request or
 * processing-window call.
 */
package dalbetor.client.graphic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import lib.graphic.field.VeSFieldDate;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorTransacao;

public abstract class DalbeTorCampoBaseDataGenerico extends VeSFieldDate implements DalbeTorComponentRetypeable{

	public static final int HEIGHT_DEFAULT = 25;
	/**
	 * Either bound may be null, meaning no limit on that side.
	 */
	private VeSDate id_limite_minimo  = null, id_limite_maximo = null;
	/**
	 * Datastore state saved by FluxoSalvar; it starts at -1 until the first save.
	 */
	private int in_datastore_estado = -1;
	protected DalbeTorClientTransactionManager io_transaction_manager;
	/**
	 * Static and shared by every date field: while it is non-null, DadoColetar collects nothing
	 * and only clears the processing window.
	 */
	public static Throwable lo_excecao = null; 
	private final String is_formato_data;
	/**
	 * Set after a successful automation collection; PreConsistenciaFazer consumes it once.
	 */
	boolean ib_coletou_background = false;
	protected String is_hint;
	
	public DalbeTorCampoBaseDataGenerico(int an_width, String as_formato, String as_name) {
		this(an_width, null, as_formato, as_name);
	}
	
	public DalbeTorCampoBaseDataGenerico(int an_width, String as_texto, String as_formato, String as_name) {
		super(0, 0, an_width, HEIGHT_DEFAULT, as_texto, as_formato);

		// Kept separately because getDate parses the text with this format, not with the mask.
		is_formato_data = as_formato; 
		Inicializar(as_name);
	}
	
	private void Inicializar(String as_name){
		setName(as_name);
		// Selecting all on focus lets typing replace the whole date.
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent ao_evento) {
				DalbeTorCampoBaseDataGenerico.this.selectAll();
			}
		});
	}
	
	public VeSDate DataMinimaGet() {
		return id_limite_minimo;
	}
	
	public void DataMinimaSet(VeSDate ad_novo_limite){
		id_limite_minimo = ad_novo_limite;
	}
	
	public VeSDate DataMaximaGet() {
		return id_limite_maximo;
	}
	
	public void DataMaximaSet(VeSDate ad_novo_limite){
		id_limite_maximo = ad_novo_limite;
	}
	
	public void DadoConsistir() throws DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		final Date ld_digitado = getDate();

		// A null result means the text did not parse in the field's format; the raw text is put
		// into message 0.
		if(ld_digitado == null) throw new DalbeTorProcessamentoException( io_transaction_manager.io_datastore.RedeMensagemEspecificaGet( DalbeTorMessageOld.MessageGet(0), new Object[]{ getText() }, false) );
		final Date ld_inserido = new VeSDate(ld_digitado);

		final String LS_NOME = getName();
		// Message 1 covers both bounds, message 2 the lower bound and message 3 the upper; an
		// unset bound is passed as null instead of a dd/MM/yy string.
		DalbeTorTransactionFieldUtil.IntervaloVerificar(
			ld_inserido,
			DataMinimaGet(),
			DataMaximaGet(),
			DalbeTorMessageOld.MessageGet(1).toString( new Object[]{ LS_NOME, (DataMinimaGet()!=null ? DataMinimaGet().toString("dd/MM/yy") : DataMinimaGet()), (DataMaximaGet()!=null ? DataMaximaGet().toString("dd/MM/yy") : DataMaximaGet()) } ),
			DalbeTorMessageOld.MessageGet(2).toString(  new Object[]{ LS_NOME, (DataMinimaGet()!=null ? DataMinimaGet().toString("dd/MM/yy") : DataMinimaGet()) } ),
			DalbeTorMessageOld.MessageGet(3).toString( new Object[]{ LS_NOME, (DataMaximaGet()!=null ? DataMaximaGet().toString("dd/MM/yy") : DataMaximaGet()) } )
		);
	}
	
	public JComponent[] ComponenteUsuarioInteracaoGet() {
		return new JComponent[]{this};
	}
	
	public boolean ComponenteUsuarioInteracaoSet(JComponent[] ao_componentes) {
		return false;
	}
	
	public void DataConsistir() {
		// Defers to the library check only when the text does not parse.
		if(getDate() == null) super.DataConsistir();
	}
	
	public void Reset(){
		setText(null);
	}
	
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{
		getMask();
		VeSDate ld_fixed_value = FixedValueGet();
		VeSDate ld_data_minima = DataMinimaGet();
		VeSDate ld_data_maxima = DataMaximaGet();
		
		// Intervalo sem folga: o campo fica fixo na data minima
		if(ld_fixed_value == null && ld_data_maxima != null && ld_data_minima != null
				&& !ld_data_minima.before(ld_data_maxima)) {
			ld_fixed_value = ld_data_minima;
		}
		
		// A value collected in the background stays locked once, and clearing the flag lets the
		// next pre-check apply the normal rules.
		if(ib_coletou_background) {
			setEnabled(false);
			ib_coletou_background = !ib_coletou_background;
		}else if(ld_fixed_value == null) {
			setEnabled(true);
			// With no fixed value the field is editable and prefilled with the subclass default,
			// which is null unless overridden.
			setDate( DefaultValueToDeterminate() );
		}else{
			// A fixed value, including the collapsed-range case above, is shown but cannot be
			// edited.
			setEnabled(false);
			setDate(ld_fixed_value);
		}
	}
	
	public final void FluxoRetroceder() {
		try {
			io_transaction_manager.io_datastore.Back( in_datastore_estado );
		}catch(Exception ao_exception) {new VeSWindowException(ao_exception);}
	}
	
	public final void FluxoSalvar() {
		in_datastore_estado = io_transaction_manager.io_datastore.UltimoEstadoSalvolGet();
	}
	
	public final void Configurar(DalbeTorClientTransactionManager ao_interface) throws IllegalArgumentException {
		if( ao_interface == null ) throw new IllegalArgumentException("ao_interface não pode ser null.");
		io_transaction_manager = ao_interface;
	}
	
	protected abstract  VeSDate FixedValueGet();
	
	public void setText(String ao_text) {
		super.setText(ao_text);	
	}
	
	public VeSDate getDate() {
		VeSDate lo_date;
		
		try {
			// For "MM/yy", every "/" becomes "/20", so a two-digit year yy is read as 20yy under
			// "MM/yyyy".
			if(is_formato_data.equals("MM/yy")) {
				lo_date = new VeSDate(VeSString.Replace(getText(), "/", "/20"), "MM/yyyy");	
			}else {
				// Other formats get a fixed 03:00:00 time appended, parsed with the format plus "
				// HH:mm:ss".
				lo_date = new VeSDate(getText() + " 03:00:00", is_formato_data +" HH:mm:ss");
			}			
		}catch(Exception ex) {
			// Any parse failure gives null, which DadoConsistir reports as an invalid date.
			lo_date = null;
		}
	
		return lo_date;
	}
	
	public void DadoGravar() throws DalbeTorProcessamentoException{
		// Passes null to DadoSet when the text does not parse.
		DadoSet( getDate() );
	}
	
	protected abstract void DadoSet(VeSDate ad_dado);

	public void DadoReset() {
		// Clears the stored value first, then the displayed text.
		DadoSet(null);
		Reset();
	}		
	
    protected void ParametersSet(DalbeTorTransacao ao_parameters){
		io_transaction_manager.io_request = ao_parameters;
	} 
	
	protected DalbeTorTransacao ParametersGet(){
		return io_transaction_manager.io_request;
	}
	
	public void transferFocus() {DalbeTorTransactionFieldUtil.transferFocus(this);}
	
	protected final void InternalTransferFocus() {super.transferFocus();}
	
	public String HintGet(){ return is_hint; }
	
	public JFormattedTextField ComponentToRetypeConfirmGet() {
		// A stand-alone copy used to retype and confirm the date: same width, mask and name, no
		// fixed value, nothing written on save, and plain Swing focus transfer.
		class modelo extends DalbeTorCampoBaseDataGenerico {

			public modelo(int an_width, String as_mask, String as_name) {super(an_width, as_mask, as_name);}
			public void transferFocus() { InternalTransferFocus();}
			protected VeSDate FixedValueGet() { return null; }
			protected void DadoSet(VeSDate ad_dado) {}
			public boolean isCollect() {return false;}
				
		};
		
		return new modelo(getWidth(), getMask(), getName());
	}
	
	protected VeSDate DefaultValueToDeterminate() {return null;}
	
	// Solicita a data a automacao ate receber um valor valido ou a transacao ser cancelada
	public void DadoColetar(String as_name_default, String as_mask_default, Object ao_class) throws DalbeTorProcessamentoException { 
		// Each pass sends one collection request and either accepts a date, asks again after an
		// error notice, or ends the transaction.
		if(lo_excecao == null) {		
			while( true ) {
				DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
				DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
				
				try {
					// Requests are type "D" with the caption and mask supplied by the caller.
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = as_name_default;
					io_automation_send.automacao_coleta_tipo = "D";
					io_automation_send.automacao_coleta_mascara = as_mask_default;
					
					DalbeTorClientAutomationInteraction.Send(io_automation_send, 120000, true, null);
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					// The reply must carry the same sequential as the request, which Send fills
					// in; a missing or different value cancels.
					if( io_automation_receive.automacao_coleta_sequencial == null || io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue() ) 
						throw new DalbeTorProcessamentoException( ( lo_excecao == null ? "Transação cancelada" : "Transação cancelada\r\n\r\nSequencial recebido ("+ io_automation_receive.automacao_coleta_sequencial + ") diferente do esperado ("+ io_automation_send.automacao_coleta_sequencial +")" ) );

					// A non-success return code cancels, using the automation's own message when
					// it sent one.
					if(DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()) throw new DalbeTorProcessamentoException( (io_automation_receive.automacao_coleta_mensagem != null && !io_automation_receive.automacao_coleta_mensagem.isEmpty() ? io_automation_receive.automacao_coleta_mensagem + "\r\n\r\n" : "Transação cancelada\r\n\r\n") + "Retorno recebido ("+ io_automation_receive.automacao_coleta_retorno + ") diferente do esperado ("+ io_automation_send.automacao_coleta_retorno +")" );
					// An empty answer is not parsed; the automation is told "Data inválida" and
					// the loop asks again only if that notice is acknowledged with a matching
					// sequential and a success code.
					if(io_automation_receive.automacao_coleta_informacao == null || io_automation_receive.automacao_coleta_informacao.length() <= 0 ) {
						
						io_automation_send.Reset();
						io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
						io_automation_send.automacao_coleta_mensagem = "Data inválida";
						
						DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
						io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
						
						if( io_automation_receive.automacao_coleta_sequencial != null && io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue() && io_automation_receive.automacao_coleta_retorno != null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue() ) continue;
						throw new DalbeTorProcessamentoException( "Transação cancelada\r\n\r\nPacote recebido diferente do esperado" );
					}
					
					try {
						setEnabled(false);
						// Parsed with the caller's mask, while DadoConsistir re-reads the text in
						// the field's own format and applies the bounds.
						setDate( new VeSDate(io_automation_receive.automacao_coleta_informacao, as_mask_default) );
						DadoConsistir();
						DadoGravar();
						// Tells the next PreConsistenciaFazer to keep this collected value locked.
						ib_coletou_background = true;
						break;
					}catch(DalbeTorProcessamentoException ex) {
						
						// A bound or parse error is sent back as the notice text; if it is
						// acknowledged, control reaches the end of the loop body and the date is
						// requested again.
						io_automation_send.Reset();
						io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
						io_automation_send.automacao_coleta_mensagem = ex.getMessage();
						
						DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
						io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
						
						// The notice must be acknowledged with the same sequential and a success
						// code, or the transaction is cancelled.
						if( !(io_automation_receive.automacao_coleta_sequencial!=null && io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue()) || !(io_automation_receive.automacao_coleta_retorno!=null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue()) ) throw new DalbeTorProcessamentoException( "Transação cancelada\r\n\r\nPacote recebido diferente do esperado" );
					}catch( DalbeTorNoFocusChangeSign ex) {
						
						// Handled like an empty answer: the notice is "Data inválida", and a
						// correct acknowledgement repeats the request.
						io_automation_send.Reset();
						io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
						io_automation_send.automacao_coleta_mensagem = "Data inválida";
													
						DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
						io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
	
						if( io_automation_receive.automacao_coleta_sequencial != null && io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue() && io_automation_receive.automacao_coleta_retorno != null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue() ) continue;
						throw new DalbeTorProcessamentoException( "Transação cancelada\r\n\r\nPacote recebido diferente do esperado" );
					}
					
				}catch(java.lang.Exception ex) {
					// Every failure, including the cancellations thrown above, ends here: its
					// message is shown, the processing window is emptied and the loop stops, so
					// nothing reaches the caller.
					new DalbeTorWindowException(null, ( ex.getMessage() != null ? ex.getMessage() : "Transação cancelada - Pacote recebido diferente do esperado" ), false, null);
					io_transaction_manager.io_wn_processar.TodosComponentesRemover();
					break;
				}
			}
		}else {
			// With a pending exception no collection is tried; the processing window is only
			// cleared.
			io_transaction_manager.io_wn_processar.TodosComponentesRemover();
		}
		
	}
	
}
