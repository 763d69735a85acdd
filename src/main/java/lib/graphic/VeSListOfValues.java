/*
 * A window that runs an SQL query, shows the result rows in a filterable table and copies the
 * chosen row into the caller's targets. Both constructors store their targets and call Window().
 * Window() loads every row as strings, builds the table and shows the window only when at least
 * one row came back. Filtering runs on Enter in the filter field or on the search button, and
 * always starts from the full row set. Confirming a row (OK button, Enter in the table or a
 * double-click) passes it to Load. Load writes into the first constructor's text fields or the
 * second constructor's parent table cells, then disposes the window.
 */
package lib.graphic;

import image.VBIImage;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import lib.graphic.button.VeSButtonCadastrar;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;

public class VeSListOfValues extends VeSWindowResponse {

  private static final String TITLE = "Selecionar uma linha da lista";
  
  private VeSTextField io_tf_pesquisa = null;
  private JLabel io_lb_pesquisa = null;
  private VeSButton io_bt_pesquisa = null;
  private VeSButtonCadastrar io_bt_gravar = null;
  private JScrollPane io_sp_pesquisa = null;
  private VeSTable io_tb_pai = null;
  private VeSTable io_tb_pesquisa = null;
  private Object[][] io_ob_colunas = null;
  /**
   * Every row the query returned, kept whole so that each filter starts from the complete set.
   */
  private Vector<Vector<Object>> io_vt_dados = new Vector<Vector<Object>>();
  private Vector<Object> io_vt_dados_auxiliar = null;
  private Vector<Object> io_vt_dados_pesquisa = null;
  private Vector<VeSTextField> io_vt_campos = null;

  private String is_query = null;
  private int in_colunas;
  private int in_coluna;
  private int in_linha;
  /**
   * 0 copies the columns into the text fields one by one; any other value copies only that column
   * into the first field.
   */
  private int in_coluna_retorno;
  private int[] in_colunas_tamanho = null;
  /**
   * Parent-table columns that receive query columns 1, 2, and so on of the chosen row.
   */
  private int[] in_colunas_adicionais = null;
  private int in_width = 0;
  private int in_height = 0;

  /**
   * an_colunas_tamanho needs exactly one entry per query column, or Window() throws
   * IllegalArgumentException.
   */
  public VeSListOfValues(String as_query, Vector<VeSTextField> ao_vt_campos, int[] an_colunas_tamanho, int an_width, int an_height, int an_coluna_retorno) {
    super(TITLE, an_width, an_height, new JPanel(null));
    is_query = as_query;
    io_vt_campos = ao_vt_campos;
    in_colunas_tamanho = an_colunas_tamanho;
    in_coluna_retorno = an_coluna_retorno;
    in_width = an_width;
    in_height = an_height;
    Window();
  }

  /**
   * Uses a fixed 430 x 365 size. Width and height are read back from the window after the
   * superclass constructor, for the layout in Window().
   */
  public VeSListOfValues(String as_query, VeSTable ao_tb_table, int an_linha, int an_coluna, int[] an_colunas_tamanho, int[] an_colunas_adicionais) {
    super(TITLE, 430, 365, new JPanel(null));
    is_query = as_query;
    in_colunas_tamanho = an_colunas_tamanho;
    in_colunas_adicionais = an_colunas_adicionais;
    in_coluna = an_coluna;
    in_linha = an_linha;
    io_tb_pai = ao_tb_table;
    in_coluna_retorno = 0;
    in_width = getWidth();
    in_height = getHeight();
    Window();
  }

