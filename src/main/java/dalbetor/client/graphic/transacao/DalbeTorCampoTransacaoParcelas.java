/*
 * Provides the numeric field for the number of instalments. PreConsistenciaFazer first checks the
 * transaction value limit, then sets visibility and picks an accepted range from the transaction
 * type, private-label configuration or datastore bounds before running the base pre-check. Any
 * DalbeTorClientException raised during that sequence ends processing. DadoConsistir checks the
 * minimum and replaces base error codes 10 and 11 with network-specific messages. DadoGravar
 * relies on validation having run, because it parses the typed text again to filter the datastore.
 */
package dalbetor.client.graphic.transacao;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoTransacaoParcelas
    extends DalbeTorCampoBaseNumericoGenerico {

  public static final String IS_NAME_DEFAULT = "Parcelas";

  public static final int IN_WIDTH_DEFAULT = 20;

  public static final int IN_MAX_COLUMNS_DEFAULT = 2;

  public DalbeTorCampoTransacaoParcelas(String as_texto) {
    super(IN_WIDTH_DEFAULT,IN_MAX_COLUMNS_DEFAULT,IS_NAME_DEFAULT,as_texto);
  }

  public DalbeTorCampoTransacaoParcelas() {
    // The no-argument form passes an empty initial text.
    this("");
  }

  public void DadoGravar() throws DalbeTorProcessamentoException {
    try {
      //Obs.: na operação de cancelar transação a parcela digitada não é filtrada.
      if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction_manager.io_datastore.TransacaoGet().is_tipo)){
        // For example, "12" becomes 12; empty or non-numeric text, or a value outside short range,
        // throws NumberFormatException.
        io_transaction_manager.io_datastore.TransacaoParcelaFiltrar(new Short(getText().trim()));
      }
    }
    catch (NumberFormatException ao_ex_format) {
        // Unparsable text here means DadoConsistir did not run or did not reject the input first,
        // and the base save is skipped.
        throw new EstadoIlegalException();
    }
    super.DadoGravar();
  }

  protected void DadoSet(VeSInteger an_dado) {
    // A fresh copy is stored, so the caller's object is not shared with the transaction; null
    // stays null.
    this.io_transaction_manager.TransactionGet().in_parcelas =
        ( (an_dado != null) ? new VeSInteger(an_dado.intValue()) : null);
  }

  public void PreConsistenciaFazer() throws
      DalbeTorProcessamentoException {
    try {
      // This limit check runs before anything else. If it throws a DalbeTorClientException, the
      // whole pre-check goes to the abort handling below.
      this.io_transaction_manager.io_datastore.ValorLimiteConsistir();
      boolean lb_coletar = this.io_transaction_manager.io_datastore.TransacaoNumeroParcelasColetaVerificar();
      if (DalbeTorCampoBasico.PreConsistenciaFazer())
          this.setVisible(lb_coletar);
      else
          this.setVisible(false);
      if (lb_coletar) {
          if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(io_transaction_manager.io_datastore.TransacaoGet().is_tipo)){
              // Cancellation accepts 2 to 99 instalments regardless of the datastore bounds.
              ValorMinimoSet(new VeSInteger(2L));
              ValorMaximoSet(new VeSInteger(99L));
          }
          else if (io_transaction_manager.io_datastore.PrivateLabelParcelasColetaVerificar()) {
              // Private-label collection widens the range to 0 to 99.
              ValorMinimoSet(new VeSInteger(0L));
              ValorMaximoSet(new VeSInteger(99L));
          }
          else{
              ValorMinimoSet(this.io_transaction_manager.io_datastore.TransacaoNumeroParcelaMinimaGet());
              ValorMaximoSet(this.io_transaction_manager.io_datastore.TransacaoNumeroParcelaMaximaGet());
          }
          // The value is collected without user input only when no fixed value comes from the
          // parameters.
          if (!isVisible() && FixedValueGet() == null) {
              DadoColetar(IS_NAME_DEFAULT, null, this);
              transferFocus();
          }
          // The base pre-check runs only for a collected field and only after the range is set, so
          // it sees the final minimum and maximum.
          super.PreConsistenciaFazer();
      }

    }
    catch (DalbeTorClientException ex) {
    	// With visibility allowed, a VeSWindowException is built from the error and the processing
    	// window is aborted and closed. Otherwise a DalbeTorWindowException is built from the
    	// message, or "Transação cancelada" when there is none, and all components are removed.
    	if (DalbeTorCampoBasico.PreConsistenciaFazer()) {
            new VeSWindowException(ex);
            io_transaction_manager.io_wn_processar.AbortAndClose();
        } else {
        	new DalbeTorWindowException(null, ex.getMessage() != null ? ex.getMessage() : "Transação cancelada", Boolean.valueOf(false), null);
            io_transaction_manager.io_wn_processar.TodosComponentesRemover();
        }
    }
  }

  protected VeSInteger FixedValueGet() {
    VeSInteger ln_value = this.ParametersGet().in_parcelas;
    return ( ( (ln_value != null) ? new VeSInteger(ln_value.longValue()) : null));
  }

  public void DadoConsistir() throws
      DalbeTorLimiteSuperiorException, DalbeTorLimiteInferiorException,
      DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign {
    try {
      // For example, with a minimum of 2, text "1" throws with message 66. Non-numeric text throws
      // NumberFormatException, which is not caught here.
      if (Integer.parseInt(getText().trim()) < ValorMinimoGet().intValue())
          throw new DalbeTorProcessamentoException(io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(66), false));
      super.DadoConsistir();
    }
    catch (DalbeTorProcessamentoException e) {
      DalbeTorProcessamentoException ao_ex_processamento = e;
      // The exception thrown just above is also caught here and passes through this switch by its
      // own code. Code 10 is replaced only if the value is still below the minimum, and code 11
      // becomes message 67; any other code is rethrown unchanged.
      switch (ao_ex_processamento.getErrorCode()) {
        case 10:
          if (Integer.parseInt(getText().trim()) < ValorMinimoGet().intValue())
              ao_ex_processamento = new DalbeTorProcessamentoException(
                io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(66), false),
                ao_ex_processamento, 10);
          break;
        case 11:
            ao_ex_processamento = new DalbeTorProcessamentoException(
                    io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(67), false));
            break;
      }
      throw ao_ex_processamento;
    }
  }

  public class EstadoIlegalException extends IllegalStateException {
      private EstadoIlegalException() {
        // The message states that this method must run after another one that performs the
        // consistency check.
        super("Este método deve ser executado após outro que faz a consistência");
    }
  }

  public boolean isCollect() {
    boolean ib_collect = false;
    try {
      ib_collect = this.io_transaction_manager.io_datastore.
          TransacaoNumeroParcelasColetaVerificar();
    }
    catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
           e) {
      // A lookup failure prints the stack trace and returns false.
      e.printStackTrace();
    }
    return ib_collect;
  }

}
