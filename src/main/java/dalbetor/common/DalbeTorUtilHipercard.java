/*
 * Leaves identification checking to the base class: the override only returns the inherited
 * result.
 */
package dalbetor.common;

import dalbetor.exception.DalbeTorException;

public class DalbeTorUtilHipercard extends DalbeTorUtil
{
	@Override
	public String LojaRedeIdentificacaoConsistir( String as_identificacao ) throws DalbeTorException
	{
		return super.LojaRedeIdentificacaoConsistir( as_identificacao );
	}
}
