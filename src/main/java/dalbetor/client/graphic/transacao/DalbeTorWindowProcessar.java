/*
 * A base window that walks the user through a list of transaction components one step at a time,
 * showing each accepted component, checking and saving its data on Enter, and moving on until the
 * list runs out. Enter runs io_ac_valid_this, which calls DadoConsistirGravar and then
 * ProximoComponentIr, and that in turn calls ProximoGet; all three share in_componente_atual as
 * the cursor into io_lista_componentes. Moving focus back to an earlier widget rolls the later
 * steps back through OnFocusChange. Finishing steps are queued to a monitor thread, which posts
 * them to the Swing event thread whenever the window is not blocked. The ESTADO_* values track the
 * window's outcome, and an external keyboard program is started at construction and killed on
 * conclude, cancel or abort.
 */
package dalbetor.client.graphic.transacao;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowDynamic;
import lib.graphic.window.VeSWindowException;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.DalbeTorTransactionFieldUtil;
import dalbetor.client.graphic.transacao.cartao.DalbeTorCampoCartaoNumero;
import dalbetor.client.graphic.transacao.lote.DalbeTorWindowLoteColetar;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;

/**
 * Janela para execução de tarefas
 * 
 */
public abstract class DalbeTorWindowProcessar extends VeSWindowDynamic
{
	/**
	 * Position of the first component, used by ComponentAdd only while io_components has no
	 * children.
	 */
	protected final int in_x_first_component;
	protected final int in_y_first_component;
	/**
	 * Set by ResetTransaction; the next DadoConsistirGravar sees it, restarts from the first step
	 * instead of saving, and clears it again.
	 */
	protected boolean ib_reseting_process;
	/**
	 * Class of the most recently added or validated component; the auto-advance loop in
	 * ProximoComponentIr compares it with DalbeTorCampoCartaoNumero.class.
	 */
	private Object io_class;

	/**
	 * EstadoAtualSet accepts only the closed range from ESTADO_INDEFINIDO (0) to
	 * ESTADO_ERRO_DE_PROCESSAMENTO (4).
	 */
	public static final int ESTADO_INDEFINIDO = 0;
	public static final int ESTADO_PROCESSANDO = 1;
	public static final int ESTADO_CONCLUIDO_COM_SUCESSO = 2;
	public static final int ESTADO_CANCELADO = 3;
	public static final int ESTADO_ERRO_DE_PROCESSAMENTO = 4;
	/**
	 * Action map keys that InicializaComponente registers on each widget, so a component can reach
	 * its window through ComponentSendCommandToItsWindow.
	 */
	public static final Object COMMAND_RESET_WINDOW_PROCESS = new Object();
	public static final Object COMMAND_ABORT_AND_CLOSE_WINDOW = new Object();
	public static final Object COMMAND_CLOSE_WINDOW = new Object();
	/**
	 * Private keys looked up only by RunWithEnterKeyBlocked, to switch io_ac_valid_this off and
	 * back on.
	 */
	private static final Object COMMAND_ENTER_KEY_BLOCK = new Object();
	private static final Object COMMAND_ENTER_KEY_UNBLOCK = new Object();
	/**
	 * Index of the current step in io_lista_componentes: -1 before the first step, and equal to
	 * the array length once ProximoGet has run past the end.
	 */
	private int in_componente_atual = -1;

	
	/**
	 * Componentes DESTA TELA
	 */
	protected DalbeTorTransacaoComponenteManipular[] io_lista_componentes;
	
	/***
	 * Send/Receive
	 */
	DalbeTorClientToAutomation io_automation_send = new DalbeTorClientToAutomation();
	DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
	
	/**
	 * The launched keyboard program; null means RuntimeKeyBoard will start one on its next call.
	 */
	private Process io_process = null;

