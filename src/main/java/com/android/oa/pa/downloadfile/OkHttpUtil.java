/*
 * Downloads through a client derived from one shared OkHttpClient, wrapping each network response
 * body so that every read of it reports progress to the main thread. The caller's callback
 * receives the wrapped body and drives the reads itself, so progress arrives only as fast as it
 * consumes the stream.
 */
package com.android.oa.pa.downloadfile;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * File download with progress reports.
 */
public class OkHttpUtil {

    /**
     * Shared base; each derived client from newBuilder reuses its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Enqueues request. While callback reads the body, listener gets (bytes read so far, content
     * length, done) on the main looper after every read, the final end-of-stream read included.
     * callback itself runs on OkHttp's thread.
     */
    public static void downloadFile(Request request, ProgressListener listener, Callback callback) {
        // A new client per call carries this call's listener in its interceptor, while the base
        // client stays free of interceptors.
        client.newBuilder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), listener))
                            .build();
                })
                .build()
                .newCall(request)
                .enqueue(callback);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Created on the first source() call and reused afterwards, so the running total is not
         * reset between calls.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Running byte count for this body.
                    long total = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // -1 marks the end of the stream and adds 0. For example, reads of 4096
                        // and 1000 followed by -1 report 4096, 5096 and 5096, and only the last
                        // report has done set to true.
                        total += read != -1 ? read : 0;
                        // Copied into locals the lambda can capture, because total keeps changing
                        // after the post is queued.
                        long now = total;
                        // By the ResponseBody contract this is -1 when the length is unknown, so
                        // the listener must handle -1 before dividing by it.
                        long length = body.contentLength();
                        boolean done = read == -1;
                        // Posted rather than called directly: the listener runs later on the main
                        // thread, in read order.
                        handler.post(() -> listener.onProgress(now, length, done));
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
