package dalbetor.client.graphic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import lib.graphic.field.VeSFieldMoney;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;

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

/**
 * Componente GUI base.
 * 
 */

public abstract class DalbeTorCampoBaseDinheiroGenerico extends VeSFieldMoney implements DalbeTorComponentRetypeable {
	
	public static final int WIDTH_DEFAULT = 130;
	public static final int HEIGHT_DEFAULT = 25;
	public static final VeSDecimal VALOR_MINIMO_DEFAULT = new VeSDecimal(0L);
	public static final VeSDecimal VALOR_MAXIMO_DEFAULT = null;
	public static final String FORMATO_DEFAULT = "###,##0.00";
	public static final int MAX_COLUMNS_DEFAULT = 9;
	
	/**
	 * Valor mínimo aceito pelo campo. Quando não informado, assume VALOR_MINIMO_DEFAULT.
	 */
	private VeSDecimal in_valor_minimo;
	
	/**
	 * Valor máximo aceitado pelo campo. Deve ser nulo, se não houver valor máximo.
	 */
	private VeSDecimal in_valor_maximo; 
	
	/**
	 * This stays -1 until FluxoSalvar records a state.
	 */
	private int in_datastore_estado = -1;
	
	/**
	 * Objeto que sabe como se comunicar com o ManagerTransaction e ter acesso as informacoes da transacao.
	 */
	protected DalbeTorClientTransactionManager io_transaction_manager;
	
	public static Throwable lo_excecao = null;
	
	boolean ib_coletou_background = false;
	
	/**
	 * Dica que pode ser exibida quando requisitada.
	 */
	protected String is_hint;
	
	/**
	 * Construtor
	 */
	public DalbeTorCampoBaseDinheiroGenerico(String as_name) {
		this((VeSDecimal)null, (VeSDecimal)null, as_name);
	}
	
	/**
	 * Construtor
	 */
	public DalbeTorCampoBaseDinheiroGenerico(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo, String as_name) {
		this(an_valor_minimo, an_valor_maximo, "", as_name);
	}
	
	/**
	 * Construtor
	 */
	public DalbeTorCampoBaseDinheiroGenerico(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo, String as_texto, String as_name) {
		this(an_valor_minimo, an_valor_maximo, as_texto, as_name, FORMATO_DEFAULT);
	}
	
