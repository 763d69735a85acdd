/*
 * Parses and holds a three-part "X.Y.Z" version as VeSInteger values and orders, compares and
 * hashes versions. The constructor checks the text and fills the final parts once; compareTo,
 * equals and hashCode all compare the release only after dividing it by 2 with VeSInteger.divide,
 * so they agree on which versions count as the same, while toString prints the release unchanged.
 */
package lib;

import lib.type.VeSInteger;
import lib.type.VeSNumber;

/**
 * Values are fixed at construction because every part is final.
 */
public class VBIVersion implements Comparable<VBIVersion> {
	//---- ATTRIBUTES ----//
	public final VeSInteger	in_major;
	public final VeSInteger	in_minor;
	public final VeSInteger	in_release;
	
//======================================================================================================================
//======================================================================================================================
// CONSTRUCTOR, INITIALIZATION, FINALIZATION
//======================================================================================================================
//======================================================================================================================	
	private VBIVersion(){
		// The final parts must be assigned, so this unused no-argument form leaves them null.
		this.in_major = null;
		this.in_minor = null;
		this.in_release = null;
	}//Version
	
	public VBIVersion(String as_version){
		String ls_version;
		String ls_part;
		int ln_dot_first;
		int ln_dot_second;
		VeSInteger ln_major;
		VeSInteger ln_minor;
		VeSInteger ln_release;
		
		ls_version = null;
		ln_major = null;
		ln_minor = null;
		ln_release = null;
		
		// Surrounding spaces are trimmed; a null, empty or blank string fails with "Version must
		// be specified".
		if(as_version != null &&(ls_version = as_version.trim()).length() > 0){
			// Checks run left to right, so each part is parsed only after its dot is found:
			// "1.2.3" passes, "0.1.2" fails because major must exceed zero, "1..3" fails because
			// minor cannot be empty, and "1.2" fails for lack of a second dot.
			if(ls_version.indexOf(' ') < 0
					&&(ln_dot_first = ls_version.indexOf('.')) > 0
					&& VeSNumber.isNumber(ls_part = ls_version.substring(0, ln_dot_first))
					&&(ln_major = (new VeSInteger(ls_part))).compareTo(VeSInteger.ZERO) > 0
					&&(ln_dot_second = ls_version.indexOf('.', ln_dot_first+1)) > ln_dot_first+1
					&& VeSNumber.isNumber(ls_part = ls_version.substring(ln_dot_first+1, ln_dot_second))
					&&(ln_minor = (new VeSInteger(ls_part))).compareTo(VeSInteger.ZERO) >= 0
					&& VeSNumber.isNumber(ls_part = ls_version.substring(ln_dot_second+1))
					&&(ln_release = (new VeSInteger(ls_part))).compareTo(VeSInteger.ZERO) >= 0){
						this.in_major = ln_major;
						this.in_minor = ln_minor;
						this.in_release = ln_release;
					}
			else {
				throw new IllegalArgumentException("Version ("+ ls_version +
																						") must have format \"X.Y.Z\" where \"X\" and \"Y\" and"+
																						" \"Z\" must be positive numbers and \"X\" greater than zero");
			}		
		}else {
			throw new IllegalArgumentException("Version must be specified");
		}
	}//Version
	
//======================================================================================================================
// PUBLIC METHODS IMPLEMENTED FROM INTERFACES
//======================================================================================================================
	public int compareTo( VBIVersion ao_other ){
		// Major difference first, then minor, then the halved releases; the VeSInteger difference
		// becomes the int result.
		return (in_major.equals(ao_other.in_major) 																? 
						( in_minor.equals(ao_other.in_minor) 														? 
							(in_release.divide(2L).subtract(ao_other.in_release.divide(2L))) 	:
							in_minor.subtract(ao_other.in_minor) )												:
							in_major.subtract(ao_other.in_major))																	.
																																		intValue();
	}
	
	public boolean equals(Object ao_other){
		// Uses the same halved release as compareTo, so equal versions compare as zero.
		return ( ao_other instanceof VBIVersion 																							&& 
						( this == ao_other 																												|| 
							( in_major.equals(((VBIVersion)ao_other).in_major) && in_minor.equals(((VBIVersion)ao_other).in_minor) 
							&& in_release.divide(2L).equals(((VBIVersion)ao_other).in_release.divide(2L)) ) ) ) ? true : false;
	}
	
	public int hashCode() {
		// Hashes the halved release too, so versions that equals treats as the same also hash
		// alike.
		return (in_major + "." + in_minor + "." + in_release.divide(2L)).hashCode();
	}
		
	public String toString() {
		// Shows the full release, so two equal versions can print differently.
		return  in_major  + "." + in_minor  + "." + in_release;
	}
}
