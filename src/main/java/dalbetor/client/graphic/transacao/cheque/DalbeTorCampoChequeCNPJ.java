package dalbetor.client.graphic.transacao.cheque;

import lib.VeSUtil;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Classe para o campo de CNPJ ou CPF do cheque.
 */
public class DalbeTorCampoChequeCNPJ extends DalbeTorCampoBaseTextoGenerico {

	public static final int IN_WIDTH_DEFAULT        = 150; // Qtd. características * Qtd. pixels de impressão de um caractere no VDU
	/**
	 * 11 and 14 match the digit counts of a CPF and a CNPJ.
	 */
	public static final int IN_MIN_COLUMNS_DEFAULT	= 11;  // Qtd. mínima de características da máscara
	public static final int IN_MAX_COLUMNS_DEFAULT	= 14;  // Qtd. máxima de características da máscara
	public static final String IS_NAME_DEFAULT      = "CNPJ / CPF ";

	public DalbeTorCampoChequeCNPJ(String as_texto) {
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, as_texto, 1, 0, IS_NAME_DEFAULT);
	}

	public DalbeTorCampoChequeCNPJ() {
		this("");
	}

	@Override
	protected void DadoSet(String as_dado) {
		// The value is stored as given, with no blank-to-null conversion.
		io_transaction_manager.TransactionGet().TransacaoChequeGet().is_cheque_cnpj_cpf = as_dado;
	}

	@Override
	public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException {
		
		// An empty result from CnpjCpfConsistir counts as invalid input and is rejected before the
		// base checks run.
		String	ls_cnpj_cpf = VeSUtil.CnpjCpfConsistir(getText().trim());

		if (!ls_cnpj_cpf.isEmpty()) {
			try {
				super.DadoConsistir();
			}
			catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign) {
				// Não fazer nada
			}
		}
		else
			throw new DalbeTorProcessamentoException("CNPJ/CPF invalido favor informar novamente ...");
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {

		boolean lb_coletar = isCollect();

		if (DalbeTorCampoBasico.PreConsistenciaFazer())
			// Coletar o dado somente se o campo for visível
			setVisible(lb_coletar);
		else
			// Desabilitar o campo quando necessário
			setVisible(false);

		if (lb_coletar) {
			if (! isVisible() && FixedValueGet() == null) {

				DadoColetar(IS_NAME_DEFAULT, null);
				transferFocus();
			}

			super.PreConsistenciaFazer();
		}
	}

	@Override
	protected String FixedValueGet() {
		// The preset value is read from io_request, not from ParametersGet() as in the agency and
		// bank fields.
		return io_transaction_manager.io_request.TransacaoChequeGet().is_cheque_cnpj_cpf;
	}

	@Override
	public boolean isCollect() {
		
		boolean	lb_cep_cnpj_coletar	= false;
		
		// Verificar na parametrização da Rede se o campo deve ser coletado
		try {
            // A failed configuration lookup leaves this false, so the field is not collected.
            lb_cep_cnpj_coletar = io_transaction_manager.io_datastore.TransacaoChequeCPFCNPJColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ae_ex_configuracao_pesquisar) {
			ae_ex_configuracao_pesquisar.printStackTrace();
		}

        return lb_cep_cnpj_coletar;
	}

}
