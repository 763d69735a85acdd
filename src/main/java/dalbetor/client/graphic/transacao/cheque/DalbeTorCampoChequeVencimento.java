package dalbetor.client.graphic.transacao.cheque;

import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Due-date field in dd/MM/yyyy, stored on the current cheque record.
 */
public class DalbeTorCampoChequeVencimento extends DalbeTorCampoBaseDataGenerico{
	private static final String IS_DATE_FORMAT="dd/MM/yyyy";
	public static final int IN_WIDTH_DEFAULT=85;
	public static final String IS_NAME_DEFAULT="Vencimento ";
	public DalbeTorCampoChequeVencimento(){
		super(DalbeTorCampoChequeVencimento.IN_WIDTH_DEFAULT,DalbeTorCampoChequeVencimento.IS_DATE_FORMAT,DalbeTorCampoChequeVencimento.IS_NAME_DEFAULT);
	}//Fim construtor	
	@Override
	protected void DadoSet(VeSDate ad_dado) {
		io_transaction_manager.TransactionGet().TransacaoChequeGet().id_cheque_vencimento=ad_dado;
	}//Fim metodo DadoSet(VeSDate)
	
	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException,DalbeTorNoFocusChangeSign{
		super.DadoConsistir();
	}//Fim metodo DadoConsistir()
	
	/**
	 * Same flow as the other collected fields but without a catch. Dialog or base pre-check
	 * exceptions reach the caller.
	 */
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{		
		boolean lb_coletar=isCollect(); //Determina se esse dado deve ser coletado ou não
		if (DalbeTorCampoBasico.PreConsistenciaFazer()){ //Se foi requisitado opcionalidade nesse campo
			this.setVisible(lb_coletar); //Torna o campo visivel de acordo a necessidade de sua coleta			
		}//Fim if (Se foi requisitado opcionalidade nesse campo)
		else{ //Se não foi requisitado opcionalidade nesse campo
			this.setVisible(false); //Oculta o campo
		}//Fim else (Se não foi requisitado opcionalidade nesse campo)		
		if(lb_coletar){ //Se o dado deve ser coletado
			if (!this.isVisible()){ //Se o campo não esta visivel
				String ls_resposta_dialogo=null; //Zera a representacao de resposta do dialogo para o campo
				if (this.FixedValueGet()==null){ //Se não ha valor fixo desse campo
					ls_resposta_dialogo=DalbeTorCampoChequeVencimento.IS_NAME_DEFAULT;//Solicita o valor no formulario aberto
					// The dialog uses the same date format as the field, so the typed text matches
					// what the field parses.
					this.DadoColetar(ls_resposta_dialogo,DalbeTorCampoChequeVencimento.IS_DATE_FORMAT,this);
					this.transferFocus(); //Essa chamada é equivalente a Apertar tab
				}//Fim if (Se não ha valor fixo desse campo)
			}//Fim if (Se o campo não esta visivel)
			super.PreConsistenciaFazer();
		}//Fim if (Se o dado deve ser coletado)
	}//Fim metodo PreConsistenciaFazer()	
	
	/**
	 * Returns a new VeSDate on each call. This minimum cannot be replaced because DataMinimaSet
	 * always throws.
	 */
	public VeSDate DataMinimaGet(){
		return(new VeSDate());
	}//Fim metodo DataMinimaGet()
	
	/**
	 * Always throws IllegalStateException. Callers must not try to move the minimum date.
	 */
	public void DataMinimaSet(VeSDate ad_novo_limite){
		throw new IllegalStateException(getClass()+".DataMinimaSet(Date) - Método desabilitado");
	}//Fim metodo DataMinimaSet(VeSDate)	
	
	/**
	 * Only a null parameter date makes a hidden field open the dialog.
	 */
	protected VeSDate FixedValueGet(){		
		return(ParametersGet().TransacaoChequeGet().id_cheque_vencimento);						
	}//Fim metodo FixedValueGet()
	
	/**
	 * A configuration lookup failure is printed and read as "do not collect".
	 */
	public boolean isCollect(){
		boolean lb_vencimento_coletar=false;
		try {
			lb_vencimento_coletar=io_transaction_manager.io_datastore.TransacaoChequeVencimentoColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
			ao_ex_configuracao_pesquisar.printStackTrace();
		}//Fim catch
		return(lb_vencimento_coletar);
	}//Fim metodo isCollect()
}//Fim classe DalbeTorCampoChequeVencimento
