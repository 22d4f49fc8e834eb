// Stand-in for the AWS SDK's Cognito credentials provider (S3 can't be had here): it fetches and
// caches no credentials, it only holds the identity pool and region it was made with, since the
// backend replacement asks for none.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    private final Context context;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
