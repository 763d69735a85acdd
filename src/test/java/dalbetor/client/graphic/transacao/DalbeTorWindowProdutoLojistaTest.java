package dalbetor.client.graphic.transacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lib.graphic.window.VeSWindowDynamicTest;

import dalbetor.common.graphic.VeSPanelItens;
import dalbetor.common.graphic.VeSPanelItens.VeSPanelItem;
import dalbetor.structure.DalbeTorProdutoLojista;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The merchant-products window driven as the operator uses it: codes typed into lines, Tab to go
 * on and to add the line. Needs a display; the window is modal, so it is opened with invokeLater
 * and everything else runs on the EDT.
 */
class DalbeTorWindowProdutoLojistaTest {

	/**
	 * Products that ask for code and quantity: Tab on the code goes to the quantity, Tab on the
	 * quantity to Adicionar. (With a code-only product the code field takes the focus back and is
	 * emptied.)
	 */
	private static final DalbeTorProdutoLojista[] PRODUTOS = {
		new DalbeTorProdutoLojista(1, "Produto 1", true, false, false, false),
		new DalbeTorProdutoLojista(2, "Produto 2", true, false, false, false)};

	private DalbeTorWindowProdutoLojista io_window;

	@BeforeAll
	static void MainWindowCreate() {VeSWindowDynamicTest.MainWindowCreate();}

	@AfterEach
	void JanelaFechar() throws Exception {
		// the window and any error window left open
		SwingUtilities.invokeAndWait(() -> {for (Window lo_window : Window.getWindows()) if (lo_window instanceof Dialog && lo_window.isShowing()) lo_window.dispose();});
	}

	private static <T> T NoEdt(Callable<T> ao_call) throws Exception {
		final List<T> lo_result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {try {lo_result.add(ao_call.call());} catch (Exception e) {throw new RuntimeException(e);}});
		return lo_result.get(0);
	}

	/** The focus owner once it has stayed the same for a while (focus moves through invokeLater). */
	private static Component FocoAguardar() throws Exception {
		Component lo_foco = null;
		for (int ln_iguais = 0, ln_tentativa = 0; ln_iguais < 5 && ln_tentativa < 100; ln_tentativa++) {
			Thread.sleep(50);
			final Component lo_atual = NoEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
			ln_iguais = lo_atual != null && lo_atual == lo_foco ? ln_iguais + 1 : 0;
			lo_foco = lo_atual;
		}
		return lo_foco;
	}

	/** Opens the window as its button does; the constructor shows it and returns only when it closes. */
	private void JanelaAbrir() throws Exception {
		SwingUtilities.invokeLater(() -> new DalbeTorWindowProdutoLojista(PRODUTOS));
		for (int ln = 0; ln < 100 && io_window == null; ln++) {
			Thread.sleep(50);
			for (Window lo_window : Window.getWindows())
				if (lo_window instanceof DalbeTorWindowProdutoLojista && lo_window.isShowing()) io_window = (DalbeTorWindowProdutoLojista)lo_window;
		}
		FocoAguardar();
	}

	/** Tab on the field or button that has the focus, through the event queue as a real key. */
	private static void Tab() throws Exception {
		final Component lo_foco = FocoAguardar();
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(lo_foco, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
	}

	/** Types into the field that has the focus and presses Tab, which checks and takes the value. */
	private static void Digitar(String as_texto) throws Exception {
		final JTextField lo_campo = (JTextField)FocoAguardar();
		NoEdt(() -> {lo_campo.setText(as_texto); return null;});
		Tab();
	}

	/** A line typed as the operator does: code, quantity, then Tab on Adicionar saves it. */
	private static void LinhaDigitar(String as_codigo) throws Exception {
		Digitar(as_codigo);
		Digitar("3");
		Tab();
	}

	private static <T> List<T> DescendentesGet(Container ao_pai, Class<T> ao_classe, List<T> ao_lista) {
		for (Component lo_filho : ao_pai.getComponents()) {
			if (ao_classe.isInstance(lo_filho)) ao_lista.add(ao_classe.cast(lo_filho));
			else if (lo_filho instanceof Container) DescendentesGet((Container)lo_filho, ao_classe, ao_lista);
		}
		return ao_lista;
	}

	/** The lines of the window, top to bottom. */
	private List<VeSPanelItem> ItensGet() throws Exception {
		return NoEdt(() -> DescendentesGet(io_window, VeSPanelItem.class, new ArrayList<VeSPanelItem>()));
	}

	/** Index of the line that holds the focus once it settles, -1 if none does. */
	private static int LinhaEmFocoGet(List<VeSPanelItem> ao_itens) throws Exception {
		final Component lo_foco = FocoAguardar();
		for (int ln = 0; ln < ao_itens.size(); ln++) if (ao_itens.get(ln).isAncestorOf(lo_foco)) return ln;
		return -1;
	}

	/**
	 * A code already collected in a saved line, typed into the new line, is not taken: Tab sends the
	 * focus back to the line that holds it instead of on to the new line's quantity.
	 */
	@Test
	void CodigoJaColetadoVoltaParaALinhaQueOTem() {
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
			JanelaAbrir();
			LinhaDigitar("1");
			Digitar("1");

			final List<VeSPanelItem> lo_itens = ItensGet();
			assertEquals(2, lo_itens.size());
			assertEquals(0, LinhaEmFocoGet(lo_itens));
			assertEquals(1, io_window.ProdutosColetadoGet().length);
		});
	}

	/**
	 * With the focus in a field of the first of three lines, the next line is the second, not the
	 * last; from there the previous line is the first.
	 */
	@Test
	void ProximoEAnteriorItemPartemDaLinhaEmFoco() {
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
			JanelaAbrir();
			LinhaDigitar("1");
			LinhaDigitar("2");
			final List<VeSPanelItem> lo_itens = ItensGet();
			assertEquals(3, lo_itens.size());
			lo_itens.get(0).FirstFieldFocusSet();
			assertEquals(0, LinhaEmFocoGet(lo_itens));

			final VeSPanelItens lo_painel = (VeSPanelItens)SwingUtilities.getAncestorOfClass(VeSPanelItens.class, lo_itens.get(0));
			NoEdt(() -> {lo_painel.NextItemGo(); return null;});
			assertEquals(1, LinhaEmFocoGet(lo_itens));
			NoEdt(() -> {lo_painel.PreviousItemGo(); return null;});
			assertEquals(0, LinhaEmFocoGet(lo_itens));
		});
	}
}
