// Stand-in for the AWS SDK's Regions (S3 can't be had here): the one region the app names. Nothing
// is sent to a region; the backend replacement serves all storage.
package com.amazonaws.regions;

public enum Regions {
    EU_CENTRAL_1
}
