package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;

/**
 * Numeric field for the account, mask of ten digits, width 10 * 8 + 5 = 85.
 */
public abstract class DalbeTorCampoTransacaoBancoConta extends DalbeTorCampoBaseNumericoGenerico {

    
    
    /** Valor default da quantidade mínima de locais para caracteres no campo: 1  */
    public static final int MINIMUM_COLUMNS_DEFAULT=1;
    
    /** Valor default da máscara para os caracteres: "0000000000"  */
    public static final String MASK_DEFAULT="0000000000";
    
    /** Valor default do tamanho do campo: ("0000000000".length() letras * 8 pixeis por letra) + 5  */
    public static final int WIDTH_DEFAULT=DalbeTorCampoTransacaoBancoConta.MASK_DEFAULT.length()*8+5;

    /** Valor default do nome do campo: Conta  */
    public static final String NAME_DEFAULT="Conta";
    
    
    
    /**
     * Private, so subclasses can only use the defaults through the protected constructor.
     */
    private DalbeTorCampoTransacaoBancoConta(
        int an_width,
        int an_min_columns,
        String as_mask,
        String as_name
    ) {
        super(
            an_width,
            an_min_columns,
            as_mask,
            as_name
        );
    }
    
    protected DalbeTorCampoTransacaoBancoConta(
    ) {
        this(
            DalbeTorCampoTransacaoBancoConta.WIDTH_DEFAULT,
            DalbeTorCampoTransacaoBancoConta.MINIMUM_COLUMNS_DEFAULT,
            DalbeTorCampoTransacaoBancoConta.MASK_DEFAULT,
            DalbeTorCampoTransacaoBancoConta.NAME_DEFAULT
        );
    }
}
