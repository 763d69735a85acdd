/*
 * Field for the cheque's CMC7 magnetic line. DadoConsistir clears every value previously split
 * into the request, then requires exactly 30 trimmed characters and cuts them into bank, branch,
 * clearing, cheque number, account and check digit, marking the entry as "Magnético". When the
 * network configuration does not collect CMC7, PreConsistenciaFazer marks the entry as "Digitado"
 * instead. Collection of a hidden field without a preset value goes through DadoColetar, like the
 * other cheque fields.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Classe contém o CMC7 do Cheque.
 */
public class DalbeTorCampoChequeCMC7 extends DalbeTorCampoBaseTextoGenerico {
	
	public static final int	IN_WIDTH_DEFAULT         = 270; // Qtd. características * Qtd. pixels de impressão de um caractere no VDU
	public static final int	IN_MIN_COLUMNS_DEFAULT   = 0;   // Qtd. mínima de características da máscara
	public static final int	IN_MAX_COLUMNS_DEFAULT   = 30;  // Qtd. máxima de características da máscara
	public static final String	NAME_DEFAULT         = "CMC7";

	public DalbeTorCampoChequeCMC7() {
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, 1, 0, NAME_DEFAULT);
	}

	@Override
	protected void DadoSet(String as_dado) {
		// The trimmed text is stored, and blank input becomes null.
		io_transaction_manager.TransactionGet().TransacaoChequeGet().is_cheque_cmc7 = (as_dado != null && !as_dado.trim().isEmpty() ? as_dado.trim() : null);
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		
		DalbeTorTransacao.TransacaoCheque	lo_transacao_cheque;
		
		// Clearing comes first, so a rejected or empty reading never leaves split values from an
		// earlier reading in the request.
		ClearVariables();
		
		if (getTextTrim() != null && !getTextTrim().isEmpty()) {

			// The length must equal IN_MAX_COLUMNS_DEFAULT, so 29 or 31 characters are rejected
			// with a retry message and nothing is split.
			if (getTextTrim().length() != IN_MAX_COLUMNS_DEFAULT)
				throw new DalbeTorProcessamentoException("Erro ao ler o CMC7 do cheque.\r\n\r\nTente novamente!");

			lo_transacao_cheque = io_transaction_manager.				
										TransactionGet().TransacaoChequeGet();
			
			// The entry type goes on the current transaction's cheque, while the split values
			// below go on the request's cheque.
			lo_transacao_cheque.is_cheque_entrada = "Magnético";
			
			// Separar os dados do cheque a partir das posições do CMC7
			io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_banco = new VeSInteger(getTextTrim().substring(0, 3));
			// Slices by index: bank 0–2, branch 3–6, clearing 8–10, initial number 11–16, full
			// number 11–18, account 19–28, and check digit 17. The characters at indexes 7 and 29
			// are not read.
			io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_agencia = new VeSInteger(getTextTrim().substring(3, 7));
			io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_compensacao = new VeSInteger(getTextTrim().substring(8, 11));
			io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_numero_inicial = new VeSInteger(getTextTrim().substring(11, 17));
			// The full number overlaps the initial number and the check digit: indexes 11–16 plus
			// 17–18.
			io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_numero = new VeSInteger(getTextTrim().substring(11, 19));
			io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_conta = new VeSInteger(getTextTrim().substring(19, 29));
			io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_digito_verificador_inicial = new VeSInteger(getTextTrim().substring(17, 18));
		}
		else if (!getTextTrim().isEmpty()) {
			lo_transacao_cheque = io_transaction_manager.				
					TransactionGet().TransacaoChequeGet();

			lo_transacao_cheque.is_cheque_entrada = "Digitado";
		}
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		
		DalbeTorTransacao.TransacaoCheque	lo_transacao_cheque;
		boolean lb_coletar = isCollect();
		
		if (DalbeTorCampoBasico.PreConsistenciaFazer())
			// Coletar o dado somente se o campo for visível
			setVisible(lb_coletar);
		else
			// Desabilitar o campo quando necessário
			setVisible(false);
		
		if (lb_coletar) {
			// A collectable field that stays hidden and has no preset CMC7 is filled through
			// DadoColetar, then passes focus on.
			if (! isVisible() && FixedValueGet() == null) {
					
				DadoColetar(NAME_DEFAULT, null);
				transferFocus();
			}

			super.PreConsistenciaFazer();
		}
		else {

			// When CMC7 is not collected, the cheque is marked "Digitado" here, before any
			// validation runs.
			lo_transacao_cheque = io_transaction_manager.				
									TransactionGet().TransacaoChequeGet();

			lo_transacao_cheque.is_cheque_entrada = "Digitado";			
		}
	}

	/**
	 * Resets the stored CMC7 and every value derived from it on the request's cheque.
	 * DadoConsistir calls this before each validation.
	 */
	public void ClearVariables() {
		io_transaction_manager.io_request.                  TransacaoChequeGet().is_cheque_cmc7 = null;
		io_transaction_manager.io_request.                  TransacaoChequeGet().in_cheque_banco = null;
		io_transaction_manager.io_request.                  TransacaoChequeGet().in_cheque_agencia = null;
		io_transaction_manager.io_request.                  TransacaoChequeGet().in_cheque_compensacao = null;
		io_transaction_manager.io_request.                  TransacaoChequeGet().in_cheque_numero_inicial = null;
		io_transaction_manager.io_request.                  TransacaoChequeGet().in_cheque_numero = null;
		io_transaction_manager.io_request.                  TransacaoChequeGet().in_cheque_conta = null;
		io_transaction_manager.io_request.                  TransacaoChequeGet().in_cheque_digito_verificador_inicial = null;
	}

	/**
	 * Guards against a missing cheque section in the parameters by returning null, which the
	 * caller treats as no fixed value.
	 */
	@Override
	protected String FixedValueGet() {
		// O campo já retorna nulo quando a variável estiver nulo
		return (ParametersGet().TransacaoChequeGet() != null ? ParametersGet().TransacaoChequeGet().is_cheque_cmc7 : null);
	}

	@Override
	public boolean isCollect() {
		
		// Defaults to false, so if the configuration lookup throws, the exception is printed and
		// CMC7 is not collected.
		boolean	lb_cmc7_coletar	= false;
		
		// Verificar na parametrização da Rede se o campo deve ser coletado
		try {
            // COLETAR E HABILITAR O CMC7
			lb_cmc7_coletar = io_transaction_manager.io_datastore.TransacaoChequeCMC7ColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ae_ex_configuracao_pesquisar) {
			ae_ex_configuracao_pesquisar.printStackTrace();
		}

		return lb_cmc7_coletar;
	}

}
