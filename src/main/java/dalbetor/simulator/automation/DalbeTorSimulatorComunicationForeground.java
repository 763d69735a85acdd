/*
 * Runs a test client that talks to a payment server over a socket. It sends a start request, then
 * an execute request filled in from the window's fields, then either a confirmation or a finish
 * request. A background thread reads each reply, shows it in the window and picks the next request
 * from the reply's service and fields. The thread and the builder methods share one
 * `io_automation` object, reused for both outgoing and incoming messages, along with the sequence
 * counters `in_sequencial` and `in_guarda_sequencial` and the last sent service
 * `is_servico_enviado`.
 */
package dalbetor.simulator.automation;

import java.awt.Color;

import lib.comm.VeSComm;
import lib.comm.VeSCommSocket;
import lib.graphic.VeSGui;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.common.DalbeTorUtil;

public class DalbeTorSimulatorComunicationForeground extends DalbeTorSimulatorAutomationInteraction {

	/**
	 * Connects using the given communication XML, starts the receive thread, pauses up to 3000 ms
	 * and then sends the start request with the current `in_sequencial`. Any exception is only
	 * printed, so the object can exist without a working connection.
	 */
	public DalbeTorSimulatorComunicationForeground(String as_xml_comunicacao, DalbeTorSimulatorWindowAutomation ao_window_automation)
	{
		this.io_window_automation = ao_window_automation;
		
		try {
			this.io_socket = new VeSCommSocket(as_xml_comunicacao);
			this.io_socket.Connect(null);	
			
			// `ThreadReceive` returns a new thread that has not been started, so `isAlive` is
			// false here and the start call below always runs.
			io_th_receive = ThreadReceive();
			
			if (!io_th_receive.isAlive()) 
			{
				 io_th_receive.start();
			}
			
			// The wait gives the connection up to three seconds before the first send; it returns
			// early only if some thread notifies on `io_socket`.
			synchronized (io_socket) {
				 try {
					 io_socket.wait(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			this.ServicoIniciarMontar(this.in_sequencial);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public Thread ThreadReceive()
	{
		// Each pass of the loop reads one reply, acts on it and clears the buffer. The loop stops
		// once this thread is interrupted.
		return new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				while (!io_th_receive.isInterrupted())
				{
					try
					{
						//##### Montar String do buffer aguardando receber algum dado.
						try
						{
							// The first read is given a timeout of 0. Further pieces are then
							// drained with a 100 ms timeout until none arrive, so a reply split
							// across several reads is joined before it is parsed.
							is_buffer_receive.append(new String(io_socket.ReceiveAny(new Long(0)).ih_buffer));
							VeSComm.VeSCommReceive lo_receive;
							while ((lo_receive = io_socket.ReceiveAny(new Long(100))) != null)
							{
								is_buffer_receive.append(new String(lo_receive.ih_buffer));
							}
						}
						catch (VeSComm.VeSCommNotConnectedException ex)
						{
							// After reconnecting and pausing, start is sent again with the current
							// number. The rest of this pass is skipped and the buffer is cleared.
							io_socket.Connect(null);
							synchronized (io_socket) {
								 try 
								 {
									 io_socket.wait(3000);
								 } 
								 catch (InterruptedException e) 
								 {
									e.printStackTrace();
								 }
							}
							// After reconnecting, the start request is sent again and `continue`
							// skips this pass. The `finally` block below still empties the buffer.
							ServicoIniciarMontar(in_sequencial);
							continue;
						}
						//####################################
						
						//##### RESET no io_automation, "Limpando dados recebidos anteriormente". 
						io_automation.Reset();
						//####################################
						
						//##### Setar buffer recebido no io_automation.
						io_automation.Set(is_buffer_receive.toString());
						//####################################
						
						//##### Adicionar no textarea o mensagem recebida.
						io_window_automation.io_ta_client.setText(io_window_automation.io_ta_client.getText() + "\r\n" + io_automation.toString());
						// Moving the caret to the end keeps the newest message in view.
						io_window_automation.io_ta_client.setCaretPosition(io_window_automation.io_ta_client.getText().length());												
						//####################################
						
						//##### Tratar retonos recebido do DalbeTor Server.
						if (DalbeTorUtil.SERVICO_CLIENT_GRUPO.containsKey(io_automation.servico))
						{
							
							// A start reply is checked by `ServicoIniciarDesmontar`. If it passes,
							// the execute request is sent. If it fails, only the error fields are
							// set and nothing is sent.
							if (DalbeTorUtil.SERVICO_CLIENT_INICIAR.equalsIgnoreCase(io_automation.servico))
							{
								if (ServicoIniciarDesmontar())
								{
									ServicoExecutarMontar();
								}
								else
								{
									io_automation.mensagem = new String[]{"Parametros invalidos"};
									io_automation.retorno = DalbeTorUtil.RETURN_CODE_ERROR_INVALID_PARAMETERS;
								}
							}
							else if (DalbeTorUtil.SERVICO_CLIENT_EXECUTAR.equalsIgnoreCase(io_automation.servico))
							{
								// A reply to execute that carries either receipt counts as
								// approved.
								if (io_automation.transacao_comprovante_1via != null || io_automation.transacao_comprovante_2via != null)
								{
									MensagensApresentar("TRANSAÇÃO APROVADA", Color.WHITE, Color.GREEN);
									
									// A reprint finishes at once. If the confirm checkbox is
									// ticked, the sequence is saved and the thread stops without
									// confirming. Otherwise the transaction is confirmed.
									if (VeSString.AcentoTirar(DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR).equalsIgnoreCase(TipoTransacaoGet()))
									{
										if (io_automation.transacao_comprovante_1via != null || io_automation.transacao_comprovante_2via != null)
										{
											MensagensApresentar("TRANSAÇÃO APROVADA", Color.WHITE, Color.GREEN);
										}
										ServicoFinalizarMontar();
									}
									else if (io_window_automation.io_cb_confirma.isSelected())
									{
										SequencialSet(io_automation.sequencial);
										// The interrupt takes effect at the next check of the loop
										// condition, once this pass and its `finally` have run.
										io_th_receive.interrupt();
									}
									else
									{
										TransacaoConfirmar();
									}
								}
								else
								{
									// With no receipt, the first server message, if present, is
									// shown and the session is finished.
									if (io_automation.mensagem != null) MensagensApresentar(io_automation.mensagem[0], Color.WHITE, Color.RED);
									//##### Finalizando servico.
									ServicoFinalizarMontar();
									//####################################
								}
							}
							else if (DalbeTorUtil.SERVICO_CLIENT_FINALIZAR.equalsIgnoreCase(io_automation.servico))
							{
								//##### Finalizar TESTEAUTOMATION.
								io_th_receive.interrupt();
								//####################################
							}
						}
						else
						{
							if (io_automation.mensagem != null) MensagensApresentar(io_automation.mensagem[0], Color.WHITE, Color.RED);
							// A return code of 2 after a start or execute request makes the client
							// take the server's sequence number and start again. For example, a
							// reply carrying `sequencial` 7 sets `in_sequencial` to 7 and sends
							// start with 7.
							if (io_automation.retorno != null && io_automation.retorno.compareTo(new Long(2)) == 0)
							{
								if (DalbeTorUtil.SERVICO_CLIENT_INICIAR.equalsIgnoreCase(is_servico_enviado) ||
									DalbeTorUtil.SERVICO_CLIENT_EXECUTAR.equalsIgnoreCase(is_servico_enviado))
								{
									in_sequencial = io_automation.sequencial.intValue();
									ServicoIniciarMontar(in_sequencial);
								}
							}
							else
							{
								//##### Finalizando servico.
								ServicoFinalizarMontar();
								//####################################
							}
						}
						//####################################
						
						synchronized (io_th_receive)
						{
							// Wakes any thread waiting on the receive thread's monitor once a
							// reply has been handled.
							io_th_receive.notify();
						}
					}
					catch (Exception ex)
					{
						// Errors are printed and the loop carries on with the next reply.
						ex.printStackTrace();
					}
					finally
					{
						//##### Limpando o buffer_receive, "Aguardando mais mensagens recebidas".
						is_buffer_receive.delete(0, is_buffer_receive.length());
						//################################						
					}
				}
			}
		},"Receive.wait");
	}
	
	@Override
	public void Send()
	{
		// Serialises `io_automation`, sends it only when the text is non-empty, logs it and then
		// resets it, so each builder starts from an empty message. A lost connection shows a hint
		// instead.
		try
		{
			String ls_buffer_send;
			
			if ((ls_buffer_send = io_automation.toString()).length() > 0)
			{
				io_socket.Send(ls_buffer_send.getBytes());
				//##### Adicionar no textarea os comandos enviados.
				io_window_automation.io_ta_automation.setText(io_window_automation.io_ta_automation.getText() + "\r\n" + io_automation.toString());
				io_window_automation.io_ta_automation.setCaretPosition(io_window_automation.io_ta_automation.getText().length());
				//####################################
				
				//##### RESET no io_automation, "Limpando dados do io_window_automation ja enviados".
				io_automation.Reset();
				//####################################
			}
		}
		catch (VeSComm.VeSCommNotConnectedException ex)
		{
			MensagensApresentar("Verifique se o DalbeTorClient/Simulator esta aberto.", VeSGui.COR_BRANCO, VeSGui.COR_VERMELHO);
		}
	}
	
	public void ServicoIniciarMontar(int an_sequencial)
	{
		// Unlike the other builders, this one does not reset first. It overwrites only the fields
		// it sets.
		MensagensApresentar("INICIANDO TEF...", Color.WHITE, VeSGui.COR_AZUL_CLARO);
    	
		//##### Montar serviço ServicoIniciarMontar.
		io_automation.sequencial = new VeSInteger(an_sequencial);
    	io_automation.retorno = new VeSInteger(1L);
		io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_INICIAR;
		// `is_servico_enviado` records the request, so a later return code 2 can tell that the
		// start should be repeated.
		is_servico_enviado = DalbeTorUtil.SERVICO_CLIENT_INICIAR;
		
		io_automation.aplicacao = "VeSTesteAutomation";
		io_automation.versao = "v1.07";
		//####################################
		
		//##### Enviar comandos.
		Send();
		//####################################
	}
	
	public boolean ServicoIniciarDesmontar() 
	{
		// The reply is valid only with a positive sequence, a non-empty application and version,
		// and a return code present.
		if (io_automation.sequencial == null || io_automation.sequencial.longValue() <= 0L ||
			io_automation.aplicacao == null || io_automation.aplicacao.length() <= 0 ||
			io_automation.versao == null || io_automation.versao.length() <= 0 ||
			io_automation.retorno == null) return false;
			
		return true;
	}
	
	public void ServicoExecutarMontar()
	{
		// With `in_sequencial` at 5, execute is sent as 6, which is kept in `in_guarda_sequencial`
		// for the confirmation. `in_sequencial` becomes 7 for the later finish request.
		in_guarda_sequencial = in_sequencial + 1;
		in_sequencial = in_guarda_sequencial + 1;
		
		MensagensApresentar("VENDENDO AGUARDE...", Color.WHITE, VeSGui.COR_AZUL_CLARO);
		
		//##### Montar ServicoExecutarMontar.
		io_automation.Reset();
		io_automation.sequencial = new VeSInteger(in_guarda_sequencial);
		io_automation.retorno = new VeSInteger(1L);
		is_servico_enviado = io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;
		
		io_automation.transacao = new String[]{ TipoTransacaoGet() };
	
		io_automation.transacao_valor = io_window_automation.io_tf_valor.getVeSDecimal();
		// When a combo box still shows its placeholder text, the field is set to null. Otherwise
		// the chosen text is used, with accents removed for the payment type.
		io_automation.transacao_pagamento = io_window_automation.io_cb_tipo_pagamento.getSelectedItem().toString().equalsIgnoreCase("Forma de Pagamento") ? null : VeSString.AcentoTirar(io_window_automation.io_cb_tipo_pagamento.getSelectedItem().toString());
		io_automation.transacao_financiado = io_window_automation.io_cb_forma_financiado.getSelectedItem().toString().equalsIgnoreCase("Forma de Financiamento") ? null : io_window_automation.io_cb_forma_financiado.getSelectedItem().toString();
		// The number of instalments is built from the selected text, so each item other than the
		// placeholder must be numeric text.
		io_automation.transacao_parcela = io_window_automation.io_cb_numero_parcela.getSelectedItem().toString().equalsIgnoreCase("Número de Parcelas") ? null : new VeSInteger(io_window_automation.io_cb_numero_parcela.getSelectedItem().toString());
		//####################################
		
		//##### Enviar comandos.
		Send();
		//####################################

	}
	
	public void TransacaoConfirmar()
	{
		//##### Montar TransacaoConfirmar.
		io_automation.Reset();
		// Confirmation resends execute with the same sequence number and a return code of 0.
		// Clearing `is_servico_enviado` means a return code 2 reply will not trigger a restart.
		io_automation.sequencial = new VeSInteger(in_guarda_sequencial);//Atribuir o guarda-sequencial que aguarda confirmação.
		io_automation.retorno = new VeSInteger(0L);
		is_servico_enviado = null;
		io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;//Atribuir o servico de executar, pois o executar está aguardando confirmação.
		io_automation.transacao = new String[]{ TipoTransacaoGet() };
		//####################################
		
		//##### Enviar comandos.
		Send();
		//####################################
	}
	
	public void ServicoFinalizarMontar()
	{
		//##### Montar ServicoFinalizarMontar.
		io_automation.Reset();
		// Finish uses `in_sequencial`, which is 7 in the example above once execute has run.
		io_automation.sequencial = new VeSInteger(in_sequencial);
		io_automation.retorno = new VeSInteger(1L);
		is_servico_enviado = io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_FINALIZAR;
		//####################################
		
		//##### Enviar comandos.
		Send();
		//####################################
	}
}
