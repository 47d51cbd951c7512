package com.android.activity.appstart;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LocalActivityManager's launch step, which Robolectric 4.18.1 cannot run at sdk 35
 * (ActivityThread.performLaunchActivity fails in SdkSandboxActivityAuthority): the embedded activity
 * is built with Robolectric's ActivityController and brought to the state the manager of a plain
 * activity gives it after dispatchCreate (created); its window is returned, as the framework does.
 * dispatchDestroy destroys every embedded activity and forgets them, as the framework's does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> activity = activities.get(id);
        if (activity == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            activities.put(id, activity);
        }
        return activity.get().getWindow();
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> activity : activities.values()) {
            activity.destroy();
        }
        activities.clear();
    }
}
