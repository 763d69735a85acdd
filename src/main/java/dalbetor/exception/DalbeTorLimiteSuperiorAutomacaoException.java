package dalbetor.exception;

/** 
 * <b>Exceção que informa que o valor transacionado extrapolou o limite superior permitido pela automação.</b>
 * <p>
 * <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorAutomacaoException
 * </p>
 * <hr>
 *
 */
public class DalbeTorLimiteSuperiorAutomacaoException extends DalbeTorProcessamentoException {

	/** 
	* Construtor da classe: DalbeTorLimiteSuperiorAutomacaoException, sem mensagem.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorAutomacaoException
	* </p>
	*/
    public DalbeTorLimiteSuperiorAutomacaoException(){
		// The cast is required because a bare null would match both the String and the Throwable
		// constructor.
		this((String)null);
	}

	/** 
	* Construtor da classe: DalbeTorLimiteSuperiorAutomacaoException, com a mensage informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorAutomacaoException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	*
	*/
	public DalbeTorLimiteSuperiorAutomacaoException(String as_message){
		this(as_message, null);
	}

	/** 
    * Construtor da classe: DalbeTorLimiteSuperiorAutomacaoException, com a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorAutomacaoException
	* </p>
	* 
	* @param	ao_th_anterior	Exceção que foi lançada processando.
	*
	*/
	public DalbeTorLimiteSuperiorAutomacaoException(Throwable ao_th_anterior){
		this(null, ao_th_anterior);
	}
	
	/** 
	* Construtor da classe: DalbeTorLimiteSuperiorAutomacaoException, com a mensagem e a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteSuperiorAutomacaoException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	* @param	ao_th_anterior	Exceção que foi lançada processando.
	*
	*/
	public DalbeTorLimiteSuperiorAutomacaoException(String as_message, Throwable ao_th_anterior){
		// All constructors funnel here, so the code is always SUPERIOR_LIMIT_EXCEEDED_AUTOMATION
		// (12). This keeps it distinct from the plain upper limit (11).
		super(as_message, ao_th_anterior, DalbeTorProcessamentoException.SUPERIOR_LIMIT_EXCEEDED_AUTOMATION);
	}
}
