/*
 * Provides the text field for the address number, with width 53 and column bounds 0 and 6 passed
 * to the generic text base. PreConsistenciaFazer shows the field only when both the shared
 * DalbeTorCampoBasico check and the datastore's collection flag allow it. A field that is
 * collected but hidden is filled by DadoColetar, and focus moves on. DadoConsistir rejects blank
 * input, and DadoSet stores the value on the transaction. DadoGravar saves through the base class
 * and then filters the datastore by the trimmed number.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorCampoTransacaoEnderecoNumero
    extends DalbeTorCampoBaseTextoGenerico {

  public static final int WIDTH_DEFAULT = 53;

  public static final int MINIMUM_COLUMNS_DEFAULT = 0;

  public static final int MAXIMUM_COLUMNS_DEFAULT = 6;

  public static final String NAME_DEFAULT = "Número";

  // ########################################################## //
  // ################ ###################################### //
  // ################ CONSTRUTOR ########################## //
  // ################ ###################################### //

  public DalbeTorCampoTransacaoEnderecoNumero() {
    super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT,
              0, 0, NAME_DEFAULT);
  }

  // ########################################################## //
  // ################ ###################################### //
  // ################ ABSTRACT ############################ //
  // ################ ###################################### //

  // ---------------------------------------------------------------------------------- //
  // ---------------------------------------------------- MENSAGENS -------- //
  // ---------------------------------------------------------------------------------- //

  public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {
    boolean lb_coletar = isCollect();
    // The static base check decides whether this field may be shown at all; when it returns false,
    // the field is hidden regardless of the collection flag.
    if (DalbeTorCampoBasico.PreConsistenciaFazer())
      setVisible(lb_coletar);
    else
      setVisible(false);
    if (lb_coletar) {

      if (!isVisible()) {

        // Hidden but required means the value is gathered through DadoColetar with a null mask,
        // and focus is moved so the user never lands on an invisible field.
        DadoColetar(NAME_DEFAULT, null);
        transferFocus();
      }
    }
  }

  // ---------------------------------------------------------------------------------- //
  // ------------------------------------------------------ DADOS ---------- //
  // ---------------------------------------------------------------------------------- //

  protected void DadoSet(String as_dado) {
    // Blank input becomes null, so later checks on the transaction see "no number" rather than
    // spaces.
    this.io_transaction_manager.TransactionGet().is_endereco_numero =
        ( (as_dado != null && as_dado.trim().length() != 0) ? as_dado : null);
  }

  protected String FixedValueGet() {
    return ParametersGet().is_endereco_numero;
  }

  // ---------------------------------------------------------------------------------- //
  // ----------------------------------------------- PERSISTENCIA -------- //
  // ---------------------------------------------------------------------------------- //

  public void DadoGravar() throws DalbeTorProcessamentoException {
    super.DadoGravar();
    // The trimmed text is passed to the filter after the base save succeeds, so a failing save
    // skips filtering.
    this.io_transaction_manager.io_datastore.TransacaoEnderecoNumeroFiltrar(
        getTextTrim());
  }

  public void DadoConsistir() throws DalbeTorLimiteInferiorException,
      DalbeTorProcessamentoException {
    String ls_valor = getText().trim();
    // The test uses <= against a minimum of 0, so an empty or all-space entry fails, while a
    // single non-blank character such as "7" passes; the second message argument is an empty
    // string.
    if (ls_valor.length() <= MinimoColunasGet()) {
      throw new DalbeTorLimiteInferiorException(DalbeTorMessageOld.MessageGet(6).
                                                    toString(new Object[] {
                                                           getName(),
          "" }));
    }
  }

  public boolean isCollect() {
    boolean ib_collect = false;
    try {
      ib_collect = this.io_transaction_manager.io_datastore.
          TransacaoEnderecoNumeroColetaVerificar();
    }
    catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) {
      // A lookup failure prints the stack trace and leaves the result false, so the field is
      // treated as not collected.
      e.printStackTrace();
    }
    return ib_collect;
  }

}
