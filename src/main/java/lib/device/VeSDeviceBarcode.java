/*
 * Declares an empty public class in lib.device, with no fields or methods.
 */
package lib.device;

public class VeSDeviceBarcode
{
}
