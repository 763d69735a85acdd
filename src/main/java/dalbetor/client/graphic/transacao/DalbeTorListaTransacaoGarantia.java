/*
 * Offers the options from TransacaoGarantiaGet and stores the chosen one as a Character in the
 * transaction's is_garantia. The list is refilled on each PreConsistenciaFazer call. isCollect,
 * which is true when the list has entries, is read right after the refill, so it reflects the
 * current options.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;

public class DalbeTorListaTransacaoGarantia
	extends DalbeTorListaBaseGenerica
{
	public static final int WIDTH_DEFAULT = 117;
	public static final String NAME_DEFAULT = "Garantia";

	public DalbeTorListaTransacaoGarantia() { super(WIDTH_DEFAULT, DalbeTorListaTransacaoGarantia.NAME_DEFAULT); }

	private void DadoSet(Character as_dado) { this.io_transaction_manager.TransactionGet().is_garantia = as_dado; }

	@Override public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		this.io_lt_list.setListData(this.io_transaction_manager.io_datastore.TransacaoGarantiaGet());
		boolean lb_coletar = this.isCollect();
		if (DalbeTorCampoBasico.PreConsistenciaFazer()) super.PreConsistenciaFazer(); else this.setVisible(false);
		// A non-empty list that ends up hidden is collected through DadoColetar instead.
		if (lb_coletar) if (!this.isVisible()) this.DadoColetar(DalbeTorListaTransacaoGarantia.NAME_DEFAULT, null);
	}

	@Override protected Object FixedValueGet() { return null; }

	@Override protected void DadoSet(String as_dado)
	{
		Character ls_dado_caracter;
		try {
				// The string only decides null versus non-null. The stored Character comes from
				// the list's current selection passed to TransacaoGarantiaFiltrar.
				ls_dado_caracter = as_dado != null ? this.io_transaction_manager.io_datastore.TransacaoGarantiaFiltrar(this.io_lt_list.getSelectedValue(), true, false) : null;
		}catch (DalbeTorConfiguracaoPesquisar.DalbeTorConfiguracaoPesquisarException ao_ex_configuracao_pesquisar)
		{
			// The exception is wrapped unchecked because this override declares no checked
			// exception.
			throw new RuntimeException(ao_ex_configuracao_pesquisar);
		}
		this.DadoSet(ls_dado_caracter);
	}

	@Override public boolean isCollect()
	{
		boolean ib_collect = false;
		if (this.io_lt_list.getModel().getSize() >= 1) ib_collect = true;
		return(ib_collect);
	}
}
