/*
 * Text field for the cheque branch, up to 4 characters. PreConsistenciaFazer sets visibility from
 * the network configuration and the shared static pre-check. When the field must be collected but
 * stays hidden with no preset value, it gathers the value through DadoColetar, and it aborts the
 * window on any error. DadoConsistir rejects blank text and otherwise defers to the generic text
 * check, and DadoSet stores the entry as a VeSInteger in the current cheque transaction.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Classe contém o texto da Agência.
 */
public class DalbeTorCampoChequeAgencia extends DalbeTorCampoBaseTextoGenerico {
	
	public static final int	IN_WIDTH_DEFAULT         = 37; // Qtd. características * Qtd. pixels de impressão de um caractere no VDU
	public static final int IN_MIN_COLUMNS_DEFAULT   = 1;  // Qtd. mínima de características da máscara
	public static final int IN_MAX_COLUMNS_DEFAULT   = 4;  // Qtd. máxima de características da máscara
	public static final String	IS_NAME_DEFAULT      = "Agência";
	
	public DalbeTorCampoChequeAgencia() {
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IN_MIN_COLUMNS_DEFAULT, 0, IS_NAME_DEFAULT);

	}

	@Override
	protected void DadoSet(String as_agencia) {
		// A null entry clears the stored branch instead of building a VeSInteger.
		io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_agencia = (as_agencia != null ? new VeSInteger(as_agencia) : null);
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		// Whitespace-only text counts as empty, so "   " raises the empty-field exception; a
		// focus-change sign from the generic check is swallowed, so validation simply passes.
		if (getText() != null && !getText().trim().isEmpty()) {
			try {
				super.DadoConsistir();
			}
			catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign) {
				// Não fazer nada
			}
		}
		else
			throw new DalbeTorProcessamentoException("Campo <AGENCIA> não pode ser vazio.");
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		try {
			boolean lb_coletar = isCollect();
			
			if (DalbeTorCampoBasico.PreConsistenciaFazer())
				// Coletar o dado somente se o campo for visível
				setVisible(lb_coletar);
			else
				// Desabilitar o campo quando necessário
				setVisible(false);

			if (lb_coletar) {
				
				// A collectable field that stays hidden and has no preset value in the parameters
				// is filled through DadoColetar, then passes focus on.
				if (! isVisible() && FixedValueGet() == null) {

					DadoColetar(IS_NAME_DEFAULT, null);
					transferFocus();
				}

				super.PreConsistenciaFazer();
			}
		} catch (Exception ae_ex_cheque_agencia) {
			// Any failure, including one from the collection step, builds a VeSWindowException
			// with the cause and tells the owning window to abort and close; nothing is rethrown.
			new VeSWindowException("Impossivel ler o campo <AGENCIA>\r\n\r\n",				ae_ex_cheque_agencia);
			DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
		}
	}
	
	@Override
	protected String FixedValueGet() {
		return ParametersGet().TransacaoChequeGet().in_cheque_agencia != null ? ParametersGet().TransacaoChequeGet().in_cheque_agencia.toString() : null;
	}

	@Override
	public boolean isCollect() {
		
		boolean	lb_agencia_coletar	= false;
		
		// Verificar na parametrização da Rede se o campo deve ser coletado
		try {
            // A configuration lookup failure is only printed, so the method returns false and the
            // field is not collected.
            lb_agencia_coletar = io_transaction_manager.io_datastore.TransacaoChequeAgenciaColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ae_ex_configuracao_pesquisar) {
			ae_ex_configuracao_pesquisar.printStackTrace();
		}

        return lb_agencia_coletar;
	}

}
