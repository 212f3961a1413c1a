// Stand-in for the ads library's listener of ad events; the stand-in raises none.
package com.google.ads;

public interface AdListener {
}
