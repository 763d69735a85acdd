package lib.graphic.textfield;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;

import lib.graphic.VeSGui;

/**
 * Right-aligned field for a decimal number. The text is parsed and shown with the DecimalFormat
 * pattern as_mascara (the locale's default number pattern when null) and exactly
 * an_casas_decimais fraction digits; input that does not parse is reverted when focus leaves.
 */
public class VeSTextFieldDecimal extends JFormattedTextField {
	private static final long	serialVersionUID	= 1571398061786347823L;

	public VeSTextFieldDecimal(int an_x, int an_y, int an_width, int an_height, String as_texto, String as_mascara,
		int an_casas_decimais) {
		super(FormatoCriar(as_mascara, an_casas_decimais));
		setBounds(an_x, an_y, an_width, an_height);
		setHorizontalAlignment(SwingConstants.RIGHT);
		setFont(VeSGui.FONTE_TEXTFIELD);
		setBorder(VeSGui.BORDA_TEXTFIELD);
		setBackground(VeSGui.COR_BRANCO);
		setText(as_texto);
	}

	private static DecimalFormat FormatoCriar(String as_mascara, int an_casas_decimais) {
		DecimalFormat lo_formato = as_mascara != null ? new DecimalFormat(as_mascara) : new DecimalFormat();
		lo_formato.setMinimumFractionDigits(an_casas_decimais);
		lo_formato.setMaximumFractionDigits(an_casas_decimais);
		lo_formato.setParseBigDecimal(true);
		return lo_formato;
	}
}
