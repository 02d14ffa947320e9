/*
 * Lets the user paste or type article text and submit it to the server's article-import call, with
 * a progress bar shown while the request runs. onViewCreated binds the views, shows a cached
 * string stored under the current user id, and wires the listeners. Tapping the top layout copies
 * clipboard text into the input field. The text watcher enables or disables the upload button, and
 * the upload button sends the trimmed text through uploadArticle. The progress bar's visibility
 * also serves as the flag that an upload is in flight: it is set before the request, cleared in
 * both the success and failure callbacks, and read by the text watcher.
 */
package com.valterio.bao.activity.upload.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.device.AppConfig
import app.device.Navigator
import app.device.SpUtils
import app.device.DeviceUtils
import app.device.UrlUtils

import com.valterio.bao.R
import com.valterio.bao.base.BaseFragment
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.ArticleUploadRequest
import com.valterio.bao.net.response.BaseResponse
import com.google.gson.Gson

class ArticleUploadFragment : BaseFragment() {// 粘贴布局
    private lateinit var mTopTextView: LinearLayout
    // 输入框
    private lateinit var mEditTextView: EditText
    // 提交按钮
    private lateinit var mUploadButton: Button
    // 搜索按钮
    private lateinit var mSearchButton: Button
    // 缓存文字状态
    private lateinit var mContentTextView: TextView
    // 加载动画
    private lateinit var mProgressBar: ProgressBar

    /**
     * Shows the progress bar and disables the button before sending, so a second tap cannot start
     * another request. The text is URL-encoded, paired with a fixed title, wrapped in a
     * BaseRequest, serialized to JSON with Gson and sent together with the session key.
     */
    private fun uploadArticle(articleText : String) {

        mProgressBar.visibility = View.VISIBLE
        mUploadButton.isEnabled = false
        val requestBean = ArticleUploadRequest(UrlUtils.encode(articleText), "传标题")
        val baseRequest = BaseRequest(requestBean)
        val jsonString: String = Gson().toJson(baseRequest)
        ApiHttpClient.getInstance().apiService.importArticle(
            AppConfig.getSessionKey(), jsonString
        ) .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<BaseResponse>() {
                // The button and progress bar are reset even when the response is null. In that
                // case no toast appears, because the let block is skipped.
                override fun onReqSuccess(baseResponse: BaseResponse?) {
                    mUploadButton.isEnabled = true
                    if (mProgressBar.visibility == View.VISIBLE) {
                        mProgressBar.visibility = View.GONE
                    }
                    baseResponse?.let {
                        // A response counts as a success only when ret equals "ok". Any other
                        // value, including null, shows the server's return_msg instead.
                        if ("ok".equals(it.ret)) {
                            DeviceUtils.showToastCenter("上传成功")
                        } else {
                            DeviceUtils.showToastCenter(it.return_msg.toString())
                        }
                    }

                }

                // Applies the same reset as the success path so the user can retry. Calling
                // toString on a null errorMsg produces the text "null".
                override fun onReqFailed(errorMsg: String?) {
                    DeviceUtils.showToastCenter(errorMsg.toString())
                    mUploadButton.isEnabled = true
                    if (mProgressBar.visibility == View.VISIBLE) {
                        mProgressBar.visibility = View.GONE
                    }
                }

                override fun onReqComplete() {

                }
            })
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article_upload, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTopTextView = view.findViewById(R.id.upload_top_text)
        mEditTextView = view.findViewById(R.id.upload_edit_text)
        mUploadButton = view.findViewById(R.id.upload_button)
        mSearchButton = view.findViewById(R.id.upload_search_button)

        mContentTextView = view.findViewById(R.id.upload_content_text)
        mProgressBar = view.findViewById(R.id.upload_progress_bar)
        // Reads text cached under the current user id, falling back to an empty string when
        // nothing is stored.
        mContentTextView.text = SpUtils.getString(MyApplication.mappContext, AppConfig.getUserId(), "")

        mEditTextView.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                mPrint("TAG", "afterTextChanged : $s")
                // The button is enabled only while the field is non-empty and no upload is in
                // flight.
                mUploadButton.isEnabled = !TextUtils.isEmpty(s) && mProgressBar.visibility != View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mPrint("TAG", "beforeTextChanged : $s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mPrint("TAG", "onTextChanged : $s")
            }
        })


        mTopTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting the field's text triggers afterTextChanged, so the button state follows
                // the pasted content.
                val clipboardContent: String? = UrlUtils.getClipboardText(MyApplication.mappContext)
                mPrint("TAG", "clipboardContent = $clipboardContent")
                mEditTextView.setText(clipboardContent)
            }
        })

        mUploadButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Strips leading and trailing whitespace before upload. The watcher, by contrast,
                // checks the untrimmed text.
                var trim = mEditTextView.text.toString().trim()
                uploadArticle(trim)
            }
        })

        mSearchButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the upload-detail screen at a fixed search page address. This needs the
                // fragment to be attached to an activity at click time.
                Navigator.openUploadDetail(activity!!, "https://weixin.sogou.com/")
            }
        })




    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
