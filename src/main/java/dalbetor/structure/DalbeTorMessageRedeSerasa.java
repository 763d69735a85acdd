/*
 * Registers a Rede message table under its own IDENTIFIER and forwards each static lookup to the
 * inherited overloads with that identifier added in front. The 1000-slot array goes to REGISTER
 * with no slot assigned, so every entry it holds is null.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

public final class DalbeTorMessageRedeSerasa extends DalbeTorMessageRede
{
	// Constants
	public static final String IDENTIFIER = "V&SPagueSerasa";
	
	// Static Members
	private static final DalbeTorMessageRede.RedeMessageInternal[] MESSAGES = new DalbeTorMessageRede.RedeMessageInternal[1000];
	
	// Static Constructors
	static
	{
		REGISTER(IDENTIFIER, MESSAGES);
	}
	
	// Methods
	public static VeSMessage.Message MESSAGE_GET(int an_number)
	{
		return MESSAGE_GET(DalbeTorMessageRedeSerasa.IDENTIFIER, an_number);
	}
	
	public static VeSMessage.Message MESSAGE_GET(int an_number, Object[] ao_string)
	{
		return MESSAGE_GET(DalbeTorMessageRedeSerasa.IDENTIFIER, an_number, ao_string);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(int in_number)
	{
		return REDE_MESSAGE_GET(in_number, null);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(int in_number, Object[] ao_string)
	{
		return REDE_MESSAGE_GET(DalbeTorMessageRedeSerasa.IDENTIFIER, in_number, ao_string);
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(String as_B039)
	{
		// The cast to Object[] makes the null resolve to the (String, Object[]) overload declared
		// below.
		return REDE_MESSAGE_GET(as_B039, ((Object[])(null)));
	}
	
	public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(String as_B039, Object[] ao_string)
	{
		return REDE_MESSAGE_GET(DalbeTorMessageRedeSerasa.IDENTIFIER, as_B039, ao_string);
	}
}
