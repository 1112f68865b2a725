// Stand-in for AppLovin's AppLovinSdkConfiguration: handed to the init listener; holds nothing here.
package com.applovin.sdk;

/**
 * No members here; AppLovin's configuration exposes values such as getCountryCode.
 */
public interface AppLovinSdkConfiguration {
}
