package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;

/**
 * Numeric field for the bank code, mask "0000", width 4 * 8 + 5 = 37.
 */
public abstract class DalbeTorCampoTransacaoBancoCodigo extends DalbeTorCampoBaseNumericoGenerico {

    
    
    /** Valor default da quantidade mínima de locais para caracteres no campo: 1  */
    public static final int MINIMUM_COLUMNS_DEFAULT=1;
    
    /** Valor default da máscara para os caracteres: "0000"  */
    public static final String MASK_DEFAULT="0000";
    
    /** Valor default do tamanho do campo: ("0000".length() letras * 8 pixeis por letra) + 5  */
    public static final int WIDTH_DEFAULT=DalbeTorCampoTransacaoBancoCodigo.MASK_DEFAULT.length()*8+5;

    /** Valor default do nome do campo: Banco  */
    public static final String NAME_DEFAULT="Banco";
    
    
    
    /**
     * Private, so subclasses can only use the defaults through the protected constructor.
     */
    private DalbeTorCampoTransacaoBancoCodigo(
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
    
    protected DalbeTorCampoTransacaoBancoCodigo(
    ) {
        this(
            DalbeTorCampoTransacaoBancoCodigo.WIDTH_DEFAULT,
            DalbeTorCampoTransacaoBancoCodigo.MINIMUM_COLUMNS_DEFAULT,
            DalbeTorCampoTransacaoBancoCodigo.MASK_DEFAULT,
            DalbeTorCampoTransacaoBancoCodigo.NAME_DEFAULT
        );
    }

    
}
