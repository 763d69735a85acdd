/*
 * Final cheque-number field of up to seven columns, stored as an integer in in_cheque_numero_final
 * of TransacaoChequeGet(). Whether it is shown and collected depends on the datastore's combined
 * initial/final collect flag and the base pre-consistency. A hidden collected field without a
 * fixed value is filled by DadoColetar. Any failure while preparing it aborts and closes the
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

public class DalbeTorCampoChequeFinal extends DalbeTorCampoBaseTextoGenerico {

   public static final int IN_WIDTH_DEFAULT = 60;
   public static final int IN_MAX_COLUMNS_DEFAULT = 7;
   public static final int IN_MIN_COLUMNS_DEFAULT = 1;
   public static final String IS_NAME_DEFAULT = "Cheque Final ";


   public DalbeTorCampoChequeFinal () // Construir 
   {
      super (DalbeTorCampoChequeFinal.IN_WIDTH_DEFAULT,
             DalbeTorCampoChequeFinal.IN_MIN_COLUMNS_DEFAULT, 
             DalbeTorCampoChequeFinal.IN_MAX_COLUMNS_DEFAULT, 
             1, 
             0, 
             DalbeTorCampoChequeFinal.IS_NAME_DEFAULT);
   }

   
   @Override
   protected void DadoSet (String as_dado) {
       // Only null maps to null; other text, empty included, is passed to the VeSInteger
       // constructor.
       io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_numero_final 
           = (as_dado == null) ? null : new VeSInteger (as_dado);
   }
   
   
   @Override
   public void DadoConsistir () throws DalbeTorProcessamentoException {

      // Empty text is rejected with its own message before the base check.
      if (this.getText().isEmpty()) {
         throw new DalbeTorProcessamentoException ("Campo <Cheque final> não pode ser vazio.");
      }

      try { super.DadoConsistir(); }
      catch (DalbeTorNoFocusChangeSign sign) {}
   }

   
   @Override
   public void PreConsistenciaFazer () throws DalbeTorProcessamentoException {
      try {
         boolean lb_coletar = this.isCollect();
         
         // Visible only when the base pre-consistency is true and the collect flag is set.
         if (DalbeTorCampoBasico.PreConsistenciaFazer() == true) {
            setVisible (lb_coletar);
         } else {
            setVisible (false);
         }

         // If the field is not collected, the method ends before the base pre-consistency. If it
         // is collected and hidden and FixedValueGet() returns null, the number is gathered
         // without the operator and focus passes on.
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
         // Any exception reports the message and its cause through VeSWindowException and sends
         // the abort-and-close command to this field's window.
         new VeSWindowException  ("Impossivel ler o campo <CHEQUE FINAL>\r\n\r\n", e);
        DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow (this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
      }
   }		
   
   
   @Override
   protected String FixedValueGet () 
   {
      // Reads the initial cheque number from the request held by the transaction manager, not from
      // the parameters, and returns it as text, or null when it is absent.
      return (io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_numero_inicial != null) ?
              io_transaction_manager.io_request.TransacaoChequeGet().in_cheque_numero_inicial.toString() :
              null;
   }
   
   
   @Override
   public boolean isCollect () {
      boolean lb_cheque_coletar = false;
      
      // Uses the flag shared by the initial and final cheque numbers; a lookup failure is printed
      // and treated as not collected.
      try { lb_cheque_coletar = io_transaction_manager.io_datastore.TransacaoChequeInicialFinalColetaVerificar(); }
      
      catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) { e.printStackTrace(); }
      
      return lb_cheque_coletar;
   }
   
}
