package dalbetor.structure;

import java.util.Map;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.common.DalbeTorCardNumberAlgorithm;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {

	private int[][] in_parametro_index;
	private int[] in_rede_index;
	/**
	 * Each row is {parametro, valor_loja_bits, fluxo}. In in_parametro_index, each row is
	 * {parametro, valor_loja_parametro}.
	 */
	private int[][] in_bits_index = null;
	private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;
	private DalbeTorConfiguracaoPesquisarIndexManager io_bits_index_manager;
	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;

	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException{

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

	private abstract static class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction {

		public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
			super(ao_mp_variables);
		}

		public ArrayIntIndexLoopInteraction() {
			this(null);
		}

		@Override
		public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
			// The index object must be an int[]; anything else fails the cast. Subclasses
			// implement only the int[] variant.
			InteractionExecute(an_interaction_counter,(int[])ao_index,ao_mp_variables);
		}

		protected abstract void InteractionExecute(int an_interaction_counter, int[] ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
	}

	/**
	 * Returns true when any remaining parameter entry asks for an expiry check for the card's
	 * entry mode. A null flag counts as false, and an empty index gives false. With no entry mode,
	 * either flag is enough.
	 */
	public boolean CartaoValidadeVerificar() throws DalbeTorConfiguracaoPesquisarException {
		int ln;
		boolean lb_verify = false;

		if(io_transaction==null || io_transaction.TransacaoCartaoGet()==null)
			throw new DalbeTorConfiguracaoPesquisarException("Não foi possivel verificar os parametros da transação.");
		if(io_transaction.TransacaoCartaoGet().is_entrada!=null){
			if(io_transaction.TransacaoCartaoGet().is_entrada.equals("Magnético")){
				for(ln=0;ln < in_parametro_index.length;ln++){
					if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar!=null &&
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar) {
						lb_verify = true;
						break;
					}
				}
			}else if(io_transaction.TransacaoCartaoGet().is_entrada.equals("Circuito Integrado")){
				for(ln=0;ln < in_parametro_index.length;ln++){
					if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar!=null &&
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar) {
						lb_verify = true;
						break;
					}
				}
			}else if(io_transaction.TransacaoCartaoGet().is_entrada.equals("Digitado")){
				for(ln=0;ln < in_parametro_index.length;ln++){
					if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar!=null &&
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar) {
						lb_verify = true;
						break;
					}
				}
			}else{
				// Entry modes other than the three named ones are rejected rather than treated as
				// "no check".
				throw new DalbeTorConfiguracaoPesquisarException("Tipo de entrada do cartão desconhecida : "+io_transaction.TransacaoCartaoGet().is_entrada);
			}
		}else{
			for(ln=0;ln < in_parametro_index.length;ln++){
				if( (io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar!=null &&
						io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_lido_verificar) ||
						(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar!=null &&
								io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_cartao_validade_chip_verificar) ) {
					lb_verify = true;
					break;
				}
			}
		}
		return lb_verify;
	}

	public boolean TransacaoConsultaLogVerificar(){
		int ln;
		boolean lb_collect=false;

		// The log lookup applies only to a cancel that has an original value, or a reprint that
		// has an original NSU. Otherwise it returns false.
		if( (io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR) && io_transaction.in_valor_original!=null) ||
				(io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR) && io_transaction.in_nsu_original!=null) ){
			// Stops at the first bits entry whose flow asks for the log.
			for(ln=0;ln < in_bits_index.length && lb_collect==false;ln++)
				lb_collect = io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].consultar_log.ib_collect;
		}

		return lb_collect;
	}

	public boolean CartaoNumeroColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
		boolean lb_collect=false;

		if(io_transaction.is_tipo==DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR){
			lb_collect = false;
			DalbeTorTransacao.TransacaoConta[] lo_contas = io_transaction.TransacaoContaRelacaoGet();
			// For bill payment, collection happens only when the account relation has at least one
			// entry.
			for(int ln=0;ln < lo_contas.length;ln++)
				lb_collect = true;
		}else{
			Object lo_result;
			DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);

			for(int ln_index=0;ln_index < in_bits_index.length;ln_index++) {
				// Each entry adds two values under its network: slot 0 is the flow's collect flag,
				// and slot 1 is always TRUE.
				lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,0,
						io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].cartao_numero.ib_collect);
				lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].is_rede,1,Boolean.TRUE);
			}

			try {
				lo_result = lo_combinacao.Result();
			}catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination){
				throw new DalbeTorConfiguracaoPesquisarException("Problemas ao verificar coleta do campo 'Número do Cartão'.",ao_ex_invalid_combination);
			}
			lb_collect = lo_result!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
		}
		// When the number will not be collected, entries whose flow expects a card number are
		// dropped now.
		if(lb_collect==false)
			CartaoNumeroFiltrar(null);

		return lb_collect;
	}

	private void CartaoNumeroParametroFiltrar(final String as_cartao_numero) throws DalbeTorConfiguracaoPesquisarException {

		io_parametro_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

			@Override
			protected void InteractionExecute(int an_interaction_counter, int[] ao_index, Map ao_mp_variables)
			throws DalbeTorConfiguracaoPesquisarException {
				try{
					DalbeTorCardNumberAlgorithm.getAlgorithm(io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_parametro[ao_index[1]].is_cartao_validacao_tipo)
					.Validate(as_cartao_numero,io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_parametro[ao_index[1]].in_cartao_numero_min,
							io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_parametro[ao_index[1]].in_cartao_numero_max);
				}catch(DalbeTorCardNumberAlgorithm.DalbeTorCardNumberAlgorithmException ao_ex_card_number_algorithm){
					// Entries whose validation algorithm rejects the number, or its length range,
					// are dropped. The search itself goes on.
					IndexDrop();
				}catch(Exception ex){
					// Any other failure aborts the whole filter with the network-specific message
					// 45.
					throw new DalbeTorConfiguracaoPesquisarException(
							(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(45),true) + "\r\n"),ex);
				}
			}
		},true);
		// The next state is entered only after a successful commit. A commit failure is reported
		// as message 26 without its cause.
		try{
			io_parametro_index_manager.Commit(true);
			EstadoProximoIr();
		}catch(DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar){
			throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(26),false));
		}
	}

	public void CartaoNumeroBitsFiltrar(final boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException {

		io_bits_index_manager.ArrayIndexLoop(new ArrayIntIndexLoopInteraction(){

			@Override
			protected void InteractionExecute(int an_interaction_counter, int[] ao_index, Map ao_mp_variables)
			throws DalbeTorConfiguracaoPesquisarException {
				// For a cancel, AMEX entries are always kept, whatever their card-number flag.
				if(((io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR) && io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_bits[ao_index[1]].is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_AMEX)))==false){
					// Keeps only flows whose card-number collection matches whether a number was
					// actually collected.
					if(io_cfg_data.io_cfg_parametro[ao_index[0]].io_valor_loja_bits[ao_index[1]].io_fluxos[ao_index[2]].cartao_numero.ib_collect!=ab_coletado){
						IndexDrop();
					}
				}
			}
		},true);
		try{
			io_bits_index_manager.Commit(true);
			EstadoProximoIr();
		}catch(DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar){
			throw new DalbeTorConfiguracaoPesquisarException(RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(53),false));
		}
	}

	public void CartaoNumeroFiltrar(String as_cartao_numero) throws DalbeTorConfiguracaoPesquisarException {
		// A null number means "not collected". In that case, the BIN and parameter filters are
		// skipped.
		boolean lb_coletado = (as_cartao_numero!=null);

		// The order matters: the BIN filter runs first, then the bits filter, and the parameter
		// validation runs last on the entries that are left.
		if(lb_coletado)
			BINFiltrar(as_cartao_numero);
		CartaoNumeroBitsFiltrar(lb_coletado);
		if(lb_coletado)
			CartaoNumeroParametroFiltrar(as_cartao_numero);
	}

	public void CartaoDadosFiltrar(DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException {
		DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = (io_transaction==null || io_transaction.TransacaoCartaoGet()==null)?null:io_transaction.TransacaoCartaoGet();

		if(ao_dv_pinpad==null || lo_transacao_cartao==null || lo_transacao_cartao.is_entrada==null){
			if(ao_dv_pinpad!=null && lo_transacao_cartao!=null && lo_transacao_cartao.is_cartao_numero!=null){
				// Here the entry mode is null, so no statistical data is passed. The flag is false
				// for typed entry. Otherwise it is true for an EMV chip or TIBC card, unless the
				// number starts with 639664 or 627155 and pinpad network slot 4 is empty. The
				// number needs at least 6 characters.
				CartaoEntradaTipoFiltrar(lo_transacao_cartao.is_entrada,null,
						("Digitado".equals(lo_transacao_cartao.is_entrada)==false)?
								(((lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("639664") == false &&
										lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("627155")==false) ||
										ao_dv_pinpad.is_rede_nome[4] != null) ?
												((ao_dv_pinpad.in_cartao_nacionalidade== DalbeTorPinpad.CARTAO_NACIONALIDADE_INTERNACIONAL_COM_CHIP_EMV ||
												ao_dv_pinpad.in_cartao_nacionalidade == DalbeTorPinpad.CARTAO_NACIONALIDADE_NACIONAL_COM_CHIP_EMV) || ao_dv_pinpad.PadraoTIBCVerificar())
												: false)
										:false,
										ao_dv_pinpad);
			}
		}else{
			// A magnetic read checks the read expiry date, except on VISANET.
			if("Magnético".equals(lo_transacao_cartao.is_entrada) && RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_VISANET)==false)
				CartaoLidoDataValidadeFiltrar(lo_transacao_cartao.in_cartao_tipo_leitura,ao_dv_pinpad.id_cartao_validade);
			CartaoEntradaTipoFiltrar(lo_transacao_cartao.is_entrada,ao_dv_pinpad.StatisticalDataSectionGet(),
					("Digitado".equals(lo_transacao_cartao.is_entrada)==false)?
							(((lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("639664") == false &&
									lo_transacao_cartao.is_cartao_numero.substring(0, 6).equals("627155")==false) ||
									ao_dv_pinpad.is_rede_nome[4] != null) ?
											((ao_dv_pinpad.in_cartao_nacionalidade== DalbeTorPinpad.CARTAO_NACIONALIDADE_INTERNACIONAL_COM_CHIP_EMV ||
											ao_dv_pinpad.in_cartao_nacionalidade == DalbeTorPinpad.CARTAO_NACIONALIDADE_NACIONAL_COM_CHIP_EMV) || ao_dv_pinpad.PadraoTIBCVerificar())
											: false)
									:false,
									ao_dv_pinpad);

			// Nothing is checked from the track when there is no track pattern, when the pattern
			// is TecBan, or when the entry is typed.
			if(TrilhaMagneticaPadraoGet()==null ||
					"TecBan".equals(DalbeTorUtil.CartaoTrilhaPadraoVerificar(TrilhaMagneticaPadraoGet())) || "Digitado".equals(lo_transacao_cartao.is_entrada)){
			}else{
				if(lo_transacao_cartao.ih_cartao_trilha2 !=null){
					// the expiry date (yyMM) follows the separator after the card number on track 2
					int ln_posicao = PosicaoAposNumeroCartaoVerificar(new String(lo_transacao_cartao.ih_cartao_trilha2),lo_transacao_cartao.is_cartao_numero,false);
					// Skips the separator that follows the card number. For example, with
					// "4111111111111111=2512…" the call returns 16, so the date is read from 17 to
					// 21, giving "2512".
					ln_posicao++;
					// Only the first remaining parameter entry is consulted, so in_parametro_index
					// must not be empty here.
					if("Magnético".equals(lo_transacao_cartao.is_entrada) && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_lido_verificar !=null && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_lido_verificar )
						CartaoValidadeConsistir(new String(lo_transacao_cartao.ih_cartao_trilha2).substring(ln_posicao,ln_posicao+4),"yyMM",false);
					else if("Circuito Integrado".equals(lo_transacao_cartao.is_entrada) && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_chip_verificar !=null && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_validade_chip_verificar)
						CartaoValidadeConsistir(new String(lo_transacao_cartao.ih_cartao_trilha2).substring(ln_posicao,ln_posicao+4),"yyMM",false);
				}else if("Magnético".equals(lo_transacao_cartao.is_entrada) && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar !=null && io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].ib_cartao_trilha_1_utilizar==false){
					throw new DalbeTorConfiguracaoPesquisarException("Problemas na leitura do cartão\r\n\r\nTente novamente");
				}
			}
		}

		CartaoTrilhaFiltrar();
	}

	/**
	 * Returns the track index just past the last digit of the card number. This is normally the
	 * separator. It returns -1 when the digits read differ from the card number.
	 */
	private int PosicaoAposNumeroCartaoVerificar(String as_trilha,String as_cartao_numero,boolean ab_caracter_indicador_formato){
		char ls_char;
		String ls_trilha_numero="";
		int ln_posicao=0;
		int ln_trilha_length=as_trilha.length(),ln_cartao_numero_length=as_cartao_numero.length();

		// The scan stops once as many digits as the card number has were read, or at the first
		// unexpected character.
		for(;ln_posicao < ln_trilha_length && ls_trilha_numero.length() < ln_cartao_numero_length;ln_posicao++){
			ls_char = as_trilha.charAt(ln_posicao);
			if(Character.isDigit(ls_char)){
				// A leading letter at position 0 is skipped only when
				// ab_caracter_indicador_formato is set. For example, "B4111…" returns 17 instead
				// of 16.
				ls_trilha_numero += ls_char;
			}else if(ab_caracter_indicador_formato && Character.isLetter(ls_char) && ln_posicao==0){
				// leading format indicator is skipped
			}else if(Character.isWhitespace(ls_char) && ls_trilha_numero.length()!=0){
				// whitespace inside the card number is skipped
			}else{
				break;
			}
		}
		if(as_cartao_numero.equals(ls_trilha_numero)==false)
			ln_posicao = -1;

		return ln_posicao;
	}

	private void CartaoTrilhaFiltrar() throws DalbeTorConfiguracaoPesquisarException {
		DalbeTorTransacao.TransacaoCartao lo_transacao_cartao = io_transaction.TransacaoCartaoGet();
		boolean lb_coletado_trilha1 = (lo_transacao_cartao!=null && lo_transacao_cartao.ih_cartao_trilha1!=null);
		boolean lb_coletado_trilha2 = (lo_transacao_cartao!=null && lo_transacao_cartao.ih_cartao_trilha2!=null);

	}

	public boolean TransacaoDataOriginalColetaVerificar() throws DalbeTorConfiguracaoPesquisarException {
		Object lo_result;
		DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(in_rede_index,io_cfg_data);

		for(int ln_index=0;ln_index < in_bits_index.length;ln_index++) {
			// Entries are grouped by the parameter's own network, not by the network of the bits
			// entry.
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_rede.is_rede,0,io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].data_original.ib_collect);
			lo_combinacao.Add(io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_rede.is_rede,1,Boolean.TRUE);
		}
		try{
			try {
				// A failure to advance the state is only printed. The combination result is still
				// evaluated and returned.
				EstadoProximoIr(false);
			} catch (DalbeTorConfiguracaoPesquisarException ex) {
				ex.printStackTrace();
			}
			lo_result = lo_combinacao.Result();
			return lo_result!=DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA;
		}catch(VeSCombination.VeSInvalidCombinationException ao_ex_invalid_combination){
			throw new DalbeTorConfiguracaoPesquisarException(
					"Problemas na verificação de coleta 'Data Original da Transação'",ao_ex_invalid_combination);
		}
	}

}
