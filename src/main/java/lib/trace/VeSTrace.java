package lib.trace;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lib.VeSUtil;
import lib.type.VeSDate;
import lib.xml.VeSXmlException;

/**
 * All output goes through one shared queue drained by a single daemon thread, so Trace calls never
 * wait on file output.
 */
public final class VeSTrace {
	
	/** 
	 * Trace for whithout Dump or Hexa.
	 */
	public static final int TRACE_TYPE_NONE = 0x0001;
	
	/** 
	 * Trace for Dump.
	 */
	public static final int TRACE_TYPE_DUMP = 0x0002;
	
	/** 
	 * Trace for Hexa.
	 */
	public static final int TRACE_TYPE_HEXA = 0x0004;
	
	/**
	 * Trace informations.
	 */
	public static final class VeSTraceInformation {
		
		private final VeSTrace io_trace;
		private final byte[] ih_data;
		
		/**
		 * Constructor. 
		 * @param ao_trace The trace object.
		 * @param ah_data The array of bytes of data.
		 */
		public VeSTraceInformation(VeSTrace ao_trace, byte[] ah_data) {
			this.io_trace = ao_trace;
			this.ih_data = ah_data;
		}
		
	}
	
	private final VeSTraceConfiguration io_configuration;
	private FileOutputStream io_os_file = null;
	private final String is_filename;
	
	/**
	 * Shared by all instances and locked on itself; entries are written in queue order.
	 */
	private static final ArrayList<VeSTraceInformation> TRACE_QUEUE = new ArrayList<VeSTraceInformation>(256);
	/**
	 * Written after every entry; as each body already ends in CR LF, entries are separated by an
	 * empty line.
	 */
	private static final byte[] TRACE_DELIMITER = { 0x0D, 0x0A };
	
	/**
	 * Constructor, file name will be "VeSTrace.trace" in application folder.
	 * @throws VeSXmlException If throw any VeSXmlException.
	 */
	public VeSTrace() throws VeSXmlException {
		this(VeSTraceConfiguration.SS_XML_SEMENTE);
	}
	
	/**
	 * Constructor, file name will be "{VeSTraceConfiguration.is_filename}.trace" in application folder.
	 * @param as_xml The XML content for the class VeSTraceConfiguration.
	 * @throws VeSXmlException If throw any VeSXmlException.
	 */
	public VeSTrace(String as_xml) throws VeSXmlException {
		this(as_xml, null);
	}
	
	/**
	 * Constructor.
	 * @param as_xml The XML content for the class VeSTraceConfiguration.
	 * @param as_identifier The string identifier to be added to end of file name before ".trace".
	 * @throws VeSXmlException If throw any VeSXmlException.
	 */
	public VeSTrace(String as_xml, String as_identifier) throws VeSXmlException {
		this.io_configuration = new VeSTraceConfiguration(as_xml);
		// With is_filename "VeSTrace" and identifier "01" the file is "VeSTrace01.trace"; a null
		// identifier adds nothing.
		this.is_filename = this.io_configuration.is_filename + (as_identifier == null ? "" : as_identifier) + ".trace";
		
		if (this.io_configuration.ib_enabled)
			this.TraceFileStart();
		
		// The first instance starts the shared writer. Daemon must be set before start; it lets
		// the program exit with entries still queued.
		synchronized (VeSTrace.TRACE_THREAD) {
			if (! VeSTrace.TRACE_THREAD.isAlive()) {
				VeSTrace.TRACE_THREAD.setDaemon(true);
				VeSTrace.TRACE_THREAD.start();
			}
		}
		
	}
	
	/**
	 * Queues a close marker instead of closing here, so entries queued earlier are still written
	 * first.
	 */
	@Override
	public void finalize() {
		synchronized (VeSTrace.TRACE_QUEUE) {
			VeSTrace.TRACE_QUEUE.add(VeSTrace.TRACE_QUEUE.size(), new VeSTraceInformation(this, null));
			VeSTrace.TRACE_QUEUE.notify();
		}
	}
	
	/**
	 * Disabling leaves the file open, and the status line is queued whenever a file is open, so
	 * disabling is traced too.
	 */
	public final void Enabled(boolean ab_enabled) {
		this.io_configuration.ib_enabled = ab_enabled;
		
		if (ab_enabled && this.io_os_file == null)
			this.TraceFileStart();
		
		// Trace that status is changed (Enabled or Disabled).
		if (this.io_os_file != null) {
			synchronized (VeSTrace.TRACE_QUEUE) {
				VeSTrace.TRACE_QUEUE.add(
					new VeSTraceInformation(this, (new StringBuilder((new VeSDate()).toString()).append(" (Trace ")
						.append(ab_enabled ? "enabled" : "disabled").append(')').append("\r\n").toString()).getBytes())	
				);
				VeSTrace.TRACE_QUEUE.notify();
			}
		}
		
	}
	
	public final void Trace(byte[] ah_buffer) {
		this.Trace(null, ah_buffer, VeSTrace.TRACE_TYPE_NONE);
	}
	
	public final void Trace(String as_buffer) {
		this.Trace(null, as_buffer);
	}
	
	public final void Trace(String as_identifier, byte[] ah_buffer) {
		this.Trace(as_identifier, ah_buffer, VeSTrace.TRACE_TYPE_NONE);
	}
	
	public final void Trace(String as_identifier, String as_buffer) {
		this.Trace(as_identifier, as_buffer == null ? null : as_buffer.getBytes(), VeSTrace.TRACE_TYPE_NONE);
	}
	
