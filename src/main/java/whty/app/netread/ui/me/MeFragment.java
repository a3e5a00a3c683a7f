/*
 * Shows the signed-in user's name, school and circular avatar from the object cached under
 * "netRead.user", and wires two actions: opening the class/subject screen and signing out.
 * Sign-out first asks the login service to end the session. Only a reply with return code "000000"
 * clears the local login state and returns to the login screen.
 */
package whty.app.netread.ui.me;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.bean.NetResultBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.http.HttpApi;
import whty.app.netread.http.subscriber.BaseSubscriber;
import whty.app.netread.ui.LoginActivity;
import whty.app.netread.util.ImageUtils;
import whty.app.netread.util.ToastUtils;

/**
 * 我的Fragment
 */

public class MeFragment extends Fragment {

    private TextView mName;
    private TextView mSchool;
    private TextView mGrade;
    private ImageView mIcon;
    private TextView mLoginOut;
    private RelativeLayout rlGradeClassSubject;

    /**
     * Read once in initUI; loginOut takes the session id from it, so while it is null the sign-out
     * button sends nothing.
     */
    private NetReadUser mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment framework attaches the returned
        // view to the container itself.
        return inflater.inflate(R.layout.me_detail_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        // With nothing cached under this key, mUser stays null: name, school and avatar keep their
        // layout defaults, and sign-out is disabled in effect.
        mUser = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        // The lookups go through the host activity's view hierarchy, not through the view returned
        // from onCreateView.
        mName = ((TextView) getActivity().findViewById(R.id.persion_name));
        mSchool = ((TextView) getActivity().findViewById(R.id.school_name));
        mGrade = ((TextView) getActivity().findViewById(R.id.grade_name));
        mIcon = ((ImageView) getActivity().findViewById(R.id.icon));
        rlGradeClassSubject = (RelativeLayout) getActivity().findViewById(R.id.settings_extra);
        if (mUser != null){
            mName.setText(mUser.getName());
            mSchool.setText(mUser.getOrgaName());
            ImageUtils.displayCircleImage(mIcon, mUser.getUserLogo());
        }

        mLoginOut = ((TextView) getActivity().findViewById(R.id.loginout));
        mLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginOut();
            }
        });

        //班级科目
        rlGradeClassSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGradeClassSubjectActivity.launch(getActivity());
            }
        });
    }

    /**
     * Calls the application's finishAllActivity, marks the app as not logged in and overwrites the
     * cached user with null, so later reads of "netRead.user" get no user; the login screen is
     * then started from this fragment's activity.
     */
    private void toLogOut() {
        EyuApplication.I.finishAllActivity();
        EyuPreference.I().setIfHasLogin(false);
        EyuApplication.I.saveObject(null, "netRead.user");
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void loginOut() {
        // Without a cached user or with an empty session id no request is made, and the click has
        // no effect.
        if (mUser != null && !TextUtils.isEmpty(mUser.getUsessionid())) {
            HttpApi.bindLifeCycle(this, HttpApi.Instanse().getLoginService().logout(mUser.getUsessionid())).subscribe(new BaseSubscriber<NetResultBean>() {
                @Override
                public void onPrevious() {}

                @Override
                public void doOnNext(NetResultBean bean) {
                    // "000000" is the success code; any other code leaves the user signed in and
                    // only shows the server's message when it is not empty.
                    if (bean != null && "000000".equals(bean.getRetCode())) {
                        toLogOut();
                    } else {
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }
                }

                // Errors and completion go to BaseSubscriber's handling only; no local state
                // changes on failure.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        }
    }
}
