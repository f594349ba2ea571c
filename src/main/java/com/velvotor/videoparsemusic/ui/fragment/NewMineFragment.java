/*
 * Builds the user's own page: a name, a VIP badge with level and expiry, the cache size, and a row
 * of settings entries. The base class delivers user info and login changes through onUserInfo and
 * onLoginChanged, which set view model fields bound to the layout. User info is asked for again
 * through the view model each time the tab is shown and whenever a refresh is requested. The click
 * handlers open a routed service page, feedback, in-app web pages, the system settings page for
 * this app and an update check, and account cancellation goes through a confirm dialog.
 */
package com.velvotor.videoparsemusic.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.databinding.FragmentNewMineBinding;
import com.velvotor.videoparsemusic.util.DateUtil;
import com.velvotor.videoparsemusic.util.RouteUtil;
import com.velvotor.videoparsemusic.util.UpdateUtil;
import com.velvotor.videoparsemusic.viewmodel.MineViewModel;
import com.xinqidian.adcommon.base.BaseFragment;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.dialog.ConfirmDialog;
import com.xinqidian.adcommon.login.UserModel;
import com.xinqidian.adcommon.login.UserUtil;
import com.tallavel.feedbackproject.FeedBackActivity;
import com.xinqidian.adcommon.ui.activity.WebViewActivity;
import com.xinqidian.adcommon.util.AppUtil;
import com.xinqidian.adcommon.util.CacheUtil;
import com.xinqidian.adcommon.util.SpUtils;
import com.xinqidian.adcommon.util.ToastUtils;

public class NewMineFragment extends BaseFragment<FragmentNewMineBinding, MineViewModel> {

    public static NewMineFragment newInstance() {
        return new NewMineFragment();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_new_mine;
    }

    /**
     * 设置变量，其实就是 BR 文件里的id 值
     */
    @Override
    public int getVariableId() {
        return BR.baseViewModel;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    /**
     * 初始化参数
     */
    @Override
    public void initParam() {

    }

    @Override
    public void onUserInfo(UserModel.DataBean userInfo) {
        super.onUserInfo(userInfo);
        // A missing mobile, or one longer than 11 characters, falls back to uname. Example: an
        // 11-character mobile is shown, while a 12-character one shows uname.
        viewModel.userName.set(userInfo.getMobile() == null ? userInfo.getUname() : (userInfo.getMobile().length() > 11 ? userInfo.getUname() : userInfo.getMobile()));
        // VIP state comes from stored preferences, not from userInfo, and only the level and
        // expiry below come from userInfo.
        viewModel.isVip.set(SpUtils.isVip());

        if (viewModel.isVip.get()) {
            viewModel.vipButtonText.set("已开通");
            // Levels 1 to 3 show an expiry date, and level 4 shows none. Any other level leaves
            // the icon, text and expiry as they were.
            if (userInfo.getUserLevel() == 1) {
                viewModel.expireTime.set("到期时间:" + DateUtil.formatDate(userInfo.getExpireDate(), DateUtil.DATE_PATTERN));
                binding.vipLevelIcon.setImageResource(R.drawable.huangjin_icon);
                binding.vipLevelText.setText("黄金会员");
            } else if (userInfo.getUserLevel() == 2) {
                viewModel.expireTime.set("到期时间:" + DateUtil.formatDate(userInfo.getExpireDate(), DateUtil.DATE_PATTERN));
                binding.vipLevelIcon.setImageResource(R.drawable.baijin_icon);
                binding.vipLevelText.setText("白金会员");
            } else if (userInfo.getUserLevel() == 3) {
                viewModel.expireTime.set("到期时间:" + DateUtil.formatDate(userInfo.getExpireDate(), DateUtil.DATE_PATTERN));
                binding.vipLevelIcon.setImageResource(R.drawable.zuanshi_icon);
                binding.vipLevelText.setText("钻石会员");
            } else if (userInfo.getUserLevel() == 4) {
                viewModel.expireTime.set("");
                binding.vipLevelIcon.setImageResource(R.drawable.zuanshi_icon);
                binding.vipLevelText.setText("永久会员");
            }

        } else {
            // Only the button text changes for non-VIP users here; the level icon, level text and
            // expiry are not reset.
            viewModel.vipButtonText.set("立即开通");
        }
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        super.onLoginChanged(isLogin);
        viewModel.isLogin.set(isLogin);
        // After logout the VIP state and button text go back to their non-VIP values, while
        // userName is left as it was.
        if (!isLogin) {
            viewModel.isVip.set(false);
            viewModel.vipButtonText.set("立即开通");
        }
    }

    @Override
    protected void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        if (userVisible) {
            // Each time the tab is shown, user info is loaded again through the view model.
            isLoaded = true;
            viewModel.loadUserInfo();
        }
    }

    @Override
    public void refreshUserInfo(boolean refresh) {
        super.refreshUserInfo(refresh);
        // A refresh call with false does nothing beyond the base class.
        if (refresh) {
            viewModel.loadUserInfo();
        }
    }

    @Override
    public void refreshCacheSize() {
        super.refreshCacheSize();
        // The text is recomputed each time the base class asks for a refresh.
        binding.cacheSizeText.setText(CacheUtil.getCacheSize(getContext()));
    }

    /**
     * Made on the first cancel-account click, then reused for later ones.
     */
    private ConfirmDialog logoutDialog;

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        binding.customerServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtil.navigate("/shimu/KefuCenterActivity");
            }
        });

        binding.feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FeedBackActivity.class);
            }
        });

        //隐私政策
        binding.privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.privacy_policy));
                intent.putExtra("url", "http://www.app-docs.example/yinsimoban_shengyin.html");
                startActivity(intent);
            }
        });

        //使用条款
        binding.userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.user_agreement));
                intent.putExtra("url", "http://www.app-docs.example/yonghu_xieyi.html");
                startActivity(intent);
            }
        });

        //权限设置
        binding.permissionSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI points the system details screen at this app, where its
                // permissions can be changed.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        });

        binding.appItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.open(getActivity());
            }
        });

        binding.checkUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送实时数据
                LiveDataBus.get()
                        .with("updateApp", Boolean.class)
                        .postValue(true);
                //检查更新
                UpdateUtil.checkUpdate(getContext(), true);
            }
        });
        binding.disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //免责声明
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.mianze_shengming));
                intent.putExtra("url", "https://www.app-docs.example/mianzeshengming.html");
                startActivity(intent);
            }
        });
        binding.cancelAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user is offered the dialog; otherwise a toast is shown.
                if (!SpUtils.isLogin()) {
                    ToastUtils.show("未登录");
                } else {
                    if (logoutDialog == null) {
                        logoutDialog = new ConfirmDialog(getContext(), "注销用户后,当前用户数据全部删除，且不可找回和恢复", "取消", "确定", "确定注销吗？")
                                .setOnChoiceListener(new ConfirmDialog.ChoiceListener() {
                            @Override
                            public void onConfirm() {
                                // Only a confirm clears the user; a cancel just closes the dialog.
                                UserUtil.UserClean();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    logoutDialog.show();
                }
            }
        });
    }
}
