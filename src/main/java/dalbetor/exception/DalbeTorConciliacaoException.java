/*
 * Error type for reconciliation record processing. It carries an int code that callers read with
 * getErrorCode, and constructors without a code store ERRO_DESCONHECIDO (-1).
 */
package dalbetor.exception;

/**
 * Extends Exception directly, so a catch of DalbeTorException does not catch it, and its codes
 * form a separate table.
 */
public class DalbeTorConciliacaoException extends Exception {
	
	/**
	 * -1 marks an unspecified error. Codes 0 to 14 name the record kind that failed, and 20 a
	 * damaged file. No code sits between 14 and 20.
	 */
	public static final int ERRO_DESCONHECIDO               	= -1;
	public static final int REGISTRO_DESCONHECIDO           	= 0;
	public static final int REGISTRO_INVALIDO               	= 1;
	public static final int REGISTRO_COM_ERRO               	= 2;
	public static final int REGISTRO_HEADER_COM_ERRO        	= 3;
	public static final int REGISTRO_PAGAMENTO_COM_ERRO    	 	= 4;
	public static final int REGISTRO_RESUMO_COM_ERRO        	= 5;
	public static final int REGISTRO_AJUSTE_COM_ERRO       	 	= 6;
	public static final int REGISTRO_TRAILER_COM_ERRO       	= 7;
	public static final int REGISTRO_MOVIMENTO_COM_ERRO     	= 8;
	public static final int REGISTRO_LANCAMENTO_COM_ERRO    	= 9;
	public static final int REGISTRO_TARIFA_COM_ERRO        	= 10;
	
	public static final int REGISTRO_LOTE_COM_ERRO        	 	= 11;
	public static final int REGISTRO_TRANSACAO_COM_ERRO    	 	= 12;
	public static final int REGISTRO_DETALHAMENTO_COM_ERRO  	= 13;
	public static final int REGISTRO_REQUEST_COM_ERRO      	 	= 14;
	
	public static final int ARQUIVO_CORROMPIDO              	= 20;
	

	/**
	 * Final, so the code is fixed once built. Each constructor assigns it exactly once, either
	 * from its argument or as ERRO_DESCONHECIDO.
	 */
	protected final int in_error_code;   
    
	public DalbeTorConciliacaoException(){
		in_error_code = ERRO_DESCONHECIDO;
	};
	public DalbeTorConciliacaoException(String as_message_error){
		super(as_message_error);
		in_error_code = ERRO_DESCONHECIDO;
	}
	
	public DalbeTorConciliacaoException(String as_message_error, Throwable ao_cause){
		super(as_message_error, ao_cause);
		in_error_code = ERRO_DESCONHECIDO;
	}
	public DalbeTorConciliacaoException(Throwable ao_cause){
		super(ao_cause);
		in_error_code = ERRO_DESCONHECIDO;
	}
	/**
	 * The code is stored as given, with no check against the constants above. Codes from the
	 * DalbeTorException tables would be accepted too.
	 */
	public DalbeTorConciliacaoException(String as_message_error, int an_error_code){
		super(as_message_error);
		in_error_code = an_error_code;
	}
	
	public DalbeTorConciliacaoException(String as_message_error, Throwable ao_cause, int an_error_code){
		super(as_message_error, ao_cause);
		in_error_code = an_error_code;
	}
	public DalbeTorConciliacaoException(Throwable ao_cause, int an_error_code){
		super(ao_cause);
		in_error_code = an_error_code;
	}
	
	/**
	 * Returns the stored code unchanged. Read it together with this class, since other exception
	 * tables reuse the same numbers.
	 */
	public int getErrorCode(){
	  return in_error_code;	
	}
}
