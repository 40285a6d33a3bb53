/*
 * Callback a filter panel uses to report confirmed selections or a reset.
 */
package com.galdarix.rrs.yici.view.filter;

import java.util.List;

public interface FilterCheckListener {

    void onChecked(int menuIndex, List<FilterBean> beans);

    void onReset(int menuIndex);

}
