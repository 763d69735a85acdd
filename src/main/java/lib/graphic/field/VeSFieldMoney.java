package lib.graphic.field;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigInteger;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

import lib.type.VeSDecimal;
import lib.type.VeSNumber;

/**
 * Classe utilizada para tratar entradas de valores relacionado ao campo.
 */
public class VeSFieldMoney extends JFormattedTextField
{

	/**
	 * Compared by identity in insertString. Only remove passes this instance, to ask for the
	 * default value instead of a reformat.
	 */
	private static final SimpleAttributeSet NULL_ATTRIBUTE = new SimpleAttributeSet();

	/** Mascara padrao aplicada ao campo. */
	public static final String DEFAULT_MASK = "#,##0.00";

	/** Valor padrao do campo. */
	public static final String DEFAULT_VALUE = VeSNumber
			.format(0L, DEFAULT_MASK);

	public VeSFieldMoney(int an_x, int an_y, int an_width, int an_height)
	{
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
		setDocument(new VeSMoneyDocument());
		addFocusListener(new MoneyFieldFocusListener());
		setText(DEFAULT_VALUE);
		setBounds(an_x, an_y, an_width, an_height);
		addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				// Keeps the caret at the end, so typed digits are always appended and shift the
				// earlier ones to the left.
				if (e.getDot() == e.getMark() && e.getDot() != getText().length())
					getCaret().setDot(getText().length());
			}
		});
	}

	public void setVeSDecimal(VeSDecimal ao_value)
	{
		setText((ao_value != null) ? VeSNumber.format(ao_value, DEFAULT_MASK) : DEFAULT_VALUE);
	}

	/**
	 * Keeps only the digits and reads the last two as decimals, e.g. "1.234,56" gives 123456 with
	 * scale 2.
	 */
	public VeSDecimal getVeSDecimal()
	{
		// Valor com duas casas decimais.
		return new VeSDecimal(getText().replaceAll("[^0-9]", ""), false, 2);
	}

	public String getMask()
	{
		return DEFAULT_MASK;
	}

	/** Listener de focos do campo para valores monetarios. */
	private final class MoneyFieldFocusListener extends FocusAdapter
	{
		/** {@inheritDoc} */
		public void focusGained(FocusEvent evt)
		{
			selectAll();
		}
	}

	/** Documento utilizado nos campos monetario com regras de insercao. */
	private class VeSMoneyDocument extends PlainDocument
	{
		/** {@inheritDoc} */
		public void insertString(int an_deslocamento_inicial,
				String as_proximo_valor, AttributeSet ao_attribute)
				throws BadLocationException
		{
			/** Valor original do conteudo do campo. */
			String ls_valor_original;
			/** Valor tratado a ser inserido no campo. */
			StringBuffer ls_mascara;
			/** Valor numerico utilizado para apoio de tratamento no inicio dos numeros. */
			BigInteger ln_number;

			// Once the text reaches 16 characters, further insertions are ignored.
			ls_valor_original = getText(0, getLength());
			// O conteudo do campo e limitado a menos de 16 caracteres.
			if (ls_valor_original.length() < 16)
				if (ao_attribute != NULL_ATTRIBUTE)
				{
					// Offset -1 with the full length clears the text without the default refill
					// that remove would otherwise do.
					remove(-1, getLength());
					ls_mascara = new StringBuffer();
					ls_mascara.append(ls_valor_original + as_proximo_valor);
					ls_mascara = new StringBuffer(ls_mascara.toString()
							.replaceAll("[^0-9]", ""));
					// Quando existe uma mascara a ser considerada, este for
					// esta removendo qualquer possibilidade de caracteres nao
					// numericos antes de avancar com tratativas.
					for (int ln = 0; ln < ls_mascara.length(); ln++)
						if (!Character.isDigit(ls_mascara.charAt(ln)))
							ls_mascara.deleteCharAt(ln);

					// cria um BigInteger para ajustar a digitacao da mascara
					ln_number = new BigInteger(ls_mascara.toString());
					// Going through BigInteger drops leading zeros: "0,05" plus "7" gives digits "0057",
					// which becomes 57 and then "0,57".
					ls_mascara.replace(0, ls_mascara.length(), ln_number
							.toString());

					// Pads so there are always two decimals, e.g. 5 becomes "0,05".
					if (ls_mascara.length() < 3)
					{
						if (ls_mascara.length() == 1)
							ls_mascara.insert(0, "0").insert(0, ",").insert(0,
									"0");
						else if (ls_mascara.length() == 2)
							ls_mascara.insert(0, ",").insert(0, "0");
					} else
						ls_mascara.insert(ls_mascara.length() - 2, ",");

					// Adds a grouping dot every three integer digits, counted from the end:
					// "1234,56" (7 chars) becomes "1.234,56".
					if (ls_mascara.length() > 6)
					{
						ls_mascara.insert(ls_mascara.length() - 6, '.');
						if (ls_mascara.length() > 10)
						{
							ls_mascara.insert(ls_mascara.length() - 10, '.');
							if (ls_mascara.length() > 14)
								ls_mascara.insert(ls_mascara.length() - 14,
										'.');
						}
					}
					super.insertString(0, ls_mascara.toString(), ao_attribute);
				} else
				{
					// An empty field is refilled with the default value rather than left blank.
					if (ls_valor_original.length() == 0)
						super.insertString(0, DEFAULT_VALUE, ao_attribute);
				}

		}

		/** {@inheritDoc} */
		public void remove(int an_deslocamento_inicial, int an_tamanho)
				throws BadLocationException
		{
			String ls_conteudo_original;

			if (an_tamanho == getLength())
			{
				super.remove(0, an_tamanho);
				if (an_deslocamento_inicial != -1)
					insertString(0, "", NULL_ATTRIBUTE);
			} else
			{
				// A partial delete rebuilds the text without the removed span and reinserts it, so
				// the mask is reapplied: deleting the last digit of "1.234,56" gives "123,45".
				ls_conteudo_original = getText(0, getLength()).substring(0,
						an_deslocamento_inicial)
						+ getText(0, getLength()).substring(
								(an_deslocamento_inicial + an_tamanho));

				super.remove(0, getLength());
				insertString(0, ls_conteudo_original, null);
			}
		}
	}
}
