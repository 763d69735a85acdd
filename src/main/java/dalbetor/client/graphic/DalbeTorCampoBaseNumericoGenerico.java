/*
 * A numeric Swing text field that takes part in a transaction flow. It checks its integer value
 * against optional minimum and maximum bounds, writes it through the abstract DadoSet, and saves
 * and rolls back a datastore state through the transaction manager. Configurar must be called
 * before FluxoSalvar, FluxoRetroceder, ParametersSet/Get or DadoColetar, because each of them
 * dereferences io_transaction_manager. PreConsistenciaFazer decides whether the field is editable
 * or locked to a value. DadoColetar can instead obtain the value from an automation peer through a
 * request/reply loop, and it flags success so the next PreConsistenciaFazer only locks the field.
 */
package dalbetor.client.graphic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import lib.graphic.VeSTextField;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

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

public abstract class DalbeTorCampoBaseNumericoGenerico extends VeSTextField implements DalbeTorComponentRetypeable
{
	/**
	 * Passed as the height argument to the VeSTextField constructor for every instance.
	 */
	public static final int HEIGHT_DEFAULT = 25;
	public static final String MASK_DEFAULT = "#";

	/**
	 * Both bounds may be null for DadoConsistir and PreConsistenciaFazer, but DadoColetar calls
	 * intValue on both, so they must be set before collection.
	 */
	private VeSInteger in_valor_minimo = null;
	private VeSInteger in_valor_maximo = null;

	/**
	 * State id captured by FluxoSalvar and replayed by FluxoRetroceder; it stays -1 until
	 * FluxoSalvar runs.
	 */
	private int in_datastore_estado = -1;

	protected DalbeTorClientTransactionManager io_transaction_manager;

	/**
	 * Static, so it is shared by every instance. DadoColetar runs its collection loop only while
	 * this is null; otherwise it just clears the processing window.
	 */
	public static Throwable lo_excecao = null;

	/**
	 * Set by a successful DadoColetar and consumed by the next PreConsistenciaFazer, which
	 * disables the field and turns the flag off again.
	 */
	boolean ib_coletou_background = false;
	
	/**
	 * Returned by HintGet and never assigned here, so it stays null unless a subclass sets it.
	 */
	protected String is_hint;

	/**
	 * The max-columns argument travels to the last constructor, where it goes to setMaxCaracter
	 * rather than setColumns; use MaxColumnsSet to change the visible width.
	 */
	public DalbeTorCampoBaseNumericoGenerico(int an_width, int an_max_columns, String as_name)
	{
		this(an_width, an_max_columns, as_name, "");
	}
	
	public DalbeTorCampoBaseNumericoGenerico(int an_width, int an_max_columns, String as_name, String as_texto)
	{
		this(an_width, as_name, as_texto, an_max_columns);
	}
	
	/**
	 * Places the field at 0,0 with the default height, then limits the character count and sets
	 * type 1 after the focus listener and name are installed.
	 */
	public DalbeTorCampoBaseNumericoGenerico(int an_width, String as_name, String as_texto, int as_mascara)
	{
		super(0, 0, an_width, HEIGHT_DEFAULT, as_texto);
		
		this.Inicializar(as_name);
		
		this.setMaxCaracter(as_mascara);
		this.setType(1);
	}
	
