package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Abstract RG field, 1 to 15 columns. It writes to the last cheque record, not the current one.
 */
public abstract class DalbeTorCampoChequeRG extends DalbeTorCampoBaseTextoGenerico {
	public static final int IN_WIDTH_DEFAULT=125;
	public static final int IN_MIN_COLUMNS_DEFAULT=1;
	public static final int IN_MAX_COLUMNS_DEFAULT=15;
	public static final String IS_NAME_DEFAULT="RG :";
	public DalbeTorCampoChequeRG(String as_texto){
		super(DalbeTorCampoChequeRG.IN_WIDTH_DEFAULT,DalbeTorCampoChequeRG.IN_MIN_COLUMNS_DEFAULT,DalbeTorCampoChequeRG.IN_MAX_COLUMNS_DEFAULT,as_texto,2,0,DalbeTorCampoChequeRG.IS_NAME_DEFAULT);		
	}//Fim metodo DalbeTorCampoChequeRG(String)
	public DalbeTorCampoChequeRG(){
		this("");			
	}//Fim metodo DalbeTorCampoChequeRG()
	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().is_cheque_rg=as_dado;
	}//Fim metodo DadoSet(String)
	/**
	 * Empty pre-check: visibility and collection are not decided here.
	 */
	public void PreConsistenciaFazer(){}
	public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException{
		try{
			super.DadoConsistir();
		}//Fim try
		catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior){
			// The message takes its count from MinimoColunasGet(), so it follows any change to the
			// minimum columns.
			throw new DalbeTorLimiteInferiorException("RG deve ter no mínimo "+MinimoColunasGet()+" dígitos.");
		}//Fim catch (DalbeTorLimiteInferiorException)
		catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign){
			/*Se a consistencia falhou, apenas assinala a ocorrencia e passa adiante*/
		}//Fim catch		
	}//Fim metodo DadoConsistir()	
}//Fim classe
