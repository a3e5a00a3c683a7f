/*
 * Shows a teacher's exam reports as a paged, pull-to-refresh list that can be narrowed with chip
 * groups for source, time span, grade, class and subject. When the view is created, the first page
 * of the list is requested and the source chips are drawn from fixed entries. At the same time the
 * teacher's teachings are fetched to fill the other chip groups. Each chip click updates a shared
 * selection field and redraws only its own group; the confirm button hides the filter panel and
 * reloads from page one, and buildRequestParms turns the current selections into request
 * parameters. curPage is shared by the refresh, load-more and confirm paths and advances after
 * every response that doOnNext receives.
 */
package whty.app.netread.ui.ReportCenter;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.entity.GradeBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.entity.ReportBean;
import whty.app.netread.entity.ReportDateBean;
import whty.app.netread.entity.ReportSouce;
import whty.app.netread.entity.TeacherInfo;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.util.CollectionUtils;
import whty.app.netread.util.DateUtil;
import whty.app.netread.util.DisplayUtils;

/**
 * Handles its own clicks for the filter icon and the confirm button through onClick; every other
 * listener is an anonymous class set up below.
 */
public class ReportCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Chips per filter row. This matches weightSum 4 in createChildExtraLayout.
     */
    private static final int MAX_LINE_NUM = 4;
    /**
     * Page number the next getReportList call asks for, starting at 1. Refresh and confirm reset
     * it to 1 and doOnNext adds one after each response it receives, so a load-more after page n
     * asks for page n + 1.
     */
    private int curPage = 1;

    /**
     * Caches a list row's title, arrow and root views in the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    public class Holder {
        private ImageView more;
        private TextView title;
        private RelativeLayout root;
    }

    private ListView mListView;
    private TextView mEmpty;
    private ImageView mSelectImg;
    private TextView mTitle;
    private ScrollView mAllSelected;
    private SmartRefreshLayout mSmartRefreshLayout;

    private LayoutInflater mInflater;
    /**
     * Rows the adapter shows. A page-1 response replaces this field with the received list and
     * later pages append to it, so the adapter must read the field on each call instead of keeping
     * its own reference.
     */
    private List<ReportBean.ExamsBean> mReportList = new ArrayList<>();

    private ReportAdapter mReportAdapter;

    /**
     * Read from application storage in initUI; its user id goes into both requests, so initUI has
     * to run before either request is made.
     */
    private NetReadUser mUser;

    /**
     * Screen width sizes every chip in the five build*Info methods.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private LinearLayout mTimeLayout;
    private LinearLayout mClassLayout;
    private LinearLayout mSubjectLayout;
    private LinearLayout mGradeLayout;
    private TextView mSureBtn;
    /**
     * Class choices are rebuilt by getTeachInfo, with one entry per class code; buildClassLayout
     * then puts an "all" entry at index 0.
     */
    private List<TeacherInfo.Teaching.Clazz> clazzsList = new ArrayList<>();
    /**
     * Subject choices are the taught entries from getTeachInfo, one per subject name;
     * buildSubjectLayout puts a "全科" entry at index 0.
     */
    private List<TeacherInfo.Teaching.TeachSubject> subjectList = new ArrayList<>();
    /**
     * Raw grade names from getTeachInfo; buildGradeLayout wraps them as GradeBean chips in
     * buildGradeList, with an "all" chip first.
     */
    private List<String> gradeList = new ArrayList<>();
    private List<GradeBean> buildGradeList = new ArrayList<>();
    /**
     * The five fixed time spans, filled once by initReportDate and kept across redraws so their
     * flags survive.
     */
    private List<ReportDateBean> dateList = new ArrayList<>();
    /**
     * The three fixed sources, filled once by initSource; each carries the number sent as the
     * "source" parameter.
     */
    private List<ReportSouce> reportSouceList = new ArrayList<>();
    private LinearLayout sourceLayout;

    /**
     * The current choice in each group, or null when nothing is chosen. buildRequestParms treats
     * null the same as an "all" chip, so the "all" chips that start out flagged add no filter even
     * though these fields are still null.
     */
    private TeacherInfo.Teaching.Clazz mSelectClass;
    private TeacherInfo.Teaching.TeachSubject mSelectSubject;
    private GradeBean mSelectGrade;
    private ReportDateBean mSelectDate;
    private ReportSouce selectReportSouce;

    /**
     * Taken from the first teaching in getTeachInfo and used as the start date of the half-term
     * span.
     */
    private String mSchoolOpenDate;
    /**
     * Rebuilt in full by buildRequestParms before every list request; a key that is absent makes
     * getReportList pass null for that filter.
     */
    private Map<String, String> mSelectParms;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.report_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        getReportList(curPage);
        getTeachInfo();
        buildSourceLayout();
    }

    private void initUI(View view) {
        // The user is stored under the key "netRead.user" and cast here; both requests later read
        // its user id.
        mUser = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        mInflater = LayoutInflater.from(getActivity());
        mListView = view.findViewById(R.id.listview);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the response replace the list instead of being
                // appended to it.
                resetPageIndex();
                LogUtils.d("ReportCenter onRefresh pageIndex = " + curPage);
                getReportList(curPage);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // curPage already points past the last page received, so no increment is needed
                // before the request.
                LogUtils.d("ReportCenter onLoadMore  pageIndex = " + curPage);
                getReportList(curPage);
            }
        });
        // Load-more is not offered while the rows do not fill the list.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mScreenWidth = DisplayUtils.getScreenWidth(getActivity());
        mScreenHeight = DisplayUtils.getScreenHeight(getActivity());
        mEmpty = view.findViewById(R.id.tv_empty);
        mSelectImg = (ImageView) view.findViewById(R.id.iv_report_filter);
        mSelectImg.setOnClickListener(this);
        mTitle = view.findViewById(R.id.title);
        mTitle.setText("报告中心");
        mTitle.setTextColor(Color.BLACK);
        sourceLayout = view.findViewById(R.id.source_info);
        mTimeLayout = view.findViewById(R.id.time_info);
        mSubjectLayout = view.findViewById(R.id.subect_info);
        mGradeLayout = view.findViewById(R.id.grade_info);
        mClassLayout = view.findViewById(R.id.class_info);
        mAllSelected = view.findViewById(R.id.all_select);
        mSureBtn = view.findViewById(R.id.ok);
        mSureBtn.setOnClickListener(this);
        mReportAdapter = new ReportAdapter();
        mListView.setAdapter(mReportAdapter);
    }

    private void initReportDate() {
        // Made once: a new view (the tab shown again) redraws these with their selection.
        if (!dateList.isEmpty()) return;
        // "全部" starts flagged so the time group opens with the all chip highlighted, while
        // mSelectDate stays null until a chip is clicked; both mean no date filter.
        ReportDateBean reportDateBeanAll = new ReportDateBean("全部", true);
        ReportDateBean reportDateBeanZhou = new ReportDateBean("本周", false);
        ReportDateBean reportDateBeanShangzhou = new ReportDateBean("上周", false);
        ReportDateBean reportDateBenyue = new ReportDateBean("本月", false);
        ReportDateBean reportDateBenxueqi = new ReportDateBean("半学期", false);

        dateList.add(reportDateBeanAll);
        dateList.add(reportDateBeanZhou);
        dateList.add(reportDateBeanShangzhou);
        dateList.add(reportDateBenyue);
        dateList.add(reportDateBenxueqi);
    }

    private void initSource() {
        LogUtils.d("initSource");
        // Made once: a new view (the tab shown again) redraws these with their selection.
        if (!reportSouceList.isEmpty()) return;
        // The numbers 0, 1 and 2 are sent as "source"; 0 matches the default "0" that
        // buildRequestParms uses when nothing is chosen, and rows with source 2 open directly from
        // the adapter.
        ReportSouce reportSouceAll = new ReportSouce("全部", 0, true);
        ReportSouce reportSouceEssay = new ReportSouce("网阅", 1, false);
        ReportSouce reportSouceIntegrateTest = new ReportSouce("常态测练", 2, false);
        reportSouceList.add(reportSouceAll);
        reportSouceList.add(reportSouceEssay);
        reportSouceList.add(reportSouceIntegrateTest);
    }

    /**
     * Redraws the source chips from reportSouceList, so it runs again after every chip click to
     * show the new flags. buildTimeInfo, buildGradeInfo, buildClassInfo and buildSubjecdtInfo
     * repeat the same row-building steps over their own lists and containers.
     */
    private void buildSourceInfo() {
        LogUtils.d("buildSourceInfo");
        // Old rows are removed first; without this, each redraw would add another copy of the
        // group below the last one.
        if (sourceLayout != null && sourceLayout.getChildCount() > 0) {
            sourceLayout.removeAllViews();
        }
        int itemCount = reportSouceList.size();
        int defaultMargin = DisplayUtils.dp2px(getActivity(), 10);
        int leftRightMargin = DisplayUtils.dp2px(getActivity(), 15);
        // This is the width left for chips after three 15dp and two 10dp gaps. For example, on a
        // 1080px screen where 15dp is 45px and 10dp is 30px, 1080 - (135 + 60) = 885px, and 885 /
        // 4 floors to 221px per chip.
        int itemTotalWidth = mScreenWidth - (leftRightMargin * 3 + defaultMargin * 2);
        int rowCount = 0;
        double itemWidth = Math.floor(itemTotalWidth / (double) MAX_LINE_NUM);
        int itemHeight = DisplayUtils.dp2px(getActivity(), 26);

        // One params object, shared by every chip in this pass, gives each chip root the floored
        // width, a 26dp height and 8dp on each side.
        LinearLayout.LayoutParams itemNewParams = new LinearLayout.LayoutParams((int) itemWidth, itemHeight);
        itemNewParams.leftMargin = DisplayUtils.dp2px(getActivity(), 8);
        itemNewParams.rightMargin = DisplayUtils.dp2px(getActivity(), 8);
        // Rows needed at four chips per row, rounded up: three sources need one row, while five
        // time spans need two.
        rowCount = (int) Math.ceil(itemCount / (double) MAX_LINE_NUM);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout childView = createChildExtraLayout();
            // Every row except the last ends at the next multiple of four, and the last row ends
            // at itemCount. With five items, row 0 covers indexes 0 to 3 and row 1 covers index 4
            // only.
            int itemMax = (i == rowCount - 1) ? itemCount : (i + 1) * MAX_LINE_NUM;
            for (int k = i * MAX_LINE_NUM; k < itemMax; k++) {
                View itemView = null;
                // The chip's text view gets the floored width and a WRAP_CONTENT height; the fixed
                // 26dp height comes from itemNewParams on the chip's root.
                itemView = createSourceItemView(reportSouceList.get(k), k, (int) itemWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (itemView != null) {
                    childView.addView(itemView, itemNewParams);
                }
            }
            if (childView.getChildCount() > 0) {
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a 15dp top gap, so the group starts flush with the
                // top of its container.
                if (i == 0) {
                    newParams.topMargin = 0;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                } else {
                    newParams.topMargin = leftRightMargin;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                }
                sourceLayout.addView(childView, newParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_report_filter:
                selectReportCondition();
                break;
            case R.id.ok:
                mAllSelected.setVisibility(View.GONE);
                mSureBtn.setVisibility(View.GONE);
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                // Back to page 1 so the filtered result replaces the list instead of being
                // appended to what the old filter loaded.
                resetPageIndex();
                getReportList(curPage);
                break;
        }
    }

    private void resetPageIndex() {
        curPage = 1;
    }

    private void selectReportCondition() {
        // Shows either the filter panel with its confirm button or the report list, never both.
        // Closing the panel from here does not reload, so changed chips only take effect after
        // confirm.
        if (mAllSelected.getVisibility() == View.GONE) {
            mAllSelected.setVisibility(View.VISIBLE);
            mSureBtn.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {
            mAllSelected.setVisibility(View.GONE);
            mSureBtn.setVisibility(View.GONE);
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void buildSourceLayout() {
        initSource();
        buildSourceInfo();
    }

    private void buildTimeLayout() {
        // initReportDate runs first so dateList holds its five spans before the chips are drawn.
        initReportDate();
        buildTimeInfo();
    }

    private void buildGradeLayout() {
        // Rebuilds the grade chips from gradeList every time, with an "all" chip first and
        // flagged, so earlier grade flags are not carried over. If gradeList is empty, nothing is
        // drawn.
        if (gradeList != null && gradeList.size() != 0) {
            buildGradeList.clear();
            GradeBean gradeAll = new GradeBean("全部", true);
            buildGradeList.add(gradeAll);
            for (int i = 0; i < gradeList.size(); i++) {
                GradeBean bean = new GradeBean(gradeList.get(i), false);
                buildGradeList.add(bean);
            }
            buildGradeInfo();
        }
    }

    private void buildClassLayout() {
        // Inserts the "all" entry, with code "all", at index 0 without checking for an existing
        // one, so it relies on getTeachInfo having just cleared and refilled clazzsList. Class
        // chips are matched by code in the click handler, which is why this entry needs its own
        // code.
        if (clazzsList != null && clazzsList.size() != 0) {
            //全部
            TeacherInfo.Teaching.Clazz clazz = new TeacherInfo.Teaching.Clazz();
            clazz.setCode("all");
            clazz.setName("全部");
            clazz.setSelected(true);
            clazzsList.add(0, clazz);
            buildClassInfo();
        }
    }

    private void buildSubjectLayout() {
        // Like buildClassLayout, this relies on subjectList having just been refilled. The entry
        // is named "全科" because subject chips are matched by name and buildRequestParms drops the
        // subject filter for that name.
        if (subjectList != null && subjectList.size() != 0) {
            //全部
            TeacherInfo.Teaching.TeachSubject teachSubject = new TeacherInfo.Teaching.TeachSubject();
            teachSubject.setClassCode("all");
            teachSubject.setSubjectName("全科");
            teachSubject.setSelected(true);
            subjectList.add(0, teachSubject);
            buildSubjecdtInfo();
        }
    }

    /**
     * Turns the current selections into the string map that getReportList reads. "source" is
     * always set, to "0" when no source is chosen. The other keys are added only for a real
     * choice, so an "all" chip or a null selection leaves the key out and the request gets null
     * for it.
     */
    private void buildRequestParms() {
        mSelectParms = new HashMap<>();

        mSelectParms.put("source", selectReportSouce != null ? "" + selectReportSouce.getSource() : "0");

        if (mSelectDate != null) {
            String date = mSelectDate.getDate();
            if (!date.equals("全部")) {
                Map timeMap = new HashMap<>();
                if (date.equals("半学期")) {
                    // Half-term runs from the school open date, as received in getTeachInfo, to
                    // now formatted with DateUtil.DEFAULT_FORMAT1. Before getTeachInfo answers,
                    // mSchoolOpenDate is null and so is startDate.
                    mSelectParms.put("startDate", mSchoolOpenDate);
                    mSelectParms.put("endDate", DateUtil.millis2String(System.currentTimeMillis(), DateUtil.DEFAULT_FORMAT1));
                } else {
                    // The other spans take "startTime" and "stopTime" from the map DateUtil
                    // returns. For example, choosing 本周 sends the two values from
                    // DateUtil.getDayWeek as startDate and endDate.
                    if (date.equals("本周")) {
                        timeMap = DateUtil.getDayWeek();
                    } else if (date.equals("上周")) {
                        timeMap = DateUtil.getDayPreWeek();
                    } else if (date.equals("本月")) {
                        timeMap = DateUtil.getTimeOfMonth();
                    }
                    ((Map) mSelectParms).put("startDate", timeMap.get("startTime"));
                    ((Map) mSelectParms).put("endDate", timeMap.get("stopTime"));
                }
            }
        }
        if (mSelectGrade != null) {
            String gradeName = mSelectGrade.getGradeName();
            if (!gradeName.equals("全部")) {
                mSelectParms.put("gradeName", gradeName);
            }
        }
        // The "all" check compares the class name, but the value sent is the class code.
        if (mSelectClass != null) {
            String className = mSelectClass.getName();
            if (!className.equals("全部")) {
                mSelectParms.put("classCode", mSelectClass.getCode());
            }
        }
        if (mSelectSubject != null) {
            String subjectName = mSelectSubject.getSubjectName();
            if (!subjectName.equals("全科")) {
                mSelectParms.put("subjectName", subjectName);
            }
        }
    }

    /**
     * Reads mReportList on every call, so reassigning that field in doOnNext and then calling
     * notifyDataSetChanged is enough to show the new rows.
     */
    private class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mReportList.size();
        }

        @Override
        public Object getItem(int position) {
            return mReportList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated and its views cached in a Holder; a recycled row takes the
            // Holder back from its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.report_item, null);
                holder = new Holder();
                holder.title = convertView.findViewById(R.id.tv_title);
                holder.more = convertView.findViewById(R.id.iv_arrow);
                holder.root = convertView.findViewById(R.id.root);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ReportBean.ExamsBean examsBean = mReportList.get(position);
            holder.title.setText(examsBean.getExamName());
            // Rows with source 2, the number given to 常态测练 in initSource, open their page directly
            // with the exam id, so their arrow is hidden.
            if (examsBean.getSource() == 2) {
                holder.more.setVisibility(View.GONE);
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The exam id is appended as the examId query value.
                        String REQUEST_URL = "http://test.example:30081/teacher/mobile/mobileClassOverview?examId=" + examsBean.getId();

                        PreViewReportDetialActivity.launch(getActivity(), REQUEST_URL);

                    }
                });
            } else {
                // Other rows show the arrow. On click they first post display_shadow and then open
                // the detail dialog placed next to this row's arrow.
                holder.more.setVisibility(View.VISIBLE);
                // This is a local copy because the anonymous listener may capture only effectively
                // final variables, and holder is assigned in two branches.
                Holder finalHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyMainDisplayShadow();
                        showExpandDoalog(finalHolder.more, examsBean);
                    }
                });
            }
            return convertView;
        }
    }

    private View createSourceItemView(ReportSouce reportSouce, int index, int itemWidth, int itemHeight) {
        // Builds one source chip: a flagged chip gets the highlighted background and white text,
        // the others get the plain background and dark text.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.select_report_source_item, null);
        final TextView itemName = (TextView) itemView.findViewById(R.id.name);
        itemName.setText(reportSouce.getSourceName());
        if (reportSouce.isSelect()) {
            itemName.setBackgroundResource(R.drawable.select_report_onclick_bg);
            itemName.setTextColor(Color.WHITE);
        } else {
            itemName.setBackgroundResource(R.drawable.select_report_bg);
            itemName.setTextColor(0xff222222);
        }
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        itemName.setLayoutParams(textParams);

        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are matched by source number. Clicking the flagged chip again clears it,
                // and every other chip is always cleared, so with unique numbers at most one chip
                // is flagged. A click that clears the flag clears selectReportSouce too.
                for (int i = 0; i < reportSouceList.size(); i++) {
                    if (reportSouceList.get(i).getSource() == reportSouce.getSource()) {
                        reportSouceList.get(i).setSelect(!reportSouce.isSelect());
                    } else {
                        reportSouceList.get(i).setSelect(false);
                    }
                }
                selectReportSouce = reportSouce.isSelect() ? reportSouce : null;
                buildSourceInfo();
            }
        });
        return itemView;
    }

    private View createTimeItemView(ReportDateBean reportDateBean, int index, int itemWidth, int itemHeight) {
        // Same chip layout as the source chips, built from a date span.
        View itemView = mInflater.inflate(R.layout.select_time_item, null);
        final TextView itemName = (TextView) itemView.findViewById(R.id.name);
        itemName.setText(reportDateBean.getDate());
        if (reportDateBean.isSelect()) {
            itemName.setBackgroundResource(R.drawable.select_report_onclick_bg);
            itemName.setTextColor(Color.WHITE);
        } else {
            itemName.setBackgroundResource(R.drawable.select_report_bg);
            itemName.setTextColor(0xff222222);
        }
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        itemName.setLayoutParams(textParams);

        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chips are matched by their date text. For example, clicking 本周 while 全部 is
                // flagged clears 全部, flags 本周 and sets mSelectDate to it. Clicking 本周 again clears
                // its flag and sets mSelectDate to null, which sends no dates, just as 全部 does.
                for (int i = 0; i < dateList.size(); i++) {
                    if (dateList.get(i).getDate().equals(reportDateBean.getDate())) {
                        // reportDateBean is the same object as this list entry, so after this call
                        // its isSelect() already returns the new value that is read below.
                        dateList.get(i).setSelect(!reportDateBean.isSelect());
                    } else {
                        dateList.get(i).setSelect(false);
                    }
                }
                mSelectDate = reportDateBean.isSelect() ? reportDateBean : null;
                buildTimeInfo();
            }
        });
        return itemView;
    }

    private View createGradeItemView(GradeBean gradeBean, int index, int itemWidth, int itemHeight) {
        // Grade chips reuse the time chip layout.
        View itemView = mInflater.inflate(R.layout.select_time_item, null);
        final TextView itemName = (TextView) itemView.findViewById(R.id.name);
        itemName.setText(gradeBean.getGradeName());
        if (gradeBean.isSelect()) {
            itemName.setBackgroundResource(R.drawable.select_report_onclick_bg);
            itemName.setTextColor(Color.WHITE);
        } else {
            itemName.setBackgroundResource(R.drawable.select_report_bg);
            itemName.setTextColor(0xff222222);
        }
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        itemName.setLayoutParams(textParams);

        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grade chips are matched by name. getTeachInfo collects each grade name once and
                // buildGradeLayout adds a single "全部", so one chip matches per click.
                for (int i = 0; i < buildGradeList.size(); i++) {
                    if (buildGradeList.get(i).getGradeName().equals(gradeBean.getGradeName())) {
                        buildGradeList.get(i).setSelect(!gradeBean.isSelect());
                    } else {
                        buildGradeList.get(i).setSelect(false);
                    }
                }
                mSelectGrade = gradeBean.isSelect() ? gradeBean : null;
                buildGradeInfo();
            }
        });
        return itemView;
    }

    private View createClassItemView(TeacherInfo.Teaching.Clazz clazz, int index, int itemWidth, int itemHeight) {
        // Builds a class chip from the class layout, flagged or plain by isSelected.
        View itemView = mInflater.inflate(R.layout.select_class_item, null);
        final TextView itemName = (TextView) itemView.findViewById(R.id.name);
        itemName.setText(clazz.getName());
        if (clazz.isSelected()) {
            itemName.setBackgroundResource(R.drawable.select_report_onclick_bg);
            itemName.setTextColor(Color.WHITE);
        } else {
            itemName.setBackgroundResource(R.drawable.select_report_bg);
            itemName.setTextColor(0xff222222);
        }
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        itemName.setLayoutParams(textParams);

        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Class chips are matched by code. getTeachInfo adds each class code once, and the
                // "all" entry uses the code "all".
                for (int i = 0; i < clazzsList.size(); i++) {
                    if (clazzsList.get(i).getCode().equals(clazz.getCode())) {
                        clazzsList.get(i).setSelected(!clazz.isSelected());
                    } else {
                        clazzsList.get(i).setSelected(false);
                    }
                }
                mSelectClass = clazz.isSelected() ? clazz : null;
                buildClassInfo();
            }
        });
        return itemView;
    }

    private View createSubjectItemView(TeacherInfo.Teaching.TeachSubject subjectBean, int index, int itemWidth, int itemHeight) {
        // Subject chips reuse the time chip layout.
        View itemView = mInflater.inflate(R.layout.select_time_item, null);
        final TextView itemName = (TextView) itemView.findViewById(R.id.name);
        itemName.setText(subjectBean.getSubjectName());
        if (subjectBean.isSelected()) {
            itemName.setBackgroundResource(R.drawable.select_report_onclick_bg);
            itemName.setTextColor(Color.WHITE);
        } else {
            itemName.setBackgroundResource(R.drawable.select_report_bg);
            itemName.setTextColor(0xff222222);
        }
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        itemName.setLayoutParams(textParams);

        itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subject chips are matched by name. The entries are the taught objects
                // themselves, one per subject name, and only the name is later sent with the
                // request.
                for (int i = 0; i < subjectList.size(); i++) {
                    if (subjectList.get(i).getSubjectName().equals(subjectBean.getSubjectName())) {
                        subjectList.get(i).setSelected(!subjectBean.isSelected());
                    } else {
                        subjectList.get(i).setSelected(false);
                    }
                }
                mSelectSubject = subjectBean.isSelected() ? subjectBean : null;
                buildSubjecdtInfo();
            }
        });
        return itemView;
    }

    private void showExpandDoalog(View view, ReportBean.ExamsBean bean) {
        // Places the detail dialog relative to the arrow of the tapped row. location[1] is the
        // arrow's top on screen and rect.top is the top of the window's visible area, so their
        // difference is the arrow's height within the window.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        ReportDetailDialog reportDetailDialog;
        // Arrows in the upper three quarters of the screen get the true flag and an offset 15dp
        // below the arrow's top; lower arrows get false and an offset 101dp above it. For example,
        // with a 2000px screen the threshold is 1500, and an arrow at 800 with rect.top 60 and
        // 15dp as 45px gives marginTop 785.
        if (location[1] < DisplayUtils.getScreenHeight(getActivity()) * 0.75F) {
            int marginTop = location[1] - rect.top + DisplayUtils.dp2px(getActivity(), 15);
            reportDetailDialog = new ReportDetailDialog(getActivity(), true, marginTop);
        } else {
            int marginTop = location[1] - rect.top - DisplayUtils.dp2px(getActivity(), 101);
            reportDetailDialog = new ReportDetailDialog(getActivity(), false, marginTop);
        }
        // Any dismissal posts dismiss_shadow, which pairs with the display_shadow posted before
        // the dialog opened.
        reportDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyMainDismissShadow();
            }
        });
        reportDetailDialog.setOnItemClickListener(new ReportDetailDialog.OnItemClickListener() {
            @Override
            public void viewResult() {
                // Both choices post dismiss_shadow themselves before opening the page named by the
                // bean: the achievement URL here, the report URL below.
                notifyMainDismissShadow();

                PreViewReportDetialActivity.launch(getActivity(), bean.getAchievementUrl());
            }

            @Override
            public void viewReport() {
                notifyMainDismissShadow();

                PreViewReportDetialActivity.launch(getActivity(), bean.getReportUrl());

            }
        }).show();
    }

    /**
     * Redraws the time chips from dateList into mTimeLayout in the same way as buildSourceInfo; it
     * runs from buildTimeLayout and after each time chip click.
     */
    private void buildTimeInfo() {
        if (mTimeLayout != null && mTimeLayout.getChildCount() > 0) {
            mTimeLayout.removeAllViews();
        }
        int itemCount = dateList.size();
        int defaultMargin = DisplayUtils.dp2px(getActivity(), 10);
        int leftRightMargin = DisplayUtils.dp2px(getActivity(), 15);
        int itemTotalWidth = mScreenWidth - (leftRightMargin * 3 + defaultMargin * 2);
        int rowCount = 0;
        double itemWidth = Math.floor(itemTotalWidth / (double) MAX_LINE_NUM);
        int itemHeight = DisplayUtils.dp2px(getActivity(), 26);

        LinearLayout.LayoutParams itemNewParams = new LinearLayout.LayoutParams((int) itemWidth, itemHeight);
        itemNewParams.leftMargin = DisplayUtils.dp2px(getActivity(), 8);
        itemNewParams.rightMargin = DisplayUtils.dp2px(getActivity(), 8);
        // Five spans give two rows: four in the first row and 半学期 alone in the second.
        rowCount = (int) Math.ceil(itemCount / (double) MAX_LINE_NUM);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout childView = createChildExtraLayout();
            int itemMax = (i == rowCount - 1) ? itemCount : (i + 1) * MAX_LINE_NUM;
            for (int k = i * MAX_LINE_NUM; k < itemMax; k++) {
                View itemView = null;
                itemView = createTimeItemView(dateList.get(k), k, (int) itemWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (itemView != null) {
                    childView.addView(itemView, itemNewParams);
                }
            }
            if (childView.getChildCount() > 0) {
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    newParams.topMargin = 0;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                } else {
                    newParams.topMargin = leftRightMargin;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                }
                mTimeLayout.addView(childView, newParams);
            }
        }
    }

    /**
     * With no grade chips it returns before touching the container. For example, "all" plus five
     * grades makes six chips, which gives a row of four and a row of two.
     */
    private void buildGradeInfo() {
        if (buildGradeList == null || buildGradeList.size() == 0) return;
        if (mGradeLayout != null && mGradeLayout.getChildCount() > 0) {
            mGradeLayout.removeAllViews();
        }
        int itemCount = buildGradeList.size();
        int defaultMargin = DisplayUtils.dp2px(getActivity(), 10);
        int leftRightMargin = DisplayUtils.dp2px(getActivity(), 15);
        int itemTotalWidth = mScreenWidth - (leftRightMargin * 3 + defaultMargin * 2);
        int rowCount = 0;
        double itemWidth = Math.floor(itemTotalWidth / (double) MAX_LINE_NUM);
        int itemHeight = DisplayUtils.dp2px(getActivity(), 26);

        LinearLayout.LayoutParams itemNewParams = new LinearLayout.LayoutParams((int) itemWidth, itemHeight);
        itemNewParams.leftMargin = DisplayUtils.dp2px(getActivity(), 8);
        itemNewParams.rightMargin = DisplayUtils.dp2px(getActivity(), 8);
        rowCount = (int) Math.ceil(itemCount / (double) MAX_LINE_NUM);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout childView = createChildExtraLayout();
            int itemMax = (i == rowCount - 1) ? itemCount : (i + 1) * MAX_LINE_NUM;
            for (int k = i * MAX_LINE_NUM; k < itemMax; k++) {
                View itemView = null;
                itemView = createGradeItemView(buildGradeList.get(k), k, (int) itemWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (itemView != null) {
                    childView.addView(itemView, itemNewParams);
                }
            }
            if (childView.getChildCount() > 0) {
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    newParams.topMargin = 0;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                } else {
                    newParams.topMargin = leftRightMargin;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                }
                mGradeLayout.addView(childView, newParams);
            }
        }
    }

    /**
     * Redraws the class chips, "all" included, into mClassLayout; it is skipped when clazzsList is
     * empty.
     */
    private void buildClassInfo() {
        if (clazzsList == null || clazzsList.size() == 0) return;
        if (mClassLayout != null && mClassLayout.getChildCount() > 0) {
            mClassLayout.removeAllViews();
        }
        int itemCount = clazzsList.size();
        int defaultMargin = DisplayUtils.dp2px(getActivity(), 10);
        int leftRightMargin = DisplayUtils.dp2px(getActivity(), 15);
        int itemTotalWidth = mScreenWidth - (leftRightMargin * 3 + defaultMargin * 2);
        int rowCount = 0;
        double itemWidth = Math.floor(itemTotalWidth / (double) MAX_LINE_NUM);
        int itemHeight = DisplayUtils.dp2px(getActivity(), 26);

        LinearLayout.LayoutParams itemNewParams = new LinearLayout.LayoutParams((int) itemWidth, itemHeight);
        itemNewParams.leftMargin = DisplayUtils.dp2px(getActivity(), 8);
        itemNewParams.rightMargin = DisplayUtils.dp2px(getActivity(), 8);
        rowCount = (int) Math.ceil(itemCount / (double) MAX_LINE_NUM);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout childView = createChildExtraLayout();
            int itemMax = (i == rowCount - 1) ? itemCount : (i + 1) * MAX_LINE_NUM;
            for (int k = i * MAX_LINE_NUM; k < itemMax; k++) {
                View itemView = null;
                itemView = createClassItemView(clazzsList.get(k), k, (int) itemWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (itemView != null) {
                    childView.addView(itemView, itemNewParams);
                }
            }
            if (childView.getChildCount() > 0) {
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    newParams.topMargin = 0;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                } else {
                    newParams.topMargin = leftRightMargin;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                }
                mClassLayout.addView(childView, newParams);
            }
        }
    }

    /**
     * Redraws the subject chips, "全科" included, into mSubjectLayout; it is skipped when
     * subjectList is empty.
     */
    private void buildSubjecdtInfo() {
        if (subjectList == null || subjectList.size() == 0) return;
        if (mSubjectLayout != null && mSubjectLayout.getChildCount() > 0) {
            mSubjectLayout.removeAllViews();
        }
        int itemCount = subjectList.size();
        int defaultMargin = DisplayUtils.dp2px(getActivity(), 10);
        int leftRightMargin = DisplayUtils.dp2px(getActivity(), 15);
        int itemTotalWidth = mScreenWidth - (leftRightMargin * 3 + defaultMargin * 2);
        int rowCount = 0;
        double itemWidth = Math.floor(itemTotalWidth / (double) MAX_LINE_NUM);
        int itemHeight = DisplayUtils.dp2px(getActivity(), 26);

        LinearLayout.LayoutParams itemNewParams = new LinearLayout.LayoutParams((int) itemWidth, itemHeight);
        itemNewParams.leftMargin = DisplayUtils.dp2px(getActivity(), 8);
        itemNewParams.rightMargin = DisplayUtils.dp2px(getActivity(), 8);
        rowCount = (int) Math.ceil(itemCount / (double) MAX_LINE_NUM);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout childView = createChildExtraLayout();
            int itemMax = (i == rowCount - 1) ? itemCount : (i + 1) * MAX_LINE_NUM;
            for (int k = i * MAX_LINE_NUM; k < itemMax; k++) {
                View itemView = null;
                itemView = createSubjectItemView(subjectList.get(k), k, (int) itemWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (itemView != null) {
                    childView.addView(itemView, itemNewParams);
                }
            }
            if (childView.getChildCount() > 0) {
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    newParams.topMargin = 0;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                } else {
                    newParams.topMargin = leftRightMargin;
                    newParams.bottomMargin = 0;
                    newParams.leftMargin = 0;
                    newParams.rightMargin = 0;
                }
                mSubjectLayout.addView(childView, newParams);
            }
        }
    }


    /**
     * Makes one horizontal, left-aligned row as wide as its container. The chips are added with
     * fixed pixel widths instead of weights.
     */
    private LinearLayout createChildExtraLayout() {
        LinearLayout childItem = new LinearLayout(getActivity());
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentParams.gravity = Gravity.LEFT;
        childItem.setLayoutParams(parentParams);
        childItem.setWeightSum(4);
        childItem.setOrientation(LinearLayout.HORIZONTAL);
        return childItem;
    }

    /**
     * EventBus delivers by event type, so every Bundle subscriber receives this message and has to
     * tell it apart by the "event_bus_key" value display_shadow.
     */
    public void notifyMainDisplayShadow() {
        Bundle bundle = new Bundle();
        bundle.putString("event_bus_key", "display_shadow");
        EventBus.getDefault().post(bundle);
    }

    /**
     * The counterpart of notifyMainDisplayShadow, posted with the value dismiss_shadow under the
     * same key.
     */
    public void notifyMainDismissShadow() {
        Bundle bundle = new Bundle();
        bundle.putString("event_bus_key", "dismiss_shadow");
        EventBus.getDefault().post(bundle);
    }

    /**
     * Requests one page of ten reports for the user with the current filters and merges it into
     * the list. The parameters are rebuilt first, so every call, load-more included, uses the
     * selections as they are now. An exception thrown while building or subscribing is only
     * logged.
     */
    private void getReportList(int pageIndex) {
        try {
            buildRequestParms();

            Flowable<NetResultBean<ReportBean>> reportListFlowable = HttpApi.Instanse().getReportCenterService()
                    .getReportList(mUser.getUserId(),
                            pageIndex, 10,
                            mSelectParms.get("startDate"),
                            mSelectParms.get("endDate"),
                            mSelectParms.get("gradeName"),
                            mSelectParms.get("classCode"),
                            mSelectParms.get("subjectName"),
                            mSelectParms.get("source")
                    );

            HttpApi.bindLifeCycle(getView(), reportListFlowable).subscribe(new BaseSubscriber<NetResultBean<ReportBean>>() {
                @Override
                public void onPrevious() {

                }

                @Override
                public void doOnNext(final NetResultBean<ReportBean> netResultBean) {
                    // "000000" is the success code. Any other code skips the list update but still
                    // reaches the curPage increment below.
                    if (netResultBean != null && "000000".equals(netResultBean.getRetCode())) {
                        // A successful response without a result is shown as the empty view.
                        if (netResultBean.getResult() == null) {
                            mSmartRefreshLayout.finishRefresh();
                            mListView.setVisibility(View.GONE);
                            mEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        int totalPage = netResultBean.getResult().getQuery().getTotalPage();
                        final List<ReportBean.ExamsBean> list = netResultBean.getResult().getExams();
                        if (CollectionUtils.isNotEmpty(list)) {
                            // pageIndex is the page this request asked for, captured when it was
                            // sent, so these branches follow that page even if curPage has moved
                            // since.
                            if (pageIndex == 1) {
                                mEmpty.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                // Page 1 clears the old rows and takes the received list as the
                                // new mReportList.
                                if (mReportList != null && mReportList.size() > 0) {
                                    mReportList.clear();
                                }
                                mReportList = list;
                                mSmartRefreshLayout.finishRefresh();
                                // For example, with totalPage 3: page 1 reopens load-more, page 2
                                // is appended and ends with finishLoadMore, and page 3 equals
                                // totalPage, so it is appended and closes load-more. A page above
                                // totalPage appends nothing.
                                if (pageIndex < totalPage) {
                                    mSmartRefreshLayout.setNoMoreData(false);
                                } else {
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else if (pageIndex < totalPage) {
                                mReportList.addAll(list);
                                mSmartRefreshLayout.finishLoadMore();
                            } else if (pageIndex == totalPage) {
                                mReportList.addAll(list);
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//已经是最后一页了
                            } else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            mReportAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page shows the empty view; an empty later page only
                            // ends the load-more indicator.
                            if (pageIndex == 1) {
                                mSmartRefreshLayout.finishRefresh();
                                mListView.setVisibility(View.GONE);
                                mEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mEmpty.setVisibility(View.GONE);
                                if (pageIndex < totalPage) {
                                    mSmartRefreshLayout.finishLoadMore();
                                } else {
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }
                    // Advancing here makes the next load-more ask for the following page; after a
                    // refresh answers page 1, curPage becomes 2.
                    curPage++;
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    LogUtils.e("getReportList onError = " + t.getMessage());
                    // The failed request did not advance curPage, so curPage 1 means a refresh or
                    // a confirm was pending, and anything higher means a load-more.
                    if (curPage == 1) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Both indicators are ended when the stream completes, whichever one was
                    // running.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            });
        } catch (Exception e) {
            LogUtils.e("getReportList Exception = " + e.getMessage());
        }
    }

    /**
     * Fetches the teacher's teachings. The school open date is taken from the first teaching only,
     * the class and subject choices come from every role's classes and subjects, and then the
     * filter groups are rebuilt. No teaching names a grade, so the grade group stays empty.
     */
    private void getTeachInfo() {
        try {
            Flowable<NetResultBean<TeacherInfo>> listFlowable = HttpApi.Instanse().getReportCenterService()
                    .getTeachInfo(mUser.getUserId());
            HttpApi.bindLifeCycle(getView(), listFlowable).subscribe(new BaseSubscriber<NetResultBean<TeacherInfo>>() {
                @Override
                public void onPrevious() {

                }

                @Override
                public void doOnNext(final NetResultBean<TeacherInfo> netResultBean) {
                    if (netResultBean != null && "000000".equals(netResultBean.getRetCode())) {
                        // Only a non-empty list of teachings replaces the choices; an empty or
                        // failed response keeps the previous lists and chips.
                        if (CollectionUtils.isNotEmpty(netResultBean.getResult().getTeachings())) {
                            gradeList.clear();
                            clazzsList.clear();
                            subjectList.clear();
                            // The open date comes from the first teaching only and feeds the
                            // half-term span in buildRequestParms.
                            mSchoolOpenDate = netResultBean.getResult().getTeachings().get(0).getSchoolOpenDate();
                            // Each class (by code), subject (by name) and grade that a role teaches, once.
                            Set<String> added = new HashSet<>();
                            for (TeacherInfo.Teaching teaching : netResultBean.getResult().getTeachings()) {
                                for (TeacherInfo.Teaching.RolesBean role : teaching.getRoles()) {
                                    for (TeacherInfo.Teaching.TeachSubject taught : role.getTeachSubject()) {
                                        // The prefixes keep the three kinds apart in one set, so a
                                        // class code and a subject name with the same text don't
                                        // block each other. For example, two roles teaching math
                                        // in classes 1 and 2 add two classes but only one math
                                        // subject.
                                        if (added.add("class " + taught.getClassCode())) {
                                            TeacherInfo.Teaching.Clazz clazz = new TeacherInfo.Teaching.Clazz();
                                            clazz.setCode(taught.getClassCode());
                                            clazz.setName(taught.getClassName());
                                            clazzsList.add(clazz);
                                        }
                                        if (added.add("subject " + taught.getSubjectName())) {
                                            // The taught entry itself becomes the subject chip, so
                                            // the chip's selected flag is set on that object.
                                            subjectList.add(taught);
                                        }
                                        if (added.add("grade " + taught.getGradeName())) {
                                            gradeList.add(taught.getGradeName());
                                        }
                                    }
                                }
                            }

                            // The groups are drawn only now that the lists are refilled, and
                            // buildClassLayout and buildSubjectLayout then insert their "all"
                            // entries at index 0. The time chips are also drawn here, so they
                            // appear only after a successful teach-info response.
                            buildTimeLayout();
                            buildGradeLayout();
                            buildClassLayout();
                            buildSubjectLayout();
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    LogUtils.e("getTeachInfo onError : " + t.getMessage());
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } catch (Exception e) {
            LogUtils.e("getTeachInfo Exception : " + e.getMessage());
        }
    }
}
