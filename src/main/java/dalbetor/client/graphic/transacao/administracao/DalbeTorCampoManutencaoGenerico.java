package dalbetor.client.graphic.transacao.administracao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;

/**
 * Base dos campos de texto livre da manutenção de rede (OS, técnico, ocorrência, EPS). O texto
 * digitado é tratado (sem espaços nas pontas; vazio vira null) antes de ser entregue à subclasse,
 * que o armazena na parte administrativa da transação.
 */
public abstract class DalbeTorCampoManutencaoGenerico extends DalbeTorCampoBaseTextoGenerico
{
	public static final int WIDTH_DEFAULT = 158;
	public static final int MINIMUM_COLUMNS_DEFAULT = 0;

	public DalbeTorCampoManutencaoGenerico(String as_name)
	{
		super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, as_name);
	}

	/** @param as_dado_tratado dado já tratado, null quando vazio ou em um reset. */
	protected abstract void DadoTratadoSet(String as_dado_tratado);

	protected void DadoSet(String as_dado)
	{
		DadoTratadoSet((as_dado == null || as_dado.trim().length() == 0) ? null : as_dado.trim());
	}
}
