/*
 * Pads non-empty identifications to fifteen characters with "0" through VeSString.Align, without
 * calling the base class check.
 */
package dalbetor.common;

import lib.type.VeSString;

import dalbetor.exception.DalbeTorException;

public class DalbeTorUtilSicredi extends DalbeTorUtil
{
	/* (non-Javadoc)
	 * @see dalbetor.common.DalbeTorUtil#LojaRedeIdentificacaoConsistir(java.lang.String)
	 */
	@Override
	public String LojaRedeIdentificacaoConsistir( String as_identificacao ) throws DalbeTorException
	{
		// Null and empty input is returned as received, with no padding.
		if ( as_identificacao != null && !as_identificacao.isEmpty() )
		{
			/*
				Logo caso necessário, realiza padding ao código recebido
			 */
			as_identificacao = VeSString.Align( as_identificacao, 15, 2, "0" );
		}

		return as_identificacao;
	}
}
