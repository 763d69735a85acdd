/*
 * Mutable record of one batch transaction entry: card, amount, instalment and authorization data
 * in public fields that all start null and are filled by the caller.
 */
package dalbetor.structure;

import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

public class DalbeTorTransacaoLote {
	public String is_tipo_registro = null;
	public String is_estado_operacao = null;
	public String is_codigo_retorno = null;
	public String is_codigo_empresa = null;
	public String is_cartao_numero = null;
	public String is_cvv2 = null;
	public String is_reservado = null;
	public VeSDate id_data_validade = null;
	public VeSDecimal in_valor_compra = null;
	public VeSDecimal in_taxa_servico = null;
	public VeSInteger in_numero_parcelas = null;
	public String is_codigo_autorizacao = null;
	/**
	 * The date-time stays a raw string while the expiry date uses VeSDate.
	 */
	public String is_data_hora = null;
	public String is_nsu_host = null;
	public String is_codigo_estab = null; 
	public String is_autorizacao = null;
	public String is_codigo_vbi = null;
	public String is_nome_rede = null;
	public String is_ocorrencia = null;
}
