package dalbetor.client.graphic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import lib.graphic.VeSFormattedTextField;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorTransacao;

/*
<b>Descrição da classe DalbeTorCampoBaseTextoGenerico:</b>
Componente de texto dinâmica com possibilidade de ser total ou parcialmente numérico

<b>Uso:</b>
- Classe pai para várias implementações.
*/

public abstract class DalbeTorCampoBaseTextoGenerico
extends
	VeSFormattedTextField
implements
	DalbeTorComponentRetypeable
{
	/**
	 * TYPE_DEFAULT has no case in MaskGet, so it keeps the '*' mask character, which accepts any
	 * character. Any other unlisted value does the same.
	 */
	public static final int TYPE_DEFAULT = 0;

	/** Mascara com apenas letras de a a z */
	public static final int TYPE_ALFA = 3;

	/** Mascara com apenas algarismos de 0 a 9 */
	public static final int TYPE_NUMERIC = 1;

	/** Mascara aceitando algarismos de 0 a 9 e letras de a a z */
	public static final int TYPE_ALFA_NUMERIC = 2;

	public static final int TEXT_DEFAULT = 0;

	/** Only Lower Case */
	public static final int TEXT_LOWER_CASE = 2;

	/** Only Upper Case */
	public static final int TEXT_UPPER_CASE = 1;

	public static final int HEIGHT_DEFAULT = 25;





	/**
	 * Builds a mask of an_max_columns copies of one MaskFormatter character. For example,
	 * TYPE_NUMERIC with 4 columns gives "####", and TYPE_ALFA with TEXT_UPPER_CASE and 3 columns
	 * gives "UUU". A zero width gives an empty mask, and a negative width throws
	 * NegativeArraySizeException.
	 */
	public static final String MaskGet(
		int an_tipo
	,	int an_text_case
	,	int an_max_columns
	)
	{
		char
			ls_caracter = '*'
		;
		boolean
			lb_testar_text_case = false
		;

		switch (an_tipo)
		{
			case TYPE_NUMERIC:
				ls_caracter = '#';
				break;
			case TYPE_ALFA_NUMERIC:
				ls_caracter = 'A';
				break;
			case TYPE_ALFA:
				ls_caracter = '?';
				lb_testar_text_case = true;
				break;
		}

		// The text case is applied only for TYPE_ALFA. With TYPE_ALFA_NUMERIC the case is ignored,
		// and TEXT_DEFAULT leaves '?'.
		if (lb_testar_text_case)
			switch (an_text_case)
			{
				case TEXT_UPPER_CASE:
					ls_caracter = 'U';
					break;
				case TEXT_LOWER_CASE:
					ls_caracter = 'L';
					break;
			}

		char[]
			ls_mascara = new char[an_max_columns]
		;

		Arrays.fill(ls_mascara, ls_caracter);

		return new String(ls_mascara);
	}





	/**
	 * in_datastore_estado stays -1 until FluxoSalvar records a state, so FluxoRetroceder before
	 * FluxoSalvar passes -1 to Back.
	 */
	private int
		in_min_columns
	,	in_datastore_estado = -1
	;

	protected DalbeTorClientTransactionManager
		io_transaction_manager
	;

	protected String
		is_hint
	;

	/** Quando não nulo, DadoColetar não coleta e apenas remove os componentes da janela de processamento. */
	public static Throwable lo_excecao = null;

	/**
	 * @param as_texto requerido.
	 * @param an_width da coluna colocada em um map de configuração.
	 * @param an_min_columns limite mínimo de caracteres, relacionado com MaskFormatter para criação de componente.
	 * @param an_max_columns de caracteres aceitáve, relacionado com MaskFormatter para criação de componente.
	 * @param an_tipo
		- TYPE_DEFAULT: sem tipo definido, aceita qualquer caractere.
		- TYPE_ALFA: letras de a a z
		- TYPE_NUMERIC: números de 0 a 9
		- TYPE_ALFA_NUMERIC: letras de a a z e números de 0 a 9
	 * @param an_text_case
		- TEXT_DEFAULT: sem definir o modo, aceita maiúsculas e minúsculas.
		- Apenas um dos seguintes formatos:
			> TEXT_UPPER_CASE: Apenas caracteres maiúsculos serão aceitos.
			> TEXT_LOWER_CASE: Apenas caracteres minúsuculos serão aceitos.
		- Válido apenas com an_tipo == TYPE_ALFA.
	 * @param as_name usado no map, este parâmetro e demais são para o construtor da classe pai.
	 */
	public DalbeTorCampoBaseTextoGenerico(
		int an_width
	,	int an_min_columns
	,	int an_max_columns
	,	String as_texto
	,	int an_tipo
	,	int an_type_case
	,	String as_name
	)
	{
		// The text is set only after the chained constructors have installed the mask.
		this(an_width, an_min_columns, an_max_columns, an_tipo, an_type_case, as_name);
		setText(as_texto);
	}

	/**
	 * @param an_width da coluna colocada em um map de configuração.
	 * @param an_min_columns limite mínimo de caracteres, relacionado com MaskFormatter para criação de componente.
	 * @param an_max_columns de caracteres aceitáve, relacionado com MaskFormatter para criação de componente.
	 * @param an_tipo
		- TYPE_DEFAULT: sem tipo definido, aceita qualquer caractere.
		- TYPE_ALFA: letras de a a z
		- TYPE_NUMERIC: números de 0 a 9
		- TYPE_ALFA_NUMERIC: letras de a a z e números de 0 a 9
	 * @param an_text_case
		- TEXT_DEFAULT: sem definir o modo, aceita maiúsculas e minúsculas.
		- Apenas um dos seguintes formatos:
			> TEXT_UPPER_CASE: Apenas caracteres maiúsculos serão aceitos.
			> TEXT_LOWER_CASE: Apenas caracteres minúsuculos serão aceitos.
		- Válido apenas com an_tipo == TYPE_ALFA.
	 * @param as_name usado no map, este parâmetro e demais são para o construtor da classe pai.
	 */
	public DalbeTorCampoBaseTextoGenerico(
		int an_width
	,	int an_min_columns
	,	int an_max_columns
	,	int an_tipo
	,	int an_text_case
	,	String as_name
	)
	{
		this(
			an_width, an_min_columns
		,	MaskGet(an_tipo, an_text_case, an_max_columns)
		,	as_name
		);
	}

	/**
	 * @param an_width da coluna colocada em um map de configuração.
	 * @param an_min_columns limite mínimo de caracteres, relacionado com MaskFormatter para criação de componente.
	 * @param as_name usado no map, este parâmetro e demais são para o construtor da classe pai.
	 */
	public DalbeTorCampoBaseTextoGenerico(
		int an_width
	,	int an_min_columns
	,	String as_name
	)
	{
		// This constructor installs no mask. Position is 0,0 and height is always HEIGHT_DEFAULT.
		super(0, 0, an_width, DalbeTorCampoBaseTextoGenerico.HEIGHT_DEFAULT);

		setName(as_name);

		in_min_columns = an_min_columns;

		// Selecting everything on focus makes the first keystroke replace the current content.
		addFocusListener
			(
				new FocusAdapter()
				{
					@Override public void focusGained(FocusEvent ao_evento)
					{
						DalbeTorCampoBaseTextoGenerico
							.this
							.selectAll()
						;
					}
				}
			)
		;
	}

	/**
	 * @param an_width da coluna colocada em um map de configuração.
	 * @param an_min_columns limite mínimo de caracteres, relacionado com MaskFormatter para criação de componente.
	 * @param as_mask de configuração do componente.
	 * @param as_name usado no map, este parâmetro e demais são para o construtor da classe pai.
	 */
	public DalbeTorCampoBaseTextoGenerico(
		int an_width
	,	int an_min_columns
	, 	String as_mask
	,	String as_name
	)
	{
		super(0, 0, an_width, DalbeTorCampoBaseTextoGenerico.HEIGHT_DEFAULT, as_mask);

		setName(as_name);

		in_min_columns = an_min_columns;

		addFocusListener(
			new FocusAdapter()
			{
				@Override public void focusGained(FocusEvent ao_evento)
				{
					DalbeTorCampoBaseTextoGenerico
						.this
							.selectAll()
					;
				}
			}
		);
	}

	/**
	 * A trimmed length below the minimum fails, so a minimum of 0 never fails.
	 * io_transaction_manager is read only on the failing path, so Configurar must have been called
	 * before that path is reached.
	 */
	public void DadoConsistir
		(
		)
	throws
		DalbeTorLimiteInferiorException
	,	DalbeTorProcessamentoException
	,	DalbeTorNoFocusChangeSign
	{
		if (getTextTrim().length() < MinimoColunasGet())
			throw new DalbeTorLimiteInferiorException
				(
					io_transaction_manager
						.io_datastore
							.RedeMensagemEspecificaGet
							(
								DalbeTorMessageOld
									.MessageGet(30)
							,	true
							)
				+	"\r\n\r\n"
				+	DalbeTorMessageOld
					.MessageGet(6)
					.toString
					(
						new Object[]
						{
							getName()
						,	Integer.toString(MinimoColunasGet())
						}
					)
			)
		;
	}

	public int MinimoColunasGet
		(
		)
	{
		return in_min_columns;
	}

	public void MinimoColunasSet
		(
			int an_novo_minimo
		)
	{
		in_min_columns = an_novo_minimo;
	}

	public JComponent[] ComponenteUsuarioInteracaoGet
		(
		)
	{
		return new JComponent[]{this};
	}

	/** @param ao_componentes não implementado */
	public boolean ComponenteUsuarioInteracaoSet
		(
			JComponent[] ao_componentes
		)
	{
		return false;
	}

	public void Reset
		(
		)
	{
		setText("");
	}

	/**
	 * Failures are shown in a window and are not propagated to the caller.
	 */
	public final void FluxoRetroceder
		(
		)
	{
		try
		{
			io_transaction_manager
				.io_datastore
					.Back(in_datastore_estado)
			;
		}
		catch (Exception ao_exception)
		{
			new VeSWindowException(ao_exception);
		}
	}

	/**
	 * Requires Configurar first, because io_transaction_manager is dereferenced without a check.
	 */
	public final void FluxoSalvar
		(
		)
	{
		in_datastore_estado = io_transaction_manager
			.io_datastore
				.UltimoEstadoSalvolGet()
		;
	}

	/**
	 * Null is rejected here so that the other methods can dereference io_transaction_manager
	 * unchecked.
	 */
	public final void Configurar
		(
			DalbeTorClientTransactionManager ao_interface
		)
	throws
		IllegalArgumentException
	{
		if (null == ao_interface)
			throw new IllegalArgumentException("ao_interface não pode ser null.");
		io_transaction_manager = ao_interface;
	}

	/** Método para dizer se preencher Dado com algo, automaticamente em tempo de execução. */
	protected abstract String FixedValueGet();

	/**
	 * A fixed value overwrites the text and locks the field. Otherwise the current text is
	 * rewritten trimmed, and blank text becomes setText(null).
	 */
	public void PreConsistenciaFazer
		(
		)
	throws
		DalbeTorProcessamentoException
	{
		String
			ls_fixed_value = FixedValueGet();

		if (null != ls_fixed_value)
		{
			setText(ls_fixed_value);
			setEnabled(false);
		}
		else
		{
			setEnabled(isEnabled());
			setText
				(
					DefaultValueToDeterminate()
				);
		}
	}

	public void DadoGravar
		(
		)
	throws
		DalbeTorProcessamentoException
	{
		// The stored value is always trimmed. An empty field stores "" rather than null.
		DadoSet(getText().trim());
	}

	/** @param as_dado a ser guardado no DataStore. Sendo null para um reset de dado guardado. */
	protected abstract void DadoSet
		(
			String as_dado
		);

	/** Limpa o dado coletado e consequentemente limpa o componente. */
	public void DadoReset
		(
		)
	{
		// The stored data is cleared before the component text.
		DadoSet(null);
		Reset();
	}

	protected void ParametersSet
		(
			DalbeTorTransacao ao_parameters
		)
	{
		// The request lives on the shared manager, so every component configured with the same
		// manager sees this change.
		io_transaction_manager.io_request = ao_parameters;
	}

	protected DalbeTorTransacao ParametersGet
		(
		)
	{
		return io_transaction_manager.io_request;
	}

	public void transferFocus
		(
		)
	{
		DalbeTorTransactionFieldUtil.transferFocus(this);
	}

	public String HintGet
		(
		)
	{
		return is_hint;
	}

	/**
	 * Goes straight to the Swing default, bypassing the transferFocus override that routes through
	 * DalbeTorTransactionFieldUtil.
	 */
	protected final void InternalTransferFocus
		(
		)
	{
		super.transferFocus();
	}

	public JFormattedTextField ComponentToRetypeConfirmGet
		(
		)
	{
		// The confirmation copy takes the same width, minimum, mask and name, but not the text. It
		// never collects or stores data. Its FixedValueGet returns null, so PreConsistenciaFazer
		// never locks it.
		return new DalbeTorCampoBaseTextoGenerico
			(
				getWidth()
			,	in_min_columns
			,	getMask()
			,	getName()
			)
		{
			public void transferFocus
				(
				)
			{
				// no campo de confirmação usa a transferência de foco padrão do componente
				InternalTransferFocus();
			}

			protected String FixedValueGet
				(
				)
			{
				// não tem esta função, isto é apenas para nova instancia não herdar este comportamento da classe pai
				return null;
			}

			protected void DadoSet
				(
					String as_dado
				)
			{
			}

			public boolean isCollect
				(
				)
			{
				return false;
			}
		};
	}

	/** Retorna o texto atual sem espaços, ou null se estiver vazio. */
	protected String DefaultValueToDeterminate
		(
		)
	{
		// Blank text maps to null so that PreConsistenciaFazer clears the field instead of leaving
		// whitespace.
		return null != getTextTrim() && !getTextTrim().isEmpty()
			? getTextTrim()
		:
			null
		;
	}

	/**
	 * @param as_name_default mensagem enviada à automação no primeiro pacote.
	 * @param as_mask_default não utilizado.
	 */
	public void DadoColetar
		(
			String as_name_default
		,	String as_mask_default
		)
	throws
		DalbeTorProcessamentoException
	{
		// When lo_excecao is set, nothing is sent and the processing window is only emptied. Each
		// pass of the loop is one collection round with the automation.
		if (null == lo_excecao)
			while (true)
			{
				DalbeTorClientToAutomation
			
					lo_automation =
						new DalbeTorClientToAutomation()

				,	lo_retorno =
						new DalbeTorClientToAutomation()
				;
		
				try
				{
					// Primeiro pacote: mensagem do componente e tipo de coleta X.
					lo_automation.automacao_coleta_retorno = new VeSInteger(0L);
					// Rounds that re-enter the loop after a rejection start again from this first
					// packet, so the automation is asked for the data anew.
					lo_automation.automacao_coleta_mensagem = as_name_default;
					lo_automation.automacao_coleta_tipo = "X";
					
					// enviar pacote
					DalbeTorClientAutomationInteraction.Send(lo_automation, Integer.valueOf(120000), true, null);
					
					lo_retorno = DalbeTorClientAutomationInteraction.RetornoProcessar();
					
					// lo_automation's sequential is dereferenced unchecked, so it must be set once
					// Send returns. A missing or different sequential in the reply cancels the
					// round.
					if (null == lo_retorno.automacao_coleta_sequencial || lo_automation.automacao_coleta_sequencial.intValue() != lo_retorno.automacao_coleta_sequencial.intValue())
						throw new DalbeTorProcessamentoException
							(
								null == lo_excecao
							?
								"Transação cancelada"
							:
								"Transação cancelada\r\n\r\n"
								+	"Sequencial recebido ("
								+	lo_retorno
										.automacao_coleta_sequencial
								+	") diferente do esperado ("
								+	lo_automation
										.automacao_coleta_sequencial
								+	")"
							)
						;

					// automacao_coleta_retorno in the reply is unboxed without a null check. The
					// reply's own message, when present, is put before the codes.
					if (DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != lo_retorno.automacao_coleta_retorno.intValue())
						throw new DalbeTorProcessamentoException
							(
								null != lo_retorno.automacao_coleta_mensagem && !lo_retorno.automacao_coleta_mensagem.isEmpty()
							?
								lo_retorno.automacao_coleta_mensagem
								+	"\r\n\r\n"
								+	"Retorno recebido ("
								+	lo_retorno
										.automacao_coleta_retorno
								+	") diferente do esperado ("
								+	lo_automation
										.automacao_coleta_retorno
								+	")"
							:
								"Transação cancelada\r\n\r\n"
								+	"Retorno recebido ("
								+	lo_retorno
										.automacao_coleta_retorno
								+	") diferente do esperado ("
								+	lo_automation
										.automacao_coleta_retorno
								+	")"
							)
						;

					// Empty data is refused with "Dados inválidos". If the automation acknowledges
					// with the same sequential and a success code, collection restarts. Any other
					// reply cancels.
					if (null == lo_retorno.automacao_coleta_informacao || lo_retorno.automacao_coleta_informacao.length() <= 0)
					{
						// Reset clears the fields of the previous packet so that none are resent
						// with the refusal.
						lo_automation.Reset();
						lo_automation.automacao_coleta_retorno = new VeSInteger(0L);
						lo_automation.automacao_coleta_mensagem = "Dados inválidos";
						// Refusal packets use 0 where the first packet uses 120000.
						DalbeTorClientAutomationInteraction.Send(lo_automation, Integer.valueOf(0), true, null);

						lo_retorno = DalbeTorClientAutomationInteraction.RetornoProcessar();

						if
							(
								null != lo_retorno.automacao_coleta_sequencial
							&&
								lo_automation.automacao_coleta_sequencial.intValue() == lo_retorno.automacao_coleta_sequencial.intValue()
							&&
								null != lo_retorno.automacao_coleta_retorno
							&&
								DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == lo_retorno.automacao_coleta_retorno.intValue()
							)
							continue;

						throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
					}
				
					// preenche componente a medida em que recebe os dados para que a pessoa já saiba que dado fora enviado pelo próprio recebimento
					setEnabled(false);
					setText(lo_retorno.automacao_coleta_informacao);
				
					try
					{
						DadoConsistir();
						return;
					}
					catch (DalbeTorProcessamentoException ao_excecao)
					{
						// resetar pacote para iniciar
						lo_automation.Reset();
				
						// segundo pacote: recusar devido a preenchimento inválido
						lo_automation.automacao_coleta_retorno = new VeSInteger(0L);
						lo_automation.automacao_coleta_mensagem = ao_excecao.getMessage();
						DalbeTorClientAutomationInteraction.Send(lo_automation, Integer.valueOf(0), true, null);
					
						lo_retorno = DalbeTorClientAutomationInteraction.RetornoProcessar();

						// Collection restarts only when the reply carries the same sequential and a
						// success return code. Any other reply cancels.
						if
							(
								null != lo_retorno.automacao_coleta_sequencial
							&&
								lo_automation.automacao_coleta_sequencial.intValue() == lo_retorno.automacao_coleta_sequencial.intValue()
							&&
								null != lo_retorno.automacao_coleta_retorno
							&&
								DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == lo_retorno.automacao_coleta_retorno.intValue()
							)
							continue;

						throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
					}
					catch (DalbeTorNoFocusChangeSign ao_excecao)
					{
						// resetar pacote para iniciar
						lo_automation.Reset();
				
						// segundo pacote: recusar devido a preenchimento inválido
						lo_automation.automacao_coleta_retorno = new VeSInteger(0L);
						lo_automation.automacao_coleta_mensagem = "Dados inválidos";
						DalbeTorClientAutomationInteraction.Send(lo_automation, Integer.valueOf(0), true, null);
					
						lo_retorno = DalbeTorClientAutomationInteraction.RetornoProcessar();

						if
							(
								null != lo_retorno.automacao_coleta_sequencial
							&&
								lo_automation.automacao_coleta_sequencial.intValue() == lo_retorno.automacao_coleta_sequencial.intValue()
							&&
								null != lo_retorno.automacao_coleta_retorno
							&&
								DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == lo_retorno.automacao_coleta_retorno.intValue()
							)
							continue;

						throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
					}
				}
				catch (Exception ao_excecao)
				{
					// Any Exception from the round, including the cancellations thrown above, is
					// shown here and ends collection. The components are removed and the loop is
					// left.
					new DalbeTorWindowException
						(
							null
						,	null != ao_excecao.getMessage()
						?
							ao_excecao.getMessage()
						:
							"Transação cancelada"
						,	Boolean.valueOf(false)
						,	null
						)
					;
					io_transaction_manager
						.io_wn_processar
							.TodosComponentesRemover()
					;
					break;
				}
		}
			else
				io_transaction_manager
					.io_wn_processar
						.TodosComponentesRemover()
				;
	}

}
