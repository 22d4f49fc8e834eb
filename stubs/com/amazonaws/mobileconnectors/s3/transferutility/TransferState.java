// Stand-in for the AWS SDK's TransferState (S3 can't be had here): the states the stand-in
// TransferUtility reports (IN_PROGRESS, then COMPLETED or FAILED) and CANCELED, which callers test
// for but is never reported, since nothing cancels a transfer here.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    CANCELED
}