	/**
	 * Trace the data.
	 * @param as_identifier Identifier to trace.
	 * @param ah_buffer Buffer to trace.
	 * @param an_type Type to trace.
	 * @see VeSTrace.TRACE_TYPE_NONE
	 * @see VeSTrace.TRACE_TYPE_DUMP
	 * @see VeSTrace.TRACE_TYPE_HEXA
	 */
	public final void Trace(String as_identifier, byte[] ah_buffer, int an_type) {
		this.Trace(as_identifier, ah_buffer, 0, ah_buffer == null ? 0 : ah_buffer.length, an_type);
	}
	
	/**
	 * Trace the data.
	 * @param as_identifier Identifier to trace.
	 * @param ah_buffer Buffer to trace.
	 * @param an_index_start Start index (inclusive) in the buffer.
	 * @param an_index_end End index (exclusive) in the buffer.
	 * @param an_type Type to trace.
	 * @see VeSTrace.TRACE_TYPE_NONE
	 * @see VeSTrace.TRACE_TYPE_DUMP
	 * @see VeSTrace.TRACE_TYPE_HEXA
	 */
	public final void Trace(String as_identifier, byte[] ah_buffer, int an_index_start, int an_index_end, int an_type) {
		if (this.io_configuration.ib_enabled)
			try {
				// Indices are checked only for a non-empty buffer. The exception is caught below
				// and only printed; callers never receive it.
				if (ah_buffer != null && ah_buffer.length != 0 && 
					(an_index_start < 0 || an_index_end < an_index_start || an_index_end > ah_buffer.length) )
					throw new IllegalArgumentException((new StringBuilder("Start index (")
						.append(an_index_start)
						.append(") or end index (")
						.append(an_index_end)
						.append(") invalid")
					).toString());
				
				// For a 3-byte range the header is "<date> (3) ID" plus CR LF; a null buffer shows
				// "(null)" and has an empty body.
				byte[] lh_identifier = (new StringBuilder((new VeSDate()).toString())
					.append(" (")
					.append(ah_buffer == null ? "null" : Integer.toString(an_index_end - an_index_start))
					.append(") ")
					.append(as_identifier == null || as_identifier.length() == 0 ? "" : as_identifier)
					.append("\r\n")
				).toString().getBytes();
				
				byte[] lh_buffer = null;
				
				if (ah_buffer == null) {
					lh_buffer = new byte[0];
				} else {
					switch (an_type) {
					case VeSTrace.TRACE_TYPE_DUMP:
						lh_buffer = (new StringBuilder(
							VeSUtil.ByteToDump(ah_buffer, an_index_start, an_index_end)			
						).append("\r\n").toString()).getBytes();
						break;
					case VeSTrace.TRACE_TYPE_HEXA:
						lh_buffer = (new StringBuilder(
							VeSUtil.ByteToHexa(ah_buffer, an_index_start, an_index_end)			
						).append("\r\n").toString()).getBytes();
						break;
					default:
						int ln_length = an_index_end - an_index_start;
						lh_buffer = new byte[ln_length + 2];
						System.arraycopy(ah_buffer, an_index_start, lh_buffer, 0, ln_length);
						lh_buffer[ln_length + 0] = 0x0D;
						lh_buffer[ln_length + 1] = 0x0A;
						break;
					}
				}
				
				byte[] lh_trace = new byte[lh_identifier.length + lh_buffer.length + VeSTrace.TRACE_DELIMITER.length];
				System.arraycopy(lh_identifier, 0, lh_trace, 0, lh_identifier.length);
				System.arraycopy(lh_buffer, 0, lh_trace, lh_identifier.length, lh_buffer.length);
				System.arraycopy(VeSTrace.TRACE_DELIMITER, 0, lh_trace, lh_identifier.length + lh_buffer.length, VeSTrace.TRACE_DELIMITER.length);
				
				synchronized (VeSTrace.TRACE_QUEUE) {
					VeSTrace.TRACE_QUEUE.add(new VeSTraceInformation(this, lh_trace));
					VeSTrace.TRACE_QUEUE.notify();
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	
	private static final Thread TRACE_THREAD = new Thread(new Runnable() {
		
		@Override
		public void run() {
			
			while(true) {
				
				// Rechecks after waking, since wait can also return on interrupt or spuriously.
				if (VeSTrace.TRACE_QUEUE.isEmpty()) {					
					try {
						synchronized (VeSTrace.TRACE_QUEUE) { if (VeSTrace.TRACE_QUEUE.isEmpty()) VeSTrace.TRACE_QUEUE.wait(); }
					} catch (InterruptedException e) {
					}
					
					continue;
				}
				
				VeSTraceInformation lo_trace = null;
				// Removed under the lock, but written outside it, so producers are not held during
				// file output.
				synchronized (VeSTrace.TRACE_QUEUE) {
					lo_trace = VeSTrace.TRACE_QUEUE.remove(0);
				}
				
				// Entries for an instance with no open file are dropped. Each write is flushed so
				// the file stays current.
				try {
					
					// An entry without data closes the trace file.
					if (lo_trace.io_trace.io_os_file != null)
						if (lo_trace.ih_data != null) {
							lo_trace.io_trace.io_os_file.write(lo_trace.ih_data);
							lo_trace.io_trace.io_os_file.flush();
						} else {
							lo_trace.io_trace.io_os_file.close();
							lo_trace.io_trace.io_os_file = null;
						}
					
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				
			}
			
		}
		
	}, "VeSTrace.Process");
	
	/**
	 * On failure the file stays null and this instance's entries are dropped.
	 */
	private final void TraceFileStart() {
		try {
			this.io_os_file = new FileOutputStream(this.is_filename, this.io_configuration.ib_append);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	
}
