/*
 * An internal help window with a split pane: a menu page on the left and a content page on the
 * right. Both pages are class-path resources. Their folder name comes from the application name,
 * with '&' replaced by 'e' and passed through VeSString.AcentoTirar. The menu is that folder's
 * same-named .html file, and the content is the given as_url inside the folder. An activated link
 * in either pane loads in the content pane through UrlSet.
 */
package lib.graphic.window;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import lib.type.VeSString;

/**
 * Janela padrao geradora para um ponto de ajuda do sistema. 
 * 
 */
public class VBIWindowHelp extends VeSWindowChild
{
	/** Serial. */
	private static final long serialVersionUID = -3693117472433127550L;

	private JEditorPane io_epn_menu;
	private JEditorPane io_epn_main;
	private BorderLayout io_bdl = new BorderLayout();
	private JSplitPane io_spp_browser;

	/** URL - Navegacao de Ajuda - Menu. */
	private String is_url_menu;

	/** URL - Navegacao de Ajuda - Conteudo. */
	private String is_url_main;

	/** URL - Conteudo do Menu. */
	private URL io_url_menu;

	/** URL - Conteudo de Ajuda das opcoes especificas. */
	private URL io_url_main;

	public VBIWindowHelp(String as_url)
	{
		super("Help Informations", 35, 35, 600, 400, true, true, true, true);
		io_epn_menu = new JEditorPane();
		io_epn_main = new JEditorPane();
		io_spp_browser = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				new JScrollPane(io_epn_menu), new JScrollPane(io_epn_main));
		io_spp_browser.setOneTouchExpandable(true);
		io_spp_browser.setDividerLocation(200);
		io_spp_browser.setContinuousLayout(true);
		io_spp_browser.setBounds(0, 25, 350, 200);

		io_epn_menu.setEditable(false);
		io_epn_menu.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				// The resolved link URL always opens
				// in the content pane. An unresolved link yields null and is ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					UrlSet(io_epn_main, e.getURL());
			}
		});

		io_epn_main.setEditable(false);
		// A link in the content pane replaces the page in that same pane, so help pages can link
		// to each other.
		io_epn_main.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					UrlSet(io_epn_main, e.getURL());
			}
		});

		io_ct.setLayout(io_bdl);
		io_ct.add(io_spp_browser);

		is_url_menu = VeSString.AcentoTirar(VeSWindowMain
				.ApplicationNameGet().replace('&', 'e'))
				+ "/" + VeSString.AcentoTirar(VeSWindowMain.ApplicationNameGet()
						.replace('&', 'e')) + ".html";
		// The name has no leading slash unless the application name starts with one, so
		// Class.getResource looks it up relative to this class's package. A missing resource gives
		// null, which UrlSet skips and leaves the pane empty.
		io_url_menu = this.getClass().getResource(is_url_menu);
		UrlSet(io_epn_menu, io_url_menu);

		is_url_main = VeSString.AcentoTirar(VeSWindowMain.ApplicationNameGet().replace('&', 'e'))
				+ "/" + VeSString.AcentoTirar(as_url);
		// If as_url names no existing resource, the content pane stays empty while the menu still
		// loads.
		io_url_main = this.getClass().getResource(is_url_main);
		UrlSet(io_epn_main, io_url_main);
	}

	/**
	 * The wait cursor covers the load, and the finally block always resets it, even when setPage
	 * throws. An IOException is handed to VeSWindowException instead of being rethrown.
	 */
	private void UrlSet(JEditorPane io_epn, URL lo_url)
	{
		if (lo_url != null)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				io_epn.setPage(lo_url);
			} catch (IOException ex)
			{
				new VeSWindowException(ex);
			} finally
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}
