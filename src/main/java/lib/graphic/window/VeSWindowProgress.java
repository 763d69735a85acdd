/*
 * Runs a task on a worker thread while a modal progress dialog blocks the caller, then reports a
 * cancel or the task's exception back to the caller. The dialog shows two message lines and an
 * optional Cancelar button. ThreadExecute resets the per-run flags, starts the worker and shows
 * the dialog on the event thread. Once the worker's queued hide ends the modal loop, it joins the
 * worker and then throws if needed. MethodExecute wraps a VeSMethod in such a task and returns its
 * result. With the dialog switched off, the task runs on the calling thread instead.
 */
package lib.graphic.window;

import image.VBIImage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;

import lib.graphic.VeSButton;
import lib.graphic.VeSGui;
import lib.graphic.VeSLabel;
import lib.type.VeSMethod;

public final class VeSWindowProgress {
	private final Window io_window;
	private Thread io_thread = null;
	/**
	 * Written by the worker or by the MethodExecute wrapper, and cleared at the start of each run.
	 * The caller reads it only after the worker has been joined or has returned.
	 */
	private Exception io_exception = null;
	private final boolean ib_cancel_allow;
	/**
	 * When false, no dialog is shown and the worker body runs directly on the calling thread.
	 */
	private final boolean ib_visible;
	/**
	 * Set by the dialog's cancel path. It is checked before io_exception, so a cancel wins even if
	 * the interrupted task also threw.
	 */
	private boolean ib_cancel = false;
	/**
	 * Set on the event thread as this run's show begins. The worker waits for it, so that its
	 * hide is queued after that show.
	 */
	private volatile boolean ib_shown = false;
	
	public static final int DO_NOTHING_ON_CLOSE = JDialog.DO_NOTHING_ON_CLOSE;
	public static final int HIDE_ON_CLOSE = JDialog.HIDE_ON_CLOSE;
	public static final int DISPOSE_ON_CLOSE = JDialog.DISPOSE_ON_CLOSE;
	public static final int EXIT_ON_CLOSE = JDialog.EXIT_ON_CLOSE;
	
	/**
	 * The content pane has a null layout, so every child is placed by absolute coordinates inside
	 * a 600x160 box.
	 */
	private class Window extends VeSWindowResponse implements VeSGui {
		private static final long serialVersionUID = 5815633701493040296L;
		private final Container io_ct;
		private static final int in_width = 600;
		private static final int in_height = 160;
		/**
		 * The screen size is read once at construction, so CancelAllowSet's centring does not
		 * follow a later resolution change.
		 */
		private final Dimension io_dm_screen_size = Toolkit.getDefaultToolkit().getScreenSize();
	
		private final VeSLabel io_lb_message_process = new VeSLabel(20, 10, 560, 30, 0, 0, null, HELVETICA_22,"Processo em andamento, aguarde ...");
		private final VeSLabel io_lb_message_progress = new VeSLabel(20, 50, 560, 25, 0, 0, null, TIMESROMAN_18,"");

		private final VeSButton io_bt_cancelar = new VeSButton(250, 90,   100,30,FONTE_BUTTON_BOLD,   "Cancelar",  'C'  ,VBIImage.cancelar_22x22,  new ActionListener() {public void actionPerformed(ActionEvent ae) {setUnvisible();}});
		
