/*
 * Runs a product-collection window: the user keys product codes into rows of an item grid, picking
 * from a side list of the available products. Each row field's Tab key is bound to
 * ActionGoNextComponent, which hands a vetoable focus-lost event to OnFocusLost, so a field is
 * validated and stored before focus moves forward. Save validates a whole row and then calls
 * NewItemInsert. The code field drives the row: its product decides which of quantity, unit value
 * and tax can be typed, and whether TotalCalcular fills the total. Rows are kept in a map from
 * product code to row, which ProdutosColetadoGet turns into sale items; Confirmar closes keeping
 * that map, while Cancelar clears it first.
 */
package dalbetor.client.graphic.transacao;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import lib.VeSVector;
import lib.graphic.VeSLabel;
import lib.graphic.VeSList;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowDynamic;
import lib.graphic.window.VeSWindowException;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.common.graphic.VeSPanelItens;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorProdutoLojista;
import dalbetor.structure.DalbeTorProdutoVendaItem;

public class DalbeTorWindowProdutoLojista
	extends VeSWindowDynamic {

	/**
	 * Action-map keys shared by the row fields, the grid and the Escape binding; each names the
	 * action bound to one key stroke.
	 */
	public static final String COMMAND_UP = "command key up";
	public static final String COMMAND_DOWN = "command key down";
	public static final String COMMAND_ENTER = "command key enter";
	public static final String COMMAND_TAB = "command key tab";
	public static final String COMMAND_ESC = "command key esc";

	/**
	 * Grid of item rows placed 30 pixels down inside the 800 by 400 sales panel, under the
	 * 30-pixel header, so its 370-pixel height fills the rest (30 + 370 = 400).
	 */
	private class PainelVendaItens
		extends VeSPanelItens {

		public PainelVendaItens() {
			super(0,30,800,370);
		}

		/**
		 * One grid row. Its six fields sit in io_lista_componentes at indexes 0 to 5, with
		 * Adicionar at 6 and Remover at 7 in io_mp_componente_index; comparing two of these
		 * indexes tells the focus listeners whether focus is moving forward or back.
		 */
		private class PainelItem
			extends VeSPanelItens.VeSPanelItem {

			/**
			 * Shared y offset for every row field and for the header labels, keeping them aligned.
			 */
			public static final int COMPONENT_COORDINATE_Y = 5;

			/**
			 * Product chosen through the code field; io_item below holds the values typed for it.
			 * Both stay null until a code has been stored.
			 */
			public DalbeTorProdutoLojista io_produto_lojista;
			public DalbeTorProdutoVendaItem io_item;
			public DalbeTorTransacaoComponenteManipular[] io_lista_componentes;
			public HashMap io_mp_componente_index = new HashMap();
			private DalbeTorBotaoBaseGenerico io_bt_adicionar = new BotaoAdicionar();
			private DalbeTorBotaoBaseGenerico io_bt_remover = new BotaoRemover();
			private CampoDescricao io_tf_descricao = new CampoDescricao();
			private CampoCodigo io_tf_codigo = new CampoCodigo();
			private CampoQuantidade io_tf_quantidade = new CampoQuantidade();
			private CampoValorUnitario io_tf_valor_unitario = new CampoValorUnitario();
			private CampoImposto io_tf_imposto = new CampoImposto();
			private CampoTotal io_tf_total = new CampoTotal();

			public PainelItem() {
				super(750,30);

				io_lista_componentes = new DalbeTorTransacaoComponenteManipular[] {
					io_tf_descricao,
					io_tf_codigo,
					io_tf_quantidade,
					io_tf_valor_unitario,
					io_tf_imposto,
					io_tf_total
				};

				OnFocusLost lo_focus_lost = new OnFocusLost();
				OnFocusGained lo_focus_gained = new OnFocusGained();

				// Emptying the forward traversal keys lets the per-field Tab bindings below handle
				// Tab instead of the focus manager.
				setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,Collections.EMPTY_SET);

				for(int ln_index = 0;ln_index < io_lista_componentes.length;ln_index++) {

					DalbeTorTransacaoComponenteManipular lo_componente = io_lista_componentes[ln_index];
					add((Component)lo_componente);

					io_mp_componente_index.put(lo_componente,new Integer(ln_index));
					ActionGoNextComponent lo_action_go_next_component = new ActionGoNextComponent((Component)lo_componente);
					lo_componente.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0),COMMAND_TAB);
					lo_componente.getActionMap().put(COMMAND_TAB,lo_action_go_next_component);

					// The single OnFocusLost is registered on the Tab action, not on the
					// component, so it runs only when Tab goes through this binding; OnFocusGained
					// is an ordinary AWT listener.
					lo_action_go_next_component.addFocusListener(lo_focus_lost);
					lo_componente.addFocusListener(lo_focus_gained);
				}

				// Quantity and unit value refresh the total each time they lose focus.
				OnLoseFocusTotalCalculate lo_evento_on_lose_focus = new OnLoseFocusTotalCalculate();
				io_tf_quantidade.addFocusListener(lo_evento_on_lose_focus);
				io_tf_valor_unitario.addFocusListener(lo_evento_on_lose_focus);

				add(io_bt_adicionar);
				io_mp_componente_index.put(io_bt_adicionar,new Integer(io_lista_componentes.length));
				io_bt_adicionar.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0),COMMAND_TAB);
				// Tab on Adicionar runs the save action instead of moving on, so tabbing past the
				// last field saves the row.
				io_bt_adicionar.getActionMap().put(COMMAND_TAB,new ActionSalvar());

				add(io_bt_remover);
				io_mp_componente_index.put(io_bt_remover,new Integer(io_lista_componentes.length + 1));
				io_bt_remover.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0),COMMAND_TAB);
				// No focus-lost listeners are registered on this action, so Tab on Remover just
				// moves focus on.
				io_bt_remover.getActionMap().put(COMMAND_TAB,new ActionGoNextComponent(io_bt_remover));

				FirstFieldFocusSet();
			}

			/**
			 * Does nothing unless an item and product exist, a unit value was entered and the
			 * product asks for a total; a missing quantity counts as 1. Example: quantity 2.5 and
			 * unit value 4.00 give 10.0, written through the pattern ###,##0.00.
			 */
			public void TotalCalcular() {
				if( io_item != null && io_produto_lojista != null && io_item.in_valor_unitario != null && io_produto_lojista.ib_total_mostrar ) {
					VeSDecimal ln_quantidade = io_item.in_quantidade;
					if( ln_quantidade == null ) {
						ln_quantidade = new VeSDecimal(1L);
					}
					io_tf_total.setText(
						VeSNumber.format(
							ln_quantidade.doubleValue() * io_item.in_valor_unitario.doubleValue(),
							"###,##0.00"
						)
					);
				}
			}

			/**
			 * The code field comes first because the description field is disabled and not
			 * focusable.
			 */
			protected Component FirstFieldGet() {
				return io_tf_codigo;
			}

			public void Save()
				throws VeSPanelItensException
 			{

				// Declared outside the try so the finally block knows whether the pass failed and
				// at which field.
				boolean lb_ok = true;
				int ln_index = 0;

				try {
					// validates every editable field; stops at the first one that fails
					for( ; ln_index < io_lista_componentes.length; ln_index++ ) {

						try {
							DalbeTorTransacaoComponenteManipular lo_componente = io_lista_componentes[ln_index];
							if( lo_componente.isEditable() ) {
								lo_componente.DadoConsistir();
							}
						}
						catch( DalbeTorNoFocusChangeSign ao_sg_no_focus_change ) {
							// The field asked to keep focus; the loop stops with ln_index still on
							// that field.
							lb_ok = false;
						}
						catch( Exception ao_exception ) {
							// Any other failure is wrapped and thrown, but the finally block runs
							// first and focuses the failing field.
							lb_ok = false;
							throw new VeSPanelItens.VeSPanelItensException(ao_exception);
						}

						if( !lb_ok ) {
							break;
						}
					}
				}
				finally {
					// After a full pass ln_index equals the array length, which is not read
					// because lb_ok is then true.
					if( lb_ok ) {
						// Only a fully valid row is saved; the row then swaps Adicionar for
						// Remover before NewItemInsert runs.
						super.Save();

						io_bt_adicionar.setVisible(false);
						io_bt_remover.setVisible(true);

						NewItemInsert();
					}
					else {
						io_lista_componentes[ln_index].requestFocus();
					}
				}
			}

			/**
			 * Places each button at y 5 in the button column.
			 */
			private abstract class BotaoGenerico
				extends DalbeTorBotaoBaseGenerico {

				public BotaoGenerico(String as_text,ActionListener ao_evento) {
					super(as_text,ao_evento);
					setLocation(0,5);
					io_column_botao.ComponentAttributeSet(this);
				}
			}

			/**
			 * Starts hidden; Save shows it once the row is stored. Buttons hold no data, so
			 * DadoGravar is empty and isCollect is false.
			 */
			private class BotaoRemover
				extends BotaoGenerico {

				public BotaoRemover() {
					super("Remover",new ActionRemove());
					setVisible(false);
				}

				public void DadoGravar() {
				}

				public boolean isCollect() {
					return false;
				}
			}

			private class BotaoAdicionar
				extends BotaoGenerico {

				public BotaoAdicionar() {
					super("Adicionar",new ActionSalvar());
				}

				public void DadoGravar() {
				}

				public boolean isCollect() {
					return false;
				}
			}

			/**
			 * Display only: disabled, not focusable and with no-op checks; its text is written by
			 * the code field's DadoSet.
			 */
			private class CampoDescricao
				extends DalbeTorCampoBaseTextoGenerico {

				public static final int MAX_COLUMNS_DEFAULT = 40;

				public CampoDescricao() {
					super(0,0,MAX_COLUMNS_DEFAULT,0,0,null);
					setLocation(0,COMPONENT_COORDINATE_Y);
					io_column_descricao.ComponentAttributeSet(this);
					setEnabled(false);
					setFocusable(false);
				}

				protected String FixedValueGet() {
					return null;
				}

				protected void DadoSet(String as_dado) {
				}

				public boolean isCollect() {
					return false;
				}
				public void DadoConsistir(){
				}
				public void PreConsistenciaFazer() {
				}

			}

			/**
			 * Key field of the row. Up and Down move the product list selection with wrap-around,
			 * and Enter copies the selected product's code into the field.
			 */
			private class CampoCodigo
				extends DalbeTorCampoBaseNumericoGenerico {

				public static final int MAX_COLUMNS_DEFAULT = 4;

				/**
				 * Set by DadoConsistir and read by DadoSet, so validation must succeed before the
				 * value is stored. io_painel_item holds the row found to already use the code, for
				 * the deferred focus call.
				 */
				private DalbeTorProdutoLojista io_produto;
				private PainelItem io_painel_item;

				public CampoCodigo() {

					super(0,MAX_COLUMNS_DEFAULT,null,"");
					setLocation(0,COMPONENT_COORDINATE_Y);
					io_column_codigo.ComponentAttributeSet(this);

					getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),COMMAND_UP);
					getActionMap().put(COMMAND_UP,new AbstractAction() {
						public void actionPerformed(ActionEvent ao_event) {
							io_lt_lista_produtos.CursorUpMove();
						}
					});

					getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),COMMAND_DOWN);
					getActionMap().put(COMMAND_DOWN,new AbstractAction() {
						public void actionPerformed(ActionEvent ao_event) {
							io_lt_lista_produtos.CursorDownMove();
						}
					});

					getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),COMMAND_ENTER);
					getActionMap().put(COMMAND_ENTER,new AbstractAction() {
						public void actionPerformed(ActionEvent ao_event) {
							DalbeTorProdutoLojista lo_selecionado = io_lt_lista_produtos.ProdutoSelecionadoGet();
							if( lo_selecionado != null ) {
								// Only the text changes; the code is checked when focus leaves or
								// the row is saved.
								setText(lo_selecionado.in_codigo.toString());
							}
						}
					});

				}

				public void DadoConsistir()
					throws DalbeTorLimiteSuperiorException
						   ,DalbeTorLimiteInferiorException
						   ,DalbeTorProcessamentoException
						   ,DalbeTorNoFocusChangeSign
				{

					// An empty field throws DalbeTorNoFocusChangeSign so focus stays; text that is
					// not a number fails in the Integer constructor with NumberFormatException.
					String ls_digitado = getText().trim();
					if( !ls_digitado.equals("") ) {
						Integer ln_codigo = new Integer(ls_digitado);
						// a product already collected in another line: jump to that line instead
						io_painel_item = (PainelItem)io_mp_produto_coletados.get(new VeSInteger(ln_codigo));
						// A row re-entering its own code passes this check.
						if( io_painel_item != null && io_painel_item != PainelItem.this) {
							// The focus move is deferred with invokeLater so it runs after the
							// current focus handling; the thrown sign keeps this field from moving
							// on meanwhile.
							SwingUtilities.invokeLater(
								new Runnable() {
									public void run() {
										io_painel_item.FirstFieldFocusSet();
									}
								}
							);
							throw new DalbeTorNoFocusChangeSign();
						}

						// Looked up by Integer in the map the window constructor filled; an
						// unknown code fails with message 13 from DalbeTorMessageOld.
						io_produto = (DalbeTorProdutoLojista)io_mp_produtos_disponiveis.get(ln_codigo);
						if( io_produto == null ) {
							throw new DalbeTorProcessamentoException(DalbeTorMessageOld.MessageGet(13).toString());
						}
					}
					else {
						throw new DalbeTorNoFocusChangeSign();
					}
				}

				protected VeSInteger FixedValueGet() {
					return null;
				}

				protected void DadoSet(VeSInteger an_dado) {
					if( an_dado != null ) {
						// For a saved row (status not 0) the previous code is read from the old
						// item; for a new row it equals the new code, so the map is only re-keyed
						// when a saved row changes product. Example: a saved row changed from 12
						// to 15 loses key 12 and is stored under 15.
						VeSInteger ln_codigo_anterior =	PainelItem.this.StatusGet() != 0 	?
														io_item.in_produto_codigo :
														an_dado;

						// A new item replaces the old one, so values typed for the previous
						// product are dropped.
						io_item = new DalbeTorProdutoVendaItem(an_dado);
						io_produto_lojista = io_produto;

						if( !an_dado.equals(ln_codigo_anterior) ) {
							PainelVendaItens.this.ItemAlteradoSalvar(PainelItem.this,ln_codigo_anterior);
						}

						// Each capture flag of the product makes its field both editable and
						// reachable by focus, or neither.
						io_tf_quantidade.setEditable(io_produto.ib_quantidade_capturar);
						io_tf_quantidade.setFocusable(io_produto.ib_quantidade_capturar);

						io_tf_valor_unitario.setEditable(io_produto.ib_valor_unitario_capturar);
						io_tf_valor_unitario.setFocusable(io_produto.ib_valor_unitario_capturar);

						io_tf_imposto.setEditable(io_produto.ib_imposto_capturar);
						io_tf_imposto.setFocusable(io_produto.ib_imposto_capturar);

						io_tf_descricao.setText(io_produto.is_descricao);
					}
				}

				public boolean isCollect() {
					return false;
				}
			}

			/**
			 * Accepts 0.01 to 9999.99; DadoSet writes into io_item, so a code must have been
			 * stored first.
			 */
			private class CampoQuantidade
				extends DalbeTorCampoBaseDinheiroGenerico {

				public CampoQuantidade() {
					super(new VeSDecimal(.01),new VeSDecimal(9999.99),null,null,"#,##0.00");
					setSize(0,25);
					setLocation(0,COMPONENT_COORDINATE_Y);
					io_column_quantidade.ComponentAttributeSet(this);
				}

				public void DadoGravar() {
				}

				/**
				 * Stores null, which TotalCalcular treats as a quantity of 1.
				 */
				public void DadoReset() {
					DadoSet(null);
				}

				protected VeSDecimal FixedValueGet() {
					return null;
				}

				protected void DadoSet(VeSDecimal an_dado) {
					io_item.in_quantidade = an_dado;
				}

				public boolean isCollect() {
					return false;
				}
			}

			/**
			 * Unit value with a minimum of 0.01 and no maximum passed to the base.
			 */
			private class CampoValorUnitario
				extends DalbeTorCampoBaseDinheiroGenerico {

				public CampoValorUnitario() {
					super(null,null);
					ValorMinimoSet(new VeSDecimal(.01));
					setLocation(0,COMPONENT_COORDINATE_Y);
					io_column_valor.ComponentAttributeSet(this);
					addFocusListener(new OnLoseFocusTotalCalculate());
				}

				public void DadoConsistir()
					throws DalbeTorLimiteSuperiorException
						   ,DalbeTorLimiteInferiorException
						   ,DalbeTorProcessamentoException
						   ,DalbeTorNoFocusChangeSign
				{
					// Only the lower-limit failure is rethrown with a message saying the unit
					// value cannot be zero; other failures pass through unchanged.
					try {
						super.DadoConsistir();
					}
					catch( DalbeTorLimiteInferiorException ao_ex_limite_inferior ) {
						throw new DalbeTorLimiteInferiorException("Valor Unitário não pode ser zero");
					}
				}

				public void DadoGravar() {
				}

				public void DadoReset() {
					DadoSet(null);
				}

				protected void DadoSet(VeSDecimal an_dado) {
					io_item.in_valor_unitario = an_dado;
				}

				protected VeSDecimal FixedValueGet() {
					return null;
				}

				public boolean isCollect() {
					return false;
				}
			}

			/**
			 * Tax percentage from 0.01 up to the base default maximum, shown as ##0.00, and stored
			 * in in_imposto_percentual.
			 */
			private class CampoImposto
				extends DalbeTorCampoBaseDinheiroGenerico {

				public CampoImposto() {
					super(new VeSDecimal(.01),DalbeTorCampoBaseDinheiroGenerico.VALOR_MAXIMO_DEFAULT,null,null,"##0.00");
					setSize(0,25);
					setLocation(0,COMPONENT_COORDINATE_Y);
					io_column_imposto.ComponentAttributeSet(this);
				}

				public void DadoConsistir() throws DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException, DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
					// The lower-limit failure gets a message saying the tax cannot be zero; others
					// pass through.
					try {
						super.DadoConsistir();
					}
					catch( DalbeTorLimiteInferiorException ao_ex_limite_inferior ) {
						throw new DalbeTorLimiteInferiorException("Imposto não pode ser zero.");
					}
				}

				public void DadoGravar() {
				}

				public void DadoReset() {
					DadoSet(null);
				}

				protected VeSDecimal FixedValueGet() {
					return null;
				}

				protected void DadoSet(VeSDecimal an_dado) {
					io_item.in_imposto_percentual = an_dado;
				}

				public boolean isCollect() {
					return false;
				}
			}

			/**
			 * Read-only and not focusable; DadoSet and DadoConsistir do nothing, so its text comes
			 * only from TotalCalcular.
			 */
			private class CampoTotal
				extends DalbeTorCampoBaseDinheiroGenerico {

				public CampoTotal() {
					super(null,null);
					setEditable(false);
					setFocusable(false);
					setLocation(0,PainelItem.COMPONENT_COORDINATE_Y);
					io_column_total.ComponentAttributeSet(this);
				}

				public void DadoConsistir()
					throws DalbeTorLimiteSuperiorException
						   ,DalbeTorLimiteInferiorException
						   ,DalbeTorProcessamentoException
						   ,DalbeTorNoFocusChangeSign
				{
				}

				public void DadoSet(VeSDecimal an_dado) {
				}

				protected VeSDecimal FixedValueGet() {
					return null;
				}

				public boolean isCollect() {
					return false;
				}
			}

			private class OnFocusGained
				extends FocusAdapter {

				public OnFocusGained() {
				}

				/**
				 * Runs PreConsistenciaFazer on an editable field as it gains focus; if that leaves
				 * the field disabled, focus must skip it.
				 */
				public void focusGained(FocusEvent ao_focus_event) {

					DalbeTorTransacaoComponenteManipular lo_owner = (DalbeTorTransacaoComponenteManipular)ao_focus_event.getComponent();
					if( lo_owner.isEditable() ) {
						try {
							lo_owner.PreConsistenciaFazer();
							// a disabled field is skipped: focus moves on forward or back to where it came from
							if( !lo_owner.isEnabled() ) {

								JComponent lo_opposite = (JComponent)ao_focus_event.getOppositeComponent();

								// Coming from the field just before (index one lower), or from
								// outside the row, counts as moving forward: the Tab action key of
								// this field is looked up in the action map of the field focus
								// came from and run. Otherwise focus goes back. Example: quantity
								// (2) reached from code (1) moves on; reached from unit value (3)
								// returns to 3.
								boolean lb_go_next = true;
								Integer ln_index = (Integer)io_mp_componente_index.get(lo_opposite);

								if( ln_index != null ) {
									int ln_owner_index = ((Integer)io_mp_componente_index.get(lo_owner)).intValue();
									int ln_opposite_index = ln_index.intValue();

									lb_go_next = ln_owner_index == (ln_opposite_index + 1);
								}

								if( lb_go_next ) {
									lo_opposite.getActionMap().get(lo_owner.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0))).actionPerformed(null);
								}
								else {
									lo_opposite.requestFocus();
								}
							}
						}
						catch( DalbeTorProcessamentoException ao_ex_processamento ) {
							// Preprocessing errors are shown in an exception window.
							new VeSWindowException(ao_ex_processamento);
						}
					}
				}
			}

			private class OnFocusLost
				extends FocusAdapter {

				private boolean ib_processando = false;

				public OnFocusLost() {
				}

				/**
				 * Takes FocusEventWithControlling, so it overloads FocusAdapter's method rather
				 * than overriding it and runs only when ActionGoNextComponent calls it. It
				 * validates and stores the field, and vetoes the move through the event on
				 * failure.
				 */
				public void focusLost(FocusEventWithControlling ao_focus_event) {

					DalbeTorTransacaoComponenteManipular lo_owner = (DalbeTorTransacaoComponenteManipular)ao_focus_event.getComponent();
					if( lo_owner.isEditable() && !ib_processando ) {
						// The field is kept unfocusable during the checks and made focusable again
						// in the finally block.
						lo_owner.setFocusable(false);
						try {
							boolean lb_consistir = false;

							// A saved row validates on every Tab; a new row only when moving to a
							// higher index, and not at all when the target is outside the row.
							// Example: Tab from quantity (2) to unit value (3) validates.
							if( StatusGet() != 0 ) {
								lb_consistir = true;
							}
							else {
								Integer ln_index = (Integer)io_mp_componente_index.get(ao_focus_event.getOppositeComponent());
								if( ln_index != null ) {
									int ln_owner_index = ((Integer)io_mp_componente_index.get(lo_owner)).intValue();
									int ln_opposite_index = ln_index.intValue();

									lb_consistir = ln_owner_index < ln_opposite_index;
								}
							}

							if( lb_consistir ) {
								try {
									lo_owner.DadoConsistir();
									lo_owner.DadoGravar();
								}
								catch( DalbeTorNoFocusChangeSign e ) {
									// The sign means keep focus without a message: focus returns
									// to the field and the event vetoes the move.
									lo_owner.setFocusable(true);
									lo_owner.requestFocus();
									ao_focus_event.StatusFocusGoNextSet(false);
								}
								catch( Exception e ) {
									// Other failures are shown first, then handled the same way.
									new VeSWindowException(e);
									lo_owner.setFocusable(true);
									lo_owner.requestFocus();
									ao_focus_event.StatusFocusGoNextSet(false);
								}
							}
						}
						finally {
							lo_owner.setFocusable(true);
							ib_processando = false;
						}
					}
				}
			}

			private class OnLoseFocusTotalCalculate
				extends FocusAdapter {

				public void focusLost(FocusEvent ao_event) {
					TotalCalcular();
				}
			}

			/**
			 * Tab action for one component, holding its own listener list apart from the
			 * component's AWT focus listeners.
			 */
			private class ActionGoNextComponent
				extends AbstractAction {

				private final Component io_owner;
				private final VeSVector io_vt_focus_listener = new VeSVector();

				public ActionGoNextComponent(Component ao_owner) {
					io_owner = ao_owner;
				}

				public void addFocusListener(OnFocusLost lo_focus_verifier) {
					io_vt_focus_listener.add(lo_focus_verifier);
				}

				public OnFocusLost[] getFocusListeners() {
					OnFocusLost[] lo_focus_listener = new OnFocusLost[io_vt_focus_listener.size()];
					io_vt_focus_listener.toArray(lo_focus_listener);
					return lo_focus_listener;
				}

				public void actionPerformed(ActionEvent e) {

					OnFocusLost[] lo_focus_listener = getFocusListeners();
					// The opposite component is the one the window's traversal policy puts after
					// this one, so listeners can compare indexes with the Tab target.
					FocusEventWithControlling lo_focus_event = new FocusEventWithControlling(io_owner,FocusEvent.FOCUS_LOST,false,DalbeTorWindowProdutoLojista.this.getFocusTraversalPolicy().getComponentAfter(DalbeTorWindowProdutoLojista.this,io_owner));

					// any listener may veto the focus change
					for( int ln_index = 0; ln_index < lo_focus_listener.length && lo_focus_event.FocusGoNextVerify(); ln_index++ ) {
						lo_focus_listener[ln_index].focusLost(lo_focus_event);
					}

					// Focus moves only if no listener cleared the flag.
					if( lo_focus_event.FocusGoNextVerify() ) {
						io_owner.transferFocus();
					}
				}
			}

			/**
			 * FocusEvent carrying a go-next flag, true by default, that listeners clear to keep
			 * focus in place.
			 */
			private class FocusEventWithControlling
				extends FocusEvent {

				private boolean ib_status_focus_go_next = true;

				public FocusEventWithControlling(Component ao_source, int an_id, boolean ab_temporary, Component ao_opposite) {
					super(ao_source,an_id,ab_temporary,ao_opposite);
				}

				public void StatusFocusGoNextSet(boolean ab_status_focus_go_next) {
					ib_status_focus_go_next = ab_status_focus_go_next;
				}

				public boolean FocusGoNextVerify() {
					return ib_status_focus_go_next;
				}
			}
		}

		/**
		 * Factory the base grid uses to build each new row.
		 */
		protected VeSPanelItem ItemInstanceGet() {
			return new PainelItem();
		}

		public void ItemRemove(VeSPanelItem ao_painel_item)
			throws VeSPanelItensException
		{
			// Only saved rows are in the collected map, so only their code is removed before the
			// base removal.
			if( ao_painel_item.StatusGet() != 0 ) {
				io_mp_produto_coletados.remove((((PainelItem)ao_painel_item).io_item.in_produto_codigo));
			}
			super.ItemRemove(ao_painel_item);
		}

		protected void ConfigSet() {
			// Escape anywhere in the window toggles focus: to Cancelar when Confirmar has it,
			// otherwise to Confirmar.
			getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),COMMAND_ESC);
			getActionMap().put(COMMAND_ESC,new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if( io_bt_confirmar.isFocusOwner() ) {
						io_bt_cancelar.requestFocus();
					}
					else {
						io_bt_confirmar.requestFocus();
					}
				}
			});
		}

        public void ItemSave(VeSPanelItem ao_item)
            throws VeSPanelItensException
        {
            super.ItemSave(ao_item);
            // After the base save the row is registered under its product code; another row with
            // the same code would replace it in the map.
            io_mp_produto_coletados.put(((PainelItem)ao_item).io_item.in_produto_codigo,ao_item);

        }

		/**
		 * Re-keys a row whose product changed: drops the old code and stores the row under its new
		 * code.
		 */
		public void ItemAlteradoSalvar(PainelItem ao_item_com_codigo_novo, VeSInteger an_codigo_antigo) {
			io_mp_produto_coletados.remove(an_codigo_antigo);
			io_mp_produto_coletados.put(ao_item_com_codigo_novo.io_item.in_produto_codigo,ao_item_com_codigo_novo);
		}

		void UltimoItemFocalizar() {
			// Deferred so the focus request runs after the current event, such as the question
			// dialog closing.
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						LastItemFocusSet();
					}
				}
			);
		}
	}

	/**
	 * Horizontal slot of the grid, shared by row fields and header labels.
	 */
	private static final class Column {

		private final int in_x;
		private final int in_width;
		private final String is_name;

		Column(int an_x,int an_width,String as_name) {
			in_x = an_x;
			in_width = an_width;
			is_name = as_name;
		}

		Component ComponentAttributeSet(Component ao_component) {
			// Sets only x, width and name, keeping the component's own y and height; returns the
			// component so it can be passed straight to add.
			ao_component.setBounds(in_x,ao_component.getY(),in_width,ao_component.getHeight());
			ao_component.setName(is_name);
			return ao_component;
		}

		int CoordinateX2Get() {
			return in_x + in_width;
		}

	}

	/**
	 * Columns run left to right with 2-pixel gaps: code 5 to 58, description 60 to 385, quantity
	 * 387 to 472, value 474 to 559, tax 561 to 638, total 640 to 725, buttons 727 to 792, all
	 * inside the 800-pixel panel.
	 */
	private static final Column io_column_codigo = new Column(5,53,"Código");
	private static final Column io_column_descricao = new Column(io_column_codigo.CoordinateX2Get() + 2,325,"Decrição");
	private static final Column io_column_quantidade = new Column(io_column_descricao.CoordinateX2Get() + 2,85,"Quantidade");
	private static final Column io_column_valor = new Column(io_column_quantidade.CoordinateX2Get() + 2,85,"Valor");
	private static final Column io_column_imposto = new Column(io_column_valor.CoordinateX2Get() + 2,77,"% Imposto");
	private static final Column io_column_total = new Column(io_column_imposto.CoordinateX2Get() + 2,85,"Total");
	private static final Column io_column_botao = new Column(io_column_total.CoordinateX2Get() + 2,65,null);

	/**
	 * Available products keyed by in_codigo; the collected map goes from product code to its saved
	 * row.
	 */
	private final HashMap io_mp_produtos_disponiveis = new HashMap();
	private final HashMap io_mp_produto_coletados = new HashMap();

	private final ListaProdutos io_lt_lista_produtos;

	private final PainelVendaItens io_sp_painel_venda = new PainelVendaItens();

	private final BotaoConfirmar io_bt_confirmar = new BotaoConfirmar();
	private final BotaoCancelar io_bt_cancelar = new BotaoCancelar();

	public DalbeTorWindowProdutoLojista(DalbeTorProdutoLojista[] ao_produtos_disponiveis) {

		super("Produto Lojista",false,1000,500);

		// With duplicate codes the later product replaces the earlier one.
		for( int ln_index = 0; ln_index < ao_produtos_disponiveis.length; ln_index++ ) {
			io_mp_produtos_disponiveis.put(ao_produtos_disponiveis[ln_index].in_codigo,ao_produtos_disponiveis[ln_index]);
		}

		PainelVenda lo_pn_painel_venda = new PainelVenda();
		ComponentAdd(lo_pn_painel_venda,10,20,null,null);
		lo_pn_painel_venda.add(io_sp_painel_venda);

		io_lt_lista_produtos = new ListaProdutos(ao_produtos_disponiveis);

		ComponentAdd(io_lt_lista_produtos.ScrollPaneGet(),-1,0,null,null);

		ComponentAdd(io_bt_confirmar,0,-1,null,null);
		ComponentAdd(io_bt_cancelar,-1,0,null,null);

		// Shown only after every component has been added.
		setVisible(true);

	}

	private void DadoConfirmar() {
		// Keeps the collected map so ProdutosColetadoGet returns the entered items.
		dispose();
	}

	private void DadoCancelar() {
		// Cleared first so ProdutosColetadoGet returns an empty array after cancelling.
		io_mp_produto_coletados.clear();
		dispose();
	}

	public final DalbeTorProdutoVendaItem[] ProdutosColetadoGet() {

		// One item per collected row, in HashMap order, which is unspecified.
		Object[] lo_objetos = io_mp_produto_coletados.values().toArray();
		DalbeTorProdutoVendaItem[] lo_produtos = new DalbeTorProdutoVendaItem[lo_objetos.length];

		for( int ln_index = 0; ln_index < lo_produtos.length; ln_index++ ) {
			lo_produtos[ln_index] = ((PainelVendaItens.PainelItem)lo_objetos[ln_index]).io_item;
		}

		return lo_produtos;
	}

	private class ListaProdutos
		extends VeSList {

		ListaProdutos(DalbeTorProdutoLojista[] ao_lista_produtos) {
			super(ao_lista_produtos,15);
			// Product list scroll pane is 175 by 400 pixels.
			ScrollPaneGet().setSize(175,400);
		}

		void CursorGoTo(int an_index) {
			setSelectedIndex(an_index);
			ensureIndexIsVisible(an_index);
		}

		void CursorUpMove() {
			int ln_index = getSelectedIndex();
			// Wraps around: with 10 products, moving up from index 0 selects 9.
			if( ln_index == 0 ) {
				ln_index = getModel().getSize() - 1;
			}
			else {
				ln_index--;
			}
			CursorGoTo(ln_index);
		}

		void CursorDownMove() {
			int ln_index = getSelectedIndex();
			// Wraps around: moving down from the last index selects 0.
			if( ln_index == (getModel().getSize() - 1) ) {
				ln_index = 0;
			}
			else {
				ln_index++;
			}
			CursorGoTo(ln_index);
		}

		DalbeTorProdutoLojista ProdutoSelecionadoGet() {
			return (DalbeTorProdutoLojista)getSelectedValue();
		}
	}

	/**
	 * Sales panel with null layout holding the 30-pixel header and the item grid below it.
	 */
	private class PainelVenda
		extends JPanel {

		public PainelVenda() {
			super();
			setLayout(null);
			setBounds(0,0,800,400);
			add(new PainelVendaCabecalho());
		}

		private class PainelVendaCabecalho
			extends JPanel {

			public PainelVendaCabecalho() {
				super(null);
				setBounds(0,0,800,30);
				// Header labels use the same Column objects as row fields, so each title lines up
				// with its column.
				add(io_column_codigo.ComponentAttributeSet(new VeSLabel(0,PainelVendaItens.PainelItem.COMPONENT_COORDINATE_Y,0,25,"Código")));
				add(io_column_descricao.ComponentAttributeSet(new VeSLabel(0,PainelVendaItens.PainelItem.COMPONENT_COORDINATE_Y,0,25,"Descrição")));
				add(io_column_quantidade.ComponentAttributeSet(new VeSLabel(0,PainelVendaItens.PainelItem.COMPONENT_COORDINATE_Y,0,25,"Quantidade")));
				add(io_column_valor.ComponentAttributeSet(new VeSLabel(0,PainelVendaItens.PainelItem.COMPONENT_COORDINATE_Y,0,25,"Valor")));
				add(io_column_imposto.ComponentAttributeSet(new VeSLabel(0,PainelVendaItens.PainelItem.COMPONENT_COORDINATE_Y,0,25,"% Imposto")));
				add(io_column_total.ComponentAttributeSet(new VeSLabel(0,PainelVendaItens.PainelItem.COMPONENT_COORDINATE_Y,0,25,"Total")));
			}
		}
	}

	private class BotaoConfirmar
		extends DalbeTorBotaoBaseGenerico {

		public BotaoConfirmar() {
			super("Confirmar",new ActionDataConfirm());
		}

		public void DadoGravar() {
		}

		public boolean isCollect() {
			return false;
		}
	}

	private class BotaoCancelar
		extends DalbeTorBotaoBaseGenerico {

		public BotaoCancelar() {
			super("Cancelar",new ActionDataCancel());
		}

		public void DadoGravar() {
		}

		public boolean isCollect() {
			return false;
		}
	}

	private class ActionDataConfirm
		extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			// On confirmation the window closes; on any other answer focus goes back to the last
			// row.
			if( VBIWindowMessage.QuestionShow(null,"Finalizar coleta de produtos confirmando dados?") == VBIWindowMessage.YES_OPTION ) {
				DadoConfirmar();
			}
			else {
				io_sp_painel_venda.UltimoItemFocalizar();
			}
		}
	}

	private class ActionDataCancel
		extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			// On confirmation the collected items are dropped and the window closes; otherwise
			// focus returns to the last row.
			if( VBIWindowMessage.QuestionShow(null,"Cancelar coleta de produtos e sair?") == VBIWindowMessage.YES_OPTION ) {
				DadoCancelar();
			}
			else {
				io_sp_painel_venda.UltimoItemFocalizar();
			}
		}
	}
}
