/*
 * Activity built on BaseActivity whose layout, UI, data and variable hooks carry no behaviour,
 * with 0 returned as its layout id.
 */
package whty.app.netread.ui.markdetail;

import android.os.Bundle;

import whty.app.netread.base.BaseActivity;

public class MarkDetailActivity extends BaseActivity {

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }
}
