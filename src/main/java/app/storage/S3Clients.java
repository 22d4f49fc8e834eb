/*
 * Keeps lazily created, static instances of Cognito credentials, an S3 client and a
 * TransferUtility, each built on the one before it. The first call creates each instance, and
 * later calls return it unchanged, ignoring the context they pass.
 */
package app.storage;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

public class S3Clients {

    private static CognitoCachingCredentialsProvider credentialsProvider;
    private static AmazonS3Client s3Client;
    private static TransferUtility transferUtility;



    /**
     * Credentials come from a Cognito identity pool in EU_CENTRAL_1, and the provider keeps the
     * context given on first use.
     */
    protected static CognitoCachingCredentialsProvider getCredentialsProvider(Context context){
        if (credentialsProvider == null) {
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    "eu-central-1:YOUR_IDENTITY_POOL_ID",
                    Regions.EU_CENTRAL_1
            );
        }
        return credentialsProvider;
    }

    public static AmazonS3Client getS3Client(Context context){
        if (s3Client == null) {
            s3Client = new AmazonS3Client(getCredentialsProvider(context));
            // The client's region is set to match the region of the credentials' identity pool.
            s3Client.setRegion(Region.getRegion(Regions.EU_CENTRAL_1));
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context){
        if (transferUtility == null) {
            // Passes the application context to both calls; if getS3Client already ran with
            // another context, that existing client is reused.
            transferUtility = new TransferUtility(getS3Client(context.getApplicationContext()), context.getApplicationContext());
        }
        return transferUtility;
    }
}
