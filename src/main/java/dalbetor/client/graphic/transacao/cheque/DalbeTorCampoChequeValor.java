package dalbetor.client.graphic.transacao.cheque;

import lib.graphic.window.VeSWindowException;
import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

/**
 * Money field for the cheque amount, stored on the current cheque record.
 */
public class DalbeTorCampoChequeValor extends DalbeTorCampoBaseDinheiroGenerico{	
	public static final String IS_NAME_DEFAULT="Valor";
	/**
	 * Only the constructors that take no limits apply this 0.01 minimum. The min/max constructors
	 * keep the limits given to them.
	 */
	public static final VeSDecimal VALOR_MINIMO_DEFAULT=new VeSDecimal(0.01, true);
	public DalbeTorCampoChequeValor(){
		this(DalbeTorCampoChequeValor.IS_NAME_DEFAULT);		
	}//Fim construtor default
	public DalbeTorCampoChequeValor(String as_texto){
		super(as_texto,DalbeTorCampoChequeValor.IS_NAME_DEFAULT);
		Inicializar();
	}//Fim construtor	
	public DalbeTorCampoChequeValor(VeSDecimal an_valor_minimo,VeSDecimal an_valor_maximo){
		super(an_valor_minimo,an_valor_maximo,DalbeTorCampoChequeValor.IS_NAME_DEFAULT);		
	}//Fim construtor
	public DalbeTorCampoChequeValor(VeSDecimal  an_valor_minimo,VeSDecimal  an_valor_maximo,String as_texto){
		super(an_valor_minimo,an_valor_maximo,as_texto,DalbeTorCampoChequeValor.IS_NAME_DEFAULT);
	}//Fim construtor
	private void Inicializar(){
		ValorMinimoSet(DalbeTorCampoChequeValor.VALOR_MINIMO_DEFAULT);		
	}//Fim metodo Inicializar()	
	@Override
	protected void DadoSet(VeSDecimal an_dado) {
		io_transaction_manager.TransactionGet().TransacaoChequeGet().in_cheque_valor=an_dado;		
	}//Fim metodo DadoSet(VeSDecimal)	
	@Override
	public void DadoConsistir() throws DalbeTorNoFocusChangeSign,DalbeTorProcessamentoException{					
		// Unlike the text fields, a focus-change sign from the base is not swallowed here; it
		// reaches the caller.
		super.DadoConsistir(); //Se a consistencia falhou o sinal ja foi assinalado, apenas repasse adiante		
	}//Fim metodo DadoConsistir()	
	/**
	 * Every Exception raised inside is caught below, so none leaves this method despite the throws
	 * clause.
	 */
	@Override
	public void PreConsistenciaFazer() throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
		try{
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
					// Only null is tested here. The fixed value is not copied into the dialog
					// answer.
					if (this.FixedValueGet()==null){ //Se não ha valor fixo desse campo
						ls_resposta_dialogo=DalbeTorCampoChequeValor.IS_NAME_DEFAULT;//Solicita o valor no formulario aberto
						// The dialog gets the ".##" pattern and this field, so the amount is
						// entered in the decimal form the field expects.
						this.DadoColetar(ls_resposta_dialogo,".##",this);						
						this.transferFocus(); //Essa chamada é equivalente a Apertar tab
					}//Fim if (Se não ha valor fixo desse campo)
				}//Fim if (Se o campo não esta visivel)
				super.PreConsistenciaFazer();
			}//Fim if (Se o dado deve ser coletado)
		}//Fim try
		catch(Exception ae_exc){
			new VeSWindowException("Impossivel ler o campo <VALOR>\r\n\r\n",ae_exc);				
			DalbeTorWindowTransacaoProcessar.ComponentSendCommandToItsWindow(this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW);
		}//Fim catch
	}//Fim metodo PreConsistenciaFazer()
	@Override
	protected VeSDecimal FixedValueGet(){
		return ParametersGet().TransacaoChequeGet().in_cheque_valor;
	}//Fim metodo FixedValueGet()
	/**
	 * A configuration lookup failure is printed and read as "do not collect", so the amount is
	 * neither asked for nor pre-checked.
	 */
	@Override
	public boolean isCollect(){
		boolean lb_valor_coletar=false;		
		try {
			lb_valor_coletar = io_transaction_manager.io_datastore.TransacaoChequeValorColetaVerificar();
		} catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar) {
			ao_ex_configuracao_pesquisar.printStackTrace();
		}//Fim catch
		return(lb_valor_coletar);
	}//Fim metodo isCollect()
}//Fim classe DalbeTorCampoChequeValor
