/*
 * Numeric field for the Private Label item number, stored in the transaction's card data as a
 * Long. Its visibility needs both the datastore's collect check and the static
 * DalbeTorCampoBasico.PreConsistenciaFazer() to be true. If the field is collected but hidden, it
 * calls DadoColetar and moves focus on. After the base write, the trimmed text is parsed with mask
 * "#" and filters the datastore.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorCampoTransacaoPrivateLabelNumeroItem extends DalbeTorCampoBaseNumericoGenerico
{

// Constantes específicas do componente, compartilhadas pelos vários componentes
public static final int      IN_WIDTH_DEFAULT = 90;
public static final int      IN_MAX_COLUMNS_DEFAULT = 11;
public static final String   IS_NAME_DEFAULT = "Número do Ítem";

/**
 * Construtor Padrão.
 */
public DalbeTorCampoTransacaoPrivateLabelNumeroItem()
 {
  super(IN_WIDTH_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IS_NAME_DEFAULT);
 }

public void DadoGravar() throws DalbeTorProcessamentoException
 {
  super.DadoGravar();

  // This filter uses mask "#", while the other Private Label fields use "##".
  io_transaction_manager.io_datastore.PrivateLabelNumeroItemFiltrar(new VeSInteger(getText().trim(), true, "#"));
 }

protected void DadoSet(VeSInteger as_dado)
 { io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_item = as_dado != null ? new Long(as_dado.longValue()) : null; }

public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
 {
  boolean lb_coletar = isCollect();
  // The field is visible only when both checks are true.
  if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
     setVisible(lb_coletar);
    else
     setVisible(false);


  // Unlike the plan and cycle fields, this one loads no bounds and never calls the base pre-check.
  // It only handles the hidden-but-collected case.
  if ( lb_coletar && !isVisible() )
    {
     DadoColetar(IS_NAME_DEFAULT, "",  this);
     transferFocus();
    }
 }

protected VeSInteger FixedValueGet()
 {
  Long ln_value = ParametersGet().TransacaoCartaoGet().in_item;
  // The stored Long is wrapped back into a VeSInteger, and null returns null.
  return  ln_value != null ? new VeSInteger(ln_value.longValue()) : null;
 }

public boolean isCollect()
 { return io_transaction_manager.io_datastore.PrivateLabelNumeroItemColetaVerificar(); }
}
