/*
 * Text field that takes the barcode or typed line of a bill and, on validation, decodes it into
 * the TransacaoConta it was built with. DadoConsistir first tries the utility-bill layout
 * (starting with 8, 44 read or 48 typed digits). If that fails and the transaction network is set
 * and is not TRANSACAO_REDE_VISANET, it tries the bank-slip layout (44 read or 47 typed digits).
 * The Calcular of the inner ContaConsumoCodigoBarras and ContaBancariaCodigoBarras classes picks
 * the read or typed routine by length, and those routines check the digits and store on the
 * account the 44-digit code, the amount and the entry mode, plus the company code or the due date
 * depending on the layout. Any failure is shown as an error window, the text is cleared and focus
 * stays in the field.
 */
package dalbetor.client.graphic.transacao.conta;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import lib.VeSUtil;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSPeriod;
import lib.type.VeSString;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.exception.DalbeTorWindowException;
import dalbetor.structure.DalbeTorTransacao;

/**
Caixa de texto para entrada do código de barras de uma conta de consumo
 */
public class DalbeTorCampoContaCodigoBarra extends DalbeTorCampoBaseTextoGenerico
{   
    /**
    Constante com o comprimento default(Initial Width pixel) para a caixa de texto com código de barras de uma conta de consumo.
     */
    public static final int IN_WIDTH_DEFAULT = 350;
    
    /**
    Constante com o comprimento mínimo default(Minimum Columns) para a caixa de texto com código de barras de uma conta de consumo.
     */
    public static final int IN_MIN_COLUMNS_DEFAULT = 44;
    
    /**
    Constante com o comprimento máximo default(Maximum Columns) para a caixa de texto com código de barras de uma conta de consumo.
     */
    public static final int IN_MAX_COLUMNS_DEFAULT = 48;
    
    /**
    Constante com o string para identificação default da caixa de texto com código de barras de uma conta de consumo.
     */
    public static final String NAME_DEFAULT = "Código de Barras";
    
    /**
    Constante com o conteúdo default para a máscara de edição da caixa de texto com código de barras de uma conta de consumo.
     */
    public static final String MASK_DEFAULT = "#################################################";
		
    /**
    Data base à qual é somado o fator de vencimento do código de barras bancário.
     */
    public static final VeSDate DATE_BASE = new VeSDate("07/10/1997", "dd/MM/yy");

    /**
     * Account passed to the constructor; the decoding routines write the code, amount, entry mode,
     * company code and due date into it, and DadoSet clears its code.
     */
    private final DalbeTorTransacao.TransacaoConta io_conta;

    /**
     * Digits 0, 1 and 2 of the 44-digit utility-bill code, set only by the two utility-bill
     * routines; the segment digit decides where the company code is taken from.
     */
    private int in_identificacao_produto;
    private int in_identificacao_segmento;
    private int in_identificacao_valor_real;
        
    /**
     * Builds the masked field with the default width, minimum columns, mask and name; the account
     * is kept for the decoding routines.
     */
    public DalbeTorCampoContaCodigoBarra(final DalbeTorTransacao.TransacaoConta ao_conta)
    {
        super(
                DalbeTorCampoContaCodigoBarra.IN_WIDTH_DEFAULT,
                DalbeTorCampoContaCodigoBarra.IN_MIN_COLUMNS_DEFAULT,
                DalbeTorCampoContaCodigoBarra.MASK_DEFAULT,
                DalbeTorCampoContaCodigoBarra.NAME_DEFAULT);
		
		// Each time the field gains focus the mask is restored and the text cleared, so a code is
		// always entered from an empty field rather than edited.
		this.addFocusListener(new FocusAdapter()
		{
			@Override 
			public void focusGained(final FocusEvent ao_evento)
			{
				DadoReset();
                                setText(null);
			}
		});	
        
        this.io_conta = ao_conta;
    }
        
    @Override 
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
    {
        // When the shared check returns true the inherited pre-check runs; otherwise the field is
        // hidden and, since isCollect returns true here, a null value is collected under
        // NAME_DEFAULT.
        if (DalbeTorCampoBasico.PreConsistenciaFazer())
            super.PreConsistenciaFazer();
        else
        {
            this.setVisible(false);  
            if (isCollect())
                DadoColetar(DalbeTorCampoContaCodigoBarra.NAME_DEFAULT, null); 
        }
    }
        
