/*
 * Provides a text field whose document filters each insertion by a length limit, a character class
 * and a letter case. The field swaps Swing's default document for an inner PlainDocument. Its
 * insertString reads the field's column, type and case settings at each insert, so the setters
 * affect later typing and pasting but not text already present. The main constructor stores those
 * settings before calling setText, because setText inserts through the same filtering document. It
 * then applies size, location and the shared font, border and white background from
 * VeSWindowChild.
 */
package lib.graphic;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import lib.graphic.window.VeSWindowChild;
import lib.type.VeSNumber;

public class VeSTextField extends JTextField {
	private static final long	serialVersionUID	= 6315316999785024908L;
	/**
	 * Character limit checked in insertString; constructors without a column argument pass -1.
	 */
	private int					in_colunas;
	/**
	 * One of the TYPE_ constants; any other value rejects every insert, since Formatar then never
	 * sets its result to true.
	 */
	private int					in_tipo;
	private int					in_text_case;
	public final static int		TYPE_DEFAULT		= 0x0000;
	public final static int		TYPE_NUMERIC		= 0x0001;
	public final static int		TYPE_ALFA_NUMERIC	= 0x0002;
	public final static int		TYPE_ALFA			= 0x0003;
	public final static int		TEXT_DEFAULT		= 0x0000;
	public final static int		TEXT_UPPER_CASE		= 0x0001;
	public final static int		TEXT_LOWER_CASE		= 0x0002;

	public VeSTextField() {
		this(0, 0, 0, 0, -1, null, TYPE_DEFAULT, TEXT_DEFAULT);
	}

	public VeSTextField(String as_texto) {
		this(0, 0, 0, 0, -1, as_texto, TYPE_DEFAULT, TEXT_DEFAULT);
	}

	public VeSTextField(int an_x, int an_y, int an_width, int an_height) {
		this(an_x, an_y, an_width, an_height, -1, null, TYPE_DEFAULT, TEXT_DEFAULT);
	}

	public VeSTextField(int an_x, int an_y, int an_width, int an_height, String as_texto) {
		this(an_x, an_y, an_width, an_height, -1, as_texto, TYPE_DEFAULT, TEXT_DEFAULT);
	}

	public VeSTextField(int an_x, int an_y, int an_width, int an_height, int an_colunas) {
		this(an_x, an_y, an_width, an_height, an_colunas, null, TYPE_DEFAULT, TEXT_DEFAULT);
	}

	public VeSTextField(int an_x, int an_y, int an_width, int an_height, int an_colunas, String as_texto) {
		this(an_x, an_y, an_width, an_height, an_colunas, as_texto, TYPE_DEFAULT, TEXT_DEFAULT);
	}

	public VeSTextField(int an_x, int an_y, int an_width, int an_height, String as_texto, int an_tipo, int an_text_case) {
		this(an_x, an_y, an_width, an_height, -1, as_texto, an_tipo, an_text_case);
	}

	public VeSTextField(int an_x, int an_y, int an_width, int an_height, int an_colunas, int an_tipo, int an_text_case) {
		this(an_x, an_y, an_width, an_height, an_colunas, null, an_tipo, an_text_case);
	}

	public VeSTextField(int an_x, int an_y, int an_width, int an_height, int an_colunas, String as_texto, int an_tipo,
		int an_text_case) {
		in_text_case = an_text_case;
		in_colunas = an_colunas;
		in_tipo = an_tipo;
		this.setText(as_texto);
		this.setSize(an_width, an_height);
		this.setLocation(an_x, an_y);
		setFont(VeSWindowChild.FONTE_TEXTFIELD);
		setBorder(VeSWindowChild.BORDA_TEXTFIELD);
		setBackground(VeSWindowChild.COR_BRANCO);
	}

	public void setMaxCaracter(int an_colunas) {
		in_colunas = an_colunas;
	}

	public void setTextCase(int an_text_case) {
		in_text_case = an_text_case;
	}

	public void setType(int an_tipo) {
		in_tipo = an_tipo;
	}

	/**
	 * The whole inserted string is checked at once, so a pasted string must pass as a whole.
	 */
	private boolean isNumeric(String as_valor) {
		return VeSNumber.isNumber(as_valor);
	}

	/**
	 * Only ASCII letters count, so accented letters are rejected.
	 */
	private boolean isAlfa(char as_valor) {
		if ((as_valor >= 'A' && as_valor <= 'Z') || (as_valor >= 'a' && as_valor <= 'z')) {
			return true;
		}
		return false;
	}

	@Override
	protected Document createDefaultModel() {
		return new ModelDocument();
	}

	/**
	 * Not static, so it reads the enclosing field's current settings.
	 */
	class ModelDocument extends PlainDocument {
		private static final long	serialVersionUID	= 7160054068838031392L;
		/**
		 * Written by Formatar and read by insertString right after it returns.
		 */
		String	str_formatado;

		@Override
		public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
			// When a string would go past the limit it is dropped whole rather than cut: with a
			// limit of 5 and 3 characters held, "ab" is accepted but "abc" is rejected.
			if (text == null) return;

			// a negative column count means no length limit
			if (in_colunas > -1 && (getLength() + text.length() > in_colunas)) return;

			// Formatar must run before the insert because it fills str_formatado with the cased
			// text.
			if (Formatar(text)) super.insertString(offs, new String(str_formatado), attributes);
		}

		// checks the text against the field type and stores it in the configured case
		private boolean Formatar(String text) {
			boolean lb_formatado = false;

			if (in_tipo == TYPE_DEFAULT) {
				lb_formatado = true;
			} else if (in_tipo == TYPE_NUMERIC) {
				if (isNumeric(text)) lb_formatado = true;
			} else if (in_tipo == TYPE_ALFA_NUMERIC) {
				// Accepts a string that is numeric as a whole or that starts with a letter; only
				// the first character is tested, so "a1!" passes.
				if (isNumeric(text) || isAlfa(text.charAt(0))) lb_formatado = true;
			} else if (in_tipo == TYPE_ALFA) {
				// Likewise only the first character is tested: "ab1" is accepted, "1ab" rejected.
				if (isAlfa(text.charAt(0))) lb_formatado = true;
			}

			// The case is converted even when the type check failed; the result is then just not
			// inserted. Typing "abc" in an upper-case field stores "ABC".
			if (in_text_case == TEXT_DEFAULT) {
				str_formatado = text;
			} else if (in_text_case == TEXT_UPPER_CASE) {
				str_formatado = text.toUpperCase();
			} else if (in_text_case == TEXT_LOWER_CASE) {
				str_formatado = text.toLowerCase();
			}
			return lb_formatado;
		}
	}
}
