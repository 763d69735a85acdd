/*
 * Shows a small window asking the user to retype a verification digit, and records whether the
 * entry matched the expected value given to the constructor. Enter compares the trimmed field text
 * with that value. On a match it sets the confirmation flag and closes the window; otherwise it
 * raises an error built from message 102 and stays open. Escape asks a yes/no question and closes
 * only on yes. Every close other than Confirm goes through the overridden dispose, which clears
 * the flag, so callers read WasConfirmed once the window is gone.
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
 * Janela para confirmação do dígito verificador.
 * 
 */
public class DalbeTorWindowTelefoneDigitoVerificador extends VeSWindowResponse {

    /**
     * Input field for the typed digit; its text is read and trimmed only when Enter is pressed.
     */
    private VeSTextField io_tf_telefone_digito_verificador;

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
     * Expected digit that the typed text must equal exactly; it is filled from the constructor
     * argument as_telefone_numero.
     */
    private String is_telefone_digito_verificador;
    // sinaliza se a transação foi confirmada
    private boolean ib_confirm;

    /**
     * The second argument is the expected digit, not a phone number, despite its name.
     */
    public DalbeTorWindowTelefoneDigitoVerificador(final DalbeTorClientTransactionManager
            ao_transaction_manager, final String as_telefone_numero) {
        super("Confirma\u00E7\u00E3o do digito verificador", 250, 120);
        this.io_transaction_manager = ao_transaction_manager;
        this.is_telefone_digito_verificador = as_telefone_numero;
        // criando painel superior
        VeSLabel lo_lb_rotulo = new VeSLabel(5, 5, 230, 30,
                "Confirme o d\u00EDgito verificador:");
        lo_lb_rotulo.setFont(FONTE_LABEL);
        lo_lb_rotulo.setHorizontalAlignment(SwingConstants.CENTER);
        this.io_tf_telefone_digito_verificador = new VeSTextField(90, 40, 50, 40, 1,
                1, 0);
        this.io_tf_telefone_digito_verificador.setFont(FONTE_TEXTFIELD);
        this.io_tf_telefone_digito_verificador.setHorizontalAlignment(SwingConstants.CENTER);
        // configurando eventos
        this.io_tf_telefone_digito_verificador.addFocusListener(new FocusAdapter() {
            public void focusGained(final FocusEvent ao_event) {
                // Selecting everything on focus lets a new keystroke replace a wrong digit instead
                // of being appended to it.
                io_tf_telefone_digito_verificador.selectAll();
            }
        });
        // The label and field are added to the inherited container io_ct, so they appear inside
        // this window's content.
        this.io_ct.add(lo_lb_rotulo);
        this.io_ct.add(this.io_tf_telefone_digito_verificador);
        this.io_tf_telefone_digito_verificador.addKeyListener(new KeyAdapter() {
            public void keyPressed(final KeyEvent ao_evt) {
                switch (ao_evt.getKeyCode()) {

                    // confirmar
                    case KeyEvent.VK_ENTER:
                        // Trimming makes an entry of " 7 " compare as "7", which matches an
                        // expected "7"; the comparison that follows is case- and content-exact.
                        String ls_telefone_numero = io_tf_telefone_digito_verificador.
                                getText().trim();
                        // If the expected value is null, equals returns false, so Enter can never
                        // confirm.
                        if (ls_telefone_numero.equals(is_telefone_digito_verificador)) {
                            // Consuming the event stops Enter from reaching other listeners once
                            // the window is being closed.
                            ao_evt.consume();
                            Confirm();
                        } else {
                            // The exception window is created and not kept, and dispose is not
                            // called, so the user can correct the digit and press Enter again.
                            new VeSWindowException(new DalbeTorProcessamentoException(
                                    io_transaction_manager.io_datastore
                                    .RedeMensagemEspecificaGet(DalbeTorMessageOld.
                                    MessageGet(102), false)));
                        }
                        break;

                    // cancelar
                    case KeyEvent.VK_ESCAPE:
                        // Message 14 is shown with NO_OPTION as the default, so only an explicit
                        // yes cancels the window.
                        if (VBIWindowMessage.Show(
                                null,
                                io_transaction_manager.io_datastore
                                .RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14),
                                false), 0, VBIWindowMessage.YES_NO_OPTIONS,
                                VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION) {
                            // This calls the overridden dispose, which goes through Cancel and
                            // leaves the confirmation flag false.
                            dispose();
                            ao_evt.consume();
                        } else {
                            // After a no, the title-bar close button is set to do nothing, so the
                            // window cannot be dismissed without Enter or a later yes.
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
        // Only makes the window visible; the result is read afterwards through WasConfirmed.
        setVisible(true);
    }

    /**
     * Define parâmetros para o cancelamento da transação.
     */
    private void Cancel() {
        this.ib_confirm = false;
        // super.dispose is required here, because this.dispose would call Cancel again and recurse
        // without end.
        super.dispose();
    }

    /**
     * Define parâmetros para a confirmação da transação.
     */
    private void Confirm() {
        this.ib_confirm = true;
        // Uses super.dispose so that the true flag set above is not reset by the overridden
        // dispose.
        super.dispose();
    }

    /**
     * Cancela a transação.
     */
    public void dispose() {
        // Any outside call to dispose counts as a cancel, so disposing after a confirmation would
        // turn the flag back to false.
        this.Cancel();
    }

    /**
     * Verifica se o dígito verificador foi confirmado.
     * 
     * @return <code>TRUE</code> se a transação foi confirmada, 
     * e <code>FALSE</code> se a transação não foi confirmada.
     */
    public boolean WasConfirmed() {
        // False until Confirm runs, and false again after any later dispose.
        return this.ib_confirm;
    }

}
