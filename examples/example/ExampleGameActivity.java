package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The host's part, as a Unity game's activity does it: it registers the Unity callback interface
 * (printing each callback it gets), starts the SDK and forwards the activity's lifecycle to MJSDK.
 */
public class ExampleGameActivity extends Activity {

    public static final String APP_KEY = "example-app-key";
    public static final String CHANNEL = "googleplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MJSDK.setUnityListener((CallBackInterfaceForUnity) Proxy.newProxyInstance(
                getClassLoader(), new Class<?>[] {CallBackInterfaceForUnity.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    System.out.println("game got " + method.getName()
                            + (args == null ? "()" : Arrays.toString(args)));
                    return null;
                }));
        // The game's configuration: its ads go through AppLovin MAX.
        MJSDK.setLocalMediationType(3);
        MJSDK.initSDK(this, Config.CALLTYPE_CALLBYUNITY, APP_KEY, CHANNEL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MJSDK.MJSDKOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MJSDK.MJSDKOnResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MJSDK.MJSDKOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MJSDK.oMJAR(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MJSDK.oMJRPR(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (!MJSDK.MJSDKOnBackPressed()) {
            super.onBackPressed();
        }
    }
}
