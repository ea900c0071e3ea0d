package com.ralrivia.plugin.speed.floating;

import com.ralrivia.plugin.speed.cache.BaseCacheBean;

import external.base.app.core.util.DisplayUtil;
import external.json.core.annotation.SerializedField;

public class FWLocationBean extends BaseCacheBean {
    /**
     * Both defaults come from DisplayUtil when the bean is constructed, not from fixed constants.
     */
    @SerializedField(name = "x")
    public int x = DisplayUtil.getInstance().dpToPx(1.0F);
    @SerializedField(name = "y")
    public int y = DisplayUtil.getInstance().dpToPx(1.0F);
}