	/**
	 * Ao ser dado <kbd>&lt;Enter&gt;</kbd>
	 */
	protected final Action io_ac_valid_this = new AbstractAction()
	{
		// Stops a second Enter from starting validation while one is still running.
		private boolean ib_processing = false;
		
		public void actionPerformed(ActionEvent ao_event)
		{
			if(ib_processing || !isEnabled())
			{
				return;
			}
			
			// When the static pre-check passes, the work is posted with invokeLater, so events
			// already queued run first; otherwise it runs right away on the current thread.
			if(DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								ib_processing = true;
								try
								{
									if(DadoConsistirGravar())
									{
										ProximoComponentIr();
									}
								}
								finally
								{
									ib_processing = false;
								}
							}
						});
			}
			else
			{
				ib_processing = true;
				try
				{
					if(DadoConsistirGravar())
					{
						ProximoComponentIr();
					}
				}
				finally
				{
					ib_processing = false;
				}
			}
		}
	};
	
	private final Action io_ac_enter_key_block = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			io_ac_valid_this.setEnabled(false);
		}
	};
	
	private final Action io_ac_enter_key_unblock = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			io_ac_valid_this.setEnabled(true);
		}
	};
	
	/**
	 * Ao voltar o foco para um componente anterior, remove os componentes seguintes e retrocede o fluxo
	 */
	protected final FocusAdapter io_fa_on_focus_this = new OnFocusChange();

	private int in_estado_atual = ESTADO_INDEFINIDO;

	/**
	 * Uses the default window size of 200 by 40.
	 */
	protected DalbeTorWindowProcessar(String as_title, int an_x_first_component, int an_y_first_component, ThreadGroup ao_tg_runnable_list)
	{
		this( as_title, 200, 40, an_x_first_component, an_y_first_component, ao_tg_runnable_list );
	}
	
	protected DalbeTorWindowProcessar(String as_title, int an_width, int an_heigth, int an_x_first_component, int an_y_first_component, ThreadGroup ao_tg_runnable_list)
	{
		super(as_title, true, true, an_width, an_heigth);
		in_x_first_component = an_x_first_component;
		in_y_first_component = an_y_first_component;
		// Runs after the field initializers, so the actions and the queue already exist when the
		// monitor thread is started next.
		Inicializar();
		RunnableListStart(ao_tg_runnable_list);
	}
	
	private void Inicializar()
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// With an empty forward set, Tab no longer moves focus by itself; InicializaComponente
		// hands the widgets and io_ac_valid_this to ActionKeysEnterAndTabSet instead.
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		// The last, default and next components all resolve to the newest child of io_components,
		// so forward traversal always lands on the step being filled; first and previous fall back
		// to the policy that was replaced.
		setFocusTraversalPolicy(new FocusTraversalPolicy()
		{
			// This initializer runs before setFocusTraversalPolicy installs the new policy, so it
			// captures the previous one.
			private final FocusTraversalPolicy io_original_focus_policy = getFocusTraversalPolicy();
			
			public Component getLastComponent(Container ao_focus_cycle_root)
			{
				return io_components.getComponents()[io_components.getComponents().length - 1];
			}

			public Component getFirstComponent(Container ao_focus_cycle_root)
			{
				return io_original_focus_policy.getLastComponent(ao_focus_cycle_root);
			}

			public Component getDefaultComponent(Container ao_focus_cycle_root)
			{
				return getLastComponent(ao_focus_cycle_root);
			}

			public Component getComponentBefore(Container ao_focus_cycle_root, Component ao_component)
			{
				return io_original_focus_policy.getComponentBefore(ao_focus_cycle_root, ao_component);
			}

			public Component getComponentAfter(Container ao_focus_cycle_root, Component ao_component)
			{
				return getLastComponent(ao_focus_cycle_root);
			}
		});  
		RuntimeKeyBoard("C:\\DalbeTor\\Client\\VideoTeclado.exe");
	}

	protected void Inicializar(final DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) throws IllegalStateException
	{
		TodosComponentesRemover();
		this.io_lista_componentes = ao_lista_componentes;
		
		for(int ln_index = 0; ln_index < io_lista_componentes.length; ln_index++)
		{
			InicializaComponente(io_lista_componentes[ln_index].ComponenteUsuarioInteracaoGet()[0]);
		}
		
		ProximoComponentIr();
	}
	
	/**
	 * The first child goes to the configured position, and the last step in the list goes to the
	 * bottom-right corner with a 20 pixel margin. For example, a width of 400 and a component
	 * width of 100 give x = 280. Every other step passes (0, -1) to the inherited ComponentAdd.
	 */
	public void ComponentAdd(final DalbeTorTransacaoComponenteManipular ao_componente)
	{
		final int ln_x;
		final int ln_y;
		if(io_components.getComponents().length == 0)
		{
			ln_x = in_x_first_component;
			ln_y = in_y_first_component;
		}
		else if(in_componente_atual == io_lista_componentes.length - 1)
		{
			ln_x = getWidth() - ao_componente.getWidth() - 20;
			ln_y = getHeight() - ao_componente.getHeight() - 20;
		}
		else
		{
			ln_x = 0;
			ln_y = -1;
		}
		
		final JComponent lo_componente_interno = ao_componente.ComponenteUsuarioInteracaoGet()[0];
		String ls_label = ao_componente.getName();
		// A null name stays null and so is passed on without the " :" suffix.
		if(ls_label != null)
		{
			ls_label += " :";
		}
		ComponentAdd((JComponent) ao_componente, ln_x, ln_y, new String[] {ls_label, ao_componente.HintGet()}, new int[] {8, 11});

		/**
		 * Garante o foco no componente de interação com o usuário
		 */
		if (!lo_componente_interno.isFocusOwner())
		{
			lo_componente_interno.requestFocus();
		}
	}
	
	/**
	 * Binds Enter and Tab to the validate action, puts every command key into the action map, and
	 * adds the focus listener that rolls steps back when an earlier widget gains focus.
	 */
	public void InicializaComponente(JComponent ao_componente)
	{
		DalbeTorTransactionFieldUtil.ActionKeysEnterAndTabSet(ao_componente, io_ac_valid_this);
		ao_componente.getActionMap().put(COMMAND_RESET_WINDOW_PROCESS, io_action_reset_process_window);
		ao_componente.getActionMap().put(COMMAND_ABORT_AND_CLOSE_WINDOW, io_action_abort_and_close_window);
		ao_componente.getActionMap().put(COMMAND_CLOSE_WINDOW, io_action_close_window);
		ao_componente.getActionMap().put(COMMAND_ENTER_KEY_BLOCK, io_ac_enter_key_block);
		ao_componente.getActionMap().put(COMMAND_ENTER_KEY_UNBLOCK, io_ac_enter_key_unblock);
		ao_componente.addFocusListener(io_fa_on_focus_this);
	}
	
	/**
	 * Advances the cursor to the next component that should be collected. Each candidate is made
	 * visible and pre-checked. With the static pre-check true, it is accepted only if it is still
	 * visible afterwards; otherwise it is accepted only if isCollect is true. An accepted
	 * component gets FluxoSalvar and is returned. Example: with three components and the cursor at
	 * 0, if component 1 hides itself and component 2 stays visible, this returns component 2 with
	 * the cursor at 2. It returns null when the cursor reaches the array length.
	 */
	private DalbeTorTransacaoComponenteManipular ProximoGet() throws DalbeTorProcessamentoException
	{
		DalbeTorTransacaoComponenteManipular lo_componente = null;
		
		in_componente_atual++;
		while(in_componente_atual < io_lista_componentes.length)
		{
			lo_componente = io_lista_componentes[in_componente_atual]; 
			lo_componente.setVisible(true);
			try
			{
				lo_componente.PreConsistenciaFazer();
			}
			catch(DalbeTorProcessamentoException ao_ex_processamento)
			{
				// A failed pre-check steps the cursor back one place, or aborts the whole window
				// when it failed on the first component, and then rethrows.
				if(in_componente_atual > 0)
				{
					in_componente_atual--;
				}
				else
				{
					ProcessamentoAbortar();
				}
				
				throw ao_ex_processamento;
			}
			
			if(DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				if(lo_componente.isVisible())
				{
					lo_componente.FluxoSalvar();
					break;
				}
			}
			else
			{
				if(lo_componente.isCollect())
				{
					lo_componente.FluxoSalvar();
					break;
				}
			}
			
			lo_componente = null;
			in_componente_atual++;
		}

		return lo_componente;
	}
	
	/**
	 * Shows the next accepted step, then keeps validating and advancing automatically while the
	 * current component is disabled, or while it is a card-number field and the static pre-check
	 * is false. It returns false if any of these automatic validations fails or a processing error
	 * is not turned into an abort.
	 */
	protected final boolean ProximoComponentIr()
	{
		boolean lb_ok = true;
		
		try
		{
			DalbeTorTransacaoComponenteManipular lo_proximo_componente = ProximoGet();
			if(lo_proximo_componente != null)
			{
				ComponentAdd(lo_proximo_componente);
				io_class = lo_proximo_componente.getClass();
				
				// io_class starts as the class of the first added component; each
				// DadoConsistirGravar call inside the loop changes it to the class of the
				// component it validates.
				while(!io_lista_componentes[in_componente_atual].isEnabled() || (io_class == DalbeTorCampoCartaoNumero.class && !DalbeTorCampoBasico.PreConsistenciaFazer()))
				{
					if(!DadoConsistirGravar())
					{
						lb_ok = false;
						break;
					}
					lo_proximo_componente = ProximoGet();
					if(lo_proximo_componente == null)
					{
						break;
					}
					ComponentAdd(lo_proximo_componente);
				}
				
				// in_componente_atual is read when the runnable runs, not now; if the list is
				// exhausted it equals the array length, and the resulting exception is discarded.
				SwingUtilities.invokeLater(
						new Runnable()
						{
		                     public void run()
		                     {
		                         try
		                         {
		                        	 io_lista_componentes[in_componente_atual].requestFocus();
		                         }
		                         catch(Exception ao_ex_throwable)
		                         {
		                         }
		                     }
						});
			}
			
			
			// A null here means no step is left, either at once or after the auto-advance loop ran
			// out. Completion goes through the runnable queue, so it waits while the window is
			// blocked.
			if(lo_proximo_componente == null && in_estado_atual != ESTADO_ERRO_DE_PROCESSAMENTO)
			{
				RunnableListAdd
				(
						new Runnable()
						{
							public void run()
							{
								ProcessamentoConcluir();
							}
						}
				);
			}
		}
		catch(DalbeTorProcessamentoException ao_ex_processamento)
		{
			// The third argument is true only when no batch transaction type is set and the static
			// pre-check passes.
			new DalbeTorWindowException(
										null,
										"",
										( (DalbeTorWindowLoteColetar.is_tipo_transacao_lote == null) && DalbeTorCampoBasico.PreConsistenciaFazer() ),
										ao_ex_processamento);
			lb_ok = false;
			// In batch mode, or when the static pre-check passes, the error closes the window
			// through an abort and the method still reports true.
			if(DalbeTorWindowLoteColetar.is_tipo_transacao_lote != null || DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				lb_ok = true;
				AbortAndClose();
			}
		}
		
		return lb_ok;
	}
	
	/**
	 * Checks and then saves the current component. It returns true only after DadoGravar succeeds;
	 * a reset, a no-focus-change signal or any exception returns false, so io_ac_valid_this does
	 * not advance.
	 */
	protected final boolean DadoConsistirGravar()
	{
		boolean lb_ok = false;
		final DalbeTorTransacaoComponenteManipular lo_componente = io_lista_componentes[in_componente_atual];

		try
		{
			io_class = lo_componente.getClass();
			// The component is made unfocusable while its data is checked; the finally block below
			// restores it on every path.
			lo_componente.setFocusable(false);
			lo_componente.DadoConsistir();
			
			
			// A reset requested during DadoConsistir skips the save, rolls back and removes every
			// step, and starts again at the first component.
			if(!ib_reseting_process)
			{
				lo_componente.DadoGravar();
				lb_ok = true;
			}
			else
			{
				try
				{
					TodosComponentesRemover();
					ProximoComponentIr();
				}
				finally
				{
					ib_reseting_process = false;
				}
			}
		}
		catch(DalbeTorNoFocusChangeSign ao_sg_no_focus_changed)
		{
			if(DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				io_lista_componentes[in_componente_atual].FluxoRetroceder();
			}
			lo_componente.setFocusable(true);
			lo_componente.requestFocus();
		}
		catch(Exception ao_ex_exception)
		{
			new DalbeTorWindowException(null, "", ( (DalbeTorWindowLoteColetar.is_tipo_transacao_lote == null) && DalbeTorCampoBasico.PreConsistenciaFazer() ), ao_ex_exception);
			if(!DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				TodosComponentesRemover();				
			}
			else
			{
				// Only when the cursor is exactly 2 is the newest shown step removed and the
				// cursor moved back one place before the rollback below.
				if (in_componente_atual == 2)
				{
					ComponentRemove();
					
					in_componente_atual--;
				}
				if(DalbeTorWindowLoteColetar.is_tipo_transacao_lote != null)
				{
					AbortAndClose();
				}
				else
				{
					io_lista_componentes[in_componente_atual].FluxoRetroceder();
				}
			}
		}
		finally
		{
			lo_componente.setFocusable(true);
		}
		
		return lb_ok;
	}
	
	/**
	 * Removes one child per pass, newest first, once for each child present at the start. When a
	 * reset is pending, each child is also rolled back and reset first. Every child must be a
	 * DadoTorTransacaoComponenteManipular for the casts to succeed.
	 */
	public final void TodosComponentesRemover()
	{
		for(int ln_index = io_components.getComponents().length - 1; ln_index >= 0; ln_index--)
		{
			if(ib_reseting_process)
			{
				((DalbeTorTransacaoComponenteManipular)io_components.getComponents()[ln_index]).FluxoRetroceder();
				((DalbeTorTransacaoComponenteManipular)io_components.getComponents()[ln_index]).DadoReset();
			}
			ComponentRemove();
		}
		
		// Sends the cursor back before the first step, so the next ProximoGet starts at index 0.
		in_componente_atual = -1;
	}
	
	public final void TodosComponentesRetroceder()
	{
		for(int ln_index = io_components.getComponents().length - 1; ln_index >= 0; ln_index--)
		{
				((DalbeTorTransacaoComponenteManipular)io_components.getComponents()[ln_index]).FluxoRetroceder();
				((DalbeTorTransacaoComponenteManipular)io_components.getComponents()[ln_index]).DadoReset();
			ComponentRemove();
		}
		
		in_componente_atual = -1;
	}
	
	public final int EstadoAtualGet()
	{
		return in_estado_atual;
	}
	
	public final void EstadoAtualSet(int an_novo_estado)
	{
		if(an_novo_estado >= ESTADO_INDEFINIDO && an_novo_estado <= ESTADO_ERRO_DE_PROCESSAMENTO)
		{
			in_estado_atual = an_novo_estado;
		}
		else
		{
			throw new IllegalArgumentException("Valor incorreto para 'an_novo_estado'.");
		}
	}

	/**
	 * Kills the keyboard program, then marks success and disposes, unless the state is already an
	 * error, in which case it returns false and the window stays open.
	 */
	public boolean ProcessamentoConcluir()
	{
		RuntimeKeyBoard("taskkill /f /im VideoTeclado.exe");
		
		if(in_estado_atual != ESTADO_ERRO_DE_PROCESSAMENTO)
		{
			EstadoAtualSet(ESTADO_CONCLUIDO_COM_SUCESSO);
			InternalDispose();
	
			return true;
		}
		
		return false;
	}

	public boolean ProcessamentoCancelar()
	{
		RuntimeKeyBoard("taskkill /f /im VideoTeclado.exe");
		
		EstadoAtualSet(ESTADO_CANCELADO);
		InternalDispose();

		return true;
	}
	
	public boolean ProcessamentoAbortar()
	{
		RuntimeKeyBoard("taskkill /f /im VideoTeclado.exe");
		
		EstadoAtualSet(ESTADO_ERRO_DE_PROCESSAMENTO);
		InternalDispose();
		
		return true;
	}

	public boolean ProcessamentoIniciar()
	{
		EstadoAtualSet(ESTADO_PROCESSANDO);
		// InternalShow sets ESTADO_PROCESSANDO again, and visibility follows
		// DalbeTorClient.VISIBLE.
		InternalShow();

		return true;
	}
	
	public void InternalShow()
	{
		EstadoAtualSet(ESTADO_PROCESSANDO);
		setVisible(DalbeTorClient.VISIBLE);
	}

	/**
	 * Disposing while still processing counts as a cancel. Interrupting the monitor makes it flush
	 * its queue to the event thread and stop. super.dispose skips the override below.
	 */
	protected void InternalDispose() throws IllegalStateException
	{
		if(EstadoAtualGet() == ESTADO_PROCESSANDO)
		{
			EstadoAtualSet(ESTADO_CANCELADO);
		}
		io_thread_runnable_list_monitor.interrupt();
		super.dispose();
		
	}
	
	/**
	 * Não chamar o DISPOSE, e fazer direto o INTERNALDISPOSE
	 */
	public void dispose()
	{
		// Closing the window with DISPOSE_ON_CLOSE calls dispose, so closing also updates the
		// state and stops the monitor thread.
		InternalDispose();

	}
	
	public static final void ComponentSendCommandToItsWindow(JComponent ao_component, Object ao_command) throws NullPointerException
	{
		// Throws NullPointerException when the command key is not in the component's action map;
		// the action receives a null event.
		ao_component.getActionMap().get(ao_command).actionPerformed(null);
	}
	
	/**
	 * Disables Enter, runs the runnable on the calling thread, then re-enables Enter through
	 * invokeLater, so Enter events queued while the runnable ran are still ignored. It throws
	 * IllegalArgumentException if either key is missing from the component's action map.
	 */
	public static final void RunWithEnterKeyBlocked(DalbeTorTransacaoComponenteManipular ao_transaction_component, final Runnable ao_runnable)
	{
		final Action lo_ac_block = ao_transaction_component.getActionMap().get(DalbeTorWindowProcessar.COMMAND_ENTER_KEY_BLOCK);
		final Action lo_ac_unblock = ao_transaction_component.getActionMap().get(DalbeTorWindowProcessar.COMMAND_ENTER_KEY_UNBLOCK);
		
		if(lo_ac_block != null && lo_ac_unblock != null)
		{
			lo_ac_block.actionPerformed(null);
			ao_runnable.run();
			SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run()
					{
						lo_ac_unblock.actionPerformed(null);
					}
				}
			);
		}
		else
		{
			throw new IllegalArgumentException("'ao_transaction_component' n\u00e3o possui os comandos de bloqueio e desbloqueio");
		}
	}
	
	public static final void ExceptionShowWithEnterKeyBlocked(DalbeTorTransacaoComponenteManipular ao_transaction_component, final Throwable ao_exception)
	{
		RunWithEnterKeyBlocked
		(
			ao_transaction_component,
			new Runnable()
			{
				public void run()
				{
					// Builds the VeSWindowException for the throwable while Enter is blocked.
					new VeSWindowException(ao_exception);
				}
			}
		);
	}
	
	public static final Object MessageShowWithEnterKeyBlocked(DalbeTorTransacaoComponenteManipular ao_transaction_component, final Object ao_message, final int an_type, final Object[] ao_options, final Object ao_option_default)
	{
		// A one-element array carries the result out of the anonymous runnable; it is filled by
		// the time RunWithEnterKeyBlocked returns, because the runnable runs synchronously.
		final Object[] lo_result = new Object[1];
		RunWithEnterKeyBlocked
		(
			ao_transaction_component,
			new Runnable()
			{
				public void run()
				{
					lo_result[0] = VBIWindowMessage.Show(null, ao_message, an_type, ao_options, ao_option_default);
				}
			}
		);

		return lo_result[0];
	}
	
	public static final void MessageShowWithEnterKeyBlocked(DalbeTorTransacaoComponenteManipular ao_transaction_component, Object ao_message, int an_type)
	{
		// Uses the default options for the message type, with OK as the preselected option.
		MessageShowWithEnterKeyBlocked(ao_transaction_component, ao_message, an_type, VBIWindowMessage.TypeOptionDefaultGet(an_type), VBIWindowMessage.OK_OPTION);
	}
	
	/**
	 * Switches the Enter action and every current child together with the window, so a blocked
	 * window ignores Enter as well as focus.
	 */
	public void setFocusable(boolean ab_focusable)
	{
		super.setFocusable(ab_focusable);	

		synchronized(io_components)
		{
			io_ac_valid_this.setEnabled(ab_focusable);
			final Component[] lo_component = io_components.getComponents();
			for(int ln_index = 0; ln_index < lo_component.length; ln_index++)
			{
				lo_component[ln_index].setFocusable(ab_focusable);
			}
		}
	}
	
	/**
	 * Only sets the flag; the reset happens at the next DadoConsistirGravar.
	 */
	protected void ResetTransaction()
	{
		ib_reseting_process = true;
	}
	
	/**
	 * Holds back queued runnables and makes the window unfocusable until Unblock.
	 */
	public synchronized void Block()
	{
		RunnableListPause();
		setFocusable(false);
	}
	
	public synchronized void Unblock()
	{
		RunnableListResume();
		setFocusable(true);
	}

	private boolean ib_block = false;

	public synchronized void RunnableListPause()
	{
		ib_block = true;
	}
	
	/**
	 * The notify wakes the monitor so anything queued while blocked is posted now.
	 */
	public synchronized void RunnableListResume()
	{
		ib_block = false;
		synchronized(io_vt_invoke_on_unblock)
		{
			io_vt_invoke_on_unblock.notifyAll();
		}
	}

	/**
	 * Queue of runnables waiting for the event thread, guarded by its own monitor, which is also
	 * what the monitor thread waits on.
	 */
	private final ArrayList io_vt_invoke_on_unblock = new ArrayList();
	
	/**
	 * The notify lets the monitor post the runnable at once when the window is not blocked.
	 */
	public synchronized void RunnableListAdd(final Runnable ao_run)
	{
		synchronized(io_vt_invoke_on_unblock)
		{
			io_vt_invoke_on_unblock.add(ao_run);
			io_vt_invoke_on_unblock.notifyAll();
		}
	}
	
	public void AbortAndClose()
	{
		io_action_abort_and_close_window.actionPerformed(null);
	}
	
	public void ResetAndProcess()
	{
		io_action_reset_process_window.actionPerformed(null);
	}

	/**
	 * Shared by every window whose constructor gets a null thread group.
	 */
	protected static final ThreadGroup THREAD_GROUP_RUNNABLE_LIST_DEFAULT = new ThreadGroup("DalbeTorWindowProcessar.THREAD_GROUP_RUNNABLE_LIST_DEFAULT");

	private Thread io_thread_runnable_list_monitor;
	
	/**
	 * Loops waiting for notifies on the queue. A wakeup with the window unblocked posts every
	 * entry, in order, to the event thread. Entries added before the thread first waits stay
	 * queued until the next notify or interrupt.
	 */
	private void RunnableListStart(final ThreadGroup ao_tg_runnable_list)
	{
		io_thread_runnable_list_monitor = new Thread((ao_tg_runnable_list != null ? ao_tg_runnable_list : THREAD_GROUP_RUNNABLE_LIST_DEFAULT), "DalbeTorWindowProcessar.RunnableListStart()")
		{
			public void run()
			{
				while(true)
				{
					synchronized(io_vt_invoke_on_unblock)
					{
						try
						{
							io_vt_invoke_on_unblock.wait();
						}
						catch(InterruptedException ao_ex_interrupted)
						{
							// Catching the exception clears the interrupt flag, so it is set again
							// here for the isInterrupted check below to end the loop.
							interrupt();
						}
						
						if(!ib_block)
						{
							while(!io_vt_invoke_on_unblock.isEmpty())
							{
								// Every queued runnable is posted on each wakeup. While blocked,
								// the queue is kept intact for a later notify.
								SwingUtilities.invokeLater((Runnable)io_vt_invoke_on_unblock.remove(0));
							}
						}
					}
					
					if(isInterrupted())
					{
						break;
					}
				}
				
				// On shutdown, whatever is left is posted whether blocked or not; holding the lock
				// keeps the count taken here valid.
				synchronized(io_vt_invoke_on_unblock)
				{
					int ln_max = io_vt_invoke_on_unblock.size();
					for(int ln_index = 0; ln_index < ln_max; ln_index++)
					{
						SwingUtilities.invokeLater((Runnable)io_vt_invoke_on_unblock.remove(0));
					}
				}
			}
		};
		io_thread_runnable_list_monitor.start();
	}

	/**
	 * Rolls steps back when focus moves from the current step's widget to an earlier one. Example:
	 * with A, B and C shown and the cursor at 2, clicking A's widget from C's resets, hides and
	 * removes C, then B, leaving the cursor at 0, and then calls A's FluxoRetroceder.
	 */
	private class OnFocusChange extends FocusAdapter
	{
		private boolean ib_processing = false;

		public void focusGained(final FocusEvent ao_event)
		{
			if(!ib_processing)
			{
				try
				{
					// Skips the rollback once the list is exhausted and the cursor equals the
					// array length.
					if(in_componente_atual < io_lista_componentes.length)
					{
						
						ib_processing = true;
	                     
	                     final Component[] lo_componentes = io_components.getComponents();
	                     int ln_index = lo_componentes.length -1;
	                     if(ao_event.getOppositeComponent() == io_lista_componentes[in_componente_atual].ComponenteUsuarioInteracaoGet()[0])
	                     {
	                    	 while (ao_event.getSource() != io_lista_componentes[in_componente_atual].ComponenteUsuarioInteracaoGet()[0])
		                     {
	                    		 if (lo_componentes[ln_index] == io_lista_componentes[in_componente_atual])
		                     		{
											io_lista_componentes[in_componente_atual].DadoReset();
											io_lista_componentes[in_componente_atual].setVisible( false );
		                     		   
		                     		   ComponentRemove();
		                     		   ln_index--;
		                     		}
	                    		 
	                    		 in_componente_atual--;
	                    		 
		                     }
	                    	 io_lista_componentes[in_componente_atual].FluxoRetroceder();
	                     }
					}
				}
				finally
				{
	                // Cleared through invokeLater, so focus events caused by removing components
	                // are ignored while they are still queued.
	                SwingUtilities.invokeLater
					(
						new Runnable()
						{
							public void run()
							{
								ib_processing = false;
							}
						}
					);
				}
			}
		}
	}

	public final class ActionAbortAndCloseWindow extends AbstractAction
	{
		public void actionPerformed(ActionEvent ao_event)
		{
			ProcessamentoAbortar();
		}
	};
	protected final ActionAbortAndCloseWindow io_action_abort_and_close_window = new ActionAbortAndCloseWindow();
	
	public final class ActionResetProcessWindow extends AbstractAction
	{
		public void actionPerformed(ActionEvent ao_event)
		{
			ResetTransaction();
		}
	}
	protected final ActionResetProcessWindow io_action_reset_process_window = new ActionResetProcessWindow();
	
	public final class ActionCloseWindow extends AbstractAction
	{
		public void actionPerformed(ActionEvent ao_event)
		{
			ProcessamentoConcluir();
		}
	}
	protected final ActionCloseWindow io_action_close_window = new ActionCloseWindow();
	
	
	/**
	 * The cursor must be a valid index; before the first step it is -1 and the array access
	 * throws.
	 */
	public JComponent ComponentAtualGet()
	{
		DalbeTorTransacaoComponenteManipular lo_componente = io_lista_componentes[in_componente_atual];
		
		return lo_componente.ComponenteUsuarioInteracaoGet()[0];
	}
	
	/**
	 * Starts the program only when none is recorded. A command containing "taskkill" runs only
	 * while one is recorded, and then clears the record; any other path given while a program is
	 * recorded is ignored. Exceptions from exec are discarded.
	 */
	private void RuntimeKeyBoard (String as_path)
	{
        try
		{
        	if (io_process == null)
        	{
        		io_process = Runtime.getRuntime().exec(as_path);
        	}
        	else if (as_path.contains("taskkill"))
        	{
        		Runtime.getRuntime().exec(as_path);
        		io_process = null;
 			}
		}
		catch (Exception ao_ex_exception)
		{
			
		}
	}
}
