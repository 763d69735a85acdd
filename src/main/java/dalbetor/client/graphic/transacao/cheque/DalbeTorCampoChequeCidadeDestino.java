/*
 * Destination-city field for a cheque query: the typed text goes unchanged into
 * is_cheque_consultar_cidade of TransacaoChequeUltimoGet(). It has no fixed parameter value and
 * reports no collect data, so it never enters the hidden-collection path the other cheque fields
 * use. Validation is the base check, with its lower-limit failure reworded.
 */
package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorCampoChequeCidadeDestino extends DalbeTorCampoBaseTextoGenerico {

   public static final int IN_WIDTH_DEFAULT = 205;
   public static final int IN_MIN_COLUMNS_DEFAULT = 1;
   public static final int IN_MAX_COLUMNS_DEFAULT = 25;
   public static final String IS_NAME_DEFAULT = "Cidade Destino";

   /**
    * Takes initial text; otherwise it uses the same width, column range and remaining arguments as
    * the no-argument constructor.
    */
   public DalbeTorCampoChequeCidadeDestino (String as_texto) // Construir 
   {
      super (DalbeTorCampoChequeCidadeDestino.IN_WIDTH_DEFAULT, 
             DalbeTorCampoChequeCidadeDestino.IN_MIN_COLUMNS_DEFAULT,
             DalbeTorCampoChequeCidadeDestino.IN_MAX_COLUMNS_DEFAULT,
             as_texto, 2, 
             1, 
             DalbeTorCampoChequeCidadeDestino.IS_NAME_DEFAULT);
   }


   public DalbeTorCampoChequeCidadeDestino () // Construir 
   {
      super (DalbeTorCampoChequeCidadeDestino.IN_WIDTH_DEFAULT, 
             DalbeTorCampoChequeCidadeDestino.IN_MIN_COLUMNS_DEFAULT,
             DalbeTorCampoChequeCidadeDestino.IN_MAX_COLUMNS_DEFAULT, 
             2, 
             1, 
             DalbeTorCampoChequeCidadeDestino.IS_NAME_DEFAULT);
   }


   @Override
   protected String FixedValueGet () // Este campo não tem valor fixo
   {
      // Null means no configured value overrides what the operator types.
      return null;
   }


   @Override
   protected void DadoSet (String as_dado) 
   {
      io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().is_cheque_consultar_cidade = as_dado;
   } 

   @Override
   public void DadoConsistir () throws DalbeTorLimiteInferiorException, 
                                       DalbeTorProcessamentoException 
   {
      // Rethrows a lower-limit failure with a fixed message and swallows the focus-change signal,
      // so only real validation failures reach the caller.
      try { super.DadoConsistir (); }
      catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior) {
         throw new DalbeTorLimiteInferiorException ("Este campo não pode ser vazio...");
      }
      catch (DalbeTorNoFocusChangeSign sign) {}
   }

   @Override
   public void PreConsistenciaFazer () { } // NÃO há pré-consistência de coleta NESTE campo

   @Override
   public boolean isCollect () // Consultar Cidade não tem Dados de Coleta
   {
      // Always false, whatever the datastore configuration holds; the other cheque fields ask the
      // datastore at this point instead.
      return false;
   }

}
