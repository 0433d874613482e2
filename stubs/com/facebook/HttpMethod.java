// Stand-in for the Facebook SDK Graph HTTP method (no published library here).
package com.facebook;

public enum HttpMethod {
    GET
}
