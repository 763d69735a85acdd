/*
 * Wraps one file path around a RandomAccessFile for positioned byte and line access, and offers
 * static helpers that read, write, serialize, copy, delete, rename and search files and
 * directories. An instance keeps its path from construction, but each instance read, write, seek
 * or length call needs Open first, which sets the io_file handle; Close releases it. The static
 * helpers work on paths alone and report through the optional VeSTrace in io_trace, which
 * TraceEnabled creates or drops; while it is null, tracing is skipped. Copying is built on
 * FileToByte and ByteToFile, and directory removal and copying recurse through DirectoryDelete and
 * DirectoryCopy.
 */
package lib;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import lib.graphic.window.VeSWindowMain;
import lib.trace.VeSTrace;
import lib.type.VeSDate;
import lib.type.VeSNumber;

/**
 * Instances hold one path and at most one open handle at a time; the static members need no
 * instance.
 */
public final class VBIFile {//final = no subclass
	
	//----- SHARABLE -----//
	public static final String		NEW_LINE				= "\r\n";
	public static final String		NAME_SEPARATOR		= File.separator;//on windows is "\" and on unix "/"
	public static final String		PATH_SEPARATOR		= File.pathSeparator;//on windows is ";" and on unix ":"
	//---- CONSTANTINES -----//
	//------ ACCESS -------//	
	public static final char			ACCESS_READ					= 'R';
	/**
	 * Open maps these codes to RandomAccessFile modes: R to "r", W to "rw", F to "rwd" (content
	 * written synchronously) and A to "rws" (content and metadata written synchronously).
	 */
	public static final char			ACCESS_READ_WRITE			= 'W';
	public static final char			ACCESS_READ_WRITE_FLUSH	= 'F';
	public static final char			ACCESS_READ_WRITE_FLUSH_ALL = 'A';
	//---- ATTRIBUTES ----//
	private final String					is_filename;
	/**
	 * Null until Open succeeds and again after Close, which is what Opened reports.
	 */
	private RandomAccessFile		io_file			= null;
	//---- TRACE ----//
	private static VeSTrace   		io_trace;
	/**
	 * Configuration passed to VeSTrace when TraceEnabled turns tracing on.
	 */
	private static final String	TRACE_CONFIGURATION = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"+
																		"<!--VBI XML File -->"+
																		"<XMLRoot>"+
																		    "<VeSTraceConfiguration>"+
																		        "<is_filename>VeSFile</is_filename>"+
																		        "<ib_append>false</ib_append>"+
																		        "<in_file_size_maximum>65536</in_file_size_maximum>" +
																		    "</VeSTraceConfiguration>"+
																		"</XMLRoot>";

//======================================================================================================================
//======================================================================================================================
// CONSTRUCTOR, INITIALIZATION, FINALIZATION
//======================================================================================================================
//======================================================================================================================
	private VBIFile() {
		// The final path field must be assigned, so this unused no-argument form leaves it null.
		is_filename = null;
	}
	
	public VBIFile( String as_filename ) {
		// The file is not touched here; nothing is opened until Open is called.
		is_filename = as_filename;
	}
	
	protected final void finalize() {
		// Releases the handle if the object is collected while still open.
		Close();
	}

//------------------------------------------------------//
	
	public final VBIFile Open() throws FileNotFoundException {
		// Read-only is the default access.
		return Open( ACCESS_READ );
	}

	/**
	 * Any other access code is rejected with IllegalArgumentException before a file is touched;
	 * "r" needs the file to exist, while the write modes create it if missing.
	 */
	public final VBIFile Open( char as_access ) throws FileNotFoundException {
		switch( as_access ) {
			case ACCESS_READ_WRITE_FLUSH_ALL	:
			case ACCESS_READ_WRITE_FLUSH		:
			case ACCESS_READ_WRITE				:
			case ACCESS_READ						:
				io_file = new RandomAccessFile( is_filename, ( as_access == ACCESS_READ  ? "r" : as_access == ACCESS_READ_WRITE ? "rw" : as_access == ACCESS_READ_WRITE_FLUSH ? "rwd" : "rws" ) );
				break;
			default:
				throw new IllegalArgumentException( "Invalid access (" + as_access + ") argument" );
		}
		return this;
	}

//======================================================================================================================
// PUBLIC METHODS
//======================================================================================================================

