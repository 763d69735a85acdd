/*
 * Numeric field for the Private Label payment plan, stored in the transaction's card data as
 * in_plano. Its visibility needs both the datastore's collect check and the static
 * DalbeTorCampoBasico.PreConsistenciaFazer(). When the field is collected, its bounds come from
 * the datastore; if it is hidden, DadoColetar runs and focus moves on before the base pre-check.
 * After the base write, DadoGravar parses the trimmed text with "##" and filters the datastore.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Classe que implementa um campo de coleta para o plano de Pagamento para Private Label
 */
public class DalbeTorCampoTransacaoPrivateLabelPlano extends DalbeTorCampoBaseNumericoGenerico
{

// Constantes específicas do componente, compartilhadas pelos vários componentes
public static final int      IN_WIDTH_DEFAULT = 18;
public static final int      IN_MAX_COLUMNS_DEFAULT = 2;
public static final String   IS_NAME_DEFAULT = "Plano de Pagamento";
public static final String   MASK_DEFAULT = "##";

/**
 * Construtor Padrão.
 */
public DalbeTorCampoTransacaoPrivateLabelPlano()
 {
  super(IN_WIDTH_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IS_NAME_DEFAULT);
 }

protected void DadoSet(VeSInteger an_dado)
  { io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_plano = an_dado != null ? new VeSInteger(an_dado.intValue()) : null; }

public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
 {
  boolean lb_coletar = isCollect();
  // The field is visible only if the static check and isCollect() are both true. A false static
  // check hides it even when collection is required.
  if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
     setVisible(lb_coletar);
    else
     setVisible(false);

  if ( lb_coletar )
    {
     // The datastore bounds are applied before the base pre-check.
     ValorMinimoSet(io_transaction_manager.io_datastore.PrivateLabelPlanoMinimoGet());
     ValorMaximoSet(io_transaction_manager.io_datastore.PrivateLabelPlanoMaximoGet());

     if ( !isVisible() )
       {
        // Unlike the cycles field, null is passed here instead of an empty string; afterwards
        // focus moves to the next component.
        DadoColetar(IS_NAME_DEFAULT, null,  this);
        transferFocus();
       }

     super.PreConsistenciaFazer();
    }
 }

protected VeSInteger FixedValueGet()
 {
  VeSInteger ln_value = ParametersGet().TransacaoCartaoGet().in_plano;
  // A fresh VeSInteger is built from longValue(), and null returns null.
  return  ln_value != null ? new VeSInteger(ln_value.longValue()) : null;
 }

public void DadoGravar() throws DalbeTorProcessamentoException
 {
  super.DadoGravar();

  // The datastore filter runs only after super.DadoGravar() returns.
  io_transaction_manager.io_datastore.PrivateLabelPlanoFiltrar(new VeSInteger(getText().trim(), true, MASK_DEFAULT));
 }


public boolean isCollect()
 { return io_transaction_manager.io_datastore.PrivateLabelPlanoColetaVerificar(); }
}
