/*
 * Lets the user pick the card administrator from the list the datastore offers, and writes the
 * choice to the transaction's card data. The list is skipped for "Circuito Integrado" entry,
 * compared case-insensitively. When the base pre-check fails, the value is collected through
 * DadoColetar instead of being shown.
 */
package dalbetor.client.graphic.transacao;

import javax.swing.JScrollPane;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorListaTransacaoAdministradora
	extends DalbeTorListaBaseGenerica
{
	public static final String NAME_DEFAULT = "Administradora";

	public DalbeTorListaTransacaoAdministradora() { super(DalbeTorListaTransacaoAdministradora.NAME_DEFAULT); }

	@Override protected void DadoSet(String as_dado) { this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_administradora = as_dado; }

	@Override public void DadoGravar() throws DalbeTorProcessamentoException
	{
		Object lo_administradora_selecionada = this.io_lt_list.getSelectedValue();

		// The datastore is filtered even when nothing is selected. However, is_administradora is
		// only overwritten for a non-null selection, so a null selection keeps the earlier value.
		this.io_transaction_manager.io_datastore.AdministradoraFiltrar(lo_administradora_selecionada);
		if (lo_administradora_selecionada != null) this.DadoSet(lo_administradora_selecionada.toString());
	}

	@Override public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		if (isCollect())
		{
			this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			this.io_lt_list.setListData(this.io_transaction_manager.io_datastore.AdministradoraDisponivelGet());
			if (DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				// The first administrator is preselected whenever the list is non-empty.
				if (this.io_lt_list.getModel().getSize() >= 1) this.io_lt_list.setSelectedIndex(0);
				super.PreConsistenciaFazer();
			}else
			{
				this.setVisible(false);
				this.DadoColetar(DalbeTorListaTransacaoAdministradora.NAME_DEFAULT, null);
			}
		}
		else this.setVisible(false);
	}

	@Override protected Object FixedValueGet() { return this.ParametersGet().TransacaoCartaoGet().is_administradora; }

	@Override public boolean isCollect() { return !"Circuito Integrado".equalsIgnoreCase(this.io_transaction_manager.TransactionGet().TransacaoCartaoGet().is_entrada); }
}
