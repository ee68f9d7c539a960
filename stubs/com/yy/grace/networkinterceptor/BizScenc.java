// Stand-in for the Grace network library's business scenes: the group a request belongs to.
package com.yy.grace.networkinterceptor;

import com.yy.grace.Request;

public enum BizScenc implements Request.Group {
    NONE(0),
    WEB(1);

    private final int mGroup;

    BizScenc(int group) {
        mGroup = group;
    }

    @Override
    public int group() {
        return mGroup;
    }
}
