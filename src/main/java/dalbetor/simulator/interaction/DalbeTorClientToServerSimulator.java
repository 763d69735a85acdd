/*
 * Simulates the link from client to server by replaying stored transactions instead of contacting
 * a server. TransactionSend records the request's sequentials, amounts, network, issuer and
 * product in static fields and builds a file name from the transaction type. TransactionReceive
 * then loads that file through VBIFile, parses its keyword text into a transaction, overwrites its
 * fields with the recorded ones and rewrites the receipt text through ComprovanteTagsModificar.
 * All state is static and shared, so each receive depends on the send before it, and
 * TransactionSendReceive runs the two in that order. Start launches a daemon thread that keeps the
 * GUI theme and tray icon in step with the active flag, and ModoProcessamentoCarregar loads a
 * .conf file from the current directory and marks the simulator active.
 */
package dalbetor.simulator.interaction;

import image.VBIImage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.VBIFile;
import lib.device.pinpad.VeSPinpadCompartilhado;
import lib.graphic.VeSGui;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientAutomationInteraction;
import dalbetor.client.interaction.DalbeTorAbstractToServer;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorClientException;
import dalbetor.exception.DalbeTorException;
import dalbetor.structure.DalbeTorConfiguracaoData;
import dalbetor.structure.DalbeTorConfiguracaoPesquisar;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransacaoKeyword;
import dalbetor.structure.DalbeTorTransactionConsult;

public final class DalbeTorClientToServerSimulator extends DalbeTorAbstractToServer
{		
	/**
	 * Set by TransactionSend. While it is null, TransactionReceive reads nothing and returns null.
	 */
	private static String is_filename;
	
	/**
	 * Port given to ReceivePort. When it is non-empty, ModoProcessamentoCarregar writes it into
	 * the communication XML, so it must be set before that call.
	 */
	private static String is_port;

	private static VeSInteger in_perna;
	
	private static VeSInteger in_sequencial_client;
	
	private static VeSInteger in_bits_sequencial;
	
	private static VeSInteger in_parametro_sequencial;
	
	private static VeSDecimal in_valor;
	
	private static VeSDecimal in_valor_original;
	
	/**
	 * Non-null only when the request total differs from the value and is not zero. A receive that
	 * has a reply clears it.
	 */
	private static VeSDecimal in_valor_total;
		
	private static String is_rede;
	
	private static String is_emissor;

	private static String is_transacao_produto; 
	
	/**
	 * Filled only for a cancellation, from the stored "Cartao Vender" transaction.
	 */
	private static String is_cartao_numero;
	
	/**
	 * Once non-null it is never replaced, so every later send keeps the first card number seen.
	 */
	private static byte[] ih_cartao_numero;
	
	private static VeSInteger in_sequencial;
	
	private static VeSInteger in_cancelar_sequencial;
	
	private static VeSInteger in_cancelar_rede_sequencial;
		
	/**
	 * Polled every 500 ms by the listener thread started in Start to choose between the green and
	 * yellow themes.
	 */
	private static boolean ib_active = false;
	
	/**
	 * True only for a cancellation sent without a value. It switches the file name to the "_Log"
	 * variant and turns on the cancel sequentials.
	 */
	private static boolean ib_arquivo_log = false;
		
	/**
	 * Pairs of (text found in the stored receipt, recorded text that replaces it), rebuilt on each
	 * receive.
	 */
	private static ArrayList<String[]> io_al_tags = new ArrayList<String[]>();
	
	/**
	 * Set by Start. ModoProcessamentoCarregar dereferences it, so Start must run first.
	 */
	private static DalbeTorClientTransactionManager io_transaction_manager;
	
