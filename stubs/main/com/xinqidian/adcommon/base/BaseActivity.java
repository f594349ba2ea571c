/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the base of its bound screens.
 * It binds the layout to the screen's view model, runs the screen's hooks, asks for storage
 * permission and offers the ad hooks (no ad is shown: the ad service is not rebuilt).
 */
package com.xinqidian.adcommon.base;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.util.ToastUtils;

public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    public static final int PERMISSION_REQUEST_CODE = 200;
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    protected V binding;
    protected VM viewModel;
    private boolean isWhite = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModel = ViewModelProviders.of(this).get(ViewModels.<VM>typeOf(getClass()));
        binding.setVariable(initVariableId(), viewModel);
        binding.executePendingBindings();
        initData();
        initViewObservable();
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    public boolean isShowBannerAd() {
        return false;
    }

    public boolean isShowNativeAd() {
        return false;
    }

    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    public void onStimulateSuccessCall() {
    }

    public void onStimulateSuccessDissmissCall() {
    }

    /**
     * Rewarded video: the ad service is not rebuilt, so none can be shown and no reward is earned
     * ("rewardVideo" false).
     */
    public void showStimulateAd() {
        ToastUtils.show("暂无可观看的视频,请稍后再试");
        LiveDataBus.get().with("rewardVideo", Boolean.class).setValue(false);
    }

    /** Status bar with dark (white page) or light text. */
    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    public boolean isWhite() {
        return isWhite;
    }

    public void startActivity(Class<?> target, Bundle extras) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Calls hasQuanXianInitData when storage may be used, else asks for it. */
    public void checkAndRequestPermission() {
        if (hasStoragePermission()) {
            hasQuanXianInitData();
        } else {
            toRequestPermissions();
        }
    }

    public void toRequestPermissions() {
        ActivityCompat.requestPermissions(this, STORAGE, PERMISSION_REQUEST_CODE);
    }

    private boolean hasStoragePermission() {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void hasQuanXianInitData() {
    }

    public void noQuanXianInitData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (hasStoragePermission()) {
                LiveDataBus.get().with("openSuccess", Boolean.class).setValue(true);
                hasQuanXianInitData();
            } else {
                noQuanXianInitData();
            }
        }
    }
}
