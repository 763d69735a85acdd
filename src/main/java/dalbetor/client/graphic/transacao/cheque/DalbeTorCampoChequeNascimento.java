/*
 * Abstract birth-date field for a check transaction: it fixes width 85, the dd/MM/yyyy format and
 * the label, and writes each accepted date into the most recent check record of the current
 * transaction.
 */
package dalbetor.client.graphic.transacao.cheque;

import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;

public abstract class DalbeTorCampoChequeNascimento extends DalbeTorCampoBaseDataGenerico{
	public static final int IN_WIDTH_DEFAULT=85;
	public static final String IS_FORMATO_DEFAULT="dd/MM/yyyy";
	public static final String IS_NAME_DEFAULT="Data Nascimento :";
	public DalbeTorCampoChequeNascimento(){
		super(DalbeTorCampoChequeNascimento.IN_WIDTH_DEFAULT,DalbeTorCampoChequeNascimento.IS_FORMATO_DEFAULT,DalbeTorCampoChequeNascimento.IS_NAME_DEFAULT);		
	}//Fim metodo DalbeTorCampoChequeNascimento()
	public DalbeTorCampoChequeNascimento(String as_texto){
		super(DalbeTorCampoChequeNascimento.IN_WIDTH_DEFAULT,as_texto,DalbeTorCampoChequeNascimento.IS_FORMATO_DEFAULT,DalbeTorCampoChequeNascimento.IS_NAME_DEFAULT);		
	}//Fim metodo DalbeTorCampoChequeNascimento(String)	
	@Override
	protected void DadoSet(VeSDate ad_dado) {
		// Targets TransacaoChequeUltimoGet(), not TransacaoChequeGet(), so the date lands on the
		// last check entry; a null date is stored as is.
		io_transaction_manager.TransactionGet().TransacaoChequeUltimoGet().id_cheque_nascimento=ad_dado;		
	}//Fim metodo DadoSet(VeSDate)
	@Override
	public void PreConsistenciaFazer(){}
}//Fim classe DalbeTorCampoChequeNascimento
