// Stand-in for the Grace network library's client, which the app holds through GraceWrapper and
// hands to the flow dispatchers.
package com.yy.grace;

public final class Grace {
}
