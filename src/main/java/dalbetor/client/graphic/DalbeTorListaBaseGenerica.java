package dalbetor.client.graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import lib.VeSVector;
import lib.graphic.VeSComboBox;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorTransacao;

public abstract class DalbeTorListaBaseGenerica extends JScrollPane implements DalbeTorTransacaoComponenteManipular
{
	public static final int HEIGHT_DEFAULT = 28;
	public static final int WIDTH_DEFAULT = 200;

	public static final String OPCAO_SIM  = "Sim";
	public static final String OPCAO_NAO  = "Não";

	/**
	 * This field is assigned only after the JScrollPane constructor returns. Any overridden method
	 * that runs during super() sees it as null, which is why the overrides below check it before
	 * delegating.
	 */
	public final InternalList io_lt_list = new InternalList();

	private int in_datastore_estado = -1;
	
	protected DalbeTorClientTransactionManager io_transaction_manager;

	/**
	 * This starts as VK_ENTER, so a selection made before any key is pressed still passes the
	 * check in the action listener. After 8 or 2 is pressed, nothing commits until Enter is
	 * pressed again.
	 */
	private int in_key_pressed = KeyEvent.VK_ENTER;

	
	/**
	 * This is static and shared by every instance. DadoColetar only talks to the automation while
	 * it is null.
	 */
	public static Throwable lo_excecao = null; 		
		
	protected String is_hint;

	/**
	 * Class Constructor
	 */
	public DalbeTorListaBaseGenerica( String as_name )
	{
		this( new Object[]{}, WIDTH_DEFAULT, as_name );
	}

	/**
	 * Class Constructor
	 */
	public DalbeTorListaBaseGenerica( int an_width, String as_name )
	{
		this( new Object[]{}, an_width, as_name );
	}

	/**
	 * Class Constructor
	 */
	public DalbeTorListaBaseGenerica( VeSVector ao_vt_elementos, int an_width, String as_name )
	{
		this( ao_vt_elementos.toArray(), an_width, as_name );
	}

	/**
	 * Class Constructor 
	 */
	public DalbeTorListaBaseGenerica( Object[] ao_elementos, int an_width, String as_name )
	{
		super();
		
		io_lt_list.setListData(ao_elementos);
		
		/** Inicializa */
		Inicializa(an_width);
		
		/** Setamos o nome como o mesmo da variavel */
		setName(as_name);		

		/** Tratando os eventos do teclado */
		io_lt_list.addKeyListener(new KeyAdapter() {

			/**
			 * Adiciona um evento de tecla pressionada na lista
			 */
			@Override
			public void keyPressed( KeyEvent ao_event )
			{
				// Every key is recorded before the switch, including 8 and 2, so the action
				// listener commits only when the last key was Enter.
				in_key_pressed = ao_event.getKeyCode();

				switch ( ao_event.getKeyCode() )
				{
					  // Keys 8 and 2 move the selection like a keypad, clamped to 0..size-1. With
					  // index 0, pressing 8 does nothing. With index -1, pressing 2 selects 0,
					  // because -1 < size-1.
					  case KeyEvent.VK_8 :
		           case KeyEvent.VK_NUMPAD8 :

			             if ( io_lt_list.getModel().getSize() > 0
			                && io_lt_list.getSelectedIndex() > 0 )
			             {
			            		io_lt_list.setSelectedIndex( io_lt_list.getSelectedIndex() - 1 );
			             }

			             break;

			        case KeyEvent.VK_2 :
			        case KeyEvent.VK_NUMPAD2 :

			             if ( io_lt_list.getModel().getSize() > 0
			                && io_lt_list.getSelectedIndex() < io_lt_list.getModel().getSize() - 1 )
			             {
			            	 io_lt_list.setSelectedIndex( io_lt_list.getSelectedIndex() + 1 );
			             }

			             break;
				}

			}

		});


		io_lt_list.addActionListener(new ActionListener() {

			/**
			 * Ações efetuadas apos o combo ser fechado frente a uma opcao selecionada
			 */
			public void actionPerformed( ActionEvent ao_event )
			{
				/** So passa se o compobox opcoes esta aberto e 
				 * tecla pressionada foi o enter */
				if ( io_lt_list.isPopupVisible()
					&& in_key_pressed == KeyEvent.VK_ENTER )
				{
					io_lt_list.setSelectedItem( ao_event.getSource().toString() );
					
					// Configurar must have run before this, because io_transaction_manager is used
					// without a null check.
					io_transaction_manager.io_wn_processar.InicializaComponente( DalbeTorListaBaseGenerica.this );

					transferFocus();
					
				}

			}

		});

		/** Adicionamos a lista ao Scroll */
		setViewportView( io_lt_list );
	}

