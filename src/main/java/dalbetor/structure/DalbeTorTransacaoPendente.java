/*
 * Keeps an in-memory list of card transactions awaiting confirmation, shared by threads that lock
 * on the list itself. Sincronizar rebuilds the list from stored transaction rows but keeps claims
 * already held. EMVConfirmar, TarjaConfirmar and StatusConfirmar pick entries and mark them
 * claimed, and DiretoConfirmar adds an entry that is already claimed. A claim is keyed by the
 * confirming NSU and date: Confirmar later finalizes and removes the matching entries in the
 * database, while Reabrir clears their claim so they can be picked again. A claim older than
 * id_aguardo can be taken over by EMVConfirmar or TarjaConfirmar.
 */
package dalbetor.structure;

import java.util.ArrayList;

import lib.VeSUtil;
import lib.database.VeSDatabaseSqlException;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;

import modulo.valor.VALOR_LOJA_TRANSACAO_V210;

import dalbetor.common.DalbeTorUtil;
import dalbetor.common.database.ValorLojaTransacao;

public class DalbeTorTransacaoPendente {

	/**
	 * Confirmar, Reabrir, EMVConfirmar and TarjaConfirmar lock on this list object itself, and
	 * Sincronizar refills it in place under the same lock.
	 */
	private ArrayList<TransacaoPendente> il_Transacao_Pendente = new ArrayList<>();

	// Tempo de espera antes de reenviar uma confirmacao ja em andamento
	private final VeSPeriod	id_aguardo							= new VeSPeriod(0L, 0L, 0L, 0L, 5L, 0L, 0L);

	public DalbeTorTransacaoPendente() {
	}

	/**
	 * Builds fresh entries from the array outside the lock, then merges them with the held list.
	 * Rows typed TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR or
	 * TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR are skipped. Each fresh entry takes
	 * Transacao_Confirmacao as its retry count, and B062 or B047 as its EMV data, depending on
	 * whether Rede equals TRANSACAO_REDE_CIELO.
	 */
	public void Sincronizar(final VALOR_LOJA_TRANSACAO_V210[] ao_transacao_pendente) {
		final ArrayList<TransacaoPendente> lo_Transacao_Pendete = new ArrayList<>();
		for (final VALOR_LOJA_TRANSACAO_V210 lo_pendente : ao_transacao_pendente)
			if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR.equals(lo_pendente.Tipo_Transacao) && !DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR.equals(lo_pendente.Tipo_Transacao)) lo_Transacao_Pendete.add(new TransacaoPendente(lo_pendente.Tipo_Transacao, lo_pendente.Sequencial, lo_pendente.Transacao_Confirmacao, lo_pendente.Cartao_Entrada.toString(), lo_pendente.Transacao_Nsu, lo_pendente.Transacao_Inicio, lo_pendente.Transacao_Resposta, (lo_pendente.Rede.equals(DalbeTorUtil.TRANSACAO_REDE_CIELO) ? lo_pendente.B062 : lo_pendente.B047)));

