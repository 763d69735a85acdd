package dalbetor.structure;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import lib.type.VeSDate;
import lib.type.VeSPeriod;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Narrows the configuration candidates for one transaction step by step. Every filter either
 * replaces the index arrays with a non-empty subset and advances the state, or throws and leaves
 * the arrays as they were.
 */
public final class DalbeTorConfiguracaoPesquisar
{
    static public class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
    {
        DalbeTorConfiguracaoPesquisarException(String as_message,Throwable ao_th_throwable) { super(as_message,ao_th_throwable); }

        public DalbeTorConfiguracaoPesquisarException(String as_message) { super(as_message); }
        public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) { super(ao_th_throwable); }
    }

    /**
     * Rows are {io_cfg_parametro index, io_valor_loja_parametro index}. Filtering copies row
     * references into new outer arrays and never clones the rows.
     */
    private int[][] in_parametro_index;
    /**
     * Each entry indexes io_cfg_parametro, whose io_valor_loja_rede is read.
     */
    private int[] in_rede_index;
    /**
     * Rows are {io_cfg_parametro index, io_valor_loja_bits index, io_fluxos index}.
     */
    private int[][] in_bits_index = null;
    private DalbeTorTransacao io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;

    public void TransacaoPredatadoDataFiltrar(VeSDate ad_predatado) throws DalbeTorConfiguracaoPesquisarException
    {
	// A null date means the post-dated date was not collected, so only non-collecting BITs and
	// parameters survive.
	final boolean lb_coletado = (ad_predatado != null);
        int[][] ln_bits_index,ln_parametro_index;
	ArrayList lo_vt_buffer = new ArrayList();

        ln_bits_index = null;
        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_predatado.ib_collect == lb_coletado)
                lo_vt_buffer.add(in_bits_index[ln_index]);
        // BITs are checked first. When none match, the method throws before either array is
        // touched.
        if(lo_vt_buffer.isEmpty() == false)
	{
            ln_bits_index = new int[lo_vt_buffer.size()][];
            lo_vt_buffer.toArray(ln_bits_index);
            lo_vt_buffer.clear();

            // The window bounds are compared as yyyyMMdd strings. Fixed-width digits make string
            // order equal calendar order, and any time of day is ignored.
            final VeSDate ld_hoje = new VeSDate((Date) null,"dd/MM/yyyy");
            // A parameter passes if its first-installment flag is unset or equals lb_coletado.
            // When collected, the date must also fall between base plus min and base plus max. A
            // null or zero bound is unlimited.
            for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
                if((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_1parcela_digitar == null ||
                    io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_1parcela_digitar.booleanValue() == lb_coletado) &&
                    (lb_coletado == false || ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_max == null ||
                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_max.longValue() == 0 ||
                        ld_hoje.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_max).toString("yyyyMMdd").compareTo(ad_predatado.toString("yyyyMMdd")) >= 0) &&
                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_min == null ||
                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_min.longValue() == 0 ||
                        ld_hoje.add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].io_predatado_periodo_min).toString("yyyyMMdd").compareTo(ad_predatado.toString("yyyyMMdd")) <= 0))))
                    lo_vt_buffer.add(in_parametro_index[ln_index]);
            // An empty parameter list is tolerated only for cash bill payment, and
            // in_parametro_index then becomes an empty array.
            if(lo_vt_buffer.isEmpty() == true && ContaPagamentoDinheiro() == false)
                throw new DalbeTorConfiguracaoPesquisarException("Não há PARÂMETROs que possibilitem continuar a transação.");

            // Both arrays are assigned only after the parameter check passes, so a throw leaves
            // the earlier state intact.
            in_bits_index = ln_bits_index;
            ln_parametro_index = new int[lo_vt_buffer.size()][];
            lo_vt_buffer.toArray(ln_parametro_index);
            in_parametro_index = ln_parametro_index;

            EstadoProximoIr();
	}
	else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs que possibilitem continuar a transação.");
    }

    /**
     * Returns the earliest allowed date, using the smallest positive minimum across the remaining
     * parameters. Throws if no parameters remain.
     */
    public VeSDate TransacaoPredatadoDataMinimaGet()
    {
        if(in_parametro_index.length > 0)
        {
            // sentinel: no minimum period configured
            final VeSPeriod INDEFINIDO = new VeSPeriod(999L,0L,0L,0L,0L,0L,0L);
            VeSPeriod lo_periodo = INDEFINIDO;
            for(int ln = 0;ln < in_parametro_index.length;ln++)
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min != null)
                    if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min.longValue() < lo_periodo.longValue() &&
                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min.longValue() > 0)
                        lo_periodo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_min;
            // Nothing smaller than the sentinel was found, so the fixed fallback period is used
            // instead.
            if(lo_periodo.longValue() >= INDEFINIDO.longValue())
                lo_periodo = new VeSPeriod(0L,0L,2L,0L,0L,0L,0L);
            return (new VeSDate((Date) null,"dd/MM/yyyy")).add(lo_periodo);
        }
        throw new IllegalStateException("Não há PARÂMETROs para continuar a transação.");
    }

    /**
     * Returns the latest allowed date, using the largest positive maximum. Returns null when no
     * parameter sets one, including when the list is empty.
     */
    public VeSDate TransacaoPredatadoDataMaximaGet()
    {
        // sentinel: no maximum period configured
        final VeSPeriod INDEFINIDO = new VeSPeriod(0L,0L,-1L,0L,0L,0L,0L);
        VeSPeriod lo_periodo = INDEFINIDO;
        for(int ln = 0;ln < in_parametro_index.length;ln++)
            if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max != null)
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max.longValue() > lo_periodo.longValue() &&
                    io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max.longValue() > 0)
                    lo_periodo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_periodo_max;
        // This is an identity test, so it is true only if no configured period ever replaced the
        // sentinel.
        return (lo_periodo == INDEFINIDO ? null : (new VeSDate((Date) null,"dd/MM/yyyy")).add(lo_periodo));
    }

    /**
     * Returns the guarantee options to offer. An empty array means no question is asked and the
     * choice has already been applied.
     */
    public Object[] TransacaoGarantiaGet() throws DalbeTorConfiguracaoPesquisarException
    {
        final HashSet lo_st_garantia_opcao = new HashSet();
	Object[] lo_opcoes;
        // The second argument to Add is 0 for BIT entries and 1 for parameter entries.
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);
	for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].garantia.ib_collect);
	for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
	{
            // Unboxing is safe because each Boolean is null-checked before use. A null flag counts
            // as allowed.
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,1,((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia == null ||
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia)));
            // An unset post-dated guarantee flag offers both answers, true offers only "Com
            // garantia", and false offers nothing.
            if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_garantia)
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia == null)
		{
                    lo_st_garantia_opcao.add("Com garantia");
                    lo_st_garantia_opcao.add("Sem garantia");
		}
		else
                if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_predatado_garantia)
                    lo_st_garantia_opcao.add("Com garantia");
	}

        // Cash bill payment adds a REDECARD vote of not collected.
        if(ContaPagamentoDinheiro() == true)
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);


	try
	{
            if((lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA))
	    {
		// HashSet order is unspecified, so the order of the options can vary.
		if(lo_st_garantia_opcao.isEmpty() == false)
                    lo_opcoes = lo_st_garantia_opcao.toArray();
                else
                    lo_opcoes = new Object[] { "Com garantia", "Sem garantia" };
            }
            else
            {
                // When collection is ignored, the choice is fixed here with ab_coletado false. The
                // literals must match those tested in TransacaoGarantiaFiltrar.
                final String ls_garantia_opcao = (lo_st_garantia_opcao.contains("Com garantia") ? "Com garantia" : "Sem garantia");
                TransacaoGarantiaFiltrar(ls_garantia_opcao,false,false);
                lo_opcoes = new Object[0];
            }
	}
	catch(VeSCombination.VeSInvalidCombinationException ao_ex_combination)
	{
            throw new DalbeTorConfiguracaoPesquisarException("Problemas na verificação de coleta do campo 'Garantia'.",ao_ex_combination);
	}

        return lo_opcoes;
    }

    /**
     * Any answer other than "Com garantia" maps to TRANSACAO_GARANTIA_NAO, and a null answer
     * throws NullPointerException. Only BITs are filtered; parameters are kept.
     */
    public Character TransacaoGarantiaFiltrar(Object ao_garantia_resposta,boolean ab_coletado,boolean ab_com_inversao) throws DalbeTorConfiguracaoPesquisarException
    {
        // The return code is chosen before filtering, but it is returned only if some BIT
        // survives.
        Character ls_retorno;
	if (ao_garantia_resposta.equals("Com garantia"))
	    if(ab_com_inversao)
                ls_retorno = (ab_coletado ? DalbeTorUtil.TRANSACAO_GARANTIA_SIM_COM_COLETA_COM_INVERSAO : DalbeTorUtil.TRANSACAO_GARANTIA_SIM_SEM_COLETA_COM_INVERSAO);
            else
                ls_retorno = (ab_coletado ? DalbeTorUtil.TRANSACAO_GARANTIA_SIM_COM_COLETA_SEM_INVERSAO : DalbeTorUtil.TRANSACAO_GARANTIA_SIM_SEM_COLETA_SEM_INVERSAO);
        else
            ls_retorno = DalbeTorUtil.TRANSACAO_GARANTIA_NAO;

	final ArrayList lo_vt_temp = new ArrayList();
	for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].garantia.ib_collect == ab_coletado)
                lo_vt_temp.add(in_bits_index[ln_index]);
        if(lo_vt_temp.size() > 0)
	{
            final int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            in_bits_index = ln_bits_index;
            EstadoProximoIr();
	}
        else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");

        return ls_retorno;
    }

    /**
     * This is a no-op unless the transaction is CONTA_PAGAR and at least one concessionaire was
     * given. Duplicates in the input collapse in the set.
     */
    public void TransacaoContaEmissorFiltrar(String[] as_concessionarias) throws DalbeTorConfiguracaoPesquisarException
    {
        int i;
        final HashSet lo_st_concessionarias_coletadas = new HashSet();
        for (i = 0;i < as_concessionarias.length;i++)
               lo_st_concessionarias_coletadas.add(as_concessionarias[i]);

        final ArrayList lo_temp = new ArrayList();
        if (io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR && as_concessionarias.length > 0)
        {
            boolean redecard = false;
            // The condition is tested before the update, so the loop stops right after the first
            // REDECARD network. If one is found, every parameter is kept.
            for (i = 0;i < in_rede_index.length && !redecard;redecard = io_cfg_data.io_cfg_parametro[in_rede_index[i]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD),i++);
            for (i = 0;i < in_parametro_index.length;i++)
                   if(lo_st_concessionarias_coletadas.contains(io_cfg_data.io_cfg_parametro[in_parametro_index[i][0]].io_valor_loja_parametro[in_parametro_index[i][1]].is_concessionaria) || redecard)
                        lo_temp.add(in_parametro_index[i]);
            if (!lo_temp.isEmpty())
            {
                // The field is reassigned only when the result is non-empty, so the throw below
                // leaves it unchanged.
                in_parametro_index = new int[lo_temp.size()][];
                lo_temp.toArray(in_parametro_index);
                this.EstadoProximoIr();
            }
            else
                throw new DalbeTorConfiguracaoPesquisarException("Problemas ao filtrar BINs pela concessionaria:");
        }
    }

    /**
     * Returns whether the pre-authorization code is collected, meaning the combination result is
     * anything but IGNORADA.
     */
    public boolean TransacaoPreAutorizacaoCodigoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
    {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);
        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].codigo_preautorizacao.ib_collect);
        for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,1,io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_preautorizar);
        if(ContaPagamentoDinheiro() == true)
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);

	try
	{
            final Object lo_resultado = lo_combinacao.Result();
            final boolean lb_coletado = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
            // A MANDATORIA result leaves the BITs unfiltered. Any other result keeps only the BITs
            // whose collect flag matches.
            if(lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
		TransacaoPreAutorizacaoCodigoFiltrar(lb_coletado);

            return lb_coletado;
	}
	catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
	{
            throw new DalbeTorConfiguracaoPesquisarException("Problemas na verificação da coleta do campo 'Código da Pré-autorização'.",ao_ex_invalid_combination);
	}
    }

    /**
     * Keeps the BITs whose pre-authorization code collect flag equals ab_coletado. Throws and
     * changes nothing if none match.
     */
    private void TransacaoPreAutorizacaoCodigoFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
    {
        final ArrayList lo_vt_temp = new ArrayList();

        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].codigo_preautorizacao.ib_collect == ab_coletado)
                lo_vt_temp.add(in_bits_index[ln_index]);
	if(lo_vt_temp.isEmpty() == false)
	{
            in_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(in_bits_index);
            EstadoProximoIr();
	}
	else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }

    /**
     * Same rule as the code check, applied to the pre-authorization date flags.
     */
    public boolean TransacaoPreAutorizacaoDataColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
    {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);
        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_preautorizacao.ib_collect);
        for(int ln_index = 0;ln_index < in_parametro_index.length;ln_index++)
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede,1,io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_preautorizar);
        if(ContaPagamentoDinheiro() == true)
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD,1,Boolean.FALSE);

	try
	{
            final Object lo_resultado = lo_combinacao.Result();
            final boolean lb_coletado = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
            if(lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
                TransacaoPreAutorizacaoDataFiltrar(lb_coletado);
            return lb_coletado;
	}
	catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
	{
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Data da Pré-autorização'.",ao_ex_invalid_combination);
	}
    }

    /**
     * Keeps the BITs whose pre-authorization date collect flag equals ab_coletado. Throws and
     * changes nothing if none match.
     */
    private void TransacaoPreAutorizacaoDataFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
    {
        final ArrayList lo_vt_temp = new ArrayList();

        for(int ln_index = 0;ln_index < in_bits_index.length;ln_index++)
            if(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_preautorizacao.ib_collect == ab_coletado)
                lo_vt_temp.add(in_bits_index[ln_index]);

        if(lo_vt_temp.isEmpty() == false)
        {
            in_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(in_bits_index);
            EstadoProximoIr();
        }
        else
            throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
    }
}
