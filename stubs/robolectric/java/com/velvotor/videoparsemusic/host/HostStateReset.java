/*
 * Host stand-in (Robolectric only): ARouter, the event bus and FileProvider keep their state in
 * statics, while Robolectric gives each test a new Application (and new storage folders). This
 * plugin forgets ARouter's initialisation, the bus's observers and FileProvider's cached roots
 * before each test, so that each test starts as a fresh process does.
 */
package com.velvotor.videoparsemusic.host;

import android.support.v4.content.FileProvider;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.xinqidian.adcommon.bus.LiveDataBus;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

public class HostStateReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            for (Class<?> type : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                Field hasInit = type.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Field bus = LiveDataBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            ((Map<?, ?>) bus.get(LiveDataBus.get())).clear();
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LogisticsCenter.suspend();
    }
}
