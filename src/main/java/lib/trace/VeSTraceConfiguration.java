/*
 * Holds trace settings taken from XML through VeSXmlConfiguration, with a built-in default XML for
 * the no-argument constructor. After the superclass constructor runs, append is forced on and
 * tracing off, and an empty file name is rejected, so a new VeSTrace opens no file until
 * Enabled(true).
 */
package lib.trace;

import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public final class VeSTraceConfiguration extends VeSXmlConfiguration {

	private static final long serialVersionUID = 5981106090939285630L;
	
	public static final String SS_XML_SEMENTE =
		"<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" + "<!--VBI XML File -->" + 
			"<XMLRoot>" + 
				"<VeSTraceConfiguration>" + 
					"<is_filename type=\"TEXTFIELD\" label=\"File Name\" position=\"60\">VeSTrace</is_filename>" + 
					"<in_file_size_maximum type=\"SPIN\" label=\"Maximum File Size\" options=\";4096;1024000;1024\">" + 4096 + "</in_file_size_maximum>" +
					"<ib_append type=\"CHECKBOX\" label=\"Append\">" + false + "</ib_append>" +
					"<ib_active type=\"CHECKBOX\" label=\"Active\">" + false + "</ib_active>" + 
				"</VeSTraceConfiguration>"+ 
			"</XMLRoot>";
	
	public String is_filename;
	public Long in_file_size_maximum;
	public Boolean ib_append;
	public Boolean ib_enabled;
	
	/**
	 * Constructor.
	 * @throws VeSXmlException If throw any VeSXmlException.
	 */
	public VeSTraceConfiguration() throws VeSXmlException {
		this(SS_XML_SEMENTE);
	}
	
	/**
	 * Constructor.
	 * @param as_xml The XML content for this class.
	 * @throws VeSXmlException If throw any VeSXmlException.
	 */
	public VeSTraceConfiguration(String as_xml) throws VeSXmlException {
		super(as_xml);
		
		// Set after super(as_xml), so these values replace any taken from the XML.
		this.ib_append = true;
		this.ib_enabled = false;
		
		// VeSTrace builds its file name from this value, so an empty one is refused before any
		// file is opened.
		if (this.is_filename == null || this.is_filename.length() == 0)
			throw new IllegalArgumentException("Trace filename must be specified");
	}
	
}
