/*
 * Base checked exception of the family, pairing a message and cause with an int error code. The
 * client, server and network subclasses each define their own code tables over it.
 */
package dalbetor.exception;

public class DalbeTorException extends Exception {
	
	private static final long serialVersionUID = -9128152064179594702L;

	public static final int UNKNOW_ERROR	= -1;
	
	/**
	 * Set once per constructor. Those taking no code use UNKNOW_ERROR (-1).
	 */
	protected final int in_error_code;   
    
	public DalbeTorException(){
		in_error_code = UNKNOW_ERROR;
	};
	public DalbeTorException(String as_message_error){
		super(as_message_error);
		in_error_code = UNKNOW_ERROR;
	}
	
	public DalbeTorException(String as_message_error, Throwable ao_cause){
		super(as_message_error, ao_cause);
		in_error_code = UNKNOW_ERROR;
	}
	public DalbeTorException(Throwable ao_cause){
		super(ao_cause);
		in_error_code = UNKNOW_ERROR;
	}
	public DalbeTorException(String as_message_error, int an_error_code){
		super(as_message_error);
		in_error_code = an_error_code;
	}
	
	public DalbeTorException(String as_message_error, Throwable ao_cause, int an_error_code){
		super(as_message_error, ao_cause);
		in_error_code = an_error_code;
	}
	public DalbeTorException(Throwable ao_cause, int an_error_code){
		super(ao_cause);
		in_error_code = an_error_code;
	}
	
	/**
	 * Subclasses share this field but number their codes on their own. A code only has meaning
	 * together with the exception's concrete class.
	 */
	public int getErrorCode(){
	  return in_error_code;	
	}
}
