package dalbetor.structure;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import lib.type.VeSDecimal;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * This class answers configuration queries for the current transaction: entry modes, boarding fee
 * collection and amount limits. It works over the configuration entries selected by its index
 * arrays.
 */
public final class DalbeTorConfiguracaoPesquisar
{
    // <editor-fold defaultstate="collapsed" desc="Members">
    private static final Object DYNAMIC_VARIABLE_SET_CARTAO_ENTRADA;
    /**
     * This map caches values computed by one step for use by a later one, keyed by static objects.
     */
    private HashMap<Object, Object> io_mp_dynamic_variable = new HashMap<Object, Object>();
    /**
     * Parameter rows are [parametro, valor_loja_parametro] pairs. Bits rows are [parametro, bits,
     * fluxo]. CartaoEntradaTipoFiltrar replaces both arrays with narrowed copies.
     */
    private int[][] in_parametro_index, in_bits_index = null;
    private int[] in_rede_index;
    private DalbeTorTransacao io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;
    private boolean ib_parametro_usar = false;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Classes">

    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
    {
        DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable)
        {
            super(as_message, ao_th_throwable);
        }

        public DalbeTorConfiguracaoPesquisarException(String as_message)
        {
            super(as_message);
        }

        public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable)
        {
            super(ao_th_throwable);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CartaoEntradaTipoDisponivel">
    @SuppressWarnings(value = "element-type-mismatch")
    public Set CartaoEntradaTipoDisponivel()
            throws DalbeTorConfiguracaoPesquisarException
    {
        DalbeTorConfiguracaoRelacaoCombinacao lo_combinacao =
                new DalbeTorConfiguracaoRelacaoCombinacao(in_rede_index, io_cfg_data);

        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, DalbeTorUtil.TRANSACAO_ENTRADA_GRUPO.get(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_cartao_entrada));
        }
        for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
        {
            // Typing is offered when the parameter explicitly allows it, or when the card has
            // magstripe fallbacks and TransacaoCartaoFallbackTarja() agrees.
            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar)
                    || ((io_transaction.TransacaoCartaoGet() != null && io_transaction.TransacaoCartaoGet().FallbackTarjaCount() > 0)
                    && TransacaoCartaoFallbackTarja()))
            {
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, "Digitado");
            }
            // Magnetic entry is offered for every parameter unconditionally.
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, "Magnético");
            // A null chip flag is treated as allowing chip entry.
            if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip == null
                    || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip)
            {
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, "Circuito Integrado");
            }
        }

        try
        {
            // The result array goes into a set to drop duplicates. The set is made read-only and
            // cached under a static key for CartaoEntradaTipoFiltrar.
            Object[] lo_cartao_entrada = (Object[]) lo_combinacao.Result();
            Set lo_st_cartao_entrada = new HashSet();

            for (int ln_index = 0; ln_index < lo_cartao_entrada.length; ln_index++)
            {
                lo_st_cartao_entrada.add(lo_cartao_entrada[ln_index]);
            }
            lo_st_cartao_entrada = Collections.unmodifiableSet(lo_st_cartao_entrada);
            io_mp_dynamic_variable.put(DalbeTorConfiguracaoPesquisar.DYNAMIC_VARIABLE_SET_CARTAO_ENTRADA, lo_st_cartao_entrada);

            this.EstadoProximoIr(false);
            return lo_st_cartao_entrada;
        }
        catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
        {
            throw(new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar modos de entrada do cartão disponíveis para esta transação.", ao_ex_invalid_combination));
        }
    }
    //</editor-fold>
    // <editor-fold defaultstate="collapsed" desc="CartaoEntradaTipoFiltrar">

    public void CartaoEntradaTipoFiltrar(String as_cartao_entrada,
            DalbeTorPinpad.DalbeTorPinpadStatistical ao_statistical_section, boolean ab_cartao_chip_presenca,
            DalbeTorPinpad ao_dv_pinpad)
            throws DalbeTorConfiguracaoPesquisarException
    {
        ArrayList lo_vt_parametro = new ArrayList();
        Set lo_st_cartao_entrada = (Set) io_mp_dynamic_variable.get(DalbeTorConfiguracaoPesquisar.DYNAMIC_VARIABLE_SET_CARTAO_ENTRADA);
        boolean lb_leitor_magnetico;

        for (int ln_parametro_index = 0; ln_parametro_index < in_parametro_index.length; ln_parametro_index++)
        {
            // The available-modes set is built on demand if this runs before
            // CartaoEntradaTipoDisponivel. That call also advances the state. With no parameters,
            // nothing is computed.
            if (lo_st_cartao_entrada == null)
            {
                lo_st_cartao_entrada = this.CartaoEntradaTipoDisponivel();
            }
            if ("Digitado".equalsIgnoreCase(as_cartao_entrada))
            {
                lb_leitor_magnetico = this.LeitorMagneticoExistenteFuncionandoVerificar() && ao_dv_pinpad != null;
                for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
                {
                    // This reads TransacaoCartaoGet() with no null check, unlike the offer logic
                    // in CartaoEntradaTipoDisponivel, so a card must already be set before
                    // "Digitado" is filtered. Typing is kept if a magstripe fallback was counted
                    // and the parameter allows it, if there is no working magnetic reader or no
                    // pinpad, or if the parameter explicitly allows typing.
                    if ((io_transaction.TransacaoCartaoGet().FallbackTarjaCount() > 0 && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_tarja != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_tarja)
                            || !lb_leitor_magnetico
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar != null
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_numero_digitar))
                    {
                        lo_vt_parametro.add(in_parametro_index[ln_index]);
                    }
                }
                if (lo_vt_parametro.isEmpty())
                {
                    throw(new DalbeTorConfiguracaoPesquisarException(this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(73), false)));
                }
            }
            else if ("Magnético".equals(as_cartao_entrada))
            {
                lo_vt_parametro.add(in_parametro_index[ln_parametro_index]);
                if (io_transaction.TransacaoCartaoGet().FallbackChipCount() > 0)
                {
                    if (ab_cartao_chip_presenca
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip != null
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_fallback_chip != null
                            && !io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_fallback_chip)
                    {
                        // Removing the last element is correct only because this parameter was
                        // appended just above. It drops the parameter when a chip card is present
                        // after a chip fallback and the parameter explicitly forbids chip
                        // fallback.
                        lo_vt_parametro.remove(lo_vt_parametro.size() - 1);
                    }
                }
                else if (!(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO.equalsIgnoreCase(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].is_cartao_tipo)
                        && this.CartaoForaDoPadraoVerificar())
                        && ab_cartao_chip_presenca
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_rede.io_configuracao.ib_chip
                        && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_cartao_chip == null
                        || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_parametro_index][0]].io_valor_loja_parametro[in_parametro_index[ln_parametro_index][1]].ib_cartao_chip))
                {
                    lo_vt_parametro.remove(lo_vt_parametro.size() - 1);
                }
            }
            else if ("Circuito Integrado".equals(as_cartao_entrada))
            {
                for (int ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
                {
                    // Chip entry needs the network configuration flag to be explicitly true, while
                    // a null parameter flag still allows it.
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_chip != null
                            && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.ib_chip
                            && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip == null
                            || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_chip))
                    {
                        lo_vt_parametro.add(in_parametro_index[ln_index]);
                    }
                }
                if (lo_vt_parametro.isEmpty())
                {
                    throw(new DalbeTorConfiguracaoPesquisarException(this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(64), false)));
                }
            }
        }

        ArrayList lo_vt_bits = new ArrayList();

        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            // Bits entries are matched with case-sensitive equals, while the "Digitado" branch
            // above compares case-insensitively.
            if (as_cartao_entrada.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_cartao_entrada))
            {
                lo_vt_bits.add(in_bits_index[ln_index]);
            }
        }

        // Both lists must be non-empty. On success the index arrays are narrowed to the survivors,
        // so every later query sees only the parameters and bits valid for the chosen entry mode.
        if (lo_vt_parametro.size() > 0 && lo_vt_bits.size() > 0)
        {
            in_parametro_index = new int[lo_vt_parametro.size()][];
            lo_vt_parametro.toArray(in_parametro_index);

            in_bits_index = new int[lo_vt_bits.size()][];
            lo_vt_bits.toArray(in_bits_index);

            this.EstadoProximoIr();
        }
        else
        {
            if (ab_cartao_chip_presenca && "Magnético".equals(as_cartao_entrada))
            {
                int ln_message = 63;
                // ib_fallback_chip of the first parameter is unboxed here, so it must be non-null
                // whenever a chip fallback was counted. Message 62 replaces 63 only in that case.
                if (io_transaction.TransacaoCartaoGet().FallbackChipCount() > 0
                        && !io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_fallback_chip)
                {
                    ln_message = 62;
                }
                // The chip-insert prefix is shown only when Redecard is the sole acquirer.
                throw(new DalbeTorConfiguracaoPesquisarException(this.UniqueAcquirer(DalbeTorUtil.TRANSACAO_REDE_REDECARD)
                        ? "Cartão com chip. Insira o cartão\r\n\r\n" + this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(ln_message), false)
                        : this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(ln_message), false)));
            }
            // With a pinpad present the message is the generic "Operação Inválida". Without one it
            // is network-specific.
            throw(new DalbeTorConfiguracaoPesquisarException((ao_dv_pinpad != null
                    ? "Operação Inválida"
                    : this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(73), false))));
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PinpadInstaladoVerificar">
    public boolean PinpadInstaladoVerificar()
    {
        // The pinpad counts as installed only when the terminal configuration exists and has
        // communication XML.
        if (io_cfg_data.io_cfg_terminal != null
                && io_cfg_data.io_cfg_terminal.XmlComunicacaoGet() != null)
        {
            return true;
        }
        return false;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="LeitorMagneticoExistenteFuncionandoVerificar">

    public boolean LeitorMagneticoExistenteFuncionandoVerificar()
    {
        // Both reader checks require an installed pinpad and an explicitly true reader flag; null
        // counts as absent.
        if (this.PinpadInstaladoVerificar()
                && io_cfg_data.io_cfg_terminal.ib_leitor_magnetico != null && io_cfg_data.io_cfg_terminal.ib_leitor_magnetico)
        {
            return true;
        }
        return false;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="LeitorChipExistenteFuncionandoVerificar">

    public boolean LeitorChipExistenteFuncionandoVerificar()
    {
        if (this.PinpadInstaladoVerificar()
                && io_cfg_data.io_cfg_terminal.ib_leitor_circuito_integrado != null && io_cfg_data.io_cfg_terminal.ib_leitor_circuito_integrado)
        {
            return true;
        }
        return false;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="TransacaoSemParametrosIndicar">

    private void TransacaoSemParametrosIndicar(DalbeTorConfiguracaoColetaCombinacao ao_combinacao_coleta)
    {
        // This marks every network as TRUE under slot 1. It is used when no per-parameter data
        // applies.
        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
        {
            ao_combinacao_coleta.Add(io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede, 1, Boolean.TRUE);
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="TaxaEmbarqueNecessidadeVerificar">

    public boolean TaxaEmbarqueNecessidadeVerificar()
            throws DalbeTorConfiguracaoPesquisarException
    {
        // Any bits entry whose TEF flow is 18 ends the check at once: no collection and no
        // filtering.
        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
        {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].in_fluxo_tef != null
                    && io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].in_fluxo_tef.shortValue() == 18)
            {
                return false;
            }
        }

        boolean lb_air_company = false, lb_tmp;
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao =
                new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        int ln_index = 0;

        for (ln_index = 0; ln_index < in_rede_index.length; ln_index++)
        {
            // A null airline flag counts as false. The same value is added under both slots for
            // each network.
            lb_tmp = io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.ib_air_company == null ? false : io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.ib_air_company.booleanValue();
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede, 0, lb_tmp);
            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede, 1, lb_tmp);
            if (lb_tmp)
            {
                lb_air_company = true;
            }
        }

        // When no network is an airline, the combination holds only the per-network FALSE entries.
        if (lb_air_company)
        {
            for (ln_index = 0; ln_index < in_bits_index.length; ln_index++)
            {
                // Bits index rows carry a third element that selects the flow inside io_fluxos.
                // Parameter rows use only two.
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede, 0, io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].taxa_embarque.ib_collect);
            }
            // Without parameters, every network is marked TRUE under slot 1 instead of the
            // per-parameter boarding fee flag.
            if (ib_parametro_usar)
            {
                for (ln_index = 0; ln_index < in_parametro_index.length; ln_index++)
                {
                    lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_rede, 1, io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_taxa_embarque);
                }
                // A cash payment adds a FALSE entry for Redecard under slot 1.
                if (this.ContaPagamentoDinheiro())
                {
                    lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);
                }
            }
            else
            {
                this.TransacaoSemParametrosIndicar(lo_combinacao);
            }
        }

        try
        {
            Object lo_resultado = lo_combinacao.Result();
            // Any result other than "ignored" means the field is collected. Filtering runs unless
            // collection is mandatory.
            boolean lb_collect = lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;

            if (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
            {
                this.TaxaEmbarqueFiltrar(lb_collect);
            }

            return lb_collect;
        }
        catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
        {
            throw(new DalbeTorConfiguracaoPesquisarException("Problemas na verificação da coleta do campo 'Taxa de Embarque'.", ao_ex_combination));
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ValorLimiteConsistir">
    public void ValorLimiteConsistir() throws DalbeTorClientException
    {
        VeSDecimal in_valor_minimo = null;
        VeSDecimal in_valor_maximo = null;
        boolean ib_exception = false;

        for (int ln_1 = 0; ln_1 < in_parametro_index.length; ln_1++)
        {
            if (io_transaction.is_pagamento != null)
            {
                // Cash payment and its Visanet variant share the same limits. Installment limits
                // apply only when is_financiado is set, and any financing other than by the store
                // uses the administrator limits.
                if (io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA) || io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET))
                {
                    in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_a_vista_valor_min;
                    in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_a_vista_valor_max;
                }
                else if (io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO) && io_transaction.is_financiado != null)
                {
                    if (io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO))
                    {
                        in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_loja_valor_min;
                        in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_loja_valor_max;
                    }
                    else
                    {
                        in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_adm_valor_min;
                        in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_parcelado_adm_valor_max;
                    }
                }
                else if (io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO) || io_transaction.is_pagamento.equals(DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET))
                {
                    in_valor_minimo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_predatado_valor_min;
                    in_valor_maximo = io_cfg_data.io_cfg_parametro[in_parametro_index[ln_1][0]].io_valor_loja_parametro[in_parametro_index[ln_1][1]].io_predatado_valor_max;
                }
            }
            // The flag is reassigned on every pass, so only the last parameter's limits decide
            // whether the amount is rejected. The min and max also keep the previous parameter's
            // values when no payment branch matches.
            ib_exception = ((io_transaction.in_valor != null) && ((in_valor_minimo != null && io_transaction.in_valor.compareTo(in_valor_minimo) < 0) || (in_valor_maximo != null && io_transaction.in_valor.compareTo(in_valor_maximo) > 0)));
        }

        if (ib_exception)
        {
            // A missing minimum is shown as 0.00. The maximum is passed as is, even when null.
            throw new DalbeTorClientException("VALOR INVÁLIDO\r\n\r\n" + DalbeTorMessageOld.MessageGet(1).toString(new Object[]{"Valor", in_valor_minimo == null ? new VeSDecimal("0.00") : in_valor_minimo, in_valor_maximo}));
        }

    }
    // </editor-fold>
}
