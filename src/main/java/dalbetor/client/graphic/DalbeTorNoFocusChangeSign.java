package dalbetor.client.graphic;

/**
 * Sinal (sem mensagem) lançado pela consistência de um componente da transação: o dado não foi
 * aceito e o foco deve permanecer no mesmo componente.
 */
public class DalbeTorNoFocusChangeSign extends Exception
{
	private static final long serialVersionUID = 1L;

	public DalbeTorNoFocusChangeSign()
	{
		super();
	}
}
