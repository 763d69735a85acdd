package dalbetor.structure;

import java.util.Map;
import lib.type.VeSDate;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {

    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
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
     * The loop passes each index as Object. This adapter casts it to int[] so callbacks receive
     * typed indices, and a non-int[] index raises ClassCastException. The Object overload is final
     * so subclasses cannot skip the cast.
     */
    private static abstract class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction {
        public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
            super(ao_mp_variables);
        }

        /**
         * Runs with a null variables map.
         */
        public ArrayIntIndexLoopInteraction() {
            this(null);
        }

        @Override
        public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
            this.InteractionExecute(an_interaction_counter, (int[])ao_index, ao_mp_variables);
        }

        protected abstract void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
    }

    /**
     * Rows are {parameter index, loja_parametro index}. in_rede_index maps a network position to a
     * parameter index, and in_bits_index rows are {parameter index, bits index, flow index}.
     */
    private int[][] in_parametro_index;
    private int[] in_rede_index;
    /**
     * Starts null; any method that walks it needs it assigned beforehand.
     */
    private int[][] in_bits_index = null;
    private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;
    private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;
    private DalbeTorTransacao io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;

    /**
     * Turns the network code into a parameter index through EMVIndexToNet. Returns the first
     * cipher with application 2 and type 3, or null if there is none. Throws when the network has
     * no cryptography type configured. When a type is configured, the cipher list must be non-null
     * here.
     */
    public DalbeTorValorLojaRedeConfiguracao.HardwareCipher CryptographDukptGet(int in_rede) throws DalbeTorConfiguracaoPesquisarException {
        int ln_rede_index = -1;
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = null;

        ln_rede_index = this.EMVIndexToNet(in_rede);

        // Only the network-level type is tested for null; each entry's application and type Short
        // are unboxed and must be non-null.
        if (this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_configuracao.in_criptografia_tipo != null) {
            for (int ln = 0; ln < this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher.length; ln++) {
                if (
                    this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.shortValue() == 2
                    && this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_criptografia_tipo.shortValue() == 3
                ) {
                    lo_wk = this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln];
                    break;
                }
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("Nenhum tipo de criptografia cadastrado para a rede '" + this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.is_rede + "'.");
        }

        return lo_wk;
    }

    /**
     * Same lookup for application 2 and type 1. A null cipher list returns null instead of
     * failing.
     */
    public DalbeTorValorLojaRedeConfiguracao.HardwareCipher CryptographMasterKeyGet(int in_rede) throws DalbeTorConfiguracaoPesquisarException {
        int ln_rede_index = -1;
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = null;

        ln_rede_index = this.EMVIndexToNet(in_rede);

        if (this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_configuracao.in_criptografia_tipo != null) {
            for (int ln = 0; this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher != null && ln < this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher.length; ln++) {
                if (
                    this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.shortValue() == 2
                    && this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln].in_criptografia_tipo.shortValue() == 1
                ) {
                    lo_wk = this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.io_hardware_cipher[ln];
                    break;
                }
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("Nenhum tipo de criptografia cadastrado para a rede '" + this.io_cfg_data.io_cfg_parametro[ln_rede_index].io_valor_loja_rede.is_rede + "'.");
        }

        return lo_wk;
    }

    /**
     * Picks the hardware cipher for the network at position an_rede_index of in_rede_index, for
     * application an_aplication. An entry counts when the request is 0, the entry's application is
     * 0, or both are 1 or both are 2. Among those, type 3 wins and ends the scan, a type 2
     * replaces whatever was kept (including an earlier type 2), type 1 replaces only nothing or a
     * type 0, and type 0 is kept only when nothing was found yet. For example, entries of types 0,
     * 1, 2 in that order return the type 2 entry. Throws when the application is not in
     * APLICATION_CRYPTOGRAPH_GRUPO, when the cipher list is null or empty, or when no entry
     * qualifies.
     */
    public DalbeTorValorLojaRedeConfiguracao.HardwareCipher CryptographGet(int an_rede_index, int an_aplication, byte[][][] ah_transacao_chave_criptografica_identificacao) throws DalbeTorConfiguracaoPesquisarException {
        DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk = null;

        if (DalbeTorUtil.APLICATION_CRYPTOGRAPH_GRUPO.containsKey(an_aplication)) {
            if (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher != null && this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher.length > 0) {
                // prefere a criptografia mais forte; o tipo 3 encerra a procura
                for (int ln = 0; ln < this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher.length; ln++) {
                    // Checked at the top of each pass, so a type 3 taken on the previous pass ends
                    // the scan before the next entry is read.
                    if (lo_wk != null && lo_wk.in_criptografia_tipo.shortValue() == 3) {
                        break;
                    }
                    // && binds tighter than ||, so this reads: request 0, or entry 0, or both 2,
                    // or both 1.
                    if (
                        an_aplication == 0
                        || this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.intValue() == 0
                        || an_aplication == 2
                        && this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.intValue() == 2
                        || an_aplication == 1
                        && this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_chave_aplicacao.intValue() == 1
                    ) {
                        switch (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_criptografia_tipo.intValue()) {
                            case 0:
                                if (lo_wk == null) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            case 1:
                                if (lo_wk == null || lo_wk.in_criptografia_tipo.shortValue() == 0) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            case 2:
                                // A null key table disables the check. Otherwise the entry needs a
                                // master key index, and slot 0 of that row must be set. The index
                                // must lie within the table.
                                if (
                                    ah_transacao_chave_criptografica_identificacao == null
                                    || (
                                        this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index != null
                                        && ah_transacao_chave_criptografica_identificacao[this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index.shortValue()][0] != null
                                    )
                                ) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            case 3:
                                // Same rule as type 2, but slot 1 of the row must be set.
                                if (
                                    ah_transacao_chave_criptografica_identificacao == null
                                    || (
                                        this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index != null
                                        && ah_transacao_chave_criptografica_identificacao[this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln].in_master_key_index.shortValue()][1] != null
                                    )
                                ) {
                                    lo_wk = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_hardware_cipher[ln];
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Also reached when every entry was filtered out by application or by key
                // availability.
                if (lo_wk == null) {
                    throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o encontrado configura\u00e7\u00e3o para processamento de criptografia.");
                }
            } else {
                throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o existe configura\u00e7\u00e3o para processamento de criptografia.");
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("Tipo de aplica\u00e7\u00e3o da criptografia '" + an_aplication + "' inv\u00e1lido.");
        }

        return lo_wk;
    }

    /**
     * The network's own type wins. Without it, a terminal 3DES index gives 1, and anything else
     * gives 0, including a missing terminal configuration. For example, no network type and a
     * terminal with only a DES index gives 0.
     */
    public int PPCryptographModeGet(int an_rede_index) throws DalbeTorConfiguracaoPesquisarException {
        int ln_criptografia_tipo = -1;

        ln_criptografia_tipo = (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_tipo != null
            ? this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_tipo.intValue()
            : (this.io_cfg_data.io_cfg_terminal != null
                ? (this.io_cfg_data.io_cfg_terminal.in_3des_index != null
                    ? 1
                    : (this.io_cfg_data.io_cfg_terminal.in_des_index != null
                        ? 0
                        : 0
                    )
                )
                : 0
            )
        );

        return ln_criptografia_tipo;
    }

    public void PPMasterkeyDukptIndiceSet(int an_masterkey_dukpt_indice) throws DalbeTorConfiguracaoPesquisarException {
    }

    /**
     * Maps the network's type to a master key index: 0 uses the DES index, 1 uses the 3DES index,
     * and 2 and 3 share the DUKPT index. The chosen index field is unboxed and must be non-null.
     * Type 4 and unknown types throw.
     */
    public int PPMasterkeyDukptIndiceGet(int an_rede_index) throws DalbeTorConfiguracaoPesquisarException {
        int ln_chave_criptografica = -1;
        Short lo_criptografia_tipo = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_tipo;

        if (lo_criptografia_tipo != null) {
            switch (lo_criptografia_tipo.intValue()) {
                case 0:
                    ln_chave_criptografica = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_des_index.intValue();
                    break;
                case 1:
                    ln_chave_criptografica = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_3des_index.intValue();
                    break;
                case 2:
                case 3:
                    ln_chave_criptografica = this.io_cfg_data.io_cfg_parametro[this.in_rede_index[an_rede_index]].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_dukpt_index.intValue();
                    break;
                case 4:
                    throw new DalbeTorConfiguracaoPesquisarException("Tipo de criptografia 'NewDES' ainda n\u00e3o implementado.");
                default:
                    throw new DalbeTorConfiguracaoPesquisarException("Tipo de criptografia inv\u00e1lido: " + lo_criptografia_tipo.intValue());
            }
        } else {
            // Without a network type, the terminal's 3DES index is preferred over its DES index;
            // the result is -1 when neither is set or there is no terminal.
            ln_chave_criptografica = (this.io_cfg_data.io_cfg_terminal != null
                ? (this.io_cfg_data.io_cfg_terminal.in_3des_index != null
                    ? this.io_cfg_data.io_cfg_terminal.in_3des_index.intValue()
                    : (this.io_cfg_data.io_cfg_terminal.in_des_index != null
                        ? this.io_cfg_data.io_cfg_terminal.in_des_index.intValue()
                        : -1
                    )
                )
                : -1
            );
            if (ln_chave_criptografica > -1) {
                throw new DalbeTorConfiguracaoPesquisarException("Tipo de criptografia inv\u00e1lido ou indefinido");
            }
        }

        return ln_chave_criptografica;
    }

    /**
     * The BIN is the first six characters parsed as a Long, so a non-digit there raises
     * NumberFormatException. An entry matches on equal full card number, or on a BIN inside the
     * inclusive range from in_bin_de to in_bin_ate. Example: BIN 412345 matches a 412000 to 412999
     * entry. Numbers shorter than six characters throw.
     */
    public boolean CartaoConstaListaNegraVerificar() throws DalbeTorConfiguracaoPesquisarException {
        boolean lb_return = false;
        String ls_cartao_numero = null;
        Long ln_bin = null;

        if ((ls_cartao_numero = new String(this.io_transaction.TransacaoCartaoGet().ih_cartao_numero)) != null && ls_cartao_numero.length() >= 6) {
            ln_bin = new Long(ls_cartao_numero.substring(0, 6));

            for (int ln = 0; ln < this.in_rede_index.length; ln++) {
                // The loop runs over in_rede_index, but the list and the flag are read through
                // in_parametro_index[ln]. in_parametro_index must have at least as many rows.
                if (
                    this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln]].io_valor_loja_rede.io_lista_negra != null
                    && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra != null
                    && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_lista_negra_pesquisar != null
                    && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_lista_negra_pesquisar.booleanValue() == true
                ) {
                    for (int ln_1 = 0; ln_1 < this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra.length; ln_1++) {
                        if (
                            ls_cartao_numero.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].is_cartao_numero)
                            || (
                                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_de != null
                                && ln_bin.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_de) >= 0
                                && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_ate != null
                                && ln_bin.compareTo(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_lista_negra[ln_1].in_bin_ate) <= 0
                            )
                        ) {
                            lb_return = true;
                            // Leaves only the inner list. The remaining networks are still
                            // scanned, but the result stays true.
                            break;
                        }
                    }
                }
            }
        } else {
            throw new DalbeTorConfiguracaoPesquisarException("N\u00famero n\u00e3o lido");
        }

        return lb_return;
    }

    /**
     * Exact BIN match against each network's out-of-standard list. A null card number, or one
     * shorter than six characters, returns false instead of throwing. Null list entries are
     * skipped.
     */
    public boolean CartaoForaDoPadraoVerificar() {
        boolean lb_return = false;
        Long ln_bin = null;
        String ls_cartao_numero = null;

        ls_cartao_numero = (this.io_transaction.TransacaoCartaoGet().ih_cartao_numero != null ? new String(this.io_transaction.TransacaoCartaoGet().ih_cartao_numero) : null);
        if (ls_cartao_numero != null && ls_cartao_numero.length() >= 6) {
            ln_bin = new Long(ls_cartao_numero.substring(0, 6));

            for (int ln = 0; ln < this.in_rede_index.length; ln++) {
                if (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln]].io_valor_loja_rede.in_bins_fora_padrao != null) {
                    // The list is tested through in_rede_index[ln] but read through
                    // in_parametro_index[ln][0], with the same row-count rule as the blacklist
                    // check.
                    for (Long ln_bins: this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.in_bins_fora_padrao) {
                        if (ln_bins != null && ln_bin.compareTo(ln_bins) == 0) {
                            lb_return = true;
                            break;
                        }
                    }
                }
            }
        }
        return lb_return;
    }

    /**
     * True as soon as one parameter pair enables offline EMV and its network's promotion expiry is
     * null or not earlier than now. The loop stops at the first hit, and an empty index list gives
     * false.
     */
    public boolean TransacaoOfflinePermitidaVerificar() {
        boolean lb_offline_permitido = false;

        int ln_index = 0;
        while (ln_index < this.in_parametro_index.length && !lb_offline_permitido) {
            lb_offline_permitido = (
                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_transacao_emv_offline != null
                && this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_transacao_emv_offline.booleanValue() == true
                && (
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.id_data_expiracao_promocao == null
                    || this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_rede.io_configuracao.id_data_expiracao_promocao.compareTo(new VeSDate()) >= 0
                )
            );
            ln_index++;
        }
        return lb_offline_permitido;
    }

    /**
     * Parameter-level flags go in as kind 1 and per-flow PIN flags as kind 0, each under its
     * network name. The method returns true unless the combined result is
     * RESULTADO_COLETA_IGNORADA, and conflicting values surface as this class's exception.
     */
    public boolean TransacaoChipObrigatorioColetarSenha() throws DalbeTorConfiguracaoPesquisarException {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);

        this.io_parametro_index_manager.ArrayIndexLoop(
            new ArrayIntIndexLoopInteraction() {
                @Override
                protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                    lo_combinacao.Add(
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,
                        1,
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_parametro[an_index[1]].ib_cartao_chip_senha_digitar
                    );
                }
            },
            true
        );

        this.io_bits_index_manager.ArrayIndexLoop(
            new ArrayIntIndexLoopInteraction() {
                @Override
                protected void InteractionExecute(int an_interaction_counter, int[] an_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
                    lo_combinacao.Add(
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_rede.is_rede,
                        0,
                        io_cfg_data.io_cfg_parametro[an_index[0]].io_valor_loja_bits[an_index[1]].io_fluxos[an_index[2]].senha.ib_collect
                    );
                }
            },
            true
        );

        try {
            return (lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException(ao_ex_invalid_combination);
        }
    }

    /**
     * Same combination for the cash amount field: flow flags go in as kind 0 and parameter
     * cash-payment flags as kind 1. in_bits_index must be assigned first, since its length is read
     * here.
     */
    public boolean TransacaoDinheiroValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
        final DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);

        for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++) {
            lo_combinacao.Add(
                this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].is_rede,
                0,
                this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].io_valor_loja_bits[this.in_bits_index[ln_index][1]].io_fluxos[this.in_bits_index[ln_index][2]].valor_dinheiro.ib_collect
            );
        }

        for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++) {
            lo_combinacao.Add(
                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].is_rede,
                1,
                this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].ib_pagamento_dinheiro
            );
        }

        // A cash product adds a forced kind 1 TRUE entry for REDECARD, on top of the configured
        // values.
        if (this.io_transaction.is_transacao_produto.equals(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_DINHEIRO)) {
            lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.TRUE);
        }

        try {
            return (lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
        } catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination) {
            throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar a coleta do campo 'Valor em Dinheiro'", ao_ex_invalid_combination);
        }
    }

}
