/*
 * Builds the Hipercard code table for the V&SPagueHipercard identifier and registers it with the
 * base class during class initialization. Each entry pairs a two-digit code with a short uppercase
 * text and a longer Portuguese description. Entries are grouped by slot range: 0 to 35 for general
 * status, 100s for terminal, 200s for value, 300s for authorization, and 500s for card and system
 * errors. The public methods only add the identifier and delegate to the base-class lookups.
 */
package dalbetor.structure;

import lib.type.VeSMessage;

public final class DalbeTorMessageRedeHipercard extends DalbeTorMessageRede {

    // VARIABLE -------------------------------------------------------------------
    private static final RedeMessageInternal[] MESSAGES = new RedeMessageInternal [ 1000 ] ;
    static {
        // General
        MESSAGES[  0] = new RedeMessageInternal( "00","00", 1, 1, "APROVADO",    "Transação aprovada." );
        // The general entries up to slot 35 leave the second code null, while the later groups
        // repeat the first code there. They sit five slots apart, and the gaps stay null.
        MESSAGES[  5] = new RedeMessageInternal( "78",null, 1, 1, "Transação cancelada.", "Transação cancelada." );
        MESSAGES[ 10] = new RedeMessageInternal( "86",null, 1, 1, "Transação desfeita.",  "Transação desfeita." );
        MESSAGES[ 15] = new RedeMessageInternal( "81",null, 1, 1, "Transação estornada.",  "Transação estornada." );
        MESSAGES[ 20] = new RedeMessageInternal( "77",null, 1, 1, "Transação pendente de confirmação", "Transação pendente de confirmação" );
        MESSAGES[ 25] = new RedeMessageInternal( "09",null, 1, 1, "Transação em andamento", "Transação em andamento" );
        MESSAGES[ 30] = new RedeMessageInternal( "80",null, 1, 1, "Transação inexitente.",   "Transação inexitente." );
        MESSAGES[ 35] = new RedeMessageInternal( "90",null, 1, 1, "Transação confirmada Manualmente.",   "Transação confirmada Manualmente." );
        // Terminal
        MESSAGES[100] = new RedeMessageInternal( "57","57", 1, 1, "TRANS N PERM -57", "Transação não permitida"      );
        // The number in the short text need not match the code: "89" shows -588 here, and "81" in
        // the system group shows -581.
        MESSAGES[101] = new RedeMessageInternal( "89","89", 1, 1, "LIGUE ATEND -588", "Terminal Bloqueado" );
        // Valor e transação
        MESSAGES[200] = new RedeMessageInternal( "13","13", 1, 1, "VALOR INVAL - 13","Valor Invalido"     );
        MESSAGES[201] = new RedeMessageInternal( "25","25", 1, 1, "TRANS INVAL - 25","Transação Invalida"  );
        // Autorização
        MESSAGES[300] = new RedeMessageInternal( "19","19", 1, 1, "REFACA TRANS -19","Transação não Completada");
        // Code "91" also appears at slot 524 with the same texts, so a lookup by code string can
        // match either slot, depending on how the base class searches the table.
        MESSAGES[301] = new RedeMessageInternal( "91","91", 1, 1, "BANCO FORA - 91","Sistema Inoperante");
        MESSAGES[302] = new RedeMessageInternal( "94","94", 1, 1, "LIGUE ATEND -594","Não finaciada pelo estabelecimento");
        MESSAGES[303] = new RedeMessageInternal( "95","95", 1, 1, "LIGUE ATEND -595","Não financiada pelo estabelecimento");
        // Cartão
        MESSAGES[500] = new RedeMessageInternal( "03","03", 1, 1, "ESTAB INVAL - 03","Estabelecimento Invalido");
        MESSAGES[501] = new RedeMessageInternal( "05","05", 1, 1, "CARTAN INVAL -05","Cartão Invalido");
        MESSAGES[502] = new RedeMessageInternal( "06","06", 1, 1, "REFACA TRANS -06","Refaça a Transação");
        MESSAGES[503] = new RedeMessageInternal( "12","12", 1, 1, "TRANS INVAL - 12","Quantidade Invalida de parcelas");
        // Several codes share one description ("05", "14" and "63" all read Cartão Invalido), so
        // the description alone does not identify the code.
        MESSAGES[504] = new RedeMessageInternal( "14","14", 1, 1, "CARTAO INVAL -14","Cartão Invalido");
        MESSAGES[505] = new RedeMessageInternal( "15","15", 1, 1, "PROBL CARTAO -15","Cartão com Problemas");
        MESSAGES[506] = new RedeMessageInternal( "38","38", 1, 1, "PROBL CARTAO -38","Cartão com Problemas");
        MESSAGES[507] = new RedeMessageInternal( "41","41", 1, 1, "PROBL CARTAO -41","Cartão perdido");
        MESSAGES[508] = new RedeMessageInternal( "43","43", 1, 1, "PROBL CARTAO -43","Cartão Roubado");
        MESSAGES[509] = new RedeMessageInternal( "51","51", 1, 1, "EXCEDE LIMITE-51","Saldo Insuficiente");
        MESSAGES[510] = new RedeMessageInternal( "52","52", 1, 1, "PROBL CARTAO -52","Cartão com problema");
        MESSAGES[511] = new RedeMessageInternal( "54","54", 1, 1, "CART VENCIDO -54","Cartão Vencido");
        MESSAGES[512] = new RedeMessageInternal( "55","55", 1, 1, "SENHA INVAL - 55","Senha invalida");
        MESSAGES[513] = new RedeMessageInternal( "56","56", 1, 1, "PROBL CARTAO -56","Cartão com problemas");
        MESSAGES[514] = new RedeMessageInternal( "60","60", 1, 1, "LIGUE CARTAO -60","Ligar para o cartão");
        MESSAGES[515] = new RedeMessageInternal( "61","61", 1, 1, "REFACA TRANS -61","Valor acima do limite");
        MESSAGES[516] = new RedeMessageInternal( "63","63", 1, 1, "CARTAO INVAL -63","Cartão Invalido");
        MESSAGES[517] = new RedeMessageInternal( "65","65", 1, 1, "REFACA TRANS -65","Quantidade diaria excedida");
        MESSAGES[518] = new RedeMessageInternal( "76","76", 1, 1, "PROBL CARTAO -76","Cartão bloqueado");
        // Like slot 520, this short text has no numeric suffix.
        MESSAGES[519] = new RedeMessageInternal( "77","77", 1, 1, "LIGUE CENTRAL","Cartão beneficio bloqueado");
        MESSAGES[520] = new RedeMessageInternal( "79","79", 1, 1, "SOLICITE AUTORIZ","Autorização FS/SAFE bloqueado");
        // Sistema
        MESSAGES[521] = new RedeMessageInternal( "81","81", 1, 1, "LIGUE ATEND -581","Lote invalido");
        MESSAGES[522] = new RedeMessageInternal( "88","88", 1, 1, "LIGUE ATEND -589","Não pode Cancelar");
        MESSAGES[523] = new RedeMessageInternal( "90","90", 1, 1, "LIGUE ATEND -590","Terminal não Cadastrado");
        MESSAGES[524] = new RedeMessageInternal( "91","91", 1, 1, "BANCO FORA - 91","Sistema Inoperante");
        MESSAGES[525] = new RedeMessageInternal( "92","92", 1, 1, "LIGUE ATEND -592","Terminal de outro estabelecimento");
        MESSAGES[526] = new RedeMessageInternal( "93","93", 1, 1, "LIGUE ATEND -593","Não pode digitar");
        MESSAGES[527] = new RedeMessageInternal( "96","96", 1, 1, "LIGUE ATEND -596","Val. max. cartão/dia execedido");
        MESSAGES[528] = new RedeMessageInternal( "97","97", 1, 1, "LIGUE ATEND -597","Valor diario excedido");
        MESSAGES[529] = new RedeMessageInternal( "98","98", 1, 1, "LIGUE ATEND -598","Quant. max. cartão/dia execedido");
        MESSAGES[530] = new RedeMessageInternal( "99","99", 1, 1, "LIGUE ATEND -599","não existe transação");
    }
    /**
     * A compile-time constant, so its value does not depend on the order of the static blocks.
     */
    public static final String IDENTIFIER = "V&SPagueHipercard";
    // STATIC ---------------------------------------------------------------------
    static {
        // Static blocks run in source order, so the whole table above is built before it is passed
        // to REGISTER.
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
        // For example, REDE_MESSAGE_GET(509) becomes REDE_MESSAGE_GET("V&SPagueHipercard", 509,
        // null) in the base class.
        return REDE_MESSAGE_GET( error_code, null );
    }
    // --
    public static RedeMessage REDE_MESSAGE_GET( final int error_code, final Object[] format_values_custom ) {
        return REDE_MESSAGE_GET( IDENTIFIER, error_code, format_values_custom );
    }
    // --
    public static RedeMessage REDE_MESSAGE_GET( final String redeCodeAPI ) {
        // The cast types the null as Object[], so the call binds to the String, Object[] overload
        // below.
        return REDE_MESSAGE_GET( redeCodeAPI, (Object[])null );
    }
    // --
    public static RedeMessage REDE_MESSAGE_GET( final String redeCodeAPI, final Object[] format_values_custom ) {
        return REDE_MESSAGE_GET( IDENTIFIER, redeCodeAPI, format_values_custom );
    }
}
