/*
 * A child window that takes a report file path, a caller name, an argument map and either a JDBC
 * connection or a list as the data source. Both constructors store these values and then call
 * Window, which checks that the report file exists. If the file is missing, or any exception
 * occurs, it shows an error dialog and disposes the window; otherwise it adds the caller name to
 * the argument map under "is_classe" and gives the inherited content container a BorderLayout. The
 * two constructors differ in window bounds and in which data source they set, leaving the other
 * one null.
 */
package lib.graphic;

import image.VBIImage;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import lib.graphic.window.VeSWindowChild;
import lib.graphic.window.VeSWindowMain;

public class VeSReportChild extends VeSWindowChild {

    private String is_relatorio;
    private String is_classe;
    private Map io_mp_argumentos;
    private File io_fl_arquivo_relatorio;
    private FileInputStream io_fi_arquivo_relatorio;
    private Connection io_cn_conexao = null;
    private List io_ls_lista = null;

    public VeSReportChild(Object ao_classe,
                          String as_titulo,
                          String as_relatorio,
                          Map ao_mp_argumentos,
                          Connection ao_cn_conexao) {
        // Fixed bounds of 780 by 575 at (10, 10) for the connection variant.
        super(as_titulo, 10, 10, 780, 575, false, true, true, true);
        this.is_relatorio = as_relatorio;
        // A String is used as given; any other object gives its class name without the package,
        // e.g. "lib.graphic.Foo" becomes "Foo", and a class with no package keeps its whole name,
        // since lastIndexOf returns -1.
        this.is_classe = ao_classe instanceof String ? ao_classe.toString() : ao_classe.getClass().getName().substring(ao_classe.getClass().getName().lastIndexOf('.') + 1);
        this.io_mp_argumentos = ao_mp_argumentos;
        this.io_cn_conexao = ao_cn_conexao;

        this.Window();
    }

    public VeSReportChild(Object ao_classe,
                          String as_titulo,
                          String as_relatorio,
                          Map ao_mp_argumentos,
                          List ao_ls_lista) {
        // Fixed bounds of 760 by 465 at (25, 25) for the list variant.
        super(as_titulo, 25, 25, 760, 465, false, true, true, true);
        this.is_relatorio = as_relatorio;
        this.is_classe = ao_classe instanceof String ? ao_classe.toString() : ao_classe.getClass().getName().substring(ao_classe.getClass().getName().lastIndexOf('.') + 1);
        this.io_mp_argumentos = ao_mp_argumentos;
        this.io_ls_lista = ao_ls_lista;

        this.Window();
    }

    private void Window() {
        try {
            io_fl_arquivo_relatorio = new File(is_relatorio);
            if (!io_fl_arquivo_relatorio.exists()) {
                // The error dialog blocks until it is closed, and only then is the window
                // disposed.
                JOptionPane.showMessageDialog(VeSReportChild.this, "Arquivo de relatório nao encontrado.", VeSWindowMain.ApplicationNameGet(), JOptionPane.ERROR_MESSAGE, VBIImage.erro_32x32);
                VeSReportChild.this.dispose();
            }
            else {
                // Writes into the caller's own map, so the caller sees the extra entry; a null map
                // throws here and ends up in the catch below.
                io_mp_argumentos.put("is_classe", is_classe);
                io_ct.setLayout(new BorderLayout());
            }
        }
        catch (Exception ex) {
            // Any exception is shown with its text in the same error dialog before the window is
            // disposed.
            JOptionPane.showMessageDialog(VeSReportChild.this, ex, VeSWindowMain.ApplicationNameGet(), JOptionPane.ERROR_MESSAGE, VBIImage.erro_32x32);
            VeSReportChild.this.dispose();
        }
    }

}
