// Stand-in for MD360Player4Android's IMDHotspot: no hotspots exist here.
package com.asha.vrlib.plugins.hotspot;

public interface IMDHotspot {
}
