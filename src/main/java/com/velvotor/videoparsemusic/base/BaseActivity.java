package com.velvotor.videoparsemusic.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.xinqidian.adcommon.bus.LiveDataBus;

/**
 * Base of the plain (unbound) screens: sets the layout, then hands over to init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * The tabs ask for storage with request code 200; when it is granted they hear "openSuccess".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 200) {
            return;
        }
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        LiveDataBus.get().with("openSuccess", Boolean.class).setValue(true);
    }
}
