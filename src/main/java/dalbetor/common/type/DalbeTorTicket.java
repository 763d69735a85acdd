package dalbetor.common.type;

import lib.type.VeSDate;
import lib.type.VeSDecimal;

/**
 * Value holder whose fields are all public final and assigned once in the constructor.
 */
public final class DalbeTorTicket
{

	//================================================================
	// S T A T I C   A T T R I B U T E S
	//================================================================

	public static final String TICKET_TYPE_AERIAL_PASSAGE = "Passagem Aérea";
	public static final String TICKET_TYPE_TRAIN_PASSAGE = "Passagem Trem";
	public static final String TICKET_TYPE_BUS_PASSAGE = "Passagem Ônibus";
	public static final String TICKET_TYPE_SHIP_PASSAGE = "Passagem Navio/Barco";
	public static final String TICKET_TYPE_RESTAURANT_MEAL = "Refeição";
	public static final String TICKET_TYPE_MARKET_FEEDING = "Alimentação";

	//================================================================
	// I N S T A N C E   A T T R I B U T E S
	//================================================================

	public final String is_ticket_number;
	public final String is_ticket_type;
	public final VeSDecimal in_ticket_value;
	public final VeSDate id_ticket_emission;
	public final VeSDate id_ticket_validity;

	//================================================================
	// C O N S T R U C T O R S   A N D   D E S T R U C T O R
	//================================================================

	public DalbeTorTicket( String as_ticket_type, String as_ticket_number, VeSDecimal an_ticket_value, VeSDate ad_ticket_emission, VeSDate ad_ticket_validity ) throws IllegalArgumentException
	{
		// Type and number must be non-null and non-empty. The value is never checked and may be
		// null.
		if ( as_ticket_type == null || as_ticket_type.length() == 0 )
			throw new IllegalArgumentException( "'an_ticket_type' inválido: " + as_ticket_type );

		if ( as_ticket_number == null || as_ticket_number.length() == 0 )
			throw new IllegalArgumentException( "'as_ticket_number' inválido: " + as_ticket_number );

		// Dates are compared only when both are given. Equal dates pass; only an emission date
		// after the validity date is rejected.
		if ( ad_ticket_emission != null && ad_ticket_validity != null )
			if ( ad_ticket_emission.compareTo( ad_ticket_validity ) > 0 )
				throw new IllegalArgumentException( "'ad_ticket_validity' não pode ser anterior à 'ad_ticket_emission'." );

		this.is_ticket_number = as_ticket_number;
		this.is_ticket_type = as_ticket_type;
		this.in_ticket_value = an_ticket_value;
		this.id_ticket_emission = ad_ticket_emission;
		this.id_ticket_validity = ad_ticket_validity;
	}

	//================================================================

	public DalbeTorTicket( String as_ticket_type, String as_ticket_number )
	{
		// Leaves the value and both dates null.
		this( as_ticket_type, as_ticket_number, null, null, null );
	}

	//================================================================
	// I N S T A N C E   M E T H O D S
	//================================================================

	@Override
	public String toString()
	{
		// For example, TICKET_TYPE_RESTAURANT_MEAL with number "123" gives "Refeição:123". equals
		// compares tickets by this string.
		return is_ticket_type + ":" + is_ticket_number;
	}

	//================================================================
	// C L A S S   M E T H O D S
	//================================================================

	@Override
	public boolean equals( Object ao_object )
	{
		boolean lb_equals = super.equals( ao_object );

		if ( !lb_equals && ao_object != null )
		{
			// Any object that is not a ticket ends in the caught ClassCastException, so equals
			// returns false instead of throwing.
			try
			{
				DalbeTorTicket lo_other_ticket = (DalbeTorTicket)ao_object;
				lb_equals = this.toString().equals( lo_other_ticket.toString() );
			}
			catch( ClassCastException e )
			{
				// nada faz
			}
		}

		return lb_equals;
	}

	@Override
	public int hashCode()
	{
		// Cannot throw, since the constructor rejects a null number. Only the number is hashed;
		// the type is ignored.
		return is_ticket_number.hashCode();
	}
}
