package com.galdarix.rrs.yici.ui;

/**
 * 服务协议: the service agreement, which is TxtActivity's user agreement (its text when no "key" is given).
 */
public class RRSActivity extends TxtActivity {
}
