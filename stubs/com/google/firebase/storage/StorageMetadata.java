// Stand-in for Firebase Storage's StorageMetadata (not served here): the content type sent with an
// upload and, once uploaded, the reference it went to.
package com.google.firebase.storage;

public class StorageMetadata {

    final String contentType;
    private final StorageReference reference;

    StorageMetadata(String contentType, StorageReference reference) {
        this.contentType = contentType;
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }

    public static class Builder {

        private String contentType;

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType, null);
        }
    }
}
