// Stand-in for AppLovin MAX's MaxError: the error that the stand-in MAX ads report.
package com.applovin.mediation;

/**
 * Only getMessage exists here; the SDK's MaxError also offers getCode.
 */
public interface MaxError {
    String getMessage();
}
