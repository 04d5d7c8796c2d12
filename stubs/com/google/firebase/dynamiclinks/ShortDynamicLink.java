// Stand-in for Firebase Dynamic Links' ShortDynamicLink (firebase-dynamic-links needs Google's servers).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
