package dalbetor.client.graphic.transacao.conta;

import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Subclasses implement Calcular. Construction fails with ContaCodigoBarrasLayoutException when the
 * barcode layout is invalid.
 */
public abstract class DalbeTorCodigoBarraCalcular {

	/**
	 * Construtor padrao que faz o calculo e a consistencia do codigo de barras.
	 * @param as_codigo_barras Conteudo do codigo de barras
	 * @param as_codigo_barras_mascara Mascara do codigo de barras
	 * @throws ContaCodigoBarrasLayoutException Notificar se o layout do codigo de barras for invalido
	 */
	protected DalbeTorCodigoBarraCalcular(final String as_codigo_barras, final String as_codigo_barras_mascara) throws ContaCodigoBarrasLayoutException {
		// Calcular runs from the superclass constructor. Subclass field initializers have not run
		// yet, so it cannot rely on them.
		Calcular(as_codigo_barras);
	}

	/**
	 * Efetua o calculo do codigo de barras
	 * @param as_codigo_barras Conteudo do codigo de barras
	 * @throws ContaCodigoBarrasLayoutException Notificar se o layout do codigo de barras for invalido
	 */
	protected abstract void Calcular(final String as_codigo_barras) throws ContaCodigoBarrasLayoutException;
	
	/**
	 * Exception de formato invalido
	 * @see DalbeTorProcessamentoException
	 */
	public static class ContaCodigoBarrasLayoutException extends DalbeTorProcessamentoException {

		public ContaCodigoBarrasLayoutException() {
			// Default message is "OPERACAO NAO PERMITIDA", two CRLF line breaks, then message 32.
			this(new StringBuilder("OPERACAO NAO PERMITIDA\r\n\r\n").append(DalbeTorMessageOld.MessageGet(32).toString()).toString());
		}

		public ContaCodigoBarrasLayoutException(final String as_message) {
			super(as_message);
		}

	}
	
	
}
