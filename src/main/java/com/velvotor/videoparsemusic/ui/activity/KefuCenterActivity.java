/*
 * Runs a customer-service screen with ads turned off, bound to activity_center and
 * FeaturesViewModel. initData makes the status bar transparent and asks the view model to refresh.
 * initViewObservable then wires the screen's actions. Each kefuEvent opens QuestionActivity. The
 * back button finishes the activity. One button shows a service dialog, created on first use.
 * Another opens a WeChat Work customer-service chat through the WeChat Open SDK, and shows a toast
 * instead when the installed WeChat is too old.
 */
package com.velvotor.videoparsemusic.ui.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.databinding.ActivityCenterBinding;
import com.velvotor.videoparsemusic.bean.ServiceInfo;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xinqidian.adcommon.config.AppConfig;
import com.xinqidian.adcommon.base.BaseActivity;
import com.xinqidian.adcommon.util.ServiceDialogUtil;
import com.xinqidian.adcommon.util.ToastUtils;

/**
 * Other code reaches this screen by this ARouter path rather than by class.
 */
@Route(path = "/shimu/KefuCenterActivity")
public class KefuCenterActivity extends BaseActivity<ActivityCenterBinding, FeaturesViewModel> {

    /**
     * Created on the first tap of kefuButton and reused on every later tap.
     */
    private ServiceDialogUtil serviceDialog;

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_center;
    }

    @Override
    public int initVariableId() {
        // Binds the view model to the layout variable named baseViewModel.
        return BR.baseViewModel;
    }

    @Override
    public void initData() {
        super.initData();
        //适配全面屏
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(true).fitsSystemWindows(false).init();
        viewModel.refresh();
    }

    /**
     * The reward-ad callbacks do nothing here, and every ad flag in this class returns false.
     */
    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }
    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each question opens QuestionActivity with it under the key "kefu". A null value is
        // passed on as a null extra.
        viewModel.kefuEvent.observe(this, new Observer<ServiceInfo>() {
            @Override
            public void onChanged(@Nullable ServiceInfo o) {
                openQuestion(o);
            }

            public void openQuestion(@Nullable ServiceInfo serviceInfo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("kefu",serviceInfo);
                startActivity(QuestionActivity.class,bundle);
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazy creation keeps one dialog instance for the whole life of the activity.
                if(serviceDialog==null){
                    serviceDialog = new ServiceDialogUtil(KefuCenterActivity.this);
                }
                serviceDialog.show();
            }
        });

        binding.wechatKefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过WXAPIFactory工厂，获取IWXAPI的实例
                IWXAPI api = WXAPIFactory.createWXAPI(KefuCenterActivity.this,AppConfig.WX_APP_ID);
                // Compares the API level of the installed WeChat with the level needed to open a
                // customer-service chat. Below that level, the user gets an update prompt instead.
                if(api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT){
                    // corpId names the enterprise account, and url names the customer-service
                    // contact the chat opens to.
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();

                    //企业微信id
                    req.corpId = "YOUR_CORP_ID";

                    //客服URL
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
                    // Hands the request to the WeChat app, which opens the chat.
                    api.sendReq(req);
                }else{
                    ToastUtils.show("当前版本不支持，请更新微信版本");
                }
            }
        });
    }
}
