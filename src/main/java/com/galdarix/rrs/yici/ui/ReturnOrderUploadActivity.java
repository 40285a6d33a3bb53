package com.galdarix.rrs.yici.ui;

/**
 * 回单上传 (extras "truckBillId", "hbdh"): the upload screen with no "type" extra, so its photos go
 * up as return-order files (orderFlag "0") with no reason; the bill's file list
 * (AbnormalUploadActivity) then shows them.
 */
public class ReturnOrderUploadActivity extends UploadImageActivity {
}
