/*
 * Shows one first-level comment with its second-level replies, loads the replies page by page, and
 * lets the user praise either level or post a new reply. onInitView reads the parent comment and
 * article id from the intent and wires the list, the pull-up footer and the click targets;
 * bindParentComment then fills the header and asks for the first page. loadCommentList,
 * praiseComment and addComment each wrap a request object in BaseRequest, serialise it with Gson
 * into the jdata body field next to an opttype, and post it with xUtils. Their callbacks update
 * the comments list or the header views and notify the adapter, while pageNumber is shared between
 * onLoadmore and the list callback.
 */
package com.valterio.bao.activity.comment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.listener.OnRecyclerViewClickListener
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.NetworkUtil
import app.device.UserInfoHolder
import com.bumptech.glide.Glide
import com.valterio.bao.R
import com.valterio.bao.adapter.CommentTwoListAdapter
import com.valterio.bao.base.BaseActivity
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.net.AppUrl
import com.valterio.bao.net.request.AddCommentRequest
import com.valterio.bao.net.request.GetCommentListRequest
import com.valterio.bao.net.request.NewZanRequest
import com.valterio.bao.net.response.ArticalCommentOneResponse
import com.valterio.bao.net.response.ArticalCommentTwoResponse
import com.valterio.bao.net.response.BaseResponse
import com.valterio.bao.net.response.CommentListTwoResponse
import com.valterio.bao.widget.CircleImageView
import com.valterio.bao.widget.CommentDialog
import com.google.gson.Gson
import com.liaoinstan.springview.widget.SpringView
import org.xutils.x
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import java.util.ArrayList
import app.widget.refresh.view.LoadMoreFooter

/**
 * The activity is its own adapter click listener, SpringView refresh listener and view click
 * listener, so every callback lands in the methods below.
 */
class CommentTwoActivity : BaseActivity(),OnRecyclerViewClickListener,SpringView.OnFreshListener ,View.OnClickListener {

	/**
	 * 父评论，1级留言对象
	 */
	private var parentComment:ArticalCommentOneResponse.DatasBean? = null
	/**
	 * 文章id
	 */
	private var articleId:String? = null

	/**
	 * 当前页码
	 */
	private var pageNumber:Int = 0

	/**
	 * 2级留言集合
	 */
	private var comments: MutableList<ArticalCommentTwoResponse.DatasBean>? = null

	/**
	 * 新增留言item父节点id
	 */
	private var parentId = "0"

	/**
	 * 回复时父评论名称
	 */
	private var parentUserName:String = ""

	/**
	 * 评论适配器
	 */
	private lateinit var adapter: CommentTwoListAdapter

	private val logTag = "CommentTwoActivity"

	/**
	 * 获取用户id
	 */
	private val openId: String by lazy {
		// Read from UserInfoHolder on first use and kept for the life of the activity; every
		// request below sends it as openid.
		UserInfoHolder.getOpenId()
	}

	override fun onInflaterLayout(): Int {
		return R.layout.activity_comment_two
	}