	/**
	 * Selecting all text on focus gain makes typing replace the current number instead of
	 * appending to it.
	 */
	private void Inicializar(String as_name)
	{
		this.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent ao_evento)
			{
				DalbeTorCampoBaseNumericoGenerico.this.selectAll();
			}

		});
		this.setName(as_name);

		this.validate();
	}

	public void ValorMinimoSet(VeSInteger an_novo_valor)
	{
		this.in_valor_minimo = an_novo_valor;
	}

	public VeSInteger ValorMinimoGet()
	{
		return this.in_valor_minimo;
	}

	public void ValorMaximoSet(VeSInteger an_novo_valor)
	{
		this.in_valor_maximo = an_novo_valor;
	}

	public VeSInteger ValorMaximoGet()
	{
		return this.in_valor_maximo;
	}
	
	/**
	 * The trimmed text is parsed (a blank field arrives as "0" through getText) and checked
	 * against both bounds. Messages 1, 4 and 5 are built up front with the field name and bounds,
	 * even when the value is in range.
	 */
	@Override
	public void DadoConsistir()
			throws DalbeTorLimiteSuperiorException,
				DalbeTorLimiteInferiorException,
				DalbeTorProcessamentoException,
				DalbeTorNoFocusChangeSign
	{
		String LS_NOME = this.getName();

		DalbeTorTransactionFieldUtil.IntervaloVerificar(
			new VeSInteger(this.getText().trim(), true),
			this.ValorMinimoGet(), 
			this.ValorMaximoGet(), 
			DalbeTorMessageOld.MessageGet(1).toString(new Object[] { LS_NOME, this.ValorMinimoGet(), this.ValorMaximoGet() }),
			DalbeTorMessageOld.MessageGet(4).toString(new Object[] { LS_NOME, this.ValorMinimoGet() }),
			DalbeTorMessageOld.MessageGet(5).toString(new Object[] { LS_NOME, this.ValorMaximoGet() }));
	}

	@Override
	public JComponent[] ComponenteUsuarioInteracaoGet()
	{
		return new JComponent[] { this };
	}

	@Override
	public boolean ComponenteUsuarioInteracaoSet(JComponent[] ao_componentes)
	{
		return false;
	}

	public void Reset()
	{
		this.setText("");
	}

	/**
	 * Never returns an empty string: blank or whitespace-only text reads as "0", so after Reset
	 * the field reads back "0", and getVeSInteger, DadoConsistir and DadoGravar all see 0 for an
	 * empty field.
	 */
	@Override
	public String getText()
	{
		String ls_valor = super.getText().trim();
        
		if (ls_valor.isEmpty())
            ls_valor = "0";
			
		return ls_valor;
	}
	
	/**
	 * getMask returns null here unless a subclass overrides it, so parsing and formatting use no
	 * mask by default.
	 */
	public VeSInteger getVeSInteger()
	{
		return new VeSInteger(this.getText().trim(), true, this.getMask());
	}
	
	/**
	 * A null value passes null to setText, which clears the field.
	 */
	public void setVeSInteger(VeSInteger an_value)
	{
		this.setText(an_value != null ? an_value.format(this.getMask()) : null);
	}
	
	public void MaxColumnsSet(int an_columns)
	{
		super.setColumns(an_columns);
		this.validate();
	}
	
	/**
	 * A missing fixed value is replaced by the minimum when the minimum is not below the maximum.
	 * For example, min 5 and max 5 lock the field at 5, while min 3 and max 7 leave it enabled
	 * with DefaultValueToDeterminate, which is null by default and clears the text.
	 */
	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		VeSInteger ln_fixed_value = this.FixedValueGet();
		VeSInteger ln_valor_minimo = this.ValorMinimoGet();
		VeSInteger ln_valor_maximo = this.ValorMaximoGet();

		if ((ln_fixed_value == null) && (ln_valor_minimo != null) && (ln_valor_maximo != null) &&
			(ln_valor_minimo.compareTo(ln_valor_maximo) >= 0))
			ln_fixed_value = ln_valor_minimo;

		// The background flag is checked first, so a value just collected by DadoColetar is not
		// overwritten by the default or fixed value; flipping the flag back means only this one
		// call is affected.
		if (this.ib_coletou_background) {
			this.setEnabled(false);
			this.ib_coletou_background = !this.ib_coletou_background;
		} else if (ln_fixed_value == null) {
			this.setEnabled(true);
			this.setVeSInteger(this.DefaultValueToDeterminate());
		} else {
			this.setEnabled(false);
			this.setVeSInteger(ln_fixed_value);
		}
		
	}

	/**
	 * Rolls the datastore back to the state recorded by FluxoSalvar. Any failure is shown in a
	 * VeSWindowException window instead of being propagated.
	 */
	@Override
	public final void FluxoRetroceder()
	{
		try
		{
			this.io_transaction_manager.io_datastore.Back(this.in_datastore_estado);
		}
		catch(Exception ao_exception)
		{
			new VeSWindowException(ao_exception);
		}
	}

	@Override
	public String getMask()
	{
		return null;
	}

	/**
	 * Records the datastore's last saved state so that FluxoRetroceder can return to it.
	 */
	@Override
	public final void FluxoSalvar()
	{
		this.in_datastore_estado = this.io_transaction_manager.io_datastore.UltimoEstadoSalvolGet();
	}

	@Override
	public final void Configurar(DalbeTorClientTransactionManager ao_interface) throws IllegalArgumentException
	{
		if (ao_interface == null)
			throw new IllegalArgumentException("ao_interface não pode ser null.");

		this.io_transaction_manager = ao_interface;
	}
	
	protected abstract VeSInteger FixedValueGet();

	/**
	 * Hands the parsed text to the subclass through DadoSet; an empty field is stored as 0.
	 */
	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException
	{
		this.DadoSet(new VeSInteger(this.getText().trim()));
	}

	protected abstract void DadoSet(VeSInteger an_valor);
	
	/**
	 * Clears the subclass's stored value with null before clearing the visible text.
	 */
	@Override
	public void DadoReset()
	{
		this.DadoSet(null);
		this.Reset();
	}

	/**
	 * The request lives on the transaction manager, so every field configured with the same
	 * manager shares it.
	 */
	protected void ParametersSet(DalbeTorTransacao ao_parameters)
	{
		this.io_transaction_manager.io_request = ao_parameters;
	}

	protected DalbeTorTransacao ParametersGet()
	{
		return this.io_transaction_manager.io_request;
	}
	
	/**
	 * Field-to-field focus movement is routed through the util class. InternalTransferFocus gives
	 * access to Swing's own behaviour without re-entering this override.
	 */
	@Override
	public void transferFocus()
	{
		DalbeTorTransactionFieldUtil.transferFocus(this);
	}

	@Override
	public String HintGet()
	{
		return this.is_hint;
	}

	protected final void InternalTransferFocus()
	{
		super.transferFocus();
	}
	
	/**
	 * Returning null means this field has no retype-confirmation counterpart.
	 */
	@Override
	public JFormattedTextField ComponentToRetypeConfirmGet()
	{
		return null;
	}
	
	/**
	 * Hook for subclasses; the null default leaves an editable field blank in
	 * PreConsistenciaFazer.
	 */
	protected VeSInteger DefaultValueToDeterminate()
	{
		return null;
	}
	
	/**
	 * The loop sends the allowed options with the prompt as_name_default and waits up to 120000
	 * for a reply. If the reply echoes the same sequential and a success code and carries a value,
	 * that value is checked and written and the loop ends. Otherwise an error packet goes back
	 * and, once it is acknowledged, the option packet is rebuilt and sent again.
	 */
	public void DadoColetar(String as_name_default, String as_mask_default, Object ao_class) throws DalbeTorProcessamentoException
	{
		if (lo_excecao == null)
		{
			int ln_opcoes = 0;
			int ln_valor_minimo = 0;
			DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
			DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
			
			try
			{
				while (true)
				{
					//configurar pacote
					ln_opcoes = this.ValorMaximoGet().intValue() - (this.ValorMinimoGet().intValue() == 0 ? 1 : this.ValorMinimoGet().intValue()) + 1;
					// The option count is max minus the effective minimum plus one; for example
					// max 3 with min 0 gives 3 − 1 + 1 = 3 entries.
					io_automation_send.automacao_coleta_opcao = new String[ln_opcoes];
					// A minimum of 0 is treated as 1, and options are numbered upward from there,
					// up to the maximum. For example, min 0 and max 3 give "1","2","3",
					// while min 2 and max 3 give "2","3".
					ln_valor_minimo = (this.ValorMinimoGet().intValue() == 0 ? 1 : this.ValorMinimoGet().intValue());
					
					for (int i = 0; i < ln_opcoes; i++)
						io_automation_send.automacao_coleta_opcao[i] = (ln_valor_minimo++) + "";						
					
					// The request always carries return code 0; the messages on failure quote it
					// as the expected value.
					io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
					io_automation_send.automacao_coleta_mensagem = as_name_default;
					io_automation_send.automacao_coleta_tipo = "N";
					
					//enviar pacote
					DalbeTorClientAutomationInteraction.Send(io_automation_send, 120000, true, null);
					
					//processar retorno
					io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					// A reply whose sequential is missing or differs from the one on the sent
					// packet cancels the whole collection.
					if ((io_automation_receive.automacao_coleta_sequencial == null) || 
					    (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue()))
						throw new DalbeTorProcessamentoException(lo_excecao == null ? "Transação cancelada" :
									"Transação cancelada\r\n\r\nSequencial recebido (" + io_automation_receive.automacao_coleta_sequencial + ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")");
					
					// A non-success return code aborts, and the peer's own message, when present,
					// is prefixed to the error text.
					if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())
						throw new DalbeTorProcessamentoException(io_automation_receive.automacao_coleta_mensagem == null || io_automation_receive.automacao_coleta_mensagem.isEmpty() ?
									"Transação cancelada\r\n\r\nRetorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")" :
									io_automation_receive.automacao_coleta_mensagem + "\r\n\r\n" + "Retorno recebido (" + io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" + io_automation_send.automacao_coleta_retorno + ")");
							
					// The field is locked and shows the received value before validation, so
					// DadoConsistir and DadoGravar read it through getText like typed input.
					if (io_automation_receive.automacao_coleta_informacao != null && io_automation_receive.automacao_coleta_informacao.length() > 0)
					{
						try
						{
							this.setEnabled(false);
							this.setVeSInteger(new VeSInteger(io_automation_receive.automacao_coleta_informacao));
							
							this.DadoConsistir();
							this.DadoGravar();
							this.ib_coletou_background = true;
							
							break;
						}
						catch(DalbeTorProcessamentoException ao_excecao)
						{
							// The same packet object is reset and reused to send the validation
							// error text back to the peer.
							io_automation_send.Reset();
							io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
							io_automation_send.automacao_coleta_mensagem = ao_excecao.getMessage();
							
							DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
							
							io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
							
							// As in the other two retry paths, the reply must carry the same
							// sequential and a success return code.
							if (((io_automation_receive.automacao_coleta_sequencial == null) || 
							    (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())) ||
							   ((io_automation_receive.automacao_coleta_retorno == null) ||
							   (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())))
								throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
						}
						catch(DalbeTorNoFocusChangeSign ao_excecao)
						{
							// A focus-change sign from validation is reported to the peer as an
							// invalid format rather than with its own message.
							io_automation_send.Reset();
							io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
							io_automation_send.automacao_coleta_mensagem = "Formato inválido";
							
							DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
							
							io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
							
							if (((io_automation_receive.automacao_coleta_sequencial == null) || 
							    (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue())) ||
							    (io_automation_receive.automacao_coleta_retorno == null) ||
							    (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()))
								throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
						}
					}
					else
					{
						// A reply with no value is answered with an invalid-format packet, and
						// after acknowledgement the loop asks again.
						io_automation_send.Reset();
						io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
						io_automation_send.automacao_coleta_mensagem = "Formato inválido";
						
						DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
						
						io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
						
						if (io_automation_receive.automacao_coleta_sequencial == null ||
						    io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue() ||
							io_automation_receive.automacao_coleta_retorno == null ||
							DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue())
							throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
					}
				}
			}
			catch(Exception ao_excecao)
			{
				// Every exception from the loop, including the cancellations thrown above, ends
				// here. It is shown in a window and not rethrown, and the processing window's
				// components are then removed.
				new DalbeTorWindowException(null,
					(ao_excecao.getMessage() == null ? "Transação cancelada" : ao_excecao.getMessage()),
					false,
					null);
				
				this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
			}
		}
		else
			this.io_transaction_manager.io_wn_processar.TodosComponentesRemover();
	}
	
}
