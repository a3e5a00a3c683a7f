/*
 * Builds the app's main screen as three tabs, each made from the fragment class, selector icon and
 * title at the same index of three parallel arrays, and recolors the tab labels whenever the
 * selection changes. It also listens for two signals: a local broadcast that jumps to the second
 * tab, and EventBus Bundle events that show or hide a shadow overlay. initData opens the database
 * and starts SyncDataService; onDestroy stops the service and unregisters both listeners. Leaving
 * the app by the back key takes two presses within three seconds.
 */
package whty.app.netread.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.ui.ReportCenter.ReportCenterFragment;
import whty.app.netread.ui.marktask.MarkTaskFragment;
import whty.app.netread.ui.me.MeFragment;
import whty.app.netread.util.ToastUtils;
import whty.app.netread.widget.FragmentTabHost;

public class MainActivity extends BaseActivity {
    /**
     * The three arrays are read together by index, so they must have the same length and order:
     * tab i shows titleArray[i] and iconArray[i] and hosts fragmentArray[i].
     */
    private Class<?> fragmentArray[] = null;
    private int iconArray[] = null;
    private String titleArray[] = null;
    private FragmentTabHost mTabHost;
    public RelativeLayout mShadow;

    /**
     * Starts at 0, so the first back press always gives a gap far above 3000 ms and only shows the
     * toast.
     */
    private long mLastExitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册消息接收
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_to_my_info");
        // Only in-process broadcasts with the action "broadcast_to_my_info" reach this receiver;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(localBroadCastReceiver, intentFilter);
        LogUtils.d("register broadcast");
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Needed for onEventMainThread to receive Bundle events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mShadow = (RelativeLayout) findViewById(R.id.layout_shadow);
        fragmentArray = new Class<?>[]{
                MarkTaskFragment.class,
                MeFragment.class,
                ReportCenterFragment.class
        };
        iconArray = new int[]{
                R.drawable.tab_task_selector,
                R.drawable.tab_me_selector,
                R.drawable.tab_report_selector
        };
        titleArray = new String[]{
                "阅卷中心", "我的", "报告中心"
        };

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; fragments are placed in R.id.container.
        mTabHost.setup(this, getFragmentManager(), R.id.container);
        //去掉分割线
        mTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0, count = fragmentArray.length; i < count; i++) {
            //实例化选项卡
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(fragmentArray[i].getSimpleName());
            //实例化并装入布局
            tabSpec.setIndicator(getTabItemView(i));
            //添加到tabHost中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        // The change listener is attached only after this call, so the first tab's highlight is
        // applied by hand at the end of initUi.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // The bound is the tab widget's tab count, so it follows fragmentArray.length.
                for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
                    // The cast relies on every indicator from getTabItemView containing a TextView
                    // with id tab_item.
                    TextView tv = (TextView) mTabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_item);
                    tv.setTextColor(Color.parseColor("#B9C3CF"));
                }
                // s is the tag of the newly selected tab; after all labels are reset to grey, only
                // the matching one is colored blue.
                if (mTabHost.getCurrentTabTag().equals(s)) {
                    TextView tv = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tab_item);
                    tv.setTextColor(Color.parseColor("#4991E1"));
                }
            }
        });
        // The first tab is highlighted here because it was selected before the listener existed.
        TextView tv = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tab_item);
        tv.setTextColor(Color.parseColor("#4991E1"));
    }

    @Override
    protected void initData() {
        EyuApplication.I.initDB();
        // The database is initialized before the sync service is started.
        SyncDataService.start(this);
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated with no parent; the tab widget lays the view out once it is added as an
        // indicator.
        View tabItem = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        // With an empty title the item is returned with neither text nor icon set.
        if (!TextUtils.isEmpty(titleArray[index])) {
            TextView tx = (TextView) tabItem.findViewById(R.id.tab_item);
            tx.setText(titleArray[index]);
            tx.setCompoundDrawablesWithIntrinsicBounds(0, iconArray[index], 0, 0);
        }
        return tabItem;
    }

    @Override
    protected int initContentView() {
        return R.layout.main;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the service started in initData. A failure to unregister the receiver is only
        // logged, so destruction goes on.
        SyncDataService.stop(this);//停止同步服务
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadCastReceiver);
        } catch (Exception e) {
            LogUtils.e("Unregister exception", e);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtils.d("receive broadcast");
                if (action.equalsIgnoreCase("broadcast_to_my_info")) {
                   // Index 1 is MeFragment in the order fragmentArray was built.
                   mTabHost.setCurrentTab(1);
                    LogUtils.d("to my info");
                }
            }
        };

    //*****************EventBus********************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bundle bundle) {
        // Bundles whose "event_bus_key" is neither value, or is missing, are ignored.
        if (null == bundle)
            return;
        String key = bundle.getString("event_bus_key");
        if ("display_shadow".equals(key)) {
            mShadow.setVisibility(View.VISIBLE);
        } else if ("dismiss_shadow".equals(key)) {
            mShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // 判断时间
        if ((System.currentTimeMillis() - mLastExitTime) < 3000) {
            // 连续按两次，退出程序
            EyuApplication.I.finishAllActivity();
        } else {
            mLastExitTime = System.currentTimeMillis();
            ToastUtils.showShort("再按一次退出应用");
        }
    }
}
