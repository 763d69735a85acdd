/*
 * Extends the shared DalbeTor utilities with routines for one card network: checking terminal
 * identification codes, building a promotional report from stored transaction bit fields, and
 * reconciling payment records against installment, transaction and account tables. The report path
 * reads rows and decodes each sub-field buffer through the nested Sub_Bit54 and Sub_Bit57 parsers.
 * It then turns the results into semicolon-separated lines. The reconciliation path walks a list
 * of payments, updates or links matching installments through inherited helpers and the DalbeTor
 * table objects, and sorts each payment into caller-supplied output lists. Sub_Bit57 formats its
 * receipt text only after all its sub-fields have been read.
 */
package dalbetor.common;

import java.security.InvalidParameterException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import lib.VeSUtil;
import lib.database.VeSDatabaseSqlException;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSNumber;
import lib.type.VeSString;

import modulo.conta.CONTA;
import modulo.conta.CONTA_LANCAMENTO_PARCELA;
import modulo.conta.CONTA_LANCAMENTO_PARCELA_VDOC;
import modulo.valor.VALOR_LOJA_TRANSACAO_V545;

import dalbetor.console.graphic.DalbeTor;
import dalbetor.console.structure.DalbeTorConciliacaoPagamento;
import dalbetor.exception.DalbeTorException;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Network-specific subclass; the network constants and the Conciliacao* helpers used below come
 * from DalbeTorUtil.
 */
public class DalbeTorUtilCielo extends DalbeTorUtil {	
	
	/**
	 * Returns null or empty input unchanged; otherwise the parent's result must be 8 or 9
	 * characters long. An 8-character code gets its Digito10Calcular check digit appended, so
	 * '12345678' comes back 9 characters long. A 9-character code is accepted only if its last
	 * character equals the digit computed over its first 8.
	 */
	public String LojaRedeIdentificacaoConsistir(String as_identificacao) throws DalbeTorException {
		if (as_identificacao != null && !as_identificacao.isEmpty()) {
			// The length test below applies to the parent's result, not to the raw argument.
			as_identificacao = super.LojaRedeIdentificacaoConsistir(as_identificacao);
			switch (as_identificacao.length()) {
				case 8:
					as_identificacao += VeSUtil.Digito10Calcular(as_identificacao);
					break;
				case 9:
					if (!(VeSUtil.Digito10Calcular(as_identificacao.substring(0, 8))).equals(as_identificacao.substring(as_identificacao.length() - 1)))
						throw new DalbeTorException("Código de identificação do terminal inválido (Módulo 10)");
					break;				
				default:
					throw new DalbeTorException("Código de identificação do terminal para a rede Visanet deve conter 8 ou 9 digitos");
			}
		}
		
		return as_identificacao;
	}
	
