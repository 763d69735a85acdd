/*
 * Abstract window with navigation options that passes everything to VBIWindowNavigator; the
 * shorter constructors fill in defaults, and the string constants name the first, previous, next,
 * last and close options.
 */
package dalbetor.common.graphic;

import lib.graphic.window.VBIWindowNavigator;

/**
 * Classe abstrata de janela com op&ccedil;&otilde;es de navega&ccedil;&atilde;o,
 * baseada em <code>VBIWindowNavigator</code>.
 */
public abstract class DalbeTorWindowNavigator extends VBIWindowNavigator {
    
    /**
     * Constantes para identifica&ccedil;&atilde;o das op&ccedil;&otilde;es de
     * navega&ccedil;&atilde;o.
     */
    public static final String NAVIGATOR_FIRST      =   "Primeira";
    public static final String NAVIGATOR_PREVIOUS	=	"Anterior";
    public static final String NAVIGATOR_NEXT   	=	"Proxima";
    public static final String NAVIGATOR_LAST   	=	"Ultima";
    public static final String NAVIGATOR_CLOSE   	=	"Fechar";
    
    public DalbeTorWindowNavigator(String as_title) {
        
        // Default size is 450 by 570.
        this(as_title, 450, 570);
        
    }

    public DalbeTorWindowNavigator(String as_title, int an_width,
                                    int an_heigth) {
        
        // Defaults are no text, with the navigation and dynamic flags both set to true.
        this(as_title, an_width, an_heigth, null, true, true);
        
    }

    public DalbeTorWindowNavigator(String as_title, int an_width, 
                                    int an_heigth, String as_text, 
                                    boolean ab_navigation, boolean ab_dynamic) {
        
        super(as_title, an_width, an_heigth, as_text, ab_navigation, 
                    ab_dynamic);
        
    }
    
}