	/**
	 * Class Constructor
	 */
	public DalbeTorListaBaseGenerica( VeSVector ao_vt_elementos, String as_name )
	{
		this( ao_vt_elementos, WIDTH_DEFAULT, as_name );
	}

	/**
	 * Class Constructor
	 */
	public DalbeTorListaBaseGenerica( String[] ls_elementos, String as_name )
	{
		this ( ls_elementos, WIDTH_DEFAULT, as_name );
	}	
	
	/**
	 * Inicializa
	 */
	private void Inicializa( int an_width )
	{
		// The overridden setEnabled(true) runs first to enable the inner list and scrollbar. The
		// super calls then disable the scroll pane itself and make it unfocusable, so only the
		// inner list takes input and focus.
		setSize(an_width, HEIGHT_DEFAULT);
		setEnabled(true);
		super.setEnabled(false);
		super.setFocusable(false);
		super.setRequestFocusEnabled(false);
	}

	/**
  	 * Permite selecionar se o componente estara habilitado ou nao
	 */
	public void setEnabled( boolean flag )
	{
		if ( io_lt_list != null )
			io_lt_list.setEnabled( flag );
		getVerticalScrollBar().setEnabled(flag);
	}
	
	/**
	 * Metodo para consistencia do dado
	 */
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		/** Se nao tem nenhum produto, nao segue. */
		if ( io_lt_list.getModel().getSize() == 0 )
			throw new DalbeTorProcessamentoException("Produto não informado pelo chip para continuar a transação");
	}

	/**
	 * Metodo para consistencia inicial do campo
	 */
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		// The hint matches the 8/2 handling in the key listener.
		is_hint = "(8 = SUBIR / 2 = DESCER)";
		
		/** So fica visivel se tem ao menos 1 registro */
		setVisible( io_lt_list.getModel().getSize() >= 1 );
		
		
		/** Somente fixa o valor se o campo estiver visivel */
		if ( isVisible() )
			FixedValueSet();
	}
	
	/**
	 * Fixar um valor.
	 */
	public void FixedValueSet() throws DalbeTorProcessamentoException
	{
		Object lo_fixed_value = FixedValueGet();
		
		/** Se tem valor de fixacao, procura e fixa */
		if ( lo_fixed_value != null )
		{
			// On the VisaNet network, the generic payment names are mapped to network-specific
			// ones before matching. When is_financiado matches neither value, the fixed value
			// stays unchanged.
			if ( io_transaction_manager.io_datastore.RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_VISANET) )
			{
				if ( lo_fixed_value.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA) )
					lo_fixed_value = DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET;
				else if ( lo_fixed_value.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO) )
				{
					// For an installment payment on VisaNet, is_financiado must be non-null.
					if ( io_transaction_manager.io_request.is_financiado.equals("Estabelecimento") )
						lo_fixed_value = DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET;
					else if ( io_transaction_manager.io_request.is_financiado.equals("Administradora") )
					{
						if ( io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo != null && io_transaction_manager.io_request.TransacaoCartaoGet().is_tipo.equals(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO))
							lo_fixed_value = DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_VISANET;
						else
							lo_fixed_value = DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET;
					}
				}
				else if ( lo_fixed_value.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO) )
						lo_fixed_value = DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET;
			}
			
			
				/** Limpa a selecao previa do modelo antes de procurar */
				io_lt_list.setSelectedIndex( -1 );
				
				/** Percorre a lista até encontrar o item */
				for ( int in_forCount = 0; in_forCount < io_lt_list.getModel().getSize(); in_forCount++ )
				{
					/** Tira os acentos das formas de pagamentos para facilitar a comparacao. Ex.: PAGAMENTO CHEQUE A VISTA >> PAGAMENTO CHEQUÉ A VISTA */
					if (  VeSString.AcentoTirar( io_lt_list.getModel().getElementAt(in_forCount).toString() ).equals(VeSString.AcentoTirar( lo_fixed_value.toString() )) )
					{
						/** Fixa o item */
						io_lt_list.setSelectedIndex( in_forCount );
						
						/** Desabilita o campo */
						setEnabled( false );
					}
				}			
				
				/** So lanca uma excecao se a mensagem enviada pela automacao nao estiver na lista */
				if ( io_lt_list.getSelectedItem() == null )
				{
					/** Somente mostra alerta se, a consistencia previa disser que o campo sera passado para o usuario. Isso indica que o campo esta habilitado para uso */
					if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
					{
						// The window is closed before the exception propagates. The message
						// carries the value after the VisaNet mapping.
						io_transaction_manager.io_wn_processar.AbortAndClose();
						
						throw new DalbeTorProcessamentoException( "TRANSAÇÃO CANCELADA\r\n\r\nA opcão \"" + lo_fixed_value.toString() + "\""+ " enviado pela automação comercial não está habilitado" );
					}
				}

			}
		else
		{
			/** Habilita o campo somente se a lista possuir mais de uma opcao, caso contrario deixa desabilitado */
			setEnabled( io_lt_list.getModel().getSize() >= 2 );
			
			/** Seta o primeiro registro */
			io_lt_list.setSelectedIndex( 0 );
		}
	}

	/**
	 * Metodo para obter o foco
	 */
	public void requestFocus()
	{
		// The focus request is deferred with invokeLater, so it runs after the events already
		// queued.
		if ( io_lt_list != null )
			javax.swing.SwingUtilities.invokeLater( new Runnable() {
			
			public void run()
			{
				io_lt_list.requestFocus();
			}
		});
	}

	/**
	 * Restaura o foco padrao
	 */
	public boolean requestDefaultFocus()
	{
		return io_lt_list != null ? io_lt_list.requestDefaultFocus() : false;
	}
	/**
	 * Adquir o foco
	 */
	public boolean requestFocusInWindow()
	{
		return io_lt_list != null ? io_lt_list.requestFocusInWindow() : false;
	}

	public void setRequestFocusEnabled( boolean ab_focus_enabled )
	{
		// Only enabling is forwarded. Passing false leaves the inner list as it is.
		if (  ab_focus_enabled )
			io_lt_list.setRequestFocusEnabled(  ab_focus_enabled );
	}
	
	@Override
	public JComponent[] ComponenteUsuarioInteracaoGet()
	{
		// The inner combo box is exposed as the interaction component, not the scroll pane.
		return new JComponent[]{ this.io_lt_list };
	}
	
	@Override
	public boolean ComponenteUsuarioInteracaoSet(JComponent[] ao_componentes)
	{
		/** Nao faz nada */
		return false;
	}
	
	/**
	 * Retorna a lista e o scroll para o inicio
	 */	
	public void Reset()
	{
		/** Tratando da lista */
		io_lt_list.setSelectedIndex( 0 );
		
		/** Tratando do scrollbar */
		getVerticalScrollBar().setValue(0);
	}	
	
	/**
	 * Retrocede para o estado salvo
	 */
	final public void FluxoRetroceder()
	{
		try
		{
			// When FluxoSalvar was never called, Back receives -1.
			io_transaction_manager.io_datastore.Back(in_datastore_estado);
			
			/** Quando a interface nao esta visivel nao pode dar o setPopupVisible(true) */
			try {
				// A failure to open the popup is ignored, so the state restored by Back is kept.
				io_lt_list.setPopupVisible(true);
			} catch (Exception ao_exception) {
			}
			
		}
		catch ( Exception ao_exception )
		{
			// A failure from Back is reported through VeSWindowException and is not rethrown.
			new VeSWindowException( ao_exception );
		}
	}


	/**
	 * Permite salvar o estado atual para uso posterior pelo retroceder
	 */
	@Override
	final public void FluxoSalvar()
	{
		// This must run before FluxoRetroceder for the restore to target a saved state.
		in_datastore_estado = io_transaction_manager.io_datastore.UltimoEstadoSalvolGet();
	}
		
	public boolean isEditable()
	{
		// Editable is the same as enabled on the inner list.
		return this.isEnabled();
	}
	
	public void setEditable( boolean editable )
	{
		this.setEnabled( editable );
	}

	public final void Configurar( DalbeTorClientTransactionManager ao_interface ) throws IllegalArgumentException 
	{			
		if ( ao_interface == null )
			throw new IllegalArgumentException("ao_interface não pode ser null.");
				
		// Most methods dereference io_transaction_manager, so this must be called before the
		// component is used.
		io_transaction_manager = ao_interface;
	}

	/**
	 * Obtem o valor de fixacao
	 * @return -
	 */	
	protected abstract Object FixedValueGet();	
	
	/**
	 * Metodo utilizado para setar o dado na tela, converter ele para ser gravado no Client Manager
	 */
	public void DadoGravar() throws DalbeTorProcessamentoException
	{
		// This requires a selected item.
		DadoSet( io_lt_list.getSelectedItem().toString());
	}
	
	/**
	 * Metodo utilizado para setar o dado
	 */
	protected abstract void DadoSet(String ls_value);
	

	/**
	 * Metodo utilizado para dar reset no dado, setando o Dado para Null
	 */
	public void DadoReset()
	{
		// Subclass implementations of DadoSet must accept null.
		DadoSet(null);
		
		Reset();
	}
	
	/**
	 * Atualiza o os Parametros
	 */
	protected void ParametersSet( DalbeTorTransacao ao_parameters )
	{
		io_transaction_manager.io_request = ao_parameters;
	}
	
	/**
	 * Obtem os parametros
	 */
	protected DalbeTorTransacao ParametersGet()
	{
		return io_transaction_manager.io_request;
	}

	/**
	 * Transferindo o foco
	 */
	public void transferFocus()
	{
		DalbeTorTransactionFieldUtil.transferFocus(this);	
	}
	
	@Override
	public String HintGet()
	{
		return is_hint;
	}
	
	protected Object DefaultValueToDeterminate()
	{
		return null;
	}

	public boolean isEnabled()
	{
		return io_lt_list != null ? io_lt_list.isEnabled() : super.isEnabled();
	}

	public boolean isFocusable()
	{
		return io_lt_list != null ? io_lt_list.isFocusable() : false;
	}

	public boolean isFocusOwner()
	{
		return io_lt_list != null ? io_lt_list.isFocusOwner() : false;
	}

	public boolean isVisible()
	{
		// Visibility is read from the inner list, so the check in PreConsistenciaFazer reflects
		// what setVisible just applied.
		return io_lt_list != null ? io_lt_list.isVisible() : false;
	}

	public void setVisible( boolean ab_visible )
	{
		super.setVisible( ab_visible );
		
		if ( io_lt_list != null )
		{
			io_lt_list.setVisible( ab_visible );
			
			/** Sem valor de fixacao, abre as opcoes para o operador */
			if ( FixedValueGet() == null )
				SwingUtilities.invokeLater( new Runnable() {
					
					public void run()
					{
						// The popup opens only when the list is on screen and has more than one
						// option, since a single option leaves nothing to choose.
						if ( io_lt_list.isShowing() && io_lt_list.getModel().getSize() > 1 )
							io_lt_list.setPopupVisible( DalbeTorClient.VISIBLE );
					}
				});
		}
	}

	public void setFocusable( boolean ab_focusable )
	{
		getVerticalScrollBar().setFocusable( ab_focusable );
		
		if ( io_lt_list != null )
			io_lt_list.setFocusable( ab_focusable );
	}

	public boolean requestFocus( boolean ab_temporary )
	{
		return io_lt_list != null ? io_lt_list.requestFocus( ab_temporary ) : false;
	}

	protected boolean requestFocusInWindow( boolean ab_focus )
	{
		// Unlike the other focus methods, this one has no null check and must only run after
		// construction.
		return io_lt_list.requestFocusInWindow( ab_focus );
	}
	

	/**
	 * Focus transfers are redirected to the wrapper, so traversal starts from the scroll pane's
	 * position in the form.
	 */
	@SuppressWarnings("serial")
	public class InternalList extends VeSComboBox
	{
		/**
		 * Solicita o foco na janela
		 */
		protected boolean requestFocusInWindow( boolean ab )
		{			
			return super.requestFocusInWindow( ab );
		}
		
		/**
		 * Fixando o fluxo para tras
		 */
		public void transferFocusUpCycle()
		{			
			DalbeTorListaBaseGenerica.this.transferFocusUpCycle();
		}
		
		/**
		 * Fixando o fluxo
		 */
		public void transferFocus()
		{			
			DalbeTorListaBaseGenerica.this.transferFocus();
		}
		
		/**
		 * Fixando o fluxo para frente
		 */
		public void transferFocusDownCycle()
		{
			DalbeTorListaBaseGenerica.this.transferFocusDownCycle();
		}
		
		/**
		 * Fixando o fluxo para tras
		 */
		public void transferFocusBackward()
		{			
			DalbeTorListaBaseGenerica.this.transferFocusBackward();
		}
		
		/**
		 * Inicializa a lista
		 */
		public void setListData( Vector ao_vt_elementos )
		{
			setListData( ao_vt_elementos.toArray() );
		}
		
		/**
		 * Inicializa a lista
		 */
		public void setListData( Object[] ao_elementos )
		{
			// A new model replaces the old one and drops any previous selection.
			// DefaultComboBoxModel selects the first element when the array is not empty. With an
			// empty array nothing is selected.
			setModel(new DefaultComboBoxModel<Object>( ao_elementos ));
		}
		
		/**
		 * Obtem valor selecionado
		 */
		public Object getSelectedValue()
		{
			return getSelectedItem();
		}

	}	
	
	public void DadoColetar( String as_name_default, String as_mask_default) throws DalbeTorProcessamentoException
	{
        DalbeTorClientToAutomation io_automation_send =  new DalbeTorClientToAutomation();
        DalbeTorClientToAutomation io_automation_receive = new DalbeTorClientToAutomation();
		
        Object lo_fixed_value = FixedValueGet();

        /** Só prossegue se nenhuma excecao foi registrada */
 		if ( lo_excecao == null )
		{
			/** Quando algum valor será enviado pela automação, devera procurar e fixar */
			if (  lo_fixed_value != null )
			{
				 FixedValueSet();
				
				 /** so lanca uma excecao se a mensagem enviada pela automacao nao estiver na lista */					
				 if ( io_lt_list.getSelectedItem() == null )
				 {
					// Return code 9 marks the cancellation packet sent to the automation.
					io_automation_send.Reset();
					
					/** Pacote indicando o cancelamento da transacao */
					io_automation_send.automacao_coleta_retorno = new VeSInteger( 9L );					
					// This requires a non-null name, which the constructor sets from as_name.
					io_automation_send.automacao_coleta_mensagem = "Trasação Cancelada: A Lista <" + this.getName().toUpperCase() + "> não possui o valor enviado pela automação comercial" ;
					
					/** Configurando uma excecao */
					DalbeTorClientAutomationInteraction.setException( true ); 
					
					try {
						// An IOException is only printed. The components are removed whether or
						// not the send succeeds.
						DalbeTorClientAutomationInteraction.Send(io_automation_send, null, true, null);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					/** Finalizando todos componentes para iniciar uma nova transacao */
					io_transaction_manager.io_wn_processar.TodosComponentesRemover();
				 }					 
			}
			else
			{
				// Every exception in this block is caught below, including the ones thrown here
				// and a ClassCastException from a non-String option. The message is shown in a
				// window and all components are removed, so this branch never propagates an
				// exception to the caller.
				try
				{
					/** Envia as opcoes e repete enquanto a automacao devolver dados invalidos */
					do
					{
						// The options array is rebuilt on every pass, and each list element must
						// be a String.
						io_automation_send.automacao_coleta_opcao =  new String[ io_lt_list.getModel().getSize() ];
						
						for ( int i=0; i < io_lt_list.getModel().getSize(); i++)
							io_automation_send.automacao_coleta_opcao[i] = (String) io_lt_list.getModel().getElementAt(i);
						
                        /** Pacote com as opcoes da lista */
                        io_automation_send.automacao_coleta_retorno = new VeSInteger( 0L );					
                        io_automation_send.automacao_coleta_mensagem = as_name_default;
                        io_automation_send.automacao_coleta_tipo = "X";
                            
                        // The first packet uses a timeout of 120000. The error packets further
                        // down use 0.
                        DalbeTorClientAutomationInteraction.Send(io_automation_send, 120000, true, null);
                                
                        /** Obtem a resposta */
                        io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
						
						/** Se o pacote recebido esta com sequencial diferente do enviado */
						if ( io_automation_receive.automacao_coleta_sequencial == null || io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue() )
						{
							/** Ativando uma excecao */
							throw new DalbeTorProcessamentoException( lo_excecao == null ?  "Transação cancelada" : "Transação cancelada\r\n\r\nSequencial recebido (" +  io_automation_receive.automacao_coleta_sequencial + ") diferente do esperado (" + io_automation_send.automacao_coleta_sequencial + ")" );
						}
						
						/** Se nao recebeu o pacote com todos os dados pedidos */
						if ( DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue() )
						{
							/** Ativando uma excecao */
							throw new DalbeTorProcessamentoException( io_automation_receive.automacao_coleta_mensagem != null && !io_automation_receive.automacao_coleta_mensagem.isEmpty() ? io_automation_receive.automacao_coleta_mensagem + "\r\n\r\n" + "Retorno recebido (" +  io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" +  io_automation_send.automacao_coleta_retorno + ")" : "Transação cancelada\r\n\r\nRetorno recebido (" +  io_automation_receive.automacao_coleta_retorno + ") diferente do esperado (" +  io_automation_send.automacao_coleta_retorno + ")" );
						}
						
						/** Quando chegar aqui entao o pacote é valido, e só devemos pegar a informacao */
						if ( io_automation_receive.automacao_coleta_informacao != null && io_automation_receive.automacao_coleta_informacao.length() > 0 )
						{
							// The match ignores accents. The list's own element string is
							// selected, not the received text.
							boolean lb_have_data = false;
							
							for ( int i=0; i < io_lt_list.getModel().getSize(); i++)
								if ( VeSString.AcentoTirar( io_lt_list.getModel().getElementAt(i).toString() ).equals( VeSString.AcentoTirar( io_automation_receive.automacao_coleta_informacao ) ) )
								{
									lb_have_data = true;
									
									/** Preenchendo a lista */
									io_lt_list.setSelectedItem( io_lt_list.getModel().getElementAt(i).toString() );
									
									setEnabled(false);

									try
									{
										/** Se esta OK, entao chama a consistencia final do dado digitado */
										DadoConsistir();
										
										// The break leaves only the for loop. The return further
										// down ends the method because lb_have_data is already
										// true.
										break;
									}
									catch ( DalbeTorProcessamentoException ao_exception )
									{
										io_automation_send.Reset();
										
										/** Pacote informando o erro a automacao */
										io_automation_send.automacao_coleta_retorno = new VeSInteger( 0L );					
										io_automation_send.automacao_coleta_mensagem = ao_exception.getMessage();
											
										/** Enviamos o pacote */
										DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
										
										/** Obtem a resposta */
										io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
										
										// A reply without the same sequence and a success return
										// code cancels the transaction, as in the other catch.
										if ( ( io_automation_receive.automacao_coleta_sequencial == null || (io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue() ) ) || ( io_automation_receive.automacao_coleta_retorno == null || DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue() )  )
											throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");										
									}
								    catch ( DalbeTorNoFocusChangeSign ao_exceptionnofocuschangesign )
									{
										io_automation_send.Reset();
											
										/** Pacote informando dados invalidos a automacao */
										io_automation_send.automacao_coleta_retorno = new VeSInteger( 0L );					
										io_automation_send.automacao_coleta_mensagem = "Dados inválidos";
											
										/** Enviamos o pacote */
										DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
											
										/** Obtem a resposta */
										io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
											
										if ( io_automation_receive.automacao_coleta_sequencial == null || io_automation_send.automacao_coleta_sequencial.intValue() != io_automation_receive.automacao_coleta_sequencial.intValue() || io_automation_receive.automacao_coleta_retorno == null || DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() != io_automation_receive.automacao_coleta_retorno.intValue()  )
											throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
										
									}
								}
							
							/** Se esta fora da lista ou seja tentando enviar um valor que nao é aceito pelo sistema */
							if ( !lb_have_data )
								throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");										
							
							// This is reached only with non-empty information that matched a list
							// element.
							return;
						}
						else
						{
							/** Criando o pacote e o enviando para falar que os dados sao invalidos e deve reenviar */
							io_automation_send.Reset();
							
							// An empty reply is answered with "Dados inválidos". The do-while
							// repeats only if the reply to that packet keeps the same sequence and
							// the success code; otherwise it falls through to the cancellation.
							io_automation_send.automacao_coleta_retorno = new VeSInteger( 0L );					
							io_automation_send.automacao_coleta_mensagem = "Dados inválidos";
								
							/** Enviamos o pacote */
							DalbeTorClientAutomationInteraction.Send(io_automation_send, 0, true, null);
								
							/** Obtem a resposta */
							io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
						}	
					}
					while ( io_automation_receive.automacao_coleta_sequencial != null && io_automation_send.automacao_coleta_sequencial.intValue() == io_automation_receive.automacao_coleta_sequencial.intValue() && io_automation_receive.automacao_coleta_retorno != null && DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() == io_automation_receive.automacao_coleta_retorno.intValue() );
					
					// The loop only exits when a reply failed the sequence or return-code check.
					throw new DalbeTorProcessamentoException("Transação cancelada\r\n\r\nPacote recebido diferente do esperado");
				}
				catch ( Exception ex )
				{					
					/** Emitindo o erro */
					new DalbeTorWindowException(null,  ex.getMessage() != null ? ex.getMessage() : io_automation_receive.automacao_coleta_mensagem != null ? io_automation_receive.automacao_coleta_mensagem : "Transação cancelada", false, null); 																
									
					/** Removendo os componentes da tela */
					io_transaction_manager.io_wn_processar.TodosComponentesRemover();
				}
			}		 
		}
		else
		{
			/** Removendo os componentes da tela */
			io_transaction_manager.io_wn_processar.TodosComponentesRemover();
		}
	}
       
}
