// Stand-in for Google Play services' Api (play-services-base, left out with Google Sign-In): the type
// of the API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
