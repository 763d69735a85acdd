/*
 * Provides the date field for a post-dated ("Bom para") date in dd/MM/yy format.
 * PreConsistenciaFazer sets visibility, loads the allowed range from the datastore and, when the
 * range is inverted, raises the maximum to the minimum. A hidden field that must be collected is
 * filled through DadoColetar before the base pre-check runs. DadoConsistir adds a Visanet rule for
 * an empty date, which blocks the focus change interactively and aborts the window in batch
 * processing. It also maps base error codes 10 and 11 to messages 78 and 75.
 */
package dalbetor.client.graphic.transacao;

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

public final class DalbeTorCampoTransacaoPredatadoData
    extends DalbeTorCampoBaseDataGenerico {

  public static final int WIDTH_DEFAULT = 70;

  public static final String MASK_DEFAULT = "dd/MM/yy";
  
  public static final String NAME_DEFAULT = "Bom para ";

  public static final String NAME_CANCEL_DEFAULT = "DATA PRE DATADO";

  // ########################################################## //
  // ################ ###################################### //
  // ################ CONSTRUTOR ########################## //
  // ################ ###################################### //

  public DalbeTorCampoTransacaoPredatadoData() {
    super(WIDTH_DEFAULT, MASK_DEFAULT, NAME_DEFAULT);
  }
  
  /**
   * Only the label changes here; DadoColetar in PreConsistenciaFazer still uses NAME_DEFAULT.
   */
  public DalbeTorCampoTransacaoPredatadoData(String as_label) {
	    super(WIDTH_DEFAULT, MASK_DEFAULT, as_label);
	  }

  public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
    boolean lb_coletar = isCollect();
    if (DalbeTorCampoBasico.PreConsistenciaFazer())
        this.setVisible(lb_coletar);
    else
        this.setVisible(false);
    if (lb_coletar) {
        DataMinimaSet(this.io_transaction_manager.io_datastore.TransacaoPredatadoDataMinimaGet());
        DataMaximaSet(this.io_transaction_manager.io_datastore.TransacaoPredatadoDataMaximaGet());
        VeSDate ld_data_minima = DataMinimaGet();
        VeSDate ld_data_maxima = DataMaximaGet();
        if (ld_data_maxima != null && ld_data_minima != null) {
            // Example: with a minimum on the 10th and a maximum on the 2nd, the maximum becomes
            // the 10th, so only the minimum date is accepted.
            if (ld_data_maxima.before(ld_data_minima))
                DataMaximaSet(ld_data_minima);
        }
        if (!isVisible() && FixedValueGet() == null) {
            DadoColetar(NAME_DEFAULT, MASK_DEFAULT, this);
            transferFocus();
        }
        // The base pre-check runs after the range is fixed, so it sees the corrected maximum.
        super.PreConsistenciaFazer();
    }
  }

  protected VeSDate FixedValueGet() {
    return ParametersGet().id_pre_datado;
  }

  public void DadoConsistir() throws
      DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException,
      DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
    try {
      Date ld_digitado = getDate();
      if (DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_transaction_manager.io_datastore.RedeNomeCapturar())) {
        // For Visanet an empty date is not allowed. Outside batch processing, focus is kept on the
        // field. In a batch, the window is aborted and closed, and execution still continues into
        // super.DadoConsistir.
        if (ld_digitado == null) {
          if (!DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR.equals(ParametersGet().is_tipo))
              throw new DalbeTorNoFocusChangeSign();
          io_transaction_manager.io_wn_processar.AbortAndClose();
        }
      }
      super.DadoConsistir();
    }
    catch (DalbeTorProcessamentoException e) {
      DalbeTorProcessamentoException ao_ex_processamento = e;
      switch (ao_ex_processamento.getErrorCode()) {
        case 10:
          // Code 10 is replaced by network message 78 and keeps the original as its cause.
          ao_ex_processamento = new DalbeTorProcessamentoException(
              io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(
                  78), false),
              ao_ex_processamento);
          break;
        case 11:
          // Code 11 is replaced by message 75 with the field's current name; any other code is
          // rethrown unchanged.
          ao_ex_processamento =
              new DalbeTorProcessamentoException(
                  io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(
                  75), new Object[] {getName()}, false),
                  ao_ex_processamento);

      }
      throw ao_ex_processamento;
    }
    catch (DalbeTorNoFocusChangeSign ao_ex) {
      // This also catches the sign thrown by the base check. Interactively it is rethrown; in
      // batch processing the window is aborted, and the method returns normally.
      if (!DalbeTorUtil.TRANSACAO_TIPO_LOTE_PROCESSAR.equals(ParametersGet().is_tipo))
          throw new DalbeTorNoFocusChangeSign();
      io_transaction_manager.io_wn_processar.AbortAndClose();
    }

  }

  protected void DadoSet(VeSDate ao_pre_datado) {
    // The value is stored as given, null included.
    io_transaction_manager.TransactionGet().id_pre_datado = ao_pre_datado;
  }

  public boolean isCollect() {
    boolean ib_collect = false;
    try {
      ib_collect = this.io_transaction_manager.io_datastore.TransacaoPredatadoDataColetaVerificar();
    }
    catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
      // A lookup failure prints the stack trace and yields false.
      e.printStackTrace();
    }
    return ib_collect;
  }
}
