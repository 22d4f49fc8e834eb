// Stand-in for the AWS SDK's ResponseHeaderOverrides (S3 can't be had here): the app sets no
// override, so this is empty; the backend replacement answers with its own headers.
package com.amazonaws.services.s3.model;

public class ResponseHeaderOverrides {
}
