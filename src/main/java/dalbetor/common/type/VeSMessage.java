package dalbetor.common.type;

import lib.type.VeSNumber;

import dalbetor.common.DalbeTorUtil;

abstract class VeSMessage
{

	//================================================================
	// S T A T I C   A T T R I B U T E S
	//================================================================

	public static final String ARGUMENT_TAG = "<#argument#>";

	//================================================================
	// I N S T A N C E   A T T R I B U T E S
	//================================================================

	private final int in_code;

	private final String is_message;

	//================================================================
	// A C C E S S   M E T H O D S
	//================================================================

	public int CodeGet()
	{
		return in_code;
	}

	public String MessageGet()
	{
		return is_message;
	}

	//================================================================
	// C O N S T R U C T O R S   A N D   D E S T R U C T O R
	//================================================================

	protected VeSMessage( int an_code, String as_message )
	{
		in_code = an_code;
		is_message = as_message;
	}

	//================================================================
	// I N S T A N C E   M E T H O D S
	//================================================================

	@Override
	public String toString()
	{
		// Output is "[", the code formatted with pattern "00000", "]: " and then the text.
		// hashCode and equals are built on this string, so both the code and the text count.
		StringBuilder is_tmp = new StringBuilder( "[" ).append( VeSNumber.format( in_code, "00000" ) ).append( "]: " ).append( is_message );
		return is_tmp.toString();
	}

	public String toString( Object[] ao_arguments )
	{
		// Replacement runs over the whole string, including the code prefix. A null array returns
		// the plain toString() with every ARGUMENT_TAG left literally in place.
		return ao_arguments != null ? DalbeTorUtil.Replace( toString(), ARGUMENT_TAG, ao_arguments ) : toString();
	}

	//================================================================

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	@Override
	public boolean equals( Object ao )
	{
		// Besides identity, any other VeSMessage whose formatted string matches counts as equal.
		if ( super.equals( ao ) || ( ao instanceof VeSMessage && ao.toString().equals( this.toString() ) ) )
			return true;
		else
			return false;
	}

	//================================================================
}
