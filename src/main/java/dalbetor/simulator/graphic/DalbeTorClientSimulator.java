/*
 * Client window variant for the simulator: it reuses the base client, pointing its server
 * interaction class and activity check at the simulator interaction class and adding an Automação
 * menu item that opens the automation simulator. main accepts zero or one argument; a single
 * argument is a port handed to the interaction class before the window is built and again by the
 * constructor.
 */
package dalbetor.simulator.graphic;

import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import lib.VeSUtil;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;

import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.simulator.automation.DalbeTorSimulatorAutomation;

public final class DalbeTorClientSimulator extends dalbetor.client.graphic.DalbeTorClient
{
	public DalbeTorClientSimulator()
	{
		super(false);
		
		// ARGS is filled by main before construction; with exactly one argument it is taken as the
		// port.
		if (ARGS.length == 1)
		{ PortCommunication(ARGS); }
	}
	@Override public final boolean isActive() 
	{ return dalbetor.simulator.interaction.DalbeTorClientToServerSimulator.isActive(); }
	
	@Override public final Class<? extends dalbetor.client.interaction.DalbeTorAbstractToServer> ClientToServerClassGet()
	{ return dalbetor.simulator.interaction.DalbeTorClientToServerSimulator.class; }
	

	@Override
	public final ArrayList<MenuItem> MenuItemOptionalAdd()
	{
		ArrayList<MenuItem> lo_al_menu_item;
		MenuItem mn_item_automacao;
		
		lo_al_menu_item = new ArrayList<MenuItem>();
		
		mn_item_automacao = new MenuItem("Automação");
		mn_item_automacao.addActionListener(new ActionListener()
		{ @Override public void actionPerformed(java.awt.event.ActionEvent evt) { new DalbeTorSimulatorAutomation(); }});
		// Disabled until background processing mode loads; if loading throws, the item stays
		// disabled and an error message is shown, but the list is still returned.
		mn_item_automacao.setEnabled(false);
        lo_al_menu_item.add(mn_item_automacao);

        try
		{
			dalbetor.simulator.interaction.DalbeTorClientToServerSimulator.ModoProcessamentoCarregar("Background");
			mn_item_automacao.setEnabled(true);
		}
		catch(Throwable ao_throwable)
		{ VBIWindowMessage.ErrorShow("Tente novamente", ao_throwable.getMessage() + "."); }
		
		return lo_al_menu_item;
	}

	public void PortCommunication(final String[] as_port)
	{ dalbetor.simulator.interaction.DalbeTorClientToServerSimulator.ReceivePort(as_port[0]); }
	
	public static void main(String[] as_arguments)
	{
		try
		{
			// Two or more arguments abort start-up with a usage message built from the arguments
			// and the jar name.
			if (as_arguments.length >= 2)
			{ throw(new IllegalArgumentException(DalbeTorMessageOld.MessageGet(71).toString(new Object[] {VeSUtil.ArrayToString(as_arguments, " "), DalbeTorClientSimulator.class.getName() + ".jar", ""}))); }
			
			// Must be set before construction, because the constructor reads ARGS; the port too,
			// because the constructor already loads the configuration that it goes into.
			ARGS = as_arguments;
			if (ARGS.length == 1) dalbetor.simulator.interaction.DalbeTorClientToServerSimulator.ReceivePort(ARGS[0]);
			
			new DalbeTorClientSimulator();
		}
		catch(Throwable ao_throwable)
		{
			// Any failure, including the argument check, is shown in an exception window and ends
			// the process with status 1.
			new VeSWindowException(ao_throwable);
			System.exit(1);
		}
	}
}
