package dalbetor.exception;

/** 
 * <b>Exceção que informa que o valor transacionado extrapolou o limite superior permitido.</b>
 * <p>
 * <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorException
 * </p>
 * <hr>
 *
 */
public class DalbeTorLimiteSuperiorException extends DalbeTorProcessamentoException {

	
	/** 
	* Construtor da classe: DalbeTorLimiteSuperiorException, sem mensagem.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorException
	* </p>
	*/
    public DalbeTorLimiteSuperiorException(){
		// The cast is required because a bare null would match both the String and the Throwable
		// constructor.
		this((String)null);
	}

	/** 
	* Construtor da classe: DalbeTorLimiteSuperiorException, com a mensage informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	*
	*/
	public DalbeTorLimiteSuperiorException(String as_message){
		this(as_message, null);
	}

	/** 
    * Construtor da classe: DalbeTorLimiteSuperiorException, com a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorException
	* </p>
	* 
	* @param	ao_th_anterior	Exceção que foi lançada processando.
	*
	*/
	public DalbeTorLimiteSuperiorException(Throwable ao_th_anterior){
		this(null, ao_th_anterior);
	}
	
	/** 
	* Construtor da classe: DalbeTorLimiteSuperiorException, com a mensagem e a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	* @param	ao_th_anterior	Exceção que foi lançada processando.
	*
	*/
	public DalbeTorLimiteSuperiorException(String as_message, Throwable ao_th_anterior){
		// All constructors funnel here, so the code is always SUPERIOR_LIMIT_EXCEEDED (11).
		super(as_message, ao_th_anterior, DalbeTorProcessamentoException.SUPERIOR_LIMIT_EXCEEDED);
	}
}
