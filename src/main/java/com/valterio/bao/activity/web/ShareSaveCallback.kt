/*
 * Receives the save-share reply and does nothing on success, failure or completion.
 */
package com.valterio.bao.activity.web

import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.response.BaseResponse

class ShareSaveCallback : ApiResponse<BaseResponse>() {
    override fun onReqSuccess(result: BaseResponse) {

    }

    override fun onReqFailed(msg: String?) {

    }

    override fun onReqComplete() {

    }
}
