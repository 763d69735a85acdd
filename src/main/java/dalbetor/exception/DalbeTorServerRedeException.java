/*
 * Failure type for network-side message handling, with its codes grouped in numbered bands.
 */
package dalbetor.exception;

public class DalbeTorServerRedeException extends DalbeTorException {

	private static final long serialVersionUID = 6703818864573877148L;	
	
	//REDE
	public static final int GENERICO 					        = 0;
	/**
	 * 0 to 3 cover a generic failure, failure to build or take apart the bit fields, and an
	 * invalid message.
	 */
	public static final int FALHA_MONTAGEM_BITS                 = GENERICO+1;
	public static final int FALHA_DESMONTAGEM_BITS              = FALHA_MONTAGEM_BITS+1;
    public static final int MENSAGEM_INVALIDA                   = FALHA_DESMONTAGEM_BITS+1;

	/**
	 * This band restarts at 10: invalid bits (10), invalid parameters (11), then transaction
	 * states 12 to 15.
	 */
	public static final int BITS_INVALIDOS                      = 10;
	public static final int PARAMETROS_INVALIDOS                = BITS_INVALIDOS+1;

	public static final int TRANSACAO_DESPREZIVEL               = PARAMETROS_INVALIDOS+1;
	public static final int INACTIVE_STORE                      = TRANSACAO_DESPREZIVEL+1;
	public static final int TRANSACAO_OFFLINE                   = INACTIVE_STORE+1;
	public static final int TRANSACAO_JA_EFETUADA               = TRANSACAO_OFFLINE+1;

	/**
	 * 50 stands alone for an unsuccessful SQL operation. 100 and 101 cover I/O exceptions and
	 * simulator errors.
	 */
	public static final int SQL_SEM_SUCESSO                     = 50;
	
	
	public static final int EXCECAO_E_S                         = 100;
	public static final int ERRO_SIMULADOR                      = EXCECAO_E_S+1;

	
	

	/**
	 * Stores -1 (UNKNOW_ERROR), not GENERICO. Here 0 is a real code, distinct from unknown.
	 */
	public DalbeTorServerRedeException(String as_message, Throwable ao_cause){
		this(as_message, ao_cause, -1);
	}

	public DalbeTorServerRedeException(String as_message, Throwable ao_cause, int an_error_code){
		super(as_message, ao_cause, an_error_code);
	}

	public DalbeTorServerRedeException(String as_message, int an_error_code){
		super(as_message, an_error_code);
	}

}
