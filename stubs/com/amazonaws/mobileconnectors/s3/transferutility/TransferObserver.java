// Stand-in for the AWS SDK's TransferObserver (S3 can't be had here): one upload's reports, handed
// to its listener on the main looper in the order made. Reports made before a listener is set are
// kept and delivered once it is set, so callers may set it after upload() has returned.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Queue;

public class TransferObserver {

    /** One report to a listener. */
    interface Report {
        void deliver(TransferListener listener);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int id;
    // Both touched only on the main looper.
    private final Queue<Report> pending = new ArrayDeque<>();
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        main.post(() -> {
            this.listener = listener;
            flush();
        });
    }

    /** Called from any thread. */
    void report(Report report) {
        main.post(() -> {
            pending.add(report);
            flush();
        });
    }

    private void flush() {
        while (listener != null && !pending.isEmpty()) {
            pending.remove().deliver(listener);
        }
    }
}
