package dalbetor.structure;
import java.util.ArrayList;
import lib.VeSUtil;
import lib.database.VeSDatabaseSqlException;
import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.xml.VeSXmlDocument;
import lib.xml.VeSXmlException;

import modulo.valor.VALOR_LOJA_BITS;
import modulo.valor.VALOR_LOJA_PARAMETRO;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.database.ValorLojaBits;
import dalbetor.common.database.ValorLojaParametro;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Narrows the loaded configuration to the network, bits map and parameter entry for one
 * transaction, and answers lookups against that selection.
 */
public final class DalbeTorConfiguracaoPesquisar {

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

		public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) { super(ao_th_throwable); }
	}

	/**
	 * Each row is {index into io_cfg_parametro, index into that entry's io_valor_loja_parametro}.
	 */
	private int[][] in_parametro_index;
	private int[] in_rede_index;
	private int[][] in_bits_index = null;	// un_parametro, un_bits
	private Integer in_conexao_index = null;
	private DalbeTorTransacao io_transaction;
	private DalbeTorConfiguracaoData io_cfg_data;

	/**
	 * Returns the connection timeout divided by 1000 with integer division, so 30000 gives 30 and
	 * 1500 gives 1. Returns null when no connection is selected or it has no timeout.
	 */
	public VeSInteger TransacaoConexaoTimeout() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].io_rede_timeout != null
		? new VeSInteger(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].io_rede_timeout.longValue() / 1000L)
		: null;
	}

	/**
	 * Returns "0" when no connection is selected or it has no caller address.
	 */
	public String RedeEnderecoCallerGet() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_caller_x121 != null
		? io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_caller_x121
		: "0";
	}

	/**
	 * Returns "0" when no connection is selected or it has no called address.
	 */
	public String RedeEnderecoCalledGet() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return in_conexao_index != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_called_x121 != null
		? io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_conexao[in_conexao_index].is_called_x121
		: "0";
	}

	/**
	 * Splits the mandatory tag string of the first chip entry whose AID matches the card's AID.
	 * Returns an empty array when no AID matches.
	 */
	public String[] AcquirerTagEMVMandatorySend() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		String[] ls_tags = new String[0];
		ArrayList<String> lo_list = new ArrayList<String>();

		for(int ln=0; ln<io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip.length; ln++)
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_application_identifier.equals(io_transaction.TransacaoCartaoGet().is_aid))
			{
				// A token starting with '5', '9' or 'B' and followed by 'F' takes four characters;
				// any other takes two. So "9F0282" gives ["9F02", "82"]. The string must be made
				// of whole tokens, or charAt/substring throws.
				for(int ln_1=0; ln_1 < io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.length();)
				{
					if((io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1) == '5'
					|| io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1) == '9'
					|| io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1) == 'B') && io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.charAt(ln_1+1) == 'F')
					{
						lo_list.add(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.substring(ln_1, ln_1+4));
						ln_1 += 4;
					}
					else
					{
						lo_list.add(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_tags_mandatory.substring(ln_1, ln_1+2));
						ln_1 += 2;
					}
				}
				lo_list.toArray(ls_tags = new String[lo_list.size()]);
				break;
			}
		}
		return ls_tags;
	}

	/**
	 * Returns "000000" when no chip entry matches the card's AID.
	 */
	public String RedeTerminalCapabilities() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		String ls_capacidade = "000000";
		for(int ln=0; ln<io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip.length; ln++)
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_application_identifier.equals(io_transaction.TransacaoCartaoGet().is_aid))
			{
				ls_capacidade = io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_chip[ln].is_terminal_capabilities;
				break;
			}
		}
		return ls_capacidade;
	}

	/**
	 * Takes the first AID parameter string longer than 124 characters. Characters 108 to 123 are
	 * 16 hex digits, so 8 bytes, returned as booleans. Returns null when no entry qualifies.
	 */
	public boolean[] AcquirerTerminalCapabilities() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		boolean[] lb_capacidade = null;
		if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID != null)
		{
			for(int ln=0; ln<io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID.length; ln++)
			{
				if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID[ln].length() > 124)
				{
					lb_capacidade = VeSUtil.ByteToBoolean(VeSUtil.HexaToByte(io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.is_parametros_AID[ln].substring(108, 124)));
					break;
				}
			}
		}
		return lb_capacidade;
	}

	public String AcquirerGet() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		return io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede;
	}

	public void AcquirerInactiveSet(String[] as_acquirers)
	{
		io_cfg_data.is_inactive_acquirer = as_acquirers;
	}

	/**
	 * For each inactive acquirer, only the first io_cfg_parametro entry with that network is
	 * matched. Bits and parameter rows pointing at it are dropped. in_bits_index must be set
	 * before this runs if any name matches. EstadoProximoIr runs only when the inactive list is
	 * non-empty.
	 */
	public void AcquirerActiveToFilter() throws DalbeTorConfiguracaoPesquisarException
	{
		if(io_cfg_data.is_inactive_acquirer != null && io_cfg_data.is_inactive_acquirer.length > 0)
		{
			for(int ln=0; ln<io_cfg_data.is_inactive_acquirer.length; ln++)
			{
				for(int ln_1=0; ln_1<io_cfg_data.io_cfg_parametro.length; ln_1++)
					if(io_cfg_data.is_inactive_acquirer[ln].equals(io_cfg_data.io_cfg_parametro[ln_1].io_valor_loja_rede.is_rede))
					{
						ArrayList lo_temp = new ArrayList();
						int ln_2;
						for(ln_2=0; ln_2<in_bits_index.length; ln_2++)
						{
							if(in_bits_index[ln_2][0] != ln_1)
								lo_temp.add(in_bits_index[ln_2]);
						}
						in_bits_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_bits_index);
						lo_temp.clear();

						for(ln_2=0; ln_2<in_parametro_index.length; ln_2++)
						{
							if(in_parametro_index[ln_2][0] != ln_1)
								lo_temp.add(in_parametro_index[ln_2]);
						}
						in_parametro_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_parametro_index);
						lo_temp.clear();
						for(ln_2=0; ln_2<in_parametro_index.length; ln_2++)
						{
							if(in_parametro_index[ln_2][0] != ln_1)
								lo_temp.add(in_parametro_index[ln_2]);
						}
						in_parametro_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_parametro_index);
						lo_temp.clear();
						for(ln_2=0; ln_2<in_parametro_index.length; ln_2++)
						{
							if(in_parametro_index[ln_2][0] != ln_1)
								lo_temp.add(in_parametro_index[ln_2]);
						}
						in_parametro_index = new int[lo_temp.size()][];
						lo_temp.toArray(in_parametro_index);
						lo_temp.clear();
						break;
					}
			}
			EstadoProximoIr();
		}
	}

	/**
	 * Exactly one network must remain; both zero and several are rejected.
	 */
	private void UniqueAcquirerVerify() throws DalbeTorConfiguracaoPesquisarException
	{
		if(in_rede_index == null || in_rede_index.length != 1)
			throw new DalbeTorConfiguracaoPesquisarException("A mais que uma ou nenhuma rede disponivel.");
	}

	/**
	 * Requires one network and exactly one parameter row.
	 */
	private void UniqueParameterVerify() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		if(in_parametro_index == null || in_parametro_index.length != 1)
			throw new DalbeTorConfiguracaoPesquisarException("Quantidade de parâmetros (" + (in_parametro_index != null ? "" + in_parametro_index.length : "null") + ") inválida");
	}

	/**
	 * Requires one network and exactly one bits row.
	 */
	private void UniqueBitsVerify() throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		if(in_bits_index == null || in_bits_index.length != 1)
			throw new DalbeTorConfiguracaoPesquisarException("A mais que um ou nenhum mapa de bits disponivel.");
	}

	/**
	 * Does no uniqueness check. It reads io_cfg_parametro[0] and the bits column of the first row;
	 * the row's parameter column is not used.
	 */
	public DalbeTorValorLojaBitsConfiguracao ValorLojaBitsGet()
	{
		return io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]];
	}

	/**
	 * A null flag counts as false. Returns 'd' when undo is allowed, otherwise null.
	 */
	public Character TransacaoDefazerPermitir()
	{
	    Character ls_desfazer = 
	    		(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer == null || 
		    	 !io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer) ? 
		    	 null : new Character('d');
		return ls_desfazer;
	}

	/**
	 * A null flag counts as false. Returns 'S' when cancel is allowed, otherwise null.
	 */
	public Character TransacaoCancelarPermitir()
	{
	    Character ls_cancelar =
	    		(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar == null ||
	    		 !io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar) ? 
	    		 null : new Character('S');
		return ls_cancelar;
	}

	/**
	 * Returns null when cancel is not allowed. Returns ad_data unchanged when no maximum period is
	 * set, otherwise ad_data plus that period. The parameter lookup uses both columns of the row,
	 * unlike the bits lookup.
	 */
	public VeSDate TransacaoCancelarDataPermitir(VeSDate ad_data)
	{
	    VeSDate ld_cancelar =
	    		(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar == null ||
	    		 !io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar) ?
	    		 null :
	    		 io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].io_cancelar_periodo_max == null ? 
	    		 ad_data :
	    		 ad_data.add(io_cfg_data.io_cfg_parametro[in_parametro_index[0][0]].io_valor_loja_parametro[in_parametro_index[0][1]].io_cancelar_periodo_max);
		return ld_cancelar;
	}

	/**
	 * True when the bits map defines more legs than an_perna. With 2 legs, leg 0 or 1 gives true
	 * and leg 2 gives false. an_perna must not be null.
	 */
	public boolean TransacaoRespostaRedeGet(VeSInteger an_perna) throws DalbeTorConfiguracaoPesquisarException
	{
		UniqueAcquirerVerify();
		if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].io_pernas.length > an_perna.intValue())
			return true;
		return false;
	}

	/**
	 * AMEX depends only on the leg count. Other networks answer when any flag is true, a leg
	 * remains, or it is a VISANET consult of a financed or address transaction.
	 */
	public boolean TransacaoRespostaClientGet() throws DalbeTorConfiguracaoPesquisarException
	{
		boolean lb_tem_resposta = false;
		UniqueAcquirerVerify();
		if(DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_rede))
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].io_pernas.length > io_transaction.in_perna.intValue())
				lb_tem_resposta = true;
		}
		else
		{
			if(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_transacao_financeira != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_transacao_financeira ||
			   io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar              != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_cancelar              ||
			   io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer             != null && io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].ib_desfazer             ||
			   io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].io_pernas.length             > io_transaction.in_perna.intValue()                                ||
			   DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_rede) && 
			   (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_tipo_transacao) || 
				DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].is_tipo_transacao)))
				lb_tem_resposta = true;
		}
		return lb_tem_resposta;
	}

	public void TransacaoSequencialFiltrar(ValorLojaBits ao_bit, ValorLojaParametro ao_Parametro) throws DalbeTorConfiguracaoPesquisarException
	{
		VALOR_LOJA_BITS[] lo_ValorLojaBits = null;
		VALOR_LOJA_PARAMETRO[] lo_ValorLojaParametros = null;
		try
		{
			VeSXmlDocument lo_xmlDoc = new VeSXmlDocument("Transação Sequencial Filtrar");
			int ln_indice[] = null;

			// Back(0) runs before both searches, so they scan the index lists as Back(0) leaves
			// them.
			Back(0);
			if(io_transaction.in_bits_sequencial != null)
			{
				// First looks among the bits maps already indexed; the database is read only on a
				// miss.
				for(int ln=0; ln<in_bits_index.length; ln++)
				{
					if(io_transaction.in_bits_sequencial.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[ln][1]].in_sequencial))
					{
						ln_indice = in_bits_index[ln];
						break;
					}
				}
				if(ln_indice == null)
				{
					try
					{
						lo_ValorLojaBits = ao_bit.Select("where\t\tSequencial\t\t=\t" + io_transaction.in_bits_sequencial);
						if(lo_ValorLojaBits.length > 0)
						{
							if(lo_ValorLojaBits[0].Xml_Configuracao == null || !lo_xmlDoc.Parse(lo_ValorLojaBits[0].Xml_Configuracao))
								throw new DalbeTorConfiguracaoPesquisarException("Mapa de bits, sequencial " + io_transaction.in_sequencial + ", inválido.");

							// A map loaded from the database overwrites the last slot of
							// io_valor_loja_bits. That array needs at least one element, and each
							// load replaces the previous one.
							io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits.length-1] = new DalbeTorValorLojaBitsConfiguracao(lo_xmlDoc.XmlGet());
							io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits.length-1].in_sequencial = lo_ValorLojaBits[0].Sequencial;
							ln_indice = new int[]{0, io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits.length-1};
						}
						else
							throw new DalbeTorConfiguracaoPesquisarException("Mapa de bits, sequencial " + io_transaction.in_sequencial + ", não encontrado para processar a transação.");
					}
					catch(VeSDatabaseSqlException ex)
					{
						throw new DalbeTorConfiguracaoPesquisarException("Problemas de SQL ao carregar BIT's para o processamento da transação.\r\n Sequencial => " + io_transaction.in_sequencial, ex);
					}
				}
				if(ln_indice == null)
				{
					throw new DalbeTorConfiguracaoPesquisarException("Mapa de bits, sequencial = " + io_transaction.in_sequencial + ", não encontrado.");
				}
				// On success, the bits selection is narrowed to the single matching row.
				in_bits_index = new int[][]{ln_indice};
			}
			if(io_transaction.in_parametro_sequencial != null)
			{
				ln_indice = null;
				// Same steps as for bits, using the parameter sequence and the last slot of
				// io_valor_loja_parametro. The same XML document is reused for both parses.
				for(int ln=0; ln<in_parametro_index.length; ln++)
				{
					if(io_transaction.in_parametro_sequencial.equals(io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[in_parametro_index[ln][1]].in_sequencial))
					{
						ln_indice = in_parametro_index[ln];
						break;
					}
				}
				if(ln_indice == null)
				{
					try
					{
						lo_ValorLojaParametros = ao_Parametro.Select("where\tSequencial\t=\t" + io_transaction.in_parametro_sequencial);
						if(lo_ValorLojaParametros.length > 0)
						{
							if(lo_ValorLojaParametros[0].Xml_Configuracao == null || !lo_xmlDoc.Parse(lo_ValorLojaParametros[0].Xml_Configuracao))
								throw new DalbeTorConfiguracaoPesquisarException("Parametros, sequencial " + io_transaction.in_sequencial + ", inválido.");

							io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro.length-1] = new DalbeTorValorLojaParametroConfiguracao(lo_xmlDoc.XmlGet());
							io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro[io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro.length-1].in_sequencial = lo_ValorLojaParametros[0].Sequencial;
							ln_indice = new int[]{0, io_cfg_data.io_cfg_parametro[0].io_valor_loja_parametro.length-1};
						}
						else
							throw new DalbeTorConfiguracaoPesquisarException("Parametros, sequencial " + io_transaction.in_sequencial + ", não encontrado para processar a transação.");
					}
					catch(VeSDatabaseSqlException ex)
					{
						throw new DalbeTorConfiguracaoPesquisarException("Problemas de SQL ao se carregar parâmetros para o processamento da transação.\r\n Sequencial => " + io_transaction.in_sequencial, ex);
					}
				}
				if(ln_indice != null)
					in_parametro_index = new int[][]{ln_indice};
				else
					throw new DalbeTorConfiguracaoPesquisarException("Parametro, sequencial = " + io_transaction.in_sequencial + ", não encontrado.");

			}
		}
		catch(VeSXmlException ex)
		{
			throw new DalbeTorConfiguracaoPesquisarException("Problemas de XML ao carregar BIT/Parametro para o processamento da transação.\r\n Sequencial => " + io_transaction.in_sequencial, ex);
		}
	}

	/**
	 * Order matters: the sequence filter narrows by stored sequence, then connections are
	 * filtered. Type and product filtering runs only when no bits sequence was given.
	 */
	public void TransacaoFinalizar(ValorLojaBits ao_bit, ValorLojaParametro ao_Parametro) throws DalbeTorConfiguracaoPesquisarException
	{
		TransacaoSequencialFiltrar(ao_bit, ao_Parametro);
		ConexaoFiltrar();
		// Sem mapa de bits definido, filtra por tipo e produto.
		if(io_transaction.in_bits_sequencial == null)
			TransacaoFinalizar();
	}

	/**
	 * Writes the chosen map's sequence back to the transaction, so a later
	 * TransacaoSequencialFiltrar selects the same map. At least one bits row must remain; the
	 * first is taken.
	 */
	public void TransacaoFinalizar() throws DalbeTorConfiguracaoPesquisarException
	{
		TransacaoTipoFiltrar(io_transaction.is_tipo);
		ProdutoFiltrar();
		io_transaction.in_bits_sequencial = io_cfg_data.io_cfg_parametro[0].io_valor_loja_bits[in_bits_index[0][1]].in_sequencial;
	}
}