	/**
	 * A null manager leaves everything unset and starts no thread.
	 */
	public static void Start(DalbeTorClientTransactionManager ao_transaction_manager) throws DalbeTorException
	{
		if (ao_transaction_manager!=null) 
		{
			io_transaction_manager = ao_transaction_manager;
			
			// The tray icon is created before the thread starts because the thread updates it, and
			// the thread still checks it for null.
			CreateTrayIcon();
			
			try
			{
				new Thread("ConnectionListener")
				{
					{
						// A daemon thread at minimum priority, so it never keeps the JVM running
						// on its own.
						setDaemon(true);
						setPriority(MIN_PRIORITY);
					}
					
					public void run()
					{
						while (!isInterrupted())
						{
							try
							{
								if (ib_active)
								{
									// The theme and icon are set only when the current theme
									// differs, so steady polling does not redraw them every 500
									// ms.
									if (VeSGui.VeSGuiUtil.ThemeGet()!=VeSGui.GREEN_THEME)
									{
										if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_green_16x16);
										VeSGui.VeSGuiUtil.ThemeSet(VeSGui.GREEN_THEME);
									}
								}
								else
								{
									if (VeSGui.VeSGuiUtil.ThemeGet()!=VeSGui.YELLOW_THEME)
									{
										if (TRAY_ICON != null) TRAY_ICON.ImageSet(VBIImage.dalbetor_yellow_16x16);
										VeSGui.VeSGuiUtil.ThemeSet(VeSGui.YELLOW_THEME);
									}									
								}
								sleep(500);
							}
							catch (InterruptedException ex)
							{
								ex.printStackTrace();
							}
						}
					}
					
				}.start();
			}			
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
		
	public static DalbeTorTransacao TransactionReceive() throws DalbeTorException
	{

		DalbeTorTransacao io_object = null;
		
		try
		{
			if (is_filename!=null)
			{
				// The stored object is cast to String. A wrong type or a read failure ends up in
				// the catch below.
				String ls_transacao = (String) VBIFile.FileToObject(is_filename);
							
				DalbeTorTransacaoKeyword io_keyword = new DalbeTorTransacaoKeyword(ls_transacao);
								
				io_object = io_keyword.toTransaction();
												
				io_al_tags = new ArrayList<String[]>();

				io_al_tags.add(new String[] {io_object.is_transacao_produto, is_transacao_produto});

				io_al_tags.add(new String[] {io_object.is_rede, is_rede});
				
				// The stored receipt amount is replaced by the recorded total, else the value,
				// else the original value, else "1.00". For example, a value of 25 with no total
				// gives "25.00".
				io_al_tags.add(new String[] {io_object.in_valor!=null ? io_object.in_valor.format("###,##0.00") : null, in_valor_total!=null ? in_valor_total.format("###,##0.00") : (in_valor!=null ? in_valor.format("###,##0.00") : (in_valor_original!=null ? in_valor_original.format("###,##0.00") : "1.00"))});
				
				// The issuer pair is added only when the stored card has an administradora to
				// replace.
				if (io_object.TransacaoCartaoGet()!=null && io_object.TransacaoCartaoGet().is_administradora!=null) io_al_tags.add(new String[] {io_object.TransacaoCartaoGet().is_administradora, is_emissor});

				// For a cancellation, the date is set to now, and the card fields come from the
				// "Cartao Vender" data read during the send.
				if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equalsIgnoreCase(io_object.is_tipo))
				{
					io_object.id_transacao_original = new VeSDate();

					if (io_object.TransacaoCartaoGet()!=null)
					{
						io_object.TransacaoCartaoGet().ih_cartao_numero = ih_cartao_numero;
						io_object.TransacaoCartaoGet().is_cartao_numero = is_cartao_numero;	
						io_object.TransacaoCartaoGet().is_administradora = is_emissor;
					}
					
					// The original value keeps the stored one when no value was recorded.
					if (in_valor!=null) io_object.in_valor_original = in_valor;
					io_object.is_tipo_original = DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR;
				}
				
		        // The fields from the file are overwritten with those captured by TransactionSend,
		        // so the reply carries the sequentials and values of the request (the network only
		        // when the request has one).
		        io_object.in_perna = in_perna;
		        
		        io_object.in_sequencial = in_sequencial;
		        
		        io_object.in_sequencial_client = in_sequencial_client;
		        
		        io_object.in_parametro_sequencial = in_parametro_sequencial;
		        
		        io_object.in_bits_sequencial = in_bits_sequencial;
		        
		        if (is_rede!=null) io_object.is_rede = is_rede;
		        
		        io_object.is_transacao_produto = is_transacao_produto;
				
				io_object.in_valor = in_valor;
				
				io_object.in_valor_original = in_valor_original;
					        
				// Receipts are rewritten only for a transaction that has a reply. The simulated
				// denial below still goes through the rewrite because it sits inside this block.
				if (io_object.ib_tem_resposta)
				{
					//Simula a transaçao sem resposta
					if (in_valor!=null && in_valor.compareTo(new VeSDecimal("10059.02"))==0)
					{
						io_object.ib_tem_resposta = false;
						io_object.is_resposta = "001";
						io_object.is_resposta_video = "NEGADA\r\n\r\nSOLICITE A VERIFICAÇÃO DO SALDO\r\nNB: Mensagem padrão de simulação, favor desconsiderar";
						io_object.is_resposta_video_cliente = "TRANSAÇÃO NÃO ACEITA";
					}
					
					// Reapplies the recorded issuer, which may have been replaced by the
					// cancellation branch or left from the file.
					if (io_object.TransacaoCartaoGet()!=null)
					{
						io_object.TransacaoCartaoGet().is_administradora = is_emissor;
					}
										
					io_object.is_comprovante_primeira_via = ComprovanteTagsModificar(io_object.is_comprovante_primeira_via, io_al_tags);
					io_object.is_comprovante_segunda_via = ComprovanteTagsModificar(io_object.is_comprovante_segunda_via, io_al_tags);
					
					// Cleared so that a later receive without a new send uses the value rather
					// than a stale total.
					in_valor_total = null;
				}
			}	
		}		
		catch (Exception ex)
		{
			// Every failure, including a bad cast or parse, is reported with this message, with
			// the cause attached.
			throw new DalbeTorClientException("Arquivo de simulação inexistente", ex);
		}
								
		return io_object;
	}

