package dalbetor.structure;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Read-only lookups over io_cfg_data. Each getter fixes its own default for unset values, so a
 * null flag means true for some settings and false for others.
 */
public final class DalbeTorConfiguracaoPesquisar {
	
	public static class DalbeTorConfiguracaoPesquisarException 
    	extends DalbeTorProcessamentoException {    	    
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
	 * in_parametro_index[0][0] selects the io_cfg_parametro entry and in_parametro_index[0][1] the
	 * io_valor_loja_parametro entry inside it. Every store-parameter getter reads through this
	 * pair.
	 */
	private int[][] in_parametro_index;
	private int[] in_rede_index;
	private int[][] in_bits_index = null;
	/**
	 * Null means no connection entry is selected. That changes the results of
	 * CodigoTrafegoMensagemGet, TransacaoConexaoPermitir and TransacaoConexaoBufferRXLenght.
	 */
	private Integer in_conexao_index = null;
	
	private DalbeTorTransacao io_transaction;		
    private DalbeTorConfiguracaoData io_cfg_data;
	
	public boolean Trilha1CriptografadaEnviar() 
		throws DalbeTorConfiguracaoPesquisarException {						
		UniqueAcquirerVerify();									
					
		// An unset flag counts as true, so track 1 is encrypted unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_criptografar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_criptografar == true) {
			return true;
		} else {
			return false;
		}	    			 		
	}
	
