// Stand-in for the QQ open SDK, a sign-in service that no registry here serves: only what the app
// calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
