/*
 * Shows the sequentials still pending in the foreground communication map and lets the user
 * confirm or undo one of them toward the automation side. The constructor builds a one-column
 * table filled from the map's keys. Both buttons read the selected key, open a fresh socket and
 * wait briefly, then, only if it is connected, fill the shared static request object and send it
 * as text. After a send the key leaves the map and its row leaves the table, so it is not offered
 * again. The socket lives in a static field of the interaction class, so every window and caller
 * uses the same one.
 */
package dalbetor.simulator.automation;

import image.VBIImage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;

import lib.VeSVector;
import lib.comm.VeSComm;
import lib.comm.VeSCommSocket;
import lib.graphic.VeSButton;
import lib.graphic.VeSTable;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.common.DalbeTorUtil;

public class DalbeTorSimulatorWindowPendenciaAutomation extends VeSWindowResponse
{
	protected DalbeTorSimulatorWindowAutomation io_window_automation;
	/**
	 * Static, so one request object is shared by all windows; the Transacao methods replace it and
	 * Send resets it after a successful send.
	 */
	protected static DalbeTorClientToAutomation io_automation = new DalbeTorClientToAutomation();
	
	/**
	 * Key read from the selected row by both button actions before the request is built, and used
	 * again to remove that key from the pending map.
	 */
	public VeSInteger in_sequencial_confirmar;
	
	public VeSTable io_tb_pendencia;
	
	public VeSButton io_bt_confirma;
	public VeSButton io_bt_desfaz;
	public VeSButton io_bt_fechar;
	
	public JScrollPane io_sp_pendencia;

	/**
	 * Column descriptor handed to VeSTable: one column titled Sequencial; the 305 equals the
	 * scroll pane width, and the other slots are read by VeSTable.
	 */
	private Object[][] io_ob_pendencia = new Object[1][7]; { io_ob_pendencia[0][0] = "Sequencial"; io_ob_pendencia[0][1] = ""; io_ob_pendencia[0][2] = new Boolean(false); io_ob_pendencia[0][3] = new Integer(305); io_ob_pendencia[0][5] = new Integer(0); }
	
	Action io_ie_fechar = new AbstractAction()
	{
		@Override
		public void actionPerformed(ActionEvent arg0)
		{ dispose(); }
	};
	
