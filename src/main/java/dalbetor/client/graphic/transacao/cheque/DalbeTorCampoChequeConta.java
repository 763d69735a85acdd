/*
 * Account-number field of a cheque transaction, written to in_cheque_conta of
 * TransacaoChequeGet(). The datastore's collect flag and the base pre-consistency result together
 * decide whether it is shown. A hidden field that is collected and has no fixed parameter value is
 * filled by DadoColetar instead of by the operator. A fixed account in the parameters wins in both
 * FixedValueGet and DadoSet, and any failure while preparing the field aborts and closes the
 * owning window.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoChequeConta extends DalbeTorCampoBaseTextoGenerico  {

   public static final int WIDTH_DEFAULT = 117;
   public static final int MINIMUM_COLUMNS_DEFAULT = 5;
   public static final String IS_NAME_DEFAULT = "Conta ";

   public DalbeTorCampoChequeConta () { // Construir 
      super (DalbeTorCampoChequeConta.WIDTH_DEFAULT, DalbeTorCampoChequeConta.MINIMUM_COLUMNS_DEFAULT,
             DalbeTorCampoChequeConta.IS_NAME_DEFAULT);
   }

   @Override
   protected void DadoSet (String as_dado) { 
   // o valor fixo dos parâmetros tem prioridade sobre o dado digitado
      io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_conta =
         (ParametersGet().TransacaoChequeGet().in_cheque_conta != null) ?  
          ParametersGet().TransacaoChequeGet().in_cheque_conta :  
         (as_dado == null || as_dado.length() == 0) ? 
          null : new VeSInteger (VeSString.Replace (VeSString.Replace (as_dado, ".", ""), "-", ""));
   }

   @Override
   public void DadoConsistir () throws DalbeTorProcessamentoException {

      // Keeps only letters, digits and spaces, so text like "..-" counts as empty here and is
      // rejected before the base check runs.
      String ls_campo = this.getTextTrim().replaceAll("[^0-9A-Za-z ]", "");
      
      if (ls_campo.trim() == null ||
          ls_campo.trim().isEmpty()) {
         throw new DalbeTorProcessamentoException ("Campo <CONTA> não pode ser vazio.");
      }

      try { 
         super.DadoConsistir(); 
      } catch (DalbeTorNoFocusChangeSign sign) { }
   }

   
   @Override
   public void PreConsistenciaFazer () throws DalbeTorProcessamentoException {
      try {
         boolean lb_coletar = this.isCollect();
         
         // The field is visible only when the base pre-consistency passes and the datastore asks
         // for collection; otherwise it is hidden.
         if (DalbeTorCampoBasico.PreConsistenciaFazer() == true) {
            setVisible (lb_coletar);
         } else {
            setVisible (false);
         }

         // If the field is collected but hidden and has no fixed value, the data is gathered
         // without the operator. If it is not collected, the method returns early and skips the
         // base pre-consistency.
         if (lb_coletar) {
            if (isVisible() == false) { /* só pode "coletar" sem o operador ver se o campo não for mais VISIBLE */
               if (FixedValueGet() == null) {
                  DadoColetar (IS_NAME_DEFAULT, null);
                  transferFocus(); // o dado já foi coletado; passa o foco adiante
               }
            }
             
         } else return;
        
         super.PreConsistenciaFazer();

      } catch (Exception e) {
         // Any exception while preparing the field builds a VeSWindowException with its cause,
         // then sends the abort-and-close command to the window that contains this field.
         new VeSWindowException  ("Impossivel ler o campo <CONTA>\r\n\r\n", e);
         DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow (this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
      } 

   }



   @Override
   protected String FixedValueGet () {
      return (ParametersGet().TransacaoChequeGet().in_cheque_conta != null) ?
              ParametersGet().TransacaoChequeGet().in_cheque_conta.toString() :
              null;
   }
   
   
   @Override
   public boolean isCollect () {
      boolean lb_conta_coletar = false;
      
      // A configuration lookup failure is printed and treated as not collecting.
      try { lb_conta_coletar = io_transaction_manager.io_datastore.TransacaoChequeContaColetaVerificar(); }
      catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) { e.printStackTrace(); }
      
      return lb_conta_coletar;
   }

}