		private Window(String as_title, String as_process) {this(as_title, as_process, null);}
		private Window(String as_title, String as_process, String as_progress) {
			super(as_title, in_width, in_height);
			VeSGui.VeSGuiUtil.RegisterComponentForLookUpdate(this);
			io_ct = getContentPane();
			// A null title means no frame decoration. This has to be set here, before the dialog
			// first becomes displayable.
			if (as_title == null) setUndecorated(true);
			setResizable(false);
			io_ct.setLayout(null);
			if (as_process != null) io_lb_message_process.setText(as_process);
			if (as_progress != null) io_lb_message_progress.setText(as_progress);
			io_ct.add(io_lb_message_process);
			io_ct.add(io_lb_message_progress);
			io_ct.add(io_bt_cancelar);
			requestFocus();
		}
		/**
		 * ib_cancel is set before the hide, so ThreadExecute already sees the cancel when the
		 * modal show returns. The interrupt only asks the task to stop, and the caller then waits
		 * in join until the task really ends.
		 */
		private void setUnvisible() {
			ib_cancel = true;
			setVisible(false);
			if (io_thread != null) io_thread.interrupt();
 		}
		/**
		 * HIDE and DO_NOTHING use the base behaviour. Any other value, including the default
		 * DISPOSE_ON_CLOSE, is treated as a cancel when cancel is allowed, and ignored otherwise.
		 */
		protected void Close() {
			// CloseOperationGet reads the base class's in_close_operation, not the JDialog default
			// close operation that CancelAllowSet changes. With cancel disallowed the button is
			// hidden, so the close box does nothing.
			switch (CloseOperationGet()) {
			case DO_NOTHING_ON_CLOSE:
			case HIDE_ON_CLOSE: super.Close(); break;
			default: if (io_bt_cancelar.isVisible()) setUnvisible();
			}
		}
		/**
		 * Shows or hides the cancel button and resizes to match. Without it the height drops by
		 * the button's height; if that is 30, 160 becomes 130. The box is then recentred, e.g. on
		 * a 1920x1080 screen at x=(1920-600)/2=660 and y=(1080-130)/2=475.
		 */
		private final void CancelAllowSet(boolean ab_cancel_allow) {
			int ln_height = in_height;
			io_bt_cancelar.setVisible(ab_cancel_allow);
			if (io_bt_cancelar.isVisible()) getRootPane().setDefaultButton(io_bt_cancelar);
			else getRootPane().setDefaultButton(new VeSButton(null)); 
			if (ab_cancel_allow) setDefaultCloseOperation(HIDE_ON_CLOSE);
			else {
				ln_height = ln_height - io_bt_cancelar.getHeight();
				setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			}
			setBounds((io_dm_screen_size.width - in_width) / 2, (io_dm_screen_size.height - ln_height) / 2, in_width, ln_height);
		}
	}
	/**
	 * Thrown by ThreadExecute when the run was cancelled from the dialog; the no-argument form
	 * carries a fixed message.
	 */
	public static class VeSWindowProgressException extends Exception {
		private static final long serialVersionUID = 3452125913737053675L;
		public VeSWindowProgressException() {
			super("Closed by operator");
		}
		public VeSWindowProgressException(String as_message) {
			super(as_message);
		}
	}
	
