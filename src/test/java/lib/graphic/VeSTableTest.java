package lib.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

class VeSTableTest
{
  /**
   * A check box column stays one when rows are loaded, as the service-order table of Manutenção
   * Rede Consultar loads them: its cells show and edit a check box the operator can tick.
   */
  @Test
  void ColunaCheckBoxMantidaAoCarregarLinhas()
  {
    VeSTable lo_table = new VeSTable(0, new Object[][] {{" ", "", Boolean.TRUE, 40, null, 4, null}, {"Data", "", Boolean.FALSE, 130, null, 4, null}});
    lo_table.setCheckBox(0);
    Vector<Object> lo_linha = new Vector<Object>();
    lo_linha.add(Boolean.FALSE);
    lo_linha.add("01/12/2026");
    Vector<Object> lo_linhas = new Vector<Object>();
    lo_linhas.add(lo_linha);

    lo_table.setDataVector(lo_linhas);

    assertEquals(1, lo_table.getRowCount());
    assertTrue(lo_table.prepareRenderer(lo_table.getCellRenderer(0, 0), 0, 0) instanceof JCheckBox);
    assertTrue(lo_table.getCellEditor(0, 0).getTableCellEditorComponent(lo_table, Boolean.FALSE, false, 0, 0) instanceof JCheckBox);
  }

  /**
   * Editing a text cell starts from the value it holds, so stopping the edit keeps that value
   * instead of writing an empty text over it.
   */
  @Test
  void EdicaoIniciaComValorDaCelula()
  {
    VeSTable lo_table = new VeSTable(0, new Object[][] {{"Nome", "", Boolean.TRUE, 130, null, 2, null}});
    lo_table.setFormattedTextField(0);
    lo_table.getCellEditor(0, 0).getTableCellEditorComponent(lo_table, "Loja 1", false, 0, 0);

    assertEquals("Loja 1", lo_table.getCellEditor(0, 0).getCellEditorValue());
  }
}
