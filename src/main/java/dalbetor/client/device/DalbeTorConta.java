/*
 * Barcode device type built on VeSDeviceBarcode from a configuration string.
 */
package dalbetor.client.device;

import lib.device.VeSDeviceBarcode;

public class DalbeTorConta extends VeSDeviceBarcode{

	public DalbeTorConta(String as_configuracao) {
	}

}
