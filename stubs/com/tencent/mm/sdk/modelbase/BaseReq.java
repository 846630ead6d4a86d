// Stand-in for the WeChat SDK: a request that the game sends to the WeChat app.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    /** Writes the request's fields into the extras that the WeChat app is started with. */
    public abstract void toBundle(Bundle bundle);
}
