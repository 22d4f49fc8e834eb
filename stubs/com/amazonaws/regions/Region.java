// Stand-in for the AWS SDK's Region (S3 can't be had here): it only holds the Regions value it was
// made from; no endpoint is derived from it.
package com.amazonaws.regions;

public final class Region {

    private final Regions region;

    private Region(Regions region) {
        this.region = region;
    }

    public static Region getRegion(Regions region) {
        return new Region(region);
    }
}
