/*
 * Date field for the pre-authorization date: it stores the chosen date in the transaction's
 * id_transacao_original and reads its preset from ParametersGet(). Its date limits are fixed. The
 * maximum is a VeSDate built from a null Date with the dd/MM/yyyy format, and the minimum is that
 * same value shifted by a period that has -30 in its third component. Both limit setters throw, so
 * callers cannot widen or narrow the range. Visibility comes only from the datastore's collect
 * check, with no base pre-check call.
 */
package dalbetor.client.graphic.transacao.cartao;

import java.util.Date;

import lib.type.VeSDate;
import lib.type.VeSPeriod;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Classe que implementa um componente para coleta da data da pré-autorização
 */
public class DalbeTorCampoTransacaoPreAutorizacaoData extends DalbeTorCampoBaseDataGenerico
{
// Constantes específicas do componente, compartilhadas pelos vários componentes
public static final int      WIDTH_DEFAULT = 80;
public static final String   FORMATO_DEFAULT = "dd/MM/yyyy";
public static final String   NAME_DEFAULT = "Data da Pr\u00e9-autoriza\u00e7\u00e3o";

/**
 * Construtor Padrão.
 */
public DalbeTorCampoTransacaoPreAutorizacaoData()
 { this(null); }

/**
 * Construtor com o texto inicial do campo.
 */
public DalbeTorCampoTransacaoPreAutorizacaoData(String as_texto)
 {
  super(WIDTH_DEFAULT, as_texto, FORMATO_DEFAULT, NAME_DEFAULT);
 }

protected void DadoSet(VeSDate ad_dado)
 {
  // The value is stored even when null. The trace below runs only for a non-null date and prints
  // its time value, its default text and its dd/MM/yyyy text to standard error.
  io_transaction_manager.TransactionGet().id_transacao_original = ad_dado;

  if ( io_transaction_manager.TransactionGet().id_transacao_original != null )
     System.err.println("DalbeTorCampoTransacaoPreAutorizacaoData->id_transacao_original: " +
     io_transaction_manager.TransactionGet().id_transacao_original.getTime() + "-" +
     io_transaction_manager.TransactionGet().id_transacao_original.toString() + "-" +
     io_transaction_manager.TransactionGet().id_transacao_original.toString("dd/MM/yyyy"));
 }

/**
 * Unlike the card fields, this method only sets visibility and does not call the base
 * PreConsistenciaFazer.
 */
public void PreConsistenciaFazer() throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException
 { setVisible(io_transaction_manager.io_datastore.TransacaoPreAutorizacaoDataColetaVerificar()); }

public VeSDate DataMaximaGet()
 { return new VeSDate((Date) null, FORMATO_DEFAULT); }

/**
 * Any attempt to change the maximum throws IllegalStateException, and the message carries the
 * class name.
 */
public void DataMaximaSet(VeSDate ad_novo_limite)
 { throw new IllegalStateException(getClass() + ".DataMaximaSet(Date) - M\u00e9todo desabilitado"); }

public VeSDate DataMinimaGet()
  {
   VeSDate ld_data_minima = new VeSDate((Date) null, FORMATO_DEFAULT);
   // add returns a new VeSDate, so its result must be reassigned; the period is all zeros except
   // -30 in the third position.
   ld_data_minima = ld_data_minima.add(new VeSPeriod(0, 0, -30, 0, 0, 0 , 0));
   return ld_data_minima;
  }

public void DataMinimaSet(VeSDate ad_novo_limite)
 { throw new IllegalStateException(getClass() + ".DataMinimaSet(Date) - M\u00e9todo desabilitado"); }

/**
 * The preset is read from ParametersGet(), not from io_request.
 */
protected VeSDate FixedValueGet()
 { return ParametersGet().id_transacao_original; }

public boolean isCollect()
 {
  boolean ib_collect = false;
  try
    {
     // A configuration lookup failure is printed and treated as not collected (false).
     ib_collect = io_transaction_manager.io_datastore.TransacaoPreAutorizacaoDataColetaVerificar();
    }
   catch ( DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex )
     { ao_ex.printStackTrace(); }

  return ib_collect;
 }

}
