// Stand-in for Facebook Audience Network's Ad (not served here): what the listeners are told about.
package com.facebook.ads;

public interface Ad {
}
