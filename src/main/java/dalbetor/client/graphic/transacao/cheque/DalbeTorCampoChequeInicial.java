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

/**
 * Field for the first cheque number, 1 to 6 columns with mask "000000". Its value goes into the
 * current cheque record of the transaction.
 */
public class DalbeTorCampoChequeInicial extends DalbeTorCampoBaseTextoGenerico {
	public static final int IN_MAX_COLUMNS_DEFAULT=6;
	public static final int IN_MIN_COLUMNS_DEFAULT=1;	
	public static final String MASK_DEFAULT="000000";	
	public static final String IS_NAME_DEFAULT="Cheque Inicial ";		
	public static final int IN_WIDTH_DEFAULT=60;
	public DalbeTorCampoChequeInicial(){
		super(DalbeTorCampoChequeInicial.IN_WIDTH_DEFAULT,DalbeTorCampoChequeInicial.IN_MIN_COLUMNS_DEFAULT,DalbeTorCampoChequeInicial.IN_MAX_COLUMNS_DEFAULT,1,0,DalbeTorCampoChequeInicial.IS_NAME_DEFAULT);
	}//Fim construtor default
	@Override
	protected void DadoSet(String as_dado){
		// A null argument stores null instead of a VeSInteger, which clears the first number on
		// the record.
		io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_numero_inicial=(as_dado!=null?new VeSInteger(as_dado):null);				
	}//Fim metodo DadoSet(String)
	
	/**
	 * Empty text is rejected before the base validation runs. A DalbeTorNoFocusChangeSign from the
	 * base is swallowed, so the method then returns normally.
	 */
	public void DadoConsistir() throws DalbeTorProcessamentoException{
		if (!getText().isEmpty()){ //Se o campo nao esta vazio
			try{
				super.DadoConsistir();
			}//Fim try
			catch (DalbeTorNoFocusChangeSign ao_ex_no_focus_change_sign){
				/*Se a consistencia falhou, apenas assinala a ocorrencia e passa adiante*/
			}//Fim catch
		}//Fim if (Se o campo nao esta vazio)
		else{ //Se o campo esta vazio
			throw new DalbeTorProcessamentoException("Campo <CHEQUE INICIAL> não pode ser vazio.");			
		}//Fim else (Se o campo esta vazio)
	}//Fim metodo DadoConsistir()
	
	/**
	 * Steps run in order: decide collection, set visibility, ask through a dialog when the field
	 * is hidden and has no fixed value, then run the base pre-check. The base pre-check runs only
	 * when the value is collected.
	 */
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{		
		try{
			boolean lb_coletar=isCollect(); //Determina se esse dado deve ser coletado ou não
			// When this static check is false, the field is hidden even if collection is required.
			// The value must then come from the fixed parameter or the dialog.
			if (DalbeTorCampoBasico.PreConsistenciaFazer()){ //Se foi requisitado opcionalidade nesse campo
				this.setVisible(lb_coletar); //Torna o campo visivel de acordo a necessidade de sua coleta			
			}//Fim if (Se foi requisitado opcionalidade nesse campo)
			else{ //Se não foi requisitado opcionalidade nesse campo
				this.setVisible(false); //Oculta o campo
			}//Fim else (Se não foi requisitado opcionalidade nesse campo)		
			if(lb_coletar){ //Se o dado deve ser coletado
				if (!this.isVisible()){ //Se o campo não esta visivel
					String ls_resposta_dialogo=null; //Zera a representacao de resposta do dialogo para o campo
					// A hidden field with a fixed parameter value skips the dialog. Only null
					// counts as having no fixed value.
					if ((ls_resposta_dialogo=this.FixedValueGet())==null){ //Se não ha valor fixo desse campo
						ls_resposta_dialogo=DalbeTorCampoChequeInicial.IS_NAME_DEFAULT;//Solicita o valor no formulario aberto
						this.DadoColetar(ls_resposta_dialogo,null);
						this.transferFocus(); //Essa chamada é equivalente a Apertar tab
					}//Fim if (Se não ha valor fixo desse campo)
				}//Fim if (Se o campo não esta visivel)
				super.PreConsistenciaFazer();
			}//Fim if (Se o dado deve ser coletado)
		}//Fim try
		catch(Exception ae_exc){			
			new VeSWindowException("Impossivel ler o campo <CHEQUE INICIAL>\r\n\r\n",ae_exc);				
			DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);			
		}//Fim catch
	}//Fim metodo PreConsistenciaFazer()	
	
	/**
	 * Text form of the fixed first number from the parameters, or null when none is set.
	 */
	protected String FixedValueGet(){
		return (ParametersGet().TransacaoChequeGet().in_cheque_numero_inicial!=null?new StringBuilder().append(ParametersGet().TransacaoChequeGet().in_cheque_numero_inicial).toString():null);
	}//Fim metodo FixedValueGet()
	
	/**
	 * A configuration lookup failure is printed and read as "do not collect". The field is then
	 * hidden and neither asked for nor pre-checked.
	 */
	public boolean isCollect(){		
		boolean lb_cheque_coletar=false;
		try {
			lb_cheque_coletar=io_transaction_manager.io_datastore.TransacaoChequeInicialFinalColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
			ao_ex_configuracao_pesquisar.printStackTrace();
		}//Fim catch		
		return(lb_cheque_coletar);
	}//Fim metodo isCollect()
}//Fim classe DalbeTorCampoChequeInicial
