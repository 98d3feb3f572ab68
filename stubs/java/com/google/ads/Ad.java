// Stand-in for the ad service's API (com.google.ads), not a rebuilt ad service: no ad is ever served.
package com.google.ads;

public interface Ad {
}
