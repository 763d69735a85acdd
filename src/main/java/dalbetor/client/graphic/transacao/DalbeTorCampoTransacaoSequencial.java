/*
 * Holds a transaction's sequence number as a text field that is never collected interactively,
 * because isCollect always returns false. The typed or fixed text is parsed into a VeSInteger on
 * the transaction. A fixed value in the parameters is turned back into text for the field. A
 * lower-limit failure during validation becomes a signal that keeps focus on the field.
 */
package dalbetor.client.graphic.transacao;

import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorCampoTransacaoSequencial extends DalbeTorCampoBaseTextoGenerico
{
	public static final int    		   IN_WIDTH_DEFAULT         = 90;
    public static final VeSDecimal IN_VALOR_MINIMO_DEFAULT  = new VeSDecimal(1.0, true);
	public static final int    		   IN_MIN_COLUMNS_DEFAULT   = 9;
	public static final int    		   IN_MAX_COLUMNS_DEFAULT   = 9;
	public static final String 		   IS_NAME_DEFAULT          = "Código V&SPague";

	public DalbeTorCampoTransacaoSequencial()
	{
		// The default form uses a width of 90 with 9 as both the minimum and the maximum column
		// count.
		this(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IS_NAME_DEFAULT);
	}

	protected DalbeTorCampoTransacaoSequencial(int an_width, int an_min_columns, int an_max_columns, String as_name)
	{
		super(an_width, an_min_columns, an_max_columns, 1, 0, as_name);
	}

	protected void DadoSet(String an_dado)
	{
		// The text is parsed as an integer when stored; null clears the transaction's sequence
		// number.
		io_transaction_manager.TransactionGet().in_sequencial = (an_dado != null) ? new VeSInteger(an_dado) : null;
	}

	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		try
		{
			super.DadoConsistir();
		}
		catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior)
		{
			// Only a lower-limit failure is converted, and the original exception is discarded;
			// processing failures still propagate to the caller.
			throw new DalbeTorNoFocusChangeSign();
		}
	}

	protected String FixedValueGet()
	{
		// Converts the parameter's integer back to text, since the base class works with strings.
		return (ParametersGet().in_sequencial != null) ? ParametersGet().in_sequencial.toString() : null;
	}

	public boolean isCollect()
	{
		return false;
	}
}
