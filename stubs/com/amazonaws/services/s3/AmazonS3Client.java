// Stand-in for the AWS SDK's S3 client (S3 can't be had here): it signs nothing and ignores the
// bucket. A "presigned" URL is the backend replacement's media URL for the key,
// <base>media/<key> (base = the fenvefen.api.url setting, read on each call), which the backend
// serves unsigned. The credentials provider and region are only held.
package com.amazonaws.services.s3;

import android.net.Uri;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class AmazonS3Client implements AmazonS3 {

    private final CognitoCachingCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    public URL generatePresignedUrl(GeneratePresignedUrlRequest request) {
        StringBuilder url = new StringBuilder(System.getProperty("fenvefen.api.url", "http://127.0.0.1:8080/"))
                .append("media");
        for (String segment : request.getKey().split("/")) {
            url.append('/').append(Uri.encode(segment));
        }
        try {
            return new URL(url.toString());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad media URL " + url, e);
        }
    }
}
