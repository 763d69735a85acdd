/*
 * Static helpers for internal and top-level windows. VisibleSet raises a window and keeps it
 * always-on-top until it is actually showing, then restores the shared ALWAYS_ON_TOP setting.
 * AlwaysOnTopSet changes that setting and reapplies it to the main window through VisibleSet.
 * Organize repositions every window in VeSWindowMain.io_al_show_windows inside the given
 * container. The mode argument only decides whether windows are iconified and whether the cascade
 * steps sideways by 15 pixels.
 */
package lib.graphic.window;

import java.awt.EventQueue;
import java.awt.Window;

/**
 * Utilitarios para exibicao e organizacao das janelas da aplicacao.
 * 
 */
public final class VBIWindow
{
	/**
	 * This state is shared by every call. The runnable queued in VisibleSet reads it again later,
	 * so a change made in between is what gets restored.
	 */
	private static boolean ALWAYS_ON_TOP = false;
	public static final char ORGANIZE_HORIZONTAL = 'H';
	public static final char ORGANIZE_VERTICAL = 'V';
	public static final char ORGANIZE_LAYER = 'L';
	public static final char ORGANIZE_CASCADE = 'C';
	public static final char ORGANIZE_ICONIFIED = 'I';

	private VBIWindow()
	{

	}

	public static final void VisibleSet(final Window ao_window)
	{
		ao_window.toFront();
		ao_window.setAlwaysOnTop(ALWAYS_ON_TOP);
		if (!ALWAYS_ON_TOP)
		{
			// Mantem a janela na frente ate que esteja exibida.
			ao_window.setAlwaysOnTop(true);
			// The runnable polls every 100 ms until the window is showing or has been hidden. An
			// interrupt ends the wait early, and the flag is still restored.
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						do
							Thread.sleep(100);
						while(ao_window.isVisible() && !ao_window.isShowing());
					} catch (InterruptedException e)
					{}
					ao_window.setAlwaysOnTop(ALWAYS_ON_TOP);
				}
			});
		}
	}
	
	public static final void AlwaysOnTopSet(boolean ab_always_on_top)
	{
		// Acting only on a real change keeps repeated calls from raising the main window again.
		if (ALWAYS_ON_TOP != ab_always_on_top)
		{
			ALWAYS_ON_TOP = ab_always_on_top;
			VisibleSet(VeSWindowMain.VeSWindowMainGet());
		}
	}

	/**
	 * Windows are placed in iteration order. ln_plano_y holds a width and ln_plano_x a running
	 * height. Example: the container is 500 tall and the first window is 200x300, so it goes to
	 * (0,0) and leaves ln_resto 200. A second window 150 tall fits and goes to (0,300), leaving
	 * ln_resto 50. A third window 100 tall exceeds 50, so it goes to (200,0).
	 */
	public static final void Organize(final VeSWindowMain.VeSWindowMainInternal ao_window, final char as_organize)
	{
		int ln_plano_x = 0;
		int ln_plano_y = 0;
		int ln_controlador_horizontal_x = 0;
		int ln_controlador_horizontal_x2 = 0;
		int ln_contador_vetical_y = 0;
		int ln_resto = ao_window.getSize().height;
		boolean lb_first_window = true;
		boolean lb_organizar_x = false;
		boolean lb_organizar_y = false;

		for (VeSWindowChild lo_windows : VeSWindowMain.io_al_show_windows)
		{
			try
			{
				// An exception from one window is printed and the loop continues. That window is
				// still validated and repainted.
				lo_windows.setIcon(as_organize == ORGANIZE_ICONIFIED);
				if (lb_first_window)
				{
					lb_first_window = false;
					lo_windows.setLocation(0, 0);
					ln_plano_y = lo_windows.getWidth();
					ln_plano_x = lo_windows.getHeight();
					ln_resto = ao_window.getSize().height - lo_windows.getHeight();
					lb_organizar_x = true;
				} else if (lb_organizar_x)
				{
					if (lo_windows.getHeight() > ln_resto)
					{
						lo_windows.setLocation(ln_plano_y, 0);
						ln_controlador_horizontal_x = ln_plano_y;
						ln_plano_y = lo_windows.getWidth();
						ln_resto = ln_resto - lo_windows.getWidth();
						lb_organizar_x = false;
						lb_organizar_y = true;
					} else
					{
						lo_windows.setLocation(0, ln_plano_x);
						ln_plano_x += lo_windows.getHeight();
						ln_resto = ln_resto - lo_windows.getHeight();
						lb_organizar_x = true;
						lb_organizar_y = false;
					}
				} else
				{
					if (lb_organizar_y)
					{
						if (lo_windows.getWidth() < ln_resto)
						{
							lo_windows.setLocation(ln_plano_y, 0);
							ln_plano_y = lo_windows.getWidth();
							ln_resto = ao_window.getSize().width
									- lo_windows.getWidth();
							lb_organizar_x = false;
							lb_organizar_y = true;
						} else
						{
							// Once nothing fits, windows cascade down by 25 pixels each. They also
							// move right by 15 pixels, but only in ORGANIZE_VERTICAL mode.
							ln_controlador_horizontal_x2 = (as_organize == ORGANIZE_VERTICAL) ? ln_controlador_horizontal_x2 + 15
									: ln_controlador_horizontal_x2;
							ln_contador_vetical_y += 25;
							lo_windows.setLocation(ln_controlador_horizontal_x2, ln_contador_vetical_y);
							lb_organizar_x = false;
							lb_organizar_y = false;
						}
					} else
					{
						ln_controlador_horizontal_x = (as_organize == ORGANIZE_VERTICAL) ? ln_controlador_horizontal_x + 15
								: ln_controlador_horizontal_x;
						lo_windows.setLocation(ln_controlador_horizontal_x, ln_contador_vetical_y);
						ln_plano_y = lo_windows.getHeight();
						lb_organizar_y = true;
						lb_organizar_x = false;
					}
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			lo_windows.validate();
			lo_windows.repaint();
		}
	}
}
