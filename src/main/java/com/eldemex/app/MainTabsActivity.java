/*
 * Supplies the inherited tab screen with three tabs, keyed "index", "sns" and "mine", at positions
 * 0 to 2.
 */
package com.eldemex.app;

import com.briviza.mobile.weiquan.MainActivity;

/**
 * 主功能界面，Tab形式
 */
public class MainTabsActivity extends MainActivity {

    @Override
    protected void initTabs() {
        addTab("index", 0);
        addTab("sns", 1);
        addTab("mine", 2);
    }

}
