/*
 * Processing button for cheque transactions: it is disabled at construction when the static
 * pre-consistency check fails, always reports itself as collectable, and raises a wait flag before
 * the inherited send-and-receive.
 */
package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.transacao.DalbeTorBotaoBaseProcessarGenerico;

/**
 * Classe contém o botão de Processar.
 */
public class DalbeTorBotaoChequeProcessar extends DalbeTorBotaoBaseProcessarGenerico {

	public DalbeTorBotaoChequeProcessar() {
		if (! DalbeTorCampoBasico.PreConsistenciaFazer())
			setEnabled(false);
	}

	@Override
	protected void TransactionToServerSendAndReceive() throws Exception {
		// The flag is raised before, not after, the inherited send-and-receive runs.
		ib_transaction_wait = true;
		super.TransactionToServerSendAndReceive();
	}

	@Override
	protected void TransactionReceivedVerify() throws Exception {
	}

	@Override
	public boolean isCollect() {
		return true;
	}

}
