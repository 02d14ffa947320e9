// Stand-in for the QQ open SDK IUiListener: the result of a QQ request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);
}
