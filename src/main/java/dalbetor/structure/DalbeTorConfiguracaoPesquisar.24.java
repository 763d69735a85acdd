package dalbetor.structure;
import java.util.ArrayList;
import java.util.Map;
import lib.type.VeSDecimal;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Searches the configured parameters and bits of one transaction to derive
 * cardholder-confirmation, NSU, balance and minimum-value rules. ConfirmacaoPortadorFiltrar and
 * TransacaoNSUColetaVerificar also advance its state.
 */
public final class DalbeTorConfiguracaoPesquisar
{
	/**
	 * The four cardholder-confirmation statuses are compared by reference across this class, so
	 * these instances must be reused rather than recreated.
	 */
	public static final Byte	STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA	= new Byte((byte) 0);
	public static final Byte	STATUS_CONFIRMACAO_PORTADOR_SIMPLES			= new Byte((byte) 1);
	public static final Byte	STATUS_CONFIRMACAO_PORTADOR_COM_SENHA			= new Byte((byte) 2);
	public static final Byte	STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA	= new Byte((byte) 3);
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
	private int[][]	in_parametro_index;
	private int[][]	in_bits_index	= null;
	private DalbeTorTransacao	io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;
	private static final Map MAPA_CONFIRMACAO_FLUXO;
	/* ---------------------------------------------------------------------- */
	/**
	 * 
	 * 1.1 Algoritm
	 * 1.1.1 Pega, para cada BIT: campo coleta senha e confirmação do portador<p> 
	 * 1.1.2 Monta uma combinação resultando algum uma diretiva de confirmação do portador:<br>
	 * 			COM_SENHA, SIMPLES, IMPOSSIBILTADA ou DESNECESSARIA.<br>
	 * 1.1.3 Garante que haja pelo menos um BIT disponível para prosseguir.<br>
	 */
	public Byte StatusConfirmacaoPortadorGet(final DalbeTorPinpad ao_dv_pinpad) throws DalbeTorConfiguracaoPesquisarException
	{

		// These indices address the three levels of VeSCombination(3) and must stay within 0..2.
		final int NIVEL_BITS_SENHA = 0, NIVEL_BITS_CONFIRMACAO = 1, NIVEL_ALGORITMO = 2;
		VeSCombination lo_combinacao = new VeSCombination(3) 
		{
			@Override
			public Object Result() throws VeSInvalidCombinationException
			{
			
				Byte ln_status_retorno;
				// Start from DESNECESSARIA if the algorithm level holds any status other than
				// IMPOSSIBILITADA. IMPOSSIBILITADA results only when that level holds nothing else
				// or is empty.
				if(io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_COM_SENHA) || 
						io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_SIMPLES) ||
						io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA))  
					ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA;
				else
	                ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA;
				if (ln_status_retorno == STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA)
				{
					if (io_st_levels[NIVEL_BITS_SENHA].contains(Boolean.TRUE))
					{
						// Password wins when some bit collects it and either an algorithm entry
						// asks for it or no bit lacks it. Example: password levels {TRUE, FALSE}
						// with algorithm {COM_SENHA} give COM_SENHA, but with algorithm {SIMPLES}
						// they fall through.
						if (io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_COM_SENHA)
								|| !io_st_levels[NIVEL_BITS_SENHA].contains(Boolean.FALSE))
							ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_COM_SENHA;
					}
					if (ln_status_retorno == STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA) 
					{
						// Same rule for simple confirmation. It is checked only when password was
						// not chosen, so COM_SENHA always takes precedence over SIMPLES.
						if (io_st_levels[NIVEL_BITS_CONFIRMACAO].contains(Boolean.TRUE)) 
							if (io_st_levels[NIVEL_ALGORITMO].contains(STATUS_CONFIRMACAO_PORTADOR_SIMPLES) 
									|| !io_st_levels[NIVEL_BITS_CONFIRMACAO].contains(Boolean.FALSE))
								ln_status_retorno = STATUS_CONFIRMACAO_PORTADOR_SIMPLES;
					}
				}
				return ln_status_retorno;
			}
		};
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index ++)	
		{
							
			// Each row of in_bits_index is {parametro, valor_loja_bits, fluxo}. The same three
			// indices must be used in ConfirmacaoPortadorFiltrar and TransacaoNSUColetaVerificar.
			lo_combinacao.Add(NIVEL_BITS_SENHA , io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].senha.ib_collect);
			lo_combinacao.Add(NIVEL_BITS_CONFIRMACAO, io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].confirmacao_portador.ib_collect);
		}
		// An offline-verified PIN makes every parameter irrelevant. Only DESNECESSARIA enters the
		// algorithm level, and the parameter loop is skipped.
		if (ao_dv_pinpad != null && ao_dv_pinpad.ib_transacao_senha_offline_verificada) 
			lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA);
		else
		{
			DalbeTorTransacao.TransacaoCartao lo_cartao = io_transaction.TransacaoCartaoGet();
			if(lo_cartao.is_entrada != "Circuito Integrado" || ao_dv_pinpad.ib_transacao_senha_online_verificar) 
			{
				int ln_index;
				for (ln_index = 0; ln_index < in_parametro_index.length; ln_index ++)	
				{
					// A null "senha digitar" flag counts as true for typed and magnetic entry
					// alike.
					if  	((lo_cartao.is_entrada.equals("Digitado") && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_digitado_senha_digitar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_digitado_senha_digitar)) || 
							(lo_cartao.is_entrada.equals("Magn\u00e9tico") && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_lido_senha_digitar == null || io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_cartao_lido_senha_digitar)))
					{
							// A null mandatory flag counts as false. For cancellations the
							// password is required only on debit cards whose cancel-capture flag
							// is true.
							if(io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_senha_obrigatorio != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_senha_obrigatorio
									&& (!TransacaoGet().is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR) || (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].is_cartao_tipo.equals(DalbeTorUtil.TRANSACAO_CARTAO_TIPO_DEBITO) && (io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_cancelamento_senha_capturar != null && io_cfg_data.io_cfg_parametro[in_parametro_index[ln_index][0]].io_valor_loja_parametro[in_parametro_index[ln_index][1]].ib_transacao_cancelamento_senha_capturar))))
							{
								if (ao_dv_pinpad != null) 
									lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_COM_SENHA);
								else 
									lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA);
							}
							else
							{
								if (ao_dv_pinpad != null)
								{
									// Ask for the card's password only when the card status
									// requests it. Typed entry additionally requires the status to
									// be OBRIGATORIO_PEDIR.
									if (	ao_dv_pinpad.in_cartao_status_pedir_senha != null && ao_dv_pinpad.in_cartao_status_pedir_senha != DalbeTorPinpad.STATUS_SENHA_NAO_PEDIR &&					// Cartão informa para pedir senha
			
											(!"Digitado".equals(io_transaction.TransacaoCartaoGet().is_entrada) || 																// e não for digitada ou
											ao_dv_pinpad.in_cartao_status_pedir_senha == DalbeTorPinpad.STATUS_SENHA_OBRIGATORIO_PEDIR)) 											// se for digitada e for obrigatorio pedir então

			
									{
										// This RuntimeException is unchecked, so it escapes the
										// declared DalbeTorConfiguracaoPesquisarException.
										if (			ao_dv_pinpad.in_cartao_status_pedir_senha == DalbeTorPinpad.STATUS_SENHA_PEDIR_SE_CONTER_PINPAD ||			// se for pedir se conter no Pinpad então
														ao_dv_pinpad.in_cartao_status_pedir_senha == DalbeTorPinpad.STATUS_SENHA_OBRIGATORIO_PEDIR
													)
											lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_COM_SENHA);					// pedirá a senha
										else																															// qualquer outro status é inconsistente.
											throw new RuntimeException("Ocorreu uma situação imprevista devido a uma inconsistência no Service Code do cartão");
									}
									else
										lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_SIMPLES);	// caso contrário não pedirá senha (cartão não tem ou Pinpad não conta).
								}
								else
									lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA); // Não tem pinpad então não tem como coletar a senha
							}
					}
					else if(lo_cartao.is_entrada == "Circuito Integrado" && ao_dv_pinpad.ib_transacao_senha_online_verificar)
						lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA);			// Senha será pedida pelo EMV
					else
					{
						if (ao_dv_pinpad != null) 
							lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_SIMPLES);			// Apenas para informar ao cliente
						else
							lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_DESNECESSARIA); 	// Não tem pinpad então não tem como é desnecessario.
					}
				}
			}
			else
				lo_combinacao.Add(NIVEL_ALGORITMO, STATUS_CONFIRMACAO_PORTADOR_SIMPLES);
		}
		try
		{
			Byte ln_status_confirmacao_portador = (Byte) lo_combinacao.Result();
			// Returned statuses are always one of the shared constants, so reference comparison
			// matches. IMPOSSIBILITADA skips filtering, leaving in_bits_index and the state
			// unchanged.
			if(ln_status_confirmacao_portador != STATUS_CONFIRMACAO_PORTADOR_IMPOSSIBILITADA) 
				ConfirmacaoPortadorFiltrar(ln_status_confirmacao_portador);
			return ln_status_confirmacao_portador;
		}
		catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination) 
		{
			throw new DalbeTorConfiguracaoPesquisarException(ao_ex_combination);
		}
	}
	/**
	 * Narrows in_bits_index to the flows matching the chosen status, then advances the state. It
	 * throws when no bit is left to continue the transaction.
	 */
	private void ConfirmacaoPortadorFiltrar(Byte an_status_confirmacao_portador) throws DalbeTorConfiguracaoPesquisarException
	{
		// The array is read as {password collect, confirmation collect}. Index 0 is matched
		// against senha.ib_collect and index 1 against confirmacao_portador.ib_collect.
		boolean[] lb_fluxo = (boolean[]) MAPA_CONFIRMACAO_FLUXO.get(an_status_confirmacao_portador);
		assert lb_fluxo != null : "Valor inválido para 'an_status_confirmacao_portador': " + an_status_confirmacao_portador;
		ArrayList lo_vt_temp = new ArrayList();
		
		for (int ln_index = 0; ln_index < in_bits_index.length; ln_index ++)	
		{
			// Keep only bits whose flow matches both flags exactly. A bit that collects a password
			// is dropped when the status is SIMPLES.
			if
			(
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].confirmacao_portador.ib_collect == lb_fluxo[1] &&
					io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]].io_valor_loja_bits[in_bits_index[ln_index][1]].io_fluxos[in_bits_index[ln_index][2]].senha.ib_collect == lb_fluxo[0] 
			)
				lo_vt_temp.add(in_bits_index[ln_index]);
		}
		if (!lo_vt_temp.isEmpty())
		{
			    
			// in_bits_index is replaced only when at least one bit survives. On an empty result
			// the old index stays and the exception is thrown instead.
			in_bits_index = new int[lo_vt_temp.size()][];
			
			lo_vt_temp.toArray(in_bits_index);
			EstadoProximoIr();
		}
		else
			throw new DalbeTorConfiguracaoPesquisarException("Não há BITs para continuar a transação.");
	}
	/* ---------------------------------------------------------------------- */
	/**
	 * Verifica se a transação faz uma leitura no NSU. <p>
	 * Além disso essa chamada causa mudanças de estado.<p> 
	 */
	public boolean TransacaoNSUColetaVerificar() 
	{
		boolean lb_bin_return = false;
		// A reprint that already has its first copy never collects the NSU, whatever the bits say.
		if (	io_transaction.is_tipo != null &&
				io_transaction.is_tipo.equals(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR) &&
				io_transaction.is_comprovante_primeira_via != null) 
			lb_bin_return = false;
		else
			for (int ln = 0; ln < in_bits_index.length; ln ++)	
				if (io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].io_fluxos[in_bits_index[ln][2]].nsu.ib_collect) 
					lb_bin_return = true;
		// The state always advances, even when false is returned. A failure here is only printed,
		// so callers still get the computed answer.
		try {EstadoProximoIr(false);} catch (DalbeTorConfiguracaoPesquisarException ex){ex.printStackTrace();}
		return lb_bin_return;
	}
	public boolean SaldoMoedeiroVisualizacaoVerificar() 
	{
		boolean lb_return = false;
		// Each row of in_parametro_index is {parametro, valor_loja_parametro}. True if any of them
		// shows the balance, and false when there are none.
		for (int ln = 0; ln < in_parametro_index.length; ln ++)
			if (	io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].ib_saldo_exibir) 
				lb_return = true;
		return lb_return;
	}
	// -------------------------------------------------------------------------------------
	public VeSDecimal TransacaoValorMinimoGet() 
	{
		// Result is the smallest minimum among the selected parameters, compared through
		// longValue. Example: minimums 5.00 and 2.00 give 2.00.
		VeSDecimal ln_valor = null;
		if(io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR)
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				if(ln == 0)
					ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_min;
				else
					if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_min.longValue() < ln_valor.longValue())
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_cancelar_valor_min;
			}
		}
		else if(io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER || io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR || io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR)
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				// Sale and pre-authorisation use a null check to seed the minimum, since a
				// parameter may match no payment branch.
				if(io_transaction.is_pagamento == DalbeTorUtil.TRANSACAO_PAGAMENTO_A_VISTA)
				{
					if(ln_valor == null)
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_min;
					else
						if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_min.longValue() < ln_valor.longValue())
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_a_vista_valor_min;
				}
				else if(io_transaction.is_pagamento == DalbeTorUtil.TRANSACAO_PAGAMENTO_PARCELADO)
				{
					if(io_transaction.is_financiado == DalbeTorUtil.TRANSACAO_FINANCIADO_ADMINISTRADORA)
					{

						if(ln_valor == null)
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_min;
						else
							if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_min.longValue() < ln_valor.longValue())
								ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_adm_valor_min;
					
					}
					else if(io_transaction.is_financiado == DalbeTorUtil.TRANSACAO_FINANCIADO_ESTABELECIMENTO)
					{

						if(ln_valor == null)
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_min;
						else
							if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_min.longValue() < ln_valor.longValue())
								ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_parcelado_loja_valor_min;
					}
				}
				else if(io_transaction.is_pagamento == DalbeTorUtil.TRANSACAO_PAGAMENTO_PRE_DATADO)
				{
					// Pre-dated seeds from the first parameter, like cancel, withdraw and bill
					// payment.
					if(ln == 0)
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_min;
					else
						if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_min.longValue() < ln_valor.longValue())
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_predatado_valor_min;
				}
			}
		}
		else if(io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR)
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				if(ln == 0)
					ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min;
				else
					if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min.longValue() < ln_valor.longValue())
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_pagamento_cartao_valor_min;
			}
		}
		else if(io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR)
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				if(ln == 0)
					ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_min;
				else
					if( io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_min.longValue() < ln_valor.longValue() )
						ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_saque_valor_min;
			}
		}
		else if(io_transaction.is_tipo == DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR)
		{
			for(int ln = 0; ln < in_parametro_index.length; ln ++)
			{
				for(int ln_valores = 0; ln_valores < io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores.length; ln_valores ++)
				{
					// Only recharge entries whose min differs from max are ranges and take part.
					// Fixed-value entries are skipped, so an all-fixed table leaves the value
					// null.
					if(	io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min.compareTo(
							io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_max
					) != 0 )
					{
						
						if ( 
								ln_valor == null || 
								ln_valor.compareTo(io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min) > 0)
							ln_valor = io_cfg_data.io_cfg_parametro[in_parametro_index[ln][0]].io_valor_loja_parametro[in_parametro_index[ln][1]].io_telefone_valores[ln_valores].io_telefone_recarga_valor_min;
					}
				}
			}
		}
		// No match, no parameters, or a zero minimum all fall back to 0.01. Example: an empty
		// in_parametro_index returns 0.01.
		if(ln_valor == null || ln_valor.compareTo(0L) == 0)
			ln_valor = new VeSDecimal("0.01");
		return ln_valor;
	}
}
