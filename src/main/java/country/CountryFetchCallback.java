/*
 * Shared instance that only logs the lookup result. An empty code is logged as unknown, with a
 * note that the locale's country is used.
 */
package country;

import com.calratec.sdk.utils.LogUtil;

/**
 * Told the result of the country-by-IP lookup: the code SdkBridge stored, or "" once every URL failed.
 */
public final class CountryFetchCallback {

    public static final CountryFetchCallback instance = new CountryFetchCallback();

    public void onCountryFetched(String countryCode) {
        LogUtil.logDebug("country by IP: " + (countryCode.isEmpty() ? "unknown, the locale's country is used" : countryCode));
    }
}
