/*
 * Builds configurations in memory the way the server delivers them, then checks what
 * DalbeTorConfiguracaoPesquisar answers for them. RedeCriar makes a network, ParametroCriar wraps
 * it with one bits map and one parameter row, ConfiguracaoCriar indexes every flow, and
 * PesquisaCriar chains the three for the default network. Most tests set one collect flag or
 * parameter field, build the search, call TransactionSet when the answer depends on the
 * transaction, and then query it. Several tests change configuration objects after the search is
 * built and expect the next query to see the change, so those objects are shared with the search
 * and are not copied.
 */
package dalbetor.structure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;

import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;

import org.junit.jupiter.api.Test;

import dalbetor.common.DalbeTorUtil;

/**
 * What the configuration search tells every transaction: which fields its bits flow collects, the
 * pinpad set-up and EMV tables of the terminal and networks, the latest original date for a cancel
 * and which receipt copy a reprint keeps. The configuration is built as the server sends it: one
 * network (parameter 0) with its bits maps, flows and parameter rows.
 */
class DalbeTorConfiguracaoPesquisarTest {

	private static final String REDE = DalbeTorUtil.TRANSACAO_REDE_REDECARD;
	/**
	 * The bits map and the parameter row get this same product, so both rows describe one network
	 * and product pair.
	 */
	private static final String PRODUTO = "Crédito";

	/** Network configuration of a network, with its general settings. */
	private static DalbeTorValorLojaRedeConfiguracao RedeCriar(String as_rede) throws Exception {
		final DalbeTorValorLojaRedeConfiguracao lo_rede = new DalbeTorValorLojaRedeConfiguracao();
		lo_rede.is_rede = as_rede;
		// Configuracao is an inner class, so it is created through the network instance. Tests
		// later write receipt copies and the table version into it, so it must not be left null.
		lo_rede.io_configuracao = lo_rede.new Configuracao();
		return lo_rede;
	}

	/** One network with one bits map holding the flows and one parameter row. */
	private static DalbeTorConfiguracaoParametro ParametroCriar(DalbeTorValorLojaRedeConfiguracao ao_rede, DalbeTorValorLojaBitsConfiguracao.Fluxo... ao_fluxos) throws Exception {
		final DalbeTorValorLojaBitsConfiguracao lo_bits = new DalbeTorValorLojaBitsConfiguracao();
		lo_bits.is_rede = ao_rede.is_rede;
		lo_bits.is_produto = PRODUTO;
		// This flag is set on every bits map built here. ConfiguracaoSemValorTomaOPadrao clears it
		// on a second map to compare the two cases.
		lo_bits.ib_parametro_obrigatorio_usar = Boolean.TRUE;
		// The caller's Fluxo objects are stored as they are, so flags set on them before the
		// search is built are the ones the search reads.
		lo_bits.io_fluxos = ao_fluxos;

		final DalbeTorValorLojaParametroConfiguracao lo_valor_parametro = new DalbeTorValorLojaParametroConfiguracao();
		lo_valor_parametro.is_rede = ao_rede.is_rede;
		lo_valor_parametro.is_produto = PRODUTO;

		final DalbeTorConfiguracaoParametro lo_parametro = new DalbeTorConfiguracaoParametro();
		lo_parametro.io_valor_loja_rede = ao_rede;
		// ConfiguracaoCriar reads only io_valor_loja_bits[0] when it counts flows, so extra maps
		// must be indexed by hand, as the last test does.
		lo_parametro.io_valor_loja_bits = new DalbeTorValorLojaBitsConfiguracao[] {lo_bits};
		lo_parametro.io_valor_loja_parametro = new DalbeTorValorLojaParametroConfiguracao[] {lo_valor_parametro};
		return lo_parametro;
	}

