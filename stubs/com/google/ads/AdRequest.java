// Stand-in for the ads library's ad request: a generic request with no targeting.
package com.google.ads;

public class AdRequest {
}
