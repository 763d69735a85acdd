package dalbetor.structure;

import java.util.Collection;
import java.util.HashMap;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Read-only lookups over the current transaction and its configuration. The index arrays limit
 * which configuration entries each lookup can see.
 */
public final class DalbeTorConfiguracaoPesquisar {

	/**
	 * Each row is a pair: column 0 indexes io_cfg_parametro, and column 1 indexes
	 * io_valor_loja_parametro inside that entry.
	 */
	private int[][] in_parametro_index;
	private int[] in_rede_index;
	/**
	 * Each row holds indexes into io_cfg_parametro, io_valor_loja_bits and io_fluxos, in that
	 * order.
	 */
	private int [][]in_bits_index = null;
	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;

	/**
	 * True as soon as any selected parameter has fallback chip set to true. A null flag counts as
	 * false, and an empty index list gives false.
	 */
	private boolean TransacaoCartaoFallbackChip() { 
		boolean lb_return = false; 
		for (int ln_index=0; ln_index<in_parametro_index.length; ln_index++) { 
			if (this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_chip != null && this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_fallback_chip.booleanValue()) {
				lb_return = true; 
				break; 
			} 
		} 
		return lb_return; 
	} 
	
	public boolean TransacaoCartaoCodigoSegurancaObrigatorioVerificar() {
		boolean lb_cod_seguranca_obrigatorio = false;
		for (int i = 0; i < in_rede_index.length; i++) {
			lb_cod_seguranca_obrigatorio = this.io_cfg_data.io_cfg_parametro[in_rede_index[i]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_AMEX);
		}
		return lb_cod_seguranca_obrigatorio;
	}

	public String CartaoNumeroMascaraGet() {
		String ls_mascara = null;
		// The first non-null mask in index order wins. The result is null when every mask is null
		// or the list is empty.
		for(int ln_index=0;ln_index<in_parametro_index.length;ln_index++) 
		{
			if(ls_mascara != null)
			{
				break;
			}
			ls_mascara = this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_cartao_mascara_exibir;
		}
		return ls_mascara;
	}

	public String CartaoNumeroMascaraImprimirGet() {
		String ls_mascara = null;
		for(int ln_index=0;ln_index<in_parametro_index.length;ln_index++) 
		{
			if(ls_mascara != null)
			{
				break;
			}
			ls_mascara = this.io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_cartao_mascara_imprimir;
		}
		return ls_mascara;
	}

	public String EstabelecimentoNomeGet() {
		// Always reads the first parametro entry. When it has no configured name, the
		// establishment name from the transaction is used instead.
		String ls_estabelecimento_nome = 
			io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_nome != null
				? this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_nome 
				: io_transaction.is_estabelecimento;		
		return ls_estabelecimento_nome;
	}

	public String NumeroCartaoGet() {
        char[] lh_numero_cartao = this.io_transaction.TransacaoCartaoGet().ih_cartao_numero;
        return new String(lh_numero_cartao);
	}
	
	public String AutorizacaoCodigoGet() {
		return this.io_transaction.is_autorizacao;
	}

	public VeSDecimal TransacaoSaqueGet() {
		return io_transaction.in_valor_saque;
	}

	public VeSDecimal ValorVendaGet() {
		return io_transaction.in_valor;
	}

	public VeSDecimal ValorTaxaEmbarqueGet() {
		return io_transaction.in_taxa_embarque;
	}
	
	public VeSDecimal ValorTaxaServicoGet() {
		return io_transaction.in_taxa_servico;
	}
	
	public VeSDecimal ValorTotalGet() {
		return io_transaction.ValorTotalGet();
	}
	
	public String EstabelecimentoLojaCodigoGet() {
			return io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_identificacao_loja;
	}
	
	public String IdentifierApplicationGet() {
		return this.io_transaction.TransacaoCartaoGet().is_aid;
	}
	
	public VeSDecimal ValorTaxaAdministracaoGet() {
		return this.io_transaction.in_valor_tac;
	}

