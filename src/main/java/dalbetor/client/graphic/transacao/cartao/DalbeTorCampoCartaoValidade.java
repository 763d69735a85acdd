/*
 * Backs a card expiry field in MM/yy form and stores the date on the transaction's card record
 * after the datastore filters it. PreConsistenciaFazer uses the datastore to decide whether the
 * date is collected. A collected date is shown, prefilled in batch processing or fetched through
 * automation; when it is not collected, the chip card's expiry from the pinpad may be validated
 * instead. DadoConsistir maps the base class's range exceptions to network-specific messages.
 */
package dalbetor.client.graphic.transacao.cartao;

import java.util.Date;

import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

@SuppressWarnings("serial")
public class DalbeTorCampoCartaoValidade extends DalbeTorCampoBaseDataGenerico {

	/**
	 * The pattern also fixes the length: a complete entry of two month digits, a slash and two
	 * year digits has five characters, which DadoConsistir requires.
	 */
	private static final String IS_DATE_FORMAT = "MM/yy";
	public static final int IN_WIDTH_DEFAULT = 40;
	public static final String IS_NAME_DEFAULT = "Validade do Cartão (MM/AA)";

	public DalbeTorCampoCartaoValidade() {
		this(IN_WIDTH_DEFAULT);
	}

	public DalbeTorCampoCartaoValidade(int an_width) {
		this(an_width, null);
	}

	public DalbeTorCampoCartaoValidade(int an_width, String as_texto) {
		super(an_width, as_texto, IS_DATE_FORMAT, IS_NAME_DEFAULT);
	}

	@Override
	public void DadoGravar()
	throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
		// The typed date passes through the datastore's CartaoDataValidadeFiltrar before DadoSet
		// writes it to the card record.
		DadoSet(
				io_transaction_manager.io_datastore.CartaoDataValidadeFiltrar(
						getDate()
				)
		);
	}

	@Override
	protected void DadoSet(VeSDate ad_dado) {
		io_transaction_manager.TransactionGet()
		.TransacaoCartaoGet().id_validade = ad_dado;
	}
	
	@Override
	public void DadoConsistir()
	throws DataInvalidaException, DalbeTorProcessamentoException,
	DalbeTorNoFocusChangeSign {
		try {
			Date ld_digitado = getDate();
			// A missing date, or text shorter than five characters, is treated as incomplete
			// rather than invalid.
			if (ld_digitado == null || getTextTrim().length() < 5) {
				throw new DalbeTorNoFocusChangeSign();
			} else if (
			io_transaction_manager.io_datastore.CartaoDataValidadeConsistir() 
			&& !io_transaction_manager.io_datastore
			.RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_VISANET)) {
				// Base class range checks run only when the datastore enables expiry validation
				// and the network is not Visanet; otherwise any complete date is accepted.
				super.DadoConsistir();
			}
		} catch (DalbeTorLimiteSuperiorException ao_ex) {
			throw new DataInvalidaException();
		} catch (DalbeTorLimiteInferiorException ao_ex) {
			throw new DalbeTorProcessamentoException(
					io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
							DalbeTorMessageOld.MessageGet(28), false
					)
			);
		} catch (DalbeTorNoFocusChangeSign ao_ex) {
			// Outside batch processing the signal propagates. In batch processing the processing
			// window is aborted and the method returns normally.
			if (
			!DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR.equals(
					ParametersGet().is_tipo
			)) {
				throw new DalbeTorNoFocusChangeSign();
			} else {
				io_transaction_manager.io_wn_processar.AbortAndClose();
			}
		}
	}

	@Override
	protected VeSDate FixedValueGet() {
		return ParametersGet().TransacaoCartaoGet().id_validade;
	}

	protected class DataInvalidaException extends DalbeTorProcessamentoException {
		public DataInvalidaException() {
			super(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
					DalbeTorMessageOld.MessageGet(65),
					false
			));
		}
	}

	@Override
	public void PreConsistenciaFazer()
	throws DalbeTorProcessamentoException {
		// The field becomes visible only when the datastore asks for the date and the static base
		// pre-check also allows it.
		boolean lb_coletar = io_transaction_manager.io_datastore
		.CartaoDataValidadeVerificar();
		if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
			setVisible(lb_coletar);
		} else {
			setVisible(false);
		}
		if (lb_coletar) {
			// A batch run with a stored expiry shows it read-only in MM/yy and moves focus on
			// without validating it again.
			if (
			ParametersGet().is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR)
			&& io_transaction_manager.TransactionGet()
			.TransacaoCartaoGet().id_validade != null) {
				setEnabled(false);
				setValue(io_transaction_manager.TransactionGet()
						.TransacaoCartaoGet().id_validade.toString("MM/yy"));
				transferFocus();
			} else {
				// When the field is hidden and there is no preset value, the date is collected
				// through automation using the field's name and format.
				if (!isVisible() && FixedValueGet() == null) {
					DadoColetar(
					IS_NAME_DEFAULT,
					IS_DATE_FORMAT,
					this
					);
					transferFocus();
				}
				super.PreConsistenciaFazer();
			}
		} else if (
		io_transaction_manager.io_datastore
		.CartaoChipDataValidadeConsistir()
		) {
			// When the date is not collected, the chip card expiry read by the pinpad can still be
			// validated.
			io_transaction_manager.io_datastore.CartaoValidadeConsistir(
					io_transaction_manager.io_dv_pinpad.id_cartao_validade,
					false
			);
		}
	}
	
	@Override
	public boolean isCollect() {
		boolean ib_collect = false;
		// A configuration lookup failure is printed and the field reports false.
		try {
			ib_collect =
			io_transaction_manager.
			io_datastore.CartaoDataValidadeVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
			e.printStackTrace();
		}
		return ib_collect;
	}
}
