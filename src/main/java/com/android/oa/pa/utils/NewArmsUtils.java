package com.android.oa.pa.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class NewArmsUtils {

    /**
     * Short toast. Callers pass a fragment's getActivity(), null once it is detached (nothing is
     * shown), and call from OkHttp's threads (StartAct's download): those calls are posted to the
     * main looper.
     */
    public static void makeText(Context context, String text) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }
}