	public final boolean Opened() throws FileNotFoundException {
		if( io_file != null ) {
			return true;
		}
		return false;
	}

	public final void Close() {
		if( io_file != null ) {
			try {
				// Close errors are swallowed so callers can always call this, and the finally
				// block clears the handle even when close fails.
				io_file.close();
			}
			catch( Exception e ) {
			}
			finally {
				io_file = null;
			}
		}
	}
	
	public final long LengthGet() throws IOException {
		// Like the other instance I/O calls, valid only between Open and Close.
		return io_file.length();
	}
	
	public final void LengthSet( long an_length ) throws IOException {
		// Shrinking cuts the file; growing extends it with content the file format does not
		// define.
		io_file.setLength( an_length );
	}

	public final byte[] Read( int an_length ) throws IOException, EOFException {
		// The buffer is sized for the full request and shortened only when fewer bytes come back.
		byte[]	lh_buffer = new byte[an_length];
		int		ln_length;

		// A single read call, so the result can be shorter than requested; for example, asking for
		// 100 bytes with 40 left returns a 40-byte array.
		if( ( ln_length = io_file.read( lh_buffer ) ) < an_length ) {
			// A return of 0 or -1 means nothing was read; an_length of 0 never reaches here and
			// yields an empty array.
			if ( ln_length <= 0 ) {
				throw new EOFException( "End of file reached" );
			}
			lh_buffer = (byte[])VeSUtil.ArrayTruncate( lh_buffer, 0, ln_length );
		}

		return lh_buffer;
	}
	
	public final byte[] Read( int an_length, long an_pointer ) throws IOException, EOFException {
		// Moves the shared file pointer, so later unpositioned reads and writes continue from the
		// end of this read.
		io_file.seek( an_pointer );

		return Read( an_length );
	}
	
	public final void Write( byte[] ah_buffer ) throws IOException {
		// Writes at the current file pointer and advances it by the buffer length.
		io_file.write( ah_buffer );
	}

	public final void Write( byte[] ah_buffer, long an_pointer ) throws IOException {
		io_file.seek( an_pointer );
		
		Write( ah_buffer );
	}

	public final void Write( String as_buffer ) throws IOException {
		// getBytes uses the platform default charset, so the bytes written depend on the platform.
		Write( as_buffer.getBytes() );
	}

	public final void Write( String as_buffer, long an_pointer ) throws IOException {
		Write( as_buffer.getBytes(), an_pointer );
	}
	
	public final String LineRead() throws IOException {
		// RandomAccessFile.readLine returns null at end of file and turns each byte into one char,
		// so multibyte text is not decoded.
		return io_file.readLine();
	}

	public final void LineWrite( byte[] ah_buffer ) throws IOException {
		// Always appends "\r\n" whatever the platform, so lines written here end the same on every
		// system.
		Write( (byte[])VeSUtil.ArrayConcatenate( ah_buffer, NEW_LINE.getBytes() ) );
	}

	public final void LineWrite( char[] as_buffer ) throws IOException {
		LineWrite( String.valueOf( as_buffer ) );
	}

	public final void LineWrite( String as_buffer ) throws IOException {
		LineWrite( as_buffer.getBytes() );
	}
	
	public final void Seek(long an_position) throws IOException {
		io_file.seek(an_position);
	}
	
//======================================================================================================================
// STATIC METHODS
//======================================================================================================================
	
	public static final String FileSelect( String as_title ) {
		// Mode 0 is FileDialog.LOAD.
		return FileSelect( as_title, 0 );
	}
	
