/*
 * Shows a list of tasks fetched from the server, and reports each tapped task before opening it.
 * onInitView wires the toolbar, the RecyclerView and an adapter over the shared taskList, and
 * captures a WebView user-agent string. Each onResume refetches the list through request_taskList,
 * whose callback hands the decrypted reply to bindTopAndList to fill the header and replace the
 * list. A tap reaches onRecyclerViewClick, which posts the task's pid and the header's listtime to
 * that task's own URL. Depending on the reply, it then shows a toast or opens one of two task
 * screens. Both requests serialize to JSON, encrypt with Cipher under the lazily cached session
 * key, wrap the result in a BaseRequest and post it as JSON, and both decrypt the reply body only
 * when retCode is "ok".
 */
package com.valterio.bao.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.Cipher;
import app.device.DeviceUtils;
import app.device.Navigator;
import app.device.NetworkUtil;
import app.core.common.listener.OnRecyclerViewClickListener;
import app.core.common.bean.ApiResult;

import com.valterio.bao.R;
import com.valterio.bao.adapter.UserFuliTaskListAdapter;
import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.request.UserFuliTaskListClickUpRequest;
import com.valterio.bao.net.request.UserFuliTastListRequest;
import com.valterio.bao.net.response.UserFuliTaskClickUpResponse;
import com.valterio.bao.net.response.UserFuliTaskListResponse;
import com.valterio.bao.widget.MyDividerItemDecoration;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserDoTaskActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewClickListener {

    /**
     * Log label passed to every mPrint call in this activity.
     */
    public final String tag = UserDoTaskActivity.class.getSimpleName();

    /**
     * Endpoint for the task list, replaced in onInitView by the "reqUrl" intent extra; if that
     * extra is absent the field becomes null.
     */
    public String reqUrl = "";
    /**
     * Computed on the first getAppKey call and then reused for the life of the activity, so a
     * later change in UserInfoHolder's key is not picked up here.
     */
    public final Lazy<String> appKeyLazy = LazyKt.lazy(ServiceKeySupplier.INSTANCE);
    /**
     * Header of the last list reply; onRecyclerViewClick reads its listtime, so clicks send an
     * empty listtime until a reply with a top section arrives.
     */
    public UserFuliTaskListResponse.TopBean mTopbean;
    public UserFuliTaskListAdapter adapter;
    /**
     * Shared by reference with the adapter, so it has to be changed in place with clear and addAll
     * rather than reassigned, or the adapter would keep drawing the old list.
     */
    public List<UserFuliTaskListResponse.TaskListBean> taskList = new ArrayList<>();
    /**
     * Date token taken once, on first use; every encrypt and decrypt here uses this same value, so
     * a reply is decrypted with the key that encrypted its request.
     */
    public final Lazy<String> sessionKeyLazy = LazyKt.lazy(SessionKeySupplier.INSTANCE);
    /**
     * Filled in onInitView and sent with both request types; it stays empty until then.
     */
    public String userAgent = "";

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_user_do_task;
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.transparent);
        reqUrl = getIntent().getStringExtra("reqUrl");

        TextView titleView = (TextView) findViewById(R.id.tool_bar_normal_text);
        if (titleView != null) {
            titleView.setText("福利任务");
        }
        ImageView backView = (ImageView) findViewById(R.id.tool_bar_normal_back);
        if (backView != null) {
            backView.setOnClickListener(this);
        }

        // Each use of the list view is guarded on its own; the adapter is still created when the
        // view is missing, so bindTopAndList can keep updating taskList.
        RecyclerView listView = (RecyclerView) findViewById(R.id.fuli_task_today_listview);
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(this));
        }
        if (listView != null) {
            listView.addItemDecoration(new MyDividerItemDecoration(this, RecyclerView.VERTICAL));//竖向分割线
        }
        // The adapter gets taskList itself and this activity as its click listener, which routes
        // row taps to onRecyclerViewClick.
        adapter = new UserFuliTaskListAdapter(this, taskList);
        adapter.setClickListener(this);
        if (listView != null) {
            listView.setAdapter(adapter);
        }

        // A WebView is built only to read its default user-agent string, then destroyed at once so
        // it holds no resources.
        WebView mWebView = new WebView(this);
        userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.destroy();
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched here rather than in the empty onInitData, so it is loaded on first
        // show and refreshed whenever the activity comes back to the front, such as after a task
        // screen closes.
        request_taskList();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        mPrint(this, tag, "testDestroy===>");
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                // Only the toolbar back button is handled; any other view id does nothing.
                case R.id.tool_bar_normal_back:
                    finish();
                    break;
            }
        }

    }

    @Override
    public void onRecyclerViewClick(View view, int position) {
        // Stays empty when no list reply has set mTopbean yet.
        String listtime = "";
        if (mTopbean != null) {
            listtime = mTopbean.getListtime();
        }
        // position comes from the adapter and indexes taskList directly; a position past the end
        // throws IndexOutOfBoundsException.
        UserFuliTaskListResponse.TaskListBean bean = taskList.get(position);
        if (null != bean) {
            mPrint(this, tag, "点击的pid = " + bean.getPid());
            //上报数据
            request_taskList_click(listtime, bean);
        }
    }

    /**
     * Reading the Lazy computes the value on the first call and returns the cached value
     * afterwards.
     */
    public final String getSessionKey() {
        return sessionKeyLazy.getValue();
    }

    public final String getAppKey() {
        return appKeyLazy.getValue();
    }

    /**
     * 请求数据
     */
    public final void request_taskList() {
        //代理场景处理-----------------start
        boolean proxy = DeviceUtils.isProxyUsed(MyApplication.Companion.getMappContext());
        // Flags travel as strings: a proxy in use gives "1", none gives "0"; the VPN flag below
        // follows the same rule.
        String proxyStr = proxy ? "1" : "0";
        //添加VPN场景标识--------------start
        boolean vpnUsed2 = DeviceUtils.isVpnUsed2();
        String hasVpn = vpnUsed2 ? "1" : "0";
        String netType = NetworkUtil.getNetworkType(MyApplication.Companion.getMappContext());
        UserFuliTastListRequest userFuliTastListRequest = new UserFuliTastListRequest(getAppKey(), proxyStr, hasVpn, userAgent, netType);
        String requestDataAfterJson = new Gson().toJson(userFuliTastListRequest);
        // Two layers: the request JSON is encrypted, and the ciphertext is wrapped in a
        // BaseRequest and serialized again, so the posted body is JSON carrying the encrypted
        // inner JSON.
        String requestDataAfterAES = Cipher.getInstance(getSessionKey()).encrypt(requestDataAfterJson);
        //发报的最外层
        BaseRequest baseRequest = new BaseRequest(requestDataAfterAES);
        String strRequest = new Gson().toJson(baseRequest);

        RequestParams httpRequest = new RequestParams(reqUrl);
        // These headers together with setAsJsonContent make xUtils send strRequest as a raw JSON
        // body rather than as form fields.
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        httpRequest.setAsJsonContent(true);
        httpRequest.setBodyContent(strRequest);

        x.http().post(httpRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(UserDoTaskActivity.this, tag, "请求福利任务列表成功:" + result);
                // Each step is null-checked; a reply with no "ok" retCode, no body, or a null
                // decryption is dropped silently and the current list stays on screen.
                if (null != result) {
                    ApiResult baseResultBean = new Gson().fromJson(result, ApiResult.class);
                    if (null != baseResultBean && "ok".equals(baseResultBean.getRetCode())) {
                        String body = baseResultBean.getBody();
                        if (null != body) {

                            // Decrypted with the same cached session key that encrypted the
                            // request.
                            String mSfbodyData = Cipher.getInstance(getSessionKey()).decrypt(body);

                            if (null != mSfbodyData) {
                                mPrint(UserDoTaskActivity.this, tag, "揭秘body:" + mSfbodyData);
                                UserFuliTaskListResponse mBodyData =
                                        new Gson().fromJson(mSfbodyData, UserFuliTaskListResponse.class);

                                //设置顶部数据并通知ui刷新
                                bindTopAndList(mBodyData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged and shown in a toast; the list keeps its previous
                // contents.
                mPrint(UserDoTaskActivity.this, tag, "请求福利任务列表失败:" + (ex != null ? ex.getMessage() : null));
                DeviceUtils.showToast("请求福利任务列表失败:" + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    public final void bindTopAndList(UserFuliTaskListResponse mBodyData) {
        // The assignment sits inside the condition, so mTopbean takes the new top section even
        // when it is null; a reply without a top section therefore clears it, and later clicks
        // send an empty listtime.
        if (null != (mTopbean = mBodyData.getTop())) {
            /*详情数据绑定*/
            TextView incomeView = (TextView) findViewById(R.id.fuli_task_today_income);
            if (incomeView != null) {
                // For example, a todayAcount of 120 shows as "120金币".
                incomeView.setText(mTopbean.getTodayAcount() + "金币");
            }
            TextView msgView = (TextView) findViewById(R.id.fuli_task_today_msg);
            if (msgView != null) {
                // String.valueOf turns a null description into the text "null".
                msgView.setText(String.valueOf(mTopbean.getTopDesc()));
            }
        }

        // The list is replaced, not merged: old entries are cleared, the reply's tasks are
        // appended, and the whole adapter is redrawn.
        if (null != adapter) {
            taskList.clear();
            taskList.addAll(mBodyData.getTaskList());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 上报任务列表的点击事件，上报之前的拼凑
     * listtime, mTemp.getPid()
     */
    public final void request_taskList_click(String listtime, UserFuliTaskListResponse.TaskListBean mTemp) {
        String netType = NetworkUtil.getNetworkType(MyApplication.Companion.getMappContext());
        // pid and the current time in milliseconds are sent as strings, along with the list's
        // listtime and the same app key, user agent and network type as the list request.
        UserFuliTaskListClickUpRequest taskListClickUp = new UserFuliTaskListClickUpRequest(String.valueOf(mTemp.getPid()),
                listtime, String.valueOf(System.currentTimeMillis()), getAppKey(),
                userAgent, netType);
        String requestTaskListAfterJson = new Gson().toJson(taskListClickUp);
        String requestTaskListAfterAES = Cipher.getInstance(getSessionKey()).encrypt(requestTaskListAfterJson);
        //发报的最外层
        BaseRequest baseRequest = new BaseRequest(requestTaskListAfterAES);
        String strRequest = new Gson().toJson(baseRequest);

        // The click report goes to the task's own taskurl, not to reqUrl; String.valueOf turns a
        // null URL into "null".
        RequestParams httpRequest = new RequestParams(String.valueOf(mTemp.getTaskurl()));
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        httpRequest.setAsJsonContent(true);
        httpRequest.setBodyContent(strRequest);

        x.http().post(httpRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mPrint(UserDoTaskActivity.this, tag, "获取上报数据成功::" + data);
                ApiResult baseResultBean = new Gson().fromJson(data, ApiResult.class);
                if (null != baseResultBean && "ok".equals(baseResultBean.getRetCode())) {
                    String body = baseResultBean.getBody();
                    if (null != body) {
                        // Decrypted and logged before parsing; the response is checked for null
                        // only after Gson has run.
                        String mSfbodyData = Cipher.getInstance(getSessionKey()).decrypt(body);
                        mPrint(UserDoTaskActivity.this, tag, "揭秘body:" + mSfbodyData);

                        UserFuliTaskClickUpResponse userFuliTaskClickUpResponse =
                                new Gson().fromJson(mSfbodyData, UserFuliTaskClickUpResponse.class);
                        if (null != userFuliTaskClickUpResponse) {
                            //此时重新赋值
                            userFuliTaskClickUpResponse.setListtime(listtime);
                            // A task counts as done when the server's successnum equals the task's
                            // turnindex. For example, 3 and 3 shows the completed toast and opens
                            // nothing, while 2 and 3 goes on to open the task.
                            if (userFuliTaskClickUpResponse.getSuccessnum() == mTemp.getTurnindex()) {
                                DeviceUtils.showToast("您已经完成了此任务");
                            } else {
                                // A clearcookie of 1 opens openClearUnionFuliTask; any other
                                // value, including 0, opens openUnClearUnionFuliTask.
                                if (1 == userFuliTaskClickUpResponse.getClearcookie()) {
                                    Navigator.INSTANCE.openClearUnionFuliTask(UserDoTaskActivity.this, userFuliTaskClickUpResponse);
                                } else {
                                    //不清除Cookie情况
                                    Navigator.INSTANCE.openUnClearUnionFuliTask(UserDoTaskActivity.this, userFuliTaskClickUpResponse);
                                }
                            }
                        } else {
                            DeviceUtils.showToast("获取任务数据失败.请刷新页面");
                        }
                    }

                } else {
                    /*不请求成功时，显示错误原因*/
                    String body = baseResultBean != null ? baseResultBean.getBody() : null;
                    // When retCode is not "ok", the plain body is shown as the error text unless
                    // it is null or empty.
                    if (null != body && !"".equals(body)) {
                        DeviceUtils.showToast(String.valueOf(body));
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(UserDoTaskActivity.this, tag, "获取上报数据失败::" + (ex != null ? ex.getMessage() : null));
                // Failure is only logged and shown in a toast; nothing is retried and no screen
                // opens.
                DeviceUtils.showToast("获取任务2数据失败::" + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
}
