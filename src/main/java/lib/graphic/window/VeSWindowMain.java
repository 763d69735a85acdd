/*
 * Wraps an inner JFrame instead of extending one, and its public methods delegate to it. The
 * constructor builds that frame, records the first one made as the static main window, and creates
 * the static desktop pane that child windows join. The inner frame blocks several JFrame setters
 * by throwing, so its own setup calls the super versions directly. Its optional menu reports picks
 * back to the inner frame's actionPerformed, which picks an action by comparing the menu label.
 */
package lib.graphic.window;

import image.VBIImage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import lib.VBIApplication;
import lib.VeSMain;
import lib.graphic.VeSGui;
import lib.graphic.VeSMenu;
import lib.graphic.VeSPanel;
import lib.graphic.menu.VeSMenuAction;
import lib.graphic.menu.VeSMenuBase;
import lib.graphic.menu.VeSMenuItem;

/**
 * Classe base para janelas principais de VeS
 */
public abstract class VeSWindowMain extends VeSMain implements VeSGui {

	/**
	 * 0 is the value of WindowConstants.DO_NOTHING_ON_CLOSE.
	 */
	public static final int DO_NOTHING_ON_CLOSE	= 0;
	public static final int DISPOSE_ON_CLOSE	= JFrame.DISPOSE_ON_CLOSE;

	/**
	 * Only the first inner frame built is kept here, and later instances leave it in place. The
	 * static ImageGet and every child window's icon depend on it being set.
	 */
	private static VeSWindowMainInternal io_wn_main = null;
	private final VeSWindowMainInternal io_wn;
	public static final VeSWindowMainInternal VeSWindowMainGet() {return io_wn_main;}
	
	public static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

	public final Container io_ct;
	
	/**
	 * Static and replaced by each new instance, so children always join the desktop of the most
	 * recently built main window.
	 */
	public static JDesktopPane io_dp_desktop;

	/**
	 * ToolBar
	 */
	public final JToolBar io_tb_toolbar;
	
	/**
	 * Filled and emptied by VeSWindowChild on construction and dispose.
	 */
	protected static ArrayList<VeSWindowChild> io_al_show_windows = new ArrayList<VeSWindowChild>();
	
	private VeSMenu io_mn = null;

	/**
	 * Menu principal
	 */
	private static final String is_sistema = "SSistema";
	/**
	 * In each menu string the first character is the mnemonic and the rest is the label, e.g.
	 * "SSair" gives 'S' and "Sair". actionPerformed matches commands against substring(1).
	 */
	private static final String is_sistema_sair = "SSair";
	private static final String is_janela = "JJanela";
	private static final String is_janela_horizontal = "HHorizontal";
	private static final String is_janela_vertical = "VVertical";
	private static final String is_janela_camada = "LCamada";
	private static final String is_janela_cascata = "CCascata";
	private static final String is_janela_minimizada = "IMinimizada";
	private static final String is_ajuda = "AAjuda";
	private static final String is_ajuda_sobre = "SSobre";

	public static String[] is_permission = null;
	
	/**
	 * 
	 * @param ao_application
	 * @param ab_visible
	 */
	public VeSWindowMain(VBIApplication ao_application, boolean ab_visible) {
		this(ao_application, ab_visible, false, false, null);
	}
	
	/**
	 * 
	 * @param ao_application
	 * @param ab_visible
	 * @param ab_resizable
	 * @param ab_menu
	 * @param ao_image
	 */
	public VeSWindowMain(VBIApplication ao_application, boolean ab_visible, boolean ab_resizable, boolean ab_menu, VBIImage ao_image) {
		this(ao_application, ab_visible, ab_resizable, ab_menu, ao_image, null);
	}
	
	public VeSWindowMain(VBIApplication ao_application, boolean ab_visible, boolean ab_resizable, boolean ab_menu, VBIImage ao_image, JToolBar ao_tb_toolbar) {
		// Default bounds leave a margin. On a 1920x1080 screen the frame sits at 50,50 with size
		// 1720x780.
		this(50, 50, TOOLKIT.getScreenSize().width-200, TOOLKIT.getScreenSize().height-300, ao_application, ab_visible, ab_resizable, ab_menu, ao_image, ao_tb_toolbar);
	}

