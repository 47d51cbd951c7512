/*
 * Callback reporting progress against a total, with done marking completion.
 */
package com.android.oa.pa.downloadfile;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