	Action io_ie_confirmar = new AbstractAction()
	{
		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			// With no row selected getSelectedRow returns -1, so nothing is sent.
			if (io_tb_pendencia.getSelectedRow() < 0)
			{ return; }
			// The cast requires the map keys to be VeSInteger, since TabelaCarregar puts the keys
			// themselves in column 0.
			in_sequencial_confirmar = (VeSInteger)io_tb_pendencia.getValueAt(io_tb_pendencia.getSelectedRow(), 0);
			ComunicacaoTelaPendenciaCriar();
			// Connection errors were only reported, so this check is what stops a send on an
			// unconnected socket; the row then stays listed.
			if (! DalbeTorSimulatorAutomationInteraction.io_socket.Connected())
			{ return; }
			TransacaoConfirmar();
			Send();
			
			// Removes by the same key object that was read from the table and sent.
			DalbeTorSimulatorComunicationForeground.io_hm_sequencial_pendente.remove(in_sequencial_confirmar);
			
			io_tb_pendencia.removeRow(io_tb_pendencia.getSelectedRow());
			io_tb_pendencia.repaint();
		}
	};
	
	Action io_ie_desfaz = new AbstractAction()
	{
		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			if (io_tb_pendencia.getSelectedRow() < 0)
			{ return; }
			in_sequencial_confirmar = (VeSInteger)io_tb_pendencia.getValueAt(io_tb_pendencia.getSelectedRow(), 0);
			ComunicacaoTelaPendenciaCriar();
			if (! DalbeTorSimulatorAutomationInteraction.io_socket.Connected())
			{ return; }
			// Differs from the confirm action only in the retorno value placed in the request.
			TransacaoDesfazer();
			Send();
			
			DalbeTorSimulatorComunicationForeground.io_hm_sequencial_pendente.remove(in_sequencial_confirmar);

			io_tb_pendencia.removeRow(io_tb_pendencia.getSelectedRow());
			io_tb_pendencia.repaint();
		}
	};
	
	public DalbeTorSimulatorWindowPendenciaAutomation()
	{
		super("Pendencia", 330, 350);
		
		setLocationRelativeTo(null);
		setLayout(null);
		
		io_tb_pendencia = new VeSTable(0, io_ob_pendencia);
		
		io_sp_pendencia = new JScrollPane(io_tb_pendencia);
		io_sp_pendencia.setBounds(10, 10, 305, 200);
		getContentPane().add(io_sp_pendencia);
		
		io_bt_confirma = new VeSButton(10, 240, 90, 30, "Confirma", VBIImage.confirmar_16x16, io_ie_confirmar);
		getContentPane().add(io_bt_confirma);
		
		io_bt_desfaz = new VeSButton(120, 240, 90, 30, "Desfaz", VBIImage.detalhes_16x16, io_ie_desfaz);
		getContentPane().add(io_bt_desfaz);

		io_bt_fechar = new VeSButton(225, 240, 90, 30, "Fechar", VBIImage.sair_16x16, io_ie_fechar);
		getContentPane().add(io_bt_fechar);		
		
		TabelaCarregar();
		
		setVisible(true);
	}
	
	public void TabelaCarregar()
	{
		// An empty map leaves the table with its zero initial rows.
		if (DalbeTorSimulatorComunicationForeground.SequencialGet().size() > 0)
		{
			VeSVector lo_vt_auxiliar = new VeSVector();
			VeSVector lo_vt_principal = new VeSVector();
		
			for(int ln = 0;ln < DalbeTorSimulatorComunicationForeground.SequencialGet().size();ln++)
			{
				lo_vt_auxiliar = new VeSVector();
				
				// Each row is a one-element vector holding the key at position ln of the key set,
				// so rows follow the map's key iteration order; the map is fetched again on each
				// pass.
				lo_vt_auxiliar.add(DalbeTorSimulatorComunicationForeground.SequencialGet().keySet().toArray()[ln]);
				
				lo_vt_principal.add(lo_vt_auxiliar);
			}
			
			io_tb_pendencia.setDataVector(lo_vt_principal);
			io_tb_pendencia.repaint();
		}
	}
	
	public void ComunicacaoTelaPendenciaCriar()
	{
		try
		{
			// Replaces the shared socket on every call, built from the communication settings held
			// by the automation window class.
			DalbeTorSimulatorAutomationInteraction.io_socket = new VeSCommSocket(DalbeTorSimulatorWindowAutomation.is_xml_comunicacao);

			if (! DalbeTorSimulatorAutomationInteraction.io_socket.Connected())
			{ DalbeTorSimulatorAutomationInteraction.io_socket.Connect(null); }
		}
		catch (VeSComm.VeSCommAlreadyConnectedException ex)
		{ new VeSWindowException("Já existe uma conexão ativa.\r\n\r\nException: ", ex); }
		catch (VeSComm.VeSCommException ex)
		{ ex.printStackTrace(); }
		catch (Exception ex)
		{ ex.printStackTrace(); }
		
		// Holds the socket's monitor and pauses up to 3000 ms, returning earlier if another thread
		// notifies on it, which gives the connection time before the caller checks Connected.
		synchronized(DalbeTorSimulatorAutomationInteraction.io_socket)
		{
			try
			{ DalbeTorSimulatorAutomationInteraction.io_socket.wait(3000); }
			catch (InterruptedException e)
			{ new VeSWindowException("Conexão Interrompida\r\n\r\n", e.getCause()); }
		}
	}
	
	public void Send()
	{
		try
		{
			String ls_buffer_send;
			
			ls_buffer_send = io_automation.toString();
			
			// An empty text sends nothing and keeps the current request.
			if (ls_buffer_send.length() > 0)
			{
				DalbeTorSimulatorAutomationInteraction.io_socket.Send(ls_buffer_send.getBytes());
				
				// Reset after sending so a later Send without a new Transacao call does not repeat
				// the same request.
				io_automation = new DalbeTorClientToAutomation();
			}
		}
		catch (VeSComm.VeSCommNotConnectedException e)
		{ new VeSWindowException("Verifique se o DalbeTorClient/Simulator esta aberto.\r\n\r\nException: ", e); }
	}	
	
	public void TransacaoConfirmar()
	{
		io_automation = new DalbeTorClientToAutomation();
		io_automation.sequencial = in_sequencial_confirmar;
		// Confirm sends retorno 0; TransacaoDesfazer builds the same request with 9.
		io_automation.retorno = new VeSInteger(0L);
		io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;
		io_automation.transacao = new String[] {DalbeTorSimulatorAutomationInteraction.TipoTransacaoGet()};		
	}
	
	public void TransacaoDesfazer()
	{
		io_automation = new DalbeTorClientToAutomation();
		io_automation.sequencial = in_sequencial_confirmar;
		io_automation.retorno = new VeSInteger(9L);
		io_automation.servico = DalbeTorUtil.SERVICO_CLIENT_EXECUTAR;
		io_automation.transacao = new String[] {DalbeTorSimulatorAutomationInteraction.TipoTransacaoGet()};		
	}
}
