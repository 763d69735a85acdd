/*
 * Server-reported failure carrying one of a run of consecutive codes. The message-and-cause
 * constructor stores -1, which equals UNKNOW_ERROR.
 */
package dalbetor.exception;

public class DalbeTorServerException extends DalbeTorException {

	/**
	 * Each constant is the previous one plus one, so the table runs 1 to 19 in declaration order:
	 * INVALID_TERMINAL 1, INVALID_SERVICE 3, SERVER_STARTED 13, TRANSACTION_CANCELED 19. Inserting
	 * a constant mid-list shifts every later value.
	 */
	public static final int INVALID_TERMINAL		 				 = 1;
	public static final int INVALID_ACQUIRER		 				 = INVALID_TERMINAL +1;
	/**
	 * Shares its name with DalbeTorClientException.INVALID_SERVICE, but is 3 here against 6 there.
	 * Compare codes only after checking the exception class.
	 */
	public static final int INVALID_SERVICE			 				 = INVALID_ACQUIRER +1;
	public static final int INVALID_PARAMETER_VERSION 				 = INVALID_SERVICE +1;
	public static final int MANY_TERMINAL_ACTIVE 					 = INVALID_PARAMETER_VERSION +1;
	public static final int INVALID_TRANSACTION_PARAMETER 			 = MANY_TERMINAL_ACTIVE +1;
	public static final int INVALID_ESTABLISHMENT 					 = INVALID_TRANSACTION_PARAMETER +1;
	public static final int INVALID_STORE 							 = INVALID_ESTABLISHMENT +1;
	public static final int NO_ENABLED_NET 							 = INVALID_STORE +1;
	public static final int TRANSACTION_NOT_FOUNT 					 = NO_ENABLED_NET +1;
	public static final int TRANSACTION_TOO_MANY_ROW 				 = TRANSACTION_NOT_FOUNT +1;
	public static final int TRANSACTION_OUT_PERIOD 					 = TRANSACTION_TOO_MANY_ROW +1;
	public static final int SERVER_STARTED							 = TRANSACTION_OUT_PERIOD +1;
	public static final int SERVER_STOPED							 = SERVER_STARTED +1;
	public static final int SERVER_SYNCHRONIZING			 		 = SERVER_STOPED +1;
	public static final int TRANSACTION_INVALID_DATA			 	 = SERVER_SYNCHRONIZING +1;
	public static final int OPERATION_NOT_PERMITED				 	 = TRANSACTION_INVALID_DATA +1;
	public static final int ENABLING_TERMINAL				 	 	 = OPERATION_NOT_PERMITED +1;
	public static final int TRANSACTION_CANCELED				 	 = ENABLING_TERMINAL +1;


	/**
	 * No code given, so the code is -1, which lies outside the 1 to 19 table.
	 */
	public DalbeTorServerException(String as_message, Throwable ao_cause){
		this(as_message, ao_cause, -1);
	}

	public DalbeTorServerException(String as_message, Throwable ao_cause, int an_error_code){
		super(as_message, ao_cause, an_error_code);
	}

	public DalbeTorServerException(String as_message, int an_error_code){
		super(as_message, an_error_code);
	}

}
