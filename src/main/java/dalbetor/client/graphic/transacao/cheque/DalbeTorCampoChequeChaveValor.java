/*
 * Text field for a cheque's key value: the operator's text is stored unchanged in the
 * is_cheque_chave_valor slot of TransacaoChequeUltimoGet() on the shared transaction manager. The
 * class is abstract, so a concrete subclass must exist for it to be placed on screen. Validation
 * is the base check with a clearer message when the field is empty, and no pre-consistency step
 * runs.
 */
package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public abstract class DalbeTorCampoChequeChaveValor extends DalbeTorCampoBaseTextoGenerico {

   public static final int IN_WIDTH_DEFAULT = 165;
   public static final int IN_MIN_COLUMNS_DEFAULT = 1;
   public static final int IN_MAX_COLUMNS_DEFAULT = 20;
   public static final String IS_NAME_DEFAULT = "Valor da Chave :";

   /**
    * Uses the same layout as the no-argument constructor, but starts the field with the given
    * text.
    */
   public DalbeTorCampoChequeChaveValor (String as_texto) // Construir 
   {
      super (DalbeTorCampoChequeChaveValor.IN_WIDTH_DEFAULT, 
             DalbeTorCampoChequeChaveValor.IN_MIN_COLUMNS_DEFAULT,
             DalbeTorCampoChequeChaveValor.IN_MAX_COLUMNS_DEFAULT,
             as_texto, 2, 
             0, 
             DalbeTorCampoChequeChaveValor.IS_NAME_DEFAULT);
   }


   public DalbeTorCampoChequeChaveValor () // Construir 
   {
      super (DalbeTorCampoChequeChaveValor.IN_WIDTH_DEFAULT, 
             DalbeTorCampoChequeChaveValor.IN_MIN_COLUMNS_DEFAULT,
             DalbeTorCampoChequeChaveValor.IN_MAX_COLUMNS_DEFAULT, 
             2, 
             0, 
             DalbeTorCampoChequeChaveValor.IS_NAME_DEFAULT);
   }


   @Override
   protected void DadoSet (String as_dado) 
   {
      io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().is_cheque_chave_valor = as_dado;
   } 

   @Override
   public void DadoConsistir () throws DalbeTorLimiteInferiorException, 
                                       DalbeTorProcessamentoException 
   {
      // A lower-limit failure from the base check is rethrown with a fixed message. The
      // focus-change signal is caught and dropped, so the method returns normally in that case.
      try { super.DadoConsistir (); }
      catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior) {
         throw new DalbeTorLimiteInferiorException ("Este campo não pode ser vazio...");
      }
      catch (DalbeTorNoFocusChangeSign sign) {}
   }

   @Override
   public void PreConsistenciaFazer () { } // NÃO há pré-consistência de coleta NESTE campo
}