	/**
	 * Reads a fixed file. IO and class-loading errors are printed and give null; other exceptions,
	 * such as a failed cast, reach the caller.
	 */
	public static DalbeTorTransactionConsult PendingConsult() throws DalbeTorException
	{
		DalbeTorTransactionConsult lo_pending = null; 
		
		try
		{
			lo_pending = (DalbeTorTransactionConsult) VBIFile.FileToObject("DalbeTorSimulator_Administracao Pendente");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
		
		return lo_pending;
	}

	/**
	 * The transaction data is ignored, and the result is just the active flag.
	 */
	public static boolean TransactionPendingConsultUpdate(Object[] ao_dados_transacao) throws DalbeTorException
	{
		return isActive();
	}
		
	public static void TransactionSend(DalbeTorTransacao ao_transaction) throws DalbeTorClientException
	{					
		in_perna = ao_transaction.in_perna;
		
		// The value depends on the type: the recharge amount for a phone recharge, the last bill's
		// value for a bill payment, the cheque value for a cheque query or guarantee, otherwise
		// the transaction value.
		in_valor = DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR.equals(ao_transaction.is_tipo) ? ao_transaction.TransacaoTelefoneGet().in_telefone_valor_recarga : (DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR.equals(ao_transaction.is_tipo) ? ao_transaction.TransacaoContaUltimoGet().in_valor : (DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR.equals(ao_transaction.is_tipo) || DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_GARANTIR.equals(ao_transaction.is_tipo) ? ao_transaction.TransacaoChequeGet().in_cheque_valor : ao_transaction.in_valor));
		
		// The total is kept only when it differs from the value and is not zero (a cheque's value is
		// outside the total). For example, a value of 100.00 with a total of 100.00 leaves it null.
		in_valor_total = in_valor!=null && ao_transaction.ValorTotalGet().signum()!=0 && (ao_transaction.ValorTotalGet().compareTo(in_valor)!=0) ? ao_transaction.ValorTotalGet() : null;

		// Only the first non-null card number is kept. Later sends reuse it.
		ih_cartao_numero = ih_cartao_numero==null ? (ao_transaction.TransacaoCartaoGet()!=null ? ao_transaction.TransacaoCartaoGet().ih_cartao_numero : null) : ih_cartao_numero;
		
		// Case-sensitive here, while the cancellation check below ignores case, so a differently
		// cased cancel type reads the sale file without the "_Log" name.
		ib_arquivo_log = in_valor==null && DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equals(ao_transaction.is_tipo);

		// The cancel sequentials are set when ib_arquivo_log is set and cleared by any other send,
		// so they take precedence in that send only.
		in_cancelar_sequencial = ib_arquivo_log ? ao_transaction.in_sequencial_client : null;
		
		// Both cancel sequentials take the client sequential. On a "_Log" send, in_sequencial
		// therefore also equals the request's in_sequencial_client.
		in_cancelar_rede_sequencial = ib_arquivo_log ? ao_transaction.in_sequencial_client : null;
				
		// A cancellation without a value uses the request's original value instead.
		in_valor = ib_arquivo_log ? ao_transaction.in_valor_original : in_valor;
		
		in_valor_original = ao_transaction.in_valor_original;
		
		in_sequencial = in_cancelar_sequencial!=null ? in_cancelar_sequencial : ao_transaction.in_sequencial;
	
		in_sequencial_client = in_cancelar_rede_sequencial!=null ? in_cancelar_rede_sequencial : ao_transaction.in_sequencial_client;
		
		in_parametro_sequencial = ao_transaction.in_parametro_sequencial;

		in_bits_sequencial = ao_transaction.in_bits_sequencial;

		is_rede = ao_transaction.is_rede;
		
		is_emissor = ao_transaction.TransacaoCartaoGet()!=null ? ao_transaction.TransacaoCartaoGet().is_administradora : null;

		is_transacao_produto = ao_transaction.is_transacao_produto;
								
		// The file name is "DalbeTorSimulator_" plus the type, with "_Log" appended for a
		// cancellation without a value, then passed through AcentoTirar with commas removed. For
		// example, "Cartao Vender" gives "DalbeTorSimulator_Cartao Vender".
		is_filename = VeSString.Replace(VeSString.AcentoTirar(ib_arquivo_log ? new StringBuilder("DalbeTorSimulator_").append(ao_transaction.is_tipo).append("_Log").toString() : new StringBuilder("DalbeTorSimulator_").append(ao_transaction.is_tipo).toString()), ",", "");
		
		// A cancellation replaces the product, card number and issuer recorded above with those of
		// the stored, decrypted sale. If that fails, the error is printed and the recorded values
		// remain.
		if (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR.equalsIgnoreCase(ao_transaction.is_tipo))
		{
    		try
    		{
        		String ls_transacao = (String) VBIFile.FileToObject("DalbeTorSimulator_Cartao Vender");
        		
    			DalbeTorTransacaoKeyword io_keyword = new DalbeTorTransacaoKeyword(ls_transacao);    			
    		    DalbeTorTransacao io_transacao = io_keyword.toTransaction();
    			DalbeTorUtil.TransactionDecript(io_transacao);
    			
    			is_transacao_produto = io_transacao.is_transacao_produto;
    			is_cartao_numero = io_transacao.TransacaoCartaoGet().is_cartao_numero;
    			is_emissor = io_transacao.TransacaoCartaoGet().is_administradora;
    		}
    		catch (Exception ex)
    		{
    			ex.printStackTrace();
    		}
		}

		// A clone of the request is stored among the automation's pending transactions, keyed by
		// its client sequential.
		DalbeTorClientAutomationInteraction.io_transaction_pendente.put(ao_transaction.in_sequencial_client, (DalbeTorTransacao) ao_transaction.clone());
		
		//Pausa artificial
		synchronized (Thread.currentThread())
		{
			try
			{
				Thread.currentThread().wait(200);
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Each tag pair is (pattern, replacement), and both are taken as literal text, so a '.' in an
	 * amount matches only a '.'. A pair whose replaceAll throws, such as one with a null entry,
	 * is skipped silently. A null receipt is returned as null.
	 */
	public static String ComprovanteTagsModificar(String as_comprovantes, ArrayList<String[]> al_tags)
	{
		//Efetua a substituição das regras referentes ao conteúdo dos comprovantes
		String[][] ls_tags = new String[al_tags.size()][];
		// Copies the list into an array sized to it, so each row is one (pattern, replacement)
		// pair.
		al_tags.toArray(ls_tags);
		
		for (int ln=0; ln < ls_tags.length; ln++)
		{
			if (as_comprovantes!=null)
			{
				try
				{
					// Pairs are applied in list order, so a later pair also sees text written by
					// earlier ones.
					as_comprovantes = as_comprovantes.replaceAll(Pattern.quote(ls_tags[ln][0]), Matcher.quoteReplacement(ls_tags[ln][1]));										
				}
				catch (Exception ex)
				{
					
				}
			}
		}
		return(as_comprovantes);
	}
	
	public static void Update()
	{
		// Delegates to the base class.
		DalbeTorAbstractToServer.Update();		
	}
	
	/**
	 * Credentials are ignored, and authentication always succeeds.
	 */
	public static boolean EmployeeAuthentication(String as_user, String as_password) throws DalbeTorException
	{							
		return true;
	}
	
	/**
	 * Always reports connected, since no real link exists.
	 */
	public static boolean Connected() throws RuntimeException
	{
		return true;
	}
	
	public static Boolean isActive()
	{
		return ib_active;
	}
	
	public static void StatusUpdate() throws DalbeTorException
	{
		// Toggles the flag, which the listener thread shows as green or yellow.
		ib_active = !ib_active;
	}
	
	public static void StatusUpdate(Boolean ab_active) throws DalbeTorException
	{
		ib_active = ab_active;
	}	

	/**
	 * The reply is built entirely from the state that TransactionSend has just recorded.
	 */
	public static DalbeTorTransacao TransactionSendReceive(DalbeTorTransacao ao_transaction) throws DalbeTorException
	{		
		TransactionSend(ao_transaction);
		
		return TransactionReceive();
	}
	
	public static void ReceivePort(String porta)
	{
		is_port = porta;
	}
	
    /**
     * Loads the configuration ending in the given name, optionally rewrites the port, starts the
     * automation, verifies configuration and pinpad, and marks the simulator active.
     */
    public static void ModoProcessamentoCarregar(String as_name) throws Throwable
    {		
        try
        {
            File lo_file_configuracao = null;
            
            boolean lb_not_exception = false;

            //Testa se o arquivo de configuração solicitado existe
            lo_file_configuracao = new File(".");
            
            FilenameFilter lo_file_extension = new FilenameFilter()
            {
                public boolean accept(File ao_file, String as_name)
                {
                    return as_name.endsWith(".conf");
                }
            };
            
            String[] lo_list_files; 
 
            // Lists only names ending in ".conf".
            for (int ln=0, ln_mode=(lo_list_files = lo_file_configuracao.list(lo_file_extension)).length; ln < ln_mode; ln++)
            {
                // Matching is by suffix, so the name "x" also matches "abcx.conf". The first match
                // in listing order is used.
                if ((lb_not_exception = lo_list_files[ln].endsWith(as_name + ".conf")))
                {
                    lo_file_configuracao = new File(lo_list_files[ln]);

                    if (lo_file_configuracao.exists() && lo_file_configuracao.isFile())
                    {
                        //Realiza primeiro que tudo o carregamento da configuração
                        DalbeTorConfiguracaoData lo_cfg_data = DalbeTorUtil.FileToConfiguration(lo_file_configuracao);
                        io_transaction_manager.io_datastore = new DalbeTorConfiguracaoPesquisar(lo_cfg_data);
                        
                        if (is_port!=null && !is_port.isEmpty()) 
                        {                               
                            // Positions of the is_port tags in the communication XML. The offset 9
                            // used below is the length of "<is_port>".
                            int ln_inicio = io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoGet().indexOf("<is_port>");
                            int ln_fim = io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoGet().indexOf("</is_port>", ln_inicio);
                            
                            String ls_substituir = io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoGet().substring(ln_inicio + 9, ln_fim);
                            
                            // Only the text inside the is_port tag is replaced with the given port.
                            io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoSet(io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoGet().substring(0, ln_inicio + 9) + is_port + io_transaction_manager.io_datastore.TerminalConfiguracaoGet().XmlComunicacaoGet().substring(ln_fim));
                        }
                        
                        else
                        {
                            // Without a port, the terminal model is cleared.
                            io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_modelo = null;
                        }
                        
                        //Automação
                        AutomacaoSimuladorIniciar(lo_cfg_data.is_cfg_comunicacao, lo_cfg_data.io_cfg_terminal.XmlComunicacaoGet(), io_transaction_manager);             
                                                                                                                                
                        // Configuration and pinpad are verified before the flag is set, so a
                        // failure in either leaves the simulator inactive unless it is the
                        // shared-pinpad case handled below.
                        io_transaction_manager.ConfigurationVerify();
                        io_transaction_manager.PinpadVerifyAndConfigure(false);
                        
                        StatusUpdate(true);
                        
                        // Stops at the first matching file.
                        break;                        
                    }
                    else
                    {
                        // Raised when a name matched but is not an existing regular file.
                        throw new Throwable("Arquivo corrompido ou com problemas na configuração");
                    }
                }
            }
            
            // Raised when no .conf file exists or none ends with the requested name.
            if (lo_list_files.length==0 || !lb_not_exception)
            {
                throw new Throwable("Verifique a existência do mesmo no diretório corrente"); 
            }            
        }
        catch (Throwable ao_throwable)
        {
            // A shared-pinpad error is not fatal: the model is cleared and the simulator is still
            // marked active.
            if (ao_throwable instanceof VeSPinpadCompartilhado.VeSPinpadCompartilhadoException)
            {
                io_transaction_manager.io_datastore.TerminalConfiguracaoGet().is_modelo = null;
                StatusUpdate(true);
            }
            else
            {
                // Any other error turns the theme red and is rethrown with the original message
                // appended.
                VeSGui.VeSGuiUtil.ThemeSet(VeSGui.RED_THEME);
                throw new Throwable("Problemas com o arquivo de configuração atual:\r\n\r\n" + ao_throwable.getMessage());   
            }
        }                    
    }
}
