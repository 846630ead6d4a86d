// Stand-in for the WeChat SDK: the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";

    /**
     * Only three codes here; the SDK also defines others such as ERR_COMM.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** Writes the answer into the extras that the WeChat app starts the game's entry activity with. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(EXTRA_ERR_CODE);
    }
}
