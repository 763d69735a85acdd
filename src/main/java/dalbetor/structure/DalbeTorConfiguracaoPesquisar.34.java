package dalbetor.structure;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import lib.type.VeSDate;
import lib.type.VeSPeriod;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar {
    private ArrayList io_vt_parametro_states = new ArrayList();
    private ArrayList io_vt_rede_states = new ArrayList();
    private ArrayList io_vt_bits_states = new ArrayList();
    
    private int[][] in_parametro_index, in_bits_index = null;
    private int[] in_rede_index;
    private Object[] is_formas_pagamentos = null, is_financiador = null;
    private DalbeTorTransacao io_transaction;
    private DalbeTorConfiguracaoData io_cfg_data;
    /**
     * Each in_bits_index row is a triple: parametro index, bits index, fluxo index. The loop
     * returns true on the first flow that collects the due date. It returns false for no rows, and
     * throws when in_bits_index is still null.
     */
    public boolean TransacaoContaVencimentoColetaVerificar() {
        boolean lb_collect = false;
        
        for (int ln_index = 0; (ln_index < in_bits_index.length) && !lb_collect; ln_index++) {
            lb_collect =
                io_cfg_data.io_cfg_parametro[in_bits_index[ln_index][0]]
                    .io_valor_loja_bits[in_bits_index[ln_index][1]]
                        .io_fluxos[in_bits_index[ln_index][2]].vencimento_conta.ib_collect;
        }
        
        return lb_collect;
    }
    
    protected int in_estado_atual = -1; // estado inicial...
    
    public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
        DalbeTorConfiguracaoPesquisarException(String as_message,
                                               Throwable ao_th_throwable) {
            super(as_message, ao_th_throwable);
        }
        
        public DalbeTorConfiguracaoPesquisarException(String as_message) {
            super(as_message);
        }
        
        public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable) {
            super(ao_th_throwable);
        }
    }
    
    /**
     * Filters one index array of the outer object, named by field, through a buffer.
     * ArrayIndexLoop narrows the buffer, Commit writes it back and Rollback reloads it from the
     * field.
     */
    private class DalbeTorConfiguracaoPesquisarIndexManager {
        private ArrayList io_vt_index_buffer;
        private final Field io_field_array_name;
        
        private Object ArrayIndexGet() {
            try {
                return io_field_array_name.get(DalbeTorConfiguracaoPesquisar.this);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Erro interno.", e);
            }
        }
        
        private void ArrayIndexSet(Object ao_array_index) {
            try {
                io_field_array_name.set(DalbeTorConfiguracaoPesquisar.this, ao_array_index);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Erro interno.", e);
            }
        }
        
        /**
         * The name must be a field declared on DalbeTorConfiguracaoPesquisar itself, otherwise
         * this throws IllegalArgumentException. The array check is enforced only when assertions
         * are enabled.
         */
        public DalbeTorConfiguracaoPesquisarIndexManager(String as_array_name) {
            super();
            
            io_vt_index_buffer = new ArrayList();
            
            try {
                io_field_array_name =
                        DalbeTorConfiguracaoPesquisar.class.getDeclaredField(as_array_name);
                io_field_array_name.setAccessible(true);
            } catch (NoSuchFieldException ao_ex_no_souch_field) {
                throw new IllegalArgumentException("'" + as_array_name + "' não é um atributo da classe '" +
                                                   DalbeTorConfiguracaoPesquisar.class.getName() + "'.");
            }
            
            Object lo_array = ArrayIndexGet();
            
            assert (lo_array == null) || lo_array.getClass().isArray() :
                toString() + " - não está operando com um array.";
            
            ArrayIndexLoad();
        }
        
        private void ArrayIndexLoad() {
            io_vt_index_buffer.clear();
            
            Object lo_array = ArrayIndexGet();
            
            if (lo_array != null) {
                int ln_length = Array.getLength(lo_array);
                
                for (int ln_index = 0; ln_index < ln_length; ln_index++) {
                    io_vt_index_buffer.add(Array.get(lo_array, ln_index));
                }
            }
            
        }
        
        public final String toString() {
            return getClass().getName() +
                    "<" + io_field_array_name.getName() + ">";
        }
        
        public final synchronized void ArrayIndexLoop(ArrayIndexLoopInteraction ao_loop_interaction,
                                                      boolean ab_array_not_empty_validate) throws DalbeTorConfiguracaoPesquisarException {
            ArrayList lo_vt_temp = new ArrayList();
            
            if (ab_array_not_empty_validate) {
                BufferIsEmpty();
            }
            
            // Both flags are set before the loop, so every element is kept and the loop runs
            // unless the interaction says otherwise.
            ao_loop_interaction.IndexInteractionContinue();
            ao_loop_interaction.IndexSave();
            
            int ln_length = io_vt_index_buffer.size();
            // Checked before every element, the first included. Once IndexInteractionBreak is
            // called, the remaining elements are never copied to lo_vt_temp, so a break drops
            // every later entry from the buffer.
            for (int ln_index = 0; (ln_index < ln_length) && ao_loop_interaction.ContinueVerify(); ln_index++) {
                try {
                    ao_loop_interaction.InteractionExecute(ln_index,
                                                           io_vt_index_buffer.get(ln_index));
                } finally {
                    // This runs in a finally block, so the keep-or-drop decision for the current
                    // element is made even when InteractionExecute throws. The exception then
                    // skips the swap below, and the buffer stays as it was before the loop.
                    if (ao_loop_interaction.SaveVerifiy()) {
                        lo_vt_temp.add(io_vt_index_buffer.get(ln_index));
                    } else {
                        // Resets the flag after a drop, so IndexDrop affects only the element
                        // being processed and the next one is kept by default.
                        ao_loop_interaction.IndexSave();
                    }
                }
            }
            
            // The buffer is replaced only after a full loop or a break. The field itself is
            // untouched until Commit.
            io_vt_index_buffer = lo_vt_temp;
        }
        
        public final synchronized void Commit(boolean ab_array_result_not_empty) throws DalbeTorConfiguracaoPesquisarException {
            // When a non-empty result is required and every index was filtered out, the buffer is
            // reloaded from the field before throwing. A later loop then starts from the last
            // committed array, not from the empty result.
            if (ab_array_result_not_empty && BufferIsEmpty()) {
                Rollback();
                
                throw new DalbeTorConfiguracaoPesquisarException(
                    RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(19),
                                                new Object[] {io_transaction.is_tipo},
                                                false)
                );
            }
            
            Object lo_array = ArrayIndexGet();
            
            if (lo_array != null) {
                // A new array of the field's own component type and of the buffer's size replaces
                // the field. When the field is null nothing is written.
                ArrayIndexSet(
                    DalbeTorUtil.ListToArray(io_vt_index_buffer,
                                                Array.newInstance(
                                                    ArrayIndexGet().getClass().getComponentType(),
                                                        io_vt_index_buffer.size()))
                );
            }
        }
        
        public final synchronized void Rollback() {
            ArrayIndexLoad();
        }
        
        public final synchronized boolean BufferIsEmpty() {
            return io_vt_index_buffer.isEmpty();
        }
    }
    
    private abstract static class ArrayIndexLoopInteraction {
        private final Map io_mp_variables;
        
        public ArrayIndexLoopInteraction(Map ao_mp_variables) {
            super();
            
            io_mp_variables = ao_mp_variables;
        }
        
        protected abstract void InteractionExecute(int an_interaction_counter,
                                                   Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
        
        public final void InteractionExecute(int an_interaction_counter,
                                                   Object ao_index) throws DalbeTorConfiguracaoPesquisarException {
            InteractionExecute(an_interaction_counter, ao_index, io_mp_variables);
        }
        
        /**
         * Both flags start false and are set by ArrayIndexLoop before the first element.
         */
        private boolean ib_continue, ib_index_save;
        
        public final boolean ContinueVerify() {
            return ib_continue;
        }
        
        public boolean SaveVerifiy() {
            return ib_index_save;
        }
        
        protected final synchronized void IndexInteractionBreak() {
            ib_continue = false;
        }
        
        protected final synchronized void IndexInteractionContinue() {
            ib_continue = true;
        }
        
        protected final synchronized void IndexSave() {
            ib_index_save = true;
        }
        
        protected final synchronized void IndexDrop() {
            ib_index_save = false;
        }
    }
    
    private abstract static class ArrayIntIndexLoopInteraction extends ArrayIndexLoopInteraction {
        public ArrayIntIndexLoopInteraction(Map ao_mp_variables) {
            super(ao_mp_variables);
        }
        
        public ArrayIntIndexLoopInteraction() {
            this(null);
        }
        
        public final void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException {
            // Each element is cast to int[], so this works only for managers over two-dimensional
            // int fields such as in_parametro_index or in_bits_index. On a one-dimensional field
            // Array.get yields Integer and the cast fails.
            InteractionExecute(an_interaction_counter, (int[]) ao_index, ao_mp_variables);
        }
        
        protected abstract void InteractionExecute(int an_interaction_counter,
                                                   int[] ai_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException;
    }

    public boolean UniqueAcquirer(String as_rede) {
        // True only when exactly one network remains and it has this name. A null as_rede throws.
        return (
            (in_rede_index.length == 1)
            && as_rede.equals(
                io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede
            )
        );
    }

    public boolean AcquirerIsActive() throws DalbeTorConfiguracaoPesquisarException {
        UniqueAcquirerVerify();
        
        // A null ib_active counts as active. Only an explicit false reports the acquirer as
        // inactive.
        if ((io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_active != null) &&
            !io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_active) { // adquirente inativa
            return false;
        }
        
        return true;
    }
    
    public void AcquirerActive(boolean ab_active) throws DalbeTorConfiguracaoPesquisarException {
        UniqueAcquirerVerify();
        
        io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_configuracao.ib_active = ab_active;
    }
    
    public boolean ContainsAcquirer(String as_rede) {
        boolean lb_encontrada = false;
        
        // Stops at the first match. A stored network whose name is null throws
        // NullPointerException.
        for (int ln = 0;
             (ln < in_rede_index.length) && !lb_encontrada;
             ln++) {
            lb_encontrada =
                io_cfg_data.io_cfg_parametro[in_rede_index[ln]]
                    .io_valor_loja_rede.is_rede.equals(as_rede);
        }
        
        return lb_encontrada;
    }
    
    public boolean Commit() {
        boolean lb_return = false;
        
        try {
            DalbeTorUtil.ConfigurationToFile(io_cfg_data);
            
            lb_return = true;
        } catch (Exception e) {
            // Any failure while writing the configuration is printed and reported only as false.
            e.printStackTrace();
        }
        
        return lb_return;
    }
    
    public DalbeTorValorLojaRedeConfiguracao.Mensagem MensagemGet(Short an_message_code) {
        DalbeTorValorLojaRedeConfiguracao.Mensagem lo_return = null;
        
        // Looks only at the first parametro entry and returns its first message with an equal
        // code. Entries without a code are skipped, and a null code returns null.
        if ((an_message_code != null) &&
            (io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem != null)) {
            for (int ln = 0;
                 ln < io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem.length;
                 ln++) {
                if ((io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem[ln].in_mensagem_codigo
                        != null) &&
                    io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem[ln].in_mensagem_codigo
                        .equals(an_message_code)) {
                    lo_return =
                        io_cfg_data.io_cfg_parametro[0].io_valor_loja_rede.io_mensagem[ln];
                    
                    break;
                }
            }
        }
        
        return lo_return;
    }
    
    /**
     * Snapshot of the filter state, restored by StateRecovery so a search can be retried from this
     * point.
     */
    public class DalbeTorConfiguracaoPesquisarState {
        private final int[][] in_parametro_index, in_bits_index;
        private final ArrayList io_vt_parametro_states, io_vt_bits_states, io_vt_rede_states;
        private final int[] in_rede_index;
        private final Object[] is_formas_pagamentos, is_financiador;
        private final DalbeTorTransacao io_transaction;
        private final int in_estado_atual;
        
        private DalbeTorConfiguracaoPesquisarState() {
            super();
            
            in_parametro_index = (int[][]) DalbeTorConfiguracaoPesquisar.this.in_parametro_index.clone();
            in_rede_index = (int[]) DalbeTorConfiguracaoPesquisar.this.in_rede_index.clone();
            // clone copies only the outer array. The int[] rows stay shared with the live fields,
            // and the same holds for the elements copied by CloneIndex2. Null index or payment
            // arrays make this constructor throw NullPointerException.
            in_bits_index = (int[][]) DalbeTorConfiguracaoPesquisar.this.in_bits_index.clone();
            
            io_vt_parametro_states = DalbeTorConfiguracaoPesquisar.this.CloneIndex2(DalbeTorConfiguracaoPesquisar.this.io_vt_parametro_states);
            io_vt_rede_states = DalbeTorConfiguracaoPesquisar.this.CloneIndex1(DalbeTorConfiguracaoPesquisar.this.io_vt_rede_states);
            io_vt_bits_states = DalbeTorConfiguracaoPesquisar.this.CloneIndex2(DalbeTorConfiguracaoPesquisar.this.io_vt_bits_states);
            
            is_formas_pagamentos = (Object[]) DalbeTorConfiguracaoPesquisar.this.is_formas_pagamentos.clone();
            is_financiador = (Object[]) DalbeTorConfiguracaoPesquisar.this.is_financiador.clone();
            in_estado_atual = DalbeTorConfiguracaoPesquisar.this.in_estado_atual;
            io_transaction = (DalbeTorTransacao) DalbeTorConfiguracaoPesquisar.this.io_transaction.clone();
        }
    }
        
    public DalbeTorConfiguracaoPesquisarState StateGet() {
        return new DalbeTorConfiguracaoPesquisarState();
    }
        
    public void StateRecovery(DalbeTorConfiguracaoPesquisarState ao_state) {
        // The snapshot's own arrays and lists become the live ones, not copies. Anything later
        // changed in place through this object is also changed in the snapshot.
        in_parametro_index = ao_state.in_parametro_index;
        in_rede_index = ao_state.in_rede_index;
        in_bits_index = ao_state.in_bits_index;
        
        io_vt_parametro_states = ao_state.io_vt_parametro_states;
        io_vt_rede_states = ao_state.io_vt_rede_states;
        io_vt_bits_states = ao_state.io_vt_bits_states;
        
        is_formas_pagamentos = ao_state.is_formas_pagamentos;
        is_financiador = ao_state.is_financiador;
        in_estado_atual = ao_state.in_estado_atual;
        io_transaction = ao_state.io_transaction;
    }
    
    private ArrayList CloneIndex2(ArrayList ao_index) {
        ArrayList ln_return = (ArrayList) ao_index.clone();
        
        for (int ln = 0; ln < ln_return.size(); ln++) {
            ln_return.set(ln, ((int[][]) ao_index.get(ln)).clone());
        }
        
        return ln_return;
    }
    
    private ArrayList CloneIndex1(ArrayList ao_index) {
        ArrayList ln_return = (ArrayList) ao_index.clone();
        
        for (int ln = 0; ln < ln_return.size(); ln++) {
            ln_return.set(ln, ((int[]) ao_index.get(ln)).clone());
        }
        
        return ln_return;
    }

    public void TransactionToFilter() throws DalbeTorConfiguracaoPesquisarException {
        TransactionToFilter(io_transaction);
    }
    
    public void TransactionToFilter(DalbeTorTransacao ao_transaction) throws DalbeTorConfiguracaoPesquisarException {
        // A null transaction leaves all indexes unchanged.
        if (ao_transaction != null) {
            DalbeTorTransacao.TransacaoCartao lo_transacao_cartao =
                ao_transaction.TransacaoCartaoGet();
        
            if (ao_transaction.is_tipo != null) {
                // The type filter runs first, and every card and payment filter depends on it.
                // Financier and installment filters run only when the previous payment field is
                // present.
                TransacaoTipoFiltrar(ao_transaction.is_tipo);
            
                if ((lo_transacao_cartao != null) && (lo_transacao_cartao.ih_cartao_numero != null)) {
                    // Caso a transacao contenha o numero do cartao ja executa o filtro...
                    
                    CartaoNumeroFiltrar(new String(lo_transacao_cartao.ih_cartao_numero));
                    CartaoNumeroParametroFiltrar(new String(lo_transacao_cartao.ih_cartao_numero));
                    
                    CartaoEntradaTipoFiltrar(lo_transacao_cartao.is_entrada, null, false, null);
                
                    // The last-4-digits and security-code checks run after the number and
                    // entry-type filters, so they decide only on the configurations still left.
                    Ultimos4DigitosFiltrar(Ultimos4DigitosNecessidadeVerificar());      
                    CodigoSegurancaFiltrar(CodigoSegurancaNecessidadeVerificar());
                
                    if (lo_transacao_cartao.id_validade != null) {
                        CartaoDataValidadeFiltrar(lo_transacao_cartao.id_validade);
                    }
                }
            
                if (ao_transaction.is_pagamento != null) {
                    TransacaoPagamentoFormaFiltrar(ao_transaction.is_pagamento);
                
                    if (ao_transaction.is_financiado != null) {
                        TransacaoFinanciadorFiltrar(ao_transaction.is_financiado);
                    
                        if (ao_transaction.in_parcelas != null) {
                            // shortValue keeps only the low 16 bits, so a count above 32767 wraps,
                            // e.g. 40000 becomes -25536.
                            TransacaoParcelaFiltrar(new Short(ao_transaction.in_parcelas.shortValue()));
                        }
                    }
                }
            }
        }
    }

    public void CartaoValidadeConsistir(VeSDate ad_cartao_validade,
                                        boolean ab_cartao_lido) throws DalbeTorConfiguracaoPesquisarException {
       // Usando MASK para retirar a hora que vem do objeto Date...
       
       VeSPeriod lo_period = new VeSPeriod(20L, 
                                                 0L, 0L, 0L, 0L, 0L, 0L);
       
       final String MASK = "dd/MM/yyyy";
       
       // Formatting and reparsing with MASK drops the time of day. The same period is then
       // subtracted and added to build a window around today.
       VeSDate ld_data_atual =
            new VeSDate(new VeSDate().toString(MASK), MASK),
               
               ld_data_limite_inferior =
                    ld_data_atual.subtract(lo_period),
               
               ld_data_limite_superior =
                    ld_data_atual.add(lo_period);
       
       // The limits are taken from today's full date first. Only afterwards is each one moved to
       // day 1, so comparisons work on the month.
       ld_data_atual.setDate(1);
       ld_data_limite_superior.setDate(1);
       ld_data_limite_inferior.setDate(1);
       
       // Only the first selected network decides which branch runs. in_rede_index must hold at
       // least one entry.
       if (io_cfg_data.io_cfg_parametro[in_rede_index[0]].io_valor_loja_rede.is_rede
               .equals(DalbeTorUtil.TRANSACAO_REDE_AMEX)) {
           // AMEX: validade nao pode estar vencida nem passar do limite superior do intervalo
           
           if (ad_cartao_validade.compareTo(ld_data_atual) < 0) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(49),
                           false)
               );
           }

           // The AMEX branch has no lower limit beyond expiry and reports an over-long validity
           // with its own message, 65.
           if (ad_cartao_validade.compareTo(
                   (ld_data_atual.add(
                       new VeSPeriod(20L, 0L, 0L, 0L, 0L, 0L, 0L)))) > 0) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(65),
                           false)
               );
           }
       } else {
           // The window check comes before the expiry check, so a date below the lower limit
           // reports message 48 rather than 49.
           if (ad_cartao_validade.after(ld_data_limite_superior) ||
               ad_cartao_validade.before(ld_data_limite_inferior)) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(48),
                           false)
               );
           }
       
           if (ad_cartao_validade.compareTo(ld_data_atual) < 0) {
               throw new DalbeTorConfiguracaoPesquisarException(
                   RedeMensagemEspecificaGet(
                       DalbeTorMessageOld.MessageGet(49),
                           false)
               );
           }
       }
    }

    public VeSDate CartaoValidadeConsistir(String as_cartao_validade,
                                           String as_mascara,
                                           boolean ab_verificar_vencimento) throws DalbeTorConfiguracaoPesquisarException {
        VeSDate ld_cartao_validade = null;
        
        try {
            ld_cartao_validade =
                new VeSDate(as_cartao_validade,
                            as_mascara);
        } catch (IllegalArgumentException ao_ex_invalid_argument) {
            // A string that does not parse under the mask becomes message 30, with the parse error
            // kept as cause.
            throw new DalbeTorConfiguracaoPesquisarException(
                RedeMensagemEspecificaGet(
                    DalbeTorMessageOld.MessageGet(30),
                                                                             false),
                ao_ex_invalid_argument);
        }
        
        // When the flag is false the date is only parsed, and an expired or out-of-window validity
        // is returned unchecked.
        if (ab_verificar_vencimento) {
            CartaoValidadeConsistir(ld_cartao_validade, true);
        }
       
       return ld_cartao_validade;
    }
    static final class DalbeTorConfiguracaoColetaCombinacao extends DalbeTorConfiguracaoCombinacao {
        public static final Object RESULTADO_COLETA_MANDATORIA = "Mandatório",
                                   RESULTADO_COLETA_DEPENDENTE = "Dependente",
                                   RESULTADO_COLETA_IGNORADA   = "Ignorada";
                                   
        protected DalbeTorConfiguracaoColetaCombinacao(int[] an_rede_index, DalbeTorConfiguracaoData ao_cfg_data) {
            super(an_rede_index, ao_cfg_data);
        }
        
        public boolean Add(String as_rede, int an_level, Object ao_value) {
            if (ao_value != null) {
                // The cast makes any non-Boolean value fail with ClassCastException. Null passes
                // through unchanged.
                ao_value = ((Boolean) ao_value).booleanValue();
            }
            
            return super.Add(as_rede, an_level, ao_value);
        }
        
        protected VeSCombination InternalCombinationNetGet() {
            return new VeSCombination(2) {
                protected boolean internalValueIsValid(Object ao_value) {
                    // Compares by identity, so only these constant objects are valid values. An
                    // equal string built elsewhere is rejected.
                    return ((ao_value == RESULTADO_COLETA_MANDATORIA) || (ao_value == RESULTADO_COLETA_DEPENDENTE));
                }
            };
        }
        
        protected VeSCombination InternalCombinationFinalGet() {
            return new VeSCombination(1) {
            };
        }
    }
    
    static final class DalbeTorConfiguracaoRelacaoCombinacao extends DalbeTorConfiguracaoCombinacao {
        public DalbeTorConfiguracaoRelacaoCombinacao(int[] an_rede_index, DalbeTorConfiguracaoData ao_cfg_data) {
            super(an_rede_index, ao_cfg_data);
        }
        
        protected VeSCombination InternalCombinationNetGet() {
            return new VeSCombination(2) {
            };
        }
        
        public boolean Add(String as_rede, int an_level, Object ao_value) {
            boolean lb_added = false;
            
            lb_added = super.Add(as_rede, an_level, ao_value);
            
            return lb_added;
        }
        
        protected VeSCombination InternalCombinationFinalGet() {
            return new VeSCombination(1) {
            };
        }
        
        public Object[] ArrayResult() throws VeSCombination.VeSInvalidCombinationException {
            // Result() must return an Object[], otherwise this throws ClassCastException.
            return (Object[]) Result();
        }
    }
}
