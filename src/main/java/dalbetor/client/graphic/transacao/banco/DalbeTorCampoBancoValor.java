/*
 * Money field labelled "Valor" that keeps no value of its own: reads and writes both go to
 * in_banco_valor of the bank transaction given to the constructor, so the field and that
 * transaction share one value.
 */
package dalbetor.client.graphic.transacao.banco;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorCampoBancoValor extends DalbeTorCampoBaseDinheiroGenerico
{
	private final DalbeTorTransacao.TransacaoBanco io_transacao_banco;
	
	public DalbeTorCampoBancoValor( DalbeTorTransacao.TransacaoBanco ao_transacao_banco )
	{
		super( "Valor" );

		this.io_transacao_banco = ao_transacao_banco;
	}
	
	@Override
	protected VeSDecimal FixedValueGet()
	{
		return( this.io_transacao_banco.in_banco_valor );
	}
	
	@Override
	protected void DadoSet( VeSDecimal an_dado )
	{
		this.io_transacao_banco.in_banco_valor = an_dado;
	}

	@Override
	public boolean isCollect()
	{
		return false;
	}
}