	override fun onInitView() {
		//初始化状态栏
		initStatsBar(android.R.color.transparent)

		// Created before the adapter is built from it, because appendComments and
		// parseAndInsertComment add to this list and then call notify on the adapter.
		comments = ArrayList()
		findViewById<TextView>(R.id.tool_bar_normal_text).text = "回复"
		findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.web_art_detail_write).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.reply_comment_one_user_zan_layout).setOnClickListener(this)

		//接收，1级留言对象
		parentComment = intent?.getSerializableExtra("mBean") as?ArticalCommentOneResponse.DatasBean

		//文章id赋值
		articleId = intent?.getStringExtra("articleId")

		//初始化列表适配器
		adapter = CommentTwoListAdapter(this,comments)
		// Item clicks from the adapter arrive in onRecyclerViewClick and are handled as praise
		// taps.
		adapter.setListener(this)

		//评论列表View
		findViewById<RecyclerView>(R.id.comment_two_listview).layoutManager = LinearLayoutManager(this)
		findViewById<RecyclerView>(R.id.comment_two_listview).adapter = this.adapter

		// The view uses the FOLLOW type and BOTTOM give with LoadMoreFooter as its footer. This
		// activity is the listener, so onLoadmore requests the next page.
		findViewById<SpringView>(R.id.comment_two_springview).type = SpringView.Type.FOLLOW
		findViewById<SpringView>(R.id.comment_two_springview).give = SpringView.Give.BOTTOM
		findViewById<SpringView>(R.id.comment_two_springview).footer = LoadMoreFooter(this)
		findViewById<SpringView>(R.id.comment_two_springview).listener = this

		//1级留言
		if(parentComment != null) {
			// Without a parent comment in the intent, the header stays empty and no reply list is
			// ever requested.
			bindParentComment()
		}
	}

	/**
	 * 设置 父评论 内容
	 */
	private fun bindParentComment() {
		// parentUserName becomes the reply dialog title; a missing name becomes an empty string.
		parentUserName = parentComment?.userName?:""
		parentId = parentComment?.pid.toString()
		//头像
		Glide.with(this)
				.asBitmap()
				.load(parentComment?.headImg?:"")
				.into(findViewById<CircleImageView>(R.id.reply_comment_one_user_header))
		//用户昵称
		findViewById<TextView>(R.id.reply_comment_one_user_nick).text = parentComment?.userName?:""
		//内容
		findViewById<TextView>(R.id.reply_comment_one_user_content).text = parentComment?.content?:""

		//时间
		findViewById<TextView>(R.id.reply_comment_one_user_time).text = parentComment?.time

		// Only an isZan of exactly 0 gets the unpraised icon and grey count; every other value is
		// drawn as praised.
		if(parentComment?.isZan == 0) {
			//点赞标识为：未点赞
			findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.comment_zan_normal)
			findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#ABABAB"))
		} else {
			//点赞标识为：已点赞
			findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.comment_zan_select)
			findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#EC472D"))
		}

		//点赞数
		findViewById<TextView>(R.id.reply_comment_one_user_zan_num).text = parentComment?.upCount.toString() + ""
		//请求评论列表
		if(NetworkUtil.isNetworkAvailable()) {
			// The first page uses pageNumber as it stands (0 on entry) and the parent's pid as
			// top_id. When the network is unavailable nothing is requested and no message is
			// shown.
			loadCommentList(parentComment?.pid)
		}
	}

	override fun onInitData() {

	}

	/**
	 * Any item click counts as a praise tap. The size check keeps position inside the list, and an
	 * item already praised (isZan 1) only shows a toast.
	 */
	override fun onRecyclerViewClick(view: View, position: Int) {
		//点赞
		if (comments != null && comments!!.size > position) {
			val isZan = comments!![position].isZan
			mPrint(this, logTag, "isZan = $isZan")
			if (isZan == 1) {
				DeviceUtils.showToast("您已赞过")
			} else {
				//评论点赞
				if (parentComment != null) {
					// Type "2" marks a reply, and the item's pid is sent as comment_id.
					praiseComment("2", position, comments!![position].pid.toString() + "")
				}
			}
		}

	}

	/**
	 * 点赞
	 *
	 * @param type 1 父评论; 2 二级评论
	 */
	private fun praiseComment(type: String, position: Int, commentId: String?) {
		val request = NewZanRequest()
		request.openid = openId
		request.art_id = articleId
		request.art_typid = ""
		request.req_id = ""
		request.comment_id = commentId
		// The type picks the server's comment_level: "1" (parent) sends "0" and "2" (reply) sends
		// "1"; any other type leaves comment_level unset.
		if (type == "1") {
			request.comment_level = "0"
		} else if (type == "2") {
			request.comment_level = "1"
		}
		val baseRequest = BaseRequest<NewZanRequest>(request)
		val json = Gson().toJson(baseRequest)

		// Each request in this class posts to the same URL with the app id and secret as a header;
		// only the opttype and jdata body fields differ.
		val httpRequest = RequestParams(AppUrl.APP_URL)
		httpRequest.setHeader(AppConfig.appId(), AppConfig.appSecret())
		httpRequest.addBodyParameter("opttype", AppConfig.getPraiseOpttype())
		httpRequest.addBodyParameter("jdata", json)
		mPrint(this, logTag, "点赞url = " + AppUrl.APP_URL + "?opttype=PRAISE_UP&jdata=" + json)

		x.http().post(httpRequest, object : Callback.CommonCallback<String> {
			override fun onSuccess(result: String?) {
				mPrint(this@CommentTwoActivity, logTag, "点赞评论 result = $result")
				val baseBean = Gson().fromJson(result, BaseResponse::class.java)

				// Views change only when the response parses and ret is "ok"; a failed or rejected
				// praise leaves the screen as it was.
				if (baseBean != null && baseBean.ret == "ok") {
					if (type == "1") {
						// The header count is rebuilt from the stored upCount plus one, e.g. a
						// stored 4 is shown as 5, and the parent is marked praised so a second tap
						// only shows the toast.
						var num = 0
						if (parentComment != null) {
							num = parentComment!!.upCount
						}
						num += 1
						//点赞数
						findViewById<TextView>(R.id.reply_comment_one_user_zan_num).text = num.toString() + ""
						//点赞标识为：已点赞
						findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.comment_zan_select)
						findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#EC472D"))
						//设置为已点赞
						if (parentComment != null) {
							parentComment!!.isZan = 1//isZan = 1 为已点赞
						}
					} else if (type == "2") {
						// position was captured when the request was sent, so it is checked again
						// against the current list size before it is used as an index.
						if (comments != null && comments!!.size > 0 && position < comments!!.size) {
							//设置为已点赞
							comments!![position].isZan = 1
							comments!![position].upCount += 1
							adapter.notifyItemChanged(position)

						}
					}
				}

			}

			override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
				mPrint(this@CommentTwoActivity, logTag, "点赞失败 ex = " + throwable?.message)
			}

			override fun onCancelled(e: Callback.CancelledException) {}

			override fun onFinished() {}
		})
	}

	/**
	 * 请求评论列表
	 */
	private fun loadCommentList(topId:Int?) {
		val request = GetCommentListRequest()
		request.openid = openId
		request.art_id = articleId
		// Pages are requested 10 at a time, with the parent's pid as top_id selecting which
		// replies come back.
		request.page = "" + pageNumber
		request.pagesize = "10"
		request.top_id  = "$topId"

		val baseRequest = BaseRequest<GetCommentListRequest>(request)
		val json = Gson().toJson(baseRequest)

		val httpRequest = RequestParams(AppUrl.APP_URL)
		httpRequest.setHeader(AppConfig.appId(), AppConfig.appSecret())
		httpRequest.addBodyParameter("opttype", AppConfig.getCommentTwoGetOpttype())
		httpRequest.addBodyParameter("jdata", json)
		mPrint(this, logTag, "获取2级评论 url = " + AppUrl.APP_URL + "?opttype=COMMENT_TWO_GET&jdata=" + json)

		x.http().post(httpRequest, object : Callback.CommonCallback<String> {
			override fun onSuccess(result: String?) {
				mPrint(this@CommentTwoActivity, logTag, "获取2级评论 result = $result")
				val listBean = Gson().fromJson(result, ArticalCommentTwoResponse::class.java)

				if (listBean != null && listBean.ret == "ok") {
					if (listBean.next != null) {
						// The counter is replaced by the page the server reports in next;
						// onLoadmore adds one to it before the next request.
						pageNumber = listBean.next.page
					}

					// An empty or missing datas list leaves the list untouched but still ends the
					// loading footer below.
					if (listBean.datas != null && listBean.datas.size > 0) {
						//添加新增加的数据
						appendComments(listBean.datas)
					}
				}

				findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
			}

			override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
				mPrint(this@CommentTwoActivity, logTag, "获取2级评论失败 ex = " + throwable?.message)
				// Rolls back the step onLoadmore() made before the failed request, never below the first page.
				if (pageNumber > 0) pageNumber -= 1
				findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
			}

			override fun onCancelled(cancelEx: Callback.CancelledException) {

			}

			// Runs after both success and error, so the footer is finished whichever way the
			// request ends.
			override fun onFinished() {
				findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
			}
		})
	}

	/**
	 * 添加新增加的数据
	 */
	private fun appendComments(list: List<ArticalCommentTwoResponse.DatasBean>) {
		// New items are added at the end, so each page follows the ones already shown.
		if (comments != null) {
			comments!!.addAll(list)
		}
		adapter.notifyDataSetChanged()
	}

	/**
	 * 显示，回复弹窗
	 */
	private fun showReplyDialog(level:Int) {
		// The dialog hands back the level it was opened with, so the level chosen in
		// showReplyDialog decides which opttype addComment uses.
		val commentDialog = CommentDialog(level,"回复: $parentUserName",object:CommentDialog.SendListener{
			override fun sendComment(commentLevel: Int, commentContent: String) {
				mPrint(this@CommentTwoActivity,logTag,"添加${commentLevel} 级评论，内容为: $commentContent")
				//添加评论
				addComment(commentLevel,commentContent)
			}
		})
		// The dialog is not added once the activity is finishing. commitAllowingStateLoss lets the
		// add go ahead even after the activity state has been saved.
		if(!isFinishing) {
			val tr = supportFragmentManager.beginTransaction()
			tr.add(commentDialog, "commentDialog")
			tr.commitAllowingStateLoss()
		}
	}

	/**
	 * 添加评论
	 *
	 * @param level 评论等级 1 一级评论，2 二级评论
	 */
	private fun addComment(level: Int, content: String) {
		// The reply is always attached to the parent comment's pid and the current article id.
		val addCommentRequest = AddCommentRequest(openId,articleId.toString(),content,parentComment?.pid.toString())
		val baseRequest = BaseRequest<AddCommentRequest>(addCommentRequest)
		val json = Gson().toJson(baseRequest)

		val request = RequestParams(AppUrl.APP_URL)
		request.setHeader(AppConfig.appId(), AppConfig.appSecret())
		// Level 1 and level 2 map to different add opttypes; any other level sends no opttype.
		if (level == 1) {
			request.addBodyParameter("opttype", AppConfig.getOptCommentAdd())
		} else if (level == 2) {
			request.addBodyParameter("opttype", AppConfig.getAddCommentTwoOpttype())
		}
		request.addBodyParameter("jdata",json)
		x.http().post(request,object: Callback.CommonCallback<String> {
			override fun onSuccess(result: String?) {
				mPrint(this@CommentTwoActivity,logTag,"添加 $level 级评论 result = $result")
				// Only a level-2 reply is added to the list here; a level-1 result is only logged.
				if(level == 2) {
					//解析数据，添加评论至集合头部
					this@CommentTwoActivity.parseAndInsertComment(result)
				}
			}

			override fun onError(ex: Throwable?, isOnCallback: Boolean) {
				mPrint(this@CommentTwoActivity,logTag,"添加 $level 级评论失败 ex = ${ex?.message}")
			}

			override fun onCancelled(cex: Callback.CancelledException) {

			}

			override fun onFinished() {

			}
		})
	}

	/**
	 * 解析数据，添加评论至集合头部
	 */
	private fun parseAndInsertComment(result: String?) {
		// The list item is built from the returned name, picture, content and id, with praise
		// state and count set to zero and a fixed display time. It is inserted at index 0, so the
		// new reply appears first without reloading the page.
		val baseBean = Gson().fromJson(result,CommentListTwoResponse::class.java)

		if(baseBean != null && baseBean.ret == "ok" && baseBean.datas != null) {
			val comment = ArticalCommentTwoResponse.DatasBean()
			comment.userName = baseBean.datas.uname?:""
			comment.headImg = baseBean.datas.upic?:""
			comment.isZan = 0
			comment.time = "刚刚"
			comment.content = baseBean.datas.content
			comment.pid = baseBean.datas.cid
			comment.upCount = 0

			comments?.add(0,comment)
			adapter.notifyDataSetChanged()
		}
	}


	//下拉刷新
	override fun onRefresh() {

	}

	//上拉加载更多
	override fun onLoadmore() {
		if(NetworkUtil.isNetworkAvailable()) {
			// The page is advanced before the request, and onError steps it back when the request
			// fails. When offline the counter is left as it is and no request is made.
			pageNumber += 1
			loadCommentList(parentComment?.pid)
		}
	}

	/**
	 * Click targets are told apart by view id; any other id is ignored.
	 */
	override fun onClick(v: View?) {
		when(v?.id) {
			R.id.tool_bar_normal_back -> {
				//返回
				finish()
			}
			R.id.web_art_detail_write -> {
				//写评论
				showReplyDialog(2)
			}
			R.id.reply_comment_one_user_zan_layout -> {
				//点赞
				if (parentComment != null) {
					val isZan = parentComment!!.isZan
					mPrint(this, logTag, "isZan = $isZan")
					if (isZan == 1) {
						DeviceUtils.showToast("您已赞过")
					} else {
						// The parent is praised with type "1"; position -1 is passed because only
						// the type-2 branch uses a position.
						praiseComment("1", -1, parentComment!!.pid.toString() + "")
					}
				}
			}
			else ->{}
		}
	}
}
