/*
 * Initial check-digit field of one column, stored as an integer in
 * in_cheque_digito_verificador_inicial of TransacaoChequeGet(). It mirrors the final check-digit
 * field: the DV-initial collect flag from the datastore and the base pre-consistency decide
 * visibility. A hidden collected field without a fixed value is filled by DadoColetar, and
 * failures abort the window. The same parameter slot supplies its fixed value, so a configured
 * initial digit skips DadoColetar.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoChequeDigitoVerificadorInicial extends DalbeTorCampoBaseTextoGenerico
{  


   public static final int IN_WIDTH_DEFAULT = 36;
   public static final int IN_MIN_COLUMNS_DEFAULT = 1;
   public static final int IN_MAX_COLUMNS_DEFAULT = 1;
   public static final String IS_NAME_DEFAULT = "D.V.";

   public DalbeTorCampoChequeDigitoVerificadorInicial () // Construir 
   {
      super (DalbeTorCampoChequeDigitoVerificadorInicial.IN_WIDTH_DEFAULT,
             DalbeTorCampoChequeDigitoVerificadorInicial.IN_MIN_COLUMNS_DEFAULT, 
             DalbeTorCampoChequeDigitoVerificadorInicial.IN_MAX_COLUMNS_DEFAULT, 
             1, 
             0, 
             DalbeTorCampoChequeDigitoVerificadorInicial.IS_NAME_DEFAULT);
   }
   
   
   @Override 
   protected void DadoSet (String as_dado) {
      // Only null maps to null; any other text, even empty, goes to the VeSInteger constructor.
      io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_digito_verificador_inicial =
         (as_dado == null) ? null : new VeSInteger (as_dado);
   }


   @Override
   public void DadoConsistir () throws DalbeTorLimiteInferiorException, 
                                       DalbeTorProcessamentoException 
   {
      // Empty text is rejected first. A lower-limit failure from the base check is then rethrown
      // with a fixed message, and the focus-change signal is swallowed.
      if (this.getText().isEmpty()) {
         throw new DalbeTorProcessamentoException ("Campo <D.V> não pode ser vazio.");
      }

      try { super.DadoConsistir (); }
      catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior) {
         throw new DalbeTorLimiteInferiorException ("Este campo não pode ser vazio...");
      }
      catch (DalbeTorNoFocusChangeSign sign) {}
   }

   
   @Override
   public void PreConsistenciaFazer () throws DalbeTorProcessamentoException {
      try {
         boolean lb_coletar = this.isCollect();
         
         // Shown only when the base pre-consistency passes and the datastore asks for this digit;
         // otherwise hidden.
         if (DalbeTorCampoBasico.PreConsistenciaFazer() == true) {
             setVisible (lb_coletar);
         } else {
             setVisible (false);
         }

         // If the field is not collected, the method returns before the base pre-consistency. If
         // it is collected and hidden, DadoColetar gathers the digit unless the parameters already
         // fix it, and focus then moves to the next component.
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
         // Any exception above is reported with its cause through VeSWindowException, then the
         // abort-and-close command goes to this field's window.
         new VeSWindowException  ("Impossivel calcular o <Digito Verificador>\r\n\r\n", e);
         DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow (this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
      }	
   }
   
   
   @Override
   protected String FixedValueGet () 
   {
      // Returns the configured initial digit as text, or null when the parameters hold none.
      return (ParametersGet().TransacaoChequeGet().in_cheque_digito_verificador_inicial != null) ?
              ParametersGet().TransacaoChequeGet().in_cheque_digito_verificador_inicial.toString() :
              null;
   }
   
   
   @Override
   public boolean isCollect () {
      boolean lb_dv_inicial_coletar = false;
      
      // A configuration lookup failure prints its stack trace, and the field counts as not
      // collected.
      try { lb_dv_inicial_coletar = io_transaction_manager.io_datastore.TransacaoChequeDVInicialColetaVerificar(); }
      
      catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) { e.printStackTrace(); }
      
      return lb_dv_inicial_coletar;
   }

}
