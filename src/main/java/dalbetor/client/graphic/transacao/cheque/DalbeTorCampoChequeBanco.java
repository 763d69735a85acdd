/*
 * Numeric field for the cheque bank code, allowing up to 30 columns. It follows the same
 * collection flow as the branch field: visibility comes from the network configuration and the
 * static pre-check, a hidden field that must be collected and has no preset value is gathered
 * through DadoColetar, and any error aborts the window. The value lives as a VeSInteger in the
 * current cheque transaction.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Classe contém o Banco do Cheque.
 */
public class DalbeTorCampoChequeBanco extends DalbeTorCampoBaseNumericoGenerico {
	
	public static final int	IN_WIDTH_DEFAULT         = 28; // Qtd. características * Qtd. pixels de impressão de um caractere no VDU
	public static final int IN_MIN_COLUMNS_DEFAULT   = 0;  // Qtd. mínima de características da máscara
	public static final int IN_MAX_COLUMNS_DEFAULT   = 30; // Qtd. máxima de características da máscara
	public static final String	IS_NAME_DEFAULT      = "Banco";
	
	public DalbeTorCampoChequeBanco(String as_texto) {
		super(IN_WIDTH_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IS_NAME_DEFAULT, as_texto);
	}

	public DalbeTorCampoChequeBanco() {
		this("");
	}
	
	@Override
	protected void DadoSet(VeSInteger ade_dado) {
		// Both null and a zero-length VeSInteger are stored as null, so an empty number never
		// reaches the transaction.
		io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_banco = (ade_dado != null && ade_dado.length() != 0 ? ade_dado : null);
	}

	@Override
	public void DadoConsistir() throws DalbeTorLimiteInferiorException,
			DalbeTorProcessamentoException {
		// Unlike the branch field, the text is not trimmed here, so whitespace-only input passes
		// this test and is left to the generic numeric check.
		if (getText() != null && !getText().isEmpty()) {
			try {
				super.DadoConsistir();
			}
			catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign) {
				// Não fazer nada
			}
		}
		else
			throw new DalbeTorProcessamentoException("Campo <BANCO> não pode ser vazio.");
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

				// The call passes this field to DadoColetar as well as the name, unlike the text
				// fields, which pass only the name and null.
				if (! isVisible() && FixedValueGet() == null) {

					DadoColetar(IS_NAME_DEFAULT, null, this);
					transferFocus();
				}

				super.PreConsistenciaFazer();
			}
		}
		catch (Exception ae_ex_cheque_banco) {
			// Errors are not propagated. The window receives the abort-and-close command instead,
			// so the transaction stops at this field.
			new VeSWindowException("Impossivel ler o campo <BANCO>\r\n\r\n", ae_ex_cheque_banco);
			DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
		}
	}
	
	@Override
	protected VeSInteger FixedValueGet() {
		// The preset bank is returned as the VeSInteger itself, and null means there is no fixed
		// value.
		return ParametersGet().TransacaoChequeGet().in_cheque_banco;
	}

	@Override
	public boolean isCollect() {
		
		boolean	lb_banco_coletar	= false;
		
		// Verificar na parametrização da Rede se o campo deve ser coletado
		try {
            // If the configuration lookup throws, the exception is printed and false is returned,
            // which hides the field.
            lb_banco_coletar = io_transaction_manager.io_datastore.TransacaoChequeBancoColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ae_ex_configuracao_pesquisar) {
			ae_ex_configuracao_pesquisar.printStackTrace();
		}

        return lb_banco_coletar;
	}

}
