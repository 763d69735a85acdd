/*
 * Shows a small window asking the user to retype a phone number, and records whether it matches
 * the number given to the constructor. Enter compares the trimmed field text with that number. On
 * a match it sets the confirmation flag and closes the window; otherwise it raises an error built
 * from message 101 and stays open. Escape asks a yes/no question and closes only on yes. The
 * overridden dispose routes every other close through Cancel, so WasConfirmed reports true only
 * after a match.
 */
package dalbetor.client.graphic.transacao.telefone;

import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import lib.graphic.VeSLabel;
import lib.graphic.VeSTextField;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Janela para confirmação do número do telefone.
 * 
 */
public class DalbeTorWindowTelefoneNumero extends VeSWindowResponse {

    /**
     * Field where the user retypes the number; it is read only on Enter.
     */
    private VeSTextField io_tf_telefone_numero;

    /**
     * Altura do label rótulo.
     */
    private static final int LABEL1_H = 20;

    /**
     * Altura do texto exibido.
     */
    private static final int TEXTFIELD_H = 40;

    /**
     * Fonte usada no label rótulo.
     */
    private static final Font FONTE_LABEL = new Font(null, Font.BOLD, 15);

    /**
     * Fonte usada no textfield de exibição.
     */
    private static final Font FONTE_TEXTFIELD = new Font(null, Font.BOLD, 30);

    private final DalbeTorClientTransactionManager io_transaction_manager;

    /**
     * Number that the trimmed input must equal character for character, for example "99998888"
     * against a typed " 99998888 ".
     */
    private String is_telefone_numero;
    // sinaliza se a transação foi confirmada
    private boolean ib_confirm;

    public DalbeTorWindowTelefoneNumero(final DalbeTorClientTransactionManager
            ao_transaction_manager, final String as_telefone_numero) {
        super("Confirma\u00E7\u00E3o do n\u00famero do telefone", 200, 120);
        this.io_transaction_manager = ao_transaction_manager;
        this.is_telefone_numero = as_telefone_numero;
        // criando painel superior
        VeSLabel lo_lb_rotulo = new VeSLabel(5, 5, 180, 30,
                "Confirme o telefone:");
        lo_lb_rotulo.setFont(FONTE_LABEL);
        lo_lb_rotulo.setHorizontalAlignment(SwingConstants.CENTER);
        this.io_tf_telefone_numero = new VeSTextField(10, 38, 170, 40, 8, 1,
                0);
        this.io_tf_telefone_numero.setFont(FONTE_TEXTFIELD);
        this.io_tf_telefone_numero.setHorizontalAlignment(SwingConstants.CENTER);
        // configurando eventos
        this.io_tf_telefone_numero.addFocusListener(new FocusAdapter() {
            public void focusGained(final FocusEvent ao_event) {
                // Selecting the whole text on focus means the next typed number overwrites the
                // previous attempt.
                io_tf_telefone_numero.selectAll();
            }
        });
        // Both controls go into the inherited container io_ct, the content area of this window.
        this.io_ct.add(lo_lb_rotulo);
        this.io_ct.add(this.io_tf_telefone_numero);
        this.io_tf_telefone_numero.addKeyListener(new KeyAdapter() {
            public void keyPressed(final KeyEvent ao_evt) {
                switch (ao_evt.getKeyCode()) {

                    // confirmar
                    case KeyEvent.VK_ENTER:
                        // Trimming drops surrounding spaces before the comparison, but not spaces
                        // or dashes inside the number.
                        String ls_telefone_numero = io_tf_telefone_numero.getText().trim();
                        // A null expected number makes equals return false, so confirmation is
                        // then impossible.
                        if (ls_telefone_numero.equals(is_telefone_numero)) {
                            // The Enter event is consumed before closing so it is not handled
                            // again elsewhere.
                            ao_evt.consume();
                            Confirm();
                        } else {
                            // No dispose follows, so the window stays open for another attempt
                            // after the message 101 error.
                            new VeSWindowException(new DalbeTorProcessamentoException(
                                    io_transaction_manager.io_datastore
                                    .RedeMensagemEspecificaGet(DalbeTorMessageOld.
                                    MessageGet(101), false)));
                        }
                        break;

                    // cancelar
                    case KeyEvent.VK_ESCAPE:
                        // Yes/no question from message 14 with no as the default; only a yes
                        // closes the window.
                        if (VBIWindowMessage.Show(
                                null,
                                io_transaction_manager.io_datastore
                                .RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14),
                                false), 0, VBIWindowMessage.YES_NO_OPTIONS,
                                VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION) {
                            // Resolves to the overridden dispose, so cancelling through Escape
                            // leaves the flag false.
                            dispose();
                            ao_evt.consume();
                        } else {
                            // On a no, closing from the title bar is turned into a no-op, which
                            // keeps the window until Enter or a yes.
                            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Exibe a janela
     */
    public void InternalShow() {
        setVisible(true);
    }

    /**
     * Define parâmetros para o cancelamento da transação.
     */
    private void Cancel() {
        // Calls super.dispose directly, because this.dispose would come back here without end.
        this.ib_confirm = false;
        super.dispose();
    }

    /**
     * Define parâmetros para a confirmação da transação.
     */
    private void Confirm() {
        this.ib_confirm = true;
        // The flag is set before the superclass closes the window, and super.dispose keeps it from
        // being reset by the override.
        super.dispose();
    }

    /**
     * Cancela a transação.
     */
    public void dispose() {
        // External closes are treated as cancellations, including one made after a successful
        // confirmation.
        this.Cancel();
    }

    /**
     * Verifica se o numero de telefone foi confirmado.
     * 
     * @return <code>TRUE</code> se a transação foi confirmada, 
     * e <code>FALSE</code> se a transação não foi confirmada.
     */
    public boolean WasConfirmed() {
        // Reflects the last of Confirm or Cancel to run; it starts as false.
        return this.ib_confirm;
    }

}
