/*
 * Binds the profile screen to a MineViewModel held as baseViewModel. The constructor looks up
 * sixteen views, but executeBindings fills only the user name, the VIP button text and the expiry
 * text, and shows or hides the VIP level block. The other views, such as the settings entries and
 * the cache size text, are not touched by this class. Every bound value is read through observe
 * from the model's fields.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.viewmodel.MineViewModel;

/**
 * Binding of layout fragment_new_mine (variable baseViewModel).
 */
public class FragmentNewMineBinding extends ViewDataBinding {
    public final TextView userNameText;
    public final View vipLevelLayout;
    public final ImageView vipLevelIcon;
    public final TextView vipLevelText;
    public final TextView expireTimeText;
    public final TextView vipButton;
    public final TextView cacheSizeText;
    public final View customerServiceView;
    public final View feedbackView;
    public final View privacyPolicyView;
    public final View userAgreementView;
    public final View disclaimerView;
    public final View permissionSettingView;
    public final View checkUpdateView;
    public final View appItemView;
    public final View cancelAccountView;
    private MineViewModel mBaseViewModel;

    /**
     * Each lookup yields null when the layout has no view with that id.
     */
    private FragmentNewMineBinding(View root) {
        super(root);
        userNameText = root.findViewById(R.id.userNameText);
        vipLevelLayout = root.findViewById(R.id.vipLevelLayout);
        vipLevelIcon = root.findViewById(R.id.vipLevelIcon);
        vipLevelText = root.findViewById(R.id.vipLevelText);
        expireTimeText = root.findViewById(R.id.expireTimeText);
        vipButton = root.findViewById(R.id.vipButton);
        cacheSizeText = root.findViewById(R.id.cacheSizeText);
        customerServiceView = root.findViewById(R.id.customerServiceView);
        feedbackView = root.findViewById(R.id.feedbackView);
        privacyPolicyView = root.findViewById(R.id.privacyPolicyView);
        userAgreementView = root.findViewById(R.id.userAgreementView);
        disclaimerView = root.findViewById(R.id.disclaimerView);
        permissionSettingView = root.findViewById(R.id.permissionSettingView);
        checkUpdateView = root.findViewById(R.id.checkUpdateView);
        appItemView = root.findViewById(R.id.appItemView);
        cancelAccountView = root.findViewById(R.id.cancelAccountView);
    }

    public static FragmentNewMineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_new_mine, root, attachToRoot);
    }

    public static FragmentNewMineBinding bind(View view) {
        return new FragmentNewMineBinding(view);
    }

    public void setBaseViewModel(MineViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the baseViewModel id is handled; anything else returns false.
        if (variableId == BR.baseViewModel) {
            setBaseViewModel((MineViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        MineViewModel model = mBaseViewModel;
        if (model == null) {
            return;
        }
        // The name is read even when logged out, but it is shown only when isLogin is true;
        // otherwise the text is a fixed not-logged-in label. For example, isLogin false with a
        // stored name still shows the fixed label.
        String userName = observe(model.userName).get();
        userNameText.setText(observe(model.isLogin).get() ? userName : "未登录");
        vipButton.setText(observe(model.vipButtonText).get());
        expireTimeText.setText(observe(model.expireTime).get());
        // The VIP block appears only for a VIP. vipLevelIcon and vipLevelText inside it are not
        // set here.
        vipLevelLayout.setVisibility(observe(model.isVip).get() ? View.VISIBLE : View.GONE);
    }
}
