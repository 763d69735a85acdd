/*
 * Describes a connection script: an enable flag plus an ordered array of Script steps. Each step
 * holds bytes to send, a wait period, lists of success and error responses as byte arrays, and
 * three progress texts. SS_XML_SEMENTE lays out the top-level form plus a separate Script element
 * that serves as the template for each step. The XML constructor checks every loaded step before
 * returning, while the no-argument constructor checks nothing. Equality and hashing depend only on
 * the step array, never on the enable flag.
 */
package lib.comm.structure;

import java.io.Serializable;
import java.util.Arrays;

import lib.VeSUtil;
import lib.type.VeSPeriod;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public final class VeSCommConnectScript extends VeSXmlConfiguration {
	private static final long		serialVersionUID				= -2106435258912700892L;

	public Boolean						ib_connect_script_enabled;
	public Script						io_script[];

	public static final String	SS_XML_SEMENTE					= "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"
																					+ "<!--VBI XML File -->"
																					+ "<XMLRoot>"
																					+ "<VeSCommConnectScript>"
																					+ "<ib_connect_script_enabled type=\"CHECKBOX\" label=\"Connect Script Enabled\">false</ib_connect_script_enabled>"
																					+ "<io_script type=\"VESCOUNTERSCROLL\" label=\"Connection Script\" options=\"Script\" size=\"600;400\"/>"
																					+ "</VeSCommConnectScript>"
																					+ "<Script>"
																					+ "<ih_continue_to_send type=\"TEXTAREA\" label=\"Data to send\" size=\"430;60\"/>"
																					+ "<io_continue_wait type=\"VESPERIOD\" position=\"-1;0\" label=\"Freeze Time\" options=\"false;false;false;false;true;true;true\"/>"
																					+ "<XMLMessageGroup type=\"GROUP\" label=\"Messages received when\" position=\"5\">"
																					+ "<ih_continue_ok type=\"LISTBOX_ADD\" label=\"Success\" options=\"1;0;999;"
																					+ "HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH\" size=\"220;80\" position=\"5\"/>"
																					+ "<ih_continue_error type=\"LISTBOX_ADD\" label=\"Error\" options=\"1;0;999;"
																					+ "HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH\" size=\"220;80\" position=\"-1;0\"/>"
																					+ "</XMLMessageGroup>"
																					+ "<XMLProgressGroup type=\"GROUP\" label=\"Progress messages\" position=\"5\">"
																					+ "<is_continue_progress type=\"TEXTAREA\" label=\"Send\" size=\"180;80\"/>"
																					+ "<is_continue_progress_ok type=\"TEXTAREA\" label=\"Success\" size=\"180;80\" position=\"-1;0\"/>"
																					+ "<is_continue_progress_error type=\"TEXTAREA\" label=\"Error\" size=\"180;80\" position=\"-1;0\"/>"
																					+ "</XMLProgressGroup>"
																					+ "</Script>"
																					+ "</XMLRoot>";

	/**
	 * Inner, not static, class: each step belongs to an enclosing VeSCommConnectScript, whose
	 * io_script and XML document its constructor reads.
	 */
	public class Script implements Serializable {
		private static final long	serialVersionUID	= 3715652121089781847L;

		public byte						ih_continue_to_send[];
		public VeSPeriod				io_continue_wait;
		public byte						ih_continue_ok[][];
		public byte						ih_continue_error[][];
		public String					is_continue_progress;
		public String					is_continue_progress_ok;
		public String					is_continue_progress_error;

		/**
		 * Registers a new step by adding the Script template as a child of
		 * VeSCommConnectScript/io_script, named Script plus the id, so id 2 gives Script2.
		 * io_script must already be allocated with a slot at an_id, and that slot must be empty;
		 * otherwise the RuntimeException below reports the position as already used.
		 */
		public Script(Integer an_id) {
			if (io_script[an_id] == null) {
				XmlDocumentGet().ElementGet("VeSCommConnectScript/io_script").ChildAdd(XmlDocumentGet().ElementGet("Script"), "Script" + an_id);
			} else {
				throw new RuntimeException(
						"Posição " + an_id + " da estrutura de \"Script de Conexão\" já ultilizada nesta configuração.");
			}
		}

		/**
		 * Compares the bytes to send by content, and first requires the success and error lists to
		 * be both null or of equal length. The wait period and the progress texts are not
		 * compared.
		 */
		public boolean equals(Object ao_other) {
			boolean lb_equals = false;

			if ((ao_other instanceof Script) == false) return lb_equals;
			else if (Arrays.equals(ih_continue_to_send, ((Script) ao_other).ih_continue_to_send) == false) return lb_equals;
			else if (((ih_continue_ok == null && ((Script) ao_other).ih_continue_ok == null)
					|| (ih_continue_ok != null && ((Script) ao_other).ih_continue_ok != null
							&& ih_continue_ok.length == ((Script) ao_other).ih_continue_ok.length)) == false) return lb_equals;
			else if (((ih_continue_error == null && ((Script) ao_other).ih_continue_error == null)
					|| (ih_continue_error != null && ((Script) ao_other).ih_continue_error != null
							&& ih_continue_error.length == ((Script) ao_other).ih_continue_error.length)) == false) return lb_equals;
			else lb_equals = true;

			// stops at the first differing response, leaving lb_equals false
			if (ih_continue_ok != null) for (int ln_1 = ih_continue_ok.length - 1; (ln_1 >= 0) && (lb_equals = Arrays.equals(ih_continue_ok[ln_1],
					((Script) ao_other).ih_continue_ok[ln_1])); ln_1--)
				;
			// Runs only if every success response matched. As in the loop above, entries are
			// checked from the last index down, so lists of length 2 that differ only at index 0
			// pass index 1 and then stop with false at index 0. Empty or null lists leave
			// lb_equals true.
			if (lb_equals && ih_continue_error != null) for (int ln_1 = ih_continue_error.length - 1; (ln_1 >= 0)
					&& (lb_equals = Arrays.equals(ih_continue_error[ln_1], ((Script) ao_other).ih_continue_error[ln_1])); ln_1--)
				;

			return lb_equals;
		}

		public String toString() {
			return getClass().getName() + "\r\n" + "          Data to send: " + VeSUtil.ByteToHexa(ih_continue_to_send, " ")
					+ "\r\n" + " Wait time before send: " + io_continue_wait + "\r\n" + "     Success responses: "
					+ VeSUtil.ArrayToString(ih_continue_ok, "\r\n" + "                        ") + "       Error responses: "
					+ VeSUtil.ArrayToString(ih_continue_error, "\r\n" + "                        ") + "      Progress message: "
					+ is_continue_progress + "\r\n" + "   Progress ok message: " + is_continue_progress_ok + "\r\n"
					+ "Progress error message: " + is_continue_progress_error + "\r\n" + super.toString();
		}

	}

	public VeSCommConnectScript() throws VeSXmlException {
		super();
	}

	/**
	 * Validates the steps that super(as_xml) left in io_script; a null or empty array is accepted
	 * as is.
	 */
	public VeSCommConnectScript(String as_xml) throws VeSXmlException {
		super(as_xml);

		if ((io_script != null) && (io_script.length > 0)) {
			int ln_1 = 0;
			// Advances while a step is usable: it has a wait of zero or more milliseconds, or any
			// of send, success or error data. Because of the OR, a step with a wait of -5 still
			// passes if it also has data to send. ln_1 ends at the first unusable step or at the
			// array length.
			for (ln_1 = 0; (ln_1 < io_script.length)
					&& ((io_script[ln_1].io_continue_wait != null && io_script[ln_1].io_continue_wait.in_millisecond >= 0)
							|| (io_script[ln_1].ih_continue_to_send != null)
							|| (io_script[ln_1].ih_continue_ok != null)
							|| (io_script[ln_1].ih_continue_error != null)); ln_1++)
				;

			if (ln_1 < io_script.length) {
				// A negative wait is reported with its value, so a step holding only a wait of -5
				// fails with that number. A step with nothing set gets the message naming the four
				// fields.
				if (io_script[ln_1].io_continue_wait != null && io_script[ln_1].io_continue_wait.in_millisecond < 0) throw new IllegalArgumentException(
						"Tempo de espera (" + io_script[ln_1].io_continue_wait.in_millisecond + ") inválido");
				else throw new IllegalArgumentException(
						"Pelo menos um dos campos \"ih_continue_to_send\", \"ih_continue_ok\", \"ih_continue_error\", ou \"io_continue_wait\" devem estar preenchido");
			}
		}
	}

	/**
	 * Only io_script is compared. Both null counts as equal; otherwise both arrays must exist with
	 * equal length, and each pair of steps must match under Script.equals, checked from the last
	 * index down. Two zero-length arrays are equal.
	 */
	public boolean equals(Object ao_other) {
		boolean lb_equals = false;

		if ((ao_other instanceof VeSCommConnectScript) == false) return lb_equals;

		if (lb_equals = io_script == null && ((VeSCommConnectScript) ao_other).io_script == null) return lb_equals;
		else if (lb_equals = (io_script != null && ((VeSCommConnectScript) ao_other).io_script != null
				&& io_script.length == ((VeSCommConnectScript) ao_other).io_script.length))

			for (int ln_1 = io_script.length - 1; (ln_1 >= 0)
					&& (lb_equals = io_script[ln_1].equals(((VeSCommConnectScript) ao_other).io_script[ln_1])); ln_1--)
				;

		return lb_equals;
	}

	/**
	 * Array length, or 0 when null. Objects that are equal have arrays of the same length or both
	 * null, so their hashes agree.
	 */
	public int hashCode() {
		return io_script == null ? 0 : io_script.length;
	}

	public String toString() {
		// Lists each step's own text separated by CRLF, then appends the superclass text.
		return getClass().getName() + "\r\n" + "Scripts:\r\n" + VeSUtil.ArrayToString(io_script, "\r\n")
				+ super.toString();
	}
}
