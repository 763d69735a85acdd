/*
 * Client-side error type over DalbeTorException that adds its own code table. Constructors that
 * take no code store -1, the same value as UNKNOW_ERROR.
 */
package dalbetor.exception;

public class DalbeTorClientException extends DalbeTorException {

	private static final long serialVersionUID = -4956010895783749954L;

	/**
	 * These codes are 1, then 2 (1<<1), then 4 (2<<1). The last two count up from 4, giving 5 and
	 * 6.
	 */
	public static final int TIMEOUT_EXCEDED      = 1;
	public static final int CLIENT_DISABLED      = TIMEOUT_EXCEDED << 1;
	public static final int TRANSACTION_ALREADY_MADE =  CLIENT_DISABLED << 1;
	public static final int INVALID_MESSAGE			 = TRANSACTION_ALREADY_MADE + 1;
	public static final int INVALID_SERVICE			 = INVALID_MESSAGE + 1;
	

	public DalbeTorClientException(String as_message){
		this(as_message, -1);
	}

	public DalbeTorClientException(String as_message, Throwable ao_cause){
		this(as_message, ao_cause, -1);
	}

	public DalbeTorClientException(String as_message, Throwable ao_cause, int an_error_code){
		super(as_message, ao_cause, an_error_code);
	}

	public DalbeTorClientException(String as_message, int an_error_code){
		super(as_message, an_error_code);
	}
}
