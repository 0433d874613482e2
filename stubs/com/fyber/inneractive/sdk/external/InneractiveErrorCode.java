// Stand-in for the Fyber / DT Exchange SDK (no published library here): why an ad request failed.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL }
