package dalbetor.common.graphic;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lib.graphic.VeSComponentMovement;
import lib.graphic.VeSPanel;
import lib.graphic.window.VeSWindowException;

/**
 * Classe abstrata para implementa&ccedil;&atilde;o de paineis de itens, que
 * controla quais itens do painel j&aacute; foram salvos.
 * <p>
 * <p>Ao herdar essa classe devemos implementar:
 * @see #ConfigSet() - onde definimos as propriedades do painel
 * @see #ItemInstanceGet() - onde retornamos a instancia do item que sera
 *      inserido na lista
 * @see VeSPanelItens.VeSPanelItem - classe abstrata para implementa&ccedil;&atilde;o
 *      do item.
 *      </p>
 */
public abstract class VeSPanelItens extends VeSPanelScroll {

	/**
	 * Holds the items saved so far. An item's status is derived only from membership in this set.
	 */
	protected final HashSet io_hs_itens_salvos = new HashSet(15);
	public final static int NO_COMPONENT_IN_FOCUS = -1;
    
    /**
     * @param an_x posi&ccedil;&atilde;o X onde o painel sera locado
     * @param an_y posi&ccedil;&atilde;o Y onde o painel sera locado
     * @param an_width largura do painel
     * @param an_height altura do painel
     */
    public VeSPanelItens(int an_x, int an_y, int an_width, int an_height) {
        
        // Items are managed with dynamic movement.
        super(true);

        setBounds(an_x, an_y, an_width, an_height);

        // This is called from the constructor, before subclass field initializers run, so
        // implementations cannot rely on their own fields here.
        ConfigSet();

        // The panel always starts with one blank item.
        NewItemInsert();

    }

    /**
     * Implemente esse m&eacute;todo com as configura&ccedil;&otilde;es 
     * b&aacute;sicas para o painel.
     */
    protected abstract void ConfigSet();

    /**
     * Implemente esse m&eacute;todo retornando uma instancia de um item de
     *  sua implementa&ccedil;&atilde;o de VeSPanelItem.
     *  
     * @return item a ser inserido no painel
     */
    protected abstract VeSPanelItem ItemInstanceGet();
    
    /**
     * Insere novo item no painel.
     */
    public void NewItemInsert(){

        VeSPanelItem lo_painel_item = ItemInstanceGet();

        addVeSComponent(lo_painel_item);
        // Focus is requested later through the event queue.
        lo_painel_item.FirstFieldFocusSet();
        
    }

    /**
     * Remove um item do painel.
     * <p>Se o item removido ainda n&atilde;o foi salvo, ou se o painel ficar
     *          vazio, um novo item &eacute; inserido.</p>
     *  
     * @param ao_painel_item item a ser removido
     * @throws VeSPanelItensException
     */
    public void ItemRemove(VeSPanelItem ao_painel_item)
                                        throws VeSPanelItensException{

        try {

            removeVeSComponent(ao_painel_item);

            // Removing an unsaved item always adds a fresh one, so a blank entry is kept
            // available.
            if(ao_painel_item.StatusGet() == VeSPanelItem.STATUS_NOVO)
                NewItemInsert();
            else {

                // A saved item is dropped from the set. A replacement is added only when the panel
                // is left empty.
                io_hs_itens_salvos.remove(ao_painel_item);
                
                if(isEmpty())
                    NewItemInsert();
                
            }
        }
        catch(Exception ao_exception) {

            // Any failure during removal reaches the caller as a VeSPanelItensException.
            throw new VeSPanelItensException(ao_exception);

        }
    }

    /**
     * Retorna se o painel est&aacute; sem componentes.
     *  
     * @return boolean
     */
    protected boolean isEmpty() {

        // Emptiness is judged by io_componentes' count, not by the children of io_pn_panel.
        if(io_componentes.getComponentsSize() == 0)
            return true;
        else
            return false;

    }

    public void ItemSave(VeSPanelItem ao_item)
                                            throws VeSPanelItensException {
        
        // Saving the same item twice throws, and the set is left unchanged.
        if(!io_hs_itens_salvos.contains(ao_item)) {
        
            io_hs_itens_salvos.add(ao_item);

        }
        else
            throw new VeSPanelItensException("Ítem '+" + ao_item +
                                                "+' já foi salvo anteriormente.");

    }
    
    public int IndexComponentInFocusGet() {
        
        // Returns the index of the first direct child of io_pn_panel that owns focus or holds
        // the focus owner, or NO_COMPONENT_IN_FOCUS if none does.
        int ln_index, ln_componentes = io_pn_panel.getComponentCount();
        Component lo_foco = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        
        for(ln_index = 0; ln_index < ln_componentes; ln_index++) {

            if(io_pn_panel.getComponent(ln_index).isFocusOwner() || ((Container)io_pn_panel.getComponent(ln_index)).isAncestorOf(lo_foco))
                break;
        
        }

        if(ln_index == ln_componentes)
            ln_index = NO_COMPONENT_IN_FOCUS;

        return ln_index;
        
    }
    
