/*
 * Declares a single hook for entity beans to process their data.
 */
package com.zalbevia.android.framework.model;

public interface BaseBean {

    /**
     * 处理实体数据
     */
    void analyseData();
}
