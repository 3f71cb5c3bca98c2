package com.elmedex.app.listener;

import com.elmedex.app.dto.StoreInfo;

/**
 * 用于界面更新接口
 */
public interface OnStoreListener {
    /**
     * 请求完成回调
     */
    public void onUpdate(StoreInfo storeInfo);

}
