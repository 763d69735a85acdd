package lib.graphic;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

import lib.graphic.window.VeSWindowMain;
import lib.type.VeSString;

/**
 * <pre>
 * Um formulário utilizado para impressão de buffer.
 * Para utilizar esta classe sometne informe via construtor o buffer
 * para impressão. Dentro do construtor você deve, se essia for de seu
 * interesse,informar o objeto Font para impressão. Se não fizer isso
 * esta classe utilizará o objeto estático VeSWindowMain.FONTE_FIXA.
 * </pre>
 */
public final class VeSPrint extends Frame {

    private final String is_to_print;
    private final int in_to_print_length;
    private final Font io_ft;

    private final int MARGIM_TOP = 40;
    private final int MARGIM_LEFT = 20;
    private final int ROW_HEIGTH = 10;
    private final int ROW_QUANTITY = 70;
    private boolean ib_printed = false;

    private VeSPrint() {
        this.is_to_print = null;
        this.in_to_print_length = 0;
        this.io_ft = null;
    }

    /**
     * Construtor que imprime o buffer com a fonte VeSWindowMain.FONTE_FIXA.
     * @param as_to_print Buffer a ser impresso.
     */
    public VeSPrint(String as_to_print) {
        this(as_to_print, VeSWindowMain.FONTE_FIXA);
    }

    /**
     * Construtor que imprime o buffer com a fonte informada.
     * @param as_to_print Buffer a ser impresso.
     * @param ao_ft Fonte utilizada na impressão.
     */
    public VeSPrint(String as_to_print, Font ao_ft) {
        super("V&SPrint - Configuração de Impressão");

        // Lines are split on \n only, so \r\n pairs are reduced first.
        this.is_to_print = VeSString.Replace(as_to_print, "\r\n", "\n");
        this.in_to_print_length = is_to_print.length();
        this.io_ft = ao_ft;

        // Printing starts from the constructor: creating a VeSPrint opens the print dialog at
        // once, and isPrinted reports afterwards whether the user confirmed.
        this.Print();
    }

    /**
     * Método com a responsabilidade de imprimir.
     */
    public void Print() {
        this.pack();

        PrintJob lo_print_job = this.getToolkit().getPrintJob(this, "V&SPrint Queue", null);
        // getPrintJob returns null when the dialog is cancelled. Nothing is printed, but the frame
        // is still disposed.
        this.ib_printed = lo_print_job != null;

        if (ib_printed) {
            int ln_row = 0;
            int ln_index_start = 0;
            int ln_index_end = 0;
            int ln_index_ff = 0;
            Graphics g = null;

            // An empty buffer draws no page, though isPrinted still reports true.
            while (ln_index_start < in_to_print_length) {
                // Each page gets its own Graphics from the job; disposing it ends that page.
                if (ln_row == 0) {
                    g = lo_print_job.getGraphics();
                    g.setFont(this.io_ft);
                }

                ln_index_end = is_to_print.indexOf("\n", ln_index_start);
                if (ln_index_end == -1) ln_index_end = in_to_print_length;

                // Uma quebra de página (\f) encerra a linha e a página atual
                if ((ln_index_ff = is_to_print.substring(ln_index_start, ln_index_end).indexOf("\f")) != -1) {
                    ln_index_end = ln_index_start + ln_index_ff;
                }

                if (ln_index_start == ln_index_end) {
                    g.drawString("", MARGIM_LEFT, ln_row * ROW_HEIGTH + MARGIM_TOP);
                }
                else {
                    g.drawString(is_to_print.substring(ln_index_start, ln_index_end), MARGIM_LEFT, ln_row * ROW_HEIGTH + MARGIM_TOP);
                }

                // Skips the \n or \f that ended the line. Text after a \f continues as the next
                // line, on the new page.
                ln_index_start = ln_index_end + 1;

                // 70 rows of 10 px below a top margin of 40 put the last baseline at 40 + 69 * 10
                // = 730.
                if (++ln_row >= ROW_QUANTITY || ln_index_ff > -1) {
                    g.dispose();
                    ln_row = 0;
                }
            }

            if (ln_row > 0) g.dispose();

            lo_print_job.end();
        }

        this.dispose();
    }

    public boolean isPrinted() {
        return this.ib_printed;
    }

}
