/*
 * Shows the signed-in user's pending marking items per exam and opens the matching marking screen.
 * Each onResume, pull-down refresh, StatusLayout retry and tap on a row's action calls
 * getMessageList. getMessageList fetches the items for the user's person id, passes them to
 * MessageListAdapter, and switches the StatusLayout between its loading, empty, success and fail
 * views. For each row the adapter derives from the user's roles and the item's counts whether it
 * is a normal, problem or arbitration task. That choice and the item's source decide which detail
 * screen opens and in which mode.
 */
package whty.app.netread.ui.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.base.BaseActivity;
import whty.app.netread.entity.MessageBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.markdetail.netread.NetReadDetailActivity;
import whty.app.netread.ui.markdetail.normalpractice.NormalPracticeDetailActivity;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.widget.StatusLayout;

/**
 * 消息中心
 */

public class MessageCenterActivity extends BaseActivity {
    private TextView tvBack;
    private TextView tvTitle;
    /**
     * Created in initUi and used by the adapter to inflate rows, so no row can be built before
     * initUi has run.
     */
    private LayoutInflater mInflater;

    /**
     * getMessageList reads the person id from this user; when it is null the NullPointerException
     * is caught there and only logged.
     */
    private NetReadUser mUser;
    private StatusLayout statusLayout;

    /**
     * A null context is ignored; a non-Activity context gets FLAG_ACTIVITY_NEW_TASK because it has
     * no task of its own to start into.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MessageCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ListView mListView;
    /**
     * Given to the adapter at construction. Later responses reach the adapter through
     * setMessageList, and this field is reassigned to the response items or null.
     */
    private List<MessageBean.TasksBean.ZgItemsBean> mMessageList = new ArrayList<>();
    private List<MessageBean.TasksBean.ZgItemsBean> mFilterList = new ArrayList<>();
    private MessageListAdapter mMessageListAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;//刷新布局