  /**
   * The listener and action fields used here are instance initializers, which run before the
   * constructor body, so they are already set when this method is called.
   */
  private void Window() {
    io_lb_pesquisa = new JLabel("Filtrar:");
    io_lb_pesquisa.setBounds(20, 10, 50, 25);
    getContentPane().add(io_lb_pesquisa);

    io_tf_pesquisa = new VeSTextField(75, 10, 150, 25);
    io_tf_pesquisa.addKeyListener(io_kl_pesquisar_dados);
    getContentPane().add(io_tf_pesquisa);

    io_bt_pesquisa = new VeSButton(230, 10, 100, 25, "Pesquisar", VBIImage.localizar_16x16, io_ae_pesquisa);
    getContentPane().add(io_bt_pesquisa);

    ResultSet lo_rs_pesquisa = null;
    lib.database.VeSListOfValues lo_d_pesquisa = null;

    try {
      lo_d_pesquisa = new lib.database.VeSListOfValues();

      lo_rs_pesquisa = lo_d_pesquisa.Select(is_query);

      in_colunas = lo_rs_pesquisa.getMetaData().getColumnCount();
      // Each column descriptor has six slots: name at 0, Boolean false at 2, width at 3, and null
      // elsewhere; VeSTable reads them.
      io_ob_colunas = new Object[in_colunas][6];
      if (in_colunas_tamanho.length != in_colunas) {
        throw new IllegalArgumentException("Cada coluna deve ter o seu tamanho.\r\n" +
                "Número de colunas notificadas no select: " + in_colunas + "\r\n" +
                "Número de colunas com tamanho informado: " + in_colunas_tamanho.length);
      }
      for (int i = 0; i < in_colunas; i++) {
        io_ob_colunas[i][0] = lo_rs_pesquisa.getMetaData().getColumnName(i + 1);
        io_ob_colunas[i][1] = null;
        io_ob_colunas[i][2] = new Boolean(false);
        io_ob_colunas[i][3] = new Integer(in_colunas_tamanho[i]);
        io_ob_colunas[i][4] = null;
        io_ob_colunas[i][5] = null;
      }

      while (lo_rs_pesquisa.next()) {
        io_vt_dados_auxiliar = new Vector<Object>();
        for (int i = 0; i < in_colunas; i++) {
          // Values are read with getString, so SQL NULL becomes a null cell; Load and Select both
          // handle null cells.
          io_vt_dados_auxiliar.add(lo_rs_pesquisa.getString(i + 1));
        }
        io_vt_dados.add(io_vt_dados_auxiliar);
      }

    } catch (IllegalArgumentException ex) {
      throw ex;
    } catch (Exception ex) {
      new VeSWindowException(ex);
    } finally {
      // If the query failed, lo_rs_pesquisa is still null, and the empty catch absorbs the
      // resulting NullPointerException.
      try {
        lo_rs_pesquisa.close();
      } catch (Exception ex) {
      }
    }


    // With no rows, the table, the OK button and the display of the window are all skipped; only
    // an information message appears.
    if (io_vt_dados.size() > 0) {
      io_tb_pesquisa = new VeSTable(io_vt_dados, io_ob_colunas);

      // Enter pressed while the table or a component inside it has focus confirms the selected
      // row.
      io_tb_pesquisa.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "io_ac_gravar");
      io_tb_pesquisa.getActionMap().put("io_ac_gravar", io_ac_gravar_enter);

      io_tb_pesquisa.addMouseListener(new MouseAdapter() {

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            // A double-click goes through the OK button so it runs the same action. The button is
            // created further down, but before the window becomes visible.
            io_bt_gravar.doClick();
          }
        }
      });

      io_sp_pesquisa = new JScrollPane(io_tb_pesquisa);
      // Example: at 430 x 365 the table area is 390 x 250 and the OK button sits at (310, 300).
      io_sp_pesquisa.setBounds(20, 45, in_width - 40, in_height - 115);

      getContentPane().add(io_sp_pesquisa);

      io_bt_gravar = new VeSButtonCadastrar(in_width - 120, in_height - 65, io_ac_gravar);
      io_bt_gravar.setText("OK");
      getContentPane().add(io_bt_gravar);

      setVisible(true);
    } else {
      VBIWindowMessage.InformationShow("Lista de Valores", "ATENÇÃO: Não há lista de valores disponível");
    }

  }

  /**
   * an_row is the table's selected row, or -1 when no row is selected. Indices refer to the
   * currently filtered data, which is what the table shows.
   */
  private void Load(int an_row) {
    if (an_row >= 0) {
      if (io_vt_campos != null) {
        if (in_coluna_retorno == 0) {
          // Field i takes column i, so the query needs at least as many columns as there are
          // fields. A null cell leaves its field unchanged.
          for (int ln_1 = 0; ln_1 < io_vt_campos.size(); ln_1++) {
            if (io_tb_pesquisa.getValueAt(an_row, ln_1) != null) {
              ((JTextField) io_vt_campos.elementAt(ln_1)).setText(io_tb_pesquisa.getValueAt(an_row, ln_1).toString());
            }
          }
        } else if (io_tb_pesquisa.getValueAt(an_row, in_coluna_retorno) != null) {
          ((JTextField) io_vt_campos.elementAt(0)).setText(io_tb_pesquisa.getValueAt(an_row, in_coluna_retorno).toString());
        }
      } else {
        // Example: with in_colunas_adicionais {3, 5}, column 0 goes to in_coluna and columns 1 and
        // 2 go to columns 3 and 5, all in row in_linha.
        if (io_tb_pai != null) {
          if (io_tb_pesquisa.getValueAt(an_row, 0) != null) {
            io_tb_pai.setValueAt(io_tb_pesquisa.getValueAt(an_row, 0).toString(), in_linha, in_coluna);
          }
          for (int ln_1 = 0; ln_1 < in_colunas_adicionais.length; ln_1++) {
            if (io_tb_pesquisa.getValueAt(an_row, ln_1 + 1) != null) {
              io_tb_pai.setValueAt(io_tb_pesquisa.getValueAt(an_row, ln_1 + 1).toString(), in_linha, in_colunas_adicionais[ln_1]);
            }
          }
        }//if (io_tb_pai != null)
      }//else if (io_vt_campos != null)

      // Closes the window after any selected row, even when neither target was set.
      dispose();
    } else {
      //Não foi selecionado nenhuma linha ainda.
      VBIWindowMessage.ErrorShow("Lista de Valores", "Selecione a linha com a informação a ser copiada");
      io_tf_pesquisa.requestFocus();
    }
  }

  /**
   * Keeps rows whose first column contains the search text, ignoring case. A null first column
   * counts as empty, and empty search text keeps every row. The length test skips values shorter
   * than the text, which could not contain it. The kept rows are the same Vector objects held in
   * io_vt_dados.
   */
  private void Select(String as_pesquisa, int an_pesquisa) {
    io_vt_dados_pesquisa = new Vector<Object>();
    for (int i = 0; i < io_vt_dados.size(); i++) {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      Object lo_valor = io_vt_dados.elementAt(i).elementAt(0);
      String ls_valor = lo_valor == null ? "" : lo_valor.toString();
      if (ls_valor.length() >= an_pesquisa) {
        if (ls_valor.toUpperCase().contains(as_pesquisa.toUpperCase())) {
          io_vt_dados_pesquisa.add(io_vt_dados.elementAt(i));
        }
      }
    }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    io_tb_pesquisa.setDataVector(io_vt_dados_pesquisa);
    io_tb_pesquisa.repaint();
  }

  private void Select() {
    this.Select(io_tf_pesquisa.getText(), io_tf_pesquisa.getText().length());
    io_tf_pesquisa.requestFocus();
  }
  ActionListener io_ae_pesquisa = new ActionListener() {

    public void actionPerformed(ActionEvent ae) {
      Select();
    }
  };
  /**
   * Action of the OK button.
   */
  Action io_ac_gravar = new AbstractAction() {

    public void actionPerformed(ActionEvent ae) {
      Load(io_tb_pesquisa.getSelectedRow());
    }
  };
  /**
   * Bound to Enter in the table; it behaves the same as the OK button.
   */
  Action io_ac_gravar_enter = new AbstractAction() {

    public void actionPerformed(ActionEvent ae) {
      Load(io_tb_pesquisa.getSelectedRow());
    }
  };
  /**
   * The search runs only when Enter is pressed, not on each keystroke.
   */
  KeyListener io_kl_pesquisar_dados = new KeyListener() {

    public void keyPressed(KeyEvent evt) {
      if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        Select();
      }
    }

    public void keyReleased(KeyEvent evt) {
    }

    public void keyTyped(KeyEvent evt) {
    }
  };
}
