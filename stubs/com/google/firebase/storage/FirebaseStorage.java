// Stand-in for Firebase Storage (not served here): files go to the app's backend replacement, which
// keeps them under <base>media/<path> (base = the fenvefen.api.url setting) and serves them back there.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String location) {
        return new StorageReference("").child(location);
    }
}
