/*
 * Holds one page of a list result that fastjson maps, plus a Builder for lists assembled locally.
 * build fills in any page values and count left at 0, then copies everything into a new bean.
 * hasNext is never set by the builder and stays 0.
 */
package com.ralrivia.plugin.speed.bean;

import app.model.ViewTypeItem;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArrayDataBean<T> extends ViewTypeItem implements Serializable {
    @JSONField(name = "currentPage")
    public int currentPage;
    @JSONField(name = "hasNext")
    public int hasNext;
    @JSONField(name = "totalCount")
    public int totalCount;
    @JSONField(name = "totalPage")
    public int totalPage;
    @JSONField(name = "list")
    public List<T> list = new ArrayList<>();

    public static class Builder<T> {
        public int currentPage = 0;
        public int totalPage = 0;
        public int totalCount = 0;
        public List<T> list;

        public Builder<T> setList(List<T> list) {
            this.list = list;
            return this;
        }

        public Builder<T> setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public Builder<T> setTotalPage(int totalPage) {
            this.totalPage = totalPage;
            return this;
        }

        public Builder<T> setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        /**
         * Zero means unset. With a three-item list and no other setters, the result is page 1 of 1
         * with a count of 3. The list must be set before build when totalCount is 0, because its
         * size is read.
         */
        public ArrayDataBean<T> build() {
            if (currentPage == 0) {
                currentPage = 1;
            }
            if (totalPage == 0) {
                totalPage = 1;
            }
            if (totalCount == 0) {
                totalCount = list.size();
            }
            ArrayDataBean<T> arrayDataBean = new ArrayDataBean<>();
            arrayDataBean.currentPage = currentPage;
            arrayDataBean.totalPage = totalPage;
            arrayDataBean.totalCount = totalCount;
            arrayDataBean.list = list;
            return arrayDataBean;
        }
    }
}