	public static final String FileSelect( String as_title, int an_type ) {
		Frame		lo_frame;
		FileDialog	lo_fd_file;
		
		// The main window owns the dialog when one exists; otherwise a temporary Frame stands in.
		lo_frame = ( VeSWindowMain.VeSWindowMainGet() != null ? VeSWindowMain.VeSWindowMainGet() : new Frame() );
		lo_fd_file = new FileDialog( lo_frame );
		lo_fd_file.setTitle( as_title );
		lo_fd_file.setMode( an_type );
		// FileDialog is modal, so this blocks until the user picks a file or cancels.
		lo_fd_file.setVisible( true );
		
		//a temporary frame is only needed while the dialog is shown
		if ( VeSWindowMain.VeSWindowMainGet() == null ) {
			lo_frame.dispose();
		}
		
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.FileSelect", ( lo_fd_file.getFile() == null ? null : lo_fd_file.getDirectory() + lo_fd_file.getFile() ) );
		}
		// Null when the dialog was cancelled; otherwise the directory and file name joined as
		// returned by the dialog.
		return ( lo_fd_file.getFile() == null ? null : lo_fd_file.getDirectory() + lo_fd_file.getFile() );		
	}

	public static final String FileToOpen() {
		return FileSelect( "Selecione o arquivo ...", 0 );
	}

	public static final String FileToSave() {
		// Mode 1 is FileDialog.SAVE.
		return FileSelect( "Salvar como ...", 1 );
	}

	public static final void ByteToFile( String as_filename, byte[] ah_buffer, boolean ab_append ) throws IOException, FileNotFoundException {
		FileOutputStream lo_os_file;

		lo_os_file = null;
		try {
			// With ab_append false an existing file is truncated first.
			lo_os_file = new FileOutputStream( as_filename, ab_append );
			lo_os_file.write( ah_buffer );
			if ( io_trace != null ) {
				// Trace errors are printed but do not fail the write that already succeeded.
				try { io_trace.Trace( "VeSFile.Write - byte[]", ah_buffer, 2 ); }
				catch( Exception e ) { e.printStackTrace(); }
			}
		}
		finally {
			if ( lo_os_file != null ) {
				// Runs on success and failure alike, so the handle is never left open by this
				// method.
				lo_os_file.close();
			}
		}
	}

	public static final void StringToFile( String as_filename, String as_converter, boolean ab_append ) throws IOException, FileNotFoundException {
		ByteToFile( as_filename, as_converter.getBytes(), ab_append );
	}

	public static final void ObjectToFile( String as_filename, Object ao_object ) throws IOException, FileNotFoundException {
		ObjectToFile( as_filename, ao_object, false );
	}

	public static final void ObjectToFile( String as_filename, Object ao_object, boolean ab_deflat ) throws IOException, FileNotFoundException {
		FileOutputStream lo_os_file;
		ObjectOutputStream lo_oo_object;
		lo_os_file = null;
		try {
			lo_os_file = new FileOutputStream( as_filename );
			// With ab_deflat the object stream is compressed; FileToObject must then be called
			// with ab_inflat true to read it back.
			lo_oo_object = new ObjectOutputStream( ( ab_deflat ? new DeflaterOutputStream( lo_os_file ) : lo_os_file ) );
			lo_oo_object.writeObject( ao_object );
			// Closing the object stream finishes the deflater and writes the compressed tail; the
			// finally close only matters when an earlier step threw.
			lo_oo_object.close();
		}
		finally {
			if ( lo_os_file != null ) {
				lo_os_file.close();
			}
		}
	}

	public static final byte[] FileToByte( String as_filename ) throws IOException {
		// Length -1 means read from the start to the end of the file.
		return FileToByte( as_filename, 0, -1 );
	}

	public static final byte[] FileToByte( String as_filename, int an_initial_position, int an_length ) throws IOException {
		byte[] lh_buffer;
		FileInputStream lo_is_file;

		lh_buffer = null;
		lo_is_file = null;
		try {
			lo_is_file = new FileInputStream( as_filename );
			if ( an_length > -1 ) {
				// Checks against the bytes reported by available(); for example, a 10-byte file
				// with start 4 and length 8 fails because only 6 remain.
				if ( lo_is_file.available() - an_initial_position < an_length ) {
					throw new IOException( "Tamanho do arquivo \"" + as_filename + "\" menor que " + VeSNumber.format( ( an_initial_position + an_length ) / 1024. ) + " kb" );
				}
				lh_buffer = new byte[an_length];
			}
			else {
				// With no length given the buffer takes everything after the start; a 10-byte file
				// with start 4 gives 6 bytes.
				lh_buffer = new byte[lo_is_file.available() - an_initial_position];
			}
			lo_is_file.skip( an_initial_position );
			// One read call fills the buffer from the position reached by skip.
			lo_is_file.read( lh_buffer, 0, lh_buffer.length );
			if ( io_trace != null ) {
				io_trace.Trace( "VeSFile.Read - byte[]", lh_buffer, 2 );
			}
		}
		finally {
			if ( lo_is_file != null ) {
				lo_is_file.close();
			}
		}
		return lh_buffer;
	}

	public static final String FileToString( String as_filename ) throws IOException {
		// Decodes with the platform default charset.
		return new String( FileToByte( as_filename ) );
	}

	public static final Object FileToObject( String as_filename ) throws IOException, ClassNotFoundException {
		return FileToObject( as_filename, false );
	}

	public static final Object FileToObject( String as_filename, boolean ab_inflat ) throws IOException, ClassNotFoundException {
		FileInputStream lo_is_file;
		ObjectInputStream lo_io_object;
		Object lo_object;
		lo_is_file = null;
		lo_object = null;
		
		try {
			lo_is_file = new FileInputStream( as_filename );
			// ab_inflat must match the ab_deflat used when the file was written.
			lo_io_object = new ObjectInputStream( ( ab_inflat ? new InflaterInputStream( lo_is_file ) : lo_is_file ) );
			lo_object = lo_io_object.readObject();
			lo_io_object.close();
		}
		finally {
			if ( lo_is_file != null ) {
				lo_is_file.close();
			}
		}
		return lo_object;
	}
	
	public static final boolean FileCopy( String as_source, String as_destine ) {
		boolean lb_return;
		
		lb_return = true;
		try {
			// The whole source is held in memory while copying, and the destination is
			// overwritten, not appended.
			ByteToFile( as_destine, FileToByte( as_source ), false );
			if ( io_trace != null ) {
				io_trace.Trace( "VeSFile.FileCopy", as_source + " -> " + as_destine );
			}
		}
		catch( Exception e ) {
			// Any failure, including a missing source, is reported only through the false result
			// and a printed stack trace.
			lb_return = false;
			e.printStackTrace();
		}
		return lb_return;
	}
	
	public static final boolean FileDelete( String as_path ) throws IOException {
		boolean lb_return;
		File lo_file;
		
		lb_return = false;
		lo_file = new File(as_path);
		// A missing path returns false without an exception; a directory raises IOException
		// instead of being deleted.
		if(lo_file.exists()) {
			if(lo_file.isFile()) {
				lb_return = lo_file.delete();
				if ( io_trace != null ) {
					io_trace.Trace( "VeSFile.FileDelete", lo_file.getName() );
				}
			}
			else {
				throw new IOException("\"" + as_path + "\" is not a file");
			}
		}
		return lb_return;
	}
	
	public static final boolean FileExists(String as_path) {
		boolean lb_exists;
		
		lb_exists = new File(as_path).isFile();
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.FileExists", as_path + ": " + lb_exists );
		}
		return lb_exists;
	}
	
	public static final boolean FileRename(String as_path, String as_old_name, String as_new_name) {
		boolean lb_return;
		File lo_file;
		
		lb_return = false;
		// Path and name are joined by plain concatenation, so as_path must end with a separator,
		// as in "/tmp/" + "a.txt".
		lo_file = new File(as_path + as_old_name); 
		if(lo_file.exists()) {
			lb_return =  lo_file.renameTo(new File(as_path + as_new_name));
		}
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.FileRename", as_path + PATH_SEPARATOR + as_old_name + " -> " + as_path + PATH_SEPARATOR + as_new_name );
		}
		return lb_return;
	}
	
	public static final File FileNearDateGet(String as_directory, final String as_extension, VeSDate ad_date) {
		File lo_file;
		File[] lo_list_file;
		Long ln_max_value;
		// Matches by name suffix only, so extension "txt" accepts "a.txt" but not "a.txt.bak".
		final java.io.FilenameFilter lo_file_extension = new java.io.FilenameFilter() {
			public boolean accept( File ao_file, String as_name ) {
				return as_name.endsWith( "." + as_extension );
			}
		};
		// listFiles returns null when the directory is missing or unreadable, which leaves the
		// result null.
		lo_list_file = new File( as_directory ).listFiles( lo_file_extension );
		lo_file = null;
		if ( lo_list_file != null && lo_list_file.length == 1 ) {
			// A single match is returned without comparing its date.
			lo_file = lo_list_file[0];
		}
		else if ( lo_list_file != null && lo_list_file.length > 1 ) {
			// Starting at Long.MAX_VALUE lets the first file always win the first comparison.
			ln_max_value = java.lang.Long.MAX_VALUE;
			Long ln_work;
			for ( int ln = 0 ; ln < lo_list_file.length ; ln++ ) {
				// Keeps the file whose last modification is closest to ad_date in either
				// direction; a file 5 minutes off beats one 10 minutes off, and on a tie the
				// earlier listed file stays.
				if ( ( ln_work = Math.abs( ad_date.getTime() - new VeSDate( lo_list_file[ln].lastModified() ).getTime() ) ) < ln_max_value ) {
					ln_max_value = ln_work;
					lo_file = lo_list_file[ln];
				}//if
			}//for
		}//else if
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.FileNearGet", ( lo_file == null ? null : lo_file.getName() ) );
		}
		return lo_file;
	}
	
	public static final long FileSizeGet(String as_filename) {
		long ln_return;
		File lo_file;
		
		// -1 marks a missing path, keeping it apart from an empty file's 0.
		ln_return = -1;
		lo_file = new File(as_filename);
		if(lo_file.exists()) {
			ln_return = lo_file.length();
			if ( io_trace != null ) {
				io_trace.Trace( "VeSFile.FileSize", as_filename + ": " + ln_return );
			}
		}
		return ln_return;
	}
	
	public static final boolean DirectoryExists(String as_path) {
		boolean lb_exists;
		
		lb_exists = new File(as_path).isDirectory();
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.DirectoryExists", as_path + ": " + lb_exists );
		}
		return lb_exists;
	}
	
	public static final boolean DirectoryCreate(String as_path, boolean ab_auto) {
		File lo_directory;
		
		lo_directory = new File(as_path);
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.DirectoryCreate", as_path + ": " + lo_directory.isDirectory() );
		}
		if (!lo_directory.isDirectory()) {
			// mkdirs also creates missing parents; mkdir fails if the parent is absent.
			return ( ab_auto ? lo_directory.mkdirs() : lo_directory.mkdir());			
		}
		// False also when the directory already exists, so false does not mean it is missing.
		return false;
	}
	
	public static final boolean DirectoryRename(String as_path_old, String as_path_new, boolean ab_replace) {
		boolean lb_return;
		File lo_directory_old;
		File lo_directory_new;
		
		lb_return = false;
		lo_directory_old = new File(as_path_old);
		// The new name is resolved against the old directory's parent, so as_path_new is a sibling
		// name, not a full path.
		lo_directory_new = new File(lo_directory_old.getParent(), as_path_new);
		if(lo_directory_old.isDirectory()) {
			if(lo_directory_new.isDirectory()) {
				if(ab_replace) {
					// An existing target is removed entirely, itself included, before the rename;
					// without ab_replace an existing target makes the call return false.
					if(DirectoryDelete(lo_directory_new, true, true)) {
						lb_return = lo_directory_old.renameTo(lo_directory_new);
					}
				}
			}
			else {
				lb_return = lo_directory_old.renameTo(lo_directory_new);
			}
		}
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.DirectoryRename", as_path_old + " -> " + as_path_new + " = " + lb_return );
		}
		return lb_return;
	}
	
	public static final boolean DirectoryMove(String as_path_old, String as_path_new, boolean ab_replace) {
		boolean lb_return;
		File lo_directory_old;
		File lo_directory_new;
		
		lb_return = false;
		lo_directory_old = new File(as_path_old);
		// Unlike DirectoryRename, the target here is a full path.
		lo_directory_new = new File(as_path_new);
		if(lo_directory_old.isDirectory()) {
			if(lo_directory_new.isDirectory()) {
				if(ab_replace) {
					// Only the target's contents are cleared; the target directory itself is kept
					// before renameTo is tried.
					if(DirectoryDelete(lo_directory_new, false, true)) {
						lb_return = lo_directory_old.renameTo(lo_directory_new);
					}
				}
			}
			else {
				lb_return = lo_directory_old.renameTo(lo_directory_new);
			}
		}
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.DirectoryMove", as_path_old + " -> " + as_path_new +" = " + lb_return );
		}
		return lb_return;
	}
	
	public static final boolean DirectoryDelete(String as_directory, boolean ab_delete_childs) {
		// Removes the directory itself too; with ab_delete_childs false, subdirectories are left
		// in place.
		return DirectoryDelete(new File(as_directory), true, ab_delete_childs);
	}
	
	public static final boolean DirectoryClear(String as_directory, boolean ab_delete_childs) {
		// Same as DirectoryDelete but keeps the directory itself.
		return DirectoryDelete(new File(as_directory), false, ab_delete_childs);
	}
	
	private static final boolean DirectoryDelete(File ao_directory, boolean ab_delete_self, boolean ab_delete_childs) {
		File lo_directory;
		String[] ls_names;
		boolean lb_return;
		
		lb_return = true;
		// A path that is not a directory deletes nothing and returns true.
		if(ao_directory.isDirectory()){
			ls_names = ao_directory.list();
			// Stops at the first failed deletion, leaving the remaining entries untouched.
			for( int ln = 0 ; ln < ls_names.length && lb_return ; ln++) {
				lo_directory = new File(ao_directory.getPath() + NAME_SEPARATOR + ls_names[ln]);
				if(lo_directory.isDirectory()) {
					if(ab_delete_childs) {
						// Subdirectories are always removed whole, both contents and the directory
						// itself.
						lb_return = DirectoryDelete(lo_directory, true, true);
					}
				}
				else {
					// Plain files are deleted whatever ab_delete_childs says.
					lb_return = lo_directory.delete();
				}
			}
			if(ab_delete_self) {
				// The final result is that of deleting the directory itself.
				lb_return = ao_directory.delete();
			}					
		}
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.DirectoryDelete", ao_directory.getAbsolutePath() + ": " + lb_return );
		}
		return lb_return;
	}
	
	public static final boolean DirectoryCopy(String as_source, String as_destine) {
		File lo_directory_source;
		File lo_directory_destine;
		String[] ls_children;
		boolean lb_return;
		
		lo_directory_source = new File(as_source);
		lo_directory_destine = new File(as_destine);
		lb_return = true;
		if(lo_directory_source.isDirectory()) {
			// The destination and its missing parents are created only when it does not exist yet.
			if(!lo_directory_destine.exists())
				DirectoryCreate(as_destine, true);
				// Listing and copying run for every directory source, whether or not the
				// destination was just created.
				ls_children = lo_directory_source.list();
				for(int ln = 0 ; ln < ls_children.length ; ln++)
					lb_return = DirectoryCopy(new File(lo_directory_source, ls_children[ln]).getPath(), new File(lo_directory_destine, ls_children[ln]).getPath()) && lb_return;
		}
		else {
			// Plain files are copied whole through FileCopy.
			lb_return = FileCopy(as_source, as_destine);
		}
		if ( io_trace != null ) {
			io_trace.Trace( "VeSFile.DirectoryCopy", as_source + " -> " + as_destine );
		}
		return lb_return;
	}
	
	public static final void TraceEnabled(boolean ab_enable) {
		if ( ab_enable ) {
			// Creates the trace only once; enabling it again keeps the existing one.
			if ( io_trace == null ) {
				try {
					// The timestamp passed with the configuration gives each trace session its own
					// identity.
					io_trace = new VeSTrace( TRACE_CONFIGURATION, new VeSDate().toString( "yyyyMMddHHmmss" ) );
					io_trace.Enabled( true );
				}
				catch ( Exception e ) {
					// On failure io_trace stays null, so tracing simply remains off.
					e.printStackTrace();
				}
			}
		}
		else {
			if ( io_trace != null ) {
				io_trace.Enabled( false );
				// Dropping the reference makes every helper skip tracing again.
				io_trace = null;
			}
		}
	}
}
