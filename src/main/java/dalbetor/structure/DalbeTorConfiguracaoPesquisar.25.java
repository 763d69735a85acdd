package dalbetor.structure;
import java.util.ArrayList;
import lib.type.VeSDecimal;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {
    /**
     * Each row is a pair: an index into io_cfg_data.io_cfg_parametro, then an index into that
     * entry's io_valor_loja_parametro. The filtering methods replace the array with a subset of
     * its rows.
     */
    private int[][]                  in_parametro_index;
    /**
     * Each row holds three indices: the parametro entry, its io_valor_loja_bits entry, then that
     * entry's io_fluxos entry. It stays null until assigned, and both flag checks below
     * dereference it, so calling them earlier throws NullPointerException.
     */
    private int[][]                  in_bits_index = null;
    private DalbeTorTransacao        io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;

    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
        /**
         * Package-private, so only code in dalbetor.structure can build this exception with both a
         * message and a cause.
         */
        DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable) {
            super(as_message, ao_th_throwable);
        }

        public DalbeTorConfiguracaoPesquisarException(String as_message) {
            super(as_message);
        }

        public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) {
            super(ao_th_throwable);
        }
    }

    // Maximum transaction value across the selected parameters, chosen by transaction type and payment mode
    public VeSDecimal TransacaoValorMaximoGet() {
        VeSDecimal  ln_valor = null;
        if (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR)) {
            // Keeps the largest limit among the selected pairs. The first pair seeds the value
            // unconditionally. A null limit on any pair means no cap and wins outright, so the
            // loop stops and null is returned. Example: limits 500, 800, 300 give 800; 500, null,
            // 300 give null. An empty selection also returns null.
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                // Since a null ends the loop, ln_valor is never null after the first pair, so the
                // comparison below cannot meet a null. This branch, like the pre-dated and
                // withdrawal ones, orders amounts by longValue() rather than compareTo.
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max.longValue() > ln_valor.longValue()))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max;
                if (ln_valor == null) break;
            }
        } else if (io_transaction.is_pagamento == DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max.compareTo(ln_valor) > 0))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max;
                if (ln_valor == null) break;
            }
        } else if (io_transaction.is_pagamento == DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO) {
            if (io_transaction.is_financiado == DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA) {
                for (int ln = 0; ln < in_parametro_index.length; ln++) {
                    if ((ln == 0)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max == null)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max.compareTo(ln_valor) > 0))
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max;
                    if (ln_valor == null) break;
                }
            } else if (io_transaction.is_financiado == DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO) {
                for (int ln = 0; ln < in_parametro_index.length; ln++) {
                    if ((ln == 0)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max == null)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max.compareTo(ln_valor) > 0))
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max;
                    if (ln_valor == null) {
                        break;
                    }
                }
            } else {
                for (int ln = 0; ln < in_parametro_index.length; ln++) {
                    if ((ln == 0)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max == null)
                            || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max.compareTo(ln_valor) > 0))
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max;
                    // With no recognised financing, each pair contributes both
                    // io_parcelado_loja_valor_max and io_parcelado_adm_valor_max. The result is
                    // the largest of all of them, and it becomes null as soon as either is null. A
                    // null loja limit skips the adm check and ends the loop.
                    if (ln_valor != null)
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max == null)
                                || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max.compareTo(ln_valor) > 0))
                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max;
                    if (ln_valor == null) break;
                }
            }
        } else if (io_transaction.is_pagamento == DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max.longValue() > ln_valor.longValue()))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max;
                if (ln_valor == null) break;
            }
        } else if (io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max == null)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max.compareTo(ln_valor) > 0))
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max;
                if (ln_valor == null) break;
            }
        } else if (io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR) {
            // This branch has no first-pair seed. Only entries whose min and max differ count, and
            // the largest such max is returned. Fixed entries (min equal to max) are ignored, so
            // null here means no ranged entry was found. Example: entries 10–10, 15–50 and 20–100
            // give 100.
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                for (int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores++)
                    if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max) != 0)
                        if ((ln_valor == null) || (ln_valor.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max) < 0))
                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max;
        } else if (io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR) {
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max.longValue() > ln_valor.longValue())) {
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max;
                }
                if (ln_valor == null) {
                    break;
                }
            }
        } else {
            // For any other type or payment, every limit field of every pair is folded in, in the
            // order shown. The result is the largest across all of them. The first null field
            // reached ends both the pair and the loop with null.
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                if ((ln == 0)
                        || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max.compareTo(ln_valor) > 0)) {
                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_max;
                }
                // Each nested check runs only while a limit is still set, so a null field skips
                // the remaining fields of this pair.
                if (ln_valor != null) {
                    if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max.compareTo(ln_valor) > 0)) {
                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_max;
                    }
                    if (ln_valor != null) {
                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max.compareTo(ln_valor) > 0)) {
                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max;
                        }
                        if (ln_valor != null) {
                            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_dinheiro_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_dinheiro_valor_max.compareTo(ln_valor) > 0)) {
                                ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_dinheiro_valor_max;
                            }
                            if (ln_valor != null) {
                                if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max.compareTo(ln_valor) > 0)) {
                                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_max;
                                }
                                if (ln_valor != null) {
                                    if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max.compareTo(ln_valor) > 0)) {
                                        ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_max;
                                    }
                                    if (ln_valor != null) {
                                        if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_max.compareTo(ln_valor) > 0)) {
                                            ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_parcela_valor_max;
                                        }
                                        if (ln_valor != null) {
                                            if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max.compareTo(ln_valor) > 0)) {
                                                ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_max;
                                            }
                                            if (ln_valor != null) {
                                                if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max == null) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max.compareTo(ln_valor) > 0)) {
                                                    ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_max;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (ln_valor == null) {
                    break;
                }
            }
        }
        return ln_valor;
    }

    public void TransacaoValorCancelamentoVerificar(VeSDecimal an_valor)
            throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
        // Filtering applies only when the cancel amount exceeds the original. An equal or smaller
        // amount leaves the selection and state untouched. an_valor must not be null.
        if (an_valor.compareTo(io_transaction.in_valor_original) > 0) {
            ArrayList lo_temp = new ArrayList();
            for (int ln = 0; ln < in_parametro_index.length; ln++) {
                // A null permission flag counts as not permitted.
                if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelamento_valor_superior_permitir != null)
                        && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelamento_valor_superior_permitir.booleanValue())) {
                    // A null percentage allows any higher amount. Otherwise the cap is original
                    // plus original × percentage / 100: an original of 200 with 10 gives 220, so
                    // 215 keeps the pair and 230 drops it.
                    if ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_cancelar_percentual_max == null)
                            || (an_valor.compareTo(io_transaction.in_valor_original.add(io_transaction.in_valor_original.multiply(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].in_cancelar_percentual_max.divide(100L)))) <= 0)) {
                        lo_temp.add(in_parametro_index[ln]);
                    }
                }
            }
            // When no pair qualifies, in_parametro_index is left as it was and EstadoProximoIr is
            // not reached.
            if (!lo_temp.isEmpty()) {
                in_parametro_index = ((int[][]) (int[][]) lo_temp.toArray(new int[lo_temp.size()][]));
                EstadoProximoIr();
            } else {
                throw new DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(103), false));
            }
        }
    }

    public void TransacaoValorFiltrar(VeSDecimal an_transacao_valor)
            throws DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_temp = new ArrayList();
        // Both limits are taken before in_parametro_index is replaced below, so every pair is
        // compared with the limits of the selection as it stood on entry.
        VeSDecimal ln_valor_min = TransacaoValorMinimoGet();
        VeSDecimal ln_valor_max = TransacaoValorMaximoGet();
        // A null amount is rejected. A null minimum or maximum imposes no bound on that side.
        if (((an_transacao_valor == null)
                || ((ln_valor_min != null)
                && (ln_valor_min.compareTo(an_transacao_valor) > 0))) || ((ln_valor_max != null) && (ln_valor_max.compareTo(an_transacao_valor) < 0))) {
            throw new DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException("Problemas ao filtrar BIN : ");
        }
        // A pair is kept when its card payment range covers the aggregate range: its max is null
        // or not below ln_valor_max, and its min is null or not above ln_valor_min. Example: an
        // aggregate of 10–1000 keeps a pair with 5–2000 and drops one with 5–900. The amount
        // itself is not compared per pair.
        for (int ln = 0; ln < in_parametro_index.length; ln++) {
            if (((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max == null)
                    || (ln_valor_max == null)
                    || (ln_valor_max.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_max) <= 0))
                    && ((io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min == null) || (ln_valor_min == null) || (ln_valor_min.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min) >= 0))) {
                lo_temp.add(in_parametro_index[ln]);
            }
        }
        // The selection may end up empty. Unlike TransacaoValorCancelamentoVerificar, no exception
        // is thrown here and EstadoProximoIr still runs.
        in_parametro_index = new int[lo_temp.size()][];
        lo_temp.toArray(in_parametro_index);
        EstadoProximoIr();
    }

    public boolean TransacaoValorColetaVerificar() {
        boolean lb_bin_return = false;
        // Returns true as soon as any selected flow has transacao_valor.ib_collect set. An empty
        // index gives false.
        for (int ln = 0; ln < in_bits_index.length && !lb_bin_return; ln++) {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].transacao_valor.ib_collect) {
                lb_bin_return = true;
            }
        }
        return lb_bin_return;
    }

    public boolean TransacaoCancelamentoConsultaLogNecessidadeVerificar() {
        boolean lb_return = false;
        // Returns true as soon as any selected flow has consultar_log.ib_collect set. An empty
        // index gives false.
        for (int ln = 0; ln < in_bits_index.length && !lb_return; ln++) {
            if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].consultar_log.ib_collect) {
                lb_return = true;
            }
        }
        return lb_return;
    }
}
