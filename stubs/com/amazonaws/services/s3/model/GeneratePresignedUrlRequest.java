// Stand-in for the AWS SDK's GeneratePresignedUrlRequest (S3 can't be had here): it holds the bucket,
// key, method and response header overrides; the stand-in AmazonS3Client uses only the key.
package com.amazonaws.services.s3.model;

import com.amazonaws.HttpMethod;

public class GeneratePresignedUrlRequest {

    private final String bucketName;
    private final String key;
    private HttpMethod method = HttpMethod.GET;
    private ResponseHeaderOverrides responseHeaders;

    public GeneratePresignedUrlRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setResponseHeaders(ResponseHeaderOverrides responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
