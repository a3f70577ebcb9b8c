package com.welbeza.education.request;

import okhttp3.Request;

/**
 * Answers of StringRequest, delivered on the main thread.
 */
public interface StringResponseCallBack {
    /**
     * The server answered with the success code.
     */
    void onResponse(String response);

    /**
     * Any other answer, including one without a code (such as WeChat's).
     */
    void onResponseCodeErro(String response);

    void onFailure(Request request, Exception e);
}
