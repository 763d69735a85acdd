/*
 * Area-code (DDD) field of up to four columns, stored as typed in is_cheque_telefone_ddd of
 * TransacaoChequeUltimoGet(). Its pre-consistency follows the same pattern as the other collected
 * cheque fields: the datastore's collect flag and the base pre-consistency decide visibility. A
 * hidden collected field with no fixed value is filled by DadoColetar. The fixed value comes
 * straight from the parameters' is_cheque_telefone_ddd.
 */
package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorCampoChequeDDD extends DalbeTorCampoBaseTextoGenerico {

   public static final int IN_WIDTH_DEFAULT = 36;
   public static final int IN_MIN_COLUMNS_DEFAULT = 1;
   public static final int IN_MAX_COLUMNS_DEFAULT = 4;
   public static final String IS_NAME_DEFAULT = "Número DDD";

   public DalbeTorCampoChequeDDD () // Construir 
   {
      super (DalbeTorCampoChequeDDD.IN_WIDTH_DEFAULT, 
             DalbeTorCampoChequeDDD.IN_MIN_COLUMNS_DEFAULT, 
             DalbeTorCampoChequeDDD.IN_MAX_COLUMNS_DEFAULT, 
	     1, 
             0, 
             DalbeTorCampoChequeDDD.IS_NAME_DEFAULT);
   }
   
   @Override
   protected void DadoSet (String as_dado)
   {
      io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().is_cheque_telefone_ddd = as_dado;
   } 

	
   @Override
   public void DadoConsistir () throws DalbeTorLimiteInferiorException, 
                                       DalbeTorProcessamentoException 
   {
      // Checks the raw text without trimming, so a field holding only spaces passes this test and
      // goes on to the base check.
      if (this.getText() == null ||
          this.getText().isEmpty()) {
         throw new DalbeTorProcessamentoException ("Campo <DDD> não pode ser vazio.");
      }

      try { super.DadoConsistir(); }
      catch (DalbeTorNoFocusChangeSign sign) {}
   }

   
   @Override
   public void PreConsistenciaFazer () throws DalbeTorProcessamentoException {
      boolean lb_coletar = this.isCollect();
      
      if (DalbeTorCampoBasico.PreConsistenciaFazer() == true) {
          setVisible (lb_coletar);
      } else {
          setVisible (false);
      }

      // If the field is not collected, the method returns before the base pre-consistency. If it
      // is collected, hidden and has no fixed value, the data is gathered without the operator.
      // Unlike the account and check-digit fields, exceptions here are not caught and reach the
      // caller.
      if (lb_coletar) {
          if (isVisible() == false) { /* só pode "coletar" sem o operador ver se o campo não for mais VISIBLE */
              if (this.FixedValueGet() == null) {
                  this.DadoColetar (IS_NAME_DEFAULT, null);
                  transferFocus(); // o dado já foi coletado; passa o foco adiante
              }
          }

      } else { return; }

      super.PreConsistenciaFazer();
   }


   @Override
   protected String FixedValueGet () {
      return ParametersGet().TransacaoChequeGet().is_cheque_telefone_ddd;
   }
   
   
   @Override
   public boolean isCollect () {
      boolean lb_ddd_coletar = false;
      
      // On a configuration lookup failure the stack trace is printed and the field is treated as
      // not collected.
      try { lb_ddd_coletar = io_transaction_manager.io_datastore.TransacaoChequeDDDColetaVerificar(); }
      catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException e) { e.printStackTrace(); }
      
      return lb_ddd_coletar;
   }
   
}
