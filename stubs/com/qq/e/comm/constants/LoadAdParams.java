/*
 * Plain stand-in for the ad SDK's load parameters; the ad SDK is not served here and not rebuilt.
 */
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    private Map<String, String> mDevExtra;

    public void setDevExtra(Map<String, String> devExtra) {
        mDevExtra = devExtra;
    }
}
