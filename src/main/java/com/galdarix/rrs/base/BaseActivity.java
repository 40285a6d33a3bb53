package com.galdarix.rrs.base;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the activities that host Fragmentation fragments (loadRootFragment, start, pop).
 */
public class BaseActivity extends SupportActivity {
}
