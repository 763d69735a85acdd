package lib.graphic.window;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JTextField;

import lib.VBIApplication;
import lib.graphic.VeSComponentMovement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Fields of a VeSWindowDynamic: kept in order, removed last first, and a dynamic window's height
 * follows them. Needs a display (every VeSWindowResponse takes the main window's icon).
 */
public class VeSWindowDynamicTest {

	private static final class Janela extends VeSWindowDynamic {
		Janela(boolean ab_dynamic) {super("Teste", ab_dynamic, 300, 100);}
	}

	@BeforeAll
	public static void MainWindowCreate() {
		if (VeSWindowMain.VeSWindowMainGet() == null) new VeSWindowMain(new VBIApplication("Teste", "Teste", "1.0.0"), false) {};
	}

	private static JTextField FieldGet() {
		final JTextField lo_field = new JTextField();
		lo_field.setSize(100, 20);
		return lo_field;
	}

	/** Content height the window's own layout gives, i.e. what the window size leaves for the fields. */
	private static int ContentHeightGet(Janela ao_window) {
		ao_window.doLayout();
		ao_window.getRootPane().doLayout();
		return ao_window.io_ct.getHeight();
	}

	@Test
	void FieldsInOrderAndRemoveTakesLastWithItsTitles() {
		final Janela lo_window = new Janela(false);
		final JTextField lo_a = FieldGet(), lo_b = FieldGet(), lo_c = FieldGet();
		final int[] ln_position = {VeSComponentMovement.POSITION_LEFT_CENTER, VeSComponentMovement.POSITION_RIGHT_CENTER};
		assertTrue(lo_window.ComponentAdd(lo_a, 80, 10, new String[] {"A :", "dica A"}, ln_position));
		assertTrue(lo_window.ComponentAdd(lo_b, 0, -1, new String[] {"B :", "dica B"}, ln_position));
		assertTrue(lo_window.ComponentAdd(lo_c, 0, -1, new String[] {"C :", "dica C"}, ln_position));
		assertArrayEquals(new Component[] {lo_a, lo_b, lo_c}, lo_window.io_components.getComponents());
		assertEquals(9, lo_window.io_ct.getComponentCount());

		assertTrue(lo_window.ComponentRemove());
		assertArrayEquals(new Component[] {lo_a, lo_b}, lo_window.io_components.getComponents());
		assertEquals(6, lo_window.io_ct.getComponentCount());
		assertNull(lo_c.getParent());
		assertEquals(lo_b, lo_window.io_ct.getComponent(5));
		lo_window.dispose();
	}

	@Test
	void DynamicWindowHeightFollowsFields() {
		final Janela lo_window = new Janela(true);
		// First field at y 10, 20 high: fields end at 30, plus the 10 px border.
		lo_window.ComponentAdd(FieldGet(), 10, 10, null, null);
		final int ln_height = lo_window.getHeight();
		assertEquals(40, ContentHeightGet(lo_window));
		// Second field under it at y 35: the window grows by 25.
		lo_window.ComponentAdd(FieldGet(), 0, -1, null, null);
		assertEquals(ln_height + 25, lo_window.getHeight());
		assertEquals(65, ContentHeightGet(lo_window));
		// Removing it gives the window back the height it had with one field.
		lo_window.ComponentRemove();
		assertEquals(40, ContentHeightGet(lo_window));
		lo_window.dispose();

		final Janela lo_fixed = new Janela(false);
		lo_fixed.ComponentAdd(FieldGet(), 10, 10, null, null);
		lo_fixed.ComponentAdd(FieldGet(), 0, -1, null, null);
		assertEquals(100, lo_fixed.getHeight());
		lo_fixed.dispose();
	}
}