    @Override
    protected int initContentView() {
        return R.layout.message_center_activity;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mUser = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        mInflater = LayoutInflater.from(this);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.listview);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);

        tvTitle.setText("消息中心");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Items come in one response, so only full reloads through pull-down are enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        // 刷新加载监听
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtils.d("meassage refresh");
                // Passing false keeps the current rows visible under the refresh header instead of
                // switching to the loading view.
                getMessageList(false);
            }
        });
        mMessageListAdapter = new MessageListAdapter(this, mMessageList);
        mListView.setAdapter(mMessageListAdapter);

        // The loading view shows until the first request from onResume changes it.
        statusLayout.showLoadingView();
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                // The retry passes true, so the loading view replaces the fail or empty view while
                // the request runs.
                getMessageList(true);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the list each time the screen comes to the
        // front, including on return from a detail screen launched from a row.
        getMessageList(true);
    }

    /**
     * showLoading decides only whether onPrevious switches to the loading view. Exceptions thrown
     * while building or subscribing the request are logged, and the StatusLayout and refresh
     * header are left as they were.
     */
    private void getMessageList(final boolean showLoading) {
        try {
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getMarkTaskService().getMessageList(mUser.getPersonid())).subscribe(new BaseSubscriber<MessageBean>() {
                @Override
                public void onPrevious() {
                    if (showLoading) {
                        statusLayout.showLoadingView();
                    }
                }

                @Override
                public void doOnNext(MessageBean bean) {
                    LogUtils.d("getMessageList doOnNext result = " + new Gson().toJson(bean));
                    // Any exception while reading the response ends in the fail view. A missing
                    // tasks object is no message at all, so it shows the empty view below.
                    try {
                        if (bean != null) {
                            // The field gets the response items, or null when there are no tasks;
                            // the adapter is updated separately below.
                            mMessageList = bean.getTasks() == null ? null : bean.getTasks().getZgItems();

                            if (bean != null && bean.getTasks() != null && CollectionUtils.isNotEmpty(bean.getTasks().getZgItems())) {
                                // setMessageList only swaps the adapter's reference, so
                                // notifyDataSetChanged is needed for the ListView to rebind its
                                // rows.
                                mMessageListAdapter.setMessageList(bean.getTasks().getZgItems());
                                mMessageListAdapter.notifyDataSetChanged();
                                statusLayout.showSusscess();
                            } else {
                                statusLayout.showEmptyView();
                                statusLayout.setEmptyText("暂无消息");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("getMessageList exception : " + e.getMessage());
                        statusLayout.showFailView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // An error ends the stream without onComplete, so the refresh header is
                    // stopped here too.
                    mSmartRefreshLayout.finishRefresh();
                    statusLayout.showFailView();
                    LogUtils.d("getMessageList onError");
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    mSmartRefreshLayout.finishRefresh();
                }
            });
        } catch (Exception e) {
            LogUtils.e("getMessageList exception : " + e.getMessage());
        }

    }

    // 按考试去重，放入过滤列表
    private void filterData() {
        for (int i = 0; i < mMessageList.size(); i++) {
            MessageBean.TasksBean.ZgItemsBean bean = mMessageList.get(i);
            if (mFilterList != null && mFilterList.size() > 0) {
                boolean exists = false;
                for (int j = 0; j < mFilterList.size(); j++) {
                    if (mFilterList.get(j).getExamId() == bean.getExamId()) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    mFilterList.add(bean);
                }
            } else {
                mFilterList.add(bean);
            }
        }
    }

    private void gotoMarkDetail(MessageBean.TasksBean.ZgItemsBean bean) {
    }

    /**
     * Stored as a row's tag so getView finds a row's three TextViews only once, when the row is
     * first inflated.
     */
    public class Holder {
        private TextView tvPaperType;
        private TextView tvTitle;
        private TextView tvDeal;
    }

    /**
     * Binds one row per item with the exam name, a task-type label and an action that opens the
     * detail screen. setMessageList only swaps the reference, so the caller must notify
     * afterwards.
     */
    private class MessageListAdapter extends BaseAdapter {
        private Context context;
        private List<MessageBean.TasksBean.ZgItemsBean> zgItemsBeanList;

        public MessageListAdapter(Context context, List<MessageBean.TasksBean.ZgItemsBean> zgItemsBeanList) {
            this.context = context;
            this.zgItemsBeanList = zgItemsBeanList;
        }

        public void setMessageList(List<MessageBean.TasksBean.ZgItemsBean> list) {
            this.zgItemsBeanList = list;
        }

        @Override
        public int getCount() {
            return CollectionUtils.isNotEmpty(zgItemsBeanList) ? zgItemsBeanList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return zgItemsBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The ListView recycles rows: a new row is inflated and its views are stored in a Holder
         * tag, while a reused row takes them from that tag. Title, label and click listener are
         * all set again on each bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.message_center_item, null);
                holder = new Holder();
                holder.tvPaperType = (TextView) convertView.findViewById(R.id.tv_paper_type);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvDeal = (TextView) convertView.findViewById(R.id.tv_deal);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            final MessageBean.TasksBean.ZgItemsBean bean = zgItemsBeanList.get(position);
            if (bean != null) {
                final boolean bNormal;
                final boolean bProblem;
                final boolean bArbitration;

                // Normal means the user is a marking member with reviews left. For example,
                // reviewTotal 50 and complete 48 give 2 > 0 and true, while 50 and 50 give 0 and
                // false.
                if (bean.isYuejuanmember() && (bean.getReviewTotal() - bean.getComplete()) > 0) {
                    bNormal = true;
                } else {
                    bNormal = false;
                }

                // Problem and arbitration both require one of the three leader roles, plus a
                // positive problem or arbitration count respectively.
                if ((bean.isItemGroupLeader() || bean.isSmallGroupLeader() || bean.isSubjectGroupleader()) && bean.getProblemTotal() > 0) {
                    bProblem = true;
                } else {
                    bProblem = false;
                }

                if ((bean.isItemGroupLeader() || bean.isSmallGroupLeader() || bean.isSubjectGroupleader()) && bean.getArbitrationTotal() > 0) {
                    bArbitration = true;
                } else {
                    bArbitration = false;
                }

                holder.tvTitle.setText(bean.getExamName());
                // The label follows the priority normal, then problem, then arbitration. When none
                // applies, the label is cleared, so a recycled row shows no type of its last message.
                if (bNormal) {
                    holder.tvPaperType.setText("正评卷");
                } else if (bProblem) {
                    holder.tvPaperType.setText("问题卷");
                } else if (bArbitration) {
                    holder.tvPaperType.setText("仲裁卷");
                } else {
                    holder.tvPaperType.setText("");
                }
                LogUtils.d("message deal: bNormal=" + bNormal + " bProblem=" + bProblem + " bArbitration=" + bArbitration);
                // A new listener is set on each bind and captures this position's bean and flags,
                // so a recycled row acts on its current item.
                holder.tvDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("message deal click: bNormal=" + bNormal + " bProblem=" + bProblem + " bArbitration=" + bArbitration);
                        // Source 2 opens NormalPracticeDetailActivity in mode 0 for normal or mode
                        // 1 for problem; a source-2 item flagged only for arbitration opens no
                        // screen.
                        if (bean.getSource() == 2) {
                            if (bNormal) {
                                NormalPracticeDetailActivity.launch(MessageCenterActivity.this, bean.getExamId() + "", bean.getId(), 0);
                            } else if (bProblem) {
                                NormalPracticeDetailActivity.launch(MessageCenterActivity.this, bean.getExamId() + "", bean.getId(), 1);
                            }
                        } else if (bean.getSource() == 1) {
                            // The user is read from the cache again here; when none is cached an
                            // empty person id is passed.
                            NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
                            String personId = "";
                            if (user != null) {
                                personId = user.getPersonid();
                            }
                            if (bNormal) {
                                NetReadDetailActivity.launch(MessageCenterActivity.this, bean.getExamId() + "", 0, personId, bean.getSubjectId() + "", bean.getId());
                            } else if (bProblem) {
                                NetReadDetailActivity.launch(MessageCenterActivity.this, bean.getExamId() + "", 1, personId, bean.getSubjectId() + "", bean.getId());
                            } else if (bArbitration) {
                                NetReadDetailActivity.launch(MessageCenterActivity.this, bean.getExamId() + "", 2, personId, bean.getSubjectId() + "", bean.getId());
                            }
                        }
                        // 对消息列表进行刷新
                        getMessageList(false);
                    }
                });
            }


            return convertView;
        }
    }
}
