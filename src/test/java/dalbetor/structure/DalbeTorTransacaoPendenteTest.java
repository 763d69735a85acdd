package dalbetor.structure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;

import modulo.valor.VALOR_LOJA_TRANSACAO_V210;

import org.junit.jupiter.api.Test;

import dalbetor.common.DalbeTorUtil;

/** The pending transactions that the store confirms again after a failed confirmation. */
class DalbeTorTransacaoPendenteTest {

	/**
	 * A transaction picked for a status confirmation is not picked again while it runs; the next
	 * synchronisation, with its retry count, offers it again, until the count reaches the limit.
	 */
	@Test
	void StatusConfirmarOfereceDeNovoAposSincronizarAteOLimite() {
		final DalbeTorTransacaoPendente lo_pendentes = new DalbeTorTransacaoPendente();
		final VALOR_LOJA_TRANSACAO_V210 lo_linha = new VALOR_LOJA_TRANSACAO_V210();
		final VeSPeriod lo_retry = new VeSPeriod(0L, 0L, 0L, 0L, 0L, 0L, 0L);
		final VeSDate ld_agora = new VeSDate();
		lo_linha.Sequencial = new VeSInteger(1L);
		lo_linha.Tipo_Transacao = DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER;
		lo_linha.Rede = DalbeTorUtil.TRANSACAO_REDE_REDECARD;
		lo_linha.Cartao_Entrada = "M";
		lo_linha.Transacao_Nsu = new VeSInteger(10L);
		lo_linha.Transacao_Inicio = new VeSDate(ld_agora.getTime() - 60000L);
		lo_linha.Transacao_Confirmacao = new VeSInteger(0L);
		lo_pendentes.Sincronizar(new VALOR_LOJA_TRANSACAO_V210[] {lo_linha});

		assertArrayEquals(new VeSInteger[] {new VeSInteger(1L), new VeSInteger(10L)}, lo_pendentes.StatusConfirmar(ld_agora, lo_retry, false));
		assertNull(lo_pendentes.StatusConfirmar(ld_agora, lo_retry, false));

		lo_linha.Transacao_Confirmacao = new VeSInteger(1L);
		lo_pendentes.Sincronizar(new VALOR_LOJA_TRANSACAO_V210[] {lo_linha});
		assertArrayEquals(new VeSInteger[] {new VeSInteger(1L), new VeSInteger(10L)}, lo_pendentes.StatusConfirmar(ld_agora, lo_retry, false));

		lo_linha.Transacao_Confirmacao = new VeSInteger(DalbeTorUtil.REDE_RETRY_COUNT.longValue());
		lo_pendentes.Sincronizar(new VALOR_LOJA_TRANSACAO_V210[] {lo_linha});
		assertNull(lo_pendentes.StatusConfirmar(ld_agora, lo_retry, false));
	}
}
