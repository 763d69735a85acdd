package dalbetor.client.graphic.transacao.conta;

import java.util.HashMap;

import lib.VeSVector;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

public class DalbeTorBotaoContaBaseGenerico extends DalbeTorBotaoBaseGenerico{
	
    private static final String TITULO = "Pagar";
	
    /**
    Construtor que chama o construtor da classe base passando o label do botão 
    */
    public DalbeTorBotaoContaBaseGenerico()
    {
        super(DalbeTorBotaoContaBaseGenerico.TITULO);
	// The button starts enabled only when the shared DalbeTorCampoBasico.PreConsistenciaFazer()
	// check returns false.
	this.setEnabled(!DalbeTorCampoBasico.PreConsistenciaFazer());
    }          
        
    @Override 
    public void DadoGravar() {}
    
    @Override 
    public boolean isCollect() {return true;}
    
    /**
    Efetua o pagamento das contas da transação.
 
    @exception DalbeTorProcessamentoException ocorre em situações que possam causar a interrupção do fluxo normal da aplicação ou impactar na segurança ou integridade dos dados lidos ou gravados.
    */        
    @Override 
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
    {
        // Pressing the button at pre-consistency time goes straight to payment. DadoGravar is left
        // empty.
        this.ContasPagar();
    }
            
    /**
    Método que verifica o status de multi-pagamentos. De acordo com o status, determina como deve ser feita a separação dos grupos e de contas a serem pagas dentro do grupo. Em seguida, envia os grupos para pagamento.
    */    
    public void ContasPagar() 
    { 
        HashMap lo_mp_grupo_multipagamento = new HashMap();
	VeSVector lo_vt_contas;
	DalbeTorTransacao.TransacaoConta lo_conta;
	int ln_length;

        // Status 2 and any unknown status throw before anything is sent for payment.
        switch(this.io_transaction_manager.io_datastore.TransacaoContaStatusMultiPagamentosVerificar())
        {
            // cada conta em um grupo próprio
            case 0:
		
		ln_length = this.io_transaction_manager.io_request.TransacaoContaQuantidadeGet();
		
                for(int ln_index = 0;ln_index < ln_length;ln_index++)
                {
                    lo_conta = this.io_transaction_manager.io_request.TransacaoContaGet(ln_index);
                    lo_vt_contas = new VeSVector(1);
                    // The key combines the payment type with the loop index so that accounts with
                    // the same type are not merged. Each vector holds exactly one account.
                    lo_mp_grupo_multipagamento.put(lo_conta.is_valor_pagamento_tipo + ln_index,lo_vt_contas);
                    lo_vt_contas.add(lo_conta);
		}
                break;

            // contas agrupadas pelo tipo de pagamento
            case 1:
		
                ln_length = this.io_transaction_manager.io_request.TransacaoContaQuantidadeGet();
		
		for(int ln_index = 0;ln_index < ln_length;ln_index++)
                {
                    lo_conta = this.io_transaction_manager.io_request.TransacaoContaGet(ln_index);
                    // The first account of a payment type creates its group. Later accounts of
                    // that type are appended in request order.
                    lo_vt_contas = (VeSVector)lo_mp_grupo_multipagamento.get(lo_conta.is_valor_pagamento_tipo);

			if (lo_vt_contas == null)
			{
				lo_vt_contas = new VeSVector();
				lo_mp_grupo_multipagamento.put(lo_conta.is_valor_pagamento_tipo, lo_vt_contas);
			}
			
			lo_vt_contas.add(lo_conta);
		}
		break;

	    case 2:
                throw new RuntimeException("Opção não implementada: Multi-Pagamento com Contas Selecionadas pelo Operador.");

            default:
                throw new RuntimeException("Opção inválida. Status de Multi-Pagamento não definido.");
        }	

        // The groups reach TransactionBillsPay in HashMap value order, which is not defined, so
        // groups may be paid in any order. Accounts inside a group keep request order. With no
        // accounts, an empty array is still passed.
        VeSVector[ ] lo_grupo_multipagamento = new VeSVector[lo_mp_grupo_multipagamento.size()];
        lo_mp_grupo_multipagamento.values().toArray(lo_grupo_multipagamento);
	
	this.io_transaction_manager.TransactionBillsPay(lo_grupo_multipagamento);
    }
}
