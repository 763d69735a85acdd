package dalbetor.structure;
import java.util.ArrayList;
import java.util.Map;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Answers configuration questions for a transaction from index tables into io_cfg_data. Rows of
 * in_bits_index are triples [parametro, valor_loja_bits, fluxo]; rows of in_parametro_index are
 * pairs [parametro, valor_loja_parametro]; in_rede_index entries index io_cfg_parametro directly.
 */
public final class DalbeTorConfiguracaoPesquisar {

    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
        /**
         * Only this package may attach both a message and a cause; outside code gets message-only
         * or cause-only.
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

    /**
     * Adapts the generic loop callback to int[] indexes so each anonymous loop body can read index
     * rows without casting.
     */
    private static abstract class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction {
        public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
            super(ao_mp_variables);
        }

        public ArrayIntIndexLoopInteraction() {
            this(null);
        }

        /**
         * Final so subclasses cannot bypass the cast; an index that is not an int[] fails here
         * with a ClassCastException.
         */
        @Override
        public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
            InteractionExecute(an_interaction_counter, (int[]) ao_index, ao_mp_variables);
        }

        protected abstract void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
    }

    /**
     * True unless the combined collect flags resolve to the "ignored" result. in_bits_index starts
     * null, so calling this before it is assigned throws a NullPointerException at the loop.
     */
    public boolean TransacaoChequeVencimentoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        // Level 0 entries: one collect flag per bit-map flow. Row {2, 0, 1} reads
        // io_cfg_parametro[2].io_valor_loja_bits[0].io_fluxos[1].
        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_vencimento.ib_collect
            );

        // Level 1 entries: each selected rede contributes a fixed TRUE, so the result depends on
        // level 0 flags and on which redes are present.
        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            // A conflicting combination is rethrown with the field name in the message, so the
            // caller knows which cheque field failed.
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo Vencimento.", ao_ex_combinacao);
        }

        // Reference comparison against the sentinel; any other result, including null, counts as
        // "collect".
        boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        return lb_collect;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_valor.
     */
    public boolean TransacaoChequeValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_valor.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo Valor.", ao_ex_combinacao);
        }

        boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        return lb_collect;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_numero_final.
     */
    public boolean TransacaoChequeDVFinalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_numero_final.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do D.V FINAL.", ao_ex_combinacao);
        }

        boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        return lb_collect;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_cpf_cnpj.
     */
    public boolean TransacaoChequeCPFCNPJColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_cpf_cnpj.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo CPF/CNPJ.", ao_ex_combinacao);
        }

        boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        return lb_collect;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_ddd.
     */
    public boolean TransacaoChequeDDDColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_ddd.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo DDD.", ao_ex_combinacao);
        }

        boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        return lb_collect;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_telefone.
     */
    public boolean TransacaoChequeTelefoneColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_telefone.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo TELEFONE.", ao_ex_combinacao);
        }

        boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        return lb_collect;
    }

    /**
     * Same scheme as the Vencimento check, reading cheque_cmc7_final.
     */
    public boolean TransacaoChequeCMC7FinalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
        Object lo_result;

        for (int ln = 0; ln < in_bits_index.length; ln++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_rede, 0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].cheque_cmc7_final.ib_collect
            );

        for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++)
            lo_combinacao.Add(
                    io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.is_rede,
                    1, Boolean.TRUE
            );

        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do CMC7 FINAL.", ao_ex_combinacao);
        }

        boolean lb_collect = lo_result != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        return lb_collect;
    }

    /**
     * True if any selected parametro for this product allows cancelling. A null ib_cancelar counts
     * as allowed; a null is_produto never matches. Empty index, or a null ao_produto, gives false.
     */
    public boolean TransacaoOriginalPodeSerCanceladaVerificar(Object ao_produto) {
        boolean lb_collect = false;

        // The loop stops at the first match.
        for (int ln = 0; ln < in_parametro_index.length && !lb_collect; ln++)
            if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_produto != null
                    && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].is_produto.equals(ao_produto)
                    && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelar == null
                    || io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cancelar.booleanValue()))
                lb_collect = true;

        return lb_collect;
    }

    /**
     * Keeps only bit-map rows whose consultar_log flag equals ab_consult, then advances the state.
     * With flags true, false, true and ab_consult true, in_bits_index shrinks from 3 rows to 2.
     * The kept rows are the same int[] objects as before.
     */
    public void TransacaoConsultaLogFiltrar(boolean ab_consult) throws DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_vt_bit = new ArrayList();

        for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++)
            if (ab_consult == io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].consultar_log.ib_collect)
                lo_vt_bit.add(in_bits_index[ln_index]);

        // If nothing matches, the exception leaves in_bits_index untouched and the state does not
        // advance.
        if (!lo_vt_bit.isEmpty()) {
            // Sized exactly, so toArray fills this array in list order instead of allocating
            // another.
            in_bits_index = new int[lo_vt_bit.size()][];
            lo_vt_bit.toArray(in_bits_index);
            EstadoProximoIr();
        } else
            throw new DalbeTorConfiguracaoPesquisarException("Nenhum mapa de bits disponivel para processar a transação.");
    }

    /**
     * Decides whether a linked query applies, then narrows the bit-map rows to those that agree
     * with that answer. The call changes state even when it returns false.
     */
    public boolean TransacaoConsultaVinculadaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_collect = false;
        // Final because the anonymous loop bodies below capture it.
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);

        // Level 0: the consultar flag of each bit-map flow.
        io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction() {

            @Override
            protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                DalbeTorValorLojaBitsConfiguracao lo_valor_loja_bits = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]];
                lo_combinacao.Add(
                        lo_valor_loja_bits.is_rede, 0,
                        lo_valor_loja_bits.io_fluxos[an_index[2]].consultar.ib_collect
                );
            }
        }, true);

        // Level 1: each parametro adds three flags under its rede: parcelado adm, parcelado loja
        // and endereco.
        io_parametro_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction() {

            @Override
            protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                DalbeTorValorLojaParametroConfiguracao lo_valor_loja_parametro
                        = DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]];
                lo_combinacao.Add(
                        lo_valor_loja_parametro.is_rede, 1,
                        lo_valor_loja_parametro.ib_parcelado_adm_consultar
                );
                lo_combinacao.Add(
                        lo_valor_loja_parametro.is_rede, 1,
                        lo_valor_loja_parametro.ib_parcelado_loja_consultar
                );
                lo_combinacao.Add(
                        lo_valor_loja_parametro.is_rede, 1,
                        lo_valor_loja_parametro.ib_endereco_consultar
                );
            }
        }, true);

        try {
            // Unlike the cheque checks, the wrapped exception carries no message of its own.
            lb_collect = lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException(ao_ex_invalid_combination);
        }

        // Filtering must follow the decision, because it keeps rows whose consultar flag equals
        // the computed result.
        TransacaoConsultaVinculadaFiltrar(lb_collect);
        return lb_collect;
    }

    /**
     * Marks every bit-map row whose consultar flag differs from ab_collect for dropping. The
     * commit then applies the marks through the manager.
     */
    private void TransacaoConsultaVinculadaFiltrar(final boolean ab_collect) throws DalbeTorConfiguracaoPesquisarException {
        io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction() {

            @Override
            protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                if (DalbeTorConfiguracaoPesquisar.this.io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].consultar.ib_collect != ab_collect)
                    IndexDrop();
            }
        }, true);

        io_bits_index_manager.Commit(true);
    }

    /**
     * True when a card is present and any selected parametro has the service code 1 check set. A
     * null flag counts as off, unlike ib_cancelar above. No transaction or no card gives false
     * without reading the configuration.
     */
    public boolean CartaoServiceCode1Verificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_verify = false;

        if (io_transaction != null && io_transaction.TransacaoCartaoGet() != null)
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_1_verificar != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_1_verificar.booleanValue()) {
                    lb_verify = true;
                    break;
                }

        return lb_verify;
    }

    /**
     * Same as the service code 1 check, reading ib_service_code_2_verificar.
     */
    public boolean CartaoServiceCode2Verificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_verify = false;

        if (io_transaction != null && io_transaction.TransacaoCartaoGet() != null)
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_2_verificar != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_2_verificar.booleanValue()) {
                    lb_verify = true;
                    break;
                }

        return lb_verify;
    }

    /**
     * Same as the service code 1 check, reading ib_service_code_3_verificar.
     */
    public boolean CartaoServiceCode3Verificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_verify = false;

        if (io_transaction != null && io_transaction.TransacaoCartaoGet() != null)
            for (int ln = 0; ln < in_parametro_index.length; ln++)
                if (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_3_verificar != null
                        && io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_service_code_3_verificar.booleanValue()) {
                    lb_verify = true;
                    break;
                }

        return lb_verify;
    }

    private int[][] in_parametro_index;
    private int[] in_rede_index;
    /**
     * Null until assigned; every reader uses .length directly and the log filter replaces this
     * array.
     */
    private int[][] in_bits_index = null;
    private DalbeTorConfiguracaoData io_cfg_data;
    private DalbeTorTransacao io_transaction;
    /**
     * Drives the loops and drops over bit-map rows; its Commit is what applies drops made through
     * IndexDrop.
     */
    private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;
    private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;
}
