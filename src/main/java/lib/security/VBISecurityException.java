/*
 * Security checked exception that adds nothing to VeSException: a message alone gives
 * CODE_UNKNOWED, while a cause passes on its in_code and stack trace.
 */
package lib.security;

import lib.type.VeSException;

public class VBISecurityException extends VeSException {
	
	private static final long serialVersionUID = -6021025695695979304L;

	public VBISecurityException(String as_message) {
		super(as_message);
	}
	
	public VBISecurityException(Throwable ao_th) {
		super(ao_th);
	}
	
	public VBISecurityException(String as_message, Throwable ao_th) {
		super(as_message, ao_th);
	}
	
}
