/*
 * Provides the date field for the due date of the first instalment, in dd/MM/yyyy format. The
 * field is collected only when the configuration asks for it and the transaction's products do not
 * contain the Parcele Mais type. PreConsistenciaFazer sets the date range, collects a hidden field
 * automatically and replaces an unparsed date with the empty-date text after the base pre-check.
 * DadoSet stores the date as a one-element due-date array and logs it. DadoConsistir maps base
 * error codes 10 and 11 to messages 74 and 75, and it filters the datastore by the date only once
 * validation passes.
 */
package dalbetor.client.graphic.transacao;

import java.util.Date;

import lib.type.VeSDate;
import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorCampoTransacaoPrimeiraParcelaData
    extends DalbeTorCampoBaseDataGenerico {

  public static final int WIDTH_DEFAULT = 80;

  public static final String MASK_DEFAULT = "dd/MM/yyyy";

  public static final String NAME_DEFAULT = "1ª Parcela";

  // ########################################################## //
  // ################ ###################################### //
  // ################ CONSTRUTOR ########################## //
  // ################ ###################################### //

  public DalbeTorCampoTransacaoPrimeiraParcelaData() {
    super(WIDTH_DEFAULT, null, MASK_DEFAULT, NAME_DEFAULT);
  }

  // ---------------------------------------------------------------------------------- //
  // ------------------------------------------------- ABSTRACT ----------- //
  // ---------------------------------------------------------------------------------- //

  public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
    boolean lb_coletar = isCollect();
    if (DalbeTorCampoBasico.PreConsistenciaFazer())
      setVisible(lb_coletar);
    else
      setVisible(false);
    if (lb_coletar) {
      DataMinimaSet(this.io_transaction_manager.io_datastore.
          TransacaoPrimeiraParcelaDataMinimaGet());
      DataMaximaSet(this.io_transaction_manager.io_datastore.
          TransacaoPrimeiraParcelaDataMaximaGet());
      // Automatic collection happens only when no fixed value comes from the parameters.
      if (!isVisible() && FixedValueGet() == null) {
        DadoColetar(NAME_DEFAULT, MASK_DEFAULT, this);
        transferFocus();
      }
      super.PreConsistenciaFazer();
      // After the base pre-check, text that does not yield a date is replaced by the formatted
      // form of a null VeSDate in this mask.
      if (getDate() == null)
        setText( (new VeSDate( (Date) null, MASK_DEFAULT)).toString());
    }
  }

  // ---------------------------------------------------------------------------------- //
  // ------------------------------------------------------ DADOS ---------- //
  // ---------------------------------------------------------------------------------- //

  protected void DadoSet(VeSDate ad_dado) {
    // The single date is wrapped in a one-element array, and null produces a null array rather
    // than an empty one.
    this.io_transaction_manager.TransactionGet().id_parcela_vencimento =
        ( (ad_dado != null) ? new VeSDate[] {ad_dado} : null);

    if (this.io_transaction_manager.TransactionGet().id_parcela_vencimento != null) {
      // Every non-null set writes three renderings to standard error: epoch milliseconds, the
      // default toString, and dd/MM/yyyy.
      System.err.println(new StringBuilder(
                             "DalbeTorCampoTransacaoPrimeiraParcelaData->id_parcela_vencimento: ").
                         append(this.io_transaction_manager.TransactionGet().
                                id_parcela_vencimento[0].getTime()).
                         append("-").
                         append(this.io_transaction_manager.TransactionGet().
                                id_parcela_vencimento[0].toString()).
                         append("-").
                         append(this.io_transaction_manager.TransactionGet().
                                id_parcela_vencimento[0].toString("dd/MM/yyyy")).
                         toString());
    }
  }

  protected VeSDate FixedValueGet() {
    // Only the first element of the parameter array is used as the fixed value.
    return ( ( (ParametersGet().id_parcela_vencimento != null) ?
             ParametersGet().id_parcela_vencimento[0] : null));
  }

  public void DadoConsistir() throws
      DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException,
      DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
    try {
      // Text of exactly four characters after trimming that does not parse as a date, such as
      // "12/0", is reset to the empty-date text before the base check.
      if (VeSString.Trim(getText()).length() == 4 && getDate() == null)
        setText(new VeSDate((Date) null, MASK_DEFAULT).toString());
      super.DadoConsistir();
    }
    catch (DalbeTorProcessamentoException e) {
      DalbeTorProcessamentoException ao_ex_processamento = e;
      switch (ao_ex_processamento.getErrorCode()) {
        case 10:
          // Code 10 becomes message 74, filled with the field name, the typed date and today's
          // date, each formatted with this mask.
          ao_ex_processamento = new DalbeTorProcessamentoException(
              io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(
                  74), new Object[] {NAME_DEFAULT, getDate().toString(MASK_DEFAULT),
              new VeSDate().toString(MASK_DEFAULT)}, false),
              ao_ex_processamento);
          break;
        case 11:
          // Code 11 becomes message 75 with the field name; any other code is rethrown unchanged.
          ao_ex_processamento =
              new DalbeTorProcessamentoException(
                  io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(
                  75), new Object[] {NAME_DEFAULT}, false),
                  ao_ex_processamento);

      }
      throw ao_ex_processamento;
    }
    // This is reached only when validation did not throw, so the datastore is filtered only by an
    // accepted date.
    io_transaction_manager.io_datastore.TransacaoPrimeiraParcelaFiltrar(getDate());
  }

  public boolean isCollect() {
    boolean ib_collect = false;
    try {
      // Both conditions must hold; a lookup failure prints the stack trace and leaves the field
      // uncollected.
      ib_collect = this.io_transaction_manager.io_datastore.
          TransacaoPrimeiraParcelaColetaVerificar() &&
          !this.io_transaction_manager.io_datastore.TransacaoGet().
          is_transacao_produto.contains(DalbeTorUtil.
                                        TRANSACAO_PRODUTO_TIPO_PARCELE_MAIS);
    }
    catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
      e.printStackTrace();
    }
    return ib_collect;
  }
}
