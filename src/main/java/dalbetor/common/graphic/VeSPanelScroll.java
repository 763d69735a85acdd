package dalbetor.common.graphic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import lib.graphic.VeSComponentMovement;
import lib.graphic.VeSPanel;

/**
 * <BR>Classe que gerencia puramente a interface de usu&aacute;rio para objetos ou 
 * componentes. O controle da movimentação dos objetos ou componentes figura-se 
 * em um objeto da classe <code>VeSComponentMovement</code>.
 * 
 * @see lib.graphic.VeSComponentMovement
 */
public class VeSPanelScroll extends JScrollPane {

    /**
     * Points to this same object and is used inside the container listener.
     */
    private JScrollPane io_sp_scrollpane;
    protected VeSPanel io_pn_panel;
    private Vector io_vt_componentes;
    /**
     * Only the container listener changes this count, so getLength follows the number of children
     * in io_pn_panel.
     */
    private int in_componentes = 0;

    protected VeSComponentMovement io_componentes;
    
    /**
     * Construtor.
     */
    public VeSPanelScroll() {
        
        this(false);

    }

    /**
     * Construtor.
     * @param ab_dynamic
     */
    public VeSPanelScroll(boolean ab_dynamic) {
        
        io_pn_panel = new VeSPanel();
        // Items are stacked vertically, one per row.
        io_pn_panel.setLayout(new BoxLayout(io_pn_panel, BoxLayout.Y_AXIS));

        // Field initializers run before this body, so io_cl_container is already set. It is
        // registered before any child is added, so the count starts at zero.
        io_pn_panel.addContainerListener(io_cl_container);

        setViewportView(io_pn_panel);

        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setAutoscrolls(true);

        // The width and height are still 0 here. The preferred size stays 0 by 0 until the
        // listener recomputes it.
        io_pn_panel.setPreferredSize(new Dimension(getWidth(), getHeight()));
        io_pn_panel.setAutoscrolls(true);
        io_sp_scrollpane = this;

        io_componentes = new VeSComponentMovement(ab_dynamic);
        
    }

    public boolean ComponentWithMovementAdd(Component ao_component, int an_x, 
            int an_y, String[] as_title, int[] an_title_position) {
    
        return io_componentes.ComponentAdd(io_pn_panel, ao_component, an_x,
                                             an_y, as_title, an_title_position);

    }

    public boolean ComponentWithMovementRemove() {

        return io_componentes.ComponentRemove(io_pn_panel);
        
    }

    /**
     * <BR>Adiciona um componente ou objeto ao final do <I>Vector</I> 
     * criado.
     * 
     * @param ac_componente
     */
    public void addVeSComponent(Component ac_componente){ 

        io_pn_panel.add(ac_componente);
        io_pn_panel.revalidate();

        // The vector is created on the first add. Before that, and after removeAllElements,
        // getDataVector returns null.
        if(io_vt_componentes == null){
            io_vt_componentes = new Vector();
        }
        io_vt_componentes.add(ac_componente);
    }

    /**
     * Retorna o vetor de objetos do painel.
     * 
     * @return 
     */
    public Vector getDataVector(){
        return io_vt_componentes;
    }

    /**
     * Retorna um vetor com o objeto contido em uma determinada posição do vetor.
     * @param an_posicao
     * @return
     */
    public Vector getDataVector(int an_posicao){
        Vector lv_componente = new Vector();
        try{
            // An index out of range makes elementAt throw ArrayIndexOutOfBoundsException, which is
            // returned as null.
            lv_componente.add(io_vt_componentes.elementAt(an_posicao));
            return lv_componente;
        }catch (ArrayIndexOutOfBoundsException ex){
            return null;
        }
    }

    /**
     * Retorna um vetor com o último elemento do vetor.
     * @return
     */
    public Vector getLastElement(){
        Vector lv_componente = new Vector();
        try{
            lv_componente.add(io_vt_componentes.lastElement());
            return lv_componente;
        }catch (NullPointerException ex){
            return null;
        }
    }

    /**
     * Retorna o valor correspondente ao tamanho do painel
     * ( n&uacute;mero de componentes).
     * 
     * @return 
     */
    public int getLength(){
        return in_componentes;
    }

    /**
     * Retorna a dimens&atilde;o do vetor de objetos alocados
     * no painel.
     * @return
     */
    public int getVectorSize(){
        // Throws NullPointerException while the vector is null.
        return io_vt_componentes.size();
    }

