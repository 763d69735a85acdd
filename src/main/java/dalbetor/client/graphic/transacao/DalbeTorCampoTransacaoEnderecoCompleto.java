/*
 * Provides the text field for a transaction's full address, which uppercases what is typed and
 * limits its length according to the card network. PreConsistenciaFazer decides visibility from
 * the datastore's collection flag and the global DalbeTorClient.VISIBLE switch, and lowers the
 * minimum length to zero for AMEX and Redecard. When the field must be collected but is hidden, it
 * collects the value without user input and passes focus on. DadoConsistir enforces the minimum
 * trimmed length, and DadoSet writes the text into the transaction. DadoGravar saves through the
 * base class and then asks the datastore to filter by address.
 */
package dalbetor.client.graphic.transacao;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public final class DalbeTorCampoTransacaoEnderecoCompleto
    extends DalbeTorCampoBaseTextoGenerico {

  public static final int WIDTH_DEFAULT = 320;

  public static final int MINIMUM_COLUMNS_DEFAULT = 5;

  public static final int MAXIMUM_COLUMNS_DEFAULT = 40;

  public static final String NAME_DEFAULT = "Endereço Completo";

  // ########################################################## //
  // ################ ###################################### //
  // ################ CONSTRUTOR ########################## //
  // ################ ###################################### //

  public DalbeTorCampoTransacaoEnderecoCompleto() {
    super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT,
              0, 0, NAME_DEFAULT);
    setDocument(new UpperCaseDocument());
    // The minimum of 5 set here is the only place it is raised again; once PreConsistenciaFazer
    // lowers it to 0 for AMEX or Redecard, it stays 0 for this instance.
    MinimoColunasSet(MINIMUM_COLUMNS_DEFAULT);
  }

  // ########################################################## //
  // ################ ###################################### //
  // ################ ABSTRACT ############################ //
  // ################ ###################################### //

  // --------------------------------------------------------- //
  // ----------------------- MENSAGENS ----------------------- //
  // --------------------------------------------------------- //

  public void DadoConsistir()
      throws DalbeTorLimiteInferiorException,
             DalbeTorProcessamentoException {
    // Length is measured after trimming, so "  AB " counts as 2 and fails a minimum of 5; message
    // 6 receives the field name and the minimum. With a minimum of 0, nothing fails.
    if (getText().trim().length() < MinimoColunasGet()) {
      throw new DalbeTorLimiteInferiorException(DalbeTorMessageOld.MessageGet(6).
          toString(new Object[] { getName(),
          Integer.toString(MinimoColunasGet()) }));
    }
  }

  public void PreConsistenciaFazer() throws
      DalbeTorProcessamentoException {
    boolean lb_coletar = isCollect();
    // The field can be shown only when both the global visibility switch and the collection flag
    // are true; with the switch off, it stays hidden even when it is collected.
    if (DalbeTorClient.VISIBLE)
      setVisible(lb_coletar);
    else
      setVisible(false);
    if (lb_coletar) {

      if (DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(this.io_transaction_manager.
          io_datastore.RedeNomeCapturar()) ||
          DalbeTorUtil.TRANSACAO_REDE_REDECARD.equals(this.io_transaction_manager.
          io_datastore.RedeNomeCapturar())) {
        // These two networks accept an empty address, so the minimum length check in DadoConsistir
        // never fails for them.
        MinimoColunasSet(0);
      }

      // The value is still required but nobody can type into a hidden field, so DadoColetar is
      // called with a null mask and focus moves to the next component.
      if (!isVisible()) {

        DadoColetar(NAME_DEFAULT, null);
        transferFocus();
      }
    }
  }

  // --------------------------------------------------------- //
  // ------------------------- DADOS ------------------------- //
  // --------------------------------------------------------- //

  protected void DadoSet(String as_dado) {
    // Empty or whitespace-only input is stored as null; otherwise the untrimmed text is stored.
    this.io_transaction_manager.TransactionGet().is_endereco_completo =
        ( (as_dado != null && as_dado.trim().length() != 0) ? as_dado : null);
  }

  protected String FixedValueGet() {
    return ParametersGet().is_endereco_completo;
  }

  // --------------------------------------------------------- //
  // ----------------------- PERSISTENCIA -------------------- //
  // --------------------------------------------------------- //

  public void DadoGravar() throws DalbeTorProcessamentoException {
    super.DadoGravar();
    // Filtering runs only after the base save returns without throwing.
    this.io_transaction_manager.io_datastore.TransacaoEnderecoFiltrar();
  }

  public boolean isCollect() {
    boolean ib_collect = false;
    try {
      // A configuration lookup failure is swallowed silently and treated as "do not collect".
      ib_collect = this.io_transaction_manager.io_datastore.
          TransacaoEnderecoColetaVerificar();
    }
    catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
           e) {}
    return ib_collect;
  }

  // ########################################################## //
  // ################ ###################################### //
  // ################ MANIPULADOR DE EVENTOS ############## //
  // ################ ###################################### //

  private class UpperCaseDocument
      extends PlainDocument {
    public void insertString(int an_length, String as_character,
                             AttributeSet ao_attribute) throws
        BadLocationException {
      // The network is read again on every insertion, so the limits follow the datastore's current
      // network rather than the one at construction.
      if (DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(
          DalbeTorCampoTransacaoEnderecoCompleto.this.io_transaction_manager.
          io_datastore.RedeNomeCapturar())) {
        // AMEX accepts insertions only while the resulting text stays within 20 characters and
        // only when the first inserted character is printable ASCII (32 to 126). Other networks
        // accept insertions while the resulting text stays within 40 characters.
        // Rejected insertions are dropped silently.
        if (getLength() + as_character.length() <= 20 &&
            as_character.charAt(0) >= 32 &&
            as_character.charAt(0) <= 126) {
          super.insertString(an_length, as_character.toUpperCase(), ao_attribute);
        }
      }
      else if (getLength() + as_character.length() <= 40) {
        // Worked example: with 38 characters present, inserting "ab" reaches 40 and is stored as
        // "AB", while inserting "abc" is dropped whole and not truncated.
        super.insertString(an_length, as_character.toUpperCase(), ao_attribute);
      }
    }
  }
}
