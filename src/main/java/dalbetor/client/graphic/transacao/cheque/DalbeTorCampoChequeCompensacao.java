/*
 * Clearing-code field of up to three columns, stored as an integer in in_cheque_compensacao of
 * TransacaoChequeUltimoGet(). DadoSet turns empty text into null. PreConsistenciaFazer later
 * copies any stored value back into the field, so it shows again when the field is prepared.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public abstract class DalbeTorCampoChequeCompensacao extends DalbeTorCampoBaseTextoGenerico {

   public static final int IN_WIDTH_DEFAULT = 28;
   public static final int IN_MIN_COLUMNS_DEFAULT = 1;
   public static final int IN_MAX_COLUMNS_DEFAULT = 3;
   public static final String IS_NAME_DEFAULT = "Compensação :";

   public DalbeTorCampoChequeCompensacao (String as_texto) // Construir 
   {
      super (DalbeTorCampoChequeCompensacao.IN_WIDTH_DEFAULT, 
             DalbeTorCampoChequeCompensacao.IN_MIN_COLUMNS_DEFAULT,
             DalbeTorCampoChequeCompensacao.IN_MAX_COLUMNS_DEFAULT,
             as_texto, 1, 
             0, 
             DalbeTorCampoChequeCompensacao.IS_NAME_DEFAULT);
   }


   /**
    * Delegates with an empty string, so both constructors share one layout.
    */
   public DalbeTorCampoChequeCompensacao () // Construir 
   {
      this ("");
   }


   @Override
   protected void DadoSet (String as_dado) 
   {
      // Null or empty text stores null; any other text, such as "18", is handed to the VeSInteger
      // constructor.
      io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().in_cheque_compensacao =
         (as_dado == null || as_dado.length() == 0) ?
          null : new VeSInteger (as_dado);
   } 

   @Override
   public void DadoConsistir () throws DalbeTorLimiteInferiorException, 
                                       DalbeTorProcessamentoException 
   {
      try { super.DadoConsistir (); }
      catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior) {
         throw new DalbeTorLimiteInferiorException ("Este campo não pode ser vazio...");
      }
      catch (DalbeTorNoFocusChangeSign sign) {}
   }

   @Override
   public void PreConsistenciaFazer () 
   {
      // Reads the stored value once; when it is null, the field text is left untouched.
      VeSInteger ln_compensacao = io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().in_cheque_compensacao;

      if (ln_compensacao != null) {
         setText (io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().in_cheque_compensacao.toString());
      }
   }
}