    /**
     * Adiciona os componentes ou objetos de um vetor ao final
     *      do vetor j&aacute; existente.
     * 
     * @param av_vetor
     */
    public void setDataVector(Vector av_vetor){
        try{

            if((av_vetor != null) && (!av_vetor.isEmpty())){

                for(int i=0;i<av_vetor.size();i++){
                    // Every element must be a JComponent. On any failure the stack trace is
                    // printed and the rest are skipped; elements already added stay.
                    JComponent lc_component = (JComponent)av_vetor.elementAt(i);
                    addVeSComponent(lc_component);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Settagem das propriedades geom&eacute;tricas do painel.
     * 
     * @param an_x
     * @param an_y
     * @param an_width
     * @param an_height
     */
    public void setVeSBounds(int an_x, int an_y, int an_width, int an_height){

        setLocation(an_x, an_y);
        setSize(an_width, an_height);

    }

    /**
     * Remove todos os objetos do painel e retorna o painel
     *      vazio, sem nenhum item alocado.
     *
     */
    public void removeAllElements(){
        try{
            if(io_vt_componentes != null)
                io_vt_componentes.removeAllElements();
            io_vt_componentes = null;
            io_pn_panel.removeAll();
            io_pn_panel.revalidate();
        }catch (NullPointerException e){}
        
    }

    /**
     * Remove o &uacute;ltimo item alocado no painel.
     */
    public void removeVeSComponent(){
        // On an empty panel this is -1. The remove call then throws, and the catch only refreshes
        // the panel.
        int ln_posicao_component = io_pn_panel.getComponentCount() - 1;
        try{
            if(io_vt_componentes != null)
                io_vt_componentes.remove(io_pn_panel.getComponent(ln_posicao_component));
            io_pn_panel.repaint();
            io_pn_panel.remove(ln_posicao_component);
            io_pn_panel.revalidate();
        }catch (ArrayIndexOutOfBoundsException ex){
            io_pn_panel.repaint();
            io_pn_panel.revalidate();
        }
    }

    /**
     * Remove um objeto/componente em uma determinada
     *      posi&ccedil;&atilde;o passada por par&acirc;metro.
     * 
     * @param an_posicao
     */
    public void removeVeSComponent(int an_posicao){
        try{
            io_pn_panel.repaint();
            if(io_vt_componentes != null)
                io_vt_componentes.remove(io_pn_panel.getComponent(an_posicao));
            io_pn_panel.remove(an_posicao);
            io_pn_panel.revalidate();
        }catch (ArrayIndexOutOfBoundsException ex){
            io_pn_panel.repaint();
            io_pn_panel.revalidate();
        }
    }

    /**
     * Remove um elemento do tipo <code>Component </code> de um
     * painel.
     * 
     * @param ao_component
     */
    public void removeVeSComponent(final Component ao_component) {
        
        if(io_vt_componentes != null)
            io_vt_componentes.remove(ao_component);
        io_pn_panel.remove(ao_component);
        io_pn_panel.repaint();
        io_pn_panel.validate();

    }

    @Override
    public boolean isFocusOwner() {

        boolean lb_focalizado = super.isFocusOwner();

        if(lb_focalizado == false) {

            // Also reports focus held by a direct child of the scroll pane.
            Component[] lo_components = getComponents();
            int ln_ultimo = lo_components.length;

            for(int ln_index = 0; ln_index < ln_ultimo; ln_index++) {

                lb_focalizado = lo_components[ln_index].isFocusOwner();

                if(lb_focalizado)
                    break;
                
            }
            
        }

        return lb_focalizado;
        
    }

    // ouvinte de eventos de acréscimo ou remoção de componentes do
    // painel
    ContainerListener io_cl_container = new ContainerListener() {

        public void componentAdded(ContainerEvent ev) {

            try {

                // The preferred height is the child count times the last child's height, which
                // assumes equal rows. For example, 5 items with the last 80 px tall give 400. The
                // width follows the scroll pane so no horizontal bar is needed.
                io_pn_panel.setPreferredSize(new Dimension(
                        io_sp_scrollpane.getWidth(),
                        io_pn_panel.getComponentCount() *
                        io_pn_panel.getComponent(
                        io_pn_panel.getComponentCount() - 1).getPreferredSize().height));

            }
            catch(ArrayIndexOutOfBoundsException ao_exception) {
            }
            
            in_componentes++;
            
        }

        public void componentRemoved(ContainerEvent ev) {
            
            try {

                // When the last child is removed, getComponent(-1) throws. The preferred size is
                // then left as it was, but the count still drops.
                io_pn_panel.setPreferredSize(new Dimension(
                        io_sp_scrollpane.getWidth(),
                        io_pn_panel.getComponentCount() *
                        io_pn_panel.getComponent(
                        io_pn_panel.getComponentCount() - 1).getHeight()));

            }
            catch(ArrayIndexOutOfBoundsException ao_exception) {
            }
            
            in_componentes--;

        }

    };

}
