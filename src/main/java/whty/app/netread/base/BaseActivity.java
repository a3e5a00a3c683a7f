package whty.app.netread.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;

/**
 * Runs the screen's hooks in order: initVariables with the launch extras, the layout and its
 * bindings, initUi, then initData.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        initVariables(extras == null ? new Bundle() : extras);
        int layoutId = initContentView();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        initUi(savedInstanceState);
        initData();
    }

    /**
     * The layout id, or 0 for none.
     */
    protected abstract int initContentView();

    protected abstract void initVariables(Bundle bundle);

    protected abstract void initUi(Bundle savedInstanceState);

    protected abstract void initData();
}
