/*
 * Captures pinpad identity strings and, for each of four networks, the info return code, SAM bytes
 * and acquirer version data, either read from a DalbeTorPinpad or passed as parallel arrays. The
 * NET_ constants are the indexes into those arrays and into io_net_data. Equality and hashing both
 * rest on toString, which renders every field including the nested per-network entries.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.VeSUtil;

import dalbetor.client.device.DalbeTorPinpad;

public final class DalbeTorTerminalInfo implements Serializable {
	public static final int NET_GENERAL = 0;
	public static final int NET_AMEX = 1;
	public static final int NET_REDECARD = 2;
	public static final int NET_VISANET = 3;
	/**
	 * Walked by the array constructor; each value equals its position, so io_net_data[k] is the
	 * entry for network k and every slot 0 to 3 is filled.
	 */
	private static final int[] NET_GROUP = {NET_GENERAL, NET_AMEX, NET_REDECARD, NET_VISANET};
	public final DalbeTorTerminalInfoNet[] io_net_data;
	
	/**
	 * Non-static, so each entry holds a reference to its DalbeTorTerminalInfo, and serializing an
	 * entry also serializes that outer object.
	 */
	public final class DalbeTorTerminalInfoNet implements Serializable {
		public final int in_pinpad_get_info_return;
		public final byte[] ih_net_sam_data;
		public final String is_net_acquirer_version;
		public final String is_net_acquirer_information;
		public final String is_net_acquirer_kernel_version;
		
		/**
		 * Kernel version comes before acquirer information in the parameters, unlike the field
		 * order; callers must pass them in this order.
		 */
		public DalbeTorTerminalInfoNet(
			final int an_pinpad_get_info_return,
			final byte[] ah_net_sam_data,
			final String as_net_acquirer_version,
			final String as_net_acquirer_kernel_version,
			final String as_net_acquirer_information
		) {
			in_pinpad_get_info_return = an_pinpad_get_info_return;
			ih_net_sam_data = ah_net_sam_data;
			
			is_net_acquirer_kernel_version = as_net_acquirer_kernel_version;
			is_net_acquirer_version = as_net_acquirer_version;
			is_net_acquirer_information = as_net_acquirer_information;
		}
		
		@Override
		public final String toString() {
			// SAM bytes are shown as hexadecimal, or null when absent; this text feeds the outer
			// toString and thus equals and hashCode.
			return new StringBuilder()
			.append(getClass().getName()).append("[")
			.append("in_pinpad_get_info_return=").append(in_pinpad_get_info_return)
			.append("; ih_net_sam_data (Hexa)=").append(ih_net_sam_data != null ? VeSUtil.ByteToHexa(ih_net_sam_data) : null)
			.append("; is_net_acquirer_version=").append(is_net_acquirer_version)
			.append("; is_net_acquirer_kernel+version=").append(is_net_acquirer_kernel_version)
			.append("; is_net_acquirer_information=").append(is_net_acquirer_information)
			.append("]")
			.toString();
		}
	}
	
	/** Serial número. */
	public final String is_pinpad_serial_number;
	/** Modelo. */
	public final String is_pinpad_model;
	/** Especificação versão. */
	public final String is_pinpad_specification_version;
	/** Aplicação versão. */
	public final String is_pinpad_application_version;
	/** Fabricante nome. */
	public final String is_pinpad_manufacturer_name;
	/** Firmware versão. */
	public final String is_pinpad_firmware_version;
	
	public DalbeTorTerminalInfo(
		final DalbeTorPinpad ao_dv_pinpad
	) {
		// Reads the pinpad's public fields directly, so a null pinpad throws NullPointerException;
		// the per-network fields must be arrays in the shape the other constructor expects.
		this(
			ao_dv_pinpad.in_rede_return_code,
				ao_dv_pinpad.is_pinpad_numero_serie,
				ao_dv_pinpad.is_pinpad_hardware_modelo,
				ao_dv_pinpad.is_pinpad_especificacao_versao,
				ao_dv_pinpad.is_pinpad_aplicacao_versao,
				ao_dv_pinpad.is_pinpad_fabricante_nome,
				ao_dv_pinpad.is_pinpad_firmware_versao,
			ao_dv_pinpad.ih_rede_sam_identificacao,
			ao_dv_pinpad.is_rede_aplicacao_versao,
			ao_dv_pinpad.is_rede_kernel_versao,
			ao_dv_pinpad.is_rede_adquirente_informacao_proprietaria
		);
	}
	
	/**
	 * Every array argument must have at least four elements, indexed by the NET_ constants; a
	 * shorter array throws ArrayIndexOutOfBoundsException and a null one NullPointerException.
	 * Elements are stored as given, not copied.
	 */
	public DalbeTorTerminalInfo(
		final int[] an_pinpad_get_info_return,
		final String as_pinpad_serial_number,
		final String as_pinpad_model,
		final String as_pinpad_specification_version,
		final String as_pinpad_application_version,
		final String as_pinpad_manufacturer_name,
		final String as_pinpad_firmware_version,
		final byte[][] ah_net_sam_data,
		final String[] as_net_acquirer_version,
		final String[] as_net_kernel_version,
		final String[] as_net_acquirer_information
	) {
		is_pinpad_serial_number = as_pinpad_serial_number;
		is_pinpad_model = as_pinpad_model;
		is_pinpad_specification_version = as_pinpad_specification_version;
		is_pinpad_application_version = as_pinpad_application_version;
		is_pinpad_manufacturer_name = as_pinpad_manufacturer_name;
		is_pinpad_firmware_version = as_pinpad_firmware_version;
		
		io_net_data = new DalbeTorTerminalInfoNet[NET_GROUP.length];
		for (int ln_index = 0; ln_index < NET_GROUP.length; ln_index++) {
			int ln_net_index = NET_GROUP[ln_index];
			io_net_data[ln_net_index] = new DalbeTorTerminalInfoNet(
				an_pinpad_get_info_return[ln_net_index],
				ah_net_sam_data[ln_net_index],
				as_net_acquirer_version[ln_net_index],
				as_net_kernel_version[ln_net_index],
				as_net_acquirer_information[ln_net_index]
			);
		}
	}
	
	@Override
	public final boolean equals(final Object ao_other) {
		// Equal when identical, or when the other is a DalbeTorTerminalInfo whose toString
		// rendering is the same.
		if (super.equals(ao_other) || ((ao_other instanceof DalbeTorTerminalInfo) && ao_other.toString().equals(this.toString())))
			return true;
		return false;
	}
	
	@Override
	public final int hashCode() {
		// Hashes the same string that equals compares, so equal objects get equal hash codes.
		return toString().hashCode();
	}
	
	@Override
	public final String toString() {
		// Any field added here changes what equals and hashCode consider; io_net_data entries are
		// joined with ", " through their own toString.
		return new StringBuilder()
		.append(getClass().getName()).append("[")
		.append("is_pinpad_serial_number=").append(is_pinpad_serial_number)
		.append("; is_pinpad_model=").append(is_pinpad_model)
		.append("; is_pinpad_specification_version=").append(is_pinpad_specification_version)
		.append("; is_pinpad_application_version=").append(is_pinpad_application_version)
		.append("; is_pinpad_manufacturer_name=").append(is_pinpad_manufacturer_name)
		.append("; is_pinpad_firmware_version=").append(is_pinpad_firmware_version)
		.append("; io_net_data=[").append(VeSUtil.ArrayToString(io_net_data, ", ")).append("]")
		.append("]")
		.toString();
	}
}
