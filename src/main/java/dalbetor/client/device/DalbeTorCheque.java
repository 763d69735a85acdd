/*
 * Cheque device type built on VeSDeviceCheque from a configuration string.
 */
package dalbetor.client.device;

import lib.device.VeSDeviceCheque;

public class DalbeTorCheque extends VeSDeviceCheque{
	
	public DalbeTorCheque(String as_configuracao) {
	}

}
