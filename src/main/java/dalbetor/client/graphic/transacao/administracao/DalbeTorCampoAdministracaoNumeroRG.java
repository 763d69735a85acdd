/*
 * Text field for an identity document number, limited to 15 characters that are upper-cased on
 * insertion. Typed keys other than letters, digits and whitespace are discarded. A blank entry is
 * stored as null in the current transaction, and saving runs the base save and then a data store
 * filter. Validation rejects an entry whose trimmed length is not above the configured minimum.
 * When collection is required but the field is hidden and has no fixed value, the value is
 * collected outside the window.
 */
package dalbetor.client.graphic.transacao.administracao;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorCampoAdministracaoNumeroRG extends DalbeTorCampoBaseTextoGenerico{
    public static final int WIDTH_DEFAULT = 158;
    public static final int MINIMUM_COLUMNS_DEFAULT = 00;
    public static final int MAXIMUM_COLUMNS_DEFAULT = 15;
    public static final String NAME_DEFAULT = "Número do RG";

    public DalbeTorCampoAdministracaoNumeroRG(){
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT, MAXIMUM_COLUMNS_DEFAULT, 0, 0, NAME_DEFAULT);
        // The document upper-cases input and drops any insertion that would exceed 15 characters.
        setDocument(new UpperCaseDocument());
        // Set explicitly to 0, the minimum that DadoConsistir compares against.
        MinimoColunasSet(MINIMUM_COLUMNS_DEFAULT);
    }

    protected void DadoSet(String as_dado){
        // Null or whitespace-only input becomes null; other input is stored untrimmed, so " AB1 "
        // keeps its spaces.
        io_transaction_manager.TransactionGet().is_numero_rg =
        	((as_dado == null) || (as_dado.trim().length() == 0)) ? null : as_dado;
    }

    public void DadoGravar() throws DalbeTorProcessamentoException{
        super.DadoGravar();
        //realiza a filtragem do campo caso necessario
        io_transaction_manager.io_datastore.AdministracaoRGFiltrar();
    }

    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException{
        boolean lb_coletar = isCollect();

        if (DalbeTorCampoBasico.PreConsistenciaFazer())
        	setVisible(lb_coletar);
        else
        	setVisible(false);

        if (lb_coletar) {
            is_hint = "(Apenas números e/ou letras)";
                //coleta fora da janela quando o campo nao esta visivel e nao ha valor fixo
            if ((!isVisible()) && (FixedValueGet() == null)){
            	// A visible field, or one with a fixed value, is left to the normal window flow;
            	// focus moves on only after the out-of-window collection.
            	DadoColetar(NAME_DEFAULT, null);
                transferFocus();
            }
        }
    }

    public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException{
        // The trimmed length must exceed the minimum: with the minimum of 0, an empty or all-blank
        // entry throws and a single character passes.
        if (getText().trim().length() <= MinimoColunasGet())
            throw new DalbeTorLimiteInferiorException("Campo (" + getName() + ") obrigatório");
    }

    protected String FixedValueGet(){
    	// A non-null value from the parameters counts as fixed and prevents the out-of-window
    	// collection.
    	return ParametersGet().is_numero_rg;
    }

	public boolean isCollect(){
		return io_transaction_manager.io_datastore.AdministracaoRGColetaVerificar();
	}

    /**
     * The limit checks the resulting length. An insertion that would exceed the maximum is
     * dropped whole.
     */
    private class UpperCaseDocument extends PlainDocument{
        /**
         * Ensures the key listener is attached to the enclosing field only once, on the first
         * insertion, rather than on every insert.
         */
        private boolean ib_listener_added = false;

        /**
         * With 13 characters already present, inserting "AB" gives 15 and is accepted, while
         * inserting "ABC" would give 16 and is dropped entirely rather than truncated.
         */
        @Override
        public void insertString(int an_length, String as_character, AttributeSet ao_attribute) throws BadLocationException {
            if (!ib_listener_added) {
            ib_listener_added = true;
            addKeyListener(
                new KeyAdapter(){
                    public void keyTyped(KeyEvent key){
						char ls_key = key.getKeyChar();
                        // Consuming the event stops the character from reaching the field;
                        // letters, digits and whitespace pass.
                        if (!(Character.isLetterOrDigit(ls_key) || Character.isWhitespace(ls_key)))
                            key.consume();
                    }
                }
            );
            }
			
            // limita o tamanho do campo
            if ((getLength() + as_character.length() <= MAXIMUM_COLUMNS_DEFAULT))
				super.insertString(an_length, as_character.toUpperCase(), ao_attribute);
        }
    }
}
