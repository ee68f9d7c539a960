// Stand-in for the image library (Glide fork): a load failure with its causes and the data source
// it failed on. With causes, the message ends with the hint to log the root causes.
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.DataSource;

import java.util.List;

public class GlideException extends Exception {

    private final List<Throwable> mCauses;
    private final DataSource mDataSource;

    public GlideException(String detailMessage, DataSource dataSource, List<Throwable> causes) {
        super(detailMessage);
        mDataSource = dataSource;
        mCauses = causes;
    }

    public List<Throwable> getCauses() {
        return mCauses;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public String getMessage() {
        if (mCauses == null || mCauses.isEmpty()) {
            return super.getMessage();
        }
        return super.getMessage() + ", call GlideException#logRootCauses(String) for more detail";
    }
}
