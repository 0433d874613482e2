// Stand-in for the Facebook SDK share result (Sharer.Result), minified name (no published library here).
package com.facebook.share;

public final class a {
}
