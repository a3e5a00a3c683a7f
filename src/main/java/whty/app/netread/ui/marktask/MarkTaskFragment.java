package whty.app.netread.ui.marktask;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.entity.Exam;
import whty.app.netread.entity.ExamTasks;
import whty.app.netread.entity.MessageBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.Subject;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.markdetail.netread.AllSubjectActivity;
import whty.app.netread.ui.markdetail.netread.MulSubjectActivity;
import whty.app.netread.ui.markdetail.netread.QuestionProgressActivity;
import whty.app.netread.ui.messagecenter.MessageCenterActivity;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.DisplayUtils;
import whty.app.netread.util.ImageUtils;
import whty.app.netread.widget.StatusLayout;

public class MarkTaskFragment extends Fragment {
    private NetReadUser user;
    private TextView tvTaskCount;
    private ImageView ivUser;
    private TextView tvTitle;
    private ImageView ivTip;
    private TextView tvName;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private TextView tvMessageCount;
    private StatusLayout statusLayout;
    private List<Exam> examList = new ArrayList<Exam>();
    private LinearLayout llEmptyLayout;
    private RelativeLayout rlViewPagerContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_task_fragment, null);
        if (getActivity() != null) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("broadcast_normal_practice_submit_paper_success");
            mIntentFilter.addAction("broadcast_normal_practice_submit_problem_paper_success");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localBroadCastReceiver, mIntentFilter);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        getExamList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localBroadCastReceiver);
            } catch (Exception e) {
                LogUtils.d("onDestroyView LocalBroadcastManager Unregister exception : " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //在主页面初始化布局
    private void initUI() {
        user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        statusLayout = (StatusLayout) getActivity().findViewById(R.id.status_layout);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(0);
        statusLayout.setOnRefreshListener(new StatusLayout.OnRefreshListener() {
            @Override
            public void refresh() {
                getExamList();
            }
        });
        tvTaskCount = (TextView) getActivity().findViewById(R.id.content);
        ivUser = (ImageView) getActivity().findViewById(R.id.leftBtn);
        llEmptyLayout = (LinearLayout) getActivity().findViewById(R.id.empty_layout);
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("broadcast_to_my_info"));
            }
        });
        tvTitle = (TextView) getActivity().findViewById(R.id.title);
        tvTitle.setText("阅卷任务");
        tvName = (TextView) getActivity().findViewById(R.id.name);
        if (user != null) {
            tvName.setText("你好， " + user.getName());
            ImageUtils.displayCircleImage(ivUser, user.getUserLogo());
        }
        ivTip = (ImageView) getActivity().findViewById(R.id.iv_report_filter);
        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMessageCount.setVisibility(View.GONE);
                MessageCenterActivity.launch(getActivity());
            }
        });
        ivTip = (ImageView) getActivity().findViewById(R.id.iv_report_filter);
        tvMessageCount = (TextView) getActivity().findViewById(R.id.meassage_count_tv);
        tvMessageCount.setVisibility(View.GONE);
        ivTip.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        rlViewPagerContainer = (RelativeLayout) getActivity().findViewById(R.id.viewPagerContainer);
    }

    //设置ViewPager的宽度，样式等信息
    private void initViewPager() {
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        int screenHeight = DisplayUtils.getScreenHeight(getActivity());
        if (screenWidth > screenHeight) {
            screenWidth = DisplayUtils.getScreenHeight(getActivity());
            screenHeight = DisplayUtils.getScreenWidth(getActivity());
        }
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(screenWidth * 7 / 10, screenHeight * 5 / 10);
        viewPager.setClipChildren(false);
        rlViewPagerContainer.setClipChildren(false);
        viewPager.setLayoutParams(rlParams);
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setOffscreenPageLimit(examList.size());
        //设置页面间距
        viewPager.setPageMargin(DisplayUtils.dp2px(getActivity(), 40));
        rlViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CollectionUtils.isNotEmpty(examList) ? examList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Exam exam = examList.get(position);
            exam.setSource(1);
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.mark_task_item, null);
            TextView maskTypeView = (TextView) itemView.findViewById(R.id.mask_type);
            maskTypeView.setText("阅卷任务");
            TextView maskTitleView = (TextView) itemView.findViewById(R.id.mask_title);
            maskTitleView.setText(exam.getName());
            TextView maskSubjectView = (TextView) itemView.findViewById(R.id.mask_subject);
            maskSubjectView.setText(exam.getExamType());
            TextView maskGlassView = (TextView) itemView.findViewById(R.id.mask_glass);
            maskGlassView.setText(exam.getGradeName());
            TextView maskDateView = (TextView) itemView.findViewById(R.id.mask_date);
            maskDateView.setText(exam.getExamDate());
            LinearLayout progressLayout = (LinearLayout) itemView.findViewById(R.id.ll_mark_progress);
            TextView tvDealZhongcaiPaper = (TextView) itemView.findViewById(R.id.tv_deal_zhongcai_paper);
            TextView tvProblemPaper = (TextView) itemView.findViewById(R.id.tv_deal_problem_paper);
            TextView tvStartMark = (TextView) itemView.findViewById(R.id.tv_start_mark);
            tvDealZhongcaiPaper.setVisibility(View.GONE);
            if (exam.getSource() == 1) {
                progressLayout.setVisibility(View.GONE);
                tvDealZhongcaiPaper.setVisibility(View.VISIBLE);
                tvDealZhongcaiPaper.setText("查看阅卷进度");
                tvProblemPaper.setVisibility(View.GONE);
                tvStartMark.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                TextView tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
                ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
                TextView tvProblemCount = (TextView) itemView.findViewById(R.id.problem_count);
                tvProblemCount.setText("问题卷 " + exam.getProblemTotal());
                tvProblemCount.setVisibility(exam.isProblemoperator() && exam.getProblemTotal() > 0 ? View.VISIBLE : View.GONE);
                tvProblemPaper.setVisibility(exam.isProblemoperator() && exam.getProblemTotal() > 0 ? View.VISIBLE : View.GONE);
                tvProgress.setText(exam.getComplete() + "/" + exam.getReviewTotal());
                tvProgress.setVisibility(View.VISIBLE);
                if (exam.getReviewTotal() > 0) {
                    progressBar.setMax(exam.getReviewTotal());
                    progressBar.setProgress(exam.getComplete());
                } else {
                    progressBar.setMax(exam.getReviewTotal());
                    progressBar.setProgress(exam.getReviewTotal());
                }
            }
            tvDealZhongcaiPaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exam == null) return;
                    if (exam.getMaxRoleType() == 0) {
                        AllSubjectActivity.launch(getActivity(), exam.getId());
                    } else {
                        List<Subject> subjects = exam.getSubjects();
                        if (subjects != null && subjects.size() == 1) {
                            QuestionProgressActivity.launch(getActivity(), exam.getId(), subjects.get(0).getId());
                        } else if (subjects != null && subjects.size() > 1) {
                            MulSubjectActivity.launch(getActivity(), exam.getId(), subjects);
                        }
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public class ScalePageTransformer implements ViewPager.PageTransformer {

        public static final float MAX_SCALE = 1.2f;
        public static final float MIN_SCALE = 0.6f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }
            float tempScale = position < 0 ? 1 + position : 1 - position;
            float slope = (MAX_SCALE - MIN_SCALE) / 1;
            float scaleValue = MIN_SCALE + tempScale * slope;

            view.setScaleX(scaleValue);
            view.setScaleY(scaleValue);
        }
    }

    class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 1f;
        private static final float MAX_SCALE = 1.2f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {
                float scale = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
                view.setScaleX(scale);
                if (position > 0) {
                    view.setTranslationX(-scale * 2);
                } else if (position < 0) {
                    view.setTranslationX(scale * 2);
                }
                view.setScaleY(scale);
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (rlViewPagerContainer != null) {
                rlViewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
        //接受到广播之后
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d("receive broadcast");
            if (action.equalsIgnoreCase("broadcast_normal_practice_submit_paper_success") ||
                    action.equalsIgnoreCase("broadcast_normal_practice_submit_problem_paper_success")) {
                //提交试卷成功之后，重新刷新信息
                getExamList();
                LogUtils.d("refresh exams info");
            }
        }
    };

    private void getExamList() {
        String userId = user == null ? null : user.getUserId();
        Flowable<NetResultBean<ExamTasks>> flowable = HttpApi.Instanse().getMarkExamTaskService().getExamList(userId);
        HttpApi.bindLifeCycle(getView(), flowable)
                .subscribe(new BaseSubscriber<NetResultBean<ExamTasks>>() {

                    @Override
                    public void doOnNext(NetResultBean<ExamTasks> result) {
                        try {
                            if (result == null || !"000000".equals(result.getRetCode()) || result.getResult() == null) {
                                statusLayout.setStatus(3);
                                return;
                            }
                            ExamTasks examTasks = result.getResult();
                            examList = examTasks.getExams();
                            tvTaskCount.setText(String.valueOf(examTasks.getExamCount()));
                            statusLayout.setStatus(0);
                            getMessageCount();
                            if (examList.size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                                if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                                initViewPager();
                            }
                        } catch (Exception e) {
                            LogUtils.e("获取考试列表 getMaskData Exception ：" + e.getMessage());
                            statusLayout.setStatus(3);
                        }
                    }

                    @Override
                    public void onPrevious() {
                        statusLayout.setStatus(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        statusLayout.setStatus(3);
                        LogUtils.e("获取考试列表 getMaskData onError ： " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    //获取未读的消息数量
    private void getMessageCount() {
        try {
            Flowable<MessageBean> flowable = HttpApi.Instanse().getMarkTaskService().getMessageList(user.getPersonid());
            HttpApi.bindLifeCycle(this, flowable).subscribe(new BaseSubscriber<MessageBean>() {
                @Override
                public void doOnNext(MessageBean bean) {
                    LogUtils.d("getMessageList doOnNext result = " + new Gson().toJson(bean));
                    try {
                        if (bean == null) return;
                        if (bean == null || bean.getTasks() == null || !CollectionUtils.isNotEmpty(bean.getTasks().getZgItems())) {
                            tvMessageCount.setVisibility(View.GONE);
                            return;
                        }
                        tvMessageCount.setVisibility(View.VISIBLE);
                        if (bean.getTasks().getZgItems().size() > 99) {
                            tvMessageCount.setText("99+");
                        } else {
                            tvMessageCount.setText("" + bean.getTasks().getZgItems().size());
                        }
                    } catch (Exception e) {
                        LogUtils.d("getMessageList exception");
                    }
                }

                @Override
                public void onPrevious() {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.d("getMessageList onError");
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } catch (Exception e) {
            LogUtils.d("getMessageList exception");
        }
    }
}
