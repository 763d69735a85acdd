package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Phone number field, 1 to 8 columns. It is stored as text on the current cheque record.
 */
public class DalbeTorCampoChequeTelefone extends DalbeTorCampoBaseTextoGenerico {
	public static final int IN_WIDTH_DEFAULT=70;	
	public static final int IN_MIN_COLUMNS_DEFAULT=1;
	public static final int IN_MAX_COLUMNS_DEFAULT=8;	
	public static final String IS_NAME_DEFAULT="Número Telefone ";	
	public DalbeTorCampoChequeTelefone(){
		super(DalbeTorCampoChequeTelefone.IN_WIDTH_DEFAULT,DalbeTorCampoChequeTelefone.IN_MIN_COLUMNS_DEFAULT,DalbeTorCampoChequeTelefone.IN_MAX_COLUMNS_DEFAULT,1,0,DalbeTorCampoChequeTelefone.IS_NAME_DEFAULT);		
	}//Fim contrutor default
	@Override
	protected void DadoSet(String as_dado){
		io_transaction_manager.TransactionGet().TransacaoChequeGet().is_cheque_telefone=as_dado;				
	}//Fim metodo DadoSet(String)
	
	/**
	 * Empty text is rejected before the base validation runs. A DalbeTorNoFocusChangeSign from the
	 * base is swallowed.
	 */
	public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException{
		if (!getText().isEmpty()){ //Se o campo nao esta vazio
			try{
				super.DadoConsistir();
			}//Fim try
			catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign){
				/*Se a consistencia falhou, apenas assinala a ocorrencia e passa adiante*/
			}//Fim catch
		}//Fim if (Se o campo nao esta vazio)
		else{ //Se o campo esta vazio
			throw new DalbeTorProcessamentoException("Campo <TELEFONE> não pode ser vazio.");			
		}//Fim else (Se o campo esta vazio)
	}//Fim metodo DadoConsistir()	
	
	/**
	 * Same flow as the first-number field but without a catch. Exceptions from the dialog or the
	 * base pre-check reach the caller instead of closing the window.
	 */
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{		
		boolean lb_coletar=isCollect(); //Determina se esse dado deve ser coletado ou não
		// When this is false the field is always hidden. Its value then comes only from the fixed
		// parameter or the dialog.
		if (DalbeTorCampoBasico.PreConsistenciaFazer()){ //Se foi requisitado opcionalidade nesse campo
			this.setVisible(lb_coletar); //Torna o campo visivel de acordo a necessidade de sua coleta			
		}//Fim if (Se foi requisitado opcionalidade nesse campo)
		else{ //Se não foi requisitado opcionalidade nesse campo
			this.setVisible(false); //Oculta o campo
		}//Fim else (Se não foi requisitado opcionalidade nesse campo)		
		if(lb_coletar){ //Se o dado deve ser coletado
			if (!this.isVisible()){ //Se o campo não esta visivel
				String ls_resposta_dialogo=null; //Zera a representacao de resposta do dialogo para o campo
				if ((ls_resposta_dialogo=this.FixedValueGet())==null){ //Se não ha valor fixo desse campo
					ls_resposta_dialogo=DalbeTorCampoChequeTelefone.IS_NAME_DEFAULT;//Solicita o valor no formulario aberto
					this.DadoColetar(ls_resposta_dialogo,null);
					this.transferFocus(); //Essa chamada é equivalente a Apertar tab
				}//Fim if (Se não ha valor fixo desse campo)
			}//Fim if (Se o campo não esta visivel)
			super.PreConsistenciaFazer();
		}//Fim if (Se o dado deve ser coletado)				
	}//Fim metodo PreConsistenciaFazer()	
	
	/**
	 * Only null triggers the dialog. Any non-null parameter string, even an empty one, is taken as
	 * fixed.
	 */
	protected String FixedValueGet(){
		return(ParametersGet().TransacaoChequeGet().is_cheque_telefone);		
	}//Fim metodo FixedValueGet()
	
	/**
	 * A configuration lookup failure is printed and read as "do not collect".
	 */
	public boolean isCollect(){		
		boolean lb_telefone_coletar=false;		
		try {
			lb_telefone_coletar=io_transaction_manager.io_datastore.TransacaoChequeTelefoneColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
			ao_ex_configuracao_pesquisar.printStackTrace();
		}//Fim catch		
		return(lb_telefone_coletar);
	}//Fim metodo isCollect()	
}//Fim DalbeTorCampoChequeTelefone