	/**
	 * Builds the promotional report as text lines from approved message-1210 and message-1250
	 * rows. as_where is appended right after 'B057 is not null', so it must be empty or start with
	 * a space and a conjunction such as ' and ...'. Output order is one F line per approved 1210
	 * row in query order, then P totals, then R totals; order within the P and R groups follows
	 * Hashtable enumeration and is not sorted. Exceptions are only printed, and the lines gathered
	 * so far are returned.
	 */
	public static String[] RelatorioPromocionalGerar(String as_where){
		ArrayList<String> ls_structur = new ArrayList<String>();
		// Both tables key on identification;date;establishment;store;terminal;coupon name and
		// accumulate coupon quantities, so repeated rows for one key on one day add up.
		Hashtable<String, VeSInteger> lh_premiacao = new Hashtable<String, VeSInteger>();
		Hashtable<String, VeSInteger> lh_resgate = new Hashtable<String, VeSInteger>();
		
		ResultSet lo_rs = null;
		String is_identificacao = null;
		String is_data_hora = null;
		String is_estabelecimento = null;
		String is_loja = null;
		String is_terminal = null;
		String is_nsu = null;
		String is_mensagem = null;
		String ls_key = null;
		byte[] lh_b004 = null;
		byte[] lh_b054 = null;
		byte[] lh_b057 = null;
		Sub_Bit54 lo_bit54 = null;
		VeSDecimal ln_valor = null;
		Sub_Bit57 lo_bit57 = null;
		
		try {
			// The decode maps message 1210 to 'S' and 1250 to 'N' in the financeira column; the
			// where clause already excludes other messages and rows without B057.
			lo_rs = DalbeTor.ValorLojaTransacaoBitsV0
				.select
			   ("select"
			   + "		transacao_identificacao,"
			   + "		data_hora,"
			   + "		estabelecimento,"
			   + "		loja,"
			   + "		terminal,"
			   + "		transacao_nsu,"
			   + "		decode(mensagem,1210,'S',1250,'N') financeira,"
			   + "		B004,"
			   + "		B054,"
			   + "		B057"
			   + "	from"
			   + "		valor_loja_transacao_bits_v0"
			   + "	where"
			   + "			(mensagem=1210 or mensagem=1250)"
			   + "		and"
			   + "			B057 is not null"
			   + as_where
			);
			
			while (lo_rs.next()) {						
				is_identificacao = lo_rs.getString("transacao_identificacao");
				// Only the day survives the dd/MM/yyyy format, so all transactions of one day on
				// one terminal share a key.
				is_data_hora = new VeSDate(lo_rs.getDate("data_hora")).toString("dd/MM/yyyy");
				is_estabelecimento = lo_rs.getString("estabelecimento");
				is_loja = lo_rs.getString("loja");
				is_terminal = lo_rs.getString("terminal");
				is_nsu = lo_rs.getString("transacao_nsu");
				is_mensagem = lo_rs.getString("financeira");
				
				// Each blob is read whole, starting at JDBC blob position 1; a null column yields
				// a null array.
				lh_b004 = lo_rs.getBlob("B004") == null ? null : lo_rs.getBlob("B004").getBytes(new Long(1), new Long(lo_rs.getBlob("B004").length()).intValue());
				lh_b054 = lo_rs.getBlob("B054") == null ? null : lo_rs.getBlob("B054").getBytes(new Long(1), new Long(lo_rs.getBlob("B054").length()).intValue());
				lh_b057 = lo_rs.getBlob("B057") == null ? null : lo_rs.getBlob("B057").getBytes(new Long(1), new Long(lo_rs.getBlob("B057").length()).intValue());
				// B057 is parsed for every row because its response code decides whether the row
				// counts at all.
				lo_bit57 = new Sub_Bit57(lh_b057);
				
				// Rows whose response code is anything but '00' are skipped entirely; for them the
				// coupon arrays were never allocated.
				if (!lo_bit57.is_codigo_resposta.equals("00"))
					continue;
				
				// 'S' rows (message 1210) produce an F line and premiacao totals; all others,
				// which the query limits to 1250 rows, feed the resgate totals.
				if (is_mensagem.equals("S")) {
					lo_bit54 = new Sub_Bit54(lh_b054);
					// B004 holds the amount in BCD and is converted with the same VeSDecimal form
					// used for the bit 54 values.
					ln_valor = new VeSDecimal(VeSUtil.BcdToLong(lh_b004), false, 2);
					
					// Columns after the NSU are original purchase value, original minus charged
					// amount, and charged amount; for example original 100.00 and charged 90.00
					// give 100.00, 10.00 and 90.00 in those columns.
					ls_structur.add(
						  "F;"
						+ is_identificacao + ";"
					    + is_data_hora + ";"
						+ is_estabelecimento + ";"
						+ is_loja + ";"
						+ is_terminal + ";"
						+ is_nsu + ";"
						+ VeSNumber.format(lo_bit54.io_valor_original_compra, "###,###,##0.00") + ";"
						+ VeSNumber.format(lo_bit54.io_valor_original_compra.subtract(ln_valor), "###,###,##0.00") + ";"
						+ VeSNumber.format(ln_valor, "###,###,##0.00") + ";"
					);
					
					for (int ln=0; ln<lo_bit57.is_ecupons_nome.length; ln++) {						
						ls_key =
							  is_identificacao + ";"
		                    + is_data_hora + ";"
			                + is_estabelecimento + ";"
			                + is_loja + ";"
			                + is_terminal + ";"
			                + lo_bit57.is_ecupons_nome[ln];
						
						// The first occurrence stores the parsed VeSInteger; later ones replace it
						// with the result of add, so quantities 2 and 3 for one key give 5.
						if (lh_premiacao.containsKey(ls_key))
							lh_premiacao.put(ls_key, lh_premiacao.get(ls_key).add(lo_bit57.in_ecupons_saldo_quantidade[ln]));
						else
							lh_premiacao.put(ls_key, lo_bit57.in_ecupons_saldo_quantidade[ln]);						
					}
				}
				else {
					for (int ln=0; ln<lo_bit57.is_ecupons_nome.length; ln++) {
						ls_key = 
							is_identificacao + ";"
						  + is_data_hora + ";"
						  + is_estabelecimento + ";"
						  + is_loja + ";"
						  + is_terminal + ";"
						  + lo_bit57.is_ecupons_nome[ln];
						
						// Same accumulation as for premiacao, kept in a separate table so
						// redemptions are not netted against awards.
						if (lh_resgate.containsKey(ls_key))							
							lh_resgate.put(ls_key, lh_resgate.get(ls_key).add(lo_bit57.in_ecupons_saldo_quantidade[ln]));
						else
							lh_resgate.put(ls_key, lo_bit57.in_ecupons_saldo_quantidade[ln]);
					}
				}
			}
			
			// Each total line repeats the key, so its fields are P or R, identification, date,
			// establishment, store, terminal, coupon name and total quantity.
			for (Enumeration<String> lo_premios = lh_premiacao.keys(); lo_premios.hasMoreElements();) {
				String key = lo_premios.nextElement();
				ls_structur.add("P;" + key + ";" + lh_premiacao.get(key) + ";");
			}
			
			for (Enumeration<String> lo_resgate = lh_resgate.keys(); lo_resgate.hasMoreElements();) {
				String key = lo_resgate.nextElement();
				ls_structur.add("R;" + key + ";" + lh_resgate.get(key) + ";");
			}			
		}
		catch (VeSDatabaseSqlException e) {
			e.printStackTrace();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The statement is fetched before the result set is closed so that both get released;
			// a failure while closing is only printed.
			if (lo_rs != null) {
				try {
					java.sql.Statement lo_st = lo_rs.getStatement();
					lo_rs.close();
					if (lo_st != null)
						lo_st.close();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Never null: an empty array comes back when nothing matched or the query failed.
		return ls_structur.toArray(new String[ls_structur.size()]);
	}
	
	/**
	 * Decodes a bit 54 buffer into up to seven amounts; a field whose tag never appears stays
	 * null.
	 */
	public static final class Sub_Bit54 {
		public VeSDecimal io_taxa_juros = null;
		public VeSDecimal io_valor_TAC = null;
		public VeSDecimal io_valor_IOF = null;
		public VeSDecimal io_saldo_portador = null;
		public VeSDecimal io_valor_primeira_parcela = null;
		public VeSDecimal io_valor_entrada = null;
		public VeSDecimal io_valor_original_compra = null;
		
		public Sub_Bit54(byte[] ao_bit54) {					
			bit54Desmontar(ao_bit54);
		}
		
		// Each sub-field takes 6 bytes: a 1-byte tag followed by a 5-byte BCD value
		public void bit54Desmontar(byte[] abt_bit54) {
			// Offsets advance in steps of six, so with an 18-byte buffer tags are read at 0, 6 and
			// 12.
			int ln_posicao = 0;
			
			if (abt_bit54 != null) {				
				for (; ln_posicao < abt_bit54.length; ln_posicao+=6) {
					// An unrecognised tag matches no case and its six bytes are skipped; a
					// repeated tag overwrites the earlier value.
					switch (VeSUtil.BcdToByte(abt_bit54, ln_posicao, ln_posicao+1)) {
						case (byte) 0x20:
							io_taxa_juros = new VeSDecimal(VeSUtil.BcdToLong(abt_bit54, ln_posicao+1, ln_posicao+6), false, 2);
							break;
						case (byte) 0x21:
							io_valor_TAC = new VeSDecimal(VeSUtil.BcdToLong(abt_bit54, ln_posicao+1, ln_posicao+6), false, 2);
							break;
						case (byte) 0x22:
							io_valor_IOF = new VeSDecimal(VeSUtil.BcdToLong(abt_bit54, ln_posicao+1, ln_posicao+6), false, 2);
							break;
						case (byte) 0x3D:							
							io_saldo_portador = new VeSDecimal(VeSUtil.BcdToLong(abt_bit54, ln_posicao+1, ln_posicao+6), false, 2);
							break;
						case (byte) 0x23:
							io_valor_original_compra = new VeSDecimal(VeSUtil.BcdToLong(abt_bit54, ln_posicao+1, ln_posicao+6), false, 2);
							break;
						case (byte) 0x3F:
							io_valor_primeira_parcela = new VeSDecimal(VeSUtil.BcdToLong(abt_bit54, ln_posicao+1, ln_posicao+6), false, 2);
							break;
						case (byte) 0x40:
							io_valor_entrada = new VeSDecimal(VeSUtil.BcdToLong(abt_bit54, ln_posicao+1, ln_posicao+6), false, 2);
							break;
						// Tag 0x63 ends parsing at once, so anything after it is ignored even if
						// the buffer continues.
						case (byte) 0x63:
							return;
					}
				}
			}
		}
	}
	
	/**
	 * Decodes a bit 57 buffer into a response code and message. Only for code '00' does it go on
	 * to read an expiry date, display text, receipt text and a coupon list held in four parallel
	 * arrays indexed alike.
	 */
	public static final class Sub_Bit57 {
		public String is_codigo_resposta = null;
		public String is_mensagem_resposta = null;
		public VeSDate id_data_expiracao = null;
		public String is_mensagem_display = null;
		public String is_comprovante = null;
		
		public String[] is_ecupons_tipo = null;
		public String[] is_ecupons_codigo = null;
		public String[] is_ecupons_nome = null;
		public VeSInteger[] in_ecupons_saldo_quantidade = null;
		
		public Sub_Bit57(byte[] ao_bit57) {					
			bit57Desmontar(ao_bit57);
		}
		
		/**
		 * A null buffer leaves every field null and skips receipt formatting.
		 */
		public void bit57Desmontar(byte[] ao_bit57) {
			int ln_posicao = 0;
			int ln_tamanho = 0;
			int ln_ecupons = 0;
			
			if (ao_bit57 != null) {
				for (; ln_posicao < ao_bit57.length;) {
					// Each sub-field opens with a two-byte BCD value that is read and discarded,
					// followed by a one-byte tag.
					VeSUtil.BcdToShort(ao_bit57,ln_posicao, ln_posicao+2); ln_posicao+=2;
					
					// Only tag 0x02 is understood; any other tag throws InvalidParameterException
					// carrying the tag in hex, which aborts the whole parse.
					switch (VeSUtil.BcdToByte(ao_bit57, ln_posicao, ln_posicao+1)) {
						case (byte) 0x02:
							// The byte after the tag is rendered as hex, so byte 0x00 gives '00';
							// the +=2 steps over both the tag and the code byte, leaving the
							// position on the message length.
							is_codigo_resposta = VeSUtil.ByteToHexa(ao_bit57, ln_posicao+1, ln_posicao+2); ln_posicao+=2;
							
							// Length-prefixed text: one BCD length byte, then that many bytes, so
							// a length of 5 moves the position forward by 6.
							ln_tamanho = VeSUtil.BcdToInt(ao_bit57, ln_posicao, ln_posicao+1);									
							is_mensagem_resposta = new String ((byte[])VeSUtil.ArrayTruncate(ao_bit57, ln_posicao + 1, ln_posicao + 1 +  ln_tamanho));							
							ln_posicao+=ln_tamanho + 1;
							
							if (is_codigo_resposta.equals("00")) {										
								// The three date bytes are read as hex digits in ddMMyy order;
								// when they are all zero the date stays null, but the three bytes
								// are consumed either way.
								if (new VeSInteger(VeSUtil.ByteToHexa(ao_bit57, ln_posicao, ln_posicao + 3)).intValue() > 0)
									id_data_expiracao = new VeSDate(VeSUtil.ByteToHexa(ao_bit57, ln_posicao, ln_posicao + 3), "ddMMyy");  
								ln_posicao+=3;
								
								ln_tamanho = VeSUtil.BcdToInt(ao_bit57, ln_posicao, ln_posicao+1);									
								is_mensagem_display = new String ((byte[])VeSUtil.ArrayTruncate(ao_bit57, ln_posicao + 1, ln_posicao + 1 +  ln_tamanho));							
								ln_posicao+=ln_tamanho + 1;
								
								// The receipt uses a two-byte length prefix instead of one, so the
								// position moves by length plus 2.
								ln_tamanho = VeSUtil.BcdToInt(ao_bit57, ln_posicao, ln_posicao+2);									
								is_comprovante = new String ((byte[])VeSUtil.ArrayTruncate(ao_bit57, ln_posicao + 2, ln_posicao + 2 +  ln_tamanho));							
								ln_posicao+=ln_tamanho + 2;							
								
								// One byte gives the coupon count and the four arrays are sized to
								// it, so a count of zero leaves them empty but non-null.
								ln_ecupons = VeSUtil.BcdToInt(ao_bit57, ln_posicao, ln_posicao+1); ln_posicao++;
								
								is_ecupons_tipo = new String[ln_ecupons];
								is_ecupons_codigo = new String[ln_ecupons];
								is_ecupons_nome = new String[ln_ecupons];
								in_ecupons_saldo_quantidade = new VeSInteger[ln_ecupons];
								
								for (int ln=0; ln<ln_ecupons; ln++) {
									// Per coupon: one type byte rendered as hex, a length-prefixed
									// code, a length-prefixed name, then a two-byte quantity.
									is_ecupons_tipo[ln] = VeSUtil.ByteToHexa(ao_bit57, ln_posicao, ln_posicao+1); ln_posicao++;
									
									ln_tamanho = VeSUtil.BcdToInt(ao_bit57, ln_posicao, ln_posicao+1);
									is_ecupons_codigo[ln] = new String ((byte[])VeSUtil.ArrayTruncate(ao_bit57, ln_posicao+1, ln_posicao+1+ln_tamanho));
									ln_posicao+=ln_tamanho + 1;
									
									ln_tamanho = VeSUtil.BcdToInt(ao_bit57, ln_posicao, ln_posicao+1);
									is_ecupons_nome[ln] = new String ((byte[])VeSUtil.ArrayTruncate(ao_bit57, ln_posicao+1, ln_posicao+1+ln_tamanho));
									ln_posicao+=ln_tamanho + 1;
									
									// The quantity's two bytes are read as hex digits and parsed
									// as a number, so bytes 0x01 0x23 give '0123', that is 123.
									in_ecupons_saldo_quantidade[ln] = new VeSInteger(VeSUtil.ByteToHexa(ao_bit57, ln_posicao,ln_posicao+2));							
									ln_posicao+=2;
								}
							}
							else
								ln_posicao = ao_bit57.length;
							
							break;
						default:
							throw new InvalidParameterException("DalbeTorServerRedeVisant.Sub_Bit57 - Código de Sub-Campo inválido : " + VeSUtil.ByteToHexa(new byte[] {VeSUtil.BcdToByte(ao_bit57, ln_posicao, ln_posicao+1)}));
					}
				}
						
				// Runs once after all sub-fields are read and rewrites is_comprovante in place.
				ComprovanteFormatar();
			}
		}
		
		/**
		 * Turns the raw receipt into CRLF-terminated lines. Every 0xF1 and 0xF2 byte is removed
		 * and the rest is split on 0xF0. A line whose first byte is 0xF3, 0xF4 or 0xF5 has that
		 * byte dropped and is aligned to 30 columns with spaces using option 2, 1 or 3
		 * respectively.
		 */
		private void ComprovanteFormatar() {
			String ls_comprovante = "";						
			final byte FS = (byte) 0xF0;
			final byte FS_LT = (byte) 0xF3;
			final byte FS_LC = (byte) 0xF4;
			final byte FS_LR = (byte) 0xF5;
			String[] ls_comprovante_linhas = null;
			ArrayList ll_comprovante_linhas = new ArrayList();
			
			// Without receipt text nothing is rewritten and is_comprovante stays null.
			if (is_comprovante != null) {
				byte[][] lh_comprovante_linhas =
					VeSUtil.Split
				    (VeSUtil.ArrayRemove(VeSUtil.ArrayRemove(is_comprovante.getBytes(), new byte[]{(byte) 0xF1}), new byte[]{(byte) 0xF2}),
				     new byte[]{FS});
				
				int ln_align_option;
				int ln_begin;
				
				for (byte[] lh_comprovante_linha : lh_comprovante_linhas) {
					ln_align_option = -1;
					ln_begin = 0;
					
					// An empty segment keeps option -1 and is added as an empty line.
					if (lh_comprovante_linha.length > 0) {
						switch (lh_comprovante_linha[0]) {
							case FS_LT:
								ln_align_option = 2;
								ln_begin = 1;
								break;
							case FS_LC:
								ln_align_option = 1;
								ln_begin = 1;
								break;
							case FS_LR:
								ln_align_option = 3;
								ln_begin = 1;
								break;
						}
					}
					
					// Lines without a marker byte are copied as they are, with no alignment
					// applied.
					if (ln_align_option > 0) {
						ll_comprovante_linhas.add
						(VeSString.Align
						 (new String((byte[]) VeSUtil.ArrayTruncate(lh_comprovante_linha, ln_begin, lh_comprovante_linha.length)), 30, ln_align_option, " ")
						);
					}
					else {
						ll_comprovante_linhas.add
						(new String((byte[]) VeSUtil.ArrayTruncate(lh_comprovante_linha, ln_begin, lh_comprovante_linha.length))								
						);
					}
				}
				
				ll_comprovante_linhas.toArray(ls_comprovante_linhas = new String[ll_comprovante_linhas.size()]);
				
				// Every line, the last included, gets a trailing CRLF, so three segments give
				// three CRLF pairs.
				for (int ln=0; ln<ls_comprovante_linhas.length; ln++)							
					ls_comprovante += ls_comprovante_linhas[ln] + "\r\n";
				
				is_comprovante = ls_comprovante;
			}
		}
	}

	/**
	 * Reconciles each payment in ao_al_pagamento and appends it to at most one of the three
	 * caller-owned output lists, in input order. An installment link document is sought first;
	 * with exactly one match it is updated and linked. Otherwise the transaction table and then
	 * the identification lookup are tried to file the payment under an account. The first failing
	 * payment rolls back the connection and rethrows the error wrapped, with earlier payments
	 * already in the lists.
	 */
	public void ConciliacaoRealizadoProcessar(ArrayList ao_al_pagamento, ArrayList ao_al_pagamento_encontrado_realizado, ArrayList ao_al_pagamento_encontrado_nao_realizado, ArrayList ao_al_pagamento_nao_encontrado) throws DalbeTorProcessamentoException {
		CONTA_LANCAMENTO_PARCELA_VDOC[] lo_conta_lancamento_parcela_vdoc = null;		
		CONTA[] lo_conta = null;
		VALOR_LOJA_TRANSACAO_V545[] lo_valor_loja_transacao = null;
		String[] ls_conta_superior = null;
		String[] ls_situacao_descricao_parcela = null;
		boolean lb_situacao_parcela_exception = false;
		DalbeTorConciliacaoPagamento lo_pagamento = null;
		int ln_parcela_paga = 0;
		
		for (int ln=0; ln<ao_al_pagamento.size(); ln++) {
			ls_situacao_descricao_parcela = null;			
			lo_pagamento = (DalbeTorConciliacaoPagamento) ao_al_pagamento.get(ln);
			// The installment number falls back to 1 when the paid-installment field is null or
			// zero.
			ln_parcela_paga = lo_pagamento.in_numero_parcela_paga != null && lo_pagamento.in_numero_parcela_paga.intValue() != 0 ? lo_pagamento.in_numero_parcela_paga.intValue() : 1;
			
			try {
				// The document key joins terminal identification, the sale date as yyyyMMdd (today
				// when absent) and the NSU padded to ten digits, separated by newlines; NSU 42
				// becomes 0000000042 in the last part.
				lo_conta_lancamento_parcela_vdoc = DalbeTor.ContaLancamentoParcelaVdoc.Select(
					  "	where"
					+ "		Conta			=	'" + TRANSACAO_REDE_CIELO + "'"
					+ "			and"
					+ "		Tipo_Documento		=	'VeSPague_Ligacao'"
					+ "			and"
					+ "		Documento		=	'" + lo_pagamento.is_identificacao_terminal + "\n"
							+ (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("yyyyMMdd") : new VeSDate().toString("yyyyMMdd"))
							+ "\n"
							+ VeSNumber.format(lo_pagamento.in_nsu, "0000000000")
							+ "'"
					+ "			and"
					+ "		Parcela			=	" + ln_parcela_paga
				);
				
				// Zero matches and several matches both fall through to the transaction lookup in
				// the else branch.
				if (lo_conta_lancamento_parcela_vdoc.length == 1) {
					lb_situacao_parcela_exception = false;
					
					// A failure to describe the situation does not stop reconciliation; it only
					// makes the situation text null in the updates.
					try {
						ls_situacao_descricao_parcela = ConciliacaoSituacaoParcelaGerar(lo_pagamento.is_situacao_parcela);
					}
					catch (Exception ao_ex) {
						lb_situacao_parcela_exception = true;
					}
					
					// Option 'C' marks the installment as realized and 'D' only records its
					// situation. Any other or null option makes no update and puts the payment in
					// no list, though the document link below is still inserted.
					if (lo_pagamento.is_opcao_extrato != null) {
						if ("C".equalsIgnoreCase(lo_pagamento.is_opcao_extrato)) {
							// The realized date falls back to today and the realized value to the
							// gross value when the payment lacks them.
							lo_conta_lancamento_parcela_vdoc[0].Realizado_Data = (lo_pagamento.id_data_previsao_pagamento != null ? lo_pagamento.id_data_previsao_pagamento : new VeSDate());
							lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor = (lo_pagamento.in_valor_total_realizado != null ? lo_pagamento.in_valor_total_realizado : lo_pagamento.in_valor_bruto);
							
							try {
								// Statement 2 is tried first; on any exception statement 3 runs
								// with the forecast value as an extra argument, and an exception
								// from that one reaches the outer handler.
								DalbeTor.ContaLancamentoParcela.Update(2, new Object[] {
									  lo_conta_lancamento_parcela_vdoc[0].Realizado_Data
									, lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor
									, !lb_situacao_parcela_exception ? TRANSACAO_REDE_CIELO + "(" + ls_situacao_descricao_parcela[0] + ")" : null 
									, lo_conta_lancamento_parcela_vdoc[0].Conta
									, lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia
									, lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia
									, ln_parcela_paga
								});
							}							
							catch (Exception ex) {
								DalbeTor.ContaLancamentoParcela.Update(3, new Object[] {
									  lo_conta_lancamento_parcela_vdoc[0].Realizado_Data
									, lo_conta_lancamento_parcela_vdoc[0].Realizado_Valor
									, lo_conta_lancamento_parcela_vdoc[0].Previsto_Valor
									, !lb_situacao_parcela_exception ? TRANSACAO_REDE_CIELO + "(" + ls_situacao_descricao_parcela[0] + ")" : null 
									, lo_conta_lancamento_parcela_vdoc[0].Conta
									, lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia
									, lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia
									, ln_parcela_paga
								});								
							}
							
							ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
						}
						else if ("D".equalsIgnoreCase(lo_pagamento.is_opcao_extrato)) {
							DalbeTor.ContaLancamentoParcela.Update(1, new Object[] {
								!lb_situacao_parcela_exception && ls_situacao_descricao_parcela != null ? TRANSACAO_REDE_CIELO + "(" + ls_situacao_descricao_parcela[0] + ")" : null 
								, lo_conta_lancamento_parcela_vdoc[0].Conta
								, lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia
								, lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia
								, ln_parcela_paga
							});
							
							ao_al_pagamento_encontrado_nao_realizado.add(lo_pagamento);
						}
					}
					
					// Runs for every single-match payment, whatever its option, tying the
					// installment to the batch under the network code followed by the summary
					// number.
					ConciliacaoContaDocumentoParcelaInserir
					    (lo_conta_lancamento_parcela_vdoc[0].Conta
				       , lo_conta_lancamento_parcela_vdoc[0].Conta_Sequencia
				       , lo_conta_lancamento_parcela_vdoc[0].Lancamento_Sequencia
					   , "DalbeTor_Lote"
					   , TRANSACAO_REDE_CIELO + lo_pagamento.is_numero_resumo
					   , new VeSInteger(ln_parcela_paga)
					);
				}
				else {
					// Matches the terminal identification within this network on either the local
					// NSU or the network NSU.
					lo_valor_loja_transacao = DalbeTor.ValorLojaTransacaoV545.Select
					(     "	where"
						+ "		Transacao_Identificacao	=	" + lo_pagamento.is_identificacao_terminal
						+ "			and"
						+ "		Rede			=	'" + TRANSACAO_REDE_CIELO + "'"
						+ "			and"
						+ "		("
						+ "				Transacao_Nsu		=	" + lo_pagamento.in_nsu
						+ "				or"
						+ "				Transacao_Nsu_Rede	=	" + lo_pagamento.in_nsu_rede
						+ "			)"
				    );
					
					// A found transaction counts as realized even when no account exists under its
					// establishment and store.
					if (lo_valor_loja_transacao.length > 0) {
						// The parent account key is the establishment followed directly by the
						// store, with no separator.
						lo_conta = DalbeTor.Conta.Select(
							  "	where"
							+ "		Conta_Superior 		= 	'" + lo_valor_loja_transacao[0].Estabelecimento + lo_valor_loja_transacao[0].Loja + "'"
							+ "			and"
							+ "		Conta			=	'" + TRANSACAO_REDE_CIELO + "'"
						);
						
						if (lo_conta.length > 0) {
							lo_conta[0].Descricao =
								  "Transação encontrada e realizada:\r\n"
							    + lo_valor_loja_transacao[0].Estabelecimento + "\\" + lo_valor_loja_transacao[0].Loja + "\\" + TRANSACAO_REDE_CIELO  + "\r\n"
								+ "Valor: " + lo_pagamento.in_valor_bruto + "\r\n"
								+ "Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n"
								+ "NSU: " + lo_pagamento.in_nsu;
							
							// is_identificacao is overwritten with the terminal identification
							// before the inherited insert reads the payment.
							lo_pagamento.is_identificacao = lo_pagamento.is_identificacao_terminal;
							ConciliacaoContaInserir(lo_conta[0], lo_pagamento);
						}
						
						ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
					}						
					else if ((ls_conta_superior = ConciliacaoIdentificacaoRetornar(lo_pagamento.is_identificacao_terminal)) != null) {
						lo_conta = DalbeTor.Conta.Select(
							  "	where"
							+ "		Conta_Superior 		= 	'" + ls_conta_superior[0] + ls_conta_superior[1] + "'"
							+ "			and"
							+ "		Conta			=	'" + TRANSACAO_REDE_CIELO + "'"
						);
						
						if (lo_conta.length > 0) {
							lo_conta[0].Descricao =
								  "Transação não encontrada para a CONTA:\r\n"
							    + ls_conta_superior[0] + "\\" + ls_conta_superior[1] + "\\" + REDE_CONCILIACAO  + "\r\n"
								+ "Valor: " + lo_pagamento.in_valor_bruto + "\r\n"
								+ "Data Venda: " + (lo_pagamento.id_data_venda != null ? lo_pagamento.id_data_venda.toString("dd/MM/yyyy") : "") + "\r\n"
								+ "NSU: " + lo_pagamento.in_nsu;
							
							lo_pagamento.is_identificacao = lo_pagamento.is_identificacao_terminal;
							ConciliacaoContaInserir(lo_conta[0], lo_pagamento);
						}
						
						ao_al_pagamento_encontrado_realizado.add(lo_pagamento);
					}
					else {
						// Errors while recording the unknown identification are swallowed, so the
						// payment still lands in the not-found list.
						try {
							ConciliacaoContaInexistenteInserir(lo_pagamento.is_identificacao_terminal);
						}
						catch (Exception e) {}
						
						ao_al_pagamento_nao_encontrado.add(lo_pagamento);
					}
				}
			}
			catch (Exception ex) {
				// Rolls back the shared connection, undoing whatever it holds uncommitted,
				// including writes for earlier payments in this run.
				DalbeTor.DatabaseConnection.Rollback();
				throw new DalbeTorProcessamentoException(ex);
			}
		}
	}
	
	/**
	 * Inserts a single installment row built from the arguments. Its situation text is the network
	 * code followed by the description in parentheses, or null when the description cannot be
	 * produced.
	 */
	public void ConciliacaoContaLancamentoParcelaInserir
	( String as_opcao_extrato
	, String as_identificador_produto
	, String as_conta
	, VeSInteger an_conta_sequencia
	, VeSInteger an_parcela_paga
	, VeSDecimal an_previsto_valor
	, VeSDate   ad_previsto_data
	, VeSDecimal an_realizado_valor
	, VeSDate    ad_realizado_data
	, String as_situacao_parcela
	) throws VeSDatabaseSqlException {
		CONTA_LANCAMENTO_PARCELA lo_vt_conta_lancamento_parcela[] = null;
		CONTA_LANCAMENTO_PARCELA lo_conta_lancamento_parcela = null;
		ArrayList<CONTA_LANCAMENTO_PARCELA> lo_return_conta_lancamento_parcela = null;
		String ls_situacao_descricao_parcela[] = null;
		boolean lb_situacao_parcela_excepetion = false;
		
		try {
			ls_situacao_descricao_parcela = ConciliacaoSituacaoParcelaGerar(as_situacao_parcela);
		}
		catch (Exception ao_ex) {
			lb_situacao_parcela_excepetion = true;
		}
		
		lo_return_conta_lancamento_parcela = new ArrayList<CONTA_LANCAMENTO_PARCELA>();
		
		lo_conta_lancamento_parcela = new CONTA_LANCAMENTO_PARCELA();
		lo_conta_lancamento_parcela.Conta = as_conta;
		lo_conta_lancamento_parcela.Conta_Sequencia = an_conta_sequencia;
		lo_conta_lancamento_parcela.Parcela = an_parcela_paga;
		lo_conta_lancamento_parcela.Previsto_Valor = an_previsto_valor;
		lo_conta_lancamento_parcela.Previsto_Data = ad_previsto_data;
		lo_conta_lancamento_parcela.Realizado_Data = ad_realizado_data; 
		lo_conta_lancamento_parcela.Realizado_Valor = an_realizado_valor;
		// Checks the description array for null as well as the exception flag, so a null result is
		// stored as a null situation.
		lo_conta_lancamento_parcela.Situacao_Parcela = !lb_situacao_parcela_excepetion && ls_situacao_descricao_parcela != null ? TRANSACAO_REDE_CIELO + "(" + ls_situacao_descricao_parcela[0] + ")" : null;						
		lo_return_conta_lancamento_parcela.add(lo_conta_lancamento_parcela);				
		
		// Insert is passed an array, here holding exactly one row.
		lo_vt_conta_lancamento_parcela = new CONTA_LANCAMENTO_PARCELA[lo_return_conta_lancamento_parcela.size()];
		DalbeTor.ContaLancamentoParcela.Insert(lo_return_conta_lancamento_parcela.toArray(lo_vt_conta_lancamento_parcela));
	}
}