	public VeSDecimal TaxaJurosGet() {
		return this.io_transaction.in_juros;
	}
	
	/**
	 * Only the presence of the status is checked. Any non-null value, even Boolean.FALSE, marks
	 * the transaction as offline.
	 */
	public boolean TransacaoOnLineGet() {
		boolean lb_online = true;

		if (this.io_transaction.TransacaoCartaoGet().ib_status_off_line != null) {
			lb_online = false;
		}
		return lb_online;
	}

	public String NomeClienteGet() {
		// A missing cardholder name becomes "" rather than null.
		String ls_cliente = this.io_transaction.TransacaoCartaoGet().is_nome != null ? this.io_transaction.TransacaoCartaoGet().is_nome : "";
		return ls_cliente;
	}
	
	public VeSDecimal ValorEntradaGet() {
		return this.io_transaction.in_valor_entrada;
	}	

	public String DadosVendaOriginalGet() {
		String ls_dados_venda_original = this.io_transaction.TransacaoCartaoGet().is_dados_adicionais;
		return ls_dados_venda_original;
	}
	
	public String CodigoAutorizacaoOriginalGet() {
		return this.io_transaction.is_autorizacao_original;
	}
	
	/**
	 * The current entry mode wins, then the original one. "?" stands in when neither is present.
	 */
	public String CartaoEntradaGet() {
		String ls_entrada;

		if (this.io_transaction.TransacaoCartaoGet().is_entrada != null) {
			ls_entrada = this.io_transaction.TransacaoCartaoGet().is_entrada;
		}
		else if (this.io_transaction.TransacaoCartaoGet().is_entrada_original != null) {
			ls_entrada = this.io_transaction.TransacaoCartaoGet().is_entrada_original;
		}
		else {
			ls_entrada = "?";
		}
		return ls_entrada;
	}

	/**
	 * Reads only the first selected parameter. Fails with ArrayIndexOutOfBoundsException if
	 * in_parametro_index is empty.
	 */
	public String CartaoTipoGet() {
		return this.io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_cartao_tipo;
	}
	
	public VeSDate DataTrasacaoOriginalGet() {
		return this.io_transaction.id_transacao_original;
	}
	
	public VeSDecimal ValorTotalOriginalGet() {
		return this.io_transaction.in_valor_original;
	}
	
	public String TipoTransacaoOriginalGet() {
		return this.io_transaction.is_tipo_original;
	}
	