	/** Configuration data of the terminal for the given networks; every flow of every network is indexed. */
	private static DalbeTorConfiguracaoData ConfiguracaoCriar(DalbeTorConfiguracaoParametro... ao_parametros) throws Exception {
		final DalbeTorConfiguracaoData lo_cfg = new DalbeTorConfiguracaoData();
		// This first holds the total flow count, which sizes in_bits_index. With three networks of
		// one flow each it reaches 3.
		int ln_fluxos = 0;

		lo_cfg.io_cfg_parametro = ao_parametros;
		lo_cfg.io_cfg_terminal = new DalbeTorConfiguracaoTerminal();
		lo_cfg.io_hs_terminais = new HashSet();
		lo_cfg.in_parametros_index = new int[ao_parametros.length][];
		for (int ln = 0; ln < ao_parametros.length; ln++) {
			// Each row is {network index, parameter row 0}, because every network built here has
			// exactly one parameter row.
			lo_cfg.in_parametros_index[ln] = new int[] {ln, 0};
			ln_fluxos += ao_parametros[ln].io_valor_loja_bits[0].io_fluxos.length;
		}
		lo_cfg.in_bits_index = new int[ln_fluxos][];
		// The count is reset here so it can serve as the write position. Each triple is {network,
		// bits map 0, flow}. One network with two flows gives {{0,0,0},{0,0,1}}, and three
		// single-flow networks give {{0,0,0},{1,0,0},{2,0,0}}.
		ln_fluxos = 0;
		for (int ln = 0; ln < ao_parametros.length; ln++)
			for (int ln_fluxo = 0; ln_fluxo < ao_parametros[ln].io_valor_loja_bits[0].io_fluxos.length; ln_fluxo++)
				lo_cfg.in_bits_index[ln_fluxos++] = new int[] {ln, 0, ln_fluxo};
		return lo_cfg;
	}

	private static DalbeTorConfiguracaoPesquisar PesquisaCriar(DalbeTorValorLojaBitsConfiguracao.Fluxo... ao_fluxos) throws Exception {
		// One Redecard network, with its flows in the given order, behind a fresh search.
		return new DalbeTorConfiguracaoPesquisar(ConfiguracaoCriar(ParametroCriar(RedeCriar(REDE), ao_fluxos)));
	}

	private static DalbeTorValorLojaBitsConfiguracao.Fluxo FluxoCriar() {
		return new DalbeTorValorLojaBitsConfiguracao.Fluxo();
	}

