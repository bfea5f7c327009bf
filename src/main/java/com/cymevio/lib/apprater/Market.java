/*
 * Contract that turns a Context into a market Uri; each implementation chooses the address.
 */
package com.cymevio.lib.apprater;

import android.content.Context;
import android.net.Uri;

public interface Market {
    Uri getMarketURI(Context context);
}
