/*
 * Models a saved plan that fastjson maps from the keys "id", "name" and "targets". Identity rests
 * on the id alone, so equals and hashCode agree, and lists or sets treat two plans with the same
 * id as one.
 */
package com.ralrivia.plugin.autoclick.bean;

import android.text.TextUtils;

import app.model.ViewTypeItem;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PlanBean extends ViewTypeItem {
    public PlanBean() {
    }

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "name")
    public String planName;
    @JSONField(name = "targets")
    public List<TargetBean> targetBeans;

    public PlanBean(String id, String planName, List<TargetBean> targetBeans) {
        this.id = id;
        this.planName = planName;
        this.targetBeans = targetBeans;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two null ids also compare equal here, which matches the hash of 0 given to a null id
        // below.
        return TextUtils.equals(((PlanBean) o).id,this.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
