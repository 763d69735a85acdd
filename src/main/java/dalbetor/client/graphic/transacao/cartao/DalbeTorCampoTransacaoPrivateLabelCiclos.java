/*
 * Numeric field for the Private Label cycles to skip, stored in the transaction's card data as
 * in_ciclo. The pre-check combines the datastore's collect check with the static
 * DalbeTorCampoBasico.PreConsistenciaFazer(). When the field is collected, it loads its minimum
 * and maximum from the datastore. If it ends up hidden, it calls DadoColetar and moves focus on.
 * After the base write, DadoGravar parses the text with mask "##" and filters the datastore.
 */
package dalbetor.client.graphic.transacao.cartao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Componente destinado a Coleta e Exibição dos Ciclos a Pular durante
 * o Parcelamento para Private Label
 */
public class DalbeTorCampoTransacaoPrivateLabelCiclos extends DalbeTorCampoBaseNumericoGenerico
{

// Constantes específicas do componente, compartilhadas pelos vários componentes
public static final int      IN_WIDTH_DEFAULT = 20;
public static final int      IN_MAX_COLUMNS_DEFAULT = 2;
public static final String   MASK_DEFAULT = "##";
public static final String   IS_NAME_DEFAULT = "Ciclos a Pular";

/**
 * Construtor Padrão.
 */
public DalbeTorCampoTransacaoPrivateLabelCiclos()
 {
  super(IN_WIDTH_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IS_NAME_DEFAULT);
 }

protected void DadoSet(VeSInteger an_dado)
  { io_transaction_manager.TransactionGet().TransacaoCartaoGet().in_ciclo = an_dado != null ? new VeSInteger(an_dado.intValue()) : null; }

public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
 {
  boolean lb_coletar = isCollect();
  // The field is visible only when both the static check and isCollect() are true. Example: static
  // false and collect true leaves it hidden but still collected.
  if ( DalbeTorCampoBasico.PreConsistenciaFazer() )
     setVisible(lb_coletar);
    else
     setVisible(false);

  if ( lb_coletar )
    {
     // The bounds are set before the base pre-check, which runs only for collected fields.
     ValorMinimoSet(io_transaction_manager.io_datastore.PrivateLabelCiclosMinimoGet());
     ValorMaximoSet(io_transaction_manager.io_datastore.PrivateLabelCiclosMaximoGet());

     if ( !isVisible() )
       {
        // Hidden but collected, as in the example above: DadoColetar is called with the field
        // name, an empty string and this field, then focus moves to the next component.
        DadoColetar(IS_NAME_DEFAULT, "",  this);
        transferFocus();
       }

     super.PreConsistenciaFazer();
    }
 }

protected VeSInteger FixedValueGet()
 {
  VeSInteger ln_value = ParametersGet().TransacaoCartaoGet().in_ciclo;
  // A fresh VeSInteger is built from longValue(), and a null preset returns null.
  return  ln_value != null ? new VeSInteger(ln_value.longValue()) : null;
 }

public void DadoGravar() throws DalbeTorProcessamentoException
 {
  super.DadoGravar();

  // The filter runs after super.DadoGravar(), using the text trimmed and parsed with "##".
  io_transaction_manager.io_datastore.PrivateLabelCiclosFiltrar(new VeSInteger(getText().trim(), true, MASK_DEFAULT));
 }

public boolean isCollect()
 { return io_transaction_manager.io_datastore.PrivateLabelCiclosColetaVerificar(); }
}
