package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Classe contém o CMC7 Final do Cheque.
 */
public class DalbeTorCampoChequeCMC7Final extends DalbeTorCampoBaseTextoGenerico {
	
	public static final int	IN_WIDTH_DEFAULT         = 270; // Qtd. características * Qtd. pixels de impressão de um caractere no VDU
	public static final int	IN_MIN_COLUMNS_DEFAULT   = 0;   // Qtd. mínima de características da máscara
	public static final int	IN_MAX_COLUMNS_DEFAULT   = 30;  // Qtd. máxima de características da máscara
	public static final String IS_NAME_DEFAULT       = "CMC7 Final ";

	public DalbeTorCampoChequeCMC7Final() {
		super(IN_WIDTH_DEFAULT, IN_MIN_COLUMNS_DEFAULT, IN_MAX_COLUMNS_DEFAULT, 1, 0, IS_NAME_DEFAULT);
	}

	@Override
	protected void DadoSet(String as_dado) {
		// The argument is ignored. The stored value is the field text with every space removed, or
		// null when nothing is left.
		io_transaction_manager.TransactionGet().TransacaoChequeGet().is_cheque_cmc7_final = (getText().replaceAll(" ", "") != null && getText().replaceAll(" ", "").length() != 0 ? getText().replaceAll(" ", "") : null);
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException {
		
		// CMC7 FINAL DEVE SER PREENCHIDO OBRIGATORIAMENTE
		if (!getText().trim().isEmpty()) {
			try {
				super.DadoConsistir();
			}
			catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign) {
				// Não fazer nada
			}
		}
		else
			throw new DalbeTorProcessamentoException("Campo <CMC7 FINAL> não pode ser vazio.");
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
		
		boolean lb_coletar = isCollect();
		
		// A passing pre-check enables this field again. A failing one only hides it and leaves the
		// enabled state as it was.
		if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
			// Coletar o dado somente se o campo for visível
			setVisible(lb_coletar);
			
			// Liberar o campo para edição
			setEnabled(true);
		}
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
		// The start CMC7 counts as the fixed value here. A hidden final field is therefore
		// auto-collected only when no start CMC7 is held.
		return io_transaction_manager.TransactionGet().
					TransacaoChequeGet().is_cheque_cmc7;
	}

	@Override
	public boolean isCollect() {
		
		boolean	lb_cmc7_final_coletar	= false;
		
		// Verificar na parametrização da Rede se o campo deve ser coletado
		try {
            // A failed configuration lookup means the field is not collected.
            lb_cmc7_final_coletar = io_transaction_manager.io_datastore.TransacaoChequeCMC7FinalColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ae_ex_configuracao_pesquisar) {
			ae_ex_configuracao_pesquisar.printStackTrace();
		}

    return lb_cmc7_final_coletar;
	}

}
