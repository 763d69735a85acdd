/*
 * Numeric field for the Private Label installment count, stored in the transaction's card data as
 * in_parcelas. Visibility comes only from the datastore's installments collect check, with no
 * static check. The base pre-check runs only while the field is visible. After the base write, the
 * trimmed text is parsed with "##" and filters the datastore.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Componente responsável pela Coleta ou Exibição do Número de Parcelas para
 * o Private Label
 */
public final class DalbeTorCampoTransacaoPrivateLabelNumeroParcelas extends DalbeTorCampoBaseNumericoGenerico
{

// Constantes específicas do componente, compartilhadas pelos vários componentes
public static final int      WIDTH_DEFAULT = 20;
public static final String   MASK_DEFAULT = "##";
public static final String   NAME_DEFAULT = "Número de Parcelas";
public static final int      IN_MAX_COLUMNS_DEFAULT = 2;

/**
 * Construtor vazio
 */
public DalbeTorCampoTransacaoPrivateLabelNumeroParcelas()
 {
  super(WIDTH_DEFAULT, IN_MAX_COLUMNS_DEFAULT, NAME_DEFAULT);
 }

protected VeSInteger FixedValueGet()
 {
  VeSInteger ln_value = ParametersGet().TransacaoCartaoGet().in_parcelas;
  // A new VeSInteger is built from the preset's longValue(), and null stays null.
  return  ln_value != null ? new VeSInteger(ln_value.longValue()) : null;
 }

protected void DadoSet(VeSInteger an_dado)
  { io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_parcelas = an_dado != null ? new VeSInteger(an_dado.intValue()) : null; }

public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
  {
   setVisible(io_transaction_manager.io_datastore.PrivateLabelParcelasColetaVerificar());

   // A hidden field skips the base pre-check entirely and, unlike the plan and cycle fields, gets
   // no DadoColetar call.
   if ( isVisible() )
      super.PreConsistenciaFazer();  
  }

public void DadoGravar() throws DalbeTorProcessamentoException
 {
  super.DadoGravar();

  // The filter is applied after super.DadoGravar(), with the text trimmed and parsed using "##".
  io_transaction_manager.io_datastore.PrivateLabelNumeroParcelasFiltrar(new VeSInteger(getText().trim(), true, MASK_DEFAULT));
 }


public boolean isCollect()
 { return io_transaction_manager.io_datastore.PrivateLabelParcelasColetaVerificar(); }
}
