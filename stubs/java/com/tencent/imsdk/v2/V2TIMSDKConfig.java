// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the SDK's settings, none of which the app
// sets.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