	public VeSDate ParametroVersionGet() {
		return this.io_cfg_data.io_cfg_terminal.id_parametros_versao;
	}
	/**
	 * Returns a 1-based leg number, or -1 when no leg matches or the bits entry is null. A leg
	 * matches its own message code, that code plus 20, or that code plus 4. For example, a leg
	 * with code 200 matches 200, 220 and 204. Only io_cfg_parametro[0] and the first bits row are
	 * read.
	 */
	public int ValorLojaBitsPernaGet(int an_codigo_mensagem) {

		int ln_perna = -1;
		
		if (this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]] != null) {
			for (int ln_1 = 0; ln_1 < this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas.length; ln_1++) {
				if (this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas[ln_1].in_codigo_mensagem.intValue() == an_codigo_mensagem ||
					this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas[ln_1].in_codigo_mensagem.intValue() + 20 == an_codigo_mensagem ||
					this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[this.in_bits_index[0][1]].io_pernas[ln_1].in_codigo_mensagem.intValue() + 4 == an_codigo_mensagem) {
	
					// Adding 1 makes the first leg 1, so -1 stays free to mean not found.
					ln_perna = ln_1 + 1;
					break;
				}
			}
		}
		
		return ln_perna;
	}
	

	public String NomeRedeGet() {
		return this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede_impressao == null ? 
				this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede :
					this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede_impressao;
	}
	/**
	 * Any exception from the parameter lookup falls back to the bits configuration. This covers an
	 * empty in_parametro_index and a null entry on the path, since the catch also takes
	 * NullPointerException and ArrayIndexOutOfBoundsException.
	 */
	public String RedeNomeCapturar(){
		String ls_rede = "";
		try{
			ls_rede = this.io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_rede;
			}
			catch(Exception ex){
				ls_rede = this.io_cfg_data.io_cfg_parametro[in_bits_index[0][0]].io_valor_loja_bits[in_bits_index[0][1]].is_rede;
				}
		return ls_rede;
	}

	public String NumeroCartaoEmbossadoGet() {
        char[] lh_numero_cartao = this.io_transaction.TransacaoCartaoGet().ih_cartao_numero;
        return new String(lh_numero_cartao);
	}

	public VeSDate PreDatamentoDataGet() {
		return this.io_transaction.id_pre_datado;
	}
	
	public boolean TransacaoGarantiaVerificarGet() {
		boolean lb_garantia = false;
		// Both a null value and the "no guarantee" value count as no guarantee.
		if ((this.io_transaction.is_garantia != null) && (!DalbeTorUtil.TRANSACAO_GARANTIA_NAO.equals(this.io_transaction.is_garantia))) {
			lb_garantia = true;
		}
		
		return lb_garantia;
	}

	public VeSInteger NumeroParcelasGet() {
		return this.io_transaction.in_parcelas;
	}

	public VeSDecimal SaldoDisponivelGet() {
		return this.io_transaction.in_valor_saldo;
	}
	
	public VeSInteger NumeroDocumentoGet() {
		return this.io_transaction.in_nsu;
	}
	
	public VeSInteger NumeroDocumentoOriginalGet() {
		return this.io_transaction.in_nsu_original;
	}
	
	public VeSDecimal ValorPrimeiraParcelaGet() {
		// Only the first installment is returned. The result is null when no installment array
		// exists.
		return this.io_transaction.in_parcela_valor == null ? null : this.io_transaction.in_parcela_valor[0];
	}

	public String TipoFinanciadorGet() {
		return this.io_transaction.is_financiado;
	}

	public String TipoPagamentoGet() {
		return this.io_transaction.is_pagamento;
	}
	
	public String NomeLojaGet() {
		return this.io_transaction.is_loja;
	}
	
	public VeSDate ValidadeCartaoGet() {
		
		// This getter guards against a missing card, unlike the other card getters, which
		// dereference it directly.
		VeSDate id_exp_date = this.io_transaction.TransacaoCartaoGet() != null 
								&& this.io_transaction.TransacaoCartaoGet().id_validade != null
							? this.io_transaction.TransacaoCartaoGet().id_validade
							: null; 
							
						
		return id_exp_date;

	}
	public String NomeTerminalGet() {
		return this.io_cfg_data.io_cfg_terminal.is_terminal;
	}

	public String NomeEmissorImpressaoGet() throws DalbeTorConfiguracaoPesquisarException {
		// UniqueAcquirerVerify runs before the read, so its exception propagates and the read is
		// skipped.
		UniqueAcquirerVerify();
		return this.io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].is_administradora_impressao;
	}
	
	public String NomeEmissorGet() {
		return this.io_transaction.TransacaoCartaoGet().is_administradora;
	}

	public String NomeConcessionariaGet(int an_conta) {
		// an_conta indexes io_valor_loja_parametro of the first parametro entry directly. A null
		// name is returned as "".
		return this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[an_conta].is_concessionaria_nome == null ? "" : this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[an_conta].is_concessionaria_nome;
	}
	
	public VeSDate PrimeiraParcelaDataDebitoGet() {
		return this.io_transaction.id_pre_datado;
	}

	public String NumeroCodigoBarraGet() {
		return this.io_transaction.TransacaoContaUltimoGet().is_codigo_barra;
	}

	public VeSDecimal ValorCancelamentoGet() {
		return this.io_transaction.in_valor;
	}
	
	public VeSDecimal ValorContaGet(int an_index) {
		return this.io_transaction.TransacaoContaGet(an_index).in_valor;
	}

	public boolean SenhaCapturaGet() {
		return this.io_transaction.TransacaoCartaoGet().ib_senha_digitada;
	}
	
	public boolean BobinaCarbonadaGet() {
		// A null flag is treated as no carbon roll.
		return this.io_cfg_data.io_cfg_terminal.ib_impressora_bobina_carbonada != null ? this.io_cfg_data.io_cfg_terminal.ib_impressora_bobina_carbonada.booleanValue() : false;
	}

	public String SimboloMoedaGet() throws DalbeTorConfiguracaoPesquisarException {
		UniqueAcquirerVerify();
		return this.io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.is_moeda;
	}

	/**
	 * Checks only that the array exists, not that it has any entries.
	 */
	public boolean ConfiguracaoConsistir() {
		boolean lb_return = false;
		
		if (this.io_cfg_data.io_cfg_parametro != null) {
			lb_return = true;
		}
		return lb_return;
	}
	
	/**
	 * An EMV index of 0 picks the first network without searching. Otherwise every matching
	 * network is checked and the last match wins, because the loop does not break. Throws when
	 * nothing matches.
	 */
	public int PPCartaoRedeAdquirenteDefinir(int an_emv_index) throws DalbeTorConfiguracaoPesquisarException {
		int NOT_FOUND = -1;
		int ln_rede = NOT_FOUND;
		if (an_emv_index != 0) {
			for (int ln_index = 0; ln_index < in_rede_index.length; ln_index++) {
				if (this.io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.in_emv_identificacao != null 
						&& this.io_cfg_data.io_cfg_parametro[in_rede_index[ln_index]].io_valor_loja_rede.io_configuracao.in_emv_identificacao.intValue() == an_emv_index) {
					ln_rede = ln_index;
				}				
			}
		}
		else {
			ln_rede = 0;
		}
		if (ln_rede != NOT_FOUND) {
			// This narrowing is permanent. Later lookups through in_rede_index see only the chosen
			// network, and a later call with a different EMV index can match only that one entry.
			in_rede_index = new int[] { in_rede_index[ln_rede] };
			this.EstadoProximoIr();
			
			// A missing EMV identification is returned as 0, the same value that skips the search.
			return this.io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_emv_identificacao == null ? 
					0 :
						this.io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.io_configuracao.in_emv_identificacao.intValue();
		}
		else {
			throw new DalbeTorConfiguracaoPesquisarException("Rede não encontrada para identificação EMV='" + an_emv_index + "'.");
		}
	}
	
	public boolean PrivateLabelCiclosColetaVerificar() {
		boolean lb_collect = false;

		if (io_transaction.is_transacao_produto != null && io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_VENDA)) {
			lb_collect = true;
		}
		return lb_collect;
	}
	
	public VeSInteger PrivateLabelCiclosMinimoGet() {
		return new VeSInteger(0L);
	}

	public VeSInteger PrivateLabelCiclosMaximoGet() {
		return new VeSInteger(99L);
	}	
	
	public void PrivateLabelCiclosFiltrar(VeSInteger an_ciclos) {
		return;
	}
	
	public boolean PrivateLabelNumeroItemColetaVerificar() {
		boolean lb_collect = false;

		if (io_transaction.is_transacao_produto != null && io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_VENDA)) {
			lb_collect = true;
		}
		return lb_collect;
	}
	
	public void PrivateLabelNumeroItemFiltrar(VeSInteger an_item) {
		return;
	}
	
	public boolean PrivateLabelParcelasColetaVerificar() {
		boolean lb_collect = false;
		
		if (io_transaction.is_transacao_produto != null && 
			(io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_VENDA) ||
			 io_transaction.is_transacao_produto.contains(DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_PRIVATE_LABEL_CASH))) {
			lb_collect = true;
		}
		return lb_collect;
	}

	public void PrivateLabelNumeroParcelasFiltrar(VeSInteger an_parcelas) {
		return;
	}	

	/**
	 * True as soon as any selected flow has its payment plan marked for collection. The loop stops
	 * at the first true value.
	 */
	public boolean PrivateLabelPlanoColetaVerificar() {
		boolean lb_collect = false;

		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index++) {
			if (lb_collect) {
				break;
			}
			lb_collect = this.io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
					.io_valor_loja_bits[in_bits_index[ln_index][1]]
							.io_fluxos[in_bits_index[ln_index][2]].plano_pagamento.ib_collect;
		}
		return lb_collect;
	}
	
	public VeSInteger PrivateLabelPlanoMinimoGet() {
		return new VeSInteger(0L);
	}

	public VeSInteger PrivateLabelPlanoMaximoGet() {
		return new VeSInteger(99L);
	}	
	
	public void PrivateLabelPlanoFiltrar(VeSInteger an_plano) {
		return;
	}	

	/**
	 * A specific text is looked up only when VisaNet is among the selected networks. Codes with no
	 * case map to index 0. The specific text is returned alone only when asked for and non-null.
	 * Otherwise the message formats itself with that text, which may be null, and the arguments.
	 */
	public String RedeMensagemEspecificaGet(DalbeTorMessageOld ao_mensagem, Object[] ao_args, boolean ab_mostrar_apenas_mensagem_especifica) {
		
		String ls_mensagem_especifica = null;	
		int ln_mensagem;
		int i;

		// This loop has an empty body. It stops at the first VisaNet network, and i equal to the
		// length means there is none.
		for (i = 0; i < in_rede_index.length && (!this.io_cfg_data.io_cfg_parametro[in_rede_index[i]].io_valor_loja_rede.is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_VISANET)); i++);

		// Only VisaNet has specific texts: map the message code to an index in visanet_mensagem
		if (i < in_rede_index.length) {
			
			// Several codes share one index. For example, 0, 65, 74, 78 and 90 all map to 9, and
			// 26, 30, 44, 45 and 47 all map to 1.
			switch (ao_mensagem.CodeGet()) {
				case 0 :
						ln_mensagem = 9;
					break;
				case 7 :
						ln_mensagem = 16;
			 		break;
				case 9 :
						ln_mensagem = 21;
					break;
				case 10 :
						ln_mensagem = 20;
					break;
				case 11 :
						ln_mensagem = 27;
					break;
				case 12 :
						ln_mensagem = 29;
					break;				
				case 14 :
						ln_mensagem = 18;
					break;
				case 15 :
						ln_mensagem = 28;
					break;
				case 16 :
						ln_mensagem = 37;
					break;
				case 17 :
						ln_mensagem = 17;
					break;
				case 19 :
						ln_mensagem = 29;
					break;
				case 20 :
						ln_mensagem = 34;
					break;
				case 21 :
						ln_mensagem = 24;
					break;
				case 22 :
						ln_mensagem = 25;
					break;
				case 26 :
						ln_mensagem = 1;
					break;
				case 27 :
						ln_mensagem = 18;
					break;
				case 28 :
						ln_mensagem = 8;
			 		break;
				case 30 :
						ln_mensagem = 1;
					break;
				case 39 :
						ln_mensagem = 30;
					break;
				case 41 : 
						ln_mensagem = 2;
			 		break;
				case 44 : 
				case 45 : 
				case 47 : 
						ln_mensagem = 1;
					break;
				case 48 : 
						ln_mensagem = 3;
					break;
				case 49 : 
						ln_mensagem = 8;
					break;
				case 55 : 
						ln_mensagem = 26;
					break;
				case 61 : 
						ln_mensagem = 4;
					break;
				case 62 : 
						ln_mensagem = 5;
					break;
				case 63 : 
						ln_mensagem = 6;
					break;
				case 64 : 
						ln_mensagem = 7;
					break;
				case 65 : 
						ln_mensagem = 9;
					break;
				case 66 : 
						ln_mensagem = 10;
					break;
				case 67 : 
						ln_mensagem = 11;
					break;
				case 68 : 
						ln_mensagem = 12;
					break;
				case 69 : 
						ln_mensagem = 13;
					break;
				case 70 : 
						ln_mensagem = 15;
					break;
				case 72 : 
						ln_mensagem = 14;
					break;
				case 73 : 
						ln_mensagem = 19;
					break;
				case 74 : 
						ln_mensagem = 9;
					break;
				case 75 : 
						ln_mensagem = 22;
					break;
				case 76 : 
						ln_mensagem = 23;
					break;
				case 78 : 
						ln_mensagem = 9;
					break;
				case 86 : 
						ln_mensagem = 31;
					break;
				case 90 : 
						ln_mensagem = 9;
					break;
				case 91 : 
						ln_mensagem = 32;
					break;
				case 92 : 
						ln_mensagem = 33;
					break;
				case 93 : 
						ln_mensagem = 35;
					break;
				case 94 : 
				case 95 : 
						ln_mensagem = 29;
					break;		
				case 103 :
						ln_mensagem = 36;
					break;
				case 105 :
						ln_mensagem = 38;
					break;
				default : 
						ln_mensagem = 0;
						break;
				}

			ls_mensagem_especifica = visanet_mensagem[ln_mensagem];
		}
		
		return ab_mostrar_apenas_mensagem_especifica && ls_mensagem_especifica != null ? ls_mensagem_especifica : ao_mensagem.toString(ls_mensagem_especifica, ao_args);
	}
	
	/**
	 * Same lookup with no formatting arguments.
	 */
	public String RedeMensagemEspecificaGet(DalbeTorMessageOld ao_mensagem, boolean ab_mostrar_apenas_mensagem_especifica) {
		return RedeMensagemEspecificaGet(ao_mensagem, null, ab_mostrar_apenas_mensagem_especifica);
	}

	static public class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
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
	 * Keeps one VeSCombination per network name. Add and Contains fail with NullPointerException
	 * for a name that was not registered in the constructor.
	 */
	private static abstract class DalbeTorConfiguracaoCombinacao {
		public static final int NIVEL_BITS = 0;
		public static final int NIVEL_PARAMETROS = 1;
		
		protected static final int NUMERO_NIVEIS = 2;

		protected final HashMap io_mp_rede_combinacao;

		protected DalbeTorConfiguracaoCombinacao(int[] an_rede_index, DalbeTorConfiguracaoData ao_cfg_data) {
			io_mp_rede_combinacao = new HashMap();

			// If two indexes share a network name, they share one map entry, because the later put
			// replaces the combination.
			for (int ln_index = 0; ln_index < an_rede_index.length; ln_index++) {
				io_mp_rede_combinacao.put(ao_cfg_data.io_cfg_parametro[an_rede_index[ln_index]].io_valor_loja_rede.is_rede,
						this.InternalCombinationNetGet());
			}
		}

		protected abstract VeSCombination InternalCombinationNetGet();

		public boolean Add(String as_rede, int an_level, Object ao_value) {
			return ((VeSCombination) io_mp_rede_combinacao.get(as_rede)).Add(an_level, ao_value);
		}

		public Object Result() throws VeSCombination.VeSInvalidCombinationException {
			Collection lo_collection = io_mp_rede_combinacao.values();
			VeSCombination[] lo_combination = new VeSCombination[lo_collection.size()];
			lo_collection.toArray(lo_combination);
			VeSCombination lo_combination_final = InternalCombinationFinalGet();

			for (int ln_index = 0; ln_index < lo_combination.length; ln_index++) {
				// Each network's result goes to level 0 of the final combination. The HashMap
				// gives no defined order, so the final combination must not depend on the order of
				// insertion.
				lo_combination_final.Add(0, lo_combination[ln_index].Result());
			}

			return lo_combination_final.Result();
		}

		protected abstract VeSCombination InternalCombinationFinalGet();

		public boolean Contains(String as_rede, int an_nivel, Object ao_value) {
			return ((VeSCombination) io_mp_rede_combinacao.get(as_rede)).Contains(an_nivel, ao_value);
		}
	}
	
	private static final String [] visanet_mensagem;
}
