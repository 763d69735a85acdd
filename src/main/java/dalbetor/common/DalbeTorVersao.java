package dalbetor.common;

import lib.VBIApplication;

/**
 * Versao e descricao da aplicacao.
 *
 */
public final class DalbeTorVersao extends VBIApplication
{
	/** Identifica versao da aplicacao */
	private static final String VERSION = "2.8.0";

	/**
	 * Construtor.<br>
	 * Sempre assume a versao declarada na <b>VERSION</b>
	 * @param as_name
	 */
	public DalbeTorVersao(String as_name)
	{
		super(as_name,
				"(TEF) Transferência Eletrônica de Fundos",
				VERSION);
	}


	/**
	 * Construtor com titulo informado.
	 * @param as_name
	 * @param as_title
	 */
	public DalbeTorVersao(String as_name, String as_title)
	{
		super(as_name,
				as_title,
				VERSION);
	}
}
