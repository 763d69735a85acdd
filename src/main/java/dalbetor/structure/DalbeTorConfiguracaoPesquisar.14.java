package dalbetor.structure;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Narrows the store configuration rows usable by one transaction. It does so through index arrays
 * into io_cfg_data rather than copies of the rows.
 */
public final class DalbeTorConfiguracaoPesquisar {
    private DalbeTorTransacao io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;

    private int[] in_rede_index;
    /**
     * Each row is {index into io_cfg_parametro, index into its io_valor_loja_parametro}.
     */
    private int[][] in_parametro_index;
    /**
     * Each row is {index into io_cfg_parametro, index into its io_valor_loja_bits, index into that
     * entry's io_fluxos}. The third value is read only by TransacaoFinanciadorDisponivelGet.
     */
    private int[][] in_bits_index = null;
    private Object[] is_formas_pagamentos = null;
    private Object[] is_financiador = null;

    public static class DalbeTorConfiguracaoPesquisarException
        extends DalbeTorProcessamentoException {
        DalbeTorConfiguracaoPesquisarException(String as_message,
            Throwable ao_th_throwable) {
            super(as_message, ao_th_throwable);
        }

        public DalbeTorConfiguracaoPesquisarException(String as_message) {
            super(as_message);
        }

        public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) {
            super(ao_th_throwable);
        }
    }

    /**
     * Resolves the chosen payment form, keeps only the bit and parameter rows that allow it, and
     * advances the state. Throws when no bit row, or for non-cancel transactions no parameter row,
     * remains.
     */
    public Object TransacaoPagamentoFormaFiltrar(Object ao_pagamento_forma)
        throws IllegalArgumentException,
            DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_vt_bin = new ArrayList();
        ArrayList lo_vt_bit = new ArrayList();
        Object lo_pagamento_forma = null;

        // The loop below needs is_formas_pagamentos to be non-null once this call returns.
        if (is_formas_pagamentos == null) {
            TransacaoPagamentoFormaDisponivelGet();
        }
        // The loop stops at the first match because lo_pagamento_forma becomes non-null. With no
        // match, nothing is narrowed, EstadoProximoIr() is not called and null is returned.
        for (int ln = 0;
            ln < is_formas_pagamentos.length && lo_pagamento_forma == null;
            ln++) {
            // Matching is by reference, not equals(), so the caller must pass one of the very
            // objects held in is_formas_pagamentos. An equal but distinct instance never matches,
            // and the method then returns null.
            if (is_formas_pagamentos[ln] == ao_pagamento_forma) {
                if (io_transaction.TransacaoCartaoGet() != null) {
                    // The card type is read from row 0 of in_parametro_index, so at least one
                    // parameter row must exist when a card is present. Under Cielo, the
                    // Visanet-specific forms are mapped to the generic ones, and the mapped form
                    // is what gets filtered and returned.
                    if (ContainsAcquirer(DalbeTorUtil
                            .TRANSACAO_REDE_CIELO) &&
                        DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO
                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]]
                        .io_valor_loja_parametro[in_parametro_index[0][1]]
                        .is_cartao_tipo)) {
                        if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_PARCELADO;
                        } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_A_VISTA;
                        } else if (DalbeTorUtil
                            .TRANSACAO_PAGAMENTO_PRE_DATADO_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_PRE_DATADO;
                        }
                    } else if (ContainsAcquirer(DalbeTorUtil.
                        TRANSACAO_REDE_CIELO) &&
                        DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO
                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]]
                        .io_valor_loja_parametro[in_parametro_index[0][1]]
                        .is_cartao_tipo)) {
                        if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA_VISANET
                            .equals(ao_pagamento_forma.toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_A_VISTA;
                        } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_ADM_VISANET
                            .equals(ao_pagamento_forma
                            .toString()) ||
                            DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO_LOJA_VISANET
                            .equals(ao_pagamento_forma
                            .toString())) {
                            ao_pagamento_forma = DalbeTorUtil
                                .TRANSACAO_PAGAMENTO_PARCELADO;
                        }
                    }
                }

                lo_pagamento_forma = ao_pagamento_forma;
                // The bits are matched against the resolved form, after any Visanet remapping, not
                // the object the caller passed in.
                for (int ln_index = 0;
                    ln_index < in_bits_index.length;
                    ln_index++) {
                    if (lo_pagamento_forma.equals(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                        .io_valor_loja_bits[in_bits_index[ln_index][1]]
                        .is_pagamento)) {
                        lo_vt_bit.add(in_bits_index[ln_index]);
                    }
                }
                // A cancel transaction only needs bits. The parameter rows are left untouched and
                // the payment-form rules below do not apply.
                if (!DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR
                    .equals(io_transaction.is_tipo)) {
                    if (!lo_vt_bit.isEmpty()) {
                        // When ContaPagamentoDinheiro() is true, the bits are found but neither
                        // array is narrowed and EstadoProximoIr() is not called. The resolved form
                        // is still returned.
                        if (ContaPagamentoDinheiro()) {
                            //--- não processa logica abaixo----------------------------------------------------------------------------------------
                        } else {
                            if (DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA
                                .equals(ao_pagamento_forma.toString())) {
                                for (int ln_2 = 0;
                                    ln_2 < in_parametro_index.length;
                                    ln_2++) {
                                    // A null ib_a_vista counts as permitted, the same as true.
                                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_a_vista ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_a_vista.booleanValue()) {
                                        lo_vt_bin.add(in_parametro_index[ln_2]);
                                    }
                                }
                            } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO
                                .equals(ao_pagamento_forma)) {
                                for (int ln_2 = 0;
                                    ln_2 < in_parametro_index.length;
                                    ln_2++) {
                                    // For a pre-dated payment, a debit row also needs the
                                    // network's ib_debito_predatado to be null or true; non-debit
                                    // rows skip that test. Every row also needs ib_predatar to be
                                    // null or true.
                                    if ((!DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_DEBITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .is_cartao_tipo)
                                        || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_predatado ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_predatado
                                        .booleanValue())
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_predatar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2][1]]
                                        .ib_predatar.booleanValue())) {
                                        lo_vt_bin.add(in_parametro_index[ln_2]);
                                    }
                                }
                            } else if (DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO
                                .equals(ao_pagamento_forma)) {
                                for (int ln_2 = 0;
                                    ln_2 < in_parametro_index.length;
                                    ln_2++) {
                                    // && binds tighter than ||, so a row passes when either store
                                    // installments are possible (credit with ib_credito_parcelar,
                                    // or debit with ib_debito_parcelar, plus ib_parcelado_loja) or
                                    // administrator installments are possible (credit with
                                    // ib_credito_parcelar_juros, or debit with ib_debito_parcelar,
                                    // plus ib_parcelado_adm). Every null flag counts as allowed.
                                    if ((DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_CREDITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar
                                        .booleanValue())
                                        ||
                                        DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_DEBITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar
                                        .booleanValue()))
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_loja ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_loja
                                        .booleanValue())
                                        ||
                                        (DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_CREDITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros
                                        .booleanValue())
                                        ||
                                        DalbeTorUtil
                                        .TRANSACAO_CARTAO_TIPO_DEBITO
                                        .equals(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].is_cartao_tipo)
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_rede.io_configuracao.ib_debito_parcelar
                                        .booleanValue()))
                                        &&
                                        (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_adm ==
                                        null ||
                                        io_cfg_data.io_cfg_parametro[in_parametro_index[ln_2][0]]
                                        .io_valor_loja_parametro[in_parametro_index[ln_2]
                                        [1]].ib_parcelado_adm
                                        .booleanValue())) {
                                        lo_vt_bin.add(in_parametro_index[ln_2]);
                                    }
                                }
                            }

                            // Both index arrays are replaced only on this success path. When an
                            // exception is thrown, in_parametro_index and in_bits_index keep their
                            // previous contents. Once replaced, later calls and
                            // TransacaoFinanciadorDisponivelGet work on the narrowed rows only.
                            if (!lo_vt_bin.isEmpty()) {
                                in_parametro_index = new int[lo_vt_bin.size()][];
                                lo_vt_bin.toArray(in_parametro_index);

                                in_bits_index = new int[lo_vt_bit.size()][];
                                lo_vt_bit.toArray(in_bits_index);

                                EstadoProximoIr();
                            } else {
                                throw new DalbeTorConfiguracaoPesquisarException(
                                    "Não há PARÂMETROs para continuar a transação.");
                            }
                        }
                    } else {
                        throw new DalbeTorConfiguracaoPesquisarException(
                            "Não há BITs para continuar a transação.");
                    }
                } else {
                    if (!lo_vt_bit.isEmpty()) {
                        in_bits_index = new int[lo_vt_bit.size()][];
                        lo_vt_bit.toArray(in_bits_index);

                        EstadoProximoIr();
                    } else {
                        throw new DalbeTorConfiguracaoPesquisarException(
                            "Não há BITs para continuar a transação.");
                    }
                }
            }
        }

        return lo_pagamento_forma;
    }

    /**
     * Builds the financing options from the current bit rows and parameter rows, so the result
     * depends on any narrowing already done by TransacaoPagamentoFormaFiltrar.
     */
    public Object[] TransacaoFinanciadorDisponivelGet()
        throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoRelacaoCombinacao lo_combinacao = new DalbeTorConfiguracaoRelacaoCombinacao(in_rede_index,
                io_cfg_data);

        // Only bit rows whose flow's financiador.ib_collect is set take part. They are added in
        // column 0 with their own is_financiado value, while the parameter rows below use column
        // 1.
        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                .io_valor_loja_bits[in_bits_index[ln_index][1]]
                .io_fluxos[in_bits_index[ln_index][2]]
                .financiador.ib_collect) {
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                    .io_valor_loja_bits[in_bits_index[ln_index][1]]
                    .is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                    .io_valor_loja_bits[in_bits_index[ln_index][1]]
                    .is_financiado);
            }
        }

        for (int ln = 0; ln < in_parametro_index.length; ln++) {
            // By operator precedence this reads "ib_parcelado_adm == null || (flag true && count
            // in range)". A null flag allows the administrator option whatever the installment
            // count. A null in_parcelas, or a null min or max, leaves that side open. Example: min
            // 2, max 12 accepts 2 to 12 installments and rejects 13; with in_parcelas null the row
            // is accepted.
            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_adm ==
                null) ||
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_adm
                .booleanValue() &&
                ((io_transaction.in_parcelas ==
                null) ||
                (((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_min ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() >=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_min
                .shortValue()) &&
                ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_max ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() <=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_adm_max
                .shortValue())))) {
                // On Redecard credit products, the administrator option also needs the network's
                // ib_credito_parcelar_juros to be null or true. Non-credit Redecard products and
                // other networks skip that check.
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                    .io_valor_loja_parametro[in_parametro_index[ln][1]]
                    .is_rede.contains(DalbeTorUtil.TRANSACAO_REDE_REDECARD)) {
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_produto.contains(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO)) {
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros ==
                            null) ||
                            (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros !=
                            null) &&
                            io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar_juros
                            .booleanValue()) {
                            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                                .is_rede, 1,
                                DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA);
                        }
                    } else {
                        lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_parametro[in_parametro_index[ln][1]]
                            .is_rede, 1,
                            DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA);
                    }
                } else {
                    lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_rede, 1,
                        DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA);
                }
            }

            // The store-financed option uses the same rule as the administrator one, with the
            // ib_parcelado_loja flag and the loja min and max bounds. A single row may add both
            // options.
            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_loja ==
                null) ||
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .ib_parcelado_loja
                .booleanValue() &&
                ((io_transaction.in_parcelas ==
                null) ||
                (((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_min ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() >=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_min
                .shortValue()) &&
                ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_max ==
                null) ||
                io_transaction.in_parcelas
                .shortValue() <=
                io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                .in_parcelado_loja_max
                .shortValue())))) {
                // On Redecard credit products, the store option also needs ib_credito_parcelar to
                // be null or true.
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                    .io_valor_loja_parametro[in_parametro_index[ln][1]]
                    .is_rede.contains(DalbeTorUtil.TRANSACAO_REDE_REDECARD)) {
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_produto.contains(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_CREDITO)) {
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar ==
                            null) ||
                            (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar !=
                            null) &&
                            io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_rede.io_configuracao.ib_credito_parcelar
                            .booleanValue()) {
                            lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                                .io_valor_loja_parametro[in_parametro_index[ln][1]]
                                .is_rede, 1,
                                DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
                        }
                    } else {
                        lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                            .io_valor_loja_parametro[in_parametro_index[ln][1]]
                            .is_rede, 1,
                            DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
                    }
                } else {
                    lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]]
                        .io_valor_loja_parametro[in_parametro_index[ln][1]]
                        .is_rede, 1,
                        DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO);
                }
            }
        }

        try {
            List lt_recebe_combinacao = Arrays.asList(lo_combinacao.ArrayResult());

            // Arrays.asList is backed by the result array, so sorting in place works.
            // reverseOrder() gives descending order and requires the elements to be mutually
            // Comparable.
            Collections.sort(lt_recebe_combinacao, Collections.reverseOrder());
            // The sorted result is kept in is_financiador and also returned, so the caller
            // receives the stored array itself.
            is_financiador = lt_recebe_combinacao.toArray();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar opções para a lista 'Financiador'.",
                ao_ex_invalid_combination);
        }

        return is_financiador;
    }
}
