package lib.graphic.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import lib.type.VeSMethod;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A visible VeSWindowProgress runs a task behind its modal dialog. Needs a display.
 */
class VeSWindowProgressTest {

	@BeforeAll
	static void MainWindowCreate() {VeSWindowDynamicTest.MainWindowCreate();}

	/** A short task may end while the dialog is still being shown: the call must still return. */
	@Test
	void ShortTasksEachReturn() {
		final VeSWindowProgress lo_progress = new VeSWindowProgress("Teste", "Processo curto", false);
		final VeSMethod lo_method = new VeSMethod("abc", "length", new Class<?>[0]);
		for (int ln = 0; ln < 300; ln++) {
			assertEquals(3, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> lo_progress.MethodExecute(lo_method), "chamada " + ln));
		}
	}
}
