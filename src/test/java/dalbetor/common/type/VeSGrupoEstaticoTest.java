/*
 * Checks VeSGrupoEstatico as a registry of constants. For an equal value, add and get both return
 * the instance registered first, and null finds nothing. Elements added through a sub-group are
 * also found in the parent, and toArray keeps registration order.
 */
package dalbetor.common.type;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Groups of constants as DalbeTorUtil.Grupo declares them: public static final X = GRUPO.add(...). */
class VeSGrupoEstaticoTest {

	@Test
	void ValorIgualDevolveAInstanciaRegistradaPrimeiro() {
		final VeSGrupoEstatico lo_grupo = new VeSGrupoEstatico("Redes");
		// new String makes an instance distinct from the literal, so assertSame can tell the
		// registered instance from one that is merely equal.
		final String ls_cielo = new String("Cielo");

		assertSame(ls_cielo, lo_grupo.add(ls_cielo));
		assertSame(ls_cielo, lo_grupo.add(new String("Cielo")));
		assertSame(ls_cielo, lo_grupo.get(new String("Cielo")));
		assertTrue(lo_grupo.contains("Cielo"));
		assertTrue(lo_grupo.containsKey("Cielo"));
		assertFalse(lo_grupo.containsKey("Amex"));
		assertFalse(lo_grupo.containsKey(null));
		assertFalse(lo_grupo.contains(null));
		assertNull(lo_grupo.get(null));
	}

	@Test
	void ElementoDoSubGrupoPertenceAoGrupo() {
		final VeSGrupoEstatico lo_grupo = new VeSGrupoEstatico();
		final String ls_desfaz = lo_grupo.add(new String("Desfaz"));
		final VeSGrupoEstatico lo_subgrupo = lo_grupo.SubGrupoAdd(new VeSGrupoEstatico());

		final String ls_vender = lo_subgrupo.add("Cartão Vender");

		assertSame(ls_vender, lo_grupo.get("Cartão Vender"));
		// Adding an equal value through the sub-group returns the parent's earlier instance, and
		// the sub-group's toArray then lists it after its own element.
		assertSame(ls_desfaz, lo_subgrupo.add(new String("Desfaz")));
		// The parent's own elements stay out of the sub-group.
		lo_grupo.add("Logon");
		assertFalse(lo_subgrupo.containsKey("Logon"));
		assertArrayEquals(new Object[] {"Desfaz", "Cartão Vender", "Logon"}, lo_grupo.toArray());
		assertArrayEquals(new Object[] {"Cartão Vender", "Desfaz"}, lo_subgrupo.toArray());
	}

	@Test
	void ElementosSaemNaOrdemEmQueForamRegistrados() {
		final VeSGrupoEstatico lo_grupo = new VeSGrupoEstatico();
		// The Integer values 0 to 4, registered in that order, must come back in the same order
		// from both toArray and values().
		for (int ln = 0; ln < 5; ln++)
			lo_grupo.add(Integer.valueOf(ln));

		final Object[] lo_ordem = {0, 1, 2, 3, 4};
		assertArrayEquals(lo_ordem, lo_grupo.toArray());
		assertArrayEquals(lo_ordem, lo_grupo.values().toArray());
	}
}
