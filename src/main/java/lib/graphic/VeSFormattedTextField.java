package lib.graphic;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Text field with an optional MaskFormatter mask ('#' digit, 'U' upper-case letter, 'A' letter or
 * digit, '*' any character, other characters literal). Unfilled positions show as blanks, and the
 * text is kept as typed when focus leaves, even while it does not fill the mask.
 */
public class VeSFormattedTextField extends JFormattedTextField {
	private static final long	serialVersionUID	= -4385640906950829271L;

	/** The formatter installed on this field; null while the field has no mask. */
	protected MaskFormatter		io_mf_formato;

	public VeSFormattedTextField(int an_x, int an_y, int an_width, int an_height) {
		super();
		// The default COMMIT_OR_REVERT would wipe incomplete input on focus loss, while callers
		// read and check the typed text themselves.
		setFocusLostBehavior(PERSIST);
		setBounds(an_x, an_y, an_width, an_height);
		setFont(VeSGui.FONTE_TEXTFIELD);
		setBorder(VeSGui.BORDA_TEXTFIELD);
		setBackground(VeSGui.COR_BRANCO);
	}

	public VeSFormattedTextField(int an_x, int an_y, int an_width, int an_height, String as_mascara) {
		this(an_x, an_y, an_width, an_height);
		setMaskFormatter(as_mascara);
	}

	public MaskFormatter getMaskFormatter() {
		return io_mf_formato;
	}

	/**
	 * Replaces the mask. The text becomes the current value in the new mask, which is the blank
	 * mask while no value was set.
	 */
	public void setMaskFormatter(String as_mascara) {
		try {
			io_mf_formato = new MaskFormatter(as_mascara);
		} catch (ParseException ex) {
			throw new IllegalArgumentException("Máscara inválida: " + as_mascara, ex);
		}
		setFormatterFactory(new DefaultFormatterFactory(io_mf_formato));
	}

	public String getMask() {
		return io_mf_formato != null ? io_mf_formato.getMask() : null;
	}

	/**
	 * With overwrite on, a typed character replaces the one at the caret instead of shifting the
	 * rest of the mask.
	 */
	public void setOverwriteMode(boolean ab_sobrescrever) {
		if (io_mf_formato != null) {
			io_mf_formato.setOverwriteMode(ab_sobrescrever);
		}
	}

	/**
	 * The text without the leading and trailing blanks of unfilled positions. Literals stay, so a
	 * full "MM/yy" gives "05/27" and a partly typed "#####-###" gives "12345-".
	 */
	public String getTextTrim() {
		return getText().trim();
	}
}
