package dalbetor.client.graphic.transacao.conta;

import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Date field for the bill's due date. The typed value is stored in, and read back from,
 * id_vencimento_data of the account passed in.
 */
public class DalbeTorCampoContaVencimento extends DalbeTorCampoBaseDataGenerico {

	public static final int IN_WIDTH_DEFAULT = 69;
	public static final String IS_FORMATO_DEFAULT = "dd/MM/yy";
	public static final String IS_NAME_DEFAULT = "Vencimento";
	
	private DalbeTorTransacao.TransacaoConta io_conta;

	public DalbeTorCampoContaVencimento(final DalbeTorTransacao.TransacaoConta ao_conta) {
		super(IN_WIDTH_DEFAULT, null, IS_FORMATO_DEFAULT, IS_NAME_DEFAULT);
		this.io_conta = ao_conta;
	}

	@Override
	protected void DadoSet(final VeSDate ad_dado) {
		this.io_conta.id_vencimento_data = ad_dado;
	}

	@Override
	protected VeSDate FixedValueGet() {
		return this.io_conta.id_vencimento_data;
	}

	@Override
	public boolean isCollect() {
		return true;
	}

	/**
	 * Sobrecarga do metodo nativo, para verificar se é neccesário fazer a
	 * digitacao da confirmacao do campo
	 */
	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
		try {
			/**
			 * Nao permitir o prenchimento vazio ou incompleto, por
			 * isso a data e obrigatoria.
			 */
			if (getDate() == null||getTextTrim().length()<8) {
				// The "dd/MM/yy" format is 8 characters, so shorter trimmed text is incomplete
				// (e.g. "01/02/2" has 7). Focus stays on the field.
				throw new DalbeTorNoFocusChangeSign();
			}
			/**
			 * Consistencia da classe base.
			 */
			super.DadoConsistir();
			/**
			 * Verificar se a confrmação e necessária.
			 */
			if (isEnabled() && io_conta.id_vencimento_data == null
			/**
			 * Verificar se a rede atual obriga a confirmar a data
			 * de vencimento.
			 */
					&& io_transaction_manager.io_datastore.ContaVencimentoNecessidadeConfirmacaoVerificar())
				/**
				 * Verificar se a pre-consistencia esta ativa.
				 */
				if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
					// The window compares the retyped text with this exact field text, not with
					// the parsed date.
					final DalbeTorWindowContaConfirmar lo_window_conta_confirmar = new DalbeTorWindowContaConfirmar(io_transaction_manager, this.getText(), this);
					final boolean lb_status = lo_window_conta_confirmar.InternalShow();
					/**
					 * Se a confirmacao nao foi feita, nao prosegue o fluxo e
					 * o campo precisa ser digitado novamente.
					 */
					if (!lb_status)
						throw new DalbeTorNoFocusChangeSign();
					/**
					 * Confirmacao ok: o campo e bloqueado para nao ser
					 * confirmado de novo.
					 */
					setEnabled(false);
				}
		} catch (final DalbeTorProcessamentoException ao_ex_formato_inválido) {
			// A processing error is replaced by message 34 for "Vencimento da conta" when a date
			// was parsed. Without a date, the original error propagates.
			if (getDate() != null)
				throw new DalbeTorProcessamentoException(DalbeTorMessageOld.MessageGet(34).toString(new Object[]{"Vencimento da conta"}));
			throw ao_ex_formato_inválido;
		}
	}

	@Override
	public void PreConsistenciaFazer() throws
			DalbeTorProcessamentoException {
		/**
		 * Faz o campo de data de vencimento só apresentar se essa funcionalidade estiver ativada.
		 */
		setVisible(DalbeTorCampoBasico.PreConsistenciaFazer());
		/**
		 * Verificar se o campo vencimento e necessário.
		 */
		if (isCollect()) {
			/**
			 * Verificar se o componente não está visível, e se o dado não foi
			 * setado por algum botao especial
			 */
			if (!isVisible() && FixedValueGet() == null) {
				// A hidden field with no fixed value is still collected through DadoColetar before
				// focus moves on.
				DadoColetar(IS_NAME_DEFAULT, IS_FORMATO_DEFAULT, this);
				/**
				 * Desvia o foco do campo. Porque ele está escondido.
				 */
				transferFocus();
			}
			// Base pre-consistency runs after the hidden-field collection.
			super.PreConsistenciaFazer();
		}
	}
	
}
