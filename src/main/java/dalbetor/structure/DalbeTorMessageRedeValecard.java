/*
 * Registers a per-identifier message table with DalbeTorMessageRede when the class initializes,
 * and exposes static getters that pass IDENTIFIER to the parent's lookups; only entry 0 is set,
 * and the class cannot be subclassed.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

public final class DalbeTorMessageRedeValecard extends DalbeTorMessageRede {
	public static final String IDENTIFIER = "V&SPagueValecard";
	
	/**
	 * Length 1000, so valid indexes run 0 to 999, one fewer than the Tricard table.
	 */
	private static final RedeMessageInternal[] MESSAGES = new RedeMessageInternal[1000];
	static {
		/*    0/999 */ MESSAGES[0] = new RedeMessageInternal("00", "00", 1, 1, null, "Transação aprovada.");
	}
	
	static {
		REGISTER(IDENTIFIER, MESSAGES);
	}
	
	public static VeSMessage.Message MESSAGE_GET(final int in_code) {
		return MESSAGE_GET(IDENTIFIER, in_code);
	}
	
	public static VeSMessage.Message MESSAGE_GET(final int in_code, final Object[] ao_string) {
		return MESSAGE_GET(IDENTIFIER, in_code, ao_string);
	}
	
	public static RedeMessage REDE_MESSAGE_GET(final int in_redecard_message) {
		return REDE_MESSAGE_GET(in_redecard_message, null);
	}
	
	public static RedeMessage REDE_MESSAGE_GET(final int in_redecard_message, final Object[] ao_string) {
		return REDE_MESSAGE_GET(IDENTIFIER, in_redecard_message, ao_string);
	}
	
	public static RedeMessage REDE_MESSAGE_GET(final String as_redecard_message_code) {
		// The cast binds the null to the (String, Object[]) overload.
		return REDE_MESSAGE_GET(as_redecard_message_code, (Object[]) null);
	}
	
	public static RedeMessage REDE_MESSAGE_GET(final String as_redecard_message_code, final Object[] ao_string) {
		return REDE_MESSAGE_GET(IDENTIFIER, as_redecard_message_code, ao_string);
	}
}
