package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Classe para o Tipo de Chave do cheque.
 */
public abstract class DalbeTorCampoChequeChaveTipo extends DalbeTorCampoBaseTextoGenerico {

	public static final int IN_WIDTH_DEFAULT        = 36; // Qtd. características * Qtd. pixels de impressão de um caractere no VDU
	public static final int IN_MIN_COLUMNS_DEFAULT	= 0;  // Qtd. mínima de características da máscara
	public static final int IN_MAX_COLUMNS_DEFAULT	= 4;  // Qtd. máxima de características da máscara
	public static final String IS_NAME_DEFAULT      = "Tipo Chave";

	public DalbeTorCampoChequeChaveTipo(String as_texto) {
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, as_texto, 2, 0, IS_NAME_DEFAULT);
	}
	
	public DalbeTorCampoChequeChaveTipo() {
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, 2, 0, IS_NAME_DEFAULT);
	}


	@Override
	protected void DadoSet(String as_dado) {
		// The value is written to the last cheque of the transaction, not to the main cheque
		// record.
		io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().is_cheque_chave = as_dado;
	}

	@Override
	public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException {

		try {
			super.DadoConsistir();
		} catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior) {
			// The base lower-limit error is replaced by an empty-field message, so its own detail
			// is lost.
			throw new DalbeTorLimiteInferiorException("Este campo não pode ser vazio...");
		}
		catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign) {
			// Não fazer nada
		}
	}

	/**
	 * This does nothing, so this field never hides itself or auto-collects the way the other
	 * cheque fields do.
	 */
	@Override
	public void PreConsistenciaFazer() {
		// Não fazer nada
	}

}
