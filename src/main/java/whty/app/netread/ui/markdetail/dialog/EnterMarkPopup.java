/*
 * Shows a popup anchored to a view that offers up to three actions for one ZgItemsBean: start
 * marking, handle problem papers and handle arbitration. Each action is shown only if the bean's
 * marker list holds a MarkerBean with the matching role. The problem and arbitration actions also
 * need the bean's problem or arbitration count to be above zero. The role checks run once, from
 * the constructor, and store the matched markers that onClick later passes to ChooseCall.
 * showPopupWindow measures the space below the anchor to choose the side the popup opens on and
 * which triangle shows.
 */
package whty.app.netread.ui.markdetail.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import whty.app.netread.R;
import whty.app.netread.bean.progress.MarkerBean;
import whty.app.netread.bean.progress.ZgItemsBean;
import whty.app.netread.util.DisplayUtils;
import whty.app.netread.util.KeyBoardUtils;

public class EnterMarkPopup extends BasePopupWindow implements View.OnClickListener{



    //triangle_up
    View triangle_up;
    /**
     * Paired with triangle_up; setDown makes exactly one of them visible.
     */
    View triangle_down;

    //开始评分
    TextView tv_start_mark;

    //处理问题
    TextView tv_deal_problem;

    //处理仲裁
    TextView tv_deal_zc;

    /**
     * Kept to read the window and screen size when positioning.
     */
    Activity mActivity;
    ZgItemsBean bean;
    /**
     * Taken from bean once in the constructor and read by the three role checks.
     */
    List<MarkerBean> markers;
    ChooseCall call;
    public EnterMarkPopup(Activity context,ZgItemsBean bean,ChooseCall call) {
        super(context);
        mActivity=context;
        this.bean=bean;
        this.call=call;
        this.markers=bean.getMarkers();
        // Automatic placement is turned off because showPopupWindow picks the side itself.
        setAutoLocatePopup(false);
        // markers must be set before this call because it runs the role checks.
        bindEvent();

    }
    private void bindEvent(){
        //triangle_up
        triangle_up = findViewById(R.id.triangle_up);
        triangle_down = findViewById(R.id.triangle_down);
        triangle_up.setVisibility(View.VISIBLE);
        triangle_down.setVisibility(View.INVISIBLE);

        //开始评分
        tv_start_mark=(TextView)findViewById(R.id.tv_start_mark);

        //处理问题
        tv_deal_problem=(TextView)findViewById(R.id.tv_deal_problem);

        //处理仲裁
        tv_deal_zc=(TextView)findViewById(R.id.tv_deal_zc);

        // Each check also stores the matched MarkerBean in markNormal, markBroker or markArbiter,
        // which onClick relies on, so these calls must stay before any click can happen.
        tv_start_mark.setVisibility(isNormal()?View.VISIBLE:View.GONE);
        tv_deal_problem.setVisibility(isBroker()?View.VISIBLE:View.GONE);
        tv_deal_zc.setVisibility(isArbiter()?View.VISIBLE:View.GONE);


        tv_start_mark.setOnClickListener(this);
        tv_deal_problem.setOnClickListener(this);
        tv_deal_zc.setOnClickListener(this);

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_enter_mark);
    }
    private void setDown(boolean down) {
        // Does nothing if bindEvent has not found the views yet.
        if (triangle_up==null||triangle_down==null){
            return;
        }
        // down=true shows triangle_up and hides triangle_down. INVISIBLE keeps the hidden
        // triangle's space.
        if (down) {
            triangle_up.setVisibility(View.VISIBLE);
            triangle_down.setVisibility(View.INVISIBLE);
        } else {
            triangle_up.setVisibility(View.INVISIBLE);
            triangle_down.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showPopupWindow(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //判断Popupwindow是向上展示还是向下展示
        int screenHeight = DisplayUtils.getScreenHeight(mActivity);

        // Opens downward only if more than 170 dp remains below the anchor's top, after removing
        // the soft buttons bar. For example, on a 1920 px screen with the anchor at y=1500 and a
        // 120 px bar, 300 px remains. If 170 dp is 340 px, 300 is less, so the popup opens upward.
        boolean isDown =
                (screenHeight - location[1] - KeyBoardUtils.getSoftButtonsBarHeight(mActivity)) > DisplayUtils.dip2px(mActivity, 170.0F);

        setDown(isDown);
        // The side is set before the popup shows, so it opens there.
        setPopupGravity(isDown ? Gravity.BOTTOM : Gravity.TOP);
        super.showPopupWindow(v);


    }

    @Override
    public void onClick(View v) {
        // A callback fires only if the matching marker was found; with no listener or no marker
        // the tap just closes the popup.
        switch (v.getId()){
            case R.id.tv_start_mark://开始评分
                if (call!=null&&markNormal!=null){
                    call.onChoose(markNormal);
                }
                break;
            case R.id.tv_deal_problem://处理问题
                if (call!=null&&markBroker!=null){
                    call.onChoose(markBroker);
                }
                break;
            case R.id.tv_deal_zc://处理仲裁
                if (call!=null&&markArbiter!=null){
                    call.onChoose(markArbiter);
                }
                break;
        }
        // Every click on a handled view dismisses the popup, whether or not the callback ran.
        dismiss();
    }
    MarkerBean markNormal;
    /**
     * Returns on the first marker with role Normal, so later Normal markers are ignored.
     */
    private boolean isNormal(){
        if (markers==null||markers.size()==0){
            return false;
        }
        for (MarkerBean markerBean:markers){
            if ("Normal".equals(markerBean.getRole())){
                markNormal=markerBean;
                return true;
            }
        }
        return false;
    }
    MarkerBean markArbiter;

    /**
     * Show arbiter deal.
     *
     * @return the boolean
     */
    private boolean isArbiter(){
        if (markers==null||markers.size()==0){
            return false;
        }
        for (MarkerBean markerBean:markers){
            if ("Arbiter".equals(markerBean.getRole())){
                // An Arbiter marker counts only if the bean has arbitration items. When the count
                // is 0, no Arbiter marker can match, so the check returns false.
                if (bean.getArbitrationProduces() > 0) {
                    markArbiter=markerBean;
                    return true;
                }
            }
        }
        return false;
    }
    MarkerBean markBroker;
    private boolean isBroker(){
        if (markers==null||markers.size()==0){
            return false;
        }
        for (MarkerBean markerBean:markers){
            if ("Broker".equals(markerBean.getRole())){
                // Same rule as for Arbiter: a Broker marker counts only if the bean has problem
                // items.
                if (bean.getProblemProduces() > 0) {
                    markBroker=markerBean;
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Receives the MarkerBean for the role the user picked.
     */
    public interface ChooseCall {
        void onChoose(MarkerBean markerBean);
    }
}
