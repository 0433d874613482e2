// Stand-in for the Fyber / DT Exchange SDK (no published library here): the video content of a full-screen unit.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
