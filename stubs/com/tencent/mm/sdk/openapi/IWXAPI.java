// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): only the type the code declares a field of.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
