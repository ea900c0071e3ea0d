package com.ralrivia.plugin.speed.floating;

import com.ralrivia.plugin.speed.cache.BaseCacheBean;

import app.util.DensityUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class FWLocationBean extends BaseCacheBean {
    /**
     * Both defaults come from DensityUtils when the bean is constructed, not from fixed constants.
     */
    @JSONField(name = "x")
    public int x = DensityUtils.getInstance().dp2px(1.0F);
    @JSONField(name = "y")
    public int y = DensityUtils.getInstance().dp2px(1.0F);
}