	public boolean Trilha2CriptografadaEnviar() 
		throws DalbeTorConfiguracaoPesquisarException {						
		UniqueAcquirerVerify();									
					
		// An unset flag counts as true, so track 2 is encrypted unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_criptografar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_criptografar == true) {
			return true;
		} else {
			return false;
		}	    			 		
	}
	
	public boolean LimiteAssinaturaVerificar() 
		throws DalbeTorConfiguracaoPesquisarException {												
	    UniqueParameterVerify();			    	
			
	    // An unset flag counts as true, so the signature limit is checked by default.
	    if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_limite_assinatura_verificar == null ||
	    	io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_limite_assinatura_verificar == true) {
	    	return true;
	    } else {
	    	return false;
	    }
	}
	
	public boolean CustoEfetivoTotalImprimir() 
		throws DalbeTorConfiguracaoPesquisarException {												
	    UniqueParameterVerify();			    	
			
	    // An unset flag counts as true, so the total effective cost is printed by default.
	    if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_custo_efetivo_total_imprimir == null ||
	    	io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_custo_efetivo_total_imprimir == true) {
	    	return true;
	    } else {
	    	return false;
	    }
		
	}
	
	public VeSDecimal ValorMinimoLimiteAssinar() 
		throws DalbeTorConfiguracaoPesquisarException {												
	    UniqueAcquirerVerify();			    				
		
		// An unset minimum is reported as 0 rather than null.
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_limite_assinatura_valor_min == null ?
				new VeSDecimal(0L) :
					io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_limite_assinatura_valor_min);
	}
	
	public boolean MensagemCriptografadaEnviar()
		throws DalbeTorConfiguracaoPesquisarException {
		
	    UniqueAcquirerVerify();
	    		
	    // Unlike the track flags, an unset flag here counts as false, so only an explicit true
	    // enables it.
	    if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar == null ||
	    	io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_cartao_numero_criptografar == false) {
	    	return false;
	    } else {
	    	return true;
	    }
	}
	
	/**
	 * Only the first software cipher entry is read. A null or empty cipher array yields null, the
	 * same as an entry with no value.
	 */
	public String MasterKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {										
		UniqueAcquirerVerify();					    					
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_master_key);
	}
	
	public String SentenceKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {										
		UniqueAcquirerVerify();	
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_sentence_key);
	}
	
	public String WorkingKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {										
		UniqueAcquirerVerify();			
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_working_key);
	}
	
	public String IdWorkingKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {		
		UniqueAcquirerVerify();					
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_id_working_key);
	}
	
	public String CheckValueWorkingKeySoftwareCipher() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();				
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher == null  || io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher.length <= 0 ?
			     null : 
			     io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_software_cipher[0].is_check_working_key);
	}
	
	public VeSPeriod ConfirmacaoPeriodoGet() 
		throws DalbeTorConfiguracaoPesquisarException {		
		UniqueAcquirerVerify();
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.io_transacao_pendente_periodo_enviar);
	}

	public boolean Trilha1Utilizar() 
		throws DalbeTorConfiguracaoPesquisarException {
	
	    UniqueParameterVerify();	     	
		
		// An unset flag counts as false. Track 1 is used only when explicitly enabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar != null &&
		    io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar == true) {
			return true;
		}
		
		return false;
	}
	
	public boolean Trilha2Utilizar() 
		throws DalbeTorConfiguracaoPesquisarException {				
	
	    UniqueParameterVerify();	         
		
		// An unset flag counts as false. Track 2 is used only when explicitly enabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_utilizar != null &&
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_2_utilizar == true) {
			return true;
		}

		return false;
	}
	
	/**
	 * No verify call is made here. An unset flag counts as false.
	 */
	public boolean SaldoVoucherPermitir() {
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_saldo_voucher != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_saldo_voucher == true) {
			return true;	
		}
		
		return false;
	}
	
	/**
	 * No verify call is made here. An unset flag counts as false.
	 */
	public boolean AprovacaoSomenteValorCompraPermitir() {
		
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_apenas_valor_compra_aprovar != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_apenas_valor_compra_aprovar == true) {
			
			return true;
		}
		
		return false;
	}
	
	public boolean Trilha1Enviar() 
		throws DalbeTorConfiguracaoPesquisarException {
	
	    UniqueParameterVerify();			
				
		// An unset flag counts as true, so track 1 is sent unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_1_enviar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_1_enviar == true ) {
			return true;
		}
		
		return false;
	}
	
	public boolean Trilha2Enviar() 
		throws DalbeTorConfiguracaoPesquisarException {								
			
	    UniqueParameterVerify();			
				
		// An unset flag counts as true, so track 2 is sent unless explicitly disabled.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_2_enviar == null ||
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_trilha_2_enviar == true ) {
			return true;
		}
		
		return false;
	}

	public Short IdentificadorChaveCriptografiaGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_criptografia_master_key_des_index;
	}
		
	public String RedeSenhaGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_rede_senha;		
	}
	
	public DalbeTorConfiguracaoTerminal TerminalConfiguracaoGet() {
		return io_cfg_data.io_cfg_terminal;
	}
	
	public int TimeOutValueGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		
		// Tries sources in a fixed order: the network configuration at in_rede_index[0], then the
		// terminal, then 60. No verify call is made, so a null io_cfg_data still yields 60 instead
		// of throwing.
		if (io_cfg_data != null) {
			if (io_cfg_data.io_cfg_parametro != null &&
				io_cfg_data.io_cfg_parametro.length > 0 &&
				io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede != null &&
				io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao != null &&
				io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_timeout != null) 
				return io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_timeout.intValue();
			
			if (io_cfg_data.io_cfg_terminal != null && 
				io_cfg_data.io_cfg_terminal.in_timeout != null) 
				return io_cfg_data.io_cfg_terminal.in_timeout.intValue();
		}
		
		return 60;
	}
	
	public Boolean TransacaoReferidaCapacidadeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueParameterVerify();

		// An unset flag counts as false, so referred transactions need explicit enabling.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_referida != null &&
			io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_transacao_referida == true) {
			return true;
		}
		
		return false;
	}

	public Short TransacaoQuantidadePromptConfirmacaoMax() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueParameterVerify();
		
		short ln_prompt_max = 0;
			
		// Sums every entry of in_prompt_max and counts null entries as 0, so {2, null, 3} gives 5.
		// A null array gives 0. The compound += narrows to short, so a sum above 32767 wraps to a
		// negative value.
		if (io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].in_prompt_max != null) {
			for (Short ln : io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].in_prompt_max)
				ln_prompt_max += (ln == null ? 0 : ln);
		}
		
		return new Short(ln_prompt_max);		
	}

	public Short TipoCriptografiaRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_criptografia_tipo;
	}
	
	public Boolean VersaoAplicativoClientEnviar() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();		
			
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_versao_aplicativo_cliente_enviar;
	}
	
	public VeSPeriod RedeBaixaTecnicaPeriodoGet() {
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.io_baixa_tecnica_periodo_enviar;
	}
	
	public String ChaveCriptografiaRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		String ls_chave = null;		
		
		// A 17-character DES working key starts with a '0' or '1' prefix, returned here
		if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des != null && 
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.length() == 17 &&
		  (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(0,1).equals("0")||
		  io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(0,1).equals("1"))){
			ls_chave = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(0,1);			
		}

		return ls_chave;
	}
	
	public String ChaveCriptografiaDESRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
				
		String ls_chave = null;
		
	    // Only a 17-character value loses its first character, leaving 16. Values of any other
	    // length, and null, are returned unchanged.
	    if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des != null && 
	    	io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.length() == 17){
	    	ls_chave = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des.substring(1);
        } else {
            ls_chave = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_des;
        }

	    return ls_chave;	    
	}
	
	public String ChaveCriptografia3DESRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
	    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_working_key_3des;
	}
	
	public String SMIDCriptografiaRedeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
	    return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_criptografia_smid;
	}		
	
	public VeSInteger CodigoTrafegoMensagemGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		// A selected connection supplies its own traffic code. Without one, a fixed code is chosen
		// by which acquirer ContainsAcquirer reports, checked in this order, and any other
		// acquirer gets null.
		return (in_conexao_index != null ?
				io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].in_mensagem_trafego_codigo :
					(ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO) ? new VeSInteger("41") :
						 ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_REDECARD) ? new VeSInteger("50") : null)) ;
	}
	
	public Long InicializacaoCount() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_init_count;
	}			
	
	public Short EstabelecimentoInternetCodigoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
	    return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_internet_identificacao_visanet);		
	}

	public String TransacaoProdutoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		
		UniqueBitsVerify();		    

		// The bits entry is selected by in_bits_index[0][1]. The io_cfg_parametro entry is always
		// 0.
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_produto;

	}

	public Short TransacaoCodigoProdutoGet() 
		throws DalbeTorConfiguracaoPesquisarException {

		// An unset product code is reported as 0.
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].in_produto_codigo == null ? 
				new Short((short)0) : io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].in_produto_codigo);		
	}

	public Short TransacaoCodigoRiscoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueParameterVerify();
		
		// Maps the guarantee flag to a risk code: null gives 0, TRANSACAO_GARANTIA_NAO gives 2,
		// TRANSACAO_GARANTIA_SIM_COM_COLETA_SEM_INVERSAO gives 3, and any other value falls back
		// to 0.
		return (io_transaction.is_garantia == null ?   
		    	   	new Short((short)0) : 
		    	   		(io_transaction.is_garantia.equals(DalbeTorUtil.TRANSACAO_GARANTIA_NAO)) ? 
		    	   				new Short((short)2) : 
		    	   					(io_transaction.is_garantia.equals(DalbeTorUtil.TRANSACAO_GARANTIA_SIM_COM_COLETA_SEM_INVERSAO)) ?
		    	   						new Short((short)3) : new Short((short)0));
	}

	public String TabelaRedeVersaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();					
					
		// The network table version takes precedence. When it is null the general table version is
		// returned, which may itself be null.
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_tabela_rede_versao != null ? 
				io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_tabela_rede_versao : 
					io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_tabela_versao);
		
	}
	
	public String TerminalIdentificacaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();		    

		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao_terminal; 
		
	}

	public String LojaIdentificacaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();	
		
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao; 			
	}

	public String LojaRedeIdentificacaoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();	
		
	    return 	io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao_loja;	
	}

	public Short EstabelecimentoAtividadeGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_estabelecimento_atividade;		
	}

	public Short EstabelecimentoMoedaGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		return (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.in_moeda_codigo);		
	}

	public Short EstabelecimentoPaisCodigoGet() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		// Reads the network entry at in_rede_index[0], whereas the other network getters read
		// entry 0.
		return  io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_pais_codigo;		
	}

	public boolean EstabelecimentoIsAirCompany() 
		throws DalbeTorConfiguracaoPesquisarException {
		// An unset flag counts as false.
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_air_company != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_air_company == true) {
			return true;
		} else
			return false;
	}
	
	public boolean TransacaoConexaoPermitir() 
		throws DalbeTorConfiguracaoPesquisarException  {
		UniqueAcquirerVerify();					
		
		// Refuses only when connections are configured but none was selected. A null or empty
		// connection list always allows the transaction.
		if (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao != null &&
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao.length != 0 &&
			in_conexao_index == null) {
			return false;
		}
			
		return true;												
	}

	public VeSInteger TransacaoConexaoBufferRXLenght() 
		throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		
		// Falls back to 1024 both when no connection is selected and when the selected one has no
		// maximum.
		return(in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].in_rx_buffer_length_max != null ?				 
			       io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].in_rx_buffer_length_max :
			    	   new VeSInteger(1024L));
	}
}