		synchronized (il_Transacao_Pendente) {
		// With nothing held, the fresh entries are taken as they are.
		if (!il_Transacao_Pendente.isEmpty()) {
			// A held entry with the same Sequencial replaces the fresh one and keeps its claim,
			// but its retry count is refreshed and a pick by StatusConfirmar, which has no
			// confirmer, is released. Matched entries move to the end, and held entries absent
			// from the array are dropped.
			for (int ln_1 = 0; ln_1 < il_Transacao_Pendente.size(); ln_1++)
				for (int ln_2 = 0; ln_2 < lo_Transacao_Pendete.size(); ln_2++)
					if (il_Transacao_Pendente.get(ln_1).in_Sequencial.equals(lo_Transacao_Pendete.get(ln_2).in_Sequencial)) {
						il_Transacao_Pendente.get(ln_1).in_Retray = lo_Transacao_Pendete.get(ln_2).in_Retray;
						il_Transacao_Pendente.get(ln_1).ib_Confirmando = il_Transacao_Pendente.get(ln_1).in_NSU_Confirmador != null;
						lo_Transacao_Pendete.remove(ln_2);
						lo_Transacao_Pendete.add(il_Transacao_Pendente.get(ln_1));
						// The break stops the inner loop right after the removal, so the index
						// that just shifted is not reused for this held entry.
						break;
					}
			// Clearing and refilling the same object, rather than assigning a new list, keeps
			// every method synchronizing on one monitor.
			il_Transacao_Pendente.clear();
			il_Transacao_Pendente.addAll(lo_Transacao_Pendete);
		}
		else
			il_Transacao_Pendente.addAll(lo_Transacao_Pendete);
		}
	}

	/**
	 * Finalizes and removes every entry claimed under this NSU and date, each written through
	 * TransacaoFinalizar and committed on its own. If either call throws, that entry stays listed,
	 * the earlier ones are already committed and removed, and the exception leaves the lock.
	 */
	public void Confirmar(final VeSInteger an_nsu, final VeSDate ad_data, final ValorLojaTransacao ao_db_ValorLojaTransacao) throws VeSDatabaseSqlException {

		synchronized (il_Transacao_Pendente) {
			for (int ln = 0; !il_Transacao_Pendente.isEmpty() && il_Transacao_Pendente.size() > ln;) {
				final TransacaoPendente lo_TransacaoPendente = il_Transacao_Pendente.get(ln);
				if (lo_TransacaoPendente.in_NSU_Confirmador != null && lo_TransacaoPendente.id_Data_Confirmador != null && lo_TransacaoPendente.in_NSU_Confirmador.compareTo(an_nsu) == 0 && lo_TransacaoPendente.id_Data_Confirmador.compareTo(ad_data) == 0) {
					ao_db_ValorLojaTransacao.TransacaoFinalizar(lo_TransacaoPendente.in_Sequencial, lo_TransacaoPendente.in_NSU, lo_TransacaoPendente.is_Resposta, null, true);
					ao_db_ValorLojaTransacao.Commit();
					// ln is not advanced after a removal because the next entry has shifted into
					// that index.
					il_Transacao_Pendente.remove(ln);
				}
				else
					ln++;
			}
		}
	}

	/**
	 * Clears the claim on every entry held under this NSU and date, so it can be picked again by
	 * StatusConfirmar, EMVConfirmar and TarjaConfirmar; the entries stay in the list.
	 */
	public void Reabrir(final VeSInteger an_nsu, final VeSDate ad_data) {
		synchronized (il_Transacao_Pendente) {
			for (int ln = 0; !il_Transacao_Pendente.isEmpty() && il_Transacao_Pendente.size() > ln; ln++) {
				final TransacaoPendente lo_TransacaoPendente = il_Transacao_Pendente.get(ln);
				if (lo_TransacaoPendente.in_NSU_Confirmador != null && lo_TransacaoPendente.id_Data_Confirmador != null && lo_TransacaoPendente.in_NSU_Confirmador.compareTo(an_nsu) == 0 && lo_TransacaoPendente.id_Data_Confirmador.compareTo(ad_data) == 0) {
					lo_TransacaoPendente.in_NSU_Confirmador = null;
					lo_TransacaoPendente.id_Data_Confirmador = null;
					lo_TransacaoPendente.id_Data_Hora = null;
					lo_TransacaoPendente.ib_Confirmando = false;
				}
			}
		}
	}

	/**
	 * Claims at most one entry per call and returns its EMV data, or null when no entry qualifies.
	 */
	public byte[] EMVConfirmar(final VeSInteger an_nsu, final VeSDate ad_transacao_inicio, final VeSDate ad_data) {

		byte[] lh_emv = null;

		synchronized (il_Transacao_Pendente) {
			for (int ln = 0; ln < il_Transacao_Pendente.size();) {

				final TransacaoPendente lo_transacao_pendente = il_Transacao_Pendente.get(ln);
				// && binds tighter than ||: an entry qualifies when it is unclaimed or its claim
				// time plus id_aguardo is before ad_data, and in either case its reading type must
				// be "I" and it must have EMV data.
				if ((lo_transacao_pendente.in_NSU_Confirmador == null && lo_transacao_pendente.id_Data_Confirmador == null || lo_transacao_pendente.id_Data_Hora.add(id_aguardo).compareTo(ad_data) < 0) && lo_transacao_pendente.is_Tipo_Cartao_Leitura.equals("I") && lo_transacao_pendente.ih_Dados_EMV != null) {
					lh_emv = lo_transacao_pendente.ih_Dados_EMV;
					lo_transacao_pendente.in_NSU_Confirmador = an_nsu;
					lo_transacao_pendente.id_Data_Confirmador = ad_transacao_inicio;
					lo_transacao_pendente.ib_Confirmando = true;
					// Resetting the claim time restarts the takeover window from this call.
					lo_transacao_pendente.id_Data_Hora = ad_data;
					break;
				}
				else
					ln++;
			}

			return lh_emv;
		}
	}

	/**
	 * Claims up to three entries that have no EMV data, whatever their reading type, and packs
	 * them into one buffer. Returns null when no entry qualifies.
	 */
	public byte[] TarjaConfirmar(final VeSInteger an_nsu, final VeSDate ad_transacao_inicio, final VeSDate ad_data) {

		byte[] lh_tarja = null;
		int ln_traja_count = 0;

		synchronized (il_Transacao_Pendente) {
			for (int ln = 0; ln < il_Transacao_Pendente.size() && ln_traja_count < 3; ln++) {

				final TransacaoPendente lo_transacao_pendente = il_Transacao_Pendente.get(ln);
				if ((lo_transacao_pendente.in_NSU_Confirmador == null && lo_transacao_pendente.id_Data_Confirmador == null || lo_transacao_pendente.id_Data_Hora.add(id_aguardo).compareTo(ad_data) < 0) && lo_transacao_pendente.ih_Dados_EMV == null) {
					// Each claimed entry appends its NSU, then its id_Data formatted as yyMMdd and
					// read as a number; each value is passed to IntToBcd with 3.
					lh_tarja = lh_tarja == null ? VeSUtil.IntToBcd(lo_transacao_pendente.in_NSU.intValue(), 3) : (byte[]) VeSUtil.ArrayConcatenate(lh_tarja, VeSUtil.IntToBcd(lo_transacao_pendente.in_NSU.intValue(), 3));
					lh_tarja = (byte[]) VeSUtil.ArrayConcatenate(lh_tarja, VeSUtil.IntToBcd(new Long(lo_transacao_pendente.id_Data.toString("yyMMdd")).intValue(), 3));
					lo_transacao_pendente.in_NSU_Confirmador = an_nsu;
					lo_transacao_pendente.id_Data_Confirmador = ad_transacao_inicio;
					lo_transacao_pendente.ib_Confirmando = true;
					lo_transacao_pendente.id_Data_Hora = ad_data;
					ln_traja_count++;
				}
			}

			if (ln_traja_count > 0 && lh_tarja != null) {
				// The header fields are prepended one at a time, so the final order is size, 8,
				// count, then the entry blocks. The size is taken after the 8 and the count are
				// added, so it covers them and the entries but not itself.
				lh_tarja = (byte[]) VeSUtil.ArrayConcatenate(VeSUtil.IntToBcd(ln_traja_count), lh_tarja); // Quantidade de Tarjas
				lh_tarja = (byte[]) VeSUtil.ArrayConcatenate(VeSUtil.IntToBcd(8), lh_tarja);
				lh_tarja = (byte[]) VeSUtil.ArrayConcatenate(VeSUtil.IntToBcd(lh_tarja.length, 2), lh_tarja);		  // Tamanho Estrutura
			}
		}

		return lh_tarja;
	}

	public boolean isEmpty() {
		return il_Transacao_Pendente.isEmpty();
	}

	/**
	 * Picks the first unclaimed entry not already being confirmed. The entry must be forced, or be
	 * older than ad_retry with fewer than REDE_RETRY_COUNT retries. Returns {Sequencial, NSU}, or
	 * null. This runs under the list lock. ib_Confirmando blocks only this method, not
	 * EMVConfirmar or TarjaConfirmar.
	 */
	public VeSInteger[] StatusConfirmar(final VeSDate ad_data, final VeSPeriod ad_retry, final boolean ab_forcar) {

		VeSInteger[] lo_confirme = null;

		synchronized (il_Transacao_Pendente) {
		for (final TransacaoPendente lo_transacao_pendente : il_Transacao_Pendente)
			if (lo_transacao_pendente.in_NSU_Confirmador == null && lo_transacao_pendente.id_Data_Confirmador == null && !lo_transacao_pendente.ib_Confirmando && (ab_forcar || lo_transacao_pendente.id_Data.add(ad_retry).compareTo(ad_data) < 0 && lo_transacao_pendente.in_Retray.compareTo(DalbeTorUtil.REDE_RETRY_COUNT.shortValue()) < 0)) {
				lo_confirme = new VeSInteger[] { lo_transacao_pendente.in_Sequencial, lo_transacao_pendente.in_NSU };
				lo_transacao_pendente.ib_Confirmando = true;
				break;
			}
		}

		return lo_confirme;
	}

	/**
	 * Adds an entry already claimed by the given NSU and date, with retry count 0 and claim time
	 * ad_Data_Envio, so a later Confirmar or Reabrir with that NSU and date settles it. Entries
	 * with the same Sequencial are not checked for.
	 */
	public void DiretoConfirmar(final String as_Tipo_Transacao, final VeSInteger an_Sequencial, final String as_Tipo_Cartao_Leitura, final VeSInteger an_NSU, final VeSDate ad_Data, final String as_Resposta, final byte[] ah_Dados_EMV, final VeSInteger an_NSU_Confirmador, final VeSDate ad_Data_Confirmador, final VeSDate ad_Data_Envio) {

		final TransacaoPendente lo_transacao_pendente = new TransacaoPendente(as_Tipo_Transacao, an_Sequencial, new VeSInteger(0L), as_Tipo_Cartao_Leitura, an_NSU, ad_Data, as_Resposta, ah_Dados_EMV);

		lo_transacao_pendente.in_NSU_Confirmador = an_NSU_Confirmador;
		lo_transacao_pendente.id_Data_Confirmador = ad_Data_Confirmador;
		lo_transacao_pendente.ib_Confirmando = true;
		lo_transacao_pendente.id_Data_Hora = ad_Data_Envio;

		synchronized (il_Transacao_Pendente) {
			il_Transacao_Pendente.add(lo_transacao_pendente);
		}
	}

	private class TransacaoPendente {

		// Controle
		public VeSInteger	in_Sequencial			= null;
		/**
		 * Compared by StatusConfirmar against REDE_RETRY_COUNT; Sincronizar refreshes it from
		 * Transacao_Confirmacao.
		 */
		public VeSInteger	in_Retray				= null;
		// Dados do Cartao/Transacao
		public String		is_Tipo_Cartao_Leitura	= null;
		public String		is_Resposta				= null;
		public String		is_Tipo_Transacao		= null;
		public VeSInteger	in_NSU					= null;
		public VeSDate		id_Data					= null;
		/**
		 * Entries holding EMV data are served by EMVConfirmar, and those without it by
		 * TarjaConfirmar.
		 */
		public byte[]		ih_Dados_EMV			= null;
		// Dados da Conciliacao
		public VeSInteger	in_NSU_Confirmador		= null;
		/**
		 * Together with in_NSU_Confirmador this forms the claim key: both non-null mark a claim,
		 * and Confirmar and Reabrir match on both.
		 */
		public VeSDate		id_Data_Confirmador		= null;
		/**
		 * Time the current claim was made; the id_aguardo window is measured from it.
		 */
		public VeSDate		id_Data_Hora			= null;
		/**
		 * Set by every claim and by StatusConfirmar, and reset by Reabrir, or by Sincronizar when
		 * no confirmer holds the entry.
		 */
		public boolean		ib_Confirmando			= false;

		public TransacaoPendente(final String as_Tipo_Transacao, final VeSInteger an_Sequencial, final VeSInteger an_Retray,
			final String as_Tipo_Cartao_Leitura, final VeSInteger an_NSU, final VeSDate ad_Data, final String as_Resposta, final byte[] ah_Dados_EMV) {
			super();
			is_Tipo_Transacao = as_Tipo_Transacao;
			in_Sequencial = an_Sequencial;
			in_Retray = an_Retray;
			is_Tipo_Cartao_Leitura = as_Tipo_Cartao_Leitura;
			in_NSU = an_NSU;
			id_Data = ad_Data;
			is_Resposta = as_Resposta;
			ih_Dados_EMV = ah_Dados_EMV;
		}
	}
}
