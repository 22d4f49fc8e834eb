// Stand-in for EasyImage's ChooserType (not served here). The stand-in offers only the system's own
// picker, so the camera half of CAMERA_AND_GALLERY is not offered.
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
