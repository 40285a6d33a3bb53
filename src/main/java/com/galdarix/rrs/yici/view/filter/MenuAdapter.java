/*
 * Contract for a set of filter menus: how many there are, each menu's title, view and bottom
 * margin, and hooks to reset or update one by index.
 */
package com.galdarix.rrs.yici.view.filter;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int menuIndex);

    View getView(int menuIndex, FrameLayout container);

    int getBottomMargin(int menuIndex);

    void reset(int menuIndex);

    void update(int menuIndex, int position);

    void update(int menuIndex, int position, List<FilterBean> beans);

}
