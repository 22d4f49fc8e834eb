// Stand-in for the AWS SDK's HttpMethod (S3 can't be had here): only the method the app asks a
// presigned URL for. The stand-in URLs are plain backend media URLs, so the method is just recorded.
package com.amazonaws;

public enum HttpMethod {
    GET
}
