package dalbetor.structure;
import java.util.ArrayList;
import java.util.Map;
import lib.type.VeSDate;
import lib.type.VeSInteger;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.VeSCombination;
import dalbetor.exception.DalbeTorProcessamentoException;

public final class DalbeTorConfiguracaoPesquisar
           {
   /**
    * Indices into io_cfg_parametro, one per network taking part.
    */
   private int[] in_rede_index;
   /**
    * Each entry is {parameter, loja bits, flow} indices. The filters only ever shrink this set.
    */
   private int[][] in_bits_index = null;
   /**
    * Each entry is {parameter, loja parameter} indices.
    */
   private int[][] in_parametro_index;
   private DalbeTorTransacao io_transaction;
   private DalbeTorConfiguracaoData io_cfg_data;
   private DalbeTorConfiguracaoPesquisarIndexManager io_parametro_index_manager;
   /**
    * Selects, in CartaoDataValidadeVerificar, between per-parameter flags and a TRUE vote per
    * network.
    */
   private boolean ib_parametro_usar = false;
   
   public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException
          {
      DalbeTorConfiguracaoPesquisarException(String as_message, Throwable ao_th_throwable)
              {
         super(as_message, ao_th_throwable);
         return;
      }

      public DalbeTorConfiguracaoPesquisarException(String as_message)
              {
         super(as_message);
         return;
      }

      public DalbeTorConfiguracaoPesquisarException(Throwable ao_th_throwable)
              {
         super(ao_th_throwable);
         return;
      }
      
   }
   
   /**
    * Decides whether the security code must be collected and returns true for any result other
    * than RESULTADO_COLETA_IGNORADA. If the card entry mode is null, nothing is combined and it
    * returns false without touching in_bits_index.
    */
   public boolean CodigoSegurancaNecessidadeVerificar() throws DalbeTorConfiguracaoPesquisarException
          {
      boolean lb_collect = false;
      
      if (this.io_transaction.TransacaoCartaoGet().is_entrada != null)
         {
         DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         lo_combinacao.Add
         (
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            is_rede,
            0,
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            io_fluxos[this.in_bits_index[ln_index][2]].
            codigo_seguranca.ib_collect
         );
      // Each parameter adds a source-1 vote chosen by entry mode. For "Digitado", a Convcard track
      // format with a 13-long track 2 forces FALSE; otherwise the typed-card CVV2 flag is used.
      // For "Magnético", the same Convcard rule is tested first, then Banrisul after at least one
      // chip fallback forces TRUE, and otherwise the read-card flag is used. For "Circuito
      // Integrado" the chip flag is used. Any other entry mode adds null.
      for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++)
         lo_combinacao.Add
         (
            this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
            io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
            is_rede,
            1,
            "Digitado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
               (((this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato != null) &&
               "Convcard".equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato) &&
               (this.io_transaction.TransacaoCartaoGet().ih_cartao_trilha2 != null)) &&
               (this.io_transaction.TransacaoCartaoGet().ih_cartao_trilha2.length == 13)?
               Boolean.FALSE:
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               ib_cartao_digitado_cvv2_digitar):
            "Magnético".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
               (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato != null &&
               "Convcard".equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_trilha_formato) &&
               (this.io_transaction.TransacaoCartaoGet().ih_cartao_trilha2.length == 13)?
               Boolean.FALSE:
               (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_rede.equals(DalbeTorUtil.TRANSACAO_REDE_BANRISUL) &&
               this.io_transaction.TransacaoCartaoGet().FallbackChipCount() > 0)?
               Boolean.TRUE:
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               ib_cartao_lido_cvv2_digitar):
            "Circuito Integrado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               ib_cartao_chip_cvv2_digitar:
            null
         );
      try
        {
         Object lo_resultado = lo_combinacao.Result();

         // MANDATORIA also counts as collect, so MANDATORIA and the other non-ignored results both
         // return true.
         lb_collect = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);
         // A mandatory result leaves in_bits_index and the state as they are. Any other result
         // narrows the bit maps to those whose flag matches the decision, and that narrowing may
         // throw.
         if (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_MANDATORIA)
            this.CodigoSegurancaFiltrar(lb_collect);
         }
      catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
        {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Problemas na verificação de coleta do campo 'Código de Segurança'.",
                  ao_ex_combination
               );
         }
      }
     
      return lb_collect;
   }
   
   private void CodigoSegurancaFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
          {
      ArrayList lo_vt_buffer = new ArrayList();
      
      // Keeps only the bit maps whose flow collects the security code exactly as decided. For
      // example, {{0,2,1},{3,0,0}} with only the second flag true, filtered on true, becomes
      // {{3,0,0}}.
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         {
         if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
             io_valor_loja_bits[this.in_bits_index[ln_index][1]].
             io_fluxos[this.in_bits_index[ln_index][2]].
             codigo_seguranca.ib_collect == ab_coletado)
            lo_vt_buffer.add(this.in_bits_index[ln_index]);
         }
      if (!lo_vt_buffer.isEmpty())
         {
         // Built in a local array so that in_bits_index keeps its old contents when the exception
         // below is thrown.
         int[][] ln_bits_index = new int[lo_vt_buffer.size()][];

         lo_vt_buffer.toArray(ln_bits_index);
         this.in_bits_index = ln_bits_index;
         // The state advances only after a non-empty narrowing.
         this.EstadoProximoIr();
         }
      else
         {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Não há mapa de BITs para continuar a transação."
               );
         }
      }   

   /**
    * Same narrowing as for the security code, on the ticket-number flag. The field is replaced
    * only when at least one entry matches.
    */
   public void TransacaoTicketFiltrar(boolean ab_coletado) throws DalbeTorConfiguracaoPesquisarException
          {
      ArrayList lo_vt_buffer = new ArrayList();
      
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         {
         if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
             io_valor_loja_bits[this.in_bits_index[ln_index][1]].
             io_fluxos[this.in_bits_index[ln_index][2]].
             numero_ticket.ib_collect == ab_coletado)
            lo_vt_buffer.add(this.in_bits_index[ln_index]);
         }
      if (!lo_vt_buffer.isEmpty())
         {
         this.in_bits_index = new int[lo_vt_buffer.size()][];
         lo_vt_buffer.toArray(this.in_bits_index);
         this.EstadoProximoIr();
         }
      else
         {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Não há mapa de BITs para continuar a transação."
               );
         }
      }   
   
   /**
    * Runs only the expiry check for read cards. A valid date changes nothing. An unsupported card
    * type throws IllegalArgumentException whether or not the date was valid.
    */
   private void CartaoLidoDataValidadeFiltrar(VeSInteger an_cartao_tipo, VeSDate ad_cartao_validade) throws DalbeTorConfiguracaoPesquisarException
          {
      DalbeTorConfiguracaoPesquisarException lo_ex_cartao_validade = null;
      
      try
        {
         // The validation failure is held rather than thrown, so the matching parameters can be
         // dropped first. It is rethrown only if the commit fails.
         this.CartaoValidadeConsistir(ad_cartao_validade, true);
         }
      catch (DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar)
        {
         lo_ex_cartao_validade = ao_ex_pesquisar;
         }
      // An invalid expiry date drops the parameters that require checking it
      if (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_MAGNETICO) == 0)
        {
         if (lo_ex_cartao_validade != null)
           {
            // A null verify flag counts as false, so that parameter is kept.
            this.io_parametro_index_manager.ArrayIndexLoop
                  (
                     new ArrayIndexLoopInteraction(null)
                     {
                        @Override
                        public void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
                               {
                           int[] ln_index = (int[])ao_index;

                           if (io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_lido_verificar != null &&
                               io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_lido_verificar)
                              IndexDrop();                               
                           return;
                        }
                        
                     },
                     true
                  );
            try
              {
               this.io_parametro_index_manager.Commit(true);
               this.EstadoProximoIr();
               }
            catch (DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar)
              {
               // The commit's own exception is discarded, and the caller sees the expiry-date
               // error instead.
               throw lo_ex_cartao_validade;
               }
            }
         }
      else if ((an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_EASY_ENTRY) == 0) ||
               (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_EMV) == 0) ||
               (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_TIBC_V1) == 0) ||
               (an_cartao_tipo.compareTo(DalbeTorPinpad.CARTAO_TIPO_TIBC_V3) == 0))
        {
         if (lo_ex_cartao_validade != null)
           {
            // Same rule as the magnetic branch, but for easy-entry, EMV and TIBC cards, using the
            // chip verify flag.
            this.io_parametro_index_manager.ArrayIndexLoop
                  (
                     new ArrayIndexLoopInteraction(null)
                     {
                        @Override
                        public void InteractionExecute(int an_interaction_counter, Object ao_index, Map ao_mp_variables) throws DalbeTorConfiguracaoPesquisarException
                               {
                           int[] ln_index = (int[])ao_index;

                           if (io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_chip_verificar != null &&
                               io_cfg_data.io_cfg_parametro[ln_index[0]].
                               io_valor_loja_parametro[ln_index[1]].
                               ib_cartao_validade_chip_verificar)
                              IndexDrop();                               
                           return;
                        }
                        
                     },
                     true
                  );
            try
              {
               this.io_parametro_index_manager.Commit(true);
               this.EstadoProximoIr();
               }
            catch (DalbeTorConfiguracaoPesquisarException ao_ex_pesquisar)
              {
               throw lo_ex_cartao_validade;
               }
            }
         }
      else
         throw new IllegalArgumentException
               (
                  "'an_cartao_tipo' inválido ("+an_cartao_tipo.format()+")"
               );
      }
      
   /**
    * Reads only the first remaining parameter entry, so in_parametro_index must hold at least one.
    * Chip uses the chip flag, "Magnético" the read-card flag, and any other entry mode, including
    * null, the typed-card flag. A null flag yields false.
    */
   public boolean CartaoDataValidadeConsistir() throws DalbeTorConfiguracaoPesquisarException
          {
      return ("Circuito Integrado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada) ?
                 (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_chip_verificar != null
                  &&
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_chip_verificar.booleanValue()) : "Magnético".equals(this.io_transaction.TransacaoCartaoGet().is_entrada) ?
                 (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_lido_verificar != null
                  &&
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].io_valor_loja_parametro[this.in_parametro_index[0][1]].
                  ib_cartao_validade_lido_verificar.booleanValue()) : (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                                                                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                                                                  ib_cartao_validade_digitado_verificar != null
                                                                  &&
                                                                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].
                                                                  io_valor_loja_parametro[this.in_parametro_index[0][1]].
                                                                  ib_cartao_validade_digitado_verificar.booleanValue()));
      }
   
   public boolean CartaoChipDataValidadeConsistir() throws DalbeTorConfiguracaoPesquisarException
          {
      // Only AMEX goes on to check the entry-mode flags; every other network returns false.
      return (DalbeTorUtil.TRANSACAO_REDE_AMEX.equals(this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[0][0]].io_valor_loja_parametro[this.in_parametro_index[0][1]].is_rede) &&
              this.CartaoDataValidadeConsistir());
      }
   
   /**
    * Decides whether the card expiry date must be collected. Bit maps vote as source 0 and
    * parameters as source 1.
    */
   public boolean CartaoDataValidadeVerificar() throws DalbeTorConfiguracaoPesquisarException
          {
      DalbeTorConfiguracaoColetaCombinacao lo_combinacao = new DalbeTorConfiguracaoColetaCombinacao(this.in_rede_index, this.io_cfg_data);
      
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         lo_combinacao.Add
         (
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            is_rede,
            0,
            this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            io_fluxos[this.in_bits_index[ln_index][2]].
            cartao_validade.ib_collect
         );
      // With parameters in use, each parameter votes with its entry-mode flag, and cash payment
      // adds a FALSE vote for Redecard. Without them, every network in in_rede_index votes TRUE.
      if (this.ib_parametro_usar)
        {
         for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++)
            lo_combinacao.Add
            (
               this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
               io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
               is_rede,
               1,
               "Circuito Integrado".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                  io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                  ib_cartao_chip_validade_digitar:
               "Magnético".equals(this.io_transaction.TransacaoCartaoGet().is_entrada)?
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                  io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                  ib_cartao_lido_validade_digitar:
                  this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                  io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                  ib_cartao_digitado_validade_digitar
            );
         if (this.ContaPagamentoDinheiro())
            lo_combinacao.Add
            (
               DalbeTorUtil.TRANSACAO_REDE_REDECARD,
               1,
               Boolean.FALSE
            );
         }
      else
         for (int ln_index = 0; ln_index < this.in_rede_index.length; ln_index++)
            lo_combinacao.Add
            (
               this.io_cfg_data.io_cfg_parametro[this.in_rede_index[ln_index]].
               io_valor_loja_rede.is_rede,
               1,
               Boolean.TRUE
            );
      try
        {
         Object lo_resultado = lo_combinacao.Result();
         boolean lb_collect = (lo_resultado != DalbeTorConfiguracaoColetaCombinacao.RESULTADO_COLETA_IGNORADA);

         // When no collection is needed, the bit maps are narrowed at once to those that do not
         // collect the date. When it is needed, narrowing is left to a later call with the
         // collected date.
         if (!lb_collect)
            this.CartaoDataValidadeFiltrar(null);
         return lb_collect;
         }
      catch (VeSCombination.VeSInvalidCombinationException ao_ex_combination)
        {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Problemas na verificação de coleta do campo 'Validade do Cartão'.",
                  ao_ex_combination
               );
         }
      }
   
   /**
    * A null date means not collected. The given date is returned unchanged.
    */
   public VeSDate CartaoDataValidadeFiltrar(VeSDate ad_cartao_validade) throws DalbeTorConfiguracaoPesquisarException
          {
      boolean lb_coletado = (ad_cartao_validade != null);
      boolean lb_data_validade_ok = lb_coletado;
      
      if (lb_coletado)
         {
         if (this.CartaoDataValidadeConsistir())
           {
            // Visanet captures skip the date validation even when consistency is required.
            // Elsewhere an invalid date throws before anything is narrowed.
            if (!this.RedeNomeCapturar().equals(DalbeTorUtil.TRANSACAO_REDE_VISANET))
               this.CartaoValidadeConsistir(ad_cartao_validade, false);
            }
         }
      {
      ArrayList lo_vt_buffer = new ArrayList();
      boolean lb_parametro_usar = false;
      
      for (int ln_index = 0; ln_index < this.in_bits_index.length; ln_index++)
         {
         // Becomes true once any bit map asks for mandatory parameters, and further entries are no
         // longer read for it.
         if (!lb_parametro_usar)
            lb_parametro_usar = this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
            io_valor_loja_bits[this.in_bits_index[ln_index][1]].
            ib_parametro_obrigatorio_usar;
         if (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln_index][0]].
             io_valor_loja_bits[this.in_bits_index[ln_index][1]].
             io_fluxos[this.in_bits_index[ln_index][2]].
             cartao_validade.ib_collect == lb_coletado)
            lo_vt_buffer.add(this.in_bits_index[ln_index]);
         }
      if (!lo_vt_buffer.isEmpty())
         {
         int[][] ln_bits_index = new int[lo_vt_buffer.size()][];

         lo_vt_buffer.toArray(ln_bits_index);
         // The buffer is reused for the parameter entries, so the kept bit maps must be cleared
         // out first.
         lo_vt_buffer.clear();

        {
         String ls_cartao_entrada = this.io_transaction.TransacaoCartaoGet().is_entrada;

         // Parameters are narrowed only when a date was collected, some bit map requires
         // parameters, and the payment is not cash.
         if (lb_coletado && lb_parametro_usar && !this.ContaPagamentoDinheiro())
           {
            for (int ln_index = 0; ln_index < this.in_parametro_index.length; ln_index++)
               {
               if ((!lb_coletado &&
                    ((ls_cartao_entrada == "Circuito Integrado" &&
                      (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_chip_validade_digitar == null ||
                       this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_chip_validade_digitar.booleanValue() == lb_coletado)) ||
                     (ls_cartao_entrada == "Magnético" &&
                      (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_lido_validade_digitar == null ||
                       this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_lido_validade_digitar.booleanValue() == lb_coletado)) ||
                     (ls_cartao_entrada == "Digitado" &&
                      (this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_digitado_validade_digitar == null ||
                       this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                       io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                       ib_cartao_digitado_validade_digitar.booleanValue() == lb_coletado))))
                   ||
                   lb_data_validade_ok ||
                   (ls_cartao_entrada == "Digitado" &&
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_digitado_verificar != null &&
                    !this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_digitado_verificar) ||
                   (ls_cartao_entrada == "Magnético" &&
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_lido_verificar != null &&
                    !this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_lido_verificar) ||
                   (ls_cartao_entrada == "Circuito Integrado" &&
                    this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_chip_verificar != null &&
                    !this.io_cfg_data.io_cfg_parametro[this.in_parametro_index[ln_index][0]].
                    io_valor_loja_parametro[this.in_parametro_index[ln_index][1]].
                    ib_cartao_validade_chip_verificar))
                  lo_vt_buffer.add(this.in_parametro_index[ln_index]);
               }
            // An empty parameter result throws before in_bits_index is replaced, so both index
            // sets stay as they were.
            if (!lo_vt_buffer.isEmpty())
              {
               this.in_parametro_index = new int[lo_vt_buffer.size()][];
               lo_vt_buffer.toArray(this.in_parametro_index);
               }
            else
               throw new DalbeTorConfiguracaoPesquisarException
                     (
                        "Não há PARÂMETROS para continuar a transação."
                     );
            }
         }

         // Assigned only after the parameter step succeeds, so a failure leaves the earlier bit
         // maps in place.
         this.in_bits_index = ln_bits_index;
         this.EstadoProximoIr();
         }
      else
         {
         throw new DalbeTorConfiguracaoPesquisarException
               (
                  "Não há mapa de BITs para continuar a transação."
               );
         }
      return ad_cartao_validade;
      }
      }
 
   /**
    * True as soon as any remaining bit map names a card entry. An empty in_bits_index gives false.
    */
   public boolean CartaoEntradaDisponivelGet()
          {
      boolean lb_tem_cartao_entrada = false;
      int ln = 0;
      
      while (ln < this.in_bits_index.length && !lb_tem_cartao_entrada)
        {
         lb_tem_cartao_entrada = (this.io_cfg_data.io_cfg_parametro[this.in_bits_index[ln][0]].
                                  io_valor_loja_bits[this.in_bits_index[ln][1]].
                                  is_cartao_entrada != null);
         ln++;
         }
      return lb_tem_cartao_entrada;
      }
   }
