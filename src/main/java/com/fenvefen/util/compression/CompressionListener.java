package com.fenvefen.util.compression;

/**
 * Hears how a VideoCompressor run goes. onProgress (0 to 100) comes from the worker thread; the
 * other calls come on the main thread.
 */
public interface CompressionListener {
    void onStart();

    void onSuccess();

    void onFailure(String message);

    void onProgress(float progress);
}
