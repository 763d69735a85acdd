/*
 * Asks for the last four digits of a card number and compares them with the tail of the number
 * given to the constructor, either through the window's Enter key or through the automation
 * exchange in DadoColetar. Both paths end in Confirm or Cancel, which set ib_confirm and close the
 * window, so WasConfirmed is meaningful once the window is gone. Escape asks before closing, and
 * the window close event cancels.
 */
package dalbetor.client.graphic.transacao.cartao;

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
import lib.graphic.VeSTextField;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorWindowCartao4UltimosNumeros extends VeSWindowResponse
{
	private VeSTextField io_tf_4digitos;
	
	/**
	 * With these values LABEL2_Y is 30, TEXTFIELD_Y is 10 + 20 + 20 + 10 = 60, and TEXTFIELD_X is
	 * (195 + 20 - 80) / 2 = 67 after integer division, which centres the 80-wide field across the
	 * 215-wide window.
	 */
	private final static int
		MARGEM_HORIZONTAL = 10,
		MARGEM_VERTICAL = 10,
		LABEL1_X = MARGEM_HORIZONTAL,
		LABEL1_Y = MARGEM_VERTICAL,
		LABEL1_W = 195,
		LABEL1_H = 20,
		LABEL2_X = MARGEM_HORIZONTAL,
		LABEL2_Y = MARGEM_VERTICAL + LABEL1_H,
		LABEL2_W = LABEL1_W,
		LABEL2_H = LABEL1_H,
		TEXTFIELD_W = 80,
		TEXTFIELD_H = 40,
		TEXTFIELD_X = (LABEL1_W + 2*MARGEM_HORIZONTAL - TEXTFIELD_W)/2,
		TEXTFIELD_Y = MARGEM_VERTICAL + LABEL1_H + LABEL2_H + MARGEM_VERTICAL;
	
	private final static Font
		FONTE_LABEL = new Font(null, Font.BOLD, 15),
		FONTE_TEXTFIELD = new Font(null, Font.BOLD, 30);
	
	private final DalbeTorClientTransactionManager io_transaction_manager;
	private final String is_cartao_numero;
	/**
	 * False until Confirm runs; Cancel and the dispose override reset it, so any dispose call made
	 * after Confirm clears the confirmation.
	 */
	private boolean ib_confirm;
	
	public DalbeTorWindowCartao4UltimosNumeros
	(
		DalbeTorClientTransactionManager ao_transaction_manager,
		String as_cartao_numero
	)
	{
		super("Verificação 4 últimos dígitos", LABEL1_W + 2*MARGEM_HORIZONTAL, 130);
		
		this.io_transaction_manager = ao_transaction_manager;
		this.is_cartao_numero = as_cartao_numero;
		
		VeSLabel lo_lb_rotulo1 = new VeSLabel(LABEL1_X, LABEL1_Y, LABEL1_W, LABEL1_H, "Digite os 4 últimos dígitos"); lo_lb_rotulo1.setFont(FONTE_LABEL); lo_lb_rotulo1.setHorizontalAlignment(SwingConstants.CENTER);
		VeSLabel lo_lb_rotulo2 = new VeSLabel(LABEL2_X, LABEL2_Y, LABEL2_W, LABEL2_H, "do número do cartão!"); lo_lb_rotulo2.setFont(FONTE_LABEL); lo_lb_rotulo2.setHorizontalAlignment(SwingConstants.CENTER);
		this.io_tf_4digitos = new VeSTextField(TEXTFIELD_X, TEXTFIELD_Y, TEXTFIELD_W, TEXTFIELD_H, 4, 1, 0); this.io_tf_4digitos.setFont(FONTE_TEXTFIELD); this.io_tf_4digitos.setHorizontalAlignment(SwingConstants.CENTER);
		
		this.io_tf_4digitos.addFocusListener
		(
			new FocusAdapter()
			{
				public void focusGained(FocusEvent ao_event)
				{
					// Selecting everything on focus lets new typing replace the previous entry.
					DalbeTorWindowCartao4UltimosNumeros.this.io_tf_4digitos.selectAll();
				}
			}
		);
		
		super.io_ct.add(lo_lb_rotulo1);
		super.io_ct.add(lo_lb_rotulo2);
		super.io_ct.add(this.io_tf_4digitos);
		
		this.io_tf_4digitos.addKeyListener
		(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent ao_event)
				{
					switch (ao_event.getKeyCode())
					{
						case 10: //enter
							String ls_4digitos = DalbeTorWindowCartao4UltimosNumeros.this.io_tf_4digitos.getText().trim();
							
							// Entries that are not exactly four characters after trimming are
							// ignored with no message, and the window stays open.
							if (ls_4digitos.length() == 4)
							{
								// Compared with the last four characters of is_cartao_numero; a
								// card number shorter than four characters makes substring throw
								// here.
								if (ls_4digitos.equals(DalbeTorWindowCartao4UltimosNumeros.this.is_cartao_numero.substring(DalbeTorWindowCartao4UltimosNumeros.this.is_cartao_numero.length() - 4)))
								{
									ao_event.consume();
									
									DalbeTorWindowCartao4UltimosNumeros.this.Confirm();
								}
								else
								{
									// On a mismatch the window stays open for another try; the
									// text comes from RedeMensagemEspecificaGet for
									// DalbeTorMessageOld.MessageGet(30).
									new VeSWindowException(new DalbeTorProcessamentoException(DalbeTorWindowCartao4UltimosNumeros.this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(30), false)));
								}
							}
							
							break;
						
						case KeyEvent.VK_ESCAPE:
							// The dialog defaults to NO_OPTION; on YES, dispose runs through the
							// Cancel override, so ib_confirm stays false.
							if (VBIWindowMessage.Show(null, DalbeTorWindowCartao4UltimosNumeros.this.io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14), false), 0, VBIWindowMessage.YES_NO_OPTIONS, VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION)
							{
								DalbeTorWindowCartao4UltimosNumeros.this.dispose();
								ao_event.consume();
							}
							else DalbeTorWindowCartao4UltimosNumeros.this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
							
							break;
					}
				}
			}
		);
		
		this.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					DalbeTorWindowCartao4UltimosNumeros.this.Cancel();
				}
			}
		);
	}
	
	public void InternalShow()
	{
		this.setVisible(true);
	}
	
	private void Cancel()
	{
		this.ib_confirm = false;
		
		super.dispose();
	}
	
	private void Confirm()
	{
		this.ib_confirm = true;
		
		// Calls the inherited dispose directly, because this class's dispose override would reset
		// ib_confirm to false.
		super.dispose();
	}
	
	public void dispose()
	{
		// Routes every outside dispose call through Cancel, so disposal by any path other than
		// Confirm reports unconfirmed.
		this.Cancel();
	}
	
	public boolean WasConfirmed()
	{
		return this.ib_confirm;
	}

	/**
	 * The loop ends at the returns below. Any exception is logged and ends the collection
	 * unconfirmed.
	 */
	public void DadoColetar()
	{				
		DalbeTorClientToAutomation 
			io_automation_send = new DalbeTorClientToAutomation(),
			io_automation_receive = new DalbeTorClientToAutomation();
		
		// Leaves only by return; a reply that fits no branch below, including a sequence mismatch,
		// loops and sends the prompt again with the same fields refilled.
		while (true)
		{
			try
			{
				io_automation_send.sequencial = new VeSInteger(10L);
				io_automation_send.retorno = new VeSInteger(0L);
				io_automation_send.automacao_coleta_mensagem = "Informe os quatro últimos digitos do cartão:";
				io_automation_send.automacao_coleta_tipo = "N";
				
				// A null reply from RetornoProcessar makes the field access below throw, and the
				// catch then ends the collection.
				DalbeTorClientAutomationInteraction.Send(io_automation_send, Integer.valueOf(9000), true, null);
				
				io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();

				//Existindo os dados de retorno e sequencial, a automação respondeu à coleta
				if (io_automation_receive.automacao_coleta_retorno != null && io_automation_receive.sequencial != null)
				{
					int ln_retorno = io_automation_receive.automacao_coleta_retorno.intValue();

					//Se foi retornado o dado digitado para conferência
					if (ln_retorno == DalbeTorUtil.RETURN_CODE_SUCESS_CONFIRMATION.intValue() && io_automation_send.sequencial.intValue() == io_automation_receive.sequencial.intValue())
					{
						String ls_4digitos = io_automation_receive.automacao_coleta_informacao;
						
						// Wrong digits end the collection unconfirmed, with no second try. A null
						// informacao throws here, and the handler below then ends the collection.
						if (ls_4digitos.length() == 4 && ls_4digitos.equals(DalbeTorWindowCartao4UltimosNumeros.this.is_cartao_numero.substring(DalbeTorWindowCartao4UltimosNumeros.this.is_cartao_numero.length() - 4)))
						{
							DalbeTorWindowCartao4UltimosNumeros.this.Confirm();
						}
						
						return;
					}
					else if (ln_retorno == DalbeTorUtil.RETURN_CODE_ERROR_INDEFINED.intValue() && io_automation_send.sequencial.intValue() == io_automation_receive.sequencial.intValue()) //Se foi identificada alguma inconsistência
					{
						//Pergunta se a transação deve ser cancelada
						io_automation_send.sequencial = new VeSInteger(11L);
						// The question goes out as sequence 11 with type X, and the two choices
						// travel in automacao_coleta_informacao.
						io_automation_send.automacao_coleta_retorno = new VeSInteger(0L);
						io_automation_send.automacao_coleta_mensagem = "Transação cancelada?";
						io_automation_send.automacao_coleta_tipo = "X";
						io_automation_send.automacao_coleta_informacao = "1-Sim,2-Não";
						
						DalbeTorClientAutomationInteraction.Send(io_automation_send, Integer.valueOf(4000), true, null); //envia a pergunta ao usuário
						
						// Both objects are reset after the question is sent; the next pass refills
						// the prompt fields at the top of the loop.
						io_automation_receive.Reset();
						io_automation_send.Reset();
						
						io_automation_receive = DalbeTorClientAutomationInteraction.RetornoProcessar();
						
						// Any answer other than 1, or no answer at all, leads back to the top of
						// the loop, and the digits are asked for again.
						if (io_automation_receive.automacao_coleta_informacao != null)
						{
							if (io_automation_receive.automacao_coleta_informacao.equals("1")) return; //cancela a coleta
							else if (io_automation_receive.automacao_coleta_informacao.equals("2")) continue; //solicita novamente os dígitos
						}
					}
				}
				else //retornou erro
				{
					// A reply carrying a message is echoed back as sequence 13 with return 9 and
					// ends the collection unconfirmed; a reply without one loops and asks again.
					if (io_automation_receive.automacao_coleta_mensagem != null && io_automation_receive.automacao_coleta_mensagem.length() > 0)
					{
						io_automation_send.Reset();
						io_automation_send.sequencial = new VeSInteger(13L);
						io_automation_send.automacao_coleta_retorno = new VeSInteger(9L);
						io_automation_send.automacao_coleta_mensagem = io_automation_receive.automacao_coleta_mensagem;

						DalbeTorClientAutomationInteraction.Send(io_automation_send, null, true, null); //confirmar o recebimento da mensagem de erro
						
						return;
					}
				}
			}
			catch (Exception ao_ex)
			{
				// Any failure, including the null and substring cases above, ends the collection
				// with ib_confirm left as it was.
				ao_ex.printStackTrace();
				
				return;
			}
		}
	}
}
