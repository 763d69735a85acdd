/*
 * Reuses the card-processing button for maintenance transactions, but constructs it disabled.
 */
package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.transacao.cartao.DalbeTorBotaoCartaoProcessar;

/**
 * Executor genérico de transação
 */
public class DalbeTorBotaoAdministracaoManutencaoProcessar extends DalbeTorBotaoCartaoProcessar
{
	public DalbeTorBotaoAdministracaoManutencaoProcessar()
	{
		// seta como desabilitado
		setEnabled(false);
	}
}
