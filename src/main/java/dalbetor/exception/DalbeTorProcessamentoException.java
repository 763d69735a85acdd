package dalbetor.exception;

/** 
 * <b>Exceção de processamento do cliente, com código de erro.</b>
 * <p>
 * <b>Tipo Planejamento:</b> DalbeTorProcessamentoException
 * </p>
 * <hr>
 *
 */
public class DalbeTorProcessamentoException extends DalbeTorClientException {

	private static final long serialVersionUID = -1294417312117449572L;
	
	/**
	 * 10 to 12 lie outside the inherited client codes 1, 2, 4, 5 and 6, so getErrorCode alone
	 * tells them apart.
	 */
	public static final int INFERIOR_LIMIT_EXCEEDED				= 10;
	public static final int SUPERIOR_LIMIT_EXCEEDED				= 11;
	public static final int SUPERIOR_LIMIT_EXCEEDED_AUTOMATION	= 12;

	/** 
	* Construtor da classe: DalbeTorProcessamentoException, sem mensagem.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorProcessamentoException
	* </p>
	*/
	public DalbeTorProcessamentoException(){
		// The cast selects the String constructor. A bare null would match the String, Throwable
		// and DalbeTorException ones.
		this((String)null);
	}

	/** 
	* Construtor da classe: DalbeTorProcessamentoException, com a mensage informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorProcessamentoException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	*
	*/
	public DalbeTorProcessamentoException(String as_message){
		this(as_message, null);
	}

	/** 
	* Construtor da classe: DalbeTorProcessamentoException, com a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorProcessamentoException
	* </p>
	* 
	* @param	ao_th_anterior	Exceção que foi lançada processando.
	*
	*/
	public DalbeTorProcessamentoException(Throwable ao_th_anterior){
		this(null, ao_th_anterior);
	}
	
	/** 
	* Construtor da classe: DalbeTorProcessamentoException.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorProcessamentoException
	* </p>
	* 
	* @param	ao_ex_dalbetor_cause	Exceção que foi lançada processando.
	*
	*/
	public DalbeTorProcessamentoException(DalbeTorException ao_ex_dalbetor_cause){
		// Copies the cause's code, so the cause must not be null. Java picks this constructor only
		// when the argument's static type is DalbeTorException; a cause typed as Throwable gets
		// UNKNOW_ERROR.
		this(null, ao_ex_dalbetor_cause, ao_ex_dalbetor_cause.getErrorCode());
	}

	/** 
	* Construtor da classe: DalbeTorProcessamentoException, com a mensagem e a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorProcessamentoException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	* @param	ao_th_anterior	Exceção que foi lançada processando.
	*
	*/
	public DalbeTorProcessamentoException(String as_message, Throwable ao_th_anterior){
		// Without an explicit code the result carries UNKNOW_ERROR (-1).
		this(as_message, ao_th_anterior, UNKNOW_ERROR);
	}

	/** 
	* Construtor da classe: DalbeTorProcessamentoException, com a mensagem e a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorProcessamentoException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	* @param	ao_th_cause		Exceção que foi lançada processando.
	* @param	an_error_code	Código do Erro.
	*
	*/
	public DalbeTorProcessamentoException(String as_message, Throwable ao_th_cause, int an_error_code) {
		super(as_message, ao_th_cause, an_error_code);
	}
}
