package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Abstract name field, 1 to 44 columns. It writes to the last cheque record, not the current one.
 */
public abstract class DalbeTorCampoChequeNome extends DalbeTorCampoBaseTextoGenerico {
	public static final int IN_WIDTH_DEFAULT=355;
	public static final int IN_MIN_COLUMNS_DEFAULT=1;
	public static final int IN_MAX_COLUMNS_DEFAULT=44;
	public static final String IS_NAME_DEFAULT="Nome :";
	public DalbeTorCampoChequeNome(String as_texto){
		super(DalbeTorCampoChequeNome.IN_WIDTH_DEFAULT,DalbeTorCampoChequeNome.IN_MIN_COLUMNS_DEFAULT,DalbeTorCampoChequeNome.IN_MAX_COLUMNS_DEFAULT,as_texto,2,1,DalbeTorCampoChequeNome.IS_NAME_DEFAULT);		
	}//Fim metodo DalbeTorCampoChequeNome(String)
	public DalbeTorCampoChequeNome(){
		this("");			
	}//Fim metodo DalbeTorCampoChequeNome()
	@Override
	protected void DadoSet(String as_dado) {
		io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().is_cheque_nome=as_dado;
	}//Fim metodo DadoSet(String)
	/**
	 * Empty pre-check: visibility and collection are not decided here.
	 */
	public void PreConsistenciaFazer(){}
	/**
	 * A lower-limit failure is rethrown with a fixed "cannot be empty" message. A focus-change
	 * sign is swallowed and the method returns normally.
	 */
	public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException{
		try{
			super.DadoConsistir();
		}//Fim try
		catch (DalbeTorLimiteInferiorException ao_ex_limite_inferior){
			throw new DalbeTorLimiteInferiorException("Este campo não pode ser vazio...");
		}//Fim catch (DalbeTorLimiteInferiorException)
		catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign){
			/*Se a consistencia falhou, apenas assinala a ocorrencia e passa adiante*/
		}//Fim catch
	}//Fim metodo DadoConsistir()
}//Fim classe
