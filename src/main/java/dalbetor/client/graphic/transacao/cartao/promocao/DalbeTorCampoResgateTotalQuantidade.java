package dalbetor.client.graphic.transacao.cartao.promocao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;

/**
 * Saldo (quantidade total disponível) do cupom escolhido para o resgate. Apenas exibe: o valor é
 * fixo, o campo fica desabilitado e nada é gravado.
 */
public final class DalbeTorCampoResgateTotalQuantidade extends DalbeTorCampoBaseNumericoGenerico
{
	public static final int IN_WIDTH_DEFAULT = 60;
	public static final int IN_MAX_COLUMNS_DEFAULT = 9;
	public static final String IS_NAME_DEFAULT = "Quantidade Total";

	public DalbeTorCampoResgateTotalQuantidade()
	{
		super(IN_WIDTH_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IS_NAME_DEFAULT);
	}

	@Override
	protected VeSInteger FixedValueGet()
	{
		return io_transaction_manager.TransactionGet().io_promocao.io_resgate.in_quantidade;
	}

	@Override
	protected void DadoSet(VeSInteger an_dado)
	{
	}

	/**
	 * Não é coletado: sem janela de coleta o campo é pulado.
	 */
	@Override
	public boolean isCollect()
	{
		return false;
	}
}
