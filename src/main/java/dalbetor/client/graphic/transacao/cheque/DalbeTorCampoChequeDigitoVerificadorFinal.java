/*
 * Final check-digit field of one column, stored as an integer in
 * in_cheque_digito_verificador_final of TransacaoChequeGet(). As in the other cheque fields, the
 * datastore's DV-final flag and the base pre-consistency decide whether it is collected.
 * DadoColetar fills it when it is hidden and no fixed value exists. Its fixed value is read from
 * the parameters' initial check digit, and any error while preparing it aborts and closes the
 * owning window.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoChequeDigitoVerificadorFinal extends DalbeTorCampoBaseTextoGenerico
{ 


   public static final int IN_WIDTH_DEFAULT = 36;
   public static final int IN_MIN_COLUMNS_DEFAULT = 1;
   public static final int IN_MAX_COLUMNS_DEFAULT = 1;
   public static final String IS_NAME_DEFAULT = "D.V.";

   public DalbeTorCampoChequeDigitoVerificadorFinal () // Construir 
   {
      super (DalbeTorCampoChequeDigitoVerificadorFinal.IN_WIDTH_DEFAULT,
             DalbeTorCampoChequeDigitoVerificadorFinal.IN_MIN_COLUMNS_DEFAULT, 
             DalbeTorCampoChequeDigitoVerificadorFinal.IN_MAX_COLUMNS_DEFAULT, 
             1, 
             0, 
             DalbeTorCampoChequeDigitoVerificadorFinal.IS_NAME_DEFAULT);
   }
   
   
   @Override 
   protected void DadoSet (String as_dado) {
      // Only null maps to null; any other text, even empty, is passed to the VeSInteger
      // constructor.
      io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_digito_verificador_final =
         (as_dado == null) ? null : new VeSInteger (as_dado); 
   } 

   
   @Override
   public void DadoConsistir () throws DalbeTorProcessamentoException {

      // Empty text is rejected with its own message before the base check runs.
      if (this.getText().isEmpty()) {
         throw new DalbeTorProcessamentoException ("Campo <D.V> não pode ser vazio.");
      }

      try { super.DadoConsistir (); }
      catch (DalbeTorNoFocusChangeSign sign) {}
   }

   
   @Override
   public void PreConsistenciaFazer () throws DalbeTorProcessamentoException {
      try {
         boolean lb_coletar = this.isCollect();

         // The field is shown only when both the base pre-consistency and the DV-final collect
         // flag are true.
         if (DalbeTorCampoBasico.PreConsistenciaFazer() == true) {
            setVisible (lb_coletar);
         } else {
            setVisible (false);
         }

         // If the field is not collected, the method returns early and skips the base
         // pre-consistency. If it is collected, hidden and has no fixed value, the digit is
         // gathered without the operator and focus moves on.
         if (lb_coletar) {
             if (isVisible() == false) { /* só pode "coletar" sem o operador ver se o campo não for mais VISIBLE */
                 if (this.FixedValueGet() == null) {
                     this.DadoColetar (IS_NAME_DEFAULT, null);
                     transferFocus(); // o dado já foi coletado; passa o foco adiante
                 }
             }

         } else { return; }

         super.PreConsistenciaFazer();

      } catch (Exception e) 
      {
         // Any exception from the steps above is reported with its cause through
         // VeSWindowException, then the containing window is asked to abort and close.
         new VeSWindowException  ("Impossivel calcular o <Digito Verificador>\r\n\r\n", e);
        DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow (this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
      }	
   }		
   
   
   @Override
   protected String FixedValueGet () 
   {
       return (ParametersGet().TransacaoChequeGet().in_cheque_digito_verificador_inicial != null) ?
               ParametersGet().TransacaoChequeGet().in_cheque_digito_verificador_inicial.toString() : /* no FINAL, usa o DV INICIAL */
               null;
   }
   
   
   @Override
   public boolean isCollect () {
      boolean lb_dv_final_coletar = false;
      
      // A configuration lookup failure prints its stack trace and leaves the flag false.
      try { lb_dv_final_coletar = io_transaction_manager.io_datastore.TransacaoChequeDVFinalColetaVerificar(); }
      
      catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) { e.printStackTrace(); }
      
      return lb_dv_final_coletar;
   }
   
}
