// Stand-in for the AWS SDK's AmazonS3 interface (S3 can't be had here): only the call the app
// makes. See AmazonS3Client for what it does instead.
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;

import java.net.URL;

public interface AmazonS3 {

    URL generatePresignedUrl(GeneratePresignedUrlRequest request);
}
