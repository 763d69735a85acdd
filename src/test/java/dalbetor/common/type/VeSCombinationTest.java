package dalbetor.common.type;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The two ways the configuration search combines per-network levels (bits at level 0, parameters
 * at level 1) and then merges the networks in a one-level combination.
 */
class VeSCombinationTest {

	/** Same texts as DalbeTorConfiguracaoColetaCombinacao's results, compared there with ==. */
	private static final Object MANDATORIA = "Mandatório", DEPENDENTE = "Dependente", IGNORADA = "Ignorada";

	/** Per-network combination of collect flags, as in DalbeTorConfiguracaoColetaCombinacao. */
	private static VeSCombination ColetaRedeCriar(Object ao_bits, Object ao_parametros) {
		final VeSCombination lo_rede = new VeSCombination(2) {
			protected boolean internalValueIsValid(Object ao_value) {
				return (ao_value == MANDATORIA) || (ao_value == DEPENDENTE);
			}
		};
		lo_rede.Add(0, ao_bits);
		lo_rede.Add(1, ao_parametros);
		return lo_rede;
	}

	@Test
	void ValoresSaoOsPresentesEmTodosOsNiveisEOsDasRedesSeJuntam() throws Exception {
		final VeSCombination lo_rede_a = new VeSCombination(2) {};
		lo_rede_a.Add(0, "Magnético");
		lo_rede_a.Add(0, "Digitado");
		lo_rede_a.Add(1, "Digitado");
		lo_rede_a.Add(1, "Circuito Integrado");
		lo_rede_a.Add(1, "Magnético");
		final VeSCombination lo_rede_b = new VeSCombination(2) {};
		lo_rede_b.Add(0, "Circuito Integrado");
		lo_rede_b.Add(1, "Magnético");

		assertArrayEquals(new Object[] {"Magnético", "Digitado"}, (Object[]) lo_rede_a.Result());
		assertArrayEquals(new Object[0], (Object[]) lo_rede_b.Result());
		// a bits row without a card entry (null) accepts every entry its parameters allow
		final VeSCombination lo_rede_c = new VeSCombination(2) {};
		lo_rede_c.Add(0, null);
		lo_rede_c.Add(1, "Magnético");
		lo_rede_c.Add(1, "Circuito Integrado");
		assertArrayEquals(new Object[] {"Magnético", "Circuito Integrado"}, (Object[]) lo_rede_c.Result());

		final VeSCombination lo_final = new VeSCombination(1) {};
		lo_final.Add(0, lo_rede_a.Result());
		lo_final.Add(0, lo_rede_b.Result());
		lo_final.Add(0, new Object[] {"Digitado", "OCR"});
		assertArrayEquals(new Object[] {"Magnético", "Digitado", "OCR"}, (Object[]) lo_final.Result());
	}

	@Test
	void FlagsDeUmNivelDaoMandatorioDependenteOuIgnorado() throws Exception {
		final VeSCombination lo_todos = new VeSCombination(1) {};
		lo_todos.Add(0, Boolean.TRUE);
		lo_todos.Add(0, null);
		assertSame(MANDATORIA, lo_todos.Result());

		final VeSCombination lo_alguns = new VeSCombination(1) {};
		lo_alguns.Add(0, Boolean.TRUE);
		lo_alguns.Add(0, Boolean.FALSE);
		assertSame(DEPENDENTE, lo_alguns.Result());

		final VeSCombination lo_nenhum = new VeSCombination(1) {};
		lo_nenhum.Add(0, null);
		lo_nenhum.Add(0, Boolean.FALSE);
		assertSame(IGNORADA, lo_nenhum.Result());

		// Networks merged: all mandatory stays mandatory, a mandatory and an ignored one depend.
		final VeSCombination lo_redes = new VeSCombination(1, "Redes") {};
		lo_redes.Add(0, MANDATORIA);
		lo_redes.Add(0, IGNORADA);
		assertSame(DEPENDENTE, lo_redes.Result());
	}

	@Test
	void NivelComResultadoInvalidoDecideACombinacao() throws Exception {
		assertSame(IGNORADA, ColetaRedeCriar(Boolean.TRUE, Boolean.FALSE).Result());
		assertSame(IGNORADA, ColetaRedeCriar(new Object[] {Boolean.TRUE, Boolean.FALSE}, Boolean.FALSE).Result());
		assertSame(DEPENDENTE, ColetaRedeCriar(new Object[] {Boolean.TRUE, Boolean.FALSE}, Boolean.TRUE).Result());
		assertSame(MANDATORIA, ColetaRedeCriar(Boolean.TRUE, Boolean.TRUE).Result());

		// Without the hook every level result is valid, so TRUE and FALSE levels only depend.
		final VeSCombination lo_sem_hook = new VeSCombination(2) {};
		lo_sem_hook.Add(0, Boolean.TRUE);
		lo_sem_hook.Add(1, Boolean.FALSE);
		assertSame(DEPENDENTE, lo_sem_hook.Result());
	}

	@Test
	void NivelVazioTornaACombinacaoInvalida() {
		final VeSCombination lo_rede = new VeSCombination(2) {};
		lo_rede.Add(0, Boolean.TRUE);

		assertThrows(VeSCombination.VeSInvalidCombinationException.class, lo_rede::Result);
	}
}