    /**
     * Validates the trimmed text; DalbeTorNoFocusChangeSign keeps the cursor in this field and is
     * thrown both for empty input and after any decoding error.
     */
    @Override 
    public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
        final String ls_conta_digitada = this.getTextTrim();
        try 
        {
            if ((ls_conta_digitada == null) || ls_conta_digitada.isEmpty())
                throw new DalbeTorNoFocusChangeSign();

            // Only the exception matters here: the object is discarded, and a layout error thrown
            // while building it sends control to the catch below.
            new ContaConsumoCodigoBarras(ls_conta_digitada);
        } 
        catch (final DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException ex)
        {
            // The bank-slip layout is tried only when the transaction network is set and is not
            // TRANSACAO_REDE_VISANET; with no network, or with that network, a utility-bill layout
            // error is final.
            if ((this.io_transaction_manager.TransactionGet().is_rede == null) || DalbeTorUtil.TRANSACAO_REDE_VISANET.equals(this.io_transaction_manager.TransactionGet().is_rede))
            {
                // Reports the error through DalbeTorWindowException, passing true when the shared
                // pre-check holds and null otherwise, then clears the text so the next attempt
                // starts empty.
                new DalbeTorWindowException(null, (DalbeTorCampoBasico.PreConsistenciaFazer()?true:null), ex);
                this.setText(null);
                throw new DalbeTorNoFocusChangeSign();
            }
            else
            {
                try
                {
                    // Second attempt on the same text, this time with the bank-slip layout.
                    new ContaBancariaCodigoBarras(ls_conta_digitada);
                }
                catch(final DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException ex1)
                {
                    // Same reporting as above, with the bank-slip error.
                    new DalbeTorWindowException(null, (DalbeTorCampoBasico.PreConsistenciaFazer()?true:null), ex1);
                    this.setText(null);
                    throw new DalbeTorNoFocusChangeSign();
                }
            }
        }
	}

    /*
    Código de barras de conta de consumo: inicia por 8, com 44 posições quando lido
    ou 48 posições (quatro campos de 11 dígitos, cada um com seu dígito verificador) quando digitado.
    */
    public final class ContaConsumoCodigoBarras extends DalbeTorCodigoBarraCalcular {
        private ContaConsumoCodigoBarras(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
            // The mask groups the 48 typed digits as four blocks of 11, each followed by its check
            // digit.
            super(as_codigo_barras, "###########-# ###########-# ###########-# ###########-#");
		}
        
        @Override 
	protected void Calcular(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
            try {
                // Both forms must start with 8; e.g. 44 characters starting with 8 go to
                // ContaConsumoLidaCalcular, 48 go to ContaConsumoDigitadaCalcular, and 47
                // characters or a leading 0 fail here.
                if ((as_codigo_barras.length() == 44) && (as_codigo_barras.indexOf("8") == 0))
                    ContaConsumoLidaCalcular(as_codigo_barras);
                else if ((as_codigo_barras.length() == 48) && (as_codigo_barras.indexOf("8") == 0))
                    ContaConsumoDigitadaCalcular(as_codigo_barras);
                else
                    throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
            }
            catch(final DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException ex) {
                // Rethrows as a new layout exception that carries only the message.
                throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException(ex.getMessage());
            }
        }
    }

    public final class ContaBancariaCodigoBarras extends DalbeTorCodigoBarraCalcular {
        private ContaBancariaCodigoBarras(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
            // The mask lays out the 47 typed digits in groups of 10, 11, 11, 1 and 14.
            super(as_codigo_barras, "#####.##### #####.###### #####.###### # ##############");
	}
        
        @Override 
	protected void Calcular(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
            try {
                // No leading digit is required here; any length up to 48 other than 44 goes to the
                // typed routine, which accepts only 47, so e.g. 46 or 48 characters fail there.
                if (as_codigo_barras.length() == 44)
                    ContaBancariaLidaCalcular(as_codigo_barras);
                else if (as_codigo_barras.length() <= 48)
                    ContaBancariaDigitadaCalcular(as_codigo_barras);
                else
                    throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
            }
            catch(final DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException ex) {
                throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException(ex.getMessage());
            }
        }
    }
    
    /**
     * Decodes a read utility-bill code: digits 0 to 2 hold the product, segment and value flags,
     * digits 5 to 14 the amount, and the company code comes from digit 15 on.
     */
    public void ContaConsumoLidaCalcular(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
        try {
            // Clears the due date of the last account in the request; this routine sets no date of
            // its own.
            this.io_transaction_manager.io_request.TransacaoContaUltimoGet().id_vencimento_data = null;
            this.io_conta.is_codigo_barra = as_codigo_barras;
            // Ten digits at positions 5 to 14 become the amount, passed with 2 and the display
            // pattern ###,###,##0.00.
            this.io_conta.in_valor = new VeSDecimal(
                    as_codigo_barras.substring(5, 15), 
                    true, 
                    2, 
                    "###,###,##0.00");
            this.io_conta.is_entrada = "Código de barra";		
            this.in_identificacao_produto = Integer.parseInt(as_codigo_barras.substring(0, 1));
            this.in_identificacao_segmento = Integer.parseInt(as_codigo_barras.substring(1, 2));
            this.in_identificacao_valor_real = Integer.parseInt(as_codigo_barras.substring(2, 3));
            
            // Segments other than OUTROS and 8 take digits 15 to 18, aligned to eight positions
            // with '0' fill; OUTROS takes the eight digits 15 to 22; a segment of 8 that is not
            // OUTROS is rejected.
            if ((this.in_identificacao_segmento != DalbeTorUtil.CONTA_SEGMENTO_OUTROS.shortValue()) 
                    && (this.in_identificacao_segmento != 8)) {
                this.io_conta.is_concessionaria = VeSString.Align(as_codigo_barras.substring(15, 19), 8, 2, "0");                      
                // The datastore then checks the company code; an exception from it becomes a
                // layout error through the catch below.
                this.io_transaction_manager.io_datastore.ContaConcessionariaConsistir(); 
            } 
            else {
                if (in_identificacao_segmento != DalbeTorUtil.CONTA_SEGMENTO_OUTROS.shortValue()) 
                    throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException("Empresa/orgão ou CNPJ inválido");
                else {
                    this.io_conta.is_concessionaria = as_codigo_barras.substring(15, 23);
                    this.io_transaction_manager.io_datastore.ContaConcessionariaConsistir();
                }
            }
        } 
        catch (final Exception ex) {
            // Any failure, such as a NumberFormatException from a non-digit or a datastore
            // rejection, becomes a layout exception with the same message.
            throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException(ex.getMessage());
        }
    }
        
    /**
     * Decodes a typed utility-bill line of 48 digits: four blocks of 11 digits with their check
     * digits at positions 11, 23, 35 and 47.
     */
    public void ContaConsumoDigitadaCalcular(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
        try {
            this.io_transaction_manager.io_request.TransacaoContaUltimoGet().id_vencimento_data = null;
            final String ls_campo1 = as_codigo_barras.substring(0, 11);
            final String ls_campo2 = as_codigo_barras.substring(12, 23);
            final String ls_campo3 = as_codigo_barras.substring(24, 35);
            final String ls_campo4 = as_codigo_barras.substring(36, 47);
                                                
            // Every block must match the digit VeSUtil.Digito10Calcular gives for it; a single
            // mismatch rejects the whole line.
            if (!VeSUtil.Digito10Calcular(ls_campo1).equals(as_codigo_barras.substring(11, 12)) || 
                    !VeSUtil.Digito10Calcular(ls_campo2).equals(as_codigo_barras.substring(23, 24)) || 
                    !VeSUtil.Digito10Calcular(ls_campo3).equals(as_codigo_barras.substring(35, 36)) || 
                    !VeSUtil.Digito10Calcular(ls_campo4).equals(as_codigo_barras.substring(47, 48)))
                throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException("CODIGO INVALIDO");
            else {
                // Dropping the four check digits leaves the 44-digit code in the read layout, so
                // the same positions apply below; e.g. the amount is again digits 5 to 14.
                final String ls_codigo_sem_dv = ls_campo1 + ls_campo2 +ls_campo3 + ls_campo4;
                // Unlike the read form, an all-zero amount is rejected here.
                if (ls_codigo_sem_dv.substring(5, 15).equals("0000000000"))
                    throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException("Conta inválida");
                else {
                    this.io_conta.in_valor = new VeSDecimal(
                            ls_codigo_sem_dv.substring(5, 15), 
                            true, 
                            2,
                            "###,###,##0.00");
                    // The stored code is the 44-digit form without check digits, not the typed
                    // text.
                    this.io_conta.is_codigo_barra = ls_codigo_sem_dv;
                    this.in_identificacao_produto = Integer.parseInt(ls_codigo_sem_dv.substring(0, 1));
                    this.io_conta.is_entrada = "Digitado";
                    this.in_identificacao_segmento = Integer.parseInt(ls_codigo_sem_dv.substring(1, 2));
                    this.in_identificacao_valor_real = Integer.parseInt(ls_codigo_sem_dv.substring(2, 3));
            
                    // Same company-code rules as for a read code.
                    if ((this.in_identificacao_segmento != DalbeTorUtil.CONTA_SEGMENTO_OUTROS.shortValue())
                            && (this.in_identificacao_segmento != 8)) {
                        this.io_conta.is_concessionaria = VeSString.Align(ls_codigo_sem_dv.substring(15, 19), 8, 2, "0");
                        this.io_transaction_manager.io_datastore.ContaConcessionariaConsistir(); 
                    }
                    else {
                        if (in_identificacao_segmento != DalbeTorUtil.CONTA_SEGMENTO_OUTROS.shortValue()) {
                            throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException("Empresa/orgão ou CNPJ inválido");
                        }
                        else {
                            this.io_conta.is_concessionaria = ls_codigo_sem_dv.substring(15, 23);
                            this.io_transaction_manager.io_datastore.ContaConcessionariaConsistir();
                        }
                    }
                }
            }
        } 
        catch (final Exception ex) {
            throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException(ex.getMessage());
        }
    }
        
    /**
     * Checks a read bank-slip code: position 4 holds the general check digit, which is computed
     * with VeSUtil.Digito11Calcular over the other 43 digits.
     */
    public void ContaBancariaLidaCalcular(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
        try {
            int ln_digito = Integer.parseInt(VeSUtil.Digito11Calcular(as_codigo_barras.substring(0, 4) + as_codigo_barras.substring(5)));
            // A computed result of 0 or above 9 is replaced by 1 before comparing, so e.g. a
            // computed 0 must match a printed 1.
            if ((ln_digito == 0) || (ln_digito > 9))
                ln_digito = 1;
            if (ln_digito != Integer.parseInt(as_codigo_barras.substring(4, 5)))
                throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
            this.io_conta.is_codigo_barra = as_codigo_barras;
            // The amount is digits 9 to 18; digits 5 to 8 hold the due-date factor.
            this.io_conta.in_valor = new VeSDecimal(
                    as_codigo_barras.substring(9, 19), 
                    true, 
                    2, 
                    "###,###,##0.00");
            this.io_conta.is_entrada = "Código de barra";		
            final int ln_fator_vencimento = Integer.parseInt(as_codigo_barras.substring(5, 9));
            // A factor below 1000 leaves the account's due date as it was; from 1000 up the date
            // is DATE_BASE plus a period carrying the factor in its third component.
            if (ln_fator_vencimento >= 1000)
                this.io_conta.id_vencimento_data = DalbeTorCampoContaCodigoBarra.DATE_BASE.add(new VeSPeriod(0L, 0L, ln_fator_vencimento, 0L, 0L, 0L, 0L));
        } 
        catch(final Exception e) {
            // The message is dropped; any failure here becomes a plain layout exception.
            throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
        }
    }                       
                
    /**
     * Checks a typed bank-slip line and rebuilds the 44-digit read code from it.
     */
    public void ContaBancariaDigitadaCalcular(final String as_codigo_barras) throws DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException {
        try {
            String ls_campo1;
            String ls_campo2;
            String ls_campo3;
            String ls_campo4;
            int ln_digito_verificador_geral;
            String ls_codigo_barra_verificador;
            final int ln_fator_vencimento;
			
            ls_campo1=ls_campo2=ls_campo3=ls_campo4=null;
            ln_digito_verificador_geral = 0; 
            ls_codigo_barra_verificador = null;
            // The entry mode is set before any check, so the account holds "Digitado" even when
            // the line is rejected.
            this.io_conta.is_entrada = "Digitado";
            
            // Only exactly 47 digits are accepted, matching the bank-slip mask.
            if(as_codigo_barras.length() != 47)
                throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
            else {
                // Block 1 is 9 digits plus a check digit, blocks 2 and 3 are 10 digits plus a
                // check digit, digit 32 is the general check digit and digits 33 to 46 hold the
                // factor and the amount.
                ls_campo1 = as_codigo_barras.substring(0, 10);
                ls_campo2 = as_codigo_barras.substring(10, 21);
                ls_campo3 = as_codigo_barras.substring(21, 32);
                ls_campo4 = as_codigo_barras.substring(32, 33) + VeSString.Align(as_codigo_barras.substring(33), 14, 2, "0");
                ln_digito_verificador_geral = Integer.parseInt(as_codigo_barras.substring(32, 33));
                
                String ls_digito_verificador_campo = ls_campo1.substring(9);
                String ls_campo_valor = ls_campo1.substring(0, 9);
                    
                // Each of the first three blocks is checked with VeSUtil.Digito10Calcular; the
                // first mismatch rejects the line.
                if(!VeSUtil.Digito10Calcular(ls_campo_valor).equals(ls_digito_verificador_campo))
                    throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
                else {
                    ls_digito_verificador_campo = ls_campo2.substring(10);
                    ls_campo_valor = ls_campo2.substring(0, 10);
                    
                    if(!VeSUtil.Digito10Calcular(ls_campo_valor).equals(ls_digito_verificador_campo))
                        throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
                    else {
                        ls_digito_verificador_campo = ls_campo3.substring(10);
                        ls_campo_valor = ls_campo3.substring(0, 10);
                        
                        if(!VeSUtil.Digito10Calcular(ls_campo_valor).equals(ls_digito_verificador_campo))
                            throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
                        else {
                            // Reorders the fields into the 43 digits covered by the general check
                            // digit: 4 from block 1, the 14 of factor and amount, the other 5 of
                            // block 1, then 10 each from blocks 2 and 3.
                            ls_codigo_barra_verificador = ls_campo1.substring(0, 4) + 
                                            ls_campo4.substring(1) + 
                                            ls_campo1.substring(4, 9) + 
                                            ls_campo2.substring(0, 10) + 
                                            ls_campo3.substring(0, 10);
                                                        
                            // The stored code is the same sequence with the general check digit at
                            // position 4, which gives the 44-digit read layout.
                            this.io_conta.is_codigo_barra = ls_campo1.substring(0, 4) + 
                                            ls_campo4 + 
                                            ls_campo1.substring(4, 9) + 
                                            ls_campo2.substring(0, 10) + 
                                            ls_campo3.substring(0, 10);
                            
                            int ln_digito = Integer.parseInt(VeSUtil.Digito11Calcular(ls_codigo_barra_verificador));
                            
                            // Same rule as for a read code: 0 or above 9 counts as 1.
                            if((ln_digito == 0) || (ln_digito > 9))
                                ln_digito = 1;
                            
                            if(ln_digito != ln_digito_verificador_geral)
                                throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
                            else {
                                // The factor is typed digits 33 to 36, and the same threshold of
                                // 1000 decides whether a due date is set.
                                ln_fator_vencimento = Integer.parseInt(as_codigo_barras.substring(33, 37));
                                if (ln_fator_vencimento >= 1000)
                                    this.io_conta.id_vencimento_data = DalbeTorCampoContaCodigoBarra.DATE_BASE.add(new VeSPeriod(0L, 0L, ln_fator_vencimento, 0L, 0L, 0L, 0L));
                                // The value is read from positions 8 to 17 of the 43-digit check
                                // string, not from the typed text.
                                this.io_conta.in_valor = new VeSDecimal(ls_codigo_barra_verificador.substring(8, 18), true, 2, "###,###,##0.00");
                            }
                        }
                    }
                }
            }
        } 
        catch(Exception ex) {
            throw new DalbeTorCodigoBarraCalcular.ContaCodigoBarrasLayoutException();
        }
    }
        
    /**
     * Restores the default mask; the focus listener calls this before clearing the text.
     */
    @Override
    public void DadoReset()
    {
        this.setMaskFormatter(MASK_DEFAULT);
    }
        
    /**
     * Returns null whatever the account holds.
     */
    @Override 
    protected String FixedValueGet() {return null;}
        
    /**
     * Only a reset is stored here: the Calcular methods have stored the normalized 44-digit code.
     */
    @Override 
    protected void DadoSet(final String as_dado) {if (as_dado == null) this.io_conta.is_codigo_barra = as_dado;}
        
    /**
     * Returns true, so the hidden-field branch of PreConsistenciaFazer collects a value.
     */
    @Override 
    public boolean isCollect() {return true;}        
}
