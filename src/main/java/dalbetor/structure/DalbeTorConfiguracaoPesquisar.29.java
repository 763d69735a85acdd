package dalbetor.structure;
import java.util.ArrayList;
import lib.type.VeSString;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {

    /**
     * Each row is [io_cfg_parametro index, io_valor_loja_parametro index]: a parameter entry still
     * eligible for the transaction.
     */
    private int in_parametro_index[][];
    /**
     * Each row is [io_cfg_parametro index, io_valor_loja_bits index, io_fluxos index]. The filters
     * only ever replace it with a non-empty subset of its own rows.
     */
    private int in_bits_index[][] = null;
    private int[] in_rede_index;

    private DalbeTorTransacao io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;

    /**
     * Raised when no candidate remains or the collection combination cannot be resolved.
     */
    public static class DalbeTorConfiguracaoPesquisarException
            extends DalbeTorProcessamentoException {

        /**
         * The constructor that takes a cause is package-private, while the others are public.
         */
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

    } // DalbeTorConfiguracaoPesquisarException



    /**
     * Narrows the candidates to flows that collect the full address and parameter entries that
     * accept an address lookup, then advances the state.
     */
    public void TransacaoEnderecoFiltrar() throws DalbeTorConfiguracaoPesquisarException {
        ArrayList lo_vt_temp = new ArrayList();
        boolean lb_coletado;
        int[][] ln_bits_index;

        lb_coletado = true;

        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            // Only rows whose flow collects the full address are kept.
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_completo.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);

            if (lb_coletado) {
                // The same list is reused for the parameters, so the bit rows must be copied into
                // ln_bits_index before it is cleared.
                lo_vt_temp.clear();

                for (int ln_index = 0; ln_index < this.in_parametro_index.length;
                     ++ln_index) {
                    // A null ib_endereco_consultar matches either way, so entries without that
                    // setting survive this filter alongside those that ask for the address.
                    if ((this.io_cfg_data.io_cfg_parametro[
                        this.in_parametro_index[ln_index][0]]
                        .io_valor_loja_parametro[
                        this.in_parametro_index[ln_index][1]
                        ].ib_endereco_consultar == null) ||
                        (this.io_cfg_data.io_cfg_parametro[
                         this.in_parametro_index[ln_index][0]]
                         .io_valor_loja_parametro[
                         this.in_parametro_index[ln_index][1]
                         ].ib_endereco_consultar.booleanValue() ==
                         lb_coletado)) {
                        lo_vt_temp.add(this.in_parametro_index[ln_index]);
                    }
                }
            }

            // The parameter list may end up empty only for a cash product transaction. For any
            // other product type an empty list throws before either index array is replaced, so a
            // failed call leaves the previous candidates in place.
            if (lo_vt_temp.isEmpty() &&
                !this.io_transaction.is_transacao_produto.equals(
                  DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO)) {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há PARÂMETROs para continuar a transação.");
            }

            this.in_parametro_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(this.in_parametro_index);

            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException ("Limite de caracteres invalido");
            } else {
                throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
            }
        }
    }

    /**
     * Uses the combination of all remaining candidates to decide whether the address number must
     * be asked for. If it need not be, the candidates are filtered down at once.
     */
    public boolean TransacaoEnderecoNumeroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        // Bit entries are added with 0 and parameter entries with 1 as the second argument. Each
        // one passes its network and its own flag for the number.
        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_numero.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        // For a cash payment account, an extra entry for the REDECARD network is added with the
        // flag false.
        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do Número (endereço).", ao_ex_combinacao);
        }
        // Result is compared by reference, so collection counts as skipped only when Result
        // returns that very RESULTADO_COLETA_IGNORADA object.
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        // When the number is not to be collected, the candidates are narrowed at once as if no
        // number had been typed, keeping only flows that do not collect it.
        if (!lb_collect) {
            this.TransacaoEnderecoNumeroFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoNumeroColetaVerificar

    /**
     * Keeps the bit rows whose number flag matches whether a number was given, then advances the
     * state.
     */
    public void TransacaoEnderecoNumeroFiltrar(String as_numero)
        throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;
        // Null and the empty string both mean that no number was given.
        lb_coletado = (as_numero != null) && (as_numero.length() != 0);


        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_numero.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        // The list is replaced only when at least one row matches, so a throw below leaves the
        // previous rows in place.
        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]{"Número",new Integer(1)}));
            } else {
                // Unlike the apto, bloco and bairro filters, a missing number with no flow that
                // skips it does not throw. The bit list stays as it was and the state still
                // advances.
                EstadoProximoIr();
            }
        }
    }

    /**
     * Same check as for the number, applied to the apto flag. A skipped result narrows the
     * candidates at once.
     */
    public boolean TransacaoEnderecoAptoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_apto.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do apto.", ao_ex_combinacao);
        }
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        if (!lb_collect) {
            // This throws when every remaining flow collects the apto, since the filter then finds
            // no row.
            this.TransacaoEnderecoAptoFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoAptoColetaVerificar

    /**
     * Keeps the bit rows whose apto flag matches whether a value was given, and throws when none
     * match.
     */
    public void TransacaoEnderecoAptoFiltrar(String as_endereco_apto)
            throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;

        lb_coletado = (as_endereco_apto != null) &&
                      (as_endereco_apto.length() != 0);

        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_apto.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]{"Conjunto/Apto",new Integer(1)}));
            }
            else {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há BITs para continuar a transação.");
            }
        }
    } // TransacaoEnderecoAptoFiltrar

    /**
     * Same check as for the number, applied to the bloco flag.
     */
    public boolean TransacaoEnderecoBlocoColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_bloco.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do CEP.", ao_ex_combinacao);
        }
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        if (!lb_collect) {
            this.TransacaoEnderecoBlocoFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoBlocoColetaVerificar

    /**
     * Keeps the bit rows whose bloco flag matches whether a value was given. It throws the same
     * message whether or not a value was given.
     */
    public void TransacaoEnderecoBlocoFiltrar(String as_bloco)
            throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;

        lb_coletado = (as_bloco != null) &&
                      (as_bloco.length() != 0);

        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_bloco.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            throw new DalbeTorConfiguracaoPesquisarException ("Não há BITs para continuar a transação.");
        }
    }

    /**
     * Reports whether the first remaining parameter entry asks for the CEP.
     */
    public boolean TransacaoCEPColetaVerificar() {

        // Precondition: in_parametro_index has at least one row, and only its first entry decides.
        // The null check comes first so the Boolean is unboxed only when it is set. Null counts as
        // false.
        if ((this.io_cfg_data.io_cfg_parametro[
                this.in_parametro_index[0][0]].io_valor_loja_parametro[
                this.in_parametro_index[0][1]].ib_cep != null) &&
            this.io_cfg_data.io_cfg_parametro[
                this.in_parametro_index[0][0]].io_valor_loja_parametro[
                this.in_parametro_index[0][1]].ib_cep) {
             return true;
        }
        return false;
    } // TransacaoCEPColetaVerificar

    /**
     * Checks whether the CEP must be collected, from the flows' CEP flag and the parameter
     * entries' address lookup setting.
     */
    public boolean TransacaoEnderecoCEPColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_cep.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do endereço.", ao_ex_combinacao);
        }
        // Unlike the other ColetaVerificar methods, a skipped result here does not narrow the
        // candidates.
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        return lb_collect;
    } // TransacaoEnderecoCEPColetaVerificar


    /**
     * Keeps the bit rows whose flow collects the CEP and the parameter entries that accept an
     * address lookup, then advances the state.
     */
    public void TransacaoEnderecoCEPFiltrar(String as_cep)
    throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;

        lb_coletado = true;

        if (lb_coletado) {
            as_cep = VeSString.Replace(as_cep, "-", "");
        }

        lo_vt_temp = new ArrayList();
        // Bit rows are kept only if their flow collects the CEP. The argument plays no part in
        // which rows survive.
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_cep.ib_collect) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);

            if (lb_coletado) {
                lo_vt_temp.clear();

                for (int ln_index = 0; ln_index < this.in_parametro_index.length;
                     ++ln_index) {
                    if ((this.io_cfg_data.io_cfg_parametro[
                                               this.in_parametro_index[ln_index][0]
                                               ]
                        .io_valor_loja_parametro[
                        this.in_parametro_index[ln_index][1]
                        ].ib_endereco_consultar == null) ||
                        (this.io_cfg_data.io_cfg_parametro[
                                  this.in_parametro_index[ln_index][0]
                                  ].io_valor_loja_parametro[
                         this.in_parametro_index[ln_index][1]
                         ].ib_endereco_consultar.booleanValue() ==
                         lb_coletado)) {
                        lo_vt_temp.add(this.in_parametro_index[ln_index]);
                    }
                }
            }

            // Same rule as in TransacaoEnderecoFiltrar: only a cash product may continue with no
            // parameter entry.
            if (lo_vt_temp.isEmpty() &&
                !this.io_transaction.is_transacao_produto.equals(
                  DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO)) {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há PARÂMETROs para continuar a transação.");
            }

            this.in_parametro_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(this.in_parametro_index);

            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException ("Limite de caracteres invalido");
            } else {
                throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
            }
        }
    } // TransacaoEnderecoCEPFiltrar

    /**
     * Same check as for the number, applied to the bairro flag.
     */
    public boolean TransacaoEnderecoBairroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorConfiguracaoColetaCombinacao lo_combinacao;

        lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index,
                                                                 this.io_cfg_data);

        for (int ln = 0; ln < this.in_bits_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                this.in_bits_index[ln][0]
                                ].io_valor_loja_bits[this.in_bits_index[ln][1]
                                ].is_rede,
                            0,
                            this.io_cfg_data.io_cfg_parametro[
                            this.in_bits_index[ln][0]
                            ].io_valor_loja_bits[this.in_bits_index[ln][1]
                            ].io_fluxos[this.in_bits_index[ln][2]
                            ].endereco_bairro.ib_collect);
        }

        for (int ln = 0; ln < this.in_parametro_index.length; ++ln) {
            lo_combinacao.Add(this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                ].is_rede,
                            1,
                            this.io_cfg_data.io_cfg_parametro[
                                in_parametro_index[ln][0]
                                ].io_valor_loja_parametro[
                                in_parametro_index[ln][1]
                                ].ib_endereco_consultar);
        }

        if (ContaPagamentoDinheiro()) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, false);
        }

        Object lo_result;
        boolean lb_collect;
        try {
            lo_result = lo_combinacao.Result();
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_combinacao) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do endereço.", ao_ex_combinacao);
        }
        lb_collect = (lo_result != lo_combinacao.RESULTADO_COLETA_IGNORADA);

        if (!lb_collect) {
            this.TransacaoEnderecoBairroFiltrar(null);
        }

        return lb_collect;
    } // TransacaoEnderecoBairroColetaVerificar

    /**
     * Checks the bairro length, then keeps the bit rows whose bairro flag matches whether a value
     * was given.
     */
    public void TransacaoEnderecoBairroFiltrar(String as_bairro) throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_coletado;
        ArrayList lo_vt_temp;
        final int EnderecoBairroMinLenght = 2;

        lb_coletado = (as_bairro != null) &&
                      (as_bairro.length() != 0);

        // A one-character value such as "A" is below the minimum of 2 and is rejected before any
        // filtering, so the candidate lists stay untouched. A null or empty value skips this check
        // and selects the flows that do not collect the bairro.
        if (lb_coletado && (as_bairro.length() < EnderecoBairroMinLenght)) {
            throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]
                                        {"Bairro", new Integer(
                    EnderecoBairroMinLenght)}));
        }

        lo_vt_temp = new ArrayList();
        for (int ln_index = 0; ln_index < this.in_bits_index.length; ++ln_index) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]]
                .io_valor_loja_bits[this.in_bits_index[ln_index][1]]
                .io_fluxos[this.in_bits_index[ln_index][2]
                ].endereco_bairro.ib_collect == lb_coletado) {
                lo_vt_temp.add(this.in_bits_index[ln_index]);
            }
        }

        if (!lo_vt_temp.isEmpty()) {
            int[][] ln_bits_index = new int[lo_vt_temp.size()][];
            lo_vt_temp.toArray(ln_bits_index);
            this.in_bits_index = ln_bits_index;

            EstadoProximoIr();
        } else {
            if (lb_coletado) {
                throw new DalbeTorConfiguracaoPesquisarException(
                    DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]
                                        {"Bairro", new Integer(
                    EnderecoBairroMinLenght)}));
            } else {
                throw new DalbeTorConfiguracaoPesquisarException ("Não há BITs para continuar a transação.");
            }
        }

    } // TransacaoEnderecoBairroFiltrar

}
