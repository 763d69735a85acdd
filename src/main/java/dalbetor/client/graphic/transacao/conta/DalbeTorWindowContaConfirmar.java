/*
 * Asks the user to retype a field's content and reports whether the retyped text matched. A money
 * field is shown for DalbeTorCampoContaValor and a date field for any other field. Enter confirms
 * only when the trimmed typed text equals the text passed in, and then sets ib_confirm and closes
 * the window. Escape and the window's close button both go through ConfirmQuestion, which either
 * cancels or keeps the window open. InternalShow reads ib_confirm as soon as setVisible(true)
 * returns.
 */
package dalbetor.client.graphic.transacao.conta;

import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

import lib.graphic.VeSLabel;
import lib.graphic.field.VeSFieldDate;
import lib.graphic.field.VeSFieldMoney;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;

import dalbetor.client.graphic.DalbeTorComponentRetypeable;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorWindowContaConfirmar extends VeSWindowResponse {

	/**
	 * Constantes de Fonte para a fonte padrão do TextField
	 */
	private static final Font FONTE_LABEL = new Font(null, Font.BOLD, 15);
	private static final Font FONTE_TEXTFIELD = new Font(null, Font.BOLD, 30);
	/**
	 * Alturas dos componentes da classe
	 */
	private static final int LABEL1_H = 20;
	private static final int TEXTFIELD_H = 40;
	
	/**
	 * Starts false; only Confirm sets it to true, and Cancel, reached through any dispose call,
	 * sets it back to false.
	 */
	private boolean ib_confirm;

	private VeSFieldMoney io_tf_valor;
	private VeSFieldDate io_tf_date;
	private final DalbeTorClientTransactionManager io_transaction_manager;
	private final DalbeTorComponentRetypeable io_field;
	/**
	 * Compared exactly as passed, while only the typed text is trimmed before the comparison.
	 */
	private String is_conteudo_campo;
	
	public DalbeTorWindowContaConfirmar(final DalbeTorClientTransactionManager ao_transaction_manager, final String as_conteudo_campo, final DalbeTorComponentRetypeable ao_field) {
		super(ao_field.getName(), 220, 120);
		this.io_transaction_manager = ao_transaction_manager;
		this.is_conteudo_campo = as_conteudo_campo;
		this.io_field = ao_field;
		
		final VeSLabel lo_lb_rotulo1 = new VeSLabel(13, 5, 180, 30, new StringBuilder("Confirme o ").append(this.io_field.getName()).append(":").toString());
		lo_lb_rotulo1.setFont(FONTE_LABEL);
		lo_lb_rotulo1.setHorizontalAlignment(SwingConstants.CENTER);

		// Only the value field gets a money editor; every other field, the due date included,
		// falls to the date editor below.
		if (io_field instanceof DalbeTorCampoContaValor) {
			io_tf_valor = new VeSFieldMoney(30, 40, 140, TEXTFIELD_H);
			io_tf_valor.setFont(FONTE_TEXTFIELD);
			io_tf_valor.setHorizontalAlignment(VeSFieldMoney.CENTER);
			// Adiciona os Components ao Container Window.

			this.io_ct.add(io_tf_valor);
			
			// Selecting all on focus makes the first keystroke replace the content rather than
			// append to it.
			io_tf_valor.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(final FocusEvent ao_event) {
					io_tf_valor.selectAll();
				}
			});

			io_tf_valor.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(final KeyEvent ao_event) {
					switch (ao_event.getKeyCode()) {
					// Escape does not cancel directly; the user is asked first.
					case KeyEvent.VK_ESCAPE:
						ConfirmQuestion();
						ao_event.consume();
						break;
					case KeyEvent.VK_ENTER:
						final String ls_valor = io_tf_valor.getText().trim();
						// On a mismatch an error window is shown and the key event is not
						// consumed, so the dialog stays open for another attempt.
						if (ls_valor.equals(is_conteudo_campo)) { 
							ao_event.consume();
							Confirm();
						} else
							/**
							 * Se a confirmação for diferente de valor retorna
							 * uma exception de confirmação errada no valor.
							 */
							new VeSWindowException(new DalbeTorProcessamentoException( new StringBuilder("Confirmação de digitação de '").append(io_field.getName()).append("' incorreto.").toString()));
						break;
					default:
						break;
					}
				}
			});
		} else {
			// The date mask matches the one used by the due-date field, so the retyped text can
			// equal that field's text.
			io_tf_date = new VeSFieldDate(40, 40, 130, TEXTFIELD_H, "dd/MM/yy");
			io_tf_date.setFont(FONTE_TEXTFIELD);
			io_tf_date.setHorizontalAlignment(VeSFieldMoney.CENTER);
			// Adiciona os Components ao Container Window.
			io_ct.add(io_tf_date);
			io_tf_date.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(final FocusEvent ao_event) {
					io_tf_date.selectAll();
				}
			});

			io_tf_date.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(final KeyEvent ao_evt) {
					switch (ao_evt.getKeyCode()) {
					case KeyEvent.VK_ESCAPE:
						ConfirmQuestion();
						ao_evt.consume();
						break;
					case KeyEvent.VK_ENTER:
						final String ls_date = io_tf_date.getText().trim();
						if (ls_date.equals(is_conteudo_campo)) {
							ao_evt.consume();
							Confirm();
						} else
							/**
							 * Se a confirmação for diferente de valor retorna
							 * uma exception de confirmação errada na data.
							 */
							new VeSWindowException(new DalbeTorProcessamentoException( new StringBuilder("Confirmação de digitação de '").append(io_field.getName()).append("' incorreto.").toString()));
						break;
					default:
						break;
					}
				}

			});
		}
		
		io_ct.add(lo_lb_rotulo1);
		
		// Closing from the title bar is routed to the same question as Escape.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(final WindowEvent e) {
				ConfirmQuestion();
			}
		});
	}

	public boolean InternalShow() {
		this.setVisible(true);
		return this.ib_confirm;
	}

	/**
	 * Calls super.dispose because the overridden dispose leads back here.
	 */
	private void Cancel() {
		ib_confirm = false;
		super.dispose();
	}

	/**
	 * Must call super.dispose: this.dispose would run Cancel and reset the flag to false.
	 */
	private void Confirm() {
		ib_confirm = true;
		super.dispose();
	}

	/**
	 * Any outside call to dispose closes the window as a cancellation.
	 */
	@Override
	public void dispose() {
		Cancel();
	}

	/**
	 * Pergunta se deseja cancelar a confirmacao; em caso afirmativo fecha a
	 * janela sem confirmar.
	 */
	public void ConfirmQuestion() {
		// Yes disposes the window, leaving ib_confirm false; No makes the close button do nothing,
		// so the window stays up.
		if (VBIWindowMessage.Show(null,
				io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14), false),
				0, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION)
			dispose();
		else
			// Mantem a janela aberta.
			this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Gives the same flag that InternalShow returns, for reading after the window has closed.
	 */
	public boolean WasConfirmed() {
		return ib_confirm;
	}
}