    public void PreviousItemGo(){
        
        Component[] lo_componentes = io_pn_panel.getComponents();

        int ln_index = IndexComponentInFocusGet();
        
        // Nothing happens on the first item. With no item focused, it moves to the last one.
        if(ln_index != 0) {

            if(ln_index == NO_COMPONENT_IN_FOCUS)
                ln_index = lo_componentes.length - 1;
            else
                ln_index--;
            
            ((VeSPanelItem)lo_componentes[ln_index]).FirstFieldFocusSet();
        
        }
        
    }

    public void NextItemGo(){
        
        Component[] lo_componentes = io_pn_panel.getComponents();
        
        int ln_index = IndexComponentInFocusGet();
        
        // Nothing happens on the last item. With no item focused, it also moves to the last one.
        if(ln_index != lo_componentes.length - 1) {

            if(ln_index == NO_COMPONENT_IN_FOCUS)
                ln_index = lo_componentes.length - 1;
            else
                ln_index++;
            
            ((VeSPanelItem)lo_componentes[ln_index]).FirstFieldFocusSet();
        
        }
        
    }
    
    public void LastItemFocusSet() {
        
        // Expects the viewport's first child to be the item panel, with at least one item in it.
        Component[] lo_componentes =
            ((JPanel)getViewport().getComponents()[0]).getComponents();
        
        ((VeSPanelItem)lo_componentes[lo_componentes.length - 1]).
                                                    FirstFieldFocusSet();
        
    }

    public static class VeSPanelItensException extends Exception {

        public VeSPanelItensException() {

            this(null, null);

        }

        public VeSPanelItensException(String as_message) {

            this(as_message, null);

        }

        public VeSPanelItensException(Throwable ao_th_cause) {

            this(null, ao_th_cause);

        }

        public VeSPanelItensException(String as_message, Throwable ao_th_cause){

            // A null message is replaced by the default text.
            super(as_message != null ? as_message :
    			"Problemas na consistência de ítem(s) do painel.",
                    ao_th_cause);

        }

    }
    
    /**
     * As an inner class, each item is tied to the panel that created it; Save and Remove act on
     * that panel.
     */
    public abstract class VeSPanelItem extends VeSPanel {

    	public final static int STATUS_NOVO = 0;
    	public final static int STATUS_SALVO = 1;
    	public final static int STATUS_SALVO_EM_ALTERACAO = 2;
    	
        protected final VeSComponentMovement io_components =
                                                new VeSComponentMovement(false);

        protected VeSPanelItem(int an_width, int an_height){

            setFocusTraversalPolicy(null);
            setSize(an_width, an_height);
            
        }

        public void ComponentAdd(Component ao_gh, int an_x, int an_y, 
                String[] as_title, int[] an_title_position) {

            io_components.ComponentAdd(this, ao_gh, an_x, an_y, as_title,
                                        an_title_position);

        }
        
        protected Component FirstFieldGet(){

            Component[] lo_components = getComponents();

            // Returns null for an item that has no components.
            return lo_components.length != 0 ? lo_components[0] : null;

        }
        
        public void FirstFieldFocusSet() {

            // The call is deferred so focus is requested after the item has been added and laid
            // out.
            SwingUtilities.invokeLater( new Runnable() {
                
                public void run() {
                    
                    FirstFieldGet().requestFocus();
                    
                }
                
            });
            
        }
        
        public void Save() throws VeSPanelItensException{
            
            VeSPanelItens.this.ItemSave(this);
            
        }

        public void Remove() throws VeSPanelItensException{
            
            VeSPanelItens.this.ItemRemove(this);
            
        }
        
        public int StatusGet(){
        
        	int ln_status;
        	
        	// Items missing from the saved set are new. Saved items report "in alteration" while
        	// they hold focus.
        	if(io_hs_itens_salvos.contains(this)) {
        		
        		if(isFocusOwner())
        			ln_status = STATUS_SALVO_EM_ALTERACAO;
        		else
        			ln_status = STATUS_SALVO;
        		
        	}
        	else {
        		
        		ln_status = STATUS_NOVO;

        	}
        	
        	return ln_status;
        	
        }

        public class ActionRemove extends AbstractAction {
            
            public void actionPerformed(ActionEvent ao_event) {
                
                try {
                
                    Remove();
                    
                }
                catch(VeSPanelItensException ao_ex_painel) {
                    
                    // Errors are shown in a window instead of being thrown out of the action.
                    new VeSWindowException(ao_ex_painel);
                    
                }
                
            }
            
        }

        public class ActionSalvar extends AbstractAction {

            public void actionPerformed(ActionEvent ao_event) {

                try {

                    Save();

                }
                catch(VeSPanelItensException ao_ex_itens) {

                    new VeSWindowException(ao_ex_itens);

                }

            }

        }

    }
    
}