	private VeSWindowProgress() {
		io_window = null;
		ib_visible = true;
		ib_cancel_allow = false;
	}
	public VeSWindowProgress(String as_title, String as_process) {this(as_title, as_process, null, true);}
	public VeSWindowProgress(String as_title, String as_process, boolean ab_cancel_allow) {this(as_title, as_process, null, ab_cancel_allow);}
	public VeSWindowProgress(String as_title, String as_process, boolean ab_cancel_allow, boolean ab_visible) {this(as_title, as_process, null, ab_cancel_allow, ab_visible);}
	public VeSWindowProgress(String as_title, String as_process, String as_progress) {this(as_title, as_process, as_progress, true);}
	public VeSWindowProgress(String as_title, String as_process, String as_progress, boolean ab_cancel_allow) {this(as_title, as_process, as_progress, ab_cancel_allow, true);}
	/**
	 * The dialog is built even when ab_visible is false, because the message setters use it
	 * unconditionally.
	 */
	public VeSWindowProgress(String as_title, String as_process, String as_progress, boolean ab_cancel_allow, boolean ab_visible) {
		io_window = new Window(as_title, as_process, as_progress);
		ib_cancel_allow = ab_cancel_allow;
		ib_visible = ab_visible;
	}
	public final Object MethodExecute(final VeSMethod ao_method) throws VeSWindowProgressException, Exception {return MethodExecute(ao_method, null, ib_cancel_allow);}
	public final Object MethodExecute(final VeSMethod ao_method, final boolean ab_cancel_allow) throws VeSWindowProgressException, Exception {return MethodExecute(ao_method, null, ab_cancel_allow);}
	public final Object MethodExecute(VeSMethod ao_method, Object[] ao_arguments) throws VeSWindowProgressException, Exception {return MethodExecute(ao_method, ao_arguments, ib_cancel_allow);}
	public final Object MethodExecute(final VeSMethod ao_method, final Object[] ao_arguments, boolean ab_cancel_allow) throws VeSWindowProgressException, Exception {
		if (ao_method != null) {
			// A one-element array lets the anonymous task hand its result back, since captured
			// locals must be effectively final. The join in ThreadExecute makes the write visible
			// before the read below.
			final Object[] lo_return = new Object[1];lo_return[0] = null;
			ThreadExecute(new Runnable() {
				public void run() {
					try {
						lo_return[0] = ao_method.Invoke(ao_arguments);
					} catch (InvocationTargetException ex) {
						// Unwraps the invoked method's own throwable. A ThreadDeath is dropped and
						// any other Exception is kept as is. A non-Exception throwable such as an
						// Error is replaced by a VeSWindowProgressException carrying its message.
						if (!(ex.getCause() instanceof ThreadDeath)) {
							if (ex.getCause() instanceof Exception) io_exception = (Exception)ex.getCause();
							else io_exception = new VeSWindowProgressException("Exceção da \"Thread\" não identificada: "+ex.getCause().getMessage());
						}
					} catch (Exception ex) {io_exception = ex; }
					// The worker in ThreadExecute hides the dialog once the method ends.
					if (io_window.isDisplayable()) CloseOperationSet(DISPOSE_ON_CLOSE);
				}
			}, ab_cancel_allow);
			// Reached only when ThreadExecute neither reported a cancel nor rethrew. It is then
			// the method's result, or null if a ThreadDeath ended it.
			return lo_return[0];
		} else throw new IllegalArgumentException("Method to execute must be specified");
	}
	public final void ThreadExecute(Runnable ao_thread) throws VeSWindowProgressException, Exception {ThreadExecute(ao_thread, ib_cancel_allow);}
	public final void ThreadExecute(final Runnable ao_thread, boolean ab_cancel_allow) throws VeSWindowProgressException, Exception {
		if (ao_thread != null) {
			// The flags are reset for each run, so one instance can execute several tasks in turn;
			// io_thread is replaced each time.
			ib_cancel = false;
			ib_shown = false;
			io_exception = null;
			// When visible, the worker waits until this run's dialog is showing before focusing
			// cancel and running the task. It always hides the dialog at the end, on the event thread
			// where the show runs: queued after the show began, that hide can only run inside the
			// show's modal loop, never before the loop has begun (which would then wait forever).
			io_thread = new Thread("VeSWindowProgress.Process") {
				public void run() {
					while (ib_visible && !(ib_shown && io_window.isShowing())) Thread.yield();
					// Runs once the dialog is up, or straight away when the dialog is switched
					// off.
					io_window.io_bt_cancelar.requestFocus();
					try {
						ao_thread.run();
					} catch (Exception ex) {io_exception = ex; }
					EventQueue.invokeLater(new Runnable() {public void run() {io_window.setVisible(false);}});
				}
			};
			// ib_shown is set on the event thread just before the blocking show, which returns
			// only once the window is hidden again.
			final Runnable lo_show = new Runnable() {public void run() {ib_shown = true; io_window.setVisible(true);}};
			if (ib_visible) {
				// Cancel state is applied before the worker starts, so the dialog's size and close
				// behaviour are fixed before it shows.
				io_window.CancelAllowSet(ab_cancel_allow);
				io_thread.start();
				try {
					// invokeAndWait may not be called from the event thread, so there the show
					// runs directly. Either way this returns only once the modal dialog is hidden.
					if (EventQueue.isDispatchThread()) lo_show.run();
					else EventQueue.invokeAndWait(lo_show);//throws InterruptedException
				} catch (InterruptedException ex) {}
				try {
					// After a cancel the worker may still be running, so this waits until the task
					// reacts to the interrupt or ends on its own.
					io_thread.join();//throws InterruptedException
				} catch (InterruptedException ex) {}
			} else io_thread.run();
			if (ib_cancel) throw new VeSWindowProgressException();
			if (io_exception != null) throw io_exception;
		} else throw new IllegalArgumentException("Thread to execute must be specified");
	}
	public final void ProcessMessageSet(String as_process_message) {
		io_window.toFront();
		io_window.io_lb_message_process.setText(as_process_message);
	}
	public final void ProgressMessageSet(String as_progress_message) {
		io_window.toFront();
		// Keeps only the text before the first CRLF, e.g. "Copiando 3/10\r\ndetalhe" shows as
		// "Copiando 3/10". A lone \n is not cut, and a null message throws NullPointerException.
		if (as_progress_message.indexOf("\r\n") != -1) as_progress_message = as_progress_message.substring(0, as_progress_message.indexOf("\r\n"));
		io_window.io_lb_message_progress.setText(as_progress_message);
	}
	public final void ProgressMessageSet(String as_progress_message, boolean ab_enable) {
		io_window.toFront();
		if (as_progress_message.indexOf("\r\n") != -1) as_progress_message = as_progress_message.substring(0, as_progress_message.indexOf("\r\n"));
		io_window.io_lb_message_progress.setText(as_progress_message);
		// CancelAllowSet also resizes and recentres the dialog, so cancel can be enabled or
		// withdrawn mid-run.
		io_window.CancelAllowSet(ab_enable);
	}
	/**
	 * Only interrupts the worker: it neither sets ib_cancel nor hides the dialog. The run finishes
	 * as the task decides, and no cancel exception is raised for it.
	 */
	public void Cancel() {if (io_thread != null && io_thread.isAlive()) io_thread.interrupt();}
	/**
	 * Sets the base class's in_close_operation; MethodExecute's task switches it to
	 * DISPOSE_ON_CLOSE when it ends.
	 */
	public void CloseOperationSet(int an_close_operation) {if (io_window != null) io_window.CloseOperationSet(an_close_operation);}
}
