/*
 * Settings panel with two checkboxes, one for automatic score submission and one for a score
 * confirmation tip. Each is backed by a boolean preference that defaults to false. When the view
 * is created, both boxes and their labels are set from the saved values. After that, every toggle
 * recolors the label, saves the new value and notifies an optional listener. The two settings are
 * independent and share only the label color rule.
 */
package whty.app.netread.ui.markdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.base.BaseLazyLoadFragment;

public class MarkSettingFragment extends BaseLazyLoadFragment {
    private TextView tvAutoSubmit, tvTip;
    private CheckBox cbAutoSubmit, cbTip;
    private OnCheckedBoxChangeListener onCheckedBoxChangeListener;

    public void setonCheckedBoxChangeListener(OnCheckedBoxChangeListener onCheckedBoxChangeListener) {
        this.onCheckedBoxChangeListener = onCheckedBoxChangeListener;
    }

    /**
     * The listener is set directly on the instance rather than through arguments, so a fragment
     * the system recreates from its empty constructor has no listener and toggles are then only
     * saved.
     */
    public static MarkSettingFragment newInstance(OnCheckedBoxChangeListener listener){
        MarkSettingFragment fragment = new MarkSettingFragment();
        fragment.setonCheckedBoxChangeListener(listener);
        return fragment;
    }


    @Nullable
    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_setting_fragment, container, false);
        tvAutoSubmit = (TextView) view.findViewById(R.id.tv_auto_submit);
        cbAutoSubmit = (CheckBox) view.findViewById(R.id.cb_auto_submit);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        cbTip = (CheckBox) view.findViewById(R.id.cb_tip);

        boolean isAutoSubmit = EyuPreference.I().getBoolean("score_auto_submit", false);
        boolean hasConfirmTip = EyuPreference.I().getBoolean("score_confirm_tip", false);
        // Initial state is applied before the change listeners are attached, so restoring it
        // neither writes the preference back nor calls the listener.
        cbAutoSubmit.setChecked(isAutoSubmit);
        // Checked labels use check_box_tv_checked and unchecked ones use white; the same rule runs
        // again in each toggle handler.
        tvAutoSubmit.setTextColor(isAutoSubmit ? getResources().getColor(R.color.check_box_tv_checked) : getResources().getColor(R.color.white));
        cbTip.setChecked(hasConfirmTip);
        tvTip.setTextColor(hasConfirmTip ? getResources().getColor(R.color.check_box_tv_checked) : getResources().getColor(R.color.white));
        cbAutoSubmit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Order per toggle: recolor the label, save under score_auto_submit, then notify;
                // the preference is saved even when no listener is set.
                tvAutoSubmit.setTextColor(isChecked ? getResources().getColor(R.color.check_box_tv_checked) : getResources().getColor(R.color.white));
                EyuPreference.I().putBoolean("score_auto_submit", isChecked);
                if(onCheckedBoxChangeListener!=null){
                    onCheckedBoxChangeListener.autoSubmitCheckedBoxChangeListener(isChecked);
                }
            }
        });
        cbTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvTip.setTextColor(isChecked ? getResources().getColor(R.color.check_box_tv_checked) : getResources().getColor(R.color.white));
                // Same sequence for the tip box, saved under score_confirm_tip.
                EyuPreference.I().putBoolean("score_confirm_tip", isChecked);
                if(onCheckedBoxChangeListener!=null ){
                    onCheckedBoxChangeListener.confirmTipCheckedBoxChangeListener(isChecked);
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {

    }

    public interface OnCheckedBoxChangeListener{
        void autoSubmitCheckedBoxChangeListener(boolean isChecked);
        void confirmTipCheckedBoxChangeListener(boolean isChecked);
    }
}