	public DalbeTorCampoBaseDinheiroGenerico(VeSDecimal an_valor_minimo, VeSDecimal an_valor_maximo, String as_texto, String as_name, String as_formato) {
		// The field is placed at 0,0 with the default size of 130 by 25.
		super(0, 0, WIDTH_DEFAULT, HEIGHT_DEFAULT);
		this.setName(as_name);
		
		// Selecting all text on focus makes new typing replace the current amount.
		this.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent ao_evento) {
				selectAll();
			}
		});
		this.ValorMinimoSet(an_valor_minimo);
		this.ValorMaximoSet(an_valor_maximo);
		this.setColumns(MAX_COLUMNS_DEFAULT);
	}
	
	/**
	 * Construtor.
	 * 
	 * @param as_texto
	 * @param as_name
	 * @param as_formato
	 */
	public DalbeTorCampoBaseDinheiroGenerico(String as_texto, String as_name, String as_formato)
	{
		this(null, null, as_texto, as_name, as_formato);
	}
	
	/**
	 * Construtor.
	 * 
	 * Formato padrão ###,##0.00
	 * 
	 * @param as_texto
	 * @param as_name
	 */
	public DalbeTorCampoBaseDinheiroGenerico(String as_texto, String as_name)
	{
		this(null, null, as_texto, as_name);
	}
	
	
	/**
	 * Consistência do campo
	 * @throws DalbeTorNoFocusChangeSign 
	 */
	public void DadoConsistir() throws DalbeTorLimiteSuperiorException, 
									DalbeTorLimiteInferiorException,
									DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		
		String ls_valor = this.getText();
		VeSDecimal ln_fixed_value = this.FixedValueGet();
		// Empty text is replaced with 0,00 and written back to the field. Null text is passed to
		// the parser unchanged.
		if(ls_valor != null && ls_valor.isEmpty())
		{
			ls_valor = "0,00";
			this.setText(ls_valor);
		}
		VeSDecimal ln_valor = new VeSDecimal(ls_valor, false, "0,00");
		String LS_NOME = this.getName();
		
		String ls_valor_minimo = null;
		String ls_valor_maximo = null;
		
		VeSDecimal ln_valor_temp;
		
		// The minimum uses the default format and the maximum uses #,##0.00, so the two limits in
		// the messages may be written differently.
		ls_valor_minimo = 	(ln_valor_temp = this.ValorMinimoGet()) != null ? 
								ln_valor_temp.format() :
								null;
		
		ls_valor_maximo = 	(ln_valor_temp = this.ValorMaximoGet()) != null ?
								VeSNumber.format(ln_valor_temp, "#,##0.00") :
								null;
		
		// All three messages are built even though at most one is used. A missing limit appears as
		// null in its placeholder.
		DalbeTorTransactionFieldUtil.IntervaloVerificar(ln_valor,
								       ValorMinimoGet(),
								       ValorMaximoGet(),
								       DalbeTorMessageOld.MessageGet(1).toString(new Object[]{LS_NOME, ls_valor_minimo, ls_valor_maximo}),
								       DalbeTorMessageOld.MessageGet(4).toString(new Object[]{LS_NOME, ls_valor_minimo}),
								       DalbeTorMessageOld.MessageGet(5).toString(new Object[]{LS_NOME, ls_valor_maximo}));
		
		// The fixed value only caps from above. For example, with a fixed value of 100,00, an
		// entry of 150,00 fails and 80,00 passes.
		if(	ln_fixed_value != null &&
			ln_valor.compareTo(ln_fixed_value) > 0)
		{
			DalbeTorTransactionFieldUtil.ValorFixoVerificar("[000] - " + "Valor entrado (" + ln_valor.format("###,###,##0.00") + ") maior do que passado pela automação (" + ln_fixed_value.format("###,###,##0.00") + ").");
		}
	}
	
	public VeSDecimal ValorMaximoGet() 
	{
		return in_valor_maximo;
	}

	public void ValorMaximoSet(VeSDecimal an_novo_valor) 
	{
		// Null keeps the maximum null, which means there is no upper limit.
		this.in_valor_maximo = an_novo_valor != null ? an_novo_valor : VALOR_MAXIMO_DEFAULT;
	}
	
	public VeSDecimal ValorMinimoGet() 
	{
		return in_valor_minimo;
	}

	public void ValorMinimoSet(VeSDecimal an_novo_valor)
	{
		// Null becomes VALOR_MINIMO_DEFAULT, so a field built without limits accepts 0,00 up to
		// any amount.
		this.in_valor_minimo = an_novo_valor != null ? an_novo_valor : VALOR_MINIMO_DEFAULT;
	}
	
	/**
	 * Método default para byPass de seta componente do usuário para interação.
	 * 
	 */
	public JComponent[] ComponenteUsuarioInteracaoGet() {
		return new JComponent[]{this};
	}
	
	/**
	 * Método default para byPass de seta componente do usuário para interação.
	 * 
	 */
	public boolean ComponenteUsuarioInteracaoSet(JComponent[] ao_componentes) {
		// This always refuses, so the interaction components stay as returned by
		// ComponenteUsuarioInteracaoGet.
		return false;
	}
	
	/**
	 * Método que limpa o conteudo do componente.
	 * 
	 */
	public void Reset() {
		this.setText("0,00");
	}
	
	/**
	 * Pré-consistência para captar se o componente deve estar inativo.
	 * 
	 * 
	 */
	
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		VeSDecimal ln_fixed_value = this.FixedValueGet();
		VeSDecimal ln_valor_minimo = ValorMinimoGet();
		VeSDecimal ln_valor_maximo = ValorMaximoGet();
		
		/**
		 * Se o valor máximo e mínimo existirem e o mínimo não for menor que o máximo,
		 * usa o valor mínimo como valor fixo.
		 */
		if( ln_fixed_value == null &&
			ln_valor_minimo != null &&
			ln_valor_maximo != null &&
			ln_valor_minimo.compareTo(ln_valor_maximo) >= 0)
		{
			ln_fixed_value = ln_valor_minimo;
		}
		
		if(this.ib_coletou_background)
		{
			this.setEnabled(false);
			// Setting the flag means the value came from a background collection, so the field
			// stays disabled. The flag is then cleared, so only the next pre-consistency after a
			// collection skips the fixed-value and default logic.
			this.ib_coletou_background = !this.ib_coletou_background;
		}
		else
		{	
			/**
			 * Sem valor fixo, o campo fica habilitado com o valor padrão.
			 * Com valor fixo, o campo recebe esse valor e só fica habilitado se houver valor máximo nos parâmetros.
			 */
			if(ln_fixed_value == null)
			{
				this.setEnabled(true);
				// Subclasses supply the default. The base class returns null.
				this.setVeSDecimal(this.DefaultValueToDeterminate());
			}
			else
			{
				// This uses the maximum from the transaction parameters, not this field's own
				// maximum. Configurar must have been called first.
				if(this.ParametersGet().in_valor_maximo != null)
				{
					this.setEnabled(true);
				}
				else
				{
					this.setEnabled(false);
				}
				this.setVeSDecimal(ln_fixed_value);
			}
		}
	}

	/**
	 * Restaura o estado salvo da transação.
	 */
	@Override
	public final void FluxoRetroceder() {
		try
		{
			// If FluxoSalvar was never called, this steps back to -1. Errors are only shown in a
			// window and never reach the caller.
			this.io_transaction_manager.io_datastore.Back(this.in_datastore_estado);
		}
		catch(Exception ao_exception)
		{
			new VeSWindowException(ao_exception);
		}
	}
	
	/**
	 * Salva o estado de transação atual
	 */
	@Override
	public final void FluxoSalvar() {
		// This records the state that FluxoRetroceder will return to.
		this.in_datastore_estado = this.io_transaction_manager.io_datastore.UltimoEstadoSalvolGet();
	}
	
	/**
	 * Estabeleca a interface de comunicacao com o DalbeTorClientTransactionManager.
	 */
	@Override
	public final void Configurar(DalbeTorClientTransactionManager ao_interface ) throws IllegalArgumentException {
		// Every call that reaches io_transaction_manager depends on this having succeeded.
		if(ao_interface == null)
		{
			throw new IllegalArgumentException("ao_interface não pode ser null.");
		}
		else
		{
			this.io_transaction_manager = ao_interface;
		}
	}
	
	/**
	 * Recupera o valor fixo do componente
	 * @return valor fixo do componente ou null.
	 */
	protected abstract VeSDecimal FixedValueGet();
	
	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException
	{
		this.DadoSet(new VeSDecimal(this.getText(), true, "0,00"));
	}
	
	protected abstract void DadoSet(VeSDecimal an_dado);
	
	@Override
	public void DadoReset()
	{
		// The stored data is cleared first, then the visible text is set back to 0,00.
		this.DadoSet(null);
		this.Reset();
	}
	
	/**
	 * Grava os parametros
	 */
	protected void ParametersSet(DalbeTorTransacao ao_parameters)
	{
		this.io_transaction_manager.io_request = ao_parameters;
	}
	
	/**
	 * Recupera os parametros
	 * @return
	 */
	protected DalbeTorTransacao ParametersGet()
	{
		return this.io_transaction_manager.io_request;
	}
	
	public void transferFocus()
	{
		// Focus moves through the shared utility. InternalTransferFocus gives the plain Swing
		// behaviour.
		DalbeTorTransactionFieldUtil.transferFocus(this);
	}
	
	protected final void InternalTransferFocus()
	{
		super.transferFocus();
	}
	
	/**
	 * Retorna a dica do campo.
	 */
	public String HintGet() {
		return is_hint;
	}
	
	/**
	 * Cria um componente para retipar basendo-se nesse componente e as variaveis desse campo.
	 */
	public JFormattedTextField ComponentToRetypeConfirmGet()
	{
		// The copy keeps the name and mask, uses minimum 0 with no maximum, has no fixed value,
		// discards its data, and moves focus directly instead of through the utility.
		DalbeTorCampoBaseDinheiroGenerico lo_retype_field = new DalbeTorCampoBaseDinheiroGenerico(null, this.getName(), this.getMask())
		{
			@Override
			public void transferFocus()
			{
				this.InternalTransferFocus();
			}
			
			@Override
			protected VeSDecimal FixedValueGet() {
				return null;
			}
			
			@Override
			protected void DadoSet(VeSDecimal an_dado) {}
			
			@Override
			public boolean isCollect()
			{
				return false;
			}
		};
		
		return lo_retype_field;
	}
	
	/**
	 * Valor padrão requerido ao cliente para determinar o valor
	 * 
	 * @return Valor padrão
	 */
	protected VeSDecimal DefaultValueToDeterminate()
	{
		return null;
	}
	
	/**
	 * Solicita ao background a coleta do valor, valida-o e grava no campo.
	 * Repete a coleta enquanto o valor recebido for inválido.
	 * @throws DalbeTorProcessamentoException 
	 */
	public void DadoColetar(String as_name_default, String as_mask_default, Object ao_class) throws DalbeTorProcessamentoException
	{
		// Once the shared lo_excecao is set, no collection is attempted. Every component is
		// removed from the processing window and the method returns. The field belongs to the
		// class, so a value set by any instance stops collection in all of them.
		if(lo_excecao != null)
		{
			io_transaction_manager.io_wn_processar.TodosComponentesRemover();
			return;
		}
		
		// Each pass requests the value again. Invalid input is reported back with a notice and the
		// loop repeats. Only a value that is stored, or any exception, ends the loop.
		while(true)
		{
			DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
			DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();

			
			try
			{
				io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
				io_automation_send.automacao_coleta_mensagem = as_name_default;
				io_automation_send.automacao_coleta_tipo = "N";
				io_automation_send.automacao_coleta_mascara = as_mask_default;
				
				
				// The initial request passes 120000 as the second argument. Every error notice
				// below passes 0.
				DalbeTorClientAutomationInteraction.Send
				(
					io_automation_send,
					Integer.valueOf(120000),
					true,
					null
				);
				
				io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
				
				/**
				 * Compara o sequencial enviado com o sequencial recebido
				 */
				if(	io_automation_receive.automacao_coleta_sequencial == null ||
					io_automation_send.automacao_coleta_sequencial.intValue() != 
					io_automation_receive.automacao_coleta_sequencial.intValue())
				{
					// The sequential detail is only added to the message when lo_excecao is set.
					// Otherwise the text is just the cancellation notice.
					throw new DalbeTorProcessamentoException
					(
						lo_excecao == null ? 
							"Transação cancelada" :
							"Transação cancelada" +
							"\r\n\r\n" +
							"Sequencial recebido (" + io_automation_receive.automacao_coleta_sequencial + ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")"
					);
				}
				/**
				 * Compara o codigo de retorno.
				 * Se for o codigo de sucesso segue
				 */
				
				if(	DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != 
					io_automation_receive.automacao_coleta_retorno.intValue())
				{
					
					throw new DalbeTorProcessamentoException
					(
						io_automation_receive.automacao_coleta_mensagem != null && 
							!io_automation_receive.automacao_coleta_mensagem.isEmpty() ?
							io_automation_receive.automacao_coleta_mensagem + 
								"\r\n\r\n" +
								"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")" :
							"Transação cancelada" +
								"\r\n\r\n" +
								"Retorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")"
					);
				}
				
				// An empty or missing value is reported as invalid. After the notice is
				// acknowledged, the loop requests the value again.
				if(	io_automation_receive.automacao_coleta_informacao == null ||
					io_automation_receive.automacao_coleta_informacao.length() <= 0
				)
				{
					io_automation_send.Reset();
					
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = "Valor inválido";
					DalbeTorClientAutomationInteraction.Send
					(
						io_automation_send,
						Integer.valueOf(0),
						true,
						null
					);
					
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					/**
					 * Compara o sequencial enviado com o sequencial recebido
					 */
					if(	io_automation_receive.automacao_coleta_sequencial == null ||
						io_automation_send.automacao_coleta_sequencial.intValue() != 
						io_automation_receive.automacao_coleta_sequencial.intValue() ||
						/**
						 * Compara o codigo de retorno.
						 * Se for o codigo de sucesso segue
						 */
						io_automation_receive.automacao_coleta_retorno == null ||
						DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != 
							io_automation_receive.automacao_coleta_retorno.intValue()
					)
					{
						throw new DalbeTorProcessamentoException
						(
							"Transação cancelada" +
							"\r\n\r\n" +
							"Pacote recebido diferente do esperado"
						);
					}
					
					continue;
				}
				
				
				
				// The bounds are checked here, before the field is touched. This lets the notice
				// quote both amounts, for example a value of 5,00 against a minimum of 10,00.
				VeSDecimal ln_valor = new VeSDecimal(io_automation_receive.automacao_coleta_informacao);
				VeSDecimal ln_valor_minimo = ValorMinimoGet();
				VeSDecimal ln_valor_maximo = ValorMaximoGet();
				if
				(
					ln_valor_minimo != null && 
					ln_valor.compareTo(ln_valor_minimo) < 0
				)
				{
					io_automation_send.Reset();
					
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = "Valor inválido" +
																	"\r\n\r\n" +
																	"O valor informado (R$ " + ln_valor.format("###,###,##0.00") + ") é menor do que o valor minimo permitido (R$ " + ln_valor_minimo.format("###,###,##0.00") + ")";
					DalbeTorClientAutomationInteraction.Send
					(
						io_automation_send,
						Integer.valueOf(0),
						true,
						null
					);
					
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					/**
					 * Compara o sequencial enviado com o sequencial recebido
					 */
					if(	io_automation_receive.automacao_coleta_sequencial == null ||
						io_automation_send.automacao_coleta_sequencial.intValue() != 
						io_automation_receive.automacao_coleta_sequencial.intValue() ||
						/**
						 * Compara o codigo de retorno.
						 * Se for o codigo de sucesso segue
						 */
						io_automation_receive.automacao_coleta_retorno == null ||
						DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != 
							io_automation_receive.automacao_coleta_retorno.intValue()
					)
					{
						throw new DalbeTorProcessamentoException
						(
							"Transação cancelada" +
							"\r\n\r\n" +
							"Pacote recebido diferente do esperado"
						);
					}
					
					continue;
				}
				else if(	ln_valor_maximo != null &&
						ln_valor.compareTo(ln_valor_maximo) > 0
				)
				{
					io_automation_send.Reset();
					
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = 	"Valor inválido" +
																	"\r\n\r\n" +
																	"O valor informado (R$ " + ln_valor.format("###,###,##0.00") + ") é maior do que o valor máximo permitido (R$ " + ln_valor_maximo.format("###,###,##0.00") + ")";
					DalbeTorClientAutomationInteraction.Send
					(
						io_automation_send,
						Integer.valueOf(0),
						true,
						null
					);
					
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					/**
					 * Compara o sequencial enviado com o sequencial recebido
					 */
					if(	io_automation_receive.automacao_coleta_sequencial == null ||
						io_automation_send.automacao_coleta_sequencial.intValue() != 
						io_automation_receive.automacao_coleta_sequencial.intValue() ||
						/**
						 * Compara o codigo de retorno.
						 * Se for o codigo de sucesso segue
						 */
						io_automation_receive.automacao_coleta_retorno == null ||
						DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != 
							io_automation_receive.automacao_coleta_retorno.intValue()
					)
					{
						throw new DalbeTorProcessamentoException
						(
							"Transação cancelada" +
							"\r\n\r\n" +
							"Pacote recebido diferente do esperado"
						);
					}
					
					continue;
				}
				
				try
				{
					// The field is disabled before the value is set. A value that fails
					// consistency therefore leaves the field disabled, with the rejected value
					// shown.
					this.setEnabled(false);
					this.setVeSDecimal(new VeSDecimal(io_automation_receive.automacao_coleta_informacao));
					this.DadoConsistir();
					this.DadoGravar();
					
					// This flag is read and cleared by the next PreConsistenciaFazer call, which
					// keeps the collected value and leaves the field disabled.
					this.ib_coletou_background = true;
					return;
				}
				catch(DalbeTorProcessamentoException e)
				{
					io_automation_send.Reset();
					
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = e.getMessage();
					DalbeTorClientAutomationInteraction.Send
					(
						io_automation_send,
						Integer.valueOf(0),
						true,
						null
					);
					
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					/**
					 * Compara o sequencial enviado com o sequencial recebido
					 */
					if(	(io_automation_receive.automacao_coleta_sequencial == null ||
						io_automation_send.automacao_coleta_sequencial.intValue() != 
						io_automation_receive.automacao_coleta_sequencial.intValue()) ||
						/**
						 * Compara o codigo de retorno.
						 * Se for o codigo de sucesso segue
						 */
						(io_automation_receive.automacao_coleta_retorno == null ||
						DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != 
						io_automation_receive.automacao_coleta_retorno.intValue())
					)
						
					{
						throw new DalbeTorProcessamentoException
						(
							"Transação cancelada" +
							"\r\n\r\n" +
							"Pacote recebido diferente do esperado"
						);
					}
				}
				catch(DalbeTorNoFocusChangeSign e)
				{
					io_automation_send.Reset();
					
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = "Valor inválido";
					DalbeTorClientAutomationInteraction.Send
					(
						io_automation_send,
						Integer.valueOf(0),
						true,
						null
					);
					
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					/**
					 * Compara o sequencial enviado com o sequencial recebido
					 */
					if(	io_automation_receive.automacao_coleta_sequencial == null ||
						io_automation_send.automacao_coleta_sequencial.intValue() != 
						io_automation_receive.automacao_coleta_sequencial.intValue() ||
						/**
						 * Compara o codigo de retorno.
						 * Se for o codigo de sucesso segue
						 */
						io_automation_receive.automacao_coleta_retorno == null ||
						DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != 
							io_automation_receive.automacao_coleta_retorno.intValue()
					)
					{
						throw new DalbeTorProcessamentoException
						(
							"Transação cancelada" +
							"\r\n\r\n" +
							"Pacote recebido diferente do esperado"
						);
					}
					
					continue;
				}
			}
			catch(Exception e)
			{
				new DalbeTorWindowException
				(
					null,
					e.getMessage() != null ? e.getMessage() : "Transação cancelada",
					false,
					null
				);
				
				io_transaction_manager.io_wn_processar.TodosComponentesRemover();
				
				return;
			}
		}
	}
}
