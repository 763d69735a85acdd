/*
 * Text field for the telephone number of a top-up, built with width 70 and column limits 1 and 8.
 * The value goes into the transaction's phone record, which the recharge button shows on the
 * pinpad. Whether it is collected at all depends on a datastore setting.
 */
package dalbetor.client.graphic.transacao.telefone;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTelefone extends DalbeTorCampoBaseTextoGenerico
{
	public static final int    IN_WIDTH_DEFAULT        =  70;
	public static final int    IN_MIN_COLUMNS_DEFAULT  =   1;
	public static final int    IN_MAX_COLUMNS_DEFAULT  =   8;
	public static final String IS_NAME_DEFAULT         = "Número Telefone";
	
	public DalbeTorCampoTelefone(String as_texto)
	{
		super( IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, as_texto, 1, 0, IS_NAME_DEFAULT );
	}
	public DalbeTorCampoTelefone()
	{
		super( IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, 1, 0, IS_NAME_DEFAULT );
	}
	
	protected void DadoSet( String as_dado )
	{
		// Stores the entered text as is_telefone_numero on the current transaction's phone record.
		io_transaction_manager.TransactionGet().TransacaoTelefoneGet().is_telefone_numero = as_dado;
	}
	
	public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException
	{
		try
		{
			super.DadoConsistir();
		}
		catch ( DalbeTorLimiteInferiorException ao_ex_limite_inferior )
		{
			// A lower-limit failure is replaced by a message saying the field cannot be empty; the
			// no-focus-change signal from the parent is swallowed.
			throw new DalbeTorLimiteInferiorException( "Este campo não pode ser vazio..." );
		}
		catch ( DalbeTorNoFocusChangeSign sign )
		{
		}
	}

	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		boolean lb_coletar = isCollect();
		// When not collecting, nothing runs, not even the parent pre-consistency. Without
		// pre-consistency, the field stays hidden and the value is requested through DadoColetar
		// before focus moves on.
		if ( lb_coletar )
		{
			if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
			{
				setVisible( lb_coletar );
			}
			else
			{
				setVisible( false );
				DadoColetar( IS_NAME_DEFAULT, "" );
				transferFocus();
			}
			super.PreConsistenciaFazer();
		}
	}
	
	protected String FixedValueGet()
	{
		return null;
	}
	
	public boolean isCollect()
	{
		boolean ib_collect = false;
		try
		{
			ib_collect = io_transaction_manager.io_datastore.TransacaoTelefoneNumeroColetaVerificar();
		}
		catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e)
		{
			// A configuration lookup failure is printed and treated as not collecting.
			e.printStackTrace();
		}
		return ib_collect;
	}
}