	/**
	 * 
	 * @param an_x
	 * @param an_y
	 * @param an_width
	 * @param an_heigth
	 * @param ao_application
	 * @param ab_visible
	 * @param ab_resizable
	 * @param ab_menu
	 * @param ao_image
	 * @param ao_tb_toolbar
	 */
	public VeSWindowMain(int an_x, int an_y, int an_width, int an_heigth, VBIApplication ao_application, boolean ab_visible, boolean ab_resizable, boolean ab_menu, VBIImage ao_image, JToolBar ao_tb_toolbar) {
		super(ao_application, true);
		
		// Built before io_ct is read. When ab_menu is true, this inner constructor also assigns
		// io_mn.
		io_wn = new VeSWindowMainInternal(an_x, an_y, an_width, an_heigth, ao_application.is_title, ab_resizable, ab_menu, ao_image);
		// The first instance becomes the static main window and later ones never replace it.
		io_wn_main = (io_wn_main==null)?io_wn:io_wn_main;
		
		io_ct = io_wn.getContentPane();

		// Added without a constraint, the desktop fills the centre of the frame's default
		// BorderLayout, and the optional toolbar takes the north edge.
		io_dp_desktop = new JDesktopPane();
		io_dp_desktop.setBackground(COR_CINZA);
		io_ct.add(io_dp_desktop);
		
		io_tb_toolbar = ao_tb_toolbar;
		if(io_tb_toolbar!=null) {
			io_ct.add(io_tb_toolbar, BorderLayout.NORTH);
		}
		
		io_wn.setVisible(ab_visible);
	}
	
	/**
	 * Processa um novo menu para a barra de menu
	 * @param ao_mn
	 */
	protected final void MenuInsert(VeSMenuBase[] ao_mn) {
		// io_mn is only set when the window was built with ab_menu true, so calling this otherwise
		// throws NullPointerException.
		io_mn.MenuInsert(ao_mn);
	}
	
	/**
	 * <p>Processa um novo painel de interação com o utilizador da janela principal.</p>
	 * 
	 * @param ao_content_pane
	 */
	public final void ContentPaneSet(VeSPanel ao_content_pane) {
		// Replacing the content pane hides the desktop and toolbar, while io_ct still refers to
		// the old pane.
		io_wn.setContentPane(ao_content_pane);
	}
	
	public final void DefaultCloseOperationSet(int an_default_close_operation) {
		io_wn.setDefaultCloseOperation(an_default_close_operation);
	}
	
	public final void BoundsSet(int an_x, int an_y, int an_width, int an_height) {
		io_wn.setBounds(an_x, an_y, an_width, an_height);
	}
	
	public final void Close() {
		io_wn.dispose();
	}
	
	public static final VBIImage ImageGet() {
		// Fails if no main window has been built yet, and returns null when the main frame has no
		// icon.
		return io_wn_main.ImageGet();
	}
	
	/**
	 * <p>Processa um ícone no formato 'VBImage' para o formato 'java.awt.Image' e
	 * apresenta na janela principal.</p>
	 * 
	 * @param ao_image
	 */
	public final void ImageSet(VBIImage ao_image) {
		io_wn.ImageSet(ao_image);
	}
	
	public final void LocationSet(int an_x, int an_y) {
		io_wn.setLocation(an_x, an_y);
	}
	
	public final void SizeSet(int an_width, int an_height) {
		io_wn.setSize(an_width, an_height);
	}

	public final boolean Showing() {
		return io_wn.isShowing();
	}
	
	public final String TitleGet() {
		return io_wn.getTitle();
	}
	
	public final void Validate() {
		io_wn.validate();
	}
	
	public final boolean isVisible() {
		return io_wn.isVisible();
	}
	
	public final void setVisible(boolean ab_visible) {
		io_wn.setVisible(ab_visible);
	}
	
	public final void WindowListenerAdd(WindowListener ao_listener) {
		io_wn.addWindowListener(ao_listener);
	}

	/**
	 * Non-static so its constructor can assign the outer io_mn and call the outer MenuInsert.
	 */
	public class VeSWindowMainInternal extends JFrame implements ActionListener {

		private static final long serialVersionUID = 8862543834400745836L;
		
