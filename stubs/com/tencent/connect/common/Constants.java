// Stand-in for the QQ open SDK, a sign-in service that no registry here serves: only what the app
// calls.
package com.tencent.connect.common;

public class Constants {
    /** Request code of the login screen's answer in onActivityResult. */
    public static final int REQUEST_LOGIN = 11101;
}
