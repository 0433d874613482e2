// Stand-in for the Amazon APS / DTB SDK (no published library here): the MRAID policy choices the code sets.
package com.amazon.device.ads;

public enum MRAIDPolicy { MOPUB, CUSTOM }