	private static DalbeTorTransacao TransacaoComprovantesCriar() {
		// A reprint that carries all three receipt texts, so a filter shows which texts it keeps
		// and which it sets to null.
		final DalbeTorTransacao lo_transacao = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR);
		lo_transacao.is_comprovante_primeira_via = "via 1";
		lo_transacao.is_comprovante_segunda_via = "via 2";
		lo_transacao.is_comprovante_resumido = "resumido";
		return lo_transacao;
	}

	@Test
	void UsuarioIdentificacaoColetadaQuandoFluxoPedeSenhaAcesso() throws Exception {
		final DalbeTorValorLojaBitsConfiguracao.Fluxo lo_fluxo = FluxoCriar();
		// Only the access password is flagged. A fresh Fluxo collects nothing, so the same query
		// on it returns false.
		lo_fluxo.senha_acesso.ib_collect = true;

		assertTrue(PesquisaCriar(lo_fluxo).TransacaoUsuarioIdentificacaoColetaVerificar());
		assertFalse(PesquisaCriar(FluxoCriar()).TransacaoUsuarioIdentificacaoColetaVerificar());
	}

	@Test
	void ValorOriginalColetadoQuandoFluxoPedeValorOriginal() throws Exception {
		final DalbeTorValorLojaBitsConfiguracao.Fluxo lo_fluxo = FluxoCriar();
		lo_fluxo.valor_original.ib_collect = true;

		assertTrue(PesquisaCriar(lo_fluxo).TransacaoValorOriginalColetaVerificar());
		assertFalse(PesquisaCriar(FluxoCriar()).TransacaoValorOriginalColetaVerificar());
	}

	@Test
	void ManutencaoColetaCadaCampoDoSeuProprioCampoDoFluxo() throws Exception {
		// Each of the four flows flags exactly one maintenance field.
		final DalbeTorValorLojaBitsConfiguracao.Fluxo lo_os = FluxoCriar(), lo_tecnico = FluxoCriar(), lo_ocorrencia = FluxoCriar(), lo_eps = FluxoCriar();
		lo_os.numero_os.ib_collect = true;
		lo_tecnico.tecnico_identificacao.ib_collect = true;
		lo_ocorrencia.ocorrencia_codigo.ib_collect = true;
		lo_eps.credenciada_eps.ib_collect = true;
		final DalbeTorValorLojaBitsConfiguracao.Fluxo[] lo_fluxos = {lo_os, lo_tecnico, lo_ocorrencia, lo_eps};

		for (int ln = 0; ln < lo_fluxos.length; ln++) {
			final DalbeTorConfiguracaoPesquisar lo_pesquisa = PesquisaCriar(lo_fluxos[ln]);
			// Only the query that matches the flagged field may answer true. For ln = 2, the
			// occurrence-code flow, the expected row is {false, false, true, false}.
			assertArrayEquals(
				new boolean[] {ln == 0, ln == 1, ln == 2, ln == 3},
				new boolean[] {lo_pesquisa.ManutencaoOSNumeroColetaVerificar(), lo_pesquisa.ManutencaoTecnicoIdentificacaoColetaVerificar(),
							   lo_pesquisa.ManutencaoOcorrenciaCodigoColetaVerificar(), lo_pesquisa.ManutencaoEPSCredenciadaColetaVerificar()});
		}
	}

	@Test
	void PagamentoTipoInclusiveDaUltimaLinhaDeParametros() throws Exception {
		final DalbeTorConfiguracaoParametro lo_parametro = ParametroCriar(RedeCriar(REDE), FluxoCriar());
		// Cash is enabled on the network's only parameter row. A bill transaction on that network
		// then finds this row through TransactionSet.
		lo_parametro.io_valor_loja_parametro[0].ib_pagamento_dinheiro = Boolean.TRUE;
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = new DalbeTorConfiguracaoPesquisar(ConfiguracaoCriar(lo_parametro));
		final DalbeTorTransacao lo_transacao = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR);
		lo_transacao.is_rede = REDE;
		lo_pesquisa.TransactionSet(lo_transacao, false);

		// the network's only parameter row is also its last: a bill is offered cash
		assertArrayEquals(new Object[] {DalbeTorUtil.TRANSACAO_VALOR_TIPO_DINHEIRO}, lo_pesquisa.TransacaoPagamentoTipoValorGet());
	}

	@Test
	void PinpadSetupEModeloVemDoTerminal() throws Exception {
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = PesquisaCriar(FluxoCriar());
		// The setup XML is returned exactly as it was stored on the terminal.
		final String ls_setup = "<XMLRoot><VeSCommSerialConfiguration><is_port>/dev/ttyS0</is_port></VeSCommSerialConfiguration></XMLRoot>";
		lo_pesquisa.TerminalConfiguracaoGet().XmlComunicacaoSet(ls_setup);
		lo_pesquisa.TerminalConfiguracaoGet().is_modelo = "PPC910";

		assertEquals(ls_setup, lo_pesquisa.PinpadSetupGet());
		assertEquals("PPC910", lo_pesquisa.TerminalPinpadModeloGet());

		// the simulator switches the pinpad off by clearing the model
		lo_pesquisa.TerminalConfiguracaoGet().is_modelo = null;
		// A null model is reported as an empty string, not as null.
		assertEquals("", lo_pesquisa.TerminalPinpadModeloGet());
	}

	@Test
	void PinpadTabelasDeCadaRedeNaSuaRedeDoPinpad() throws Exception {
		final DalbeTorValorLojaRedeConfiguracao lo_redecard = RedeCriar(DalbeTorUtil.TRANSACAO_REDE_REDECARD);
		// The version text comes back as a long in the network's pinpad slot.
		lo_redecard.io_configuracao.is_tabela_rede_versao = "1503202401";
		lo_redecard.is_parametros_AID = new String[] {"006AID"};
		lo_redecard.is_chaves_publicas = new String[] {"007CHAVE"};
		lo_redecard.is_certificados_revogados = new String[] {"006CERT"};
		// networks outside the pinpad's own list share "Outros"
		final DalbeTorValorLojaRedeConfiguracao lo_tecban = RedeCriar("Tecban"), lo_getnet = RedeCriar(DalbeTorUtil.TRANSACAO_REDE_GETNET);
		lo_tecban.is_parametros_AID = new String[] {"007AID-1"};
		lo_getnet.is_parametros_AID = new String[] {"007AID-2"};
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = new DalbeTorConfiguracaoPesquisar(ConfiguracaoCriar(
			ParametroCriar(lo_redecard, FluxoCriar()), ParametroCriar(lo_tecban, FluxoCriar()), ParametroCriar(lo_getnet, FluxoCriar())));

		// Each getter returns one slot per entry of VeSPinpadCompartilhado.REDES. Redecard lands
		// in slot 2, and Tecban and GetNet both land in slot 4 with their AID lists joined in
		// network order. Empty slots hold 0 for the version and null for the arrays.
		final long[] ln_versao = lo_pesquisa.PinpadRedeVersaoGet();
		final String[][] ls_aid = lo_pesquisa.PinpadRedeParametroAIDGet();
		assertEquals(VeSPinpadCompartilhado.REDES.length, ln_versao.length);
		assertEquals(VeSPinpadCompartilhado.REDES.length, ls_aid.length);
		assertEquals(VeSPinpadCompartilhado.REDES.length, lo_pesquisa.PinpadRedeChavePublicaGet().length);
		assertEquals(VeSPinpadCompartilhado.REDES.length, lo_pesquisa.PinpadRedeCertificadoRevogadoGet().length);

		assertArrayEquals(new long[] {0L, 0L, 1503202401L, 0L, 0L}, ln_versao);
		assertArrayEquals(new String[][] {null, null, {"006AID"}, null, {"007AID-1", "007AID-2"}}, ls_aid);
		assertArrayEquals(new String[] {"007CHAVE"}, lo_pesquisa.PinpadRedeChavePublicaGet()[2]);
		assertArrayEquals(new String[] {"006CERT"}, lo_pesquisa.PinpadRedeCertificadoRevogadoGet()[2]);
		// Neither network in slot 4 has public keys, so that slot stays null even though it has
		// AIDs.
		assertNull(lo_pesquisa.PinpadRedeChavePublicaGet()[4]);
	}

	@Test
	void MasterkeySemTipoDaRedeUsaOIndiceDoTerminal() throws Exception {
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = PesquisaCriar(FluxoCriar());
		final DalbeTorConfiguracaoTerminal lo_terminal = lo_pesquisa.TerminalConfiguracaoGet();

		// With only the DES index set on the terminal, that index is returned for network index 0.
		lo_terminal.in_des_index = new VeSInteger(3L);
		assertEquals(3, lo_pesquisa.PPMasterkeyDukptIndiceGet(0));
		// the 3DES index is preferred
		lo_terminal.in_3des_index = new VeSInteger(7L);
		assertEquals(7, lo_pesquisa.PPMasterkeyDukptIndiceGet(0));
		// neither: the type is undefined
		lo_terminal.in_des_index = lo_terminal.in_3des_index = null;
		assertThrows(DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException.class, () -> lo_pesquisa.PPMasterkeyDukptIndiceGet(0));
	}

	@Test
	void DataOriginalMaximaRecuaOMenorPeriodoMinimoDoTipo() throws Exception {
		final DalbeTorValorLojaParametroConfiguracao lo_redecard, lo_tecban;
		final DalbeTorConfiguracaoParametro lo_parametro_redecard = ParametroCriar(RedeCriar(REDE), FluxoCriar());
		final DalbeTorConfiguracaoParametro lo_parametro_tecban = ParametroCriar(RedeCriar("Tecban"), FluxoCriar());
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = new DalbeTorConfiguracaoPesquisar(ConfiguracaoCriar(lo_parametro_redecard, lo_parametro_tecban));
		final DateTimeFormatter lo_formato = DateTimeFormatter.ofPattern("yyyyMMdd");
		lo_redecard = lo_parametro_redecard.io_valor_loja_parametro[0];
		lo_tecban = lo_parametro_tecban.io_valor_loja_parametro[0];
		// The third VeSPeriod field acts as days here. The cancel minimums are 5 and 2 days, so
		// the smaller one, 2, moves the latest original date back to today minus 2.
		lo_redecard.io_cancelar_periodo_min = new VeSPeriod(0L, 0L, 5L, 0L, 0L, 0L, 0L);
		lo_tecban.io_cancelar_periodo_min = new VeSPeriod(0L, 0L, 2L, 0L, 0L, 0L, 0L);
		lo_redecard.io_reimprimir_periodo_min = new VeSPeriod(0L, 0L, 1L, 0L, 0L, 0L, 0L);
		// Both reprint minimums are 1 day, so a reprint gives today minus 1.
		lo_tecban.io_reimprimir_periodo_min = new VeSPeriod(0L, 0L, 1L, 0L, 0L, 0L, 0L);

		// a cancel may be asked for a sale at least as old as the smallest minimum period
		lo_pesquisa.TransactionSet(new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR), false);
		assertEquals(LocalDate.now().minusDays(2).format(lo_formato), lo_pesquisa.TransacaoDataOriginalMaximaGet().toString("yyyyMMdd"));

		// a reprint takes the reprint period
		lo_pesquisa.TransactionSet(new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR), false);
		assertEquals(LocalDate.now().minusDays(1).format(lo_formato), lo_pesquisa.TransacaoDataOriginalMaximaGet().toString("yyyyMMdd"));

		// a parameter without a minimum period allows today's sale
		lo_tecban.io_reimprimir_periodo_min = null;
		// No second TransactionSet call is made. A null period on one row counts as no wait, which
		// lowers the smallest minimum to zero and gives today.
		assertEquals(LocalDate.now().format(lo_formato), lo_pesquisa.TransacaoDataOriginalMaximaGet().toString("yyyyMMdd"));
	}

	@Test
	void ComprovanteViaOferecidaSomenteQuandoFluxoColetaAVia() throws Exception {
		final DalbeTorValorLojaBitsConfiguracao.Fluxo lo_fluxo = FluxoCriar();
		lo_fluxo.via_comprovante.ib_collect = true;

		// With the copy flag set, three print choices are offered in this order: establishment,
		// cardholder, both.
		assertArrayEquals(
			new Object[] {DalbeTorUtil.COMPROVANTE_VIA_ESTABELECIMENTO_IMPRESSAO, DalbeTorUtil.COMPROVANTE_VIA_PORTADOR_IMPRESSAO, DalbeTorUtil.COMPROVANTE_VIA_AMBAS_IMPRESSAO},
			PesquisaCriar(lo_fluxo).TransacaoComprovanteViaGet());
		// Without the flag the answer is an empty array, not null.
		assertEquals(0, PesquisaCriar(FluxoCriar()).TransacaoComprovanteViaGet().length);
	}

	@Test
	void ComprovanteViaFiltrarDeixaSomenteAViaConfiguradaDaEscolha() throws Exception {
		final DalbeTorValorLojaBitsConfiguracao.Fluxo lo_fluxo = FluxoCriar();
		lo_fluxo.via_comprovante.ib_collect = true;
		final DalbeTorValorLojaRedeConfiguracao lo_rede = RedeCriar(REDE);
		// The establishment's copy is configured as via 2 and the customer's as the summary, which
		// fixes which text each choice keeps.
		lo_rede.io_configuracao.is_comprovante_estabelecimento = DalbeTorUtil.COMPROVANTE_VIA_2;
		lo_rede.io_configuracao.is_comprovante_cliente = DalbeTorUtil.COMPROVANTE_RESUMIDO;
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = new DalbeTorConfiguracaoPesquisar(ConfiguracaoCriar(ParametroCriar(lo_rede, lo_fluxo)));

		// A new transaction is built for each choice because the filter nulls the receipt fields
		// of the transaction in place.
		DalbeTorTransacao lo_transacao = TransacaoComprovantesCriar();
		lo_pesquisa.TransactionSet(lo_transacao, false);
		lo_pesquisa.TransacaoComprovanteViaFiltrar(DalbeTorUtil.COMPROVANTE_VIA_ESTABELECIMENTO_IMPRESSAO);
		// Choosing the establishment keeps only the second via and clears the others.
		assertArrayEquals(new String[] {null, "via 2", null},
			new String[] {lo_transacao.is_comprovante_primeira_via, lo_transacao.is_comprovante_segunda_via, lo_transacao.is_comprovante_resumido});

		lo_transacao = TransacaoComprovantesCriar();
		lo_pesquisa.TransactionSet(lo_transacao, false);
		lo_pesquisa.TransacaoComprovanteViaFiltrar(DalbeTorUtil.COMPROVANTE_VIA_PORTADOR_IMPRESSAO);
		// Choosing the cardholder keeps only the summary.
		assertArrayEquals(new String[] {null, null, "resumido"},
			new String[] {lo_transacao.is_comprovante_primeira_via, lo_transacao.is_comprovante_segunda_via, lo_transacao.is_comprovante_resumido});

		lo_transacao = TransacaoComprovantesCriar();
		lo_pesquisa.TransactionSet(lo_transacao, false);
		lo_pesquisa.TransacaoComprovanteViaFiltrar(DalbeTorUtil.COMPROVANTE_VIA_AMBAS_IMPRESSAO);
		// Choosing both keeps all three texts untouched.
		assertArrayEquals(new String[] {"via 1", "via 2", "resumido"},
			new String[] {lo_transacao.is_comprovante_primeira_via, lo_transacao.is_comprovante_segunda_via, lo_transacao.is_comprovante_resumido});
	}

	@Test
	void TransactionSetReiniciaAPesquisaSomenteQuandoPedido() throws Exception {
		// flow 0 collects the receipt copy, flow 1 asks for the user's identification
		final DalbeTorValorLojaBitsConfiguracao.Fluxo lo_via = FluxoCriar(), lo_usuario = FluxoCriar();
		lo_via.via_comprovante.ib_collect = true;
		lo_usuario.senha_acesso.ib_collect = true;
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = PesquisaCriar(lo_via, lo_usuario);
		final DalbeTorTransacao lo_transacao = TransacaoComprovantesCriar();

		// With false and a search not yet narrowed, both flows are candidates, so user
		// identification is collected.
		lo_pesquisa.TransactionSet(lo_transacao, false);
		assertSame(lo_transacao, lo_pesquisa.TransacaoGet());
		assertTrue(lo_pesquisa.TransacaoUsuarioIdentificacaoColetaVerificar());

		// choosing a copy keeps only flow 0
		lo_pesquisa.TransacaoComprovanteViaFiltrar(DalbeTorUtil.COMPROVANTE_VIA_AMBAS_IMPRESSAO);
		assertFalse(lo_pesquisa.TransacaoUsuarioIdentificacaoColetaVerificar());

		final DalbeTorTransacao lo_outra = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR);
		// A different transaction with false keeps the narrowing from the earlier filter, so
		// identification is still not collected.
		lo_pesquisa.TransactionSet(lo_outra, false);
		assertSame(lo_outra, lo_pesquisa.TransacaoGet());
		assertFalse(lo_pesquisa.TransacaoUsuarioIdentificacaoColetaVerificar());

		// With true the search is restarted, both flows are candidates again, and identification
		// is collected once more.
		lo_pesquisa.TransactionSet(lo_outra, true);
		assertSame(lo_outra, lo_pesquisa.TransacaoGet());
		assertTrue(lo_pesquisa.TransacaoUsuarioIdentificacaoColetaVerificar());
	}

	@Test
	void TiposLidosDeUmTextoEscolhemOMesmoRamoQueAsConstantes() throws Exception {
		final DalbeTorConfiguracaoParametro lo_parametro = ParametroCriar(RedeCriar("Tecban"), FluxoCriar());
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = new DalbeTorConfiguracaoPesquisar(ConfiguracaoCriar(lo_parametro));
		// The types below are built with new String, so they are distinct instances from the
		// constants. The expected answers show that types are compared by content.
		lo_parametro.io_valor_loja_parametro[0].io_cancelar_valor_min = new VeSDecimal("5.00");
		// The only parameter row belongs to concessionaire Luz, so filtering a bill by Água leaves
		// no row and throws.
		lo_parametro.io_valor_loja_parametro[0].is_concessionaria = "Luz";

		// a cancel's minimum is the cancel minimum, not the 0.01 fallback
		lo_pesquisa.TransactionSet(new DalbeTorTransacao(new String(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR)), false);
		// compareTo(5L) equal to 0 means the minimum taken is the row's 5.00.
		assertEquals(0, lo_pesquisa.TransacaoValorMinimoGet().compareTo(5L));

		// a bill of another concessionaire leaves no parameter
		lo_pesquisa.TransactionSet(new DalbeTorTransacao(new String(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR)), false);
		assertThrows(DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException.class, () -> lo_pesquisa.TransacaoContaEmissorFiltrar(new String[] {"Água"}));
	}

	@Test
	void ValidadeDoCartaoDigitadoVerificadaPeloParametroDoDigitado() throws Exception {
		final DalbeTorConfiguracaoParametro lo_parametro = ParametroCriar(RedeCriar(REDE), FluxoCriar());
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = new DalbeTorConfiguracaoPesquisar(ConfiguracaoCriar(lo_parametro));
		final DalbeTorTransacao lo_transacao = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER);
		// The entry mode Digitado makes the typed-card flag the one that decides the expiry check.
		lo_transacao.TransacaoCartaoInstanciar().is_entrada = "Digitado";
		lo_parametro.io_valor_loja_parametro[0].ib_cartao_validade_digitado_verificar = Boolean.TRUE;
		lo_pesquisa.TransactionSet(lo_transacao, false);

		assertTrue(lo_pesquisa.CartaoValidadeVerificar());
		lo_parametro.io_valor_loja_parametro[0].ib_cartao_validade_digitado_verificar = null;
		lo_parametro.io_valor_loja_parametro[0].ib_cartao_validade_chip_verificar = Boolean.TRUE;
		// With the typed flag cleared and only the chip flag set, a typed card's expiry is not
		// checked.
		assertFalse(lo_pesquisa.CartaoValidadeVerificar());
	}

	@Test
	void ConfiguracaoSemValorTomaOPadrao() throws Exception {
		final DalbeTorValorLojaBitsConfiguracao.Fluxo lo_fluxo = FluxoCriar();
		lo_fluxo.cartao_validade.ib_collect = true;
		final DalbeTorConfiguracaoParametro lo_parametro = ParametroCriar(RedeCriar(REDE), lo_fluxo);
		final DalbeTorConfiguracaoData lo_cfg = ConfiguracaoCriar(lo_parametro);
		final DalbeTorTransacao lo_transacao = new DalbeTorTransacao(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER);
		// A date two years ahead, passed through unchanged. assertSame below requires the very
		// same object back.
		final VeSDate ld_validade = new VeSDate(LocalDate.now().plusYears(2).format(DateTimeFormatter.ofPattern("yyyyMMdd")), "yyyyMMdd");
		// a first bits map without the mandatory-parameters flag, then one with it
		final DalbeTorValorLojaBitsConfiguracao lo_bits = ParametroCriar(RedeCriar(REDE), lo_fluxo).io_valor_loja_bits[0];
		lo_bits.ib_parametro_obrigatorio_usar = null;
		lo_parametro.io_valor_loja_bits = new DalbeTorValorLojaBitsConfiguracao[] {lo_bits, lo_parametro.io_valor_loja_bits[0]};
		// Both index triples point at parameter 0 and flow 0, one in map 0, which lacks the flag,
		// and one in map 1.
		lo_cfg.in_bits_index = new int[][] {{0, 0, 0}, {0, 1, 0}};
		final DalbeTorConfiguracaoPesquisar lo_pesquisa = new DalbeTorConfiguracaoPesquisar(lo_cfg);
		// The card entry is set before TransactionSet so the search sees a typed card.
		lo_transacao.TransacaoCartaoInstanciar().is_entrada = "Digitado";
		lo_pesquisa.TransactionSet(lo_transacao, false);

		// no balance setting shows the balance
		assertTrue(lo_pesquisa.SaldoMoedeiroVisualizacaoVerificar());
		// a map without the mandatory-parameters flag uses the parameters
		assertSame(ld_validade, lo_pesquisa.CartaoDataValidadeFiltrar(ld_validade));
	}
}
