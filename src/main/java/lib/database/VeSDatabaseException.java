/*
 * Base database exception; each constructor hands its message, optional cause and optional integer
 * code unchanged to VeSException.
 */
package lib.database;

import lib.type.VeSException;

/* VeSDatabaseException - Database exception class */

public class VeSDatabaseException extends VeSException
{
protected VeSDatabaseException(	String		as_message)
{
super(as_message);
}

protected VeSDatabaseException(	String		as_message,
				Throwable	ao_th_cause)
{
super(as_message, ao_th_cause);
}

/**
 * IllegalArgumentException is declared, but this body only calls the superclass constructor.
 */
protected VeSDatabaseException(	String		as_message,
				Throwable	ao_th_cause,
				int   		an_code)
	throws IllegalArgumentException
{
super(as_message, ao_th_cause, an_code);
}
}