		/**
		 * 
		 * @param an_x
		 * @param an_y
		 * @param an_width
		 * @param an_height
		 * @param as_application_title
		 * @param ab_resizable
		 * @param ab_menu
		 * @param ao_image
		 */
		private VeSWindowMainInternal(int an_x, int an_y, int an_width, int an_height, String as_application_title, boolean ab_resizable, boolean ab_menu, VBIImage ao_image) {
			// super is used because this class overrides setTitle and setResizable to throw.
			super.setBounds(an_x, an_y, an_width, an_height);
			super.setResizable(ab_resizable);
			// Title format: with name "App", title "Stock" and version "1.2" it reads "App - Stock
			// [v1.2]".
			super.setTitle(VeSWindowMain.ApplicationNameGet()+" - "+as_application_title+" [v"+VeSWindowMain.ApplicationVersionGet()+"]");
			
			if(ab_menu) {
				io_mn = new VeSMenu();
				
				// The int array gives each entry's position in the menu tree. The action entries
				// pass this frame as listener so their picks reach actionPerformed.
				VeSWindowMain.this.MenuInsert(
						new VeSMenuBase[] {
								new VeSMenuItem(new int[] {0},				is_sistema.substring(1),					is_sistema.charAt(0), 				null),
								new VeSMenuAction(new int[] {0,0},			is_sistema_sair.substring(1),				is_sistema_sair.charAt(0),			VBIImage.sair_16x16,		this),
								new VeSMenuItem(new int[] {1},				is_janela.substring(1),						is_janela.charAt(0),				null),
								new VeSMenuAction(new int[] {1,0},			is_janela_horizontal.substring(1),			is_janela_horizontal.charAt(0),		VBIImage.icone_16x16,		this),
								new VeSMenuAction(new int[] {1,1},			is_janela_vertical.substring(1),			is_janela_vertical.charAt(0),		VBIImage.icone_16x16,		this),
								new VeSMenuAction(new int[] {1,2},			is_janela_camada.substring(1),				is_janela_camada.charAt(0),			VBIImage.icone_16x16,		this),
								new VeSMenuAction(new int[] {1,3},			is_janela_cascata.substring(1),				is_janela_cascata.charAt(0),		VBIImage.icone_16x16,		this),
								new VeSMenuAction(new int[] {1,4},			is_janela_minimizada.substring(1),			is_janela_minimizada.charAt(0),		VBIImage.icone_16x16,		this),
								new VeSMenuItem(new int[] {2},				is_ajuda.substring(1),						is_ajuda.charAt(0),					null),
								new VeSMenuAction(new int[] {2,1},			is_ajuda_sobre.substring(1),				is_ajuda_sobre.charAt(0),			VBIImage.zoom_mais_16x16,	this)
				});
				
				super.setJMenuBar(io_mn);
			}
			
			// Falls back to the default icon when none is given.
			ImageSet((ao_image!=null)?ao_image:VBIImage.VBI_16x16);
			
			/**
			 * Compatibilidade com System.exit(0)
			 * Default se fecho é 'WindowConstants.DO_NOTHING_ON_CLOSE'
			 */
			setDefaultCloseOperation(0);
			// windowClosing always ends the JVM, even if DefaultCloseOperationSet later changes
			// the close operation.
			addWindowListener(
				new WindowAdapter() {
					/**
					 * quando pressionado o 'X' na barra de título
					 */
					public void windowClosing(WindowEvent we) {
						System.exit(0);
					}
				}
			);
		}
		
		/**
		 * The action command is the menu label, so renaming a label constant changes both the menu
		 * text and this match.
		 */
		public void actionPerformed(ActionEvent ae) {
			String ls_rotulo = ae.getActionCommand();
			
			if(ls_rotulo.equals(is_sistema_sair.substring(1))) {
				System.exit(0);

			} else if(ls_rotulo.equals(is_janela_horizontal.substring(1))
					|| ls_rotulo.equals(is_janela_vertical.substring(1))
					|| ls_rotulo.equals(is_janela_cascata.substring(1))
					|| ls_rotulo.equals(is_janela_camada.substring(1))
					|| ls_rotulo.equals(is_janela_minimizada.substring(1))
			) {
				// Passes the item's mnemonic, e.g. 'I' for "Minimizada", which VBIWindow.Organize
				// expects.
				VBIWindow.Organize(this, (char)((javax.swing.AbstractButton)ae.getSource()).getMnemonic());

			} else if(ls_rotulo.equals(is_ajuda_sobre.substring(1))) {
				// About window is created on each pick.
				new VeSWindowAbout().setVisible(true);
				
			} else {
				// Commands that match no known label are only reported on standard error.
				System.err.println(getClass().getName().substring(getClass().getName().lastIndexOf('.')+1)+"Selecionada opção de menu ("+ls_rotulo+") não identificada");
			}
		}

		/**
		 * These setters always throw. Title, resizability and menu bar are fixed in the
		 * constructor, and the icon is changed through ImageSet.
		 */
		public final void setTitle(String as_title) {throw new UnsupportedOperationException("Method unavailable");}
		public final void setResizable(boolean ab_resizable) {throw new UnsupportedOperationException("Method unavailable");}
		public final void setJMenuBar(JMenuBar ao_menu) {throw new UnsupportedOperationException("Method unavailable");}
		public final Image getIconImage() {throw new UnsupportedOperationException("Method unavailable");}
		public final void setIconImage(Image ao_image) {throw new UnsupportedOperationException("Method unavailable");}
		
		public final void setVisible(boolean ab_visible) {
			if(ab_visible) {
				// VBIWindow.VisibleSet runs only when showing, before the frame becomes visible.
				VBIWindow.VisibleSet(this);
			}
			super.setVisible(ab_visible);
		}
		
		private final VBIImage ImageGet() {
			// Reads through super because the overridden getIconImage throws; with no icon the
			// result is null.
			return (super.getIconImage()==null)?null:VBIImage.ImageCreate(super.getIconImage());
		}
		
		/**
		 * 
		 * @param ao_image
		 */
		private final void ImageSet(VBIImage ao_image) {
			// Passing null clears the frame icon.
			super.setIconImage((ao_image!=null)?ao_image.getImage():null);
		}
	}
}
