/*
 * Reports the device as rooted when an executable file named su exists in one of five fixed system
 * directories or in any directory listed in the PATH environment variable. Exceptions in either
 * scan are ignored and the scan moves on.
 */
package sdk.helper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class RootDetector {
	public static boolean isRooted() {
		String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
		
		try {
			for (String path : paths) {
				File su = new File(path+"su");
				
				if (su.exists()) {
					if (su.canExecute())
						return true;
				}				
				
			}
		} catch (Exception e) {
			
		}
		
		String path = System.getenv("PATH");
		
		List<String> pathElements = Arrays.asList(path.split(":"));
		try{
			for (int i = 0; i < pathElements.size(); i++) {
                // The two-argument File constructor adds the separator that the fixed paths above
                // carry themselves.
                File su = new File(pathElements.get(i), "su");

                if (su.exists() && su.canExecute())
                    return true;
		
			}
		} catch (Exception e) {
			
		}
		
		return false;
	}
}
