/*
 * Carries a set of resources to update, each tagged with one of four type codes. A
 * ResourceToUpdate stores its fields as given, except that its constructor first validates the
 * type code through ResourceTypeVerify and refuses unknown codes.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSDate;

public class DalbeTorUpdate implements Serializable {

	private static final long		serialVersionUID	= -6890400527043525973L;
	/**
	 * Only these four codes, 0 to 3, pass ResourceTypeVerify.
	 */
	public final static int			FILE				= 0;
	public final static int			PACKAGE				= 1;
	public final static int			PROGRAM				= 2;
	public final static int			CLASS				= 3;

	/**
	 * Null until assigned, since no constructor fills it.
	 */
	public ResourceToUpdate[]		io_resources		= null;

	/**
	 * Non-static inner class: each instance needs an enclosing DalbeTorUpdate, and serializing one
	 * also writes that update.
	 */
	public class ResourceToUpdate implements Serializable {

		private static final long				serialVersionUID			= -1746425999823987728L;
		public final String						is_resource_path;
		public final String						is_resource_version;
		public final VeSDate					id_resource_date;
		public final byte[]						ih_resource_data;
		public final int						in_resource_type;
		public final int						in_resource_position;
		public final int						in_resource_total_size;
		public final byte[]						ih_resource_md5;
		public final boolean					ib_only_verify;

		public ResourceToUpdate(final String as_path, final String as_version, final VeSDate ad_last_modified, final int an_total_size, final int an_position, final byte[] ah_data, int an_type, final boolean ab_only_verify, final byte[] ah_md5) {
			is_resource_path = as_path;
			is_resource_version = as_version;
			id_resource_date = ad_last_modified;
			ih_resource_data = ah_data;
			in_resource_total_size = an_total_size;
			in_resource_position = an_position;
			ib_only_verify = ab_only_verify;
			ih_resource_md5 = ah_md5;

			// The type is checked before the final field is set; a code such as 4 throws a
			// RuntimeException whose message contains 4, so no instance is built.
			DalbeTorUpdate.ResourceTypeVerify(an_type);
			in_resource_type = an_type;

		}
	}

	private static void ResourceTypeVerify(int an_type) {
		switch (an_type) {
			case FILE:
			case PACKAGE:
			case PROGRAM:
			case CLASS:
				break;
			default:
				throw new RuntimeException(new StringBuilder("Tipo de resource n\u00e3o identificado : ").append(an_type).append(".").toString());
		}
	}
}
