package dalbetor.structure;
import java.util.ArrayList;
import java.util.HashSet;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Each row of in_parametro_index is a pair: [0] indexes io_cfg_data.io_cfg_parametro and [1]
 * indexes that entry's io_valor_loja_parametro. Rows of in_bits_index use [1] for
 * io_valor_loja_bits instead. Filtering replaces these arrays; it never changes io_cfg_data.
 */
public final class DalbeTorConfiguracaoPesquisar
{
	/**
	 * Indices dos parametros
	 */
	private int[][] in_parametro_index;

	/**
	 * Indices dos bits
	 */
	private int[][] in_bits_index;

	/**
	 * Objeto de transacao
	 */
	private DalbeTorTransacao io_transaction;

	/**
	 * Objeto de configuracao
	 */
	private DalbeTorConfiguracaoData io_cfg_data;

	/**
	 * Metodo que filtra parametros de acordo com o tipo da transacao
	 *
	 * @throws DalbeTorConfiguracaoPesquisarException
	 */
	private void TransacaoTipoParametroFiltrar() throws DalbeTorConfiguracaoPesquisarException
	{
		// Narrows the index arrays to the entries that allow the current transaction type, then
		// reorganises them. An unknown type, or a filter result that the rules below reject,
		// throws DalbeTorConfiguracaoPesquisarException.
		HashSet<String> lo_st_produto;
		ArrayList<int[]> lo_temp_index;

		lo_st_produto = new HashSet<String>();
		// Collects the products of every bits entry before any branch runs. The extrato branches
		// use this set to keep only parameters whose product also appears among the bits. HashSet
		// allows null, so a null product on a bits entry also lets parameters with a null product
		// through.
		for(int ln=0;ln<in_bits_index.length;ln++)
			lo_st_produto.add(io_cfg_data.io_cfg_parametro[in_bits_index[ln][0]].io_valor_loja_bits[in_bits_index[ln][1]].is_produto);

		lo_temp_index = new ArrayList<int[]>();
		// Calling equals on the constant lets a null tipo skip every branch and reach the final
		// exception instead of failing here.
		if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction.is_tipo))
		{
			// A null reimprimir flag counts as allowed. No BIN range is needed for reprinting.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					||	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_reimprimir == null
					|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_reimprimir)
						lo_temp_index.add(this.in_parametro_index[ln]);

			// Rebuilds the array at the exact size of the kept list, so later code sees no
			// trailing slots. The same three steps end each filtering branch.
			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(this.io_transaction.is_tipo))
		{
			// Unlike most branches, a null cancelar flag drops the entry: the flag must be
			// explicitly true, and the BIN range must be complete.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar != null
							&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO.equals(this.io_transaction.is_tipo))
		{
			// A parameter is kept when it has a complete BIN range and its product is in the set
			// built from the bits entries.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
					&& lo_st_produto.contains(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(this.io_transaction.is_tipo))
		{
			// A parameter is kept if either of the two installment-consult flags is null or true.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
					&& this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
					&& (false
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm_consultar == null
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm_consultar
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja_consultar == null
						|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja_consultar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE.equals(this.io_transaction.is_tipo))
		{
			// Only this branch filters in_bits_index; in_parametro_index is left as it was.
			// Entries with no connection array, or an empty one, are always kept. Only column 0 is
			// read here, to reach the network configuration.
			for(int ln=0;ln<this.in_bits_index.length;ln++)
				if(false
					|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao == null
					|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao.length <= 0)
				{
					lo_temp_index.add(this.in_bits_index[ln]);
				}
				else
					for(int ln_1=0;ln_1<this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao.length;ln_1++)
						if(false
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_baixa_tecnica_habilitado == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_baixa_tecnica_habilitado
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_teste_comunicacao_habilitado == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_conexao[ln_1].ib_teste_comunicacao_habilitado
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_transacao_estatistica == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_transacao_estatistica)
						{
							lo_temp_index.add(this.in_bits_index[ln]);
						}

			// Has its own failure check because the check after the branches looks only at
			// in_parametro_index.
			if(lo_temp_index.isEmpty())
			{
				throw new DalbeTorConfiguracaoPesquisarException(new StringBuilder("Não é possível fazer esta transação: ").append(this.io_transaction.is_tipo).toString());
			}

			this.in_bits_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_bits_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER.equals(this.io_transaction.is_tipo))
		{
			// A parameter is kept if any of the four sale modes (a vista, parcelado adm, parcelado
			// loja, predatar) is null or true.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_a_vista == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_a_vista
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_adm
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_parcelado_loja
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_predatar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_predatar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR.equals(this.io_transaction.is_tipo))
		{
			// Requires a complete BIN range. A null saque flag counts as allowed.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_transacao_saque == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_transacao_saque)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR.equals(this.io_transaction.is_tipo))
		{
			// Capture and request, below, use the same preautorizar flag, so both keep the same
			// entries.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR.equals(this.io_transaction.is_tipo))
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_preautorizar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_FATURA_PAGAR.equals(this.io_transaction.is_tipo))
		{
			// Cheque products are kept without a BIN range. Every kept entry also needs the
			// network's cartao_fatura_pagar flag.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&& (true
							&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
							&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
							|| DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto))
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_cartao_fatura_pagar))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO.equals(this.io_transaction.is_tipo))
		{
			// The balance permission comes from the network configuration, not from the parameter
			// itself.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_saldo_consultar))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals(this.io_transaction.is_tipo))
		{
			// Requires a complete BIN range. A null endereco flag counts as allowed.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& (false
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_endereco_consultar == null
							|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_endereco_consultar)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_EXTRATO.equals(this.io_transaction.is_tipo))
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null
						&& lo_st_produto.contains(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if
		(
			false
			||	DalbeTorUtil.TRANSACAO_TIPO_INICIALIZACAO.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_LOGON.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_DESFAZ.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_SONDA.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_LOGOFF.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_MANUTENCAO_REDE_CONSULTAR.equals(this.io_transaction.is_tipo)
		)
		{
			// estas transacoes nao filtram parametros
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_BLOQUEAR.equals(this.io_transaction.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR.equals(this.io_transaction.is_tipo))
		{
			// A cheque product is kept only when its network has cartao_fatura_pagar set. A
			// cheque-consultar product is kept without any network condition.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto)
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_rede.io_configuracao.ib_cartao_fatura_pagar)
					|| DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CHEQUE_CONSULTAR.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(this.io_transaction.is_tipo))
		{
			// No BIN range is needed here. At least one payment flag (cartao, cheque or dinheiro)
			// must be explicitly true; null counts as off. "false || true && (...)" reduces to the
			// parenthesised test, because && binds tighter than ||.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| true
					&& (false
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cartao != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cartao)
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cheque != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_cheque)
					||	(true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_dinheiro != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_pagamento_dinheiro)))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR.equals(this.io_transaction.is_tipo))
		{
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (false
					||	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar == null
					|| this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].ib_cancelar))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR.equals(this.io_transaction.is_tipo))
		{
			// Keeps only entries whose product is the telefone product type; no BIN or flag test
			// applies.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_TELEFONE.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].is_produto))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE.equals(this.io_transaction.is_tipo))
		{
			// Leaves an array of length one, not zero: toArray on the empty list writes null into
			// slot 0, so the single entry is null. Because the length is 1, the emptiness check
			// after the branches does not throw for this type.
			this.in_parametro_index = new int[1][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else if
		(
			false
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_CONSULTAR.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_RESGATAR.equals(this.io_transaction.is_tipo)
			||	DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO.equals(this.io_transaction.is_tipo)
		)
		{
			// These card administration types need only a complete BIN range.
			for(int ln=0;ln<this.in_parametro_index.length;ln++)
				if(false
					|| (true
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_de != null
						&&	this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln][0]].io_valor_loja_parametro[this.in_parametro_index[ln][1]].in_bin_ate != null))
				{
					lo_temp_index.add(this.in_parametro_index[ln]);
				}

			this.in_parametro_index = new int[lo_temp_index.size()][];
			lo_temp_index.toArray(this.in_parametro_index);
			lo_temp_index.clear();
		}
		else
		{
			// Any type not handled above ends here, with message 52 filled in with the type.
			throw new DalbeTorConfiguracaoPesquisarException(DalbeTorMessageOld.MessageGet(52).toString(new Object[]{this.io_transaction.is_tipo}));
		}

		// An empty parameter list fails only when a parameter is mandatory or the type is
		// reimprimir; every other type may continue with nothing left. Types that filter nothing,
		// or filter only bits, are checked against their unfiltered length.
		if(this.in_parametro_index.length <= 0 && (this.ParametroObrigatorioVerificar() || DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR.equals(this.io_transaction.is_tipo)))
		{
			throw new DalbeTorConfiguracaoPesquisarException(this.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(19),new Object[]{this.io_transaction.is_tipo},false));
		}

		// Runs only after every filter has passed, so it always sees the final arrays.
		this.IndexOrganizar();
	}

	/**
	 * Exception referente a erros que ocorreram durante o processamento de configuracoes
	 */
	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
	{
		/**
		 * Package-private, unlike the other two constructors, so only code in this package can
		 * pass both a message and a cause.
		 */
		DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable)
		{
			super(as_message,ao_th_throwable);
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

}
