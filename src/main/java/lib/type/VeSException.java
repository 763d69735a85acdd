package lib.type;

/**
 * Base for exceptions carrying an error code in in_code; CODE_UNKNOWED means no code was given.
 */
abstract public class VeSException extends Exception {

	private static final long serialVersionUID = -1639653387369850484L;

	/**
     * Constant CODE_UNKNOWED.
     */
    public static final int CODE_UNKNOWED = 0x00000000;
    
    /**
     * Code of current exception (This value will be inherited of last inheriting specifing code).
     */
    public final int in_code;
    
    /**
     * Constructor, the error code will be CODE_UNKNOWED.
     * @param as_messanger The message of exception, can be null.
     */
    protected VeSException(String as_messanger) {
    	super(as_messanger);
        this.in_code = VeSException.CODE_UNKNOWED;
    }
    
    /**
     * Constructor.
     * @param ao_th_cause The Throwable that causes this VeSException to get thrown, its stack trace and last error code will be keeped. 
     */
    protected VeSException(Throwable ao_th_cause) {
        this(null, ao_th_cause);
    }
    
    /**
     * Constructor where there is no error code to use. Cause error code will be keeped as current error 
     * code.
     * @param as_messanger The message of exception, can be null.
     * @param ao_th_cause The throwable cause.
     */
    protected VeSException(String as_messanger, Throwable ao_th_cause) {
    	// The cause's stack trace replaces this one, so the trace points where the cause was
    	// thrown. The code is taken from a VeSException cause, e.g. a cause with code 5 gives 5;
    	// any other or null cause gives CODE_UNKNOWED.
    	super(as_messanger, ao_th_cause);
    	
    	int ln_code = VeSException.CODE_UNKNOWED;
    	if (ao_th_cause != null) {
	        this.setStackTrace(ao_th_cause.getStackTrace());
	        
	        if (ao_th_cause instanceof VeSException)
	        	ln_code = ((VeSException) ao_th_cause).in_code;
    	}
    	
    	this.in_code = ln_code;
    }
    
    /**
     * Constructor.
     * @param as_messanger The message of exception, can be null.
     * @param an_code The error code.
     * @throws IllegalArgumentException If throws IllegalArgumentException when argument code is 
     * VeSException.CODE_UNKNOWED.
     */
    protected VeSException(String as_messanger, int an_code) {
        super(as_messanger);
        this.in_code = this.CodeCheck(an_code);
    }
    
    /**
     * Constructor.
     * @param as_messanger The message of exception, can be null.
     * @param ao_th_cause The Throwable that causes this VeSException to get thrown, its stack trace will be keeped.
     * @param an_code The error code.
     * @throws IllegalArgumentException If throws IllegalArgumentException when argument code is 
     * VeSException.CODE_UNKNOWED.
     */
    protected VeSException(String as_messanger, Throwable ao_th_cause, int an_code) 
    throws IllegalArgumentException {
        super(as_messanger, ao_th_cause);
        
        // Here the stack trace is copied but the code is the given one, not the cause's.
        if (ao_th_cause != null)
        	this.setStackTrace(ao_th_cause.getStackTrace());
        
        this.in_code = this.CodeCheck(an_code);
    }
    
    /**
     * Explicit codes may not be CODE_UNKNOWED, which is kept for constructors without a code.
     */
    private final int CodeCheck(int an_code) {
    	if (an_code == VeSException.CODE_UNKNOWED)
    		throw new IllegalArgumentException("\"CODE_UNKNOWED\" can't be specifed as argument");
    	
    	return an_code;
    }
    
}
