package dalbetor.structure;

import java.util.ArrayList;
import lib.VeSUtil;
import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.type.VeSDecimal;
import lib.type.VeSString;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar
{
    @SuppressWarnings("serial")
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

    private DalbeTorConfiguracaoData  io_cfg_data;

    private DalbeTorTransacao         io_transaction;

    /**
     * Only element 0 is read here, to pick the configuration that governs card encryption. The
     * whole array is handed to the collection combination.
     */
    private int[]                     in_rede_index;

    /**
     * Each row is a pair: io_cfg_parametro index, then io_valor_loja_parametro index.
     */
    private int[][]                   in_parametro_index;

    /**
     * Each row is a triple: io_cfg_parametro index, io_valor_loja_bits index, then io_fluxos
     * index. Null until set, and methods that iterate it fail before then.
     */
    private int[][]                   in_bits_index     = null;

    /**
     * Encrypts the card number, track 2 and track 1 in place on the transaction's card data, using
     * the working key, mode and key index that CryptographGet places on the pinpad. It does
     * nothing when no pinpad is given. Encryption runs only when a working key is present, the
     * network is REDECARD, and either an off-line status is set or the first network's
     * configuration asks for it. A null configuration flag counts as false.
     */
    private void CartaoDadosCriptografar(DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException
        {
            int TAMANHO_CRIPTOGRAFADO = 16;
            DalbeTorTransacao.TransacaoCartao lo_transacao_cartao;
            if (ao_dv_pinpad != null)
            {
                lo_transacao_cartao = io_transaction.TransacaoCartaoGet();
                try
                {
                    try 
                    {
                    	DalbeTorValorLojaRedeConfiguracao.HardwareCipher lo_wk;
                    	lo_wk = CryptographGet(0,
                            1,
                            ao_dv_pinpad.ih_transacao_chave_criptografica_identificacao);
                    	
	                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice = lo_wk.in_master_key_index.shortValue();
	                    ao_dv_pinpad.in_transacao_cryptograph_mode = lo_wk.in_criptografia_tipo.shortValue();
	                    ao_dv_pinpad.ih_transacao_workingkey = (lo_wk.is_working_key != null) ?
	                        VeSUtil.HexaToByte(lo_wk.is_working_key) : null;


                    } catch (DalbeTorConfiguracaoPesquisarException ae_ex) {
                    }
                    
                    if (ao_dv_pinpad.ih_transacao_workingkey != null)
                        if (io_transaction.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_REDECARD) &&
                                ((this.io_transaction.TransacaoCartaoGet().ib_status_off_line != null) ||
                                (this.io_cfg_data.io_cfg_parametro[this.in_rede_index[0]].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar != null &&
                            		this.io_cfg_data.io_cfg_parametro[this.in_rede_index[0]].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar)))
                        {
                            boolean lb_encripted;
                            lb_encripted = false;
                            if ((ao_dv_pinpad.StatisticalDataSectionGet() == null) && (lo_transacao_cartao != null))
                            {
                                try
                                {
                                    ao_dv_pinpad.PP_Open_Transaction();
                                }
                                catch (Exception ao_ex)
                                {
                                    throw new DalbeTorConfiguracaoPesquisarException(ao_ex);
                                }
                                // The clear card number is copied to the pinpad here, before the
                                // encryption below replaces ih_cartao_numero with ciphertext.
                                ao_dv_pinpad.is_cartao_numero = new String(lo_transacao_cartao.ih_cartao_numero);
                            }
                            // The card number is encrypted only when the entry mode is null or is
                            // not "Circuito Integrado". Track 2 and track 1 are handled whatever
                            // the entry mode.
                            if ((lo_transacao_cartao.is_entrada == null) || (!lo_transacao_cartao.is_entrada.equals("Circuito Integrado")))
                            {
                            	TAMANHO_CRIPTOGRAFADO = 16;
                                String ls_ascii = new String(lo_transacao_cartao.ih_cartao_numero);

                                // A number shorter than 16 digits is padded with 'F' to 16, so the
                                // block below always has 16 hex digits.
                                if (ls_ascii.length() < TAMANHO_CRIPTOGRAFADO)
                                    ls_ascii = VeSString.Align(ls_ascii, TAMANHO_CRIPTOGRAFADO, 1, "F");
                                    
                                byte[] lh_length = Integer.toString(Math.max(lo_transacao_cartao.ih_cartao_numero.length, TAMANHO_CRIPTOGRAFADO)).getBytes();
                                // Only the first 16 hex digits are encrypted, as 8 bytes. For a
                                // 19-digit number, digits 1-16 become the block and digits 17-19
                                // stay in lh_rest as clear ASCII.
                                byte[] lh_target = VeSUtil.HexaToByte(ls_ascii.substring(0, TAMANHO_CRIPTOGRAFADO));
                                byte[] lh_rest = ls_ascii.substring(TAMANHO_CRIPTOGRAFADO).getBytes();
                                if (ao_dv_pinpad.ComunicacaoSegura())
                                    lh_target = ao_dv_pinpad.DataDecrypt(lh_target);
                                    
                                ao_dv_pinpad.PP_EncryptBuffer(ao_dv_pinpad.in_transacao_cryptograph_mode,
                                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice,
                                    ao_dv_pinpad.ih_transacao_workingkey,
                                    lh_target);
                                // The result is read from the pinpad field that PP_EncryptBuffer
                                // fills, so this must run after that call. For 8 bytes of
                                // ciphertext it gives 16 hex characters, so a 19-digit number is
                                // stored again as 19 characters: 16 hex characters followed by the
                                // 3 clear digits.
                                lh_target = VeSUtil.ByteToHexa(ao_dv_pinpad.ih_transacao_informacao_criptografada).getBytes();
                                lo_transacao_cartao.ih_cartao_numero = (byte[]) VeSUtil.ArrayConcatenate(lh_target, lh_rest);
                                lb_encripted = true;
                            }
                            if (lo_transacao_cartao.ih_cartao_trilha2 != null)
                            {
                            	TAMANHO_CRIPTOGRAFADO = 16;
                                String ls_ascii = new String(lo_transacao_cartao.ih_cartao_trilha2);

                                if (ls_ascii.length() < TAMANHO_CRIPTOGRAFADO)
                                    ls_ascii = VeSString.Align(ls_ascii, TAMANHO_CRIPTOGRAFADO, 1, "F");
                                byte[] lh_length = Integer.toString(Math.max(lo_transacao_cartao.ih_cartao_trilha2.length, TAMANHO_CRIPTOGRAFADO)).getBytes();
                                // The track 2 separator '=' is replaced by 'D' so the block can be read as hex
                                byte[] lh_target = VeSUtil.HexaToByte(ls_ascii.substring(0, TAMANHO_CRIPTOGRAFADO).replace('=', 'D'));
                                byte[] lh_rest = ls_ascii.substring(TAMANHO_CRIPTOGRAFADO).getBytes();
                                if (ao_dv_pinpad.ComunicacaoSegura())
                                    lh_target = ao_dv_pinpad.DataDecrypt(lh_target);
                                    
                                ao_dv_pinpad.PP_EncryptBuffer(ao_dv_pinpad.in_transacao_cryptograph_mode,
                                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice,
                                    ao_dv_pinpad.ih_transacao_workingkey,
                                    lh_target);
                                lh_target = VeSUtil.ByteToHexa(ao_dv_pinpad.ih_transacao_informacao_criptografada).getBytes();
                                lo_transacao_cartao.ih_cartao_trilha2 = (byte[]) VeSUtil.ArrayConcatenate(lh_target, lh_rest);
                                lb_encripted = true;
                            }
                            if (lo_transacao_cartao.ih_cartao_trilha1 != null)
                            {
								// Track 1 keeps its first 3 characters outside the encrypted part.
								// Characters 3 to 10, or fewer on a shorter track, are converted
								// to EBCDIC and encrypted, and the rest stays clear. On a
								// 40-character track, characters 3 to 10 are encrypted and
								// characters 11 to 39 are appended as they were.
								int INICIO_CRIPTOGRAFADO = 3, FIM_CRIPTOGRAFADO = Math.min(11, lo_transacao_cartao.ih_cartao_trilha1.length);
                                String ls_ascii = new String(lo_transacao_cartao.ih_cartao_trilha1);
                                byte[] lh_length = Integer.toString(lo_transacao_cartao.ih_cartao_trilha1.length).getBytes();
								byte[] lh_inicio = VeSUtil.HexaToByte(ls_ascii.substring(0, INICIO_CRIPTOGRAFADO));
                                byte[] lh_target = VeSUtil.AsciiToEbcdic(ls_ascii.substring(INICIO_CRIPTOGRAFADO, FIM_CRIPTOGRAFADO).getBytes());
                                byte[] lh_rest = ls_ascii.substring(FIM_CRIPTOGRAFADO).getBytes();
                                if (ao_dv_pinpad.ComunicacaoSegura())
                                    lh_target = ao_dv_pinpad.DataDecrypt(lh_target);
                                    
                                ao_dv_pinpad.PP_EncryptBuffer(ao_dv_pinpad.in_transacao_cryptograph_mode,
                                    ao_dv_pinpad.in_transacao_masterkey_dukpt_indice,
                                    ao_dv_pinpad.ih_transacao_workingkey,
                                    lh_target);
                                lh_target = VeSUtil.ByteToHexa(ao_dv_pinpad.ih_transacao_informacao_criptografada).getBytes();
                                lo_transacao_cartao.ih_cartao_trilha1 = (byte[]) VeSUtil.ArrayConcatenate(lh_inicio, lh_target);
                                lo_transacao_cartao.ih_cartao_trilha1 = (byte[]) VeSUtil.ArrayConcatenate(lo_transacao_cartao.ih_cartao_trilha1, lh_rest);
                                lb_encripted = true;
                            }
                            // The type fields are set only when at least one field was encrypted.
                            // A mode outside 0-4 leaves them unchanged.
                            if (lb_encripted)
                                switch (ao_dv_pinpad.in_transacao_cryptograph_mode)
                                {
                                    case 0:
                                        lo_transacao_cartao.is_tipo_criptografia = "MASTERKEY_DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 0;
                                        break;
                                    case 1:
                                        lo_transacao_cartao.is_tipo_criptografia = "MASTERKEY_3DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 1;
                                        break;
                                    case 2:
                                        lo_transacao_cartao.is_tipo_criptografia = "DUKPT_DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 2;
                                        break;
                                    case 3:
                                        lo_transacao_cartao.is_tipo_criptografia = "DUKPT_3DES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 2;
                                        break;
                                    case 4:
                                        lo_transacao_cartao.is_tipo_criptografia = "NEWDES";
                                        lo_transacao_cartao.in_data_encript_type = (short) 4;
                                        break;
                                    default:
                                        break;
                                }
                        }
                }
                catch (VeSPinpadCompartilhado.VeSPinpadCompartilhadoException ao_ex)
                {
                    throw new DalbeTorConfiguracaoPesquisarException(ao_ex);
                }
            }
        }

    /**
     * This always returns true.
     */
    public boolean PromptOperadorObrigatoriedadeVerificar() throws DalbeTorConfiguracaoPesquisarException
        {
            boolean lb_obrigatorio_bits = true;

            return lb_obrigatorio_bits;
        }

    /**
     * Both configuration sources must agree on whether merchant products are collected. The bits
     * side is true only if every selected flow collects, and the bins side only if every selected
     * parameter entry has ib_produto_lojista set (null counts as false). Each loop stops at its
     * first false, and an empty index array gives true. in_bits_index must be set before this is
     * called.
     */
    public boolean ProdutoLojistaColetaObrigatoriedadeVerificar() throws DalbeTorConfiguracaoPesquisarException
        {
            {    
	        	boolean lb_obrigatorio_bits = true;
                for (int li_index = 0; (li_index < in_bits_index.length) && lb_obrigatorio_bits; li_index++)
                    lb_obrigatorio_bits = (io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].io_fluxos[in_bits_index[li_index][2]].produtos_lojista.ib_collect);
    
                boolean lb_obrigatorio_bins = true;
                for (int li_index = 0; (li_index < in_parametro_index.length) && lb_obrigatorio_bins; li_index++)
                    lb_obrigatorio_bins = ((io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].ib_produto_lojista != null) &&
                               io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].ib_produto_lojista);
    
                // A disagreement between the two sources is reported as an error rather than
                // resolved either way.
                if (lb_obrigatorio_bits != lb_obrigatorio_bins)
                    throw new DalbeTorConfiguracaoPesquisarException("Problemas na verifica\u00e7\u00e3o de obrigatoriedade da coleta dos Produtos Lojistas.");
    
                return lb_obrigatorio_bits; 
            }
        }

    /**
     * Decides whether the first-installment value must be collected. Bits flows are added to the
     * combination with kind 0 and parameter entries with kind 1. For a cash-payment account, a
     * REDECARD entry marked not-collected is added as well.
     */
    public boolean TransacaoPrimeiraParcelaValorColetaVerificar() throws DalbeTorConfiguracaoPesquisarException
        {
            DalbeTorConfiguracaoColetaCombinacao lo_combinacao;
            boolean lb_collect;

            lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index, io_cfg_data);
            for (int li_index = 0; li_index < in_bits_index.length; li_index++)
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].is_rede,
                    0,
                    io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].io_fluxos[in_bits_index[li_index][2]].valor_1parcela.ib_collect);
            for (int li_index = 0; li_index < in_parametro_index.length; li_index++)
                lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].is_rede,
                    1,
                    io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].ib_parcelado_loja_entrada_digitar);

            if (this.ContaPagamentoDinheiro())
            	lo_combinacao.Add(DalbeTorUtil.TRANSACAO_REDE_REDECARD, 1, Boolean.FALSE);

            try
            {
                // Any result other than RESULTADO_COLETA_IGNORADA means the value is collected.
                // When it is ignored, filtering runs at once with null: only flows that do not
                // collect are kept, and the state advances.
                lb_collect = lo_combinacao.Result() != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
                if (!lb_collect)
                    this.TransacaoPrimeiraParcelaValorFiltrar(null);
                return lb_collect;
            }
            catch (VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination)
            {
                throw new DalbeTorConfiguracaoPesquisarException("Problemas na verifica\u00e7\u00e3o da coleta do campo 'Valor da Primeira Parcela'.", ao_ex_invalid_combination);
            }
        }

    /**
     * A null value means "not collected". Only the bits flows whose valor_1parcela collect flag
     * matches that are kept, and having none throws. When a value is given, parameter entries are
     * also kept only if the value lies inside the administrator range or the merchant range,
     * chosen by is_financiado. A null is_financiado lets either range match, and a null bound is
     * open.
     */
    public void TransacaoPrimeiraParcelaValorFiltrar(VeSDecimal an_valor_primeira_parcela) throws DalbeTorConfiguracaoPesquisarException
        {
            boolean lb_collected;
            ArrayList lo_vt_temp;
            int[][] ln_bits_index;
            VeSDecimal lo_valor_adm_min;
            VeSDecimal lo_valor_adm_max;
            VeSDecimal lo_valor_loja_min;
            VeSDecimal lo_valor_loja_max;

            lb_collected = an_valor_primeira_parcela != null;
            lo_vt_temp = new ArrayList();
            lo_valor_adm_min = null;
            lo_valor_adm_max = null;
            lo_valor_loja_min = null;
            lo_valor_loja_max = null;
            // Bounds are inclusive. With an administrator range of 10.00 to 500.00, the values
            // 10.00 and 500.00 pass and 500.01 fails.
            for (int li_index = 0; li_index < in_bits_index.length; li_index++)
                if (io_cfg_data.io_cfg_parametro[in_bits_index[li_index][0]].io_valor_loja_bits[in_bits_index[li_index][1]].io_fluxos[in_bits_index[li_index][2]].valor_1parcela.ib_collect == lb_collected)
                    lo_vt_temp.add(in_bits_index[li_index]);
            if (!lo_vt_temp.isEmpty())
            {
                ln_bits_index = new int[lo_vt_temp.size()][];
                lo_vt_temp.toArray(ln_bits_index);
                if (lb_collected)
                {
                    lo_vt_temp.clear();
                    for (int li_index = 0; li_index < in_parametro_index.length; li_index++)
                    {
                        lo_valor_adm_min = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_min;
                        lo_valor_adm_max = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_max;
                        lo_valor_loja_min = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_min;
                        lo_valor_loja_max = io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_max;
                        if 
                            (    
                            	 (
                                 	(io_transaction.is_financiado == null ||
                                 	 io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA)) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_max == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_max.compareTo(an_valor_primeira_parcela) >= 0) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_min == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_adm_parcela_valor_min.compareTo(an_valor_primeira_parcela) <= 0)
                            	 ) 
                                || 
                                 (
                                 	(io_transaction.is_financiado == null ||
                                  	 io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO)) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_max == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_max.compareTo(an_valor_primeira_parcela) >= 0) &&
                                     (io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_min == null || 
                                      io_cfg_data.io_cfg_parametro[in_parametro_index[li_index][0]].io_valor_loja_parametro[in_parametro_index[li_index][1]].io_parcelado_loja_parcela_valor_min.compareTo(an_valor_primeira_parcela) <= 0)
                                 )
                            )
                            lo_vt_temp.add(in_parametro_index[li_index]);
                    }
                    
                    // The bounds shown are those of the last entry examined, because the four
                    // lo_valor_* variables are overwritten on every pass. A null bound is shown as
                    // 0.00. A cash-payment account skips this error and ends with an empty
                    // parameter list.
                    if ((lo_vt_temp.isEmpty()) && !this.ContaPagamentoDinheiro())
                        throw new DalbeTorConfiguracaoPesquisarException(
                            "VALOR INV\u00c1LIDO\r\n\r\n" +
                            DalbeTorMessageOld.MessageGet(1).toString(
                                (io_transaction.is_financiado != null && io_transaction.is_financiado.equals(DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA)) ?
                                    new Object[] {"Valor", (lo_valor_adm_min != null) ? lo_valor_adm_min : new VeSDecimal("0.00"), (lo_valor_adm_max != null) ? lo_valor_adm_max : new VeSDecimal("0.00")} :
                                    new Object[] {"Valor", (lo_valor_loja_min != null) ? lo_valor_loja_min : new VeSDecimal("0.00"), (lo_valor_loja_max != null) ? lo_valor_loja_max : new VeSDecimal("0.00")}));
                    // Both index arrays are replaced only after every check has passed, so a throw
                    // above leaves the current selection untouched.
                    in_parametro_index = new int[lo_vt_temp.size()][];
                    lo_vt_temp.toArray(in_parametro_index);
                }
                // When no value was collected, in_parametro_index is left as it was and only the
                // bits selection narrows.
                in_bits_index = ln_bits_index;
                this.EstadoProximoIr();
            }
            else
                throw new DalbeTorConfiguracaoPesquisarException("N\u00e3o h\u00e1 BITs para continuar a transa\u00e7\u00e3o.");
        }

    /**
     * The minimum is always zero.
     */
    public VeSDecimal TransacaoPrimeiraParcelaValorMinimoGet()
    {
        VeSDecimal ln_valor;

        ln_valor = new VeSDecimal(0L);
        return ln_valor;
    }

    /**
     * The maximum is the transaction value minus the down payment, computed in double. For
     * example, 1000.00 - 200.00 gives 800.00. With no down payment, it is the full value. With no
     * value, it is null even if a down payment is set.
     */
    public VeSDecimal TransacaoPrimeiraParcelaValorMaximoGet()
    {
        VeSDecimal ln_valor_final;

        ln_valor_final = new VeSDecimal(0L);
        if (this.io_transaction.in_valor_entrada != null && this.io_transaction.in_valor != null)
                ln_valor_final = new VeSDecimal(this.io_transaction.in_valor.doubleValue() - this.io_transaction.in_valor_entrada.doubleValue());
            else if (this.io_transaction.in_valor != null)
                ln_valor_final = new VeSDecimal(this.io_transaction.in_valor.doubleValue());
            else
                ln_valor_final = null;
        return ln_valor_final;
    }
}
