/*
 * Wraps a JTextArea in a JScrollPane inside a panel so that text written through setText or append
 * leaves the caret at the end, which keeps the newest text in view. Every constructor chains to
 * the last one. For whatever the caller omits, that constructor gets zero bounds, null text, an
 * editable area and as-needed scroll bar policies. Key listeners, colours, font and focusability
 * given to the panel are passed on to the inner text area, so callers can treat the panel as the
 * text area itself.
 */
package lib.graphic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class VeSTextAreaAutoScroll extends VeSPanel implements VeSGui {
	/**
	 * The text area is not added to the panel directly; it is shown through the scroll pane's
	 * viewport.
	 */
	private final JTextArea			io_ta_text		= new JTextArea();
	private final JScrollPane		io_sp_pane		= new JScrollPane();

	public VeSTextAreaAutoScroll() {
		this(0);
	}

	public VeSTextAreaAutoScroll(int an_text_length_maximum_plus_half) {
		this(an_text_length_maximum_plus_half, 0, 0, 0, 0);
	}

	public VeSTextAreaAutoScroll(int an_x, int an_y, int an_width, int an_height) {
		this(0, an_x, an_y, an_width, an_height);
	}

	public VeSTextAreaAutoScroll(int an_text_length_maximum_plus_half, int an_x, int an_y, int an_width, int an_height) {
		this(an_text_length_maximum_plus_half, an_x, an_y, an_width, an_height, null, true);
	}

	public VeSTextAreaAutoScroll(int an_x, int an_y, int an_width, int an_height, String as_text, boolean ab_editable) {
		this(0, an_x, an_y, an_width, an_height, as_text, ab_editable);
	}

	public VeSTextAreaAutoScroll(int an_text_length_maximum_plus_half, int an_x, int an_y, int an_width, int an_height, String as_text,
		boolean ab_editable) {
		// 20 and 30 are JScrollPane's VERTICAL_SCROLLBAR_AS_NEEDED and
		// HORIZONTAL_SCROLLBAR_AS_NEEDED values, so the bars appear only when the text overflows.
		this(an_text_length_maximum_plus_half, an_x, an_y, an_width, an_height, as_text, ab_editable, 20, 30);
	}

	public VeSTextAreaAutoScroll(int an_x, int an_y, int an_width, int an_height, String as_text, boolean ab_editable,
		int an_vertical_police, int an_horizontal_police) {
		this(0, an_x, an_y, an_width, an_height, as_text, ab_editable, an_vertical_police, an_horizontal_police);
	}

	public VeSTextAreaAutoScroll(int an_text_length_maximum_plus_half, int an_x, int an_y, int an_width, int an_height, String as_text,
		boolean ab_editable, int an_vertical_police, int an_horizontal_police) {
		super(an_x, an_y, an_width, an_height);

		// BorderLayout CENTER stretches the scroll pane over the panel's whole area, whatever
		// bounds the panel was given.
		setLayout(new BorderLayout());
		add(io_sp_pane, BorderLayout.CENTER);

		io_sp_pane.setHorizontalScrollBarPolicy(an_horizontal_police);
		io_sp_pane.setVerticalScrollBarPolicy(an_vertical_police);
		// The scroll bars leave focus traversal, so Tab goes to the text area and not to a bar.
		io_sp_pane.getVerticalScrollBar().setFocusable(false);
		io_sp_pane.getHorizontalScrollBar().setFocusable(false);

		// without a horizontal scroll bar, long lines are wrapped instead
		if (an_horizontal_police == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER)
			io_ta_text.setLineWrap(true);

		io_ta_text.setEditable(ab_editable);
		io_sp_pane.setViewportView(io_ta_text);
		io_sp_pane.setAutoscrolls(true);

		// The initial text goes through setText so the caret, and with it the view, starts at the
		// end of that text.
		setText(as_text);
	}

	public final void setText(final String as_text) {
		io_ta_text.setText(as_text);
		// Moving the caret to the text's length makes the caret scroll the viewport to it, which
		// keeps the last line visible; for "abc" the caret goes to 3.
		io_ta_text.setCaretPosition(io_ta_text.getText().length());
	}

	public final void append(final String as_text) {
		io_ta_text.append(as_text);
		io_ta_text.setCaretPosition(io_ta_text.getText().length());
	}

	public final String getText() {
		return (io_ta_text.getText());
	}

	@Override
	public final void addKeyListener(KeyListener io_kl) {
		io_ta_text.addKeyListener(io_kl);
	}

	@Override
	public final KeyListener[] getKeyListeners() {
		return (io_ta_text.getKeyListeners());
	}

	// the text area may not exist yet when the super constructor calls these
	@Override
	public final void setForeground(Color ao_color) {
		super.setForeground(ao_color);
		if (io_ta_text != null) io_ta_text.setForeground(ao_color);
	}

	@Override
	public final void setBackground(Color ao_color) {
		super.setBackground(ao_color);
		if (io_ta_text != null) io_ta_text.setBackground(ao_color);
	}

	@Override
	public final void setFont(Font ao_font) {
		super.setFont(ao_font);
		if (io_ta_text != null) io_ta_text.setFont(ao_font);
	}

	@Override
	public final void setFocusable(boolean ab_focusable) {
		// Only the text area changes; the panel's own focusable flag is left as it was.
		io_ta_text.setFocusable(ab_focusable);
	}
}
