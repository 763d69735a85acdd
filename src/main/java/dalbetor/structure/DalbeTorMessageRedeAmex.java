/*
 * Supplies the Amex message table to the shared DalbeTorMessageRede lookup. A static block fills a
 * sparse table and registers it under IDENTIFIER. Each static method forwards to the base-class
 * lookup with IDENTIFIER added, so callers pass only a message number or a B039 string plus
 * optional format arguments.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

public final class DalbeTorMessageRedeAmex extends DalbeTorMessageRede
{

    public static final String IDENTIFIER = "V&SPagueAmex";

    /**
     * Has 1000 slots, but only indexes 0 to 35 in steps of five are filled; every other slot stays
     * null.
     */
    private static final RedeMessageInternal MESSAGES[]
        = new RedeMessageInternal[1000];

    //---------------------------------------------------------------------------------------------------------------------

    static
    {
        // Runs once when the class is initialised, which any call to one of its static methods
        // triggers, so the table is registered before the first lookup.
        MESSAGES[ 0] = new RedeMessageInternal("00",   "00", 1, 1,        null, "Transação aprovada.");
        MESSAGES[ 5] = new RedeMessageInternal("78", null,   1, 1,        null, "Transação cancelada.");

        MESSAGES[10] = new RedeMessageInternal("86", null,   1, 1,        null, "Transação desfeita.");
        MESSAGES[15] = new RedeMessageInternal("81", null,   1, 1,        null, "Transação estornada.");

        MESSAGES[20] = new RedeMessageInternal("77", null,   1, 1,        null, "Transação pendente de confirmação");
        MESSAGES[25] = new RedeMessageInternal("09", null,   1, 1,        null, "Transação em andamento");

        MESSAGES[30] = new RedeMessageInternal("80", null,   1, 1,        null, "Transação inexitente.");
        MESSAGES[35] = new RedeMessageInternal("90", null,   1, 1,        null, "Transação Confirmada Manualmente.");

        // Called after every entry is set, under the same IDENTIFIER that the lookup methods pass.
        REGISTER(IDENTIFIER, MESSAGES);
    }

    //---------------------------------------------------------------------------------------------------------------------

    public static VeSMessage.Message MESSAGE_GET(int an_number)
    {
        return MESSAGE_GET(IDENTIFIER, an_number);
    }

    //-----------------------------------------------------------------------------------------------------------------

    public static VeSMessage.Message MESSAGE_GET(int an_number, Object[] ao_string)
    {
        return MESSAGE_GET(IDENTIFIER, an_number, ao_string);
    }

    //----------------------------------------------------------------------------------------------------------------

    public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(int in_number)
    {
        // Forwards with no format arguments.
        return REDE_MESSAGE_GET(in_number, null);
    }

    //----------------------------------------------------------------------------------------------------------------

    public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(int in_number, Object[] ao_string)
    {
        return REDE_MESSAGE_GET(IDENTIFIER, in_number, ao_string);
    }

    //-----------------------------------------------------------------------------------------------------------------

    public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(String as_B039)
    {
        // The cast makes the call resolve to the (String, Object[]) overload instead of any other
        // two-argument overload whose second parameter would also accept null.
        return REDE_MESSAGE_GET(as_B039, (Object[])null);
    }

    //-----------------------------------------------------------------------------------------------------------------

    public static DalbeTorMessageRede.RedeMessage REDE_MESSAGE_GET(String as_B039, Object[] ao_string)
    {
        return REDE_MESSAGE_GET(IDENTIFIER, as_B039, ao_string);
    }

    //-----------------------------------------------------------------------------------------------------------------
}
