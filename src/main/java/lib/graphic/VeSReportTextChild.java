/*
 * Shows a report string in a child window with a read-only text area in a fixed-width font, plus
 * Print and Save buttons. The string passed to the constructor is kept in is_relatorio and used
 * for display, printing and saving alike. Printing asks the user to confirm first. Saving lets the
 * user pick a file and shows an error dialog if the write fails.
 */
package lib.graphic;

import image.VBIImage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import lib.VBIFile;
import lib.graphic.button.VeSButtonImprimir;
import lib.graphic.window.VeSWindowChild;
import lib.graphic.window.VeSWindowMain;

public class VeSReportTextChild extends VeSWindowChild
{
	private String is_relatorio;
	private VeSTextArea io_ta_relatorio;
	private JScrollPane io_sp_relatorio;
	private VeSButtonImprimir io_bt_imprimir;
	private VeSButton io_bt_salvar;

	public VeSReportTextChild( String as_titulo, String as_relatorio )
	{
		super( as_titulo, 25, 25, 760, 465, false, true, true, true );

		is_relatorio = as_relatorio;

		// Builds the components only after is_relatorio is assigned, because the text area is
		// filled from that field.
		Window();
	}

	private void Window()
	{
		io_bt_imprimir = new VeSButtonImprimir( 10, 15, io_ae_imprimir );
		io_ct.add( io_bt_imprimir );

		io_bt_salvar = new VeSButton( 120, 15, 100, 30, "Salvar", VBIImage.salvar_22x22, io_ae_salvar );
		io_ct.add( io_bt_salvar );

		// The area is read-only, so its content always matches is_relatorio, which is what
		// printing and saving use.
		io_ta_relatorio = new VeSTextArea( is_relatorio );
		io_ta_relatorio.setFont( FONTE_FIXA );
		io_ta_relatorio.setEditable( false );

		// The scroll pane sits under the buttons (y=50) and fills the rest of the 760x465 window.
		io_sp_relatorio = new JScrollPane( io_ta_relatorio );
		io_sp_relatorio.setBounds( 10, 50, 740, 385 );
		io_ct.add( io_sp_relatorio );
	}

	private void Save()
	{
		JFileChooser lo_fc = new JFileChooser();
		// Nothing happens if the user cancels or closes the dialog; only APPROVE_OPTION leads to a
		// write.
		if ( lo_fc.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION )
		{
			try
			{
				VBIFile.StringToFile( lo_fc.getSelectedFile().getAbsolutePath(), is_relatorio, true );
			}
			catch ( Exception ex )
			{
				// A failed write is printed to the console and reported to the user.
				ex.printStackTrace();
				JOptionPane.showMessageDialog( this, "Não foi possível salvar o relatório.", VeSWindowMain.ApplicationNameGet(), JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	Action io_ae_imprimir = new AbstractAction()
	{
		public void actionPerformed( ActionEvent ae )
		{
			if ( JOptionPane.showConfirmDialog( null, "Deseja realmente imprimir o relatório?", VeSWindowMain.ApplicationNameGet(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, VBIImage.informacao_32x32 ) == JOptionPane.YES_OPTION )
			{
				// The text area's font is passed to the printer so the printed columns line up
				// like the fixed-width text on screen.
				new VeSPrint( is_relatorio, io_ta_relatorio.getFont() );
			}
		}
	};

	Action io_ae_salvar = new AbstractAction()
	{
		public void actionPerformed( ActionEvent ae )
		{
			Save();
		}
	};
}
