/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the base of its bound tabs.
 * It binds the layout to the tab's view model, runs the tab's hooks, tells the tab when it becomes
 * visible, and passes on the sign-in events ("userInfo", "loginChanged", "refreshUserInfo") to
 * its user hooks and, for a tab with ads, the end of a rewarded video ("rewardVideo": true when
 * the reward was earned) to its reward hooks.
 */
package com.xinqidian.adcommon.base;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.login.UserModel;

public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;
    /** Set by the tab once its data is loaded; until then a visible tab counts as first visible. */
    protected boolean isLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ViewModels.<VM>typeOf(getClass()));
        binding.setVariable(getVariableId(), viewModel);
        binding.executePendingBindings();
        initView();
        initData();
        initViewObservable();
        LiveDataBus.get().with("userInfo", UserModel.DataBean.class).observe(this, new Observer<UserModel.DataBean>() {
            @Override
            public void onChanged(@Nullable UserModel.DataBean dataBean) {
                onUserInfo(dataBean);
            }
        });
        LiveDataBus.get().with("loginChanged", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLogin) {
                onLoginChanged(Boolean.TRUE.equals(isLogin));
            }
        });
        if (isAdEnabled()) {
            LiveDataBus.get().with("rewardVideo", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean rewarded) {
                    if (Boolean.TRUE.equals(rewarded)) {
                        incrementRewardCount();
                        showRewardSuccess();
                    } else {
                        showRewardLater();
                    }
                }
            });
        }
        LiveDataBus.get().with("refreshUserInfo", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refresh) {
                refreshUserInfo(Boolean.TRUE.equals(refresh));
            }
        });
    }

    public abstract int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /** The BR id of the layout's view model variable. */
    public abstract int getVariableId();

    public void initParam() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            setUserVisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            setUserVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            setUserVisible(isVisibleToUser);
        }
    }

    /** Called whenever the tab is shown (true) or hidden (false). */
    protected void setUserVisible(boolean userVisible) {
        if (userVisible) {
            refreshCacheSize();
            onUserVisible(!isLoaded);
        }
    }

    protected void onUserVisible(boolean isFirstVisible) {
    }

    public void openActivity(Class<?> target) {
        startActivity(new Intent(getActivity(), target));
    }

    public boolean isLazyLoad() {
        return false;
    }

    public boolean isRetainState() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean isStatusBarEnabled() {
        return false;
    }

    public boolean isImmersive() {
        return false;
    }

    public boolean isAdEnabled() {
        return false;
    }

    public void showRewardSuccess() {
    }

    public void incrementRewardCount() {
    }

    public void showRewardLater() {
    }

    public void onUserInfo(UserModel.DataBean userInfo) {
    }

    public void onLoginChanged(boolean isLogin) {
    }

    public void refreshUserInfo(boolean refresh) {
    }

    public void refreshCacheSize() {
    }
}
