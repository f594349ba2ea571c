/*
 * Tab host that keeps three fragments in one container and shows one at a time, chosen by a
 * RadioGroup. initFragment creates the fragments, or reuses those the fragment manager restored
 * under the tags "tab0" to "tab2", adds the new ones once and shows tab 0. Each radio change maps
 * to an index, and SwitchTo hides the other two and shows that one in its own transaction.
 * setMusicData lets other code jump to tab 1 and pass it a path.
 */
package com.velvotor.videoparsemusic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.base.BaseActivity;
import com.velvotor.videoparsemusic.ui.fragment.HomeNewFragment;
import com.velvotor.videoparsemusic.ui.fragment.HomeTabFragment;
import com.velvotor.videoparsemusic.ui.fragment.NewMineFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup radioGroupButton;
    private RadioButton sl;
    private Toolbar toolbar;
    private ImageView add;
    /**
     * Index is the tab position: 0 HomeNewFragment, 1 HomeTabFragment, 2 NewMineFragment; SwitchTo
     * and setMusicData index it directly, so this order must stay.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab shown when initFragment finishes; the SwitchTo parameter of the same name shadows it.
     */
    private int currentTabPosition = 0;
    private int type = 0;
    private String path = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initFragment();
        radioGroupButton = findViewById(R.id.main_rd);
        sl = findViewById(R.id.sl);
        // Registered after initFragment has filled fragmentList, since onCheckedChanged indexes
        // into it.
        radioGroupButton.setOnCheckedChangeListener(this);
    }

    public void initFragment() {
        fragmentList.add(HomeNewFragment.newInstance());
        fragmentList.add(new HomeTabFragment());
        fragmentList.add(NewMineFragment.newInstance());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added to container_fl only once. Tab changes later only hide and show
        // them, so each keeps its state. After a recreation the fragment manager has restored
        // them, and those are used instead of new ones.
        for (int i = 0; i < fragmentList.size(); i++){
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
            } else {
                transaction.add(R.id.container_fl, fragmentList.get(i), "tab" + i);
            }
        }
        transaction.commit();
        // A separate transaction; it is committed after the add above, so the fragment manager
        // runs the adds before the hide and show.
        SwitchTo(currentTabPosition);
    }
    private void SwitchTo(int currentTabPosition) {
        // Opens a fresh transaction each time because a transaction can be committed only once.
        SwitchTo(currentTabPosition, getSupportFragmentManager().beginTransaction());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // yj, sl and hy select tabs 0, 1 and 2; any other id changes nothing.
        switch (checkedId) {
            case R.id.yj:
                SwitchTo(0);
                break;
            case R.id.sl:
                SwitchTo(1);
                break;
            case R.id.hy:
                SwitchTo(2);
                break;
        }
    }

    /**
     * For example, position 1 hides fragments 0 and 2 and shows 1; a position outside 0 to 2
     * leaves the transaction uncommitted. commitAllowingStateLoss lets a switch happen after state
     * has been saved, at the cost that the change may be missing when the activity is restored.
     */
    public void SwitchTo(int currentTabPosition, FragmentTransaction transaction) {
        switch (currentTabPosition) {
            case 0: {
                transaction.hide(fragmentList.get(1));
                transaction.hide(fragmentList.get(2));
                transaction.show(fragmentList.get(0));
                transaction.commitAllowingStateLoss();
                break;
            }
            case 1: {
                transaction.hide(fragmentList.get(0));
                transaction.hide(fragmentList.get(2));
                transaction.show(fragmentList.get(1));
                transaction.commitAllowingStateLoss();
                break;
            }
            case 2: {
                transaction.hide(fragmentList.get(0));
                transaction.hide(fragmentList.get(1));
                transaction.show(fragmentList.get(2));
                transaction.commitAllowingStateLoss();
                break;
            }
        }
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the title text and shows the up arrow, only when an action bar exists.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:

                break;

            default:
                break;
        }
    }

    private HomeTabFragment musicFragment;

    /**
     * Index 1 is cast to HomeTabFragment and cached on first use. Checking sl keeps the radio group
     * in step; if it was not already checked, the listener runs SwitchTo(1) a second time.
     */
    public void setMusicData(String path) {
        SwitchTo(1);
        sl.setChecked(true);
        if (musicFragment == null) {
            musicFragment = (HomeTabFragment) fragmentList.get(1);
        }
        // After a recreation fragmentList holds the restored instance, so the path reaches the
        // fragment actually attached to the container.
        musicFragment.addData(path);
    }

}
