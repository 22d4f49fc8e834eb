/*
 * Builds a signed GET link for a stored media file. Only the file-name part of path becomes the
 * object key in a fixed bucket, and the shared client from S3Clients signs the request.
 */
package app.storage;

import android.content.Context;

import com.amazonaws.HttpMethod;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ResponseHeaderOverrides;

import java.io.File;
import java.net.URL;

public class MediaUrlProvider {

    public static String getPresignedUrl(Context context, String path){
        File returnedFile = new File(path);
        AmazonS3 s3client = S3Clients.getS3Client(context);
        String bucketName = "example-media-bucket";
        // getName drops the directories, so "a/b/clip.mp4" and "clip.mp4" map to the same key
        // "clip.mp4".
        String fileKey = returnedFile.getName();

        ResponseHeaderOverrides override = new ResponseHeaderOverrides();


        GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(bucketName, fileKey);
        request.setMethod(HttpMethod.GET);
        // The ResponseHeaderOverrides object is left empty, so no response headers are overridden.
        request.setResponseHeaders(override);

        // No expiration is set on the request, so the SDK's default lifetime applies to the link.
        URL url = s3client.generatePresignedUrl(request);

        return url.toString();
    }
}
