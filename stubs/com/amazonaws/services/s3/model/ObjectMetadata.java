// Stand-in for the AWS SDK's ObjectMetadata (S3 can't be had here): only the content type, which
// the stand-in TransferUtility sends as the Content-Type of its PUT.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {

    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
