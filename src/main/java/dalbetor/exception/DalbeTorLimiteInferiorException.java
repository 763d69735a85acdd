package dalbetor.exception;

/** 
 * <b>Exceção que informa que o valor transacionado não atingiu o limite inferior permitido.</b>
 * <p>
 * <b>Tipo Planejamento:</b> DalbeTorLimiteInferiorException
 * </p>
 * <hr>
 *
 */
public class DalbeTorLimiteInferiorException extends DalbeTorProcessamentoException {
	
	/** 
     * Mensagem padrão.
	 * <p>
	 * <b>Tipo Planejamento:</b> MENSAGEM_NAO_PODE_VAZIO [String]
	 * </p>
	 */
	public static final String MENSAGEM_NAO_PODE_VAZIO = "Este campo não pode ser vazio...";

	/** 
     * Construtor da classe: DalbeTorLimiteInferiorException, com nenhuma mensagem.
	 * <p>
	 * <b>Tipo Planejamento:</b> DalbeTorLimiteInferiorException
	 * </p>
	 */
	public DalbeTorLimiteInferiorException(){
		// The cast is required because a bare null would match both the String and the Throwable
		// constructor.
		this((String)null);
	}
	
	/** 
	* Construtor da classe: DalbeTorLimiteInferiorException, com a mensage informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteInferiorException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	*
	*/
	public DalbeTorLimiteInferiorException(String as_message){
		this(as_message, null);
	}
	
	/** 
    * Construtor da classe: DalbeTorLimiteInferiorException, com a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteInferiorException
	* </p>
	* 
	* @param	ao_th_cause		Exceção que foi lançada processando.
	*
	*/
	public DalbeTorLimiteInferiorException(Throwable ao_th_cause){
		this(null, ao_th_cause);
	}
	
	/** 
    * Construtor da classe: DalbeTorLimiteInferiorException, com a mensagem e a exceção informada.
	* <p>
	* <b>Tipo Planejamento:</b> DalbeTorLimiteInferiorException
	* </p>
	* 
	* @param	as_message		Mensagem da Exceção para mostrar.
	* @param	ao_th_cause		Exceção que foi lançada processando.
	*
	*/
	public DalbeTorLimiteInferiorException(String as_message, Throwable ao_th_cause){
		// Every constructor ends here, so getErrorCode always returns INFERIOR_LIMIT_EXCEEDED
		// (10), whatever the message or cause.
		super(as_message, ao_th_cause, DalbeTorProcessamentoException.INFERIOR_LIMIT_EXCEEDED);
	}

}
