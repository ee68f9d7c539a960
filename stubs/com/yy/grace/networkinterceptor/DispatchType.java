// Stand-in for the Grace network library's dispatch types: which traffic a flow dispatcher serves.
package com.yy.grace.networkinterceptor;

public enum DispatchType {
    IMAGELOADER
}
