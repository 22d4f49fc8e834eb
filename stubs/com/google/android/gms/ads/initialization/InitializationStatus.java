// Stand-in for Google Mobile Ads' InitializationStatus (not served here): there are no ad networks
// whose state it could report.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
