/*
 * Holds the message table for the V&SPagueGetnet identifier and registers it with the base class
 * when this class is initialized. Each public method adds that identifier and passes the call to
 * the same-named method in the base class. The table has 1000 slots, and only slot 0 is filled,
 * with code "00" for an approved transaction.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

public final class DalbeTorMessageRedeGetnet extends DalbeTorMessageRede {

    // VARIABLE -------------------------------------------------------------------
    private static final RedeMessageInternal[] MESSAGES = new RedeMessageInternal [ 1000 ] ;
    static {
        // Every other slot stays null, and this entry has no short text, so any new entry must be
        // set here before the REGISTER block runs.
        MESSAGES[ 0] = new RedeMessageInternal( "00","00", 1, 1, null,"Transação aprovada.");
    }
    public static final String IDENTIFIER = "V&SPagueGetnet";
    // STATIC ---------------------------------------------------------------------
    static {
        // Static blocks run in source order, so MESSAGES is already filled when it is handed to
        // REGISTER.
        REGISTER( IDENTIFIER, MESSAGES );
    }
    // METHOD ---------------------------------------------------------------------
    public static VeSMessage.Message MESSAGE_GET( final int error_code ) {
        return MESSAGE_GET(IDENTIFIER, error_code );
    }
    // --
    public static VeSMessage.Message MESSAGE_GET( final int error_code, final Object[] format_values_custom ) {
        return MESSAGE_GET( IDENTIFIER, error_code, format_values_custom );
    }
    // --
    public static RedeMessage REDE_MESSAGE_GET( final int error_code ) {
        return REDE_MESSAGE_GET( error_code, null );
    }
    // --
    public static RedeMessage REDE_MESSAGE_GET( final int error_code, final Object[] format_values_custom ) {
        return REDE_MESSAGE_GET( IDENTIFIER, error_code, format_values_custom );
    }
    // --
    public static RedeMessage REDE_MESSAGE_GET( final String redeCodeAPI ) {
        // The cast gives the null the type Object[], so the call binds to the String, Object[]
        // overload just below.
        return REDE_MESSAGE_GET( redeCodeAPI, (Object[])null );
    }
    // --
    public static RedeMessage REDE_MESSAGE_GET( final String redeCodeAPI, final Object[] format_values_custom ) {
        return REDE_MESSAGE_GET( IDENTIFIER, redeCodeAPI, format_values_custom );
    }
}
