// Stand-in for MD360Player4Android's MDRay (touch-pick ray): nothing is picked here, so it holds nothing.
package com.asha.vrlib.model;

public class MDRay {
}
