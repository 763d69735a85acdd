package dalbetor.console.structure;

import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * An adjustment of the acquirer's reconciliation file, handed to
 * DalbeTorUtil.ConciliacaoAjusteProcessar.
 */
public class DalbeTorConciliacaoAjuste
{
public String is_numero_resumo = null;
public VeSInteger in_numero_parcela_paga = null;
public VeSDecimal in_valor_ajuste = null;
}
