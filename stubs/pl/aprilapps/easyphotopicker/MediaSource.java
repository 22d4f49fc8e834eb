// Stand-in for EasyImage's MediaSource (not served here): where picked files came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    CHOOSER
}
